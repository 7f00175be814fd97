/*
 * Builds a fixed dodecahedron as a renderable field each time it is updated, with no inputs.
 * simpleUpdate fills 20 vertex positions and lists the 12 pentagonal faces as 60 vertex indices.
 * It derives one normal per face from each face's winding and reuses the positions as per-node
 * normals. The mesh goes into the inner GlyphData field, which is both published on the output
 * source and wrapped in a GeometrySceneNode child, so readers of the output and the scene graph
 * share one object.
 */
package com.zalnono.openviz2.geometry;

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
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * Creates a dodecahedron glyph.
 */
public class DodecahedronGlyph extends ComponentSceneNode implements
		ISimpleDispatched
{
	/** 
	 * Constructs a dodecahedron glyph with a default instance name.
	 */
	public DodecahedronGlyph()
	{
		this("DodecahedronGlyph");

	}

	/** 
	 * Constructs a dodecahedron glyph with the specified instance name.
	 */
	public DodecahedronGlyph(String instanceName)
	{
		super(instanceName);

		_setDispatcher(new SimpleDispatcher(this));

		// Add the source.
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
	}

	/**
	 * The output field source.
	 */
	public synchronized IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 * Return the release info for the component.
	 */
	public synchronized String getReleaseInfo()
	{
		return "OV242/46389";
	}

	/**
	 * Updates the component.
	 */
	public void simpleUpdate()
	{
		// Clearing the children and the output first means each update replaces the previous
		// GeometrySceneNode and field rather than adding another one.
		removeAllChildren();
		_outputField.setField(null);

		float zero = 0.00f;
		// The constants put every vertex on the unit sphere; for vertex 0, rootThird² +
		// root5Minus² + root5Plus² = 1/3 + (5 − 2√5)/15 + (5 + 2√5)/15 = 1/3 + 10/15 = 1.
		float rootThird = (float)(Math.sqrt(3) / 3);
		float root5Plus = (float)(Math.sqrt((5.0 + 2.0 * Math.sqrt(5)) / 15));
		float root5Minus = (float)(Math.sqrt((5.0 - 2.0 * Math.sqrt(5)) / 15));
		float root10Plus = (float)(Math.sqrt((10.0 + 2 * Math.sqrt(5)) / 15));
		float root10Minus = (float)(Math.sqrt((10.0 - 2 * Math.sqrt(5)) / 15));
		float root3Plus = (float)(Math.sqrt((3.0 + Math.sqrt(5)) / 6));
		float root3Minus = (float)(Math.sqrt((3.0 - Math.sqrt(5)) / 6));
		float root30Plus = (float)(Math.sqrt((5.0 + Math.sqrt(5)) / 30));
		float root30Minus = (float)(Math.sqrt((5.0 - Math.sqrt(5)) / 30));

		// Vertices 0–4 share z = −root5Plus and 10–14 share z = +root5Plus, forming the bottom and
		// top faces; 5–9 sit at z = −root5Minus and 15–19 at z = +root5Minus.
		ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(20));
		coords.setValue(0, new PointFloat3(rootThird, root5Minus, -root5Plus));
		coords.setValue(1, new PointFloat3(zero, root10Minus, -root5Plus));
		coords.setValue(2, new PointFloat3(-rootThird, root5Minus, -root5Plus));
		coords.setValue(3, new PointFloat3(-root3Minus, -root30Plus, -root5Plus));
		coords.setValue(4, new PointFloat3(root3Minus, -root30Plus, -root5Plus));
		coords.setValue(5, new PointFloat3(root3Plus, root30Minus, -root5Minus));
		coords.setValue(6, new PointFloat3(zero, root10Plus, -root5Minus));
		coords.setValue(7, new PointFloat3(-root3Plus, root30Minus, -root5Minus));
		coords.setValue(8, new PointFloat3(-rootThird, -root5Plus, -root5Minus));
		coords.setValue(9, new PointFloat3(rootThird, -root5Plus, -root5Minus));
		coords.setValue(10, new PointFloat3(rootThird, -root5Minus, root5Plus));
		coords.setValue(11, new PointFloat3(zero, -root10Minus, root5Plus));
		coords.setValue(12, new PointFloat3(-rootThird, -root5Minus, root5Plus));
		coords.setValue(13, new PointFloat3(-root3Minus, root30Plus, root5Plus));
		coords.setValue(14, new PointFloat3(root3Minus, root30Plus, root5Plus));
		coords.setValue(15, new PointFloat3(root3Plus, -root30Minus, root5Minus));
		coords.setValue(16, new PointFloat3(zero, -root10Plus, root5Minus));
		coords.setValue(17, new PointFloat3(-root3Plus, -root30Minus, root5Minus));
		coords.setValue(18, new PointFloat3(-rootThird, root5Plus, root5Minus));
		coords.setValue(19, new PointFloat3(rootThird, root5Plus, root5Minus));

		// Each run of 5 entries is one pentagon, so face 0 is vertices 0,1,2,3,4 and face 6
		// (entries 30–34) is 10,11,12,13,14; the order inside a run sets the winding, which
		// decides the sign of that face's normal below.
		ArrayInt connectivity = new ArrayInt(new Dimensions(60));
		connectivity.setValue(0, 0);
		connectivity.setValue(1, 1);
		connectivity.setValue(2, 2);
		connectivity.setValue(3, 3);
		connectivity.setValue(4, 4);
		connectivity.setValue(5, 0);
		connectivity.setValue(6, 4);
		connectivity.setValue(7, 9);
		connectivity.setValue(8, 15);
		connectivity.setValue(9, 5);
		connectivity.setValue(10, 1);
		connectivity.setValue(11, 0);
		connectivity.setValue(12, 5);
		connectivity.setValue(13, 19);
		connectivity.setValue(14, 6);
		connectivity.setValue(15, 2);
		connectivity.setValue(16, 1);
		connectivity.setValue(17, 6);
		connectivity.setValue(18, 18);
		connectivity.setValue(19, 7);
		connectivity.setValue(20, 3);
		connectivity.setValue(21, 2);
		connectivity.setValue(22, 7);
		connectivity.setValue(23, 17);
		connectivity.setValue(24, 8);
		connectivity.setValue(25, 4);
		connectivity.setValue(26, 3);
		connectivity.setValue(27, 8);
		connectivity.setValue(28, 16);
		connectivity.setValue(29, 9);
		connectivity.setValue(30, 10);
		connectivity.setValue(31, 11);
		connectivity.setValue(32, 12);
		connectivity.setValue(33, 13);
		connectivity.setValue(34, 14);
		connectivity.setValue(35, 10);
		connectivity.setValue(36, 14);
		connectivity.setValue(37, 19);
		connectivity.setValue(38, 5);
		connectivity.setValue(39, 15);
		connectivity.setValue(40, 11);
		connectivity.setValue(41, 10);
		connectivity.setValue(42, 15);
		connectivity.setValue(43, 9);
		connectivity.setValue(44, 16);
		connectivity.setValue(45, 12);
		connectivity.setValue(46, 11);
		connectivity.setValue(47, 16);
		connectivity.setValue(48, 8);
		connectivity.setValue(49, 17);
		connectivity.setValue(50, 13);
		connectivity.setValue(51, 12);
		connectivity.setValue(52, 17);
		connectivity.setValue(53, 7);
		connectivity.setValue(54, 18);
		connectivity.setValue(55, 14);
		connectivity.setValue(56, 13);
		connectivity.setValue(57, 18);
		connectivity.setValue(58, 6);
		connectivity.setValue(59, 19);

		// Offsets have one more entry than there are faces: face k spans connectivity entries [5k,
		// 5k + 5), so the 13 values 0, 5, …, 60 end exactly at the 60-entry length.
		ArrayInt rightOffsets = new ArrayInt(new Dimensions(13));
		for (int inx = 0; inx < 13; ++inx)
		{
			rightOffsets.setValue(inx, inx * 5);
		}

		// Face normals of the pentagons, accumulated edge by edge (Newell's method).
		ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(12));
		for (int wInx = 0; wInx < 12; ++wInx)
		{
			PointFloat3 normal = new PointFloat3(0.0f, 0.0f, 0.0f);
			for (int eInx = 0; eInx < 5; ++eInx)
			{
				PointFloat3 start = coords.getValue(connectivity.getValue(wInx * 5 + eInx));
				// The modulo wraps the last edge back to the first vertex; for face 0 with eInx =
				// 4, (4 + 1) % 5 = 0 gives the edge from vertex 4 to vertex 0.
				PointFloat3 end = coords.getValue(connectivity.getValue(wInx * 5 + (eInx + 1) % 5));
				// dX, dY and dZ are the negated terms of the usual Newell sum, midPnt flips them
				// back, and subtracting midPnt negates the total again. The result therefore
				// points opposite the right-hand normal of the winding. Face 0 runs
				// counterclockwise seen from +z at z = −root5Plus, so it comes out as (0, 0, −1),
				// away from the centre.
				float dX = (end.getValue(1) - start.getValue(1)) * (end.getValue(2) + start.getValue(2));
				float dY = (end.getValue(2) - start.getValue(2)) * (end.getValue(0) + start.getValue(0));
				float dZ = (end.getValue(0) - start.getValue(0)) * (end.getValue(1) + start.getValue(1));
				PointFloat3 midPnt = new PointFloat3(-dX, -dY, -dZ);
				normal = normal.subtract(midPnt);
			}
			// The sum is scaled by twice the face area; normalizing leaves a unit vector per face.
			normal = normal.normalize();
			normals.setValue(wInx, normal);
		}

		DataArray glyphData = new DataArray(coords);
		CellSetBase shapes = new ConvexPolygonCellSet(connectivity, rightOffsets);
		DataArrayBase normData = new DataArray(normals);
		normData.setTag(DataTagEnum.NORMAL);
		// The 12 face normals are cell data of the polygon set, one per offset range, so their
		// count must match the 13 − 1 faces.
		shapes.addCellData(normData);
		UnstructuredMesh mesh = new UnstructuredMesh(glyphData);
		mesh.addCellSet(shapes);
		GlyphData result = new GlyphData(mesh);
		// Node normals are the unit vertex positions, one for each of the 20 nodes.
		DataArrayBase nodeNormData = new DataArray(coords);
		nodeNormData.setTag(DataTagEnum.NORMAL);
		result.addNodeData(nodeNormData);
		_outputField.setField(result);
		addChild(new GeometrySceneNode(result));
	}

	/**
	 * Glyph internal class
	 */
	private class GlyphData
	    extends FieldBase
		implements
		IRenderDataCacheSource
	{
		/** Constructor */
		public GlyphData(IMesh mesh)
		{
			// _mesh and _nodeDataCollection are inherited from FieldBase; node data is added after
			// construction through addNodeData.
			_mesh = mesh;
		}

		/** Adds node data */
		public void addNodeData(IDataArray data)
		{
			_nodeDataCollection.addDataArray(data);
		}

		/** Save the cache */
		public void setRenderDataCache(IRenderCache cache)
		{
			// The field holds the last value passed in and is null until then; each update builds
			// a new GlyphData, so a cache stored on an earlier one does not carry over.
			_cache = cache;
		}

		/** Return the cache */
		public IRenderCache getRenderDataCache()
		{
			return _cache;
		}

		private IRenderCache _cache;
	}

	/**
	 * Created once in the constructor and reused across updates; only the field it holds is
	 * replaced.
	 */
	private FieldSource _outputField;
}
