package com.zalnono.openviz2.fw.base;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

//
// java.beans.BeanInfo class for FileReaderBase.
//
public class FileReaderBaseBeanInfo extends SimpleBeanInfo 
{

	/**
	 * Assigned once in the static initializer below.
	 */
	private static final Class _beanClass;

	public PropertyDescriptor[] getPropertyDescriptors() 
	{

		try {

			// Read-only property: there is a getter and no setter.
			PropertyDescriptor outputField = new PropertyDescriptor ( "outputField", _beanClass, "getOutputField", null);
			outputField.setShortDescription ( "The output field source" );

			PropertyDescriptor rv[] = {
				outputField,
			};

			return rv;

      	} catch( Exception e) {
			// Any mismatch between this descriptor and the bean class is treated as fatal.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName() );
			throw new java.lang.Error(e.toString());
		}

	}


	//
	// Static initializer
	//
	static {

		//
		// Resolve the bean class when this BeanInfo is loaded.
		//
		_beanClass = com.zalnono.openviz2.fw.base.FileReaderBase.class;
	}

} // ----- end of class -----
