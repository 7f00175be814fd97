package com.zalnono.openviz2.viz.util;

public class InvalidIndexException
        extends Exception
{
    /**
     * Construct an <code>InvalidIndexException</code> with the specified detail message
     * and passed arguments.
     *
     *
     */

    public
    InvalidIndexException(String type, String error, String num)
    {
        // The num argument does not appear in the message.
        super("index" + "is invalid for" + error + "in" + type);
    }

}
