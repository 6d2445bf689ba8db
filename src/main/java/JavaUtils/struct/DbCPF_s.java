/*
 * Holds a CPF record of id, name, capture text and database operation type. It copies fields
 * through assign and clone, compares all four fields in equals, hashes by m_id, and transfers the
 * fields through the Bsw event streams in a fixed order.
 */
package JavaUtils.struct;

import JavaUtils.event.BswSerializable;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

public class DbCPF_s implements  Serializable, BswSerializable, Cloneable{
	public int     	m_id;    		//CPF id
	public String  	m_name; 		//CPF name
	public String  	m_capture; 	//CPF identificator
	public int 		op_type; 		//type of DB operation
	
	public DbCPF_s(){
	}
	
    public DbCPF_s(int m_id, String m_name, String m_text, int op_type){
    	this.m_name = "";
    	this.m_capture = "";
    	this.m_id = m_id ;
    	this.m_name = m_name ;
    	// The constructor's m_text argument is stored as m_capture.
    	this.m_capture=m_text;
    	this.op_type=op_type;
    }
    /**
     * Copies the four fields into this object; the strings are shared, not duplicated.
     */
    public void assign(DbCPF_s newDbCPF){
    	this.m_id=newDbCPF.m_id;
    	this.m_name=newDbCPF.m_name;
    	this.m_capture=newDbCPF.m_capture;
    	this.op_type=newDbCPF.op_type;
    }
    public int getID(){
    	return m_id;
    }

    
	public boolean equals(Object obj){
    	if( obj == null  ||  obj instanceof DbCPF_s == false )return false;

    	return m_id == ((DbCPF_s)obj).m_id && m_name.equals( ((DbCPF_s)obj).m_name )&&
    	m_capture.equals( ((DbCPF_s)obj).m_capture ) && op_type == ((DbCPF_s)obj).op_type;
    }
	
    public int hashCode(){
    	return m_id;
    } 
    
    public String toString(){
    	// Shows the capture text rather than the name.
    	return m_capture;
    }    

    public String toStr(){
    	return new StringBuffer().append( "{" ).append( m_id ).append( ',' )
    				.append( m_name ).append( ',' )
    				.append( m_capture ).append( ',' )
 	    			.append( op_type ).append( "}" )
	    			.toString();
    }
    
	public Object clone(){
    	return new DbCPF_s( m_id, m_name, m_capture,op_type );
    }

	public void SerializeTo( OutputBswEvent out ) throws IOException {
			try{
				// The order id, name, capture, op_type must match the reads in SerializeFrom.
				out.write( m_id    	);
				out.write( m_name  	);
				out.write( m_capture 	);
				out.write( op_type   	);
			}
			catch( EOFException e ){
				throw e;
			}
			catch( IOException e ){
				throw e;
			}
	}
	public void SerializeFrom( InputBswEvent in ) throws IOException, EOFException
	{
		try{
			 // Reads int, string, string, int, in the order SerializeTo writes them.
			 this.m_id  = in.readInt();
			 this.m_name    = in.readString();
			 this.m_capture 	 = in.readString();
			 this.op_type      = in.readInt();
   		}
   		catch( EOFException e ){
    		throw e;
   		}
   		catch( IOException e )	{
    		throw e;
   		}
	}
}
