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
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * ScrollBarManipulator
 *
 *
 * A ScrollBarManipulator is a Manipulator that enables the user to interactively
 * specify values for a specified range. It behaves much like the Java Swing JScrollBar
 * class.
 *
 * <img src="doc-files/ScrollBar.gif">
 *
 * The user can modify the value represented by a ScrollBarManipulator in two ways. The
 * user can use the mouse to drag the slider or can single click on the arrows at the left
 * and right ends of the ScrollBarManipulator to change the value in increments defined by
 * "SmallChange". The user can move the slider an amount defined by the "LargeChange" by
 * clicking on the bar portion of the ScrollBarManipulator.
 */

public class ScrollBarManipulator extends DragManipulatorBase implements IScrollBarManipulator, ActionListener
{
  // Note: for the scrollbar, geometry is generated at the origin and the
  // parts span the range 0 to 1 along the scrollbar axis, so that the
  // length passed to setSize corresponds to the axis range.

  AxisEnum _eAxis = AxisEnum.X;
  AxesPlaneEnum _ePlane = AxesPlaneEnum.XY;

  AxesPlaneEnum _prominentPlane = AxesPlaneEnum.XY;

  PointFloat3 _ptPosition = new PointFloat3(0,0,0); // default position is at axis origin

  // Parts of the scrollbar
  GroupSceneNode _leftArrowGroup = new GroupSceneNode();
  GroupSceneNode _rightArrowGroup = new GroupSceneNode();
  GroupSceneNode _boxGroup = new GroupSceneNode();
  GroupSceneNode _barGroup = new GroupSceneNode();

  // Default parts
  GroupSceneNode _leftArrowDefaultGroup = new GroupSceneNode();
  GroupSceneNode _rightArrowDefaultGroup = new GroupSceneNode();
  GroupSceneNode _boxDefaultGroup = new GroupSceneNode();
  GroupSceneNode _barDefaultGroup = new GroupSceneNode();

  // Active states
  GroupSceneNode _leftArrowDefaultActiveGroup = new GroupSceneNode();
  GroupSceneNode _rightArrowDefaultActiveGroup = new GroupSceneNode();
  GroupSceneNode _boxDefaultActiveGroup = new GroupSceneNode();
  GroupSceneNode _barDefaultActiveGroup = new GroupSceneNode();

  // Define the matrix attributes for the default parts.
  AttributeMatrix4x4 _matLeftArrowDefaultTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
  AttributeMatrix4x4 _matRightArrowDefaultTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
  AttributeMatrix4x4 _matBarDefaultTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
  AttributeMatrix4x4 _matBoxDefaultTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

  // geometry group: contains all parts
  AttributeMatrix4x4 _matSliderTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

  // The parts of the scrollbar
  AttributeMatrix4x4 _matLeftArrowTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
  AttributeMatrix4x4 _matRightArrowTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
  AttributeMatrix4x4 _matBoxTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
  AttributeMatrix4x4 _matBarTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

  AttributeMatrix4x4 _matMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

  // Colors for the parts
  AttributeColor _cLeftArrowColor = new AttributeColor("surfaceColor", new Color(0.5f*0.627451f, 0.5f*0.627451f, 0.5f*0.627451f), AttributeBehaviorModeEnum.INHERITABLE);
  AttributeColor _cRightArrowColor = new AttributeColor("surfaceColor", new Color(0.5f*0.627451f, 0.5f*0.627451f, 0.5f*0.627451f), AttributeBehaviorModeEnum.INHERITABLE);
  AttributeColor _cArrowActiveColor = new AttributeColor("surfaceColor", new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
  AttributeColor _cBoxColor = new AttributeColor("surfaceColor", new Color(0.50980395f, 0.50980395f, 0.50980395f), AttributeBehaviorModeEnum.INHERITABLE);
  AttributeColor _cBoxActiveColor = new AttributeColor("surfaceColor", new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
  AttributeColor _cBarColor = new AttributeColor("surfaceColor", new Color(0.627451f, 0.627451f, 0.627451f), AttributeBehaviorModeEnum.INHERITABLE);
  AttributeColor _cBarActiveColor = new AttributeColor("surfaceColor", new Color(1.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);

  // Whether to generate normals
  AttributeEnum _bGenerateNormals = new AttributeEnum("generateNormals", GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);

  // Enable pickability
  AttributeBoolean _bLeftArrowPickable = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
  AttributeBoolean _bRightArrowPickable = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
  AttributeBoolean _bBoxPickable = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
  AttributeBoolean _bBarPickable = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);


  float _fOffset = 0.0f; // offset is figured in normalized units.
  float _fTrackingOffset = 0.0f; // offset is figured in normalized units.
  float _fMaxOffset = 0.6f; // max offset is figured in normalized units.
  float _fMinRange = 0.0f;
  float _fMaxRange = 1.0f;

  // Always send an event when the tracking code is
  // used as the user drags the scrollbar slider.
  boolean _bAlwaysSend = true;

  // the current value
  float _fVal = 0.0f;
  float _fInitialVal = 0.0f; // initial value used in resetProperty

  float _fLength = 1.0f;
  float _fWidth = 0.2f;
  float _fHeight = 0.2f;

  float _fBoxLength = 0.25f;
  float _fBoxZeroOffset = 0.2f;

  // Vector used to store value change listeners.
  private Vector _valueChangeListeners = new Vector();

  // Appearance of the Manipulator.
  private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;

  // The small change value as a fraction of the entire range of values.
  float _fSmallChange = 0.1f;

  // The large change value as a fraction of the entire range of values.
  float _fLargeChange = 0.1f;

  // The corresponding change in the small change value as an offset.
  float _fSmallOffset = 0.01f;

  // The corresponding change in the large change value as an offset.
  float _fLargeOffset = 0.01f;

  // The change in offset when the mouse is held down over one of the arrows
  // or the bar.
  float _fIncrement = 0.0f;

  // The stopping offset when the mouse is held down over the scrollbar.
  float _fStopPos = 0.0f;

  // The flag indicating we are using the prominent orientation for the scrollbar.
  boolean _prominentOrientation = false;

  // Prominent orientation variables
  boolean _validProminentPlane = false;

  // Timer that repeats the scroll while an arrow or the bar is held down.
  int _nScrollTimerInterval = 100;
  ITimer _scrollTimer;
  long _nScrollStartTime;
  boolean _bScrollTimerIsOn = false;

  // Offset variables for multi-axis scrollbar
  float _parallelOffset = 0.0f;
  float _perpendicularOffset = 0.0f;
  AttributeEnum _parallelOffsetModifier = new AttributeEnum( "scrollBarParallelOffsetModifier",
                                                            ScrollBarOffsetModifierEnum.AUTO,
                                                            AttributeBehaviorModeEnum.NONE);
  AttributeEnum _perpendicularOffsetModifier = new AttributeEnum ("scrollBarPerpendicularOffsetModifier",
                                                                  ScrollBarOffsetModifierEnum.AUTO,
                                                                  AttributeBehaviorModeEnum.NONE);

  // Length units
  private AttributeEnum _parallelOffsetUnits = new AttributeEnum("scrollBarParallelOffsetUnits", ScrollBarSizeUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE);
  private AttributeEnum _perpendicularOffsetUnits = new AttributeEnum("scrollBarPerpendicularOffsetUnits", ScrollBarSizeUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE);
  private AttributeEnum _positionUnits = new AttributeEnum("scrollBarPositionUnits", ScrollBarPositionUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE);
  private AttributeEnum _lengthUnits = new AttributeEnum("scrollBarLengthUnits", ScrollBarSizeUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE);
  private AttributeEnum _widthUnits = new AttributeEnum("scrollBarWidthUnits", ScrollBarSizeUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE);
  private AttributeEnum  _heightUnits = new AttributeEnum("scrollBarHeightUnits", ScrollBarSizeUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE);

  // Workbox element attributes (no defaults)
  private AttributeNumber _xOrigin = new AttributeNumber("xOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
  private AttributeNumber _yOrigin = new AttributeNumber("yOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
  private AttributeNumber _zOrigin = new AttributeNumber("zOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
  private AttributeNumber _xSize = new AttributeNumber("xSize", AttributeBehaviorModeEnum.INHERITABLE, true);
  private AttributeNumber _ySize = new AttributeNumber("ySize", AttributeBehaviorModeEnum.INHERITABLE, true);
  private AttributeNumber _zSize = new AttributeNumber("zSize", AttributeBehaviorModeEnum.INHERITABLE, true);

  protected static final int _MIN_DELAY = 50;

  // Delay of the scroll timer in milliseconds.
  protected int _trackingInterval = 50;


  /**
   * Constructs a ScrollBarManipulator object.
   */
  public ScrollBarManipulator()
  {
    super("ScrollBarManipulator");

    // assign object ownership to geometry root node
    ((ManipulatorGroupSceneNode)_geometryRoot).setOwner(this);

    // add the parts
    _geometryGroup.addChild(_barGroup);
    _geometryGroup.addChild(_leftArrowGroup);
    _geometryGroup.addChild(_rightArrowGroup);
    _geometryGroup.addChild(_boxGroup);

    // set defaults for small and large offsets
    double range = (_fMaxRange-_fMinRange);
    // Arrow and bar steps are kept as offsets in normalized units. The defaults give 0.1/1*0.6 =
    // 0.06, so one arrow click moves the box a tenth of its travel.
    _fSmallOffset = (float)(_fSmallChange/range * _fMaxOffset);
    _fLargeOffset = (float)(_fLargeChange/range * _fMaxOffset);

    _cLeftArrowColor.setValue(new Color (0.627451f*0.5f, 0.627451f*0.5f, 0.627451f*0.5f));
    _cRightArrowColor.setValue(new Color(0.627451f*0.5f, 0.627451f*0.5f, 0.627451f*0.5f));
    _cBoxColor.setValue(new Color(0.50980395f, 0.50980395f, 0.50980395f));
    _cBoxActiveColor.setValue(new Color(1.0f, 1.0f, 0.0f));
    _cBarColor.setValue(new Color(0.627451f, 0.627451f, 0.627451f));
    _cBarActiveColor.setValue(new Color(1.0f, 1.0f, 0.0f));
    _cArrowActiveColor.setValue(new Color(1.0f, 1.0f, 0.0f));
    _bLeftArrowPickable.setValue(Boolean.TRUE);
    _bRightArrowPickable.setValue(Boolean.TRUE);
    _bBoxPickable.setValue(Boolean.TRUE);
    _bBarPickable.setValue(Boolean.TRUE);
    _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

    AttributeList rootAttributeList = _geometryRoot.getAttributeList();
    rootAttributeList.addAttribute(_matMatrix);
    rootAttributeList.addAttribute(_parallelOffsetModifier);
    rootAttributeList.addAttribute(_perpendicularOffsetModifier);
    rootAttributeList.addAttribute(_parallelOffsetUnits);
    rootAttributeList.addAttribute(_perpendicularOffsetUnits);
    rootAttributeList.addAttribute(_positionUnits);
    rootAttributeList.addAttribute(_lengthUnits);
    rootAttributeList.addAttribute(_widthUnits);
    rootAttributeList.addAttribute(_heightUnits);
    rootAttributeList.addAttribute(_xOrigin);
    rootAttributeList.addAttribute(_yOrigin);
    rootAttributeList.addAttribute(_zOrigin);
    rootAttributeList.addAttribute(_xSize);
    rootAttributeList.addAttribute(_ySize);
    rootAttributeList.addAttribute(_zSize);

    // set up the part attributes
    AttributeList geometryGroupAttributeList = _geometryGroup.getAttributeList();
    geometryGroupAttributeList.addAttribute(_matSliderTransform);
    geometryGroupAttributeList.addAttribute(_bGenerateNormals);

    // left arrow group attributes
    _addPart("LeftArrow", _leftArrowGroup);
    AttributeList leftArrowAttributes = _leftArrowGroup.getAttributeList();
    leftArrowAttributes.addAttribute(_matLeftArrowTransform);
    leftArrowAttributes.addAttribute(_cLeftArrowColor);
    leftArrowAttributes.addAttribute(_bLeftArrowPickable);
    GroupSceneNode gsn = (GroupSceneNode) _findPart(_leftArrowGroup, true);
    gsn.getAttributeList().addAttribute(_cArrowActiveColor);
    _matLeftArrowTransform.setTranslation(new PointFloat3(0.050f, 0, 0));

    // right arrow group attributes
    _addPart("RightArrow", _rightArrowGroup);
    AttributeList rightArrowAttributes = _rightArrowGroup.getAttributeList();
    rightArrowAttributes.addAttribute(_matRightArrowTransform);
    rightArrowAttributes.addAttribute(_cRightArrowColor);
    rightArrowAttributes.addAttribute(_bRightArrowPickable);
    gsn = (GroupSceneNode) _findPart(_rightArrowGroup, true);
    gsn.getAttributeList().addAttribute(_cArrowActiveColor);
    _matRightArrowTransform.setTranslation(new PointFloat3(0.95f, 0, 0));

    // bar group attributes
    _addPart("Bar", _barGroup);
    AttributeList barAttributes = _barGroup.getAttributeList();
    barAttributes.addAttribute(_matBarTransform);
    barAttributes.addAttribute(_cBarColor);
    barAttributes.addAttribute(_bBarPickable);
    gsn = (GroupSceneNode) _findPart(_barGroup, true);
    gsn.getAttributeList().addAttribute(_cBarActiveColor);
    _matBarTransform.setTranslation(new PointFloat3(0.500f, 0, 0));

    // box group attributes
    _addPart("Box", _boxGroup);
    AttributeList boxAttributes = _boxGroup.getAttributeList();
    boxAttributes.addAttribute(_matBoxTransform);
    boxAttributes.addAttribute(_cBoxColor);
    boxAttributes.addAttribute(_bBoxPickable);
    // Same formula as setBoxLength. With the default length of 0.25 the box centre starts at 0.2
    // on the 0..1 axis, and its scale along the axis is 0.8*0.25 = 0.2.
    _fBoxZeroOffset = 0.1f + 0.8f*_fBoxLength/2f;
    _matBoxTransform.setMatrix(Matrix4x4.createScale(_fBoxLength*0.8f, 1, 1));
    gsn = (GroupSceneNode) _findPart(_boxGroup, true);
    gsn.getAttributeList().addAttribute(_cBoxActiveColor);

    // now build the default parts
    _buildDefaultPartsGroup();
    _assembleDefaultParts();

    // The transform is set up before _build so that the first build has correct placement.
    _updateTransform();

    _build();

    // set up the pointer triggers for the scrollbar
    _dragHandler.addTrigger(1, 0, 1, null);
    _dragHandler.addTrigger(1, 0, 64, null);
    _dragHandler.addTrigger(1, 0, 2, null);

    // A Swing timer is preferred. If it cannot be created in this environment, a plain timer with
    // the same interval and listener is used.
    try
    {
      _scrollTimer = new SwingTimer(_trackingInterval, this);
    }
    catch (Throwable t)
    {
      _scrollTimer = new Timer(_trackingInterval, this);
    }

  }


  /**
   * Draw the component.
   *
   * @param context The context object containing the camera.
   * @exclude
   */
  public void drawComponent(Context context)
  {
    // If we are using the prominent orientation need to update for new context.
    if (_prominentOrientation)
    {
        // In prominent mode the plane choice depends on the current camera, so it is re-evaluated
        // on every draw.
        setProminentPlane(context);
    }
    // Units relative to the workbox need the transform to be recomputed.
    else if ((_positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT) ||
        (_lengthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
        (_widthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
        (_heightUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
        (_parallelOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
        (_perpendicularOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX))
    {
        _updateTransform();
    }
  }

  /**
   * Method <code>dragManipPointerPress</code> is called when the user presses a pointer button.
   * @param event The relevant event.
   * @param obj The other relevant object.
   */
  public boolean dragManipPointerPress(PointerInputEvent event, Object obj)
  {
    if ((_activePart == _leftArrowGroup) || (_activePart == _rightArrowGroup) || (_activePart == _barGroup))
    {
      // The box is shown active as well, so the slider highlights while an arrow or the bar is
      // held.
      _activatePart(_boxGroup, true);
      // Compute the ScrollBarManipulator increment as a function of which control
      // was selected.
      if (_activePart == _leftArrowGroup)
      {
        _fIncrement = -_fSmallOffset;
      }
      else if (_activePart == _rightArrowGroup)
      {
        _fIncrement = _fSmallOffset;
      }
      // Compute the ScrollBarManipulator increment when the button is held over the
      // bar. The direction is determined by whether the button is pressed to
      // the right or the left of the slider.
      else if (_activePart == _barGroup)
      {
        // The slider-to-screen matrix maps normalized axis positions to window coordinates, in
        // which _ndcX and _ndcY are expressed.
        Matrix4x4 matrix = _getAccumulatedMatrixWithProjection(_matSliderTransform.getFullMatrix());
        PointFloat4 pt = new PointFloat4(_fBoxZeroOffset+_fOffset, 0, 0, 1);
        PointFloat4 ptOffsetFactor = new PointFloat4(1, 0, 0, 1);
        matrix.transform(pt, pt);
        PointFloat3 ptWindow = pt.project();
        matrix.transform(ptOffsetFactor, ptOffsetFactor);
        // This is the screen direction of increasing offset, taken from the box centre toward the
        // axis end at 1.
        PointFloat3 ptDirection = ptOffsetFactor.project().subtract(ptWindow);
        // since everything is in workbox coordinates, reduce to 2 dimensions
        ptDirection.setValue(2, 0);
        //
        // Use the dot product to figure out whether the pointer was pushed to the
        // right or left of the slider.
        double increment = (ptDirection.dotProduct(new PointFloat3(_ndcX - ptWindow.getValue(0), _ndcY - ptWindow.getValue(1), 0)) > 0)? 1.0: -1.0;
        _fIncrement = (float)(_fLargeOffset * increment);
        //
        // Calculate the ScrollBarManipulator offset where we have to stop incrementing.
        PointFloat4 ptOrigin = new PointFloat4(0, 0, 0, 1);
        matrix.transform(ptOrigin, ptOrigin);
        PointFloat3 ptOriginWindow = ptOrigin.project();
        PointFloat3 ptAxis = ptOffsetFactor.project().subtract(ptOriginWindow);
        // since everything is in workbox coordinates, reduce to 2 dimensions
        ptAxis.setValue(2, 0);
        PointFloat3 ptMouseVector = new PointFloat3(_ndcX - ptOriginWindow.getValue(0), _ndcY - ptOriginWindow.getValue(1), 0);
        double dLength = ptAxis.length();
        ptAxis.normalize();
        // This is the pointer position projected on the axis as a fraction of the 0..1 axis
        // length. For example, a press three quarters of the way along gives 0.75. _change
        // subtracts _fBoxZeroOffset to compare this value with offsets.
        _fStopPos = (float)(ptMouseVector.dotProduct(ptAxis) / dLength);
      }

      // true is passed through to _fireValueChangeEvent() so the event
      // is sent even when not always sending.
      _fTrackingOffset = _fOffset; // start stepping from current position of slider
      _change(true);

      // Start the scroll timer.
      _nScrollStartTime = System.currentTimeMillis();
      // Each press must be matched by a release that stops the timer before another press starts
      // it.
      Debug.assertion(!_bScrollTimerIsOn);
      _bScrollTimerIsOn = true;
      _scrollTimer.start();
    }

    return true;
  }

  /**
   * Method <code>dragManipPointerRelease</code> is called when the user releases a pointer button.
   * @param event The relevant event.
   * @param obj The other relevant object.
   */
  public boolean dragManipPointerRelease(PointerInputEvent event, Object obj)
  {
    // Only a press that started the scroll timer has cleanup to do. A plain box drag is finished
    // through _endDrag instead.
    if (_bScrollTimerIsOn)
    {
      _bScrollTimerIsOn = false;
      _scrollTimer.stop();

      // deactivate the active part and make the box the active part again
      _activatePart(_activePart, false);
      // The box becomes the active part again, so a following drag moves the box and _change is
      // not entered out of sequence.
      _activePart = _boxGroup;

      // Fire the event indicating a user-initiated value change is complete.
      fireInteractorEvent();
    }

    return true;
  }


  /**
   * Set the minimum and maximum range attributes for the ScrollBarManipulator.
   *
   * @param fMinRange The minimum range for the ScrollBarManipulator.
   * @param fMaxRange The maximum range for the ScrollBarManipulator.
   */
   public void setRange(float fMinRange, float fMaxRange)
   {
    _fMinRange  = fMinRange;
    _fMaxRange  = fMaxRange;

    // force value recalc so display and attributes are kept in sync
    _calcValue();

    _fInitialVal = _fVal;
  }

  /**
   * Gets the range for the ScrollBarManipulator.
   *
   * @return A floating point array whose first element is the minimum
   * range value and whose second element is the maximum range value.
   */
   public float[] getRange()
   {
    float[] afRange = new float[2];

    afRange[0] = _fMinRange;
    afRange[1] = _fMaxRange;

    return afRange;
   }



  /**
   * Set the position of the ScrollBarManipulator.
   *
   * @param fX The X component of the ScrollBarManipulator origin.
   * @param fY The Y component of the ScrollBarManipulator origin.
   * @param fZ The Z component of the ScrollBarManipulator origin.
   * @see #getPosition
   */
  public void setPosition(float fX, float fY, float fZ)
  {
    _ptPosition = new PointFloat3(fX, fY, fZ);

    _updateTransform();
  }

  /**
   * Gets the position (origin) of the ScrollBarManipulator axis.
   *
   * @return The position(origin) of the ScrollBarManipulator axis.
   *
   * @see #setPosition
   */
   public PointFloat3 getPosition()
   {
    // this is a value, so return a copy.
    return new PointFloat3(_ptPosition);
   }

  /**
   * Set the size of the ScrollBarManipulator.
   *
   * @param fLength The slider length of the ScrollBarManipulator.
   * @param fWidth The slider width of the ScrollBarManipulator.
   * @param fHeight The slider height of the ScrollBarManipulator.
   * @see #getSize
   */
  public void setSize(float fLength, float fWidth, float fHeight)
  {
    _fLength = fLength;
    _fHeight = fHeight;
    _fWidth = fWidth;

    _updateTransform();
  }

  /**
   * Get the size of the ScrollBarManipulator.
   *
   * @return PointFloat3 object containing length, width and height of slider.
   * @see #setSize
   */
   public PointFloat3 getSize()
   {
    return new PointFloat3(_fLength,_fWidth,_fHeight);
   }

  /**
   * Set the Axis for the ScrollBarManipulator.
   *
   * @param eAxis The axis along which the ScrollBarManipulator lies.
   * @see #getAxis
   */
  public void setAxis(AxisEnum eAxis)
  {
    _eAxis = eAxis;
    _updateTransform();
  }

  /**
   * Get the axis for the ScrollBarManipulator.
   *
   * @return The axis along which the ScrollBarManipulator lies.
   * @see #setAxis
   *
   */
  public AxisEnum getAxis()
  {
    return _eAxis;
  }

  /**
   * Set the plane for the ScrollBarManipulator.
   *
   * @param ePlane An enumerated value indicating the plane of the ScrollBarManipulator.
   * @see #getPlane
   */
  public void setPlane(AxesPlaneEnum ePlane)
  {
    _ePlane = ePlane;
    _updateTransform();
  }

  /**
   * Get the plane for the ScrollBarManipulator.
   *
   * @return An enumerated value indicating the plane of the ScrollBarManipulator.
   * @see #setPlane
   */
  public AxesPlaneEnum getPlane()
  {
    return _ePlane;
  }


  /**
   * Provides a method to set the value of the ScrollBarManipulator.
   *
   * @param fVal The value to set the ScrollBarManipulator to.
   *
   * @exception IllegalArgumentException The value is out of range.
   *
   * @see #getValue
   *
   */
  public void setValue(float fVal)
  {
    // A value outside the current range is rejected here, so the offset computed next always lies
    // between 0 and _fMaxOffset.
    if ((fVal < _fMinRange) || (fVal > _fMaxRange))
      throw new IllegalArgumentException("value out of range");

    _fVal = fVal;
    // Converts the value to a slider offset in normalized units, from 0 to _fMaxOffset. With range
    // 0..1, the default _fMaxOffset of 0.6 and a value of 0.5, the offset is 0.6/1*0.5 = 0.3.
    // _calcValue applies the inverse mapping.
    _fOffset = _fMaxOffset/(_fMaxRange - _fMinRange) * (_fVal - _fMinRange);
    _translate();
  }

  /**
   * Gets the current value of the ScrollBarManipulator.
   *
   * @return The current value.
   *
   * @see #setValue
   */
  public float getValue()
  {
    return _fVal;
  }

  /**
   * Provides a method to set the appearance of the ScrollBarManipulator.
   *
   * @param eNewLook The value to set the appearance of the ScrollBarManipulator to.
   *
   * @see #getAppearance
   *
   */

  public void setAppearance(ManipulatorAppearanceEnum eNewLook)
  {
    // appearance is a property.  Set it and rebuild the geometry.
    _eAppearance = eNewLook;

    _assembleDefaultParts();
    _build();
  }

  /**
   * Gets the current appearance of the ScrollBarManipulator.
   *
   * @return The current appearance.
   *
   * @see #setAppearance
   */

  public ManipulatorAppearanceEnum getAppearance()
  {
    return _eAppearance;
  }

  /**
   * Provides a method to set the active color of the ScrollBarManipulator.
   *
   * @param newColor The value to set the active color of the ScrollBarManipulator to.
   *
   * @see #getActiveColor
   */
  public void setActiveColor(Color newColor)
  {
    _cBoxActiveColor.setValue(newColor);
    _cBarActiveColor.setValue(newColor);
    _cArrowActiveColor.setValue(newColor);
  }

  /**
   * Gets the current active (mouse over) color of the ScrollBarManipulator.
   *
   * @return The current active color.
   *
   * @see #setActiveColor
   */
  public Color getActiveColor()
  {
    return _cBoxActiveColor.getValue();
  }


  /**
   * Set ScrollBarManipulator box length as a factor of the maximum allowable box length.
   *
   * @param fBoxLength The value to set the ScrollBarManipulator box length to, between 0 and 1.
   *
   * @exception IllegalArgumentException The length is out of range.
   * @see #getBoxLength
   */
  public void setBoxLength(float fBoxLength)
  {
    // verify input
    if ((fBoxLength < 0) || (fBoxLength > 1))
      throw new IllegalArgumentException("invalid length");

    _fBoxLength = fBoxLength;
    // The box travels inside the 0.8 of the axis left between the arrows, so its free travel is
    // what remains after its own length. For a box length of 0.25 that is 0.8*(1-0.25) = 0.6,
    // which matches the field default.
    _fMaxOffset = 0.8f * (1f - _fBoxLength);
    // This is the axis position of the box centre at offset 0. It is the left arrow's end at 0.1
    // plus half the scaled box length. For 0.25 that is 0.1 + 0.8*0.25/2 = 0.2.
    _fBoxZeroOffset = 0.1f + 0.8f*_fBoxLength/2f;
    // The offset is recomputed from the unchanged value so that the value stays fixed while the
    // box length and travel change.
    _fOffset = _fMaxOffset/(_fMaxRange - _fMinRange) * (_fVal - _fMinRange);
    // The steps are offsets of the travel, so they are recomputed to keep the changes in value.
    _fSmallOffset = _fSmallChange/(_fMaxRange - _fMinRange) * _fMaxOffset;
    _fLargeOffset = _fLargeChange/(_fMaxRange - _fMinRange) * _fMaxOffset;
    // Scale the ScrollBarManipulator box to its length.
    _matBoxTransform.setMatrix(Matrix4x4.createScale(0.8f*_fBoxLength, 1, 1));
    _translate();
  }

  /**
   * Get ScrollBarManipulator box length factor.
   *
   * @return The ScrollBarManipulator box length.
   *
   * @see #setBoxLength
   */
  public float getBoxLength()
  {
    return _fBoxLength;
  }

  /**
   * Determines whether a value change event will be generated
   * for every tracking event while dragging the slider or only
   * at the end of a user-interaction drag.
   *
   * @param bNewValue Always send an event when the tracking code is
   * used as the user drags the scrollbar slider control.
   * @see #getAlwaysSendEvent()
   * @see #addValueChangeListener(ValueChangeListener)
   */
  public void setAlwaysSendEvent(boolean bNewValue)
  {
    _bAlwaysSend = bNewValue;
  }

  /**
   * Gets the current always send value generation indicator for the
   * ScrollBarManipulator.
   *
   * @return The current always send value generation indicator.
   * @see #setAlwaysSendEvent(boolean)
   */
   public boolean getAlwaysSendEvent()
   {
    return _bAlwaysSend;
   }


  /**
   * Set the prominent orientation flag. When set, the plane of the
   * ScrollBarManipulator is chosen from the camera position when drawn.
   *
   * @param prominent The prominent orientation flag.
   *
   * @see #getProminentOrientation
   */
  public void setProminentOrientation(boolean prominent)
  {
    _prominentOrientation = prominent;
  }

  /**
   * Get the prominent orientation flag.
   *
   * @see #setProminentOrientation
   */
  public boolean getProminentOrientation()
  {
    return _prominentOrientation;
  }

  /**
   * Sets the large change value.
   *
   * @param fLargeChange The change in value applied when the bar is clicked.
   * It must not exceed the range controlled by the ScrollBarManipulator.
   *
   * @see #setSmallChange
   * @see #setRange
   */
  public void setLargeChange(float fLargeChange)
  {
    // verify input
    if (fLargeChange > (_fMaxRange - _fMinRange))
      throw new IllegalArgumentException("setLargeChange: invalid value");

    _fLargeChange = fLargeChange;

    // correspondingly, compute the large offset.
    double range = (_fMaxRange-_fMinRange);
    // The offset is derived from the range in force now; setRange keeps it (range first, then the
    // changes), setBoxLength recomputes it for the new travel.
    _fLargeOffset = (float)(_fLargeChange/range * _fMaxOffset);
  }

  /**
   * Retrieves the large change value.
   *
   * @return The large change value.
   *
   * @see #setLargeChange
   */
  public float getLargeChange()
  {
    return _fLargeChange;
  }


  /**
   * Sets the small change value.
   *
   * @param fSmallChange The change in value applied when an arrow is clicked.
   * It must not exceed the range controlled by the ScrollBarManipulator.
   *
   * @see #setLargeChange
   * @see #setRange
   */
  public void setSmallChange(float fSmallChange)
  {
    // verify input
    if (fSmallChange > (_fMaxRange - _fMinRange))
      throw new IllegalArgumentException("setSmallChange: invalid value");

    _fSmallChange = fSmallChange;

    // correspondingly, compute the small offset.
    double range = (_fMaxRange-_fMinRange);
    // Same derivation as the large change. For a range of 0..10 and a small change of 1, the step
    // is 1/10*0.6 = 0.06.
    _fSmallOffset = (float)(_fSmallChange/range * _fMaxOffset);
  }

  /**
   * Retrieves the small change value.
   *
   * @return The small change value.
   *
   * @see #setSmallChange
   */
  public float getSmallChange()
  {
    return _fSmallChange;
  }

  /**
   * Set the offset parallel to the plane of the manipulator.
   * The units are determined by the value returned
   * by getParallelOffsetUnits().
   *
   * @param offset Offset to be used to move the reference point
   * of the scrollbar parallel to the plane of the scrollbar.
   * @see #getParallelOffset
   */
  public void setParallelOffset(float offset)
  {
    _parallelOffset = offset;
    _updateTransform();
  }

  /**
   * Get the offset parallel to the plane of the manipulator.
   *
   * @return The parallel offset.
   * @see #setParallelOffset
   */
  public float getParallelOffset()
  {
    return _parallelOffset;
  }

  /**
   * Set the offset perpendicular to the plane of the manipulator.
   * The units are determined by the value returned by
   * getPerpendicularOffsetUnits().
   *
   * @param offset Offset to be used to move the reference point
   * of the scrollbar perpendicular to the plane of the scrollbar.
   * @see #getPerpendicularOffset
   */
  public void setPerpendicularOffset(float offset)
  {
    _perpendicularOffset = offset;
    _updateTransform();
  }

  /**
   * Get the offset perpendicular to the plane of the manipulator.
   *
   * @return The perpendicular offset.
   * @see #setPerpendicularOffset
   */
  public float getPerpendicularOffset()
  {
    return _perpendicularOffset;
  }

  /**
   * Set the parallel offset modifier option for the scrollbar. This
   * determines how the sign of the offset specified by setParallelOffset()
   * is chosen. Possible values are:
   * <ul>
   *   <li> NONE - the value of the offset is used raw (may be positive or negative).
   *   <li> AUTO - if the position is 0, the offset is 0. Otherwise the
   * offset sign is determined by the position.
   *   <li> AUTO_POSITIVE - offset is positive, unless the position < 0, in which case
   * the sign of the position is used.
   *   <li> AUTO_NEGATIVE - offset is negative, unless the position > 0, in which case
   * the sign of the position is used.
   * </ul>
   *
   * @see #getParallelOffsetModifier
   * @see #setParallelOffset
   * @see ScrollBarOffsetModifierEnum
   */
  public void setParallelOffsetModifier(ScrollBarOffsetModifierEnum parallelOffsetModifier)
  {
     _parallelOffsetModifier.setValue(parallelOffsetModifier);
     _updateTransform();
  }

  /**
   * Get the parallel offset modifier setting for the scrollbar.
   *
   * @see #setParallelOffsetModifier
   */
  public ScrollBarOffsetModifierEnum getParallelOffsetModifier()
  {
     return (ScrollBarOffsetModifierEnum)_parallelOffsetModifier.getValue();
  }

  /**
   * Set the perpendicular offset modifier option for the scrollbar. This
   * determines how the sign of the offset specified by
   * setPerpendicularOffset() is chosen. Possible values are:
   * <ul>
   *   <li> NONE - the value of the offset is used raw (may be positive or negative).
   *   <li> AUTO - if the position is 0, the offset is 0. Otherwise the
   * offset sign is determined by the position.
   *   <li> AUTO_POSITIVE - offset is positive, unless the position < 0, in which case
   * the sign of the position is used.
   *   <li> AUTO_NEGATIVE - offset is negative, unless the position > 0, in which case
   * the sign of the position is used.
   * </ul>
   *
   * @see #getPerpendicularOffsetModifier
   * @see #setPerpendicularOffset
   * @see ScrollBarOffsetModifierEnum
   */
  public void setPerpendicularOffsetModifier(ScrollBarOffsetModifierEnum perpendicularOffsetModifier)
  {
     _perpendicularOffsetModifier.setValue(perpendicularOffsetModifier);
     _updateTransform();
  }

  /**
   * Get the perpendicular offset modifier setting for the scrollbar.
   *
   * @see #setPerpendicularOffsetModifier
   */
  public ScrollBarOffsetModifierEnum getPerpendicularOffsetModifier()
  {
     return (ScrollBarOffsetModifierEnum)_perpendicularOffsetModifier.getValue();
  }

  /**
   * Sets the position units for the scrollbar. With WORKBOX_PERCENT each
   * component of the position is a percentage (0 to 100) of the workbox
   * size along that axis; otherwise the position is used as absolute
   * coordinates.
   *
   * @see #setPosition
   * @see #getPositionUnits
   * @see ScrollBarPositionUnitsEnum
   */
  public void setPositionUnits(ScrollBarPositionUnitsEnum units)
  {
    // Type check kept for callers passing through untyped references. A null argument fails this
    // test and is rejected.
    if (! (units instanceof ScrollBarPositionUnitsEnum))
      throw new IllegalArgumentException("Invalid position units specified as argument");

    _positionUnits.setValue(units);
    _updateTransform();
  }

  /**
   * Gets the position units for the scrollbar.
   *
   * @see #setPositionUnits
   */
  public ScrollBarPositionUnitsEnum getPositionUnits()
  {
     return (ScrollBarPositionUnitsEnum)_positionUnits.getValue();
  }


  /**
   * Sets the units for the scrollbar length.
   *
   * @see #setSize
   * @see #getLengthUnits
   * @see ScrollBarSizeUnitsEnum
   */
  public void setLengthUnits(ScrollBarSizeUnitsEnum units)
  {
    if (! (units instanceof ScrollBarSizeUnitsEnum))
      throw new IllegalArgumentException("Invalid length units specified as argument");

    _lengthUnits.setValue(units);
    _updateTransform();
  }

  /**
   * Get the units for the scrollbar length.
   *
   * @see #setLengthUnits
   */
  public ScrollBarSizeUnitsEnum getLengthUnits()
  {
     return (ScrollBarSizeUnitsEnum)_lengthUnits.getValue();
  }

  /**
   * Sets the units for the scrollbar width.
   *
   * @see #setSize
   * @see #getWidthUnits
   * @see ScrollBarSizeUnitsEnum
   */
  public void setWidthUnits(ScrollBarSizeUnitsEnum units)
  {
    if (! (units instanceof ScrollBarSizeUnitsEnum))
      throw new IllegalArgumentException("Invalid width units specified as argument");

    _widthUnits.setValue(units);
    _updateTransform();
  }

  /**
   * Get the units for the scrollbar width.
   *
   * @see #setWidthUnits
   */
  public ScrollBarSizeUnitsEnum getWidthUnits()
  {
     return (ScrollBarSizeUnitsEnum)_widthUnits.getValue();
  }

  /**
   * Sets the units for the scrollbar height.
   *
   * @see #setSize
   * @see #getHeightUnits
   * @see ScrollBarSizeUnitsEnum
   */
  public void setHeightUnits(ScrollBarSizeUnitsEnum units)
  {
    if (! (units instanceof ScrollBarSizeUnitsEnum))
      throw new IllegalArgumentException("Invalid height units specified as argument");

    _heightUnits.setValue(units);
    _updateTransform();
  }

  /**
   * Get the units for the scrollbar height.
   *
   * @see #setHeightUnits
   */
  public ScrollBarSizeUnitsEnum getHeightUnits()
  {
     return (ScrollBarSizeUnitsEnum)_heightUnits.getValue();
  }

  /**
   * Sets the units for the scrollbar parallel offset. Possible values are:
   * <ul>
   *   <li> WORKBOX - the offset is a value in workbox coordinates.
   *   <li> X_WORKBOX_PERCENT - the offset is a percentage of the X size of the workbox.
   *   <li> Y_WORKBOX_PERCENT - the offset is a percentage of the Y size of the workbox.
   *   <li> Z_WORKBOX_PERCENT - the offset is a percentage of the Z size of the workbox.
   *   <li> WORKBOX_PERCENT - the offset is a percentage of the workbox size along
   * the axis of the offset.
   * </ul>
   *
   * @see #setParallelOffset
   * @see #getParallelOffsetUnits
   */
  public void setParallelOffsetUnits(ScrollBarSizeUnitsEnum units)
  {
    _parallelOffsetUnits.setValue(units);
    _updateTransform();
  }

  /**
   * Gets the units for the scrollbar parallel offset.
   *
   * @see #setParallelOffsetUnits
   */
  public ScrollBarSizeUnitsEnum getParallelOffsetUnits()
  {
     return (ScrollBarSizeUnitsEnum)_parallelOffsetUnits.getValue();
  }


  /**
   * Set the units for the scrollbar perpendicular offset. Possible values are:
   * <ul>
   *   <li> WORKBOX - the offset is a value in workbox coordinates.
   *   <li> X_WORKBOX_PERCENT - the offset is a percentage of the X size of the workbox.
   *   <li> Y_WORKBOX_PERCENT - the offset is a percentage of the Y size of the workbox.
   *   <li> Z_WORKBOX_PERCENT - the offset is a percentage of the Z size of the workbox.
   *   <li> WORKBOX_PERCENT - the offset is a percentage of the workbox size along
   * the axis of the offset.
   * </ul>
   *
   * @see #setPerpendicularOffset
   * @see #getPerpendicularOffsetUnits
   */
  public void setPerpendicularOffsetUnits(ScrollBarSizeUnitsEnum units)
  {
    _perpendicularOffsetUnits.setValue(units);
    _updateTransform();
  }

  /**
   * Get the units for the scrollbar perpendicular offset.
   *
   * @see #setPerpendicularOffsetUnits
   */
  public ScrollBarSizeUnitsEnum getPerpendicularOffsetUnits()
  {
     return (ScrollBarSizeUnitsEnum)_perpendicularOffsetUnits.getValue();
  }

   /**
   * Restore the default property values for the ScrollBarManipulator.
   *
   * @param property The property to reset, or ALL.
   * @see ScrollBarManipulatorPropertyEnum
   */
  public synchronized void resetProperty(ScrollBarManipulatorPropertyEnum property)
  {
    // A null property fails the instanceof check and is rejected.
    if (! (property instanceof ScrollBarManipulatorPropertyEnum))
      throw new IllegalArgumentException(
        "Invalid reset property enumerator specified as argument");

    // either go for all or reset just the property passed in.
    int nStartProperty = ScrollBarManipulatorPropertyEnum.RANGE.getValue();
    int nEndProperty = property.getValue();
    // ALL walks every property value from RANGE to PERPENDICULAR_OFFSET_UNITS. This relies on
    // those enum values being contiguous and in that order.
    if (property == ScrollBarManipulatorPropertyEnum.ALL)
    {
      nStartProperty = ScrollBarManipulatorPropertyEnum.RANGE.getValue();
      nEndProperty = ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue();
    }
    else
    {
      nStartProperty = property.getValue();
      nEndProperty = property.getValue();
    }

    boolean bUpdate = false;
    boolean bRebuild = false;

    // now walk through all of the Properties and reset each
    for (int nWalkProperty = nStartProperty; nWalkProperty <= nEndProperty; nWalkProperty ++)
    {
      // range
      if (nWalkProperty == ScrollBarManipulatorPropertyEnum.RANGE.getValue())
      {
        _fMinRange = 0.0f;
        _fMaxRange = 1.0f;
        // The range is reset without moving the box, so the value is rescaled into 0..1.
        _calcValue();
        _fInitialVal = _fVal;
      }
      // position
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.POSITION.getValue())
      {
        bUpdate = true;
        _ptPosition = new PointFloat3(0,0,0);
      }

      // size
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.SIZE.getValue())
      {
        bUpdate = true;
         _fLength = 1.0f;
         _fWidth  = 0.2f;
         _fHeight = 0.2f;
      }

      // axis
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.AXIS.getValue())
      {
        bUpdate = true;
        _eAxis = AxisEnum.X;
      }

      // plane
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PLANE.getValue())
      {
        bUpdate = true;
        _ePlane = AxesPlaneEnum.XY;
      }

      // value
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.VALUE.getValue())
      {
        bUpdate = true;
        // always use initial value
        _fVal = _fInitialVal;
        _fOffset = _fMaxOffset/(_fMaxRange - _fMinRange) * (_fVal - _fMinRange);
      }

      // active color
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.ACTIVE_COLOR.getValue())
      {
        setActiveColor(new Color(1.0f, 1.0f, 0.0f));
      }

      // length
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.BOX_LENGTH.getValue())
      {
        // This goes through setBoxLength so that the travel, zero offset, scale and box offset are
        // all recomputed together.
        setBoxLength(0.25f);
      }

      // always send
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue())
      {
        _bAlwaysSend = true;
      }

      // appearance
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.APPEARANCE.getValue())
      {
        bRebuild = true;
        _eAppearance = ManipulatorAppearanceEnum.PLAIN;
      }

      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.SMALL_CHANGE.getValue())
      {
        // The step offsets derive from the range, which is reset earlier in an ALL walk, so they
        // reflect the 0..1 range.
        setSmallChange(0.1f);
      }

      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.LARGE_CHANGE.getValue())
      {
        setLargeChange(0.1f);
      }
      // prominent orientation
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PROMINENT_ORIENTATION.getValue())  {
        bUpdate = true;
        _prominentOrientation = false;
      }
      // Parallel offset
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET.getValue()) {
        bUpdate = true;
        _parallelOffset = 0.0f;
      }
      // Perpendicular offset
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET.getValue()) {
        bUpdate = true;
        _perpendicularOffset = 0.0f;
      }
      // Parallel offset modifier
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET_MODIFIER.getValue()) {
        bUpdate = true;
        _parallelOffsetModifier.setValue(ScrollBarOffsetModifierEnum.AUTO);
      }
      // Perpendicular offset modifier
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue()) {
        bUpdate = true;
        _perpendicularOffsetModifier.setValue(ScrollBarOffsetModifierEnum.AUTO);
      }
      // Parallel offset units
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET_UNITS.getValue()) {
        bUpdate = true;
        _parallelOffsetUnits.setValue(ScrollBarSizeUnitsEnum.WORKBOX);
      }
      // Perpendicular offset units
      else if (nWalkProperty == ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue()) {
        bUpdate = true;
        _perpendicularOffsetUnits.setValue(ScrollBarSizeUnitsEnum.WORKBOX);
      }
    } // end for each property to reset in the range

    // The geometry is rebuilt before the transform is updated and the scene is built, the same
    // order as in the constructor.
    if (bRebuild)
    {
      _assembleDefaultParts();
    }
    if (bUpdate)
    {
      _updateTransform();
    }
    if (bRebuild)
    {
      _build();
    }
  }


  /**
   * Adds a listener for the value change events.
   *
   * @param listener A listener to be added.
   */
  public synchronized void addValueChangeListener(ValueChangeListener listener)
  {
    _valueChangeListeners.addElement(listener);
  }

  /**
   * Removes a listener for the value change events.
   *
   * @param listener A listener to be removed.
   */
  public synchronized void removeValueChangeListener(ValueChangeListener listener)
  {
    _valueChangeListeners.removeElement(listener);
  }


  /**
   * Supports the scroll timer to allow continuous value increments.
   *
   * @param event The specified ActionEvent.
   */
  public void actionPerformed(ActionEvent event)
  {
    // Make sure the scroll timer sent the event.
    if (event.getSource() != _scrollTimer)
      return;
    // Avoid scrolling for the first 400 milliseconds to decrease
    // the probability that we generate two events for one select.
    //
    final int kScrollThreshold = 400;
    long time = System.currentTimeMillis();
    if ((time - _nScrollStartTime) < kScrollThreshold)
      return;
    // Timer ticks that arrive after release but are already queued are ignored.
    if (_bScrollTimerIsOn)
    {
      _change(true);
    }
  }


  /**
   * Fire value changed events.
   *
   * @param userInitiated True if the event is to be sent even when not
   * always sending value change events while tracking.
   */
  private final void _fireValueChangeEvent(boolean userInitiated)
  {
    // Tracking events are sent only when _bAlwaysSend is set. User-initiated events, such as a
    // press, the end of a drag or a repeated step, are always sent.
    if (_bAlwaysSend || (! _bAlwaysSend && userInitiated))
    {
      ValueChangeEvent vcFACE = new ValueChangeEvent (this,
                                                      _fVal, userInitiated);

      // Create a local copy of the vector of listeners in case the application
      // tries to add or remove a listener from within its event code.
      //
      Vector valueChangeListenersVector = null;
      synchronized (this)
      {
        // Listeners are called on a copy, so a listener may add or remove listeners during the
        // callback without disturbing this loop.
        valueChangeListenersVector = (Vector) _valueChangeListeners.clone();
      }
      for (int nListenerIndex = 0;
           nListenerIndex < valueChangeListenersVector.size();
           nListenerIndex ++)
      {
        ((ValueChangeListener)valueChangeListenersVector.elementAt(nListenerIndex)).valueChanged(vcFACE);
      }
    }
  }

  /**
   * Finish update handler; not used by the ScrollBarManipulator, which
   * takes care of translation in _translate().
   * @exclude
   */
  protected final void _finishUpdate()
  {
  }

  // Move the slider box to the current offset.
  private final boolean _translate()
  {
    _matBoxTransform.setTranslation(new PointFloat3(_fBoxZeroOffset + _fOffset, 0, 0));

    return true;
  }

  /**
   * Move the ScrollBarManipulator slider by the movement of the pointer from
   * the last pointer position to the given position.
   *
   * @param fX X position of the pointer
   * @param fY Y position of the pointer
   * @exclude
   */
  final boolean _translate(float fX, float fY)
  {
    // Map the ends of the slider travel into window coordinates.
    Matrix4x4 matlxWorldToWorkbox = _getAccumulatedMatrixWithProjection(_matSliderTransform.getFullMatrix());
    PointFloat4 pointInWorkbox1 = new PointFloat4(_fBoxZeroOffset, 0.0f, 0.0f, 1.0f);
    PointFloat4 pointInWorkbox2 = new PointFloat4(_fBoxZeroOffset + _fMaxOffset, 0.0f, 0.0f, 1.0f);
    matlxWorldToWorkbox.transform(pointInWorkbox1, pointInWorkbox1);
    matlxWorldToWorkbox.transform(pointInWorkbox2, pointInWorkbox2);
    pointInWorkbox1.project();
    pointInWorkbox2.project();
    // The two ends of box travel, offset 0 and _fMaxOffset, are projected to the window. Their
    // difference is the screen vector for the full travel.
    PointFloat3 pointInWorkbox = pointInWorkbox2.project().subtract(pointInWorkbox1.project());
    // we only care about x and y
    pointInWorkbox.setValue(2, 0);

    PointFloat3 ptVector = new PointFloat3(fX - _ndcX, fY - _ndcY, 0.0f);
    float length = pointInWorkbox.length();

    // When the axis is seen end-on its screen length is zero, and the pointer movement is then
    // ignored to avoid dividing by zero.
    if (! Common.isZero(length))
    {
      // project the pointer movement onto the slider axis, relative to
      // the length of the slider travel
      pointInWorkbox.normalize();
      // Pointer movement along the travel direction, as a fraction of the travel's screen length,
      // becomes an offset delta. For example, if the travel spans 0.5 and the pointer moves 0.25
      // along it, the delta is 0.25/0.5*0.6 = 0.3.
      double fDelta = ptVector.dotProduct(pointInWorkbox) / length * _fMaxOffset;

      // increment the accumulator for tracking deltas
      _fTrackingOffset += fDelta;
    }

    _fOffset = _fTrackingOffset;
    //
    // Limit the ScrollBarManipulator position at the ends of the range.
    if (_fOffset > _fMaxOffset)
    {
      _fOffset = _fMaxOffset;
    }
    else if (_fOffset < 0.0f)
    {
      _fOffset = 0.0f;
    }

    _translate();
    return true;
  }

  /**
   * Function called when drag has just started.
   *
   * @exclude
   */
  protected boolean _startDrag(float x, float y)
  {
    // Tracking starts from the current slider offset, so deltas are added to where the box already
    // is.
    _fTrackingOffset = _fOffset; // start tracking from current position of slider
    return false; // just a notification
  }

  /**
   * Function called when drag is terminating.
   *
   * @exclude
   */
  protected boolean _endDrag(float x, float y)
  {
    // true is passed so that the event is always sent at the end of a drag
    _fireValueChangeEvent(true);
    return false; // just a notification
  }

  /**
   * Manipulate the ScrollBarManipulator position during movement via manipulation.
   *
   * @param x X position of the pointer
   * @param y Y position of the pointer
   * @exclude
   */
  protected boolean _extendDrag(float x, float y)
  {
    boolean bSuccess = false;

    // the arrows and the bar do not drag the box
    if ((_activePart == _leftArrowGroup) || (_activePart == _rightArrowGroup) || (_activePart == _barGroup))
    {
      return bSuccess;
    }

    // currently active is the box, so try move
    bSuccess = _translate(x, y);
    if (bSuccess)
    {
      // Compute the new value for the ScrollBarManipulator so that it is in sync
      // with the box position.
      _calcValue();

      // false is passed to indicate a tracking event.
      _fireValueChangeEvent(false);
    }
    return bSuccess;
  }


  // Set up the default part groups and their scale matrices.
  private void _buildDefaultPartsGroup()
  {
    // Default part sizes: the arrows are 0.1 long, the box 1 (rescaled later by the box transform)
    // and the bar 0.8, with a thickness of 0.2, or 0.1 for the bar. The 0.2 here is what
    // _updateTransform divides by.
    Matrix4x4 pMatrix = null;

    // left arrow geometry
    pMatrix = Matrix4x4.createScale(0.10000000149011612, 0.20000000298023224, 0.20000000298023224);
    _matLeftArrowDefaultTransform.setMatrix(pMatrix);
    _leftArrowDefaultGroup.getAttributeList().addAttribute(_matLeftArrowDefaultTransform);
    _setPartGeometry(_leftArrowGroup, _leftArrowDefaultGroup, false);

    // Assign the default group to the active geometry as well
    _leftArrowDefaultActiveGroup.getAttributeList().addAttribute(_matLeftArrowDefaultTransform);
    _setPartGeometry(_leftArrowGroup, _leftArrowDefaultActiveGroup, true);

    // right arrow geometry
    pMatrix = Matrix4x4.createScale(0.10000000149011612, 0.20000000298023224, 0.20000000298023224);
    _matRightArrowDefaultTransform.setMatrix(pMatrix);
    _rightArrowDefaultGroup.getAttributeList().addAttribute(_matRightArrowDefaultTransform);
    _setPartGeometry(_rightArrowGroup, _rightArrowDefaultGroup, false);

    _rightArrowDefaultActiveGroup.getAttributeList().addAttribute(_matRightArrowDefaultTransform);
    _setPartGeometry(_rightArrowGroup, _rightArrowDefaultActiveGroup, true);

    // box geometry
    pMatrix = Matrix4x4.createScale(1.0, 0.20000000298023224, 0.20000000298023224);
    _matBoxDefaultTransform.setMatrix(pMatrix);
    _boxDefaultGroup.getAttributeList().addAttribute(_matBoxDefaultTransform);
    _setPartGeometry(_boxGroup, _boxDefaultGroup, false);

    _boxDefaultActiveGroup.getAttributeList().addAttribute(_matBoxDefaultTransform);
    _setPartGeometry(_boxGroup, _boxDefaultActiveGroup, true);

    // bar geometry
    pMatrix = Matrix4x4.createScale(0.800000011920929, 0.10000000149011612, 0.10000000149011612);
    _matBarDefaultTransform.setMatrix(pMatrix);
    _barDefaultGroup.getAttributeList().addAttribute(_matBarDefaultTransform);
    _setPartGeometry(_barGroup, _barDefaultGroup, false);

    _barDefaultActiveGroup.getAttributeList().addAttribute(_matBarDefaultTransform);
    _setPartGeometry(_barGroup, _barDefaultActiveGroup, true);
  }

  //
  // Build the default part geometry for the current appearance.
  //
  private void _assembleDefaultParts()
  {
    // remove all existing children
    _leftArrowDefaultGroup.removeAllChildren();
    _rightArrowDefaultGroup.removeAllChildren();
    _boxDefaultGroup.removeAllChildren();
    _barDefaultGroup.removeAllChildren();

    _leftArrowDefaultActiveGroup.removeAllChildren();
    _rightArrowDefaultActiveGroup.removeAllChildren();
    _boxDefaultActiveGroup.removeAllChildren();
    _barDefaultActiveGroup.removeAllChildren();

    if (_eAppearance == ManipulatorAppearanceEnum.PLAIN)
    {
      // make sure set to generate cell normals
      _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

      // make a unit cube, used for all parts
      PointFloat3[] points = new PointFloat3[8];
      points[0] = new PointFloat3(-0.5f, -0.5f, -0.5f);
      points[1] = new PointFloat3( 0.5f, -0.5f, -0.5f);
      points[2] = new PointFloat3(-0.5f,  0.5f, -0.5f);
      points[3] = new PointFloat3( 0.5f,  0.5f, -0.5f);
      points[4] = new PointFloat3(-0.5f, -0.5f,  0.5f);
      points[5] = new PointFloat3( 0.5f, -0.5f,  0.5f);
      points[6] = new PointFloat3(-0.5f,  0.5f,  0.5f);
      points[7] = new PointFloat3( 0.5f,  0.5f,  0.5f);

      int[] quads = {
        0, 2, 3, 1,
        4, 6, 2, 0,
        4, 5, 7, 6,
        5, 1, 3, 7,
        7, 3, 2, 6,
        0, 1, 5, 4
      };

      ArrayPointFloat3 apntQuadrilateralCoordinateList;
      apntQuadrilateralCoordinateList = new ArrayPointFloat3(new Dimensions(points.length));

      // copy coordinates to array object
      for (int nPointIndex = 0; nPointIndex < points.length; nPointIndex++)
      {
        apntQuadrilateralCoordinateList.setValue(nPointIndex, points[nPointIndex]);
      }

      // allocate memory for the quadrilateral cell index list array object
      ArrayInt anQuadrilateralCellList;
      final int kNumQuadrilateralCells = quads.length/4;
      anQuadrilateralCellList = new ArrayInt(new Dimensions(4, kNumQuadrilateralCells));

      // and the connectivity for the quads...
      for (int nQuadCell = 0; nQuadCell < quads.length; nQuadCell++)
      {
        anQuadrilateralCellList.setValue(nQuadCell, quads[nQuadCell]);
      }

      // A single field is shared by all eight nodes. Each part gets its shape only from its own
      // scale matrix.
      UnstructuredField pFieldGeometry = new UnstructuredField(apntQuadrilateralCoordinateList);
      pFieldGeometry.addCellSet(new QuadrilateralCellSet(anQuadrilateralCellList));

      // finally we can stick this into the scene
      GeometrySceneNode sgn = new GeometrySceneNode(pFieldGeometry);
      _leftArrowDefaultGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _leftArrowDefaultActiveGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _rightArrowDefaultGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _rightArrowDefaultActiveGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _barDefaultGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _barDefaultActiveGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _boxDefaultGroup.addChild(sgn);

      sgn = new GeometrySceneNode(pFieldGeometry);
      _boxDefaultActiveGroup.addChild(sgn);
    } // end plain appearance geometry
    else if (_eAppearance == ManipulatorAppearanceEnum.SIMPLE)
    {
      // make sure set to generate cell normals
      _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

      ///// create the bar ///////////

      PointFloat3[] barPoints = new PointFloat3[8];
      barPoints[0] = new PointFloat3(-0.5f, -0.5f, -0.5f);
      barPoints[1] = new PointFloat3( 0.5f, -0.5f, -0.5f);
      barPoints[2] = new PointFloat3(-0.5f,  0.5f, -0.5f);
      barPoints[3] = new PointFloat3( 0.5f,  0.5f, -0.5f);
      barPoints[4] = new PointFloat3(-0.5f, -0.5f,  0.5f);
      barPoints[5] = new PointFloat3( 0.5f, -0.5f,  0.5f);
      barPoints[6] = new PointFloat3(-0.5f,  0.5f,  0.5f);
      barPoints[7] = new PointFloat3( 0.5f,  0.5f,  0.5f);

      int[] barQuads = {
        0, 2, 3, 1,
        4, 6, 2, 0,
        4, 5, 7, 6,
        5, 1, 3, 7,
        7, 3, 2, 6,
        0, 1, 5, 4
      };

      ArrayPointFloat3 apntQuadrilateralCoordinateBarList;
      apntQuadrilateralCoordinateBarList = new ArrayPointFloat3(new Dimensions(barPoints.length));

      for (int nPointIndex = 0; nPointIndex < barPoints.length; nPointIndex++)
      {
        apntQuadrilateralCoordinateBarList.setValue(nPointIndex, barPoints[nPointIndex]);
      }

      final int kNumQuadrilateralCells = barQuads.length/4;
      ArrayInt anQuadrilateralBarCellList = new ArrayInt(new Dimensions(4, kNumQuadrilateralCells));

      for (int nQuadCell = 0; nQuadCell < barQuads.length; nQuadCell++)
      {
        anQuadrilateralBarCellList.setValue(nQuadCell, barQuads[nQuadCell]);
      }

      UnstructuredField pFieldBarGeometry = new UnstructuredField(apntQuadrilateralCoordinateBarList);
      pFieldBarGeometry.addCellSet(new QuadrilateralCellSet(anQuadrilateralBarCellList));

      GeometrySceneNode sgnBar = new GeometrySceneNode(pFieldBarGeometry);
      _barDefaultGroup.addChild(sgnBar);

      sgnBar = new GeometrySceneNode(pFieldBarGeometry);
      _barDefaultActiveGroup.addChild(sgnBar);

      ///// create the arrow, shared by both arrows ///////////

      PointFloat3[] arrowPoints = new PointFloat3[20];
      // cube corners
      arrowPoints[0] = new PointFloat3(-0.5f, -0.5f, -0.5f);
      arrowPoints[1] = new PointFloat3( 0.5f, -0.5f, -0.5f);
      arrowPoints[2] = new PointFloat3(-0.5f,  0.5f, -0.5f);
      arrowPoints[3] = new PointFloat3( 0.5f,  0.5f, -0.5f);
      arrowPoints[4] = new PointFloat3(-0.5f, -0.5f,  0.5f);
      arrowPoints[5] = new PointFloat3( 0.5f, -0.5f,  0.5f);
      arrowPoints[6] = new PointFloat3(-0.5f,  0.5f,  0.5f);
      arrowPoints[7] = new PointFloat3( 0.5f,  0.5f,  0.5f);

      // arrow triangles on the front and back faces
      arrowPoints[8] = new PointFloat3(-0.4f, 0.0f, -0.5f);
      arrowPoints[9] = new PointFloat3( 0.4f,-0.4f, -0.5f);
      arrowPoints[10] = new PointFloat3( 0.4f, 0.4f, -0.5f);
      arrowPoints[11] = new PointFloat3(-0.4f, 0.0f,  0.5f);
      arrowPoints[12] = new PointFloat3( 0.4f,-0.4f,  0.5f);
      arrowPoints[13] = new PointFloat3( 0.4f, 0.4f,  0.5f);

      // arrow triangles on the bottom and top faces
      arrowPoints[14] = new PointFloat3(-0.4f, -0.5f, 0.0f);
      arrowPoints[15] = new PointFloat3( 0.4f, -0.5f, 0.4f);
      arrowPoints[16] = new PointFloat3( 0.4f, -0.5f,-0.4f);
      arrowPoints[17] = new PointFloat3(-0.4f,  0.5f, 0.0f);
      arrowPoints[18] = new PointFloat3( 0.4f,  0.5f, 0.4f);
      arrowPoints[19] = new PointFloat3( 0.4f,  0.5f,-0.4f);

      // polygons around the arrow triangles
      int[] arrowQuads = {
        4, 11, 6,
        4, 5, 12, 11,
        12, 5, 7, 13,
        6, 11, 13, 7,
        0, 2, 8,
        0, 8, 9, 1,
        1, 9, 10, 3,
        8, 2, 3, 10,
        6, 17, 2,
        6, 7, 18, 17,
        18, 7, 3, 19,
        17, 19, 3, 2,
        0, 14, 4,
        0, 1, 16, 14,
        16, 1, 5, 15,
        4, 14, 15, 5,
        0, 4, 6, 2,
        5, 1, 3, 7
      };

      // start of each polygon, plus the total
      int[] arrowQuadIndex = {0, 3, 7, 11, 15, 18, 22, 26, 30, 33, 37, 41, 45, 48, 52, 56, 60, 64, 68};

      ArrayPointFloat3 apntCoordinateArrowList = new ArrayPointFloat3(new Dimensions(arrowPoints.length));
      for (int nPointIndex = 0; nPointIndex < arrowPoints.length; nPointIndex++)
      {
        apntCoordinateArrowList.setValue(nPointIndex, arrowPoints[nPointIndex]);
      }

      ArrayInt anArrowCellList = new ArrayInt(new Dimensions(arrowQuads.length));
      for (int nQuadCell = 0; nQuadCell < arrowQuads.length; nQuadCell++)
        anArrowCellList.setValue(nQuadCell, arrowQuads[nQuadCell]);

      ArrayInt anArrowIndexList = new ArrayInt(new Dimensions(arrowQuadIndex.length));
      for (int nIndex = 0; nIndex < arrowQuadIndex.length; nIndex++)
        anArrowIndexList.setValue(nIndex, arrowQuadIndex[nIndex]);

      UnstructuredField pFieldArrowGeometry = new UnstructuredField(apntCoordinateArrowList);
      pFieldArrowGeometry.addCellSet(new ConvexPolygonCellSet(anArrowCellList, anArrowIndexList));

      // the arrow triangles themselves, drawn in black
      int[] arrowTriangles = {
        11, 12, 13,
        9, 8, 10,
        14, 16, 15,
        17, 18, 19
      };

      ArrayInt abVertexListTriangleIndex = new ArrayInt(new Dimensions(arrowTriangles.length));
      for (int nTriangleCell = 0; nTriangleCell < arrowTriangles.length; nTriangleCell++)
        abVertexListTriangleIndex.setValue(nTriangleCell, arrowTriangles[nTriangleCell]);

      CellSetBase triangleCells = new TriangleCellSet(abVertexListTriangleIndex);
      pFieldArrowGeometry.addCellSet(triangleCells);
      Color[] triangleColors = {Color.black, Color.black, Color.black, Color.black};
      DataArrayBase triangleColorData = new DataArray(triangleColors);
      triangleColorData.setTag(DataTagEnum.COLOR);
      triangleCells.addCellData(triangleColorData);

      // the right arrow is the left arrow mirrored in X and Z
      Matrix4x4 mirror = new Matrix4x4();
      mirror.setValue(0, 0, -1.0);
      mirror.setValue(2, 2, -1.0);
      Matrix4x4 m = Matrix4x4.createScale(0.10000000149011612, 0.20000000298023224, 0.20000000298023224);
      _matLeftArrowDefaultTransform.setMatrix(m);
      // The scale is applied before the mirror, so both arrows keep the same size.
      mirror.premultiply(m);
      _matRightArrowDefaultTransform.setMatrix(mirror);

      GeometrySceneNode sgnArrow = new GeometrySceneNode(pFieldArrowGeometry);
      _leftArrowDefaultGroup.addChild(sgnArrow);

      sgnArrow = new GeometrySceneNode(pFieldArrowGeometry);
      _leftArrowDefaultActiveGroup.addChild(sgnArrow);

      sgnArrow = new GeometrySceneNode(pFieldArrowGeometry);
      _rightArrowDefaultGroup.addChild(sgnArrow);

      sgnArrow = new GeometrySceneNode(pFieldArrowGeometry);
      _rightArrowDefaultActiveGroup.addChild(sgnArrow);

      ///// create box ///////////

      // cube with three grip grooves on the front, back, bottom and top faces
      PointFloat3[] boxPoints = new PointFloat3[56];
      boxPoints[0] = new PointFloat3(-0.5f, -0.5f, -0.5f);
      boxPoints[1] = new PointFloat3( 0.5f, -0.5f, -0.5f);
      boxPoints[2] = new PointFloat3(-0.5f,  0.5f, -0.5f);
      boxPoints[3] = new PointFloat3( 0.5f,  0.5f, -0.5f);
      boxPoints[4] = new PointFloat3(-0.5f, -0.5f,  0.5f);
      boxPoints[5] = new PointFloat3( 0.5f, -0.5f,  0.5f);
      boxPoints[6] = new PointFloat3(-0.5f,  0.5f,  0.5f);
      boxPoints[7] = new PointFloat3( 0.5f,  0.5f,  0.5f);
      boxPoints[8] = new PointFloat3(-0.45f, -0.45f, -0.5f);
      boxPoints[9] = new PointFloat3(-0.25f, -0.45f, -0.5f);
      boxPoints[10] = new PointFloat3(-0.45f, 0.45f, -0.5f);
      boxPoints[11] = new PointFloat3(-0.25f, 0.45f, -0.5f);
      boxPoints[12] = new PointFloat3(-0.1f, -0.45f, -0.5f);
      boxPoints[13] = new PointFloat3(0.1f, -0.45f, -0.5f);
      boxPoints[14] = new PointFloat3(-0.1f, 0.45f, -0.5f);
      boxPoints[15] = new PointFloat3(0.1f, 0.45f, -0.5f);
      boxPoints[16] = new PointFloat3(0.25f, -0.45f, -0.5f);
      boxPoints[17] = new PointFloat3(0.45f, -0.45f, -0.5f);
      boxPoints[18] = new PointFloat3(0.25f, 0.45f, -0.5f);
      boxPoints[19] = new PointFloat3(0.45f, 0.45f, -0.5f);
      boxPoints[20] = new PointFloat3(-0.45f, -0.45f, 0.5f);
      boxPoints[21] = new PointFloat3(-0.25f, -0.45f, 0.5f);
      boxPoints[22] = new PointFloat3(-0.45f, 0.45f, 0.5f);
      boxPoints[23] = new PointFloat3(-0.25f, 0.45f, 0.5f);
      boxPoints[24] = new PointFloat3(-0.1f, -0.45f, 0.5f);
      boxPoints[25] = new PointFloat3(0.1f, -0.45f, 0.5f);
      boxPoints[26] = new PointFloat3(-0.1f, 0.45f, 0.5f);
      boxPoints[27] = new PointFloat3(0.1f, 0.45f, 0.5f);
      boxPoints[28] = new PointFloat3(0.25f, -0.45f, 0.5f);
      boxPoints[29] = new PointFloat3(0.45f, -0.45f, 0.5f);
      boxPoints[30] = new PointFloat3(0.25f, 0.45f, 0.5f);
      boxPoints[31] = new PointFloat3(0.45f, 0.45f, 0.5f);
      boxPoints[32] = new PointFloat3(-0.45f, -0.5f, 0.45f);
      boxPoints[33] = new PointFloat3(-0.25f, -0.5f, 0.45f);
      boxPoints[34] = new PointFloat3(-0.45f, -0.5f, -0.45f);
      boxPoints[35] = new PointFloat3(-0.25f, -0.5f, -0.45f);
      boxPoints[36] = new PointFloat3(-0.1f, -0.5f, 0.45f);
      boxPoints[37] = new PointFloat3(0.1f, -0.5f, 0.45f);
      boxPoints[38] = new PointFloat3(-0.1f, -0.5f, -0.45f);
      boxPoints[39] = new PointFloat3(0.1f, -0.5f, -0.45f);
      boxPoints[40] = new PointFloat3(0.25f, -0.5f, 0.45f);
      boxPoints[41] = new PointFloat3(0.45f, -0.5f, 0.45f);
      boxPoints[42] = new PointFloat3(0.25f, -0.5f, -0.45f);
      boxPoints[43] = new PointFloat3(0.45f, -0.5f, -0.45f);
      boxPoints[44] = new PointFloat3(-0.45f, 0.5f, 0.45f);
      boxPoints[45] = new PointFloat3(-0.25f, 0.5f, 0.45f);
      boxPoints[46] = new PointFloat3(-0.45f, 0.5f, -0.45f);
      boxPoints[47] = new PointFloat3(-0.25f, 0.5f, -0.45f);
      boxPoints[48] = new PointFloat3(-0.1f, 0.5f, 0.45f);
      boxPoints[49] = new PointFloat3(0.1f, 0.5f, 0.45f);
      boxPoints[50] = new PointFloat3(-0.1f, 0.5f, -0.45f);
      boxPoints[51] = new PointFloat3(0.1f, 0.5f, -0.45f);
      boxPoints[52] = new PointFloat3(0.25f, 0.5f, 0.45f);
      boxPoints[53] = new PointFloat3(0.45f, 0.5f, 0.45f);
      boxPoints[54] = new PointFloat3(0.25f, 0.5f, -0.45f);
      boxPoints[55] = new PointFloat3(0.45f, 0.5f, -0.45f);

      int[] boxQuads = {
        4, 5, 29, 20,
        4, 20, 22, 6,
        6, 22, 31, 7,
        5, 7, 31, 29,
        21, 24, 26, 23,
        25, 28, 30, 27,
        0, 2, 10, 8,
        0, 8, 17, 1,
        2, 3, 19, 10,
        19, 3, 1, 17,
        9, 11, 14, 12,
        13, 15, 18, 16,
        6, 7, 53, 44,
        6, 44, 46, 2,
        2, 46, 55, 3,
        3, 55, 53, 7,
        45, 48, 50, 47,
        49, 52, 54, 51,
        4, 32, 41, 5,
        4, 0, 34, 32,
        0, 1, 43, 34,
        43, 1, 5, 41,
        33, 35, 38, 36,
        37, 39, 42, 40,
        0, 4, 6, 2,
        5, 1, 3, 7
      };

      ArrayPointFloat3 apntQuadrilateralCoordinateBoxList;
      apntQuadrilateralCoordinateBoxList = new ArrayPointFloat3(new Dimensions(boxPoints.length));

      for (int nPointIndex = 0; nPointIndex < boxPoints.length; nPointIndex++)
      {
        apntQuadrilateralCoordinateBoxList.setValue(nPointIndex, boxPoints[nPointIndex]);
      }

      ArrayInt anQuadrilateralBoxCellList = new ArrayInt(new Dimensions(boxQuads.length));
      for (int nQuadCell = 0; nQuadCell < boxQuads.length; nQuadCell++)
        anQuadrilateralBoxCellList.setValue(nQuadCell, boxQuads[nQuadCell]);

      UnstructuredField pFieldBoxGeometry = new UnstructuredField(apntQuadrilateralCoordinateBoxList);
      pFieldBoxGeometry.addCellSet(new QuadrilateralCellSet(anQuadrilateralBoxCellList));

      // the grooves, drawn in black
      int[] boxOutlineQuads = {
        8, 10, 11, 9,
        12, 14, 15, 13,
        16, 18, 19, 17,
        20, 21, 23, 22,
        24, 25, 27, 26,
        28, 29, 31, 30,
        32, 34, 35, 33,
        36, 38, 39, 37,
        40, 42, 43, 41,
        44, 45, 47, 46,
        48, 49, 51, 50,
        52, 53, 55, 54
      };

      ArrayInt anQuadrilateralBoxOutlineCellList = new ArrayInt(new Dimensions(boxOutlineQuads.length));
      for (int nQuadCell = 0; nQuadCell < boxOutlineQuads.length; nQuadCell++)
        anQuadrilateralBoxOutlineCellList.setValue(nQuadCell, boxOutlineQuads[nQuadCell]);

      final int kNumQuadrilateralBoxOutlineCells = 12;
      CellSetBase outlineQuads = new QuadrilateralCellSet(anQuadrilateralBoxOutlineCellList);
      pFieldBoxGeometry.addCellSet(outlineQuads);

      // set color for quad outline
      Color[] colors = new Color[kNumQuadrilateralBoxOutlineCells];
      for (int i = 0; i < colors.length; i++)
        colors[i] = Color.black;

      DataArrayBase colorData = new DataArray(colors);
      colorData.setTag(DataTagEnum.COLOR);
      outlineQuads.addCellData(colorData);

      GeometrySceneNode sgnBox = new GeometrySceneNode(pFieldBoxGeometry);
      _boxDefaultGroup.addChild(sgnBox);

      sgnBox = new GeometrySceneNode(pFieldBoxGeometry);
      _boxDefaultActiveGroup.addChild(sgnBox);
    } // end simple appearance

    else if (_eAppearance == ManipulatorAppearanceEnum.FANCY)
    {
      // make sure set to generate cell normals
      _bGenerateNormals.setValue(GenerateNormalsEnum.CELL);

      ///// create the arrow, shared by both arrows ///////////

      float fWidth = 0.05f;

      PointFloat3[] arrowPoints = new PointFloat3[44];
      // bevelled end at x = -0.5
      arrowPoints[0] = new PointFloat3(-0.5f, -(0.5f-fWidth), -0.5f);
      arrowPoints[1] = new PointFloat3(-0.5f, 0.5f-fWidth, -0.5f);
      arrowPoints[2] = new PointFloat3(-0.5f, 0.5f, -(0.5f-fWidth));
      arrowPoints[3] = new PointFloat3(-0.5f, 0.5f, 0.5f-fWidth);
      arrowPoints[4] = new PointFloat3(-0.5f, 0.5f-fWidth, 0.5f);
      arrowPoints[5] = new PointFloat3(-0.5f, -(0.5f-fWidth), 0.5f);
      arrowPoints[6] = new PointFloat3(-0.5f, -0.5f, 0.5f-fWidth);
      arrowPoints[7] = new PointFloat3(-0.5f, -0.5f, -(0.5f-fWidth));

      // same outline near the other end
      arrowPoints[8] = new PointFloat3(0.5f-2.0f*fWidth, -(0.5f-fWidth), -0.5f);
      arrowPoints[9] = new PointFloat3(0.5f-2.0f*fWidth, 0.5f-fWidth, -0.5f);
      arrowPoints[10] = new PointFloat3(0.5f-2.0f*fWidth, 0.5f, -(0.5f-fWidth));
      arrowPoints[11] = new PointFloat3(0.5f-2.0f*fWidth, 0.5f, 0.5f-fWidth);
      arrowPoints[12] = new PointFloat3(0.5f-2.0f*fWidth, 0.5f-fWidth, 0.5f);
      arrowPoints[13] = new PointFloat3(0.5f-2.0f*fWidth, -(0.5f-fWidth), 0.5f);
      arrowPoints[14] = new PointFloat3(0.5f-2.0f*fWidth, -0.5f, 0.5f-fWidth);
      arrowPoints[15] = new PointFloat3(0.5f-2.0f*fWidth, -0.5f, -(0.5f-fWidth));

      // end face at x = 0.5
      arrowPoints[16] = new PointFloat3(0.5f, -(0.5f-fWidth), -(0.5f-fWidth));
      arrowPoints[17] = new PointFloat3(0.5f, 0.5f-fWidth, -(0.5f-fWidth));
      arrowPoints[18] = new PointFloat3(0.5f, 0.5f-fWidth, 0.5f-fWidth);
      arrowPoints[19] = new PointFloat3(0.5f, -(0.5f-fWidth), 0.5f-fWidth);

      // base of the arrow heads on each side
      arrowPoints[20] = new PointFloat3(-0.4f, -0.2f, -0.5f);
      arrowPoints[21] = new PointFloat3(-0.4f, 0.2f, -0.5f);
      arrowPoints[22] = new PointFloat3(-0.4f, 0.5f, -0.2f);
      arrowPoints[23] = new PointFloat3(-0.4f, 0.5f, 0.2f);
      arrowPoints[24] = new PointFloat3(-0.4f, 0.2f, 0.5f);
      arrowPoints[25] = new PointFloat3(-0.4f, -0.2f, 0.5f);
      arrowPoints[26] = new PointFloat3(-0.4f, -0.5f, 0.2f);
      arrowPoints[27] = new PointFloat3(-0.4f, -0.5f, -0.2f);

      // tips of the arrow heads
      arrowPoints[28] = new PointFloat3(0.3f, 0.0f, -0.5f);
      arrowPoints[29] = new PointFloat3(0.3f, 0.5f, 0.0f);
      arrowPoints[30] = new PointFloat3(0.3f, 0.0f, 0.5f);
      arrowPoints[31] = new PointFloat3(0.3f, -0.5f, 0.0f);

      // recessed arrow heads
      float depth = 0.1f;
      float width = 0.2f;
      arrowPoints[32] = new PointFloat3(-0.4f+0.5f*width, -(0.2f-0.433f*width), -(0.5f-depth));
      arrowPoints[33] = new PointFloat3(-0.4f+0.5f*width, 0.2f-0.433f*width, -(0.5f-depth));
      arrowPoints[34] = new PointFloat3(-0.4f+0.5f*width, 0.5f-depth, -(0.2f-0.433f*width));
      arrowPoints[35] = new PointFloat3(-0.4f+0.5f*width, 0.5f-depth, 0.2f-0.433f*width);
      arrowPoints[36] = new PointFloat3(-0.4f+0.5f*width, 0.2f-0.433f*width, 0.5f-depth);
      arrowPoints[37] = new PointFloat3(-0.4f+0.5f*width, -(0.2f-0.433f*width), 0.5f-depth);
      arrowPoints[38] = new PointFloat3(-0.4f+0.5f*width, -(0.5f-depth), 0.2f-0.433f*width);
      arrowPoints[39] = new PointFloat3(-0.4f+0.5f*width, -(0.5f-depth), -(0.2f-0.433f*width));
      arrowPoints[40] = new PointFloat3(0.3f-width, 0.0f, -(0.5f-depth));
      arrowPoints[41] = new PointFloat3(0.3f-width, 0.5f-depth, 0.0f);
      arrowPoints[42] = new PointFloat3(0.3f-width, 0.0f, 0.5f-depth);
      arrowPoints[43] = new PointFloat3(0.3f-width, -(0.5f-depth), 0.0f);

      int[] arrowQuads = {
        7, 6, 5, 4, 3, 2, 1, 0,
        0, 8, 15, 7,
        2, 10, 9, 1,
        4, 12, 11, 3,
        6, 14, 13, 5,
        16, 8, 9, 17,
        17, 10, 11, 18,
        18, 12, 13, 19,
        19, 14, 15, 16,
        16, 15, 8,
        17, 9, 10,
        18, 11, 12,
        19, 13, 14,
        16, 17, 18, 19,
        0, 1, 21, 20,
        0, 20, 28, 8,
        8, 28, 9,
        1, 9, 28, 21,
        2, 3, 23, 22,
        2, 22, 29, 10,
        10, 29, 11,
        3, 11, 29, 23,
        4, 5, 25, 24,
        4, 24, 30, 12,
        12, 30, 13,
        5, 13, 30, 25,
        6, 7, 27, 26,
        6, 26, 31, 14,
        14, 31, 15,
        7, 15, 31, 27,
        32, 33, 40,
        34, 35, 41,
        36, 37, 42,
        38, 39, 43,
        20, 21, 33, 32,
        21, 28, 40, 33,
        28, 20, 32, 40,
        22, 23, 35, 34,
        23, 29, 41, 35,
        29, 22, 34, 41,
        24, 25, 37, 36,
        25, 30, 42, 37,
        30, 24, 36, 42,
        26, 27, 39, 38,
        27, 31, 43, 39,
        31, 26, 38, 43
      };

      // start of each polygon, plus the total
      int[] arrowQuadIndex = {
        0, 8, 12, 16, 20, 24, 28, 32, 36, 40, 43, 46, 49, 52, 56, 60, 64, 67, 71, 75,
        79, 82, 86, 90, 94, 97, 101, 105, 109, 112, 116, 119, 122, 125, 128, 132, 136, 140, 144, 148,
        152, 156, 160, 164, 168, 172, 176
      };

      // 132 is three floats for each of the 44 arrow points.
      ArrayPointFloat3 apntCoordinateArrowList = new ArrayPointFloat3(new Dimensions(132));
      for (int nPointIndex = 0; nPointIndex < arrowPoints.length; nPointIndex++)
      {
        apntCoordinateArrowList.setValue(nPointIndex, arrowPoints[nPointIndex]);
      }

      ArrayInt anArrowCellList = new ArrayInt(new Dimensions(arrowQuads.length));
      for (int nQuadCell = 0; nQuadCell < arrowQuads.length; nQuadCell++)
        anArrowCellList.setValue(nQuadCell, arrowQuads[nQuadCell]);

      ArrayInt anArrowIndexList = new ArrayInt(new Dimensions(arrowQuadIndex.length));
      for (int nIndex = 0; nIndex < arrowQuadIndex.length; nIndex++)
        anArrowIndexList.setValue(nIndex, arrowQuadIndex[nIndex]);

      UnstructuredField leftArrowGeometry = new UnstructuredField(apntCoordinateArrowList);
      leftArrowGeometry.addCellSet(new ConvexPolygonCellSet(anArrowCellList, anArrowIndexList));

      // the left arrow is the arrow mirrored in X and Z
      Matrix4x4 mirror = new Matrix4x4();
      mirror.setValue(0, 0, -1.0);
      mirror.setValue(2, 2, -1.0);
      Matrix4x4 m = Matrix4x4.createScale(0.10000000149011612, 0.20000000298023224, 0.20000000298023224);
      // Here the mirror goes to the left arrow instead, because this arrow model points toward +X.
      _matRightArrowDefaultTransform.setMatrix(m);
      mirror.premultiply(m);
      _matLeftArrowDefaultTransform.setMatrix(mirror);

      GeometrySceneNode sl = new GeometrySceneNode(leftArrowGeometry);
      _leftArrowDefaultGroup.addChild(sl);

      sl = new GeometrySceneNode(leftArrowGeometry);
      _leftArrowDefaultActiveGroup.addChild(sl);

      sl = new GeometrySceneNode(leftArrowGeometry);
      _rightArrowDefaultGroup.addChild(sl);

      sl = new GeometrySceneNode(leftArrowGeometry);
      _rightArrowDefaultActiveGroup.addChild(sl);

      ///// create bar ///////////

      // octagonal prism along X
      PointFloat3[] barPoints = new PointFloat3[16];
      barPoints[0] = new PointFloat3(-0.5f, -0.5f, -(0.5f-fWidth));
      barPoints[1] = new PointFloat3(-0.5f, -(0.5f-fWidth), -0.5f);
      barPoints[2] = new PointFloat3(-0.5f, 0.5f-fWidth, -0.5f);
      barPoints[3] = new PointFloat3(-0.5f, 0.5f, -(0.5f-fWidth));
      barPoints[4] = new PointFloat3(-0.5f, 0.5f, 0.5f-fWidth);
      barPoints[5] = new PointFloat3(-0.5f, 0.5f-fWidth, 0.5f);
      barPoints[6] = new PointFloat3(-0.5f, -(0.5f-fWidth), 0.5f);
      barPoints[7] = new PointFloat3(-0.5f, -0.5f, 0.5f-fWidth);
      barPoints[8] = new PointFloat3(0.5f, -0.5f, -(0.5f-fWidth));
      barPoints[9] = new PointFloat3(0.5f, -(0.5f-fWidth), -0.5f);
      barPoints[10] = new PointFloat3(0.5f, 0.5f-fWidth, -0.5f);
      barPoints[11] = new PointFloat3(0.5f, 0.5f, -(0.5f-fWidth));
      barPoints[12] = new PointFloat3(0.5f, 0.5f, 0.5f-fWidth);
      barPoints[13] = new PointFloat3(0.5f, 0.5f-fWidth, 0.5f);
      barPoints[14] = new PointFloat3(0.5f, -(0.5f-fWidth), 0.5f);
      barPoints[15] = new PointFloat3(0.5f, -0.5f, 0.5f-fWidth);

      int[] barQuads = {
        0, 7, 6, 1,
        1, 6, 5, 2,
        2, 5, 4, 3,
        8, 9, 14, 15,
        9, 10, 13, 14,
        10, 11, 12, 13,
        0, 1, 9, 8,
        1, 2, 10, 9,
        2, 3, 11, 10,
        3, 4, 12, 11,
        4, 5, 13, 12,
        5, 6, 14, 13,
        6, 7, 15, 14,
        7, 0, 8, 15
      };

      ArrayPointFloat3 apntCoordinateBarList = new ArrayPointFloat3(new Dimensions(barPoints.length));
      for (int nPointIndex = 0; nPointIndex < barPoints.length; nPointIndex++)
      {
        apntCoordinateBarList.setValue(nPointIndex, barPoints[nPointIndex]);
      }

      ArrayInt anBarCellList = new ArrayInt(new Dimensions(barQuads.length));
      for (int nQuadCell = 0; nQuadCell < barQuads.length; nQuadCell++)
        anBarCellList.setValue(nQuadCell, barQuads[nQuadCell]);

      UnstructuredField pFieldBarGeometry = new UnstructuredField(apntCoordinateBarList);
      pFieldBarGeometry.addCellSet(new QuadrilateralCellSet(anBarCellList));

      GeometrySceneNode sbar = new GeometrySceneNode(pFieldBarGeometry);
      _barDefaultGroup.addChild(sbar);

      sbar = new GeometrySceneNode(pFieldBarGeometry);
      _barDefaultActiveGroup.addChild(sbar);

      ///// create box ///////////

      // four faces, each with 22 points including a raised grip pattern
      ArrayPointFloat3 boxPoints = new ArrayPointFloat3(new Dimensions(3, 88));
      for (int i = 0; i < 264; i++)
      {
        boxPoints.setValue(i, new PointFloat3());
      }

      // 0.14285715 is 1/7, the spacing of the grip points along a face.
      float fStep = 0.14285715f;
      float fDim = 0.5f - fWidth;

      for (int offsetFace = 0; offsetFace < 4; offsetFace++)
      {
        // X runs along the face; the other two coordinates depend on the face
        int nonChangingIndex = 0;
        int swapVariableA;
        int swapVariableB;
        // Faces 1 and 3 swap which of Y and Z holds the face plane. Faces 1 and 2 are then negated
        // to reach the opposite sides.
        if ((offsetFace != 0) && (offsetFace != 2))
        {
          swapVariableA = 2;
          swapVariableB = 1;
        }
        else
        {
          swapVariableA = 1;
          swapVariableB = 2;
        }

        int group = 22*offsetFace;
        // outer corners of the face
        boxPoints.getValue(group+0).setValue(nonChangingIndex, -0.5f);
        boxPoints.getValue(group+0).setValue(swapVariableA, -fDim);
        boxPoints.getValue(group+0).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+1).setValue(nonChangingIndex, 0.5f);
        boxPoints.getValue(group+1).setValue(swapVariableA, -fDim);
        boxPoints.getValue(group+1).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+2).setValue(nonChangingIndex, -0.5f);
        boxPoints.getValue(group+2).setValue(swapVariableA, fDim);
        boxPoints.getValue(group+2).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+3).setValue(nonChangingIndex, 0.5f);
        boxPoints.getValue(group+3).setValue(swapVariableA, fDim);
        boxPoints.getValue(group+3).setValue(swapVariableB, 0.5f);

        // inner row of grip points
        boxPoints.getValue(group+4).setValue(nonChangingIndex, -(0.5f-fStep));
        boxPoints.getValue(group+4).setValue(swapVariableA, -(fDim-fStep));
        boxPoints.getValue(group+4).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+5).setValue(nonChangingIndex, -(0.5f-2.0f*fStep));
        boxPoints.getValue(group+5).setValue(swapVariableA, -(fDim-fStep));
        boxPoints.getValue(group+5).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+6).setValue(nonChangingIndex, -(0.5f-3.0f*fStep));
        boxPoints.getValue(group+6).setValue(swapVariableA, -(fDim-fStep));
        boxPoints.getValue(group+6).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+7).setValue(nonChangingIndex, 0.5f-3.0f*fStep);
        boxPoints.getValue(group+7).setValue(swapVariableA, -(fDim-fStep));
        boxPoints.getValue(group+7).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+8).setValue(nonChangingIndex, 0.5f-2.0f*fStep);
        boxPoints.getValue(group+8).setValue(swapVariableA, -(fDim-fStep));
        boxPoints.getValue(group+8).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+9).setValue(nonChangingIndex, 0.5f-fStep);
        boxPoints.getValue(group+9).setValue(swapVariableA, -(fDim-fStep));
        boxPoints.getValue(group+9).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+10).setValue(nonChangingIndex, -(0.5f-fStep));
        boxPoints.getValue(group+10).setValue(swapVariableA, fDim-fStep);
        boxPoints.getValue(group+10).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+11).setValue(nonChangingIndex, -(0.5f-2.0f*fStep));
        boxPoints.getValue(group+11).setValue(swapVariableA, fDim-fStep);
        boxPoints.getValue(group+11).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+12).setValue(nonChangingIndex, -(0.5f-3.0f*fStep));
        boxPoints.getValue(group+12).setValue(swapVariableA, fDim-fStep);
        boxPoints.getValue(group+12).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+13).setValue(nonChangingIndex, 0.5f-3.0f*fStep);
        boxPoints.getValue(group+13).setValue(swapVariableA, fDim-fStep);
        boxPoints.getValue(group+13).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+14).setValue(nonChangingIndex, 0.5f-2.0f*fStep);
        boxPoints.getValue(group+14).setValue(swapVariableA, fDim-fStep);
        boxPoints.getValue(group+14).setValue(swapVariableB, 0.5f);

        boxPoints.getValue(group+15).setValue(nonChangingIndex, 0.5f-fStep);
        boxPoints.getValue(group+15).setValue(swapVariableA, fDim-fStep);
        boxPoints.getValue(group+15).setValue(swapVariableB, 0.5f);

        // recessed points of the grip pattern
        boxPoints.getValue(group+16).setValue(nonChangingIndex, -(0.5f-1.5f*fStep));
        boxPoints.getValue(group+16).setValue(swapVariableA, -(fDim-1.5f*fStep));
        boxPoints.getValue(group+16).setValue(swapVariableB, 0.5f-0.25f*fStep);

        boxPoints.getValue(group+17).setValue(nonChangingIndex, 0.0f);
        boxPoints.getValue(group+17).setValue(swapVariableA, -(fDim-1.5f*fStep));
        boxPoints.getValue(group+17).setValue(swapVariableB, 0.5f-0.25f*fStep);

        boxPoints.getValue(group+18).setValue(nonChangingIndex, 0.5f-1.5f*fStep);
        boxPoints.getValue(group+18).setValue(swapVariableA, -(fDim-1.5f*fStep));
        boxPoints.getValue(group+18).setValue(swapVariableB, 0.5f-0.25f*fStep);

        boxPoints.getValue(group+19).setValue(nonChangingIndex, -(0.5f-1.5f*fStep));
        boxPoints.getValue(group+19).setValue(swapVariableA, fDim-1.5f*fStep);
        boxPoints.getValue(group+19).setValue(swapVariableB, 0.5f-0.25f*fStep);

        boxPoints.getValue(group+20).setValue(nonChangingIndex, 0.0f);
        boxPoints.getValue(group+20).setValue(swapVariableA, fDim-1.5f*fStep);
        boxPoints.getValue(group+20).setValue(swapVariableB, 0.5f-0.25f*fStep);

        boxPoints.getValue(group+21).setValue(nonChangingIndex, 0.5f-1.5f*fStep);
        boxPoints.getValue(group+21).setValue(swapVariableA, fDim-1.5f*fStep);
        boxPoints.getValue(group+21).setValue(swapVariableB, 0.5f-0.25f*fStep);

        // mirror faces 1 and 2 to the opposite sides
        if (offsetFace == 1)
        {
          for (int pointIndex = 0; pointIndex < 22; pointIndex++)
          {
            boxPoints.getValue(group+pointIndex).setValue(1, -boxPoints.getValue(group+pointIndex).getValue(1));
          }
        }
        else if (offsetFace == 2)
        {
          for (int pointIndex = 0; pointIndex < 22; pointIndex++)
          {
            boxPoints.getValue(group+pointIndex).setValue(2, -boxPoints.getValue(group+pointIndex).getValue(2));
          }
        }
      } // end four faces

      // triangles of one face, relative to the first point of the face
      int[] faceTriangles = {
        0, 1, 7,
        0, 7, 6,
        0, 6, 5,
        0, 5, 4,
        0, 4, 10,
        0, 10, 2,
        1, 8, 7,
        1, 9, 8,
        1, 15, 9,
        1, 3, 15,
        2, 10, 11,
        2, 11, 12,
        2, 12, 13,
        2, 13, 3,
        3, 13, 14,
        3, 14, 15,
        5, 6, 12,
        5, 12, 11,
        7, 8, 14,
        7, 14, 13,
        4, 5, 16,
        5, 19, 16,
        5, 11, 19,
        19, 11, 10,
        4, 19, 10,
        4, 16, 19,
        6, 7, 17,
        7, 20, 17,
        7, 13, 20,
        20, 13, 12,
        6, 20, 12,
        6, 17, 20,
        8, 9, 18,
        9, 21, 18,
        9, 15, 21,
        21, 15, 14,
        8, 21, 14,
        8, 18, 21
      };

      // triangles joining the faces along the edges of the box
      int[] edgeTriangles = {
        2, 3, 69,
        2, 69, 68,
        24, 25, 1,
        24, 1, 0,
        46, 47, 67,
        46, 67, 66,
        44, 45, 22,
        45, 23, 22,
        25, 23, 1,
        1, 23, 45,
        1, 45, 3,
        3, 45, 47,
        3, 47, 69,
        69, 47, 67,
        24, 22, 0,
        0, 22, 44,
        0, 44, 2,
        2, 44, 46,
        2, 46, 68,
        68, 46, 66
      };

      // There are 38 triangles of 3 indices per face, giving 114 entries. Four faces give 456, and
      // the 20 edge triangles add 60, for 516 in all.
      ArrayInt boxTriangles = new ArrayInt(new Dimensions(516));
      for (int nFaceIndex = 0; nFaceIndex < 4; nFaceIndex++)
      {
        for (int nIndex = 0; nIndex < faceTriangles.length; nIndex++)
        {
          // Face-relative indices are shifted by 22 per face into the shared point array.
          boxTriangles.setValue(114*nFaceIndex+nIndex, 22*nFaceIndex+faceTriangles[nIndex]);
        }
      }
      for (int nIndex = 0; nIndex < edgeTriangles.length; nIndex++)
      {
        boxTriangles.setValue(456+nIndex, edgeTriangles[nIndex]);
      }

      UnstructuredField pFieldBoxGeometry = new UnstructuredField(boxPoints);
      pFieldBoxGeometry.addCellSet(new TriangleCellSet(boxTriangles));

      GeometrySceneNode sb = new GeometrySceneNode(pFieldBoxGeometry);
      _boxDefaultGroup.addChild(sb);

      sb = new GeometrySceneNode(pFieldBoxGeometry);
      _boxDefaultActiveGroup.addChild(sb);
    } // end fancy appearance
    else if (_eAppearance == ManipulatorAppearanceEnum.TWO_D)
    {
      // no normals for the flat geometry
      _bGenerateNormals.setValue(GenerateNormalsEnum.NONE);

      double dLineWidth = 0.5;
      AttributeNumber _lineWidth = new AttributeNumber ("lineWidth",
                                                        new Double(dLineWidth),
                                                        AttributeBehaviorModeEnum.INHERITABLE);
      _lineWidth.setValue(new Double(dLineWidth));

      ///// create bar ///////////

      ArrayPointFloat3 barLinePoints = new ArrayPointFloat3(new Dimensions(4));
      barLinePoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
      barLinePoints.setValue(1, new PointFloat3( 0.5f, -0.5f, 0));
      barLinePoints.setValue(2, new PointFloat3( 0.5f,  0.5f, 0));
      barLinePoints.setValue(3, new PointFloat3(-0.5f,  0.5f, 0));

      ArrayInt anQuadrilateralBarLineCellList = new ArrayInt(new Dimensions(4, 1));
      anQuadrilateralBarLineCellList.setValue(0, 0);
      anQuadrilateralBarLineCellList.setValue(1, 1);
      anQuadrilateralBarLineCellList.setValue(2, 2);
      anQuadrilateralBarLineCellList.setValue(3, 3);

      QuadrilateralCellSet scbl = new QuadrilateralCellSet(anQuadrilateralBarLineCellList);
      UnstructuredField pFieldBarLineGeometry = new UnstructuredField(barLinePoints);
      pFieldBarLineGeometry.addCellSet(scbl);

      ArrayInt anLineBarIndex = new ArrayInt(new Dimensions(4));
      anLineBarIndex.setValue(0, 0);
      anLineBarIndex.setValue(1, 1);
      anLineBarIndex.setValue(2, 2);
      // The bar outline is drawn as two segments, 0 to 1 and 2 to 2 in point indices.
      anLineBarIndex.setValue(3, 2);

      CellSetBase pscvBarLine = new LineCellSet(anLineBarIndex);
      Color[] pBarLineColor = new Color[4];
      pBarLineColor[0] = new Color(0.0f, 0.0f, 0.0f);
      pBarLineColor[1] = new Color(1.0f, 1.0f, 1.0f);

      DataArrayBase dabColors = new DataArray(pBarLineColor);
      dabColors.setTag(DataTagEnum.COLOR);
      pscvBarLine.addCellData(dabColors);

      pFieldBarLineGeometry.addCellSet(pscvBarLine);

      AttributeSceneNode _PnBar = new GeometrySceneNode(pFieldBarLineGeometry);
      _PnBar.getAttributeList().addAttribute(_lineWidth);
      _barDefaultGroup.addChild(_PnBar);

      AttributeSceneNode _PnBarActive = new GeometrySceneNode(pFieldBarLineGeometry);
      _PnBarActive.getAttributeList().addAttribute(_lineWidth);
      _barDefaultActiveGroup.addChild(_PnBarActive);

      ///// create box ///////////

      ArrayPointFloat3 boxPoints = new ArrayPointFloat3(new Dimensions(8));
      boxPoints.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
      boxPoints.setValue(1, new PointFloat3( 0.5f, -0.5f, 0));
      boxPoints.setValue(2, new PointFloat3( 0.5f,  0.5f, 0));
      boxPoints.setValue(3, new PointFloat3(-0.5f,  0.5f, 0));

      // inset square
      boxPoints.setValue(4, new PointFloat3(-0.35f, -0.35f, 0));
      boxPoints.setValue(5, new PointFloat3( 0.35f, -0.35f, 0));
      boxPoints.setValue(6, new PointFloat3( 0.35f,  0.35f, 0));
      boxPoints.setValue(7, new PointFloat3(-0.35f,  0.35f, 0));

      ArrayInt anQuadrilateralIndexList = new ArrayInt(new Dimensions(4, 1));
      anQuadrilateralIndexList.setValue(0, 0);
      anQuadrilateralIndexList.setValue(1, 1);
      anQuadrilateralIndexList.setValue(2, 2);
      anQuadrilateralIndexList.setValue(3, 3);

      QuadrilateralCellSet pscv = new QuadrilateralCellSet(anQuadrilateralIndexList);
      UnstructuredField pFieldGeometry = new UnstructuredField(boxPoints);
      pFieldGeometry.addCellSet(pscv);

      // outline of the outer and inner squares
      ArrayInt anBoxLineIndex = new ArrayInt(new Dimensions(16));
      anBoxLineIndex.setValue(0, 0);
      anBoxLineIndex.setValue(1, 1);
      anBoxLineIndex.setValue(2, 1);
      anBoxLineIndex.setValue(3, 2);
      anBoxLineIndex.setValue(4, 2);
      anBoxLineIndex.setValue(5, 3);
      anBoxLineIndex.setValue(6, 3);
      anBoxLineIndex.setValue(7, 0);
      anBoxLineIndex.setValue(8, 4);
      anBoxLineIndex.setValue(9, 5);
      anBoxLineIndex.setValue(10, 5);
      anBoxLineIndex.setValue(11, 6);
      anBoxLineIndex.setValue(12, 6);
      anBoxLineIndex.setValue(13, 7);
      anBoxLineIndex.setValue(14, 7);
      anBoxLineIndex.setValue(15, 4);

      CellSetBase pscvBoxLine = new LineCellSet(anBoxLineIndex);

      Color[] pLinesColor = new Color[8];
      Color black = new Color(0.0f, 0.0f, 0.0f);
      pLinesColor[7] = black;
      pLinesColor[6] = black;
      pLinesColor[1] = black;
      pLinesColor[0] = black;
      Color white = new Color(1.0f, 1.0f, 1.0f);
      pLinesColor[5] = white;
      pLinesColor[4] = white;
      pLinesColor[3] = white;
      pLinesColor[2] = white;

      DataArrayBase dabLineColors = new DataArray(pLinesColor);
      dabLineColors.setTag(DataTagEnum.COLOR);
      pscvBoxLine.addCellData(dabLineColors);

      pFieldGeometry.addCellSet(pscvBoxLine);

      AttributeSceneNode _PPn = new GeometrySceneNode(pFieldGeometry);
      _PPn.getAttributeList().addAttribute(_lineWidth);
      _boxDefaultGroup.addChild(_PPn);

      AttributeSceneNode _PPnActive = new GeometrySceneNode(pFieldGeometry);
      _PPnActive.getAttributeList().addAttribute(_lineWidth);
      _boxDefaultActiveGroup.addChild(_PPnActive);

      ///// create left arrow box ///////////
      Matrix4x4 m = Matrix4x4.createScale(0.10000000149011612, 0.20000000298023224, 0.20000000298023224);
      _matLeftArrowDefaultTransform.setMatrix(m);
      // In 2D the arrows share one scale. Their direction comes from the different triangles built
      // below.
      _matRightArrowDefaultTransform.setMatrix(m);

      ArrayPointFloat3 arrowPoints = new ArrayPointFloat3(new Dimensions(7));
      arrowPoints.setValue(0, new PointFloat3(-0.5f, -0.5f,  0.0f));
      arrowPoints.setValue(1, new PointFloat3( 0.5f, -0.5f,  0.0f));
      arrowPoints.setValue(2, new PointFloat3( 0.5f,  0.5f,  0.0f));
      arrowPoints.setValue(3, new PointFloat3(-0.5f,  0.5f,  0.0f));
      // left pointing triangle
      arrowPoints.setValue(4, new PointFloat3(-0.4f,  0.0f,  0.0f));
      arrowPoints.setValue(5, new PointFloat3( 0.4f, -0.4f,  0.0f));
      arrowPoints.setValue(6, new PointFloat3( 0.4f,  0.4f,  0.0f));

      ArrayInt abVertexListLeftArrowIndex = new ArrayInt(new Dimensions(4, 1));
      abVertexListLeftArrowIndex.setValue(0, 0);
      abVertexListLeftArrowIndex.setValue(1, 1);
      abVertexListLeftArrowIndex.setValue(2, 2);
      abVertexListLeftArrowIndex.setValue(3, 3);

      QuadrilateralCellSet scl = new QuadrilateralCellSet(abVertexListLeftArrowIndex);
      UnstructuredField pFieldLeftArrowGeometry = new UnstructuredField(arrowPoints);
      pFieldLeftArrowGeometry.addCellSet(scl);

      // outline of the square
      ArrayInt anLeftArrowLineIndex = new ArrayInt(new Dimensions(8));
      anLeftArrowLineIndex.setValue(0, 0);
      anLeftArrowLineIndex.setValue(1, 1);
      anLeftArrowLineIndex.setValue(2, 1);
      anLeftArrowLineIndex.setValue(3, 2);
      anLeftArrowLineIndex.setValue(4, 2);
      anLeftArrowLineIndex.setValue(5, 3);
      anLeftArrowLineIndex.setValue(6, 3);
      anLeftArrowLineIndex.setValue(7, 0);

      CellSetBase pscvLeftArrowLine = new LineCellSet(anLeftArrowLineIndex);
      Color[] leftLineColorArray = new Color[4];
      leftLineColorArray[0] = leftLineColorArray[1] = new Color(0.0f, 0.0f, 0.0f);
      leftLineColorArray[2] = leftLineColorArray[3] = new Color(1.0f, 1.0f, 1.0f);
      DataArrayBase dabLeftArrowLineColor = new DataArray(leftLineColorArray);
      dabLeftArrowLineColor.setTag(DataTagEnum.COLOR);
      pscvLeftArrowLine.addCellData(dabLeftArrowLineColor);
      pFieldLeftArrowGeometry.addCellSet(pscvLeftArrowLine);

      // the arrow triangle
      ArrayInt anLeftArrowTriangleIndex = new ArrayInt(new Dimensions(3));
      anLeftArrowTriangleIndex.setValue(0, 4);
      anLeftArrowTriangleIndex.setValue(1, 5);
      anLeftArrowTriangleIndex.setValue(2, 6);

      CellSetBase pscvLeftArrowTriangle = new TriangleCellSet(anLeftArrowTriangleIndex);
      Color[] leftTriangleColorArray = new Color[3];
      Color leftTriangleColor = new Color(0.0f, 0.0f, 0.0f);
      leftTriangleColorArray[2] = leftTriangleColor;
      leftTriangleColorArray[1] = leftTriangleColor;
      leftTriangleColorArray[0] = leftTriangleColor;
      DataArrayBase dabLeftArrowTriangleColor = new DataArray(leftTriangleColorArray);
      dabLeftArrowTriangleColor.setTag(DataTagEnum.COLOR);
      pscvLeftArrowTriangle.addCellData(dabLeftArrowTriangleColor);
      pFieldLeftArrowGeometry.addCellSet(pscvLeftArrowTriangle);

      AttributeSceneNode _pPnLeftArrow = new GeometrySceneNode(pFieldLeftArrowGeometry);
      _pPnLeftArrow.getAttributeList().addAttribute(_lineWidth);
      _leftArrowDefaultGroup.addChild(_pPnLeftArrow);

      AttributeSceneNode _pPnLeftArrowActive = new GeometrySceneNode(pFieldLeftArrowGeometry);
      _pPnLeftArrowActive.getAttributeList().addAttribute(_lineWidth);
      _leftArrowDefaultActiveGroup.addChild(_pPnLeftArrowActive);

      ///// create right arrow box ///////////
      ArrayPointFloat3 rightPoints = new ArrayPointFloat3(new Dimensions(7));
      rightPoints.setValue(0, new PointFloat3(-0.5f, -0.5f,  0.0f));
      rightPoints.setValue(1, new PointFloat3( 0.5f, -0.5f,  0.0f));
      rightPoints.setValue(2, new PointFloat3( 0.5f,  0.5f,  0.0f));
      rightPoints.setValue(3, new PointFloat3(-0.5f,  0.5f,  0.0f));
      // right pointing triangle
      rightPoints.setValue(4, new PointFloat3(-0.4f, -0.4f,  0.0f));
      rightPoints.setValue(5, new PointFloat3(-0.4f,  0.4f,  0.0f));
      rightPoints.setValue(6, new PointFloat3( 0.4f,  0.0f,  0.0f));

      ArrayInt abVertexListRightIndex = new ArrayInt(new Dimensions(4, 1));
      abVertexListRightIndex.setValue(0, 0);
      abVertexListRightIndex.setValue(1, 1);
      abVertexListRightIndex.setValue(2, 2);
      abVertexListRightIndex.setValue(3, 3);

      QuadrilateralCellSet scr = new QuadrilateralCellSet(abVertexListRightIndex);
      UnstructuredField pFieldRightArrowGeometry = new UnstructuredField(rightPoints);
      pFieldRightArrowGeometry.addCellSet(scr);

      // outline of the square
      ArrayInt anRightArrowLineIndex = new ArrayInt(new Dimensions(8));
      anRightArrowLineIndex.setValue(0, 0);
      anRightArrowLineIndex.setValue(1, 1);
      anRightArrowLineIndex.setValue(2, 1);
      anRightArrowLineIndex.setValue(3, 2);
      anRightArrowLineIndex.setValue(4, 2);
      anRightArrowLineIndex.setValue(5, 3);
      anRightArrowLineIndex.setValue(6, 3);
      anRightArrowLineIndex.setValue(7, 0);

      CellSetBase pscvRightArrowLine = new LineCellSet(anRightArrowLineIndex);
      Color[] rightLineColorArray = new Color[4];
      rightLineColorArray[0] = rightLineColorArray[1] = new Color(0.0f, 0.0f, 0.0f);
      rightLineColorArray[2] = rightLineColorArray[3] = new Color(1.0f, 1.0f, 1.0f);
      DataArrayBase dabRightArrowLineColor = new DataArray(rightLineColorArray);
      dabRightArrowLineColor.setTag(DataTagEnum.COLOR);
      pscvRightArrowLine.addCellData(dabRightArrowLineColor);
      pFieldRightArrowGeometry.addCellSet(pscvRightArrowLine);

      // the arrow triangle
      ArrayInt anRightArrowTriangleIndex = new ArrayInt(new Dimensions(3));
      anRightArrowTriangleIndex.setValue(0, 4);
      anRightArrowTriangleIndex.setValue(1, 5);
      anRightArrowTriangleIndex.setValue(2, 6);

      CellSetBase pscvRightArrowTriangle = new TriangleCellSet(anRightArrowTriangleIndex);
      Color[] rightTriangleColorArray = new Color[3];
      Color rightTriangleColor = new Color(0.0f, 0.0f, 0.0f);
      rightTriangleColorArray[2] = rightTriangleColor;
      rightTriangleColorArray[1] = rightTriangleColor;
      rightTriangleColorArray[0] = rightTriangleColor;
      DataArrayBase dabRightArrowTriangleColor = new DataArray(rightTriangleColorArray);
      dabRightArrowTriangleColor.setTag(DataTagEnum.COLOR);
      pscvRightArrowTriangle.addCellData(dabRightArrowTriangleColor);
      pFieldRightArrowGeometry.addCellSet(pscvRightArrowTriangle);

      AttributeSceneNode _pPnRightArrow = new GeometrySceneNode(pFieldRightArrowGeometry);
      _pPnRightArrow.getAttributeList().addAttribute(_lineWidth);
      _rightArrowDefaultGroup.addChild(_pPnRightArrow);

      AttributeSceneNode _pPnRightArrowActive = new GeometrySceneNode(pFieldRightArrowGeometry);
      _pPnRightArrowActive.getAttributeList().addAttribute(_lineWidth);
      _rightArrowDefaultActiveGroup.addChild(_pPnRightArrowActive);
    } // 2d appearance
  }// end _assembleDefaultParts()

  /**
  * Return the trackingInterval attribute
  */
  public int getTrackingInterval()
  {
    return _trackingInterval;
  }

  /**
  * Set the trackingInterval attribute
  */
  public void setTrackingInterval(int interval)
  {
    _trackingInterval = interval;

    // The running timer picks up the new delay. The 400 ms hold delay in actionPerformed is
    // separate and unchanged.
    _scrollTimer.setDelay(interval);
  }

  /**
   * Change the value incrementally.
   *
   * @exclude
   */
  void _change(boolean bTracking)
  {
    // _change is valid only while an arrow or the bar is the active part.
    if ((_activePart != _leftArrowGroup) && (_activePart != _rightArrowGroup) && (_activePart != _barGroup))
    {
      // Operation is out of sequence.
      Debug.assertion(false);
    }
    else
    {
      // Steps accumulate in the tracking offset. The displayed offset is then clamped to the
      // travel range.
      _fTrackingOffset += _fIncrement;
      _fOffset = _fTrackingOffset;
      //
      // Limit the ScrollBarManipulator position at the ends of the range.
      if (_fOffset > _fMaxOffset)
      {
        _fOffset = _fMaxOffset;
      }
      else if (_fOffset < 0.0f)
      {
        _fOffset = 0.0f;
      }
      //
      // When the button is held over the bar, do not move the slider
      // past the location of the pointer.
      float fStopOffset = (float)(_fStopPos - _fBoxZeroOffset);
      if (_activePart == _barGroup)
      {
        if (_fIncrement > 0.0f)
        {
          if (_fOffset > fStopOffset)
          {
            _fOffset = fStopOffset;
          }
        }
        else
        {
          if (_fOffset < fStopOffset)
          {
            _fOffset = fStopOffset;
          }
        }
      }
    }
    _translate();
    //
    // Compute the new value for the ScrollBarManipulator so that it is in sync
    // with the box position
    _calcValue();

    _fireValueChangeEvent(bTracking);

    // Every step also fires an interactor event, besides the value change event.
    this.fireInteractorEvent();
  }

  /**
   * Gets the workbox origin.
   *
   * @return A 3 element array containing the workbox origin in the order
   * X origin, Y origin, Z origin.
   */
  private float[] _getWorkboxOrigin()
  {
    // The origin is always zero here, so percentage positions are measured around the world
    // origin.
    return new float[] {(float)0f, (float)0f, (float)0f };
  }

  /**
   * Gets the workbox dimensions; each dimension is 2 unless the
   * corresponding size attribute has been set.
   *
   * @return A 3 element float array containing the workbox dimensions.
   * The floating point values are returned in the order X dimension,
   * Y dimension, Z dimension.
   */
  private float[] _getWorkboxDimensions()
  {
    float[] dim = new float[3];

    dim[0] = 2f;
    dim[2] = dim[1] = dim[0];

    // Each size attribute overrides the default of 2 only when it has been set, for example when
    // it is inherited from the scene. Otherwise the workbox is taken to span 2 on every axis.
    if (_xSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
    {
      dim[0] = (float)_xSize.getValue().doubleValue();
    }

    if (_ySize.getSourceMode() != AttributeSourceModeEnum.UNSET)
    {
      dim[1] = (float)_ySize.getValue().doubleValue();
    }

    if (_zSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
    {
      dim[2] = (float)_zSize.getValue().doubleValue();
    }
    return dim;
  }

  /**
   * Evaluates the offset according to the offset modifier enumerator and
   * the offset supplied.
   *
   * @param offsetModifier The offset modifier enumerator specifying the effect
   * on the specified offset.
   * @param posValue The scrollbar position along the axis of the offset.
   * @param fOffset The offset value to use to compute the actual offset value.
   * @param axis The axis of the offset.
   * @param lengthUnits The length units to use to interpret the passed offset.
   *
   * @return A floating point value which is the evaluated offset.
   */
  private float _evaluateOffset(ScrollBarOffsetModifierEnum offsetModifier,
                              float posValue,
                              float fOffset,
                              AxisEnum axis,
                              AttributeEnum lengthUnits)
  {
    // Percentages are converted before the modifier runs, so the sign rules below apply to workbox
    // distances. For example, 10% of a size of 2 is 0.2.
    float[] dim = _getWorkboxDimensions();

    // Convert percentages of the workbox to workbox units.
    ScrollBarSizeUnitsEnum units = (ScrollBarSizeUnitsEnum)lengthUnits.getValue();
    if (units == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
    {
      if (axis == AxisEnum.X)
      {
        fOffset = fOffset * (dim[0]/100f);
      }
      else if (axis == AxisEnum.Y)
      {
        fOffset = fOffset * (dim[1]/100f);
      }
      else
      {
        fOffset = fOffset * (dim[2]/100f);
      }
    }
    else if (units == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
    {
      fOffset = fOffset * (dim[0]/100f);
    }
    else if (units == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
    {
      fOffset = fOffset * (dim[1]/100f);
    }
    else if (units == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
    {
      fOffset = fOffset * (dim[2]/100f);
    }

    // NONE keeps the caller's sign. Every AUTO variant discards the sign of fOffset and takes it
    // from the position instead.
    if (offsetModifier == ScrollBarOffsetModifierEnum.NONE)
    {
      return fOffset;
    }
    if (offsetModifier == ScrollBarOffsetModifierEnum.AUTO)
    {
      // For AUTO, a position within 1e-7 of zero cancels the offset completely.
      if (Common.isZero(posValue, 0.0000001f))
      {
        return 0.0f;
      }
      else if (posValue > 0.0f)
      {
        fOffset = Math.abs(fOffset);
      }
      else
      {
        fOffset = -Math.abs(fOffset);
      }
      return fOffset;
    }
    if (offsetModifier == ScrollBarOffsetModifierEnum.AUTO_POSITIVE)
    {
      // The AUTO_POSITIVE and AUTO_NEGATIVE branches differ only at a zero position, where they
      // force a positive or a negative magnitude.
      if (Common.isZero(posValue, 0.0000001f))
      {
        return Math.abs(fOffset);
      }
      else if (posValue > 0.0f)
      {
        fOffset = Math.abs(fOffset);
      }
      else
      {
        fOffset = -Math.abs(fOffset);
      }
      return fOffset;
    }
    if (offsetModifier == ScrollBarOffsetModifierEnum.AUTO_NEGATIVE)
    {
      if (Common.isZero(posValue, 0.0000001f))
      {
        return -Math.abs(fOffset);
      }
      else if (posValue > 0.0f)
      {
        fOffset = Math.abs(fOffset);
      }
      else
      {
        fOffset = -Math.abs(fOffset);
      }
      return fOffset;
    }
    // Reached only for a modifier outside the four handled values. No offset is then applied.
    return 0f;
  }

  /**
   * Updates the scrollbar transform from the position, size, axis, plane
   * and offset settings, all in workbox coordinates.
   */
  private final void _updateTransform()
  {
    float xTranslation = 0, yTranslation = 0, zTranslation = 0;
    // workbox range along the scrollbar axis and the ranges used for
    // width (vRange) and height (uRange) percentages
    float axisRange = 0, vRange = 0, uRange = 0;

    ScrollBarOffsetModifierEnum offsetModifier =
        (ScrollBarOffsetModifierEnum)_parallelOffsetModifier.getValue();

    ScrollBarOffsetModifierEnum perpendicularOffsetModifier =
      (ScrollBarOffsetModifierEnum)_perpendicularOffsetModifier.getValue();

    // Create a transform that maps from the canonical model orientation to the
    // desired orientation, then translate as necessary to final location.
    Matrix4x4 transform = new Matrix4x4();
    // The diagonal is cleared so that each branch below can build a pure axis permutation, with
    // sign flips, by setting exactly three entries.
    transform.setValue(0,0,0); transform.setValue(1,1,0); transform.setValue(2,2,0);

    // Figure out which plane we should use.
    AxesPlaneEnum useForGeometryPlane;
    if (_prominentOrientation)
    {
      useForGeometryPlane = _prominentPlane;
    }
    else
    {
      useForGeometryPlane = this._ePlane;
    }

    // If the position units are relative to the workbox use the values to
    // compute the position relative to the workbox bounds.
    // Otherwise, process the position as absolute coordinate values.
    float xPos, yPos, zPos;
    float[] org = _getWorkboxOrigin();
    float[] box = _getWorkboxDimensions();
    if (_positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT)
    {
       // A percentage position is mapped onto the workbox span. 0 gives the low edge, 50 the
       // centre and 100 the high edge. With origin 0 and size 2, 0% gives -1, 50% gives 0 and 100%
       // gives 1.
       xPos = org[0] + (box[0]/2f)*( (_ptPosition.getValue(0)/50.0f) - 1f);
       yPos = org[1] + (box[1]/2f)*( (_ptPosition.getValue(1)/50.0f) - 1f);
       zPos = org[2] + (box[2]/2f)*( (_ptPosition.getValue(2)/50.0f) - 1f);
    }
    else
    {
      xPos = _ptPosition.getValue(0);
      yPos = _ptPosition.getValue(1);
      zPos = _ptPosition.getValue(2);
    }

    // Each axis and plane pair fixes which world axes receive the parallel and perpendicular
    // offsets, and which workbox sizes serve as the height (uRange) and width (vRange) bases for
    // percentage units.
    if (_eAxis == AxisEnum.X)
    {
      axisRange = box[0];

      // Only ZX is special-cased for the X axis. Any other plane, including YZ, which does not
      // contain X, falls back to the XY layout.
      if (useForGeometryPlane == AxesPlaneEnum.ZX)
      {
        transform.setValue(0,0,1);
        transform.setValue(2,1,-1);
        transform.setValue(1,2,1);

        zTranslation = _evaluateOffset(offsetModifier, zPos, _parallelOffset, AxisEnum.Z, _parallelOffsetUnits);
        yTranslation = _evaluateOffset(perpendicularOffsetModifier, yPos, _perpendicularOffset, AxisEnum.Y, _perpendicularOffsetUnits);

        uRange = box[2]; vRange = box[1];
      }
      else
      {
        transform.setValue(0,0,1);
        transform.setValue(1,1,1);
        transform.setValue(2,2,1);

        yTranslation = _evaluateOffset(offsetModifier, yPos, _parallelOffset, AxisEnum.Y, _parallelOffsetUnits);
        zTranslation = _evaluateOffset(perpendicularOffsetModifier, zPos, _perpendicularOffset, AxisEnum.Z, _perpendicularOffsetUnits);

        uRange = box[1]; vRange = box[2];
      }
    }
    else if (_eAxis == AxisEnum.Y)
    {
      axisRange = box[1];

      // For the Y axis, ZX falls back to the XY layout.
      if (useForGeometryPlane == AxesPlaneEnum.YZ)
      {
        transform.setValue(2,1,-1);
        transform.setValue(1,0,1);
        transform.setValue(0,2,-1);

        zTranslation = _evaluateOffset(offsetModifier, zPos, _parallelOffset, AxisEnum.Z, _parallelOffsetUnits);
        xTranslation = _evaluateOffset(perpendicularOffsetModifier, xPos, _perpendicularOffset, AxisEnum.X, _perpendicularOffsetUnits);

        uRange = box[2]; vRange = box[0];
      }
      else
      {
        transform.setValue(0,1,-1);
        transform.setValue(1,0,1);
        transform.setValue(2,2,1);

        xTranslation = _evaluateOffset(offsetModifier, xPos, _parallelOffset, AxisEnum.X, _parallelOffsetUnits);
        zTranslation = _evaluateOffset(perpendicularOffsetModifier, zPos, _perpendicularOffset, AxisEnum.Z, _perpendicularOffsetUnits);

        uRange = box[0]; vRange = box[2];
      }
    }
    else if (_eAxis == AxisEnum.Z)
    {
      axisRange = box[2];

      // For the Z axis, XY falls back to the YZ layout.
      if (useForGeometryPlane == AxesPlaneEnum.ZX)
      {
        transform.setValue(2,0,1);
        transform.setValue(0,1,1);
        transform.setValue(1,2,1);

        xTranslation = _evaluateOffset(offsetModifier, xPos, _parallelOffset, AxisEnum.X, _parallelOffsetUnits);
        yTranslation = _evaluateOffset(perpendicularOffsetModifier, yPos, _perpendicularOffset, AxisEnum.Y, _perpendicularOffsetUnits);

        uRange = box[0]; vRange = box[1];
      }
      else
      {
        transform.setValue(2,0,1);
        transform.setValue(1,1,1);
        transform.setValue(0,2,-1);

        yTranslation = _evaluateOffset(offsetModifier, yPos, _parallelOffset, AxisEnum.Y, _parallelOffsetUnits);
        xTranslation = _evaluateOffset(perpendicularOffsetModifier, xPos, _perpendicularOffset, AxisEnum.X, _perpendicularOffsetUnits);

        uRange = box[1]; vRange = box[0];
      }
    }
    else
    {
      // Reached only if _eAxis is none of X, Y and Z. The transform then stays all zero apart from
      // the homogeneous entry.
      Debug.assertion(false);
    }

    float l;
    if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
    {
      l = (box[0] * _fLength)/100f;
    }
    else if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
    {
      l = (box[1] * _fLength)/100f;
    }
    else if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
    {
      l = (box[2] * _fLength)/100f;
    }
    else if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
    {
      // With WORKBOX_PERCENT, length is taken along the scrollbar's own axis. For example, 50% of
      // an X size of 2 gives 1.
      l = axisRange * (_fLength/100f);
    }
    else
    {
      l = _fLength;
    }

    float w;
    if (_widthUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
    {
      w = (box[0] * _fWidth)/100f;
    }
    else if (_widthUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
    {
      w = (box[1] * _fWidth)/100f;
    }
    else if (_widthUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
    {
      w = (box[2] * _fWidth)/100f;
    }
    else if (_widthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
    {
      w = vRange * (_fWidth/100f);
    }
    else
    {
      w = _fWidth;
    }

    float h;
    if (_heightUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
    {
      h = (box[0] * _fHeight)/100f;
    }
    else if (_heightUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
    {
      h = (box[1] * _fHeight)/100f;
    }
    else if (_heightUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
    {
      h = (box[2] * _fHeight)/100f;
    }
    else if (_heightUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
    {
      h = uRange * (_fHeight/100f);
    }
    else
    {
      h = _fHeight;
    }

    // apply sizes relative to the default part sizes
    Matrix4x4 sliderSize = Matrix4x4.createScale(l / 1.0f, h / 0.2f, w / 0.2f);
    // The scale is applied first and then rotated, so length always runs along the model X axis
    // before it is turned onto _eAxis.
    sliderSize.premultiply(transform);

    this._matSliderTransform.setMatrix(sliderSize);
    // The translation is set after the matrix so that it is not lost when the matrix is replaced.
    _matSliderTransform.setTranslation(new PointFloat3(xPos + xTranslation, yPos + yTranslation, zPos + zTranslation));

    // update the position of the slider
    _translate();
  }

  final void _calcValue()
  {
    // Maps the slider offset back to a value. This is the inverse of the mapping in setValue. With
    // range 0..1 and _fMaxOffset 0.6, an offset of 0.3 gives 0 + 1/0.6*0.3 = 0.5. The clamp below
    // keeps float rounding at either end inside the range.
    _fVal = _fMinRange + (_fMaxRange - _fMinRange)/_fMaxOffset*_fOffset;

    if (_fVal > _fMaxRange)
    {
      _fVal = _fMaxRange;
    }
    else if (_fVal < _fMinRange)
    {
      _fVal = _fMinRange;
    }
  }


 /**
  * Set the prominent plane (YZ, ZX, or XY) for the axis.
  *
  * @param context the Viewer context passed in for the drawComponent() operation
  * @exclude
  */
  protected void setProminentPlane(Context context)
  {
    // center of the scrollbar and the camera position
    double[] zeroOffset = new double[3];
    // This is only an initial value. It is overwritten by the camera position below.
    double[] vec = {0.0, 0.0, 4.0};
    float[] org = _getWorkboxOrigin();
    float[] box = _getWorkboxDimensions();

    float xPos, yPos, zPos;
    if (_positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT)
    {
       xPos = org[0] + (box[0]/2f)*( (_ptPosition.getValue(0)/50.0f) - 1f);
       yPos = org[1] + (box[1]/2f)*( (_ptPosition.getValue(1)/50.0f) - 1f);
       zPos = org[2] + (box[2]/2f)*( (_ptPosition.getValue(2)/50.0f) - 1f);
    }
    else
    {
      xPos = _ptPosition.getValue(0);
      yPos = _ptPosition.getValue(1);
      zPos = _ptPosition.getValue(2);
    }

    // resolved length (not used for the center below)
    float length = _fLength;
    if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT)
    {
      length = box[0] * _fLength / 100f;
    }
    else if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT)
    {
      length = box[1] * _fLength / 100f;
    }
    else if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT)
    {
      length = box[2] * _fLength / 100f;
    }

    // one-based number of the scrollbar axis
    int nAxis;
    if (_eAxis == AxisEnum.X)
    {
      if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
      {
        length = box[0] * _fLength / 100f;
      }
      nAxis = 1;
      // The centre is taken from the raw _fLength and not from the resolved length above, so with
      // percentage length units the centre is offset by a percentage value.
      zeroOffset[0] = xPos + _fLength / 2.0;
      zeroOffset[1] = yPos;
      zeroOffset[2] = zPos;
    }
    else if (_eAxis == AxisEnum.Y)
    {
      if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
      {
        length = box[1] * _fLength / 100f;
      }
      nAxis = 2;
      zeroOffset[0] = xPos;
      zeroOffset[1] = yPos + _fLength / 2.0;
      zeroOffset[2] = zPos;
    }
    else
    {
      if (_lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT)
      {
        length = box[2] * _fLength / 100f;
      }
      nAxis = 3;
      zeroOffset[0] = xPos;
      zeroOffset[1] = yPos;
      zeroOffset[2] = zPos + _fLength / 2.0;
    }

    IReadOnlyCamera camera = context.getCamera();

    // Get the matrix for the geometry
    Matrix4x4 mat = new Matrix4x4(_matMatrix.getMatrix());

    // see if it is invertible
    double det = mat.determinant();
    if (Common.isZero(det))
    {
      throw new Error("Degenerate matrix");
    }

    // get the camera position in workbox coordinates
    Matrix4x4 m = mat.invert(det);
    PointFloat3 pos = camera.getPosition();
    m.transform(pos,pos);

    vec[0] = pos.getValue(0);
    vec[1] = pos.getValue(1);
    vec[2] = pos.getValue(2);

    // find the direction, other than the scrollbar axis, with the largest
    // distance from the scrollbar to the camera
    int nMaxTransform = 2;
    double largestMagnitude = 0.0;
    boolean first = true;
    // This picks the non-axis direction in which the camera is farthest from the scrollbar centre.
    // A later axis replaces an earlier one only when it is larger by more than the tolerance of
    // 1.0, which avoids flipping between nearly equal choices.
    for (int dimension = 0; dimension < 3; dimension ++)
    {
        if (dimension+1 != nAxis)
        {
          double penetrationDistance = zeroOffset[dimension] - vec[dimension];

          if (first)
          {
            nMaxTransform = dimension;
            largestMagnitude = Math.abs(penetrationDistance);
            first = false;
          }
          else if (ComparePrecision.reallyGreater(Math.abs(penetrationDistance), largestMagnitude, 1.0))
          {
            nMaxTransform = dimension;
            largestMagnitude = Math.abs(penetrationDistance);
          }
        }
    }

    AxesPlaneEnum newProminentPlane;
    // The plane normal to the winning direction faces the camera: X distance selects YZ, Y selects
    // ZX and Z selects XY.
    switch (nMaxTransform)
    {
      case 0:
      {
        newProminentPlane = AxesPlaneEnum.YZ;
        break;
      }
      case 1:
      {
        newProminentPlane = AxesPlaneEnum.ZX;
        break;
      }
      default:
      {
        newProminentPlane = AxesPlaneEnum.XY;
        break;
      }
    }

    // The transform is rebuilt only when the plane changes, or on the first call, unless relative
    // units still require a refresh.
    if (_validProminentPlane && (newProminentPlane == _prominentPlane))
    {
      // the plane is unchanged, but units relative to the workbox still
      // need the transform to be recomputed
      if ((_positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT) ||
          (_lengthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
          (_widthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
          (_heightUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
          (_parallelOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX)  ||
          (_perpendicularOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX))
      {
        _updateTransform();
      }
    }
    else
    {
      _validProminentPlane = true;
      _prominentPlane = newProminentPlane;
      _updateTransform();
    }
  }

} // end class scrollbar manipulator
