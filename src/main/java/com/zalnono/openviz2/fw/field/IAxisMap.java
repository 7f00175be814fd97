package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Defines interactions with an axis map, which is a mapping between coordinate
 * values and axis coordinates. 
 */
public interface IAxisMap
{
    // Gets axis label without unit (or null if none). For example, it might be
    // "AxisLabel".
    public abstract String getLabel();

    // Gets axis unit (or null if none). For example, it might be "microns".
    public abstract String getUnit();

    // Gets class of value and result types used by this axis map.
    public abstract Class getDataClass();

    // Gets minimum and maximum value range.
    public abstract Array getValueExtents();

    // Gets minimum and maximum coordinate range.
    public abstract ArrayFloat getCoordinateExtents();

    /**
     * Pairs a result array with an optional null mask; the mask is null when every element mapped
     * successfully.
     */
    public static class ArrayResult
    {
        protected Array _resultArray;
        protected NullMask _nullMask;

        public ArrayResult(Array resultArray)
        {
            _resultArray = resultArray;
            _nullMask = null;
        }

        /**
         * The mask is held as given, not copied.
         */
        public ArrayResult(Array resultArray, NullMask nullMask)
        {
            _resultArray = resultArray;
            _nullMask = nullMask;
        }

        public Array getResultArray()
        {
            return _resultArray;
        }

        public NullMask getNullMask()
        {
            return _nullMask;
        }

    }

    // Converts values array to map coordinates.
    public abstract ArrayResult mapValuesToCoordinates(Array values,
        NullMask nullMask);

    // Converts coordinates array to map values.
    public abstract ArrayResult mapCoordinatesToValues(ArrayFloat coords,
        NullMask nullMask);

}
