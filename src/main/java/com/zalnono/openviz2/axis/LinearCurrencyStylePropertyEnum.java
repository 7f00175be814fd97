/*
 * Defines the fixed set of LinearCurrencyStylePropertyEnum constants, each pairing a name with an
 * int code from 1 to 5, for use with resetProperty. Loading the class also registers EnumEditor as
 * the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class LinearCurrencyStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	
	/**
	 * These cache the two Class objects; each is null until the static block resolves it by name.
	 */
	static Class class$com$avs$openviz2$axis$LinearCurrencyStylePropertyEnum;
	static Class class$com$avs$openviz2$fw$editor$EnumEditor;
	
	/**
	 * Static initializer block registers a default editor for this class.
	 */
	static {

		// Each operand resolves its class only when the cached field is null and stores the
		// result, then both are passed to registerEditor.
		PropertyEditorManager.registerEditor (
			class$com$avs$openviz2$axis$LinearCurrencyStylePropertyEnum == null 
				? (class$com$avs$openviz2$axis$LinearCurrencyStylePropertyEnum = 
					class$("com.zalnono.openviz2.axis.LinearCurrencyStylePropertyEnum")) 
				: class$com$avs$openviz2$axis$LinearCurrencyStylePropertyEnum,
			class$com$avs$openviz2$fw$editor$EnumEditor == null 
				? (class$com$avs$openviz2$fw$editor$EnumEditor = 
					class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) 
				: class$com$avs$openviz2$fw$editor$EnumEditor
		);
	}
	
	/**
	 * The codes 1 to 5 follow declaration order, and each constant is created once when the class
	 * loads.
	 */
	public static final LinearCurrencyStylePropertyEnum ALL = new LinearCurrencyStylePropertyEnum("ALL", 1);
	
	public static final LinearCurrencyStylePropertyEnum MAJOR_TICKMARK_LAYOUT = new LinearCurrencyStylePropertyEnum("MAJOR_TICKMARK_LAYOUT", 2);
	
	public static final LinearCurrencyStylePropertyEnum MAJOR_TICK_MARK_FIRST_REFERENCE = new LinearCurrencyStylePropertyEnum("MAJOR_TICK_MARK_FIRST_REFERENCE", 3);
	
	public static final LinearCurrencyStylePropertyEnum MAJOR_TICK_MARK_SECOND_REFERENCE = new LinearCurrencyStylePropertyEnum("MAJOR_TICK_MARK_SECOND_REFERENCE", 4);
	
	public static final LinearCurrencyStylePropertyEnum MAJOR_TICK_MARK_STEP = new LinearCurrencyStylePropertyEnum("MAJOR_TICK_MARK_STEP", 5);
	
	/**
	 * The LinearCurrencyStylePropertyEnum constructor is declared 'private' to prevent 
	 * instances of this enumeration from being created outside this class. 
	 * 
	 * @param name the name of the enumeration being constructed.
	 */
	private LinearCurrencyStylePropertyEnum(String name, int value) {
		super(name, value);
	}
	
	/**
	 * Looks up a class by its full name and rethrows ClassNotFoundException as
	 * NoClassDefFoundError, an unchecked error, so it can be thrown from the static block without
	 * being declared.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}	
}
