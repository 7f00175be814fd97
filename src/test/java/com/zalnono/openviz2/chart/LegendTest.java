package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.filter.BinnedDataMap;
import com.zalnono.openviz2.layout.BorderContainer;
import com.zalnono.openviz2.layout.Viewport2D;

public class LegendTest {

    /**
     * A color map legend for the bins 0..10 blue, 10..20 green, 20..30 red down the east side of a 300 pixel view,
     * and a discrete legend with a red and a green entry along its south side.
     */
    @Test
    public void legendsShowTheirColorsInOrder() {
        BinnedDataMap map = new BinnedDataMap();
        map.setSourceBounds(new double[] { 0, 10, 20, 30 });
        map.setDestinationValues(Color.class, new Color[] { Color.blue, Color.green, Color.red });
        ColorMapLegend colorMapLegend = new ColorMapLegend();
        colorMapLegend.setInputColorMap(map.getOutputDataMap());
        DiscreteLegend discreteLegend = new DiscreteLegend();
        discreteLegend.setLayout(DiscreteLegendLayoutEnum.HORIZONTAL);
        discreteLegend.newSeriesEntry("one").getSurfaceAttributes().setSurfaceColor(Color.red);
        discreteLegend.newSeriesEntry("two").getSurfaceAttributes().setSurfaceColor(Color.green);
        BorderContainer border = new BorderContainer();
        border.setEast(colorMapLegend);
        border.setEastPercent(40);
        border.setSouth(discreteLegend);
        border.setSouthPercent(20);
        border.setCenter(new Viewport2D());
        BufferedImage image = ChartImages.draw(border, 300, 300);

        // The color bar runs upwards from the lowest bin, inside the east 120 pixels above the south strip.
        double[] blue = where(image, Color.blue, 180, 0, 300, 240);
        double[] green = where(image, Color.green, 180, 0, 300, 240);
        double[] red = where(image, Color.red, 180, 0, 300, 240);
        assertTrue(red[1] < green[1] && green[1] < blue[1]);
        assertNull(where(image, Color.blue, 0, 0, 180, 300));
        // The entries follow each other left to right in the south strip.
        double[] one = where(image, Color.red, 0, 240, 300, 300);
        double[] two = where(image, Color.green, 0, 240, 300, 300);
        assertTrue(one[0] < two[0]);
    }
}
