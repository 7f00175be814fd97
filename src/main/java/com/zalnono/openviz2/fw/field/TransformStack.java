package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;

import java.util.Arrays;
import java.util.Stack;

/**
 * This class represents a stack of transforms.
 *
 * The current matrix of the stack is the matrix at its top, as returned by
 * getMatrix().  It is looked up lazily, again after each push or pop.  Push
 * also records the accumulated product of the pushed matrices.
 */
public class TransformStack extends Stack
{

    /** The accumulated products of the pushed matrices.  */
    private Matrix4x4[] _accMatrs = new Matrix4x4[30];

    /** The matrix the stack is currently collapsed to.  */
    private Matrix4x4 _collapsedMatrix;

    /** Flag that indicates if the collapsed matrix is up to date  */
    boolean _isCollapsed = false;

    //---------------------------------------------------------------------------------------------
    // publicMethod: transformPoints
    //---------------------------------------------------------------------------------------------
    /**
     * Transforms a set of points in an IDataArray according to the
     * previously set position matrix.
     *
     * @param points coordinates to transform
     * @param transformedPoints where the result is stored.
     */
    public void transformPoints(IDataArray points, IDataArray transformedPoints) {
        this._collapse();
        LinearTransform collapsedTransform = new LinearTransform(_collapsedMatrix);
        collapsedTransform.transformPoints(points, transformedPoints);
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: inverseTransformPoints
    //---------------------------------------------------------------------------------------------
    /**
     * Inverse transforms a set of points in an IDataArray according to the
     * previously set position matrix.
     *
     * @param points coordinates to transform
     * @param transformedPoints where the result is stored.
     */
    public void inverseTransformPoints(IDataArray points, IDataArray transformedPoints) {
        this._collapse();
        LinearTransform collapsedTransform = new LinearTransform(_collapsedMatrix);
        collapsedTransform.inverseTransformPoints(points, transformedPoints);
    }

    //---------------------------------------------------------------------------------------------
    // privateMethod: _getMatrix
    //---------------------------------------------------------------------------------------------
    /**
     * Gets a specific matrix at a given depth into the stack.
     *
     * @return Matrix4x4 to return.
     */
    private final Matrix4x4 _getMatrix(int index) {
        return (Matrix4x4)elementAt(index);
    }

    //---------------------------------------------------------------------------------------------
    // privateMethod: _collapse
    //---------------------------------------------------------------------------------------------
    /**
     * This routine collapses the stack into its current matrix.
     */
    private final void _collapse() {

        // The cache is reused while valid; pushes and pops that change the top clear _isCollapsed.
        if (_isCollapsed) return;

        // the last matrix in the stack
        _collapsedMatrix = _getMatrix(this.size()-1);
        _isCollapsed = true;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getMatrix
    //---------------------------------------------------------------------------------------------
    /**
     * Returns the last matrix pushed on the stack.
     *
     * @return Matrix4x4 containing current position.
     */
    public final Matrix4x4 getMatrix() {
        this._collapse();
        return _collapsedMatrix;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: push
    //---------------------------------------------------------------------------------------------
    /**
     * Pushes a matrix on the stack (accumulates by default).
     *
     * @param mat matrix to push.
     */
    public Object push(Matrix4x4 mat) {
        int size = this.size();
        if (size == _accMatrs.length) _accMatrs = Arrays.copyOf(_accMatrs, size * 2);

        if (size == 0) {
            // The first matrix starts the product chain, and any earlier cache is discarded.
            _accMatrs[0] = mat;
            _isCollapsed = false;
        } else if (mat.isIdentity()) {
            _isCollapsed = false;
            _accMatrs[size] = _accMatrs[size-1];
        } else {
            _isCollapsed = false;
            // no matter what matrix there is, we take the result of the multiplication of the new matrix
            // with the previous one, on a copy, as multiply changes the matrix it is called on.
            _accMatrs[size] = new Matrix4x4(_accMatrs[size-1]).multiply(mat);
        }
        
        Object retval = super.push(mat);
        return retval;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: pop
    //---------------------------------------------------------------------------------------------
    /**
     * Pops a matrix off the stack.
     */
    public Object pop() {
        Matrix4x4 retval = (Matrix4x4)super.pop();
        // the top changes, so it is looked up again.
        _isCollapsed = false;
        return retval;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: isIdentity
    //---------------------------------------------------------------------------------------------
    /**
     * Determines if the stack currently results in the identity matrix.
     *
     * @return boolean true if and only if the stack is currently collapsed to the identity
     * matrix.
     */
    public boolean isIdentity() {
        // Empty stacks are not handled; _collapse needs at least one pushed matrix.
        _collapse();
        return _collapsedMatrix.isIdentity();
    }

} //end class TransformStack
