/*
 * Maps arbitrary keys to int values, each stored wrapped in Int. put and getInt hide the wrapping,
 * while getKey, getKeys and getOrderedKeys search the values linearly to go from an int back to
 * its keys, returning the first match, all matches in a Vector, or all matches in a BSTSet.
 */
package JavaUtils.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HashI extends Hashtable implements Serializable {
    public Object put(Object o,
                      int k) {
        if (o == null) {
            return null;
        }

        // A null key is ignored and null is returned, where Hashtable itself would throw.
        return super.put(o, new Int(k));
    }

    public int getInt(Object o) {
        // null keys ok here
        if (o == null) {
            return -1;
        }

        Object v = super.get(o);

        if (v instanceof Int) {
            return ((Int) v).getValue();
        } else {
            // -1 covers both a missing key and a non-Int value, so a stored -1 can't be told apart
            // from absence.
            return -1;
        }
    }

    public synchronized Object getKey(int value) {
        Enumeration k = keys();
        Enumeration e = elements();

        // Walks keys() and elements() side by side by position to pair each key with its value;
        // the cast throws ClassCastException if any value is not an Int.
        for (int i = 0; i < size(); i++) {
            Object key = k.nextElement();
            Int val = (Int) e.nextElement();

            // Int.equals(int) compares the wrapped number directly.
            if (val.equals(value)) {
                return key;
            }
        }

        return null;
    }

    public synchronized Vector getKeys(int value) {
        Enumeration k = keys();
        Enumeration e = elements();
        Vector v = new Vector();

        for (int i = 0; i < size(); i++) {
            Object key = k.nextElement();
            Int val = (Int) e.nextElement();

            if (val.equals(value)) {
                v.addElement(key);
            }
        }

        return v;
    }

    public synchronized BSTSet getOrderedKeys(int value) {
        Enumeration k = keys();
        Enumeration e = elements();
        BSTSet v = new BSTSet();

        for (int i = 0; i < size(); i++) {
            Object key = k.nextElement();
            Int val = (Int) e.nextElement();

            if (val.equals(value)) {
                v.addElement(key);
            }
        }

        return v;
    }
}
