/*
 * Connects to a server named on the command line, looks up the address of one service, sends it a
 * single request and prints the fields read from the answer. main builds the connection, a proxy
 * bound to it and a reply object for the same facility and sid. The reply object is never stored;
 * its handler ends the program once an answer arrives. The lookup must finish before greet sends
 * anything.
 */
import JavaUtils.event.BswProxy;
import JavaUtils.event.BswReply;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;
import JavaUtils.io.BswNETConnection;
import JavaUtils.io.GenConnection;

/**
 * Connects to a BSW server, finds the address of service (facility 500, sid 12), sends it a
 * request with a few values and prints what the reply object reads from the answer.
 *
 *   java Example HOST PORT
 */
public class Example {

    /**
     * Only adds a console message when the connection drops.
     */
    static class Connection extends BswNETConnection {
        Connection(String host, int port) { super(host, port); }
        public void connectionLost() { System.out.println("connection lost"); }
    }

    static class EchoProxy extends BswProxy {
        EchoProxy(GenConnection conn) { super(conn, 500, 12); }
        void greet(String name, int count) throws java.io.IOException {
            // Method byte 1; the fields are written as a string, an int and a string array, in
            // that order.
            OutputBswEvent request = createOutputBswEvent((byte) 1);
            request.write(name);
            request.write(count);
            request.write(new String[]{"red", "green"});
            sendBswEvent(request);
        }
    }

    static class EchoReply extends BswReply {
        EchoReply() { super(500, 12); }
        public void handleBswEvent(InputBswEvent answer) {
            try {
                // Reads the fields back in the order greet wrote them: string, int, then string
                // array.
                System.out.println("answer to method " + answer.getMethod() + ": name=" + answer.readString()
                        + " count=" + answer.readInt() + " colours=" + String.join(",", answer.read_V_STR()));
            } catch (java.io.IOException e) {
                System.out.println("cannot read the answer: " + e);
            }
            // Exits with status 0 after any answer, readable or not, which cuts short the sleep in
            // main.
            System.exit(0);
        }
        public void handleEosEvent(InputBswEvent event) { }
    }

    public static void main(String[] args) throws Exception {
        Connection conn = new Connection(args[0], Integer.parseInt(args[1]));
        EchoProxy proxy = new EchoProxy(conn);
        new EchoReply();
        // The lookup has to be started before waiting; the wait gives up after 5000 ms.
        proxy.eosFindServiceAddr();
        if (!proxy.waitToServiceAddr(5000)) {
            System.out.println("service 500:12 not found");
            System.exit(1);
        }
        System.out.println("service address: " + proxy.getServiceAddress());
        proxy.greet("world", 3);
        // Allows five seconds for an answer; if none arrives the handler never exits, so main
        // reports failure with status 1.
        Thread.sleep(5000);
        System.out.println("no answer");
        System.exit(1);
    }
}
