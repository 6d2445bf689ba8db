/*
 * First-in, first-out queue on a Vector: push appends at the end, and pop takes index 0 or returns
 * null when empty.
 */
package JavaUtils.util;

import java.util.Vector;

public class Queue extends Vector {
   public void push(Object obj) {
      addElement(obj);
   }
   public synchronized Object pop() {
      if (size() > 0)	{
         Object o = elementAt(0);
         removeElementAt(0);
         return o;
      }
      return null;
   }
   public synchronized void clear() {
      removeAllElements();
   }
}
