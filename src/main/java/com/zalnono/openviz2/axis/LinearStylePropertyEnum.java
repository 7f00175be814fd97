package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * Names the properties of ILinearStyle that resetProperty can restore. It has the same names and
 * values, 1 to 5, as the currency variant, but it is a distinct type.
 */
public class LinearStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	
	/**
	 * Class objects cached lazily by class$ for the editor registration.
	 */
	static Class class$com$avs$openviz2$axis$LinearStylePropertyEnum;
	static Class class$com$avs$openviz2$fw$editor$EnumEditor;
	
	/**
	 * Static initializer block registers a default editor for this class.
	 */
	static {

		// Registers EnumEditor as the property editor for this type once, when the class loads.
		PropertyEditorManager.registerEditor (
			class$com$avs$openviz2$axis$LinearStylePropertyEnum == null 
				? (class$com$avs$openviz2$axis$LinearStylePropertyEnum = 
					class$("com.zalnono.openviz2.axis.LinearStylePropertyEnum")) 
				: class$com$avs$openviz2$axis$LinearStylePropertyEnum,
			class$com$avs$openviz2$fw$editor$EnumEditor == null 
				? (class$com$avs$openviz2$fw$editor$EnumEditor = 
					class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) 
				: class$com$avs$openviz2$fw$editor$EnumEditor
		);
	}
	
	/**
	 * Selects every linear tick mark property at once.
	 */
	public static final LinearStylePropertyEnum ALL = new LinearStylePropertyEnum("ALL", 1);
	
	public static final LinearStylePropertyEnum MAJOR_TICKMARK_LAYOUT = new LinearStylePropertyEnum("MAJOR_TICKMARK_LAYOUT", 2);
	
	public static final LinearStylePropertyEnum MAJOR_TICK_MARK_FIRST_REFERENCE = new LinearStylePropertyEnum("MAJOR_TICK_MARK_FIRST_REFERENCE", 3);
	
	public static final LinearStylePropertyEnum MAJOR_TICK_MARK_SECOND_REFERENCE = new LinearStylePropertyEnum("MAJOR_TICK_MARK_SECOND_REFERENCE", 4);
	
	public static final LinearStylePropertyEnum MAJOR_TICK_MARK_STEP = new LinearStylePropertyEnum("MAJOR_TICK_MARK_STEP", 5);
	
	/**
	 * The LinearStylePropertyEnum constructor is declared 'private' to prevent 
	 * instances of this enumeration from being created outside this class. 
	 * 
	 * @param name the name of the enumeration being constructed.
	 */
	private LinearStylePropertyEnum(String name, int value) {
		super(name, value);
	}
	
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer can use it.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}	
}
