/*
 * Carries the settings used to draw a text item: colour, font family, a single size, rotation
 * angle, style, weight, both alignments, justification and billboard size mode. It can be built
 * from explicit values or from a TextProperty plus a text mode, and toTextProperty turns the
 * stored values back into a new TextProperty. There are no setters, so each instance keeps the
 * values fixed at construction.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/** 
 *  Text attributes
 */
  public class TextAttribute
  {
    //-----------------------------------------------------------------------------------------
    public TextAttribute(   Color color, 
                            String fontFamily, 
                            float size,
                            float angle,
                            FontStyleEnum style, 
                            int weight, 
                            TextHorizontalAlignmentEnum horizontalAlignment, 
                            TextVerticalAlignmentEnum verticalAlignment, 
                            TextJustificationEnum justification, 
                            BillboardTextSizeModeEnum billboardTextSizeMode
                        )
    {
        // Every argument is stored unchecked, nulls included; weight stays a plain int and angle a
        // float in whatever unit the caller supplied.
        _color = color;
        _fontFamily = fontFamily;
        _size = size;
        _angle = angle;
        _style = style;
        _weight = weight;
        _horizontalAlignment = horizontalAlignment;
        _verticalAlignment = verticalAlignment;
        _justification = justification;
        _billboardTextSizeMode = billboardTextSizeMode;
    }

    public TextAttribute(   Color color, 
                        TextProperty properties,
                        TextModeEnum textMode)
    {
        _color = color;
        // A null properties argument throws NullPointerException here, before any field is read
        // from it.
        _fontFamily = properties.getFontName();
        // Only one size is kept, chosen by mode: BILLBOARD takes the font size, and every other
        // mode, null included, takes the text size. For example, a TextProperty with font size 12
        // and text size 0.5 gives 12 under BILLBOARD and 0.5 otherwise.
        if( textMode == TextModeEnum.BILLBOARD)
            _size = (float) properties.getFontSize();              
        else
            _size = (float) properties.getTextSize();
        // The rotation and the size are cast to float when copied, so any extra precision in the
        // source values is dropped.
        _angle = (float) properties.getTextRotation();
        _style = properties.getFontStyle();
        _weight = properties.getFontWeight();
        _horizontalAlignment = properties.getHorizontalAlignment();
        _verticalAlignment = properties.getVerticalAlignment();
        _justification = properties.getJustification();
        _billboardTextSizeMode = properties.getBillboardTextSizeMode();
    }

    //-----------------------------------------------------------------------------------------
    public Color getColor()
    {
      return _color;
    }

    //-----------------------------------------------------------------------------------------
    public String getFontFamily()
    {
      return _fontFamily;
    }

    //-----------------------------------------------------------------------------------------
    public float getTextSize()
    {
      return _size;
    }

    //-----------------------------------------------------------------------------------------
    public float getAngle()
    {
      return _angle;
    }

    //-----------------------------------------------------------------------------------------
    public FontStyleEnum getFontStyle()
    {
      return _style;
    }

    //-----------------------------------------------------------------------------------------
    public int getFontWeight()
    {
      return _weight;
    }

    //-----------------------------------------------------------------------------------------
    public TextHorizontalAlignmentEnum getHorizontalAlignment()
    {
      return _horizontalAlignment;
    }

    //-----------------------------------------------------------------------------------------
    public TextVerticalAlignmentEnum getVerticalAlignment()
    {
      return _verticalAlignment;
    }

    //-----------------------------------------------------------------------------------------
    public TextJustificationEnum getJustification()
    {
      return _justification;
    }
    
    //-----------------------------------------------------------------------------------------
    public BillboardTextSizeModeEnum getBillboardTextSizeMode()
    {
        return _billboardTextSizeMode;
    }

    //-----------------------------------------------------------------------------------------
    public TextProperty toTextProperty()
    {
       // Arguments follow the TextProperty constructor's order, not this class's: vertical
       // alignment comes before horizontal, and the single stored _size is passed as both the
       // third and the fifth argument.
       return new TextProperty(_fontFamily,_style,_size,_weight,_size,_angle,
               _verticalAlignment, _horizontalAlignment,
               _justification, _billboardTextSizeMode);
     }

    /**
     * Fields are private and written only by the constructors; the getters return them directly,
     * so the Color, String and enums handed in are the same objects handed back.
     */
    private Color _color;
    private String  _fontFamily;
    private float   _size;
    private float _angle;
    private FontStyleEnum _style;
    private int _weight;
    private TextHorizontalAlignmentEnum _horizontalAlignment;
    private TextVerticalAlignmentEnum _verticalAlignment;
    private TextJustificationEnum _justification;
    private BillboardTextSizeModeEnum _billboardTextSizeMode;
  }
