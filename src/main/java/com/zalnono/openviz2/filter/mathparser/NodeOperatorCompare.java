/*
 * evaluateValueSpec must run before evaluate. It checks that ordering operands are numeric,
 * promotes the two operand specs together, and keeps the promoted type in _operandType for
 * evaluate. evaluate then handles null operands first. Next it compares Float or Double operands
 * as double, other numeric operands as long, and non-numeric operands by converting both to
 * _operandType and calling equals.
 */
package com.zalnono.openviz2.filter.mathparser;

/**
 * Comparison of two operands with ==, !=, &lt;, &lt;=, &gt; or &gt;=; result is integer 0 or 1.
 * Ordering needs numbers; == and != also compare other values of matching types, and treat null
 * as equal only to null.
 */
class NodeOperatorCompare extends NodeOpBinSingle {
    /**
     * Holds the promoted type of the two operands, not the Integer result type; it is null until
     * evaluateValueSpec runs.
     */
    private Class _operandType = null;

    NodeOperatorCompare(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	checkNumOperands();

	ValueSpec leftValueSpec = jjtGetChild(0).evaluateValueSpec();
	ValueSpec rightValueSpec = jjtGetChild(1).evaluateValueSpec();

	if (!isEquality()) {
	    if (!leftValueSpec.isNumber() && !leftValueSpec.isNull()) {
		throw new Exception(toError() + "left hand operand is not a number");
	    }
	    if (!rightValueSpec.isNumber() && !rightValueSpec.isNull()) {
		throw new Exception(toError() + "right hand operand is not a number");
	    }
	}
	try {
	    leftValueSpec.promote(rightValueSpec);
	} catch (Exception e) {
	    throw new Exception(toError() + e.getMessage());
	}

	_operandType = leftValueSpec.getType();
	leftValueSpec.setType(Integer.class);
	_valueType = Integer.class;
	return leftValueSpec;
    }

    public Value evaluate(int index) throws Exception {
	Value left = jjtGetChild(0).evaluate(index);
	Value right = jjtGetChild(1).evaluate(index);
	String op = _token.image;

	// With a null operand, null == null gives 1, null != 5 gives 1, null == 5 gives 0, and null <
	// 5 gives null.
	if (left.isNull() || right.isNull()) {
	    if (!isEquality()) {
		return new Value();
	    }
	    boolean equal = left.isNull() && right.isNull();
	    return new Value((equal == op.equals("==")) ? 1 : 0);
	}

	int comparison;
	if (_operandType == Float.class || _operandType == Double.class) {
	    double l = left.doubleValue();
	    double r = right.doubleValue();
	    // As in Java, NaN is neither equal to, less than nor greater than anything.
	    if (Double.isNaN(l) || Double.isNaN(r)) {
		return new Value(op.equals("!=") ? 1 : 0);
	    }
	    comparison = (l < r) ? -1 : ((l == r) ? 0 : 1);
	} else if (left.isNumber()) {
	    long l = left.longValue();
	    long r = right.longValue();
	    comparison = (l < r) ? -1 : ((l == r) ? 0 : 1);
	} else {
	    // This branch can only tell equal from unequal, so comparison is only ever 0 or 1 here.
	    left.convertType(_operandType);
	    right.convertType(_operandType);
	    comparison = left.getObject().equals(right.getObject()) ? 0 : 1;
	}

	boolean result;
	if (op.equals("==")) {
	    result = comparison == 0;
	} else if (op.equals("!=")) {
	    result = comparison != 0;
	} else if (op.equals("<")) {
	    result = comparison < 0;
	} else if (op.equals("<=")) {
	    result = comparison <= 0;
	} else if (op.equals(">")) {
	    result = comparison > 0;
	} else {
	    result = comparison >= 0;
	}
	return new Value(result ? 1 : 0);
    }

    private boolean isEquality() {
	return _token.image.equals("==") || _token.image.equals("!=");
    }
}
