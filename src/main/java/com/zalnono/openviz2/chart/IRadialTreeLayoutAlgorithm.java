package com.zalnono.openviz2.chart;

public interface IRadialTreeLayoutAlgorithm {

    /**
     * Get Ring radius scale. Applies only when radial trees are generated
     */
    double getRingRadiusScale();

    /**
     * Set Ring radius scale. Applies only when radial trees are generated
     * @param ringRadiusScale
     */
    void setRingRadiusScale(double ringRadiusScale);
}
