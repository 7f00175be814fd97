/*
 * Drives DataMath, which evaluates a text expression row by row over a field's node data arrays.
 * input[i] reads input array i and output[i] writes output array i. The tests check both the
 * results and the ComponentExceptionEvents the component raises. Each test builds a fresh
 * component through dataMath(), whose listener appends to the shared errors list, so a failure's
 * position in that list follows the order in which the expressions failed within the test.
 */
package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.io.TableMapper;

public class DataMathTest {

    /**
     * As an instance field, this list starts empty in every test, because JUnit creates a new test
     * instance per method.
     */
    private final List<ComponentExceptionEvent> errors = new ArrayList<ComponentExceptionEvent>();

    /** A DataMath over a table of a double column 1..4 and an int column 10..40; errors are collected. */
    private DataMath dataMath() {
        TableMapper table = new TableMapper();
        table.setData(new Object[] { new double[] { 1, 2, 3, 4 }, new int[] { 10, 20, 30, 40 } });
        DataMath math = new DataMath();
        // The listener is registered before the input is set, so any failure from then on is
        // collected.
        math.addComponentExceptionListener(e -> errors.add(e));
        math.setInputField(table.getOutputField());
        return math;
    }

    private static double[] values(IDataArray array) {
        return new ArrayDouble(array.getValues()).getNativeArrayDouble();
    }

    /** Job 36: an expression over a field's arrays, and a bad expression reported as the component's error. */
    @Test
    public void expressionIsEvaluatedOverTheFieldArrays() {
        DataMath math = dataMath();
        // For row 0 the expression gives 1 * 2 + 10 = 12; the int column joins the double
        // arithmetic unchanged.
        math.setExpression("output[0] = input[0] * 2 + input[1]");
        assertArrayEquals(new double[] { 12, 24, 36, 48 },
            values(math.getOutputField().getField().getNodeDataCollection().getDataArray(0)), 1e-9);
        assertTrue(errors.isEmpty());

        math.setExpression("output[0] = input[0] +");
        assertNull(math.getOutputField().getField());
        assertEquals(DataMath.E_PARSE_FAILED, errors.get(0).getCode());
        assertSame(math, errors.get(0).getComponent());
    }

    /** A nonzero fraction counts as true for the logical operators. */
    @Test
    public void fractionsAreTrue() {
        DataMath math = dataMath();
        // The fractions 1 / 8 through 4 / 8 (0.125 to 0.5) are all nonzero, so "|| 0" yields 1 and
        // "!" yields 0 on every row.
        math.setExpression("output[0] = input[0] / 8 || 0; output[1] = !(input[0] / 8)");
        IDataArrayCollection out = math.getOutputField().getField().getNodeDataCollection();
        assertArrayEquals(new double[] { 1, 1, 1, 1 }, values(out.getDataArray(0)), 0);
        assertArrayEquals(new double[] { 0, 0, 0, 0 }, values(out.getDataArray(1)), 0);
    }

    /** The parser's precedence, associativity, integer arithmetic, temporaries and offsets, and its error reports. */
    @Test
    public void parserRulesAndErrors() {
        DataMath math = dataMath();
        // Worked results: 6 / 4 on integers is 1, so 2 + 12 - 1 = 13. Subtraction is
        // left-associative, so (10 - 4) - 3 = 3. Then -6 + 10 % 4 = -4. Only the rows where
        // input[0] is 2 or 3 pass the condition and give 20. The temporary x gives (v + 1) * 2.
        // The {index - 1} offset reads the previous row, so row 0 has nothing to read and is null.
        math.setExpression("output[0] = 2 + 3 * 4 - 6 / 4; output[1] = 10 - 4 - 3; output[2] = -2 * 3 + 10 % 4;"
            + " output[3] = input[0] > 1 && input[0] < 4 ? (2 + 3) * 4 : 0;"
            + " x = input[0]; x += 1; output[4] = x * 2; output[5] = input[1]{index - 1}");
        IDataArrayCollection out = math.getOutputField().getField().getNodeDataCollection();
        assertEquals(13, values(out.getDataArray(0))[0], 0);
        assertEquals(3, values(out.getDataArray(1))[0], 0);
        assertEquals(-4, values(out.getDataArray(2))[0], 0);
        assertArrayEquals(new double[] { 0, 20, 20, 0 }, values(out.getDataArray(3)), 0);
        assertArrayEquals(new double[] { 4, 6, 8, 10 }, values(out.getDataArray(4)), 0);
        assertTrue(out.getDataArray(5).getNullMask().getNull(0));
        assertArrayEquals(new double[] { 10, 20, 30 }, java.util.Arrays.copyOfRange(values(out.getDataArray(5)), 1, 4), 0);

        // a syntax error names its place; an unknown name fails the evaluation
        math.setExpression("output[0] = 1;\noutput[1] = 2 +* 3");
        // The field is fetched only to run the expression and raise its error; the returned field
        // itself is not checked.
        math.getOutputField().getField();
        assertEquals(DataMath.E_PARSE_FAILED, errors.get(0).getCode());
        // Column 16 of "output[1] = 2 +* 3" is the "*", counting from 1. The message is also
        // passed as the assertion text, so a failure shows it.
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("line 2 column 16"));
        // y is never assigned, so the expression parses but fails while evaluating. Its event is
        // at index 1 because the syntax error is at index 0.
        math.setExpression("output[0] = 1; output[1] = y");
        math.getOutputField().getField();
        assertEquals(DataMath.E_EVALUATION_FAILED, errors.get(1).getCode());

        // arrays written before a failure do not leak into the next result
        math.setExpression("output[0] = 5");
        // The failed expression had already written output[0] before failing; the count of 1 shows
        // that no array from that run is carried over.
        assertEquals(1, math.getOutputField().getField().getNodeDataCollection().getNumDataArrays());
    }
}
