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
 * A Hashtable whose keys are source values and whose values are the outputs they map to. A stored
 * value that is the very _null instance marks a key whose output is a null point. Each mapValues
 * overload fills dstData for one output type and reports null points in a lazily built NullMask.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * Maps numPts source strings to dates. A key missing from the table takes element 0 of the
     * data map's default value, or becomes a null point when there is no default. Entries of
     * dstData for null points are left as they were. Returns null when no point ended up null.
     */
    public NullMask mapValues(Dimensions srcDims, String[] srcData, NullMask dstNullMask,
            Date[] dstData) {
        // Flat point count, so a 3 by 4 grid gives 12. srcData, dstData and any dstNullMask must
        // cover at least that many indices, or the loops throw ArrayIndexOutOfBoundsException.
        int numPts = srcDims.calculateProduct();
        NullMask rc = null;

        Object obj = _dataMap.getDefaultValue();
        Date[] defaultData;
        try {
            // The default is coerced once, before the loops. Only element 0 is ever used, so every
            // unmapped key gets the same value.
            defaultData = obj==null ? null : new ArrayDate(new Array(obj)).getNativeArrayDate();
        } catch (Throwable e) {
            // Any failure to coerce, including a runtime exception, is rethrown as an Error, so
            // callers cannot catch it as an ordinary Exception.
            throw new Error("failed to coerce the default value");
        }
        // Only when this mask is non-null do the loops compare looked-up values against the _null
        // sentinel. Where it is null, whatever get returns is cast straight to the output type.
        NullMask srcNullMask = _dataMap.getDstNullMask();

        if (dstNullMask == null) {
            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    // Hashtable.get throws NullPointerException on a null key, so every srcData
                    // entry reached here must be non-null.
                    obj = get(srcData[ii]);
                    if (obj == null) {
                        if (defaultData == null) {
                            // The mask is created on the first null point only, so a call that
                            // produces no null points allocates nothing and returns null.
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    } else
                        dstData[ii] = (Date)obj;
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null)
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    else if (obj == _null) {
                        if (rc == null)
                            rc = new NullMask(srcDims);

                        rc.setNull(ii, true);
                    } else
                        dstData[ii] = (Date)obj;
                }
            }
        } else {
            // Read once per call rather than once per masked point.
            boolean hasNullMapping = hasNullMapping();

            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    // A point that is already null in dstNullMask is never looked up, so its
                    // srcData entry may be null. Its output comes from the null mapping, or it
                    // stays null when there is none.
                    if (dstNullMask.getNull(ii)) {
                        // getNullMapping's result is cast to Date, so it must be a Date, or null,
                        // whenever hasNullMapping is true.
                        if (hasNullMapping)
                            dstData[ii] = (Date)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else
                            dstData[ii] = (Date)obj;
                    }
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (Date)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else if (obj == _null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = (Date)obj;
                    }
                }
            }
        }

        // Either null or a mask over srcDims. It marks only the points nulled by this call, not
        // those merely copied from dstNullMask.
        return rc;
    }

    /**
     * Same rules as the Date overload, for BigDecimal output. The default value is coerced through
     * ArrayBigDecimal, and looked-up values, as well as the null mapping, must be BigDecimal
     * instances.
     */
    public NullMask mapValues(Dimensions srcDims, String[] srcData, NullMask dstNullMask,
            BigDecimal[] dstData) {
        int numPts = srcDims.calculateProduct();
        NullMask rc = null;

        Object obj = _dataMap.getDefaultValue();
        BigDecimal[] defaultData;
        try {
            // A coercion failure here aborts the call before any element of dstData is written.
            defaultData = obj==null ? null : new ArrayBigDecimal(new Array(obj)).getNativeArrayBigDecimal();
        } catch (Throwable e) {
            throw new Error("failed to coerce the default value");
        }
        NullMask srcNullMask = _dataMap.getDstNullMask();

        if (dstNullMask == null) {
            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null) {
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    } else
                        dstData[ii] = (BigDecimal)obj;
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null)
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    else if (obj == _null) {
                        if (rc == null)
                            rc = new NullMask(srcDims);

                        rc.setNull(ii, true);
                    } else
                        dstData[ii] = (BigDecimal)obj;
                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();

            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (BigDecimal)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else
                            dstData[ii] = (BigDecimal)obj;
                    }
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (BigDecimal)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else if (obj == _null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = (BigDecimal)obj;
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Same rules as the Date overload, for java.awt.Color output. Table values and the null
     * mapping must be Color instances, or the casts throw ClassCastException.
     */
    public NullMask mapValues(Dimensions srcDims, String[] srcData, NullMask dstNullMask,
            Color[] dstData) {
        int numPts = srcDims.calculateProduct();
        NullMask rc = null;

        Object obj = _dataMap.getDefaultValue();
        Color[] defaultData;
        try {
            // The default is coerced through ArrayColor once per call, and only its first element
            // is used.
            defaultData = obj==null ? null : new ArrayColor(new Array(obj)).getNativeArrayColor();
        } catch (Throwable e) {
            throw new Error("failed to coerce the default value");
        }
        NullMask srcNullMask = _dataMap.getDstNullMask();

        if (dstNullMask == null) {
            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null) {
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    } else
                        dstData[ii] = (Color)obj;
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null)
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    else if (obj == _null) {
                        if (rc == null)
                            rc = new NullMask(srcDims);

                        rc.setNull(ii, true);
                    } else
                        dstData[ii] = (Color)obj;
                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();

            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (Color)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else
                            dstData[ii] = (Color)obj;
                    }
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (Color)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else if (obj == _null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = (Color)obj;
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Same rules as the Date overload, for String output. Both keys and values are strings here,
     * so the table can act as a string relabelling.
     */
    public NullMask mapValues(Dimensions srcDims, String[] srcData, NullMask dstNullMask,
            String[] dstData) {
        int numPts = srcDims.calculateProduct();
        NullMask rc = null;

        Object obj = _dataMap.getDefaultValue();
        String[] defaultData;
        try {
            // An unmapped key gets the first element of the coerced default, not its own text.
            defaultData = obj==null ? null : new ArrayString(new Array(obj)).getNativeArrayString();
        } catch (Throwable e) {
            throw new Error("failed to coerce the default value");
        }
        NullMask srcNullMask = _dataMap.getDstNullMask();

        if (dstNullMask == null) {
            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null) {
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    } else
                        dstData[ii] = (String)obj;
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null)
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    else if (obj == _null) {
                        if (rc == null)
                            rc = new NullMask(srcDims);

                        rc.setNull(ii, true);
                    } else
                        dstData[ii] = (String)obj;
                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();

            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (String)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else
                            dstData[ii] = (String)obj;
                    }
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (String)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else if (obj == _null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = (String)obj;
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Same rules as the Date overload, except that values are stored without a cast. Any object in
     * the table, or returned by getNullMapping, is written as it is.
     */
    public NullMask mapValues(Dimensions srcDims, String[] srcData, NullMask dstNullMask,
            Object[] dstData) {
        int numPts = srcDims.calculateProduct();
        NullMask rc = null;

        Object obj = _dataMap.getDefaultValue();
        Object[] defaultData;
        try {
            // With no cast on stored values, a wrong value type never fails here. It surfaces only
            // where dstData is later read.
            defaultData = obj==null ? null : new ArrayObject(new Array(obj)).getNativeArrayObject();
        } catch (Throwable e) {
            throw new Error("failed to coerce the default value");
        }
        NullMask srcNullMask = _dataMap.getDstNullMask();

        if (dstNullMask == null) {
            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null) {
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    } else
                        dstData[ii] = obj;
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null)
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    else if (obj == _null) {
                        if (rc == null)
                            rc = new NullMask(srcDims);

                        rc.setNull(ii, true);
                    } else
                        dstData[ii] = obj;
                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();

            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else
                            dstData[ii] = obj;
                    }
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else if (obj == _null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = obj;
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Like the other overloads, but keys are arbitrary objects rather than strings. Lookup uses
     * their hashCode and equals, and values must be PointFloat2.
     */
    public NullMask mapValues(Dimensions srcDims, Object[] srcData, NullMask dstNullMask,
            PointFloat2[] dstData) {
        int numPts = srcDims.calculateProduct();
        NullMask rc = null;

        Object obj = _dataMap.getDefaultValue();
        PointFloat2[] defaultData;
        try {
            // The default goes through ArrayPointFloat2, so whatever getDefaultValue returns must
            // be coercible to 2D float points, or the call fails with an Error.
            defaultData = obj==null ? null : new ArrayPointFloat2(new Array(obj)).getNativeArrayPointFloat2();
        } catch (Throwable e) {
            throw new Error("failed to coerce the default value");
        }
        NullMask srcNullMask = _dataMap.getDstNullMask();

        if (dstNullMask == null) {
            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    // A key in srcData that differs from the stored key only by type, such as an
                    // Integer against a Long, is treated as unmapped, because Hashtable lookup
                    // relies on equals.
                    obj = get(srcData[ii]);
                    if (obj == null) {
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    } else
                        dstData[ii] = (PointFloat2)obj;
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    obj = get(srcData[ii]);
                    if (obj == null)
                        if (defaultData == null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = defaultData[0];
                    else if (obj == _null) {
                        if (rc == null)
                            rc = new NullMask(srcDims);

                        rc.setNull(ii, true);
                    } else
                        dstData[ii] = (PointFloat2)obj;
                }
            }
        } else {
            boolean hasNullMapping = hasNullMapping();

            if (srcNullMask == null) {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (PointFloat2)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else
                            dstData[ii] = (PointFloat2)obj;
                    }
                }
            } else {
                for (int ii=0; ii<numPts; ii++) {
                    if (dstNullMask.getNull(ii)) {
                        if (hasNullMapping)
                            dstData[ii] = (PointFloat2)getNullMapping();
                        else {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        }
                    } else {
                        obj = get(srcData[ii]);
                        if (obj == null)
                            if (defaultData == null) {
                                if (rc == null)
                                    rc = new NullMask(srcDims);

                                rc.setNull(ii, true);
                            } else
                                dstData[ii] = defaultData[0];
                        else if (obj == _null) {
                            if (rc == null)
                                rc = new NullMask(srcDims);

                            rc.setNull(ii, true);
                        } else
                            dstData[ii] = (PointFloat2)obj;
                    }
                }
            }
        }

        return rc;
    }

    /**
     * The source of both the default value and the mask that switches sentinel checking on. Every
     * overload reads it before its loops, so it must be set before any mapValues call, or the
     * first access throws NullPointerException.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * Shared by every instance. Any value stored as this exact object means its key maps to a null
     * point.
     */
    static private Null _null = new Null();
}
