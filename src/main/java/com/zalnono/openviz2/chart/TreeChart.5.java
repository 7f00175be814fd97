package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

/**
 * Per-node scale, color, border color, rollup and style arrays are read from node data by index
 * and must each have one value per tree node.
 */
public class TreeChart extends ComponentSceneNode implements com.zalnono.openviz2.fw.base.ISimpleFieldDispatched
{
	private com.zalnono.openviz2.fw.base.DataMapSourceProxy _nodeScaleMap;	
	private com.zalnono.openviz2.fw.base.DataMapSourceProxy _nodeStyleMap;	

	/**
	 * One level manager per tree level, indexed by _currentLevel.
	 */
	protected Vector _levelNodes;

	// per-node data arrays and their null masks
	private com.zalnono.openviz2.fw.Array _nodeScaleArray;
	private com.zalnono.openviz2.fw.NullMask _nodeScaleNullMask;
	
	private com.zalnono.openviz2.fw.Array _nodeColorArray;
	private com.zalnono.openviz2.fw.NullMask _nodeColorNullMask;
	
	private com.zalnono.openviz2.fw.Array _borderColorArray;
	private com.zalnono.openviz2.fw.NullMask _borderColorNullMask;
	
	private com.zalnono.openviz2.fw.Array _nodeStyleArray;
	private com.zalnono.openviz2.fw.NullMask _nodeStyleNullMask;
	private boolean _styleValuesAreShapes;
	
	private com.zalnono.openviz2.fw.ArrayPointFloat3 _rescaledCoords;
	private com.zalnono.openviz2.fw.ArrayShort _showRollupSymbolsArray;
	private com.zalnono.openviz2.fw.NullMask _showRollupSymbolsNullMask;
	private com.zalnono.openviz2.fw.ArrayShort _showChildArrowsArray;
	
	private com.zalnono.openviz2.fw.text.TextModeEnum _textMode;
	private com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum _billboardTextSizeMode;

	private int _labelIdOffset;

	private com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection _treeDirection;


	/**
	 * Component indices into PointFloat3 values; entries 0 and 1 are the two axes used for label
	 * fitting and offsets.
	 */
	private int[] _planeAxes;
	private int[] _textAxes;

	/**	the node data collection	*/
	private com.zalnono.openviz2.fw.field.IDataArrayCollection _nodeDataCollection;

	/**
	 * the geometry context
	 */
	private com.zalnono.openviz2.viewer.Context	_ctx;

	private boolean _isFirstLabel;
	private double _labelScale;
	private boolean _generateRollupSymbols;

	/**
	 * Index into _levelNodes of the level being built; label code casts that entry to
	 * TreeLevelManager or NodeLevelManager.
	 */
	int _currentLevel;

/**
 * Holds a level's scene node and, while building, its ShapeBuilder; createGeometry hands the built
 * field and pick map over.
 */
private class TreeLevelManager
{
	protected com.zalnono.openviz2.fw.util.GeometryBuilder.PickMap _pickMap;
	protected GeometrySceneNode _sceneNode;
	protected com.zalnono.openviz2.fw.util.ShapeBuilder _builder;

	public TreeLevelManager(GeometrySceneNode sceneNode)
	{
		_sceneNode = sceneNode;
	}

	/**
	 * @return the scene node
	 */
	public GeometrySceneNode getSceneNode()
	{
		return _sceneNode;
	}

	/**
	 * @return the pickMap
	 */
	public com.zalnono.openviz2.fw.util.GeometryBuilder.PickMap getPickMap()
	{
		return _pickMap;
	}

	/**
	 * @param builder the builder to set
	 */
	public void setBuilder(com.zalnono.openviz2.fw.util.ShapeBuilder builder)
	{
		_builder = builder;
	}

	/**
	 * @return the builder
	 */
	public com.zalnono.openviz2.fw.util.ShapeBuilder getBuilder()
	{
		return _builder;
	}

	/**
	 * Moves the built geometry into the scene node and releases the builder
	 */
	public void createGeometry()
	{
		if (_builder != null)
		{
			_sceneNode.setField(_builder.getField());
			_pickMap = _builder.getPickMap();
			// From here getBuilder returns null until setBuilder is called again.
			_builder = null;
		}
	}

	public void clear()
	{
		_sceneNode.setField(null);
		_builder = null;
		_pickMap = null;
	}
}

/**
 * Controller for tree level node geometry
 */
private class NodeLevelManager extends TreeLevelManager
{
	private TreeLevelNodes _treeLevelNodes;
	
	public NodeLevelManager(TreeLevelNodes node)
	{
		super(node);
		_treeLevelNodes = node;
	}

	/**
	 * Needs a builder set, since it passes _builder to the image map template.
	 */
	public void setImageMapArea(int nodeId, com.zalnono.openviz2.fw.field.IDataArrayCollection dataArrayCollection)
	{
		_treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(
			_builder, 0, nodeId, dataArrayCollection);
	}

	public void initTemplates()
	{
		_treeLevelNodes.getLabelTemplateAttributes().initTemplate();
		_treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
	}
	
	public TreeLevelNodes getTreeLevelNodes()
	{
		return _treeLevelNodes;
	}
}

/**
 * Shared origin used only as the position for measuring text.
 */
static com.zalnono.openviz2.fw.PointFloat3 _ptOrigin = new com.zalnono.openviz2.fw.PointFloat3(0.0f,0.0f,0.0f);

/**
 * compute the scale required to contain the text within the specified size (as a percent of the specified size)
 * @param context the context
 * @param size the size
 * @param txt the text
 * @returns the scale
 */
private double getTextScaleForLabel(com.zalnono.openviz2.viewer.Context context, com.zalnono.openviz2.fw.PointFloat3 size, String txt)
{
	com.zalnono.openviz2.fw.ArrayPointFloat3 txtExtents = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(4));
	double scale = 1.0;

	com.zalnono.openviz2.fw.PointFloat3 sizeCopy = new com.zalnono.openviz2.fw.PointFloat3(size);

	try
	{
		txtExtents = context.getTextExtents(txt, true, _ptOrigin, null);
	}
	catch (Exception ex)
	{
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,"Failed to get label extents");
	}

	// margin where text will not appear, as a fraction of the area size
	double margin = 0.1;
	
	// compute the scale required to contain the full text within the area 
	for (int i = 0; i < 2; i++)
	{
		// area size in this dimension
		double maxSize = sizeCopy.getValue(_planeAxes[i])*(1.0-margin);
		// compute min, max extent of the bounds in normal space
		double min = txtExtents.getValue(0).getValue(_planeAxes[i]);
		double max = min;
		// The four extents are corner points; only the two plane axes are compared.
		for (int j = 1; j < 4; j++)
		{
			double val = txtExtents.getValue(j).getValue(_planeAxes[i]);
			if (val < min) min = val;
			if (val > max) max = val;
		}
		double textExtent = Math.abs(max-min);
		double scaleI = maxSize/textExtent;
		// Keep the smaller of the two axis scales so the text fits both ways; e.g. an area of 10 x
		// 4 with the 10% margin gives 9 x 3.6, and text of 20 x 2 gives 0.45 and 1.8, so 0.45.
		if (i==0 || scaleI < scale)
			scale = scaleI;
	}
	return scale;
}

/**
 * compute the font size required to contain the text within the specified size
 * @param context the context
 * @param size the size
 * @param txt the text
 * @returns the font size
 */
private double getFontSizeForLabel(com.zalnono.openviz2.viewer.Context context, com.zalnono.openviz2.fw.PointFloat3 size, String txt)
{
	com.zalnono.openviz2.fw.ArrayPointFloat3 txtExtents = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(4));

	com.zalnono.openviz2.fw.PointFloat3 sizeCopy = new com.zalnono.openviz2.fw.PointFloat3(size);

	double fontSize = 1.0;
	double scale;
	int modeIdx = 0;
	do
	{
		try
		{
			// Leaves the context at the last tried size; updateLabelScaling restores the font
			// attributes after this returns.
			context.setFontSize(fontSize);
			
			txtExtents = context.getTextExtents(txt, true, _ptOrigin, null);
		}
		catch (Exception ex)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5,"Failed to get label extents");
		}
	
		scale = 0.0;
		for (int i = 0; i < 2; i++)
		{
			// area size in this dimension
			double maxSize = sizeCopy.getValue(_planeAxes[i]);
			// compute min, max extent of the bounds in normal space
			double min = txtExtents.getValue(0).getValue(_planeAxes[i]);
			double max = min;
			for (int j = 1; j < 4; j++)
			{
				double val = txtExtents.getValue(j).getValue(_planeAxes[i]);
				if (val < min) min = val;
				if (val > max) max = val;
			}
			double textExtent = Math.abs(max-min);
			double scaleI = maxSize/textExtent;
			if (i==0 || scaleI < scale)
				scale = scaleI;
		}

		// Font size search. Pass 0 measures at size 1, multiplies by the fit factor and then
		// doubles, so it starts above the fitting size; e.g. a scale of 10 gives 10, then 20. Each
		// later pass measures again and shrinks by the new scale times 0.95 until the text fits.
		if (modeIdx == 0)
		{
			// first pass: jump to twice the estimated size
			fontSize *= scale;
			// Text that already fills the area at size 1 never goes below size 1.
			if (fontSize <= 1.0)
			{
				fontSize = 1.0;
				break;
			}
			else
				fontSize *= 2;
		}
		else
		{
			// Stops once the measured text fits (scale above 1) or after pass 6, so at most seven
			// extent queries are made. The returned size is always the one last measured.
			if (scale > 1.0 || modeIdx > 5)
				break; // we are done!
			// shrink by the scale factor
			fontSize *= scale;
			// go just a little bit under for safety
			fontSize *= 0.95;
		}

		modeIdx++;
	}
	while (true);

	return fontSize;
}

private void updateLabelScaling(com.zalnono.openviz2.fw.PointFloat3 scaledNodeSize, String labelText)
{
	// labelText must be non-null here; buildNodeLabel checks that before calling.
	if (scaledNodeSize != null && labelText.length() > 0)
	{
		// set text font attributes
		setFontAttributes(_ctx,((NodeLevelManager)_levelNodes.elementAt(_currentLevel)).getTreeLevelNodes().getAttributes().getTextAndFontAttributes());
		double scale;

		if (_textMode == TextModeEnum.BILLBOARD &&
			_billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
		{
			scale = getFontSizeForLabel(_ctx,scaledNodeSize, labelText);
		}
		else
		{
			scale = getTextScaleForLabel(_ctx,scaledNodeSize, labelText);
		}

		// _labelScale ends as the smallest scale over all labels measured since _isFirstLabel was
		// set, so the tightest fit decides the shared label scale.
		if (_isFirstLabel)
		{
			_isFirstLabel = false;
			_labelScale = scale;
		}
		else if (scale < _labelScale)
		{
			_labelScale = scale;
		}

		// restore font attributes
		restoreFontAttributes(_ctx);
	}
}

private void buildNodeLabel(int nodeId, String labelText)
{
	if (labelText != null && labelText.length() != 0)
	{
		com.zalnono.openviz2.fw.PointFloat3 scaledNodeSize = getScaledNodeSize(nodeId);

		com.zalnono.openviz2.fw.PointFloat3 centerPointWorldCoords = null;
		if (getAutoScaleText())
		{
			updateLabelScaling(scaledNodeSize, labelText);
		}

		// get position of label, as text axis and sign (-1/0/1)
		int axis = -1;
		// CENTER keeps sign 0, so the tree direction shift below adds zero for centered labels.
		float sign = 0.0f;
		if (getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)
		{
			centerPointWorldCoords = _rescaledCoords.getValue(nodeId);
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.LEFT)
		{
			axis = _textAxes[0];
			sign = -1.0f;
			// k_mult adds a 5% gap beyond the node edge; e.g. a node width of 2 puts the label
			// centre 1.1 from the node centre. TOP and BOTTOM use exactly half the size, with no
			// gap.
			final float k_mult = 0.05f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half of the node size, for normal text axes are aligned with world axes
			centerPointWorldCoords.setValue(_textAxes[0], centerPointWorldCoords.getValue(_textAxes[0]) - scaledNodeSize.getValue(_textAxes[0]) * (0.5f + k_mult));
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.RIGHT)
		{
			axis = _textAxes[0];
			sign = 1.0f;
			final float k_mult = 0.05f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half of the node size, for normal text axes are aligned with world axes
			centerPointWorldCoords.setValue(_textAxes[0], centerPointWorldCoords.getValue(_textAxes[0]) + scaledNodeSize.getValue(_textAxes[0]) * (0.5f + k_mult));
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.TOP)
		{
			axis = _textAxes[1];
			sign = 1.0f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half node size
			float half = scaledNodeSize.getValue(_textAxes[1]) * 0.5f;
			centerPointWorldCoords.setValue(_textAxes[1], centerPointWorldCoords.getValue(_textAxes[1]) + half);
		}
		else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.BOTTOM)
		{
			axis = _textAxes[1];
			sign = -1.0f;
			centerPointWorldCoords = new com.zalnono.openviz2.fw.PointFloat3(_rescaledCoords.getValue(nodeId));
			// offset by half node size
			float half = scaledNodeSize.getValue(_textAxes[1]) * 0.5f;
			centerPointWorldCoords.setValue(_textAxes[1], centerPointWorldCoords.getValue(_textAxes[1]) - half);
		}

		// adjust the label position to account for the layout and the node style (shape)
		if (_treeDirection != null)
		{
			int treeAxis = _treeDirection.getTreeAxis();
			boolean forward = _treeDirection.isReversed();
			boolean labelPositionBehind = sign < 0;
			// Only labels placed along the tree axis are shifted; labels across it keep their
			// offset.
			if (treeAxis == axis)
			{
				float delta = 0.0f;
				// On the side matched by isReversed (held in forward), the label moves out by the
				// rollup symbol size, and only if rollup symbols are generated. On the other side
				// it moves out by the arrow size when child arrows are shown, either per node or
				// globally.
				if (forward == labelPositionBehind)
				{
					float rollupSize = getRollupSymbolSize().getValue(treeAxis);
					if (_generateRollupSymbols)
						delta += rollupSize * sign;
				}
				else
				{
					if (_showChildArrowsArray != null || this.getShowChildArrows())
						delta += getArrowSize().getValue(treeAxis) * sign;
				}
				centerPointWorldCoords.setValue(axis, centerPointWorldCoords.getValue(axis) + delta);
			}
		}

		// create text primitive
		com.zalnono.openviz2.fw.util.ShapeBuilder builder = ((TreeLevelManager)_levelNodes.elementAt(_currentLevel)).getBuilder();
		// Label object ids are nodeId + _labelIdOffset, not the node id itself.
		builder.setObjectId(nodeId + _labelIdOffset);
		builder.setCurrentTextFormattedString(true, labelText);

		builder.setCurrentColor(false, null, null);

		builder.generateText(centerPointWorldCoords);
	}
}


private boolean checkStyleArrayType(com.zalnono.openviz2.fw.Array array, com.zalnono.openviz2.fw.NullMask nullMask) throws Error
{
	// scan all values in array and check valid types
	Class arrayType = null;
	int numValues = array.getNumValues();
	for (int i=0; i<numValues; i++)
	{
		// Entries masked as null are not checked and may hold any value.
		if (nullMask == null || !nullMask.getNull(i))
		{
			Object value = java.lang.reflect.Array.get(array.getNativeArray(),i);
			Class valueType;
			if (value instanceof TreeChartNodeStyleEnum)
				valueType = TreeChartNodeStyleEnum.class;
			else if (value instanceof com.zalnono.openviz2.fw.base.IFieldSource)
				valueType = IFieldSource.class;
			else
				throw new Error("values must be of type TreeChartNodeStyleEnum or IFieldSource");
			// all values must be of the same type
			if (arrayType == null)
				arrayType = valueType;
			else if (arrayType != valueType)
				throw new Error("values must all be of the same type, either TreeChartNodeStyleEnum or IFieldSource but not both");
		}
	}
	// true unless the values are IFieldSource
	return arrayType != IFieldSource.class;
}

/**
 * Each optional index is checked against the node data count (code 3) and its array length against
 * nodeCount (code 4). An unset index clears the matching array and mask, so data from an earlier
 * call is not reused.
 */
private void setupNodeDataArrays(int nodeCount, com.zalnono.openviz2.fw.field.FieldAdapter fieldAdapter)
{
	int numNodeData = fieldAdapter.getNumNodeData();
	_nodeDataCollection = fieldAdapter.getInterface().getNodeDataCollection();

	Integer idx = this.getNodeScaleIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeScaleIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldScale = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldScale);
		if (fieldScale.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the nodeScaleArray does not match the number of tree nodes");

		// With a connected scale map, the mapped array and mask replace the raw values.
		if (_nodeScaleMap.isConnected())
		{
			try
			{
				com.zalnono.openviz2.fw.base.IDataMap dataMap = _nodeScaleMap.getSource().getDataMap();
				com.zalnono.openviz2.fw.base.IDataMap.Result mapResult = dataMap.mapValues(fieldScale.getValues(), fieldScale.getNullMask());
				_nodeScaleArray = mapResult.getArray();
				_nodeScaleNullMask = mapResult.getNullMask();
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "failed to map values using nodeScalemap");
			}
			catch (Throwable e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "failed to map values using nodeScalemap");
			}
		}
		else
		{
			_nodeScaleArray = fieldScale.getValues();
			_nodeScaleNullMask = fieldScale.getNullMask();
		}
	}
	else
	{
		_nodeScaleArray = null;
		_nodeScaleNullMask = null;
	}

	idx = this.getNodeColorIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeColorIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldColor = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldColor);
		if (fieldColor.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the nodeColorArray does not match the number of tree nodes");
		// No mapping for colors, the values are used as they are
		_nodeColorArray = fieldColor.getValues();
		_nodeColorNullMask = fieldColor.getNullMask();
	}
	else
	{
		_nodeColorArray = null;
		_nodeColorNullMask = null;
	}

	idx = this.getBorderColorIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid borderColorIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldBorderColor = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldBorderColor);
		if (fieldBorderColor.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the borderColorArray does not match the number of tree nodes");
		// No mapping for colors, the values are used as they are
		_borderColorArray = fieldBorderColor.getValues();
		_borderColorNullMask = fieldBorderColor.getNullMask();
	}
	else
	{
		_borderColorArray = null;
		_borderColorNullMask = null;
	}

	idx = this.getShowRollupSymbolsIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid showRollupSymbolsIndex specified");
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldShowRollup = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldShowRollup);
		if (fieldShowRollup.getNumValues() != nodeCount)
			throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,4,"the number of values in the showRollupSymbolsIndex does not match the number of tree nodes");

		Class dtype = fieldShowRollup.getDataClass();
        // Only byte, short and int data are accepted; they are copied into an ArrayShort.
        if (dtype != byte.class && dtype != short.class && dtype != int.class)  
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,4,"the values in the showRollupSymbols array must be of byte, short or integer type" );
		_showRollupSymbolsArray = new com.zalnono.openviz2.fw.ArrayShort(fieldShowRollup.getValues());
		_showRollupSymbolsNullMask = fieldShowRollup.getNullMask();
	}
	else
	{
		_showRollupSymbolsArray = null;
		_showRollupSymbolsNullMask = null;
	}

	// get nodeStyle array if set
	idx = this.getNodeStyleIndex();
	if (idx != null)
	{
		if (idx.intValue() < 0 || idx.intValue() >= numNodeData)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeStyleIndex specified");
	
		com.zalnono.openviz2.fw.field.DataArrayAdapter fieldStyle = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
		fieldAdapter.getNodeData(idx, fieldStyle);
		if (fieldStyle.getNumValues() != nodeCount)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "the number of values in the nodeStyle array does not match the number of tree nodes");
	
		Class dtype = fieldStyle.getDataClass();
		com.zalnono.openviz2.fw.Array styleArray = null;
		com.zalnono.openviz2.fw.NullMask styleNullMask = null;
		// if map has been set then get mapping if possible
		if (_nodeStyleMap.isConnected())
		{
			try
			{
				com.zalnono.openviz2.fw.base.IDataMap dataMap = _nodeStyleMap.getSource().getDataMap();
				// mapping is optional, if no map is supplied simply use input data as-is
				if (dataMap != null)
				{
					Class mappedType = dataMap.getOutputDataType(dtype);
					if (mappedType == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "failed to determine output type of the nodeStyleMap, nodeStyle array possibly of invalid type");
		
					com.zalnono.openviz2.fw.base.IDataMap.Result mapResult = 
						dataMap.mapValues(fieldStyle.getValues(), fieldStyle.getNullMask());
					com.zalnono.openviz2.fw.Array mappedArray = mapResult.getArray();
					com.zalnono.openviz2.fw.NullMask mappedNullMask = mapResult.getNullMask();

					// Check mapped output array for valid node style type
					try
					{
						_styleValuesAreShapes = checkStyleArrayType(mappedArray, mappedNullMask);
					}
					catch (Error e)
					{
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "invalid output from nodeStyleMap, "+e.getMessage());
					}

					// Mapped values are kept only when they are TreeChartNodeStyleEnum or all
					// null. If the map yields IFieldSource values, the raw input values are used
					// instead, unchecked, and _styleValuesAreShapes is false.
					if (_styleValuesAreShapes)
					{
						// use the mapped values
						styleArray = mappedArray;
						styleNullMask = mappedNullMask;
					}
					else
					{
						// use the input values
						styleArray = fieldStyle.getValues();
						styleNullMask = fieldStyle.getNullMask();
					}
				}
			}
			catch (Throwable e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, "failed to map values using nodeStyleMap");
			}
		}
		// no mapping, check for invalid types
		if (styleArray == null)
		{
			styleArray = fieldStyle.getValues();
			styleNullMask = fieldStyle.getNullMask();
			// check for valid style types
			try
			{
				_styleValuesAreShapes = checkStyleArrayType(styleArray, styleNullMask);
			}
			catch (Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "invalid nodeStyle array, "+e.getMessage());
			}
		}

		_nodeStyleArray = styleArray;
		_nodeStyleNullMask = styleNullMask;
	}
	else
	{
		_nodeStyleArray = null;
		_nodeStyleNullMask = null;
	}
}

}
