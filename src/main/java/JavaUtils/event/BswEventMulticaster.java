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
     * Hides AWTEventMulticaster.addInternal, so that a chain is built of BswEventMulticasters.
     */
    protected static EventListener addInternal(EventListener a, EventListener b) {
        if (a == null) return b;
        if (b == null) return a;
        return new BswEventMulticaster(a, b);
    }

    /**
     * Rebuilds the chain without oldl through addInternal above.
     */
    protected EventListener remove(EventListener oldl) {
        if (oldl == a) return b;
        if (oldl == b) return a;
        EventListener a2 = removeInternal(a, oldl);
        EventListener b2 = removeInternal(b, oldl);
        if (a2 == a && b2 == b) return this;
        return addInternal(a2, b2);
    }


    /**
     * Delivers to a, then to b. An exception thrown by a stops delivery to b.
     */
    public void eventArrived( BswEvent e ) {
       ((BswListener)a).eventArrived(e);
       ((BswListener)b).eventArrived(e);
    }

}
