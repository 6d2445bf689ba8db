/*
 * Builds an outgoing event as a byte buffer: an EosEventHeader kept aside, plus a body that
 * usually starts with an 8-byte message header and then the values added by the write methods. The
 * scalar, string and byte writers check the running buffer size against MAX_EVENT_DATA_LEN first
 * and throw IOException if the value would go past it. Most composite values are written as a
 * short count and then their elements through the same overloads, so nested collections recurse
 * through write(Object, boolean). toByteArray joins header and body at the end, and every writer
 * synchronizes on the event, so nested calls re-enter the same lock.
 */
package JavaUtils.event;

import JavaUtils.util.BinarySearchTree;
import JavaUtils.util.BswUtil;
import JavaUtils.util.Int;
import JavaUtils.util.MultiHash;
import JavaUtils.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OutputBswEvent implements ODefs{

    /**
     * Holds the body bytes; its size() is both the write offset and the figure used for every
     * limit check.
     */
    ByteArrayOutputStream bout;
    DataOutputStream out;
    EosEventHeader eosHeader;
    /**
     * Written into the message header and also used to build the opcode in the first constructor.
     */
    byte method_no;


	/**
	 * Builds the opcode from facility, sid and method number, then writes the message header as
	 * the first 8 bytes of the body.
	 */
	public OutputBswEvent(int facility,int sid,byte methodNo,int destQID,int destInfo,int repQID,int repInfo){
		method_no = methodNo;
		eosHeader = new EosEventHeader(BswUtil.makeOpcode(facility, sid, method_no, true),
									   destQID,destInfo,repQID,repInfo);
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
		writeBswMsgHeader();
	}

    public OutputBswEvent(int opCode,int destQID,int destInfo,int repQID,int repInfo){
		this(opCode,destQID,destInfo,repQID,repInfo,false);
	}

	/**
	 * With isEOS true no message header is written, so the body holds only the values written
	 * later.
	 */
	public OutputBswEvent(int opCode,int destQID,int destInfo,int repQID,int repInfo,boolean isEOS){
		method_no = BswUtil.BswMethodFromOpcode(opCode);
		eosHeader = new EosEventHeader(opCode,destQID,destInfo,repQID,repInfo);
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
		if (!isEOS){
			writeBswMsgHeader();
		}
	}

	/**
	 * Writes no message header and leaves destInfo and repInfo at 0.
	 */
	public OutputBswEvent(int opCode,int destQID,int repQID){
		method_no = BswUtil.BswMethodFromOpcode(opCode);
		eosHeader = new EosEventHeader(opCode,destQID, 0, repQID,0);
		bout = new ByteArrayOutputStream();
		out = new DataOutputStream(bout);
	}

	public String toString(){
		return "OutputBswEvent["+
			   "Fac="+eosHeader.getFacility()+
			   " sid="+eosHeader.getSid()+
			   " method="+eosHeader.getMethod()+"]";
	}
	/**
	 * The header is int 0, the method byte, version 1 and a short 0, giving 4+1+1+2 = 8 bytes; the
	 * int stays 0 in the buffer and the real length goes to the EOS header in toByteArray.
	 */
	private synchronized void writeBswMsgHeader(){
		int len = 0;
		short pad = 0;
		byte ver = 1;

		try{
			out.writeInt(len);
			out.writeByte(method_no);
			out.writeByte(ver);
			out.writeShort(pad);
		}catch(Exception e){
			// A failure is only logged, so the constructor still returns an event.
			Util.PEx("Cannot write msg header: "+e);
		}

	}

	public EosEventHeader getHeader(){
		return eosHeader;
	}

    public synchronized void write(String str) throws IOException{
		try{

			// The 2 covers the short length prefix; for example "abc" takes 2 + 3 = 5 bytes.
			if (bout.size() + str.length() + 2 > MAX_EVENT_DATA_LEN){
				throw new IOException("Cannot write to BswEvent: buffer is in it's maximum size");
			}
			short len = (short)str.length();
			write(len);
			// writeBytes keeps only the low byte of each char, one byte per character.
			out.writeBytes(str);
		}catch(IOException e){
			throw e;
		}

    }

    public synchronized void write(int i) throws IOException{
		try{
			if (bout.size() + 4 > MAX_EVENT_DATA_LEN){
				throw new IOException("Cannot write to BswEvent: buffer is in it's maximum size");
			}
			// The value goes through Util.swapBytes before DataOutputStream writes it big-endian,
			// unlike the message header, which is written without it.
			out.writeInt(Util.swapBytes(i));
		}catch(IOException e){
			throw e;
		}
	}

    public synchronized void write(short s) throws IOException{
		try{
			if (bout.size() + 2 > MAX_EVENT_DATA_LEN){
				throw new IOException("Buffer is too long");
			}
			out.writeShort(Util.swapBytes(s));
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(long l) throws IOException{
		try{
			if (bout.size() + 8 > MAX_EVENT_DATA_LEN){
				throw new IOException("Buffer is too long");
			}
			out.writeLong(Util.swapBytes(l));
		}catch(IOException e){
			throw e;
		}

    }

    public synchronized void write(char c) throws IOException{
		try{
			if (bout.size() + 2 > MAX_EVENT_DATA_LEN){
				throw new IOException("Buffer is too long");
			}
			out.writeByte(c);
		}catch(IOException e){
			throw e;
		}
	}

    public synchronized void write(byte b) throws IOException{
		try{
			if (bout.size() + 1 > MAX_EVENT_DATA_LEN){
				throw new IOException("Cannot write to BswEvent: buffer is in it's maximum size: "+(bout.size()+1));
			}
			out.writeByte(b);
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(boolean b) throws IOException{
		try{
			if (bout.size() + 1 > MAX_EVENT_DATA_LEN){
				throw new IOException("Cannot write to BswEvent: buffer is in it's maximum size: "+(bout.size()+1));
			}
			// A boolean is stored as one byte, 1 or 0.
			if (b){
				out.writeByte(1);
			}else{
				out.writeByte(0);
			}
		}catch(IOException e){
			throw e;
		}
    }

    /**
     * The object writes its own fields back into this event, so those writes do the limit checks.
     */
    public synchronized void write(BswSerializable obj) throws IOException{
		try{
			obj.SerializeTo(this);
		}catch(IOException e){
			throw e;
		}
    }

    /**
     * IntAsShort chooses 2 or 4 bytes per element after the short count; values that do not fit
     * lose their high bits in the short cast.
     */
    public synchronized void write(int[] arr, boolean IntAsShort) throws IOException{
		try{
			short size = (short)arr.length;
			write(size);
			for(int i = 0;i<size;i++){
				if (IntAsShort){
					write((short)arr[i]);
				}else{
					write(arr[i]);
				}
			}
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(String[] arr) throws IOException{
		try{
			short size = (short)arr.length;
			write(size);
			for(int i = 0;i<size;i++){
				write(arr[i]);
			}
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(Vector vect, boolean IntAsShort) throws IOException{
		try{
			short size = (short)vect.size();
			write(size);
			for(int i = 0;i<size;i++){
				write(vect.elementAt(i), IntAsShort);
			}
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(Hashtable hash, boolean IntAsShort) throws IOException{
		try{
			write(hash, IntAsShort, IntAsShort);
		}catch(IOException e){
			throw e;
		}
    }

    /**
     * Writes the count, then each key followed by its value, in the order hash.keys() gives.
     */
    public synchronized void write(Hashtable hash, boolean keyIntAsShort, boolean valIntAsShort) throws IOException{
		try{
			short size = (short)hash.size();
			write(size);
			Enumeration enumeration = hash.keys();
			while(enumeration.hasMoreElements()){
				Object key = enumeration.nextElement();
				Object val = hash.get(key);
				write(key, keyIntAsShort);
				write(val, valIntAsShort);
			}
		}catch(IOException e){
			throw e;
		}
    }

    /**
     * Keys and elements are read from two separate enumerations that are stepped in parallel, so
     * pairs match only if both follow the same order.
     */
    public synchronized void write(BinarySearchTree hash, boolean IntAsShort) throws IOException{
		try{
			short size = (short)hash.size();
			write(size);
			Enumeration enumeration = hash.keys();
			Enumeration values = hash.elements();
			while(enumeration.hasMoreElements()){
				Object key = enumeration.nextElement();
				Object val = values.nextElement();
				write(key, IntAsShort);
				write(val, IntAsShort);
			}
		}catch(IOException e){
			throw e;
		}
    }

    /**
     * The count is the total number of values over all keys, and each value is written after its
     * own copy of the key; for example key A with values [1,2] gives count 2, then A,1,A,2.
     */
    public synchronized void write(MultiHash hash, boolean IntAsShort) throws IOException{
		try{
			short size = 0;
			for(Enumeration e = hash.elements(); e.hasMoreElements();) size += ((Vector)e.nextElement()).size();
			write(size);
			Enumeration enumeration = hash.keys();
			while(enumeration.hasMoreElements()){
				Object key = enumeration.nextElement();
				Vector vect = hash.getV(key);
				Enumeration v_enum = vect.elements();
				while (v_enum.hasMoreElements()){
					Object val = v_enum.nextElement();
					write(key, IntAsShort);
					write(val, IntAsShort);
				}
			}
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(Int i, boolean IntAsShort) throws IOException{
		try{
			if (IntAsShort){
				write((short)i.getValue());
			}else{
				write(i.getValue());
			}
		}catch(IOException e){
			throw e;
		}
    }


	/**
	 * Writes the elements with no count before them, so the reader has to know how many there are.
	 */
	public synchronized void write(Int[] arr, boolean IntAsShort) throws IOException{
		try{
			for(int i = 0;i<arr.length;i++){
				write(arr[i], IntAsShort);
			}
		}catch(IOException e){
			throw e;
		}
	}

   	/**
   	 * Writes no count, and each element is written with IntAsShort set to true.
   	 */
   	public synchronized void write(Object[] o) throws IOException{
		try{
			for(int i = 0;i<o.length;i++){
				write(o[i], true);
			}
		}catch(IOException e){
			throw e;
		}
	}

    /**
     * The first matching branch wins, so the order of the tests decides how a value that matches
     * more than one type is encoded; anything unmatched is written as its toString() with a length
     * prefix.
     */
    public synchronized void write(Object o, boolean IntAsShort) throws IOException{
		try{
			 if( o instanceof String){
				write( (String) o);
			}else if( o instanceof Int){
				write( (Int) o, IntAsShort);
			}else if( o instanceof BswSerializable){
				write( (BswSerializable) o);
			}else if( o instanceof MultiHash){
				write( (MultiHash) o, IntAsShort);
			}else if( o instanceof BinarySearchTree){
				write( (BinarySearchTree) o, IntAsShort);
			}else if( o instanceof Hashtable){
				write( (Hashtable) o, IntAsShort);
			}else if( o instanceof Vector){
				write( (Vector) o, IntAsShort);
			}else if( o instanceof int[]){
				write( (int[]) o, IntAsShort);
			}else if( o instanceof String[]){
				write( (String[]) o);
			}else if( o instanceof Int[]){
				write( (Int[]) o, IntAsShort);
			}else if( o instanceof Object[]){
				write( (Object[]) o);
			}else	{
				write( o.toString() );
			}
        }catch(IOException e){
			throw e;
		}
    }

    public synchronized void write(Object o) throws IOException{
		try{
			write(o,true);
		}catch(IOException e){
			throw e;
		}
	}

    /**
     * Writes the raw bytes with no length prefix.
     */
    public synchronized void writeBytes(String str) throws IOException{
		try{
			if (bout.size() + str.length() + 1 > MAX_EVENT_DATA_LEN){
				throw new IOException("Cannot write to BswEvent: buffer is in it's maximum size");
			}
			out.writeBytes(str);
		}catch(IOException e){
			throw e;
		}
    }

    public synchronized void writeBytes(byte[] str) throws IOException{
		try{
			if (bout.size() + str.length + 1 > MAX_EVENT_DATA_LEN){
				throw new IOException("Cannot write to BswEvent: buffer is in it's maximum size");
			}
			out.write(str);
		}catch(IOException e){
			throw e;
		}
    }

    /**
     * The limit check counts the other event's full size, including its header, though only the
     * bytes after the header are copied.
     */
    public synchronized void attach(OutputBswEvent be) throws IOException{
		try{
			int size = be.bout.size();
			if (bout.size() + size > MAX_EVENT_DATA_LEN){
				throw new IOException("attach - Cannot write to BswEvent: buffer is in it's maximum size");
			}
			byte[] bytes = be.bout.toByteArray();
			// skip the other event's 8-byte message header
			if (size > BSW_MSG_HEADER_SIZE ){
				out.write(bytes,BSW_MSG_HEADER_SIZE,size - BSW_MSG_HEADER_SIZE);
			}
		}catch(IOException e){
			throw e;
		}
    }

	/**
	 * Counts the bytes after the first BSW_MSG_HEADER_SIZE bytes of the buffer.
	 */
	public int getBufferNetoSize(){
		return bout.size() - BSW_MSG_HEADER_SIZE;
	}
	public int getBufferLen(){
		return bout.size();
	}
	public EosEventHeader getEosHeader(){
			return eosHeader;
	}
	public byte[] toByteArray(){
		return toByteArray(true);
	}
	/**
	 * The length given to the EOS header is the full body size, including the message header; with
	 * withEosHeader false only the body is returned.
	 */
	public byte[] toByteArray(boolean withEosHeader){
		short len = (short)bout.size();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);

		try{
			if (withEosHeader){
				o.write(eosHeader.toByteArray(len));
			}
			o.write(bout.toByteArray());
		}catch(Exception e){
			Util.PEx("Cannot make byte array");
			e.printStackTrace(System.out);
		}
		return bo.toByteArray();
	}

}
