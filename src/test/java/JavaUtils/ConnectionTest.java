/*
 * Integration tests of the TCP connection classes against a BswServer that is started on a free
 * local port before each test and shut down after it. Conn counts connectionLost calls, Reply
 * queues every event it handles and lets the test poll for it, Proxy sends one fixed request, and
 * Counter counts events seen by a ClientSocketThread listener. The located and roundTrip helpers
 * keep the required order: create the proxy, start its lookup, wait for the address, send, then
 * expect an answer with method 4 carrying the same text and 42. The tests cover host and applet
 * connections, listener chains, keep-alive, loss and reconnect, a blocked handler and unclaimed
 * events.
 */
package JavaUtils;

import JavaUtils.event.*;
import JavaUtils.io.BswNETConnection;
import JavaUtils.io.ClientSocketThread;
import JavaUtils.io.GenConnection;
import JavaUtils.util.Queue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import server.BswServer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Jobs 9-13: the TCP connection to the stand-in BSW server, keep-alive, loss, dispatch, proxies. */
public class ConnectionTest {

    static class Conn extends BswNETConnection {
        /**
         * Volatile because the thread that reports the loss is not the test thread that polls this
         * count.
         */
        volatile int lost;
        Conn(String host, int port) { super(host, port); }
        Conn(Applet applet) { super(applet); }
        public void connectionLost() { lost++; }
    }

    static class Reply extends BswReply {
        /**
         * Filled by the handler calls and drained by next; an event the test does not take stays
         * queued for the next call.
         */
        final Queue got = new Queue();
        Reply(int fac, int sid) { super(fac, sid); }
        public void handleBswEvent(InputBswEvent e) { got.push(e); }
        public void handleEosEvent(InputBswEvent e) { got.push(e); }
        InputBswEvent next() {
            // Polls every 50 ms for up to 100 rounds, about five seconds; if nothing has arrived,
            // pop on the empty Queue gives null, which callers reject with assertNotNull.
            for (int i = 0; i < 100 && got.isEmpty(); i++) sleep(50);
            return (InputBswEvent) got.pop();
        }
    }

    static class Proxy extends BswProxy {
        Proxy(GenConnection conn, int fac, int sid) { super(conn, fac, sid); }
        void ask(String text) throws IOException {
            // roundTrip checks method byte 4 on the answer and reads back the text and then 42.
            OutputBswEvent e = createOutputBswEvent((byte) 4);
            e.write(text);
            e.write(42);
            sendBswEvent(e);
        }
    }

    static class Counter implements BswListener {
        volatile int n;
        public void eventArrived(BswEvent e) { n++; }
    }

    /**
     * Interruption is ignored; the callers' loops limit the total wait by counting rounds.
     */
    static void sleep(int ms) { try { Thread.sleep(ms); } catch (InterruptedException e) { } }

    static String text(int n) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n; i++) b.append((char) ('a' + i % 26));
        return b.toString();
    }

    int port;
    BswServer server;
    Conn conn;

    @Before public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed so that BswServer can
        // bind that number.
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        // The first test reads "500:12:30:2" back as queue 30 and instance 2 for facility 500, sid
        // 12.
        server = new BswServer(port, new String[]{"500:12:30:2", "501:1:31"});
    }

    @After public void stop() {
        // conn stays null in tests that drive a ClientSocketThread directly.
        if (conn != null) conn.stopThread(0);
        server.shutdown();
    }

    /** A proxy of facility:sid on conn that has found its service's address. */
    static Proxy located(GenConnection conn, int fac, int sid) {
        Proxy proxy = new Proxy(conn, fac, sid);
        proxy.eosFindServiceAddr();
        // The test fails if no address arrives within 5000 ms.
        assertTrue(proxy.waitToServiceAddr(5000));
        return proxy;
    }

    /** Asks the proxy's service with text, and checks that the answer reaches reply. */
    static void roundTrip(Proxy proxy, Reply reply, String text) throws Exception {
        proxy.ask(text);
        InputBswEvent answer = reply.next();
        assertNotNull(answer);
        assertEquals(4, answer.getMethod());
        assertEquals(text, answer.readString());
        assertEquals(42, answer.readInt());
    }

    @Test public void proxyFindsServiceAndItsAnswerReachesReply() throws Exception {
        conn = new Conn("127.0.0.1", port);
        assertTrue(conn.isConnected());
        Reply reply = new Reply(500, 12);
        Proxy proxy = located(conn, 500, 12);
        assertEquals(30, proxy.getServiceAddress().que_id);
        assertEquals(2, proxy.getServiceAddress().inst_id);
        // 2000 characters cycling through a to z, followed by a short string on the same proxy and
        // reply.
        roundTrip(proxy, reply, text(2000));
        roundTrip(proxy, reply, "small");

        Proxy unknown = new Proxy(conn, 502, 1);
        unknown.eosFindServiceAddr();
        // 502:1 is not configured on the server, so no address should come within one second.
        assertFalse(unknown.waitToServiceAddr(1000));
    }

    @Test public void appletConnectsByCodeBaseAndPortParameter() throws Exception {
        Applet applet = new Applet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try { return new URL("http://127.0.0.1/"); } catch (Exception e) { throw new RuntimeException(e); }
            }
            public String getParameter(String name) { return "port".equals(name) ? "" + port : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        conn = new Conn(applet);
        assertTrue(conn.isConnected());
        roundTrip(located(conn, 501, 1), new Reply(501, 1), "from applet");
    }

    @Test public void everyListenerOfTheChainGetsTheEventUntilRemoved() throws Exception {
        ClientSocketThread t = new ClientSocketThread("127.0.0.1", port);
        Counter a = new Counter(), b = new Counter(), c = new Counter();
        t.addBswListener(a); t.addBswListener(b); t.addBswListener(c);
        t.start();
        t.sendEvent(new OutputBswEvent(500, 12, (byte) 1, 30, 0, 0, 0));
        // Waits on c, the last listener in the chain; a and b must have counted the same single
        // event.
        for (int i = 0; i < 100 && c.n == 0; i++) sleep(50);
        assertEquals(1, a.n); assertEquals(1, b.n); assertEquals(1, c.n);
        // After a is removed, the second event should reach only b and c.
        t.removeBswListener(a);
        t.sendEvent(new OutputBswEvent(500, 12, (byte) 1, 30, 0, 0, 0));
        for (int i = 0; i < 100 && c.n == 1; i++) sleep(50);
        assertEquals(1, a.n); assertEquals(2, b.n); assertEquals(2, c.n);
        t.stopRunning();
    }

    @Test public void keepAlivePollIsAnswered() {
        conn = new Conn("127.0.0.1", port);
        // A completed lookup shows that the server has accepted the connection before it polls.
        located(conn, 500, 12); // the server has taken the connection in
        server.poll();
        for (int i = 0; i < 100 && server.getAliveAnswers() == 0; i++) sleep(50);
        assertEquals(1, server.getAliveAnswers());
    }

    @Test public void lostConnectionIsToldAndReconnects() throws Exception {
        conn = new Conn("127.0.0.1", port);
        located(conn, 500, 12);
        // Shutting the server down should report the loss exactly once.
        server.shutdown();
        for (int i = 0; i < 100 && conn.lost == 0; i++) sleep(50);
        assertEquals(1, conn.lost);
        assertFalse(conn.isConnected());
        // While disconnected, sending throws IOException and reconnect fails because nothing
        // listens on the port.
        try { conn.sendBswEvent(new OutputBswEvent(1, 0, 0)); fail(); } catch (IOException e) { }
        assertFalse(conn.reconnect());

        // A new server on the same port, this time configured with service 503:1.
        server = new BswServer(port, new String[]{"503:1:33"});
        assertTrue(conn.reconnect());
        Reply reply = new Reply(503, 1);
        Proxy proxy = located(conn, 503, 1);
        roundTrip(proxy, reply, "again");

        server.shutdown();
        for (int i = 0; i < 100 && conn.lost == 1; i++) sleep(50);
        assertEquals(2, conn.lost);
        server = new BswServer(port, new String[]{"503:1:33"});
        // The second loss is repaired through reconnectServlet, and the proxy found earlier is
        // reused without a new lookup.
        assertTrue(conn.reconnectServlet());
        roundTrip(proxy, reply, "servlet");
    }

    @Test public void slowHandlerDoesNotHoldUpSending() throws Exception {
        conn = new Conn("127.0.0.1", port);
        final CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
        // Queues the first answer, then blocks inside the handler until release is counted down.
        Reply reply = new Reply(501, 1) {
            public void handleBswEvent(InputBswEvent e) {
                super.handleBswEvent(e);
                entered.countDown();
                try { release.await(); } catch (InterruptedException x) { }
            }
        };
        final Proxy proxy = located(conn, 501, 1);
        proxy.ask("first");
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        FutureTask<Object> second = new FutureTask<Object>(new Runnable() { public void run() {
            try { proxy.ask("second"); } catch (IOException e) { throw new RuntimeException(e); } } }, null);
        new Thread(second).start();
        // The second send must finish within two seconds while the handler is still blocked;
        // finally releases the handler even if get times out.
        try { second.get(2, TimeUnit.SECONDS); } finally { release.countDown(); }
        // Both answers arrive, in the order they were sent.
        assertEquals("first", reply.next().readString());
        assertEquals("second", reply.next().readString());
    }

    @Test public void reconnectServletStartsNoSecondRunner() throws Exception {
        conn = new Conn("127.0.0.1", port);
        // reconnectServlet is called twice on a live connection; after stopThread, no thread may
        // be left waiting on conn.
        assertTrue(conn.reconnectServlet());
        assertTrue(conn.reconnectServlet());
        conn.stopThread(0);
        for (int i = 0; i < 100 && waitingOn(conn) > 0; i++) sleep(50);
        assertEquals(0, waitingOn(conn));
    }

    /** How many threads wait in o.wait() or for o's monitor. */
    static int waitingOn(Object o) {
        int n = 0;
        // A thread's lock info names the object it is blocked or waiting on, and that object is
        // matched to o by identity hash code.
        ThreadInfo[] ts = ManagementFactory.getThreadMXBean().dumpAllThreads(false, false);
        for (int i = 0; i < ts.length; i++)
            if (ts[i].getLockInfo() != null && ts[i].getLockInfo().getIdentityHashCode() == System.identityHashCode(o)) n++;
        return n;
    }

    @Test public void eventsNobodyTakesGoToTheEosReplyObject() throws Exception {
        conn = new Conn("127.0.0.1", port);
        OutputBswEvent orphan = new OutputBswEvent(510, 1, (byte) 2, 0, 0, 0, 0);
        // An address-status event for 511:1, for which no proxy exists, so handleEvent returns
        // false.
        OutputBswEvent noProxy = new OutputBswEvent(ODefs.OPCD_BSW_SRV_ADDR_STAT, 0, 0, 0, 0, true);
        noProxy.write(JavaUtils.util.BswUtil.BswMakeServiceID(511, 1));
        noProxy.write(0L); noProxy.write(0L);
        assertFalse(conn.handleEvent(new InputBswEvent(noProxy.toByteArray())));
        // A reply object for 99:9 may already exist from an earlier test in the same JVM, so this
        // check runs only when there is none; then the existing object is reused or a new one is
        // made.
        if (BswReply.getReplyObj(99, 9) == null)
            assertFalse(conn.handleEvent(new InputBswEvent(orphan.toByteArray())));
        Reply eos = BswReply.getReplyObj(99, 9) == null ? new Reply(99, 9) : (Reply) BswReply.getReplyObj(99, 9);
        // The 510:1 event has no reply object of its own, so the test expects it at the 99:9
        // object, and handleEvent now returns true.
        conn.sendBswEvent(orphan);
        InputBswEvent got = eos.next();
        assertNotNull(got);
        assertEquals(510, got.getFacility());
        assertTrue(conn.handleEvent(new InputBswEvent(orphan.toByteArray())));
    }
}
