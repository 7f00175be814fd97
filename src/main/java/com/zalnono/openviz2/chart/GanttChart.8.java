package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import java.util.Date;

/**
 * The GanttChart is a component that will draw Gantt chart of interval data.
 * A Gantt chart is often used to describe a project plan and the current
 * progress of the project.
 */
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
  private AttributeNumber _taskIDIndex;

  private static class TaskTableImpl extends TableBase implements IGanttChartTaskTable
  {
    /**
     * Passing null returns the attribute to unset. Setting the current value, or clearing an unset
     * one, returns early and sends no update.
     */
    public synchronized void setProgressIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_progressIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
          return;
        }
        _progressIndex.resetValue();
      }
      else
      {
        if (_progressIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _progressIndex.getValue().equals(newIndex))
        {
          return;
        }
        _progressIndex.setValue(newIndex);
      }

      sendUpdateNeeded();
    }

    /**
     * Returns null while unset, so callers check isProgressIndexSet before calling intValue.
     */
    public synchronized Integer getProgressIndex()
    {
      if (_progressIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_progressIndex.getValue().intValue());
    }

    public synchronized void setProgressColorIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_progressColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
          return;
        }
        _progressColorIndex.resetValue();
      }
      else
      {
        if (_progressColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _progressColorIndex.getValue().equals(newIndex))
        {
          return;
        }
        _progressColorIndex.setValue(newIndex);
      }

      sendUpdateNeeded();
    }

    public synchronized Integer getProgressColorIndex()
    {
      if (_progressColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_progressColorIndex.getValue().intValue());
    }

    public synchronized void setTaskColorIndex(Integer newIndex)
    {
      if (newIndex == null)
      {
        if (_taskColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        {
          return;
        }
        _taskColorIndex.resetValue();
      }
      else
      {
        if (_taskColorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET
            && _taskColorIndex.getValue().equals(newIndex))
        {
          return;
        }
        _taskColorIndex.setValue(newIndex);
      }

      sendUpdateNeeded();
    }

    public synchronized  Integer getTaskColorIndex()
    {
      if (_taskColorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
        return null;
      else
        return new Integer(_taskColorIndex.getValue().intValue());
    }

    public synchronized void setTaskIDIndex(Integer newIndex)
    {
      if(newIndex == null){
        if(_taskIDIndex.getSourceMode()==AttributeSourceModeEnum.UNSET){
          return;
        }else{
          _taskIDIndex.resetValue();
        }
      }else{
        if(_taskIDIndex.getSourceMode()!=AttributeSourceModeEnum.UNSET&&_taskIDIndex.getValue().equals(newIndex)){
          return;
        }else{
          _taskIDIndex.setValue(newIndex);
        }
      }

      sendUpdateNeeded();
    }

    /**
     * Runs only when dirty. Every configured column index must lie in [0, number of node data
     * arrays). The progress color index is checked only with a progress index, because it is
     * ignored without one.
     */
    public void validateProperties()
    {
      if (!isDirty())
      {
        return;
      }

      if(!this.validateInputField()){
        throwException(
          ExceptionTypeEnum.COMPONENT,1,"Task table must be specified.");
      }

      int numOfFieldDatas = _tableFieldAdapter.getNumNodeData();

      int index = this.getStartIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(
          ExceptionTypeEnum.COMPONENT, 5,"Task Table: Invalid Start Index.");
      }

      index = this.getEndIndex();
      if ((index < 0) || (index >= numOfFieldDatas))
      {
        throwException(
          ExceptionTypeEnum.COMPONENT, 5,"Task Table: Invalid End Index.");
      }

      if (this.isProgressIndexSet())
      {
        index = this.getProgressIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(
                ExceptionTypeEnum.COMPONENT, 5,
               "Task Table: Invalid Progress Index.");
        }
        if (this.isProgressColorIndexSet())
        {
          index = this.getProgressColorIndex().intValue();
          if ((index < 0) || (index >= numOfFieldDatas))
          {
            throwException(
                ExceptionTypeEnum.COMPONENT, 5,
               "Task Table: Invalid Progress Color Index.");
          }
        }
      }

      if (this.isTaskIDIndexSet())
      {
        index = this.getTaskIDIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(
            ExceptionTypeEnum.COMPONENT, 5,"Task Table: Invalid TaskID Index.");
          }
      }

      if (this.isTaskColorIndexSet())
      {
        index = this.getTaskColorIndex().intValue();
        if ((index < 0) || (index >= numOfFieldDatas))
        {
          throwException(
            ExceptionTypeEnum.COMPONENT,
            5,
            "Task Table: Invalid Task Color Index");
        }
      }
    }

    /**
     * Progress values must convert to ArrayDouble, or the build is rejected. Without a progress
     * index, both progress fields are null.
     */
    private void refreshProgressData()
    {
      if(this.isProgressIndexSet())
      {
        int progressIndex = this.getProgressIndex().intValue();
        DataArrayAdapter progressAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(progressIndex, progressAdapter);

        try {
          _progressData = new ArrayDouble(progressAdapter.getValues());
          _progressNull = progressAdapter.getNullMask();
        } catch (Throwable e) {
          throwException(
            ExceptionTypeEnum.COMPONENT, 6,
                "Task Table: values specified by ProgressIndex"
                +" must be of numerical type");
        }
      } else {
        _progressData = null;
        _progressNull = null;
      }
    }

    public Date mapCoordinateToDate(double coordinate)
    {
      // Inverse of the normalization in convertDatesToDouble. With a project spanning 1000..5000
      // ms, coordinate 0.25 gives 1000 + 0.25 * 4000 = 2000 ms. The project dates are not cleared
      // by freeWorkspace, so this keeps working after the task table is built. For numeric or
      // axis-mapped input they stay 0, and every coordinate maps to new Date(0).
      long timeInRageMillis = (long) (coordinate *(_projectEndDate-_projectStartDate));
      return new Date(timeInRageMillis+_projectStartDate);
    }

    /**
     * Converts the start and end date columns to doubles relative to the earliest and latest date
     * found in either column. It also records those extremes as the project dates. Rows flagged in
     * a null mask, or holding a null Date, are left out of both the range and the coordinates.
     */
    private void convertDatesToDouble(DataArrayAdapter startAdapter,
       DataArrayAdapter endAdapter)
    {
      int numOfDatas = startAdapter.getNumValues();
      // An empty table keeps the adapters' masks and stores empty coordinate arrays. The project
      // dates stay at the 0 set by refreshStartEndData.
      if (numOfDatas == 0)
      {
         _startCoordinates = new ArrayDouble(new Dimensions(0));
         _startNull        = startAdapter.getNullMask();
         _endCoordinates   = new ArrayDouble(new Dimensions(0));
         _endNull          = endAdapter.getNullMask();
         return;
      }

      // Next we are going to convert the start/end dates into
      // doubles in the range [0..1], and find min/max dates.

      ArrayDate startValues = new ArrayDate(startAdapter.getValues());
      ArrayDate endValues   = new ArrayDate(endAdapter.getValues());
      NullMask startNull = startAdapter.getNullMask();
      NullMask endNull   = endAdapter.getNullMask();

      // Find project min/max dates...

      boolean foundATask = false;
      long startTimeInMillis = 0;
      long endTimeInMillis = 0;
      long temp0 = 0;
      long temp1 = 0;
      boolean startDateHasNull = false;
      boolean endDateHasNull = false;

      // This first pass only finds the overall min and max. A null Date only sets a flag here, so
      // the masks can be prepared before the second pass marks those rows.
      for (int i = 0; i < numOfDatas; i++)
      {
        if (startNull != null && startNull.getNull(i)) continue;
        if (endNull   != null && endNull.getNull(i)) continue;

        // The start value is tested before the end value, as in the second pass. So endNull is
        // only needed when the end is null and the start is not.
        if (startValues.getValue(i) == null)
        {
          startDateHasNull = true;
          continue;
        }
        if (endValues.getValue(i) == null)
        {
          endDateHasNull = true;
          continue;
        }

        temp0 = startValues.getValue(i).getTime();
        temp1 = endValues.getValue(i).getTime();

        // The first usable row seeds the range with its two dates in order. A row whose end
        // precedes its start still widens the range correctly.
        if (foundATask == false)
        {
          if (temp0 < temp1)
          {
            startTimeInMillis = temp0;
            endTimeInMillis   = temp1;
          }
          else
          {
            startTimeInMillis = temp1;
            endTimeInMillis   = temp0;
          }
          foundATask = true;
        }
        else
        {
          // Each later date is compared against both extremes. The else-if is enough because
          // startTimeInMillis <= endTimeInMillis always holds once seeded.
          if (temp0 < startTimeInMillis)
          {
            startTimeInMillis = temp0;
          }
          else if (temp0 > endTimeInMillis)
          {
            endTimeInMillis = temp0;
          }
          if (temp1 < startTimeInMillis)
          {
            startTimeInMillis = temp1;
          }
          else if (temp1 > endTimeInMillis)
          {
            endTimeInMillis = temp1;
          }
        }
      }

      // Assign start/end coordinates

      ArrayDouble startCoordinates = new ArrayDouble(new Dimensions(numOfDatas));
      ArrayDouble endCoordinates   = new ArrayDouble(new Dimensions(numOfDatas));

      // The setNull calls below need a mask to write into. One is created when the adapter gave
      // none; otherwise they go to a clone instead of the mask returned by the adapter.
      if (startDateHasNull)
      {
        if (startNull == null) {
          startNull = new NullMask(new Dimensions(numOfDatas));
        } else {
          startNull = (NullMask) startNull.clone();
        }
      }
      if (endDateHasNull)
      {
        if (endNull == null) {
          endNull = new NullMask(new Dimensions(numOfDatas));
        } else {
          endNull = (NullMask) endNull.clone();
        }
      }

      // Worked example: dates from 1000 to 5000 ms give delta 4000. A task from 2000 to 3000
      // becomes 0.25..0.5.
      double delta = endTimeInMillis-startTimeInMillis;

      for (int i = 0; i < numOfDatas; i++)
      {
        if (startNull != null && startNull.getNull(i)) continue;
        if (endNull   != null && endNull.getNull(i))   continue;

        // Rows with a null Date are marked in the mask and keep the default coordinate, so later
        // code must test the masks before reading coordinates.
        if (startValues.getValue(i) == null)
        {
          startNull.setNull(i,true);
        }
        else if (endValues.getValue(i) == null)
        {
          endNull.setNull(i,true);
        }
        else
        {
          startCoordinates.setValue(i, (startValues.getValue(i).getTime()-
             startTimeInMillis)/delta);
          endCoordinates.setValue(i, (endValues.getValue(i).getTime()-
             startTimeInMillis)/delta);
        }
      }

      // Done with converting the dates, save the results...

      _projectStartDate  = startTimeInMillis;
      _projectEndDate    = endTimeInMillis;
      _startCoordinates = startCoordinates;
      _startNull        = startNull;
      _endCoordinates   = endCoordinates;
      _endNull          = endNull;
    }

    /**
     * Fills the start/end coordinates and masks from the task table. An input axis map, when
     * present, maps both columns, and the result is treated as double. Without one, both columns
     * must be dates, which are normalized to 0..1, or both numeric, which are used as they are.
     */
    private void refreshStartEndData(IAxisMap axisMap)
    {
      // Reset so that numeric or axis-mapped input leaves no project dates from an earlier build.
      _projectStartDate = 0;
      _projectEndDate   = 0;

      int startIndex = getStartIndex();
      int endIndex   = getEndIndex();

      DataArrayAdapter startAdapter = new DataArrayAdapter();
      DataArrayAdapter endAdapter   = new DataArrayAdapter();

      _tableFieldAdapter.getNodeData(startIndex, startAdapter);
      _tableFieldAdapter.getNodeData(endIndex, endAdapter);

      Class startClass = startAdapter.getDataClass();
      Class endClass   = endAdapter.getDataClass();

      if(axisMap!=null){
        Array startData = startAdapter.getValues();
        NullMask startNull = startAdapter.getNullMask();

        IAxisMap.ArrayResult result = null;

        try{
          result = axisMap.mapValuesToCoordinates(startData,startNull);
        }catch(Throwable t){
          throwException(
             ExceptionTypeEnum.COMPONENT,
             6,
             "Task Table: failed to map start values using InputValueAxisMap");
        }

        try{
          _startCoordinates = new ArrayDouble(result.getResultArray());
          _startNull = result.getNullMask();
        }catch(Throwable t){
           throwException(
           ExceptionTypeEnum.COMPONENT,
           6,
           "Task Table: coordinates returned by inputValueAxisMap "
           +"must be of numerical type");
        }

        Array endData = endAdapter.getValues();
        NullMask endNull = endAdapter.getNullMask();

        try{
          result = axisMap.mapValuesToCoordinates(endData,endNull);
        }catch(Throwable t){
          throwException(
             ExceptionTypeEnum.COMPONENT,
             6,
             "Task Table: failed to map end values using inputValueAxisMap");
        }

        try{
          _endCoordinates = new ArrayDouble(result.getResultArray());
          _endNull = result.getNullMask();
        }catch(Throwable t){
           throwException(
           ExceptionTypeEnum.COMPONENT,
           6,
           "Task Table: coordinates returned by inputValueAxisMap "
           +"must be of numerical type");
        }

        _startEndType = double.class;
      }else{
        // Mixing one date column with one non-date column is rejected. The branch below decides
        // from the start column alone.
        if((startClass == java.util.Date.class
            && endClass   != java.util.Date.class)
            || (endClass == java.util.Date.class
                && startClass != java.util.Date.class))
        {
          throwException(
            ExceptionTypeEnum.COMPONENT,
            6,
            "Task Table: Start and End values must "+
            "either be both numerical or both date.");
        }

        if(startAdapter.getDataClass() == java.util.Date.class){
          convertDatesToDouble(startAdapter, endAdapter);
        }else{
          try
          {
            _startCoordinates =
                new ArrayDouble(startAdapter.getValues());
          }
          catch(Throwable ex)
          {
            throwException(
              ExceptionTypeEnum.COMPONENT,
              6,
              "Task Table: values specified by startIndex"+
              " must be either of date or numerical type.");
          }

          try
          {
            _endCoordinates =
                new ArrayDouble(endAdapter.getValues());
          }
          catch(Throwable ex)
          {
            throwException(
              ExceptionTypeEnum.COMPONENT,
              6,
              "Task Table: values specified by endIndex"+
              " must be either of date or numerical type.");
          }

          _startNull = startAdapter.getNullMask();
          _endNull   = endAdapter.getNullMask();
        }
        _startEndType =
            startClass==java.util.Date.class?java.util.Date.class:double.class;
      }
    }

    private void initDataArrays(IAxisMap axisMap)
    {
      // Refresh start and end coordinates, min and max extents
      refreshStartEndData(axisMap);

      // Refresh progress indexes
      refreshProgressData();

      // Refresh progress color indexes
      if (this.isProgressIndexSet() && this.isProgressColorIndexSet())
      {
        DataArrayAdapter progressColorFieldAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(this.getProgressColorIndex().intValue(),
              progressColorFieldAdapter);

        _progressColorData = progressColorFieldAdapter.getValues();
        _progressColorNull = progressColorFieldAdapter.getNullMask();
      }
      else
      {
        _progressColorData = null;
        _progressColorNull = null;
      }

      // Refresh task color indexes
      if (this.isTaskColorIndexSet())
      {
        DataArrayAdapter taskColorFieldAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(
            this.getTaskColorIndex().intValue(),
              taskColorFieldAdapter);

        _taskColorData = taskColorFieldAdapter.getValues();
        _taskColorNull = taskColorFieldAdapter.getNullMask();
      }
      else
      {
        _taskColorData = null;
        _taskColorNull = null;
      }

      // Refresh taskID data
      if (this.isTaskIDIndexSet())
      {
        DataArrayAdapter taskIdFieldAdapter = new DataArrayAdapter();
        _tableFieldAdapter.getNodeData(
            this.getTaskIDIndex().intValue(),
              taskIdFieldAdapter);

        _taskIdData = taskIdFieldAdapter.getValues();
        _taskIdNull = taskIdFieldAdapter.getNullMask();
      }
      else{
        _taskIdData = null;
        _taskIdNull = null;
      }
    }

    private void freeWorkspace()
    {
      _taskIdData        = null;
      _taskIdNull        = null;

      _progressColorData = null;
      _progressColorNull = null;

      _taskColorData     = null;
      _taskColorNull     = null;

      _progressData      = null;
      _progressNull      = null;

      _startCoordinates = null;
      _startNull        = null;
      _endCoordinates   = null;
      _endNull          = null;
    }

    /**
     * Binds the Start, End and Progress keywords to column indices for templates. Progress is
     * bound only when it is set.
     */
    private void initParser(TemplateAttributes tta)
    {
      ImageMapAreaParser p = tta.initTemplate();

      if (p != null)
      {
        p.setCurrencyFormat(_parent._getCurrencyFormat());

        p.loadKeyword("Start", this.getStartIndex());
        p.loadKeyword("End", this.getEndIndex());

        if (this.isProgressIndexSet())
        {
          p.loadKeyword("Progress", this.getProgressIndex().intValue());
        }
      }
    }

    /**
     * Rebuilds the task collection only when dirty. The per-row arrays exist only during the
     * build: initDataArrays fills them and freeWorkspace drops them. Only _taskCollection, the
     * type fields and the project dates remain afterwards.
     */
    private void buildTaskTable(boolean dateFormat)
    {
      if (!isDirty())
        return;

      // Template keywords are bound to the column indices before any segment asks the templates
      // for strings.
      initParser(_imageMapTemplateAttributes);
      initParser(_labelTemplateAttributes);

      IAxisMap map = null;
      if(_inputValueAxisMap.isConnected()){
        // If the axis map cannot be obtained, the data is handled as if no axis map were
        // connected.
        try{
          map = _inputValueAxisMap.getSource().getAxisMap();
        }catch(Throwable t){
          map = null;
        }
      }

      // Cleared first, so the collection stays null if building stops part way.
      _taskCollection = null;

      if(map == null){
        _parent._projectExtentsCoordinatesValid = false;
      }else{
        // Element 0 is taken as the minimum and element 1 as the maximum coordinate extent.
        ArrayFloat extents = map.getCoordinateExtents();

        _parent._projectMinExtentCoordinate = extents.getValue(0);
        _parent._projectMaxExtentCoordinate = extents.getValue(1);

        _parent._projectExtentsCoordinatesValid = true;
      }

      initDataArrays(map);
      // Without a task ID column, each row becomes its own task. With one, rows are grouped by ID.
      if (_taskIdData == null){
        buildTaskRowList();
      }else{
        buildTaskHashTable(dateFormat);
      }
      freeWorkspace();
    }

    /**
     * Builds one segment for a table row. Callers must skip rows masked in start or end. Progress
     * is read only when a progress index is set, and progress color only when both progress and
     * progress color indexes are set, as in validateProperties.
     */
    private TaskSegment createSegment(int rowIndex)
    {
      double startCoordinate = _startCoordinates.getValue(rowIndex);
      double endCoordinate   = _endCoordinates.getValue(rowIndex);

      TaskSegment segmentNode =
          new TaskSegment(rowIndex, startCoordinate, endCoordinate);

      if(this.isProgressIndexSet())
      {
        segmentNode.setProgress(_progressData.getValue(rowIndex));
      }

      if(this.isTaskColorIndexSet() ||
          (this.isProgressIndexSet() && this.isProgressColorIndexSet()))
      {
        // A one-element index array extracts a single row's color value and its mask from the full
        // column.
        ArrayInt rowIndexAA=new ArrayInt(new Dimensions(1));
        rowIndexAA.setValue(0,rowIndex);

        if(this.isTaskColorIndexSet())
        {
          Array taskColor = _taskColorData.getValuesAtIndices(rowIndexAA);
          NullMask  taskColorNullMask = null;
          if(_taskColorNull!=null)
            taskColorNullMask = _taskColorNull.getNullMaskAtIndices(rowIndexAA);

          segmentNode.setTaskColor(taskColor, taskColorNullMask);
        }

        if (this.isProgressIndexSet() && this.isProgressColorIndexSet())
        {
          Array progressColor =
              _progressColorData.getValuesAtIndices(rowIndexAA);
          NullMask  progressColorNullMask = null;
          if(_progressColorNull!=null)
             progressColorNullMask =
                _progressColorNull.getNullMaskAtIndices(rowIndexAA);
            segmentNode.setProgressColor(progressColor, progressColorNullMask);
        }
      }

      if(_imageMapTemplateAttributes.hasTemplate()){
        segmentNode.setImageMapString(
          _imageMapTemplateAttributes.getString(0,rowIndex,_nodeDataCollection));
      }

      if(_labelTemplateAttributes.hasTemplate()){
        segmentNode.setLabelString(
          _labelTemplateAttributes.getString(0,rowIndex,_nodeDataCollection));
      }
      return segmentNode;
    }

    private void buildTaskHashTable(boolean dateFormat)
    {
      // String IDs are used as they are. Any other type must convert to ArrayInt, or the build is
      // rejected.
      if(this._taskIdData.getDataType() == String.class)
      {
        buildTypedHashTable(new ArrayString(_taskIdData), dateFormat);
        _taskIDType = String.class;
      }else{
        ArrayInt idArray = null;
        try{
          idArray = new ArrayInt(_taskIdData);
        }catch(Throwable t){
          throwException(
            ExceptionTypeEnum.COMPONENT,
            6,
            "Task Table: values specified by TaskIdIndex"+
            " must be either of string or integer type.");
        }

        buildTypedHashTable(idArray,dateFormat);
        _taskIDType = int.class;
      }
    }

    /**
     * Fills a list with one slot per table row, so entry index equals row index. Rows with a null
     * start, end or progress keep a null entry, but they still count in _numTaskSegments. Each
     * task is named by its row index.
     */
    private void buildTaskRowList()
    {
      int numOfStartCoordinates = _startCoordinates.getNumValues();
   
      SimpleList list = new SimpleList(numOfStartCoordinates);
      
      for (int rowIndex = 0; rowIndex < numOfStartCoordinates; ++rowIndex)
      {
        Task task = null;
        
        // _taskIdData is null on this path, and initDataArrays clears _taskIdNull with it, so this
        // test always passes here.
        if(_taskIdNull==null||!_taskIdNull.getNull(rowIndex))
        {
          boolean create = true;
          
          if(_startNull!=null&&_startNull.getNull(rowIndex))
            create = false;
          else if(_endNull!=null&&_endNull.getNull(rowIndex))
            create = false;
          else if (this.isProgressIndexSet() && (_progressNull != null)){
            if (_progressNull.getNull(rowIndex))
              create = false;
          }

          if(create)
            task = new Task(Integer.toString(rowIndex));
        }

        list.addEntry(rowIndex,task);
        
        if(task!=null)
          task.addSegment(createSegment(rowIndex));
      }

      _taskCollection = list;
      _taskIDType     = int.class;
      _numTaskSegments = numOfStartCoordinates;
    }
    
    public TemplateAttributes getLabelTemplateAttributes()
    {
      return _labelTemplateAttributes;
    }

    public TemplateAttributes getImageMapTemplateAttributes()
    {
      return _imageMapTemplateAttributes;
    }

    public boolean isTaskIDIndexSet()
    {
      return (this._taskIDIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    private AttributeNumber           _taskIDIndex;
    private AttributeNumber           _taskColorIndex;
    private AttributeNumber           _progressIndex;
    private AttributeNumber           _progressColorIndex;

    private CollectionBase            _taskCollection;

    private AxisMapSourceProxy        _inputValueAxisMap =
        new AxisMapSourceProxy(_parent,"inputValueAxisMap");
    private TemplateAttributes        _labelTemplateAttributes;
    private TemplateAttributes        _imageMapTemplateAttributes;

    private Array                     _taskIdData;
    private NullMask                  _taskIdNull;
    private Array                     _progressColorData;
    private NullMask                  _progressColorNull;
    private Array                     _taskColorData;
    private NullMask                  _taskColorNull;
    private ArrayDouble               _progressData;
    private NullMask                  _progressNull;
    private ArrayDouble               _startCoordinates;
    private NullMask                  _startNull;
    private ArrayDouble               _endCoordinates;
    private NullMask                  _endNull;

    private long                      _projectStartDate;
    private long                      _projectEndDate;

    private Class                     _taskIDType;

    private Class                     _startEndType;
    private int                       _numTaskSegments;
  }
  
  /**
   * Fixed-size list indexed by row. getEntry returns null outside [0, size). addEntry does no
   * range check, so an index outside it raises ArrayIndexOutOfBoundsException. Access by name
   * always throws.
   */
  private static class SimpleList implements CollectionBase
  {
    public SimpleList(int numOfEntries)
    {
      _entries = new Object[numOfEntries];
      _numEntries = numOfEntries;
    }
    
    public Object getEntry(int index)
    {
      if(index>=0&&index<_numEntries)
        return _entries[index];
      return null;
    }
    
    public Object getEntry(String name)
    {
      throw new Error("not implemented");
    }
    
    public void addEntry(int index, Object node)
    {
      _entries[index] = node;
    }
    
    public void addEntry(String name, Object node)
    {
      throw new Error("not implemented");
     }
    
    public int getNumOfEntries()
    {
      return _numEntries;
    }
    
    private int _numEntries;
    private Object[] _entries;
  }
}
