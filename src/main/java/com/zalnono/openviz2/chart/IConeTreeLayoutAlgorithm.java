package com.zalnono.openviz2.chart;

/**
 * Layout settings for cone trees; radius and spacing values are scale factors.
 */
public interface IConeTreeLayoutAlgorithm {

    /**
     * Get Cone radius scale. Applies only when cone trees are generated
     */
    double getConeRadiusScale();

    /**
     * Set Cone radius scale. Applies only when cone trees are generated
     * @param coneRadiusScale
     */
    void setConeRadiusScale(double coneRadiusScale);

    /**
     * Get Level Spacing scale. Applies only when cone trees are generated
     */
    double getLevelSpacingScale();

    /**
     * Set Level Spacing scale. Applies only when cone trees are generated
     * @param levelSpacingScale
     */
    void setLevelSpacingScale(double levelSpacingScale);

    /**
     * Set Level Spacing Calculation method. Applies only when cone trees are generated
     * @param calcMethod
     */
    void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum calcMethod);

    /**
     * Get Level Spacing Calculation method. Applies only when cone trees are generated
     */
    TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod();

    /**
     * Get the current Tree Orientation: Vertical or Horizontal. Applies only when cone trees are generated
     */
    TreeOrientationEnum getTreeOrientation();

    /**
     * Specify the Tree Orientation: Vertical or Horizontal. Applies only when cone trees are generated
     * @param treeOrientation
     */
    void setTreeOrientation(TreeOrientationEnum treeOrientation);
}
