package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched, IChartComponent
{
	private FieldSourceProxy		_inputField;
	private AttributeColor _taskBarColor;
	private AttributeDataMap _taskColorMap;
	private AttributeColor _progressBarColor;
	private AttributeDataMap _progressColorMap;
	private AttributeColor _milestoneColor;
	private AttributeDataMap _milestoneColorMap;
	private LabelProperties			_labelProperties;
	private TextAndFontAttributes			_labelGeometryAttributes;
	private Matrix4x4				_oldMatrix;			// save matrix to decide if rebuild is necessary
	private DependencyTableImpl		_dependencyTable;
	private TaskTableImpl				_taskTable;
	private CurrencyFormat			_currencyFormat;
	private boolean					_isValid;
	private boolean					_drawUpdateNeeded;

	private GeometrySceneNode		_milestoneGeometry;
	private GeometrySceneNode		_labelGeometry;
	private ShapeBuilder			_milestoneBuilder;

	private int					_numSegments;

	private Hashtable				_taskSegments;
	private Hashtable				_tasks;
	private Hashtable				_dependencyToIndex;		// key: GeometrySceneNode, value:dependency index

	private GeometryBuilder.PickMap _labelPickMap;
	private GeometryBuilder.PickMap _milestonePickMap;
	private GanttChartSVGTemplateInterpreter _svgParser = new GanttChartSVGTemplateInterpreter ("GanttChart");

	
	private static class GanttChartDependencyInfo
	{
		private ArrayPointFloat2 _cellInfo;
		private Task _task;
		private boolean _showArrow;
		private boolean _doesArrowPointTowardsTask;

		/**
		 * The arrow direction defaults to pointing toward the task.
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
		public ArrayPointFloat2 getCellInfo() {return _cellInfo;}
		public Task getTask() {return _task;}
		public boolean showArrow() {return _showArrow;}
		public boolean doesArrowPointTowardsTask() {return _doesArrowPointTowardsTask; }
	}

	/**
	 * Creates one empty scene node per dependency row and attaches it to the parent at once.
	 * Fields are assigned later by generateDependencyLines.
	 */
	private static class DependencyGeometry
	{
		private Vector			_sceneNodes = new Vector<>();

		public DependencyGeometry(int dependencyRows, GroupSceneNode parent)
		{
			for (int i = 0; i < dependencyRows; i++)
			{
				GeometrySceneNode node = new GeometrySceneNode(null);

				_sceneNodes.add(node);
				parent.addChild(node);
			}
		}
		public Vector getDependencies() { return _sceneNodes; }
	}

	private void generateDependencyLines()
	{
		Vector dependencies = _dependencyTable.getDependencies();
		boolean showArrows = this.getShowArrows();
		
		
		for (Enumeration e = dependencies.elements(); e.hasMoreElements(); )
		{
			Dependency dependency = (Dependency)e.nextElement();
			int dependencyRowIndex = dependency.getDependencyRowIndex();
			DependencyGeometry dependencyGeometry = findDependencyGeometry(dependencyRowIndex);
			GanttChartTaskDependencyTypeEnum dependencyType = dependency.getDependencyType();

			Task predecessor = dependency.getPredecessor();
			Task successor = dependency.getSuccessor();

			Vector predecessorRows = predecessor.getRows();
			Vector successorRows = successor.getRows();
			int lineIndex = 0;

			// Scene nodes are handed out in predecessor-row by successor-row order, one per pair
			// that yields geometry. The row's DependencyGeometry must hold at least that many
			// nodes, or nextElement() throws NoSuchElementException.
			Enumeration sceneNodeEnumeration = dependencyGeometry.getDependencies().elements();

			// Each dependency draws one line for every pairing of a predecessor row with a
			// successor row. Two predecessor rows and three successor rows give six lines.
			for(Enumeration predecessorEnumeration = predecessorRows.elements(); predecessorEnumeration.hasMoreElements();)
			{
				int predecessorRowIndex = ((Integer)predecessorEnumeration.nextElement()).intValue();

				ArrayPointFloat2 predecessorCellInfo = getCellInfo(predecessorRowIndex, false);
				
				for (Enumeration successorEnumeration = successorRows.elements(); successorEnumeration.hasMoreElements();)
				{
					ArrayPointFloat3 geometrySet = null;

					int successorRowIndex = ((Integer)successorEnumeration.nextElement()).intValue();
					ArrayPointFloat2 successorCellInfo = getCellInfo(successorRowIndex, false);
					// Only the successor end may carry an arrow. The predecessor end is always
					// drawn without one.
					GanttChartDependencyInfo predecessorInfo = new GanttChartDependencyInfo(predecessorCellInfo,
																							predecessor,
																							false);
					GanttChartDependencyInfo successorInfo = new GanttChartDependencyInfo(successorCellInfo,
																						  successor,
																						  showArrows);

					// SVG start and end calls bracket every pair, including pairs whose geometry
					// turns out empty.
					if(_svgParser.isUsingSVG())
						_svgParser.startDependency(dependencyRowIndex, predecessor.getTaskID(), successor.getTaskID(),
													predecessorRowIndex, successorRowIndex);

					if (dependencyType == GanttChartTaskDependencyTypeEnum.START_TO_FINISH)
					{
						geometrySet = generateStartToFinish(predecessorInfo, successorInfo);
					}
					else if (dependencyType == GanttChartTaskDependencyTypeEnum.START_TO_START)
					{
						geometrySet = generateStartToStart(predecessorInfo, successorInfo);
					}
					else if (dependencyType == GanttChartTaskDependencyTypeEnum.FINISH_TO_FINISH)
					{
						geometrySet = generateFinishToFinish(predecessorInfo, successorInfo);
					}
					else if (dependencyType == GanttChartTaskDependencyTypeEnum.FINISH_TO_START)
					{
						geometrySet = generateFinishToStart(predecessorInfo, successorInfo);
					}

					// An empty line strip consumes no scene node and is not registered for
					// selection.
					if(geometrySet.getNumValues() > 0)
					{
						AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();
						ShapeBuilder builder = new ShapeBuilder();

						builder.setAxisOrder(axisOrder);
						builder.generateLineStrip(geometrySet);

						GeometrySceneNode lineNode = (GeometrySceneNode)sceneNodeEnumeration.nextElement();

						lineNode.setField(builder.getField());

						// add the node to the hashtable so it's possible to lookup the dependencyRowIndex for a selected glyph
						_dependencyToIndex.put(lineNode, new Integer(dependencyRowIndex));

						String imagemapString = dependency.getImageMapString();
						boolean hasImageMap = (imagemapString != null && imagemapString.length() > 0);

						if(hasImageMap)
							lineNode.getSceneNodeAttributes().setImageMapArea(imagemapString);

						if(_svgParser.isUsingSVG())
						{
							_svgParser.setDependencyType(dependencyType);
							_svgParser.generateDepPath();
							String depString = _svgParser.getSVGObjectString("dependency",-1,-1);
							lineNode.getSceneNodeAttributes().setSVGFormat(depString);
						}
					}

					if(_svgParser.isUsingSVG())
						_svgParser.endDependency();

					lineIndex++;
				}
			}
		}
	}


	// swap the X and Y axes of the axis order
	private void updateAxisOrder()
	{
		AxisOrderEnum newValue = this.getAxisOrder();

		// Each of the six orders maps to the one with X and Y exchanged, for example ZXY to ZYX.
		// Any other value is written back unchanged.
		if (newValue == AxisOrderEnum.XYZ)
			newValue = AxisOrderEnum.YXZ;
		else if (newValue == AxisOrderEnum.ZXY)
			newValue = AxisOrderEnum.ZYX;
		else if (newValue == AxisOrderEnum.YZX)
			newValue = AxisOrderEnum.XZY;
		else if (newValue == AxisOrderEnum.YXZ)
			newValue = AxisOrderEnum.XYZ;
		else if (newValue == AxisOrderEnum.ZYX)
			newValue = AxisOrderEnum.ZXY;
		else if (newValue == AxisOrderEnum.XZY)
			newValue = AxisOrderEnum.YZX;
		
		super._getAxisOrder().setValue(newValue);
	}


	public synchronized void drawComponent(Context context)
	{
		if (!getVisible()) {
			return;
		}

		if (!_isValid)
			return;

		boolean useSVGTemplate = _taskTable.getLabelTemplateAttributes().hasTemplate();
		boolean redrawComponent = false;
		boolean resetLabelLayout = false;

		// Runs before any geometry is built, because the bar, milestone and dependency builders
		// all read the swapped order from super._getAxisOrder().
		updateAxisOrder();

		boolean aspectRatioChanged = super.hasAspectRatioChanged();
		Matrix4x4 matrix = super._getMatrix().getMatrix();

		if (_drawUpdateNeeded || aspectRatioChanged) {

			redrawComponent = true;

			if(useSVGTemplate)
				resetLabelLayout = true;
		}
		else {
			if(useSVGTemplate)
			{
				boolean labelsDirty = false;

				if(_labelProperties.getShowLabelBackgrounds() || _labelProperties.getShowLabelBorders())
					labelsDirty = _labelGeometry.getAttributeList().getDirtyFlag();

				// Billboard labels follow the view, so a matrix change forces a label relayout
				// even when no attribute is dirty.
				if(!labelsDirty)
					labelsDirty = (_labelGeometryAttributes.getTextMode().getValue() == TextModeEnum.BILLBOARD) &&
							!matrix.epsilonEquals(_oldMatrix);

				resetLabelLayout = labelsDirty;
			}
		}

		// Stored only after the comparison above, so the next draw compares against this frame's
		// matrix.
		_oldMatrix = matrix;

		if(_svgParser.isUsingSVG())
		{
			try {
				AxisOrderEnum axis = (AxisOrderEnum)super._getAxisOrder().getValue();
				
				_svgParser.initialize(context, matrix, axis);
			}
			catch (Error e)
			{
				// SVG failures surface as ComponentException code 12, carrying the original
				// message.
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, e.getMessage());
			}
		}

		if (redrawComponent)
		{
			_milestoneGeometry.setField(null);
			_milestonePickMap = null;

			generateTasks();
			generateDependencyLines();
		}

		if (resetLabelLayout)
		{
			_labelGeometry.setField(null);
			_labelPickMap = null;

			// Without a context, the label geometry stays cleared until a later draw supplies one.
			if (context != null)
				generateLabels(context);
		}

		_labelGeometry.getAttributeList().clearDirties();

		// The milestone builder is dropped after each draw. generateMilestone dereferences it, so
		// it may only run inside the generation steps above.
		_milestoneBuilder = null;		
		_drawUpdateNeeded = false;

		if(_svgParser.isUsingSVG())
		{
			_svgParser.setChartExtents();
			_svgParser.calculateRowExtents();

			try
			{
				String chartString = _svgParser.getSVGChartString();

				this.getSceneNodeAttributes().setSVGFormat(chartString);
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, e.getMessage());
			}
		}
	}

	private void redrawNeeded()
	{
		_drawUpdateNeeded = true;
	}

	private ArrayPointFloat2 getCellInfo(int rowIndex, boolean checkVisibility)
	{
		try {
			return super.getCellInfo(rowIndex, 0, checkVisibility);
		}
		catch (Error e) {
			// Cell lookup errors become ComponentException code 3 when an input field is
			// connected, and code 1 otherwise. Only column 0 is ever queried.
			int errorType = _inputField.isConnected() ? 3 : 1;

			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, errorType, e.getMessage());
		}
	}

	// add a milestone glyph for the given task segment to the milestone builder
	private void generateMilestone(TaskSegment segment, int rowIndex, double xPos, String label)
	{
		int segmentIndex = segment.getSegmentIndex();
		int objectID = getObjectId(rowIndex, segmentIndex);
		ArrayPointFloat2 cellInfo = getCellInfo(rowIndex, false);
		double x = cellInfo.getValue(0).getValue(0);
		double y = cellInfo.getValue(0).getValue(1);
		PointFloat3 scale = getGlyphScale(cellInfo);
		String imageMapString = segment.getImageMapString();
		// An image map is applied only when the string is non-null and non-empty.
		boolean validImageMap = (imageMapString != null && imageMapString.length() > 0);
		// The segment's own color overrides the milestone attribute color only when the segment
		// supplies one.
		boolean overrideColor = (segment.getTaskColor() != null);

		if(_svgParser.isUsingSVG())
		{
			_svgParser.startMilestone(rowIndex, segmentIndex, label, (float)xPos);

			Matrix4x4 matrix = super._getMatrix().getMatrix();
			AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();

			_svgParser.setMilestonePos((float)x, (float)xPos, (float)y);

			Color milestoneColor;
			if(overrideColor)
				milestoneColor = getColorValue(_milestoneColorMap, segment.getTaskColor(), segment.getTaskColorNull());
			else
				milestoneColor = _milestoneColor.getValue();

			_svgParser.setMilestoneColor(milestoneColor);		
			String milestoneString = _svgParser.getSVGObjectString("milestone", 0, segmentIndex);
			_svgParser.endMilestone();

			_milestoneBuilder.setCurrentSVGFormat(true, milestoneString);
		}

		_milestoneBuilder.setObjectId(objectID);
		_milestoneBuilder.setCurrentGlyphScale(true, scale);

		_milestoneBuilder.setCurrentColor(overrideColor, segment.getTaskColor(), segment.getTaskColorNull());

		_milestoneBuilder.setCurrentImageMapArea(validImageMap, imageMapString);
		// The glyph sits at the cell's x and y, with xPos as the middle coordinate.
		_milestoneBuilder.generatePoint((float)x, (float)xPos, (float)y);
	}

	/**
	 * Maps a single color value, index 0 only. Returns null when that entry is masked as null.
	 * Returns white when a map source mode is set but no source or map is available.
	 */
	private Color getColorValue(AttributeDataMap attr, Array colorData, NullMask colorNull) {
		Color result = new Color(255,255,255);

		if (attr.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource source = attr.getValue();

			if (source != null)
			{
				IDataMap map = source.getDataMap();

				if (map != null) {
					IDataMap.Result mapResult = map.mapValues(colorData, colorNull);
					NullMask nullMask = mapResult.getNullMask();
					Array colorDataMapped = mapResult.getArray();

					if (nullMask != null && nullMask.getNull(0))
						result = null;
					else
						result = new ArrayColor(colorDataMapped).getValue(0);
				}
			}
		}
		else
		{
			// there is no color map
			if (colorNull != null && colorNull.getNull(0))
				result = null;
			else
				result = new ArrayColor(colorData).getValue(0);
		}
		
		return result;
	}

	private IField generateBar(TaskSegment segment, int barIndex, double xPos, double yPos, boolean drawingProgressBar) {

		// Bars ask for visibility checking, while milestones and dependency lines do not.
		ArrayPointFloat2 cellInfo = getCellInfo(barIndex, true);

		double x = cellInfo.getValue(0).getValue(0);
		double y = cellInfo.getValue(0).getValue(1);
		// Width and depth are half extents of the cell. A cell 0.8 wide gives 0.4, and a progress
		// width scale of 0.5 then gives 0.2.
		double width = cellInfo.getValue(1).getValue(0) / 2.0;
		double depth = cellInfo.getValue(1).getValue(1) / 2.0;

		GanttChartStyleEnum barStyle;

		if (drawingProgressBar)
		{
			barStyle = getProgressStyle();
		}
		else
		{
			barStyle = getTaskStyle();
		}

		// scale the progress bar by the progress width and depth scales
		if (drawingProgressBar == true)
		{
			width *= getProgressWidthScale();
			depth *= getProgressDepthScale();
		}

		// get the color
		Array color;
		NullMask colorNull;

		if (drawingProgressBar) {
			color = segment.getProgressColor();
			colorNull = segment.getProgressColorNull();
		}
		else {
			color = segment.getTaskColor();
			colorNull = segment.getTaskColorNull();
		}

		AxisOrderEnum axisOrder = (AxisOrderEnum)super._getAxisOrder().getValue();
		// The cheaper non-beveled builder is used whenever no bevel would be visible anyway.
		boolean flatMode =
				(getBevelStyle() == BevelStyleEnum.NONE ||
				getBevelWidth() == 0.0 ||
				barStyle == GanttChartStyleEnum.RECTANGLE)
		;
		IBeveledShapes builder = BeveledShapesFactory.createBeveledShapesBuilder(flatMode);
		Matrix4x4 matrix = super._getMatrix().getMatrix();

		if(_svgParser.isUsingSVG())
		{
			_svgParser.setBarExtents((float)x, (float)xPos, (float)yPos, (float)y, (float)width);

			// Without a per-segment color, the SVG output falls back to the bar color attribute,
			// while the builder keeps its own default color.
			if (color == null)
			{
				if(drawingProgressBar)
					_svgParser.setBarColor(_progressBarColor.getValue());
				else
					_svgParser.setBarColor(_taskBarColor.getValue());
			}
			else
			{
				if(drawingProgressBar)
					_svgParser.setBarColor(getColorValue(_progressColorMap, color, colorNull));
				else
					_svgParser.setBarColor(getColorValue(_taskColorMap, color, colorNull));
			}
		}

		builder.setScaleMatrix(matrix);
		builder.setTesselations(getBevelQuality());
		builder.SetAxisOrder(axisOrder);
		builder.setBevelMode(BeveledShapes.BevelMode.ALL, true);
		builder.setBevelSmooth(getBevelStyle() != BevelStyleEnum.FLAT);		// flat bevels are generated with smooth = false
		builder.setDimensions(x, xPos, yPos, y, width, depth, width, depth);

		if (color != null)
		{
			builder.setColor(color, colorNull);
		}

		if (getShowBorder())
		{
			builder.setRenderMode(BeveledShapes.RenderMode.BORDER_LINES, true);
		}

		// no bevel when the bevel style is NONE
		double bevelWidth = (getBevelStyle() == BevelStyleEnum.NONE) ? 0.0 : getBevelWidth();

		// A bar style other than these three generates no shape, and the returned field is
		// whatever the builder holds.
		if (barStyle == GanttChartStyleEnum.RECTANGLE)
		{
			builder.generateRectangle(null, bevelWidth, true, true);
		}
		else if (barStyle == GanttChartStyleEnum.BOX)
		{
			builder.generateTruncatedPyramid(bevelWidth, true, true);
		}
		else if (barStyle == GanttChartStyleEnum.CYLINDER)
		{
			builder.generateCylinder(bevelWidth, true, true);
		}

		return builder.getField();
	}


	private void createCurrencyFormat() {
		_currencyFormat = new CurrencyFormat();

		_currencyFormat.setParent(this);
	}

	private void updateCurrencyFormat()
	{
		IAxisMap iAxisMap = null;
		AxisMapSourceProxy proxy = _taskTable.getInputValueAxisMap();
		
		// Without a connected value axis map, or with a map of none of these four kinds, the
		// currency format is left as it was.
		if (proxy.isConnected()) {
			iAxisMap = proxy.getSource().getAxisMap();
		}

		if (iAxisMap instanceof ILinearAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
		else if (iAxisMap instanceof IBinnedAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
		else if(iAxisMap instanceof ILogAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
		else if (iAxisMap instanceof IDiscreteAxisMapInfo)
		{
			_currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)iAxisMap).getCurrencyFormat());
		}
	}


	/**
	 * Object ids pack a row and a segment into one int, and the two methods below unpack it. For
	 * example, with _numSegments = 4, row 2 and segment 3 give 2*4+3 = 11; then 11/4 = 2 and 11%4
	 * = 3. This only round-trips while 0 <= segmentIndex < _numSegments. _numSegments must be
	 * non-zero before ids are decoded, or the division throws ArithmeticException.
	 */
	private int getObjectId(int rowIndex, int segmentIndex)
	{
		return (rowIndex * _numSegments) + segmentIndex;
	}

	private int getRowIndexFromObjectId(int objectId)
	{
		return objectId / _numSegments;
	}

	private int getSegmentIndexFromObjectId(int objectId)
	{
		return objectId % _numSegments;
	}

	private ISelectionList _getTaskSelectionList(int numDimensions,
												 int taskId,
												 Integer objectId)
	{
		SelectionList selList = new SelectionList();
		// An unknown task id is reported as ComponentException code 10. The selection then covers
		// every segment of the task.
		Task task = (Task)_tasks.get(new Integer(taskId));

		if(task == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "invalid segment index specified");

		Vector segments = task.getSegments();

		for(Enumeration e = segments.elements(); e.hasMoreElements();)
		{
			TaskSegment segment = (TaskSegment)e.nextElement();

			appendTaskSegmentGeometryToSelectionList(segment, numDimensions, objectId, selList);
		}

		return selList;
	}

	private ISelectionList _getTaskSegmentSelectionList(int numDimensions,
														int segmentId,
														Integer objectId)
	{
		SelectionList selList = new SelectionList();
		// An unknown segment id is reported as ComponentException code 10.
		TaskSegment taskSegment = (TaskSegment)_taskSegments.get(new Integer(segmentId));

		if(taskSegment == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "invalid segment index specified");

		appendTaskSegmentGeometryToSelectionList(taskSegment, numDimensions, objectId, selList);

		return selList;
	}
}
