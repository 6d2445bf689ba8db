package JavaUtils.string;

import JavaUtils.util.Util;

import java.util.StringTokenizer;

/**
*  String cutting utilities
*/

public class StringCutter{
  public StringCutter(){}

  /**
   * Returns a new buffer with the characters in reverse order; the argument is left unchanged.
   */
  public static StringBuffer sbReverse(StringBuffer sb){
    StringBuffer tot=new StringBuffer();
    for(int i=sb.length()-1;i>=0;i--)tot.append(sb.charAt(i));
    return tot;
  }

  /**
  * Splits string into StringBuffer, each line followed by endLineString and '\n'.
  * Cuts only at spaces, at the last space within <i> cpl </i> characters;
  * a line runs longer than <i> cpl </i> only when it has no space to cut at
  * @param str - source string
  * @param cpl - maximum chars per line
  * @return StringBuffer with each segment separated by '\n' and endLineString
  */
  public static StringBuffer straitCut(String str,int cpl,String endLineString){
    int from=0;
    int p=0;
    // The first cut candidate is the first space at or after index cpl, so the first segment has
    // at least cpl characters before the check below.
    p=str.indexOf(' ',from+cpl);
    StringBuffer buff=new StringBuffer();
    while(p!=-1){
        String temp=str.substring(from,p);
        int tlen=temp.length();
        // If the segment is longer than cpl, cut back to its last inner space and move p there, so
        // the next line starts after that space. With cpl=4 and "ab cd efg", p=5 gives "ab cd";
        // this cuts it to "ab" and sets p=2.
        if(tlen>cpl){
            int p1=temp.lastIndexOf(' ');
            // p1>0 keeps a line from being cut to nothing. A segment with no inner space is kept
            // whole, even though it is longer than cpl.
            if(p1>0){
                temp=temp.substring(0,p1);p=p-tlen+p1;
            }
        }
        buff.append(temp+endLineString+'\n');
        from=p+1;
        p=str.indexOf(' ',from+cpl);
    }
    // The tail after the last cut gets at most one more split, at its last space. For "ab cd efg"
    // the tail "cd efg" becomes "cd" and "efg".
    String temp=str.substring(from,str.length());
    if(temp.length()>cpl){
        int p1=temp.lastIndexOf(' ');
        if(p1>0)buff.append(temp.substring(0,p1)+endLineString+'\n'+temp.substring(p1+1)+endLineString+'\n');
        else buff.append(temp+endLineString+'\n');
    }
    else buff.append(temp+endLineString+'\n');
    return buff;
  }


  /**
  * Splits string into StringBuffer, each line followed by endLineString and '\n'.
  * Each line is cut at the first space found at least <i> charsPerLine </i>
  * characters after its start
  * @param str - source string
  * @param charsPerLine - minimum number of chars per line
  * @return StringBuffer with each segment separated by '\n' and endLineString
  */
  private static StringBuffer straitCut_p(String str,int charsPerLine,String endLineString){
    int from=0;
    int p=0;
    // Lines here may be longer than charsPerLine. With charsPerLine=3, "abcde fg hi" gives
    // "abcde", then "fg hi".
    p=str.indexOf(' ',from+charsPerLine);
    StringBuffer buff=new StringBuffer();
    while(p!=-1){
        String temp=str.substring(from,p);
        buff.append(temp+endLineString+'\n');
        from=p+1;
        p=str.indexOf(' ',from+charsPerLine);
    }
    String temp=str.substring(from,str.length());
    buff.append(temp+endLineString+'\n');
    return buff;
  }

  /**
  * The same as straitCut, but divides text in reverse manner
  * @param str - source string
  * @param cpl - maximum number of chars per line
  * @return String with each segment followed by endLineString and '\n'
  */
  private static String reverseCut(String str,int cpl,String endLineString){
    // Reverse, cut, then reverse back, so the short remainder line falls at the start rather than
    // the end. The inner cut uses "" so only '\n' separates the pieces.
    StringBuffer buff=new StringBuffer(str);
    buff=sbReverse(buff);
    buff=straitCut(buff.toString(),cpl,"");
    buff=sbReverse(buff);String rev="";
    StringTokenizer tk=new StringTokenizer(buff.toString(),"\n");
    while(tk.hasMoreTokens())rev=rev+tk.nextToken()+endLineString+'\n';
    return rev;
  }

  /**
  * The same as previous functions, but returns in one string, and whether normal or reverse cut
  */
  public static String cutTheString(String str,int direction,int cpl,String endLineString){
    // Only 0 selects the forward cut; any other value cuts in reverse.
    return direction==0?straitCut(str,cpl,endLineString).toString():reverseCut(str,cpl,endLineString);
  }

  /**
  * Finds the first occurence of string "oldstr" and replaces with "newstr"
  */
  public static String Sreplace(String source,String oldstr,String newstr){
    // Only the first occurrence is replaced. An empty oldstr is found at index 0, so newstr is
    // prepended.
    try{
        int p1=source.indexOf(oldstr);
        if(p1==-1)return source;
        int olen=oldstr.length();
        String bef=source.substring(0,p1);
        String af=source.substring(p1+olen);
        return bef+newstr+af;
    }catch(StringIndexOutOfBoundsException se){
        Util.PEx("Cannot replace. returning old line");
        return source;
    }
  }

}
