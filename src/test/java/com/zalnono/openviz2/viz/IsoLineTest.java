/*
 * Builds a 4 x 4 uniform field holding x * y at each node, runs IsoLine on it at the single level
 * 1.5, and checks the contour points, the line cells and their connectivity. It then registers an
 * exception listener, sets the node data index past the one array and expects an error code when
 * the output is requested again.
 */
package com.zalnono.openviz2.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;

public class IsoLineTest {

    /** A 4x4 grid with value x * y: the contour at 1.5 meets the grid edges where x * y = 1.5. */
    @Test
    public void contourPointsLieWhereTheDataCrossesTheLevel() {
        // Nodes are stored x fastest, so node (2, 3) sits at index 2 + 4 * 3 = 14 and holds 6.
        double[] values = new double[16];
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++)
                values[x + 4 * y] = x * y;
        final UniformField field = new UniformField(new Dimensions(4, 4));
        field.addArrayAsNodeData(new ArrayDouble(values, new Dimensions(4, 4)));

        IsoLine isoLine = new IsoLine();
        isoLine.setInputField(new IFieldSource() {
            public IField getField() { return field; }
            public IDataSourceComponent getComponent() { return null; }
            public String getPropertyName() { return "field"; }
        });
        isoLine.setLevels(new double[] { 1.5 });
        IField output = isoLine.getOutputField().getField();

        // Six grid edges cross 1.5 (three along x, three along y); five cells give one segment each.
        ArrayPointFloat3 points = new ArrayPointFloat3(output.getMesh().getCoordinates().getValues());
        // Along a grid edge one coordinate is fixed, so x * y is linear there and interpolation
        // lands exactly on the level: the edge y = 3 from x = 0 (value 0) to x = 1 (value 3) gives
        // x = 0.5.
        assertEquals(6, points.getNumValues());
        for (int i = 0; i < points.getNumValues(); i++) {
            PointFloat3 p = points.getValue(i);
            assertEquals(1.5, p.getValue(0) * p.getValue(1), 1e-6);
        }

        ICellSet lines = output.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.LINE, lines.getType());
        assertEquals(5, lines.getNumCells());
        // Each LINE cell takes two consecutive entries, so segment i uses entries 2i and 2i + 1,
        // and no segment may join a node to itself.
        ArrayInt connectivity = lines.getNodeConnectivityList();
        for (int i = 0; i < 5; i++)
            assertNotEquals(connectivity.getValue(2 * i), connectivity.getValue(2 * i + 1));

        // a node data index past the one array is refused as such
        List<ComponentExceptionEvent> errors = new ArrayList<ComponentExceptionEvent>();
        // The listener is added before the bad index is set so that the report is caught.
        isoLine.addComponentExceptionListener(e -> errors.add(e));
        isoLine.setNodeDataIndex(3);
        isoLine.getOutputField().getField();
        // If nothing were reported, errors.get(0) would throw IndexOutOfBoundsException instead of
        // failing the assertion.
        assertEquals(IsoLine.E_INVALID_NODE_DATA_INDEX, errors.get(0).getCode());
    }
}
