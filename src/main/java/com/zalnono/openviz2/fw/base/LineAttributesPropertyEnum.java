/*
 * Names the line properties that LineAttributes.resetProperty can reset, plus ALL for every one of
 * them. The static initializer registers EnumEditor as the bean property editor for this type,
 * loading both classes by name.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

public class LineAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Holds the loaded class; it is null until the static block fills it.
	 */
	static Class lineAttributesPropertyEnumClass;
	static Class enumEditorClass;

   static {

		// Each operand loads its class only while its field is still null. On class initialization
		// both fields are null, so both classes are loaded here.
		PropertyEditorManager.registerEditor(
					 lineAttributesPropertyEnumClass == null ?
	                 (lineAttributesPropertyEnumClass = loadClass("com.zalnono.openviz2.fw.base.LineAttributesPropertyEnum")) :
	                 lineAttributesPropertyEnumClass,
					 enumEditorClass == null ?
	                 (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
	                 enumEditorClass
	              );
	 
	}

   /*
 * =============================================================== PUBLIC CONSTANTS
 * USED TO DETERMINE THE ENUM TYPE
 * ===============================================================
 */
	public final static LineAttributesPropertyEnum ALL = new LineAttributesPropertyEnum(
		  "ALL", 1); 
	/**
	 * Values 2 to 8 must stay consecutive and in the same order as the name array in
	 * LineAttributes. resetProperty indexes that array by value minus LINE_WIDTH's value, so
	 * LINE_SMOOTHING gives 5 - 2 = 3, which is "lineSmoothing".
	 */
	public final static LineAttributesPropertyEnum LINE_WIDTH = new LineAttributesPropertyEnum(
		  "LINE_WIDTH", 2); 
	public final static LineAttributesPropertyEnum LINE_COLOR = new LineAttributesPropertyEnum(
		  "LINE_COLOR", 3); 
	public final static LineAttributesPropertyEnum LINE_PATTERN_INDEX = new LineAttributesPropertyEnum(
		  "LINE_PATTERN_INDEX", 4); 
	public final static LineAttributesPropertyEnum LINE_SMOOTHING = new LineAttributesPropertyEnum(
		  "LINE_SMOOTHING", 5); 
	public final static LineAttributesPropertyEnum LINE_WIDTH_MAP = new LineAttributesPropertyEnum(
		  "LINE_WIDTH_MAP", 6); 
	public final static LineAttributesPropertyEnum LINE_PATTERN_MAP = new LineAttributesPropertyEnum(
		  "LINE_PATTERN_MAP", 7); 
	public final static LineAttributesPropertyEnum EXCLUDE_LINES_FROM_IMAGE_MAP = new LineAttributesPropertyEnum(
		  "EXCLUDE_LINES_FROM_IMAGE_MAP", 8); 
/**
	 * Construct a LineAttributesPropertyEnum with a value and name.
	 */
	private LineAttributesPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	static Class loadClass(String className) {
    	
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an unchecked error carrying the original message,
			// because the static initializer cannot throw the checked ClassNotFoundException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
