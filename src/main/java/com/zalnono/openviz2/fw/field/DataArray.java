package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

import java.math.BigDecimal;
import java.util.Date;

/** 
 * Concrete class for dealing with data in a DataCollection.
 * A DataArray is an wrapper around a primitive Java array.
 * This makes it possible to add such arrays to a DataCollection
 * which includes such capabilities as returning a portion of
 * the original data array using methods such as getSubArray
 * or getValuesAtIndices.
 *
 * This class is also responsible for calculating and recording
 * the extents of arrays (most useful for the coordinates).
 *
 * @see com.zalnono.openviz2.fw.field.IDataArray
 */
public class DataArray extends DataArrayBase {
    /**
     * The array of actual values.
     */
    protected Array _array;

    /**
     * The extents of this array.
     * If no extents are provided, they will be calculated when requested
     * by the application. The inner array will be an array of 2 of the
     * same type as the data in the _array member.
     */
    protected Array _extents;

    /**
     * The true extents of this array.
     * If the application does not provide extents, this array will be the
     * same as _extents
     */
    protected Array _trueExtents;

    /**
     * The NullMask associated with this data.
     */
    protected NullMask _nullMask;

    //
    // Class objects, loaded on first use
    //
    static Class pointFloat3Class;

    static Class dateClass;

    static Class bigDecimalClass;

    /**
     * Construct a DataArray wrapping an existing Array.
     * @param array the Array of values.
     */
    public DataArray(Array array) {
        //----------------------------------------------------------------------
        // Save the values array
        //----------------------------------------------------------------------
        _array = array;
    }
    
    /**
     * Construct a DataArray holding a newly allocated array.
     * @param dataClass the class of the primitive array, such as float.class.
     * @param dimensions dimensionality of the data.
     */
    public DataArray(Class dataClass, Dimensions dimensions) {
        //----------------------------------------------------------------------
        // Create a new array
        //----------------------------------------------------------------------
        Object array = java.lang.reflect.Array.newInstance(dataClass,
                (int) dimensions.getProduct());
        // Array.newInstance never returns null; a failed allocation throws instead, so this branch
        // is not reached in practice.
        if (array == null) {
            //------------------------------------------------------------------
            // We couldn't allocate the selected array, so we're hosed.
            //------------------------------------------------------------------
            System.err.println("Can't allocate DataArray");
            // Returning here leaves _array null, and most accessors such as getDataClass,
            // getDimensions and getNumValues would then throw NullPointerException.
            return;
        } else {
            //------------------------------------------------------------------
            // Save the values array
            //------------------------------------------------------------------
            _array = new Array(array, dimensions);
        }
    }

    /**
     * Create a DataArray wrapping a primitive Java array.
     * @param array the primitive Java array.
     */
    public DataArray(Object array) {
        // A null Dimensions makes the two-argument constructor size the array from its Java
        // length, so the result is always one-dimensional.
        this(array, null);
    }

    /**
     * Construct a DataArray wrapping a primitive Java array with the given dimensions.
     * @param array the primitive Java array.
     * @param dimensions dimensionality of the data.
     */
    public DataArray(Object array, Dimensions dimensions) {
        // Returning early leaves _array null. Only getSection, getValuesAtIndices and
        // getNonNullValues check for that before dereferencing it.
        if (array == null) {
            System.err
                    .println("Error: No array provided for DataArray");
            return;
        }

        // Without this, an N-element array becomes Dimensions(N). For example, a float[12] becomes
        // a one-dimensional array of 12 values.
        if (dimensions == null) {
            //----------------------------------------------------------------------
            // One-dimensional array
            //----------------------------------------------------------------------
            int numValues = java.lang.reflect.Array.getLength(array);
            dimensions = new Dimensions(numValues);
        }

        //----------------------------------------------------------------------
        // Save the values array
        //----------------------------------------------------------------------
        _array = new Array(array, dimensions);
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Class getDataClass() {
        return _array.getDataClass();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Dimensions getDimensions() {
        return _array.getDimensions();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getExtents() {
        // Extents set by the application take precedence. Otherwise the computed true extents are
        // cached and reused on later calls.
        if (_extents == null) {
            //------------------------------------------------------------------
            // Calculate the extents
            //------------------------------------------------------------------
            recalculateExtents();

            //------------------------------------------------------------------
            // Save the extents as the extents since the application didn't specifiy any
            //------------------------------------------------------------------
            _extents = _trueExtents;
        }
        // This can still be null if recalculateExtents absorbed an Error, for example for an
        // unsupported type or an array whose values are all null.
        return _extents;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getTrueExtents() {
        // This only fills _extents when the application has not set them, so values passed to
        // setExtents are never overwritten.
        if (_trueExtents == null) {
            //------------------------------------------------------------------
            // Calculate the extents
            //------------------------------------------------------------------
            recalculateExtents();

            //------------------------------------------------------------------
            // Save the extents as the extents since the application didn't specifiy any
            //------------------------------------------------------------------
            if (_extents == null) {            
                _extents = _trueExtents;
            }
        }
        // This is null when the calculation failed. The next call then retries the whole
        // calculation, because the cache is still empty.
        return _trueExtents;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public int getNumValues() {
        return _array.getNumValues();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getSection(Dimensions minCoords, Dimensions maxCoords) {
        if (_array == null) {
            System.err.println("DataArray.getSection: no data exists");
            return null;
        }

        //--------------------------------------------------------------------------
        // Get the named section from the Array
        //--------------------------------------------------------------------------
        return _array.getSection(minCoords, maxCoords);
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getSubarray(int start, int numValues) {
        return _array.getSubarray(start, numValues);
    }

    /**
     * Return the inner array wrapped by this DataArray.
     * Care must be taken not to change the values of this array.
     * Use getSubarray or getValuesAtIndices to create a modifiable
     * copy of the array values.
     * @return the Java array wrapped by this DataArray.
     */
    public Array getValues() {
        return _array;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getValuesAtIndices(ArrayInt indices) {
        if (_array == null) {
            System.err.println("DataArray.getValuesAtIndices: no data exists");
            return null;
        }

        return _array.getValuesAtIndices(indices);
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public Array getNonNullValues() {
        if (_array == null) {
            System.err.println("DataArray.getNonNullValues: no data exists");
            return null;
        }

        // A null _nullMask is passed straight through to Array.getNonNullValues.
        return _array.getNonNullValues(_nullMask);
    }

    /**
     * Set the extents for this array.
     *
     * An array of the same data class as the values in _array
     * with 2 elements -- the min and max values in the array.
     *
     * @param extents the extents array
     */
    public void setExtents(Array extents) {
        //----------------------------------------------------------------------
        // Make sure the extents are appropriate for this array.
        //----------------------------------------------------------------------
        if (extents != null 
            && !_validateArrayDataClass(extents, "setExtents")) {
            // On a class mismatch the previous extents stay in place, and a message is printed by
            // _validateArrayDataClass.
            return;
        }

        //----------------------------------------------------------------------
        // Save the given extents.
        //----------------------------------------------------------------------
        _extents = extents;
    }

    /**
     * Calculate the extents of the array.
     */
    public void recalculateExtents() {
        // The Error thrown for unsupported classes and for all-null data is caught below. Callers
        // see null extents instead of an exception.
        try {
            // The two-element holder is allocated once and then refilled in place on later
            // recalculations.
            if (_trueExtents == null) {
                //------------------------------------------------------------------
                // Create a new array of the data class with 2 values
                //------------------------------------------------------------------
                Object extentsArray = java.lang.reflect.Array.newInstance(
                        getDataClass(), 2);
    
                //------------------------------------------------------------------
                // Create Dimensions that match
                //------------------------------------------------------------------
                Dimensions extentsDimensions = new Dimensions(2);
                // Index 0 holds the minimum and index 1 the maximum, in the same element type as
                // the data.
                _trueExtents = new Array(extentsArray, extentsDimensions);            
            }

            //----------------------------------------------------------------------
            // Calculate the extents
            //----------------------------------------------------------------------
            _calculateExtents();
        } catch (Error ex) {
            //------------------------------------------------------------------
            // If we couldn't make the extents, absorb the error.
            //------------------------------------------------------------------
            _trueExtents = null;
        }
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getNullMask() {
        return _nullMask;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public void setNullMask(NullMask mask) {
        _nullMask = mask;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getNullMaskAtIndices(ArrayInt indices) {
        if (_nullMask == null) {
            return null;
        } else {
            return _nullMask.getNullMaskAtIndices(indices);
        }
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getNullMaskSection(Dimensions minCoords,
                                       Dimensions maxCoords) {
        if (_nullMask == null) {
            return null;
        } else {
            return _nullMask.getNullMaskSection(minCoords, maxCoords);
        }
    }
    
    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public NullMask getSubNullMask(int start, int numValues) {
        if (_nullMask == null) {
            return null;
        } else {
            return _nullMask.getSubNullMask(start, numValues);
        }
    }
    
    /**
     * A utility method to confirm that an Array class is correct.
     * @param value an array which should have the same class.
     * @param errorString description of context of error
     * @return true if the data classes match.
     */
    protected boolean _validateArrayDataClass(Array value, String errorString) {
        // A null value counts as a mismatch, but no message is printed for it.
        if (value == null) {
            return false;
        }

        // The classes must be identical; a subclass or a boxed type does not match.
        if (value.getDataClass() == getDataClass()) {
            return true;
        }

        if (errorString != null) {
            System.err.println("Error in DataArray." + errorString + ":");
            System.err.println("    Given value is of class "
                    + value.getDataClass().getName());
            System.err.println("    Objects in array are of class "
                    + getDataClass().getName());
        }
        return false;
    }
    
    /**
     * Calculate the extents of this FieldArray.
     */
    protected void _calculateExtents() {
        // The comparisons are by identity with the primitive class, or with the lazily loaded
        // class for object types.
        Class dataClass = getDataClass();

        //----------------------------------------------------------------------
        // Call the appropriate extents method for the data type of this array.
        //----------------------------------------------------------------------
        if (dataClass == boolean.class) {
            // Each helper writes into _trueExtents, so _trueExtents must already be allocated
            // before this is called.
            _calculateBooleanExtents();
        } else if (dataClass == byte.class) {
            _calculateByteExtents();
        } else if (dataClass == char.class) {
            _calculateCharExtents();
        } else if (dataClass == double.class) {
            _calculateDoubleExtents();
        } else if (dataClass == float.class) {
            _calculateFloatExtents();
        } else if (dataClass == int.class) {
            _calculateIntExtents();
        } else if (dataClass == long.class) {
            _calculateLongExtents();
        } else if (dataClass == (pointFloat3Class == null
                ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))
                : pointFloat3Class)) {
            _calculatePointFloat3Extents();
        } else if (dataClass == short.class) {
            _calculateShortExtents();
        } else if (dataClass == (dateClass == null
                ? (dateClass = loadClass("java.util.Date"))
                : dateClass)) {
            _calculateDateExtents();
        } else if (dataClass == (bigDecimalClass == null
                ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
                : bigDecimalClass)) {
            _calculateBigDecimalExtents();
        } else {
            //------------------------------------------------------------------
            // The data array does not contain one of the supported types of
            // values.
            //------------------------------------------------------------------
            throw new Error(
                    "DataArray._calculateExtents: Can't get extents of an array of Objects");
        }
    }

    /**
     * Calculate the Boolean extents of the array.
     */
    protected void _calculateBooleanExtents() {
        // Boolean ordering treats false as less than true, so extents are {false,false},
        // {true,true} or {false,true}.
        boolean[] extents = (boolean[])_trueExtents.getNativeArray();
        boolean[] array = (boolean[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        boolean min = false;
        boolean max = false;
    
        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            boolean value = array[ii];

            // Min only moves down to false, and max only moves up to true.
            if (haveValue) {
                if (value) {
                    max = true;
                } else {
                    min = false;
                }

                //--------------------------------------------------------------
                // Once both false and true were seen, the extents can't change
                //--------------------------------------------------------------
                if (max && !min) {
                    // Here min is false and max is true, which is the widest possible range, so
                    // the scan stops early.
                    break;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }
        
        // An empty array, or one where every entry is masked, has no extents. The Error is
        // absorbed by recalculateExtents.
        if (!haveValue) {
            throw new Error("Array has no values");
        }
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Byte extents of the array.
     */
    protected void _calculateByteExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        byte[] extents = (byte[]) _trueExtents.getNativeArray();
        byte[] array = (byte[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        byte min = 0;
        byte max = 0;

        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            byte value = array[ii];

            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }
        
        if (!haveValue) {
            throw new Error("Array has no values");
        }
        
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Char extents of the array.
     */
    protected void _calculateCharExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        char[] extents = (char[]) _trueExtents.getNativeArray();
        char[] array = (char[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        char min = 0;
        char max = 0;

        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            char value = array[ii];

            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }
        
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Double extents of the array.
     */
    protected void _calculateDoubleExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        double[] extents = (double[]) _trueExtents.getNativeArray();
        double[] array = (double[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        double min = 0;
        double max = 0;

        // Comparisons with NaN are always false, so NaN never replaces min or max. However, a NaN
        // as the first unmasked value stays as both bounds. For example, {NaN, 1, 2} gives extents
        // {NaN, NaN}.
        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            double value = array[ii];
            
            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        //----------------------------------------------------------------------
        // Floating point numbers
        //----------------------------------------------------------------------
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Float extents of the array.
     */
    protected void _calculateFloatExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        float[] extents = (float[])_trueExtents.getNativeArray();
        float[] array = (float[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        float min = 0;
        float max = 0;

        // The NaN behaviour is the same as for doubles. Only a leading NaN leaks into the extents.
        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            float value = array[ii];

            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        //----------------------------------------------------------------------
        // Floating point numbers
        //----------------------------------------------------------------------
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Int extents of the array.
     */
    protected void _calculateIntExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        int[] extents = (int[])_trueExtents.getNativeArray();
        int[] array = (int[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        int min = 0;
        int max = 0;

        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            int value = array[ii];

            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        //----------------------------------------------------------------------
        // Integral numbers
        //----------------------------------------------------------------------
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Long extents of the array.
     */
    protected void _calculateLongExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        long[] extents = (long[])_trueExtents.getNativeArray();
        long[] array = (long[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        long min = 0;
        long max = 0;

        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            long value = array[ii];

            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        //----------------------------------------------------------------------
        // Integral numbers
        //----------------------------------------------------------------------
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the PointFloat3 extents of the array.
     */
    protected void _calculatePointFloat3Extents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        PointFloat3[] extents = (PointFloat3[])_trueExtents.getNativeArray();
        PointFloat3[] array = (PointFloat3[]) _array.getNativeArray();

        boolean haveValue = false;
        float minX = 0;
        float minY = 0;
        float minZ = 0;
        float maxX = 0;
        float maxY = 0;
        float maxZ = 0;

        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            PointFloat3 value = array[ii];

            // This reads components 0, 1 and 2. A null element that the mask does not cover would
            // throw NullPointerException here.
            float vx = value.getValue(0);
            float vy = value.getValue(1);
            float vz = value.getValue(2);
            
            // Each axis is tracked independently, so the result is a bounding box rather than two
            // of the input points. For example, (0,5,0) and (3,1,2) give min (0,1,0) and max
            // (3,5,2).
            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (minX > vx) {
                    minX = vx;
                }
                if (minY > vy) {
                    minY = vy;
                }
                if (minZ > vz) {
                    minZ = vz;
                }
                if (maxX < vx) {
                    maxX = vx;
                }
                if (maxY < vy) {
                    maxY = vy;
                }
                if (maxZ < vz) {
                    maxZ = vz;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                minX = vx;
                maxX = vx;
                minY = vy;
                maxY = vy;
                minZ = vz;
                maxZ = vz;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        //----------------------------------------------------------------------
        // Floating point numbers.
        //----------------------------------------------------------------------
        extents[0] = new PointFloat3(minX, minY, minZ);
        extents[1] = new PointFloat3(maxX, maxY, maxZ);
    }

    /**
     * Calculate the Short extents of the array.
     */
    protected void _calculateShortExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        short[] extents = (short[])_trueExtents.getNativeArray();
        short[] array = (short[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        short min = 0;
        short max = 0;

        for (int ii = 0; ii < array.length; ++ii) {
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            short value = array[ii];

            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        //----------------------------------------------------------------------
        // Integral numbers
        //----------------------------------------------------------------------
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the Date extents of the array.
     */
    protected void _calculateDateExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        Date[] extents = (Date[])_trueExtents.getNativeArray();
        Date[] array = (Date[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        Date min = null;
        Date max = null;

        for (int ii = 0; ii < array.length; ++ii) {
            Date value = array[ii];
            // Java null entries are skipped as well as masked ones, so an array of only nulls
            // still reaches the Error below.
            if (value == null) {
                continue;
            }

            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (value.before(min)) {
                    min = value;
                }
                if (value.after(max)) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        // The extents share these Date instances with the data array, so mutating one affects the
        // other.
        extents[0] = min;
        extents[1] = max;
    }

    /**
     * Calculate the BigDecimal extents of the array.
     */
    protected void _calculateBigDecimalExtents() {
        //----------------------------------------------------------------------
        // Get the extents array and the values array.
        //----------------------------------------------------------------------
        BigDecimal[] extents = (BigDecimal[])_trueExtents.getNativeArray();
        BigDecimal[] array = (BigDecimal[]) _array.getNativeArray();

        //----------------------------------------------------------------------
        // Iterate over the array
        //----------------------------------------------------------------------
        boolean haveValue = false;
        BigDecimal min = null;
        BigDecimal max = null;

        for (int ii = 0; ii < array.length; ++ii) {
            BigDecimal value = array[ii];
            // Java null entries are skipped, because calling compareTo on null would throw.
            if (value == null) {
                continue;
            }
            
            // Don't use null values
            if (_nullMask != null && _nullMask.getNull(ii)) {
                continue;
            }
            
            if (haveValue) {
                //--------------------------------------------------------------
                // Compare and record the new min / max
                //--------------------------------------------------------------
                if (value.compareTo(min) < 0) {
                    min = value;
                }
                if (value.compareTo(max) > 0) {
                    max = value;
                }
            } else {
                //--------------------------------------------------------------
                // Given the first non-null value, save it as the initial min
                // and max.
                //--------------------------------------------------------------
                haveValue = true;
                min = value;
                max = value;
            }
        }

        if (!haveValue) {
            throw new Error("Array has no values");
        }

        extents[0] = min;
        extents[1] = max;
    }
    
    /**
     * Load a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return (Class.forName(className));
        } catch ( ClassNotFoundException ex ) {
            // A missing class becomes an Error rather than a checked exception. Inside
            // recalculateExtents it would be absorbed like the others.
            throw(new NoClassDefFoundError(ex.getMessage()));
        }
    }
}
