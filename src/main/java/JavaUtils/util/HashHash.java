/*
 * A two-level table: each outer key maps to an inner Hashtable of second keys to values. The
 * three-argument put creates the inner table on first use, and the two-key get, remove_2 and
 * containsKeys look through it, treating a missing inner table as absent. int arguments are
 * wrapped in Int so they match keys stored that way.
 */
package JavaUtils.util;

import java.io.Serializable;
import java.util.Hashtable;

public class HashHash extends Hashtable implements Serializable {
    public synchronized Object put(Object key,
                                   Object skey,
                                   Object val) {
        // Nulls are reported and ignored rather than thrown, since Hashtable rejects null keys and
        // values.
        if ((key == null) || (skey == null) || (val == null)) {
            Util.PEx("HashHash put problem:  key=" + key + "  val=" + val);

            return null;
        }

        Hashtable h = (Hashtable) super.get(key);

        boolean isExist = true;

        if (h == null) {
            h = new Hashtable();
            isExist = false;
        }

        h.put(skey, val);

        // Returns null in every case: an existing inner table is updated in place, and for a new
        // one super.put returns the null previous mapping, so a replaced value is never reported.
        if (isExist) {
            return null;
        } else {
            // Calls super.put directly, bypassing the Hashtable-only check in the two-argument
            // put.
            return super.put(key, h);
        }
    }

    public synchronized Object put(int k, int sk, Object o) {
        return put(new Int(k), new Int(sk), o);
    }

    /**
     * Guards the outer table so every value stays a Hashtable, which the casts in the other
     * methods depend on.
     */
    public synchronized Object put(Object key, Object val) {
        if (val instanceof Hashtable) {
            return super.put(key, val);
        } else {
            throw new IllegalArgumentException("Cannot insert non Hashtable into HashHash");
        }
    }

    public synchronized Object remove_2(Object key,
                                        Object skey) {
        Hashtable h = (Hashtable) super.get(key);

        if (h == null) {
            return null;
        }

        // Removing the last second key leaves an empty inner table under key.
        return h.remove(skey);
    }

    public synchronized boolean containsKeys(Object key,
                                             Object skey) {
        Hashtable h = (Hashtable) super.get(key);

        if (h != null) {
            return h.containsKey(skey);
        } else {
            return false;
        }
    }

    public synchronized Hashtable getInnerTable(int key) {
        return getInnerTable(new Int(key));
    }

    public synchronized Hashtable getInnerTable(Object key) {
        return (Hashtable) super.get(key);
    }

    public synchronized void printInnerTable(Object key) {
        Hashtable h = getInnerTable(key);

        if (h == null) {
            Util.P(" null");
        } else {
            Util.P(h);
        }
    }

    public String toString(Object key) {
        // Throws NullPointerException when key has no inner table.
        return get(key).toString();
    }

    public String toString(int k) {
        return get(k).toString();
    }

    public synchronized Object remove(int k) {
        return remove(new Int(k));
    }

    public synchronized Object get(int k) {
        return get(new Int(k));
    }

    public synchronized Object get(Object key,
                                   Object skey) {
        Hashtable h = (Hashtable) super.get(key);

        if (h == null) {
            return null;
        } else {
            return h.get(skey);
        }
    }

    public synchronized Object get(int key, int skey) {
        return get(new Int(key), new Int(skey));
    }
}
