package com.zalnono.openviz2.viz.util;

public class InvalidInputException
        extends Exception
{
    /**
     * Construct an <code>InvalidInputException</code> with the specified detail message
     * and passed arguments.
     *
     * @param message a String describing the error in the input
     *
     */

    public
    InvalidInputException(String message)
    {
        // Checked exception; callers have to declare or catch it.
        super(message);
    }

}
