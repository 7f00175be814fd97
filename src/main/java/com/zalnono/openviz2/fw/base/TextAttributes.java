package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * Provides implementation for the <code><b>ITextAttributes</b></code>
 * interface.
 * <p>
 * 
 * <b>Note:</b> None of the methods are synchronized and therefore multiple
 * threads accessing the same instance must handle synchronization at a higher
 * level.
 * <p>
 *  
 */
public class TextAttributes implements ITextAttributes {

    /**
     * All state lives in this shared list. This object keeps no copies, so values set through
     * another view of the same list are seen here.
     */
    private AttributeList _attributeList = null;
         
    /**
     * Initialize with the attributeList.
     * 
     * @param        attributeList the list holding the text attributes
     */
    public TextAttributes(AttributeList attributeList) {
        // The list is held by reference. Every later call dereferences it, so a null list fails on
        // the first get or set.
        _attributeList = attributeList;
    }

    /**
     * Sets the font family.
     * 
     * @param fontFamily the font family.
     */
    
    public void setFontFamily(String fontFamily) {

        // Lookup-or-create: the attribute is created only on the first set, so each name appears
        // at most once in the list and later sets reuse it. All attributes made here are
        // INHERITABLE.
        IAttribute attr = _attributeList.lookupAttribute("fontFamily");
        if (attr != null) {
            ((AttributeString) attr).setValue(fontFamily);
        } else {
            AttributeString fontFamilyAttr = 
                new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);

            // The new attribute is added to the list before its value is assigned, matching every
            // other setter in this class.
            _attributeList.addAttribute(fontFamilyAttr);
            fontFamilyAttr.setValue(fontFamily);
        }

    }

    /**
     * Gets the font family.
     * 
     * @return font family 
     */
    public String getFontFamily() {

        // An unset attribute reads as null rather than as an inherited or default family.
        IAttribute attr = _attributeList.lookupAttribute("fontFamily");
        if (attr == null) {
            return null;
        }
        else {
            return ((AttributeString)attr).getValue();
        }
    }

    /**
     * Sets the font size which must be greater than 0.
     * 
     * @param fontSize font size
     */
    public void setFontSize(double fontSize) {

        // Zero and negative sizes are refused before the list is touched, so a rejected call
        // leaves any earlier value intact.
        if (fontSize <= 0)
            throw new IllegalArgumentException("FontSize must be greater than 0");

        IAttribute attr = _attributeList.lookupAttribute("fontSize");
        if (attr != null) {
            ((AttributeNumber) attr).setValue(new Double(fontSize));
        } else {
            AttributeNumber fontSizeAttr =
                new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(fontSizeAttr);
            fontSizeAttr.setValue(new Double(fontSize));
        }
    }

    /**
     * Gets the font size
     * 
     * @return font size.
     */
    public double getFontSize() {

        IAttribute attr = 
            _attributeList.lookupAttribute("fontSize");
        // Both a missing attribute and one with no value read as 0.0, a value setFontSize never
        // stores, so 0.0 means "unset".
        if ((attr == null) || (((AttributeNumber)attr).getValue() == null)){
            return 0.0;
        }
        else {
            return ((AttributeNumber)attr).getValue().doubleValue();
        }
    }

    /**
     * Sets the font style.
     * 
     * @param fontStyle font style
     */
    public void setFontStyle(FontStyleEnum fontStyle) {

        IAttribute attr = _attributeList.lookupAttribute("fontStyle");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(fontStyle);
        } else {
            AttributeEnum fontStyleAttr = 
                new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(fontStyleAttr);
            fontStyleAttr.setValue(fontStyle);
        }
    }

    /**
     * Gets the font style
     * 
     * @return font style
     */
    public FontStyleEnum getFontStyle() {

        // The cast relies on "fontStyle" only ever holding a FontStyleEnum; any other enum stored
        // under this name would throw ClassCastException.
        IAttribute attr = 
            _attributeList.lookupAttribute("fontStyle");
        if (attr == null) {
            return null;
        }
        else {
            return (FontStyleEnum)((AttributeEnum)attr).getValue();
        }
    }

    /**
     * Sets the font weight.
     * 
     * @param fontWeight font weight
     */
    public void setFontWeight(FontWeightEnum fontWeight) {

        IAttribute attr = _attributeList.lookupAttribute("fontWeight");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(fontWeight);
        } else {
            AttributeEnum fontWeightAttr = 
                new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(fontWeightAttr);
            fontWeightAttr.setValue(fontWeight);
        }
    }

    /**
     * Gets the font weight
     * 
     * @return font weight
     */
    public FontWeightEnum getFontWeight() {

        IAttribute attr = 
            _attributeList.lookupAttribute("fontWeight");
        if (attr == null) {
            return null;
        }
        else {
            return (FontWeightEnum)((AttributeEnum)attr).getValue();
        }
    }

    /**
     * Sets the horizontal alignment relative to the reference point.
     * 
     * @param textHorizontalAlignment horizontal alignment
     */
    public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum textHorizontalAlignment) {

        IAttribute attr = _attributeList.lookupAttribute("textHorizontalAlignment");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(textHorizontalAlignment);
        } else {
            AttributeEnum textHorizontalAlignmentAttr = 
                new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textHorizontalAlignmentAttr);
            textHorizontalAlignmentAttr.setValue(textHorizontalAlignment);
        }
    }

    /**
     * Gets the horizontal alignment
     * 
     * @return horizontal alignment
     */
    public TextHorizontalAlignmentEnum getTextHorizontalAlignment() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textHorizontalAlignment");
        if (attr == null) {
            return null;
        }
        else {
            return (TextHorizontalAlignmentEnum)((AttributeEnum)attr).getValue();
        }

    }

    /**
     * Sets the vertical alignment relative to the reference point.
     * 
     * @param textVerticalAlignment vertical alignment
     */
    public void setTextVerticalAlignment(TextVerticalAlignmentEnum textVerticalAlignment) {

        IAttribute attr = _attributeList.lookupAttribute("textVerticalAlignment");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(textVerticalAlignment);
        } else {
            AttributeEnum textVerticalAlignmentAttr = 
                new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textVerticalAlignmentAttr);
            textVerticalAlignmentAttr.setValue(textVerticalAlignment);
        }
    }

    /**
     * Gets the vertical alignment
     * 
     * @return vertical alignment
     */
    public TextVerticalAlignmentEnum getTextVerticalAlignment() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textVerticalAlignment");
        if (attr == null) {
            return null;
        }
        else {
            return (TextVerticalAlignmentEnum)((AttributeEnum)attr).getValue();
        }

    }

    /**
     * Sets the justification.
     * 
     * @param textJustification justification
     */
    public void setTextJustification(TextJustificationEnum textJustification) {

        IAttribute attr = _attributeList.lookupAttribute("textJustification");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(textJustification);
        } else {
            AttributeEnum textJustificationAttr = 
                new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textJustificationAttr);
            textJustificationAttr.setValue(textJustification);
        }

    }

    /**
     * Gets the justification.
     * 
     * @return justification
     */
    public TextJustificationEnum getTextJustification() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textJustification");
        if (attr == null) {
            return null;
        }
        else {
            return (TextJustificationEnum)((AttributeEnum)attr).getValue();
        }
    }

    /**
     * Sets the color of the text.
     * 
     * @param textColor text color
     */
    public void setTextColor(Color textColor) {

        IAttribute attr = _attributeList.lookupAttribute("textColor");
        if (attr != null) {
            ((AttributeColor) attr).setValue(textColor);
        } else {
            AttributeColor textColorAttr = 
                new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textColorAttr);
            textColorAttr.setValue(textColor);
        }

    }

    /**
     * Gets the text color
     * 
     * @return text color
     */
    public Color getTextColor() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textColor");
        // An unset color reads as null; callers must choose their own default.
        if (attr == null) {
            return null;
        }
        else {
            return ((AttributeColor)attr).getValue();
        }

    }

    /**
     * Sets the text mode.
     * 
     * @param textMode text mode
     */
    public void setTextMode(TextModeEnum textMode) {

        IAttribute attr = _attributeList.lookupAttribute("textMode");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(textMode);
        } else {
            AttributeEnum textModeAttr = 
                new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textModeAttr);
            textModeAttr.setValue(textMode);
        }
    }

    /**
     * Gets the text mode
     * 
     * @return text mode
     */
    public TextModeEnum getTextMode() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textMode");
        if (attr == null) {
            return null;
        }
        else {
            return (TextModeEnum)((AttributeEnum)attr).getValue();
        }
    }

    /**
     * Specifies the relative size of the font used when in billboard mode.
     * 
     * @param billboardTextSizeMode billboards text size mode
     */
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode) {

        IAttribute attr = _attributeList.lookupAttribute("billboardTextSizeMode");
        if (attr != null) {
            ((AttributeEnum) attr).setValue(billboardTextSizeMode);
        } else {
            AttributeEnum billboardTextSizeModeAttr = 
                new AttributeEnum("billboardTextSizeMode", 
                    AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(billboardTextSizeModeAttr);
            billboardTextSizeModeAttr.setValue(billboardTextSizeMode);
        }

    }

    /**
     * Gets the billboard text size mode
     * 
     * @return billboard text size mode
     */
    public BillboardTextSizeModeEnum getBillboardTextSizeMode() {

        IAttribute attr = 
            _attributeList.lookupAttribute("billboardTextSizeMode");
        if (attr == null) {
            return null;
        }
        else {
            return (BillboardTextSizeModeEnum)((AttributeEnum)attr).getValue();
        }

    }

    /**
     * Sets the text rotation angle.
     * 
     * @param textRotation text rotation angle
     */
    public void setTextRotation(double textRotation) {

        // Unlike size and scale, any rotation is accepted, including zero and negative angles.
        IAttribute attr = _attributeList.lookupAttribute("textRotation");
        if (attr != null) {
            ((AttributeNumber) attr).setValue(new Double(textRotation));
        } else {
            AttributeNumber textRotationAttr = 
                new AttributeNumber("textRotation", 
                    AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textRotationAttr);
            textRotationAttr.setValue(new Double(textRotation));
        }

    }

    /**
     * Gets the text rotation angle
     * 
     * @return text rotation angle
     */
    public double getTextRotation() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textRotation");
        // Missing and valueless both read as 0.0, which is indistinguishable from an explicit
        // rotation of 0.
        if ((attr == null) || (((AttributeNumber)attr).getValue() == null)){
            return 0.0;
        }
        else {
            return ((AttributeNumber)attr).getValue().doubleValue();
        }
    }

    /**
     * Sets the text scale. This allows a typical font to be altered by a scale factor,
     * which must be greater than 0.
     * 
     * @param textScale text scale
     */
    public void setTextScale(double textScale) {

        // The scale factor must be positive; 0 or less throws before the list is changed.
        if (textScale <= 0)
            throw new IllegalArgumentException("TextScale must be greater than 0");

        IAttribute attr = _attributeList.lookupAttribute("textScale");
        if (attr != null) {
            ((AttributeNumber) attr).setValue(new Double(textScale));
        } else {
            AttributeNumber textScaleAttr =
                new AttributeNumber("textScale", 
                    AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textScaleAttr);
            textScaleAttr.setValue(new Double(textScale));
        }
    }

    /**
     * Gets the text scale
     * 
     * @return text scale
     */
    public double getTextScale() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textScale");
        // 0.0 is never a stored scale, so it signals that no scale has been set.
        if ((attr == null) || (((AttributeNumber)attr).getValue() == null)){
            return 0.0;
        }
        else {
            return ((AttributeNumber)attr).getValue().doubleValue();
        }
    }

    /**
     * Sets the automatic flip mode. This controls whether the text glyphs are automatically flipped 
     * relative to the text baseline vector to maintain them pointing in a positive text up direction. 
     * 
     * @param textAutoFlip auto flip text if glyphs are upside down
     */
    public void setTextAutoFlip(boolean textAutoFlip) {

        IAttribute attr = _attributeList.lookupAttribute("textAutoFlip");
        if (attr != null) {
            ((AttributeBoolean) attr).setValue(new Boolean(textAutoFlip));
        } else {
            AttributeBoolean textAutoFlipAttr = 
                new AttributeBoolean("textAutoFlip", 
                    AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textAutoFlipAttr);
            textAutoFlipAttr.setValue(new Boolean(textAutoFlip));
        }
    }

    /**
     * Gets the automatic text flip mode
     * 
     * @return text auto flip mode
     */
    public boolean getTextAutoFlip() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textAutoFlip");
        // An unset flip mode reads as false.
        if (attr == null) {
            return false;
        }
        else {
            return ((AttributeBoolean)attr).getValue();
        }
    }


    /**
     * Sets the text baseline vector. This specifies the direction along which text is lined up. 
     * 
     * @param textBaselineVector text baseline vector
     */
    public void setTextBaselineVector(PointFloat3 textBaselineVector ) {

        IAttribute attr = _attributeList.lookupAttribute("textBaselineVector");
        if (attr != null) {
            ((AttributePointFloat3) attr).setValue(textBaselineVector);
        } else {
            AttributePointFloat3 textBaselineVectorAttr = 
                new AttributePointFloat3("textBaselineVector", 
                    AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textBaselineVectorAttr);
            textBaselineVectorAttr.setValue(textBaselineVector);
        }
    }

    /**
     * Gets the text baseline vector
     * 
     * @return text baseline vector
     */
    public PointFloat3 getTextBaselineVector() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textBaselineVector");
        // An unset vector reads as null. The returned object is whatever the attribute holds.
        if (attr == null) {
            return null;
        }
        else {
            return ((AttributePointFloat3)attr).getValue();
        }
    }


    /**
     * Sets the text up vector. This specifies the direction to the 
     * top of the letters.
     * 
     * @param textUpVector text up vector
     */
    public void setTextUpVector(PointFloat3 textUpVector) {

        IAttribute attr = _attributeList.lookupAttribute("textUpVector");
        if (attr != null) {
            ((AttributePointFloat3) attr).setValue(textUpVector);
        } else {
            AttributePointFloat3 textUpVectorAttr = 
                new AttributePointFloat3("textUpVector", 
                    AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(textUpVectorAttr);
            textUpVectorAttr.setValue(textUpVector);
        }
    }

    /**
     * Gets the text up vector
     * 
     * @return text up vector
     */
    public PointFloat3 getTextUpVector() {

        IAttribute attr = 
            _attributeList.lookupAttribute("textUpVector");
        if (attr == null) {
            return null;
        }
        else {
            return ((AttributePointFloat3)attr).getValue();
        }
    }

    /**
     * Sets the controller attribute to exclude text that appears to be less than one pixel wide from image map
     * processing.
     * @param excludeTextFromImageMap  controller attribute to exclude text that is less than 1 pixel wide on screen 
     */
    public void setExcludeTextFromImageMap(boolean excludeTextFromImageMap) {
        
        // Stored as an inheritable boolean, like the other attributes in this class.
        IAttribute attr = _attributeList.lookupAttribute("excludeTextFromImageMap");
        if (attr != null) {
            ((AttributeBoolean) attr).setValue(new Boolean(excludeTextFromImageMap));
        } else {
            AttributeBoolean eXcludeTextFromImageMapAttr = 
                new AttributeBoolean("excludeTextFromImageMap", 
                   AttributeBehaviorModeEnum.INHERITABLE);

            _attributeList.addAttribute(eXcludeTextFromImageMapAttr);
            eXcludeTextFromImageMapAttr.setValue(new Boolean(excludeTextFromImageMap));
        }
    }
    
    /**
     * Returns the controller attribute to exclude text that is less than 1 pixel wide on screen from image map
     * processing. Returns true if the attribute has not been set.
     * @return  controller attribute to exclude text that is less than 1 pixel wide on screen 
     */
    public boolean getExcludeTextFromImageMap() {

        IAttribute attr = 
            _attributeList.lookupAttribute("excludeTextFromImageMap");
        // The default differs from getTextAutoFlip: an unset attribute reads as true, so exclusion
        // is on unless explicitly turned off.
        if (attr == null) {
            return true;
        }
        else {
            return ((AttributeBoolean)attr).getValue();
        }
    }
    
    /**
     Resets all of the attributes back to their default values. This removes any previously 
     * specified value and inheritance relationship for all attributes of this attribute 
     * provider.**/
    public void resetAll() {
        
        // The order here does not matter, since every name is looked up by string. Unlike
        // resetProperty, this list is not tied to the enum values, but it must name the same
        // sixteen attributes.
        String attrNames[] = {
                "fontFamily",
                "fontSize",
                "fontStyle",
                "fontWeight",
                "textHorizontalAlignment",
                "textVerticalAlignment",
                "textJustification",
                "textBaselineVector",
                "textUpVector",
                "textMode",
                "textScale",
                "textRotation",
                "textAutoFlip",
                "textColor",
                "billboardTextSizeMode",
                "excludeTextFromImageMap"
        };

        for (int i=0; i<attrNames.length; i++) {
            IAttribute attr = 
                _attributeList.lookupAttribute(attrNames[i]);
            // Attributes never set are skipped, so resetting a fresh instance does nothing.
            if (attr != null) {
                attr.resetValue();
            }
        }
    }
    
    /**
     Resets the indicated attribute back to its default value. This removes any previously 
     * specified value and inheritance relationship for the specified attribute.
     * @param property the specified text attributes property to reset
     * @throws IllegalArgumentException if the input is not a valid 
     * TextAttributesPropertyEnum or ALL
     **/
    public void resetProperty(TextAttributesPropertyEnum property) {
        
        // ordered by the TextAttributesPropertyEnum values, starting at FONT_FAMILY
        String attrNames[] = {
                "fontFamily",
                "fontWeight",
                "fontStyle",
                "fontSize",
                "textColor",
                "textHorizontalAlignment",
                "textVerticalAlignment",
                "textJustification",
                "textBaselineVector",
                "textUpVector",
                "textMode",
                "textScale",
                "textRotation",
                "textAutoFlip",
                "billboardTextSizeMode",
                "excludeTextFromImageMap"
        };

        int startIndex, stopIndex;
        // Base used to turn an enum value into an array index: FONT_FAMILY has value 2, so
        // FONT_SIZE (value 5) maps to attrNames[5 - 2] = attrNames[3], which is "fontSize".
        int attrIndex = TextAttributesPropertyEnum.FONT_FAMILY.getValue();
        
        // A null property fails instanceof, so null is rejected here with IllegalArgumentException
        // rather than failing later in getValue().
        if (!(property instanceof TextAttributesPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        // ALL (value 1) has no slot in attrNames, so it is widened to the full range
        // FONT_FAMILY..EXCLUDE_TEXT_FROM_IMAGE_MAP, values 2 to 17, which are indices 0 to 15.
        if (property == TextAttributesPropertyEnum.ALL) {
            startIndex = TextAttributesPropertyEnum.FONT_FAMILY.getValue();
            stopIndex = TextAttributesPropertyEnum.EXCLUDE_TEXT_FROM_IMAGE_MAP.getValue();
        }
        else{
             // A single property gives a one-step range, so exactly one name is reset.
             startIndex = property.getValue();
             stopIndex = property.getValue();
        }
        // The bound is inclusive, so stopIndex must be the value of the last enumerator, not one
        // past it. Adding an enumerator means adding its name to attrNames at the matching
        // position.
        for (int i=startIndex; i<=stopIndex; i++) {
            IAttribute attr = 
                _attributeList.lookupAttribute(attrNames[i-attrIndex]);
            // A property never set has no attribute in the list, and resetting it is a no-op
            // rather than an error.
            if (attr != null) {
                attr.resetValue();
            }
        }                
    }
}
