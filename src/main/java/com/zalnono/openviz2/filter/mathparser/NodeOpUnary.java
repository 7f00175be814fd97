/*
 * Holds the token of a one-operand operator; checkNumOperands rejects a node whose child count
 * differs from _numOfOperands, and toError prefixes messages with the operator's line and column.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOpUnary extends SimpleNode {
    static int _numOfOperands = 1;
    Token _token = null;

    NodeOpUnary(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    void setToken(Token t) {
	_token = t;
    }

    protected void checkNumOperands() throws Exception {
	if (jjtGetNumChildren()!=_numOfOperands) {
	    throw new Exception("fatal internal error, unary operator should have exactly one operand");
	}
    }

    String toError() {
        return "Error at operator \"" + _token.image + "\" line " + _token.beginLine +
               " column " + _token.beginColumn + " : ";
    }
}
