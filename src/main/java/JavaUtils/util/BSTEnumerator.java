package JavaUtils.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Binary Search Tree Enumerator for elements, ordered by key value
 * XXXX if the elements are buckets of another data type
 * sort order may be odd XXXX
 *
 * @see         BSTNode
 */

class BSTEnumerator extends BSTNode implements Enumeration
{

  private BSTNode currentNode;
  private boolean keys; // keys vs elements
  private Object mykey = null;  // if filter for mykey
  private boolean includeMultipleKeys = true;

  BSTEnumerator(BSTNode start, boolean doKeys)
    {
      currentNode = start;
    keys = doKeys;
    }
  BSTEnumerator(BSTNode start, boolean doKeys, Object key)
    {
     this(start,doKeys);
     mykey = key;    
    }
  BSTEnumerator(BSTNode start, boolean doKeys, boolean includeMultipleKeys)
    {
      this(start,doKeys);
    this.includeMultipleKeys = includeMultipleKeys; 
    }

  public boolean hasMoreElements()
    {
      // With a filter key, the enumeration yields only the consecutive nodes, from the start node
      // on, whose key equals mykey. It stops at the first node that differs.
      if  ( ( mykey != null ) &&  
	    ( currentNode != null ) &&
	    ( ! currentNode.key.equals(mykey) ) ){ 
	 // Once currentNode is null the enumeration stays finished.
	 currentNode = null; // end next match
      }
      return (currentNode != null);
    }

  public Object nextElement()
    { 
      
         if (currentNode == null) 
         throw new NoSuchElementException();
         BSTNode n =  currentNode; 
	 currentNode = currentNode.successor();
	 // When a run of equal keys is skipped, n ends on the last node of the run. For elements, that
	 // node's payload is the one returned.
	 if (includeMultipleKeys == false) {
           //  Skip over all duplicate keys:
	   while ((currentNode != null) && (n.key.equals(currentNode.key))){
	      n = currentNode;
              currentNode = currentNode.successor();
	   }  
         }

	 return (keys ? n.key : n.payload); 
        
    }
    
}
