package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table from source codes to destination values. A code with no entry falls back to the
 * data map's default. An entry holding the shared _null instance means the code maps to a null
 * output.
 */
public class DiscreteMapper extends Hashtable {
	
	/**
	 * One shared sentinel, compared by identity. A different Null instance stored in the table
	 * will not match it and is treated as an ordinary value.
	 */
	private static Null _null = new Null();
	private DiscreteDataMap.DataMap _dataMap;
	
	/**
	 * Maps the first dims.calculateProduct() source codes into dstData, so srcData and dstData
	 * must hold at least that many elements. Output slots that end up null are flagged only in the
	 * returned mask. dstData is not written there and keeps whatever the caller left in it.
	 * Returns null when every slot got a value, so callers must treat a null mask as "no nulls".
	 * _dataMap must be set before any call.
	 */
	public NullMask mapValues(Dimensions dims, int srcData[], NullMask srcNullMask, Object dstData[]) {

		int len = dims.calculateProduct();
		int i;
		NullMask dstNullMask = null;

		// Coerce the default value to the dst type
		Object result = _dataMap.getDefaultValue();
		Object defaultDst[];
		if (result == null) {
			defaultDst = null;
		}
		else {
			// Any failure here, including an Error, is rethrown as an Error. A caller that catches
			// only Exception will not see it.
			try {
				Array a = new Array(result);
				ArrayObject ao = new ArrayObject(a);			
				// Only element 0 of the coerced array is ever read, so whenever a default is set
				// the coercion must yield at least one element. Otherwise indexing it throws.
				defaultDst = ao.getNativeArrayObject();
			}
			catch (Throwable e) {
				// we should always be able to get some value (could be null)
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask dataMapDstNullMask = _dataMap.getDstNullMask();
		Object obj;
		// Only the presence of the data map's destination mask matters; its contents are never
		// read.
		boolean dataMapHasNulls = (dataMapDstNullMask != null);
		// Four loops follow, split on whether the source has a null mask and whether the data map
		// has a destination mask. The _null sentinel is tested only in the loops where the data
		// map has a mask, so any change to the lookup rules must be made in all four.
		if (srcNullMask == null) {
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					// A code with no entry takes the default; with no default it becomes a null in
					// the output.
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							// The mask is allocated on the first null only and covers the full
							// dims. Later nulls reuse it.
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else if (obj == _null) {
						if (dstNullMask == null) dstNullMask = new NullMask(dims);
						dstNullMask.setNull(i, true);						
					}
					else {
						dstData[i] = obj;
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else {
						dstData[i] = obj;
					}
				}
			}
		}
		else {
			// Read once per call. A slot flagged null in the source never looks up its code in
			// srcData.
			boolean hasNullMap = hasNullMapping();
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					// A null source slot takes the null mapping when one exists; otherwise it
					// stays null in the output.
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							// Null source slots are filled in and not flagged, so the returned
							// mask may stay null even when the source mask had nulls.
							dstData[i] = getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else if (obj == _null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = obj;
						}
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else {
							dstData[i] = obj;
						}
					}
				}
			}
		}
		// Null here means no output slot was flagged null.
		return dstNullMask;
	}
	
	/**
	 * Same rules as the Object overload. Table entries, the null mapping and the default must
	 * convert to String, otherwise the casts below throw ClassCastException.
	 */
	public NullMask mapValues(Dimensions dims, int srcData[], NullMask srcNullMask, String dstData[]) {

		int len = dims.calculateProduct();
		int i;
		NullMask dstNullMask = null;
	
		// Coerce the default value to the dst type
		Object result = _dataMap.getDefaultValue();
		String defaultDst[];
		if (result == null) {
			defaultDst = null;
		}
		else {
			try {
				Array a = new Array(result);
				ArrayString as = new ArrayString(a);			
				defaultDst = as.getNativeArrayString();
			}
			catch (Throwable e) {
				// we should always be able to get some value (could be null)
				throw new Error("failed to coerce the default value");
			}
		}
		
		NullMask dataMapDstNullMask = _dataMap.getDstNullMask();
		Object obj;
		boolean dataMapHasNulls = (dataMapDstNullMask != null);
		if (srcNullMask == null) {
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else if (obj == _null) {
						if (dstNullMask == null) dstNullMask = new NullMask(dims);
						dstNullMask.setNull(i, true);						
					}
					else {
						dstData[i] = (String) obj;
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else {
						dstData[i] = (String) obj;
					}
				}
			}
		}
		else {
			boolean hasNullMap = hasNullMapping();
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (String) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else if (obj == _null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = (String) obj;
						}
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (String) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else {
							dstData[i] = (String) obj;
						}
					}
				}
			}
		}

		return dstNullMask;
	}
	
	/**
	 * Short source codes into PointFloat2. Same rules as above, and every non-sentinel entry and
	 * the null mapping must be a PointFloat2.
	 */
	public NullMask mapValues(Dimensions dims, short srcData[], NullMask srcNullMask, PointFloat2 dstData[]) {

		int len = dims.calculateProduct();
		int i;
		NullMask dstNullMask = null;
	
		// Coerce the default value to the dst type
		Object result = _dataMap.getDefaultValue();
		PointFloat2 defaultDst[];
		if (result == null) {
			defaultDst = null;
		}
		else {
			try {
				Array a = new Array(result);
				ArrayPointFloat2 pf2 = new ArrayPointFloat2(a);			
				defaultDst = pf2.getNativeArrayPointFloat2();
			}
			catch (Throwable e) {
				// we should always be able to get some value (could be null)
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask dataMapDstNullMask = _dataMap.getDstNullMask();
		Object obj;
		boolean dataMapHasNulls = (dataMapDstNullMask != null);
		if (srcNullMask == null) {
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else if (obj == _null) {
						if (dstNullMask == null) dstNullMask = new NullMask(dims);
						dstNullMask.setNull(i, true);						
					}
					else {
						dstData[i] = (PointFloat2) obj;
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else {
						dstData[i] = (PointFloat2) obj;
					}
				}
			}
		}
		else {
			boolean hasNullMap = hasNullMapping();
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (PointFloat2) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else if (obj == _null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = (PointFloat2) obj;
						}
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (PointFloat2) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else {
							dstData[i] = (PointFloat2) obj;
						}
					}
				}
			}
		}

		return dstNullMask;
	}
	
	/**
	 * Short source codes into PointFloat3. Same rules as above, and every non-sentinel entry and
	 * the null mapping must be a PointFloat3.
	 */
	public NullMask mapValues(Dimensions dims, short srcData[], NullMask srcNullMask, PointFloat3 dstData[]) {

		int len = dims.calculateProduct();
		int i;
		NullMask dstNullMask = null;
	
		// Coerce the default value to the dst type
		Object result = _dataMap.getDefaultValue();
		PointFloat3 defaultDst[];
		if (result == null) {
			defaultDst = null;
		}
		else {
			try {
				Array a = new Array(result);
				ArrayPointFloat3 pf3 = new ArrayPointFloat3(a);			
				defaultDst = pf3.getNativeArrayPointFloat3();
			}
			catch (Throwable e) {
				// we should always be able to get some value (could be null)
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask dataMapDstNullMask = _dataMap.getDstNullMask();
		Object obj;
		boolean dataMapHasNulls = (dataMapDstNullMask != null);
		if (srcNullMask == null) {
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else if (obj == _null) {
						if (dstNullMask == null) dstNullMask = new NullMask(dims);
						dstNullMask.setNull(i, true);						
					}
					else {
						dstData[i] = (PointFloat3) obj;
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else {
						dstData[i] = (PointFloat3) obj;
					}
				}
			}
		}
		else {
			boolean hasNullMap = hasNullMapping();
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (PointFloat3) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else if (obj == _null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = (PointFloat3) obj;
						}
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (PointFloat3) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else {
							dstData[i] = (PointFloat3) obj;
						}
					}
				}
			}
		}

		return dstNullMask;
	}
	
	/**
	 * Short source codes into Date. Same rules as above, and every non-sentinel entry and the null
	 * mapping must be a Date.
	 */
	public NullMask mapValues(Dimensions dims, short srcData[], NullMask srcNullMask, Date dstData[]) {

		int len = dims.calculateProduct();
		int i;
		NullMask dstNullMask = null;
	
		// Coerce the default value to the dst type
		Object result = _dataMap.getDefaultValue();
		Date defaultDst[];
		if (result == null) {
			defaultDst = null;
		}
		else {
			try {
				Array a = new Array(result);
				ArrayDate d = new ArrayDate(a);			
				defaultDst = d.getNativeArrayDate();
			}
			catch (Throwable e) {
				// we should always be able to get some value (could be null)
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask dataMapDstNullMask = _dataMap.getDstNullMask();
		Object obj;
		boolean dataMapHasNulls = (dataMapDstNullMask != null);
		if (srcNullMask == null) {
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else if (obj == _null) {
						if (dstNullMask == null) dstNullMask = new NullMask(dims);
						dstNullMask.setNull(i, true);						
					}
					else {
						dstData[i] = (Date) obj;
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else {
						dstData[i] = (Date) obj;
					}
				}
			}
		}
		else {
			boolean hasNullMap = hasNullMapping();
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (Date) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else if (obj == _null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = (Date) obj;
						}
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (Date) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else {
							dstData[i] = (Date) obj;
						}
					}
				}
			}
		}

		return dstNullMask;
	}
	
	/**
	 * Short source codes into BigDecimal. Same rules as above, and every non-sentinel entry and
	 * the null mapping must be a BigDecimal.
	 */
	public NullMask mapValues(Dimensions dims, short srcData[], NullMask srcNullMask, BigDecimal dstData[]) {

		int len = dims.calculateProduct();
		int i;
		NullMask dstNullMask = null;
	
		// Coerce the default value to the dst type
		Object result = _dataMap.getDefaultValue();
		BigDecimal defaultDst[];
		if (result == null) {
			defaultDst = null;
		}
		else {
			try {
				Array a = new Array(result);
				ArrayBigDecimal d = new ArrayBigDecimal(a);			
				defaultDst = d.getNativeArrayBigDecimal();
			}
			catch (Throwable e) {
				// we should always be able to get some value (could be null)
				throw new Error("failed to coerce the default value");
			}
		}

		NullMask dataMapDstNullMask = _dataMap.getDstNullMask();
		Object obj;
		boolean dataMapHasNulls = (dataMapDstNullMask != null);
		if (srcNullMask == null) {
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else if (obj == _null) {
						if (dstNullMask == null) dstNullMask = new NullMask(dims);
						dstNullMask.setNull(i, true);						
					}
					else {
						dstData[i] = (BigDecimal) obj;
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					obj = get(srcData[i]);
					if (obj == null) {
						obj = defaultDst;
						if (obj == null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = defaultDst[0];
						}
					}
					else {
						dstData[i] = (BigDecimal) obj;
					}
				}
			}
		}
		else {
			boolean hasNullMap = hasNullMapping();
			if (dataMapHasNulls) {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (BigDecimal) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else if (obj == _null) {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
						else {
							dstData[i] = (BigDecimal) obj;
						}
					}
				}
			}
			else {
				for (i=0; i<len; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMap) {
							dstData[i] = (BigDecimal) getNullMapping();
						}
						else {
							if (dstNullMask == null) dstNullMask = new NullMask(dims);
							dstNullMask.setNull(i, true);						
						}
					}
					else {
						obj = get(srcData[i]);
						if (obj == null) {
							obj = defaultDst;
							if (obj == null) {
								if (dstNullMask == null) dstNullMask = new NullMask(dims);
								dstNullMask.setNull(i, true);						
							}
							else {
								dstData[i] = defaultDst[0];
							}
						}
						else {
							dstData[i] = (BigDecimal) obj;
						}
					}
				}
			}
		}

		return dstNullMask;
	}

}
