package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** 
 * Provides BeanInfo for the AddDataArray class.
 */
public class AddDataArrayBeanInfo extends SimpleBeanInfo 
{
	
	/** 
	 * constructor
	 */
	public AddDataArrayBeanInfo()
	{
        super();
    }

	/** 
	 * create the bean's property descriptors
	 * @return PropertyDescriptor[] array of property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] props = null;
		
		try
		{
			// create each property
			PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			inputField.setShortDescription("The input field source");
			
			// Read-only property: it has a getter but no setter.
			PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription("The output field source");
			
			// These use the default accessor names, so AddDataArray must keep getX/setX pairs that
			// match each name.
			PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", _beanClass);

			PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);

			PropertyDescriptor arrayIndex = new PropertyDescriptor("arrayIndex", _beanClass);
			
			props = new PropertyDescriptor[] { 
				inputField
				, outputField
				, dataCollection
				, cellSetIndex
				, arrayIndex				
			};
		}
		catch (Exception e)
		{
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			// Any introspection failure, such as an accessor that was renamed, is turned into an
			// Error rather than returning an incomplete descriptor list.
			throw new java.lang.Error(e.toString());
		}
		
		return props;
	}

	/**
	 * load the filter icon for the visual builder
	 * @param iconKind the icon size
	 * @return Image
	 */
	public Image getIcon(int iconKind)
	{
		switch (iconKind)
		{
		case ICON_COLOR_16x16:
			return loadImage("AddDataArrayColor16x16.gif");
			
		case ICON_COLOR_32x32:			
			return loadImage("AddDataArrayColor32x32.gif");
			
		case ICON_MONO_16x16:
			return loadImage("AddDataArrayMono16x16.gif");
			
		case ICON_MONO_32x32:	
			return loadImage("AddDataArrayMono32x32.gif");
		}
		// Returns null for unknown icon kinds, which tells the builder no icon is available.
		return null;
	}
	
    /**
     * helper function for getting class definition
     * @param name class name
     * @return class definition
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch( ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	
    /*
	 * private member fields and properties
	 */	
	static Class addDataArrayClass;

    /**
     * Resolved once during class initialization; this relies on addDataArrayClass being declared
     * before this field.
     */
    private final static Class _beanClass = (addDataArrayClass == null)
	    ? (addDataArrayClass = classForName("com.zalnono.openviz2.filter.AddDataArray"))
	    : addDataArrayClass;
}
