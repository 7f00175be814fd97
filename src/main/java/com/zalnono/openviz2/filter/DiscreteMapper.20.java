package com.zalnono.openviz2.filter;

import java.util.Hashtable;

/**
 * Map a discrete type data array to one of the predefined types.
 */
public class DiscreteMapper extends Hashtable {
    /**
     * Shared marker stored as a table value to mean "map to null", since a Hashtable cannot hold
     * null values. The checks below compare by identity (==), so only this one instance is
     * recognised.
     */
    private static Null _null = new Null();

    /**
     * Supplies the default value and the destination null mask. Both are read at the start of
     * every mapValues call, so this must be set before any mapping.
     */
    private DiscreteDataMap.DataMap _dataMap;    
    
    /**
     * Map to object data.
     * @param dimensions dimensions of the indexes
     * @param indexes 1 dimension discrete index values
     * @param nullMask nullMask of indexes
     * @param object_data output array
     * @return nullMask for the output array
     */
    public com.zalnono.openviz2.fw.NullMask mapValues(com.zalnono.openviz2.fw.Dimensions dimensions, long indexes[], com.zalnono.openviz2.fw.NullMask nullMask, Object object_data[]) {
        // Number of elements to map. For example, 4 x 3 dimensions give 12, so indexes and
        // object_data must each hold at least 12 entries.
        int len = dimensions.calculateProduct();
        // Created only when the first null output appears. The method returns null when every
        // element received a value.
        com.zalnono.openviz2.fw.NullMask mask = null;

        // The default fills indexes that have no table entry. It is coerced once per call, before
        // anything is written, so a failure here leaves object_data untouched.
        Object default_object = _dataMap.getDefaultValue();
        Object default_value[] = null;
        if (default_object != null) {
            try {
                com.zalnono.openviz2.fw.Array default_array = new com.zalnono.openviz2.fw.Array(default_object);
                // Only element 0 of the coerced array is used below. Every defaulted slot receives
                // that same object reference.
                default_value = new com.zalnono.openviz2.fw.ArrayObject(default_array).getNativeArrayObject();
            } catch (Throwable t) {
                // Any failure during coercion, including runtime exceptions from the Array
                // wrappers, surfaces as an Error with this fixed message.
                throw new java.lang.Error("failed to coerce the default value");
            }
        }
        
        // Only whether this mask is null matters here; its contents are never read. When it is
        // non-null, table values that are the _null marker become nulls in the output.
        com.zalnono.openviz2.fw.NullMask dst_null_mask = _dataMap.getDstNullMask();
        
        // The four loops cover the combinations of "input null mask present" and "destination mask
        // present". They differ only in those two checks, so a change to the shared rules must be
        // repeated in all four.
        if (nullMask == null) {
            if (dst_null_mask == null) {
                // the simple case
                for (int i = 0; i < len; i++) {
                    // The long index boxes to a Long key. An entry stored under an Integer with
                    // the same number does not match, so it falls through to the default.
                    Object o = get(indexes[i]);
                    // Hashtable never stores null values, so null here means the index has no
                    // entry at all.
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            // Slots flagged null are never written, so object_data[i] keeps
                            // whatever the caller left there.
                            mask.setNull(i, true);
                        } else {
                            object_data[i] = default_value[0];
                        }
                    } else {
                        // Without a destination mask the marker is not tested. A _null entry is
                        // copied into object_data like any other value.
                        object_data[i] = o;
                    }
                }
            } else {
                // same, but now we have to check if we need to map it to the null null
                for (int i = 0; i < len; i++) {
                    // Same lookup as above. Here a _null value must be caught before it can be
                    // copied.
                    Object o = get(indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            object_data[i] = default_value[0];
                        }
                    } else if (o == _null) {
                        // special Hashtable null null -> map to null
                        if (mask == null) {
                            mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                        }
                        mask.setNull(i, true);
                    } else {
                        object_data[i] = o;
                    }
                }
            }
        } else {
            // do we have a mapping for null in the src
            boolean has_null = hasNullMapping();
            // has_null is read once, before the loop. getNullMapping() is still called again for
            // every null source element.
            if (dst_null_mask == null) {
                for (int i = 0; i < len; i++) {
                    // A source element flagged null skips the table lookup, so its index value is
                    // never read and may hold anything.
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            // The null mapping is written as returned, and no output mask bit is
                            // set for this element.
                            object_data[i] = getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            // With no mapping for null sources, a null input stays null in the
                            // output.
                            mask.setNull(i, true);
                        }
                    } else {
                        // Only non-null source elements reach the table, and they follow the same
                        // default rules as the unmasked loops.
                        Object o = get(indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                object_data[i] = default_value[0];
                            }
                        } else {
                            object_data[i] = o;
                        }
                    }
                }                
            } else {
                // same again, but now I need to check for null null
                for (int i = 0; i < len; i++) {
                    // The source null test runs first, so a null input element can never reach the
                    // _null marker test. Only table values can produce the marker.
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            object_data[i] = getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        // Only non-null source elements are looked up. Missing entries take the
                        // default, and _null entries become output nulls.
                        Object o = get(indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                object_data[i] = default_value[0];
                            }
                        } else if (o == _null) {
                            // special Hashtable null null -> map to null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            object_data[i] = o;
                        }
                    }
                }
            }
        }
        
        // A null return means no output element is null. Otherwise the mask has the same
        // dimensions as the input.
        return mask;
    }

    /**
     * Map to 2D float point data.
     * @param dimensions dimensions of the index array
     * @param indexes Array of indexes
     * @param nullMask nullMask of the indexes
     * @param point2_data Array of points to be filled in
     * @return nullMask for the point2_data
     */
    public com.zalnono.openviz2.fw.NullMask mapValues(com.zalnono.openviz2.fw.Dimensions dimensions, int indexes[], com.zalnono.openviz2.fw.NullMask nullMask, com.zalnono.openviz2.fw.PointFloat2 point2_data[]) {
        // Same rules as the Object overload. The int index boxes to an Integer key, so the table
        // must be keyed by Integer for this overload.
        int len = dimensions.calculateProduct();
        com.zalnono.openviz2.fw.NullMask mask = null;

        Object default_object = _dataMap.getDefaultValue();
        com.zalnono.openviz2.fw.PointFloat2 default_value[] = null;
        if (default_object != null) {
            try {
                com.zalnono.openviz2.fw.Array default_array = new com.zalnono.openviz2.fw.Array(default_object);
                // The default must coerce to PointFloat2; only element 0 is used.
                default_value = new com.zalnono.openviz2.fw.ArrayPointFloat2(default_array).getNativeArrayPointFloat2();
            } catch (Throwable t) {
                throw new java.lang.Error("failed to coerce the default value");
            }
        }
        
        com.zalnono.openviz2.fw.NullMask dst_null_mask = _dataMap.getDstNullMask();
        
        if (nullMask == null) {
            if (dst_null_mask == null) {
                // the simple case
                for (int i = 0; i < len; i++) {
                    // Integer key lookup. Entries stored under Long keys are not found here and
                    // fall back to the default.
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            // All defaulted slots share this one PointFloat2 instance.
                            point2_data[i] = default_value[0];
                        }
                    } else {
                        // The cast requires the table value to be a PointFloat2. The _null marker
                        // is only filtered on the paths that have a destination mask.
                        point2_data[i] = (com.zalnono.openviz2.fw.PointFloat2) o;
                    }
                }
            } else {
                // same, but now we have to check if we need to map it to the null null
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            point2_data[i] = default_value[0];
                        }
                    } else if (o == _null) {
                        // special Hashtable null null -> map to null
                        if (mask == null) {
                            mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                        }
                        mask.setNull(i, true);
                    } else {
                        point2_data[i] = (com.zalnono.openviz2.fw.PointFloat2) o;
                    }
                }
            }
        } else {
            // do we have a mapping for null in the src
            boolean has_null = hasNullMapping();
            if (dst_null_mask == null) {
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            // The null mapping must also be a PointFloat2 for this cast.
                            point2_data[i] = (com.zalnono.openviz2.fw.PointFloat2) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                point2_data[i] = default_value[0];
                            }
                        } else {
                            point2_data[i] = (com.zalnono.openviz2.fw.PointFloat2) o;
                        }
                    }
                }                
            } else {
                // same again, but now I need to check for null null
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            // Same cast requirement for the null mapping. No mask bit is set when
                            // it is used.
                            point2_data[i] = (com.zalnono.openviz2.fw.PointFloat2) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                point2_data[i] = default_value[0];
                            }
                        } else if (o == _null) {
                            // special Hashtable null null -> map to null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            point2_data[i] = (com.zalnono.openviz2.fw.PointFloat2) o;
                        }
                    }
                }
            }
        }
        
        // A null return means every element received a point.
        return mask;
    }
    

    /**
     * Map to 3D float point data.
     * @param dimensions dimensions of the index array
     * @param indexes Array of indexes
     * @param nullMask nullMask of the indexes
     * @param point3_data Array of points to be filled in
     * @return nullMask for the point3_data
     */
    public com.zalnono.openviz2.fw.NullMask mapValues(com.zalnono.openviz2.fw.Dimensions dimensions, int indexes[], com.zalnono.openviz2.fw.NullMask nullMask, com.zalnono.openviz2.fw.PointFloat3 point3_data[]) {
        // Same rules as the 2D overload, with PointFloat3 values and Integer keys.
        int len = dimensions.calculateProduct();
        com.zalnono.openviz2.fw.NullMask mask = null;

        Object default_object = _dataMap.getDefaultValue();
        com.zalnono.openviz2.fw.PointFloat3 default_value[] = null;
        if (default_object != null) {
            try {
                com.zalnono.openviz2.fw.Array default_array = new com.zalnono.openviz2.fw.Array(default_object);
                // The default must coerce to PointFloat3; only its first element is used.
                default_value = new com.zalnono.openviz2.fw.ArrayPointFloat3(default_array).getNativeArrayPointFloat3();
            } catch (Throwable t) {
                throw new java.lang.Error("failed to coerce the default value");
            }
        }
        
        com.zalnono.openviz2.fw.NullMask dst_null_mask = _dataMap.getDstNullMask();
        
        if (nullMask == null) {
            if (dst_null_mask == null) {
                // the simple case
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            point3_data[i] = default_value[0];
                        }
                    } else {
                        // The cast requires PointFloat3 table values. The _null marker is not
                        // filtered on this path.
                        point3_data[i] = (com.zalnono.openviz2.fw.PointFloat3) o;
                    }
                }
            } else {
                // same, but now we have to check if we need to map it to the null null
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            point3_data[i] = default_value[0];
                        }
                    } else if (o == _null) {
                        // special Hashtable null null -> map to null
                        if (mask == null) {
                            mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                        }
                        mask.setNull(i, true);
                    } else {
                        point3_data[i] = (com.zalnono.openviz2.fw.PointFloat3) o;
                    }
                }
            }
        } else {
            // do we have a mapping for null in the src
            boolean has_null = hasNullMapping();
            if (dst_null_mask == null) {
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            // The null mapping must be a PointFloat3 for this cast.
                            point3_data[i] = (com.zalnono.openviz2.fw.PointFloat3) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                point3_data[i] = default_value[0];
                            }
                        } else {
                            point3_data[i] = (com.zalnono.openviz2.fw.PointFloat3) o;
                        }
                    }
                }                
            } else {
                // same again, but now I need to check for null null
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            point3_data[i] = (com.zalnono.openviz2.fw.PointFloat3) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                point3_data[i] = default_value[0];
                            }
                        } else if (o == _null) {
                            // special Hashtable null null -> map to null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            point3_data[i] = (com.zalnono.openviz2.fw.PointFloat3) o;
                        }
                    }
                }
            }
        }
        
        return mask;
    }

    /**
     * Map to interlaced date data.
     * @param dimensions dimensions of the indexes
     * @param indexes Array of indexes
     * @param nullMask nullMask of indexes
     * @param date_data Array to be filled in
     * @return nullMask for the date_data
     */
    public com.zalnono.openviz2.fw.NullMask mapValues(com.zalnono.openviz2.fw.Dimensions dimensions, int indexes[], com.zalnono.openviz2.fw.NullMask nullMask, java.util.Date date_data[]) {
        // Same rules as the other overloads, with Date values and Integer keys.
        int len = dimensions.calculateProduct();
        com.zalnono.openviz2.fw.NullMask mask = null;

        Object default_object = _dataMap.getDefaultValue();
        java.util.Date default_value[] = null;
        if (default_object != null) {
            try {
                com.zalnono.openviz2.fw.Array default_array = new com.zalnono.openviz2.fw.Array(default_object);
                // The default must coerce to Date; only element 0 is used.
                default_value = new com.zalnono.openviz2.fw.ArrayDate(default_array).getNativeArrayDate();
            } catch (Throwable t) {
                throw new java.lang.Error("failed to coerce the default value");
            }
        }
        
        com.zalnono.openviz2.fw.NullMask dst_null_mask = _dataMap.getDstNullMask();
        
        if (nullMask == null) {
            if (dst_null_mask == null) {
                // the simple case
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            // Every defaulted slot holds the same Date object, so changing one
                            // changes them all.
                            date_data[i] = default_value[0];
                        }
                    } else {
                        // Table Dates are assigned by reference. Elements that share an index
                        // share one mutable Date with the table.
                        date_data[i] = (java.util.Date) o;
                    }
                }
            } else {
                // same, but now we have to check if we need to map it to the null null
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            date_data[i] = default_value[0];
                        }
                    } else if (o == _null) {
                        // special Hashtable null null -> map to null
                        if (mask == null) {
                            mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                        }
                        mask.setNull(i, true);
                    } else {
                        date_data[i] = (java.util.Date) o;
                    }
                }
            }
        } else {
            // do we have a mapping for null in the src
            boolean has_null = hasNullMapping();

            if (dst_null_mask == null) {
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            // The null mapping must be a Date, and it is shared by every null
                            // source element.
                            date_data[i] = (java.util.Date) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                date_data[i] = default_value[0];
                            }
                        } else {
                            date_data[i] = (java.util.Date) o;
                        }
                    }
                }                
            } else {
                // same again, but now I need to check for null null
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            date_data[i] = (java.util.Date) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                date_data[i] = default_value[0];
                            }
                        } else if (o == _null) {
                            // special Hashtable null null -> map to null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            date_data[i] = (java.util.Date) o;
                        }
                    }
                }
            }
        }
        
        return mask;
    }

    /**
     * Map to interlaced BigDecimal data.
     * @param dimensions dimensions of the indexes
     * @param indexes Array of indexes
     * @param nullMask nullMask of indexes
     * @param bigdecimal_data Array to be filled in
     * @return nullMask for the bigdecimal_data
     */
	public com.zalnono.openviz2.fw.NullMask mapValues(com.zalnono.openviz2.fw.Dimensions dimensions, int indexes[], com.zalnono.openviz2.fw.NullMask nullMask, java.math.BigDecimal bigdecimal_data[]) {
		// Same rules as the other overloads, with BigDecimal values and Integer keys.
		int len = dimensions.calculateProduct();
		com.zalnono.openviz2.fw.NullMask mask = null;

		Object default_object = _dataMap.getDefaultValue();
		java.math.BigDecimal default_value[] = null;
		if (default_object != null) {
			try {
				com.zalnono.openviz2.fw.Array default_array = new com.zalnono.openviz2.fw.Array(default_object);
				// The default must coerce to BigDecimal; only element 0 is used.
				default_value = new com.zalnono.openviz2.fw.ArrayBigDecimal(default_array).getNativeArrayBigDecimal();
			} catch (Throwable t) {
				throw new java.lang.Error("failed to coerce the default value");
			}
		}
        
		com.zalnono.openviz2.fw.NullMask dst_null_mask = _dataMap.getDstNullMask();
        
		if (nullMask == null) {
			if (dst_null_mask == null) {
				// the simple case
				for (int i = 0; i < len; i++) {
					Object o = get((int) indexes[i]);
					if (o == null) {
						// null in the Hashtable
						if (default_value == null) {
							// default is null
							if (mask == null) {
								mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
							}
							mask.setNull(i, true);
						} else {
							bigdecimal_data[i] = default_value[0];
						}
					} else {
						// The cast requires BigDecimal table values. The _null marker is not
						// filtered on this path.
						bigdecimal_data[i] = (java.math.BigDecimal) o;
					}
				}
			} else {
				// same, but now we have to check if we need to map it to the null null
				for (int i = 0; i < len; i++) {
					Object o = get((int) indexes[i]);
					if (o == null) {
						// null in the Hashtable
						if (default_value == null) {
							// default is null
							if (mask == null) {
								mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
							}
							mask.setNull(i, true);
						} else {
							bigdecimal_data[i] = default_value[0];
						}
					} else if (o == _null) {
						// special Hashtable null null -> map to null
						if (mask == null) {
							mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
						}
						mask.setNull(i, true);
					} else {
						bigdecimal_data[i] = (java.math.BigDecimal) o;
					}
				}
			}
		} else {
			// do we have a mapping for null in the src
			boolean has_null = hasNullMapping();	
			if (dst_null_mask == null) {
				for (int i = 0; i < len; i++) {
					if (nullMask.getNull(i)) {
						if (has_null) {
							// The null mapping must be a BigDecimal for this cast.
							bigdecimal_data[i] = (java.math.BigDecimal) getNullMapping();
						} else {
							if (mask == null) {
								mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
							}
							mask.setNull(i, true);
						}
					} else {
						Object o = get((int) indexes[i]);
						if (o == null) {
							// null in the Hashtable
							if (default_value == null) {
								// default is null
								if (mask == null) {
									mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
								}
								mask.setNull(i, true);
							} else {
								bigdecimal_data[i] = default_value[0];
							}
						} else {
							bigdecimal_data[i] = (java.math.BigDecimal) o;
						}
					}
				}                
			} else {
				// same again, but now I need to check for null null
				for (int i = 0; i < len; i++) {
					if (nullMask.getNull(i)) {
						if (has_null) {
							bigdecimal_data[i] = (java.math.BigDecimal) getNullMapping();
						} else {
							if (mask == null) {
								mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
							}
							mask.setNull(i, true);
						}
					} else {
						Object o = get((int) indexes[i]);
						if (o == null) {
							// null in the Hashtable
							if (default_value == null) {
								// default is null
								if (mask == null) {
									mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
								}
								mask.setNull(i, true);
							} else {
								bigdecimal_data[i] = default_value[0];
							}
						} else if (o == _null) {
							// special Hashtable null null -> map to null
							if (mask == null) {
								mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
							}
							mask.setNull(i, true);
						} else {
							bigdecimal_data[i] = (java.math.BigDecimal) o;
						}
					}
				}
			}
		}
        
		return mask;
	}

    /**
     * Map to color data.
     * @param dimensions Dimensions of the indexes
     * @param indexes 1 dimension index array
     * @param nullMask 1 dimension null mask for the indexes
     * @param color_data color_data array
     * @return nullMask for the output data values
     */
    public com.zalnono.openviz2.fw.NullMask mapValues(com.zalnono.openviz2.fw.Dimensions dimensions, int indexes[], com.zalnono.openviz2.fw.NullMask nullMask, java.awt.Color color_data[]) {
        // Same rules as the other overloads, with Color values and Integer keys.
        int len = dimensions.calculateProduct();
        com.zalnono.openviz2.fw.NullMask mask = null;

        Object default_object = _dataMap.getDefaultValue();
        java.awt.Color default_value[] = null;
        if (default_object != null) {
            try {
                com.zalnono.openviz2.fw.Array default_array = new com.zalnono.openviz2.fw.Array(default_object);
                // The default must coerce to Color; only element 0 is used.
                default_value = new com.zalnono.openviz2.fw.ArrayColor(default_array).getNativeArrayColor();
            } catch (Throwable t) {
                throw new java.lang.Error("failed to coerce the default value");
            }
        }
        
        com.zalnono.openviz2.fw.NullMask dst_null_mask = _dataMap.getDstNullMask();
        
        if (nullMask == null) {
            if (dst_null_mask == null) {
                // the simple case
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            color_data[i] = default_value[0];
                        }
                    } else {
                        // The cast requires Color table values. The _null marker is not filtered
                        // on this path.
                        color_data[i] = (java.awt.Color) o;
                    }
                }
            } else {
                // same, but now we have to check if we need to map it to the null null
                for (int i = 0; i < len; i++) {
                    Object o = get((int) indexes[i]);
                    if (o == null) {
                        // null in the Hashtable
                        if (default_value == null) {
                            // default is null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            color_data[i] = default_value[0];
                        }
                    } else if (o == _null) {
                        // special Hashtable null null -> map to null
                        if (mask == null) {
                            mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                        }
                        mask.setNull(i, true);
                    } else {
                        color_data[i] = (java.awt.Color) o;
                    }
                }
            }
        } else {
            // do we have a mapping for null in the src
            boolean has_null = hasNullMapping();
            if (dst_null_mask == null) {
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            // The null mapping must be a Color for this cast.
                            color_data[i] = (java.awt.Color) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                color_data[i] = default_value[0];
                            }
                        } else {
                            color_data[i] = (java.awt.Color) o;
                        }
                    }
                }                
            } else {
                // same again, but now I need to check for null null
                for (int i = 0; i < len; i++) {
                    if (nullMask.getNull(i)) {
                        if (has_null) {
                            color_data[i] = (java.awt.Color) getNullMapping();
                        } else {
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        }
                    } else {
                        Object o = get((int) indexes[i]);
                        if (o == null) {
                            // null in the Hashtable
                            if (default_value == null) {
                                // default is null
                                if (mask == null) {
                                    mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                                }
                                mask.setNull(i, true);
                            } else {
                                color_data[i] = default_value[0];
                            }
                        } else if (o == _null) {
                            // special Hashtable null null -> map to null
                            if (mask == null) {
                                mask = new com.zalnono.openviz2.fw.NullMask(dimensions);
                            }
                            mask.setNull(i, true);
                        } else {
                            color_data[i] = (java.awt.Color) o;
                        }
                    }
                }
            }
        }
        
        // A null return means every element received a color.
        return mask;
    }
	
}
