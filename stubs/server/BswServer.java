/*
 * Stand-in for the BSW server that ClientSocketThread and BswNETConnection connect to over TCP.
 * The real server is not to be had here; this plain stand-in speaks the same packets and answers
 * as the services it is started with would: service-address requests from its own table, the
 * keep-alive answer counted, and every other request echoed back as a reply of the same facility,
 * sid and method. It listens on 127.0.0.1 only.
 *
 *   java server.BswServer PORT facility:sid:que_id[:inst_id] ...
 */
package server;

import JavaUtils.event.EosEventHeader;
import JavaUtils.event.ODefs;
import JavaUtils.event.OutputBswEvent;
import JavaUtils.io.OutputPacket;
import JavaUtils.io.PacketHeader;
import JavaUtils.util.BswUtil;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Hashtable;
import java.util.Vector;

public class BswServer extends Thread implements ODefs {
    final ServerSocket listener;
    final Hashtable services = new Hashtable(); // serv_id -> int[]{que_id, inst_id}
    final Vector clients = new Vector();        // DataOutputStream of each connected client
    final Vector sockets = new Vector();
    int aliveAnswers = 0;

    /** services: "facility:sid:que_id[:inst_id]" each. */
    public BswServer(int port, String[] services) throws IOException {
        for (int i = 0; i < services.length; i++) {
            String[] f = services[i].split(":");
            this.services.put(new Integer(BswUtil.BswMakeServiceID(Integer.parseInt(f[0]), Integer.parseInt(f[1]))),
                    new int[]{Integer.parseInt(f[2]), f.length > 3 ? Integer.parseInt(f[3]) : 0});
        }
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
        start();
    }

    public synchronized int getAliveAnswers() { return aliveAnswers; }

    public void run() {
        try {
            for (;;) {
                final Socket s = listener.accept();
                final DataOutputStream out = new DataOutputStream(s.getOutputStream());
                sockets.addElement(s);
                clients.addElement(out);
                Thread t = new Thread() { public void run() { serve(s, out); } };
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) { }
    }

    /** Sends a keep-alive poll (NET_CNCT_TEST, facility 289) to every client. */
    public void poll() {
        for (int i = 0; i < clients.size(); i++)
            send((DataOutputStream) clients.elementAt(i), new OutputBswEvent(NET_CNCT_TEST, 0, 0, 0, 0));
    }

    /** Closes the listening socket, waits until the accepting thread has left it, then closes every client's. */
    public void shutdown() {
        try { listener.close(); join(); } catch (Exception e) { }
        for (int i = 0; i < sockets.size(); i++)
            try { ((Socket) sockets.elementAt(i)).close(); } catch (IOException e) { }
    }

    void serve(Socket s, DataOutputStream out) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            for (;;) answer(receive(in), out);
        } catch (IOException gone) {
            clients.removeElement(out);
        }
    }

    /** Reads the slices of one event: a 28-byte header, the slice, a 4-byte checksum each. */
    static byte[] receive(DataInputStream in) throws IOException {
        ByteArrayOutputStream event = new ByteArrayOutputStream();
        int slices, i = 0;
        do {
            byte[] h = new byte[PacketHeader.PACKET_HEADER_SIZE];
            in.readFully(h);
            ByteBuffer hb = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
            slices = hb.getShort(18);
            byte[] data = new byte[hb.getShort(22) + 4];
            in.readFully(data);
            event.write(data, 0, data.length - 4);
        } while (++i < slices);
        return event.toByteArray();
    }

    void answer(byte[] event, DataOutputStream out) throws IOException {
        EosEventHeader h = new EosEventHeader(new DataInputStream(new ByteArrayInputStream(event)));
        if (h.opCode == OPCD_BSW_SRV_ADDR_REQ) {
            int servId = ByteBuffer.wrap(event, EOS_HEADER_SIZE, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int[] addr = (int[]) services.get(new Integer(servId));
            OutputBswEvent ind = new OutputBswEvent(OPCD_BSW_SRV_ADDR_STAT, h.repQID, 0, 0, 0, true);
            if (addr != null) {
                ind.write(servId); ind.write((short) 0); ind.write((short) 0);
                ind.write(addr[0]); ind.write(addr[1]); ind.write(0);
            }
            send(out, ind);
        } else if (h.getFacility() == 289) {
            synchronized (this) { aliveAnswers++; }
        } else {
            OutputBswEvent reply = new OutputBswEvent(
                    BswUtil.makeOpcode(h.getFacility(), h.getSid(), (byte) h.getMethod(), false), h.repQID, 0, 0, 0);
            byte[] payload = new byte[Math.max(0, h.mess_len - BSW_MSG_HEADER_SIZE)];
            System.arraycopy(event, EOS_HEADER_SIZE + BSW_MSG_HEADER_SIZE, payload, 0, payload.length);
            reply.writeBytes(payload);
            send(out, reply);
        }
    }

    static void send(DataOutputStream out, OutputBswEvent e) {
        synchronized (out) { new OutputPacket(e, out, 0).send(); }
    }

    public static void main(String[] args) throws Exception {
        String[] services = new String[args.length - 1];
        System.arraycopy(args, 1, services, 0, services.length);
        new BswServer(Integer.parseInt(args[0]), services).join();
    }
}
