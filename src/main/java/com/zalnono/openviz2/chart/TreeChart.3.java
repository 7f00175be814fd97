package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Scene node that draws a tree as per-level geometry groups (nodes, edges, node borders) plus two
 * rollup-symbol layers, and maps picks back to node and edge indices.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{

	/**
	 * Pairs one per-level geometry scene node with the builder that fills it and the pick map of
	 * the geometry it currently shows.
	 */
	private class TreeLevelManager
	{
		public TreeLevelManager(GeometrySceneNode node)
		{
			_sceneNode = node;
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
		 * Installs the built field and takes the pick map from the same builder, so picks always
		 * resolve against the geometry on screen. Nulling the builder makes a second call a no-op
		 * until setBuilder is called again.
		 */
		public void createGeometry()
		{
			if (_builder != null)
			{
				_sceneNode.setField(_builder.getField());
				_pickMap = _builder.getPickMap();
				_builder = null;
			}
		}
		/**
		 * After this, getPickMap returns null until createGeometry runs again, so pick lookups on
		 * a cleared level fail.
		 */
		public void clear()
		{
			_sceneNode.setField(null);
			_builder = null;
			_pickMap = null;
		}
		protected GeometrySceneNode _sceneNode;
		protected ShapeBuilder _builder;
		protected GeometryBuilder.PickMap _pickMap;
	}

	private class NodeLevelManager extends TreeLevelManager
	{
		public NodeLevelManager(TreeLevelNodes node)
		{
			super(node);
			_treeLevelNodes = node;
		}

		public void setImageMapArea(int index, IDataArrayCollection nodeData)
		{
			// Cell set index is always 0 here, so each level's geometry is addressed as a single
			// cell set.
			_treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, index, nodeData);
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

		private TreeLevelNodes _treeLevelNodes;

	}

	private class EdgeLevelManager extends TreeLevelManager
	{
		public EdgeLevelManager(TreeLevelEdges node)
		{
			super(node);
			_treeLevelEdges = node;
		}

		public void setImageMapArea(int index, IDataArrayCollection edgeData)
		{
			_treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, index, edgeData);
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

		private TreeLevelEdges _treeLevelEdges;
	}


	AxisMapSourceProxy _inputAxisMap;

	protected TreeNodes  			_nodes;
	protected TreeEdges  			_edges;
	protected GroupSceneNode        _nodeBorders;
	protected GeometrySceneNode 	_minusRollupSymbols;
	protected GeometrySceneNode 	_plusRollupSymbols;

	// one vector element for each level in the tree
	protected Vector             _levelNodes;
    protected Vector             _levelEdges;
    protected Vector             _levelNodeBorders;

	protected GeometryBuilder.PickMap 			 _pickMapMinusRollupSymbols;
	protected GeometryBuilder.PickMap 			 _pickMapPlusRollupSymbols;

	// this offset is added to the id of a node label or edge label
	// when generating PickMaps and reversed when retrieving these ids
	// when using getSelectedNode() or getSelectedEdge()
	private int _labelIdOffset;
	private TreeCellSetAdapter _treeCellSet;

    /**
     * Checks rollup symbols by identity first, then classifies by parent group. If no level's
     * scene node matches, the result stays null instead of throwing.
     */
    private synchronized TreeChartSelectedTypeEnum getTypeOfSelection(ISceneNode selectedSceneNode, int cellSetIndex, int node)
	{
		TreeChartSelectedTypeEnum result = null;
		if (selectedSceneNode == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked scene node is null");
		}
		if (selectedSceneNode == _minusRollupSymbols)
		{
			result = TreeChartSelectedTypeEnum.MINUS_ROLLUP_SYMBOL;
		}
		else if (selectedSceneNode == _plusRollupSymbols)
		{
			result = TreeChartSelectedTypeEnum.PLUS_ROLLUP_SYMBOL;
		}
		else
		{
			IGroupSceneNode parentNode = selectedSceneNode.getParentSceneNode();

			if (parentNode == _edges)
			{
				for (Enumeration e = _levelEdges.elements() ; e.hasMoreElements() ;)
				{
					EdgeLevelManager levelEdges = ((EdgeLevelManager) e.nextElement());
					if (selectedSceneNode == levelEdges.getSceneNode())
					{
						// Ids at or above the label offset come from labels, so the same level
						// node can yield EDGE or EDGE_LABEL.
						if (levelEdges.getPickMap().getPickedIndex(cellSetIndex, node) < _labelIdOffset)
						{
							result = TreeChartSelectedTypeEnum.EDGE;
						}
						else
						{
							result = TreeChartSelectedTypeEnum.EDGE_LABEL;
						}
						break;
					}
				}
			} // is it an edge ?
			else if (parentNode == _nodes)
			{
				for (Enumeration e = _levelNodes.elements() ; e.hasMoreElements() ;)
				{
					NodeLevelManager levelNodes = ((NodeLevelManager) e.nextElement());
					if (selectedSceneNode == levelNodes.getSceneNode())
					{
						if (levelNodes.getPickMap().getPickedIndex(cellSetIndex, node) < _labelIdOffset)
						{
							result = TreeChartSelectedTypeEnum.NODE;
						}
						else
						{
							result = TreeChartSelectedTypeEnum.NODE_LABEL;
						}
						break;
					}
				}
			}
			else if (parentNode == _nodeBorders)
			{
				result = TreeChartSelectedTypeEnum.NODE;
			}
			else
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked element was not part of the tree");
			}
		}
		return result;
	}

	public synchronized int getSelectedNode(ISelectionList selectionList)
	{
		SelectedItem item;
		try
		{
			item = new SelectedItem(selectionList);
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}
		return getSelectedNode(item.getSceneNode(), item.getCellSetIndex(), item.getCellIndex());
	}


	private synchronized int getSelectedNode(ISceneNode selectedSceneNode, int cellSet, int node)
	{
		// Stays -1 when the picked node belongs to a matching group but to no known level.
		int nodeIndex = -1;

		try
		{
			if (selectedSceneNode == _plusRollupSymbols)
			{
				nodeIndex = _pickMapPlusRollupSymbols.getPickedIndex(cellSet, node);
			}
			else if (selectedSceneNode == _minusRollupSymbols)
			{
				nodeIndex = _pickMapMinusRollupSymbols.getPickedIndex(cellSet, node);
			}
			else
			{
				IGroupSceneNode parentNode = selectedSceneNode.getParentSceneNode();

				if (parentNode == _nodes)
				{
					for (Enumeration e = _levelNodes.elements() ; e.hasMoreElements() ;)
					{
						NodeLevelManager levelNodes = ((NodeLevelManager) e.nextElement());
						if (selectedSceneNode == levelNodes.getSceneNode())
						{
							nodeIndex = levelNodes.getPickMap().getPickedIndex(cellSet, node);
							// Label picks are folded back to the node index, so a node and its
							// label return the same value.
							if (nodeIndex >= _labelIdOffset)
							{
								nodeIndex = nodeIndex - _labelIdOffset;
							}
							break;
						}
					}
				}
				else if (parentNode == _nodeBorders)
				{
					for (Enumeration e = _levelNodes.elements() ; e.hasMoreElements() ;)
					{
						NodeLevelManager levelNodes = ((NodeLevelManager) e.nextElement());
						if (selectedSceneNode == levelNodes.getSceneNode())
						{
							nodeIndex = levelNodes.getPickMap().getPickedIndex(cellSet, node);
							break;
						}
					}
				}
				else
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked element was not a valid rollup symbol or tree node");
				}
			}
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}

		return nodeIndex;
	}

	public synchronized int getSelectedEdge(ISelectionList selectionList)
	{
		SelectedItem item;
		try
		{
			item = new SelectedItem(selectionList);
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}
		return getSelectedEdge(item.getSceneNode(), item.getCellSetIndex(), item.getCellIndex());
	}

	private synchronized int getSelectedEdge(ISceneNode selectedSceneNode, int cellSet, int node)
	{
		// Stays -1 when no edge level owns the picked scene node.
		int nodeIndex = -1;

		try
		{
			IGroupSceneNode parentNode = selectedSceneNode.getParentSceneNode();

			if (parentNode == _edges)
				{
					for (Enumeration e = _levelEdges.elements() ; e.hasMoreElements() ;)
					{
						EdgeLevelManager levelEdges = ((EdgeLevelManager) e.nextElement());
						if (selectedSceneNode == levelEdges.getSceneNode())
						{
							nodeIndex = levelEdges.getPickMap().getPickedIndex(cellSet, node);
							if (nodeIndex >= _labelIdOffset)
							{
								nodeIndex = nodeIndex - _labelIdOffset;
							}
							break;
						}
					}
				}
				else
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "the picked element was not a valid tree edge");
				}
		}
		catch (Error err)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, err.getMessage());
		}

		return nodeIndex;
	}

	/**
	 * The offset selects either the shape (0) or its label (_labelIdOffset) in the same per-level
	 * pick map.
	 */
	private synchronized SelectionList _getNodeSelectionList(int index, int offset)
	{
		SelectionList result = new SelectionList();

		int depth = _treeCellSet.getNodeDepth(index);
		// A depth outside the built levels (e.g. after a cleared or empty update) is rejected with
		// code 8, before any pick map is indexed.
		if ((depth < 0) || (depth >= _levelNodes.size()))
		{
			// got an invalid tree level
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "invalid tree node index specified");
		}

		TreeLevelManager levelManager = (TreeLevelManager) _levelNodes.elementAt(depth);
		GeometryBuilder.PickMap pickMap = levelManager.getPickMap();
		pickMap.selectObject(index + offset, levelManager.getSceneNode(), result);

		return result;
	}

	public synchronized SelectionList getNodeSelectionList(int nodeIndex)
	{
		return _getNodeSelectionList(nodeIndex, 0);
	}

	public synchronized SelectionList getNodeLabelSelectionList(int nodeIndex)
	{
		return _getNodeSelectionList(nodeIndex, _labelIdOffset);
	}

	private synchronized SelectionList _getEdgeSelectionList(int index, int offset)
	{
		SelectionList result = new SelectionList();

		// get parent node index of specified edge index
		int nodeIndex = _treeCellSet.getParentNodeFromEdge(index);

		int depth = _treeCellSet.getNodeDepth(nodeIndex);
		if ((depth < 0) || (depth >= _levelEdges.size()))
		{
			// got an invalid tree level
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "invalid tree edge index specified");
		}

		TreeLevelManager levelManager = (TreeLevelManager) _levelEdges.elementAt(depth);
		GeometryBuilder.PickMap pickMap = levelManager.getPickMap();
		pickMap.selectObject(index + offset, levelManager.getSceneNode(), result);

		return result;
	}

	public synchronized SelectionList getEdgeSelectionList(int edgeIndex)
	{
		return _getEdgeSelectionList(edgeIndex, 0);
	}

	public synchronized SelectionList getEdgeLabelSelectionList(int edgeIndex)
	{
		return _getEdgeSelectionList(edgeIndex, _labelIdOffset);
	}


	/**
	 * The same index is passed to both minus and plus pick maps, so the result can hold entries
	 * from either symbol layer.
	 */
	public synchronized SelectionList getRollupSymbolSelectionList(int index)
	{
		SelectionList result = new SelectionList();
		_pickMapMinusRollupSymbols.selectObject(index, _minusRollupSymbols, result);
		_pickMapPlusRollupSymbols.selectObject(index, _plusRollupSymbols, result);
		return result;
	}


	public String getReleaseInfo()
	{
		return "OV242/46389";
	}

    /**
     * Displays a tree of nodes and edges and provides operations on the tree.
     * The input Field must have a mesh of type MeshTypeEnum.TREE.
     * <P>
     * <dl><dt><b><i>Input:</i></b></dt>
     * <dd><i>input0:</i> Tree mesh input field</dd>
     * <dd><i>input1:</i> Axis map input info
     * <dl><dt>Axis Map Inputs</dt>
     * <dd>IAxisMap</dd>
     * </dl></dd>
     * </dl>
     */

	public synchronized void simpleUpdate(IField field) throws ComponentException
	{
		try
		{
	        // Everything is detached and invalidated before validation, so a null field, or any
	        // exception below, leaves the chart empty.
	        removeAllChildren();
	        _nodes.removeAllChildren();
			_edges.removeAllChildren();
			_nodeBorders.removeAllChildren();
			invalidateState();
			cleanSceneTree();
			if (field == null)
			{
				return;
			}

			IMesh mesh = field.getMesh();
			if (mesh == null)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
				                             "Input field does not have a mesh");
			}
			else if (mesh.getType() != MeshTypeEnum.TREE)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
				                             "Input field must have a tree mesh");
			}
			IDataArray coordinates = mesh.getCoordinates();
	        if (coordinates == null)
	        {
		        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
		                                     "Input field must have coordinates");
	        }
	        else if (coordinates.getNumValues() == 0)
	        {
		        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,
				                             "Input field must have coordinates");
		    }

		    IHierarchicalAxisMapInfo axisMapInfo = null;
			// The axis map is optional. Only a connected, non-null map that is not hierarchical is
			// rejected, with code 2.
			if (_inputAxisMap.isConnected())
			{
				IAxisMap axisMap = _inputAxisMap.getSource().getAxisMap();
				if(axisMap != null)
				{
					if (axisMap instanceof IHierarchicalAxisMapInfo)
					{
						axisMapInfo = (IHierarchicalAxisMapInfo) axisMap;
					}
					else
					{
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2,
						                             "Invalid axismap specified");
					}
				}
			}

			// compute must fill _treeCellSet and all three level vectors with at least
			// getNumLevels entries before the attach loop below.
			compute(field, axisMapInfo);

			updateAxisMaps();
			validateState();
			int numLevels = _treeCellSet.getNumLevels();
			// attach the scene nodes of each level to their groups
			for (int ii = 0; ii < numLevels; ii++)
			{
				_nodes.addChild(((TreeLevelManager)_levelNodes.elementAt(ii)).getSceneNode());
				_edges.addChild(((TreeLevelManager)_levelEdges.elementAt(ii)).getSceneNode());
				_nodeBorders.addChild(((TreeLevelManager)_levelNodeBorders.elementAt(ii)).getSceneNode());
			}
			// Rollup symbol layers are added before the node, edge and border groups, which sets
			// their order among this node's children.
			addChild(_minusRollupSymbols);
			addChild(_plusRollupSymbols);
			addChild(_nodes);
			addChild(_edges);
			addChild(_nodeBorders);
		}
		catch (Error e)
		{
			invalidateState();
		}
	}

}
