/*
 * Event-decoding constants. InputBswEvent implements this interface and uses the length limit,
 * both header sizes and two opcodes to choose how an event is parsed.
 */
package JavaUtils.event;

public interface ODefs {

	public final static int MAX_EVENT_DATA_LEN = 8168;
	public final static short EOS_HEADER_SIZE = 24;
	public final static int BSW_MSG_HEADER_SIZE = 8;

	public final static short     EOS_Q3 = 9;
	public final static int OPCD_BSW_SRV_ADDR_STAT = 370147585;
	public final static int OPCD_BSW_SRV_ADDR_REQ  = 370147329;
	public final static int NRC_STN_NOT_MBD = 1215328514;
	// net level connection test messages
	public final static int NET_CNCT_TEST       = 1215328520;
	public final static int NET_CNCT_TEST_OK    = 1215328521;
	public final static int EOSRC_SUCCESS    = 0;
	
}
