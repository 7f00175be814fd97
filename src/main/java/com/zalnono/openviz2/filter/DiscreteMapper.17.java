package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table from boxed discrete data values to output values. Each mapValues overload reads it
 * through get() and casts the hit to its own element type, so every value a lookup returns must be
 * an instance of that type or the cast throws ClassCastException.
 */
public class DiscreteMapper extends Hashtable {
	/**
	 * One shared sentinel stored as a table value and recognised by identity (==), so an equal but
	 * distinct Null instance would not count as a null mapping.
	 */
	static private Null _null = new Null();	// dummy object to represent user's "null mapping"
	/**
	 * Supplies the default value and the destination null mask used by every mapValues overload;
	 * it must be set before any call, since each overload dereferences it before the loop.
	 */
	private DiscreteDataMap.DataMap _dataMap;	// DataMap being used to reconfig this object

	/**
     * Maps and disperses the discrete data set onto an array of Date's
     * using the lookup table.
     *
     * @param indices			source product space of discrete data set
     * @param data				the discrete data set
     * @param srcNullMask 		the original null mask from the input data set
     * @param sortedIndices		an empty array to be filled in with the data set's values mapped
     *							onto the indices of the data set's product space
     * @return The resultant null mask from the mapping process.
     */
	public NullMask mapValues(Dimensions indices, double[] data, NullMask srcNullMask, Date[] sortedIndices) 
	{
		// data and sortedIndices must each hold at least this many elements. A product of zero
		// runs no loop iterations and the method returns null.
		int size = indices.calculateProduct();
		// Created only when the first element has to be marked null, so a null return means no
		// element became null. Elements marked null are never written, so they keep whatever
		// sortedIndices already held, which is null for a freshly allocated array.
		NullMask dstNullMask = null;

		// Fetched and coerced once per call, before any loop, and used for every value that has no
		// entry in the table.
		Object dataValue = _dataMap.getDefaultValue();
		Date[] defaultValueArray;
		if (dataValue == null)
		{
			defaultValueArray = null;
		}
		else
		{
			try
			{
				// Only element 0 of the coerced array is ever read, so when a lookup misses the
				// default must have coerced to at least one element.
				defaultValueArray = new ArrayDate(new Array(dataValue)).getNativeArrayDate();
			}
			catch (Throwable e)
			{
				// Any failure during coercion, checked or unchecked, is rethrown as an Error, and
				// the original exception is not kept as the cause.
				throw new Error("failed to coerce the default value");
			}
		}

		// Only tested against null here. When present, lookups that return the _null sentinel mark
		// the element null instead of storing it.
		NullMask nullMask = _dataMap.getDstNullMask();
		boolean haveNullValue;
		Object tmp;

		// Four loops cover the combinations of source mask and destination mask. They differ only
		// in whether source nulls are checked before the lookup and whether the sentinel is tested
		// after it.
		if (srcNullMask == null)
		{
			if (nullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					// The double is autoboxed to a Double key and matched with Double.equals,
					// which compares bit patterns: a key of 0.0 does not match -0.0, while a NaN
					// key does match NaN data.
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{							
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else
					{
						sortedIndices[i] = (Date) tmp;
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else if (tmp == _null)
					{
						if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
						dstNullMask.setNull(i, true);
					}
					else
					{
						sortedIndices[i] = (Date) tmp;
					}
				}
			}
		}
		else
		{
			// Read once per call rather than once per element.
			haveNullValue = hasNullMapping();
			if (nullMask == null) {
				for (int i = 0; i < size; i++) {
					// A null source element is never looked up, so data[i] is ignored there. It
					// takes the null mapping if one exists, otherwise it is marked null whatever
					// the default value is.
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (Date) getNullMapping();

						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null) 
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else 
						{
							sortedIndices[i] = (Date) tmp;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					// The source null check comes before the lookup, so a null source element
					// cannot reach the sentinel or default branches below.
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (Date) getNullMapping();
						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null)
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else if (tmp == _null) 
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = (Date) tmp;
						}
					}
				}
			}
		}

		return dstNullMask;
	}

    /**
     * Maps and disperses the discrete data set onto an array of BigDecimal's
     * using the lookup table.
     *
     * @param indices			source product space of discrete data set
     * @param data				the discrete data set
     * @param srcNullMask 		the original null mask from the input data set
     * @param sortedIndices		an empty array to be filled in with the data set's values mapped
     *							onto the indices of the data set's product space
     * @return The resultant null mask from the mapping process.
     */
	public NullMask mapValues(Dimensions indices, double[] data, NullMask srcNullMask, BigDecimal[] sortedIndices) 
	{
		int size = indices.calculateProduct();
		NullMask dstNullMask = null;

		Object dataValue = _dataMap.getDefaultValue();
		BigDecimal[] defaultValueArray;
		if (dataValue == null)
		{
			defaultValueArray = null;
		}
		else
		{
			try
			{
				// Same rule as for Date: the default is coerced once and only element 0 is read.
				defaultValueArray = new ArrayBigDecimal(new Array(dataValue)).getNativeArrayBigDecimal();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullMask = _dataMap.getDstNullMask();
		boolean haveNullValue;
		Object tmp;

		if (srcNullMask == null)
		{
			if (nullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{							
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else
					{
						sortedIndices[i] = (BigDecimal) tmp;
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else if (tmp == _null)
					{
						if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
						dstNullMask.setNull(i, true);
					}
					else
					{
						sortedIndices[i] = (BigDecimal) tmp;
					}
				}
			}
		}
		else
		{
			haveNullValue = hasNullMapping();
			if (nullMask == null) {
				for (int i = 0; i < size; i++) {
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (BigDecimal) getNullMapping();

						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null) 
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else 
						{
							sortedIndices[i] = (BigDecimal) tmp;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (BigDecimal) getNullMapping();
						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null)
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else if (tmp == _null) 
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = (BigDecimal) tmp;
						}
					}
				}
			}
		}

		return dstNullMask;
	}

    /**
     * Maps and disperses the discrete data set onto an array of Color's
     * using the lookup table.
     *
     * @param indices			source product space of discrete data set
     * @param data				the discrete data set
     * @param srcNullMask 		the original null mask from the input data set
     * @param sortedIndices		an empty array to be filled in with the data set's values mapped
     *							onto the indices of the data set's product space
     * @return The resultant null mask from the mapping process.
     */
	public NullMask mapValues(Dimensions indices, double[] data, NullMask srcNullMask, Color[] sortedIndices) 
	{
		int size = indices.calculateProduct();
		NullMask dstNullMask = null;

		Object dataValue = _dataMap.getDefaultValue();
		Color[] defaultValueArray;
		if (dataValue == null)
		{
			defaultValueArray = null;
		}
		else
		{
			try
			{
				// The default must coerce to a Color array; only element 0 is read.
				defaultValueArray = new ArrayColor(new Array(dataValue)).getNativeArrayColor();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullMask = _dataMap.getDstNullMask();
		boolean haveNullValue;
		Object tmp;

		if (srcNullMask == null)
		{
			if (nullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{							
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else
					{
						sortedIndices[i] = (Color) tmp;
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else if (tmp == _null)
					{
						if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
						dstNullMask.setNull(i, true);
					}
					else
					{
						sortedIndices[i] = (Color) tmp;
					}
				}
			}
		}
		else
		{
			haveNullValue = hasNullMapping();
			if (nullMask == null) {
				for (int i = 0; i < size; i++) {
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (Color) getNullMapping();

						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null) 
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else 
						{
							sortedIndices[i] = (Color) tmp;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (Color) getNullMapping();
						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null)
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else if (tmp == _null) 
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = (Color) tmp;
						}
					}
				}
			}
		}

		return dstNullMask;
	}

    /**
     * Maps and disperses the discrete data set onto an array of String's
     * using the lookup table.
     *
     * @param indices			source product space of discrete data set
     * @param data				the discrete data set
     * @param srcNullMask 		the original null mask from the input data set
     * @param sortedIndices		an empty array to be filled in with the data set's values mapped
     *							onto the indices of the data set's product space
     * @return The resultant null mask from the mapping process.
     */
	public NullMask mapValues(Dimensions indices, double[] data, NullMask srcNullMask, String[] sortedIndices) 
	{
		int size = indices.calculateProduct();
		NullMask dstNullMask = null;

		Object dataValue = _dataMap.getDefaultValue();
		String[] defaultValueArray;
		if (dataValue == null)
		{
			defaultValueArray = null;
		}
		else
		{
			try
			{
				// The default must coerce to a String array; only element 0 is read.
				defaultValueArray = new ArrayString(new Array(dataValue)).getNativeArrayString();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullMask = _dataMap.getDstNullMask();
		boolean haveNullValue;
		Object tmp;

		if (srcNullMask == null)
		{
			if (nullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{							
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else
					{
						sortedIndices[i] = (String) tmp;
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else if (tmp == _null)
					{
						if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
						dstNullMask.setNull(i, true);
					}
					else
					{
						sortedIndices[i] = (String) tmp;
					}
				}
			}
		}
		else
		{
			haveNullValue = hasNullMapping();
			if (nullMask == null) {
				for (int i = 0; i < size; i++) {
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (String) getNullMapping();

						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null) 
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else 
						{
							sortedIndices[i] = (String) tmp;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (String) getNullMapping();
						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null)
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else if (tmp == _null) 
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = (String) tmp;
						}
					}
				}
			}
		}

		return dstNullMask;
	}

    /**
     * Maps and disperses the discrete data set onto an array of Object's
     * using the lookup table.
     *
     * @param indices			source product space of discrete data set
     * @param data				the discrete data set
     * @param srcNullMask 		the original null mask from the input data set
     * @param sortedIndices		an empty array to be filled in with the data set's values mapped
     *							onto the indices of the data set's product space
     * @return The resultant null mask from the mapping process.
     */
	public NullMask mapValues(Dimensions indices, double[] data, NullMask srcNullMask, Object[] sortedIndices) 
	{
		int size = indices.calculateProduct();
		NullMask dstNullMask = null;

		Object dataValue = _dataMap.getDefaultValue();
		Object[] defaultValueArray;
		if (dataValue == null)
		{
			defaultValueArray = null;
		}
		else
		{
			try
			{
				// The default is wrapped as an Object array without conversion to a narrower type;
				// only element 0 is read.
				defaultValueArray = new ArrayObject(new Array(dataValue)).getNativeArrayObject();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullMask = _dataMap.getDstNullMask();
		boolean haveNullValue;
		Object tmp;

		if (srcNullMask == null)
		{
			if (nullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{							
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else
					{
						// No cast here, so table values of any type are copied into the result as
						// they are.
						sortedIndices[i] = tmp;
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else if (tmp == _null)
					{
						if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
						dstNullMask.setNull(i, true);
					}
					else
					{
						sortedIndices[i] = tmp;
					}
				}
			}
		}
		else
		{
			haveNullValue = hasNullMapping();
			if (nullMask == null) {
				for (int i = 0; i < size; i++) {
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							// getNullMapping() is stored without a cast, so its value is copied
							// whatever its type.
							sortedIndices[i] = getNullMapping();

						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null) 
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else 
						{
							sortedIndices[i] = tmp;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = getNullMapping();
						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null)
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else if (tmp == _null) 
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = tmp;
						}
					}
				}
			}
		}

		return dstNullMask;
	}

    /**
     * Maps and disperses the discrete data set onto an array of PointFloat2's
     * using the lookup table.
     *
     * @param indices			source product space of discrete data set
     * @param data				the discrete data set
     * @param srcNullMask 		the original null mask from the input data set
     * @param sortedIndices		an empty array to be filled in with the data set's values mapped
     *							onto the indices of the data set's product space
     * @return The resultant null mask from the mapping process.
     */
	public NullMask mapValues(Dimensions indices, float[] data, NullMask srcNullMask, PointFloat2[] sortedIndices) 
	{
		int size = indices.calculateProduct();
		NullMask dstNullMask = null;

		Object dataValue = _dataMap.getDefaultValue();
		PointFloat2[] defaultValueArray;
		if (dataValue == null)
		{
			defaultValueArray = null;
		}
		else
		{
			try
			{
				// The default must coerce to a PointFloat2 array; only element 0 is read.
				defaultValueArray = new ArrayPointFloat2(new Array(dataValue)).getNativeArrayPointFloat2();
			}
			catch (Throwable e)
			{
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask nullMask = _dataMap.getDstNullMask();
		boolean haveNullValue;
		Object tmp;

		if (srcNullMask == null)
		{
			if (nullMask == null)
			{
				for (int i = 0; i < size; i++)
				{
					// data[i] is boxed to a Float here, not a Double, so this overload only finds
					// keys stored as Float. Hashtable matches keys with equals, and Float.equals
					// never matches a Double, so a table built with double keys sends every
					// element to the default or null path.
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{							
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else
					{
						sortedIndices[i] = (PointFloat2) tmp;
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					tmp = get(data[i]);
					if (tmp == null)
					{
						if (defaultValueArray == null)
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = defaultValueArray[0];
						}
					}
					else if (tmp == _null)
					{
						if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
						dstNullMask.setNull(i, true);
					}
					else
					{
						sortedIndices[i] = (PointFloat2) tmp;
					}
				}
			}
		}
		else
		{
			haveNullValue = hasNullMapping();
			if (nullMask == null) {
				for (int i = 0; i < size; i++) {
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							// The null mapping must be a PointFloat2, because the cast here runs
							// for every null source element.
							sortedIndices[i] = (PointFloat2) getNullMapping();

						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null) 
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else 
						{
							sortedIndices[i] = (PointFloat2) tmp;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
				{
					if (srcNullMask.getNull(i))
					{
						if (haveNullValue)
						{
							sortedIndices[i] = (PointFloat2) getNullMapping();
						}
						else
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
					}
					else
					{
						tmp = get(data[i]);
						if (tmp == null)
						{
							if (defaultValueArray == null)
							{
								if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
								dstNullMask.setNull(i, true);
							}
							else
							{
								sortedIndices[i] = defaultValueArray[0];
							}
						}
						else if (tmp == _null) 
						{
							if (dstNullMask == null) { dstNullMask = new NullMask(indices); }
							dstNullMask.setNull(i, true);
						}
						else
						{
							sortedIndices[i] = (PointFloat2) tmp;
						}
					}
				}
			}
		}

		return dstNullMask;
	}
}
