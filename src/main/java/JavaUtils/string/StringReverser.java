/*
 * Builds a mirrored copy of a string for right-to-left display and classifies its letters. The
 * constructor and replaceString both recompute the reversed text, the length and stringType
 * through creverse, so the getters always match the latest string. getSpecialRevString then
 * reorders the first word of the reversed text.
 */
package JavaUtils.string;

public class StringReverser{
  private String str;
  private String reverseStr;
  private int len;
  private int stringType=0;

  public StringReverser(String str){
    this.str=str;
    reverseStr=creverse(str);
    len=str.length();
  }

  public static boolean isEng(char c){
    if( ((c>='0')&&(c<='9'))||((c>='a')&&(c<='z'))||((c>='A')&&(c<='Z')))return true;
    return false;
  }

  private String creverse(String src){
    int len=src.length();
    StringBuffer sb=new StringBuffer();
    char c1='\1',c2='\1';
    int eng=0,heb=0;
    for(int i=len-1;i>=0;i--){
        char c=src.charAt(i);
        if(c=='(')sb.append(')');
        else if(c==')')sb.append('(');
        else if(c=='<')sb.append('>');
        else if(c==']')sb.append('[');
        else if(c=='[')sb.append(']');
        else if(c=='>')sb.append('<');
        else if(c=='{')sb.append('}');
        else if(c=='}')sb.append('{');
        else{
            // A space is dropped when the last appended non-bracket char was also a space, so runs
            // of spaces collapse to one; c1 starts as '\1', so the first space is kept.
            if((c1!=' ')||(c!=' ')){
                sb.append(c);
                if(isEng(c))eng=1;
                if(c>='à'&&(c1>='à'||c2>='à'))heb=1;//characters from 'à' up are taken as Hebrew letters
                c2=c1;c1=c;
            }
        }
    }
    // stringType is 1 for Hebrew with no ASCII letters or digits, 2 for both, and 0 otherwise,
    // which includes text with no Hebrew.
    if(eng==0&&heb==1)stringType=1;
    else if(eng==1&&heb==1)stringType=2;
    else stringType=0;
    return sb.toString();
  }

  public void replaceString(String newstr){
    str=newstr;
    reverseStr=creverse(str);
    len=str.length();
  }

  public String getString(){return str;}
  public String getRevString(){return reverseStr;}
  public int getLength(){return len;}
  public int getType(){return stringType;}
  public String getSpecialRevString(){
    int p=reverseStr.indexOf(' ',1);
    if(p==-1)return reverseStr.substring(1,reverseStr.length())+' ';
    String firstword=reverseStr.substring(0,p+1);
    String restwords=reverseStr.substring(p+1,reverseStr.length());
    if(restwords.charAt(0)=='('){
        return restwords.substring(1,restwords.length())+')'+firstword;
    }
    try{
        // Example: reversed text "abc 12" gives p=3, firstword "abc " and restwords "12", which
        // parses, so the result is "12abc ".
        Integer.parseInt(restwords);
        return restwords+firstword;
    }catch(NumberFormatException e){int issignflag=0;
        for(int i=0;i<p+1;i++)if(isEng(firstword.charAt(i))){
            issignflag=1;break;
        }
        if(issignflag==1)return reverseStr.substring(1,reverseStr.length())+' ';else return restwords+firstword;
    }
  }
}
