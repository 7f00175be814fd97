/*
 * Checks that the single operand is numeric or null and reports an Integer result. evaluate tests
 * the operand's double value, so 0.0 gives 1 and 0.5 gives 0.
 */
package com.zalnono.openviz2.filter.mathparser;

/**
 * Logical NOT; result is integer 1 for a zero or null operand and 0 otherwise.
 */
class NodeOperatorNOT extends NodeOpUnary {
    NodeOperatorNOT(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	checkNumOperands();

	ValueSpec valueSpec = jjtGetChild(0).evaluateValueSpec();
	if (!valueSpec.isNumber() && !valueSpec.isNull()) {
	    throw new Exception(toError() + "operand is not a number");
	}
	// The operand's spec is reused, with only its type replaced by Integer.
	valueSpec.setType(Integer.class);
	_valueType = Integer.class;
	return valueSpec;
    }

    public Value evaluate(int index) throws Exception {
	Value val = jjtGetChild(0).evaluate(index);
	return new Value((val.isNull() || val.doubleValue() == 0) ? 1 : 0);
    }
}
