/*
 * Holds one key/payload entry of a BinarySearchTree, with parent, left and right links that the
 * tree sets on insert and delete. Navigation uses only these links, so enumerators step through
 * entries in key order without a stack.
 */
package JavaUtils.util;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * You should usually not use this class
 * instead, use the interface of hashtable
 *
 * This Binary Search Tree Node contains a key and a payload.
 * @see         BinarySearchTree
 */

class BSTNode implements Serializable
{
  /**
   * Needed so successor and predecessor can climb upward; the root's parent is null.
   */
  protected BSTNode parent;
  protected BSTNode left;
  protected BSTNode right;
  protected Object key;
  protected Object payload;

  public BSTNode(Object k, Object p)
    {
      key = k;
      payload = p;
    }

  protected BSTNode()
    {
    }

  public BSTNode successor()
    {
    return successor(this);
    }
  
  public BSTNode predecessor()
    {
    return predecessor(this);
    }
  
  public BSTNode min()
    {
    return min(this);
    }
  
  public BSTNode max()
    {
    return max (this);
    }

  public void print(PrintStream p)
    {
    print(this,p);
    }
  
  /**
   * In-order recursion, so payloads print one per line in ascending key order; keys are not
   * printed.
   */
  private static void print(BSTNode n, PrintStream p)
    {
      if (n.left != null)
        n.left.print(p);
      p.println(n.payload);
      if (n.right != null)
        n.right.print(p);

    }

  /**
   * With a right subtree, the next node is its leftmost node. Otherwise the loop climbs until it
   * comes up from a left child, and that parent is next. For example, in a tree 5 with children 3
   * and 8, the successor of 3 is 5 and of 8 is null.
   */
  private static BSTNode successor(BSTNode n)
    {
    if (n.right != null)
        return min(n.right);
      BSTNode y = n.parent;
      while (y != null && n == y.right) {
        n = y;
        y = y.parent;
      }
      return y;
    }

  private static BSTNode predecessor(BSTNode n)
    {
    if (n.left != null)
        return max(n.left);
      BSTNode y = n.parent;
      while (y != null && n == y.left) {
        n = y;
        y = y.parent;
      }
      return y;
    }
  
  private static BSTNode min(BSTNode n)
    {
      while (n.left != null)
        n = n.left;
     return n;
    }
  
  private static BSTNode max(BSTNode n)

    {
      while (n.right != null)
        n = n.right;
      return n;
    }

  public String toString()
    {
      return ("BSTNode:  key=" + key +"  payload=" + payload );
    }
}
