package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Color;

/**
 Subclass of Color, used to indicate that highlighting
 should be applied to the surface attached to this color.
 */
public class HighlightColor extends Color
{
    /**
     * Color(int) treats the value as opaque, so any alpha in c is dropped. The subclass type
     * itself is the highlight marker.
     */
    public HighlightColor(Color c)
    {
        super(c.getRGB());
    }
}
