package JavaUtils.event;

import JavaUtils.util.BswUtil;
import JavaUtils.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Wire header of 24 bytes: five ints, a short length and a short of padding, each int and short
 * passed through Util.swapBytes. The stream constructor and toByteArray must keep this order and
 * these widths.
 */
public class EosEventHeader implements ODefs {
	// TAKE CARE WHEN CHANGE THESE VALUES !!!!!!!!!!
    public int  opCode;    // the event signature - unique Id for event type in the recipient queues
    public int  destQID;     // the recpient queue Id to send this event
    public int  destInfo;    // additional info for certain event - MUST be 0 if not used !
    public int  repQID;      // reply queue Id to receive this event (by the recipient of the event)
    public int  repInfo;     // additional info for event - MUST be 0 if not used !
    /**
     * Set by toByteArray or by the stream constructor. It stays 0 after the field-wise
     * constructor.
     */
    public short mess_len;
    
    // Keep our constructor empty so we can 'fill' in some references
    public EosEventHeader(){}
    
    /** This will save your effort to setup the event header in case of direct
     *  reading it from the stream without any additional filleing.
    */
    public EosEventHeader( DataInputStream in ) throws IOException, EOFException {
       // The read order must match the write order in toByteArray.
       opCode = Util.swapBytes( in.readInt() );
       destQID = Util.swapBytes( in.readInt() );
       destInfo = Util.swapBytes( in.readInt() );
       repQID = Util.swapBytes( in.readInt() );
       repInfo = Util.swapBytes( in.readInt() );
    
       mess_len = Util.swapBytes( in.readShort() );
       // The padding short is read and dropped so the header stays 24 bytes.
       in.readShort(); // padding
    }

    /**
     * @param op_code Operation Code of the event
     * @param dest_que_id The queeue manager ID to send that event
     * @param dest_info The additional info for the event (if there any)
     * @param reply_que_id The queue to reply to this event (usually it is the same as 'sender')
     *  so pass it only if the receiver need another queue to send reply to.
     * @param reply_info The additional info to be supplemented when sending this event.
     */
    public EosEventHeader( int op_code, int dest_que_id, int dest_info, int reply_que_id, int reply_info )
    {
        opCode = op_code;
        destQID = dest_que_id;
        destInfo = dest_info;
        repQID = reply_que_id;
        repInfo = reply_info;
    }
    
    /**
     * Side effect: stores len in mess_len. A write failure is only logged, and the bytes written
     * so far are returned.
     */
    public byte[] toByteArray( short len ){
    	short pad = 0;
    	mess_len = len;
	   	ByteArrayOutputStream bo = new ByteArrayOutputStream();
	   	DataOutputStream o = new DataOutputStream( bo );
	    try {
	       o.writeInt( Util.swapBytes( opCode ) );
	       o.writeInt( Util.swapBytes( destQID ) );
	       o.writeInt( Util.swapBytes( destInfo ) );
	       o.writeInt( Util.swapBytes( repQID ) );
	       o.writeInt( Util.swapBytes( repInfo ) );
	       o.writeShort( Util.swapBytes( len ) );
	       o.writeShort( pad ); // padding !!!
        } catch( Exception e ){
             Util.PEx( "(H) Cannot build bsw event: " + e );
        }
        return bo.toByteArray();
    }
    
    public short getMessLen(){ return mess_len; }
    public int getOpCode(){ return opCode; }
    /**
     * Method and service id are both decoded from opCode. getSid and getFacility split that
     * service id further.
     */
    public int getMethod(){ return BswUtil.BswMethodFromOpcode( opCode ); }
    public int getServId(){ return BswUtil.BswSidFromOpcode( opCode ); }
    public int getSid(){ 
    	int sid = BswUtil.BswSidFromOpcode( opCode );
		return BswUtil.BswSidFromServiceID( sid );
	}
    public int getFacility(){
		// Find facility and SID
		int sid = BswUtil.BswSidFromOpcode( opCode );
		return BswUtil.BswFacilityFromServiceID( sid );
    }

    public String toString(){
        StringBuffer buff = new StringBuffer();
		int sid = BswUtil.BswSidFromOpcode( opCode );
        buff.append( "BswEvHdr(" );
        buff.append( "opCode=0x" + Integer.toHexString( opCode ) );
        buff.append( ',' );
        buff.append( "facility=" + BswUtil.BswFacilityFromServiceID( sid ) );
        buff.append( ',' );
        buff.append( "sid=" + BswUtil.BswSidFromServiceID( sid ));
        buff.append( ',' );
        buff.append( "method=" + BswUtil.BswMethodFromOpcode( opCode ));
        buff.append( ',' );
        buff.append( "destQID=" + destQID );
        buff.append( ',' );
        buff.append( "destInfo=" + destInfo );
        buff.append( ',' );
        buff.append( "repQID=" + repQID );
        buff.append( ',' );
        buff.append( "repInfo=" + repInfo );
        buff.append( ")" );

        return buff.toString();
    }
}
