package com.zalnono.openviz2.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.Viewport3D;

/**
 * Checks that SurfaceSeries raises the grid by its values and draws walls.
 */
public class SurfaceSeriesTest {

    /** A 3 x 2 grid with values 1..6 extruded along its normal (+z) twice as far as each value, with walls. */
    @Test
    public void surfaceIsRaisedByTheScaledValues() {
        SurfaceSeries surface = new SurfaceSeries();
        // Each node is raised to z = 2 v, so the last node, with value 6, reaches z 12.
        surface.setExtrusionScale(Double.valueOf(2));
        surface.setShowWalls(true);
        BufferedImage image = ChartImages.draw(view(surface), 200, 200);

        assertTrue(ChartImages.isDrawn(image, 100, 100));
        // The output mesh keeps the input grid's node order: x = i % 3, y = i / 3.
        ArrayPointFloat3 coords = new ArrayPointFloat3(surface.getOutputSurfaceField().getField().getMesh().getCoordinates().getValues());
        for (int i = 0; i < 6; i++) {
            assertEquals(i % 3, coords.getValue(i).getX(), 1e-6);
            assertEquals(i / 3, coords.getValue(i).getY(), 1e-6);
            assertEquals(2 * (i + 1), coords.getValue(i).getZ(), 1e-6);
        }
        // The walls are only checked to exist, not for their shape.
        assertNotNull(surface.getOutputWallsField().getField());
    }

    /**
     * A camera moved into the domain, level with the surface's highest corner (value 6 at z = 1), shows the part of
     * the surface in front of it, low in the view.
     */
    @Test
    public void cameraLevelWithTheSurfaceShowsThePartInFront() {
        Viewport3D viewport = view(new SurfaceSeries());
        // The camera is level with the top corner. The surface should show low in the view, so the
        // bottom-left is drawn and the top-right stays empty.
        viewport.getCamera().setPosition(new PointFloat3(0, 0, 1));
        BufferedImage image = ChartImages.draw(viewport, 200, 200);

        assertTrue(ChartImages.isDrawn(image, 20, 180));
        assertFalse(ChartImages.isDrawn(image, 180, 20));
    }

    /** The surface over a 3 x 2 grid with values 1..6, in a domain of the grid's and the surface's axis maps. */
    private static Viewport3D view(SurfaceSeries surface) {
        // The same 3 x 2 grid of 1..6 serves both tests.
        UniformField field = new UniformField(new Dimensions(3, 2));
        field.addArrayAsNodeData(new ArrayDouble(new double[] { 1, 2, 3, 4, 5, 6 }, new Dimensions(3, 2)));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);
        surface.setInputField(source);
        FieldAxisMap gridMap = new FieldAxisMap();
        gridMap.setInputField(source);
        Domain domain = new Domain();
        // The grid's own maps give x and y, and the surface's value map gives z. The series is a
        // child of the domain, so the domain places it.
        domain.connectXAxisMap(gridMap.getOutputXAxisMap());
        domain.connectYAxisMap(gridMap.getOutputYAxisMap());
        domain.connectZAxisMap(surface.getOutputValueAxisMap());
        domain.addChild(surface);
        // The domain is drawn only through the viewport that holds it.
        Viewport3D viewport = new Viewport3D();
        viewport.addChild(domain);
        return viewport;
    }
}
