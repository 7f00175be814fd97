package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Defines interactions with an axis map that supports binned values and
 * coordinates, and which has coordinates and values aligned.
 */
public interface IDiscreteAxisMapBase
    extends IAxisMap
{
    // Gets number of bins.
    int getNumBins();

    // Gets binned values.
    Array getValues();

    // Gets coordinates.
    ArrayFloat getCoordinates();

    // Gets binned range coordinates.
    ArrayFloat getBinRangeCoordinates();

    // Converts values array to map bin indices.
    ArrayResult mapValuesToBinIndices(Array values, NullMask nullMask);

    // Gets array of labels for each value or null if none.
    ArrayString getBinLabels();

}
