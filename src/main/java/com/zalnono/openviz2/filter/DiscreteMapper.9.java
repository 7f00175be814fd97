package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import java.util.Hashtable;

/**
 * Maps discrete source values to domain values, and the table itself holds the mapping. Each
 * lookup boxes the source element, so the short overloads only match Short keys and the byte
 * overloads only match Byte keys. An Integer key with the same number never matches. Because
 * Hashtable cannot store null values, a source value that maps to null is stored with the _null
 * marker instead.
 */
public class DiscreteMapper extends Hashtable {

	// marker value stored for source values that map to null
	private static Null _null = new Null();
	/**
	 * Supplies the default value and the destination null mask. Every overload dereferences it, so
	 * it must be set before any mapValues call.
	 */
	private DiscreteDataMap.DataMap _dataMap;

	/**
	 * Maps the first dims.calculateProduct() elements of values into domainValues, narrowing each
	 * result with intValue. A null source element takes the null mapping, or becomes null when
	 * there is none. Otherwise a table hit takes its value, and a miss takes the default, or
	 * becomes null when there is no default. The return value is the destination null mask, or
	 * null when no element became null. Null positions in domainValues are left unwritten.
	 */
	public NullMask mapValues(
			Dimensions dims,
			short[] values, 
			NullMask srcMask, 
			int[] domainValues) {
		// values, domainValues and srcMask must all cover at least this many elements.
		int size = dims.calculateProduct();
		Array dataArray;
		// Created on the first null only, so a fully mapped result returns null without allocating
		// a mask.
		NullMask dstMask = null;
		int[] dv;
		
		// default value used for source values without a mapping
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null) {
			dv = null;
		}
		else {
			// The default is coerced to the destination type, and only element 0 of the result is
			// used. A default with several elements contributes just its first.
			try {
				dataArray = new Array(defaultValue);
				dv = new ArrayInt(dataArray).getNativeArrayInt();
			} catch(Throwable e) {
				// Any coercion failure becomes an Error, and the original exception is not kept as
				// its cause.
				throw new Error("failed to coerce the default value");
			}
		}

		// Only its nullness matters here. It decides whether the _null marker is recognised.
		NullMask m2 = _dataMap.getDstNullMask();

		Object v;
		int i;
		if (srcMask == null) {
			if (m2 == null) {
				for (i=0; i<size; i++) {
					// get returns null only for an absent key, and an absent key falls back to the
					// default.
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else
						domainValues[i] = ((Number)v).intValue();
				}
			} else {
				// With a destination null mask, entries holding the marker produce a null output.
				// Without one (loop above), every stored value is cast to Number.
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else if (v == _null) {
						if (dstMask == null)
							dstMask = new NullMask(dims);
						dstMask.setNull(i, true);
					}
					else {
						// intValue truncates, so a mapped Double 2.7 gives 2.
						domainValues[i] = ((Number)v).intValue();
					}
				}
			}
		} else {
			// Computed once for the whole loop. A source element flagged null never consults the
			// table or the default.
			boolean hasNull = hasNullMapping();
			if (m2 == null) {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).intValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else
							domainValues[i] = ((Number)v).intValue();
					}
				}
			} else {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).intValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else if (v == _null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = ((Number)v).intValue();
					}
				}
			}
		}

		return dstMask;
	}

	



	/**
	 * Same rules as the int overload, narrowing with shortValue. A mapped 70000 is stored as 4464
	 * (70000 - 65536).
	 */
	public NullMask mapValues(
			Dimensions dims,
			short[] values, 
			NullMask srcMask, 
			short[] domainValues) {
		int size = dims.calculateProduct();
		Array dataArray;
		NullMask dstMask = null;
		short[] dv;
		
		// default value used for source values without a mapping
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null) {
			dv = null;
		}
		else {
			try {
				dataArray = new Array(defaultValue);
				// The default is coerced to short as well, so it wraps the same way as mapped
				// values.
				dv = new ArrayShort(dataArray).getNativeArrayShort();
			} catch(Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask m2 = _dataMap.getDstNullMask();

		Object v;
		int i;
		if (srcMask == null) {
			if (m2 == null) {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else
						domainValues[i] = ((Number)v).shortValue();
				}
			} else {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else if (v == _null) {
						if (dstMask == null)
							dstMask = new NullMask(dims);
						dstMask.setNull(i, true);
					}
					else {
						domainValues[i] = ((Number)v).shortValue();
					}
				}
			}
		} else {
			boolean hasNull = hasNullMapping();
			if (m2 == null) {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).shortValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else
							domainValues[i] = ((Number)v).shortValue();
					}
				}
			} else {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).shortValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else if (v == _null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = ((Number)v).shortValue();
					}
				}
			}
		}

		return dstMask;
	}



	/**
	 * Same rules as the int overload, narrowing with byteValue. A mapped 300 is stored as 44 (300
	 * - 256).
	 */
	public NullMask mapValues(
			Dimensions dims,
			short[] values, 
			NullMask srcMask, 
			byte[] domainValues) {
		int size = dims.calculateProduct();
		Array dataArray;
		NullMask dstMask = null;
		byte[] dv;
		
		// default value used for source values without a mapping
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null) {
			dv = null;
		}
		else {
			try {
				dataArray = new Array(defaultValue);
				dv = new ArrayByte(dataArray).getNativeArrayByte();
			} catch(Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask m2 = _dataMap.getDstNullMask();

		Object v;
		int i;
		if (srcMask == null) {
			if (m2 == null) {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else
						domainValues[i] = ((Number)v).byteValue();
				}
			} else {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else if (v == _null) {
						if (dstMask == null)
							dstMask = new NullMask(dims);
						dstMask.setNull(i, true);
					}
					else {
						domainValues[i] = ((Number)v).byteValue();
					}
				}
			}
		} else {
			boolean hasNull = hasNullMapping();
			if (m2 == null) {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).byteValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else
							domainValues[i] = ((Number)v).byteValue();
					}
				}
			} else {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).byteValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else if (v == _null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = ((Number)v).byteValue();
					}
				}
			}
		}

		return dstMask;
	}

	



	/**
	 * Byte source values are looked up as Byte keys. doubleValue keeps any integral mapped value
	 * up to 2^53 exactly.
	 */
	public NullMask mapValues(
			Dimensions dims,
			byte[] values, 
			NullMask srcMask, 
			double[] domainValues) {
		int size = dims.calculateProduct();
		Array dataArray;
		NullMask dstMask = null;
		double[] dv;
		
		// default value used for source values without a mapping
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null) {
			dv = null;
		}
		else {
			try {
				dataArray = new Array(defaultValue);
				dv = new ArrayDouble(dataArray).getNativeArrayDouble();
			} catch(Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask m2 = _dataMap.getDstNullMask();

		Object v;
		int i;
		if (srcMask == null) {
			if (m2 == null) {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else
						domainValues[i] = ((Number)v).doubleValue();
				}
			} else {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else if (v == _null) {
						if (dstMask == null)
							dstMask = new NullMask(dims);
						dstMask.setNull(i, true);
					}
					else {
						domainValues[i] = ((Number)v).doubleValue();
					}
				}
			}
		} else {
			boolean hasNull = hasNullMapping();
			if (m2 == null) {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).doubleValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else
							domainValues[i] = ((Number)v).doubleValue();
					}
				}
			} else {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).doubleValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else if (v == _null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = ((Number)v).doubleValue();
					}
				}
			}
		}

		return dstMask;
	}



	/**
	 * floatValue can round large integers. A mapped 16777217 is stored as 16777216.
	 */
	public NullMask mapValues(
			Dimensions dims,
			byte[] values, 
			NullMask srcMask, 
			float[] domainValues) {
		int size = dims.calculateProduct();
		Array dataArray;
		NullMask dstMask = null;
		float[] dv;
		
		// default value used for source values without a mapping
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null) {
			dv = null;
		}
		else {
			try {
				dataArray = new Array(defaultValue);
				dv = new ArrayFloat(dataArray).getNativeArrayFloat();
			} catch(Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask m2 = _dataMap.getDstNullMask();

		Object v;
		int i;
		if (srcMask == null) {
			if (m2 == null) {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else
						domainValues[i] = ((Number)v).floatValue();
				}
			} else {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else if (v == _null) {
						if (dstMask == null)
							dstMask = new NullMask(dims);
						dstMask.setNull(i, true);
					}
					else {
						domainValues[i] = ((Number)v).floatValue();
					}
				}
			}
		} else {
			boolean hasNull = hasNullMapping();
			if (m2 == null) {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).floatValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else
							domainValues[i] = ((Number)v).floatValue();
					}
				}
			} else {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).floatValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else if (v == _null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = ((Number)v).floatValue();
					}
				}
			}
		}

		return dstMask;
	}

	



	/**
	 * Same rules for long output. longValue truncates fractional mapped values, so 2.7 gives 2.
	 */
	public NullMask mapValues(
			Dimensions dims,
			byte[] values, 
			NullMask srcMask, 
			long[] domainValues) {
		int size = dims.calculateProduct();
		Array dataArray;
		NullMask dstMask = null;
		long[] dv;
		
		// default value used for source values without a mapping
		Object defaultValue = _dataMap.getDefaultValue();
		if (defaultValue == null) {
			dv = null;
		}
		else {
			try {
				dataArray = new Array(defaultValue);
				dv = new ArrayLong(dataArray).getNativeArrayLong();
			} catch(Throwable e) {
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask m2 = _dataMap.getDstNullMask();

		Object v;
		int i;
		if (srcMask == null) {
			if (m2 == null) {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else
						domainValues[i] = ((Number)v).longValue();
				}
			} else {
				for (i=0; i<size; i++) {
					v = get(values[i]);
					if (v == null)
						if (dv == null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = dv[0];
					else if (v == _null) {
						if (dstMask == null)
							dstMask = new NullMask(dims);
						dstMask.setNull(i, true);
					}
					else {
						domainValues[i] = ((Number)v).longValue();
					}
				}
			}
		} else {
			boolean hasNull = hasNullMapping();
			if (m2 == null) {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).longValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else
							domainValues[i] = ((Number)v).longValue();
					}
				}
			} else {
				for (i=0; i<size; i++) {
					if (srcMask.getNull(i))
						if (hasNull)
							domainValues[i] = ((Number)getNullMapping()).longValue();
						else {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
					else {
						v = get(values[i]);
						if (v == null)
							if (dv == null) {
								if (dstMask == null)
									dstMask = new NullMask(dims);
								dstMask.setNull(i, true);
							}
							else
								domainValues[i] = dv[0];
						else if (v == _null) {
							if (dstMask == null)
								dstMask = new NullMask(dims);
							dstMask.setNull(i, true);
						}
						else
							domainValues[i] = ((Number)v).longValue();
					}
				}
			}
		}

		return dstMask;
	}





}
