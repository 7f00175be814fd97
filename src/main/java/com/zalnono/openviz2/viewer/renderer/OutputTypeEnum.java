package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for the output type.
 */
public final class OutputTypeEnum 
	extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Window 
     */
	public static final OutputTypeEnum WINDOW = new OutputTypeEnum("WINDOW", 0); //$NON-NLS-1$

    /**
     * Image
     */
	public static final OutputTypeEnum IMAGE = new OutputTypeEnum("IMAGE", 1); //$NON-NLS-1$

    /**
     * Printer
     */
	public static final OutputTypeEnum PRINTER = new OutputTypeEnum("PRINTER", 2); //$NON-NLS-1$

	/**
	 * Constructor
	 *
	 * @param name name
	 * @param value value
	 */
	private OutputTypeEnum(String name, int value)
	{
		super(name, value);
	}

	// (The following is needed for the PropertySheet)
	static Class enumEditorClass;
	/**
	 * Classes are cached in static fields so each is looked up at most once.
	 */
	static Class outputTypeEnumClass;
	static
	{
		// Registers the generic enum editor for this type when the class is first initialized, so
		// property sheets can edit it.
		PropertyEditorManager.registerEditor(
			outputTypeEnumClass == null
				? outputTypeEnumClass =
					loadClass("com.zalnono.openviz2.viewer.renderer.OutputTypeEnum") //$NON-NLS-1$
				: outputTypeEnumClass,
			enumEditorClass == null
				? enumEditorClass =
					loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") //$NON-NLS-1$
				: enumEditorClass);
	}

	/**
     * Load class
     * 
     * @param name class name.
     * @return class.
     */
    static Class loadClass(String name)
    {
        try
        {
            // A missing class becomes an Error rather than a checked exception, since static
            // initializers cannot throw checked exceptions.
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
