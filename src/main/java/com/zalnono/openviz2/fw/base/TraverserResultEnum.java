package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Specifies the result of a traversal step.
 */
public class TraverserResultEnum extends com.zalnono.openviz2.fw.util.Enum {
    static Class traverserResultEnumClass;
    static Class enumEditorClass;

    static {
        // Both fields are null during class initialization, so the enum and its editor class are
        // always loaded here.
        PropertyEditorManager
            .registerEditor(
                (traverserResultEnumClass == null)
                    ? (traverserResultEnumClass = loadClass("com.zalnono.openviz2.fw.base.TraverserResultEnum"))
                    : traverserResultEnumClass,
                (enumEditorClass == null)
                    ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
                    : enumEditorClass);
    }

    /**
     * Private, so OK, NO_DEEPER and BREAK are the only results.
     */
    private TraverserResultEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Specifies that the traversal is OK. */
    public static final TraverserResultEnum OK = 
        new TraverserResultEnum("OK", 1);
    /**
     * Specifies that no further recursion is desired at this level.  */
    public static final TraverserResultEnum NO_DEEPER = 
        new TraverserResultEnum("NO_DEEPER", 2);
    /**
     * Specifies that the traversal is to be broken.  */
    public static final TraverserResultEnum BREAK = 
        new TraverserResultEnum("BREAK", 3);

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer can throw it.
     */
    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
