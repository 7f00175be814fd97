/*
 * Builds a closed arrow mesh along the +z axis, from a base cap at z=0 up to a tip at (0,0,1),
 * shaped by three ratio properties. Each setter accepts only values strictly between 0 and 1 and
 * then signals that an update is needed. simpleUpdate rebuilds all geometry from the current
 * ratios. The mesh has 50 points in rings of 16 slices, one triangle set for the tip cone and base
 * cap, and one quad set for the head underside and the body tube. The result is wrapped in
 * GlyphData, published on outputField and drawn by a child GeometrySceneNode.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
* A class to generate unit length arrow geometry.
* @ov.type ArrowGlyph
* @ov.shortname ArrowGlyph
* @ov.instance
*
*/
public class ArrowGlyph extends ComponentSceneNode implements ISimpleDispatched {

	/**
	* Illegal ratio value
	*/
	public static final int E_INVALID_RATIO =  1;

	/**
	 * Height of the head base ring as a fraction of the unit arrow length; the default is 0.6.
	 */
	private float _bodyLengthRatio;
	/**
	 * Radius of the outer head ring; the default is 0.2.
	 */
	private float _headWidthRatio;
	/**
	 * Body radius as a fraction of the head radius, so the default body radius is 0.2 * 0.4 =
	 * 0.08.
	 */
	private float _bodyWidthRatio;

	/**
	 * Output that carries the generated field; it is replaced on each rebuild.
	 */
	private FieldSource _outputField;
	
	/**
	* Constructor
	*
	*/
	public ArrowGlyph() {
		this("ArrowGlyph");
	}
    
	/**
	* Constructor
	* @param name component name
	*/
	public ArrowGlyph(String name) {
		super(name);
		// Start with default values
		_bodyLengthRatio = (float)0.6;
		_headWidthRatio = (float)0.2;
		_bodyWidthRatio = (float)0.4;
	
		_setDispatcher(new SimpleDispatcher(this));

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
	}
	
	public final synchronized float getBodyLengthRatio() { return _bodyLengthRatio; }
	public final synchronized void setBodyLengthRatio(float value) {
		// Setting the current value returns early, skipping both the range check and the update
		// request.
		if (getBodyLengthRatio() == value) return;

		// Both bounds are excluded, so 0 and 1 are rejected, and the field keeps its old value
		// when the exception is thrown.
		if (value <= 0 || value >= 1) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_RATIO, "Bevel width value must be between 0 and 1");
		}
		_bodyLengthRatio = value;
		sendUpdateNeeded();
	}

	public final synchronized float getHeadWidthRatio() { return _headWidthRatio; }
	public final synchronized void setHeadWidthRatio(float value) {
		if (getHeadWidthRatio() == value) return;

		if (value <= 0 || value >= 1) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_RATIO, "Bevel width value must be between 0 and 1");
		}
		_headWidthRatio = value;
		sendUpdateNeeded();
	}

	public final synchronized float getBodyWidthRatio() { return _bodyWidthRatio; }
	public final synchronized void setBodyWidthRatio(float value) {
		if (getBodyWidthRatio() == value) return;

		if (value <= 0 || value >= 1) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_RATIO, "Bevel width value must be between 0 and 1");
		}
		_bodyWidthRatio = value;
		sendUpdateNeeded();
	}

	public synchronized IFieldSource getOutputField() { return _outputField; }

	public synchronized String getReleaseInfo() { return "OV242/46389"; }

	/**
	* @see com.zalnono.openviz2.fw.base.ISimpleDispatched#simpleUpdate()
	*/
	public void simpleUpdate() {

		// Drops the previous child node and field first, so a rebuild never leaves old geometry
		// alongside the new.
		removeAllChildren();
		_outputField.setField(null);

		int i, j, numCells;
		int cellNum = 0;

		int numSlices = 16;
	
		// Create the points
		int numPoints = 1 + (numSlices * 3) + 1;	// tip point, head points, body points, and 1 center point for ground cap
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints));
		int pointNum = 0;
		points.setValue(pointNum++, new PointFloat3(0,0,1));	// tip
		// Outer head points
		for (j = 0; j < numSlices; j++) {
			// Every ring places slice j at angle 2*pi*j/16, so the rings line up slice by slice,
			// which the quad connectivity depends on.
			double angle = 2*Math.PI*j/numSlices;
			points.setValue(pointNum++, new PointFloat3(_headWidthRatio*(float)Math.cos(angle), _headWidthRatio*(float)Math.sin(angle), _bodyLengthRatio));
		}
		// Middle head points
		for (j = 0; j < numSlices; j++) {
			double angle = 2*Math.PI*j/numSlices;
			// Same radius as the body ring but at head-base height, forming the inner edge of the
			// flat underside of the head.
			points.setValue(pointNum++, new PointFloat3( _headWidthRatio*_bodyWidthRatio*(float)Math.cos(angle),  _headWidthRatio*_bodyWidthRatio*(float)Math.sin(angle), _bodyLengthRatio));
		}
		// Body points
		for (j = 0; j < numSlices; j++) {
			double angle = 2*Math.PI*j/numSlices;
			points.setValue(pointNum++, new PointFloat3( _headWidthRatio*_bodyWidthRatio*(float)Math.cos(angle),  _headWidthRatio*_bodyWidthRatio*(float)Math.sin(angle), 0));
		}
		points.setValue(pointNum++, new PointFloat3(0,0,0));		// center point for ground cap
	
		DataArray pointsData = new DataArray(points);
		UnstructuredMesh mesh = new UnstructuredMesh(pointsData);

		// Create the tri cell set for the tip and ground caps.
		numCells = 2 * numSlices * 3;					// 2 caps, numSlices triangles on each cap, 3 components/triangle
		ArrayInt triConnectivity = new ArrayInt(new Dimensions(numCells));
		cellNum = 0;
		// Tip cap
		for (j = 0; j < numSlices; j++) {
			triConnectivity.setValue(cellNum++, 0);							// tip
			triConnectivity.setValue(cellNum++, j+1);							// current point
			// The last slice wraps back to index 1 to close the cone.
			triConnectivity.setValue(cellNum++, (j < numSlices-1)?j+2:1);		// next point
		}
		// Ground cap
		int bodyStart = 1 + numSlices*2;
		for (j = 0; j < numSlices; j++) {
			// Vertices go center, next, current, the reverse of the tip cap order, so these
			// triangles wind the other way; for j = 15 the next point wraps back to 33.
			triConnectivity.setValue(cellNum++, numPoints-1);					// center point
			triConnectivity.setValue(cellNum++, (j < numSlices-1)?bodyStart+j+1:bodyStart);	// next point
			triConnectivity.setValue(cellNum++, bodyStart+j);					// current point
		}
		TriangleCellSet triCellSet = new TriangleCellSet(triConnectivity);
		mesh.addCellSet(triCellSet);
	
		// Create the quad cell set
		numCells = numSlices * 4 * 2;					// numSlices quads, 4 components/quad, 2 slice sets
		ArrayInt quadConnectivity = new ArrayInt(new Dimensions(numCells));
		cellNum = 0;
		// outer head to middle head ring, then middle head to body ring
		for (i = 0; i < 2; i++) {
			int iSlice = 1 + i*numSlices;
			for (j = 0; j < numSlices; j++) {
				// For i = 1, j = 15 the quad is 17, 32, 48, 33, with both rings wrapping back to
				// their first index.
				quadConnectivity.setValue(cellNum++, (j < numSlices-1)?iSlice+j+1:iSlice);
				quadConnectivity.setValue(cellNum++, iSlice+j);
				quadConnectivity.setValue(cellNum++, iSlice+numSlices+j);
				quadConnectivity.setValue(cellNum++, (j < numSlices-1)?iSlice+numSlices+j+1:iSlice+numSlices);
			}
		}
		QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet(quadConnectivity);
		mesh.addCellSet(quadCellSet);

		GlyphData fieldData = new GlyphData(mesh);
		_outputField.setField(fieldData);

		GeometrySceneNode geomNode = new GeometrySceneNode(fieldData);
		addChild(geomNode);
	}
	
	/**
	* Used internally
	*/
	private class GlyphData extends FieldBase implements IRenderDataCacheSource {
	
		private IRenderCache _cache;
	
		public GlyphData(IMesh mesh) {
			_mesh = mesh;
		}
		public void addNodeData(IDataArray data) {
			// Adds to the inherited node data collection; simpleUpdate adds none.
			_nodeDataCollection.addDataArray(data);
		}
		public void setRenderDataCache(IRenderCache cache) {
			_cache = cache;
		}
		public IRenderCache getRenderDataCache() {
			return _cache;
		}
	}
}
