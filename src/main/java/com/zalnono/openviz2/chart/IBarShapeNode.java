package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.BarNodeStretchStyleEnum;
import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * Package-private contract for nodes that draw bars from repeated shapes.
 */
interface IBarShapeNode {

    /**
     * Sets the repetition size of the shape.
     */
    void setRepetitionSize(double repetitionSize);

    /**
     * Gets the repetition size of the shape.
     */
    double getRepetitionSize();

    /**
     * Adds a shape taken from the given field, stretched on bars according to stretchStyle.
     */
    void addShape(IFieldSource input, BarNodeStretchStyleEnum stretchStyle);
}
