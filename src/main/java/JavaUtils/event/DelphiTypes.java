/*
 * One-byte tags written before each value in the stream. DelphiWriter emits them, and DelphiReader
 * and DelphiHelper switch on them. vaNull also closes a list that vaList opened.
 */
package JavaUtils.event;

public interface DelphiTypes {

    public static final byte vaNull			 = 0;
    public static final byte vaList			 = 1;
    public static final byte vaInt8			 = 2;
    public static final byte vaInt16		     = 3;
    public static final byte vaInt32		     = 4;
    public static final byte vaExtended		     = 5;
    public static final byte vaString		     = 6;
    public static final byte vaIdent		     = 7;
    public static final byte vaFalse		     = 8;
    /**
     * Booleans have no payload; the tag alone is the value.
     */
    public static final byte vaTrue			 = 9;
    public static final byte vaBinary		     = 10;
    public static final byte vaSet			 = 11;
    public static final byte vaLString		     = 12;
    public static final byte vaNil			 = 13;
    public static final byte vaCollection	     = 14;

}
