package com.zalnono.openviz2.filter.mathparser;

/**
 * Chain of multiplications, divisions and remainders, such as a * b / c, worked from left to
 * right; integer operands give integer division.
 */
class NodeOperatorMultiplicative extends NodeOpBin {
    NodeOperatorMultiplicative(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	// These are the same checks and arithmetic as for additive chains; the operator character
	// chooses the operation.
	return NodeOperatorAdditive.evaluateArithmeticValueSpec(this);
    }

    public Value evaluate(int index) throws Exception {
	return NodeOperatorAdditive.evaluateArithmetic(this, index);
    }
}
