package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

public class InteractorPropertyEnum extends Enum
{
    /**
     * Static fields initialize in textual order, so both classes are resolved before the static
     * block below registers the editor; moving that block above these lines would register nulls.
     */
    static Class _interactorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.InteractorPropertyEnum");
    static Class _enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor");
    static
    {
        // Registers EnumEditor as the bean property editor for this type, so property sheets can
        // edit values by name.
        PropertyEditorManager.registerEditor(_interactorPropertyEnumClass,
                                             _enumEditorClass);
    }

    /**
     * A constant that indicates all interactor properties.
     */
    public static final InteractorPropertyEnum ALL = 
	new InteractorPropertyEnum("ALL", 1);
    /**
     * A constant that indicates the interactor's enabled property.
     */
    public static final InteractorPropertyEnum ENABLED = 
	new InteractorPropertyEnum("ENABLED", 2);
    /**
     * A constant that indicates the interactor's viewer property.
     */
    public static final InteractorPropertyEnum VIEWER = 
	new InteractorPropertyEnum("VIEWER", 3);
    /**
     * A constant that indicates the interactor's viewport property.
     */
    public static final InteractorPropertyEnum VIEWPORT = 
	new InteractorPropertyEnum("VIEWPORT", 4);

    /**
     * Loads the named dependent class.
     * @param classname class to load.
     **/
    static Class classForName(String classname)
    {
	// A missing class is turned into an Error, so a failure here aborts class initialization
	// instead of being silently ignored.
	try
	{
	    return Class.forName(classname);
	}

	catch (ClassNotFoundException ex)
	{
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    /**
     * Creates a new interactor property value.
     * @param name name of the interactor property value.
     * @param value ordinal of the interactor property value.
     */
    private InteractorPropertyEnum(String name, int value)
    {
        super(name, value);
    }
}
