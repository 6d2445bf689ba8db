/*
 * Hashtable keyed by int values wrapped in Int, with int overloads for put, get, remove and
 * containsKey, contains(int) for values, and a linear reverse lookup from a value to its key.
 */
package JavaUtils.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class IHash extends Hashtable implements Serializable {
    public Object put(int k, Object o) {
        if (o == null) {
            // A null value is ignored and null is returned, where Hashtable itself would throw.
            return null;
        }

        return super.put(new Int(k), o);
    }

    public Object get(int k) {
        return super.get(new Int(k));
    }

    public synchronized int getKey(Object value) {
        Enumeration k = keys();
        Enumeration e = elements();

        for (int i = 0; i < size(); i++) {
            Int key = (Int) k.nextElement();
            Object val = e.nextElement();

            if (val.equals(value)) {
                return key.getValue();
            }
        }

        // Returns the first key in enumeration order whose value equals value, or -1 when none
        // does; a stored key of -1 looks the same as not found.
        return -1;
    }

    public synchronized Object remove(int k) {
        return super.remove(new Int(k));
    }

    public synchronized boolean containsKey(int key) {
        return super.containsKey(new Int(key));
    }

    public synchronized boolean contains(int val) {
        return super.contains(new Int(val));
    }

    public Object put(int key, int val) {
        return super.put(new Int(key), new Int(val));
    }
}
