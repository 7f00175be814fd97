/*
 * Builds fields from tables, rectilinear grids, unstructured vertex lists and a host tree, then
 * reads them back through FieldInfo and TreeInfo. The table mapper and the builders each expose an
 * output field source. The info objects are pointed at it with setInputField and answer from its
 * current content, so the table test reads again after each setData without reconnecting. Later
 * tests check LinearTransform forward and inverse point mapping and TransformStack push and pop.
 * Node supplies the ITreeNode and ITreeEdge objects that TreeBuilder walks and writes its layout
 * positions into.
 */
package com.zalnono.openviz2.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TransformStack;

public class BuildFieldsTest {

    /** Job 30: tables and arrays become fields; FieldInfo reads them back. */
    @Test
    public void buildsFieldsFromTablesAndArrays() {
        FieldInfo info = new FieldInfo();

        // two columns of three rows: one node data array per column
        TableMapper table = new TableMapper();
        // Without a mapping mode, each column becomes its own node data array over a uniform mesh
        // of three nodes.
        table.setData(new Object[] { new int[] { 1, 2, 3 }, new double[] { 0.5, 1.5, 2.5 } });
        info.setInputField(table.getOutputField());
        assertEquals(MeshTypeEnum.UNIFORM, info.getMeshType());
        assertEquals(2, info.getNumberNodeData());
        assertEquals(int.class, info.getNodeDataClass(0));
        assertArrayEquals(new double[] { 0.5, 2.5 }, info.getNodeDataExtentsAsNumber(1), 1e-9);
        // The subarray arguments are array, first entry and count, so this reads entries 1 and 2
        // of column 0.
        assertArrayEquals(new double[] { 2, 3 }, info.getNodeDataSubarrayAsNumber(0, 1, 2), 1e-9);

        // the same table as one 2 x 3 mesh
        table.setData(new Object[] { new int[] { 1, 2, 3 }, new double[] { 0.5, 1.5, 2.5 } }, MappingModeEnum.TABLE);
        // In TABLE mode both columns form one array over a 2 x 3 mesh; info is still connected to
        // the table's output, so it sees the new data.
        assertArrayEquals(new int[] { 2, 3 }, info.getMeshDimensions());
        // As one array, the int and double columns share the double class.
        assertEquals(double.class, info.getNodeDataClass(0));

        // a one-column mesh where -1 stands for a missing value
        table.setData(new Object[] { new int[] { 1, -1, 3 } }, MappingModeEnum.TABLE, new Object[] { -1 });
        // The third setData argument lists the values that count as missing, and entry 1 holds -1.
        assertTrue(info.getNodeDataEntryIsNull(0, 1));

        // a 3 x 2 rectilinear grid with node and cell data
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        // Three x and two y coordinates give a 3 x 2 node mesh with 2 x 1 = 2 cells, matching the
        // two cell values.
        grid.setRectilinearMesh(new float[] { 0, 1, 3 }, new float[] { 0, 2 });
        grid.addNodeDataArray(double.class, new double[] { 1, 2, 3, 4, 5, 6 }, null, DataTagEnum.NONE);
        grid.addCellDataArray(int.class, new int[] { 7, 8 }, null, DataTagEnum.NONE);
        info.setInputField(grid.getOutputField());
        assertEquals(MeshTypeEnum.RECTILINEAR, info.getMeshType());
        assertArrayEquals(new int[] { 3, 2 }, info.getMeshDimensions());
        // Nodes are numbered with x fastest, so node 5 is x index 2 and y index 1, which is (3, 2,
        // 0).
        assertEquals(new PointFloat3(3, 2, 0), info.getCoordinatesSubarray(5, 1)[0]);
        // Cell data is addressed by cell set 0 and array 0, then by first entry and count.
        assertArrayEquals(new double[] { 7, 8 }, info.getCellDataSubarrayAsNumber(0, 0, 0, 2), 1e-9);

        // two triangles over four vertices
        UnstructuredFieldBuilder mesh = new UnstructuredFieldBuilder();
        // Flat x, y, z triples place four vertices at the corners of the unit square.
        mesh.appendVerts(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 });
        // Six indices make two triangles; the returned cell set index addresses the cell data
        // added next.
        int triangles = mesh.addCellSetWithIndices(new int[] { 0, 1, 2, 0, 2, 3 }, CellTypeEnum.TRIANGLE);
        mesh.addCellDataArray(triangles, float.class, new float[] { 10, 20 }, null, DataTagEnum.NONE);
        mesh.addNodeDataArray(String.class, new String[] { "a", "b", "c", "d" }, null, DataTagEnum.NONE);
        info.setInputField(mesh.getOutputField());
        assertEquals(MeshTypeEnum.UNSTRUCTURED, info.getMeshType());
        assertEquals(4, info.getNumCoordinates());
        assertEquals(CellTypeEnum.TRIANGLE, info.getCellSetType(0));
        assertEquals(2, info.getNumCellsInSet(0));
        assertArrayEquals(new double[] { 10, 20 }, info.getCellDataExtentsAsNumber(0, 0), 1e-9);
        assertArrayEquals(new String[] { "c", "d" }, info.getNodeDataSubarrayAsString(0, 2, 2));

        // a host tree root -> (a, b), b -> c, numbered breadth first; TreeInfo answers on its field
        Node root = new Node("root"), a = new Node("a"), b = new Node("b"), c = new Node("c");
        // add returns the receiver, so both a and b become children of root.
        root.add(a).add(b);
        b.add(c);
        TreeBuilder tree = new TreeBuilder();
        // The labels become a string node data array, read back below in breadth-first order.
        tree.setAddLabelsAsNodeData(true);
        tree.setRootNode(root);
        TreeInfo treeInfo = new TreeInfo();
        treeInfo.setInputField(tree.getOutputField());
        // Breadth-first numbering gives root 0, a 1, b 2 and c 3 on three levels, so a and c are
        // the leaves and c's parent is node 2.
        assertEquals(3, treeInfo.getNumLevels());
        assertArrayEquals(new int[] { 1, 3 }, treeInfo.getLeafNodes());
        assertEquals(2, treeInfo.getParentNode(3));
        assertArrayEquals(new int[] { 1, 2 }, treeInfo.getChildNodes(0));
        info.setInputField(tree.getOutputField());
        assertEquals(MeshTypeEnum.TREE, info.getMeshType());
        assertArrayEquals(new String[] { "root", "a", "b", "c" }, info.getNodeDataSubarrayAsString(0, 0, 4));
        // the computed layout is handed back to the nodes: the root above its children
        assertTrue(root.getPosition().getValue(1) > c.getPosition().getValue(1));
        // TreeBuilder writes its layout into the host nodes through setPosition, and node 0's
        // coordinate is the root's position.
        assertEquals(root.getPosition(), info.getCoordinatesSubarray(0, 1)[0]);
    }

    /** A field's transform writes the moved points into the second array and is left unchanged. */
    @Test
    public void fieldTransformWritesPointsIntoSecondArray() {
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        grid.setRectilinearMesh(new float[] { 0, 1 }, new float[] { 0, 1 });
        // The diagonal holds the scales 2, 3 and 4, so (1, 2, 3) becomes (2, 6, 12).
        grid.setTransform(new double[] { 2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 4, 0, 0, 0, 0, 1 });
        ITransform transform = grid.getOutputField().getField().getTransform();
        PointFloat3[] points = { new PointFloat3(1, 1, 1), new PointFloat3(1, 2, 3) };
        PointFloat3[] out = { new PointFloat3(), new PointFloat3() };
        PointFloat3[] back = { new PointFloat3(), new PointFloat3() };
        transform.transformPoints(new DataArray(points), new DataArray(out));
        assertArrayEquals(new PointFloat3[] { new PointFloat3(2, 3, 4), new PointFloat3(2, 6, 12) }, out);
        // The inverse maps the moved points back onto the originals.
        transform.inverseTransformPoints(new DataArray(out), new DataArray(back));
        assertArrayEquals(points, back);
        // Running the forward transform again after the inverse shows the inverse left the
        // transform as it was.
        transform.transformPoints(new DataArray(points), new DataArray(back));
        assertArrayEquals(out, back);
        // an identity transform copies the points into the second array
        new LinearTransform().transformPoints(new DataArray(points), new DataArray(back));
        // A default LinearTransform is the identity, so the second array ends up equal to the
        // originals.
        assertArrayEquals(points, back);
    }

    /** A transform stack answers with the matrix on its top after each push and pop, however deep it grows. */
    @Test
    public void transformStackAnswersWithItsTopMatrix() {
        TransformStack stack = new TransformStack();
        Matrix4x4 scale = Matrix4x4.createScale(2);
        stack.push(scale);
        // assertSame checks that the stack hands back the pushed matrix object itself.
        assertSame(scale, stack.getMatrix());
        stack.push(new Matrix4x4());
        assertTrue(stack.getMatrix().isIdentity());
        stack.pop();
        assertSame(scale, stack.getMatrix());
        Matrix4x4 top = null;
        // Forty more entries deepen the stack; once all are popped, the first scale of 2 is on top
        // again.
        for (int i = 0; i < 40; i++)
            stack.push(top = Matrix4x4.createScale(3));
        assertSame(top, stack.getMatrix());
        for (int i = 0; i < 40; i++)
            stack.pop();
        assertEquals(2, stack.getMatrix().getValue(0, 0), 0);
    }

    /** A host application's tree node; its child edges are ITreeEdge objects. */
    static class Node implements ITreeNode {
        /**
         * The label also serves as this node's key and as the key of each end of its edges.
         */
        String label;
        PointFloat3 position;
        ITreeEdge parent;
        java.util.List<ITreeEdge> children = new java.util.ArrayList<ITreeEdge>();
        Node(String label) { this.label = label; }
        /**
         * Each child gets one parent edge, stored both as the child's parent and in this node's
         * children list, so the tree can be walked in either direction.
         */
        Node add(final Node child) {
            final Node parentNode = this;
            // The edge's key and data are null and its setters ignore their input; it only links
            // the two nodes and gives their labels as keys.
            child.parent = new ITreeEdge() {
                public Object getEdgeKey() { return null; }
                public Object getParentNodeKey() { return parentNode.label; }
                public void setParentNodeKey(Object key) { }
                public Object getChildNodeKey() { return child.label; }
                public void setChildNodeKey(Object key) { }
                public Object getData() { return null; }
                public void setData(Object data) { }
                public ITreeNode getParentNode() { return parentNode; }
                public ITreeNode getChildNode() { return child; }
            };
            children.add(child.parent);
            return this;
        }
        public Object getNodeKey() { return label; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        /**
         * Null until setPosition is called.
         */
        public PointFloat3 getPosition() { return position; }
        public void setPosition(PointFloat3 position) { this.position = position; }
        public Object getData() { return null; }
        public void setData(Object data) { }
        /**
         * Null for the root, whose parent edge is never set.
         */
        public ITreeEdge getParentEdge() { return parent; }
        public int getNumChildren() { return children.size(); }
        public ITreeEdge getChild(int index) { return children.get(index); }
    }
}
