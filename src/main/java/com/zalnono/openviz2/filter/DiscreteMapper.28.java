package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Maps arrays of input values onto typed output arrays (colors, strings,
 * objects, points and dates), filling unmapped entries from a default value
 * and recording a null mask where no value applies.
 */
public class DiscreteMapper extends Hashtable {

	/**
	 * Sentinel stored as a mapped value to force a null output. It is matched by reference (==),
	 * and only when the data map has a destination null mask.
	 */
	private static Null _null = new Null();
	/**
	 * Supplies the default value and the destination null mask. Both are read again on every
	 * mapValues call, so a change takes effect on the next call.
	 */
	private DiscreteDataMap.DataMap _dataMap;

	/**
	 * Maps each BigDecimal key through this table into colors and returns the null mask for
	 * outputs that received no value. A null return means every output was written.
	 */
	public NullMask mapValues(Dimensions dimensions, BigDecimal[] values,
			NullMask srcNullMask, Color[] colors) {
		// The count comes from dimensions, not from the array lengths, so values and colors must
		// each hold at least nValues entries.
		int nValues = dimensions.calculateProduct();
		// Allocated on the first null only, so a call that resolves every entry returns null
		// rather than an empty mask.
		NullMask dstNullMask = null;
		
		Color[] defaultValue;
		{
			// The default is coerced before any output is written, so a bad default fails the call
			// with the arrays untouched. Only element 0 of the coerced array is ever used.
			Object o = _dataMap.getDefaultValue();
			if (o == null)
				defaultValue = null;
			else {
				try {
					Array genericArray = new Array(o);
					ArrayColor coercedArray = new ArrayColor(genericArray);
					defaultValue = coercedArray.getNativeArrayColor();
				} catch (Throwable t) {
					// Every Throwable from coercion, Errors included, is replaced by this Error,
					// and the original cause is not attached.
					throw new Error("failed to coerce the default value");
				}
			}
		}
		
		// Check for a destination null mask
		NullMask dstNullMask_t = _dataMap.getDstNullMask();
		
		// Four cases depending on whether a source mask is given and whether the data map has a
		// destination mask. Only the presence of the destination mask matters: it enables
		// recognition of the _null sentinel, and its contents are never read. A change to one loop
		// belongs in the matching loop of every overload.
		if (srcNullMask == null) {
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					// Hashtable.get throws NullPointerException on a null key, so values[i] must
					// be non-null here. Keys match by BigDecimal.equals, which compares scale, so
					// 2.0 and 2.00 are different keys.
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)							
								dstNullMask = new NullMask(dimensions);
							// A null output leaves colors[i] unwritten, so whatever the caller had
							// there remains.
							dstNullMask.setNull(i, true);
						} else {
							colors[i] = defaultValue[0];
						}
					} else {
						// Throws ClassCastException if the table holds a non-Color value for this
						// key.
						colors[i] = (Color)value;
					}
				}
			} else {				
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							colors[i] = defaultValue[0];
						}
					} else if (value == _null) {
						// The sentinel forces a null even when a default exists. The default only
						// covers keys absent from the table.
						if (dstNullMask == null)
							dstNullMask = new NullMask(dimensions);
						dstNullMask.setNull(i, true);					
					} else {
						colors[i] = (Color)value;
					}
				}
			}				
		} else { // srcNullMask != null
			// Read once before the loop, so every source-null entry gets the same treatment.
			boolean hasNullMapping = hasNullMapping();
			if (dstNullMask_t == null) {							
				for (int i = 0; i < nValues; i++) {
					// Source-null entries are never looked up, so values[i] may be null at these
					// positions.
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// A null mapping turns a source null into a real value, and the entry
							// is not flagged in the returned mask.
							colors[i] = (Color)getNullMapping();
						} else {									
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						// Only entries not flagged by the source mask reach the table lookup and
						// the default.
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								colors[i] = defaultValue[0];
							}
						} else {
							colors[i] = (Color)value;
						}
					}
				}				
			} else { // dstNullMask_t != null								
				// Same as above, with the _null sentinel also honoured for looked-up values.
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							colors[i] = (Color)getNullMapping();
						} else {						
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)							
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								colors[i] = defaultValue[0];
							}
						} else if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);					
						} else {
							colors[i] = (Color)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}

	/**
	 * String counterpart of the Color overload: same precedence of source mask, null mapping,
	 * table lookup, sentinel and default.
	 */
	public NullMask mapValues(Dimensions dimensions, BigDecimal[] values,
			NullMask srcNullMask, String[] strings) {
		int nValues = dimensions.calculateProduct();
		NullMask dstNullMask = null;
		
		String[] defaultValue;
		{
			Object o = _dataMap.getDefaultValue();
			if (o == null)
				defaultValue = null;
			else {
				try {
					Array genericArray = new Array(o);
					ArrayString coercedArray = new ArrayString(genericArray);
					defaultValue = coercedArray.getNativeArrayString();
				} catch (Throwable t) {
					throw new Error("failed to coerce the default value");
				}
			}
		}
		
		// Check for a destination null mask
		NullMask dstNullMask_t = _dataMap.getDstNullMask();
		
		if (srcNullMask == null) {
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					// values[i] must be non-null here because Hashtable rejects null keys.
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							strings[i] = defaultValue[0];
						}
					} else {
						// Throws ClassCastException if the mapped value is not a String.
						strings[i] = (String)value;
					}
				}
			} else {
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							strings[i] = defaultValue[0];
						}
					} else if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dimensions);
						dstNullMask.setNull(i, true);
					} else {
						strings[i] = (String)value;
					}
				}
			}
		} else { // srcNullMask != null
			boolean hasNullMapping = hasNullMapping();
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping must be a String, or this cast throws.
							strings[i] = (String)getNullMapping();
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								strings[i] = defaultValue[0];
							}
						} else {
							strings[i] = (String)value;
						}
					}
				}
			} else { // dstNullMask_t != null
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							strings[i] = (String)getNullMapping();
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								strings[i] = defaultValue[0];
							}
						} else if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							strings[i] = (String)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}

	/**
	 * Object counterpart. Mapped values and the null mapping are stored without a cast, so no type
	 * check happens here.
	 */
	public NullMask mapValues(Dimensions dimensions, BigDecimal[] values,
			NullMask srcNullMask, Object[] objects) {
		int nValues = dimensions.calculateProduct();
		NullMask dstNullMask = null;
		
		Object[] defaultValue;
		{
			Object o = _dataMap.getDefaultValue();
			if (o == null)
				defaultValue = null;
			else {
				try {
					Array genericArray = new Array(o);
					ArrayObject coercedArray = new ArrayObject(genericArray);
					// The default is still taken through ArrayObject coercion, and only element 0
					// is used.
					defaultValue = coercedArray.getNativeArrayObject();
				} catch (Throwable t) {
					throw new Error("failed to coerce the default value");
				}
			}
		}
		
		// Check for a destination null mask
		NullMask dstNullMask_t = _dataMap.getDstNullMask();
		
		if (srcNullMask == null) {
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)							
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							objects[i] = defaultValue[0];
						}
					} else {
						objects[i] = value;
					}
				}
			} else {				
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							objects[i] = defaultValue[0];
						}
					} else if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dimensions);
						dstNullMask.setNull(i, true);					
					} else {
						objects[i] = value;
					}
				}
			}				
		} else { // srcNullMask != null
			boolean hasNullMapping = hasNullMapping();
			if (dstNullMask_t == null) {							
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							objects[i] = getNullMapping();
						} else {									
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								objects[i] = defaultValue[0];
							}
						} else {
							objects[i] = value;
						}
					}
				}				
			} else { // dstNullMask_t != null								
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							objects[i] = getNullMapping();
						} else {						
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)							
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								objects[i] = defaultValue[0];
							}
						} else if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);					
						} else {
							objects[i] = value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}

	/**
	 * Keys here are Colors, matched by Color.equals, which compares the packed RGBA value. Colors
	 * that differ only in alpha are separate keys.
	 */
	public NullMask mapValues(Dimensions dimensions, Color[] values,
			NullMask srcNullMask, PointFloat2[] pointFloat2s) {
		int nValues = dimensions.calculateProduct();
		NullMask dstNullMask = null;
		
		PointFloat2[] defaultValue;
		{
			Object o = _dataMap.getDefaultValue();
			if (o == null)
				defaultValue = null;
			else {
				try {
					Array genericArray = new Array(o);
					// Any failure to coerce the default to PointFloat2 aborts the call before
					// output is written.
					ArrayPointFloat2 coercedArray = new ArrayPointFloat2(genericArray);
					defaultValue = coercedArray.getNativeArrayPointFloat2();
				} catch (Throwable t) {
					throw new Error("failed to coerce the default value");
				}
			}
		}
		
		// Check for a destination null mask
		NullMask dstNullMask_t = _dataMap.getDstNullMask();
		
		if (srcNullMask == null) {
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					// values[i] must be non-null here because Hashtable rejects null keys.
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)							
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							pointFloat2s[i] = defaultValue[0];
						}
					} else {
						// Throws ClassCastException if the mapped value is not a PointFloat2.
						pointFloat2s[i] = (PointFloat2)value;
					}
				}
			} else {				
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							pointFloat2s[i] = defaultValue[0];
						}
					} else if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dimensions);
						dstNullMask.setNull(i, true);					
					} else {
						pointFloat2s[i] = (PointFloat2)value;
					}
				}
			}				
		} else { // srcNullMask != null
			boolean hasNullMapping = hasNullMapping();
			if (dstNullMask_t == null) {							
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping must be a PointFloat2, or this cast throws.
							pointFloat2s[i] = (PointFloat2)getNullMapping();
						} else {									
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								pointFloat2s[i] = defaultValue[0];
							}
						} else {
							pointFloat2s[i] = (PointFloat2)value;
						}
					}
				}				
			} else { // dstNullMask_t != null								
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							pointFloat2s[i] = (PointFloat2)getNullMapping();
						} else {						
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)							
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								pointFloat2s[i] = defaultValue[0];
							}
						} else if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);					
						} else {
							pointFloat2s[i] = (PointFloat2)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}

	/**
	 * PointFloat3 counterpart of the Color-keyed overload, with the same branch order and null
	 * rules.
	 */
	public NullMask mapValues(Dimensions dimensions, Color[] values,
			NullMask srcNullMask, PointFloat3[] pointFloat3s) {
		int nValues = dimensions.calculateProduct();
		NullMask dstNullMask = null;
		
		PointFloat3[] defaultValue;
		{
			Object o = _dataMap.getDefaultValue();
			if (o == null)
				defaultValue = null;
			else {
				try {
					Array genericArray = new Array(o);
					ArrayPointFloat3 coercedArray = new ArrayPointFloat3(genericArray);
					defaultValue = coercedArray.getNativeArrayPointFloat3();
				} catch (Throwable t) {
					throw new Error("failed to coerce the default value");
				}
			}
		}
		
		// Check for a destination null mask
		NullMask dstNullMask_t = _dataMap.getDstNullMask();
		
		if (srcNullMask == null) {
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					// values[i] must be non-null here because Hashtable rejects null keys.
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)							
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							pointFloat3s[i] = defaultValue[0];
						}
					} else {
						pointFloat3s[i] = (PointFloat3)value;
					}
				}
			} else {				
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							pointFloat3s[i] = defaultValue[0];
						}
					} else if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dimensions);
						dstNullMask.setNull(i, true);					
					} else {
						pointFloat3s[i] = (PointFloat3)value;
					}
				}
			}				
		} else { // srcNullMask != null
			boolean hasNullMapping = hasNullMapping();
			if (dstNullMask_t == null) {							
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping must be a PointFloat3, or this cast throws.
							pointFloat3s[i] = (PointFloat3)getNullMapping();
						} else {									
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								pointFloat3s[i] = defaultValue[0];
							}
						} else {
							pointFloat3s[i] = (PointFloat3)value;
						}
					}
				}				
			} else { // dstNullMask_t != null								
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							pointFloat3s[i] = (PointFloat3)getNullMapping();
						} else {						
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)							
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								pointFloat3s[i] = defaultValue[0];
							}
						} else if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);					
						} else {
							pointFloat3s[i] = (PointFloat3)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}

	/**
	 * Date counterpart of the Color-keyed overload. Unresolved outputs keep the caller's previous
	 * Date and are flagged in the returned mask.
	 */
	public NullMask mapValues(Dimensions dimensions, Color[] values,
			NullMask srcNullMask, Date[] dates) {
		int nValues = dimensions.calculateProduct();
		NullMask dstNullMask = null;
		
		Date[] defaultValue;
		{
			Object o = _dataMap.getDefaultValue();
			if (o == null)
				defaultValue = null;
			else {
				try {
					Array genericArray = new Array(o);
					// Any failure to coerce the default to Date aborts the call before output is
					// written.
					ArrayDate coercedArray = new ArrayDate(genericArray);
					defaultValue = coercedArray.getNativeArrayDate();
				} catch (Throwable t) {
					throw new Error("failed to coerce the default value");
				}
			}
		}
		
		// Check for a destination null mask
		NullMask dstNullMask_t = _dataMap.getDstNullMask();
		
		if (srcNullMask == null) {
			if (dstNullMask_t == null) {
				for (int i = 0; i < nValues; i++) {
					// values[i] must be non-null here because Hashtable rejects null keys.
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)							
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							dates[i] = defaultValue[0];
						}
					} else {
						dates[i] = (Date)value;
					}
				}
			} else {				
				for (int i = 0; i < nValues; i++) {
					Object value = get(values[i]);
					if (value == null) {
						if (defaultValue == null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);
						} else {
							dates[i] = defaultValue[0];
						}
					} else if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dimensions);
						dstNullMask.setNull(i, true);					
					} else {
						dates[i] = (Date)value;
					}
				}
			}				
		} else { // srcNullMask != null
			boolean hasNullMapping = hasNullMapping();
			if (dstNullMask_t == null) {							
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping must be a Date, or this cast throws.
							dates[i] = (Date)getNullMapping();
						} else {									
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								dates[i] = defaultValue[0];
							}
						} else {
							dates[i] = (Date)value;
						}
					}
				}				
			} else { // dstNullMask_t != null								
				for (int i = 0; i < nValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							dates[i] = (Date)getNullMapping();
						} else {						
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);										
						}
					} else {
						Object value = get(values[i]);
						if (value == null) {
							if (defaultValue == null) {
								if (dstNullMask == null)							
									dstNullMask = new NullMask(dimensions);
								dstNullMask.setNull(i, true);
							} else {
								dates[i] = defaultValue[0];
							}
						} else if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dimensions);
							dstNullMask.setNull(i, true);					
						} else {
							dates[i] = (Date)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}

}
