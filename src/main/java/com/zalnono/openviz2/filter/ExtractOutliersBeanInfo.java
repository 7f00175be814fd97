/*
 * Describes ExtractOutliers to JavaBeans tools: its eight properties and its icons in four sizes.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
* <P>Class: ExtractOutliersBeanInfo</P>
* 
* <P>Description:
* BeanInfo class for component: ExtractOutliers
* </P>
*/
  
public class ExtractOutliersBeanInfo extends SimpleBeanInfo {
       
   /**
    * Every property descriptor below is built by introspecting this class.
    */
   private static final Class _beanClass = ExtractOutliers.class;

   
   /**
   * <P>
   * Describe the properties that this bean exposes.
   * </P>
   *
   * @return an array of PropertyDescriptors describing properties that this bean exposes.
   */
	 
   public PropertyDescriptor[] getPropertyDescriptors() {
       
      try
      {
			// The two inputs are write-only properties (null read method) and the output is
			// read-only (null write method).
			PropertyDescriptor pd1 = new PropertyDescriptor("dataInputField", _beanClass, null, 
                                                      "setDataInputField");			
			
         PropertyDescriptor pd2 = new PropertyDescriptor("statisticsInputField", _beanClass, null, 
                                                      "setStatisticsInputField");

			PropertyDescriptor pd3 = new PropertyDescriptor("outputField", _beanClass, 
                                                      "getOutputField", null);
                                                      
			// The two-argument form looks up getXBinIndex/setXBinIndex and the matching pairs for
			// the other four properties. yBinIndex uses Integer accessors, so null can mean unset.
			PropertyDescriptor pd4 = new PropertyDescriptor("xBinIndex", _beanClass); 
      
      PropertyDescriptor pd5 = new PropertyDescriptor("yBinIndex", _beanClass); 
      
      PropertyDescriptor pd6 = new PropertyDescriptor("valueIndex", _beanClass); 
      
      PropertyDescriptor pd7 = new PropertyDescriptor("minIndex", _beanClass);
      
      PropertyDescriptor pd8 = new PropertyDescriptor("maxIndex", _beanClass);                                                      
			
			PropertyDescriptor[] pds = new PropertyDescriptor[] {
										pd1, pd2, pd3, pd4 , pd5 , pd6, pd7, pd8
										};
			return pds;
      }
      catch (IntrospectionException ex)
      {
         System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
         // A name that does not match a method is logged and then raised as an Error, so tools get
         // no partial property list.
         throw new Error (ex.toString());
      }
   }
      	
   /**
   * <P>
   * Describe the icon for the bean.
   * </P>
   *
   *
   * @return the icon Image of the requested type, or null if there is none.
   */
   
   public java.awt.Image getIcon(int iconType) {
           // Images are loaded by file name through loadImage; an unrecognized icon type returns
           // null.
           if (iconType == BeanInfo.ICON_COLOR_16x16) {
               return loadImage("ExtractOutliersColor16x16.gif");
           } else if (iconType == BeanInfo.ICON_MONO_16x16) {
               return loadImage("ExtractOutliersMono16x16.gif");
           } else if (iconType == BeanInfo.ICON_COLOR_32x32) {
               return loadImage("ExtractOutliersColor32x32.gif");
           } else if (iconType == BeanInfo.ICON_MONO_32x32) {
               return loadImage("ExtractOutliersMono32x32.gif");
           }
           return null;
       }

}
