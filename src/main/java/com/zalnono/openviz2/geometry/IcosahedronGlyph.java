/*
 * Builds a regular icosahedron of 12 vertices and 20 triangles as a mesh field with per-vertex
 * normals. It publishes the field on an output field source and shows it through one child scene
 * node. The constructor installs a SimpleDispatcher for this object and registers the output
 * source. simpleUpdate rebuilds the vertices, triangles, field and child from nothing on every
 * call. The mesh is wrapped in a private field type that also holds a render cache slot.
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
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class IcosahedronGlyph extends ComponentSceneNode implements ISimpleDispatched{

    /**
     * Created once in the constructor and kept; each update replaces only the field it carries.
     */
    private FieldSource _outputField;

    /**
     * Creates a new IcosahedronGlyph object.
     */
    public IcosahedronGlyph() {
	this("IcosahedronGlyph");
    }

    /**
     * Creates a new IcosahedronGlyph object.
     * @param name The name of the object.
     */
    public IcosahedronGlyph(String name) {
	super(name);
	// The dispatcher is handed this object, whose simpleUpdate is its ISimpleDispatched entry
	// point.
	_setDispatcher(new SimpleDispatcher(this));
	_outputField = new FieldSource(this, "outputField");
	_addOutputDataSource( _outputField );
    }

    /**
     * The output field source..
     * @return The output field.
     */
    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }
    
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }

    public void simpleUpdate() {
	// remove any children left from a previous update
	removeAllChildren();

	// Empties the output before the rebuild; it holds null until the finished shape is set near
	// the end of this method.
	_outputField.setField(null);

	// vertices on golden ratio rectangles
	double t = 0.5*(1+Math.sqrt(5.));
        
        // since these vertices don't lay on unit radius sphere, we will normalize them
        double norm  = Math.sqrt(1+t*t);
        // normalized vertices
        float x = (float) (0.5*t/norm); // 0.5 * t , 0.5 , 0.
        float y = (float) (0.5/norm);

        // Vertices 0-3 form the golden rectangle in the xy plane, 4-7 the one in the xz plane and
        // 8-11 the one in the yz plane; the triangle indices below use this numbering.
        ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(12));
        nodes.setValue(0,new PointFloat3(x, y, 0));
        nodes.setValue(1,new PointFloat3(-x, y,0));
        nodes.setValue(2,new PointFloat3(x,-y,0));
        nodes.setValue(3,new PointFloat3(-x, -y, 0));
        nodes.setValue(4,new PointFloat3(y, 0, x));
        nodes.setValue(5,new PointFloat3(y, 0, -x));
        nodes.setValue(6,new PointFloat3(-y, 0, x));
        nodes.setValue(7,new PointFloat3(-y, 0, -x));
        nodes.setValue(8,new PointFloat3(0, x, y));
        nodes.setValue(9,new PointFloat3(0, -x, y));
        nodes.setValue(10,new PointFloat3(0, x,-y));
        nodes.setValue(11,new PointFloat3(0, -x, -y));

        DataArray da = new DataArray(nodes);
        
        UnstructuredMesh m = new UnstructuredMesh(da);
        
        // A second array over the same points, tagged as normals. Every vertex lies on a sphere
        // centred at the origin, so its position vector already points straight outward; its
        // length is 0.5.
        DataArrayBase normals = new DataArray(nodes);
        
        normals.setTag(DataTagEnum.NORMAL);

        // Shaped 3 by 20 but filled by flat index: entries 3k, 3k+1 and 3k+2 are the vertex
        // indices of triangle k, so triangle 0 is (0, 8, 4). For triangle 0 the edge cross product
        // points away from the origin, so it winds counterclockwise seen from outside.
        ArrayInt tris = new ArrayInt(new Dimensions(3,20));
        tris.setValue(0,0);
        tris.setValue(1,8);
        tris.setValue(2,4);
        tris.setValue(3,0);
        tris.setValue(4,5);
        tris.setValue(5,10);
        tris.setValue(6,2);
        tris.setValue(7,4);
        tris.setValue(8,9);
        tris.setValue(9,2);
        tris.setValue(10, 11);
        tris.setValue(11,5);
        tris.setValue(12, 1);
        tris.setValue(13,6);
        tris.setValue(14, 8);
        tris.setValue(15, 1);
        tris.setValue(16, 10);
        tris.setValue(17, 7);
        tris.setValue(18, 3);
        tris.setValue(19, 9);
        tris.setValue(20, 6);
        tris.setValue(21, 3);
        tris.setValue(22, 7);
        tris.setValue(23, 11);
        tris.setValue(24, 0);
        tris.setValue(25, 10);
        tris.setValue(26, 8);
        tris.setValue(27, 1);
        tris.setValue(28, 8);
        tris.setValue(29, 10);
        tris.setValue(30, 2);
        tris.setValue(31, 9);
        tris.setValue(32, 11);
        tris.setValue(33, 3);
        tris.setValue(34, 11);
        tris.setValue(35, 9);
        tris.setValue(36, 4);
        tris.setValue(37, 2);
        tris.setValue(38, 0);
        tris.setValue(39, 5);
        tris.setValue(40, 0);
        tris.setValue(41, 2);
        tris.setValue(42, 6);
        tris.setValue(43, 1);
        tris.setValue(44, 3);
        tris.setValue(45, 7);
        tris.setValue(46, 3);
        tris.setValue(47, 1);
        tris.setValue(48,8);
        tris.setValue(49,6);
        tris.setValue(50,4);
        tris.setValue(51, 9);
        tris.setValue(52, 4);
        tris.setValue(53, 6);
        tris.setValue(54, 10);
        tris.setValue(55, 5);
        tris.setValue(56, 7);
        tris.setValue(57, 11);
        tris.setValue(58, 7);
        tris.setValue(59, 5);
        
        m.addCellSet(new TriangleCellSet(tris));
	// Positions and normals wrap the same 12 points, so the node data holds exactly one normal per
	// mesh vertex.
	GlyphData geom = new GlyphData(m);

        geom.addNodeData(normals);
        
	_outputField.setField( geom );

	// create GeometrySceneNode as a child
	GeometrySceneNode node = new GeometrySceneNode(geom);
	// removeAllChildren at the start keeps this the only child; it draws the same field object
	// that the output source carries.
	addChild(node);
    }


    /**
     * A field that carries the glyph mesh and its node data. Each update makes a fresh instance,
     * so its cache slot starts null, and the setter and getter just hold whatever cache is handed
     * in.
     */
    private class GlyphData extends FieldBase implements IRenderDataCacheSource {
	private IRenderCache _cache;
	public GlyphData(IMesh mesh){
	    _mesh = mesh;
	}

        public void addNodeData(IDataArray normals){
            _nodeDataCollection.addDataArray(normals);
        }

	public void setRenderDataCache( IRenderCache cache ) {
	    _cache = cache;
	}
	public IRenderCache getRenderDataCache() {
	    return _cache;
	}
    }
}
