package com.zalnono.openviz2.viz.util;

/**
* StringTreeSetNode represents a node in the BinarySearchTree Data structure
* used by StringTreeSetIterator.
*/

class StringTreeSetNode {

    public void setObject (String action) {
        this.object = action;
    }

    public String getObject () {
        return this.object;
    }

    public void setRightChild (StringTreeSetNode right) {
            this.right = right;
    }

    public StringTreeSetNode getRightChild () {
        return this.right;
    }

    public void setLeftChild (StringTreeSetNode left) {
            this.left = left;
    }

    public StringTreeSetNode getLeftChild () {
        return this.left;
    }

    public void setParent (StringTreeSetNode parent) {
        this.parent = parent;
    }

    public StringTreeSetNode getParent () {
        return this.parent;
    }

   /**
    * This overloads equals rather than overriding Object.equals, and it compares object references
    * with ==, not string contents.
    */
   public boolean equals(StringTreeSetNode node) {
       return (this.object == node.getObject());
   }

    //  ---------------------  Private ----------------------------------------------

    // object which is a string
        String object;

        // only for internal use by TreeSet and TreeSetIterator
        StringTreeSetNode left;
    StringTreeSetNode right;
    StringTreeSetNode parent;

    // default ctor: empty string
        StringTreeSetNode () {
        this.object = "";
        this.left = null;
        this.right = null;
        this.parent = null;
    }

    StringTreeSetNode (String object) {
        this.object = object;

        left = null;
        right = null;
        parent = null;
    }
  }
