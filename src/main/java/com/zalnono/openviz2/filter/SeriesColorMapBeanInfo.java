/*
 * Describes SeriesColorMap to JavaBeans tools by exposing a read-only outputDataMap property and a
 * palette property, and by supplying toolbox icons by kind. The bean class is resolved by name
 * once, when this class initializes, and both descriptors are built against it.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the <b>SeriesColorMap</b> component.
 */

public class SeriesColorMapBeanInfo extends SimpleBeanInfo
   {
   public SeriesColorMapBeanInfo ()
      {
      }


   public PropertyDescriptor[] getPropertyDescriptors()
      {
      try
         {
         // Passing null as the write method makes outputDataMap read-only; the getter name must
         // match SeriesColorMap.getOutputDataMap exactly.
         PropertyDescriptor output =
            new PropertyDescriptor ( "outputDataMap", _beanClass, "getOutputDataMap", null );

         output.setShortDescription ( "The output data map" );

         // This form finds getPalette and setPalette by naming convention; a missing or mismatched
         // accessor throws IntrospectionException.
         PropertyDescriptor palette =
            new PropertyDescriptor ( "palette", _beanClass );

         return new PropertyDescriptor []
            {
            output,
            palette,
            };
         }

      catch ( Exception e )
         {
         // Any descriptor failure is printed and then rethrown as an Error, so introspection fails
         // outright instead of returning only some of the properties.
         System.err.println ( "BeanInfo property mismatch for " + _beanClass.getName () );

         throw new Error ( e.toString () );
         }
      }


   /**
    * This method returns an image object that can be
    * used to represent the component in toolboxes and toolbars.
    */
   public Image getIcon ( int iconKind )
      {
      switch ( iconKind )
         {
         case ICON_COLOR_16x16:
            return loadImage ( "SeriesColorMapColor16x16.gif" );

         case ICON_COLOR_32x32:
            return loadImage ( "SeriesColorMapColor32x32.gif" );

         case ICON_MONO_16x16:
            return loadImage ( "SeriesColorMapMono16x16.gif" );

         case ICON_MONO_32x32:
            return loadImage ( "SeriesColorMapMono32x32.gif" );

         // Other icon kinds return null, which BeanInfo callers read as no icon available.
         default:
            return null;
         }
      }


   static Class seriesColorMapClass;

   /**
    * Runs during static initialization; if SeriesColorMap cannot be found, loadClass turns
    * ClassNotFoundException into NoClassDefFoundError.
    */
   private static final Class _beanClass = seriesColorMapClass == null ?
      ( seriesColorMapClass = loadClass ( "com.zalnono.openviz2.filter.SeriesColorMap" ) ) :
      seriesColorMapClass;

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
