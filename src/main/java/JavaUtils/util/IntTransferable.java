/*
 * Carries a single Integer through AWT data transfer, such as a clipboard, under one custom
 * flavor, and logs when it loses clipboard ownership.
 */
package JavaUtils.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class IntTransferable
        implements Transferable, ClipboardOwner {
    /**
     * DataFlavor with Integer as its representation class; the second argument is its
     * human-readable name.
     */
    public static final DataFlavor INT_FLAVOR =
            new DataFlavor(Integer.class, "INT_FLAVOR");
    public static final DataFlavor flavors[] = {INT_FLAVOR};

    private Integer val;

    public IntTransferable(int _val) {
        val = new Integer(_val);
    }

    public synchronized DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /**
     * Compares the requested flavor with each entry of flavors using equals.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < flavors.length; i++) {
            if (flavor.equals(flavors[i])) // Use .equals rather than ==
            {
                return true;
            }
        }

        return false;
    }

    public synchronized Object getTransferData(DataFlavor flavor)
            throws IOException, UnsupportedFlavorException {
        // Any other flavor throws UnsupportedFlavorException, as Transferable requires.
        if (flavor.equals(INT_FLAVOR)) {
            return val;
        }

        throw new UnsupportedFlavorException(flavor);
    }

    public String toString() {
        return "IntTransferable: " + val;
    }

    /**
     * Only prints the clipboard name and the contents; the held value stays as it is.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        System.out.println("IntTransferable lost ownership of " + clipboard.getName());
        System.out.println("data: " + contents);
    }
}
