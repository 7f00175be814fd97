package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Numbering rule: ALL=1, then INPUT_FIELD=2 through MAX_Z=8, contiguous.
 * FieldAxisMap.resetProperty iterates over this range and indexes its attribute array by value
 * minus 2, so the values must not be reordered or spaced out.
 */
public class FieldAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{


	
	/**
	 * @clad:domain
	 */
	// When used as an argument to resetProperty, allows the reset of ALL properties
	public static final FieldAxisMapPropertyEnum ALL = new FieldAxisMapPropertyEnum("ALL", 1);

	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum INPUT_FIELD = new FieldAxisMapPropertyEnum("INPUT_FIELD",2);

	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum MIN_X = new FieldAxisMapPropertyEnum("MIN_X",3);
	
	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum MAX_X = new FieldAxisMapPropertyEnum("MAX_X",4);

	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum MIN_Y = new FieldAxisMapPropertyEnum("MIN_Y",5);
	
	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum MAX_Y = new FieldAxisMapPropertyEnum("MAX_Y",6);

	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum MIN_Z = new FieldAxisMapPropertyEnum("MIN_Z",7);
	
	/**
	 * @clad:domain
	 */
	public static final FieldAxisMapPropertyEnum MAX_Z = new FieldAxisMapPropertyEnum("MAX_Z",8);

	/**
	 * INTERNAL --- FieldAxisMapPropertyEnum constructor
	 */
	private FieldAxisMapPropertyEnum(String s, int n)
	{
		// The constructor is private, so the only instances are the constants declared here.
		super(s, n);
	}

	static Class fieldAxisMapPropertyEnumClass;

	static Class enumEditorClass;
	
	/**
	 * INTERNAL --- Static intializer for FieldAxisMapPropertyEnum
	 */
	static
	{
		
		// Registers EnumEditor as the property editor for this enum type when the class is
		// initialized.
		PropertyEditorManager.registerEditor(fieldAxisMapPropertyEnumClass != null ? fieldAxisMapPropertyEnumClass : (fieldAxisMapPropertyEnumClass = loadClass("com.zalnono.openviz2.layout.FieldAxisMapPropertyEnum")), enumEditorClass != null ? enumEditorClass : (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * INTERNAL --- Enables static initializers to load classes
	 * 
	 * @return Class loaded class
	 * 
	 * @param s - String containing class name to load
	 */
	static Class loadClass(String s)
	{
		// A missing class becomes NoClassDefFoundError, so the failure surfaces during static
		// initialization.
		try 
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
