package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Interface for labeling tree chart nodes.
 *
 */
public interface ILabelProperties {

    /**
     * Return the value indicating the line-drawing mode used to link a label
     * with a tree node.  Some tree visualizations contain a larger number
     * of nodes than can be reasonably labeled at the same time.  In this
     * case, you can display labels for a subset of the nodes in the tree
     * and have leaders lines that point to the corresponding nodes.
     *
     */
    boolean getShowLabelLeaders();

    /**
     * An attribute used for specifying whether or not to show label leaders.
     *
     * @param showLabelLeaders If the value is <code>true</code>, then
     * a label leader links the label to its corresponding node in the tree.
     */
    void setShowLabelLeaders(boolean showLabelLeaders);

    /**
     * An attribute used for specifying whether or not to put borders
     * around label text.
     *
     */
    boolean getShowLabelBorders();

    /**
     * Sets the indicator specifying whether or not to display
     * borders around labels.
     *
     * @param showLabelBorders If the value is <code>true</code>, then
     * borders are drawn around the label text.
     */
    void setShowLabelBorders(boolean showLabelBorders);

    /**
     * Returns the value that indicates whether to color label backgrounds using
     * the same colors as used for the TreeChart nodes.
     *
     */
    boolean getShowLabelBackgrounds();

    /**
     * Sets the indicator specifying whether or not to color label backgrounds
     * using the same colors as used for the TreeChart nodes.
     *
     * @param showLabelBackgrounds If the value is <code>true</code>, then
     * label backgrounds are colored to match the node colors.
     */
    void setShowLabelBackgrounds(boolean showLabelBackgrounds);

    /**
     * Indicates the frame label offset as a vector from the label's
     * anchor position.
     *
     */
    PointFloat3 getLabelOffset();

    /**
     * Specifies the distance from the node label to the node as a
     * vector.
     *
     * @param labelOffset will be used as the distance from the node label
     * to the node as a vector.
     */
    void setLabelOffset(PointFloat3 labelOffset);

	/*
     * Reset property to default value
     */    
    void resetProperty(LabelPropertiesPropertyEnum property);

}
