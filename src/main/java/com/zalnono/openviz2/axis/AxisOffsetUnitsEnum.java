/*
 * Five public constants on the framework Enum base, with the shared EnumEditor registered for the
 * type when the class initializes. The names are WORKBOX and WORKBOX_PERCENT, plus three more that
 * add the prefixes X_, Y_ and Z_ to WORKBOX_PERCENT.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class AxisOffsetUnitsEnum extends com.zalnono.openviz2.fw.util.Enum {
	static Class axisOffsetUnitsEnumClass;
	static Class enumEditorClass;

	static {
		PropertyEditorManager.registerEditor(axisOffsetUnitsEnumClass == null ? axisOffsetUnitsEnumClass = loadClass("com.zalnono.openviz2.axis.AxisOffsetUnitsEnum") : axisOffsetUnitsEnumClass, enumEditorClass == null ? enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass);
	}

	/**
	 * The private constructor keeps these five constants the only instances created here, and each
	 * one passes its name to the superclass.
	 */
	private AxisOffsetUnitsEnum(String name) {
		super(name);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static final AxisOffsetUnitsEnum WORKBOX = new AxisOffsetUnitsEnum("WORKBOX");
	public static final AxisOffsetUnitsEnum WORKBOX_PERCENT = new AxisOffsetUnitsEnum("WORKBOX_PERCENT");
	public static final AxisOffsetUnitsEnum X_WORKBOX_PERCENT = new AxisOffsetUnitsEnum("X_WORKBOX_PERCENT");
	public static final AxisOffsetUnitsEnum Y_WORKBOX_PERCENT = new AxisOffsetUnitsEnum("Y_WORKBOX_PERCENT");
	public static final AxisOffsetUnitsEnum Z_WORKBOX_PERCENT = new AxisOffsetUnitsEnum("Z_WORKBOX_PERCENT");
}
