package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.util.Enum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * RangeScrollBarManipulator
 *
 *
 * A RangeScrollBarManipulator is a ScrollBarManipulator with two sliders, that
 * enables the user to interactively specify a range of values (a minimum and a
 * maximum) within a specified range.
 *
 * The user can drag either slider to change the minimum or the maximum value; the
 * sliders do not pass each other. A single click on the arrows at the left and right
 * ends moves the whole range by "SmallChange". Pressing the bar moves the whole range
 * towards the pointer by "LargeChange"; with the split bar on, only the slider nearer
 * the pointer moves.
 *
 * The slider of the ScrollBarManipulator (the "Box" part) is the minimum slider;
 * the "MaxBox" part is the maximum slider. Each slider sits on its own side of the
 * selected range, so the two touch when the minimum equals the maximum.
 */

public class RangeScrollBarManipulator extends ScrollBarManipulator implements IRangeScrollBarManipulator
{
  // The maximum slider and its default geometry
  GroupSceneNode _maxBoxGroup = new GroupSceneNode();
  GroupSceneNode _maxBoxDefaultGroup = new GroupSceneNode();
  GroupSceneNode _maxBoxDefaultActiveGroup = new GroupSceneNode();

  AttributeMatrix4x4 _matMaxBoxTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

  // The maximum value; the minimum value is the scroll bar value.
  float _fMaxVal = 1.0f;
  float _fInitialMaxVal = 1.0f; // initial value used in resetProperty

  // Offset of the maximum slider, figured in normalized units like the minimum slider's.
  float _fMaxBoxOffset = 0.0f;
  /**
   * This is the maximum slider's offset when a drag starts. It is swapped in for _fTrackingOffset
   * during _extendDrag.
   */
  float _fMaxTrackingOffset = 0.0f;

  // When set, pressing the bar moves only the slider nearer the pointer.
  boolean _bSplitBar = false;

  // Vector used to store range change listeners.
  private Vector _rangeChangeListeners = new Vector();


  /**
   * Constructs a RangeScrollBarManipulator object.
   */
  public RangeScrollBarManipulator()
  {
    setName("RangeScrollBarManipulator");

    // add the maximum slider, with the colors and pickability of the minimum slider
    _geometryGroup.addChild(_maxBoxGroup);
    _addPart("MaxBox", _maxBoxGroup);
    AttributeList maxBoxAttributes = _maxBoxGroup.getAttributeList();
    maxBoxAttributes.addAttribute(_matMaxBoxTransform);
    maxBoxAttributes.addAttribute(_cBoxColor);
    maxBoxAttributes.addAttribute(_bBoxPickable);
    GroupSceneNode gsn = (GroupSceneNode) _findPart(_maxBoxGroup, true);
    gsn.getAttributeList().addAttribute(_cBoxActiveColor);

    _maxBoxDefaultGroup.getAttributeList().addAttribute(_matBoxDefaultTransform);
    _setPartGeometry(_maxBoxGroup, _maxBoxDefaultGroup, false);
    _maxBoxDefaultActiveGroup.getAttributeList().addAttribute(_matBoxDefaultTransform);
    _setPartGeometry(_maxBoxGroup, _maxBoxDefaultActiveGroup, true);
    _assembleMaxBox();
    _build();

    // Two sliders of 0.125 leave each the travel of 0.6 the single slider has.
    setBoxLength(0.125f);
  }

  /**
   * Set the minimum and maximum range attributes for the RangeScrollBarManipulator.
   * The sliders keep their places, so the values are rescaled into the new range.
   *
   * @param fMinRange The minimum range for the RangeScrollBarManipulator.
   * @param fMaxRange The maximum range for the RangeScrollBarManipulator.
   */
  public void setRange(float fMinRange, float fMaxRange)
  {
    super.setRange(fMinRange, fMaxRange);

    // The maximum slider keeps its offset, so its value is rescaled. This rescaled value also
    // becomes the one that resetProperty restores.
    _calcMaxValue();
    _fInitialMaxVal = _fMaxVal;
  }

  /**
   * Provides a method to set the minimum and maximum values of the RangeScrollBarManipulator.
   *
   * @param fMinValue The minimum value.
   * @param fMaxValue The maximum value.
   *
   * @exception IllegalArgumentException The values are out of range or the minimum
   * exceeds the maximum.
   *
   * @see #getValues
   */
  public void setValues(float fMinValue, float fMaxValue)
  {
    // Equal minimum and maximum values are allowed.
    if ((fMinValue < _fMinRange) || (fMinValue > fMaxValue) || (fMaxValue > _fMaxRange))
      throw new IllegalArgumentException("values out of range");

    _fMaxVal = fMaxValue;
    // With range 0 to 1, maximum 0.5 and travel 0.6, the offset is 0.3.
    _fMaxBoxOffset = _fMaxOffset/(_fMaxRange - _fMinRange) * (_fMaxVal - _fMinRange);
    // The minimum is the scroll bar value.
    setValue(fMinValue);
    _translateBoxes();
  }

  /**
   * Gets the current values of the RangeScrollBarManipulator.
   *
   * @return A floating point array whose first element is the minimum
   * value and whose second element is the maximum value.
   *
   * @see #setValues
   */
  public float[] getValues()
  {
    float[] afValues = new float[2];

    afValues[0] = _fVal;
    afValues[1] = _fMaxVal;

    return afValues;
  }

  /**
   * Provides a method to set the appearance of the RangeScrollBarManipulator.
   *
   * @param eNewLook The value to set the appearance of the RangeScrollBarManipulator to.
   *
   * @see #getAppearance
   */
  public void setAppearance(ManipulatorAppearanceEnum eNewLook)
  {
    super.setAppearance(eNewLook);
    _assembleMaxBox();
  }

  /**
   * Set the slider length as a factor of the bar length; each slider may take
   * up to half the bar.
   *
   * @param fBoxLength The slider length, between 0 and 0.5.
   *
   * @exception IllegalArgumentException The length is out of range.
   */
  public void setBoxLength(float fBoxLength)
  {
    // verify input: both sliders must fit on the bar
    if (fBoxLength > 0.5f)
      throw new IllegalArgumentException("invalid length");

    super.setBoxLength(fBoxLength);

    // Each slider travels what the two sliders leave of the 0.8 between the arrows.
    _fMaxOffset = 0.8f * (1f - 2f*_fBoxLength);
    // The offsets are rebuilt from the values because the travel changed. With range 0 to 10,
    // value 5 and travel 0.6, the offset is 0.3.
    _fOffset = _fMaxOffset/(_fMaxRange - _fMinRange) * (_fVal - _fMinRange);
    _fMaxBoxOffset = _fMaxOffset/(_fMaxRange - _fMinRange) * (_fMaxVal - _fMinRange);
    // The slider is drawn 0.8 times its length factor wide; a factor of 0.125 gives 0.1.
    _matMaxBoxTransform.setMatrix(Matrix4x4.createScale(0.8f*_fBoxLength, 1, 1));
    _translateBoxes();

    // the changes are kept as offsets of the travel
    setSmallChange(_fSmallChange);
    setLargeChange(_fLargeChange);
  }

  /**
   * Sets the split bar flag. When set, pressing the bar moves only the slider
   * nearer the pointer, widening or narrowing the range; otherwise the whole
   * range moves.
   *
   * @param bSplitBar The split bar flag.
   *
   * @see #getSplitBar
   */
  public void setSplitBar(boolean bSplitBar)
  {
    _bSplitBar = bSplitBar;
  }

  /**
   * Get the split bar flag.
   *
   * @see #setSplitBar
   */
  public boolean getSplitBar()
  {
    return _bSplitBar;
  }

   /**
   * Restore the default property values for the RangeScrollBarManipulator.
   *
   * @param property The property to reset, or ALL.
   * @see RangeScrollBarManipulatorPropertyEnum
   */
  public synchronized void resetProperty(RangeScrollBarManipulatorPropertyEnum property)
  {
    // The parameter is declared with this type, so this test fails only for null, which is
    // rejected here.
    if (! (property instanceof RangeScrollBarManipulatorPropertyEnum))
      throw new IllegalArgumentException(
        "Invalid reset property enumerator specified as argument");

    // either go for all or reset just the property passed in.
    int nStartProperty = property.getValue();
    int nEndProperty = property.getValue();
    if (property == RangeScrollBarManipulatorPropertyEnum.ALL)
    {
      // ALL walks every value from RANGE to PERPENDICULAR_OFFSET_UNITS in value order, so the
      // properties must have consecutive values.
      nStartProperty = RangeScrollBarManipulatorPropertyEnum.RANGE.getValue();
      nEndProperty = RangeScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue();
    }

    for (int nWalkProperty = nStartProperty; nWalkProperty <= nEndProperty; nWalkProperty ++)
    {
      Enum walkProperty = RangeScrollBarManipulatorPropertyEnum.ALL.matchValue(nWalkProperty);

      // range
      if (walkProperty == RangeScrollBarManipulatorPropertyEnum.RANGE)
      {
        setRange(0.0f, 1.0f);
      }
      // values
      else if (walkProperty == RangeScrollBarManipulatorPropertyEnum.VALUES)
      {
        // always use initial values
        setValues(_fInitialVal, _fInitialMaxVal);
      }
      // split bar
      else if (walkProperty == RangeScrollBarManipulatorPropertyEnum.SPLIT_BAR)
      {
        _bSplitBar = false;
      }
      // the other properties are the scroll bar's, reset under the same name
      else
      {
        // The scroll bar property is found by its tag, so both enumerations must use the same tag
        // strings.
        super.resetProperty((ScrollBarManipulatorPropertyEnum)
          ScrollBarManipulatorPropertyEnum.ALL.matchTag(walkProperty.toString()));
        if (walkProperty == RangeScrollBarManipulatorPropertyEnum.APPEARANCE)
        {
          // Resetting the appearance rebuilds only the minimum slider, so the maximum slider
          // copies its geometry again.
          _assembleMaxBox();
        }
      }
    }
  }


  /**
   * Adds a listener for the range change events.
   *
   * @param listener A listener to be added.
   */
  public synchronized void addRangeChangeListener(RangeChangeListener listener)
  {
    _rangeChangeListeners.addElement(listener);
  }

  /**
   * Removes a listener for the range change events.
   *
   * @param listener A listener to be removed.
   */
  public synchronized void removeRangeChangeListener(RangeChangeListener listener)
  {
    _rangeChangeListeners.removeElement(listener);
  }

  /**
   * Method <code>dragManipPointerRelease</code> is called when the user releases a pointer button.
   * @param event The relevant event.
   * @param obj The other relevant object.
   */
  public boolean dragManipPointerRelease(PointerInputEvent event, Object obj)
  {
    // A press on an arrow or the bar ends its steps here.
    boolean bStepping = _bScrollTimerIsOn;

    super.dragManipPointerRelease(event, obj);

    if (bStepping)
    {
      _fireRangeChangeEvent(true, true);
    }
    return true;
  }

  /**
   * Fire range changed events.
   *
   * @param userInitiated True if the event is to be sent even when not
   * always sending range change events while tracking.
   * @param bLast True if the event is the last of its interaction.
   */
  private final void _fireRangeChangeEvent(boolean userInitiated, boolean bLast)
  {
    // Tracking events are sent only when _bAlwaysSend is set.
    if (_bAlwaysSend || userInitiated)
    {
      RangeChangeEvent rcEvent = new RangeChangeEvent(this, _fVal, _fMaxVal, bLast);

      // Create a local copy of the vector of listeners in case the application
      // tries to add or remove a listener from within its event code.
      //
      Vector rangeChangeListenersVector = null;
      synchronized (this)
      {
        rangeChangeListenersVector = (Vector) _rangeChangeListeners.clone();
      }
      for (int nListenerIndex = 0;
           nListenerIndex < rangeChangeListenersVector.size();
           nListenerIndex ++)
      {
        ((RangeChangeListener)rangeChangeListenersVector.elementAt(nListenerIndex)).rangeChanged(rcEvent);
      }
    }
  }

  // Move both sliders to their current offsets.
  private final void _translateBoxes()
  {
    _matBoxTransform.setTranslation(new PointFloat3(_fBoxZeroOffset + _fOffset, 0, 0));
    // The maximum slider sits one slider length further, on the other side of its value.
    _matMaxBoxTransform.setTranslation(new PointFloat3(_fBoxZeroOffset + 0.8f*_fBoxLength + _fMaxBoxOffset, 0, 0));
  }

  /**
   * Function called when drag has just started.
   *
   * @exclude
   */
  protected boolean _startDrag(float x, float y)
  {
    // This records the maximum slider's starting offset, the counterpart of the tracking offset
    // the scroll bar keeps for the minimum slider.
    _fMaxTrackingOffset = _fMaxBoxOffset;
    return super._startDrag(x, y);
  }

  /**
   * Function called when drag is terminating.
   *
   * @exclude
   */
  protected boolean _endDrag(float x, float y)
  {
    // A drag that began on an arrow or the bar ends on release.
    if (! _bScrollTimerIsOn)
    {
      _fireRangeChangeEvent(true, true);
    }
    // The return value is false because the call only signals the end of a drag.
    return false; // just a notification
  }

  /**
   * Manipulate the slider positions during movement via manipulation.
   *
   * @param x X position of the pointer
   * @param y Y position of the pointer
   * @exclude
   */
  protected boolean _extendDrag(float x, float y)
  {
    if (_activePart == _boxGroup)
    {
      // The scroll bar moves its slider, the minimum slider; it may not pass the maximum one.
      _translate(x, y);
      // The minimum slider may not pass the maximum slider; equal offsets put them side by side.
      _fOffset = Math.min(_fOffset, _fMaxBoxOffset);
    }
    else if (_activePart == _maxBoxGroup)
    {
      // The maximum slider is moved the same way, its offsets standing in for the
      // minimum slider's during the call; it may not pass the minimum slider.
      float fMinOffset = _fOffset;
      float fMinTrackingOffset = _fTrackingOffset;
      // The scroll bar's _translate moves _fOffset from _fTrackingOffset, so the maximum slider's
      // tracking offset is swapped in here; afterwards _fOffset holds the new maximum offset until
      // it is restored below.
      _fTrackingOffset = _fMaxTrackingOffset;
      _translate(x, y);
      _fMaxTrackingOffset = _fTrackingOffset;
      // _fOffset is still the dragged maximum offset here; it is kept no lower than the minimum
      // slider's offset saved before the call.
      _fMaxBoxOffset = Math.max(_fOffset, fMinOffset);
      // Both minimum fields are restored, so the minimum slider never moves while the maximum
      // slider is dragged.
      _fOffset = fMinOffset;
      _fTrackingOffset = fMinTrackingOffset;
    }
    else
    {
      // the arrows and the bar do not drag the sliders
      return false;
    }

    _translateBoxes();
    _calcValue();
    _calcMaxValue();

    // false is passed to indicate a tracking event.
    _fireRangeChangeEvent(false, false);
    return true;
  }

  /**
   * Change the range incrementally.
   *
   * @exclude
   */
  void _change(boolean bTracking)
  {
    float fMinOffset = _fOffset;
    float fMaxOffset = _fMaxBoxOffset;
    // The pointer position on the bar as an offset of either slider.
    float fMinStop = _fStopPos - _fBoxZeroOffset;
    // The maximum slider is drawn one slider length further (see _translateBoxes), so that length
    // is taken off. With a slider length of 0.125 it is 0.1: a pointer at minimum offset 0.4 is at
    // maximum offset 0.3.
    float fMaxStop = fMinStop - 0.8f*_fBoxLength;
    // The change moving the whole range.
    float fDelta = 0.0f;

    if ((_activePart == _leftArrowGroup) || (_activePart == _rightArrowGroup))
    {
      fDelta = _fIncrement;
    }
    else if (_activePart != _barGroup)
    {
      // Operation is out of sequence.
      Debug.assertion(false);
    }
    else if (_bSplitBar)
    {
      // The slider nearer the pointer moves towards it, but not past it or the other slider.
      if (Math.abs(fMinStop - fMinOffset) <= Math.abs(fMaxStop - fMaxOffset))
      {
        // On equal distances the minimum slider is the one that moves.
        fMinOffset = Math.max(0.0f, Math.min(_stepTowards(fMinOffset, fMinStop), fMaxOffset));
      }
      else
      {
        fMaxOffset = Math.min(_fMaxOffset, Math.max(_stepTowards(fMaxOffset, fMaxStop), fMinOffset));
      }
    }
    // The whole range moves towards the pointer, until the nearer slider reaches it.
    else if (fMinStop < fMinOffset)
    {
      // The pointer lies before the minimum slider, so the delta is negative. A pointer between
      // the two sliders leaves fDelta at 0 and nothing moves.
      fDelta = _stepTowards(fMinOffset, fMinStop) - fMinOffset;
    }
    else if (fMaxStop > fMaxOffset)
    {
      fDelta = _stepTowards(fMaxOffset, fMaxStop) - fMaxOffset;
    }

    // Limit the range at the ends of the bar.
    fDelta = Math.min(Math.max(fDelta, -fMinOffset), _fMaxOffset - fMaxOffset);
    // The clamp on fDelta keeps the minimum offset at 0 or above and the maximum offset at
    // _fMaxOffset or below, so a moving range keeps its width. A split bar step leaves fDelta at
    // 0.
    _fOffset = fMinOffset + fDelta;
    _fMaxBoxOffset = fMaxOffset + fDelta;

    _translateBoxes();
    _calcValue();
    _calcMaxValue();

    // bTracking is passed as userInitiated, so stepping events honor the same rule as tracking
    // events.
    _fireRangeChangeEvent(bTracking, false);

    // Every step also fires an interactor event, besides the range change event.
    this.fireInteractorEvent();
  }

  // One step of the bar's change from the given offset towards the stop offset,
  // not past it.
  private final float _stepTowards(float fOffset, float fStop)
  {
    // The sign of _fIncrement is dropped here, because the direction comes from the stop. For the
    // arrows at 428 the sign is what gives the direction.
    float fStep = Math.abs(_fIncrement);
    if (fStop > fOffset)
    {
      return Math.min(fOffset + fStep, fStop);
    }
    return Math.max(fOffset - fStep, fStop);
  }

  // Compute the maximum value from the maximum slider position, as _calcValue
  // does the minimum.
  final void _calcMaxValue()
  {
    // With range 0 to 10, travel 0.6 and offset 0.3, this gives 5. The clamps below keep the
    // result inside the range.
    _fMaxVal = _fMinRange + (_fMaxRange - _fMinRange)/_fMaxOffset*_fMaxBoxOffset;

    if (_fMaxVal > _fMaxRange)
    {
      _fMaxVal = _fMaxRange;
    }
    else if (_fMaxVal < _fMinRange)
    {
      _fMaxVal = _fMinRange;
    }
  }

  //
  // Give the maximum slider the geometry of the minimum slider for the current
  // appearance: each node of the slider's geometry is shown again through a node
  // of its own, with the same attributes.
  //
  private void _assembleMaxBox()
  {
    _copyGeometry(_boxDefaultGroup, _maxBoxDefaultGroup);
    _copyGeometry(_boxDefaultActiveGroup, _maxBoxDefaultActiveGroup);
  }

  private static void _copyGeometry(GroupSceneNode from, GroupSceneNode to)
  {
    // Earlier copies are removed first, so assembling again after an appearance change does not
    // stack geometry.
    to.removeAllChildren();

    int nChildren = from.getMaxChildIndex() + 1;
    for (int nChild = 0; nChild < nChildren; nChild++)
    {
      // Every child of the default groups must be a GeometrySceneNode, or this cast throws.
      GeometrySceneNode geometry = (GeometrySceneNode) from.getChildren().elementAt(nChild);
      GeometrySceneNode copy = new GeometrySceneNode(geometry);
      for (Enumeration e = geometry.getAttributeList().elements(); e.hasMoreElements(); )
      {
        copy.getAttributeList().addAttribute((IAttribute) e.nextElement());
      }
      to.addChild(copy);
    }
  }

} // end class range scrollbar manipulator
