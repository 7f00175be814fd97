package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.layout.LogBaseEnum;

/**
 * Defines interactions with a log axis map that supports getting additional
 * information like the log base and currency format.
 */
public interface ILogAxisMapInfo
    extends IAxisMap
{
    // Gets log base enumerant to define base for logarithm axis.
    // @return the LogBaseEnum corresponding to the base for the logarithm axis.
    LogBaseEnum getBase();

    // Gets currency format.
    // @return the method returns the ICurrencyFormat object specified with this
    // axis map.
    ICurrencyFormat getCurrencyFormat();

}
