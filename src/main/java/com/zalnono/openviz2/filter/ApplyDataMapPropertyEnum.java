package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * An enumerator type containing ApplyDataMap property enums. 
 */
public class ApplyDataMapPropertyEnum extends Enum
{
  static Class _applyDataMapPropertyEnumClass;
  static Class _enumEditorClass;

  // Register editor for this enum
  static
  {
    // Registers EnumEditor as the editor for this type so bean tools can show the values by name;
    // this runs when the class is first loaded.
    PropertyEditorManager.registerEditor(
    		(_applyDataMapPropertyEnumClass != null) ? _applyDataMapPropertyEnumClass : 
			(_applyDataMapPropertyEnumClass = loadClass("com.zalnono.openviz2.filter.ApplyDataMapPropertyEnum")),
			(_enumEditorClass != null) ? _enumEditorClass : 
			(_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
  }

  // Enum values
  /** "use all properties" constant. */
  public static final ApplyDataMapPropertyEnum ALL = 
    new ApplyDataMapPropertyEnum("ALL", 1);
  /** "input field" property constant. */
  public static final ApplyDataMapPropertyEnum INPUT_FIELD = 
    new ApplyDataMapPropertyEnum("INPUT_FIELD", 2);
  /** "input data map" property constant. */
  public static final ApplyDataMapPropertyEnum INPUT_DATA_MAP = 
    new ApplyDataMapPropertyEnum("INPUT_DATA_MAP", 3);
  /** "data collection" property constant. */
  public static final ApplyDataMapPropertyEnum DATA_COLLECTION = 
    new ApplyDataMapPropertyEnum("DATA_COLLECTION", 4);
  /** "array index" property constant. */
  public static final ApplyDataMapPropertyEnum ARRAY_INDEX = 
    new ApplyDataMapPropertyEnum("ARRAY_INDEX", 5);
  /** "cell set index" property constant. */
  public static final ApplyDataMapPropertyEnum CELL_SET_INDEX = 
    new ApplyDataMapPropertyEnum("CELL_SET_INDEX", 6);
  /** "process all arrays" property constant. */
  public static final ApplyDataMapPropertyEnum PROCESS_ALL_ARRAYS = 
    new ApplyDataMapPropertyEnum("PROCESS_ALL_ARRAYS", 7);
  /** "process all cell sets" property constant. */
  public static final ApplyDataMapPropertyEnum PROCESS_ALL_CELL_SETS = 
    new ApplyDataMapPropertyEnum("PROCESS_ALL_CELL_SETS", 8);
  /** "data tag" property constant. */
  public static final ApplyDataMapPropertyEnum DATA_TAG = 
    new ApplyDataMapPropertyEnum("DATA_TAG", 9);

  /**
   * Constructor
   * @param name enum string representation
   * @param id enum value
   */
  private ApplyDataMapPropertyEnum(String name, int id)
  {
    super(name, id);
  }

  /**
   * Converts a missing class into NoClassDefFoundError, so a failed lookup aborts static
   * initialization.
   */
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
