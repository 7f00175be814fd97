/*
 * Builds one bar of a bar chart as a group scene node by stacking scaled copies of shape fields
 * along y. Each added shape is stored with a stretch style (Single, End or Multiple) and its
 * transformed bounding box, in three vectors kept at the same index. Callers set width, height,
 * depth, repetition size, axis order, user transform and scale, then call update. update sets the
 * node matrix and splits the bar height into sockets no taller than the repetition size. Each
 * socket is filled by stretching singles or multiples, or by stacking whole and squished ends, and
 * every drawn copy becomes a child geometry node. Heights are worked out in aspect-corrected
 * units, derived from the axis-permuted scale.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BarNodeStretchStyleEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TransformAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

class BarChartBarNode extends GroupSceneNode
{
    // ------------------------------------------------------------
    // Structs
    // ------------------------------------------------------------
    static class BNSVector extends Vector
    {
        // ------------------------------------------------------------
        // Misc Variables
        // ------------------------------------------------------------
        private final BarChartBarNode owner;
        // ------------------------------------------------------------
        // Constructor Member Functions
        // ------------------------------------------------------------
        BNSVector( BarChartBarNode o)
        {
            owner = o;
        }
        // ------------------------------------------------------------
        // Member Functions
        // ------------------------------------------------------------

        BarNodeStretchStyleEnum getAt( int iIndex)
        {
            // Casts the stored element, so an index out of range or a non-enum element throws
            // here.
            return (BarNodeStretchStyleEnum) elementAt(iIndex);
        }
    }
    // ------------------------------------------------------------
    // Private Instance Data
    // ------------------------------------------------------------
    private double _width;
    private double _height;
    private double _depth;
    private double _repetitionSize;
    /**
     * Entry i is the stretch style of shape i in _shapeFields.
     */
    private BNSVector _stretchStyles = new BNSVector( this);
    /**
     * Entry i is a two-point ArrayPointFloat3 for shape i: point 0 holds the per-axis minimum and
     * point 1 the maximum of its transformed bounding box.
     */
    private Vector _shapeExtents = new Vector();
    private Matrix4x4 _axisTransform;
    /**
     * Rebuilt by construct, setAxisOrder and setTransform as a copy of _axisTransform multiplied
     * by _userTransform.
     */
    private Matrix4x4 _transform; // Axis*User
    private Matrix4x4 _userTransform;
    /**
     * Per-axis scale from setScaleMatrix; a zero component is stored as 1, so getAspectCorrection
     * never divides by a zero x scale.
     */
    private PointFloat3 _scale;
    private AxisOrderEnum _axisOrder;
    Vector _shapeFields = new Vector();

    /**
     * Passed as the owner of the FieldSourceProxy created in addShape; it stays null after the
     * no-argument constructor.
     */
    private BarChart _parent = null;
    // ------------------------------------------------------------
    //  Constructor Member Functions
    // ------------------------------------------------------------
    public BarChartBarNode( BarChart parent)
    {
        super();
        construct();
        _parent = parent;
    }
    public BarChartBarNode( BarChartBarNode barNode)//copy const
    {
        super();
        // Vector.clone is shallow, so the clone shares the field and extent objects with barNode,
        // while the matrices and scale below are copied into new objects.
        _shapeFields = (Vector)barNode._shapeFields.clone();
        _parent = barNode._parent;
        _width = barNode._width;
        _height = barNode._height;
        _depth = barNode._depth;
        _repetitionSize = barNode._repetitionSize;
        // Vector.clone goes through Object.clone, so the copy keeps the BNSVector runtime type and
        // this cast succeeds.
        _stretchStyles = (BNSVector)barNode._stretchStyles.clone();
        _shapeExtents = (Vector)barNode._shapeExtents.clone();
        _axisTransform = new Matrix4x4( barNode._axisTransform);
        _transform = new Matrix4x4( barNode._transform);
        _userTransform = new Matrix4x4( barNode._userTransform);
        _axisOrder = barNode._axisOrder;
        _scale = new PointFloat3( barNode._scale);
    }
    public BarChartBarNode()
    {
        construct();
    }
    // ------------------------------------------------------------
    //  Constructor Member Functions
    // ------------------------------------------------------------

    private void construct( )
    {
        // Defaults
        _repetitionSize = 0.0;
        _depth = 0.0;
        _height = 0.0;
        _width = 0.0;
        _axisOrder = AxisOrderEnum.XYZ;
        _scale = new PointFloat3(1.0f, 1.0f, 1.0f);

        // Starting from identity for both parts keeps _transform equal to Axis*User before any
        // setter runs.
        _axisTransform = Matrix4x4.createIdentity();
        _userTransform = Matrix4x4.createIdentity();
        _transform =  new Matrix4x4( _axisTransform);
        _transform.multiply(_userTransform);
    }
    // ------------------------------------------------------------
    //  Methods
    // ------------------------------------------------------------
    public void addShape( IFieldSource source, BarNodeStretchStyleEnum style)
    {
        // The field is read from the source once, at this call, and appended before initShape.
        // That way its style and extents land at the same index.
        FieldSourceProxy proxy = new FieldSourceProxy(_parent, "addShape");
        proxy.connect(source);
        IField field = source.getField();
        _shapeFields.addElement(field);
        initShape( field, style);
    }

    /**
     * Clears the fields together with their stretch styles and extents, so they stay in line
     * with the shape indices.
     */
    public void removeAllShapes() {

        _shapeFields.removeAllElements();
        _stretchStyles.removeAllElements();
        _shapeExtents.removeAllElements();

    }
    /**
     * A negative determinant means the combined transform mirrors space. Multiplying by a matrix
     * that negates x restores a positive determinant. For example, setAxisOrder(YXZ) swaps two
     * axes, which gives a determinant of -1, and the flip brings it back to +1.
     */
    public void update()  // Make sure there are no negative scales
    {
        Matrix4x4 transform = new Matrix4x4(_transform);
        boolean bNegative = transform.determinant() < 0;

        if( bNegative)
        {
            double transformVal[] = { -1, 0, 0, 0,
                    0, 1, 0,0,
                    0,0,1,0,
                    0,0,0,1};

            Matrix4x4 flip = new Matrix4x4(transformVal);
            transform.multiply(flip);
        }

        // The flipped copy is only passed to the scene node; _transform itself keeps its sign.
        setSceneNodeMatrix(transform);

        constructBar();
    }
    public void setHeight( double height)
    {
        _height = height;
    }
    public double getHeight()
    {
        return _height;
    }
    /**
     * The absolute value means a negative bar is built with a positive length; renderShapes turns
     * such bars around.
     */
    public double getAspectHeight()
    {
        return Math.abs(_height) * getAspectCorrection();
    }
    public void setWidth( double width)
    {
        _width = width;
    }
    public double getWidth()
    {
        return _width;
    }
    public void setDepth (double depth)
    {
        _depth = depth;
    }
    public double getDepth()
    {
        return _depth;
    }
    public void setRepetitionSize (double size)
    {
        _repetitionSize = size;
    }
    public double getRepetitionSize()
    {
        return _repetitionSize;
    }
    /**
     * Unlike getAspectHeight, this uses the signed value.
     */
    public double getAspectRepetitionSize()
    {
        return _repetitionSize * getAspectCorrection();
    }
    /**
     * The c-th vector argument becomes column c of the 16-element array: element r of that vector
     * goes to index 4*r+c.
     */
    private void spliceMatrix(double d[], double dX[], double dY[], double dZ[], double dW[])
    {
        d[0] = dX[0];
        d[1] = dY[0];
        d[2] = dZ[0];
        d[3] = dW[0];
        d[4] = dX[1];
        d[5] = dY[1];
        d[6] = dZ[1];
        d[7] = dW[1];
        d[8] = dX[2];
        d[9] = dY[2];
        d[10] = dZ[2];
        d[11] = dW[2];
        d[12] = dX[3];
        d[13] = dY[3];
        d[14] = dZ[3];
        d[15] = dW[3];
    }

    public void setAxisOrder( AxisOrderEnum axisOrder)
    {
        double[] dX = { 1, 0, 0, 0};
        double[] dY = { 0, 1, 0, 0};
        double[] dZ = { 0, 0, 1, 0};
        double[] dW = { 0, 0, 0, 1};

        double newMatrix [] = new double[ 16];
        // Each order lists which unit vector fills columns 0, 1 and 2. For ZXY, column 0 is
        // (0,0,1), column 1 is (1,0,0) and column 2 is (0,1,0).
        int nAxisOrder = axisOrder.getValue();
        if( nAxisOrder == AxisOrderEnum.XYZ.getValue())
            spliceMatrix( newMatrix, dX,dY,dZ,dW);
        else if( nAxisOrder == AxisOrderEnum.ZXY.getValue())
            spliceMatrix( newMatrix, dZ,dX,dY, dW);
        else if( nAxisOrder == AxisOrderEnum.YZX.getValue())
            spliceMatrix( newMatrix, dY, dZ, dX,dW);
        else if( nAxisOrder == AxisOrderEnum.YXZ.getValue())
            spliceMatrix( newMatrix, dY,dX, dZ, dW);
        else if( nAxisOrder == AxisOrderEnum.ZYX.getValue())
            spliceMatrix( newMatrix, dZ, dY,dX, dW);
        else if( nAxisOrder == AxisOrderEnum.XZY.getValue())
            spliceMatrix( newMatrix, dX, dZ, dY, dW);

        _axisTransform = new Matrix4x4( newMatrix);
        _axisOrder = axisOrder;

        // Rebuilding from the new axis matrix and the stored user matrix keeps _transform equal to
        // Axis*User.
        _transform = new Matrix4x4( _axisTransform);

        _transform.multiply(_userTransform);
    }
    public void setTransform( Matrix4x4 matrix)
    {
        // The caller's matrix is copied, so later changes to it do not reach this node; the axis
        // part is kept.
        _userTransform = new Matrix4x4( matrix);
        _transform = new Matrix4x4( _axisTransform);
        _transform.multiply(_userTransform);
    }

    /**
     * Only the x, y and z scale factors of the matrix are kept, and _transform is left unchanged.
     * They affect the bar only through getAspectCorrection. For example, scales (2,0,4) are stored
     * as (2,1,4).
     */
    public void setScaleMatrix( Matrix4x4 matrix)
    {
        Matrix4x4 scale = new Matrix4x4(matrix);
        double dScale[] = new double [3];

        dScale[0] = scale.getXScale();
        dScale[1] = scale.getYScale();
        dScale[2] = scale.getZScale();

        for( int i=0; i<3; ++i)
        {
            if( Common.isZero( dScale[ i]))
                dScale[ i] = 1.0;
            _scale.setValue( i, (float) dScale[ i]);
        }
    }
    public BarNodeStretchStyleEnum getStretchStyle( int index)
    {
        return _stretchStyles.getAt(index);
    }

    // ------------------------------------------------------------
    //  Protected Methods
    // ------------------------------------------------------------

    protected double getAspectCorrection()
    {
        // Passes the scale triple through the axis permutation and returns its y over its x
        // component. With XYZ and _scale (2,4,1), the result is 4/2 = 2.
        PointFloat3 point = new PointFloat3();
        _axisTransform.transform( _scale, point);
        float fYScale = point.getValue(1);
        float fXScale = point.getValue(0);
        return (fYScale/fXScale);
    }
    // ------------------------------------------------------------
    //  Private Methods
    // ------------------------------------------------------------

    protected void initShape( IField field, BarNodeStretchStyleEnum style)
    {
        _stretchStyles.addElement(style);
        ArrayPointFloat3 shapeExtent;

        shapeExtent = getShapeExtents( field);
        _shapeExtents.addElement( shapeExtent);
    }
    public int numShapes()
    {
        return _shapeFields.size();
    }

    public IField getShape(int index)
    {
        return (IField)_shapeFields.elementAt(index);
    }
    private  void setSceneNodeMatrix ( Matrix4x4 matrix)
    {
        // A new attribute is built and added on each call, carrying the final matrix.
        AttributeMatrix4x4 attrib = new AttributeMatrix4x4(
                "matrix", new Matrix4x4(), new PointFloat3(),
                AttributeBehaviorModeEnum.BINARY_OPERATION);

        // Simply need to construct a new matrix
        Matrix4x4 m = new Matrix4x4( matrix);

        Matrix4x4 scaleMatrix = Matrix4x4.createIdentity();
        // Heights in constructBar are multiplied by the aspect correction, and this y factor
        // divides that back out. A correction of 2 gives a y scale of 0.5.
        double   value = 1.0 / getAspectCorrection();
        scaleMatrix.setValue(1, 1, value);//row and column

        m.multiply( scaleMatrix);
        attrib.setMatrix( m);
        getAttributeList().addAttribute(attrib);
    }
    private void constructBar()
    {
        // Both heights are in aspect-corrected units, and the bar height uses |_height|.
        float fBarHeight = (float) getAspectHeight();
        float fRepHeight = (float) getAspectRepetitionSize();
        int nEnd = 0, nSingle = 0, nMultiple = 0;
        int i;

        for( i=0; i<_stretchStyles.size(); ++i)
        {
            // A style other than the three counted here is counted nowhere.
            int stretchStyle = _stretchStyles.getAt(i).getValue();
            if( stretchStyle == BarNodeStretchStyleEnum.Single.getValue()){
                ++nSingle;
            }else if( stretchStyle == BarNodeStretchStyleEnum.End.getValue()){
                ++nEnd;
            }else if( stretchStyle == BarNodeStretchStyleEnum.Multiple.getValue()){
                ++nMultiple;
            }
        }

        // Determine he number of repetitions necessary to cover the
        // boxes height

        int nRepetitions = 1;

        // Without a usable repetition size, the whole bar is one socket. _repetitionSize is
        // overwritten with |_height|, and that value stays stored after this call.
        if( fRepHeight == 0 ||
                fRepHeight > fBarHeight)
        {
            nRepetitions = 1;
            _repetitionSize = Math.abs(_height);
        }
        else
        {
            // This rounds the socket count up. A bar of 10 with repetitions of 3 gives 3.33, so 4
            // sockets.
            float fRepetitions = fBarHeight / fRepHeight;
            nRepetitions = (int) fRepetitions;


            if( fRepetitions > nRepetitions)
                ++( nRepetitions);

        }

        // Read again because the branch above may have changed _repetitionSize.
        fRepHeight = (float)( (float) getAspectRepetitionSize());

        // Determine the height contribution for ends, multiples & singles

        float fEHeight = getAllShapeHeights( BarNodeStretchStyleEnum.End);
        float fMHeight = getAllShapeHeights( BarNodeStretchStyleEnum.Multiple);
        float fSHeight = getAllShapeHeights( BarNodeStretchStyleEnum.Single);

        float fBarHeightLeft = fBarHeight;
        float fSocketBottom = 0.0f;
        // Loop For each repetition to be done

        for( i=0; i<nRepetitions; ++i)
        {
            int nClosestInt = 0;
            // Each socket is a full repetition except possibly the last. For 10 and 3, the socket
            // heights are 3, 3, 3 and 1.
            float fSocketHeight = fBarHeightLeft < fRepHeight ? fBarHeightLeft : fRepHeight;
            fBarHeightLeft -= fRepHeight;
            Vector vectorFScales = new Vector();
            int j;
            boolean bDoMixModel = false;
            float fScale1 = 1.0f; // For single shapes or smushed ends
            float fScale2 = 1.0f; // For multiples
            float fScale3 = 1.0f; // For Ends

            // When ends and multiples fit below the socket height, singles are stretched to fill
            // what is left. With socket 3, ends 1, multiples 0.5 and singles 0.5, fScale1 is
            // (3-1.5)/0.5 = 3.
            if( nSingle > 0 && fEHeight + fMHeight < fSocketHeight) // Scale single shapes if necessary
            {
                bDoMixModel = true;
                // Determine the scale for a single shape
                fScale1 = (( fSocketHeight - (fEHeight + fMHeight)) / fSHeight);
            }


            // See if we have multiples and we can shrink them to fit
            // We can skip if we already have a scaling model with singles.
            if( nMultiple > 0 && bDoMixModel == false && fEHeight < fSocketHeight )
            {
                // Without singles, the multiples take the room left above the ends. With socket 3
                // and ends 1, a multiple height of 0.5 gives fScale2 = 4. getClosestInt(4) returns
                // 4, so renderShapes draws four quarter-height copies.
                bDoMixModel = true;

                // Determine the scale for the multiple shapes
                fScale1 = 0.0f; // No singles
                fScale2 = (( fSocketHeight - fEHeight ) / (fMHeight));

                nClosestInt = getClosestInt( fScale2);
            }

            // We need to use mix (smushed end, scaled multiple, scaled singles)
            // styles.  The heights for mixing styles are already determined, we just
            // have to apply the scales

            if( bDoMixModel)
            {
                // Go through all the shapes assigning the scale for their style
                for( j=0; j<_stretchStyles.size(); ++j)
                {
                    float fScale = (float) 0.0;
                    com.zalnono.openviz2.fw.util.Enum s = _stretchStyles.getAt(j);

                    if( s.getValue() == BarNodeStretchStyleEnum.Single.getValue())
                        fScale = fScale1;
                    else if( s.getValue() == BarNodeStretchStyleEnum.Multiple.getValue())
                        fScale = fScale2;
                    else if( s.getValue() == BarNodeStretchStyleEnum.End.getValue())
                        fScale = fScale3;

                    vectorFScales.addElement(new Float( fScale));
                }
            }
            else
            {
                // Only ends are drawn on this path, because every non-End shape gets scale 0.
                float fBarHeightRemaining = fSocketHeight;

                // We need to see how many we can draw wholly
                // For as long as we have enough room, stack as many ends as
                // we can.

                while( fEHeight > 0 && (fEHeight) <= fBarHeightRemaining )
                {
                    // Create all the scales
                    for( j=0; j<_stretchStyles.size(); ++j)
                    {
                        vectorFScales.addElement(new Float(_stretchStyles.getAt(j).getValue() == BarNodeStretchStyleEnum.End.getValue() ? 1.0f : 0.0f));
                    }

                    renderShapes( fSocketBottom + (fSocketHeight - fBarHeightRemaining), vectorFScales, 0);
                    fBarHeightRemaining -= fEHeight;
                    vectorFScales.removeAllElements();
                }

                // The partial ends start right above the whole ones
                float fEndsBottom = fSocketBottom + (fSocketHeight - fBarHeightRemaining);

                float fShapeHeight = 0;

                for( j=0; j<_stretchStyles.size(); ++j)
                {
                    float fScale = (float) 0.0;
                    com.zalnono.openviz2.fw.util.Enum s = _stretchStyles.getAt(j);

                    if( s.getValue() == BarNodeStretchStyleEnum.End.getValue())
                    {
                        fShapeHeight = getShapeHeight( j);

                        if( fShapeHeight <= fBarHeightRemaining) // Do full ends
                        {
                            fScale = 1.0f;
                            fBarHeightRemaining -= fShapeHeight;
                        }
                        else // Do Smushed ends
                        {
                            fScale = fBarHeightRemaining / (float)fShapeHeight;
                            fBarHeightRemaining = 0.0f;
                        }
                    }

                    vectorFScales.addElement(new Float( fScale));
                }

                renderShapes( fEndsBottom, vectorFScales, 0);
                // Cleared after drawing, so the check below skips this path.
                vectorFScales.removeAllElements();
            }

            // Shapes of the required scales are constructed and in vectorFScales, draw them

            if( vectorFScales.size() != 0)
            {
                renderShapes( fSocketBottom, vectorFScales, nClosestInt);
                vectorFScales.removeAllElements();
            }

            // The next socket starts on top of this one.
            fSocketBottom += fSocketHeight;
        }
    }
    /**
     * Sums getShapeHeight over the shapes whose style equals s, and gives 0 when none match.
     */
    private float getAllShapeHeights( BarNodeStretchStyleEnum s)
    {
        float fAll = 0.0f;
        int i;

        for( i=0; i< _stretchStyles.size(); ++i)
            if( _stretchStyles.getAt(i).getValue() == s.getValue())
                fAll += getShapeHeight( i);

        return fAll;
    }

    /**
     * Returns the height a shape has when scaled uniformly so its x extent equals _width, which is
     * width * yExtent / xExtent. With extents x 2 and y 4 and a width of 1, the height is 2.
     */
    private float getShapeHeight( int index)
    {
        float fWidth, fHeight, fScale;
        ArrayPointFloat3 shapeExtents = (ArrayPointFloat3)_shapeExtents.elementAt( index);
        fWidth = shapeExtents.getValue(1).getValue(0) - shapeExtents.getValue(0).getValue(0);
        fHeight = shapeExtents.getValue(1).getValue(1) - shapeExtents.getValue(0).getValue(1);
        fScale = fWidth/fHeight;

        return (float) (_width/(fScale ));
    }
    /**
     * vecScales needs one entry per shape, since it is read at every shape index. A scale of 0
     * skips the shape. fFronted is the y where drawing starts and is advanced locally.
     * nRepetitions is the number of copies drawn for Multiple shapes.
     */
    private void renderShapes( float fFronted, Vector vecScales, int nRepetitions)
    {
        // Create Geometry For each shape

        if( vecScales.size() == 0)
            return; // All done - nothing to render

        int i;

        // Draw parts
        for( i=0; i<numShapes(); ++i)
        {
            float fScale = (Float)( vecScales.elementAt(i));

            if( fScale != 0) // Need to create geometry
            {
                IField sourceField = getShape(i);
                // Fields lacking a mesh or node data are skipped without drawing.
                IMesh sourceMesh = sourceField != null ? sourceField.getMesh() : null;
                IDataArrayCollection sourcePointData = sourceField != null ? sourceField.getNodeDataCollection():	null;
                ITransform sourceTrans = sourceField != null ? sourceField.getTransform() : null;

                if( sourceMesh != null && sourcePointData != null )
                {
                    // Get the geometry handy. We will need to do drawing based upon the scale we have.

                    ArrayPointFloat3 points = null;
                    Matrix4x4 sourceMatrix = null;

                    if( sourceTrans != null)
                    {

                        TransformAdapter  transAdapter = new TransformAdapter(sourceTrans);
                        sourceMatrix = transAdapter.getMatrix();
                    }

                    ArrayPointFloat3 shapeExtent = (ArrayPointFloat3)_shapeExtents.elementAt(i);
                    float x, y, z, ratio;
                    x = shapeExtent.getValue(1).getValue(0) - shapeExtent.getValue(0).getValue(0);
                    y = shapeExtent.getValue(1).getValue(1) - shapeExtent.getValue(0).getValue(1);
                    z = shapeExtent.getValue(1).getValue(2) - shapeExtent.getValue(0).getValue(2);
                    ratio = x/y;

                    // A partial end keeps its width but gets a shortened mesh from
                    // getSquishedMesh. Its scale is then reset to 1 so the y scale does not
                    // shorten it a second time.
                    if( _stretchStyles.getAt(i).getValue()  == BarNodeStretchStyleEnum.End.getValue() &&
                            fScale < 1.0f)
                    {
                        // Partial ends get a squished mesh instead of a y scale
                        sourceMesh = getSquishedMesh( sourceMesh, fScale, sourceMatrix);
                        fScale = 1.0f;
                    }

                    // Scales the shape so its x extent spans the bar width; a zero extent keeps
                    // scale 1. A width of 2 with an x extent of 4 gives 0.5.
                    float fActualXScale = 0;
                    if( x == 0.0 )
                        fActualXScale = 1.0f;
                    else
                        fActualXScale = (float) _width / x;


                    float fActualZScale = 0;
                    if( z == 0.0 )
                        fActualZScale = 1.0f;
                    else
                        fActualZScale = (float) _depth / z;

                    // The y scale follows the x scale so proportions are kept, then multiplied by
                    // the style's factor.
                    float yScale = fScale * fActualXScale;

                    int numberOfSquishesALongTheYAxis = 1;
                    // Multiple shapes are repeated nRepetitions times, sharing the scaled height evenly.
                    if( nRepetitions != 0 &&
                            _stretchStyles.getAt(i).getValue() == BarNodeStretchStyleEnum.Multiple.getValue())
                    {
                        // The stretched height is shared evenly. A fScale2 of 4 with four
                        // repetitions gives each copy a y scale equal to the x scale.
                        numberOfSquishesALongTheYAxis = nRepetitions;
                        yScale = yScale / (float) numberOfSquishesALongTheYAxis;
                    }

                    Matrix4x4 magicMatrix = Matrix4x4.createScale(fActualXScale, yScale, fActualZScale);

                    // Get the accumulated translation components and negate for
                    // Pre-translation.

                    float tx = - ( shapeExtent.getValue(0).getValue(0) + shapeExtent.getValue(1).getValue(0) ) / 2.0f;
                    float ty = - shapeExtent.getValue(0).getValue(1);
                    float tz = - ( shapeExtent.getValue(0).getValue(2) + shapeExtent.getValue(1).getValue(2) ) / 2.0f;


                    Matrix4x4 preTrans = Matrix4x4.createTranslation( new PointFloat3( tx, ty, tz));

                    // Add one geometry node per repetition, stacked along y.
                    for(int j = 0; j < numberOfSquishesALongTheYAxis ; ++j)
                    {
                        Matrix4x4 extraMatrix = null;

                        if( sourceMatrix != null)
                            extraMatrix = new Matrix4x4(sourceMatrix);

                        Matrix4x4 yTrans = Matrix4x4.createTranslation( new PointFloat3( 0.0f, fFronted, 0.0f));

                        Matrix4x4 cumTrans =  Matrix4x4.createIdentity();

                        // Bars with a negative _height are rotated by roughly pi, given as the
                        // third Euler angle, so they point the other way.
                        if( _height < 0.0)
                            cumTrans.multiply(Matrix4x4.createEulerRotation(0.0, 0.0, 3.141592));
                        // The product order is rotation, lift, scale, pre-translation, then the
                        // shape's own transform.
                        cumTrans.multiply( yTrans);//row vector:
                        cumTrans.multiply( magicMatrix);
                        cumTrans.multiply( preTrans);
                        if( extraMatrix != null)
                            cumTrans.multiply( extraMatrix);


                        // Each copy is a new field that reuses the source mesh and node data under
                        // its own transform.
                        GenericField trimmedSourceField = new GenericField( sourceMesh, sourcePointData,
                                new LinearTransform( cumTrans));


                        GeometrySceneNode geometryNode =  new GeometrySceneNode( trimmedSourceField);
                        addChild( geometryNode);

                        // The next copy starts on top of this one. A y extent of 2 with a y scale
                        // of 0.5 raises fFronted by 1.
                        fFronted += y * yScale;
                    }// closes for j=0
                }
            }
        }
    }



    /**
     * Transforms the eight corners of the coordinate bounding box and takes the per-axis minimum
     * and maximum. The result is the axis-aligned box around the transformed box.
     */
    private static ArrayPointFloat3 getShapeExtents( IMesh sourceMesh, Matrix4x4 matrix)
    {
        MeshAdapter meshAdapter = new MeshAdapter( sourceMesh);
        DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
        meshAdapter.getCoordinates(dataArrayAdapter);
        // Get the extents of that data array
        ArrayPointFloat3 extents = new ArrayPointFloat3(dataArrayAdapter.getExtents());
        // Transform the extents by the input transform

        // Min and max of the transformed corners go to elements 0 and 1.

        ArrayPointFloat3 outExtents = new ArrayPointFloat3( new Dimensions( 2));

        outExtents.setValue( 0, new PointFloat3());
        outExtents.setValue( 1, new PointFloat3());

        PointFloat3 pointsIn[] = new PointFloat3[8];
        PointFloat3 pointsOut[] = new PointFloat3[8];

        // Grab the corners..

        pointsIn[0] = new PointFloat3( extents.getValue(0).getValue(0), extents.getValue(0).getValue(1), extents.getValue(0).getValue(2));
        pointsIn[1] = new PointFloat3( extents.getValue(0).getValue(0), extents.getValue(1).getValue(1), extents.getValue(0).getValue(2));
        pointsIn[2] = new PointFloat3( extents.getValue(1).getValue(0), extents.getValue(1).getValue(1), extents.getValue(0).getValue(2));
        pointsIn[3] = new PointFloat3( extents.getValue(1).getValue(0), extents.getValue(0).getValue(1), extents.getValue(0).getValue(2));

        pointsIn[4] = new PointFloat3( extents.getValue(0).getValue(0), extents.getValue(0).getValue(1), extents.getValue(1).getValue(2));
        pointsIn[5] = new PointFloat3( extents.getValue(0).getValue(0), extents.getValue(1).getValue(1), extents.getValue(1).getValue(2));
        pointsIn[6] = new PointFloat3( extents.getValue(1).getValue(0), extents.getValue(1).getValue(1), extents.getValue(1).getValue(2));
        pointsIn[7] = new PointFloat3( extents.getValue(1).getValue(0), extents.getValue(0).getValue(1), extents.getValue(1).getValue(2));

        // Set matrix (incoming)

        if( matrix == null)
            matrix = Matrix4x4.createIdentity();

        // Transform each point, and obtain extents
        int i;
        for( i=0; i<8; ++i)
        {
            pointsOut[i] = new PointFloat3();
            matrix.transform( pointsIn[i], pointsOut[i]);
        }


        // Take the new extents
        int j;

        for( i=0; i<8; ++i)
            for( j=0; j<3; ++j)
            {
                // i == 0 seeds both points from the first corner, so the initial zeros never win.
                if( i == 0 || outExtents.getValue(0).getValue(j) > pointsOut[i].getValue(j))
                    outExtents.getValue(0).setValue( j, pointsOut[i].getValue(j));
                if( i == 0 || outExtents.getValue(1).getValue(j) < pointsOut[i].getValue(j))
                    outExtents.getValue(1).setValue( j, pointsOut[i].getValue(j));
            }

        return outExtents;
    }

    /**
     * Reads the field's mesh and transform through adapters, then measures the mesh under that
     * transform.
     */
    private static ArrayPointFloat3 getShapeExtents( IField field)
    {
        FieldAdapter fieldAdaptor = new FieldAdapter( field);
        MeshAdapter meshAdaptor = new MeshAdapter();
        fieldAdaptor.getMesh(meshAdaptor);
        TransformAdapter transformAdaptor = new TransformAdapter();
        fieldAdaptor.getTransform(transformAdaptor);
        Matrix4x4 matrix = transformAdaptor.getMatrix();

        return getShapeExtents( meshAdaptor.getInterface(), matrix);
    }

    // Short utility to round to the closest int of a float
    private static int getClosestInt( float f)
    {
        // Picks the floor or the floor plus one by comparing ratios, not differences. For 4.6,
        // 5/4.6 ≈ 1.087 is less than 4.6/4 = 1.15, so it returns 5. For 4.4, 1.136 is not less
        // than 1.1, so it returns 4. A value below 1 gives 1, so at least one copy is drawn.
        int fl = (int) f;
        int cl = (int) ((f)+1);

        if(fl == 0)
            return cl;
        else if( (cl/f) < (f/(float)fl))
            return cl;

        return fl;
    }

    // Utility routine to scale down the end bin shapes so they look good


    private static IMesh getSquishedMesh( IMesh sourceLongMesh, float scale, Matrix4x4 matrixMaybe)
    {
        // Quick gex out for scale = 1
        if( scale == 1.0){
            // A scale of exactly 1 returns the input mesh itself.
            return sourceLongMesh;
        }else
        {
            MeshAdapter sourceMesh = new MeshAdapter( sourceLongMesh);

            DataArrayAdapter coordinates = new DataArrayAdapter();
            sourceMesh.getCoordinates(coordinates);

            // Original positions.

            ArrayPointFloat3 originalPositions = new ArrayPointFloat3((Array)coordinates.getValues().clone());
            Matrix4x4 matrix = matrixMaybe != null ? matrixMaybe : new Matrix4x4() ;

            // Get the shape extents for the matrix
            ArrayPointFloat3 shapeExtents = getShapeExtents( sourceLongMesh, matrix);
            float fYMax = shapeExtents.getValue(1).getValue(1);
            float fYMin = shapeExtents.getValue(0).getValue(1);

            // Squish height
            float fSquishHeight = ( fYMax - fYMin ) * scale + fYMin;
            PointFloat3 point = null;

            // Invert the matrix
            Matrix4x4 matrixInv = new Matrix4x4(matrix);
            // The inverse puts the moved points back into the mesh's own frame, because
            // renderShapes applies the field's transform again.
            matrixInv.invert();

            int i;

            // Transform all the points.
            for( i=0; i< originalPositions.getNumValues(); i++)
            {
                point = new PointFloat3();
                matrix.transform( (PointFloat3)originalPositions.getNativeArrayPointFloat3()[i], point);
                originalPositions.getNativeArrayPointFloat3()[i] = point;
            }

            // Compress all points above the squish height.
            for( i=0; i< originalPositions.getNumValues(); i++)
            {
                // Points above the squish height are pulled down close to it rather
                // than flattened onto it, so the top pokes out by a tiny fraction of
                // its relative height and the front and back faces don't coincide.
                if( originalPositions.getValue(i).getValue(1) > fSquishHeight)
                {
                    float fHeightDiff = originalPositions.getValue(i).getValue(1) - fSquishHeight;
                    // A point at y 3 with a squish height of 1 moves to 1 + 2 * 0.001 = 1.002.
                    originalPositions.getValue(i).setValue(1, (float)(fSquishHeight + fHeightDiff *.001));
                }
            }

            // Undo the matrix
            for( i=0; i< originalPositions.getNumValues(); i++)
            {
                point = new PointFloat3();
                matrixInv.transform( (PointFloat3)originalPositions.getNativeArrayPointFloat3()[i], point);
                originalPositions.getNativeArrayPointFloat3()[i] = point;
            }

            // Create a new mesh based upon the topology
            IMesh retMesh = null;
            ICellSetCollection cellset = sourceLongMesh.getCellSetCollection();
            IDataArrayCollection collection = sourceLongMesh.getCellSetDataCollection();

            // The new mesh keeps the source mesh's type, cell sets and cell data, and only its
            // coordinates change. The result is null if either the cell sets or the cell data is
            // missing.
            if( cellset != null && collection != null)
            {
                DataArray changedCoordinatesDataArray = new DataArray( originalPositions);
                retMesh = new GenericMesh( sourceMesh.getType(), changedCoordinatesDataArray, cellset, collection);
            }

            return retMesh;
        }
    }


}
