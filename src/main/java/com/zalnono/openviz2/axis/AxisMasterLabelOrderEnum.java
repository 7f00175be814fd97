/*
 * Two public constants, ASCENDING and DESCENDING, each built once through the private constructor
 * after the static block has registered EnumEditor as the property editor for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisMasterLabelOrderEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class axisMasterLabelOrderEnumClass;
	static Class enumEditorClass;

	static {
		// Both classes are loaded by name through loadClass, and the null checks store each Class
		// in its static field the first time it is needed.
		PropertyEditorManager.registerEditor(axisMasterLabelOrderEnumClass == null ? axisMasterLabelOrderEnumClass = loadClass("com.zalnono.openviz2.axis.AxisMasterLabelOrderEnum") : axisMasterLabelOrderEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	private AxisMasterLabelOrderEnum(String name) {
		super(name);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static final AxisMasterLabelOrderEnum ASCENDING = new AxisMasterLabelOrderEnum("ASCENDING");
	public static final AxisMasterLabelOrderEnum DESCENDING = new AxisMasterLabelOrderEnum("DESCENDING");
}
