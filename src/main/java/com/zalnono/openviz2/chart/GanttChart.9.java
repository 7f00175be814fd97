package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GanttChart extends ChartCellInfoBase
   implements ISimpleDispatched, IChartComponent
{
  /**
   * Caches the String class object. It is compared against the index array's data type to choose
   * string keys or int keys.
   */
  static Class class$java$lang$String;

  /**
   * Holds the scene nodes for one segment. Milestones have neither bar, and _progressBar is null
   * when there was no progress.
   */
  private static class TaskSegmentGeometry
  {
    private GeometrySceneNode _taskBar;
    private GeometrySceneNode _progressBar;
    private int               _objectId;
    private boolean           _isMilestone;

    public TaskSegmentGeometry(int objectId, TaskSegment segment)
    {
      _objectId = objectId;
      _isMilestone = segment.isMilestone();
      // Milestones get no bars. A progress bar is built only when the segment's progress is
      // already above 0, so setProgress must come before this constructor.
      if (!_isMilestone) {
        _taskBar = new GeometrySceneNode(null);
        if (segment.hasProgress())
          _progressBar = new GeometrySceneNode(null);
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

  /**
   * One time span of a task. Its color arrays and masks are stored as given.
   */
  private static class TaskSegment
  {
    private double _start, _end;
    private double _progress;

    private Array   _taskColor;
    private NullMask _taskNullMask;
    private Array   _progressColor;
    private NullMask _progressNullMask;

    private String  _labelString;
    private String  _imageMapString;
    private boolean _isMilestone;
    private int     _segmentIndex;

    private Hashtable _geometry;

    public TaskSegment(int segmentIndex, double start, double end)
    {
      _segmentIndex = segmentIndex;
      // A zero or negative duration turns the segment into a milestone with end clamped to start.
      // For example, start 5 and end 3 become a milestone at 5..5.
      if (end <= start) {
        _isMilestone = true;
        end = start;
      }
      else
        _isMilestone = false;
      _start = start;
      _end = end;
      _progress = 0;
      _geometry = new Hashtable();
    }

    public void clearGeometry()
    {
      _geometry.clear();
    }

    /**
     * Geometry is keyed by object index. Adding an index again replaces the earlier entry.
     */
    public void addGeometry(int objectidx, TaskSegmentGeometry geometry)
    {
      _geometry.put(new Integer(objectidx), geometry);
    }

    public TaskSegmentGeometry findGeometry(int objectidx)
    {
      return (TaskSegmentGeometry) _geometry.get(new Integer(objectidx));
    }

    public Hashtable getGeometry()
    {
      return _geometry;
    }

    public void setProgress(double progress)
    {
      _progress = progress;
    }

    public void setTaskColor(Array colors, NullMask mask)
    {
      _taskColor = colors;
      _taskNullMask = mask;
    }

    public void setProgressColor(Array colors, NullMask mask)
    {
      _progressColor = colors;
      _progressNullMask = mask;
    }

    public void setImageMapString(String str)
    {
      _imageMapString = str;
    }

    public void setLabelString(String str)
    {
      _labelString = str;
    }

    public String getImageMapString()
    {
      return _imageMapString;
    }

    public String getLabelString()
    {
      return _labelString;
    }

    public double getStart()
    {
      return _start;
    }

    public double getEnd()
    {
      return _end;
    }

    public boolean isMilestone()
    {
      return _isMilestone;
    }

    public boolean hasProgress()
    {
      // Zero or negative progress counts as no progress and means no progress bar.
      return _progress > 0;
    }

    public double getProgress()
    {
      return _progress;
    }

    public int getSegmentIndex()
    {
      return _segmentIndex;
    }

    public Array getTaskColor()
    {
      return _taskColor;
    }

    public NullMask getTaskColorNull()
    {
      return _taskNullMask;
    }

    public Array getProgressColor()
    {
      return _progressColor;
    }

    public NullMask getProgressColorNull()
    {
      return _progressNullMask;
    }
  }

  private static class TextAndFontAttributes
  {
    protected AttributeEnum _billboardTextSizeMode;
    protected AttributeEnum _textMode;
    protected AttributeEnum _textHorizontalAlignment;
    protected AttributeEnum _textVerticalAlignment;
    protected AttributePointFloat3  _textUpVector;
    protected AttributePointFloat3  _textBaselineVector;
    protected AttributeNumber _textScale;

    protected AttributeNumber _fontSize;
    protected AttributeString _fontFamily;
    protected AttributeEnum   _fontStyle;
    protected AttributeEnum   _fontWeight;
    protected AttributeEnum   _textJustification;
    protected AttributeNumber _textRotation;
    protected AttributeBoolean _textAutoFlip;

    /**
     * Every attribute is inheritable and registered in the given list. Only textAutoFlip has a
     * default, which is FALSE.
     */
    public TextAndFontAttributes(AttributeList attrlist)
    {
      _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_billboardTextSizeMode);

      _textMode = new AttributeEnum("textMode",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textMode);

      _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textVerticalAlignment);

      _textHorizontalAlignment = new AttributeEnum(
         "textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE,
         true);

      attrlist.addAttribute(_textHorizontalAlignment);

      _textUpVector = new AttributePointFloat3("textUpVector",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textUpVector);

      _textBaselineVector = new AttributePointFloat3("textBaselineVector",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textBaselineVector);

      _textScale = new AttributeNumber("textScale",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textScale);

      _fontSize = new AttributeNumber("fontSize",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontSize);

      _fontFamily = new AttributeString("fontFamily",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontFamily);

      _fontStyle = new AttributeEnum("fontStyle",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontStyle);

      _fontWeight = new AttributeEnum("fontWeight",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_fontWeight);

      _textJustification = new AttributeEnum("textJustification",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textJustification);

      _textRotation = new AttributeNumber("textRotation",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textRotation);

      _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE,
         AttributeBehaviorModeEnum.INHERITABLE, true);
      attrlist.addAttribute(_textAutoFlip);
    }

    public AttributeEnum getTextMode()
    {
      return _textMode;
    }

    public AttributeEnum getBillboardTextSizeMode()
    {
      return _billboardTextSizeMode;
    }

    public AttributeEnum getTextHorizontalAlignment()
    {
      return _textHorizontalAlignment;
    }

    public AttributeEnum getTextVerticalAlignment()
    {
      return _textVerticalAlignment;
    }

    public AttributePointFloat3 getTextBaselineVector()
    {
      return _textBaselineVector;
    }

    public AttributePointFloat3 getTextUpVector()
    {
      return _textUpVector;
    }

    public AttributeNumber getTextScale()
    {
      return _textScale;
    }

    public AttributeNumber getFontSize()
    {
      return _fontSize;
    }

    public AttributeString getFontFamily()
    {
      return _fontFamily;
    }

    public AttributeEnum getFontWeight()
    {
      return _fontWeight;
    }

    public AttributeEnum getFontStyle()
    {
      return _fontStyle;
    }
    
    public AttributeEnum getTextJustification() {
    	return _textJustification;
    }
    
    public AttributeNumber getTextRotation() {
    	return _textRotation;
    }
    
    public AttributeBoolean getTextAutoFlip() {
    	return _textAutoFlip;
    }
  }

  private static class TemplateAttributes implements ITemplateParserAttributes
  {
    private AttributeString _template;
    private AttributeString _nullString;
    private ImageMapAreaParser _imageMapParser;

    private TableBase _table;

    public TemplateAttributes(TableBase table)
    {
      _table = table;
      _template = new AttributeString("template",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      _nullString = new AttributeString("nullString",
         AttributeBehaviorModeEnum.INHERITABLE, true);
      _imageMapParser = null;
    }

    /**
     * Returns null while unset, rather than a default value.
     */
    public synchronized String getTemplate()
    {
      if (_template.getSourceMode() == AttributeSourceModeEnum.UNSET) {
        return null;
      }
      else {
        return _template.getValue();
      }
    }

    /**
     * Null clears the template back to unset.
     */
    public synchronized void setTemplate(String template)
    {
      if (template == null) {
        _template.resetValue();
      }
      else {
        _template.setValue(template);
      }
      sendUpdateNeeded();
    }

    public synchronized String getNullString()
    {
      if (_nullString.getSourceMode() == AttributeSourceModeEnum.UNSET) {
        return null;
      }
      else {
        return _nullString.getValue();
      }
    }

    /**
     * Null clears the null string back to unset.
     */
    public synchronized void setNullString(String nullString)
    {
      if (nullString == null) {
        _nullString.resetValue();
      }
      else {
        _nullString.setValue(nullString);
      }
      sendUpdateNeeded();
    }

    public synchronized void resetProperty(
       TemplateParserAttributesPropertyEnum property)
    {
      // A null argument fails this test and gets the IllegalArgumentException.
      if (!(property instanceof TemplateParserAttributesPropertyEnum)) {
        throw new IllegalArgumentException(
           "Invalid reset property enumerator specified as argument");
      }

      //
      // determine first property to reset
      //
      int first;
      int last;
      if (property == TemplateParserAttributesPropertyEnum.ALL) {
        first
           = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
      }
      else {
        first = property.getValue();
      }

      //
      // determine last property to reset
      //
      if (property == TemplateParserAttributesPropertyEnum.ALL) {
        last = TemplateParserAttributesPropertyEnum.NULL_STRING.getValue();
      }
      else {
        last = property.getValue();
      }

      //
      // reset them in order
      //
      int enumStart = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
      // The array is indexed by enum value minus TEMPLATE's value. This relies on NULL_STRING
      // directly following TEMPLATE, so ALL visits slots 0 and 1.
      IAttribute[] resetAttrs = new IAttribute[] {_template, _nullString};
      for (int cc = first; cc <= last; cc++) {
        resetAttrs[cc - enumStart].resetValue();
      }

      sendUpdateNeeded();
    }

    /**
     * The old parser is dropped first, so hasTemplate reports false whenever there is no template.
     * The null string is applied only if one is present.
     */
    public ImageMapAreaParser initTemplate()
    {
      _imageMapParser = null;
      String template = _template.getValue();
      if (template == null) {
        return null;
      }

      String nullString = _nullString.getValue();
      //
      // build imageMapParser object
      //
      _imageMapParser = new ImageMapAreaParser(template);
      if (nullString != null) {
        _imageMapParser.setNullString(nullString);
      }

      return _imageMapParser;
    }

    /**
     * Gives null until initTemplate has built a parser.
     */
    public String getString(int pointindex, int geometryId,
       IDataArrayCollection arrays)
    {
      String label = null;
      if (_imageMapParser != null) {
        label = _imageMapParser.getString(pointindex, geometryId, arrays);
      }
      return label;
    }

    public boolean hasTemplate()
    {
      return _imageMapParser !=null;
    }

    void sendUpdateNeeded() {
    	if (_table != null)
    		_table.sendUpdateNeeded();
    }
  }

  private static class TaskTableImpl extends TableBase implements
     IGanttChartTaskTable
  {
    private AttributeNumber _taskColorIndex;
    private AttributeNumber _progressIndex;
    private AttributeNumber _progressColorIndex;

    private CollectionBase _taskCollection;
    private AxisMapSourceProxy _inputValueAxisMap;
    private NullMask _taskIdNull;
    private NullMask _progressNull;
    private NullMask _startNull;
    private NullMask _endNull;

    private Class    _taskIDType;
    private Class    _startEndType;
    private int      _numTaskSegments;

    /**
     * Only a locally set index counts. An inherited value leaves this false.
     */
    public boolean isTaskColorIndexSet()
    {
      return _taskColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
    }

    public boolean isProgressIndexSet()
    {
      return _progressIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
    }

    public boolean isProgressColorIndexSet()
    {
      return _progressColorIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
    }

    public Class getStartEndType()
    {
      return _startEndType;
    }

    public Class getTaskIdType()
    {
      return _taskIDType;
    }

    public Task getTask(String taskId)
    {
      return (Task) _taskCollection.getEntry(taskId);
    }

    public Task getTask(int index)
    {
      return (Task) _taskCollection.getEntry(index);
    }

    public int getNumOfTasks()
    {
      return _taskCollection.getNumOfEntries();
    }

    public int getNumOfTasksegments()
    {
      return _numTaskSegments;
    }

    public AxisMapSourceProxy getInputValueAxisMap()
    {
      return _inputValueAxisMap;
    }

    public TaskTableImpl(GanttChart gantt)
    {
      super(gantt);
      _inputValueAxisMap = new AxisMapSourceProxy(_parent,
         "inputValueAxisMap");
    }

    /**
     * Both the table flags and the axis map are cleared, matching what isDirty checks.
     */
    public void markClean()
    {
      super.markClean();
      _inputValueAxisMap.setDirty(false);
    }

    /**
     * The input value axis map is also watched, so a change to it alone forces a rebuild.
     */
    public boolean isDirty()
    {
      return super.isDirty() || _inputValueAxisMap.isDirty();
    }

    /**
     * Drops the built tasks and forces a rebuild on the next update.
     */
    public void resetTable()
    {
      _taskCollection = null;
      markDirty();
    }

    public IDataSourceProxy getInputValueAxisMapSource()
    {
      return _inputValueAxisMap;
    }

    private void buildTypedHashTable(Array indices, boolean hasProjectTable)
    {
      Map map = new Map();
      int numentries = indices.getNumValues();
      String[] stringidx = null;
      int[] intidx = null;
      Class dataType = indices.getDataType();

      // The index array must be an ArrayString or an ArrayInt. Any other type fails the cast
      // below.
      if (dataType == (class$java$lang$String != null ? class$java$lang$String
         : (class$java$lang$String = class$("java.lang.String")))) {
        stringidx = ((ArrayString) indices).getNativeArrayString();
      }
      else {
        intidx = ((ArrayInt) indices).getNativeArrayInt();
      }

      Task task;
      TaskSegment segment;
      int taskidx;
      boolean progressSet = this.isProgressIndexSet();

      // A row is skipped if its start, end or task id is null. A null progress skips it only when
      // the progress index is set. Skipped rows still count toward _numTaskSegments.
      for (int idx = 0; idx < numentries; idx++) {
        // skip null values
        if (_startNull != null && _startNull.getNull(idx)) {
          continue;
        }
        else if (_endNull != null && _endNull.getNull(idx)) {
          continue;
        }
        else if (progressSet && _progressNull != null
           && _progressNull.getNull(idx)) {
          continue;
        }
        else if (_taskIdNull != null && _taskIdNull.getNull(idx)) {
          continue;
        }

        task = null;
        if (dataType == (class$java$lang$String != null ? class$java$lang$String
           : (class$java$lang$String = class$("java.lang.String")))) {
          String mapidx = stringidx[idx];
          task = (Task) map.getEntry(mapidx);
          if (task == null) {
            task = new Task(mapidx);
            map.addEntry(mapidx, task);
          }
          else {
            if (!hasProjectTable)
              throwException(ExceptionTypeEnum.COMPONENT, 6,
                 "Task Table: if project table is not specified, all tasks in the task table must have unique ids, split tasks are not allow. To display split tasks a project table is required");
          }
        }
        else {
          taskidx = intidx[idx];
          task = (Task) map.getEntry(taskidx);
          // Only reached when no earlier row used this id. A repeat id is allowed only with a
          // project table, where each row becomes one more segment of the same task. Without one,
          // code 6 is thrown, but throwException throws only while a parent is attached.
          if (task == null) {
            task = new Task(Integer.toString(taskidx));
            map.addEntry(taskidx, task);
          }
          else {
            if (!hasProjectTable)
              throwException(ExceptionTypeEnum.COMPONENT, 6,
                 "Task Table: if project table is not specified, all tasks in the task table must have unique ids, split tasks are not allow. To display split tasks a project table is required");
          }
        }
        segment = createSegment(idx);
        task.addSegment(segment);
      }
      // sort the segments of each task by start time.
      Enumeration tasks = map.getEntries().elements();
      while (tasks.hasMoreElements()) {
        Task task2 = (Task) tasks.nextElement();
        task2.sortSegments();
      }

      _taskCollection = map;
      // This is the number of input rows, skipped null rows included, not the number of segments
      // added to tasks.
      _numTaskSegments = numentries;
    }
  }

  private static class TaskSegmentSorter implements IComparator
  {
    public int compare(Object o1, Object o2)
    {
      TaskSegment s1 = (TaskSegment) o1;
      TaskSegment s2 = (TaskSegment) o2;
      // Orders by ascending start. Equal starts return 1, never 0.
      return s1.getStart() < s2.getStart() ? -1 : 1;
    }
  }

  /**
   * A task's start and end always cover all its segments. _rows collects the row numbers the task
   * is placed on.
   */
  private static class Task
  {
    protected Vector _segments = new Vector();
    protected Vector _rows = new Vector();
    protected double _start;
    protected double _end;
    protected String _id;

    /**
     * Keeps its own copy of the id string.
     */
    public Task(String taskId)
    {
      _id = null;
      _id = new String(taskId);
    }

    public Vector getSegments()
    {
      return _segments;
    }

    public Vector getRows()
    {
      return _rows;
    }

    public int getNumRows()
    {
      return _rows.size();
    }

    public void clearRows()
    {
      _rows.removeAllElements();
    }

    public void sortSegments()
    {
      Misc.heapSort(_segments, 0, _segments.size(),
         new TaskSegmentSorter());
    }

    public String getTaskID()
    {
      return _id;
    }

    public double getStart()
    {
      return _start;
    }

    public double getEnd()
    {
      return _end;
    }

    public void addRow(int row)
    {
      _rows.add(new Integer(row));
    }

    /**
     * Widens the task's span to cover every segment. For example, segments 2..5 and 1..4 give a
     * task spanning 1..5. The first segment sets both ends outright.
     */
    public void addSegment(TaskSegment segment)
    {
      if (_segments.size() == 0) {
        _start = segment.getStart();
        _end = segment.getEnd();
      }
      else {
        if (segment.getStart() < _start)
          _start = segment.getStart();
        if (segment.getEnd() > _end)
          _end = segment.getEnd();
      }
      _segments.add(segment);
    }

  }

  /**
   * Each task is kept once, by identity.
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

  private static class TableBase
  {
    protected FieldAdapter          _tableFieldAdapter;
    protected IDataArrayCollection  _nodeDataCollection;
    protected FieldSourceProxy      _tableInputField;
    protected GanttChart            _parent;

    protected boolean               _isDirty;

    /**
     * Starts dirty so the first update always builds the table.
     */
    public TableBase(GanttChart chart)
    {
      _tableInputField = new FieldSourceProxy(chart, "inputField");
      _parent = chart;
      markDirty();
    }

    /**
     * The table is marked dirty before the parent is told, so the parent's update sees a dirty
     * table.
     */
    public void sendUpdateNeeded()
    {
      markDirty();
      if (_parent != null)
        _parent.sendUpdateNeeded();
    }

    /**
     * After this, sendUpdateNeeded stops notifying the chart and throwException stops throwing.
     */
    public void disconnectParent()
    {
      _parent = null;
    }

    /**
     * Does nothing once the parent is disconnected, so callers continue past the error.
     */
    public void throwException(ExceptionTypeEnum type, int id, String message)
    {
      if (_parent != null) {
        throw new ComponentException(_parent, type, id, message);
      }
    }

    public boolean isConnected()
    {
      return _tableInputField.isConnected();
    }

    //
    // dirty routines
    //
    public void markClean()
    {
      _isDirty = false;
      _tableInputField.setDirty(false);
    }

    /**
     * The table counts as dirty if either its own flag or the input field is dirty.
     */
    public boolean isDirty()
    {
      return _isDirty || _tableInputField.isDirty();
    }

    public IDataArrayCollection getDataCollection()
    {
      return _nodeDataCollection;
    }

    public FieldAdapter getFieldAdapter()
    {
      return _tableFieldAdapter;
    }

    public IDataSourceProxy getInputFieldSource()
    {
      return _tableInputField;
    }

    protected void markDirty()
    {
      _isDirty = true;
    }

    /**
     * Returns false if the input is not connected, has no source, or has no field. The adapter and
     * data collection are replaced only on success, so a false result leaves the previous ones in
     * place.
     */
    protected boolean validateInputField()
    {
      if (!_tableInputField.isConnected()) {
        return false;
      }

      IFieldSource source = _tableInputField.getSource();
      if (source == null) {
        return false;
      }

      IField field = source.getField();
      if (field == null) {
        return false;
      }

      _tableFieldAdapter = new FieldAdapter(field);
      _nodeDataCollection = field.getNodeDataCollection();

      return true;
    }
  }

  private static class Dependency
  {
    private int                     _dependencyRowIndex;
    private Task                    _predecessor;
    private Task                    _successor;
    private GanttChartTaskDependencyTypeEnum _dependencyType;
    private String                  _imageMapString;

    /**
     * Without an explicit type, a dependency is finish-to-start.
     */
    public Dependency(int dependencyRowIndex, Task predecessor, Task successor)
    {
      _dependencyRowIndex = dependencyRowIndex;
      _predecessor = predecessor;
      _successor = successor;
      _dependencyType = GanttChartTaskDependencyTypeEnum.FINISH_TO_START;
    }

    public Dependency(int dependencyRowIndex, Task predecessor, Task successor,
       GanttChartTaskDependencyTypeEnum type)
    {
      _dependencyRowIndex = dependencyRowIndex;
      _predecessor = predecessor;
      _successor = successor;
      _dependencyType = type;
    }

    public int getDependencyRowIndex()
    {
      return _dependencyRowIndex;
    }

    public Task getPredecessor()
    {
      return _predecessor;
    }

    public Task getSuccessor()
    {
      return _successor;
    }

    public GanttChartTaskDependencyTypeEnum getDependencyType()
    {
      return _dependencyType;
    }

    public void setImageMapString(String str)
    {
      _imageMapString = str;
    }

    public String getImageMapString()
    {
      return _imageMapString;
    }
  }

  /**
   * A Vector that refuses duplicate elements on insert.
   */
  private static class Set extends Vector
  {
    /**
     * Returns true when the object was already present, and false when it was just added.
     * Membership uses equals, which Task and Dependency do not override, so matching is by
     * identity.
     */
    public boolean insert(Object obj)
    {
      if (this.contains(obj)) {
        return true;
      }
      addElement(obj);
      return false;
    }

    /**
     * Always 0 or 1, since insert never stores a duplicate.
     */
    public int count(Object obj)
    {
      if (contains(obj)) {
        return 1;
      }
      return 0;
    }
  }

  private static class SimpleList implements CollectionBase
  {
    private Object[] _entries;
    private int      _numEntries;

    /**
     * The size is fixed at construction. getEntry gives null outside 0..numEntries-1, while
     * addEntry outside that range throws ArrayIndexOutOfBoundsException.
     */
    public SimpleList(int numEntries)
    {
      _entries = new Object[numEntries];
      _numEntries = numEntries;
    }

    public Object getEntry(int idx)
    {
      if (idx < 0 || idx >= _numEntries) {
        return null;
      }
      else {
        return _entries[idx];
      }
    }

    public Object getEntry(String idx)
    {
      throw new Error("not implemented");
    }

    public void addEntry(int idx, Object obj)
    {
      _entries[idx] = obj;
    }

    public void addEntry(String idx, Object obj)
    {
      throw new Error("not implemented");
    }

    public int getNumOfEntries()
    {
      return _numEntries;
    }
  }

  private static class Map implements CollectionBase
  {
    private Hashtable _entries;

    public Map()
    {
      _entries = new Hashtable();
    }

    /**
     * Int keys are boxed to Integer, so int 5 and string "5" are separate entries.
     */
    public Object getEntry(int idx)
    {
      return _entries.get(new Integer(idx));
    }

    public Object getEntry(String idx)
    {
      return _entries.get(idx);
    }

    public void addEntry(int idx, Object obj)
    {
      _entries.put(new Integer(idx), obj);
    }

    public void addEntry(String idx, Object obj)
    {
      _entries.put(idx, obj);
    }

    public Hashtable getEntries()
    {
      return _entries;
    }

    public int getNumOfEntries()
    {
      return _entries.size();
    }
  }

  interface CollectionBase
  {
    public Object getEntry(int idx);

    public Object getEntry(String idx);

    public void addEntry(int idx, Object obj);

    public void addEntry(String idx, Object obj);

    public int getNumOfEntries();
  };
}
