/*
 * Contract for a family of variables addressed by an integer index, as InputIndexedVariable
 * implements over a collection of data arrays. The get methods read a member's type, dimensions,
 * readability and value at a position. The set methods check writability, fix type and dimensions,
 * allocate storage and store values. cleanup and evaluationFinished end its use.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

public interface IndexedVariableInterface
{
    //
    //  get operations
    //

    public abstract Class getType(int idx);

    public abstract Dimensions getDimensions(int idx);

    public abstract boolean checkArrayIndexForReading(int idx);

    public abstract boolean isReadable(int idx);

    public abstract Value getValue(int idx, int pos) throws Exception;

    public abstract Object getAllVariables() throws Exception;

    //
    //  cleanup operations
    //

    public abstract void cleanup();

    //
    //  set operations
    //

    public abstract boolean checkArrayIndexForWriting(int idx);

    public abstract boolean isWriteable(int idx);

    public abstract boolean areDimsFixed();

    public abstract boolean setDimensions(Dimensions dims);

    public abstract boolean setType(Class type);

    public abstract void keepCurrentValues();

    public abstract boolean allocStorage();

    public abstract void setValue(int index, Value value) throws Exception;

    public abstract void setAllVariables(Object allVars) throws Exception;

    public abstract void evaluationFinished();
}
