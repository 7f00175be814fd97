package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

/**
 * Maps Date sample positions to destination values through the bins of a BinnedDataMap.DataMap,
 * with one mapValues overload per output element type. The fields carry state from mapValues into
 * nonUniformMapValues and change on every call, so one instance must not serve two calls at once.
 */
public class BinnedMapper
{
    private BinnedDataMap.DataMap _dataMap;
    /**
     * Bounds both loops in nonUniformMapValues. No mapValues overload sets it, so it must be set
     * before mapping.
     */
    int _numInputValues;
    int _numDstValues;
    int _numBounds;
    NullMask _inNullMask;
    NullMask _dstNullMask;
    NullMask _outNullMask;
    Date []_rawDateBounds;


    // Maps each date sample to the value of the bin it falls into; the bounds are kept for binarySearch.
    public void nonUniformMapValues(Date []bounds, Date []x, Object []values, Object []defaultValue, Object []out)
    {
        // Stored before the loop because binarySearch is given only the sample. Each call
        // overwrites the bounds from the previous one.
        _numBounds = bounds.length;
        _rawDateBounds = bounds;

        // The mask-free loop skips the per-sample null checks. Both loops must treat out-of-range
        // samples the same way, or results would depend on whether a mask happens to exist.
        if (_inNullMask == null && _dstNullMask == null)
        {
            // Runs to _numInputValues, not x.length, and this method does not set that count. x
            // and out must each hold at least that many elements.
            for (int i = 0; i < _numInputValues; i++)
            {
                int index = binarySearch(x[i]);
                // A result of -1 goes to the out-of-range handling. Any other result is used
                // directly as an index into values.
                if (index == -1)
                {
                    // Only USE_DEFAULT and USE_NULL write anything here. Under any other mode
                    // out[i] keeps whatever the caller left in it, and no null is recorded for
                    // that sample.
                    if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // Only the first default element is used, so a multi-element default maps
                        // every out-of-range sample to defaultValue[0]. With no default,
                        // USE_DEFAULT gives the same result as USE_NULL.
                        if (defaultValue == null)
                            setToNull(i);
                        else
                            out[i] = defaultValue[0];
                    }
                    else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                    {
                        setToNull(i);
                    }
                }
                else
                    out[i] = values[index];
            }
        }
        else
        {
            for (int i = 0; i < _numInputValues; i++)
            {
                // An input null is handled before the search. A null sample is never looked up and
                // never receives the default, even when its position is out of range.
                if (_inNullMask != null && _inNullMask.getNull(i))
                    setToNull(i);
                else
                {
                    int index = binarySearch(x[i]);
                    if (index == -1)
                    {
                        if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                        {
                            if (defaultValue == null)
                                setToNull(i);
                            else
                                out[i] = defaultValue[0];
                        }
                        else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL)
                        {
                            setToNull(i);
                        }
                    }
                    else
                    {
                        // The destination mask is indexed by bin, not by sample. A bin marked null
                        // turns every sample that falls into it into a null output.
                        if (_dstNullMask != null && _dstNullMask.getNull(index))
                            setToNull(i);
                        else
                            out[i] = values[index];
                    }
                }
            }
        }
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, double []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // The destination values must already be stored as a double[]. Any other native type makes
        // this cast throw ClassCastException.
        double []values = (double [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        // Fetched on every call because nonUniformMapValues reads the destination mask from this
        // field. A mask left over from another data map would otherwise be applied.
        _dstNullMask = _dataMap.getDstNullMask();

        double []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayDouble defArray = null;

                // An array default goes through ArrayDouble's Array constructor. A scalar default
                // must be a boxed Double, because the cast below rejects an Integer or a Float.
                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayDouble(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayDouble(new Dimensions(1));
                    defArray.setValue(0, (Double)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayDouble();
            }
            catch (Throwable t)
            {
                // Every failure in the coercion, including that cast, is rethrown as an Error that
                // carries only this message. The original exception is not attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // Cleared before each mapping so that a mask left by an earlier call is not returned for
        // this one.
        _outNullMask = null;

        // Both nonuniform modes read Date bounds from the map. RELATIVE uses the remapped source
        // bounds and ABSOLUTE the source bounds as given. Either native array must be a Date[], or
        // the cast throws.
        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            // Every other bin mapping takes its bounds from getDateBounds. All three branches then
            // share the same search and null handling.
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }

        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, float []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // As in the double overload, except the destination values must be a float[]. A scalar
        // default must be a Float, so a Double default ends in the Error below.
        float []values = (float [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        float []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayFloat defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayFloat(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayFloat(new Dimensions(1));
                    // Casting to Float rejects a Double or Integer scalar, even when its value
                    // would fit.
                    defArray.setValue(0, (Float)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayFloat();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, long []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a long[] for this cast to succeed.
        long []values = (long [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        long []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayLong defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayLong(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayLong(new Dimensions(1));
                    // A scalar default must be a Long. An Integer default fails here and surfaces
                    // as the Error below.
                    defArray.setValue(0, (Long)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayLong();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, int []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be an int[] for this cast to succeed.
        int []values = (int [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        int []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayInt defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayInt(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayInt(new Dimensions(1));
                    // A scalar default must be an Integer. A Long or Short default fails here and
                    // surfaces as the Error below.
                    defArray.setValue(0, (Integer)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayInt();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, short []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a short[] for this cast to succeed.
        short []values = (short [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        short []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayShort defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayShort(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayShort(new Dimensions(1));
                    // A scalar default must be a Short. An Integer default, the usual boxed type
                    // of a plain literal, fails here.
                    defArray.setValue(0, (Short)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayShort();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, byte []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a byte[] for this cast to succeed.
        byte []values = (byte [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        byte []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayByte defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayByte(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayByte(new Dimensions(1));
                    // A scalar default must be a Byte. An Integer default fails here and surfaces
                    // as the Error below.
                    defArray.setValue(0, (Byte)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayByte();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
   public NullMask mapValues(Date []x, PointFloat2 []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat2[] for this cast to succeed.
        PointFloat2 []values = (PointFloat2 [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        PointFloat2 []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayPointFloat2 defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayPointFloat2(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayPointFloat2(new Dimensions(1));
                    // A scalar default must be a PointFloat2 instance.
                    defArray.setValue(0, (PointFloat2)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayPointFloat2();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
   public NullMask mapValues(Date []x, PointFloat3 []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a PointFloat3[] for this cast to succeed.
        PointFloat3 []values = (PointFloat3 [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        PointFloat3 []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayPointFloat3 defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayPointFloat3(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayPointFloat3(new Dimensions(1));
                    // A scalar default must be a PointFloat3 instance. A PointFloat2 default fails
                    // here.
                    defArray.setValue(0, (PointFloat3)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayPointFloat3();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, Date []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a Date[]; here the mapped values are dates as well as the
        // positions.
        Date []values = (Date [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Date []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayDate defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayDate(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayDate(new Dimensions(1));
                    // A scalar default must be a java.util.Date.
                    defArray.setValue(0, (Date)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayDate();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
   public NullMask mapValues(Date []x, Color []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a java.awt.Color[] for this cast to succeed.
        Color []values = (Color [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Color []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayColor defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayColor(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayColor(new Dimensions(1));
                    // A scalar default must be a java.awt.Color.
                    defArray.setValue(0, (Color)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayColor();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, String []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Destination values must be a String[] for this cast to succeed.
        String []values = (String [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        String []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayString defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayString(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayString(new Dimensions(1));
                    // A scalar default must be a String. Other scalars are not converted to text
                    // and fail here.
                    defArray.setValue(0, (String)rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayString();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }

    /**
     * @avsshortdescription Fills values using the BinnedDataMap.DataMap specified.
     *
     * @avsdescription Maps values fron the source datamap into the destination
     *                 in the DataMap based on the position of the sample.
     *
     * @param x input sample positions.
     * @param out resulting values.
     *
     * @return NullMask indicating null values in the output.
     */
    public NullMask mapValues(Date []x, Object []out)
    {
        Array valueArray = _dataMap.getDstValues();
        // Through array covariance any reference-typed array, such as a String[] or Date[], passes
        // this cast. A primitive array throws ClassCastException.
        Object []values = (Object [])valueArray.getNativeArray();
        _numDstValues = valueArray.getNumValues();
        _dstNullMask = _dataMap.getDstNullMask();

        Object []defaultValue = null;
        Object rawDefaultValue = _dataMap.getDefaultValue();
        if (rawDefaultValue == null)
            defaultValue = null;
        else
        {
            try
            {
                ArrayObject defArray = null;

                if (rawDefaultValue.getClass().isArray())
                    defArray = new ArrayObject(new Array(rawDefaultValue));
                else
                {
                    defArray = new ArrayObject(new Dimensions(1));
                    // No cast is made, so any non-array scalar is accepted as the single default
                    // element.
                    defArray.setValue(0, rawDefaultValue);
                }
                defaultValue = defArray.getNativeArrayObject();
            }
            catch (Throwable t)
            {
                throw new Error("failed to coerce the default value");
            }
        }

        _outNullMask = null;

        if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_RELATIVE)
        {
            Array boundArr = _dataMap.getSrcRemappedBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else if (_dataMap.getBinMapping() == BinMappingEnum.NONUNIFORM_ABSOLUTE)
        {
            Array boundArr = _dataMap.getSrcBounds();
            Date []bounds = (Date [])boundArr.getNativeArray();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        else
        {
            Date []bounds = getDateBounds();
            nonUniformMapValues(bounds, x, values, defaultValue, out);
        }
        return _outNullMask;
    }
}
