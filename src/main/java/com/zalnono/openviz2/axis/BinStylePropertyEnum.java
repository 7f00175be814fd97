/*
 * Defines the fixed set of bin style property keys that BinStyle.resetProperty hands to each axis.
 * When the class is initialized, it also registers a JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class BinStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  /**
   * The constructor is private, so these nine constants, with ordinals 1 to 9, are the only
   * instances.
   */
  public static final BinStylePropertyEnum ALL = new BinStylePropertyEnum ("ALL",1);
  public static final BinStylePropertyEnum ENABLED = new BinStylePropertyEnum ("ENABLED",2);
  public static final BinStylePropertyEnum LABEL_FITTING = new BinStylePropertyEnum ("LABEL_FITTING",3);
  public static final BinStylePropertyEnum LABEL_FORMAT = new BinStylePropertyEnum ("LABEL_FORMAT",4);
  public static final BinStylePropertyEnum LABEL_ALIGNMENT = new BinStylePropertyEnum ("LABEL_ALIGNMENT",5);
  public static final BinStylePropertyEnum LABEL_ROTATION = new BinStylePropertyEnum ("LABEL_ROTATION",6);
  public static final BinStylePropertyEnum MAX_LABEL_LENGTH = new BinStylePropertyEnum ("MAX_LABEL_LENGTH",7);
  public static final BinStylePropertyEnum LABEL_ELLIPSIS = new BinStylePropertyEnum ("LABEL_ELLIPSIS",8);
  public static final BinStylePropertyEnum LABEL_TRUNCATION = new BinStylePropertyEnum ("LABEL_TRUNCATION",9);


  /**
   * Neither field has an initializer, so both are null when the static block runs, and both
   * classes are always loaded by name there.
   */
  private static Class binStylePropertyEnumClass;
  private static Class enumEditorClass;
  
  private BinStylePropertyEnum( String name, int ordinal ) {
    super (name,ordinal);
  }
  
   // Register Enum editor.
  static
  {
    // Static initializers run in textual order, so the constants above already exist when this
    // maps the class to EnumEditor.
    PropertyEditorManager.registerEditor( (binStylePropertyEnumClass == null ? (binStylePropertyEnumClass = loadClass("com.zalnono.openviz2.axis.BinStylePropertyEnum")) : binStylePropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
  }
  
  /**
   * Turns a missing class into NoClassDefFoundError. Thrown from the static block, this Error
   * propagates unwrapped and leaves the class unusable.
   */
  static private Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
