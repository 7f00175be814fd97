package com.zalnono.openviz2.filter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.DiscreteAxisMap;

public class TreeDataTest {

    /** A node data array of a field as doubles; a negative index counts from the end. */
    private static double[] values(IFieldSource source, int index) {
        IDataArrayCollection arrays = source.getField().getNodeDataCollection();
        // -1 is the last array; the summed node data is read from there.
        int i = index < 0 ? arrays.getNumDataArrays() + index : index;
        return new ArrayDouble(arrays.getDataArray(i).getValues()).getNativeArrayDouble();
    }

    /** Job 38 (and TableRollup of job 35): a region / product tree of sales, its leaves, a cropped tree and a rollup onto it. */
    @Test
    public void salesTreeIsBuiltCroppedAndRolledUp() {
        TableMapper sales = new TableMapper();
        sales.setData(new Object[] { new String[] { "n", "s", "n", "s", "n" }, new String[] { "a", "a", "b", "b", "c" },
            new double[] { 1, 2, 3, 4, 5 } });
        DiscreteAxisMap region = new DiscreteAxisMap();
        region.setValues(new String[] { "n", "s" });
        DiscreteAxisMap product = new DiscreteAxisMap();
        product.setValues(new String[] { "a", "b", "c" });

        // root, then n and s, then the products under each; every node sums the sales below it
        ColumnDataToTree tree = new ColumnDataToTree();
        tree.setInputField(sales.getOutputField());
        tree.addTreeLevel(0, region.getOutputAxisMap(), true);
        tree.addTreeLevel(1, product.getOutputAxisMap(), true);
        tree.addNodeData(2, NodeDataSetupEnum.SUM);
        // Breadth-first order: root 15, then n = 1 + 3 + 5 = 9 and s = 2 + 4 = 6, then n's a, b, c
        // and s's a, b. The pair s,c has no sale and gets no node.
        assertArrayEquals(new double[] { 15, 9, 6, 1, 3, 5, 2, 4 }, values(tree.getOutputField(), -1), 0);
        ExtractLeaves leaves = new ExtractLeaves();
        leaves.setInputField(tree.getOutputField());
        assertArrayEquals(new double[] { 1, 3, 5, 2, 4 }, values(leaves.getOutputField(), -1), 0);

        // region n (node 1) folded up: its three leaves become one
        CropTree crop = new CropTree();
        crop.setInputField(tree.getOutputField());
        crop.setInputAxisMap(tree.getOutputAxisMap());
        // 1 is the tree node index of region n.
        crop.addInputNodeExclusion(1);
        ExtractLeaves croppedLeaves = new ExtractLeaves();
        croppedLeaves.setInputField(crop.getOutputField());
        // n's three leaves fold into one leaf of 9; s keeps its leaves 2 and 4.
        assertArrayEquals(new double[] { 9, 2, 4 }, values(croppedLeaves.getOutputField(), -1), 0);
        // Both ends are inclusive: cropped leaf 0 covers full-tree leaves 0, 1 and 2.
        assertArrayEquals(new int[] { 0, 2 }, crop.mapOutputLeafToInputLeafRange(0));

        // the per-leaf values of the full tree rolled up onto the cropped tree's leaves
        TableRollup rollup = new TableRollup();
        rollup.setInputField(leaves.getOutputField());
        rollup.setXAxisMap(crop.getOutputAxisMap());
        int sum = rollup.addNodeData(2, NodeDataSetupEnum.SUM);
        int count = rollup.addNodeData(2, NodeDataSetupEnum.COUNT);
        assertArrayEquals(new double[] { 9, 2, 4 }, values(rollup.getOutputField(), sum), 0);
        // Worked: the first cropped leaf gathers three full-tree leaves, 1 + 3 + 5 = 9.
        assertArrayEquals(new double[] { 3, 1, 1 }, values(rollup.getOutputField(), count), 0);
    }
}
