/*
 * Defines the justification values LEFT and RIGHT that AxisGroup reads from the first axis and
 * writes to every axis in a group; a static block registers EnumEditor as their JavaBeans property
 * editor.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * AxisJustificationEnum represents the justification options of an axis.
 **/

public class AxisJustificationEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		// Registration runs once, when the class is first initialized.
		Class axisJustificationEnumClass = com.zalnono.openviz2.axis.AxisJustificationEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisJustificationEnumClass,
			enumEditorClass);
	}

    public static final AxisJustificationEnum LEFT = new AxisJustificationEnum("LEFT");

    public static final AxisJustificationEnum RIGHT = new AxisJustificationEnum("RIGHT");

    private AxisJustificationEnum(String name)
    {
        super(name);
    }

} // end of AxisJustificationEnum class
