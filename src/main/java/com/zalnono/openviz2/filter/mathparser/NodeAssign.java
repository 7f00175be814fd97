/*
 * Checks and runs one assignment statement. analyzeEquation works out the right side's type and
 * dimensions once and prepares the left variable, and evaluateEquation then computes the right
 * side element by element into that variable. analyzeEquation must run first, because
 * evaluateEquation relies on the flag and the dimensions it stores. When both sides are variables
 * that report referencesIndexedVariable, the whole variable set is handed across instead of
 * copying values.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

class NodeAssign extends SimpleNode {
   private boolean _specialIndexVariableAssignment = false;
   private Dimensions _valueDimensions = null;
    NodeAssign(ParseTreeGenerator p,int i) {
    	super(p,i);
    }

    void analyzeEquation() throws Exception {
	if (jjtGetNumChildren() != 2) {
	    throw new Exception("assignment operation should only have two operands");
	}
	NodeVariable leftVar;
	try {
	    leftVar = (NodeVariable)jjtGetChild(0);
	} catch (Exception e) {
	    throw new Exception("left hand side of assignment should be a variable or indexed variable");
	}
	Node rightNode = jjtGetChild(1);
	if (rightNode instanceof NodeVariable) {
	    NodeVariable rightVar = (NodeVariable)rightNode;
	    if ( leftVar.referencesIndexedVariable() && 
		 rightVar.referencesIndexedVariable() ) 
	    {
		_specialIndexVariableAssignment = true;
		return;
	    }
	}
	
        // The left variable is registered before the right side is analyzed, so a read of the same
        // indexed slot on the right can be detected and its current values kept.
        leftVar.initializeForWrite();
	ParseEngine parseEngine = parser.getParseEngine();
	parseEngine.registerCurrentVariable(leftVar);

	ValueSpec rightValueSpec = rightNode.evaluateValueSpec();
	if (rightValueSpec.isNull()) {
	    throw new Exception("equation cannot evaluate to null statically");
	}
	leftVar.prepareVariableForAssignment(rightValueSpec);
	
	_valueType = rightValueSpec.getType();
	_valueDimensions = rightValueSpec.getDimensions();

	// Offset nodes read these registered dimensions during evaluation to turn x/y/z offsets into
	// flat positions.
	parseEngine.registerCurrentDimensions(_valueDimensions);
    }

   void evaluateEquation() throws Exception {
	NodeVariable leftVar = (NodeVariable)jjtGetChild(0);
	Node rightNode = jjtGetChild(1);

	if (_specialIndexVariableAssignment) {
	    leftVar.setAllVariables( ((NodeVariable)rightNode).getAllVariables());
	    _specialIndexVariableAssignment = false;
	    return;
	}

	leftVar.allocStorage();
        int numVars = ValueSpec.getNumElements(_valueDimensions);
	for( int i=0; i<numVars; i++) {
	    leftVar.assignValueToVariable(i , rightNode.evaluate(i) );
	}

	leftVar.evaluationFinished();
	parser.getParseEngine().registerCurrentVariable(null);
    }
    
    void dumpResult() throws Exception {
	NodeVariable leftVar = (NodeVariable)jjtGetChild(0);
	leftVar.dumpResult();
    }
}
