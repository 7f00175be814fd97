/*
 * Generates a 4 x 3 x 3 uniform grid, cuts it with IsoSurface at 1.5 on node data 0 while mapping
 * node data 1 onto the result, and checks the point positions, the mapped values and the triangle
 * count.
 */
package com.zalnono.openviz2.viz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.test.DataTypeEnum;
import com.zalnono.openviz2.test.DimTypeEnum;
import com.zalnono.openviz2.test.FieldGenerator;

public class IsoSurfaceTest {

    /**
     * A 4 x 3 x 3 grid over -1..1 whose node data 0 is x scaled to 0..3: the surface at 1.5 is the
     * plane x = 0, one point per grid row, and it carries node data 1 (y scaled to 0..3).
     */
    @Test
    public void surfaceOfLinearDataIsThePlaneWhereItCrossesTheLevel() {
        FieldGenerator generator = new FieldGenerator();
        generator.setMeshType(MeshTypeEnum.UNIFORM);
        generator.setNDim(DimTypeEnum.THREE);
        generator.setDataType(DataTypeEnum.DOUBLE);
        generator.setDim1(4);
        generator.setDim2(3);
        generator.setDim3(3);
        // With scale 3 the x nodes -1, -1/3, 1/3, 1 carry data 0, 1, 2, 3, so 1.5 falls midway
        // between -1/3 and 1/3, at x = 0.
        generator.setGridScale(3);

        IsoSurface isoSurface = new IsoSurface();
        isoSurface.setInputField(generator.getOutputField());
        isoSurface.setLevels(new double[] { 1.5 });
        isoSurface.setMapNodeData(new int[] { 1 });
        IField surface = isoSurface.getOutputField().getField();

        ArrayPointFloat3 points = new ArrayPointFloat3(surface.getMesh().getCoordinates().getValues());
        // The single mapped array is read at index 0 of the output, though it was index 1 of the
        // input.
        ArrayDouble mapped = new ArrayDouble(surface.getNodeDataCollection().getDataArray(0).getValues());
        // The 3 x 3 nodes of the y-z plane give 9 crossings, and their 2 x 2 quads split into two
        // triangles each, giving 8.
        assertEquals(9, points.getNumValues());
        for (int i = 0; i < points.getNumValues(); i++) {
            PointFloat3 p = points.getValue(i);
            assertEquals(0.0, p.getValue(0), 1e-6);
            // y over -1..1 maps to (y + 1) * 1.5 over 0..3; y = 0, for example, gives 1.5.
            assertEquals((p.getValue(1) + 1) * 1.5, mapped.getValue(i), 1e-6);
        }
        ICellSet triangles = surface.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.TRIANGLE, triangles.getType());
        assertEquals(8, triangles.getNumCells());
    }
}
