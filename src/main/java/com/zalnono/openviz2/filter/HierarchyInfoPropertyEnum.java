package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * This class is a numeric enumerator used to specify the property to reset in the
 * resetProperty method of a hierarchy (IHierarchyInfo).
 */
public class HierarchyInfoPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  /** Resets all of the hierarchy properties (ADD_LEVEL_LABELS through LAYOUT). */
  public static final HierarchyInfoPropertyEnum ALL;
  /** Resets the addLevelLabels property. */
  public static final HierarchyInfoPropertyEnum ADD_LEVEL_LABELS;
  /** Resets the includeEmptyBins property. */
  public static final HierarchyInfoPropertyEnum INCLUDE_EMPTY_BINS;
  /** Resets the layout property. */
  public static final HierarchyInfoPropertyEnum LAYOUT;

  static Class propertyEnumClass;
  static Class enumEditorClass;
  static{
    // Registers EnumEditor as the bean property editor for this type, so
    // PropertyEditorManager.findEditor returns an EnumEditor for it. Each class object is looked
    // up by name once and then kept in its static field.
    PropertyEditorManager.registerEditor(
      (propertyEnumClass == null) ?
        (propertyEnumClass = loadClass("com.zalnono.openviz2.filter.HierarchyInfoPropertyEnum")) :
        propertyEnumClass,
      (enumEditorClass == null) ?
        (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
        enumEditorClass);
    // resetProperty treats ADD_LEVEL_LABELS..LAYOUT as a contiguous range.
    ALL = new HierarchyInfoPropertyEnum("ALL", 1);
    ADD_LEVEL_LABELS = new HierarchyInfoPropertyEnum("ADD_LEVEL_LABELS", 2);
    INCLUDE_EMPTY_BINS = new HierarchyInfoPropertyEnum("INCLUDE_EMPTY_BINS", 3);
    LAYOUT = new HierarchyInfoPropertyEnum("LAYOUT", 4);
  }
  private HierarchyInfoPropertyEnum(String name, int value) {
    super(name, value);
  }
  static Class loadClass(String className) {
    Class rc;
    try {
      rc = Class.forName(className);
    }
    catch(ClassNotFoundException ex) {
      // A static initializer cannot throw a checked exception, so a class that cannot be found is
      // rethrown as an Error.
      throw new NoClassDefFoundError(ex.getMessage());
    }
    return rc;
  }
}
