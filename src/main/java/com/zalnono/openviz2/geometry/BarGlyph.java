/*
 * Builds a unit bar glyph each time simpleUpdate is called: a box with eight nodes spanning -0.5
 * to 0.5 in x and y and 0 to 1 in z, so it stands on the z = 0 plane and rises to height 1. The
 * constructor gives the node a SimpleDispatcher and registers a single output field source.
 * simpleUpdate first clears the old children and the published field, then builds the nodes, six
 * quadrilateral faces and one normal per face. It wraps the mesh in a private GlyphData field,
 * publishes that on the output source and adds a GeometrySceneNode for it as the only child.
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
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class BarGlyph extends ComponentSceneNode implements ISimpleDispatched
	{
// Data Members
	private FieldSource _outputField;

// Accessor Methods
	public synchronized IFieldSource getOutputField()
		{
		return _outputField;
		}

// Constructors

	public BarGlyph()
		{
		this("BarGlyph");
		}

	public BarGlyph(String name)
		{
		super(name);

		// The dispatcher receives this node, which satisfies ISimpleDispatched by providing
		// simpleUpdate.
		this._setDispatcher(new SimpleDispatcher(this));

		_outputField = new FieldSource(this, "outputField");
		// Registering the source with the base class exposes it as this node's output;
		// getOutputField returns this same object for the node's lifetime, and only the field it
		// holds changes.
		super._addOutputDataSource(_outputField);
		}

	/**
	 * A minimal field whose mesh is fixed when it is constructed. It also holds whatever cache is
	 * handed to setRenderDataCache, and since simpleUpdate creates a new instance each time, every
	 * rebuilt glyph starts with no cache.
	 */
	private class GlyphData extends FieldBase implements IRenderDataCacheSource
		{
		private IRenderCache _cache;

		public GlyphData(IMesh mesh)
			{
			super._mesh = mesh;
			}

		public void addNodeData(IDataArray array)
			{
			super._nodeDataCollection.addDataArray(array);
			}

	// IRenderDataCacheSource implementation
		public void setRenderDataCache(IRenderCache cache)
			{
			_cache = cache;
			}

		public IRenderCache getRenderDataCache()
			{
			return _cache;
			}
		}

	public synchronized String getReleaseInfo()
		{
		return "OV242/46389";
		}

// Other Methods
	public void simpleUpdate()
		{
		// Clearing the children and the field before rebuilding means that if a step below throws,
		// the node is left empty with a null field, not holding a stale glyph.
		this.removeAllChildren();
		_outputField.setField(null);
		// In the node index, bit 0 selects x, bit 1 selects y and bit 2 selects z, each choosing
		// the high value when set; for example node 5, binary 101, is (0.5, -0.5, 1.0).
		ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(8));
		nodes.setValue(0, new PointFloat3(-0.5f, -0.5f, 0.0f));
		nodes.setValue(1, new PointFloat3(0.5f, -0.5f, 0.0f));
		nodes.setValue(2, new PointFloat3(-0.5f, 0.5f, 0.0f));
		nodes.setValue(3, new PointFloat3(0.5f, 0.5f, 0.0f));

		nodes.setValue(4, new PointFloat3(-0.5f, -0.5f, 1.0f));
		nodes.setValue(5, new PointFloat3(0.5f, -0.5f, 1.0f));
		nodes.setValue(6, new PointFloat3(-0.5f, 0.5f, 1.0f));
		nodes.setValue(7, new PointFloat3(0.5f, 0.5f, 1.0f));

		// Normal i belongs to face i in the connection list. Face 0 uses nodes 0, 2, 3 and 1, all
		// at z = 0, so its normal is (0, 0, -1); face 3 uses nodes 5, 1, 3 and 7, all with x =
		// 0.5, so its normal is (1, 0, 0).
		ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(6));
		normals.setValue(0, new PointFloat3(0.0f, 0.0f, -1.0f));
		normals.setValue(1, new PointFloat3(-1.0f, 0.0f, 0.0f));
		normals.setValue(2, new PointFloat3(0.0f, 0.0f, 1.0f));
		normals.setValue(3, new PointFloat3(1.0f, 0.0f, 0.0f));
		normals.setValue(4, new PointFloat3(0.0f, 1.0f, 0.0f));
		normals.setValue(5, new PointFloat3(0.0f, -1.0f, 0.0f));

		// Dimensions(4, 6) gives four node indices per quad for six quads, stored flat so that
		// face f occupies indices 4f to 4f + 3; for example indices 12 to 15 hold face 3.
		ArrayInt connections = new ArrayInt(new Dimensions(4, 6));
		connections.setValue(0, 0);
		connections.setValue(1, 2);
		connections.setValue(2, 3);
		connections.setValue(3, 1);

		connections.setValue(4, 4);
		connections.setValue(5, 6);
		connections.setValue(6, 2);
		connections.setValue(7, 0);

		connections.setValue(8, 4);
		connections.setValue(9, 5);
		connections.setValue(10, 7);
		connections.setValue(11, 6);

		connections.setValue(12, 5);
		connections.setValue(13, 1);
		connections.setValue(14, 3);
		connections.setValue(15, 7);

		connections.setValue(16, 7);
		connections.setValue(17, 3);
		connections.setValue(18, 2);
		connections.setValue(19, 6);

		connections.setValue(20, 0);
		connections.setValue(21, 1);
		connections.setValue(22, 5);
		connections.setValue(23, 4);

		DataArray nodeArray = new DataArray(nodes);
		CellSetBase cellSet = new QuadrilateralCellSet(connections);
		DataArrayBase normalArray = new DataArray(normals);
		// Tagged as normals and attached to the cell set rather than to the nodes, so there is one
		// normal per quad, six in all, matching the six faces.
		normalArray.setTag(DataTagEnum.NORMAL);
		cellSet.addCellData(normalArray);

		UnstructuredMesh mesh = new UnstructuredMesh(nodeArray);
		mesh.addCellSet(cellSet);
		GlyphData field = new GlyphData(mesh);
		// The field is published on the output source before the rendering child is added, so both
		// refer to the same GlyphData instance.
		_outputField.setField(field);
		GeometrySceneNode geom = new GeometrySceneNode(field);
		this.addChild(geom);
		}
	}
