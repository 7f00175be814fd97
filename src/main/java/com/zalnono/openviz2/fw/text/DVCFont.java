package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.ImageMaker;

import java.awt.Toolkit;

/**
 * Class used to represent the properties of a given font.
 */
public final class DVCFont {
    /**
     * Weight indicating regular font weight.
     */
    public static final int WEIGHT_NORMAL = 400;

    /**
     * Weight indicating boldface font weight.
     */
    public static final int WEIGHT_BOLD = 700;

    /**
     * Default font name.
     */
    public static final String DEFAULT_NAME = "Helvetica";

    /**
     * Default font style.
     */
    public static final FontStyleEnum DEFAULT_STYLE = FontStyleEnum.NORMAL;

    /**
     * Default font size, in points.
     */
    public static final double DEFAULT_SIZE = 18.0;

    /**
     * Default font weight value.
     */
    public static final int DEFAULT_WEIGHT = 400;

    // Font name.
    private String _name;

    // Font style.
    private FontStyleEnum _style;

    // Font size, in points.
    private double _size;

    // Font weight (boldness) value.
    private int _weight;

    // Indicate the font orientation (but not its scale).
    double _dOrientationDeg;

    // Scale factor to change points to pixels (used in pointsToPixels()); this is calculated 'lazily':
    private static double _cachedScaleFactor = -1;

    /**
     * Constructor which sets all DVCFont properties to their default values.
     */
    public DVCFont() {
        // Default weight 400 equals WEIGHT_NORMAL, so a default font is not bold.
        _name = DEFAULT_NAME;
        _style = DEFAULT_STYLE;
        _size = DEFAULT_SIZE;
        _weight = DEFAULT_WEIGHT;

        _dOrientationDeg = 0.0;
    }

    /**
     * Constructor which allows the caller to specify values for all font properties.
     * 
     * @param sName Font name.
     * @param nStyleValue Font style.
     * @param dSize Font size in points.
     * @param nWeight Font "weight" variable for this font; values greater than WEIGHT_NORMAL indicate successively
     *            heavier ("bolder") font face styles.
     * @param dOrientationDeg Counter-clockwise (2D) rotation angle to apply to this font, in degrees.
     * 
     * @exception DebugError Thrown if dSize or nWeight is <= 0.
     */
    public DVCFont(final String sName, final FontStyleEnum nStyleValue, final double dSize,
        final int nWeight, double dOrientationDeg) {
        // Only this constructor checks size and weight. The setters accept any value, including
        // zero or negative.
        Debug.assertion(dSize > 0.0);
        Debug.assertion(nWeight > 0);

        _name = sName;
        _style = nStyleValue;
        _size = dSize;
        _weight = nWeight;
        _dOrientationDeg = dOrientationDeg;
    }

    /**
     * Constructor which creates a DVCFont with property values taken from a TextProperty object.
     * 
     * @param prop The TextProperty from which to take the DVCFont properties.
     */
    public DVCFont(final TextProperty prop) {
        // Goes through the asserting constructor, so a TextProperty with non-positive size or
        // weight fails the same checks. The text rotation becomes the orientation.
        this(prop.getFontName(), prop.getFontStyle(), prop.getFontSize(), prop.getFontWeight(), prop
            .getTextRotation());
    }

    /**
     * Returns the name associated with the font.
     * 
     * @return The name associated with the font.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the font name.
     * 
     * @param sName New font name.
     */
    public void setName(String sName) {
        _name = sName;
    }

    /**
     * Returns the style information associated with the font.
     * 
     * @return The style information associated with the font.
     */
    public FontStyleEnum getStyle() {
        return _style;
    }

    /**
     * Sets the font style.
     * 
     * @param nStyleValue Style value to assign to the font.
     */
    public void setStyle(FontStyleEnum nStyleValue) {
        _style = nStyleValue;
    }

    /**
     * Returns the font size (in points), a measure of the height of the font.
     * 
     * @return size The font size.
     */
    public double getSize() {
        return _size;
    }

    /**
     * Sets the font size, in points.
     * 
     * @param dSize New font size.
     */
    public void setSize(double dSize) {
        _size = dSize;
    }

    /**
     * Returns the weight (boldness) of the font.
     * 
     * @return The weight (boldness) of the font.
     */
    public int getWeight() {
        return _weight;
    }

    /**
     * Sets the font weight.
     * 
     * @param nWeightValue Font weight to set.
     */
    public void setWeight(int nWeightValue) {
        _weight = nWeightValue;
    }

    /**
     * Returns the orientation in degrees, which is the counter-clockwise (2D) rotation angle (in degrees) applied to
     * the font.
     * 
     * @return Orientation of the font.
     */
    public double getOrientation() {
        return _dOrientationDeg;
    }

    /**
     * Sets the orientation, a counter-clockwise (2D) rotation angle (in degrees) applied to the font.
     * 
     * @param dOrientationDeg New font orientation, in degrees.
     */
    public void setOrientation(double dOrientationDeg) {
        _dOrientationDeg = dOrientationDeg;
    }

    /**
     * Returns whether the font is bold, as determined by its weight value.
     */
    public boolean isBold() {
        // Bold means weight 700 or more, so 600 counts as not bold.
        return _weight >= WEIGHT_BOLD;
    }

    /**
     * Returns the font size, as an approximate pixel measure of height (in points the font size is not pixel-based but
     * this method allows the application programmer to quasi-size fonts in pixel-like units).
     * 
     * @return The font size in approximate pixels.
     */
    public double getSizePixels() {
        return pointsToPixels(_size);
    }

    /**
     * Converts points into pixels.
     * 
     * @param points Number of points to convert.
     * @return The number of pixels corresponding to the number of points.
     */
    public static double pointsToPixels(double points) {

        // Points are not pixels, but assume user wants approximate
        // scaling between the two.
        if (_cachedScaleFactor < 0) {
            // A negative factor means not yet computed. It is computed once and shared by all
            // fonts, so a later change of screen resolution is not seen.
            int dpi; // dots (pixels) per inch
            
            try {
                // This call can fail, for example when no display is available. The fallback
                // resolution keeps the conversion usable.
                dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            } catch (Exception e) {
                // fall back to the default screen resolution
                dpi = ImageMaker.getScreenResolutionDefault();
            }
            // There are 72 points per inch. At 96 dpi the factor is 1.333, so the default 18
            // points become 24 pixels.
            _cachedScaleFactor = dpi / 72.0;
        }

        return points * _cachedScaleFactor;
    }

}
