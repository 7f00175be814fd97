/*
 * Defines two named position-unit constants, and registers an editor class for this type with
 * PropertyEditorManager during class initialization.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class ScrollBarPositionUnitsEnum extends com.zalnono.openviz2.fw.util.Enum {
	public static final ScrollBarPositionUnitsEnum WORKBOX;
	public static final ScrollBarPositionUnitsEnum WORKBOX_PERCENT;
	
	private ScrollBarPositionUnitsEnum(String name) {
		super(name);
	}
	
	static Class scrollBarPositionUnitsEnumClass;
	static Class enumEditorClass;
	
	static {
		// Each Class lookup runs only while its static field is null; otherwise the cached value
		// is passed to the registration.
		PropertyEditorManager.registerEditor(scrollBarPositionUnitsEnumClass == null
				? (scrollBarPositionUnitsEnumClass = classForName(("com.zalnono.openviz2.interactor.ScrollBarPositionUnitsEnum")))
				: scrollBarPositionUnitsEnumClass, enumEditorClass == null ? (enumEditorClass = classForName(("com.zalnono.openviz2.fw.editor.EnumEditor"))) : enumEditorClass);
		WORKBOX = new ScrollBarPositionUnitsEnum(("WORKBOX"));
		WORKBOX_PERCENT = new ScrollBarPositionUnitsEnum(("WORKBOX_PERCENT"));
	}
	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so the static block needs no
	 * try.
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
