/*
 * Builds an 18-vertex approximation of a sphere with 32 triangles and per-vertex normals,
 * publishes it on an output field source and shows it through one child scene node. The vertices
 * sit on five latitudes: a top pole, a ring of 4 at 45 degrees up, an equator of 8, a ring of 4 at
 * 45 degrees down and a bottom pole. As in IcosahedronGlyph, the constructor wires a
 * SimpleDispatcher and the output source, and simpleUpdate rebuilds the mesh, field and child on
 * every call.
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

public class Sphere32Glyph extends ComponentSceneNode implements ISimpleDispatched{

    private FieldSource _outputField;

    /**
     * Creates a new Sphere32Glyph object.
     */
    public Sphere32Glyph() {
	this("Sphere32Glyph");
    }

    /**
     * Creates a new Sphere32Glyph object.
     * @param name The name of the object.
     */
    public Sphere32Glyph(String name) {
	super(name);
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

	// The output stays null until the finished field is set at the end of the update.
	_outputField.setField(null);

        // x = sqrt(2)/4 ≈ 0.3536 is 0.5·cos 45°. A point such as (0, x, x) has length
        // sqrt(2·0.125) = 0.5, the same as the poles at y = 0.5, so all 18 vertices lie on a
        // sphere of radius 0.5.
        float x = (float) (Math.sqrt(2)/4);
        float y = 1/2f;

        // Nodes 1-4 point toward +z, +x, -z and -x. Equator nodes 5-12 step around in 45 degree
        // steps starting at +z. So nodes 1-4 sit above equator nodes 5, 7, 9 and 11, and nodes
        // 13-16 sit below them.
        ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(18));
        // first ring        
        nodes.setValue(0,new PointFloat3(0f, y, 0f));
        nodes.setValue(1,new PointFloat3(0f, x, x));
        nodes.setValue(2,new PointFloat3(x,x,0f));
        nodes.setValue(3,new PointFloat3(0f,x,-x));
        nodes.setValue(4,new PointFloat3(-x,x,0f));
        // second ring
        nodes.setValue(5,new PointFloat3(0f,0f,y));
        nodes.setValue(6,new PointFloat3(x, 0f,x));
        nodes.setValue(7,new PointFloat3(y, 0f,0));
        nodes.setValue(8,new PointFloat3(x,0f,-x));
        nodes.setValue(9,new PointFloat3(0f,0f,-y));
        nodes.setValue(10,new PointFloat3(-x,0f,-x));
        nodes.setValue(11,new PointFloat3(-y, 0f,0f));
        nodes.setValue(12,new PointFloat3(-x,0f,x));
        // third ring
        nodes.setValue(13,new PointFloat3(0f,-x,x));
        nodes.setValue(14,new PointFloat3(x,-x,0f));
        nodes.setValue(15,new PointFloat3(0f,-x,-x));
        nodes.setValue(16,new PointFloat3(-x,-x,0f));
        // fourth ring
        nodes.setValue(17,new PointFloat3(0f,-y,0f));


        DataArray da = new DataArray(nodes);
        
        UnstructuredMesh m = new UnstructuredMesh(da);
        
        // The same points again, tagged as normals: positions on a sphere centred at the origin
        // already point outward, each with length 0.5.
        DataArrayBase normals = new DataArray(nodes);
        
        normals.setTag(DataTagEnum.NORMAL);
        // Shaped 3 by 32 and filled by flat index, with entries 3k to 3k+2 giving triangle k.
        // Triangles 0-3 fan around the top pole, and 4-15 fill the band down to the equator.
        // Triangles 16-27 fill the band down to the lower ring, and 28-31 fan around bottom pole
        // 17.
        ArrayInt tris = new ArrayInt(new Dimensions(3,32));
        // Within each triple the calls write slot 0, then 2, then 1; only the index argument
        // decides placement, so triangle 0 is (0, 1, 2). Its edge cross product points away from
        // the origin, so it winds counterclockwise seen from outside.
        tris.setValue(0,0);
        tris.setValue(2,2);
        tris.setValue(1,1);
        tris.setValue(3,0);
        tris.setValue(5,3);
        tris.setValue(4,2);
        tris.setValue(6,0);
        tris.setValue(8,4);
        tris.setValue(7,3);
        tris.setValue(9,0);
        tris.setValue(11,1);
        tris.setValue(10,4);
        // Triangles 4-7 join neighbouring ring nodes across a diagonal equator node, e.g. (1, 6,
        // 2). Triangles 8-15 then fill the gaps on each side of that diagonal node, such as (2, 6,
        // 7) and (1, 5, 6).
        tris.setValue(12,1);
        tris.setValue(14,2);
        tris.setValue(13,6);
        tris.setValue(15,2);
        tris.setValue(17,3);
        tris.setValue(16,8);
        tris.setValue(18,3);
        tris.setValue(20,4);
        tris.setValue(19,10);
        tris.setValue(21,4);
        tris.setValue(23,1);
        tris.setValue(22,12);
        tris.setValue(24,2);
        tris.setValue(26,7);
        tris.setValue(25,6);
        tris.setValue(27,3);
        tris.setValue(29,9);
        tris.setValue(28,8);
        tris.setValue(30,4);
        tris.setValue(32,11);
        tris.setValue(31,10);
        tris.setValue(33,1);
        tris.setValue(35,5);
        tris.setValue(34,12);
        tris.setValue(36,1);
        tris.setValue(38,6);
        tris.setValue(37,5);
        tris.setValue(39,2);
        tris.setValue(41,8);
        tris.setValue(40,7);
        tris.setValue(42,3);
        tris.setValue(44,10);
        tris.setValue(43,9);
        tris.setValue(45,4);
        tris.setValue(47,12);
        tris.setValue(46,11);
        // The lower band mirrors the upper one. Triangles 16-19 join an axis equator node, a lower
        // ring node and the next diagonal node, e.g. (5, 13, 6). Triangles 20-27 close the
        // remaining gaps, such as (5, 12, 13) and (13, 14, 6).
        tris.setValue(48,5);
        tris.setValue(50,6);
        tris.setValue(49,13);
        tris.setValue(51,7);
        tris.setValue(53,8);
        tris.setValue(52,14);
        tris.setValue(54,9);
        tris.setValue(56,10);
        tris.setValue(55,15);
        tris.setValue(57,11);
        tris.setValue(59,12);
        tris.setValue(58,16);
        tris.setValue(60,5);
        tris.setValue(62,13);
        tris.setValue(61,12);
        tris.setValue(63,7);
        tris.setValue(65,14);
        tris.setValue(64,6);
        tris.setValue(66,9);
        tris.setValue(68,15);
        tris.setValue(67,8);
        tris.setValue(69,10);
        tris.setValue(71,11);
        tris.setValue(70,16);
        tris.setValue(72,13);
        tris.setValue(74,6);
        tris.setValue(73,14);
        tris.setValue(75,14);
        tris.setValue(77,8);
        tris.setValue(76,15);
        tris.setValue(78,15);
        tris.setValue(80,10);
        tris.setValue(79,16);
        tris.setValue(81,16);
        tris.setValue(83,12);
        tris.setValue(82,13);
        // In the bottom fan, vertex 17 sits in the middle slot of each triple, e.g. (13, 17, 14);
        // with that order these triangles also face outward.
        tris.setValue(84,13);
        tris.setValue(86,14);
        tris.setValue(85,17);
        tris.setValue(87,14);
        tris.setValue(89,15);
        tris.setValue(88,17);
        tris.setValue(90,15);
        tris.setValue(92,16);
        tris.setValue(91,17);
        tris.setValue(93,16);
        tris.setValue(95,13);
        tris.setValue(94,17);
        
        m.addCellSet(new TriangleCellSet(tris));
	// Both arrays wrap the same 18 points, so the node data holds exactly one normal per mesh
	// vertex.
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
     * Same structure as IcosahedronGlyph's field type: a fresh instance per update, so its cache
     * slot starts null until a cache is handed in.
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
