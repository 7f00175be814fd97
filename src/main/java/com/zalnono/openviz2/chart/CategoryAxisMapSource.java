/*
 * Hands out a chart's category axis map, asking the chart to update that map before each read and
 * returning the stored map afterwards.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.field.IAxisMap;

public class CategoryAxisMapSource extends AxisMapSource {
  public CategoryAxisMapSource(IDataSourceComponent dataSource) {
	// The source is registered under the name outputCategoryAxisMap; the chart reference is kept
	// only when the source also implements IChartComponent.
	super(dataSource, "outputCategoryAxisMap");
	if (dataSource instanceof IChartComponent)
	  _chartComponent = (IChartComponent)dataSource;
  }

  public IAxisMap getAxisMap() {
	try {
	  _chartComponent.updateCategoryAxisMap();
	}
	catch (ComponentException e) {
      // A failed update is reported as a component exception event when the chart is a scene node;
      // either way the current _data is still returned.
      if (_chartComponent instanceof ComponentSceneNode)
		((ComponentSceneNode)_chartComponent).generateComponentExceptionEvent(e);
	}

	return _data;
  }

  IChartComponent _chartComponent;
}
