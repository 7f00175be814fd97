/*
 * Holds a transform attribute as two parts, a rotate/scale matrix and a translation, and caches
 * their product as the local full matrix. checkMatrix rebuilds that product lazily, and every
 * method that changes either part clears _fullValid so the next checkMatrix call rebuilds it. The
 * value callers read through getMatrix, getValue and getObject is _inheritedMatrix. That field is
 * assigned only by the constructors, resetValue and setInheritedMatrix, so the local setters do
 * not change what readers see until the next inheritance pass. setInheritedMatrix combines the
 * source's matrix with the local full matrix.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

public class AttributeMatrix4x4 extends AttributeBase implements IAttributeMatrix4x4
{
    /**
     * False whenever _translate or _rotateScaleMatrix has changed since _fullMatrix was last built
     * by checkMatrix.
     */
    protected boolean _fullValid;
    protected Matrix4x4 _fullMatrix;
    /**
     * The value readers see: the source matrix times the local full matrix after an inheritance
     * pass, or the plain local full matrix right after construction or reset.
     */
    protected Matrix4x4 _inheritedMatrix;
    protected Matrix4x4 _rotateScaleMatrix;
    protected PointFloat3 _translate;
    /**
     * resetValue restores these two references. multiply and premultiply replace
     * _rotateScaleMatrix with a copy before changing it, so they never alter the matrix held here.
     */
    protected Matrix4x4 _initialRotateScaleMatrix;
    protected PointFloat3 _initialTranslate;

    public AttributeMatrix4x4(String name, Matrix4x4 m, PointFloat3 t, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "Matrix4x4", AttributeSourceModeEnum.SET_BY_USER, behaviorMode, testDirty);

        _rotateScaleMatrix = m;
        _initialRotateScaleMatrix = m;
        _translate = t;
        _initialTranslate = t;
        _fullValid = false;
        // Builds _fullMatrix first so that _inheritedMatrix can be seeded from it, which gives
        // getMatrix a value before any inheritance pass.
        checkMatrix();
        _inheritedMatrix = _fullMatrix;

        // an inheritable matrix is combined with the inherited one
        if (_behaviorMode == AttributeBehaviorModeEnum.INHERITABLE)
            _behaviorMode = AttributeBehaviorModeEnum.BINARY_OPERATION;
    }

    public AttributeMatrix4x4(String name, Matrix4x4 m, PointFloat3 t, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, m, t, behaviorMode, false);
    }

    public AttributeMatrix4x4(String name, Matrix4x4 m, PointFloat3 t)
    {
        this(name, m, t, AttributeBehaviorModeEnum.NONE, false);
    }

    public AttributeMatrix4x4(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "Matrix4x4", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);

        _rotateScaleMatrix = new Matrix4x4();
        _initialRotateScaleMatrix = _rotateScaleMatrix;
        _translate = new PointFloat3();
        _initialTranslate = _translate;
        _fullValid = false;
        checkMatrix();
        _inheritedMatrix = _fullMatrix;

        // an inheritable matrix is combined with the inherited one
        if (_behaviorMode == AttributeBehaviorModeEnum.INHERITABLE)
            _behaviorMode = AttributeBehaviorModeEnum.BINARY_OPERATION;
    }

    public AttributeMatrix4x4(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    public AttributeMatrix4x4(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    public Object getLocalObject()
    {
        return _rotateScaleMatrix;
    }

    /**
     * Throws ClassCastException if value is not a Matrix4x4. A null value keeps the current
     * matrices and only marks the attribute UNSET. A non-null value replaces just the rotate/scale
     * part.
     */
    public void setObject(Object value)
    {
        Matrix4x4 m = (Matrix4x4)value;
        if (m != null)
        {
            _rotateScaleMatrix = m;
            _fullValid = false;
            _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        }
        else
        {
            _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.UNSET;
        }
        _dirtyFlag = true;
    }

    public Object getObject()
    {
        // Returns the combined result, not the local matrix that getLocalObject returns.
        return _inheritedMatrix;
    }

    public void setInheritedValue(IAttribute source)
    {
        setInheritedMatrix((IAttributeMatrix4x4)source);
    }

    /**
     * Rebuilds the full matrix from the initial parts and seeds _inheritedMatrix with it, so reads
     * show the uncombined matrix until the next inheritance pass.
     */
    public void resetValue()
    {
        _rotateScaleMatrix = _initialRotateScaleMatrix;
        _translate = _initialTranslate;
        _inheritedSourceMode = _sourceMode = _initialSourceMode;
        _fullValid = false;
        checkMatrix();
        _inheritedMatrix = _fullMatrix;
        _dirtyFlag = true;
    }

    /**
     * Multiplies a translation matrix built from _translate by the rotate/scale part. It does
     * nothing while the cache is still valid.
     */
    protected void checkMatrix()
    {
        if (!_fullValid)
        {
            _fullMatrix = Matrix4x4.createTranslation(_translate);
            _fullMatrix.multiply(_rotateScaleMatrix);
            _fullValid = true;
        }
    }

    public Matrix4x4 getLocalValue()
    {
        return getLocalMatrix();
    }

    /**
     * Any mode other than UNSET stores value and records SET_BY_USER, whatever mode was passed.
     * For example, setValue(m, CALCULATED) leaves the source mode as SET_BY_USER. UNSET keeps the
     * current matrix.
     */
    public void setValue(Matrix4x4 value, AttributeSourceModeEnum sourceMode)
    {
        if (sourceMode != AttributeSourceModeEnum.UNSET)
        {
            _rotateScaleMatrix = value;
            _fullValid = false;
            _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        }
        else
        {
            _fullValid = false;
            _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.UNSET;
        }
        _dirtyFlag = true;
    }

    public void setValue(Matrix4x4 value)
    {
        setValue(value, AttributeSourceModeEnum.SET_BY_USER);
    }

    public Matrix4x4 getValue()
    {
        return getMatrix();
    }

    public Matrix4x4 getLocalMatrix()
    {
        return _rotateScaleMatrix;
    }

    /**
     * Unlike setValue, this does not set the dirty flag or change _inheritedSourceMode.
     */
    public void setMatrix(Matrix4x4 m)
    {
        _rotateScaleMatrix = m;
        _fullValid = false;
        _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
    }

    public PointFloat3 getTranslation()
    {
        return _translate;
    }

    /**
     * Like setMatrix, this leaves the dirty flag and _inheritedSourceMode alone.
     */
    public void setTranslation(PointFloat3 t)
    {
        _translate = t;
        _fullValid = false;
        _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
    }

    public Matrix4x4 getFullMatrix()
    {
        checkMatrix();
        return _fullMatrix;
    }

    public Matrix4x4 getMatrix()
    {
        return _inheritedMatrix;
    }

    /**
     * Starts from a copy of the source's matrix, so the multiply below does not change the
     * source's stored value. A null source starts from a new Matrix4x4. Unless this attribute is
     * itself marked inherited, the copy is multiplied by the local full matrix, giving source
     * times local. The dirty flag is raised only when _testDirty is set and the result differs by
     * equals.
     */
    public void setInheritedMatrix(IAttributeMatrix4x4 source)
    {
        Matrix4x4 saveMatrix;
        if (source != null)
        {
            saveMatrix = new Matrix4x4(source.getMatrix());
        }
        else
        {
            saveMatrix = new Matrix4x4();
        }
        if (!_isInherited)
        {
            checkMatrix();
            saveMatrix.multiply(_fullMatrix);
        }
        if (_testDirty)
        {
            // check and set dirty flag if different
            if ((_inheritedMatrix == null && saveMatrix != null) ||
                (_inheritedMatrix != null && !_inheritedMatrix.equals(saveMatrix)))
                _dirtyFlag = true;
        }
        _inheritedMatrix = saveMatrix;
    }

    /**
     * Adds the offset to the current translation. For example, (1,2,3) followed by
     * translate(1,0,0) gives (2,2,3). A new point is built first so the old object, which may be
     * _initialTranslate, is not altered. The source mode and the dirty flag are not touched.
     */
    public void translate(float x, float y, float z)
    {
        PointFloat3 oldp = _translate;
        _translate = new PointFloat3(x, y, z);
        _translate.add(oldp);
        _fullValid = false;
    }

    public void premultiply(Matrix4x4 m)
    {
        // premultiply rotate/scale part by given matrix
        _rotateScaleMatrix = new Matrix4x4(_rotateScaleMatrix);
        // The copy made on the line above keeps _initialRotateScaleMatrix and any matrix a caller
        // passed in unchanged.
        _rotateScaleMatrix.premultiply(m);
        _fullValid = false;
    }

    public void multiply(Matrix4x4 m)
    {
        // multiply rotate/scale part by given matrix
        _rotateScaleMatrix = new Matrix4x4(_rotateScaleMatrix);
        // Same copy-then-modify step as premultiply, but the given matrix is multiplied on the
        // right.
        _rotateScaleMatrix.multiply(m);
        _fullValid = false;
    }

    public String toString()
    {
        // Prints the combined inherited matrix, not the local parts.
        return super.toString() + " = " + getValue();
    }
}
