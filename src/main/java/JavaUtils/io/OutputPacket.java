/*
 * Splits an OutputBswEvent's bytes into slices of up to 1372 bytes. send writes each slice as
 * header, data and a zero int trailer.
 */
package JavaUtils.io;

import JavaUtils.event.OutputBswEvent;
import JavaUtils.util.Util;

import java.io.DataOutputStream;

public class OutputPacket {
    byte[] eventBuffer;
    DataOutputStream socketOut;
    PacketHeader header;

    public OutputPacket(OutputBswEvent event, DataOutputStream socketOut, int vport) {
	eventBuffer = event.toByteArray();
	this.socketOut = socketOut;
	short eventSize = (short) eventBuffer.length;
	int pctsize = eventSize + PacketHeader.PACKET_HEADER_SIZE + 4;
	// Rounds up: a 3000-byte event gives (3000 + 1371) / 1372 = 3 slices of 1372, 1372 and 256
	// bytes.
	short eventSlices = (short) ((eventSize + 1371) / 1372);
	
	header =
	    new PacketHeader((short) pctsize, eventSize, eventSlices, (short) 0, eventSize, vport);
    }


    public void send() {
	try {
	    for (int i = 0; i < header.eventSlices; i++) {
		// toByteArray recomputes sliceSize for the current sliceSeqNum, so it must run before the
		// data write below reads that size.
		socketOut.write(header.toByteArray());
		socketOut.write(eventBuffer, header.sliceSeqNum * 1372, header.sliceSize);
		socketOut.writeInt(0);
		header.increaseSeq();
	    }
	}
	catch(Exception e) {
	    Util.PEx("\nsend packets error: "+ e);
	    e.printStackTrace(System.out);
	}
    }
}
