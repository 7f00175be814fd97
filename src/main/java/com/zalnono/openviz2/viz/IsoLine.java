package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.IsoStructuredAlgorithm;
import com.zalnono.openviz2.viz.algorithms.IsoUnstructuredAlgorithm;

/**
 * Generate iso-lines or lines of equal values.  For data on grids in 2-D, an iso-line
 * is a line along which the data values are equal.  For example, lines of equal nodal
 * temperature are often used to display temperatures in a heated beam cross-section.
 * Iso-lines are also known as contour lines.
 * 
 */
public class IsoLine extends ComponentSceneNode implements IMeshTypeDispatched {
   
   /**
    * Bad field exception
    */
   public static final int E_INVALID_INPUT_FIELD      =            1;

   /** 
    * Invalid node data index exception
    */
   public static final int E_INVALID_NODE_DATA_INDEX  =            2;

   /** 
    * Invalid node data type exception
    */
   public static final int E_INVALID_NODE_DATA_TYPE   =            3;

   /** 
    * Invalid cell data index exception
    */
   public static final int E_INVALID_CELL_DATA_INDEX  =            4;

   /** 
    * Invalid cell data type exception
    */
   public static final int E_INVALID_CELL_DATA_TYPE   =            5;
   
   /**
    * The index is held as an attribute so that resetProperty can reset it and read whether the
    * user set it; the other properties are plain fields reset by hand.
    */
   private AttributeNumber _nodeDataIndex;
   private double[] _levels;
   private int[] _mapNodeData;
   private int[] _mapCellData;
   private FieldSourceProxy _inputField;
   private FieldSource _outputField;

   /*
    * Constructors
    */

   /** 
    * Class constructor will create an IsoLine object.
    */
   public IsoLine() {
      this("IsoLine");
   }

   /**
    * Class constructor will create an IsoLine object
    * with the given name.
    */
   public IsoLine(String name) {
      super(name);

      // Initialize properties
      _nodeDataIndex = new AttributeNumber("nodeDataIndex", new Integer(0));
      // The default is a single level at 0.0, and resetProperty treats exactly this one-element
      // array as the unchanged state.
      _levels = new double[1];
      _levels[0] = 0.0;
      // A null map is a valid value and is passed as-is to the algorithms; the setters compare
      // null against null as "unchanged".
      _mapNodeData = null;
      _mapCellData = null;

      // Add attributes
      getAttributeList().addAttribute(_nodeDataIndex);

      // Add sources
      _inputField = new FieldSourceProxy(this, "inputField");
      _addInputDataSource(_inputField);
      _outputField = new FieldSource(this, "outputField");
      _addOutputDataSource(_outputField);

      // The dispatcher calls back into the update methods below according to the mesh type of the
      // input field.
      _setDispatcher(new com.zalnono.openviz2.fw.base.MeshTypeDispatcher(this));
   }

   /*
    * Property methods
    */

   /**
    * Get Method
    *  @return levels Specified levels as a double[] object
    */
   public final synchronized double[] getLevels() {
      // The stored array is returned directly, so a caller that edits it changes the levels
      // without any update being sent.
      return _levels;
   }

   /**
    * Set Method
    *  @param newLevels New levels
    */
   public synchronized void setLevels(double[] newLevels) {
    
      // Check if levels unchanged
      boolean retval = true;
      // Comparing against the current array lets an unchanged value return without triggering a
      // recompute; a null argument throws NullPointerException here.
      double levels[] = getLevels();
      if (newLevels.length != levels.length) {
         retval = false;
      }
      else {
         for (int i = 0; i < newLevels.length; i++) {
            if (newLevels[i] != levels[i]) {
               retval = false;
               break;
            }
         }
      }

      if (retval) {
         // Levels not changed, do nothing
         return;
      }
      // The caller's array is kept by reference, so later edits by the caller bypass the change
      // check.
      _levels = newLevels;

      sendUpdateNeeded();
   }

   /**
    * Get MapNodeData Method
    * @return Value of mapNodeData
    */
   public final synchronized int[] getMapNodeData() {
      return _mapNodeData;
   }

    /**
     * Set MapNodeData Method
     * @param map New value of mapNodeData
     */
   public synchronized void setMapNodeData(int[] map) {
      
      boolean retval = true;
      int mapData[]  = getMapNodeData();

      // Two nulls count as equal; one null and one array count as a change.
      if (map == null && mapData == null) {
          retval = true;
      }
      else if (map == null || mapData == null) {
         retval = false;
      }
      else if (map.length != mapData.length) {
         retval = false;
      }
      else { 
         for (int i = 0; i < map.length; i++) {
            if (map[i] != mapData[i]) {
               retval = false;
               break;
            }
         } 
      }

      if (retval) {
         // Data not changed, do nothing
         return;
      }
      // The array is stored by reference, as in setLevels.
      _mapNodeData = map;

      sendUpdateNeeded();
   }

   /**
    * Get MapCellData Method
    * @return Value of mapCellData
    */
   public final synchronized int[] getMapCellData() {
      return _mapCellData;
   }

   /**
    * Set MapCellData Method
    * @param map New value of mapCellData
    */
   public synchronized void setMapCellData(int[] map) {
   
      boolean retval = true;
      int mapData[]  = getMapCellData();

      // Same null rules as setMapNodeData.
      if (map == null && mapData == null) {
           retval = true;
      }
      else if (map == null || mapData == null) {
         retval = false;
      }
      else if (map.length != mapData.length) {
         retval = false;
      }
      else { 
         for (int i = 0; i < map.length; i++) {
            if (map[i] != mapData[i]) {
               retval = false;
               break;
            }
         } 
      }

      if (retval) {
         // Data not changed, do nothing
         return;
      }
      _mapCellData = map;

      sendUpdateNeeded();
   }

   /**
    * Get NodeDataIndex Method
    * @return Value of nodeDataIndex
    */
   public final synchronized int getNodeDataIndex() {
      return _nodeDataIndex.getValue().intValue();
   }

   /**
    * Set NodeDataIndex Method
    * @param nodeDataIndex New value of nodeDataIndex
    */
   public synchronized void setNodeDataIndex(int nodeDataIndex) {
      // Setting the current value again returns early so no update is sent.
      if (getNodeDataIndex() == nodeDataIndex) {
        return;
      }

      _nodeDataIndex.setValue(new Integer(nodeDataIndex));

      sendUpdateNeeded();
   }

   /**
    * Set InputField Method
    * @param newSource New source
    */
   public final synchronized void setInputField(IFieldSource newSource) {
      // The update is always sent, even if the source is the same one.
      _inputField.setSource(newSource);
      sendUpdateNeeded();
   }

   /**
    * Connect InputField Method
    * @param newSource New source
    */
   public final synchronized void connectInputField(IFieldSource newSource) {
      _inputField.connect(newSource);
      sendUpdateNeeded();
   }


   /**
    * Get OutputField Method
    * @return output field source
    */
   public final synchronized IFieldSource getOutputField() {
      return _outputField;
   }

   /**
    * resetProperty
    * Method which resets the specified property, or all properties if ALL is specified.
    * @param propertyEnum. Specified properties to be reset
    */
   public synchronized void resetProperty(IsoLinePropertyEnum propertyEnum) {
        // This check only rejects null, since the parameter type already guarantees the class.
        if (!(propertyEnum instanceof IsoLinePropertyEnum)) {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }

      // Determine range of properties to reset
      int firstProp = (propertyEnum == IsoLinePropertyEnum.ALL ?
               IsoLinePropertyEnum.INPUT_FIELD.getValue() : propertyEnum.getValue());
      // ALL expands to the whole range INPUT_FIELD (2) to MAP_CELL_DATA (6); any other constant
      // resets just itself.
      int lastProp = (propertyEnum == IsoLinePropertyEnum.ALL ?
               IsoLinePropertyEnum.MAP_CELL_DATA.getValue() : propertyEnum.getValue());

      // Loop through each property, checking if same as default
      boolean changed = false;
      // Values are offset by INPUT_FIELD, so INPUT_FIELD is slot 0 and MAP_CELL_DATA (6) is slot
      // 4, which matches the array size of 5.
      int firstPropVal = IsoLinePropertyEnum.INPUT_FIELD.getValue();

      // Create array of attributes in property Enum order for convenience
      IAttribute attribute[] = new IAttribute[5];
      // A null slot marks a property that is reset by the custom code below rather than through an
      // attribute.
      attribute[IsoLinePropertyEnum.INPUT_FIELD.getValue() - firstPropVal] = null;
      attribute[IsoLinePropertyEnum.NODE_DATA_INDEX.getValue() - firstPropVal] = _nodeDataIndex;

      for (int i = firstProp; i <= lastProp; i++) {
         if (attribute[i - firstPropVal] != null) {
            // Once changed is true it stays true; otherwise it becomes true only when the
            // attribute had been set by the user.
            changed = (!changed &&
               (attribute[i - firstPropVal].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
                  ? false : true;
            attribute[i - firstPropVal].resetValue();
         }
         else {   // Handle custom reset properties
               if (i == IsoLinePropertyEnum.INPUT_FIELD.getValue()) {
                  // Resetting the input is always reported as a change, whether or not a source
                  // was connected.
                  changed = true;
                  _inputField.setSource(null);
            }
            else if (i == IsoLinePropertyEnum.LEVELS.getValue()) {
               // This matches the single 0.0 level created by the constructor, so an
               // already-default value reports no change.
               if (_levels == null || _levels.length != 1 ||
                   _levels[0] != 0.0)  {
                     changed = true;
                     _levels = new double[1];
                     _levels[0] = 0.0;
               }
            }
            else if (i == IsoLinePropertyEnum.MAP_NODE_DATA.getValue()) {
               if (_mapNodeData != null) {
                  changed = true;
                  _mapNodeData = null;
             }
            }
            else if (i == IsoLinePropertyEnum.MAP_CELL_DATA.getValue()) {
               if (_mapCellData != null) {
                  changed = true;
                  _mapCellData = null;
               }
            }
         }
      }

      // No update is sent when every reset property was already at its default.
      if (changed) {
         sendUpdateNeeded();
      }
   }

   /**
    * Get Release Information Method
    * @return String The release information
    */
   public synchronized String getReleaseInfo() {
      return "OV242/46389";
   }
   
   /**
    * updateNull
    * Update method override
    */
   public synchronized void updateNull() {
      // Both the scene children and the output are cleared so that nothing stale remains when
      // there is no input.
      removeAllChildren();

      _outputField.setField(null);
   }

   /**
    * updateCurvilinear
    * Update method override
    * @param inputField. Data to create output field from
    */
   public synchronized void updateCurvilinear(IField inputField) {
      // Clearing first means that if the algorithm throws, the old lines are already gone and the
      // output stays null.
      removeAllChildren();

      _outputField.setField(null);

      if (inputField == null) {
        return;
      }

      IField outputField = null;
      try {
          // Convert to iso lines
          IsoStructuredAlgorithm algor =
              new IsoStructuredAlgorithm(inputField, getNodeDataIndex(), getLevels(), 
                  getMapNodeData(), getMapCellData());

          // If lines not in 2D, throw exception
          if (algor.getNumDimensions() != 2) {
            // This throw is inside the try block, so the ComponentException catch below rethrows
            // it as E_INVALID_INPUT_FIELD.
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                   IsoLine.E_INVALID_INPUT_FIELD, "Invalid input field.");
          }
          outputField = algor.compute();
      } catch (com.zalnono.openviz2.viz.util.AlgorithmException e) {
         // Handle errors
         if (e.getCode( ) ==  2) {
            // Algorithm codes 2 to 5 map one-to-one onto E_INVALID_NODE_DATA_INDEX through
            // E_INVALID_CELL_DATA_TYPE; every other code becomes E_INVALID_INPUT_FIELD.
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
               IsoLine.E_INVALID_NODE_DATA_INDEX, "Node data index is out of range");
         }
         else if (e.getCode( ) ==  3) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
               IsoLine.E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar");
         }
         else if (e.getCode( ) ==  4) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
              IsoLine.E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range");
         }
         else if (e.getCode( ) ==  5) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
              IsoLine.E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar");
         }
         else {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                  IsoLine.E_INVALID_INPUT_FIELD, "Invalid input field.");
         }
      } catch (ComponentException e) {
          // Any ComponentException raised inside the try block is replaced by a generic
          // invalid-input error.
          throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                  IsoLine.E_INVALID_INPUT_FIELD, "Invalid input field.");
      }

      // The output and scene node are set only after a successful compute, and the same field
      // object backs both.
      if (outputField != null) {
         // Set the output
         _outputField.setField(outputField);
   
         // Create sub-graph for scene graph
         GeometrySceneNode lineGeometry = new GeometrySceneNode(outputField);
         addChild(lineGeometry);
      }
   }

   /**
    * updateUniform
    * Update method override
    * @param inputField. Data to create output field from
    */
   public synchronized void updateUniform(IField inputField) {
      // Uniform and rectilinear grids use the same structured path, including the 2-D check.
      updateCurvilinear(inputField);
   }

   /**
    * updateRectilinear
    * Update method override
    * @param inputField. Data to create output field from
    */
   public synchronized void updateRectilinear(IField inputField) {
      updateCurvilinear(inputField);
   }

   /**
    * updateUnstructured
    * Update method override
    * @param inputField. Data to create output field from
    */
   public synchronized void updateUnstructured(IField inputField) {
      // This follows the same clear-first order as updateCurvilinear, but there is no dimension
      // check for unstructured input.
      removeAllChildren();
      _outputField.setField(null);

      if (inputField == null) {
        return;
      }

      IField outputField = null;
      try {
          // Convert to iso lines
          IsoUnstructuredAlgorithm algor =
              new IsoUnstructuredAlgorithm(inputField, getNodeDataIndex(), getLevels(), 
                   getMapNodeData(), getMapCellData(), 1);

         outputField = algor.compute();
      } catch (com.zalnono.openviz2.viz.util.AlgorithmException e) {
         // Handle errors
         if (e.getCode( ) ==  2) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
               IsoLine.E_INVALID_NODE_DATA_INDEX, "Node data index is out of range");
         }
         else if (e.getCode( ) ==  3) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
               IsoLine.E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar");
         }
         else if (e.getCode( ) ==  4) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
              IsoLine.E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range");
         }
         else if (e.getCode( ) ==  5) {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
              IsoLine.E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar");
         }
         else {
            throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                  IsoLine.E_INVALID_INPUT_FIELD, "Invalid input field.");
         }
      } catch (ComponentException e) {
          throw new ComponentException(this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                  IsoLine.E_INVALID_INPUT_FIELD, "Invalid input field.");
      }

      if (outputField != null) {
         // Set the output
         _outputField.setField(outputField);

         // Create sub-graph for scene graph
         GeometrySceneNode lineGeometry = new GeometrySceneNode(outputField);
         addChild(lineGeometry);
      }
   }

   /**
    * updateTree
    * Update method override. Converts Tree mesh type to iso lines 
    * @param inputField. Data to create output field from
    */
   public synchronized void updateTree(IField inputField) {
      // Tree and network meshes take the unstructured path.
      updateUnstructured(inputField);
   }

   /**
    * updateNetwork
    * Update method override. Converts Network mesh type to iso lines 
    * @param inputField. Data to create output field from
    */
   public synchronized void updateNetwork(IField inputField) {
      updateUnstructured(inputField);
   }
}
