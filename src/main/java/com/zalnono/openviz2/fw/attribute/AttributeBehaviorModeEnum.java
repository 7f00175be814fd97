package com.zalnono.openviz2.fw.attribute;

import java.beans.PropertyEditorManager;

/**
 * The AttributeBehaviorModeEnum class an enumeration of attribute behavior modes.
 *
 */
public class AttributeBehaviorModeEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * The values are bit flags: bit 1 means inheritable and bit 2 means binary operation, so
     * BINARY_OPERATION (3) is inheritable too.
     */
    public final static AttributeBehaviorModeEnum NONE = new AttributeBehaviorModeEnum("none", 0);
    public final static AttributeBehaviorModeEnum INHERITABLE = new AttributeBehaviorModeEnum("inheritable", 1);
    public final static AttributeBehaviorModeEnum BINARY_OPERATION = new AttributeBehaviorModeEnum("binary operation", 3);

    private AttributeBehaviorModeEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Determines whether the behavior mode indicates that the attribute is of an inheritable type.
     */
    public final boolean isInheritable() {
        // A bit test, not an equality test, so BINARY_OPERATION (3 & 1 = 1) also counts as
        // inheritable.
        return (getValue() & INHERITABLE.getValue()) != 0;
    }

    /**
     * Determines whether the behavior mode indicates that the attribute is of a binary operation type.
     * This implies that the value type is capable of supporting addition, subtraction, and
     * multiplication so that a BinaryOperation can be applied.  Also, implies Inheritable.
     */
    public final boolean isBinaryOperation() {
        // bit 2 marks the binary operation behavior
        return (getValue() & 2) != 0;
    }

    static Class attributeBehaviorModeEnumClass;
    static Class enumEditorClass;

    static {
        // Registers EnumEditor as the bean property editor for this enum when the class is loaded.
        PropertyEditorManager.registerEditor(attributeBehaviorModeEnumClass == null
            ? attributeBehaviorModeEnumClass =
            loadClass("com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum")
            : attributeBehaviorModeEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so the static initializer can propagate
            // it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
