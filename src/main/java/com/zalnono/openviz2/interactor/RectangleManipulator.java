/*
 * Keeps an axis-aligned rectangle in one of three coordinate planes and lets the user resize it by
 * dragging one of eight handles or move it by dragging its filled region. The parts (outline,
 * fill, handles) hang under the base class's geometry group, and their look comes from default
 * groups that _assembleDefaultParts refills for the chosen appearance. Position is held three
 * ways: local extents that drive the transforms, bounds and a value range whose affine maps
 * convert local extents to and from value extents. The extent, range and plane setters update
 * their state, rebuild those maps as needed, then call _updateTransform. Drags run _startDrag,
 * then _extendDrag per move, then _endDrag, and notify ExtentsChangeListeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A sub-class of DragManipulatorBase that displays a rectangle with eight
 * handles; dragging a handle resizes the rectangle, dragging the filled
 * region moves it.
 */

public class RectangleManipulator extends DragManipulatorBase implements
        IRectangleManipulator {

    /**
     * Plane the rectangle lies in. _updateTransform accepts only XY, YZ and ZX and throws
     * IllegalStateException for anything else, null included. The drag code reads it to choose
     * which two local axes the pointer edits.
     */
    AxesPlaneEnum _ePlane = AxesPlaneEnum.XY;

    /**
     * Part group for the outline. It and the fill group carry the same _matOutlineTransform
     * instance, so one setMatrix call stretches both to the rectangle's width and height.
     */
    GroupSceneNode _outlineGroup = new GroupSceneNode();

    /**
     * Handle group for the N side, which moves the max of the plane's vertical axis. Each of the
     * eight handle groups gets a translation from _updateTransform, and _swapHandles can pass the
     * active role between them when two sides cross during a drag.
     */
    GroupSceneNode _handleNGroup = new GroupSceneNode();

    GroupSceneNode _handleNEGroup = new GroupSceneNode();

    GroupSceneNode _handleEGroup = new GroupSceneNode();

    GroupSceneNode _handleSEGroup = new GroupSceneNode();

    GroupSceneNode _handleSGroup = new GroupSceneNode();

    GroupSceneNode _handleSWGroup = new GroupSceneNode();

    GroupSceneNode _handleWGroup = new GroupSceneNode();

    GroupSceneNode _handleNWGroup = new GroupSceneNode();

    /**
     * Filled region. Dragging it shifts all four sides by the same delta. Under restriction it
     * keeps the rectangle's size when it reaches a bound.
     */
    GroupSceneNode _fillGroup = new GroupSceneNode();

    /**
     * Default containers for the outline and fill. _buildDefaultPartsGroup hooks them to their
     * parts once, and _assembleDefaultParts empties and refills them with geometry for the current
     * appearance.
     */
    GroupSceneNode _outlineDefaultGroup = new GroupSceneNode();

    GroupSceneNode _fillDefaultGroup = new GroupSceneNode();

    /**
     * Active variants of the outline and fill containers. They are hooked with the active flag set
     * to true and are filled with separate nodes over the same fields as the inactive ones.
     */
    GroupSceneNode _outlineDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _fillDefaultActiveGroup = new GroupSceneNode();

    /**
     * Inactive default geometry for each handle. _createHandle gives each one a scale-and-offset
     * attribute that it shares with its active twin below.
     */
    GroupSceneNode _handleNDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleNEDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleEDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleSEDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleSDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleSWDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleWDefaultGroup = new GroupSceneNode();

    GroupSceneNode _handleNWDefaultGroup = new GroupSceneNode();

    /**
     * Active default geometry for each handle. _assembleDefaultParts fills it with a node built
     * from the same field as the matching inactive group.
     */
    GroupSceneNode _handleNDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleNEDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleEDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleSEDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleSDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleSWDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleWDefaultActiveGroup = new GroupSceneNode();

    GroupSceneNode _handleNWDefaultActiveGroup = new GroupSceneNode();

    // default part transforms
    AttributeMatrix4x4 _matHandleNDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    /**
     * Scale-and-offset attributes for the handles' default geometry. _createHandle sets each one
     * and adds the same instance to both the inactive and active default group of that handle.
     */
    AttributeMatrix4x4 _matHandleNEDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleEDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleSEDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleSDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleSWDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleWDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleNWDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    // part attributes
    AttributeColor _cLineColor = new AttributeColor("lineColor", new Color(
            0.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * Active colors go on the parts fetched with _findPart(group, true), and the normal ones on
     * _findPart(group, false). The line and handle pairs are changed together by setActiveColor
     * and setColor.
     */
    AttributeColor _cActiveLineColor = new AttributeColor("lineColor",
            new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

    AttributeColor _cHandleColor = new AttributeColor("surfaceColor",
            new Color(0.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

    AttributeColor _cActiveHandleColor = new AttributeColor("surfaceColor",
            new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * Fill colors are kept apart from the line and handle colors and have their own setters.
     * resetProperty restores this same gray.
     */
    AttributeColor _cFillColor = new AttributeColor("surfaceColor", new Color(
            0.509804f, 0.509804f, 0.509804f),
            AttributeBehaviorModeEnum.INHERITABLE);

    AttributeColor _cActiveFillColor = new AttributeColor("surfaceColor",
            new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * The opacity attribute is attached to the fill group alone, so setFillOpacity does not reach
     * the outline or the handles.
     */
    AttributeNumber _dFillOpacity = new AttributeNumber("surfaceOpacity",
            new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * Attached to the group holding every part. _assembleDefaultParts sets it to CELL for PLAIN,
     * SIMPLE and FANCY, and to NONE for TWO_D.
     */
    AttributeEnum _bGenerateNormals = new AttributeEnum("generateNormals",
            GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * Outline line width. It is stored as a Double, and getLineWidth narrows it back to float.
     */
    AttributeNumber _dLineWidth = new AttributeNumber("lineWidth", new Double(
            2.0), AttributeBehaviorModeEnum.INHERITABLE);

    AttributeNumber _eLineStyle = new AttributeNumber("linePatternIndex",
            new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * Pickable flag placed on the outline group with value FALSE. No shown method changes it after
     * the constructor.
     */
    AttributeBoolean _bOutlinePickable = new AttributeBoolean(
            "pickableSceneNode", Boolean.FALSE,
            AttributeBehaviorModeEnum.INHERITABLE);

    /**
     * Placed on the group holding every part. Its matrix reorients the unit-sized parts into the
     * chosen plane, and its translation moves them to the rectangle's center. _updateTransform
     * rewrites both on every change.
     */
    AttributeMatrix4x4 _matExtentsTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    /**
     * Pure scale of width, height and 1. The outline and fill geometry is a unit square centred on
     * the origin, so this scale makes it match the rectangle.
     */
    AttributeMatrix4x4 _matOutlineTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    /**
     * Per-handle translations to the rectangle's edges and corners, in the reoriented plane axes.
     * They carry no scale, so handles keep a fixed size while the rectangle grows or shrinks.
     */
    AttributeMatrix4x4 _matHandleNTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleNETransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleETransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleSETransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleSTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleSWTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleWTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 _matHandleNWTransform = new AttributeMatrix4x4("matrix",
            new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleNDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleNEDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleEDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleSEDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleSDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleSWDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleWDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    AttributeMatrix4x4 __matHandleNWDefaultTransform = new AttributeMatrix4x4(
            "matrix", new Matrix4x4(), new PointFloat3(),
            AttributeBehaviorModeEnum.BINARY_OPERATION);

    /**
     * When true, every drag step and every drag end fires an event. When false, only drag ends
     * fire, because only they pass bChanged as true.
     */
    boolean _bAlwaysSend = true;

    /**
     * Local extents of the rectangle along the geometry group's unrotated x, y and z axes.
     * _updateTransform turns them into a center and a size, and _calcValueExtents turns them into
     * values. Dragging edits only the two axes of the current plane.
     */
    float _fXMin = -.25f;

    float _fYMin = -.25f;

    float _fZMin = -.25f;

    float _fXMax = .25f;

    float _fYMax = .25f;

    float _fZMax = .25f;

    /**
     * Unclamped copies of the extents that follow the pointer during a drag. Restriction clamps
     * only the displayed extents copied from these. If a side is pulled past a bound and back, the
     * rectangle stays at the bound until the tracked side has returned inside.
     */
    float _fTrackingXMin = -.25f;

    float _fTrackingYMin = -.25f;

    float _fTrackingZMin = -.25f;

    float _fTrackingXMax = .25f;

    float _fTrackingYMax = .25f;

    float _fTrackingZMax = .25f;

    /**
     * Bounds of the local space, [-0.5, 0.5] per axis by default. With restriction on, drags keep
     * the rectangle inside them, and together with the range they define the linear map between
     * local extents and values.
     */
    float _fXBoundsMin = -.5f;

    float _fYBoundsMin = -.5f;

    float _fZBoundsMin = -.5f;

    float _fXBoundsMax = .5f;

    float _fYBoundsMax = .5f;

    float _fZBoundsMax = .5f;

    /**
     * Value extents, handed to listeners and returned by getValueExtents. With the default bounds
     * and range, local -0.25..0.25 maps to 0.25..0.75, which matches these initial values.
     */
    float _fXValMin = 0.25f;

    float _fYValMin = 0.25f;

    float _fZValMin = 0.25f;

    float _fXValMax = 0.75f;

    float _fYValMax = 0.75f;

    float _fZValMax = 0.75f;

    /**
     * Value range that corresponds to the bounds. When restricted it also clips values set through
     * setValueExtents and _reset.
     */
    float _fXRangeMin = 0.0f;

    float _fYRangeMin = 0.0f;

    float _fZRangeMin = 0.0f;

    float _fXRangeMax = 1.0f;

    float _fYRangeMax = 1.0f;

    float _fZRangeMax = 1.0f;

    /**
     * Last projected pointer position in the plane, used to turn each move into a delta. It is
     * meaningful only while _prevInitialized is true, and _endDrag clears that flag.
     */
    float _prevX = 0.0f;

    float _prevY = 0.0f;

    boolean _prevInitialized = false;

    /**
     * Affine map from local extents to values, built by _extents2Values. It is null until that
     * method first runs, which is why the constructor calls _extents2Values before
     * _calcValueExtents.
     */
    Matrix4x4 _matExtents2Values;

    /**
     * Inverse map from values to local extents, built by _values2Extents and read by _calcExtents.
     */
    Matrix4x4 _matValues2Extents;

    /**
     * When true, values are clipped to the range and dragged sides are clamped to the bounds. Only
     * a change from false to true triggers _reset.
     */
    boolean _bRestricted = false;

    /**
     * Listener list. add and remove lock this object's monitor, and _fireExtentsChangeEvent copies
     * the list under the same lock before calling out.
     */
    private Vector _extentsChangeListeners = new Vector();

    private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;

    /**
     * This is the constructor for RectangleManipulator.
     */
    public RectangleManipulator() {
        super("RectangleManipulator");

        // Build parts tree
        _geometryGroup.addChild(_fillGroup);
        // The fill is added to the geometry group before the outline and handles. Each handle
        // group is added here so that its transform sits under _matExtentsTransform.
        _geometryGroup.addChild(_outlineGroup);
        _geometryGroup.addChild(_handleNGroup);
        _geometryGroup.addChild(_handleNEGroup);
        _geometryGroup.addChild(_handleEGroup);
        _geometryGroup.addChild(_handleSEGroup);
        _geometryGroup.addChild(_handleSGroup);
        _geometryGroup.addChild(_handleSWGroup);
        _geometryGroup.addChild(_handleWGroup);
        _geometryGroup.addChild(_handleNWGroup);
        _geometryGroup.addChild(_handleNGroup);

        // Set attribute values
        _cLineColor.setValue(new Color(0.0f, 0.0f, 0.0f));
        // These values match the field initializers and the defaults that resetProperty restores,
        // so a full reset returns the colors, width, pattern and opacity to their constructed
        // state.
        _cActiveLineColor.setValue(new Color(1.0f, 1.0f, 0.0f));
        _cHandleColor.setValue(new Color(0.0f, 0.0f, 0.0f));
        _cActiveHandleColor.setValue(new Color(1.0f, 1.0f, 0.0f));
        _cFillColor.setValue(new Color(.509804f, .509804f, .509804f));
        _cActiveFillColor.setValue(new Color(1.0f, 1.0f, 0.0f));
        _dFillOpacity.setValue(new Double(1));

        _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

        _dLineWidth.setValue(new Double(2));
        _eLineStyle.setValue(new Integer(0));
        _bOutlinePickable.setValue(Boolean.FALSE);

        // Part group inheritable attributes
        AttributeList listattr = _geometryGroup.getAttributeList();
        // Both attributes sit on the group that holds every part, so the plane reorientation, the
        // center translation and the normal mode apply to the outline, the fill and the handles
        // alike.
        listattr.addAttribute(_matExtentsTransform);
        listattr.addAttribute(_bGenerateNormals);

        // Part attributes
        _addPart("Outline", _outlineGroup);
        // The outline group carries the size scale, line pattern, line width and pickable flag.
        // The same _matOutlineTransform instance is added to the fill group below.
        AttributeList la = _outlineGroup.getAttributeList();
        la.addAttribute(_matOutlineTransform);
        la.addAttribute(_eLineStyle);
        la.addAttribute(_dLineWidth);
        la.addAttribute(_bOutlinePickable);

        // Unit square as eight points taken in pairs for four line cells: left, top, right and
        // bottom edges, centred on the origin.
        ArrayPointFloat3 fa = new ArrayPointFloat3(new Dimensions(8));
        fa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
        fa.setValue(1, new PointFloat3(-.5f, .5f, 0));
        fa.setValue(2, new PointFloat3(-.5f, .5f, 0));
        fa.setValue(3, new PointFloat3(.5f, .5f, 0));
        fa.setValue(4, new PointFloat3(.5f, .5f, 0));
        fa.setValue(5, new PointFloat3(.5f, -.5f, 0));
        fa.setValue(6, new PointFloat3(.5f, -.5f, 0));
        fa.setValue(7, new PointFloat3(-.5f, -.5f, 0));
        LineCellSet fls = new LineCellSet(4);
        UnstructuredField ff = new UnstructuredField(fa);
        ff.addCellSet(fls);
        new GeometrySceneNode(ff);

        ((IAttributeSceneNode) _findPart(_outlineGroup, false))
                .getAttributeList().addAttribute(_cLineColor);
        ((IAttributeSceneNode) _findPart(_outlineGroup, true))
                .getAttributeList().addAttribute(_cActiveLineColor);

        // The fill gets the shared scale attribute and the opacity. It is then registered as the
        // FilledRegion part, and its inactive and active variants receive the fill colors.
        AttributeList fla = _fillGroup.getAttributeList();
        fla.addAttribute(_matOutlineTransform);
        fla.addAttribute(_dFillOpacity);
        _addPart("FilledRegion", _fillGroup);

        ((IAttributeSceneNode) _findPart(_fillGroup, false)).getAttributeList()
                .addAttribute(_cFillColor);
        ((IAttributeSceneNode) _findPart(_fillGroup, true)).getAttributeList()
                .addAttribute(_cActiveFillColor);

        // Build Handles
        _addHandle(_handleNGroup, "HandleN", _matHandleNTransform);
        // Each handle group is registered under its name with its own translation attribute, and
        // its inactive and active parts receive the handle colors.
        _addHandle(_handleNEGroup, "HandleNE", _matHandleNETransform);
        _addHandle(_handleEGroup, "HandleE", _matHandleETransform);
        _addHandle(_handleSEGroup, "HandleSE", _matHandleSETransform);
        _addHandle(_handleSGroup, "HandleS", _matHandleSTransform);
        _addHandle(_handleSWGroup, "HandleSW", _matHandleSWTransform);
        _addHandle(_handleWGroup, "HandleW", _matHandleWTransform);
        _addHandle(_handleNWGroup, "HandleNW", _matHandleNWTransform);

        // Build default parts and transform matrices
        _buildDefaultPartsGroup();
        // _buildDefaultPartsGroup runs first so the default groups are hooked to their parts
        // through _setPartGeometry. _assembleDefaultParts then fills them for PLAIN, the starting
        // appearance.
        _assembleDefaultParts();
        _updateTransform();
        // The maps must exist before _calcValueExtents, which dereferences _matExtents2Values.
        // Both are built here from the default bounds [-0.5, 0.5] and range [0, 1].
        _extents2Values();
        _values2Extents();
        // Values are derived from the default local extents: -0.25 maps to 0.25 and 0.25 maps to
        // 0.75, the same numbers the fields start with.
        _calcValueExtents();

        // Runs once the parts tree, the colors and the default geometry are complete.
        // setAppearance and resetProperty call it again after refilling the default groups.
        _build();

        // Registers three drag triggers with the base class's drag handler. The meaning of the
        // numeric arguments is defined by that handler.
        _dragHandler.addTrigger(1, 0, 1, null);
        _dragHandler.addTrigger(1, 0, 64, null);
        _dragHandler.addTrigger(1, 0, 2, null);
    }

    /**
     * Changes the bounds while keeping the value extents. Both maps are rebuilt, then _calcExtents
     * moves the local rectangle so the same values still map onto it. For example, bounds [-1, 1]
     * with range [0, 1] and values 0.25..0.75 put the local extent at -0.5..0.5, since the inverse
     * scale is 2 and its offset is -1. A max equal to its min passes the check.
     */
    public void setExtents(float xmin, float ymin, float zmin, float xmax,
            float ymax, float zmax) {
        if ((xmax < xmin) || (ymax < ymin) || (zmax < zmin)) {
            throw new IllegalArgumentException("invalid extents");
        }

        _fXBoundsMin = xmin;
        _fYBoundsMin = ymin;
        _fZBoundsMin = zmin;

        _fXBoundsMax = xmax;
        _fYBoundsMax = ymax;
        _fZBoundsMax = zmax;

        // Both maps are rebuilt before _calcExtents reads _matValues2Extents. _calcExtents also
        // resets the tracking extents, so a later drag starts from the moved rectangle.
        _extents2Values();
        _values2Extents();
        _calcExtents();
        _updateTransform();
    }

    /**
     * Returns new point objects holding the bounds, min first then max. Editing them does not
     * change the manipulator.
     */
    public PointFloat3[] getExtents() {
        PointFloat3[] ar = new PointFloat3[2];
        ar[0] = new PointFloat3(_fXBoundsMin, _fYBoundsMin, _fZBoundsMin);
        ar[1] = new PointFloat3(_fXBoundsMax, _fYBoundsMax, _fZBoundsMax);
        return ar;
    }

    /**
     * Sets the value extents directly and moves the local rectangle to match. No
     * ExtentsChangeEvent is sent from here, because only the drag methods call
     * _fireExtentsChangeEvent.
     */
    public void setValueExtents(float xmin, float ymin, float zmin,
            float xmax, float ymax, float zmax) {
        if ((xmax < xmin) || (ymax < ymin) || (zmax < zmin)) {
            throw new IllegalArgumentException("invalid extents");
        }

        // When restricted, an interval lying wholly outside the range on any axis is rejected, and
        // one that partly overlaps is clipped. With range [0, 1], x 1.5..2 throws because 1 < 1.5,
        // while x -0.5..0.5 becomes 0..0.5.
        if (_bRestricted) {
            if ((_fXRangeMax < xmin) || (_fYRangeMax < ymin)
                    || (_fZRangeMax < zmin) || (_fXRangeMin > xmax)
                    || (_fYRangeMin > ymax) || (_fZRangeMin > zmax)) {
                throw new IllegalArgumentException("invalid extents");
            }

            _fXValMin = (xmin < _fXRangeMin) ? _fXRangeMin : xmin;
            _fXValMax = (xmax > _fXRangeMax) ? _fXRangeMax : xmax;
            _fYValMin = (ymin < _fYRangeMin) ? _fYRangeMin : ymin;
            _fYValMax = (ymax > _fYRangeMax) ? _fYRangeMax : ymax;
            _fZValMin = (zmin < _fZRangeMin) ? _fZRangeMin : zmin;
            _fZValMax = (zmax > _fZRangeMax) ? _fZRangeMax : zmax;
        } else {
            _fXValMin = xmin;
            _fYValMin = ymin;
            _fZValMin = zmin;

            _fXValMax = xmax;
            _fYValMax = ymax;
            _fZValMax = zmax;
        }

        // Values are authoritative here, so _calcExtents recomputes the displayed and tracking
        // extents from them before the transforms are refreshed.
        _calcExtents();
        _updateTransform();
    }

    public PointFloat3[] getValueExtents() {
        PointFloat3[] ar = new PointFloat3[2];
        ar[0] = new PointFloat3(_fXValMin, _fYValMin, _fZValMin);
        ar[1] = new PointFloat3(_fXValMax, _fYValMax, _fZValMax);
        return ar;
    }

    /**
     * Changes the value range while keeping the rectangle where it is. The maps are rebuilt and
     * the values are recomputed from the current local extents. With the default bounds, range [0,
     * 10] gives scale 10 and offset 5, so local -0.25..0.25 becomes values 2.5..7.5. The new range
     * is not applied as a clip here even when restricted.
     */
    public void setRangeExtents(float xmin, float ymin, float zmin,
            float xmax, float ymax, float zmax) {
        if ((xmax < xmin) || (ymax < ymin) || (zmax < zmin)) {
            throw new IllegalArgumentException("invalid extents");
        }

        _fXRangeMin = xmin;
        _fYRangeMin = ymin;
        _fZRangeMin = zmin;

        _fXRangeMax = xmax;
        _fYRangeMax = ymax;
        _fZRangeMax = zmax;

        _extents2Values();
        _values2Extents();
        _calcValueExtents();
        _updateTransform();
    }

    public PointFloat3[] getRangeExtents() {
        PointFloat3[] ar = new PointFloat3[2];
        ar[0] = new PointFloat3(_fXRangeMin, _fYRangeMin, _fZRangeMin);
        ar[1] = new PointFloat3(_fXRangeMax, _fYRangeMax, _fZRangeMax);
        return ar;
    }

    /**
     * Only reorients and resizes the drawn parts, because the local extents are kept. In YZ the
     * width is read from the z extent and the height from y, and in ZX the width from x and the
     * height from z.
     */
    public void setPlane(AxesPlaneEnum ePlane) {
        _ePlane = ePlane;
        _updateTransform();
    }

    public AxesPlaneEnum getPlane() {
        return _ePlane;
    }

    /**
     * Covers the outline and the handles. The active fill color has its own setter, and the getter
     * reads the line color back.
     */
    public void setActiveColor(Color cActiveColor) {
        _cActiveLineColor.setValue(cActiveColor);
        _cActiveHandleColor.setValue(cActiveColor);
    }

    public Color getActiveColor() {
        return _cActiveLineColor.getValue();
    }

    /**
     * Sets the normal line and handle colors together. A later SIMPLE or FANCY appearance
     * overwrites the handle color with gray again.
     */
    public void setColor(Color cColor) {
        _cLineColor.setValue(cColor);
        _cHandleColor.setValue(cColor);
    }

    public Color getColor() {
        return _cLineColor.getValue();
    }

    /**
     * Stored as a Double on the outline group. The value is not range-checked here.
     */
    public void setLineWidth(float eLineWidth) {
        _dLineWidth.setValue(new Double(eLineWidth));
    }

    public float getLineWidth() {
        return _dLineWidth.getValue().floatValue();
    }

    public void setLinePatternIndex(int eLineStyle) {
        _eLineStyle.setValue(new Integer(eLineStyle));
    }

    public int getLinePatternIndex() {
        return _eLineStyle.getValue().intValue();
    }

    public void setActiveFillColor(Color cActiveFillColor) {
        _cActiveFillColor.setValue(cActiveFillColor);
    }

    public Color getActiveFillColor() {
        return _cActiveFillColor.getValue();
    }

    public void setFillColor(Color cFillColor) {
        _cFillColor.setValue(cFillColor);
    }

    public Color getFillColor() {
        return _cFillColor.getValue();
    }

    /**
     * Applies to the fill group only. The value is not range-checked here.
     */
    public void setFillOpacity(float dOpacity) {
        _dFillOpacity.setValue(new Double(dOpacity));
    }

    public float getFillOpacity() {
        return _dFillOpacity.getValue().floatValue();
    }

    public void setAlwaysSendEvent(boolean bAlwaysSend) {
        _bAlwaysSend = bAlwaysSend;
    }

    public boolean getAlwaysSendEvent() {
        return _bAlwaysSend;
    }

    /**
     * Only a change from false to true does work: _reset clips the values to the range and
     * reapplies them, which can move the rectangle. Turning restriction off leaves every value and
     * extent in place. If the values lie wholly above or below the range on an axis, the clipped
     * max ends below the min and setValueExtents throws IllegalArgumentException.
     */
    public void setRestricted(boolean bRestricted) {
        boolean bOldRestricted = _bRestricted;

        _bRestricted = bRestricted;

        if (_bRestricted && (_bRestricted != bOldRestricted)) {
            _reset();
        }
    }

    public boolean getRestricted() {
        return _bRestricted;
    }

    /**
     * Refills the default groups with the new appearance's geometry and rebuilds. Extents and
     * transforms are untouched. SIMPLE and FANCY also overwrite the shared handle color with light
     * gray, and TWO_D switches normal generation off.
     */
    public void setAppearance(ManipulatorAppearanceEnum eAppearance) {
        _eAppearance = eAppearance;
        _assembleDefaultParts();
        _build();
    }

    public ManipulatorAppearanceEnum getAppearance() {
        return _eAppearance;
    }

    /**
     * Restores one property to its constructed default, or all of them when given ALL. It sets
     * flags so that each recomputation runs at most once and in a fixed order after the loop. A
     * null argument fails the instanceof test and is rejected with IllegalArgumentException.
     */
    public synchronized void resetProperty(
            RectangleManipulatorPropertyEnum eReset) {
        if ((eReset instanceof RectangleManipulatorPropertyEnum) == false) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }

        // ALL becomes the integer span from EXTENTS' value to APPEARANCE's value. Any other
        // constant gives a span of one value, so the loop body runs once.
        int uMinReset = ((eReset == RectangleManipulatorPropertyEnum.ALL) ? RectangleManipulatorPropertyEnum.EXTENTS
                .getValue()
                : eReset.getValue());

        int uMaxReset = ((eReset == RectangleManipulatorPropertyEnum.ALL) ? RectangleManipulatorPropertyEnum.APPEARANCE
                .getValue()
                : eReset.getValue());

        RectangleManipulatorPropertyEnum.EXTENTS.getValue();

        boolean bDoRebuild = false;
        boolean bDoExtentsCalc = false;
        boolean bDoValueExtentsCalc = false;
        boolean bDoValExtentsCalc = false;
        boolean bDoExtents2ValuesCalc = false;
        boolean bDoUpdateTransform = false;

        // Each pass compares uProp against the constants' values. A value inside the span that
        // matches none of the branches changes nothing.
        for (int uProp = uMinReset; uProp <= uMaxReset; uProp++) {

            if (uProp == RectangleManipulatorPropertyEnum.EXTENTS.getValue()) {
                // Restores the default bounds. The maps must then be rebuilt, and the local
                // rectangle recomputed from the unchanged values.
                _fXBoundsMin = -0.5f;
                _fYBoundsMin = -0.5f;
                _fZBoundsMin = -0.5f;

                _fXBoundsMax = 0.5f;
                _fYBoundsMax = 0.5f;
                _fZBoundsMax = 0.5f;

                bDoExtents2ValuesCalc = true;
                bDoExtentsCalc = true;
                bDoUpdateTransform = true;

            } else if (uProp == RectangleManipulatorPropertyEnum.VALUE_EXTENTS
                    .getValue()) {

                // Restores the default values. The rectangle is later moved to match them, and
                // they are clipped first if restriction is still on after the loop.
                _fXValMin = 0.25f;
                _fYValMin = 0.25f;
                _fZValMin = 0.25f;

                _fXValMax = 0.75f;
                _fYValMax = 0.75f;
                _fZValMax = 0.75f;

                bDoExtentsCalc = true;
                bDoValExtentsCalc = true;
                bDoUpdateTransform = true;

            } else if (uProp == RectangleManipulatorPropertyEnum.RANGE_EXTENTS
                    .getValue()) {

                // Restores the default range. Because bDoValueExtentsCalc takes precedence below,
                // the values are then recomputed from the current rectangle, so the rectangle
                // keeps its place and the value defaults just set are replaced.
                _fXRangeMin = 0.0f;
                _fYRangeMin = 0.0f;
                _fZRangeMin = 0.0f;

                _fXRangeMax = 1.0f;
                _fYRangeMax = 1.0f;
                _fZRangeMax = 1.0f;

                bDoValueExtentsCalc = true;
                bDoExtents2ValuesCalc = true;
                bDoUpdateTransform = true;

            } else if (uProp == RectangleManipulatorPropertyEnum.PLANE
                    .getValue()) {
                // Restores the XY plane. Only the transform has to be refreshed.
                _ePlane = AxesPlaneEnum.XY;
                bDoUpdateTransform = true;

            } else if (uProp == RectangleManipulatorPropertyEnum.ACTIVE_COLOR
                    .getValue()) {
                // The color resets go through the public setters, so the line and handle colors
                // change together.
                setActiveColor(new Color(1.0f, 1.0f, 0.0f));

            } else if (uProp == RectangleManipulatorPropertyEnum.COLOR
                    .getValue()) {
                setColor(new Color(0.0f, 0.0f, 0.0f));

            } else if (uProp == RectangleManipulatorPropertyEnum.LINE_WIDTH
                    .getValue()) {
                // Line width, pattern, opacity, event mode and restriction are written straight to
                // their fields. Setting restriction to false this way does not call _reset.
                _dLineWidth.setValue(new Double(2.0f));

            } else if (uProp == RectangleManipulatorPropertyEnum.LINE_PATTERN_INDEX
                    .getValue()) {
                _eLineStyle.setValue(new Integer(0));

            } else if (uProp == RectangleManipulatorPropertyEnum.ACTIVE_FILL_COLOR
                    .getValue()) {
                setActiveFillColor(new Color(1.0f, 1.0f, 0.0f));

            } else if (uProp == RectangleManipulatorPropertyEnum.FILL_COLOR
                    .getValue()) {
                setFillColor(new Color(.509804f, .509804f, .509804f));

            } else if (uProp == RectangleManipulatorPropertyEnum.FILL_OPACITY
                    .getValue()) {
                _dFillOpacity.setValue(new Double(1));

            } else if (uProp == RectangleManipulatorPropertyEnum.ALWAYS_SEND_EVENT
                    .getValue()) {
                _bAlwaysSend = true;

            } else if (uProp == RectangleManipulatorPropertyEnum.RESTRICTED
                    .getValue()) {
                _bRestricted = false;

            } else if (uProp == RectangleManipulatorPropertyEnum.APPEARANCE
                    .getValue()) {
                // Restores PLAIN and marks the default geometry for reassembly. The handle color
                // is not restored here, so a gray left by SIMPLE or FANCY stays unless COLOR is
                // reset in the same call.
                bDoRebuild = true;
                _eAppearance = ManipulatorAppearanceEnum.PLAIN;
            }
        }

        // The default geometry is refilled before the extent work, and _build runs last so it sees
        // the final state.
        if (bDoRebuild) {
            _assembleDefaultParts();
        }

        // Clipping happens only when the values were reset and restriction is still on after the
        // loop. With ALL, RESTRICTED has just been set to false, so no clipping takes place.
        if (_bRestricted && bDoValExtentsCalc) {

            _fXValMin = (_fXValMin < _fXRangeMin) ? _fXRangeMin : _fXValMin;
            _fXValMax = (_fXValMax > _fXRangeMax) ? _fXRangeMax : _fXValMax;
            _fYValMin = (_fYValMin < _fYRangeMin) ? _fYRangeMin : _fYValMin;
            _fYValMax = (_fYValMax > _fYRangeMax) ? _fYRangeMax : _fYValMax;
            _fZValMin = (_fZValMin < _fZRangeMin) ? _fZRangeMin : _fZValMin;
            _fZValMax = (_fZValMax > _fZRangeMax) ? _fZRangeMax : _fZValMax;
        }

        // Rebuilt before either calculation below, because both read these maps.
        if (bDoExtents2ValuesCalc) {
            _extents2Values();
            _values2Extents();
        }

        // Range resets win: the values follow the local rectangle. Otherwise, extent or value
        // resets move the rectangle to match the values. For example, EXTENTS alone, after bounds
        // of [-1, 1] with values 0.25..0.75, moves local x from -0.5..0.5 back to -0.25..0.25.
        if (bDoValueExtentsCalc) {
            _calcValueExtents();
        } else if (bDoExtentsCalc) {
            _calcExtents();
        }

        if (bDoUpdateTransform) {
            _updateTransform();
        }

        if (bDoRebuild) {
            _build();
        }
    }

    /**
     * Vector keeps duplicates, so a listener added twice is notified twice, and removeElement
     * drops only its first occurrence.
     */
    public synchronized void addExtentsChangeListener(
            ExtentsChangeListener listener) {
        _extentsChangeListeners.addElement(listener);
    }

    public synchronized void removeExtentsChangeListener(
            ExtentsChangeListener listener) {
        _extentsChangeListeners.removeElement(listener);
    }

    /**
     * The condition reduces to _bAlwaysSend or bChanged. Drag steps pass false and drag ends pass
     * true. The event carries the value extents, not the local ones.
     */
    private void _fireExtentsChangeEvent(boolean bChanged) {
        if (_bAlwaysSend || (!_bAlwaysSend && bChanged)) {
            ExtentsChangeEvent event = new ExtentsChangeEvent(this, _fXValMin,
                    _fYValMin, _fZValMin, _fXValMax, _fYValMax, _fZValMax,
                    bChanged);

            Vector listeners;

            // The list is copied under the lock and iterated outside it. Listeners may therefore
            // add or remove listeners during a callback, and this object's monitor is not held
            // while they run.
            synchronized (this) {
                listeners = (Vector) _extentsChangeListeners.clone();
            }

            for (int i = 0; i < listeners.size(); i++) {
                ((ExtentsChangeListener) listeners.elementAt(i))
                        .extentsChanged(event);
            }
        }
    }

    /**
     * Calls _activatePart on the outline when a handle is the active part. When the fill is
     * active, or no part is active, it does nothing.
     */
    protected void _finishUpdate() {
        if (_activePart == null) {
            return;
        } else {
            if (_activePart != _fillGroup)
                _activatePart(_outlineGroup, true);
        }
    }

    /**
     * Copies the current extents into the tracking fields and records the first pointer position,
     * and returns false in every case. If the projection fails, _prevInitialized stays false, so
     * the first _extendDrag only records a position and applies a zero delta.
     */
    protected boolean _startDrag(float fX, float fY) {
        _prevInitialized = _initializeRectangleExtents(fX, fY);
        return false;
    }

    /**
     * Applies the final position, clears the previous-point state for the next drag, and fires
     * with bChanged true even when the update could not project the pointer.
     */
    protected boolean _endDrag(float fX, float fY) {
        _updateRectangleExtents(fX, fY);
        _prevInitialized = false;

        _fireExtentsChangeEvent(true);

        return false;
    }

    // returns true if the extents were updated
    protected boolean _extendDrag(float fX, float fY) {
        boolean bReturnValue;

        // Fires after every step with bChanged false, so with _bAlwaysSend off listeners hear
        // nothing until the drag ends. The return value tells the caller whether the extents
        // moved.
        bReturnValue = _updateRectangleExtents(fX, fY);

        _fireExtentsChangeEvent(false);

        return bReturnValue;
    }

    /**
     * Starts each drag from the displayed extents, discarding any tracked position left past a
     * bound by the previous drag.
     */
    private boolean _initializeRectangleExtents(float fX, float fY) {
        _fTrackingXMin = _fXMin;
        _fTrackingYMin = _fYMin;
        _fTrackingZMin = _fZMin;

        _fTrackingXMax = _fXMax;
        _fTrackingYMax = _fYMax;
        _fTrackingZMax = _fZMax;

        // Without a parent, the scene matrices cannot be fetched, so initialization returns false.
        IGroupSceneNode parent = _geometryGroup.getParentSceneNode();
        if (parent == null) {
            return false;
        }

        Matrix4x4 matVpm = new Matrix4x4();
        Matrix4x4 matVm = new Matrix4x4();

        _sceneNodeBase.getMatrices(matVpm, matVm, parent);

        // The projection plane passes through the rectangle's center along the plane's normal axis
        // only. For XY the origin is (0, 0, zMid), for YZ it is (xMid, 0, 0), and for ZX it is (0,
        // yMid, 0). For example, z extents 0.1..0.3 in XY give the origin (0, 0, 0.2).
        float fPlaneX = (_ePlane == AxesPlaneEnum.YZ) ? (_fXMin + _fXMax) * 0.5f
                : 0.0f;
        float fPlaneY = (_ePlane == AxesPlaneEnum.ZX) ? (_fYMin + _fYMax) * 0.5f
                : 0.0f;
        float fPlaneZ = (_ePlane == AxesPlaneEnum.XY) ? (_fZMin + _fZMax) * 0.5f
                : 0.0f;

        PointFloat3 pfOrigin = new PointFloat3(fPlaneX, fPlaneY, fPlaneZ);

        // Maps the screen point through the fetched view matrices onto that plane. A null result
        // aborts and leaves the previous position unset.
        PointFloat3 pfPt = SceneNodeInteractorBase.transformPointOntoPlane(fX, fY,
                matVpm, matVm, pfOrigin, _ePlane);
        if (pfPt == null)
            return false;

        // Only the first two components are kept. _updateRectangleExtents subtracts the same two
        // components to form its delta.
        _prevX = pfPt.getValue(0);
        _prevY = pfPt.getValue(1);

        return true;
    }

    /**
     * Projects the pointer as _initializeRectangleExtents does, turns the move since the last call
     * into a delta, and adds it to the tracked sides of the active part. It then un-crosses sides,
     * copies the tracked values to the displayed extents, clamps them when restricted, and
     * refreshes values and transforms. When there is no parent or the projection fails, it returns
     * false and changes nothing.
     */
    private boolean _updateRectangleExtents(float fX, float fY) {
        IGroupSceneNode parent = _geometryGroup.getParentSceneNode();

        if (parent == null) {
            return false;
        }

        Matrix4x4 matVpm = new Matrix4x4();
        Matrix4x4 matVm = new Matrix4x4();

        _sceneNodeBase.getMatrices(matVpm, matVm, parent);

        float fPlaneX = (_ePlane == AxesPlaneEnum.YZ) ? (_fXMin + _fXMax) * 0.5f
                : 0.0f;
        float fPlaneY = (_ePlane == AxesPlaneEnum.ZX) ? (_fYMin + _fYMax) * 0.5f
                : 0.0f;
        float fPlaneZ = (_ePlane == AxesPlaneEnum.XY) ? (_fZMin + _fZMax) * 0.5f
                : 0.0f;

        PointFloat3 pfOrigin = new PointFloat3(fPlaneX, fPlaneY, fPlaneZ);

        PointFloat3 pfPt = SceneNodeInteractorBase.transformPointOntoPlane(fX, fY,
                matVpm, matVm, pfOrigin, _ePlane);
        if (pfPt == null)
            return false;

        float fDX = 0.0f;
        float fDY = 0.0f;

        // After a failed start the delta stays zero, so this call only primes the previous
        // position for the next one.
        if (_prevInitialized) {
            fDX = pfPt.getValue(0) - _prevX;
            fDY = pfPt.getValue(1) - _prevY;
        }

        _prevX = pfPt.getValue(0);
        _prevY = pfPt.getValue(1);
        _prevInitialized = true;

        float fXMin, fXMax, fYMin, fYMax;

        fXMin = _fTrackingXMin;
        fXMax = _fTrackingXMax;
        fYMin = _fTrackingYMin;
        fYMax = _fTrackingYMax;

        // Size before this step on each axis. It is used only to keep the rectangle's size when
        // the fill is pushed against a bound.
        float fInitXExtent = _fXMax - _fXMin;
        float fInitYExtent = _fYMax - _fYMin;
        float fInitZExtent = _fZMax - _fZMin;

        //
        // Map the manipulator's local x, y, z extents to the
        // two axes of the current plane.
        //
        if (_ePlane == AxesPlaneEnum.XY) {
            // In XY the plane's horizontal axis is local x and its vertical axis is local y, the
            // same axes _updateTransform scales for this plane.
            fXMin = _fTrackingXMin;
            fXMax = _fTrackingXMax;
            fYMin = _fTrackingYMin;
            fYMax = _fTrackingYMax;
        } else if (_ePlane == AxesPlaneEnum.YZ) {
            // In YZ the horizontal axis is local z and the vertical axis is local y, matching
            // _updateTransform's scales. The two deltas are exchanged before use.
            fXMin = _fTrackingZMin;
            fXMax = _fTrackingZMax;
            fYMin = _fTrackingYMin;
            fYMax = _fTrackingYMax;
            float fSwap = fDX;
            fDX = fDY;
            fDY = fSwap;
        } else if (_ePlane == AxesPlaneEnum.ZX) {
            // In ZX the horizontal axis is local x and the vertical axis is local z, and the
            // deltas are exchanged here too.
            fXMin = _fTrackingXMin;
            fXMax = _fTrackingXMax;
            fYMin = _fTrackingZMin;
            fYMax = _fTrackingZMax;
            float fSwap = fDX;
            fDX = fDY;
            fDY = fSwap;
        }

        boolean bScaleHandle = false;

        // Each handle moves only the sides it sits on: N the vertical max, S the vertical min, E
        // the horizontal max, W the horizontal min, and a corner one of each. For example, NE with
        // delta (0.1, 0.05) from maxima 0.25 and 0.25 gives an x max of 0.35 and a y max of 0.30.
        if (_activePart == _handleNGroup) {
            fYMax += fDY;
        } else if (_activePart == _handleSGroup) {
            fYMin += fDY;
        } else if (_activePart == _handleNEGroup) {
            fYMax += fDY;
            fXMax += fDX;
        } else if (_activePart == _handleSEGroup) {
            fYMin += fDY;
            fXMax += fDX;
        } else if (_activePart == _handleSWGroup) {
            fYMin += fDY;
            fXMin += fDX;
        } else if (_activePart == _handleNWGroup) {
            fYMax += fDY;
            fXMin += fDX;
        } else if (_activePart == _handleEGroup) {
            fXMax += fDX;
        } else if (_activePart == _handleWGroup) {
            fXMin += fDX;
        } else if (_activePart == _fillGroup) {
            // All four sides shift by the same delta, so the size is kept. bScaleHandle marks this
            // case for the clamping below.
            bScaleHandle = true;
            fYMin += fDY;
            fXMin += fDX;
            fYMax += fDY;
            fXMax += fDX;
        }

        boolean bXSwap = false;
        boolean bYSwap = false;

        // if min and max cross, swap them; the handles are swapped below
        if (fXMax < fXMin) {
            float fSwap = fXMax;
            fXMax = fXMin;
            fXMin = fSwap;

            bXSwap = true;
        }

        // For example, N dragged by -0.6 from y 0.25 with a y min of -0.25 gives a y max of -0.35,
        // below the min. The two swap to -0.35..-0.25, and further down the S handle becomes
        // active.
        if (fYMax < fYMin) {
            float fSwap = fYMax;
            fYMax = fYMin;
            fYMin = fSwap;

            bYSwap = true;
        }

        // Writes the two plane axes back to the tracking fields. The tracking values of the
        // off-plane axis are left as they were.
        if (_ePlane == AxesPlaneEnum.XY) {
            _fTrackingXMin = fXMin;
            _fTrackingXMax = fXMax;
            _fTrackingYMin = fYMin;
            _fTrackingYMax = fYMax;
        } else if (_ePlane == AxesPlaneEnum.YZ) {
            _fTrackingYMin = fYMin;
            _fTrackingYMax = fYMax;
            _fTrackingZMin = fXMin;
            _fTrackingZMax = fXMax;
        } else if (_ePlane == AxesPlaneEnum.ZX) {
            _fTrackingZMin = fYMin;
            _fTrackingZMax = fYMax;
            _fTrackingXMin = fXMin;
            _fTrackingXMax = fXMax;
        }

        // The displayed extents start as the tracked ones. Restriction then clamps only this copy,
        // so the tracking fields keep following the pointer outside the bounds.
        _fXMin = _fTrackingXMin;
        _fYMin = _fTrackingYMin;
        _fZMin = _fTrackingZMin;

        _fXMax = _fTrackingXMax;
        _fYMax = _fTrackingYMax;
        _fZMax = _fTrackingZMax;

        // Each side past its bound is set to the bound. For a fill drag, the opposite side follows
        // at the old size. For example, with bounds x -0.5..0.5 and width 0.5, a tracked x of
        // 0.2..0.7 gives a max of 0.5 and a min of 0.5 - 0.5 = 0. A handle drag leaves the other
        // side alone, so only the moved side stops.
        if (_bRestricted) {
            if (_fTrackingXMin < _fXBoundsMin) {
                _fXMin = _fXBoundsMin;

                if (bScaleHandle) {
                    _fXMax = _fXMin + fInitXExtent;
                }
            }

            if (_fTrackingXMax > _fXBoundsMax) {
                _fXMax = _fXBoundsMax;

                if (bScaleHandle) {
                    _fXMin = _fXMax - fInitXExtent;
                }
            }

            if (_fTrackingYMin < _fYBoundsMin) {
                _fYMin = _fYBoundsMin;

                if (bScaleHandle) {
                    _fYMax = _fYMin + fInitYExtent;
                }
            }

            if (_fTrackingYMax > _fYBoundsMax) {
                _fYMax = _fYBoundsMax;

                if (bScaleHandle) {
                    _fYMin = _fYMax - fInitYExtent;
                }
            }

            // All three axes are checked, including the off-plane one that the drag does not edit.
            if (_fTrackingZMin < _fZBoundsMin) {
                _fZMin = _fZBoundsMin;

                if (bScaleHandle) {
                    _fZMax = _fZMin + fInitZExtent;
                }
            }

            if (_fTrackingZMax > _fZBoundsMax) {
                _fZMax = _fZBoundsMax;

                if (bScaleHandle) {
                    _fZMin = _fZMax - fInitZExtent;
                }
            }
        }

        // When the moved side crossed its opposite, the active role passes to the handle now
        // standing at that side, so later deltas keep moving the edge under the pointer. A corner
        // hands over to its horizontal, vertical or diagonal neighbour depending on which axes
        // crossed.
        if (_activePart == _handleNGroup) {
            if (bYSwap) {
                _swapHandles(_handleNGroup, _handleSGroup);
            }
        } else if (_activePart == _handleSGroup) {
            if (bYSwap) {
                _swapHandles(_handleSGroup, _handleNGroup);
            }
        } else if (_activePart == _handleNEGroup) {
            if (bXSwap) {
                if (bYSwap) {
                    // Both axes crossed, so the diagonally opposite corner takes over.
                    _swapHandles(_handleNEGroup, _handleSWGroup);
                } else {
                    _swapHandles(_handleNEGroup, _handleNWGroup);
                }
            } else if (bYSwap) {
                _swapHandles(_handleNEGroup, _handleSEGroup);
            }
        } else if (_activePart == _handleSEGroup) {
            if (bXSwap) {
                if (bYSwap) {
                    _swapHandles(_handleSEGroup, _handleNWGroup);
                } else {
                    _swapHandles(_handleSEGroup, _handleSWGroup);
                }
            } else if (bYSwap) {
                _swapHandles(_handleSEGroup, _handleNEGroup);
            }
        } else if (_activePart == _handleSWGroup) {
            if (bXSwap) {
                if (bYSwap) {
                    _swapHandles(_handleSWGroup, _handleNEGroup);
                } else {
                    _swapHandles(_handleSWGroup, _handleSEGroup);
                }
            } else if (bYSwap) {
                _swapHandles(_handleSWGroup, _handleNWGroup);
            }
        } else if (_activePart == _handleNWGroup) {
            if (bXSwap) {
                if (bYSwap) {
                    _swapHandles(_handleNWGroup, _handleSEGroup);
                } else {
                    _swapHandles(_handleNWGroup, _handleNEGroup);
                }
            } else if (bYSwap) {
                _swapHandles(_handleNWGroup, _handleSWGroup);
            }
        } else if (_activePart == _handleEGroup) {
            if (bXSwap) {
                _swapHandles(_handleEGroup, _handleWGroup);
            }
        } else if (_activePart == _handleWGroup) {
            if (bXSwap) {
                _swapHandles(_handleWGroup, _handleEGroup);
            }
        }

        // The values are recomputed from the new displayed extents before the transforms, so the
        // event that follows reports this step's result.
        _calcValueExtents();
        _updateTransform();
        return true;
    }

    /**
     * Rebuilds the transforms from the local extents and the plane. The geometry group gets the
     * plane reorientation and the rectangle's center, the outline and fill get a width and height
     * scale, and each handle gets a translation to its edge or corner. For example, XY with x
     * -0.25..0.25 and y 0..0.2 gives center (0, 0.1, 0), scale (0.5, 0.2, 1) and NE at (0.25, 0.1,
     * 0).
     */
    private void _updateTransform() {
        Matrix4x4 matReorient = new Matrix4x4();

        // clear the diagonal
        matReorient.setValue(0, 0, 0.0);
        matReorient.setValue(1, 1, 0.0);
        matReorient.setValue(2, 2, 0.0);

        float fScaleX = 1.0f, fScaleY = 1.0f, fScaleZ = 1.0f;

        if (_ePlane == AxesPlaneEnum.XY) {
            matReorient.setValue(0, 0, 1.0); // x maps to x
            matReorient.setValue(1, 1, 1.0); // y maps to y
            matReorient.setValue(2, 2, 1.0); // z maps to z

            fScaleX = _fXMax - _fXMin;
            fScaleY = _fYMax - _fYMin;
            // The z scale stays 1 because the outline and fill geometry lie at z = 0.
            fScaleZ = 1.0f;
        } else if (_ePlane == AxesPlaneEnum.YZ) {
            matReorient.setValue(2, 0, 1.0); // z maps to x
            matReorient.setValue(1, 1, 1.0); // y maps to y
            matReorient.setValue(0, 2, -1.0); //x maps to z
            fScaleX = _fZMax - _fZMin;
            fScaleY = _fYMax - _fYMin;
            fScaleZ = 1.0f;
        } else if (_ePlane == AxesPlaneEnum.ZX) {
            matReorient.setValue(0, 0, 1.0); //x->x
            matReorient.setValue(2, 1, 1.0); //z->y
            matReorient.setValue(1, 2, -1.0); //y->z (-)
            fScaleX = _fXMax - _fXMin;
            fScaleY = _fZMax - _fZMin;
            fScaleZ = 1.0f;
        } else {
            // Reached for any other plane value, null included. setPlane stores the value before
            // this throws.
            throw new IllegalStateException("Illegal plane enum");
        }

        // The center uses all three local axes, so the midpoint of the off-plane axis places the
        // rectangle along the plane's normal.
        float fTransX = (_fXMax + _fXMin) * 0.5f;
        float fTransY = (_fYMax + _fYMin) * 0.5f;
        float fTransZ = (_fZMax + _fZMin) * 0.5f;

        _matExtentsTransform
                .setTranslation(new PointFloat3(fTransX, fTransY, fTransZ));
        _matExtentsTransform.setMatrix(matReorient);

        Matrix4x4 matScale = Matrix4x4.createScale(fScaleX, fScaleY, fScaleZ);
        _matOutlineTransform.setMatrix(matScale);

        // Handles sit half the scaled size from the center, which is on the outline's edges, since
        // the outline is a unit square scaled by fScaleX and fScaleY.
        float fXPivot = 0.5f * fScaleX;
        float fYPivot = 0.5f * fScaleY;

        PointFloat3 pfN = new PointFloat3(0, fYPivot, 0);
        PointFloat3 pfNE = new PointFloat3(fXPivot, fYPivot, 0);
        PointFloat3 pfE = new PointFloat3(fXPivot, 0, 0);
        PointFloat3 pfSE = new PointFloat3(fXPivot, -fYPivot, 0);
        PointFloat3 pfS = new PointFloat3(0, -fYPivot, 0);
        PointFloat3 pfSW = new PointFloat3(-fXPivot, -fYPivot, 0);
        PointFloat3 pfW = new PointFloat3(-fXPivot, 0, 0);
        PointFloat3 pfNW = new PointFloat3(-fXPivot, fYPivot, 0);

        _matHandleNTransform.setTranslation(pfN);
        _matHandleNETransform.setTranslation(pfNE);
        _matHandleETransform.setTranslation(pfE);
        _matHandleSETransform.setTranslation(pfSE);
        _matHandleSTransform.setTranslation(pfS);
        _matHandleSWTransform.setTranslation(pfSW);
        _matHandleWTransform.setTranslation(pfW);
        _matHandleNWTransform.setTranslation(pfNW);
    }

    /**
     * Empties oldGroup and gives it back its inactive geometry, adds newGroup's active geometry,
     * and makes newGroup the active part so the next drag step moves the side it now stands for.
     */
    private void _swapHandles(GroupSceneNode oldGroup, GroupSceneNode newGroup) {
        oldGroup.removeAllChildren();

        oldGroup.addChild(_findPart(oldGroup, false));
        newGroup.addChild(_findPart(newGroup, true));

        _activePart = newGroup;
    }

    /**
     * Scales the unit handle geometry to 0.03 by 0.03 by 0.01 and shifts it by the given offset.
     * The one attribute is then attached to both the inactive and active default groups, and each
     * group is hooked to the parent part. An offset of 0.015 equals the scaled half-width, so the
     * N handle's -0.015 places it from -0.03 to 0 below its anchor point.
     */
    private void _createHandle(GroupSceneNode groupParent,
            GroupSceneNode groupInactive, GroupSceneNode groupActive,
            AttributeMatrix4x4 matTransform, double dOffsetX, double dOffsetY) {
        AttributeList groupInactiveList = groupInactive.getAttributeList();
        matTransform.setMatrix(Matrix4x4.createScale(0.03, 0.03, 0.01));

        matTransform
                .setTranslation(new PointFloat3((float) dOffsetX,
                        (float) dOffsetY, 0.0f));

        groupInactiveList.addAttribute(matTransform);
        _setPartGeometry(groupParent, groupInactive, false);

        groupActive.getAttributeList().addAttribute(matTransform);
        _setPartGeometry(groupParent, groupActive, true);
    }

    // Link handles with the actual geometry node this
    // manipulator displays.
    private void _addHandle(GroupSceneNode handleGroup, String strName,
            AttributeMatrix4x4 matTransform) {
        // The translation from _updateTransform goes on the handle group itself, above the default
        // geometry's own scale and offset. Then the normal and active handle colors are attached
        // to the two variants.
        handleGroup.getAttributeList().addAttribute(matTransform);

        _addPart(strName, handleGroup);

        ((IAttributeSceneNode) _findPart(handleGroup, false)).getAttributeList()
                .addAttribute(_cHandleColor);
        ((IAttributeSceneNode) _findPart(handleGroup, true)).getAttributeList()
                .addAttribute(_cActiveHandleColor);
    }

    /**
     * Builds the per-axis affine map from local extents to values. The scale is range width over
     * bounds width, and the translation carries the bounds center to the range center. With the
     * defaults the scale is 1/1 = 1 and the translation is -1 * 0 + 0.5 = 0.5, so x = -0.25
     * becomes 0.25.
     */
    private final void _extents2Values() {

        double dXScale = (_fXRangeMax - _fXRangeMin)
                / ((_fXBoundsMax - _fXBoundsMin));
        double dYScale = (_fYRangeMax - _fYRangeMin)
                / ((_fYBoundsMax - _fYBoundsMin));
        double dZScale = (_fZRangeMax - _fZRangeMin)
                / ((_fZBoundsMax - _fZBoundsMin));

        // createScale fills the diagonal. The translation is written into column 3 below, so a
        // point p maps to scale * p + translation.
        _matExtents2Values = Matrix4x4.createScale(dXScale, dYScale, dZScale);

        double dXTrans = -dXScale * (_fXBoundsMin + _fXBoundsMax) * 0.5
                + (_fXRangeMin + _fXRangeMax) * 0.5;
        double dYTrans = -dYScale * (_fYBoundsMin + _fYBoundsMax) * 0.5
                + (_fYRangeMin + _fYRangeMax) * 0.5;
        double dZTrans = -dZScale * (_fZBoundsMin + _fZBoundsMax) * 0.5
                + (_fZRangeMin + _fZRangeMax) * 0.5;

        _matExtents2Values.setValue(0, 3, dXTrans);
        _matExtents2Values.setValue(1, 3, dYTrans);
        _matExtents2Values.setValue(2, 3, dZTrans);
    }

    /**
     * Inverse of _extents2Values. The scale is bounds width over range width, and the translation
     * carries the range center to the bounds center. A range width that Common.isZero treats as
     * zero gives scale 0, so every value maps to the bounds center. With bounds [-1, 1] and range
     * [0, 10], the scale is 0.2 and the translation is -0.2 * 5 + 0 = -1, so value 10 becomes 1.
     */
    private final void _values2Extents() {

        double dXScale = (Common.isZero(_fXRangeMax - _fXRangeMin)) ? 0.0
                : (_fXBoundsMax - _fXBoundsMin) / (_fXRangeMax - _fXRangeMin);
        double dYScale = (Common.isZero(_fYRangeMax - _fYRangeMin)) ? 0.0
                : (_fYBoundsMax - _fYBoundsMin) / (_fYRangeMax - _fYRangeMin);
        double dZScale = (Common.isZero(_fZRangeMax - _fZRangeMin)) ? 0.0
                : (_fZBoundsMax - _fZBoundsMin) / (_fZRangeMax - _fZRangeMin);

        _matValues2Extents = Matrix4x4.createScale(dXScale, dYScale, dZScale);

        double dXTrans = -dXScale * (_fXRangeMin + _fXRangeMax) * 0.5
                + (_fXBoundsMin + _fXBoundsMax) * 0.5;
        double dYTrans = -dYScale * (_fYRangeMin + _fYRangeMax) * 0.5
                + (_fYBoundsMin + _fYBoundsMax) * 0.5;
        double dZTrans = -dZScale * (_fZRangeMin + _fZRangeMax) * 0.5
                + (_fZBoundsMin + _fZBoundsMax) * 0.5;

        _matValues2Extents.setValue(0, 3, dXTrans);
        _matValues2Extents.setValue(1, 3, dYTrans);
        _matValues2Extents.setValue(2, 3, dZTrans);
    }

    /**
     * Maps the min and max corners separately. With positive scales the order is kept, so each min
     * stays at or below its max.
     */
    private final void _calcValueExtents() {

        PointFloat3 pf1 = new PointFloat3(_fXMin, _fYMin, _fZMin);
        PointFloat3 pf2 = new PointFloat3(_fXMax, _fYMax, _fZMax);

        _matExtents2Values.transform(pf1, pf1);
        _matExtents2Values.transform(pf2, pf2);

        _fXValMin = pf1.getValue(0);
        _fYValMin = pf1.getValue(1);
        _fZValMin = pf1.getValue(2);

        _fXValMax = pf2.getValue(0);
        _fYValMax = pf2.getValue(1);
        _fZValMax = pf2.getValue(2);
    }

    /**
     * Maps the value corners back into local extents and writes both the displayed and tracking
     * fields, so a drag that starts afterwards begins from this rectangle.
     */
    private final void _calcExtents() {

        PointFloat3 pf1 = new PointFloat3(_fXValMin, _fYValMin, _fZValMin);
        PointFloat3 pf2 = new PointFloat3(_fXValMax, _fYValMax, _fZValMax);

        _matValues2Extents.transform(pf1, pf1);
        _matValues2Extents.transform(pf2, pf2);

        _fTrackingXMin = _fXMin = pf1.getValue(0);
        _fTrackingYMin = _fYMin = pf1.getValue(1);
        _fTrackingZMin = _fZMin = pf1.getValue(2);

        _fTrackingXMax = _fXMax = pf2.getValue(0);
        _fTrackingYMax = _fYMax = pf2.getValue(1);
        _fTrackingZMax = _fZMax = pf2.getValue(2);
    }

    /**
     * Clips each value to the range, then reapplies them through setValueExtents, which repeats
     * the range check and moves the local rectangle to match.
     */
    private final void _reset() {

        _fXValMin = (_fXValMin < _fXRangeMin) ? _fXRangeMin : _fXValMin;
        _fXValMax = (_fXValMax > _fXRangeMax) ? _fXRangeMax : _fXValMax;
        _fYValMin = (_fYValMin < _fYRangeMin) ? _fYRangeMin : _fYValMin;
        _fYValMax = (_fYValMax > _fYRangeMax) ? _fYRangeMax : _fYValMax;
        _fZValMin = (_fZValMin < _fZRangeMin) ? _fZRangeMin : _fZValMin;
        _fZValMax = (_fZValMax > _fZRangeMax) ? _fZRangeMax : _fZValMax;
        setValueExtents(_fXValMin, _fYValMin, _fZValMin, _fXValMax, _fYValMax,
                _fZValMax);
    }

    /**
     * Hooks each default outline and fill group to its part, once for the inactive slot (false)
     * and once for the active slot (true). The handles also get their scale-and-offset attributes
     * here. _assembleDefaultParts later refills these same group objects, so this hookup is not
     * repeated.
     */
    private void _buildDefaultPartsGroup() {
        _setPartGeometry(_outlineGroup, _outlineDefaultGroup, false);
        _setPartGeometry(_outlineGroup, _outlineDefaultActiveGroup, true);
        _setPartGeometry(_fillGroup, _fillDefaultGroup, false);
        _setPartGeometry(_fillGroup, _fillDefaultActiveGroup, true);

        // Each offset points inward by half the handle width: N moves down, NE down and left, SE
        // up and left, SW up and right, W right. Each handle therefore lies inside the rectangle
        // against its edge or corner.
        _createHandle(_handleNGroup, _handleNDefaultGroup,
                _handleNDefaultActiveGroup, _matHandleNDefaultTransform, 0.0,
                -0.015);

        _createHandle(_handleNEGroup, _handleNEDefaultGroup,
                _handleNEDefaultActiveGroup, _matHandleNEDefaultTransform,
                -0.015, -0.015);

        _createHandle(_handleEGroup, _handleEDefaultGroup,
                _handleEDefaultActiveGroup, _matHandleEDefaultTransform,
                -0.015, 0.0);

        _createHandle(_handleSEGroup, _handleSEDefaultGroup,
                _handleSEDefaultActiveGroup, _matHandleSEDefaultTransform,
                -0.015, 0.015);

        _createHandle(_handleSGroup, _handleSDefaultGroup,
                _handleSDefaultActiveGroup, _matHandleSDefaultTransform, 0.0,
                0.015);

        _createHandle(_handleSWGroup, _handleSWDefaultGroup,
                _handleSWDefaultActiveGroup, _matHandleSWDefaultTransform,
                0.015, 0.015);

        _createHandle(_handleWGroup, _handleWDefaultGroup,
                _handleWDefaultActiveGroup, _matHandleWDefaultTransform, 0.015,
                0.0);

        _createHandle(_handleNWGroup, _handleNWDefaultGroup,
                _handleNWDefaultActiveGroup, _matHandleNWDefaultTransform,
                0.015, -0.015);
    }

    /**
     * Empties all twenty default groups, then fills them with geometry for _eAppearance. An
     * appearance other than the four handled leaves them empty. Every group gets its own
     * GeometrySceneNode, while the fields are shared between nodes.
     */
    private void _assembleDefaultParts() {
        _outlineDefaultGroup.removeAllChildren();
        _fillDefaultGroup.removeAllChildren();
        _outlineDefaultActiveGroup.removeAllChildren();
        _fillDefaultActiveGroup.removeAllChildren();
        _handleNDefaultGroup.removeAllChildren();
        _handleNEDefaultGroup.removeAllChildren();
        _handleEDefaultGroup.removeAllChildren();
        _handleSEDefaultGroup.removeAllChildren();
        _handleSDefaultGroup.removeAllChildren();

        _handleSWDefaultGroup.removeAllChildren();
        _handleWDefaultGroup.removeAllChildren();
        _handleNWDefaultGroup.removeAllChildren();
        _handleNDefaultActiveGroup.removeAllChildren();
        _handleNEDefaultActiveGroup.removeAllChildren();

        _handleEDefaultActiveGroup.removeAllChildren();
        _handleSEDefaultActiveGroup.removeAllChildren();
        _handleSDefaultActiveGroup.removeAllChildren();
        _handleSWDefaultActiveGroup.removeAllChildren();
        _handleWDefaultActiveGroup.removeAllChildren();
        _handleNWDefaultActiveGroup.removeAllChildren();

        // PLAIN sets normal generation back to CELL, undoing TWO_D's NONE, and leaves the handle
        // color as it is.
        if (_eAppearance == ManipulatorAppearanceEnum.PLAIN) {

            _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

            // plain outline

            ArrayPointFloat3 pfa = new ArrayPointFloat3(new Dimensions(8));

            // Unit square outline as four segments from consecutive point pairs: left, top, right
            // and bottom edges, centred on the origin so the shared scale stretches it to the
            // rectangle.
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(4, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(5, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(6, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(7, new PointFloat3(-.5f, -.5f, 0));
            LineCellSet ls = new LineCellSet(4);
            UnstructuredField uf = new UnstructuredField(pfa);
            uf.addCellSet(ls);
            // The inactive and active outline use separate nodes over one field.
            GeometrySceneNode ltworld = new GeometrySceneNode(uf);
            _outlineDefaultGroup.addChild(ltworld);

            GeometrySceneNode gton = new GeometrySceneNode(uf);
            _outlineDefaultActiveGroup.addChild(gton);

            // plain filled region
            pfa = new ArrayPointFloat3(new Dimensions(4));
            // The fill is one quadrilateral over the same unit square, listed in the same corner
            // order as the outline.
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, -.5f, 0));
            QuadrilateralCellSet qs = new QuadrilateralCellSet(1);
            uf = new UnstructuredField(pfa);
            uf.addCellSet(qs);

            gton = new GeometrySceneNode(uf);
            _fillDefaultGroup.addChild(gton);
            gton = new GeometrySceneNode(uf);
            _fillDefaultActiveGroup.addChild(gton);

            // plain handle, 3D handle
            pfa = new ArrayPointFloat3(new Dimensions(8));
            // Handle points are the unit cube's corners: indices 0 to 3 on z = -0.5 and 4 to 7 on
            // z = +0.5.
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, -.5f));
            pfa.setValue(1, new PointFloat3(+.5f, -.5f, -.5f));
            pfa.setValue(2, new PointFloat3(-.5f, +.5f, -.5f));
            pfa.setValue(3, new PointFloat3(+.5f, +.5f, -.5f));

            pfa.setValue(4, new PointFloat3(-.5f, -.5f, +.5f));
            pfa.setValue(5, new PointFloat3(+.5f, -.5f, +.5f));
            pfa.setValue(6, new PointFloat3(-.5f, +.5f, +.5f));
            pfa.setValue(7, new PointFloat3(+.5f, +.5f, +.5f));

            // Six quads of four corner indices each, one per cube face. Every handle group then
            // gets its own node over this single field.
            ArrayInt qdx = new ArrayInt(new Dimensions(4, 6));
            qdx.setValue(0, 0);
            qdx.setValue(1, 2);
            qdx.setValue(2, 3);
            qdx.setValue(3, 1);

            qdx.setValue(4, 4);
            qdx.setValue(5, 6);
            qdx.setValue(6, 2);
            qdx.setValue(7, 0);

            qdx.setValue(8, 4);
            qdx.setValue(9, 5);
            qdx.setValue(10, 7);
            qdx.setValue(11, 6);

            qdx.setValue(12, 5);
            qdx.setValue(13, 1);
            qdx.setValue(14, 3);
            qdx.setValue(15, 7);

            qdx.setValue(16, 7);
            qdx.setValue(17, 3);
            qdx.setValue(18, 2);
            qdx.setValue(19, 6);

            qdx.setValue(20, 0);
            qdx.setValue(21, 1);
            qdx.setValue(22, 5);
            qdx.setValue(23, 4);

            uf = new UnstructuredField(pfa);
            uf.addCellSet(new QuadrilateralCellSet(qdx));
            GeometrySceneNode gworld = new GeometrySceneNode(uf);
            _handleNDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSWDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleWDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNWDefaultActiveGroup.addChild(gworld);

        } else if (_eAppearance == ManipulatorAppearanceEnum.SIMPLE) {
            // SIMPLE and FANCY set the shared handle color to light gray. PLAIN and TWO_D do not
            // set it back.
            _cHandleColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f));
            _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

            // plain outline

            ArrayPointFloat3 pfa = new ArrayPointFloat3(new Dimensions(8));

            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(4, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(5, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(6, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(7, new PointFloat3(-.5f, -.5f, 0));
            LineCellSet ls = new LineCellSet(4);
            UnstructuredField uf = new UnstructuredField(pfa);
            uf.addCellSet(ls);
            GeometrySceneNode ltworld = new GeometrySceneNode(uf);
            _outlineDefaultGroup.addChild(ltworld);

            GeometrySceneNode gton = new GeometrySceneNode(uf);
            _outlineDefaultActiveGroup.addChild(gton);

            // plain filled region
            pfa = new ArrayPointFloat3(new Dimensions(4));
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, -.5f, 0));
            QuadrilateralCellSet qs = new QuadrilateralCellSet(1);
            uf = new UnstructuredField(pfa);
            uf.addCellSet(qs);

            gton = new GeometrySceneNode(uf);
            _fillDefaultGroup.addChild(gton);
            gton = new GeometrySceneNode(uf);
            _fillDefaultActiveGroup.addChild(gton);

            // Simple side handle

            pfa = new ArrayPointFloat3(new Dimensions(24));
            // The side handle uses the cube corners plus two bars inset on each z face, each
            // spanning x from -0.4 to 0.4, one with y from -0.4 to -0.1 and one with y from 0.1 to
            // 0.4.
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, -.5f));
            pfa.setValue(1, new PointFloat3(+.5f, -.5f, -.5f));
            pfa.setValue(2, new PointFloat3(-.5f, +.5f, -.5f));
            pfa.setValue(3, new PointFloat3(+.5f, +.5f, -.5f));

            pfa.setValue(4, new PointFloat3(-.5f, -.5f, +.5f));
            pfa.setValue(5, new PointFloat3(+.5f, -.5f, +.5f));
            pfa.setValue(6, new PointFloat3(-.5f, +.5f, +.5f));
            pfa.setValue(7, new PointFloat3(+.5f, +.5f, +.5f));

            pfa.setValue(8, new PointFloat3(-.4f, -.4f, -.5f));
            pfa.setValue(9, new PointFloat3(+.4f, -.4f, -.5f));
            pfa.setValue(10, new PointFloat3(-.4f, -.1f, -.5f));
            pfa.setValue(11, new PointFloat3(+.4f, -.1f, -.5f));

            pfa.setValue(12, new PointFloat3(-.4f, +.1f, -.5f));
            pfa.setValue(13, new PointFloat3(+.4f, +.1f, -.5f));
            pfa.setValue(14, new PointFloat3(-.4f, +.4f, -.5f));
            pfa.setValue(15, new PointFloat3(+.4f, +.4f, -.5f));

            pfa.setValue(16, new PointFloat3(-.4f, -.4f, +.5f));
            pfa.setValue(17, new PointFloat3(+.4f, -.4f, +.5f));
            pfa.setValue(18, new PointFloat3(-.4f, -.1f, +.5f));
            pfa.setValue(19, new PointFloat3(+.4f, -.1f, +.5f));

            pfa.setValue(20, new PointFloat3(-.4f, +.1f, +.5f));
            pfa.setValue(21, new PointFloat3(+.4f, +.1f, +.5f));
            pfa.setValue(22, new PointFloat3(-.4f, +.4f, +.5f));
            pfa.setValue(23, new PointFloat3(+.4f, +.4f, +.5f));


            // Fourteen quads of four indices each, 7 * 8 = 56 entries, over the side handle's 24
            // points.
            ArrayInt qdx = new ArrayInt(new Dimensions(7 * 8));
            qdx.setValue(0, 4);
            qdx.setValue(1, 5);
            qdx.setValue(2, 17);
            qdx.setValue(3, 16);

            qdx.setValue(4, 4);
            qdx.setValue(5, 16);
            qdx.setValue(6, 22);
            qdx.setValue(7, 6);

            qdx.setValue(8, 22);
            qdx.setValue(9, 23);
            qdx.setValue(10, 7);
            qdx.setValue(11, 6);

            qdx.setValue(12, 17);
            qdx.setValue(13, 5);
            qdx.setValue(14, 7);
            qdx.setValue(15, 23);

            qdx.setValue(16, 18);
            qdx.setValue(17, 19);
            qdx.setValue(18, 21);
            qdx.setValue(19, 20);

            qdx.setValue(20, 0);
            qdx.setValue(21, 8);
            qdx.setValue(22, 9);
            qdx.setValue(23, 1);

            qdx.setValue(24, 0);
            qdx.setValue(25, 2);
            qdx.setValue(26, 14);
            qdx.setValue(27, 8);

            qdx.setValue(28, 14);
            qdx.setValue(29, 2);
            qdx.setValue(30, 3);
            qdx.setValue(31, 15);

            qdx.setValue(32, 9);
            qdx.setValue(33, 15);
            qdx.setValue(34, 3);
            qdx.setValue(35, 1);

            qdx.setValue(36, 10);
            qdx.setValue(37, 12);
            qdx.setValue(38, 13);
            qdx.setValue(39, 11);

            qdx.setValue(40, 0);
            qdx.setValue(41, 4);
            qdx.setValue(42, 6);
            qdx.setValue(43, 2);

            qdx.setValue(44, 5);
            qdx.setValue(45, 1);
            qdx.setValue(46, 3);
            qdx.setValue(47, 7);

            qdx.setValue(48, 6);
            qdx.setValue(49, 7);
            qdx.setValue(50, 3);
            qdx.setValue(51, 2);

            qdx.setValue(52, 0);
            qdx.setValue(53, 1);
            qdx.setValue(54, 5);
            qdx.setValue(55, 4);

            uf = new UnstructuredField(pfa);
            uf.addCellSet(new QuadrilateralCellSet(qdx));

            // black faces drawn with per-cell colors
            ArrayInt cdx = new ArrayInt(new Dimensions(16));
            // Four quads, one per inset bar on each z face, each given one entry of the colors
            // array below.
            cdx.setValue(0, 20);
            cdx.setValue(1, 21);
            cdx.setValue(2, 23);
            cdx.setValue(3, 22);

            cdx.setValue(4, 16);
            cdx.setValue(5, 17);
            cdx.setValue(6, 19);
            cdx.setValue(7, 18);

            cdx.setValue(8, 12);
            cdx.setValue(9, 14);
            cdx.setValue(10, 15);
            cdx.setValue(11, 13);

            cdx.setValue(12, 8);
            cdx.setValue(13, 10);
            cdx.setValue(14, 11);
            cdx.setValue(15, 9);

            QuadrilateralCellSet cs = new QuadrilateralCellSet(cdx);
            Color black = new Color(0.0f, 0.0f, 0.0f);
            // One color per cell of cs. The same DataArray is reused for the corner handle's extra
            // quads further down.
            DataArray colors = new DataArray(
                    new Color[] { black, black, black, black });
            // The COLOR tag marks this array as color data for the cells of cs.
            colors.setTag(DataTagEnum.COLOR);
            cs.addCellData(colors);
            uf.addCellSet(cs);

            GeometrySceneNode gworld = new GeometrySceneNode(uf);
            _handleNDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNDefaultActiveGroup.addChild(gworld);
            AttributeMatrix4x4 li = new AttributeMatrix4x4("matrix",
                    new Matrix4x4(), new PointFloat3(),
                    AttributeBehaviorModeEnum.BINARY_OPERATION);
            // Zeroing the xy diagonal and setting the off-diagonal entries to 1 and -1 makes a
            // 90-degree rotation about the z axis. The one li instance is added to several handle
            // nodes and shared by all of them.
            Matrix4x4 temp = new Matrix4x4();
            temp.setValue(0, 0, 0);
            temp.setValue(1, 1, 0);
            temp.setValue(1, 0, 1);
            temp.setValue(0, 1, -1);
            li.setMatrix(temp);
            gworld.getAttributeList().addAttribute(li);

            gworld = new GeometrySceneNode(uf);
            _handleEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleWDefaultActiveGroup.addChild(gworld);

            // Simple corner handle

            pfa = new ArrayPointFloat3(new Dimensions(24));
            // The corner handle uses the cube corners plus an octagon on each z face through
            // (±0.2, ±0.4) and (±0.4, ±0.2).
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, -.5f));
            pfa.setValue(1, new PointFloat3(+.5f, -.5f, -.5f));
            pfa.setValue(2, new PointFloat3(-.5f, +.5f, -.5f));
            pfa.setValue(3, new PointFloat3(+.5f, +.5f, -.5f));

            pfa.setValue(4, new PointFloat3(-.5f, -.5f, +.5f));
            pfa.setValue(5, new PointFloat3(+.5f, -.5f, +.5f));
            pfa.setValue(6, new PointFloat3(-.5f, +.5f, +.5f));
            pfa.setValue(7, new PointFloat3(+.5f, +.5f, +.5f));

            pfa.setValue(8, new PointFloat3(0.2f, -0.4f, -0.5f));
            pfa.setValue(9, new PointFloat3(0.4f, -0.2f, -0.5f));
            pfa.setValue(10, new PointFloat3(-0.2f, -0.4f, -0.5f));
            pfa.setValue(11, new PointFloat3(0.4f, 0.2f, -0.5f));
            pfa.setValue(12, new PointFloat3(-0.4f, -0.2f, -0.5f));
            pfa.setValue(13, new PointFloat3(0.2f, 0.4f, -0.5f));
            pfa.setValue(14, new PointFloat3(-0.4f, 0.2f, -0.5f));
            pfa.setValue(15, new PointFloat3(-0.2f, 0.4f, -0.5f));

            pfa.setValue(16, new PointFloat3(0.2f, -0.4f, +0.5f));
            pfa.setValue(17, new PointFloat3(0.4f, -0.2f, +0.5f));
            pfa.setValue(18, new PointFloat3(-0.2f, -0.4f, +0.5f));
            pfa.setValue(19, new PointFloat3(0.4f, 0.2f, +0.5f));
            pfa.setValue(20, new PointFloat3(-0.4f, -0.2f, +0.5f));
            pfa.setValue(21, new PointFloat3(0.2f, 0.4f, +0.5f));
            pfa.setValue(22, new PointFloat3(-0.4f, 0.2f, +0.5f));
            pfa.setValue(23, new PointFloat3(-0.2f, 0.4f, +0.5f));

            // Vertex indices for ConvexPolygonCellSet, read in runs whose boundaries are given by
            // qpx.
            qdx = new ArrayInt(new Dimensions(72));
            qdx.setValue(0, 4);
            qdx.setValue(1, 18);
            qdx.setValue(2, 19);
            qdx.setValue(3, 7);

            qdx.setValue(4, 21);
            qdx.setValue(5, 20);
            qdx.setValue(6, 4);
            qdx.setValue(7, 20);

            qdx.setValue(8, 22);
            qdx.setValue(9, 6);
            qdx.setValue(10, 22);
            qdx.setValue(11, 23);

            qdx.setValue(12, 6);
            qdx.setValue(13, 23);
            qdx.setValue(14, 21);
            qdx.setValue(15, 7);

            qdx.setValue(16, 6);
            qdx.setValue(17, 17);
            qdx.setValue(18, 5);
            qdx.setValue(19, 7);

            qdx.setValue(20, 19);
            qdx.setValue(21, 16);
            qdx.setValue(22, 5);
            qdx.setValue(23, 17);

            qdx.setValue(24, 4);
            qdx.setValue(25, 5);
            qdx.setValue(26, 16);
            qdx.setValue(27, 18);

            qdx.setValue(28, 0);
            qdx.setValue(29, 12);
            qdx.setValue(30, 13);
            qdx.setValue(31, 3);

            qdx.setValue(32, 11);
            qdx.setValue(33, 10);
            qdx.setValue(34, 0);
            qdx.setValue(35, 2);

            qdx.setValue(36, 14);
            qdx.setValue(37, 12);
            qdx.setValue(38, 14);
            qdx.setValue(39, 2);

            qdx.setValue(40, 15);
            qdx.setValue(41, 15);
            qdx.setValue(42, 2);
            qdx.setValue(43, 3);

            qdx.setValue(44, 13);
            qdx.setValue(45, 9);
            qdx.setValue(46, 11);
            qdx.setValue(47, 3);

            qdx.setValue(48, 1);
            qdx.setValue(49, 8);
            qdx.setValue(50, 9);
            qdx.setValue(51, 1);

            qdx.setValue(52, 0);
            qdx.setValue(53, 10);
            qdx.setValue(54, 8);
            qdx.setValue(55, 1);

            qdx.setValue(56, 0);
            qdx.setValue(57, 4);
            qdx.setValue(58, 6);
            qdx.setValue(59, 2);

            qdx.setValue(60, 5);
            qdx.setValue(61, 1);
            qdx.setValue(62, 3);
            qdx.setValue(63, 7);

            qdx.setValue(64, 6);
            qdx.setValue(65, 7);
            qdx.setValue(66, 3);
            qdx.setValue(67, 2);

            qdx.setValue(68, 0);
            qdx.setValue(69, 1);
            qdx.setValue(70, 5);
            qdx.setValue(71, 4);

            // polygon start offsets into qdx
            ArrayInt qpx = new ArrayInt(new Dimensions(19));
            // Nineteen offsets bound eighteen polygons. Each polygon runs from one offset to the
            // next, and the final 72 equals the length of qdx.
            qpx.setValue(0, 0);
            qpx.setValue(1, 6);
            qpx.setValue(2, 10);
            qpx.setValue(3, 13);
            qpx.setValue(4, 17);
            qpx.setValue(5, 21);
            qpx.setValue(6, 24);
            qpx.setValue(7, 28);
            qpx.setValue(8, 34);
            qpx.setValue(9, 38);
            qpx.setValue(10, 41);
            qpx.setValue(11, 45);
            qpx.setValue(12, 49);
            qpx.setValue(13, 52);
            qpx.setValue(14, 56);
            qpx.setValue(15, 60);
            qpx.setValue(16, 64);
            qpx.setValue(17, 68);
            qpx.setValue(18, 72);

            uf = new UnstructuredField(pfa);
            uf.addCellSet(new ConvexPolygonCellSet(qdx, qpx));

            // The index table repeats the side handle's but refers to this field's points, and it
            // is given the same black colors.
            cdx = new ArrayInt(new Dimensions(16));
            cdx.setValue(0, 20);
            cdx.setValue(1, 21);
            cdx.setValue(2, 23);
            cdx.setValue(3, 22);

            cdx.setValue(4, 16);
            cdx.setValue(5, 17);
            cdx.setValue(6, 19);
            cdx.setValue(7, 18);

            cdx.setValue(8, 12);
            cdx.setValue(9, 14);
            cdx.setValue(10, 15);
            cdx.setValue(11, 13);

            cdx.setValue(12, 8);
            cdx.setValue(13, 10);
            cdx.setValue(14, 11);
            cdx.setValue(15, 9);

            cs = new QuadrilateralCellSet(cdx);
            cs.addCellData(colors);
            uf.addCellSet(cs);

            // Of the corner handles, the NE and SW nodes get li, while SE and NW are left
            // unrotated.
            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleNEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleNEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleSWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleSWDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNWDefaultActiveGroup.addChild(gworld);

        } else if (_eAppearance == ManipulatorAppearanceEnum.FANCY) {
            // FANCY uses the same outline and fill as PLAIN and sets the handle color to the same
            // gray as SIMPLE.
            _cHandleColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f));
            _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

            // Fancy outline

            ArrayPointFloat3 pfa = new ArrayPointFloat3(new Dimensions(8));

            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(4, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(5, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(6, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(7, new PointFloat3(-.5f, -.5f, 0));
            LineCellSet ls = new LineCellSet(4);
            UnstructuredField uf = new UnstructuredField(pfa);
            uf.addCellSet( ls);
            GeometrySceneNode ltworld = new GeometrySceneNode(uf);
            _outlineDefaultGroup.addChild(ltworld);

            GeometrySceneNode gton = new GeometrySceneNode(uf);
            _outlineDefaultActiveGroup.addChild(gton);

            // Fancy Filled region
            pfa = new ArrayPointFloat3(new Dimensions(4));
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, -.5f, 0));
            QuadrilateralCellSet qs = new QuadrilateralCellSet(1);
            uf = new UnstructuredField(pfa);
            uf.addCellSet( qs);
            gton = new GeometrySceneNode(uf);
            _fillDefaultGroup.addChild(gton);
            gton = new GeometrySceneNode(uf);
            _fillDefaultActiveGroup.addChild(gton);

            // Fancy handle, 3D handle

            float fSO = 0.05f;

            // fSO pulls each corner point 0.05 in from the cube's edges. Each of points 0 to 23
            // lies on one face of the ±0.5 cube with its other two coordinates inset, which
            // outlines a box with bevelled edges.
            pfa = new ArrayPointFloat3(new Dimensions(48));

            // Corner Points
            pfa.setValue(0, new PointFloat3(-0.5f, -0.5f + fSO, -0.5f + fSO));
            pfa.setValue(1, new PointFloat3(-0.5f + fSO, -0.5f, -0.5f + fSO));
            pfa.setValue(2, new PointFloat3(0.5f - fSO, -0.5f, -0.5f + fSO));
            pfa.setValue(3, new PointFloat3(0.5f, -0.5f + fSO, -0.5f + fSO));

            pfa.setValue(4, new PointFloat3(-0.5f, 0.5f - fSO, -0.5f + fSO));
            pfa.setValue(5, new PointFloat3(-0.5f + fSO, 0.5f, -0.5f + fSO));
            pfa.setValue(6, new PointFloat3(0.5f - fSO, 0.5f, -0.5f + fSO));
            pfa.setValue(7, new PointFloat3(0.5f, 0.5f - fSO, -0.5f + fSO));

            pfa.setValue(8, new PointFloat3(-0.5f + fSO, -0.5f + fSO, -0.5f));
            pfa.setValue(9, new PointFloat3(0.5f - fSO, -0.5f + fSO, -0.5f));
            pfa.setValue(10, new PointFloat3(-0.5f + fSO, 0.5f - fSO, -0.5f));
            pfa.setValue(11, new PointFloat3(0.5f - fSO, 0.5f - fSO, -0.5f));

            pfa.setValue(12, new PointFloat3(-0.5f, -0.5f + fSO, 0.5f - fSO));
            pfa.setValue(13, new PointFloat3(-0.5f + fSO, -0.5f, 0.5f - fSO));
            pfa.setValue(14, new PointFloat3(0.5f - fSO, -0.5f, 0.5f - fSO));
            pfa.setValue(15, new PointFloat3(0.5f, -0.5f + fSO, 0.5f - fSO));

            pfa.setValue(16, new PointFloat3(-0.5f, 0.5f - fSO, 0.5f - fSO));
            pfa.setValue(17, new PointFloat3(-0.5f + fSO, 0.5f, 0.5f - fSO));
            pfa.setValue(18, new PointFloat3(0.5f - fSO, 0.5f, 0.5f - fSO));
            pfa.setValue(19, new PointFloat3(0.5f, 0.5f - fSO, 0.5f - fSO));

            pfa.setValue(20, new PointFloat3(-0.5f + fSO, -0.5f + fSO, 0.5f));
            pfa.setValue(21, new PointFloat3(0.5f - fSO, -0.5f + fSO, 0.5f));
            pfa.setValue(22, new PointFloat3(-0.5f + fSO, 0.5f - fSO, 0.5f));
            pfa.setValue(23, new PointFloat3(0.5f - fSO, 0.5f - fSO, 0.5f));

            // Square-ish Items
            pfa.setValue(24, new PointFloat3(-.4f, -.4f, -.5f));
            // Points 24 to 39 repeat the side handle's inset bars, on z = -0.5 and z = +0.5.
            pfa.setValue(25, new PointFloat3(+.4f, -.4f, -.5f));
            pfa.setValue(26, new PointFloat3(-.4f, -.1f, -.5f));
            pfa.setValue(27, new PointFloat3(+.4f, -.1f, -.5f));

            pfa.setValue(28, new PointFloat3(-.4f, +.1f, -.5f));
            pfa.setValue(29, new PointFloat3(+.4f, +.1f, -.5f));
            pfa.setValue(30, new PointFloat3(-.4f, +.4f, -.5f));
            pfa.setValue(31, new PointFloat3(+.4f, +.4f, -.5f));

            pfa.setValue(32, new PointFloat3(-.4f, -.4f, +.5f));
            pfa.setValue(33, new PointFloat3(+.4f, -.4f, +.5f));
            pfa.setValue(34, new PointFloat3(-.4f, -.1f, +.5f));
            pfa.setValue(35, new PointFloat3(+.4f, -.1f, +.5f));

            pfa.setValue(36, new PointFloat3(-.4f, +.1f, +.5f));
            pfa.setValue(37, new PointFloat3(+.4f, +.1f, +.5f));
            pfa.setValue(38, new PointFloat3(-.4f, +.4f, +.5f));
            pfa.setValue(39, new PointFloat3(+.4f, +.4f, +.5f));

            // Triangle-ish Items
            pfa.setValue(40, new PointFloat3(-.3f, -.25f, -.3f));
            // Points 40 to 47 form a smaller box spanning x ±0.3, y ±0.25 and z ±0.3.
            pfa.setValue(41, new PointFloat3(+.3f, -.25f, -.3f));
            pfa.setValue(42, new PointFloat3(-.3f, +.25f, -.3f));
            pfa.setValue(43, new PointFloat3(+.3f, +.25f, -.3f));

            pfa.setValue(44, new PointFloat3(-.3f, -.25f, +.3f));
            pfa.setValue(45, new PointFloat3(+.3f, -.25f, +.3f));
            pfa.setValue(46, new PointFloat3(-.3f, +.25f, +.3f));
            pfa.setValue(47, new PointFloat3(+.3f, +.25f, +.3f));

            // 184 polygon indices, split by the 51 offsets below into 50 polygons.
            ArrayInt qdx = new ArrayInt(new Dimensions(184));

            // QuadFaces
            qdx.setValue(0, 20);
            qdx.setValue(1, 34);
            qdx.setValue(2, 38);
            qdx.setValue(3, 22);

            qdx.setValue(4, 22);
            qdx.setValue(5, 38);
            qdx.setValue(6, 39);
            qdx.setValue(7, 23);

            qdx.setValue(8, 39);
            qdx.setValue(9, 33);
            qdx.setValue(10, 21);
            qdx.setValue(11, 23);

            qdx.setValue(12, 20);
            qdx.setValue(13, 21);
            qdx.setValue(14, 33);
            qdx.setValue(15, 32);

            qdx.setValue(16, 34);
            qdx.setValue(17, 35);
            qdx.setValue(18, 37);
            qdx.setValue(19, 36);

            qdx.setValue(20, 13);
            qdx.setValue(21, 14);
            qdx.setValue(22, 21);
            qdx.setValue(23, 20);

            qdx.setValue(24, 12);
            qdx.setValue(25, 20);
            qdx.setValue(26, 22);
            qdx.setValue(27, 16);

            qdx.setValue(28, 22);
            qdx.setValue(29, 23);
            qdx.setValue(30, 18);
            qdx.setValue(31, 17);

            qdx.setValue(32, 21);
            qdx.setValue(33, 15);
            qdx.setValue(34, 19);
            qdx.setValue(35, 23);

            qdx.setValue(36, 13);
            qdx.setValue(37, 20);
            qdx.setValue(38, 12);
            qdx.setValue(39, 16);

            qdx.setValue(40, 22);
            qdx.setValue(41, 17);
            qdx.setValue(42, 23);
            qdx.setValue(43, 19);

            qdx.setValue(44, 18);
            qdx.setValue(45, 14);
            qdx.setValue(46, 15);
            qdx.setValue(47, 21);

            // Square-ish Handle Faces
            qdx.setValue(48, 8);
            qdx.setValue(49, 10);
            qdx.setValue(50, 30);
            qdx.setValue(51, 24);

            qdx.setValue(52, 10);
            qdx.setValue(53, 11);
            qdx.setValue(54, 31);
            qdx.setValue(55, 30);

            qdx.setValue(56, 31);
            qdx.setValue(57, 11);
            qdx.setValue(58, 9);
            qdx.setValue(59, 25);

            qdx.setValue(60, 8);
            qdx.setValue(61, 24);
            qdx.setValue(62, 25);
            qdx.setValue(63, 9);

            qdx.setValue(64, 26);
            qdx.setValue(65, 28);
            qdx.setValue(66, 29);
            qdx.setValue(67, 27);

            qdx.setValue(68, 1);
            qdx.setValue(69, 8);
            qdx.setValue(70, 9);
            qdx.setValue(71, 2);

            qdx.setValue(72, 0);
            qdx.setValue(73, 4);
            qdx.setValue(74, 10);
            qdx.setValue(75, 8);

            qdx.setValue(76, 10);
            qdx.setValue(77, 5);
            qdx.setValue(78, 6);
            qdx.setValue(79, 11);

            qdx.setValue(80, 11);
            qdx.setValue(81, 7);
            qdx.setValue(82, 3);
            qdx.setValue(83, 9);

            qdx.setValue(84, 1);
            qdx.setValue(85, 0);
            qdx.setValue(86, 8);
            qdx.setValue(87, 4);

            qdx.setValue(88, 5);
            qdx.setValue(89, 10);
            qdx.setValue(90, 11);
            qdx.setValue(91, 6);

            qdx.setValue(92, 7);
            qdx.setValue(93, 2);
            qdx.setValue(94, 9);
            qdx.setValue(95, 3);

            // Triangle-ish Handle Faces
            qdx.setValue(96, 0);
            qdx.setValue(97, 12);
            qdx.setValue(98, 16);
            qdx.setValue(99, 4);

            qdx.setValue(100, 15);
            qdx.setValue(101, 3);
            qdx.setValue(102, 7);
            qdx.setValue(103, 19);

            qdx.setValue(104, 17);
            qdx.setValue(105, 18);
            qdx.setValue(106, 6);
            qdx.setValue(107, 5);

            qdx.setValue(108, 18);
            qdx.setValue(109, 19);
            qdx.setValue(110, 7);
            qdx.setValue(111, 6);

            qdx.setValue(112, 16);
            qdx.setValue(113, 17);
            qdx.setValue(114, 5);
            qdx.setValue(115, 4);

            qdx.setValue(116, 13);
            qdx.setValue(117, 1);
            qdx.setValue(118, 2);
            qdx.setValue(119, 14);

            qdx.setValue(120, 14);
            qdx.setValue(121, 2);
            qdx.setValue(122, 3);
            qdx.setValue(123, 15);

            qdx.setValue(124, 13);
            qdx.setValue(125, 1);
            qdx.setValue(126, 0);
            qdx.setValue(127, 12);

            // Square-ish face
            qdx.setValue(128, 32);
            qdx.setValue(129, 44);
            qdx.setValue(130, 34);
            qdx.setValue(131, 34);

            qdx.setValue(132, 44);
            qdx.setValue(133, 45);
            qdx.setValue(134, 35);
            qdx.setValue(135, 45);

            qdx.setValue(136, 33);
            qdx.setValue(137, 35);
            qdx.setValue(138, 32);
            qdx.setValue(139, 33);

            qdx.setValue(140, 45);
            qdx.setValue(141, 44);
            qdx.setValue(142, 36);
            qdx.setValue(143, 46);

            qdx.setValue(144, 38);
            qdx.setValue(145, 38);
            qdx.setValue(146, 46);
            qdx.setValue(147, 47);

            qdx.setValue(148, 39);
            qdx.setValue(149, 47);
            qdx.setValue(150, 37);
            qdx.setValue(151, 39);

            qdx.setValue(152, 36);
            qdx.setValue(153, 37);
            qdx.setValue(154, 47);
            qdx.setValue(155, 46);

            // Triangle-ish Face
            qdx.setValue(156, 24);
            qdx.setValue(157, 40);
            qdx.setValue(158, 26);
            qdx.setValue(159, 26);

            qdx.setValue(160, 40);
            qdx.setValue(161, 41);
            qdx.setValue(162, 27);
            qdx.setValue(163, 27);

            qdx.setValue(164, 41);
            qdx.setValue(165, 25);
            qdx.setValue(166, 24);
            qdx.setValue(167, 25);

            qdx.setValue(168, 41);
            qdx.setValue(169, 40);
            qdx.setValue(170, 28);
            qdx.setValue(171, 30);

            qdx.setValue(172, 42);
            qdx.setValue(173, 30);
            qdx.setValue(174, 31);
            qdx.setValue(175, 43);

            qdx.setValue(176, 42);
            qdx.setValue(177, 31);
            qdx.setValue(178, 29);
            qdx.setValue(179, 43);

            qdx.setValue(180, 28);
            qdx.setValue(181, 42);
            qdx.setValue(182, 43);
            qdx.setValue(183, 29);

            // polygon start offsets into qdx
            ArrayInt qpx = new ArrayInt(new Dimensions(51));
            // The last offset, 184, is the end of qdx. Gaps of 3 between offsets give triangles
            // and gaps of 4 give quadrilaterals.
            qpx.setValue(0, 0);
            qpx.setValue(1, 4);
            qpx.setValue(2, 8);
            qpx.setValue(3, 12);
            qpx.setValue(4, 16);
            qpx.setValue(5, 20);
            qpx.setValue(6, 24);
            qpx.setValue(7, 28);
            qpx.setValue(8, 32);
            qpx.setValue(9, 36);
            qpx.setValue(10, 39);
            qpx.setValue(11, 42);
            qpx.setValue(12, 45);
            qpx.setValue(13, 48);
            qpx.setValue(14, 52);
            qpx.setValue(15, 56);
            qpx.setValue(16, 60);
            qpx.setValue(17, 64);
            qpx.setValue(18, 68);
            qpx.setValue(19, 72);
            qpx.setValue(20, 76);
            qpx.setValue(21, 80);
            qpx.setValue(22, 84);
            qpx.setValue(23, 87);
            qpx.setValue(24, 90);
            qpx.setValue(25, 93);
            qpx.setValue(26, 96);
            qpx.setValue(27, 100);
            qpx.setValue(28, 104);
            qpx.setValue(29, 108);
            qpx.setValue(30, 112);
            qpx.setValue(31, 116);
            qpx.setValue(32, 120);
            qpx.setValue(33, 124);
            qpx.setValue(34, 128);
            qpx.setValue(35, 131);
            qpx.setValue(36, 135);
            qpx.setValue(37, 138);
            qpx.setValue(38, 142);
            qpx.setValue(39, 145);
            qpx.setValue(40, 149);
            qpx.setValue(41, 152);
            qpx.setValue(42, 156);
            qpx.setValue(43, 159);
            qpx.setValue(44, 163);
            qpx.setValue(45, 166);
            qpx.setValue(46, 170);
            qpx.setValue(47, 173);
            qpx.setValue(48, 177);
            qpx.setValue(49, 180);
            qpx.setValue(50, 184);

            uf = new UnstructuredField(pfa);
            uf.addCellSet ( new ConvexPolygonCellSet (qdx, qpx));

            GeometrySceneNode gworld = new GeometrySceneNode(uf);
            _handleNDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNDefaultActiveGroup.addChild(gworld);
            // A new li instance holding the same quarter-turn about z as in the SIMPLE branch.
            AttributeMatrix4x4 li = new AttributeMatrix4x4("matrix",
                    new Matrix4x4(), new PointFloat3(),
                    AttributeBehaviorModeEnum.BINARY_OPERATION);
            Matrix4x4 temp = new Matrix4x4();
            temp.setValue(0, 0, 0);
            temp.setValue(1, 1, 0);
            temp.setValue(1, 0, 1);
            temp.setValue(0, 1, -1);
            li.setMatrix(temp);
            gworld.getAttributeList().addAttribute(li);

            gworld = new GeometrySceneNode(uf);
            _handleEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleWDefaultActiveGroup.addChild(gworld);

            // Corner handles
            fSO = 0.05f;

            // The fancy corner handle's field repeats the bevelled box points 0 to 23, places the
            // SIMPLE corner handle's octagon points at 24 to 39, and adds eight more points at 40
            // to 47.
            pfa = new ArrayPointFloat3(new Dimensions(171));

            // Corner Points

            pfa.setValue(0, new PointFloat3(-0.5f, -0.5f + fSO, -0.5f + fSO));
            pfa.setValue(1, new PointFloat3(-0.5f + fSO, -0.5f, -0.5f + fSO));
            pfa.setValue(2, new PointFloat3(0.5f - fSO, -0.5f, -0.5f + fSO));
            pfa.setValue(3, new PointFloat3(0.5f, -0.5f + fSO, -0.5f + fSO));

            pfa.setValue(4, new PointFloat3(-0.5f, 0.5f - fSO, -0.5f + fSO));
            pfa.setValue(5, new PointFloat3(-0.5f + fSO, 0.5f, -0.5f + fSO));
            pfa.setValue(6, new PointFloat3(0.5f - fSO, 0.5f, -0.5f + fSO));
            pfa.setValue(7, new PointFloat3(0.5f, 0.5f - fSO, -0.5f + fSO));

            pfa.setValue(8, new PointFloat3(-0.5f + fSO, -0.5f + fSO, -0.5f));
            pfa.setValue(9, new PointFloat3(0.5f - fSO, -0.5f + fSO, -0.5f));
            pfa.setValue(10, new PointFloat3(-0.5f + fSO, 0.5f - fSO, -0.5f));
            pfa.setValue(11, new PointFloat3(0.5f - fSO, 0.5f - fSO, -0.5f));

            pfa.setValue(12, new PointFloat3(-0.5f, -0.5f + fSO, 0.5f - fSO));
            pfa.setValue(13, new PointFloat3(-0.5f + fSO, -0.5f, 0.5f - fSO));
            pfa.setValue(14, new PointFloat3(0.5f - fSO, -0.5f, 0.5f - fSO));
            pfa.setValue(15, new PointFloat3(0.5f, -0.5f + fSO, 0.5f - fSO));

            pfa.setValue(16, new PointFloat3(-0.5f, 0.5f - fSO, 0.5f - fSO));
            pfa.setValue(17, new PointFloat3(-0.5f + fSO, 0.5f, 0.5f - fSO));
            pfa.setValue(18, new PointFloat3(0.5f - fSO, 0.5f, 0.5f - fSO));
            pfa.setValue(19, new PointFloat3(0.5f, 0.5f - fSO, 0.5f - fSO));

            pfa.setValue(20, new PointFloat3(-0.5f + fSO, -0.5f + fSO, 0.5f));
            pfa.setValue(21, new PointFloat3(0.5f - fSO, -0.5f + fSO, 0.5f));
            pfa.setValue(22, new PointFloat3(-0.5f + fSO, 0.5f - fSO, 0.5f));
            pfa.setValue(23, new PointFloat3(0.5f - fSO, 0.5f - fSO, 0.5f));

            // Square-ish Items

            pfa.setValue(24, new PointFloat3(0.2f, -0.4f, -0.5f));
            pfa.setValue(25, new PointFloat3(0.4f, -0.2f, -0.5f));
            pfa.setValue(26, new PointFloat3(-0.2f, -0.4f, -0.5f));
            pfa.setValue(27, new PointFloat3(0.4f, 0.2f, -0.5f));
            pfa.setValue(28, new PointFloat3(-0.4f, -0.2f, -0.5f));
            pfa.setValue(29, new PointFloat3(0.2f, 0.4f, -0.5f));
            pfa.setValue(30, new PointFloat3(-0.4f, 0.2f, -0.5f));
            pfa.setValue(31, new PointFloat3(-0.2f, 0.4f, -0.5f));

            pfa.setValue(32, new PointFloat3(0.2f, -0.4f, +0.5f));
            pfa.setValue(33, new PointFloat3(0.4f, -0.2f, +0.5f));
            pfa.setValue(34, new PointFloat3(-0.2f, -0.4f, +0.5f));
            pfa.setValue(35, new PointFloat3(0.4f, 0.2f, +0.5f));
            pfa.setValue(36, new PointFloat3(-0.4f, -0.2f, +0.5f));
            pfa.setValue(37, new PointFloat3(0.2f, 0.4f, +0.5f));
            pfa.setValue(38, new PointFloat3(-0.4f, 0.2f, +0.5f));
            pfa.setValue(39, new PointFloat3(-0.2f, 0.4f, +0.5f));

            // Triangle-ish Items

            pfa.setValue(40, new PointFloat3(0.0f, -0.3f, -0.3f));
            pfa.setValue(41, new PointFloat3(+0.3f, 0.0f, -0.3f));
            pfa.setValue(42, new PointFloat3(-0.3f, +0.1f, -0.3f));
            pfa.setValue(43, new PointFloat3(-0.1f, +0.3f, -0.3f));

            pfa.setValue(44, new PointFloat3(0.0f, -0.3f, +0.3f));
            pfa.setValue(45, new PointFloat3(+0.3f, 0.0f, +0.3f));
            pfa.setValue(46, new PointFloat3(-0.3f, +0.1f, +0.3f));
            pfa.setValue(47, new PointFloat3(-0.1f, +0.3f, +0.3f));

            // Indices are again grouped into polygons by the offsets in qpx below.
            qdx = new ArrayInt(new Dimensions(199));

            // QuadFaces
            qdx.setValue(0, 20);
            qdx.setValue(1, 34);
            qdx.setValue(2, 35);
            qdx.setValue(3, 23);

            qdx.setValue(4, 37);
            qdx.setValue(5, 36);
            qdx.setValue(6, 20);
            qdx.setValue(7, 36);

            qdx.setValue(8, 38);
            qdx.setValue(9, 22);
            qdx.setValue(10, 22);
            qdx.setValue(11, 38);

            qdx.setValue(12, 39);
            qdx.setValue(13, 22);
            qdx.setValue(14, 39);
            qdx.setValue(15, 37);

            qdx.setValue(16, 23);
            qdx.setValue(17, 23);
            qdx.setValue(18, 35);
            qdx.setValue(19, 33);

            qdx.setValue(20, 21);
            qdx.setValue(21, 21);
            qdx.setValue(22, 33);
            qdx.setValue(23, 32);

            qdx.setValue(24, 20);
            qdx.setValue(25, 21);
            qdx.setValue(26, 32);
            qdx.setValue(27, 34);

            qdx.setValue(28, 13);
            qdx.setValue(29, 14);
            qdx.setValue(30, 21);
            qdx.setValue(31, 20);

            qdx.setValue(32, 12);
            qdx.setValue(33, 20);
            qdx.setValue(34, 22);
            qdx.setValue(35, 16);

            qdx.setValue(36, 22);
            qdx.setValue(37, 23);
            qdx.setValue(38, 18);
            qdx.setValue(39, 17);

            qdx.setValue(40, 21);
            qdx.setValue(41, 15);
            qdx.setValue(42, 19);
            qdx.setValue(43, 23);

            qdx.setValue(44, 13);
            qdx.setValue(44, 20);
            qdx.setValue(45, 12);
            qdx.setValue(46, 16);

            qdx.setValue(47, 22);
            qdx.setValue(48, 17);
            qdx.setValue(49, 23);
            qdx.setValue(50, 19);

            qdx.setValue(51, 18);
            qdx.setValue(52, 14);
            qdx.setValue(53, 15);
            qdx.setValue(54, 21);

            // Square-ish Handle Faces
            qdx.setValue(55, 8);
            qdx.setValue(56, 28);
            qdx.setValue(57, 29);
            qdx.setValue(58, 11);

            qdx.setValue(59, 27);
            qdx.setValue(60, 26);
            qdx.setValue(61, 8);
            qdx.setValue(62, 10);

            qdx.setValue(63, 30);
            qdx.setValue(64, 28);
            qdx.setValue(65, 30);
            qdx.setValue(66, 10);

            qdx.setValue(67, 31);
            qdx.setValue(68, 10);
            qdx.setValue(69, 11);
            qdx.setValue(70, 29);

            qdx.setValue(71, 31);
            qdx.setValue(72, 11);
            qdx.setValue(73, 9);
            qdx.setValue(74, 25);

            qdx.setValue(75, 27);
            qdx.setValue(76, 24);
            qdx.setValue(77, 25);
            qdx.setValue(78, 9);

            qdx.setValue(79, 8);
            qdx.setValue(80, 26);
            qdx.setValue(81, 24);
            qdx.setValue(82, 9);

            qdx.setValue(83, 1);
            qdx.setValue(84, 8);
            qdx.setValue(85, 9);
            qdx.setValue(86, 2);

            qdx.setValue(87, 0);
            qdx.setValue(88, 4);
            qdx.setValue(89, 10);
            qdx.setValue(90, 8);

            qdx.setValue(91, 10);
            qdx.setValue(92, 5);
            qdx.setValue(93, 6);
            qdx.setValue(94, 11);

            qdx.setValue(95, 11);
            qdx.setValue(96, 7);
            qdx.setValue(97, 3);
            qdx.setValue(98, 9);

            qdx.setValue(99, 1);
            qdx.setValue(100, 0);
            qdx.setValue(101, 8);
            qdx.setValue(102, 4);

            qdx.setValue(103, 5);
            qdx.setValue(104, 10);
            qdx.setValue(105, 11);
            qdx.setValue(106, 6);

            qdx.setValue(107, 7);
            qdx.setValue(108, 2);
            qdx.setValue(109, 9);
            qdx.setValue(110, 3);

            // Triangle-ish Handle Faces
            qdx.setValue(111, 0);
            qdx.setValue(112, 12);
            qdx.setValue(113, 16);
            qdx.setValue(114, 4);

            qdx.setValue(115, 15);
            qdx.setValue(116, 3);
            qdx.setValue(117, 7);
            qdx.setValue(118, 19);

            qdx.setValue(119, 17);
            qdx.setValue(120, 18);
            qdx.setValue(121, 6);
            qdx.setValue(122, 5);

            qdx.setValue(123, 18);
            qdx.setValue(124, 19);
            qdx.setValue(125, 7);
            qdx.setValue(126, 6);

            qdx.setValue(127, 16);
            qdx.setValue(128, 17);
            qdx.setValue(129, 5);
            qdx.setValue(130, 4);

            qdx.setValue(131, 13);
            qdx.setValue(132, 1);
            qdx.setValue(133, 2);
            qdx.setValue(134, 14);

            qdx.setValue(135, 14);
            qdx.setValue(136, 2);
            qdx.setValue(137, 3);
            qdx.setValue(138, 15);

            qdx.setValue(139, 13);
            qdx.setValue(140, 1);
            qdx.setValue(141, 0);
            qdx.setValue(142, 12);

            // Square-ish face
            qdx.setValue(143, 32);
            qdx.setValue(144, 44);
            qdx.setValue(145, 34);
            qdx.setValue(146, 34);

            qdx.setValue(147, 44);
            qdx.setValue(148, 45);
            qdx.setValue(149, 35);
            qdx.setValue(150, 45);

            qdx.setValue(151, 33);
            qdx.setValue(152, 35);
            qdx.setValue(153, 32);
            qdx.setValue(154, 33);

            qdx.setValue(155, 45);
            qdx.setValue(156, 44);
            qdx.setValue(157, 36);
            qdx.setValue(158, 46);

            qdx.setValue(159, 38);
            qdx.setValue(160, 38);
            qdx.setValue(161, 46);
            qdx.setValue(162, 47);

            qdx.setValue(163, 39);
            qdx.setValue(164, 47);
            qdx.setValue(165, 37);
            qdx.setValue(166, 39);

            qdx.setValue(167, 36);
            qdx.setValue(168, 37);
            qdx.setValue(169, 47);
            qdx.setValue(170, 46);

            // Triangle-ish Face
            qdx.setValue(171, 24);
            qdx.setValue(172, 40);
            qdx.setValue(173, 26);
            qdx.setValue(174, 26);

            qdx.setValue(175, 40);
            qdx.setValue(176, 41);
            qdx.setValue(177, 27);
            qdx.setValue(178, 27);

            qdx.setValue(179, 41);
            qdx.setValue(180, 25);
            qdx.setValue(181, 24);
            qdx.setValue(182, 25);

            qdx.setValue(183, 41);
            qdx.setValue(184, 40);
            qdx.setValue(185, 28);
            qdx.setValue(186, 30);

            qdx.setValue(187, 42);
            qdx.setValue(188, 30);
            qdx.setValue(189, 31);
            qdx.setValue(190, 43);

            qdx.setValue(191, 42);
            qdx.setValue(192, 31);
            qdx.setValue(193, 29);
            qdx.setValue(194, 43);

            qdx.setValue(195, 28);
            qdx.setValue(196, 42);
            qdx.setValue(197, 43);
            qdx.setValue(198, 29);

            // polygon start offsets into qdx
            qpx = new ArrayInt(new Dimensions(55));
            // The offsets rise in steps of 2 to 6, and the last, 199, equals the length of qdx.
            qpx.setValue(0, 0);
            qpx.setValue(1, 6);
            qpx.setValue(2, 10);
            qpx.setValue(3, 13);
            qpx.setValue(4, 17);
            qpx.setValue(5, 21);
            qpx.setValue(6, 24);
            qpx.setValue(7, 28);
            qpx.setValue(8, 32);
            qpx.setValue(9, 36);
            qpx.setValue(10, 40);
            qpx.setValue(11, 44);
            qpx.setValue(12, 46);
            qpx.setValue(13, 49);
            qpx.setValue(14, 52);
            qpx.setValue(15, 55);
            qpx.setValue(16, 61);
            qpx.setValue(17, 65);
            qpx.setValue(18, 68);
            qpx.setValue(19, 72);
            qpx.setValue(20, 76);
            qpx.setValue(21, 79);
            qpx.setValue(22, 83);
            qpx.setValue(23, 87);
            qpx.setValue(24, 91);
            qpx.setValue(25, 95);
            qpx.setValue(26, 99);
            qpx.setValue(27, 102);
            qpx.setValue(28, 105);
            qpx.setValue(29, 108);
            qpx.setValue(30, 111);
            qpx.setValue(31, 115);
            qpx.setValue(32, 119);
            qpx.setValue(33, 123);
            qpx.setValue(34, 127);
            qpx.setValue(35, 131);
            qpx.setValue(36, 135);
            qpx.setValue(37, 139);
            qpx.setValue(38, 143);
            qpx.setValue(39, 146);
            qpx.setValue(40, 150);
            qpx.setValue(41, 153);
            qpx.setValue(42, 157);
            qpx.setValue(43, 160);
            qpx.setValue(44, 164);
            qpx.setValue(45, 167);
            qpx.setValue(46, 171);
            qpx.setValue(47, 174);
            qpx.setValue(48, 178);
            qpx.setValue(49, 181);
            qpx.setValue(50, 185);
            qpx.setValue(51, 188);
            qpx.setValue(52, 192);
            qpx.setValue(53, 195);
            qpx.setValue(54, 199);

            uf = new UnstructuredField(pfa);
            uf.addCellSet( new ConvexPolygonCellSet (qdx, qpx));
            // As in SIMPLE, the NE and SW corner nodes get li and SE and NW do not.
            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleNEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleNEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSEDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleSEDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleSWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            gworld.getAttributeList().addAttribute(li);
            _handleSWDefaultActiveGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNWDefaultGroup.addChild(gworld);

            gworld = new GeometrySceneNode(uf);
            _handleNWDefaultActiveGroup.addChild(gworld);
        } else if (_eAppearance == ManipulatorAppearanceEnum.TWO_D) {
            // TWO_D switches normal generation off for the whole geometry group. thinline, a 0.5
            // line width, is then placed on each handle node.
            _bGenerateNormals.setValue(GenerateNormalsEnum.NONE);
            AttributeNumber thinline = new AttributeNumber("lineWidth",
                    new Double(0.5), AttributeBehaviorModeEnum.INHERITABLE);
            thinline.setValue(new Double(0.5));

            // twoD outline
            ArrayPointFloat3 pfa = new ArrayPointFloat3(new Dimensions(8));
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(4, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(5, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(6, new PointFloat3(.5f, -.5f, 0));
            pfa.setValue(7, new PointFloat3(-.5f, -.5f, 0));
            LineCellSet ls = new LineCellSet(4);
            UnstructuredField uf = new UnstructuredField(pfa);
            uf.addCellSet( ls);
            GeometrySceneNode gworld = new GeometrySceneNode(uf);
            _outlineDefaultGroup.addChild(gworld);

            GeometrySceneNode gton = new GeometrySceneNode(uf);
            _outlineDefaultActiveGroup.addChild(gton);

            // twoD Filled Region
            pfa = new ArrayPointFloat3(new Dimensions(4));
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0));
            pfa.setValue(1, new PointFloat3(-.5f, .5f, 0));
            pfa.setValue(2, new PointFloat3(.5f, .5f, 0));
            pfa.setValue(3, new PointFloat3(.5f, -.5f, 0));
            QuadrilateralCellSet qs = new QuadrilateralCellSet(1);
            uf = new UnstructuredField(pfa);
            uf.addCellSet( qs);

            gton = new GeometrySceneNode(uf);
            _fillDefaultGroup.addChild(gton);
            gton = new GeometrySceneNode(uf);
            _fillDefaultActiveGroup.addChild(gton);

            // twoD handle with cell data
            pfa = new ArrayPointFloat3(new Dimensions(8));
            // The flat handle is one filled quad over the outer square (points 0 to 3), plus eight
            // line segments tracing that square and an inner square at ±0.35 (points 4 to 7).
            pfa.setValue(0, new PointFloat3(-.5f, -.5f, 0.0f));
            pfa.setValue(1, new PointFloat3(.5f, -.5f, 0.0f));
            pfa.setValue(2, new PointFloat3(.5f, .5f, 0.0f));
            pfa.setValue(3, new PointFloat3(-.5f, .5f, 0.0f));
            pfa.setValue(4, new PointFloat3(-.35f, -.35f, 0));
            pfa.setValue(5, new PointFloat3(.35f, -.35f, 0));
            pfa.setValue(6, new PointFloat3(.35f, .35f, 0));
            pfa.setValue(7, new PointFloat3(-.35f, .35f, 0));
            ArrayInt qdx = new ArrayInt(new Dimensions(4, 1));
            qdx.setValue(0, 0);
            qdx.setValue(1, 1);
            qdx.setValue(2, 2);
            qdx.setValue(3, 3);
            QuadrilateralCellSet qs2 = new QuadrilateralCellSet(qdx);
            UnstructuredField ufs = new UnstructuredField(pfa);
            ufs.addCellSet( qs2);
            // Sixteen indices taken as eight segments: 0-1, 1-2, 2-3, 3-0 on the outer square and
            // 4-5, 5-6, 6-7, 7-4 on the inner one.
            ArrayInt ldx = new ArrayInt(new Dimensions(16));
            ldx.setValue(0, 0);
            ldx.setValue(1, 1);
            ldx.setValue(2, 1);
            ldx.setValue(3, 2);
            ldx.setValue(4, 2);
            ldx.setValue(5, 3);
            ldx.setValue(6, 3);
            ldx.setValue(7, 0);

            ldx.setValue(8, 4);
            ldx.setValue(9, 5);
            ldx.setValue(10, 5);
            ldx.setValue(11, 6);
            ldx.setValue(12, 6);
            ldx.setValue(13, 7);
            ldx.setValue(14, 7);
            ldx.setValue(15, 4);

            LineCellSet ls2 = new LineCellSet(ldx);
            Color black = new Color(0.0f, 0.0f, 0.0f);
            Color white = new Color(1.0f, 1.0f, 1.0f);
            // One color per segment in ldx order. The outer bottom and right edges are black and
            // its top and left white, while the inner square has the reverse.
            Color[] lcolors = new Color[] {
                black, black,
                white, white,
                white, white,
                black, black,
            };
            DataArray scolors = new DataArray(lcolors);
            scolors.setTag(DataTagEnum.COLOR);
            ls2.addCellData( scolors);
            ufs.addCellSet( ls2);
            // Each of the sixteen handle groups gets its own node over ufs, and every node holds a
            // reference to the same thinline attribute.
            GeometrySceneNode grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleNDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleNDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleNEDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleNEDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleEDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleEDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleSEDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleSEDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleSDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleSDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleSWDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleSWDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleWDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleWDefaultActiveGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleNWDefaultGroup.addChild(grid);

            grid = new GeometrySceneNode(ufs);
            grid.getAttributeList().addAttribute(thinline);
            _handleNWDefaultActiveGroup.addChild(grid);
        }
    }

}
