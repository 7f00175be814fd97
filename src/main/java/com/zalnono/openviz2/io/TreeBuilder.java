package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.interim.TreeFieldBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Component that builds a tree field from a tree held by the host application as
 * {@link ITreeNode} and {@link ITreeEdge} objects, given by its root node.
 * <p>
 * The nodes are numbered breadth first from the root, which gets index 0; the edges are
 * numbered in the same order. A node is known by its node key, or by itself when it has no key.
 * The field and its hierarchical axis map are made by a TreeFieldBuilder, which also checks
 * that the nodes form a tree. <br>
 * With autoLayout, the node positions are computed with the treeLayout setting and handed
 * back to the nodes with setPosition; otherwise the positions of the nodes are used. <br>
 * <p>
 * Outputs: outputField, outputAxisMap. <br>
 * <p>
 * Reports: com.zalnono.openviz2.fw.base.ComponentException events with the types of TreeFieldBuilder.
 */
public class TreeBuilder extends ComponentSceneNode implements ISimpleDispatched {

   private FieldSource _outputField;
   private AxisMapSource _outputAxisMap;

   private AttributeEnum _treeLayout = new AttributeEnum("treeLayout", SimpleTreeLayoutEnum.LINEAR);
   private AttributeBoolean _autoLayout = new AttributeBoolean("autoLayout", Boolean.TRUE);
   private AttributeBoolean _addLabelsAsNodeData = new AttributeBoolean("addLabelsAsNodeData", Boolean.FALSE);

   private ITreeNode _rootNode;

   /**
    * Constructs a TreeBuilder component with no tree.
    */
   public TreeBuilder() {
      this("TreeBuilder");
   }

   /**
    * Constructs a TreeBuilder component with no tree.
    * @param name Name of component
    */
   public TreeBuilder(String name) {
      super(name);

      AttributeList attrlist = getAttributeList();
      attrlist.addAttribute(_treeLayout);
      attrlist.addAttribute(_autoLayout);
      attrlist.addAttribute(_addLabelsAsNodeData);

      _outputField = new FieldSource(this, "outputField");
      _addOutputDataSource(_outputField);
      _outputAxisMap = new AxisMapSource(this, "outputAxisMap");
      _addOutputDataSource(_outputAxisMap);

      _setDispatcher(new SimpleDispatcher(this));
   }

   /**
    * Returns a version status String for this component.
    * @return The version status String.
    */
   public synchronized String getReleaseInfo() {
      return "OV242/46389";
   }

   /**
    * Retrieves the tree field data source
    * @return the tree field data source
    */
   public synchronized IFieldSource getOutputField() {
      return _outputField;
   }

   /**
    * Retrieves the axismap data source
    * @return the hierarchical axismap data source of the tree field
    */
   public synchronized AxisMapSource getOutputAxisMap() {
      return _outputAxisMap;
   }

   /**
    * Sets the root node of the tree to build the field from. The tree is read again on each update.
    * @param rootNode the root node, or null for no tree
    */
   public synchronized void setRootNode(ITreeNode rootNode) {
      _rootNode = rootNode;
      sendUpdateNeeded();
   }

   /**
    * Retrieves the layout used for the node positions with autoLayout
    * @return layout setting
    */
   public final synchronized SimpleTreeLayoutEnum getTreeLayout() {
      return (SimpleTreeLayoutEnum)_treeLayout.getValue();
   }

   /**
    * Sets the layout used for the node positions with autoLayout: LINEAR (the default), GEOMETRIC or CONSTANT.
    * @param treeLayout New layout setting
    */
   public final synchronized void setTreeLayout(SimpleTreeLayoutEnum treeLayout) {
      if (getTreeLayout() == treeLayout)
         return;
      _treeLayout.setValue(treeLayout);
      sendUpdateNeeded();
   }

   /**
    * Retrieves whether the node positions are computed
    * @return true if the positions are computed, false if those of the nodes are used
    */
   public final synchronized boolean getAutoLayout() {
      return _autoLayout.getValue();
   }

   /**
    * Sets whether the node positions are computed (the default) and set on the nodes,
    * or taken from the nodes.
    * @param autoLayout true to compute the positions
    */
   public final synchronized void setAutoLayout(boolean autoLayout) {
      if (getAutoLayout() == autoLayout)
         return;
      _autoLayout.setValue(new Boolean(autoLayout));
      sendUpdateNeeded();
   }

   /**
    * Retrieves whether the node labels are added to the field as a node data array
    * @return true if the labels are added as node data
    */
   public final synchronized boolean getAddLabelsAsNodeData() {
      return _addLabelsAsNodeData.getValue();
   }

   /**
    * Sets whether the node labels are added to the field as a String node data array, tagged
    * SIMPLE_TEXT. The labels always label the levels of the axismap. The default is false.
    * @param addLabelsAsNodeData true to add the labels as node data
    */
   public final synchronized void setAddLabelsAsNodeData(boolean addLabelsAsNodeData) {
      if (getAddLabelsAsNodeData() == addLabelsAsNodeData)
         return;
      _addLabelsAsNodeData.setValue(new Boolean(addLabelsAsNodeData));
      sendUpdateNeeded();
   }

   /**
    * Resets a property, or ALL of them, to its default value.
    * @param prop The property enum value
    */
   public synchronized void resetProperty(TreeBuilderPropertyEnum prop) {
      // The parameter is already typed as TreeBuilderPropertyEnum, so this test fails only for
      // null.
      if (!(prop instanceof TreeBuilderPropertyEnum))
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

      // ALL covers every value from TREE_LAYOUT to ADD_LABELS_AS_NODE_DATA, and a single property
      // covers just itself. This relies on the three enum values being consecutive.
      int first = (prop == TreeBuilderPropertyEnum.ALL) ? TreeBuilderPropertyEnum.TREE_LAYOUT.getValue() : prop.getValue();
      int last = (prop == TreeBuilderPropertyEnum.ALL) ? TreeBuilderPropertyEnum.ADD_LABELS_AS_NODE_DATA.getValue() : prop.getValue();
      // Enum values are turned into array indices by subtracting this offset. For example,
      // AUTO_LAYOUT is offset + 1 and reads attrs[1].
      int offset = TreeBuilderPropertyEnum.TREE_LAYOUT.getValue();

      // order matches the enum values TREE_LAYOUT, AUTO_LAYOUT, ADD_LABELS_AS_NODE_DATA
      IAttribute[] attrs = { _treeLayout, _autoLayout, _addLabelsAsNodeData };
      boolean updateNeeded = false;
      for (int v = first; v <= last; v++) {
         // The source mode is read before resetValue, so an update is sent only if at least one
         // reset attribute had been set by the user. Once the flag is true, the check is skipped
         // but the reset still happens.
         updateNeeded = updateNeeded || attrs[v - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
         attrs[v - offset].resetValue();
      }
      if (updateNeeded)
         sendUpdateNeeded();
   }

   /**
    * Called by the dispatcher of the component to build the output field and axismap from the tree.
    */
   public synchronized void simpleUpdate() {
      // The previous children and outputs are cleared first, so a null root or a failed build
      // leaves both outputs empty.
      removeAllChildren();
      _outputField.setField(null);
      _outputAxisMap.setAxisMap(null);

      if (_rootNode == null)
         return;

      // number the nodes breadth first, noting each node's parent edge
      Vector nodes = new Vector();
      Vector parentEdges = new Vector();
      Hashtable indices = new Hashtable();
      nodes.addElement(_rootNode);
      parentEdges.addElement(null);
      // The root always gets index 0 and is the only node with no parent edge.
      indices.put(_key(_rootNode), new Integer(0));

      TreeFieldBuilder builder = new TreeFieldBuilder(getName());
      builder.setTreeLayout(getTreeLayout());
      // nodes is also the breadth-first queue: its size is read again on each pass and grows as
      // children are found. Because a node key is added only once, a cycle still ends the loop.
      for (int i = 0; i < nodes.size(); i++) {
         ITreeNode node = (ITreeNode)nodes.elementAt(i);
         for (int c = 0; c < node.getNumChildren(); c++) {
            ITreeNode child = node.getChild(c).getChildNode();
            // Nodes are matched by _key, so two node objects with equal node keys count as a
            // single node.
            Integer childIndex = (Integer)indices.get(_key(child));
            // a node reached again keeps its index; the builder reports it as a non-tree structure
            if (childIndex == null) {
               childIndex = new Integer(nodes.size());
               indices.put(_key(child), childIndex);
               nodes.addElement(child);
            }
            // An edge is created for every child link, including links to a node already numbered.
            // Edges are therefore numbered in breadth-first order, and the builder sees any
            // repeated node.
            builder.createEdge(i, childIndex.intValue());
         }
      }

      int numNodes = nodes.size();
      // Entry i of labels and positions belongs to node index i.
      String[] labels = new String[numNodes];
      PointFloat3[] positions = new PointFloat3[numNodes];
      for (int i = 0; i < numNodes; i++) {
         ITreeNode node = (ITreeNode)nodes.elementAt(i);
         labels[i] = node.getLabel();
         positions[i] = node.getPosition();
      }

      builder.appendLabels(labels);
      // Positions are passed only without autoLayout. Otherwise the builder lays the nodes out
      // with the treeLayout set above.
      if (!getAutoLayout())
         builder.appendVerts(positions);
      if (getAddLabelsAsNodeData())
         builder.addNodeDataArray(String.class, labels, null, DataTagEnum.SIMPLE_TEXT);

      // the builder reports its exceptions as events: they are passed on as this component's
      builder.addComponentExceptionListener(new ComponentExceptionListener() {
         public void exceptionOccurred(ComponentExceptionEvent event) {
            generateComponentExceptionEvent(new ComponentException(event.getException(), TreeBuilder.this));
         }
      });
      // The exception listener is attached before this request, so exceptions the builder reports
      // while making the field reach this component's listeners.
      IField field = builder.getOutputField().getField();
      if (field == null)
         return;

      // hand the computed positions back to the nodes
      if (getAutoLayout()) {
         // The coordinates are read as points in node index order. They are handed back only once
         // a field exists, so a failed build leaves the nodes' positions untouched.
         ArrayPointFloat3 coords = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
         for (int i = 0; i < numNodes; i++)
            ((ITreeNode)nodes.elementAt(i)).setPosition(new PointFloat3(coords.getValue(i)));
      }

      // The outputs are published only after the positions have been handed back.
      _outputField.setField(field);
      _outputAxisMap.setAxisMap(builder.getOutputAxisMap().getAxisMap());
      // The child scene node displays the field. The next update removes it with
      // removeAllChildren.
      addChild(new GeometrySceneNode(field));
   }

   /**
    * The key that identifies a node: its node key, or the node itself when it has none.
    */
   private static Object _key(ITreeNode node) {
      // A node with no key is hashed and compared as itself, so each such node object stays a
      // separate node.
      Object key = node.getNodeKey();
      return (key == null) ? node : key;
   }
}
