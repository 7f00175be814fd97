/*
 * Supplies a chart component's value axis map to the framework under the property name
 * "outputValueAxisMap". On each request it asks the chart to refresh that map first, then returns
 * the inherited _data.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.field.IAxisMap;

public class ValueAxisMapSource extends AxisMapSource {
  public ValueAxisMapSource(IDataSourceComponent component) {
    super(component, "outputValueAxisMap");
    // A component that is not an IChartComponent is still passed to the superclass, but
    // _chartComponent then stays null.
    if (component instanceof IChartComponent) {
      _chartComponent = (IChartComponent) component;
    }
  }

  public IAxisMap getAxisMap() {
    try {
      _chartComponent.updateValueAxisMap();
    } catch (ComponentException e) {
      // A ComponentException is not passed on; it becomes an event when the chart is a
      // ComponentSceneNode and is dropped otherwise, and _data is returned in either case.
      if (_chartComponent instanceof ComponentSceneNode) {
        ((ComponentSceneNode) _chartComponent).generateComponentExceptionEvent(e);
      }
    }
    return _data;
  }

  IChartComponent _chartComponent;
}
