package JavaUtils.io;

import JavaUtils.event.BswEvent;
import JavaUtils.event.BswListener;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;
import JavaUtils.util.Queue;
import JavaUtils.util.Util;

import java.applet.Applet;
import java.io.IOException;

/**
 * This Class is a general purpose connection to BSW server.
 * It can be used to recieve and send EosEventHeader.
 *
 */

public abstract class BswNETConnection extends GenConnection implements BswListener,Runnable{

	/**
	 * The socket thread only queues incoming events. This runner thread handles them, so slow
	 * handlers do not hold up socket reads.
	 */
	ClientSocketThread conn;
	Thread runner;
	Queue messages;
	String m_host;
	int m_port;

	public BswNETConnection(Applet app){
		conn = new ClientSocketThread(app);
		m_host = conn.getHost();
		m_port = conn.getPort();
		conn.addBswListener(this);
		messages = new Queue();
		start();
	}

	public BswNETConnection(String host,int port){
		m_host = host;
		m_port = port;
		conn = new ClientSocketThread(host,port);
		conn.addBswListener(this);
		messages = new Queue();
		start();
	}

	public abstract void connectionLost();

	public int getMyQId(){
		return 0;
	}
	public short getMyThId(){
		return 0;
	}
	public boolean handleEvent(InputBswEvent event){
		int fac = event.getFacility();
		// keep-alive poll from the server: answer it directly
		if (fac==289){
			sendAliveEvent();
			return true;
		}
		return super.handleEvent(event);
	}

	/**
	 * handleEvent runs after this lock is released, so eventArrived and sendBswEvent do not wait
	 * for it. The wait ends on notify from eventArrived, or on interrupt from stop(), which ends
	 * the loop.
	 */
	public void run(){
		while(runner != null){
			InputBswEvent event = null;
			synchronized(this){
				if(!messages.isEmpty()){
					event = (InputBswEvent) messages.pop();
				}else{
					try{
						wait();
					} catch(Exception leaveUsAlonePlease){
						System.out.println("- BswNETConnection: cannot wait: "+leaveUsAlonePlease);
						conn.stopRunning();
						runner = null;
					}
				}
			}
			if(event != null) handleEvent(event);
		}
	}
	/**
	 * conn.start() connects synchronously. The runner starts only if that connection succeeded.
	 */
	public void start(){
		if( runner == null ){
			conn.start();
			if (conn.isConnected()){
				runner = new Thread(this, "BswNETConnection runner");
				runner.start();
			}else{
				System.out.println("- BswNETConnection: cannot start: No connection !");
			}
		}else{
			System.out.println("- BswNETConnection is already started");
		}
	}
	public void stop(){
		if( runner != null ){
			if (conn.isRunning()){
				conn.stopRunning();
			}
			// runner is cleared before the interrupt so that the loop exits after its wait is
			// broken.
			Thread oldRunner = runner;
			runner = null;
			oldRunner.interrupt();
		}
	}
	/**
	 * Synchronized on the same lock as run(), so the push and notify cannot slip in between its
	 * isEmpty check and wait.
	 */
	public synchronized void eventArrived(BswEvent e){
		// disconnect notification from the socket thread
		if ( e.getID() == BswEvent.DISCONNECT_EVENT){
			conn.removeBswListener(this);
			connectionLost();
			return;
		}
		InputBswEvent event = e.getInputEvent();
		messages.push(event);
		try{
			notify();
		} catch(Exception leaveUsAlonePlease){
			Util.P("- BswNETConnection: cannot notify: "+leaveUsAlonePlease);
		}
	}
	public boolean isConnected(){
		return conn.isConnected();
	}
	public void disconnect(){
		conn.preformDisc("- BswNETConnection: disconnect ");
	}
	/**
	 * The runner thread is not restarted here. The listener is removed from a failed socket
	 * thread.
	 */
	public boolean reconnect(){
		if(conn.isRunning())
			conn.preformDisc("- BswNETConnection: disconnected (reconnect)");
  		Util.P("- BswNETConnection: Reconnect...");
		conn = new ClientSocketThread(m_host,m_port);
		conn.addBswListener(this);
		conn.start();
		boolean isco = conn.isConnected();
		if(!isco) conn.removeBswListener(this);
		return isco;
	}

	/**
	 * The socket is replaced only if the old one has stopped. A runner thread is started when the
	 * connection is up and none is running.
	 */
	public boolean reconnectServlet(){
		if(!conn.isRunning()){
			Util.P("- BswNETConnection: Reconnect...");
			conn = new ClientSocketThread(m_host,m_port);
			conn.addBswListener(this);
			conn.start();
		}
		boolean isco = conn.isConnected();
		if(!isco) conn.removeBswListener(this);
		else if(runner == null || !runner.isAlive()){
		  runner = new Thread(this);
		  runner.start();
		}
		return isco;
	}

	public synchronized int sendBswEvent(OutputBswEvent event) throws IOException	{

		if (!conn.isConnected()){
			throw new IOException("- BswNETConnection: Server is not connected ! ");
		}
		conn.sendEvent(event);
		return 0;
	}

	/**
	 * 0 stops the runner and the socket reader, 2 stops only the socket reader, and other values
	 * are ignored.
	 */
	public void stopThread(int what){
		if (what == 0){
			Util.P("- BswNETConnection: stopThread !");
			stop();
		}else if (what == 2){
			Util.P("STOP ClientSocketThread !");
			conn.stopRunning();
		}
	}

	/**
	 * Reply to the keep-alive poll. A failed send is only logged.
	 */
	public void sendAliveEvent(){
		try{
			OutputBswEvent be = new OutputBswEvent(NRC_STN_NOT_MBD,13,1,
													 0,0);
			sendBswEvent(be);
		}catch(Exception e){
			Util.PEx("- BswNETConnection: sendAliveEvent failed: "+e);
		}
	}

}
