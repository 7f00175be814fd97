/*
 * Sorts source values into numbered bins and feeds each bin's contents to aggregators built from
 * node-data factories. initBins unpacks the input Array into the one native array that matches its
 * element class, and binValue(srcIndex, binNum) then reads the value at srcIndex and hands it to
 * the NodeDataBin for binNum, which is created on first use; binNull only counts nulls. Each
 * NodeDataBin splits its aggregators into one-shot ones, which see every value as it arrives, and
 * sorted ones, which get the whole bin's values in sorted order with the null count when flushBin
 * runs. Factories must be added before the first bin is created, because each bin builds its
 * aggregators from the factory list passed to its constructor.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the source values per data type and owns the bins, which the base class holds in _bins and
 * sizes from the dimensions passed to initBins.
 */
public class NodeDataBinArray extends BinArray
{
	/**
	 * initBins sets at most one of these arrays, the one matching the input's data class, and
	 * binValue tests them in this same order, so the first non-null array decides which
	 * NodeDataBin.binValue overload receives each value.
	 */
	private byte[] _byteValues;
	private short[] _shortValues;
	private int[] _intValues;
	private long[] _longValues;
	private float[] _floatValues;
	private double[] _doubleValues;
	private Date[] _dateValues;
	private BigDecimal[] _currencyValues;
	private String[] _stringValues;
	private PointFloat2[] _pf2Values;
	private PointFloat3[] _pf3Values;
	private Color[] _colorValues;

	public void addAggregatorFactory(AggregatorFactory factory)
	{
		// A factory of any other type is rejected with an Error rather than a checked exception,
		// so a wrong factory stops the binning setup outright instead of being silently ignored.
		if (factory.getFactoryType() != AggregatorFactory.nodeDataFactory)
			throw new Error("NodeDataBinArray.addAggregatorFactory: factory is not a fieldIndex factory");
		_aggregatorFactories.addElement(factory);
	}

	public void initBins(Array values, Dimensions dimsIn)
	{
		// The data class is compared by identity: primitive types against byte.class and the like,
		// object types against Class objects that are looked up once and cached in the static
		// fields at the end of the class; if no branch matches, no value array is set and binValue
		// later creates bins but passes them no values.
		if (values.getDataClass() == byte.class)
		{
			_byteValues = new ArrayByte(values).getNativeArrayByte();
		}
		else if (values.getDataClass() == short.class)
		{
			_shortValues = new ArrayShort(values).getNativeArrayShort();
		}
		else if (values.getDataClass() == int.class)
		{
			_intValues = new ArrayInt(values).getNativeArrayInt();
		}
		else if (values.getDataClass() == long.class)
		{
			_longValues = new ArrayLong(values).getNativeArrayLong();
		}
		else if (values.getDataClass() == float.class)
		{
			_floatValues = new ArrayFloat(values).getNativeArrayFloat();
		}
		else if (values.getDataClass() == double.class)
		{
			_doubleValues = new ArrayDouble(values).getNativeArrayDouble();
		}
		else if (values.getDataClass() == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
		{
			_dateValues = new ArrayDate(values).getNativeArrayDate();
		}
		else if (values.getDataClass() == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal"))
				: bigDecimalClass))
		{
			_currencyValues = new ArrayBigDecimal(values).getNativeArrayBigDecimal();
		}
		else if (values.getDataClass() == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
		{
			_stringValues = new ArrayString(values).getNativeArrayString();
		}
		else if (values.getDataClass() == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2"))
				: pointFloat2Class))
		{
			_pf2Values = new ArrayPointFloat2(values).getNativeArrayPointFloat2();
		}
		else if (values.getDataClass() == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3"))
				: pointFloat3Class))
		{
			_pf3Values = new ArrayPointFloat3(values).getNativeArrayPointFloat3();
		}
		else if (values.getDataClass() == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass))
		{
			_colorValues = new ArrayColor(values).getNativeArrayColor();
		}
		// The base class sets up the bins only after the values have been captured, whichever
		// branch ran.
		super.initBins(dimsIn);
	}

	public void checkInputNodeData(Array indices)
	{
		// Only the data type of the indices array is read here, not its contents; each factory
		// receives that type together with the bin count kept by the base class, so this should
		// run before any values are binned.
		Class dataType = indices.getDataType();

		// pass information to all the aggregator factories
		Enumeration<AggregatorFactory> e = _aggregatorFactories.elements();
		while (e.hasMoreElements())
		{
			AggregatorFactory af = e.nextElement();
			af.startBinning(dataType, _numBins);
		}
	}

	public void binValue(int srcIndex, int binNum)
	{
		// Bins are created lazily, so a bin that never receives a value or a null stays null and
		// isBinEmpty reports it as empty.
		NodeDataBin bin = (NodeDataBin) _bins[binNum];
		if (bin == null)
		{
			bin = new NodeDataBin(_aggregatorFactories);
			_bins[binNum] = bin;
		}

		// srcIndex selects the element of the source values and binNum selects the bin; for
		// example, with int data binValue(5, 2) passes _intValues[5] to bin 2 through the int
		// overload.
		if (_byteValues != null)
			bin.binValue(_byteValues[srcIndex]);
		else if (_shortValues != null)
			bin.binValue(_shortValues[srcIndex]);
		else if (_intValues != null)
			bin.binValue(_intValues[srcIndex]);
		else if (_longValues != null)
			bin.binValue(_longValues[srcIndex]);
		else if (_floatValues != null)
			bin.binValue(_floatValues[srcIndex]);
		else if (_doubleValues != null)
			bin.binValue(_doubleValues[srcIndex]);
		else if (_dateValues != null)
			bin.binValue(_dateValues[srcIndex]);
		else if (_currencyValues != null)
			bin.binValue(_currencyValues[srcIndex]);
		else if (_stringValues != null)
			bin.binValue(_stringValues[srcIndex]);
		else if (_pf2Values != null)
			bin.binValue(_pf2Values[srcIndex]);
		else if (_pf3Values != null)
			bin.binValue(_pf3Values[srcIndex]);
		else if (_colorValues != null)
			bin.binValue(_colorValues[srcIndex]);

	}

	/**
	 * A null also creates the bin, so a bin that has received only nulls is not empty by
	 * isBinEmpty even though no aggregator has seen a value.
	 */
	public void binNull(int binNum)
	{
		NodeDataBin bin = (NodeDataBin) _bins[binNum];
		if (bin == null)
		{
			bin = new NodeDataBin(_aggregatorFactories);
			_bins[binNum] = bin;
		}
		bin.binNull();
	}

	public boolean isBinEmpty(int binNum)
	{
		// Empty means neither binValue nor binNull was ever called for this bin, not that it holds
		// zero non-null values.
		return (_bins[binNum] == null);
	}

	/**
	 * Holds one bin's aggregators and, when any of them need sorted input, a growing buffer of the
	 * bin's values in the order they arrived.
	 */
	class NodeDataBin extends Bin
	{
		/**
		 * One-shot aggregators are driven value by value through binFirstValue and binValue;
		 * sorted aggregators are driven only once, from flushBin.
		 */
		private Vector _oneShotAggregators = new Vector();
		private Vector _sortedAggregators;

		// how we store the values is based on the data types
		private ArrayByte _byteValues;
		private ArrayShort _shortValues;
		private ArrayInt _intValues;
		private ArrayLong _longValues;
		private ArrayFloat _floatValues;
		private ArrayDouble _doubleValues;
		private ArrayDate _dateValues;
		private ArrayBigDecimal _currencyValues;
		private ArrayString _stringValues;

		/**
		 * Nulls are only counted here and reach the aggregators as a single count at flush time;
		 * _firstValue stays true until the first non-null value arrives.
		 */
		int _numNulls;
		boolean _firstValue;

		public NodeDataBin(Vector aggregatorFactories)
		{
			super(aggregatorFactories);
			AggregatorFactory.Aggregator aggregator;

			// the aggregators can be either sorted or one-shot, so keep two lists
			Enumeration e = _aggregators.elements();
			_oneShotAggregators = new Vector();
			_sortedAggregators = new Vector();
			while (e.hasMoreElements())
			{
				aggregator = (AggregatorFactory.Aggregator) e.nextElement();
				// The aggregator list comes from the base class, which builds it from the
				// factories; an aggregator that is neither one-shot nor sorted makes the bin's
				// construction throw an Error.
				if (aggregator.getAggregatorType() == AggregatorFactory.oneShotAggregator)
				{
					_oneShotAggregators.addElement((AggregatorFactory.OneShotAggregator) aggregator);
				}
				else if (aggregator.getAggregatorType() == AggregatorFactory.sortedAggregator)
				{
					_sortedAggregators.addElement((AggregatorFactory.SortedAggregator) aggregator);
				}
				else
				{
					throw new Error("invalid aggregator type for node data binning");
				}
			}
			_firstValue = true;
			_numNulls = 0;
		}

		public void binValue(byte value)
		{
			// The first value goes to binFirstValue and every later one to binValue, so each
			// one-shot aggregator sees exactly one binFirstValue call before any binValue call.
			if (_firstValue)
			{
				_firstValue = false;
				// The buffer is allocated under the same condition that guards pushBack below, so
				// pushBack never runs on an unallocated buffer.
				if (_sortedAggregators.size() > 0)
				{
					_byteValues = new ArrayByte();
					// This buffer starts with a grow size hint of 10, while the other types use
					// 100.
					_byteValues.setGrowSizeHint(10);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			// The value is buffered for the sorted aggregators after the one-shot aggregators have
			// seen it, in arrival order; sorting waits until flushBin.
			if (_sortedAggregators.size() > 0)
				_byteValues.pushBack(value);
		}

		public void binValue(short value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_shortValues = new ArrayShort();
					_shortValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_shortValues.pushBack(value);
		}

		public void binValue(int value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_intValues = new ArrayInt();
					_intValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_intValues.pushBack(value);
		}

		public void binValue(long value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_longValues = new ArrayLong();
					_longValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_longValues.pushBack(value);
		}

		public void binValue(float value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_floatValues = new ArrayFloat();
					_floatValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_floatValues.pushBack(value);
		}

		public void binValue(double value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_doubleValues = new ArrayDouble();
					_doubleValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_doubleValues.pushBack(value);
		}

		public void binValue(Date value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_dateValues = new ArrayDate();
					_dateValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_dateValues.pushBack(value);
		}

		public void binValue(String value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_stringValues = new ArrayString();
					_stringValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_stringValues.pushBack(value);
		}

		public void binValue(BigDecimal value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				if (_sortedAggregators.size() > 0)
				{
					_currencyValues = new ArrayBigDecimal();
					_currencyValues.setGrowSizeHint(100);
				}
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
			if (_sortedAggregators.size() > 0)
				_currencyValues.pushBack(value);
		}

		/**
		 * Point and color values are not buffered, so sorted aggregators never receive them, and
		 * flushBin finds no buffer to send for such a bin.
		 */
		public void binValue(PointFloat2 value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
		}

		public void binValue(PointFloat3 value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
		}

		public void binValue(java.awt.Color value)
		{
			if (_firstValue)
			{
				_firstValue = false;
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binFirstValue(value);
				}
			}
			else
			{
				Enumeration oneShotEnum = _oneShotAggregators.elements();
				while (oneShotEnum.hasMoreElements())
				{
					((AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement()).binValue(value);
				}
			}
		}

		/**
		 * Nothing is passed to the aggregators here; the count is delivered by flushBin.
		 */
		public void binNull()
		{
			_numNulls++;
		}

		/**
		 * Delivers the bin's final state: each one-shot aggregator gets the null count, then each
		 * sorted aggregator gets the null count with the sorted values; for example, values 3, 1,
		 * 3 and two nulls reach a sorted aggregator as (2, [1, 3, 3]). A bin that received only
		 * nulls has no buffer, so its sorted aggregators get no call.
		 */
		public void flushBin()
		{
			// flush the one-shot aggregators first
			Enumeration oneShotEnum = _oneShotAggregators.elements();
			while (oneShotEnum.hasMoreElements())
			{
				AggregatorFactory.OneShotAggregator aggregator = (AggregatorFactory.OneShotAggregator) oneShotEnum.nextElement();
				aggregator.putNullCount(_numNulls);
			}

			// now flush the sorted aggregators
			if (_sortedAggregators.size() > 0)
			{
				// first sort the datavalues so all similar values are contiguous
				// then send the values to the aggregators in sorted order

				if (_byteValues != null)
				{
					byte[] sortedValues = _byteValues.getNativeArrayByte();
					// Sorting makes equal values contiguous, so a sorted aggregator can handle
					// runs of identical values in a single pass.
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_shortValues != null)
				{
					short[] sortedValues = _shortValues.getNativeArrayShort();
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_intValues != null)
				{
					int[] sortedValues = _intValues.getNativeArrayInt();
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_longValues != null)
				{
					long[] sortedValues = _longValues.getNativeArrayLong();
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_floatValues != null)
				{
					float[] sortedValues = _floatValues.getNativeArrayFloat();
					// Arrays.sort on floats orders -0.0 before 0.0 and puts NaN values last, so
					// NaNs form a run at the end of the array.
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_doubleValues != null)
				{
					double[] sortedValues = _doubleValues.getNativeArrayDouble();
					// The same ordering rules as for floats apply: -0.0 before 0.0 and NaN last.
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_dateValues != null)
				{
					Date[] sortedValues = _dateValues.getNativeArrayDate();
					// Dates are sorted by their natural ordering, which is chronological by their
					// millisecond time.
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_currencyValues != null)
				{
					BigDecimal[] sortedValues = _currencyValues.getNativeArrayBigDecimal();
					// BigDecimal natural ordering compares numeric value only, so values such as
					// 2.0 and 2.00 count as equal and end up next to each other, while the object
					// sort keeps their arrival order.
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
				else if (_stringValues != null)
				{
					String[] sortedValues = _stringValues.getNativeArrayString();
					// Strings are sorted by natural ordering, which compares UTF-16 code units and
					// is case-sensitive, so "B" sorts before "a".
					Arrays.sort(sortedValues);
					Enumeration sortedEnum = _sortedAggregators.elements();
					while (sortedEnum.hasMoreElements())
					{
						AggregatorFactory.SortedAggregator aggregator = (AggregatorFactory.SortedAggregator) sortedEnum.nextElement();
						aggregator.binValues(_numNulls, sortedValues);
					}
				}
			}
		}

	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy class
	 * lookups in initBins can be written as plain expressions without a try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * These caches are static, so every instance shares them; each is filled on its first use in
	 * initBins and reused for every later identity comparison.
	 */
	static Class dateClass;
	static Class bigDecimalClass;
	static Class stringClass;
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class colorClass;

}
