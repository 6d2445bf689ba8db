/*
 * BinarySearchTree whose constructor passes true to the parent; ERInputStream fills it as a
 * Dictionary.
 */
package JavaUtils.util;

import java.io.Serializable;

public class MultiBST extends BinarySearchTree implements Serializable {
    public MultiBST() {
        super(true); // duplicates allowed
    }
}
