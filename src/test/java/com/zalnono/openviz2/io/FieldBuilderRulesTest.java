/*
 * Checks the rules and error paths of the field builders and the readers of their output. Each
 * test builds a field with a builder (table, structured, unstructured or tree) and attaches a
 * FieldInfo or TreeInfo reader to the builder's output field. It then asserts what the reader
 * sees, or expects a ComponentException whose code names the broken rule. In the tree test the
 * failure arrives as an event rather than being thrown, so a listener is registered before the
 * change that makes the builder fail.
 */
package com.zalnono.openviz2.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.interim.TreeFieldBuilder;
import com.zalnono.openviz2.io.BuildFieldsTest.Node;

/** Rules and error paths the field builders of job 30 rest on. */
public class FieldBuilderRulesTest {

    @Test
    public void tableColumnsMustHaveOneLength() {
        try {
            // An int column of length 2 beside a double column of length 1 breaks the one-length
            // rule, so setData throws; fail() runs only if it returns normally.
            new TableMapper().setData(new Object[] { new int[] { 1, 2 }, new double[] { 1 } });
            fail();
        } catch (ComponentException e) {
            assertEquals(TableMapper.E_INVALID_COLUMN_DATA, e.getCode());
        }
    }

    @Test
    public void structuredBuilderKeepsZAndAddsCellDataOnce() {
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        // Two x, two y and two z values make a 2 x 2 x 2 grid of 8 nodes and one cell, so the
        // single int is that cell's data.
        grid.setRectilinearMesh(new float[] { 0, 1 }, new float[] { 0, 2 }, new float[] { 5, 6 });
        grid.addCellDataArray(int.class, new int[] { 7 }, null, DataTagEnum.NONE);
        FieldInfo info = new FieldInfo();
        info.setInputField(grid.getOutputField());
        // Node 7, the last of the 8, is the far corner (1, 2, 6); getting z = 6 back shows the
        // builder keeps the z axis rather than flattening it.
        assertEquals(new PointFloat3(1, 2, 6), info.getCoordinatesSubarray(7, 1)[0]);
        // a second update (after new node data) must not add the cell data again
        grid.addNodeDataArray(int.class, new int[8], null, DataTagEnum.NONE);
        // The info reads the builder's current output field, so these counts are taken after the
        // rebuild; a second copy of the cell array would show as 2.
        assertEquals(1, info.getNumberNodeData());
        assertEquals(1, info.getNumberCellData(0));
    }

    @Test
    public void unstructuredImplicitCellsCountCells() {
        UnstructuredFieldBuilder mesh = new UnstructuredFieldBuilder();
        // 18 floats are six vertices of three coordinates each, shared by both cell sets.
        mesh.appendVerts(new float[18]);
        mesh.addCellSet(2, 0, CellTypeEnum.TRIANGLE_STRIP);
        mesh.addMeshCellSet(3, 2, CellTypeEnum.QUADRILATERAL_MESH);
        FieldInfo info = new FieldInfo();
        info.setInputField(mesh.getOutputField());
        assertEquals(2, info.getNumCellsInSet(0));
        // 3 x 2 coordinates make 2 x 1 quadrilaterals
        assertEquals(2, info.getNumCellsInSet(1));
    }

    @Test
    public void hexahedronMeshCellGoesAroundItsFaces() {
        UnstructuredFieldBuilder mesh = new UnstructuredFieldBuilder();
        mesh.appendVerts(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1 });
        // Eight corners listed with x first, then y, then z, as a 2 x 2 x 2 mesh give exactly one
        // hexahedron.
        mesh.addMeshCellSet(2, 2, 2, CellTypeEnum.HEXAHEDRON_MESH);
        ICellSet cube = mesh.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        CellSetAdapter adapter = CellSetAdapter.createCellSetAdapter(cube.getType());
        adapter.attach(cube);
        ArrayInt nodes = new ArrayInt();
        adapter.getNodeIndicesForCell(0, nodes, new ArrayInt());
        // Grid order would list the bottom face as 0, 1, 2, 3; the cell instead walks it as 0, 1,
        // 3, 2, that is (0,0,0), (1,0,0), (1,1,0), (0,1,0), and the top face likewise as 4, 5, 7,
        // 6.
        assertArrayEquals(new int[] { 0, 1, 3, 2, 4, 5, 7, 6 }, nodes.getNativeArrayInt());
    }

    @Test
    public void subarrayFromTheStartCannotGrowOverItsArray() {
        ArrayInt column = new ArrayInt(new int[] { 1, 2, 3 });
        // head covers elements 0 and 1 of the three.
        ArrayInt head = column.getSubarrayInt(0, 2);
        try {
            head.pushBack(9);
            fail();
        } catch (ComponentException e) {
            // pushBack must throw, and the parent's third element still holding 3 shows the failed
            // append changed nothing there.
            assertEquals(3, column.getValue(2));
        }
    }

    @Test
    public void treeBuilderUsesNodePositionsAndRejectsNonTrees() {
        Node root = new Node("root"), leaf = new Node("leaf");
        root.add(leaf);
        root.setPosition(new PointFloat3(0, 1, 0));
        leaf.setPosition(new PointFloat3(2, 0, 0));
        TreeBuilder tree = new TreeBuilder();
        // With auto layout off the builder takes each node's own setPosition point as its
        // coordinate.
        tree.setAutoLayout(false);
        tree.setRootNode(root);
        FieldInfo info = new FieldInfo();
        info.setInputField(tree.getOutputField());
        // Root is node 0 and leaf node 1, so coordinate 1 is the leaf's (2, 0, 0).
        assertEquals(new PointFloat3(2, 0, 0), info.getCoordinatesSubarray(1, 1)[0]);

        // a node with two parents is reported, and no field is made
        Node other = new Node("other");
        root.add(other);
        other.add(leaf);
        // The listener has to be in place before the failing rebuild, or reported.get(0) would
        // find an empty list.
        final List<ComponentException> reported = new ArrayList<ComponentException>();
        tree.addComponentExceptionListener(new ComponentExceptionListener() {
            public void exceptionOccurred(ComponentExceptionEvent event) {
                reported.add(event.getException());
            }
        });
        // Switching auto layout back on rebuilds the field, and the rebuild is where leaf's second
        // parent, other, is found.
        tree.setAutoLayout(true);
        assertNull(tree.getOutputField().getField());
        assertEquals(TreeFieldBuilder.E_INVALID_EDGE, reported.get(0).getCode());
        assertEquals(tree, reported.get(0).getComponent());
    }

    @Test
    public void treeInfoChecksIndices() {
        Node root = new Node("root");
        root.add(new Node("a"));
        TreeBuilder tree = new TreeBuilder();
        tree.setRootNode(root);
        TreeInfo info = new TreeInfo();
        info.setInputField(tree.getOutputField());
        // Level 0 holds root, node 0; level 1 holds its one child, node 1.
        assertArrayEquals(new int[] { 1 }, info.getLevelNodes(1));
        try {
            // No node sits at level 2, so the index is rejected with E_INVALID_ARGUMENT.
            info.getLevelNodes(2);
            fail();
        } catch (ComponentException e) {
            assertEquals(TreeInfo.E_INVALID_ARGUMENT, e.getCode());
        }
    }
}
