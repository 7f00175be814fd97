/*
 * Supplies JavaBeans introspection metadata for the TiltManipulator class. The bean class is
 * resolved by name once, when this class initializes. Each getPropertyDescriptors call then builds
 * descriptors for 21 named properties against that class, and getIcon maps the four standard icon
 * kinds to GIF resources. If a property's accessors do not match the bean class, the first
 * descriptor request ends in an Error rather than an empty or partial result.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TiltManipulatorBeanInfo extends SimpleBeanInfo {

	 	static Class tiltManipulatorClass;

	/**
	 * The cache field is null when this initializer runs, so the bean class is looked up by name
	 * and also stored there. If the class is missing, initializing this BeanInfo fails with
	 * NoClassDefFoundError.
	 */
	private static final Class _beanClass =
			tiltManipulatorClass == null ? tiltManipulatorClass = classForName("com.zalnono.openviz2.interactor.TiltManipulator") :
				tiltManipulatorClass;
	  
	/**
	 * Builds new descriptors on every call. Each PropertyDescriptor(name, class) constructor looks
	 * for accessors that follow bean naming; for example, "tiltAngle" needs getTiltAngle (or
	 * isTiltAngle for a boolean) and setTiltAngle. It throws IntrospectionException if either
	 * accessor is absent.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
	    try {
	      PropertyDescriptor appearance = new PropertyDescriptor("appearance", _beanClass);
	      PropertyDescriptor axis = new PropertyDescriptor("axis", _beanClass);
	      PropertyDescriptor defaultTiltAngle = new PropertyDescriptor("defaultTiltAngle", _beanClass);
	      PropertyDescriptor defaultTwistAngle = new PropertyDescriptor("defaultTwistAngle", _beanClass);
	      PropertyDescriptor minTiltAngle = new PropertyDescriptor("minTiltAngle", _beanClass);
	      PropertyDescriptor maxTiltAngle = new PropertyDescriptor("maxTiltAngle", _beanClass);
	      PropertyDescriptor minTwistAngle = new PropertyDescriptor("minTwistAngle", _beanClass);
	      PropertyDescriptor maxTwistAngle = new PropertyDescriptor("maxTwistAngle", _beanClass);
	      PropertyDescriptor tiltEnabled = new PropertyDescriptor("tiltEnabled", _beanClass);
	      PropertyDescriptor tiltLimitsEnabled = new PropertyDescriptor("tiltLimitsEnabled", _beanClass);
	      PropertyDescriptor twistEnabled = new PropertyDescriptor("twistEnabled", _beanClass);
	      PropertyDescriptor twistLimitsEnabled = new PropertyDescriptor("twistLimitsEnabled", _beanClass);
	      PropertyDescriptor tiltIncrement = new PropertyDescriptor("tiltIncrement", _beanClass);
	      PropertyDescriptor twistIncrement = new PropertyDescriptor("twistIncrement", _beanClass);
	      PropertyDescriptor tiltAngle = new PropertyDescriptor("tiltAngle", _beanClass);
	      PropertyDescriptor twistAngle = new PropertyDescriptor("twistAngle", _beanClass);
	      PropertyDescriptor remainActive = new PropertyDescriptor("remainActive", _beanClass);
	      PropertyDescriptor color = new PropertyDescriptor("color", _beanClass);
	      PropertyDescriptor activeColor = new PropertyDescriptor("activeColor", _beanClass);
	      PropertyDescriptor pressedColor = new PropertyDescriptor("pressedColor", _beanClass);
	      PropertyDescriptor startMatrix = new PropertyDescriptor("startMatrix", _beanClass);

	      // The array order is the order in which tools reading this BeanInfo receive the
	      // properties; adding a property means creating its descriptor above and listing it here.
	      PropertyDescriptor rv[] = {appearance, axis, defaultTiltAngle, defaultTwistAngle, 
	      		minTiltAngle, maxTiltAngle, minTwistAngle, maxTwistAngle, tiltEnabled, 
	      		tiltLimitsEnabled, twistEnabled, twistLimitsEnabled,
	      		tiltIncrement, twistIncrement, tiltAngle, twistAngle, remainActive,
	      		color, activeColor, pressedColor, startMatrix};
	      return rv;
	    } catch (IntrospectionException ex) {
	      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
	      throw new Error(ex.toString());
	    }
	  }

	  /**
	   * Each resource is loaded by SimpleBeanInfo.loadImage relative to this class's location. Any
	   * iconKind other than the four listed falls through to null, meaning no icon.
	   */
	  public Image getIcon(int iconKind) {
	    switch (iconKind) {
	      case BeanInfo.ICON_COLOR_16x16:
	        return loadImage("AVSColor16x16.gif");
	      case BeanInfo.ICON_COLOR_32x32:
	        return loadImage("AVSColor32x32.gif");
	      case BeanInfo.ICON_MONO_16x16:
	        return loadImage("AVSMono16x16.gif");
	      case BeanInfo.ICON_MONO_32x32:
	        return loadImage("AVS32x32.gif");
	    }
	    return null;
	  }

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
