/*
 * Assignment node that reuses the NodeAssign analysis and evaluation unchanged.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeAssignWithOp extends NodeAssign {
    NodeAssignWithOp(ParseTreeGenerator p,int i) {
    	super(p,i);
    }
}
