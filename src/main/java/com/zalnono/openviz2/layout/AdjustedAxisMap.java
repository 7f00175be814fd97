package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.LogAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;

import java.math.BigDecimal;

/**
 * Takes an axis map and adjusts the coordinates so that start and end of axis are at start
 * and end, and other values are linearly interpolated.
 */
public class AdjustedAxisMap extends ComponentSceneNode implements ISimpleDispatched {
	
	//-----------------------------------------------------------------------
	// Ports
	//-----------------------------------------------------------------------

	private AxisMapSourceProxy _inputAxisMap = new AxisMapSourceProxy(this, "inputAxisMap");
	private AxisMapSource _outputAxisMap = new AxisMapSource(this, "outputAxisMap");
		
	//-----------------------------------------------------------------------
	// Attributes
	//-----------------------------------------------------------------------

	private AttributeObject _start;
	private AttributeObject _end;
	
	//-----------------------------------------------------------------------
	// Constructors
	//-----------------------------------------------------------------------
	
	/**
	 * Constructor.
	 */
	public AdjustedAxisMap() {
		this("AdjustedAxisMap");
	}
	
	/**
	 * Constructor.
	 * @param name name of object.
	 */
	public AdjustedAxisMap(String name) {
		super(name);
		
		// register ports
		_addOutputDataSource(_outputAxisMap);

		// define attributes
		AttributeList attList = this.getAttributeList();
		_start = new AttributeObject("start");
		attList.addAttribute(_start);
		_end = new AttributeObject("end");
		attList.addAttribute(_end);

		// set dispatcher
		_setDispatcher(new SimpleDispatcher(this));
	}
		
	//-----------------------------------------------------------------------
	// Ports methods
	//-----------------------------------------------------------------------

	/**
	 * Get the output axis map.
	 * @return the axis map
	 */
	public synchronized AxisMapSource getOutputAxisMap() {
		return _outputAxisMap;
	}

	/**
	 * Connect the input axis map.
	 * @param axisMap source of the input axis map
	 */
	public synchronized void connectInputAxisMap(IAxisMapSource axisMap) {
		_inputAxisMap.connect(axisMap);
		// Connecting always triggers an update, even when the same source is reconnected.
		sendUpdateNeeded();
	}

	//-----------------------------------------------------------------------
	// Attribute methods
	//-----------------------------------------------------------------------
	
	/**
	 * Get the start of the scaled axis map.
	 * @return scaled start value.
	 */
	final public synchronized Object getStart() {
		if (_start != null) {
			return _start.getValue();
		} else {
			// Reachable only if a subclass call runs before the constructor assigns _start;
			// afterwards the attribute value is always returned.
			return new Double(-1.0);
		}
	}

	/**
	 * Set the start of the scaled axis map.
	 * @param start scaled start value, or null to reset it.
	 */
	final public synchronized void setStart(Object start) {
		if (start != null) {
			// if existing value is also user defined, then check for no change
			if ((_start.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
			    (getStart() != null) &&
					(start.getClass() == getStart().getClass())) {
				if (start instanceof BigDecimal) {
					if (((BigDecimal)getStart()).equals((BigDecimal)start)) {
						return;
					}
				} else if (start instanceof Number) {
					// Numbers are compared as doubles, so two Longs that round to the same double
					// count as unchanged.
					if (((Number)getStart()).doubleValue() == ((Number)start).doubleValue()) {
						return;
					}
				} else {
					throw new IllegalArgumentException("Invalid data type");
				}
			}
			_start.setValue(start);
		} else {
			_start.resetValue();
		}
		sendUpdateNeeded();
	}

	/**
	 * Set the start of the scaled axis map.
	 * @param start scaled start value, or null to reset it.
	 * @param sourceMode source mode of the value.
	 */
	final public synchronized void setStart(Object start, AttributeSourceModeEnum sourceMode) {
		if (start != null) {
			// if existing value is also user defined, then check for no change
			if ((_start.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
			    (start.getClass() == getStart().getClass())) {
				if (start instanceof BigDecimal) {
					if (((BigDecimal)getStart()).equals((BigDecimal)start)) {
						return;
					}
				} else if (start instanceof Number) {
					if (((Number)getStart()).doubleValue() == ((Number)start).doubleValue()) {
						return;
					}
				} else {
					throw new IllegalArgumentException("Invalid data type");
				}
			}
			_start.setValue(start, sourceMode);
		} else {
			_start.resetValue();
		}
		sendUpdateNeeded();
	}

	/**
	 * Get the end of the scaled axis map.
	 * @return scaled end value.
	 */
	final public synchronized Object getEnd() {
		// Tests _start rather than _end; both are assigned together in the constructor.
		if (_start != null) {
			return _end.getValue();
		} else {
			return new Double(-1.0);
		}
	}

	/**
	 * Set the end of the scaled axis map.
	 * @param end scaled end value, or null to reset it.
	 */
	final public synchronized void setEnd(Object end) {
		if (end != null) {
			// if existing value is also user defined, then check for no change
			if ((_end.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
			    (getEnd() != null) &&
					(end.getClass() == getEnd().getClass())) {
				if (end instanceof BigDecimal) {
					if (((BigDecimal)getEnd()).equals((BigDecimal)end)) {
						return;
					}
				} else if (end instanceof Number) {
					if (((Number)getEnd()).doubleValue() == ((Number)end).doubleValue()) {
						return;
					}
				} else {
					throw new IllegalArgumentException("Invalid data type");
				}
			}
			_end.setValue(end);
		} else {
			_end.resetValue();
		}
		sendUpdateNeeded();
	}

	/**
	 * Set the end of the scaled axis map.
	 * @param end scaled end value, or null to reset it.
	 * @param sourceMode source mode of the value.
	 */
	final public synchronized void setEnd(Object end, AttributeSourceModeEnum sourceMode) {
		if (end != null) {
			// if existing value is also user defined, then check for no change
			if ((_end.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
			    (end.getClass() == getEnd().getClass())) {
				if (end instanceof BigDecimal) {
					if (((BigDecimal)getEnd()).equals((BigDecimal)end)) {
						return;
					}
				} else if (end instanceof Number) {
					if (((Number)getEnd()).doubleValue() == ((Number)end).doubleValue()) {
						return;
					}
				} else {
					throw new IllegalArgumentException("Invalid data type");
				}
			}
			_end.setValue(end, sourceMode);
		} else {
			_end.resetValue();
		}
		sendUpdateNeeded();
	}

	//-----------------------------------------------------------------------
	// Internal Methods
	//-----------------------------------------------------------------------

	/**
	 * Convert a numeric attribute value to a BigDecimal.
	 */
	private static BigDecimal toBigDecimal(Object value) {
		if (value instanceof BigDecimal) {
			return (BigDecimal)value;
		}
		return new BigDecimal(((Number)value).doubleValue());
	}

	/**
	 * Perform simple update.
	 */
	public synchronized void simpleUpdate() {
		// initialize output axis map to null
		_outputAxisMap.setAxisMap(null);
		
		// initialize defaults
		Array valueData = new ArrayDouble(new Dimensions(2));
		((ArrayDouble)valueData).setValue(0, -1.0);
		((ArrayDouble)valueData).setValue(1, 1.0);
		ArrayFloat coordData = new ArrayFloat(new Dimensions(2));
		((ArrayFloat)coordData).setValue(0, -1.0f);
		((ArrayFloat)coordData).setValue(1, 1.0f);
		String label = null;
		String unit = null;
		boolean isLogScale = false;
		ICurrencyFormat currencyFormat = null;
		
		// use input axis map if available
		if (_inputAxisMap.isConnected()) {
			
			// get axis map
			IAxisMap axisMap = _inputAxisMap.getSource().getAxisMap();
			// A connected source with no map yet leaves the output null, as set at the top of this
			// method.
			if (axisMap == null) {
				return;
			}
			// Maps that are neither linear nor log pass through unchanged, and so do maps with
			// non-numeric data; start and end are ignored for them.
			if (!(axisMap instanceof ILinearAxisMapInfo) &&
			    !(axisMap instanceof ILogAxisMapInfo)) {
				
				// simple scaling only applies to numeric axis maps
				_outputAxisMap.setAxisMap(axisMap);
				return;
			}
			if (!Common.isDataTypeNumeric(axisMap.getDataClass())) {
				
				// simple scaling only applies to numeric axis maps
				_outputAxisMap.setAxisMap(axisMap);
				return;
			}
			
			// is log scale
			if (axisMap instanceof ILogAxisMapInfo) {
				// Only base 10 is treated as log scale. Any other base falls through as linear and
				// is rebuilt below as a LinearAxisMapImpl.
				isLogScale = (((ILogAxisMapInfo)axisMap).getBase() == LogBaseEnum.BASE_10);
			}

			// coord extents
			Array coordExtents = axisMap.getCoordinateExtents();
			if (coordExtents != null) {
				// Cloned so that editing coordData never changes the extents owned by the input
				// map.
				coordData = new ArrayFloat((Array)coordExtents.clone());
			}

			// value extents
			Array valueExtents = axisMap.getValueExtents();
			if (valueExtents != null) {
				// if value extents are BigDecimal, then create value data from value extents
				if (valueExtents.getDataClass() == 
				    (bigDecimalClass != null ? bigDecimalClass : 
				                               (bigDecimalClass = classForName("java.math.BigDecimal")))) {
					valueData = new ArrayBigDecimal((Array)valueExtents.clone());
					if (axisMap instanceof ILogAxisMapInfo) {
						// A currency format is copied only for BigDecimal values; double values
						// leave it null.
						currencyFormat = ((ILogAxisMapInfo)axisMap).getCurrencyFormat();
					} else if (axisMap instanceof ILinearAxisMapInfo) {
						currencyFormat = ((ILinearAxisMapInfo)axisMap).getCurrencyFormat();
					}
				} else {
					valueData = new ArrayDouble((Array)valueExtents.clone());
				}
			} else {
				// if value extents are null, then create value data from coordinates
				valueData = new ArrayDouble((Array)coordData.clone());
			}

			// label and unit
			label = axisMap.getLabel();
			unit = axisMap.getUnit();
		}
		
		// widen ranges whose start and end coincide
		BigDecimal valueDataStartBD = new BigDecimal(0.0);
		BigDecimal valueDataEndBD = new BigDecimal(0.0);
		double valueDataStartD = 0.0;
		double valueDataEndD = 0.0;
		if (valueData.getDataType() == 
				(bigDecimalClass != null ? bigDecimalClass : 
		                               (bigDecimalClass = classForName("java.math.BigDecimal")))) {
			valueDataStartBD = ((ArrayBigDecimal)valueData).getValue(0);
			valueDataEndBD = ((ArrayBigDecimal)valueData).getValue(1);
			// The == test matches when both entries are the same reference, which includes both
			// being null; compareTo also catches equal values held in different objects.
			if (valueDataStartBD == valueDataEndBD ||
			    (valueDataStartBD != null && valueDataEndBD != null &&
			     valueDataStartBD.compareTo(valueDataEndBD) == 0)) {
				BigDecimal[] nice = Common.niceLimits(new BigDecimal[]{valueDataStartBD, valueDataEndBD});
				valueDataStartBD = nice[0];
				valueDataEndBD = nice[1];
				((ArrayBigDecimal)valueData).setValue(0, valueDataStartBD);
				((ArrayBigDecimal)valueData).setValue(1, valueDataEndBD);
			}
		} else {
			valueDataStartD = ((ArrayDouble)valueData).getValue(0);
			valueDataEndD = ((ArrayDouble)valueData).getValue(1);
			if (valueDataStartD == valueDataEndD) {
				double[] nice = Common.niceLimits(new double[]{valueDataStartD, valueDataEndD});
				valueDataStartD = nice[0];
				valueDataEndD = nice[1];
				((ArrayDouble)valueData).setValue(0, valueDataStartD);
				((ArrayDouble)valueData).setValue(1, valueDataEndD);
			}
		}
		// Coordinates get the same widening. They are floats, so the widened limits are narrowed
		// back to float.
		if (coordData.getValue(0) == coordData.getValue(1)) {
			double[] nice = Common.niceLimits(new double[]{(double)coordData.getValue(0), (double)coordData.getValue(1)});
			coordData.setValue(0, (float)nice[0]);
			coordData.setValue(1, (float)nice[1]);
		}

		// The end adjustments below interpolate over the original coordinates, so the start
		// coordinate is kept before a set start moves it.
		float coordDataStart = coordData.getValue(0);
		if (valueData.getDataType() == 
				(bigDecimalClass != null ? bigDecimalClass : 
		                               (bigDecimalClass = classForName("java.math.BigDecimal")))) {

			// adjust coordinate for defined start
			if (_start.getSourceMode() != AttributeSourceModeEnum.UNSET) {
				// The stored value is converted to a BigDecimal whenever the value extents are
				// BigDecimal.
				BigDecimal val = toBigDecimal(_start.getValue());
				BigDecimal valStart = valueDataStartBD;
				BigDecimal valEnd = valueDataEndBD;
				boolean canTake = true;
				// A base-10 log axis interpolates in log space, so the set value and both extents
				// must all be positive. If any is zero or negative, no coordinate is moved, but
				// the value extent is still replaced below.
				if (isLogScale) {
					BigDecimal zero = new BigDecimal(0.0);
					canTake = (val.compareTo(zero) > 0) && 
					          (valStart.compareTo(zero) > 0) &&
					          (valEnd.compareTo(zero) > 0);
				}
				if (isLogScale && canTake) {
					val = new BigDecimal(Common.log10(val.doubleValue()));
					valStart = new BigDecimal(Common.log10(valStart.doubleValue()));
					valEnd = new BigDecimal(Common.log10(valEnd.doubleValue()));
				}
				// Skips interpolation when the extents coincide, which would divide by zero.
				// Coincident extents can still occur after the log transform or when the widening
				// above produced equal limits.
				if (canTake && !Common.isEqual(valStart, valEnd)) {
					BigDecimal coordStartOld = new BigDecimal(coordData.getValue(0));
					BigDecimal coordEndOld = new BigDecimal(coordData.getValue(1));
					// Maps the new start value onto the old coordinate span: coord0 + (val - v0) /
					// (v1 - v0) * (coord1 - coord0). With values 0..100 over coordinates -1..1, a
					// start of 25 gives -1 + 0.25 * 2 = -0.5. The fraction is kept to 28 decimal
					// places, rounded toward zero.
					BigDecimal coordStartNew = coordStartOld.add(val.subtract(valStart).divide(valEnd.subtract(valStart), 28, BigDecimal.ROUND_DOWN).multiply(coordEndOld.subtract(coordStartOld)));
					coordData.setValue(0, coordStartNew.floatValue());
				}
				((ArrayBigDecimal)valueData).setValue(0, toBigDecimal(_start.getValue()));
			}
			
			// adjust coordinates for set end
			if (_end.getSourceMode() != AttributeSourceModeEnum.UNSET) {
				BigDecimal val = toBigDecimal(_end.getValue());
				BigDecimal valStart = valueDataStartBD;
				BigDecimal valEnd = valueDataEndBD;
				boolean canTake = true;
				if (isLogScale) {
					BigDecimal zero = new BigDecimal(0.0);
					canTake = (val.compareTo(zero) > 0) && 
					          (valStart.compareTo(zero) > 0) &&
					          (valEnd.compareTo(zero) > 0);
				}
				if (isLogScale && canTake) {
					val = new BigDecimal(Common.log10(val.doubleValue()));
					valStart = new BigDecimal(Common.log10(valStart.doubleValue()));
					valEnd = new BigDecimal(Common.log10(valEnd.doubleValue()));
				}
				if (canTake && !Common.isEqual(valStart, valEnd)) {
					BigDecimal coordStartOld = new BigDecimal(coordDataStart);
					BigDecimal coordEndOld = new BigDecimal(coordData.getValue(1));
					// End counterpart of the start mapping, over the original value extents and
					// coordinates.
					BigDecimal coordEndNew = coordStartOld.add(val.subtract(valStart).divide(valEnd.subtract(valStart), 28, BigDecimal.ROUND_DOWN).multiply(coordEndOld.subtract(coordStartOld)));
					coordData.setValue(1, coordEndNew.floatValue());
				}
				((ArrayBigDecimal)valueData).setValue(1, toBigDecimal(_end.getValue()));
			}
		} else {
			
			// adjust coordinate for defined start
			if (_start.getSourceMode() != AttributeSourceModeEnum.UNSET) {
				// The stored value is read as a double on this path, whatever its Number type.
				double val = ((Number)_start.getValue()).doubleValue();
				double valStart = valueDataStartD;
				double valEnd = valueDataEndD;
				boolean canTake = true;
				if (isLogScale) {
					double zero = 0.0;
					canTake = (val > zero) && 
					          (valStart > zero) &&
					          (valEnd > zero);
				}
				if (isLogScale && canTake) {
					val = Common.log10(val);
					valStart = Common.log10(valStart);
					valEnd = Common.log10(valEnd);
				}
				if (canTake && !Common.isEqual(valStart, valEnd)) {
					double coordStartOld = coordData.getValue(0);
					double coordEndOld = coordData.getValue(1);
					// Same interpolation in double arithmetic. With values 0..100 over coordinates
					// -1..1, a start of 25 gives -1 + 0.25 * 2 = -0.5.
					double coordStartNew = coordStartOld + ((val - valStart) / (valEnd - valStart) * (coordEndOld - coordStartOld));
					coordData.setValue(0, (float)coordStartNew);
				}
				((ArrayDouble)valueData).setValue(0, ((Number)_start.getValue()).doubleValue());
			}
			
			// adjust coordinates for set end
			if (_end.getSourceMode() != AttributeSourceModeEnum.UNSET) {
				double val = ((Number)_end.getValue()).doubleValue();
				double valStart = valueDataStartD;
				double valEnd = valueDataEndD;
				boolean canTake = true;
				if (isLogScale) {
					double zero = 0.0;
					canTake = (val > zero) && 
					          (valStart > zero) &&
					          (valEnd > zero);
				}
				if (isLogScale && canTake) {
					val = Common.log10(val);
					valStart = Common.log10(valStart);
					valEnd = Common.log10(valEnd);
				}
				if (canTake && !Common.isEqual(valStart, valEnd)) {
					double coordStartOld = coordDataStart;
					double coordEndOld = coordData.getValue(1);
					// Interpolates from the original start coordinate, as kept before any start
					// adjustment above. With values 0..100 over -1..1, an end of 75 gives
					// -1 + 0.75 * 2 = 0.5.
					double coordEndNew = coordStartOld + ((val - valStart) / (valEnd - valStart) * (coordEndOld - coordStartOld));
					coordData.setValue(1, (float)coordEndNew);
				}
				((ArrayDouble)valueData).setValue(1, ((Number)_end.getValue()).doubleValue());
			}
		}
		
		// create output axis map
		if (isLogScale) {
			LogAxisMapImpl axisMap = new LogAxisMapImpl(LogBaseEnum.BASE_10,
			                                                valueData, coordData,
			                                                currencyFormat);
			axisMap.setLabel(label);
			axisMap.setUnit(unit);
			_outputAxisMap.setAxisMap(axisMap);
		} else {
			LinearAxisMapImpl axisMap = new LinearAxisMapImpl(valueData,
			                                                      coordData, 
			                                                      currencyFormat);
			axisMap.setLabel(label);
			axisMap.setUnit(unit);
			_outputAxisMap.setAxisMap(axisMap);
		}
	}
	
	//-----------------------------------------------------------------------

	/**
	 * Get the release of the component.
	 * @return a String containing the release info.
	 */
	public String getReleaseInfo() {
		return "OV242/46389";
	}
	
	//-----------------------------------------------------------------------

static Class bigDecimalClass;
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch(ClassNotFoundException ex) {
		// Rethrows as an Error, so an unknown class name fails without a checked exception at the
		// call sites.
		throw new NoClassDefFoundError(ex.getMessage());
	}
}}
