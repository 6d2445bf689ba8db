/*
 * Tries once, when the class loads, to bind the native "helpabout" library that provides the two
 * native methods. A failure is printed and leaves isValid false. The local flag is set true only
 * on a successful load, and setLocal can override it afterwards independently of the load result.
 */
package JavaUtils.util;

public class helpaboutIF{
	private static boolean loaded=false;
	private static boolean local = false;
	static {
		try{
			System.loadLibrary("helpabout");			
			loaded = true;
			local = true;
		}catch(Error er){
			loaded = false;
			System.out.println("Caught Error: Cannot load helpabout.dll: "+er);
		}catch(Exception ex){
			loaded = false;
			System.out.println("Caught Exception: Cannot load helpabout.dll: "+ex);
		}
	}
	public static boolean isValid(){
		return loaded;
	}
	public static boolean isLocal(){
		return local;
	}
	public static void setLocal(boolean b){
		local = b;
	}
	/**
	 * If isValid is false, calling either native method throws UnsatisfiedLinkError.
	 */
	public native static boolean HAShowHelpAbout(String program,int vmajor,String vminor,int vmstyle,String aboutstr,int iswhat);
	public native static boolean HALoadSystemInfo(String cpu,int cpuclock,int aclock,String memstr,int line,String screenstr,int multimon,String runtime,int MaxProgs);
}
