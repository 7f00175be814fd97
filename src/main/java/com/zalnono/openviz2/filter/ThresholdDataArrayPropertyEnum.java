/*
 * Defines ten named constants, each with an integer value from 1 to 10, on the framework Enum base
 * class. The private constructor means these constants are the only instances. When the class is
 * initialized, its static block looks up this class and the EnumEditor class by name and registers
 * EnumEditor as the JavaBeans property editor for it. A lookup failure ends initialization with a
 * NoClassDefFoundError.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ThresholdDataArrayPropertyEnum
  extends com.zalnono.openviz2.fw.util.Enum
{
  static
  {
    // The cache field starts out null, so this branch calls classForName and stores the result on
    // first use.
    Class editedClass = ThresholdDataArrayPropertyEnum.thresholdDataArrayPropertyEnumClass == null ? (thresholdDataArrayPropertyEnumClass = classForName("com.zalnono.openviz2.filter.ThresholdDataArrayPropertyEnum")) : ThresholdDataArrayPropertyEnum.thresholdDataArrayPropertyEnumClass;
    Class editorClass = ThresholdDataArrayPropertyEnum.enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : ThresholdDataArrayPropertyEnum.enumEditorClass;
    // Static initializers run in textual order, so the editor is registered before any constant
    // below is constructed.
    PropertyEditorManager.registerEditor(editedClass, editorClass);
  }

  public static final ThresholdDataArrayPropertyEnum ALL = new ThresholdDataArrayPropertyEnum("ALL", 1);
  public static final ThresholdDataArrayPropertyEnum INPUT_FIELD = new ThresholdDataArrayPropertyEnum("INPUT_FIELD", 2);
  public static final ThresholdDataArrayPropertyEnum DATA_COLLECTION = new ThresholdDataArrayPropertyEnum("DATA_COLLECTION", 3);
  public static final ThresholdDataArrayPropertyEnum ARRAY_INDEX = new ThresholdDataArrayPropertyEnum("ARRAY_INDEX", 4);
  public static final ThresholdDataArrayPropertyEnum CHECK_ARRAY_INDEX = new ThresholdDataArrayPropertyEnum("CHECK_ARRAY_INDEX", 5);
  public static final ThresholdDataArrayPropertyEnum CELL_SET_INDEX = new ThresholdDataArrayPropertyEnum("CELL_SET_INDEX", 6);
  public static final ThresholdDataArrayPropertyEnum PROCESS_ALL_ARRAYS = new ThresholdDataArrayPropertyEnum("PROCESS_ALL_ARRAYS", 7);
  public static final ThresholdDataArrayPropertyEnum PROCESS_ALL_CELL_SETS = new ThresholdDataArrayPropertyEnum("PROCESS_ALL_CELL_SETS", 8);
  public static final ThresholdDataArrayPropertyEnum MIN_VALUE = new ThresholdDataArrayPropertyEnum("MIN_VALUE", 9);
  public static final ThresholdDataArrayPropertyEnum MAX_VALUE = new ThresholdDataArrayPropertyEnum("MAX_VALUE", 10);

  private ThresholdDataArrayPropertyEnum( String name, int val )
  {
    super(name, val);
  }

  static Class thresholdDataArrayPropertyEnumClass;
  static Class enumEditorClass;

  /**
   * Wraps the checked ClassNotFoundException in an unchecked Error, so the static initializer can
   * call it without a throws clause.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Is this how to propagate this error?
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
