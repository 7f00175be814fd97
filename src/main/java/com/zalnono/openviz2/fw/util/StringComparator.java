package com.zalnono.openviz2.fw.util;

/**
 * String implementation of IComparator interface.
 */
public class StringComparator
        implements IComparator {
    //
    // IComparator implementation
    //
    public int compare(
            Object obj,
            Object obj2) {
        // Both arguments must be Strings; anything else raises ClassCastException, and null raises
        // NullPointerException.
        return ((String) obj).compareTo((String) obj2);
    }
}
