/*
 * Describes DataMath to JavaBeans introspection through six property descriptors and four icon
 * resources. The bean class is resolved by name during static initialization and cached in
 * dataMathClass. Every descriptor is built against that class, so an accessor missing from
 * DataMath surfaces only when getPropertyDescriptors runs.
 */
package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DataMathBeanInfo extends SimpleBeanInfo {
    private static final Class _beanClass = (DataMathBeanInfo.dataMathClass == null)? (DataMathBeanInfo.dataMathClass = loadClass("com.zalnono.openviz2.filter.DataMath")) : DataMathBeanInfo.dataMathClass ;
    public PropertyDescriptor[] getPropertyDescriptors() {
    try { 
	// inputField is write-only: DataMath has setInputField but no getter, so the read method is
	// null. outputField below is the reverse.
	PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null,
         "setInputField"  );
	
	PropertyDescriptor outputField = new PropertyDescriptor("outputField", _beanClass, "getOutputField"
         , null );
	
	outputField.setShortDescription("The output field source");
	// The two-argument constructor derives accessor names from the property name, so renaming a
	// DataMath getter or setter breaks this lookup.
	PropertyDescriptor expression = new PropertyDescriptor("expression", _beanClass
        );
	PropertyDescriptor dataCollection = new PropertyDescriptor("dataCollection", _beanClass
        );
	PropertyDescriptor cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass
        );
	PropertyDescriptor processAllCellSets = new PropertyDescriptor("processAllCellSets", _beanClass
        );

	return new PropertyDescriptor[] {inputField, outputField, expression, dataCollection, cellSetIndex, processAllCellSets};
    } 
    catch (IntrospectionException e) { 
        // A mismatch is reported on standard error and turned into an Error, so introspection
        // fails instead of returning a partial list.
        System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
       throw new Error(e.toString());
    } 
    }
       static final String COLOR_16x16 = "DataMathColor16x16.gif";
       static final String COLOR_32x32 = "DataMathColor32x32.gif";
       static final String MONO_16x16 = "DataMathMono16x16.gif";
       static final String MONO_32x32 = "DataMathMono32x32.gif";
     
    public Image getIcon(int iconKind) {
          switch ( iconKind ) {
             case BeanInfo.ICON_COLOR_16x16:
                return loadImage( COLOR_16x16 );
             case BeanInfo.ICON_COLOR_32x32:
                return loadImage( COLOR_32x32 );
             case BeanInfo.ICON_MONO_16x16:
                return loadImage( MONO_16x16 );
             case BeanInfo.ICON_MONO_32x32:
                return loadImage( MONO_32x32 );
             // Unrecognised icon kinds return null, which BeanInfo treats as no icon available.
             default: return null;
          } 
    }
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the call can sit in a
     * static field initializer.
     */
    static Class loadClass(String className) {
        try { 
            return Class.forName(className); 
        } 
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
    static Class dataMathClass;
        
}
