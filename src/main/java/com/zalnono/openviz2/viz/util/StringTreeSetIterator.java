package com.zalnono.openviz2.viz.util;

/**
* StringTreeSetIterator iteratates through the tree set from smallest to
* largest.
* This Class iterates through a binary search tree data structure with all
* items in a sorted order.
*/
public class StringTreeSetIterator {

    /**
    *constructor
    *	input a tree (set)
    */
    public StringTreeSetIterator (StringTreeSetNode tree) {
        this.current_node = tree;

        if (current_node == null) {
            return;
        }

        // get left most.
        while (current_node.getLeftChild() != null) {
            current_node = current_node.getLeftChild();
        }

    } //end ctor

    /**
    * returns true if there are more items to iterate over.
    */
    public boolean hasNext () {

            if (current_node == null) {
                return false;
            }

        return true;
    }

    /**
    * gets the next object after current.
    */
    public String next () {
        String item;
        StringTreeSetNode next;

        item = current_node.getObject();
        next = findNext(current_node);
        current_node = next;
        return item;
    }

    //  ---------------------  Private ----------------------------------------------

        StringTreeSetNode current_node;

    /**
     * This returns the in-order successor. With no right subtree, it climbs while coming from a
     * right child, and the first ancestor reached from the left is next. Reaching the root returns
     * null.
     */
    private StringTreeSetNode findNext (StringTreeSetNode current) {
        StringTreeSetNode node = null;

        // check to see if current has a right child
        if (current.getRightChild() == null) {
            node = current;
            StringTreeSetNode parent = node.getParent();
            while(parent != null) {
                // check to see if node is to the left of parent.
                StringTreeSetNode r_child =  parent.getRightChild();
                // This uses the node equals overload, which compares strings by reference.
                // Duplicates are never inserted, so a matching reference is taken to mean the same
                // node.
                if (r_child != null && r_child.equals(node)) {
                    node = parent;
                    parent = node.getParent();
                    continue;
                } else {
                    break;
                }
            }
            node = parent;
        } else {
            node = current.getRightChild();
            while(node.getLeftChild() != null) {
                node = node.getLeftChild();
            }
        }
        return node;
    }
} //end StringTreeSetIterator
