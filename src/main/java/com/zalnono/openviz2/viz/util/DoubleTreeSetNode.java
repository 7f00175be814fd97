/*
 * Holds one double value with left, right and parent links for DoubleTreeSet and its iterator; the
 * fields are package-visible as well as reachable through accessors.
 */
package com.zalnono.openviz2.viz.util;

class DoubleTreeSetNode
{

    double o;
    DoubleTreeSetNode left, right, parent;

    public void setObject(double newObject){
        o = newObject;
    }

    public double getObject(){
        return o;
     }

    public void setRightChild(DoubleTreeSetNode newNode){
        right = newNode;
    }

    public DoubleTreeSetNode getRightChild(){
        return right;
    }

    public void setLeftChild(DoubleTreeSetNode newNode){
        left = newNode;
    }

    public DoubleTreeSetNode getLeftChild(){
        return left;
    }

    public void setParent(DoubleTreeSetNode newNode){
        parent = newNode;
    }

    public DoubleTreeSetNode getParent(){
        return parent;
    }

    /**
     * Taking a DoubleTreeSetNode parameter, this overloads Object.equals rather than overriding
     * it, and compares the stored values with ==.
     */
    public boolean equals(DoubleTreeSetNode node){
        if(o == node.getObject())
            return true;
        else
            return false;
    }

    DoubleTreeSetNode(){
        o = 0.0;
        left = null;
        right = null;
        parent = null;
    }

    /**
     * New nodes start unlinked; insert sets the parent when attaching them.
     */
    DoubleTreeSetNode(double object){
        o = object;
        left = null;
        right = null;
        parent = null;
    }

}
