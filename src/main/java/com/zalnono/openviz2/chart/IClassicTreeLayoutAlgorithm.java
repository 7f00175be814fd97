package com.zalnono.openviz2.chart;

/**
 * Layout settings for classic trees; spacing values are scale factors, not absolute distances.
 */
public interface IClassicTreeLayoutAlgorithm {

    /**
     * Get Node Spacing scale. Applies only when classic trees are generated
     */
    double getNodeSpacingScale();

    /**
     * Set Node Spacing scale. Applies only when classic trees are generated
     * @param nodeSpacingScale
     */
    void setNodeSpacingScale(double nodeSpacingScale);

    /**
     * Get Level Spacing scale. Applies only when classic trees are generated
     */
    double getLevelSpacingScale();

    /**
     * Set Level Spacing scale. Applies only when classic trees are generated
     * @param levelSpacingScale
     */
    void setLevelSpacingScale(double levelSpacingScale);

    /**
     * Set Level Spacing Calculation method. Applies only when classic trees are generated
     * @param calcMethod
     */
    void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum calcMethod);

    /**
     * Get Level Spacing Calculation method. Applies only when classic trees are generated
     */
    TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod();

    /**
     * Get the current Tree Orientation: Vertical or Horizontal. Applies only when classic trees are generated
     */
    TreeOrientationEnum getTreeOrientation();

    /**
     * Specify the Tree Orientation: Vertical or Horizontal. Applies only when classic trees are generated
     * @param treeOrientation
     */
    void setTreeOrientation(TreeOrientationEnum treeOrientation);
}
