package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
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
 * Base for axis components. It holds the text and tick-line attributes that subclasses render, and
 * it maps between domain and workbox axes according to _axisOrder. Every setter and reset that
 * changes a user-visible value calls sendUpdateNeeded.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent
{
  /**
   * Fallback map source returned by _getAxisMapSource when the proxy for the current axis is not
   * connected.
   */
  protected AxisMapSourceProxy _axisMap;

  protected AxisMapSourceProxy _xAxisMap;

  protected AxisMapSourceProxy _yAxisMap;

  protected AxisMapSourceProxy _zAxisMap;

  protected AttributeEnum _axis;

  protected AttributeEnum _axisOrder;

  protected AttributeObject _firstTextPosition;

  protected AttributeObject _secondTextPosition;

  protected AttributeEnum _firstTextPositionUnits;

  protected AttributeEnum _secondTextPositionUnits;

  protected AttributeString _textText;

  protected AttributeEnum _textJustification;    

  protected AttributeNumber _textSize;
  
  protected AttributeEnum _textTextHorizontalAlignment;
  
  protected AttributeEnum _textTextVerticalAlignment;
  
  protected AttributeEnum _textTextJustification;   

  protected AttributeNumber _textTextAngle;
  
  protected AttributeEnum _restrictTextBillboardTextAngle;

  protected AttributeColor _textTextColor;

  protected AttributeEnum _textColorStyle;

  protected AttributeNumber _textClearance;  

  protected AttributeString _textFontFamily;

  protected AttributeEnum _textFontStyle;

  protected AttributeEnum _textFontWeight;

  protected AttributeEnum _textElement;  

  protected AttributeColor _majorTickLineColor;

  protected AttributeEnum _majorTickLineColorStyle;

  protected AttributeNumber _majorTickLineStyle;

  protected AttributeNumber _majorTickLineWidth;

  protected AttributeEnum _majorTickLineElement;

  protected AttributeEnum _majorTickLineEnds;

  protected AttributeColor _minorTickLineColor;

  protected AttributeEnum _minorTickLineColorStyle;  

  protected AttributeNumber _minorTickLineStyle;    

  protected AttributeNumber _minorTickLineWidth;  

  protected AttributeEnum _minorTickLineElement;

    /**
   * Returns the axis text text.
   */
  final String getTextText()
  {
    return _textText.getValue();
  }

  /**
   * Sets the axis text text.
   */
  final void setTextText(String text)
  {
    // The write is skipped only when the value is equal and the attribute is already locally
    // SET_BY_USER. An equal value that is inherited or defaulted still goes through setValue and
    // still sends an update.
    if (getTextText() == text
      && _textText.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textText.setValue(text);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text size.
   */
  final double getTextSize()
  {
    // An unset size reads as NaN. Because NaN never equals itself, setTextSize(Double.NaN) always
    // writes and always sends an update.
    if (_textSize.getValue() != null)
      return (_textSize.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis text size.
   */
  final void setTextSize(double size)
  {
    // When the stored value is NaN, this comparison is false for every argument, so the value is
    // always written.
    if (getTextSize() == size
      && _textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textSize.setValue(new Double(size));
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text tex angle.
   */
  final double getTextTextAngle()
  {
    // An unset angle reads as NaN, the same as the other numeric getters.
    if (_textTextAngle.getValue() != null)
      return (_textTextAngle.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis text text angle.
   */
  final void setTextTextAngle(double angle)
  {
    if (getTextTextAngle() == angle
      && _textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextAngle.setValue(new Double(angle));
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text restrict text billboard text angle.
   */
  final BillboardTextAngleRangeEnum getRestrictTextBillboardTextAngle()
  {
    // The cast relies on the attribute holding only BillboardTextAngleRangeEnum values or null.
    return (BillboardTextAngleRangeEnum)(_restrictTextBillboardTextAngle.getValue());
  }

  /**
   * Sets the axis text restrict text billboard text angle.
   */
  final void setRestrictTextBillboardTextAngle(BillboardTextAngleRangeEnum btare)
  {
    if (getRestrictTextBillboardTextAngle() == btare
      && _restrictTextBillboardTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _restrictTextBillboardTextAngle.setValue(btare);
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text text horizontal alignment.
   */
  final TextHorizontalAlignmentEnum getTextTextHorizontalAlignment()
  {
    return (TextHorizontalAlignmentEnum)(_textTextHorizontalAlignment.getValue());
  }

  /**
   * Sets the axis text text horizontal alignment.
   */
  final void setTextTextHorizontalAlignment(TextHorizontalAlignmentEnum thae)
  {
    if (getTextTextHorizontalAlignment() == thae
      && _textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextHorizontalAlignment.setValue(thae);
    sendUpdateNeeded();
  }  
  
  /**
   * Returns the axis text text vertical alignment.
   */
  final TextVerticalAlignmentEnum getTextTextVerticalAlignment()
  {
    return (TextVerticalAlignmentEnum)(_textTextVerticalAlignment.getValue());
  }

  /**
   * Sets the axis text text vertical alignment.
   */
  final void setTextTextVerticalAlignment(TextVerticalAlignmentEnum tvae)
  {
    if (getTextTextVerticalAlignment() == tvae
      && _textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextVerticalAlignment.setValue(tvae);
    sendUpdateNeeded();
  } 
  
  /**
   * Returns the axis text tex justification.
   */
  final TextJustificationEnum getTextTextJustification()
  {
    return (TextJustificationEnum)(_textTextJustification.getValue());
  }

  /**
   * Sets the axis text text justification.
   */
  final void setTextTextJustification(TextJustificationEnum tje)
  {
    if (getTextTextJustification() == tje
      && _textTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextJustification.setValue(tje);
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text tex color.
   */
  final Color getTextTextColor()
  {
    return _textTextColor.getValue();
  }

  /**
   * Sets the axis text text color.
   */
  final void setTextTextColor(Color color)
  {
  	Color textTextColor = getTextTextColor();
    // While the stored color is null the early return never applies, so any color, including null,
    // is written.
    if (textTextColor != null && textTextColor.equals(color)
      && _textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextColor.setValue(color);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text color style.
   */
  final AxisColorStyleEnum getTextColorStyle()
  {
    return (AxisColorStyleEnum)_textColorStyle.getValue();
  }

  /**
   * Sets the axis text color style.
   */
  final void setTextColorStyle(AxisColorStyleEnum acse)
  {
    if (getTextColorStyle() == acse
      && _textColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textColorStyle.setValue(acse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text clearance.
   */
  final double getTextClearance()
  {
    // An unset clearance reads as NaN, so the setter's equality check never short-circuits in that
    // state.
    if (_textClearance.getValue() != null)
      return (_textClearance.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis text clearance.
   */
  final void setTextClearance(double clearance)
  {
    if (getTextClearance() == clearance
      && _textClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textClearance.setValue(new Double(clearance));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text font family.
   */
  final String getTextFontFamily()
  {
    return _textFontFamily.getValue();
  }

  /**
   * Sets the axis text font family.
   */
  final void setTextFontFamily(String fontFamily)
  {
    if (getTextFontFamily() == fontFamily
      && _textFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _textFontFamily.setValue(fontFamily);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text font style.
   */
  final FontStyleEnum getTextFontStyle()
  {
    return (FontStyleEnum)(_textFontStyle.getValue());
  }

  /**
   * Sets the axis text font style.
   */
  final void setTextFontStyle(FontStyleEnum fse)
  {
    if (getTextFontStyle() == fse
      && _textFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textFontStyle.setValue(fse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text font weight.
   */
  final FontWeightEnum getTextFontWeight()
  {
    return (FontWeightEnum)(_textFontWeight.getValue());
  }

  /**
   * Sets the axis text font weight.
   */
  final void setTextFontWeight(FontWeightEnum fwe)
  {
    if (getTextFontWeight() == fwe
      && _textFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textFontWeight.setValue(fwe);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text element.
   */
  final AxisElementStatusEnum getTextElement()
  {
    return (AxisElementStatusEnum)(_textElement.getValue());
  }

  /**
   * Sets the axis text element.
   */
  final void setTextElement(AxisElementStatusEnum aese)
  {
    if (getTextElement() == aese
      && _textElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textElement.setValue(aese);
    sendUpdateNeeded();
  }

  /**
   * Resets the value of the property included in the parameter to its default value.
   */
  final void resetProperty(AxisTextPropertyEnum atpe)
  {
    // The order of this array must match the numeric order of AxisTextPropertyEnum from
    // FIRST_POSITION to ELEMENT, because entries are found by enum value minus offset. Reordering
    // or inserting an attribute without changing the enum resets the wrong property.
    IAttribute[] attr =
    { _firstTextPosition, _secondTextPosition, _firstTextPositionUnits,
      _secondTextPositionUnits, _textText, _textSize, _textFontFamily,
      _textFontStyle, _textFontWeight, _textTextAngle,
      _restrictTextBillboardTextAngle, _textJustification,
      _textTextHorizontalAlignment, _textTextVerticalAlignment,
	  _textTextJustification, _textTextColor, _textColorStyle,
      _textClearance, _textElement};

    boolean valueChanged = false;

    // The parameter is already typed, so this only fails for null: instanceof is false for null,
    // and the caller gets IllegalArgumentException rather than a NullPointerException.
    if (!(atpe instanceof AxisTextPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    // For ALL the loop runs over every constant from FIRST_POSITION to ELEMENT; otherwise it runs
    // only over the single constant given. For example, if FIRST_POSITION had value 10, TEXT would
    // need value 14 to reach attr[4], which is _textText.
    int first = atpe == AxisTextPropertyEnum.ALL ? AxisTextPropertyEnum.FIRST_POSITION.getValue() : atpe.getValue();
    int last = atpe == AxisTextPropertyEnum.ALL ? AxisTextPropertyEnum.ELEMENT.getValue() : atpe.getValue();
    int offset = AxisTextPropertyEnum.FIRST_POSITION.getValue();

    for (int j = first; j <= last; j++)
    {
      // The source mode has to be read before resetValue is called. An update is only sent if at
      // least one reset attribute had been set by the user, but every attribute in the range is
      // reset either way.
      if (!valueChanged
        && attr[j - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        valueChanged = true;
      attr[j - offset].resetValue();
    }
    // No update is sent when everything in the range was already inherited or defaulted, because
    // resetting those does not change what is shown.
    if (valueChanged)
      sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line color.
   */
  final Color getMajorTickLineColor()
  {
    return _majorTickLineColor.getValue();
  }

  /**
   * Sets the axis major tick line color.
   */
  final void setMajorTickLineColor(Color color)
  {
    Color majorTickLineColor = getMajorTickLineColor();
    // While the stored color is null the early return never applies, so the new value is always
    // written.
    if (majorTickLineColor != null && majorTickLineColor.equals(color)
      && _majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _majorTickLineColor.setValue(color);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line color style.
   */
  final AxisColorStyleEnum getMajorTickLineColorStyle()
  {
    return (AxisColorStyleEnum)_majorTickLineColorStyle.getValue();
  }

  /**
   * Sets the axis major tick line color style.
   */
  final void setMajorTickLineColorStyle(AxisColorStyleEnum acse)
  {
    if (getMajorTickLineColorStyle() == acse
      && _majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
    _majorTickLineColorStyle.setValue(acse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line style.
   */
  final int getMajorTickLineStyle()
  {
    // Unlike the width getter there is no null check here, so an unset style is not mapped to a
    // sentinel.
    return (_majorTickLineStyle.getValue()).intValue();
  }

  /**
   * Sets the axis major tick line style.
   */
  final void setMajorTickLineStyle(int style)
  {
    if (getMajorTickLineStyle() == style
      && _majorTickLineStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _majorTickLineStyle.setValue(new Integer(style));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line width.
   */
  final double getMajorTickLineWidth()
  {
    // An unset width reads as NaN.
    if (_majorTickLineWidth.getValue() != null)
      return (_majorTickLineWidth.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis major tick line width.
   */
  final void setMajorTickLineWidth(double width)
  {
    if (getMajorTickLineWidth() == width
      && _majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _majorTickLineWidth.setValue(new Double(width));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line element status.
   */
  final AxisElementStatusEnum getMajorTickLineElement()
  {
    return (AxisElementStatusEnum)(_majorTickLineElement.getValue());
  }

  /**
   * Sets the axis major tick line element status.
   */
  final void setMajorTickLineElement(AxisElementStatusEnum aese)
  {
    if (getMajorTickLineElement() == aese
      && _majorTickLineElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _majorTickLineElement.setValue(aese);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis ticks major line ends.
   */
  final AxisElementEndsEnum getMajorTickLineEnds()
  {
    return (AxisElementEndsEnum)(_majorTickLineEnds.getValue());
  }

  /**
   * Sets the ends of the axis major ticks.
   */
  final void setMajorTickLineEnds(AxisElementEndsEnum aeee)
  {
    if (getMajorTickLineEnds() == aeee
      && _majorTickLineEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _majorTickLineEnds.setValue(aeee);
    sendUpdateNeeded();
  }

  /**
   * Resets the value of the property included in the parameter to its default value.
   */
  final void resetProperty(MajorTickLinesPropertyEnum mtlpe)
  {
    // The order must match MajorTickLinesPropertyEnum from COLOR to ENDS, since the index is enum
    // value minus COLOR's value.
    IAttribute[] attr =
    { _majorTickLineColor, _majorTickLineColorStyle, _majorTickLineStyle,
      _majorTickLineWidth, _majorTickLineElement, _majorTickLineEnds };

    boolean valueChanged = false;
    if (!(mtlpe instanceof MajorTickLinesPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    int first = mtlpe == MajorTickLinesPropertyEnum.ALL ? MajorTickLinesPropertyEnum.COLOR.getValue() : mtlpe.getValue();
    int last = mtlpe == MajorTickLinesPropertyEnum.ALL ? MajorTickLinesPropertyEnum.ENDS.getValue() : mtlpe.getValue();
    int offset = MajorTickLinesPropertyEnum.COLOR.getValue();

    for (int j = first; j <= last; j++)
    {
      if (!valueChanged
        && attr[j - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        valueChanged = true;
      attr[j - offset].resetValue();
    }
    // An update is sent only if something in the range had been set by the user.
    if (valueChanged)
      sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line color.
   */
  final Color getMinorTickLineColor()
  {
    return _minorTickLineColor.getValue();
  }

  /**
   * Sets the axis minor tick line color.
   */
  final void setMinorTickLineColor(Color color)
  {
    Color minorTickLineColor = getMinorTickLineColor();
    // While the stored color is null the early return never applies, so the new value is always
    // written.
    if (minorTickLineColor != null && minorTickLineColor.equals(color)
      && _minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _minorTickLineColor.setValue(color);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line color style.
   */
  final AxisColorStyleEnum getMinorTickLineColorStyle()
  {
    return (AxisColorStyleEnum)_minorTickLineColorStyle.getValue();
  }

  /**
   * Sets the axis minor tick line color style.
   */
  final void setMinorTickLineColorStyle(AxisColorStyleEnum acse)
  {
  	if (getMinorTickLineColorStyle() == acse
      && _minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _minorTickLineColorStyle.setValue(acse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line style.
   */
  final int getMinorTickLineStyle()
  {
    // There is no null fallback here, unlike getMinorTickLineWidth.
    return (_minorTickLineStyle.getValue()).intValue();
  }

  /**
   * Sets the axis minor tick line style.
   */
  final void setMinorTickLineStyle(int style)
  {
    if (getMinorTickLineStyle() == style
      && _minorTickLineStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _minorTickLineStyle.setValue(new Integer(style));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line width.
   */
  final double getMinorTickLineWidth()
  {
    // An unset width reads as NaN.
    if (_minorTickLineWidth.getValue() != null)
      return (_minorTickLineWidth.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis minor tick line width.
   */
  final void setMinorTickLineWidth(double width)
  {
    if (getMinorTickLineWidth() == width
      && _minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _minorTickLineWidth.setValue(new Double(width));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line element status.
   */
  final AxisElementStatusEnum getMinorTickLineElement()
  {
    return (AxisElementStatusEnum)(_minorTickLineElement.getValue());
  }

  /**
   * Sets the axis minor tick line element status.
   */
  final void setMinorTickLineElement(AxisElementStatusEnum aese)
  {
    if (getMinorTickLineElement() == aese
      && _minorTickLineElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _minorTickLineElement.setValue(aese);
    sendUpdateNeeded();
  }

  /**
   * Resets the value of the property included in the parameter to its default value.
   */
  final void resetProperty(MinorTickLinesPropertyEnum mtlpe)
  {
    // The order must match MinorTickLinesPropertyEnum from COLOR to ELEMENT, since the index is
    // enum value minus COLOR's value.
    IAttribute[] attr =
    { _minorTickLineColor, _minorTickLineColorStyle, _minorTickLineStyle,
      _minorTickLineWidth, _minorTickLineElement };

    boolean valueChanged = false;
    if (!(mtlpe instanceof MinorTickLinesPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    int first = mtlpe == MinorTickLinesPropertyEnum.ALL ? MinorTickLinesPropertyEnum.COLOR.getValue() : mtlpe.getValue();
    int last = mtlpe == MinorTickLinesPropertyEnum.ALL ? MinorTickLinesPropertyEnum.ELEMENT.getValue() : mtlpe.getValue();
    int offset = MinorTickLinesPropertyEnum.COLOR.getValue();

    for (int j = first; j <= last; j++)
    {
      if (!valueChanged
        && attr[j - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        valueChanged = true;
      attr[j - offset].resetValue();
    }
    // An update is sent only if something in the range had been set by the user.
    if (valueChanged)
      sendUpdateNeeded();
  }
 
  protected AxisMapSourceProxy _getXAxisMap()
  {
    return _xAxisMap;
  }
  
  protected AxisMapSourceProxy _getYAxisMap()
  {
    return _yAxisMap;
  }
  
  protected AxisMapSourceProxy _getZAxisMap()
  {
    return _zAxisMap;
  }  
  
  protected AxisMapSourceProxy _getAxisMapSource()
  {
  	// A per-axis proxy is used only while it is connected; otherwise the general _axisMap is
  	// returned. Any axis value other than X or Y falls through to the Z proxy.
  	if (_axis.getValue() == AxisEnum.X) 
  	{
  		if (_xAxisMap.isConnected())
  			return _xAxisMap;
  	}
  	else if (_axis.getValue() == AxisEnum.Y)
  	{
  		if (_yAxisMap.isConnected())
  			return _yAxisMap;
  	}
  	else
 	{
  		if (_zAxisMap.isConnected())
  			return _zAxisMap;  		
  	}
  	
    return _axisMap;
  }
   
  /**
   * Maps the domain axis to the workbox axis based on the axis order settings.
   * Takes the domain axis as argument and returns the workbox axis.
   */
  protected AxisEnum domainAxisToWorkboxAxis(AxisEnum axis)
  { 
    // Each table is indexed by the domain axis as X, Y, Z. For example, _zxy sends X to Y, Y to Z
    // and Z to X. Any change here must be mirrored in workboxAxisToDomainAxis so the two stay
    // inverses.
    AxisEnum[] _zxy = {AxisEnum.Y, AxisEnum.Z,AxisEnum.X};
    AxisEnum[] _yzx = {AxisEnum.Z, AxisEnum.X, AxisEnum.Y}; 
    AxisEnum[] _yxz = {AxisEnum.Y, AxisEnum.X, AxisEnum.Z};  
    AxisEnum[] _zyx = {AxisEnum.Z, AxisEnum.Y, AxisEnum.X}; 
    AxisEnum[] _xzy = {AxisEnum.X, AxisEnum.Z, AxisEnum.Y};
   
    // X gives 0 and Y gives 1; any other value, including null, is treated as Z.
    int axisIndex = (axis == AxisEnum.X) ? 0 : ((axis == AxisEnum.Y) ? 1 : 2);
  
    // Any axis order not listed here, such as XYZ, leaves the axis unchanged.
    if (_axisOrder.getValue() == AxisOrderEnum.ZXY) 
      return _zxy[axisIndex];   
    else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
      return _yzx[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
	  return _yxz[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
	  return _zyx[axisIndex];      
    else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
      return _xzy[axisIndex];
    else
  	  return axis;
  }
  
  /**
   * Maps the workbox axis to the domain axis based on the axis order settings.
   * Takes the workbox axis as argument and returns the domain axis.
   */
  protected AxisEnum workboxAxisToDomainAxis(AxisEnum axis)
  { 
    // This table is the inverse of the one in domainAxisToWorkboxAxis. ZXY and YZX are each
    // other's inverse, so their rows are swapped between the two methods. YXZ, ZYX and XZY each
    // swap two axes and so are their own inverse. For example, under ZXY, domain X maps to workbox
    // Y, and workbox Y maps back to domain X.
    AxisEnum[] _zxy = {AxisEnum.Z, AxisEnum.X, AxisEnum.Y};
    AxisEnum[] _yzx = {AxisEnum.Y, AxisEnum.Z, AxisEnum.X}; 
    AxisEnum[] _yxz = {AxisEnum.Y, AxisEnum.X, AxisEnum.Z};  
    AxisEnum[] _zyx = {AxisEnum.Z, AxisEnum.Y, AxisEnum.X}; 
    AxisEnum[] _xzy = {AxisEnum.X, AxisEnum.Z, AxisEnum.Y};
  
    int axisIndex = (axis == AxisEnum.X) ? 0 : ((axis == AxisEnum.Y) ? 1 : 2);
  
    if (_axisOrder.getValue() == AxisOrderEnum.ZXY) 
      return _zxy[axisIndex];   
    else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
      return _yzx[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
	  return _yxz[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
	  return _zyx[axisIndex];      
    else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
      return _xzy[axisIndex];
    else
  	  return axis;
  }
}
