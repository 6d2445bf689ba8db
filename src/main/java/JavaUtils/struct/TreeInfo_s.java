/*
 * Holds a node's text and tree depth; toString returns only the text, while toInfoString prints
 * TreeInfo(text,level).
 */
package JavaUtils.struct;

public class TreeInfo_s{

  public String text;
  public int treeLevel;
  
  public TreeInfo_s(int treeLevel,String text){
    this.text=text;
    this.treeLevel=treeLevel;
  }
  public String toString(){return text;}
  
  public String toInfoString(){
    StringBuffer buff=new StringBuffer();
    buff.append("TreeInfo(");buff.append(text);buff.append(',');
    buff.append(treeLevel);buff.append(')');
    return buff.toString();
  }
}
