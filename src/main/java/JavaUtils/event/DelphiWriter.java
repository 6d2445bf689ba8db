/*
 * Static encoders that write a DelphiTypes tag and then the value into an OutputBswEvent, in the
 * layout DelphiReader decodes. Each method passes any IOException from the event straight to the
 * caller.
 */
package JavaUtils.event;

import java.io.IOException;

public class DelphiWriter implements DelphiTypes {
/** This implements static helper methods that can write Delphi types
 * into the binary stream. It will be more comfortable to use for all
 * classes that implements BswSerializable interface.
 */

    private static void WriteValue( OutputBswEvent out, byte val ) throws IOException {
        try {
            out.write( val );
        } catch( IOException e ){
            throw e;
        }
    }

    /**
     * No payload follows the tag; DelphiReader.ReadBoolean treats any tag other than vaTrue as
     * false.
     */
    public static void WriteBoolean( OutputBswEvent out, boolean b ) throws IOException {
        try {
            if( b ){
            	WriteValue( out, vaTrue );
            } else {
            		WriteValue( out, vaFalse );
            }     	
        } catch( IOException e ){
            throw e;
        }
    }

    /**
     * Picks the narrowest tag that holds the value: 100 gets vaInt8, 1000 gets vaInt16 and 70000
     * gets vaInt32. Each tag is followed by the value cast to the matching width.
     */
    public static void WriteInteger( OutputBswEvent out, int i ) throws IOException {
        try {
            if( i >= Byte.MIN_VALUE && i <= Byte.MAX_VALUE ){   
                WriteValue( out, vaInt8 );
                out.write( (byte) i );
            } else if( i >= Short.MIN_VALUE && i <= Short.MAX_VALUE ) {   
                WriteValue( out, vaInt16 );
                out.write( (short) i );
            } else {
                WriteValue( out, vaInt32 );
                out.write( i );
            }
        } catch( IOException e ){
            throw e;
        }
    }

    public static void WriteString( OutputBswEvent out, String str ) throws IOException {
        try {
            // Up to 255 characters fit a one-byte length after vaString; longer strings switch to
            // vaLString with an int length.
            if( (str.length()) <= 255 ) {
                WriteValue( out, vaString );
                // A length of 200 is stored as byte -56, and readers add 256 to get 200 back.
                out.write( (byte)str.length() ); // string length byte !
                out.writeBytes( str ); // string itself !
            } else {
                WriteValue( out, vaLString );
                out.write( str.length() ); // string length int !
                out.writeBytes( str ); // string itself !
            }
        } catch( IOException e ){
            throw e;
        }
    }

    /**
     * Same layout as the String version, with the array length as the byte count.
     */
    public static void WriteString( OutputBswEvent out, byte[] str ) throws IOException {
        try {
            if( (str.length) <= 255 ) {
                WriteValue( out, vaString );
                out.write( (byte)str.length ); // string length byte !
                out.writeBytes( str ); // string itself !
            } else {
                WriteValue( out, vaLString );
                out.write( str.length ); // string length int !
                out.writeBytes( str ); // string itself !
            }
        } catch( IOException e ){
            throw e;
        }
    }
    
    /**
     * Items are written between WriteListBegin and WriteListEnd; the closing vaNull is what
     * DelphiReader.EndOfList looks for.
     */
    public static void WriteListBegin( OutputBswEvent out ) throws IOException {
        try {
            WriteValue( out, vaList );
        } catch( IOException e ){
            throw e;
        }
    }

    public static void WriteListEnd( OutputBswEvent out ) throws IOException {
        try {
            WriteValue( out, vaNull );
        } catch( IOException e ){
            throw e;
        }
    }

}
