package JavaUtils.event;

import JavaUtils.util.BswUtil;
import JavaUtils.util.IHash;

/**
 * Base for objects that handle incoming events from one service. Each one registers itself in a
 * static table, keyed by service id, when it is constructed.
 */
public abstract class BswReply {
   /////////////////////////////////////////////////////////////
   // A statis hashtable used to register all replys to a place accesible
   // to everyone that reffers to it.
   /////////////////////////////////////////////////////////////
   private static IHash replyTable = new IHash();

   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static  BswReply getReplyObj( int fac, int sid ){
	   // Same key scheme as BswProxy: BswMakeServiceID(fac, sid).
	   return (BswReply)replyTable.get( BswUtil.BswMakeServiceID(fac, sid) );
   }

   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static  BswReply getReplyObj( int serv_id ){
	   return (BswReply)replyTable.get( serv_id );
   }

   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static void registerReplyObj( int fac, int sid, BswReply reply ){
	   replyTable.put( BswUtil.BswMakeServiceID(fac, sid), reply );
   }
   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static void registerReplyObj( int serv_id, BswReply reply ){
	   replyTable.put( serv_id, reply );
   }
    
   //////////////////////////////////
   // The non-static stufff lives here
   //////////////////////////////////
   int m_fac;
   int m_sid;
   
   /** ctor
    */
   public BswReply( int fac, int sid ){
       // The fields are set before registration, so a lookup never sees them unset. Registration
       // still happens before any subclass constructor body runs.
       m_fac=fac;
       m_sid=sid;
       registerReplyObj( fac, sid, this );
   }
    
   public int getFacility() { return m_fac; }
   /** @return The service id.
    */
   public int getSid() { return m_sid; }

	/** Provides the implementing object to process the Underlying Bsw services and normal business
	 * event processing and handling.
	 * @param incomming_event The incomming event to process by the object assigned for its sid.
	 */
   public abstract void handleBswEvent( InputBswEvent incomming_event );

	/** Some implementation requires attaching and processing internal eos events (such as QueueCreated
    * or QueueDeleted ...). It is up to the derived (BswReply having process this event locally
    * and then to process the interface call-backs and events of the BswService that provide these.
	 * Note that this is the only place to process these.
	 * @param incomming_event The incomming event to process by the object assigned for its sid.
	 */
	public abstract void handleEosEvent( InputBswEvent incomming_event );   
}
