/*
 * Keeps distinct objects in an unbalanced binary search tree of BSTSetNode, ordered by
 * Util.compareObjects and matched by equals. addElement searches first and inserts only when no
 * equal key exists, so duplicates are refused and return false. removeElement searches and then
 * unlinks the node with delete. elementCount changes only inside insert and delete, so size
 * matches the node count. Enumerations walk the nodes in ascending order through successor links.
 */
package JavaUtils.util;

import java.io.Serializable;
import java.util.Enumeration;

public class BSTSet implements Serializable
{
  BSTSetNode rootNode;
  private int elementCount;

  private synchronized BSTSetNode search(BSTSetNode n, Object searchKey)
    {

    // Default is ascending order.

    if (n==null || searchKey.equals(n.key))
        return n;
      // equals decides a hit, and the comparison only picks the branch, so keys that compare as
      // zero but are not equal are sought on the right side.
      if (Util.compareObjects(searchKey, n.key) < 0) {
        return search(n.left, searchKey);
      } else {
        return search(n.right, searchKey);
      }
    }
  
  private synchronized void insert(BSTSetNode n)

    {

    // Default is ascending order.
  
    BSTSetNode y = null;
      BSTSetNode x = rootNode;
      while (x != null) {
        y = x;
        // Keys that do not compare less go right, matching the branch that search takes.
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

  private synchronized BSTSetNode delete(BSTSetNode z)

    {

    // y is the node that will be returned, unless it is not
      // equal to z. If equal to z, we remove it.

    BSTSetNode y;

    // A node with at most one child is unlinked directly. With two children, its successor, which
    // has no left child, is unlinked instead and its key is moved into z.
    if (z.left==null || z.right==null)
        y = z;
      else
        y = z.successor();

      // BSTNode x is the child of y or null
      // of there are no children.

    BSTSetNode x;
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

      // z keeps its place in the tree but takes the successor's key, so the order holds. The
      // returned node is the one actually taken out of the links.
      if (y!=z) {
        z.key = y.key;
      }
      elementCount--;

      return y;
    }

  private synchronized BSTSetNode search(Object key)
    {
      return search(rootNode, key);
    }

  public Enumeration elements()
    {
    if (rootNode == null)
        return new BSTSetEnumerator(null);
      else
        return new BSTSetEnumerator(rootNode.min());
    }

  public Enumeration elements(Object startKey)
    {
    
      // When the start key is missing, this falls back to the smallest element, so the whole set
      // is enumerated rather than nothing.
      BSTSetNode n = search(rootNode, startKey); 
      if (n != null) {
        return new BSTSetEnumerator(n);
      } else if (rootNode == null) {
        return new BSTSetEnumerator(null);
      } else {
        return new BSTSetEnumerator(rootNode.min());
      }
    }
 
  public Enumeration elements(int startKey)
    {
      return elements( new Int(startKey) );
    }
 
  public synchronized boolean contains(Object key)
    {
      final BSTSetNode n = search(rootNode, key); // only searches
      return (n!=null);
    }

  public synchronized boolean contains(int k)
    {
      return contains( new Int(k) );
    }

  public synchronized int indexOf(Object obj)
    {
    Enumeration e = elements();
      // Walks in ascending order, so the result is the rank of the first equal element, for
      // example 1 for "b" in [a,b,c]; -1 when absent.
      for (int i=0; i<size(); i++) {
        Object elem = e.nextElement();
        if (elem.equals(obj))
          return i;
      }
      return -1;
    }

  public boolean isEmpty()
    {
    return elementCount == 0;
    }

  public int size()
    {
    return elementCount;
    }

  public synchronized boolean removeElement(int skey)
    {
      return removeElement( new Int(skey) );
    }

  public synchronized boolean removeElement(Object skey)
    {
    final BSTSetNode n = search(skey);
      if (n==null)
        return false;
      delete(n);
      return true;
    }

  public synchronized boolean addElement(int k)
    {
      return addElement( new Int(k) );
    }

  public synchronized boolean addElement(Object key)
    {
      BSTSetNode n = search(key);
      if (n == null) {
        n = new BSTSetNode(key);
        insert(n);
        return true;
      } else {
        return false; 
      }
    }

  public synchronized String toString() // printed in key order
    {
    final int size = size();

    final StringBuffer buf = new StringBuffer();

    Enumeration e = elements();
      buf.append("[");
      for (int i=0; i<size; i++) {
        buf.append( e.nextElement() );
        if (i < size - 1)
          buf.append(",");
      }
      buf.append("]");
      return (buf.toString());
    }

}
