package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import java.util.Vector;

public class TreeChart	extends ComponentSceneNode
                      	implements ISimpleFieldDispatched
{

	/**
	 * The node matrix
	 */
	protected AttributeMatrix4x4 _matrix;
	
	/**
	 * The scale matrix
	 */
	protected AttributeMatrix4x4 _scaleMatrix;
	
	/**
	 * Scale matrix to transform coordinates to fit in a square.
	 */
	protected Matrix4x4 _scaleTransform;
	
	/**
	 * Original matrix.
	 */
	protected Matrix4x4 _fullMatrix;
	
	/**
	 * Matrix to transform the axes.
	 */
	protected Matrix4x4 _axisTransform;
	
	
	protected TreeNodes _nodes; 
	protected TreeEdges _edges;     
	protected GeometrySceneNode _minusRollupSymbols;
	protected GeometrySceneNode _plusRollupSymbols; 
	/**
	 * These three vectors are parallel. Entry i in each manages level i of the tree.
	 */
	protected Vector _levelNodes;      
	protected Vector _levelEdges;     
	protected Vector _levelNodeBorders;
	
  protected GeometryBuilder.PickMap _pickMapMinusRollupSymbols;
  protected GeometryBuilder.PickMap _pickMapPlusRollupSymbols;
    
  private boolean _isValid;
	private Array _nodeScaleArray;
  private NullMask _nodeScaleNullMask;
	private Array _nodeColorArray;
	private NullMask _nodeColorNullMask;
	private Array _borderColorArray;
  private NullMask _borderColorNullMask;
  private Array _nodeStyleArray;
  private NullMask _nodeStyleNullMask;
  private ArrayPointFloat3 _rescaledCoords;
  private ArrayPointFloat3 _fieldCoords;
  private NullMask _leafNodeRollupStatus;
  //edge 
  
	private Array _edgeColorArray;
	private NullMask _edgeColorNullMask;
	private Array _edgeLineWidthArray;
  private NullMask _edgeLineWidthNullMask;
	private Array _edgeLinePatternArray;
  private NullMask _edgeLinePatternNullMask;
  //rollup symbols
  
  private ArrayShort _showRollupSymbolsArray;
  private NullMask _showRollupSymbolsNullMask;
  
  private ArrayShort _showChildArrowsArray;
  private NullMask _showChildArrowsNullMask;
  
  private ArrayShort _showParentArrowsArray;
  private NullMask _showParentArrowsNullMask;

  private TextModeEnum _textMode;
  private BillboardTextSizeModeEnum _billboardTextSizeMode;
	
  private ITreeLayoutAlgorithm.TreeDirection _treeDirection;
    
  private int _planeNormalAxis;
  
  private  int[] _planeAxes;
  private int[] _textAxes;
  
  private boolean _planeRotated;
	
  private IDataArrayCollection _nodeDataCollection ;
  private IDataArrayCollection _edgeDataCollection;
  private TreeCellSetAdapter _treeCellSet;
	
	private boolean _isFirstLabel;
	
  private boolean _generateRollupSymbols;
  
  /**
   * Level currently being built. getEdgeEndPoint reads it to choose node styles.
   */
  int _currentLevel;
	
  
  private boolean drawUpdateRequired(Context context)
  {
		Matrix4x4 matrix = _matrix.getMatrix();		
		
    // The translation column is zeroed so only rotation and scale take part in the scale factors
    // and in the later comparison with _fullMatrix.
    matrix.setValue(0, 3, 0);
    matrix.setValue(1, 3, 0);
    matrix.setValue(2, 3, 0);		

		double xScale = matrix.getXScale();
		double yScale = matrix.getYScale();
		double zScale = matrix.getZScale();
		
		double minScale;
		
		if ((getNodePlane() == TreeChartPlaneEnum.XY))
		{
	 		minScale = (xScale < yScale) ? xScale : yScale;
	 	}	
	 	else if ((getNodePlane() == TreeChartPlaneEnum.YZ))
	 	{
	 		minScale = (yScale < zScale) ? yScale : zScale ;
	 	}	
	 	else if ((getNodePlane() == TreeChartPlaneEnum.XZ))
	 	{
	 		minScale = (xScale < zScale) ? xScale : zScale ;
	 	}
	 	else
	 	{
	 		throw new Error("invalid node plane enum");
	 	}	

	 	// scaleTransform shrinks every axis to the smaller in-plane scale so node shapes are drawn
	 	// undistorted, and postScaleTransform is its inverse, applied to the coordinates so node
	 	// positions still follow the full matrix. Example: XY plane with xScale 2 and yScale 1
	 	// gives minScale 1, geometry scaled by (0.5, 1, ...) and coordinates by (2, 1, ...).
	 	Matrix4x4 scaleTransform = Matrix4x4.createScale(
				minScale / xScale, 
				minScale / yScale, 
				minScale / zScale);

		Matrix4x4 postScaleTransform = Matrix4x4.createScale(
				xScale / minScale, 
				yScale / minScale, 
				zScale / minScale);

	 	_axisTransform = getAxisTransform();
	 	
	 	if(_axisTransform != null)
	 	{
		  // The axis permutation is folded into the coordinate transform, so the rescaled
		  // coordinates are already in the permuted axis order.
		  postScaleTransform = (postScaleTransform.multiply(_axisTransform));
	 	}
		boolean updateDrawables = false;
		
		// A null _scaleTransform, as left by invalidateState, always forces a rebuild. Otherwise
		// the rebuild happens only when the scale changes by more than 1e-08.
		if((_scaleTransform == null) || (_scaleTransform.epsilonEquals(scaleTransform, 1e-08)) == false)
		{
			updateDrawables = true;
		}
		
		if(updateDrawables == false)
		{
			if(_nodes.getAttributeList().getDirtyFlag() == true)
			{
				updateDrawables = true;
			}
			else if(_edges.getAttributeList().getDirtyFlag() == true)
			{
				updateDrawables = true;
			}
			else
			{
				int numLevels = _treeCellSet.getNumLevels();
				
				// Assumes createLevels has already made at least getNumLevels() managers in
				// _levelNodes and _levelEdges.
				for(int level = 0; level < numLevels; ++level)
				{
					TreeLevelManager nodeManager = 
						(TreeLevelManager) _levelNodes.elementAt(level);
						
					TreeLevelManager edgeManager = 
						(TreeLevelManager) _levelEdges.elementAt(level);
						
						
					if(nodeManager.getSceneNode().getAttributeList().getDirtyFlag() == true)
					{
				 		updateDrawables = true;
				 		break;			
					}
				
					if(edgeManager.getSceneNode().getAttributeList().getDirtyFlag() == true)
					{
				 		updateDrawables = true;
				 		break;			
					}

				}
			}
			
		}	
		
		
	 	//in billboard mode with auto-scaled text, check items that depend on context.	
		if((_textMode == TextModeEnum.BILLBOARD) && getAutoScaleText())
		{
			if (_billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
			{
				// The call comes before the test so it runs on every pass. Its result only counts
				// when no other check has already asked for a rebuild and _isFirstLabel is false.
				boolean attribsChanged = billBoardTextSizeChanged(context);
		 		if(updateDrawables == false && _isFirstLabel == false)
		 		{
		 			updateDrawables = attribsChanged;
				}
			}
						
		 	if(updateDrawables == false)
		 	{
 		 		// Only in auto-scaled billboard mode does any change to the rotation or scale
 		 		// force a rebuild, because the label size depends on it.
 		 		if((_fullMatrix.epsilonEquals(matrix, 1e-08)) == false)
 		 		{
 		 			updateDrawables = true;
 		 		}
			}
		}
		
		if(updateDrawables == true)
		{
			//Transform coordinates to fit in a cube.
			
			int numEntries = _fieldCoords.getNumValues();
	
 		 	_rescaledCoords = new ArrayPointFloat3(new Dimensions(numEntries));
			
			for(int entry = 0; entry < numEntries; ++entry)
			{		
				// Every slot is filled first so that the native transform below writes into
				// existing points.
				_rescaledCoords.setValue(entry ,new PointFloat3());
			}
			
			postScaleTransform.transform( _fieldCoords.getNativeArrayPointFloat3(), _rescaledCoords.getNativeArrayPointFloat3());
		 
		 	// The caches are updated only when a rebuild happens, so the next call compares
		 	// against the transform actually used for drawing.
		 	_scaleTransform = scaleTransform;
		 	_fullMatrix = matrix;
		 	_scaleMatrix.setValue(_scaleTransform);
		}
		
		return updateDrawables;
	}
	
	/**
	 * Clearing _scaleTransform forces the next drawUpdateRequired to rebuild, and _isFirstLabel
	 * set to true keeps billboard size changes from counting until it is cleared.
	 */
	private void invalidateState()
	{
		_isValid = false;
		
		_scaleTransform = null;
		
		_isFirstLabel = true;
					
		_nodeDataCollection  = null;
		_edgeDataCollection  = null;
		
		_rescaledCoords  = null;
		_leafNodeRollupStatus = null;
		_nodeScaleArray = null;
		_nodeScaleNullMask = null;
		_nodeColorArray = null;
		_nodeColorNullMask = null;
	  _nodeStyleArray = null;		
		_nodeStyleNullMask = null;		
		_edgeColorArray = null;
		_edgeColorNullMask = null;
		_edgeLineWidthArray = null;
		_edgeLineWidthNullMask = null;
		_edgeLinePatternArray = null;
		_edgeLinePatternNullMask = null;
		_borderColorArray = null;		
		_borderColorNullMask = null;
		_showRollupSymbolsArray = null;		
		_showRollupSymbolsNullMask = null;
		
		_showChildArrowsArray = null;		
		_showChildArrowsNullMask = null;
		
		_showParentArrowsArray = null;		
		_showParentArrowsNullMask = null;
		
		
	}
	
	
	private void validateState()
	{
		_isValid = true;
	}
	
	private PointFloat3 getScaledNodeSize(int cell)
	{
		PointFloat3 defaultNodeSize = new PointFloat3(getNodeSize());
		
		if(_axisTransform != null)
		{
			_axisTransform.transform(defaultNodeSize, defaultNodeSize);
		}
		
		PointFloat3 nodeSize = null;

		// Returns null for a cell masked null in the scale array. Callers treat null as having no
		// size.
		if(_nodeScaleArray == null)
		{
			 nodeSize = defaultNodeSize;
		}
		else if(((_nodeScaleNullMask != null) && (_nodeScaleNullMask.getNull(cell) == true)))
		{
			 nodeSize = null;
		}
		else
		{
			nodeSize = new PointFloat3(defaultNodeSize);
			float scaleFactor = 1;
			
			Class dataType = (_nodeScaleArray.getDataClass());
			if(dataType == PointFloat3.class)
			{
				PointFloat3 scale = 
					new PointFloat3(((PointFloat3[])_nodeScaleArray.getNativeArray())[cell]);
				
				if(_axisTransform != null)
				{
					_axisTransform.transform(scale, scale);
				}
				
				// A PointFloat3 scale is applied per axis after the same permutation as the
				// default size. Scalar types scale all axes alike, e.g. size (1, 2, 1) with factor
				// 3 gives (3, 6, 3).
				nodeSize.scale(scale);
			}
			else
			{	
				if(dataType == byte.class)
				{
				  scaleFactor = (float)((byte[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == short.class)
				{
				  scaleFactor = (float)((short[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == int.class)
				{
				  scaleFactor = (float)((int[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == float.class)
				{
				  scaleFactor = (float)((float[])_nodeScaleArray.getNativeArray())[cell];
				}
				else if(dataType == double.class)
				{
				  scaleFactor = (float)((double[])_nodeScaleArray.getNativeArray())[cell];
				}
				else
				{
			  	// Only byte, short, int, float, double and PointFloat3 scale arrays are accepted.
			  	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
				  	  "invalid data array type specified by nodeScaleIndex");
				}

				nodeSize.multiply(scaleFactor);
			}
		
		}
		
		
		
		return nodeSize;
  }
  
	
	PointFloat3 getEdgeEndPoint(int cell, boolean edgeTop, boolean isLabel)
	{	
    
		//determine if end point is on top or bottom of the node

		PointFloat3 point =  _rescaledCoords.getValue(cell);

		PointFloat3 nodeSize = getScaledNodeSize(cell);
	
		int axis = _treeDirection.getTreeAxis();

		int levelForStyle;
		
		// The bottom end of an edge touches the child node, so its style is taken from the next
		// level.
		levelForStyle = edgeTop ? _currentLevel : _currentLevel + 1;
		
		TreeChartNodeStyleEnum nodeStyle;		
		
		nodeStyle = getNodeStyle(cell, levelForStyle);

		// Nodes with style NONE have no outline, so edges attach at the centre. Centred labels are
		// the exception and are still offset.
		if(((nodeStyle == TreeChartNodeStyleEnum.NONE)) && ((!isLabel) || (getNodeLabelPosition() != TreeChartLabelPositionEnum.CENTER)))
		{
			// A new point is returned on every path, so callers may change the result without
			// touching _rescaledCoords.
			return  new PointFloat3(point);
		}
		
		// No offset is possible when the tree grows along the plane normal or the cell's size is
		// masked null.
		if(axis == _planeNormalAxis || (nodeSize == null))
		{
			return  new PointFloat3(point);
		}

		boolean reversed = _treeDirection.isReversed();
		
		// Offset of half the node size along the tree axis. The reversed flip and the bottom flip
		// cancel each other. Example: a point at 5 with size 0.4 on the axis gives 5.2 for top,
		// 4.8 for bottom, and 4.8 for a reversed top.
		float endpointValue = nodeSize.getValue(axis) / 2;
		
		if(reversed)
		{
			endpointValue = -endpointValue;
		}
						
		if(edgeTop == false)
		{
			endpointValue = -endpointValue;
		}
		

		PointFloat3 offset = new PointFloat3(point);
		offset.setValue(axis, endpointValue + offset.getValue(axis));
		
		return offset;
		
	}

  private void setNodePlaneAxes()
	{
  	// An unrecognised plane leaves the previous axes unchanged. The arrays must already hold at
  	// least two entries.
  	if((getNodePlane() == TreeChartPlaneEnum.XY))
		{
  		_planeAxes[0] = 0; 		
  		_planeAxes[1] = 1;
  		_planeNormalAxis = 2;
		}	
		else if((getNodePlane() == TreeChartPlaneEnum.YZ))
		{
  		_planeAxes[0] = 2; 		
  		_planeAxes[1] = 1;
  		_planeNormalAxis = 0;
		}	
		else if((getNodePlane() == TreeChartPlaneEnum.XZ))
		{
  		_planeAxes[0] = 0; 		
  		_planeAxes[1] = 2;
  		_planeNormalAxis = 1;
		}	
		
		// The text axes keep the unswapped plane order so labels stay upright even when the plane
		// axes are swapped below.
		_textAxes[0] = _planeAxes[0];
		_textAxes[1] = _planeAxes[1];
		
		// Swaps the plane axes so the tree axis is always _planeAxes[1]. With a null direction the
		// plane is never treated as rotated.
		if(_treeDirection != null && _treeDirection.getTreeAxis() == _planeAxes[0])
		{
			_planeRotated = true; 
  		int temp = _planeAxes[0]; 
  		_planeAxes[0] = _planeAxes[1]; 
  		_planeAxes[1] = temp;
		}
		else
		{
			_planeRotated = false;
		}
	}
	
	private Matrix4x4 getAxisTransform()
	{
		Matrix4x4 matrix = null;
		
		// Each of these arrays holds a single 1 in every row and column, so the matrix only
		// reorders the axes.
		double[] zxyArray = new double[16];
		
		zxyArray[0] =  (double)0;
		zxyArray[1] =  (double)1;
		zxyArray[2] =  (double)0;
		zxyArray[3] =  (double)0;
		zxyArray[4] =  (double)0;
		zxyArray[5] =  (double)0;
		zxyArray[6] =  (double)1;
		zxyArray[7] =  (double)0;
		zxyArray[8] =  (double)1;
		zxyArray[9] =  (double)0;
		zxyArray[10] =  (double)0;
		zxyArray[11] =  (double)0;
		zxyArray[12] =  (double)0;
		zxyArray[13] =  (double)0;
		zxyArray[14] =  (double)0;
		zxyArray[15] =  (double)1;
		
		
		double[] yzxArray = new double[16];
		
		yzxArray[0] =  (double)0;
		yzxArray[1] =  (double)0;
		yzxArray[2] =  (double)1;
		yzxArray[3] =  (double)0;
		yzxArray[4] =  (double)1;
		yzxArray[5] =  (double)0;
		yzxArray[6] =  (double)0;
		yzxArray[7] =  (double)0;
		yzxArray[8] =  (double)0;
		yzxArray[9] =  (double)1;
		yzxArray[10] =  (double)0;
		yzxArray[11] =  (double)0;
		yzxArray[12] =  (double)0;
		yzxArray[13] =  (double)0;
		yzxArray[14] =  (double)0;
		yzxArray[15] =  (double)1;
		
		
		double[] yxzArray = new double[16];
		yxzArray[0] =  (double)0;
		yxzArray[1] =  (double)1;
		yxzArray[2] =  (double)0;
		yxzArray[3] =  (double)0;
		yxzArray[4] =  (double)1;
		yxzArray[5] =  (double)0;
		yxzArray[6] =  (double)0;
		yxzArray[7] =  (double)0;
		yxzArray[8] =  (double)0;
		yxzArray[9] =  (double)0;
		yxzArray[10] =  (double)1;
		yxzArray[11] =  (double)0;
		yxzArray[12] =  (double)0;
		yxzArray[13] =  (double)0;
		yxzArray[14] =  (double)0;
		yxzArray[15] =  (double)1;
		
		double[] zyxArray = new double[16];
		
		zyxArray[0] =  (double)0;
		zyxArray[1] =  (double)0;
		zyxArray[2] =  (double)1;
		zyxArray[3] =  (double)0;
		zyxArray[4] =  (double)0;
		zyxArray[5] =  (double)1;
		zyxArray[6] =  (double)0;
		zyxArray[7] =  (double)0;
		zyxArray[8] =  (double)1;
		zyxArray[9] =  (double)0;
		zyxArray[10] =  (double)0;
		zyxArray[11] =  (double)0;
		zyxArray[12] =  (double)0;
		zyxArray[13] =  (double)0;
		zyxArray[14] =  (double)0;
		zyxArray[15] =  (double)1;

		double[] xzyArray = new double[16];
		
		xzyArray[0] =  (double)1;
		xzyArray[1] =  (double)0;
		xzyArray[2] =  (double)0;
		xzyArray[3] =  (double)0;
		xzyArray[4] =  (double)0;
		xzyArray[5] =  (double)0;
		xzyArray[6] =  (double)1;
		xzyArray[7] =  (double)0;
		xzyArray[8] =  (double)0;
		xzyArray[9] =  (double)1;
		xzyArray[10] =  (double)0;
		xzyArray[11] =  (double)0;
		xzyArray[12] =  (double)0;
		xzyArray[13] =  (double)0;
		xzyArray[14] =  (double)0;
		xzyArray[15] =  (double)1;
	
		AxisOrderEnum axisOrder = getAxisOrder();
		// XYZ, and any order not listed, yields null, which callers treat as no reordering.
		if(axisOrder == AxisOrderEnum.XYZ)
		{
			matrix = null;
		}
		else if(axisOrder == AxisOrderEnum.ZXY)
		{
			matrix = new Matrix4x4(zxyArray);
		}
		else if(axisOrder == AxisOrderEnum.YZX)
		{
			matrix = new Matrix4x4(yzxArray);
		}
		else if(axisOrder == AxisOrderEnum.YXZ)
		{
			matrix = new Matrix4x4(yxzArray);
		}
		else if(axisOrder == AxisOrderEnum.ZYX)
		{
			matrix = new Matrix4x4(zyxArray);
		}
		else if(axisOrder == AxisOrderEnum.XZY)
		{
			matrix = new Matrix4x4(xzyArray);
		}
		return matrix;
		
	}
	
	private void setTextAttributes(TreeChartLabelPositionEnum labelPosition, 
		TextAndFontAttributes textAttributes)
	{
		// These defaults also apply to any label position not handled below.
		TextVerticalAlignmentEnum verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
		TextHorizontalAlignmentEnum horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		
		
		if(labelPosition == TreeChartLabelPositionEnum.CENTER)
		{
			verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
			horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.LEFT)
		{
			verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
			horizontalAlignment = TextHorizontalAlignmentEnum.RIGHT;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.RIGHT)
		{
			verticalAlignment = TextVerticalAlignmentEnum.MIDDLE;
			horizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.TOP)
		{
			verticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
			horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		}
		else if(labelPosition == TreeChartLabelPositionEnum.BOTTOM)
		{
			verticalAlignment = TextVerticalAlignmentEnum.TOP;
			horizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
		}
		
		
		// Values set by the user are kept. Only values not SET_BY_USER are replaced, and they are
		// stored as CALCULATED.
		if(textAttributes.getTextHorizontalAlignment().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{
		 	textAttributes.getTextHorizontalAlignment().
		 		setValue(horizontalAlignment, AttributeSourceModeEnum.CALCULATED);
		}
		
			
		if(textAttributes.getTextVerticalAlignment().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{
		 	textAttributes.getTextVerticalAlignment().
		 		setValue(verticalAlignment, AttributeSourceModeEnum.CALCULATED);
		}

		if(textAttributes.getTextUpVector().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{   
			PointFloat3 textUpVector = new PointFloat3();
			textUpVector.setValue(_textAxes[1], (float)1);
			textAttributes.getTextUpVector().setValue(textUpVector, AttributeSourceModeEnum.CALCULATED);
		}
		
		if(textAttributes.getTextBaselineVector().getLocalSourceMode() !=
		   AttributeSourceModeEnum.SET_BY_USER)
		{   
			PointFloat3 textUpVector = new PointFloat3();
			textUpVector.setValue(_textAxes[0], (float)1);
			textAttributes.getTextBaselineVector().setValue(textUpVector, AttributeSourceModeEnum.CALCULATED);
		}
		
		
	}
  
	/**
	 * Keeps the level managers and only drops their fields, builders and pick maps, so levels can
	 * be reused on the next build.
	 */
	private void cleanSceneTree()
	{
		int numLevels = _levelNodes.size();
		
		_minusRollupSymbols.setField(null);
		_plusRollupSymbols.setField(null);
		
		_pickMapMinusRollupSymbols = null;
		_pickMapPlusRollupSymbols = null;
		
		for(int level = 0; level < numLevels; ++level)
		{
			TreeLevelManager levelNodesManager = (TreeLevelManager) _levelNodes.elementAt(level);
			levelNodesManager.clear();
			
			TreeLevelManager levelEdgesManager = (TreeLevelManager) _levelEdges.elementAt(level);
			levelEdgesManager.clear();
			
			TreeLevelManager levelBordersManager = (TreeLevelManager) _levelNodeBorders.elementAt(level);
			levelBordersManager.clear();
		}

	}
	
	private void createLevels()
	{
		int numCellLevels = _treeCellSet.getNumLevels();
		
		updateNumLevelsIfNeeded(numCellLevels);
	}
	
	private void updateNumLevelsIfNeeded(int numCellLevels)	
	{
		int numLevels = _levelNodes.size();

		int levelDiff = numCellLevels - numLevels;
	
		// Levels are only ever added. A negative difference adds nothing, and all three vectors
		// grow together so they stay indexed by the same level.
		for(int level = 0; level < levelDiff; ++level)
		{
			GeometrySceneNode levelNode = new TreeLevelNodes();
			TreeLevelManager nodeManager = new NodeLevelManager((TreeLevelNodes)levelNode);
			_levelNodes.add(nodeManager);
			
			levelNode = new TreeLevelEdges();
			TreeLevelManager edgeManager = new EdgeLevelManager((TreeLevelEdges)levelNode);
			_levelEdges.add(edgeManager);
			
			levelNode = new GeometrySceneNode(null);
			TreeLevelManager borderManager = new TreeLevelManager(levelNode);
			_levelNodeBorders.add(borderManager);
		}
	}
	
	private boolean showChildArrow(int cell)
	{
		if(_showChildArrowsArray == null)
		{
			return getShowChildArrows();
		}
		
		// A cell masked null never shows an arrow. Any nonzero value shows one.
		if(((_showChildArrowsNullMask != null) && (_showChildArrowsNullMask.getNull(cell) == true)))
		{
			return false;
		}
		
		return ((_showChildArrowsArray.getValue(cell) != (short)0) ? true : false);
	}
	
	private boolean showParentArrow(int cell)
	{
		if(_showParentArrowsArray == null)
		{
			return getShowParentArrows();
		}
		
		if(((_showParentArrowsNullMask != null) && (_showParentArrowsNullMask.getNull(cell) == true)))
		{
			return false;
		}
		
		return ((_showParentArrowsArray.getValue(cell) != (short)0) ? true : false);
	}
	
	/**
	 * The global switch overrides any per-cell array. Without an array every cell shows a symbol.
	 */
	private boolean showRollupSymbol(int cell)
	{
		if(_generateRollupSymbols == false)
		{
			return false;
		}
		
		if(_showRollupSymbolsArray == null)
		{
			return _generateRollupSymbols;
		}
		
		if(((_showRollupSymbolsNullMask != null) && (_showRollupSymbolsNullMask.getNull(cell) == true)))
		{
			return false;
		}
		
		return ((_showRollupSymbolsArray.getValue(cell) != (short)0) ? true : false);
	}
	
	
	/**
	 * Helper class to store an item's <code>ISceneNode, dataset id and cell id</code>.
	 */
 	private class SelectedItem
  {
		private ISceneNode _sceneNode;
		private int _cellSetIndex;
		private int _cellIndex;

		/**
		 * Only the first selected scene node, its first cell set and that set's first cell are
		 * recorded. Anything missing throws an Error.
		 */
		public SelectedItem(ISelectionList selectionList)
  	{
  		if(selectionList == null)
  		{
  			throw new Error("the selection list was null");
  		}
      
      ISelectedSceneNode selectedSceneNode = selectionList.getSelectedSceneNode(0);

  		if(selectedSceneNode == null)
  		{
  			throw new Error("the selected scene node is null");
  		}
  		
  		ISceneNode sceneNode = selectedSceneNode.getSceneNode();
  		
  		if(sceneNode == null)
  		{
  			throw new Error("the selected scene node is null");
  		}
  		
  		ISelectedCellSet selectedCellSet = selectedSceneNode.getSelectedCellSet(0);
  		if(selectedCellSet == null)
  		{
  			throw new Error("the selected scene node is null");
  		}
  		
  		_sceneNode = sceneNode;
  		_cellSetIndex = selectedCellSet.getIndex();
  		_cellIndex = selectedCellSet.getSelectedCell(0);
  	}
  	
		public ISceneNode getSceneNode()
		{
			return _sceneNode;
		}
		
		public int getCellSetIndex()
		{
			return _cellSetIndex; 
		}
			
		public int getCellIndex()
		{
			return _cellIndex;
		}
		
	}
	
	private class NodeLevelManager 
				  extends TreeLevelManager
	{
		private TreeLevelNodes _treeLevelNodes;
		
		public NodeLevelManager(TreeLevelNodes treeLevelNodes)
		{
			super(treeLevelNodes);
			_treeLevelNodes = treeLevelNodes;
		}

		/**
		 * Uses the current builder, so this must be called before createGeometry releases it.
		 */
		public void setImageMapArea(int cellIndex, IDataArrayCollection dataArrayCollection)
		{
			_treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(
				_builder, 0, cellIndex, dataArrayCollection);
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
	
	private class EdgeLevelManager 
				  extends TreeLevelManager
	{
		private TreeLevelEdges _treeLevelEdges;
		
		public EdgeLevelManager(TreeLevelEdges treeLevelEdges)
		{
			super(treeLevelEdges);
			_treeLevelEdges = treeLevelEdges;
			
		}
		
		public void setImageMapArea(int cellIndex, IDataArrayCollection dataArrayCollection)
		{	 
			_treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(
				_builder, 0, cellIndex, dataArrayCollection);
		}
		
		public void initTemplates()
		{
			_treeLevelEdges.getLabelTemplateAttributes().initTemplate();
			_treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
		}
		
		public TreeLevelEdges getTreeLevelEdges()
		{
			return _treeLevelEdges; 
		}
		
	}
	
	private class TreeLevelManager
	{
		protected GeometryBuilder.PickMap _pickMap;
		protected GeometrySceneNode _sceneNode;
 		protected ShapeBuilder _builder;
 		
		public TreeLevelManager(GeometrySceneNode sceneNode)
		{
			_sceneNode = sceneNode;
		}
		
		public GeometrySceneNode getSceneNode()
		{
			return _sceneNode;
		}
		
		public GeometryBuilder.PickMap getPickMap()
		{
			return _pickMap;
		}
		
		public void setBuilder(ShapeBuilder builder)
		{
			_builder = builder;
		}		
		
		public ShapeBuilder getBuilder()
		{
			return _builder;
		}		
		
		/**
		 * Moves the builder's field and pick map into the scene node and releases the builder.
		 * Without a builder it does nothing, so the earlier geometry stays.
		 */
		public void createGeometry()
		{
			if(_builder != null)
			{
 				_sceneNode.setField(_builder.getField());
 				_pickMap = _builder.getPickMap();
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
	
}
