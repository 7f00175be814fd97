package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Enumerator which specifies the mode of traversal being performed. This enumerator 
 * allows {@link IVisitable IVisitable} implementers to be aware of the current traversal 
 * context.  
 * There are 4 types of traversal mode: 
 * <p>
 * 
 * <ul>
 * <li>UPDATE
 * <li>LAYOUT
 * <li>DRAW
 * <li>PICK 
 * </ul>
 * <p>
 * 
 */
public class TraversalContextModeEnum extends com.zalnono.openviz2.fw.util.Enum {        
    static Class traversalContextModeEnumClass;
    static Class enumEditorClass;

    static {
        // Registers the shared enum editor for this type when the class is first initialized. Both
        // fields are null at this point, so both classes are loaded.
        PropertyEditorManager
            .registerEditor(
                (traversalContextModeEnumClass == null)
                    ? (traversalContextModeEnumClass = loadClass("com.zalnono.openviz2.fw.base.TraversalContextModeEnum"))
                    : traversalContextModeEnumClass,
                (enumEditorClass == null)
                    ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                    : enumEditorClass);
    }

    /**
     * Specifies that traversal is being performed as part of a scene update operation.
     */
    public static final TraversalContextModeEnum UPDATE = 
        new TraversalContextModeEnum("UPDATE", 1);
    /**
     * Specifies that traversal is being performed as part of a scene layout operation.
     */
    public static final TraversalContextModeEnum LAYOUT = 
        new TraversalContextModeEnum("LAYOUT", 2);
    /**
     * Specifies that traversal is being performed as part of a scene draw operation.
     */
    public static final TraversalContextModeEnum DRAW = 
        new TraversalContextModeEnum("DRAW", 3);
    /**
     * Specifies that traversal is being performed as part of a scene pick operation.
     */
    public static final TraversalContextModeEnum PICK = 
        new TraversalContextModeEnum("PICK", 4);
    
    /**
     * Protected rather than private, so subclasses may add further modes.
     */
    protected TraversalContextModeEnum(String name, int value) {
        super(name, value);
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, which a static initializer may throw.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
}
