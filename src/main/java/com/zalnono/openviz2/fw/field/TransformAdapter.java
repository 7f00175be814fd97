/*
 * Wraps an optional ITransform and forwards flag and matrix queries to it, answering null to both
 * while none is attached; attach can replace or clear the wrapped transform at any time, and later
 * queries use the new one.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;

public class TransformAdapter {
    /**
     * Null until attach is given a transform; it has package access, so classes in this package
     * can set it directly.
     */
    ITransform _transform;
    //------------------------------- constructors -------------------------------

    //---------------------------------------------------------------------------------------------
    // publicMethod: TransformAdapter
    //---------------------------------------------------------------------------------------------
    public TransformAdapter() {

    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: TransformAdapter
    //---------------------------------------------------------------------------------------------
    public TransformAdapter(ITransform transform) {
        // Passing null leaves the adapter acting as if unattached.
        attach(transform);
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: attach
    //---------------------------------------------------------------------------------------------
    public void attach(ITransform transform) {
        _transform = transform;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getFlags
    //---------------------------------------------------------------------------------------------
    public TransformFlags getFlags() {
        // A null result means no transform is attached, not that no flags are set.
        return (_transform == null) ? null : _transform.getFlags();
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getMatrix
    //---------------------------------------------------------------------------------------------
    public Matrix4x4 getMatrix() {
        return (_transform == null) ? null : _transform.getMatrix();
    }

}
