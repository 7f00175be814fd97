/*
 * Defines the palette choices DEFAULT, CORPORATE and BRIGHT as fixed constants. When the class
 * initializes, it registers an editor class with the JavaBeans PropertyEditorManager, so bean
 * tools edit palette properties through that editor.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Enumerator class used for component properties.
 */
public class SeriesColorMapPaletteEnum extends com.zalnono.openviz2.fw.util.Enum
   {
    static Class paletteEnumClass;
    static Class enumEditorClass;

   /**
    * The class looks itself up by name here; if the editor class is missing, loadClass throws
    * NoClassDefFoundError and class initialization fails.
    */
   static
      {
      Class pec =  paletteEnumClass == null ?
         ( paletteEnumClass = loadClass ( "com.zalnono.openviz2.filter.SeriesColorMapPaletteEnum" ) ) : paletteEnumClass;
      
      Class ec = enumEditorClass == null ?
            ( enumEditorClass = loadClass ( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass;

      PropertyEditorManager.registerEditor ( pec, ec );
      }


   /**
    * This is the default palette used.
    */
   public final static SeriesColorMapPaletteEnum DEFAULT = new
      SeriesColorMapPaletteEnum ( "DEFAULT" );


   /**
    * This is the corporate palette used.
    */
   public final static SeriesColorMapPaletteEnum CORPORATE = new
      SeriesColorMapPaletteEnum ( "CORPORATE" );


   /**
    * The bright palette used.
    */
   public final static SeriesColorMapPaletteEnum BRIGHT = new
      SeriesColorMapPaletteEnum ( "BRIGHT" );


   /**
    * Private, so no palette beyond the three constants can be created from outside this class.
    */
   private SeriesColorMapPaletteEnum ( String name )
      {
      super ( name );
      }

    static Class loadClass ( String name )
      {
      try
         {
         return Class.forName ( name );
         }
      catch ( java.lang.ClassNotFoundException e )
         {
         throw new NoClassDefFoundError ( e.getMessage() );
         }
      }


   }
