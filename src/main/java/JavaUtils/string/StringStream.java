package JavaUtils.string;

public class StringStream{
  String STR;
  int len;
  private int pointer;

  public StringStream(String src){
STR=src;
pointer=0;
len=STR.length();
  }
  public StringStream(StringBuffer src){
STR=src.toString();
pointer=0;
len=STR.length();
  }

  /**
  * Gets the next line from the string
  * @return null in case of EOF reached
  */  
  public String readLine(){
      // Returns null only once the end is reached; an empty source returns null at once. A
      // trailing '\n' yields no extra empty line: for "a\n" the calls give "a", then null.
      if(pointer==len)return null;
      int p=STR.indexOf('\n',pointer);
      if(p==-1){
          String temp=STR.substring(pointer,len);
          pointer=len;
          return temp;
      }
      String temp=STR.substring(pointer,p);
      pointer=p+1;
      return temp;
  }

  /**
  * Points to the beginning of the string
  */
  public void rewind(){pointer=0;}
}
