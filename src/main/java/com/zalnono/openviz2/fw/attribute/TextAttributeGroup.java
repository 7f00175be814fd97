/*
 * Builds the six inheritable text attributes (font family, font size, text colour, horizontal and
 * vertical alignment, justification) and registers each one on the caller's AttributeList. The
 * first constructor gives each attribute only a name and a mode. The second also gives each one an
 * initial value. Both constructors add the attributes in the same order and keep the given
 * PropertyChangeSupport. The getters then hand back the same attribute objects that were
 * registered.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.beans.PropertyChangeSupport;

public class TextAttributeGroup
{
    /**
     * These fields hold the attribute objects this group creates and passes to the list, so the
     * getters return those same references and not new attributes.
     */
    protected AttributeString _fontFamily;
    protected AttributeNumber _fontSize;
    protected AttributeColor _textColor;
    protected AttributeEnum _textHorizontalAlignment;
    protected AttributeEnum _textVerticalAlignment;
    protected AttributeEnum _textJustification;

    /**
    * Property change event generator
    */
    PropertyChangeSupport _propertyChanges;

    /**
     * Each attribute is created from its name and INHERITABLE mode alone, so any starting value
     * comes from the attribute classes' own constructors.
     */
    public TextAttributeGroup( AttributeList list, PropertyChangeSupport propertyChanges )
    {
        _fontFamily = new AttributeString( "fontFamily", 
                                              AttributeBehaviorModeEnum.INHERITABLE );

        _fontSize = new AttributeNumber( "fontSize", 
                                              AttributeBehaviorModeEnum.INHERITABLE );

        _textColor = new AttributeColor( "textColor", AttributeBehaviorModeEnum.INHERITABLE );

        _textHorizontalAlignment = new AttributeEnum( "textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        _textVerticalAlignment = new AttributeEnum( "textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        _textJustification = new AttributeEnum( "textJustification", AttributeBehaviorModeEnum.INHERITABLE);

        // Registration order is font family, font size, colour, horizontal alignment, vertical
        // alignment, then justification, and the value constructor uses the same order.
        list.addAttribute(_fontFamily);
        list.addAttribute(_fontSize);
        list.addAttribute(_textColor);
        list.addAttribute(_textHorizontalAlignment);
        list.addAttribute(_textVerticalAlignment);
        list.addAttribute(_textJustification);

        // The reference is stored as passed, with no null check.
        _propertyChanges = propertyChanges;
    }

    /**
     * Same registration as the first constructor, but each attribute starts with the value given
     * for it.
     */
    public TextAttributeGroup( AttributeList list, PropertyChangeSupport propertyChanges, String fontFamily, int fontSize, Color textColor, 
                                  TextHorizontalAlignmentEnum textHorizontalAlignment, 
                                  TextVerticalAlignmentEnum textVerticalAlignment,
                                  TextJustificationEnum textJustification )
    {
        _fontFamily = new AttributeString( "fontFamily", fontFamily, 
                                                AttributeBehaviorModeEnum.INHERITABLE );

        // The int is boxed before it is handed over, so a size of 12 is passed to the number
        // attribute as Integer 12.
        _fontSize = new AttributeNumber( "fontSize", new Integer(fontSize), 
                                              AttributeBehaviorModeEnum.INHERITABLE );

        _textColor = new AttributeColor( "textColor", textColor, AttributeBehaviorModeEnum.INHERITABLE );

        _textHorizontalAlignment = new AttributeEnum( "textHorizontalAlignment", 
                                                       textHorizontalAlignment,
                                                       AttributeBehaviorModeEnum.INHERITABLE);
        _textVerticalAlignment = new AttributeEnum( "textVerticalAlignment", 
                                                     textVerticalAlignment,
                                                     AttributeBehaviorModeEnum.INHERITABLE);
        _textJustification = new AttributeEnum( "textJustification", 
                                                 textJustification, 
                                                 AttributeBehaviorModeEnum.INHERITABLE);

        list.addAttribute(_fontFamily);
        list.addAttribute(_fontSize);
        list.addAttribute(_textColor);
        list.addAttribute(_textHorizontalAlignment);
        list.addAttribute(_textVerticalAlignment);
        list.addAttribute(_textJustification);

        _propertyChanges = propertyChanges;
    }

    /**
     * Each getter is final and returns the live attribute held by this group.
     */
    final public AttributeString getFontFamily() { return _fontFamily; }

    final public AttributeNumber getFontSize() { return _fontSize; }

    final public AttributeColor getTextColor() { return _textColor; }

    final public AttributeEnum getTextHorizontalAlignment() { return _textHorizontalAlignment; }

    final public AttributeEnum getTextVerticalAlignment() { return _textVerticalAlignment; }

    final public AttributeEnum getTextJustification() { return _textJustification; }
}
