/*
 * A public constant pair, NORMAL and EXTENDED, on the framework Enum base. EnumEditor is
 * registered as its JavaBeans property editor when the class is first initialized, before either
 * constant exists.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisMinorTickMarkRangeEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class axisMinorTickMarkRangeEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(axisMinorTickMarkRangeEnumClass == null ? axisMinorTickMarkRangeEnumClass = loadClass("com.zalnono.openviz2.axis.AxisMinorTickMarkRangeEnum") : axisMinorTickMarkRangeEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	private AxisMinorTickMarkRangeEnum(String name) {
		super(name);
	}

	/**
	 * Class.forName also initializes the named class; a ClassNotFoundException becomes a
	 * NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static final AxisMinorTickMarkRangeEnum NORMAL = new AxisMinorTickMarkRangeEnum("NORMAL");
	public static final AxisMinorTickMarkRangeEnum EXTENDED = new AxisMinorTickMarkRangeEnum("EXTENDED");
}
