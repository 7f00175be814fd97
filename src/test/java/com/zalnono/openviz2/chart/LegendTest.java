package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.filter.BinnedDataMap;
import com.zalnono.openviz2.filter.LinearDataMap;
import com.zalnono.openviz2.layout.BorderContainer;
import com.zalnono.openviz2.layout.Viewport2D;

public class LegendTest {

    /**
     * A color map legend for the bins 0..10 blue, 10..20 green, 20..30 red down the east side of a 300 pixel view,
     * and a discrete legend with a red and a green entry along its south side.
     */
    @Test
    public void legendsShowTheirColorsInOrder() {
        // Four bounds make three bins, with one color per bin.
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
        // 40 percent of 300 is the 120 pixels at x 180..300. The south strip at 20 percent is y
        // 240..300.
        border.setEastPercent(40);
        border.setSouth(discreteLegend);
        border.setSouthPercent(20);
        border.setCenter(new Viewport2D());
        BufferedImage image = ChartImages.draw(border, 300, 300);

        // The color bar runs upwards from the lowest bin, inside the east 120 pixels above the south strip.
        double[] blue = where(image, Color.blue, 180, 0, 300, 240);
        double[] green = where(image, Color.green, 180, 0, 300, 240);
        double[] red = where(image, Color.red, 180, 0, 300, 240);
        // Smaller y is higher in the image, so red lies above green and green above blue.
        assertTrue(red[1] < green[1] && green[1] < blue[1]);
        // No blue may appear left of the east region.
        assertNull(where(image, Color.blue, 0, 0, 180, 300));
        // The entries follow each other left to right in the south strip.
        double[] one = where(image, Color.red, 0, 240, 300, 300);
        double[] two = where(image, Color.green, 0, 240, 300, 300);
        // A smaller x means the entry lies further left.
        assertTrue(one[0] < two[0]);
    }

    /** A color map legend over a linear map blue at 0, green at 15, red at 30 draws a gradient from blue up to red. */
    @Test
    public void gradientLegendRunsThroughItsColorsInOrder() {
        LinearDataMap map = new LinearDataMap();
        // Three bounds and three colors make the map interpolate blue to green over 0..15 and
        // green to red over 15..30.
        map.setSourceBounds(new double[] { 0, 15, 30 });
        map.setDestinationBounds(Color.class, new Color[] { Color.blue, Color.green, Color.red });
        ColorMapLegend colorMapLegend = new ColorMapLegend();
        colorMapLegend.setInputColorMap(map.getOutputDataMap());
        BorderContainer border = new BorderContainer();
        border.setEast(colorMapLegend);
        border.setEastPercent(40);
        border.setCenter(new Viewport2D());
        BufferedImage image = ChartImages.draw(border, 300, 300);

        // Mean rows of the strongly blue, green and red pixels: the bar runs upwards from blue, green halfway.
        double blue = meanRow(image, 2), green = meanRow(image, 1), red = meanRow(image, 0);
        assertTrue(red < green && green < blue);
        // 15 is halfway through 0..30, so the green row must lie within 10 pixels of the midpoint
        // of the red and blue rows.
        assertEquals((red + blue) / 2, green, 10);
    }

    /** Mean row of the pixels whose given channel (0 red, 1 green, 2 blue) is above 200 while the others are below 100. */
    private static double meanRow(BufferedImage image, int channel) {
        double sum = 0;
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                boolean strong = true;
                for (int c = 0; c < 3; c++) {
                    // The shift is 16 for red, 8 for green and 0 for blue.
                    int v = (rgb >> (16 - 8 * c)) & 0xff;
                    strong &= c == channel ? v > 200 : v < 100;
                }
                if (strong) {
                    sum += y;
                    n++;
                }
            }
        // The test fails with a message rather than returning NaN from 0 / 0.
        assertTrue("no pixels of channel " + channel, n > 0);
        return sum / n;
    }
}
