/*
 * Holds one operator token for a node whose child count checkNumOperands compares with the static
 * _numOfOperands (two by default), and formats that token's line and column for error messages.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOpBinSingle extends SimpleNode {
    Token _token = null;
    static int _numOfOperands = 2;

    NodeOpBinSingle(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    void setToken(Token t) {
	_token = t;
    }

    protected void checkNumOperands() throws Exception {
	if (jjtGetNumChildren()!=_numOfOperands) {
	    throw new Exception(this.toString() + " internal error (unary operator should have exactly one operand)");
	}
    }

    String toError() {
        return "Error at operator \"" + _token.image + "\" line " + _token.beginLine +
               " column " + _token.beginColumn + " : ";
    }
}
