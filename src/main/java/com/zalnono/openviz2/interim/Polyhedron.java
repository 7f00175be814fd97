/*
 * Builds one of five regular solids as a polygon mesh centered on the origin, and publishes it
 * both as a scene child and on an output field port. The integer "polyhedron" attribute selects
 * the solid, and changing it requests an update, after which simpleUpdate runs the matching
 * builder. Each builder fills vertex coordinates, a flat list of vertex indices per face and an
 * offset array. It derives one normal per face from them and hands all four to _regenerateField,
 * which replaces the earlier output.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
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
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Polyhedron module.
 */
public class Polyhedron extends ComponentSceneNode
    implements ISimpleDispatched
{
    /**
     * Property used to set type of Polyhedron
     */
    private AttributeNumber _polyhedron;

    /**
     * Output port that carries the field made by the most recent rebuild.
     */
    private FieldSource _outputField;

    // Default constructor
    public Polyhedron()
    {
        this("Polyhedron");
    }
    
    // constructor that takes a name.
    public Polyhedron(String name)
    {
        super(name);

        AttributeList attrs = getAttributeList();

        // The attribute must be in the node's list for the framework to see it. The default of 1
        // selects the cube in simpleUpdate.
        _polyhedron = new AttributeNumber("polyhedron",
            new Integer( 1 ) );
        attrs.addAttribute(_polyhedron);

        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // The dispatcher is given this node, which implements ISimpleDispatched and so offers
        // simpleUpdate as its update entry point.
        _setDispatcher( new SimpleDispatcher( this ) );
    }

    /**
     * Get the value of the "polyhedron" property.
     * Type of polyhedron to compute:
     * 0 tetrahedron, 1 cube, 2 octahedron, 3 dodecahedron, 4 icosahedron.
     * <br>Default value is 1 (cube).
     */
    public final int getPolyhedron( )
    {
        // The attribute holds a boxed number, and intValue reduces it to the selector that
        // simpleUpdate switches on.
        return (int)_polyhedron.getValue( ).intValue( );
    }

    /**
     * Set the "polyhedron" property.
     * Type of polyhedron to compute:
     * 0 tetrahedron, 1 cube, 2 octahedron, 3 dodecahedron, 4 icosahedron.
     * <br>Default value is 1 (cube).
     */
    public final void setPolyhedron( int polyhedron_ )
    {
        // Skipping an equal value avoids a needless update request and rebuild. Values outside 0
        // to 4 are still stored and still request an update, but simpleUpdate then builds nothing.
        if ( getPolyhedron( ) == polyhedron_ )
        {
            return;
        }
        _polyhedron.setValue( new Integer( polyhedron_ ) );
        // The mesh is not rebuilt inside this setter. This only requests an update, and the
        // rebuild happens when simpleUpdate runs.
        sendUpdateNeeded( );
    }

    public IFieldSource getOutputField()
    {
        return _outputField;
    }

    /**
     * Get the version string of this release.
     */
    public String getReleaseInfo( )
    {
        return "OV242/46389";
    }


    // Compute per-facet normals.
    private ArrayPointFloat3 _computeFacetNormals(
        ArrayPointFloat3 pts,
        ArrayInt connections,
        ArrayInt lengths)
    {
        // lengths holds the start offset of each face plus one end marker, so n+1 entries describe
        // n faces. For the cube, lengths is 0, 4, 8, ..., 24, which yields 6 faces.
        int nfacets = lengths.getNumValues() - 1;
        ArrayPointFloat3 normals =
            new ArrayPointFloat3(new Dimensions(nfacets));

        for (int iface = 0; iface < nfacets; iface++) {
            int offset0 = lengths.getValue(iface);
            // Face size is the gap between consecutive offsets, so this loop does not depend on
            // every face having the same vertex count.
            int nverts_in_face =
                lengths.getValue(iface + 1) - offset0;

            // Compute normal, using Newell's method
            float xn = 0.0f, yn = 0.0f, zn = 0.0f;
            for (int ivert = 0; ivert < nverts_in_face; ivert++) {
                PointFloat3 pt0 =
                    pts.getValue(connections.getValue(offset0 + ivert));
                // The modulo wraps the last vertex back to the first to close the polygon. In a
                // 4-vertex face, ivert 3 pairs with vertex 0.
                PointFloat3 pt1 =
                    pts.getValue(connections.getValue(
                        offset0 + ((ivert + 1) % nverts_in_face)));
                // Newell's sums give a vector perpendicular to a planar polygon, with length twice
                // its area. It stays usable when the polygon is slightly non-planar, and its sign
                // follows the order in which the face lists its vertices.
                xn += (pt1.getValue(1) - pt0.getValue(1)) *
                      (pt1.getValue(2) + pt0.getValue(2));
                yn += (pt1.getValue(2) - pt0.getValue(2)) *
                      (pt1.getValue(0) + pt0.getValue(0));
                zn += (pt1.getValue(0) - pt0.getValue(0)) *
                      (pt1.getValue(1) + pt0.getValue(1));
            }

            // The stored normal is the negated Newell sum
            PointFloat3 newnormal =
                new PointFloat3(xn, yn, zn);
            // Subtracting from zero flips the sum, and normalize scales it to unit length.
            // Reversing a face's vertex order in a connections table therefore reverses its stored
            // normal.
            normals.setValue(iface,
                new PointFloat3(0.0F, 0.0F, 0.0F).subtract(newnormal).normalize());
        }

        return normals;
    }


    // Regenerate UnstructuredField and push the regenerated shape to
    // the scene graph.
    private void _regenerateField(
        ArrayPointFloat3 pts,
        ArrayInt connections,
        ArrayInt lengths,
        ArrayPointFloat3 normals)
    {
        // Create the top-level field and push it out on its output port
        UnstructuredField outputField = new UnstructuredField(pts);
        // Cells read connections and lengths in the same offset layout used by
        // _computeFacetNormals, one polygon per face.
        CellSetBase cellSet = new ConvexPolygonCellSet(connections, lengths);
        cellSet.setLabel("Polyhedron");
        DataArrayBase normalData = new DataArray(normals);
        // The NORMAL tag marks this array as per-cell normals rather than generic cell data.
        // normals has one entry per face, matching the cell count.
        normalData.setTag(DataTagEnum.NORMAL);
        cellSet.addCellData(normalData);
        outputField.addCellSet(cellSet);

        // Hook the generated geometry into the scene graph
        removeAllChildren();
        addChild(new GeometrySceneNode(outputField));
        // Downstream readers of the port receive the same field object that the new child node
        // renders.
        _outputField.setField(outputField);
    }


    // Generate a tetrahedron.
    private void _buildTet()
    {
        // With a = sqrt(1/3) and b = sqrt(2/3), every vertex has a² + b² = 1/3 + 2/3 = 1, so all
        // four lie on the unit sphere.
        float a = (float) Math.sqrt (1.0F/3.0F);
        float b = (float) Math.sqrt (2.0F/3.0F);
        int nverts = 4; int nfacets = 4; int nvert_per_face = 3;
        ArrayPointFloat3 pts = 
            new ArrayPointFloat3(new Dimensions(nverts));
        pts.setValue(0, new PointFloat3(a, b, 0));
        pts.setValue(1, new PointFloat3(a, -b, 0));
        pts.setValue(2, new PointFloat3(-a, 0, b));
        pts.setValue(3, new PointFloat3(-a, 0, -b));

        ArrayInt connections =
            new ArrayInt(new Dimensions(nfacets * nvert_per_face));
        // Each row of three is one triangle. Its listed order sets the winding, and therefore the
        // direction of the normal after the negation in _computeFacetNormals.
        connections.setValue(0, 2); connections.setValue(1, 1); connections.setValue(2, 0);
        connections.setValue(3, 1); connections.setValue(4, 3); connections.setValue(5, 0);
        connections.setValue(6, 2); connections.setValue(7, 0); connections.setValue(8, 3);
        connections.setValue(9, 2); connections.setValue(10, 3); connections.setValue(11, 1);

        // Uniform faces give offsets of i times the face size, here 0, 3, 6, 9, 12. The last entry
        // equals the connection count.
        ArrayInt lengths = new ArrayInt(new Dimensions(nfacets + 1));
        for (int i = 0; i <= nfacets; i++) {
            lengths.setValue(i, i * nvert_per_face);
        }

        // Normals are derived only after points and connections are complete, because they read
        // both.
        ArrayPointFloat3 normals = _computeFacetNormals(pts, connections, lengths);

        _regenerateField(pts, connections, lengths, normals);
    }

   
    // Generate a cube.
    private void _buildCube()
    {
        // a = sqrt(1/3) puts each corner (±a, ±a, ±a) at distance sqrt(3 × 1/3) = 1 from the
        // origin. In the vertex index, bit 1 makes x positive, bit 2 makes y positive and bit 4
        // makes z positive; for example, 5 = 1 + 4 gives (a, -a, a).
        float a = (float) Math.sqrt (1.0F/3.0F);
        int nVerts = 8; int nFacets = 6; int nVertPerFace = 4;

        ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(nVerts));
        pts.setValue(0, new PointFloat3(-a, -a, -a));
        pts.setValue(1, new PointFloat3(a, -a, -a));
        pts.setValue(2, new PointFloat3(-a, a, -a));
        pts.setValue(3, new PointFloat3(a, a, -a));
        pts.setValue(4, new PointFloat3(-a, -a, a));
        pts.setValue(5, new PointFloat3(a, -a, a));
        pts.setValue(6, new PointFloat3(-a, a, a));
        pts.setValue(7, new PointFloat3(a, a, a));

        ArrayInt connections =
            new ArrayInt(new Dimensions(nFacets * nVertPerFace));
        // Each row of four is one square face. The first, 4 5 7 6, is the face at z = +a, whose
        // Newell sum is (0, 0, -8a²) = (0, 0, -8/3) and whose stored normal after negation is (0,
        // 0, 1).
        connections.setValue(0, 4); connections.setValue(1, 5); connections.setValue(2, 7); connections.setValue(3, 6);
        connections.setValue(4, 5); connections.setValue(5, 1); connections.setValue(6, 3); connections.setValue(7, 7);
        connections.setValue(8, 1); connections.setValue(9, 0); connections.setValue(10, 2); connections.setValue(11, 3);
        connections.setValue(12, 0); connections.setValue(13, 4); connections.setValue(14, 6); connections.setValue(15, 2);
        connections.setValue(16, 6); connections.setValue(17, 7); connections.setValue(18, 3); connections.setValue(19, 2);
        connections.setValue(20, 4); connections.setValue(21, 0); connections.setValue(22, 1); connections.setValue(23, 5);

        ArrayInt lengths = new ArrayInt(new Dimensions(nFacets + 1));
        for (int i = 0; i <= nFacets; i++) {
            lengths.setValue(i, i * nVertPerFace);
        }

        ArrayPointFloat3 normals = _computeFacetNormals(pts, connections, lengths);

        _regenerateField(pts, connections, lengths, normals);
    }

   
    // Generate an octahedron.
    private void _buildOct()
    {
        // The vertices are the six unit points on the axes, so a = 1 already puts them on the unit
        // sphere.
        float a = 1F;
        int nVerts = 6; int nFacets = 8; int nVertPerFace = 3;

        ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(nVerts));
        pts.setValue(0, new PointFloat3(a, 0, 0));
        pts.setValue(1, new PointFloat3(0, 0, -a));
        pts.setValue(2, new PointFloat3(-a, 0, 0));
        pts.setValue(3, new PointFloat3(0, 0, a));
        pts.setValue(4, new PointFloat3(0, -a, 0));
        pts.setValue(5, new PointFloat3(0, a, 0));

        ArrayInt connections =
            new ArrayInt(new Dimensions(nFacets * nVertPerFace));
        // Faces 0 to 3 meet at vertex 5, the +y apex, and faces 4 to 7 meet at vertex 4, the -y
        // apex.
        connections.setValue(0, 3); connections.setValue(1, 0); connections.setValue(2, 5);
        connections.setValue(3, 0); connections.setValue(4, 1); connections.setValue(5, 5);
        connections.setValue(6, 1); connections.setValue(7, 2); connections.setValue(8, 5);
        connections.setValue(9, 2); connections.setValue(10, 3); connections.setValue(11, 5);
        connections.setValue(12, 3); connections.setValue(13, 4); connections.setValue(14, 0);
        connections.setValue(15, 0); connections.setValue(16, 4); connections.setValue(17, 1);
        connections.setValue(18, 1); connections.setValue(19, 4); connections.setValue(20, 2);
        connections.setValue(21, 2); connections.setValue(22, 4); connections.setValue(23, 3);

        ArrayInt lengths = new ArrayInt(new Dimensions(nFacets + 1));
        for (int i = 0; i <= nFacets; i++) {
            lengths.setValue(i, i * nVertPerFace);
        }

        ArrayPointFloat3 normals = _computeFacetNormals(pts, connections, lengths);

        _regenerateField(pts, connections, lengths, normals);
    }

   
    // Generate a dodecahedron.
    private void _buildDodec()
    {
        // For vertex 0 the squares add to 1/3 + (5 - 2√5)/15 + (5 + 2√5)/15 = 1/3 + 2/3 = 1, which
        // places it on the unit sphere like the other solids. a1 is 0.
        float a1 = 0.0F;
        float a2 = (float) Math.sqrt (3.0F)/3.0F;
        float b1 = (float) Math.sqrt ((5.0F + 2.0F * (float) Math.sqrt (5.0F))/15.0F);
        float b2 = (float) Math.sqrt ((5.0F - 2.0F * (float) Math.sqrt (5.0F))/15.0F);
        float c1 = (float) Math.sqrt ((10.0F + 2.0F * (float) Math.sqrt (5.0F))/15.0F);
        float c2 = (float) Math.sqrt ((10.0F - 2.0F * (float) Math.sqrt (5.0F))/15.0F);
        float d1 = (float) Math.sqrt ((3.0F + (float) Math.sqrt (5.0F))/6.0F);
        float d2 = (float) Math.sqrt ((3.0F - (float) Math.sqrt (5.0F))/6.0F);
        float e1 = (float) Math.sqrt ((5.0F + (float) Math.sqrt (5.0F))/30.0F);
        float e2 = (float) Math.sqrt ((5.0F - (float) Math.sqrt (5.0F))/30.0F);
        int nVerts = 20; int nFacets = 12; int nVertPerFace = 5;

        ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(nVerts));
        // Vertices 0 to 4 form the pentagon at z = -b1 and vertices 10 to 14 the pentagon at z =
        // +b1. The other ten lie at z = -b2 (5 to 9) or z = +b2 (15 to 19).
        pts.setValue(0, new PointFloat3(a2, b2, -b1));
        pts.setValue(1, new PointFloat3(a1, c2, -b1));
        pts.setValue(2, new PointFloat3(-a2, b2, -b1));
        pts.setValue(3, new PointFloat3(-d2, -e1, -b1));
        pts.setValue(4, new PointFloat3(d2, -e1, -b1));
        pts.setValue(5, new PointFloat3(d1, e2, -b2));
        pts.setValue(6, new PointFloat3(a1, c1, -b2));
        pts.setValue(7, new PointFloat3(-d1, e2, -b2));
        pts.setValue(8, new PointFloat3(-a2, -b1, -b2));
        pts.setValue(9, new PointFloat3(a2, -b1, -b2));
        pts.setValue(10, new PointFloat3(a2, -b2, b1));
        pts.setValue(11, new PointFloat3(a1, -c2, b1));
        pts.setValue(12, new PointFloat3(-a2, -b2, b1));
        pts.setValue(13, new PointFloat3(-d2, e1, b1));
        pts.setValue(14, new PointFloat3(d2, e1, b1));
        pts.setValue(15, new PointFloat3(d1, -e2, b2));
        pts.setValue(16, new PointFloat3(a1, -c1, b2));
        pts.setValue(17, new PointFloat3(-d1, -e2, b2));
        pts.setValue(18, new PointFloat3(-a2, b1, b2));
        pts.setValue(19, new PointFloat3(a2, b1, b2));

        ArrayInt connections =
            new ArrayInt(new Dimensions(nFacets * nVertPerFace));
        // Each row of five is one pentagonal face. The first row is the bottom pentagon of
        // vertices 0 to 4, and the seventh row is the top pentagon of vertices 10 to 14.
        connections.setValue(0, 0); connections.setValue(1, 4); connections.setValue(2, 3); connections.setValue(3, 2); connections.setValue(4, 1);
        connections.setValue(5, 0); connections.setValue(6, 5); connections.setValue(7, 15); connections.setValue(8, 9); connections.setValue(9, 4);
        connections.setValue(10, 1); connections.setValue(11, 6); connections.setValue(12, 19); connections.setValue(13, 5); connections.setValue(14, 0);
        connections.setValue(15, 2); connections.setValue(16, 7); connections.setValue(17, 18); connections.setValue(18, 6); connections.setValue(19, 1);
        connections.setValue(20, 3); connections.setValue(21, 8); connections.setValue(22, 17); connections.setValue(23, 7); connections.setValue(24, 2);
        connections.setValue(25, 4); connections.setValue(26, 9); connections.setValue(27, 16); connections.setValue(28, 8); connections.setValue(29, 3);
        connections.setValue(30, 10); connections.setValue(31, 14); connections.setValue(32, 13); connections.setValue(33, 12); connections.setValue(34, 11);
        connections.setValue(35, 10); connections.setValue(36, 15); connections.setValue(37, 5); connections.setValue(38, 19); connections.setValue(39, 14);
        connections.setValue(40, 11); connections.setValue(41, 16); connections.setValue(42, 9); connections.setValue(43, 15); connections.setValue(44, 10);
        connections.setValue(45, 12); connections.setValue(46, 17); connections.setValue(47, 8); connections.setValue(48, 16); connections.setValue(49, 11);
        connections.setValue(50, 13); connections.setValue(51, 18); connections.setValue(52, 7); connections.setValue(53, 17); connections.setValue(54, 12);
        connections.setValue(55, 14); connections.setValue(56, 19); connections.setValue(57, 6); connections.setValue(58, 18); connections.setValue(59, 13);

        ArrayInt lengths = new ArrayInt(new Dimensions(nFacets + 1));
        for (int i = 0; i <= nFacets; i++) {
            lengths.setValue(i, i * nVertPerFace);
        }

        ArrayPointFloat3 normals = _computeFacetNormals(pts, connections, lengths);

        _regenerateField(pts, connections, lengths, normals);
    }

   
    // Generate an icosahedron.
    private void _buildIco()
    {
        // Here a² + b² = ((1 + √5)² + 4) / (10 + 2√5) = (10 + 2√5) / (10 + 2√5) = 1. Each vertex
        // has one zero coordinate, so each lies on the unit sphere.
        float a = (1.0F + (float) Math.sqrt (5.0F))/(float) Math.sqrt (10.0F + 2.0F * (float) Math.sqrt (5.0F));
        float b = 2.0F/(float) Math.sqrt (10.0F + 2.0F * (float) Math.sqrt (5.0F));
        int nVerts = 12; int nFacets = 20; int nVertPerFace = 3;

        ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(nVerts));
        // The twelve vertices are cyclic permutations of (±a, ±b, 0), such as (a, b, 0), (b, 0, a)
        // and (0, a, b), forming three mutually perpendicular rectangles.
        pts.setValue(0, new PointFloat3(a, b, 0));
        pts.setValue(1, new PointFloat3(-a, b, 0));
        pts.setValue(2, new PointFloat3(a, -b, 0));
        pts.setValue(3, new PointFloat3(-a, -b, 0));
        pts.setValue(4, new PointFloat3(b, 0, a));
        pts.setValue(5, new PointFloat3(b, 0, -a));
        pts.setValue(6, new PointFloat3(-b, 0, a));
        pts.setValue(7, new PointFloat3(-b, 0, -a));
        pts.setValue(8, new PointFloat3(0, a, b));
        pts.setValue(9, new PointFloat3(0, -a, b));
        pts.setValue(10, new PointFloat3(0, a, -b));
        pts.setValue(11, new PointFloat3(0, -a, -b));

        ArrayInt connections =
            new ArrayInt(new Dimensions(nFacets * nVertPerFace));
        connections.setValue(0, 0); connections.setValue(1, 8); connections.setValue(2, 4);
        connections.setValue(3, 0); connections.setValue(4, 5); connections.setValue(5, 10);
        connections.setValue(6, 2); connections.setValue(7, 4); connections.setValue(8, 9);
        connections.setValue(9, 2); connections.setValue(10, 11); connections.setValue(11, 5);
        connections.setValue(12, 1); connections.setValue(13, 6); connections.setValue(14, 8);
        connections.setValue(15, 1); connections.setValue(16, 10); connections.setValue(17, 7);
        connections.setValue(18, 3); connections.setValue(19, 9); connections.setValue(20, 6);
        connections.setValue(21, 3); connections.setValue(22, 7); connections.setValue(23, 11);
        connections.setValue(24, 0); connections.setValue(25, 10); connections.setValue(26, 8);
        connections.setValue(27, 1); connections.setValue(28, 8); connections.setValue(29, 10);
        connections.setValue(30, 2); connections.setValue(31, 9); connections.setValue(32, 11);
        connections.setValue(33, 3); connections.setValue(34, 11); connections.setValue(35, 9);
        connections.setValue(36, 4); connections.setValue(37, 2); connections.setValue(38, 0);
        connections.setValue(39, 5); connections.setValue(40, 0); connections.setValue(41, 2);
        connections.setValue(42, 6); connections.setValue(43, 1); connections.setValue(44, 3);
        connections.setValue(45, 7); connections.setValue(46, 3); connections.setValue(47, 1);
        connections.setValue(48, 8); connections.setValue(49, 6); connections.setValue(50, 4);
        connections.setValue(51, 9); connections.setValue(52, 4); connections.setValue(53, 6);
        connections.setValue(54, 10); connections.setValue(55, 5); connections.setValue(56, 7);
        connections.setValue(57, 11); connections.setValue(58, 7); connections.setValue(59, 5);

        ArrayInt lengths = new ArrayInt(new Dimensions(nFacets + 1));
        for (int i = 0; i <= nFacets; i++) {
            lengths.setValue(i, i * nVertPerFace);
        }

        ArrayPointFloat3 normals = _computeFacetNormals(pts, connections, lengths);

        _regenerateField(pts, connections, lengths, normals);
    }


    /**
     * Rebuild the polyhedron selected by the "polyhedron" property.
     * Unknown values leave the output unchanged.
     */
    public void simpleUpdate( )
    {
        // Each case builds its mesh from scratch, and no arrays from an earlier build are reused.
        switch (getPolyhedron())
        {
            case 0: _buildTet(); break;
            case 1: _buildCube(); break;
            case 2: _buildOct(); break;
            case 3: _buildDodec(); break;
            case 4: _buildIco(); break;
        }
    }
}
