package com.zalnono.openviz2.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.io.MappingModeEnum;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.BinnedAxisMap;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.layout.LogAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Workbox;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class NumericAxisTest {

    /** Draws the axis, along X, in a workbox of a 2D viewport. */
    private static ImageMaker draw(NumericAxis axis) {
        axis.setAxis(AxisEnum.X);
        // The cast selects the ISceneNode overload. Without it this call would resolve to this
        // method again and recurse without end.
        return draw((ISceneNode)axis);
    }

    /** Draws the node in a workbox of a 2D viewport. */
    static ImageMaker draw(ISceneNode node) {
        Workbox workbox = new Workbox();
        workbox.setXSize(new Double(1.4));
        workbox.setYSize(new Double(1.2));
        workbox.addChild(node);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(workbox);
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setBackground(Color.white);
        maker.setSize(new Dimension(500, 400));
        maker.addChild(viewport);
        // This first getImage draws. Callers draw again through the returned maker after changing
        // a map.
        maker.getImage();
        return maker;
    }

    /** The geometry of the tick labels, found by picking the drawn geometry as a caller does. */
    private static GeometrySceneNode labelGeometry(NumericAxis axis) {
        Vector children = axis.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // This returns the first label geometry, or null when the axis drew none.
            if (children.elementAt(i) instanceof GeometrySceneNode
                && axis.getPickedAxisElement((GeometrySceneNode)children.elementAt(i)) == AxisElementEnum.LABEL)
                return (GeometrySceneNode)children.elementAt(i);
        }
        return null;
    }

    /** The drawn tick labels, read back from their geometry. */
    private static List<String> strings(NumericAxis axis) {
        List<String> strings = new ArrayList<String>();
        GeometrySceneNode node = labelGeometry(axis);
        for (int j = 0; axis.getPickedString(node, j) != null; j++)
            strings.add(axis.getPickedString(node, j));
        return strings;
    }

    private static List<Double> labels(NumericAxis axis) {
        List<Double> values = new ArrayList<Double>();
        for (String label : strings(axis))
            values.add(Double.valueOf(label));
        return values;
    }

    /** Labels step evenly and cover start..end: the first lies within a step of the start, the last within a step of the end. */
    private static void assertLabelsCover(List<Double> values, double start, double end) {
        // Three labels give at least a second step to compare with the first.
        assertTrue("labels " + values, values.size() >= 3);
        double step = values.get(1) - values.get(0);
        for (int i = 1; i < values.size(); i++)
            assertEquals("labels " + values, step, values.get(i) - values.get(i - 1), 1e-9);
        double first = values.get(0);
        double last = values.get(values.size() - 1);
        // For 0..87 with a step of 20, the labels 0, 20 up to 80 pass, since 0 < 0 + 20 and 80 >
        // 87 - 20.
        assertTrue("labels " + values, first >= start - 1e-9 && first < start + step);
        assertTrue("labels " + values, last <= end + 1e-9 && last > end - step);
    }

    /** Job 25: a linear axis labels 0..87 and, once its map changes, -2.5..2.5 with evenly stepped numbers across each range. */
    @Test
    public void linearLabelsFollowTheDataRange() {
        LinearAxisMap map = new LinearAxisMap();
        map.setStartValue(new Double(0));
        map.setEndValue(new Double(87));
        NumericAxis axis = new NumericAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        ImageMaker maker = draw(axis);
        assertLabelsCover(labels(axis), 0, 87);

        map.setStartValue(new Double(-2.5));
        map.setEndValue(new Double(2.5));
        maker.getImage();
        assertLabelsCover(labels(axis), -2.5, 2.5);
    }

    /** Job 25: a log10 axis over 1..10000 labels every decade, and only decades and their multiples of 1 to 9 within the range. */
    @Test
    public void log10LabelsMarkTheDecades() {
        LogAxisMap map = new LogAxisMap();
        map.setStartValue(new Double(1));
        map.setEndValue(new Double(10000));
        NumericAxis axis = new NumericAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        draw(axis);

        List<Double> values = labels(axis);
        // contains compares Doubles exactly. The decades 1, 10 and so on up to 10000 are exact in
        // double, so labels must parse to exactly these values.
        for (double decade = 1; decade <= 10000; decade *= 10)
            assertTrue("labels " + values, values.contains(decade));
        for (double value : values) {
            assertTrue("labels " + values, value >= 1 && value <= 10000);
            // The mantissa of 300 is 300 / 100 = 3, which passes; 250 gives 2.5, which fails. The
            // 1e-9 keeps a log10 just under an integer from lowering the decade.
            double mantissa = value / Math.pow(10, Math.floor(Math.log10(value) + 1e-9));
            assertEquals("labels " + values, Math.rint(mantissa), mantissa, 1e-9);
        }
    }

    /** Job 25: BigDecimal data make a currency axis, whose labels are the even steps over 0..1000 in the currency format. */
    @Test
    public void currencyLabelsFormatBigDecimalData() {
        TableMapper table = new TableMapper();
        table.setData(new Object[] { new BigDecimal[] { new BigDecimal("250"), new BigDecimal("1000"), new BigDecimal("0") } },
                      MappingModeEnum.COLUMNS);
        LinearAxisMap map = new LinearAxisMap();
        map.connectInputField(table.getOutputField());
        NumericAxis axis = new NumericAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        draw(axis);

        // The expected strings use the currency format of the default locale.
        NumberFormat currency = NumberFormat.getCurrencyInstance();
        List<String> expected = new ArrayList<String>();
        // The data are given out of order (250, 1000, 0). The labels must still run from 0 to 1000
        // in steps of 200, six in all.
        for (int value = 0; value <= 1000; value += 200)
            expected.add(currency.format(value));
        assertEquals(expected, strings(axis));
    }

    /** Job 25: a binned axis over values 0..100 in four bins labels each bin once, at its centre, with its range. */
    @Test
    public void binnedLabelsNameEachBin() {
        TableMapper table = new TableMapper();
        table.setData(new Object[] { new double[] { 40, 0, 100 } }, MappingModeEnum.COLUMNS);
        BinnedAxisMap map = new BinnedAxisMap();
        map.connectInputField(table.getOutputField());
        map.setNumBins(4);
        NumericAxis axis = new NumericAxis();
        axis.connectAxisMap(map.getOutputAxisMap());
        draw(axis);

        // Four bins over 0..100 are 25 wide each. The value 40 does not add a label of its own.
        assertEquals(Arrays.asList("0 - 25", "25 - 50", "50 - 75", "75 - 100"), strings(axis));
        for (int bin = 0; bin < 4; bin++)
            assertEquals(bin, axis.getPickedBinIndex(labelGeometry(axis), bin));
    }
}
