/*
 * Supplies bean metadata for the parallel coordinates chart by passing its class to the radar
 * chart BeanInfo base, and adds the chart's own icons.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;

/**
    BeanInfo for ParallelCoordinatesChart.
*/
public class ParallelCoordinatesChartBeanInfo extends RadarChartImplBeanInfo
{
    static Class parallelCoordinatesChartClass = (com.zalnono.openviz2.chart.ParallelCoordinatesChart.class);

    public ParallelCoordinatesChartBeanInfo()
    {
		super(parallelCoordinatesChartClass);
	}

    /**
     * Returns null for any icon kind other than the four standard BeanInfo constants, which bean
     * tools read as no icon.
     */
    public Image getIcon(int iconKind)
    {
		Image image = null;
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				image = loadImage("ParallelCoordinatesChartColor16x16.gif");
				break;

			case BeanInfo.ICON_COLOR_32x32:
				image = loadImage("ParallelCoordinatesChartColor32x32.gif");
				break;

			case BeanInfo.ICON_MONO_16x16:
				image = loadImage("ParallelCoordinatesChartMono16x16.gif");
				break;

			case BeanInfo.ICON_MONO_32x32:
				image = loadImage("ParallelCoordinatesChartMono32x32.gif");
				break;
		}
		return image;
    }
}
