/*
 * Describes the PickInteractor bean to JavaBeans tools. It exposes no properties and up to four
 * icons, loaded as resources next to this class.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PickInteractorBeanInfo extends SimpleBeanInfo
{
   // Property descriptors //
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // An empty array, unlike SimpleBeanInfo's default null, tells introspection that the bean
      // has no properties instead of letting it find them by reflection.
      return new PropertyDescriptor[] {
          
      };
   }

   public Image getIcon(int iconKind)
   {
      switch (iconKind)
      {
      case ICON_COLOR_16x16:
         return loadImage("PickInteractorColor16x16.gif");
      case ICON_COLOR_32x32:
         return loadImage("PickInteractorColor32x32.gif");
      case ICON_MONO_16x16:
         return loadImage("PickInteractorMono16x16.gif");
      case ICON_MONO_32x32:
         return loadImage("PickInteractorMono32x32.gif");
      }
      // Unknown icon kinds give null.
      return null;
   }

    static Class pickInteractorClass;
    /**
     * Looked up by name during static initialization. A missing PickInteractor class makes this
     * class fail to load with NoClassDefFoundError.
     */
    private static final Class _beanClass = (pickInteractorClass == null)
                                   ? (pickInteractorClass = classForName("com.zalnono.openviz2.interactor.PickInteractor"))
                                   : pickInteractorClass;

    /**
     * Converts the checked lookup failure into an unchecked error.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
