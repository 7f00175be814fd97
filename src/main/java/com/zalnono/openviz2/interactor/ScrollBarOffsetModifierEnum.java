/*
 * Defines a closed set of four named offset-modifier constants. When the class initializes, it
 * registers an editor class for this type with the JavaBeans PropertyEditorManager, so property
 * tools can edit values of this type.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class ScrollBarOffsetModifierEnum extends com.zalnono.openviz2.fw.util.Enum {
	public static final ScrollBarOffsetModifierEnum NONE;
	public static final ScrollBarOffsetModifierEnum AUTO;
	public static final ScrollBarOffsetModifierEnum AUTO_POSITIVE;
	public static final ScrollBarOffsetModifierEnum AUTO_NEGATIVE;
	
	/**
	 * Private, so the static block holds the only instances; the name is handed to the base class.
	 */
	private ScrollBarOffsetModifierEnum(String name) {
		super(name);
	}
	
	static Class scrollBarOffsetModifierEnumClass;
	static Class enumEditorClass;
	
	static {
		// Looks up both classes by name, caching each in its static field, and registers the
		// editor before any constant is built.
		PropertyEditorManager.registerEditor(scrollBarOffsetModifierEnumClass == null
				? (scrollBarOffsetModifierEnumClass = classForName(("com.zalnono.openviz2.interactor.ScrollBarOffsetModifierEnum")))
				: scrollBarOffsetModifierEnumClass, enumEditorClass == null ? (enumEditorClass = classForName(("com.zalnono.openviz2.fw.editor.EnumEditor"))) : enumEditorClass);
		NONE = new ScrollBarOffsetModifierEnum(("NONE"));
		AUTO = new ScrollBarOffsetModifierEnum(("AUTO"));
		AUTO_POSITIVE = new ScrollBarOffsetModifierEnum(("AUTO_POSITIVE"));
		AUTO_NEGATIVE = new ScrollBarOffsetModifierEnum(("AUTO_NEGATIVE"));
	}
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException cls) {
			throw new NoClassDefFoundError(cls.getMessage());
		}
	}
}
