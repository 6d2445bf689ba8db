package JavaUtils.event;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Strict reader. Each Read method consumes a type tag and then its payload, and throws IOException
 * when the tag does not fit.
 */
public class DelphiReader implements DelphiTypes {

    public static byte ReadValue( InputBswEvent in ) throws IOException, EOFException {
        try {
            return in.readByte();
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }

    public static boolean ReadBoolean( InputBswEvent in ) throws IOException, EOFException {
        try {
            // Any tag other than vaTrue gives false, including other types. The tag is consumed
            // either way.
            return ReadValue( in ) == vaTrue;
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }


    /**
     * Accepts all three widths whatever the value, and sign-extends to int.
     */
    public static int ReadInteger( InputBswEvent in ) throws IOException, EOFException {
        byte b;
        try {
            b = ReadValue( in );
            switch( b ){
                case vaInt8:  return in.readByte();
                case vaInt16: return in.readShort();
                case vaInt32: return in.readInt();
                default:
                    throw new IOException( "Unexpected value - not integer type: " + b );
            }
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }
    
    /**
     * Each byte becomes one char, 0 to 255, so a byte above 127 gives the Latin-1 letter it stands
     * for.
     */
    public static String ReadString( InputBswEvent in ) throws IOException, EOFException {
        StringBuffer buff;
        int len;

        byte b;
        try {
            b = ReadValue( in );
            switch( b ){
                case vaString:
                    buff = new StringBuffer();
                    len  = in.readByte(); // read string length ...
                    // For example, length byte 0xC8 is read as -56 and becomes 200.
                    if( len < 0 ) len += 256; // make the byte being unsigned !
                    for( int i=0; i < len; i++ ){
                        buff.append( (char) (in.readByte() & 0xff) );
                    }
                    return buff.toString();

                case vaLString:
                    buff = new StringBuffer();
                    // A negative length reads nothing here and gives "".
                    len  = in.readInt(); // read string length ...
                    for( int i=0; i < len; i++ ){
                        buff.append( (char) (in.readByte() & 0xff) );
                    }
                    return buff.toString();

                default:
                    throw new IOException( "Unexpected value - not string type: " + b );
            }
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }

    /**
     * With isUnicode set, this defers to ReadString(in). Otherwise the bytes are decoded with the
     * platform default charset.
     */
    public static String ReadString( InputBswEvent in, boolean isUnicode ) throws IOException, EOFException {
        int len;
        if( isUnicode ) return ReadString( in ); // read char by char
        byte b;
        try {
            b = ReadValue( in );
            switch( b ){
	                case vaString:
	                len  = in.readByte(); // read string length ...
	                if( len < 0 ) len += 256; // make the byte being unsigned !
	                byte[] tmp = new byte[len];
	                for( int i=0; i < len; i++ ){
	                    tmp[i] = in.readByte();
	                }
	                return new String( tmp );
	                
	                case vaLString:
	                len  = in.readInt(); // read string length ...
	                // Unlike the one-argument overload, a negative length is rejected here.
	                if( len < 0 ){
	                    throw new IOException( "Invalid string length: " + len );
	                }
	                ByteArrayOutputStream bo = new ByteArrayOutputStream();
	                for( int i=0; i < len; i++ ){
	                    bo.write( in.readByte() );
	                }
	                return new String( bo.toByteArray() );
                default:
                    throw new IOException( "Unexpected value - not string type: " + b );
            }
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }
    
    /**
     * On a mismatch CheckValue restores the position, so the caller can try a different read.
     */
    public static void ReadListBegin( InputBswEvent in ) throws IOException, EOFException {
        try {
            CheckValue( in, vaList );
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }
    
    /**
     * vaNull is the list terminator written by DelphiWriter.WriteListEnd.
     */
    public static void ReadListEnd( InputBswEvent in ) throws IOException, EOFException {
        try {
        	CheckValue( in, vaNull );
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }

    /** User by import classes to know if the following entry in the stream represents the end of list
     * This peeks at the next byte (value) in the stream - the stream is always reset afterwards !
    */
    public static boolean EndOfList( InputBswEvent in ) throws IOException, EOFException {
        byte next_type;
        try {
        	// mark/read/reset leaves the read position where it was.
        	in.mark();
            next_type = ReadValue(in);
            in.reset();
            if( next_type == vaNull ){
               return true;
            }
            return false;
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }

    /** Read byte into type and check it. This will help to identify end of structure also ! 
     * This will read the next byte (value) in the stream - if it does not match then reset the stream to the origin !
    */
    private static void CheckValue( InputBswEvent in, byte value ) throws IOException, EOFException {
        try {
        	in.mark();
            byte b = ReadValue(in);
            if( b != value){
               in.reset();
               throw new IOException( "CheckValue Unexpected value: " + " got:" + b + "  expected:" + value );
            }
        } catch( EOFException eof ){
            throw eof;
        } catch( IOException e ){ 
            throw e;
        }
    }
}
