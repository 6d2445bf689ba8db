/*
 * Associates a Swing component with an object id, an object number, a CPF id and a flag, all in
 * public fields.
 */
package JavaUtils.struct;

import javax.swing.JComponent;

public class CPFcompInfo_s
{
  public int          m_obj_id;
  public int          m_obj_no;
  public int          m_cpf_id;
  public boolean      m_flag;
  public JComponent   m_comp;
  public CPFcompInfo_s()
  {
  }
  
  public CPFcompInfo_s(int obj_id, int obj_no, int cpf_id, JComponent comp)
  {
    // This form delegates with m_flag set to true.
    this(obj_id, obj_no, cpf_id, true, comp);
  }
  
  public CPFcompInfo_s(int obj_id, int obj_no, int cpf_id, 
                       boolean flag, JComponent comp)
  {
    m_obj_id  = obj_id;
    m_obj_no  = obj_no;
    m_cpf_id  = cpf_id;
    m_flag    = flag;
    m_comp    = comp;
  }
  
}
