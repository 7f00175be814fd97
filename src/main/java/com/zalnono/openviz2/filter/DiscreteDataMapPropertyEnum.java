/*
 * Defines twelve named constants for DiscreteDataMap properties, with values 1 to 12 and ALL
 * first. Registers EnumEditor so bean tools can edit values of this type. Each constant is built
 * through the private constructor, so no other instances can be created outside this class.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class  DiscreteDataMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private DiscreteDataMapPropertyEnum(String enumName, int intValue) {
        super(enumName, intValue);
    }
    
    static {
        // Both classes are loaded by name and cached. Loading this class by name during its own
        // initialization returns the class already being initialized. The cache fields are
        // declared at the end without initializers, so these assignments survive class
        // initialization.
        PropertyEditorManager.registerEditor((DiscreteDataMapPropertyEnum.discreteDataMapPropertyEnumClass==null)?
            (DiscreteDataMapPropertyEnum.discreteDataMapPropertyEnumClass = loadClass("com.zalnono.openviz2.filter.DiscreteDataMapPropertyEnum"))
            : DiscreteDataMapPropertyEnum.discreteDataMapPropertyEnumClass,(DiscreteDataMapPropertyEnum.enumEditorClass==null)?
            (DiscreteDataMapPropertyEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"))
            : DiscreteDataMapPropertyEnum.enumEditorClass);
    }
            
    /**
     * ALL takes the lowest value, 1, ahead of the individual properties numbered 2 to 12.
     */
    public static final DiscreteDataMapPropertyEnum ALL = new DiscreteDataMapPropertyEnum("ALL", 1);
   
    public static final DiscreteDataMapPropertyEnum INPUT_FIELD = new DiscreteDataMapPropertyEnum("INPUT_FIELD", 2);
   
    public static final DiscreteDataMapPropertyEnum DATA_COLLECTION = new DiscreteDataMapPropertyEnum("DATA_COLLECTION", 3);
   
    public static final DiscreteDataMapPropertyEnum CELL_SET_INDEX = new DiscreteDataMapPropertyEnum("CELL_SET_INDEX", 4);
	
	public static final DiscreteDataMapPropertyEnum SOURCE_VALUES_INDEX = new DiscreteDataMapPropertyEnum("SOURCE_VALUES_INDEX", 5);
	
	public static final DiscreteDataMapPropertyEnum DESTINATION_VALUES_INDEX = new DiscreteDataMapPropertyEnum("DESTINATION_VALUES_INDEX", 6);

	public static final DiscreteDataMapPropertyEnum DEFAULT_VALUE = new DiscreteDataMapPropertyEnum("DEFAULT_VALUE", 7);

	public static final DiscreteDataMapPropertyEnum LABEL = new DiscreteDataMapPropertyEnum("LABEL", 8);

	public static final DiscreteDataMapPropertyEnum UNIT = new DiscreteDataMapPropertyEnum("UNIT", 9);

	/**
	 * IGNORE_SOURCE_NULLS shares its name with the ignoreSourceNulls bean property listed in
	 * DiscreteDataMapBeanInfo.
	 */
	public static final DiscreteDataMapPropertyEnum IGNORE_SOURCE_NULLS = new DiscreteDataMapPropertyEnum("IGNORE_SOURCE_NULLS", 10);
   
	public static final DiscreteDataMapPropertyEnum DESTINATION_VALUES = new DiscreteDataMapPropertyEnum("DESTINATION_VALUES", 11);

	public static final DiscreteDataMapPropertyEnum SOURCE_VALUES = new DiscreteDataMapPropertyEnum("SOURCE_VALUES", 12);	
	
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which a static initializer may
     * throw.
     */
    static Class loadClass(String className) {
        try { return Class.forName(className); } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
	
	static Class discreteDataMapPropertyEnumClass;
	static Class enumEditorClass;
	
}
