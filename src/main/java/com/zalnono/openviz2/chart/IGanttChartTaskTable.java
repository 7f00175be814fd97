/*
 * Describes a Gantt task table as an input field source plus indexes locating task start, end, ID,
 * color, progress and progress color within it.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IFieldSource;

public interface IGanttChartTaskTable
{
	public void setInputField(IFieldSource input);

	public void connectInputField(IFieldSource input);
	
	public int getStartIndex();

	public void setStartIndex(int startIndex);

	public int getEndIndex();

	public void setEndIndex(int endIndex);

	/**
	 * Only the start and end indexes are int; this index and the ones after it are Integer, so
	 * they may be null.
	 */
	public Integer getTaskIDIndex();

	public void setTaskIDIndex(Integer taskIDIndex);

	public Integer getTaskColorIndex();

	public void setTaskColorIndex(Integer taskColorIndex);
	
	public Integer getProgressIndex();

	public void setProgressIndex(Integer progressIndex);
	
	public Integer getProgressColorIndex();

	public void setProgressColorIndex(Integer progressColorIndex);
}
