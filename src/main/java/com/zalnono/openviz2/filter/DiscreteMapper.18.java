package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Keys are the boxed Float source values, and values are the mapped results or the shared _null
 * marker. Each lookup boxes a float, so a key stored as another Number type such as Double never
 * matches. Float equality also lets NaN find a NaN key, and keeps 0.0f and -0.0f as separate keys.
 */
public class DiscreteMapper extends Hashtable {

    /**
     * One marker shared by every mapper. It is compared by reference, so only this instance counts
     * as a mapping to null, never an equal-looking object.
     */
    private static Null _null = new Null();

    /**
     * Supplies the default for unmapped source values, and the dst null mask whose presence turns
     * on the marker test.
     */
    private DiscreteDataMap.DataMap _dataMap;

 /**
  * Maps each source value through this table into dst.  Unmapped
  * values take the data map's default value, if any.  Returns the
  * null mask of the result, or null if no result is null.
  */
    public NullMask  mapValues(Dimensions dims, float[] src,
                               NullMask srcNM, PointFloat3[] dst) {
        // Element count of the flattened data. src and dst must hold at least this many entries,
        // and i is also the flat index into both null masks. With a product of zero nothing is
        // written and null is returned, but the default is still coerced first.
        int prod = dims.calculateProduct();
        // Created on the first null result only, so a null return means every element of dst was
        // written.
        NullMask dstNM = null;

        // Coerced once per call, not per element. Only the first element of the coerced array is
        // used, and every unmapped element receives that same reference.
        Object defVal = _dataMap.getDefaultValue();
        PointFloat3[] defArray = null;
        if (defVal != null) {
            try {
                Array tmp = new Array(defVal);
                defArray = new ArrayPointFloat3(tmp).getNativeArrayPointFloat3();
            } catch ( Throwable t ) {
                // Any coercion failure, runtime exceptions included, surfaces as an Error, and the
                // original cause is not attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // Only whether this is null matters here. When it is non-null, stored values are checked
        // against the _null marker; its contents are never read.
        NullMask srcNMDefault = _dataMap.getDstNullMask();
        // The four loops are the same walk, specialised on whether a source mask exists and
        // whether the marker test runs. The choice is made once per call rather than per element.
        if (srcNM == null) {
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            // dst[i] keeps whatever the caller left there, so callers must consult
                            // the returned mask before reading it.
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // Stores the table's own object, not a copy. A stored value that is not a
                        // PointFloat3 throws ClassCastException here.
                        dst[i] = (PointFloat3)val;
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // Marker from the table: the element is flagged null instead of being
                        // cast.
                        if (val == _null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = (PointFloat3)val;
                        }
                    }
                }
            }
        } else {
            // Read once before the loop, so the null mapping is fixed for the whole call.
            boolean hasNM = hasNullMapping();
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    // A null source element never reaches the table lookup. It takes the null
                    // mapping when one exists and is otherwise flagged null; the default value
                    // plays no part.
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            // Written rather than flagged, so a null-mapped element does not
                            // appear in the returned mask.
                            dst[i] = (PointFloat3)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            dst[i] = (PointFloat3)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (PointFloat3)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            if (val == _null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = (PointFloat3)val;
                            }
                        }
                    }
                }
            }
        }
        // Null when no element was flagged, including when the product is zero.
        return dstNM;
    }

 /**
  * Maps each source value through this table into dst.  Unmapped
  * values take the data map's default value, if any.  Returns the
  * null mask of the result, or null if no result is null.
  */
    public NullMask  mapValues(Dimensions dims, float[] src,
                               NullMask srcNM, Date[] dst) {
        // Same rules as the PointFloat3 overload: src and dst need at least this many entries, and
        // the mask exists only once an element is flagged.
        int prod = dims.calculateProduct();
        NullMask dstNM = null;

        // Coerced once per call; only its first element serves as the default for every unmapped
        // value.
        Object defVal = _dataMap.getDefaultValue();
        Date[] defArray = null;
        if (defVal != null) {
            try {
                Array tmp = new Array(defVal);
                defArray = new ArrayDate(tmp).getNativeArrayDate();
            } catch ( Throwable t ) {
                // Failure is reported as an Error without the original cause.
                throw new Error("failed to coerce the default value");
            }
        }

        // Non-null turns on the _null marker test in the loops below.
        NullMask srcNMDefault = _dataMap.getDstNullMask();
        if (srcNM == null) {
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        dst[i] = (Date)val;
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // The marker is matched by reference before the cast, so it never reaches
                        // dst.
                        if (val == _null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = (Date)val;
                        }
                    }
                }
            }
        } else {
            // Fixed for the whole call.
            boolean hasNM = hasNullMapping();
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    // Null source elements skip the lookup and ignore the default.
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (Date)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            dst[i] = (Date)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (Date)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            if (val == _null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = (Date)val;
                            }
                        }
                    }
                }
            }
        }
        return dstNM;
    }

 /**
  * Maps each source value through this table into dst.  Unmapped
  * values take the data map's default value, if any.  Returns the
  * null mask of the result, or null if no result is null.
  */
    public NullMask  mapValues(Dimensions dims, float[] src,
                               NullMask srcNM, BigDecimal[] dst) {
        // Same element-count rule as above: src and dst need at least this many entries.
        int prod = dims.calculateProduct();
        NullMask dstNM = null;

        // Only the first element of the coerced default is used, once per call.
        Object defVal = _dataMap.getDefaultValue();
        BigDecimal[] defArray = null;
        if (defVal != null) {
            try {
                Array tmp = new Array(defVal);
                defArray = new ArrayBigDecimal(tmp).getNativeArrayBigDecimal();
            } catch ( Throwable t ) {
                throw new Error("failed to coerce the default value");
            }
        }

        // Non-null turns on the _null marker test.
        NullMask srcNMDefault = _dataMap.getDstNullMask();
        if (srcNM == null) {
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        dst[i] = (BigDecimal)val;
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // Checked before the cast, so the marker is never written into dst.
                        if (val == _null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = (BigDecimal)val;
                        }
                    }
                }
            }
        } else {
            boolean hasNM = hasNullMapping();
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    // Null source elements skip the lookup; they take the null mapping or are
                    // flagged.
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (BigDecimal)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            dst[i] = (BigDecimal)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (BigDecimal)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            if (val == _null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = (BigDecimal)val;
                            }
                        }
                    }
                }
            }
        }
        return dstNM;
    }

 /**
  * Maps each source value through this table into dst.  Unmapped
  * values take the data map's default value, if any.  Returns the
  * null mask of the result, or null if no result is null.
  */
    public NullMask  mapValues(Dimensions dims, float[] src,
                               NullMask srcNM, Color[] dst) {
        // src and dst need at least this many entries; i is also the flat mask index.
        int prod = dims.calculateProduct();
        NullMask dstNM = null;

        // The Color default is shared by reference across all unmapped elements.
        Object defVal = _dataMap.getDefaultValue();
        Color[] defArray = null;
        if (defVal != null) {
            try {
                Array tmp = new Array(defVal);
                defArray = new ArrayColor(tmp).getNativeArrayColor();
            } catch ( Throwable t ) {
                throw new Error("failed to coerce the default value");
            }
        }

        // Non-null turns on the _null marker test.
        NullMask srcNMDefault = _dataMap.getDstNullMask();
        if (srcNM == null) {
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        dst[i] = (Color)val;
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // Checked before the cast, so the marker is never written into dst.
                        if (val == _null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = (Color)val;
                        }
                    }
                }
            }
        } else {
            boolean hasNM = hasNullMapping();
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    // Null source elements skip the lookup; they take the null mapping or are
                    // flagged.
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (Color)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            dst[i] = (Color)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (Color)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            if (val == _null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = (Color)val;
                            }
                        }
                    }
                }
            }
        }
        return dstNM;
    }

 /**
  * Maps each source value through this table into dst.  Unmapped
  * values take the data map's default value, if any.  Returns the
  * null mask of the result, or null if no result is null.
  */
    public NullMask  mapValues(Dimensions dims, float[] src,
                               NullMask srcNM, String[] dst) {
        // src and dst need at least this many entries; i is also the flat mask index.
        int prod = dims.calculateProduct();
        NullMask dstNM = null;

        // Only the first element of the coerced String default is used.
        Object defVal = _dataMap.getDefaultValue();
        String[] defArray = null;
        if (defVal != null) {
            try {
                Array tmp = new Array(defVal);
                defArray = new ArrayString(tmp).getNativeArrayString();
            } catch ( Throwable t ) {
                throw new Error("failed to coerce the default value");
            }
        }

        // Non-null turns on the _null marker test.
        NullMask srcNMDefault = _dataMap.getDstNullMask();
        if (srcNM == null) {
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        dst[i] = (String)val;
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // Checked before the cast, so the marker is never written into dst.
                        if (val == _null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = (String)val;
                        }
                    }
                }
            }
        } else {
            boolean hasNM = hasNullMapping();
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    // Null source elements skip the lookup; they take the null mapping or are
                    // flagged.
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (String)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            dst[i] = (String)val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = (String)getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            if (val == _null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = (String)val;
                            }
                        }
                    }
                }
            }
        }
        return dstNM;
    }

 /**
  * Maps each source value through this table into dst.  Unmapped
  * values take the data map's default value, if any.  Returns the
  * null mask of the result, or null if no result is null.
  */
    public NullMask  mapValues(Dimensions dims, float[] src,
                               NullMask srcNM, Object[] dst) {
        // src and dst need at least this many entries; i is also the flat mask index.
        int prod = dims.calculateProduct();
        NullMask dstNM = null;

        // Coerced to an object array once per call; its first element is the default.
        Object defVal = _dataMap.getDefaultValue();
        Object[] defArray = null;
        if (defVal != null) {
            try {
                Array tmp = new Array(defVal);
                defArray = new ArrayObject(tmp).getNativeArrayObject();
            } catch ( Throwable t ) {
                throw new Error("failed to coerce the default value");
            }
        }

        // Non-null turns on the _null marker test. Without it this overload has no cast, so a
        // stored marker would be written to dst unchanged.
        NullMask srcNMDefault = _dataMap.getDstNullMask();
        if (srcNM == null) {
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // No cast in this overload, so any stored object is written unchanged.
                        dst[i] = val;
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    Object val = get(src[i]);
                    if (val == null) {
                        if (defArray == null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = defArray[0];
                        }
                    } else {
                        // Checked by reference; any other stored object, whatever its type, goes
                        // into dst.
                        if (val == _null) {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        } else {
                            dst[i] = val;
                        }
                    }
                }
            }
        } else {
            boolean hasNM = hasNullMapping();
            if (srcNMDefault == null) {
                for (int i = 0; i < prod; i++) {
                    // Null source elements skip the lookup; they take the null mapping or are
                    // flagged.
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            // Written without a cast, whatever type the null mapping holds.
                            dst[i] = getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            dst[i] = val;
                        }
                    }
                }
            } else {
                for (int i = 0; i < prod; i++) {
                    if (srcNM.getNull(i)) {
                        if (hasNM) {
                            dst[i] = getNullMapping();
                        } else {
                            if (dstNM == null)
                                dstNM = new NullMask(dims);
                            dstNM.setNull(i, true);
                        }
                    } else {
                        Object val = get(src[i]);
                        if (val == null) {
                            if (defArray == null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = defArray[0];
                            }
                        } else {
                            if (val == _null) {
                                if (dstNM == null)
                                    dstNM = new NullMask(dims);
                                dstNM.setNull(i, true);
                            } else {
                                dst[i] = val;
                            }
                        }
                    }
                }
            }
        }
        return dstNM;
    }
}
