/*
 * Defines five named size-unit constants, three of them per axis, and registers an editor class
 * for this type with PropertyEditorManager when the class initializes. The constants are reachable
 * only through the static fields set here, because the constructor is private.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class ScrollBarSizeUnitsEnum extends com.zalnono.openviz2.fw.util.Enum {
	public static final ScrollBarSizeUnitsEnum WORKBOX;
	public static final ScrollBarSizeUnitsEnum WORKBOX_PERCENT;
	public static final ScrollBarSizeUnitsEnum X_WORKBOX_PERCENT;
	public static final ScrollBarSizeUnitsEnum Y_WORKBOX_PERCENT;
	public static final ScrollBarSizeUnitsEnum Z_WORKBOX_PERCENT;
	
	/**
	 * Private, so no instances beyond the five static ones can be made outside this class.
	 */
	private ScrollBarSizeUnitsEnum(String name) {
		super(name);
	}
	
	static Class scrollBarSizeUnitsEnumClass;
	static Class enumEditorClass;
	
	static {
		PropertyEditorManager.registerEditor(scrollBarSizeUnitsEnumClass == null
				? (scrollBarSizeUnitsEnumClass = classForName(("com.zalnono.openviz2.interactor.ScrollBarSizeUnitsEnum")))
				: scrollBarSizeUnitsEnumClass, enumEditorClass == null ? (enumEditorClass = classForName(("com.zalnono.openviz2.fw.editor.EnumEditor"))) : enumEditorClass);
		WORKBOX = new ScrollBarSizeUnitsEnum(("WORKBOX"));
		WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum(("WORKBOX_PERCENT"));
		X_WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum(("X_WORKBOX_PERCENT"));
		Y_WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum(("Y_WORKBOX_PERCENT"));
		Z_WORKBOX_PERCENT = new ScrollBarSizeUnitsEnum(("Z_WORKBOX_PERCENT"));
	}
	/**
	 * Wraps Class.forName: a ClassNotFoundException becomes a NoClassDefFoundError carrying the
	 * same message, which makes the static initialization fail.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException cls) {
			throw new NoClassDefFoundError(cls.getMessage());
		}
	}
}
