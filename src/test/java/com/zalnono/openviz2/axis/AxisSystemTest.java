/*
 * Checks that an axis system drawn over a table field puts the text column's strings on its
 * discrete axis in the field's order. The test wires a table mapper to a discrete map and a linear
 * map, connects both to a domain holding the axis system, and renders once through
 * NumericAxisTest.draw. discreteLabels then walks the drawn scene depth first, picks each geometry
 * node and gathers the label strings of discrete axes.
 */
package com.zalnono.openviz2.axis;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.io.MappingModeEnum;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.DiscreteAxisMap;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class AxisSystemTest {

    /** The labels of the discrete axes the axis system drew, read back by picking their geometry as a caller does. */
    private static void discreteLabels(AxisSystem system, IGroupSceneNode node, List<String> labels) {
        // A group without a children list adds nothing, because the loop stops when children is
        // null.
        Vector children = node.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object child = children.elementAt(i);
            // Groups are searched before this node's own geometry is checked, so labels come out
            // in scene order.
            if (child instanceof IGroupSceneNode)
                discreteLabels(system, (IGroupSceneNode)child, labels);
            if (!(child instanceof GeometrySceneNode))
                continue;
            GeometrySceneNode geometry = (GeometrySceneNode)child;
            IAxisComponent axis = system.getPickedAxis(geometry);
            // Tick and axle geometry is skipped, as is geometry of any axis that is not discrete.
            if (!(axis instanceof IDiscreteAxis) || ((IDiscreteAxis)axis).getPickedAxisElement(geometry) != AxisElementEnum.LABEL)
                continue;
            // getPickedString returns null past the last label, which ends the loop.
            for (int j = 0; ((IDiscreteAxis)axis).getPickedString(geometry, j) != null; j++)
                labels.add(((IDiscreteAxis)axis).getPickedString(geometry, j));
        }
    }

    /** Job 27: an axis system over a field of fruit and amounts labels its discrete axis with the fruit, in the order of the field. */
    @Test
    public void discreteAxisLabelsTheCategoriesInOrder() {
        String[] fruit = { "pear", "apple", "plum", "fig" };
        TableMapper table = new TableMapper();
        // In COLUMNS mode each array is one column: column 0 holds the fruit, column 1 the
        // amounts.
        table.setData(new Object[] { fruit, new double[] { 3, 7, 2, 5 } }, MappingModeEnum.COLUMNS);
        DiscreteAxisMap fruitMap = new DiscreteAxisMap();
        fruitMap.connectInputField(table.getOutputField());
        fruitMap.setValueArrayIndex(0);
        LinearAxisMap amountMap = new LinearAxisMap();
        amountMap.connectInputField(table.getOutputField());
        amountMap.setArrayIndex(1);

        AxisSystem system = new AxisSystem();
        Domain domain = new Domain();
        domain.connectXAxisMap(fruitMap.getOutputAxisMap());
        domain.connectYAxisMap(amountMap.getOutputAxisMap());
        domain.addAxis(system);
        // Rendering builds the axis geometry, which must exist before the labels can be picked.
        NumericAxisTest.draw(domain);

        List<String> labels = new ArrayList<String>();
        discreteLabels(system, system, labels);
        // Labels must match the field order exactly, pear first, so they must not be sorted.
        assertEquals(Arrays.asList(fruit), labels);
    }
}
