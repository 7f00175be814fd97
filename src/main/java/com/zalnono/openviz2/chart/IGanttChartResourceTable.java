/*
 * Describes a Gantt resource table as an input field source plus two int indexes locating resource
 * IDs and task IDs within it.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IFieldSource;

public interface IGanttChartResourceTable
{
    public void setInputField(IFieldSource input);

	public void connectInputField(IFieldSource input);

	public int getResourceIDIndex();
	
	public void setResourceIDIndex(int resourceIDIndex);
	
	public int getTaskIDIndex();
	
	public void setTaskIDIndex(int taskIDIndex);
}
