/*
 * Variable written as name[index]: analysis resolves the index expression to one integer, and
 * reads and writes then go to that slot of the variable object fetched by name from the parse
 * engine. For a write, the assignment node calls initializeForWrite, prepareVariableForAssignment,
 * allocStorage, assignValueToVariable per element and evaluationFinished, in that order. A read
 * needs evaluateValueSpec before evaluate, and all these steps share _indexVariable and
 * _arrayIndex.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

class NodeIndexedVariable extends NodeVariable {
    private int _arrayIndex = -1;

    NodeIndexedVariable(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    /**
     * The index must come from a scalar numeric expression. It is computed once at element 0 and
     * converted with intValue, so the same slot is used for every element. The read flag chooses
     * which range check applies.
     */
    private void calculateIndex(boolean read) throws Exception {
	if (jjtGetNumChildren() != 1) {
	    throw new Exception(toError() + 
		"variable should have one and only one index");
	}
	
	Node child = jjtGetChild(0);
	ValueSpec valueSpec = child.evaluateValueSpec();

	if (valueSpec.getNumElements() != 1 || !valueSpec.isNumber()) {
	    throw new Exception(toError() + 
		"the array index must be a scalar numerical value");
	}

	Value indexValue;
	try {
	    indexValue = child.evaluate(0);
	} catch (Exception e) {
	    throw new Exception(toError() + e.getMessage());
	}

	if (indexValue.isNull()) {
	    throw new Exception(toError() + "the array index is null");
	}

	_arrayIndex = indexValue.intValue();

	boolean indexOK;
	if (read) {
	    indexOK = _indexVariable.checkArrayIndexForReading(_arrayIndex);
	} else {
	    indexOK = _indexVariable.checkArrayIndexForWriting(_arrayIndex);
	}

	if (!indexOK) {
	    throw new Exception(toErrorWithIndex() +
		"index " + _arrayIndex + " is out of range");
	}
    }
    
    void initializeForWrite() throws Exception {
	ParseEngine parseEngine = parser.getParseEngine();

	_indexVariable = parseEngine.getIndexedVariable(_token.image);
	if (_indexVariable == null) {
	    throw new Exception(toError() +
		"no such variable");
	}
	
	calculateIndex(false);
    }

    void prepareVariableForAssignment(ValueSpec rightValueSpec) throws Exception {
	if (_indexVariable == null) {
	    throw new Exception(toError() +
		"no such variable");
	}

	if (!_indexVariable.isWriteable(_arrayIndex)) {
	    throw new Exception(toErrorWithIndex() +
		"variable is not writeable");
	}

	// With fixed dimensions, a scalar right side takes the variable's slot-0 dimensions so it
	// fills every element, and any other right side must pass checkDimensions against them.
	// Otherwise the variable adopts the right side's dimensions.
	if (_indexVariable.areDimsFixed()) {
	    Dimensions dimensions = _indexVariable.getDimensions(0);

	    Dimensions leftDimensions = rightValueSpec.getDimensions();
	    if (rightValueSpec.getNumElements() == 1) {
		rightValueSpec.setDimensions(dimensions);
	    }
	    else if (!ValueSpec.checkDimensions(dimensions, leftDimensions)) {
		throw new Exception(toErrorWithIndex() +
		    "the dimensions of the LHS variable and RHS expression do not match");
	    }
	} else {
	    if (!_indexVariable.setDimensions(rightValueSpec.getDimensions())) {
		throw new Exception(toErrorWithIndex() +
		    "cannot set the variable's dimensions");
	    }
	}

	// The variable takes the right side's primitive type; if it refuses, analysis stops and the
	// message names that type.
	if (!_indexVariable.setType(rightValueSpec.getPrimitiveType())) {
	    throw new Exception(toErrorWithIndex() +
		"cannot set type to " + rightValueSpec.getPrimitiveType().getName());
	}
   }

    void allocStorage() throws Exception {
	if (!_indexVariable.allocStorage()) {
	    throw new Exception(toErrorWithIndex() +
		"failed to allocated storage");
	}
    }

    void assignValueToVariable(int index,Value v) throws Exception {
	_indexVariable.setValue(index, v);
    }

    public ValueSpec evaluateValueSpec() throws Exception {
	ParseEngine parseEngine = parser.getParseEngine();

	_indexVariable = parseEngine.getIndexedVariable(_token.image);
	if (_indexVariable == null) {
	    throw new Exception(toError() +
		"no such variable");
	}

	calculateIndex(true);

	if (!_indexVariable.isReadable(_arrayIndex)) {
	    throw new Exception(toErrorWithIndex() +
		"variable is not readable");
	}

	Class type;
	Dimensions dimensions;
	ValueSpec valueSpec;
	try {
	    type = ValueSpec.convertAndCheckType(_indexVariable.getType(_arrayIndex));
	    dimensions = _indexVariable.getDimensions(_arrayIndex);
	    valueSpec = new ValueSpec(type,dimensions);
	} catch(Exception e) {
	    throw new Exception(toErrorWithIndex() + e.getMessage());
	}

	// When this read targets the same variable and slot that the enclosing assignment registered
	// as its target, as in a[1] = a[1] + 1, the variable is told to keepCurrentValues.
	if (parseEngine.isCurrentVariableIndexed()) {
	    NodeIndexedVariable curVar =
		(NodeIndexedVariable)parseEngine.getCurrentVariable();

	    if (_indexVariable == curVar._indexVariable &&
		_arrayIndex == curVar._arrayIndex) {
		_indexVariable.keepCurrentValues();
	    }
	}
	_valueType = valueSpec.getType();
	return valueSpec;
    }

    public Value evaluate(int index) throws Exception {
	Value retVal;
	try {
	    // The element index selects a value within the slot fixed during analysis, and failures
	    // are rethrown with the name and index in the message.
	    retVal = _indexVariable.getValue (_arrayIndex, index);
	    retVal.convertType(_valueType);
	} catch (Exception e) {
	    throw new Exception(toErrorWithIndex() + e.getMessage());
	}
	return retVal;
    }

    void evaluationFinished() {
	_indexVariable.evaluationFinished();
    }

    boolean referencesIndexedVariable() {
	return false;
    }

    /**
     * Until calculateIndex has run, _arrayIndex is still -1 and shows that way in these messages.
     */
    String toErrorWithIndex() {
        return "Error at variable \"" + _token.image + "[" + _arrayIndex +
		"]\" line " + _token.beginLine +
               " column " + _token.beginColumn + " : ";
    }

    String toError() {
        return "Error at indexed variable \"" + _token.image + "\" line " +
		_token.beginLine +
               " column " + _token.beginColumn + " : ";
    }
}
