/*
 * Checks ExtrudeCells, which lifts cells to a height taken from their data. A generated 3 x 3 grid
 * gives separate tops and walls fields. In a triangle strip set, each strip's triangle must be
 * lifted from that strip's own nodes. A hand-made field of two squares with cell data and cell set
 * data checks the z range of the axis map, first for all cell sets and then for one chosen set.
 * Hand-made fields are wrapped in an anonymous IFieldSource because setInputField takes a source.
 */
package com.zalnono.openviz2.viz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataSourceComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.test.DataTypeEnum;
import com.zalnono.openviz2.test.DimTypeEnum;
import com.zalnono.openviz2.test.FieldGenerator;

public class ExtrudeCellsTest {

    /** The 2 x 2 cells of a 3 x 3 grid are lifted to their cell data 0 (x scaled to 0..2), with a wall around each. */
    @Test
    public void cellsAreLiftedByTheirData() {
        FieldGenerator generator = new FieldGenerator();
        generator.setMeshType(MeshTypeEnum.UNIFORM);
        generator.setNDim(DimTypeEnum.TWO);
        generator.setDataType(DataTypeEnum.DOUBLE);
        generator.setDim1(3);
        generator.setDim2(3);
        generator.setGridScale(2);
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(generator.getOutputField());
        extrude.setShowWalls(true);

        IField tops = extrude.getOutputExtrudeField().getField();
        ArrayPointFloat3 points = new ArrayPointFloat3(tops.getMesh().getCoordinates().getValues());
        // Each of the 4 cells gets its own 4 corner points, so there are 16 points and i / 4 is
        // the cell a point belongs to.
        assertEquals(16, points.getNumValues());
        // Cells 0 and 2 are expected at height 0 and cells 1 and 3 at height 2, matching cell data
        // that follow x.
        float[] heights = { 0f, 2f, 0f, 2f };
        for (int i = 0; i < 16; i++)
            assertEquals(heights[i / 4], points.getValue(i).getValue(2), 0f);
        assertEquals(CellTypeEnum.QUADRILATERAL, tops.getMesh().getCellSetCollection().getCellSet(0).getType());
        ICellSetCollection walls = extrude.getOutputWallsField().getField().getMesh().getCellSetCollection();
        // The walls come as a separate field of four cell sets, and only set 1's cell count is
        // checked.
        assertEquals(4, walls.getNumCellSets());
        assertEquals(4, walls.getCellSet(1).getNumCells());
    }

    /** A triangle strip set of two strips, one triangle each: the second triangle is lifted from the second strip's nodes. */
    @Test
    public void secondStripTriangleUsesItsOwnNodes() {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(6));
        for (int s = 0; s < 2; s++) {
            points.setValue(3 * s, new PointFloat3(2 * s, 0, 0));
            points.setValue(3 * s + 1, new PointFloat3(2 * s + 1, 0, 0));
            points.setValue(3 * s + 2, new PointFloat3(2 * s, 1, 0));
        }
        final UnstructuredField field = new UnstructuredField(points);
        // Offsets 0, 3 and 6 split the connectivity so that strip 0 is nodes 0, 1, 2 and strip 1
        // is nodes 3, 4, 5.
        TriangleStripCellSet strips = new TriangleStripCellSet(new ArrayInt(new int[] { 0, 1, 2, 3, 4, 5 }), new ArrayInt(new int[] { 0, 3, 6 }));
        // There is one value per strip triangle, and both are 1, so the test tells the triangles
        // apart by x alone.
        strips.addCellData(new DataArray(new double[] { 1, 1 }));
        field.addCellSet(strips);
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(new IFieldSource() {
            public IField getField() { return field; }
            public IDataSourceComponent getComponent() { return null; }
            public String getPropertyName() { return "field"; }
        });
        ArrayPointFloat3 tops = new ArrayPointFloat3(extrude.getOutputExtrudeField().getField().getMesh().getCoordinates().getValues());
        // Output points 3..5 must keep the x of input nodes 3..5, which is 2, 3, 2; lifting the
        // second triangle from strip 0's nodes would give 0, 1, 0.
        for (int i = 0; i < 3; i++)
            assertEquals(points.getValue(3 + i).getValue(0), tops.getValue(3 + i).getValue(0), 0f);
    }

    /** Two unit squares, cell set 0 with cell value 1 and cell set 1 with cell value 3; the cell set data are 2 and 5. */
    private static IFieldSource twoCellSets() {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(8));
        for (int s = 0; s < 2; s++) {
            // Square s spans x from 2s to 2s + 1, so the two squares share no nodes.
            points.setValue(4 * s, new PointFloat3(2 * s, 0, 0));
            points.setValue(4 * s + 1, new PointFloat3(2 * s + 1, 0, 0));
            points.setValue(4 * s + 2, new PointFloat3(2 * s + 1, 1, 0));
            points.setValue(4 * s + 3, new PointFloat3(2 * s, 1, 0));
        }
        final UnstructuredField field = new UnstructuredField(points);
        for (int s = 0; s < 2; s++) {
            QuadrilateralCellSet square = new QuadrilateralCellSet(new ArrayInt(new int[] { 4 * s, 4 * s + 1, 4 * s + 2, 4 * s + 3 }));
            square.addCellData(new DataArray(new double[] { 1 + 2 * s }));
            field.addCellSet(square);
        }
        // Cell set data hold one value per cell set, 2 for set 0 and 5 for set 1, distinct from
        // the cell values 1 and 3.
        field.addCellSetData(new DataArray(new double[] { 2, 5 }));
        return new IFieldSource() {
            public IField getField() { return field; }
            public IDataSourceComponent getComponent() { return null; }
            public String getPropertyName() { return "field"; }
        };
    }

    /**
     * Extents hold the minimum at index 0 and the maximum at index 1, compared with no tolerance.
     */
    private static void assertRange(float min, float max, ArrayFloat extents) {
        assertEquals(min, extents.getValue(0), 0f);
        assertEquals(max, extents.getValue(1), 0f);
    }

    /** With every cell set extruded, the axis map spans from 0 up to the highest cell value. */
    @Test
    public void axisMapOfAllCellSetsReachesTheHighestCell() {
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(twoCellSets());
        extrude.setCellSetIndex(-1);
        // The range tops out at 3, the larger cell value, not at the cell set data value of 5.
        assertRange(0f, 3f, extrude.getAxisMap().getAxisMap().getCoordinateExtents());
    }

    /** Extruding cell set 1 by cell set data lifts it to 5, and the axis map reaches that value. */
    @Test
    public void axisMapOfCellSetDataUsesTheSelectedCellSet() {
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(twoCellSets());
        extrude.setUseCellSetData(true);
        extrude.setCellSetIndex(1);
        IField tops = extrude.getOutputExtrudeField().getField();
        // With only set 1 extruded, point 0 sits at z 5, the set's data value, rather than at its
        // cell value 3.
        assertEquals(5f, new ArrayPointFloat3(tops.getMesh().getCoordinates().getValues()).getValue(0).getValue(2), 0f);
        assertRange(0f, 5f, extrude.getAxisMap().getAxisMap().getCoordinateExtents());
    }
}
