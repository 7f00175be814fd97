package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Scene node for one contour level. Holds the per-curve settings that override chart-wide ones and
 * change flags the parent chart reads to decide what to rebuild.
 */
public class ContourCurve extends GeometrySceneNode implements IContourCurve {
    // line drawing attributes
    private AttributeColor _colLine; // default color of contour lines
    private AttributeNumber _linePattern; // line pattern index for contour lines

    // labeling attributes
    private AttributeBoolean _drawCurve; // turn curve on/off
    private AttributeBoolean _drawLabels; // turn label on/off
    private AttributeBoolean _textAutoFlip; // true if text should be auto-flipped occasionally
                                            // (default is no)
    private AttributeString _labelText; // contains label text
    private AttributeNumber _labelSpacing; // contains label spacing of current curves
    private AttributeNumber _labelSize; // label size defining the height of the letters of the label
    private AttributeNumber _textScale;

    // private attributes
    private double _level; // the level this contour line represents
    private boolean _drawCurveChanged; // true if the contour has been turned on/off (to know if we need to rebuild the
                                       // displayable)
    private boolean _drawLabelsChanged; // true if the labels have changed (to know if we need to rebuild the
                                        // displayable)
    private ArrayInt _localExtremum; // extremum indices of the labels displayed in this curve
    /**
     * Package-visible so chart code can fill it directly; getLabels returns this same Vector, not
     * a copy.
     */
    Vector _contourLabels; // vector of ContourLabel objects
    private ContourChart _parent; // reference to parent

    /**
     * Default class constructor
     */
    public ContourCurve() {
        // Only the four INHERITABLE attributes go into the node's attribute list; the per-curve
        // attributes stay private and are read through the getters below.
        super(null);

        // add attributes
        _drawCurve = new AttributeBoolean("drawCurve");
        _drawLabels = new AttributeBoolean("drawLabel");
        _labelText = new AttributeString("labelText");
        _labelSpacing = new AttributeNumber("labelSpacing");
        _labelSize = new AttributeNumber("labelSize");
        _colLine = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        _linePattern = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
        // Auto-flip defaults to false until set or inherited.
        _textAutoFlip = new AttributeBoolean("textAutoFlip", new Boolean(false), AttributeBehaviorModeEnum.INHERITABLE);
        _textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);

        AttributeList attributes = getAttributeList();
        attributes.addAttribute(_colLine);
        attributes.addAttribute(_linePattern);
        attributes.addAttribute(_textAutoFlip);
        attributes.addAttribute(_textScale);

        // initalize private variables
        _drawCurveChanged = true;
        _drawLabelsChanged = true;
        _contourLabels = new Vector();
    }

    /**
     * Return the contour level of this curve.
     * 
     * @return Level of curve
     */
    public double getLevel() {
        return _level;
    }

    /**
     * Return whether this curve is drawn.
     * 
     * @return Flag indicating whether this curve is drawn.
     * @see #setShowCurve
     */
    public Boolean getShowCurve() {
        // A null result means "not set on this curve", so the chart-wide setting applies.
        if (_drawCurve.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return null;
        }
        return _drawCurve.getValue();
    }

    /**
     * Set whether this curve should be drawn.
     * 
     * @param drawCurve Flag indicating whether this curve should be drawn.
     * @see #getShowCurve
     */
    public void setShowCurve(Boolean drawCurve) {
        // Null unsets the local value, which returns control to the chart-wide setting. Setting a
        // value equal to one the user already set returns early, skipping the flag and the redraw.
        if (drawCurve == null)
            if (_drawCurve.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _drawCurve.setSourceMode(AttributeSourceModeEnum.UNSET);
        else if (_drawCurve.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _drawCurve.equals(drawCurve))
            return;
        else
            _drawCurve.setValue(drawCurve);

        // Flag the change and ask the parent to redraw; with no parent yet only the flag is kept.
        _drawCurveChanged = true;
        if (_parent != null) {
            _parent.sendUpdateNeeded();
        }
    }

    /**
     * Return whether label for this curve is drawn.
     * 
     * @return Flag indicating whether this label for curve is drawn.
     * @see #setShowLabels
     */
    public Boolean getShowLabels() {
        if (_drawLabels.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return null;
        }
        return _drawLabels.getValue();
    }

    /**
     * Set whether label for this curve should be drawn.
     * 
     * @param drawLabels Flag indicating whether this label for curve should be drawn.
     * @see #getShowLabels
     */
    public void setShowLabels(Boolean drawLabels) {
        if (drawLabels == null)
            if (_drawLabels.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _drawLabels.setSourceMode(AttributeSourceModeEnum.UNSET);
        else if (_drawLabels.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _drawLabels.equals(drawLabels))
            return;
        else
            _drawLabels.setValue(drawLabels);

        // Labels draw from this flag; changing it never sets _drawCurveChanged.
        _drawLabelsChanged = true;
        if (_parent != null) {
            _parent.sendUpdateNeeded();
        }
    }

    /**
     * Return the text that is used to display the label for this curve.
     * 
     * @return Label text
     * @see #setLabelText
     */
    public String getLabelText() {
        if (_labelText.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return null;
        }
        // Returns a fresh String, not the stored one.
        return new String(_labelText.getValue());
    }

    /**
     * Set the text that is used to display the label for this curve.
     * 
     * @param labelText Label text
     * @see #getLabelText
     */
    public void setLabelText(String labelText) {
        if (labelText == null)
            if (_labelText.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _labelText.setSourceMode(AttributeSourceModeEnum.UNSET);
        else if (_labelText.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _labelText.equals(labelText))
            return;
        else
            _labelText.setValue(labelText);

        // Text, spacing and size changes all mark the labels, not the curve, for rebuilding.
        _drawLabelsChanged = true;
        if (_parent != null) {
            _parent.sendUpdateNeeded();
        }
    }

    /**
     * Return the spacing between successive labels for this curve.
     * 
     * @return Label spacing
     * @see #setLabelSpacing
     */
    public Double getLabelSpacing() {
        if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return null;
        }
        return new Double(_labelSpacing.getValue().doubleValue());
    }

    /**
     * Set the spacing between successive labels for this curve.
     * 
     * @param labelSpacing Label spacing
     * @see #getLabelSpacing
     */
    public void setLabelSpacing(Double labelSpacing) {
        if (labelSpacing == null)
            if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _labelSpacing.setSourceMode(AttributeSourceModeEnum.UNSET);
        else if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _labelSpacing.equals(labelSpacing))
            return;
        else
            _labelSpacing.setValue(labelSpacing);

        _drawLabelsChanged = true;
        if (_parent != null) {
            _parent.sendUpdateNeeded();
        }
    }

    /**
     * Return the size of the label.
     * 
     * @return Label size
     * @see #setLabelSize
     */
    public Double getLabelSize() {
        if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return null;
        }
        return new Double(_labelSize.getValue().doubleValue());
    }

    /**
     * Set the size of the label.
     * 
     * @param labelSize Label size
     * @see #getLabelSize
     */
    public void setLabelSize(Double labelSize) {
        if (labelSize == null)
            if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            else
                _labelSize.setSourceMode(AttributeSourceModeEnum.UNSET);
        else if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _labelSize.equals(labelSize))
            return;
        else
            _labelSize.setValue(labelSize);

        _drawLabelsChanged = true;
        if (_parent != null) {
            _parent.sendUpdateNeeded();
        }
    }

    /**
     * Restore the attribute corresponding to the property enumerator to its default value and mark a need to update the
     * graphics containing this property.
     * 
     * @param propEnum the property enumerator corresponding to the property being set
     */
    public synchronized void resetProperty(ContourCurvePropertyEnum propEnum) {
        // Only a null argument gets past the declared parameter type; that case throws here.
        if (!(propEnum instanceof ContourCurvePropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        // ALL spans SHOW_CURVE..LABEL_SIZE (ids 2..6); any other value resets only its own id.
        int initEnumID = (propEnum == ContourCurvePropertyEnum.ALL ? ContourCurvePropertyEnum.SHOW_CURVE.getValue()
                : propEnum.getValue());
        int endEnumID = (propEnum == ContourCurvePropertyEnum.ALL ? ContourCurvePropertyEnum.LABEL_SIZE.getValue()
                : propEnum.getValue());
        // Subtracting the SHOW_CURVE id maps ids 2..6 to indices 0..4 of the array below, e.g.
        // LABEL_TEXT 4 - 2 = 2, which is _labelText. The array order must match the enum ids.
        int enumOffset = ContourCurvePropertyEnum.SHOW_CURVE.getValue();
        // track if any of the properties being set were local and were reset (i.e. state changed)
        boolean somethingChanged = false;
        // The ALL id, 1, is never used as an index because ALL is remapped above; a new enum id
        // beyond 6 would index past this array.
        IAttribute attributes[] = { _drawCurve, _drawLabels, _labelText, _labelSpacing, _labelSize };

        for (int i = initEnumID; i <= endEnumID; i++) {
            // first locally reset property if changed by user
            somethingChanged = somethingChanged
                    || (attributes[i - enumOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            // Only reset attributes that are set by user
            if (attributes[i - enumOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                // SHOW_CURVE is the only property that marks the curve itself; all the others mark
                // the labels.
                if (i == ContourCurvePropertyEnum.SHOW_CURVE.getValue())
                    _drawCurveChanged = true;
                else if (i == ContourCurvePropertyEnum.SHOW_LABELS.getValue())
                    _drawLabelsChanged = true;
                else if (i == ContourCurvePropertyEnum.LABEL_TEXT.getValue())
                    _drawLabelsChanged = true;
                else if (i == ContourCurvePropertyEnum.LABEL_SPACING.getValue())
                    _drawLabelsChanged = true;
                else if (i == ContourCurvePropertyEnum.LABEL_SIZE.getValue())
                    _drawLabelsChanged = true;

                attributes[i - enumOffset].resetValue();
            }
        }
        // The parent is notified only when at least one user-set value was actually reset.
        if (somethingChanged && _parent != null) {
            _parent.sendUpdateNeeded();
        }
    }

    /**
     * Set the contour level that the curve represents.
     * 
     * @param level Contour level
     * @see #getLevel
     */
    public void setLevel(double level) {
        _level = level;
    }

    /**
     * Set the parent node of the ContourCurve
     * 
     * @param parent The chart that displays the curve
     */
    public void setParent(ContourChart parent) {
        _parent = parent;
    }

    /**
     * Reset drawCurve changed flag back to false.
     */
    public void resetCurveChangedFlag() {
        _drawCurveChanged = false;
    }

    /**
     * Reset drawLabels changed flag back to false.
     */
    public void resetLabelsChangedFlag() {
        _drawLabelsChanged = false;
    }

    /**
     * Indicates whether the curve drawing attribute of this curve has been changed. This implies that the parent node
     * displayable must be rebuilt.
     * 
     * @return True if draw curve attribute changed
     * @see #hasDrawLabelsChanged
     */
    public boolean hasDrawCurveChanged() {
        return _drawCurveChanged;
    }

    /**
     * Indicates whether the labels of this curve has been changed. This implies that the parent node displayable must be
     * rebuilt.
     * 
     * @return True if draw label attribute changed
     * @see #hasDrawCurveChanged
     */
    public boolean hasDrawLabelsChanged() {
        return _drawLabelsChanged;
    }

    /**
     * Returns true if the user as explicitly set the draw curve attribute for this curve.
     * 
     * @return True if draw curve attribute set
     * @see #isDrawLabelsSet
     */
    public boolean isDrawCurveSet() {
        return (_drawCurve.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    /**
     * Returns true if the user as explicitly set the draw labels attribute for this curve.
     * 
     * @return True if draw label attribute set
     * @see #isDrawCurveSet
     */
    public boolean isDrawLabelsSet() {
        return (_drawLabels.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    /**
     * Returns true if the user as explicitly set the label spacing attribute for this curve.
     * 
     * @return True if label spacing attribute set
     */
    public boolean isLabelSpacingSet() {
        return (_labelSpacing.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    /**
     * Returns true if the user as explicitly set the label size attribute for this curve.
     * 
     * @return True if label size attribute set
     */
    public boolean isLabelSizeSet() {
        return (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    /**
     * Returns true if the user as explicitly set the label text attribute for this curve.
     * 
     * @return True if label text attribute set
     */
    public boolean isLabelTextSet() {
        return (_labelText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    /**
     * Set text scale for curve label.
     */
    public void setTextScale(double textScale) {
        // Sets the value by the user path, unlike the line color, pattern and flip setters below,
        // which never override a user-set value.
        _textScale.setValue(new Double(textScale));
    }

    /**
     * Unset text scale for curve label.
     */
    public void unsetTextScale() {
        _textScale.setSourceMode(AttributeSourceModeEnum.UNSET);
    }

    /**
     * Set contour line color.
     */
    public void setLineColor(Color color) {
        // Computed colors are stored as CALCULATED so a value set by the user always wins and
        // survives recalculation.
        if (_colLine.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            _colLine.setValue(color, AttributeSourceModeEnum.CALCULATED);
    }

    /**
     * Reset curve color value. If this value was set by the user then it will be unchanged.
     */
    public void resetLineColor() {
        // Only a computed color is cleared; a user-set color stays as it is.
        if (_colLine.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
            _colLine.setSourceMode(AttributeSourceModeEnum.UNSET);
    }

    /**
     * Set contour line pattern. Line pattern is defined by an integer representing index to line pattern table.
     */
    public void setLinePattern(int idx) {
        if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _linePattern.setValue(new Integer(idx), AttributeSourceModeEnum.CALCULATED);
        }
    }

    /**
     * Reset curve line pattern value. If this value was set by the user then it will unchanged.
     */
    public void resetLinePattern() {
        if (_linePattern.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
            _linePattern.setSourceMode(AttributeSourceModeEnum.UNSET);
    }

    /**
     * Set attribute for auto flipping. If text is auto flipped then it's orientation is changed based on rotation.
     */
    public void setFlipMode(boolean flipMode) {
        // Like the line color, a calculated value here never overrides one set by the user.
        if (_textAutoFlip.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            _textAutoFlip.setValue(new Boolean(flipMode), AttributeSourceModeEnum.CALCULATED);
        }
    }

    /**
     * Set array containing extremum index of labels displayed in this curve
     */
    public void setLocalExtremum(ArrayInt arr) {
        // The array is stored as given, not copied.
        _localExtremum = arr;
    }

    /**
     * Get array containing extremum index of labels displayed in this curve
     */
    public ArrayInt getLocalExtremum() {
        return _localExtremum;
    }

    /**
     * Get label list
     */
    public Vector getLabels() {
        return _contourLabels;
    }

    public void clearLabels() {
        _contourLabels.removeAllElements();
    }
}
