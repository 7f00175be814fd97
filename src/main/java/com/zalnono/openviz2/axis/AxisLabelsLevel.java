package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * One label layer of an axis: it holds every label attribute for a single level and forwards
 * changes to the owning axis.
 */
class AxisLabelsLevel implements IAxisLabels {
	/** Placement of the labels around the axis. */
	protected AttributeEnum _labelJustification;
	/** Size of the labels. */
	protected AttributeNumber _labelSize;
	/** Text angle of the labels. */
	protected AttributeNumber _labelTextAngle;
	/** Restrict billboard label text angle. */
	protected AttributeEnum _restrictLabelBillboardTextAngle;
	/** Text horizontal alignment. */
	protected AttributeEnum _labelTextHorizontalAlignment;
	/** Text vertical alignment. */
	protected AttributeEnum _labelTextVerticalAlignment;
	/** Text justification. */
	protected AttributeEnum _labelTextJustification;
	/** Color of the label text. */
	protected AttributeColor _labelTextColor;
	/** Label color style. */
	protected AttributeEnum _labelColorStyle;
	/** Clearance between ticks and labels. */
	protected AttributeNumber _labelClearance;
	/** Font family. */
	protected AttributeString _labelFontFamily;
	/** Font style. */
	protected AttributeEnum _labelFontStyle;
	/** Font weight. */
	protected AttributeEnum _labelFontWeight;
	/** Display setting for the axis label component. */
	protected AttributeEnum _labelElement;
	/** Display setting for the axis label ends component. */
	protected AttributeEnum _labelEnds;
	/** Display setting for behind obscured labels of the axis. */
	protected AttributeEnum _behindAndObscuredLabels;
	/** Self-filtering setting of the axis labels. */
	protected AttributeEnum _labelFiltering;
	/** Axis parent of this layer. */
	protected AxisBase _parent;
	/** Level that this layer represents. */
	protected int _level;

	/** 
	 * Creates axis label attributes. */
	protected AxisLabelsLevel() {
		_labelJustification = new AttributeEnum(
			"labelJustification", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelSize = new AttributeNumber(
			"labelSize", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelTextAngle = new AttributeNumber(
			"labelTextAngle", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_restrictLabelBillboardTextAngle = new AttributeEnum(
			"restrictLabelBillboardTextAngle", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelTextHorizontalAlignment = new AttributeEnum(
			"labelTextHorizontalAlignment", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelTextVerticalAlignment = new AttributeEnum(
			"labelTextVerticalAlignment", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelTextJustification = new AttributeEnum(
			"labelTextJustification", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelTextColor = new AttributeColor(
			"labelTextColor", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelColorStyle = new AttributeEnum(
			"labelColorStyle", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelClearance = new AttributeNumber(
			"labelClearance", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelFontFamily = new AttributeString(
			"labelFontFamily", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelFontStyle = new AttributeEnum(
			"labelFontStyle", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelFontWeight = new AttributeEnum(
			"labelFontWeight", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelElement = new AttributeEnum(
			"labelElement", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelEnds = new AttributeEnum(
			"labelEnds", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_behindAndObscuredLabels = new AttributeEnum(
			"behindAndObscuredLabels", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
		_labelFiltering = new AttributeEnum(
			"labelFiltering", 
			AttributeBehaviorModeEnum.NONE,
			false
		);
	}
	
	/** Creates axis label attributes layer for specified axis.
	 * @param parent Parent axis layer is created for. */
	protected AxisLabelsLevel(
		AxisBase parent
	) {
		this();
		_parent = parent;
	}
	
	/** Sets parent of this axis label object. 
	 * @param parent Axis object to set to be parent. */
	protected void setParent(
		AxisBase parent
	) {
		_parent = parent;
	}
	
	/** Removes parent of this axis label object. */
	protected void removeParents() {
		_parent = null;
	}
	
	/** Sets level of this label layer. 
	 * @param level Level of this label layer. */
	protected void setLevel(
		int level
	) {
		_level = level;
	}
	
	/** Gets level of this label layer. 
	 * @return Level of this label layer. */
	protected int getLevel() {
		return _level;
	}
	
	/** Gets the label justification attribute. 
	 * @return Attribute holding the label justification. */
	protected AttributeEnum _getLabelJustification() {
		return _labelJustification;
	}
	
	/** Gets the label size attribute. 
	 * @return Attribute holding the label size. */
	protected AttributeNumber _getLabelSize() {
		return _labelSize;
	}
	
	/** Gets the label text angle attribute. 
	 * @return Attribute holding the text angle. */
	protected AttributeNumber _getLabelTextAngle() {
		return _labelTextAngle;
	}
	
	/** Gets the restrict billboard text angle attribute. 
	 * @return Attribute holding the restrict billboard text angle. */
	protected AttributeEnum _getRestrictLabelBillboardTextAngle() {
		return _restrictLabelBillboardTextAngle;
	}
	
	/** Gets the text horizontal alignment attribute. 
	 * @return Attribute holding the text horizontal alignment. */
	protected AttributeEnum _getLabelTextHorizontalAlignment() {
		return _labelTextHorizontalAlignment;
	}
	
	/** Gets the text vertical alignment attribute. 
	 * @return Attribute holding the text vertical alignment. */
	protected AttributeEnum _getLabelTextVerticalAlignment() {
		return _labelTextVerticalAlignment;
	}
	
	/** Gets the text justification attribute. 
	 * @return Attribute holding the text justification. */
	protected AttributeEnum _getLabelTextJustification() {
		return _labelTextJustification;
	}
	
	/** Gets the label text color attribute. 
	 * @return Attribute holding the text color. */
	protected AttributeColor _getLabelTextColor() {
		return _labelTextColor;
	}

	/** Gets the label color style attribute. 
	 * @return Attribute holding the label color style. */
	protected AttributeEnum _getLabelColorStyle() {
		return _labelColorStyle;
	}
	
	/** Gets the label clearance attribute. 
	 * @return Attribute holding the label clearance. */
	protected AttributeNumber _getLabelClearance() {
		return _labelClearance;
	}
	
	/** Gets the label text font family attribute. 
	 * @return Attribute holding the text font family. */
	protected AttributeString _getLabelFontFamily() {
		return _labelFontFamily;
	}
	
	/** Gets the label text font style attribute. 
	 * @return Attribute holding the text font style. */
	protected AttributeEnum _getLabelFontStyle() {
		return _labelFontStyle;
	}
	
	/** Gets the label text font weight attribute. 
	 * @return Attribute holding the text font weight. */
	protected AttributeEnum _getLabelFontWeight() {
		return _labelFontWeight;
	}
	
	/** Gets attribute pertaining to axis label visibility.
	 * @return Attribute holding the axis label visibility. */
	protected AttributeEnum _getLabelElement() {
		return _labelElement;
	}

	/** Gets attribute pertaining to axis label ends visibility.
	 * @return Attribute holding the axis label ends visibility. */
	protected AttributeEnum _getLabelEnds() {
		return _labelEnds;
	}
	
	/** Gets attribute pertaining to axis labels self-filtering status.
	 * @return Attribute holding the axis label self-filtering status. */
	protected AttributeEnum _getLabelFiltering() {
		return _labelFiltering;
	}
	
	/** Forwards updates needed to container of this axis.  */
	protected void sendUpdateNeeded() {
		_parent.sendUpdateNeeded();
	}
	
	/** Gets the label axis justification. 
	 * @return Axis justification attribute value.
	 * @see AxisJustificationEnum */
	public final synchronized AxisJustificationEnum getJustification() {
		return (AxisJustificationEnum) _labelJustification.getValue();
	}
	
	/** Sets the axis justification. 
	 * @param justification Axis justification.
	 * @see AxisJustificationEnum
	 */
	public final synchronized void setJustification(
		AxisJustificationEnum justification
	) {
		if (getJustification() == justification &&
			_labelJustification.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelJustification.setValue(justification);
		sendUpdateNeeded();
	}

	/** Gets the axis label size. 
	 * @return Axis label size, or NaN if not set. */
	public final synchronized double getSize() {
		if (_labelSize.getValue() != null) {
			return _labelSize.getValue().doubleValue();
		} 
		return Double.NaN;
	}
	
	/** Sets the axis label size. 
	 * @param size Axis label size. */
	public final synchronized void setSize(
		double size
	) {
		if (getSize() == size &&
			_labelSize.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelSize.setValue(new Double(size));
		sendUpdateNeeded();
	}
	
	/** Gets the axis label text angle. 
	 * @return Axis label text angle, or NaN if not set. */
	public final synchronized double getTextAngle() {
		if (_labelTextAngle.getValue() != null) {
			return _labelTextAngle.getValue().doubleValue();
		} 
		return Double.NaN;
	}
	
	/** Sets the axis label text angle.
	 * @param textAngle Text angle of labels for displaying axis. */
	public final synchronized void setTextAngle(
		double textAngle
	) {
		if (getTextAngle() == textAngle &&
			_labelTextAngle.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelTextAngle.setValue(new Double(textAngle));
		sendUpdateNeeded();
	}
	
	/** Gets the billboard text angle range. 
	 * @return Range of billboard text angle in which axis is restricted to. */
	public final synchronized BillboardTextAngleRangeEnum 
		getRestrictBillboardTextAngle() 
	{
		return 
			(BillboardTextAngleRangeEnum)_restrictLabelBillboardTextAngle.getValue();
	}
	
	/** Sets the billboard text angle range. 
	 * @param restrictBillboardTextAngle Range of billboard text angle in which 
	 * axis is restricted to.
	 * @see BillboardTextAngleRangeEnum
	 */
	public final synchronized void setRestrictBillboardTextAngle(
		BillboardTextAngleRangeEnum restrictBillboardTextAngle
	) {
		if (getRestrictBillboardTextAngle() ==
			restrictBillboardTextAngle &&
			_restrictLabelBillboardTextAngle.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_restrictLabelBillboardTextAngle.setValue(restrictBillboardTextAngle);
		sendUpdateNeeded();
	}

	/** Gets the label text horizontal alignment. 
	 * @return Text horizontal alignment of labels for displaying axis. */
	public final synchronized TextHorizontalAlignmentEnum 
		getTextHorizontalAlignment() 
	{
		return (TextHorizontalAlignmentEnum)_labelTextHorizontalAlignment.getValue();
	}
	
	/** Sets the label text horizontal alignment. 
	 * @param horizontalAlignment Text horizontal alignment of labels.
	 * @see TextHorizontalAlignmentEnum */
	public final synchronized void setTextHorizontalAlignment(
		TextHorizontalAlignmentEnum horizontalAlignment
	) {
		if (getTextHorizontalAlignment() == horizontalAlignment &&
			_labelTextHorizontalAlignment.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		){
			return;
		}
		_labelTextHorizontalAlignment.setValue(horizontalAlignment);
		sendUpdateNeeded();
	}
	
	/** Gets the label text vertical alignment. 
	 * @return Text vertical alignment of labels for displaying axis. */
	public final synchronized TextVerticalAlignmentEnum 
		getTextVerticalAlignment() 
	{
		return (TextVerticalAlignmentEnum)_labelTextVerticalAlignment.getValue();
	}
	
	/** Sets the label text vertical alignment. 
	 * @param verticalAlignment Text vertical alignment of labels.
	 * @see TextVerticalAlignmentEnum */
	public final synchronized void setTextVerticalAlignment(
		TextVerticalAlignmentEnum verticalAlignment
	) {
		if (getTextVerticalAlignment() == verticalAlignment &&
			_labelTextVerticalAlignment.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		){
			return;
		}
		_labelTextVerticalAlignment.setValue(verticalAlignment);
		sendUpdateNeeded();
	}

	/** Gets the label text justification.
	 * @return Label text justification. */
	public final synchronized TextJustificationEnum getTextJustification() {
		return (TextJustificationEnum)_labelTextJustification.getValue();
	}

	/** Sets the label text justification. 
	 * @param textJustification Label text justification.
	 * @see TextJustificationEnum */
	public final synchronized void setTextJustification(
		TextJustificationEnum textJustification
	) {
		if (getTextJustification() == textJustification &&
			_labelTextJustification.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelTextJustification.setValue(textJustification);
		sendUpdateNeeded();
	}

	/** Gets the axis label color.
	 * @return Axis label color. */
	public final synchronized Color getTextColor() {
		return _labelTextColor.getValue();
	}

	/** Sets the axis label color. 
	 * @param color Axis label color. */
	public final synchronized void setTextColor(Color color) {
		Color textColor = getTextColor();
		if (textColor != null && textColor.equals(color) && 
			_labelTextColor.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelTextColor.setValue(color);
		sendUpdateNeeded();
	}

	/** Gets the color selection mode for labels for axis. 
	 * @return Value for setting how label color is set. */
	public final synchronized AxisColorStyleEnum getColorStyle() {
		return (AxisColorStyleEnum)_labelColorStyle.getValue();
	}
	
	/** Sets the color choice for axis labels. 
	 * @param colorStyle Label color style. 
	 * @see AxisColorStyleEnum */
	public final synchronized void setColorStyle(
		AxisColorStyleEnum colorStyle
	) {
		if (getColorStyle() == colorStyle &&
			_labelColorStyle.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelColorStyle.setValue(colorStyle);
		sendUpdateNeeded();
	}

	/** Gets the clearance of labels from ticks. 
	 * @return Clearance of labels from ticks. 
	 * @see #getClearance()  */
	public final synchronized double getLabelClearance() {
		return getClearance();
	}

	/** Gets the clearance of labels from ticks. 
	 * @return Clearance of labels from ticks, or NaN if not set. */
	public final synchronized double getClearance() {
		if (_labelClearance.getValue() != null) {
			return _labelClearance.getValue().doubleValue();
		} 
		return Double.NaN;
	}

	/** Sets the clearance for labels from ticks. 
	 * @param clearance Clearance of labels from ticks. */
	public final synchronized void setClearance(
		double clearance
	) {
		if (getClearance() == clearance &&
			_labelClearance.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelClearance.setValue(new Double(clearance));
		sendUpdateNeeded();
	}
	
	/** Gets family of text font for axis labels. 
	 * @return Text font family for axis labels. */
	public final synchronized String getFontFamily() {
        return _labelFontFamily.getValue();
    }

	/** Sets family of text font for axis labels.
	 * @param fontFamily Font family name. */
	public final synchronized void setFontFamily(
		String fontFamily
	) {
        if (getFontFamily() == fontFamily &&
        	_labelFontFamily.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
        	return;
        }
        _labelFontFamily.setValue(fontFamily);
        sendUpdateNeeded();
    }
	
	/** Gets style of text font for axis labels. 
	 * @return Text font style for axis labels. */
	public final synchronized FontStyleEnum getFontStyle() {
        return (FontStyleEnum)_labelFontStyle.getValue();
    }

	/** Sets style of text font for axis labels. 
	 * @param fontStyle Text font style.
	 * @see FontStyleEnum */
	public final synchronized void setFontStyle(
		FontStyleEnum fontStyle
	) {
        if (getFontStyle() == fontStyle && 
        	_labelFontStyle.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
        	return;
        }
        _labelFontStyle.setValue(fontStyle);
        sendUpdateNeeded();
    }
	
	/** Gets weight of text font for axis labels. 
	 * @return Text font weight for axis labels. */
	public final synchronized FontWeightEnum getFontWeight() {
        return (FontWeightEnum)_labelFontWeight.getValue();
    }

	/** Sets weight of text font for axis labels. 
	 * @param fontWeight Text font weight.
	 * @see FontWeightEnum */
	public final synchronized void setFontWeight(
		FontWeightEnum fontWeight
	) {
        if (getFontWeight() == fontWeight && 
        	_labelFontWeight.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
        	return;
        }
        _labelFontWeight.setValue(fontWeight);
        sendUpdateNeeded();
	}
	
	/** Gets the axis label component's visibility.
	 * @return One of the settings used to determine if component is 
	 * visible. 
	 * @see AxisElementStatusEnum */
	public final synchronized AxisElementStatusEnum getElement() {
		return (AxisElementStatusEnum) _labelElement.getValue();
	}
	
	/** Sets the axis label component's visibility. 
	 * @param element One of the settings used to determine if component 
	 * should be visible.
	 * @see AxisElementStatusEnum */
	public synchronized void setElement(
		AxisElementStatusEnum element
	) {
		if (getElement() == element && 
			_labelElement.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelElement.setValue(element);
		sendUpdateNeeded();
	}

	/** Gets the label ends visibility. 
	 * @return One of the settings that is used to determine if object is 
	 * visible. 
	 * @see AxisElementEndsEnum */
	public final synchronized AxisElementEndsEnum getEnds() {
		return (AxisElementEndsEnum) _labelEnds.getValue();
	}
	
	/** Sets the label ends visibility. 
	 * @param ends One of the settings used to determine if label ends 
	 * should be visible.
	 * @see AxisElementEndsEnum */
	public final synchronized void setEnds(
		AxisElementEndsEnum ends
	) {
		if (getEnds() == ends &&
			_labelEnds.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelEnds.setValue(ends);
		sendUpdateNeeded();
	}

	/** Gets visibility settings for behind and obscured labels of the axis.
	 * @return Current visibility setting for labels that are behind the 
	 * container or those that are obscured. 
	 * @see AxisElementStatusEnum */
	public final synchronized AxisElementStatusEnum getBehindAndObscured() {
		return (AxisElementStatusEnum)_behindAndObscuredLabels.getValue();
	}

	/** Sets visibility setting for behind and obscured labels of the axis.
	 * @param behindAndObscured Visibility setting for labels that are behind
	 * the container or those that are obscured.
	 * @see AxisElementStatusEnum */
	public synchronized void setBehindAndObscured(
		AxisElementStatusEnum behindAndObscured
	) {
		if (getBehindAndObscured() == behindAndObscured &&
			_behindAndObscuredLabels.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_behindAndObscuredLabels.setValue(behindAndObscured);
		sendUpdateNeeded();
	}

	/** Gets the self-filtering state of the axis labels. 
	 * @return The levels of label filtering. 
	 * @see LabelFilteringEnum */
	public final synchronized LabelFilteringEnum getFiltering() {
		return (LabelFilteringEnum)_labelFiltering.getValue();
	}
	
	/** Sets the self-filtering state of the axis labels.  
	 * @param filtering The levels of axis label filtering.
	 * @see LabelFilteringEnum */
	public synchronized void setFiltering(
		LabelFilteringEnum filtering
	) {
		if (getFiltering() == filtering &&
			_labelFiltering.getLocalSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER
		) {
			return;
		}
		_labelFiltering.setValue(filtering);
		sendUpdateNeeded();
	}
	
	/** Resets the specified label property or all label properties to  
	 * default values. Specify <i>ALL</i> to set all label properties  
	 * back to their default values.
	 * @param property Label property to reset.
	 * @see #setSize(double) 
	 * @see #setFontFamily(String)
	 * @see #setFontStyle(FontStyleEnum)
	 * @see #setFontWeight(FontWeightEnum)
	 * @see #setTextAngle(double)
	 * @see #setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum)
	 * @see #setJustification(AxisJustificationEnum)
	 * @see #setTextHorizontalAlignment(TextHorizontalAlignmentEnum)
	 * @see #setTextVerticalAlignment(TextVerticalAlignmentEnum)
	 * @see #setTextJustification(TextJustificationEnum)
	 * @see #setTextColor(Color)
	 * @see #setColorStyle(AxisColorStyleEnum)
	 * @see #setClearance(double)
	 * @see #setElement(AxisElementStatusEnum)
	 * @see #setEnds(AxisElementEndsEnum)
	 * @see #setFiltering(LabelFilteringEnum) */
	public synchronized void resetProperty(
		AxisLabelsPropertyEnum property
	){
		int start;
		int end;
		boolean isOneSendUpdateNeeded = false;
		// The order must match AxisLabelsPropertyEnum values SIZE(2) through FILTERING(17): index
		// = value - SIZE value. For example, CLEARANCE 14 - 2 = 12, which is _labelClearance.
		// Reordering either side resets the wrong attribute.
		IAttribute[] attributes = {
			_labelSize,
			_labelFontFamily,
			_labelFontStyle,
			_labelFontWeight,
			_labelTextAngle,
			_restrictLabelBillboardTextAngle,
			_labelJustification,
			_labelTextHorizontalAlignment,
			_labelTextVerticalAlignment,
			_labelTextJustification,
			_labelTextColor,
			_labelColorStyle,
			_labelClearance,
			_labelElement,
			_labelEnds,
			_labelFiltering
		};
		int propertyEnumList;
		// A null property fails instanceof and is rejected with IllegalArgumentException. Any
		// non-null argument passes, given the parameter type.
		if (property instanceof AxisLabelsPropertyEnum) {
			// This is the offset that turns an enum value into an array index. It is always the
			// SIZE value, whatever property is passed.
			propertyEnumList = AxisLabelsPropertyEnum.SIZE.getValue();
		} else {
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument"
			);
		}
		// ALL (value 1) expands to the full SIZE..FILTERING range; any other property resets just
		// its own slot.
		if (property == AxisLabelsPropertyEnum.ALL) {
			start = AxisLabelsPropertyEnum.SIZE.getValue();
			end = AxisLabelsPropertyEnum.FILTERING.getValue();
		} else {
			start = end = property.getValue();
		}
		for (int i = start; i <= end; i++) {
			// Once any attribute is found user-set, the flag stays true for the rest of the loop.
			// The check runs before resetValue, because afterwards the source mode is no longer
			// the user's.
			isOneSendUpdateNeeded = isOneSendUpdateNeeded ? true :
				attributes[i - propertyEnumList].getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
			attributes[i - propertyEnumList].resetValue();
		}
		if (isOneSendUpdateNeeded) {
			sendUpdateNeeded();
		}
	}
}
