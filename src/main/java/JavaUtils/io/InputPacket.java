/*
 * Rebuilds events from a stream. Each event arrives as one or more packets, and each packet is a
 * fixed-size header, the slice data and a 4-byte trailer. receive reads header and slice pairs,
 * appends only the data, and turns the joined bytes into an InputBswEvent. It is synchronized so
 * that two callers sharing the stream cannot take each other's packets.
 */
package JavaUtils.io;

import JavaUtils.event.InputBswEvent;
import JavaUtils.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class InputPacket {
    DataInputStream socketIn;

    public InputPacket(DataInputStream socketIn) {
	this.socketIn = socketIn;
    }

    /* Collect packets into a single event
     * Throw IO or EOF exceptions
     */
    public synchronized InputBswEvent receive() throws IOException, EOFException {
	try {
	    //   Create the buffer for event
	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bo);
	    PacketHeader header;
	    int i = 0;
	    do {
		header = readHeader();
		// The loop stops once the count of packets read reaches the latest header's eventSlices;
		// sliceSeqNum is not checked, so slices are joined in arrival order. With eventSlices 3,
		// three headers and three slices are read.
		if (header.sliceSize < 0 || header.eventSlices < 1)
		    throw new IOException("Invalid packet header: " + header);
		// readFully blocks until sliceSize data bytes plus the 4 trailer bytes have arrived, or
		// throws EOFException if the stream ends first.
		byte[] b_in = new byte[header.sliceSize + 4]; // For data and checksum
		socketIn.readFully(b_in);
		out.write(b_in, 0, header.sliceSize); // Do not copy checksum
		i++;
	    } while(i < header.eventSlices);
	    return new InputBswEvent(bo.toByteArray());
	}
	catch (EOFException e) {
	    Util.PEx("Receive packets EOF error");
	    throw e;
	}
	catch (IOException e) {
	    Util.PEx("Receive packets IO error");
	    throw e;
	}
    }

    /* Read packet header */
    PacketHeader readHeader() throws IOException, EOFException {
	short pctSize;
	short eventSize;
	short eventSlices;
	short sliceSeqNum;
	short sliceSize;
	int port;

	try {
	    byte[] b = new byte[PacketHeader.PACKET_HEADER_SIZE];
	    socketIn.readFully(b);
	    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
	    // Fields are read in the order PacketHeader.toByteArray writes them, each through
	    // Util.swapBytes. The values not stored are read only to move past them, ending after all
	    // 28 header bytes.
	    Util.swapBytes(in.readInt());
	    Util.swapBytes(in.readShort());
	    pctSize = Util.swapBytes(in.readShort());
	    Util.swapBytes(in.readShort());
	    Util.swapBytes(in.readShort());
	    Util.swapBytes(in.readShort());
	    Util.swapBytes(in.readShort());
	    eventSize = Util.swapBytes(in.readShort());
	    eventSlices = Util.swapBytes(in.readShort());
	    sliceSeqNum = Util.swapBytes(in.readShort());
	    sliceSize = Util.swapBytes(in.readShort());
	    port = Util.swapBytes(in.readInt());
	    return new PacketHeader(pctSize, eventSize, eventSlices, sliceSeqNum, sliceSize, port);
	}
	catch (EOFException e) {
	    Util.PEx("Can't read packet header !!!");
	    throw e;
	}
	catch (IOException e) {
	    Util.PEx("Can't read packet header !!!");
	    throw e;
	}
    }
}
