package JavaUtils.util;

 public class BswUtil
   {
    
    
  /*
Used to create and extract fields from operationCode
	facility    - functional group service belongs
	sid         - service id
	method_no   - identifies method for efficient dispatch at process time
	sender_is_proxy      - indicates whether or not the sender is a proxy
  */

  //  facilities need to be mapped so they
  //  are a continuous group;  10 bits for facility allows
  //  up to 1023
  public static int makeOpcode(int facility, int sid, byte method_no, 
			       boolean sender_is_proxy) {
    
    // Layout: facility in bits 22-31, sid in 8-21, sender_is_proxy in bit 7, method_no in 0-6.
    // Only method_no is masked, so a sid above 0x3FFF spills into the facility bits. Example:
    // facility 1, sid 2, method 3, proxy true gives 0x00400283.
    return (
	    (facility << 22) | // bits 22-31
	    (sid << 8) |        // bits 8-21
	    (method_no & 0x7F) | // bits 0-6
	    ( sender_is_proxy ? 0x80 : 0x00 )   // sender_is_proxy bit
	   );
  }

  public static int  BswSidFromOpcode(int opcode) {
    // Keeps bits 8-31 (facility and sid), the same shape BswMakeServiceID builds. Example:
    // 0x00400283 gives 0x00400200.
    return (opcode & ~0x000000FF);  // zero out low 8 bits
  }

 public static int  BswSidFromServiceID(int service_id) {
      // >> binds tighter than &, so the value is shifted first and then masked to 14 bits.
      return (service_id >> 8 & 0x00003FFF);  // bits 8-21
  }

  public static int  BswFacilityFromServiceID(int service_id) {
      // A facility of 512 or more sets bit 31, and >> then sign-extends. The 0x3FF mask removes
      // those extra bits.
      return service_id >> 22 & 0x000003FF; // bits 22-31
  }


 public static int  BswMakeServiceID(int facility, int sid) {
     return facility << 22  |    // bits 22-31
      (sid << 8);     // bits 8-21
  }


  public static byte  BswMethodFromOpcode(int opcode) {
    // Seven bits always fit 0..127, so the byte is never negative.
    return (byte)(opcode & 0x0000007F);  // get low 7 bits
  } //  BswMethodFromOpcode

  public static boolean  BswIsSenderProxy(int opcode) {
    return (opcode & 0x00000080) != 0;  // get sender_is_proxy bit (bit 7)
  }

 }
