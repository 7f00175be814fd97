package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.layout.DateTimeAxisMap;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//=======================================================================
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
   /**
    * Project table field data input to the component.
    */
   private FieldSourceProxy _inputField;

   private ValueAxisMapSource _outputValueAxisMap;

    /**
     * Holds attributes that are used by the component implementation.
     */
   private AttributeEnum _type;
   private AttributeNumber _taskIDIndex;
   private AttributeNumber _resourceIDIndex;
   private AttributeNumber _bevelQuality;
   private AttributeEnum _bevelStyle;
   private AttributeNumber _bevelWidth;
   private AttributeEnum _labelFiltering;
   private AttributeNumber _progressWidthScale;
   private AttributeNumber _progressDepthScale;
   private AttributeBoolean _showBorder;
   private AttributeEnum _taskStyle;
   private AttributeEnum _progressStyle;
   private AttributeBoolean _showArrows;
   private AttributeBoolean _preserveAspectRatio;
   private AttributeEnum _axisOrder;
   private LabelProperties _labelProperties;

   private DependencyTableImpl _dependencyTable;
   private ResourceTableImpl _resourceTable;
   private TaskTableImpl _taskTable;

   private FieldAdapter _fieldAdapter;
   private MeshAdapter _meshAdapter;

   private double _projectStartCoordinate;
   private double _projectEndCoordinate;

   private CurrencyFormat _currencyFormat;


    /**
     * Task geometry information needed per segment
     */
    private static class TaskSegmentGeometry
    {
      private GeometrySceneNode _taskBar;
      private GeometrySceneNode _progressBar;
      private int _objectId;
      private boolean _isMilestone;

      public TaskSegmentGeometry(int objectId, TaskSegment tsks)
      {
         _objectId = objectId;
         _isMilestone = tsks.isMilestone();
         // Milestones get no bar nodes, and a progress bar exists only when the segment has
         // progress, so both getters may return null.
         if (_isMilestone == false)
         {
            _taskBar = new GeometrySceneNode(null);
            if (tsks.hasProgress())
               _progressBar = new GeometrySceneNode(null);
         }
      }

      GeometrySceneNode getTaskBar ()
      {
         return _taskBar;
      }

      GeometrySceneNode getProgressBar()
      {
         return _progressBar;
      }

      int getObjectId ()
      {
         return _objectId;
      }

      boolean isMilestone ()
      {
         return _isMilestone;
      }
   }

     /**
      * Describes what kind of item a selection refers to
      */
   private static class SelectedItemInfo
   {
      private GanttChartSelectedTypeEnum _selectedType;
      private int _rowIndex;
      private int _segmentIndex;
      private int _dependencyIndex;

      /**
       * A default instance has type NONE. Row, segment and dependency indexes are only meaningful
       * for the type they were constructed with.
       */
      public SelectedItemInfo()
      {
         _selectedType = GanttChartSelectedTypeEnum.NONE;
      }

      public SelectedItemInfo(int dependencyIndex)
      {
         _selectedType = GanttChartSelectedTypeEnum.DEPENDENCY_LINE;
         _dependencyIndex = dependencyIndex;
      }

      public SelectedItemInfo(GanttChartSelectedTypeEnum itemType, int rowIndex, int segmentIndex)
      {
         _selectedType = itemType;
         _rowIndex = rowIndex;
         _segmentIndex = segmentIndex;
      }

      public GanttChartSelectedTypeEnum getSelectedType()
      {
         return _selectedType;
      }

      public int getRowIndex ()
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
   }

   private static class DependencyGeometry
   {
      private Vector _sceneNodes = new Vector();

      public DependencyGeometry(int arrows, GroupSceneNode dependencyGroup)
      {
         // Each arrow node is added to the shared dependency group as it is created, so building
         // this object changes the scene.
         for (int i = 0; i < arrows; i++)
         {
            GeometrySceneNode newNode = new GeometrySceneNode(null);
            _sceneNodes.add(newNode);
            dependencyGroup.addChild(newNode);
         }
      }

      public Vector getDependencies()
      {
         return _sceneNodes;
      }
   }

    /**
     * Resource with the set of tasks assigned to it.
     */
   private static class Resource
   {
      protected Set _tasks = new Set();

      public Set getTasks()
      {
         return _tasks;
      }

      void addTask(Task task)
      {
         _tasks.insert(task);
      }
   }

    // geometry
   private boolean _isValid;
   private boolean _drawUpdateNeeded;
   private boolean _projectTableConnected;

   // scene node group
   private GroupSceneNode _taskBarGroup;
   private GroupSceneNode _progressBarGroup;
   private GroupSceneNode _dependencyGroup;

   private GeometrySceneNode _milestoneGeometry;
   private GeometrySceneNode _labelGeometry;

   private int _numRows;
   private int _numSegments;

     /// maps
     /// row index to row geometry
   private Hashtable _rows;
     /// maps
     // segment object ID to array of segments
   private Hashtable _taskSegments;
     /// maps
     // task object ID to task
   private Hashtable _tasks;

     /// maps
     // dependency index to dependency geometry
   private Hashtable _dependencyGeometry;

   private Hashtable _taskBarToIndexInfo;
   private Hashtable _progressBarToIndexInfo;
   private Hashtable _dependencyToIndex;

   private GeometryBuilder.PickMap _labelPickMap;
   private GeometryBuilder.PickMap _milestonePickMap;

/**
     * Returns the row index of the selected task segment item
     */
   public final synchronized int getSelectedRow (ISelectionList selection)
   {
      // The pending update runs first so that the selection is resolved against current geometry
      // maps.
      performUpdateIfNeeded ();
      SelectedItemInfo info = _getTypeOfSelection (selection);
      if (info.getSelectedType() == GanttChartSelectedTypeEnum.TASK_BAR ||
          info.getSelectedType() == GanttChartSelectedTypeEnum.PROGRESS_BAR ||
          info.getSelectedType() == GanttChartSelectedTypeEnum.MILESTONE ||
          info.getSelectedType() == GanttChartSelectedTypeEnum.LABEL)
         return info.getRowIndex();
      else
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 8,
            "selected item is not part of a valid task segment");
   }

   public final synchronized int getSelectedDependency (ISelectionList selection)
   {
      performUpdateIfNeeded ();
      SelectedItemInfo info = _getTypeOfSelection (selection);
      if (info.getSelectedType() == GanttChartSelectedTypeEnum.DEPENDENCY_LINE)
         return info.getDependencyIndex();
      else
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 8,
            "selected item is not part of a valid dependency");
   }

   public final synchronized ISelectionList getTaskSegmentSelectionList (int rowIndex, int segmentIndex)
   {
      performUpdateIfNeeded ();
      // A null object id asks for the segment without restricting it to a specific object.
      return _getTaskSegmentSelectionList (rowIndex, segmentIndex, null);
   }

   public final synchronized ISelectionList getTaskSegmentSelectionList (int rowIndex, int segmentIndex, int objectId)
   {
      performUpdateIfNeeded ();
      return _getTaskSegmentSelectionList (rowIndex, segmentIndex, new Integer(objectId));
   }

   public final synchronized ISelectionList getTaskSelectionList (int rowIndex, int taskSegmentIndex)
   {
      performUpdateIfNeeded ();
      return _getTaskSelectionList (rowIndex, taskSegmentIndex, null);
   }

   public final synchronized ISelectionList getTaskSelectionList (int rowIndex, int taskSegmentIndex, int objectId)
   {
      performUpdateIfNeeded ();
      return _getTaskSelectionList (rowIndex, taskSegmentIndex, new Integer(objectId));
   }

            /**
   * Returns a selection list of the requested item types for a row
   */
   public final synchronized ISelectionList getRowSelectionList (int types, int rowIndex)
   {
      performUpdateIfNeeded ();
      SelectionList list = new SelectionList ();

      // look for tasks by the row index.  found array of task segment indexes for
      // this row.  Go through this array and then add the Scene Nodes at
      // these values that match types...
      RowGeometry rowGeometry = (RowGeometry) _rows.get(new Integer(rowIndex));
      // The row must have produced geometry during the last update; otherwise error 9 is thrown.
      if (rowGeometry == null)
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 9, "invalid row index specified");

      Enumeration segmentGeometry;
      TaskSegmentGeometry geom;
      segmentGeometry = rowGeometry.getGeometry().elements();
      while (segmentGeometry.hasMoreElements())
      {
         geom = (TaskSegmentGeometry) segmentGeometry.nextElement();
            // now take types and add proper ref to list
            // type bits: 1 = task bar / milestone, 2 = progress bar, 4 = label
         if ((_labelPickMap != null) && ((types & 4) != 0))
         {
            _labelPickMap.selectObject (geom.getObjectId(), _labelGeometry, list);
         }
         // Milestones are selected through the milestone pick map by object id. Other segments add
         // their scene nodes directly, and a progress bar only when one exists.
         if ((_milestonePickMap != null) && geom.isMilestone())
         {
            if ((types & 1) != 0)
               _milestonePickMap.selectObject (geom.getObjectId(), _milestoneGeometry, list);
         }
         else
         {
            // take types and add to list if not milestone
            if ((types & 1) != 0)
               list.addSceneNode (geom.getTaskBar());
            if (geom.getProgressBar() != null)
               if ((types & 2) != 0)
                  list.addSceneNode (geom.getProgressBar());
         }
      } // end foreach segment

      return list;
   }

/**
   * Gets selection list for specified dependency line.
   * @param dependencyId dependency index
   */
   public final synchronized ISelectionList getDependencySelectionList (int dependencyId)
   {
      performUpdateIfNeeded ();
      SelectionList list = new SelectionList ();
      DependencyGeometry depArray = (DependencyGeometry) _dependencyGeometry.get(new Integer(dependencyId));
      // Only dependencies that received geometry in the last update are found here; others give
      // error 11.
      if (depArray == null)
         throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, 11, "invalid dependency index specified");

      Vector vec = depArray.getDependencies();
      Enumeration arrowVec = vec.elements();
      GeometrySceneNode lGeom;
      while (arrowVec.hasMoreElements())
      {
         lGeom = (GeometrySceneNode) arrowVec.nextElement();
         list.addSceneNode (lGeom);
      }
        // end foreach arrow

      return list;
   }

   public final synchronized ICurrencyFormat getCurrencyFormat()
   {
      return _currencyFormat;
   }

      /**
     * Returns the label properties for this GanttChart
     * @return Label properties values
     */
   public final synchronized ILabelProperties getLabelProperties()
   {
      return _labelProperties;
   }

// ========================================================
//   Internal Implementations
// ========================================================
   GroupSceneNode getTaskBarGroup ()
   {
      return _taskBarGroup;
   }

   GroupSceneNode getProgressBarGroup ()
   {
      return _progressBarGroup;
   }

   public final synchronized CurrencyFormat _getCurrencyFormat()
   {
      return _currencyFormat;
   }

   /**
    * Resets the specified property enumerator
    * @param pe Property enumerator
    */
   public synchronized void resetProperty(GanttChartPropertyEnum pe)
   {
      IAttribute attr;
      int start, end;
      boolean isUpdateRequired = false;

      // A null argument fails this instanceof test, so null is rejected with
      // IllegalArgumentException before any reset happens.
      if (pe instanceof GanttChartPropertyEnum == false)
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

      start = pe == GanttChartPropertyEnum.ALL ? GanttChartPropertyEnum.INPUT_FIELD.getValue() : pe.getValue();
      // With ALL the loop covers every property from INPUT_FIELD through RECTILINEAR_CELL_SIZE;
      // any other value covers just that one property, so start equals end.
      end   = pe == GanttChartPropertyEnum.ALL ? GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : pe.getValue();

      int ident = GanttChartPropertyEnum.INPUT_FIELD.getValue();
      // This array is indexed by enum value minus the INPUT_FIELD value, so its entries must stay
      // in the same order as the GanttChartPropertyEnum values and without gaps. Null entries are
      // properties that are not plain attributes and are reset by the else branch below.
      IAttribute[] attrArray = {
                                  null,                                  // INPUT_FIELD
									                        _type,                                 // TYPE
                                  _taskIDIndex,                          // TASK_ID_INDEX
                                  _resourceIDIndex,                      // RESOURCE_ID_INDEX
                                  null,                                  // INPUT_VALUE_AXIS_MAP
                                  _axisOrder,                            // AXIS_ORDER
                                  _bevelQuality,                         // BEVEL_QUALITY
									                        _bevelStyle,                           // BEVEL_STYLE
									                        _bevelWidth,                           // BEVEL_WIDTH
									                        _labelFiltering,                       // LABEL_FILTERING
									                        _progressWidthScale,                   // PROGRESS_WIDTH_SCALE
									                        _progressDepthScale,                   // PROGRESS_DEPTH_SCALE
									                        _showBorder,                           // SHOW_BORDER
                                  _taskStyle,                            // TASK_STYLE
                                  _progressStyle,                        // PROGRESS_STYLE
                                  _showArrows,                           // SHOW_ARROW
								                          _preserveAspectRatio,                  // PRESERVE_ASPECT_RATIO
								                          null,                                  // WIDTH_OFFSET
								                          null,                                  // WIDTH_SCALE
								                          null,                                  // DEPTH_SCALE
								                          null                                   // RECTILINEAR_CELL_SIZE
      };

      int i, j;
      // j runs in step with i as the array offset. For example, if INPUT_FIELD is 0 and TYPE is 1,
      // resetting TYPE gives start = end = 1 and j = 1.
      for (i = start, j = start - ident; i <= end; i++, j++)
      {
         if (attrArray[j] != null)
         {
            attr = (IAttribute) attrArray[j];

            isUpdateRequired = isUpdateRequired == true ? true :
               attr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? true : false;

            if (attr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
               attr.resetValue();
               isUpdateRequired = true;
            }
         }
         else
         {
            // A null entry means the property is reset by hand, and an update is always requested
            // for it, whatever its previous state.
            if (i == GanttChartPropertyEnum.INPUT_FIELD.getValue())
            {
               _inputField.setSource(null);
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
            {
               _taskTable.getInputValueAxisMap().setSource(null);
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.WIDTH_OFFSET.getValue())
            {
               _getWidthOffset().resetValue();
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.WIDTH_SCALE.getValue())
            {
               _getWidthScale().resetValue();
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.DEPTH_SCALE.getValue())
            {
               _getDepthScale().resetValue();
               isUpdateRequired = true;
            }
            else if (i == GanttChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue())
            {
               _getRectilinearCellSize().resetValue();
               isUpdateRequired = true;
            }
         }
      }

      // Listeners are notified only if some property in the range was actually reset.
      if (isUpdateRequired == true)
         sendUpdateNeeded();
   }

   public synchronized void updateCategoryAxisMap()
   {
      // empty implementation
   }

   public synchronized void updateSeriesAxisMap()
   {
      // empty implementation
   }


    /**
     * Updates the value axis map output and optimizes coordinate range
     */
   public synchronized void updateValueAxisMap()
   {
     // Disconnect current map
     //
     _outputValueAxisMap.setAxisMap (null);
     
     // If  input value axis map is explicitly specified, use it
     //
     if (_taskTable.getInputValueAxisMap().isConnected() == true)
     {
       IAxisMapSource source = _taskTable.getInputValueAxisMap().getSource();
       // If the input map is connected but has no source, this falls through and the map is
       // derived from the task extents instead.
       if (source != null)
       {
         IAxisMap map = source.getAxisMap();
         _outputValueAxisMap.setAxisMap (map);  
         return;
       }
     }

     // Update the visualization in order to make sure that we 
     // know what the value axis map should be.
     // 
     update (null);
     if (_isValid == false)
        return;
     
     // If positions on the axis are represented using the dateTime
     // primitive, create a dateTime axis map
     //     
     if (_taskTable.getStartEndType() == java.util.Date.class)
     {
       // Obtain date-time axis map
       DateTimeAxisMap dateTimeAxisMap = new DateTimeAxisMap();

       dateTimeAxisMap.setStartDateTime (_taskTable.mapCoordinateToDate (_projectStartCoordinate));
       dateTimeAxisMap.setEndDateTime (_taskTable.mapCoordinateToDate (_projectEndCoordinate));
         // Map input/output coordinate values
       dateTimeAxisMap.setStartCoordinate (_projectStartCoordinate);
       dateTimeAxisMap.setEndCoordinate (_projectEndCoordinate);
     
         // Configure output
       _outputValueAxisMap.setAxisMap (dateTimeAxisMap.getOutputAxisMap().getAxisMap());
     }
     else
     {
       // Simply create a linear axis map that goes from the smallest coordinate
       // used by a task to the largest.
       //
       ArrayDouble input = new ArrayDouble (new Dimensions(2));
    
        input.setValue (0, _projectStartCoordinate);
        input.setValue (1, _projectEndCoordinate);

        ArrayFloat output = new ArrayFloat (new Dimensions(2));
        output.setValue (0, (float)_projectStartCoordinate);
        output.setValue (1, (float)_projectEndCoordinate);

        LinearAxisMapImpl linearAxisMap = new LinearAxisMapImpl (input, output, _currencyFormat);
        _outputValueAxisMap.setAxisMap (linearAxisMap);
     }
   }
     
    /**
     * Clears all task and dependency maps
     */
   void clearChartMaps ()
   {
      // Clear resource and task maps
      //
      Enumeration rowEnum;
      // Each row's links are removed from its tasks before the map is dropped, so that tasks do
      // not keep row indexes from the previous update.
      rowEnum = _rows.elements();
      RowGeometry rg;
      while (rowEnum.hasMoreElements())
      {
         rg = (RowGeometry) rowEnum.nextElement();
         rg.clearRowsFromTasks();
      }
      _rows.clear();

      // Clear geometry to index maps
      //
      _taskBarToIndexInfo.clear();
      _progressBarToIndexInfo.clear();

      // Dependency maps
      //
      _dependencyToIndex.clear();
      _dependencyGeometry.clear();
     
      // Clear task segments map
      Enumeration segmentEnum;
      segmentEnum = _taskSegments.elements();
      TaskSegment segment;
      while (segmentEnum.hasMoreElements())
      {
         segment = (TaskSegment) segmentEnum.nextElement();
         segment.clearGeometry();
      }
      _taskSegments.clear();

      // Clear tasks
      //
      _tasks.clear();
   }


// ========================================================
//   Internal or protected/private methods
// ========================================================

/**
* Updates the visualization
   */
   public synchronized void simpleUpdate() throws ComponentException
   {
      // The chart is marked invalid first, so an early return (for example when nothing can be
      // drawn) leaves it invalid with all geometry cleared.
      _isValid = false;
      clearChartMaps ();

      _taskBarGroup.removeAllChildren();
      _progressBarGroup.removeAllChildren();
      _dependencyGroup.removeAllChildren();

      _milestoneGeometry.setField (null);
      _milestonePickMap = null;

      _labelGeometry.setField (null);
      _labelPickMap = null;

        // refresh the GanttChart CurrencyFormat.
      updateCurrencyFormat();
        // Determine if the _inputField is connected before running update
      boolean isInputFieldConnected = _inputField.isConnected();
      // The task table is rebuilt whenever the input field connection changes between updates,
      // because the table source changes with it.
      if (_projectTableConnected != isInputFieldConnected)
      {
         _projectTableConnected = isInputFieldConnected;
         _taskTable.resetTable();
      }
        // Check if our tables are dirty and need to be refreshed
      if (_taskTable.isDirty())
      {
         _resourceTable.resetTable();
         _dependencyTable.resetTable();
      }

     
        // append geom to tasks, adding row indexes in process
      boolean canDraw = false;
      if (getType() == GanttChartTypeEnum.TASK)
        canDraw = computeTaskChartInfo ();
      else
        canDraw = computeResourceChartInfo();

      if (canDraw == false)
         return;

        // Update extents of the value axis map
      
      _isValid = updateValueAxisExtents();
      // A redraw is scheduled only when at least one task gave the value axis some bounds.
      _drawUpdateNeeded = _isValid;
      

        // update mesh
      _meshAdapter = new MeshAdapter();
      // The mesh comes from the connected input field, or else from the task table's own field
      // adapter.
      if (isInputFieldConnected == true)
      {
         _fieldAdapter.getMesh (_meshAdapter);
      }
      else
      {
         _taskTable.getFieldAdapter().getMesh(_meshAdapter);
      }
      super.setMesh (_meshAdapter.getInterface());
   }

   private boolean updateValueAxisExtents()
   {
     // With no tasks in any row both bounds stay 0 and false is returned.
     double start = 0;
     double end   = 0;
     boolean boundsComputed = false;

     // Iterate over all tasks and adjust start/end coordinates
     //
     Enumeration rowEnum;
     RowGeometry geom;
     Enumeration tcEnum;
     Task task;

     rowEnum = _rows.elements();
     while (rowEnum.hasMoreElements())
     {
       geom = (RowGeometry) rowEnum.nextElement();
       tcEnum = geom.getTasks().elements();
       while (tcEnum.hasMoreElements())
       {
         task = (Task) tcEnum.nextElement();
         // The bounds are the smallest task start and the largest task end across all rows. For
         // example, tasks [5, 12] and [3, 8] give 3 and 12. A task listed in several rows is seen
         // again, which does not change the result.
         if (boundsComputed == false)
         {
           start = task.getStart();
           end = task.getEnd();
           boundsComputed = true;
         }
         else
         {
           if (task.getStart() < start)
             start = task.getStart();
           if (task.getEnd() > end)
             end = task.getEnd();
         }
       }
     }
    
     _projectStartCoordinate = start;
     _projectEndCoordinate = end;

     return boundsComputed;
   }

      /**
     * Creates task geometries for resource chart
     */
   private void computeResourceChartFromProjectTable()
   {
      Class rit_class = _resourceTable.getResourceIdType();

      DataArrayAdapter inputData = new DataArrayAdapter();
      _fieldAdapter.getNodeData(getResourceIDIndex(), inputData);
      _numRows = inputData.getNumValues();
      _numSegments = _taskTable.getNumOfTasksegments();

      Task adTsks;
      NullMask nullMask;
      if (rit_class == String.class)
      {
        ArrayString resIds;
        try
        {
          // A failed conversion of the resource id column to the expected type is reported as
          // component error 6.
          resIds = new ArrayString (inputData.getValues());
        }
        catch (Throwable t)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
              "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
        }
        nullMask = inputData.getNullMask();

        // Row indexes are project table row numbers, so rows that are null or skipped leave gaps
        // in the _rows keys.
        for (int row = 0; row < _numRows; row++)
        {
          // skip null ids
          //
          if (nullMask != null && nullMask.getNull(row) == true)
            continue;

          // Skip resource if it has no tasks
          //
          Resource res = _resourceTable.getResource(resIds.getValue(row));
          if (res == null)
            continue;
              
          // create a temporary row geometry holder
          //
          RowGeometry rowIdx = new RowGeometry(this, row);
          _rows.put (new Integer (row), rowIdx);

          // Initialize tasks for the temporary row geometry object
          Enumeration resourceTasks = res.getTasks().elements();
          while (resourceTasks.hasMoreElements())
          {
            adTsks = (Task) resourceTasks.nextElement();
           
            // Link resource row to task
            //           
            rowIdx.addTask(adTsks);
            adTsks.addRow (row);
              
            createTaskSegmentGeometry (rowIdx, adTsks);
          } // loop through tasks
        } // loop through rows
      }
      else // resource index type is not string
      {
        ArrayInt resIds;
        try
        {
          resIds = new ArrayInt (inputData.getValues());
        }
        catch (Throwable t)
        {
          throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6,
              "values specified by ResourceId Index in the chart table must match the type of the values specified by ResourceId Index in the resource table");
        }
        nullMask = inputData.getNullMask();

        for(int row = 0; row < _numRows; row++ )
        {
          // skip null ids
          //
          if (nullMask != null && nullMask.getNull(row) == true)
            continue;
             
          // create a temporary row geometry holder
          //
          RowGeometry rowIdx = new RowGeometry(this, row);
          _rows.put (new Integer (row), rowIdx);

          // Skip resource if it has no tasks
          //
          Resource res = _resourceTable.getResource (resIds.getValue(row));
          if (res == null)
            continue;

          // Initialize tasks for the temporary row geometry object
          //
          Enumeration resourceTasks = res.getTasks().elements();
          while (resourceTasks.hasMoreElements())
          {
            adTsks = (Task) resourceTasks.nextElement();

            // Link resource row to task
            //             
            rowIdx.addTask(adTsks);
            adTsks.addRow (row);
           
            createTaskSegmentGeometry (rowIdx, adTsks);
          } // loop through tasks
        } // loop through rows
      } // type is not string
   }


     /**
     * Returns the dependency geometry for the given dependency index
     */
   private DependencyGeometry findDependencyGeometry (int depIndex)
   {
      return (DependencyGeometry) _dependencyGeometry.get(new Integer(depIndex));
   }

    /**
 * Creates arrow geometry for every dependency in the dependency table,
 * one arrow per predecessor row and successor row pair
 */
   private void createDependencyGeometry()
   {
      Enumeration depEnumeration = _dependencyTable.getDependencies().elements();
      Dependency dep;
      while (depEnumeration.hasMoreElements())
      {
         dep = (Dependency) depEnumeration.nextElement();
         int depIndex = dep.getDependencyRowIndex();
         // One arrow is drawn for each pair of predecessor row and successor row. For example, 2
         // predecessor rows and 3 successor rows give 6 arrows, and 0 rows on either side gives
         // none.
         int numArrows = dep.getPredecessor().getNumRows() * dep.getSuccessor().getNumRows();
         DependencyGeometry depGeom = new DependencyGeometry(numArrows, _dependencyGroup);
         // Entries are keyed by the dependency's row index. The arrow nodes are already in the
         // dependency group when they are created, so a repeated index replaces only the map
         // entry.
         _dependencyGeometry.put(new Integer(depIndex), depGeom);
      }
   }
} // class GanttChart
//=======================================================================
