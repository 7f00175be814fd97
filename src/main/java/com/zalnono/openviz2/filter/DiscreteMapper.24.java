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
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Lookup table from discrete source values to destination values. mapValues uses each source
 * element as a key, so a source point matches only a key whose equals and hashCode agree with it
 * under Hashtable rules.
 */
public class DiscreteMapper extends Hashtable {

    /**
     * Shared marker value. An entry holding this instance is compared by identity and turns the
     * element into a null in the result. This happens only in the loops where the data map
     * supplies a destination null mask.
     */
    private static Null _null = new Null();

    /**
     * Supplies the default for keys with no entry. Also supplies the destination null mask that
     * decides whether the marker entry is honoured.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * @exclude
     */
    public NullMask
    mapValues(Dimensions srcDims, PointFloat2[] srcData, NullMask srcNulls,
              Date[] dstData)
    {
        // Maps the first n source elements into dstData, where n is the element count of srcDims.
        // For example, 4 by 3 dimensions give n = 12 and indices 0 to 11, so both arrays must hold
        // at least n elements. Each element is handled in this order: a source null takes the null
        // mapping or becomes null; a missing key takes the default or becomes null; the marker
        // entry becomes null; any other entry is cast and stored. Elements that become null are
        // never written, so dstData keeps whatever it held there. Returns null when no element
        // became null; otherwise it returns a mask shaped like srcDims.
        int                 n = srcDims.calculateProduct();
        java.util.Date[]    defaultValue = null;

        NullMask            nulls = null;
        Object              o;

        // The default is coerced once per call, before any lookup, not once per element.
        Object              defaultObject = _dataMap.getDefaultValue();
        if (defaultObject != null) {
            try {
                // Only element 0 of the coerced array is read, and only on a missing key. A
                // zero-length result therefore fails at the first unmapped key, not here.
                defaultValue = new ArrayDate(new Array(defaultObject)).getNativeArrayDate();
            }
            catch (Throwable ex)
            {
                // Any coercion failure, including runtime exceptions, is rethrown as an Error
                // without its cause. Callers that catch Exception do not intercept it.
                throw new Error("failed to coerce the default value");
            }
        }

        // A non-null mask selects the loops that test for the marker entry. When it is null, a
        // marker entry is not recognised and reaches the cast like any other value.
        NullMask            dstNullMask = _dataMap.getDstNullMask();

        // The two mask tests are made once, outside the loops. Four loop bodies cover every
        // combination of source mask present or absent and destination mask present or absent.
        if (srcNulls == null) {
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    // Hashtable throws NullPointerException for a null key, so in this branch
                    // every srcData element below n must be non-null.
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            // The mask is created on the first null only. A call that maps every
                            // element returns null, and the caller must read that as having no
                            // nulls.
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (java.util.Date) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        // The marker entry takes precedence over the default. An explicit null
                        // entry stays null even when a default exists.
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (java.util.Date) o;

                }
            }
        } else {
            // Read once before the loop. Source nulls never reach the table lookup.
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    // Tested before get, so an element flagged null may itself be a null reference
                    // without reaching the Hashtable.
                    if (srcNulls.getNull(i)) {
                        // The null mapping is cast to the element type. A mapping of another type
                        // throws ClassCastException at the first flagged element.
                        if (hasNullMapping)
                            dstData[i] = (java.util.Date) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        // A flagged element never takes the default or a table entry, even if its
                        // value underneath has one.
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (java.util.Date) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (java.util.Date) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (java.util.Date) o;

                }
            }
        }

        // Null when every element received a value.
        return(nulls);
    }

    /**
     * @exclude
     */
    public NullMask
    mapValues(Dimensions srcDims, PointFloat2[] srcData, NullMask srcNulls,
              BigDecimal[] dstData)
    {
        // Same contract and order of steps as the Date overload, but writes BigDecimal values. The
        // default must coerce to BigDecimal, and table entries and the null mapping must be
        // BigDecimal instances, or the casts fail.
        int                 n = srcDims.calculateProduct();
        java.math.BigDecimal[] defaultValue = null;

        NullMask            nulls = null;
        Object              o;

        Object              defaultObject = _dataMap.getDefaultValue();
        if (defaultObject != null) {
            try {
                defaultValue = new ArrayBigDecimal(new Array(defaultObject)).getNativeArrayBigDecimal();
            }
            catch (Throwable ex)
            {
                // Any coercion failure becomes an Error, as in the Date overload.
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask            dstNullMask = _dataMap.getDstNullMask();

        if (srcNulls == null) {
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (java.math.BigDecimal) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (java.math.BigDecimal) o;

                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (java.math.BigDecimal) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (java.math.BigDecimal) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (java.math.BigDecimal) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (java.math.BigDecimal) o;

                }
            }
        }

        return(nulls);
    }

    /**
     * @exclude
     */
    public NullMask
    mapValues(Dimensions srcDims, PointFloat2[] srcData, NullMask srcNulls,
              Color[] dstData)
    {
        // Same contract as the Date overload, but writes Color values. Table entries and the null
        // mapping must be Color instances, or the casts fail.
        int                 n = srcDims.calculateProduct();
        java.awt.Color[]    defaultValue = null;

        NullMask            nulls = null;
        Object              o;

        Object              defaultObject = _dataMap.getDefaultValue();
        if (defaultObject != null) {
            try {
                // Only element 0 of the coerced Color array is used, and only for keys with no
                // entry.
                defaultValue = new ArrayColor(new Array(defaultObject)).getNativeArrayColor();
            }
            catch (Throwable ex)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask            dstNullMask = _dataMap.getDstNullMask();

        if (srcNulls == null) {
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (java.awt.Color) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (java.awt.Color) o;

                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (java.awt.Color) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (java.awt.Color) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (java.awt.Color) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (java.awt.Color) o;

                }
            }
        }

        return(nulls);
    }

    /**
     * @exclude
     */
    public NullMask
    mapValues(Dimensions srcDims, PointFloat2[] srcData, NullMask srcNulls,
              String[] dstData)
    {
        // Same contract as the Date overload, but writes String values. Table entries and the null
        // mapping must be String instances, or the casts fail.
        int                 n = srcDims.calculateProduct();
        String[]            defaultValue = null;

        NullMask            nulls = null;
        Object              o;

        Object              defaultObject = _dataMap.getDefaultValue();
        if (defaultObject != null) {
            try {
                // Only element 0 of the coerced String array is used, and only for keys with no
                // entry.
                defaultValue = new ArrayString(new Array(defaultObject)).getNativeArrayString();
            }
            catch (Throwable ex)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask            dstNullMask = _dataMap.getDstNullMask();

        if (srcNulls == null) {
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (String) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (String) o;

                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (String) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (String) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (String) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (String) o;

                }
            }
        }

        return(nulls);
    }

    /**
     * @exclude
     */
    public NullMask
    mapValues(Dimensions srcDims, PointFloat2[] srcData, NullMask srcNulls,
              Object[] dstData)
    {
        // Same contract as the Date overload, but with no casts: table entries and the null
        // mapping are stored as they are. Without a destination null mask, a marker entry is
        // stored into dstData like any other value rather than becoming null.
        int                 n = srcDims.calculateProduct();
        java.lang.Object[]  defaultValue = null;

        NullMask            nulls = null;
        Object              o;

        Object              defaultObject = _dataMap.getDefaultValue();
        if (defaultObject != null) {
            try {
                // The default passes through ArrayObject, and element 0 of its native array is
                // what a missing key receives.
                defaultValue = new ArrayObject(new Array(defaultObject)).getNativeArrayObject();
            }
            catch (Throwable ex)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask            dstNullMask = _dataMap.getDstNullMask();

        if (srcNulls == null) {
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    // In this branch every srcData element below n must be non-null, since
                    // Hashtable rejects null keys.
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = o;

                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        // The null mapping is stored without a cast, so it may be of any type.
                        if (hasNullMapping)
                            dstData[i] = getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = o;

                }
            }
        }

        return(nulls);
    }

    /**
     * @exclude
     */
    public NullMask
    mapValues(Dimensions srcDims, PointFloat3[] srcData, NullMask srcNulls,
              PointFloat2[] dstData)
    {
        // Same contract as the Date overload, with PointFloat3 keys and PointFloat2 values. Table
        // entries and the null mapping must be PointFloat2 instances, or the casts fail.
        int                 n = srcDims.calculateProduct();
        PointFloat2[]       defaultValue = null;

        NullMask            nulls = null;
        Object              o;

        Object              defaultObject = _dataMap.getDefaultValue();
        if (defaultObject != null) {
            try {
                // Only element 0 of the coerced PointFloat2 array is used, and only for keys with
                // no entry.
                defaultValue = new ArrayPointFloat2(new Array(defaultObject)).getNativeArrayPointFloat2();
            }
            catch (Throwable ex)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        NullMask            dstNullMask = _dataMap.getDstNullMask();

        if (srcNulls == null) {
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    // A PointFloat3 key matches only entries stored under an equal PointFloat3. A
                    // PointFloat2 key never matches here.
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (PointFloat2) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (PointFloat2) o;

                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();
            if (dstNullMask == null) {
                for (int i=0; i<n; i++) {
                    // Flagged elements are skipped before get, so they may be null references.
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (PointFloat2) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else
                        dstData[i] = (PointFloat2) o;

                }
            } else {
                for (int i=0; i<n; i++) {
                    if (srcNulls.getNull(i)) {
                        if (hasNullMapping)
                            dstData[i] = (PointFloat2) getNullMapping();
                        else {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        }
                        continue;
                    }

                    o = get(srcData[i]);
                    if (o == null) {
                        if (defaultValue == null) {
                            if (nulls == null)
                                nulls = new NullMask(srcDims);
                            nulls.setNull(i, true);
                        } else
                            dstData[i] = defaultValue[0];
                    } else if (o == _null) {
                        if (nulls == null)
                            nulls = new NullMask(srcDims);
                        nulls.setNull(i, true);
                    } else
                        dstData[i] = (PointFloat2) o;

                }
            }
        }

        return(nulls);
    }
}
