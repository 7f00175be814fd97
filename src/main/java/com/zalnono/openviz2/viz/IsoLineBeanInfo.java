/*
 * Describes the IsoLine component to JavaBeans introspection tools: getPropertyDescriptors names
 * six properties and their accessors, and getIcon maps the four standard icon kinds to image
 * resources. The bean class is resolved once during class initialization, so if IsoLine cannot be
 * loaded, loading this class fails with NoClassDefFoundError.
 */
package com.zalnono.openviz2.viz;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Icon files for the IsoLine component
 *
 * Icon images:
 *   IsoLineColor16x16.gif
 *   IsoLineColor32x32.gif
 *   IsoLineMono16x16.gif
 *   IsoLineMono32x32.gif
 *****************************************************/


/**
 * IsoLine BeanInfo file
 */
public class IsoLineBeanInfo extends SimpleBeanInfo {
    /**
     * Static initializers run in textual order, so isoLineClass is still null here; classForName
     * is therefore called and its result kept in isoLineClass, which has no initializer of its own
     * to overwrite it.
     */
    private static final Class _beanClass = (IsoLineBeanInfo.isoLineClass == null) ?
       (isoLineClass= classForName("com.zalnono.openviz2.viz.IsoLine")) : IsoLineBeanInfo.isoLineClass;
    static Class isoLineClass;

   /**
    * Get Property Descriptor Method
    * @return  Array of property descriptor
    */
   public PropertyDescriptor[] getPropertyDescriptors() {
      try {

         // A null read method makes inputField write-only, matching IsoLine, which has setters but
         // no getter for it; outputField below is read-only the same way.
         PropertyDescriptor p1 = new PropertyDescriptor ( "inputField",
            _beanClass, null, "setInputField");
            p1.setShortDescription("The input field source");

         PropertyDescriptor p2 = new PropertyDescriptor ( "outputField",
            _beanClass, "getOutputField", null);
            p2.setShortDescription("The output field source");

         // The two-argument form finds getNodeDataIndex and setNodeDataIndex by naming convention;
         // a renamed accessor makes this throw IntrospectionException.
         PropertyDescriptor p3 = new PropertyDescriptor ( "nodeDataIndex",
            _beanClass);

         PropertyDescriptor p4 = new PropertyDescriptor ( "mapNodeData",
            _beanClass);
 
         PropertyDescriptor p5 = new PropertyDescriptor ( "mapCellData",
            _beanClass);
  
         PropertyDescriptor p6 = new PropertyDescriptor ( "levels",
            _beanClass);

         PropertyDescriptor rv[] = {p1, p2, p3, p4, p5, p6};
         return rv;
      } catch (IntrospectionException ex) {
         System.err.println( "BeanInfo property mismatch for " +
          _beanClass.getName());
         // Rethrown as an unchecked Error, so a mismatch fails at introspection instead of
         // yielding a partial property list.
         throw new Error (ex.toString());
      }
   }

   /**
    * Get Icon Method
    * @param   iconType
    * @return  Icon image, or null for an unknown icon type
    */
   public Image getIcon(int iconType){
      switch(iconType) {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage("IsoLineColor16x16.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage("IsoLineColor32x32.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage("IsoLineMono16x16.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage("IsoLineMono32x32.gif");
      }
      return null;
   }


/**
 * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
 */
static Class classForName(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
