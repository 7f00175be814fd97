/*
 * Defines seven named constants, ALL and six others, valued 1 through 7, and registers EnumEditor
 * as the JavaBeans property editor for this type. Both classes are resolved by name through
 * classForName. The private constructor keeps the declared constants the only instances.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/** 
 * enumerator class
 */
public class AddBinIndexPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Caches the resolved Class so the static block looks up the name only while this field is
     * still null.
     */
    static Class addBinIndexPropertyEnumClass;
    static Class enumEditorClass;
	
    /* (non-Javadoc)
     * @see java.beans.PropertyEditorManager.registerEditor
     */
	static 
	{
	    // Static initializers run in textual order, so this registration happens before the
	    // constants below are constructed.
	    PropertyEditorManager.registerEditor( 
	         addBinIndexPropertyEnumClass == null?(addBinIndexPropertyEnumClass = AddBinIndexPropertyEnum.classForName("com.zalnono.openviz2.filter.AddBinIndexPropertyEnum")):addBinIndexPropertyEnumClass, 
		     enumEditorClass == null?(enumEditorClass = AddBinIndexPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass); 
	}
	
	public static final AddBinIndexPropertyEnum ALL = new AddBinIndexPropertyEnum("ALL", 1);
	public static final AddBinIndexPropertyEnum INPUT_FIELD = new AddBinIndexPropertyEnum("INPUT_FIELD", 2);
	public static final AddBinIndexPropertyEnum DATA_COLLECTION = new AddBinIndexPropertyEnum("DATA_COLLECTION", 3);
	public static final AddBinIndexPropertyEnum CELL_SET_INDEX = new AddBinIndexPropertyEnum("CELL_SET_INDEX", 4);
	public static final AddBinIndexPropertyEnum ARRAY_INDEX = new AddBinIndexPropertyEnum("ARRAY_INDEX", 5);
	public static final AddBinIndexPropertyEnum PROCESS_ALL_CELL_SETS = new AddBinIndexPropertyEnum("PROCESS_ALL_CELL_SETS", 6);
	public static final AddBinIndexPropertyEnum INPUT_AXIS_MAP = new AddBinIndexPropertyEnum("INPUT_AXIS_MAP", 7);
	

	/** 
	 * constructor
	 * @param name enumerator name
	 * @param value enumerator value
	 */
	private AddBinIndexPropertyEnum(String name, int value)
	{
		super(name, value);
	}

    /**
     * helper function for getting class definition
     * @param name class name
     * @return class definition
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch( ClassNotFoundException e)
        {
            // Rethrowing as an Error lets the static block call this without a try, and class
            // initialization fails if either class is absent.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
