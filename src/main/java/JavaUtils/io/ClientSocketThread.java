/*
 * Keeps one TCP connection to a host and port and delivers what it reads to the registered
 * BswListener chain. start connects first and starts the reading thread only if the connection
 * succeeded. run reads one packet at a time and wraps each event as a BSW_EVENT; when the server
 * closes the stream it reconnects up to MAX_RECONNECTIONS times, and otherwise preformDisc ends
 * the loop and sends a DISCONNECT_EVENT. Whether it is connected is judged only by whether both
 * streams are set.
 */
package JavaUtils.io;

import JavaUtils.event.BswEvent;
import JavaUtils.event.BswEventMulticaster;
import JavaUtils.event.BswListener;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * This class is a client connection to a server.
 * It keeps a TCP/IP connection to the given host and port and passes the
 * received events to the registered BswListener.
 */
public class ClientSocketThread extends Thread{

	/**
	 * Public and static, so it is shared by all instances.
	 */
	public static int MAX_RECONNECTIONS = 999;
	int reconnections = 0;

	protected DataInputStream in		= null;
	protected DataOutputStream out 	= null;

	protected int ourport				= 0;
	protected String host				= null;
	protected int port					= 0;
	boolean running						= false;

	transient BswListener bswListener;


	/**
	 * Only this constructor sets the thread name.
	 */
	public ClientSocketThread (){
		setName("ClientSocketThread Thread");
	}

	public ClientSocketThread (String host, int port){
		this.host = host;
		this.port = port;
	}

	/**
	 * Takes the host from the applet's code base; a missing or unparsable port parameter gives
	 * port 2000.
	 */
	public ClientSocketThread (Applet applet){
		host = applet.getCodeBase().getHost();
		try {
			port = Integer.parseInt(applet.getParameter("port"));
		} catch (Exception ex){
			port = 2000;
		}
	}

	public void start(){
		if(connect(host,port))
			super.start();
		else
			System.out.println("Connection refused !");
	}

	/**
	 * Replaces the streams and the local port on success; on failure it leaves the old fields as
	 * they are and returns false.
	 */
	public boolean connect(String host, int port){
		try {
			System.out.println("\nTrying "+host +":"+ port +"...");
			Socket s = new Socket(host, port);
			in			= new DataInputStream(s.getInputStream());
			out 		= new DataOutputStream(s.getOutputStream());
			// Kept for OutputPacket, which is built with it on each send.
			ourport	= s.getLocalPort();
			System.out.println("Connection Established !!!");
			return true;
		} catch (Exception ex){
			System.out.println("Connection fail: "+ex.getMessage() +" !");
			return false;
		}
	}
	public void run(){
		running = true;
		while (running){
			try{
				// One packet is read per pass. Its event is delivered on this thread as a
				// BSW_EVENT.
				InputPacket pct		 = new InputPacket(in);
				InputBswEvent event	 = pct.receive();
				processBswEvent(new BswEvent(this, BswEvent.BSW_EVENT,event));
			}catch(EOFException e){
				System.out.println("Disconnected By Server.  Recconect count: "+reconnections);
				try{ in.close(); out.close(); }catch(Exception ex){}
				// The count rises only after a successful reconnect, and the loop then reads from
				// the new streams; a failed reconnect or reaching the limit ends the connection.
				if (reconnections < MAX_RECONNECTIONS && connect(host,port)){
					reconnections++;
				}else{
					e.printStackTrace(System.out);
					preformDisc("DISCONNECTED BY SERVER ! " + e);
				}
			}catch(IOException e){
				e.printStackTrace(System.out);
				preformDisc("Cannot Read From Socket: "+e);
			}catch(Exception e){
				e.printStackTrace(System.out);
				preformDisc("General reading error: "+e);
			}
		}
		// Also covers a stop through stopRunning, which ends the loop without preformDisc.
		running = false;
	}

	/**
	 * Acts only while running is true, so it runs at most once per run. It clears the streams so
	 * isConnected() turns false, then notifies listeners with a DISCONNECT_EVENT.
	 */
	public void preformDisc(String message){
		if (running){
			running = false;
			System.out.println(message);
			try{
				in.close();
				out.close();
			}catch(Exception ex){}

			in	 = null;
			out = null;
			processBswEvent(new BswEvent(this, BswEvent.DISCONNECT_EVENT,null));
		}
	}
	/**
	 * Only clears the flag, so a blocked read still has to return before the loop sees it.
	 */
	public void stopRunning(){
		running = false;
	}

	public boolean isRunning(){
		return running;
	}

	/**
	 * Synchronized so that two senders do not interleave their packets on the stream.
	 */
	public synchronized void sendEvent(OutputBswEvent event) {
		OutputPacket packet = new OutputPacket(event,out,ourport);
		packet.send();
	}
	public String getHost(){
		return host;
	}
	public int getPort(){
		return port;
	}
	public boolean isConnected(){
		return (in != null && out != null);
	}
	public DataOutputStream getSocketOutputStream(){
		return out;
	}
	public synchronized void addBswListener(BswListener l) {
		bswListener = BswEventMulticaster.add(bswListener, l);
    }
    public synchronized void removeBswListener(BswListener l) {
		bswListener = BswEventMulticaster.remove(bswListener, l);
    }

    /**
     * Listeners are called on the caller's thread, which for received events is this reading
     * thread.
     */
    protected void processBswEvent(BswEvent e) {
		if (bswListener != null){
			bswListener.eventArrived(e);
		}
    }
}
