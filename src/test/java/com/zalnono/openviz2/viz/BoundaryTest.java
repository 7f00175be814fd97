/*
 * Checks two outline filters on generated grids. Boundary on a 3 x 3 x 2 rectilinear grid must
 * give one line cell set per cube edge and one quadrilateral mesh per face, with every node on the
 * cube's surface. BoundingBox on SampleField must give 8 corners indexed by bit pattern, joined by
 * 12 axis-aligned lines.
 */
package com.zalnono.openviz2.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.test.DataTypeEnum;
import com.zalnono.openviz2.test.DimTypeEnum;
import com.zalnono.openviz2.test.FieldGenerator;
import com.zalnono.openviz2.test.SampleField;

public class BoundaryTest {

    /** The 3 x 3 x 2 grid over -1..1 has 12 edge lines of 20 segments and 6 faces of 16 quads, all on the surface of the cube. */
    @Test
    public void boundaryTracesTheEdgesAndFacesOfTheGrid() {
        FieldGenerator generator = new FieldGenerator();
        generator.setMeshType(MeshTypeEnum.RECTILINEAR);
        generator.setNDim(DimTypeEnum.THREE);
        generator.setDataType(DataTypeEnum.DOUBLE);
        generator.setDim1(3);
        generator.setDim2(3);
        generator.setDim3(2);
        Boundary boundary = new Boundary();
        boundary.setInputField(generator.getOutputField());
        boundary.setShowFaces(true);
        IField field = boundary.getOutputField().getField();

        int lines = 0, segments = 0, faces = 0, quads = 0;
        ICellSetCollection cellSets = field.getMesh().getCellSetCollection();
        for (int i = 0; i < cellSets.getNumCellSets(); i++) {
            ICellSet cells = cellSets.getCellSet(i);
            if (cells.getType() == CellTypeEnum.LINE) {
                lines++;
                segments += cells.getNumCells();
            } else if (cells.getType() == CellTypeEnum.QUADRILATERAL_MESH) {
                faces++;
                quads += cells.getNumCells();
            }
        }
        assertEquals(12, lines);
        // Nodes per axis are 3, 3 and 2, so the four x edges and four y edges have 2 segments each
        // and the four z edges have 1: 8 + 8 + 4 = 20.
        assertEquals(20, segments);
        assertEquals(6, faces);
        // The two z faces are 3 x 3 nodes with 4 quads each, and the four side faces are 3 x 2
        // nodes with 2 quads each: 8 + 8 = 16.
        assertEquals(16, quads);
        ArrayPointFloat3 points = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
        for (int i = 0; i < points.getNumValues(); i++) {
            PointFloat3 p = points.getValue(i);
            // A node counts as on the surface when at least one coordinate sits exactly at the
            // extent of plus or minus 1.
            assertTrue(Math.abs(p.getValue(0)) == 1 || Math.abs(p.getValue(1)) == 1 || Math.abs(p.getValue(2)) == 1);
        }
    }

    /** SampleField spans -10..100 on each axis: the bounding box has those 8 corners, joined by 12 lines along the axes. */
    @Test
    public void boundingBoxOutlinesTheExtents() {
        BoundingBox box = new BoundingBox();
        box.setInputField(new SampleField().getOutputField());
        IField field = box.getOutputField().getField();

        ArrayPointFloat3 corners = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
        assertEquals(8, corners.getNumValues());
        for (int i = 0; i < 8; i++)
            for (int axis = 0; axis < 3; axis++)
                assertEquals(((i >> axis) & 1) == 0 ? -10f : 100f, corners.getValue(i).getValue(axis), 0f);
        ICellSet lines = field.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.LINE, lines.getType());
        assertEquals(12, lines.getNumCells());
        ArrayInt ends = lines.getNodeConnectivityList();
        for (int i = 0; i < 12; i++)
            assertEquals(1, Integer.bitCount(ends.getValue(2 * i) ^ ends.getValue(2 * i + 1)));
    }
}
