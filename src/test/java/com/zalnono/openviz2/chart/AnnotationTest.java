package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.ChartImages.isDrawn;
import static com.zalnono.openviz2.chart.ChartImages.where;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.layout.BorderContainer;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;

public class AnnotationTest {

    /**
     * A title label in the north 50 pixels of a 200 x 250 view, over a viewport with the texts "A" at (-0.5, -0.5) and
     * "B" at (0.5, 0.5) on backgrounds: they land near (50, 200) and (150, 100).
     */
    @Test
    public void labelAndAnnotationTextsAreDrawnWhereGiven() {
        Label title = new Label();
        title.setText("Title");
        Annotation annotation = new Annotation();
        annotation.newText("A", -0.5, -0.5, 0);
        annotation.newText("B", 0.5, 0.5, 0);
        annotation.setShowBackground(true);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(annotation);
        BorderContainer border = new BorderContainer();
        border.setNorth(title);
        // 20 percent of 250 is a 50 pixel title band. The viewport gets the 200 x 200 below it, so
        // (x, y) lands at (100 + 100 x, 150 - 100 y).
        border.setNorthPercent(20);
        border.setCenter(viewport);
        BufferedImage image = ChartImages.draw(border, 200, 250);

        // The title is centred: there is black in the middle of the north band and none in its
        // left 60 pixels.
        assertNotNull(where(image, Color.black, 60, 0, 140, 50));
        assertNull(where(image, Color.black, 0, 0, 60, 50));
        assertTrue(hasBackground(image, 50, 200));
        assertTrue(hasBackground(image, 150, 100));
        // The other two corners have no background, so each background stays near its own text.
        assertFalse(hasBackground(image, 150, 200));
        assertFalse(hasBackground(image, 50, 100));
    }

    /**
     * Annotations taken from the cell data of a 3 x 2 grid: one text per quadrilateral cell, at the cell's centre.
     * The grid spans -0.5..2.5 by -1..2 on 300 pixels, so the centres (0.5, 0.5) and (1.5, 0.5) are at (100, 150) and
     * (200, 150).
     */
    @Test
    public void cellTextsSitAtTheCellCentres() {
        // 3 x 2 nodes make 2 x 1 cells, one for each of the two strings "L" and "R".
        UniformField field = new UniformField(new Dimensions(3, 2));
        field.getCellSet().addCellData(new DataArray(new ArrayString(new String[] { "L", "R" })));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);
        Annotation annotation = new Annotation();
        annotation.setInputField(source);
        annotation.setDataCollection(DataCollectionEnum.CELL_DATA);
        FieldAxisMap map = new FieldAxisMap();
        map.setInputField(source);
        // Both ranges span 3 units on 300 pixels, 100 pixels per unit. The centre x 0.5 is at 100
        // and 1.5 at 200; y 0.5 is at 300 - (0.5 + 1) * 100 = 150.
        map.setMinX(-0.5);
        map.setMaxX(2.5);
        map.setMinY(-1.0);
        map.setMaxY(2.0);
        BufferedImage image = ChartImages.draw(ChartImages.view(annotation, map.getOutputXAxisMap(), map.getOutputYAxisMap()), 300, 300);

        assertNotNull(where(image, Color.black, 90, 130, 120, 160));
        assertNotNull(where(image, Color.black, 190, 130, 220, 160));
        // Nothing is drawn between the two centres, so the texts are drawn apart, not as one
        // string.
        assertFalse(isDrawn(image, 150, 150));
        assertNull(where(image, Color.black, 0, 0, 300, 120));
    }

    /** A text with a close tag that nothing opened ("A</b>") is still drawn, near the centre of a 200 x 200 view. */
    @Test
    public void textWithAStrayCloseTagIsDrawn() {
        Annotation annotation = new Annotation();
        annotation.newText("A</b>", 0, 0, 0);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(annotation);
        BufferedImage image = ChartImages.draw(viewport, 200, 200);

        assertNotNull(where(image, Color.black, 70, 70, 130, 130));
    }

    /** Whether a text background (neither white nor black) lies within 20 pixels of (x, y). */
    private static boolean hasBackground(BufferedImage image, int x, int y) {
        // Callers keep (x, y) at least 20 pixels from every edge, since getRGB may throw outside
        // the image.
        for (int j = y - 20; j <= y + 20; j++)
            for (int i = x - 20; i <= x + 20; i++) {
                // The mask drops alpha, so 0 is black and 0xffffff is white.
                int rgb = image.getRGB(i, j) & 0xffffff;
                if (rgb != 0xffffff && rgb != 0)
                    return true;
            }
        return false;
    }
}
