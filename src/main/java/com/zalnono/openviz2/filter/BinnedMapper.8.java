package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps byte input values through bins to attribute values. Each overload stores the bounds, looks
 * up each input's bin, and copies the attribute value at that bin into the output at the same
 * position. Masked and out-of-range elements are handled by the data map's out-of-range mode.
 * Every call overwrites _numBounds and _rawDblBounds, so calls on one instance share that state.
 */
public class BinnedMapper
{
	// data members
	private BinnedDataMap.DataMap _dataMap;
	int _numInputValues;					// size of input
	int _numBounds;
	/**
	 * _inNullMask is indexed by input position and _dstNullMask by bin index. A null field means
	 * that side has no mask.
	 */
	NullMask _inNullMask;
	NullMask _dstNullMask;

	/**
	 * Holds the bounds array of the most recent call, by reference.
	 */
	double _rawDblBounds[];

	////////////////////////////////////////////////////////////////////////////
	//
	// public interface
	//
	///////////////////////////////////////////////////////////////////////////

    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		float[] attributeValues,
		float[] defaultValues,
		float[] dataValues
	)
	{
		// A null bounds throws NullPointerException here. The array is kept by reference, not
		// copied, so later changes by the caller show up in _rawDblBounds. Both fields are set
		// before any lookup in this call.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		// A null mask means unmasked. Testing this once lets the else branch skip all per-element
		// mask checks.
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		// This branch runs when either mask is present. The inUnmasked test and the _dstNullMask
		// null test inside it each guard a mask that may still be null.
		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			// The loop runs to _numInputValues, not inputData.length. That field must match this
			// input before the call, and inputData and dataValues need at least that many entries.
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					// The input mask is indexed by element and checked before the lookup. A masked
					// element is never searched and never receives a default.
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				// Only -1 is treated as out of range. Any other result is used directly as an
				// index into attributeValues and the destination mask, so attributeValues needs an
				// entry for every index binarySearch can return.
				if (idx == -1)
				{
					// When the mode is neither USE_DEFAULT nor USE_NULL, dataValues[i] is left
					// untouched and keeps whatever the caller put there.
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							// Only the first entry of defaultValues is ever read, and an empty
							// non-null array throws ArrayIndexOutOfBoundsException here. A default
							// never passes through the destination mask, which is checked only for
							// in-range values.
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						// The destination mask is indexed by bin, not by element, so one null bin
						// nulls every input that lands in it. For example, if bin 2 is null in
						// _dstNullMask and inputs 0 and 5 both fall in bin 2, both go to
						// setToNull.
						setToNull(i);
						continue;
					}
	
					// The bin index picks the attribute, and the element index picks the output
					// slot. Both arrays are addressed differently, so attributeValues and
					// dataValues need not be the same length.
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			// No mask is consulted here. Each element gets a bin value, a default or a setToNull
			// call, or is left as it was.
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for long values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		long[] attributeValues,
		long[] defaultValues,
		long[] dataValues
	)
	{

		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}
	
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for int values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		int[] attributeValues,
		int[] defaultValues,
		int[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for short values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		short[] attributeValues,
		short[] defaultValues,
		short[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input null mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * This is the same mapping as the float overload, for byte attribute values.
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		byte[] attributeValues,
		byte[] defaultValues,
		byte[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * Elements are stored by reference. Every input in the same bin shares one PointFloat2
     * instance, and every out-of-range default shares defaultValues[0].
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		PointFloat2[] attributeValues,
		PointFloat2[] defaultValues,
		PointFloat2[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

    /**
     * Elements are stored by reference. Every input in the same bin shares one PointFloat3
     * instance, and every out-of-range default shares defaultValues[0].
     */
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		PointFloat3[] attributeValues,
		PointFloat3[] defaultValues,
		PointFloat3[] dataValues
	)
	{
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// timestamps
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		Date[] attributeValues,
		Date[] defaultValues,
		Date[] dataValues
	)
	{
		// Date is mutable, and each mapped slot holds the same Date object as attributeValues[idx]
		// or defaultValues[0]. Changing one of them changes every slot that shares it.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// color
	
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		Color[] attributeValues,
		Color[] defaultValues,
		Color[] dataValues
	)
	{
		// Each mapped slot holds the same Color reference as attributeValues[idx] or
		// defaultValues[0]; no new objects are created.
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// string data
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		String[] attributeValues,
		String[] defaultValues,
		String[] dataValues
	)
	{
		// Each mapped slot holds the same String reference as attributeValues[idx] or
		// defaultValues[0].
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

	// big decimal
    public void nonUniformMapValues(
		double[] bounds,
		byte[] inputData,
		BigDecimal[] attributeValues,
		BigDecimal[] defaultValues,
		BigDecimal[] dataValues
	)
	{
		// Each mapped slot holds the same BigDecimal reference as attributeValues[idx] or
		// defaultValues[0].
		_numBounds = bounds.length;
		_rawDblBounds = bounds;
	
		boolean inUnmasked   = (_inNullMask  == null);
		boolean outUnmasked  = (_dstNullMask == null);

		if(!inUnmasked || !outUnmasked) // one or both are masked 
		{
			for(int i=0; i < _numInputValues; i++)
			{
				// handle input mask
				if (!inUnmasked && _inNullMask.getNull(i))
				{
					setToNull(i);
					continue;
				}

				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					// handle output mask
					if (_dstNullMask != null && _dstNullMask.getNull(idx))
					{
						setToNull(i);
						continue;
					}

					dataValues[i] = attributeValues[idx];
				}	
			}
		}
		else // both input & output unmasked
		{
			for(int i=0; i < _numInputValues; i++)
			{
				int idx = binarySearch(inputData[i]);
	
				if (idx == -1)
				{
					if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
					{
						if (defaultValues == null)
						{
							setToNull(i);
						}
						else
						{
							dataValues[i] = defaultValues[0];
						}
					}
					else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
					{
						setToNull(i);
					}
				}
				else
				{
					dataValues[i] = attributeValues[idx];
				}	
			}
		}
	}

}
