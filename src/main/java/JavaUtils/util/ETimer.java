/*
 * Runs a repeating timer on its own thread: each cycle it sleeps for the configured milliseconds,
 * then calls OnTimer on every registered listener in registration order, on this thread. Callers
 * start it with start() and end it with stopThread().
 */
package JavaUtils.util;

import java.util.Vector;

public class ETimer extends Thread {
    int miliseconds;
    Vector listeners;
    Object userObj;

    /**
     * volatile so that a stopThread call from another thread is seen by the loop; the loop ends
     * only after the current sleep and listener calls finish.
     */
    volatile boolean running = true;

    public ETimer(int ms) {
        setName("ETimer Thread");
        miliseconds = ms;
        listeners = new Vector();
    }

    public void setCycle(int ms) {
        miliseconds = ms;
    }

    public int getCycle() {
        return miliseconds;
    }

    public void addTimerListener(ETimerListener tl) {
        listeners.addElement(tl);
    }

    public void removeTimerListener(ETimerListener tl) {
        listeners.removeElement(tl);
    }

    public void setUserObject(Object o) {
        userObj = o;
    }

    public Object getUserObject() {
        return userObj;
    }

    public String toString() {
        if (userObj == null) {
            return "ETimer(" + miliseconds + ")";
        } else {
            return "ETimer(" + miliseconds + ") UserObject=" + userObj;
        }
    }

    public void stopThread() {
        running = false;
    }

    public void run() {
        while (running) {
            try {
                // The first callback comes one full cycle after start, and a setCycle change
                // applies from the next sleep.
                sleep(miliseconds);

                // size() is read on each pass, so a listener added during a callback is called in
                // the same round.
                for (int i = 0; i < listeners.size(); i++) {
                    ((ETimerListener) listeners.elementAt(i)).OnTimer(this);
                }
            } catch (Exception leaveUsAlonePlease) {
                Util.P("* ex timer: " + leaveUsAlonePlease);

                leaveUsAlonePlease.printStackTrace(System.out);
                // Any exception from the sleep or from a listener, including an interrupt, ends
                // the timer for good.
                running = false;
            }
        }
    }
}
