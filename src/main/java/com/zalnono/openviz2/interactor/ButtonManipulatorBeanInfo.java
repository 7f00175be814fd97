/*
 * Supplies JavaBeans metadata for ButtonManipulator: a fixed list of seven properties and icons
 * loaded from images stored beside this class. Introspection tools use it instead of reflecting
 * over the bean.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

	
public class ButtonManipulatorBeanInfo extends SimpleBeanInfo {

   /**
    * buttonManipulatorClass is declared below and is still null when this runs, so the class is
    * always looked up here and the cache is filled as a side effect.
    */
   private static final Class _beanClass = (ButtonManipulatorBeanInfo.buttonManipulatorClass != null) ? ButtonManipulatorBeanInfo.buttonManipulatorClass : (buttonManipulatorClass = classForName("com.zalnono.openviz2.interactor.ButtonManipulator"));

   static Class buttonManipulatorClass;

   /**
    * Each descriptor needs matching get or is and set methods on the bean; a mismatch is logged
    * and rethrown as an Error. A new array is built on every call.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         return new PropertyDescriptor[] {
            new PropertyDescriptor("appearance", _beanClass),
            new PropertyDescriptor("axis", _beanClass),
            new PropertyDescriptor("remainActive", _beanClass),
            new PropertyDescriptor("generateTextureIndices", _beanClass),
            new PropertyDescriptor("color", _beanClass),
            new PropertyDescriptor("activeColor", _beanClass),
            new PropertyDescriptor("pressedColor", _beanClass), 
         };
      } 
      catch (IntrospectionException e) {
         System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         throw new Error(e.toString());
      }
   }

   /**
    * Unknown icon kinds return null, as does loadImage when the image cannot be loaded.
    */
   public Image getIcon(int iconKind) {
      switch (iconKind) {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage("AVSColor16x16.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage("AVSColor32x32.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage("AVSMono16x16.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage("AVS32x32.gif");
      }
      return null;
   }


   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } 
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
