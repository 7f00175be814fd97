/*
 * Forwards the double-valued tick-mark settings to one or more numeric axes kept in _vecParents.
 * Each getter reads only the first parent, and each setter and resetProperty applies the value to
 * every parent in insertion order. Parents are added with the constructor or setParent and cleared
 * with removeParents.
 */
package com.zalnono.openviz2.axis;

import java.util.Vector;

class LinearStyle implements ILinearStyle {

	/**
	 * Starts with no parent; a getter called now throws ArrayIndexOutOfBoundsException.
	 */
	protected LinearStyle() {
	}

	protected LinearStyle(NumericAxisBase parent) {
		_vecParents.addElement(parent);
	}

	/**
	 * Adds the axis to the end of the list, so repeated calls with the same axis make later
	 * setters apply to it more than once.
	 */
	protected void setParent(NumericAxisBase parent) {
		_vecParents.addElement(parent);
	}

	protected void removeParents() {
		_vecParents.removeAllElements();
	}

	/**
	 * Returns the first parent's value even if later parents have since been given different
	 * values directly.
	 */
	public final synchronized AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLayout();
	}

	public final synchronized void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkLayout(value);
		}
	}

	public final synchronized double getMajorTickMarkFirstReference() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkFirstReference();
	}

	public final synchronized void setMajorTickMarkFirstReference(double value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkFirstReference(value);
		}
	}

	public final synchronized double getMajorTickMarkSecondReference() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkSecondReference();
	}

	public final synchronized void setMajorTickMarkSecondReference(double value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkSecondReference(value);
		}
	}

	public final synchronized double getMajorTickMarkStep() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkStep();
	}

	public final synchronized void setMajorTickMarkStep(double value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkStep(value);
		}
	}

	/**
	 * Each parent resolves the reset itself; this method only passes the enum through.
	 */
	public synchronized void resetProperty(LinearStylePropertyEnum value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).resetProperty(value);
		}
	}

	/**
	 * Raw Vector, so each element is cast to NumericAxisBase on every read.
	 */
	protected Vector _vecParents = new Vector();
}
