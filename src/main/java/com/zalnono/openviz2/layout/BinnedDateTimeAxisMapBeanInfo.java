/*
 * Describes BinnedDateTimeAxisMap to JavaBeans tools with an explicit property list and four GIF
 * icons. The descriptors fall into groups: the write-only input field and read-only output map,
 * the choice of data source, the binning range and labels, and calendar filtering of weekends,
 * holidays and time periods. The bean class is resolved once, when this class is initialized. Each
 * call to getPropertyDescriptors rebuilds the whole list and fails with an Error if any property
 * name has no matching accessors.
 */
package com.zalnono.openviz2.layout;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BinnedDateTimeAxisMapBeanInfo extends SimpleBeanInfo {
    private static final Class _beanClass = (BinnedDateTimeAxisMapBeanInfo.binnedDateTimeAxisMapClass==null?(BinnedDateTimeAxisMapBeanInfo.binnedDateTimeAxisMapClass=loadClass("com.zalnono.openviz2.layout.BinnedDateTimeAxisMap")):BinnedDateTimeAxisMapBeanInfo.binnedDateTimeAxisMapClass);
    public PropertyDescriptor[] getPropertyDescriptors() {
	try {
			// The null read method makes inputField set-only, and the null write method on the
			// next line makes outputAxisMap read-only.
			PropertyDescriptor ip = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
			PropertyDescriptor op = new PropertyDescriptor("outputAxisMap", _beanClass, "getOutputAxisMap", null);

			// These five choose which part of the data collection feeds the map; each needs both a
			// reader (get, or is for a boolean) and a set method on the bean class.
			PropertyDescriptor f_dataCollection = new PropertyDescriptor("dataCollection", _beanClass);
			PropertyDescriptor f_arrayIndex = new PropertyDescriptor("arrayIndex", _beanClass);
			PropertyDescriptor f_cellSetIndex = new PropertyDescriptor("cellSetIndex", _beanClass);
			PropertyDescriptor f_processAllArrays = new PropertyDescriptor("processAllArrays", _beanClass);
			PropertyDescriptor f_processAllCellSets = new PropertyDescriptor("processAllCellSets", _beanClass);

			PropertyDescriptor p_binMapping = new PropertyDescriptor("binMapping", _beanClass);
			PropertyDescriptor p_binningTimeElement = new PropertyDescriptor("binningTimeElement", _beanClass);
			// numBins is given only getNumBins, so it is read-only here, unlike in
			// BinnedAxisMapBeanInfo where it also needs a setter.
			PropertyDescriptor p_numBins = new PropertyDescriptor("numBins", _beanClass, "getNumBins", null);
			PropertyDescriptor p_binLabelFormat = new PropertyDescriptor("binLabelFormat", _beanClass);
			PropertyDescriptor p_labelNameFormat = new PropertyDescriptor("labelNameFormat", _beanClass);
			PropertyDescriptor p_label = new PropertyDescriptor("label", _beanClass);
			PropertyDescriptor p_unit = new PropertyDescriptor("unit", _beanClass);
			PropertyDescriptor p_startDateTime = new PropertyDescriptor("startDateTime", _beanClass);
			PropertyDescriptor p_endDateTime = new PropertyDescriptor("endDateTime", _beanClass);
			PropertyDescriptor p_startCoordinate = new PropertyDescriptor("startCoordinate", _beanClass);
			PropertyDescriptor p_endCoordinate = new PropertyDescriptor("endCoordinate", _beanClass);
			PropertyDescriptor p_minBinIndex = new PropertyDescriptor("minBinIndex", _beanClass);
			PropertyDescriptor p_maxBinIndex = new PropertyDescriptor("maxBinIndex", _beanClass);

			// Calendar-filtering properties; the constructor checks only that the get and set
			// methods exist, not which values they accept.
			PropertyDescriptor p_weekendStatus = new PropertyDescriptor("weekendStatus", _beanClass);
			PropertyDescriptor p_holidayStatus = new PropertyDescriptor("holidayStatus", _beanClass);
			PropertyDescriptor p_holidayDates = new PropertyDescriptor("holidayDates", _beanClass);
			PropertyDescriptor p_timePeriodStatus = new PropertyDescriptor("timePeriodStatus", _beanClass);
			PropertyDescriptor p_timePeriods = new PropertyDescriptor("timePeriods", _beanClass);
			PropertyDescriptor p_firstQuarterMonth = new PropertyDescriptor("firstQuarterMonth", _beanClass);

			// Every descriptor built above appears exactly once, with the input and output pair
			// first.
			return new PropertyDescriptor[] {ip, op, f_dataCollection, f_arrayIndex, f_cellSetIndex, f_processAllArrays, f_processAllCellSets,
				 p_binMapping, p_binningTimeElement, p_numBins, p_binLabelFormat, p_labelNameFormat, p_label, p_unit, p_startDateTime, p_endDateTime, p_startCoordinate, p_endCoordinate, p_minBinIndex, p_maxBinIndex,  p_weekendStatus, p_holidayStatus, p_holidayDates, p_timePeriodStatus, p_timePeriods, p_firstQuarterMonth };
		} catch (IntrospectionException e) {
	    // Only IntrospectionException is caught: it is logged with the bean class name and
	    // rethrown as an Error, while other runtime exceptions pass through unchanged.
	    System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
	    throw new Error(e.toString());
	}
    }

    /**
     * Each supported icon kind maps to a GIF named after the bean, and loadImage yields null if
     * that resource is absent.
     */
    public Image getIcon(int iconType) {
	switch (iconType) {
	case BeanInfo.ICON_COLOR_16x16: return loadImage("BinnedDateTimeAxisMapColor16x16.gif"); 
	case BeanInfo.ICON_COLOR_32x32: return loadImage("BinnedDateTimeAxisMapColor32x32.gif");
	case BeanInfo.ICON_MONO_16x16: return loadImage("BinnedDateTimeAxisMapMono16x16.gif");
	case BeanInfo.ICON_MONO_32x32: return loadImage("BinnedDateTimeAxisMapMono32x32.gif");
	default: return null;
	}
    }
    // cached bean class, loaded on first use
    static Class binnedDateTimeAxisMapClass;
    /**
     * Wraps a missing class as NoClassDefFoundError, an unchecked error, so the static _beanClass
     * initializer can call this without a try block.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
