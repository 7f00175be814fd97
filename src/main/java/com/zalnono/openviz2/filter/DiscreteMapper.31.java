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
 * Maps source values onto typed output arrays, using a null mask and a default value.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * One shared sentinel stored as a Hashtable value to mean "maps to null", since Hashtable
     * rejects null values. The loops find it with ==, so any other Null instance would be taken as
     * an ordinary value and cast to the destination type.
     */
    static private Null _null = new Null();
    
        // hashtable values
    static class Null {
        /**
         * Instances carry no state; only the identity of the single shared one matters.
         */
        Null() {        
        }
    }

    /**
     * Supplies the default value and the destination null mask read at the start of every
     * mapValues call. It must be non-null by then, because each overload dereferences it before
     * any lookup.
     */
    private DiscreteDataMap.DataMap _dataMap;

    /**
     * mapValues
     *
     * Maps the src array of objects onto the dst pointFloat3 array, using my mapping,
     * my dataMap's default value (if any), and its dst null mask (if any).  If the default
     * value is specified, then any source value that has no corresponding key in my mapping will be
     * mapped to it.  If a dst null mask is specified, then any source value that has a corresponding
     * key in my mapping that maps to the null value in the null mask will be null in the destination array.
     */
    public NullMask mapValues(Dimensions dims, Object[] src, NullMask srcNullMask, PointFloat3[] dstValues) {
        // numItems entries are read from src and written to dstValues, and looked up in
        // srcNullMask when one is given, so each must cover indices 0..numItems-1. If
        // calculateProduct returns 12, src[0] through src[11] are used and any later entries are
        // ignored. A count of zero runs no loop and returns null. Each element is handled in this
        // order. A source null flag wins, and the item is never looked up. Next, a lookup miss
        // takes the default or is nulled. Next, a hit on _null is nulled, but only when the data
        // map has a destination null mask. Any other hit is cast to PointFloat3 and stored.
        int numItems = dims.calculateProduct();
        // Created with the same dims on the first nulled element, so null is returned when no
        // element was nulled; callers must read null as "no nulls". Elements nulled here are never
        // written in dstValues and keep whatever the caller left there. Every src entry not
        // flagged by srcNullMask must be non-null, since Hashtable.get throws NullPointerException
        // on a null key.
        NullMask dstNullMask = null;

            // coerce default value
        Object defaultValueObject = _dataMap.getDefaultValue();
        // Coerced once per call, not per element. Only element 0 of the coerced array is ever
        // used, so the coerced array must hold at least one element for a lookup miss to be
        // filled.
        PointFloat3[] defaultValue = null;
        // With no default, a lookup miss is recorded in the returned null mask instead of being
        // given a value.
        if (defaultValueObject != null) {
            // The coercion runs even when every source value has a key, so a default that cannot
            // become a PointFloat3 fails the whole call whatever the data.
            try {
                // The data map's destination null mask only chooses which loop runs below. Its
                // entries are never read, and it is never the mask returned.
                ArrayPointFloat3 defaultValues = new ArrayPointFloat3(new Array(defaultValueObject));
                // Every defaulted element receives this same PointFloat3 reference, and table hits
                // store the table's own objects, so dstValues shares objects with both.
                defaultValue = defaultValues.getNativeArrayPointFloat3();
            } catch (Throwable error) {
                // Any Throwable from the coercion, Errors included, is replaced by this Error
                // without the original attached, so callers see only this message.
                throw new Error("failed to coerce the default value");
            }
        }
        
            // get the destination null mask
        NullMask nullMask = _dataMap.getDstNullMask();

            // if there is no source null mask
        if (srcNullMask == null) {

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                            
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (PointFloat3) value;
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise if the current value is the null value
                    } else if (value == _null) {
                    
                            // if there isn't a destination null mask
                        if (dstNullMask == null) {
                        
                                // create one
                            dstNullMask = new NullMask(dims);
                        }
                    
                            // set the current value to null
                        dstNullMask.setNull(ii, true);
                        
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (PointFloat3) value;
                    }
                }
            }
            
            // otherwise if there is a source null mask
        } else {
        
                // get whether or not there is a null mapping
            boolean isNullMapped = hasNullMapping();

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (PointFloat3) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                    
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (PointFloat3) value;
                        }
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {

                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (PointFloat3) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                            
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if  there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise if the source value is the null value
                        } else if (value == _null) {

                                // if  there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (PointFloat3) value;
                        }
                    }
                }
            }
        }
        
            // the null mask
        return dstNullMask;
    }

    /**
     * mapValues
     *
     * Maps the src array of objects onto the dst date array, using my mapping,
     * my dataMap's default value (if any), and its dst null mask (if any).  If the default
     * value is specified, then any source value that has no corresponding key in my mapping will be
     * mapped to it.  If a dst null mask is specified, then any source value that has a corresponding
     * key in my mapping that maps to the null value in the null mask will be null in the destination array.
     */
    public NullMask mapValues(Dimensions dims, Object[] src, NullMask srcNullMask, Date[] dstValues) {
        // As in the other overloads, numItems indices are read from src, srcNullMask and
        // dstValues, so all must be at least that long; a zero count returns null at once. Source
        // null flags are checked before any lookup. Found values must be Date instances, or the
        // cast below throws ClassCastException.
        int numItems = dims.calculateProduct();
        // Stays null until an element has to be nulled, then is created over the same dims. A null
        // result therefore means every element was given a value.
        NullMask dstNullMask = null;

            // coerce default value
        Object defaultValueObject = _dataMap.getDefaultValue();
        // Only defaultValue[0] is used. The coerced array must not be empty if any lookup can
        // miss.
        Date[] defaultValue = null;
        // A null default makes misses null in the returned mask rather than filling a Date.
        if (defaultValueObject != null) {
            // Coercion happens before the loops, so a default that cannot become a Date fails the
            // call even when no lookup would miss.
            try {
                // The data map's destination null mask, read below, only decides whether _null
                // hits are checked for; its contents are not read.
                ArrayDate defaultValues = new ArrayDate(new Array(defaultValueObject));
                // All defaulted elements share this one Date reference. Date is mutable, so
                // changing one element in place changes every defaulted element, and changing a
                // table value changes every element that hit its key.
                defaultValue = defaultValues.getNativeArrayDate();
            } catch (Throwable error) {
                // Every Throwable from the coercion becomes this Error, and the cause is not
                // attached.
                throw new Error("failed to coerce the default value");
            }
        }
        
            // get the destination null mask
        NullMask nullMask = _dataMap.getDstNullMask();

            // if there is no source null mask
        if (srcNullMask == null) {

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                            
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (Date) value;
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise if the current value is the null value
                    } else if (value == _null) {
                    
                            // if there isn't a destination null mask
                        if (dstNullMask == null) {
                        
                                // create one
                            dstNullMask = new NullMask(dims);
                        }
                    
                            // set the current value to null
                        dstNullMask.setNull(ii, true);
                        
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (Date) value;
                    }
                }
            }
            
            // otherwise if there is a source null mask
        } else {
        
                // get whether or not there is a null mapping
            boolean isNullMapped = hasNullMapping();

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (Date) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                    
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (Date) value;
                        }
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {

                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (Date) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                            
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if  there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise if the source value is the null value
                        } else if (value == _null) {

                                // if  there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (Date) value;
                        }
                    }
                }
            }
        }
        
            // the null mask
        return dstNullMask;
    }

    /**
     * mapValues
     *
     * Maps the src array of objects onto the dst bigDecimal array, using my mapping,
     * my dataMap's default value (if any), and its dst null mask (if any).  If the default
     * value is specified, then any source value that has no corresponding key in my mapping will be
     * mapped to it.  If a dst null mask is specified, then any source value that has a corresponding
     * key in my mapping that maps to the null value in the null mask will be null in the destination array.
     */
    public NullMask mapValues(Dimensions dims, Object[] src, NullMask srcNullMask, BigDecimal[] dstValues) {
        // numItems indices are used in src, srcNullMask and dstValues, so each must cover
        // 0..numItems-1. Items flagged in srcNullMask skip the lookup and take the null mapping
        // when hasNullMapping() is true, else are nulled. hasNullMapping() is read once per call.
        // Every other src entry must be non-null for Hashtable.get.
        int numItems = dims.calculateProduct();
        // Lazily created over dims on the first nulled element. Returning null means none was
        // nulled.
        NullMask dstNullMask = null;

            // coerce default value
        Object defaultValueObject = _dataMap.getDefaultValue();
        // Only element 0 of the coerced array is used to fill misses; an empty coerced array
        // leaves no value to take.
        BigDecimal[] defaultValue = null;
        // Without a default, misses are nulled instead of filled.
        if (defaultValueObject != null) {
            // Coerced before the loops and only once, so every miss gets the same value and a
            // failing coercion aborts the call even if nothing misses.
            try {
                // Any failure inside the ArrayBigDecimal conversion lands in the catch below.
                ArrayBigDecimal defaultValues = new ArrayBigDecimal(new Array(defaultValueObject));
                // Table values must be BigDecimal for this overload, or the cast on a hit throws
                // ClassCastException.
                defaultValue = defaultValues.getNativeArrayBigDecimal();
            } catch (Throwable error) {
                // All Throwables from coercion, including Errors, surface as this one Error with
                // no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }
        
            // get the destination null mask
        NullMask nullMask = _dataMap.getDstNullMask();

            // if there is no source null mask
        if (srcNullMask == null) {

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                            
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (BigDecimal) value;
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise if the current value is the null value
                    } else if (value == _null) {
                    
                            // if there isn't a destination null mask
                        if (dstNullMask == null) {
                        
                                // create one
                            dstNullMask = new NullMask(dims);
                        }
                    
                            // set the current value to null
                        dstNullMask.setNull(ii, true);
                        
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (BigDecimal) value;
                    }
                }
            }
            
            // otherwise if there is a source null mask
        } else {
        
                // get whether or not there is a null mapping
            boolean isNullMapped = hasNullMapping();

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (BigDecimal) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                    
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (BigDecimal) value;
                        }
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {

                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (BigDecimal) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                            
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if  there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise if the source value is the null value
                        } else if (value == _null) {

                                // if  there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (BigDecimal) value;
                        }
                    }
                }
            }
        }
        
            // the null mask
        return dstNullMask;
    }

    /**
     * mapValues
     *
     * Maps the src array of objects onto the dst color array, using my mapping,
     * my dataMap's default value (if any), and its dst null mask (if any).  If the default
     * value is specified, then any source value that has no corresponding key in my mapping will be
     * mapped to it.  If a dst null mask is specified, then any source value that has a corresponding
     * key in my mapping that maps to the null value in the null mask will be null in the destination array.
     */
    public NullMask mapValues(Dimensions dims, Object[] src, NullMask srcNullMask, Color[] dstValues) {
        // numItems entries of src, srcNullMask and dstValues are used, so all must be at least
        // that long; zero items gives a null result. A source null flag is checked first, so a
        // flagged src entry may be null and is never looked up.
        int numItems = dims.calculateProduct();
        // Created on the first nulled element only, with the same dims, so the returned mask
        // indexes like dstValues. A null return means no element was nulled. Nulled elements are
        // not written and keep their prior contents.
        NullMask dstNullMask = null;

            // coerce default value
        Object defaultValueObject = _dataMap.getDefaultValue();
        // Only defaultValue[0] is used; the coerced array must hold at least one Color if any
        // lookup can miss.
        Color[] defaultValue = null;
        // A null default sends misses to the returned null mask.
        if (defaultValueObject != null) {
            // Runs once before the loops, so a default that cannot become a Color fails the call
            // even if every key hits.
            try {
                // The data map's destination null mask is used only as a switch: with it, table
                // entries holding _null become nulls; without it, no _null check is made.
                ArrayColor defaultValues = new ArrayColor(new Array(defaultValueObject));
                // Table values must be Color instances here, or the cast on a hit throws
                // ClassCastException.
                defaultValue = defaultValues.getNativeArrayColor();
            } catch (Throwable error) {
                // Every Throwable from the coercion is replaced by this Error without its cause.
                throw new Error("failed to coerce the default value");
            }
        }
        
            // get the destination null mask
        NullMask nullMask = _dataMap.getDstNullMask();

            // if there is no source null mask
        if (srcNullMask == null) {

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                            
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (Color) value;
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise if the current value is the null value
                    } else if (value == _null) {
                    
                            // if there isn't a destination null mask
                        if (dstNullMask == null) {
                        
                                // create one
                            dstNullMask = new NullMask(dims);
                        }
                    
                            // set the current value to null
                        dstNullMask.setNull(ii, true);
                        
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (Color) value;
                    }
                }
            }
            
            // otherwise if there is a source null mask
        } else {
        
                // get whether or not there is a null mapping
            boolean isNullMapped = hasNullMapping();

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (Color) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                    
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (Color) value;
                        }
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {

                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (Color) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                            
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if  there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise if the source value is the null value
                        } else if (value == _null) {

                                // if  there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (Color) value;
                        }
                    }
                }
            }
        }
        
            // the null mask
        return dstNullMask;
    }

    /**
     * mapValues
     *
     * Maps the src array of objects onto the dst string array, using my mapping,
     * my dataMap's default value (if any), and its dst null mask (if any).  If the default
     * value is specified, then any source value that has no corresponding key in my mapping will be
     * mapped to it.  If a dst null mask is specified, then any source value that has a corresponding
     * key in my mapping that maps to the null value in the null mask will be null in the destination array.
     */
    public NullMask mapValues(Dimensions dims, Object[] src, NullMask srcNullMask, String[] dstValues) {
        // numItems elements of src, srcNullMask and dstValues are touched, so each must cover
        // 0..numItems-1. A zero count returns null. Elements flagged in srcNullMask are not looked
        // up, so they may hold null; all other src entries must be non-null keys for
        // Hashtable.get.
        int numItems = dims.calculateProduct();
        // Created only when the first element is nulled, so a null return means every element
        // received a String.
        NullMask dstNullMask = null;

            // coerce default value
        Object defaultValueObject = _dataMap.getDefaultValue();
        // Only defaultValue[0] fills misses. The coerced array must be non-empty if any lookup can
        // miss.
        String[] defaultValue = null;
        // Without a default, misses go to the returned null mask instead of being filled.
        if (defaultValueObject != null) {
            // Coerced once before the loops, so a default that cannot become a String fails the
            // call even when nothing misses.
            try {
                // The data map's destination null mask only enables the _null check below; it is
                // never read or returned.
                ArrayString defaultValues = new ArrayString(new Array(defaultValueObject));
                // Table values must be String for this overload, or the cast on a hit throws
                // ClassCastException.
                defaultValue = defaultValues.getNativeArrayString();
            } catch (Throwable error) {
                // Any Throwable during coercion, including Errors, is replaced by this Error with
                // no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }
        
            // get the destination null mask
        NullMask nullMask = _dataMap.getDstNullMask();

            // if there is no source null mask
        if (srcNullMask == null) {

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                            
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (String) value;
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise if the current value is the null value
                    } else if (value == _null) {
                    
                            // if there isn't a destination null mask
                        if (dstNullMask == null) {
                        
                                // create one
                            dstNullMask = new NullMask(dims);
                        }
                    
                            // set the current value to null
                        dstNullMask.setNull(ii, true);
                        
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (String) value;
                    }
                }
            }
            
            // otherwise if there is a source null mask
        } else {
        
                // get whether or not there is a null mapping
            boolean isNullMapped = hasNullMapping();

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (String) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                    
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (String) value;
                        }
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {

                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (String) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                            
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if  there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise if the source value is the null value
                        } else if (value == _null) {

                                // if  there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (String) value;
                        }
                    }
                }
            }
        }
        
            // the null mask
        return dstNullMask;
    }

    /**
     * mapValues
     *
     * Maps the src array of objects onto the dst object array, using my mapping,
     * my dataMap's default value (if any), and its dst null mask (if any).  If the default
     * value is specified, then any source value that has no corresponding key in my mapping will be
     * mapped to it.  If a dst null mask is specified, then any source value that has a corresponding
     * key in my mapping that maps to the null value in the null mask will be null in the destination array.
     */
    public NullMask mapValues(Dimensions dims, Object[] src, NullMask srcNullMask, Object[] dstValues) {
        // numItems entries of src, srcNullMask and dstValues are used, so all must be that long;
        // zero items return null. A source null flag is checked before any lookup. A miss then
        // takes the default or is nulled. A _null hit is nulled only when the data map has a
        // destination null mask. The cast to Object on a hit never fails, so in the branches
        // without that mask, a _null hit is stored as the Null instance itself.
        int numItems = dims.calculateProduct();
        // Built over dims on the first nulled element only; a null return means no element was
        // nulled.
        NullMask dstNullMask = null;

            // coerce default value
        Object defaultValueObject = _dataMap.getDefaultValue();
        // Only defaultValue[0] is used; the coerced array must not be empty if any lookup can
        // miss.
        Object[] defaultValue = null;
        // A null default sends misses to the returned null mask instead.
        if (defaultValueObject != null) {
            // Coerced once before the loops, so a failing coercion aborts the call even when every
            // key is found.
            try {
                // The data map's destination null mask decides only whether _null hits become
                // nulls; its contents are never read.
                ArrayObject defaultValues = new ArrayObject(new Array(defaultValueObject));
                // Every defaulted element receives this same object reference, and hits store the
                // table's own values, so dstValues shares objects with the table and the default.
                defaultValue = defaultValues.getNativeArrayObject();
            } catch (Throwable error) {
                // All Throwables from the coercion become this one Error with no cause attached.
                throw new Error("failed to coerce the default value");
            }
        }
        
            // get the destination null mask
        NullMask nullMask = _dataMap.getDstNullMask();

            // if there is no source null mask
        if (srcNullMask == null) {

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                            
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (Object) value;
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // get the corresponding destination value
                    Object value = get(src[ii]);
                    
                        // if there is no corresponding value
                    if (value == null) {
                    
                            // if there is no default value
                        if (defaultValue == null) {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        
                            // otherwise
                        } else {
                        
                                // use the default value
                            dstValues[ii] = defaultValue[0];
                        }
                    
                        // otherwise if the current value is the null value
                    } else if (value == _null) {
                    
                            // if there isn't a destination null mask
                        if (dstNullMask == null) {
                        
                                // create one
                            dstNullMask = new NullMask(dims);
                        }
                    
                            // set the current value to null
                        dstNullMask.setNull(ii, true);
                        
                        // otherwise
                    } else {
                    
                            // set the dst value
                        dstValues[ii] = (Object) value;
                    }
                }
            }
            
            // otherwise if there is a source null mask
        } else {
        
                // get whether or not there is a null mapping
            boolean isNullMapped = hasNullMapping();

                // if there is no destination null mask
            if (nullMask == null) {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {
                    
                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (Object) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                    
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (Object) value;
                        }
                    }
                }
                
                // otherwise if there is a destination null mask
            } else {

                    // for each source item
                for (int ii = 0; ii < numItems; ++ii) {

                        // if the current item is null
                    if (srcNullMask.getNull(ii)) {
                    
                            // if there is a null mapping
                        if (isNullMapped) {
                        
                                // use the null mapping
                            dstValues[ii] = (Object) getNullMapping();
                            
                            // otherwise
                        } else {
                        
                                // if there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                        }
                        
                        // otherwise
                    } else {
                    
                            // get the corresponding destination value
                        Object value = get(src[ii]);
                    
                            // if there is no corresponding value
                        if (value == null) {
                            
                                // if there is no default value
                            if (defaultValue == null) {
                            
                                    // if  there isn't a destination null mask
                                if (dstNullMask == null) {
                            
                                        // create one
                                    dstNullMask = new NullMask(dims);
                                }
                        
                                    // set the current value to null
                                dstNullMask.setNull(ii, true);
                        
                                // otherwise
                            } else {
                        
                                    // use the default value
                                dstValues[ii] = defaultValue[0];
                            }
                            
                            // otherwise if the source value is the null value
                        } else if (value == _null) {

                                // if  there isn't a destination null mask
                            if (dstNullMask == null) {
                            
                                    // create one
                                dstNullMask = new NullMask(dims);
                            }
                        
                                // set the current value to null
                            dstNullMask.setNull(ii, true);
                            
                            // otherwise
                        } else {

                                // set the destination value
                            dstValues[ii] = (Object) value;
                        }
                    }
                }
            }
        }
        
            // the null mask
        return dstNullMask;
    }
}
