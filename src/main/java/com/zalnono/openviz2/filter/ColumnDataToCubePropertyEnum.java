package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * ColumnDataToCube property enum is used for the reset methods on the ColumnDataToCube class.
 * The added <code>ALL</code> property resets all of the ColumnDataToCube properties (as indicated by
 * <code>INPUT_FIELD</code> and <code>OUTPUT_NODE_DATA_ARRAY_ORDER</code>).
 */
public class
ColumnDataToCubePropertyEnum
extends com.zalnono.openviz2.fw.util.Enum
	{

    static Class    _enumEditorClass; 
    static Class    _propertyEnumClass;

    static {
      // Registers EnumEditor as the property editor for this enum, so bean tools can edit reset
      // enumerators.
      PropertyEditorManager.registerEditor(_propertyEnumClass == null ? 
       (_propertyEnumClass = loadClass("com.zalnono.openviz2.filter.ColumnDataToCubePropertyEnum")) : _propertyEnumClass, 
        _enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : _enumEditorClass);
    }

    private ColumnDataToCubePropertyEnum(String name, int value) {
      super(name, value);
    }
	
	/**
	 * Resets all of the ColumnDataToCube properties (as indicated by <code>INPUT_FIELD</code> 
	 * and <code>OUTPUT_NODE_DATA_ARRAY_ORDER</code>).
	 */
	public static final ColumnDataToCubePropertyEnum ALL 						 = new ColumnDataToCubePropertyEnum("ALL",1);
	
	/**
	 * Resets the ColumnDataToCube <i>inputField</i> property.
	 */
	public static final ColumnDataToCubePropertyEnum INPUT_FIELD				 = new ColumnDataToCubePropertyEnum("INPUT_FIELD",2);

	/**
	 * Resets the ColumnDataToCube <i>outputNodeDataArrayOrder</i> property.
	 */
	public static final ColumnDataToCubePropertyEnum OUTPUT_NODE_DATA_ARRAY_ORDER	 = new ColumnDataToCubePropertyEnum("OUTPUT_NODE_DATA_ARRAY_ORDER",3);

    // Loads a class, throwing NoClassDefFoundError if class cannot be found.
    static Class
    loadClass(String className) {
	    try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
 
	}
