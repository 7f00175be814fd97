package com.zalnono.openviz2.fw;

import java.beans.PropertyEditorManager;

/**
 * The SimpleTreeLayoutEnum class an enumeration of layout types supported
 * by SimpleTree.</p>
 */
public class SimpleTreeLayoutEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Allows the children to be positioned manually by setting the
     * {@link VisualModel#setPosition setPosition} method for the appropriate
     * visuals.</p>
     */
    public final static SimpleTreeLayoutEnum CONSTANT = new SimpleTreeLayoutEnum("CONSTANT");
    /**
     * Lays out the visuals in approximation of a binary tree,
     * where all of the children below a node appear to the left and the ones below
     * its sibling to its right in a triangular shape.  Call the {@link SimpleTree#setGeometricFactor setGeometricFactor}
     * method to stretch the hierarchy.</p>
     */
    public final static SimpleTreeLayoutEnum GEOMETRIC = new SimpleTreeLayoutEnum("GEOMETRIC");
    /**
     * Uses a linear layout algorithm so that the visuals appear in a line.
     * </p>
     */
    public final static SimpleTreeLayoutEnum LINEAR = new SimpleTreeLayoutEnum("LINEAR");
    /**
     * Lays out the visuals using the layout algorithm.
     * </p>
     */
    public final static SimpleTreeLayoutEnum USE_LAYOUT_ALGORITHM = new SimpleTreeLayoutEnum("USE_LAYOUT_ALGORITHM");

    /**
     * Private so the four constants above are the only instances, which lets callers compare
     * layouts with == rather than equals.
     */
    private SimpleTreeLayoutEnum(String name) {
        super(name);
    }

    /**
     * Cached Class objects filled in lazily by the static block below; package-private so they
     * stay null until that block runs.
     */
    static Class simpleTreeLayoutEnumClass;
    static Class enumEditorClass;

    static {
        // Registers EnumEditor as the bean property editor for this enum when the class is first
        // loaded, so property sheets can edit a SimpleTree layout.
        PropertyEditorManager.registerEditor(simpleTreeLayoutEnumClass == null
            ? simpleTreeLayoutEnumClass =
            loadClass("com.zalnono.openviz2.fw.SimpleTreeLayoutEnum")
            : simpleTreeLayoutEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Rethrown as an Error because a static initializer cannot throw a checked exception;
            // a missing class then fails class loading outright.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
