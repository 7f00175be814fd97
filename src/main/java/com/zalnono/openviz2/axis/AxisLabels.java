package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * AxisLabels methods and properties define characteristics pertaining to the labels of a
 * particular axis. Getters read from the first parent; setters apply to every parent.
 */
class AxisLabels implements IAxisLabels
{

    /**
     * Parent axes.
     */
    protected Vector _vecParents = new Vector();

    /**
     * Default constructor.
     */
    protected AxisLabels()
    {
    }

    /**
     * Constructor with parent.
     * 
     * @param parent Parent axis.
     */
    protected AxisLabels(AxisBase parent)
    {
        // This parent becomes element zero, the one every getter reads from.
        _vecParents.addElement(parent);
    }

    
    /**
     * Adds a parent.
     * 
     * @param parent The parent.
     */
    protected void setParent(AxisBase parent)
    {
        // Parents are appended without a duplicate check, so adding the same axis twice makes each
        // setter call it twice.
        _vecParents.addElement(parent);
    }

    /**
     * Remove parents.
     */
    protected void removeParents()
    {
        // After this call every getter throws, because element zero no longer exists, and setters
        // do nothing until a parent is added again.
        _vecParents.removeAllElements();
    }

    /**
     * Gets the justification of the labels along the axis.
     * 
     * @return An {@link AxisJustificationEnum} representing the justification of the
     *         labels along the axis.
     */
    public synchronized final AxisJustificationEnum getJustification()
    {
        // Only the first parent is read; if parents hold different values, the others are never
        // reported. With no parent this throws ArrayIndexOutOfBoundsException.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelJustification();
    }

    /**
     * Sets the justification of the labels along the axis.
     * 
     * @param val An {@link AxisJustificationEnum} representing the justification of the
     *            labels along the axis.
     */
    public synchronized final void setJustification(AxisJustificationEnum val)
    {
        int i;
        // Setters write to every parent in the order added, so all shared axes get the same value.
        // With no parents the loop does nothing.
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelJustification(val);
    }

    /**
     * Get the size for the labels.
     * 
     * @return The size double.
     */
    public synchronized final double getSize()
    {
        // The size comes from the first parent alone and throws if there is none.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelSize();
    }

    /**
     * Set the size for the labels.
     * 
     * @param val The size double.
     */
    public synchronized final void setSize(double val)
    {
        int i;
        // Each parent receives the same size, in insertion order.
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelSize(val);
    }

    /**
     * Get the text angle for the labels.
     * 
     * @return The text angle double.
     */
    public synchronized final double getTextAngle()
    {
        // The angle comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelTextAngle();
    }

    /**
     * Set the text angle for the labels.
     * 
     * @param val The text angle double.
     */
    public synchronized final void setTextAngle(double val)
    {
        int i;
        // The same angle is written to every parent.
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelTextAngle(val);
    }

    /**
     * Gets the desired billboard behavior for the labels when they are placed in 3D.
     * 
     * @return The {@link BillboardTextAngleRangeEnum} value
     */
    public synchronized final BillboardTextAngleRangeEnum getRestrictBillboardTextAngle()
    {
        // The billboard setting comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getRestrictLabelBillboardTextAngle();
    }

    /**
     * Sets the desired billboard behavior for the labels when they are placed in 3D.
     * 
     * @param val The {@link BillboardTextAngleRangeEnum} value
     */
    public synchronized final void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setRestrictLabelBillboardTextAngle(val);
    }

    /**
     * Gets the type of horizontal text alignment used to position axis labels.
     * 
     * @return The type of horizontal text alignment used to position axis labels.
     */
    public synchronized final TextHorizontalAlignmentEnum getTextHorizontalAlignment()
    {
        // The alignment comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelTextHorizontalAlignment();
    }

    /**
     * Sets the type of horizontal text alignment used to position axis labels.
     * 
     * @param val The type of horizontal text alignment used to position axis labels.
     */
    public synchronized final void setTextHorizontalAlignment(TextHorizontalAlignmentEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelTextHorizontalAlignment(val);
    }

    /**
     * Gets the type of vertical text alignment used to position axis labels.
     * 
     * @return The type of vertical text alignment used to position axis labels.
     */
    public synchronized final TextVerticalAlignmentEnum getTextVerticalAlignment()
    {
        // The vertical alignment comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelTextVerticalAlignment();
    }

    /**
     * Sets the type of vertical text alignment used to position axis labels.
     * 
     * @param val The type of vertical text alignment used to position axis labels.
     */
    public synchronized final void setTextVerticalAlignment(TextVerticalAlignmentEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelTextVerticalAlignment(val);
    }

    /**
     * Gets the type of text justification used to position multi-line axis labels.
     * 
     * @return The TextJustification object.
     */
    public synchronized final TextJustificationEnum getTextJustification()
    {
        // The justification comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelTextJustification();
    }

    /**
     * Sets the type of text justification used to position multi-line axis labels.
     * 
     * @param val The TextJustification object.
     */
    public synchronized final void setTextJustification(TextJustificationEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelTextJustification(val);
    }

    /**
     * Gets the color for the labels.
     * 
     * @return The color of the labels.
     */
    public synchronized final Color getTextColor()
    {
        // The color object the first parent returns is passed back as it is.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelTextColor();
    }

    /**
     * Sets the color for the labels.
     * 
     * @param val The color of the labels.
     */
    public synchronized final void setTextColor(Color val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelTextColor(val);
    }

    /**
     * Gets an enumeration describing the color style to use for the labels.
     * 
     * @return An object of type AxisColorStyleEnum.
     */
    public synchronized final AxisColorStyleEnum getColorStyle()
    {
        // The color style comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelColorStyle();
    }

    /**
     * Sets an enumeration describing the color style to use for the labels.
     * 
     * @param val An object of type AxisColorStyleEnum.
     */
    public synchronized final void setColorStyle(AxisColorStyleEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelColorStyle(val);
    }

    /**
     * Returns the clearance of the labels.
     * 
     * @return A double representing the clearance.
     */
    public synchronized final double getLabelClearance()
    {
        // This getter and getClearance both read the first parent's clearance, so they always
        // agree.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelClearance();
    }

    /**
     * Returns the clearance of the labels. Same as getLabelClearance.
     * 
     * @return A double representing the clearance.
     */
    public synchronized final double getClearance()
    {
        return ((AxisBase) _vecParents.elementAt(0)).getLabelClearance();
    }

    /**
     * Sets the clearance of the labels.
     * 
     * @param val A double representing the clearance.
     */
    public synchronized final void setClearance(double val)
    {
        int i;
        // The clearance is written to every parent, and both getters then report the value held by
        // element zero.
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelClearance(val);
    }

    /**
     * Gets the family of the font to be used for the labels.
     * 
     * @return The family of the font.
     */
    public synchronized final String getFontFamily()
    {
        // The font family comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelFontFamily();
    }

    /**
     * Sets the family of the font to be used for the labels.
     * 
     * @param val The family of the font.
     */
    public synchronized final void setFontFamily(String val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelFontFamily(val);
    }

    /**
     * Gets the style of the font to be used for the labels.
     * 
     * @return The style of the font.
     */
    public synchronized final FontStyleEnum getFontStyle()
    {
        // The font style comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelFontStyle();
    }

    /**
     * Sets the style of the font to be used for the labels.
     * 
     * @param val The style of the font.
     */
    public synchronized final void setFontStyle(FontStyleEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelFontStyle(val);
    }

    /**
     * Gets the weight of the font to be used for the labels.
     * 
     * @return The weight of the font.
     */
    public synchronized final FontWeightEnum getFontWeight()
    {
        // The font weight comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelFontWeight();
    }

    /**
     * Sets the weight of the font to be used for the labels.
     * 
     * @param val The weight of the font.
     */
    public synchronized final void setFontWeight(FontWeightEnum val)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelFontWeight(val);
    }

    /**
     * Gets a value indicating whether labels should be drawn.
     * 
     * @return An {@link AxisElementStatusEnum} value indicating whether labels should be
     *         drawn.
     */
    public synchronized final AxisElementStatusEnum getElement()
    {
        // Whether labels are drawn is read from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelElement();
    }

    /**
     * Sets whether labels should be drawn.
     * 
     * @param newElement An {@link AxisElementStatusEnum} value indicating whether labels
     *            should be drawn.
     */
    public synchronized void setElement(AxisElementStatusEnum newElement)
    {
        // Unlike most setters here this one is not final, so a subclass can change how the value
        // is spread across parents.
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelElement(newElement);
    }

    /**
     * Gets the range for which labels should be drawn.
     * 
     * @return An {@link AxisElementEndsEnum} value indicating the range for which labels
     *         should be drawn.
     */
    public synchronized final AxisElementEndsEnum getEnds()
    {
        // The ends setting comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelEnds();
    }

    /**
     * Sets the range for which labels should be drawn.
     * 
     * @param newEnds An {@link AxisElementEndsEnum} value indicating the range for which
     *            labels should be drawn.
     */
    public synchronized final void setEnds(AxisElementEndsEnum newEnds)
    {
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelEnds(newEnds);
    }

    /**
     * Gets an {@link AxisElementStatusEnum} value indicating how behind and obscured
     * labels are handled.
     * 
     * @return The {@link AxisElementStatusEnum} value.
     */
    public synchronized final AxisElementStatusEnum getBehindAndObscured()
    {
        // This reads the first parent's behind-and-obscured label setting.
        return ((AxisBase) _vecParents.elementAt(0)).getBehindAndObscuredLabels();
    }

    /**
     * Sets an {@link AxisElementStatusEnum} value indicating how behind and obscured
     * labels are handled.
     * 
     * @param newBehindAndObscured The {@link AxisElementStatusEnum} value.
     */
    public synchronized void setBehindAndObscured(AxisElementStatusEnum newBehindAndObscured)
    {
        // Not final, so a subclass may override how this value reaches the parents.
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setBehindAndObscuredLabels(newBehindAndObscured);
    }

    /**
     * Gets a value that indicates whether axis labels will be filtered.
     * 
     * @return A {@link LabelFilteringEnum} value.
     */
    public synchronized final LabelFilteringEnum getFiltering()
    {
        // The filtering setting comes from the first parent alone.
        return ((AxisBase) _vecParents.elementAt(0)).getLabelFiltering();
    }

    /**
     * Sets a value that indicates whether axis labels will be filtered.
     * 
     * @param newFiltering A LabelFilteringEnum value that indicates whether axis labels
     *            will be filtered.
     */
    public synchronized void setFiltering(LabelFilteringEnum newFiltering)
    {
        // Not final; each parent receives the same filtering value.
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).setLabelFiltering(newFiltering);
    }

    /**
     * Used to reset an axis labels property to its initial, default condition.
     * 
     * @param propertyToReset A {@link AxisLabelsPropertyEnum} representing the property
     *            to reset.
     */
    public synchronized void resetProperty(AxisLabelsPropertyEnum propertyToReset)
    {
        // The reset goes to every parent, so all shared axes return to their default for that
        // property together.
        int i;
        for (i = 0; i < _vecParents.size(); i++)
            ((AxisBase) _vecParents.elementAt(i)).resetProperty(propertyToReset);
    }
}
