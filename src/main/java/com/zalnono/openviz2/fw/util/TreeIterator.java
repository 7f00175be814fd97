package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;

/**
 * Interface for iterating through the nodes of a TreeUtil tree.
 * <p>
 * Note that this class extends the java.util.Enumeration interface, and
 * provides alternative methods that are useful for tree iteration.  The
 * java.util.Enumeration methods are provided for compatability with Java's
 * builtin classes, and reflect a different (more traditional) Java approach
 * to collections.
 */
public interface TreeIterator
        extends Enumeration {
    //
    // Public Method Section
    //
    /**
     * Determine if this iteration has more values.
     *
     * @return true if there are more values.
     */
    public boolean hasMoreNodes();

    /**
     * Return the next value of type int in this iteration.
     *
     * @return the next node index
     */
    public int nextNode();
}
