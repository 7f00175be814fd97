package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 *  The base class for groups of axes that require discrete information.
**/

public abstract class DiscreteAxisBase extends com.zalnono.openviz2.axis.AxisBase 
{


	/**
	 * The amount by which to offset labels, text, and units in the 
	 * positive x direction relative to the output start point.
	**/
	protected double _xMinOffset;

	/**
	 * The amount by which to offset labels, text, and units in the 
	 * positive y direction relative to the output start point.
	**/
	protected double _yMinOffset;

	/**
	 * The amount by which to offset labels, text, and units in the 
	 * negative x direction relative to the output end point.
	**/
	protected double _xMaxOffset;

	/**
	 * The amount by which to offset labels, text, and units in the 
	 * negative y direction relative to the output end point.
	**/
	protected double _yMaxOffset;

	/**
	 * The minimum gap required by the current labels in the x direction
	 * on the min side.
	**/
	protected double _xMinGap;

	/**
	 * The minimum gap required by the current labels in the y direction
	 * on the min side.
	**/
	protected double _yMinGap;

	/**
	 * The minimum gap required by the current labels in the x direction
	 * on the max side.
	**/
	protected double _xMaxGap;

	/**
	 * The minimum gap required by the current labels in the y direction
	 * on the max side.
	**/
	protected double _yMaxGap;

	// -- Members that are used to keep track of the label state info --

	protected boolean _hierarchicalScale;
	private Vector _binRangeStartIndices;
	protected Vector _labelActualSize;
	protected Vector _labelCount;
	protected Vector _filterOutLabels;
	protected int _startLabelLevel;
	protected int _endLabelLevel;


	private AttributeString _title;

	// -- Translated major tick line properties --

	/**
	 * The x position of the major tick line relative to major tick position
	**/
	protected double _majorTickLineXMin;

	/**
	 * The y position of the major tick line relative to major tick position
	**/
	protected double _majorTickLineYMin;

	/**
	 * The x position of the end of the major tick line relative to the major tick position
	**/
	protected double _majorTickLineXMax;

	/**
	 * The y position of the end of the major tick line relative to the major tick position
	**/
	protected double _majorTickLineYMax;

	/**
	 * The x position of the minor tick line relative to minor tick position
	**/
	protected double _minorTickLineXMin;

	/**
	 * The y position of the minor tick line relative to tick position
	**/
	protected double _minorTickLineYMin;

	/**
	 * The x position of the end of the minor tick line relative to the minor tick position
	**/
	protected double _minorTickLineXMax;

	/**
	 * The y position of the end of the minor tick line relative to the minor tick position
	**/
	protected double _minorTickLineYMax;

	protected AttributeEnum _hierarchicalLayout;


	protected final void translateAxisTextAttributes(com.zalnono.openviz2.viewer.Context context)
	{
		int textLabelLevel = _startLabelLevel;
		if (_hierarchicalScale)
		{
			for (int i=_startLabelLevel; i<=_endLabelLevel; i++)
			{
				AxisLabelsLevel labelsLevel = null;
				if ((labelsLevel = getAxisLabelsLevel(i)) != null && labelsLevel.getElement() == AxisElementStatusEnum.INCLUDE)
				{
					textLabelLevel = i;
					break;
				}
			}
		}

		// If no level in the range is INCLUDE, the text size falls back to the size of
		// _startLabelLevel. The size vector must hold a Double at that index.
		double textSize = ((Double)_labelActualSize.elementAt(textLabelLevel)).doubleValue();

		PointFloat3 baselineVector = null;
		PointFloat3 upVector = null;
		PointFloat3 point = null;
		double[] baselineVectorArray = new double[3];
		double[] upVectorArray = new double[3];
		double textAngle;
		double xPos = 0.0;
		double yPos = 0.0;

		// The wall tables give one-based component numbers. Subtracting one yields the 0..2 index
		// used with PointFloat3 and with the corners in regionVec.
		int xWall = XWALL[_wall] - 1;
		int yWall = YWALL[_wall] - 1;
		int zWall = ZWALL[_wall] - 1;

		Dimensions dims = new Dimensions(1);
		ArrayColor colorScaleColors = new ArrayColor(dims);
		ArrayDouble colorScaleValues = new ArrayDouble(dims);
		AttributeEnum tempVerticalAlign = new AttributeEnum("textVerticalAlignment");
		AttributeEnum tempHorizontalAlign = new AttributeEnum("textHorizontalAlignment");

		double vertShift = 0.0;
		double horiShift = 0.0;

		IDataMap cMap = null;
		if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
		{
			cMap = _getColorMap();
		}

		// -- If the text size has not been set, default to the font size for the paragraph --

		if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
			|| _textSize.getLocalSourceMode() == AttributeSourceModeEnum.INITIALIZED)
		{
			_textSize.setValue(new Double(textSize),AttributeSourceModeEnum.UNSET);
		}

		// -- If the text clearance has not been set,    --
		// -- default to 25% of the text size            --

		if (_textClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// The default clearance is a quarter of the text size, so a size of 12 gives 3. In
			// billboard font-size mode the size is in points, so it is also scaled by
			// _pointToWorkbox.
			if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
				_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
				_textClearance.setValue(new Double(.25*_textSize.getValue().doubleValue()*_pointToWorkbox),AttributeSourceModeEnum.UNSET);
			else _textClearance.setValue(new Double(.25*_textSize.getValue().doubleValue()),AttributeSourceModeEnum.UNSET);
		}

		// -- If the text justification has not been set,   	--
		// -- default to match the specified horizontal			--
		// -- justification (NOTE: the viewer is choosing baseline  --
		// -- justification, the horizontal alignment is irrelevant --

		if (_textTextJustification.getLocalSourceMode()
			== AttributeSourceModeEnum.UNSET)
		{
			if (_textTextHorizontalAlignment.getValue() ==
				TextHorizontalAlignmentEnum.LEFT)
				_textTextJustification.setValue(TextJustificationEnum.START,AttributeSourceModeEnum.UNSET);
			else if (_textTextHorizontalAlignment.getValue() ==
				TextHorizontalAlignmentEnum.RIGHT)
				_textTextJustification.setValue(TextJustificationEnum.END,AttributeSourceModeEnum.UNSET);
			else _textTextJustification.setValue(TextJustificationEnum.MIDDLE,AttributeSourceModeEnum.UNSET);
		}

		// --- Resolve font attributes specified locally by the text element ---

		String fontFamily;
		if (_textFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontFamily = (String)_textFontFamily.getValue();
		else fontFamily = (String)_fontFamily.getValue();

		FontStyleEnum fontStyle;
		if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontStyle = (FontStyleEnum)_textFontStyle.getValue();
		else fontStyle = (FontStyleEnum)_fontStyle.getValue();

		FontWeightEnum fontWeight;
		if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontWeight = (FontWeightEnum)_textFontWeight.getValue();
		else fontWeight = (FontWeightEnum)_fontWeight.getValue();


		// The count is reset first, so a missing or empty string leaves no text from an earlier
		// pass. It becomes 1 only once a non-empty string has been fully set up.
		_textDataCount = 0;

		// ----- Determine if the text element should be generated -----

		if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// --- Build text unit text data ---

			if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
				_title.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				// Local text takes priority over the title.
				_textData = new LabelUnitTextData[1];
				_textData[0] = new LabelUnitTextData();
				if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_textData[0].setString(_textText.getValue());
				else _textData[0].setString(_title.getValue());

				if (_textData[0].getString() != null && _textData[0].getString().length() > 0)
				{
					// -- Determine if the text data has special formatting commands in it --
					_textFormattedText = hasFormattingTags(_textData[0].getString());

					// -- Determine text alignment values --

					tempVerticalAlign.setValue(_textTextVerticalAlignment.getValue());
					tempHorizontalAlign.setValue(_textTextHorizontalAlignment.getValue());

					_textData[0].setRelativeAngle(_textTextAngle.getValue().doubleValue());
					_textData[0].setSize(_textSize.getValue().doubleValue());
					_textData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)(tempHorizontalAlign.getValue()));
					_textData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum)(tempVerticalAlign.getValue()));
					_textData[0].setTextJustification((TextJustificationEnum)_textTextJustification.getValue());
					_textData[0].setFontFamily(fontFamily);
					_textData[0].setFontStyle(fontStyle);
					_textData[0].setFontWeight(fontWeight);
					_textData[0].setElement(AxisElementEnum.TEXT);
					_textData[0].setInclude(true);
					_textData[0].setFormattedText(_textFormattedText);

					// -- Determine the text position --

					if (_textXPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
						// -- Use the userset postion --

						xPos = ((Double)_textXPosition.getValue()).doubleValue();
					}
					else
					{
						// -- Position text centered on the paragraph --
						// NOTE: for DISCRETE and TICK the scale start and end may have the same
						// value so the paragraph actually refers to the whole parent axle

						if (_direction.getValue() == AxisDirectionEnum.X)
							xPos = _xStart + _axleLength / 2.0;
						else xPos = _xStart;
					}

					if (_textYPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
						// -- Use the userset postion --

						yPos = ((Double)_textYPosition.getValue()).doubleValue();
					}
					else
					{
						// -- Position text centered on the paragraph --

						if (_direction.getValue() == AxisDirectionEnum.X)
							yPos = _yStart;
						else yPos = _yStart + _axleLength / 2.0;
					}

					ArrayPointFloat3 regionVec = null;

					// -- Justification value is irrelevant;  the viewer is choosing --
					// -- baseline justification;  this is to obtain the text position --
					// -- in the mapping into common axis --

					if (_textExtents || _textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
						|| _textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					{
						textAngle = _textTextAngle.getValue().doubleValue() + _outputAngle;
						evaluateTextOrientationAlignment(textAngle,
														 upVectorArray,
														 baselineVectorArray,
														 tempHorizontalAlign,
														 tempVerticalAlign);
						baselineVector = new PointFloat3((float) baselineVectorArray[0],
														 (float) baselineVectorArray[1],
														 (float) baselineVectorArray[2]);
						upVector = new PointFloat3((float) upVectorArray[0],
												   (float) upVectorArray[1],
												   (float) upVectorArray[2]);

						point = new PointFloat3(0f, 0f, 0f);
						point.setValue(xWall, (float)xPos);
						point.setValue(yWall, (float)yPos);
						point.setValue(zWall, (float)_planeLevel);

						// -- Note that the text alignment should not matter because it --
						// -- is just finding the center of the paragraph               --

						context.saveFontAttributes();

						try
						{
							context.setTextVerticalAlignment((TextVerticalAlignmentEnum)tempVerticalAlign.getValue());
							context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)tempHorizontalAlign.getValue());

							setTextAttributesToContext(context,AxisElementEnum.TEXT,0,
													   _textFontFamily,_textFontStyle,_textFontWeight,
													   _textMode,textAngle);

							if (_textMode.getValue() == TextModeEnum.BILLBOARD)
							{
								if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
									context.setFontSize(_textSize.getValue().doubleValue());
								else context.setTextScale(_textSize.getValue().doubleValue());
							}
							else
							{
								context.setTextScale(_textSize.getValue().doubleValue());
								context.setTextBaselineVector(baselineVector);
								context.setTextUpVector(upVector);
							}

							// The extents come back as four corner points. The loops below read
							// exactly indices 0 through 3.
							regionVec = context.getTextExtents(_textData[0].getString(),
															   _textFormattedText,
															   point, null);

							if (_textExtents)
							{
								for (int i=0; i<4; i++)
								{
									_textData[0].setXBackgroundVertex(i,regionVec.getValue(i).getValue(0));
									_textData[0].setYBackgroundVertex(i,regionVec.getValue(i).getValue(1));
									_textData[0].setZBackgroundVertex(i,regionVec.getValue(i).getValue(2));
								}
							}
						}
						finally
						{
							context.restoreFontAttributes();
						}

						if (_textMode.getValue() == TextModeEnum.BILLBOARD)
						{
							buildAxisTextExtents(point,_textData[0].getTextHorizontalAlignment(),_textData[0].getTextVerticalAlignment(),
												 textAngle, _planeLevel, regionVec);
						}

						// This is the bounding box of the four corners, measured along the wall's
						// two in-plane components.
						double xMin, xMax, yMin, yMax;
						yMin = yMax = regionVec.getValue(0).getValue(yWall);
						xMin = xMax = regionVec.getValue(0).getValue(xWall);

						for (int i=1; i<4; i++)
						{
							yMin = Math.min(yMin, regionVec.getValue(i).getValue(yWall));
							yMax = Math.max(yMax, regionVec.getValue(i).getValue(yWall));
							xMin = Math.min(xMin, regionVec.getValue(i).getValue(xWall));
							xMax = Math.max(xMax, regionVec.getValue(i).getValue(xWall));
						}

						// -- Find deltas between point position and bounding box --

						double diffXMin, diffYMin, diffXMax, diffYMax;
						// The box edges are kept relative to the anchor, so the box can be moved
						// by moving the anchor alone.
						diffXMin = xMin - xPos;
						diffYMin = yMin - yPos;
						diffXMax = xMax - xPos;
						diffYMax = yMax - yPos;

						// -- Find out how much to shift text position after the deltas are taken into account --

						if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							if (_direction.getValue() == AxisDirectionEnum.X)
							{
								// -- This is a 2D axis --

								horiShift = _xStart + _axleLength / 2.0 - xPos;
								xPos = _xStart + _axleLength / 2.0;
							}
							else if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
							{
								// -- Determine separation between text and outside end of tick marks --

								double diffX = _xMaxOffset + Math.max(_xMaxGap, _textClearance.getValue().doubleValue()) - diffXMin;
								// The gap is the larger of the gap the labels need and the text
								// clearance. Subtracting diffXMin puts the box's near edge just
								// past that gap. For example, with _xMaxOffset 2, _xMaxGap 0.5,
								// clearance 0.3 and diffXMin -1, diffX is 3.5 and the left edge of
								// the box lands at _xStart + 2.5.
								horiShift = _xStart + diffX - xPos;
								xPos = _xStart + diffX;
								// The offset moves to the far edge of the text box, and the gap
								// becomes the clearance, so anything placed later stacks outward
								// beyond the text.
								_xMaxOffset = diffXMax + diffX;
								_xMaxGap = _textClearance.getValue().doubleValue();
							}
							else
							{
								// -- Determine separation between text and outside end of tick marks --

								double diffX = _xMinOffset + Math.min(_xMinGap, -_textClearance.getValue().doubleValue()) - diffXMax;
								// On the min side, offsets and gaps are negative, so Math.min
								// picks the wider gap. Subtracting diffXMax puts the box's right
								// edge at that gap. For example, with _xMinOffset -2, _xMinGap
								// -0.5, clearance 0.3 and diffXMax 1, diffX is -3.5 and the right
								// edge of the box lands at _xStart - 2.5.
								horiShift = _xStart + diffX - xPos;
								xPos = _xStart + diffX;
								_xMinOffset = diffXMin + diffX;
								_xMinGap = -_textClearance.getValue().doubleValue();
							}
							// The computed position is stored with source mode UNSET, so it is not
							// treated as set locally.
							_textXPosition.setValue(new Double(xPos),AttributeSourceModeEnum.UNSET);
						}
						if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							if (_direction.getValue() == AxisDirectionEnum.X)
							{
								// For an X-direction axis the mapping is inverted: RIGHT
								// justification places the text on the min y side, below the
								// earlier elements, and any other value places it on the max y
								// side. For a Y-direction axis, RIGHT goes to the max x side.
								if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
								{
									// -- Determine separation between text and outside end of tick marks --

									double diffY = _yMinOffset + Math.min(_yMinGap, -_textClearance.getValue().doubleValue()) - diffYMax;
									vertShift =  _yStart + diffY - yPos;
									yPos = _yStart + diffY;
									_yMinOffset = diffYMin + diffY;
									_yMinGap = -_textClearance.getValue().doubleValue();
								}
								else
								{
									// -- Determine separation between text and outside end of tick marks --

									double diffY = _yMaxOffset + Math.max(_yMaxGap, _textClearance.getValue().doubleValue()) - diffYMin;
									vertShift = _yStart + diffY - yPos;
									yPos = _yStart + diffY;
									_yMaxOffset = diffYMax + diffY;
									_yMaxGap = _textClearance.getValue().doubleValue();
								}
							}
							else
							{
								// -- This is a 2D axis --

								vertShift = _yStart + _axleLength / 2.0 - yPos;
								yPos = _yStart + _axleLength / 2.0;
							}
							_textYPosition.setValue(new Double(yPos),AttributeSourceModeEnum.UNSET);
						}

						// -- Shift text background box to the new position --

						if (_textExtents)
						{
							// The background corners move by the same shifts as the anchor, and
							// only along the wall's x and y components. The plane component keeps
							// its value. Both shifts are zero for a coordinate that was set
							// locally.
							for (int i=0; i<4; i++)
							{
								float tempX = _textData[0].getXBackgroundVertex(i);
								float tempY = _textData[0].getYBackgroundVertex(i);
								float tempZ = _textData[0].getZBackgroundVertex(i);
								PointFloat3 pnt = new PointFloat3(tempX,tempY,tempZ);
								if (xWall == 0)
									pnt.setValue(xWall, tempX+(float)horiShift);
								else if (xWall == 1)
									pnt.setValue(xWall, tempY+(float)horiShift);
								else if (xWall == 2)
									pnt.setValue(xWall, tempZ+(float)horiShift);
								if (yWall == 0)
									pnt.setValue(yWall, tempX+(float)vertShift);
								else if (yWall == 1)
									pnt.setValue(yWall, tempY+(float)vertShift);
								else if (yWall == 2)
									pnt.setValue(yWall, tempZ+(float)vertShift);
								_textData[0].setXBackgroundVertex(i,pnt.getValue(0));
								_textData[0].setYBackgroundVertex(i,pnt.getValue(1));
								_textData[0].setZBackgroundVertex(i,pnt.getValue(2));
							}
						}
					}

					if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && cMap != null)
					{
						// REM NOTE NEED TO CLAMP VALUE?????????????????????????????????????????????
						double value;

						// The position is mapped linearly onto the axle's value range. For
						// example, with _axleStart 0, _axleEnd 10, _xStart 0, _axleLength 5 and
						// xPos 2.5, the value is 5.
						if (_direction.getValue() == AxisDirectionEnum.X)
							value = _axleStart + (_axleEnd - _axleStart) * (xPos - _xStart) / _axleLength;
						else value = _axleStart + (_axleEnd - _axleStart) * (yPos - _yStart) / _axleLength;
						colorScaleValues.setValue(0, AxisValueToColorMapInputDoubleValue(value));
						colorScaleColors  = (ArrayColor)cMap.mapValues(colorScaleValues, null).getArray();
						_textData[0].setColor(colorScaleColors.getValue(0));
					}
					else
						_textData[0].setColor(_textTextColor.getValue());

					// -- Place text units in common axis space.  For now this is text sized to fit --
					// -- the paragraph. --

					// NOTE: make this more general so composite can get rid of these dependencies --
					// -- This does not fit into AxisBase.translateAxisTextAttributes --

					_textData[0].setX(xPos*_a1+yPos*_b1+_c1);
					_textData[0].setY(xPos*_a2+yPos*_b2+_c2);

					_textDataCount = 1;
				}
			}
			_textSpecified = true;
		}
	}

	/**
	 *  This takes the translated tick line properties and places them into
	 *  common axis coordinates.
	**/

	protected final void translateMajorTickLineAttributes()
	{
		if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// Only the y ends of the tick line are mapped, using the second row of the map. The x
			// extent is not stored here.
			_majorTickLineTransformedYStart = _majorTickLineXMin*_a2+_majorTickLineYMin*_b2+_c2;
			_majorTickLineTransformedYEnd = _majorTickLineXMax*_a2+_majorTickLineYMax*_b2+_c2;
			_majorTickLineSpecified = true;
		}
	}


	/**
	 *  This takes the translated tick line properties and places them into
	 *  common axis coordinates.
	**/

	protected final void translateMinorTickLineAttributes()
	{
		if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// As for major ticks, only the y ends are mapped, with _a2, _b2 and _c2.
			_minorTickLineTransformedYStart = _minorTickLineXMin*_a2+_minorTickLineYMin*_b2+_c2;
			_minorTickLineTransformedYEnd = _minorTickLineXMax*_a2+_minorTickLineYMax*_b2+_c2;
			_minorTickLineSpecified = true;
		}
	}


	/**
	 *  Builds the elements, shortens the major tick marks of filtered out
	 *  labels and generates the elements with all labels and end tick marks enabled.
	**/

	protected final void generateDiscrete(com.zalnono.openviz2.viewer.Context context)
	{	
		// -- Build arrays--

		constructElements();

		// ---- Determine which tick marks need to be shortened if necessary ----
	
		if ((_scaleResolution.getValue() != AxisScaleResolutionEnum.COARSE &&
			(_majorTickMarkElement.getValue() != AxisElementStatusEnum.EXCLUDE ||
			_majorTickLineElement.getValue() != AxisElementStatusEnum.EXCLUDE)) &&
			(!_hierarchicalScale || _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC)
		)
		{
			boolean labelPresent;
			
			for (int i=0; i<_majorTickMarkDataCount; i++)
			{
				labelPresent = false;

				// In the classic hierarchical layout, a tick's label may sit on any level.
				// Non-classic hierarchical layouts never reach this loop, because the outer
				// condition excludes them.
				if (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC)
				{
					// -- Stop at the first level whose bin starts at this tick --
					boolean found = false;
					// This searches from the deepest level up to the start level. The first level
					// with a bin starting at tick i decides the outcome. If no level matches, the
					// tick keeps its full size.
					for (int j=_endLabelLevel; j>=_startLabelLevel; j--)
					{
						for (int k=0; k<((Integer)(_labelCount.elementAt(j))).intValue(); k++)
						{
							if (i == ((ArrayInt)_binRangeStartIndices.elementAt(j)).getValue(k))
							{
								found = true;
								labelPresent = ((boolean[])_filterOutLabels.elementAt(j))[k];
								break;
							}
						}
						if (found) break;
					}
				}
				else
				{
					// Outside the classic hierarchical search, the filter flags of the end level
					// are indexed by tick number. That level must therefore hold at least
					// _majorTickMarkDataCount flags.
					labelPresent = ((boolean[])_filterOutLabels.elementAt(_endLabelLevel))[i];
				}

				// A tick is shortened when its label's flag in _filterOutLabels is true.
				if (labelPresent)
				{
					// Width, line width and length are all scaled to 70%, so a tick of length 10
					// becomes 7.
					_majorTickMarkData[i].setTickMarkWidth(.7*_majorTickMarkData[i].getTickMarkWidth());
					_majorTickMarkData[i].setTickLineWidth(.7*_majorTickMarkData[i].getTickLineWidth());
					_majorTickMarkData[i].setLength(.7*_majorTickMarkData[i].getLength());
					_majorTickMarkData[i].setShortened(true);
				}
			}
		}

		AxisElementEndsEnum labelEnds;
		AxisElementEndsEnum tickMarkEnds;
		AxisElementStatusEnum labelElement;
		AttributeSourceModeEnum labelEndsLocal;
		AttributeSourceModeEnum majorTickMarkEndsLocal;
		AttributeSourceModeEnum labelElementLocal;

		// -- We must modify the ends property of the labels to generate properly --

		labelEnds = (AxisElementEndsEnum)_labelEnds.getValue();
		labelEndsLocal = _labelEnds.getLocalSourceMode();
		_labelEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE,AttributeSourceModeEnum.UNSET);

		// -- We must modify the ends property of the tick marks to properly position labels --

		tickMarkEnds = (AxisElementEndsEnum)_majorTickMarkEnds.getValue();
		majorTickMarkEndsLocal = _majorTickMarkEnds.getLocalSourceMode();
		_majorTickMarkEnds.setValue(AxisElementEndsEnum.SUPPRESS_NONE,AttributeSourceModeEnum.UNSET);

		// We must modify the element property of the labels so the end labels are generated --

		labelElement = (AxisElementStatusEnum)_labelElement.getValue();
		labelElementLocal = _labelElement.getLocalSourceMode();
		{
			// The label element is forced on only when there is label data. With no labels it is
			// left as set.
			if (_labelDataCount > 0)
				_labelElement.setValue(AxisElementStatusEnum.INCLUDE, AttributeSourceModeEnum.UNSET);
		}

		// This must run while the temporary overrides are in force. All three are put back right
		// after it.
		generateElements(context);

		// -- Return the label ends, tick mark ends and element properties to their actual values --

		_labelEnds.setValue(labelEnds,labelEndsLocal);
		_labelElement.setValue(labelElement,labelElementLocal);
		_majorTickMarkEnds.setValue(tickMarkEnds,majorTickMarkEndsLocal);

	}

}
