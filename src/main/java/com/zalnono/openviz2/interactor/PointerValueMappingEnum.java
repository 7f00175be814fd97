package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
 * Determines how the pointer position is mapped to a value. The value may be
 * taken from the horizontal or the vertical direction, or from the direction
 * of largest change (max), each optionally reversed.
 */
public class PointerValueMappingEnum extends com.zalnono.openviz2.fw.util.Enum
   {

   /**
   * *Constructor-Use*
   */
   protected PointerValueMappingEnum(String name, int nIndex)
      {
      super(name, nIndex);
      }

   /**
    * These class references are filled lazily by the static initializer and cached, so each class
    * is looked up by name only once.
    */
   static Class pointerValueMappingEnumClass;
   static Class enumEditorClass;

   /* Class initializer */
   static
      {
      // The static initializer registers EnumEditor as the bean property editor for this type when
      // the class first loads. If either class cannot be found, class initialization fails with
      // NoClassDefFoundError.
      PropertyEditorManager.registerEditor(pointerValueMappingEnumClass == null ? (pointerValueMappingEnumClass = classForName("com.zalnono.openviz2.interactor.PointerValueMappingEnum")) : pointerValueMappingEnumClass,
                                           enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
      }

   /**
   * The value from the largest significant direction is used to position the slider.
   */
   public static final PointerValueMappingEnum MAX =
      new PointerValueMappingEnum("MAX", 1);

   /**
   * The value from the largest significant direction is used to position the slider after
   * being reversed (subtracted from max).
   */
   public static final PointerValueMappingEnum MAX_REVERSED =
      new PointerValueMappingEnum("MAX_REVERSED", 2);

   /**
   * The value from the horizontal significant direction is used to position the slider.
   */
   public static final PointerValueMappingEnum HORIZONTAL =
      new PointerValueMappingEnum("HORIZONTAL", 3);

   /**
   * The value from the horizontal significant direction is used to position the slider after
   * being reversed (subtracted from max).
   */
   public static final PointerValueMappingEnum HORIZONTAL_REVERSED =
      new PointerValueMappingEnum("HORIZONTAL_REVERSED", 4);

   /**
   * The value from the vertical significant direction is used to position the slider.
   */
   public static final PointerValueMappingEnum VERTICAL =
      new PointerValueMappingEnum("VERTICAL", 5);

   /**
   * The value from the vertical significant direction is used to position the slider after
   * being reversed (subtracted from max).
   */
   public static final PointerValueMappingEnum VERTICAL_REVERSED =
      new PointerValueMappingEnum("VERTICAL_REVERSED", 6);

   /* Looks up a class by name */
   static Class classForName(String className)
      {
      try
         {
         return Class.forName(className);
         }
      catch (ClassNotFoundException ex)
         {
         // The checked ClassNotFoundException is turned into an error, so a missing class stops
         // the static initializer rather than being silently ignored.
         throw new NoClassDefFoundError(ex.getMessage());
         }
      }

   }
