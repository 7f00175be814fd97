/*
 * Defines the fixed set of scroll bar manipulator property constants: ALL plus nineteen single
 * properties, numbered 1 to 20 with no value repeated. Each name string matches its field name.
 * While the class is being initialized, it registers the framework's EnumEditor as the JavaBeans
 * property editor for this type. Tools that look up an editor through PropertyEditorManager then
 * get EnumEditor for any property of this type. New constants must use the private constructor,
 * with a name and an unused value.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/** 
 * A class with <code>public</code> static constant ScrollBarManipulatorPropertyEnum objects.
 *
 * @see com.zalnono.openviz2.fw.util.Enum
 */
public class ScrollBarManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  /**
   * Has no initializer, so it is still null when the static block below runs. The block then
   * always fills it through classForName.
   */
  static Class scrollBarManipulatorPropertyEnumClass;
  /**
   * Caches the editor class that is registered for this enum type. Like the field above, it is
   * null at first and is set inside the static block.
   */
  static Class enumEditorClass;

   static {	
       // Runs before the constant fields below, because static initializers run in textual order.
       // So the editor is registered before any constant exists. If either class name cannot be
       // found, classForName throws NoClassDefFoundError, and class initialization fails.
       PropertyEditorManager.registerEditor(
		(scrollBarManipulatorPropertyEnumClass == null) ? (scrollBarManipulatorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.ScrollBarManipulatorPropertyEnum")) : scrollBarManipulatorPropertyEnumClass,
		(enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
	}

  /** 
   * Special ALL property enum.  This allows all properties to be specified. 
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum ALL = new ScrollBarManipulatorPropertyEnum("ALL",
                                                                                                  1);

  /** 
   * The range property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum RANGE = new ScrollBarManipulatorPropertyEnum("RANGE",
                                                                                                    2);

  /** 
   * The position property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum POSITION = new ScrollBarManipulatorPropertyEnum("POSITION",
                                                                                                        3);

  /** 
   * The size property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum SIZE = new ScrollBarManipulatorPropertyEnum("SIZE",
                                                                                                      4);

  /** 
   * The axis property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum AXIS = new ScrollBarManipulatorPropertyEnum("AXIS",
                                                                                                    5);

  /** 
   * The plane property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PLANE = new ScrollBarManipulatorPropertyEnum("PLANE",
                                                                                                       6);

  /** 
   * The value property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum VALUE = new ScrollBarManipulatorPropertyEnum("VALUE",
                                                                                                    7);

  /** 
   * The active color property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum ACTIVE_COLOR = new ScrollBarManipulatorPropertyEnum("ACTIVE_COLOR",
                                                                                                            8);

  /** 
   * The box length property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum BOX_LENGTH = new ScrollBarManipulatorPropertyEnum("BOX_LENGTH",
                                                                                                              9);

  /** 
   * The always send event property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum ALWAYS_SEND_EVENT = new ScrollBarManipulatorPropertyEnum("ALWAYS_SEND_EVENT",
                                                                                                                10);

  /** 
   * The appearance property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum APPEARANCE = new ScrollBarManipulatorPropertyEnum("APPEARANCE",
                                                                                                              11);

  /** 
   * The small change property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum SMALL_CHANGE = new ScrollBarManipulatorPropertyEnum("SMALL_CHANGE",
                                                                                                            12);

  /** 
   * The large change property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum LARGE_CHANGE = new ScrollBarManipulatorPropertyEnum("LARGE_CHANGE",
                                                                                                            13);

  /** 
   * The prominent orientation property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PROMINENT_ORIENTATION = new ScrollBarManipulatorPropertyEnum("PROMINENT_ORIENTATION",
                                                                                                                          14);

  /** 
   * The parallel offset property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET = new ScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET",
                                                                                                                  15);

  /** 
   * The perpendicular offset property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET = new ScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET",
                                                                                                                          16);

  /** 
   * The parallel offset modifier property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_MODIFIER = new ScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET_MODIFIER",
                                                                                                                              17);

  /** 
   * The perpendicular offset modifier property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_MODIFIER = new ScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET_MODIFIER",
                                                                                                                                  18);

  /** 
   * The parallel offset units property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_UNITS = new ScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET_UNITS",
                                                                                                                          19);

  /** 
   * The perpendicular offset units property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final ScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_UNITS = new ScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET_UNITS",
                                                                                                                                  20);

  /**
   * Private, so the only instances are the public constants declared in this class. The name and
   * the integer value are passed to the Enum base class unchanged.
   */
  private ScrollBarManipulatorPropertyEnum(String name, int value)
  {
    // What the base class does with the name and value is defined there, not here.
    super(name, value);
  }

  /**
   * Used only from the static block, where a checked exception cannot be thrown. That is why
   * ClassNotFoundException is converted to an error.
   */
  static Class classForName(String className)
  {
    try
    {
      // Class.forName also initializes the named class if it has not been initialized yet.
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException cnfe)
    {
      // Only the message of the original exception is kept; its stack trace is not attached to the
      // new error.
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
