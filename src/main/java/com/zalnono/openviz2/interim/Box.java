/*
 * Builds an axis-aligned box as a scene node. Seven number attributes hold the min and max corners
 * and a wall thickness, and a matrix attribute places the box. Each setter stores its value and
 * requests an update. drawComponent then rebuilds the box mesh from the current camera, keeping
 * only the three walls that meet at one corner chosen from the view direction, and thickening them
 * when thickness is positive. Three fresco nodes, each under its own group node, can hold child
 * content; adding a child shows that fresco and drops the matching wall, and drawComponent moves
 * that group onto the wall's plane.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.FrescoSceneNode;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.util.Vector;

/**
 * The constructor makes this node its own SimpleDispatcher target; simpleUpdate is empty, so all
 * rebuilding happens in drawComponent.
 */
public class Box extends ComponentSceneNode implements ISimpleDispatched
{

  /**
   *
   * Create a new Box.
   *
   */
  public Box()
  {
      // Delegates to the named constructor, which creates every attribute and child node.
      this( "Box" );
  }

  public final float getXMin()
  {
    return _xMin.getValue().floatValue();
  }

  public final void setXMin(float xMin)
  {
    // Returning early on an exactly equal float skips a redundant sendUpdateNeeded and the rebuild
    // it would trigger; the other setters follow the same pattern.
    if ( getXMin() == xMin )
      return;

    _xMin.setValue( new Float( xMin ) );
    sendUpdateNeeded();
  }

  public final float getYMin()
  {
    return _yMin.getValue().floatValue();
  }

  public final void setYMin(float yMin)
  {
    if ( getYMin() == yMin )
      return;

    _yMin.setValue( new Float( yMin ) );
    sendUpdateNeeded();
  }

  public final float getZMin()
  {
    return _zMin.getValue().floatValue();
  }

  public final void setZMin(float zMin)
  {
    if ( getZMin() == zMin )
      return;

    _zMin.setValue( new Float( zMin ) );
    sendUpdateNeeded();
  }


  public final float getXMax()
  {
    return _xMax.getValue().floatValue();
  }

  public final void setXMax(float xMax)
  {
    if ( getXMax() == xMax )
      return;

    _xMax.setValue( new Float( xMax ) );
    sendUpdateNeeded();
  }

  public final float getYMax()
  {
    return _yMax.getValue().floatValue();
  }

  public final void setYMax(float yMax)
  {
    if ( getYMax() == yMax )
      return;

    _yMax.setValue( new Float( yMax ) );
    sendUpdateNeeded();
  }

  public final float getZMax()
  {
    return _zMax.getValue().floatValue();
  }

  public final void setZMax(float zMax)
  {
    if ( getZMax() == zMax )
      return;

    _zMax.setValue( new Float( zMax ) );
    sendUpdateNeeded();
  }

  public final float getThickness()
  {
    return _thickness.getValue().floatValue();
  }

  public final void setThickness(float thickness)
  {
    // A thickness of zero or less makes drawComponent leave out all nine wall-thickness quads.
    if ( getThickness() == thickness )
      return;
    _thickness.setValue( new Float( thickness ) );
    sendUpdateNeeded();
  }

  // The object transformation.
  public AttributeMatrix4x4 _matrix = new AttributeMatrix4x4( "matrix",
    new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION );

  /**
   * Attributes are created and registered before the scene nodes. The defaults give a cube from -1
   * to 1 with walls 0.1 thick.
   */
  public Box( String name )
  {
    super( name );
    AttributeList attrList = getAttributeList();

    _xMin = new AttributeNumber( "xMin", new Float(-1f) );
    attrList.addAttribute( _xMin );

    _yMin = new AttributeNumber( "yMin", new Float(-1f) );
    attrList.addAttribute( _yMin );

    _zMin = new AttributeNumber( "zMin", new Float(-1f) );
    attrList.addAttribute( _zMin );

    _xMax = new AttributeNumber( "xMax", new Float(1f) );
    attrList.addAttribute( _xMax );

    _yMax = new AttributeNumber( "yMax", new Float(1f) );
    attrList.addAttribute( _yMax );

    _zMax = new AttributeNumber( "zMax", new Float(1f) );
    attrList.addAttribute( _zMax );

    _thickness = new AttributeNumber( "thickness", new Float(0.1f) );
    attrList.addAttribute( _thickness );

    // Marks the default matrix as an initialized value before it is registered, so the node starts
    // with that transform.
    _matrix.setValue( new Matrix4x4(), AttributeSourceModeEnum.INITIALIZED );
    getAttributeList().addAttribute(_matrix);

// Create the three Fresco scene nodes and add a transform.
    _xFresco = new FrescoSceneNode();
    _yFresco = new FrescoSceneNode();
    _zFresco = new FrescoSceneNode();

// Create a transform for the Fresco nodes.
    AttributeMatrix4x4 frescoMatrix = new AttributeMatrix4x4( "matrix",
      new Matrix4x4(), new PointFloat3(),
      AttributeBehaviorModeEnum.BINARY_OPERATION );
// Set the matrix (2,2) = 0 to contract in Z dimension.
    Matrix4x4 m = new Matrix4x4();
    m.setValue( 2,2, 0 );
    // frescoMatrix is a single attribute object added to all three frescos below, so any later
    // change to it reaches every one of them.
    frescoMatrix.setMatrix( m );
// Add transform to each Fresco
    _xFresco.getAttributeList().addAttribute( frescoMatrix );
    _yFresco.getAttributeList().addAttribute( frescoMatrix );
    _zFresco.getAttributeList().addAttribute( frescoMatrix );

// Create group nodes to parent the Fresco nodes.
    GroupSceneNode groupX = new GroupSceneNode();
    addChild( groupX );
    groupX.addChild( _xFresco );
    GroupSceneNode groupY = new GroupSceneNode();
    addChild( groupY );
    groupY.addChild( _yFresco );
    GroupSceneNode groupZ = new GroupSceneNode();
    addChild( groupZ );
    groupZ.addChild( _zFresco );

// Turn off the Fresco rendering at first.
    _xFresco.setVisible( false );
    _yFresco.setVisible( false );
    _zFresco.setVisible( false );

    // drawComponent reads these flags to decide which walls to omit; they start false to match the
    // hidden frescos.
    _hasXChildren = false;
    _hasYChildren = false;
    _hasZChildren = false;

// Create matrix attributes for the group nodes.
    _xMatrix = new AttributeMatrix4x4( "matrix",
      new Matrix4x4(), new PointFloat3(),
      AttributeBehaviorModeEnum.BINARY_OPERATION );
    _yMatrix = new AttributeMatrix4x4( "matrix",
      new Matrix4x4(), new PointFloat3(),
      AttributeBehaviorModeEnum.BINARY_OPERATION );
    _zMatrix = new AttributeMatrix4x4( "matrix",
      new Matrix4x4(), new PointFloat3(),
      AttributeBehaviorModeEnum.BINARY_OPERATION );

    // drawComponent overwrites a group's matrix only when that axis has children; until then the
    // matrix keeps its default.
    groupX.getAttributeList().addAttribute( _xMatrix );
    groupY.getAttributeList().addAttribute( _yMatrix );
    groupZ.getAttributeList().addAttribute( _zMatrix );

    // Installed last, once every field has been set.
    _setDispatcher( new SimpleDispatcher( this ) );
  }


  /**
   * Marks the X wall as occupied, so the next drawComponent leaves out the wall whose normal is
   * world x and moves group X onto that wall's plane.
   */
  public void addXChild( ISceneNode child )
  {
    _xFresco.addChild( child );
    _hasXChildren = true;
    _xFresco.setVisible( true );
  }

  /**
   * Clears the flag and hides the fresco when no children remain, or when the only one left is
   * _xGeometry, so the wall is drawn again on the next call.
   */
  public void removeXChild( ISceneNode child )
  {
      _xFresco.removeChild( child );
      Vector xChildren = _xFresco.getChildren();
      if ( xChildren.size() == 0 ||
          ( xChildren.size() == 1 && _xGeometry != null ) )
      {
          _hasXChildren = false;
          _xFresco.setVisible( false );
      }
  }

  /**
   * Same as addXChild, for the wall whose normal lies on world y.
   */
  public void addYChild( ISceneNode child )
  {
    _yFresco.addChild( child );
    _hasYChildren = true;
    _yFresco.setVisible( true );
  }

  public void removeYChild( ISceneNode child )
  {
      _yFresco.removeChild( child );
      Vector yChildren = _yFresco.getChildren();
      if ( yChildren.size() == 0 ||
          ( yChildren.size() == 1 && _xGeometry != null ) )
      {
          _hasYChildren = false;
          _yFresco.setVisible( false );
      }
  }

  /**
   * Same as addXChild, for the wall whose normal lies on world z.
   */
  public void addZChild( ISceneNode child )
  {
    _zFresco.addChild( child );
    _hasZChildren = true;
    _zFresco.setVisible( true );
  }

  /**
   * Treats the Z fresco as empty when nothing or only _zGeometry remains, then restores the wall.
   */
  public void removeZChild( ISceneNode child )
  {
      _zFresco.removeChild( child );
      Vector zChildren = _zFresco.getChildren();
      if ( zChildren.size() == 0 ||
          ( zChildren.size() == 1 && _zGeometry != null ) )
      {
          _hasZChildren = false;
          _zFresco.setVisible( false );
      }
  }

    public String getReleaseInfo()
    {
        return "OV242/46389";
      }

  /**
   * Nothing is recomputed here, because drawComponent rebuilds the box on every draw.
   */
  public void simpleUpdate()

  {
      // no code needed here
  }


  /**
   * Rebuilds the whole mesh on each call. It drops the previous geometry, picks a corner from the
   * camera, builds 14 vertices and up to 12 quads with normals, repositions the occupied fresco
   * groups and adds the new geometry as a child.
   */
  public void drawComponent(Context context)
  {
    // Removing the previous mesh first keeps exactly one box geometry child across repeated draws.
    if ( _boxGeometry != null )
    {
      removeChild( _boxGeometry );
      _boxGeometry = null;
    }
    if ( _xGeometry != null )
    {
        _xFresco.removeChild( _xGeometry );
      _xGeometry = null;
    }
    if ( _yGeometry != null )
    {
        _yFresco.removeChild( _yGeometry );
      _yGeometry = null;
    }
    if ( _yGeometry != null )
    {
        _yFresco.removeChild( _yGeometry );
      _yGeometry = null;
    }

    // viewDirection is the up vector crossed with the right vector; its sign decides which way an
    // axis must point to set its bit below.
    IReadOnlyCamera camera = context.getCamera();
    PointFloat3 rightVec = camera.getRightVector();
    PointFloat3 viewDirection =
      PointFloat3.crossProduct( camera.getUpVector(), rightVec );

    Matrix4x4 viewTransform = camera.getViewTransform();

    Matrix4x4 matrix = _matrix.getValue();
    // Composing the view transform with the object matrix maps box-local points through both
    // before the axis test.
    Matrix4x4 matr = new Matrix4x4( viewTransform );
    matr.multiply( matrix );

    PointFloat3[] pts = new PointFloat3[4];

    pts[0] = new PointFloat3( 0,0,0 );
    pts[1] = new PointFloat3( 1,0,0 );
    pts[2] = new PointFloat3( 0,1,0 );
    pts[3] = new PointFloat3( 0,0,1 );
    // After this, subtracting the transformed origin from each transformed unit point gives that
    // box axis as mapped by matr, without the translation.
    matr.transform( pts, pts );

    // Find out which faces of the box are visible by checking whether the dot product
    // of the face's normal (x, y, or z axis vector at the potential origin) with the
    // direction from camera to box is negative or positive.
    int visibleFaces = 0;
    for (int i = 0; i < 3; i++)
    {
      PointFloat3 axis = new PointFloat3( pts[i+1] );
      axis.subtract( pts[0] );
      // Bit i is set when box axis i points along viewDirection; for example, visibleFaces 5 means
      // the x and z axes do.
      if ( axis.dotProduct( viewDirection ) > 0 )
        visibleFaces |= 1 << i;
    }

     PointFloat3 pMin = new PointFloat3( _xMin.getValue().floatValue(),
        _yMin.getValue().floatValue(), _zMin.getValue().floatValue() );
      PointFloat3 pMax = new PointFloat3( _xMax.getValue().floatValue(),
        _yMax.getValue().floatValue(), _zMax.getValue().floatValue() );

      PointFloat3 origin = new PointFloat3();
      // For each set bit the corner takes the max coordinate, otherwise the min. With the defaults
      // and visibleFaces 5, the origin is (1, -1, 1).
      origin.setValue( 0, (visibleFaces & (1 << 0)) == (1 << 0)
        ? pMax.getValue(0) : pMin.getValue(0) );
      origin.setValue( 1, (visibleFaces & (1 << 1)) == (1 << 1)
        ? pMax.getValue(1) : pMin.getValue(1) );
      origin.setValue( 2, (visibleFaces & (1 << 2)) == (1 << 2)
        ? pMax.getValue(2) : pMin.getValue(2) );

    int visCount = 0;
    for (int i = 0; i < 3; i++)
    {
      if ( (visibleFaces & (1 << i)) != 0 )
        visCount++;
    }

    // With an even count the second and third axes trade places. Each set bit negates one axis,
    // and the swap adds one more reflection in the even case, so the frame x, y, z keeps the same
    // handedness whatever the bits are.
    boolean oddVis = (visCount & 1) == 1;
    int xBit = 0;
    int yBit = oddVis ? 1 : 2;
    int zBit = oddVis ? 2 : 1;

    PointFloat3 x = new PointFloat3();
    PointFloat3 y = new PointFloat3();
    PointFloat3 z = new PointFloat3();

    // Each unit vector points from the origin corner into the box: -1 where the origin took the
    // max, +1 where it took the min.
    x.setValue( xBit, ((visibleFaces & (1 << xBit)) != 0) ? -1 : 1 );
    y.setValue( yBit, ((visibleFaces & (1 << yBit)) != 0) ? -1 : 1 );
    z.setValue( zBit, ((visibleFaces & (1 << zBit)) != 0) ? -1 : 1 );

    PointFloat3 xAxis = new PointFloat3( x );
    PointFloat3 yAxis = new PointFloat3( y );
    PointFloat3 zAxis = new PointFloat3( z );

    // Scaling by the extent makes each axis reach the opposite face. With xMin -1, xMax 1 and bit
    // 0 set, xAxis is (-2, 0, 0), starting from origin x 1.
    xAxis.multiply( pMax.getValue( xBit ) - pMin.getValue( xBit ) );
    yAxis.multiply( pMax.getValue( yBit ) - pMin.getValue( yBit ) );
    zAxis.multiply( pMax.getValue( zBit ) - pMin.getValue( zBit ) );


      PointFloat3 XThick = new PointFloat3( x );
      PointFloat3 YThick = new PointFloat3( y );
      PointFloat3 ZThick = new PointFloat3( z );

      float wallThickness = _thickness.getValue().floatValue();
      // The thickness vectors point opposite the unit axes, out of the box, so the walls are
      // thickened outward by wallThickness.
      XThick.multiply( -wallThickness );
      YThick.multiply( -wallThickness );
      ZThick.multiply( -wallThickness );


    // Vertices 0 to 6 are the origin, the three axis ends and the three face corners between them.
    // 7 is the origin pushed out along all three axes, 8 to 10 are the axis ends pushed along the
    // other two axes, and 11 to 13 are the face corners pushed along the one axis their face
    // lacks.
    ArrayPointFloat3 va = new ArrayPointFloat3( new Dimensions( 14 ) );
    va.setValue( 0, origin );
    va.setValue( 1, PointFloat3.add( origin, xAxis ) );
    va.setValue( 2, PointFloat3.add( origin, yAxis ) );
    va.setValue( 3, PointFloat3.add( origin, zAxis ) );
    va.setValue( 4, PointFloat3.add( origin, PointFloat3.add( xAxis, zAxis ) ) );
    va.setValue( 5, PointFloat3.add( origin, PointFloat3.add( xAxis, yAxis ) ) );
    va.setValue( 6, PointFloat3.add( origin, PointFloat3.add( yAxis, zAxis ) ) );
    va.setValue( 7, PointFloat3.add( origin, PointFloat3.add( XThick,
        PointFloat3.add( YThick, ZThick ) ) ) );
    va.setValue( 8, PointFloat3.add( va.getValue( 1 ),
      PointFloat3.add( YThick, ZThick ) ) );
    va.setValue( 9, PointFloat3.add( va.getValue( 2 ),
      PointFloat3.add( XThick, ZThick ) ) );
    va.setValue( 10, PointFloat3.add( va.getValue( 3 ),
      PointFloat3.add( XThick, YThick ) ) );
    va.setValue( 11, PointFloat3.add( va.getValue( 4 ), YThick ) );
    va.setValue( 12, PointFloat3.add( va.getValue( 5 ), ZThick ) );
    va.setValue( 13, PointFloat3.add( va.getValue( 6 ), XThick ) );


    // The count is three base walls, plus nine quads when the walls have thickness, minus one per
    // occupied axis; for example, thickness 0.1 with only X children gives 11. It matches the
    // quads written below because each flag suppresses exactly one base wall.
    int numCells = 3;
      if ( wallThickness > 0 )
        numCells += 9;
    if ( _hasXChildren )
      numCells -= 1;
    if ( _hasYChildren )
      numCells -= 1;
    if ( _hasZChildren )
      numCells -= 1;
    // Four vertex indices per quad, and the normal array below holds one normal per quad.
    ArrayInt qa = new ArrayInt( new Dimensions( 4 * numCells ) );

    PointFloat3 negX =
      PointFloat3.subtract( new PointFloat3(), x );
    PointFloat3 negY =
      PointFloat3.subtract( new PointFloat3(), y );
    PointFloat3 negZ =
      PointFloat3.subtract( new PointFloat3(), z );

    ArrayPointFloat3 na = new ArrayPointFloat3( new Dimensions( numCells ) );

    int cell = 0;

      // first face:
      // xAxis, yAxis, zAxis determined above.

      if ( (oddVis && !_hasZChildren) || (!oddVis && !_hasYChildren) )
      {
          // This wall spans xAxis and yAxis, so its normal z lies on world axis zBit. That is why
          // Z children suppress it when oddVis, and Y children otherwise.
          qa.setValue( 4 * cell + 0 , 0 );
          qa.setValue( 4 * cell + 1 , 2 );
          qa.setValue( 4 * cell + 2 , 5 );
          qa.setValue( 4 * cell + 3 , 1 );
          na.setValue( cell++, z );
      }
      if ( !_hasXChildren )
      {
          // This wall spans zAxis and yAxis with normal x, which always lies on world x, so only X
          // children remove it.
          qa.setValue( 4 * cell + 0 , 0 );
          qa.setValue( 4 * cell + 1 , 3 );
          qa.setValue( 4 * cell + 2 , 6 );
          qa.setValue( 4 * cell + 3 , 2 );
          na.setValue( cell++, x );
      }
      if ( (oddVis && !_hasYChildren) || (!oddVis && !_hasZChildren) )
      {
          // This wall spans xAxis and zAxis with normal y, which lies on world y when oddVis and
          // on world z otherwise.
          qa.setValue( 4 * cell + 0 , 0 );
          qa.setValue( 4 * cell + 1 , 1 );
          qa.setValue( 4 * cell + 2 , 4 );
          qa.setValue( 4 * cell + 3 , 3 );
          na.setValue( cell++, y );
      }

      if ( wallThickness > 0 )
      {


          // The first three quads are the outer faces through corner 7, with negated normals that
          // point out of the box. The remaining six are the rim faces along the far edges of the
          // base walls.
          qa.setValue( 4 * cell + 0 , 7 );
          qa.setValue( 4 * cell + 1 , 8 );
          qa.setValue( 4 * cell + 2 , 12 );
          qa.setValue( 4 * cell + 3 , 9 );
          na.setValue( cell++, negZ );

          qa.setValue( 4 * cell + 0 , 7 );
          qa.setValue( 4 * cell + 1 , 9 );
          qa.setValue( 4 * cell + 2 , 13 );
          qa.setValue( 4 * cell + 3 , 10 );
          na.setValue( cell++, negX );

          qa.setValue( 4 * cell + 0 , 7 );
          qa.setValue( 4 * cell + 1 , 10 );
          qa.setValue( 4 * cell + 2 , 11 );
          qa.setValue( 4 * cell + 3 , 8 );
          na.setValue( cell++, negY );

          qa.setValue( 4 * cell + 0 , 1 );
          qa.setValue( 4 * cell + 1 , 5 );
          qa.setValue( 4 * cell + 2 , 12 );
          qa.setValue( 4 * cell + 3 , 8 );
          na.setValue( cell++, x );

          qa.setValue( 4 * cell + 0 , 2 );
          qa.setValue( 4 * cell + 1 , 9 );
          qa.setValue( 4 * cell + 2 , 12 );
          qa.setValue( 4 * cell + 3 , 5 );
          na.setValue( cell++, y );

          qa.setValue( 4 * cell + 0 , 2 );
          qa.setValue( 4 * cell + 1 , 6 );
          qa.setValue( 4 * cell + 2 , 13 );
          qa.setValue( 4 * cell + 3 , 9 );
          na.setValue( cell++, y );

          qa.setValue( 4 * cell + 0 , 3 );
          qa.setValue( 4 * cell + 1 , 10 );
          qa.setValue( 4 * cell + 2 , 13 );
          qa.setValue( 4 * cell + 3 , 6 );
          na.setValue( cell++, z );

          qa.setValue( 4 * cell + 0 , 3 );
          qa.setValue( 4 * cell + 1 , 4 );
          qa.setValue( 4 * cell + 2 , 11 );
          qa.setValue( 4 * cell + 3 , 10 );
          na.setValue( cell++, z );

          qa.setValue( 4 * cell + 0 , 1 );
          qa.setValue( 4 * cell + 1 , 8 );
          qa.setValue( 4 * cell + 2 , 11 );
          qa.setValue( 4 * cell + 3 , 4 );
          na.setValue( cell++, x );
    }

    UnstructuredField field = new UnstructuredField( va );

    // With zero quads (no thickness and all three axes occupied), the field keeps only its
    // vertices and no cell set is added.
    if ( numCells > 0 )
    {
      CellSetBase csb = new QuadrilateralCellSet( qa );
      DataArrayBase normals = new DataArray( na );
      normals.setTag( DataTagEnum.NORMAL );
      csb.addCellData( normals );
      field.addCellSet( csb );
    }


    // The columns map local x to world y, local y to world z and local z to world x, and column 3
    // moves the group to the origin's x. X fresco content, flattened in its own z, thus lies in
    // the world y-z plane of the wall it replaces.
    if ( _hasXChildren )
    {
        Matrix4x4 m4x4 = new Matrix4x4();
        int col = 0;
        m4x4.setValue( 0,col, 0f );
        m4x4.setValue( 1,col, 1f );
        m4x4.setValue( 2,col++, 0f );
        m4x4.setValue( 0,col, 0f );
        m4x4.setValue( 1,col, 0f );
        m4x4.setValue( 2,col++, 1f );
        m4x4.setValue( 0,col, 1f );
        m4x4.setValue( 1,col, 0f );
        m4x4.setValue( 2,col++, 0f );
        m4x4.setValue( 0,col, origin.getValue( 0 ) );
        _xMatrix.setValue( m4x4 );
    }

    // Here local x maps to world z, local y to world x and local z to world y, translated to the
    // origin's y, which puts Y content in the world z-x plane.
    if ( _hasYChildren )
    {
        Matrix4x4 m4x4 = new Matrix4x4();
        int col = 0;
        m4x4.setValue( 0,col, 0 );
        m4x4.setValue( 1,col, 0 );
        m4x4.setValue( 2,col++, 1 );
        m4x4.setValue( 0,col, 1 );
        m4x4.setValue( 1,col, 0 );
        m4x4.setValue( 2,col++, 0 );
        m4x4.setValue( 0,col, 0 );
        m4x4.setValue( 1,col, 1 );
        m4x4.setValue( 2,col++, 0 );
        m4x4.setValue( 1,3, origin.getValue( 1 ) );
        _yMatrix.setValue( m4x4 );
    }

    // The axes stay at their defaults and only a z translation is set, placing Z content in the
    // world x-y plane at the origin's z.
    if ( _hasZChildren )
    {
        Matrix4x4 m4x4 = new Matrix4x4();
        m4x4.setValue( 2,3, origin.getValue( 2 ) );
        _zMatrix.setValue( m4x4 );
    }

    // Added as a direct child so the next call can find and remove it.
    _boxGeometry = new GeometrySceneNode( field );
    addChild( _boxGeometry );
  }

   /**
    * Backing attributes for the accessors, registered in the node's attribute list by the
    * constructor.
    */
   private AttributeNumber _xMin;
   private AttributeNumber _yMin;

   private AttributeNumber _zMin;
   private AttributeNumber _xMax;

   private AttributeNumber _yMax;
   private AttributeNumber _zMax;
   private AttributeNumber _thickness;

   /**
    * One fresco per axis holding user children, each under a group whose matrix drawComponent
    * sets.
    */
   private FrescoSceneNode _xFresco;
   private FrescoSceneNode _yFresco;
   private FrescoSceneNode _zFresco;
    /**
     * The mesh built by the latest drawComponent; null before the first draw.
     */
    private GeometrySceneNode _boxGeometry;
    private GeometrySceneNode _xGeometry;
    private GeometrySceneNode _yGeometry;
    private GeometrySceneNode _zGeometry;

    /**
     * True while the matching fresco holds user children; each true flag removes one base wall
     * from the mesh.
     */
    private boolean _hasXChildren;
    private boolean _hasYChildren;
    private boolean _hasZChildren;

    /**
     * Group placement matrices, written only while the matching flag is set.
     */
    private AttributeMatrix4x4 _xMatrix;
    private AttributeMatrix4x4 _yMatrix;
    private AttributeMatrix4x4 _zMatrix;

}
