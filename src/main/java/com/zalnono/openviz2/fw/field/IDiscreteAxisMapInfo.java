package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;

/**
 * Defines interactions with a discrete axis map that supports binned values and
 * coordinates and has the ability to map bin indices to axis values.
 */
public interface IDiscreteAxisMapInfo
    extends IDiscreteAxisMapBase
{
    // Converts bin indices array to map values.
    // @param binIndices Array of bin indices
    // @param nullMask Nullmask for binIndices
    // @return The method returns the axis values that correspond to the
    // specified Array of bin indices.
    ArrayResult mapBinIndicesToValues(ArrayInt binIndices, NullMask nullMask);

    // Gets currency format.
    // @return the method returns the ICurrencyFormat object specified with this
    // axis map.
    ICurrencyFormat getCurrencyFormat();

}
