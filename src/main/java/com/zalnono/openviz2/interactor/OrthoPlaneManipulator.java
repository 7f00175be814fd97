/*
 * Implements a draggable plane widget: a square with an outline, a crosshair, a normal axis line
 * and eight small handles that slides through a box and reports a scalar value. The geometry is
 * built once inside a unit box around the origin and is placed by two layers of transforms.
 * _extentsTransform on the whole geometry group maps the box onto the chosen axis and extents.
 * _rectangleTransform and the eight handle transforms shift the plane along local z by _dOffset.
 * During a drag, _startDrag, _extendDrag and _endDrag turn screen motion into an offset, map it
 * onto the value range and notify listeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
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
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Value and offset are two views of one state. setValue derives _dOffset from _fVal, and
 * _calcValue derives _fVal from _dOffset, both using the same linear map over the range and
 * _dMaxOffset. Any code that changes the range, the offset or the value must go through one of
 * these two to keep the pair in step.
 */
public class OrthoPlaneManipulator extends DragManipulatorBase implements IOrthoPlaneManipulator


{
	/**
	 * Axis the plane is normal to. _updateTransform reads it to choose which world axis the local
	 * z direction, along which the plane slides, is carried onto. X, Y and Z each have a branch
	 * there; any other value trips Debug.assertion.
	 */
	AxisEnum _eNormal = AxisEnum.Z;

	/**
	 * Part groups attached under _geometryGroup and registered with _addPart. Each one carries the
	 * attributes that place and color one part, while its visible geometry comes from the matching
	 * default holder groups below.
	 */
	GroupSceneNode _outlineGroup = new GroupSceneNode();
	GroupSceneNode _rectangleGroup = new GroupSceneNode();
	GroupSceneNode _axesXYGroup = new GroupSceneNode();
	GroupSceneNode _axisZGroup = new GroupSceneNode();
	GroupSceneNode _handleNGroup = new GroupSceneNode();
	GroupSceneNode _handleNEGroup = new GroupSceneNode();
	GroupSceneNode _handleEGroup = new GroupSceneNode();
	GroupSceneNode _handleSEGroup = new GroupSceneNode();
	GroupSceneNode _handleSGroup = new GroupSceneNode();
	GroupSceneNode _handleSWGroup = new GroupSceneNode();
	GroupSceneNode _handleWGroup = new GroupSceneNode();
	GroupSceneNode _handleNWGroup = new GroupSceneNode();
	/**
	 * Holders for the built-in geometry. _assembleDefaultParts empties and refills them, and
	 * _buildDefaultPartsGroup hands each to _setPartGeometry for its part, passing true for the
	 * ones named Active. The XY and Z axis parts have only an Active holder, so they get geometry
	 * only for that flag.
	 */
	GroupSceneNode _outlineDefaultGroup = new GroupSceneNode();
	GroupSceneNode _rectangleDefaultGroup = new GroupSceneNode();
	GroupSceneNode _outlineDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _rectangleDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _axesXYDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _axisZDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleNDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleNEDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleEDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleSEDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleSDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleSWDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleWDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleNWDefaultGroup = new GroupSceneNode();
	GroupSceneNode _handleNDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleNEDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleEDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleSEDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleSDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleSWDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleWDefaultActiveGroup = new GroupSceneNode();
	GroupSceneNode _handleNWDefaultActiveGroup = new GroupSceneNode();
	/**
	 * Scale attributes for the handle holders. _buildDefaultPartsGroup gives each a 0.05 by 0.05
	 * by 0.02 scale and adds the same attribute object to both the plain and the Active holder of
	 * that handle, so both states of a handle share one size.
	 */
	AttributeMatrix4x4 _matHandleNDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleNEDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleEDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleSEDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleSDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleSWDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleWDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleNWDefaultTransform =
    new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
	/**
	 * Per-handle placement. The constructor sets x and y to the handle's spot on the square's rim
	 * (±0.475 or 0), and _translate() rewrites only the z component with the current offset, so
	 * the handles ride along with the plane.
	 */
	AttributeMatrix4x4 _matHandleNTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleNETransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleETransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleSETransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleSTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleSWTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleWTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	AttributeMatrix4x4 _matHandleNWTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	/**
	 * The plain color is attached to the rectangle's non-active subgroup and the active color to
	 * its active subgroup, both found with _findPart. setActiveColor changes the active color
	 * together with the outline and handle active colors.
	 */
	AttributeColor _cRectangleColor =
    new AttributeColor("surfaceColor",
                                     new Color(0.50980395f, 0.50980395f, 0.50980395f),
                                     AttributeBehaviorModeEnum.INHERITABLE);
	AttributeColor _cRectangleActiveColor = new AttributeColor("surfaceColor",
        new Color(1f, 1f, 0.0f),
        AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Attached only to the rectangle group, so setOpacity changes the filled square but not the
	 * outline, axes or handles.
	 */
	AttributeNumber _dRectangleOpacity =
    new AttributeNumber("surfaceOpacity", new Double(1), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Shared by the outline, rectangle and XY axes groups, so one setTranslation in _translate()
	 * moves all three. The Z axis group does not carry it, so the axis line stays in place while
	 * the plane slides.
	 */
	AttributeMatrix4x4 _rectangleTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	/**
	 * Maps the unit box onto the chosen axis and extents. It sits on _geometryGroup above every
	 * part, and _translate(float, float) passes its full matrix to
	 * _getAccumulatedMatrixWithProjection to find where the normal points on screen.
	 */
	AttributeMatrix4x4 _extentsTransform = new AttributeMatrix4x4("matrix",
        new Matrix4x4(),
        new PointFloat3(),
        AttributeBehaviorModeEnum.BINARY_OPERATION);
	/**
	 * Z axis line attributes. The constructor places all three on the axis's active subgroup only.
	 */
	AttributeColor _cZAxisColor = new AttributeColor("lineColor",
        new Color(1f, 0.0f, 0.0f),
        AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber _dZLineWidth =
    new AttributeNumber("lineWidth", new Double(2), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Attached as a false pickableSceneNode attribute on the Z axis's active subgroup.
	 */
	AttributeBoolean _bZAxisPickable =
    new AttributeBoolean("pickableSceneNode", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
	AttributeColor _cXYAxesColor = new AttributeColor("lineColor",
        new Color(0f, 1f, 0.0f),
        AttributeBehaviorModeEnum.INHERITABLE);
	AttributeColor _cOutlineColor = new AttributeColor("lineColor",
        new Color(1f, 1f, 1f),
        AttributeBehaviorModeEnum.INHERITABLE);
	AttributeColor _cOutlineActiveColor = new AttributeColor("lineColor",
        new Color(1f, 1f, 0.0f),
        AttributeBehaviorModeEnum.INHERITABLE);
	AttributeNumber _dOutlineLineWidth =
    new AttributeNumber("lineWidth", new Double(1), AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * One attribute object shared by all eight handle groups, so setting it in
	 * _assembleDefaultParts affects every handle at once.
	 */
	AttributeEnum _bGenerateNormals = new AttributeEnum("generateNormals",
        GenerateNormalsEnum.CELL,
        AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * The 0.7058824 grey set here and again in the constructor does not last.
	 * _assembleDefaultParts runs right after and sets 0.8235294 grey for each of PLAIN, TWO_D,
	 * SIMPLE and FANCY.
	 */
	AttributeColor _cHandleColor =
    new AttributeColor("surfaceColor",
                                     new Color(0.7058824f, 0.7058824f, 0.7058824f),
                                     AttributeBehaviorModeEnum.INHERITABLE);
	AttributeColor _cHandleActiveColor = new AttributeColor("surfaceColor",
        new Color(1f, 1f, 0.0f),
        AttributeBehaviorModeEnum.INHERITABLE);
	/**
	 * Unit vector along _eNormal, reassigned by _updateTransform whenever the axis or extents
	 * change.
	 */
	PointFloat3 _ptNormal = new PointFloat3(0, 0, 1);
	/**
	 * _dOffset is the plane's position along local z. setValue and the drag path keep it within
	 * [-_dMaxOffset, _dMaxOffset]. With _dMaxOffset at 0.5, that spans the whole unit box, whose
	 * geometry runs from -0.5 to 0.5. _dTrackingOffset is the unclamped running sum built up
	 * during one drag.
	 */
	double _dOffset = 0;
	double _dTrackingOffset = 0;
	double _dMaxOffset = 0.5;

	// range parameters
	float _fMinRange = 0;
	/**
	 * Value range that offsets are mapped onto. setValue rejects values outside it, and _calcValue
	 * clamps to it. The defaults 0 and 1 are also what resetProperty(RANGE) restores.
	 */
	float _fMaxRange = 1;
	/**
	 * When true, every drag step fires an event. When false, only the end of a drag does (see
	 * _fireValueChangeEvent).
	 */
	boolean _bAlwaysSend = true;
	/**
	 * Visibility flag applied to the eight handle groups by the constructor and by setShowHandles.
	 */
	boolean _bHandles = true;
	/**
	 * Value reported to listeners. _calcValue derives it from _dOffset, and setValue sets it
	 * directly before deriving the offset.
	 */
	float _fVal = 0.5f;
	/**
	 * Value restored by resetProperty(VALUE). setRange and resetProperty(RANGE) refresh it from
	 * the current value; setValue and dragging leave it unchanged.
	 */
	float _fInitialVal = 0.5f;
	/**
	 * Box the widget fills. _updateTransform scales the unit-sized geometry by each span (max
	 * minus min) and centers it on each midpoint.
	 */
	float _fXMin = -0.5f;
	float _fYMin = -0.5f;
	float _fZMin = -0.5f;
	float _fXMax = 0.5f;
	float _fYMax = 0.5f;
	float _fZMax = 0.5f;
	/**
	 * Chooses which geometry branch _assembleDefaultParts builds.
	 */
	private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;
	/**
	 * Guarded by this object's lock in add, remove and the copy taken in _fireValueChangeEvent.
	 */
	protected Vector _valueChangeListeners = new Vector();

	/**
	 	Constructs an OrthoPlaneManipulator normal to the Z axis with extents [-0.5, 0.5] along each axis
	 */
	public OrthoPlaneManipulator()
	{
		// Passes the widget's name to the base class, which supplies _geometryGroup, _dragHandler
		// and the part helpers used below.
		super("OrthoPlaneManipulator");

		// Attaching the part groups under _geometryGroup puts them all beneath _extentsTransform,
		// which is added to that group's attribute list further down.
		_geometryGroup.addChild(_outlineGroup);
		_geometryGroup.addChild(_rectangleGroup);
		_geometryGroup.addChild(_axesXYGroup);
		_geometryGroup.addChild(_axisZGroup);
		_geometryGroup.addChild(_handleNGroup);
		_geometryGroup.addChild(_handleNEGroup);
		_geometryGroup.addChild(_handleEGroup);
		_geometryGroup.addChild(_handleSEGroup);
		_geometryGroup.addChild(_handleSGroup);
		_geometryGroup.addChild(_handleSWGroup);
		_geometryGroup.addChild(_handleWGroup);
		_geometryGroup.addChild(_handleNWGroup);
		_geometryGroup.addChild(_handleNGroup);

		// Each attribute is given its starting value again here. For the rectangle, this is the
		// dark grey idle color and the yellow active color.
		_cRectangleColor.setValue(new Color(0.50980395f, 0.50980395f, 0.50980395f)); // dark grey
		_cRectangleActiveColor.setValue(new Color(1f, 1f, 0.0f)); // yellow selected color
		_dRectangleOpacity.setValue(new Double(1));

		_cZAxisColor.setValue(new Color(1f, 0.0f, 0.0f));
		_dZLineWidth.setValue(new Double(2));
		_bZAxisPickable.setValue(Boolean.FALSE);

		_cXYAxesColor.setValue(new Color(0f, 1f, 0.0f));

		_cOutlineColor.setValue(new Color(0f, 1f, 0.0f)); // green
		_cOutlineActiveColor.setValue(new Color(1f, 1f, 0.0f)); // yellow selected color
		_dOutlineLineWidth.setValue(new Double(1));

		_bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

		_cHandleColor.setValue(new Color(0.7058824f, 0.7058824f, 0.7058824f)); // light grey
		_cHandleActiveColor.setValue(new Color(1f, 1f, 0.0f)); // yellow selected color

		// Added once on the outer geometry group, so every part inherits the extents mapping. The
		// per-part transforms added below sit beneath it.
		_geometryGroup.getAttributeList().addAttribute(_extentsTransform);

		// Each part follows one pattern. _addPart registers the group under a name, the group's
		// own list gets attributes that apply in every state, and the group returned by
		// _findPart(group, true) receives the active-state attributes.
		_addPart("Outline", _outlineGroup);
		AttributeList pAttrs = _outlineGroup.getAttributeList();
		pAttrs.addAttribute(_rectangleTransform);
		pAttrs.addAttribute(_dOutlineLineWidth);
		GroupSceneNode pActiveGroup = (GroupSceneNode)_findPart(_outlineGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cOutlineActiveColor);

		_addPart("Rectangle", _rectangleGroup);
		pAttrs = _rectangleGroup.getAttributeList();
		pAttrs.addAttribute(_rectangleTransform);
		pAttrs.addAttribute(_dRectangleOpacity);
		// Only the rectangle also gets a color on its non-active subgroup (flag false). This gives
		// it the grey idle look next to the yellow active one.
		GroupSceneNode pRectangleGroup = (GroupSceneNode)_findPart(_rectangleGroup, false);
		pAttrs = pRectangleGroup.getAttributeList();
		pAttrs.addAttribute(_cRectangleColor);
		pActiveGroup = (GroupSceneNode)_findPart(_rectangleGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cRectangleActiveColor);

		// The crosshair carries _rectangleTransform so it moves with the plane. Its color goes
		// only on the active subgroup, matching the fact that only an Active geometry holder is
		// built for it.
		_addPart("AxesXY", _axesXYGroup);
		_axesXYGroup.getAttributeList().addAttribute(_rectangleTransform);
		pActiveGroup = (GroupSceneNode)_findPart(_axesXYGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cXYAxesColor);

		// No _rectangleTransform here, so the Z axis line stays fixed along the normal while the
		// plane moves.
		_addPart("AxisZ", _axisZGroup);
		pActiveGroup = (GroupSceneNode)_findPart(_axisZGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_dZLineWidth);
		pAttrs.addAttribute(_cZAxisColor);
		pAttrs.addAttribute(_bZAxisPickable);

		// Handle centers sit 0.475 from the center in x, y or both. With the 0.05 handle width
		// from the default scale, a handle at 0.475 spans 0.45 to 0.5, just inside the square's
		// edge at 0.5.
		float offset = 0.475f;

		// Compass names map to local axes: N is +y, E is +x, S is -y and W is -x, and the corner
		// handles combine two of these.
		_addPart("HandleN", _handleNGroup);
		pAttrs = _handleNGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleNTransform.setTranslation(new PointFloat3(0, offset, 0));
		pAttrs.addAttribute(_matHandleNTransform);
		pAttrs.addAttribute(_bGenerateNormals);
		pActiveGroup = (GroupSceneNode)_findPart(_handleNGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);
		_handleNGroup.setVisible(_bHandles);

		_addPart("HandleNE", _handleNEGroup);
		pAttrs = _handleNEGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleNETransform.setTranslation(new PointFloat3(offset, offset, 0));
		pAttrs.addAttribute(_matHandleNETransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleNEGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleNEGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		_addPart("HandleE", _handleEGroup);
		pAttrs = _handleEGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleETransform.setTranslation(new PointFloat3(offset, 0, 0));
		pAttrs.addAttribute(_matHandleETransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleEGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleEGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		_addPart("HandleSE", _handleSEGroup);
		pAttrs = _handleSEGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleSETransform.setTranslation(new PointFloat3(offset, -offset, 0));
		pAttrs.addAttribute(_matHandleSETransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleSEGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleSEGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		_addPart("HandleS", _handleSGroup);
		pAttrs = _handleSGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleSTransform.setTranslation(new PointFloat3(0, -offset, 0));
		pAttrs.addAttribute(_matHandleSTransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleSGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleSGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		_addPart("HandleSW", _handleSWGroup);
		pAttrs = _handleSWGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleSWTransform.setTranslation(new PointFloat3(-offset, -offset, 0));
		pAttrs.addAttribute(_matHandleSWTransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleSWGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleSWGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		_addPart("HandleW", _handleWGroup);
		pAttrs = _handleWGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleWTransform.setTranslation(new PointFloat3(-offset, 0, 0));
		pAttrs.addAttribute(_matHandleWTransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleWGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleWGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		_addPart("HandleNW", _handleNWGroup);
		pAttrs = _handleNWGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleColor);
		_matHandleNWTransform.setTranslation(new PointFloat3(-offset, offset, 0));
		pAttrs.addAttribute(_matHandleNWTransform);
		pAttrs.addAttribute(_bGenerateNormals);
		_handleNWGroup.setVisible(_bHandles);
		pActiveGroup = (GroupSceneNode)_findPart(_handleNWGroup, true);
		pAttrs = pActiveGroup.getAttributeList();
		pAttrs.addAttribute(_cHandleActiveColor);

		// Order matters here. The holders are first handed to their parts, then filled for the
		// current appearance, and only then does _build run.
		_buildDefaultPartsGroup();
		_assembleDefaultParts();

		_build();

		// Registers three triggers with the drag handler that differ only in their third argument.
		_dragHandler.addTrigger(1, 0, 1, null);
		_dragHandler.addTrigger(1, 0, 64, null);
		_dragHandler.addTrigger(1, 0, 2, null);

	}

	/**
	 * Specifies the current value range. The values returned by the valueChanged callback
	 * will be bounded by the range. The default range is 0 to 1.
	 * @param min specifies the minimum value for the range
	 * @param max specifies the maximum value for the range
	 */
	public void setRange(float min, float max)
	{
		// The offset is kept and the value is recomputed from it, so the plane does not move. For
		// example, at offset 0 the new range 10 to 20 gives value 15. That value also becomes the
		// value restored by resetProperty(VALUE).
		_fMinRange = min;
		_fMaxRange = max;
		_calcValue();
		_fInitialVal = _fVal;
	}

	/**
	 * Returns the current value range
	 * @return an array of floats for the minimum and maximum values in the range
	 */
	public float[] getRange()
	{
		// A new array on every call, so changing it does not alter the range.
		float[] ext = new float[2];
		ext[0] = _fMinRange;
		ext[1] = _fMaxRange;
		return ext;
	}

	/**
	 * Specifies the geometric extents for the Manipulator. The manipulator
	 * will be oriented as specified by AXIS. Default value is  (-0.5, -0.5, -0.5), (0.5, 0.5, 0.5).
	 * @param minx specifies the minimum x extent
	 * @param miny specifies the minimum y extent
	 * @param minz specifies the minimum z extent
	 * @param maxx specifies the maximum x extent
	 * @param maxy specifies the maximum y extent
	 * @param maxz specifies the maximum z extent
	 */
	public void setExtents(float minx, float miny, float minz, float maxx, float maxy, float maxz)
	{
		// Equal min and max are accepted and give a zero span, flattening that axis. Only reversed
		// bounds throw, and in that case no field has been changed yet.
		if (maxx < minx || maxy < miny || maxz < minz)
			throw new IllegalArgumentException("Invalid extents");

		_fXMin = minx;
		_fYMin = miny;
		_fZMin = minz;
		_fXMax = maxx;
		_fYMax = maxy;
		_fZMax = maxz;
		// Rebuilds the extents transform and reapplies the current offset. Value and offset are
		// unchanged, so the plane keeps its relative position inside the new box.
		_updateTransform();
	}

	/**
	 * Returns the geometric extents for the Manipulator.
	 * @return an array of PointFloat3 objects for min and max
	 */
	public PointFloat3[] getExtents()
	{
		// New points on every call, built from the six stored floats.
		PointFloat3[] pt = new PointFloat3[2];
		pt[0] = new PointFloat3(_fXMin, _fYMin, _fZMin);
		pt[1] = new PointFloat3(_fXMax, _fYMax, _fZMax);
		return pt;
	}

	/**
	 * Specifies the axis that is normal to the orientation of the manipulator. Default value is
	 * AxisEnum.Z.
	 * @param axis specifies the axis
	 */
	public void setAxis(AxisEnum axis)
	{
		// The offset and value are kept; only the mapping of the unit box changes. An axis other
		// than X, Y or Z reaches Debug.assertion in _updateTransform.
		_eNormal = axis;
		_updateTransform();
	}

	/**
	 * Returns the axis that is normal to the orientation of the manipulator
	 * @return AxisEnum
	 */
	public AxisEnum getAxis()
	{
		return _eNormal;
	}

	/**
	 * Specifies the value of the widget manually. The value must be within the range of the widget,
	 * otherwise an IllegalArgumentException is thrown and the manipulator is not changed.
	 * @param value a float specifying the value of the widget
	 */
	public void setValue(float value)
	{
		// Both ends of the range are allowed. On rejection, neither _fVal nor the plane changes.
		if (value < _fMinRange || value > _fMaxRange)
			throw new IllegalArgumentException("value out of range");

		_fVal = value;
		// The value's fraction of the range is stretched over [-_dMaxOffset, _dMaxOffset]. With
		// range 0 to 1 and _dMaxOffset 0.5, value 0.75 gives -0.5 + 0.75 * 1.0 = 0.25. The result
		// passes through float before being stored in the double.
		_dOffset = (float)(-_dMaxOffset + (_fVal - _fMinRange) / (_fMaxRange - _fMinRange) * 2.0 * _dMaxOffset);
		// Moves the rectangle and handles. No value-change event is fired here; only the drag path
		// fires events.
		_translate();
	}

	/**
	 	Returns the value of the widget. This reflects the current value during tracking.
	 	@return float value
	*/
	public float getValue()
	{
		// During a drag, this changes on every _extendDrag, even when _bAlwaysSend is false and
		// listeners have not yet been told.
		return _fVal;
	}

	/**
	 * Specifies the color of the widget while it is being manipulated. Default value is
	 * Color(1.0f, 1.0f, 0.0f) which is yellow.
	 * @param color Color
	 */
	public void setActiveColor(Color color)
	{
		// All three active colors are set together, which is why getActiveColor can read just the
		// rectangle's.
		_cRectangleActiveColor.setValue(color);
		_cOutlineActiveColor.setValue(color);
		_cHandleActiveColor.setValue(color);
	}

	/**
	 * Returns the color of the widget while it is being manipulated
	 * @return Color 
	 */
	public Color getActiveColor()
	{
		return _cRectangleActiveColor.getValue();
	}

	/**
	 * Specifies the color of the widget. Default value is Color(0.50980395f, 0.50980395f, 0.50980395f) which is
	 * grey
	 * @param color Color
	 */
	public void setColor(Color color)
	{
		// Only the rectangle's idle color changes. The handles keep _cHandleColor, and the outline
		// has no idle color attached in this class.
		_cRectangleColor.setValue(color);
	}

	/**
	 * Returns the color of the widget
	 * @return Color
	 */
	public Color getColor()
	{
		return _cRectangleColor.getValue();
	}

	/**
	 * Specifies the opacity of the widget. values range from 0. (invisible) to 1. (opaque, default)
	 * @param opacity float
	 */
	public void setOpacity(float opacity)
	{
		// Stored as given, with no clamping to 0..1.
		_dRectangleOpacity.setValue(new Double(opacity));
	}

	/**
	 * Returns the opacity of the widget. values range from 0. (invisible) to 1. (opaque, default)
	 * @return float
	 */
	public float getOpacity()
	{
		// Narrows the stored Double to float.
		return (float)_dRectangleOpacity.getValue().doubleValue();
	}

	/**
	 * Specifies the ManipulatorAppearanceEnum for the manipulator. Default value is PLAIN.
	 * @param app ManipulatorAppearanceEnum
	 */
	public void setAppearance(ManipulatorAppearanceEnum app)
	{
		// Geometry must be rebuilt before _build runs, the same order the constructor uses.
		_eAppearance = app;
		_assembleDefaultParts();
		_build();
	}

	/**
	 * Returns the ManipulatorAppearanceEnum for the manipulator. Default value is PLAIN.
	 * @return ManipulatorAppearanceEnum
	 */
	public ManipulatorAppearanceEnum getAppearance()
	{
		return _eAppearance;
	}

	/**
	 * Specifies if a ValueChanged event is fired while the Manipulator is being manipulated (default)
	 * or only after the widget manipulation is complete.
	 * @param flag a boolean, true means a ValueChanged event is always fired (this is the default
	 *   false means only fire a ValueChanged event when widget is released
	 */
	public void setAlwaysSendEvent(boolean flag)
	{
		// Read on every event in _fireValueChangeEvent, so a change made during a drag applies
		// from the next step.
		_bAlwaysSend = flag;
	}

	/**
	 * Returns if a ValueChanged event is fired while the Manipulator is being manipulated (default)
	 * or only after the widget manipulation is complete.
	 * @return a boolean, indicating if a ValueChanged event is always fired
	 */
	public boolean getAlwaysSendEvent()
	{
		return _bAlwaysSend;
	}

	/**
	 * Set the visibility of the handles. default is true for showHandles
	 * @param flag boolean
	 */
	public void setShowHandles(boolean flag)
	{
		_bHandles = flag;

		// Only visibility is toggled. The handle geometry and transforms stay in place, so turning
		// handles back on shows them at the current offset.
		_handleNGroup.setVisible(_bHandles);
		_handleNEGroup.setVisible(_bHandles);
		_handleEGroup.setVisible(_bHandles);
		_handleSEGroup.setVisible(_bHandles);
		_handleSGroup.setVisible(_bHandles);
		_handleSWGroup.setVisible(_bHandles);
		_handleWGroup.setVisible(_bHandles);
		_handleNWGroup.setVisible(_bHandles);
	}

	/**
	 * Returns the visibility of the handles. default is true for showHandles
	 * @return boolean
	 */
	public boolean getShowHandles()
	{
		return _bHandles;
	}

	/**
	 * Sets the specified property of the manipulator to the its default value.
	 * @param property an OrthoPlaneManipulatorPropertyEnum specifying the property to be reset.
	 */
	public synchronized void resetProperty(OrthoPlaneManipulatorPropertyEnum property)
	{
		// The parameter type already guarantees this test for any non-null argument, so in effect
		// it turns a null argument into an IllegalArgumentException.
		if (!(property instanceof OrthoPlaneManipulatorPropertyEnum)) {
			throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
		}

		// The expensive rebuilds are deferred. Branches only raise these flags, and each rebuild
		// runs once after the loop, however many properties asked for it.
		boolean bAssemble = false;
		boolean bTransform = false;
		// ALL expands to every integer from RANGE's value to SHOW_HANDLES's value, while a single
		// property gives a one-step loop. Properties are handled in increasing getValue order, so
		// with ALL the VALUE step sees whatever range earlier steps left.
		int iStart = (property == OrthoPlaneManipulatorPropertyEnum.ALL ?
            OrthoPlaneManipulatorPropertyEnum.RANGE.getValue() : property.getValue());
		int iEnd = (property == OrthoPlaneManipulatorPropertyEnum.ALL ?
            OrthoPlaneManipulatorPropertyEnum.SHOW_HANDLES.getValue() : property.getValue());
		int iRange = OrthoPlaneManipulatorPropertyEnum.RANGE.getValue();

		for (int iProperty = iStart; iProperty <= iEnd; iProperty++) {
			// Same effect as setRange(0, 1): the offset is kept, and the value is recomputed and
			// recorded as the reset value.
			if (iProperty == OrthoPlaneManipulatorPropertyEnum.RANGE.getValue()) {
				_fMinRange = 0;
				_fMaxRange = 1;
				_calcValue();
				_fInitialVal = _fVal;
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.EXTENTS.getValue()) {
				// Extents and axis only change fields here. The transform is rebuilt once, after
				// the loop.
				bTransform = true;
				_fXMin = _fYMin = _fZMin = -0.5f;
				_fXMax = _fYMax = _fZMax = 0.5f;

			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.AXIS.getValue()) {
				bTransform = true;
				_eNormal = AxisEnum.Z;
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.VALUE.getValue()) {
				// The flag is what makes this offset visible, since _updateTransform ends by
				// calling _translate().
				bTransform = true;
				// The offset is mapped from the restored value as in setValue, so the plane moves
				// with it.
				_fVal = _fInitialVal;
				_dOffset = (float)(-_dMaxOffset + (_fVal - _fMinRange) / (_fMaxRange - _fMinRange) * 2.0 * _dMaxOffset);
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.ACTIVE_COLOR.getValue()) {
				// Goes through setActiveColor so the rectangle, outline and handle active colors
				// all return to yellow.
				setActiveColor(new Color(1f, 1f, 0.0f)); // yellow selected color
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.COLOR.getValue()) {
				setColor(new Color(0.50980395f, 0.50980395f, 0.50980395f)); // dark grey
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.OPACITY.getValue()) {
				// Sets the attribute directly, as setOpacity(1) would.
				_dRectangleOpacity.setValue(new Double(1));
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue()) {
				_bAlwaysSend = true;
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.APPEARANCE.getValue()) {
				bAssemble = true;
				_eAppearance = ManipulatorAppearanceEnum.PLAIN;
			}
			else if (iProperty == OrthoPlaneManipulatorPropertyEnum.SHOW_HANDLES.getValue()) {
				// Goes through setShowHandles so the eight groups' visibility follows the flag.
				setShowHandles(true);
			}
		}

		// Assembly comes before the transform update and _build after it, matching setAppearance.
		// _updateTransform touches only transform attributes, not the rebuilt geometry.
		if (bAssemble) _assembleDefaultParts();
		if (bTransform) _updateTransform();
		if (bAssemble) _build();

	}

	/**
	 This method is called when the drag gesture is initiated.

	 @param ndcX  the starting x coordinate in NDC (normalized device coordinates, range [-1, 1])
	 @param ndcY  the starting y coordinate in NDC (normalized device coordinates, range [-1, 1])
	 @return true if Renderable and Camera needs to be recomputed, return false otherwise
	 */
	protected boolean _startDrag(float ndcX, float ndcY)
	{
		// Accumulation starts from the current offset, so the first _extendDrag adds to where the
		// plane already is rather than to zero.
		this._dTrackingOffset = this._dOffset;
		return false;
	}

	/**
	 This method is called when the drag gesture completes. It causes all valueChanged
	 callbacks to be called with the committed flag set to true.

	 @param ndcX  the ending x coordinate in NDC (normalized device coordinates, range [-1, 1])
	 @param ndcY  the ending y coordinate in NDC (normalized device coordinates, range [-1, 1])
	 @return true if Renderable and Camera needs to be recomputed, return false otherwise
	 */
	protected boolean _endDrag(float ndcX, float ndcY)
	{
		// A committed event passes the _bAlwaysSend test in either setting, so listeners get one
		// committed event per finished drag. It carries the value from the last _extendDrag.
		_fireValueChangeEvent(true);
		return false;
	}

	/**
	 This method is called for each incremental drag gesture. It calls _translate() to move the
	 Manipulator, then it calls _calcValue() to calulate the new value, finally it calls
	 _fireValueChangeEvent() to fire an event to all registered listeners.

	 @param ndcX  the x coordinate in NDC (normalized device coordinates, range [-1, 1])
	 @param ndcY  the y coordinate in NDC (normalized device coordinates, range [-1, 1])
	 @return true if Renderable and Camera needs to be recomputed, return false otherwise
	 */
	protected boolean _extendDrag(float ndcX, float ndcY)
	{
		// Order matters. The offset must be updated before _calcValue reads it, and the value must
		// be set before the event copies it.
		boolean bNeedsComputing = _translate(ndcX, ndcY);
		_calcValue();
		_fireValueChangeEvent(false);
		return bNeedsComputing;
	}

	/**
	 * Add a listener that will be called back when the value of the widget changes.
	 * @param listener ValueChangeListener
	 */
	public synchronized void addValueChangeListener(ValueChangeListener listener)
	{
		// Vector allows duplicates, so a listener added twice is called twice per event.
		_valueChangeListeners.addElement(listener);
	}

	/**
	 * remove a listener that will be called back when the value of the widget changes
	 * @param listener ValueChangeListener
	 */
	public synchronized void removeValueChangeListener(ValueChangeListener listener)
	{
		// Removes only the first matching entry. A listener added twice needs two removals.
		_valueChangeListeners.removeElement(listener);
	}

	private void _fireValueChangeEvent(boolean committed)
	{
		// The condition reduces to _bAlwaysSend || committed.
		if (_bAlwaysSend || (!_bAlwaysSend && committed)) {

			ValueChangeEvent event = new ValueChangeEvent(this, _fVal, committed);
			Vector targets;
			synchronized (this) {
				// The copy is taken under the same lock as add and remove, then iterated without
				// it. A listener may add or remove listeners during its callback, and such changes
				// apply from the next event.
				targets = (Vector)_valueChangeListeners.clone();
			}
			// Listeners run on the calling thread in registration order. An exception from one
			// stops the ones after it.
			for (int i = 0; i < targets.size(); i++) {
				((ValueChangeListener)targets.elementAt(i)).valueChanged(event);
			}
		}
	}

	protected void _finishUpdate()
	{
		// Does nothing unless a part is active. Otherwise it calls _activatePart with true on all
		// twelve part groups, so all parts switch together rather than only the picked one.
		if (_activePart == null)
			return;

		_activatePart(_axesXYGroup, true);
		_activatePart(_axisZGroup, true);
		_activatePart(_outlineGroup, true);
		_activatePart(_rectangleGroup, true);
		_activatePart(_handleNGroup, true);
		_activatePart(_handleNEGroup, true);
		_activatePart(_handleEGroup, true);
		_activatePart(_handleSEGroup, true);
		_activatePart(_handleSGroup, true);
		_activatePart(_handleSWGroup, true);
		_activatePart(_handleWGroup, true);
		_activatePart(_handleNWGroup, true);
	}

	private boolean _translate()
	{
		// The rectangle, outline and crosshair share this one translation (0, 0, offset). Because
		// they lie beneath _extentsTransform, local z becomes the normal axis after mapping.
		PointFloat3 newTrans = new PointFloat3(0, 0, (float)_dOffset);
		_rectangleTransform.setTranslation(newTrans);

		// Reads the translation back, edits only component 2 (z) and writes it back, leaving the
		// rim position set in the constructor in place.
		PointFloat3 newTransN = _matHandleNTransform.getTranslation();
		newTransN.setValue(2, (float)_dOffset);
		_matHandleNTransform.setTranslation(newTransN);

		PointFloat3 newTransNE = _matHandleNETransform.getTranslation();
		newTransNE.setValue(2, (float)_dOffset);
		_matHandleNETransform.setTranslation(newTransNE);

		PointFloat3 newTransE = _matHandleETransform.getTranslation();
		newTransE.setValue(2, (float)_dOffset);
		_matHandleETransform.setTranslation(newTransE);

		PointFloat3 newTransSE = _matHandleSETransform.getTranslation();
		newTransSE.setValue(2, (float)_dOffset);
		_matHandleSETransform.setTranslation(newTransSE);

		PointFloat3 newTransS = _matHandleSTransform.getTranslation();
		newTransS.setValue(2, (float)_dOffset);
		_matHandleSTransform.setTranslation(newTransS);

		PointFloat3 newTransSW = _matHandleSWTransform.getTranslation();
		newTransSW.setValue(2, (float)_dOffset);
		_matHandleSWTransform.setTranslation(newTransSW);

		PointFloat3 newTransW = _matHandleWTransform.getTranslation();
		newTransW.setValue(2, (float)_dOffset);
		_matHandleWTransform.setTranslation(newTransW);

		PointFloat3 newTransNW = _matHandleNWTransform.getTranslation();
		newTransNW.setValue(2, (float)_dOffset);
		_matHandleNWTransform.setTranslation(newTransNW);

		// Always true, and _translate(float, float) returns true as well.
		return true;
	}

	private void _updateTransform()
	{

		// Starts from the identity with its diagonal zeroed, so each branch writes only the cells
		// it needs. Z restores the identity. Y and X each exchange z with the chosen axis, one
		// entry being -1, so the plane's local normal lines up with that axis.
		Matrix4x4 matExtents = new Matrix4x4();
		matExtents.setValue(0, 0, 0d);
		matExtents.setValue(1, 1, 0d);
		matExtents.setValue(2, 2, 0d);
		if (_eNormal == AxisEnum.Z) {
			_ptNormal = new PointFloat3(0, 0, 1);
			matExtents.setValue(0, 0, 1d);
			matExtents.setValue(1, 1, 1d);
			matExtents.setValue(2, 2, 1d);
		}
		else if (_eNormal == AxisEnum.Y) {
			_ptNormal = new PointFloat3(0, 1, 0);
			matExtents.setValue(0, 0, 1d);
			matExtents.setValue(2, 1, -1d);
			matExtents.setValue(1, 2, 1d);
		}
		else if (_eNormal == AxisEnum.X) {
			_ptNormal = new PointFloat3(1, 0, 0);
			matExtents.setValue(2, 0, -1d);
			matExtents.setValue(1, 1, 1d);
			matExtents.setValue(0, 2, 1d);
		}
		else {
			Debug.assertion(false);
		}

		// Scales by each extent span and centers on the midpoints. For extents z from -2 to 6 on
		// the Z axis, the span is 8 and the center 2, so offset 0.25 lands at 2 + 0.25 * 8 = 4.
		Matrix4x4 matScale = Matrix4x4.createScale(_fXMax - _fXMin, _fYMax - _fYMin, _fZMax - _fZMin);
		matExtents.premultiply(matScale);

		PointFloat3 translation = new PointFloat3();
		translation.setValue(0, (_fXMax + _fXMin) * 0.5f);
		translation.setValue(1, (_fYMax + _fYMin) * 0.5f);
		translation.setValue(2, (_fZMax + _fZMin) * 0.5f);

		_extentsTransform.setMatrix(matExtents);
		_extentsTransform.setTranslation(translation);

		_translate(); // reapply the current offset to the rectangle and handles

	}

	void _calcValue()
	{
		// Maps the offset back to a value using its position in [-_dMaxOffset, _dMaxOffset]. With
		// range 10 to 20 and offset 0.25, the result is 10 + 10 / 1.0 * 0.75 = 17.5. The clamp
		// below catches results pushed past an end by rounding. When min equals max, the result is
		// min.
		_fVal = (float)(_fMinRange + (_fMaxRange - _fMinRange) / (2 * _dMaxOffset)
            * (_dOffset + _dMaxOffset));
		if (_fVal > _fMaxRange)
			_fVal = _fMaxRange;
		else if (_fVal < _fMinRange) _fVal = _fMinRange;
	}

	boolean _translate(float ndcX, float ndcY)
	{
		// Full matrix from the widget's local box to clip space, including the extents mapping, so
		// the screen directions found below are those of the mapped normal.
		Matrix4x4 mat = _getAccumulatedMatrixWithProjection(_extentsTransform.getFullMatrix());

		// origin on screen
		PointFloat4 vec = new PointFloat4(0, 0, 0, 1);

		// second point one unit along the plane normal
		PointFloat4 vec1 = new PointFloat4(vec.getValue(0), vec.getValue(1), 1, 1);

		// transform to device coordinates
		mat.transform(vec, vec);
		// The origin and the point one unit along local z go through the same matrix and are then
		// projected. Their difference in x and y shows how one unit of offset appears on screen.
		mat.transform(vec1, vec1);
		vec.project();
		vec1.project();

		// screen-space direction of the plane normal
		PointFloat3 slopeVec = new PointFloat3(vec1.project().subtract(vec.project()));
		// Depth is dropped so that only on-screen motion counts.
		slopeVec.setValue(2, 0);

		// Mouse movement in NDC, measured from the base class's stored _ndcX and _ndcY.
		PointFloat3 ndcVec = new PointFloat3(ndcX - _ndcX, ndcY - _ndcY, 0);

		// length is the on-screen size of one offset unit. Dividing the movement's component along
		// the normal by it converts NDC into offset units. For example, if one unit spans 0.4 in
		// NDC and the mouse moves 0.1 along that direction, the offset grows by 0.1 / 0.4 = 0.25.
		float length = slopeVec.length();

		// When the normal points straight at the viewer, its screen length is zero. The step then
		// leaves the tracking offset unchanged instead of dividing by zero.
		if (!Common.isZero(length)) {
			slopeVec.normalize();
			float newOffset = ndcVec.dotProduct(slopeVec) / length;

			// The running sum is not clamped; only _dOffset is. While the sum is past
			// ±_dMaxOffset, the plane stays at the end, and it moves back only once the sum
			// returns inside.
			_dTrackingOffset = _dTrackingOffset + (double)newOffset;
		}

		_dOffset = _dTrackingOffset;

		// Clamps to the travel range: 0.7 becomes 0.5 and -0.9 becomes -0.5.
		if (Math.abs(_dOffset) > _dMaxOffset)
			_dOffset = (_dOffset > 0 ? 1 : -1) * _dMaxOffset;

		_translate();
		return true;
	}

	private void _buildDefaultPartsGroup()
	{

		// outline
		_setPartGeometry(_outlineGroup, _outlineDefaultGroup, false);
		// The flag passed to _setPartGeometry selects which state a holder serves: false for idle,
		// true for active.
		_setPartGeometry(_outlineGroup, _outlineDefaultActiveGroup, true);

		// rectangle
		_setPartGeometry(_rectangleGroup, _rectangleDefaultGroup, false);
		_setPartGeometry(_rectangleGroup, _rectangleDefaultActiveGroup, true);

		// axesXY
		_setPartGeometry(_axesXYGroup, _axesXYDefaultActiveGroup, true);

		// axisZ
		_setPartGeometry(_axisZGroup, _axisZDefaultActiveGroup, true);

		// handles
		Matrix4x4 matrix;
		AttributeList pAttrs;

		// N
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		// Each handle holder gets a flattened scale over the unit-sized handle geometry, so a
		// handle is 0.05 wide and 0.02 thick in local units before the extents scaling.
		pAttrs = _handleNDefaultGroup.getAttributeList();
		_matHandleNDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleNDefaultTransform);
		_setPartGeometry(_handleNGroup, _handleNDefaultGroup, false);

		pAttrs = _handleNDefaultActiveGroup.getAttributeList();
		// The same matrix and attribute object go on the active holder, so both states of a handle
		// are sized alike.
		_matHandleNDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleNDefaultTransform);
		_setPartGeometry(_handleNGroup, _handleNDefaultActiveGroup, true);

		// NE
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleNEDefaultGroup.getAttributeList();
		_matHandleNEDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleNEDefaultTransform);
		_setPartGeometry(_handleNEGroup, _handleNEDefaultGroup, false);

		pAttrs = _handleNEDefaultActiveGroup.getAttributeList();
		_matHandleNEDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleNEDefaultTransform);
		_setPartGeometry(_handleNEGroup, _handleNEDefaultActiveGroup, true);

		//E
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleEDefaultGroup.getAttributeList();
		_matHandleEDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleEDefaultTransform);
		_setPartGeometry(_handleEGroup, _handleEDefaultGroup, false);

		pAttrs = _handleEDefaultActiveGroup.getAttributeList();
		_matHandleEDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleEDefaultTransform);
		_setPartGeometry(_handleEGroup, _handleEDefaultActiveGroup, true);

		//SE
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleSEDefaultGroup.getAttributeList();
		_matHandleSEDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleSEDefaultTransform);
		_setPartGeometry(_handleSEGroup, _handleSEDefaultGroup, false);

		pAttrs = _handleSEDefaultActiveGroup.getAttributeList();
		_matHandleSEDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleSEDefaultTransform);
		_setPartGeometry(_handleSEGroup, _handleSEDefaultActiveGroup, true);

		//S
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleSDefaultGroup.getAttributeList();
		_matHandleSDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleSDefaultTransform);
		_setPartGeometry(_handleSGroup, _handleSDefaultGroup, false);

		pAttrs = _handleSDefaultActiveGroup.getAttributeList();
		_matHandleSDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleSDefaultTransform);
		_setPartGeometry(_handleSGroup, _handleSDefaultActiveGroup, true);

		//SW
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleSWDefaultGroup.getAttributeList();
		_matHandleSWDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleSWDefaultTransform);
		_setPartGeometry(_handleSWGroup, _handleSWDefaultGroup, false);

		pAttrs = _handleSWDefaultActiveGroup.getAttributeList();
		_matHandleSWDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleSWDefaultTransform);
		_setPartGeometry(_handleSWGroup, _handleSWDefaultActiveGroup, true);

		//W
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleWDefaultGroup.getAttributeList();
		_matHandleWDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleWDefaultTransform);
		_setPartGeometry(_handleWGroup, _handleWDefaultGroup, false);

		pAttrs = _handleWDefaultActiveGroup.getAttributeList();
		_matHandleWDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleWDefaultTransform);
		_setPartGeometry(_handleWGroup, _handleWDefaultActiveGroup, true);

		//NW
		matrix = Matrix4x4.createScale(0.05f, 0.05f, 0.02f);

		pAttrs = _handleNWDefaultGroup.getAttributeList();
		_matHandleNWDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleNWDefaultTransform);
		_setPartGeometry(_handleNWGroup, _handleNWDefaultGroup, false);

		pAttrs = _handleNWDefaultActiveGroup.getAttributeList();
		_matHandleNWDefaultTransform.setMatrix(matrix);
		pAttrs.addAttribute(_matHandleNWDefaultTransform);
		_setPartGeometry(_handleNWGroup, _handleNWDefaultActiveGroup, true);

	}

	private void _assembleDefaultParts()
	{

		// outline
		_outlineDefaultGroup.removeAllChildren();

		// rectangle
		_rectangleDefaultGroup.removeAllChildren();

		// outline
		_outlineDefaultActiveGroup.removeAllChildren();

		// rectangle
		_rectangleDefaultActiveGroup.removeAllChildren();

		// axesXY
		_axesXYDefaultActiveGroup.removeAllChildren();

		// axisZ
		_axisZDefaultActiveGroup.removeAllChildren();

		// handles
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

		// The holders are emptied first so repeated calls from setAppearance or resetProperty
		// replace geometry rather than stack it. PLAIN and TWO_D build the same geometry. An
		// appearance not matched by any of the three branches leaves every holder empty.
		if (_eAppearance == ManipulatorAppearanceEnum.PLAIN ||
            _eAppearance == ManipulatorAppearanceEnum.TWO_D) {

			// Replaces the constructor's handle color on every assembly. Per-cell normals give the
			// flat faces of the box-shaped handles.
			_cHandleColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f)); // lightgrey
			_bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

			// outline
			ArrayPointFloat3 outlinePoints = new ArrayPointFloat3(new Dimensions(8));
			// Eight points in pairs, one pair per edge: left (0,1), top (2,3), right (4,5), bottom
			// (6,7). LineCellSet(4) draws the four segments, so each corner appears twice.
			outlinePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
			outlinePoints.setValue(1, new PointFloat3(-0.5f, 0.5f, 0f));
			outlinePoints.setValue(2, new PointFloat3(-0.5f, 0.5f, 0f));
			outlinePoints.setValue(3, new PointFloat3(0.5f, 0.5f, 0f));
			outlinePoints.setValue(4, new PointFloat3(0.5f, 0.5f, 0f));
			outlinePoints.setValue(5, new PointFloat3(0.5f, -0.5f, 0f));
			outlinePoints.setValue(6, new PointFloat3(0.5f, -0.5f, 0f));
			outlinePoints.setValue(7, new PointFloat3(-0.5f, -0.5f, 0f));
			LineCellSet outlineLines = new LineCellSet(4);
			UnstructuredField outlinePolyField = new UnstructuredField(outlinePoints);
			outlinePolyField.addCellSet(outlineLines);
			// The idle and active holders each get their own scene node over the same field.
			GeometrySceneNode pGeomSN = new GeometrySceneNode(outlinePolyField);
			_outlineDefaultGroup.addChild(pGeomSN);
			pGeomSN = new GeometrySceneNode(outlinePolyField);
			_outlineDefaultActiveGroup.addChild(pGeomSN);

			// rectangle
			ArrayPointFloat3 rectanglePoints = new ArrayPointFloat3(new Dimensions(4));
			// Corners are listed in order around the square, forming one quadrilateral cell.
			rectanglePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0f));
			rectanglePoints.setValue(1, new PointFloat3(-0.5f, 0.5f, 0f));
			rectanglePoints.setValue(2, new PointFloat3(0.5f, 0.5f, 0f));
			rectanglePoints.setValue(3, new PointFloat3(0.5f, -0.5f, 0f));
			QuadrilateralCellSet rectanglePoly = new QuadrilateralCellSet(1);
			UnstructuredField rectanglePolyField = new UnstructuredField(rectanglePoints);
			rectanglePolyField.addCellSet(rectanglePoly);
			pGeomSN = new GeometrySceneNode(rectanglePolyField);
			_rectangleDefaultGroup.addChild(pGeomSN);
			pGeomSN = new GeometrySceneNode(rectanglePolyField);
			_rectangleDefaultActiveGroup.addChild(pGeomSN);

			// axesXY
			ArrayPointFloat3 axesLinePoints = new ArrayPointFloat3(new Dimensions(4));
			// Two crossing segments of length 0.5 through the center, half the square's width.
			axesLinePoints.setValue(0, new PointFloat3(-0.25f, 0f, 0f));
			axesLinePoints.setValue(1, new PointFloat3(0.25f, 0f, 0f));
			axesLinePoints.setValue(2, new PointFloat3(0f, -0.25f, 0f));
			axesLinePoints.setValue(3, new PointFloat3(0f, 0.25f, 0f));
			LineCellSet axesLines = new LineCellSet(2);
			UnstructuredField axesLinePolyField = new UnstructuredField(axesLinePoints);
			axesLinePolyField.addCellSet(axesLines);
			pGeomSN = new GeometrySceneNode(axesLinePolyField);
			_axesXYDefaultActiveGroup.addChild(pGeomSN);

			// axisZ
			ArrayPointFloat3 zAxisLinePoints = new ArrayPointFloat3(new Dimensions(2));
			// Runs from -0.5 to 0.5 along local z, the same span as the offset range, so the line
			// marks the whole travel path of the plane.
			zAxisLinePoints.setValue(0, new PointFloat3(0f, 0f, -0.5f));
			zAxisLinePoints.setValue(1, new PointFloat3(0f, 0f, 0.5f));
			LineCellSet zAxisLines = new LineCellSet(1);
			UnstructuredField zAxisLinePolyField = new UnstructuredField(zAxisLinePoints);
			zAxisLinePolyField.addCellSet(zAxisLines);
			pGeomSN = new GeometrySceneNode(zAxisLinePolyField);
			_axisZDefaultActiveGroup.addChild(pGeomSN);

			// handles
			// unit cube
			ArrayPointFloat3 aVertices = new ArrayPointFloat3(new Dimensions(8));

			// The vertex index bits give the corner: bit 0 for x, bit 1 for y and bit 2 for z,
			// where 0 means -0.5 and 1 means +0.5. For example, 5 is binary 101, which gives (0.5,
			// -0.5, 0.5).
			aVertices.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
			aVertices.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
			aVertices.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
			aVertices.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
			aVertices.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
			aVertices.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
			aVertices.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
			aVertices.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));

			// six quadrilateral faces of four vertices each
			ArrayInt aFaces = new ArrayInt(new Dimensions(4, 6));
			// Each group of four indices is one face: 0,2,3,1 is z = -0.5, 4,6,2,0 is x = -0.5,
			// 4,5,7,6 is z = +0.5, 5,1,3,7 is x = +0.5, 7,3,2,6 is y = +0.5 and 0,1,5,4 is y =
			// -0.5.
			aFaces.setValue(0, 0);
			aFaces.setValue(1, 2);
			aFaces.setValue(2, 3);
			aFaces.setValue(3, 1);

			aFaces.setValue(4, 4);
			aFaces.setValue(5, 6);
			aFaces.setValue(6, 2);
			aFaces.setValue(7, 0);

			aFaces.setValue(8, 4);
			aFaces.setValue(9, 5);
			aFaces.setValue(10, 7);
			aFaces.setValue(11, 6);

			aFaces.setValue(12, 5);
			aFaces.setValue(13, 1);
			aFaces.setValue(14, 3);
			aFaces.setValue(15, 7);

			aFaces.setValue(16, 7);
			aFaces.setValue(17, 3);
			aFaces.setValue(18, 2);
			aFaces.setValue(19, 6);

			aFaces.setValue(20, 0);
			aFaces.setValue(21, 1);
			aFaces.setValue(22, 5);
			aFaces.setValue(23, 4);

			UnstructuredField polygonHandleField = new UnstructuredField(aVertices);
			polygonHandleField.addCellSet(new QuadrilateralCellSet(aFaces));

			// All eight handles show the same field, each through its own scene nodes. Position
			// and size come from the handle's transform attributes.
			GeometrySceneNode handleNSN = new GeometrySceneNode(polygonHandleField);
			_handleNDefaultGroup.addChild(handleNSN);
			handleNSN = new GeometrySceneNode(polygonHandleField);
			_handleNDefaultActiveGroup.addChild(handleNSN);

			GeometrySceneNode handleNESN = new GeometrySceneNode(polygonHandleField);
			_handleNEDefaultGroup.addChild(handleNESN);
			handleNESN = new GeometrySceneNode(polygonHandleField);
			_handleNEDefaultActiveGroup.addChild(handleNESN);

			GeometrySceneNode handleESN = new GeometrySceneNode(polygonHandleField);
			_handleEDefaultGroup.addChild(handleESN);
			handleESN = new GeometrySceneNode(polygonHandleField);
			_handleEDefaultActiveGroup.addChild(handleESN);

			GeometrySceneNode handleSESN = new GeometrySceneNode(polygonHandleField);
			_handleSEDefaultGroup.addChild(handleSESN);
			handleSESN = new GeometrySceneNode(polygonHandleField);
			_handleSEDefaultActiveGroup.addChild(handleSESN);

			GeometrySceneNode handleSSN = new GeometrySceneNode(polygonHandleField);
			_handleSDefaultGroup.addChild(handleSSN);
			handleSSN = new GeometrySceneNode(polygonHandleField);
			_handleSDefaultActiveGroup.addChild(handleSSN);

			GeometrySceneNode handleSWSN = new GeometrySceneNode(polygonHandleField);
			_handleSWDefaultGroup.addChild(handleSWSN);
			handleSWSN = new GeometrySceneNode(polygonHandleField);
			_handleSWDefaultActiveGroup.addChild(handleSWSN);

			GeometrySceneNode handleWSN = new GeometrySceneNode(polygonHandleField);
			_handleWDefaultGroup.addChild(handleWSN);
			handleWSN = new GeometrySceneNode(polygonHandleField);
			_handleWDefaultActiveGroup.addChild(handleWSN);

			GeometrySceneNode handleNWSN = new GeometrySceneNode(polygonHandleField);
			_handleNWDefaultGroup.addChild(handleNWSN);
			handleNWSN = new GeometrySceneNode(polygonHandleField);
			_handleNWDefaultActiveGroup.addChild(handleNWSN);

		}
		else if (_eAppearance == ManipulatorAppearanceEnum.SIMPLE) {

			_cHandleColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f)); // lightgrey

			_bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

			// outline
			ArrayPointFloat3 outlinePoints = new ArrayPointFloat3(new Dimensions(8));
			// Outline, rectangle, crosshair and axis geometry match the PLAIN branch; only the
			// handles differ.
			outlinePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
			outlinePoints.setValue(1, new PointFloat3(-0.5f, 0.5f, 0));
			outlinePoints.setValue(2, new PointFloat3(-0.5f, 0.5f, 0));
			outlinePoints.setValue(3, new PointFloat3(0.5f, 0.5f, 0));
			outlinePoints.setValue(4, new PointFloat3(0.5f, 0.5f, 0));
			outlinePoints.setValue(5, new PointFloat3(0.5f, -0.5f, 0));
			outlinePoints.setValue(6, new PointFloat3(0.5f, -0.5f, 0));
			outlinePoints.setValue(7, new PointFloat3(-0.5f, -0.5f, 0));
			LineCellSet outlineLines = new LineCellSet(4);
			UnstructuredField outlinePolyField = new UnstructuredField(outlinePoints);
			outlinePolyField.addCellSet(outlineLines);
			GeometrySceneNode pGeomSN = new GeometrySceneNode(outlinePolyField);
			_outlineDefaultGroup.addChild(pGeomSN);
			pGeomSN = new GeometrySceneNode(outlinePolyField);
			_outlineDefaultActiveGroup.addChild(pGeomSN);

			// rectangle
			ArrayPointFloat3 rectanglePoints = new ArrayPointFloat3(new Dimensions(4));
			rectanglePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
			rectanglePoints.setValue(1, new PointFloat3(-0.5f, 0.5f, 0));
			rectanglePoints.setValue(2, new PointFloat3(0.5f, 0.5f, 0));
			rectanglePoints.setValue(3, new PointFloat3(0.5f, -0.5f, 0));
			QuadrilateralCellSet rectanglePoly = new QuadrilateralCellSet(1);
			UnstructuredField rectanglePolyField = new UnstructuredField(rectanglePoints);
			rectanglePolyField.addCellSet(rectanglePoly);
			pGeomSN = new GeometrySceneNode(rectanglePolyField);
			_rectangleDefaultGroup.addChild(pGeomSN);
			pGeomSN = new GeometrySceneNode(rectanglePolyField);
			_rectangleDefaultActiveGroup.addChild(pGeomSN);

			// axesXY
			ArrayPointFloat3 axesLinePoints = new ArrayPointFloat3(new Dimensions(4));
			axesLinePoints.setValue(0, new PointFloat3(-0.25f, 0, 0));
			axesLinePoints.setValue(1, new PointFloat3(0.25f, 0, 0));
			axesLinePoints.setValue(2, new PointFloat3(0, -0.25f, 0));
			axesLinePoints.setValue(3, new PointFloat3(0, 0.25f, 0));
			LineCellSet axesLines = new LineCellSet(2);
			UnstructuredField axesLinePolyField = new UnstructuredField(axesLinePoints);
			axesLinePolyField.addCellSet(axesLines);
			pGeomSN = new GeometrySceneNode(axesLinePolyField);
			_axesXYDefaultActiveGroup.addChild(pGeomSN);

			// axisZ
			ArrayPointFloat3 zAxisLinePoints = new ArrayPointFloat3(new Dimensions(2));
			zAxisLinePoints.setValue(0, new PointFloat3(0, 0, -0.5f));
			zAxisLinePoints.setValue(1, new PointFloat3(0, 0, 0.5f));
			LineCellSet zAxisLines = new LineCellSet(1);
			UnstructuredField zAxisLinePolyField = new UnstructuredField(zAxisLinePoints);
			zAxisLinePolyField.addCellSet(zAxisLines);
			pGeomSN = new GeometrySceneNode(zAxisLinePolyField);
			_axisZDefaultActiveGroup.addChild(pGeomSN);

			// handles
			// build default geometry from vertex definitions
			ArrayPointFloat3 aVertices = new ArrayPointFloat3(new Dimensions(40));

			// cube corners
			aVertices.setValue(0, new PointFloat3(-0.5f, -0.5f, -0.5f));
			// Same corner numbering as the PLAIN cube: bit 0 for x, bit 1 for y, bit 2 for z.
			aVertices.setValue(1, new PointFloat3(0.5f, -0.5f, -0.5f));
			aVertices.setValue(2, new PointFloat3(-0.5f, 0.5f, -0.5f));
			aVertices.setValue(3, new PointFloat3(0.5f, 0.5f, -0.5f));
			aVertices.setValue(4, new PointFloat3(-0.5f, -0.5f, 0.5f));
			aVertices.setValue(5, new PointFloat3(0.5f, -0.5f, 0.5f));
			aVertices.setValue(6, new PointFloat3(-0.5f, 0.5f, 0.5f));
			aVertices.setValue(7, new PointFloat3(0.5f, 0.5f, 0.5f));

			// inset rectangles on the -z face
			aVertices.setValue(8, new PointFloat3(-0.4f, -0.4f, -0.5f));
			// On each slotted face, eight points outline two rectangles 0.8 long. One spans -0.4
			// to -0.1 across and the other 0.1 to 0.4, leaving a 0.2 band between them and a 0.1
			// rim to the cube edge.
			aVertices.setValue(9, new PointFloat3(0.4f, -0.4f, -0.5f));
			aVertices.setValue(10, new PointFloat3(-0.4f, -0.1f, -0.5f));
			aVertices.setValue(11, new PointFloat3(0.4f, -0.1f, -0.5f));
			aVertices.setValue(12, new PointFloat3(-0.4f, 0.1f, -0.5f));
			aVertices.setValue(13, new PointFloat3(0.4f, 0.1f, -0.5f));
			aVertices.setValue(14, new PointFloat3(-0.4f, 0.4f, -0.5f));
			aVertices.setValue(15, new PointFloat3(0.4f, 0.4f, -0.5f));

			// inset rectangles on the +z face
			aVertices.setValue(16, new PointFloat3(-0.4f, -0.4f, 0.5f));
			aVertices.setValue(17, new PointFloat3(0.4f, -0.4f, 0.5f));
			aVertices.setValue(18, new PointFloat3(-0.4f, -0.1f, 0.5f));
			aVertices.setValue(19, new PointFloat3(0.4f, -0.1f, 0.5f));
			aVertices.setValue(20, new PointFloat3(-0.4f, 0.1f, 0.5f));
			aVertices.setValue(21, new PointFloat3(0.4f, 0.1f, 0.5f));
			aVertices.setValue(22, new PointFloat3(-0.4f, 0.4f, 0.5f));
			aVertices.setValue(23, new PointFloat3(0.4f, 0.4f, 0.5f));

			// inset rectangles on the -x face
			aVertices.setValue(24, new PointFloat3(-0.5f, -0.4f, -0.4f));
			// Same slot layout on x = -0.5, with z taking the role x has on the z faces.
			aVertices.setValue(25, new PointFloat3(-0.5f, -0.4f, 0.4f));
			aVertices.setValue(26, new PointFloat3(-0.5f, -0.1f, -0.4f));
			aVertices.setValue(27, new PointFloat3(-0.5f, -0.1f, 0.4f));
			aVertices.setValue(28, new PointFloat3(-0.5f, 0.1f, -0.4f));
			aVertices.setValue(29, new PointFloat3(-0.5f, 0.1f, 0.4f));
			aVertices.setValue(30, new PointFloat3(-0.5f, 0.4f, -0.4f));
			aVertices.setValue(31, new PointFloat3(-0.5f, 0.4f, 0.4f));

			// inset rectangles on the +x face
			aVertices.setValue(32, new PointFloat3(0.5f, -0.4f, 0.4f));
			// The +x face lists z from +0.4 to -0.4, reversed against the -x face.
			aVertices.setValue(33, new PointFloat3(0.5f, -0.4f, -0.4f));
			aVertices.setValue(34, new PointFloat3(0.5f, -0.1f, 0.4f));
			aVertices.setValue(35, new PointFloat3(0.5f, -0.1f, -0.4f));
			aVertices.setValue(36, new PointFloat3(0.5f, 0.1f, 0.4f));
			aVertices.setValue(37, new PointFloat3(0.5f, 0.1f, -0.4f));
			aVertices.setValue(38, new PointFloat3(0.5f, 0.4f, 0.4f));
			aVertices.setValue(39, new PointFloat3(0.5f, 0.4f, -0.4f));

			// t keeps x and exchanges y and z with one sign flip, a quarter turn about x. Each
			// vertex is transformed with t at build time, so the faces written above as ±z faces
			// end up on the y axis and the unslotted ±y faces end up on z.
			Matrix4x4 t = new Matrix4x4();
			t.setValue(1, 1, 0d);
			t.setValue(2, 2, 0d);
			t.setValue(2, 1, -1d);
			t.setValue(1, 2, 1d);

			// rotate all the points
			for (int i = 0; i < 40; i++) {
				t.transform(aVertices.getValue(i), aVertices.getValue(i));
			}

			// quadrilateral faces around the inset rectangles
			ArrayInt aPolygons1 = new ArrayInt(new Dimensions(88));
			// 22 quads. For each of the four slotted faces, four strips frame the face and a fifth
			// fills the band between its two slots; for example, 4,5,17,16 is the strip below the
			// +z face's lower slot. The last two quads are the unslotted y faces.
			aPolygons1.setValue(0, 4);
			aPolygons1.setValue(1, 5);
			aPolygons1.setValue(2, 17);
			aPolygons1.setValue(3, 16);
			aPolygons1.setValue(4, 4);
			aPolygons1.setValue(5, 16);
			aPolygons1.setValue(6, 22);
			aPolygons1.setValue(7, 6);
			aPolygons1.setValue(8, 22);
			aPolygons1.setValue(9, 23);
			aPolygons1.setValue(10, 7);
			aPolygons1.setValue(11, 6);
			aPolygons1.setValue(12, 17);
			aPolygons1.setValue(13, 5);
			aPolygons1.setValue(14, 7);
			aPolygons1.setValue(15, 23);
			aPolygons1.setValue(16, 18);
			aPolygons1.setValue(17, 19);
			aPolygons1.setValue(18, 21);
			aPolygons1.setValue(19, 20);

			aPolygons1.setValue(20, 0);
			aPolygons1.setValue(21, 8);
			aPolygons1.setValue(22, 9);
			aPolygons1.setValue(23, 1);
			aPolygons1.setValue(24, 0);
			aPolygons1.setValue(25, 2);
			aPolygons1.setValue(26, 14);
			aPolygons1.setValue(27, 8);
			aPolygons1.setValue(28, 14);
			aPolygons1.setValue(29, 2);
			aPolygons1.setValue(30, 3);
			aPolygons1.setValue(31, 15);
			aPolygons1.setValue(32, 9);
			aPolygons1.setValue(33, 15);
			aPolygons1.setValue(34, 3);
			aPolygons1.setValue(35, 1);
			aPolygons1.setValue(36, 10);
			aPolygons1.setValue(37, 12);
			aPolygons1.setValue(38, 13);
			aPolygons1.setValue(39, 11);

			aPolygons1.setValue(40, 0);
			aPolygons1.setValue(41, 4);
			aPolygons1.setValue(42, 25);
			aPolygons1.setValue(43, 24);
			aPolygons1.setValue(44, 0);
			aPolygons1.setValue(45, 24);
			aPolygons1.setValue(46, 30);
			aPolygons1.setValue(47, 2);
			aPolygons1.setValue(48, 30);
			aPolygons1.setValue(49, 31);
			aPolygons1.setValue(50, 6);
			aPolygons1.setValue(51, 2);
			aPolygons1.setValue(52, 25);
			aPolygons1.setValue(53, 4);
			aPolygons1.setValue(54, 6);
			aPolygons1.setValue(55, 31);
			aPolygons1.setValue(56, 26);
			aPolygons1.setValue(57, 27);
			aPolygons1.setValue(58, 29);
			aPolygons1.setValue(59, 28);

			aPolygons1.setValue(60, 5);
			aPolygons1.setValue(61, 1);
			aPolygons1.setValue(62, 33);
			aPolygons1.setValue(63, 32);
			aPolygons1.setValue(64, 5);
			aPolygons1.setValue(65, 32);
			aPolygons1.setValue(66, 38);
			aPolygons1.setValue(67, 7);
			aPolygons1.setValue(68, 38);
			aPolygons1.setValue(69, 39);
			aPolygons1.setValue(70, 3);
			aPolygons1.setValue(71, 7);
			aPolygons1.setValue(72, 3);
			aPolygons1.setValue(73, 39);
			aPolygons1.setValue(74, 33);
			aPolygons1.setValue(75, 1);
			aPolygons1.setValue(76, 34);
			aPolygons1.setValue(77, 35);
			aPolygons1.setValue(78, 37);
			aPolygons1.setValue(79, 36);

			// The y = +0.5 and y = -0.5 faces are plain quads over the cube corners.
			aPolygons1.setValue(80, 6);
			aPolygons1.setValue(81, 7);
			aPolygons1.setValue(82, 3);
			aPolygons1.setValue(83, 2);

			aPolygons1.setValue(84, 0);
			aPolygons1.setValue(85, 1);
			aPolygons1.setValue(86, 5);
			aPolygons1.setValue(87, 4);

			// Together these cover the cube's surface except for the eight slot rectangles, which
			// form the second cell set.
			QuadrilateralCellSet face1 = new QuadrilateralCellSet(aPolygons1);

			UnstructuredField handleField = new UnstructuredField(aVertices);
			handleField.addCellSet(face1);

			// inset rectangles
			ArrayInt aFaces = new ArrayInt(new Dimensions(32));
			// Eight quads, the two slot rectangles on each slotted face; for example, 16,17,19,18
			// is the lower one on +z.
			aFaces.setValue(0, 20);
			aFaces.setValue(1, 21);
			aFaces.setValue(2, 23);
			aFaces.setValue(3, 22);

			aFaces.setValue(4, 16);
			aFaces.setValue(5, 17);
			aFaces.setValue(6, 19);
			aFaces.setValue(7, 18);

			aFaces.setValue(8, 12);
			aFaces.setValue(9, 14);
			aFaces.setValue(10, 15);
			aFaces.setValue(11, 13);

			aFaces.setValue(12, 8);
			aFaces.setValue(13, 10);
			aFaces.setValue(14, 11);
			aFaces.setValue(15, 9);

			aFaces.setValue(16, 28);
			aFaces.setValue(17, 29);
			aFaces.setValue(18, 31);
			aFaces.setValue(19, 30);

			aFaces.setValue(20, 24);
			aFaces.setValue(21, 25);
			aFaces.setValue(22, 27);
			aFaces.setValue(23, 26);

			aFaces.setValue(24, 36);
			aFaces.setValue(25, 37);
			aFaces.setValue(26, 39);
			aFaces.setValue(27, 38);

			aFaces.setValue(28, 32);
			aFaces.setValue(29, 33);
			aFaces.setValue(30, 35);
			aFaces.setValue(31, 34);

			// the inset rectangles are colored black
			QuadrilateralCellSet face2 = new QuadrilateralCellSet(aFaces);
			// One black color per cell of face2, tagged COLOR and attached as cell data, so the
			// eight slots carry their own color while face1 has no per-cell color.
			Color[] rgb = new Color[8];
			Color pColor = new Color(0f, 0f, 0f);
			rgb[0] = rgb[1] = rgb[2] = rgb[3] = rgb[4] = rgb[5] = rgb[6] = rgb[7] = pColor;
			DataArrayBase colorArrayAttribute = new DataArray(rgb);
			colorArrayAttribute.setTag(DataTagEnum.COLOR);

			face2.addCellData(colorArrayAttribute);

			// One field holds both cell sets over the same 40 vertices.
			handleField.addCellSet(face2);

			GeometrySceneNode handleNSN = new GeometrySceneNode(handleField);
			_handleNDefaultGroup.addChild(handleNSN);
			handleNSN = new GeometrySceneNode(handleField);
			_handleNDefaultActiveGroup.addChild(handleNSN);

			GeometrySceneNode handleNESN = new GeometrySceneNode(handleField);
			_handleNEDefaultGroup.addChild(handleNESN);
			handleNESN = new GeometrySceneNode(handleField);
			_handleNEDefaultActiveGroup.addChild(handleNESN);

			GeometrySceneNode handleESN = new GeometrySceneNode(handleField);
			_handleEDefaultGroup.addChild(handleESN);
			handleESN = new GeometrySceneNode(handleField);
			_handleEDefaultActiveGroup.addChild(handleESN);

			GeometrySceneNode handleSESN = new GeometrySceneNode(handleField);
			_handleSEDefaultGroup.addChild(handleSESN);
			handleSESN = new GeometrySceneNode(handleField);
			_handleSEDefaultActiveGroup.addChild(handleSESN);

			GeometrySceneNode handleSSN = new GeometrySceneNode(handleField);
			_handleSDefaultGroup.addChild(handleSSN);
			handleSSN = new GeometrySceneNode(handleField);
			_handleSDefaultActiveGroup.addChild(handleSSN);

			GeometrySceneNode handleSWSN = new GeometrySceneNode(handleField);
			_handleSWDefaultGroup.addChild(handleSWSN);
			handleSWSN = new GeometrySceneNode(handleField);
			_handleSWDefaultActiveGroup.addChild(handleSWSN);

			GeometrySceneNode handleWSN = new GeometrySceneNode(handleField);
			_handleWDefaultGroup.addChild(handleWSN);
			handleWSN = new GeometrySceneNode(handleField);
			_handleWDefaultActiveGroup.addChild(handleWSN);

			GeometrySceneNode handleNWSN = new GeometrySceneNode(handleField);
			_handleNWDefaultGroup.addChild(handleNWSN);
			handleNWSN = new GeometrySceneNode(handleField);
			_handleNWDefaultActiveGroup.addChild(handleNWSN);

		}
		else if (_eAppearance == ManipulatorAppearanceEnum.FANCY) {

			// Same handle color and normal mode as the other branches.
			_cHandleColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f)); // lightgrey

			_bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

			// outline
			ArrayPointFloat3 outlinePoints = new ArrayPointFloat3(new Dimensions(8));
			outlinePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
			outlinePoints.setValue(1, new PointFloat3(-0.5f, 0.5f, 0));
			outlinePoints.setValue(2, new PointFloat3(-0.5f, 0.5f, 0));
			outlinePoints.setValue(3, new PointFloat3(0.5f, 0.5f, 0));
			outlinePoints.setValue(4, new PointFloat3(0.5f, 0.5f, 0));
			outlinePoints.setValue(5, new PointFloat3(0.5f, -0.5f, 0));
			outlinePoints.setValue(6, new PointFloat3(0.5f, -0.5f, 0));
			outlinePoints.setValue(7, new PointFloat3(-0.5f, -0.5f, 0));
			LineCellSet outlineLines = new LineCellSet(4);
			UnstructuredField outlinePolyField = new UnstructuredField(outlinePoints);
			outlinePolyField.addCellSet(outlineLines);
			GeometrySceneNode pGeomSN = new GeometrySceneNode(outlinePolyField);
			_outlineDefaultGroup.addChild(pGeomSN);
			pGeomSN = new GeometrySceneNode(outlinePolyField);
			_outlineDefaultActiveGroup.addChild(pGeomSN);

			// rectangle
			ArrayPointFloat3 rectanglePoints = new ArrayPointFloat3(new Dimensions(4));
			rectanglePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
			rectanglePoints.setValue(1, new PointFloat3(-0.5f, 0.5f, 0));
			rectanglePoints.setValue(2, new PointFloat3(0.5f, 0.5f, 0));
			rectanglePoints.setValue(3, new PointFloat3(0.5f, -0.5f, 0));
			QuadrilateralCellSet rectanglePoly = new QuadrilateralCellSet(1);
			UnstructuredField rectanglePolyField = new UnstructuredField(rectanglePoints);
			rectanglePolyField.addCellSet(rectanglePoly);
			pGeomSN = new GeometrySceneNode(rectanglePolyField);
			_rectangleDefaultGroup.addChild(pGeomSN);
			pGeomSN = new GeometrySceneNode(rectanglePolyField);
			_rectangleDefaultActiveGroup.addChild(pGeomSN);

			// axesXY
			ArrayPointFloat3 axesLinePoints = new ArrayPointFloat3(new Dimensions(4));
			axesLinePoints.setValue(0, new PointFloat3(-0.25f, 0, 0));
			axesLinePoints.setValue(1, new PointFloat3(0.25f, 0, 0));
			axesLinePoints.setValue(2, new PointFloat3(0, -0.25f, 0));
			axesLinePoints.setValue(3, new PointFloat3(0, 0.25f, 0));
			LineCellSet axesLines = new LineCellSet(2);
			UnstructuredField axesLinePolyField = new UnstructuredField(axesLinePoints);
			axesLinePolyField.addCellSet(axesLines);
			pGeomSN = new GeometrySceneNode(axesLinePolyField);
			_axesXYDefaultActiveGroup.addChild(pGeomSN);

			// axisZ
			ArrayPointFloat3 zAxisLinePoints = new ArrayPointFloat3(new Dimensions(2));
			zAxisLinePoints.setValue(0, new PointFloat3(0, 0, -0.5f));
			zAxisLinePoints.setValue(1, new PointFloat3(0, 0, 0.5f));
			LineCellSet zAxisLines = new LineCellSet(1);
			UnstructuredField zAxisLinePolyField = new UnstructuredField(zAxisLinePoints);
			zAxisLinePolyField.addCellSet(zAxisLines);
			pGeomSN = new GeometrySceneNode(zAxisLinePolyField);
			_axisZDefaultActiveGroup.addChild(pGeomSN);

			// Bevel size in unit-box coordinates: edges and corners are cut back by 0.05.
			float bevelPercent = 0.05f;

			// handles
			// build default geometry from vertex definitions
			ArrayPointFloat3 aVertices = new ArrayPointFloat3(new Dimensions(72));

			// bevelled corners near the -z face
			aVertices.setValue(0, new PointFloat3(-0.5f, -0.5f + bevelPercent, -0.5f + bevelPercent));
			// Near each z face, points 0 to 7 (and 12 to 19) form a ring 0.05 in from that face
			// with cut corners. Points 8 to 11 (and 20 to 23) form the face itself, inset 0.05
			// from the edges. Quads and triangles between them make the bevels.
			aVertices.setValue(1, new PointFloat3(-0.5f + bevelPercent, -0.5f, -0.5f + bevelPercent));
			aVertices.setValue(2, new PointFloat3(0.5f - bevelPercent, -0.5f, -0.5f + bevelPercent));
			aVertices.setValue(3, new PointFloat3(0.5f, -0.5f + bevelPercent, -0.5f + bevelPercent));

			aVertices.setValue(4, new PointFloat3(-0.5f, 0.5f - bevelPercent, -0.5f + bevelPercent));
			aVertices.setValue(5, new PointFloat3(-0.5f + bevelPercent, 0.5f, -0.5f + bevelPercent));
			aVertices.setValue(6, new PointFloat3(0.5f - bevelPercent, 0.5f, -0.5f + bevelPercent));
			aVertices.setValue(7, new PointFloat3(0.5f, 0.5f - bevelPercent, -0.5f + bevelPercent));

			aVertices.setValue(8, new PointFloat3(-0.5f + bevelPercent, -0.5f + bevelPercent, -0.5f));
			aVertices.setValue(9, new PointFloat3(0.5f - bevelPercent, -0.5f + bevelPercent, -0.5f));
			aVertices.setValue(10, new PointFloat3(-0.5f + bevelPercent, 0.5f - bevelPercent, -0.5f));
			aVertices.setValue(11, new PointFloat3(0.5f - bevelPercent, 0.5f - bevelPercent, -0.5f));

			// bevelled corners near the +z face
			aVertices.setValue(12, new PointFloat3(-0.5f, -0.5f + bevelPercent, 0.5f - bevelPercent));
			aVertices.setValue(13, new PointFloat3(-0.5f + bevelPercent, -0.5f, 0.5f - bevelPercent));
			aVertices.setValue(14, new PointFloat3(0.5f - bevelPercent, -0.5f, 0.5f - bevelPercent));
			aVertices.setValue(15, new PointFloat3(0.5f, -0.5f + bevelPercent, 0.5f - bevelPercent));

			aVertices.setValue(16, new PointFloat3(-0.5f, 0.5f - bevelPercent, 0.5f - bevelPercent));
			aVertices.setValue(17, new PointFloat3(-0.5f + bevelPercent, 0.5f, 0.5f - bevelPercent));
			aVertices.setValue(18, new PointFloat3(0.5f - bevelPercent, 0.5f, 0.5f - bevelPercent));
			aVertices.setValue(19, new PointFloat3(0.5f, 0.5f - bevelPercent, 0.5f - bevelPercent));

			aVertices.setValue(20, new PointFloat3(-0.5f + bevelPercent, -0.5f + bevelPercent, 0.5f));
			aVertices.setValue(21, new PointFloat3(0.5f - bevelPercent, -0.5f + bevelPercent, 0.5f));
			aVertices.setValue(22, new PointFloat3(-0.5f + bevelPercent, 0.5f - bevelPercent, 0.5f));
			aVertices.setValue(23, new PointFloat3(0.5f - bevelPercent, 0.5f - bevelPercent, 0.5f));

			// inset rectangles on the -z face
			aVertices.setValue(24, new PointFloat3(-0.4f, -0.4f, -0.5f));
			// Slot rectangles use the same layout as in the SIMPLE branch, renumbered from 24.
			aVertices.setValue(25, new PointFloat3(0.4f, -0.4f, -0.5f));
			aVertices.setValue(26, new PointFloat3(-0.4f, -0.1f, -0.5f));
			aVertices.setValue(27, new PointFloat3(0.4f, -0.1f, -0.5f));
			aVertices.setValue(28, new PointFloat3(-0.4f, 0.1f, -0.5f));
			aVertices.setValue(29, new PointFloat3(0.4f, 0.1f, -0.5f));
			aVertices.setValue(30, new PointFloat3(-0.4f, 0.4f, -0.5f));
			aVertices.setValue(31, new PointFloat3(0.4f, 0.4f, -0.5f));

			// inset rectangles on the +z face
			aVertices.setValue(32, new PointFloat3(-0.4f, -0.4f, 0.5f));
			aVertices.setValue(33, new PointFloat3(0.4f, -0.4f, 0.5f));
			aVertices.setValue(34, new PointFloat3(-0.4f, -0.1f, 0.5f));
			aVertices.setValue(35, new PointFloat3(0.4f, -0.1f, 0.5f));
			aVertices.setValue(36, new PointFloat3(-0.4f, 0.1f, 0.5f));
			aVertices.setValue(37, new PointFloat3(0.4f, 0.1f, 0.5f));
			aVertices.setValue(38, new PointFloat3(-0.4f, 0.4f, 0.5f));
			aVertices.setValue(39, new PointFloat3(0.4f, 0.4f, 0.5f));

			// inset rectangles on the -x face
			aVertices.setValue(40, new PointFloat3(-0.5f, -0.4f, -0.4f));
			aVertices.setValue(41, new PointFloat3(-0.5f, -0.4f, 0.4f));
			aVertices.setValue(42, new PointFloat3(-0.5f, -0.1f, -0.4f));
			aVertices.setValue(43, new PointFloat3(-0.5f, -0.1f, 0.4f));
			aVertices.setValue(44, new PointFloat3(-0.5f, 0.1f, -0.4f));
			aVertices.setValue(45, new PointFloat3(-0.5f, 0.1f, 0.4f));
			aVertices.setValue(46, new PointFloat3(-0.5f, 0.4f, -0.4f));
			aVertices.setValue(47, new PointFloat3(-0.5f, 0.4f, 0.4f));

			// inset rectangles on the +x face
			aVertices.setValue(48, new PointFloat3(0.5f, -0.4f, 0.4f));
			aVertices.setValue(49, new PointFloat3(0.5f, -0.4f, -0.4f));
			aVertices.setValue(50, new PointFloat3(0.5f, -0.1f, 0.4f));
			aVertices.setValue(51, new PointFloat3(0.5f, -0.1f, -0.4f));
			aVertices.setValue(52, new PointFloat3(0.5f, 0.1f, 0.4f));
			aVertices.setValue(53, new PointFloat3(0.5f, 0.1f, -0.4f));
			aVertices.setValue(54, new PointFloat3(0.5f, 0.4f, 0.4f));
			aVertices.setValue(55, new PointFloat3(0.5f, 0.4f, -0.4f));

			// recessed points inside the box
			aVertices.setValue(56, new PointFloat3(-0.3f, -0.25f, -0.3f));
			// Points 56 to 63 lie 0.3 from the center in x and z, at y = ±0.25, the midline of
			// each slot between -0.4 and -0.1 (or 0.1 and 0.4). Points 64 to 71 repeat the same
			// positions in a different order for the ±x slots.
			aVertices.setValue(57, new PointFloat3(0.3f, -0.25f, -0.3f));
			aVertices.setValue(58, new PointFloat3(-0.3f, 0.25f, -0.3f));
			aVertices.setValue(59, new PointFloat3(0.3f, 0.25f, -0.3f));
			aVertices.setValue(60, new PointFloat3(-0.3f, -0.25f, 0.3f));
			aVertices.setValue(61, new PointFloat3(0.3f, -0.25f, 0.3f));
			aVertices.setValue(62, new PointFloat3(-0.3f, 0.25f, 0.3f));
			aVertices.setValue(63, new PointFloat3(0.3f, 0.25f, 0.3f));

			aVertices.setValue(64, new PointFloat3(-0.3f, -0.25f, -0.3f));
			aVertices.setValue(65, new PointFloat3(-0.3f, -0.25f, 0.3f));
			aVertices.setValue(66, new PointFloat3(-0.3f, 0.25f, -0.3f));
			aVertices.setValue(67, new PointFloat3(-0.3f, 0.25f, 0.3f));
			aVertices.setValue(68, new PointFloat3(0.3f, -0.25f, 0.3f));
			aVertices.setValue(69, new PointFloat3(0.3f, -0.25f, -0.3f));
			aVertices.setValue(70, new PointFloat3(0.3f, 0.25f, 0.3f));
			aVertices.setValue(71, new PointFloat3(0.3f, 0.25f, -0.3f));

			// Same quarter turn about x as in the SIMPLE branch, applied to all 72 vertices.
			Matrix4x4 t = new Matrix4x4();
			t.setValue(1, 1, 0d);
			t.setValue(2, 2, 0d);
			t.setValue(2, 1, -1d);
			t.setValue(1, 2, 1d);

			// rotate all the points
			for (int i = 0; i < 72; i++) {
				t.transform(aVertices.getValue(i), aVertices.getValue(i));
			}

			// polygon vertex indices
			ArrayInt aPolygons1 = new ArrayInt(new Dimensions(272));
			// start offset of each polygon in aPolygons1, plus the total count
			ArrayInt aFaces = new ArrayInt(new Dimensions(75));

			// +z face: four frame strips and the middle band, as in SIMPLE but using this branch's
			// numbering.
			aPolygons1.setValue(0, 20);
			aPolygons1.setValue(1, 32);
			aPolygons1.setValue(2, 38);
			aPolygons1.setValue(3, 22);
			aPolygons1.setValue(4, 22);
			aPolygons1.setValue(5, 38);
			aPolygons1.setValue(6, 39);
			aPolygons1.setValue(7, 23);
			aPolygons1.setValue(8, 39);
			aPolygons1.setValue(9, 33);
			aPolygons1.setValue(10, 21);
			aPolygons1.setValue(11, 23);
			aPolygons1.setValue(12, 20);
			aPolygons1.setValue(13, 21);
			aPolygons1.setValue(14, 33);
			aPolygons1.setValue(15, 32);
			aPolygons1.setValue(16, 34);
			aPolygons1.setValue(17, 35);
			aPolygons1.setValue(18, 37);
			aPolygons1.setValue(19, 36);
			// Bevels between the +z face (20 to 23) and its ring (12 to 19): four quads along the
			// edges, then four corner triangles.
			aPolygons1.setValue(20, 13);
			aPolygons1.setValue(21, 14);
			aPolygons1.setValue(22, 21);
			aPolygons1.setValue(23, 20);
			aPolygons1.setValue(24, 12);
			aPolygons1.setValue(25, 20);
			aPolygons1.setValue(26, 22);
			aPolygons1.setValue(27, 16);
			aPolygons1.setValue(28, 22);
			aPolygons1.setValue(29, 23);
			aPolygons1.setValue(30, 18);
			aPolygons1.setValue(31, 17);
			aPolygons1.setValue(32, 21);
			aPolygons1.setValue(33, 15);
			aPolygons1.setValue(34, 19);
			aPolygons1.setValue(35, 23);
			aPolygons1.setValue(36, 13);
			aPolygons1.setValue(37, 20);
			aPolygons1.setValue(38, 12);
			aPolygons1.setValue(39, 16);
			aPolygons1.setValue(40, 22);
			aPolygons1.setValue(41, 17);
			aPolygons1.setValue(42, 23);
			aPolygons1.setValue(43, 19);
			aPolygons1.setValue(44, 18);
			aPolygons1.setValue(45, 14);
			aPolygons1.setValue(46, 15);
			aPolygons1.setValue(47, 21);

			// -z face frame and middle band over points 8 to 11 and the -z slot corners.
			aPolygons1.setValue(48, 8);
			aPolygons1.setValue(49, 10);
			aPolygons1.setValue(50, 30);
			aPolygons1.setValue(51, 24);
			aPolygons1.setValue(52, 10);
			aPolygons1.setValue(53, 11);
			aPolygons1.setValue(54, 31);
			aPolygons1.setValue(55, 30);
			aPolygons1.setValue(56, 31);
			aPolygons1.setValue(57, 11);
			aPolygons1.setValue(58, 9);
			aPolygons1.setValue(59, 25);
			aPolygons1.setValue(60, 8);
			aPolygons1.setValue(61, 24);
			aPolygons1.setValue(62, 25);
			aPolygons1.setValue(63, 9);
			aPolygons1.setValue(64, 26);
			aPolygons1.setValue(65, 28);
			aPolygons1.setValue(66, 29);
			aPolygons1.setValue(67, 27);

			// -z bevels: four quads joining ring points 0 to 7 to face points 8 to 11, then four
			// corner triangles.
			aPolygons1.setValue(68, 1);
			aPolygons1.setValue(69, 8);
			aPolygons1.setValue(70, 9);
			aPolygons1.setValue(71, 2);
			aPolygons1.setValue(72, 0);
			aPolygons1.setValue(73, 4);
			aPolygons1.setValue(74, 10);
			aPolygons1.setValue(75, 8);
			aPolygons1.setValue(76, 10);
			aPolygons1.setValue(77, 5);
			aPolygons1.setValue(78, 6);
			aPolygons1.setValue(79, 11);
			aPolygons1.setValue(80, 11);
			aPolygons1.setValue(81, 7);
			aPolygons1.setValue(82, 3);
			aPolygons1.setValue(83, 9);
			aPolygons1.setValue(84, 1);
			aPolygons1.setValue(85, 0);
			aPolygons1.setValue(86, 8);
			aPolygons1.setValue(87, 4);
			aPolygons1.setValue(88, 5);
			aPolygons1.setValue(89, 10);
			aPolygons1.setValue(90, 11);
			aPolygons1.setValue(91, 6);
			aPolygons1.setValue(92, 7);
			aPolygons1.setValue(93, 2);
			aPolygons1.setValue(94, 9);
			aPolygons1.setValue(95, 3);

			// -x face frame strips join the ring points on x = -0.5 (0, 4, 12, 16) to the -x slot
			// corners, plus the middle band.
			aPolygons1.setValue(96, 0);
			aPolygons1.setValue(97, 40);
			aPolygons1.setValue(98, 46);
			aPolygons1.setValue(99, 4);
			aPolygons1.setValue(100, 4);
			aPolygons1.setValue(101, 46);
			aPolygons1.setValue(102, 47);
			aPolygons1.setValue(103, 16);
			aPolygons1.setValue(104, 16);
			aPolygons1.setValue(105, 47);
			aPolygons1.setValue(106, 41);
			aPolygons1.setValue(107, 12);
			aPolygons1.setValue(108, 0);
			aPolygons1.setValue(109, 12);
			aPolygons1.setValue(110, 41);
			aPolygons1.setValue(111, 40);
			aPolygons1.setValue(112, 42);
			aPolygons1.setValue(113, 43);
			aPolygons1.setValue(114, 45);
			aPolygons1.setValue(115, 44);

			// +x face, built the same way from ring points 3, 7, 15 and 19.
			aPolygons1.setValue(116, 15);
			aPolygons1.setValue(117, 48);
			aPolygons1.setValue(118, 54);
			aPolygons1.setValue(119, 19);
			aPolygons1.setValue(120, 19);
			aPolygons1.setValue(121, 54);
			aPolygons1.setValue(122, 55);
			aPolygons1.setValue(123, 7);
			aPolygons1.setValue(124, 7);
			aPolygons1.setValue(125, 55);
			aPolygons1.setValue(126, 49);
			aPolygons1.setValue(127, 3);
			aPolygons1.setValue(128, 15);
			aPolygons1.setValue(129, 3);
			aPolygons1.setValue(130, 49);
			aPolygons1.setValue(131, 48);
			aPolygons1.setValue(132, 50);
			aPolygons1.setValue(133, 51);
			aPolygons1.setValue(134, 53);
			aPolygons1.setValue(135, 52);

			// +y side: a central strip between the two rings plus the two bevel strips beside it.
			aPolygons1.setValue(136, 17);
			aPolygons1.setValue(137, 18);
			aPolygons1.setValue(138, 6);
			aPolygons1.setValue(139, 5);
			aPolygons1.setValue(140, 18);
			aPolygons1.setValue(141, 19);
			aPolygons1.setValue(142, 7);
			aPolygons1.setValue(143, 6);
			aPolygons1.setValue(144, 16);
			aPolygons1.setValue(145, 17);
			aPolygons1.setValue(146, 5);
			aPolygons1.setValue(147, 4);

			// -y side, built from the same three-strip pattern.
			aPolygons1.setValue(148, 13);
			aPolygons1.setValue(149, 1);
			aPolygons1.setValue(150, 2);
			aPolygons1.setValue(151, 14);
			aPolygons1.setValue(152, 14);
			aPolygons1.setValue(153, 2);
			aPolygons1.setValue(154, 3);
			aPolygons1.setValue(155, 15);
			aPolygons1.setValue(156, 13);
			aPolygons1.setValue(157, 1);
			aPolygons1.setValue(158, 0);
			aPolygons1.setValue(159, 12);

			// Slot grooves. For each slot, two triangles close its short ends and two quads slope
			// from its long edges down to its pair of recessed points. For example, the polygons
			// from entry 160 to 173 take the +z slot 32,33,35,34 down to 60 and 61.
			aPolygons1.setValue(160, 32);
			aPolygons1.setValue(161, 60);
			aPolygons1.setValue(162, 34);
			aPolygons1.setValue(163, 34);
			aPolygons1.setValue(164, 60);
			aPolygons1.setValue(165, 61);
			aPolygons1.setValue(166, 35);
			aPolygons1.setValue(167, 61);
			aPolygons1.setValue(168, 33);
			aPolygons1.setValue(169, 35);
			aPolygons1.setValue(170, 32);
			aPolygons1.setValue(171, 33);
			aPolygons1.setValue(172, 61);
			aPolygons1.setValue(173, 60);
			aPolygons1.setValue(174, 36);
			aPolygons1.setValue(175, 62);

			aPolygons1.setValue(176, 38);
			aPolygons1.setValue(177, 38);
			aPolygons1.setValue(178, 62);
			aPolygons1.setValue(179, 63);
			aPolygons1.setValue(180, 39);
			aPolygons1.setValue(181, 63);
			aPolygons1.setValue(182, 37);
			aPolygons1.setValue(183, 39);
			aPolygons1.setValue(184, 36);
			aPolygons1.setValue(185, 37);
			aPolygons1.setValue(186, 63);
			aPolygons1.setValue(187, 62);

			aPolygons1.setValue(188, 24);
			aPolygons1.setValue(189, 56);
			aPolygons1.setValue(190, 26);
			aPolygons1.setValue(191, 26);
			aPolygons1.setValue(192, 56);
			aPolygons1.setValue(193, 57);
			aPolygons1.setValue(194, 27);
			aPolygons1.setValue(195, 27);
			aPolygons1.setValue(196, 57);
			aPolygons1.setValue(197, 25);
			aPolygons1.setValue(198, 24);
			aPolygons1.setValue(199, 25);
			aPolygons1.setValue(200, 57);
			aPolygons1.setValue(201, 56);
			aPolygons1.setValue(202, 28);
			aPolygons1.setValue(203, 30);

			aPolygons1.setValue(204, 58);
			aPolygons1.setValue(205, 30);
			aPolygons1.setValue(206, 31);
			aPolygons1.setValue(207, 59);
			aPolygons1.setValue(208, 58);
			aPolygons1.setValue(209, 31);
			aPolygons1.setValue(210, 29);
			aPolygons1.setValue(211, 59);
			aPolygons1.setValue(212, 28);
			aPolygons1.setValue(213, 58);
			aPolygons1.setValue(214, 59);
			aPolygons1.setValue(215, 29);

			aPolygons1.setValue(216, 40);
			aPolygons1.setValue(217, 64);
			aPolygons1.setValue(218, 42);
			aPolygons1.setValue(219, 42);
			aPolygons1.setValue(220, 64);
			aPolygons1.setValue(221, 65);
			aPolygons1.setValue(222, 43);
			aPolygons1.setValue(223, 43);
			aPolygons1.setValue(224, 65);
			aPolygons1.setValue(225, 41);
			aPolygons1.setValue(226, 40);
			aPolygons1.setValue(227, 41);
			aPolygons1.setValue(228, 65);
			aPolygons1.setValue(229, 64);
			aPolygons1.setValue(230, 44);
			aPolygons1.setValue(231, 66);

			aPolygons1.setValue(232, 46);
			aPolygons1.setValue(233, 46);
			aPolygons1.setValue(234, 66);
			aPolygons1.setValue(235, 67);
			aPolygons1.setValue(236, 47);
			aPolygons1.setValue(237, 47);
			aPolygons1.setValue(238, 67);
			aPolygons1.setValue(239, 45);
			aPolygons1.setValue(240, 44);
			aPolygons1.setValue(241, 45);
			aPolygons1.setValue(242, 67);
			aPolygons1.setValue(243, 66);

			aPolygons1.setValue(244, 48);
			aPolygons1.setValue(245, 68);
			aPolygons1.setValue(246, 50);
			aPolygons1.setValue(247, 50);
			aPolygons1.setValue(248, 68);
			aPolygons1.setValue(249, 69);
			aPolygons1.setValue(250, 51);
			aPolygons1.setValue(251, 51);
			aPolygons1.setValue(252, 69);
			aPolygons1.setValue(253, 49);
			aPolygons1.setValue(254, 48);
			aPolygons1.setValue(255, 49);
			aPolygons1.setValue(256, 69);
			aPolygons1.setValue(257, 68);
			aPolygons1.setValue(258, 52);
			aPolygons1.setValue(259, 70);

			aPolygons1.setValue(260, 54);
			aPolygons1.setValue(261, 54);
			aPolygons1.setValue(262, 70);
			aPolygons1.setValue(263, 71);
			aPolygons1.setValue(264, 55);
			aPolygons1.setValue(265, 55);
			aPolygons1.setValue(266, 71);
			aPolygons1.setValue(267, 53);
			aPolygons1.setValue(268, 52);
			aPolygons1.setValue(269, 53);
			aPolygons1.setValue(270, 71);
			aPolygons1.setValue(271, 70);

			// Polygon i uses entries aFaces[i] up to aFaces[i+1] - 1, so steps of 4 are quads and
			// steps of 3 are triangles. For example, entries 9 and 10 are 36 and 39, making
			// polygon 9 the triangle 13, 20, 12. The final entry, 272, is the length of
			// aPolygons1.
			aFaces.setValue(0, 0);
			aFaces.setValue(1, 4);
			aFaces.setValue(2, 8);
			aFaces.setValue(3, 12);
			aFaces.setValue(4, 16);
			aFaces.setValue(5, 20);
			aFaces.setValue(6, 24);
			aFaces.setValue(7, 28);
			aFaces.setValue(8, 32);
			aFaces.setValue(9, 36);
			aFaces.setValue(10, 39);
			aFaces.setValue(11, 42);
			aFaces.setValue(12, 45);
			aFaces.setValue(13, 48);
			aFaces.setValue(14, 52);
			aFaces.setValue(15, 56);
			aFaces.setValue(16, 60);
			aFaces.setValue(17, 64);
			aFaces.setValue(18, 68);
			aFaces.setValue(19, 72);
			aFaces.setValue(20, 76);
			aFaces.setValue(21, 80);
			aFaces.setValue(22, 84);
			aFaces.setValue(23, 87);
			aFaces.setValue(24, 90);
			aFaces.setValue(25, 93);
			aFaces.setValue(26, 96);
			aFaces.setValue(27, 100);
			aFaces.setValue(28, 104);
			aFaces.setValue(29, 108);
			aFaces.setValue(30, 112);
			aFaces.setValue(31, 116);
			aFaces.setValue(32, 120);
			aFaces.setValue(33, 124);
			aFaces.setValue(34, 128);
			aFaces.setValue(35, 132);
			aFaces.setValue(36, 136);
			aFaces.setValue(37, 140);
			aFaces.setValue(38, 144);
			aFaces.setValue(39, 148);
			aFaces.setValue(40, 152);
			aFaces.setValue(41, 156);
			aFaces.setValue(42, 160);
			aFaces.setValue(43, 163);
			aFaces.setValue(44, 167);
			aFaces.setValue(45, 170);
			aFaces.setValue(46, 174);
			aFaces.setValue(47, 177);
			aFaces.setValue(48, 181);
			aFaces.setValue(49, 184);
			aFaces.setValue(50, 188);
			aFaces.setValue(51, 191);
			aFaces.setValue(52, 195);
			aFaces.setValue(53, 198);
			aFaces.setValue(54, 202);
			aFaces.setValue(55, 205);
			aFaces.setValue(56, 209);
			aFaces.setValue(57, 212);
			aFaces.setValue(58, 216);
			aFaces.setValue(59, 219);
			aFaces.setValue(60, 223);
			aFaces.setValue(61, 226);
			aFaces.setValue(62, 230);
			aFaces.setValue(63, 233);
			aFaces.setValue(64, 237);
			aFaces.setValue(65, 240);
			aFaces.setValue(66, 244);
			aFaces.setValue(67, 247);
			aFaces.setValue(68, 251);
			aFaces.setValue(69, 254);
			aFaces.setValue(70, 258);
			aFaces.setValue(71, 261);
			aFaces.setValue(72, 265);
			aFaces.setValue(73, 268);
			aFaces.setValue(74, 272);

			UnstructuredField polygonHandleField = new UnstructuredField(aVertices);
			// A convex polygon set is used because this surface mixes triangles with quads. No
			// per-cell color is attached in this branch.
			ConvexPolygonCellSet face2 = new ConvexPolygonCellSet(aPolygons1, aFaces);
			polygonHandleField.addCellSet(face2);

			// As in the other branches, all eight handles share one field through separate scene
			// nodes.
			GeometrySceneNode handleNSN = new GeometrySceneNode(polygonHandleField);
			_handleNDefaultGroup.addChild(handleNSN);
			handleNSN = new GeometrySceneNode(polygonHandleField);
			_handleNDefaultActiveGroup.addChild(handleNSN);

			GeometrySceneNode handleNESN = new GeometrySceneNode(polygonHandleField);
			_handleNEDefaultGroup.addChild(handleNESN);
			handleNESN = new GeometrySceneNode(polygonHandleField);
			_handleNEDefaultActiveGroup.addChild(handleNESN);

			GeometrySceneNode handleESN = new GeometrySceneNode(polygonHandleField);
			_handleEDefaultGroup.addChild(handleESN);
			handleESN = new GeometrySceneNode(polygonHandleField);
			_handleEDefaultActiveGroup.addChild(handleESN);

			GeometrySceneNode handleSESN = new GeometrySceneNode(polygonHandleField);
			_handleSEDefaultGroup.addChild(handleSESN);
			handleSESN = new GeometrySceneNode(polygonHandleField);
			_handleSEDefaultActiveGroup.addChild(handleSESN);

			GeometrySceneNode handleSSN = new GeometrySceneNode(polygonHandleField);
			_handleSDefaultGroup.addChild(handleSSN);
			handleSSN = new GeometrySceneNode(polygonHandleField);
			_handleSDefaultActiveGroup.addChild(handleSSN);

			GeometrySceneNode handleSWSN = new GeometrySceneNode(polygonHandleField);
			_handleSWDefaultGroup.addChild(handleSWSN);
			handleSWSN = new GeometrySceneNode(polygonHandleField);
			_handleSWDefaultActiveGroup.addChild(handleSWSN);

			GeometrySceneNode handleWSN = new GeometrySceneNode(polygonHandleField);
			_handleWDefaultGroup.addChild(handleWSN);
			handleWSN = new GeometrySceneNode(polygonHandleField);
			_handleWDefaultActiveGroup.addChild(handleWSN);

			GeometrySceneNode handleNWSN = new GeometrySceneNode(polygonHandleField);
			_handleNWDefaultGroup.addChild(handleNWSN);
			handleNWSN = new GeometrySceneNode(polygonHandleField);
			_handleNWDefaultActiveGroup.addChild(handleNWSN);
		}

	}
}
