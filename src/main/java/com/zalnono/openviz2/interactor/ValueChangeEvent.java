/*
 * Event that carries a float value, and a flag saying whether it is the last in a series, from the
 * given source.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {

    private float _fVal;
    private boolean _bLast;

    public ValueChangeEvent(Object attr, float fVal, boolean bLast) {
        super(attr);
        _fVal = fVal;
        _bLast = bLast;
    }

    public float getValue() {
        return _fVal;
    }

    public boolean getLast() {
        return _bLast;
    }
}
