/*
 * Exercises the axis maps that turn data values into axis coordinates and back: linear, log,
 * date-time with weekends and holidays left out, binned date-time, discrete, combined, per-axis
 * field maps, adjusted maps and domains with nice limits. Each map is set up through setters or by
 * connecting a FieldSource that wraps a field. It is then read through
 * getOutputAxisMap().getAxisMap(), the same path a downstream component takes. Most checks go
 * through toCoordinates, and the expected numbers follow from interpolating between the map's
 * value and coordinate extents.
 */
package com.zalnono.openviz2.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.field.UnstructuredField;

public class AxisMapTest {

    /**
     * A null mask in the result would flag values the map could not place, so the helper requires
     * there be none before unwrapping the float coordinates.
     */
    private static float[] toCoordinates(IAxisMapSource source, Array values) {
        IAxisMap.ArrayResult result = source.getAxisMap().mapValuesToCoordinates(values, null);
        assertNull(result.getNullMask());
        return ((ArrayFloat)result.getResultArray()).getNativeArrayFloat();
    }

    /**
     * month is 1-based here and shifted to the 0-based month GregorianCalendar takes; the time is
     * midnight in the default time zone.
     */
    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /** The linear map takes its extents from the field it is fed and maps them onto the coordinates asked for. */
    @Test
    public void linearAxisMapFromFieldData() {
        UniformField field = new UniformField(new Dimensions(4));
        // The map reads its value extents from this node data: 10 to 40.
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 30, 10, 40, 20 }));
        FieldSource source = new FieldSource(new LinearAxisMap(), "field");
        source.setField(field);

        LinearAxisMap map = new LinearAxisMap();
        map.setInputField(source);
        map.setMinCoordinate(new Float(-1));
        map.setMaxCoordinate(new Float(1));
        // 10, 25 and 40 map onto -1 to 1 linearly; 25 is (25 - 10) / 30 = 0.5 of the way, so it
        // lands at 0.
        float[] c = toCoordinates(map.getOutputAxisMap(), new ArrayDouble(new double[] { 10, 25, 40 }));
        assertEquals(-1, c[0], 1e-6);
        assertEquals(0, c[1], 1e-6);
        assertEquals(1, c[2], 1e-6);

        ArrayFloat back = new ArrayFloat(new float[] { 0.5f });
        // Backwards, coordinate 0.5 is 0.75 of the way from -1 to 1, giving 10 + 0.75 * 30 = 32.5.
        assertEquals(32.5, ((ArrayDouble)map.getOutputAxisMap().getAxisMap().mapCoordinatesToValues(back, null).getResultArray()).getValue(0), 1e-4);
    }

    /** Each decade takes the same length on a log map. */
    @Test
    public void logAxisMapSpacesDecadesEvenly() {
        LogAxisMap map = new LogAxisMap();
        map.setStartValue(new Double(1));
        map.setEndValue(new Double(1000));
        map.setMinCoordinate(new Float(0));
        map.setMaxCoordinate(new Float(3));
        // Coordinates follow log10 of the value: 1, 10, 100 and 1000 land at 0, 1, 2 and 3.
        float[] c = toCoordinates(map.getOutputAxisMap(), new ArrayDouble(new double[] { 1, 10, 100, 1000 }));
        for (int i = 0; i < 4; i++)
            assertEquals(i, c[i], 1e-5);
    }

    /** Without weekends, the working days from Monday 1 January 2024 to Monday 15 January fill the axis evenly. */
    @Test
    public void dateTimeAxisMapLeavesOutWeekends() {
        DateTimeAxisMap map = new DateTimeAxisMap();
        map.setStartDateTime(day(2024, 1, 1));
        map.setEndDateTime(day(2024, 1, 15));
        map.setStartCoordinate(0);
        map.setEndCoordinate(14);
        // Fourteen days over 14 coordinate units make one unit per day, so 3 January is at 2 and 8
        // January at 7.
        float[] c = toCoordinates(map.getOutputAxisMap(), new ArrayDate(new Date[] { day(2024, 1, 3), day(2024, 1, 8) }));
        assertEquals(2, c[0], 1e-3);
        assertEquals(7, c[1], 1e-3);
        // Without weekends, 1 to 15 January holds ten working days, hence the end coordinate of
        // 10; 10 January follows five days of the first week and two of the second, so it lands at
        // 7.
        map.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        map.setEndCoordinate(10);
        c = toCoordinates(map.getOutputAxisMap(), new ArrayDate(new Date[] { day(2024, 1, 3), day(2024, 1, 10) }));
        assertEquals(2, c[0], 1e-3);
        assertEquals(7, c[1], 1e-3);
    }

    /** Holidays on every working day of February 2024 take the whole month out of a working-day axis. */
    @Test
    public void dateTimeAxisMapLeavesOutAMonthOfHolidays() {
        List<Date> holidays = new ArrayList<Date>();
        for (int d = 1; d <= 29; d++) {
            // GregorianCalendar takes a 0-based month, so 1 here is February, while day() takes 2;
            // 2024 is a leap year, hence 29 days.
            int weekday = new GregorianCalendar(2024, 1, d).get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY)
                holidays.add(day(2024, 2, d));
        }
        DateTimeAxisMap map = new DateTimeAxisMap();
        map.setStartDateTime(day(2024, 1, 1));
        map.setEndDateTime(day(2024, 3, 29));
        map.setStartCoordinate(0);
        // January has 23 working days and 1 to 28 March has 20, with February all holidays, giving
        // 43 coordinate units up to midnight on 29 March.
        map.setEndCoordinate(43);
        map.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        map.setHolidayDates(holidays.toArray());
        map.setHolidayStatus(AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS);
        float[] c = toCoordinates(map.getOutputAxisMap(), new ArrayDate(new Date[] { day(2024, 1, 31), day(2024, 3, 1) }));
        // 31 January follows 22 January working days, and 1 March follows all 23, since nothing of
        // February is left between them.
        assertEquals(22, c[0], 1e-3);
        assertEquals(23, c[1], 1e-3);
    }

    /** From cell data, a date-time map, binned or not, spans the dates of the chosen cell set, or of all cell sets. */
    @Test
    public void dateTimeAxisMapSpansTheCellDataOfItsCellSets() {
        // Both cell sets cover the same two points but carry different dates, so the extents
        // reveal which set the map read.
        UnstructuredField field = new UnstructuredField(new ArrayPointFloat3(new Dimensions(2)));
        PointCellSet first = new PointCellSet(new ArrayInt(new int[] { 0, 1 }));
        first.addArrayAsCellData(new ArrayDate(new Date[] { day(2024, 1, 5), day(2024, 1, 9) }));
        PointCellSet second = new PointCellSet(new ArrayInt(new int[] { 0, 1 }));
        second.addArrayAsCellData(new ArrayDate(new Date[] { day(2024, 3, 1), day(2024, 3, 8) }));
        field.addCellSet(first);
        field.addCellSet(second);
        FieldSource source = new FieldSource(new DateTimeAxisMap(), "field");
        source.setField(field);

        DateTimeAxisMap map = new DateTimeAxisMap();
        map.setInputField(source);
        map.setDataCollection(DataCollectionEnum.CELL_DATA);
        // Index 1 chooses the second cell set, dated 1 to 8 March.
        map.setCellSetIndex(1);
        ArrayDate extents = new ArrayDate(map.getOutputAxisMap().getAxisMap().getValueExtents());
        assertEquals(day(2024, 3, 1), extents.getValue(0));
        assertEquals(day(2024, 3, 8), extents.getValue(1));
        // Across all sets the extents run from the first set's 5 January to the second's 8 March.
        map.setProcessAllCellSets(true);
        extents = new ArrayDate(map.getOutputAxisMap().getAxisMap().getValueExtents());
        assertEquals(day(2024, 1, 5), extents.getValue(0));
        assertEquals(day(2024, 3, 8), extents.getValue(1));

        // The binned map gets the same source and cell set choice and must also start at 1 March.
        BinnedDateTimeAxisMap binned = new BinnedDateTimeAxisMap();
        binned.setInputField(source);
        binned.setDataCollection(DataCollectionEnum.CELL_DATA);
        binned.setCellSetIndex(1);
        assertEquals(day(2024, 3, 1), new ArrayDate(binned.getOutputAxisMap().getAxisMap().getValueExtents()).getValue(0));
    }

    /** A discrete map numbers the distinct values in the order asked for. */
    @Test
    public void discreteAxisMapNumbersTheDistinctValues() {
        DiscreteAxisMap map = new DiscreteAxisMap();
        // The duplicate apple is numbered once: pear 0, apple 1, fig 2 in first-seen order.
        map.setValues(new String[] { "pear", "apple", "fig", "apple" });
        ArrayString query = new ArrayString(new String[] { "pear", "apple", "fig" });
        float[] c = toCoordinates(map.getOutputAxisMap(), query);
        assertEquals(0, c[0], 0);
        assertEquals(1, c[1], 0);
        assertEquals(2, c[2], 0);
        // Ascending order sorts the values to apple, fig, pear, so pear moves to 2.
        map.setOrderStyle(OrderStyleEnum.ASCENDING);
        c = toCoordinates(map.getOutputAxisMap(), query);
        assertEquals(2, c[0], 0);
        assertEquals(0, c[1], 0);
        assertEquals(1, c[2], 0);
    }

    /** With descending coordinates of its own, a discrete map still maps each coordinate back to its value. */
    @Test
    public void discreteAxisMapMapsDescendingCoordinatesBack() {
        DiscreteAxisMap map = new DiscreteAxisMap();
        map.setValues(new String[] { "pear", "apple", "fig" });
        map.setCoordinateStyle(CoordinateStyleEnum.USER_SUPPLIED);
        // pear, apple and fig sit at 2, 1 and 0; mapping those coordinates back must place every
        // one, with apple at coordinate 1.
        map.setCoordinates(new float[] { 2, 1, 0 });
        IAxisMap.ArrayResult result = map.getOutputAxisMap().getAxisMap().mapCoordinatesToValues(new ArrayFloat(new float[] { 2, 1, 0 }), null);
        assertNull(result.getNullMask());
        assertEquals("apple", ((ArrayString)result.getResultArray()).getValue(1));
    }

    /** Binned by day without weekends, two weeks make ten bins; a date maps to the middle of its bin. */
    @Test
    public void binnedDateTimeAxisMapBinsWorkingDays() {
        BinnedDateTimeAxisMap map = new BinnedDateTimeAxisMap();
        map.setStartDateTime(day(2024, 1, 1));
        map.setEndDateTime(day(2024, 1, 15));
        map.setStartCoordinate(0);
        map.setEndCoordinate(10);
        map.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        map.setBinningTimeElement(AxisTimeElementEnum.DAY);
        // Two weeks without weekends leave ten day bins over 0 to 10, one unit each.
        assertEquals(10, map.getNumBins());
        Date wednesday = new GregorianCalendar(2024, 0, 10, 12, 0).getTime();
        ArrayDate values = new ArrayDate(new Date[] { day(2024, 1, 2), wednesday });
        float[] c = toCoordinates(map.getOutputAxisMap(), values);
        // 2 January is the second working day, bin 1, whose middle is 1.5; noon on 10 January
        // still falls in bin 7 (five days of the first week, then 8 and 9 January), middle 7.5.
        assertEquals(1.5, c[0], 1e-4);
        assertEquals(7.5, c[1], 1e-4);
        BinnedDateTimeAxisMap.BinnedDateTimeMap binned = (BinnedDateTimeAxisMap.BinnedDateTimeMap)map.getOutputAxisMap().getAxisMap();
        assertEquals(7, ((ArrayInt)binned.mapValuesToBinIndices(values, null).getResultArray()).getValue(1));
    }

    /** Weekly bins placed by time span the whole coordinate range, so each week's middle sits at its dates. */
    @Test
    public void nonUniformBinnedDateTimeAxisMapSpansItsCoordinates() {
        BinnedDateTimeAxisMap map = new BinnedDateTimeAxisMap();
        map.setStartDateTime(day(2024, 1, 1));
        map.setEndDateTime(day(2024, 2, 5));
        map.setStartCoordinate(0);
        map.setEndCoordinate(5);
        map.setBinningTimeElement(AxisTimeElementEnum.WEEK);
        map.setBinMapping(BinMappingEnum.NONUNIFORM_RELATIVE);
        // 1 January to 5 February is 35 days, five whole weeks spread over 0 to 5, one unit per
        // week.
        ArrayFloat extents = map.getOutputAxisMap().getAxisMap().getCoordinateExtents();
        assertEquals(0, extents.getValue(0), 1e-5);
        assertEquals(5, extents.getValue(1), 1e-5);
        float[] c = toCoordinates(map.getOutputAxisMap(), new ArrayDate(new Date[] { day(2024, 1, 2), day(2024, 2, 1) }));
        // 2 January is in week 0 and 1 February in the week from 29 January, week 4, so they sit
        // at 0.5 and 4.5.
        assertEquals(0.5, c[0], 1e-4);
        assertEquals(4.5, c[1], 1e-4);
    }

    /** The combined map spans all its inputs and keeps the first one's scale. */
    @Test
    public void combineAxisMapsSpansAllInputs() {
        LinearAxisMap first = new LinearAxisMap();
        first.setStartValue(new Double(0));
        first.setEndValue(new Double(10));
        first.setIdentity(false);
        LinearAxisMap second = new LinearAxisMap();
        second.setStartValue(new Double(5));
        second.setEndValue(new Double(20));
        CombineAxisMaps combine = new CombineAxisMaps();
        combine.addAxisMap(first.getOutputAxisMap());
        combine.addAxisMap(second.getOutputAxisMap());
        IAxisMap map = combine.getOutputAxisMap().getAxisMap();
        // The combined value extents reach 20, the end of the second map, while the first map's
        // own end stays 10.
        assertEquals(20, ((ArrayDouble)map.getValueExtents()).getValue(1), 0);
        assertEquals(10, ((ArrayDouble)first.getOutputAxisMap().getAxisMap().getValueExtents()).getValue(1), 0);
        // Values map at the first map's rate of one coordinate unit per 10 values: 15 goes to 1.5
        // and 20 to 2.
        float[] c = toCoordinates(combine.getOutputAxisMap(), new ArrayDouble(new double[] { 0, 15, 20 }));
        assertEquals(0, c[0], 1e-6);
        assertEquals(1.5, c[1], 1e-6);
        assertEquals(2, c[2], 1e-6);
    }

    /** A field axis map gives one map per coordinate axis, spanning the field's points. */
    @Test
    public void fieldAxisMapSpansTheFieldCoordinates() {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(3));
        points.setValue(0, new PointFloat3(2, 8, 4));
        points.setValue(1, new PointFloat3(9, 3, 6));
        points.setValue(2, new PointFloat3(5, 5, 5));
        UnstructuredField field = new UnstructuredField(points);
        FieldSource source = new FieldSource(new LinearAxisMap(), "field");
        source.setField(field);
        FieldAxisMap map = new FieldAxisMap();
        map.setInputField(source);
        // setMaxZ raises the upper end of the z range from the points' 6 to 10.
        map.setMaxZ(new Double(10));
        IAxisMapSource[] outputs = { map.getOutputXAxisMap(), map.getOutputYAxisMap(), map.getOutputZAxisMap() };
        // Per axis the extents are the least and greatest point coordinate: x 2 and 9, y 3 and 8,
        // z 4 and the raised 10.
        float[][] expected = { { 2, 9 }, { 3, 8 }, { 4, 10 } };
        for (int i = 0; i < 3; i++) {
            ArrayFloat extents = outputs[i].getAxisMap().getCoordinateExtents();
            assertEquals(expected[i][0], extents.getValue(0), 0);
            assertEquals(expected[i][1], extents.getValue(1), 0);
        }
    }

    /** An adjusted map takes a start of any Number type: 25 on values 0 to 100 over -1 to 1 starts at -0.5. */
    @Test
    public void adjustedAxisMapTakesAnIntegerStart() {
        LinearAxisMap input = new LinearAxisMap();
        input.setStartValue(new Double(0));
        input.setEndValue(new Double(100));
        input.setMinCoordinate(new Float(-1));
        input.setMaxCoordinate(new Float(1));
        AdjustedAxisMap map = new AdjustedAxisMap();
        map.connectInputAxisMap(input.getOutputAxisMap());
        // The Integer start is read as the value 25, which is 0.25 of the way along 0 to 100,
        // hence -1 + 0.25 * 2 = -0.5.
        map.setStart(new Integer(25));
        IAxisMap adjusted = map.getOutputAxisMap().getAxisMap();
        assertEquals(-0.5, adjusted.getCoordinateExtents().getValue(0), 1e-6);
        // The value extents hold the start as a double, 25.
        assertEquals(25, ((ArrayDouble)adjusted.getValueExtents()).getValue(0), 0);
    }

    /** Nice limits widen the values of a domain's map and its coordinates with them, for double and BigDecimal data. */
    @Test
    public void domainNiceLimitsWidenValuesAndCoordinates() {
        LinearAxisMap doubles = new LinearAxisMap();
        doubles.setStartValue(new Double(0.3));
        doubles.setEndValue(new Double(9.7));
        LinearAxisMap decimals = new LinearAxisMap();
        decimals.setStartValue(new BigDecimal("3"));
        decimals.setEndValue(new BigDecimal("97"));
        decimals.setIdentity(false);
        Domain domain = new Domain();
        domain.connectXAxisMap(doubles.getOutputAxisMap());
        domain.connectYAxisMap(decimals.getOutputAxisMap());
        domain.setXAxisLimits(AxisLimitsEnum.NICE_START_AND_END);
        domain.setYAxisLimits(AxisLimitsEnum.NICE_START_AND_END);

        IAxisMap x = domain.getOutputXAxisMap().getSource().getAxisMap();
        // Nice limits widen 0.3 to 9.7 to 0 to 10, and the x coordinates follow to 0 to 10.
        assertEquals(10, ((ArrayDouble)x.getValueExtents()).getValue(1), 0);
        assertEquals(0, x.getCoordinateExtents().getValue(0), 1e-6);
        assertEquals(10, x.getCoordinateExtents().getValue(1), 1e-5);
        IAxisMap y = domain.getOutputYAxisMap().getSource().getAxisMap();
        // The BigDecimal range 3 to 97 widens to end at 100; its coordinates had run 0 to 1 over
        // the 94 values, so the widened ends sit at (0 - 3) / 94 and (100 - 3) / 94.
        assertEquals(100, ((ArrayBigDecimal)y.getValueExtents()).getValue(1).intValue());
        assertEquals(-3 / 94f, y.getCoordinateExtents().getValue(0), 1e-6);
        assertEquals(97 / 94f, y.getCoordinateExtents().getValue(1), 1e-6);
    }
}
