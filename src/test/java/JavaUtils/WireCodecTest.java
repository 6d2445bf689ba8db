/*
 * Checks the binary event codec end to end: opcode packing, the 24-byte EOS header written
 * little-endian, and OutputBswEvent bodies read back by InputBswEvent or raw by ERInputStream.
 * composed writes one event covering many value kinds plus an attached event, and readBack reads
 * them in the same order, so any change to one side needs the matching change on the other. Both
 * header layouts go through readBack, and other tests probe the 8168-byte body limit and the
 * service-address indication.
 */
package JavaUtils;

import JavaUtils.event.*;
import JavaUtils.struct.BswServiceAddr_s;
import JavaUtils.struct.DbCPF_s;
import JavaUtils.struct.PreDefMessage_s;
import JavaUtils.util.*;
import org.junit.Test;

import java.io.*;
import java.util.Hashtable;
import java.util.Vector;

import static org.junit.Assert.*;

/** Jobs 1-5: opcodes, the EOS header, composing and parsing events, ERInputStream. */
public class WireCodecTest {

    @Test public void opcodesPackAndUnpack() {
        int op = BswUtil.makeOpcode(1, 2, (byte) 3, true);
        // Facility 1, sid 2 and method 3 with the proxy flag give 0x00400283; the sid part is that
        // value with its low byte cleared, and the method comes back as 3 without the flag.
        assertEquals(0x00400283, op);
        assertEquals(0x00400200, BswUtil.BswSidFromOpcode(op));
        assertEquals(BswUtil.BswMakeServiceID(1, 2), BswUtil.BswSidFromOpcode(op));
        assertEquals(2, BswUtil.BswSidFromServiceID(0x00400200));
        assertEquals(1, BswUtil.BswFacilityFromServiceID(0x00400200));
        assertEquals(3, BswUtil.BswMethodFromOpcode(op));
        assertTrue(BswUtil.BswIsSenderProxy(op));
        assertFalse(BswUtil.BswIsSenderProxy(BswUtil.makeOpcode(1, 2, (byte) 3, false)));
        // Large field values also come back intact from each extractor.
        int big = BswUtil.makeOpcode(1000, 0x3FFF, (byte) 127, false);
        assertEquals(1000, BswUtil.BswFacilityFromServiceID(BswUtil.BswSidFromOpcode(big)));
        assertEquals(0x3FFF, BswUtil.BswSidFromServiceID(BswUtil.BswSidFromOpcode(big)));
        assertEquals(127, BswUtil.BswMethodFromOpcode(big));
    }

    @Test public void eosHeaderIsLittleEndianBothWays() throws Exception {
        EosEventHeader h = new EosEventHeader(BswUtil.makeOpcode(5, 6, (byte) 7, false), 0x01020304, 2, 3, 4);
        byte[] b = h.toByteArray((short) 0x0506);
        assertEquals(24, b.length);
        // 0x01020304 lies at bytes 4 to 7 with its lowest byte first, and the length 0x0506 lies
        // at bytes 20 and 21 as 6 then 5.
        assertEquals(4, b[4]); assertEquals(1, b[7]);
        assertEquals(6, b[20]); assertEquals(5, b[21]);
        EosEventHeader r = new EosEventHeader(new DataInputStream(new ByteArrayInputStream(b)));
        assertEquals(h.toString(), r.toString());
        assertEquals(0x0506, r.getMessLen());
        assertEquals(5, r.getFacility()); assertEquals(6, r.getSid()); assertEquals(7, r.getMethod());
    }

    static OutputBswEvent composed() throws IOException {
        OutputBswEvent o = new OutputBswEvent(10, 20, (byte) 5, 7, 0, 8, 0);
        o.write(-2); o.write((short) -3); o.write(0x8000000000L); o.write((byte) 9); o.write(true);
        o.write("ab\u00e9");
        o.write(new int[]{1, 2}, false);
        o.write(new String[]{"x", "y"});
        Vector vv = new Vector(); vv.addElement(new int[]{4}); vv.addElement(new int[]{5, 6});
        o.write(vv, true);
        Hashtable h = new Hashtable(); h.put(new Int(3), "three");
        o.write(h, true);
        MultiBST bst = new MultiBST(); bst.put(5, "x"); bst.put(5, "y");
        o.write((Object) bst);
        MultiHash mh = new MultiHash(); mh.put(1, "a"); mh.put(1, "b"); mh.put(2, "c");
        o.write(mh, true);
        o.write(new Int[]{new Int(8)}, false);
        o.write(new PreDefMessage_s(1, "n", "t"));
        Vector recs = new Vector(); recs.addElement(new DbCPF_s(2, "c", "cap", 1));
        o.write(recs, true);
        OutputBswEvent other = new OutputBswEvent(10, 20, (byte) 1, 0, 0, 0, 0);
        other.write(77);
        o.attach(other);
        return o;
    }

    static void readBack(InputBswEvent in) throws Exception {
        assertEquals(10, in.getFacility()); assertEquals(20, in.getSid()); assertEquals(5, in.getMethod());
        assertEquals(-2, in.readInt()); assertEquals(-3, in.readShort());
        assertEquals(0x8000000000L, in.readLong());
        assertEquals(9, in.readByte()); assertTrue(in.readBoolean());
        // mark and reset let the string be read twice: first with readString, then by skipping its
        // two-byte length prefix and reading three raw chars.
        in.mark();
        assertEquals("ab\u00e9", in.readString());
        in.reset();
        in.skip(2);
        assertEquals("ab\u00e9", in.readCharArray(3));
        assertArrayEquals(new int[]{1, 2}, in.read_V_UL());
        assertArrayEquals(new String[]{"x", "y"}, in.read_V_STR());
        Vector vv = in.read_VV_US();
        // Inner arrays written as ints come back as short arrays; the second one holds 5 and 6.
        assertArrayEquals(new short[]{5, 6}, (short[]) vv.elementAt(1));
        assertEquals("three", in.read_MAP_US_S().get(3));
        MultiBST bst = in.read_MULTIMAP_US_S();
        assertEquals("5 5", CollectionsTest.join(bst.keys()));
        assertEquals("x y", CollectionsTest.join(bst.elements()));
        // The MultiHash, holding two values under key 1 and one under key 2, is read back as a
        // MultiBST of three entries.
        MultiBST mh = in.read_MULTIMAP_US_S();
        assertEquals(3, mh.size());
        assertEquals("a b", CollectionsTest.join(mh.elements(1)));
        // The one-element Int array reads back as the plain int 8.
        assertEquals(8, in.readInt());
        assertEquals(new PreDefMessage_s(1, "n", "t"), in.readSerObject(PreDefMessage_s.class));
        assertEquals(new DbCPF_s(2, "c", "cap", 1), in.readSerVector(DbCPF_s.class).elementAt(0));
        // 77 comes from the attached event, which follows directly; after it the data ends, so the
        // next read throws EOFException.
        assertEquals(77, in.readInt());
        try { in.readByte(); fail(); } catch (EOFException e) { }
    }

    @Test public void composedEventParsesWithHeaderInArray() throws Exception {
        OutputBswEvent o = composed();
        readBack(new InputBswEvent(o.toByteArray()));
        // toByteArray() puts the 24-byte EOS header in front of the body.
        assertEquals(o.getBufferLen() + 24, o.toByteArray().length);
    }

    @Test public void composedEventParsesWithSeparateHeader() throws Exception {
        OutputBswEvent o = composed();
        EosEventHeader h = o.getHeader();
        // mess_len is set from the body length so that the separate header matches the header-less
        // body it is passed with.
        h.mess_len = (short) o.getBufferLen();
        readBack(new InputBswEvent(h, o.toByteArray(false)));
    }

    @Test public void eventRefusesDataPastTheLimit() throws Exception {
        OutputBswEvent o = new OutputBswEvent(1, 2, (byte) 3, 0, 0, 0, 0);
        // 8150 chars leave the buffer at 8160, ten bytes above their count. A further 20-char
        // string then no longer fits, but an 8-byte long does and reaches exactly 8168, after
        // which even one byte is refused.
        char[] c = new char[8150]; java.util.Arrays.fill(c, 'a');
        o.write(new String(c));
        try { o.write(new String(c, 0, 20)); fail(); } catch (IOException e) { }
        o.write(1L);
        try { o.write((byte) 1); fail(); } catch (IOException e) { }
        assertEquals(8168, o.getBufferLen());
    }

    @Test public void stringLengthPrefixCountsTowardTheLimit() throws Exception {
        OutputBswEvent o = new OutputBswEvent(500, 12, (byte) 1, 30, 0, 31, 0);
        // 8159 chars plus the same ten bytes would make 8169 and are refused; 8158 chars make
        // exactly 8168 and still read back whole.
        char[] c = new char[8159]; java.util.Arrays.fill(c, 'a');
        try { o.write(new String(c)); fail(); } catch (IOException e) { }
        o.write(new String(c, 0, 8158));
        assertEquals(8168, o.getBufferLen());
        assertEquals(8158, new InputBswEvent(o.toByteArray()).readString().length());
    }

    @Test public void serviceAddressIndicationGivesTheAddress() throws Exception {
        OutputBswEvent o = new OutputBswEvent(ODefs.OPCD_BSW_SRV_ADDR_STAT, 5, 0, 0, 0, true);
        // The body order is service id, then two shorts (the first read as stn_id), then que_id,
        // inst_id and priority as ints.
        o.write(BswUtil.BswMakeServiceID(10, 20)); o.write((short) 3); o.write((short) 0);
        o.write(44); o.write(2); o.write(1);
        InputBswEvent in = new InputBswEvent(o.toByteArray());
        BswServiceAddr_s a = in.getServiceAddr();
        assertEquals(10, a.getFacility()); assertEquals(20, a.getSid());
        assertEquals(3, a.stn_id); assertEquals(44, a.que_id); assertEquals(2, a.inst_id); assertEquals(1, a.priority);
        // An indication with an empty body yields no address.
        assertNull(new InputBswEvent(new OutputBswEvent(ODefs.OPCD_BSW_SRV_ADDR_STAT, 5, 0, 0, 0, true).toByteArray()).getServiceAddr());
    }

    @Test public void erInputStreamReadsRawLittleEndian() throws Exception {
        OutputBswEvent o = new OutputBswEvent(1, 0, 0);
        o.write(0x01020304); o.write((short) 1); o.write("\u00e9"); o.write(9);
        o.write(new String[]{"s"}); o.write(0x8000000000L);
        byte[] b = o.toByteArray(false);
        // Without the header, the body starts with the int, lowest byte first.
        assertEquals(4, b[0]);
        ERInputStream in = new ERInputStream(b);
        assertEquals(0x01020304, in.readInt());
        in.mark();
        assertEquals(1, in.readShort());
        // After reset the stream is back at the short 1, which read_MAP_S_UL takes together with
        // the following string and the int 9 as a one-entry map.
        in.reset();
        assertEquals(9, in.read_MAP_S_UL().getInt("\u00e9"));
        assertArrayEquals(new String[]{"s"}, in.read_V_STR());
        assertEquals(0x8000000000L, in.readLong());
        try { in.readByte(); fail(); } catch (EOFException e) { }
    }
}
