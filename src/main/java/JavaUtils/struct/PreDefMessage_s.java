/*
 * Stores a predefined message as an id, a name and a text, with equality over all three, hashing
 * by m_id and transfer through the Bsw event streams.
 */
package JavaUtils.struct;

import JavaUtils.event.BswSerializable;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

public class PreDefMessage_s implements Serializable,BswSerializable, Cloneable{
	public int     m_id;    
	public String  m_name; 	
	public String  m_text; 	
	
	public PreDefMessage_s(){}
    public PreDefMessage_s(int m_id, String m_name, String m_text){
    	this.m_id = m_id ;
    	this.m_name = m_name ;
    	this.m_text=m_text;
    }

    public int getID(){return m_id;}
 	public boolean equals(Object obj){
    	// Rejects null and other types before casting.
    	if(obj == null || !(obj instanceof PreDefMessage_s))return false;
    	return m_id == ((PreDefMessage_s)obj).m_id && m_name.equals(((PreDefMessage_s)obj).m_name )&&
    	m_text.equals(((PreDefMessage_s)obj).m_text);
    }
    /**
     * The hash uses only m_id, which equal objects share.
     */
    public int hashCode(){return m_id;}
    /**
     * The display form is the name; toStr adds the id and the text.
     */
    public String toString(){return m_name;}    
    public String toStr(){
    	return new StringBuffer().append("{").append(m_id).append(',')
    				.append(m_name).append(',')
    				.append(m_text).append( "}" ).toString();
    }    
	public Object clone(){return new PreDefMessage_s( m_id, m_name, m_text);}

	public void SerializeTo(OutputBswEvent out) throws IOException {
			try{
				// Writes int, string, string; SerializeFrom must read in the same order.
				out.write(m_id);
				out.write(m_name);
				out.write(m_text);
			}
			catch(EOFException e){throw e;}
			catch(IOException e){throw e;}
	}
	public void SerializeFrom(InputBswEvent in) throws IOException, EOFException{
		try{
			 // Reads mirror SerializeTo exactly, so a change on one side needs the same change on
			 // the other.
			 this.m_id   = in.readInt();
			 this.m_name = in.readString();
			 this.m_text = in.readString();
   		}
   		catch( EOFException e ){
    		throw e;
   		}
   		catch( IOException e )	{
    		throw e;
   		}
	}
}
