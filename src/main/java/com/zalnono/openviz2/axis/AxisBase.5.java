package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * Abstract base that holds the label, unit and title-text attributes shared by axis components.
 * Every setter follows one rule: it returns early only when the new value equals the current one
 * and the attribute is already SET_BY_USER. Otherwise it stores the value and calls
 * sendUpdateNeeded, so an equal value from any other source mode is still written and still
 * triggers an update.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {
    /**
     * Is the first unit position.
     */
    protected AttributeObject _firstUnitPosition;
    /**
     * Is the second unit position.
     */
    protected AttributeObject _secondUnitPosition;
    /**
     * Are the coordinate system units used for the first unit position.
     * enum AxisCoordinateUnitsEnum.
     */
    protected AttributeEnum _firstUnitPositionUnits;
    /**
     * Are the coordinate system units used for the second unit position.
     * enum AxisCoordinateUnitsEnum.
     */
    protected AttributeEnum _secondUnitPositionUnits;
    /**
     * Is the first text position.
     */
    protected AttributeObject _firstTextPosition;
    /**
     * Is the second text position.
     */
    protected AttributeObject _secondTextPosition;
    /**
     * Are the coordinate system units used for the first text position.
     * enum AxisCoordinateUnitsEnum.
     */
    protected AttributeEnum _firstTextPositionUnits;
    /**
     * Are the coordinate system units used for the second text position.
     * enum AxisCoordinateUnitsEnum.
     */
    protected AttributeEnum _secondTextPositionUnits;
    /**
     * Is how the axis label is justified.
     * enum AxisJustificationEnum.
     */
    protected AttributeEnum _labelJustification;
    /**
     * Is a scale factor that determines the character and padding size used for the axis label.
     */
    protected AttributeNumber _labelSize;
    /**
     * Is the angle about the normal used to rotate the axis label text.
     */
    protected AttributeNumber _labelTextAngle;
    /**
     * Is the range in which the view plane billboard angle projection is transformed
     * into the text angle. enum BillboardTextAngleRangeEnum.
     */
    protected AttributeEnum _restrictLabelBillboardTextAngle;
    /**
     * Is the label text horizontal alignment to its position on the axis.
     * enum TextHorizontalAlignmentEnum.
     */
    protected AttributeEnum _labelTextHorizontalAlignment;
    /**
     * Is the label text vertical alignment to its position on the axis.
     * enum TextVerticalAlignmentEnum.
     */
    protected AttributeEnum _labelTextVerticalAlignment;
    /**
     * Determines the justification of the label text.
     * enum TextJustificationEnum.
     */
    protected AttributeEnum _labelTextJustification;
    /**
     * Is the axis label text color.
     */
    protected AttributeColor _labelTextColor;
    /**
     * Is the label color used. enum AxisColorStyleEnum.
     */
    protected AttributeEnum _labelColorStyle;
    /**
     * Is the clearance of the labels from the axis.
     */
    protected AttributeNumber _labelClearance;
    /**
     * Is the name of the font used.
     */
    protected AttributeString _labelFontFamily;
    /**
     * Is the style of the font used.
     * enum FontStyleEnum.
     */
    protected AttributeEnum _labelFontStyle;
    /**
     * Is the weight of the font used.
     * enum FontWeightEnum.
     */
    protected AttributeEnum _labelFontWeight;
    /**
     * Is the status of the axis label element.
     * enum AxisElementStatusEnum.
     */
    protected AttributeEnum _labelElement;
    /**
     * Is which ends of the datarange get labels.
     * enum AxisElementEndsEnum.
     */
    protected AttributeEnum _labelEnds;
    /**
     * Is whether labels are drawn when they are behind or obscured.
     * enum AxisElementStatusEnum.
     */
    protected AttributeEnum _behindAndObscuredLabels;
    /**
     * Is how label text is filtered.
     * enum LabelFilteringEnum.
     */
    protected AttributeEnum _labelFiltering;
    /**
     * Is the unit text.
     */
    protected AttributeString _unitText;
    /**
     * Is how the axis unit is justified.
     * enum AxisJustificationEnum.
     */
    protected AttributeEnum _unitJustification;
    /**
     * Is a scale factor that determines the character and padding size used for the axis unit.
     */
    protected AttributeNumber _unitSize;
    /**
     * Is the angle about the normal used to rotate the axis unit text.
     */
    protected AttributeNumber _unitTextAngle;
    /**
     * Is the range in which the view plane billboard angle projection is transformed
     * into the text angle. enum BillboardTextAngleRangeEnum.
     */
    protected AttributeEnum _restrictUnitBillboardTextAngle;
    /**
     * Is the unit text horizontal alignment to its position on the axis.
     * enum TextHorizontalAlignmentEnum.
     */
    protected AttributeEnum _unitTextHorizontalAlignment;
    /**
     * Is the unit text vertical alignment to its position on the axis.
     * enum TextVerticalAlignmentEnum.
     */
    protected AttributeEnum _unitTextVerticalAlignment;
    /**
     * Determines the justification of the unit text.
     * enum TextJustificationEnum.
     */
    protected AttributeEnum _unitTextJustification;
    /**
     * Is the axis unit text color.
     */
    protected AttributeColor _unitTextColor;
    /**
     * Is the unit color used. enum AxisColorStyleEnum.
     */
    protected AttributeEnum _unitColorStyle;
    /**
     * Is the clearance of the unit from the axis.
     */
    protected AttributeNumber _unitClearance;
    /**
     * Is the name of the font used.
     */
    protected AttributeString _unitFontFamily;
    /**
     * Is the style of the font used.
     * enum FontStyleEnum.
     */
    protected AttributeEnum _unitFontStyle;
    /**
     * Is the weight of the font used.
     * enum FontWeightEnum.
     */
    protected AttributeEnum _unitFontWeight;
    /**
     * Is the status of the axis unit element.
     * enum AxisElementStatusEnum.
     */
    protected AttributeEnum _unitElement;
    /**
     * Is how the title text associated with the axis is justified.
     * enum AxisJustificationEnum.
     */
    protected AttributeEnum _textJustification;



    /* *****************************************************************************
    * Property Label Clearance (double, NaN when unset)
    ***************************************************************************** */
    final double getLabelClearance() {
        // An unset clearance reads as NaN rather than throwing. Callers must test it with
        // Double.isNaN, since NaN compares unequal to everything, itself included.
        if (_labelClearance.getValue() == null) return Double.NaN;
        return _labelClearance.getValue().doubleValue();
    }


    /**
     * getLabelClearance returns NaN when unset, and NaN == NaN is false. So the first call always
     * stores, and passing NaN never takes the early return: each such call stores again and sends
     * another update.
     */
    final void setLabelClearance(double value) {
        if ((getLabelClearance() == value) &&
            (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        // The double is boxed so the attribute holds a Double, which the getter unboxes with
        // doubleValue.
        _labelClearance.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual label font family (String, get String)
    ***************************************************************************** */
    final String getLabelFontFamily() {
        return (String)_labelFontFamily.getValue();
    }

    final void setLabelFontFamily(String value) {
        // Strings are compared by reference. An equal string held in a different object is stored
        // again and sends an update even when the attribute is SET_BY_USER; only the identical
        // instance, or null against null, returns early.
        if ((getLabelFontFamily() == value) &&
            (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFontFamily.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual label font style (FontStyleEnum, get FontStyleEnum)
    ***************************************************************************** */
    final FontStyleEnum getLabelFontStyle() {
        // The cast throws ClassCastException if the attribute holds a value of another type.
        return (FontStyleEnum)_labelFontStyle.getValue();
    }

    final void setLabelFontStyle(FontStyleEnum value) {
        // The comparison matches only the identical instance. A distinct object that compares
        // equal is stored again and sends an update.
        if ((getLabelFontStyle() == value) &&
            (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFontStyle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual label font weight (FontWeightEnum, get FontWeightEnum)
    ***************************************************************************** */
    final FontWeightEnum getLabelFontWeight() {
        return (FontWeightEnum)_labelFontWeight.getValue();
    }

    final void setLabelFontWeight(FontWeightEnum value) {
        if ((getLabelFontWeight() == value) &&
            (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFontWeight.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Label Element (AxisElementStatusEnum, get AxisElementStatusEnum)
    ***************************************************************************** */
    final AxisElementStatusEnum getLabelElement() {
        return (AxisElementStatusEnum)_labelElement.getValue();
    }

    final void setLabelElement(AxisElementStatusEnum value) {
        if ((getLabelElement() == value) &&
            (_labelElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelElement.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Ends (AxisElementEndsEnum, get AxisElementEndsEnum)
    ***************************************************************************** */
    final AxisElementEndsEnum getLabelEnds() {
        return (AxisElementEndsEnum)_labelEnds.getValue();
    }

    final void setLabelEnds(AxisElementEndsEnum value) {
        if ((getLabelEnds() == value) &&
            (_labelEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelEnds.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Obscured (AxisElementStatusEnum, get AxisElementStatusEnum)
    ***************************************************************************** */
    final AxisElementStatusEnum getBehindAndObscuredLabels() {
        return (AxisElementStatusEnum)_behindAndObscuredLabels.getValue();
    }

    final void setBehindAndObscuredLabels(AxisElementStatusEnum value) {
        if ((getBehindAndObscuredLabels() == value) &&
            (_behindAndObscuredLabels.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _behindAndObscuredLabels.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property LabelFiltering (LabelFilteringEnum, get LabelFilteringEnum)
    ***************************************************************************** */
    final LabelFilteringEnum getLabelFiltering() {
        return (LabelFilteringEnum)_labelFiltering.getValue();
    }

    final void setLabelFiltering(LabelFilteringEnum value) {
        if ((getLabelFiltering() == value) &&
            (_labelFiltering.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFiltering.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
     * Process the reset properties enumerator
     ***************************************************************************** */
    final void resetProperty(AxisLabelsPropertyEnum property) {
        // The array order must follow the numeric values of AxisLabelsPropertyEnum from SIZE
        // through FILTERING, because the attribute for a constant is found at property.getValue()
        // - firstIdx. Adding, removing or reordering an entry here or a constant in the enum
        // without matching the other shifts every later index, so the wrong attribute is reset or
        // the index runs past the sixteen entries.
        IAttribute[] props = 
            {   _labelSize,       
                _labelFontFamily,
                _labelFontStyle,
                _labelFontWeight,
                _labelTextAngle, 
                _restrictLabelBillboardTextAngle,
                _labelJustification, 
                _labelTextHorizontalAlignment ,
                _labelTextVerticalAlignment,  
                _labelTextJustification,      
                _labelTextColor,              
                _labelColorStyle,             
                _labelClearance,              
                _labelElement,                
                _labelEnds,                   
                _labelFiltering,            
            };
            
        // firstIdx turns enum values into zero-based indices. For example, if SIZE were 3,
        // FILTERING would have to be 18 so that it lands on props[15], the last entry; any gap in
        // the enum values breaks this mapping.
        int firstIdx = AxisLabelsPropertyEnum.SIZE.getValue();

        boolean display_effected = false;
        int start_prop, end_prop;
        // The parameter already has this type, so the check only rejects null. It throws
        // IllegalArgumentException before property.getValue() could throw NullPointerException.
        if (!(property instanceof AxisLabelsPropertyEnum)) 
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL expands to the whole range SIZE..FILTERING, and its own value is never used as an
        // index. Any other constant makes start_prop equal end_prop, so exactly one attribute is
        // reset.
        start_prop = (property == AxisLabelsPropertyEnum.ALL)?
                        AxisLabelsPropertyEnum.SIZE.getValue() 
                      : property.getValue();
    
        end_prop   = (property == AxisLabelsPropertyEnum.ALL)?
                        AxisLabelsPropertyEnum.FILTERING.getValue() 
                      : property.getValue();


        // Both bounds are inclusive, so end_prop must be a valid index, not one past the end.
        for (int ii=start_prop; ii<=end_prop; ii++) {
            
            // Once one user-set attribute is found the flag stays true. Later attributes are still
            // reset but no longer checked.
            if (display_effected==false) {
                // The source mode is read before resetValue, so it reflects the state before the
                // reset. Resetting only attributes that were not SET_BY_USER sends no update.
                if (props[ii-firstIdx].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER)
                    display_effected = false;
                else
                    display_effected = true;
            }
            props[ii-firstIdx].resetValue();
        }

        // One update is sent for the whole range rather than one per attribute.
        if (display_effected) 
            sendUpdateNeeded();
    }






    /* *****************************************************************************
    * Property First Unit Position (Object, get Object)
    ***************************************************************************** */
    final Object getFirstUnitPosition() {
        return _firstUnitPosition.getValue();
    }

    final void setFirstUnitPosition(Object value) {
        // A null value clears the position by storing null with source mode UNSET rather than
        // SET_BY_USER.
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_firstUnitPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                // When already UNSET, null is stored again but no update is sent, so repeated
                // clears stay quiet.
                _firstUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            // Clearing a position that was in any other mode falls through to the update below.
            _firstUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // This is an identity check only. A new object with the same coordinates is stored and
            // triggers an update.
            if ((getFirstUnitPosition() == value) &&
                (_firstUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
                //we are done here
               return;
            }
            
            _firstUnitPosition.setValue(value);
        }
        // Reached by the clearing branch and by every stored non-null value.
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Second Unit Position (Object, get Object)
    ***************************************************************************** */
    final Object getSecondUnitPosition() {
        return _secondUnitPosition.getValue();
    }

    final void setSecondUnitPosition(Object value) {
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_secondUnitPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                _secondUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            _secondUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // Same identity rule as the first unit position.
            if ((getSecondUnitPosition() == value) &&
                (_secondUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {

                //we are done here
                return;
            }

            _secondUnitPosition.setValue(value);
        }
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property First position units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getFirstUnitPositionUnits() {
        return (AxisCoordinateUnitsEnum)_firstUnitPositionUnits.getValue();
    }

    final void setFirstUnitPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getFirstUnitPositionUnits() == value) &&
            (_firstUnitPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _firstUnitPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Second position units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getSecondUnitPositionUnits() {
        return (AxisCoordinateUnitsEnum)_secondUnitPositionUnits.getValue();
    }

    final void setSecondUnitPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getSecondUnitPositionUnits() == value) &&
            (_secondUnitPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _secondUnitPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }
   /* *****************************************************************************
    * Property unit_justification (AxisJustificationEnum, get AxisJustificationEnum)
    ***************************************************************************** */
    final AxisJustificationEnum getUnitJustification() {
        return (AxisJustificationEnum)_unitJustification.getValue();
    }

    final void setUnitJustification(AxisJustificationEnum value) {
        if ((getUnitJustification() == value) &&
            (_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitJustification.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property unit text (String, get String)
    ***************************************************************************** */
    final String getUnitText() {
        return (String)_unitText.getValue();
    }

    final void setUnitText(String value) {
        // The unit text is compared by reference, so an equal string in a different object is
        // stored again and sends an update.
        if ((getUnitText() == value) &&
            (_unitText.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitText.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Size (double, NaN when unset)
    ***************************************************************************** */
    final double getUnitSize() {
        // Unset reads as NaN, so callers must use Double.isNaN rather than ==.
        if (_unitSize.getValue() == null) return Double.NaN;
        return _unitSize.getValue().doubleValue();
    }

    /**
     * Because an unset size reads as NaN, the first call always stores. Passing NaN never returns
     * early.
     */
    final void setUnitSize(double value) {
        if ((getUnitSize() == value) &&
            (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitSize.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Text angle (double, NaN when unset)
    ***************************************************************************** */
    final double getUnitTextAngle() {
        // Unset reads as NaN, the same as the other double properties.
        if (_unitTextAngle.getValue() == null) return Double.NaN;
        return _unitTextAngle.getValue().doubleValue();
    }

    /**
     * NaN never equals the current value, so setting NaN always stores and sends an update.
     */
    final void setUnitTextAngle(double value) {
        if ((getUnitTextAngle() == value) &&
            (_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextAngle.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property RestrictUnitBillboardTextAngle (BillboardTextAngleRangeEnum, get 
    *   BillboardTextAngleRangeEnum)
    ***************************************************************************** */
    final BillboardTextAngleRangeEnum getRestrictUnitBillboardTextAngle() {
        return (BillboardTextAngleRangeEnum)_restrictUnitBillboardTextAngle.getValue();
    }

    final void setRestrictUnitBillboardTextAngle(BillboardTextAngleRangeEnum value) {
        if ((getRestrictUnitBillboardTextAngle() == value) &&
            (_restrictUnitBillboardTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _restrictUnitBillboardTextAngle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitTextHorizontalAlignment (TextHorizontalAlignmentEnum, get 
    *   TextHorizontalAlignmentEnum)
    ***************************************************************************** */
    final TextHorizontalAlignmentEnum getUnitTextHorizontalAlignment() {
        return (TextHorizontalAlignmentEnum)_unitTextHorizontalAlignment.getValue();
    }

    final void setUnitTextHorizontalAlignment(TextHorizontalAlignmentEnum value) {
        if ((getUnitTextHorizontalAlignment() == value) &&
            (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextHorizontalAlignment.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitTextVerticalAlignment (TextVerticalAlignmentEnum, get 
    *   TextVerticalAlignmentEnum)
    ***************************************************************************** */
    final TextVerticalAlignmentEnum getUnitTextVerticalAlignment() {
        return (TextVerticalAlignmentEnum)_unitTextVerticalAlignment.getValue();
    }

    final void setUnitTextVerticalAlignment(TextVerticalAlignmentEnum value) {
        if ((getUnitTextVerticalAlignment() == value) &&
            (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextVerticalAlignment.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property unit_text_justification (TextJustificationEnum, get TextJustificationEnum)
    ***************************************************************************** */
    final TextJustificationEnum getUnitTextJustification() {
        return (TextJustificationEnum)_unitTextJustification.getValue();
    }

    final void setUnitTextJustification(TextJustificationEnum value) {
        if ((getUnitTextJustification() == value) &&
            (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextJustification.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitTextColor (Color, get Color)
    ***************************************************************************** */
    final Color getUnitTextColor() {
        return (Color)_unitTextColor.getValue();
    }

    final void setUnitTextColor(Color value) {
        // Colors are compared with equals, so two distinct Color objects with the same ARGB value
        // count as unchanged.
        Color currentColor = getUnitTextColor();
        // A null current color never takes the early return. Neither does a null argument, since
        // equals(null) is false, so both store and send an update.
        if ((currentColor!=null) && (currentColor.equals(value)) &&
            (_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextColor.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitColorStyle (AxisColorStyleEnum, get AxisColorStyleEnum)
    ***************************************************************************** */
    final AxisColorStyleEnum getUnitColorStyle() {
        return (AxisColorStyleEnum)_unitColorStyle.getValue();
    }

    final void setUnitColorStyle(AxisColorStyleEnum value) {
        if ((getUnitColorStyle() == value) &&
            (_unitColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitColorStyle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Clearance (double, NaN when unset)
    ***************************************************************************** */
    final double getUnitClearance() {
        // Unset reads as NaN, the same as the label clearance.
        if (_unitClearance.getValue() == null) return Double.NaN;
        return _unitClearance.getValue().doubleValue();
    }


    /**
     * NaN never compares equal, so the first call and every call with NaN store and update.
     */
    final void setUnitClearance(double value) {
        if ((getUnitClearance() == value) &&
            (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitClearance.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual unit font family (String, get String)
    ***************************************************************************** */
    final String getUnitFontFamily() {
        return (String)_unitFontFamily.getValue();
    }

    final void setUnitFontFamily(String value) {
        // The font family is compared by reference, the same as the label font family.
        if ((getUnitFontFamily() == value) &&
            (_unitFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitFontFamily.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual unit font style (FontStyleEnum, get FontStyleEnum)
    ***************************************************************************** */
    final FontStyleEnum getUnitFontStyle() {
        return (FontStyleEnum)_unitFontStyle.getValue();
    }

    final void setUnitFontStyle(FontStyleEnum value) {
        if ((getUnitFontStyle() == value) &&
            (_unitFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitFontStyle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual unit font weight (FontWeightEnum, get FontWeightEnum)
    ***************************************************************************** */
    final FontWeightEnum getUnitFontWeight() {
        return (FontWeightEnum)_unitFontWeight.getValue();
    }

    final void setUnitFontWeight(FontWeightEnum value) {
        if ((getUnitFontWeight() == value) &&
            (_unitFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitFontWeight.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Element (AxisElementStatusEnum, get AxisElementStatusEnum)
    ***************************************************************************** */
    final AxisElementStatusEnum getUnitElement() {
        return (AxisElementStatusEnum)_unitElement.getValue();
    }

    final void setUnitElement(AxisElementStatusEnum value) {
        if ((getUnitElement() == value) &&
            (_unitElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitElement.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
     * Process the reset properties enumerator
     ***************************************************************************** */
    final void resetProperty(AxisUnitPropertyEnum property) {
        // Same layout rule as the label reset: the nineteen entries must follow
        // AxisUnitPropertyEnum values from FIRST_POSITION through ELEMENT with no gaps, and the
        // attribute for a constant is found at value - firstIdx.
        IAttribute[] props = 
            {   _firstUnitPosition,           
                _secondUnitPosition,
                _firstUnitPositionUnits,
                _secondUnitPositionUnits,
                _unitText,
                _unitSize,
                _unitFontFamily,
                _unitFontStyle,
                _unitFontWeight,
                _unitTextAngle,
                _restrictUnitBillboardTextAngle,
                _unitJustification,
                _unitTextHorizontalAlignment,
                _unitTextVerticalAlignment,
                _unitTextJustification,
                _unitTextColor,
                _unitColorStyle,          
                _unitClearance,              
                _unitElement             
            };
            
        // For example, if FIRST_POSITION were 0, ELEMENT would have to be 18 to reach props[18],
        // the last entry.
        int firstIdx = AxisUnitPropertyEnum.FIRST_POSITION.getValue();

        boolean display_effected = false;
        int start_prop, end_prop;
        // Only null is rejected here, with IllegalArgumentException instead of a
        // NullPointerException from getValue.
        if (!(property instanceof AxisUnitPropertyEnum)) 
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL covers FIRST_POSITION..ELEMENT. A single constant resets just its own attribute.
        start_prop = (property == AxisUnitPropertyEnum.ALL)?
                        AxisUnitPropertyEnum.FIRST_POSITION.getValue() 
                      : property.getValue();
    
        end_prop   = (property == AxisUnitPropertyEnum.ALL)?
                        AxisUnitPropertyEnum.ELEMENT.getValue() 
                      : property.getValue();


        for (int ii=start_prop; ii<=end_prop; ii++) {
            
            if (display_effected==false) {
                // Read before resetValue. The flag stays true once any reset attribute was
                // SET_BY_USER, and only then is an update sent.
                if (props[ii-firstIdx].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER)
                    display_effected = false;
                else
                    display_effected = true;
            }
            props[ii-firstIdx].resetValue();
        }

        // One update for the whole range, sent only if a user-set attribute was among those reset.
        if (display_effected) 
            sendUpdateNeeded();
    }









    /* *****************************************************************************
    * Property first_text_position (Object, get Object)
    ***************************************************************************** */
    final Object getFirstTextPosition() {
        return _firstTextPosition.getValue();
    }

    final void setFirstTextPosition(Object value) {
        // Same null rule as the unit positions: null stores UNSET, and an update is sent only if
        // the mode was not already UNSET.
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_firstTextPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                _firstTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            _firstTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // This is an identity check only. An equal but distinct position object is stored and
            // triggers an update.
            if ((getFirstTextPosition() == value) &&
                (_firstTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
                //we are done here
               return;
            }
            _firstTextPosition.setValue(value);
        }
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property second_text_position (Object, get Object)
    ***************************************************************************** */
    final Object getSecondTextPosition() {
        return (Object)_secondTextPosition.getValue();
    }

    final void setSecondTextPosition(Object value) {
        // Same null rule as the first text position.
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_secondTextPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                _secondTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            _secondTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // Same identity rule as the first text position.
            if ((getSecondTextPosition() == value) &&
                (_secondTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {

                //we are done here
                return;
            }

            _secondTextPosition.setValue(value);
        }
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property first_text_position_units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getFirstTextPositionUnits() {
        return (AxisCoordinateUnitsEnum)_firstTextPositionUnits.getValue();
    }

    final void setFirstTextPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getFirstTextPositionUnits() == value) &&
            (_firstTextPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _firstTextPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property second_text_position_units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getSecondTextPositionUnits() {
        return (AxisCoordinateUnitsEnum)_secondTextPositionUnits.getValue();
    }

    final void setSecondTextPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getSecondTextPositionUnits() == value) &&
            (_secondTextPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _secondTextPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property text_justification (AxisJustificationEnum, get AxisJustificationEnum)
    ***************************************************************************** */
    final AxisJustificationEnum getTextJustification() {
        // Justification of the title text associated with the axis, separate from the label and
        // unit justification.
        return (AxisJustificationEnum)_textJustification.getValue();
    }

    final void setTextJustification(AxisJustificationEnum value) {
        if ((getTextJustification() == value) &&
            (_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _textJustification.setValue(value);
        this.sendUpdateNeeded();
    }
}
