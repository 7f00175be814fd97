package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/***************************************************************
 * Type safe enumeration for the label levels reduction value.
 * <P>
 * The label levels reduction defines if 
 * the numeric axis labels associated with smallest or the largest
 * time element need to be included.
 */

public class LabelLevelsReductionEnum extends com.zalnono.openviz2.fw.util.Enum {

	/**
	 * Cached Class objects, filled lazily by class$ the first time the static block runs. They
	 * stay null until then.
	 */
	static Class class$com$avs$openviz2$axis$LabelLevelsReductionEnum;	
	static Class class$com$avs$openviz2$fw$editor$EnumEditor;

	/**
	 * Static initializer block registers a default editor for this class.
	 */
	static {

		// Registers EnumEditor as the bean property editor for this type, so property sheets show
		// its constants. This runs once, when the class is loaded.
		PropertyEditorManager.registerEditor (
			class$com$avs$openviz2$axis$LabelLevelsReductionEnum == null 
				? (class$com$avs$openviz2$axis$LabelLevelsReductionEnum = 
					class$("com.zalnono.openviz2.axis.LabelLevelsReductionEnum")) 
				: class$com$avs$openviz2$axis$LabelLevelsReductionEnum,
			class$com$avs$openviz2$fw$editor$EnumEditor == null 
				? (class$com$avs$openviz2$fw$editor$EnumEditor = 
					class$( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) 
				: class$com$avs$openviz2$fw$editor$EnumEditor
		);
	}

	/**	
	 * Requests preserving the labels associated with the smallest time element.
	 */
	public static final LabelLevelsReductionEnum SMALLEST_TIME_ELEMENT = 
		new LabelLevelsReductionEnum("SMALLEST_TIME_ELEMENT");
	
	/**	
	 * Requests preserving the labels associated with the largest time element.
	 */
	public static final LabelLevelsReductionEnum LARGEST_TIME_ELEMENT = 
		new LabelLevelsReductionEnum("LARGEST_TIME_ELEMENT");
	
	/**
	 * The LabelLevelsReductionEnum constructor is declared 'private' to prevent 
	 * instances of this enumeration from being created outside this class. 
	 * 
	 * @param name the name of the enumeration being constructed.
	 */
	private LabelLevelsReductionEnum(String name) {
		// The name is the only identity given to the parent Enum. Unlike the property enums, no
		// int value is passed here.
		super(name);
	}
	
	/**
	 * Loads a class by its fully qualified name. A missing class becomes a NoClassDefFoundError
	 * rather than a checked exception, because a static initializer cannot throw checked
	 * exceptions.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}	
}
