/*
 * evaluateValueSpec checks that each operand is numeric or null, and promotes their specs pairwise
 * so that incompatible operands raise an error naming the operator. evaluate scans the operands
 * from left to right.
 */
package com.zalnono.openviz2.filter.mathparser;

/**
 * Logical OR over a chain of operands; result is integer 0 or 1.
 */
class NodeOperatorOR extends NodeOpBin {
    NodeOperatorOR(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	int numOfOperands = getNumOperands();

	ValueSpec leftValueSpec = jjtGetChild(0).evaluateValueSpec();
	if (!leftValueSpec.isNumber() && !leftValueSpec.isNull()) {
            throw new Exception(toError(0) +
		"left hand operand is not a number");
	}

        for (int i=1; i < numOfOperands; i++) {
	    ValueSpec rightValueSpec = jjtGetChild(i).evaluateValueSpec();
	    if (!rightValueSpec.isNumber() && !rightValueSpec.isNull()) {
		throw new Exception(toError(i-1) +
		    "right hand operand is not a number");
	    }
	    try {
		leftValueSpec.promote(rightValueSpec);
	    } catch (Exception e) {
		throw new Exception(toError(i-1) + e.getMessage());
	    }
        }

	// Promotion is kept for its checks and the rest of the spec; only the type is replaced by
	// Integer.
	leftValueSpec.setType(Integer.class);
	_valueType = Integer.class;
	return leftValueSpec;
    }

    public Value evaluate(int index) throws Exception {
	int numOfOperands = getNumOperands();

        for (int i=0; i < numOfOperands; i++) {
	    Value val = jjtGetChild(i).evaluate(index);
	    // Short-circuit: later operands are not evaluated once one is nonzero.
	    if (!val.isNull() && val.doubleValue() != 0) {
		return new Value(1);
	    }
        }
	// Null operands count as false and never make the result null. For example, null OR 0 gives 0.
	return new Value(0);
    }
}
