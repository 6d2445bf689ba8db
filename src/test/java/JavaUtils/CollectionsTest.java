/*
 * Unit tests for the JavaUtils.util containers: ordered trees, a tree set, two-key tables,
 * int-keyed and int-valued hashes, a multi-value hash and a queue. Each test fills one container
 * with a few keys and then checks ordering, replacement, reverse lookup and removal through its
 * public methods. The join helper flattens any Enumeration into a space-separated string, so one
 * assertion can check both order and content.
 */
package JavaUtils;

import JavaUtils.util.*;
import org.junit.Test;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import static org.junit.Assert.*;

/** Jobs 17-23: the trees, sets, two-level and int tables, MultiHash and Queue. */
public class CollectionsTest {

    /**
     * Appends every element followed by a space and trims the trailing one, so an empty
     * enumeration gives "".
     */
    static String join(Enumeration e) {
        StringBuffer b = new StringBuffer();
        while (e.hasMoreElements()) b.append(e.nextElement()).append(' ');
        return b.toString().trim();
    }

    @Test public void binarySearchTreeKeepsKeyOrderAndReplaces() {
        BinarySearchTree t = new BinarySearchTree();
        t.put("m", "1"); t.put("c", "2"); t.put("x", "3");
        // Putting an existing key returns its old value "1" and leaves the size at 3.
        assertEquals("1", t.put("m", "4"));
        assertEquals(3, t.size());
        // Keys come back sorted (c, m, x) even though they were inserted as m, c, x.
        assertEquals("c m x", join(t.keys()));
        assertEquals("<c = 2>\n<m = 4>\n<x = 3>\n", t.toString());
        assertEquals("m", t.getKey("4"));
        assertTrue(t.contains("3"));
        assertEquals("2", t.remove("c"));
        assertNull(t.get("c"));
        // An int key and value are stored wrapped, so get(7) equals new Int(70).
        t.put(7, 70);
        assertTrue(t.containsKey(7));
        assertEquals(new Int(70), t.get(7));
        assertEquals(7, t.getIntKey(new Int(70)));
        // Reverse lookup of a value that is stored under a non-int key gives -1.
        assertEquals(-1, t.getIntKey("4"));
        assertNull(new BinarySearchTree().elements("none"));
    }

    @Test public void multiBstKeepsEveryValueOfAKey() {
        MultiBST t = new MultiBST();
        t.put(5, "x"); t.put(5, "y"); t.put(2, "z");
        assertEquals(3, t.size());
        assertEquals("x y", join(t.elements(5)));
        // keys() repeats 5 once for each of its values, while keys(false) lists it only once.
        assertEquals("2 5 5", join(t.keys()));
        assertEquals("2 5", join(t.keys(false)));
        // Removing key 5 drops both of its values, which leaves only "z" under 2.
        t.remove(new Int(5));
        assertEquals(1, t.size());
    }

    @Test public void bstBstNestsTrees() {
        BSTBST t = new BSTBST();
        // Inner keys put as 20 and then 10 under outer key 1 come back sorted as 10 20.
        t.put(1, 20, "a"); t.put(1, 10, "b"); t.put("k", "s", "c");
        assertEquals("a", t.get(1, 20));
        assertEquals("10 20", join(t.subkeys(new Int(1))));
        assertTrue(t.containsKeys("k", "s"));
        assertFalse(t.containsKeys("q", "s"));
        assertEquals("b", t.removeFromHash(1, 10));
        assertEquals(1, t.getInnerTable(1).size());
        assertNull(t.subkeys("q"));
        // A two-argument put on the nested tree is rejected with IllegalArgumentException.
        try { t.put("k", "plain"); fail(); } catch (IllegalArgumentException e) { }
    }

    @Test public void bstSetIsOrderedWithoutDuplicates() {
        BSTSet s = new BSTSet();
        assertTrue(s.addElement("b")); assertTrue(s.addElement("a")); assertTrue(s.addElement("d"));
        // A duplicate is refused with false and the set keeps three elements.
        assertFalse(s.addElement("a"));
        assertEquals("[a,b,d]", s.toString());
        assertEquals(2, s.indexOf("d"));
        // elements("b") starts at b and runs to the end in order.
        assertEquals("b d", join(s.elements("b")));
        assertTrue(s.removeElement("b"));
        assertFalse(s.removeElement("b"));
        assertEquals(-1, s.indexOf("b"));
    }

    @Test public void hashHashHoldsInnerTables() {
        HashHash h = new HashHash();
        h.put(1, 2, "a"); h.put(1, 3, "b");
        assertEquals("a", h.get(1, 2));
        assertTrue(h.containsKeys(new Int(1), new Int(3)));
        // remove_2 removes only the inner entry, so outer key 1 still holds 2 -> "a".
        assertEquals("b", h.remove_2(new Int(1), new Int(3)));
        assertFalse(h.containsKeys(new Int(1), new Int(3)));
        assertEquals(1, h.getInnerTable(1).size());
        try { h.put("k", "v"); fail(); } catch (IllegalArgumentException e) { }
    }

    @Test public void hashIAndIHashMapBothWays() {
        HashI hi = new HashI();
        hi.put("b", 1); hi.put("a", 1); hi.put("c", 2);
        assertEquals(2, hi.getInt("c"));
        assertEquals(-1, hi.getInt("none"));
        assertEquals("c", hi.getKey(2));
        assertEquals(2, hi.getKeys(1).size());
        // Both keys that map to 1 come back sorted.
        assertEquals("[a,b]", hi.getOrderedKeys(1).toString());

        IHash ih = new IHash();
        ih.put(4, "four"); ih.put(new Int(5), "five");
        assertEquals("five", ih.get(5));
        assertEquals(4, ih.getKey("four"));
        assertEquals(-1, ih.getKey("six"));
        assertTrue(ih.containsKey(5));
        ih.put(6, 60);
        assertTrue(ih.contains(60));
        assertEquals("four", ih.remove(4));
        assertFalse(ih.containsKey(4));
    }

    @Test public void multiHashCollectsValues() {
        MultiHash m = new MultiHash();
        // The second (1, "a") is not added again, so key 1 holds only a and b.
        m.put(1, "a"); m.put(1, "b"); m.put(1, "a"); m.put("k", "c");
        assertEquals(2, m.getV(1).size());
        assertEquals("a", m.getFirst(1));
        assertEquals(1, m.getIntKey("b"));
        assertEquals("k", m.getKey("c"));
        assertTrue(m.removeFromVect(new Int(1), "a"));
        assertEquals("b", m.getFirst(1));
        // putEmptyVector replaces the values of 1 with an empty list, so getFirst then gives null.
        m.putEmptyVector(1);
        assertEquals(0, m.getV(1).size());
        assertNull(m.getFirst(1));
        // Clearing a key that was never put returns false.
        assertFalse(m.clearVect(9));
    }

    @Test public void queueIsFirstInFirstOut() {
        Queue q = new Queue();
        q.push("1"); q.push("2");
        assertEquals("1", q.pop());
        assertEquals("2", q.pop());
        assertNull(q.pop());
    }
}
