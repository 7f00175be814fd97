/*
 * evaluateValueSpec checks that the single operand is numeric or null, and stores the widened
 * result type in _valueType. evaluate reads that type to negate in double or in long.
 */
package com.zalnono.openviz2.filter.mathparser;

/**
 * Unary minus; byte and short operands give Integer, as in Java, and null stays null.
 */
class NodeOperatorNegate extends NodeOpUnary {
    NodeOperatorNegate(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	checkNumOperands();

	ValueSpec valueSpec = jjtGetChild(0).evaluateValueSpec();
	if (!valueSpec.isNumber() && !valueSpec.isNull()) {
	    throw new Exception(toError() + "operand is not a number");
	}
	if (valueSpec.getType() == Byte.class || valueSpec.getType() == Short.class) {
	    valueSpec.setType(Integer.class);
	}
	_valueType = valueSpec.getType();
	return valueSpec;
    }

    public Value evaluate(int index) throws Exception {
	Value val = jjtGetChild(0).evaluate(index);
	if (val.isNull()) {
	    return new Value();
	}
	Value retVal;
	if (_valueType == Float.class || _valueType == Double.class) {
	    retVal = new Value(-val.doubleValue());
	} else {
	    retVal = new Value(-val.longValue());
	}
	// Narrows back to the stored type. For example, an Integer operand of 5 becomes long -5, then
	// Integer -5.
	retVal.convertType(_valueType);
	return retVal;
    }
}
