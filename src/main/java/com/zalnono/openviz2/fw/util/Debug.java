/*
 * A process-wide debug switch, off until enable() is called and shared through one static flag,
 * gates assertion checks and matrix printing, while notImplemented throws whatever its state. Both
 * exception types extend Error, so callers need not declare or catch them.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Matrix4x4;

public final class Debug
{
    // Default for debug is off - use enable() to turn on
    private static boolean _on = false;

    public static class AssertException extends java.lang.Error
    {
	public AssertException() { }
	public AssertException(String s) { super(s); }
    }

    public static class NotImplementedException extends java.lang.Error
    {
	public NotImplementedException() { }
	public NotImplementedException(String s) { super(s); }
    }

    public static final void enable()
    {
	_on = true;
    }

    public static final void disable()
    {
	_on = false;
    }

    public static final boolean on()
    {
	return _on;
    }

    /**
     * Throws only when the switch is on and the condition is false; with it off, a false condition
     * passes silently.
     */
    public static final void assertion(boolean assertion) throws AssertException
    {
	if (Debug.on()) {
	    if (!assertion) {
		throw new AssertException("Assertion Failed");
	    }
	}
    }

    public static final void notImplemented() throws AssertException
    {
	// Throws every time, even with the switch off.
	throw new NotImplementedException("Method Not Implemented");
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Print a Matrix
     */
    public static void printMatrix(Matrix4x4 matrix) {
	if(Debug.on()) {
	    double[] a = matrix.getNativeArray();
	    for (int j=0; j<4; j++) {
		for (int i=0; i<4; i++)
		    System.err.print( a[i*4+j]+" " );
		System.err.print("\n");
	    }
	}
    }

}
