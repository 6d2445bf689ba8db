package JavaUtils.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class SerTransferable implements Transferable, ClipboardOwner {

   public static final DataFlavor SER_FLAVOR =  new DataFlavor(Serializable.class, "SER_FLAVOR");

   /** All of the flavors supported
    */
   public static final DataFlavor flavors[] = {    SER_FLAVOR };

   private Serializable val;

   public SerTransferable(Serializable _val) {
      this.val = _val;
   }

   /** Return an _array_ of the DataFlavors we support.
    *  Calls must be synchronized because this can be called
    *  from multiple threads.
    */

   public synchronized DataFlavor[] getTransferDataFlavors() {
      // Returns the shared static array, so a caller that changes it changes it for every
      // instance.
      return flavors;
   }

   /** Does the argument DataFlavor match any that we contain?
    */

   public boolean isDataFlavorSupported(DataFlavor flavor){
      for (int cnt = 0; cnt < flavors.length; cnt++) 	{
         if (flavor.equals(flavors[cnt]))
            return true;
      }
      return false;
   }

   /** Return the DataContents for the requested DataFlavor.
    *  Throws an object of class UnsupportedFlavorException if
    *  we don't know about the requested DataFlavor.
    *  Must be synchronized because this can be called from
    *  multiple threads.
    */

   public synchronized Object getTransferData(DataFlavor flavor)
         throws IOException, UnsupportedFlavorException {
      // Only SER_FLAVOR is served, and the held object itself is returned.
      if (flavor.equals(SER_FLAVOR)) {
         return val;
      } else {
         throw new UnsupportedFlavorException(flavor);
      }
   }

   public String toString()   {
      return "SerTransferable: " + val;
   }

   /* (non-Javadoc)
    * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(
    * java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
    */
   public void lostOwnership(Clipboard clipboard, Transferable contents)   {
      // Only logs. The held value stays in this object.
      System.out.println("SerTransferable lost ownership of " + clipboard.getName());
      System.out.println("data: " + contents);
   }

}
