/*
 * Describes TransformInteractor to JavaBeans tools: three editable properties and four icon
 * images.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * TransformInteractorBeanInfo类提供了关于existing属性、交互器属性和描述交互器功能挂钩的适配资料<br>
 * 该信息性能就是在其它工具设计中使用的，如集成的开发环境，以帮助程序开发者采用这些可视化商业件
 */
public class TransformInteractorBeanInfo extends SimpleBeanInfo {
	/**
	 * At class initialisation the cache field is still null, so the bean class is resolved by name
	 * here and stored in _transformInteractorClass.
	 */
	private static final Class _beanClass = (TransformInteractorBeanInfo._transformInteractorClass == null)
    ? (TransformInteractorBeanInfo._transformInteractorClass = classForName("com.zalnono.openviz2.interactor.TransformInteractor"))
            : TransformInteractorBeanInfo._transformInteractorClass;

    static Class _transformInteractorClass;

    /**
     * Each property needs a matching getter and setter on TransformInteractor; an
     * IntrospectionException is logged and rethrown as an Error.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[] {
                new PropertyDescriptor("scaleMapping", _beanClass),
                new PropertyDescriptor("zTranslationMapping", _beanClass),
                new PropertyDescriptor("matrix", _beanClass)
            };
            return propertyDescriptors;
        } catch (IntrospectionException e) {
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(e.toString());
        }
    }

    /**
     * Icon kinds other than the four BeanInfo constants get null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("TransformInteractorColor16x16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("TransformInteractorColor32x32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("TransformInteractorMono16x16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("TransformInteractorMono32x32.gif");
        }
        return null;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called from
     * a static field initialiser.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
