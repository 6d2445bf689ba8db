/*
 * Base for a connection that sends output events and dispatches incoming ones. handleEvent routes
 * a service-address status to the proxy registered for that service id. Any other opcode goes to
 * the reply object registered for the event's facility and sid, and falls back to the one
 * registered at (99, 9). It returns true only when some object accepted the event.
 */
package JavaUtils.io;

import JavaUtils.event.BswProxy;
import JavaUtils.event.BswReply;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.ODefs;
import JavaUtils.event.OutputBswEvent;
import JavaUtils.struct.BswServiceAddr_s;
import JavaUtils.util.Util;

import java.io.IOException;

public abstract class GenConnection implements ODefs {

    public abstract int sendBswEvent(OutputBswEvent oevent) throws IOException;
    public abstract int getMyQId();
    public abstract short getMyThId();
    public abstract boolean isConnected();
    
    /**
     * Static, so it switches tracing on for every connection at once.
     */
    public static boolean debug = false;

    public boolean handleEvent(InputBswEvent event) {
	int opcode = event.getOpCode();
	int method = event.getMethod();
	int facility = event.getFacility();
	int sid = event.getSid();
	
	if (debug) Util.P(("(*) handleEvent: opcode=" + event.getOpCode() +
			   "  fac=" + facility
			   + "  sid=" + sid
			   + "  method=" + method));
	// Service address indication
	if (opcode == OPCD_BSW_SRV_ADDR_STAT) {
	    BswServiceAddr_s addr = event.getServiceAddr();
	    if (debug) Util.P("(*) Address = " + addr);
	    // A status with no address means the service is not available, and the event is not
	    // handled.
	    if (addr != null) {
		BswProxy proxy = BswProxy.getProxyObj(addr.serv_id);
		if (proxy != null) {
		    proxy.eosSetServiceAddr(addr);
		    return true;
		}
		else {
		    Util.P("(*) DID NOT Found proxy object for the address !!!");
		    return false;
		}
	   }
	    else {
		Util.P("\n(*)  Error: System is running and service is not available"
		       );  
		return false;
	    }
	}
	else {
	    // A reply object registered for this exact facility and sid takes priority over the
	    // fallback below.
	    BswReply robj = BswReply.getReplyObj(facility, sid);
	    if (robj != null) {
		robj.handleBswEvent(event);
		return true;
	    }
	    else {
		// Fall back to the EOS reply object
		BswReply eos_robj = BswReply.getReplyObj(99, 9);
		if (eos_robj != null) {
		    eos_robj.handleEosEvent(event);
		    return true;
		   }
		else {
		    if (debug) Util.P("(*) Dispatch: Did not find reply object for facility: "
				      + facility + " (opcode=0x" + Integer.toHexString(opcode) + ") !");
		    return false;
		}
	    }
	}
    }
}
