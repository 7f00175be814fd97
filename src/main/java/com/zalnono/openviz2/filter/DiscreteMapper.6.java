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
 * The table holds the mapping itself. Keys are boxed source values; values are Numbers or the
 * shared _null marker. Lookups box each source element, so float sources match only Float keys and
 * long sources only Long keys. A key stored as Integer or Double never matches.
 */
public class DiscreteMapper extends Hashtable {

	// Marker stored in the table for src values that map to unknown
	private static Null _null = new Null();
	/**
	 * Supplies the default value and the dst null mask. Both are read again on each mapValues
	 * call, so changes apply to the next call.
	 */
	private DiscreteDataMap.DataMap _dataMap;

	/**
	 * Maps dims.calculateProduct() elements of fsrc into idst and returns the mask of elements
	 * that got no value. Both arrays must hold at least that many elements, indexed flat; for dims
	 * 3 x 4 that is 12. With a product of zero no element is touched and null is returned. An
	 * element that ends up unknown keeps whatever idst already held. Table values go through
	 * intValue(), so a Double 2.9 maps to 2.
	 */
	public NullMask mapValues(Dimensions dims, float[] fsrc, NullMask nullmask, int[] idst) {

		float ftmp;
		Object ovalue;
		Number ivalue;
		int[] defaultArray;
		NullMask errnullmask;
		NullMask dstnullmask;
		boolean haveNullmappedVal;

		int mlen = dims.calculateProduct();

		// Get the default value, if present
		Object dvalObj = _dataMap.getDefaultValue();
		// The default is converted once per call, before any lookup. An unconvertible default
		// therefore throws even when every source value is found in the table. Only element 0 of
		// the converted array is used.
		if (dvalObj == null) {
			defaultArray = null;
		} else {
			try {
				ArrayInt tarr = new ArrayInt(new Array(dvalObj));
				defaultArray = tarr.getNativeArrayInt();
			} catch (Throwable t) {
				// Any failure during conversion, unchecked ones included, surfaces as an Error,
				// which handlers for Exception do not catch.
				throw new Error("failed to coerce the default value");
			}
		}

		// To accumulate errors in a null mask
		errnullmask = null;

		// Get the destination null mask if any
		dstnullmask = _dataMap.getDstNullMask();

		// Pick out several cases to allow optimization:
		if (nullmask == null) {
			// No null mapping option
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// Boxing ftmp gives a Float key. Float.equals matches NaN to NaN but treats
					// 0.0f and -0.0f as different keys. In the loops without a dst null mask every
					// hit is cast to Number, so the marker should be in the table only when
					// getDstNullMask() is non-null.
					ftmp = fsrc[i]; ovalue = get(ftmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							idst[i] = defaultArray[0];
						}
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; idst[i] = ivalue.intValue();
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					// Only the presence of the dst null mask matters here. Its contents are never
					// read; it only turns on the test for the _null marker.
					ftmp = fsrc[i]; ovalue = get(ftmp);
					// A miss and a hit on the _null marker both leave the element unknown. A miss
					// takes the default first when one exists, but the marker never does.
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							idst[i] = defaultArray[0];
						}
					} else if (ovalue == _null) {
						// The src value mapped to unknown
						if (errnullmask == null) errnullmask = new NullMask(dims);
						errnullmask.setNull(i, true);
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; idst[i] = ivalue.intValue();
					}
				}
			}
		} else {
			// A null mapping option is available 
			haveNullmappedVal = hasNullMapping();

			// hasNullMapping() is asked once, before the loop. getNullMapping() is fetched and
			// cast to Number again for every null source element.
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// A null source element takes the null mapping or becomes unknown. Its fsrc
					// value, the table and the default are never consulted for it.
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							idst[i] = ((Number)getNullMapping()).intValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ftmp = fsrc[i]; ovalue = get(ftmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								idst[i] = defaultArray[0];
							}
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; idst[i] = ivalue.intValue();
						}
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							idst[i] = ((Number)getNullMapping()).intValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ftmp = fsrc[i]; ovalue = get(ftmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								idst[i] = defaultArray[0];
							}
						} else if (ovalue == _null) {
							// The src value mapped to unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; idst[i] = ivalue.intValue();
						}
					}
				}
			}
		}

		// Null means every element received a value. Otherwise the mask has the shape of dims and
		// marks each element that was left unwritten.
		return errnullmask;

	}

	/**
	 * Same rules as the int overload, with the default converted to short. Table values and the
	 * null mapping narrow through shortValue(), so an Integer 70000 is stored as 4464 (70000 -
	 * 65536).
	 */
	public NullMask mapValues(Dimensions dims, float[] fsrc, NullMask nullmask, short[] sdst) {

		float ftmp;
		Object ovalue;
		Number ivalue;
		short[] defaultArray;
		NullMask errnullmask;
		NullMask dstnullmask;
		boolean haveNullmappedVal;

		int mlen = dims.calculateProduct();

		// Get the default value, if present
		Object dvalObj = _dataMap.getDefaultValue();
		// A null default means misses become unknown rather than being filled.
		if (dvalObj == null) {
			defaultArray = null;
		} else {
			try {
				ArrayShort tarr = new ArrayShort(new Array(dvalObj));
				defaultArray = tarr.getNativeArrayShort();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// To accumulate errors in a null mask
		errnullmask = null;

		// Get the destination null mask if any
		dstnullmask = _dataMap.getDstNullMask();

		// Pick out several cases to allow optimization:
		if (nullmask == null) {
			// No null mapping option
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// Float key, as in the int overload; 1.0f does not match a Double 1.0 key.
					ftmp = fsrc[i]; ovalue = get(ftmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							sdst[i] = defaultArray[0];
						}
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; sdst[i] = ivalue.shortValue();
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					ftmp = fsrc[i]; ovalue = get(ftmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							sdst[i] = defaultArray[0];
						}
					} else if (ovalue == _null) {
						// The src value mapped to unknown
						if (errnullmask == null) errnullmask = new NullMask(dims);
						errnullmask.setNull(i, true);
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; sdst[i] = ivalue.shortValue();
					}
				}
			}
		} else {
			// A null mapping option is available 
			haveNullmappedVal = hasNullMapping();

			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							sdst[i] = ((Number)getNullMapping()).shortValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ftmp = fsrc[i]; ovalue = get(ftmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								sdst[i] = defaultArray[0];
							}
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; sdst[i] = ivalue.shortValue();
						}
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							sdst[i] = ((Number)getNullMapping()).shortValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ftmp = fsrc[i]; ovalue = get(ftmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								sdst[i] = defaultArray[0];
							}
						} else if (ovalue == _null) {
							// The src value mapped to unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; sdst[i] = ivalue.shortValue();
						}
					}
				}
			}
		}

		return errnullmask;

	}

	/**
	 * Same rules as the int overload, with the default converted to byte. Table values and the
	 * null mapping narrow through byteValue(), so an Integer 300 is stored as 44 (300 - 256) and
	 * 200 as -56.
	 */
	public NullMask mapValues(Dimensions dims, float[] fsrc, NullMask nullmask, byte[] bdst) {

		float ftmp;
		Object ovalue;
		Number ivalue;
		byte[] defaultArray;
		NullMask errnullmask;
		NullMask dstnullmask;
		boolean haveNullmappedVal;

		int mlen = dims.calculateProduct();

		// Get the default value, if present
		Object dvalObj = _dataMap.getDefaultValue();
		// A null default means misses become unknown rather than being filled.
		if (dvalObj == null) {
			defaultArray = null;
		} else {
			try {
				ArrayByte tarr = new ArrayByte(new Array(dvalObj));
				defaultArray = tarr.getNativeArrayByte();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// To accumulate errors in a null mask
		errnullmask = null;

		// Get the destination null mask if any
		dstnullmask = _dataMap.getDstNullMask();

		// Pick out several cases to allow optimization:
		if (nullmask == null) {
			// No null mapping option
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// Float key, as in the int overload.
					ftmp = fsrc[i]; ovalue = get(ftmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							bdst[i] = defaultArray[0];
						}
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; bdst[i] = ivalue.byteValue();
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					ftmp = fsrc[i]; ovalue = get(ftmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							bdst[i] = defaultArray[0];
						}
					} else if (ovalue == _null) {
						// The src value mapped to unknown
						if (errnullmask == null) errnullmask = new NullMask(dims);
						errnullmask.setNull(i, true);
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; bdst[i] = ivalue.byteValue();
					}
				}
			}
		} else {
			// A null mapping option is available 
			haveNullmappedVal = hasNullMapping();

			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							bdst[i] = ((Number)getNullMapping()).byteValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ftmp = fsrc[i]; ovalue = get(ftmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								bdst[i] = defaultArray[0];
							}
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; bdst[i] = ivalue.byteValue();
						}
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							bdst[i] = ((Number)getNullMapping()).byteValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ftmp = fsrc[i]; ovalue = get(ftmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								bdst[i] = defaultArray[0];
							}
						} else if (ovalue == _null) {
							// The src value mapped to unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; bdst[i] = ivalue.byteValue();
						}
					}
				}
			}
		}

		return errnullmask;

	}

	/**
	 * Same rules as the int overload, but the source is long and each element boxes to a Long key.
	 * doubleValue() is exact for integral table values only up to 2^53 in magnitude.
	 */
	public NullMask mapValues(Dimensions dims, long[] lsrc, NullMask nullmask, double[] ddst) {

		long ltmp;
		Object ovalue;
		Number ivalue;
		double[] defaultArray;
		NullMask errnullmask;
		NullMask dstnullmask;
		boolean haveNullmappedVal;

		int mlen = dims.calculateProduct();

		// Get the default value, if present
		Object dvalObj = _dataMap.getDefaultValue();
		// A null default means misses become unknown rather than being filled.
		if (dvalObj == null) {
			defaultArray = null;
		} else {
			try {
				ArrayDouble tarr = new ArrayDouble(new Array(dvalObj));
				defaultArray = tarr.getNativeArrayDouble();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// To accumulate errors in a null mask
		errnullmask = null;

		// Get the destination null mask if any
		dstnullmask = _dataMap.getDstNullMask();

		// Pick out several cases to allow optimization:
		if (nullmask == null) {
			// No null mapping option
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// Boxing ltmp gives a Long key, so a table key stored as Integer 5 does not
					// match source 5L.
					ltmp = lsrc[i]; ovalue = get(ltmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							ddst[i] = defaultArray[0];
						}
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; ddst[i] = ivalue.doubleValue();
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					ltmp = lsrc[i]; ovalue = get(ltmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							ddst[i] = defaultArray[0];
						}
					} else if (ovalue == _null) {
						// The src value mapped to unknown
						if (errnullmask == null) errnullmask = new NullMask(dims);
						errnullmask.setNull(i, true);
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; ddst[i] = ivalue.doubleValue();
					}
				}
			}
		} else {
			// A null mapping option is available 
			haveNullmappedVal = hasNullMapping();

			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// The source value at a null position is ignored, even if it has a table
					// entry.
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							ddst[i] = ((Number)getNullMapping()).doubleValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ltmp = lsrc[i]; ovalue = get(ltmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								ddst[i] = defaultArray[0];
							}
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; ddst[i] = ivalue.doubleValue();
						}
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							ddst[i] = ((Number)getNullMapping()).doubleValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ltmp = lsrc[i]; ovalue = get(ltmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								ddst[i] = defaultArray[0];
							}
						} else if (ovalue == _null) {
							// The src value mapped to unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; ddst[i] = ivalue.doubleValue();
						}
					}
				}
			}
		}

		return errnullmask;

	}

	/**
	 * Same rules as the long-to-double overload, with the default converted to float. floatValue()
	 * keeps integers exact only up to 2^24, so 16777217 becomes 16777216.0f.
	 */
	public NullMask mapValues(Dimensions dims, long[] lsrc, NullMask nullmask, float[] fdst) {

		long ltmp;
		Object ovalue;
		Number ivalue;
		float[] defaultArray;
		NullMask errnullmask;
		NullMask dstnullmask;
		boolean haveNullmappedVal;

		int mlen = dims.calculateProduct();

		// Get the default value, if present
		Object dvalObj = _dataMap.getDefaultValue();
		// A null default means misses become unknown rather than being filled.
		if (dvalObj == null) {
			defaultArray = null;
		} else {
			try {
				ArrayFloat tarr = new ArrayFloat(new Array(dvalObj));
				defaultArray = tarr.getNativeArrayFloat();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// To accumulate errors in a null mask
		errnullmask = null;

		// Get the destination null mask if any
		dstnullmask = _dataMap.getDstNullMask();

		// Pick out several cases to allow optimization:
		if (nullmask == null) {
			// No null mapping option
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// Long key, as in the double overload.
					ltmp = lsrc[i]; ovalue = get(ltmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							fdst[i] = defaultArray[0];
						}
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; fdst[i] = ivalue.floatValue();
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					ltmp = lsrc[i]; ovalue = get(ltmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							fdst[i] = defaultArray[0];
						}
					} else if (ovalue == _null) {
						// The src value mapped to unknown
						if (errnullmask == null) errnullmask = new NullMask(dims);
						errnullmask.setNull(i, true);
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; fdst[i] = ivalue.floatValue();
					}
				}
			}
		} else {
			// A null mapping option is available 
			haveNullmappedVal = hasNullMapping();

			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							fdst[i] = ((Number)getNullMapping()).floatValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ltmp = lsrc[i]; ovalue = get(ltmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								fdst[i] = defaultArray[0];
							}
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; fdst[i] = ivalue.floatValue();
						}
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							fdst[i] = ((Number)getNullMapping()).floatValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ltmp = lsrc[i]; ovalue = get(ltmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								fdst[i] = defaultArray[0];
							}
						} else if (ovalue == _null) {
							// The src value mapped to unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; fdst[i] = ivalue.floatValue();
						}
					}
				}
			}
		}

		return errnullmask;

	}

	/**
	 * Same rules as the long-to-double overload, with the default converted to long. longValue()
	 * truncates fractional table values toward zero, so a Double -2.9 maps to -2.
	 */
	public NullMask mapValues(Dimensions dims, long[] lsrc, NullMask nullmask, long[] ldst) {

		long ltmp;
		Object ovalue;
		Number ivalue;
		long[] defaultArray;
		NullMask errnullmask;
		NullMask dstnullmask;
		boolean haveNullmappedVal;

		int mlen = dims.calculateProduct();

		// Get the default value, if present
		Object dvalObj = _dataMap.getDefaultValue();
		// A null default means misses become unknown rather than being filled.
		if (dvalObj == null) {
			defaultArray = null;
		} else {
			try {
				ArrayLong tarr = new ArrayLong(new Array(dvalObj));
				defaultArray = tarr.getNativeArrayLong();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// To accumulate errors in a null mask
		errnullmask = null;

		// Get the destination null mask if any
		dstnullmask = _dataMap.getDstNullMask();

		// Pick out several cases to allow optimization:
		if (nullmask == null) {
			// No null mapping option
			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// Long key, as in the double overload.
					ltmp = lsrc[i]; ovalue = get(ltmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							ldst[i] = defaultArray[0];
						}
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; ldst[i] = ivalue.longValue();
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					ltmp = lsrc[i]; ovalue = get(ltmp);
					if (ovalue == null) {
						// The src value is not in the data map 
						if (defaultArray == null) {
							// There is no default value; create the null mask
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// There is a default mapping; use it
							ldst[i] = defaultArray[0];
						}
					} else if (ovalue == _null) {
						// The src value mapped to unknown
						if (errnullmask == null) errnullmask = new NullMask(dims);
						errnullmask.setNull(i, true);
					} else {
						// The src value mapped to a dst value; use it
						ivalue = (Number)ovalue; ldst[i] = ivalue.longValue();
					}
				}
			}
		} else {
			// A null mapping option is available 
			haveNullmappedVal = hasNullMapping();

			if (dstnullmask == null) {
				// No error tracking
				for (int i = 0; i < mlen; i++) {
					// The source value at a null position is ignored, even if it has a table
					// entry.
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							ldst[i] = ((Number)getNullMapping()).longValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ltmp = lsrc[i]; ovalue = get(ltmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								ldst[i] = defaultArray[0];
							}
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; ldst[i] = ivalue.longValue();
						}
					}
				}
			} else {
				// Some src values can be mapped to unknown
				for (int i = 0; i < mlen; i++) {
					if (nullmask.getNull(i)) {
						// This element is null in the src array; check the null mapping
						if (haveNullmappedVal) {
							// Use the mapping
							ldst[i] = ((Number)getNullMapping()).longValue();
						} else {
							// Create a null mask in the dst with this element set as unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						}
					} else {
						ltmp = lsrc[i]; ovalue = get(ltmp);
						if (ovalue == null) {
							// The src value is not in the data map 
							if (defaultArray == null) {
								// There is no default value; create the null mask
								if (errnullmask == null) errnullmask = new NullMask(dims);
								errnullmask.setNull(i, true);
							} else {
								// There is a default mapping; use it
								ldst[i] = defaultArray[0];
							}
						} else if (ovalue == _null) {
							// The src value mapped to unknown
							if (errnullmask == null) errnullmask = new NullMask(dims);
							errnullmask.setNull(i, true);
						} else {
							// The src value mapped to a dst value; use it
							ivalue = (Number)ovalue; ldst[i] = ivalue.longValue();
						}
					}
				}
			}
		}

		// Null means every element of ldst received a value.
		return errnullmask;

	}

}
