/*
 * Tests BswDLLConnection and the JEosBswIF and helpaboutIF calls against native libraries loaded
 * by the build, with EOS_SERVICES naming two services of facility 600 and their queues. Each
 * connection gets its own queue id, and the tests reuse ConnectionTest's Reply and Proxy and
 * HelpersTest's capture. One Reply plays the service: it answers a request on the second
 * connection back to the first one's queue. Other tests check lookup through the name server,
 * release of a dropped connection by garbage collection, direct native calls and the printed about
 * text.
 */
package JavaUtils;

import JavaUtils.eos.JEosBswIF;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;
import JavaUtils.io.BswDLLConnection;
import JavaUtils.struct.BswServiceAddr_s;
import JavaUtils.util.helpaboutIF;
import org.junit.Test;

import java.io.IOException;
import java.lang.ref.WeakReference;

import static org.junit.Assert.*;

/**
 * Jobs 14-16, with the native stand-ins of stubs/native loaded. The build sets EOS_SERVICES to
 * "600:1:SERVICE_Q,600:2:OTHER_Q:3".
 */
public class NativeEosTest {

    @Test public void eventsTravelBetweenConnectionsAndAnswerComesBack() throws Exception {
        final BswDLLConnection first = new BswDLLConnection("T1", "Q1");
        final BswDLLConnection second = new BswDLLConnection("T2", "Q2");
        // getMyQId matches the id the native layer gives for the queue name.
        assertEquals(JEosBswIF.EosGetQueIdByName("Q2"), second.getMyQId());
        assertNotEquals(first.getMyQId(), second.getMyQId());
        ConnectionTest.Reply answers = new ConnectionTest.Reply(611, 1);
        // Acts as the 610:1 service: it checks that the request landed on second's queue and
        // answers as 611:1 to the request's reply queue, appending "!".
        new ConnectionTest.Reply(610, 1) {
            public void handleBswEvent(InputBswEvent e) {
                try {
                    assertEquals(second.getMyQId(), e.getHeader().destQID);
                    OutputBswEvent answer = new OutputBswEvent(611, 1, (byte) 2, e.getHeader().repQID, 0, second.getMyQId(), 0);
                    answer.write(e.readString() + "!");
                    second.sendBswEvent(answer);
                } catch (IOException ex) { throw new RuntimeException(ex); }
            }
        };
        // The fourth constructor argument is the destination queue and the sixth the reply queue,
        // as the header checks below confirm.
        OutputBswEvent request = new OutputBswEvent(610, 1, (byte) 1, second.getMyQId(), 0, first.getMyQId(), 0);
        request.write("hello");
        // A return of 0 means the send succeeded.
        assertEquals(0, first.sendBswEvent(request));
        InputBswEvent answer = answers.next();
        assertNotNull(answer);
        assertEquals(first.getMyQId(), answer.getHeader().destQID);
        assertEquals("hello!", answer.readString());
    }

    @Test public void proxyFindsItsServiceThroughTheNameServer() throws Exception {
        BswDLLConnection client = new BswDLLConnection("T3", "Q3");
        BswDLLConnection serviceConn = new BswDLLConnection("TS", "SERVICE_Q");
        ConnectionTest.Reply service = new ConnectionTest.Reply(600, 1);
        ConnectionTest.Proxy proxy = new ConnectionTest.Proxy(client, 600, 1);
        // EOS_SERVICES gives 600:1 the queue SERVICE_Q, so the address found should be
        // serviceConn's queue.
        proxy.eosFindServiceAddr(client.getMyQId());
        assertTrue(proxy.waitToServiceAddr(5000));
        assertEquals(serviceConn.getMyQId(), proxy.getServiceAddress().que_id);
        proxy.ask("request");
        InputBswEvent got = service.next();
        assertNotNull(got);
        assertEquals(serviceConn.getMyQId(), got.getHeader().destQID);
        assertEquals("request", got.readString());

        ConnectionTest.Proxy unknown = new ConnectionTest.Proxy(client, 600, 9);
        unknown.eosFindServiceAddr(client.getMyQId());
        assertFalse(unknown.waitToServiceAddr(1000));
    }

    @Test public void droppedConnectionIsReleased() {
        // Only a weak reference is kept; GC is requested every 50 ms, up to 100 times, until the
        // connection is collected, which shows the library holds no strong reference to it.
        WeakReference dropped = new WeakReference(new BswDLLConnection("T4", "Q4"));
        for (int i = 0; i < 100 && dropped.get() != null; i++) { System.gc(); ConnectionTest.sleep(50); }
        assertNull(dropped.get());
    }

    @Test public void otherNativeCalls() {
        assertTrue(JEosBswIF.isValid());
        assertTrue(JEosBswIF.isLocal());
        BswServiceAddr_s addr = new BswServiceAddr_s();
        // 0 means found; EOS_SERVICES maps 600:2 to OTHER_Q with instance 3, and the unknown 600:7
        // gives a nonzero result.
        assertEquals(0, JEosBswIF.BswFindServiceAddress(600, 2, addr));
        assertEquals(600, addr.getFacility());
        assertEquals(2, addr.getSid());
        assertEquals(JEosBswIF.EosGetQueIdByName("OTHER_Q"), addr.que_id);
        assertEquals(3, addr.inst_id);
        assertNotEquals(0, JEosBswIF.BswFindServiceAddress(600, 7, new BswServiceAddr_s()));
        String log = HelpersTest.capture(new Runnable() { public void run() {
            JEosBswIF.PrintLog("started", 7);
            JEosBswIF.SetLogLevel(3, JEosBswIF.LOGL_ERROR);
            JEosBswIF.CallWinHelp(1, "topic", 2);
        } });
        // LOGL_ERROR is printed as level 3.
        assertEquals("PrintLog [job 7]: started\nSetLogLevel: module 3 level 3\n"
                + "CallWinHelp(1, topic, 2): no help viewer here\n", log);
    }

    @Test public void aboutBoxShowsTheLoadedSystemInfo() {
        String about = HelpersTest.capture(new Runnable() { public void run() {
            // The system info has to be loaded first, because HAShowHelpAbout prints it; version
            // "2.5" is built from the arguments 2 and "5".
            assertTrue(helpaboutIF.HALoadSystemInfo("x86", 2000, 100, "24 GB", 1, "1024x768", 1, "JRE", 10));
            assertTrue(helpaboutIF.HAShowHelpAbout("Demo", 2, "5", 0, "Made here", 0));
        } });
        assertTrue(helpaboutIF.isValid());
        assertEquals("About Demo\nVersion 2.5\nMade here\nCPU: x86 2000 MHz (100), memory: 24 GB, line: 1, "
                + "screen: 1024x768, monitors: 1, runtime: JRE, max programs: 10\n", about);
    }
}
