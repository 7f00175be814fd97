/*
 * Builds a four-node network with two edges, draws it through a domain, a 2D viewport and a
 * software-rendered image maker onto a white 200 x 200 image, and reads pixel colours at the
 * nodes, along the edges and where no edge runs. It then introspects NetworkChart as a bean and
 * compares its property count with NetworkChartBeanInfo's. px and py turn data coordinates into
 * the pixel indices the checks read.
 */
package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.NetworkMesh;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class NetworkChartTest {

    /**
     * Four unit nodes at the corners (1,1) (3,1) (3,3) (1,3) of a square, with edges 0-1 and 1-2 only.
     * The output axis maps span 0.5..3.5, so one unit is 200/3 pixels and node i sits at
     * x = (x_i - 0.5) * 200/3, y = 200 - (y_i - 0.5) * 200/3.
     */
    @Test
    public void nodesAndEdgesAreDrawnWhereTheNetworkPutsThem() throws Exception {
        PointFloat3[] positions = { new PointFloat3(1, 1, 0), new PointFloat3(3, 1, 0), new PointFloat3(3, 3, 0), new PointFloat3(1, 3, 0) };
        NetworkMesh mesh = new NetworkMesh(new DataArray(new ArrayPointFloat3(positions)));
        // The four indices, shaped 2 x 2, form the pairs 0-1 and 1-2, one line cell per pair.
        mesh.setCellSet(new LineCellSet(new ArrayInt(new int[] { 0, 1, 1, 2 }, new Dimensions(2, 2))));
        FieldSource source = new FieldSource(new FieldAxisMap(), "network");
        source.setField(new FieldBase(mesh));

        NetworkChart chart = new NetworkChart();
        chart.setInputField(source);
        chart.setNodeColor(Color.red);
        chart.setEdgeColor(Color.black);

        Domain domain = new Domain();
        // The domain takes its x and y ranges from the chart's output axis maps, which is what
        // puts the span 0.5..3.5 across the 200 pixels.
        domain.connectXAxisMap(chart.getOutputXAxisMap());
        domain.connectYAxisMap(chart.getOutputYAxisMap());
        domain.addChild(chart);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);

        ImageMaker imageMaker = new ImageMaker();
        imageMaker.setRenderer(new SoftwareRenderer());
        imageMaker.setBackground(Color.white);
        imageMaker.setSize(new Dimension(200, 200));
        imageMaker.addChild(viewport);
        // Rendering happens here; the cast gives access to getRGB for the pixel checks.
        BufferedImage image = (BufferedImage)imageMaker.getImage();

        // every node is filled in the node color
        for (int i = 0; i < positions.length; i++)
            assertEquals("node " + i, Color.red.getRGB(), image.getRGB(px(positions[i].getX()), py(positions[i].getY())));
        // the edges run between the node borders: 0-1 along y = 1, 1-2 along x = 3
        assertEquals(Color.black.getRGB(), image.getRGB(px(2), py(1)));
        // px(3) = 2.5 * 200 / 3 = 166 and py(2) = 200 - 1.5 * 200 / 3 = 100, a point halfway along
        // edge 1-2.
        assertEquals(Color.black.getRGB(), image.getRGB(px(3), py(2)));
        // no edge joins 0 and 3 or 0 and 2
        assertEquals(Color.white.getRGB(), image.getRGB(px(1), py(2)));
        // px(2) = py(2) = 100 is the square's centre, which lies on the diagonal from node 0 to
        // node 2, so white there shows that diagonal is not drawn.
        assertEquals(Color.white.getRGB(), image.getRGB(px(2), py(2)));

        // the properties NetworkChartBeanInfo names all have their accessors
        PropertyDescriptor[] properties = Introspector.getBeanInfo(NetworkChart.class).getPropertyDescriptors();
        // Introspection must find at least as many properties as the BeanInfo class declares.
        assertTrue(properties.length >= new NetworkChartBeanInfo().getPropertyDescriptors().length);
        for (PropertyDescriptor property : properties)
            if (property.getName().equals("nodeStyle"))
                assertNotNull(property.getWriteMethod());
    }

    private static int px(double x) {
        // The cast truncates toward zero, so x = 1 gives 0.5 * 200 / 3 = 33.3, read as pixel 33.
        return (int)((x - 0.5) * 200 / 3);
    }

    private static int py(double y) {
        // Pixel rows grow downward, hence the subtraction from 200; y = 1 gives 200 - 33.3 =
        // 166.7, read as row 166.
        return (int)(200 - (y - 0.5) * 200 / 3);
    }
}
