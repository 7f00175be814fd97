package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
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
import java.util.Hashtable;

/**
 * Lookup table that maps source values to destination values. The mapValues overloads
 * fill typed output arrays from the table, using the data map's default value and
 * null mask to handle missing entries.
 */
public class DiscreteMapper extends Hashtable {

    //we need a way of differentiating between "there's a mapping to null" and "there's
    //no mapping to null". We use a pointer to a static null object as our marker
    private static Null _null = new Null();

    /**
     * This supplies the default value and the destination null mask read by every mapValues
     * overload. Each overload dereferences it before its loop, so it must be non-null by the first
     * call.
     */
    private DiscreteDataMap.DataMap	_dataMap;

    
    /**
     * mapValues function for DataType BigDecimal.
     */
    public NullMask mapValues(Dimensions srcDimensions,
		 Color[] srcValues,
		 NullMask srcNullMask,
		 BigDecimal[] dstValues) {

	// Elements are walked by flat index from 0 to the product of the dimensions. srcValues,
	// dstValues and any source mask must each cover that many entries; for dimensions 4 by 3 that
	// is 12. A zero extent gives no iterations and a null return.
	int numIndexes = srcDimensions.calculateProduct();
	// This mask is created only when the first element turns out null. A null return therefore
	// means every output element received a value.
	NullMask dstNullMask = null;
	// The default value is converted to the output element type once, before any lookup. Only its
	// first element is ever used, as the value for keys that have no entry.
	Object tempArray =_dataMap.getDefaultValue();
	BigDecimal[] defaultValueArray;
	if(tempArray != null)
	    try {
		ArrayBigDecimal defaultValueTempArray = new ArrayBigDecimal(new Array(tempArray));
		defaultValueArray = defaultValueTempArray.getNativeArrayBigDecimal();
	    }
	    catch (Throwable e) {
		// Any failure of the conversion, checked or unchecked, surfaces as an Error carrying only
		// this message.
		throw(new Error("failed to coerce the default value"));
	    }
	else
	    defaultValueArray = null;
	// Only whether the data map's own mask is present is used here. Its presence decides whether
	// stored values are compared against the _null marker; its contents never choose which output
	// elements are null.
	NullMask localDstNullMask = _dataMap.getDstNullMask();

	// Four loops follow, one for each combination of source mask and data map mask being present
	// or absent. They apply the same per-element order: source null test, then lookup, then
	// default, then marker test.
	if (srcNullMask == null) {
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    // Hashtable.get throws NullPointerException for a null key, so without a source mask
		    // every srcValues entry read here must be non-null.
		    Object temp = this.get(srcValues[i]);
		    // A null result means the key has no entry. The default value fills the element, or,
		    // lacking a default, the element is masked null and dstValues[i] keeps whatever it
		    // held before.
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			dstValues[i] = (BigDecimal)temp;
		}
	    }
	    else {
		// This loop matches the one above, except that a found value is first compared by identity
		// against the _null marker.
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			if(temp == _null) {
			    // The stored _null marker means "maps to null", which differs from "no mapping".
			    // Such an element is masked null even when a default value exists, and its
			    // dstValues entry is left unchanged.
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = (BigDecimal)temp;
		}
	    }
	}
	else {
	    boolean _mapsNullTo = false;
	    // This is read once before the loop rather than for every null source element.
	    _mapsNullTo = this.hasNullMapping();
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    // Elements flagged null in the source mask never reach the table lookup, so their
		    // srcValues entries may hold anything, including null. With a null mapping they take
		    // getNullMapping(); otherwise they are masked null in the output.
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (BigDecimal)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			// Elements not flagged null follow the same lookup rules as the loops without a source
			// mask.
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    dstValues[i] = (BigDecimal)temp;
		    }
		}
	    }
	    else {
		// This loop combines the source-null handling above with the _null marker test.
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (BigDecimal)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    if(temp == _null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = (BigDecimal)temp;

		    }
		}
	    }
	}
	// The result is null when no element was masked. Otherwise it is a mask built from
	// srcDimensions in which only the masked elements are set.
	return dstNullMask;
    }
    
    /**
     * mapValues function for DataType Color.
     */
    public NullMask mapValues(Dimensions srcDimensions,
		 Color[] srcValues,
		 NullMask srcNullMask,
		 Color[] dstValues) {

	// The steps are the same as in the BigDecimal overload, with the default value converted
	// through ArrayColor.
	int numIndexes = srcDimensions.calculateProduct();
	NullMask dstNullMask = null;
	Object tempArray = _dataMap.getDefaultValue();
	Color[] defaultValueArray;
	if(tempArray != null)
	    try {
		ArrayColor defaultValueTempArray = new ArrayColor(new Array(tempArray));
		defaultValueArray = defaultValueTempArray.getNativeArrayColor();
	    }
	    catch (Throwable e) {
		throw(new Error("failed to coerce the default value"));
	    }
	else
	    defaultValueArray = null;
	NullMask localDstNullMask = _dataMap.getDstNullMask();

	if (srcNullMask == null) {
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			dstValues[i] = (Color)temp;
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			if(temp == _null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = (Color)temp;
		}
	    }
	}
	else {
	    boolean _mapsNullTo = false;
	    _mapsNullTo = this.hasNullMapping();
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (Color)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    dstValues[i] = (Color)temp;
		    }
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (Color)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    if(temp == _null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = (Color)temp;

		    }
		}
	    }
	}
	return dstNullMask;
    }
    
    /**
     * mapValues function for DataType String.
     */
    public NullMask mapValues(Dimensions srcDimensions,
		 Color[] srcValues,
		 NullMask srcNullMask,
		 String[] dstValues) {

	// The steps are the same as in the BigDecimal overload, with the default value converted
	// through ArrayString.
	int numIndexes = srcDimensions.calculateProduct();
	NullMask dstNullMask = null;
	Object tempArray = _dataMap.getDefaultValue();
	String[] defaultValueArray;
	if(tempArray != null)
	    try {
		ArrayString defaultValueTempArray = new ArrayString(new Array(tempArray));
		defaultValueArray = defaultValueTempArray.getNativeArrayString();
	    }
	    catch (Throwable e) {
		throw(new Error("failed to coerce the default value"));
	    }
	else
	    defaultValueArray = null;
	NullMask localDstNullMask = _dataMap.getDstNullMask();

	if (srcNullMask == null) {
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			dstValues[i] = (String)temp;
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			if(temp == _null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = (String)temp;
		}
	    }
	}
	else {
	    boolean _mapsNullTo = false;
	    _mapsNullTo = this.hasNullMapping();
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (String)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    dstValues[i] = (String)temp;
		    }
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (String)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    if(temp == _null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = (String)temp;

		    }
		}
	    }
	}
	return dstNullMask;
    }
    
    /**
     * mapValues function for DataType Object.
     */
    public NullMask mapValues(Dimensions srcDimensions,
		 Color[] srcValues,
		 NullMask srcNullMask,
		 Object[] dstValues) {

	// The steps are the same as in the BigDecimal overload. The casts to Object cannot fail, so
	// any stored value is written as found.
	int numIndexes = srcDimensions.calculateProduct();
	NullMask dstNullMask = null;
	Object tempArray = _dataMap.getDefaultValue();
	Object[] defaultValueArray;
	if(tempArray != null)
	    try {
		ArrayObject defaultValueTempArray = new ArrayObject(new Array(tempArray));
		defaultValueArray = defaultValueTempArray.getNativeArrayObject();
	    }
	    catch (Throwable e) {
		throw(new Error("failed to coerce the default value"));
	    }
	else
	    defaultValueArray = null;
	NullMask localDstNullMask = _dataMap.getDstNullMask();

	if (srcNullMask == null) {
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			dstValues[i] = (Object)temp;
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			if(temp == _null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = (Object)temp;
		}
	    }
	}
	else {
	    boolean _mapsNullTo = false;
	    _mapsNullTo = this.hasNullMapping();
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (Object)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    dstValues[i] = (Object)temp;
		    }
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (Object)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    if(temp == _null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = (Object)temp;

		    }
		}
	    }
	}
	return dstNullMask;
    }
    
    /**
     * mapValues function for DataType PointFloat2.
     */
    public NullMask mapValues(Dimensions srcDimensions,
		 String[] srcValues,
		 NullMask srcNullMask,
		 PointFloat2[] dstValues) {

	// Keys here are Strings, but the lookup rules match the Color-keyed overloads. Without a
	// source mask, a null String in srcValues makes Hashtable.get throw NullPointerException.
	int numIndexes = srcDimensions.calculateProduct();
	NullMask dstNullMask = null;
	Object tempArray = _dataMap.getDefaultValue();
	PointFloat2[] defaultValueArray;
	if(tempArray != null)
	    try {
		ArrayPointFloat2 defaultValueTempArray = new ArrayPointFloat2(new Array(tempArray));
		defaultValueArray = defaultValueTempArray.getNativeArrayPointFloat2();
	    }
	    catch (Throwable e) {
		throw(new Error("failed to coerce the default value"));
	    }
	else
	    defaultValueArray = null;
	NullMask localDstNullMask = _dataMap.getDstNullMask();

	if (srcNullMask == null) {
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			dstValues[i] = (PointFloat2)temp;
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			if(temp == _null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = (PointFloat2)temp;
		}
	    }
	}
	else {
	    boolean _mapsNullTo = false;
	    _mapsNullTo = this.hasNullMapping();
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (PointFloat2)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    dstValues[i] = (PointFloat2)temp;
		    }
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (PointFloat2)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    if(temp == _null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = (PointFloat2)temp;

		    }
		}
	    }
	}
	return dstNullMask;
    }
    
    /**
     * mapValues function for DataType PointFloat3.
     */
    public NullMask mapValues(Dimensions srcDimensions,
		 String[] srcValues,
		 NullMask srcNullMask,
		 PointFloat3[] dstValues) {

	// The steps are the same as in the PointFloat2 overload, with the default value converted
	// through ArrayPointFloat3.
	int numIndexes = srcDimensions.calculateProduct();
	NullMask dstNullMask = null;
	Object tempArray = _dataMap.getDefaultValue();
	PointFloat3[] defaultValueArray;
	if(tempArray != null)
	    try {
		ArrayPointFloat3 defaultValueTempArray = new ArrayPointFloat3(new Array(tempArray));
		defaultValueArray = defaultValueTempArray.getNativeArrayPointFloat3();
	    }
	    catch (Throwable e) {
		throw(new Error("failed to coerce the default value"));
	    }
	else
	    defaultValueArray = null;
	NullMask localDstNullMask = _dataMap.getDstNullMask();

	if (srcNullMask == null) {
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			dstValues[i] = (PointFloat3)temp;
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    Object temp = this.get(srcValues[i]);
		    if(temp == null) {
			if(defaultValueArray == null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = defaultValueArray[0];
		    }
		    else
			if(temp == _null) {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
			else
			    dstValues[i] = (PointFloat3)temp;
		}
	    }
	}
	else {
	    boolean _mapsNullTo = false;
	    _mapsNullTo = this.hasNullMapping();
	    if(localDstNullMask == null) {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (PointFloat3)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    dstValues[i] = (PointFloat3)temp;
		    }
		}
	    }
	    else {
		for(int i = 0; i < numIndexes; i++) {
		    if(srcNullMask.getNull(i)) {
			if(_mapsNullTo)
			    dstValues[i] = (PointFloat3)this.getNullMapping();
			else {
			    if(dstNullMask == null)
				dstNullMask = new NullMask(srcDimensions);
			    dstNullMask.setNull(i, true);
			}
		    }
		    else {
			Object temp = this.get(srcValues[i]);
			if(temp == null) {
			    if(defaultValueArray == null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = defaultValueArray[0];
			}
			else
			    if(temp == _null) {
				if(dstNullMask == null)
				    dstNullMask = new NullMask(srcDimensions);
				dstNullMask.setNull(i, true);
			    }
			    else
				dstValues[i] = (PointFloat3)temp;

		    }
		}
	    }
	}
	return dstNullMask;
    }
    
}
