/*
 * Forwards the currency tick-mark settings, held as BigDecimal, to one or more numeric axes kept
 * in _vecParents. Each getter reads only the first parent, and each setter and resetProperty
 * applies the value to every parent in the order they were added. With no parents, a getter throws
 * ArrayIndexOutOfBoundsException from elementAt(0), while setters do nothing.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;
import java.util.Vector;

class LinearCurrencyStyle implements ILinearCurrencyStyle {

	/**
	 * Leaves the parent list empty, so setParent has to be called before any getter is used.
	 */
	protected LinearCurrencyStyle() {
	}

	protected LinearCurrencyStyle(NumericAxisBase parent) {
		_vecParents.addElement(parent);
	}

	/**
	 * Appends rather than replaces; adding the same axis twice makes each setter run on it twice.
	 */
	protected void setParent(NumericAxisBase parent) {
		_vecParents.addElement(parent);
	}

	protected void removeParents() {
		_vecParents.removeAllElements();
	}

	/**
	 * The lock is this style object, not the parent axis.
	 */
	public final synchronized AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkLayout();
	}

	public final synchronized void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkLayout(value);
		}
	}

	public final synchronized BigDecimal getMajorTickMarkFirstReference() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkFirstReference();
	}

	public final synchronized void setMajorTickMarkFirstReference(BigDecimal value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkFirstReference(value);
		}
	}

	public final synchronized BigDecimal getMajorTickMarkSecondReference() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkSecondReference();
	}

	public final synchronized void setMajorTickMarkSecondReference(BigDecimal value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkSecondReference(value);
		}
	}

	public final synchronized BigDecimal getMajorTickMarkStep() {
		return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkStep();
	}

	public final synchronized void setMajorTickMarkStep(BigDecimal value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkStep(value);
		}
	}

	public synchronized void resetProperty(LinearCurrencyStylePropertyEnum value) {
		for(int i = 0; i < _vecParents.size(); i++) {
			((NumericAxisBase)_vecParents.elementAt(i)).resetProperty(value);
		}
	}

	protected Vector _vecParents = new Vector();
}
