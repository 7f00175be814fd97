/*
 * Logical AND over two or more operands: analysis requires numeric or null operands, combines
 * their specs through promote and fixes the result type to Integer. Evaluation then gives 1 or 0
 * per element.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorAND extends NodeOpBin {
    NodeOperatorAND(ParseTreeGenerator p,int i) {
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

	    try {
		// A failed promote is reported at the operator just before operand i.
		leftValueSpec.promote(rightValueSpec);
	    } catch (Exception e) {
		throw new Exception( toError(i-1) +
		    "right hand operand is not a number");
	    }
        }

	if (cachedIntegerClass == null) {
	    cachedIntegerClass = classForName("java.lang.Integer");
	}
	leftValueSpec.setType(cachedIntegerClass);
	return leftValueSpec;
    }

    public Value evaluate(int index) throws Exception {
	int numOfOperands = getNumOperands();

        // Evaluation stops at the first null or zero operand, so for 2 && 0 && x the third operand
        // is never evaluated and the result is 0.
        for (int i=0; i < numOfOperands; i++) {
	    Value val = jjtGetChild(i).evaluate(index);
	    if (val.isNull() || val.doubleValue() == 0) {
		return new Value(0);
	    }

        }
	return new Value(1);
    }

    static Class cachedIntegerClass;
    static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
