package com.zalnono.openviz2.filter.mathparser;

/**
 * A node of the parse tree. The parser links the nodes through the jjt methods; analysis then asks
 * each node for the spec of its values, and evaluation asks for one value per element index.
 */
interface Node {
    /** Called when the node's scope is opened, before any child is parsed. */
    void jjtOpen();

    /** Called when all the node's children have been added. */
    void jjtClose();

    /**
     * This is the parent link; the children are reached through jjtGetChild.
     */
    void jjtSetParent(Node n);

    /**
     * Puts the child at position i, growing the child list as needed.
     */
    void jjtAddChild(Node n, int i);

    /**
     * i runs from 0 to jjtGetNumChildren() - 1 in source order, so child 0 is the leftmost
     * operand.
     */
    Node jjtGetChild(int i);

    int jjtGetNumChildren();

    /**
     * Checks the node and its children statically and gives the type and dimensions of its
     * values; must run before evaluate.
     */
    ValueSpec evaluateValueSpec() throws Exception;

    /**
     * Gives the node's value for one element index.
     */
    Value evaluate(int index) throws Exception;
}
