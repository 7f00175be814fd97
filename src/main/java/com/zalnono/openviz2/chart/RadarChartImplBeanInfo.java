/*
 * Describes a radar chart bean's properties and methods to JavaBeans introspection for whichever
 * class is passed to the constructor, as RadarChartBeanInfo does for RadarChart. Each descriptor
 * is built on every call by looking up accessors by name on that class. Any lookup failure is
 * logged to standard error and rethrown as an Error, so a renamed or missing accessor shows up
 * when the bean is first introspected rather than staying silent.
 */
package com.zalnono.openviz2.chart;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RadarChartImplBeanInfo
  extends SimpleBeanInfo {
  public RadarChartImplBeanInfo(Class beanClass) {
    _beanClass = beanClass;
  }
  /**
   * Every descriptor below is resolved against this class, so it must declare all the named
   * accessors and methods.
   */
  private Class _beanClass;
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // With a null read method, inputField is exposed as write-only through setInputField.
      PropertyDescriptor inputField = new PropertyDescriptor("inputField", _beanClass, null, "setInputField");
      inputField.setShortDescription("The input field");
      // The two-argument form requires both a get or is reader and a set writer following bean
      // naming; if either is missing, construction throws IntrospectionException, which the catch
      // below turns into an Error.
      PropertyDescriptor generateAllAxes = new PropertyDescriptor("generateAllAxes", _beanClass);
      PropertyDescriptor generateAllSeries = new PropertyDescriptor("generateAllSeries", _beanClass);
      PropertyDescriptor normalizeAllAxes = new PropertyDescriptor("normalizeAllAxes", _beanClass);
      PropertyDescriptor showLines = new PropertyDescriptor("showLines", _beanClass);
      PropertyDescriptor showPoints = new PropertyDescriptor("showPoints", _beanClass);
      PropertyDescriptor showBackground = new PropertyDescriptor("showBackground", _beanClass);
      PropertyDescriptor showTickMarks = new PropertyDescriptor("showTickMarks", _beanClass);
      PropertyDescriptor showTickLines = new PropertyDescriptor("showTickLines", _beanClass);
      PropertyDescriptor showAxisLabels = new PropertyDescriptor("showAxisLabels", _beanClass);
      PropertyDescriptor showAxisTitles = new PropertyDescriptor("showAxisTitles", _beanClass);
      // The scene-node and output-map properties pass a null write method, which makes them
      // read-only.
      PropertyDescriptor axesSceneNode = new PropertyDescriptor("axesSceneNode", _beanClass, "getAxesSceneNode", null);
      PropertyDescriptor seriesSceneNode = new PropertyDescriptor("seriesSceneNode", _beanClass, "getSeriesSceneNode", null);
      PropertyDescriptor tickLinesSceneNode = new PropertyDescriptor("tickLinesSceneNode", _beanClass, "getTickLinesSceneNode", null);
      PropertyDescriptor backgroundSceneNode = new PropertyDescriptor("backgroundSceneNode", _beanClass, "getBackgroundSceneNode", null);
      PropertyDescriptor outputXAxisMap = new PropertyDescriptor("outputXAxisMap", _beanClass, "getOutputXAxisMap", null);
      PropertyDescriptor outputYAxisMap = new PropertyDescriptor("outputYAxisMap", _beanClass, "getOutputYAxisMap", null);
      PropertyDescriptor autoLayout = new PropertyDescriptor("autoLayout", _beanClass);
      PropertyDescriptor axleRadius = new PropertyDescriptor("axleRadius", _beanClass);
      PropertyDescriptor numTickMarks = new PropertyDescriptor("numTickMarks", _beanClass);
      PropertyDescriptor tickMarkLength = new PropertyDescriptor("tickMarkLength", _beanClass);
      return new PropertyDescriptor[] {inputField, generateAllAxes, generateAllSeries, normalizeAllAxes, showLines, showPoints, showBackground, showTickMarks, showTickLines, showAxisLabels, showAxisTitles, axesSceneNode, seriesSceneNode, tickLinesSceneNode, backgroundSceneNode, outputXAxisMap, outputYAxisMap, autoLayout, axleRadius, numTickMarks, tickMarkLength};
    } catch (Exception e) {
      System.err.println("BeanInfo property mismatch for " + _beanClass.getName());
      throw new Error(e.toString());
    }
  }
  /**
   * Each getMethod call matches the exact parameter types, so a signature change such as newAxis
   * taking a long would throw NoSuchMethodException and end in the Error below.
   */
  public MethodDescriptor[] getMethodDescriptors() {
    try {
      Class[] newAxisParamTypes = {int.class};
      MethodDescriptor newAxis = new MethodDescriptor(_beanClass.getMethod("newAxis", newAxisParamTypes));
      // The String class is resolved lazily once and cached in stringClass for later calls.
      Class[] newAxisLabeledParamTypes = {int.class, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass};
      MethodDescriptor newAxisLabeled = new MethodDescriptor(_beanClass.getMethod("newAxisLabeled", newAxisLabeledParamTypes));
      Class[] getNumAxesParamTypes = {};
      MethodDescriptor getNumAxes = new MethodDescriptor(_beanClass.getMethod("getNumAxes", getNumAxesParamTypes));
      Class[] getAxisParamTypes = {int.class};
      MethodDescriptor getAxis = new MethodDescriptor(_beanClass.getMethod("getAxis", getAxisParamTypes));
      Class[] removeAxisParamTypes = {int.class};
      MethodDescriptor removeAxis = new MethodDescriptor(_beanClass.getMethod("removeAxis", removeAxisParamTypes));
      Class[] freeAllAxesParamTypes = {};
      MethodDescriptor freeAllAxes = new MethodDescriptor(_beanClass.getMethod("freeAllAxes", freeAllAxesParamTypes));
      Class[] newSeriesParamTypes = {int.class};
      MethodDescriptor newSeries = new MethodDescriptor(_beanClass.getMethod("newSeries", newSeriesParamTypes));
      Class[] getNumSeriesParamTypes = {};
      MethodDescriptor getNumSeries = new MethodDescriptor(_beanClass.getMethod("getNumSeries", getNumSeriesParamTypes));
      Class[] getSeriesParamTypes = {int.class};
      MethodDescriptor getSeries = new MethodDescriptor(_beanClass.getMethod("getSeries", getSeriesParamTypes));
      Class[] removeSeriesParamTypes = {int.class};
      MethodDescriptor removeSeries = new MethodDescriptor(_beanClass.getMethod("removeSeries", removeSeriesParamTypes));
      Class[] freeAllSeriesParamTypes = {};
      MethodDescriptor freeAllSeries = new MethodDescriptor(_beanClass.getMethod("freeAllSeries", freeAllSeriesParamTypes));
      Class[] selectSeriesParamTypes = {int.class, double.class, double.class};
      MethodDescriptor selectSeries = new MethodDescriptor(_beanClass.getMethod("selectSeries", selectSeriesParamTypes));
      return new MethodDescriptor[] {newAxis, newAxisLabeled, getNumAxes, getAxis, removeAxis, freeAllAxes, newSeries, getNumSeries, getSeries, removeSeries, freeAllSeries, selectSeries};
    } catch (Exception e) {
      System.err.println("BeanInfo method mismatch for " + _beanClass.getName());
      throw new Error(e.toString());
    }
  }
  /**
   * Null until getMethodDescriptors first needs it; the value is shared by all instances.
   */
  static Class stringClass;
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // class RadarChartImplBeanInfo
