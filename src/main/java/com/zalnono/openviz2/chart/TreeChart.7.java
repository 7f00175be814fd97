package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Vector;

public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{
	/*
-----------------------------------------------------------------------------------------------------------
										Tree Chart Level Management.
-----------------------------------------------------------------------------------------------------------
	*/

	// Keeps track of geometry, pickmap and builder for each level.
	private class TreeLevelManager
	{
		// Construction.
		public	TreeLevelManager(GeometrySceneNode sceneNode)
		{
			_sceneNode				= sceneNode;
		}

		// Accessing.
		public	GeometrySceneNode			getSceneNode()
		{
			return _sceneNode;
		}
		public	GeometryBuilder.PickMap		getPickMap()
		{
			return _pickMap;
		}

		// Build details.
		public	void						setBuilder(ShapeBuilder builder)
		{
			_builder					= builder;
		}
		public	ShapeBuilder				getBuilder()
		{
			return _builder;
		}

		/**
		 * Moves the builder's result into the scene node only once. Clearing _builder makes a
		 * second call a no-op until a new builder is set. The pick map is kept for later picking.
		 */
		public	void						createGeometry()
		{
			if (_builder != null)
			{
				_sceneNode.setField(_builder.getField());
				_pickMap				= _builder.getPickMap();
				_builder				= null;
			}
		}

		/**
		 * Detaches the geometry from the scene node and drops any pending builder and pick map.
		 */
		public	void						clear()
		{
			_sceneNode.setField(null);
			_builder					= null;
			_pickMap					= null;
		}

		protected	GeometrySceneNode			_sceneNode;
		protected	ShapeBuilder				_builder;
		protected	GeometryBuilder.PickMap		_pickMap;
	}

	// Varients for nodes and edges.
	private class NodeLevelManager extends TreeLevelManager
	{
		public	NodeLevelManager(TreeLevelNodes treeLevelNodes)
		{
			super(treeLevelNodes);
			_treeLevelNodes				= treeLevelNodes;
		}

		public	void						setImageMapArea(int treeNodeIndex, IDataArrayCollection dataCollection)
		{
			_treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, treeNodeIndex, dataCollection);
		}
		public	void						initTemplates()
		{
			_treeLevelNodes.getLabelTemplateAttributes().initTemplate();
			_treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
		}

		public	TreeLevelNodes				getTreeLevelNodes()
		{
			return _treeLevelNodes;
		}

		private	TreeLevelNodes				_treeLevelNodes;
	}

	private class EdgeLevelManager extends TreeLevelManager
	{
		public	EdgeLevelManager(TreeLevelEdges treeLevelEdges)
		{
			super(treeLevelEdges);
			_treeLevelEdges				= treeLevelEdges;
		}

		public	void						setImageMapArea(int treeNodeIndex, IDataArrayCollection dataCollection)
		{
			_treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, treeNodeIndex, dataCollection);
		}
		public	void						initTemplates()
		{
			_treeLevelEdges.getLabelTemplateAttributes().initTemplate();
			_treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
		}

		public	TreeLevelEdges				getTreeLevelEdges()
		{
			return _treeLevelEdges;
		}

		private	TreeLevelEdges				_treeLevelEdges;
	}

	/*
-----------------------------------------------------------------------------------------------------------
				Private methods that abstract the building of geometry for nodes and edges.
-----------------------------------------------------------------------------------------------------------
	*/
	private	void			setCurrentColor(ShapeBuilder builder, int treeNodeIndex, Array nodeColor, NullMask nodeColorNulls, boolean useAlpha)
	{
		// A null array leaves the builder's current value unchanged. A null mask means no entry is
		// treated as null.
		if (nodeColor == null)
			return;

		// Uses a one-element index array so that only this node's value is pulled from the
		// per-node array.
		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array colors			= nodeColor.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeColorNulls != null)
			nulls				= nodeColorNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentColor(true, colors, nulls, useAlpha);
	}
	
	private	void			setCurrentLineWidth(ShapeBuilder builder, int treeNodeIndex, Array nodeLineWidth, NullMask nodeLineWidthNulls)
	{
		if (nodeLineWidth == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array lineWidths		= nodeLineWidth.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeLineWidthNulls != null)
			nulls				= nodeLineWidthNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentLineWidth(true, lineWidths, nulls);
	}

	private	void			setCurrentLinePattern(ShapeBuilder builder, int treeNodeIndex, Array nodeLinePattern, NullMask nodeLinePatternNulls)
	{
		if (nodeLinePattern == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array linePatterns		= nodeLinePattern.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeLinePatternNulls != null)
			nulls				= nodeLinePatternNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentLinePattern(true, linePatterns, nulls);
	}
	private	void			setCurrentBorderColor(ShapeBuilder builder, int treeNodeIndex, Array borderColorArray, NullMask borderColorNullMask)
	{
		if (borderColorArray == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array colors			= borderColorArray.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (borderColorNullMask != null)
			nulls				= borderColorNullMask.getNullMaskAtIndices(indexCnt);

		builder.setCurrentBorderColor(true, colors, nulls);
	}
	private	void			setCurrentGlyph(ShapeBuilder builder, int treeNodeIndex, Array nodeGlyph, NullMask nodeGlyphNulls)
	{
		if (nodeGlyph == null)
			return;

		ArrayInt indexCnt		= new ArrayInt(new Dimensions(1));
		indexCnt.setValue(0, treeNodeIndex);
		Array glyphs			= nodeGlyph.getValuesAtIndices(indexCnt);
		NullMask nulls			= null;
		if (nodeGlyphNulls != null)
			nulls				= nodeGlyphNulls.getNullMaskAtIndices(indexCnt);

		builder.setCurrentGlyph(true, glyphs, nulls);
	}

	private	void			setCurrentNodeColor(int treeNodeIndex)
	{
		// _levelNodes, _levelEdges and _levelNodeBorders must each hold a manager at index
		// _currentLevel, and its builder must be set.
		TreeLevelManager levelManager	= (TreeLevelManager) _levelNodes.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		// Node fills use alpha; edge colours are set without alpha.
		setCurrentColor(builder, treeNodeIndex, _nodeColorArray, _nodeColorNullMask, true);
	}

	private	void			setCurrentNodeBorderColor(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelNodeBorders.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentBorderColor(builder, treeNodeIndex, _borderColorArray, _borderColorNullMask);
	}

	private	void			setCurrentNodeImageMapTemplate(int treeNodeIndex)
	{
		// _levelNodes must hold NodeLevelManager instances for this cast to succeed.
		NodeLevelManager levelManager	= (NodeLevelManager) _levelNodes.elementAt(_currentLevel);
		levelManager.setImageMapArea(treeNodeIndex, _nodeDataCollection);
	}

	private	void			setCurrentEdgeColor(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelEdges.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentColor(builder, treeNodeIndex, _edgeColorArray, _edgeColorNullMask, false);
	}

	private	void			setCurrentEdgeLineWidth(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelEdges.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentLineWidth(builder, treeNodeIndex, _edgeLineWidthArray, _edgeLineWidthNullMask);
	}

	private	void			setCurrentEdgeLinePattern(int treeNodeIndex)
	{
		TreeLevelManager levelManager	= (TreeLevelManager) _levelEdges.elementAt(_currentLevel);
		ShapeBuilder builder			= levelManager.getBuilder();
		setCurrentLinePattern(builder, treeNodeIndex, _edgeLinePatternArray, _edgeLinePatternNullMask);
	}

	private	void			setCurrentEdgeImageMapTemplate(int treeNodeIndex)
	{
		// _levelEdges must hold EdgeLevelManager instances for this cast to succeed.
		EdgeLevelManager levelManager	= (EdgeLevelManager) _levelEdges.elementAt(_currentLevel);
		levelManager.setImageMapArea(treeNodeIndex, _edgeDataCollection);
	}

	/*
-----------------------------------------------------------------------------------------------------------
				Private methods that abstract the building of geometry for nodes and edges.
-----------------------------------------------------------------------------------------------------------
	*/
	private ArrayPointFloat3	buildArrow(PointFloat3 parent, PointFloat3 node)
	{
		ArrayPointFloat3 verts	= new ArrayPointFloat3(new Dimensions(0));
		buildArrow(parent, node, verts);
		return verts;
	}

	/**
	 * Appends a closed five-point outline: notch, barb, tip, barb, notch. It also moves the
	 * caller's node point back toward the parent by half the arrow length, so an edge drawn to it
	 * ends at the notch.
	 */
	private	PointFloat3			buildArrow(PointFloat3 parent, PointFloat3 node, ArrayPointFloat3 verts3D)
	{
		PointFloat3 shaft		= PointFloat3.subtract(parent, node);
		PointFloat3 barb1		= new PointFloat3();

		// barb1 is the shaft rotated a quarter turn, within the screen plane or within the plane
		// of the first screen axis and the tree axis.
		if (_treeDirection == null)
		{
			barb1.setValue(_planeAxes[0], shaft.getValue(_planeAxes[1]));
			barb1.setValue(_planeAxes[1], -shaft.getValue(_planeAxes[0]));
		}
		else
		{
			int axis			= _treeDirection.getTreeAxis();

			barb1.setValue(_planeAxes[0], shaft.getValue(axis));
			barb1.setValue(axis, -shaft.getValue(_planeAxes[0]));
		}

		shaft.normalize();
		barb1.normalize();
		
		// Arrow length is read from the second plane axis of the arrow size, and the full barb
		// spread from the first.
		double length			= getArrowSize().getValue(_planeAxes[1]);
		double width			= getArrowSize().getValue(_planeAxes[0]) / 2;

		shaft.multiply((float) length);
		barb1.multiply((float) width);

		PointFloat3 barb0		= new PointFloat3(node);
		barb0.add(shaft);
		barb0.add(barb1);

		PointFloat3 barb2		= new PointFloat3(node);
		barb2.add(shaft);
		barb2.subtract(barb1);

		shaft.divide(2);
		PointFloat3 nodeOffset	= new PointFloat3(node);
		node.add(shaft);

		PointFloat3 cp			= new PointFloat3(node);
		verts3D.pushBack(cp);
		verts3D.pushBack(barb0);
		verts3D.pushBack(nodeOffset);
		verts3D.pushBack(barb2);
		verts3D.pushBack(cp);

		// Returns the original node position (the arrow tip).
		return nodeOffset;
	}

	/**
	 * Requires _treeDirection to be set. The caller's childNodePos is pushed one full symbol
	 * length along the tree axis, so the edge starts beyond the symbol. For example, a coordinate
	 * of 10 with size 4 puts the symbol centre at 12 and the child at 14, or at 8 and 6 when the
	 * layout is reversed.
	 */
	private void		buildRollupSymbol(int treeNodeIndex, PointFloat3 childNodePos, boolean plus)
	{
		boolean reverseLayout	= _treeDirection.isReversed();
		int treeAxis			= _treeDirection.getTreeAxis();
		float axisCoord			= childNodePos.getValue(treeAxis);
		float symbolOffset		= _rollupSymbolSize.getValue().getValue(treeAxis);

		if (reverseLayout)				// Symbol towards 0.0.
			symbolOffset		= -symbolOffset;

		PointFloat3 symbolPos	= new PointFloat3(childNodePos);
		symbolPos.setValue(_treeDirection.getTreeAxis(), axisCoord + symbolOffset / 2);
		childNodePos.setValue(_treeDirection.getTreeAxis(), axisCoord + symbolOffset);

		ShapeBuilder builder	= plus ? _plusRollupSymbolsBuilder : _minusRollupSymbolsBuilder; 
		builder.setObjectId(treeNodeIndex);

		builder.setCreateBorder(getShowBorder());
		setCurrentBorderColor(builder, treeNodeIndex, _borderColorArray, _borderColorNullMask);

		int axis1				= _planeAxes[0];
		int axis2				= treeAxis;

		Matrix4x4 transform		= Matrix4x4.createTranslation(symbolPos);
		// The sum of two distinct axis indices identifies the plane: 0+1, 0+2 or 1+2. The x-z case
		// adds no rotation, and the others rotate by a quarter turn.
		switch(axis1 + axis2)
		{
		case 1:					// x-y plane.
			transform.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 0, 0));
			break;

		case 2:					// x-z plane.
		default:
			break;

		case 3:					// y-z plane.
			transform.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 1.570796326794895, 0));
			break;
		}

		builder.setTransform(transform);

		float axis1Size			= getRollupSymbolSize().getValue(axis1) / 2;
		float axis2Size			= getRollupSymbolSize().getValue(axis2) / 2;
			
		builder.generateEllipse(0, 0, 0, axis1Size, axis2Size);

		// The line-strip vertices below already include symbolPos, so the translation must be
		// dropped to avoid applying it twice. The border colour is switched off so it applies only
		// to the ellipse.
		builder.setTransform(Matrix4x4.createIdentity());
		builder.setCurrentBorderColor(false, null, null);

		// Both unit values are zero, so the strokes collapse onto the centre lines. For example,
		// axis1Size 5 gives arms reaching 3 from the centre.
		float xUnit				= axis1Size * 0.0f;
		float xPos				= axis1Size * 0.6f;
		float yUnit				= axis2Size * 0.0f;
		float yPos				= axis2Size * 0.6f;
		float xCoords[]			= {-xPos, -xUnit, xUnit, xPos };
		float yCoords[]			= {-yUnit, yUnit, yPos, yUnit};

		int numVerts;
		// Plus uses 12 vertices in two mirrored halves. Minus uses 4, which form a single bar
		// along axis1. The extra slot repeats vertex 0 to close the strip.
		if (plus == true)
			numVerts			= 12;
		else
			numVerts			= 4;
		ArrayPointFloat3 verts	= new ArrayPointFloat3(new Dimensions(numVerts + 1));
		
		for (int i = 0; i < numVerts / 2; i++)
		{
			PointFloat3 pos		= new PointFloat3(symbolPos);
			int ix0				= i / 2;
			int iy0				= (i + 1) / 2;

			// Forward to ...
			pos.setValue(axis1, symbolPos.getValue(axis1) + xCoords[ix0]);
			pos.setValue(axis2, symbolPos.getValue(axis2) + yCoords[iy0]);
			verts.setValue(i, pos);
			if (i == 0)
				verts.setValue(numVerts, pos);

			// ... and back.
			pos					= new PointFloat3(symbolPos);
			pos.setValue(axis1, symbolPos.getValue(axis1) - xCoords[ix0]);
			pos.setValue(axis2, symbolPos.getValue(axis2) - yCoords[iy0]);
			verts.setValue(i + numVerts / 2, pos);
		}
		builder.generateLineStrip(verts);
	}

	private PointFloat3	getEdgeIntersectionWithCircle(PointFloat3 parentPos, PointFloat3 nodeSize, PointFloat3 childPos)
	{
		PointFloat3 offset		= PointFloat3.subtract(childPos, parentPos);
		
		// Determine offset in screen plane only.
		float a					= nodeSize.getValue(_planeAxes[0]) / 2;
		float b					= nodeSize.getValue(_planeAxes[1]) / 2;
		float x					= offset.getValue(_planeAxes[0]);
		float y					= offset.getValue(_planeAxes[1]);

		double x0, y0;
		// A zero y would make m = x/y blow up, so the crossing is taken at (+-a, 0) instead.
		if (Common.isZero(y))
		{
			x0					= a;
			if (x0 * x < 0)
				x0				= -x0;
			y0					= 0;
		}
		else
		{
			// Solves x0 = m*y0 on the ellipse x^2/a^2 + y^2/b^2 = 1. For example, a = 2, b = 1 and
			// offset (2, 2) give m = 1 and y0 = sqrt(0.8), about 0.894. The sign is then matched
			// to the offset.
			double m			= x / y;
			y0					= Math.sqrt(1 / ((m * m) / (a * a) + 1 / (b * b)));
			if (y0 * y < 0)
				y0				= -y0;
			x0					= m * y0;
		}

		PointFloat3 ret			= new PointFloat3();
		ret.setValue(_planeAxes[0], (float) x0);
		ret.setValue(_planeAxes[1], (float) y0);

		return PointFloat3.add(parentPos, ret);
	}

	/**
	 * Returns the negated line parameter: the point on the first line is start0 - t*(end0 -
	 * start0), so crossings ahead of start0 toward end0 come back negative. Parallel lines divide
	 * by zero in double arithmetic and yield an infinity or NaN, which the callers' "t < 0 && t >
	 * scale" test rejects.
	 */
	private double	getLineIntersectScale(PointFloat3 start0, PointFloat3 end0, PointFloat3 start1, PointFloat3 end1)
	{
		PointFloat3 s			= new PointFloat3(end0);
		s.subtract(start0);

		PointFloat3 d			= new PointFloat3(end1);
		d.subtract(start1);

		PointFloat3 v0			= new PointFloat3();
		v0.setValue(_planeAxes[0], d.getValue(_planeAxes[1]));
		v0.setValue(_planeAxes[1], -d.getValue(_planeAxes[0]));

		double denominator		= v0.dotProduct(s);
		double numerator		= v0.dotProduct(PointFloat3.subtract(start0, start1));

		double t				= numerator / denominator;
		return t;
	}

	private PointFloat3	getEdgeIntersectionWithRectangle(PointFloat3 parentPos, PointFloat3 nodeSize, PointFloat3 childPos)
	{
		// Halves the caller's nodeSize in place, so the caller must not reuse it as a full size
		// afterwards.
		nodeSize.divide(2);

		// Determine the closest intersection with the sides of the rectangle.
		double scale			= -1;

		PointFloat3 lastCorner	= new PointFloat3(parentPos);
		lastCorner.setValue(_planeAxes[0], lastCorner.getValue(_planeAxes[0]) - nodeSize.getValue(_planeAxes[0]));
		lastCorner.setValue(_planeAxes[1], lastCorner.getValue(_planeAxes[1]) - nodeSize.getValue(_planeAxes[1]));

		// Corners visited as (+,-), (+,+), (-,+), (-,-) relative to the centre, starting from
		// lastCorner (-,-), so each pass tests one side of the rectangle.
		for (int i = 0; i < 4; i++)
		{
			PointFloat3 corner	= new PointFloat3(parentPos);
			float xSize			= i / 2 == 0 ? nodeSize.getValue(_planeAxes[0]) : -nodeSize.getValue(_planeAxes[0]);
			float ySize			= (i + 1) / 2 % 2 == 0 ? -nodeSize.getValue(_planeAxes[1]) : nodeSize.getValue(_planeAxes[1]);

			corner.setValue(_planeAxes[0], corner.getValue(_planeAxes[0]) + xSize);
			corner.setValue(_planeAxes[1], corner.getValue(_planeAxes[1]) + ySize);

			double t			= getLineIntersectScale(parentPos, childPos, lastCorner, corner);
			lastCorner			= corner;

			if (t < 0 && t > scale)
				scale			= t;
		}

		PointFloat3 s			= PointFloat3.subtract(childPos, parentPos);
		PointFloat3 nodeOffset	= new PointFloat3(parentPos);
		nodeOffset.subtract(s.multiply((float) scale));

		return nodeOffset;
	}

	private PointFloat3	getEdgeIntersectionWithTriangle(PointFloat3 parentPos, PointFloat3 nodeSize, PointFloat3 childPos)
	{
		// Halves the caller's nodeSize in place. The triangle has its base corners at -h and its
		// apex at +h on the second plane axis, centred on the first.
		nodeSize.divide(2);

		PointFloat3 corner0		= new PointFloat3(parentPos);
		corner0.setValue(_planeAxes[0], corner0.getValue(_planeAxes[0]) - nodeSize.getValue(_planeAxes[0]));
		corner0.setValue(_planeAxes[1], corner0.getValue(_planeAxes[1]) - nodeSize.getValue(_planeAxes[1]));

		PointFloat3 corner1		= new PointFloat3(parentPos);
		corner1.setValue(_planeAxes[0], corner1.getValue(_planeAxes[0]) + nodeSize.getValue(_planeAxes[0]));
		corner1.setValue(_planeAxes[1], corner1.getValue(_planeAxes[1]) - nodeSize.getValue(_planeAxes[1]));

		PointFloat3 corner2		= new PointFloat3(parentPos);
		corner2.setValue(_planeAxes[1], corner2.getValue(_planeAxes[1]) + nodeSize.getValue(_planeAxes[1]));

		PointFloat3[] corners	= { corner0, corner1, corner2 };

		// Determine the closest intersection with the sides of the triangle.
		double scale			= -1;

		for (int i = 0; i < 3; i++)
		{
			double t			= getLineIntersectScale(parentPos, childPos, corners[i], corners[(i + 1) % 3]);
			if (t < 0 && t > scale)
				scale			= t;
		}

		PointFloat3 s			= PointFloat3.subtract(childPos, parentPos);
		PointFloat3 nodeOffset	= new PointFloat3(parentPos);
		nodeOffset.subtract(s.multiply((float) scale));

		return nodeOffset;
	}

	private Vector determineAxisAndOrientation(int treeNodeIndex)
	{
		Vector axesAndOrientation;
		axesAndOrientation = new Vector();
		ArrayInt childNodes = _treeCellSet.getChildNodes(treeNodeIndex);
		int numChildren = childNodes.getNumValues();
		if (numChildren == 0) return axesAndOrientation;
		PointFloat3 ptPos;
				
		double nodeSize = 0;
		boolean foundCandidate = false;
		PointFloat3 minBound = new PointFloat3();
		PointFloat3 maxBound = new PointFloat3();
		for (int ii = 0; ii < numChildren; ii++)
		{
			int childIndex = childNodes.getValue(ii);
			ptPos = _rescaledCoords.getValue(childIndex);
			// Each axis's bounding box of the children starts from the first child (ii == 0), so
			// no sentinel values are needed.
			for (int ix = 2; ix >= 0; ix--)
			{
				float coord = ptPos.getValue(ix);

				if (ii == 0 || coord < minBound.getValue(ix))
					minBound.setValue(ix, coord);
				
				if (ii == 0 || coord > maxBound.getValue(ix))
					maxBound.setValue(ix, coord);
			}
		}

		ptPos = _rescaledCoords.getValue(treeNodeIndex);
		
		for (int ix = 2; ix >= 0; ix--)
		{
			float diffA = minBound.getValue(ix) - ptPos.getValue(ix);
			float diffB = maxBound.getValue(ix) - ptPos.getValue(ix);

			// Skip axes where the children are not all strictly on one side of the node.
			if ((diffA <= 0 && diffB >= 0) || (diffA >= 0 && diffB <= 0))
				continue;
			
			double axisExtent = Math.abs(maxBound.getValue(ix) - minBound.getValue(ix));
			
			// Axes are scanned z, y, x. An axis is appended when its extent is no larger than the
			// last accepted one, so earlier, wider candidates stay in the list.
			if (!foundCandidate || axisExtent <= nodeSize)
			{
				foundCandidate = true;
				nodeSize = axisExtent;
				
				if (diffA < 0)
					axesAndOrientation.addElement(new com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection(ix, true));
				else
					axesAndOrientation.addElement(new com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection(ix, false));
			}
		}
		
		// No acceptable direction.
		if (axesAndOrientation.size() == 0)
			return axesAndOrientation;

		// Narrows the candidates to directions that every non-leaf child also supports. A child
		// with no valid direction empties the result for the whole subtree. Recursion depth equals
		// the tree depth.
		for (int ii = 0; ii < numChildren; ii++)
		{
			int childIndex = childNodes.getValue(ii);
			if (!_treeCellSet.isLeaf(childIndex))
			{
				Vector childDirections;
				childDirections = determineAxisAndOrientation(childIndex);

				if (childDirections.size() == 0)
					return childDirections;
				
				for (int jj = 0; jj < axesAndOrientation.size(); jj++)
				{
					com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection direction;
					direction = (com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection)axesAndOrientation.elementAt(jj);
					boolean found = false;
					Enumeration enumer = childDirections.elements();
					while (enumer.hasMoreElements())
					{
						com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection childDirection;
						childDirection = (com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm.TreeDirection)enumer.nextElement();
						if (childDirection.equals(direction))
						{
							found = true;
							// Removing the match stops one child direction from satisfying two
							// entries. childDirections is freshly built by the recursive call, so
							// the removal stays local.
							childDirections.removeElement(childDirection);
							break;
						}
					}
					if (!found)
					{
						// The post-decrement keeps jj on the element that shifted into the removed
						// slot.
						axesAndOrientation.removeElementAt(jj--);
					}
				}
			}
		}
		return axesAndOrientation;
	}

	// Properties.
	protected	AttributePointFloat3		_rollupSymbolSize;

	// Level management.
	protected	Vector					_levelNodes;
	
	protected	Vector					_levelEdges;
	
	protected	Vector					_levelNodeBorders;

	// Copied data from the field.
	private	Array					_nodeColorArray;
	private	NullMask				_nodeColorNullMask;

	private	Array					_borderColorArray;
	private	NullMask				_borderColorNullMask;

	private	ArrayPointFloat3		_rescaledCoords;

	private	Array					_edgeColorArray;
	private	NullMask				_edgeColorNullMask;

	private	Array					_edgeLineWidthArray;
	private	NullMask				_edgeLineWidthNullMask;

	private	Array					_edgeLinePatternArray;
	private	NullMask				_edgeLinePatternNullMask;

	// Derived from layout.
	private	ITreeLayoutAlgorithm.TreeDirection	_treeDirection;
	private	int[]					_planeAxes;

	// Additional state;
	private	IDataArrayCollection	_nodeDataCollection;
	private	IDataArrayCollection	_edgeDataCollection;
	private	TreeCellSetAdapter		_treeCellSet;

	// Build details;
	private	ShapeBuilder			_minusRollupSymbolsBuilder;
	private	ShapeBuilder			_plusRollupSymbolsBuilder;

    int _currentLevel;
}
