package com.zalnono.openviz2.chart;

/**
 * Layout settings read only by the balloon tree layout; other layouts ignore them.
 */
public interface IBalloonTreeLayoutAlgorithm {

    /**
     * Get Balloon radius scale. Applies only when balloon trees are generated
     */
    double getBalloonRadiusScale();

    /**
     * Set Balloon radius scale. Applies only when balloon trees are generated
     * @param balloonRadiusScale
     */
    void setBalloonRadiusScale(double balloonRadiusScale);
}
