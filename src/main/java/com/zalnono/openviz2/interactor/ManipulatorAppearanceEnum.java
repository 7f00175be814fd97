package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public final class ManipulatorAppearanceEnum extends Enum
{
    /**
     * Declaration order matters: both classes must be loaded before the static block registers the
     * editor.
     */
    static Class _manipulatorAppearanceEnumClass = classForName("com.zalnono.openviz2.interactor.ManipulatorAppearanceEnum");
    static Class _enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        // Makes EnumEditor the property editor for this enum type.
        PropertyEditorManager.registerEditor(_manipulatorAppearanceEnumClass,
                                             _enumEditorClass);
    }

    /**
     * Ordinal value specifying plain manipulator geometry.
     */
    public static final ManipulatorAppearanceEnum PLAIN =
	new ManipulatorAppearanceEnum("PLAIN", 1);
    /**
     * Ordinal value specifying simple manipulator  geometry.
     */
    public static final ManipulatorAppearanceEnum SIMPLE =
	new ManipulatorAppearanceEnum("SIMPLE", 2);
    /**
     * Ordinal value specifying fancy manipulator  geometry.
     */
    public static final ManipulatorAppearanceEnum FANCY =
	new ManipulatorAppearanceEnum("FANCY", 3);
    /**
     * Ordinal value specifying  manipulators for 2D rotational appearance.
     */
    public static final ManipulatorAppearanceEnum TWO_D =
	new ManipulatorAppearanceEnum("2D", 4);

    /**
     * Loads the named dependent class.
     * @param classname class to load.
     **/
    static Class classForName(String classname)
    {
	try
	{
	    return Class.forName(classname);
	}

	catch (ClassNotFoundException ex)
	{
	    // A missing dependent class becomes an Error and fails class initialization.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    /**
     * Creates a new appearance.
     * @param name name of the appearance.
     * @param value ordinal of the appearance.
     */
    private ManipulatorAppearanceEnum(String name, int value)
    {
	super(name, value);
    }
}
