/*
 * Defines a closed set of typed constants naming TreeLayout properties, each with a distinct int
 * value from 1 to 6. When the class initializes, it registers the framework EnumEditor as the
 * property editor for this type. The private constructor keeps the six constants as the only
 * instances.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class TreeLayoutPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
  static {
    // The static block comes before the constant fields in the source, so the editor is registered
    // before any constant exists; both Class objects are loaded by name and kept in the static
    // fields below.
    PropertyEditorManager.registerEditor(TreeLayoutPropertyEnum._treeLayoutPropertyEnumClass == null ? (_treeLayoutPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.TreeLayoutPropertyEnum")) : TreeLayoutPropertyEnum._treeLayoutPropertyEnumClass,
                                         TreeLayoutPropertyEnum._enumEditorClass == null ? (_enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : TreeLayoutPropertyEnum._enumEditorClass);
  }
  private TreeLayoutPropertyEnum(String name, int value) {
    super(name, value);
  }

  /**
   * Values run consecutively from 1 in declaration order, so every constant carries a different
   * number.
   */
  public static final TreeLayoutPropertyEnum ALL = new TreeLayoutPropertyEnum("ALL", 1);
  public static final TreeLayoutPropertyEnum INPUT_FIELD = new TreeLayoutPropertyEnum("INPUT_FIELD", 2);
  public static final TreeLayoutPropertyEnum NODE_SIZE = new TreeLayoutPropertyEnum("NODE_SIZE", 3);
  public static final TreeLayoutPropertyEnum NODE_SCALE_INDEX = new TreeLayoutPropertyEnum("NODE_SCALE_INDEX", 4);
  public static final TreeLayoutPropertyEnum NODE_SCALE_MAP = new TreeLayoutPropertyEnum("NODE_SCALE_MAP", 5);
  public static final TreeLayoutPropertyEnum TREE_LAYOUT_ALGORITHM = new TreeLayoutPropertyEnum("TREE_LAYOUT_ALGORITHM", 6);
  static Class _treeLayoutPropertyEnumClass;
  static Class _enumEditorClass;

  /**
   * Rethrows a missing class as NoClassDefFoundError, which lets the lookup sit in the static
   * block without a checked exception.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
