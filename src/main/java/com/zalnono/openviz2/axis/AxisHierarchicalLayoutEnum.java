package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * AxisHierarchicalLayoutEnum represents layout options for the AxisHierarchy.
 */
public class AxisHierarchicalLayoutEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		// Registers EnumEditor as the bean property editor when the class is first loaded.
		Class axisHierarchicalLayoutEnumClass = com.zalnono.openviz2.axis.AxisHierarchicalLayoutEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisHierarchicalLayoutEnumClass, enumEditorClass);
	}

	/**
	 * layout axes with a separate axes at each level.
	 */
    public static final AxisHierarchicalLayoutEnum CLASSIC =
        new AxisHierarchicalLayoutEnum("CLASSIC");

	/**
	 * layout axes in a fence-pole manner. Axes will be clipped in cases where they are too long.
	 */
    public static final AxisHierarchicalLayoutEnum FENCE =
        new AxisHierarchicalLayoutEnum("FENCE");

	/**
	 * layout axes with a single axis at the deepest level.
	 */
    public static final AxisHierarchicalLayoutEnum TABULAR =
        new AxisHierarchicalLayoutEnum("TABULAR");

	/**
	 * Private, so only the three constants above exist; constants are built by name only.
	 */
	private AxisHierarchicalLayoutEnum(String name)
	{
		super(name);
	}
}
