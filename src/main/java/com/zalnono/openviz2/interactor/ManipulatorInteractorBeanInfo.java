package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ManipulatorInteractorBeanInfo extends SimpleBeanInfo
{
    static Class _manipulatorInteractorClass;

    private static final Class _beanClass;
    static
    {
	// Loads the class once at bean-info initialization; a missing class fails initialization with
	// NoClassDefFoundError.
	_beanClass
	    = (_manipulatorInteractorClass != null)
		  ? _manipulatorInteractorClass
		  : (_manipulatorInteractorClass
			 = classForName("com.zalnono.openviz2.interactor.ManipulatorInteractor"));
    }

    /**
     * This method is called by the beans user to
     * find out the appropriate PropertyDescriptor objects.
     * @return array of PropertyDescriptor objects.
     **/
    public PropertyDescriptor[] getPropertyDescriptors()
    {
	PropertyDescriptor[] pds = null;

	try
	{
	    // A null write method makes numManipulators read-only.
	    PropertyDescriptor _numberOfManipulators = 
		new PropertyDescriptor("numManipulators", 
				       _beanClass, 
				       "getNumManipulators", 
				       null); // read-only
	    pds = new PropertyDescriptor[] {
		_numberOfManipulators,
	    };
	}
	
	catch (IntrospectionException e)
	{
	    System.err.println("BeanInfo property mismatch for " + 
			       _beanClass.getName());
	    // A descriptor mismatch is rethrown as an Error instead of returning null descriptors.
	    throw new Error(e.toString());
	}

	return pds;
    }

    /**
     * This method is called by the beans user to
     * find out the appropriate icon for a Bean.
     * @return reference to the appropriate java.awt.Image, or null if not available.
     **/
    public Image getIcon(int iconType)
    {
	Image image = null;
	// Unknown icon types return null, which SimpleBeanInfo callers treat as no icon.
	switch (iconType)
	{
	    case ICON_COLOR_16x16 :
		// loadImage resolves the name relative to this class, so the images must sit in the same
		// package.
		image = loadImage("ManipulatorInteractorColor16x16.gif");
		break;
	     
	    case ICON_COLOR_32x32 :
		image = loadImage("ManipulatorInteractorColor32x32.gif");
		break;

	    case ICON_MONO_16x16 :
		image = loadImage("ManipulatorInteractorMono16x16.gif");
		break;

	    case ICON_MONO_32x32 :
		image = loadImage("ManipulatorInteractorMono32x32.gif");
		break;
	}
	return image;
    }

    /**
     * Loads the named dependent class.
     * @param classname class to load.
     **/
    static Class classForName(String classname)
    {
	try
	{
	    return Class.forName(classname);
	}

	catch (ClassNotFoundException ex)
	{
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

}
