package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * Component that answers queries about the structure of a tree field
 * connected to its input port.
 */
public class TreeInfo extends ComponentBase {

   /**
    * Error codes used by this component.
    */
   public static final int E_EMPTY_FIELD = 1;
   /**
    * Alias of E_EMPTY_FIELD, so callers cannot tell an empty field from an invalid one by code
    * alone.
    */
   public static final int E_INVALID_FIELD = E_EMPTY_FIELD;  
   public static final int E_INVALID_ARGUMENT = 2;
   
   /**
    * The port name "inputField" matches the property declared in TreeInfoBeanInfo.
    */
   private FieldSourceProxy _inputField = new FieldSourceProxy(this, "inputField");

   private TreeUtil _inputTree;

   /**
    * Constructs an <code>TreeInfo</code> object with default name.
    */
   public TreeInfo() {
      this("TreeInfo");
   }

   /**
    * Constructs an <code>TreeInfo</code> object.
    * @param name component's name.
    */
   public TreeInfo(String name) {
      super(name);

      // Instantiate a proxy for the input port and add it to the list of input
      // sources.  The input proxy helps manage the connectivity of this component
      // to other modules in the data flow network.
      _addInputDataSource(_inputField);

      // Created empty here and filled with edges only on the first query that finds an update is
      // needed.
      _inputTree = new TreeUtil();
   }

   /**
    * Returns a version status String for this component.
    * @return The version status String.
    */
   public String getReleaseInfo() {
      return "OV242/46389";
   }

   /**
    * Sets the input field port to a specific source.
    * This method should only be used to specify an input to the port that is not another
    * module's output port.
    * @param source The source of data for the input port.
    */
   public void setInputField(IFieldSource source) {
      _inputField.setSource(source);
   }

   /**
    * Connects this component to a source for the input field port. Normally, this is a reference to another module's (component's)
    * output field port.
    * This method should only be used when setting up connections between modules.
    * @param source The source of data for the input port.
    */
   public void connectInputField(IFieldSource source) {
      _inputField.connect(source);
   }

   /**
    * Returns the breadth first tree traversal
    * @return The tree traversal
    */
   public synchronized int[] getBreadthFirstNodes() {
      // Every query first refreshes the cached tree from the input port, so each one can throw
      // ComponentException when the input is missing or not a tree.
      performUpdateIfNeeded();
      // The result is converted to a plain int array for callers.
      return _inputTree.getBreadthFirstNodes().getNativeArrayInt();
   }

   /**
    * Returns the depth first tree traversal
    * @return The tree traversal
    */
   public synchronized int[] getDepthFirstNodes() {
      performUpdateIfNeeded();
      return _inputTree.getDepthFirstNodes().getNativeArrayInt();
   }

   /**
    * Returns the indices of all the leaf nodes of the input field
    * @return the indices of all the leaf nodes
    */
   public synchronized int[] getLeafNodes() {
      performUpdateIfNeeded();
      return _inputTree.getLeafNodes().getNativeArrayInt();
   }
   
   /**
    * Returns the number of leaf nodes of the input field
    * @return the number of leaf nodes
    */
   public synchronized int getNumLeafNodes() {
      performUpdateIfNeeded();
      return _inputTree.getNumLeafNodes();
   }

   
   /**
    * Returns the indices of all the nodes at a given level of the tree
    * @param levelIndex  level index within the tree
    * @return the indices of all the nodes at a given level of the tree
    */
   public synchronized int[] getLevelNodes(int levelIndex) {
      performUpdateIfNeeded();

      // validate the index range
      int numLevels = _inputTree.getNumLevels();
      // Valid levels are 0 to numLevels-1; with 3 levels, index 3 is rejected.
      if ((levelIndex < 0) || (levelIndex >= numLevels)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "level index is out of range");
      }
      
      return _inputTree.getLevelNodes(levelIndex).getNativeArrayInt();
   }

   /**
    * Returns the indices of all the child nodes of a node given its index.
    * @param nodeIndex node index
    * @return the indices of all the child nodes of a node given its index.
    */
   public synchronized int[] getChildNodes(int nodeIndex) {
      performUpdateIfNeeded();

      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      // Node indices are checked against the highest node index, so with maxNode 9, indices 0 to 9
      // pass and 10 is rejected.
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }
      
      return _inputTree.getChildNodes(nodeIndex).getNativeArrayInt();
   }
   
   /**
    * Returns the indices of all the child edges of a node given its index.
    * @param nodeIndex node index
    * @return the indices of all the child edges of a node given its index.
    */
   public synchronized int[] getChildEdges(int nodeIndex) {
      performUpdateIfNeeded();

      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }
      
      return _inputTree.getChildEdges(nodeIndex).getNativeArrayInt();
   }
   

   /**
    * Returns the depth of the tree given the index of a node in the tree.
    * @param nodeIndex node index
    * @return the depth of the tree given the index of a node in the tree.
    */
   public synchronized int getNodeDepth(int nodeIndex) {
      performUpdateIfNeeded();

      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }
      
      return _inputTree.getNodeDepth(nodeIndex);
   }
   
   
   /**
    * Returns the number of child nodes of a node given its index.
    * @param nodeIndex node index
    * @return the number of child nodes of a node given its index.
    */
   public synchronized int getNumChildren(int nodeIndex) {
      performUpdateIfNeeded();
      
      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }

      return _inputTree.getNumChildren(nodeIndex);
   }
   
   /**
    * Returns the number of levels in the tree structure.
    * @return the number of levels in the tree structure.
    */
   public synchronized int getNumLevels() {
      performUpdateIfNeeded();

      return _inputTree.getNumLevels();
   }
   

   /**
    * Returns the index of the edge that connects a node to its parent given the node index.
    * Note: The root has no parent.
    * @param nodeIndex node index.
    * @return the index of the edge that connects a node to its parent given the node index.
    */
   public synchronized int getParentEdge(int nodeIndex) {
      performUpdateIfNeeded();

      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }

      // No range check covers the root here, so the value returned for the root comes from
      // TreeUtil.
      return _inputTree.getParentEdge(nodeIndex);
   }
   

   /**
    * Returns the index of the parent node of a node given the child node index.
    * Note: The root has no parent.
    * @param nodeIndex node index.
    * @return the index of the parent node of a node given the child node index.
    */
   public synchronized int getParentNode(int nodeIndex) {
      performUpdateIfNeeded();
      
      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }
      
      return _inputTree.getParentNode(nodeIndex);
   }
   
   /**
    * Returns the index of the root node of the tree.
    * @return the index of the root node of the tree.
    */
   public synchronized int getRootNode() {
      performUpdateIfNeeded();
      
      return _inputTree.getRootNode();
   }
   
   /**
    * Returns the number of nodes in the tree.
    * @return the number of nodes in the tree.
    */
   public synchronized int getNumNodes() {
      performUpdateIfNeeded();
      
      // Counts nodes as highest index plus one, which assumes node indices run densely from 0;
      // maxNode 9 gives 10 nodes.
      return _inputTree.getMaxNode() + 1;
   }
   
   /**
    * Returns the index of the first child leaf node of an interior node given an interior node index.
    * @param nodeIndex interior node index.
    * @return the index of the first child leaf node of an interior node given an interior node index.
    */
   public synchronized int getFirstLeaf(int nodeIndex) {
      performUpdateIfNeeded();
      
      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }
      
      return _inputTree.getFirstLeaf(nodeIndex);
   }

   /**
    * Returns true if the node is a leaf, or false if it is not.
    * @param nodeIndex node index.
    * @return true if the node is a leaf, or false if it is not.
    */
   public synchronized boolean isLeaf(int nodeIndex) {
      performUpdateIfNeeded();
      
      // validate the index range
      int maxNode = _inputTree.getMaxNode();
      if ((nodeIndex < 0) || (nodeIndex > maxNode)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT, "node index is out of range");
      }

      return _inputTree.isLeaf(nodeIndex);
   }
   
   /**
    * Unlike the queries, this does not trigger an update, and a connected proxy with no source is
    * also treated as unconnected.
    */
   public synchronized boolean isNull() {
      // validate the input port is connected
      if (!_inputField.isConnected() || (_inputField.getSource() == null)) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field is not connected");
      }

      // return if the data source has a null field
      return (_inputField.getSource().getField() == null);
   }

   /**
    * Rebuilds the cached tree only when the framework reports the inputs changed; otherwise the
    * previous edges are reused.
    */
   private void performUpdateIfNeeded() {
      if (needsUpdate()) {
         
         // validate the input port is connected
         if (!_inputField.isConnected()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field is not connected");
         }

         // get the input field from the source
         IField field = _inputField.getSource().getField();
         if (field == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field is empty");
         }

         // validate the field has a mesh
         IMesh mesh = field.getMesh();
         if(mesh == null){
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field has empty mesh");
         }
         
         // validate the field is a tree
         if (mesh.getType() != MeshTypeEnum.TREE) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field is not of type tree");
         }
         
         // validate field has cellset collection
         ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
         if(cellSetCollection == null){
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field has empty cellset collection");
         }
         
         // validate the input field has a tree cellset
         ICellSet cellSet = cellSetCollection.getCellSet(0);
         if(cellSet == null){
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "input field does not have tree cellset");
         }

         // get the edges
         ArrayInt edges = cellSet.getNodeConnectivityList();
         
         // Replaces the whole edge list, so all later queries see only the latest input tree.
         _inputTree.setEdges(edges);

      }
   }
   
}
