/*
 * Wraps a received InputBswEvent in an AWT event so it can reach BswListener objects. The id tells
 * an incoming service event (BSW_EVENT) apart from a disconnect (DISCONNECT_EVENT).
 */
package JavaUtils.event;

import java.awt.AWTEvent;

public class BswEvent extends AWTEvent {

   InputBswEvent event;

   public static final int BSW_EVENT       = 12345670;
   public static final int DISCONNECT_EVENT= 12345671;

   public BswEvent(Object source, int id, InputBswEvent event ){
      super(source, id);
      this.event = event;
   }

   public InputBswEvent getInputEvent(){
       return event;
   }

   public int getID(){ return id; }

   public String toString(){
       return "[ BswEvent: " + event.getHeader()+ "  len=" + event.bin.available() + "  method_no=" + event.getMethod()+" ]";
   }
}
