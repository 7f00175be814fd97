/*
 * Supplies the Introspector with an explicit list of NetworkChart bean properties and gives bean
 * tools their icons. The NetworkChart class is resolved once by name while this class initializes
 * and is kept in _beanClass, which every descriptor built in getPropertyDescriptors refers to.
 * getPropertyDescriptors builds 28 descriptors, six of them read-only or write-only because they
 * name just one accessor, and turns any accessor mismatch into an Error. getIcon maps the four
 * standard icon kinds to image resource names.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NetworkChartBeanInfo extends SimpleBeanInfo
{

    // custom bean info listing only the properties to expose

    private static final Class _beanClass = (NetworkChartBeanInfo.networkChartClass == null) ? (networkChartClass = classForName("com.zalnono.openviz2.chart.NetworkChart")) : NetworkChartBeanInfo.networkChartClass;


    // this method is called by the Introspector
    public PropertyDescriptor[] getPropertyDescriptors() {
        try
        {

            // Passing null as the read method name and a setter name makes nodeScaleMap
            // write-only, and the same holds for nodeStyleMap below. The constructor throws
            // IntrospectionException if setNodeScaleMap is not found on NetworkChart.
            PropertyDescriptor  nodeScaleMap = new PropertyDescriptor("nodeScaleMap", _beanClass, null, "setNodeScaleMap");
            // Here the setter name is null, so outputField and the three output axis maps are
            // read-only, and only their getters must exist.
            PropertyDescriptor  outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
            PropertyDescriptor  outputXAxisMap = new PropertyDescriptor("outputXAxisMap", _beanClass, "getOutputXAxisMap", null);
            PropertyDescriptor  outputYAxisMap = new PropertyDescriptor("outputYAxisMap", _beanClass, "getOutputYAxisMap", null);
            PropertyDescriptor  outputZAxisMap = new PropertyDescriptor("outputZAxisMap", _beanClass, "getOutputZAxisMap", null);
            // The two-argument constructor derives accessor names from the property name: nodeSize
            // gives getNodeSize and setNodeSize, or isX for a boolean property. A missing or
            // renamed accessor throws.
            PropertyDescriptor  nodeSize = new PropertyDescriptor("nodeSize", _beanClass);
            PropertyDescriptor  nodeScaleIndex = new PropertyDescriptor("nodeScaleIndex", _beanClass);
            PropertyDescriptor  showBorder = new PropertyDescriptor("showBorder", _beanClass);
            PropertyDescriptor  nodeStyle = new PropertyDescriptor("nodeStyle", _beanClass);
            PropertyDescriptor  nodeColor = new PropertyDescriptor("nodeColor", _beanClass);
            PropertyDescriptor  nodeColorIndex = new PropertyDescriptor("nodeColorIndex", _beanClass);
    
            PropertyDescriptor  arrowSize = new PropertyDescriptor("arrowSize", _beanClass);
            PropertyDescriptor  showStartArrows = new PropertyDescriptor("showStartArrows", _beanClass);
            PropertyDescriptor  showEndArrows = new PropertyDescriptor("showEndArrows", _beanClass);
            PropertyDescriptor  edgeColor = new PropertyDescriptor("edgeColor", _beanClass);
            PropertyDescriptor  edgeColorIndex = new PropertyDescriptor("edgeColorIndex", _beanClass);
            
            PropertyDescriptor  addKeysAsNodeData = new PropertyDescriptor("addKeysAsNodeData", _beanClass);
            PropertyDescriptor  nodeLabelPosition = new PropertyDescriptor("nodeLabelPosition", _beanClass);
            PropertyDescriptor  autoScaleText = new PropertyDescriptor("autoScaleText", _beanClass);
            PropertyDescriptor  axisOrder = new PropertyDescriptor("axisOrder", _beanClass);
            PropertyDescriptor  nodePlane = new PropertyDescriptor("nodePlane", _beanClass);
            PropertyDescriptor nodeStyleMap = new PropertyDescriptor("nodeStyleMap", _beanClass, null, "setNodeStyleMap");
            PropertyDescriptor nodeStyleIndex = new PropertyDescriptor("nodeStyleIndex", _beanClass);
            PropertyDescriptor borderColorIndex = new PropertyDescriptor("borderColorIndex", _beanClass);
            PropertyDescriptor showStartArrowsIndex = new PropertyDescriptor("showStartArrowsIndex", _beanClass);
            PropertyDescriptor showEndArrowsIndex = new PropertyDescriptor("showEndArrowsIndex", _beanClass);
            PropertyDescriptor edgeLineWidthIndex = new PropertyDescriptor("edgeLineWidthIndex", _beanClass);
            PropertyDescriptor edgeLinePatternIndex = new PropertyDescriptor("edgeLinePatternIndex", _beanClass);

            // Each of the 28 descriptors built above is returned. A descriptor created but left
            // out of this array would not be exposed, since the Introspector takes this list in
            // place of reflection for properties.
            return new PropertyDescriptor[] {
                                                                     nodeScaleMap,
                                                                     outputField,
                                                                     outputXAxisMap,
            	                                                     outputYAxisMap,
                                                                     outputZAxisMap,
                                                                     nodeSize,
            	                                                     nodeScaleIndex,
                                                                     showBorder,
                                                                     nodeStyle,
                                                                     nodeColor,
                                                                     nodeColorIndex,
                                                                     arrowSize,
                                                                     showStartArrows,
                                                                     showEndArrows,
                                                                     edgeColor,
            	                                                     edgeColorIndex,
                                                                     addKeysAsNodeData,
                                                                     nodeLabelPosition,
                                                                     autoScaleText,
                                                                     axisOrder,
                                                                     nodePlane,
                                                                     nodeStyleMap,
                                                                     nodeStyleIndex,
                                                                     borderColorIndex,
                                                                     showStartArrowsIndex,
                                                                     showEndArrowsIndex,
                                                                     edgeLineWidthIndex,
                                                                     edgeLinePatternIndex
                                                                     
                                                                   };
        }
        catch (Exception ex)
        {
            // Reached mainly through IntrospectionException from a descriptor whose accessors
            // don't match NetworkChart. The bean class name is logged before failing.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            // Rethrowing as an Error aborts introspection rather than returning null, which would
            // make the Introspector discover properties by reflection.
            throw new Error(ex.toString());
        }
    }



    
   /**
    * Returns the icon for one of the four BeanInfo icon constants. Any other value gets null,
    * which tells a bean tool no icon is available.
    */
   public Image getIcon(int iconType)
   {
      switch (iconType)
      {
      case BeanInfo.ICON_COLOR_16x16:
         // loadImage reads the named resource relative to this class, so the GIF files must sit
         // beside NetworkChartBeanInfo on the classpath. It returns null if the resource can't be
         // loaded.
         return loadImage("NetworkChartColor16x16.gif");
      case BeanInfo.ICON_COLOR_32x32:
         return loadImage("NetworkChartColor32x32.gif");
      case BeanInfo.ICON_MONO_16x16:
         return loadImage("NetworkChartMono16x16.gif");
      case BeanInfo.ICON_MONO_32x32:
         return loadImage("NetworkChartMono32x32.gif");
      }

      return null;
   }

    /**
     * This field is declared after _beanClass but has no initializer, so it is still null when
     * _beanClass's initializer runs. That initializer stores the resolved class here. Adding an
     * initializer to this field would overwrite that stored value.
     */
    private static Class networkChartClass;
    
   /*
    * Get the class object for the specified class
    */
   private static Class classForName(String whatClass)
   {
      Class thatClass = null;

      try
      {
         thatClass = Class.forName(whatClass);
      }
      catch (ClassNotFoundException e)
      {
         // Turns the checked exception into an Error so a static field initializer can call this.
         // If NetworkChart is absent, NetworkChartBeanInfo fails to initialize.
         throw new NoClassDefFoundError(e.getMessage());
      }

      return thatClass;
   }

}
