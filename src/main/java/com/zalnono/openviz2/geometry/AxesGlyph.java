/*
 * Builds a fixed three-axis glyph: red, green and blue arrows of unit length from the origin along
 * x, y and z. It has no properties, so simpleUpdate produces the same mesh on every call. The mesh
 * has 13 points, a line cell set for the shafts and a triangle cell set for the flat arrowheads,
 * and both sets are colored per cell. The field is published on outputField and drawn by a child
 * GeometrySceneNode.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

/**
* A class to generate unit length axes geometry.
* @ov.type AxesGlyph
* @ov.shortname AxesGlyph
* @ov.instance
*
*/
public class AxesGlyph extends ComponentSceneNode implements ISimpleDispatched {

	private FieldSource _outputField;

	/**
	* Constructor
	*
	*/
	public AxesGlyph() {
		this("AxesGlyph");
	}
    
	/**
	* Constructor
	* @param name component name
	*/
	public AxesGlyph(String name) {
		super(name);
		_setDispatcher(new SimpleDispatcher(this));

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
	}

	public synchronized IFieldSource getOutputField() { return _outputField; }

	public synchronized String getReleaseInfo() { return "OV242/46389"; }

	/**
	* @see com.zalnono.openviz2.fw.base.ISimpleDispatched#simpleUpdate()
	*/
	public void simpleUpdate() {

		// Drops the previous child and field before rebuilding, so only the newest geometry is
		// kept.
		removeAllChildren();
		_outputField.setField(null);

		// Create the points
		int j;
		// Point 0 is the origin, followed by four points per axis k starting at 1+4k: the shaft
		// end at 0.667, two arrowhead base corners at ±0.125 and the tip at 1.
		int numPoints = 13;
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints));

		points.setValue(0, new PointFloat3(0,0,0));			// Origin
		points.setValue(1, new PointFloat3(.667f,0,0));
		// The x arrowhead lies in the xy plane; the y head (points 6, 8) lies in the yz plane and
		// the z head (points 10, 12) in the xz plane.
		points.setValue(2, new PointFloat3(.667f,-.125f,0));
		points.setValue(3, new PointFloat3(1,0,0));
		points.setValue(4, new PointFloat3(.667f,.125f,0));

		points.setValue(5, new PointFloat3(0,.667f,0));
		points.setValue(6, new PointFloat3(0,.667f,-.125f));
		points.setValue(7, new PointFloat3(0,1,0));
		points.setValue(8, new PointFloat3(0,.667f,.125f));

		points.setValue(9, new PointFloat3(0,0,.667f));
		points.setValue(10, new PointFloat3(-.125f,0,.667f));
		points.setValue(11, new PointFloat3(0,0,1));
		points.setValue(12, new PointFloat3(.125f,0,.667f));

		DataArray pointsData = new DataArray(points);
		UnstructuredMesh mesh = new UnstructuredMesh(pointsData);

		// Create the cell colors
		ArrayColor colors = new ArrayColor(new Dimensions(3));
		colors.setValue(0, Color.red);
		colors.setValue(1, Color.green);
		colors.setValue(2, Color.blue);
		// The same tagged array is attached to both cell sets, which lines up because each set has
		// exactly three cells.
		DataArrayBase colorData = new DataArray(colors);
		colorData.setTag(DataTagEnum.COLOR);

		// Create the line cell set
		int numCells = 3;
		// 2 indices per line, times 3 lines.
		ArrayInt lineConnectivity = new ArrayInt(new Dimensions(2,numCells));
		int cellNum = 0;
		for(j = 0; j < numCells; j++) {
			lineConnectivity.setValue(cellNum++, 0);
			// Joins the origin to the shaft end of axis j, giving points 1, 5 and 9.
			lineConnectivity.setValue(cellNum++, 1+(j*4));
		}
		CellSetBase cellSet1 = new LineCellSet(lineConnectivity);
		cellSet1.addCellData(colorData);
		mesh.addCellSet(cellSet1);

		// Create the triangle cell set
		numCells = 3;
		ArrayInt connectivity = new ArrayInt(new Dimensions(3,numCells));
		cellNum = 0;
		for(j = 0; j < numCells; j++) {
			// For j = 1 this gives triangle 6, 7, 8: the two y head corners and the y tip.
			connectivity.setValue(cellNum++, 2+(j*4));
			connectivity.setValue(cellNum++, 3+(j*4));
			connectivity.setValue(cellNum++, 4+(j*4));
		}
		CellSetBase cellSet2 = new TriangleCellSet(connectivity);
		cellSet2.addCellData(colorData);
		mesh.addCellSet(cellSet2);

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
