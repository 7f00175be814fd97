package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;

/**
 * Interface to provide additional information on what type of bin mapping is
 * used and, in the case of dates or date-times, the specific interval on which
 * to bin.
 */
public interface IBinnedDateTimeAxisMapInfo
{
    // Gets the bins mapping, which references how the values are distributed on
    // the axis.
    public abstract BinMappingEnum getBinMapping();

    // Gets the date-time element to use as basis for binning.
    public abstract AxisTimeElementEnum getBinningTimeElement();

}
