package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * A <em>HighlightModeEnum</em> enumerates the modes for highlighting a node or nodes.
 */

public final class HighlightModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Do not highlight any nodes.
	 */

	public final static HighlightModeEnum NONE;

	/**
	 * Draw the selected node or nodes with a specified color.
	 */

	public final static HighlightModeEnum COLOR;

	private static Class highlightModeEnumClass;
	private static Class enumEditorClass;

	static
	{
		// The enum editor is registered when the class is initialized, before the constants are
		// created.
		PropertyEditorManager.registerEditor(
			(highlightModeEnumClass == null) ? (highlightModeEnumClass =
			loadClass("com.zalnono.openviz2.viewer.HighlightModeEnum")) : highlightModeEnumClass,
			(enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

		// The values are 1 and 3; 2 is not used by any constant.
		NONE = new HighlightModeEnum("NONE", 1);
		COLOR = new HighlightModeEnum("COLOR", 3);

	}


	/**
	 * Private constructor. The private constructor disallows other classes from instantiating this
	 * class. This ensures that the set of enumerated values is fixed prior to its use.
	 * 
	 * @param name name of the enumerated object
	 * @param value value of the enumerated object
	 */
	private HighlightModeEnum(String name, int value)
	{
		super(name, value);
	}

	/**
	 * A missing class becomes NoClassDefFoundError, so class initialization fails.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
