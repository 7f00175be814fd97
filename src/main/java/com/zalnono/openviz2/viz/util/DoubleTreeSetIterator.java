/*
 * Walks a DoubleTreeSet's nodes in ascending order through parent links, holding only the node
 * that next will return. The constructor moves to the leftmost node, hasNext reports whether one
 * remains, and next returns it after stepping to its in-order successor.
 */
package com.zalnono.openviz2.viz.util;

public class DoubleTreeSetIterator
{

    DoubleTreeSetNode current_node;

    public DoubleTreeSetIterator(DoubleTreeSetNode node){
        current_node = node;

       // An empty tree leaves current_node null, so hasNext is false at once.
       if(current_node == null)
            return;

        // move to the left
        while(current_node.getLeftChild() != null)
            current_node = current_node.getLeftChild();
    }

    //==========================================================================
    //---------  Replaces java.util's hasNext Method
    //==========================================================================

    public boolean hasNext(){
       if(current_node == null)
            return false;
       else
            return true;
    }

    //==========================================================================
    //---------  Replaces java.util's next Method
    //==========================================================================

    public double next(){
        DoubleTreeSetNode temp = current_node;

        // findNext reads current_node, so next must only be called while hasNext is true.
        current_node = findNext(current_node);
        return temp.getObject();
    }

    //==========================================================================
    //---------  Helper method to find next DoubleTreeSetNode.
    //==========================================================================

    private DoubleTreeSetNode findNext(DoubleTreeSetNode node){

        DoubleTreeSetNode parent = null;
        DoubleTreeSetNode current = node;

        // With a right subtree, the successor is that subtree's leftmost node.
        if(node.getRightChild() != null){
            current = node.getRightChild();
            while(current.getLeftChild() != null)
                current = current.getLeftChild();
            return current;
        } else {
            current = node;
            parent = node.getParent();
            // Otherwise climb while arriving from a right child; the first parent reached from a
            // left child is the successor, and null after the largest value ends iteration.
            // Example: 5 has left child 3, which has right child 4; after 4 the climb reaches 3, a
            // left child of 5, so 5 is next.
            while( parent != null &&
                 (parent.getRightChild() == current)){
                current = parent;
                parent = current.getParent();
            }
            return parent;
        }
    }


}
