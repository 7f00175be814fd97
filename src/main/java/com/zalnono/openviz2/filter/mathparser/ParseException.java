package com.zalnono.openviz2.filter.mathparser;

/**
 * Thrown when an expression cannot be read, and by Value when a value cannot be given in the type
 * asked for.
 */
public class ParseException extends Exception {
    public ParseException() {
	super();
    }

    /**
     * ParseTreeGenerator builds messages that begin with "Parse error" or "Lexical error",
     * followed by the position where it has one.
     */
    public ParseException(String message) {
	super(message);
    }
}
