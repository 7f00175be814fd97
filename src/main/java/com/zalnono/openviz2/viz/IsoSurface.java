/*
 * Turns a field arriving on the input proxy into isosurface geometry, publishes it on the output
 * field source and shows it as a child scene node. The setters for levels, node data index and the
 * two mapping arrays compare the new value with the stored one and call sendUpdateNeeded only when
 * it changes. resetProperty restores defaults over a range of property enumerators. Uniform and
 * rectilinear meshes are routed to updateCurvilinear, network and tree meshes to
 * updateUnstructured, and both paths clear old output first and translate algorithm error codes
 * into this class's E_ constants.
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
import com.zalnono.openviz2.viz.algorithms.IsoStructuredAlgorithm;
import com.zalnono.openviz2.viz.algorithms.IsoUnstructuredAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Generates an isosurface from the node data of the input field at the
 * given levels and renders it as a child GeometrySceneNode.
 */
public class IsoSurface extends ComponentSceneNode implements IMeshTypeDispatched
{
  /**
   * Codes carried by the ComponentException thrown from the update methods; 2 to 5 equal the
   * AlgorithmException codes they translate, and every other failure reports 1.
   */
  public static final int E_INVALID_INPUT_FIELD = 1; 
  public static final int E_INVALID_NODE_DATA_INDEX = 2;  
  public static final int E_INVALID_NODE_DATA_TYPE = 3;
  public static final int E_INVALID_CELL_DATA_INDEX = 4;
  public static final int E_INVALID_CELL_DATA_TYPE = 5;

  // constructors
  public IsoSurface()
  {
    this("IsoSurface");
  }
  /**
   * Registers the node data index attribute, creates the input proxy and output source and
   * registers each as a data source, then installs a dispatcher built around this node as its
   * IMeshTypeDispatched target.
   */
  public IsoSurface(String name)
  {
    super(name);

    AttributeList attributeList = getAttributeList();
    attributeList.addAttribute(_nodeDataIndex);

    _inputField = new FieldSourceProxy(this, "inputField");
    _addInputDataSource(_inputField);

    _outputField = new FieldSource(this,"outputField");
    _addOutputDataSource(_outputField);

    MeshTypeDispatcher dispatcher = new MeshTypeDispatcher(this);
    _setDispatcher(dispatcher);
  }

  // public methods

  /**
   * The iso levels at which surfaces are extracted from the input field.
   */
  public final synchronized  double[] getLevels()
  {
    return _levels;
  }
  /**
   * Returns without requesting an update when length and every element match: {0.0} against the
   * default {0.0} is a no-op, while {0.0, 1.5} differs in length and is stored. The caller's array
   * reference is kept as is.
   */
  public synchronized void setLevels(double[] levels)
  {
    double[] currentValues = getLevels();
    boolean same = true;
    if (levels.length != currentValues.length)
    {
      same = false;
    }
    else
    {
      for(int i = 0; i < levels.length; i++)
      {
        if(levels[i] != currentValues[i])
        {
          same = false;
          break;
        }
      }
    }

    if(same) return;

    _levels = levels;
    sendUpdateNeeded();
  }

  /**
   * The index of the node data used for the iso levels.
   */
  public final synchronized int getNodeDataIndex()
  {
    return _nodeDataIndex.getValue().intValue();
  }
  /**
   * Equal values return early, so no attribute write or update request happens; the value is boxed
   * as an Integer like the attribute's default.
   */
  public synchronized void setNodeDataIndex(int nodeDataIndex)
  {
    if (getNodeDataIndex() == nodeDataIndex)
      return;

    _nodeDataIndex.setValue(new Integer(nodeDataIndex));
    sendUpdateNeeded();
  }

  /**
   * The mapping array for node data.
   */
  public final synchronized  int[] getMapNodeData()
  {
    return _mapNodeData;
  }
  /**
   * Two nulls count as equal and null against an array counts as a change, before length and
   * elements are compared; setting {0} while the mapping is null stores it and requests an update.
   */
  public synchronized void setMapNodeData(int[] mapNodeData)
  {
    int[] currentValues = getMapNodeData();
    boolean same = true;
    if ((mapNodeData == null) && (currentValues == null))
    {
        same = true;
    }
    else if ((mapNodeData == null) || (currentValues == null))
    {
      same = false;
    }
    else if (mapNodeData.length != currentValues.length)
    {
      same = false;
    }
    else
    {
      for(int i = 0; i < mapNodeData.length; i++)
      {
        if(mapNodeData[i] != currentValues[i])
        {
          same = false;
          break;
        }
      }
    }

    if(same) return;

    _mapNodeData = mapNodeData;
    sendUpdateNeeded();
  }

  /**
   * The mapping array for cell data.
   */
  public final synchronized  int[] getMapCellData()
  {
    return _mapCellData;
  }
  /**
   * Same comparison rules as setMapNodeData, applied to the cell data mapping.
   */
  public synchronized void setMapCellData(int[] mapCellData)
  {
    int[] currentValues = getMapCellData();
    boolean same = true;
    if ((mapCellData == null) && (currentValues == null))
    {
        same = true;
    }
    else if ((mapCellData == null) || (currentValues == null))
    {
      same = false;
    }
    else if (mapCellData.length != currentValues.length)
    {
      same = false;
    }
    else
    {
      for(int i = 0; i < mapCellData.length; i++)
      {
        if(mapCellData[i] != currentValues[i])
        {
          same = false;
          break;
        }
      }
    }

    if(same) return;

    _mapCellData = mapCellData;
    sendUpdateNeeded();
  }

  /**
   * Requests an update every time, even when the same source is set again; connectInputField does
   * the same after connecting.
   */
  public final synchronized void setInputField(IFieldSource inputField)
  {
    _inputField.setSource(inputField);
    sendUpdateNeeded();
  }

  public final synchronized void connectInputField (IFieldSource inputField)
  {
    _inputField.connect(inputField);
    sendUpdateNeeded();
  }

  /**
   * A null argument fails the instanceof test and raises IllegalArgumentException. ALL expands to
   * INPUT_FIELD..MAP_CELL_DATA (2..6) and any other enumerator covers only itself; value minus 2
   * indexes the attributes array, so only NODE_DATA_INDEX (slot 2) resets through an attribute and
   * the rest use the explicit branches.
   */
  public synchronized void resetProperty(IsoSurfacePropertyEnum which)
  {
    if(!(which instanceof IsoSurfacePropertyEnum))
    {
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    }

    int c0 = (which == IsoSurfacePropertyEnum.ALL) ? IsoSurfacePropertyEnum.INPUT_FIELD.getValue() : which.getValue();
    int c1 = (which == IsoSurfacePropertyEnum.ALL) ? IsoSurfacePropertyEnum.MAP_CELL_DATA.getValue() : which.getValue();
      int c0Offset = IsoSurfacePropertyEnum.INPUT_FIELD.getValue(); // input is first enumerator

      boolean setDirty = false;
      IAttribute[] attributes = { null, null, _nodeDataIndex, null, null };

      for(int i = c0; i <= c1; i++)
      {
        if(attributes[i - c0Offset] != null)
        {
          // An attribute reset marks the node dirty only if the user had set the value locally.
          setDirty = setDirty || (attributes[i - c0Offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        attributes[i - c0Offset].resetValue();
        }
        else
      if(i == IsoSurfacePropertyEnum.INPUT_FIELD.getValue())
      {
        // Clearing the input source always counts as a change, whether or not a source was set.
        setDirty = true;
        _inputField.setSource(null);
      }
      else if(i == IsoSurfacePropertyEnum.LEVELS.getValue())
      {
        // Levels count as already reset only when they are exactly {0.0}, the same default as the
        // field initializer.
        if ((_levels == null) || (_levels.length != 1) || (_levels[0] != 0.0))
        {
          setDirty = true;
          _levels = new double[1];
          _levels[0] = 0.0;
        }
      }
      else if(i == IsoSurfacePropertyEnum.MAP_NODE_DATA.getValue())
      {
        // Mapping arrays reset to null, their default; one that is already null triggers no
        // update.
        if (_mapNodeData != null)
        {
          setDirty = true;
          _mapNodeData = null;
        }
      }
      else if(i == IsoSurfacePropertyEnum.MAP_CELL_DATA.getValue())
      {
        if (_mapCellData != null)
        {
          setDirty = true;
          _mapCellData = null;
        }
      }
    }

      // One update request covers the whole range, so resetting ALL notifies once.
      if(setDirty)
          sendUpdateNeeded();
  }

  public final synchronized IFieldSource getOutputField()
  {
    return _outputField;
  }

  public synchronized String getReleaseInfo()
  {
    return "OV242/46389";
  }

  // IMeshTypeDispatched interface methods
  public synchronized void updateNull()
  {
    // A null mesh leaves nothing to render, so children and the published output field are both
    // cleared.
    removeAllChildren();
    _outputField.setField(( IField)null);
  }

  /**
   * Clears children and output before computing so a null field or a failure leaves no stale
   * surface; a null field returns in that empty state.
   */
  public synchronized void updateCurvilinear(IField inputField)
  {
    removeAllChildren();
    _outputField.setField(( IField)null);

    if (inputField == null)
      return;

    IField outputField = null;
    try
    {
      IsoStructuredAlgorithm isoStructuredAlgorithm = new IsoStructuredAlgorithm(inputField,
        getNodeDataIndex(), getLevels(), getMapNodeData(), getMapCellData());

      // Only three-dimensional structured fields are accepted; this exception is caught by the
      // second catch below and rethrown with the same code and message.
      if (isoStructuredAlgorithm.getNumDimensions() != 3)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field." );
      }

      outputField = isoStructuredAlgorithm.compute();
    }
    catch(AlgorithmException ae)
    {
      // Maps algorithm codes onto this class's codes, e.g. code 4 becomes
      // E_INVALID_CELL_DATA_INDEX; any code outside 2 to 5 becomes E_INVALID_INPUT_FIELD.
      if (ae.getCode() == 2)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Node data index is out of range" );
      }
      else if (ae.getCode() == 3)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar" );
      }
      else if (ae.getCode() == 4)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range" );
      }
      else if (ae.getCode() == 5)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar" );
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

    // A null result leaves the output empty; otherwise the same field is published downstream and
    // wrapped in a GeometrySceneNode for display.
    if (outputField != null)
    {
      // set the Field on the data source
      _outputField.setField(outputField);

      // add a child to this node to render the Field
      addChild(new GeometrySceneNode(outputField));
    }
  }

  public synchronized void updateUniform(IField inputField)
  {
    updateCurvilinear(inputField);
  }

  public synchronized void updateRectilinear(IField inputField)
  {
    updateCurvilinear(inputField);
  }

  public synchronized void updateNetwork(IField inputField)
  {
    updateUnstructured(inputField);
  }

  public synchronized void updateTree(IField inputField)
  {
    updateUnstructured(inputField);
  }

  /**
   * Same clear, compute and publish sequence as updateCurvilinear with the unstructured algorithm
   * and no dimension check; the error mapping is identical.
   */
  public synchronized void updateUnstructured(IField inputField)
  {
    removeAllChildren();
    _outputField.setField(( IField)null);

    if (inputField == null)
      return;

    IField outputField = null;
    try
    {
      IsoUnstructuredAlgorithm isoUnstructuredAlgorithm = new IsoUnstructuredAlgorithm(inputField,
        getNodeDataIndex(), getLevels(), getMapNodeData(), getMapCellData(),
        2);
      outputField = isoUnstructuredAlgorithm.compute();
    }
    catch(AlgorithmException ae)
    {
      if (ae.getCode() == 2)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, "Node data index is out of range" );
      }
      else if (ae.getCode() == 3)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar" );
      }
      else if (ae.getCode() == 4)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range" );
      }
      else if (ae.getCode() == 5)
      {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar" );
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

    if (outputField != null)
    {
      // set the Field on the data source
      _outputField.setField(outputField);

      // add a child to this node to render the Field
      addChild(new GeometrySceneNode(outputField));
    }
  }

  /**
   * Registered with the attribute list in the constructor and the only entry resetProperty resets
   * through an attribute; defaults to 0.
   */
  private AttributeNumber _nodeDataIndex = new AttributeNumber("nodeDataIndex", new Integer(0));
  private double[] _levels = new double[] { 0.0 };
  /**
   * Null means no mapping; both mapping arrays start as null and are reset to null.
   */
  private int[] _mapNodeData = null;
  private int[] _mapCellData = null;
  private FieldSourceProxy _inputField;
  private FieldSource _outputField;

}
