/*
 * Holds one packet header and serializes it to 28 bytes: an int, ten shorts and an int. seqNum is
 * shared by every header and advances with each slice sent. sliceSeqNum indexes the slice within
 * one event.
 */
package JavaUtils.io;

import JavaUtils.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class PacketHeader {
    public static final short PACKET_HEADER_SIZE = 28;
    public static final int pctSig = 0x1F2E3D4C;
    public static final short checkSum = 0x00;
    public static final short srcStn = 0x00;
    public static final short dstStn = 0x00;
    public static final short pctType = 0x02;
    /**
     * Static, so packets from every event in the process share one rising counter; as a short it
     * wraps after 32767.
     */
    private static short seqNum = 1;
		
    public short pctSize;		//Total packet size (including data)
    public short eventSize;		//Size of the whole event buffer (may be more then a packet)
    public short eventSlices;	//Total number of slices in the event
    public short sliceSeqNum;	//Number of the slice
    public short sliceSize;		//Size of the slice data
    public int   port;

    public final static int MAX_PACKET_DATA_SIZE = 
	1400;

    public PacketHeader(short pct_Size, short event_Size, short event_Slices,
				short slice_Seq_Num, short slice_Size, int vport) {
	pctSize = pct_Size;
	eventSize = event_Size;
	eventSlices = event_Slices;
	sliceSeqNum = slice_Seq_Num;
	sliceSize = slice_Size;
	port = vport;
    }

    /**
     * OutputPacket calls this after each slice, moving both the shared packet counter and this
     * header's slice index.
     */
    public void increaseSeq() {
    	seqNum++;
    	sliceSeqNum++;
    }

    public byte[] toByteArray() {
	//Calculate data size for this slice (1372 data bytes per slice)
	sliceSize =
	    (short) (eventSize - sliceSeqNum * 1372);
	if (sliceSize > 1372)
	    sliceSize = 1372;
	pctSize = (short) (PACKET_HEADER_SIZE + sliceSize + 4);/* 4 bytes for checksum */
	try {
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bout);
	    // Each value passes through Util.swapBytes before DataOutputStream writes it;
	    // InputPacket.readHeader reads the fields back in this same order.
	    out.writeInt(Util.swapBytes(pctSig));
	    out.writeShort(Util.swapBytes(seqNum));
	    out.writeShort(Util.swapBytes(pctSize));
	    out.writeShort(Util.swapBytes(checkSum));
	    out.writeShort(Util.swapBytes(srcStn));
	    out.writeShort(Util.swapBytes(dstStn));
	    out.writeShort(Util.swapBytes(pctType));
	    out.writeShort(Util.swapBytes(eventSize));
	    out.writeShort(Util.swapBytes(eventSlices));
	    out.writeShort(Util.swapBytes(sliceSeqNum));
	    out.writeShort(Util.swapBytes(sliceSize));
	    out.writeInt(Util.swapBytes(port));
	    return bout.toByteArray();
	}
	catch(Exception e) {
	    Util.PEx("Write Error: " + e);
	    return null;
	}
    }

    public String toString() {
    			StringBuffer buff = new StringBuffer();
    			buff.append('(');
    			// Lists only the changing fields; port and the constant fields are left out.
    			buff.append("seqNum="+seqNum);
    			buff.append(',');
    			buff.append("pctSize="+pctSize);
    			buff.append(',');
    			buff.append("eventSize="+eventSize);
    			buff.append(',');
    			buff.append("eventSlices="+eventSlices);
    			buff.append(',');
    			buff.append("sliceSeqNum="+sliceSeqNum);
    			buff.append(',');
    			buff.append("sliceSize="+sliceSize);
    			buff.append(')');
    			return(buff.toString());
    }
}
