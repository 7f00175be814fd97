package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.util.Enumeration;
import java.util.Hashtable;

public
class GanttChart
extends ChartCellInfoBase
implements ISimpleDispatched, IChartComponent
{
    private AttributeColor _milestoneColor;

    /**
     * Holds the scene nodes for one drawn occurrence of a segment. Milestones get no nodes. A
     * progress bar node exists only when the segment has progress, so getProgressBar may return
     * null.
     */
    private static class TaskSegmentGeometry
    {
        public TaskSegmentGeometry(int objectId, TaskSegment segment)
        {
            _objectId = objectId;
            _isMilestone = segment.isMilestone();
            if (!_isMilestone) {
                _taskBar = new GeometrySceneNode(null);
                if (segment.hasProgress()) {
                    _progressBar = new GeometrySceneNode(null);
                }
            }
        }
        private GeometrySceneNode _taskBar;
        private GeometrySceneNode _progressBar;
        private int _objectId;
        private boolean _isMilestone;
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

    private DependencyTableImpl _dependencyTable;
    private TaskTableImpl _taskTable;
    private MeshAdapter _meshAdapter;
    private IDataArrayCollection _projectDataCollection;
    private double _projectStartCoordinate;
    private double _projectEndCoordinate;
    private float _projectMinExtentCoordinate;
    private float _projectMaxExtentCoordinate;
    private boolean _projectExtentsCoordinatesValid = false;
    private boolean _drawUpdateNeeded;
    private GeometrySceneNode _milestoneGeometry;
    private GeometrySceneNode _labelGeometry;
    private int _numRows;
    private Hashtable _taskBarToIndexInfo;
    private Hashtable _progressBarToIndexInfo;
    private Hashtable _dependencyToIndex;
    private GeometryBuilder.PickMap _labelPickMap;
    private GeometryBuilder.PickMap _milestonePickMap;

    // selectionFlags bits: 1 = task bar / milestone, 2 = progress bar, 4 = label
    private void appendTaskSegmentGeometryToSelectionList(TaskSegment segment,
                                                          int selectionFlags,
                                                          Integer rowIndex,
                                                          ISelectionList list)
    {
        TaskSegmentGeometry geometry;
        if (rowIndex == null) {
            // A null row index selects every geometry the segment owns.
            for (Enumeration e = segment.getGeometry().elements(); e.hasMoreElements(); ) {
                geometry = (TaskSegmentGeometry)e.nextElement();

                if ((_labelPickMap != null) && ((selectionFlags & 4) != 0)) {
                    _labelPickMap.selectObject(geometry.getObjectId(),_labelGeometry,list);
                }
                // A milestone has no scene node of its own, so it is selected through the pick map
                // on the shared milestone geometry.
                if ((_milestonePickMap != null) && (geometry.isMilestone()) && ((selectionFlags & 1) != 0)) {
                    _milestonePickMap.selectObject(geometry.getObjectId(),_milestoneGeometry,list);
                } else {
                    if ((selectionFlags & 1) != 0) {
                        list.addSceneNode(geometry.getTaskBar());
                    }
                    if ((geometry.getProgressBar() != null) && ((selectionFlags & 2) != 0)) {
                        list.addSceneNode(geometry.getProgressBar());
                    }
                }
            }
        } else {
            // With a row index given, only that row's geometry is used. A row with no geometry for
            // the segment raises component error 9.
            geometry = segment.findGeometry(rowIndex);
            if (geometry == null) {
                throw new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT,
                                             9,
                                             "invalid row index specified");
            }

            if ((_labelPickMap != null) && ((selectionFlags & 4) != 0)) {
                _labelPickMap.selectObject(geometry.getObjectId(),_labelGeometry,list);
            }
            if ((_milestonePickMap != null) && (geometry.isMilestone()) && ((selectionFlags & 1) != 0)) {
                _milestonePickMap.selectObject(geometry.getObjectId(),_milestoneGeometry,list);
            } else {
                if ((selectionFlags & 1) != 0) {
                    list.addSceneNode(geometry.getTaskBar());
                }
                if ((geometry.getProgressBar() != null) && ((selectionFlags & 2) != 0)) {
                    list.addSceneNode(geometry.getProgressBar());
                }
            }
        }
    }

    private int getSelectedObjectId(ISelectedSceneNode selectedNode,
                                    GeometryBuilder.PickMap pickMap)
    {
        if (pickMap == null) {
            // -1 means no object was picked. Callers test for it before decoding the id.
            return -1;
        }
        int numAttempts = selectedNode.getNumberSelectedCellSets();
        for (int i = 0; i < numAttempts; ++ i) {
            ISelectedCellSet selectedCellSet = selectedNode.getSelectedCellSet(i);
            if (selectedCellSet != null) {
                int cellSetIndex = selectedCellSet.getIndex();
                int numCells = selectedCellSet.getNumberSelectedCells();
                for (int j = 0; j < numCells; ++ j) {
                    int cellIndex = selectedCellSet.getSelectedCell(j);
                    try {
                        // The first selected cell that maps to an object wins. A cell that
                        // getPickedIndex rejects with any Throwable is skipped.
                        return pickMap.getPickedIndex(cellSetIndex,cellIndex);
                    } catch (Throwable t) {
                        // no pick for this cell, try the next one
                    }
                }
            }
        }
        return -1;
    }
    /**
     * Reports only the first recognised item in the selection list, so callers get at most one
     * selection.
     */
    private SelectedItemInfo _getTypeOfSelection(ISelectionList list)
    {
        int numSelectedSceneNodes = list.getNumberSelectedSceneNodes();
        for (int ix = 0; ix < numSelectedSceneNodes; ++ ix) {
            ISelectedSceneNode selectedNode =
                list.getSelectedSceneNode(ix);
            if (selectedNode != null) {
                ISceneNode node = selectedNode.getSceneNode();
                if (node != null) {
                    // Scene nodes are matched by identity. Milestones and labels share one
                    // geometry each and are resolved through their pick maps, while task bars,
                    // progress bars and dependency lines each have their own node looked up in the
                    // tables.
                    if (node == _milestoneGeometry) {
                        int objectId = getSelectedObjectId(selectedNode,_milestonePickMap);
                        if (objectId != -1) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.MILESTONE,
                                                        getRowIndexFromObjectId(objectId),
                                                        getSegmentIndexFromObjectId(objectId));
                        }
                    } else if (node == _labelGeometry) {
                        int objectId = getSelectedObjectId(selectedNode,_labelPickMap);
                        if (objectId != -1) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.LABEL,
                                                        getRowIndexFromObjectId(objectId),
                                                        getSegmentIndexFromObjectId(objectId));
                        }
                    } else {
                        TaskSegmentIndexInfo info;
                        // Task bars are checked before progress bars. The first selected node that
                        // resolves to anything decides the result.
                        if ((info = (TaskSegmentIndexInfo)_taskBarToIndexInfo.get(node)) != null) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.TASK_BAR,
                                                        info.getRowIndex(),info.getSegmentIndex());
                        } else if ((info = (TaskSegmentIndexInfo)_progressBarToIndexInfo.get(node)) != null) {
                            return new SelectedItemInfo(GanttChartSelectedTypeEnum.PROGRESS_BAR,
                                                        info.getRowIndex(),info.getSegmentIndex());
                        } else {
                            Integer index = (Integer)_dependencyToIndex.get(node);
                            if (index != null) {
                                // A dependency selection carries only its index, and its row and
                                // segment stay 0.
                                return new SelectedItemInfo(index.intValue());
                            }
                        }
                    }
                }
            }
        }
        // If no selected node is recognised, the result is NONE.
        return new SelectedItemInfo();
    }

    private static class TaskSegmentIndexInfo
    {
        public TaskSegmentIndexInfo()
        {
        }
        public TaskSegmentIndexInfo(int rowIndex,
                                    int segmentIndex)
        {
            _rowIndex = rowIndex;
            _taskSegmentIndex = segmentIndex;
        }
        public int getRowIndex()
        {
            return _rowIndex;
        }
        public int getSegmentIndex()
        {
            return _taskSegmentIndex;
        }
        private int _rowIndex;
        private int _taskSegmentIndex;
    }

    /**
     * Fields that do not apply to the selected type stay 0.
     */
    private static class SelectedItemInfo
    {
        public SelectedItemInfo()
        {
            _selectedType = GanttChartSelectedTypeEnum.NONE;
        }
        public SelectedItemInfo(int dependencyIndex)
        {
            _selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
            _dependencyIndex = dependencyIndex;
        }
        public SelectedItemInfo(GanttChartSelectedTypeEnum selectedType,
                                int rowIndex,
                                int segmentIndex)
        {
            _selectedType = selectedType;
            _rowIndex = rowIndex;
            _segmentIndex = segmentIndex;
        }
        public GanttChartSelectedTypeEnum getSelectedType()
        {
            return _selectedType;
        }
        public int getRowIndex()
        {
            return _rowIndex;
        }
        public int getSegmentIndex()
        {
            return _segmentIndex;
        }
        public int getDependencyIndex()
        {
            return _dependencyIndex;
        }
        private GanttChartSelectedTypeEnum _selectedType;
        private int _rowIndex;
        private int _segmentIndex;
        private int _dependencyIndex;
    }

    private void performUpdateIfNeeded()
    {
        // Update has to run before drawing so that the geometry and lookup tables are current. The
        // flag then records that a redraw happened here.
        if (needsUpdate()) {                    
            update(null);                    
            drawComponent(null);
            _drawUpdateNeeded = true;
        }        
    }

    IDataArrayCollection getProjectTableDataCollection()
    {
        return _projectDataCollection;
    }

    IDataArrayCollection getDependencyTableDataCollection()
    {
        return _dependencyTable.getDataCollection();
    }

    IDataArrayCollection getTaskTableDataCollection()
    {
        return _taskTable.getDataCollection();
    }

    public final synchronized IChartSVGProperties getSVGProperties()
    {
        return _svgParser;
    }

    private GanttChartSVGTemplateInterpreter     _svgParser = new GanttChartSVGTemplateInterpreter("GanttChart");

    private class GanttChartSVGTemplateInterpreter
        extends ChartSVGTemplateInterpreter
    {
        GanttChartSVGTemplateInterpreter(String prefix)
        {
            super(prefix);
        }
        public void initialize(Context context,Matrix4x4 transform,
                               AxisOrderEnum axisOrder)
	{
 	    clearRangeArguments();
 	    // The foreach argument names are registered before the base initialize call.
 	    setForeachArguments("chart");

            addForeachArgument("taskBar");
            addForeachArgument("progressBar");
            addForeachArgument("milestone");
            addForeachArgument("dependency");
            super.initialize(null);
            // _context and _fullMatrix are set only here. Any projection call made before
            // initialize has neither a viewport nor a matrix to use.
            _context = context;
            _fullMatrix = getFullMatrix(context,transform,axisOrder);
        }
        private Matrix4x4 getFullMatrix(Context context,Matrix4x4 transform,
                                        AxisOrderEnum axisOrder)
        {
            IReadOnlyCamera camera = context.getCamera();

            Matrix4x4 view = camera.getViewTransform();
            Matrix4x4 projection = camera.getProjection();
            Matrix4x4 ret = new Matrix4x4(transform);
            // The axis-order transform is appended after the model transform, and view then
            // projection are premultiplied. Together they give the single matrix that
            // transformAndProject applies to chart points.
            ret.multiply(createAxisOrderTransform(axisOrder));
            ret.premultiply(view);
            ret.premultiply(projection);

            return ret;
        }
        private PointFloat3 transformAndProject(PointFloat4 point)
        {
            // Transform writes into its target, so the input is copied to leave the caller's point
            // unchanged.
            PointFloat4 p = new PointFloat4(point);
            _fullMatrix.transform(p,p);
            PointFloat3 proj = new PointFloat3(p.project());
            
            Viewport vp = _context.getViewport();
            PointFloat3 ret = vp.normalizedDeviceToWindow(proj);
            
            // flip y so that it is measured from the top of the viewport
            ret.setValue(1,vp.getHeight() - ret.getValue(1));
            
            return ret;
        }
        private void calculatePixelExtents(float left,float bottom,
                                           float right,float top,float z,
                                           PointFloat3[] corners,float[] results)
        {
            PointFloat4 bl = new PointFloat4(left,bottom,z,1);
            PointFloat4 br = new PointFloat4(right,bottom,z,1);
            PointFloat4 tl = new PointFloat4(left,top,z,1);
            PointFloat4 tr = new PointFloat4(right,top,z,1);

            PointFloat3 blw = transformAndProject(bl);
            PointFloat3 brw = transformAndProject(br);
            PointFloat3 tlw = transformAndProject(tl);
            PointFloat3 trw = transformAndProject(tr);

            float tempMin, tempMax;

            // Min and max come from the diagonal corners bl and tr only. Comparing the two keeps
            // width and height non-negative even when an axis is flipped on screen.
            if (blw.getValue(1) < trw.getValue(1)) {
                tempMin = blw.getValue(1);
                tempMax = trw.getValue(1);
            } else {
                tempMin = trw.getValue(1);
                tempMax = blw.getValue(1);
            }                    
            float pheight = tempMax - tempMin;
            float bottomMax = tempMax;
            float bottomMin = tempMin;

            float pwidth;
            if (blw.getValue(0) < trw.getValue(0)) {
                tempMin = blw.getValue(0);
                tempMax = trw.getValue(0);
            } else {
                tempMin = trw.getValue(0);
                tempMax = blw.getValue(0);
            }
            pwidth = tempMax - tempMin;
            float leftMin = tempMin;
            float rightMax = tempMax;
            
            results[0] = bottomMax;
            results[1] = bottomMin;
            results[2] = leftMin;
            results[3] = rightMax;
            results[4] = pwidth;
            results[5] = pheight;
            
            corners[0] = blw;
            corners[1] = brw;
            corners[2] = tlw;
            corners[3] = trw;
        }
        void setDependencyStart(PointFloat3 start)
        {
            // Endpoints are ignored unless they fall between startDependency and endDependency.
            if (_inDependency) {
                PointFloat4 s4 = new PointFloat4(start);
                PointFloat3 result = transformAndProject(s4);

                // With the flip set, the projected start point is stored as the finish. This swaps
                // which screen end of the line counts as the start.
                if (_depFlipStartFinish) {
                    _depFinishX = result.getValue(0);
                    _depFinishY = result.getValue(1);
                } else {
                    _depStartX = result.getValue(0);
                    _depStartY = result.getValue(1);
                }
            }
        }
        void setDependencyFinish(PointFloat3 finish)
        {
            if (_inDependency) {
                PointFloat4 f4 = new PointFloat4(finish);
                PointFloat3 result = transformAndProject(f4);

                // This mirrors setDependencyStart: when flipped, the finish point is stored as the
                // start.
                if (_depFlipStartFinish) {
                    _depStartX = result.getValue(0);
                    _depStartY = result.getValue(1);
                } else {
                    _depFinishX = result.getValue(0);
                    _depFinishY = result.getValue(1);
                }
            }
        }
        void setBarColor(java.awt.Color color)
        {
            if (color == null) {
                _barColor = null;
            } else {
                _barColor = color;
            }
        }
        void setMilestoneColor(java.awt.Color color)
        {
            if (color == null) {
                _milestoneColor = null;
            } else {
                _milestoneColor = color;
            }
        }
        void setBarExtents(float x, float yBottom, float yTop, float z, float width)
        {
            // Width is a half-width, so the bar spans x ± width. For example, x = 5 and width =
            // 0.4 span 4.6 to 5.4.
            float left = x - width;
            float right = x + width;

            float[] results = new float[6]; // bottomMax, bottomMin, leftMin, rightMax, pwidth, pheight;
            PointFloat3[] corners = new PointFloat3[4];
            calculatePixelExtents(left,yBottom,right,yTop,z,corners,results);

            PointFloat3 blw = corners[0];       // bottomLeft window
            PointFloat3 brw = corners[1];       // bottomRight window
            PointFloat3 tlw = corners[2];       // topLeft window
            PointFloat3 trw = corners[3];       // topRight window

            float pheight = results[5];
            float pwidth = results[4];
            
            float bottomMax = results[0];       // top y of bottom
            float bottomMin = results[1];       // bottom y of bottom
            float leftMin = results[2];         // left x of bottom
            float rightMax = results[3];        // right x of bottom
            
            // The corners are passed to Extents in bl, br, tr, tl order, which differs from the
            // order in the corners array.
            _barExtents = new Extents(blw,brw,trw,tlw,pwidth,pheight,
                                      bottomMax,bottomMin,
                                      leftMin,rightMax);
        }
        void setChartExtents()
        {
            DataArrayAdapter pointArrayAdapter = new DataArrayAdapter();
            _meshAdapter.getCoordinates(pointArrayAdapter);
            // Points 0 and 1 are the low and high corners of the mesh extents. They supply x and
            // z, while y comes from the project time range.
            ArrayPointFloat3 points = new ArrayPointFloat3(pointArrayAdapter.getExtents());
            
            float minDisplayCoord, maxDisplayCoord;
            // Explicit display extents take priority when valid. Otherwise the range falls back to
            // the project start and end coordinates.
            if (_projectExtentsCoordinatesValid) {
                minDisplayCoord = _projectMinExtentCoordinate;
                maxDisplayCoord = _projectMaxExtentCoordinate;
            } else {
                minDisplayCoord = (float)_projectStartCoordinate;
                maxDisplayCoord = (float)_projectEndCoordinate;
            }
            
            float x0 = points.getValue(0).getValue(0);
            float y0 = minDisplayCoord;
            float z0 = points.getValue(0).getValue(2);
            float x1 = points.getValue(1).getValue(0);
            float y1 = maxDisplayCoord;
            
            float[] results = new float[6];
            PointFloat3[] corners = new PointFloat3[4];
            calculatePixelExtents(x0,y0,x1,y1,z0,corners,results);
            
            PointFloat3 blw = corners[0];       // bottomLeft window
            PointFloat3 brw = corners[1];       // bottomRight window
            PointFloat3 tlw = corners[2];       // topLeft window
            PointFloat3 trw = corners[3];       // topRight window

            float pheight = results[5];
            float pwidth = results[4];

            float bottomMax = results[0];       // top y of bottom
            float bottomMin = results[1];       // bottom y of bottom
            float leftMin = results[2];         // left x of bottom
            float rightMax = results[3];        // right x of bottom

	    // The base class takes the corners in bl, br, tr, tl order. The corners array holds them
	    // as bl, br, tl, tr, so the arguments are reordered here.
	    super.setChartExtents(blw, brw, trw, tlw, pwidth, pheight,
                                  bottomMax, bottomMin, leftMin, rightMax);

            // The time range used for the chart extents is kept so later template output can map
            // times to it.
            _minCoordinate = minDisplayCoord;
            _maxCoordinate = maxDisplayCoord;
        }
        private void calculateRowExtents()
        {
            DataArrayAdapter pointArrayAdapter = new DataArrayAdapter();
            _meshAdapter.getCoordinates(pointArrayAdapter);
            
            ArrayPointFloat3 points = new ArrayPointFloat3(pointArrayAdapter.getValues());
            // There are _numRows + 1 boundaries, one on each side of every row.
            float[] rowBoundaries = new float[_numRows + 1];
            
            // Inner boundaries fall halfway between neighbouring row centres. Only boundaries 1 to
            // _numRows-1 are filled here, and the two ends are extrapolated below.
            for (int ix = 1; ix < _numRows; ++ ix) {
                rowBoundaries[ix] = 0.5f * (points.getValue(ix - 1).getValue(0) + points.getValue(ix).getValue(0));
            }
            
            float x0 = points.getValue(0).getValue(0);
            // The outer boundaries mirror the nearest inner one about the first and last row
            // centre. For example, centres 0, 2 and 4 give boundaries -1, 1, 3 and 5.
            rowBoundaries[0] = x0 - (rowBoundaries[1] - x0);
            float x1 = points.getValue(_numRows - 1).getValue(0);
            rowBoundaries[_numRows] = x1 + (x1 - rowBoundaries[_numRows - 1]);
            
            float z = points.getValue(0).getValue(2);
            
            float[] rowXs = new float[_numRows + 1];
            float[] rowYs = new float[_numRows + 1];
            for (int ix = 0; ix <= _numRows; ++ ix) {
                // Every boundary is projected at the project start time, so only its row-axis
                // position changes from one point to the next.
                PointFloat4 p4 = new PointFloat4(rowBoundaries[ix],(float)_projectStartCoordinate,z,1);
                PointFloat3 p3 = transformAndProject(p4);

                rowXs[ix] = p3.getValue(0);
                rowYs[ix] = p3.getValue(1);
            }
            
            // The row boundaries are kept along whichever screen axis they spread over more, so
            // the chart works whether rows run across or down the window.
            if (Math.abs(rowXs[_numRows] - rowXs[0]) > Math.abs(rowYs[_numRows] - rowYs[0])) {
                _rowExtents = new ArrayFloat(rowXs);
            } else {
                _rowExtents = new ArrayFloat(rowYs);
            }
        }
        void setDependencyType(GanttChartTaskDependencyTypeEnum type)
        {
            _depType = type;
        }
        void setDependencyFlipStartFinish(boolean flip)
        {
            _depFlipStartFinish = flip;
        }
        void startTaskBar(int rowIndex,int taskIndex,String taskID,
                          float startTime, float finishTime)
        {
            _rowIndex = rowIndex;
            _segmentIndex = taskIndex;
            _taskID = taskID;
            _start = startTime;
            _end = finishTime;
            // The colour is cleared at every start so a colour set for the previous bar does not
            // carry over.
            _barColor = null;
            _inTaskBar = true;
        }
        void endTaskBar()
        {
            // -1 and null mark that no task bar is open.
            _rowIndex = -1;
            _segmentIndex = -1;
            _taskID = null;
            clearBarExtents();
            _barColor = null;
            _inTaskBar = false;
        }
        void startProgressBar(int rowIndex,int taskIndex,String taskID,
                              float completionPercent)
        {
            _rowIndex = rowIndex;
            _segmentIndex = taskIndex;
            _taskID = taskID;
            _percent = completionPercent;
            // The colour is reset here, as for task bars.
            _barColor = null;
            _inProgressBar = true;
        }
        void endProgressBar()
        {
            _rowIndex = -1;
            _segmentIndex = -1;
            _taskID = null;
            _percent = 0;
            clearBarExtents();
            _barColor = null;
            _inProgressBar = false;
        }
        void startMilestone(int rowIndex,int taskIndex,String taskID,
                            float milestoneTime)
        {
            _rowIndex = rowIndex;
            _segmentIndex = taskIndex;
            _taskID = taskID;
            _milestoneCoord = milestoneTime;
            // The milestone colour is reset so it applies only to this milestone.
            _milestoneColor = null;
            _inMilestone = true;
        }
        void endMilestone()
        {
            _rowIndex = -1;
            _segmentIndex = -1;
            _taskID = null;
            _milestoneColor = null;
            _inMilestone = false;
        }
        void startDependency(
                             int depIndex,String predTaskID,String succTaskID,
                             int predRowIndex,int succRowIndex)
        {
            _depIndex = depIndex;
            _depPredTaskID = predTaskID;
            _depSuccTaskID = succTaskID;
            _depPredRowIndex = predRowIndex;
            _depSuccRowIndex = succRowIndex;
            // All per-dependency state is reset, and the path array starts with zero points. This
            // stops values from the previous dependency from leaking into this one.
            _depType = null;
            _depFlipStartFinish = false;
            _depPath = null;
            _depPathArray = new ArrayPointFloat3(new Dimensions(0));
            _inDependency = true;
        }
        void endDependency()
        {
            _depIndex = -1;
            _depPredTaskID = null;
            _depSuccTaskID = null;
            _depPredRowIndex = -1;
            _depSuccRowIndex = -1;
            _depType = null;
            _depFlipStartFinish = false;
            _depPath = null;
            _depPathArray = null;
            _inDependency = false;            
        }
        
        float _minCoordinate;
        float _maxCoordinate;
        int _rowIndex = -1;
        int _segmentIndex = -1;
        String _taskID = null;
        boolean _inTaskBar = false;
        boolean _inProgressBar = false;
        boolean _inMilestone = false;
        boolean _inDependency = false;
        Extents _barExtents = null;
        java.awt.Color _barColor = null;
        ArrayFloat _rowExtents = null;
        float _milestoneX = 0;
        float _milestoneY = 0;
        float _milestoneCoord = 0;
        java.awt.Color _milestoneColor = null;
        float _start = 0;
        float _end = 0;
        float _percent = 0;
        int _depIndex = -1;
        String _depPredTaskID = null;
        String _depSuccTaskID = null;
        int _depPredRowIndex = -1;
        int _depSuccRowIndex = -1;
        float _depStartX = 0;
        float _depStartY = 0;
        float _depFinishX = 0;
        float _depFinishY = 0;
        boolean _depFlipStartFinish = false;
        GanttChartTaskDependencyTypeEnum _depType = null;
        ArrayPointFloat3 _depPathArray = null;
        String _depPath = null;
        Context _context = null;
        Matrix4x4 _fullMatrix = null;
    }
}
