/*
 * Connects to BSW through JEosBswIF: the constructor creates the thread's queue and starts a
 * receiver thread, which blocks on that queue and passes each received event to handleEvent.
 * Sending goes straight through JEosBswIF with the event's own header. finalize deletes the queue
 * and sets the receiver's stop flag.
 */
package JavaUtils.io;

import JavaUtils.eos.JEosBswIF;
import JavaUtils.event.EosEventHeader;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;
import JavaUtils.util.Util;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * This Class is a general purpose connection to BSW.
 * It can be used to recieve and send EosEventHeader.
 *
 */

public class BswDLLConnection extends GenConnection{

	/**
	 * Static, so it is shared by all connections; its value is 1*60*60*24 = 86400, passed as the
	 * receive timeout.
	 */
	static int TH_TIMEOUT = 1*60*60*24;
	short my_thread_id;
	int my_queue_id;
	MyEventReciever reciever;
	/**
	 * Reused by every receive, and the same array is handed to each InputBswEvent.
	 */
	byte[] buffer = new byte[8192];
	public BswDLLConnection(String th_name,String que_name) {
		this(JEosBswIF.EosGetThreadIdByName(th_name),
			 JEosBswIF.EosGetQueIdByName(que_name));
	}
	public BswDLLConnection(short thread_id,int queue_id) {
		my_thread_id = thread_id;
		my_queue_id = queue_id;
		// The return code is only logged, and the receiver is started whatever it is.
		int rc = JEosBswIF.EosCreateQue(thread_id,queue_id);
		Util.P("BswDLLConnection: EosCreateQue("+thread_id+","+queue_id+"): rc="+rc);

		reciever = new MyEventReciever(this);
		reciever.start();
	}

	public void finalize(){
		if (debug){
			Util.P("BswDLLConnection finalize");
		}
		try{
			JEosBswIF.EosDeleteQue(my_queue_id);
			reciever.stopThread();
		}catch(Exception e){}
	}

    public short getMyThId(){ return my_thread_id; }
    public int getMyQId() { return my_queue_id;}

	public boolean isConnected(){
		return true;
	}

	/**
	 * The header gets the body length, and the body is built without the EOS header, since the
	 * header is passed to the native call separately.
	 */
	public synchronized int sendBswEvent(OutputBswEvent event) throws IOException	{

		short data_len = (short)event.getBufferLen();
		EosEventHeader eosHdr = event.getHeader();
		eosHdr.mess_len = data_len;
		byte[] buff = event.toByteArray(false);
		int rc = JEosBswIF.EosCreateAndSendPriorEvent( (short) 0,
													   eosHdr.destQID,
													   eosHdr,buff,
													   data_len, (short) 0);
	return rc;
	}

	/**
	 * Static, so it reaches the connection only through the weak reference and does not hold it
	 * alive.
	 */
	static class MyEventReciever extends Thread {

		private volatile boolean running;
		/**
		 * Weak, so that the running receiver does not keep a connection that the application has
		 * dropped: it is collected, its finalize deletes the queue, and the loop ends.
		 */
		private final WeakReference connection;

		public MyEventReciever(BswDLLConnection connection) {
			this.connection = new WeakReference(connection);
			running = true;
		}

		private BswDLLConnection connection() {
			return (BswDLLConnection) connection.get();
		}

		public void run() {
			EosEventHeader eos_hdr = new EosEventHeader();

			Util.P("MyEventReciever run");
			// The loop stops on stopThread or once the connection has been collected.
			while(running && connection() != null){
				try{
					if (debug){
						Util.P("* Before ReceiveEventFromQue Date: "+new Date());
					}
					int rc = JEosBswIF.EosReceiveEventFromQue(
									connection().my_thread_id,connection().my_queue_id,
									TH_TIMEOUT,eos_hdr,
									connection().buffer);
					if (debug){
						Util.P("* After ReceiveEventFromQue Date: "+new Date());
						Util.P("* EosReceiveEventFromQue("+connection().my_thread_id+","+connection().my_queue_id+"): rc="+rc+"\n");
						// In debug mode this lowers the shared timeout for all later receives.
						TH_TIMEOUT = 20000;
					}

					// Only rc 0 yields an event; any other code starts the next receive.
					if (rc == 0){
						InputBswEvent event = new InputBswEvent(eos_hdr,connection().buffer);
						if (debug){
							Util.P("* Before handleEvent Date: "+new Date());
						}
						connection().handleEvent(event);
						if (debug){
							Util.P("* After handleEvent Date: "+new Date()+"\n");
						}
					}
				}catch(Exception e){
					Util.P("Cannot recieve Event: "+e);
				}
			}
		}

		public void stopThread(){
			running = false;
		}

	}


}
