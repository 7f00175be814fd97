/*
 * Builds small scenes, passes them to SceneTreeControl and reads back the Swing tree it shows.
 * Each test takes the JTree from the scroll pane that is the control's first child, expands every
 * row and compares row labels.
 */
package com.zalnono.openviz2.interim;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.io.UnstructuredFieldBuilder;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class SceneTreeControlTest {

    /** Job 46: a viewport holding two red quads shows as a tree of its nodes, data, cell sets and attributes. */
    @Test
    public void showsTheSceneAsATree() {
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(6));
        // Integer division and remainder lay the six nodes out as a 3 by 2 grid: node i sits at (i
        // / 2, i % 2), so nodes 0 to 5 are (0,0), (0,1), (1,0), (1,1), (2,0), (2,1).
        for (int i = 0; i < 6; i++)
            points.setValue(i, new PointFloat3(i / 2, i % 2, 0f));
        UnstructuredField field = new UnstructuredField(points);
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 2, 3, 4, 5, 6 }));
        // The two quads are the unit squares over x 0..1 and x 1..2, four node indices each.
        QuadrilateralCellSet quads = new QuadrilateralCellSet(new ArrayInt(new int[] { 0, 2, 3, 1, 2, 4, 5, 3 }));
        quads.addArrayAsCellData(new ArrayFloat(new float[] { 7, 8 }));
        field.addCellSet(quads);
        GeometrySceneNode node = new GeometrySceneNode(field);
        node.getSurfaceAttributes().setSurfaceColor(Color.red);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);

        SceneTreeControl control = new SceneTreeControl();
        control.update(viewport);
        JTree tree = (JTree)((JScrollPane)control.getComponent(0)).getViewport().getView();

        // The tree shows the new scene at once: the root and its child.
        assertEquals(2, tree.getRowCount());
        List<String> rows = new ArrayList<String>();
        // Expanding row i inserts its children just below it and raises the row count, which the
        // loop condition rereads, so one pass opens the whole tree depth first; each row is
        // recorded as its depth, the path length, and its label.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
            rows.add(tree.getPathForRow(i).getPathCount() + " " + tree.getPathForRow(i).getLastPathComponent());
        }
        // The array added through addArrayAsNodeData shows the tag NONE, unlike the builder's
        // array in the next test.
        assertEquals(Arrays.asList("1 Viewport2D", "2 GeometrySceneNode", "3 UNSTRUCTURED", "4 Node Data",
                "5 Data Array: double NONE", "4 Cell Sets", "5 QUADRILATERAL", "6 2 Cells", "6 Cell Data",
                "7 Data Array: float NONE", "3 Attr: surfaceColor = " + Color.red), rows);
    }

    /** Job 46: a data array added without a tag is listed without one. */
    @Test
    public void listsAnUntaggedDataArray() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new float[] { 0, 0, 0, 1, 0, 0 });
        builder.addNodeDataArray(double.class, new double[] { 1, 2 }, null, null);
        builder.getOutputField().getField();
        SceneTreeControl control = new SceneTreeControl();
        control.update(builder);
        JTree tree = (JTree)((JScrollPane)control.getComponent(0)).getViewport().getView();
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
        // After full expansion row 4 is the node data array, whose label has no tag part.
        assertEquals("Data Array: double", tree.getPathForRow(4).getLastPathComponent().toString());
    }
}
