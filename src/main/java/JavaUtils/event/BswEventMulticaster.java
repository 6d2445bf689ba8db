package JavaUtils.event;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

/**
 * An AWTEventMulticaster chain for BswListener, so one field can hold any number of listeners.
 */
public class BswEventMulticaster extends AWTEventMulticaster
                                   implements BswListener {
   /** A class used to implement event multicasting for the
    *  BswListener interface.
    */
    protected BswEventMulticaster(EventListener a, EventListener b) {
        super(a,b);
    }

    /**
     * addInternal returns the other argument when one side is null. The result is then a plain
     * listener, not a multicaster.
     */
    public static BswListener add(BswListener a, BswListener b) {
        return (BswListener) addInternal(a, b);
    }

    public static BswListener remove(BswListener l, BswListener oldl) {
        return (BswListener) removeInternal(l, oldl);
    }


    /**
     * Delivers to a, then to b. An exception thrown by a stops delivery to b.
     */
    public void eventArrived( BswEvent e ) {
       ((BswListener)a).eventArrived(e);
       ((BswListener)b).eventArrived(e);
    }

}
