package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class simplifies building shapes such as triangles, boxes and ellipses.
 * You can also generate lines, lines strips and points. Various renderer specific attributes 
 * (such as color, image map area, svg format string, glyph, line width and line pattern) can be also 
 * associated with the generated shapes. The generate* methods are used to indicate what shape is desired.
 * The setCurrent* methods are used to set subsequent shape's drawing attributes. After all the shapes 
 * are specified, you can get the IField representation of the entire scene by calling <b>getField</b> method.
 * The other use is to get the PickMap for pick processing. 
 *
 */
public class ShapeBuilder extends GeometryBuilder
{

	private ArrayPointFloat3       _coords;
	private PointCellSetInfo       _pointInfo;
	private TextCellSetInfo        _textInfo;
	private LineCellSetInfo        _lineInfo;
	private CellSetInfo            _triangleInfo;
	private CellSetInfo            _quadInfo;
	private LineCellSetInfo        _lineStripInfo;
	private CellSetInfo            _triStripInfo;
	private CellSetInfo            _polygonInfo;

	private static PointCellSetFunc       _funcPointCellSetFunc       = new PointCellSetFunc();
	private static TextCellSetFunc        _funcTextCellSetFunc        = new TextCellSetFunc();
	private static LineCellSetFunc        _funcLineCellSetFunc        = new LineCellSetFunc();
	private static TriangleCellSetFunc    _funcTriangleCellSetFunc    = new TriangleCellSetFunc();
	private static QuadCellSetFunc        _funcQuadCellSetFunc        = new QuadCellSetFunc();
	private static LineStripCellSetFunc   _funcLineStripFunc          = new LineStripCellSetFunc();
	private static TriStripCellSetFunc    _funcTriStripFunc           = new TriStripCellSetFunc();
	private static PolygonCellSetFunc     _funcPolygonFunc            = new PolygonCellSetFunc();

	private AxisOrderEnum          _axisOrder;
	private Matrix4x4              _axisTransform;
	private Matrix4x4              _userTransform;
	private Matrix4x4              _transform;

	private int                    _numSegs                   = 16;
	private boolean                _createBorder;
	private boolean                _createSurface;

	private int                    _objectId;

	/**
	 * Bit set option flag - no data specified for current shape
	 */
	private static int includeNone               = 0;
	/**
	 * Bit set option flag - color specified for current shape
	 */
	private static int includeColor              = 1;
	/**
	 * Bit set option flag - normal vectors specified for current shape
	 */
	private static int includeNormals            = 2;
	/**
	 * Bit set option flag - glyph scale factors specified for current shape
	 */
	private static int includeGlyphScale         = 4;
	/**
	 * Bit set option flag - image map areas specified for current shape
	 */
	private static int includeImageMap           = 8;
	/**
	 * Bit set option flag - text string specified for current shape
	 */
	private static int includeTextString         = 16;
	/**
	 * Bit set option flag - formatted text string specified for current shape
	 */
	private static int includeTextFormattedString = 32;
	/**
	 * Bit set option flag - baseline vector specified for current shape
	 */
	private static int includeTextBaselineVector = 64;
	/**
	 * Bit set option flag - up vector specified for current shape
	 */
	private static int includeTextUpVector       = 128;
	/**
	 * Bit set option flag - alignment vector specified for current shape
	 */
	private static int includeTextAlignmentVector= 256;
	/**
	 * Bit set option flag - external glyph specified for current shape
	 */
	private static int includeGlyph              = 512;
	/**
	 * Bit set option flag - line width attribute specified for current shape
	 */
	private static int includeLineWidth          = 1024;
	/**
	 * Bit set option flag - line pattern attribute specified for current shape
	 */
	private static int includeLinePattern        = 2048;
	/**
	 * Bit set option flag - svg format string specified for current shape
	 */
	private static int includeSVGFormat        = 4096;


    /**
     * Whether the SVG format strings of the cells of one multi-cell shape are wrapped
     * in &lt;openCellGroup/&gt; and &lt;closeCellGroup/&gt; tokens.
     */
	private boolean _groupCellsInSVG = false;
	
	/**
	 * Whether grow size hints are set on the internal arrays before each shape's
	 * data is appended, so that each shape's data is allocated in one step.
	 * <p> This value can only be set in the ShapeBuilder constructor.
	 */
	private boolean _singleAllocationMode;


	/**
	 * Construct the ShapeBuilder.  
	 * @param singleAllocationMode Whether grow size hints are set on the internal
	 * arrays before each shape's data is appended.
	 */
	public ShapeBuilder( boolean singleAllocationMode )
	{
		  _pointInfo = new PointCellSetInfo(_funcPointCellSetFunc, singleAllocationMode );
		   _lineInfo = new LineCellSetInfo(_funcLineCellSetFunc, singleAllocationMode );
	      _triangleInfo = new CellSetInfo(_funcTriangleCellSetFunc, singleAllocationMode );
	          _quadInfo = new CellSetInfo(_funcQuadCellSetFunc, singleAllocationMode );
	      _lineStripInfo = new LineCellSetInfo(_funcLineStripFunc, singleAllocationMode );
	       _triStripInfo = new CellSetInfo(_funcTriStripFunc, singleAllocationMode );
	        _polygonInfo = new CellSetInfo(_funcPolygonFunc, singleAllocationMode );
	              _textInfo = new TextCellSetInfo(_funcTextCellSetFunc, singleAllocationMode);
		_numSegs = 16;
		_axisTransform = Matrix4x4.createIdentity();
		_userTransform = Matrix4x4.createIdentity();
		// The combined transform is axis times user. Whenever either part changes, it is rebuilt
		// in this order.
		_transform = new Matrix4x4(_axisTransform);
		_transform.multiply(_userTransform);
		_coords = new ArrayPointFloat3(new Dimensions(0)); 
		_createSurface = true;
		_createBorder = false;
		_singleAllocationMode = singleAllocationMode;
	}

	/**
	 * Construct the ShapeBuilder with single allocation mode turned off.
	 */
	public ShapeBuilder( )
	{
		this(false);
	}


	/**
	 * Set the current shape's RGBA color. The number of values in colors array and nullMask should be equal. 
	 * The enabled flag indicates whether or not the current color will apply to any subsequently specified shapes.
	 * @param enabled Flag indicating whether subsequent shapes should have this color specified.
	 * @param colors The Array of RGBA colors for the current shape.
	 * @param mask The NullMask that specify any null values in colors array.
	 * @param forShadedSurfaceOnly Flag indicating if the current color is for shaded surface only,
	 * in which case the color of lines and line strips is left unchanged.
	 */
	public void setCurrentColor( boolean enabled, Array colors, NullMask mask, boolean forShadedSurfaceOnly )
	{
		_pointInfo.setCurrentColor( enabled, colors, mask );
		_triangleInfo.setCurrentColor( enabled, colors, mask );
		_quadInfo.setCurrentColor( enabled, colors, mask );
		_triStripInfo.setCurrentColor( enabled, colors, mask );
		_polygonInfo.setCurrentColor( enabled, colors, mask );
		_textInfo.setCurrentColor(enabled, colors, mask );
		// Surface-only colors leave the line and line strip colors, which are used for borders,
		// unchanged.
		if (!forShadedSurfaceOnly) {
			_lineInfo.setCurrentColor( enabled, colors, mask );
			_lineStripInfo.setCurrentColor( enabled, colors, mask );
		}
	}

	/**
	 * Set the current shape's RGBA color.
	 * @param enabled Flag indicating whether subsequent shapes
	 * should have this color specified.
	 * @param colors The Array of RGBA colors for the current shape.
	 * @param mask The NullMask that specify any null values in colors array.
	 */
	public void setCurrentColor( boolean enabled, Array colors, NullMask mask )
	{
		setCurrentColor( enabled, colors, mask, false );
	}

	/**
	 * Set the current border color. The number of values in colors array and nullMask should be equal. 
	 * The enabled flag indicates whether or not the current color will apply to any subsequently specified shapes.
	 * You can also use the setCurrentColor() method to specify border colors, but in cases where you want a separate
	 * border color you should use this method since setCurrentColor() will apply a particular color to 
	 * both the surface and the border of a shape. If you haven't called setCurrentBorderColor(). the border
	 * color will be the same as that specified by setCurrentColor()
	 * @param enabled Flag indicating whether subsequent shapes borders should have this color specified.
	 * @param colors The Array of RGBA colors for the current shape borders.
	 * @param mask The NullMask that specify any null values in colors array.
	 */
	public void setCurrentBorderColor( boolean enabled, Array colors, NullMask mask )
	{
		// Only line sets receive the border color, so it overrides borders set by setCurrentColor
		// until changed again.
		_lineInfo.setCurrentColor( enabled, colors, mask );
		_lineStripInfo.setCurrentColor( enabled, colors, mask );
	}

	/**
	 * Set the current point's glyph scale. 
	 * The enabled flag indicates whether or not the current glyph scale will apply to any subsequently specified 
	 * points.
	 * 
	 * @param enabled Flag indicating whether subsequent points should have this glyph scale specified.
	 * @param glyphScale The glyph scale for the current point.
	 */
	public void setCurrentGlyphScale( boolean enabled, PointFloat3 glyphScale )
	{
		_pointInfo.setCurrentGlyphScale( enabled, glyphScale );
	}

	/**
	 * Set the current point's glyph. 
	 * The enabled flag indicates whether or not the current glyph 
	 * will apply to any subsequently specified points. The glyph will be rendered at the 
	 * location specified.
	 * 
	 * @param enabled Flag indicating whether subsequent points should have this glyph  specified.
	 * @param glyphs The glyph array for all the following points.
	 * @param mask NullMask indicating which entries within the glyphs represent nulls
	 */
	public void setCurrentGlyph( boolean enabled, Array glyphs, NullMask mask )
	{
		_pointInfo.setCurrentGlyph( enabled, glyphs, mask );
	}

	/**
	 * Set the current shape's line width. The number of values in widths array and nullMask should be equal. 
	 * The enabled flag indicates whether or not the current line width will apply to any subsequently 
	 * specified lines and line strips.
	 * @param enabled Flag indicating whether subsequent shapes should have this line width  specified.
	 * @param widths The line widths for all the following shapes.
	 * @param mask NullMask indicating which entries within the widths represent nulls
	 */
	public void setCurrentLineWidth( boolean enabled, Array widths, NullMask mask )
	{
		_lineInfo.setCurrentLineWidth(enabled, widths, mask );
		_lineStripInfo.setCurrentLineWidth(enabled, widths, mask );
	}
	
	/**
	 * Set the current shape's line pattern. The number of values in patterns array and nullMask should be equal. 
	 * The enabled flag indicates whether or not the current lines drawing pattern will apply to any subsequently 
	 * specified lines and line strips.
	 * @param enabled Flag indicating whether subsequent shapes should have this line pattern specified.
	 * @param patterns The line patterns for all the following shapes.
	 * @param mask NullMask indicating which entries within the patterns represent nulls
	 */
	public void setCurrentLinePattern( boolean enabled, Array patterns, NullMask mask )
	{
		_lineInfo.setCurrentLinePattern(enabled, patterns, mask );
		_lineStripInfo.setCurrentLinePattern(enabled, patterns, mask );
	}

	/**
	 * Set an image map area for subsequent shapes.
	 * @param enabled Flag indicating whether subsequent shapes should have this 
	 * image map option enabled.
	 * @param imageMap Image map area for subsequent shapes.
	 */
	public void setCurrentImageMapArea( boolean enabled, String imageMap )
	{
		_pointInfo.setCurrentImageMapArea( enabled, imageMap );
		_lineInfo.setCurrentImageMapArea( enabled, imageMap );
		_triangleInfo.setCurrentImageMapArea( enabled, imageMap );
		_quadInfo.setCurrentImageMapArea( enabled, imageMap );
		_lineStripInfo.setCurrentImageMapArea( enabled, imageMap );
		_triStripInfo.setCurrentImageMapArea( enabled, imageMap );
		_polygonInfo.setCurrentImageMapArea( enabled, imageMap );
		_textInfo.setCurrentImageMapArea( enabled, imageMap );
	}

	/**
	 * Set the current shape's SVG format string without grouping the cells of a shape. 
	 * The enabled flag indicates whether or not the current SVG format will 
	 * apply to any subsequently specified shapes.
	 * @param enabled Flag indicating whether subsequent shapes should have this SVG format specified.
	 * @param svgFormatString SVGFormat string for subsequent shapes.
	 */
	public void setCurrentSVGFormat( boolean enabled, String svgFormatString )
	{
		setCurrentSVGFormat(enabled, svgFormatString, false);
	}
	
	/**
	 * Set the current shape's SVG format string. 
	 * The enabled flag indicates whether or not the current SVG format will 
	 * apply to any subsequently specified shapes.
	 * <p>
	 * When cells are grouped, a shape made of several cells gets the format string
	 * prefixed with &lt;openCellGroup/&gt; on its first cell, empty strings on the
	 * cells in between and &lt;closeCellGroup/&gt; on its last cell.
	 * @param enabled Flag indicating whether subsequent shapes should have this SVG format specified.
	 * @param svgFormatString SVGFormat string for subsequent shapes.
	 * @param groupCellsInSVG Flag indicating whether the cells of each subsequent
	 * multi-cell shape should be grouped.
	 */
	public void setCurrentSVGFormat( boolean enabled, String svgFormatString, boolean groupCellsInSVG)
	{
		_pointInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_lineInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_triangleInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_quadInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_lineStripInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_triStripInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_polygonInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_textInfo.setCurrentSVGFormat( enabled, svgFormatString );
		_groupCellsInSVG = groupCellsInSVG;
	}


	/**
	 * Specify the text string for subsequent text shapes.
	 * @param enabled Flag indicating whether subsequent text shapes should have this 
	 * text string.
	 * @param textString the string of text to be rendered
	 */
	public void setCurrentTextString( boolean enabled, String textString)
	{
		_textInfo.setCurrentTextString( enabled, textString);
	}


	/**
	 * Specify the formatted text string for subsequent text shapes.
	 * @param enabled Flag indicating whether subsequent text shapes should have this 
	 * text string.
	 * @param textFormattedString the string of text to be rendered
	 */
	public void setCurrentTextFormattedString( boolean enabled, String textFormattedString)
	{
		_textInfo.setCurrentTextFormattedString( enabled, textFormattedString);
	}

	
	/**
	 * Specify the text baseline vector for subsequent text shapes.
	 * @param enabled Flag indicating whether subsequent text shapes should have this 
	 * baseline vector.
	 * @param baselineVector the vector which defines the direction of text.
	 */
	public void setCurrentTextBaselineVector( boolean enabled, PointFloat3 baselineVector )
	{
		_textInfo.setCurrentTextBaselineVector( enabled, baselineVector);
	}
	

	/**
	 * Specify the text 'up' vector for subsequent text shapes.
	 * @param enabled Flag indicating whether subsequent text shapes should have this 
	 * 'up' vector.
	 * @param upVector the vector which defines the 'up' direction.
	 */
	public void setCurrentTextUpVector( boolean enabled, PointFloat3 upVector )
	{
		_textInfo.setCurrentTextUpVector( enabled, upVector);
	}
	
	/**
	 * Specify the text alignment vector for subsequent text shapes.
	 * @param enabled Flag indicating whether subsequent text shapes should have this 
	 * alignment vector.
	 * @param alignmentVector the alignment vector.
	 */
	public void setCurrentTextAlignmentVector( boolean enabled, PointFloat3 alignmentVector )
	{
		_textInfo.setCurrentTextAlignmentVector( enabled, alignmentVector);
	}
	
	
	/**
	 * Set normal to current shape's normal
	 * The enabled flag indicates whether or not the current normal will apply to any subsequently 
	 * specified triangles and quadrilaterals. A normal vectors is the direction vector in world space that 
	 * is perpendicular to the surface. It should be normalized (magnitude of 1).
	 * 
	 * @param enabled Flag indicating whether subsequent shapes should have this normal specified.
	 * @param normal The normal vector for all the following shapes.
	 */
	public void setCurrentNormal( boolean enabled, PointFloat3 normal )
	{
		// Only triangles and quads carry a set normal. Shapes that calculate normals ignore it.
		_triangleInfo.setCurrentNormal( enabled, normal);
		_quadInfo.setCurrentNormal( enabled, normal);
	}

	/**
	 * Set a transform that will be applied to all following objects. 
	 * It is combined with the transform derived from the axis order.
	 * @param transform Transform for all following objects.
	 */
	public void setTransform( Matrix4x4 transform)
	{
		// The matrix is copied, so later changes to the caller's matrix do not change the builder.
		_userTransform = new Matrix4x4(transform);
		_transform = new Matrix4x4(_axisTransform);
		_transform.multiply(_userTransform);
	}

	/**
	 * Get the current transform.
	 * @return the current transform for following objects.
	 */
	public Matrix4x4 getTransform()
	{
		// This returns the user part only, without the axis permutation.
		return _userTransform;
	}

	/**
	 * The object id of the following shapes. 
	 * The PickMap that is used to lookup picked cells and objects
	 * maps cells to this number.
	 * @param objectId Object ID for the following shapes.
	 */
	public void setObjectId(int objectId)
	{
		_objectId = objectId;
	}

	/**
	 * Set create border state. If true, we will create any 
	 * border lines for the following shapes. Default is false.
	 * To draw just a border set createSurface=false.
	 * @param create Create any border flag
	 */
	public void setCreateBorder( boolean create )
	{
		_createBorder = create;
	}

	/**
	 * Get the create border state.
	 * @return the createBorder flag
	 */
	public boolean getCreateBorder()
	{
		return _createBorder;
	}

	/**
	 * Set create Surface state. If true, we will create any 
	 * surface for the following shapes. Default is true.
	 * @param create Create surface flag
	 */
	public void setCreateSurface( boolean create )
	{
		_createSurface = create;
	}

	/**
	 * Get the create Surface state.
	 * @return the createSurface flag
	 */
	public boolean getCreateSurface()
	{
		return _createSurface;
	}

	/**
	 * Set axis order of following shapes. The axis order selects
	 * a permutation matrix that is combined with the user transform.
	 *
	 * @param axisOrder The axisOrder.  The default order of x,y,z is used if this 
	 * is not set.
	 */
	public void setAxisOrder(AxisOrderEnum axisOrder)
	{
		// Each matrix is a permutation that reorders coordinate axes. The identity is used for
		// XYZ.
		double zxy[] = new double [] {0,1,0,0,
									  0,0,1,0,
									  1,0,0,0,
									  0,0,0,1};

		double yzx[] = new double [] {0,0,1,0,
									  1,0,0,0,
									  0,1,0,0,
									  0,0,0,1};

		double yxz[] = new double [] {0,1,0,0,
									  1,0,0,0,
									  0,0,1,0,
									  0,0,0,1};

		double zyx[] = new double [] {0,0,1,0,
									  0,1,0,0,
									  1,0,0,0,
									  0,0,0,1};

		double xzy[] = new double [] {1,0,0,0,
									  0,0,1,0,
									  0,1,0,0,
									  0,0,0,1};

		// Orders not listed keep the previous axis transform, and the combined transform is
		// rebuilt either way.
		_axisOrder = axisOrder;
		if (_axisOrder==AxisOrderEnum.XYZ)
			_axisTransform = Matrix4x4.createIdentity();
		else if (_axisOrder==AxisOrderEnum.ZXY)
			_axisTransform = new Matrix4x4(zxy);
		else if (_axisOrder==AxisOrderEnum.YZX)
			_axisTransform = new Matrix4x4(yzx);
		else if (_axisOrder==AxisOrderEnum.YXZ)
			_axisTransform = new Matrix4x4(yxz);
		else if (_axisOrder==AxisOrderEnum.ZYX)
			_axisTransform = new Matrix4x4(zyx);
		else if (_axisOrder==AxisOrderEnum.XZY)
			_axisTransform = new Matrix4x4(xzy);
		_transform = new Matrix4x4(_axisTransform);
		_transform.multiply(_userTransform);
	}

	/**
	 * Get the axis order.  Null if not set.
	 * @return Axis order.
	 */
	public AxisOrderEnum getAxisOrder()
	{
		return _axisOrder;
	}

	/**
	 * Returns the PickMap object associated with the geometry
	 * built by the ShapeBuilder.
	 * @return PickMap for using in pick processing.
	 */
	public PickMap getPickMap()
	{
		// The cell sets are visited in the same order getField adds them: triangles, quads,
		// triangle strips, polygons, points, lines, line strips, then text. Both iterate the same
		// tables, so pick cell set indices match the field only if no shapes are added between the
		// two calls.
		PickMapImpl pickMap = new PickMapImpl();
		Enumeration e;
		e = _triangleInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _quadInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _triStripInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _polygonInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _pointInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _lineInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _lineStripInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		e = _textInfo._cellSetTable.elements(); while (e.hasMoreElements()) { CellSet cellSet = (CellSet)e.nextElement(); pickMap.addCellSetMap( cellSet.getMap()); }
		return pickMap;
	}

//--------------------------------------------------
//Helpers
//--------------------------------------------------
	/*
	 * Create the ellipse point coordinates
	 */
	private void createEllipseCoords(float x, float y, float z, float dx, float dz, int numSegs)
	{
		int baseIndex = _coords.getNumValues();
		for (int i=0; i<numSegs; i++)
		{
			// The constant is 2π, so the numSegs points are evenly spaced in angle around the
			// ellipse in the plane of constant y. With 16 segments the step is 22.5 degrees.
			double T = 6.283185307178*(float)i/(float)numSegs;
			PointFloat3 p = new PointFloat3 ((float) (dx*Math.cos(T)+x), y, (float) (dz*Math.sin(T)+z));
		    // Points are transformed before storing, so stored coordinates already include the
		    // axis order and user transform.
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}
	}

	/*
	 * Create the elliptical cone point coordinates
	 */
	private void createEllipticalConeCoords(float x, float minY, float maxY, float z, float dx, float dz, int numSegs)
	{
		// The hint covers the ring points plus the apex pushed below.
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( numSegs+1 );
		}
		createEllipseCoords(x, minY, z, dx, dz, numSegs);
		// The apex sits at index baseIndex + numSegs, which the cone triangles use as their shared
		// third vertex.
		PointFloat3 pc = new PointFloat3 ((float) x, maxY, (float) z);
	    _transform.transform(pc,pc);
		_coords.pushBack(pc);
	}

	/*
	 * Add the data array to the passed in CellSet
	 */
	private void createDataArray(CellSetBase set, Array array, NullMask mask, DataTagEnum tag)
	{
		// An empty or null array adds no data to the set.
		if (array==null || array.getNumValues()==0) return;
		DataArray vc = new DataArray(array);
		vc.setTag( tag);
		if (mask!=null)
		{
			
			vc.setNullMask(mask);
		}
		set.addCellData(vc);
	}
	
	/*
	 * Add the point cell sets to the field
	 */
	private void createPointCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _pointInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			PointCellSet pointCellSet = new PointCellSet (cellSet.getIndices());
			field.addCellSet(pointCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( pointCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeGlyphScale) > 0)
			{
				createDataArray( pointCellSet, cellSet.getGlyphScales(), null, DataTagEnum.GLYPH_SCALE);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( pointCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( pointCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
			if ((includeMask & ShapeBuilder.includeGlyph) > 0)
			{
				createDataArray( pointCellSet, cellSet.getGlyphs(), cellSet.getGlyphNullMask(), DataTagEnum.GLYPH);
			}
		}
	}

	/*
	 * Add the text cell sets to the field
	 */
	private void createTextCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _textInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			PointCellSet pointCellSet = new PointCellSet (cellSet.getIndices());
			field.addCellSet(pointCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( pointCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( pointCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( pointCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
			if ((includeMask & ShapeBuilder.includeTextString) > 0)
			{
				createDataArray( pointCellSet, cellSet.getTextStrings(), null, DataTagEnum.SIMPLE_TEXT);
			}
			if ((includeMask & ShapeBuilder.includeTextFormattedString) > 0)
			{
				createDataArray( pointCellSet, cellSet.getTextFormattedStrings(), null, DataTagEnum.FORMATTED_TEXT);
			}
			if ((includeMask & ShapeBuilder.includeTextBaselineVector) > 0)
			{
				createDataArray( pointCellSet, cellSet.getTextBaselineVectors(), null, DataTagEnum.TEXT_BASELINE_VECTOR);
			}
			if ((includeMask & ShapeBuilder.includeTextUpVector) > 0)
			{
				createDataArray( pointCellSet, cellSet.getTextUpVectors(), null, DataTagEnum.TEXT_UP_VECTOR);
			}
			if ((includeMask & ShapeBuilder.includeTextAlignmentVector) > 0)
			{
				createDataArray( pointCellSet, cellSet.getTextAlignmentVectors(), null, DataTagEnum.TEXT_ALIGNMENT_VECTOR);
			}
		}
	}
	
	/*
	 * Add the line cell sets to the field
	 */
	private void createLineCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _lineInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			LineCellSet lineCellSet = new LineCellSet (cellSet.getIndices());
			field.addCellSet(lineCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( lineCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeLineWidth) > 0)
			{
				createDataArray( lineCellSet, cellSet.getLineWidths(), null, DataTagEnum.LINE_WIDTH);
			}
			if ((includeMask & ShapeBuilder.includeLinePattern) > 0)
			{
				createDataArray( lineCellSet, cellSet.getLinePatterns(), null, DataTagEnum.LINE_PATTERN);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( lineCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( lineCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
		}
	}

	/*
	 *  Add the triangle cell sets to the field
	 */
	private void createTriangleCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _triangleInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			TriangleCellSet triangleCellSet = new TriangleCellSet (cellSet.getIndices());
			field.addCellSet(triangleCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( triangleCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeNormals) > 0)
			{
				createDataArray( triangleCellSet, cellSet.getNormals(), null, DataTagEnum.NORMAL);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( triangleCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( triangleCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
		}
	}

	/*
	 * Add the quad cell sets to the field
	 */
	private void createQuadrilateralCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _quadInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet (cellSet.getIndices());
			field.addCellSet(quadCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( quadCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeNormals) > 0)
			{
				createDataArray( quadCellSet, cellSet.getNormals(), null, DataTagEnum.NORMAL);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( quadCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( quadCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
		}
	}

	/*
	 * Add the line strip cell sets to the field
	 */
	private void createLineStripCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _lineStripInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			LineStripCellSet lineStripCellSet = new LineStripCellSet (cellSet.getIndices(), cellSet.getOffsets());
			field.addCellSet(lineStripCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( lineStripCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeLineWidth) > 0)
			{
				createDataArray( lineStripCellSet, cellSet.getLineWidths(), null, DataTagEnum.LINE_WIDTH);
			}
			if ((includeMask & ShapeBuilder.includeLinePattern) > 0)
			{
				createDataArray( lineStripCellSet, cellSet.getLinePatterns(), null, DataTagEnum.LINE_PATTERN);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( lineStripCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( lineStripCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( lineStripCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
		}
	}

	/*
	 * Add the triangle strip cell sets to the field
	 */
	private void createTriangleStripCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _triStripInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			TriangleStripCellSet triStripCellSet = new TriangleStripCellSet (cellSet.getIndices(), cellSet.getOffsets());
			field.addCellSet(triStripCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( triStripCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeNormals) > 0)
			{
				createDataArray( triStripCellSet, cellSet.getNormals(), null, DataTagEnum.NORMAL);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( triStripCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( triStripCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
		}
	}

	/*
	 * Add the nonconvex polygon cell sets to the field
	 */
	private void createNonconvexPolygonCellSets(UnstructuredField field)
	{
		Enumeration e;
		e = _polygonInfo._cellSetTable.elements();
		while (e.hasMoreElements())
		{
			CellSet cellSet = (CellSet)e.nextElement();
			int includeMask = cellSet.includeMask;
			NonconvexPolygonCellSet nonconvexPolygonCellSet = new NonconvexPolygonCellSet (cellSet.getIndices(), cellSet.getOffsets());
			field.addCellSet(nonconvexPolygonCellSet);
			if ((includeMask & ShapeBuilder.includeColor) > 0)
			{
				createDataArray( nonconvexPolygonCellSet, cellSet.getColors(), cellSet.colorNullMask, DataTagEnum.COLOR);
			}
			if ((includeMask & ShapeBuilder.includeNormals) > 0)
			{
				createDataArray( nonconvexPolygonCellSet, cellSet.getNormals(), null, DataTagEnum.NORMAL);
			}
			if ((includeMask & ShapeBuilder.includeImageMap) > 0)
			{
				createDataArray( nonconvexPolygonCellSet, cellSet.getImageMaps(), null, DataTagEnum.IMAGE_MAP_AREA);
			}
			if ((includeMask & ShapeBuilder.includeSVGFormat) > 0)
			{
				createDataArray( nonconvexPolygonCellSet, cellSet.getSVGFormats(), null, DataTagEnum.SVG_FORMAT);
			}
		}
	}

	/**
	 This returns the geometry that the shape builder has created.
	 @return The geometry field that contains the shapes
	 */
	public IField getField()
	{
		// All cell sets index into this one coordinate array. The order of these calls fixes the
		// cell set numbering that getPickMap reproduces.
		UnstructuredField f = new UnstructuredField( _coords);
		createTriangleCellSets(f);
		createQuadrilateralCellSets(f);
		createTriangleStripCellSets(f);
		createNonconvexPolygonCellSets(f);

		createPointCellSets(f);
		createLineCellSets(f);
		createLineStripCellSets(f);
		createTextCellSets(f);
		return f;
	}

	/**
	 * Generate point geometry.
	 * @param location The location of the point
	 */
	public void generatePoint( PointFloat3 location )
	{
		generatePoint( location.getValue(0), location.getValue(1), location.getValue(2));
	}

	/**
	 * Generate point geometry.
	 * @param x X location of the point
	 * @param y Y location of the point
	 * @param z Z location of the point
	 */
	public void generatePoint( float x, float y, float z )
	{
		int baseIndex = _coords.getNumValues();
		PointFloat3 p = new PointFloat3(x, y, z);
	    _transform.transform(p,p);
		
		// Points can carry color, glyph scale, image map, glyph and SVG format. Disabled ones are
		// dropped from the key.
		_pointInfo.setDataIncluded(includeColor | includeGlyphScale | includeImageMap | includeGlyph | includeSVGFormat);
		
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( 1 );
			_pointInfo.setIndicesGrowSizeHint( 1 );
		}
		_coords.pushBack(p);
		// The index is baseIndex, the position the point was just appended at.
		_pointInfo.pushBackIndex( baseIndex );

			
		_pointInfo.addCurrentColor();
		_pointInfo.addCurrentGlyphScale();
		_pointInfo.addCurrentImageMap();
		_pointInfo.addCurrentSVGFormat();
		_pointInfo.addCurrentGlyph();
		_pointInfo.updateMap( _objectId);
		
	}

	/**
	 * Generate text geometry.
	 * @param location The location of the text
	 */
	public void generateText( PointFloat3 location )
	{
		generateText( location.getValue(0), location.getValue(1), location.getValue(2));
	}

	/**
	 * Generate text geometry.  This generates a point, and cell data
	 * is added to indicate that the point should be rendered as text
	 * using the current text string, formatted string, baseline,
	 * up vector and alignment.
	 * @param x X location of the point
	 * @param y Y location of the point
	 * @param z Z location of the point
	 */
	public void generateText( float x, float y, float z )
	{
		int baseIndex = _coords.getNumValues();
		PointFloat3 p = new PointFloat3(x, y, z);
	    _transform.transform(p,p);
		// Text is a point cell with text attributes, kept in its own table apart from plain
		// points.
		_textInfo.setDataIncluded(includeColor | includeImageMap | includeTextString | includeTextFormattedString | includeTextBaselineVector | includeTextUpVector | includeTextAlignmentVector | includeSVGFormat);
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( 1 );
			_textInfo.setIndicesGrowSizeHint( 1 );
		}
		_coords.pushBack(p);
		_textInfo.pushBackIndex( baseIndex );	
		_textInfo.addCurrentColor();
		_textInfo.addCurrentImageMap();
		_textInfo.addCurrentSVGFormat();
		_textInfo.addCurrentTextString();
		_textInfo.addCurrentTextFormattedString();
		_textInfo.addCurrentTextBaselineVector();
		_textInfo.addCurrentTextUpVector();
		_textInfo.addCurrentTextAlignmentVector();
		
		_textInfo.updateMap( _objectId);
		
	}


	/**
	 * Generate line geometry.
	 * @param start The first location of the line
	 * @param end The second location of the line
	 */
	public void generateLine( PointFloat3 start, PointFloat3 end )
	{
		generateLine( start.getValue(0), start.getValue(1), start.getValue(2),
			          end.getValue(0), end.getValue(1), end.getValue(2) );
	}

	/**
	 * Generate line geometry.
	 * @param x0 X location of the first point
	 * @param y0 Y location of the first point
	 * @param z0 Z location of the first point
	 * @param x1 X location of the second point
	 * @param y1 Y location of the second point
	 * @param z1 Z location of the second point
	 */
	public void generateLine( float x0, float y0, float z0, float x1, float y1, float z1 )
	{
		int baseIndex = _coords.getNumValues();
		PointFloat3 p0 = new PointFloat3 (x0, y0, z0);
	    _transform.transform(p0,p0);
		PointFloat3 p1 = new PointFloat3 (x1, y1, z1);
	    _transform.transform(p1,p1);
		
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( 2 );
			_lineInfo.setIndicesGrowSizeHint( 2 );
		}
		
		_coords.pushBack(p0);
		_coords.pushBack(p1);
			
		// This is set before pushing indices, so the indices and attributes go to the same cell
		// set.
		_lineInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
		_lineInfo.pushBackIndex( baseIndex );
		// The two consecutive coordinates form one line cell.
		_lineInfo.pushBackIndex( baseIndex+1);
		
		_lineInfo.addCurrentColor();
		_lineInfo.addCurrentImageMap();
		_lineInfo.addCurrentSVGFormat();
		_lineInfo.addCurrentLineWidth();
		_lineInfo.addCurrentLinePattern();
		
		_lineInfo.updateMap( _objectId);
	}

	/**
	 * Generate Triangle geometry.
	 * @param p0 The first point
	 * @param p1 The second point
	 * @param p2 The third point
	 * @param z The normal defines the axis of extrusion. If the
	 * axis order is XYZ, then the normal will be along the +z axis and
	 * the generated triangle will be in the xy plane. Default axis order
	 * is XYZ.
	 */
	public void generateTriangle( PointFloat2 p0, PointFloat2 p1, PointFloat2 p2, float z )
	{
		generateTriangle( p0.getValue(0), p0.getValue(1),
			              p1.getValue(0), p1.getValue(1),
						  p2.getValue(0), p2.getValue(1), z);
	}

	/**
	 * Generate Triangle geometry in a plane of constant z.
	 * @param x0 X location of the first point
	 * @param y0 Y location of the first point
	 * @param x1 X location of the second point
	 * @param y1 Y location of the second point
	 * @param x2 X location of the third point
	 * @param y2 Y location of the third point
	 * @param z  The normal defines the axis of extrusion. If the
	 * axis order is XYZ, then the normal will be along the +z axis and
	 * the generated triangle will be in the xy plane. Default axis order
	 * is XYZ.
	 */
	public void generateTriangle( float x0, float y0, float x1, float y1, float x2, float y2, float z)
	{
		_generateTriangle( new PointFloat3 (x0, y0, z),
			               new PointFloat3 (x1, y1, z),
						   new PointFloat3 (x2, y2, z));
	}

	/**
	 * Generate Triangle geometry.
	 * @param x0 X location of the first point
	 * @param z0 Z location of the first point
	 * @param x1 X location of the second point
	 * @param z1 Z location of the second point
	 * @param x2 X location of the third point
	 * @param z2 Z location of the third point
	 * @param y The normal defines the axis of extrusion. If the
	 * axis order is XYZ, then the normal will be along the +y axis and
	 * the generated triangle will be in the xz plane. Default axis order
	 * is XYZ.
	 */
	public void generateTriangleXZ( float x0, float z0, float x1, float z1, float x2, float z2, float y)
	{
		_generateTriangle( new PointFloat3 (x0, y, z0),
			               new PointFloat3 (x1, y, z1),
						   new PointFloat3 (x2, y, z2));
	}

	/**
	 * Generate Triangle geometry.
	 * @param p0 The first point
	 * @param p1 The second point
	 * @param p2 The third point
	 */
	public void generateTriangle( PointFloat3 p0, PointFloat3 p1, PointFloat3 p2 )
	{
		// The points are copied because they are transformed in place later, so the caller's
		// points are left unchanged.
		_generateTriangle( new PointFloat3 (p0),
			               new PointFloat3 (p1),
						   new PointFloat3 (p2));
	}
	

	/*
	 * Internal triangle builder
	 */
	private void _generateTriangle( PointFloat3 p0, PointFloat3 p1, PointFloat3 p2)
	{
		
		// The corners go in a temporary array so the same loop transforms and appends them.
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(3));

		points.setValue( 0, p0 );
		points.setValue( 1, p1 );
		points.setValue( 2, p2 ); 
		int baseIndex = _coords.getNumValues();

		int numPoints = 3;
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( numPoints);
		}
		
		for (int i=0; i<points.getNumValues(); i++)
		{
			PointFloat3 p = points.getValue(i);
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}
		
		if (_createSurface)
		{
			// Triangles may carry a current normal, but they never get calculated ones here.
			_triangleInfo.setDataIncluded(includeColor | includeImageMap | includeNormals | includeSVGFormat);
			int numIndices = 3;
			
			if (_singleAllocationMode) {
				_triangleInfo.setIndicesGrowSizeHint( numIndices);
			}
			
			for (int i=0; i<numIndices; i++)
			{
				 // Indices are relative to baseIndex, where this triangle's coordinates start.
				 _triangleInfo.pushBackIndex( i+baseIndex);
			}
			
			
			_triangleInfo.addCurrentColor();
			_triangleInfo.addCurrentImageMap();
			_triangleInfo.addCurrentSVGFormat();
			_triangleInfo.addCurrentNormal();
			_triangleInfo.updateMap( _objectId);
		}
		if (_createBorder)
		{
			int numIndices = 3;
			_lineStripInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
			if (_singleAllocationMode) {
				_lineStripInfo.setIndicesGrowSizeHint( numIndices+1);
				_lineStripInfo.setOffsetsGrowSizeHint( 1);
			}
			
			for (int i=0; i<numIndices; i++)
			{
				 _lineStripInfo.pushBackIndex( i+baseIndex);
			}
			// The first corner is repeated to close the outline. The strip has 3 segments,
			// matching numIndices.
			_lineStripInfo.pushBackIndex( baseIndex);
			
			_lineStripInfo.pushBackOffset();
			
			
			_lineStripInfo.addCurrentImageMap( numIndices);
			_lineStripInfo.addCurrentSVGFormat(numIndices, _groupCellsInSVG);
			_lineStripInfo.addCurrentColor( numIndices);
			_lineStripInfo.addCurrentLineWidth( numIndices);
			_lineStripInfo.addCurrentLinePattern( numIndices);
			_lineStripInfo.updateMap( _objectId);
			
		}
	}

	/**
	 * Generate Rectangle geometry in XY plane.
	 * @param x0 X location of one point of bounding box
	 * @param y0 Y location of one point of bounding box
	 * @param x1 X location of opposite point of bounding box
	 * @param y1 Y location of opposite point of bounding box
	 * @param z The normal defines the axis of extrusion. If the
	 * axis order is XYZ, then the normal will be along the +z axis and
	 * the generated rectangle will be in the xy plane. Default axis order
	 * is XYZ.
	 */
	public void generateRectangle( float x0, float y0, float x1, float y1, float z )
	{
		_generateQuad( new PointFloat3 (x0, y0, z),
			           new PointFloat3 (x1, y0, z),
					   new PointFloat3 (x1, y1, z),
					   new PointFloat3 (x0, y1, z));
	}

	/**
	 * Generate Rectangle geometry in XZ plane.
	 * @param x0 X location of one point of bounding box
	 * @param z0 Z location of one point of bounding box
	 * @param x1 X location of opposite point of bounding box
	 * @param z1 Z location of opposite point of bounding box
	 * @param y The normal defines the axis of extrusion. If the
	 * axis order is XYZ, then the normal will be along the +y axis and
	 * the generated rectangle will be in the xz plane. Default axis order
	 * is XYZ.
	 */
	public void generateRectangleXZ( float x0, float z0, float x1, float z1, float y )
	{
		_generateQuad( new PointFloat3 (x0, y, z0),
			           new PointFloat3 (x1, y, z0),
					   new PointFloat3 (x1, y, z1),
					   new PointFloat3 (x0, y, z1));
	}

	/**
	 * Generate Quadrilateral geometry.
	 * @param x0 X location of first point of quad
	 * @param y0 Y location of first point of quad
	 * @param x1 X location of second point of quad
	 * @param y1 Y location of second point of quad
	 * @param x2 X location of third point of quad
	 * @param y2 Y location of third point of quad
	 * @param x3 X location of fourth point of quad
	 * @param y3 Y location of fourth point of quad
	 * @param z The normal defines the axis of extrusion. If the
	 * axis order is XYZ, then the normal will be along the +z axis and
	 * the generated quad will be in the xy plane. Default axis order
	 * is XYZ.
	 */
	public void generateQuad( float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float z )
	{
		_generateQuad( new PointFloat3 (x0, y0, z),
			           new PointFloat3 (x1, y1, z),
					   new PointFloat3 (x2, y2, z),
					   new PointFloat3 (x3, y3, z));
	}

	/**
	 * Generate Quadrilateral geometry.  The points must be coplanar.
	 * @param p0 The first point of quadrilateral
	 * @param p1 The second point of quadrilateral.
	 * @param p2 The third point of quadrilateral.
	 * @param p3 The fourth point of quadrilateral.
	 */
	public void generateQuad( PointFloat3 p0, PointFloat3 p1, PointFloat3 p2, PointFloat3 p3)
	{
		// The points are copied because they are transformed in place.
		_generateQuad( new PointFloat3 (p0),
			           new PointFloat3 (p1),
					   new PointFloat3 (p2),
					   new PointFloat3 (p3));
	}

	/*
	 * Internal generateQuad
	 */
	private void _generateQuad( PointFloat3 p0, PointFloat3 p1, PointFloat3 p2, PointFloat3 p3)
	{
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( 4 );
		}
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));

		points.setValue( 0, p0 );
		points.setValue( 1, p1 );
		points.setValue( 2, p2 );
		points.setValue( 3, p3 ); 
			
		int baseIndex = _coords.getNumValues();
		
		for (int i=0; i<points.getNumValues(); i++)
		{
			PointFloat3 p = points.getValue(i);
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}
		if (_createSurface)
		{
			int numIndices = 4;
			_quadInfo.setDataIncluded(includeColor | includeImageMap | includeNormals | includeSVGFormat);
			
			if (_singleAllocationMode) {
				_quadInfo.setIndicesGrowSizeHint( numIndices );
			}
			
			for (int i=0; i<numIndices; i++)
			{
				 _quadInfo.pushBackIndex( i+baseIndex);
			}
			
					 
			_quadInfo.addCurrentColor();
			_quadInfo.addCurrentImageMap();
			_quadInfo.addCurrentSVGFormat();
			_quadInfo.addCurrentNormal();
			_quadInfo.updateMap( _objectId);
		}
		if (_createBorder)
		{
			int numIndices = 4;
			_lineStripInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
			if (_singleAllocationMode) {
				_lineStripInfo.setIndicesGrowSizeHint( numIndices+1);
				_lineStripInfo.setOffsetsGrowSizeHint( 1);
			}
			
			for (int i=0; i<numIndices; i++)
			{
				 _lineStripInfo.pushBackIndex( i+baseIndex);
			}
			// The first corner is repeated to close the outline, giving 4 segments.
			_lineStripInfo.pushBackIndex( baseIndex);
			_lineStripInfo.pushBackOffset();
			
			
			_lineStripInfo.addCurrentImageMap( numIndices);
			_lineStripInfo.addCurrentSVGFormat(numIndices, _groupCellsInSVG);
			_lineStripInfo.addCurrentColor( numIndices);
			_lineStripInfo.addCurrentLineWidth( numIndices);
			_lineStripInfo.addCurrentLinePattern( numIndices);
			_lineStripInfo.updateMap( _objectId);
		}
	}

	/*
	 * internal addEllipseBorder function
	 */
	private void addEllipseBorder(int baseIndex, int numSegs)
	{
		// This adds a single closed strip of numSegs segments around a ring.
		addEllipseBorder(baseIndex, numSegs, 1);
	}

	/*
	 * internal addEllipseBorder function
	 */
	private void addEllipseBorder(int baseIndex, int numSegs, int numStrips)
	{
		_lineStripInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
		if (_singleAllocationMode) {
			// Each closed ring pushes numSegs + 1 indices because the first point is repeated. The
			// hint covers numStrips rings, although only one ring is pushed here.
			_lineStripInfo.setIndicesGrowSizeHint( (numSegs+1)*numStrips);
			_lineStripInfo.setOffsetsGrowSizeHint( numStrips);
		}
		for (int i=0; i<numSegs; i++)
		{
			_lineStripInfo.pushBackIndex( i+baseIndex);
		}
		// Repeating the first index closes the ring. The strip then has numSegs segments, which is
		// the count used for the attributes below.
		_lineStripInfo.pushBackIndex( baseIndex);
		_lineStripInfo.pushBackOffset();
		
		
		_lineStripInfo.addCurrentImageMap( numSegs);
		_lineStripInfo.addCurrentSVGFormat(numSegs, _groupCellsInSVG);
		_lineStripInfo.addCurrentColor( numSegs);
		_lineStripInfo.addCurrentLineWidth( numSegs);
		_lineStripInfo.addCurrentLinePattern( numSegs);
		_lineStripInfo.updateMap( _objectId);
	}

	/**
	 * Generate Ellipse geometry in the plane of constant y. The surface is generated as a triangle strip.
	 * @param center The center of the ellipse
	 * @param dx The semi axis in the X dimension
	 * @param dz The semi axis in the Z dimension
	 */
	public void generateEllipse( PointFloat3 center, float dx, float dz)
	{
		generateEllipse( center.getValue(0), center.getValue(1), center.getValue(2), dx, dz);
	}

	/**
	 * Generate Ellipse geometry in the plane of constant y. The surface is generated as a triangle strip.
	 * @param x The X coordinates of the center of the ellipse
	 * @param y The Y coordinates of the center of the ellipse
	 * @param z The Z coordinates of the center of the ellipse
	 * @param dx The semi axis in the X dimension
	 * @param dz The semi axis in the Z dimension
	 */
	public void generateEllipse( float x, float y, float z, float dx, float dz)
	{
		int baseIndex = _coords.getNumValues();
		int numSegs = _numSegs;
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( numSegs);
		}
		createEllipseCoords(x, y, z, dx, dz, numSegs);
		if (_createSurface)
		{
			ArrayInt indices = new ArrayInt(new Dimensions(numSegs));

			int i=0;
			// This builds a zigzag strip that walks inward from both ends of the ring. With 4
			// segments and base 0 the order is 3, 0, 2, 1. With 5 segments it is 4, 0, 3, 1, 2,
			// where the middle point is written once. The strip fills exactly numSegs slots and
			// gives numSegs - 2 triangles.
			while (i<=numSegs-1-i)
			{
				indices.setValue( 2*i, numSegs-1-i+baseIndex);
				if (i!=numSegs-1-i)
					indices.setValue( 2*i+1, i+baseIndex);
				i++;
			}
			
			_triStripInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			
			if (_singleAllocationMode) {
				_triStripInfo.setIndicesGrowSizeHint( indices.getNumValues());
				_triStripInfo.setOffsetsGrowSizeHint( 1);
			}
			
			for (i=0; i<indices.getNumValues(); i++)
			{
				_triStripInfo.pushBackIndex( indices.getValue(i));
			}
			_triStripInfo.pushBackOffset();

			// One value per strip triangle, numSegs - 2 in all, to match the strip cell count.
			_triStripInfo.addCurrentColor( numSegs-2);
			_triStripInfo.addCurrentImageMap( numSegs-2);
			_triStripInfo.addCurrentSVGFormat( numSegs-2, _groupCellsInSVG);
			_triStripInfo.updateMap( _objectId);
		}
		if (_createBorder)
		{
			addEllipseBorder(baseIndex, numSegs);
		}
	}


	/**
	 * Generate Box geometry without caps.
	 * @param x0 X location of one corner of bounding box 
	 * @param y0 Y location of one corner of bounding box 
	 * @param x1 X location of opposite corner of bounding box 
	 * @param y1 Y location of opposite corner of bounding box 
	 * @param z0 Z location of one corner of bounding box 
	 * @param z1 Z location of opposite corner of bounding box 
	 */
	public void generateBox( float x0, float y0, float x1, float y1, float z0, float z1)
	{
		generateBox(x0, y0, x1, y1, z0, z1, false, false);
	}

	/**
	 * Generate Box geometry.
	 * @param x0 X location of one corner of bounding box 
	 * @param y0 Y location of one corner of bounding box 
	 * @param x1 X location of opposite corner of bounding box 
	 * @param y1 Y location of opposite corner of bounding box 
	 * @param z0 Z location of one corner of bounding box 
	 * @param z1 Z location of opposite corner of bounding box 
	 * @param bottomCap Whether or not you'd like a cap at y0
	 * @param topCap Whether or not you'd like a cap at y1
	 */
	public void generateBox( float x0, float y0, float x1, float y1, float z0, float z1,
	                         boolean bottomCap, boolean topCap)
	{

		// Corner k has x1 when bit 0 of k is set, y1 when bit 1 is set, and z1 when bit 2 is set.
		// Index 6 is (x0, y1, z1). The fixed face and edge indices below rely on this layout.
		Dimensions d = new Dimensions(8);
		ArrayPointFloat3 points = new ArrayPointFloat3(d);
		int nextIndex = 0;
		points.setValue( nextIndex++, new PointFloat3 (x0, y0, z0));
		points.setValue( nextIndex++, new PointFloat3 (x1, y0, z0));
		points.setValue( nextIndex++, new PointFloat3 (x0, y1, z0));
		points.setValue( nextIndex++, new PointFloat3 (x1, y1, z0));
		points.setValue( nextIndex++, new PointFloat3 (x0, y0, z1));
		points.setValue( nextIndex++, new PointFloat3 (x1, y0, z1));
		points.setValue( nextIndex++, new PointFloat3 (x0, y1, z1));
		points.setValue( nextIndex++, new PointFloat3 (x1, y1, z1));
			
		int baseIndex = _coords.getNumValues();
		
		// Transform into world coordinates 
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( points.getNumValues());
		}

		for (int i=0; i<points.getNumValues(); i++)
		{
			PointFloat3 p = points.getValue(i);
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}
		int numQuads = 4;
		if (_createSurface)
		{
			_quadInfo.setDataIncluded(includeColor | includeNormals | includeImageMap | includeSVGFormat);
			
			// Normals are calculated from the transformed corners, and the flag keeps the normals
			// bit in this set's key even with no current normal.
			_quadInfo.startCalcNormals();
			// The set is fetched here after setDataIncluded and startCalcNormals, so indices go to
			// the same set the normals and attributes use below.
			ArrayInt indices = _quadInfo.getIndices();
			if (_singleAllocationMode) {
				int growSize = 4*4;
				if (topCap) growSize += 4;
				if (bottomCap) growSize += 4;
				indices.setGrowSizeHint( growSize);
			}
			// This is the position where this box's indices start. The normal loop reads each face
			// from here.
			int startIndex = indices.getNumValues();
			// The four side faces, then optionally top (y1) and bottom (y0), with 4 corner indices
			// each. numQuads counts them so the normals match the face count.
			indices.pushBack(4+baseIndex);
			indices.pushBack(5+baseIndex);
			indices.pushBack(7+baseIndex);
			indices.pushBack(6+baseIndex);
			
			indices.pushBack(5+baseIndex);
			indices.pushBack(1+baseIndex);
			indices.pushBack(3+baseIndex);
			indices.pushBack(7+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(0+baseIndex);
			indices.pushBack(2+baseIndex);
			indices.pushBack(3+baseIndex);
			
			indices.pushBack(0+baseIndex);
			indices.pushBack(4+baseIndex);
			indices.pushBack(6+baseIndex);
			indices.pushBack(2+baseIndex);

			if (topCap)
			{
				indices.pushBack(6+baseIndex);
				indices.pushBack(7+baseIndex);
				indices.pushBack(3+baseIndex);
				indices.pushBack(2+baseIndex);
				numQuads += 1;
			}
			if (bottomCap)
			{
				indices.pushBack(4+baseIndex);
				indices.pushBack(0+baseIndex);
				indices.pushBack(1+baseIndex);
				indices.pushBack(5+baseIndex);
				numQuads += 1;
			}
			ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numQuads));
			int startIndex2 = 0;
			for (int i=0; i<numQuads; i++)
			{
				 PointFloat3 normal = new PointFloat3 (0,0,0);
				 // This is Newell's method over the quad's edges. It sums the edge terms and
				 // subtracts them, reversing the sign of the usual sum, then normalizes. It works
				 // on the transformed coordinates, so the normals are in world space.
				 for (int j=0; j<4; j++)
				 {
					PointFloat3 p0 = _coords.getValue(indices.getValue(startIndex+startIndex2+j));
					PointFloat3 p1 = _coords.getValue(indices.getValue(startIndex+startIndex2+(j+1)%4));
					float x =  (p1.getValue(1) - p0.getValue(1)) * (p1.getValue(2) + p0.getValue(2));
					float y =  (p1.getValue(2) - p0.getValue(2)) * (p1.getValue(0) + p0.getValue(0));
					float z =  (p1.getValue(0) - p0.getValue(0)) * (p1.getValue(1) + p0.getValue(1));
					PointFloat3 faceNorm = new PointFloat3 (x,y,z);
					normal = normal.subtract( faceNorm );
				 }
				 normal.normalize();
				 normals.setValue( i,normal );
				 startIndex2+=4;
			}
			
			_quadInfo.addCurrentColor(numQuads);
			_quadInfo.addCurrentImageMap(numQuads);
			_quadInfo.addCurrentSVGFormat(numQuads, _groupCellsInSVG);
			_quadInfo.addCalculatedNormals( normals );
			_quadInfo.updateMap( _objectId);
			_quadInfo.endCalcNormals();
		}
		if (_createBorder)
		{
			_lineInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
			if (_singleAllocationMode) {
				// There are 12 edges with 2 indices each, which is 2*4*3.
				_lineInfo.setIndicesGrowSizeHint( 2*4*3);
			}
			
			// The first four edges are the z1 face loop, the next four the y1/z0 loop, and the
			// last four join them. Twelve line cells get attributes below.
			_lineInfo.pushBackIndex(4+baseIndex);
			_lineInfo.pushBackIndex(5+baseIndex);
			
			_lineInfo.pushBackIndex(5+baseIndex);
			_lineInfo.pushBackIndex(1+baseIndex);
			
			_lineInfo.pushBackIndex(1+baseIndex);
			_lineInfo.pushBackIndex(0+baseIndex);

			_lineInfo.pushBackIndex(0+baseIndex);
			_lineInfo.pushBackIndex(4+baseIndex);

			_lineInfo.pushBackIndex(6+baseIndex);
			_lineInfo.pushBackIndex(7+baseIndex);
			
			_lineInfo.pushBackIndex(7+baseIndex);
			_lineInfo.pushBackIndex(3+baseIndex);
			
			_lineInfo.pushBackIndex(3+baseIndex);
			_lineInfo.pushBackIndex(2+baseIndex);

			_lineInfo.pushBackIndex(2+baseIndex);
			_lineInfo.pushBackIndex(6+baseIndex);

			_lineInfo.pushBackIndex(5+baseIndex);
			_lineInfo.pushBackIndex(7+baseIndex);
			
			_lineInfo.pushBackIndex(1+baseIndex);
			_lineInfo.pushBackIndex(3+baseIndex);

			_lineInfo.pushBackIndex(0+baseIndex);
			_lineInfo.pushBackIndex(2+baseIndex);

			_lineInfo.pushBackIndex(4+baseIndex);
			_lineInfo.pushBackIndex(6+baseIndex);
			
			
			_lineInfo.addCurrentImageMap( 12);
			_lineInfo.addCurrentSVGFormat(12, _groupCellsInSVG);
			_lineInfo.addCurrentColor( 12);
			_lineInfo.addCurrentLineWidth( 12);
			_lineInfo.addCurrentLinePattern( 12);
			_lineInfo.updateMap( _objectId);
		}
	}

	/**
	 * Generate Elliptical Cone geometry without a bottom cap.
	 * @param x X location to center cone in
	 * @param minY The bottom of the cone
	 * @param maxY The top of the cone
	 * @param z Z location to center cone in
	 * @param dx The semi axis in the X dimension
	 * @param dz The semi axis in the Z dimension
	 */
	public void generateEllipticalCone( float x, float minY, float maxY, float z, float dx, float dz)
	{
		generateEllipticalCone( x, minY, maxY, z, dx, dz, false);
	}
	
	/**
	 * Generate Elliptical Cone geometry. The cap for the bottoms get generated if requested.
	 * @param x X location to center cone in
	 * @param minY The bottom of the cone
	 * @param maxY The top of the cone
	 * @param z Z location to center cone in
	 * @param dx The semi axis in the X dimension
	 * @param dz The semi axis in the Z dimension
	 * @param capBottom indicates Whether or not you'd like a cap on the elliptical cone.
	 */
	public void generateEllipticalCone( float x, float minY, float maxY, float z, float dx, float dz, boolean capBottom)
	{
		// Captured before the coordinates are added, so the index math below is relative to this
		// shape.
		int baseIndex = _coords.getNumValues();
		int numSegs = _numSegs;
		createEllipticalConeCoords(x, minY, maxY, z, dx, dz, numSegs);
		if (_createSurface)
		{
			_triangleInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			
			ArrayInt indices = new ArrayInt(new Dimensions(numSegs*3));

			int i;
			for (i=0; i<numSegs; i++)
			{
				indices.setValue(i*3, i + baseIndex);
				// The modulo wraps the last triangle back to ring point 0. With 16 segments,
				// triangle 15 uses points 15, 0 and the apex 16.
				indices.setValue(i*3+1, ((i + 1) % numSegs) + baseIndex);
				indices.setValue(i*3+2, numSegs + baseIndex);
			}
			if (_singleAllocationMode) {
				_triangleInfo.setIndicesGrowSizeHint( indices.getNumValues());
			}
			for (i=0; i<indices.getNumValues(); i++)
			{
				 _triangleInfo.pushBackIndex( indices.getValue(i));
			}
								
			_triangleInfo.addCurrentColor( numSegs);
			_triangleInfo.addCurrentImageMap( numSegs);
			_triangleInfo.addCurrentSVGFormat( numSegs, _groupCellsInSVG);
			_triangleInfo.updateMap( _objectId);
			// The strip mask is set even without a cap so the cap, if any, goes to the matching
			// set.
			_triStripInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			if (capBottom)
			{
				ArrayInt indices2 = new ArrayInt(new Dimensions(numSegs));
				i = 0;
				while (i<=numSegs-1-i)
				{
					indices2.setValue( 2*i, numSegs-1-i + baseIndex);
					if (i!=numSegs-1-i)
						indices2.setValue( 2*i+1, i + baseIndex);
					i++;
				}
				if (_singleAllocationMode) {
					_triStripInfo.setIndicesGrowSizeHint( indices2.getNumValues());
					_triStripInfo.setOffsetsGrowSizeHint( 1);
				}
				for (i=0; i<indices2.getNumValues(); i++)
				{
					 _triStripInfo.pushBackIndex( indices2.getValue(i));
				}
				_triStripInfo.pushBackOffset();
				
				_triStripInfo.addCurrentColor( numSegs-2);
				_triStripInfo.addCurrentImageMap( numSegs-2);
				_triStripInfo.addCurrentSVGFormat( numSegs-2, _groupCellsInSVG);
				_triStripInfo.updateMap( _objectId);
			}
		}
		if (_createBorder)
		{
			addEllipseBorder(baseIndex, numSegs);
		}
	}

	/**
	 * Generate Elliptical Cylinder geometry.
	 * @param x X location to center cylinder in
	 * @param minY The bottom of the cylinder
	 * @param maxY The top of the cylinder
	 * @param z Z location to center cylinder in
	 * @param mindX The semi axis in the X dimension at minY.
	 * @param maxdX The semi axis in the X dimension at maxY.
	 * @param mindZ The semi axis in the Z dimension at minY.
	 * @param maxdZ The semi axis in the Z dimension at maxY.
	 */
	public void generateTaperedEllipticalCylinder( float x, float minY, float maxY, float z, float mindX, float maxdX, float mindZ, float maxdZ)
	{
		generateTaperedEllipticalCylinder(x, minY, maxY, z, mindX, maxdX, mindZ, maxdZ, false, false);
	}
	/**
	 * Generate Elliptical Cylinder geometry.
	 * @param x X location to center cylinder in
	 * @param minY The bottom of the cylinder
	 * @param maxY The top of the cylinder
	 * @param z Z location to center cylinder in
	 * @param mindX The semi axis in the X dimension at minY.
	 * @param maxdX The semi axis in the X dimension at maxY.
	 * @param mindZ The semi axis in the Z dimension at minY.
	 * @param maxdZ The semi axis in the Z dimension at maxY.
	 * @param capBottom Whether or not you'd like a cap on the bottom of the cylinder
	 * @param capTop Whether or not you'd like a cap on the top of the cylinder
	 */
	public void generateTaperedEllipticalCylinder( float x, float minY, float maxY, float z, float mindX, float maxdX, float mindZ, float maxdZ, boolean capBottom, boolean capTop)
	{
		// Zero top semi-axes collapse the top ring to a point, so a cone is built instead and
		// capTop is ignored.
		if (maxdX == 0.0 && maxdZ == 0.0)
		{
			generateEllipticalCone( x, minY, maxY, z, mindX, mindZ, capBottom);
			return;
		}
		int baseIndex = _coords.getNumValues();
		int numSegs = _numSegs;
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( numSegs * 2);
		}
		createEllipseCoords(x, minY, z, mindX, mindZ, numSegs);
		// The top ring starts right after the numSegs bottom points, at baseIndex + numSegs.
		int baseIndexTop = _coords.getNumValues();
		createEllipseCoords(x, maxY, z, maxdX, maxdZ, numSegs);
		if (_createSurface)
		{
			_quadInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			
			ArrayInt indices = new ArrayInt(new Dimensions(numSegs*4));

			int i = 0;
			for (i=0; i<numSegs; i++)
			{
				indices.setValue(i*4, i+baseIndex);
				indices.setValue(i*4+1, ((i+1)%numSegs)+baseIndex);
				// Side quad i joins bottom points i and i+1 with the top points numSegs above
				// them, wrapping at the seam.
				indices.setValue(i*4+2, numSegs+(((i+1)%numSegs))+baseIndex);
				indices.setValue(i*4+3, (numSegs+i)+baseIndex);
			}
			if (_singleAllocationMode) {
				_quadInfo.setIndicesGrowSizeHint( indices.getNumValues());
			}
			for (i=0; i<indices.getNumValues(); i++)
			{
				 _quadInfo.pushBackIndex( indices.getValue(i));
			}
								
			_quadInfo.addCurrentColor( numSegs);
			_quadInfo.addCurrentImageMap( numSegs);
			_quadInfo.addCurrentSVGFormat( numSegs, _groupCellsInSVG);
			_quadInfo.updateMap( _objectId);
			// Add the caps
			_triStripInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			ArrayInt indices2 = new ArrayInt(new Dimensions(numSegs));
			ArrayInt indices3 = new ArrayInt(new Dimensions(numSegs));
			i = 0;
			while (i<=numSegs-1-i)
			{
				indices2.setValue( 2*i, numSegs-1-i+baseIndex);
				indices3.setValue( 2*i, numSegs+(numSegs-1-i) + baseIndex);
				if (i!=numSegs-1-i)
				{
					indices2.setValue( 2*i+1, i + baseIndex);
					indices3.setValue( 2*i+1, numSegs + i + baseIndex);
				}
				i++;
			}
			int numStrips = 0;
			if (capBottom) numStrips += 1;
			if (capTop) numStrips += 1;
			if (numStrips > 0)
			{
				if (_singleAllocationMode) {
					_triStripInfo.setIndicesGrowSizeHint( numStrips*numSegs);
					_triStripInfo.setOffsetsGrowSizeHint( numStrips);
				}
				// Attributes for both caps are added in one call before the strips, so both caps
				// are counted together at numSegs - 2 triangles each.
				_triStripInfo.addCurrentColor( numStrips*(numSegs-2));
				_triStripInfo.addCurrentImageMap( numStrips*(numSegs-2));
				_triStripInfo.addCurrentSVGFormat( numStrips*(numSegs-2), _groupCellsInSVG);
			}
			if (capBottom)
			{
				for (i=0; i<indices2.getNumValues(); i++)
				{
					 _triStripInfo.pushBackIndex( indices2.getValue(i));
				}
				_triStripInfo.pushBackOffset();
				_triStripInfo.updateMap( _objectId);
			}
			if (capTop)
			{
				for (i=0; i<indices3.getNumValues(); i++)
				{
					 _triStripInfo.pushBackIndex( indices3.getValue(i));
				}
				_triStripInfo.pushBackOffset();
				_triStripInfo.updateMap( _objectId);
			}
		}
		if (_createBorder)
		{
			// The hint covers both rings. The second call adds the top ring to the same set.
			addEllipseBorder(baseIndex, numSegs, 2);
			addEllipseBorder(baseIndexTop, numSegs);
		}
	}

	/**
	 * Generate Pyramid geometry with apex on y axis
	 * @param centerX X location to center pyramid in
	 * @param minY The bottom of the pyramid
	 * @param maxY The top of the pyramid aka position of apex
	 * @param centerZ Z location to center pyramid in
	 * @param dX The semi axis in the X dimension
	 * @param dZ The semi axis in the Z dimension
	 */
	public void generatePyramid( float centerX, float minY, float maxY, float centerZ, float dX, float dZ)
	{
		generatePyramid( centerX, minY, maxY, centerZ, dX, dZ, false);
	}
	
	/**
	 * Generate Pyramid geometry with apex on y axis.
	 * @param centerX X location to center pyramid in
	 * @param minY The bottom of the pyramid
	 * @param maxY The top of the pyramid aka position of apex
	 * @param centerZ Z location to center pyramid in
	 * @param dX The semi axis in the X dimension
	 * @param dZ The semi axis in the Z dimension
	 * @param capBottom Whether or not you'd like a cap on the pyramid
	 */
	public void generatePyramid( float centerX, float minY, float maxY, float centerZ, float dX, float dZ, boolean capBottom)
	{
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(5));

		// Points 0, 1, 3 and 4 form the base rectangle and point 2 is the apex. Every side
		// triangle ends in index 2.
		points.setValue( 0, new PointFloat3 (centerX-dX, minY, centerZ-dZ) );
		points.setValue( 1, new PointFloat3 (centerX+dX, minY, centerZ-dZ) );
		points.setValue( 2, new PointFloat3 (centerX, maxY, centerZ));
		points.setValue( 3, new PointFloat3 (centerX-dX, minY, centerZ+dZ) );
		points.setValue( 4, new PointFloat3 (centerX+dX, minY, centerZ+dZ) );
			
		int baseIndex = _coords.getNumValues();
		
		// Transform into world coordinates 
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( points.getNumValues());
		}
		for (int i=0; i<points.getNumValues(); i++)
		{
			PointFloat3 p = points.getValue(i);
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}

		int numTriangles = 4;
		if (_createSurface)
		{
			_triangleInfo.setDataIncluded(includeColor | includeNormals | includeImageMap | includeSVGFormat);
			
			_triangleInfo.startCalcNormals();
			ArrayInt indices = _triangleInfo.getIndices();
			int startIndex = indices.getNumValues();
			if (_singleAllocationMode) {
				int growSize = 4*3;
				// The cap is two triangles, which is 3*2 more indices.
				if (capBottom) growSize += 3*2;
				indices.setGrowSizeHint( growSize);
			}
			indices.pushBack(3+baseIndex);
			indices.pushBack(4+baseIndex);
			indices.pushBack(2+baseIndex);
			
			indices.pushBack(4+baseIndex);
			indices.pushBack(1+baseIndex);
			indices.pushBack(2+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(0+baseIndex);
			indices.pushBack(2+baseIndex);
			
			indices.pushBack(0+baseIndex);
			indices.pushBack(3+baseIndex);
			indices.pushBack(2+baseIndex);
			
			if (capBottom)
			{
				indices.pushBack(3+baseIndex);
				indices.pushBack(0+baseIndex);
				indices.pushBack(4+baseIndex);
				numTriangles += 1;
				indices.pushBack(0+baseIndex);
				indices.pushBack(1+baseIndex);
				indices.pushBack(4+baseIndex);
				numTriangles += 1;
			}
			ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numTriangles));
			int startIndex2 = 0;
			for (int i=0; i<numTriangles; i++)
			{
				 PointFloat3 normal = new PointFloat3 (0,0,0);
				 // This is the same Newell sum as for the box, over triangle edges.
				 for (int j=0; j<3; j++)
				 {
					PointFloat3 p0 = _coords.getValue(indices.getValue(startIndex+startIndex2+j));
					PointFloat3 p1 = _coords.getValue(indices.getValue(startIndex+startIndex2+((j+1)%3)));
					float x =  (p1.getValue(1) - p0.getValue(1)) * (p1.getValue(2) + p0.getValue(2));
					float y =  (p1.getValue(2) - p0.getValue(2)) * (p1.getValue(0) + p0.getValue(0));
					float z =  (p1.getValue(0) - p0.getValue(0)) * (p1.getValue(1) + p0.getValue(1));
					PointFloat3 faceNorm = new PointFloat3 (x,y,z);
					normal = normal.subtract( faceNorm );
				 }
				 normal.normalize();
				 normals.setValue( i,normal );
				 startIndex2+=3;
			}
				
			_triangleInfo.addCurrentColor( numTriangles);
			_triangleInfo.addCurrentImageMap( numTriangles);
			_triangleInfo.addCurrentSVGFormat( numTriangles, _groupCellsInSVG);
			_triangleInfo.addCalculatedNormals( normals );
			_triangleInfo.updateMap( _objectId);
			_triangleInfo.endCalcNormals();
		}
		if (_createBorder)
		{
			_lineInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
			ArrayInt indices = _lineInfo.getIndices();
			if (_singleAllocationMode) {
				// Eight edges with 2 indices each: four base edges and four to the apex.
				indices.setGrowSizeHint( 2*4*2);
			}
			indices.pushBack(3+baseIndex);
			indices.pushBack(4+baseIndex);
			
			indices.pushBack(4+baseIndex);
			indices.pushBack(1+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(0+baseIndex);

			indices.pushBack(0+baseIndex);
			indices.pushBack(3+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(2+baseIndex);
			
			indices.pushBack(0+baseIndex);
			indices.pushBack(2+baseIndex);
			
			indices.pushBack(3+baseIndex);
			indices.pushBack(2+baseIndex);
			
			indices.pushBack(4+baseIndex);
			indices.pushBack(2+baseIndex);
						
			_lineInfo.addCurrentImageMap( 8);
			_lineInfo.addCurrentSVGFormat( 8, _groupCellsInSVG);
			_lineInfo.addCurrentColor( 8);
			_lineInfo.addCurrentLineWidth( 8);
			_lineInfo.addCurrentLinePattern( 8);
			_lineInfo.updateMap( _objectId);
		}

	}

	/**
	 * Generate Truncated Pyramid geometry.
	 * @param centerX X location to center pyramid in
	 * @param minY The bottom of the pyramid
	 * @param maxY The top of the pyramid
	 * @param centerZ Z location to center pyramid in
	 * @param mindX The semi axis in the X dimension min Y
	 * @param maxdX The semi axis in the X dimension max Y
	 * @param mindZ The semi axis in the Z dimension min Y
	 * @param maxdZ The semi axis in the Z dimension max Y
	 */
	public void generateTruncatedPyramid( float centerX, float minY, float maxY, float centerZ, float mindX, float maxdX, float mindZ, float maxdZ)
	{
		generateTruncatedPyramid( centerX, minY, maxY, centerZ, mindX, maxdX, mindZ, maxdZ, false, false);
	}

	/**
	 * Generate Truncated Pyramid geometry.
	 * @param centerX X location to center pyramid in
	 * @param minY The bottom of the pyramid
	 * @param maxY The top of the pyramid
	 * @param centerZ Z location to center pyramid in
	 * @param mindX The semi axis in the X dimension min Y
	 * @param maxdX The semi axis in the X dimension max Y
	 * @param mindZ The semi axis in the Z dimension min Y
	 * @param maxdZ The semi axis in the Z dimension max Y
	 * @param capBottom Whether or not you'd like a cap on the bottom of the pyramid
	 * @param capTop Whether or not you'd like a cap on the top of the pyramid
	 */
	public void generateTruncatedPyramid( float centerX, float minY, float maxY, float centerZ, float mindX, float maxdX, float mindZ, float maxdZ, boolean capBottom, boolean capTop)
	{
		// Zero top half-widths make a pyramid, and capTop is ignored.
		if (maxdX == 0.0 && maxdZ == 0.0)
		{
			generatePyramid( centerX, minY, maxY, centerZ, mindX, mindZ, capBottom);
			return;
		}
		
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(8));

		// Same corner layout as the box, with top corners at the top half-widths. Index bits: bit
		// 0 for +x, bit 1 for the top, bit 2 for +z.
		points.setValue( 0, new PointFloat3 (centerX-mindX, minY, centerZ-mindZ) );
		points.setValue( 1, new PointFloat3 (centerX+mindX, minY, centerZ-mindZ) );
		points.setValue( 2, new PointFloat3 (centerX-maxdX, maxY, centerZ-maxdZ));
		points.setValue( 3, new PointFloat3 (centerX+maxdX, maxY, centerZ-maxdZ));
		
		points.setValue( 4, new PointFloat3 (centerX-mindX, minY, centerZ+mindZ) );
		points.setValue( 5, new PointFloat3 (centerX+mindX, minY, centerZ+mindZ) );
		points.setValue( 6, new PointFloat3 (centerX-maxdX, maxY, centerZ+maxdZ));
		points.setValue( 7, new PointFloat3 (centerX+maxdX, maxY, centerZ+maxdZ));
			
		int baseIndex = _coords.getNumValues();
		
		// Transform into world coordinates 
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( points.getNumValues());
		}
		for (int i=0; i<points.getNumValues(); i++)
		{
			PointFloat3 p = points.getValue(i);
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}

		// This counts quads, the four sides plus any caps, and sizes the normals and attributes.
		int numTriangles = 4;
		if (_createSurface)
		{
			_quadInfo.setDataIncluded(includeColor | includeNormals | includeImageMap | includeSVGFormat);
			
			_quadInfo.startCalcNormals();
			ArrayInt indices = _quadInfo.getIndices();
			int startIndex = indices.getNumValues();
			if (_singleAllocationMode) {
				int growSize = 4*4;
				if (capBottom) growSize += 4;
				if (capTop) growSize += 4;
				indices.setGrowSizeHint( growSize);
			}
			indices.pushBack(4+baseIndex);
			indices.pushBack(5+baseIndex);
			indices.pushBack(7+baseIndex);
			indices.pushBack(6+baseIndex);
			
			indices.pushBack(5+baseIndex);
			indices.pushBack(1+baseIndex);
			indices.pushBack(3+baseIndex);
			indices.pushBack(7+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(0+baseIndex);
			indices.pushBack(2+baseIndex);
			indices.pushBack(3+baseIndex);
			
			indices.pushBack(0+baseIndex);
			indices.pushBack(4+baseIndex);
			indices.pushBack(6+baseIndex);
			indices.pushBack(2+baseIndex);
			
			if (capTop)
			{
				indices.pushBack(6+baseIndex);
				indices.pushBack(7+baseIndex);
				indices.pushBack(3+baseIndex);
				indices.pushBack(2+baseIndex);
				numTriangles += 1;
			}
			if (capBottom)
			{
				indices.pushBack(4+baseIndex);
				indices.pushBack(0+baseIndex);
				indices.pushBack(1+baseIndex);
				indices.pushBack(5+baseIndex);
				numTriangles += 1;
			}
			ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numTriangles));
			int startIndex2 = 0;
			for (int i=0; i<numTriangles; i++)
			{
				 PointFloat3 normal = new PointFloat3 (0,0,0);
				 for (int j=0; j<4; j++)
				 {
					PointFloat3 p0 = _coords.getValue(indices.getValue(startIndex+startIndex2+j));
					PointFloat3 p1 = _coords.getValue(indices.getValue(startIndex+startIndex2+((j+1)%4)));
					float x =  (p1.getValue(1) - p0.getValue(1)) * (p1.getValue(2) + p0.getValue(2));
					float y =  (p1.getValue(2) - p0.getValue(2)) * (p1.getValue(0) + p0.getValue(0));
					float z =  (p1.getValue(0) - p0.getValue(0)) * (p1.getValue(1) + p0.getValue(1));
					PointFloat3 faceNorm = new PointFloat3 (x,y,z);
					normal = normal.subtract( faceNorm );
				 }
				 normal.normalize();
				 normals.setValue( i,normal );
				 startIndex2+=4;
			}
				
			_quadInfo.addCurrentColor( numTriangles);
			_quadInfo.addCurrentImageMap( numTriangles);
			_quadInfo.addCurrentSVGFormat( numTriangles, _groupCellsInSVG);
			_quadInfo.addCalculatedNormals( normals );
			_quadInfo.updateMap( _objectId);
			_quadInfo.endCalcNormals();
		}
		if (_createBorder)
		{
			_lineInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
			ArrayInt indices = _lineInfo.getIndices();
			if (_singleAllocationMode) {
				indices.setGrowSizeHint( 2*4*3);
			}
			indices.pushBack(4+baseIndex);
			indices.pushBack(5+baseIndex);
			
			indices.pushBack(5+baseIndex);
			indices.pushBack(1+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(0+baseIndex);

			indices.pushBack(0+baseIndex);
			indices.pushBack(4+baseIndex);

			indices.pushBack(6+baseIndex);
			indices.pushBack(7+baseIndex);
			
			indices.pushBack(7+baseIndex);
			indices.pushBack(3+baseIndex);
			
			indices.pushBack(3+baseIndex);
			indices.pushBack(2+baseIndex);

			indices.pushBack(2+baseIndex);
			indices.pushBack(6+baseIndex);

			indices.pushBack(5+baseIndex);
			indices.pushBack(7+baseIndex);
			
			indices.pushBack(1+baseIndex);
			indices.pushBack(3+baseIndex);

			indices.pushBack(0+baseIndex);
			indices.pushBack(2+baseIndex);

			indices.pushBack(4+baseIndex);
			indices.pushBack(6+baseIndex);
			
			_lineInfo.addCurrentImageMap( 12);
			_lineInfo.addCurrentSVGFormat( 12, _groupCellsInSVG);
			_lineInfo.addCurrentColor( 12);
			_lineInfo.addCurrentLineWidth( 12);
			_lineInfo.addCurrentLinePattern( 12);
			_lineInfo.updateMap( _objectId);
		}
	}

	/**
	 * Generate Prism geometry
	 * @param outline The outline of the prism
	 * @param minZ The minimum z value of the prism
	 * @param maxZ The maximum z value of the prism
	 */
	public void generatePrism( ArrayPointFloat2 outline, float minZ, float maxZ)
	{
		generatePrism( outline, minZ, maxZ, false, false);
	}

	/**
	 * Generate Prism geometry
	 * @param outline The outline of the prism
	 * @param minZ The minimum z value of the prism
	 * @param maxZ The maximum z value of the prism
	 * @param capBottom Whether or not you'd like a cap at minZ
	 * @param capTop Whether or not you'd like a cap at maxZ
	 */
	public void generatePrism( ArrayPointFloat2 outline, float minZ, float maxZ, boolean capBottom, boolean capTop)
	{
		// Bottom points use indices 0 to n-1 and top points n to 2n-1 in the outline order.
		int numPoints = outline.getNumValues();

		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints*2));

		for (int i=0; i<numPoints; i++)
		{
			points.setValue( i,new PointFloat3 (outline.getValue(i).getValue(0), outline.getValue(i).getValue(1), minZ) );
			points.setValue( i+numPoints,new PointFloat3 (outline.getValue(i).getValue(0), outline.getValue(i).getValue(1), maxZ) );
		}
		
		int baseIndex = _coords.getNumValues();
		
		// Transform into world coordinates 
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( points.getNumValues());
		}
		for (int i=0; i<points.getNumValues(); i++)
		{
			PointFloat3 p = points.getValue(i);
		    _transform.transform(p,p);
			_coords.pushBack(p);
		}
		
		if (_createSurface)
		{
			_quadInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			
			ArrayInt indices = new ArrayInt(new Dimensions(numPoints*4));

			for (int i=0; i<numPoints; i++)
			{
				indices.setValue(i*4, i+baseIndex);
				// Side quad i uses outline edge i to i+1, wrapping to point 0.
				indices.setValue(i*4+1, ((i+1)%numPoints)+baseIndex);
				indices.setValue(i*4+2, numPoints+(((i+1)%numPoints))+baseIndex);
				indices.setValue(i*4+3, (numPoints+i)+baseIndex);
			}
			if (_singleAllocationMode) {
				_quadInfo.setIndicesGrowSizeHint( indices.getNumValues());
			}
			for (int i=0; i<indices.getNumValues(); i++)
			{
				 _quadInfo.pushBackIndex( indices.getValue(i));
			}
								
			_quadInfo.addCurrentColor( numPoints);
			_quadInfo.addCurrentImageMap( numPoints);
			_quadInfo.addCurrentSVGFormat( numPoints, _groupCellsInSVG);
			_quadInfo.updateMap( _objectId);
			
			// Add bottom cap
			_polygonInfo.setDataIncluded(includeColor | includeImageMap | includeSVGFormat);
			if (_singleAllocationMode) {
				int growSize = 0;
				if (capBottom) growSize += numPoints;
				if (capTop) growSize += numPoints;
				if (growSize > 0) {
					_polygonInfo.setIndicesGrowSizeHint( growSize);
					_polygonInfo.setOffsetsGrowSizeHint( (capBottom ? 1 : 0) + (capTop ? 1 : 0));
				}
			}
			if (capBottom)
			{
				for (int i=0; i<numPoints; i++)
				{
					_polygonInfo.pushBackIndex( i+baseIndex);
				}
				// Each cap is one polygon from the outline order. Top cap indices are offset by
				// numPoints.
				_polygonInfo.pushBackOffset();
				_polygonInfo.addCurrentColor();
				_polygonInfo.addCurrentImageMap();
				_polygonInfo.addCurrentSVGFormat();
				_polygonInfo.updateMap( _objectId);
			}
			// Add top cap
			if (capTop)
			{
				for(int i=0; i<numPoints; i++)
				{
					_polygonInfo.pushBackIndex( i+baseIndex+numPoints);
				}
				_polygonInfo.pushBackOffset();
				_polygonInfo.addCurrentColor();
				_polygonInfo.addCurrentImageMap();
				_polygonInfo.addCurrentSVGFormat();
				_polygonInfo.updateMap( _objectId);
			}
		}
		if (_createBorder)
		{
			_lineInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
			if (_singleAllocationMode) {
				// Three lines per outline point, with 2 indices each.
				_lineInfo.setIndicesGrowSizeHint( 3*numPoints*2);
			}
			
			for (int i=0; i<numPoints; i++)
			{
				// For each point there is a bottom edge, a top edge and a vertical edge, which
				// gives 3*numPoints line cells.
				_lineInfo.pushBackIndex(i+baseIndex);
				_lineInfo.pushBackIndex(((i+1)%numPoints)+baseIndex);
				
				_lineInfo.pushBackIndex(i+baseIndex+numPoints);
				_lineInfo.pushBackIndex(((i+1)%numPoints)+baseIndex+numPoints);
				
				_lineInfo.pushBackIndex(i+baseIndex);
				_lineInfo.pushBackIndex(i+baseIndex+numPoints);
			}
						
			_lineInfo.addCurrentImageMap( 3*numPoints);
			_lineInfo.addCurrentSVGFormat( 3*numPoints, _groupCellsInSVG);
			_lineInfo.addCurrentColor( 3*numPoints);
			_lineInfo.addCurrentLineWidth( 3*numPoints);
			_lineInfo.addCurrentLinePattern( 3*numPoints);
			_lineInfo.updateMap( _objectId);
		}
	}

	/**
	 * Generate closed Line Strip geometry.
	 * @param pointList array of points that represent the line strip
	 */
	public void generateClosedLineStrip( ArrayPointFloat3 pointList )
	{
		_generateLineStrip(pointList, true);
	}


	/**
	 * Generate line strip geometry.
	 * @param pointList array of points that represent the line strip
	 */
	public void generateLineStrip( ArrayPointFloat3 pointList )
	{
		_generateLineStrip(pointList, false);
	}


	/*
	 * Internal _generateLineStrip function. 
	 */
	private void _generateLineStrip( ArrayPointFloat3 pointList, boolean closed)
	{
		int baseIndex = _coords.getNumValues();
		int numPoints = pointList.getNumValues();
		_lineStripInfo.setDataIncluded(includeColor | includeImageMap | includeLineWidth | includeLinePattern | includeSVGFormat);
		
		if (_singleAllocationMode) {
			_coords.setGrowSizeHint( pointList.getNumValues());
			if (closed) {
				_lineStripInfo.setIndicesGrowSizeHint( numPoints+1);
			} else {
				_lineStripInfo.setIndicesGrowSizeHint( numPoints);
			}
			_lineStripInfo.setOffsetsGrowSizeHint( 1);
		}
		
		for (int i=0; i<numPoints; i++)
		{
			PointFloat3 point = new PointFloat3(pointList.getValue(i));
		    _transform.transform(point,point);
			_coords.pushBack(point);
			_lineStripInfo.pushBackIndex( i+baseIndex);
		}
		if (closed)
		{
		    _lineStripInfo.pushBackIndex( baseIndex);
		}
		_lineStripInfo.pushBackOffset();
		int numCells;
		// A closed strip of n points has n segments because the first point is repeated. An open
		// strip has n - 1, so one point gives 0 cells and no attributes.
		if (closed)
			numCells = numPoints;
		else
			numCells = numPoints - 1;
		_lineStripInfo.addCurrentImageMap( numCells);
		_lineStripInfo.addCurrentSVGFormat( numCells, _groupCellsInSVG);
		_lineStripInfo.addCurrentColor( numCells);
		_lineStripInfo.addCurrentLineWidth( numCells);
		_lineStripInfo.addCurrentLinePattern( numCells);
		_lineStripInfo.updateMap( _objectId);
	}

//--------------------------------------------------------
// Parameter Structures
//--------------------------------------------------------
	/*
	 * interface to pass in func to determine number of cells for any cell set. 
	 */
	private interface IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cellSet );
	}


//--------------------------------------------------------
// Functions
//--------------------------------------------------------
	/*
	 * Polygon cell set function  
	 */
	static private class PolygonCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cellSet )
		{
			// A polygon set has one more offset than it has polygons, because offsets start with a
			// 0 entry. Two polygons give offsets [0, a, b], so the count is 3 - 1 = 2.
			return cellSet.offsets.getNumValues()-1;
		}
	}
	
	/*
	 * Triangle strip cell set function
	 */
	static private class TriStripCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			// In a triangle strip, each strip of n indices makes n - 2 triangles. Summed over all
			// strips, that is the total index count minus 2 per strip. The strip count is the
			// offset count minus 1 for the leading 0. One 16-index ellipse strip gives 16 - 2*1 =
			// 14 cells.
			return cs.getIndices().getNumValues()-2*(cs.offsets.getNumValues()-1);
		}
	}

	/*
	 * Line strip cell set function 
	 */
	static private class LineStripCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			// In a line strip, each strip of n indices makes n - 1 segments. The total is the
			// index count minus the strip count. A closed triangle border pushes 4 indices, giving
			// 4 - 1 = 3 segments.
			return cs.getIndices().getNumValues()-(cs.offsets.getNumValues()-1);
		}
	}

	/*
	 * Quad cell set function 
	 */
	static private class QuadCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			return cs.getIndices().getNumValues()/4;
		}
	}

	/*
	 * Triangle cell set function
	 */
	static private class TriangleCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			return cs.getIndices().getNumValues()/3;
		}
	}


	/*
	 * Line cell set function
	 */
	static private class LineCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			return cs.getIndices().getNumValues()/2;
		}
	}

	/*
	 * Text cell set function
	 */
	static private class TextCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			return cs.getIndices().getNumValues();
		}
	}

	/*
	 * Point cell set function
	 */
	static private class PointCellSetFunc implements IFuncCalcNumOfCells
	{
		public int getNumCells( CellSet cs )
		{
			return cs.getIndices().getNumValues();
		}
	}

//--------------------------------------------------------
// Cache classes
//--------------------------------------------------------
	static private class CellSet
	{
		public int	                     includeMask;
		private CellSetMap map;

		private ArrayInt                indices;
		private ArrayInt                offsets;
		private Array                   colors=null;
		private NullMask                colorNullMask=null;
		
		private Array                	glyphs=null;
		private NullMask                glyphNullMask=null;
		
		private Array                	lineWidths=null;
		private NullMask                lineWidthNullMask=null;
		
		private Array                	linePatterns=null;
		private NullMask                linePatternNullMask=null;
		
		private ArrayPointFloat3        normals;
		private ArrayPointFloat3        glyphScales;
		private ArrayString             imageMaps;
		private ArrayString             svgFormats;
		private ArrayString             textStrings;
		private ArrayString             textFormattedStrings;
		private ArrayPointFloat3        textBaselineVectors;
		private ArrayPointFloat3        textUpVectors;
		private ArrayPointFloat3        textAlignmentVectors;
		
		private IFuncCalcNumOfCells     funcCalcNumOfCell = null;

		public CellSet()
		{
			// offsets stays null until the first strip or polygon is closed. Sets of unstrided
			// shapes never get one.
			indices = new ArrayInt(new Dimensions(0));
			offsets = null;
			normals = new ArrayPointFloat3(new Dimensions(0)); 
			glyphScales = new ArrayPointFloat3(new Dimensions(0)); 
			imageMaps = new ArrayString(new Dimensions(0)); 
			svgFormats = new ArrayString(new Dimensions(0));
			textStrings = new ArrayString(new Dimensions(0)); 
			textFormattedStrings = new ArrayString(new Dimensions(0)); 
			textBaselineVectors = new ArrayPointFloat3(new Dimensions(0)); 
			textUpVectors = new ArrayPointFloat3(new Dimensions(0));
			textAlignmentVectors = new ArrayPointFloat3(new Dimensions(0));
			// Each cell set owns one map, which lists its object runs.
			map  = new CellSetMap();
		}

		/**
		 * The map is run-length encoded. Each entry pairs an object id with the cell count of the
		 * set once that object's cells were added, so cell indices are cumulative end positions.
		 * It must be called after the shape's indices and offsets are pushed, or the count would
		 * miss the new cells.
		 */
		public void updateMap( int objectId, boolean singleAllocation )
		{
			// This is the index of the last run, or -1 while the map is empty.
			int objectIndex = map.getObjectIds().getNumValues()-1;
			// This is the total number of cells in the set so far, counted by the set's
			// shape-specific function, not the cell count of the current shape alone.
			int cellIndex = funcCalcNumOfCell.getNumCells( this );
			if (singleAllocation) {
				map.getObjectIds().setGrowSizeHint( 1);
				map.getCellIndices().setGrowSizeHint( 1);
			}
			// If consecutive shapes share an object id, the last run is extended instead of adding
			// a new entry. Ids 5, 5, 7 with 3 cells each give ids [5, 7] and ends [6, 9]. If an id
			// returns after another id, it starts a new run, so one id can own several runs.
			if (objectIndex > -1)
			{
				if (objectId == map.getObjectIds().getValue(objectIndex))
				{
					map.getCellIndices().setValue( objectIndex, cellIndex);
				}
				else
				{
					map.getObjectIds().pushBack(objectId);
					map.getCellIndices().pushBack(cellIndex);
				}
			}
			else
			{
				map.getObjectIds().pushBack(objectId);
				map.getCellIndices().pushBack(cellIndex);
			}
		}

		CellSetMap getMap()
		{
			return map;
		}
		
		ArrayInt getOffsets()
		{
			return offsets;
		}
		
		void setOffsets( ArrayInt offsets )
		{
			this.offsets = offsets;
		}

		Array getColors()
		{
			return colors;
		}
		
		ArrayPointFloat3 getGlyphScales()
		{
			return glyphScales;
		}
		
		ArrayString getImageMaps()
		{
			return imageMaps;
		}
		
		ArrayString getSVGFormats()
		{
			return svgFormats;
		}
		
		ArrayPointFloat3 getNormals()
		{
			return normals;
		}
		
		ArrayInt getIndices()
		{
			return indices;
		}
		
		Array getLineWidths()
		{
			return lineWidths;
		}

		Array getLinePatterns()
		{
			return linePatterns;
		}
		
		ArrayString getTextStrings()
		{
			return textStrings;
		}
		
		ArrayString getTextFormattedStrings()
		{
			return textFormattedStrings;
		}
		
		ArrayPointFloat3 getTextBaselineVectors()
		{
			return textBaselineVectors;
		}
		
		ArrayPointFloat3 getTextUpVectors()
		{
			return textUpVectors;
		}
		
		ArrayPointFloat3 getTextAlignmentVectors()
		{
			return textAlignmentVectors;
		}
		
		Array getGlyphs()
		{
			return glyphs;
		}
		
		NullMask getGlyphNullMask()
		{
			return glyphNullMask;
		}
		
		void setCellCountFunc( IFuncCalcNumOfCells funcCalcCount )
		{
			funcCalcNumOfCell = funcCalcCount;
		}

	}
	
	static private class CellSetInfo
	{
		protected Hashtable _cellSetTable;
		protected int _dataIncluded;

		private boolean       _hasColor;
		private Array         _color=null;
		private NullMask      _colorNullMask=null;
		
		private boolean        _hasImageMap;
		private String         _imageMap=null;
		
		private boolean        _hasSVGFormat;
		private String         _svgFormat=null;
		
		private boolean        _hasNormal;
		private PointFloat3    _normal;
		
		private boolean         _calcNormals;
		
		private IFuncCalcNumOfCells _funcCalcNumOfCell=null;
		
		protected boolean _singleAllocationMode;

		public CellSetInfo( IFuncCalcNumOfCells funcCalcCount, boolean singleAllocationMode )
		{
			_hasColor = false;
			_hasImageMap = false;
			_hasSVGFormat = false;
			_hasNormal = false;
			_calcNormals = false;
			_dataIncluded = includeNone;
			
			_funcCalcNumOfCell = funcCalcCount;
			
			_cellSetTable = new Hashtable();
			_singleAllocationMode = singleAllocationMode;
		}

		/**
		 * Cell sets are keyed by the mask of attributes that are actually enabled. Shapes with the
		 * same attribute combination share one set, and every per-cell data array in that set gets
		 * one entry per cell. Changing which attributes are enabled moves later shapes into a
		 * different set.
		 */
		public CellSet getCellSet( int includeMask )
		{
			Integer key = new Integer(includeMask);
			CellSet cellSet = (CellSet)_cellSetTable.get(key);
			if (cellSet==null)
			{
				cellSet = new CellSet();
				cellSet.includeMask = includeMask;
				cellSet.setCellCountFunc(_funcCalcNumOfCell);
				_cellSetTable.put(key, cellSet);
			}
			return cellSet;
		}
		
		public void pushBackIndex( int index )
		{
			 // The mask is recomputed on each call. The enabled flags and _dataIncluded must not
			 // change between pushing a shape's indices and adding its attributes, or the data
			 // would land in a different set from its cells.
			 getCellSet(getCellSetIncludeMask()).getIndices().pushBack( index );
		}
		
		/**
		 * This closes the strip or polygon currently being built. The offsets array is created
		 * lazily with a leading 0, and each call appends the running index count. Two strips of 4
		 * and 5 indices give offsets [0, 4, 9]. Call it after that strip's indices are pushed.
		 */
		public void pushBackOffset()
		{
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (cellSet.getOffsets()==null)
			{
				ArrayInt newOffsets = new ArrayInt(new Dimensions(0));
				newOffsets.pushBack(0);
				cellSet.setOffsets(newOffsets);
			}
			int value = cellSet.getIndices().getNumValues(); 
			cellSet.getOffsets().pushBack(value);
		}
		
		public ArrayInt getIndices()
		{
			 return getCellSet(getCellSetIncludeMask()).getIndices();
		}
		
		void setIndicesGrowSizeHint( int growSize )
		{
			getCellSet(getCellSetIncludeMask()).getIndices().setGrowSizeHint( growSize);
		}
		
		/**
		 * This may create the offsets array ahead of the first pushBackOffset. It starts with the
		 * same leading 0 entry, so both paths yield the same layout.
		 */
		void setOffsetsGrowSizeHint( int growSize )
		{
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (cellSet.getOffsets()==null)
			{
				ArrayInt newOffsets = new ArrayInt(new Dimensions(growSize+1));
				newOffsets.setNumValues( 1 );
				newOffsets.setValue(0, 0);
				cellSet.setOffsets(newOffsets);
			}
			cellSet.getOffsets().setGrowSizeHint( growSize );
		}
		
		/**
		 * This replaces the whole mask rather than adding to it. Each generate method sets the
		 * attributes its shape type can carry before any data is pushed.
		 */
		public void setDataIncluded(int mask)
		{
			_dataIncluded = mask;
		}

		/**
		 * While normals are being calculated, the normals bit stays in the mask even when no
		 * current normal is enabled. Calculated normals then get their own cell set, keyed with
		 * the normals bit. Reset the flag with endCalcNormals once the shape is done, or later
		 * shapes without normals would join that set.
		 */
		public void startCalcNormals()
		{
			_calcNormals = true;
		}
		
		public void endCalcNormals()
		{
			_calcNormals = false;
		}
		
		/**
		 * This expects exactly one normal per cell just added.
		 */
		public void addCalculatedNormals(ArrayPointFloat3 normals)
		{
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getNormals().setGrowSizeHint( normals.getNumValues() );
			}
									
			int normalNumValues = normals.getNumValues();
			
			for (int i=0; i<normalNumValues; i++)
			{
				cellSet.getNormals().pushBack( normals.getValue(i) );
			}					
		}
		
		public void addCurrentColor()
		{
			addCurrentColor(1);
		}
		
		/**
		 * Each time appends a full copy of the current colors array, so a multi-valued colors
		 * array adds that many values per cell.
		 */
		public void addCurrentColor(int times)
		{
			if (!_hasColor) return;
			Array colors = getColors();
			NullMask colorNullMask = getColorNullMask();
			
			for (int i=0; i<times; i++)
			{
				int currentColorSize=0;				
				// The first color for a set is a clone of the current array, so later changes to
				// the caller's array do not reach the set.
				if (colors==null)
				{
					currentColorSize = 0;
					colors = ArrayUtil.clone(_color);
					setColors( colors );
					// The first copy is already present, so only times - 1 more copies are hinted.
					if (_singleAllocationMode && times > 1) {
						colors.setGrowSizeHint( times-1);
					}
				}
				else
				{
					currentColorSize = colors.getNumValues();
					ArrayUtil.appendArray(colors, _color);
				}
				
				// The null mask is created lazily, sized to the colors already stored, when the
				// first masked color arrives, so earlier unmasked entries stay covered. If colors
				// already exist, those entries are marked as not null.
				if (colorNullMask==null && _colorNullMask!=null)
				{
					colorNullMask = new NullMask(currentColorSize);
					setColorNullMask( colorNullMask );
				}
				NullMask tmpNullMask;
				// Once a set has a mask, an unmasked append still extends it with an all-valid
				// mask of the same length, keeping the mask and the colors the same size.
				if (colorNullMask!=null && _colorNullMask==null)
					tmpNullMask = new NullMask(_color.getNumValues());
				else
					tmpNullMask = _colorNullMask;
				
				if (colorNullMask!=null)
					colorNullMask.appendNullMask(tmpNullMask);
			}
		}
		
		public void addCurrentImageMap()
		{
			addCurrentImageMap(1);
		}
		
		public void addCurrentImageMap(int times)
		{
			if (!_hasImageMap) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getImageMaps().setGrowSizeHint( times );
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getImageMaps().pushBack( _imageMap );
			}					
		}
		
		public void addCurrentSVGFormat()
		{
			addCurrentSVGFormat(1);
		}
		
		public void addCurrentSVGFormat(int times)
		{
			addCurrentSVGFormat( times, false);
		}
		
		public void addCurrentSVGFormat(int times, boolean groupCells)
		{
			if (!_hasSVGFormat) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			// With grouping, a shape of n cells gets the format prefixed with the open token on
			// its first cell, empty strings on the middle cells, and the close token on its last
			// cell. Three cells give "<openCellGroup/>" + format, "", "<closeCellGroup/>". A
			// single cell is never grouped.
			if (groupCells && times>1)
			{
				cellSet.getSVGFormats().pushBack( "<openCellGroup/>"+_svgFormat );
				for (int i=1;i<times-1;i++)
					cellSet.getSVGFormats().pushBack( "" );	
				cellSet.getSVGFormats().pushBack( "<closeCellGroup/>" );
			}
			else
			{
				for (int i=0; i<times; i++)
				{
					cellSet.getSVGFormats().pushBack( _svgFormat );
				}					
			}						
		}
		
		public void addCurrentNormal()
		{
			addCurrentNormal(1);
		}
		
		public void addCurrentNormal(int times)
		{
			if (!_hasNormal) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getNormals().setGrowSizeHint( times );
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getNormals().pushBack( _normal );
			}					
		}

		public void setCurrentColor( boolean enabled, Array color, NullMask colorNullMask )
		{
			_hasColor = enabled;
			_color = color;
			_colorNullMask = colorNullMask; 	
		}
		
		public void setCurrentImageMapArea( boolean enabled, String imageMap )
		{
			_hasImageMap = enabled;
			_imageMap = imageMap; 	
		}
		
		public void setCurrentSVGFormat( boolean enabled, String svgFormat )
		{
			_hasSVGFormat = enabled;
			_svgFormat = svgFormat; 	
		}
		
		public void setCurrentNormal( boolean enabled, PointFloat3 normal )
		{
			_hasNormal = enabled;
			_normal = normal; 	
		}
		
		public void updateMap( int objectId )
		{			
			getCellSet(getCellSetIncludeMask()).updateMap( objectId, _singleAllocationMode);
		}
		
		/**
		 * Bits for disabled attributes are cleared from the shape's mask, so the key reflects only
		 * the data this shape actually stores. Subclasses clear their own bits after calling this.
		 */
		protected int getCellSetIncludeMask()
		{
			int includeMask = _dataIncluded;
			if (!_hasColor)
				includeMask &= ~(includeColor);
			if (!_hasImageMap)
				includeMask &= ~(includeImageMap);
			if (!_hasSVGFormat)
				includeMask &= ~(includeSVGFormat);
			if (!_hasNormal && !_calcNormals)
				includeMask &= ~includeNormals;
			return includeMask;
		}
		
		private Array getColors()
		{
			return getCellSet( getCellSetIncludeMask() ).getColors();
		}
		
		private void setColors( Array colors )
		{
			getCellSet( getCellSetIncludeMask() ).colors = colors;
		}
		
		private NullMask getColorNullMask()
		{
			return getCellSet( getCellSetIncludeMask() ).colorNullMask;
		}
		
		private void setColorNullMask( NullMask colorNullMask )
		{
			getCellSet( getCellSetIncludeMask() ).colorNullMask = colorNullMask;
		}
		
	}	
	
	static private class LineCellSetInfo extends CellSetInfo
	{
		private boolean       _hasLineWidth;
		private Array         _lineWidth= null;
		private NullMask      _lineWidthNullMask= null;
		
		private boolean        _hasLinePattern;
		private Array         _linePattern= null;
		private NullMask      _linePatternNullMask= null;
		
		public LineCellSetInfo( IFuncCalcNumOfCells funcCalcCount, boolean singleAllocationMode )
		{
			super( funcCalcCount, singleAllocationMode );
			_hasLineWidth = false;
			_hasLinePattern = false;
		}
		
		public void addCurrentLineWidth()
		{
			addCurrentLineWidth(1);
		}
		
		/**
		 * This works like addCurrentColor: each time appends a copy of the current widths, and the
		 * null mask is created lazily and padded so it keeps the same length as the widths.
		 */
		public void addCurrentLineWidth(int times)
		{
			if (!_hasLineWidth) return;
			Array lineWidth = getLineWidths();
			NullMask lineWidthNullMask = getLineWidthNullMask();
			
			for (int i=0; i<times; i++)
			{
				int currentLineWidthSize=0;				
				if (lineWidth==null)
				{
					currentLineWidthSize = 0;
					lineWidth = ArrayUtil.clone(_lineWidth);
					setLineWidths( lineWidth );
					if (_singleAllocationMode && times > 1) {
						lineWidth.setGrowSizeHint( times-1);
					}
				}
				else
				{
					currentLineWidthSize = lineWidth.getNumValues();
					ArrayUtil.appendArray(lineWidth, _lineWidth);
				}
				
				if (lineWidthNullMask==null && _lineWidthNullMask!=null)
				{
					lineWidthNullMask = new NullMask(currentLineWidthSize);
					setLineWidthNullMask( lineWidthNullMask );
				}
				NullMask tmpNullMask;
				if (lineWidthNullMask!=null && _lineWidthNullMask==null)
					tmpNullMask = new NullMask(_lineWidth.getNumValues());
				else
					tmpNullMask = _lineWidthNullMask;
				
				if (lineWidthNullMask!=null)
					lineWidthNullMask.appendNullMask(tmpNullMask);
			}
		}
		
		public void addCurrentLinePattern()
		{
			addCurrentLinePattern(1);
		}
		
		/**
		 * This works like addCurrentColor for patterns, including the lazy, padded null mask.
		 */
		public void addCurrentLinePattern(int times)
		{
			if (!_hasLinePattern) return;
			Array linePattern = getLinePatterns();
			NullMask linePatternNullMask = getLinePatternNullMask();
			
			for (int i=0; i<times; i++)
			{
				int currentLinePatternSize=0;				
				if (linePattern==null)
				{
					currentLinePatternSize = 0;
					linePattern = ArrayUtil.clone(_linePattern);
					setLinePatterns( linePattern );
					if (_singleAllocationMode && times > 1) {
						linePattern.setGrowSizeHint( times-1);
					}
				}
				else
				{
					currentLinePatternSize = linePattern.getNumValues();
					ArrayUtil.appendArray(linePattern, _linePattern);
				}
				
				if (linePatternNullMask==null && _linePatternNullMask!=null)
				{
					linePatternNullMask = new NullMask(currentLinePatternSize);
					setLinePatternNullMask( linePatternNullMask );
				}
				NullMask tmpNullMask;
				if (linePatternNullMask!=null && _linePatternNullMask==null)
					tmpNullMask = new NullMask(_linePattern.getNumValues());
				else
					tmpNullMask = _linePatternNullMask;
				
				if (linePatternNullMask!=null)
					linePatternNullMask.appendNullMask(tmpNullMask);
			}
		}
		
		public void setCurrentLineWidth( boolean enabled, Array lineWidth, NullMask lineWidthNullMask )
		{
			_hasLineWidth = enabled;
			_lineWidth = lineWidth;
			_lineWidthNullMask = lineWidthNullMask; 	
		}
		
		public void setCurrentLinePattern( boolean enabled, Array linePattern, NullMask linePatternNullMask )
		{
			_hasLinePattern = enabled;
			_linePattern = linePattern;
			_linePatternNullMask = linePatternNullMask;
		}
		
		private Array getLineWidths()
		{
			return getCellSet(getCellSetIncludeMask()).getLineWidths();
		}
		
		private void setLineWidths( Array lineWidths )
		{
			getCellSet(getCellSetIncludeMask()).lineWidths = lineWidths;
		}
		
		private Array getLinePatterns()
		{
			return getCellSet(getCellSetIncludeMask()).getLinePatterns();
		}
		
		private void setLinePatterns( Array linePatterns )
		{
			getCellSet(getCellSetIncludeMask()).linePatterns = linePatterns;
		}
		
		private NullMask getLineWidthNullMask()
		{
			return getCellSet(getCellSetIncludeMask()).lineWidthNullMask;
		}
		
		private void setLineWidthNullMask( NullMask lineWidthNullMask )
		{
			getCellSet(getCellSetIncludeMask()).lineWidthNullMask = lineWidthNullMask;
		}
		
		private NullMask getLinePatternNullMask()
		{
			return getCellSet(getCellSetIncludeMask()).linePatternNullMask;
		}
		
		private void setLinePatternNullMask( NullMask linePatternNullMask )
		{
			getCellSet(getCellSetIncludeMask()).linePatternNullMask = linePatternNullMask;
		}
		
		/**
		 * The line width and pattern bits are cleared when those attributes are disabled, so the
		 * line cell set key reflects only enabled data.
		 */
		protected int getCellSetIncludeMask()
		{
			int includeMask = super.getCellSetIncludeMask();
			if (!_hasLineWidth)
				includeMask &= ~includeLineWidth;
			if (!_hasLinePattern)
				includeMask &= ~includeLinePattern;
			return includeMask;
		}
	}	

	static private class PointCellSetInfo extends CellSetInfo
	{
		private boolean       _hasGlyph;
		private Array         _glyph= null;
		private NullMask      _glyphNullMask= null;
		
		private boolean        _hasGlyphScale;
		private PointFloat3    _glyphScale= null;
		
		public PointCellSetInfo( IFuncCalcNumOfCells funcCalcCount, boolean singleAllocationMode )
		{
			super( funcCalcCount, singleAllocationMode );
			_hasGlyph = false;
			_hasGlyphScale = false;
		}
		
		public void addCurrentGlyphScale()
		{
			addCurrentGlyphScale(1);
		}
		
		public void addCurrentGlyphScale(int times)
		{
			if (!_hasGlyphScale) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getGlyphScales().setGrowSizeHint( times);
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getGlyphScales().pushBack( _glyphScale );
			}					
		}
		
		public void addCurrentGlyph()
		{
			addCurrentGlyph(1);
		}
		
		/**
		 * This works like addCurrentColor for glyphs, including the lazy, padded null mask.
		 */
		public void addCurrentGlyph(int times)
		{
			if (!_hasGlyph) return;
			Array glyph = getGlyphs();
			NullMask glyphNullMask = getGlyphNullMask();
			
			for (int i=0; i<times; i++)
			{
				int currentGlyphSize=0;				
				if (glyph==null)
				{
					currentGlyphSize = 0;
					glyph = ArrayUtil.clone(_glyph);
					setGlyphs( glyph );
					if (_singleAllocationMode && times > 1) {
						glyph.setGrowSizeHint( times-1);
					}
				}
				else
				{
					currentGlyphSize = glyph.getNumValues();
					ArrayUtil.appendArray(glyph, _glyph);
				}
				
				if (glyphNullMask==null && _glyphNullMask!=null)
				{
					glyphNullMask = new NullMask(currentGlyphSize);
					setGlyphNullMask( glyphNullMask );
				}
				NullMask tmpNullMask;
				if (glyphNullMask!=null && _glyphNullMask==null)
					tmpNullMask = new NullMask(_glyph.getNumValues());
				else
					tmpNullMask = _glyphNullMask;
				
				if (glyphNullMask!=null)
					glyphNullMask.appendNullMask(tmpNullMask);
			}
		}

		public void setCurrentGlyph( boolean enabled, Array glyph, NullMask glyphNullMask )
		{
			_hasGlyph = enabled;
			_glyph = glyph;
			_glyphNullMask = glyphNullMask; 	
		}
		
		public void setCurrentGlyphScale( boolean enabled, PointFloat3 glyphScale )
		{
			_hasGlyphScale = enabled;
			_glyphScale = glyphScale; 	
		}
		
		private Array getGlyphs()
		{
			return getCellSet(getCellSetIncludeMask()).getGlyphs();
		}
		
		private void setGlyphs( Array glyphs )
		{
			getCellSet(getCellSetIncludeMask()).glyphs = glyphs;
		}
		
		private NullMask getGlyphNullMask()
		{
			return getCellSet(getCellSetIncludeMask()).getGlyphNullMask();
		}
		
		private void setGlyphNullMask( NullMask glyphNullMask )
		{
			getCellSet(getCellSetIncludeMask()).glyphNullMask = glyphNullMask;
		}
		
		/**
		 * The glyph scale and glyph bits are cleared when disabled, so the point cell set key
		 * reflects only enabled data.
		 */
		protected int getCellSetIncludeMask()
		{
			int includeMask = super.getCellSetIncludeMask();
			if (!_hasGlyphScale)
				includeMask &= ~includeGlyphScale;
			if (!_hasGlyph)
				includeMask &= ~includeGlyph;
			return includeMask;
		}
	}	

	static private class TextCellSetInfo extends CellSetInfo
	{	
		private boolean _hasTextString;
		private String  _textString= null;
		
		private boolean _hasTextFormattedString;
		private String  _textFormattedString= null;
		
		private boolean       _hasTextBaselineVector;
		private PointFloat3    _textBaselineVector;
		
		private boolean       _hasTextUpVector;
		private PointFloat3    _textUpVector;
		
		private boolean       _hasTextAlignmentVector;
		private PointFloat3    _textAlignmentVector;

		public TextCellSetInfo( IFuncCalcNumOfCells funcCalcCount, boolean singleAllocationMode )
		{
			super( funcCalcCount, singleAllocationMode );
			_hasTextString = false;
			_hasTextFormattedString = false;
			_hasTextBaselineVector = false;
			_hasTextUpVector = false;
			_hasTextAlignmentVector = false;
		}
		
		public void addCurrentTextString()
		{
			addCurrentTextString(1);
		}
		
		public void addCurrentTextString(int times)
		{
			if (!_hasTextString) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getTextStrings().setGrowSizeHint( times);
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getTextStrings().pushBack( _textString );
			}					
		}
		
		public void addCurrentTextFormattedString()
		{
			addCurrentTextFormattedString(1);
		}
		
		public void addCurrentTextFormattedString(int times)
		{
			if (!_hasTextFormattedString) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getTextFormattedStrings().setGrowSizeHint( times);
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getTextFormattedStrings().pushBack( _textFormattedString );
			}					
		}

		public void addCurrentTextBaselineVector()
		{
			addCurrentTextBaselineVector(1);
		}
		
		public void addCurrentTextBaselineVector(int times)
		{
			if (!_hasTextBaselineVector) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getTextBaselineVectors().setGrowSizeHint( times);
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getTextBaselineVectors().pushBack( _textBaselineVector );
			}					
		}
		
		public void addCurrentTextUpVector()
		{
			addCurrentTextUpVector(1);
		}
		
		public void addCurrentTextUpVector(int times)
		{
			if (!_hasTextUpVector) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getTextUpVectors().setGrowSizeHint( times);
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getTextUpVectors().pushBack( _textUpVector );
			}					
		}
		

		public void addCurrentTextAlignmentVector()
		{
			addCurrentTextAlignmentVector(1);
		}
		
		public void addCurrentTextAlignmentVector(int times)
		{
			if (!_hasTextAlignmentVector) return;
			CellSet cellSet = getCellSet(getCellSetIncludeMask());
			if (_singleAllocationMode) {
				cellSet.getTextAlignmentVectors().setGrowSizeHint( times);
			}
			for (int i=0; i<times; i++)
			{
				cellSet.getTextAlignmentVectors().pushBack( _textAlignmentVector );
			}					
		}
		
		public void setCurrentTextString( boolean enabled, String textString )
		{
			_hasTextString = enabled;
			_textString = textString; 	
		}
		
		public void setCurrentTextFormattedString( boolean enabled, String textFormattedString )
		{
			_hasTextFormattedString = enabled;
			_textFormattedString = textFormattedString; 	
		}
		
		public void setCurrentTextBaselineVector( boolean enabled, PointFloat3 textBaselineVector)
		{
			_hasTextBaselineVector = enabled;
			_textBaselineVector = textBaselineVector; 	
		}
		
		public void setCurrentTextUpVector( boolean enabled, PointFloat3 textUpVector )
		{
			_hasTextUpVector = enabled;
			_textUpVector = textUpVector; 	
		}
		
		public void setCurrentTextAlignmentVector( boolean enabled, PointFloat3 textAlignmentVector)
		{
			_hasTextAlignmentVector = enabled;
			_textAlignmentVector = textAlignmentVector; 	
		}
	
	
		/**
		 * Each disabled text attribute bit is cleared, so the text cell set key reflects only
		 * enabled data.
		 */
		protected int getCellSetIncludeMask()
		{
			int includeMask = super.getCellSetIncludeMask();
			if (!_hasTextString)
				includeMask &= ~includeTextString;
			if (!_hasTextFormattedString)
				includeMask &= ~includeTextFormattedString;
			if (!_hasTextBaselineVector)
				includeMask &= ~includeTextBaselineVector;
			if (!_hasTextUpVector)
				includeMask &= ~includeTextUpVector;
			if (!_hasTextAlignmentVector)
				includeMask &= ~includeTextAlignmentVector;
			return includeMask;
		}
	}	


	private static class CellSetMap 
	{
		private ArrayInt _cellIndices;
		private ArrayInt _objectIds;

		public CellSetMap()
		{
			_cellIndices = new ArrayInt(new Dimensions(0));
			_objectIds = new ArrayInt(new Dimensions(0));
		}
		
		/**
		 * The copy shares the arrays of the given map rather than copying them.
		 */
		public CellSetMap( CellSetMap copyMap)
		{
			_cellIndices = copyMap.getCellIndices();
			_objectIds = copyMap.getObjectIds();
		}
		
		public ArrayInt getCellIndices()
		{
			return _cellIndices;
		}
		
		public ArrayInt getObjectIds()
		{
			return _objectIds;
		}
	}


	private static class PickMapImpl extends PickMap
	{
		private Vector _cellSetMaps;
		public PickMapImpl()
		{
			_cellSetMaps = new Vector();
		}

		/**
		 * Returns the object id owning a cell. Cell set indices follow the order the maps were
		 * added, which matches the order the cell sets are added in getField.
		 */
		public int getPickedIndex(int cellSetIndex, int cellIndex) throws Error
		{
			if (cellSetIndex < 0 || cellSetIndex >= _cellSetMaps.size())
				throw new Error ("invalid cellset index specified");
			
			// Get the cellSet object
			CellSetMap cellSet = (CellSetMap)_cellSetMaps.elementAt(cellSetIndex);
			// Map the cell index
			ArrayInt cellIndices =  cellSet.getCellIndices();
			int x = 0;
			int y = cellIndices.getNumValues()-1;
			int uUpper = y;

			if (y < 0) throw new Error("no cells in cellset map");

			// The last cumulative end is the cell count of the set, so valid cell indices are 0 to
			// that count minus 1.
			if (cellIndex < 0 || cellIndex >= cellIndices.getValue(uUpper))
			{
				throw new Error ("invalid cell index specified");
			}

			// Binary search for the first object whose cell end index exceeds cellIndex
			int z = (x+y)/2;
			// This finds the first run whose end is greater than cellIndex. With ends [3, 7, 10],
			// cell 2 maps to run 0 and cell 7 maps to run 2. An exact match with an end belongs to
			// the next run, hence z + 1.
			while (x != y)
			{
				if (cellIndex < cellIndices.getValue(z))
					y = z;
				else if (cellIndex > cellIndices.getValue(z))
					x = z+1;
				else
				{
					z = z+1;
					break;
				}
				z = (x+y)/2;
			}

			// Map the object index
			ArrayInt outObjectIds = cellSet.getObjectIds();
			int objectIndexCount = outObjectIds.getNumValues();
			return outObjectIds.getValue(z);
		}

		/**
		 * Every run recorded for the id is selected, in every cell set. Run k covers cells from
		 * the previous end, or 0 for the first run, up to but not including its own end.
		 */
		public void selectObject( int objectId, ISceneNode targetSceneNode, ISelectionList selectList) throws Error
		{
			if (targetSceneNode==null)
				throw new Error ("invalid scene node specified");
			if (selectList==null)
				throw new Error ("invalid selection list specified");
			// Get the cellSetMap objects
			for (int i=0; i<_cellSetMaps.size(); i++)
			{
				CellSetMap cellSetMap = (CellSetMap)_cellSetMaps.elementAt(i);
	
				// Map the object index
				ArrayInt inObjectIds = cellSetMap.getObjectIds();
				int count = inObjectIds.getNumValues();
				ArrayInt cellIndices = cellSetMap.getCellIndices();
				for (int id=0; id<count; id++)
				{
					if (objectId == inObjectIds.getValue(id))
					{
						int startId, endId;
						if (id==0)
						{
							// The first run starts at cell 0, since the stored values are end
							// positions.
							startId=0;
							endId=cellIndices.getValue(id);
						}
						else
						{
							startId = cellIndices.getValue(id-1);
							endId=cellIndices.getValue(id);
						}
						// Select the cells
						for (int j=startId; j<endId; j++)
							selectList.addCell(targetSceneNode, i, j);
					}
				}
			}
		}

		public void addCellSetMap(CellSetMap map)
		{
			_cellSetMaps.addElement(map);
		}
	}


}
