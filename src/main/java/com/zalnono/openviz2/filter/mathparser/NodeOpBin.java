/*
 * Base for operators chained over several operands, such as a && b && c. Each operator token is
 * appended as it is parsed, so n operands come with n-1 tokens, and getNumOperands checks that
 * count and the minimum of two before subclasses walk the children. toError(i) points at the
 * operator between operands i and i+1.
 */
package com.zalnono.openviz2.filter.mathparser;

import java.util.Enumeration;
import java.util.Vector;

class NodeOpBin extends SimpleNode {
    static int minNumOfOperands = 2;
    protected Vector _tokens = new Vector();

    NodeOpBin(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    void appendToken(Token t) {
	_tokens.addElement(t);
    }

    protected int getNumOperands() throws Exception {
	int numOperands = jjtGetNumChildren();
	if (numOperands<minNumOfOperands) {
	    throw new Exception("internal error (binary operator requires at least two operands)");
	}
	if (_tokens.size() + 1 != numOperands) {
	    throw new Exception("internal error (number of tokens does not match number of operands)");
	}
	return numOperands;
    }

    String toError(int operatorIndex) {
	Token token = (Token)_tokens.elementAt(operatorIndex);
        return "Error at operator \"" + token.image + "\" line " + token.beginLine +
               " column " + token.beginColumn + " : ";
    }
    
    public String toString() {
	StringBuffer strBuf = new StringBuffer(super.toString());
	Enumeration enume = _tokens.elements();
	while (enume.hasMoreElements()) {
	    Token token = (Token)enume.nextElement();
	    strBuf.append(" ");
	    strBuf.append(token.image);
	}
	return strBuf.toString();
    }
}
