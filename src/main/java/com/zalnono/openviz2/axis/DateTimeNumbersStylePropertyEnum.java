package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/**
 * Defines the names of the properties of a DateTimeNumbersStyle object.
 * These names are used to reset any property that has been set to the default value of the DateTime Number Style object.
 */
public class DateTimeNumbersStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	/**
	 * The private constructor fixes the set of values to the constants below. The index runs from
	 * 1, with ALL first.
	 */
	private DateTimeNumbersStylePropertyEnum(String key, int index) 
	{
		super(key, index);
	}
	
	/**
	 * Resets all properties to their default values.
	 */ 
	public static final DateTimeNumbersStylePropertyEnum ALL = new DateTimeNumbersStylePropertyEnum("ALL", 1);	

	/**
	 * Resets label size to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum LABEL_SIZE = new DateTimeNumbersStylePropertyEnum("LABEL_SIZE", 2);	
	/**
	 * Resets label element to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum LABEL_ELEMENT = new DateTimeNumbersStylePropertyEnum("LABEL_ELEMENT", 3);		
	/**
	 * Resets label ends to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum LABEL_ENDS = new DateTimeNumbersStylePropertyEnum("LABEL_ENDS", 4);			
	/**
	 * Resets label level format to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum LABEL_LEVEL_FORMAT = new DateTimeNumbersStylePropertyEnum("LABEL_LEVEL_FORMAT", 5);				
	/**
	 * Resets unit size to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum UNIT_SIZE = new DateTimeNumbersStylePropertyEnum("UNIT_SIZE", 6);					
	/**
	 * Resets unit element to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum UNIT_ELEMENT = new DateTimeNumbersStylePropertyEnum("UNIT_ELEMENT", 7);						
	/**
	 * Resets unit name to the default value.
	 */
	public static final DateTimeNumbersStylePropertyEnum UNIT_NAME = new DateTimeNumbersStylePropertyEnum("UNIT_NAME", 8);							

	static 
	{
        // Registers the editor in a static block, so it runs once when the class is first loaded,
        // before any editor lookup that loads this class.
        PropertyEditorManager.registerEditor(DateTimeNumbersStylePropertyEnum.class, EnumEditor.class);
   	}
}
