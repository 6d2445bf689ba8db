/*
 * Serializable base holding a text and an integer link; toString prints them as Info(text,plink).
 */
package JavaUtils.struct;

import java.io.Serializable;

public abstract class AbstractInfo_s implements Serializable
{
  public String     text;
  public int        plink;

  public String toString()
  {
    return new StringBuffer().append("Info(").append(text)
                             .append(",").append(plink).append(")").toString();
  }
}
