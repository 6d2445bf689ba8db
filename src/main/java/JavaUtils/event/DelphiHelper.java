/*
 * Lenient decoding of a stream in which each value follows a one-byte DelphiTypes tag. Unlike
 * DelphiReader, these methods swallow read errors and return markers such as -1 or "? eof ?"
 * instead of throwing. printStream walks the stream tag by tag and decodes values through
 * ReadInteger and ReadString, while printSeqStream dumps the raw bytes.
 */
package JavaUtils.event;

import JavaUtils.util.Util;

import java.io.EOFException;
import java.io.IOException;

public class DelphiHelper implements DelphiTypes {

    public static String getTypeName( byte type ){
        String tnam;
        switch( type ){
            case vaNull: tnam = "vaNull"; break;
            case vaList: tnam = "vaList"; break;
            case vaInt8: tnam = "vaInt8"; break;
            case vaInt16: tnam = "vaInt16"; break;
            case vaInt32: tnam = "vaInt32"; break;
            case vaExtended: tnam = "vaExtended"; break;
            case vaString: tnam = "vaString"; break;
            case vaIdent: tnam = "vaIdent"; break;
            case vaFalse: tnam = "vaFalse"; break;
            case vaTrue: tnam = "vaTrue"; break;
            case vaBinary: tnam = "vaBinary"; break;
            case vaSet: tnam = "vaSet"; break;
            case vaLString: tnam = "vaLString "; break; // attantion handle it !
            case vaNil: tnam = "vaNil"; break;
            case vaCollection: tnam = "vaCollection"; break;

            default:
                // An unknown tag prints both as a character and as a signed number, so a stray
                // text byte stands out.
                tnam = "Unknown Type: "+((char)type)+"  "+type;
        }
        return tnam;
    }


    /**
     * The caller has already read the tag; this reads only the payload. Any other tag, EOF or I/O
     * error gives -1, which cannot be told apart from a stored -1.
     */
    public static int ReadInteger( InputBswEvent in, byte type ){
        try {
            switch( type ){
                case vaInt8:  return in.readByte();
                case vaInt16: return in.readShort();
                case vaInt32: return in.readInt();
                default:
                    Util.P( "Unexpected value - not integer type: " + type );
            }
        } catch( EOFException eof ){
        } catch( IOException e ){}
        return -1;
    }

    /**
     * The tag is already read. vaString has a one-byte length and vaLString an int length; each
     * byte after that becomes one char from 0 to 255.
     */
    public static String ReadString( InputBswEvent in, byte type ){
        StringBuffer buff;
        int len;

        try {
            switch( type ){
                case vaString:
                    buff = new StringBuffer();
                len  = in.readByte(); // read string length ...
                // For example, a length byte of 0xC8 reads as -56 and becomes 200.
                if( len < 0 ) len += 256; // make the byte being unsigned !
                for( int i=0; i < len; i++ ){
                    buff.append( (char) (in.readByte() & 0xff) );
                }
                return buff.toString();

                case vaLString:
                    buff = new StringBuffer();
                len  = in.readInt(); // read string length ...
                for( int i=0; i < len; i++ ){
                    buff.append( (char) (in.readByte() & 0xff) );
                }
                return buff.toString();

                default:
                    Util.P( "Unexpected value - not string type: " + type );
            }
        } catch( EOFException eof ){
            return "? eof ?";
        } catch( IOException e ){ return "? io ?"; }
        return "?";
    }

    /**
     * Only integer and string tags have their payload decoded. For any other tag a bare line is
     * printed, and the bytes after it are read as the next tag.
     */
    public static void printStream( InputBswEvent in ){
        byte type;
        try {
            for(;;){
                type = in.readByte();
                Util.p( getTypeName( type ) + ": " );
                switch( type ){
                    case vaInt8:
                    case vaInt16:
                    case vaInt32:
                        Util.P( ""+ReadInteger( in, type) ); break;
                    case vaString:
                    case vaLString:
                        Util.P(ReadString(in, type)); break;
                    default:
                        Util.P();
                }
            }
        } catch( EOFException eof ){
            // The loop has no other exit, so running out of bytes is how a full dump ends.
            Util.P("EOF");
        } catch( IOException e ){ Util.P("IO"); }
    }

    /**
     * Prints each remaining byte with its index, as a char, as a signed value and as that value
     * plus 256. A byte 0xC8 shows -56 and 200, while a non-negative byte shows a value above 255.
     * Any exception ends the dump silently.
     */
    public static void printSeqStream( InputBswEvent in ){
        int type;
        int cont = 0;
        try {
            for(;;){
                type = in.readByte();
                char ch = (char)type;
                Util.P(""+cont+")  "+ch+" = "+type+" = "+(type+256)+"" );
                cont++;
            }
        } catch( Exception e ){  }
    }
}
