/*
 * Builds beveled solids (a truncated pyramid, an n-sided cylinder, a flat rectangle, or shapes
 * given as vertex, edge and face strings) on the BeveledPolyhedron base, then turns the base's
 * faces, edges, corners and outlines into an UnstructuredField with normals and optional colors.
 * Raw dimensions are kept apart from scaled ones, and scaleDimensions recomputes the scaled set
 * whenever the scale matrix, axis order or dimensions change, so these must be set before a
 * generate call reads them. getField builds the coordinate and normal arrays once, one block per
 * render-mode bit, and later calls reuse them. Each block's indices are offset by the vertices of
 * the blocks before it, so each index points into the combined array.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/** Generates beveled shapes (truncated pyramids, cylinders, rectangles and user-defined
 * polyhedra) and builds a field from them.
 */

public class BeveledShapes extends BeveledPolyhedron implements IBeveledShapes
{
    /** Mode of bevels to be added to 6-sided shapes (cylinders and truncated pyramids). */
	public static class BevelMode extends Enum
	{
	    /**
	     * Builds an unnamed value, used by setBevelMode to hold any bitwise combination of the
	     * named flags.
	     */
	    public BevelMode(int val)
	    {
	        super("", val);
	    }
	    
	    /**
	     * Each flag is a separate bit, and ALL is 7, which is TOP | BOTTOM | SIDE (1 + 2 + 4).
	     */
	    public final static BevelMode NONE = new BevelMode("NONE", 0);
	    public final static BevelMode TOP = new BevelMode("TOP", 1);
	    public final static BevelMode BOTTOM = new BevelMode("BOTTOM", 2);
	    public final static BevelMode SIDE = new BevelMode("SIDE", 4);
	    public final static BevelMode ALL = new BevelMode("ALL", 7);

	    private BevelMode(String name, int val)
	    {
	        super(name, val); 
	    }
	}
    /** Set of geometry types to be displayed in the BevelPolygon, as a bitfield. */
	public static class RenderMode extends Enum
	{
	    /**
	     * Builds an unnamed value, used by the setRenderMode methods and the constructor to hold
	     * any OR of the named bits.
	     */
	    public RenderMode(int val)
	    {
	        super ("", val);
	    }
	    
	    /**
	     * Each constant is a distinct power of two, so getField can test each one with a bitwise
	     * AND against m_renderMode.
	     */
	    public final static RenderMode NOMODE            = new RenderMode("NOMODE", 0);		/** No display at all. */
	    public final static RenderMode FACES             = new RenderMode("FACES", 1);		/** Include faces. */
	    public final static RenderMode EDGES             = new RenderMode("EDGES", 2);		/** Include edges. */
	    public final static RenderMode CORNERS           = new RenderMode("CORNERS", 4);	/** Include corners. */
	    public final static RenderMode FACE_NORMS        = new RenderMode("FACE_NORMS", 8);	/** Include face normals. */
	    public final static RenderMode EDGE_NORMS        = new RenderMode("EDGE_NORMS", 16);	/** Include edge normals. */
	    public final static RenderMode CORNER_NORMS		 = new RenderMode("CORNER_NORMS", 32);	/** Include corner normals. */
	    public final static RenderMode SKELETON			 = new RenderMode("SKELETON", 64);	/** Include a skeleton. */
	    public final static RenderMode BORDER_LINES		 = new RenderMode("BORDER_LINES", 128);	/** Include border lines. */
	    public final static RenderMode FAKE_BEVELS   	 = new RenderMode("FAKE_BEVELS", 256);	/** Include fake bevels. */

	    private RenderMode(String name, int val)
	    {
	        super(name, val); 
	    }
	}
	/**
	 * Fixed slot positions into m_dims and m_scaleDims, and numDims sizes both arrays.
	 */
	private static class Dims
	{
		private static int DXPos        = 0;
		private static int DYBotPos     = 1;
		private static int DYTopPos     = 2;
		private static int DZPos        = 3;
		private static int DBotWidthRad = 4;
		private static int DBotDepthRad = 5;
		private static int DTopWidthRad = 6;
		private static int DTopDepthRad = 7;
		private static int numDims      = 8;
	};
	/**
	 * m_dims holds the values exactly as passed to setDimensions, and m_scaleDims holds the
	 * per-axis scaled copy that the generate methods read.
	 */
	private double m_dims[] = new double[Dims.numDims]; 	/** The user-set dimensions.*/
	private double m_scaleDims[] = new double[Dims.numDims];/** The adjusted dimensions.*/
    /**
     * Color set by setColor, which addColors repeats once per cell, with _genColorNull as its
     * optional null mask.
     */
    private Array _genColor;
    private NullMask _genColorNull;
	private Color m_fakeBevColor;							/** The fake bevel color.*/
	/**
	 * Set in getField from the sign of m_mTransform's determinant; when true, the calc methods
	 * negate every normal.
	 */
	private boolean m_leftHanded;							/** Is this left-handed coordinate system.*/
	private boolean m_parentLeftHanded;						/** Is the parent or owning object left-handed?*/
	/**
	 * Read by the generate methods to decide whether bevels are smoothed.
	 */
	private boolean m_bevelSmooth;
	/**
	 * When false, addColors returns without adding any cell data.
	 */
	private boolean m_bDoColor;
	private BevelMode m_bevelMode = BevelMode.ALL;			/** Bevel mode.*/
	private RenderMode m_renderMode;						/** Render mode.*/
	private UnstructuredField m_field;
	private ArrayPointFloat3	m_aCoords;					/** Array of vertex coordinates.*/
	private ArrayPointFloat3	m_aNormals;					/** Array of vertex normals.*/
	/**
	 * Has one more entry than there are faces, and entry p is where face p starts in
	 * m_aPolygonIndices.
	 */
	private ArrayInt		m_aPolygonOffsets;				/** Polygon offsets.*/ 
	private ArrayInt		m_aPolygonIndices;				/** Polygon vertex indicess.*/
	/**
	 * Same start-offset scheme as the polygon arrays, but for the corner triangle strips built by
	 * calcTristripVerts.
	 */
	private ArrayInt		m_tristripIndices;
	private ArrayInt m_tristripOffsets;
	private ArrayInt		m_aPolygonNormalIndices;		/** Polygon normal indices.*/
	private ArrayInt		m_aQuadNormalIndices;			/** Quad normal indices.*/
	private ArrayInt		m_skeletonIndices;
	/**
	 * Each calcQuadVerts call for plain edges or fake bevels appends one ArrayInt per edge strip,
	 * and getField turns each non-empty one into a quad mesh cell set.
	 */
	private VectorArrayInt m_aQuadIndices2 = new VectorArrayInt();	/** Quad vertex indices.*/
	private AxisOrderEnum m_eAxisOrder;						/** Order of XYZ axes.*/
	private Matrix4x4	m_mAxisTransform;						/** Matrix to transform coordinates based on axis order.*/
	private Matrix4x4	m_mTransform;						/** Coordinate transform matrix.*/
	/**
	 * Filled only by setScaleMatrix; until then they hold Java's default 0.0, so scaleDimensions
	 * scales every position and radius to zero.
	 */
	private double _xScale;
	private double _yScale;
	private double _zScale;
	
	/** Creates a new instance of BeveledShapes */
    public BeveledShapes()
	{
		// Defaults to no axis reordering, an identity transform and no coloring.
		m_eAxisOrder = AxisOrderEnum.XYZ;
		m_leftHanded = false;
		m_parentLeftHanded = false;
		m_bDoColor = false;
		m_fakeBevColor = new Color(0.0f, 0.0f, 0.0f);
		_genColor = null;
		_genColorNull = null;
		for (int i=0; i<Dims.numDims; i++)
		{
			m_dims[i] = 0.0;
			m_scaleDims[i] = 0.0;
		}
		m_mAxisTransform = Matrix4x4.createIdentity();
		m_mTransform = new Matrix4x4(m_mAxisTransform);
		// Starts with FACES, EDGES and CORNERS, which is 1 | 2 | 4 = 7.
		m_renderMode = new RenderMode(RenderMode.FACES.getValue() | RenderMode.EDGES.getValue() | 
                                      RenderMode.CORNERS.getValue());
	}

	/** Sets the handedness of the parent or owning object.
	 * 
	 * @param bHand True for left handed, false for right handed.
	 */		
	public void setParentLeftHanded(boolean bHand)
	{
		// Compared by XOR with m_leftHanded in the calc methods, so winding order is reversed when
		// exactly one of the two is left-handed.
		m_parentLeftHanded = bHand;
	}
    /**
     * Keeps only the three axis scale factors, then recomputes the scaled dimensions so later
     * generate calls use them; shapes already generated are not changed.
     */
    public void setScaleMatrix(Matrix4x4 scale)
    {
        _xScale = scale.getXScale();
        _yScale = scale.getYScale();
        _zScale = scale.getZScale();
        scaleDimensions();
    }
	/** Implements the BeveledPolyhedron IField method.
	 * 
	 * @return An IField containing the shape.
	 */
	public IField getField()
	{
		// offset counts the vertices placed by earlier blocks and becomes the next block's start
		// index.
		int i, offset = 0;

		// Geometry is built only while m_aCoords is null or empty, so render-mode changes made
		// after the first build do not reach later calls.
		if((m_aCoords == null) || (m_aCoords.getNumValues() == 0))
		{
			// A negative determinant means the transform mirrors space; the calc methods use this
			// to flip normals and, together with the parent's handedness, the winding order.
			m_leftHanded = m_mTransform.determinant() < 0;
			ArrayPointFloat3	polyCoords = new ArrayPointFloat3();
			ArrayPointFloat3	polyNormals = new ArrayPointFloat3();
			ArrayPointFloat3 faceNormCoords = new ArrayPointFloat3();
			ArrayPointFloat3 faceNormNormals = new ArrayPointFloat3();
			ArrayPointFloat3	fakeBevelCoords = new ArrayPointFloat3();
			ArrayPointFloat3								fakeBevelNormals = new ArrayPointFloat3();
		    ArrayPointFloat3	edgeCoords = new ArrayPointFloat3();
		    ArrayPointFloat3	edgeNormals = new ArrayPointFloat3();
		    ArrayPointFloat3	edgeNormCoords = new ArrayPointFloat3();
			ArrayPointFloat3								edgeNormNormals = new ArrayPointFloat3();
			ArrayPointFloat3	cornerCoords = new ArrayPointFloat3();
			ArrayPointFloat3												cornerNormals = new ArrayPointFloat3();
			ArrayPointFloat3	skelCoords = new ArrayPointFloat3();
			ArrayPointFloat3								skelNormals = new ArrayPointFloat3();
			ArrayPointFloat3	borderCoords = new ArrayPointFloat3();
			ArrayPointFloat3								borderNormals = new ArrayPointFloat3();
	
			// First pass builds each enabled block into its own arrays. For example, if FACES
			// yields 24 points, the EDGES block gets start index 24, so its indices point past the
			// face block.
			if((m_renderMode.getValue() & RenderMode.FACES.getValue()) > 0)
			{
				calcPolygonVerts(polyCoords, polyNormals, offset);
				offset += polyCoords.getNumValues();
			}
			if((m_renderMode.getValue() & RenderMode.FACE_NORMS.getValue()) > 0)
			{
				calcPolygonVerts(faceNormCoords, faceNormNormals, offset, true);
				offset += faceNormCoords.getNumValues();
			}
			if((m_renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
			{
				calcQuadVerts(fakeBevelCoords, fakeBevelNormals, offset, false, true);
				offset += fakeBevelCoords.getNumValues();
			}
		    if((m_renderMode.getValue() & RenderMode.EDGES.getValue()) > 0)
			{
				calcQuadVerts(edgeCoords, edgeNormals, offset, false, false);
				offset += edgeCoords.getNumValues();
			}
			if((m_renderMode.getValue() & RenderMode.EDGE_NORMS.getValue()) > 0)
			{
				calcQuadVerts(edgeNormCoords, edgeNormNormals, offset, true, false);
				offset += edgeNormCoords.getNumValues();
			}
			if((m_renderMode.getValue() & RenderMode.CORNERS.getValue()) > 0)
			{
				calcTristripVerts(cornerCoords, cornerNormals, offset, false);
				offset += cornerCoords.getNumValues();
			}
			if((m_renderMode.getValue() & RenderMode.SKELETON.getValue()) > 0)
			{
				calcSkeletonVerts(skelCoords, skelNormals, offset, true);
				offset += skelCoords.getNumValues();
			}
			if((m_renderMode.getValue() & RenderMode.BORDER_LINES.getValue()) > 0)
			{
				calcSkeletonVerts(borderCoords, borderNormals, offset, false);
				offset += borderCoords.getNumValues();
		    }
	
			// Second pass appends the blocks in exactly the first pass's order; any other order
			// would make the indices computed from offset point at the wrong vertices. The final
			// offset is the total count, used as the grow hint.
			m_aCoords = new ArrayPointFloat3(new Dimensions(0));
			m_aCoords.setGrowSizeHint(offset);
			m_aNormals = new ArrayPointFloat3(new Dimensions(0));
			m_aNormals.setGrowSizeHint(offset);
	
			if((m_renderMode.getValue() & RenderMode.FACES.getValue()) > 0)
			{
				appendArray(m_aCoords, polyCoords);
				appendArray(m_aNormals, polyNormals);
			}
			if((m_renderMode.getValue() & RenderMode.FACE_NORMS.getValue()) > 0)
			{
				appendArray(m_aCoords, faceNormCoords);
				appendArray(m_aNormals, faceNormNormals);
			}
			if((m_renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
			{
				appendArray(m_aCoords, fakeBevelCoords);
				appendArray(m_aNormals, fakeBevelNormals);
			}
			if((m_renderMode.getValue() & RenderMode.EDGES.getValue()) > 0)
			{
				appendArray(m_aCoords, edgeCoords);
				appendArray(m_aNormals, edgeNormals);
		    }
			if((m_renderMode.getValue() & RenderMode.EDGE_NORMS.getValue()) > 0)
			{
				appendArray(m_aCoords, edgeNormCoords);
				appendArray(m_aNormals, edgeNormNormals);
			}
			if((m_renderMode.getValue() & RenderMode.CORNERS.getValue()) > 0)
			{
				appendArray(m_aCoords, cornerCoords);
				appendArray(m_aNormals, cornerNormals);
			}
			if((m_renderMode.getValue() & RenderMode.SKELETON.getValue()) > 0)
			{
				appendArray(m_aCoords, skelCoords);
				appendArray(m_aNormals, skelNormals);
			}
			if((m_renderMode.getValue() & RenderMode.BORDER_LINES.getValue()) > 0)
			{
				appendArray(m_aCoords, borderCoords);
				appendArray(m_aNormals, borderNormals);
			}
		}
		// Uses the cached coordinate array, so every cell set below indexes the same combined
		// vertex list.
		UnstructuredField field = new UnstructuredField(m_aCoords);
	
		// our polygons are all non-convex:
		// Create cellset for polygon indices
		if((m_aPolygonIndices != null) && (m_aPolygonIndices.getNumValues() > 0))
		{
		    // The polygon indices and offsets come from the FACES pass, which is always the first
		    // block and so starts at index 0.
		    NonconvexPolygonCellSet polySet = new NonconvexPolygonCellSet(m_aPolygonIndices,
			m_aPolygonOffsets);

		    field.addCellSet(polySet);
			// With fake bevels, each polygon gets a shaded color computed from the normal stored
			// at its offset entry, which is the local index of the polygon's first vertex.
			// Otherwise the user color is repeated once per polygon, and the count of polygons is
			// the number of offsets minus one.
			if((m_renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
			    addAbsoluteColors(polySet, m_aPolygonOffsets, m_aPolygonOffsets.getNumValues() - 1);
		    else
				addColors(polySet, m_aPolygonOffsets.getNumValues() - 1);
		}

		// Create cellset for polygon normal indices (Lines)
		if((m_aPolygonNormalIndices != null) && (m_aPolygonNormalIndices.getNumValues() > 0))
		{
			// Face normal lines come in consecutive index pairs, one start point and one tip per
			// face vertex.
			field.addCellSet(new LineCellSet(m_aPolygonNormalIndices));
		}

		// Create cellset for quad indices
		for(i = 0; i < m_aQuadIndices2.size(); i++)
		{
			// Empty strips are skipped, so no empty cell set is added.
			if(m_aQuadIndices2.getAt(i).getNumValues() > 0)
		    {
				QuadrilateralMeshCellSet quadSet = new QuadrilateralMeshCellSet(m_aQuadIndices2.getAt(i));
				
				field.addCellSet(quadSet);
				// With fake bevels, each index in the strip gets one color shaded from the normal
				// at that index; otherwise the user color is repeated once per index.
				if((m_renderMode.getValue() & RenderMode.FAKE_BEVELS.getValue()) > 0)
				    addAbsoluteColors(quadSet, m_aQuadIndices2.getAt(i), m_aQuadIndices2.getAt(i).getNumValues());
			    else
				    addColors(quadSet, m_aQuadIndices2.getAt(i).getNumValues());
		    }
		}

		// Create cellset for quad normal indices (Lines)
		if((m_aQuadNormalIndices != null) && (m_aQuadNormalIndices.getNumValues() > 0))
	    	field.addCellSet(new LineCellSet(m_aQuadNormalIndices));
		
		// Create cellset for tristrip indices
		if((m_tristripIndices != null) && (m_tristripIndices.getNumValues() > 0))
		{
	   		// Strip count is the number of offsets minus one, and addColors uses it as the number
	   		// of colors to repeat.
	   		TriangleStripCellSet stripSet = new TriangleStripCellSet(m_tristripIndices,
			 m_tristripOffsets);
			field.addCellSet(stripSet);
			addColors(stripSet, m_tristripOffsets.getNumValues() - 1);
		}
		
		// Create cellset for skeleton indices (Lines)
		if((m_skeletonIndices != null) && (m_skeletonIndices.getNumValues() > 0))
		{
		    field.addCellSet(new LineCellSet(m_skeletonIndices));
		}

		// The normals array runs parallel to m_aCoords, so it is attached as node data tagged
		// NORMAL.
		DataArrayBase normals = new DataArray(m_aNormals);
		normals.setTag(DataTagEnum.NORMAL);
		field.addNodeData(normals);
		return field;
	}

	/**
	 * Writes component k of each argument to slots 4k to 4k+3 in argument order, so x, y, z and o
	 * each fill one column of the flat 16-element array.
	 */
	private void spliceMatrix(
	       double    axisMatrix [],
        double    x []   ,
        double    y []   ,
        double    z []   ,
        double    o[])
	{
	            axisMatrix[0] = x[0];
	            axisMatrix[1] = y[0];
	            axisMatrix[2] = z[0];
	            axisMatrix[3] = o[0];

	            axisMatrix[4] = x[1];
	            axisMatrix[5] = y[1];
	            axisMatrix[6] = z[1];
	            axisMatrix[7] = o[1];

	            axisMatrix[8] = x[2];
	            axisMatrix[9] = y[2];
	            axisMatrix[10] = z[2];
	            axisMatrix[11] = o[2];

	            axisMatrix[12] = x[3];
	            axisMatrix[13] = y[3];
	            axisMatrix[14] = z[3];
	            axisMatrix[15] = o[3];
	}
	/** Set the axis order, XYZ etc.
	 *
	 * @param eAxisOrder The axis order, one of XYZ, ZXY, YZX, YXZ, ZYX, XZY.
	 */
	public void SetAxisOrder(AxisOrderEnum eAxisOrder)
	{
		// Unit axis vectors plus a homogeneous origin, which are then reordered as columns.
		double x[] = {1.0, 0.0, 0.0, 0.0};
    	double y[] = {0.0, 1.0, 0.0, 0.0};
    	double z[] = {0.0, 0.0, 1.0, 0.0};
		double o[] = {0.0, 0.0, 0.0, 1.0};
    	double axisMat[] = new double[16];
		

		// The matching branch picks the column order. For example, ZXY places z, x, y, o as
		// columns 0 to 3.
		int eAxis = eAxisOrder.getValue();
	    if(eAxis == AxisOrderEnum.XYZ.getValue()) { 
		      spliceMatrix(axisMat, x, y, z, o);
	    } else if(eAxis == AxisOrderEnum.ZXY.getValue()) { 
		      spliceMatrix(axisMat, z, x, y, o);
	    } else if(eAxis == AxisOrderEnum.YZX.getValue()) { 
		      spliceMatrix(axisMat, y, z, x, o);
	    } else if(eAxis == AxisOrderEnum.YXZ.getValue()) { 
			spliceMatrix(axisMat, y, x, z, o);
		} else if(eAxis == AxisOrderEnum.ZYX.getValue())  {  
		    spliceMatrix(axisMat, z, y, x, o);
		} else if(eAxis == AxisOrderEnum.XZY.getValue()) { 
			spliceMatrix(axisMat, x, z, y, o);
		}
		
		m_mAxisTransform = new Matrix4x4(axisMat);
		m_eAxisOrder = eAxisOrder;
		// Replaces any earlier transform with the new axis transform, and rescales because the
		// axis order also decides which matrix scale applies to which shape axis.
		m_mTransform = new Matrix4x4(m_mAxisTransform);
		scaleDimensions();
	}
	/** Accepts or rejects the requested render mode.
	 * 
	 * @param set Value with bits correspondind to the render modes to include.
	 * @param reset Value with bits correspondind to the render modes to exclude.
	 */
	public void setRenderMode(RenderMode set, RenderMode reset)
	{
		// Bits in set are added first and bits in reset cleared second, so a bit named in both
		// ends up cleared. For example, mode 7 with set 8 and reset 2 becomes 15 and then 13.
		m_renderMode = new RenderMode(m_renderMode.getValue() | set.getValue());
		m_renderMode = new RenderMode(m_renderMode.getValue() & ~reset.getValue());
	}
	/** Accepts or rejects the requested render mode.
	 * 
	 * @param mode Value with bits correspondind to the render modes to include or exclude.
	 * @param bInclude Include if true, exclude if false.
	 */
	public void setRenderMode(RenderMode mode, boolean bInclude)
	{
		// ORs the bits in to include them, or ANDs with the complement to exclude them; other bits
		// are left as they are.
		if(bInclude)
		{
			m_renderMode = new RenderMode(m_renderMode.getValue() | mode.getValue());
		}
		else
		{
			m_renderMode = new RenderMode(m_renderMode.getValue() & ~mode.getValue());
		}
	}
	/** Set the position of the object and the radii of the top and bottom.
	 * 
	 * @param dXPos X position.
	 * @param dYBotPos Y position of the bottom.
	 * @param dYTopPos Y position of the top.
	 * @param dZPos Z position.
	 * @param dBotWidthRad Bottom radius along the x-axis.
	 * @param dBotDepthRad Bottom radius along the z-axis.
	 * @param dTopWidthRad Top radius along the x-axis.
	 * @param dTopDepthRad Top radius along the z-axis.
	 */
	public void setDimensions(double dXPos, double dYBotPos, double dYTopPos, double dZPos, double dBotWidthRad,
								  double dBotDepthRad, double dTopWidthRad, double dTopDepthRad)
	{
		// Stores the raw values by slot, and the rescale that follows refreshes m_scaleDims for
		// the next generate call.
		m_dims[Dims.DXPos] = dXPos;
		m_dims[Dims.DYBotPos] = dYBotPos;
		m_dims[Dims.DYTopPos] = dYTopPos;
		m_dims[Dims.DZPos] = dZPos;
		m_dims[Dims.DBotWidthRad] = dBotWidthRad;
		m_dims[Dims.DBotDepthRad] = dBotDepthRad;
		m_dims[Dims.DTopWidthRad] = dTopWidthRad;
		m_dims[Dims.DTopDepthRad] = dTopDepthRad;
		scaleDimensions();
	}
	private void scaleDimensions()
	{
        double xScale = 1.0;
        double yScale = 1.0;
        double zScale = 1.0;
        // Maps the matrix scales onto shape axes by axis order. For example, with ZXY the z
        // dimensions take _xScale, x takes _yScale and y takes _zScale.
        int eAxisOrder = m_eAxisOrder.getValue();
	     if (eAxisOrder == AxisOrderEnum.XYZ.getValue()) { 
		      xScale = _xScale;
		      yScale = _yScale;
		      zScale = _zScale;
		} else if (eAxisOrder == AxisOrderEnum.ZXY.getValue()) { 
		      zScale = _xScale;
		      xScale = _yScale;
		      yScale = _zScale;
		} else if (eAxisOrder == AxisOrderEnum.YZX.getValue()) { 
		      yScale = _xScale;
		      zScale = _yScale;
		      xScale = _zScale;
		} else if (eAxisOrder == AxisOrderEnum.YXZ.getValue()) { 
		      yScale = _xScale;
		      xScale = _yScale;
		      zScale = _zScale;
		} else if (eAxisOrder == AxisOrderEnum.ZYX.getValue()) { 
		      zScale = _xScale;
		      yScale = _yScale;
		      xScale = _zScale;
		} else if (eAxisOrder == AxisOrderEnum.XZY.getValue()) { 
		      xScale = _xScale;
		      zScale = _yScale;
		      yScale = _zScale;
		}

		// Width radii and x position scale along x, depth radii and z position along z, and both y
		// positions along y.
		m_scaleDims[Dims.DXPos] = xScale * m_dims[Dims.DXPos];
		m_scaleDims[Dims.DYTopPos] = yScale * m_dims[Dims.DYTopPos];
		m_scaleDims[Dims.DYBotPos] = yScale * m_dims[Dims.DYBotPos];
		m_scaleDims[Dims.DZPos] = zScale * m_dims[Dims.DZPos];
		m_scaleDims[Dims.DBotWidthRad] = xScale * m_dims[Dims.DBotWidthRad];
		m_scaleDims[Dims.DBotDepthRad] = zScale * m_dims[Dims.DBotDepthRad];
		m_scaleDims[Dims.DTopWidthRad] = xScale * m_dims[Dims.DTopWidthRad];
		m_scaleDims[Dims.DTopDepthRad] = zScale * m_dims[Dims.DTopDepthRad];
		// Radii whose scaled size is below 1e-05 become exactly 0.0; for example, a radius of
		// 2e-06 at scale 1 is zeroed.
		if(Math.abs(m_scaleDims[Dims.DBotWidthRad]) < 1e-05) m_scaleDims[Dims.DBotWidthRad] = 0.0;
		if(Math.abs(m_scaleDims[Dims.DBotDepthRad]) < 1e-05) m_scaleDims[Dims.DBotDepthRad] = 0.0;
		if(Math.abs(m_scaleDims[Dims.DTopWidthRad]) < 1e-05) m_scaleDims[Dims.DTopWidthRad] = 0.0;
		if(Math.abs(m_scaleDims[Dims.DTopDepthRad]) < 1e-05) m_scaleDims[Dims.DTopDepthRad] = 0.0;
    }
    public void setColor(Array color, NullMask nullMask)
    {
        // A null color turns coloring off but leaves the previously stored color and mask in
        // place.
        if (null == color)
        {
            m_bDoColor = false;
        } 
        else 
        {
            m_bDoColor = true;
            _genColor = ArrayUtil.clone(color);
            if (nullMask == null)
            {
                _genColorNull = null;
            }
            else
            {
                _genColorNull = (NullMask) nullMask.clone();
            }

        }
    }
	/** Sets or resets any of the bevel modes.
	 * 
	 * @param mode Set of values to include or exclude. May be one value or any bitwise value made up of one or more of allowed values.
	 * @param bInclude Include if true, exclude if false.
	 */
	public void setBevelMode(BevelMode mode, boolean bInclude)
	{
		// Adds or removes the given bits from the current mode and leaves other bits alone; for
		// example, ALL with TOP excluded becomes 6.
		if(bInclude)
		{
			m_bevelMode = new BevelMode(m_bevelMode.getValue() | mode.getValue());
		}
		else
		{
			m_bevelMode = new BevelMode(m_bevelMode.getValue() & ~mode.getValue());
		}
	}
	/** Sets or resets the flag for generating smoothed bevels on shapes.
	 * 
	 * @param bevelSmooth True to generate a smoothed bevel around the top and bottom edge of the shape, false for an unsmoothed bevel.
	 */
	public void setBevelSmooth(boolean bevelSmooth)
	{
		// Read only when a shape is generated, so it affects later generate calls alone.
		m_bevelSmooth = bevelSmooth;
	}
	
	/** Defines a truncated pyramid.
	 * 
	 * @param bevel Fraction of edge length to bevel corners and edges.
	 * @param bDrawBottom True to add bottom.
	 * @param bDrawTop True to add top.
	 */
	public void generateTruncatedPyramid(double bevel, boolean bDrawBottom, boolean bDrawTop)
	{
	    // Reads only the scaled dimensions, so setScaleMatrix and setDimensions must come first.
	    double posX   = m_scaleDims[Dims.DXPos];
	    double posZ   = m_scaleDims[Dims.DZPos];
	    double yTop   = m_scaleDims[Dims.DYTopPos];
	    double yBot   = m_scaleDims[Dims.DYBotPos];
	    double dBotWidthRad = m_scaleDims[Dims.DBotWidthRad];
	    double dTopWidthRad = m_scaleDims[Dims.DTopWidthRad];
	    double dBotDepthRad = m_scaleDims[Dims.DBotDepthRad];
	    double dTopDepthRad = m_scaleDims[Dims.DTopDepthRad];
	    double dBevelAmount = bevel;

	    boolean smooth = m_bevelSmooth && (dBevelAmount > 0.0);

	    // Turns off duplicate vertices while this shape is built, then restores the caller's
	    // setting at the end.
	    boolean allowDups = isAllowDuplicateVerts();
	    setAllowDuplicateVerts(false);
	    // Passes the current vertex count to setVertexOffset before the eight corners are added,
	    // which are then named 0 to 7 in the trailing comments and in the edge and face lists
	    // below.
	    int vstart = numVertices();
	    setVertexOffset(vstart);

	    // x,y,z and their coordinates
	    addVertex(posX + dTopWidthRad, yTop, posZ + dTopDepthRad); // 0
	    addVertex(posX - dTopWidthRad, yTop, posZ + dTopDepthRad); // 1
	    addVertex(posX - dBotWidthRad, yBot, posZ + dBotDepthRad); // 2
	    addVertex(posX + dBotWidthRad, yBot, posZ + dBotDepthRad); // 3

	    addVertex(posX + dBotWidthRad, yBot, posZ - dBotDepthRad); // 4
	    addVertex(posX - dBotWidthRad, yBot, posZ - dBotDepthRad); // 5
	    addVertex(posX + dTopWidthRad, yTop, posZ - dTopDepthRad); // 6
	    addVertex(posX - dTopWidthRad, yTop, posZ - dTopDepthRad); // 7

	    // front vertical and bevel height
	    double bXoff = dTopWidthRad * dBevelAmount;
	    double bZoff = dTopDepthRad * dBevelAmount;
	    double fXoff = dBotWidthRad * dBevelAmount;
	    double fZoff = dBotDepthRad * dBevelAmount;
	    double height = 0.5 * (yTop - yBot);
	    if (height < 0.0)
	    {
	        height = -height;
	    }
	    double bevelheight = height * dBevelAmount;
	    if (bXoff > bevelheight)
	    {
	        bXoff = bevelheight;
	    }
	    if (bZoff > bevelheight)
	    {
	        bZoff = bevelheight;
	    }
	    if (fXoff > bevelheight)
	    {
	        fXoff = bevelheight;
	    }
	    if (fZoff > bevelheight)
	    {
	        fZoff = bevelheight;
	    }

	    // top face
	    boolean smoothEdge = bDrawTop;
	    if (!smooth)
	    {
	        smoothEdge = false;
	    }
	    // Top edges get a bevel only if the top is drawn and the TOP bit is set; otherwise their
	    // amount is 0.
	    boolean yTopBevel = ((bDrawTop) && (0 < (m_bevelMode.getValue() & BevelMode.TOP.getValue())));
	    // Edges 0-1 and 7-6 run along x, so they use the depth offset; 6-0 and 1-7 run along z, so
	    // they use the width offset.
	    defineEdge(0, 1, (float) (yTopBevel ? bZoff : 0), smoothEdge);
	    defineEdge(7, 6, (float) (yTopBevel ? bZoff : 0), smoothEdge);
	    defineEdge(6, 0, (float) (yTopBevel ? bXoff : 0), smoothEdge);
	    defineEdge(1, 7, (float) (yTopBevel ? bXoff : 0), smoothEdge);

	    // bottom face
	    smoothEdge = bDrawBottom;
	    if (!smooth)
	    {
	        smoothEdge = false;
	    }
	    // Mirrors the top-face rule using the BOTTOM bit and the bottom offsets.
	    boolean yBotBevel = ((bDrawBottom) && (0 < (m_bevelMode.getValue() & BevelMode.BOTTOM.getValue())));
	    defineEdge(2, 3, (float) (yBotBevel ? fZoff : 0), smoothEdge);
	    defineEdge(4, 5, (float) (yBotBevel ? fZoff : 0), smoothEdge);
	    defineEdge(3, 4, (float) (yBotBevel ? fXoff : 0), smoothEdge);
	    defineEdge(5, 2, (float) (yBotBevel ? fXoff : 0), smoothEdge);

	    // VERTICAL
	    defineEdge(0, 3, (float) bXoff, (float) fXoff, (float) bZoff, (float) fZoff, smooth, true);
	    defineEdge(7, 5, (float) bXoff, (float) fXoff, (float) bZoff, (float) fZoff, smooth, true);
	    defineEdge(1, 2, (float) bZoff, (float) fZoff, (float) bXoff, (float) fXoff, smooth, true);
	    defineEdge(6, 4, (float) bZoff, (float) fZoff, (float) bXoff, (float) fXoff, smooth, true);

	    // Index 4 is the top face and index 5 the bottom face; the loop skips each when it is not
	    // drawn.
	    String[] faces =
	    {
	            "0 1 2 3", "0 3 4 6", "5 7 6 4", "1 7 5 2", "0 1 7 6", "2 3 4 5", //
	    };

	    for (int i = 0; i < 6; i++)
	    {
	        if ((i == 5) && (!bDrawBottom))
	        {
	            continue;
	        }
	        if ((i == 4) && (!bDrawTop))
	        {
	            continue;
	        }
	        defineFace(faces[i]);
	    }

	    // The +z side face "0 1 2 3" is named as the reference face before orientation is
	    // calculated.
	    setReferenceFace("0 1 2 3");

	    // Build the face vertex orientation data
	    calcFaceOrientation();

	    setAllowDuplicateVerts(allowDups);
	}

	/** Defines a 10-sided cylinder.
	 * 
	 * @param bevel Fraction of edge length to bevel corners and edges.
	 * @param bDrawBottom True to add bottom.
	 * @param bDrawTop True to add top.
	 */
	public void generateCylinder(double bevel, boolean bDrawBottom, boolean bDrawTop)
	{
		// Ten sides is the default.
		generateCylinder(bevel, bDrawBottom, bDrawTop, 10);
	}
	/** Defines a cylinder of any number of sides.
	 * 
	 * @param bevel Fraction of edge length to bevel corners and edges.
	 * @param bDrawBottom True to add bottom.
	 * @param bDrawTop True to add top.
	 * @param nSides Number of sides.
	 */
	public void generateCylinder(double bevel, boolean bDrawBottom, boolean bDrawTop, int nSides)
	{
	    // Reads only the scaled dimensions, like the pyramid builder.
	    double posX   = m_scaleDims[Dims.DXPos];
	    double posZ   = m_scaleDims[Dims.DZPos];
	    double yTop   = m_scaleDims[Dims.DYTopPos];
	    double yBot   = m_scaleDims[Dims.DYBotPos];
	    double dBotWidthRad = m_scaleDims[Dims.DBotWidthRad];
	    double dTopWidthRad = m_scaleDims[Dims.DTopWidthRad];
	    double dBotDepthRad = m_scaleDims[Dims.DBotDepthRad];
	    double dTopDepthRad = m_scaleDims[Dims.DTopDepthRad];
	    double dBevelAmount = bevel;
	    int numsides = nSides;

	    boolean allowDups = isAllowDuplicateVerts();
	    setAllowDuplicateVerts(false);

	    // x,y,z and their coordinates
	    for (int i = 0; i < numsides; i++)
	    {
	        // Top ring vertices 0 to n-1 lie on an ellipse at angle 2πi/n, with the width radius
	        // on x and the depth radius on z; the bottom ring follows as n to 2n-1. For example, n
	        // = 4 gives angles 0°, 90°, 180° and 270°.
	        addVertex(Math.cos(2.0 * Math.PI * i / numsides) * dTopWidthRad + posX, yTop, //
	                Math.sin(2.0 * Math.PI * i / numsides) * dTopDepthRad + posZ);
	    }
	    for (int i = 0; i < numsides; i++)
	    {
	        addVertex(Math.cos(2.0 * Math.PI * i / numsides) * dBotWidthRad + posX, yBot, //
	                Math.sin(2.0 * Math.PI * i / numsides) * dBotDepthRad + posZ);
	    }

	    // front vertical and bevel height
	    double bXoff = bDrawTop ? dBevelAmount * (//
		                                      dTopWidthRad > dTopDepthRad ? dTopDepthRad : dTopWidthRad)
		: 0.0;
	    double fXoff = bDrawBottom ? dBevelAmount * (//
		                                         dBotWidthRad > dBotDepthRad ? dBotDepthRad : dBotWidthRad)
		: 0.0;
	    // Smooth (two-sided) bevels apply only to a ring whose offset is positive.
	    boolean twoSided = bXoff > 0.0 && m_bevelSmooth;
	    boolean fTwoSided = fXoff > 0.0 && m_bevelSmooth;

	    double height = 0.5 * (yTop - yBot);
	    if (height < 0.0)
	    {
	        height = -height;
	    }
	    // The same half-height cap as the pyramid. Since a zero offset stays zero, an undrawn cap
	    // keeps no bevel.
	    double bevelheight = height * bevel;

	    if (bXoff > bevelheight)
	    {
	        bXoff = bevelheight;
	    }
	    if (fXoff > bevelheight)
	    {
	        fXoff = bevelheight;
	    }

	    // Each side adds an unbeveled vertical edge plus one top and one bottom ring edge, and %
	    // closes each ring. For example, with n = 10 and i = 9, the edges are 9-19, 9-0 and 19-10.
	    for (int i = 0; i < numsides; i++)
	    {
	        defineEdge(i, i + numsides, 0.0f, true, false);
	        defineEdge(i, (i + 1) % numsides, (float) bXoff, twoSided, true);
	        defineEdge(i + numsides, (i + 1) % numsides + numsides, (float) fXoff, fTwoSided, true);
	    }

	    // top and bottom manifolds
	    int[] topFaceIndx = new int[numsides];
	    int[] botFaceIndx = new int[numsides];
	    int[] faceIndx = new int[4];

	    // top face vertices run in reverse order
	    int i;
	    for (i = 0; i < numsides; i++)
	    {
	        topFaceIndx[i] = numsides - 1 - i;
	        botFaceIndx[i] = numsides + i;
	    }

	    // Each side quad runs top i, top i+1, bottom i+1, bottom i.
	    for (i = 0; i < numsides; i++)
	    {
	        faceIndx[0] = i;
	        faceIndx[1] = (i + 1) % numsides;
	        faceIndx[2] = (i + 1) % numsides + numsides;
	        faceIndx[3] = i + numsides;

	        defineFace(faceIndx);
	    }

	    if (bDrawTop)
	    {
	        defineFace(topFaceIndx);
	    }
	    if (bDrawBottom)
	    {
	        defineFace(botFaceIndx);
	    }
	    setAllowDuplicateVerts(allowDups);
	}

	/** Defines a rectangle in the plane at the Z position.
	 * 
	 * @param fakeBevColor Color used for fake bevels.
	 * @param bevel Fraction of edge length to bevel corners and edges.
	 * @param bDrawBottom True to add bottom.
	 * @param bDrawTop True to add top.
	 */
	public void generateRectangle(Color fakeBevColor, double bevel, boolean bDrawBottom, boolean bDrawTop)
	{
		// Uses only the width radii; every vertex gets z = posZ, so the rectangle is flat.
		double posX = m_scaleDims[Dims.DXPos];
	    double posZ = m_scaleDims[Dims.DZPos];
		double yTop = m_scaleDims[Dims.DYTopPos];
		double yBot = m_scaleDims[Dims.DYBotPos];
	    double dBotWidthRad = m_scaleDims[Dims.DBotWidthRad];
	    double dTopWidthRad = m_scaleDims[Dims.DTopWidthRad];
		double dBevelAmount = bevel;

		boolean allowDups = isAllowDuplicateVerts();
		setAllowDuplicateVerts(false);

		double height = 0.5 * (yTop - yBot);
		
		
		// When yTop is below yBot, the x order of the corners is swapped, so 0-1-2-3 keeps the
		// same turning direction in the plane; height is made positive for the bevel cap.
		if(height < 0.0) {
			height = -height;
			addVertex(posX - dTopWidthRad, yTop, posZ);    // 0
			addVertex(posX + dTopWidthRad, yTop, posZ);    // 1
			addVertex(posX + dBotWidthRad, yBot, posZ);    // 2
			addVertex(posX - dBotWidthRad, yBot, posZ);    // 3
		} else {
			addVertex(posX + dTopWidthRad, yTop, posZ);    // 0
			addVertex(posX - dTopWidthRad, yTop, posZ);    // 1
			addVertex(posX - dBotWidthRad, yBot, posZ);    // 2
			addVertex(posX + dBotWidthRad, yBot, posZ);    // 3
		}

		// front vertical and bevel height
		double bevelheight = height * dBevelAmount;
		// Width offsets are capped at the bevel fraction times half the height, as for the other
		// shapes.
		double bXoff = dTopWidthRad * dBevelAmount;
		double fXoff = dBotWidthRad * dBevelAmount;

		if(bXoff > bevelheight) bXoff = bevelheight;
		if(fXoff > bevelheight) fXoff = bevelheight;

		// top face    
		defineEdge(0,1, (float) (bDrawTop    ?  bXoff:0), true);

		// bottom face    
		defineEdge(2,3, (float) (bDrawBottom ?  fXoff:0), true);

		// Side edges 1-2 and 3-0 get no bevel across the first pair, and the top and bottom
		// offsets at their two ends; 3-0 lists them in bottom-then-top order because it runs
		// upward.
		defineEdge(1,2, 0.0f, 0.0f, (float) bXoff, (float) fXoff, true, true);
		defineEdge(3,0, 0.0f, 0.0f, (float) fXoff, (float) bXoff, true, true);

		defineFace("0 1 2 3");

		setAllowDuplicateVerts(allowDups);
		// Stored for addAbsoluteColors, which shades it per cell when FAKE_BEVELS is on.
		m_fakeBevColor = fakeBevColor;
	}

    /**
     * Splits on commas and fills missing parts with 0 while ignoring extra ones; for example,
     * "1,2" becomes (1,2,0). A malformed token makes Float.valueOf throw NumberFormatException.
     */
    private PointFloat3 stringToPointFloat3(String coord)
    {
        float tripleValue[] = {0f, 0f, 0f};
        StringTokenizer tokenizer = new StringTokenizer(coord, ",");
        if (tokenizer.hasMoreTokens())
            tripleValue[0] = java.lang.Float.valueOf(tokenizer.nextToken()).floatValue();

        if (tokenizer.hasMoreTokens())
            tripleValue[1] = java.lang.Float.valueOf(tokenizer.nextToken()).floatValue();

        if (tokenizer.hasMoreTokens())
            tripleValue[2] = java.lang.Float.valueOf(tokenizer.nextToken()).floatValue();

        return new PointFloat3(tripleValue[0], tripleValue[1], tripleValue[2]);
    }

    /**
     * Two-component version of the parser above; for example, "1" becomes (1,0).
     */
    private PointFloat2 stringToPointFloat2(String coord)
    {
        float doubleValue[] = {0f, 0f};
        StringTokenizer tokenizer = new StringTokenizer(coord, ",");
        if (tokenizer.hasMoreTokens())
            doubleValue[0] = java.lang.Float.valueOf(tokenizer.nextToken()).floatValue();

        if (tokenizer.hasMoreTokens())
            doubleValue[1] = java.lang.Float.valueOf(tokenizer.nextToken()).floatValue();

        return new PointFloat2(doubleValue[0], doubleValue[1]);
    }

    /**
     * Chooses the parser from the array's class name suffix. A byte value outside -128 to 127
     * makes Byte.valueOf throw, and an array type not listed here raises ClassNotFoundException.
     */
    private void addStringToArray(String value, Array array) throws ClassNotFoundException
    {
        if (array.getClass().getName().endsWith("ArrayPointFloat3"))
        {
            ( (ArrayPointFloat3) array ).pushBack(stringToPointFloat3(value));
        }
        else if (array.getClass().getName().endsWith("ArrayPointFloat2"))
        {
            ( (ArrayPointFloat2) array ).pushBack(stringToPointFloat2(value));
        }
        else if (array.getClass().getName().endsWith("ArrayFloat"))
        {
            ( (ArrayFloat) array ).pushBack(java.lang.Float.valueOf(value).floatValue());
        }
        else if (array.getClass().getName().endsWith("ArrayByte"))
        {
            ( (ArrayByte) array ).pushBack(java.lang.Byte.valueOf(value).byteValue());
        }
        else
        {
            throw new ClassNotFoundException(array.getClass().getName());
        }

    }

    private void parseFromString(String s, Array array)
    {
        int index, j;
        char c;
        // j counts characters in the current token and is set to -1 at a separator, so the loop's
        // j++ starts the next token at 0.
        char buf[] = new char[s.length()];

        try
        {
            // The string length plus one is an upper bound on the number of tokens.
            array.setGrowSizeHint(s.length() + 1);
            for (index = 0, j = 0; index < s.length(); index++, j++)
            {
                c = s.charAt(index);
                // Only digits, '.', ',' and '-' stay inside a token, and any other character ends
                // it. For example, "1,2,3 4,5,6" yields the two points (1,2,3) and (4,5,6). The
                // buffer is as long as the whole string, so any token fits.
                if (Character.isDigit(c) || (c == '.') || (c == ',') || (c == '-'))
                {
                    buf[j] = c;
                }
                else
                {
                    if (j > 0)
                        addStringToArray(new String(buf, 0, j), array);
                    j = -1;
                }
            }
            // Adds the last token when the string ends without a separator.
            if (j > 0)
                addStringToArray(new String(buf, 0, j), array);
        }
        catch (ClassNotFoundException e)
        {
            System.out.println(e.getException().getMessage());
        }
    }

	/**
	 * Parses space-separated "x,y,z" triples and adds each one as a vertex; for example, "0,0,0
	 * 1,0,0" adds two.
	 */
	public void addVertices(String sVertexCoords)
	{
	    ArrayPointFloat3 apf3Data = new ArrayPointFloat3(new Dimensions(0));
	    parseFromString(sVertexCoords, apf3Data);
	    addVertices(apf3Data);
	}
	public void addVertices(ArrayPointFloat3 data)
	{
	    // Adds the points in array order, so the base's vertex numbers follow the order in which
	    // they appear.
	    for (int i = 0; i < data.getNumValues(); i++)
		{
		    addVertex(data.getValue(i).getValue(0), data.getValue(i).getValue(1), data.getValue(i)
					  .getValue(2));
		}
	}
	/** Override addVertex: verts to be added with addVertex() must be transformed.
	 */
	public int addVertex(double x, double y, double z, boolean bSmooth)
	{
        // Each vertex is carried through m_mTransform, narrowed to float, before the base class
        // stores it.
        PointFloat3 inpt = new PointFloat3((float) x, (float) y, (float) z);
        PointFloat3 outpt =new PointFloat3();
		m_mTransform.transform(inpt,outpt);
		return super.addVertex(outpt.getValue(0), outpt.getValue(1), outpt.getValue(2), bSmooth);
	}

	/** Defines a face from a list of vertex indices.
	 * 
	 * @return True if the face was defined.
	 */
    public boolean DefineFace(ArrayInt vertexList,
            NullMask isNull,
            boolean smoothEdges){
        // Copies the indices into a plain int array for the base defineFace and reports success
        // when the face number it returns is not negative.
        int j;
        int size = vertexList.getNumValues();
        int funcargs[] = new int[vertexList.getNumValues()];

        for (j = 0; j < size; j++)
        {
            funcargs[j] = vertexList.getValue(j);
        }
        int facenum = super.defineFace(funcargs, smoothEdges);

        return (facenum >= 0 ? true : false);
    }

	/** Implement parsing of strings to arrays.
	 * 
	 * @param vertices Pairs of vertex indices to bevel.
	 * @param bevelparams Pairs of boolean:boolean values, one value for each vertex, indicating whether to 
	 * bevel the edge from the first vertex and to the second.
	 * @return True if successful, false on failure.
	 */
	public boolean DefineEdges(String vertices, String bevelparams)
	{
		// Both strings are read as comma pairs; for example, vertices "0,1 1,2" with bevelparams
		// "1,0" bevel both edges from the first vertex but not at the second.
		int v1, v2;

		ArrayPointFloat2 apf2a = new ArrayPointFloat2(new Dimensions(0));
		ArrayPointFloat2 apf2b = new ArrayPointFloat2(new Dimensions(0));
		parseFromString(vertices,apf2a);
	    parseFromString(bevelparams,apf2b);

		boolean allbevels = false, bFrom, bTo;
		// A single bevel pair applies to every edge; otherwise the pair counts must match, or
		// false is returned before any edge is defined.
		if(apf2b.getNumValues() == 1)allbevels= true;
		if(!allbevels && apf2b.getNumValues() != apf2a.getNumValues()) return false;

		bFrom = true;bTo = true;
	    for (int i = 0; i < apf2a.getNumValues(); i++)
		{
		    //from,to   
	        if(i == 0 || !allbevels)
			{
				bFrom = apf2b.getValue(i).getValue(0)!=0.0f;
				bTo = apf2b.getValue(i).getValue(1)!=0.0f;
	        }
		    // Indices are parsed as floats and truncated to int.
		    v1 = (int) apf2a.getValue(i).getValue(0) ;
		    v2 = (int) apf2a.getValue(i).getValue(1) ;
		    defineEdge(v1, v2, bFrom, bTo);
	    }

	    return true;
	}
	public void CreateLatheShape(ArrayPointFloat2 apf2Points, double dThreshhold, ArrayFloat af1Amount, boolean bSmoothAll, ArrayByte flags, int maxprims, PointFloat3 axisscale)
	{
	}
	public void CreateLatheShapeStr(String apf2Points, double dThreshhold, String af1Amount, boolean bSmoothAll, String flags, int maxprims)
	{
	}

    /**
     * Pushes each element of a2 onto the end of a1 in order.
     */
    static private void appendArray(ArrayPointFloat3 a1, ArrayPointFloat3 a2)
    {
        int i = 0;
        while (i < a2.getNumValues())
        {
            a1.pushBack(a2.getValue(i++));
        }
    }

    /**
     * Builds the face block itself rather than its normal lines.
     */
    private void calcPolygonVerts(ArrayPointFloat3 vertexCoords, ArrayPointFloat3 vertexNormals,
            int startIndex)
    {
        calcPolygonVerts(vertexCoords, vertexNormals, startIndex, false);
    }

    private void calcPolygonVerts(ArrayPointFloat3 vertexCoords, ArrayPointFloat3 vertexNormals,
            int startIndex, boolean forNormals)
    {

        // Offsets are rebuilt only for the face block, so the normal-line pass leaves those from
        // the FACES pass in place. For example, faces of 4, 4 and 3 points give offsets 0, 4, 8,
        // 11.
        BeveledPolyhedron.VecVecPoint3d polygonFaces = getAllPolygonFaces();
		int pointCount = 0;
		if(!forNormals)
		{
		    m_aPolygonOffsets = new ArrayInt(new Dimensions(polygonFaces.size() + 1));
			m_aPolygonOffsets.setValue(0, 0);
		}
		for(int p = 0; p < polygonFaces.size(); p++)
		{
			pointCount += polygonFaces.getAt(p).size();
			if(!forNormals)
				m_aPolygonOffsets.setValue(p + 1, pointCount);
		}

		// Create arrays of just the right size:

		if(forNormals)
			pointCount *= 2;

		if(forNormals)
			m_aPolygonNormalIndices = new ArrayInt(new Dimensions(pointCount));
		else
			m_aPolygonIndices = new ArrayInt(new Dimensions(pointCount));
		vertexCoords.resetSize(pointCount);
		vertexNormals.resetSize(pointCount);

		int pIndex, p;

        int localPointNum = 0;
		for(pIndex=0; pIndex<polygonFaces.size(); pIndex++)
		{
			int faceSize = polygonFaces.getAt(pIndex).size();
			for(p=0; p<faceSize; p++)
			{
				int faceIndex = p;
				// When exactly one of own and parent handedness is left, each face's vertices are
				// read in reverse; for a 4-point face, p = 0 reads point 3.
				if(m_leftHanded ^ m_parentLeftHanded)faceIndex = faceSize-p-1;
				Point3d point = (Point3d)polygonFaces.getAt(pIndex).getAt(faceIndex);
				Vector3d normal = (Vector3d)point.getNormal();
				PointFloat3 cpnt = new PointFloat3(	(float) (point.getAt(0)),
				(float) (point.getAt(1)),
				(float) (point.getAt(2)));
				PointFloat3 cnrm = new PointFloat3(	(float) (normal.getAt(0)),
				(float) (normal.getAt(1)),
				(float) (normal.getAt(2)));

				// A mirroring transform flips the stored normals so they keep pointing outward.
				if(m_leftHanded)cnrm.multiply(-1.0f);
				if(forNormals)
				{
		    		// Each tip lies 0.2 along the unit normal from its vertex, and both line
		    		// points get a zero normal.
		    		cnrm.normalize();
					cnrm.multiply(0.2f);
					PointFloat3 tpnt = new PointFloat3(cnrm.getValue(0) + cpnt.getValue(0),
								   cnrm.getValue(1) + cpnt.getValue(1),
								   cnrm.getValue(2) + cpnt.getValue(2));
					m_aPolygonNormalIndices.setValue(localPointNum, localPointNum + startIndex);
					vertexCoords.setValue(localPointNum, cpnt);
					vertexNormals.setValue(localPointNum++, new PointFloat3(0.0f, 0.0f, 0.0f));
					m_aPolygonNormalIndices.setValue(localPointNum, localPointNum + startIndex);
					vertexCoords.setValue(localPointNum, tpnt);
					vertexNormals.setValue(localPointNum++, new PointFloat3(0.0f, 0.0f, 0.0f));
				}
				else
				{
					// Index equals local position plus startIndex, which matches the vertex's slot
					// once getField appends the blocks.
					m_aPolygonIndices.setValue(localPointNum, localPointNum + startIndex);

					vertexCoords.setValue(localPointNum, cpnt);
					vertexNormals.setValue(localPointNum, cnrm);
		
					localPointNum++;
				}
			}
		}
    }
    /**
     * One of the base's edge lists (fake edges when fakeBevels is set) becomes the coordinates,
     * plus either quad index arrays or normal-line index pairs.
     */
    private void calcQuadVerts(ArrayPointFloat3 vertexCoords, ArrayPointFloat3 vertexNormals, int startIndex, boolean forNormals, boolean fakeBevels)
    {

        BeveledPolyhedron.VecVecPoint3d edges;

        if(fakeBevels)
            edges = getAllFakeEdges();
        else
            edges = getAllEdges();


        int vertexCount = 0;
		int pointCount = 0;
		// New strips are appended after any from earlier calls, so strip j of this call is at
		// quadBase + j.
		int quadBase = m_aQuadIndices2.size();
		for(int e = 0; e < edges.size(); e++)
		{
			int edgeSize = edges.getAt(e).size();
			pointCount += edgeSize; 
			// Each strip's index array has two rows of edgeSize/2 entries.
			if(!forNormals)
				m_aQuadIndices2.add(new ArrayInt(
						new Dimensions(2, edgeSize / 2)));  
		}

		// Create arrays of just the right size:
		if(forNormals)
		{
			pointCount *= 2;
			m_aQuadNormalIndices = new ArrayInt(new Dimensions(pointCount));
		}

		vertexCoords.resetSize(pointCount);
		vertexNormals.resetSize(pointCount);

		int p;

		int lp = 0;
		int localCellNumber = 0;
		for(int j=0; j<edges.size(); j++)
		{
			int edgeSize = edges.getAt(j).size();
			int pRemap;
			localCellNumber = 0;

			for(p=0; p<edgeSize; p++)
			{
				pRemap = p;
				// Under mixed handedness, neighboring points swap (0 with 1, 2 with 3), which
				// flips each quad's winding.
				if(m_leftHanded ^ m_parentLeftHanded)
				{
					if(p % 2 > 0)
						pRemap = p - 1;
					else
						pRemap = p + 1;
				}
				Point3d point = (Point3d)edges.getAt(j).getAt(pRemap);
				Vector3d normal = (Vector3d)point.getNormal();
				PointFloat3 cpnt = new PointFloat3(	(float) (point.getAt(0)),
									(float) (point.getAt(1)),
									(float) (point.getAt(2)));
				PointFloat3 cnrm = new PointFloat3(	(float) (normal.getAt(0)),
									(float) (normal.getAt(1)),
									(float) (normal.getAt(2)));
				if(m_leftHanded)cnrm.multiply(-1.0f);
		    
				if(forNormals)
				{
					cnrm.normalize();
					cnrm.multiply(0.2f);
					PointFloat3 tpnt = new PointFloat3(cnrm.getValue(0) + cpnt.getValue(0), cnrm.getValue(1) + cpnt.getValue(1), cnrm.getValue(2) + cpnt.getValue(2));
					// Each tip lies 0.2 along the unit normal, and its index pair forms one line
					// in m_aQuadNormalIndices.
					m_aQuadNormalIndices.setValue(vertexCount, vertexCount + startIndex);
					vertexCoords.setValue(vertexCount, cpnt);
					vertexNormals.setValue(vertexCount++, new PointFloat3(0.0f, 0.0f, 0.0f));
					m_aQuadNormalIndices.setValue(vertexCount, vertexCount + startIndex);
					vertexCoords.setValue(vertexCount, tpnt);
					vertexNormals.setValue(vertexCount++, new PointFloat3(0.0f, 0.0f, 0.0f));
				}
				else
				{
					vertexCoords.setValue(vertexCount, cpnt);
					vertexNormals.setValue(vertexCount, cnrm);

					// assign index to the proper independent array
					m_aQuadIndices2.getAt(quadBase + j).setValue(localCellNumber, (vertexCount + startIndex));

					localCellNumber++;
					vertexCount++;
				}
			}
			lp+=localCellNumber;
		}
	}

	/**
	 * Corner strips from the base are copied in order and given per-strip start offsets, as in the
	 * polygon builder.
	 */
	private void calcTristripVerts(ArrayPointFloat3 vertexCoords, ArrayPointFloat3 vertexNormals, int startIndex, boolean forNormals)
	{

		BeveledPolyhedron.VecVecPoint3d polygonVerts = getAllCorners();
	
		int vertexCount = 0;
		int pointCount = 0;
		m_tristripOffsets = new ArrayInt(new Dimensions(polygonVerts.size()+1));
		m_tristripOffsets.setValue(0,0);
		for(int p=0; p<polygonVerts.size(); p++)
		{
			pointCount += polygonVerts.getAt(p).size();
			m_tristripOffsets.setValue(p+1,pointCount);
		}
		// Create arrays of just the right size:
		m_tristripIndices = new ArrayInt(new Dimensions(pointCount));
	

		vertexCoords.resetSize(pointCount);
		vertexNormals.resetSize(pointCount);


		int pIndex, p;

		for(pIndex=0; pIndex<polygonVerts.size(); pIndex++)
		{
			int faceSize = polygonVerts.getAt(pIndex).size();
			for(p=0; p<faceSize; p++)
			{
				int faceIndex = p;
				// Mixed handedness reverses the point order within each strip.
				if(m_leftHanded ^ m_parentLeftHanded)faceIndex = faceSize-p-1;
				Point3d point = (Point3d)polygonVerts.getAt(pIndex).getAt(faceIndex);
				Vector3d normal = (Vector3d)point.getNormal();
				PointFloat3 cpnt = new PointFloat3(	(float) (point.getAt(0)),
									(float) (point.getAt(1)),
									(float) (point.getAt(2)));
				PointFloat3 cnrm = new PointFloat3(	(float) (normal.getAt(0)),
									(float) (normal.getAt(1)),
									(float) (normal.getAt(2)));

				if(m_leftHanded)cnrm.multiply(-1.0f);
		
				vertexCoords.setValue(vertexCount, cpnt);
				vertexNormals.setValue(vertexCount, cnrm);

				// Indices run consecutively from startIndex, one per point.
				m_tristripIndices.setValue(vertexCount, vertexCount+startIndex);
		
				vertexCount++;
			}
		}
	}

	/**
	 * getAllOutlineEdges takes the caller's flag: true for SKELETON and false for BORDER_LINES.
	 */
	private void calcSkeletonVerts(ArrayPointFloat3 vertexCoords, ArrayPointFloat3 vertexNormals, int startIndex, boolean outlineOnly)
	{

		BeveledPolyhedron.VecVecPoint3d edges = getAllOutlineEdges(outlineOnly);
	
		int vertexCount = 0;
		int edgeCount = edges.size();
		// The arrays are sized for two points per edge, matching the index pairs a LineCellSet
		// reads.
		m_skeletonIndices = new ArrayInt(new Dimensions(2*edgeCount));

		vertexCoords.resetSize(2*edgeCount);
		vertexNormals.resetSize(2*edgeCount);

		int pIndex, p;

		int localPointNum = 0;
		for(pIndex=0; pIndex<edges.size(); pIndex++)
		{
			int nvertex = edges.getAt(pIndex).size();
			localPointNum = 0;
			for(p=0; p<nvertex; p++)
			{
				Vector3d point = (Vector3d)edges.getAt(pIndex).getAt(p);
				vertexCoords.setValue(vertexCount, new PointFloat3((float)point.getAt(0),
								   (float)point.getAt(1),
								   (float)point.getAt(2)));
				// Outline points get zero normals.
				vertexNormals.setValue(vertexCount, new PointFloat3(0.0f, 0.0f, 0.0f));

				m_skeletonIndices.setValue(vertexCount, vertexCount+startIndex);
	
				vertexCount++;
			}
		}
	}

    /**
     * The clone counts as the first copy and the loop appends nOffsets - 1 more, so nOffsets
     * copies result in total; for example, 6 faces get 6 colors.
     */
    private void addColors(CellSetBase cellset, int nOffsets)
    {
        if (!m_bDoColor)
            return;
        Array tempColor = ArrayUtil.clone(_genColor);
        // Grow hint for the copies the loop appends.
        tempColor.setGrowSizeHint(tempColor.getNumValues() * (nOffsets - 1));

        DataArray gDataArray = new DataArray(tempColor);
        if (_genColorNull != null)
        {
           gDataArray.setNullMask((NullMask) _genColorNull.clone());
        }
        // the Array passed in was a ColorArray and its size indicated
        // how many n-tuples, thus 3 or 4 components, are in the array.
        // thus we worry about filling in to match the number of cells.
        for (int i = 1; i < nOffsets; i++)
        {
            ArrayUtil.appendArray(gDataArray, _genColor, _genColorNull);
        }
        gDataArray.setTag(DataTagEnum.COLOR);

        cellset.addCellData(gDataArray);
    }

    /**
     * Darkens or brightens only the luminance of color, based on how the given vector faces a
     * fixed light, and leaves the two chroma components as they are.
     */
    static Color getShadedColor(Color color, PointFloat3 pt3)
    {
        double tmp1;
        double shade;

        // The vector is normalized before use, so only its direction matters.
        Vector3d viewVector =
            new Vector3d(pt3.getValue(0), pt3.getValue(1), pt3.getValue(2));
        viewVector.normalize();
        Vector3d light = new Vector3d(-0.5, 0.5, 1.0);
        Vector3d up = new Vector3d(0.0, 0.0, 1.0);
        light.normalize();

        // This matrix converts a color from RGB color space into YIQ color space.
        double rgb2yiq_[] =
            new double[] {
                          0.299, 0.587, 0.114, 0.0, //
                        0.596, -0.275, -0.321, 0.0, //
                        0.212, -0.523, 0.311, 0.0, //
                        0.0, 0.0, 0.0, 1.0 //
            };

        // This matrix converts a color back to RGB color space from YIQ color space.
        double yiq2rgb_[] =
            new double[] {
                          1.0, 0.9557, 0.6199, 0.0, //
                        1.0, -0.2716, -0.6469, 0.0, //
                        1.0, -1.108, 1.705, 0.0, //
                        0.0, 0.0, 0.0, 1.0 //
            };

        Matrix4x4 rgb2yiq = new Matrix4x4(rgb2yiq_);
        Matrix4x4 yiq2rgb = new Matrix4x4(yiq2rgb_);

        PointFloat3 yiqColor = new PointFloat3();
        PointFloat3 rgbColor =
            new PointFloat3(
                            (float) (color.getRed()) / 255f, 
                            (float) (color.getGreen()) / 255f, 
                            (float) (color.getBlue()) / 255f);
        rgb2yiq.transform(rgbColor, yiqColor);

        // shade the intensity (Y) component in YIQ color space
        shade = viewVector.dotProd(light);
        tmp1 = up.dotProd(light);
        // Simplifies to Y - 5 × (up·light - v·light), so a vector equal to up leaves Y unchanged.
        // White has Y = 1.0 and stays white for that vector; vectors facing less toward the light
        // darken it.
        shade = yiqColor.getValue(0) * (1.0 - (tmp1 - shade) * 5.0 / yiqColor.getValue(0));
        // Clamps the new luminance to the range 0 to 1.
        if (shade < 0.0)
        {
            shade = 0.0;
        }
        if (shade > 1.0)
        {
            shade = 1.0;
        }
        yiqColor.setValue(0, (float) (shade));

        // transform the shaded color back into RGB color space
        PointFloat3 shadeRGB = new PointFloat3();
        yiq2rgb.transform(yiqColor, shadeRGB);

        // Channels are truncated after scaling to 0 to 255 and then clamped to that range, since
        // the conversion back to RGB can go outside it.
        short r = (short) (int) (shadeRGB.getValue(0) * 255.0);
        short g = (short) (int) (shadeRGB.getValue(1) * 255.0);
        short b = (short) (int) (shadeRGB.getValue(2) * 255.0);

        return new Color(
                         (r > 255) ? 255 : (r < 0) ? 0 : r, //
                        (g > 255) ? 255 : (g < 0) ? 0 : g, //
                        (b > 255) ? 255 : (b < 0) ? 0 : b);
    }

    /**
     * Produces nOffsets colors, where the v-th is m_fakeBevColor shaded by the normal at
     * m_aNormals[indicesArray[v]], so m_aNormals must already be built, as it is inside getField.
     */
    private void addAbsoluteColors(CellSetBase cellset, ArrayInt indicesArray, int nOffsets)
    {
        PointFloat3 normal;

        Dimensions dims = new Dimensions(nOffsets);
        ArrayColor colorArray = new ArrayColor(dims);

        for(int v=0; v<nOffsets; v++)
        {
            normal = (PointFloat3)m_aNormals.getValue(indicesArray.getValue(v));
            colorArray.setValue(v, getShadedColor(m_fakeBevColor, normal));
        }
        DataArrayBase gDataArray = new DataArray(colorArray);

        gDataArray.setTag(DataTagEnum.COLOR);
        cellset.addCellData(gDataArray);
    }
	/**
	 * A raw Vector of ArrayInt strips; getAt casts each element back to ArrayInt.
	 */
	private static class VectorArrayInt extends Vector
	{
        ArrayInt getAt(int idx)
        { 
            return (ArrayInt) get(idx);
        }
	}
}
