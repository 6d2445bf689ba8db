/*
 * Tests of the timer, clipboard transfer, the static Util helpers and several small value types.
 * capture swaps System.out for an in-memory stream while a Runnable runs and puts the console back
 * afterwards; the Delphi and native tests reuse it to compare printed text. Because one test
 * switches Util's printing off, the @After hook turns it back on and resets Exprint for later
 * tests.
 */
package JavaUtils;

import JavaUtils.string.StringTypeRecord;
import JavaUtils.struct.*;
import JavaUtils.util.*;
import org.junit.After;
import org.junit.Test;

import java.awt.*;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import static org.junit.Assert.*;

/** Jobs 32, 33, 35 and 36: timers, clipboard, Util and the value types. */
public class HelpersTest {
    /**
     * Saved when the class loads, so capture always restores the real console.
     */
    static final PrintStream OUT = System.out;

    /** Runs r with System.out captured and gives what it printed. */
    static String capture(Runnable r) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        // Restoring in finally keeps System.out from staying redirected when r throws or an
        // assertion fails.
        try { r.run(); } finally { System.setOut(OUT); }
        return b.toString();
    }

    /**
     * Util's print switches are static and outlive each test, so they are reset here.
     */
    @After public void restore() { Util.print(); Util.Exprint = true; }

    @Test public void etimerCallsListenersUntilStopped() throws Exception {
        final ETimer t = new ETimer(20);
        final int[] calls = new int[1];
        t.addTimerListener(new ETimerListener() {
            // The listener stops the timer on its third tick; join waits up to five seconds for
            // the thread to end.
            public void OnTimer(ETimer e) { if (++calls[0] == 3) e.stopThread(); }
        });
        t.start();
        t.join(5000);
        assertFalse(t.isAlive());
        assertEquals(3, calls[0]);
        String s = capture(new Runnable() { public void run() { new TimerCounter().getTime("start "); } });
        // Expected form: the prefix, h:m:s.fraction, a number in parentheses, then one in
        // brackets.
        assertTrue(s, s.matches("start \\d+:\\d+:\\d+\\.\\d+  \\(\\d+\\)  \\[\\d+\\]\\s*"));
    }

    @Test public void transferablesGoThroughAClipboard() throws Exception {
        Clipboard cb = new Clipboard("test");
        cb.setContents(new IntTransferable(42), null);
        assertEquals(42, cb.getData(IntTransferable.INT_FLAVOR));
        Vector v = new Vector(); v.addElement("x");
        SerTransferable st = new SerTransferable(v);
        cb.setContents(st, st);
        assertEquals(v, cb.getData(SerTransferable.SER_FLAVOR));
        // Setting st replaces the int contents, so INT_FLAVOR is no longer available.
        assertFalse(cb.isDataFlavorAvailable(IntTransferable.INT_FLAVOR));
        try { st.getTransferData(DataFlavor.stringFlavor); fail(); } catch (UnsupportedFlavorException e) { }
        try { new IntTransferable(1).getTransferData(SerTransferable.SER_FLAVOR); fail(); } catch (UnsupportedFlavorException e) { }
    }

    @Test public void utilConvertsComparesAndPrints() {
        // swapBytes reverses the byte order: 0x1234 becomes 0x3412, and the long 8 moves into the
        // top byte.
        assertEquals(0x3412, Util.swapBytes((short) 0x1234));
        assertEquals(0x44332211, Util.swapBytes(0x11223344));
        assertEquals(0x0800000000000000L, Util.swapBytes(8L));
        // The high byte 0x88 moves to the bottom with no sign extension.
        assertEquals(0x0102030405060788L, Util.swapBytes(0x8807060504030201L));
        assertEquals(0x8000000000L, Util.swapBytes(Util.swapBytes(0x8000000000L)));
        Hashtable h = new Hashtable(); h.put("k", "v");
        assertEquals("k = v\n", Util.makeDicStr(h));
        Vector v = new Vector(); v.addElement(new Point(1, 2)); v.addElement(new int[]{3, 4});
        assertEquals("[(1,2),{3, 4}]", Util.toStr(v));
        assertEquals("{1, 2}\n{3}\n", Util.arr2String(new int[][]{{1, 2}, {3}}));
        // Both the non-numeric "x" and the empty field become -1.
        assertArrayEquals(new int[]{1, -1, 3}, Util.String2IntArray("1,x,,3", ","));
        // The trailing separator adds no element, but the inner empty field is kept.
        assertArrayEquals(new String[]{"a", "", "b"}, Util.String2StringArray("a,,b,", ','));
        assertEquals("a;b", Util.StringArray2String(new String[]{"a", "b"}, ';'));
        assertEquals("xbc", Util.Sreplace("abc", "a", "x"));
        assertTrue(Util.contains(2, new int[]{1, 2}));
        assertTrue(Util.equals(new int[]{1}, new int[]{1}));
        assertArrayEquals(new int[]{1, 2}, Util.add(new int[]{1}, new int[]{2}));
        // Numbers compare by value, so "9" < "10" and "-1" > "-2"; "" counts as 0, and non-numbers
        // compare as text.
        assertTrue(Util.compareWithNum("9", "10") < 0);
        assertTrue(Util.compareWithNum("-5", "3") < 0);
        assertTrue(Util.compareWithNum("-1", "-2") > 0);
        assertEquals(0, Util.compareWithNum("", "0"));
        assertTrue(Util.compareWithNum("b", "a") > 0);
        // x decides first, so (1,9) comes before (2,0); with equal x, y decides.
        assertEquals(-1, Util.compareXY(1, 9, 2, 0));
        assertEquals(1, Util.compareXY(1, 2, 1, 1));
        assertTrue(Util.compareObjects(new Point(0, 5), new Point(1, 0)) < 0);
        assertEquals(5.0, Util.getDistance(new Point(0, 0), new Point(3, 4)), 1e-9);
        // A width of 4 around the segment from (0,0) to (10,0) gives corners at y = -2 and +2,
        // running from x 10 back to 0.
        Polygon p = Util.getCapsulatePoly(0, 0, 10, 0, 4);
        assertArrayEquals(new int[]{10, 0, 0, 10}, p.xpoints);
        assertArrayEquals(new int[]{-2, -2, 2, 2}, p.ypoints);
    }

    @Test public void utilWalksComponentsAndSwitchesPrinting() {
        Frame f = new Frame();
        Panel outer = new Panel(), inner = new Panel();
        Button b = new Button("b");
        inner.add(b); outer.add(inner); f.add(outer);
        // Disabling the frame reaches the button inside two nested panels.
        Util.setEnabled(f, false);
        assertFalse(b.isEnabled());
        assertSame(f, Util.getParentFrame(b));
        assertNull(Util.getParentFrame(new Panel()));
        String kids = capture(new Runnable() { public void run() { Util.printChilds(outer); } });
        assertTrue(kids, kids.contains("    (0) java.awt.Button"));
        String parents = capture(new Runnable() { public void run() { Util.printParents(b); } });
        assertTrue(parents, parents.trim().endsWith("Null"));
        String stars = capture(new Runnable() { public void run() { Util.printByteArray(new byte[]{1, 0}, 2); } });
        assertEquals("length = 2\n[1] \n", stars);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(5, 5, java.awt.image.BufferedImage.TYPE_INT_RGB);
        Util.paintStar(img.getGraphics(), new Point(2, 2), Color.red, 2);
        // A size-2 star at (2,2) paints corner (0,0) and (2,4) while (1,0) stays black.
        assertEquals(Color.red.getRGB(), img.getRGB(0, 0));
        assertEquals(Color.red.getRGB(), img.getRGB(2, 4));
        assertEquals(0xff000000, img.getRGB(1, 0));
        String off = capture(new Runnable() { public void run() {
            Util.noprint(); Util.P("a"); Util.p("b"); Util.PEx("c");
            Util.Exprint = false; Util.PEx("d");
            Util.print(); Util.p("e"); } });
        // noprint silences P and p, but PEx still prints "c\n" until Exprint is false; print turns
        // p back on, and p adds no newline after "e".
        assertEquals("c\ne", off);
        f.dispose();
    }

    @Test public void valueTypesCompareAndPrint() {
        IName_s a = new IName_s(1, "abc"), b = new IName_s(2, "abc");
        assertEquals("abc", a.toString());
        IName_s.debug = true;
        try { assertEquals("(1=abc)", a.toString()); } finally { IName_s.debug = false; }
        assertFalse(a.equals(b));
        // Different ids make the two unequal, yet compareTo gives 0 because their names match.
        assertEquals(0, a.compareTo(b));
        assertEquals(new IName_s(1, "abc"), a);
        assertTrue(new IName_s(0, "b").compareTo(a) > 0);

        TypeID_s t = new TypeID_s(1, 2);
        assertEquals(new TypeID_s(1, 2), t);
        // Ordered by the first field, then by the second.
        assertTrue(t.compareTo(new TypeID_s(1, 3)) < 0);
        assertTrue(t.compareTo(new TypeID_s(0, 9)) > 0);
        assertEquals("{1,2}", t.toString());

        AbstractInfo_s info = new AbstractInfo_s() { };
        info.text = "t"; info.plink = 3;
        assertEquals("Info(t,3)", info.toString());
        assertEquals("TreeInfo(x,2)", new TreeInfo_s(2, "x").toInfoString());
        assertEquals("[5,abc]", new IntStr(5, "abc").toString());
        assertTrue(new CPFcompInfo_s(1, 2, 3, null).m_flag);
        assertEquals(4, new StringTypeRecord("s", 4).TYPE);
    }
}
