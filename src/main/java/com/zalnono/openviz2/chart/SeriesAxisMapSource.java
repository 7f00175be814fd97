/*
 * Supplies the series axis map of a chart component, asking the chart to refresh that map each
 * time it is read. The constructor hands the component and the "outputSeriesAxisMap" name to the
 * base class, and getAxisMap returns the base class's stored map after the refresh.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.field.IAxisMap;

/**
* Axis map source for the series axis map of a chart component.
*/
public class SeriesAxisMapSource extends AxisMapSource
{
    public SeriesAxisMapSource(IDataSourceComponent component)
    {
        super(component, "outputSeriesAxisMap");

        // The chart reference is kept only when the component is a chart; otherwise it stays null.
        if (component instanceof IChartComponent)
            _chartComponent = (IChartComponent)component;
    }

    /**
    * Updates the chart's series axis map before returning it.
    */
    @Override
    public IAxisMap getAxisMap()
    {
        try
        {
            _chartComponent.updateSeriesAxisMap();
        }
        catch (ComponentException ce)
        {
            // A failed refresh is not rethrown: it becomes an event if possible, and the map is
            // still returned.
            if (_chartComponent instanceof ComponentSceneNode)
                ((ComponentSceneNode)_chartComponent).generateComponentExceptionEvent(ce);
        }

        return (_data);
    }

    IChartComponent _chartComponent;
}
