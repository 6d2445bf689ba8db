package JavaUtils.util;

import java.io.Serializable;

/**
 * You should usually not use this class
 * instead, use the interface of binarySearchTree
 *
 * This Binary Search Tree Node does not contain a payload
 * the node IS the key (interface = Set)
 * The key must support comparison of elements.
 *
 * @see         BSTSet
 */

class BSTSetNode implements Serializable
{       
  protected BSTSetNode parent;
  protected BSTSetNode left;
  protected BSTSetNode right;
  protected Object key;

  public BSTSetNode(Object k)
    {
      key = k;
    }

  protected BSTSetNode()
    {
    }

  public BSTSetNode successor()
    {
    return successor(this);
    }
  
  public BSTSetNode predecessor()
    {
    return predecessor(this);
    }
  
  public BSTSetNode min()
    {
    return min(this);
    }
  
  public BSTSetNode max()
    {
    return max (this);
    }

  /**
   * In tree 2 with children 1 and 3: the successor of 1 is 2 (by climbing), of 2 is 3 (min of the
   * right subtree), and of 3 is null.
   */
  private static BSTSetNode successor(BSTSetNode n)
    {
    if (n.right != null)
        return min(n.right);
      BSTSetNode y = n.parent;
      while (y != null && n == y.right) {
        n = y;
        y = y.parent;
      }
      return y;
    }

  private static BSTSetNode predecessor(BSTSetNode n)
    {
    if (n.left != null)
        return max(n.left);
      BSTSetNode y = n.parent;
      while (y != null && n == y.left) {
        n = y;
        y = y.parent;
      }
      return y;
    }
  
  private static BSTSetNode min(BSTSetNode n)
    {
      while (n.left != null)
        n = n.left;
      return n;
    }
  
  private static BSTSetNode max(BSTSetNode n)
    {
      while (n.right != null)
        n = n.right;
      return n;
    }

  public String toString() 
    {
      return ("BSTSetNode[" + key + "]");
    }

}
