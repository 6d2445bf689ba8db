package JavaUtils.util;

import java.io.Serializable;
import java.util.Enumeration;

/*
 * <b>BinarySearchTree of BinarySearchTree(s)</b>
 * <p>
 * Class BSTBST is a BinarySearchTree where the keys are nested.
 * <p>
 * This class implements a binary search tree to map each key to
 * another binary search tree sorted by subkey which maps to the corresponding value.
 * For example, if a key is a direction, the inner tree can contain objects
 * sorted by distance from origin.
 */
 //Note:  A key must implement a reasonable equals().
 public class BSTBST extends BinarySearchTree implements Serializable  {

  
//protect BinarySearchTree interface
   public synchronized Object put(Object key, Object val) { 
     // Only BinarySearchTree values are accepted, so every nested method below can cast what the
     // outer tree returns.
     if (val instanceof BinarySearchTree) {
     return super.put(key, val);
	}
     else {
        throw new IllegalArgumentException("Cannot insert non BinarySearchTree into BSTBST");
	}
    }
    /**
     * 
     *  Inserts a new <b>skey</b>, value into the inner table of <b>key</b>.
     *  @param key ( key of the inner table )
     *  @param skey ( subkey within the inner table )
     *  @param val ( value )
     */
    public synchronized Object put(Object key, Object skey, Object val) {
	// If any of the three is null, the problem is reported through Util.PEx and null is returned
	// with the table unchanged.
	if (key == null || skey == null || val == null) {
	   Util.PEx("BSTBST put problem: "+" key="+key+"+  skey="+ skey+"  val="+val+"");
	   return null;
	} 
	 // An existing inner tree is reused. A new one uses the default of no multiple keys, so
	 // putting the same subkey again replaces its value.
	 BinarySearchTree inBST = (BinarySearchTree) super.get(key);
	 if (inBST==null) {inBST=new BinarySearchTree();}
         inBST.put(skey, val);
	 // The outer node is deleted and reinserted with the same inner tree. The return value is the
	 // inner tree stored before (or null), not the old value of skey.
	 return super.put(key,inBST);
       }  // PUBLIC INT VERSIONS:

    public synchronized Object put(int k, Object sk, Object o) { 
      // The int is wrapped in Int so it compares with keys stored by the other int versions.
      return put(new Int(k), sk, o);
     }
    public synchronized Object put(int k, int sk, Object o) { 
      return put(new Int(k), new Int(sk), o);
     }
  /**
    *   Removes the value corresponding to key and subkey from this table.
    *   @param key
    *   @param skey
    */
  public synchronized Object  removeFromHash(Object key, Object skey) {
     	    // Only the subkey is removed. The outer key stays, even when its inner tree becomes
     	    // empty.
     	    BinarySearchTree bst=(BinarySearchTree) super.get(key);
	    if (bst==null) return null;
	    return bst.remove(skey);
   
    }
  // PUBLIC INT VERS:
   public synchronized Object  removeFromHash(int key, Object skey) {
     return removeFromHash(new Int(key), skey);
   }   
   public synchronized Object  removeFromHash(int key, int skey) {
     return removeFromHash(new Int(key), new Int(skey));
   }       
  /**
     *  Get inner Binary Search Tree associated with a key.
     *@return inner search tree to simplify look for subkeys and their data.
  */
  public synchronized BinarySearchTree getInnerTable(Object key) {
   // This returns the stored tree itself, so changes made through it change this table.
   return (BinarySearchTree)super.get(key);
  }
   public synchronized BinarySearchTree getInnerTable(int key) {
   return (BinarySearchTree)super.get(new Int(key));
  }
  /**
    *   Get the subkeys of the inner table for a key.
    *   @return an enumeration of subkeys, or null if the key is absent  **/
  public synchronized Enumeration subkeys(Object mkey){
        // Returns null rather than an empty enumeration when mkey is absent.
        BinarySearchTree ibst=getInnerTable(mkey);
	       if (ibst!= null) {
		 return ibst.keys();
	       } else
		 return null;
	   }    
	   /**
	    * Answer whether the key pair is in table or not.
	    */
	 public synchronized boolean containsKeys(Object mkey, Object s_key){
	     BinarySearchTree ibst=getInnerTable(mkey);
	       if (ibst!= null) {
		   // look at corresponding BST table
		     return ibst.containsKey(s_key);
	      
	       } else
	         return false;
	   }    
	   /**
	    * Returns the data associated with
	    * the key and subkey.
	    *
	    * @return the value to which the key and subkey are mapped;
	    * null if the keys are not mapped to any value.
	    */
	  public synchronized Object get(Object mkey, Object skey){
	     BinarySearchTree ibst=getInnerTable(mkey);
	       if (ibst!= null) {
		   // look at corresponding BST table
		   return ibst.get(skey);
	       } else
	         return null;
	   }  // PUBLIC INT VERSIONS:  
	    public synchronized Object get(int mkey, Object skey){
	     return get(new Int(mkey),skey);
	   }  
	    public synchronized Object get(int mkey, int skey){
	     return get(new Int(mkey), new Int(skey));
	   } 
    /**
     * For an absent key, get returns null and this throws NullPointerException.
     */
    public String toString(Object key) {  
      return get(key).toString();      
    }
    public String toString(int k) {  
      return get(k).toString();      
    }

   //  pub int
   public synchronized Object  remove(int k) {
     // Removes the whole inner tree for k.
     return remove(new Int(k));
   }
  // pub int
   public synchronized Object  get(int k) {
     return get(new Int(k));
   }

     /**
      * keys() and elements() walk the same in-order sequence, so each outer key is printed with
      * its own inner tree.
      */
     public synchronized String toString() // printed in key order
      {
	final int max = size() - 1;
	final StringBuffer buf = new StringBuffer();
	final Enumeration k = keys();
	final Enumeration e = elements();
	for (int i = 0; i <= max; i++) {
	final Object ko = k.nextElement();
	final Object vo =  e.nextElement();
	buf.append( "[" + ko + "]\n" );
	buf.append(vo);
	}
	return (buf.toString());
    }


}   //  class  BSTBST
