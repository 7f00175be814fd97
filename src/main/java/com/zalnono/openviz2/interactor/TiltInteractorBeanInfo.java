/*
 * Supplies JavaBeans metadata for TiltInteractor: the fourteen properties a builder tool may show
 * and edit, plus its palette icons, which are loaded as resources by file name.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * beaninfo class for the TiltInteractor
 */
public class TiltInteractorBeanInfo extends SimpleBeanInfo {
	private static final Class _beanClass = TiltInteractor.class;

	/**
	 * Each descriptor finds the getter ("is" or "get" plus the capitalised name) and setter on
	 * TiltInteractor by name, so renaming an accessor there breaks introspection here.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try { 
			return new PropertyDescriptor[] { 
		        new PropertyDescriptor("horizontalTilt", _beanClass),
		        new PropertyDescriptor("maxTiltAngle", _beanClass),
		        new PropertyDescriptor("maxTwistAngle", _beanClass),
		        new PropertyDescriptor("minTiltAngle", _beanClass),
		        new PropertyDescriptor("minTwistAngle", _beanClass),
		        new PropertyDescriptor("sceneNode", _beanClass),
		        new PropertyDescriptor("tiltEnabled", _beanClass),
		        new PropertyDescriptor("tiltLimitsEnabled", _beanClass),
		        new PropertyDescriptor("tiltTrackingEnabled", _beanClass),
		        new PropertyDescriptor("twistEnabled", _beanClass),
		        new PropertyDescriptor("twistLimitsEnabled", _beanClass),
		        new PropertyDescriptor("twistTrackingEnabled", _beanClass),
		        new PropertyDescriptor("tiltAngle", _beanClass),
		        new PropertyDescriptor("twistAngle", _beanClass),
			};
		}
		catch (IntrospectionException x) {
			// A missing accessor is rethrown as an Error, so a mismatch fails at once instead of
			// yielding partial property data.
			System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
			throw new Error(x.toString());
		}
	}

	public Image getIcon(int iconKind) {
		Image img = null;

		// Any icon kind other than these four constants returns null, meaning no icon is
		// available.
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			img = loadImage("TiltInteractorColor16x16.gif");
			break;

		case BeanInfo.ICON_COLOR_32x32:
			img = loadImage("TiltInteractorColor32x32.gif");
			break;
			
		case BeanInfo.ICON_MONO_16x16:
			img = loadImage("TiltInteractorMono16x16.gif");
			break;

		case BeanInfo.ICON_MONO_32x32:
			img = loadImage("TiltInteractorMono32x32.gif");
			break;
		}

		return img;
	}
}
