/*
 * Checks that ImageMaker, given a RasterMapRenderer, returns an HTML image map whose single AREA
 * outlines the red square in a 200 x 100 image.
 */
package com.zalnono.openviz2.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import org.junit.Test;

import com.zalnono.openviz2.layout.Viewport2D;

public class RasterMapRendererTest {

    /** Job 4: an HTML image map of the scene: the square's area, traced around its pixels (75..125 by 25..75). */
    @Test
    public void makesImageMapOfScene() {
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setImageMapRenderer(new RasterMapRenderer());
        maker.setSize(new Dimension(200, 100));
        Viewport2D scene = Scenes.redSquare();
        scene.getSceneNodeAttributes().setImageMapArea("href=\"square.html\"");
        maker.addChild(scene);

        // The href text set on the scene's attributes appears verbatim, and coords list the traced
        // outline as x,y pairs ending back beside its start.
        assertEquals("<AREA href=\"square.html\" shape=\"poly\" coords=\"125,74,125,25,75,25,75,75,125,75\">",
            maker.getImageMap());
    }
}
