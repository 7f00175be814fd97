package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of the different sets of properties on the RangeScrollBarManipulator class.
 */
public class RangeScrollBarManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
   {

   /**
   * *Internal-Use*
   */
   private RangeScrollBarManipulatorPropertyEnum(String name, int nIndex)
      {
      super(name, nIndex);
      }

   static Class rangeScrollBarManipulatorPropertyEnumClass;
   static Class enumEditorClass;

   /* Class initializer */
   static
      {
      // Registering EnumEditor lets bean tools edit properties of this enum type. The registration
      // runs once, when the class loads.
      PropertyEditorManager.registerEditor(rangeScrollBarManipulatorPropertyEnumClass == null ? (rangeScrollBarManipulatorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.RangeScrollBarManipulatorPropertyEnum")) : rangeScrollBarManipulatorPropertyEnumClass,
                                           enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
      }

   /**
   * All RangeScrollBarManipulator properties
   */
   public static final RangeScrollBarManipulatorPropertyEnum ALL =
      new RangeScrollBarManipulatorPropertyEnum("ALL", 1);

   /**
   * Range of the slider bar.
   */
   public static final RangeScrollBarManipulatorPropertyEnum RANGE =
      new RangeScrollBarManipulatorPropertyEnum("RANGE", 2);

   /**
   * Position of the thumb of the slider bar.
   */
   public static final RangeScrollBarManipulatorPropertyEnum POSITION =
      new RangeScrollBarManipulatorPropertyEnum("POSITION", 3);

   /**
   * Size of the slider bar thumb.
   */
   public static final RangeScrollBarManipulatorPropertyEnum SIZE =
      new RangeScrollBarManipulatorPropertyEnum("SIZE", 4);

   /**
   * Axis of the slider bar.
   */
   public static final RangeScrollBarManipulatorPropertyEnum AXIS =
      new RangeScrollBarManipulatorPropertyEnum("AXIS", 5);

   /**
   * The plane that determines the view of the slider bar.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PLANE =
      new RangeScrollBarManipulatorPropertyEnum("PLANE", 6);

   /**
   * The min and max values of the slider bar.
   */
   public static final RangeScrollBarManipulatorPropertyEnum VALUES =
      new RangeScrollBarManipulatorPropertyEnum("VALUES", 7);

   /**
   * The small amount by which the value changes.
   */
   public static final RangeScrollBarManipulatorPropertyEnum SMALL_CHANGE =
      new RangeScrollBarManipulatorPropertyEnum("SMALL_CHANGE", 8);

   /**
   * The large amount by which the value changes.
   */
   public static final RangeScrollBarManipulatorPropertyEnum LARGE_CHANGE =
      new RangeScrollBarManipulatorPropertyEnum("LARGE_CHANGE", 9);

   /**
   * The appearance of the slider bar.
   */
   public static final RangeScrollBarManipulatorPropertyEnum APPEARANCE =
      new RangeScrollBarManipulatorPropertyEnum("APPEARANCE", 10);

   /**
   * The color of the slider bar when it is active; that is, when the
   * slider bar is taking input from the user.
   */
   public static final RangeScrollBarManipulatorPropertyEnum ACTIVE_COLOR =
      new RangeScrollBarManipulatorPropertyEnum("ACTIVE_COLOR", 11);

   /**
   * *Internal-Use*
   */
   public static final RangeScrollBarManipulatorPropertyEnum ALWAYS_SEND_EVENT =
      new RangeScrollBarManipulatorPropertyEnum("ALWAYS_SEND_EVENT", 12);

   /**
   * The value used for the split position.
   */
   public static final RangeScrollBarManipulatorPropertyEnum SPLIT_BAR =
      new RangeScrollBarManipulatorPropertyEnum("SPLIT_BAR", 13);

   /**
   * The prominent orientation.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PROMINENT_ORIENTATION =
      new RangeScrollBarManipulatorPropertyEnum("PROMINENT_ORIENTATION", 14);

   /**
   * The placement of the slider bar parallel to the boundbox.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PARALLEL_OFFSET =
      new RangeScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET", 15);

   /**
   * The placement of the slider bar perpendicular to the boundbox.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET =
      new RangeScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET", 16);

   /**
   * The modifier of the parallel offset.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_MODIFIER =
      new RangeScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET_MODIFIER", 17);

   /**
   * The modifier of the perpendicular offset.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_MODIFIER =
      new RangeScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET_MODIFIER", 18);

   /**
   * The units of the parallel offset.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PARALLEL_OFFSET_UNITS =
      new RangeScrollBarManipulatorPropertyEnum("PARALLEL_OFFSET_UNITS", 19);

   /**
   * The units of the perpendicular offset.
   */
   public static final RangeScrollBarManipulatorPropertyEnum PERPENDICULAR_OFFSET_UNITS =
      new RangeScrollBarManipulatorPropertyEnum("PERPENDICULAR_OFFSET_UNITS", 20);

   /* Looks up a class by name */
   static Class classForName(String className)
      {
      try
         {
         return Class.forName(className);
         }
      catch (ClassNotFoundException ex)
         {
         throw new NoClassDefFoundError(ex.getMessage());
         }
      }
   }
