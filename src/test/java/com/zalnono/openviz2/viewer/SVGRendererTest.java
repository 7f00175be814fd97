package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

public class SVGRendererTest {

    /** Job 3: the scene written as SVG through ImageMaker.getSVG: the red square becomes a filled polygon. */
    @Test
    public void writesSceneAsSvg() {
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setSVGRenderer(new SVGRenderer());
        maker.setSize(new Dimension(200, 100));
        maker.addChild(Scenes.redSquare());

        String svg = maker.getSVG();
        assertTrue(svg, svg.startsWith("<?xml"));
        assertTrue(svg, svg.contains("<svg   width=\"200\" height=\"100\""));
        assertTrue(svg, svg.contains("<polygon style=\"fill:#ff0000\" points=\"75,75 125,75 125,25 75,25\"/>"));
        assertTrue(svg, svg.trim().endsWith("</svg>"));
    }
}
