package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Base class for discrete axes. Refreshes the axis attributes, labels,
 * coordinates and tick and label styling from the axis map.
 */
public abstract class DiscreteAxisBase extends AxisBase 
{
	
	private IDiscreteAxisMapBase _discreteAxisMap;
	private IHierarchicalAxisMapInfo _hierarchicalAxisMap; //non-null if the axis map is hierarchical
	protected boolean _hierarchicalScale;
	/**
	 * In hierarchical mode this holds one array per level plus a final array of leaf-bin
	 * midpoints.
	 */
	private Vector _coords;		//tick mark and bin range coordinates
	private Vector _binRangeCoords;	//bin range coordinates
	private Vector _binRangeStartIndices; //only for hierarchical bin range coordinates index of starting value
	private Vector _binRangeEndIndices; //only for hierarchical bin range coordinates index of ending value
	private Vector _binLabels; //label strings for possibly multiple hierarchical levels
	protected Vector _labelCount; //number of labels at each hierarchical level
	protected Vector _filterOutLabels; //flags to filter out labels for label filtering based on obscuring and/or billboard text angle restrictions
	private AttributeString _unit;
	private AttributeString _title;
	protected double _majorTickLineXMin;
	protected double _majorTickLineYMin;
	protected double _majorTickLineXMax;
	protected double _majorTickLineYMax;
	protected double _minorTickLineXMin;
	protected double _minorTickLineYMin;
	protected double _minorTickLineXMax;
	protected double _minorTickLineYMax;
	protected AttributeBoolean _hierarchicalStyleEnabled;
	protected AttributeNumber _maxLabelLength; //Maximum string length of labels
	protected AttributeString _labelEllipsis; //String used for representing truncated labels
	protected AttributeEnum _labelTruncation; //AxisLabelTruncationEnum Controls which part of a truncated label is displayed.
	protected AttributeString _rolledUpLabelPrefix; //Prefix to be added to labels for rolled up bins, only used if _hierarchicalStyleEnabled is true
	protected AttributeString _rolledDownLabelPrefix; //Prefix to be added to labels for rolled down bins, only used if _hierarchicalStyleEnabled is true

	/**
	* Update the attributes. This method performs the following tasks:
	*	Gets the AxisMap from its data connection, and saves it. From this it 
	*		obtains the axis title and unit.
	*	Constructs the internal array of labels and a corresponding array to hold  
	*		a count of the number of labels at each hierarchical level.
	*	Computes and records the coordinates of the ticks, the tick marks and the base.
	*	Sets the colors corresponding to the ticks, the tick marks, the base and each  
	*		of the labels to initial values based on their corresponding line and text colors.
	*/
	protected final void updateAttributes(Context cx)
	{
		double workboxLimits[] = getWorkboxLimits();
		double workboxDimensions[] = getWorkboxDimensions();
		AxisMapSourceProxy axmprox = _getAxisMapSource();

		int numBins, depth, i, j, k;
		
		// getAxisMap
		if(!axmprox.isConnected())
		{
			throwAxisException(131);
		}
		IAxisMap axmap = (IAxisMap)(axmprox.getSource().getAxisMap());
		if(axmap == null)
		{
			throwAxisException(130);
		}
		if(!(axmap instanceof IDiscreteAxisMapBase))
		{
			throwAxisException(130);
		}
		_discreteAxisMap  = (IDiscreteAxisMapBase)axmap;	
		if(axmap instanceof IHierarchicalAxisMapInfo)
		{
			_hierarchicalAxisMap = (IHierarchicalAxisMapInfo)axmap;
			// The hierarchical layout is used only when the map is hierarchical and the
			// hierarchical style is enabled. Otherwise a hierarchical map gets a single flat label
			// level.
			_hierarchicalScale = _hierarchicalStyleEnabled.getValue();
		}
		else
		{
			_hierarchicalScale = false;
		}
	
		if(axmap.getLabel() != null)
			_title.setValue(axmap.getLabel());
		else
			_title.setValue("", AttributeSourceModeEnum.UNSET);
		if(axmap.getUnit()!= null)
			_unit.setValue(axmap.getUnit());
		else
			_unit.setValue("", AttributeSourceModeEnum.UNSET);
	
	//  set _labelCount, _binLabels and _filterOutLabels
		numBins = _discreteAxisMap.getNumBins();
	    _filterOutLabels.removeAllElements(); //for label filtering
	    _binLabels.removeAllElements();
	    _labelCount.removeAllElements();
		if(!_hierarchicalScale)
		{		
			_labelCount.addElement(new Integer(numBins));
		
			ArrayString theLabels = _discreteAxisMap.getBinLabels();
			// Binned maps fall back to range labels when bin labels are missing or their count
			// differs from numBins. If those still do not match, the values are formatted instead.
			if((axmap instanceof IBinnedAxisMapInfo) && numBins!= 0)
			{
				if(theLabels == null || theLabels.getNumValues() != numBins)
				{
					theLabels = ((IBinnedAxisMapInfo)axmap).getBinRangeLabels();
				}
			}
			// With zero bins an empty label array is stored even when theLabels is null.
			if(numBins == 0 || (theLabels != null && theLabels.getNumValues() == numBins))
			{												//labels are ArrayString
				if(theLabels != null)
				{
					_binLabels.addElement(new ArrayString(new Dimensions(numBins)));
					for(i=0; i<theLabels.getNumValues(); i++)
					{
						String label = formatLabel(theLabels.getValue(i));
						if(_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET)
							((ArrayString)_binLabels.elementAt(0)).setValue(i, addEllipsisToString(label, _maxLabelLength.getValue().intValue(), (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue()));
						else
							((ArrayString)_binLabels.elementAt(0)).setValue(i, label);
					}
				}
				else
				{
					_binLabels.addElement(new ArrayString(new Dimensions(0)));
				}
			}
			else
			{
												//no usable label strings, so format the values
				Array theValues = _discreteAxisMap.getValues();
				// Sized from the value array's dimensions, while _labelCount holds numBins. The
				// coordinate loop below iterates over _labelCount.
				_binLabels.addElement(new ArrayString(theValues.getDimensions()));
				ArrayFormatter af = new ArrayFormatter(theValues);
				for(i=0; i<theValues.getNumValues(); i++)
				{
					String label = af.getString(i);
					label = formatLabel(label);
                    if (_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET)
                        ((ArrayString)_binLabels.elementAt(0)).setValue(i, addEllipsisToString(label, _maxLabelLength.getValue().intValue(), (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue()));
					else
						((ArrayString)_binLabels.elementAt(0)).setValue(i, label);
				}
			}
			// Empty levels get a null flag array rather than a zero-length one. Readers of
			// _filterOutLabels must allow for null.
			if(numBins != 0)
				_filterOutLabels.addElement(new boolean[numBins]);
			else
				_filterOutLabels.addElement(null);
		}
		else						//handle hierarchical scale
		{
			depth = _hierarchicalAxisMap.getMaxDepth();
			// Depths are inclusive, so there are depth+1 label levels.
			for(i = 0; i<=depth; i++)
			{
				Array theValues = _hierarchicalAxisMap.getValuesAtDepth(i);
				ArrayFormatter af = new ArrayFormatter(theValues);
				numBins = theValues.getNumValues();
				_labelCount.addElement(new Integer(numBins));
		
				_binLabels.addElement(new ArrayString(theValues.getDimensions()));
				for(j=0; j < theValues.getNumValues(); j++)
				{ 
					String label = af.getString(j);
					((ArrayString)_binLabels.elementAt(i)).setValue(j,label);
				}
				if(numBins != 0)
					_filterOutLabels.addElement(new boolean[numBins]);
				else
					_filterOutLabels.addElement(null);
			}
		}

	// compute axle start and end points
		if(_direction.getValue()==AxisDirectionEnum.X)
		{
			// workboxLimits is indexed as a pair symmetric about index 3, with Math.abs making the
			// plane's sign irrelevant. An X axle runs along x at fixed y, and a Y axle runs along
			// y at fixed x.
			_xStart = workboxLimits[3 - Math.abs(_xPlane)];
			_yStart = workboxLimits[3 - Math.abs(_yPlane)];
			_xEnd = workboxLimits[3 + Math.abs(_xPlane)];
			_yEnd = workboxLimits[3 - Math.abs(_yPlane)];
		}
		else
		{	
			_xStart = workboxLimits[3 - Math.abs(_xPlane)];
			_yStart = workboxLimits[3 - Math.abs(_yPlane)];
			_xEnd = workboxLimits[3 - Math.abs(_xPlane)];
			_yEnd = workboxLimits[3 + Math.abs(_yPlane)];
		} 		
		//determine if user specified the cross location
		if(_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if(_direction.getValue()==AxisDirectionEnum.X)
				_cross.setValue(new Double(_yStart), AttributeSourceModeEnum.UNSET);
			else
				_cross.setValue(new Double(_xStart), AttributeSourceModeEnum.UNSET);
		}
		else
		{
			if(_direction.getValue()==AxisDirectionEnum.X)
			{
				_yStart = _cross.getValue().doubleValue();
				_yEnd = _yStart;
			}
			else
			{
				_xStart = _cross.getValue().doubleValue();
				_xEnd = _xStart;
			}
		}
		

	//determine if the user specified referenceCross
		if(_referenceCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// Must follow the cross step, since the default copies the resolved cross.
			_referenceCross.setValue( new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		}
	//determine if the user specified tickLineCross
		if(_tickLineCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_tickLineCross.setValue( new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		}			
		//determine if the user specified justification
		if(_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			double tempBigger, tempSmaller, tempMid;
			if (_direction.getValue()== AxisDirectionEnum.X)
			{ 
				tempSmaller=workboxLimits[3 - Math.abs(_yPlane)];
				tempBigger =workboxLimits[3 + Math.abs(_yPlane)];
			}
			else
			{
				tempSmaller=workboxLimits[3 - Math.abs(_xPlane)];
				tempBigger =workboxLimits[3 + Math.abs(_xPlane)];			
			}

			// Default justification compares cross with the midpoint of the perpendicular workbox
			// extent. For example, limits 0..10 give mid 5, so an X axis at cross 2 goes RIGHT and
			// at cross 8 goes LEFT. A Y axis takes the opposite choice.
			tempMid = 0.5*(tempSmaller + tempBigger);
			boolean putItRight;
			if(tempSmaller < tempBigger)
			{
				if(_direction.getValue()== AxisDirectionEnum.X)
					putItRight = !ComparePrecision.reallyGreater(_cross.getValue().doubleValue(),  tempMid, 1.0);
				else
					putItRight = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(),  tempMid, 1.0);
			}
			else
			{
				if(_direction.getValue()== AxisDirectionEnum.X)
					putItRight = !ComparePrecision.reallySmaller(_cross.getValue().doubleValue(),  tempMid, 1.0);
				else
					putItRight = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(),  tempMid, 1.0);
			}

			if(putItRight)
				_justification.setValue(AxisJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);
			else
				_justification.setValue(AxisJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);
			
		}
		if(_axleColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_axleColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
		}	
		if(_direction.getValue()==AxisDirectionEnum.X)
			_axleLength = Math.abs(workboxLimits[3 + _xPlane] - workboxLimits[3 - _xPlane]);
		else
			_axleLength = Math.abs(workboxLimits[3 + _yPlane] - workboxLimits[3 - _yPlane]);
		// A zero-length axle is rejected before it is used as a divisor in the scale and default
		// sizes.
		if(ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
			throwAxisException(94, Double.toString(_axleLength)); 

		evaluateReferenceAxleLength(cx, _axleLength, workboxDimensions);
		// The reference length feeds the default label size and axle width, so zero is rejected
		// here too.
		if(ComparePrecision.reallyIdentical(_referenceAxleLength, 0.0, 1.0))
			throwAxisException(94, Double.toString(_referenceAxleLength)); 

		double scale, translate;
		ArrayFloat theCoords = _discreteAxisMap.getCoordinateExtents();
		_coords.removeAllElements();

		// Maps axis-map coordinates onto the axle centred on zero, from -_axleLength/2 to
		// +_axleLength/2. For example, extents 0..10 with _axleLength 4 give scale 0.4 and
		// translate -2, so 0 maps to -2, 5 to 0 and 10 to 2.
		scale = _axleLength/(theCoords.getValue(1) - theCoords.getValue(0));
		translate = -theCoords.getValue(0)* scale - 0.5 * _axleLength;

		if(!_hierarchicalScale)
		{
			ArrayFloat tickCoords = _discreteAxisMap.getCoordinates();
			// The tick count comes from numBins, so getCoordinates must supply at least that many
			// values.
			_coords.addElement(new ArrayFloat(new Dimensions(((Integer)_labelCount.elementAt(0)).intValue())));

			//scale tick coordinates and save the values
			for(i=0; i< ((Integer)_labelCount.elementAt(0)).intValue(); i++)
			{
				((ArrayFloat)_coords.elementAt(0)).setValue(i,  (float)(scale*tickCoords.getValue(i) + translate));
			}
		}
		else						//handle hierarchical scale
		{
			int tempEnd;
            depth = _hierarchicalAxisMap.getMaxDepth();

			ArrayFloat binEnds = _discreteAxisMap.getBinRangeCoordinates();
			int numCoords = binEnds.getNumValues();
		
			ArrayInt binListShallowest = _hierarchicalAxisMap.getBinDepths();
			NullMask rollupNull = _hierarchicalAxisMap.getBinRollupStatus();

			_binRangeCoords.removeAllElements();
			_binRangeStartIndices.removeAllElements();
			_binRangeEndIndices.removeAllElements();
		
			for(i = 0; i<=depth; i++)
			{
				ArrayInt tempBins = _hierarchicalAxisMap.getBinIndicesAtDepth(i);

				int numBins1 = tempBins.getNumValues();
				ArrayFloat tickCoords = new ArrayFloat(new Dimensions(numBins1));
				ArrayFloat tempBinEnds = new ArrayFloat(new Dimensions(numBins1+1));
				_binRangeStartIndices.addElement(new ArrayInt(new Dimensions(numBins1)));
				_binRangeEndIndices.addElement(new ArrayInt(new Dimensions(numBins1)));

				for(j = 0; j<numBins1; j++)
				{ 
					//find right end of range
					if(j==numBins1-1)
						tempEnd = numCoords-1; //last bin right edge is last coordinates
					else
						tempEnd = tempBins.getValue(j+1);

					// Empty-bodied scan for this bin's right edge. It walks forward from the bin's
					// start while the bins it passes begin no shallower than depth i, and stops at
					// the first bin that opens a shallower group or at tempEnd. Because k<tempEnd
					// is tested first, binListShallowest is never read at tempEnd. For example, at
					// depth 0 with starts 0 and 3 over binEnds indices 0..5, the ranges end at k=3
					// and k=5.
					for(k=tempBins.getValue(j)+1; k <tempEnd && i<=binListShallowest.getValue(k); k++);

					//add tick coordinate and bin range end to arrays
					tickCoords.setValue(j, (float)(0.5*(binEnds.getValue(tempBins.getValue(j)) + binEnds.getValue(k))));
					((ArrayInt)_binRangeStartIndices.elementAt(i)).setValue(j, tempBins.getValue(j));
					((ArrayInt)_binRangeEndIndices.elementAt(i)).setValue(j, k);

					//format label, prepend rolled up/down prefix according to rollupNull and binListShallowest, append ellipsis
					String label =((ArrayString) _binLabels.elementAt(i)).getValue(j);
					// Hierarchical labels were stored as raw formatted values above, so
					// formatLabel is applied here, once per label.
					label = formatLabel(label);
					((ArrayString) _binLabels.elementAt(i)).setValue(j, label);
					// A bin is marked rolled up only at the level where it first appears. The
					// rolled-up prefix is applied even when its attribute is unset, while the
					// rolled-down prefix needs an explicitly set attribute.
					if(rollupNull.getNull(tempBins.getValue(j)) && binListShallowest.getValue(tempBins.getValue(j)) == i)
					{
						String tempLabel =((ArrayString) _binLabels.elementAt(i)).getValue(j);
						((ArrayString) _binLabels.elementAt(i)).setValue(j, _rolledUpLabelPrefix.getValue()+tempLabel);
					}
					else if((_rolledDownLabelPrefix.getSourceMode() != AttributeSourceModeEnum.UNSET) &&
							  (rollupNull.getNull(tempBins.getValue(j)) || 
							  (binListShallowest.getValue(tempBins.getValue(j)) !=i)))
					{
						String tempLabel =((ArrayString) _binLabels.elementAt(i)).getValue(j);
						((ArrayString) _binLabels.elementAt(i)).setValue(j, _rolledDownLabelPrefix.getValue()+tempLabel);
					}
				
                   // Truncation runs after the prefix is added, so the prefix counts toward the
                   // maximum label length.
                   if(_maxLabelLength.getSourceMode() != AttributeSourceModeEnum.UNSET)
                   {
                       label =((ArrayString) _binLabels.elementAt(i)).getValue(j);
                       label = addEllipsisToString(label, _maxLabelLength.getValue().intValue(), (String)_labelEllipsis.getValue(), (AxisLabelTruncationEnum)_labelTruncation.getValue());
                       ((ArrayString) _binLabels.elementAt(i)).setValue(j, label);
                   }
				}
				_coords.addElement(new ArrayFloat(new Dimensions(numBins1)));

				//scale tick coordinates and save the values
				for(j=0; j< numBins1; j++)
				{
					((ArrayFloat)_coords.elementAt(i)).setValue(j,  (float)(scale*tickCoords.getValue(j) + translate));
				}
			}

			// Hierarchical mode adds one more level, at index depth+1, holding the midpoint of
			// every leaf bin. This gives _coords depth+2 entries while _binLabels has depth+1. For
			// example, binEnds 0,1,3 give unscaled midpoints 0.5 and 2.
			_coords.addElement(new ArrayFloat(new Dimensions(numCoords-1)));
			// Only one array of bin edges is kept, shared by all levels. The per-level start and
			// end index arrays refer into it.
			_binRangeCoords.addElement(new ArrayFloat(new Dimensions(numCoords)));
			//tick coords midway between bin ends, one fewer than the size of binEnds
			for(i=0; i< numCoords-1; i++)
			{
				((ArrayFloat)_coords.elementAt(depth+1)).setValue(i,  (float)(scale*(0.5*(binEnds.getValue(i) + binEnds.getValue(i+1))) + translate));
			}
			//scale and translate the bin range coordinates
			for(i=0; i< numCoords; i++)
			{
				((ArrayFloat)_binRangeCoords.elementAt(0)).setValue(i,  (float)(scale*binEnds.getValue(i) + translate));
			}
		}

		//sort labels and coordinates at each depth
		for(i=0;i < _binLabels.size(); i++)
			tandemSortLabels( i, 0, ((ArrayString)_binLabels.elementAt(i)).getNumValues()-1);


    //determine AxleStart and axleEnd
		_axleStart = scale*theCoords.getValue(0) + translate;
		// Because of the mapping above, these should equal -/+_axleLength/2. Equal ends are
		// rejected.
		_axleEnd = scale*theCoords.getValue(1) + translate;

		if(ComparePrecision.reallyIdentical(_axleStart, _axleEnd, 1.0))
			throwAxisException(159, Double.toString(_axleStart), Double.toString(_axleEnd));

		if(_colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_colorMapValue.setValue(AxisColorMapValueEnum.WORKBOX, AttributeSourceModeEnum.UNSET);
		_colorMapInputDataType = double.class;
		// Coordinates are passed to the color map as doubles, so the map must accept double input.
		if(!checkColorMapInputDataTypeSupport(double.class))
			throwAxisException(192, _colorMap.getName());		
		checkColorMapOutputDataType();

		// Set before constructAxle builds the axle from the endpoints computed above.
		_axleSpecified = true;
		constructAxle (); 	

		if(_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelFontFamily.setValue(_fontFamily.getValue(), AttributeSourceModeEnum.UNSET);

		if(_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelFontStyle.setValue(_fontStyle.getValue(), AttributeSourceModeEnum.UNSET);

		if(_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelFontWeight.setValue(_fontWeight.getValue(), AttributeSourceModeEnum.UNSET);

	//special methods that perform consistency checks on the attributes
		_axisDeviationAngle = computeAxisDeviationAngle(cx);
		// Must run before label size, since _pointToWorkbox converts between points and workbox
		// units.
		computePointsToWorkBoxUnitsFactor( cx );

		if(_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
				_minimumFontSize.setValue(new Double(1.0), AttributeSourceModeEnum.UNSET);
			else
				_minimumFontSize.setValue( new Double(0.00000000000005 * _axleLength), AttributeSourceModeEnum.UNSET);
		}
		else //user specified minimumFontSize
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_minimumFontSize.getValue().doubleValue() < 1.0)
				{
					throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
				}
			}
			else if(_minimumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
			{
				throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
			}
		}
		if(_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_maximumFontSize.getValue().doubleValue() < 1.0)
				{
					throwAxisException(209, Double.toString(_maximumFontSize.getValue().doubleValue()));
				}
			}
			else if(_maximumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
			{
				throwAxisException(209, Double.toString(_maximumFontSize.getValue().doubleValue()));
			}
			// Resolves a minimum above the maximum by lowering the minimum, and each attribute
			// keeps its own source mode. Line 471 then reads the already lowered minimum, so the
			// maximum never changes. For example, min 12 and max 8 end as 8 and 8.
			_minimumFontSize.setValue(new Double(Math.min(_minimumFontSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), _minimumFontSize.getLocalSourceMode());
			_maximumFontSize.setValue(new Double(Math.max(_minimumFontSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), _maximumFontSize.getLocalSourceMode());
		}


	//set or check labelSize
		if(_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
				_labelSize.setValue(new Double(Math.max(0.05*_referenceAxleLength/_pointToWorkbox, _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
			else
				_labelSize.setValue(new Double(Math.max(0.05*_referenceAxleLength, _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
			if(_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				_labelSize.setValue(new Double(Math.min(_labelSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
			}
		}
		else
		{//user set labelSize - if billboard, must be in points
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_labelSize.getValue().doubleValue() < 1.0)
					throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
			}
			else if(_labelSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
					throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
		}

		double tempSize;
		if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
		{
			if((_labelSize.getValue().doubleValue() > 0.5*_axleLength/_pointToWorkbox) && (_labelSize.getValue().doubleValue() <= 1.0)) 
					throwAxisException(31, Double.toString(_axleLength));
			// tempSize is always in workbox units, converted from points in billboard font-size
			// mode.
			tempSize = _labelSize.getValue().doubleValue()*_pointToWorkbox;
		}
		else
			tempSize = _labelSize.getValue().doubleValue();

		if(_hierarchicalScale)
		{
			for(i=0; i< _binLabels.size(); i++)
			{
				// Only user-set per-level sizes are validated here. Unset ones inherit the checked
				// _labelSize further down.
				if(labelsLevelExists(i))
				{
					AxisLabelsLevel labelsLevel = getAxisLabelsLevel(i);
					if(labelsLevel != null) 
					{
						AttributeNumber labSize = labelsLevel._getLabelSize();
						if(labSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
						{
							if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
							{
								if(labSize.getValue().doubleValue() < 1.0)
									throwAxisException(14, Double.toString(labSize.getValue().doubleValue()));
								if((labSize.getValue().doubleValue() > 0.5*_axleLength/_pointToWorkbox) && (labSize.getValue().doubleValue() <= 1.0)) 
										throwAxisException(31, Double.toString(_axleLength));
							}
							else if(labSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
								throwAxisException(14, Double.toString(labSize.getValue().doubleValue()));
						}
					}
				}
			}
		}

		//set or check axleWidth
		if(_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// The default axle width is the smaller of 0.3% of the reference length and a quarter
			// of the label size, expressed in points. For example, reference 10 and tempSize 0.5
			// give min(0.03, 0.125) = 0.03 before division.
			_axleWidth.setValue(new Double(Math.min(_referenceAxleLength*0.003,tempSize*0.25)/_pointToWorkbox), AttributeSourceModeEnum.UNSET);
		}

		//set defaults for tick marks
		if(_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_majorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_majorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			
			if(_justification.getValue() == AxisJustificationEnum.LEFT)
				_majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.LEFT,AttributeSourceModeEnum.UNSET);
			else
				_majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.RIGHT,AttributeSourceModeEnum.UNSET);
		}

		if(_minorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkJustification.setValue(_majorTickMarkJustification.getValue(), AttributeSourceModeEnum.UNSET);

		//set labels parameters if not set;
		if(_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

		if(_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if(_direction.getValue() == AxisDirectionEnum.X)
				_labelTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
			else 
				_labelTextAngle.setValue(new Double(-90.0), AttributeSourceModeEnum.UNSET);
			//if end of axis is upside down, rotate text
			double tempAngle = normalizeAngle(_labelTextAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
			
			if( ComparePrecision.reallyGreater(tempAngle, 90, 1)  && ComparePrecision.reallySmaller(tempAngle, 270, 1))
				_labelTextAngle.setValue(new Double(_labelTextAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);

			// In billboard mode the final angle is clamped into the allowed range after the flip.
			if(_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				BillboardTextAngleRangeEnum restrictAngle = (BillboardTextAngleRangeEnum)_restrictLabelBillboardTextAngle.getValue();
				double destInRange = restrictTextAngle(restrictAngle, _labelTextAngle.getValue().doubleValue());
				_labelTextAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
			}
		}

		Object alignment = null;
		if((_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
	  	     (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
	  	{
	  		 // Alignment depends on the resolved angle, so it comes after the angle step.
	  		 AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.LABEL, _labelTextAngle.getValue().doubleValue());
			if(_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
	  			_labelTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
			}

			if(_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{	
				_labelTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
			}
	    }

		// Reset before the per-level checks, which can only set it to true. Filtering on any level
		// or on the axis turns it on.
		_removeBehindAndObscuredLabels = false;		//reset label filtering flag
		if (_hierarchicalScale)						//set labels elements unique to each level
		{
			
			for(i=0; i< _binLabels.size(); i++)
			{
				AxisLabelsLevel labelsLevel = getAxisLabelsLevel(i);
				if(labelsLevel != null)
				{
					AttributeEnum labJust = labelsLevel._getLabelJustification();
					if(labJust.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labJust.setValue(_labelJustification.getValue(), AttributeSourceModeEnum.UNSET);
	
					AttributeNumber labSize = labelsLevel._getLabelSize();
					if(labSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labSize.setValue(new Double(_labelSize.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

					AttributeNumber labTextAng = labelsLevel._getLabelTextAngle();
					if(labTextAng.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextAng.setValue(new Double(_labelTextAngle.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

					AttributeEnum labRestrictBBTextAngle = labelsLevel._getRestrictLabelBillboardTextAngle();
					if(labRestrictBBTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labRestrictBBTextAngle.setValue(_restrictLabelBillboardTextAngle.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labTextHoriAlign = labelsLevel._getLabelTextHorizontalAlignment();
					if(labTextHoriAlign.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextHoriAlign.setValue(_labelTextHorizontalAlignment.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labTextVertAlign = labelsLevel._getLabelTextVerticalAlignment();
					if(labTextVertAlign.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextVertAlign.setValue(_labelTextVerticalAlignment.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labTextJust = labelsLevel._getLabelTextJustification();
					if(labTextJust.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextJust.setValue(_labelTextJustification.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeColor labTextColor = labelsLevel._getLabelTextColor();
					if(labTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labTextColor.setValue(_labelTextColor.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labColorStyle = labelsLevel._getLabelColorStyle();
					if(labColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labColorStyle.setValue(_labelColorStyle.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeNumber labClearance = labelsLevel._getLabelClearance();
					// Clearance is inherited only when the axis-wide value is non-null.
					if(labClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET  &&  (_labelClearance.getValue() != null))
						labClearance.setValue(new Double(_labelClearance.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);

					AttributeString labFontFamily = labelsLevel._getLabelFontFamily();
					if(labFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFontFamily.setValue(_labelFontFamily.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labFontStyle = labelsLevel._getLabelFontStyle();
					if(labFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFontStyle.setValue(_labelFontStyle.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labFontWeight = labelsLevel._getLabelFontWeight();
					if(labFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFontWeight.setValue(_labelFontWeight.getValue(), AttributeSourceModeEnum.UNSET);

					//exclude level 0 labels when deeper levels exist
					AttributeEnum labElement = labelsLevel._getLabelElement();
					// Level 0 is excluded by default when deeper levels exist. The else pairs with
					// the inner if.
					if(labElement.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						if(i ==0 && _binLabels.size() > 1)
							labElement.setValue(AxisElementStatusEnum.EXCLUDE, AttributeSourceModeEnum.UNSET);
						else
							labElement.setValue(_labelElement.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labEnds = labelsLevel._getLabelEnds();
					if(labEnds.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labEnds.setValue(_labelEnds.getValue(), AttributeSourceModeEnum.UNSET);

					AttributeEnum labFiltering = labelsLevel._getLabelFiltering();
					if(labFiltering.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						labFiltering.setValue(_labelFiltering.getValue(), AttributeSourceModeEnum.UNSET);
					if(!_removeBehindAndObscuredLabels && (labFiltering.getValue() != LabelFilteringEnum.NONE))
						_removeBehindAndObscuredLabels = true;
				}
			}
		}

		if(!_removeBehindAndObscuredLabels && (_labelFiltering.getValue() != LabelFilteringEnum.NONE))
			_removeBehindAndObscuredLabels = true;

		if(_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_unitTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_unitJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
		if(_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_unitSize.getValue().doubleValue() < 1.0)
					throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
			}
			else if(_unitSize.getValue().doubleValue() == 0.0)
					throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
		}

		if(_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if(_direction.getValue() == AxisDirectionEnum.X)
				_unitTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
			else 
				_unitTextAngle.setValue(new Double(-90.0), AttributeSourceModeEnum.UNSET);
			double tempAngle = normalizeAngle(_unitTextAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
			
			if( ComparePrecision.reallyGreater(tempAngle, 90, 1)  && ComparePrecision.reallySmaller(tempAngle, 270, 1))
				_unitTextAngle.setValue(new Double(_unitTextAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);

			if(_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				BillboardTextAngleRangeEnum restrictAngle = (BillboardTextAngleRangeEnum)_restrictUnitBillboardTextAngle.getValue();
				double destInRange = restrictTextAngle(restrictAngle, _unitTextAngle.getValue().doubleValue());
				_unitTextAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
			}
		}
		if((_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
	  	     (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
	  	{
	  		 AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.UNIT, _unitTextAngle.getValue().doubleValue());
			if(_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
	  			_unitTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
			}

			if(_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{	
				_unitTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
			}
	    }

		if(_textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_textTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_textJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
		// Only a user-set text size is checked. Other non-UNSET modes are not validated.
		if(_textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_textSize.getValue().doubleValue() < 1.0)
					throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
			}
			else if(_textSize.getValue().doubleValue() == 0.0)
					throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
		}
		if(_textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_textTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
			double tempAngle = normalizeAngle(_textTextAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
			
			if( ComparePrecision.reallyGreater(tempAngle, 90, 1)  && ComparePrecision.reallySmaller(tempAngle, 270, 1))
				_textTextAngle.setValue(new Double(_textTextAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);

			if(_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				BillboardTextAngleRangeEnum restrictAngle = (BillboardTextAngleRangeEnum)_restrictTextBillboardTextAngle.getValue();
				double destInRange = restrictTextAngle(restrictAngle, _textTextAngle.getValue().doubleValue());
				_textTextAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
			}
		}

		if((_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
	  	     (_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
	  	{
	  		 AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.TEXT, _textTextAngle.getValue().doubleValue());
			if(_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
	  			_textTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
			}

			if(_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{	
				_textTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
			}
	    }

	//determine tick line color and tick line location if not already set
		if(_majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_majorTickLineColor.setValue(_majorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);

		if(_majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_majorTickLineColorStyle.setValue(_majorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);
		// Tick lines run across the workbox perpendicular to the axle, opposite to the axle
		// endpoints above.
		if(_direction.getValue() == AxisDirectionEnum.X)
		{
			_majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
			_majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
			_majorTickLineXMax = workboxLimits[3 - Math.abs(_xTickLinePlane)];
			_majorTickLineYMax = workboxLimits[3 + Math.abs(_yTickLinePlane)];
		}
		else
		{	
			_majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
			_majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
			_majorTickLineXMax = workboxLimits[3 + Math.abs(_xTickLinePlane)];
			_majorTickLineYMax = workboxLimits[3 - Math.abs(_yTickLinePlane)];
		} 		
	
		if(_minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickLineColor.setValue(_minorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);

		if(_minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickLineColorStyle.setValue(_minorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);

		// Minor tick lines always share the major tick line extents.
		_minorTickLineXMin = _majorTickLineXMin;
		_minorTickLineYMin = _majorTickLineYMin;
		_minorTickLineXMax = _majorTickLineXMax;
		_minorTickLineYMax = _majorTickLineYMax;
	}
}
