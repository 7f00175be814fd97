package com.zalnono.openviz2.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalnono.openviz2.chart.NodeDataTypeEnum;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;

public class SampleDataTest {

    /** Job 33: the sample field components make the fields they are set up for. */
    @Test
    public void generatesSampleFields() {
        // points on the diagonal with a double array in [10, 20), null where 4 % index == 0
        GenerateField points = new GenerateField();
        points.setNumPoints(5);
        points.addNodeData(Double.class, 10, 20, 4);
        IField diagonal = points.getOutputField().getField();
        assertEquals(new PointFloat3(3, 3, 3), new ArrayPointFloat3(diagonal.getMesh().getCoordinates().getValues()).getValue(3));
        // Five points give five cells, one per point.
        assertEquals(5, diagonal.getMesh().getCellSetCollection().getCellSet(0).getNumCells());
        IDataArray values = diagonal.getNodeDataCollection().getDataArray(0);
        for (int i = 0; i < 5; i++) {
            // 4 % i == 0 holds for i = 1, 2 and 4, so those nodes are null; i = 3 leaves 1, and
            // node 0 is expected to have a value.
            assertEquals(i == 1 || i == 2 || i == 4, values.getNullMask().getNull(i));
            // Only the non-null values are checked: |v - 15| < 5 means v lies strictly between 10
            // and 20.
            if (i == 0 || i == 3)
                assertTrue(Math.abs(new ArrayDouble(values.getValues()).getValue(i) - 15) < 5);
        }

        // a 4 x 3 uniform grid over the default extents with scalar, color and glyph scale data
        SampleField sample = new SampleField();
        sample.setNumDims(2);
        sample.setNX(4);
        sample.setNY(3);
        sample.setNodeDataType(NodeDataTypeEnum.COLOR_SCALE);
        IField grid = sample.getOutputField().getField();
        assertEquals(MeshTypeEnum.UNIFORM, grid.getMesh().getType());
        // Extents entry 1 is the upper corner, and the default extents reach (100, 100, 100).
        assertEquals(new PointFloat3(100, 100, 100), new ArrayPointFloat3(grid.getMesh().getCoordinates().getExtents()).getValue(1));
        IDataArrayCollection data = grid.getNodeDataCollection();
        // COLOR_SCALE gives three node arrays, with colour at index 1 and glyph scale at index 2.
        assertEquals(3, data.getNumDataArrays());
        assertEquals(DataTagEnum.COLOR, data.getDataArray(1).getTag());
        assertEquals(DataTagEnum.GLYPH_SCALE, data.getDataArray(2).getTag());
        // 4 x 3 nodes give 12 values in each node array.
        assertEquals(12, data.getDataArray(2).getNumValues());
        // node 0 is null in both float arrays (every 250th and every 125th node)
        assertTrue(data.getDataArray(1).getNullMask().getNull(0));
        assertTrue(data.getDataArray(2).getNullMask().getNull(0));
        // Node 1 is a multiple of neither 125 nor 250, so it has a value.
        assertFalse(data.getDataArray(2).getNullMask().getNull(1));

        // a 1-D uniform field: a line strip of 4 segments with node and cell data
        FieldGenerator generator = new FieldGenerator();
        generator.setMeshType(MeshTypeEnum.UNIFORM);
        generator.setNDim(DimTypeEnum.ONE);
        generator.setDim1(5);
        IField line = generator.getOutputField().getField();
        ICellSet strip = line.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.LINE_STRIP, strip.getType());
        // Five nodes on a line make one strip of four segments, each with one cell-data value.
        assertEquals(4, strip.getNumCells());
        assertEquals(4, strip.getCellDataCollection().getDataArray(0).getNumValues());
        assertEquals(5, line.getNodeDataCollection().getNumDataArrays());

        // the 2-D default: an unstructured 3 x 4 grid of triangles, two per grid cell
        generator.setMeshType(MeshTypeEnum.UNSTRUCTURED);
        generator.setNDim(DimTypeEnum.TWO);
        generator.setDim1(3);
        generator.setDim2(4);
        ICellSet triangles = generator.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.TRIANGLE, triangles.getType());
        // 3 x 4 nodes form 2 x 3 = 6 grid cells; two triangles each gives 12.
        assertEquals(12, triangles.getNumCells());
    }

    /** Unstructured sample fields: six tets per hex each with its own cell-data value, strips without cell data, point cells in 3-D. */
    @Test
    public void generatesUnstructuredCellSets() {
        FieldGenerator generator = new FieldGenerator();
        generator.setMeshType(MeshTypeEnum.UNSTRUCTURED);
        generator.setNDim(DimTypeEnum.THREE);
        generator.setDataType(DataTypeEnum.DOUBLE);
        generator.setDim1(3);
        generator.setDim2(2);
        generator.setDim3(2);
        generator.setGridScale(1);
        generator.setCellType(CellTypeEnum.TETRAHEDRON);
        ICellSet tets = generator.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        // 3 x 2 x 2 nodes form 2 x 1 x 1 = 2 hexes; six tets each gives 12 cells.
        assertEquals(12, tets.getNumCells());
        ArrayDouble x = new ArrayDouble(tets.getCellDataCollection().getDataArray(0).getValues());
        assertEquals(12, x.getNumValues());
        // the six tets of the second hex carry its x value, the full scale 1
        for (int i = 6; i < 12; i++)
            assertEquals(1.0, x.getValue(i), 1e-9);

        generator.setCellType(CellTypeEnum.POINT);
        ICellSet points = generator.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        // One point cell per node: 3 x 2 x 2 = 12.
        assertEquals(12, points.getNumCells());

        generator.setNDim(DimTypeEnum.TWO);
        generator.setCellType(CellTypeEnum.TRIANGLE_STRIP);
        ICellSet strips = generator.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.TRIANGLE_STRIP, strips.getType());
        // Unlike the tets above, the triangle strips carry no cell data at all.
        assertEquals(0, strips.getCellDataCollection().getNumDataArrays());
    }
}
