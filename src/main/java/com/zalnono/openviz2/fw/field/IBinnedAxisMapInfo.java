package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.layout.AxisEndBoundsEnum;

/**
 * Defines interactions with a binned axis map that supports binned values and
 * coordinates but also returns labels for binned ranges.
 */
public interface IBinnedAxisMapInfo
    extends IDiscreteAxisMapBase
{
    // Gets bins' end bounds whether they should be tagged as being for a
    // linear axis (i.e., with discrete bins).
    // @return the method returns the AxisEndBoundsEnum value corresponding to
    // the bin end bounds whether they should be tagged as being for a linear
    // axis (i.e., with discrete bins).
    AxisEndBoundsEnum getEndBounds();

    // Gets array of binned range values, the same size as the array of
    // binned values.
    // @return the method returns the array of binned range values.
    Array getBinRangeValues();

    // Gets array of labels for binned range values or null if none.
    // @return the method returns the array of labels for binned range values.
    ArrayString getBinRangeLabels();

    // Gets currency format.
    // @return the method returns the ICurrencyFormat object specified with this
    // axis map.
    ICurrencyFormat getCurrencyFormat();

}
