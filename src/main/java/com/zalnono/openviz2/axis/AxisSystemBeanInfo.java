/*
 * Tells bean introspection tools which five AxisSystem properties to expose and which GIF icon to
 * show for each of the four standard icon kinds.
 */
package com.zalnono.openviz2.axis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AxisSystemBeanInfo extends SimpleBeanInfo
{
    private static final Class _beanClass = AxisSystem.class;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
	try
	{   
	    PropertyDescriptor pd1 = new PropertyDescriptor("autoLayout", _beanClass);
	    PropertyDescriptor pd2 = new PropertyDescriptor("axisDimension", _beanClass);
	    PropertyDescriptor pd3 = new PropertyDescriptor("xColorMap", _beanClass);
	    PropertyDescriptor pd4 = new PropertyDescriptor("yColorMap", _beanClass);
	    PropertyDescriptor pd5 = new PropertyDescriptor("zColorMap", _beanClass);

	    PropertyDescriptor pds[] = {pd1, pd2, pd3, pd4, pd5};
	    return pds;
	}
	catch(IntrospectionException ex)
	{
	    // If a name has no matching getter and setter on AxisSystem, the descriptor constructor
	    // throws; the mismatch is logged and rethrown as an Error rather than returning a partial
	    // list.
	    System.err.println("BeanInfo property mismatch for " + 
			       _beanClass.getName());
	    throw new Error(ex.toString());
        }
    }

  public Image getIcon(int iconType) 
  {
     switch (iconType) 
     {
        // loadImage looks the name up as a resource beside this class; any other icon kind gets
        // null.
        case BeanInfo.ICON_COLOR_16x16:
	    return loadImage("AxisSystemColor16x16.gif");
	case BeanInfo.ICON_COLOR_32x32:
	    return loadImage("AxisSystemColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16:
	    return loadImage("AxisSystemMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32:
	    return loadImage("AxisSystemMono32x32.gif");
        default:
	    return null;
     }
  } 
}
