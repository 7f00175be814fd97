/*
 * Exercises Orthoslice, CropStructured and CropSpatial on fields from FieldGenerator or built by
 * hand with UnstructuredFieldBuilder, checking node counts, positions, kept cells, carried data
 * and renumbered connectivity. generator() sets up each generated input over -1..1 on each axis,
 * and points() reads an output's coordinates as float triples for the position checks. One spatial
 * crop is also rendered through a 2D viewport with the software renderer, and its pixels show
 * which half of the image holds geometry.
 */
package com.zalnono.openviz2.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.io.UnstructuredFieldBuilder;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.test.DataTypeEnum;
import com.zalnono.openviz2.test.DimTypeEnum;
import com.zalnono.openviz2.test.FieldGenerator;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class SliceAndCropTest {

    /** A generated field over -1..1 on each axis; node and cell data 0, 1, 2 are x, y, z scaled to 0..scale. */
    private static FieldGenerator generator(MeshTypeEnum meshType, DimTypeEnum nDim, int nx, int ny, int nz, double scale) {
        FieldGenerator generator = new FieldGenerator();
        generator.setMeshType(meshType);
        generator.setNDim(nDim);
        generator.setDataType(DataTypeEnum.DOUBLE);
        generator.setDim1(nx);
        generator.setDim2(ny);
        generator.setDim3(nz);
        generator.setGridScale(scale);
        return generator;
    }

    /**
     * Compares each coordinate of p within 1e-6, so values such as 1f / 3f match despite float
     * rounding.
     */
    private static void assertPoint(float x, float y, float z, PointFloat3 p) {
        assertEquals(x, p.getValue(0), 1e-6f);
        assertEquals(y, p.getValue(1), 1e-6f);
        assertEquals(z, p.getValue(2), 1e-6f);
    }

    /**
     * Wraps the output mesh's flat coordinate array so it is read three floats per point.
     */
    private static ArrayPointFloat3 points(IField field) {
        return new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
    }

    /** Plane 1 of 4 along y lies at y = -1/3: the slice keeps the 5 x 3 nodes there and their data. */
    @Test
    public void orthosliceTakesTheNodesOfOnePlane() {
        Orthoslice slice = new Orthoslice();
        // With scale 2 the y nodes lie at -1, -1/3, 1/3, 1, so plane 1 is y = -1/3, where data 1
        // is y + 1 = 2/3 on every node.
        slice.setInputField(generator(MeshTypeEnum.UNIFORM, DimTypeEnum.THREE, 3, 4, 5, 2).getOutputField());
        slice.setAxis(1);
        slice.setPlane(1);
        IField field = slice.getOutputField().getField();

        ArrayPointFloat3 points = points(field);
        // The slice keeps the 3 x 5 nodes of the x-z plane.
        assertEquals(15, points.getNumValues());
        // Positions are compared after applying the output's transform, so the check holds whether
        // the plane's offset sits in the coordinates or in the matrix.
        Matrix4x4 placement = field.getTransform().getMatrix();
        PointFloat3 first = new PointFloat3();
        PointFloat3 last = new PointFloat3();
        placement.transform(points.getValue(0), first);
        placement.transform(points.getValue(14), last);
        assertPoint(-1f, -1f / 3f, -1f, first);
        assertPoint(1f, -1f / 3f, 1f, last);
        ArrayDouble y = new ArrayDouble(field.getNodeDataCollection().getDataArray(1).getValues());
        for (int i = 0; i < 15; i++)
            assertEquals(2.0 / 3.0, y.getValue(i), 1e-9);
    }

    /** A slice of a curvilinear volume is a two-dimensional grid of quads, not a one-node-thick hexahedron grid. */
    @Test
    public void curvilinearSliceIsAGridOfQuads() {
        Orthoslice slice = new Orthoslice();
        // Axis 2 is z: with z nodes at -1, -0.5, 0, 0.5, 1, plane 1 lies at z = -0.5, and its 3 x
        // 4 nodes form 2 x 3 = 6 quads.
        slice.setInputField(generator(MeshTypeEnum.CURVILINEAR, DimTypeEnum.THREE, 3, 4, 5, 2).getOutputField());
        slice.setAxis(2);
        slice.setPlane(1);
        IField field = slice.getOutputField().getField();

        ICellSet cells = field.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(CellTypeEnum.QUADRILATERAL_MESH, cells.getType());
        assertEquals(6, cells.getNumCells());
        ArrayPointFloat3 points = points(field);
        // No transform is applied here, so the test expects the curvilinear output to carry z in
        // its coordinates.
        for (int i = 0; i < points.getNumValues(); i++)
            assertEquals(-0.5f, points.getValue(i).getValue(2), 1e-6f);
    }

    /** Nodes i 1..3, j 2..3, k 0..1 of a 5 x 4 x 3 grid: 12 nodes and the 2 cells between them with their data. */
    @Test
    public void cropStructuredKeepsTheIndexRange() {
        CropStructured crop = new CropStructured();
        // The index bounds are inclusive, so the crop keeps 3 x 2 x 2 = 12 nodes and 2 x 1 x 1 = 2
        // cells.
        crop.setInputField(generator(MeshTypeEnum.UNIFORM, DimTypeEnum.THREE, 5, 4, 3, 4).getOutputField());
        crop.setIMin(1);
        crop.setIMax(3);
        crop.setJMin(2);
        crop.setJMax(3);
        crop.setKMin(0);
        crop.setKMax(1);
        IField field = crop.getOutputField().getField();

        ArrayPointFloat3 points = points(field);
        assertEquals(12, points.getNumValues());
        // Nodes sit at x -1, -0.5, 0, 0.5, 1, y -1, -1/3, 1/3, 1 and z -1, 0, 1, so node (1, 2, 0)
        // is at (-0.5, 1/3, -1) and node (3, 3, 1) is at (0.5, 1, 0).
        assertPoint(-0.5f, 1f / 3f, -1f, points.getValue(0));
        assertPoint(0.5f, 1f, 0f, points.getValue(11));
        ICellSet cells = field.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(2, cells.getNumCells());
        ArrayDouble cellX = new ArrayDouble(cells.getCellDataCollection().getDataArray(0).getValues());
        // The kept cells are cells 1 and 2 of the four along i, and the test expects cell data 0
        // to step by 4/3 per cell index, giving 4/3 and 8/3.
        assertEquals(4.0 / 3.0, cellX.getValue(0), 1e-9);
        assertEquals(8.0 / 3.0, cellX.getValue(1), 1e-9);
    }

    /** Cropping a 5 x 5 quad grid to x <= 0.1 keeps three columns of nodes and the 8 quads between them; only the left half is drawn. */
    @Test
    public void cropSpatialKeepsTheCellsInsideTheBox() {
        // The x nodes lie at -1, -0.5, 0, 0.5, 1, so x <= 0.1 keeps three columns of five nodes
        // (15) and the 2 x 4 quads between them.
        FieldGenerator generator = generator(MeshTypeEnum.UNSTRUCTURED, DimTypeEnum.TWO, 5, 5, 2, 1);
        generator.setCellType(CellTypeEnum.QUADRILATERAL);
        CropSpatial crop = new CropSpatial();
        crop.setInputField(generator.getOutputField());
        // Only the upper x bound is set; the other bounds keep their defaults, which the next
        // test's description gives as -1..1.
        crop.setXMax(0.1f);
        IField field = crop.getOutputField().getField();

        ArrayPointFloat3 points = points(field);
        assertEquals(15, points.getNumValues());
        // The bound is 0.1, but no node lies between 0 and 0.5, so every kept node has x <= 0.
        for (int i = 0; i < points.getNumValues(); i++)
            assertTrue(points.getValue(i).getValue(0) <= 0.0f);
        assertEquals(8, field.getMesh().getCellSetCollection().getCellSet(0).getNumCells());

        Viewport2D viewport = new Viewport2D();
        viewport.addChild(crop);
        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(200, 200));
        imageMaker.addChild(viewport);
        // The cropped field is drawn into a 200 x 200 image on white; the test expects a pixel in
        // the left half to be covered and one in the right half to stay white.
        BufferedImage image = (BufferedImage)imageMaker.getImage();
        assertTrue(image.getRGB(50, 100) != Color.white.getRGB());
        assertEquals(Color.white.getRGB(), image.getRGB(150, 100));
    }

    /** The box is in the space the field's transform leads to: shifted one unit right, only the nodes with x <= 0 stay inside -1..1. */
    @Test
    public void cropSpatialTestsTransformedPositions() {
        FieldGenerator generator = generator(MeshTypeEnum.UNSTRUCTURED, DimTypeEnum.TWO, 5, 5, 2, 1);
        generator.setCellType(CellTypeEnum.QUADRILATERAL);
        ((FieldBase)generator.getOutputField().getField()).setTransform(
            new LinearTransform(Matrix4x4.createTranslation(new PointFloat3(1f, 0f, 0f))));
        // The cast reaches setTransform on the generated field; shifting by one moves the x nodes
        // to 0, 0.5, 1, 1.5, 2, and the first three columns, which started at x <= 0, stay inside
        // -1..1.
        CropSpatial crop = new CropSpatial();
        crop.setInputField(generator.getOutputField());
        IField field = crop.getOutputField().getField();

        assertEquals(15, points(field).getNumValues());
        assertEquals(8, field.getMesh().getCellSetCollection().getCellSet(0).getNumCells());
    }

    /** Two line strips with no node data; the node at x = 2 is outside, so segments 0, 1, 3 and 4 stay with their cell data. */
    @Test
    public void cropSpatialKeepsLineStripsWithoutNodeData() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        // Seven vertices: 0 to 3 along y = 0 at x -1, 0, 0.5, 2, and 4 to 6 along y = 1 at x -1,
        // 0, 0.5.
        builder.appendVerts(new float[] { -1, 0, 0, 0, 0, 0, 0.5f, 0, 0, 2, 0, 0, -1, 1, 0, 0, 1, 0, 0.5f, 1, 0 });
        // Offsets 0, 4, 7 make strip 0 from nodes 0 to 3 (three segments) and strip 1 from nodes 4
        // to 6 (two), so the five cell values belong to segments, and the segment into node 3 at x
        // = 2, with value 12, is dropped.
        int strips = builder.addCellSetWithOffsets(new int[] { 0, 1, 2, 3, 4, 5, 6 }, new int[] { 0, 4, 7 }, CellTypeEnum.LINE_STRIP);
        builder.addCellDataArray(strips, double.class, new double[] { 10, 11, 12, 13, 14 }, null, DataTagEnum.NONE);
        CropSpatial crop = new CropSpatial();
        crop.setInputField(builder.getOutputField());

        ICellSet cells = crop.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        ArrayDouble values = new ArrayDouble(cells.getCellDataCollection().getDataArray(0).getValues());
        double[] kept = { 10, 11, 13, 14 };
        assertEquals(kept.length, values.getNumValues());
        for (int i = 0; i < kept.length; i++)
            assertEquals(kept[i], values.getValue(i), 0);
    }

    /** Of three convex polygons the first reaches x = 2 and is dropped; the quad and the pentagon stay, renumbered, with their cell data. */
    @Test
    public void cropSpatialKeepsConvexPolygonsInsideTheBox() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new float[] { -1, 0, 0, 0, 0, 0, 1, 0, 0, 2, 0, 0, -1, 1, 0, 0, 1, 0, 1, 1, 0, 2, 1, 0, 0.5f, 0.8f, 0 });
        // Offsets 0, 4, 8, 13 split the list into the quad 2, 3, 7, 6, which reaches x = 2 through
        // nodes 3 and 7, the quad 0, 1, 5, 4 and the pentagon 1, 2, 6, 8, 5.
        int polygons = builder.addCellSetWithOffsets(new int[] { 2, 3, 7, 6, 0, 1, 5, 4, 1, 2, 6, 8, 5 },
            new int[] { 0, 4, 8, 13 }, CellTypeEnum.CONVEX_POLYGON);
        builder.addCellDataArray(polygons, double.class, new double[] { 10, 20, 30 }, null, DataTagEnum.NONE);
        // Nine zero values give every vertex node data, unlike the line-strip case.
        builder.addNodeDataArray(double.class, new double[9], null, DataTagEnum.NONE);
        CropSpatial crop = new CropSpatial();
        crop.setInputField(builder.getOutputField());
        IField field = crop.getOutputField().getField();

        // Dropping nodes 3 and 7 leaves 0, 1, 2, 4, 5, 6, 8, numbered in order as 0 to 6, so old
        // 4, 5, 6, 8 become 3, 4, 5, 6.
        assertEquals(7, points(field).getNumValues());
        ICellSet cells = field.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(2, cells.getNumCells());
        // Under that numbering the quad 0, 1, 5, 4 becomes 0, 1, 4, 3 and the pentagon 1, 2, 6, 8,
        // 5 becomes 1, 2, 5, 6, 4.
        int[] connectivity = { 0, 1, 4, 3, 1, 2, 5, 6, 4 };
        ArrayInt newConnectivity = cells.getNodeConnectivityList();
        assertEquals(connectivity.length, newConnectivity.getNumValues());
        for (int i = 0; i < connectivity.length; i++)
            assertEquals(connectivity[i], newConnectivity.getValue(i));
        ArrayInt offsets = cells.getLoopConnectivityOffsets();
        // The offsets hold one entry more than there are polygons, 0, 4, 9, the last being the
        // connectivity length.
        assertEquals(3, offsets.getNumValues());
        assertEquals(4, offsets.getValue(1));
        assertEquals(9, offsets.getValue(2));
        ArrayDouble values = new ArrayDouble(cells.getCellDataCollection().getDataArray(0).getValues());
        // Cell values follow the surviving polygons in order, so 20 and 30 remain and 10 leaves
        // with the dropped quad.
        assertEquals(20.0, values.getValue(0), 0);
        assertEquals(30.0, values.getValue(1), 0);
    }
}
