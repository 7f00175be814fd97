package com.zalnono.openviz2.fw.color;

import com.zalnono.openviz2.fw.base.DataMapBase;

import java.awt.Color;

public abstract class ColorMapBase extends DataMapBase {
    /**
     * Returns the minimum color of the map.
     * 
     * @see #setMinColor(Color)
     * @see com.zalnono.openviz2.fw.base.DataMapBase#setMinValue(Number)
     */
    public Color getMinColor() {
        return _minColor;
    }

    /**
     * Sets the minimum color of the map. This is the color associated with the minimum value of the data set. When the map
     * is uninitialized (never set) the initial value is {@link java.awt.Color#black}.
     * 
     * @see #getMinColor()
     */
    public void setMinColor(Color minColor) {
        // Stored as given; null is not rejected here.
        _minColor = minColor;
    }

    /**
     * Returns the maximum color of the map.
     * 
     * @see #setMaxColor(Color)
     */
    public Color getMaxColor() {
        return _maxColor;
    }

    /**
     * Sets the maximum color of the map. This is the color associated with the maximum value of the data set. When the map
     * is uninitialized (never set) the initial value is {@link java.awt.Color#white}.
     * 
     * @see #getMaxColor()
     * @see com.zalnono.openviz2.fw.base.DataMapBase#setMaxValue(Number)
     */
    public void setMaxColor(Color maxColor) {
        _maxColor = maxColor;
    }

    /**
     * Minimum color of the map.
     */
    protected Color _minColor = Color.black;

    /**
     * Maximum color of the map.
     */
    protected Color _maxColor = Color.white;

    /**
     * Default constructor.
     */
    public ColorMapBase() {
        // Passes null to the DataMapBase constructor; the colors start from the field
        // initializers, black for the minimum and white for the maximum.
        super(null);
    }
}
