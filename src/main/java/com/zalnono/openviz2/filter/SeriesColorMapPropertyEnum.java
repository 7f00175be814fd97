package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Enumerator class used for component properties.
 */
public class SeriesColorMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
   {
   static Class propertyEnumClass;
   static Class enumEditorClass;

   /**
    * Registers EnumEditor for this type when the class loads, so resetProperty arguments can be
    * chosen in a bean editor.
    */
   static
      {
      Class pec =  propertyEnumClass == null ?
         ( propertyEnumClass = loadClass ( "com.zalnono.openviz2.filter.SeriesColorMapPropertyEnum" ) ) : propertyEnumClass;
      
      Class ec = enumEditorClass == null ?
            ( enumEditorClass = loadClass ( "com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : enumEditorClass;

      PropertyEditorManager.registerEditor ( pec, ec );
      }

      
   /**
    * Specifies that the entire <b>SeriesColorMap</b> state
    * should be reset; that is, each property in the state
    * should be reset to its default value.
    */
   public final static SeriesColorMapPropertyEnum ALL = new
      SeriesColorMapPropertyEnum ( "ALL", 1 );


   /**
    * Specifies the palette used to generate the colors.
    */
   public final static SeriesColorMapPropertyEnum PALETTE = new
      SeriesColorMapPropertyEnum ( "PALETTE", 2 );


   /**
    * The constructor is private, so ALL and PALETTE are the only instances, and == checks against
    * them are valid.
    */
   private SeriesColorMapPropertyEnum ( String name, int value )
      {
      super ( name, value );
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
