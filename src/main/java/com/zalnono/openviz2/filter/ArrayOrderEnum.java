package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * An enumerator type containing array order enums. 
 */
public class ArrayOrderEnum extends Enum
{
  static Class _arrayOrderEnumClass;
  static Class _enumEditorClass;

  // Register editor for this enum
  static
  {
    // Registers EnumEditor for this type when the class is loaded, so bean tools list METRIC_MAJOR
    // and SLICE_MAJOR by name.
    PropertyEditorManager.registerEditor(
    		(_arrayOrderEnumClass != null) ? _arrayOrderEnumClass : 
			(_arrayOrderEnumClass = loadClass("com.zalnono.openviz2.filter.ArrayOrderEnum")),
			(_enumEditorClass != null) ? _enumEditorClass : 
			(_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
  }

  // Enum values
  /** metric major constant. */
  public static final ArrayOrderEnum METRIC_MAJOR = 
    new ArrayOrderEnum("METRIC_MAJOR");
  /** slice major constant. */
  public static final ArrayOrderEnum SLICE_MAJOR = 
    new ArrayOrderEnum("SLICE_MAJOR");

  /**
   * Constructor
   * @param name enum string representation
   */
  private ArrayOrderEnum(String name)
  {
    // Built only from a name, so these constants have no explicit numeric value, unlike
    // ApplyDataMapPropertyEnum.
    super(name);
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
