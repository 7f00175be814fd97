package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
    private FieldSourceProxy _inputField;
    private AttributeBoolean _preserveAspectRatio;
    private AttributeMatrix4x4 _taskBarMatrix;
    private AttributeMatrix4x4 _progressBarMatrix;
    private AttributePointFloat3 _glyphSize;
    private AttributeColor _progressBarColor;
    private DependencyTableImpl _dependencyTable;
    private ResourceTableImpl _resourceTable;
    private TaskTableImpl _taskTable;
    private FieldAdapter _fieldAdapter;
    private IDataArrayCollection _projectDataCollection;
    private double _projectStartCoordinate;
    private double _projectEndCoordinate;
    private GeometrySceneNode _milestoneGeometry;
    private ShapeBuilder _milestoneBuilder;
    private int _numRows;
    private int _numSegments;
    private Hashtable _rows;
    private Hashtable _taskSegments;
    private Hashtable _tasks;
    private Hashtable _taskBarToIndexInfo;
    private Hashtable _progressBarToIndexInfo;
    private GeometryBuilder.PickMap _milestonePickMap;
    private GanttChartSVGTemplateInterpreter _svgParser = new GanttChartSVGTemplateInterpreter("GanttChart");

    private static class TaskSegmentGeometry
    {
        private GeometrySceneNode _taskBar;
        private GeometrySceneNode _progressBar;
        private int _objectId;
        private boolean _isMilestone;

        /**
         * Milestones get no scene nodes at all. A progress node exists only if the segment had
         * progress when this was built. Callers must check isMilestone and hasProgress in the same
         * way before using the getters.
         */
        public TaskSegmentGeometry(int objectId, TaskSegment segment)
        {
            _objectId = objectId;
            _isMilestone = segment.isMilestone();
            if (!_isMilestone)
            {
                _taskBar = new GeometrySceneNode(null);
                if (segment.hasProgress())
                    _progressBar = new GeometrySceneNode(null);
            }
        }
        
        GeometrySceneNode getTaskBar() { return _taskBar; }
        GeometrySceneNode getProgressBar() { return _progressBar; }
        int getObjectId() { return _objectId; }
        boolean isMilestone() { return _isMilestone; }
    }
    
    private void createTaskSegmentGeometry(RowGeometry rowGeometry, Task task)
    {
        Vector segments = task.getSegments();        
        int rowIndex = rowGeometry.getRowIndex();
        for (Enumeration en = segments.elements(); en.hasMoreElements();)
        {
            TaskSegment segment = (TaskSegment) en.nextElement();
            int segmentIndex = segment.getSegmentIndex();
            // save listing of segments indexed by the segmentIndex
            _tasks.put(new Integer(segmentIndex), task);
            _taskSegments.put(new Integer(segmentIndex), segment);
            // create geometry nodes associated with the segment
            int objectId = getObjectId(rowIndex, segmentIndex);
            TaskSegmentGeometry tsg = new TaskSegmentGeometry(objectId, segment);
            rowGeometry.addGeometry(segmentIndex, tsg);
            // Each row showing the task gets its own geometry for the segment, keyed by row index.
            // generateTasks finds it again with findGeometry(rowIndex).
            segment.addGeometry(rowIndex, tsg);
            // Milestones have no task-bar node, so they never enter the node-to-index maps.
            if (!segment.isMilestone())
            {
                _taskBarToIndexInfo.put(tsg.getTaskBar(), new TaskSegmentIndexInfo(rowIndex, segmentIndex));                
                if (segment.hasProgress())
                    _progressBarToIndexInfo.put(tsg.getProgressBar(), new TaskSegmentIndexInfo(rowIndex, segmentIndex));
            }
        }
    }
    
    private void computeTaskChartUsingTaskId(DataArrayAdapter dataArrayAdapter)
    {                
        Class taskIdType = _taskTable.getTaskIdType();        
        // _numRows counts every value, null ones included. Null entries get no RowGeometry, so
        // _rows can have gaps in its keys.
        _numRows = dataArrayAdapter.getNumValues();
        _numSegments = _taskTable.getNumOfTasksegments();
        // create rows and their geometries
        if (taskIdType == String.class)
        {
            ArrayString taskIds;
            try {   
                taskIds = new ArrayString(dataArrayAdapter.getValues());
            } catch (Throwable e) {
                // Any failure converting the values, whatever its cause, is reported as this type
                // mismatch with code 6.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "values specified by TaskId Index in the chart table must match the type of the values specified by TaskId Index in the task table");
            }
            NullMask nullMask = dataArrayAdapter.getNullMask();
            for (int i = 0; i < _numRows; i++)
            {
                if (nullMask == null || !nullMask.getNull(i))
                {
                    RowGeometry rg = new RowGeometry(this, i);
                    _rows.put(new Integer(i), rg);
                    Task t = _taskTable.getTask(taskIds.getValue(i));
                    // A row whose id matches no task still keeps its empty RowGeometry in _rows.
                    if (t != null)
                    {
                        rg.addTask(t);
                        t.addRow(i);
                        createTaskSegmentGeometry(rg, t);
                    }
                }                
            }        
        }
        else // taskIDType should be int
        {
            ArrayInt taskIds;
            try {   
                taskIds = new ArrayInt(dataArrayAdapter.getValues());
            } catch (Throwable e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "values specified by TaskId Index in the chart table must match the type of the values specified by TaskId Index in the task table");
            }
            NullMask nullMask = dataArrayAdapter.getNullMask();
            for (int i = 0; i < _numRows; i++)
            {
                if (nullMask == null || !nullMask.getNull(i))
                {
                    RowGeometry rg = new RowGeometry(this, i);
                    _rows.put(new Integer(i), rg);                
                    Task t = _taskTable.getTask(taskIds.getValue(i));
                    if (t != null)
                    {
                        rg.addTask(t);
                        t.addRow(i);
                        createTaskSegmentGeometry(rg, t);
                    }
                }                    
            }
        }
    }

    private void computeTaskChartUsingTaskRowAsId()
    {
        // Without a TaskId column, each task segment count position becomes one row. The row index
        // is also passed to getTask as the task's position.
        _numRows = _taskTable.getNumOfTasksegments();
        _numSegments = _taskTable.getNumOfTasksegments();

        for (int i = 0; i < _numRows; i++)
        {
            // every row is uniquely identified
            RowGeometry rg = new RowGeometry(this, i);
            _rows.put(new Integer(i), rg);
            Task t = _taskTable.getTask(i);
            if (t != null)
            {
                rg.addTask(t);
                t.addRow(i);
                createTaskSegmentGeometry(rg, t);
            }
        }
    }

    private boolean computeTaskChartInfo()
    {
        boolean isProjectTableConnected = _inputField.isConnected();
        boolean isTaskTableConnected = _taskTable.isConnected();
        boolean isDependencyTableConnected = _dependencyTable.isConnected();
        // Returning false tells the caller there is nothing to chart. No table has been validated
        // or built at that point.
        if ((!isProjectTableConnected) && (!isTaskTableConnected))
            return false;

        // Make sure task table info is valid
        _taskTable.validateProperties();

        // When connected to the project table, 
        // need to make sure all chart info has been set up
        if (isProjectTableConnected)
            validateProperties();

        // Make sure dependency table info is also valid
        if (isDependencyTableConnected)
            _dependencyTable.validateProperties();

        // All validation runs before any table is built, so an invalid index throws before partial
        // state is created.
        _taskTable.buildTaskTable(isProjectTableConnected);

        if (isProjectTableConnected)
        {
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            _fieldAdapter.getNodeData(getTaskIDIndex(), dataArrayAdapter);
            computeTaskChartUsingTaskId(dataArrayAdapter);            
        }
        else if (_taskTable.isTaskIDIndexSet()) // make sure it is actually set
        {
            // get handle to Task table, use its node data info
            DataArrayAdapter da = new DataArrayAdapter();
            _taskTable.getFieldAdapter().getNodeData(_taskTable.getTaskIDIndex(), da);
            computeTaskChartUsingTaskId(da);
        }
        else // use row position as TaskID
        {
            computeTaskChartUsingTaskRowAsId();
        }
        
        // The dependency table is built from the task table after the rows and segments exist. Its
        // geometry is created only after that.
        if (isDependencyTableConnected)
        {
            _dependencyTable.buildDependencyTable(_taskTable);
            _dependencyTable.markClean();
            createDependencyGeometry();
        }

        // The task table is marked clean only after every step above has succeeded. An exception
        // leaves it dirty.
        _taskTable.markClean();

        return true;
    }

    private boolean computeResourceChartInfo()
    {
        boolean isProjectTableConnected = _inputField.isConnected();
        boolean isTaskTableConnected = _taskTable.isConnected();
        boolean isResourceTableConnected = _resourceTable.isConnected();
        boolean isDependencyTableConnected = _dependencyTable.isConnected();

        // Validate connection
        if ((!isProjectTableConnected) && (!isTaskTableConnected) && (!isResourceTableConnected))
            return false;

        // Make sure all chart info has been set up
        validateProperties();

        // Make sure task and resource table info is also valid
        _taskTable.validateProperties();
        _resourceTable.validateProperties();

        // Validate dependency table if used
        if (isDependencyTableConnected)
            _dependencyTable.validateProperties();

        _taskTable.buildTaskTable(isProjectTableConnected);
        // The resource table reads the built task table, so it must come after buildTaskTable.
        _resourceTable.buildResourceTable(_taskTable);

        computeResourceChartFromProjectTable();

        if (isDependencyTableConnected)
        {
            _dependencyTable.buildDependencyTable(_taskTable);
            _dependencyTable.markClean();
            createDependencyGeometry();
        }

        _taskTable.markClean();
        _resourceTable.markClean();

        return true;
    }

    private void validateProperties()
    {
        // Validate connection
        if (!_inputField.isConnected())
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Project table must be specified.");

        // Make sure we have a valid field
        IField field = _inputField.getSource().getField();

        if (field == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Project table must be specified.");

        // The adapter and node data collection are replaced on every validation, so later reads
        // use the current field.
        _fieldAdapter = new FieldAdapter(field);

        _projectDataCollection = field.getNodeDataCollection();

        GanttChartTypeEnum type = getType();
        int arrayCount = _fieldAdapter.getNumNodeData();

        // Only the TASK type checks the TaskId index. Every other type checks the ResourceId
        // index, and both must lie in [0, number of node data arrays).
        if (type == GanttChartTypeEnum.TASK)
        {
            int index = getTaskIDIndex();
            if ((index < 0) || (index >= arrayCount))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Project Table: Invalid TaskId Index. ");
        }
        else
        {
            int index = getResourceIDIndex();
            if ((index < 0) || (index >= arrayCount))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "Project Table: Invalid ResourceId Index. ");
        }
    }
    
    // Moves the progress start coordinate slightly before the task bar start,
    // by a small fraction of the project's extent.
    
    private double adjustProgressStart(double taskSegmentStartCoord, double progressBarStartCoord)
    {
        // The shift is one ten-thousandth of the project extent. For a project from 0 to 1000 it
        // is 0.1, so a progress start of 100 becomes 99.9. The shift always applies, whatever the
        // task start is.
        double maxAdjustmentStep = 0.0001 * (_projectEndCoordinate - _projectStartCoordinate);

        double newProgressBarStartCoord = progressBarStartCoord - maxAdjustmentStep;
        return newProgressBarStartCoord;
    }
    
    // Moves the progress end coordinate by a small fraction of the project's extent
    // when it is equal to the task bar's end coordinate.

    private double adjustProgressEnd(double taskSegmentEndCoord, double progressBarEndCoord)
    {
        double maxAdjustmentStep = 0.0001 * (_projectEndCoordinate - _projectStartCoordinate);

        double newProgressBarEndCoord = progressBarEndCoord;
        
        // The end only moves when Common.isEqual reports the two ends equal. Ends that really
        // differ are returned unchanged.
        if (Common.isEqual(progressBarEndCoord, taskSegmentEndCoord))
        {
            // Only a strictly smaller progress end moves down. An exactly equal end moves up. For
            // a 0 to 1000 project and a task ending at 500, a fully complete bar's end goes from
            // 500 to 500.1.
            if (progressBarEndCoord < taskSegmentEndCoord)
                newProgressBarEndCoord -= maxAdjustmentStep;
            else
                newProgressBarEndCoord += maxAdjustmentStep;
        }
        return newProgressBarEndCoord;
    }

    private void generateTasks()
    {
        AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();

        if (_preserveAspectRatio.getValue())
            super.restoreOriginalAspectRatio();
        else
            super.keepCurrentAspectRatio();

        // A fresh builder collects every milestone of this pass. Its field and pick map are taken
        // after the loop, and it is then nulled.
        _milestoneBuilder = new ShapeBuilder();
        // match _milestoneBuilder coordinate system to the current axis order
        _milestoneBuilder.setAxisOrder(axisOrder);
                
        // A colour set by the user is kept. Otherwise black is assigned again on each pass in
        // CALCULATED mode.
        if (_progressBarColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            Color gc = new Color(0, 0, 0);   // black
            _progressBarColor.setValue(gc, AttributeSourceModeEnum.CALCULATED);
        }
        
        // Create task geometry
        for (Enumeration en = _rows.elements(); en.hasMoreElements();)
        {
            // obtain the row's geometry info
            RowGeometry rg = (RowGeometry)en.nextElement();            
            int rowIndex = rg.getRowIndex();                    
            Vector tasks = rg.getTasks();
            for (Enumeration en1 = tasks.elements(); en1.hasMoreElements();)
            {
                Task t = (Task)en1.nextElement();
                String taskId = t.getTaskID();
                Vector taskSegs = t.getSegments();
                for (Enumeration en2 = taskSegs.elements(); en2.hasMoreElements();)
                {
                    // generate task segment geometry using t1 info
                    TaskSegment t1 = (TaskSegment)en2.nextElement();
                    int segmentIndex = t1.getSegmentIndex();
                    // For non-milestones this finds the geometry made in createTaskSegmentGeometry
                    // for this row. That guarantees a task-bar node, and a progress node when
                    // hasProgress held at that time.
                    TaskSegmentGeometry tg = t1.findGeometry(rowIndex);
                    
                    if (t1.isMilestone())
                    {
                        // generate milestone at the start coordinate of the segment
                        double milestoneStart = t1.getStart();
                        generateMilestone(t1, rowIndex, milestoneStart, taskId);
                        continue;
                    }

                    // generate task bar
                    IField bar = null;
                    String svgString = null;
                    
                    String imageMapString = t1.getImageMapString();
                    boolean hasImageMap = imageMapString != null && imageMapString.length() > 0;                    
                    double start = t1.getStart();
                    double end = t1.getEnd();

                    // Each bar is bracketed by startTaskBar and endTaskBar. The SVG string is read
                    // after generateBar and before endTaskBar.
                    if (_svgParser.isUsingSVG())
                        _svgParser.startTaskBar(rowIndex, segmentIndex, taskId, (float)start, (float)end);
                    
                    bar = generateBar(t1, rowIndex, start, end, false);

                    if (_svgParser.isUsingSVG())
                    {
                        svgString = _svgParser.getSVGObjectString("taskBar", -1, -1);
                        
                        _svgParser.endTaskBar();
                        
                        tg.getTaskBar().getSceneNodeAttributes().setSVGFormat(svgString);
                    }
                    
                    // The progress bar gets the same image map area as its task bar.
                    if (hasImageMap)                    
                        tg.getTaskBar().getSceneNodeAttributes().setImageMapArea(imageMapString);                        
                                                                                                      
                    tg.getTaskBar().setField(bar);

                    // check to see if it has progress
                    if (t1.hasProgress())
                    {
                        // generate progress bar
                        double percentCompleted = 0.01 * t1.getProgress();

                        double progressStart = start; // The progress bar starts where the task bar starts
                        // For example, progress 40 on a segment from 10 to 60 gives 0.4 * 50 = 20,
                        // so the progress bar ends at 30. Progress 0 gives a zero-length bar
                        // starting at 10.
                        double progressEnd = progressStart + (end - start) * percentCompleted; // proportional to progress completed
                        
                        if ((getProgressStyle() != GanttChartStyleEnum.RECTANGLE) && (getTaskStyle() != GanttChartStyleEnum.RECTANGLE)) // If not using rectangle style - adjust the start/end coordinates
                        {
                            progressStart = adjustProgressStart(start, progressStart); // Adjust the progress start coordinate
                            progressEnd = adjustProgressEnd(end, progressEnd) ; // Adjust the progress end coordinate
                        }
                                                
                        IField progressBar = null;
                        
                        // The progress value passed here is the raw percentage, not the 0..1
                        // fraction.
                        if (_svgParser.isUsingSVG())
                            _svgParser.startProgressBar(rowIndex, segmentIndex, taskId, (float)t1.getProgress());
                                                    
                        progressBar = generateBar(t1, rowIndex, progressStart, progressEnd, true);
                        
                        if (_svgParser.isUsingSVG())
                        {
                            svgString = _svgParser.getSVGObjectString("progressBar", -1, -1);
                            
                            _svgParser.endProgressBar();
                            
                            tg.getProgressBar().getSceneNodeAttributes().setSVGFormat(svgString);
                        }

                        
                        tg.getProgressBar().setField(progressBar);
                                                                        
                        if (hasImageMap)
                            tg.getProgressBar().getSceneNodeAttributes().setImageMapArea(imageMapString);                        
                    }
                }
            }
        }
        
        _milestoneGeometry.setField(_milestoneBuilder.getField());
        _milestonePickMap = _milestoneBuilder.getPickMap();
        _milestoneBuilder = null;
        
        Matrix4x4 inverseScaleMatrix = new Matrix4x4();
        Matrix4x4 currentMatrix = super._getMatrix().getMatrix();
        double xScale = currentMatrix.getXScale();
        double yScale = currentMatrix.getYScale();
        double zScale = currentMatrix.getZScale();

        // A zero scale on any axis leaves inverseScaleMatrix as constructed. This avoids dividing
        // by zero.
        boolean validScale = (xScale != 0.0) && (yScale != 0.0) && (zScale != 0.0);
        
        if (validScale)
        {
            inverseScaleMatrix.setValue(0, 0, 1.0 / xScale);
            inverseScaleMatrix.setValue(1, 1, 1.0 / yScale);
            inverseScaleMatrix.setValue(2, 2, 1.0 / zScale);
        }
        // Both bar matrices get the same inverse of the current scale. A change here must be made
        // for task bars and progress bars together.
        _taskBarMatrix.setMatrix(inverseScaleMatrix);
        _progressBarMatrix.setMatrix(inverseScaleMatrix);
    }
    
    private static class TaskSegmentIndexInfo
    {
        private int _rowIndex;
        private int _taskSegmentIndex;

        public TaskSegmentIndexInfo()
        {
        }
        
        public TaskSegmentIndexInfo(int rowIndex, int taskSegmentIndex)
        {
            _rowIndex = rowIndex;
            _taskSegmentIndex = taskSegmentIndex;
        }

        /**
         * @return Returns the rowIndex.
         */
        public int getRowIndex()
        {
            return _rowIndex;
        }

        /**
         * @return Returns the taskSegmentIndex.
         */
        public int getSegmentIndex()
        {
            return _taskSegmentIndex;
        }
        
    }

    private Matrix4x4 createAxisOrderTransform(AxisOrderEnum axisOrder)
    {
        Matrix4x4 axisTransform = null;
        
        // Each array has exactly one 1 in every row and column, so these transforms only reorder
        // axes and never scale them.
        double[] zxy = {
                0., 1., 0., 0.,
                0., 0., 1., 0.,
                1., 0., 0., 0.,
                0., 0., 0., 1. };
    
        double[] yzx = {
                0., 0., 1., 0.,
                1., 0., 0., 0.,
                0., 1., 0., 0.,
                0., 0., 0., 1. };
    
        double[] yxz = {
                0., 1., 0., 0.,
                1., 0., 0., 0.,
                0., 0., 1., 0.,
                0., 0., 0., 1. };
    
        double[] zyx = {
                0., 0., 1., 0.,
                0., 1., 0., 0.,
                1., 0., 0., 0.,
                0., 0., 0., 1. };
    
        double[] xzy = {
                1., 0., 0., 0.,
                0., 0., 1., 0.,
                0., 1., 0., 0.,
                0., 0., 0., 1. };
        
        if (axisOrder == AxisOrderEnum.XYZ)
        {
            axisTransform = Matrix4x4.createIdentity();
        }
        else if (axisOrder == AxisOrderEnum.ZXY)
            axisTransform = new Matrix4x4(zxy);
        else if (axisOrder == AxisOrderEnum.YZX)
            axisTransform = new Matrix4x4(yzx);
        else if (axisOrder == AxisOrderEnum.YXZ)
            axisTransform = new Matrix4x4(yxz);
        else if (axisOrder == AxisOrderEnum.ZYX)
            axisTransform = new Matrix4x4(zyx);
        else if (axisOrder == AxisOrderEnum.XZY)
            axisTransform = new Matrix4x4(xzy);

        // Any axis order not listed above returns null.
        return axisTransform;    
    }

    private Matrix4x4 createScaleTransform()
    {
        Matrix4x4 aspect = super._getMatrix().getMatrix();

        double xScale = aspect.getXScale();
        double yScale = aspect.getYScale();
        double zScale = aspect.getZScale();
        
        AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();
        
        double denominator = 0.0;
        // Each scale is divided by the larger of the two scales compared for the axis order. For
        // XYZ with scales (2, 4, 1) the result is (0.5, 1, 0.25).
        if (axisOrder == AxisOrderEnum.XYZ || axisOrder == AxisOrderEnum.YXZ)
            denominator = xScale > yScale ? xScale : yScale;
        else if (axisOrder == AxisOrderEnum.ZXY || axisOrder == AxisOrderEnum.XZY)
        {
            denominator = xScale > zScale ? xScale : zScale;
        }
        else if (axisOrder == AxisOrderEnum.YZX || axisOrder == AxisOrderEnum.ZYX)
        {
            denominator = yScale > zScale ? yScale : zScale;
        }
        
        return Matrix4x4.createScale((xScale / denominator), (yScale / denominator), (zScale / denominator));
    }
    
    private Matrix4x4 createInverseScale(Matrix4x4 scaleMatrix)
    {
        // Each axis gets the reciprocal of its scale, so 0.5 becomes 2.
        return Matrix4x4.createScale(1.0 / scaleMatrix.getXScale(), 1.0 / scaleMatrix.getYScale(), 1.0 / scaleMatrix.getZScale());
    }

    private PointFloat3 getGlyphScale(ArrayPointFloat2 aspectRatios)
    {
        // The x component of the second aspect ratio is used on all three axes, so aspectRatios
        // needs at least two entries.
        float AR = (float)(double)(aspectRatios.getValue(1)).getValue(0);
        PointFloat3 glyphScale = new PointFloat3(AR, AR, AR);       
        super.adjustGlyphScale(glyphScale);

        return glyphScale;
    }

    /*
     * Returns half of the glyph size, scaled by the glyph scale, along the axis
     * selected by the current axis order.
     */
       
    private double getGlyphLabelAdjustment(ArrayPointFloat2 aspectRatios)
    {
        PointFloat3 sizeValue = new PointFloat3(this._glyphSize.getValue());
        
        // For a glyph size of (0.2, 0.4, 0.2) and glyph scale 1 this gives (0.1, 0.2, 0.1). For
        // XYZ the adjustment is then 0.2.
        PointFloat3 adjustedGlyphSize = sizeValue.scale(getGlyphScale(aspectRatios).divide(2.f));
         
        double adjustment = 0.0;
        AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();

        // XYZ and ZYX take y, ZXY and XZY take z, and YZX and YXZ take x. Any other order gives 0.
        if (axisOrder == AxisOrderEnum.XYZ)
        {
             adjustment = adjustedGlyphSize.getValue(1);            
        }
        else if (axisOrder == AxisOrderEnum.ZXY)
        {
            adjustment = adjustedGlyphSize.getValue(2);            
        }
        else if (axisOrder == AxisOrderEnum.YZX)
        {
            adjustment = adjustedGlyphSize.getValue(0);            
        }
        else if (axisOrder == AxisOrderEnum.YXZ)
        {
            adjustment = adjustedGlyphSize.getValue(0);            
        }
        else if (axisOrder == AxisOrderEnum.ZYX)
        {
            adjustment = adjustedGlyphSize.getValue(1);            
        }
        else if (axisOrder == AxisOrderEnum.XZY)
        {
            adjustment = adjustedGlyphSize.getValue(2);            
        }

        return adjustment;
    }
    
}
