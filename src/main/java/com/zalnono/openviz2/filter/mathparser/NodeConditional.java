/*
 * Ternary operator node: the first child is the condition, the second gives the value when it is
 * nonzero, and the third gives the value when it is zero or null. Analysis fixes a common result
 * type and dimensions, and evaluation picks one branch per element and converts it to that type.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeConditional extends SimpleNode {
    Token _token = null;

    NodeConditional(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    void setToken(Token t) {
	_token = t;
    }

    public ValueSpec evaluateValueSpec() throws Exception {
        if (jjtGetNumChildren() != 3) {
            throw new Exception(toError() +
                "should have exactly three operands");
        }
	
	ValueSpec insideValueSpec = jjtGetChild(0).evaluateValueSpec();
	if (!insideValueSpec.isNumber() && !insideValueSpec.isNull()) {
            throw new Exception(toError() +
		"first operand should be of scalar type");
	}

	ValueSpec firstValueSpec = jjtGetChild(1).evaluateValueSpec();
	ValueSpec secondValueSpec = jjtGetChild(2).evaluateValueSpec();
	ValueSpec valueSpec;

	// A null branch contributes nothing, so the result takes the other branch's spec; when both
	// are non-null, the first is promoted by the second.
	if (firstValueSpec.isNull()) {
	    valueSpec = secondValueSpec;
	} else {
	    valueSpec = firstValueSpec;
	    if (!secondValueSpec.isNull()) {
		try {
		    valueSpec.promote(secondValueSpec);
		} catch(Exception e) {
		    throw new Exception(toError() +
			"second and third operands, " + e.getMessage());
		}
	    }
	}

	try {
	    valueSpec.promoteDimensions(insideValueSpec);
	} catch(Exception e) {
	    throw new Exception(toError() + e.getMessage());
	} 

	_valueType = valueSpec.getType();
	return valueSpec;
    }

    public Value evaluate(int index) throws Exception {
	Value v1 = jjtGetChild(0).evaluate(index);
	double x = 0;

	if (v1.isNull()) {
	    // the default
	} else {
	    x = v1.doubleValue();
	}

	Value retVal;
	// A null condition leaves x at 0, so it selects the third operand just as false does.
	if (x == 0) {
	    retVal = jjtGetChild(2).evaluate(index);
	} else {
	    retVal = jjtGetChild(1).evaluate(index);
	}
	retVal.convertType(_valueType);
	return retVal;
    }

    String toError() {
        return "Error in conditional operator, line " + _token.beginLine +
               " column " + _token.beginColumn + " : ";
    }
}
