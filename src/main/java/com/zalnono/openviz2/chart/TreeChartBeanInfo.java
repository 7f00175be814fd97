/*
 * Supplies JavaBeans introspection data for the TreeChart class: the property list a bean builder
 * shows and its toolbox icons. The static block resolves the bean class by name once, and every
 * descriptor shares it. getPropertyDescriptors builds a fresh array on each call, and any property
 * whose accessors do not match the bean class becomes an Error rather than a shorter list. getIcon
 * maps the standard icon kinds to image resources.
 */
package com.zalnono.openviz2.chart;

public class  TreeChartBeanInfo extends java.beans.SimpleBeanInfo
{

	/**
	 * The static block at the end of the class assigns this, and only that block does, during
	 * class initialization and before any instance method can use it.
	 */
	private static final Class _beanClass;
	static Class treeChartClass;
	/**
	 * Each descriptor checks its accessor names against the bean class as it is built, so renaming
	 * a getter or setter on TreeChart makes this throw. The array order is the order in which
	 * tools receive the properties.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
			// A null read-method name with a named setter makes a write-only property. The other
			// input and map properties built this way are write-only too.
			java.beans.PropertyDescriptor inputField = new java.beans.PropertyDescriptor("inputField", _beanClass, null, "setInputField" );
			java.beans.PropertyDescriptor inputAxisMap = new java.beans.PropertyDescriptor("inputAxisMap", _beanClass, null, "setInputAxisMap" );
			java.beans.PropertyDescriptor nodeScaleMap = new java.beans.PropertyDescriptor("nodeScaleMap", _beanClass, null, "setNodeScaleMap" );
			// The reverse form: a getter with no setter gives a read-only output property.
			java.beans.PropertyDescriptor outputField = new java.beans.PropertyDescriptor("outputField", _beanClass, "getOutputField", null );
			java.beans.PropertyDescriptor outputXAxisMap = new java.beans.PropertyDescriptor("outputXAxisMap", _beanClass, "getOutputXAxisMap", null );
			java.beans.PropertyDescriptor outputYAxisMap = new java.beans.PropertyDescriptor("outputYAxisMap", _beanClass, "getOutputYAxisMap", null );
			java.beans.PropertyDescriptor outputZAxisMap = new java.beans.PropertyDescriptor("outputZAxisMap", _beanClass, "getOutputZAxisMap", null );
			// The two-argument form derives the accessor names from the property name, so nodeSize
			// needs getNodeSize and setNodeSize. A boolean property may use an is prefix, such as
			// isShowBorder. If either accessor is missing, IntrospectionException is thrown.
			java.beans.PropertyDescriptor nodeSize = new java.beans.PropertyDescriptor("nodeSize", _beanClass );
			java.beans.PropertyDescriptor nodeScaleIndex = new java.beans.PropertyDescriptor("nodeScaleIndex", _beanClass );
			java.beans.PropertyDescriptor showBorder = new java.beans.PropertyDescriptor("showBorder", _beanClass );
			java.beans.PropertyDescriptor nodeStyle = new java.beans.PropertyDescriptor("nodeStyle", _beanClass );
			java.beans.PropertyDescriptor nodeColor = new java.beans.PropertyDescriptor("nodeColor", _beanClass );
			java.beans.PropertyDescriptor nodeColorIndex = new java.beans.PropertyDescriptor("nodeColorIndex", _beanClass );
			java.beans.PropertyDescriptor rollupSymbolSize = new java.beans.PropertyDescriptor("rollupSymbolSize", _beanClass );
			java.beans.PropertyDescriptor arrowSize = new java.beans.PropertyDescriptor("arrowSize", _beanClass );
			java.beans.PropertyDescriptor showChildArrows = new java.beans.PropertyDescriptor("showChildArrows", _beanClass );
			java.beans.PropertyDescriptor showParentArrows = new java.beans.PropertyDescriptor("showParentArrows", _beanClass );
			java.beans.PropertyDescriptor edgeStyle = new java.beans.PropertyDescriptor("edgeStyle", _beanClass );
			java.beans.PropertyDescriptor edgeColor = new java.beans.PropertyDescriptor("edgeColor", _beanClass );
			java.beans.PropertyDescriptor edgeColorIndex = new java.beans.PropertyDescriptor("edgeColorIndex", _beanClass );
			java.beans.PropertyDescriptor edgeLineWidthIndex = new java.beans.PropertyDescriptor("edgeLineWidthIndex", _beanClass );
			java.beans.PropertyDescriptor edgeLinePatternIndex = new java.beans.PropertyDescriptor("edgeLinePatternIndex", _beanClass );
			java.beans.PropertyDescriptor nodeLabelPosition = new java.beans.PropertyDescriptor("nodeLabelPosition", _beanClass );
			java.beans.PropertyDescriptor showRollupSymbols = new java.beans.PropertyDescriptor("showRollupSymbols", _beanClass );
			java.beans.PropertyDescriptor autoScaleText = new java.beans.PropertyDescriptor("autoScaleText", _beanClass );
			java.beans.PropertyDescriptor leaderScale = new java.beans.PropertyDescriptor("leaderScale", _beanClass );
			java.beans.PropertyDescriptor axisOrder = new java.beans.PropertyDescriptor("axisOrder", _beanClass );
			java.beans.PropertyDescriptor nodePlane = new java.beans.PropertyDescriptor("nodePlane", _beanClass );
			java.beans.PropertyDescriptor treeLayoutAlgorithm = new java.beans.PropertyDescriptor("treeLayoutAlgorithm", _beanClass );
			java.beans.PropertyDescriptor nodeStyleMap = new java.beans.PropertyDescriptor("nodeStyleMap", _beanClass, null, "setNodeStyleMap" );
			java.beans.PropertyDescriptor nodeStyleIndex = new java.beans.PropertyDescriptor("nodeStyleIndex", _beanClass );
			java.beans.PropertyDescriptor borderColorIndex = new java.beans.PropertyDescriptor("borderColorIndex", _beanClass );
			java.beans.PropertyDescriptor showRollupSymbolsIndex = new java.beans.PropertyDescriptor("showRollupSymbolsIndex", _beanClass );
			java.beans.PropertyDescriptor showChildArrowsIndex = new java.beans.PropertyDescriptor("showChildArrowsIndex", _beanClass );
			java.beans.PropertyDescriptor showParentArrowsIndex = new java.beans.PropertyDescriptor("showParentArrowsIndex", _beanClass );
			return (new java.beans.PropertyDescriptor[] {
				inputField, inputAxisMap, nodeScaleMap, outputField, outputXAxisMap, outputYAxisMap, outputZAxisMap, nodeSize, nodeScaleIndex, showBorder, nodeStyle, nodeColor, nodeColorIndex, rollupSymbolSize, arrowSize, showChildArrows, 
				showParentArrows, edgeStyle, edgeColor, edgeColorIndex, edgeLineWidthIndex, edgeLinePatternIndex, nodeLabelPosition, showRollupSymbols, autoScaleText, leaderScale, axisOrder, nodePlane, treeLayoutAlgorithm, nodeStyleMap, 
				nodeStyleIndex, borderColorIndex, showRollupSymbolsIndex, showChildArrowsIndex, showParentArrowsIndex
			});
		}
        catch(Exception exception)
        {
			// The message names the bean class so a mismatch can be traced. Rethrowing as Error is
			// needed because the overridden signature cannot declare the checked exception, and it
			// still stops introspection.
			System.err.println((new StringBuffer()).append("BeanInfo property mismatch for ").append(_beanClass.getName()).toString());
			throw new Error(exception.toString());
		}
	}

	/**
	 * The cases are the BeanInfo icon constants: 1 is color 16x16, 2 is color 32x32, 3 is mono
	 * 16x16 and 4 is mono 32x32. loadImage reads each file as a resource relative to this class.
	 */
	public java.awt.Image getIcon(int i)
    {
		switch(i)
        {
		case 1:
			return loadImage("TreeChartColor16x16.gif");

		case 2:
			return loadImage("TreeChartColor32x32.gif");

		case 3:
			return loadImage("TreeChartMono16x16.gif");

		case 4:
			return loadImage("TreeChartMono32x32.gif");
		}
		// Any other kind yields null, meaning there is no icon of that kind.
		return null;
	}

	static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

	static 
    {
        // Runs once during class initialization. A missing TreeChart class surfaces here as
        // NoClassDefFoundError from classForName, so this BeanInfo cannot load without its bean.
        _beanClass = treeChartClass == null ? (treeChartClass = classForName("com.zalnono.openviz2.chart.TreeChart")) : treeChartClass;
    }
}
