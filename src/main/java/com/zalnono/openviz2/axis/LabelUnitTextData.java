/*
 * Holds the working data for one axis label while it is laid out: its anchor position, text and
 * colour, size, alignment and angles, font, fit flags, level, its link into a cell tree and two
 * four-corner outlines. All accessors are package-private and final, so only code in this package
 * can read or change a label. The outline accessors accept indices 0 to 3 only: reads outside that
 * range return NaN and writes outside it are dropped without error.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

class LabelUnitTextData {
	// coordinates
	protected double _x;
	protected double _y;

	protected String _string;
	protected Color _color;
	
	// text size
	protected double _size;
	
	// if a label does not fit into a cell, include the label into result according to HideNonFittingLabelPolicy
	protected boolean _include;
	
	// if a label does not fit into a cell, include the label into the next level of cell tree according to
	// HideNonFittingLabelPolicy
	protected boolean _nextLevel = false;
	
	// label level
	protected int _level;
	
	// alignment info
	protected TextHorizontalAlignmentEnum _textHorizontalAlignment;
	protected TextVerticalAlignmentEnum _textVerticalAlignment;
	protected TextJustificationEnum _textJustification;
	/**
	 * Both angles are stored as given; nothing here derives one from the other.
	 */
	protected double _relativeAngle;
	protected double _angle;
	/**
	 * Starts false, so a label counts as plain text until setFormattedText(true) is called.
	 */
	protected boolean _formattedText = false;
	
	// 3D text font
	protected String _fontFamily;
	protected FontStyleEnum _fontStyle;
	protected FontWeightEnum _fontWeight;
	
	// linked cell info
	protected int _cellLevel;
	/**
	 * The constructor starts all four link indices at -1, a value no array index can take, so -1
	 * marks a label not yet linked to a cell, node or bin.
	 */
	protected int _cellIndex;
	protected int _nodeIndex;
	protected int _binIndex;
	
	/**
	 * Has no default and stays null until setElement is called.
	 */
	protected AxisElementEnum _element;
	
	// text bounding vertices
	protected float[] _xBoundingVertices;
	/**
	 * The bounding outline has only x and y corners, while the background outline also carries z.
	 */
	protected float[] _yBoundingVertices;
	
	protected float[] _xBackgroundVertices;
	protected float[] _yBackgroundVertices;
	protected float[] _zBackgroundVertices;
	
	/**
	 * Allocates each outline as four corners, all zero until set. _x, _y, _size and _angle start
	 * at 0.0, _include is false, and references such as _string, _color and the alignment and font
	 * fields stay null.
	 */
	LabelUnitTextData() {
		_xBoundingVertices = new float[4];
		_yBoundingVertices = new float[4];
		
		_xBackgroundVertices = new float[4];
		_yBackgroundVertices = new float[4];
		_zBackgroundVertices = new float[4];
		_level = 0;
		_cellLevel = -1;
		_cellIndex = -1;
		_nodeIndex = -1;
		_binIndex = -1;
	}
	
	final double getX() {
		return _x;
	}
	
	final void setX(double value) {
		_x = value;
	}
	
	final double getY() {
		return _y;
	}
	
	final void setY(double value) {
		_y = value;
	}
	
	final String getString() {
		return _string;
	}
	
	final void setString(String value) {
		_string = value;
	}
	
	final Color getColor() {
		return _color;
	}
	
	final void setColor(Color color) {
		_color = color;
	}
	
	final double getSize() {
		return _size;
	}
	
	final void setSize(double value) {
		_size = value;
	}
	
	/**
	 * _include and _nextLevel are separate flags; nothing here stops both from being true at once.
	 */
	final boolean getInclude() {
		return _include;
	}
	
	final void setInclude(boolean value) {
		_include = value;
	}

	final boolean getNextLevel() {
		return _nextLevel;
	}
	
	final void setNextLevel(boolean value) {
		_nextLevel = value;
	}

	final int getLevel() {
		return _level;
	}
	
	final void setLevel(int value) {
		_level = value;
	}

	final TextHorizontalAlignmentEnum getTextHorizontalAlignment() {
		return _textHorizontalAlignment;
	}
	
	final void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment) {
		_textHorizontalAlignment = alignment;
	}
	
	final TextVerticalAlignmentEnum getTextVerticalAlignment() {
		return _textVerticalAlignment;
	}
	
	final void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment) {
		_textVerticalAlignment = alignment;
	}
	
	final TextJustificationEnum getTextJustification() {
		return _textJustification;
	}
	
	final void setTextJustification(TextJustificationEnum justification) {
		_textJustification = justification;
	}
	
	final double getRelativeAngle() {
		return _relativeAngle;
	}
	
	final void setRelativeAngle(double angle) {
		_relativeAngle = angle;
	}
	
	final double getAngle() {
		return _angle;
	}
	
	final void setAngle(double angle) {
		_angle = angle;
	}
	
	final boolean getFormattedText() {
		return _formattedText;
	}
	
	final void setFormattedText(boolean formattedText) {
		_formattedText = formattedText;
	}
	
	final String getFontFamily() {
		return _fontFamily;
	}
	
	final void setFontFamily(String fontFamily) {
		_fontFamily = fontFamily;
	}
	
	final FontStyleEnum getFontStyle() {
		return _fontStyle;
	}
	
	final void setFontStyle(FontStyleEnum fontStyle) {
		_fontStyle = fontStyle;
	}
	
	final FontWeightEnum getFontWeight() {
		return _fontWeight;
	}
	
	final void setFontWeight(FontWeightEnum fontWeight) {
		_fontWeight = fontWeight;
	}
	
	final int getCellLevel() {
		return _cellLevel;
	}
	
	final void setCellLevel(int cellLevel) {
		_cellLevel = cellLevel;
	}

	final int getCellIndex() {
		return _cellIndex;
	}
	
	final void setCellIndex(int cellIndex) {
		_cellIndex = cellIndex;
	}

	final int getNodeIndex() {
		return _nodeIndex;
	}
	
	final void setNodeIndex(int value) {
		_nodeIndex = value;
	}

	final int getBinIndex() {
		return _binIndex;
	}
	
	final void setBinIndex(int value) {
		_binIndex = value;
	}

	final AxisElementEnum getElement() {
		return _element;
	}
	
	final void setElement(AxisElementEnum element) {
		_element = element;
	}
	
	/**
	 * Returns NaN rather than throwing when the index is outside 0..3; for example, index 4 or -1
	 * gives NaN, which then turns any arithmetic it enters into NaN.
	 */
	final float getXBoundingVertex(int index) {
		if(index >= 0 && index < 4) {
			return _xBoundingVertices[index];
		} else {
			return Float.NaN;
		}
	}
	
	/**
	 * An index outside 0..3 is ignored without error, so setXBoundingVertex(4, 2f) leaves all four
	 * corners unchanged.
	 */
	final void setXBoundingVertex(int index, float value) {
		if(index >= 0 && index < 4) {
			_xBoundingVertices[index] = value;
		}
	}
	
	final float getYBoundingVertex(int index) {
		if(index >= 0 && index < 4) {
			return _yBoundingVertices[index];
		} else {
			return Float.NaN;
		}
	}
	
	final void setYBoundingVertex(int index, float value) {
		if(index >= 0 && index < 4) {
			_yBoundingVertices[index] = value;
		}
	}

	/**
	 * The three background getters below use the same 0..3 rule and NaN result as the bounding
	 * getters.
	 */
	final float getXBackgroundVertex(int index) {
		if(index >= 0 && index < 4) {
			return _xBackgroundVertices[index];
		} else {
			return Float.NaN;
		}
	}
	
	/**
	 * The three background setters below drop out-of-range writes, like the bounding setters.
	 */
	final void setXBackgroundVertex(int index, float value) {
		if(index >= 0 && index < 4) {
			_xBackgroundVertices[index] = value;
		}
	}
	
	final float getYBackgroundVertex(int index) {
		if(index >= 0 && index < 4) {
			return _yBackgroundVertices[index];
		} else {
			return Float.NaN;
		}
	}
	
	final void setYBackgroundVertex(int index, float value) {
		if(index >= 0 && index < 4) {
			_yBackgroundVertices[index] = value;
		}
	}
	
	final float getZBackgroundVertex(int index) {
		if(index >= 0 && index < 4) {
			return _zBackgroundVertices[index];
		} else {
			return Float.NaN;
		}
	}
	
	final void setZBackgroundVertex(int index, float value) {
		if(index >= 0 && index < 4) {
			_zBackgroundVertices[index] = value;
		}
	}				
}
