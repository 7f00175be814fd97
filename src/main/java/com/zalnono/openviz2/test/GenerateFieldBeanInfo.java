/*
 * Describes GenerateField to JavaBeans tools with a fixed property list and icon set instead of
 * reflective discovery. The bean class is resolved once through classForName and shared by every
 * descriptor, and any descriptor that does not match the bean's accessors aborts the whole list.
 */
package com.zalnono.openviz2.test;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo class for GenerateField
 */
public class GenerateFieldBeanInfo extends SimpleBeanInfo 
{
	// Hard Coded Bean name
	private static final Class _beanClass =	(GenerateFieldBeanInfo.generateFieldClass == null ? (GenerateFieldBeanInfo.generateFieldClass = classForName("com.zalnono.openviz2.test.GenerateField")) : GenerateFieldBeanInfo.generateFieldClass);

	//////////////////////////////////////////////////////////////////////
	// Descriptors
	// Hard coded property descriptor method, overrides introspection
	public PropertyDescriptor[] getPropertyDescriptors()
    { 
		PropertyDescriptor pds[];

		try {
			// The write method name is null, so outputField is exposed read-only through
			// getOutputField.
			PropertyDescriptor dfl = new PropertyDescriptor("outputField",
												_beanClass, "getOutputField", null);
			// The two-argument form looks up getMeshType and setMeshType by naming convention, so
			// renaming either accessor makes this throw.
			PropertyDescriptor mt = new PropertyDescriptor("meshType",
												_beanClass);
			PropertyDescriptor np = new PropertyDescriptor("numPoints",
												_beanClass);
			PropertyDescriptor nd = new PropertyDescriptor("nDim",
												_beanClass);
			PropertyDescriptor d1 = new PropertyDescriptor("dim1",
												_beanClass);
			PropertyDescriptor d2 = new PropertyDescriptor("dim2",
												_beanClass);
			PropertyDescriptor d3 = new PropertyDescriptor("dim3",
												_beanClass);

			// Array order is the order tools show the properties in; the size must equal the seven
			// descriptors above.
			pds = new PropertyDescriptor[7];

			pds[0] = dfl;
			pds[1] = mt;
			pds[2] = np;
			pds[3] = nd;
			pds[4] = d1;
			pds[5] = d2;
			pds[6] = d3;
		}
		catch(Exception e) {
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			// Rethrowing as an Error means a mismatch never yields a partially filled array.
			throw new Error(e.toString());
		}
		
		return pds;
	}

	//////////////////////////////////////////////////////////////////////
	// Icon methods
    // Hard coded icon methods.  Return the icons, if they exist
	public java.awt.Image getIcon(int iconKind)
    {
        // Any iconKind outside these four cases gets null.
        switch (iconKind) {
        case ICON_COLOR_16x16:
            return loadImage("AVSColor16x16.gif");
        case ICON_COLOR_32x32:
            return loadImage("AVSColor32x32.gif");
        case ICON_MONO_16x16:
            return loadImage("AVSMono16x16.gif");
        case ICON_MONO_32x32:
            return loadImage("AVSMono32x32.gif");
        }
        return null;
	}


	/**
	 * Filled in on first use by the _beanClass initializer.
	 */
	static Class generateFieldClass;

	// Looks up a class by name, converting ClassNotFoundException
	// to NoClassDefFoundError
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an Error so this can run inside a static field
			// initializer.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
