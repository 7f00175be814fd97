/*
 * Describes the patch chart to bean tools with a fixed list of property descriptors and four
 * icons. Each descriptor binds a property name to accessor methods on PatchChart when it is built.
 * A name that does not match the class stops introspection with an Error instead of silently
 * dropping the property.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PatchChartBeanInfo extends SimpleBeanInfo 
{
    /**
     * Class that every descriptor resolves its accessor methods against.
     */
    private static final Class _beanClass = (com.zalnono.openviz2.chart.PatchChart.class);
    
    public PropertyDescriptor[] getPropertyDescriptors()
	{

		try {
			// A null read method makes the property write-only; the four input properties can be
			// set but not read through the bean.
			PropertyDescriptor inputField = new PropertyDescriptor( "inputField", _beanClass, null, "setInputField");
			PropertyDescriptor inputValueAxisMap = new PropertyDescriptor( "inputValueAxisMap", _beanClass, null, "setInputValueAxisMap");
			PropertyDescriptor inputXAxisMap = new PropertyDescriptor( "inputXAxisMap", _beanClass, null, "setInputXAxisMap");
			PropertyDescriptor inputYAxisMap = new PropertyDescriptor( "inputYAxisMap", _beanClass, null, "setInputYAxisMap");
			// A null write method makes this property read-only.
			PropertyDescriptor outputValueAxisMap = new PropertyDescriptor( "outputValueAxisMap", _beanClass, "getOutputValueAxisMap", null);
			// The two-argument constructor looks for isHeightIndex or getHeightIndex plus
			// setHeightIndex, and throws IntrospectionException if either is missing.
			PropertyDescriptor heightIndex = new PropertyDescriptor( "heightIndex", _beanClass);
			PropertyDescriptor colorIndex = new PropertyDescriptor( "colorIndex", _beanClass);
			PropertyDescriptor labelTemplate = new PropertyDescriptor( "labelTemplate", _beanClass);
			PropertyDescriptor crossOverValue = new PropertyDescriptor( "crossOverValue", _beanClass);
			PropertyDescriptor gridLinePosition = new PropertyDescriptor( "gridLinePosition", _beanClass);
			PropertyDescriptor showBorders = new PropertyDescriptor( "showBorders", _beanClass);
			PropertyDescriptor showDropLines = new PropertyDescriptor( "showDropLines", _beanClass);
			PropertyDescriptor showGridLines = new PropertyDescriptor( "showGridLines", _beanClass);
			PropertyDescriptor showLabels = new PropertyDescriptor( "showLabels", _beanClass);
			// Only the first letter is capitalized, so the accessors looked up are getXPadding and
			// setXPadding.
			PropertyDescriptor xPadding = new PropertyDescriptor( "xPadding", _beanClass);
			PropertyDescriptor yPadding = new PropertyDescriptor( "yPadding", _beanClass);
		    return new PropertyDescriptor[] { 
			   	inputField,
			   	inputValueAxisMap,
			   	inputXAxisMap,
			   	inputYAxisMap,
			   	outputValueAxisMap,
			   	heightIndex,
			   	colorIndex,
			   	labelTemplate,
			   	crossOverValue,
			   	gridLinePosition,
			   	showBorders,
			   	showDropLines,
			   	showGridLines,
			   	showLabels,
			   	xPadding,
			   	yPadding,
		    };
		} catch ( Exception ex ) {
			// The message names the bean class, and the Error carries only the exception text, so
			// the stack trace of the lookup failure is lost.
			System.err.println("BeanInfo property mismatch for "+_beanClass.getName());
			throw (new Error(ex.toString()));
		}
	}

    /**
     * Returns null for any icon kind other than the four standard BeanInfo constants; loadImage
     * resolves each file name as a resource next to this class.
     */
    public Image getIcon(int iconKind)
	{
		Image image = null;
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
			image = loadImage("PatchChartColor16x16.gif");
			break;

			case BeanInfo.ICON_COLOR_32x32:
			image = loadImage("PatchChartColor32x32.gif");
			break;

			case BeanInfo.ICON_MONO_16x16:
			image = loadImage("PatchChartMono16x16.gif");
			break;

			case BeanInfo.ICON_MONO_32x32:
			image = loadImage("PatchChartMono32x32.gif");
			break;
		}
		return image;
	}
}
