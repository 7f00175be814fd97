/*
 * Stores distinct double values in an unbalanced binary search tree rooted at tree_top, with
 * smaller values to the left and larger ones to the right. add places each new node by recursive
 * descent and records its parent, which DoubleTreeSetIterator uses to walk the values in ascending
 * order without a stack. size recounts the nodes on each call, and contains follows the same
 * comparisons as insert.
 */
package com.zalnono.openviz2.viz.util;

public class DoubleTreeSet
{

    /**
     * Root of the tree; null means the set is empty, and add then makes the first node the root.
     */
    DoubleTreeSetNode tree_top = null;

    public DoubleTreeSet(){
    }

    //==========================================================================
    //---------  Replaces java.util's add Method
    //==========================================================================

    public void add(double object){

        DoubleTreeSetNode new_node = null;

        DoubleTreeSetNode tree_traverser = tree_top;

        // The node is built before the duplicate check, so adding a value already present creates
        // a node that insert then drops.
        new_node = new DoubleTreeSetNode(object);

        if(tree_traverser == null){
            tree_top = new_node;
        } else {
            insert(tree_traverser, new_node);
        }
    }

    //==========================================================================
    /**
     * Method: insert
     *
     * Private method to traverse tree and insert node.
     *
     */
    //==========================================================================

    private void insert(DoubleTreeSetNode traverser, DoubleTreeSetNode new_node){
        // Duplicates are detected with ==, so 0.0 and -0.0 count as one value, while NaN equals
        // nothing and fails the < test, so each add of NaN attaches another node on the right.
        if(traverser.getObject() == new_node.getObject())
            return;
        else if(new_node.getObject() < traverser.getObject()){
                if(traverser.getLeftChild() == null){
                    traverser.setLeftChild(new_node);
                    // The parent link lets the iterator climb back up after finishing a subtree.
                    new_node.setParent(traverser);
                } else
                    insert(traverser.getLeftChild(), new_node);
        } else {
            if(traverser.getRightChild() == null){
                traverser.setRightChild(new_node);
                new_node.setParent(traverser);
            } else
               insert(traverser.getRightChild(), new_node);
        }
    }

    //==========================================================================
    //---------  Replaces java.util's size Method
    //==========================================================================

    public int size(){
        // No running count is kept, so each call visits every node; the tree is not rebalanced, so
        // ascending input builds a chain as deep as the count.
        return count(tree_top);
    }

    //==========================================================================
    //---------  private method to traverse tree and count nodes.
    //==========================================================================

    private int count(DoubleTreeSetNode node){
        // Example: a root with one left leaf gives 1 + (1 + 0 + 0) + 0 = 2.
        if(node == null)
            return 0;
        else
            return 1 + count(node.getLeftChild()) + count(node.getRightChild());
    }

    //==========================================================================
    //---------  Replaces java.util's contains Method
    //==========================================================================

    public boolean contains(double obj){
        DoubleTreeSetNode node = find(tree_top, obj);

        if(node == null)
            return false;
        else
            return true;

    }

    //==========================================================================
    //---------  private method to traverse tree and find searched for
    //---------  DoubleTreeSetNode.
    //==========================================================================

    private DoubleTreeSetNode find(DoubleTreeSetNode node, double obj){
        // Mirrors insert's comparisons, so a value is found on the path add would have taken;
        // contains(NaN) is therefore false.
        if(node == null)
            return null;
         else if(node.getObject() == obj)
            return node;
        else if(obj < node.getObject())
            return find(node.getLeftChild(), obj);
        else
            return find(node.getRightChild(), obj);
    }

    //==========================================================================
    //---------  Replaces java.util's iterator Method
    //==========================================================================

    public DoubleTreeSetIterator iterator(){
        // The iterator descends from the root to the smallest value itself.
        DoubleTreeSetIterator iter = new DoubleTreeSetIterator(tree_top);
        return iter;
    }
}
