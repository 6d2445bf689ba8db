/*
 * Decodes values from a byte array: fixed-width numbers, booleans, length-prefixed byte strings,
 * and count-prefixed arrays, vectors and maps built from those. A ByteArrayInputStream holds the
 * position, and an unbuffered DataInputStream wraps it, so raw read, skip and mark/reset on the
 * first stay in step with typed reads on the second. Every count and length is a 16-bit short read
 * first, and composite readers call the scalar ones in a fixed order, so the caller must request
 * fields in exactly the order they were written. Map readers come in pairs: one fills a given
 * Dictionary, the other makes a fresh table and delegates to it.
 */
package JavaUtils.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

public class ERInputStream {
    /**
     * Owns the read position; the raw mark, reset, skip and read calls use it directly.
     */
    ByteArrayInputStream bin;
    /**
     * Reads through bin without buffering, so it never consumes bytes beyond the ones it returns.
     */
    DataInputStream in;

    /**
     * The stream covers the whole array. A null array throws inside the try; the error is printed
     * and both fields stay null, so any later read fails with NullPointerException.
     */
    public ERInputStream(byte b[]) {
        try {
            bin = new ByteArrayInputStream(b, 0, b.length);
            in = new DataInputStream(bin);
        } catch (Exception e) {
            Util.PEx("Cannot build ERInputStream: " + e);
            e.printStackTrace(System.out);
        }
    }

    public void mark() {
        // ByteArrayInputStream ignores the read-ahead limit, so the mark stays valid however far
        // reading goes.
        bin.mark(0);
    }

    public void reset() {
        // Returns to the last mark, or to the start of the array if mark was never called.
        bin.reset();
    }

    public void skip(int nobytes) {
        // At most the remaining bytes are skipped and the skipped count is discarded, so skipping
        // past the end just leaves the stream at its end.
        bin.skip(nobytes);
    }

    public synchronized int readInt() throws IOException, EOFException {
        try {
            // DataInputStream assembles the four bytes big-endian, then Util.swapBytes is applied
            // to the result; both catches rethrow the same exception unchanged.
            return Util.swapBytes(in.readInt());
        } catch (EOFException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        }
    }

    public synchronized long readLong() throws IOException, EOFException {
        try {
            // Same as readInt, for eight bytes.
            return Util.swapBytes(in.readLong());
        } catch (EOFException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        }
    }

    public synchronized short readShort() throws IOException, EOFException {
        // This short is also the count or length prefix for every string, array and map below, so
        // a prefix above 32767 comes back negative.
        return Util.swapBytes(in.readShort());
    }

    public synchronized byte readByte() throws IOException, EOFException {
        return in.readByte();
    }

    public synchronized int read(byte b[], int off, int len) {
        // Bypasses DataInputStream, returning the number of bytes copied or -1 at the end instead
        // of throwing EOFException.
        return bin.read(b, off, len);
    }

    /**
     * Any nonzero byte reads as true; for example 0x02 gives true.
     */
    public synchronized boolean readBoolean() throws IOException, EOFException {
        byte b = in.readByte();

        if (b == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads a short length, then that many bytes, one char per byte; for example 3, 'a', 'b', 'c'
     * gives "abc". A zero or negative length yields an empty string.
     */
    public synchronized String readString() throws IOException, EOFException {
        short len = readShort();
        StringBuffer buff = new StringBuffer();

        for (short i = 0; i < len; i++) {
            byte b = in.readByte();
            // Masking keeps the byte unsigned: byte 0xE9 is -23, and -23 & 0xff gives 233, char
            // U+00E9, instead of a sign-extended value.
            buff.append((char) (b & 0xff));
        }

        return buff.toString();
    }

    /**
     * Reads exactly len bytes with no prefix, as for a fixed-width field, so the position advances
     * by len even when characters are trimmed off.
     */
    public synchronized String readCharArray(int len) throws IOException, EOFException {
        StringBuffer buff = new StringBuffer();

        for (short i = 0; i < len; i++) {
            byte b = in.readByte();
            buff.append((char) (b & 0xff));
        }

        // trim drops leading and trailing characters at or below space, which removes zero-byte
        // and blank padding.
        return buff.toString().trim();
    }

    public synchronized int[] read_V_UL() throws IOException, EOFException {
        // A negative count makes the allocation throw NegativeArraySizeException; a count of zero
        // returns an empty array without reading further.
        short size = readShort();
        int[] arr = new int[size];

        for (int i = 0; i < size; i++) {
            arr[i] = readInt();
        }

        return arr;
    }

    public synchronized short[] read_V_US() throws IOException, EOFException {
        short size = readShort();
        short[] arr = new short[size];

        for (int i = 0; i < size; i++) {
            arr[i] = readShort();
        }

        return arr;
    }

    /**
     * Reads a count, then that many short arrays, each with its own count; for example 2, [1: 7],
     * [0] gives a vector of a one-element and an empty short[]. The nested calls reenter this
     * lock, so the whole structure is read under one hold.
     */
    public synchronized Vector read_VV_US() throws IOException, EOFException {
        short size = readShort();
        Vector v = new Vector();

        for (int i = 0; i < size; i++) {
            short[] arr = read_V_US();
            v.addElement(arr);
        }

        return v;
    }

    /**
     * Each element is a length-prefixed string read by readString.
     */
    public synchronized String[] read_V_STR() throws IOException, EOFException {
        short size = readShort();
        String[] arr = new String[size];

        for (int i = 0; i < size; i++) {
            arr[i] = readString();
        }

        return arr;
    }

    public synchronized Vector read_VV_STR() throws IOException, EOFException {
        short size = readShort();
        Vector v = new Vector();

        for (int i = 0; i < size; i++) {
            String[] arr = read_V_STR();
            v.addElement(arr);
        }

        return v;
    }

    /**
     * Returns a fresh IHash filled by the Dictionary variant below.
     */
    public synchronized IHash read_MAP_US_S() throws IOException, EOFException {
        IHash hash = new IHash();
        read_MAP_US_S(hash);

        return hash;
    }

    /**
     * Reads a count, then key-value pairs. Keys are wrapped in Int, whose equality and hash use
     * the int value, so IHash.get(int) finds them. With a Hashtable a repeated key keeps only the
     * last value read. A negative count reads no pairs.
     */
    public synchronized void read_MAP_US_S(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            short key = readShort();
            String val = readString();
            hash.put(new Int(key), val);
        }
    }

    public synchronized IHash read_MAP_US_US() throws IOException, EOFException {
        IHash hash = new IHash();
        read_MAP_US_US(hash);

        return hash;
    }

    public synchronized void read_MAP_US_US(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            short key = readShort();
            short val = readShort();
            hash.put(new Int(key), new Int(val));
        }
    }

    public synchronized HashI read_MAP_S_US() throws IOException, EOFException {
        HashI hash = new HashI();
        read_MAP_S_US(hash);

        return hash;
    }

    /**
     * String keys with short values wrapped in Int, the layout HashI.getInt reads back.
     */
    public synchronized void read_MAP_S_US(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            String key = readString();
            short val = readShort();
            hash.put(key, new Int(val));
        }
    }

    public synchronized Hashtable read_MAP_STR() throws IOException, EOFException {
        Hashtable hash = new Hashtable();
        read_MAP_STR(hash);

        return hash;
    }

    /**
     * Both key and value are length-prefixed strings; the variant above supplies a plain
     * Hashtable.
     */
    public synchronized void read_MAP_STR(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            String key = readString();
            String val = readString();
            hash.put(key, val);
        }
    }

    public synchronized IHash read_MAP_US_VSTR() throws IOException, EOFException {
        IHash hash = new IHash();
        read_MAP_US_VSTR(hash);

        return hash;
    }

    /**
     * Each value is a whole string array read by read_V_STR, so the entry holds a String[] rather
     * than a String.
     */
    public synchronized void read_MAP_US_VSTR(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            short key = readShort();
            String[] val = read_V_STR();
            hash.put(new Int(key), val);
        }
    }

    public synchronized IHash read_MAP_UL_S() throws IOException, EOFException {
        IHash hash = new IHash();
        read_MAP_UL_S(hash);

        return hash;
    }

    /**
     * Same as read_MAP_US_S, but the key is a four-byte readInt value.
     */
    public synchronized void read_MAP_UL_S(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            int key = readInt();
            String val = readString();
            hash.put(new Int(key), val);
        }
    }

    public synchronized IHash read_MAP_UL_UL() throws IOException, EOFException {
        IHash hash = new IHash();
        read_MAP_UL_UL(hash);

        return hash;
    }

    public synchronized void read_MAP_UL_UL(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            int key = readInt();
            int val = readInt();
            hash.put(new Int(key), new Int(val));
        }
    }

    public synchronized HashI read_MAP_S_UL() throws IOException, EOFException {
        HashI hash = new HashI();
        read_MAP_S_UL(hash);

        return hash;
    }

    public synchronized void read_MAP_S_UL(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            String key = readString();
            int val = readInt();
            hash.put(key, new Int(val));
        }
    }

    public synchronized IHash read_MAP_UL_VSTR() throws IOException, EOFException {
        IHash hash = new IHash();
        read_MAP_UL_VSTR(hash);
        return hash;
    }

    public synchronized void read_MAP_UL_VSTR(Dictionary hash) throws IOException, EOFException {
        short size = readShort();

        for (int i = 0; i < size; i++) {
            int key = readInt();
            String[] val = read_V_STR();
            hash.put(new Int(key), val);
        }
    }

    /**
     * Uses the same wire format as read_MAP_US_S but stores the pairs in a MultiBST, whose
     * constructor passes true to its parent; the other MULTIMAP readers follow the same pattern
     * with their matching map readers.
     */
    public synchronized MultiBST read_MULTIMAP_US_S() throws IOException, EOFException {
        MultiBST hash = new MultiBST();
        read_MAP_US_S(hash);

        return hash;
    }

    public synchronized MultiBST read_MULTIMAP_US_US() throws IOException, EOFException {
        MultiBST hash = new MultiBST();
        read_MAP_US_US(hash);

        return hash;
    }

    public synchronized MultiBST read_MULTIMAP_UL_S() throws IOException, EOFException {
        MultiBST hash = new MultiBST();
        read_MAP_UL_S(hash);

        return hash;
    }

    public synchronized MultiBST read_MULTIMAP_UL_UL() throws IOException, EOFException {
        MultiBST hash = new MultiBST();
        read_MAP_UL_UL(hash);

        return hash;
    }
}
