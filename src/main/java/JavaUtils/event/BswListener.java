/*
 * Callback for BswEvent delivery; BswEventMulticaster chains several listeners behind one
 * reference.
 */
package JavaUtils.event;

import java.util.EventListener;

public interface BswListener extends EventListener {
  public void eventArrived( BswEvent e );
}
