package com.zalnono.openviz2.viz.util;

/**
* This class represents a set of items. It can be
* used to get a sorted list of items.  It uses a Binary Search Tree Data
* Structure.
* The contents are always kept sorted from smallest to largest.
*/
public class StringTreeSet {

    public StringTreeSet() {
    }

    /**
    *   adds an item to the sorted Set
    *
    */
    public void add (String item) {
        StringTreeSetNode node;
        StringTreeSetNode top;

        top = tree_top;
        node = new StringTreeSetNode(item);

        if (top == null) {
            tree_top = node;
        } else {
            insert(tree_top, node);
        }
    }

    /**
    *   gets the size of the set.
    */
    public int size () {


        int size = count(tree_top);

        return size;
    }

    /**
    *   returns true if the set contains item.
    */
    public boolean contains (String item) {
        StringTreeSetNode node;

        node = find(tree_top, item);
        if (node == null) {
            return false;
        } else {
            return true;
        }
    }

   /**
    *   returns a TreeSetIterator (iterator into this set). Remove is not
    *   supported. This iterator is used to iterate through the sorted order of
    *   items.
    */
    public StringTreeSetIterator iterator () {
            return ( new StringTreeSetIterator(tree_top));
    }

//  ---------------------  Private ----------------------------------------------

    StringTreeSetNode tree_top = null;	// The top node of tree


   /**
    *   inserts StringTreeSetNode node into a tree which top is tree.
    */
    private void insert(StringTreeSetNode tree, StringTreeSetNode node) {
        StringTreeSetNode current;

        current = tree;

        // If current == item to add we can just return since tree sets
        // do not have duplicate items.

        if (current.getObject().equals(node.getObject())) {
            return;
        }

        // current != item to add.
        // Find where to put it in the tree.
        if (node.getObject().compareTo(current.getObject()) < 0) {
            // add it to the left
            if (current.getLeftChild() == null) {
                current.setLeftChild(node);
                node.setParent(current);
            } else {
                insert(current.getLeftChild(), node);
            }
        } else {
            // add it to the right
            if (current.getRightChild() == null) {
                current.setRightChild(node);
                node.setParent(current);
            } else {
                insert(current.getRightChild(), node);
            }
        }
        // done ...
        return;
    }

   /**
    *   gets the number of items in the set which tree top node is tree.
    */
    private int count (StringTreeSetNode tree) {
        int count = 1; // itself

        if (tree == null) {
            return 0;
        }

        count += count(tree.getLeftChild());
        count += count(tree.getRightChild());

        return count;
    }
    /**
    *   Find the item in the  set which tree top node is tree.
    */
    private StringTreeSetNode find (StringTreeSetNode tree, String item) {
        if (tree == null) {
            return null;
        }

        if (tree.getObject().equals(item)) {
            return tree;
        }

        // This follows the same left/right rule as insert, so a lookup retraces the insert path. A
        // null item throws once the tree is non-empty.
        if (item.compareTo(tree.getObject()) < 0) {
            return (find(tree.getLeftChild(), item));
        } else {
            return (find(tree.getRightChild(), item));
        }
    } //end find()
} //end class
