/*
 * Describes a Gantt dependency table as an input field source plus indexes locating the
 * predecessor task ID, successor task ID and dependency type within it.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IFieldSource;

public interface IGanttChartDependencyTable
{
    public void setInputField(IFieldSource input);

    public void connectInputField(IFieldSource input);
    
    public int getPredecessorTaskIDIndex();
    
    public void setPredecessorTaskIDIndex(int predecessorTaskIDIndex);
    
    public int getSuccessorTaskIDIndex();
    
    public void setSuccessorTaskIDIndex(int successorTaskIDIndex);
    
    /**
     * This index is an Integer, so it can be null, unlike the two int task-ID indexes.
     */
    public Integer getTaskDependencyTypeIndex();
    
    public void setTaskDependencyTypeIndex(Integer taskDependencyTypeIndex);
}
