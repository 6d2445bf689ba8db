/*
 * Steps through a BSTSet's nodes in ascending key order by following successor links from a start
 * node, returning each key. A null start gives an empty enumeration.
 */
package JavaUtils.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Binary Search Tree Enumerator for elements, ordered by key value
 *
 * @see         BSTSetNode
 */

class BSTSetEnumerator extends BSTSetNode implements Enumeration
{

  BSTSetEnumerator(BSTSetNode start)
    {
      currentNode= start;
    }

  public boolean hasMoreElements()
    {
      if (currentNode==null)
        return false;
      else
        return true;
    }

   public Object nextElement()
    {
    if (currentNode == null)
        throw new NoSuchElementException();
      final BSTSetNode n = currentNode;
      currentNode = currentNode.successor();
      return (n.key);
    }
  private BSTSetNode currentNode;
}
