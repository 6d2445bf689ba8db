/*
 * Mutable int box with value equality: equals and hashCode both use the wrapped number, so two Int
 * objects holding 7 act as the same hash key.
 */
package JavaUtils.util;

import java.io.Serializable;

public class Int implements Serializable {
    private int value;

    public Int(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changing the value of an Int already used as a hash key changes its hash, and that entry can
     * then no longer be found.
     */
    public void setValue(int i) {
        value = i;
    }

    public boolean equals(Object obj) {
        if ((obj != null) && obj instanceof Int) {
            return value == ((Int) obj).value;
        } else {
            return false;
        }
    }

    /**
     * An overload, not an override; val.equals(5) compares the numbers directly.
     */
    public boolean equals(int i) {
        return (value == i);
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
