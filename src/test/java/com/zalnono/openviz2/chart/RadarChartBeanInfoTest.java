/*
 * Checks through JavaBeans introspection that the scene-node properties of RadarChart and
 * ParallelCoordinatesChart return the same objects as their direct getters. read does the lookup
 * by property name and calls the getter reflectively.
 */
package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.junit.Test;

public class RadarChartBeanInfoTest {

    /** Job 48: a builder tool reading the radar and parallel-coordinates charts' scene-node properties gets each named node. */
    @Test
    public void sceneNodePropertiesReadTheirOwnNodes() throws Exception {
        RadarChart radar = new RadarChart();
        assertSame(radar.getSeriesSceneNode(), read(radar, "seriesSceneNode"));
        assertSame(radar.getTickLinesSceneNode(), read(radar, "tickLinesSceneNode"));
        assertSame(radar.getBackgroundSceneNode(), read(radar, "backgroundSceneNode"));
        // Guards against the seriesSceneNode property being wired to the axes node's getter.
        assertNotSame(radar.getAxesSceneNode(), read(radar, "seriesSceneNode"));

        ParallelCoordinatesChart parallel = new ParallelCoordinatesChart();
        assertSame(parallel.getSeriesSceneNode(), read(parallel, "seriesSceneNode"));
        assertSame(parallel.getBackgroundSceneNode(), read(parallel, "backgroundSceneNode"));
    }

    /**
     * The first descriptor with a matching name wins; when no descriptor matches, the test fails
     * with the property's name.
     */
    private static Object read(Object bean, String name) throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
            if (pd.getName().equals(name))
                return pd.getReadMethod().invoke(bean);
        throw new AssertionError("no property " + name);
    }
}
