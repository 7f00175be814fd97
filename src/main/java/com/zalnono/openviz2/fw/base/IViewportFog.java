package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.FogStyleEnum;

/**
 * An interface for a viewport fog component.
*/
public interface IViewportFog extends IViewport
{
    /**
     * Set Fog for the Viewport.
     *
     * @param fogStyle (FogStyleEnum) Fog style: EXPONENTIAL, EXPONENTIAL_SQUARED, or LINEAR.
     * @param fogParams (double[]) An array of fog parameters
     *
     * @see FogStyleEnum
     */
    public void setFog(FogStyleEnum fogStyle, double[] fogParams);

    /**
     * Gets the fog style for this Viewport
     *
     * @return Returns the fog style: EXPONENTIAL, EXPONENTIAL_SQUARED, or LINEAR.
     *
     * @see FogStyleEnum
     */
    public FogStyleEnum getFogStyle();
    
    /**
     * Gets the fog params for this Viewport.
     *
     * @return Returns an array of fog parameters
     */
    public double[] getFogParams();
}
