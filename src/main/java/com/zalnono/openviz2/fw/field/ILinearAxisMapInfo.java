package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.base.ICurrencyFormat;

/**
 * Defines interactions with a linear axis map that supports getting additional
 * information like the currency format.
 */
public interface ILinearAxisMapInfo
    extends IAxisMap
{
    // Gets currency format.
    // @return the method returns the ICurrencyFormat object specified with this
    // axis map.
    ICurrencyFormat getCurrencyFormat();

}
