/*
 * Implements a draggable line manipulator. A line segment slides along its local z axis inside a
 * box of extents, carries optional handles, and reports its position as a value in a configurable
 * numeric range. Transforms, colors and widths sit on five part groups under _geometryGroup and
 * are created once in the constructor; the drawable geometry is rebuilt into separate default and
 * active groups by _assembleDefaultParts for the chosen appearance. The position is the offset
 * _dOffset in [-0.5, 0.5]: setValue maps a value into it, drags change it through
 * _translate(float, float), and _calcValue maps it back to _fVal. _updateTransform orients, scales
 * and centers the whole assembly, then _translate() pushes the offset into the line and handle
 * transforms, and drag callbacks fire ValueChangeEvents to the registered listeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

public class OrthoLineManipulator extends DragManipulatorBase
    implements IOrthoLineManipulator
{
    /**
     * Plane the manipulator lies in. _updateTransform handles XY, YZ and ZX; anything else,
     * including null, makes it throw IllegalStateException.
     */
    AxesPlaneEnum          _ePlane                       = AxesPlaneEnum.XY;
    /**
     * Chooses between the two signed axis permutations _updateTransform builds for the current
     * plane. For ZX the flipped choice is the identity.
     */
    boolean                _bFlip                        = false;
    /**
     * The five part groups are added to _geometryGroup in this order: line, Z axis, left, middle
     * and right handle. Transforms and colors hang on these groups, so they survive when
     * _assembleDefaultParts swaps the geometry.
     */
    GroupSceneNode         _lineGroup                    = new GroupSceneNode();
    GroupSceneNode         _axisZGroup                   = new GroupSceneNode();
    GroupSceneNode         _leftHandleGroup              = new GroupSceneNode();
    GroupSceneNode         _middleHandleGroup            = new GroupSceneNode();
    GroupSceneNode         _rightHandleGroup             = new GroupSceneNode();
    /**
     * Default groups hold only the geometry for the current appearance. _buildDefaultPartsGroup
     * ties each one to its part once, with false for the normal state and true for the active
     * state, and _assembleDefaultParts refills their children. The Z axis gets only an active
     * default group.
     */
    GroupSceneNode         _lineDefaultGroup             = new GroupSceneNode();
    GroupSceneNode         _lineDefaultActiveGroup       = new GroupSceneNode();
    GroupSceneNode         _axisZDefaultActiveGroup      = new GroupSceneNode();
    GroupSceneNode         _leftHandleDefaultGroup       = new GroupSceneNode();
    GroupSceneNode         _middleHandleDefaultGroup     = new GroupSceneNode();
    GroupSceneNode         _rightHandleDefaultGroup      = new GroupSceneNode();
    GroupSceneNode         _leftHandleDefaultActiveGroup = new GroupSceneNode();
    GroupSceneNode         _middleHandleDefaultActiveGroup =
                                                               new GroupSceneNode();
    GroupSceneNode         _rightHandleDefaultActiveGroup = new GroupSceneNode();
    /**
     * Inactive line color, attached to the line group; resetProperty(COLOR) restores this grey.
     */
    AttributeColor         _cColor                       = new AttributeColor(
                                                             "lineColor",
                                                             new Color( 0.50980395f,
                                                                 0.50980395f,
                                                                 0.50980395f ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * Line color for the active state, added to the group _findPart returns for the line with flag
     * true. setActiveColor writes this and _cHandleActiveColor together.
     */
    AttributeColor         _cActiveColor                 = new AttributeColor(
                                                             "lineColor",
                                                             new Color( 1f, 1f,
                                                                 0f ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * Width and pattern index live on the line group. The getters unwrap them with floatValue and
     * intValue, and resetProperty restores 1 and 0.
     */
    AttributeNumber        _dLineWidth                   = new AttributeNumber(
                                                             "lineWidth",
                                                             new Double( 1 ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    AttributeNumber        _eLineStyle                   = new AttributeNumber(
                                                             "linePatternIndex",
                                                             new Integer( 0 ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * Line translation along its local z axis. _translate() writes the current offset into the z
     * component and keeps x and y at zero.
     */
    AttributeMatrix4x4     _transform                    = new AttributeMatrix4x4(
                                                             "matrix",
                                                             new Matrix4x4(),
                                                             new PointFloat3(),
                                                             AttributeBehaviorModeEnum.BINARY_OPERATION );
    /**
     * Placement of the whole assembly on _geometryGroup: a signed axis permutation scaled by the
     * extent sizes and translated to the extents' center, rebuilt on every _updateTransform.
     */
    AttributeMatrix4x4     _extentsTransform             = new AttributeMatrix4x4(
                                                             "matrix",
                                                             new Matrix4x4(),
                                                             new PointFloat3(),
                                                             AttributeBehaviorModeEnum.BINARY_OPERATION );
    /**
     * Z axis group transform. _updateTransform only ever resets its translation to the origin, so
     * the axis stays at the extents' center while the line slides along it.
     */
    AttributeMatrix4x4     _ZAxisTransform               = new AttributeMatrix4x4(
                                                             "matrix",
                                                             new Matrix4x4(),
                                                             new PointFloat3(),
                                                             AttributeBehaviorModeEnum.BINARY_OPERATION );
    /**
     * Z axis color, width and pickable flag go only on the Z axis's active group, not on the part
     * group itself.
     */
    AttributeColor         _cZAxisColor                  = new AttributeColor(
                                                             "lineColor",
                                                             new Color( 1f, 0f,
                                                                 0f ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    AttributeNumber        _dZLineWidth                  = new AttributeNumber(
                                                             "lineWidth",
                                                             new Double( 2 ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    AttributeBoolean       _bZAxisPickable               = new AttributeBoolean(
                                                             "pickableSceneNode",
                                                             Boolean.FALSE,
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * Normal generation mode on _geometryGroup. Each appearance branch of _assembleDefaultParts
     * sets it: CELL for the three solid styles, NONE for TWO_D.
     */
    AttributeEnum          _bGenerateNormals             = new AttributeEnum(
                                                             "generateNormals",
                                                             GenerateNormalsEnum.CELL,
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * A single attribute instance is added to all three handle groups, so one setValue recolors
     * every handle at once.
     */
    AttributeColor         _cHandleColor                 = new AttributeColor(
                                                             "surfaceColor",
                                                             new Color( .7058824f,
                                                                 .7058824f,
                                                                 .7058824f ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * Shared by the active groups of all three handles; setActiveColor keeps it equal to the
     * line's active color.
     */
    AttributeColor         _cHandleActiveColor           = new AttributeColor(
                                                             "surfaceColor",
                                                             new Color( 1f, 1f,
                                                                 0f ),
                                                             AttributeBehaviorModeEnum.INHERITABLE );
    /**
     * Handle placements. Left and right start at x = -0.475 and 0.475, just inside the ends of the
     * line segment at ±0.5, and the middle starts at 0. _translate() rewrites only their z.
     */
    AttributeMatrix4x4     _leftHandleTransform          = new AttributeMatrix4x4(
                                                             "matrix",
                                                             new Matrix4x4(),
                                                             new PointFloat3(),
                                                             AttributeBehaviorModeEnum.BINARY_OPERATION );
    AttributeMatrix4x4     _middleHandleTransform        = new AttributeMatrix4x4(
                                                             "matrix",
                                                             new Matrix4x4(),
                                                             new PointFloat3(),
                                                             AttributeBehaviorModeEnum.BINARY_OPERATION );
    AttributeMatrix4x4     _rightHandleTransform         = new AttributeMatrix4x4(
                                                             "matrix",
                                                             new Matrix4x4(),
                                                             new PointFloat3(),
                                                             AttributeBehaviorModeEnum.BINARY_OPERATION );
    /**
     * Fixed scale attributes: each instance is set to (0.05, 0.02, 0.02) and shared by a handle's
     * default and active group, shrinking the unit-sized handle geometry.
     */
    AttributeMatrix4x4     _matLeftHandleDefaultTransform =
                                                              new AttributeMatrix4x4(
                                                                  "matrix",
                                                                  new Matrix4x4(),
                                                                  new PointFloat3(),
                                                                  AttributeBehaviorModeEnum.BINARY_OPERATION );
    AttributeMatrix4x4     _matMiddleHandleDefaultTransform =
                                                                new AttributeMatrix4x4(
                                                                    "matrix",
                                                                    new Matrix4x4(),
                                                                    new PointFloat3(),
                                                                    AttributeBehaviorModeEnum.BINARY_OPERATION );
    AttributeMatrix4x4     _matRightHandleDefaultTransform =
                                                               new AttributeMatrix4x4(
                                                                   "matrix",
                                                                   new Matrix4x4(),
                                                                   new PointFloat3(),
                                                                   AttributeBehaviorModeEnum.BINARY_OPERATION );
    /**
     * Clamped slide position of the line along its local z, kept within [-_dMaxOffset,
     * _dMaxOffset]. The ±0.5 bound matches the Z axis segment from z = -0.5 to 0.5.
     */
    double                 _dOffset                      = 0;
    /**
     * Unclamped sum of drag motion since _startDrag. Keeping it apart from _dOffset means a drag
     * that overshoots an end must come back by the overshoot before the line moves again.
     */
    double                 _dTrackingOffset              = 0;
    /**
     * Half the slide span. setValue and _calcValue both map the value range linearly onto
     * [-_dMaxOffset, _dMaxOffset].
     */
    double                 _dMaxOffset                   = .5;
    /**
     * The value range defaults to 0..1. With offset 0 that puts the initial value at 0.5, matching
     * _fVal and _fInitialVal.
     */
    float                  _fMinRange                    = 0;
    float                  _fMaxRange                    = 1;
    /**
     * Read only in _fireValueChangeEvent, to decide whether per-move drag events are sent.
     */
    boolean                _bAlwaysSend                  = true;
    /**
     * Visibility applied to all three handle groups.
     */
    boolean                _bHandles                     = true;

    // current value within the range
    float _fVal        = .5f;

    // used for reset
    float _fInitialVal = .5f;
    /**
     * Default extents form a unit box centered at the origin. _updateTransform turns these into a
     * scale of the sizes and a translation to the midpoints.
     */
    float _fXMin       = -.5f;
    float _fYMin       = -.5f;
    float _fZMin       = -.5f;
    float _fXMax       = .5f;
    float _fYMax       = .5f;
    float _fZMax       = .5f;

    float _fOpacity    = 1f;

    /**
     * Selects which branch of _assembleDefaultParts builds the geometry.
     */
    private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;

    /**
     * Raw Vector of ValueChangeListener, guarded by this object's lock in add, remove and the copy
     * made before firing. Duplicates are kept.
     */
    protected Vector _valueChangeListeners = new Vector();

    /**
     * Builds the part groups and their attributes, registers parts, builds the PLAIN geometry,
     * places the assembly and sets up drag triggers. From the default groups on, the steps depend
     * on their order.
     */
    public OrthoLineManipulator()
    {
        super( "OrthoLineManipulator" );

        // Child order here fixes the order of the five parts under _geometryGroup.
        _geometryGroup.addChild( _lineGroup );
        _geometryGroup.addChild( _axisZGroup );
        _geometryGroup.addChild( _leftHandleGroup );
        _geometryGroup.addChild( _middleHandleGroup );
        _geometryGroup.addChild( _rightHandleGroup );

        // These are the values resetProperty restores for COLOR, ACTIVE_COLOR, LINE_WIDTH and
        // LINE_PATTERN_INDEX. They match the field initializers.
        _cColor.setValue( new Color( .50980395f, .50980395f, .50980395f ) );
        _cActiveColor.setValue( new Color( 1f, 1f, 0f ) );
        _dLineWidth.setValue( new Double( 1 ) );
        _eLineStyle.setValue( new Integer( 0 ) );
        _cZAxisColor.setValue( new Color( 1f, 0f, 0f ) );
        _dZLineWidth.setValue( new Double( 2 ) );
        _bZAxisPickable.setValue( Boolean.FALSE );
        _bGenerateNormals.setValue( GenerateNormalsEnum.CELL );

        // handle colors
        _cHandleColor.setValue( new Color( .7058824f, .7058824f, .7058824f ) );
        _cHandleActiveColor.setValue( new Color( 1f, 1f, 0f ) );

        // line
        AttributeList attributes = _geometryGroup.getAttributeList();
        // Extents placement and normal mode go on _geometryGroup, above all five parts, so every
        // part is positioned and shaded by them.
        attributes.addAttribute( _extentsTransform );
        attributes.addAttribute( _bGenerateNormals );

        // Each part is registered with _addPart under a name before its attributes are attached.
        // _findPart with true then yields the group that receives the active-state attributes.
        _addPart( "Line", _lineGroup );
        attributes = _lineGroup.getAttributeList();
        // Line translation, inactive color, width and pattern go on the line's part group; only
        // the color has an active counterpart.
        attributes.addAttribute( _transform );
        attributes.addAttribute( _cColor );
        attributes.addAttribute( _dLineWidth );
        attributes.addAttribute( _eLineStyle );

        IGroupSceneNode activeGroup = (IGroupSceneNode)_findPart( _lineGroup,
            true );
        attributes = activeGroup.getAttributeList();
        attributes.addAttribute( _cActiveColor );

        // axis Z
        _addPart( "AxisZ", _axisZGroup );
        attributes = _axisZGroup.getAttributeList();
        attributes.addAttribute( _ZAxisTransform );

        activeGroup = (IGroupSceneNode)_findPart( _axisZGroup, true );
        attributes = activeGroup.getAttributeList();
        // Unlike the line, the Z axis gets its width, color and non-pickable flag only on the
        // group returned for the active state.
        attributes.addAttribute( _dZLineWidth );
        attributes.addAttribute( _cZAxisColor );
        attributes.addAttribute( _bZAxisPickable );

        // left handle
        _addPart( "LeftHandle", _leftHandleGroup );
        attributes = _leftHandleGroup.getAttributeList();
        // Left handle starts near the negative end of the line. Its z is overwritten by
        // _translate() from the offset.
        _leftHandleTransform
            .setTranslation( new PointFloat3( -.475f, 0f, 0f ) );
        attributes.addAttribute( _leftHandleTransform );
        // The same _cHandleColor instance is added to each handle group.
        attributes.addAttribute( _cHandleColor );
        // Handle visibility follows _bHandles, which is true at construction.
        _leftHandleGroup.setVisible( _bHandles );

        activeGroup = (IGroupSceneNode)_findPart( _leftHandleGroup, true );
        attributes = activeGroup.getAttributeList();
        attributes.addAttribute( _cHandleActiveColor );

        // middle handle
        _addPart( "MiddleHandle", _middleHandleGroup );
        attributes = _middleHandleGroup.getAttributeList();
        // Middle handle sits at the center of the line.
        _middleHandleTransform.setTranslation( new PointFloat3( 0f, 0f, 0f ) );
        attributes.addAttribute( _middleHandleTransform );
        attributes.addAttribute( _cHandleColor );
        _middleHandleGroup.setVisible( _bHandles );

        activeGroup = (IGroupSceneNode)_findPart( _middleHandleGroup, true );
        attributes = activeGroup.getAttributeList();
        attributes.addAttribute( _cHandleActiveColor );

        // right handle
        _addPart( "RightHandle", _rightHandleGroup );
        attributes = _rightHandleGroup.getAttributeList();
        // Right handle starts near the positive end of the line, mirroring the left one.
        _rightHandleTransform.setTranslation( new PointFloat3( .475f, 0f, 0f ) );
        attributes.addAttribute( _rightHandleTransform );
        attributes.addAttribute( _cHandleColor );

        activeGroup = (IGroupSceneNode)_findPart( _rightHandleGroup, true );
        attributes = activeGroup.getAttributeList();
        attributes.addAttribute( _cHandleActiveColor );
        _rightHandleGroup.setVisible( _bHandles );

        // _buildDefaultPartsGroup must run before _assembleDefaultParts. It attaches the handle
        // scales and ties the default groups to their parts once, while _assembleDefaultParts only
        // fills their children and is re-run on appearance changes.
        _buildDefaultPartsGroup();
        _assembleDefaultParts();

        // Places the assembly for the default extents, plane and flip, and pushes offset 0 into
        // the line and handles before _build runs.
        _updateTransform();
        _build();

        // set up accepted interactions
        _dragHandler.addTrigger( 1, 0, 1, null );
        _dragHandler.addTrigger( 1, 0, 64, null );
        _dragHandler.addTrigger( 1, 0, 2, null );
    }

    /**
     * Sets the numeric range of the value this manipulator represents.
     * 
     * @param fMinRange
     *            lower limit of the value range
     * @param fMaxRange
     *            upper limit of the value range
     */
    public void setRange( float fMinRange, float fMaxRange )
    {
        // The slide offset is kept and only the value is remapped, so the line does not move.
        // Example: offset 0.25 with a new range 0..10 gives _calcValue = 0 + 10 / 1.0 * (0.25 +
        // 0.5) = 7.5.
        _fMinRange = fMinRange;
        _fMaxRange = fMaxRange;

        _calcValue();

        // The remapped value becomes the target of resetProperty(VALUE), so a later reset returns
        // to where the line sat when the range was set.
        _fInitialVal = _fVal;
    }

    /**
     * Returns array, where index [0] is the lower limit, and index [1] is the
     * upper limit.
     */
    public float[] getRange()
    {
        // A new array is built on each call, so changing it does not change the range.
        float[] afRange = new float[2];

        afRange[0] = _fMinRange;
        afRange[1] = _fMaxRange;

        return afRange;
    }

    /**
     * Sets orthogonal extents 
     * 
     * @param fXmin
     *            min x
     * @param fYmin
     *            min y
     * @param fZmin
     *            min z
     * @param fXmax
     *            max x
     * @param fYmax
     *            max y
     * @param fZmax
     *            max z
     * @exception IllegalArgumentException
     *                If a max is less than a min
     */
    public void setExtents( float fXmin, float fYmin, float fZmin,
                            float fXmax, float fYmax, float fZmax )
    {
        // All three axes are checked before any field changes, so a rejected call leaves the old
        // extents intact. Equal bounds pass and give a zero extent size, which becomes a zero
        // scale unless it is the axis _updateTransform forces to 1.
        if( fXmax < fXmin || fYmax < fYmin || fZmax < fZmin )
            throw new IllegalArgumentException( "Invalid extents" );

        _fXMin = fXmin;
        _fYMin = fYmin;
        _fZMin = fZmin;
        _fXMax = fXmax;
        _fYMax = fYmax;
        _fZMax = fZmax;

        // Re-places the whole assembly. The offset and value stay unchanged because they are
        // relative to the extents.
        _updateTransform();
    }

    /**
     * Returns array, where index [0] is the lower x,y,z, and index [1] is the
     * upper x,y,z.
     */
    public PointFloat3[] getExtents()
    {
        PointFloat3[] aPoints = new PointFloat3[2];

        // Both points are new objects built from the six floats, so changing them does not move
        // the extents.
        aPoints[0] = new PointFloat3( _fXMin, _fYMin, _fZMin );
        aPoints[1] = new PointFloat3( _fXMax, _fYMax, _fZMax );

        return aPoints;
    }

    /**
     * Set the plane this manipulator is in.
     * 
     * @param ePlane
     *            AxesPlane value
     */
    public void setPlane( AxesPlaneEnum ePlane )
    {
        // The plane is stored before the transform is rebuilt. A null or unrecognized plane then
        // makes _updateTransform throw IllegalStateException.
        _ePlane = ePlane;

        _updateTransform();
    }

    /**
     * Returns the AxesPlane value of the plane this manipulator is in.
     */
    public AxesPlaneEnum getPlane()
    {
        return _ePlane;
    }

    /**
     * Set whether or not the plane is flipped. This refers to the case where
     * two values are used to find a vector that forms the plane, and those two
     * values are switched.
     * 
     * @param bFlip
     *            flip flag
     */
    public void setFlip( boolean bFlip )
    {
        // Flip only selects the other axis permutation in _updateTransform. Offset and value are
        // untouched.
        _bFlip = bFlip;

        _updateTransform();
    }

    /**
     * Returns whether or not the plane is flipped.
     */
    public boolean getFlip()
    {
        return _bFlip;
    }

    /**
     * Sets the position of the value.
     * 
     * @param fValue
     *            value
     * @exception IllegalArgumentException
     *                If fValue is outside of the range given in setRange().
     */
    public void setValue( float fValue )
    {
        // Both bounds are inclusive, so the range ends themselves are accepted.
        if( fValue < _fMinRange || fValue > _fMaxRange )
            throw new IllegalArgumentException( "value out of range" );

        _fVal = fValue;

        // Linear map from [min, max] to [-_dMaxOffset, _dMaxOffset]. Example: range 0..10 and
        // value 2.5 give -0.5 + 0.25 * 2.0 * 0.5 = -0.25, a quarter of the span from the negative
        // end.
        _dOffset = (float)( -_dMaxOffset + ( _fVal - _fMinRange )
            / ( _fMaxRange - _fMinRange ) * 2.0 * _dMaxOffset );

        // Moves the line and handles directly, without _updateTransform. No ValueChangeEvent is
        // fired, and _fInitialVal is not changed.
        _translate();
    }

    /**
     * Returns the current position of the value within the range.
     */
    public float getValue()
    {
        return _fVal;
    }

    /**
     * Sets the color of the line and handles when active (being dragged).
     * 
     * @param color
     *            active color
     */
    public void setActiveColor( Color color )
    {
        // One color drives both active attributes; getActiveColor reads back the line's copy.
        _cHandleActiveColor.setValue( color );
        _cActiveColor.setValue( color );
    }

    /**
     * Returns the color of the line and handles when active (being dragged).
     * 
     * @return active color
     */
    public Color getActiveColor()
    {
        return _cActiveColor.getValue();
    }

    /**
     * Set the color of the line and handles when inactive.
     * 
     * @param color
     *            color
     */
    public void setColor( Color color )
    {
        // Only the line group's attribute changes. The handle groups carry the separate
        // _cHandleColor, which is set only in the constructor.
        _cColor.setValue( color );
    }

    /**
     * Returns the color of the line and handles when inactive.
     * 
     * @return color
     */
    public Color getColor()
    {
        return _cColor.getValue();
    }

    /**
     * Set the width of the line used to represent this manipulator. The default
     * value is 1.
     * 
     * 
     * @param fLineWidth
     *            width of the line
     */
    public void setLineWidth( float fLineWidth )
    {
        // The width is stored boxed as a Double; getLineWidth narrows it back to float.
        _dLineWidth.setValue( new Double( fLineWidth ) );
    }

    /**
     * Returns line width of the line used to represent this manipulator.
     * 
     * @return line width
     */
    public float getLineWidth()
    {
        return _dLineWidth.getValue().floatValue();
    }

    /**
     * Sets the line pattern style index. Defaults to 0.
     * 
     * @param iPatternIndex
     *            line pattern style index
     */
    public void setLinePatternIndex( int iPatternIndex )
    {
        // Stored boxed as an Integer on the line group and read back with intValue.
        _eLineStyle.setValue( new Integer( iPatternIndex ) );
    }

    /**
     * Returns the line pattern style index.
     * 
     * @return line pattern style index
     */
    public int getLinePatternIndex()
    {
        return _eLineStyle.getValue().intValue();
    }

    /**
     * Set the appearance of this widget. It can be PLAIN, SIMPLE, FANCY, or
     * TWO_D.
     * 
     * @param eAppearance
     *            appearance value
     */
    public void setAppearance( ManipulatorAppearanceEnum eAppearance )
    {
        // _assembleDefaultParts replaces the geometry in the default groups, then _build runs on
        // the result. Transforms are not rebuilt because they live on the part groups, not on the
        // replaced children.
        _eAppearance = eAppearance;

        _assembleDefaultParts();
        _build();
    }

    /**
     * Returns the appearance of this widget.
     */
    public ManipulatorAppearanceEnum getAppearance()
    {
        return _eAppearance;
    }

    /**
     * Whether or not the input device will always send events during a drag or
     * only at the end of the drag.
     * 
     * @param bAlwaysSend
     *            when true, always send
     */
    public void setAlwaysSendEvent( boolean bAlwaysSend )
    {
        // With false, _extendDrag's per-move events are suppressed, but the event from _endDrag is
        // still sent.
        _bAlwaysSend = bAlwaysSend;
    }

    /**
     * Set whether or not the handles on this manipulator are displayed.
     * 
     * @param bShowHandles
     *            when true, handles are displayed
     */
    public void setShowHandles( boolean bShowHandles )
    {
        // Only the three handle groups change; the line and Z axis stay visible.
        _bHandles = bShowHandles;
        _leftHandleGroup.setVisible( _bHandles );
        _middleHandleGroup.setVisible( _bHandles );
        _rightHandleGroup.setVisible( _bHandles );
    }

    /**
     * Returns whether or not the handles on this manipulator are displayed.
     * @return whether or not handles are displayed
     */
    public boolean getShowHandles()
    {
        return _bHandles;
    }

    /**
     * Returns whether or not the input device will always send events during a
     * drag or only at the end of the drag.
     */
    public boolean getAlwaysSendEvent()
    {
        return _bAlwaysSend;
    }

    /**
     * Resets the specified property to its default value.
     * 
     * @param property
     *            OrthoLineManipulatorPropertyEnum value. If property is
     *            ALL, then all properties are reset.
     */

    synchronized public void resetProperty(
            OrthoLineManipulatorPropertyEnum property )
    {
        // Transform and geometry work is deferred until after the loop, so resetting several
        // properties with ALL re-places the assembly and rebuilds the geometry only once.
        boolean bUpdateTransform = false;
        boolean bRebuildGroups = false;

        // A null argument fails instanceof and is rejected here with IllegalArgumentException.
        if( property instanceof OrthoLineManipulatorPropertyEnum == false )
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument" );

        // ALL walks every integer from RANGE's value through SHOW_HANDLES's value and resets each
        // property it meets. Any other property gives equal start and end, so the loop resets just
        // that one. An integer that matches no branch is skipped.
        int iStart = ( property == OrthoLineManipulatorPropertyEnum.ALL )
            ? OrthoLineManipulatorPropertyEnum.RANGE.getValue() : property
                .getValue();

        int iEnd = ( property == OrthoLineManipulatorPropertyEnum.ALL )
            ? OrthoLineManipulatorPropertyEnum.SHOW_HANDLES.getValue()
            : property.getValue();

        OrthoLineManipulatorPropertyEnum.RANGE.getValue();

        // With ALL, RANGE is reset first because its value starts the loop, so VALUE later
        // restores the _fInitialVal the range reset just computed. Example: offset 0.25 under
        // range 0..10 becomes value 0.75 in 0..1, and VALUE keeps offset -0.5 + 0.75 = 0.25.
        for( int i = iStart; i <= iEnd; i++ )
        {
            if( i == OrthoLineManipulatorPropertyEnum.RANGE.getValue() )
            {
                // Only the range is reset. The offset stays, so the line keeps its place and the
                // value is recomputed for 0..1.
                _fMinRange = 0;
                _fMaxRange = 1;

                _calcValue();
                _fInitialVal = _fVal;
            }
            else if( i == OrthoLineManipulatorPropertyEnum.EXTENTS.getValue() )
            {
                // Restores the unit box centered at the origin; the deferred _updateTransform
                // applies it.
                bUpdateTransform = true;
                _fXMin = -.5f;
                _fYMin = -.5f;
                _fZMin = -.5f;
                _fXMax = .5f;
                _fYMax = .5f;
                _fZMax = .5f;
            }
            else if( i == OrthoLineManipulatorPropertyEnum.PLANE.getValue() )
            {
                // The plane goes back to XY; placement waits for the deferred _updateTransform.
                bUpdateTransform = true;
                _ePlane = AxesPlaneEnum.XY;
            }
            else if( i == OrthoLineManipulatorPropertyEnum.FLIP.getValue() )
            {
                bUpdateTransform = true;
                _bFlip = false;
            }
            else if( i == OrthoLineManipulatorPropertyEnum.VALUE.getValue() )
            {
                // The offset is mapped from the restored value as in setValue, so the drawn
                // position follows it through _updateTransform.
                bUpdateTransform = true;
                _fVal = _fInitialVal;
                _dOffset = (float)( -_dMaxOffset + ( _fVal - _fMinRange )
                    / ( _fMaxRange - _fMinRange ) * 2.0 * _dMaxOffset );
            }
            else if( i == OrthoLineManipulatorPropertyEnum.ACTIVE_COLOR
                .getValue() )
            {
                // setActiveColor resets the line and handle active colors together.
                setActiveColor( new Color( 1f, 1f, 0f ) );
            }
            else if( i == OrthoLineManipulatorPropertyEnum.COLOR.getValue() )
            {
                // setColor restores only the line's inactive color.
                setColor( new Color( .50980395f, .50980395f, .50980395f ) );
            }
            else if( i == OrthoLineManipulatorPropertyEnum.LINE_WIDTH
                .getValue() )
            {
                _dLineWidth.setValue( new Double( 1 ) );
            }
            else if( i == OrthoLineManipulatorPropertyEnum.LINE_PATTERN_INDEX
                .getValue() )
            {
                _eLineStyle.setValue( new Integer( 0 ) );
            }
            else if( i == OrthoLineManipulatorPropertyEnum.ALWAYS_SEND_EVENT
                .getValue() )
            {
                _bAlwaysSend = true;
            }
            else if( i == OrthoLineManipulatorPropertyEnum.APPEARANCE
                .getValue() )
            {
                // A new appearance needs its geometry rebuilt and _build run, both deferred until
                // after the loop.
                bRebuildGroups = true;

                _eAppearance = ManipulatorAppearanceEnum.PLAIN;
            }
            else if( i == OrthoLineManipulatorPropertyEnum.SHOW_HANDLES
                .getValue() )
            {
                // setShowHandles applies visibility at once, unlike the deferred transform and
                // geometry work.
                setShowHandles( true );
            }
        }

        // Geometry is reassembled first, the transform next, and _build last, so _build runs only
        // after both the new geometry and the new placement are in place.
        if( bRebuildGroups ) _assembleDefaultParts();

        if( bUpdateTransform ) _updateTransform();

        if( bRebuildGroups ) _build();
    }

    /*
     * 
     * DragManipulatorBase
     * 
     */

    protected boolean _startDrag( float x, float y )
    {
        // set offset
        _dTrackingOffset = _dOffset;

        // Seeding _dTrackingOffset with the current offset makes each drag accumulate from where
        // the line already is, discarding any overshoot left by the previous drag.
        return false;
    }

    protected boolean _endDrag( float x, float y )
    {
        // bEndOfDrag true passes _fireValueChangeEvent's test whatever _bAlwaysSend is, so
        // listeners always get a final event carrying the settled _fVal.
        _fireValueChangeEvent( true );

        return false;
    }

    /**
     * Runs once per pointer move. _translate(x, y) updates the clamped offset and moves the parts,
     * _calcValue derives _fVal from that offset, and only then is the event fired, so listeners
     * see the value that matches the drawn position.
     */
    protected boolean _extendDrag( float x, float y )
    {
        boolean bReturn = false;

        // The return value of _translate(x, y) is passed back to the drag framework, and it is
        // always true.
        bReturn = _translate( x, y );

        _calcValue();

        _fireValueChangeEvent( false );

        return bReturn;
    }

    /*
     * events/listeners
     */

    public synchronized void addValueChangeListener( ValueChangeListener listener )
    {
        // Uses the same lock as the copy in _fireValueChangeEvent. A listener added twice is
        // notified twice, and each removeElement drops one occurrence.
        _valueChangeListeners.addElement( listener );
    }

    public synchronized void removeValueChangeListener(
            ValueChangeListener listener )
    {
        _valueChangeListeners.removeElement( listener );
    }

    private void _fireValueChangeEvent( boolean bEndOfDrag )
    {
        // Equivalent to _bAlwaysSend || bEndOfDrag. End-of-drag events always go out, and per-move
        // events only when _bAlwaysSend is set.
        if( _bAlwaysSend || ( !_bAlwaysSend && bEndOfDrag ) )
        {
            // Create the event
            ValueChangeEvent event = new ValueChangeEvent( this, _fVal,
                bEndOfDrag );

            Vector listeners;

            // Make a copy of the listener list under a synchronized block
            synchronized( this )
            {
                // Listeners run on the clone outside the lock, so a listener may add or remove
                // listeners during dispatch; such changes take effect from the next event.
                listeners = (Vector)_valueChangeListeners.clone();
            }

            // Fire event to each listener
            for( int i = 0; i < listeners.size(); i++ )
                ( (ValueChangeListener)listeners.elementAt( i ) )
                    .valueChanged( event );
        }
    }

    /*
     * 
     * post active part hook
     * 
     */
    protected void _finishUpdate()
    {
        // With no active part there is nothing to switch. Otherwise all five part groups are
        // passed to _activatePart together, not only the one _activePart refers to.
        if( _activePart == null ) return;

        _activatePart( _lineGroup, true );
        _activatePart( _axisZGroup, true );
        _activatePart( _leftHandleGroup, true );
        _activatePart( _middleHandleGroup, true );
        _activatePart( _rightHandleGroup, true );
    }

    /*
     * 
     * Private methods
     * 
     */

    /**
     * Translates to _offset
     */
    private boolean _translate()
    {
        // line
        PointFloat3 point = new PointFloat3( 0, 0, (float)_dOffset );

        // The line slides along its local z; x and y stay zero, so it remains centered across the
        // Z axis segment.
        _transform.setTranslation( point );

        // left/right handles
        // z value is handle offset
        point = _leftHandleTransform.getTranslation();
        // Only z is rewritten, so each handle keeps its x position along the line (-0.475, 0 or
        // 0.475) and travels with it.
        point.setValue( 2, (float)_dOffset );
        _leftHandleTransform.setTranslation( point );

        point = _middleHandleTransform.getTranslation();
        point.setValue( 2, (float)_dOffset );
        _middleHandleTransform.setTranslation( point );

        point = _rightHandleTransform.getTranslation();
        point.setValue( 2, (float)_dOffset );
        _rightHandleTransform.setTranslation( point );

        // Always returns true, which _translate(float, float) relies on being reported as a
        // change.
        return true;
    }

    /**
     * Builds the assembly's placement in three steps: a signed axis permutation chosen by plane
     * and flip, a scale by the extent sizes, and a translation to the extents' center. Example: XY
     * with x -1..3, y 0..2 and z -0.5..0.5 gives scale (4, 2, 1) and center (1, 1, 0).
     */
    private void _updateTransform()
    {
        Matrix4x4 lineTransform = new Matrix4x4();
        // The diagonal is cleared so each branch can write exactly one unit entry in each row and
        // column of the 3x3 part. In every plane the flipped matrix has only +1 entries, and the
        // unflipped one has a single -1.
        lineTransform.setValue( 0, 0, 0.0 );
        lineTransform.setValue( 1, 1, 0.0 );
        lineTransform.setValue( 2, 2, 0.0 );
        float fXScale = ( _fXMax - _fXMin );
        float fYScale = ( _fYMax - _fYMin );
        float fZScale = ( _fZMax - _fZMin );
        
        if( _ePlane == AxesPlaneEnum.XY )
        {
            if( _bFlip )
            {
                lineTransform.setValue( 1, 0, 1.0 );
                lineTransform.setValue( 2, 1, 1.0 );
                lineTransform.setValue( 0, 2, 1.0 );
            }
            else
            {
                lineTransform.setValue( 0, 0, 1.0 );
                lineTransform.setValue( 2, 1, -1.0 );
                lineTransform.setValue( 1, 2, 1.0 );
            }
            // The axis normal to the chosen plane keeps scale 1, so the extent depth along it does
            // not stretch the geometry. The center below still uses all three extents.
            fZScale = 1;
        }
        else if( _ePlane == AxesPlaneEnum.YZ )
        {
            if( _bFlip )
            {
                lineTransform.setValue( 2, 0, 1.0 );
                lineTransform.setValue( 0, 1, 1.0 );
                lineTransform.setValue( 1, 2, 1.0 );
            }
            else
            {
                lineTransform.setValue( 1, 0, -1.0 );
                lineTransform.setValue( 0, 1, 1.0 );
                lineTransform.setValue( 2, 2, 1.0 );
            }
            // For YZ the x size is left out of the scale, as the z size is for XY.
            fXScale = 1;
        }
        else if( _ePlane == AxesPlaneEnum.ZX )
        {
            if( _bFlip )
            {
                lineTransform.setValue( 0, 0, 1.0 );
                lineTransform.setValue( 1, 1, 1.0 );
                lineTransform.setValue( 2, 2, 1.0 );
            }
            else
            {
                lineTransform.setValue( 2, 0, -1.0 );
                lineTransform.setValue( 1, 1, 1.0 );
                lineTransform.setValue( 0, 2, 1.0 );
            }
            // For ZX the y size is left out of the scale.
            fYScale = 1;
        }
        else
            throw new IllegalStateException( "invalid plane" );

        // scale by extents
        lineTransform.premultiply( Matrix4x4.createScale( fXScale, fYScale, fZScale ) );

        // Each center coordinate is the midpoint of its extent pair. Example: x -1..3 gives 1.
        float fCenterX = .5f * ( _fXMax + _fXMin );
        float fCenterY = .5f * ( _fYMax + _fYMin );
        float fCenterZ = .5f * ( _fZMax + _fZMin );

        // The scaled permutation and the center translation together make up the extents transform
        // that _translate(float, float) later reads back through getFullMatrix.
        _extentsTransform.setMatrix( lineTransform );
        _extentsTransform.setTranslation( new PointFloat3( fCenterX, fCenterY,
            fCenterZ ) );

        // transform along line
        _translate();

        // transform Z axis
        _ZAxisTransform.setTranslation( new PointFloat3( 0f, 0f, 0f ) );
    }

    /**
     * Inverse of the mapping in setValue, with the result clamped to [min, max]. Example: range
     * 0..10 and offset 0.25 give 0 + 10 / 1.0 * (0.25 + 0.5) = 7.5; offset -0.5 gives 0.
     */
    void _calcValue()
    {
        _fVal = (float)( _fMinRange + ( _fMaxRange - _fMinRange )
            / ( 2.0 * _dMaxOffset ) * ( _dOffset + _dMaxOffset ) );

        if( _fVal > _fMaxRange )
            _fVal = _fMaxRange;
        else if( _fVal < _fMinRange ) _fVal = _fMinRange;
    }

    /**
     *  Finds axis on which the translation should take place. Determines the amount to
     *  translate in that direction based on how the mouse moves in that direction.
     */
    boolean _translate( float fX, float fY )
    {
        // get matrix up to but not including Open Viz SG
        Matrix4x4 matrix = _getAccumulatedMatrixWithProjection( _extentsTransform
            .getFullMatrix() );

        // Two local points one unit apart along z, the origin and (0, 0, 1), span the slide axis.
        PointFloat4 p = new PointFloat4( 0, 0, 0, 1 );
        PointFloat4 pZ = new PointFloat4( p.getValue( 0 ), p.getValue( 1 ), 1,
            1 );

        // transform and then project onto Z = 0 plane
        matrix.transform( p, p );
        matrix.transform( pZ, pZ );

        p.project();
        pZ.project();

        // NDC axis vector
        PointFloat3 v = new PointFloat3( pZ.project().subtract( p.project() ) );

        // Depth is dropped so only the on-screen direction and length of the axis count.
        v.setValue( 2, 0f );

        // NDC offset vector
        PointFloat3 vO = new PointFloat3( fX - _ndcX, fY - _ndcY, 0 );

        // skip zero-length axis vector
        float fMag = v.length();

        // When the slide axis points at the viewer, its projection has near-zero length. The
        // offset is then left unchanged instead of dividing by about zero.
        if( Common.isZero( fMag ) == false )
        {
            v.normalize();

            // The dot product with the normalized axis gives the screen distance along it, and
            // fMag is the unnormalized length. Example: axis 0.2 long along screen x and pointer
            // 0.1 to the right gives 0.1 / 0.2 = 0.5 local units, half the slide span.
            double dDot = vO.dotProduct( v ) / fMag;

            _dTrackingOffset += dDot;
        }

        // limit offset
        _dOffset = _dTrackingOffset;

        if( Math.abs( _dOffset ) > _dMaxOffset )
            _dOffset = ( _dOffset > 0 ? 1f : -1f ) * _dMaxOffset;

        // translate instances
        _translate();

        // Always reports a change, even when the zero-length branch left the offset as it was.
        return true;
    }

    /**
     * Builds replicable default group nodes, including line which is shared.
     *  
     */
    private void _buildDefaultPartsGroup()
    {
        // line
        _setPartGeometry( _lineGroup, _lineDefaultGroup, false );
        // The line gets both a normal and an active default group, while the Z axis, next, gets
        // only an active one.
        _setPartGeometry( _lineGroup, _lineDefaultActiveGroup, true );

        // Z axis
        _setPartGeometry( _axisZGroup, _axisZDefaultActiveGroup, true );

        // left handle
        Matrix4x4 scale = Matrix4x4.createScale( .05f, .02f, .02f );
        // Handle geometry spans ±0.5, so this scale makes it 0.05 by 0.02 by 0.02 local units. The
        // same attribute object goes on both the default and the active group, so one setMatrix
        // changes both.
        AttributeList attributes = _leftHandleDefaultGroup.getAttributeList();
        _matLeftHandleDefaultTransform.setMatrix( scale );
        attributes.addAttribute( _matLeftHandleDefaultTransform );

        _setPartGeometry( _leftHandleGroup, _leftHandleDefaultGroup, false );

        attributes = _leftHandleDefaultActiveGroup.getAttributeList();
        _matLeftHandleDefaultTransform.setMatrix( scale );
        attributes.addAttribute( _matLeftHandleDefaultTransform );

        _setPartGeometry( _leftHandleGroup, _leftHandleDefaultActiveGroup, true );

        // middle handle
        scale = Matrix4x4.createScale( .05f, .02f, .02f );
        // Same pattern for the middle handle, with its own shared scale attribute.
        attributes = _middleHandleDefaultGroup.getAttributeList();
        _matMiddleHandleDefaultTransform.setMatrix( scale );
        attributes.addAttribute( _matMiddleHandleDefaultTransform );

        _setPartGeometry( _middleHandleGroup, _middleHandleDefaultGroup, false );

        attributes = _middleHandleDefaultActiveGroup.getAttributeList();
        _matMiddleHandleDefaultTransform.setMatrix( scale );
        attributes.addAttribute( _matMiddleHandleDefaultTransform );

        _setPartGeometry( _middleHandleGroup, _middleHandleDefaultActiveGroup,
            true );

        // right handle
        scale = Matrix4x4.createScale( .05f, .02f, .02f );
        // Same pattern for the right handle, with its own shared scale attribute.
        attributes = _rightHandleDefaultGroup.getAttributeList();
        _matRightHandleDefaultTransform.setMatrix( scale );
        attributes.addAttribute( _matRightHandleDefaultTransform );

        _setPartGeometry( _rightHandleGroup, _rightHandleDefaultGroup, false );

        attributes = _rightHandleDefaultActiveGroup.getAttributeList();
        _matRightHandleDefaultTransform.setMatrix( scale );
        attributes.addAttribute( _matRightHandleDefaultTransform );

        _setPartGeometry( _rightHandleGroup, _rightHandleDefaultActiveGroup,
            true );
    }

    /**
     * Builds the geometry for the default groups.
     */
    private void _assembleDefaultParts()
    {
        // Children are cleared first, so each call replaces the geometry for the current
        // appearance instead of adding to it; the handle scale attributes on these groups are left
        // in place. An appearance matching none of the four branches leaves all nine groups empty.
        _lineDefaultGroup.removeAllChildren();
        _lineDefaultActiveGroup.removeAllChildren();
        _axisZDefaultActiveGroup.removeAllChildren();
        _leftHandleDefaultGroup.removeAllChildren();
        _middleHandleDefaultGroup.removeAllChildren();
        _rightHandleDefaultGroup.removeAllChildren();
        _leftHandleDefaultActiveGroup.removeAllChildren();
        _middleHandleDefaultActiveGroup.removeAllChildren();
        _rightHandleDefaultActiveGroup.removeAllChildren();

        if( _eAppearance == ManipulatorAppearanceEnum.PLAIN )
        {
            _bGenerateNormals.setValue( GenerateNormalsEnum.CELL );

            // line
            ArrayPointFloat3 points = new ArrayPointFloat3(
                new Dimensions( 2 ) );

            // The line is the same single segment from x = -0.5 to 0.5 in every appearance. It is
            // the length the handle positions at ±0.475 are set against.
            points.setValue( 0, new PointFloat3( -.5f, 0f, 0f ) );
            points.setValue( 1, new PointFloat3( .5f, 0f, 0f ) );

            LineCellSet cells = new LineCellSet( 1 );
            UnstructuredField field = new UnstructuredField( points );
            field.addCellSet( cells );

            GeometrySceneNode node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );
            // One field backs both nodes, and each group gets its own GeometrySceneNode.
            _lineDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _lineDefaultActiveGroup.addChild( node );

            // Z axis
            points = new ArrayPointFloat3( new Dimensions( 2 ) );

            // The Z axis spans z = -0.5 to 0.5, the same range _dOffset is clamped to, so the
            // line's travel stays on this axis.
            points.setValue( 0, new PointFloat3( 0f, 0f, -.5f ) );
            points.setValue( 1, new PointFloat3( 0f, 0f, .5f ) );

            cells = new LineCellSet( 1 );
            field = new UnstructuredField( points );
            field.addCellSet( cells );

            node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );

            // Only the active Z axis group receives geometry.
            _axisZDefaultActiveGroup.addChild( node );

            // handles
            points = new ArrayPointFloat3( new Dimensions( 8 ) );

            // The PLAIN handle is a unit cube. Vertex index bits give the signs: bit 0 for x, bit
            // 1 for y, bit 2 for z, so 0 is (-,-,-) and 7 is (+,+,+).
            float fVal = .5f;

            points.setValue( 0, new PointFloat3( -fVal, -fVal, -fVal ) );
            points.setValue( 1, new PointFloat3( fVal, -fVal, -fVal ) );
            points.setValue( 2, new PointFloat3( -fVal, fVal, -fVal ) );
            points.setValue( 3, new PointFloat3( fVal, fVal, -fVal ) );
            points.setValue( 4, new PointFloat3( -fVal, -fVal, fVal ) );
            points.setValue( 5, new PointFloat3( fVal, -fVal, fVal ) );
            points.setValue( 6, new PointFloat3( -fVal, fVal, fVal ) );
            points.setValue( 7, new PointFloat3( fVal, fVal, fVal ) );

            // Six quads of four indices, one per face: 0-2-3-1 is z = -0.5, 4-6-2-0 is x = -0.5,
            // 4-5-7-6 is z = 0.5, 5-1-3-7 is x = 0.5, 7-3-2-6 is y = 0.5, and 0-1-5-4 is y = -0.5.
            ArrayInt indices = new ArrayInt( new Dimensions( 4, 6 ) );

            indices.setValue( 0, 0 );
            indices.setValue( 1, 2 );
            indices.setValue( 2, 3 );
            indices.setValue( 3, 1 );

            indices.setValue( 4, 4 );
            indices.setValue( 5, 6 );
            indices.setValue( 6, 2 );
            indices.setValue( 7, 0 );

            indices.setValue( 8, 4 );
            indices.setValue( 9, 5 );
            indices.setValue( 10, 7 );
            indices.setValue( 11, 6 );

            indices.setValue( 12, 5 );
            indices.setValue( 13, 1 );
            indices.setValue( 14, 3 );
            indices.setValue( 15, 7 );

            indices.setValue( 16, 7 );
            indices.setValue( 17, 3 );
            indices.setValue( 18, 2 );
            indices.setValue( 19, 6 );

            indices.setValue( 20, 0 );
            indices.setValue( 21, 1 );
            indices.setValue( 22, 5 );
            indices.setValue( 23, 4 );

            field = new UnstructuredField( points );
            field.addCellSet( new QuadrilateralCellSet( indices ) );

            node = new GeometrySceneNode( field );
            // One field feeds all six handle nodes, so the three handles look alike. Their
            // positions and sizes come from the part and default group transforms.
            _leftHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _leftHandleDefaultActiveGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _middleHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _middleHandleDefaultActiveGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _rightHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _rightHandleDefaultActiveGroup.addChild( node );
        }
        else if( _eAppearance == ManipulatorAppearanceEnum.SIMPLE )
        {
            _bGenerateNormals.setValue( GenerateNormalsEnum.CELL );

            // line
            ArrayPointFloat3 points = new ArrayPointFloat3(
                new Dimensions( 2 ) );

            points.setValue( 0, new PointFloat3( -.5f, 0f, 0f ) );
            points.setValue( 1, new PointFloat3( .5f, 0f, 0f ) );

            LineCellSet cells = new LineCellSet( 1 );
            UnstructuredField field = new UnstructuredField( points );
            field.addCellSet( cells );

            GeometrySceneNode node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );
            _lineDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _lineDefaultActiveGroup.addChild( node );

            // Z axis
            points = new ArrayPointFloat3( new Dimensions( 2 ) );

            points.setValue( 0, new PointFloat3( 0f, 0f, -.5f ) );
            points.setValue( 1, new PointFloat3( 0f, 0f, .5f ) );

            cells = new LineCellSet( 1 );
            field = new UnstructuredField( points );
            field.addCellSet( cells );

            node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );

            _axisZDefaultActiveGroup.addChild( node );

            // handles
            points = new ArrayPointFloat3( new Dimensions( 40 ) );

            // fVal2 = 0.4 leaves a 0.1 border. Points 0-7 are the cube corners, as in PLAIN. 8-15
            // and 16-23 lie on the z = -0.5 and z = 0.5 faces, and 24-31 and 32-39 on the x = -0.5
            // and x = 0.5 faces, each at ±0.4 across and at y = -0.4, -0.1, 0.1 and 0.4.
            float fVal = .5f;
            float fVal2 = .4f;

            points.setValue( 0, new PointFloat3( -fVal, -fVal, -fVal ) );
            points.setValue( 1, new PointFloat3( fVal, -fVal, -fVal ) );
            points.setValue( 2, new PointFloat3( -fVal, fVal, -fVal ) );
            points.setValue( 3, new PointFloat3( fVal, fVal, -fVal ) );
            points.setValue( 4, new PointFloat3( -fVal, -fVal, fVal ) );
            points.setValue( 5, new PointFloat3( fVal, -fVal, fVal ) );
            points.setValue( 6, new PointFloat3( -fVal, fVal, fVal ) );
            points.setValue( 7, new PointFloat3( fVal, fVal, fVal ) );

            points.setValue( 8, new PointFloat3( -fVal2, -fVal2, -fVal ) );
            points.setValue( 9, new PointFloat3( fVal2, -fVal2, -fVal ) );

            points.setValue( 10, new PointFloat3( -fVal2, -.25f * fVal2, -fVal ) );
            points.setValue( 11, new PointFloat3( fVal2, -.25f * fVal2, -fVal ) );

            points.setValue( 12, new PointFloat3( -fVal2, .25f * fVal2, -fVal ) );
            points.setValue( 13, new PointFloat3( fVal2, .25f * fVal2, -fVal ) );

            points.setValue( 14, new PointFloat3( -fVal2, fVal2, -fVal ) );
            points.setValue( 15, new PointFloat3( fVal2, fVal2, -fVal ) );

            points.setValue( 16, new PointFloat3( -fVal2, -fVal2, fVal ) );
            points.setValue( 17, new PointFloat3( fVal2, -fVal2, fVal ) );

            points.setValue( 18, new PointFloat3( -fVal2, -.25f * fVal2, fVal ) );
            points.setValue( 19, new PointFloat3( fVal2, -.25f * fVal2, fVal ) );

            points.setValue( 20, new PointFloat3( -fVal2, .25f * fVal2, fVal ) );
            points.setValue( 21, new PointFloat3( fVal2, .25f * fVal2, fVal ) );

            points.setValue( 22, new PointFloat3( -fVal2, fVal2, fVal ) );
            points.setValue( 23, new PointFloat3( fVal2, fVal2, fVal ) );

            points.setValue( 24, new PointFloat3( -fVal, -fVal2, -fVal2 ) );
            points.setValue( 25, new PointFloat3( -fVal, -fVal2, fVal2 ) );

            points.setValue( 26, new PointFloat3( -fVal, -.25f * fVal2, -fVal2 ) );
            points.setValue( 27, new PointFloat3( -fVal, -.25f * fVal2, fVal2 ) );
            
            points.setValue( 28, new PointFloat3( -fVal, .25f * fVal2, -fVal2 ) );
            points.setValue( 29, new PointFloat3( -fVal, .25f * fVal2, fVal2 ) );
            
            points.setValue( 30, new PointFloat3( -fVal, fVal2, -fVal2 ) );
            points.setValue( 31, new PointFloat3( -fVal, fVal2, fVal2 ) );
            
            points.setValue( 32, new PointFloat3( fVal, -fVal2, fVal2 ) );
            points.setValue( 33, new PointFloat3( fVal, -fVal2, -fVal2 ) );

            points.setValue( 34, new PointFloat3( fVal, -.25f * fVal2, fVal2 ) );
            points.setValue( 35, new PointFloat3( fVal, -.25f * fVal2, -fVal2 ) );
            
            points.setValue( 36, new PointFloat3( fVal, .25f * fVal2, fVal2 ) );
            points.setValue( 37, new PointFloat3( fVal, .25f * fVal2, -fVal2 ) );
            
            points.setValue( 38, new PointFloat3( fVal, fVal2, fVal2 ) );
            points.setValue( 39, new PointFloat3( fVal, fVal2, -fVal2 ) );
            
            // rotate points a quarter turn about the x axis

            Matrix4x4 matRot = new Matrix4x4();

            // Clearing (1,1) and (2,2) and setting (2,1) = -1 and (1,2) = 1 leaves x as it is and
            // exchanges y and z with one sign change. The z = ±0.5 faces and their slots therefore
            // end up on y = ±0.5.
            matRot.setValue( 1, 1, 0 );
            matRot.setValue( 2, 2, 0 );
            matRot.setValue( 2, 1, -1 );
            matRot.setValue( 1, 2, 1 );
            
            // Indices refer to array positions, not coordinates, so the index lists below are
            // unaffected by this rotation.
            for(int i = 0; i < 40; i++ )
                matRot.transform( points.getValue( i ), points.getValue( i ) );
            
            // indices

            ArrayInt indices = new ArrayInt( new Dimensions( 88 ) );

            // cube
            indices.setValue( 0, 4 );
            // Each slotted face is a frame of four quads plus a middle bar. For z = 0.5, quads
            // 4-5-17-16, 4-16-22-6, 22-23-7-6 and 17-5-7-23 form the frame, and 18-19-21-20 is the
            // bar between y = -0.1 and 0.1, leaving two slots open.
            indices.setValue( 1, 5 );
            indices.setValue( 2, 17 );
            indices.setValue( 3, 16 );

            indices.setValue( 4, 4 );
            indices.setValue( 5, 16 );
            indices.setValue( 6, 22 );
            indices.setValue( 7, 6 );

            indices.setValue( 8, 22 );
            indices.setValue( 9, 23 );
            indices.setValue( 10, 7 );
            indices.setValue( 11, 6 );

            indices.setValue( 12, 17 );
            indices.setValue( 13, 5 );
            indices.setValue( 14, 7 );
            indices.setValue( 15, 23 );

            indices.setValue( 16, 18 );
            indices.setValue( 17, 19 );
            indices.setValue( 18, 21 );
            indices.setValue( 19, 20 );

            // The z = -0.5 face repeats the frame and bar pattern on points 8-15.
            indices.setValue( 20, 0 );
            indices.setValue( 21, 8 );
            indices.setValue( 22, 9 );
            indices.setValue( 23, 1 );

            indices.setValue( 24, 0 );
            indices.setValue( 25, 2 );
            indices.setValue( 26, 14 );
            indices.setValue( 27, 8 );

            indices.setValue( 28, 14 );
            indices.setValue( 29, 2 );
            indices.setValue( 30, 3 );
            indices.setValue( 31, 15 );

            indices.setValue( 32, 9 );
            indices.setValue( 33, 15 );
            indices.setValue( 34, 3 );
            indices.setValue( 35, 1 );

            indices.setValue( 36, 10 );
            indices.setValue( 37, 12 );
            indices.setValue( 38, 13 );
            indices.setValue( 39, 11 );

            // cutouts

            indices.setValue( 40, 0 );
            // The x = -0.5 face, using points 24-31, and from index 60 the x = 0.5 face, using
            // points 32-39, repeat the same frame and bar pattern.
            indices.setValue( 41, 4 );
            indices.setValue( 42, 25 );
            indices.setValue( 43, 24 );

            indices.setValue( 44, 0 );
            indices.setValue( 45, 24 );
            indices.setValue( 46, 30 );
            indices.setValue( 47, 2 );

            indices.setValue( 48, 30 );
            indices.setValue( 49, 31 );
            indices.setValue( 50, 6 );
            indices.setValue( 51, 2 );

            indices.setValue( 52, 25 );
            indices.setValue( 53, 4 );
            indices.setValue( 54, 6 );
            indices.setValue( 55, 31 );

            indices.setValue( 56, 26 );
            indices.setValue( 57, 27 );
            indices.setValue( 58, 29 );
            indices.setValue( 59, 28 );

            indices.setValue( 60, 5 );
            indices.setValue( 61, 1 );
            indices.setValue( 62, 33 );
            indices.setValue( 63, 32 );

            indices.setValue( 64, 5 );
            indices.setValue( 65, 32 );
            indices.setValue( 66, 38 );
            indices.setValue( 67, 7 );

            indices.setValue( 68, 38 );
            indices.setValue( 69, 39 );
            indices.setValue( 70, 3 );
            indices.setValue( 71, 7 );

            indices.setValue( 72, 3 );
            indices.setValue( 73, 39 );
            indices.setValue( 74, 33 );
            indices.setValue( 75, 1 );

            indices.setValue( 76, 34 );
            indices.setValue( 77, 35 );
            indices.setValue( 78, 37 );
            indices.setValue( 79, 36 );

            // sides

            indices.setValue( 80, 6 );
            // The y = ±0.5 faces have no slots and are single quads. With them the 22 quads fill
            // all 88 indices.
            indices.setValue( 81, 7 );
            indices.setValue( 82, 3 );
            indices.setValue( 83, 2 );

            indices.setValue( 84, 0 );
            indices.setValue( 85, 1 );
            indices.setValue( 86, 5 );
            indices.setValue( 87, 4 );
            
            field = new UnstructuredField( points );
            field.addCellSet( new QuadrilateralCellSet( indices ) );

            // black inset quads

            indices = new ArrayInt( new Dimensions( 32 ) );

            // Eight quads, two per slotted face, fill the openings left by the frames: 20-21-23-22
            // and 16-17-19-18 on z = 0.5, 12-14-15-13 and 8-10-11-9 on z = -0.5, then two on each
            // x face.
            indices.setValue( 0, 20 );
            indices.setValue( 1, 21 );

            indices.setValue( 2, 23 );
            indices.setValue( 3, 22 );

            indices.setValue( 4, 16 );
            indices.setValue( 5, 17 );

            indices.setValue( 6, 19 );
            indices.setValue( 7, 18 );

            indices.setValue( 8, 12 );
            indices.setValue( 9, 14 );

            indices.setValue( 10, 15 );
            indices.setValue( 11, 13 );

            indices.setValue( 12, 8 );
            indices.setValue( 13, 10 );

            indices.setValue( 14, 11 );
            indices.setValue( 15, 9 );
            
            
            indices.setValue( 16, 28 );
            indices.setValue( 17, 29 );

            indices.setValue( 18, 31 );
            indices.setValue( 19, 30 );

            indices.setValue( 20, 24 );
            indices.setValue( 21, 25 );

            indices.setValue( 22, 27 );
            indices.setValue( 23, 26 );
            
            
            indices.setValue( 24, 36 );
            indices.setValue( 25, 37 );

            indices.setValue( 26, 39 );
            indices.setValue( 27, 38 );

            indices.setValue( 28, 32 );
            indices.setValue( 29, 33 );

            indices.setValue( 30, 35 );
            indices.setValue( 31, 34 );
            
            CellSetBase cellSet = new QuadrilateralCellSet( indices );

            // One color for each of the eight slot quads in this second cell set, all black, so
            // the slots show as black against the handle body.
            Color[] rgColor = new Color[8];

            Color c = new Color( 0f, 0f, 0f );

            rgColor[7] = c;
            rgColor[6] = c;

            rgColor[5] = c;
            rgColor[4] = c;

            rgColor[3] = c;
            rgColor[2] = c;

            rgColor[1] = c;
            rgColor[0] = c;

            DataArrayBase colorArray = new DataArray( rgColor );
            // The COLOR tag marks these values as colors for the cells they are attached to.
            colorArray.setTag( DataTagEnum.COLOR );
            cellSet.addCellData( colorArray );

            // The field carries two cell sets, the slotted body and the black fills. Only the
            // fills carry their own colors.
            field.addCellSet( cellSet );

            node = new GeometrySceneNode( field );
            _leftHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _leftHandleDefaultActiveGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _middleHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _middleHandleDefaultActiveGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _rightHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _rightHandleDefaultActiveGroup.addChild( node );

        }
        else if( _eAppearance == ManipulatorAppearanceEnum.FANCY )
        {
            _bGenerateNormals.setValue( GenerateNormalsEnum.CELL );

            // line
            ArrayPointFloat3 points = new ArrayPointFloat3(
                new Dimensions( 2 ) );

            points.setValue( 0, new PointFloat3( -.5f, 0f, 0f ) );
            points.setValue( 1, new PointFloat3( .5f, 0f, 0f ) );

            LineCellSet cells = new LineCellSet( 1 );
            UnstructuredField field = new UnstructuredField( points );
            field.addCellSet( cells );         
            
            GeometrySceneNode node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );
            _lineDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _lineDefaultActiveGroup.addChild( node );

            // Z Axis
            points = new ArrayPointFloat3( new Dimensions( 2 ) );

            points.setValue( 0, new PointFloat3( 0f, 0f, -.5f ) );
            points.setValue( 1, new PointFloat3( 0f, 0f, .5f ) );

            cells = new LineCellSet( 1 );
            field = new UnstructuredField( points );
            field.addCellSet( cells );
            

            node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );

            _axisZDefaultActiveGroup.addChild( node );

            // Bevel size: the cube's edges and corners are cut back by 0.05.
            float fInsetNumber = .05f;
            
            // handles
            points = new ArrayPointFloat3( new Dimensions( 72 ));
            
            // Points 0-23 shape a cube with chamfered edges: 0-7 and 12-19 lie on rings at z =
            // -0.45 and 0.45, and 8-11 and 20-23 are the inset corners of the z = -0.5 and 0.5
            // faces. Points 24-55 repeat SIMPLE's slot layout, and 56-71 lie inside at ±0.3 with y
            // = ±0.25 as the slot bottoms.
            float fVal = .5f;
            float fVal2 = .4f;
            float fVal3 = .3f;
            
            points.setValue( 0, new PointFloat3( -fVal, -fVal + fInsetNumber, -fVal + fInsetNumber ) );
            points.setValue( 1, new PointFloat3( -fVal + fInsetNumber, -fVal, -fVal + fInsetNumber ) );
            points.setValue( 2, new PointFloat3( fVal - fInsetNumber, -fVal, -fVal + fInsetNumber ) );
            points.setValue( 3, new PointFloat3( fVal, -fVal + fInsetNumber, -fVal + fInsetNumber ) );
            points.setValue( 4, new PointFloat3( -fVal, fVal - fInsetNumber, -fVal + fInsetNumber ) );
            points.setValue( 5, new PointFloat3( -fVal + fInsetNumber, fVal, -fVal + fInsetNumber ) );
            points.setValue( 6, new PointFloat3( fVal - fInsetNumber, fVal, -fVal + fInsetNumber ) );
            points.setValue( 7, new PointFloat3( fVal, fVal - fInsetNumber, -fVal + fInsetNumber ) );

            points.setValue( 8, new PointFloat3( -fVal + fInsetNumber, -fVal + fInsetNumber, -fVal ) );
            points.setValue( 9, new PointFloat3( fVal - fInsetNumber, -fVal + fInsetNumber, -fVal ) );
            points.setValue( 10, new PointFloat3( -fVal + fInsetNumber, fVal - fInsetNumber, -fVal ) );
            points.setValue( 11, new PointFloat3( fVal - fInsetNumber, fVal - fInsetNumber, -fVal ) );

            points.setValue( 12, new PointFloat3( -fVal, -fVal + fInsetNumber, fVal - fInsetNumber ) );
            points.setValue( 13, new PointFloat3( -fVal + fInsetNumber, -fVal, fVal - fInsetNumber ) );
            points.setValue( 14, new PointFloat3( fVal - fInsetNumber, -fVal, fVal - fInsetNumber ) );
            points.setValue( 15, new PointFloat3( fVal, -fVal + fInsetNumber, fVal - fInsetNumber ) );
            points.setValue( 16, new PointFloat3( -fVal, fVal - fInsetNumber, fVal - fInsetNumber ) );
            points.setValue( 17, new PointFloat3( -fVal + fInsetNumber, fVal, fVal - fInsetNumber ) );
            points.setValue( 18, new PointFloat3( fVal - fInsetNumber, fVal, fVal - fInsetNumber ) );
            points.setValue( 19, new PointFloat3( fVal, fVal - fInsetNumber, fVal - fInsetNumber ) );
            
            points.setValue( 20, new PointFloat3( -fVal + fInsetNumber, -fVal + fInsetNumber, fVal ) );
            points.setValue( 21, new PointFloat3( fVal - fInsetNumber, -fVal + fInsetNumber, fVal ) );
            points.setValue( 22, new PointFloat3( -fVal + fInsetNumber, fVal - fInsetNumber, fVal ) );
            points.setValue( 23, new PointFloat3( fVal - fInsetNumber, fVal - fInsetNumber, fVal ) );

            
            points.setValue( 24, new PointFloat3( -fVal2, -fVal2, -fVal ) );
            points.setValue( 25, new PointFloat3( fVal2, -fVal2, -fVal ) );

            points.setValue( 26, new PointFloat3( -fVal2, -.25f * fVal2, -fVal ) );
            points.setValue( 27, new PointFloat3( fVal2, -.25f * fVal2, -fVal ) );

            points.setValue( 28, new PointFloat3( -fVal2, .25f * fVal2, -fVal ) );
            points.setValue( 29, new PointFloat3( fVal2, .25f * fVal2, -fVal ) );

            points.setValue( 30, new PointFloat3( -fVal2, fVal2, -fVal ) );
            points.setValue( 31, new PointFloat3( fVal2, fVal2, -fVal ) );

            points.setValue( 32, new PointFloat3( -fVal2, -fVal2, fVal ) );
            points.setValue( 33, new PointFloat3( fVal2, -fVal2, fVal ) );

            points.setValue( 34, new PointFloat3( -fVal2, -.25f * fVal2, fVal ) );
            points.setValue( 35, new PointFloat3( fVal2, -.25f * fVal2, fVal ) );

            points.setValue( 36, new PointFloat3( -fVal2, .25f * fVal2, fVal ) );
            points.setValue( 37, new PointFloat3( fVal2, .25f * fVal2, fVal ) );

            points.setValue( 38, new PointFloat3( -fVal2, fVal2, fVal ) );
            points.setValue( 39, new PointFloat3( fVal2, fVal2, fVal ) );

            points.setValue( 40, new PointFloat3( -fVal, -fVal2, -fVal2 ) );
            points.setValue( 41, new PointFloat3( -fVal, -fVal2, fVal2 ) );

            points.setValue( 42, new PointFloat3( -fVal, -.25f * fVal2, -fVal2 ) );
            points.setValue( 43, new PointFloat3( -fVal, -.25f * fVal2, fVal2 ) );
            
            points.setValue( 44, new PointFloat3( -fVal, .25f * fVal2, -fVal2 ) );
            points.setValue( 45, new PointFloat3( -fVal, .25f * fVal2, fVal2 ) );
            
            points.setValue( 46, new PointFloat3( -fVal, fVal2, -fVal2 ) );
            points.setValue( 47, new PointFloat3( -fVal, fVal2, fVal2 ) );
            
            points.setValue( 48, new PointFloat3( fVal, -fVal2, fVal2 ) );
            points.setValue( 49, new PointFloat3( fVal, -fVal2, -fVal2 ) );

            points.setValue( 50, new PointFloat3( fVal, -.25f * fVal2, fVal2 ) );
            points.setValue( 51, new PointFloat3( fVal, -.25f * fVal2, -fVal2 ) );
            
            points.setValue( 52, new PointFloat3( fVal, .25f * fVal2, fVal2 ) );
            points.setValue( 53, new PointFloat3( fVal, .25f * fVal2, -fVal2 ) );
            
            points.setValue( 54, new PointFloat3( fVal, fVal2, fVal2 ) );
            points.setValue( 55, new PointFloat3( fVal, fVal2, -fVal2 ) );
            
            points.setValue( 56, new PointFloat3( -fVal3, -fVal3 + .05f, -fVal3 ) );
            points.setValue( 57, new PointFloat3( fVal3, -fVal3 + .05f, -fVal3 ) );
            
            points.setValue( 58, new PointFloat3( -fVal3, fVal3 - .05f, -fVal3 ) );
            points.setValue( 59, new PointFloat3( fVal3, fVal3 - .05f, -fVal3 ) );
            
            points.setValue( 60, new PointFloat3( -fVal3, -fVal3 + .05f, fVal3 ) );
            points.setValue( 61, new PointFloat3( fVal3, -fVal3 + .05f, fVal3 ) );
            
            points.setValue( 62, new PointFloat3( -fVal3, fVal3 - .05f, fVal3 ) );
            points.setValue( 63, new PointFloat3( fVal3, fVal3 - .05f, fVal3 ) );
            
            points.setValue( 64, new PointFloat3( -fVal3, -fVal3 + .05f, -fVal3 ) );
            points.setValue( 65, new PointFloat3( -fVal3, -fVal3 + .05f, fVal3 ) );
            
            points.setValue( 66, new PointFloat3( -fVal3, fVal3 - .05f, -fVal3 ) );
            points.setValue( 67, new PointFloat3( -fVal3, fVal3 - .05f, fVal3 ) );
            
            points.setValue( 68, new PointFloat3( fVal3, -fVal3 + .05f, fVal3 ) );
            points.setValue( 69, new PointFloat3( fVal3, -fVal3 + .05f, -fVal3 ) );
            
            points.setValue( 70, new PointFloat3( fVal3, fVal3 - .05f, fVal3 ) );
            points.setValue( 71, new PointFloat3( fVal3, fVal3 - .05f, -fVal3 ) );
            

            // rotate points a quarter turn about the x axis

            Matrix4x4 matRot = new Matrix4x4();

            // Same axis exchange as SIMPLE, applied to all 72 points.
            matRot.setValue( 1, 1, 0 );
            matRot.setValue( 2, 2, 0 );
            matRot.setValue( 2, 1, -1 );
            matRot.setValue( 1, 2, 1 );
            
            for( int i = 0; i < 72; i++ )
                matRot.transform( points.getValue( i ), points.getValue( i ) );
            
            // indices

            ArrayInt indices = new ArrayInt( new Dimensions( 272 ) );

            // Indices are written in runs of four, but the starts array decides where each polygon
            // begins, so some runs are read as triangles. First come the z = 0.5 frame quads
            // 20-32-38-22, 22-38-39-23, 39-33-21-23 and 20-21-33-32, then the bar 34-35-37-36.
            indices.setValue( 0, 20 );
            indices.setValue( 1, 32 );
            indices.setValue( 2, 38 );
            indices.setValue( 3, 22 );

            indices.setValue( 4, 22 );
            indices.setValue( 5, 38 );
            indices.setValue( 6, 39 );
            indices.setValue( 7, 23 );

            indices.setValue( 8, 39 );
            indices.setValue( 9, 33 );
            indices.setValue( 10, 21 );
            indices.setValue( 11, 23 );

            indices.setValue( 12, 20 );
            indices.setValue( 13, 21 );
            indices.setValue( 14, 33 );
            indices.setValue( 15, 32 );

            indices.setValue( 16, 34 );
            indices.setValue( 17, 35 );
            indices.setValue( 18, 37 );
            indices.setValue( 19, 36 );

            // Bevel quads join the z = 0.5 face to the ring at z = 0.45. For example, 13-14-21-20
            // runs along y = -0.5.
            indices.setValue( 20, 13 );
            indices.setValue( 21, 14 );
            indices.setValue( 22, 21 );
            indices.setValue( 23, 20 );

            indices.setValue( 24, 12 );
            indices.setValue( 25, 20 );
            indices.setValue( 26, 22 );
            indices.setValue( 27, 16 );

            indices.setValue( 28, 22 );
            indices.setValue( 29, 23 );
            indices.setValue( 30, 18 );
            indices.setValue( 31, 17 );

            indices.setValue( 32, 21 );
            indices.setValue( 33, 15 );
            indices.setValue( 34, 19 );
            indices.setValue( 35, 23 );

            // By the starts array, indices 36-47 form cells 9-12 of three each: the corner
            // triangles 13-20-12, 16-22-17, 23-19-18 and 14-15-21.
            indices.setValue( 36, 13 );
            indices.setValue( 37, 20 );
            indices.setValue( 38, 12 );
            indices.setValue( 39, 16 );

            indices.setValue( 40, 22 );
            indices.setValue( 41, 17 );
            indices.setValue( 42, 23 );
            indices.setValue( 43, 19 );

            indices.setValue( 44, 18 );
            indices.setValue( 45, 14 );
            indices.setValue( 46, 15 );
            indices.setValue( 47, 21 );
            
            // Indices 48-83 mirror the block above for the z = -0.5 side: frame, bar and bevels to
            // the ring at z = -0.45.
            indices.setValue( 48, 8 );
            indices.setValue( 49, 10 );
            indices.setValue( 50, 30 );
            indices.setValue( 51, 24 );
            
            indices.setValue( 52, 10 );
            indices.setValue( 53, 11 );
            indices.setValue( 54, 31 );
            indices.setValue( 55, 30 );
            
            indices.setValue( 56, 31 );
            indices.setValue( 57, 11 );
            indices.setValue( 58, 9 );
            indices.setValue( 59, 25 );
            
            indices.setValue( 60, 8 );
            indices.setValue( 61, 24 );
            indices.setValue( 62, 25 );
            indices.setValue( 63, 9 );
            
            indices.setValue( 64, 26 );
            indices.setValue( 65, 28 );
            indices.setValue( 66, 29 );
            indices.setValue( 67, 27 );
            
            indices.setValue( 68, 1 );
            indices.setValue( 69, 8 );
            indices.setValue( 70, 9 );
            indices.setValue( 71, 2 );
            
            indices.setValue( 72, 0 );
            indices.setValue( 73, 4 );
            indices.setValue( 74, 10 );
            indices.setValue( 75, 8 );
            
            indices.setValue( 76, 10 );
            indices.setValue( 77, 5 );
            indices.setValue( 78, 6 );
            indices.setValue( 79, 11 );
            
            indices.setValue( 80, 11 );
            indices.setValue( 81, 7 );
            indices.setValue( 82, 3 );
            indices.setValue( 83, 9 );
            
            // Indices 84-95 are again four triangles, the z = -0.5 corners: 1-0-8, 4-5-10, 11-6-7
            // and 2-9-3.
            indices.setValue( 84, 1 );
            indices.setValue( 85, 0 );
            indices.setValue( 86, 8 );
            indices.setValue( 87, 4 );
            
            indices.setValue( 88, 5 );
            indices.setValue( 89, 10 );
            indices.setValue( 90, 11 );
            indices.setValue( 91, 6 );
            
            indices.setValue( 92, 7 );
            indices.setValue( 93, 2 );
            indices.setValue( 94, 9 );
            indices.setValue( 95, 3 );
            
            // Indices 96-135 build frame and bar on the x = -0.5 face (points 40-47) and the x =
            // 0.5 face (points 48-55), joined to the chamfer rings.
            indices.setValue( 96, 0 );
            indices.setValue( 97, 40 );
            indices.setValue( 98, 46 );
            indices.setValue( 99, 4 );

            indices.setValue( 100, 4 );
            indices.setValue( 101, 46 );
            indices.setValue( 102, 47 );
            indices.setValue( 103, 16 );

            indices.setValue( 104, 16 );
            indices.setValue( 105, 47 );
            indices.setValue( 106, 41 );
            indices.setValue( 107, 12 );

            indices.setValue( 108, 0 );
            indices.setValue( 109, 12 );
            indices.setValue( 110, 41 );
            indices.setValue( 111, 40 );

            indices.setValue( 112, 42 );
            indices.setValue( 113, 43 );
            indices.setValue( 114, 45 );
            indices.setValue( 115, 44 );
            
            indices.setValue( 116, 15 );
            indices.setValue( 117, 48 );
            indices.setValue( 118, 54 );
            indices.setValue( 119, 19 );

            indices.setValue( 120, 19 );
            indices.setValue( 121, 54 );
            indices.setValue( 122, 55 );
            indices.setValue( 123, 7 );

            indices.setValue( 124, 7 );
            indices.setValue( 125, 55 );
            indices.setValue( 126, 49 );
            indices.setValue( 127, 3 );
            
            indices.setValue( 128, 15 );
            indices.setValue( 129, 3 );
            indices.setValue( 130, 49 );
            indices.setValue( 131, 48 );
            
            indices.setValue( 132, 50 );
            indices.setValue( 133, 51 );
            indices.setValue( 134, 53 );
            indices.setValue( 135, 52 );
            
            // Indices 136-159 are the unslotted y = ±0.5 faces, 17-18-6-5 and 13-1-2-14, and the
            // four bevels beside them.
            indices.setValue( 136, 17 );
            indices.setValue( 137, 18 );
            indices.setValue( 138, 6 );
            indices.setValue( 139, 5 );
            
            indices.setValue( 140, 18 );
            indices.setValue( 141, 19 );
            indices.setValue( 142, 7 );
            indices.setValue( 143, 6 );
            
            indices.setValue( 144, 16 );
            indices.setValue( 145, 17 );
            indices.setValue( 146, 5 );
            indices.setValue( 147, 4 );
            
            indices.setValue( 148, 13 );
            indices.setValue( 149, 1 );
            indices.setValue( 150, 2 );
            indices.setValue( 151, 14 );
            
            indices.setValue( 152, 14 );
            indices.setValue( 153, 2 );
            indices.setValue( 154, 3 );
            indices.setValue( 155, 15 );
            
            indices.setValue( 156, 13 );
            indices.setValue( 157, 1 );
            indices.setValue( 158, 0 );
            indices.setValue( 159, 12);

            // From index 160 the polygons alternate three and four vertices, walling each slot
            // opening down to two bottom points. For the slot spanned by 32, 33, 35 and 34 they
            // are triangle 32-60-34, quad 34-60-61-35, triangle 61-33-35 and quad 32-33-61-60.
            indices.setValue( 160, 32 );
            indices.setValue( 161, 60 );
            indices.setValue( 162, 34 );
            indices.setValue( 163, 34 );
            
            indices.setValue( 164, 60 );
            indices.setValue( 165, 61 );
            indices.setValue( 166, 35 );
            indices.setValue( 167, 61 );

            indices.setValue( 168, 33 );
            indices.setValue( 169, 35 );
            indices.setValue( 170, 32 );
            indices.setValue( 171, 33 );

            indices.setValue( 172, 61 );
            indices.setValue( 173, 60 );
            indices.setValue( 174, 36 );
            indices.setValue( 175, 62 );
            
            indices.setValue( 176, 38 );
            indices.setValue( 177, 38 );
            indices.setValue( 178, 62 );
            indices.setValue( 179, 63 );
            
            indices.setValue( 180, 39 );
            indices.setValue( 181, 63 );
            indices.setValue( 182, 37 );
            indices.setValue( 183, 39 );

            indices.setValue( 184, 36 );
            indices.setValue( 185, 37 );
            indices.setValue( 186, 63 );
            indices.setValue( 187, 62 );

            indices.setValue( 188, 24 );
            indices.setValue( 189, 56 );
            indices.setValue( 190, 26 );
            indices.setValue( 191, 26 );
            
            indices.setValue( 192, 56 );
            indices.setValue( 193, 57 );
            indices.setValue( 194, 27 );
            indices.setValue( 195, 27 );

            indices.setValue( 196, 57 );
            indices.setValue( 197, 25 );
            indices.setValue( 198, 24 );
            indices.setValue( 199, 25 );

            indices.setValue( 200, 57 );
            indices.setValue( 201, 56 );
            indices.setValue( 202, 28 );
            indices.setValue( 203, 30 );
            
            indices.setValue( 204, 58 );
            indices.setValue( 205, 30 );
            indices.setValue( 206, 31 );
            indices.setValue( 207, 59 );

            indices.setValue( 208, 58 );
            indices.setValue( 209, 31 );
            indices.setValue( 210, 29 );
            indices.setValue( 211, 59 );

            indices.setValue( 212, 28 );
            indices.setValue( 213, 58 );
            indices.setValue( 214, 59 );
            indices.setValue( 215, 29 );
            
            indices.setValue( 216, 40 );
            indices.setValue( 217, 64 );
            indices.setValue( 218, 42 );
            indices.setValue( 219, 42 );
            
            indices.setValue( 220, 64 );
            indices.setValue( 221, 65 );
            indices.setValue( 222, 43 );
            indices.setValue( 223, 43 );

            indices.setValue( 224, 65 );
            indices.setValue( 225, 41 );
            indices.setValue( 226, 40 );
            indices.setValue( 227, 41 );

            indices.setValue( 228, 65 );
            indices.setValue( 229, 64 );
            indices.setValue( 230, 44 );
            indices.setValue( 231, 66 );
            
            indices.setValue( 232, 46 );
            indices.setValue( 233, 46 );
            indices.setValue( 234, 66 );
            indices.setValue( 235, 67 );
            
            indices.setValue( 236, 47 );
            indices.setValue( 237, 47 );
            indices.setValue( 238, 67 );
            indices.setValue( 239, 45 );

            indices.setValue( 240, 44 );
            indices.setValue( 241, 45 );
            indices.setValue( 242, 67 );
            indices.setValue( 243, 66 );
            
            indices.setValue( 244, 48 );
            indices.setValue( 245, 68 );
            indices.setValue( 246, 50 );
            indices.setValue( 247, 50 );
            
            indices.setValue( 248, 68 );
            indices.setValue( 249, 69 );
            indices.setValue( 250, 51 );
            indices.setValue( 251, 51 );

            indices.setValue( 252, 69 );
            indices.setValue( 253, 49 );
            indices.setValue( 254, 48 );
            indices.setValue( 255, 49 );

            indices.setValue( 256, 69 );
            indices.setValue( 257, 68 );
            indices.setValue( 258, 52 );
            indices.setValue( 259, 70 );
            
            indices.setValue( 260, 54 );
            indices.setValue( 261, 54 );
            indices.setValue( 262, 70 );
            indices.setValue( 263, 71 );
            
            indices.setValue( 264, 55 );
            indices.setValue( 265, 55 );
            indices.setValue( 266, 71 );
            indices.setValue( 267, 53 );

            indices.setValue( 268, 52 );
            indices.setValue( 269, 53 );
            indices.setValue( 270, 71 );
            indices.setValue( 271, 70 );
            
            // polygon cell set

            ArrayInt starts = new ArrayInt( new Dimensions( 75 ) );
            
            // 75 entries give 74 polygons: entry i is where polygon i begins in indices, and entry
            // i + 1 is where it ends, so the last entry, 272, equals the index count. A difference
            // of 3, as from 36 to 39, marks a triangle.
            starts.setValue( 0, 0 );
            starts.setValue( 1, 4 );
            starts.setValue( 2, 8 );
            starts.setValue( 3, 12 );

            starts.setValue( 4, 16 );
            starts.setValue( 5, 20 );
            starts.setValue( 6, 24 );
            starts.setValue( 7, 28 );

            starts.setValue( 8, 32 );
            starts.setValue( 9, 36 );
            starts.setValue( 10, 39 );
            starts.setValue( 11, 42 );

            starts.setValue( 12, 45 );
            starts.setValue( 13, 48 );
            starts.setValue( 14, 52 );
            starts.setValue( 15, 56 );

            starts.setValue( 16, 60 );
            starts.setValue( 17, 64 );
            starts.setValue( 18, 68 );
            starts.setValue( 19, 72 );

            starts.setValue( 20, 76 );
            starts.setValue( 21, 80 );
            starts.setValue( 22, 84 );
            starts.setValue( 23, 87 );

            starts.setValue( 24, 90 );
            starts.setValue( 25, 93 );
            starts.setValue( 26, 96 );
            starts.setValue( 27, 100 );

            starts.setValue( 28, 104 );
            starts.setValue( 29, 108 );
            starts.setValue( 30, 112 );
            starts.setValue( 31, 116 );

            starts.setValue( 32, 120 );
            starts.setValue( 33, 124 );
            starts.setValue( 34, 128 );
            starts.setValue( 35, 132 );

            starts.setValue( 36, 136 );
            starts.setValue( 37, 140 );
            starts.setValue( 38, 144 );
            starts.setValue( 39, 148 );

            starts.setValue( 40, 152 );
            starts.setValue( 41, 156 );
            starts.setValue( 42, 160 );
            starts.setValue( 43, 163 );

            starts.setValue( 44, 167 );
            starts.setValue( 45, 170 );
            starts.setValue( 46, 174 );
            starts.setValue( 47, 177 );

            starts.setValue( 48, 181 );
            starts.setValue( 49, 184 );
            starts.setValue( 50, 188 );
            starts.setValue( 51, 191 );

            starts.setValue( 52, 195 );
            starts.setValue( 53, 198 );
            starts.setValue( 54, 202 );
            starts.setValue( 55, 205 );

            starts.setValue( 56, 209 );
            starts.setValue( 57, 212 );
            starts.setValue( 58, 216 );
            starts.setValue( 59, 219 );

            starts.setValue( 60, 223 );
            starts.setValue( 61, 226 );
            starts.setValue( 62, 230 );
            starts.setValue( 63, 233 );

            starts.setValue( 64, 237 );
            starts.setValue( 65, 240 );
            starts.setValue( 66, 244 );
            starts.setValue( 67, 247 );

            starts.setValue( 68, 251 );
            starts.setValue( 69, 254 );
            starts.setValue( 70, 258 );
            starts.setValue( 71, 261 );

            starts.setValue( 72, 265 );
            starts.setValue( 73, 268 );
            starts.setValue( 74, 272 );
            
            field = new UnstructuredField( points );
            // FANCY adds no per-cell colors; its slots are recessed geometry rather than black
            // fills.
            field.addCellSet( new ConvexPolygonCellSet( indices, starts ) );

            node = new GeometrySceneNode( field );
            _leftHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _leftHandleDefaultActiveGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _middleHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _middleHandleDefaultActiveGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _rightHandleDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _rightHandleDefaultActiveGroup.addChild( node );
        }
        else if( _eAppearance == ManipulatorAppearanceEnum.TWO_D )
        {
            // The TWO_D handles are flat, so no normals are generated.
            _bGenerateNormals.setValue( GenerateNormalsEnum.NONE );

            // A single 0.5 line width attribute object is shared by all six handle nodes.
            AttributeNumber dWidth = new AttributeNumber( "lineWidth",
                new Double( .5 ), AttributeBehaviorModeEnum.INHERITABLE );
            dWidth.setValue( new Double( .5 ) );

            // line
            ArrayPointFloat3 points = new ArrayPointFloat3(
                new Dimensions( 2 ) );

            points.setValue( 0, new PointFloat3( -.5f, 0f, 0f ) );
            points.setValue( 1, new PointFloat3( .5f, 0f, 0f ) );

            LineCellSet cells = new LineCellSet( 1 );
            UnstructuredField field = new UnstructuredField( points );
            field.addCellSet( cells );

            GeometrySceneNode node = new GeometrySceneNode( field );
            // Only TWO_D also passes a line geometry node straight to _setPartGeometry, in
            // addition to filling the default groups.
            _setPartGeometry( _lineGroup, node, false );

            node = new GeometrySceneNode( field );
            _lineDefaultGroup.addChild( node );

            node = new GeometrySceneNode( field );
            _lineDefaultActiveGroup.addChild( node );

            // Z Axis
            points = new ArrayPointFloat3( new Dimensions( 2 ) );

            points.setValue( 0, new PointFloat3( 0f, 0f, -.5f ) );
            points.setValue( 1, new PointFloat3( 0f, 0f, .5f ) );

            cells = new LineCellSet( 1 );
            field = new UnstructuredField( points );
            field.addCellSet( cells );

            node = new GeometrySceneNode( field );

            node = new GeometrySceneNode( field );

            _axisZDefaultActiveGroup.addChild( node );

            // handles
            points = new ArrayPointFloat3( new Dimensions( 8 ) );

            // The flat handle lies in the y = 0 plane: 0-3 form an outer square at ±0.5 and 4-7 an
            // inner square at ±0.35, both in x and z.
            points.setValue( 0, new PointFloat3( -.5f, 0f, -.5f ) );
            points.setValue( 1, new PointFloat3( .5f, 0f, -.5f ) );
            points.setValue( 2, new PointFloat3( .5f, 0f, .5f ) );
            points.setValue( 3, new PointFloat3( -.5f, 0f, .5f ) );
            points.setValue( 4, new PointFloat3( -.35f, 0f, -.35f ) );
            points.setValue( 5, new PointFloat3( .35f, 0f, -.35f ) );
            points.setValue( 6, new PointFloat3( .35f, 0f, .35f ) );
            points.setValue( 7, new PointFloat3( -.35f, 0f, .35f ) );

            // A single filled quad covers the outer square.
            ArrayInt indices = new ArrayInt( new Dimensions( 4, 1 ) );

            indices.setValue( 0, 0 );
            indices.setValue( 1, 1 );
            indices.setValue( 2, 2 );
            indices.setValue( 3, 3 );

            QuadrilateralCellSet cellSet = new QuadrilateralCellSet( indices );

            field = new UnstructuredField( points );
            field.addCellSet( cellSet );

            // line cell set

            indices = new ArrayInt( new Dimensions( 16 ) );

            // Eight segments of two indices each: segments 0-3 trace the outer square and 4-7 the
            // inner one.
            indices.setValue( 0, 0 );
            indices.setValue( 1, 1 );

            indices.setValue( 2, 1 );
            indices.setValue( 3, 2 );

            indices.setValue( 4, 2 );
            indices.setValue( 5, 3 );

            indices.setValue( 6, 3 );
            indices.setValue( 7, 0 );

            indices.setValue( 8, 4 );
            indices.setValue( 9, 5 );

            indices.setValue( 10, 5 );
            indices.setValue( 11, 6 );

            indices.setValue( 12, 6 );
            indices.setValue( 13, 7 );

            indices.setValue( 14, 7 );
            indices.setValue( 15, 4 );

            CellSetBase cellSet2 = new LineCellSet( indices );

            // One color per segment by segment number. Outer edges at z = -0.5 and x = 0.5 and
            // inner edges at z = 0.35 and x = -0.35 are black, and the rest are white, so the two
            // outlines pair black and white on opposite sides.
            Color[] rgColor = new Color[8];

            Color c = new Color( 0f, 0f, 0f );

            rgColor[7] = c;
            rgColor[6] = c;

            rgColor[1] = c;
            rgColor[0] = c;

            c = new Color( 1f, 1f, 1f );
            rgColor[5] = c;
            rgColor[4] = c;
            rgColor[3] = c;
            rgColor[2] = c;

            DataArrayBase colorArray = new DataArray( rgColor );
            colorArray.setTag( DataTagEnum.COLOR );
            cellSet2.addCellData( colorArray );

            // Both cell sets share the eight points. Only the outline set carries colors, and it
            // is added after the filled quad.
            field.addCellSet( cellSet2 );

            AttributeSceneNode attrNode = new GeometrySceneNode( field );
            // Each handle node carries the 0.5 line width for its outlines.
            attrNode.getAttributeList().addAttribute( dWidth );
            _leftHandleDefaultGroup.addChild( attrNode );

            attrNode = new GeometrySceneNode( field );
            attrNode.getAttributeList().addAttribute( dWidth );
            _leftHandleDefaultActiveGroup.addChild( attrNode );

            attrNode = new GeometrySceneNode( field );
            attrNode.getAttributeList().addAttribute( dWidth );
            _middleHandleDefaultGroup.addChild( attrNode );

            attrNode = new GeometrySceneNode( field );
            attrNode.getAttributeList().addAttribute( dWidth );
            _middleHandleDefaultActiveGroup.addChild( attrNode );

            attrNode = new GeometrySceneNode( field );
            attrNode.getAttributeList().addAttribute( dWidth );
            _rightHandleDefaultGroup.addChild( attrNode );

            attrNode = new GeometrySceneNode( field );
            attrNode.getAttributeList().addAttribute( dWidth );
            _rightHandleDefaultActiveGroup.addChild( attrNode );
        }
    }
}
