package com.zalnono.openviz2.filter.mathparser;

/**
 * Base of every parse-tree node: holds the children the parser attaches and the parser that built
 * the node, through which nodes reach the parse engine. A plain SimpleNode is the root that lists
 * the equations; it has no value of its own.
 */
class SimpleNode implements Node {
    protected Node parent;
    protected Node[] children;
    protected int id;
    protected ParseTreeGenerator parser;

    /**
     * Type of the values evaluate returns, decided by evaluateValueSpec.
     */
    protected Class _valueType = null;

    SimpleNode(int i) {
	id = i;
    }

    SimpleNode(ParseTreeGenerator p, int i) {
	this(i);
	parser = p;
    }

    public void jjtOpen() {
    }

    public void jjtClose() {
    }

    public void jjtSetParent(Node n) {
	parent = n;
    }

    /**
     * Grows the array to exactly i + 1 slots and copies the old children. Slots below i that are
     * not yet filled stay null.
     */
    public void jjtAddChild(Node n, int i) {
	if (children == null) {
	    children = new Node[i + 1];
	} else if (i >= children.length) {
	    Node c[] = new Node[i + 1];
	    System.arraycopy(children, 0, c, 0, children.length);
	    children = c;
	}
	children[i] = n;
    }

    public Node jjtGetChild(int i) {
	return children[i];
    }

    public int jjtGetNumChildren() {
	// Counts array slots, so a child slot that was never filled is still counted.
	return (children == null) ? 0 : children.length;
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	throw new Exception("internal error (" + toString() + " has no value)");
    }

    public Value evaluate(int index) throws Exception {
	throw new Exception("internal error (" + toString() + " has no value)");
    }

    /**
     * The name of the node's kind, for example "Assign".
     */
    public String toString() {
	// id must be a valid index into jjtNodeName.
	return ParseTreeGenerator.jjtNodeName[id];
    }
}
