/*
 * Pairs a number with a name. The static debug flag switches toString for every instance between
 * the bare name and the (num=name) form.
 */
package JavaUtils.struct;

import java.io.Serializable;

/**
wrapper class for storing together string and integer data
*/
public class IName_s implements Serializable
{
	public static boolean debug=false;
	public int num;
	public String name;
	boolean compByNum;
	
	public IName_s() {
		num=-1;name="";
	}
	public IName_s(int _num) {
		num=_num;name="";
	}
	public IName_s(int _num, String _name) {
		num=_num;name=_name;
	}
	public String toStr()
	{  
	  return new StringBuffer().append("(").append(num).append("=").append(name).append(")").toString();
	}
  
	public String toString()
		{if(debug)return toStr();else return name;}
	
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof IName_s))
			return false;
		return (num == ((IName_s)obj).num) && name.equals(((IName_s)obj).name);
	}
	public int compareTo(IName_s iname){
	  // Orders by name only, while equals also checks num, so two entries with the same name and
	  // different numbers compare as 0 but are not equal.
	  return name.compareTo(iname.name);
	}
	public int hashCode() {
		return name.hashCode()+num;
	}
}
