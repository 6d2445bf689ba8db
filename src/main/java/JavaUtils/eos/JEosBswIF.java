package JavaUtils.eos;

import JavaUtils.event.EosEventHeader;
import JavaUtils.struct.BswServiceAddr_s;

/**
 * Static wrapper around the native library JEosBswIF. Check isValid() before calling any native
 * method. If the library failed to load, each native call throws UnsatisfiedLinkError.
 */
public class JEosBswIF {
    private static boolean loaded = false;
    private static boolean local = false;

    /**
     * True only when the static initializer loaded the native library.
     */
    public static boolean isValid(){ return loaded; }
    /**
     * Set to true by a successful library load. setLocal() can change it afterwards.
     */
    public static boolean isLocal(){ return local; }

    /** If you are running on local mem que mechanism then set it to 'true' */
    public static void setLocal( boolean v ){ local = v; }

   /** Find now queue id on given queue name */
   public static native int EosGetQueIdByName( String que_name );
   /** Find now thread id on given thread name */
   public static native short EosGetThreadIdByName( String thread_name );
   /** Create new queue on given thread id */
   public static native int EosCreateQue( short thread_id, int max_queued_events );
   /** Delete given queue - both local and public id ! */  
   public static native int EosDeleteQue( int target_que_id );
   /** Quick check for an event - will return STS_E_TIMEOUT if none is waiting */
   public static native int EosReceiveEventFromQue( short my_thread_id, int que_id, int usec_timeout, EosEventHeader event_hdr, byte[] out_data_buff );
   /** Compose given header as an event and send it to the processing queue */
   public static native int EosCreateAndSendPriorEvent( short my_thread_id, int my_public_que_id, EosEventHeader event_hdr, byte[] data, short dataLen, short priority );
   
   /** Find now queue id for given BSW service as <facility>, <sid> */
   public static native int BswFindServiceAddress( int destFacility, int destSID, BswServiceAddr_s serv_addr );

   /** Print given message on the IVS screen */
   public static native void PrintLog( String mess, int job_id );
   /** Set log level to given module id !*/
   public static native void SetLogLevel( int mod_id, int lvl );
   /** A method used by IVS client */
   public static  native void CallWinHelp( int h1, String h2, int h3 );

   /**
    * Levels for SetLogLevel, in rising severity from 0 to 4.
    */
   public static final int LOGL_DETAILED = 0;
   public static final int LOGL_INFO     = 1;
   public static final int LOGL_WARNING  = 2;
   public static final int LOGL_ERROR    = 3;
   public static final int LOGL_FATAL    = 4;

	static {
	  // Error must be caught as well as Exception, because loadLibrary reports failure with
	  // UnsatisfiedLinkError, which is an Error. The class then still initializes, with loaded
	  // left false.
	  try {
		  System.loadLibrary("JEosBswIF");
		  loaded = true;
		  // A successful load turns local mode on. Call setLocal(false) after class init to switch
		  // it off.
		  local = true;
	  } catch( Error er ){
		  loaded = false;
		  System.out.println("Caught Error: Cannot load JEosBswIF.dll: " + er );
	  } catch( Exception ex ){
		  loaded = false;
		  System.out.println("Caught Exception: Cannot load JEosBswIF.dll: " + ex );
	  }
	}
}
