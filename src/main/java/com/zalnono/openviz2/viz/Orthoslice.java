/*
 * Cuts one plane out of a structured field arriving on the input proxy, publishes the slice on the
 * output field source and shows it as a child scene node. Axis and plane are attributes whose
 * setters request an update only on change, and resetProperty restores them or clears the input.
 * Uniform and rectilinear meshes go through updateCurvilinear, while unstructured, network and
 * tree meshes are rejected with E_INVALID_INPUT_FIELD.
 */
package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.OrthosliceAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Extracts an orthogonal slice at the given plane along the given axis
 * from a structured input field and renders it as a child GeometrySceneNode.
 */
public class Orthoslice extends ComponentSceneNode implements IMeshTypeDispatched
{
  /**
   * Codes for the ComponentException thrown by the update methods; 2 to 4 equal the algorithm
   * error codes they translate.
   */
  public static final int E_INVALID_INPUT_FIELD = 1;
  public static final int E_INVALID_INPUT_FIELD_DIMENSIONS = 2;
  public static final int E_INVALID_AXIS_VALUE = 3;
  public static final int E_INVALID_PLANE_VALUE = 4;

  // constructors
  public Orthoslice()
  {
    this("Orthoslice");
  }
  public Orthoslice(String name)
  {
    // Registers the axis and plane attributes, then the data sources, and gives the dispatcher
    // this node as its IMeshTypeDispatched target.
    super(name);
    AttributeList attributeList = getAttributeList();
    attributeList.addAttribute(_axis);
    attributeList.addAttribute(_plane);

    _inputField = new FieldSourceProxy(this, "inputField"); _addInputDataSource(_inputField);

    _outputField = new FieldSource(this,"outputField");
    _addOutputDataSource(_outputField);

    MeshTypeDispatcher dispatcher = new MeshTypeDispatcher(this);
    _setDispatcher(dispatcher);
  }

  // public interface

  /**
   * The plane value to cut along (in terms of axis).
   */
  public final synchronized int getPlane()
  {
    return _plane.getValue().intValue();
  }
  /**
   * An unchanged value returns early with no update; range is not checked here, so a bad plane
   * surfaces only when the slice is computed, as E_INVALID_PLANE_VALUE.
   */
  public synchronized void setPlane(int plane)
  {
    if (getPlane() == plane)
      return;

    _plane.setValue(new Integer(plane));
    sendUpdateNeeded();
  }

  /**
   * The axis to cut along.
   */
  public final synchronized int getAxis()
  {
    return _axis.getValue().intValue();
  }
  public synchronized void setAxis(int axis)
  {
    if (getAxis() == axis)
      return;

    _axis.setValue(new Integer(axis));
    sendUpdateNeeded();
  }

  /**
   * Changing or connecting the input source here does not itself call sendUpdateNeeded.
   */
  public synchronized void setInputField(IFieldSource inputField)
  {
    _inputField.setSource(inputField);
  }

  public synchronized void connectInputField (IFieldSource inputField)
  {
    _inputField.connect(inputField);
  }

  public synchronized IFieldSource getOutputField()
  {
    return _outputField;
  }

  /**
   * A null argument fails the instanceof test. ALL expands to INPUT_FIELD..PLANE, and value minus
   * INPUT_FIELD's value picks a slot: slot 0 (input) is handled by clearing the source, slots 1
   * and 2 reset the axis and plane attributes.
   */
  public synchronized void resetProperty(OrthoslicePropertyEnum which)
  {
    if(!(which instanceof OrthoslicePropertyEnum))
    {
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    }

    int c0 = (which == OrthoslicePropertyEnum.ALL) ? OrthoslicePropertyEnum.INPUT_FIELD.getValue() : which.getValue();
    int c1 = (which == OrthoslicePropertyEnum.ALL) ? OrthoslicePropertyEnum.PLANE.getValue() : which.getValue();
    int c0Offset = OrthoslicePropertyEnum.INPUT_FIELD.getValue(); // input is first enumerator

    boolean setDirty = false;
    IAttribute[] attributes = { null, _axis, _plane };

    for(int i = c0; i <= c1; i++)
    {
      if(attributes[i - c0Offset] != null)
      {
        // An attribute reset marks the node dirty only when the user had set it; clearing the
        // input always does.
        setDirty = setDirty || (attributes[i - c0Offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        attributes[i - c0Offset].resetValue();
      }
      else if(i == OrthoslicePropertyEnum.INPUT_FIELD.getValue())
      {
        setDirty = true;
        _inputField.setSource(null);
      }
    }

    if(setDirty)
          sendUpdateNeeded();
  }

  public String getReleaseInfo()
  {
    return "OV242/46389";
  }

  // IMeshTypeDispatched interface methods
  public synchronized void updateNull()
  {
    removeAllChildren();
    _outputField.setField(( IField)null);
  }

  /**
   * Clears children and output first so a null field or failure leaves nothing stale, then slices
   * with the current axis and plane.
   */
  public synchronized void updateCurvilinear(IField field)
  {
    removeAllChildren();
    _outputField.setField(( IField)null);

    if (field == null)
      return;

    IField outField = null;
    try
    {
      _Orthoslice = new OrthosliceAlgorithm(field, getAxis(), getPlane());
      outField = _Orthoslice.compute();
    }
    catch(AlgorithmException ae)
    {
      // Code 2 means wrong dimensions, 3 axis out of range, 4 plane out of range; other codes and
      // any ComponentException become E_INVALID_INPUT_FIELD.
      if (ae.getCode() == 2)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD_DIMENSIONS, "Invalid input field number of dimensions" );
      }
      else if (ae.getCode() == 3)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_VALUE, "Axis value is out of range" );
      }
      else if (ae.getCode() == 4)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PLANE_VALUE, "Plane value is out of range" );
      }
      else
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field." );
      }

    }
    catch(ComponentException ce)
    {
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field." );
    }

    // Only a non-null slice is published and wrapped in a GeometrySceneNode.
    if (outField != null)
    {
      // set the Field on the data source
      _outputField.setField(outField);

      // add a child to this node to render the Field
      addChild(new GeometrySceneNode(outField));
    }
  }

  public synchronized void updateUniform(IField field)
  {
    updateCurvilinear(field);
  }

  public synchronized void updateRectilinear(IField field)
  {
    updateCurvilinear(field);
  }

  public synchronized void updateNetwork(IField field)
  {
    updateUnstructured(field);
  }

  public synchronized void updateTree(IField field)
  {
    updateUnstructured(field);
  }

  /**
   * Unstructured meshes, including the network and tree meshes routed here, always fail with
   * E_INVALID_INPUT_FIELD.
   */
  public synchronized void updateUnstructured(IField field)
  {
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field." );
  }

  private AttributeNumber _axis = new AttributeNumber("axis", new Integer(0));
  private AttributeNumber _plane = new AttributeNumber("plane", new Integer(0));
  private FieldSourceProxy _inputField;
  private FieldSource _outputField;

  /**
   * Holds the most recent algorithm instance; it is assigned and used only inside
   * updateCurvilinear.
   */
  private OrthosliceAlgorithm _Orthoslice;

}
