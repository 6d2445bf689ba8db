/*
 * Decodes one received event from a byte array. It reads or accepts an EosEventHeader, then
 * decides from the message length, opcode and destination whether a BSW message header follows.
 * Only the remaining data bytes are exposed, through a DataInputStream over a ByteArrayInputStream
 * window. Callers pull typed values in wire order with the read methods: every multi-byte number
 * passes through Util.swapBytes, and strings, vectors and maps are a short count followed by their
 * elements. Collection and object readers call back into the scalar readers, and mark, reset and
 * skip move the same cursor the readers use.
 */
package JavaUtils.event;

import JavaUtils.struct.BswServiceAddr_s;
import JavaUtils.util.HashI;
import JavaUtils.util.IHash;
import JavaUtils.util.Int;
import JavaUtils.util.MultiBST;
import JavaUtils.util.Util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

public class InputBswEvent implements ODefs {

	/**
	 * Window over the event's data bytes only; in wraps it without buffering, so both share one
	 * read position.
	 */
	ByteArrayInputStream bin;
	DataInputStream in;
	EosEventHeader eosHeader;
	/**
	 * Set from the BSW message header, while getMethod reports the value from the EOS header
	 * instead.
	 */
	byte method_no;
	/**
	 * Stays null unless the opcode is OPCD_BSW_SRV_ADDR_STAT and the message is not empty.
	 */
	BswServiceAddr_s saddr = null;
	/**
	 * Use when b begins with the EOS header itself, which is then parsed from it.
	 */
	public InputBswEvent(byte [] b) {
	    this(null, b);
	}
	/**
	 * When theHeader is given, b must hold only the bytes after that header, so data offsets start
	 * at 0.
	 */
	public InputBswEvent(EosEventHeader theHeader, byte [] b) {
	    ByteArrayInputStream bi = new ByteArrayInputStream(b);
        DataInputStream i = new DataInputStream(bi);
        try {
            int eosHdrOffset = 0;
            // The length limit checked below applies to the data bytes counted by messLen, not to
            // the EOS header.
            if (theHeader != null) eosHeader = theHeader;
            else {
                eosHeader = new EosEventHeader(i);
                // The data window then starts after the parsed header, EOS_HEADER_SIZE bytes into
                // b.
                eosHdrOffset = EOS_HEADER_SIZE;
            }
            // eosHeader tells how many data bytes the event has.
            if ( eosHeader.getMessLen() > MAX_EVENT_DATA_LEN) throw
                    new IllegalArgumentException("BswEvent Data is too long: " + eosHeader.getMessLen());
            
            // A plain EOS event is assumed when there is no room for the BSW header, for the
            // service-address status and NRC_STN_NOT_MBD opcodes, or when destInfo is -1; the
            // window then covers all messLen bytes.
            if (eosHeader.getMessLen() < BSW_MSG_HEADER_SIZE || eosHeader.getOpCode() == OPCD_BSW_SRV_ADDR_STAT
                    || eosHeader.getOpCode() == NRC_STN_NOT_MBD || eosHeader.destInfo == -1) {
                // Event message is not a BSW event, but just a simple eos one!
                if (eosHeader.getOpCode() == OPCD_BSW_SRV_ADDR_STAT && eosHeader.getMessLen()> 0) 
                    readBswServiceAddr(i);
                // The service address was read through the separate stream i, so this window still
                // starts at its first byte.
                bin  = new ByteArrayInputStream(b, eosHdrOffset, eosHeader.getMessLen());
            }
            else {
                // Example: with no header passed and messLen 20, the window starts at 24 + 8 = 32
                // and holds 20 - 8 = 12 bytes.
                readBswMsgHeader(i);
                bin  = new ByteArrayInputStream(b, eosHdrOffset+BSW_MSG_HEADER_SIZE, eosHeader.getMessLen()-BSW_MSG_HEADER_SIZE);
            }
            in = new DataInputStream(bin);
        }
        catch(Exception e) {
            // Failures are only logged: the constructor returns normally, and any field not yet
            // set stays null.
            Util.PEx("(I) Cannot build bsw event: " + e);
            e.printStackTrace(System.out);
        }
	}
	/**
	 * Consumes exactly BSW_MSG_HEADER_SIZE bytes (4 + 1 + 1 + 2) from i and keeps only the fifth
	 * byte.
	 */
	private void readBswMsgHeader(DataInputStream i) {
	    try {
	        i.readInt();    // skipped
	        method_no = i.readByte();
	        i.readByte();   // skipped
	        i.readShort();  // skipped
	    }
	    catch(Exception e) {
            Util.PEx("Cannot read bsw header: " + e);
	    }
	}
	/**
	 * Reads 20 bytes in order: a 4-byte service id, a 2-byte station id, 2 skipped bytes, then
	 * queue id, instance id and priority of 4 bytes each. A read error leaves the later fields
	 * unassigned.
	 */
	private void readBswServiceAddr(DataInputStream i) {
	    saddr = new BswServiceAddr_s();
	    try {
	    saddr.serv_id  = Util.swapBytes(i.readInt());
	    saddr.stn_id   = Util.swapBytes(i.readShort());
	    i.readShort();  // skipped
        saddr.que_id   = Util.swapBytes(i.readInt());
        saddr.inst_id  = Util.swapBytes(i.readInt());
        saddr.priority = Util.swapBytes(i.readInt());
	    }
	    catch(Exception e) {
	        Util.PEx("Cannot read service address: " + e);
	    }
	}
	public BswServiceAddr_s getServiceAddr() {return saddr;}
	
	public EosEventHeader getHeader() {return eosHeader;}
	public int getOpCode() {return eosHeader.getOpCode();}
	public int getMethod() {return eosHeader.getMethod();}
	public int getServId() {return eosHeader.getServId();}
	public int getFacility() {return eosHeader.getFacility();}
	public int getSid() {return eosHeader.getSid();}
	
	/**
	 * ByteArrayInputStream ignores the read limit, so the mark holds until replaced; without a
	 * prior mark, reset returns to the window's start.
	 */
	public void mark() {bin.mark(0);}
	
	public void reset() {bin.reset();}
	
	/**
	 * Skipping bin also advances in, since DataInputStream reads straight from it; the skip stops
	 * at the window's end.
	 */
	public void skip(int nobytes) {bin.skip(nobytes);}
	
	/**
	 * Reads four bytes and returns them through Util.swapBytes; EOFException is raised when fewer
	 * than four remain.
	 */
	public synchronized int readInt() throws IOException, EOFException { 
	    try {
			return Util.swapBytes(in.readInt());
		} catch(EOFException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		}
		
	}
	public synchronized long readLong() throws IOException, EOFException { 
	    try {
			return Util.swapBytes(in.readLong());
		} catch(EOFException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		}
		
	}
	public synchronized short readShort() throws IOException, EOFException { 
		return Util.swapBytes(in.readShort());
	}
	public synchronized byte readByte() throws IOException, EOFException { 

		return in.readByte();
	}
	/**
	 * Copies raw bytes without byte swapping and returns the count, or -1 once the window is
	 * exhausted.
	 */
	public synchronized int read(byte [] b, int off, int len) { 

		return bin.read(b, off, len);
	}
	/**
	 * Any non-zero byte reads as true.
	 */
	public synchronized boolean readBoolean() throws IOException, EOFException {
		byte b = in.readByte();
		if(b == 0) return false;
		else return true;
	}
	/**
	 * A short length prefix followed by one byte per character, each mapped to a char from 0 to
	 * 255; a zero or negative length gives an empty string.
	 */
	public synchronized String readString() throws IOException, EOFException {
		short len = readShort();
		StringBuffer buff = new StringBuffer();
		byte b;
		for(short i=0; i < len; i++) {
			b = in.readByte();
			buff.append((char)(b & 0xff));
		}
		return buff.toString();
	}
	
	/**
	 * Reads exactly len bytes even when the text is shorter; trim then drops leading and trailing
	 * spaces and control characters such as zero padding.
	 */
	public synchronized String readCharArray(int len) throws IOException, EOFException {
		StringBuffer buff = new StringBuffer();
		byte b;
		for(short i=0; i < len; i++) {
			b = in.readByte();
			buff.append((char)(b & 0xff));
		}
		return buff.toString().trim();
	}
	
	/**
	 * type needs an accessible no-argument constructor and must implement BswSerializable; the new
	 * object fills itself by calling this reader's methods.
	 */
	public synchronized BswSerializable readSerObject(Class type) 
	throws Exception, IOException, EOFException {
		try {
			Object obj = type.newInstance();
			((BswSerializable)obj).SerializeFrom(this);
			return (BswSerializable)obj;
		} catch(EOFException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		} catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * Appends to v after any elements it already holds; an exception partway through leaves the
	 * items read so far in v.
	 */
	public synchronized void readSerVector(Class type, Vector v) 
	throws Exception, IOException, EOFException {
		try {

			short size = readShort();
			for(int i=0; i < size; ++i) {
				v.addElement(readSerObject(type));
			}
		} catch(EOFException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		} catch(Exception e) {
			throw e;
		}
	}
	
	public synchronized Vector readSerVector(Class type) 
	throws Exception, IOException, EOFException {
		try {
			Vector v = new Vector();
			readSerVector(type, v);
			return v;
		} catch(EOFException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		} catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * A count that reads as a negative short makes the array allocation throw
	 * NegativeArraySizeException, as in the other count-prefixed readers.
	 */
	public synchronized BswSerializable [] readSerArray(Class type) 
	throws Exception, IOException, EOFException {
		try {

			short size = readShort();
			BswSerializable [] arr = new BswSerializable[size];
			for(int i=0; i < size; ++i) {
				arr[i] = readSerObject(type);
			}
			return arr;
		} catch(EOFException e) {
			throw e;
		} catch(IOException e) {
			throw e;
		} catch(Exception e) {
			throw e;
		}
	}
	
	public synchronized int [] read_V_UL() throws IOException, EOFException { 
		short size = readShort();
		int []  arr = new int [size];
		for(int i=0; i < size; ++i) {
			arr[i] =  readInt();
		}
		return arr;
	}
	public synchronized short [] read_V_US() throws IOException, EOFException { 
		short size = readShort();
		short []  arr = new short [size];
		for(int i=0; i < size; ++i) {
			arr[i] =  readShort();
		}
		return arr;
	}
	/**
	 * Each inner array carries its own count, so the layout is an outer count followed by that
	 * many read_V_US records.
	 */
	public synchronized Vector read_VV_US() throws IOException, EOFException {
		short size = readShort();
		Vector v = new Vector();
		for(int i=0; i < size; ++i) {
			short [] arr =  read_V_US();
			v.addElement(arr);
		}
		return v;
	}
	public synchronized String [] read_V_STR() throws IOException, EOFException {
		short size = readShort();
		String []  arr = new String [size];
		for(int i=0; i < size; ++i) {
			arr[i] =  readString();
		}
		return arr;
	}
	public synchronized Vector read_VV_STR() throws IOException, EOFException {
		short size = readShort();
		Vector v = new Vector();
		for(int i=0; i < size; ++i)
		{
			String  [] arr =  read_V_STR();
			v.addElement(arr);
		}
		return v;
	}
	public synchronized IHash read_MAP_US_S() throws IOException, EOFException  {
		IHash hash = new IHash();
		read_MAP_US_S(hash);
		return hash;
	}
	/**
	 * Each entry is a short key, wrapped in Int, followed by a length-prefixed string; the map
	 * readers below share this count-then-pairs layout with other key and value types.
	 */
	public synchronized void read_MAP_US_S(Dictionary hash) throws IOException, EOFException {
		short size = readShort();
		for(int i=0; i < size; ++i) {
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
		for(int i=0; i < size; ++i) {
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
	public synchronized void read_MAP_S_US(Dictionary hash) throws IOException, EOFException {
		short size = readShort();
		for(int i=0; i < size; ++i) {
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
	 * Hashtable.put replaces, so a repeated key keeps only its last string.
	 */
	public synchronized void read_MAP_STR(Dictionary hash) throws IOException, EOFException {
		short size = readShort();
		for(int i=0; i < size; ++i) {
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
	public synchronized void read_MAP_US_VSTR(Dictionary hash) throws IOException, EOFException {
		short size = readShort();
		for(int i=0; i < size; ++i) {
			short key = readShort();
			String  [] val = read_V_STR();
			hash.put(new Int(key), val);
		}
	}
	
	public synchronized IHash read_MAP_UL_S() throws IOException, EOFException {
		IHash hash = new IHash();
		read_MAP_UL_S(hash);
		return hash;
	}
	public synchronized void read_MAP_UL_S(Dictionary hash) throws IOException, EOFException {
		short size = readShort();
		for(int i=0; i < size; ++i) {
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
		for(int i=0; i < size; ++i) {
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
		for(int i=0; i < size; ++i) {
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
		for(int i=0; i < size; ++i) {
			int key = readInt();
			String  [] val = read_V_STR();
			hash.put(new Int(key), val);
		}
	}
	/**
	 * Reuses the map reader, so the wire layout is identical and only the target collection
	 * differs.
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
	/**
	 * Reports values from the EOS header, not from the BSW message header.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("InputBswEvent[");
		buff.append(" facility = " + getFacility()); buff.append(',');
		buff.append(" sid = " + getSid()); buff.append(',');
		buff.append(" method = " + getMethod()); buff.append(']');
		return buff.toString();
	}
}
