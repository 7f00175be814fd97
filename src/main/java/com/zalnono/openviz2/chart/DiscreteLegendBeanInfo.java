/*
 * Describes the DiscreteLegend bean to java.beans introspection. The bean class is found by name
 * the first time this class initializes. getPropertyDescriptors then builds a fixed, ordered set
 * of property descriptors against it, and getIcon maps each standard icon kind to a GIF name. Any
 * failure to resolve the class or its accessors surfaces as an Error rather than a checked
 * exception.
 */
package com.zalnono.openviz2.chart;

/**
	Class which defines a BeanInfo class for the Discrete Legend JavaBean.
*/
public class DiscreteLegendBeanInfo extends java.beans.SimpleBeanInfo {
   /**
    * discreteLegendClass has no initializer of its own, so it is still null here. The class is
    * loaded once and cached in that field, and later static initialization does not overwrite it.
    */
   private static final Class _beanClass = DiscreteLegendBeanInfo.discreteLegendClass == null ? DiscreteLegendBeanInfo.discreteLegendClass = loadClass("com.zalnono.openviz2.chart.DiscreteLegend") : DiscreteLegendBeanInfo.discreteLegendClass;

   /**
    * Builds new descriptor objects on every call, so callers cannot alter a shared array.
    */
   public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // The two-argument constructor looks up conventional get/is and set accessors on the
         // bean. If either is absent it throws, and the catch below turns that into an Error.
         java.beans.PropertyDescriptor _x = new java.beans.PropertyDescriptor("x", _beanClass);
         java.beans.PropertyDescriptor _y = new java.beans.PropertyDescriptor("y", _beanClass);
         java.beans.PropertyDescriptor _width = new java.beans.PropertyDescriptor("width", _beanClass);
         java.beans.PropertyDescriptor _height = new java.beans.PropertyDescriptor("height", _beanClass);
         java.beans.PropertyDescriptor _justification = new java.beans.PropertyDescriptor("justification", _beanClass);
         java.beans.PropertyDescriptor _layout = new java.beans.PropertyDescriptor("layout", _beanClass);
         java.beans.PropertyDescriptor _maxEntries = new java.beans.PropertyDescriptor("maxEntries", _beanClass);
         java.beans.PropertyDescriptor _showBackground = new java.beans.PropertyDescriptor("showBackground", _beanClass);
         java.beans.PropertyDescriptor _showBackgroundBorder = new java.beans.PropertyDescriptor("showBackgroundBorder", _beanClass);
         java.beans.PropertyDescriptor _showEntryBorder = new java.beans.PropertyDescriptor("showEntryBorder", _beanClass);
         java.beans.PropertyDescriptor _entryWidth = new java.beans.PropertyDescriptor("entryWidth", _beanClass);
         java.beans.PropertyDescriptor _entryWidthClearance = new java.beans.PropertyDescriptor("entryWidthClearance", _beanClass);
         java.beans.PropertyDescriptor _entryHeightClearance = new java.beans.PropertyDescriptor("entryHeightClearance", _beanClass);
         // Passing null as the write method makes numEntries read-only, so tools can show it but
         // not edit it. The scene-node descriptors below use the same form.
         java.beans.PropertyDescriptor _numEntries = new java.beans.PropertyDescriptor("numEntries", _beanClass, "getNumEntries", null);
         java.beans.PropertyDescriptor _showEntryBackground = new java.beans.PropertyDescriptor("showEntryBackground", _beanClass);
         java.beans.PropertyDescriptor _showEntryLines = new java.beans.PropertyDescriptor("showEntryLines", _beanClass);
         java.beans.PropertyDescriptor _showEntryPoints = new java.beans.PropertyDescriptor("showEntryPoints", _beanClass);
         java.beans.PropertyDescriptor _backSceneNode = new java.beans.PropertyDescriptor("backSceneNode", _beanClass, "getBackSceneNode", null);
         java.beans.PropertyDescriptor _backBorderSceneNode = new java.beans.PropertyDescriptor("backBorderSceneNode", _beanClass, "getBackBorderSceneNode", null);
         java.beans.PropertyDescriptor _entrySceneNode = new java.beans.PropertyDescriptor("entrySceneNode", _beanClass, "getEntrySceneNode", null);
         java.beans.PropertyDescriptor _entryBorderSceneNode = new java.beans.PropertyDescriptor("entryBorderSceneNode", _beanClass, "getEntryBorderSceneNode", null);
         java.beans.PropertyDescriptor _entryTextSceneNode = new java.beans.PropertyDescriptor("entryTextSceneNode", _beanClass, "getEntryTextSceneNode", null);
         java.beans.PropertyDescriptor _titleSceneNode = new java.beans.PropertyDescriptor("titleSceneNode", _beanClass, "getTitleSceneNode", null);
         java.beans.PropertyDescriptor _titleWidthClearance = new java.beans.PropertyDescriptor("titleWidthClearance", _beanClass);
         java.beans.PropertyDescriptor _titleHeightClearance = new java.beans.PropertyDescriptor("titleHeightClearance", _beanClass);
         java.beans.PropertyDescriptor _title = new java.beans.PropertyDescriptor("title", _beanClass);
         java.beans.PropertyDescriptor _showTitle = new java.beans.PropertyDescriptor("showTitle", _beanClass);
         java.beans.PropertyDescriptor _titlePlacement = new java.beans.PropertyDescriptor("titlePlacement", _beanClass);

         // Array order is the order introspectors receive and typically display. Every descriptor
         // created above must also be listed here, or it is silently left out.
         java.beans.PropertyDescriptor result[] = {_x, _y, _width, _height, _justification, _layout, _maxEntries, _showBackground, _showBackgroundBorder, _showEntryBorder, _entryWidth, _entryWidthClearance, _entryHeightClearance, _numEntries, _showEntryBackground, _showEntryLines, _showEntryPoints, _backSceneNode, _backBorderSceneNode, _entrySceneNode, _entryBorderSceneNode, _entryTextSceneNode, _titleSceneNode, _titleWidthClearance, _titleHeightClearance, _title, _showTitle, _titlePlacement};

         return result;
      }
      catch (Exception e) {
         // Reports which bean failed before rethrowing as an Error. A mismatch between these names
         // and the bean's methods stops introspection instead of returning a partial list.
         System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         throw new Error(e.toString());
      }
   }

   /**
    * Each of the four standard BeanInfo icon kinds gets its own image name, loaded through
    * SimpleBeanInfo.loadImage.
    */
   public java.awt.Image getIcon(int kind) {
      switch (kind) {
         case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("DiscreteLegendColor16x16.gif");
         case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("DiscreteLegendColor32x32.gif");
         case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("DiscreteLegendMono16x16.gif");
         case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("DiscreteLegendMono32x32.gif");
         default:
            // Any other kind value returns null, which BeanInfo treats as no icon available.
            return null;
      }
   }

   static Class discreteLegendClass;
   /**
    * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so it can be
    * called from a static field initializer.
    */
   static Class loadClass (String className) {
      try {
         return Class.forName(className) ;
      } catch (ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage()) ;
      }
   }
}
