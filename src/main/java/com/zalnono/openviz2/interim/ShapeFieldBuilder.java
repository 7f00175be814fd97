package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 *  ShapeFieldBuilder builds fields representing simple geometric shapes.
 *  Each of the shapes consists of faces, edges, and corners.
 *  Corners are at points described by discrete vertices where edges connect.
 *  The edges are bevelled to create smooth features.  A bevel width
 *  describes the thickness of the edge when creating an edge using this
 *  bevel width.  The bevel width may be set on a per edge basis using
 *  @ref #createBeveledEdge(int, int, float, float, float, float, BevelStyleEnum, boolean)
 *
 */

public class ShapeFieldBuilder extends ComponentSceneNode implements ISimpleDispatched{


    // Exceptions
    public static final int E_INVALID_VERTICES = 1;
    /**
     * This is the single output; simpleUpdate replaces its field after each change.
     */
    private FieldSource _outputField = new FieldSource(this, "outputfield");

    private AttributeNumber m_sTesselations;
    private AttributeNumber m_dBevelWidth;
    private AttributeNumber m_nNumVertices;
    BeveledShapes m_impl;

    /**
     * 	Constructor
     */
    public ShapeFieldBuilder( ) {
        super("ShapeFieldBuilder");

        // Create attributes
        m_sTesselations = new AttributeNumber("tesselations",new Short((short)2));
        m_dBevelWidth = new AttributeNumber("bevelwidth",new Double(0.1));
        // numvertices is registered here but no method in this class updates it; getNumVertices
        // asks m_impl instead.
        m_nNumVertices = new AttributeNumber("numvertices",new Integer(0));

        // Create a BeveledShape implementation  object
        m_impl = new BeveledShapes( );

        // Register attributes with superclass
        AttributeList attrs = getAttributeList();
        attrs.addAttribute(m_sTesselations);
        attrs.addAttribute(m_dBevelWidth);
        attrs.addAttribute(m_nNumVertices);

        // The field getting generated is a data source
        _addOutputDataSource(_outputField);

        // The dispatcher calls simpleUpdate when sendUpdateNeeded is signalled.
        _setDispatcher(new SimpleDispatcher(this));
    }

    /**
     *  Method called when component or one of its attributes changed.
     */

    public synchronized void simpleUpdate() {

        // The field is rebuilt from m_impl and the child is replaced, so the node always has
        // exactly one geometry child after an update.
        IField field = m_impl.getField();
        _outputField.setField( field );
        GeometrySceneNode sceneNode = new GeometrySceneNode( field );
        removeAllChildren();
        addChild( sceneNode );
    }

    /**
     * Gets the release info.
     * @return The release number in string form.
     */
    
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }

    /**
     * Get the output data source of the component
     * @return The output data source
     */
    
    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    /**
     * Gets the number of tesselations.
     * This is the number of points stored on
     * the top and sides of the beveled edge.
     * Default is 2.
     * @return The tesselations.
     */
    
    public synchronized short getTesselations() {
        return (short)m_impl.getTesselations();
    }

    /**
     * Sets the number of tesselations.
     * This is the number of points stored on
     * the top and sides of the beveled edge.
     * Default is 2.
     */
    
    public synchronized void setTesselations(short sTess ) {
        m_sTesselations.setValue(new Short(sTess));
        m_impl.setTesselations(sTess);
        // Every mutator ends by requesting an update, so the output is regenerated after each
        // change.
        sendUpdateNeeded();
    }

    /**
     * Gets the current number of vertices.
     * @return The current number of vertices.
     */
    
    public synchronized int getNumVertices() {
        return m_impl.numVertices();
    }

    /**
     *  Gets the current bevel width around the edges of the shape
     *  used for edges not individually defined.
     *  @return A double specifying the bevel width.
     */
    
    public synchronized double getBevelWidth() {
        return m_impl.getDefaultBevelWidth();
    }

    /**
     * Sets the bevel width around the edges of the shape
     * used for edges with no specific width set.
     *  Default value is 0.1.
     *  @param dWidth A double specifying the bevel width.
     */
    
    public synchronized void setBevelWidth(double dWidth)
    {
        m_dBevelWidth.setValue( new Double(dWidth) );
        m_impl.setDefaultBevelWidth(dWidth);
        sendUpdateNeeded();
    }

    /**
     * Creates a vertex at a point described by the coordinates passed in.
     * Vertices are referred to by their index, see
     * @ref #getNumVertices.
     * @param x_coord x of point to store
     * @param y_coord y of point to store
     * @param z_coord z of point to store
     * @param bCopy Whether the vertex values are copied
     */

    public synchronized void addVertex(double x_coord,double y_coord,
                                 double z_coord,boolean bCopy)
    {
        m_impl.addVertex(x_coord, y_coord, z_coord, bCopy);
       sendUpdateNeeded();
    }

    /**
     * Adds some vertices.  Used to pass in blocks of numbers.
     * Coords must be supplied in multiples of 3.
     * @param  coords containing triplets of (x,y,z) coords in array.
     *  @param bCopy Whether the vertex values are copied
     */

    public synchronized void addVertices(double[] coords,boolean bCopy)
    {
        // The length is checked before any vertex is added, so a bad array adds nothing; e.g.
        // length 7 throws, length 6 adds two vertices.
        if( (coords.length % 3) != 0 )
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                                          E_INVALID_VERTICES,
                                          "Vertices must be suppled in multiples of 3 (x,y,z)");
        // Each step consumes one x,y,z triplet, in array order.
        for( int i=0; i<coords.length; i+=3 )
        {
             m_impl.addVertex( coords[i],coords[i+1],coords[i+2], bCopy);
        }
         sendUpdateNeeded();
    }

    /**
     * Creates a new edge between the two vertices provided.
     * @param vStart The first vertex of the edge.
     * @param vEnd The second vertex of the edge.
     * @param bStyle The bevel style.  Currently, only beveled and flat supported.
     * @param flip Passed on to the edge definition.
     */

    public synchronized void createEdge(int vStart,int vEnd,BevelStyleEnum bStyle,boolean flip)
    {
        // NONE is rejected; any other style counts as beveled unless it is FLAT.
        if( bStyle == BevelStyleEnum.NONE )
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                            0, "BevelStyleEnum.NONE not implemented for this function");
        m_impl.defineEdge(vStart, vEnd, bStyle != BevelStyleEnum.FLAT, flip);
         sendUpdateNeeded();
    }

    /**
     * Creates a new beveled edge between the two vertices provided and specifies
     *  the width of the beveled edge.  Widths on a per edge basis.
     * @param vStart The first vertex of the edge.
     * @param vEnd The second vertex of the edge.
     * @param uEdge u range of the edge
     * @param vEdge v range of the edge
     * @param uCorner u range of the corner
     * @param vCorner v range of the corner
     * @param bStyle The bevel style.  Currently, beveled or flat are supported.
     * @param flip Passed on to the edge definition.
     */
    public synchronized void createBeveledEdge(int vStart, int vEnd, float uEdge, float vEdge,
                                    float uCorner, float vCorner, BevelStyleEnum bStyle,
                                    boolean flip)
    {
        if( bStyle == BevelStyleEnum.NONE )
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                            0, "BevelStyleEnum.NONE not implemented for this function");
        m_impl.defineEdge(vStart, vEnd, uEdge, vEdge, uCorner, vCorner, bStyle != BevelStyleEnum.FLAT, flip);
         sendUpdateNeeded();
    }

    /**
     * Define a new face, passing in indices used to reference
     * previously created vertices.
     * @param vertices an array of vertex indices
     * @param bCopy True if the values are copied into an internal buffer.
     */

    public synchronized void defineFace(final int[] vertices, boolean bCopy )
    {
        // When m_impl refuses the face, an exception is thrown and no update is requested.
        if( !m_impl.DefineFace( new ArrayInt(vertices), null, bCopy ) )
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
            E_INVALID_VERTICES, "A face must consist of at least three unique vertices");
        sendUpdateNeeded();
    }

    /**
     *  Reorient the faces of the shape according to the supplied set of vertices describing a
     *  reference face.  Takes an array of indices to use in defining the reference face.
     *  @param indices Contains the indices used to reference each of the vertices in the face
     *  to be used as a reference for the orientation calculation.  The order of the indices
     *  defines the ordering/winding of the points in the face.
     */

    public synchronized void reorientFaces(final int[] indices)
    {
        // The reference face is passed as a space-separated index list, e.g. {0,1,2} becomes "0 1
        // 2 ".
        String sRefFace = new String();
        for(int k=0; k<indices.length; k++ )
        {
            sRefFace = sRefFace + Integer.toString( indices[k] ) + " ";
        }
        // The reference face must be set before the orientation is calculated, since the
        // calculation is based on it.
        m_impl.setReferenceFace(sRefFace);
        m_impl.calcFaceOrientation();
        sendUpdateNeeded();
    }

    /**
     * Resets the internal vertex and face information.
     */

    public synchronized void reset()
    {
        // Clearing is followed by an update so the output reflects the empty shape.
        m_impl.clear();
        sendUpdateNeeded();
    }

    /**
     * Tells the component what index to use in generating indices for internally
     * referenced vertices.
     * @param offset The origin of the vertices (normally 0).
     */
    
    public synchronized void setVertexOffset(int offset)
    {
        m_impl.setVertexOffset(offset);
        sendUpdateNeeded();
    }

    /**
     * Controls which faces, edges, corners, etc. are displayed for each shape.
     * The faces, edges, and corners must already be created or nothing will appear.
     * @param param  Mask of items to display.
     * @param bEnable Whether to show or to hide the indicated features.
     */
    
    public synchronized void setVisibility(ShapeFieldBuilderVisParam param,boolean bEnable)
    {
        int iParam = 0;
        // Each public flag is translated bit by bit to its RenderMode counterpart, because the two
        // sets of bit values need not match.
        if( (param.getValue() & ShapeFieldBuilderVisParam.EDGES.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.EDGES.getValue();
        if( (param.getValue() & ShapeFieldBuilderVisParam.FACES.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.FACES.getValue();
        if( (param.getValue() & ShapeFieldBuilderVisParam.CORNERS.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.CORNERS.getValue();
        if( (param.getValue() & ShapeFieldBuilderVisParam.SKELETON.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.SKELETON.getValue();
        if( (param.getValue() & ShapeFieldBuilderVisParam.EDGENORMALS.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.EDGE_NORMS.getValue();
        // CORNERNORMALS is 64 and FACENORMALS is 32 here, so each is mapped by name, not by
        // position.
        if( (param.getValue() & ShapeFieldBuilderVisParam.CORNERNORMALS.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.CORNER_NORMS.getValue();
        if( (param.getValue() & ShapeFieldBuilderVisParam.FACENORMALS.getValue()) > 0 )
            iParam |= BeveledShapes.RenderMode.FACE_NORMS.getValue();

        // bEnable shows or hides only the bits that were mapped; other render modes are passed as
        // zero.
        m_impl.setRenderMode( new BeveledShapes.RenderMode(iParam), bEnable );
        sendUpdateNeeded();
    }

}
