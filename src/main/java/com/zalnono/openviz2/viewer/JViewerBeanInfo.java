/*
 * Supplies JavaBeans metadata for JViewer to bean builder tools: a property list and four icons.
 * The bean class is loaded by name through ExternalClassLoad while _beanClass is initialized, and
 * the result is cached in viewerClass. viewerClass is still null at that point because it is
 * declared later and has no initializer.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for Java bean support.
 */

public class JViewerBeanInfo extends SimpleBeanInfo {
    //////////////////////////////////////////////////////////////////////
    // Private Data
    //////////////////////////////////////////////////////////////////////

    private final static Class _beanClass = com.zalnono.openviz2.viewer.JViewerBeanInfo.viewerClass == null ? (com.zalnono.openviz2.viewer.JViewerBeanInfo.viewerClass = com.zalnono.openviz2.viewer.JViewerBeanInfo.ExternalClassLoad("com.zalnono.openviz2.viewer.JViewer")) : com.zalnono.openviz2.viewer.JViewerBeanInfo.viewerClass;

    //////////////////////////////////////////////////////////////////////
    // JavaBean BeanInfo Interface
    //////////////////////////////////////////////////////////////////////

    public
    PropertyDescriptor[] getPropertyDescriptors() {
        // Class literal resolved lazily and cached in viewerClass.
        try {
            // A two-argument descriptor looks up both a getter and a setter named after the
            // property, so highlightMode needs getHighlightMode and setHighlightMode on JViewer.
            PropertyDescriptor pd_highlightMode = new PropertyDescriptor("highlightMode", _beanClass);
            PropertyDescriptor pd_pickDepth = new PropertyDescriptor("pickDepth", _beanClass);
            // A null write method makes the property read-only, so only getPickedCells must exist.
            PropertyDescriptor pd_pickedCells = new PropertyDescriptor("pickedCells", _beanClass, "getPickedCells", null);
            PropertyDescriptor pd_pickedCellSets = new PropertyDescriptor("pickedCellSets", _beanClass, "getPickedCellSets", null);
            PropertyDescriptor pd_pickedNodes = new PropertyDescriptor("pickedSceneNodes", _beanClass, "getPickedSceneNodes", null);
            PropertyDescriptor pd_pickType = new PropertyDescriptor("pickType", _beanClass, "getPickType", null);
            PropertyDescriptor pd_printRenderer = new PropertyDescriptor("printRenderer", _beanClass);
            PropertyDescriptor pd_sceneRoot = new PropertyDescriptor("sceneRoot", _beanClass, "getSceneRoot", null);
            PropertyDescriptor pd_selectionList = new PropertyDescriptor("selectionList", _beanClass);
            PropertyDescriptor pd_renderer = new PropertyDescriptor("renderer", _beanClass);
            // Only these three descriptors reach the tool. Constructing the others still checks
            // their accessors.
            PropertyDescriptor rv[] = { 
                pd_highlightMode,  
                pd_pickDepth, 
                pd_pickType
            };

            return rv;
        } catch(IntrospectionException ex) {
            // A descriptor mismatch is reported and rethrown as an Error, so introspection fails
            // rather than returning a partial list.
            System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
            throw new Error(ex.toString());
        }
    }

    // Returns null for unknown icon kinds.
    public Image getIcon(int iconType) {
        // loadImage resolves each GIF relative to this class and yields null if it cannot be read.
        switch (iconType) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("JViewerColor16x16.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("JViewerColor32x32.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("JViewerMono16x16.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("JViewerMono32x32.gif");
        }
        return null;
    }

    //////////////////////////////////////////////////////////////////////
    // Class Loading
    //////////////////////////////////////////////////////////////////////
    static Class viewerClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which a static field
     * initializer may throw.
     */
    static final Class ExternalClassLoad(String name) {
        try {
            return Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError( ex.getMessage() );
        }
    }
}
