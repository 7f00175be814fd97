package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * Abstract base that owns the attribute objects for an axle, its major and minor tick marks and
 * its labels. All accessors are final and package-private, so one change rule applies to every
 * property. A setter writes and calls sendUpdateNeeded only when the value differs or the
 * attribute is not yet SET_BY_USER. A resetProperty overload calls it only when a reset touched a
 * user-set attribute.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

	//Axle Properties
	protected AttributeColor _axleColor;
	protected AttributeEnum _axleColorStyle;
	protected AttributeNumber _axleStyle;
	protected AttributeNumber _axleWidth;
	protected AttributeEnum _axleElement;
	
	//Major Tick Mark Properties
	protected AttributeEnum _majorTickMarkJustification;
	protected AttributeNumber _majorTickMarkLength;
	protected AttributeEnum _majorTickMarkLengthUnits;
	protected AttributeNumber _majorTickMarkClearance;
	protected AttributeColor _majorTickMarkColor;
	protected AttributeEnum _majorTickMarkColorStyle;
	protected AttributeNumber _majorTickMarkStyle;
	protected AttributeNumber _majorTickMarkWidth;
	protected AttributeEnum _majorTickMarkElement;
	protected AttributeEnum _majorTickMarkEnds;
	
	//Minor Tick Mark Properties
	protected AttributeEnum _minorTickMarkJustification;
	protected AttributeEnum _minorTickMarkRange;
	protected AttributeNumber _minorTickMarkFrequency;
	protected AttributeNumber _minorTickMarkLength;
	protected AttributeEnum _minorTickMarkLengthUnits;
	protected AttributeNumber _minorTickMarkClearance;
	protected AttributeColor _minorTickMarkColor;
	protected AttributeEnum _minorTickMarkColorStyle;
	protected AttributeNumber _minorTickMarkStyle;
	protected AttributeNumber _minorTickMarkWidth;
	protected AttributeEnum _minorTickMarkElement;
	
	//Label Properties
	protected AttributeEnum _labelJustification;
	protected AttributeNumber _labelSize;
	protected AttributeNumber _labelTextAngle;
	protected AttributeEnum _restrictLabelBillboardTextAngle;	
	protected AttributeEnum _labelTextHorizontalAlignment;
	protected AttributeEnum _labelTextVerticalAlignment;
	protected AttributeEnum _labelTextJustification;
	protected AttributeColor _labelTextColor;
	protected AttributeEnum _labelColorStyle;

	/**
	 * Allows resetting the axle properties
	 * @param ape - property to reset, or ALL
	 */
	final void resetProperty (
		AxlePropertyEnum ape
	) {
		// The order of this array is tied to AxlePropertyEnum. Entry k must be the attribute whose
		// enum value is COLOR's value plus k, because the loop indexes it as i - firstValue. A new
		// axle attribute has to go in here at its enum position, and the ALL bounds below have to
		// cover it.
		IAttribute[] attributes = {
			_axleColor, 
			_axleColorStyle, 
			_axleStyle, 
			_axleWidth, 
			_axleElement	
		};
		
		// The parameter is already typed AxlePropertyEnum, so this test fails only for null. A
		// null argument therefore gets IllegalArgumentException here rather than a
		// NullPointerException from getValue below.
		if (!(ape instanceof AxlePropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		//Determine the first and last index based on input property		
		int first = ((ape == AxlePropertyEnum.ALL) ? (AxlePropertyEnum.COLOR.getValue()) : ape.getValue());
		// ALL resets the range from COLOR to ELEMENT inclusive. This holds only while those two
		// are the lowest and highest values and every value between them has an entry in the
		// array. Otherwise the loop skips attributes or indexes past the array.
		int last = ((ape == AxlePropertyEnum.ALL) ? (AxlePropertyEnum.ELEMENT.getValue()) : ape.getValue());
		
		//Iterate through specified attributes
		boolean needToSendUpdate = false;
		int i;
		int firstValue = AxlePropertyEnum.COLOR.getValue();
		// The source mode is read before resetValue so the test sees the mode the attribute had
		// before the reset. Example: an argument whose value is COLOR's value plus 3 gives first
		// == last, one pass, and resets only attributes[3], which is _axleWidth.
		for (i = first; i <= last; ++i) {

			//Set if necessary to send update
			needToSendUpdate = (needToSendUpdate || (attributes[i-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

			//Reset attribute to default
			attributes[i-firstValue].resetValue();
		}

		// An update is sent only if at least one reset attribute was SET_BY_USER. Resetting
		// attributes that were not user-set sends nothing, even with ALL.
		if (needToSendUpdate) {
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Get method for MajorTickMarkJustification property
	 * @return MajorTickMarkJustification property
	 */
	final AxisTickMarkJustificationEnum getMajorTickMarkJustification () {
		return (AxisTickMarkJustificationEnum)(_majorTickMarkJustification.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkJustification property
	 * @param atmje - new property value
	 */
	final void setMajorTickMarkJustification (
		final AxisTickMarkJustificationEnum atmje
	) {
		// This setter writes when the value differs or when the attribute is not yet SET_BY_USER.
		// Setting the value the attribute already holds from elsewhere still goes through setValue
		// and sends an update. Enum values are compared by reference, and null is accepted and
		// compared the same way.
		if ((getMajorTickMarkJustification() != atmje) || (_majorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkJustification.setValue(atmje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkLength property
	 * @return MajorTickMarkLength property
	 */
	final double getMajorTickMarkLength () {
		// An unset length reads as NaN rather than throwing. Callers must test it with
		// Double.isNaN, because NaN compares unequal to every double, itself included.
		if (_majorTickMarkLength.getValue() != null) {
			return _majorTickMarkLength.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MajorTickMarkLength property
	 * @param length - new property value
	 */
	final void setMajorTickMarkLength (
		final double length
	) {
		// Because NaN != x is true for every x, this always writes and updates while the attribute
		// is unset. Passing NaN also writes and updates on every call, even when NaN is already
		// stored and user-set.
		if ((getMajorTickMarkLength() != length) || (_majorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkLength.setValue(new Double(length));
			sendUpdateNeeded();						
		}
	}
	
	/**
	 * Get method for MajorTickMarkLengthUnits property
	 * @return MajorTickMarkLengthUnits property
	 */
	final DimensionUnitsEnum getMajorTickMarkLengthUnits () {
		return (DimensionUnitsEnum)(_majorTickMarkLengthUnits.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkLengthUnits property
	 * @param due - new property value
	 */
	final void setMajorTickMarkLengthUnits (
		final DimensionUnitsEnum due
	) {
		if ((getMajorTickMarkLengthUnits() != due) || (_majorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkLengthUnits.setValue(due);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkClearance property
	 * @return MajorTickMarkClearance property
	 */
	final double getMajorTickMarkClearance () {
		if (_majorTickMarkClearance.getValue() != null) {
			return _majorTickMarkClearance.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MajorTickMarkClearance property
	 * @param clearance - new property value
	 */
	final void setMajorTickMarkClearance (
		final double clearance
	) {
		// Clearance shares the NaN rule of the length setter: it always writes while unset, and it
		// always writes NaN.
		if ((getMajorTickMarkClearance() != clearance) || (_majorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkClearance.setValue(new Double(clearance));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkColor property
	 * @return MajorTickMarkColor property
	 */
	final Color getMajorTickMarkColor () {
		return _majorTickMarkColor.getValue();	
	}
	
	/**
	 * Set method for MajorTickMarkColor property
	 * @param color - new property value
	 */
	final void setMajorTickMarkColor (
		final Color color
	) {
		// A null original always leads to a write, which keeps equals from being called on null.
		// Color.equals(null) is false, so passing null over a stored color also writes, and null
		// is stored.
		Color origColor = getMajorTickMarkColor();
		if ((origColor == null) || 
				!origColor.equals(color) || 
				(_majorTickMarkColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkColor.setValue(color);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkColorStyle property
	 * @return MajorTickMarkColorStyle property
	 */
	final AxisColorStyleEnum getMajorTickMarkColorStyle () {
		return (AxisColorStyleEnum)(_majorTickMarkColorStyle.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkColorStyle property
	 * @param tmcs - new property value
	 */
	final void setMajorTickMarkColorStyle (
		final AxisColorStyleEnum tmcs
	) {
		if ((getMajorTickMarkColorStyle() != tmcs) || (_majorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkColorStyle.setValue(tmcs);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkStyle property
	 * @return MajorTickMarkStyle property
	 */
	final int getMajorTickMarkStyle () {
		// Unlike the double getters, there is no fallback for an unset value. A null value makes
		// intValue throw NullPointerException, and setMajorTickMarkStyle calls this before it
		// writes.
		return _majorTickMarkStyle.getValue().intValue();
	}
	
	/**
	 * Set method for MajorTickMarkStyle property
	 * @param style - new property value
	 */
	final void setMajorTickMarkStyle (
		final int style
	) {
		if ((getMajorTickMarkStyle() != style) || (_majorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkStyle.setValue(new Integer(style));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkWidth property
	 * @return MajorTickMarkWidth property
	 */
	final double getMajorTickMarkWidth () {
		if (_majorTickMarkWidth.getValue() != null) {
			return _majorTickMarkWidth.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MajorTickMarkWidth property
	 * @param width - new property value
	 */
	final void setMajorTickMarkWidth (
		final double width
	) {
		if ((getMajorTickMarkWidth() != width) || (_majorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkWidth.setValue(new Double(width));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkElement property
	 * @return MajorTickMarkElement property
	 */
	final AxisElementStatusEnum getMajorTickMarkElement () {
		return (AxisElementStatusEnum)(_majorTickMarkElement.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkElement property
	 * @param tes - new property value
	 */
	final void setMajorTickMarkElement (
		final AxisElementStatusEnum tes
	) {
		if ((getMajorTickMarkElement() != tes) || (_majorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkElement.setValue(tes);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkEnds property
	 * @return MajorTickMarkEnds property
	 */
	final AxisElementEndsEnum getMajorTickMarkEnds () {
		return (AxisElementEndsEnum)(_majorTickMarkEnds.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkEnds property
	 * @param tme - new property value
	 */
	final void setMajorTickMarkEnds (
		final AxisElementEndsEnum tme
	) {
		if ((getMajorTickMarkEnds() != tme) || (_majorTickMarkEnds.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkEnds.setValue(tme);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Allows resetting the major tick mark properties
	 * @param mtmpe - property to reset, or ALL
	 */
	final void resetProperty (
		MajorTickMarksPropertyEnum mtmpe
	) {
		// This order follows MajorTickMarksPropertyEnum values, not the field declaration order.
		// Clearance comes after width, and length units is last. Example: JUSTIFICATION's value
		// plus 6 selects _majorTickMarkClearance, and plus 9 selects _majorTickMarkLengthUnits.
		IAttribute[] attributes = {
			_majorTickMarkJustification, 
			_majorTickMarkLength,
			_majorTickMarkColor,
			_majorTickMarkColorStyle,
			_majorTickMarkStyle,
			_majorTickMarkWidth,
			_majorTickMarkClearance,
			_majorTickMarkElement,
			_majorTickMarkEnds,
			_majorTickMarkLengthUnits
		};
		
		// This is false only for null, so a null argument is rejected before getValue is called on
		// it.
		if (!(mtmpe instanceof MajorTickMarksPropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		//Determine the first and last index based on input property		
		int first = ((mtmpe == MajorTickMarksPropertyEnum.ALL) ? (MajorTickMarksPropertyEnum.JUSTIFICATION.getValue()) : mtmpe.getValue());
		// ALL stops at LENGTH_UNITS, so LENGTH_UNITS must keep the highest value and stay the last
		// entry of the array.
		int last = ((mtmpe == MajorTickMarksPropertyEnum.ALL) ? (MajorTickMarksPropertyEnum.LENGTH_UNITS.getValue()) : mtmpe.getValue());
		
		//Iterate through specified attributes
		boolean needToSendUpdate = false;
		int i;
		int firstValue = MajorTickMarksPropertyEnum.JUSTIFICATION.getValue();
		for (i = first; i <= last; ++i) {

			//Set if necessary to send update
			needToSendUpdate = (needToSendUpdate || (attributes[i-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

			//Reset attribute to default
			attributes[i-firstValue].resetValue();
		}

		if (needToSendUpdate) {
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Get method for MinorTickMarkJustification property
	 * @return MinorTickMarkJustification property
	 */
	final AxisTickMarkJustificationEnum getMinorTickMarkJustification () {
		return (AxisTickMarkJustificationEnum)(_minorTickMarkJustification.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkJustification property
	 * @param atmje - new property value
	 */
	final void setMinorTickMarkJustification (
		final AxisTickMarkJustificationEnum atmje
	) {
		if ((getMinorTickMarkJustification() != atmje) || (_minorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkJustification.setValue(atmje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkRange property
	 * @return MinorTickMarkRange property
	 */
	final AxisMinorTickMarkRangeEnum getMinorTickMarkRange () {
		return (AxisMinorTickMarkRangeEnum)(_minorTickMarkRange.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkRange property
	 * @param amtmre - new property value
	 */
	final void setMinorTickMarkRange (
		final AxisMinorTickMarkRangeEnum amtmre
	) {
		if ((getMinorTickMarkRange() != amtmre) || (_minorTickMarkRange.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkRange.setValue(amtmre);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkFrequency property
	 * @return MinorTickMarkFrequency property
	 */
	final int getMinorTickMarkFrequency () {
		// An unset frequency reads as 0, so in the setter below 0 and no value compare equal. Only
		// the source-mode test then decides whether 0 is written.
		if (_minorTickMarkFrequency.getValue() != null) {
			return _minorTickMarkFrequency.getValue().intValue();
		} else {
			return 0;
		}
	}
	
	/**
	 * Set method for MinorTickMarkFrequency property
	 * @param frequency - new property value
	 */
	final void setMinorTickMarkFrequency (
		final int frequency
	) {
		if ((getMinorTickMarkFrequency() != frequency) || (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// Example: if the attribute holds no value but is marked SET_BY_USER, setting 0 is
			// skipped and the attribute stays empty, while setting 1 writes.
			_minorTickMarkFrequency.setValue(new Integer(frequency));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkLength property
	 * @return MinorTickMarkLength property
	 */
	final double getMinorTickMarkLength () {
		if (_minorTickMarkLength.getValue() != null) {
			return _minorTickMarkLength.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MinorTickMarkLength property
	 * @param length - new property value
	 */
	final void setMinorTickMarkLength (
		final double length
	) {
		// The NaN rule of the major length applies: this always writes while unset or when given
		// NaN.
		if ((getMinorTickMarkLength() != length) || (_minorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkLength.setValue(new Double(length));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkLengthUnits property
	 * @return MinorTickMarkLengthUnits property
	 */
	final DimensionUnitsEnum getMinorTickMarkLengthUnits () {
		return (DimensionUnitsEnum)(_minorTickMarkLengthUnits.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkLengthUnits property
	 * @param due - new property value
	 */
	final void setMinorTickMarkLengthUnits (
		final DimensionUnitsEnum due
	) {
		if ((getMinorTickMarkLengthUnits() != due) || (_minorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkLengthUnits.setValue(due);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkClearance property
	 * @return MinorTickMarkClearance property
	 */
	final double getMinorTickMarkClearance () {
		if (_minorTickMarkClearance.getValue() != null) {
			return _minorTickMarkClearance.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MinorTickMarkClearance property
	 * @param clearance - new property value
	 */
	final void setMinorTickMarkClearance (
		final double clearance
	) {
		if ((getMinorTickMarkClearance() != clearance) || (_minorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkClearance.setValue(new Double(clearance));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkColor property
	 * @return MinorTickMarkColor property
	 */
	final Color getMinorTickMarkColor () {
		return _minorTickMarkColor.getValue();	
	}
	
	/**
	 * Set method for MinorTickMarkColor property
	 * @param color - new property value
	 */
	final void setMinorTickMarkColor (
		final Color color
	) {
		// A null original or a null argument over a stored color always leads to a write, as for
		// the major tick color.
		Color origColor = getMinorTickMarkColor();
		if ((origColor == null) || 
				!origColor.equals(color) || 
				(_minorTickMarkColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkColor.setValue(color);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkColorStyle property
	 * @return MinorTickMarkColorStyle property
	 */
	final AxisColorStyleEnum getMinorTickMarkColorStyle () {
		return (AxisColorStyleEnum)(_minorTickMarkColorStyle.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkColorStyle property
	 * @param tmcs - new property value
	 */
	final void setMinorTickMarkColorStyle (
		final AxisColorStyleEnum tmcs
	) {
		if ((getMinorTickMarkColorStyle() != tmcs) || (_minorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkColorStyle.setValue(tmcs);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkStyle property
	 * @return MinorTickMarkStyle property
	 */
	final int getMinorTickMarkStyle () {
		// There is no fallback for an unset value here either. A null value throws
		// NullPointerException, and setMinorTickMarkStyle reaches that before it can write.
		return _minorTickMarkStyle.getValue().intValue();
	}
	
	/**
	 * Set method for MinorTickMarkStyle property
	 * @param style - new property value
	 */
	final void setMinorTickMarkStyle (
		final int style
	) {
		if ((getMinorTickMarkStyle() != style) || (_minorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkStyle.setValue(new Integer(style));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkWidth property
	 * @return MinorTickMarkWidth property
	 */
	final double getMinorTickMarkWidth () {
		if (_minorTickMarkWidth.getValue() != null) {
			return _minorTickMarkWidth.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MinorTickMarkWidth property
	 * @param width - new property value
	 */
	final void setMinorTickMarkWidth (
		final double width
	) {
		if ((getMinorTickMarkWidth() != width) || (_minorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkWidth.setValue(new Double(width));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkElement property
	 * @return MinorTickMarkElement property
	 */
	final AxisElementStatusEnum getMinorTickMarkElement () {
		return (AxisElementStatusEnum)(_minorTickMarkElement.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkElement property
	 * @param tes - new property value
	 */
	final void setMinorTickMarkElement (
		final AxisElementStatusEnum tes
	) {
		if ((getMinorTickMarkElement() != tes) || (_minorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkElement.setValue(tes);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Allows resetting the minor tick mark properties
	 * @param mtmpe - property to reset, or ALL
	 */
	final void resetProperty (
		MinorTickMarksPropertyEnum mtmpe
	) {
		// There are eleven entries, indexed from MinorTickMarksPropertyEnum.JUSTIFICATION's value.
		// Example: JUSTIFICATION's value plus 2 selects _minorTickMarkFrequency. As with the major
		// array, clearance comes after width and length units is last, whatever the field order.
		IAttribute[] attributes = {
			_minorTickMarkJustification, 
			_minorTickMarkRange,
			_minorTickMarkFrequency,
			_minorTickMarkLength,
			_minorTickMarkColor,
			_minorTickMarkColorStyle,
			_minorTickMarkStyle,
			_minorTickMarkWidth,
			_minorTickMarkClearance,
			_minorTickMarkElement,
			_minorTickMarkLengthUnits
		};
		
		// This is false only for null, so a null argument is rejected before getValue is called on
		// it.
		if (!(mtmpe instanceof MinorTickMarksPropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		//Determine the first and last index based on input property		
		int first = ((mtmpe == MinorTickMarksPropertyEnum.ALL) ? (MinorTickMarksPropertyEnum.JUSTIFICATION.getValue()) : mtmpe.getValue());
		// ALL stops at LENGTH_UNITS, so it must keep the highest value and stay the last of the
		// eleven entries.
		int last = ((mtmpe == MinorTickMarksPropertyEnum.ALL) ? (MinorTickMarksPropertyEnum.LENGTH_UNITS.getValue()) : mtmpe.getValue());
		
		//Iterate through specified attributes
		boolean needToSendUpdate = false;
		int i;
		int firstValue = MinorTickMarksPropertyEnum.JUSTIFICATION.getValue();
		for (i = first; i <= last; ++i) {

			//Set if necessary to send update
			needToSendUpdate = (needToSendUpdate || (attributes[i-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

			//Reset attribute to default
			attributes[i-firstValue].resetValue();
		}

		if (needToSendUpdate) {
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Get method for LabelJustification property
	 * @return LabelJustification property
	 */
	final AxisJustificationEnum getLabelJustification () {
		return (AxisJustificationEnum)(_labelJustification.getValue());	
	}
	
	/**
	 * Set method for LabelJustification property
	 * @param aje - new property value
	 */
	final void setLabelJustification (
		final AxisJustificationEnum aje
	) {
		if ((getLabelJustification() != aje) || (_labelJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelJustification.setValue(aje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelSize property
	 * @return LabelSize property
	 */
	final double getLabelSize () {
		if (_labelSize.getValue() != null) {
			return _labelSize.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for LabelSize property
	 * @param size - new property value
	 */
	final void setLabelSize (
		final double size
	) {
		// An unset size reads as NaN, so this always writes while unset, and NaN always writes and
		// updates.
		if ((getLabelSize() != size) || (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelSize.setValue(new Double(size));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextAngle property
	 * @return LabelTextAngle property
	 */
	final double getLabelTextAngle () {
		if (_labelTextAngle.getValue() != null) {
			return _labelTextAngle.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for LabelTextAngle property
	 * @param angle - new property value
	 */
	final void setLabelTextAngle (
		final double angle
	) {
		// The angle is stored as given. No range is applied here, and NaN always writes, as for
		// the other double properties.
		if ((getLabelTextAngle() != angle) || (_labelTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextAngle.setValue(new Double(angle));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for RestrictLabelBillboardTextAngle property
	 * @return RestrictLabelBillboardTextAngle property
	 */
	final BillboardTextAngleRangeEnum getRestrictLabelBillboardTextAngle () {
		return (BillboardTextAngleRangeEnum)(_restrictLabelBillboardTextAngle.getValue());	
	}
	
	/**
	 * Set method for RestrictLabelBillboardTextAngle property
	 * @param btare - new property value
	 */
	final void setRestrictLabelBillboardTextAngle (
		final BillboardTextAngleRangeEnum btare
	) {
		// The enum is compared by reference. A caller passing the value already stored still
		// writes when the attribute is not yet SET_BY_USER.
		if ((getRestrictLabelBillboardTextAngle() != btare) || (_restrictLabelBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_restrictLabelBillboardTextAngle.setValue(btare);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextHorizontalAlignment property
	 * @return LabelTextHorizontalAlignment property
	 */
	final TextHorizontalAlignmentEnum getLabelTextHorizontalAlignment () {
		return (TextHorizontalAlignmentEnum)(_labelTextHorizontalAlignment.getValue());	
	}
	
	/**
	 * Set method for LabelTextHorizontalAlignment property
	 * @param thae - new property value
	 */
	final void setLabelTextHorizontalAlignment (
		final TextHorizontalAlignmentEnum thae
	) {
		if ((getLabelTextHorizontalAlignment() != thae) || (_labelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextHorizontalAlignment.setValue(thae);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextVerticalAlignment property
	 * @return LabelTextVerticalAlignment property
	 */
	final TextVerticalAlignmentEnum getLabelTextVerticalAlignment () {
		return (TextVerticalAlignmentEnum)(_labelTextVerticalAlignment.getValue());	
	}
	
	/**
	 * Set method for LabelTextVerticalAlignment property
	 * @param tvae - new property value
	 */
	final void setLabelTextVerticalAlignment (
		final TextVerticalAlignmentEnum tvae
	) {
		if ((getLabelTextVerticalAlignment() != tvae) || (_labelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextVerticalAlignment.setValue(tvae);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextJustification property
	 * @return LabelTextJustification property
	 */
	final TextJustificationEnum getLabelTextJustification () {
		return (TextJustificationEnum)(_labelTextJustification.getValue());	
	}
	
	/**
	 * Set method for LabelTextJustification property
	 * @param tje - new property value
	 */
	final void setLabelTextJustification (
		final TextJustificationEnum tje
	) {
		if ((getLabelTextJustification() != tje) || (_labelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextJustification.setValue(tje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextColor property
	 * @return LabelTextColor property
	 */
	final Color getLabelTextColor () {
		return _labelTextColor.getValue();	
	}
	
	/**
	 * Set method for LabelTextColor property
	 * @param color - new property value
	 */
	final void setLabelTextColor (
		final Color color
	) {
		// A null original or a null argument over a stored color always leads to a write, as for
		// the tick mark colors.
		Color origColor = getLabelTextColor();
		if ((origColor == null) || 
				!origColor.equals(color) || 
				(_labelTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextColor.setValue(color);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelColorStyle property
	 * @return LabelColorStyle property
	 */
	final AxisColorStyleEnum getLabelColorStyle () {
		return (AxisColorStyleEnum)(_labelColorStyle.getValue());	
	}
	
	/**
	 * Set method for LabelColorStyle property
	 * @param lcs - new property value
	 */
	final void setLabelColorStyle (
		final AxisColorStyleEnum lcs
	) {
		if ((getLabelColorStyle() != lcs) || (_labelColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelColorStyle.setValue(lcs);
			sendUpdateNeeded();						
		}
	}

}
