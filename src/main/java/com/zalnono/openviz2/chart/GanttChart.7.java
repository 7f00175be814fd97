package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/***
 * The GanttChart component is used to display a Gantt Chart.
 * <p>
 * The visualization is described by 3 tables: a project table with one row per Gantt Chart row,
 * a dependency table with the Task dependency links, and a task table with the segments of each task.
 */

public class GanttChart extends ChartCellInfoBase implements  ISimpleDispatched, IChartComponent 
{
    private AttributeColor _milestoneColor;

    private class GanttChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
    {
	float _minCoordinate;
	float _maxCoordinate;
	/**
	 * -1 marks "not in the current scope"; the index tags test for a negative value.
	 */
	int _rowIndex = -1;
	int _segmentIndex = -1;
	String _taskID = null;
	boolean _inTaskBar = false;
	boolean _inProgressBar = false;
	boolean _inMilestone = false;
	boolean _inDependency = false;
	Extents _barExtents = null;
	Color _barColor = null;
	ArrayFloat _rowExtents = null;
	float _milestoneX = 0.0F;
	float _milestoneY = 0.0F;
	float _milestoneCoord = 0.0F;
	Color _milestoneColor = null;
	float _start = 0.0F;
	float _end = 0.0F;
	float _percent = 0.0F;
	int _depIndex = -1;
	String _depPredTaskID = null;
	String _depSuccTaskID = null;
	int _depPredRowIndex = -1;
	int _depSuccRowIndex = -1;
	float _depStartX = 0.0F;
	float _depStartY = 0.0F;
	float _depFinishX = 0.0F;
	float _depFinishY = 0.0F;
	boolean _depFlipStartFinish = false;
	GanttChartTaskDependencyTypeEnum _depType = null;
	ArrayPointFloat3 _depPathArray = null;
	String _depPath = null;

	/**
	 * This interpreter supplies no argument list for any tag.
	 */
	protected Vector getTagArgumentList(String tagName)
	{
	    return null;
	}

	/**
	 * Projects the model point and keeps only the projected x and y; the projected z is dropped.
	 */
	void setMilestonePos(float x, float y, float z)
	{
	     PointFloat3 pf1 = transformAndProject(new PointFloat4(x, y, z, 1.0F));
	     _milestoneX = pf1.getValue(0);
	     _milestoneY = pf1.getValue(1);
	}

	void clearBarExtents()
	{
	    _barExtents = null;
	}

	/**
	 * Vertices are projected to output coordinates as they arrive and are ignored outside a
	 * dependency. _depPathArray must already exist when _inDependency is true.
	 */
	void addDepVertex(PointFloat3 vertex)
	{
	    if (_inDependency)
	    {
		PointFloat3 projectedVertex = transformAndProject(new PointFloat4(vertex));
		_depPathArray.pushBack(projectedVertex);
	    }
	}

	/**
	 * Builds an SVG path string from the projected vertices. With _depFlipStartFinish set, the
	 * vertices are emitted last to first, so three points give "M x2 y2  L x1 y1  L x0 y0". The
	 * array must hold at least one point.
	 */
	void generateDepPath()
	{
	    if (_inDependency)
	    {
	        int numDepPathPoints = _depPathArray.getNumValues();
		if (_depFlipStartFinish)
		{
		  _depPath = "M " + _depPathArray.getValue(numDepPathPoints-1).getValue(0) + " " + _depPathArray.getValue(numDepPathPoints-1).getValue(1);
		  for (int i=numDepPathPoints-2; i>=0; i--)
		  {
		      _depPath += "  L " + _depPathArray.getValue(i).getValue(0) + " " + _depPathArray.getValue(i).getValue(1);
		  }
		}
		else
		{
		  _depPath = "M " + _depPathArray.getValue(0).getValue(0) + " " + _depPathArray.getValue(0).getValue(1);
		  for (int i=1; i<numDepPathPoints; i++)
		  {
		      _depPath += "  L " + _depPathArray.getValue(i).getValue(0) + " " + _depPathArray.getValue(i).getValue(1);
		  }
		}
	    }
	}

	/**
	 * Tags matched here return directly, even when the answer is null, so the base interpreter is
	 * never consulted for them. Only unmatched tags, an "array…" tag with no digits after the
	 * prefix, or a dependencyType that matches none of the four types fall through to
	 * super.getTagArgument.
	 */
	protected String getTagArgument(String tagName, int seriesIndex, int itemIndex)
	{
  	    try
	    {
		if (tagName.equals("minCoordinate"))
		{
		    return Float.toString(_minCoordinate);
		}
		else if (tagName.equals("maxCoordinate"))
		{
		    return Float.toString(_maxCoordinate);
		}
		else if (tagName.equals("rowIndex"))
		{
		    // Outside a row the text below is returned rather than null.
		    if (_rowIndex < 0)
		    {
			// this tag is not valid in the current context
			return "no rowIndex available";
		    }
		    else
		    {
			return Integer.toString(_rowIndex);
		    }
		}
		else if (tagName.equals("segmentIndex"))
		{
		    if (_segmentIndex < 0)
		    {
			// this tag is not valid in the current context
			return "no segmentIndex available";
		    }
		    else
		    {
			return Integer.toString(_segmentIndex);
		    }
		}
		else if (tagName.equals("taskID"))
		{
		    if (_taskID == null)
		    {
			// this tag is not valid in the current context
			return "no taskID available";
		    }
		    else
		    {
		      return new String(_taskID);
		    }
		}
		else if (tagName.equals("barStartCoord"))
		{
		    if (_inTaskBar)
		    {
			return Float.toString(_start);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("barEndCoord"))
		{
		    if (_inTaskBar)
		    {
			return Float.toString(_end);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("progressBarPercent"))
		{
		    if (_inProgressBar)
		    {
			return Float.toString(_percent);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("milestoneCoord"))
		{
	            if (_inMilestone)
	            {
		        return Float.toString(_milestoneCoord);
	            }
	            else
	            {
	                return null;
	            }
		}
	        else if (tagName.equals("barBottom"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._bottom);
		     }
	        }
	        else if (tagName.equals("barTop"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._top);
		     }
	        }
	        else if (tagName.equals("barLeft"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._left);
		     }
	        }
	        else if (tagName.equals("barRight"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._right);
		     }
	        }
	        else if (tagName.equals("barWidth"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._width);
		     }
	        }
	        else if (tagName.equals("barHeight"))
	        {
		     if (_barExtents == null)
		     {
		         return null;
		     }
		     else
		     {
		         return Float.toString(_barExtents._height);
		     }
	        }
		else if (tagName.equals("barColor"))
		{
		    if (_inTaskBar || _inProgressBar)
		    {
			return SVGStringOutput.colorToSVGString(_barColor);
		    }
		    else
		    {
			return null;
		    }
		}
		else if (tagName.equals("milestoneColor"))
		{
		    if (_inMilestone)
		    {
			return SVGStringOutput.colorToSVGString(_milestoneColor);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("rowExtents"))
		{
	            // Joins every value with commas and closes with the last one, so values a, b, c
	            // give "[  a, b, c ]".
	            String rowExtentsStr = "[ ";
		    int numValues = _rowExtents.getNumValues();
		    for (int i=0; i< numValues-1; i++)
		    {
		         rowExtentsStr += " " + _rowExtents.getValue(i) + ",";
		    }
		    rowExtentsStr += " " + _rowExtents.getValue(numValues-1) + " ]";
		    return rowExtentsStr;
		}
		else if (tagName.equals("dependencyPath"))
		{
		    if (_inDependency)
		    {
			return new String(_depPath);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyStartX"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depStartX);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyStartY"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depStartY);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyFinishX"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depFinishX);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyFinishY"))
		{
		    if (_inDependency)
		    {
			return Float.toString(_depFinishY);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyIndex"))
		{
		    if (_inDependency)
		    {
			return Integer.toString(_depIndex);
		    }
	            else
	            {
	                return null;
	            }
	        }
		else if (tagName.equals("predTaskID"))
		{
		    if (_inDependency)
		    {
			return new String(_depPredTaskID);
		    }
	            else
	            {
	                return null;
	            }
	        }
		else if (tagName.equals("succTaskID"))
		{
		    if (_inDependency)
		    {
			return new String(_depSuccTaskID);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("predRowIndex"))
		{
		    if (_inDependency)
		    {
			return Integer.toString(_depPredRowIndex);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("succRowIndex"))
		{
		    if (_inDependency)
		    {
			return Integer.toString(_depSuccRowIndex);
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("dependencyType"))
		{
		    if (_inDependency)
		    {
			// Maps the enum to the tag text; an unmatched type leaves this branch and goes to
			// super.
			if (_depType == GanttChartTaskDependencyTypeEnum.START_TO_FINISH)
			{
	                    return "startToFinish";
			}
			else if (_depType == GanttChartTaskDependencyTypeEnum.START_TO_START)
			{
	                    return "startToStart";
			}
			else if (_depType == GanttChartTaskDependencyTypeEnum.FINISH_TO_FINISH)
			{
	                    return "finishToFinish";
			}
			else if (_depType == GanttChartTaskDependencyTypeEnum.FINISH_TO_START)
			{
	                    return "finishToStart";
			}
		    }
		    else
		    {
			return null;
		    }
	        }
		else if (tagName.equals("milestoneX"))
		{
	            if (_inMilestone)
	            {
		        return Float.toString(_milestoneX);
	            }
	            else
	            {
	                return null;
	            }
		}
		else if (tagName.equals("milestoneY"))
		{
	            if (_inMilestone)
	            {
		        return Float.toString(_milestoneY);
	            }
	            else
	            {
	                return null;
	            }
		    }
		    else if (tagName.startsWith("array"))
		    {
		        // get string from the data array
			if (_rowIndex < 0)
			{
			     return "bad scope";
			}
			int indexNum = 0;
			try
			{
	        	    // "array" is 5 characters, so "array2" reads column 2 of the project table,
	        	    // formatted at the current row.
	        	    String arrayNumberStr = tagName.substring(5);
			    int arrayNumberStrLen = arrayNumberStr.length();
			    if (arrayNumberStrLen > 0)
			    {
			        indexNum = Integer.valueOf(arrayNumberStr);
			        IDataArray da = getProjectTableDataCollection().getDataArray(indexNum);
			        ArrayFormatter formatter = new ArrayFormatter(da);
			        return formatter.getString(_rowIndex);
			    }
			}
			catch (Exception e)
			{
			    // Error is not an Exception, so the outer catch does not swallow it. A bad index
			    // or a non-numeric suffix stops the template run instead of yielding null.
			    throw new Error(e.getMessage());
			}
		    }
		    else if (tagName.startsWith("dependencyArray"))
		    {
			if (!_inDependency)
			{
			     return null;
			}
		        // get string from the data array
			int indexNum = 0;
		        try
			{
	        	    // "dependencyArray" is 15 characters, so "dependencyArray0" reads column 0 of
	        	    // the dependency table at _depIndex.
	        	    String arrayNumberStr = tagName.substring(15);
			    int arrayNumberStrLen = arrayNumberStr.length();
			    if (arrayNumberStrLen > 0)
			    {
			        indexNum = Integer.valueOf(arrayNumberStr);
			        IDataArray da = getDependencyTableDataCollection().getDataArray(indexNum);
			        ArrayFormatter formatter = new ArrayFormatter(da);
			        return formatter.getString(_depIndex);
		            }
			}
			catch (Exception e)
			{
			    throw new Error(e.getMessage());
			}
		    }
		    else if (tagName.startsWith("taskArray"))
		    {
			if (!(_inTaskBar || _inProgressBar || _inMilestone))
			{
			     return null;
			}
		        // get string from the data array
			int indexNum = 0;
		        try
			{
	        	    // "taskArray" is 9 characters, so "taskArray3" reads column 3 of the task
	        	    // table at _segmentIndex.
	        	    String arrayNumberStr = tagName.substring(9);
			    int arrayNumberStrLen = arrayNumberStr.length();
			    if (arrayNumberStrLen > 0)
			    {
			        indexNum = Integer.valueOf(arrayNumberStr);
			        IDataArray da = getTaskTableDataCollection().getDataArray(indexNum);
			        ArrayFormatter formatter = new ArrayFormatter(da);
			        return formatter.getString(_segmentIndex);
		            }
			}
			catch (Exception e)
			{
			    throw new Error(e.getMessage());
			}
		    }
		    else if (tagName.equals("seriesId"))
		    {
			   // don't do anything here since there is no series info
		       return null;
		    }
		    else if (tagName.equals("seriesIndex"))
		    {
			   // don't do anything here since there is no series info
		       return null;
		    }
		    else if (tagName.equals("itemId"))
		    {
			   // don't do anything here since there is no item info
		       return null;
		    }
		    else if (tagName.equals("itemIndex"))
		    {
			   // don't do anything here since there is no item info
		       return null;
		    }
		}
		catch (Exception e)
		{
		    // Any other exception while answering a tag, such as a null field, yields null rather
		    // than propagating.
		    return null;
		}

		return super.getTagArgument(tagName, seriesIndex, itemIndex);
	    }
	}

    /**
     * Holds one chart row's tasks and the scene geometry created for its segments.
     */
    private static class RowGeometry
    {
        private int _rowIndex;
	private Vector _tasks;
        private Vector _taskSegmentGeometry;
	private GanttChart _ganttChart;

	public RowGeometry(GanttChart ganttChart, int rowIndex)
        {
	   _rowIndex = rowIndex;
           _tasks = new Vector();
	   _taskSegmentGeometry = new Vector();
           _ganttChart = ganttChart;
        }

	/**
	 * Calls clearRows on every task held by this row.
	 */
	public void clearRowsFromTasks()
	{
	    Task task;
	    Enumeration e = _tasks.elements();
            while (e.hasMoreElements())
            {
	        task = (Task)e.nextElement();
	  	task.clearRows();
            }
	}

        public int getRowIndex()
        {
            return _rowIndex;
        }

	public void addTask(Task task)
	{
	    _tasks.add(task);
	}

	/**
	 * Milestones add no scene node. A bar is attached to the chart's shared task bar group, and a
	 * progress bar to the progress bar group only when one was created. Each call attaches again,
	 * so a segment must be added once.
	 */
	public void addGeometry(int objectId, TaskSegmentGeometry taskSegmentGeometry)
	{
	    _taskSegmentGeometry.add(taskSegmentGeometry);
	    if (!taskSegmentGeometry.isMilestone())
            {
               _ganttChart.getTaskBarGroup().addChild(taskSegmentGeometry.getTaskBar());
               if (taskSegmentGeometry.getProgressBar() != null)
               {
                   _ganttChart.getProgressBarGroup().addChild(taskSegmentGeometry.getProgressBar());
	       }
	    }
	}

	public Vector getTasks()
	{
	    return _tasks;
	}
	public Vector getGeometry()
	{
	    return _taskSegmentGeometry;
	}
    }

    /**
     * A milestone gets neither node. A non-milestone always gets a task bar, and a progress bar
     * only if the segment has progress.
     */
    private static class TaskSegmentGeometry
    {
	private GeometrySceneNode _taskBar;
	private GeometrySceneNode _progressBar;
	private int _objectId;
	private boolean _isMilestone;

	public TaskSegmentGeometry(int objectId, TaskSegment taskSegment)
	{
	     _objectId = objectId;
	     _isMilestone = taskSegment.isMilestone();
	     if (!_isMilestone)
	     {
	         _taskBar = new GeometrySceneNode(null);
		 if (taskSegment.hasProgress())
		 {
	           _progressBar = new GeometrySceneNode(null);
		 }
	     }
	}	

	GeometrySceneNode getTaskBar()
	{
	    return _taskBar;
	}

	GeometrySceneNode getProgressBar()
	{
	    return _progressBar;
	}

	int getObjectId()
	{
	    return _objectId;
	}

	boolean isMilestone()
	{
	    return _isMilestone;
	}
    }

    private static class TaskSegmentIndexInfo
    {
        private int _rowIndex;
	private int _taskSegmentIndex;

        /**
         * Both indices default to 0.
         */
        public TaskSegmentIndexInfo() { }

	public TaskSegmentIndexInfo(int rowIndex, int taskSegmentIndex)
	{
	    _rowIndex = rowIndex;
	    _taskSegmentIndex = taskSegmentIndex;
	}
	public int getRowIndex() { return _rowIndex; }
	public int getSegmentIndex() { return _taskSegmentIndex; }
    }

    private static class GanttChartDependencyInfo
    {
        private ArrayPointFloat2 _cellInfo;
	private Task _task;
	private boolean _showArrow;
	private boolean _doesArrowPointTowardsTask;

	/**
	 * Defaults the arrow to point towards the task.
	 */
	public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task task, boolean showArrow)
	{
	    this(cellInfo, task, showArrow, true);
	}
	public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task task, boolean showArrow, boolean doesArrowPointTowardsTask)
	{
	    _cellInfo = cellInfo;
	    _task = task;
	    _showArrow = showArrow;
	    _doesArrowPointTowardsTask = doesArrowPointTowardsTask;
	}
	public ArrayPointFloat2 getCellInfo() { return _cellInfo; }
	public Task getTask() { return _task; }
	public boolean showArrow() { return _showArrow; }
	public boolean doesArrowPointTowardsTask() { return _doesArrowPointTowardsTask; }
    }

    private static class SelectedItemInfo
    {
        private GanttChartSelectedTypeEnum _selectedType;
	private int _rowIndex;
	private int _segmentIndex;
	private int _dependencyIndex;

        /**
         * A default selection is NONE with all indices 0.
         */
        public SelectedItemInfo() { _selectedType = GanttChartSelectedTypeEnum.NONE; }
	/**
	 * Row and segment indices stay 0 for a dependency selection.
	 */
	public SelectedItemInfo(int dependencyIndex) 
	{
	    _selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
	    _dependencyIndex = dependencyIndex;
	}
	/**
	 * The dependency index stays 0 for a row or segment selection.
	 */
	public SelectedItemInfo(GanttChartSelectedTypeEnum type, int rowIndex, int segmentIndex)
	{
	    _selectedType = type;
	    _rowIndex = rowIndex;
	    _segmentIndex = segmentIndex;
	}
	public GanttChartSelectedTypeEnum getSelectedType() { return _selectedType; }
	public int getRowIndex() { return _rowIndex; }
	public int getSegmentIndex() { return _segmentIndex; }
	public int getDependencyIndex() { return _dependencyIndex; }
    }

    /**
     * Creates one scene node per dependency and attaches each to depGroup at once, so node i
     * corresponds to dependency i.
     */
    private static class DependencyGeometry
    {
        private Vector _sceneNodes;

	public DependencyGeometry(int numDependencies, GroupSceneNode depGroup)
	{
	    _sceneNodes = new Vector();
	    for (int i=0; i<numDependencies; i++)
	    {
	       GeometrySceneNode sn = new GeometrySceneNode(null);
	       _sceneNodes.add(sn);
               depGroup.addChild(sn);
	    }
	}

	public Vector getDependencies()
	{
	    return _sceneNodes;
	}
    }
}
