package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * Interface object for specifying an independent set of properties for a single
 * set of whiskers. There can be any number of whisker series defined for a
 * given whisker chart.
 *
 * @see WhiskerChart#getWhiskerSeries()
 */
public interface IWhiskerSeries {

    /**
     * Returns the index within the whisker chart input field array of the bottom whisker
     * node for this series.
     * 
     * @return The bottom whisker node array index.
     */
    int getBottomIndex();

    /**
     * Specifies the index of the bottom whisker node for this series.
     * 
     * @param indexBottom The array index of the bottom whisker node to be drawn for this series.
     */
    void setBottomIndex(int indexBottom);

    /**
     * Returns the index within the whisker chart input field array of the lower whisker node for this series.
     * 
     * @return The lower whisker node array index.
     */
    int getLowerIndex();

    /**
     * Specifies the index of the lower whisker node for this series.
     * 
     * @param indexLower The array index of the lower whisker node to be drawn for this series.
     */
    void setLowerIndex(int indexLower);

    /**
     * Returns the index within the whisker chart input field array of the whisker
     * mean node for this series.
     * 
     * @return The mean whisker node array index.
     */
    int getMeanIndex();

    /**
     * Specifies the index of the whisker mean node for this series.
     * 
     * @param indexMean The array index of the whisker mean node to be drawn for this series.
     */
    void setMeanIndex(int indexMean);

    /**
     * Returns the index within the whisker chart input field array of the upper whisker node for this series.
     * 
     * @return The upper whisker node array index.
     */
    int getUpperIndex();

    /**
     * Specifies the index of the upper whisker node for this series.
     * 
     * @param indexUpper The array index of the upper whisker node to be drawn for this series.
     */
    void setUpperIndex(int indexUpper);

    /**
     * Returns the index within the whisker chart input field array of the top whisker node for this series.
     * 
     * @return The top whisker node array index.
     */
    int getTopIndex();

    /**
     * Specifies the index of the top whisker node for this series.
     * 
     * @param indexTop The array index of the top whisker node to be drawn for this series.
     */
    void setTopIndex(int indexTop);

    /**
     * Returns the index within the whisker chart input field array of the
     * upper confidence region whisker node for this series.
     * 
     * @return The upper confidence region whisker node array index.
     */
    Integer getUpperConfidenceIndex();

    /**
     * Specifies the index of the upper confidence region whisker node for this series.
     * 
     * @param indexUpperConfidence The array index of the upper confidence region whisker node to be drawn for this series.
     */
    void setUpperConfidenceIndex(Integer indexUpperConfidence);

    /**
     * Returns the index within the whisker chart input field array of the
     * lower confidence region whisker node for this series.
     * 
     * @return The lower confidence region whisker node array index.
     */
    Integer getLowerConfidenceIndex();

    /**
     * Specifies the index of the lower confidence region whisker node for this series.
     * 
     * @param indexLowerConfidence The array index of the lower confidence region whisker node to be drawn for this series.
     */
    void setLowerConfidenceIndex(Integer indexLowerConfidence);

    /**
     * Returns the index within the whisker chart input field array of the whisker
     * median node for this series.
     * 
     * @return The median whisker node array index.
     */
    Integer getMedianIndex();

    /**
     * Specifies the index of the whisker median node for this series.
     * 
     * @param indexMedian The array index of the whisker median node to be drawn for this series.
     */
    void setMedianIndex(Integer indexMedian);

    /**
     * Specifies the reference to the whisker outlier input field.
     * 
     * @param outlierField The whisker outlier input field.
     */
    public void setOutlierField(IFieldSource outlierField);

    /**
     * Connects the reference to the whisker outlier input field.
     * 
     * @param outlierField The whisker outlier input field.
     */
    public void connectOutlierField(IFieldSource outlierField);

    /**
     * Returns the array index of the data used for whisker outlier value visualization.
     * 
     * @return whisker outlier data array index.
     */
    int getOutlierValueIndex();

    /**
     * Specifies the array index of the data used for whisker outlier value visualization.
     * 
     * @param indexOutlierValue The array index of the whisker outlier data to be drawn for this series.
     */
    void setOutlierValueIndex(int indexOutlierValue);

    /**
     * Returns the array index of the data used for x location of whisker outlier value visualization.
     * 
     * @return whisker outlier x position data array index.
     */
    int getOutlierXEntryIndex();

    /**
     * Specifies the array index of the data used for x location of whisker outlier value visualization.
     * 
     * @param indexOutlierXPos The array index of the whisker outlier x location data to be drawn for this series.
     */
    void setOutlierXEntryIndex(int indexOutlierXPos);

    /**
     * Returns the array index of the data used for y location of whisker outlier value visualization.
     * 
     * @return whisker outlier y position data array index.
     */
    int getOutlierYEntryIndex();

    /**
     * Specifies the array index of the data used for y location of whisker outlier value visualization.
     * 
     * @param indexOutlierYPos The array index of the whisker outlier y location data to be drawn for this series.
     */
    void setOutlierYEntryIndex(int indexOutlierYPos);

    /**
     * Returns the array index of the data used for the color of the whisker series bar visualization.
     * 
     * @return whisker color data array index.
     */
    Integer getColorIndex();

    /**
     * Specifies the array index of the data used for the color of the whisker series bar visualization.
     * 
     * @param indexColor The array index of the whisker color data to be drawn for this series.
     */
    void setColorIndex(Integer indexColor);

    /**
     * Returns the array index of the data used for the width of the whisker series bar
     * visualization.
     * 
     * @return whisker width data array index.
     */
    Integer getWidthIndex();

    /**
     * Specifies the array index of the data used for the width of the whisker series bar
     * visualization.
     * 
     * @param indexWidth The array index of the whisker width data to be drawn for this series.
     */
    void setWidthIndex(Integer indexWidth);

    /**
     * Returns the text of this whisker series.
     * 
     * @return The series text.
     */
    String getText();

    /**
     * Specifies the text of this whisker series.
     * 
     * @param Text The series text.
     */
    void setText(String Text);

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the whisker bars.
     * 
     */
    IAttributeSceneNode getBars();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the confidence regions.
     * 
     */
    IAttributeSceneNode getConfidenceRegions();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the whisker outliers.
     * 
     */
    IAttributeSceneNode getOutliers();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the overall dimension and
     * visibility of the whisker ends.
     * 
     */
    IAttributeSceneNode getEnds();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the overall dimension and
     * visibility of all whiskers series whiskers.
     * 
     */
    IAttributeSceneNode getWhiskers();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the mean.
     * 
     */
    IAttributeSceneNode getMean();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for the median.
     * 
     */
    IAttributeSceneNode getMedian();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for each bar's boundaries.
     * 
     */
    IAttributeSceneNode getBorders();

    /**
     * Allows access to the <code>IAttributeSceneNode</code> which holds the attributes for each bar's confidence level.
     * 
     */
    IAttributeSceneNode getConfidenceLevels();

	/*
     * Reset property to default value
     */    
    void resetProperty(WhiskerSeriesPropertyEnum property);

}
