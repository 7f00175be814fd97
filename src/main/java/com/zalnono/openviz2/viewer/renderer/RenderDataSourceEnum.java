package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 * Enumeration describing the source of render data.
 */

public class RenderDataSourceEnum
    extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     * None.
     */
    public static final RenderDataSourceEnum NONE = new RenderDataSourceEnum("NONE");

    /**
     * Node.
     */
    public static final RenderDataSourceEnum NODE = new RenderDataSourceEnum("NODE");

    /**
     * Cell.
     */
    public static final RenderDataSourceEnum CELL = new RenderDataSourceEnum("CELL");

    /**
     * Cell set.
     */
    public static final RenderDataSourceEnum CELL_SET = new RenderDataSourceEnum("CELL_SET");

    /**
     * Constructor
     *
     * @param name enumeration name
     */
    private RenderDataSourceEnum(String name)
    {
      // Unlike the other enums, no integer value is passed, so constants are distinguished by name
      // and identity.
      super(name);
    }

    // (The following is needed for the PropertySheet)
    static Class enumEditorClass;
    /**
     * Classes are cached in static fields so each is looked up at most once.
     */
    static Class renderDataSourceEnumClass;
    static
	{
		// Registers the generic enum editor for this type at class initialization so property
		// sheets can edit it.
		PropertyEditorManager.registerEditor(
			renderDataSourceEnumClass == null
				? renderDataSourceEnumClass =
					loadClass("com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum") //$NON-NLS-1$
				: renderDataSourceEnumClass,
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
            // Any failure to find the class surfaces as NoClassDefFoundError during class
            // initialization.
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
