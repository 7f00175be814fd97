package com.zalnono.openviz2.filter.mathparser;

/**
 * Chain of additions and subtractions, such as a + b - c, worked from left to right.
 */
class NodeOperatorAdditive extends NodeOpBin {
    NodeOperatorAdditive(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	return evaluateArithmeticValueSpec(this);
    }

    public Value evaluate(int index) throws Exception {
	return evaluateArithmetic(this, index);
    }

    /**
     * Checks that every operand of the chain is a number (or null) and gives the promoted type
     * and dimensions; byte and short results are widened to Integer, as in Java.
     */
    static ValueSpec evaluateArithmeticValueSpec(NodeOpBin node) throws Exception {
	int numOfOperands = node.getNumOperands();

	// The result spec is the left operand's spec, as promote leaves it after each right operand is
	// added.
	ValueSpec leftValueSpec = node.jjtGetChild(0).evaluateValueSpec();
	if (!leftValueSpec.isNumber() && !leftValueSpec.isNull()) {
	    throw new Exception(node.toError(0) +
		"left hand operand is not a number");
	}

	for (int i=1; i < numOfOperands; i++) {
	    ValueSpec rightValueSpec = node.jjtGetChild(i).evaluateValueSpec();
	    if (!rightValueSpec.isNumber() && !rightValueSpec.isNull()) {
		// Errors point at the operator before operand i, which is token i-1.
		throw new Exception(node.toError(i-1) +
		    "right hand operand is not a number");
	    }
	    try {
		leftValueSpec.promote(rightValueSpec);
	    } catch (Exception e) {
		throw new Exception(node.toError(i-1) + e.getMessage());
	    }
	}

	if (leftValueSpec.getType() == Byte.class || leftValueSpec.getType() == Short.class) {
	    leftValueSpec.setType(Integer.class);
	}
	// Saved for evaluate, which uses it to choose double or long arithmetic and the final
	// conversion.
	node._valueType = leftValueSpec.getType();
	return leftValueSpec;
    }

    /**
     * Applies the chain's operators in order, in double for Float and Double results and in long
     * otherwise. A null operand, or an integer division by zero, gives null.
     */
    static Value evaluateArithmetic(NodeOpBin node, int index) throws Exception {
	int numOfOperands = node.getNumOperands();
	// Integer types are worked in long and converted only at the end, so an intermediate result
	// beyond int range is carried in full: 2147483647 + 1 - 1 gives 2147483647.
	boolean floating = (node._valueType == Float.class || node._valueType == Double.class);

	Value val = node.jjtGetChild(0).evaluate(index);
	if (val.isNull()) {
	    // An empty Value stands for null, and the remaining operands are not evaluated.
	    return new Value();
	}
	double d = floating ? val.doubleValue() : 0;
	long l = floating ? 0 : val.longValue();

	for (int i=1; i < numOfOperands; i++) {
	    val = node.jjtGetChild(i).evaluate(index);
	    if (val.isNull()) {
		return new Value();
	    }
	    // The first character tells the operation, so "+=" works as "+".
	    char op = ((Token)node._tokens.elementAt(i-1)).image.charAt(0);
	    if (floating) {
		double right = val.doubleValue();
		switch (op) {
		    case '+': d += right; break;
		    case '-': d -= right; break;
		    case '*': d *= right; break;
		    // Floating point division by zero gives no null: 1.0 / 0 is Infinity and 0.0 / 0 is
		    // NaN.
		    case '/': d /= right; break;
		    case '%': d %= right; break;
		}
	    } else {
		long right = val.longValue();
		switch (op) {
		    case '+': l += right; break;
		    case '-': l -= right; break;
		    case '*': l *= right; break;
		    case '/':
		    case '%':
			if (right == 0) {
			    return new Value();
			}
			// Long division truncates toward zero: -7 / 2 is -3 and -7 % 2 is -1.
			l = (op == '/') ? l / right : l % right;
			break;
		}
	    }
	}

	Value retVal = floating ? new Value(d) : new Value(l);
	retVal.convertType(node._valueType);
	return retVal;
    }
}
