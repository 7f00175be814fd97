/*
 * Defines the fixed set of currency style property keys that CurrencyStyle.resetProperty forwards
 * to each axis. Initializing the class also registers a JavaBeans property editor for the type.
 */
package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

public class CurrencyStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  /**
   * The constructor is private, so these fourteen constants, with ordinals 1 to 14, are the only
   * instances.
   */
  public static final CurrencyStylePropertyEnum ALL = new CurrencyStylePropertyEnum ("ALL",1);
  public static final CurrencyStylePropertyEnum ENABLED = new CurrencyStylePropertyEnum ("ENABLED",2);
  public static final CurrencyStylePropertyEnum LABEL_DECIMAL_PLACES = new CurrencyStylePropertyEnum ("LABEL_DECIMAL_PLACES",3);
  public static final CurrencyStylePropertyEnum LABEL_POWER = new CurrencyStylePropertyEnum ("LABEL_POWER",4);
  public static final CurrencyStylePropertyEnum LABEL_CURRENCY_SYMBOL = new CurrencyStylePropertyEnum ("LABEL_CURRENCY_SYMBOL",5);
  public static final CurrencyStylePropertyEnum LABEL_DECIMAL_POINT = new CurrencyStylePropertyEnum ("LABEL_DECIMAL_POINT",6);
  public static final CurrencyStylePropertyEnum LABEL_NEGATIVE_SIGN = new CurrencyStylePropertyEnum ("LABEL_NEGATIVE_SIGN",7);
  public static final CurrencyStylePropertyEnum LABEL_GROUPING_SIZE = new CurrencyStylePropertyEnum ("LABEL_GROUPING_SIZE",8);
  public static final CurrencyStylePropertyEnum LABEL_GROUPING_SPACER = new CurrencyStylePropertyEnum ("LABEL_GROUPING_SPACER",9);
  public static final CurrencyStylePropertyEnum LABEL_LEADING_ZERO = new CurrencyStylePropertyEnum ("LABEL_LEADING_ZERO",10);
  public static final CurrencyStylePropertyEnum LABEL_POSITIVE_FORMAT = new CurrencyStylePropertyEnum ("LABEL_POSITIVE_FORMAT",11);
  public static final CurrencyStylePropertyEnum LABEL_NEGATIVE_FORMAT = new CurrencyStylePropertyEnum ("LABEL_NEGATIVE_FORMAT",12);
  public static final CurrencyStylePropertyEnum LABEL_SCALE_FACTOR = new CurrencyStylePropertyEnum ("LABEL_SCALE_FACTOR",13);
  public static final CurrencyStylePropertyEnum LABEL_FORMAT = new CurrencyStylePropertyEnum ("LABEL_FORMAT",14);


  /**
   * Neither field has an initializer, so both are still null when the static block runs, and both
   * classes are loaded by name there.
   */
  private static Class currencyStylePropertyEnumClass;
  private static Class enumEditorClass;
  
  private CurrencyStylePropertyEnum( String name, int ordinal ) {
    super (name,ordinal);
  }
  
   // Register Enum editor.
  static
  {
    // Static initializers run in textual order, so all fourteen constants exist before
    // PropertyEditorManager maps this class to EnumEditor.
    PropertyEditorManager.registerEditor( (currencyStylePropertyEnumClass == null ? (currencyStylePropertyEnumClass = loadClass("com.zalnono.openviz2.axis.CurrencyStylePropertyEnum")) : currencyStylePropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
  }
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError. Thrown during static initialization,
   * that Error propagates unwrapped, and the class cannot be used afterwards.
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
