package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.LogBaseEnum;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;

/**
 *	Abstract base class for axis components.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent 
{
	/**
	 *	The axis direction.
	 */
	protected AttributeEnum _direction;

	/**
	 *	The X axis plane.
	 */
	protected int _xPlane;

	/**
	 *	The Y axis plane.
	 */
	protected int _yPlane;

	/**
	 *	The calendar for date objects.
	 */
	protected DateTimeAttributes _calendar;

	// Units attributes

	/**
	 *	The axis dimension.
	 */
	protected AttributeEnum _axisDimension;

	/**
	 *	The axis.
	 */
	protected AttributeEnum _axis;

	/**
	 *	The evaluated first units coordinate.
	 */
	protected AttributeNumber _unitFirstPosition;

	/**
	 *	The evaluated second units coordinate.
	 */
	protected AttributeNumber _unitSecondPosition;

	/**
	 *	The requested first units position.
	 */
	protected AttributeObject _firstUnitPosition;

	/**
	 *	The requested second units position.
	 */
	protected AttributeObject _secondUnitPosition;

	/**
	 *	The first units position units.
	 */
	protected AttributeEnum _firstUnitPositionUnits;
		
	/**
	 *	The second units position units.
	 */
	protected AttributeEnum _secondUnitPositionUnits;

	// Text attributes

	/**
	 *	The evaluated first text coordinate.
	 */
	protected AttributeNumber _textFirstPosition;

	/**
	 *	The evaluated second text coordinate.
	 */
	protected AttributeNumber _textSecondPosition;

	/**
	 *	The requested first text position.
	 */
	protected AttributeObject _firstTextPosition;

	/**
	 *	The requested second text position.
	 */
	protected AttributeObject _secondTextPosition;

	/**
	 *	The first text position units.
	 */
	protected AttributeEnum _firstTextPositionUnits;

	/**
	 *	The second text position units.
	 */
	protected AttributeEnum _secondTextPositionUnits;

	static Class class$java$math$BigDecimal;
	static Class class$java$util$Date;
	static Class class$java$lang$String;

	/**
	 * Cached Class objects for the type checks below. Each one is looked up by name on first use
	 * and reused after that.
	 */
	protected void setPositionCoordinate(AxisMapSourceProxy field,
										AttributeObject attrPosition,
										AttributeEnum attrPositionUnits,
										double domainBegin,
										double domainExtent,
										double workboxBegin,
										double workboxExtent,
										AttributeNumber component) 
	{
		double                          value = 0;
		BigDecimal                      bIncomingValue = null;
		Object objValue = attrPosition.getValue();
		if (objValue == null)
		{
			return;
		}

		AxisCoordinateUnitsEnum coordinateUnits =
			(AxisCoordinateUnitsEnum)attrPositionUnits.getValue();
		if (coordinateUnits == AxisCoordinateUnitsEnum.DOMAIN) 
		{
			// If the object's units are domain, then determine the coordinate
			// type from the kind of axis map and its data class.
			AxisCoordinateEnum  type = null;

			IAxisMap map = field.getSource().getAxisMap();
			if (map == null)
				throwAxisException(182, attrPosition.getName());

			IDiscreteAxisMapBase sAM = null;
			IDateTimeAxisMapUtil sDT = null;
			IBinnedAxisMapInfo sBI = null;

			if (map instanceof IDiscreteAxisMapBase)
				sAM = (IDiscreteAxisMapBase) map;
			if (map instanceof IDateTimeAxisMapUtil)
				sDT = (IDateTimeAxisMapUtil) map;
			// A binned date-time map overrides the two instanceof checks above, so this must run
			// after them. NONUNIFORM_RELATIVE drops the discrete view and keeps the map as
			// date-time. UNIFORM drops the date-time view and keeps it as discrete.
			if (map instanceof IBinnedDateTimeAxisMapInfo)
			{
				BinMappingEnum binMapping =
					((IBinnedDateTimeAxisMapInfo) map).getBinMapping();
				if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
				{
					sAM = null;
				}
				else if (binMapping == BinMappingEnum.UNIFORM)
				{
					sDT = null;
				}
			}
			// A binned map counts as binned only when its data class is numeric. A binned map with
			// non-numeric data can still take the discrete branch if it is an
			// IDiscreteAxisMapBase.
			if (map instanceof IBinnedAxisMapInfo)
			{
				if (Common.isDataTypeNumeric(map.getDataClass()))
				{
					sBI = (IBinnedAxisMapInfo) map;
				}
			}

			// Now evaluate what kind of data type.
			Class				dataType = null;
			// The checks run in order of precedence: date-time first, then discrete (unless binned
			// numeric), and anything else is treated as continuous numeric or currency.
			if (sDT != null)
			{
				dataType = map.getDataClass();
				if (dataType == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))))
					type = AxisCoordinateEnum.DATE_TIME;
			}
			else if ((sBI == null) && (sAM != null)) 
			{
				dataType = map.getDataClass();
				if (Common.isDataTypeNumeric(dataType) ||
					(dataType == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) ||
					(dataType == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))))
					type = AxisCoordinateEnum.DISCRETE;
			} 
			else 
			{
				dataType = map.getDataClass();
				// On a non-discrete map, String leaves type null, so the check below throws 182.
				if (dataType == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) 
				{
					// STRING can only be used on axis with discrete map.
				} 
				else if (dataType == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) 
				{
					type = AxisCoordinateEnum.CURRENCY;
				} 
				else 
				{
					type = AxisCoordinateEnum.NUMERIC;
				}
			}

			if (type == null)
			{
				throwAxisException(182, attrPosition.getName());
			}

			Number tempValue;
			if (type == AxisCoordinateEnum.NUMERIC) 
			{
				if (objValue instanceof Number) 
				{
					tempValue = (Number) objValue;
					value = tempValue.doubleValue();
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				double minValue,
				maxValue;

				IAxisMap nMap = field.getSource().getAxisMap();
				ArrayDouble range = new ArrayDouble(nMap.getValueExtents());
				if (range == null)
				{
					throwAxisException(182, attrPosition.getName());
				}

				minValue = range.getValue(0);
				maxValue = range.getValue(1);

				// Determine the axis type.
				AxisTypeEnum sliceAxisType;
				if (nMap instanceof ILogAxisMapInfo) 
				{
					if (
						((ILogAxisMapInfo) nMap).getBase() == LogBaseEnum.BASE_10)
						sliceAxisType = AxisTypeEnum.LOG10;
					else
						sliceAxisType = AxisTypeEnum.LINEAR;
				} 
				else 
				{
					sliceAxisType = AxisTypeEnum.LINEAR;
				}

				// If the axis is log, then do a log of the incoming value and the range.
				if (sliceAxisType == AxisTypeEnum.LOG10) 
				{
					if (value > (double) (0.0)) 
					{
						value = Common.log10(value);
					}
					if (minValue > (double) (0.0)) 
					{
						minValue = Common.log10(minValue);
					}
					if (maxValue > (double) (0.0)) 
					{
						maxValue = Common.log10(maxValue);
					}
				}

				// Maps value linearly from [minValue, maxValue] onto the domain. For example,
				// domain 0..10, range 0..100 and value 25 give 2.5. On a log axis with range
				// 1..1000 and value 10, this becomes (1 - 0) / (3 - 0) * 10, about 3.33. With
				// doubles, equal minimum and maximum give an infinite or NaN result rather than an
				// exception.
				value =
					domainBegin
						+ domainExtent * (value - minValue) / (maxValue - minValue);

				component.setValue(new Double(value), attrPosition.getLocalSourceMode());
			} 
			else if (type == AxisCoordinateEnum.CURRENCY) 
			{
				// handle the currency axis.
				if (objValue instanceof BigDecimal) 
				{
					bIncomingValue = (BigDecimal) objValue;
				} 
				else if (objValue instanceof Number) 
				{
					tempValue = (Number) objValue;
					// new BigDecimal(double) keeps the exact binary value of the double, not its
					// shortest decimal form.
					bIncomingValue = new BigDecimal(tempValue.doubleValue());
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				BigDecimal bMinValue,
				bMaxValue;

				IAxisMap bMap = field.getSource().getAxisMap();
				ArrayBigDecimal range = new ArrayBigDecimal(bMap.getValueExtents());
				if (range == null)
				{
					throwAxisException(182, attrPosition.getName());
				}

				bMinValue = range.getValue(0);
				bMaxValue = range.getValue(1);

				// Determine the axis type.
				AxisTypeEnum bSliceAxisType;
				if (bMap instanceof ILogAxisMapInfo) 
				{
					if (
						((ILogAxisMapInfo) bMap).getBase() == LogBaseEnum.BASE_10)
						bSliceAxisType = AxisTypeEnum.LOG10;
					else
						bSliceAxisType = AxisTypeEnum.LINEAR;
				} 
				else 
				{
					bSliceAxisType = AxisTypeEnum.LINEAR;
				}

				// If the axis is log, then do a log of the incoming value and the range.
				if (bSliceAxisType == AxisTypeEnum.LOG10) 
				{
					// As in the numeric case, only positive BigDecimal values are converted to
					// log10. The results pass through double, so precision beyond a double is lost
					// on log axes.
					if (bIncomingValue.compareTo(BigDecimal.valueOf(0)) > 0) 
					{
						bIncomingValue =
							new BigDecimal(Common.log10(bIncomingValue.doubleValue()));
					}
					if (bMinValue.compareTo(BigDecimal.valueOf(0)) > 0) 
					{
						bMinValue = new BigDecimal(Common.log10(bMinValue.doubleValue()));
					}
					if (bMaxValue.compareTo(BigDecimal.valueOf(0)) > 0) 
					{
						bMaxValue = new BigDecimal(Common.log10(bMaxValue.doubleValue()));
					}
				}

				// The fraction is divided with a scale of 28 and converted to
				// double, since the attribute holds a Double.
				double dValue =
					(double) (domainBegin
						+ domainExtent
							* (bIncomingValue.subtract(bMinValue).divide(
								bMaxValue.subtract(bMinValue),
								28,
								BigDecimal.ROUND_HALF_UP)).doubleValue());
				// The quotient is taken at scale 28, rounding half up. If the maximum equals the
				// minimum, the BigDecimal divide throws ArithmeticException instead of producing a
				// value.
				component.setValue(new Double(dValue), attrPosition.getLocalSourceMode());
			} 
			else if (type == AxisCoordinateEnum.DATE_TIME) 
			{
				double bCertainDate = 0;
				if (objValue instanceof Date || objValue instanceof String) 
				{
					// Both Date and String values are converted to a day count here. Any other
					// type raises 182.
					bCertainDate = objectDateToDays(attrPosition);
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				// If a legitimate date, then calculate the coordinates.
				IAxisMap zAxis = field.getSource().getAxisMap();
				IDateTimeAxisMapUtil zMap = (IDateTimeAxisMapUtil) zAxis;
				ArrayDate sampledValues = new ArrayDate(zAxis.getValueExtents());
				if (sampledValues == null)
				{
					throwAxisException(182, attrPosition.getName());
				}

				Date minValue,
				maxValue;
				minValue = sampledValues.getValue(0);
				maxValue = sampledValues.getValue(1);

				double absoluteN,
				absoluteMax;
				// Determine absolute day values for comparison of start/end
				absoluteN = _calendar.objectDateToDays(minValue);
				absoluteMax = _calendar.objectDateToDays(maxValue);

				// When the extents fall on the same day there is no span to divide by, so no value
				// is written. The component then keeps the 0 / UNSET set by
				// evaluateAxisUnitTextCoordinates.
				if (absoluteN != absoluteMax) 
				{
					// The two extents and the picked date all pass through the same compressed DAY
					// scale, so the fraction is measured on that scale rather than on raw days.
					double compressedN =
						zMap.getCompressedTimeElementFromUncompressed(
							AxisTimeElementEnum.DAY,
							absoluteN);
					double compressedMax =
						zMap.getCompressedTimeElementFromUncompressed(
							AxisTimeElementEnum.DAY,
							absoluteMax);

					double compressedPick =
						zMap.getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, bCertainDate);
					double percent;
					percent = domainBegin
						+ domainExtent * (compressedPick - compressedN) / (compressedMax - compressedN);

					component.setValue(new Double(percent), attrPosition.getLocalSourceMode());
				}
			} 
			else if (type == AxisCoordinateEnum.DISCRETE) 
			{
				IAxisMap sMap = field.getSource().getAxisMap();
				IDiscreteAxisMapBase sAMap = (IDiscreteAxisMapBase) sMap;

				IAxisMap.ArrayResult sResult = null;
				String strTemp = null;
				// The value is wrapped in a one-element array of the map's data type and mapped.
				// strTemp is kept only for the 183 message if the value is not on the axis.
				if (Common.isDataTypeNumeric(dataType)) 
				{
					ArrayDouble sPick = new ArrayDouble(new Dimensions(1));
					if (objValue instanceof Number) 
					{
						sPick.setValue(0, ((Number) (objValue)).doubleValue());
						sResult = sMap.mapValuesToCoordinates(sPick, null);
						strTemp = new Double(sPick.getValue(0)).toString();
					} 
					else 
					{
						throwAxisException(182, attrPosition.getName());
					}
				} 
				else if (dataType == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) 
				{
					ArrayString sPick = new ArrayString(new Dimensions(1));
					if (objValue instanceof String) 
					{
						sPick.setValue(0, ((String) (objValue)));
						sResult = sMap.mapValuesToCoordinates(sPick, null);
						strTemp = (String) objValue;
					} 
					else 
					{
						throwAxisException(182,  attrPosition.getName());
					}
				} 
				else if (dataType == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) 
				{
					ArrayDate sPick = new ArrayDate(new Dimensions(1));
					if (objValue instanceof Date) 
					{
						sPick.setValue(0, ((Date) objValue));
						sResult = sMap.mapValuesToCoordinates(sPick, null);
						strTemp = DateFormat.getDateInstance().format(((Date) objValue));
					} 
					else 
					{
						throwAxisException(182, attrPosition.getName());
					}
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				// A null mask on the result means the value has no place on the axis. Otherwise
				// the mapped coordinate is scaled against the discrete map's coordinate extents.
				// For example, coordinate 2 with extents 0..4 and domain 0..10 gives 5.
				if (sResult != null && sResult.getNullMask() == null) 
				{
					ArrayFloat coordValues = (ArrayFloat) sResult.getResultArray();
					ArrayFloat coordExtents = sAMap.getCoordinateExtents();

					double coord = coordValues.getValue(0);
					double minCoord = coordExtents.getValue(0);
					double percent =
						domainBegin
							+ domainExtent
								* (coord - minCoord)
								/ (coordExtents.getValue(1) - minCoord);

					component.setValue(new Double(percent), attrPosition.getLocalSourceMode());
				} 
				else 
				{
					if (sResult == null) 
					{
						// No mapping result was produced for the value.
						throwAxisException(182, attrPosition.getName());
					} 
					else 
					{
						if (sResult.getNullMask() != null) 
						{
							// The object did not appear on the axis.
							throwAxisException(183, attrPosition.getName(),strTemp);
						}
					}
				}
			} 
			else 
			{
				throwAxisException(182, attrPosition.getName());
			}
		} 
		else 
		{
			// Non-domain units need a Number and never read the axis map. That is why an
			// unconnected field is only an error for DOMAIN units.
			if (objValue instanceof Number) 
			{
				Number tempValue = (Number) objValue;
				value = tempValue.doubleValue();

				// if it is percent, then it is 0 to 100 and it should remain so.
				double percent;
				// Percent values run from 0 to 100: 50 with domain 0..10 gives 5. Otherwise the
				// value is taken relative to the workbox: 3 with workboxBegin 1 and extent 4 gives
				// 0.5 of the domain extent.
				if (coordinateUnits == AxisCoordinateUnitsEnum.WORKBOX_PERCENT) 
				{
					percent = domainBegin + domainExtent * value / 100;
				}
				else 
				{
					percent =
						domainBegin + domainExtent * (value - workboxBegin) / workboxExtent;
				}

				component.setValue(new Double(percent), attrPosition.getLocalSourceMode());
			} 
			else 
				{
						throwAxisException(182,attrPosition.getName());
				}
		}
	}

	/**
	 * Evaluates the first and second unit and text positions into their coordinate attributes. All
	 * four are reset to 0 / UNSET first, so a position that is unset, or that fails part way
	 * through, ends up at 0.
	 */
	protected void evaluateAxisUnitTextCoordinates()
	{
		// limits is read at indices 0 to 6 in pairs around index 3: (2,4) for X, (1,5) for Y and
		// (0,6) otherwise. A plane value p selects limits[3 - |p|] and limits[3 + |p|], so |p|
		// must not exceed 3.
		double []				limits = getWorkboxLimits();

		// Initialize them for 0 just in case the following fails.
		_unitFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
		_unitSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
		_textFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
		_textSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
  
		// Process the first positions -- these are quite easy
		if (_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
		    _firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			// The first positions are measured along this axis's own map.
			AxisMapSourceProxy field = _getAxisMapSource();

			// Determine the workbox boundaries and extents.
			double workboxBegin, workboxExtent;
			if (_direction.getValue() ==
				AxisDirectionEnum.X) 
			{
				workboxBegin = limits[3 - Math.abs(_xPlane)];
				workboxExtent =
					Math.abs(limits[3 + Math.abs(_xPlane)]
						- workboxBegin);
			} 
			else 
			{
				workboxBegin = limits[3 - Math.abs(_yPlane)];
				workboxExtent =
					Math.abs(limits[3 + Math.abs(_yPlane)]
						- workboxBegin);
			}

			// Now for the axis -- we need the proper field for domain setup
			double domainBegin, domainExtent;
			if (_axis.getValue() == AxisEnum.X) 
			{
				domainBegin = limits[2];
				domainExtent = Math.abs(limits[4] - domainBegin);
			} 
			else if (_axis.getValue() == AxisEnum.Y) 
			{
				domainBegin = limits[1];
				domainExtent = Math.abs(limits[5] - domainBegin);
			} 
			else 
			{
				domainBegin = limits[0];
				domainExtent = Math.abs(limits[6] - domainBegin);
			}

			if (_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				// A disconnected field has no axis map, so DOMAIN units raise 181 before the map
				// is needed.
				if (!field.isConnected()) 
					if (_firstUnitPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
						throwAxisException(181);

				setPositionCoordinate(
					field,
					_firstUnitPosition,
					_firstUnitPositionUnits,
					workboxBegin,
					workboxExtent,
					domainBegin,
					domainExtent,
					_unitFirstPosition);
			}

			if (_firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (!field.isConnected()) 
					if (_firstTextPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
						throwAxisException(181);

				setPositionCoordinate(
					field,
					_firstTextPosition,
					_firstTextPositionUnits,
					workboxBegin,
					workboxExtent,
					domainBegin,
					domainExtent,
					_textFirstPosition);
			}
		}

		// Process the second positions.
		if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
		    _secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			AxisMapSourceProxy field,
			primaryField;
			// In 2D the second positions lie across the axis, so they use the opposite axis's map
			// and plane. An X axis reads the Y map and _yPlane, and any other axis reads the X map
			// and _xPlane.
			if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) 
			{
				// Since the values are based in 2D, special handling.
				// IF I'm along the X axis, then follow Y axis parameters otherwise
				// follow X axis parameters
				if (_axis.getValue() == AxisEnum.X) 
				{
					primaryField = _getYAxisMap();
				} 
				else 
				{
					primaryField = _getXAxisMap();
				}

				// Fill in limits based on opposite axis
				double primaryWorkboxBegin, primaryWorkboxExtent;
				if (_axis.getValue() == AxisEnum.X) 
				{
					primaryWorkboxBegin = limits[3 - Math.abs(_yPlane)];
					primaryWorkboxExtent =
						Math.abs(limits[3 + Math.abs(_yPlane)]
							- primaryWorkboxBegin);
				} 
				else 
				{
					primaryWorkboxBegin = limits[3 - Math.abs(_xPlane)];
					primaryWorkboxExtent =
						Math.abs(limits[3 + Math.abs(_xPlane)]
							- primaryWorkboxBegin);
				}

				double primaryDomainBegin, primaryDomainExtent;
				// The domain span here comes from the plane limits chosen by direction, not from
				// the fixed axis pairs used for the first positions.
				if (_direction.getValue() ==
					AxisDirectionEnum.X) 
				{
					primaryDomainBegin = limits[3 - Math.abs(_yPlane)];
					primaryDomainExtent =
						Math.abs(limits[3 + Math.abs(_yPlane)]
							- primaryDomainBegin);
				} 
				else 
				{
					primaryDomainBegin = limits[3 - Math.abs(_xPlane)];
					primaryDomainExtent =
						Math.abs(limits[3 + Math.abs(_xPlane)]
							- primaryDomainBegin);
				}

				// Now handle the axis -- the code is really same except for the values.
				if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					field = primaryField;
					if (!field.isConnected()) 
						if (_secondUnitPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
							throwAxisException(181);

					setPositionCoordinate(
						field,
						_secondUnitPosition,
						_secondUnitPositionUnits,
						primaryDomainBegin,
						primaryDomainExtent,
						primaryWorkboxBegin,
						primaryWorkboxExtent,
						_unitSecondPosition);
				}

				if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					field = primaryField;
					if (!field.isConnected()) 
						if (_secondTextPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
							throwAxisException(181);

					setPositionCoordinate(
						field,
						_secondTextPosition,
						_secondTextPositionUnits,
						primaryDomainBegin,
						primaryDomainExtent,
						primaryWorkboxBegin,
						primaryWorkboxExtent,
						_textSecondPosition);
				}
			} 
			else 
			{
				// Handles 3D now

				// Determine the workbox boundaries and extents.
				double workboxBegin, workboxExtent;
				if (_direction.getValue() ==
					AxisDirectionEnum.X) 
				{
					workboxBegin = limits[3 - Math.abs(_yPlane)];
					workboxExtent =
						Math.abs(limits[3 + Math.abs(_yPlane)]
							- workboxBegin);
				} 
				else 
				{
					workboxBegin = limits[3 - Math.abs(_xPlane)];
					workboxExtent =
						Math.abs(limits[3 + Math.abs(_xPlane)]
							- workboxBegin);
				}

				// Now for the axis -- we need the proper field for domain setup
				double domainBegin, domainExtent;
				AxisEnum unitDirection;
				if (_axis.getValue() == AxisEnum.X) 
				{
					domainBegin = limits[1];
					domainExtent = Math.abs(limits[5] - domainBegin);
					unitDirection = AxisEnum.Y;
				} 
				else 
				{
					domainBegin = limits[2];
					domainExtent = Math.abs(limits[4] - domainBegin);
					unitDirection = AxisEnum.X;
				}

				AxisMapSourceProxy zAxisField = null;

				if (unitDirection == AxisEnum.X) 
				{
					zAxisField = _getXAxisMap();
				} 
				else if (unitDirection == AxisEnum.Y) 
				{
					zAxisField = _getYAxisMap();
				} 
				else
				{
					zAxisField = _getZAxisMap();
				}

				field = zAxisField;

				if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					// As above, a disconnected map is only an error when the units are DOMAIN.
					if (!field.isConnected()) 
					if (_secondUnitPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
						throwAxisException(181);

					setPositionCoordinate(
							field,
							_secondUnitPosition,
							_secondUnitPositionUnits,
							workboxBegin,
							workboxExtent,
							domainBegin,
							domainExtent,
							_unitSecondPosition);
				}

				if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					if (!field.isConnected()) 
						if (_secondTextPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
							throwAxisException(181);

					setPositionCoordinate(
							field,
							_secondTextPosition,
							_secondTextPositionUnits,
							workboxBegin,
							workboxExtent,
							domainBegin,
							domainExtent,
							_textSecondPosition);
				}
			}
		}
	}
}
