/*
 * Implements the Dictionary contract on an unbalanced binary search tree of BSTNode entries,
 * ordered by Util.compareObjects and located by equals. By default put replaces an existing entry.
 * With allowMultipleKeys, put adds another node for the same key. keys() and elements() both start
 * at the minimum node and follow successor links, so they visit entries in the same order, which
 * getKey and toString rely on when advancing both together. The int overloads wrap the int in an
 * Int.
 */
package JavaUtils.util;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;

public class BinarySearchTree extends Dictionary implements Serializable
{
  BSTNode rootNode;
  protected int elementCount;
  /**
   * When true, put never replaces an entry, and remove deletes every node with the key.
   */
  protected boolean allowMultipleKeys;

  public BinarySearchTree()
    {
      allowMultipleKeys = false;
    }

  public BinarySearchTree(boolean allowMultipleKeys)
    {
    this.allowMultipleKeys = allowMultipleKeys;
    }

  protected synchronized int compareNodes(BSTNode a, BSTNode b)
    {
      int comp = Util.compareObjects(a.key, b.key);
      if (comp==0)
        comp = Util.compareObjects(a.payload, b.payload);
      return comp;
    }

  

  public void print(PrintStream p)
    {
      if (rootNode != null) // permit empty rootNode
        rootNode.print(p);
    }

  protected synchronized BSTNode search(BSTNode n, Object searchKey)
    {
    if (n==null || searchKey.equals(n.key))
        return n;
      if (Util.compareObjects(searchKey, n.key) < 0) {
        return search(n.left, searchKey);
      } else {
        return search(n.right, searchKey);
      }
    }
  
  protected synchronized void insert(BSTNode n)
    {

      BSTNode y = null;
      BSTNode x = rootNode;
      while (x != null) {
        y = x;

           // Keys that do not compare less go right, so a duplicate key is placed after the equal
           // node it meets.
           if (Util.compareObjects(n.key, x.key) < 0)
          x = y.left;
        else
          x = y.right;
      }
      n.parent = y;
      if (y==null)
        rootNode = n;   // t was empty
      else if (Util.compareObjects(n.key, y.key) < 0)
        y.left = n;
      else
        y.right = n;
      elementCount++;

    }

  protected synchronized BSTNode delete(BSTNode z)
    {

    // y is the node that will be returned, unless it is not
      // equal to z. If equal to z, we remove it.

    BSTNode y;

    // With two children, the successor is unlinked instead, because it has no left child.
    if (z.left==null || z.right==null)
        y = z;
      else
        y = z.successor();

      // BSTNode x is the child of y or null
      // of there are no children.

    BSTNode x;
      if (y.left != null)
        x = y.left;
      else
        x = y.right;

      // If there is a child, we fix the parent
      // node reference.
    if (x != null)
        x.parent = y.parent;

      // If we are deleting y, the parent directs
      // the link to the new node.

    if (y.parent == null)
        rootNode = x;
      else if (y == y.parent.left)
        y.parent.left = x;
      else
        y.parent.right = x;

      // The successor's key and payload move into z, so z keeps its position. The returned node is
      // z itself only when z had at most one child.
      if (y!=z) {
        z.key = y.key;
        z.payload = y.payload;
	
      }
      elementCount--;

      return y;
    }

  protected synchronized BSTNode search(Object key)
    {
      return search(rootNode, key);
    }
  
  public Enumeration elements(Object key)
    {
     
     // Returns null rather than an empty enumeration when the tree is empty or the key is absent.
     // Otherwise BSTEnumerator yields payloads from the found node and stops at the first node
     // with a different key.
     if (rootNode == null)
        return null;
      else {
        BSTNode n = search(rootNode, key);
        if (n != null) {
          return new BSTEnumerator(n,false,key);
        } else {
          return null;
        }
      }
    }
  // PUBLIC INT VERS
  public Enumeration elements(int key)
 {   // elements of multiple keys)
  return  elements( new Int(key) );
  }

  public Enumeration elements()
    {
      if (rootNode == null)
        return new BSTEnumerator(null,false);
      else
        return new BSTEnumerator(rootNode.min(),false);
    }
 public Enumeration keys()
    {
      if (rootNode == null)
        return new BSTEnumerator(null,true);
      else
        return new BSTEnumerator(rootNode.min(),true);
    }
 /**
  * With false, each run of equal keys yields its key once.
  */
 public Enumeration keys(boolean includeMultipleKeys)
    {
      if (rootNode == null)
        return new BSTEnumerator(null,true,includeMultipleKeys);
      else
        return new BSTEnumerator(rootNode.min(),true,includeMultipleKeys);
    }

  public synchronized boolean containsKey(Object key)
    {
      final BSTNode n = search(rootNode, key); // only searches
      return (n!=null);
    }

  // PUBLIC INT VERSION 
    public synchronized boolean containsKey(int k)
    {
      return containsKey (new Int(k));
    }

  /**
   * Matches payloads, not keys, by a linear in-order scan.
   */
  public synchronized boolean contains(Object val)
    {
    Enumeration e = elements();
      for (int i=0; i<size(); i++) {
        final Object v = e.nextElement();
        if (v.equals(val))
          return true;
      }
      return false;
    }

  public synchronized Object getKey(Object value)
    {
    // Both enumerations visit the same nodes in the same order, so each key pairs with its own
    // value. The result is the key of the first equal value in key order.
    Enumeration k = keys();
      Enumeration e = elements();
      for (int i=0; i<size(); i++) {
        final Object key = k.nextElement();
        final Object val = e.nextElement();
        if (val.equals(value))
          return key;
      }
      return null;
    }

 // PUBLIC INT VERSIONS
   public synchronized int getIntKey(Object value){
     Object o= getKey(value);
     // -1 both when no value matches and when the matching key is not an Int.
     if ((o==null) || ( !(o instanceof Int)))
       return -1;
     return ((Int)o).getValue();
   }

   // pub int
   public synchronized Object  get(int k) {
    return get(new Int(k));
   }

   public synchronized Object get(Object key)
    {
      final BSTNode n = search(rootNode, key);
      return (n!=null ? n.payload : null);
    }

  public boolean isEmpty()
    {
    return elementCount == 0;
    }

  public int size()
    {
    return elementCount;
    }

  public synchronized void clear()
    {
    elementCount = 0;
    rootNode = null;
    }

  public synchronized Object remove(Object key)
    {
      final BSTNode n = search(key);
      if (n==null)
         return null;
      final Object r = n.payload;  
      delete(n);
      // Each recursive call removes one more node with this key until search finds none; only the
      // first payload removed is returned.
      if (allowMultipleKeys) {
	remove(key); // clears dup keys
      }
      return r;
    }

  // PUBLIC INT VERSIONS 
 public Object put(int k, int v) { 
    return put( new Int(k), new Int(v) );
  }
 public Object put(int k, Object value)
    {
      if (value == null)
        throw new NullPointerException();
      return put( new Int(k), value );
    }
   
  public synchronized Object put(Object key, Object value)
    {
      if (value == null)
        throw new NullPointerException();

      // Without duplicates, an existing entry is deleted and a fresh node is inserted for the key,
      // and its old payload is returned; otherwise null.
      BSTNode n = search(key);
     
      Object r = null;
      if ( ! allowMultipleKeys) {
	if (n!=null) {
          r = n.payload;  // still only the old val
          delete(n);
        }
      }
      n = new BSTNode(key,value);
      insert(n);
      return r;  // only the old value for DUPLICATE KEY
    }

  public synchronized String toString() // printed in key order
  {
	final int max = size() - 1;
	final StringBuffer buf = new StringBuffer();
	final Enumeration k = keys();
	final Enumeration e = elements();
	for (int i = 0; i <= max; i++) {
	final Object ko = k.nextElement();
	final Object vo =  e.nextElement();
	buf.append( '<');
        // Arrays of int or String go through Util.arr2String, because their own toString does not
        // show the contents. Each entry prints as "<key = value>" on its own line.
        if ((ko instanceof int[])   ||(ko instanceof String[]) )
           buf.append(  Util.arr2String(ko)  );
      	else
	   buf.append(   ko    );
	buf.append(  " = " );
	if ((vo instanceof int[])   ||(vo instanceof String[]) )
	    buf.append(  Util.arr2String(vo)  );
        else
	  buf.append(   vo   );
        buf.append(  ">\n");
        }
        return (buf.toString());
    }

}
