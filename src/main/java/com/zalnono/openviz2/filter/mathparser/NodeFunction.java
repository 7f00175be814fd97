/*
 * Function call node: analysis looks the name up in the parse engine, checks the argument count,
 * merges the arguments' dimensions and asks the function for a result type based on the argument
 * types. Evaluation computes every argument at the same element index, passes them to the function
 * and converts the result to the analyzed type. evaluateValueSpec must therefore run before
 * evaluate, because it sets _function.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeFunction extends SimpleNode {
    private FunctionInterface _function = null;
    private Token _token;
    
    NodeFunction(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	ValueSpec valueSpec;
	ParseEngine parseEngine = parser.getParseEngine();

	_function = parseEngine.getFunction(_token.image);
	if (_function == null) {
	    throw new Exception(toError() +
		"no such function");
	}

	int numArgs = jjtGetNumChildren();
	if ( numArgs != _function.getNumArgs() ) {
	    throw new Exception(toError() +
		"function expecting " + _function.getNumArgs() +
                " arguments, not " + numArgs);
	}
	
	Class types[] = null;
	if ( numArgs == 0 ) {
	    // With no arguments, the spec starts with a null type and types stays null, so the result
	    // type comes entirely from the function.
	    valueSpec = new ValueSpec( (Class) null);
	} else {
	    valueSpec = jjtGetChild(0).evaluateValueSpec();

	    types = new Class[numArgs];
	    types[0] = valueSpec.getType();

	    for( int i=1;i<numArgs;i++) {
		ValueSpec argValueSpec = jjtGetChild(i).evaluateValueSpec();

		try {
		    // Each later argument's dimensions are merged into the first argument's spec in turn,
		    // and any mismatch is reported with the function's name and position.
		    valueSpec.promoteDimensions(argValueSpec);
		} catch(Exception e) {
		    throw new Exception(toError() + e.getMessage());
		} 

		types[i] = argValueSpec.getType();
	    }
	}

	try {
	    valueSpec.setAndCheckType( _function.getType(types) );
	} catch(Exception e) {
	    throw new Exception(toError() + e.getMessage());
	}

	_valueType = valueSpec.getType();
	return valueSpec;
    }

    public Value evaluate(int index) throws Exception {
	Value retVal;
	int numArgs = jjtGetNumChildren();
	Value args[] = new Value[numArgs];

	for( int i=0;i<numArgs;i++) {
	    Node child = jjtGetChild(i);
	    args[i] = child.evaluate(index);
	}

	try {
	    retVal = _function.getValue(args);
	    retVal.convertType(_valueType);
	} catch(Exception e) {
	    throw new Exception(toError() + e.getMessage());
	}
	return retVal;
    }

    void setToken(Token t) {
	_token = t;
    }
    
    public String toString() {
	return "Func: " + _token.image;
    }

    String toError() {
        return "Error at function \"" + _token.image + "\" line " + _token.beginLine +
               " column " + _token.beginColumn + " : ";
    }
}
