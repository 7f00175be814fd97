/*
 * Defines the fixed set of resettable properties of ColumnDataToTree as typed constants, each with
 * a name and an integer value. The static block registers an enum editor for this type and then
 * builds the five constants.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ColumnDataToTreePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  public static final ColumnDataToTreePropertyEnum ALL;
  public static final ColumnDataToTreePropertyEnum INPUT_FIELD;
  public static final ColumnDataToTreePropertyEnum ADD_TREE_LEVEL_LABELS;
  public static final ColumnDataToTreePropertyEnum INCLUDE_EMPTY_BINS;
  public static final ColumnDataToTreePropertyEnum TREE_LAYOUT;

  static Class propertyEnumClass;
  static Class enumEditorClass;
  static{
    PropertyEditorManager.registerEditor(
      (propertyEnumClass == null) ? 
        (propertyEnumClass = loadClass("com.zalnono.openviz2.filter.ColumnDataToTreePropertyEnum")) : 
        propertyEnumClass, 
      (enumEditorClass == null) ? 
        (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
        enumEditorClass);
    // ColumnDataToTree.resetProperty treats ALL as the value range INPUT_FIELD through
    // TREE_LAYOUT, so these values must stay contiguous in this order.
    ALL = new ColumnDataToTreePropertyEnum("ALL", 1);
    INPUT_FIELD = new ColumnDataToTreePropertyEnum("INPUT_FIELD", 2);
    ADD_TREE_LEVEL_LABELS = new ColumnDataToTreePropertyEnum("ADD_TREE_LEVEL_LABELS", 3);
    INCLUDE_EMPTY_BINS = new ColumnDataToTreePropertyEnum("INCLUDE_EMPTY_BINS", 4);
    TREE_LAYOUT = new ColumnDataToTreePropertyEnum("TREE_LAYOUT", 5);
  }
  /**
   * A private constructor means only the five constants above can exist.
   */
  private ColumnDataToTreePropertyEnum(String name, int value) {
    super(name, value);
  }
  static Class loadClass(String className) {
    Class rc;
    try {
      rc = Class.forName(className);
    }
    catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
    return rc;
  }
}
