package JavaUtils.event;

import JavaUtils.io.GenConnection;
import JavaUtils.struct.BswServiceAddr_s;
import JavaUtils.util.BswUtil;
import JavaUtils.util.IHash;
import JavaUtils.util.Util;

import java.io.IOException;

/**
 * This class is a common patern for all proxies that are used to interface
 * to a specific Bsw service. Each service has its own number (id) called
 * service id (sid) and there is a special range to assign these id to the
 * services in the system. Once a proxy is created the id is registered in
 * the hash table for futher look ups. The proxy itself is responsible for
 * performing requests to the service using a routing and the derived class
 * procides more convinient way to do this calls by taking input parameters.
 *    
 */
public abstract class BswProxy {

   ////////////////////////////////////////////////////////////////////////
   // A statis hashtable used to register all Proxies to a place accesible
   // to everyone that reffers to it.
   ////////////////////////////////////////////////////////////////////////
   private static IHash proxyTable = new IHash();

   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static  BswProxy getProxyObj( int fac, int sid ){
	   // The key is BswMakeServiceID(fac, sid). The serv_id overloads only find entries whose id
	   // was built the same way.
	   return (BswProxy)proxyTable.get( BswUtil.BswMakeServiceID(fac, sid) );
   }

   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static  BswProxy getProxyObj( int serv_id ){
	   return (BswProxy)proxyTable.get( serv_id );
   }

   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static void registerProxyObj( int fac, int sid, BswProxy proxy ){
	   proxyTable.put( BswUtil.BswMakeServiceID(fac, sid), proxy );
   }
   /** Associate given service id with a reply object processin incomming
    *  events sent from this service.
    */
   public static void registerProxyObj( int serv_id, BswProxy proxy ){
	   proxyTable.put( serv_id, proxy );
   }
   
   //////////////////////////////////////////////
   // Non-static members lives here - one of each
   // instance will be created for each derived class
   //////////////////////////////////////////////
   /** The connection object passed to the constructor; the proxy uses it
    *  to send its requests.
    */
   private GenConnection          m_conn;

   /** This is the address assigned to current services in the system. Without
    * it none request can be performed. You can verify existence of certain service
    * after the proxy class is created by using method waitToServiceAddr() that blocks
    * until the address is set or the timeout expires.
    */
   private volatile BswServiceAddr_s m_serv_addr = null;

   /** This is the facility so we can register in the service address
    * the sid and the facility to which it belong.
    */
   private int m_fac = -1;
    
   /** This is the service id so we can register in the service address
    * the sid and the facility to which it belong.
    */
   private int m_sid = -1;

   /** When a proxy is created I am sure that a corresponding reply object will be
    *  created also. This is the rule i believe - to have a couple proxy/reply objects
    *  for each BswService.
    *
    *  For accessing the public interface of a certain BswService and also getting
    *  call-backs from this service (from its reply object if any).
    *
    * @param conn A specific connection object to be used to call this service.
    * @param fac The facility of the service
    * @param sid Thid is the service id of this service.
    */
   public BswProxy( GenConnection conn, int fac, int sid ){
      // registerProxyObj runs before any subclass constructor body. Lookups through the table can
      // reach a subclass object that is not fully built.
      m_conn = conn;
      m_fac = fac;
      m_sid = sid;
      // Register proxy object in the internal hash table (based on the service id)
      registerProxyObj( fac, sid, this );
   }
    
   /** The mechanism application can provide the address of a certian service manually
    *  for some diagnostic porposes if so (this is not recommended though).
    *
    *  For accessing the public interface of a certain BswService and also getting
    *  call-backs from this service (from its reply object if any).
    *
    * @param conn A specific connection object to be used to call this service.
    * @param addr The service address of this service created externaly.
    */
   public BswProxy( GenConnection conn, BswServiceAddr_s addr ){
      // addr must not be null, or a NullPointerException is thrown before the proxy is registered.
      m_conn = conn;
      m_serv_addr = addr;
      m_fac = addr.getFacility();
      m_sid = addr.getSid();
      // Register proxy object in the internal hash table (based on the service id)
      registerProxyObj( addr.getFacility(), addr.getSid(), this );
   }


   /** Every Bsw service in the system has a pail of proxy/reply objects serving
    *  it. For establishing requests to the service a JBswEvent should be created
    *  by the caller and then sent by the following method. Since we serve binary
    *  formed data to the event we assume that actually the proxy class will
    *  serialize its parameters and then when completed they will be flushed into
    *  the event and the event will be send to the service. The service overhead
    *  will be therefore less. The response will be hooked individualy at the
    *  proxy level for this particular call. I am not sure its the best way but for
    *  now this is what i will do - easy to implement.
    */
   protected OutputBswEvent createOutputBswEvent( byte method_num ){
      // Needs m_serv_addr, set either by the address constructor or by eosSetServiceAddr. While it
      // is null this throws NullPointerException, so call waitToServiceAddr first.
      return new OutputBswEvent(m_fac, m_sid, method_num, m_serv_addr.que_id, m_serv_addr.inst_id, m_conn.getMyQId(), 0);
   }
    
   /** This members will try to find the address of the service associated with
    *  this proxy so some request to be performed. It will send EEosFindService
    *  Event (OPCD_BSW_SRV_ADDR_REQ) to the EOS Name Server. Once the answer is
    *  received the address is set through eosSetServiceAddr().
    */
   public synchronized void eosFindServiceAddr(){
       // 0 means no other reply queue; see the repQ parameter below.
       eosFindServiceAddr( 0 );
   }
   
   /** This members will try to find the address of the service associated with
    *  this proxy so some request to be performed. It will send EEosFindService
    *  Event (OPCD_BSW_SRV_ADDR_REQ) to the EOS Name Server. Once the answer is
    *  received the address is set through eosSetServiceAddr().
    *
    * @param repQ Send the event to other than NameServer Q ( if repQ!=0 )
    */
   public synchronized void eosFindServiceAddr( int repQ ){
      Util.P("eosFindService(): fac="+m_fac+"  sid="+m_sid );
      OutputBswEvent be = new OutputBswEvent( ODefs.OPCD_BSW_SRV_ADDR_REQ, ODefs.EOS_Q3, repQ );
      try {
          // The payload is this proxy's service id followed by a zero int.
          be.write ( BswUtil.BswMakeServiceID(m_fac, m_sid) );
          be.write ( 0 );
          // A failed send is only logged. The caller is not told, m_serv_addr stays null, and
          // waitToServiceAddr will time out.
          sendBswEvent( be );
      } catch( Exception e ){
	      Util.P( "eosFindServiceAddr Error: " + e );
      }
   }

   /**
    * Deliberately not synchronized. waitToServiceAddr holds this object's monitor for its whole
    * wait, so a synchronized setter would block until that wait ended.
    */
   public void eosSetServiceAddr( BswServiceAddr_s addr ){
      Util.P("eosSetServiceAddr(): fac="+m_fac+"  sid="+m_sid+"  addr:"+addr );
      m_serv_addr = addr;
   }
   
   /**
    * Polls every 500 ms and returns true at once if the address is already set. timeout is in ms
    * and fails after more than timeout/500 pauses. For example, timeout 2000 gives up after 5
    * pauses, and any timeout under 500 after 1. The monitor is held throughout, so
    * eosFindServiceAddr waits too.
    */
   public synchronized boolean waitToServiceAddr( int timeout ) {
       int cont = 0;
       if( m_serv_addr == null ) Util.P( "Waiting for service address (Fac:"+m_fac+")" );
       while( m_serv_addr == null ){
           Util.pause( 500 );
           cont++;
           Util.p(".");
           if( cont > timeout/500 ){
               Util.P( "Service Address (Fac:"+m_fac+") is not set !" );
               return false;
           }
   	   }
       return true;
   }
   
   public BswServiceAddr_s getServiceAddress() { return m_serv_addr; }


   ////////////////////////////////////////////////
   // When creating the actual objects we use this
   // methods to establish request to the server.
   // (for often calls that does not need a method)
   ////////////////////////////////////////////////

   public int sendBswEvent( OutputBswEvent event ) throws IOException {
       try {
           // Delegates to the connection. An IOException reaches the caller unchanged.
           return m_conn.sendBswEvent( event );
       }  catch( IOException ex ){
           throw ex;
       }
   }

}
