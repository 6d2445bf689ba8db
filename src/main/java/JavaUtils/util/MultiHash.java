package JavaUtils.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hashtable with Vector values.
 * One can addToVect multiple objects to a Vector using a given key.
 *
 */
public class MultiHash extends Hashtable implements Serializable
{
   // Overridden method
   public Object put(Object key, Object val) {
      // A null key or value is only reported through Util.PEx; nothing is stored and null is
      // returned.
      if(key==null || val==null) {
         Util.PEx("MultiHash put problem:  key="+key+"  val="+val); // TODO: illegal argument?
         return null;
      }
      // A Vector value replaces the whole list for the key. Any other value is appended to the
      // key's Vector.
      if(val instanceof Vector) {
         return super.put(key, val);
      }
      return addToVect(key, val);
   }

   /**
    * If a Vector with the given (key) does not exist it is created
    * and the element added to it. There may be other values associated with key.
    * Note: an object-value already in the Vector for the same key is not added again.
    */
   protected Object addToVect(Object key, Object val) {
      // Returns null both when a new Vector is created and when val is already present. Returns
      // key only when val is appended to an existing Vector.
      Vector v = (Vector)super.get(key);
      if(v == null) {
         v = new Vector();
         v.addElement(val);
         return super.put(key, v);
      }
      else {
         // Duplicates are found with equals(), so an equal but distinct object is also skipped.
         if(v.contains(val)) return null; // an identical object already exists in the vector
         v.addElement(val);
         return key;
      }
   }

   public boolean removeFromVect(Object key, Object val) {
      Vector v = (Vector)super.get(key);
      if(v == null) return false; // no vector for this key
      return v.removeElement(val);
   }

   public boolean containsObject(Object key, Object val) {
      Vector v = (Vector)super.get(key);
      if(v == null) return false; // no vector for this key
      if(v.contains(val)) return true;
      return false;
   }

   public synchronized Object remove(int k) {
      return super.remove(new Int(k));
   }

   /**
    * An existing Vector is emptied in place, so holders of that Vector see the change, and null is
    * returned. Otherwise a new empty Vector is stored.
    */
   public synchronized Object putEmptyVector(int k) { // clear existing vector or create new one
      if(!clearVect(k))
         return super.put(new Int(k), new Vector());
      else
         return null;
   }
   public boolean clearVect(int key) {
      return clearVect(new Int(key));
   }
   public boolean clearVect(Object key) {
      Vector v = (Vector)super.get(key);
      if(v == null) return false; // no vector for this key
      v.removeAllElements();
      return true;
   }
   public Vector getV(Object key) {
      return (Vector)super.get(key);
   }
   public void printV(Object key) {
      Vector v = getV(key);
      if(v == null) Util.PEx(" null");
      else Util.PEx(v.toString());
   }
   public String toString(Object key) {
      // Throws NullPointerException when the key has no entry.
      return get(key).toString();
   }
   public String toString(int k) {
      return get(k).toString();
   }

   // Convenience methods keyed by int
   public Object put(int k, Object o) {
      return put(new Int(k), o);
   }
   public Object get(int k) {
      return get(new Int(k));
   }
   public Vector getV(int k) {
      return (Vector)get(new Int(k));
   }
   // Get key for first matching value found
   public Object getKey(Object value) {
      // Pairs the nth key with the nth value, so both enumerations must visit entries in the same
      // order. The first match follows hash order, not insertion order.
      Enumeration k = keys();
      Enumeration e = elements();
      for(int i=0; i < size(); i++) {
         Object key = k.nextElement();
         Vector val = (Vector)e.nextElement();
         if(val.contains(value))
            return key;
      }
      return null;
   }

   // TODO: generalise to work with Integer (and Int)
   public int getIntKey(Object value) {
      Object key = getKey(value);
      // Returns -1 when no Vector holds the value or the key is not an Int.
      if(key == null || !(key instanceof Int))
         return -1;
      return ((Int)key).getValue();
   }
   public Object getFirst(Object k) {
      Object o = get(k);
      // Returns null for an absent key and for an empty Vector.
      if(o!=null && ((Vector)o).size()>0) return ((Vector)o).elementAt(0) ;
      return null;
   }
   public Object getFirst(int k) {
      return getFirst(new Int(k));
   }
}
