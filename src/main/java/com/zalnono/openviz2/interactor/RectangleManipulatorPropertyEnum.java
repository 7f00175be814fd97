package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of the different sets of properties on the RectangleManipulator class.
 */
public class RectangleManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
   {

   /**
   * *Internal-Use*
   */
   private RectangleManipulatorPropertyEnum(String name, int nIndex)
      {
      super(name, nIndex);
      }

   static Class rectangleManipulatorPropertyEnumClass;
   static Class enumEditorClass;

   /* Class initializer */
   static
      {
      // Registers EnumEditor for this enum type once, when the class loads. Failure to find either
      // class aborts class initialization.
      PropertyEditorManager.registerEditor(rectangleManipulatorPropertyEnumClass == null ? (rectangleManipulatorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.RectangleManipulatorPropertyEnum")) : rectangleManipulatorPropertyEnumClass,
                                           enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
      }

   /**
   * All RectangleManipulator properties
   */
   public static final RectangleManipulatorPropertyEnum ALL =
      new RectangleManipulatorPropertyEnum("ALL", 1);

   /**
   * The extents of the rectangle.
   */
   public static final RectangleManipulatorPropertyEnum EXTENTS =
      new RectangleManipulatorPropertyEnum("EXTENTS", 2);

   /**
   * The extents of the rectangle in the current value space.
   */
   public static final RectangleManipulatorPropertyEnum VALUE_EXTENTS =
      new RectangleManipulatorPropertyEnum("VALUE_EXTENTS", 3);

   /**
    * The extents of the rectangle in the settable range space.
    */
   public static final RectangleManipulatorPropertyEnum RANGE_EXTENTS =
      new RectangleManipulatorPropertyEnum("RANGE_EXTENTS", 4);

   /**
   * The plane in which the manipulator lies.
   */
   public static final RectangleManipulatorPropertyEnum PLANE =
      new RectangleManipulatorPropertyEnum("PLANE", 5);

   /**
   * The color of the edge of the rectangle when it is active.
   */
   public static final RectangleManipulatorPropertyEnum ACTIVE_COLOR =
      new RectangleManipulatorPropertyEnum("ACTIVE_COLOR", 6);

   /**
   * The color of the edge of the rectangle when it is not active.
   */
   public static final RectangleManipulatorPropertyEnum COLOR =
      new RectangleManipulatorPropertyEnum("COLOR", 7);

   /**
   * The line width of the edge of the rectangle.
   */
   public static final RectangleManipulatorPropertyEnum LINE_WIDTH =
      new RectangleManipulatorPropertyEnum("LINE_WIDTH", 8);

   /**
   * The line pattern of the edge of the rectangle.
   */
   public static final RectangleManipulatorPropertyEnum LINE_PATTERN_INDEX =
      new RectangleManipulatorPropertyEnum("LINE_PATTERN_INDEX", 9);

   /**
   * The color of the inside of the rectangle when it is active.
   */
   public static final RectangleManipulatorPropertyEnum ACTIVE_FILL_COLOR =
      new RectangleManipulatorPropertyEnum("ACTIVE_FILL_COLOR", 10);

   /**
   * The color of the inside of the rectangle when it is not active.
   */
   public static final RectangleManipulatorPropertyEnum FILL_COLOR =
      new RectangleManipulatorPropertyEnum("FILL_COLOR", 11);

   /**
   * The opacity of the inside of the rectangle.
   */
   public static final RectangleManipulatorPropertyEnum FILL_OPACITY =
      new RectangleManipulatorPropertyEnum("FILL_OPACITY", 12);

   /**
   * *Internal-Use*
   */
   public static final RectangleManipulatorPropertyEnum ALWAYS_SEND_EVENT =
      new RectangleManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 13);

   /**
   * Determines if the manipulator is restricted from moving as a whole.
   */
   public static final RectangleManipulatorPropertyEnum RESTRICTED =
      new RectangleManipulatorPropertyEnum("RESTRICTED", 14);

   /**
   * The appearance of the manipulator.
   */
   public static final RectangleManipulatorPropertyEnum APPEARANCE =
      new RectangleManipulatorPropertyEnum("APPEARANCE", 15);

   /* Looks up a class by name */
   static Class classForName(String className)
      {
      try
         {
         return Class.forName(className);
         }
      catch (ClassNotFoundException ex)
         {
         // Rethrown as NoClassDefFoundError, so a missing class surfaces as a class-loading
         // failure during static initialization.
         throw new NoClassDefFoundError(ex.getMessage());
         }
      }
   }
