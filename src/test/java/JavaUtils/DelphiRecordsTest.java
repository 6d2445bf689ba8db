/*
 * Tests the Delphi tagged-value encoding that DelphiWriter writes into a BSW event body and
 * DelphiReader reads back, the DelphiHelper dump of such a stream, and the serialization of three
 * record classes. tagged writes one list holding a boolean, three integers that the dump shows as
 * 8-, 16- and 32-bit, a short string and a long one. Each test turns an event into bytes and reads
 * the values back in the order they were written.
 */
package JavaUtils;

import JavaUtils.event.*;
import JavaUtils.struct.DBConnInfo_s;
import JavaUtils.struct.DbCPF_s;
import JavaUtils.struct.PreDefMessage_s;
import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.*;

/** Jobs 6-8: Delphi tagged values, their listing, and the records on the wire. */
public class DelphiRecordsTest {

    /**
     * 300 letters plus a non-ASCII é give 301 characters, which the dump shows as vaLString.
     */
    static String longText() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < 300; i++) b.append((char) ('a' + i % 14));
        return b.append('\u00e9').toString();
    }

    static OutputBswEvent event() { return new OutputBswEvent(1, 2, (byte) 3, 0, 0, 0, 0); }

    static OutputBswEvent tagged() throws IOException {
        OutputBswEvent o = event();
        DelphiWriter.WriteListBegin(o);
        DelphiWriter.WriteBoolean(o, true);
        DelphiWriter.WriteInteger(o, 100);
        DelphiWriter.WriteInteger(o, -1000);
        DelphiWriter.WriteInteger(o, 100000);
        DelphiWriter.WriteString(o, "short");
        DelphiWriter.WriteString(o, longText());
        DelphiWriter.WriteListEnd(o);
        return o;
    }

    @Test public void delphiValuesReadBack() throws Exception {
        InputBswEvent in = new InputBswEvent(tagged().toByteArray());
        // Reading a list end where the list begins throws IOException.
        try { DelphiReader.ReadListEnd(in); fail(); } catch (IOException e) { }
        DelphiReader.ReadListBegin(in);
        assertTrue(DelphiReader.ReadBoolean(in));
        // EndOfList is false while values remain and true only at the end marker.
        assertFalse(DelphiReader.EndOfList(in));
        assertEquals(100, DelphiReader.ReadInteger(in));
        assertEquals(-1000, DelphiReader.ReadInteger(in));
        assertEquals(100000, DelphiReader.ReadInteger(in));
        assertEquals("short", DelphiReader.ReadString(in, false));
        assertEquals(longText(), DelphiReader.ReadString(in));
        assertTrue(DelphiReader.EndOfList(in));
        DelphiReader.ReadListEnd(in);
        OutputBswEvent o = event();
        // 255 bytes, the longest string a one-byte length can carry, read back as 255 characters.
        DelphiWriter.WriteString(o, new byte[255]);
        assertEquals(255, DelphiReader.ReadString(new InputBswEvent(o.toByteArray())).length());
        // On a fresh stream the first tag is the list start, so ReadInteger throws.
        try { DelphiReader.ReadInteger(new InputBswEvent(tagged().toByteArray())); fail(); } catch (IOException e) { }
    }

    @Test public void delphiHelperListsTheStream() {
        String s = HelpersTest.capture(new Runnable() { public void run() {
            try { DelphiHelper.printStream(new InputBswEvent(tagged().toByteArray())); }
            catch (IOException e) { throw new RuntimeException(e); } } });
        // The dump names each tag with its value and shows the list end as vaNull before EOF.
        assertEquals("vaList: \nvaTrue: \nvaInt8: 100\nvaInt16: -1000\nvaInt32: 100000\n"
                + "vaString: short\nvaLString : " + longText() + "\nvaNull: \nEOF\n", s);
        String seq = HelpersTest.capture(new Runnable() { public void run() {
            OutputBswEvent o = event();
            try { o.write((byte) 'A'); o.write((byte) -56); } catch (IOException e) { throw new RuntimeException(e); }
            DelphiHelper.printSeqStream(new InputBswEvent(o.toByteArray())); } });
        assertEquals("0)  A = 65 = 321\n1)  \uffc8 = -56 = 200\n", seq);
        // An unknown tag is reported with its character and its code, 109.
        assertEquals("Unknown Type: m  109", DelphiHelper.getTypeName((byte) 'm'));
    }

    @Test public void recordsTravelAndCompare() throws Exception {
        DBConnInfo_s c = new DBConnInfo_s(1, "main", "dsn", 30, "u", "p", 5, 6, 7, "select 1");
        DbCPF_s f = new DbCPF_s(2, "n", "cap", 3);
        PreDefMessage_s m = new PreDefMessage_s(4, "name", "text");
        OutputBswEvent o = event();
        o.write(c); o.write(f); o.write(m);
        InputBswEvent in = new InputBswEvent(o.toByteArray());
        // Each record reads back equal to the one written, in the order written.
        assertEquals(c, in.readSerObject(DBConnInfo_s.class));
        assertEquals(f, in.readSerObject(DbCPF_s.class));
        assertEquals(m, in.readSerObject(PreDefMessage_s.class));
        // clone gives an equal but distinct object.
        assertEquals(c, c.clone()); assertNotSame(c, c.clone());
        assertEquals(f, f.clone()); assertEquals(m, m.clone());
        assertFalse(c.equals(new DBConnInfo_s(1, "main", "dsn", 30, "u", "p", 5, 6, 7, "select 2")));
        assertFalse(m.equals(f));
        assertEquals("{1,main,dsn,30,u,p,5,6,7,select 1}", c.toStr());
        assertEquals("{2,n,cap,3}", f.toStr());
        assertEquals("{4,name,text}", m.toStr());
        // toString returns only the third constructor argument, while toStr lists every field in
        // braces.
        assertEquals("cap", f.toString());
    }
}
