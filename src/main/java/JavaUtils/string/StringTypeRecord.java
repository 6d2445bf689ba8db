/*
 * Pairs a string with an integer type code in two public fields.
 */
package JavaUtils.string;

public class StringTypeRecord{
  
  public String STR;public int TYPE;
  public StringTypeRecord(String str,int type){
      STR=str;
      TYPE=type;
  }
}
