package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IAttributeContainer;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * A SceneTreeControl is a <code>JPanel</code> that wraps
 * a <code>JTree</code>.  The data model for the tree is created
 * in internal methods.
 */

public class SceneTreeControl extends JPanel {

    private JTree _tree           = null;
    private DefaultMutableTreeNode _rootNode = null;
    private DefaultTreeModel _treeModel = null;

    /**
     * Constructor.
     */
    public SceneTreeControl() {
        _rootNode = new DefaultMutableTreeNode("Root Node");
        _treeModel = new DefaultTreeModel(_rootNode);
        _tree = new JTree(_treeModel);
        _tree.setEditable(true);
        _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        _tree.setShowsRootHandles(true);
        JScrollPane scrollPane  = new JScrollPane(_tree);
        this.setLayout(new GridLayout(1,0));
        this.add(scrollPane);
    }



    /**
     * Used to generate the tree model.  This function
     * will recursively traverse a scene graph.
     *
     * @param sceneNode node to be processed
     * @param parent the parent of sceneNode
     */
    private void _internalUpdate(ISceneNode sceneNode, DefaultMutableTreeNode parent) {

        if (sceneNode == null) {
            String nothingnessStr = "Nothing";
            if (parent==null) {
                // An empty scene still replaces the root label, so the tree never keeps showing
                // the previous scene's name; a null child under a group adds nothing.
                _rootNode.setUserObject(nothingnessStr);
            }
            return;
        }

        DefaultMutableTreeNode node = null;
        String nodeString = null;

        IComponent componentSceneNode = null;

        try {
            // A failed cast leaves the variable null rather than aborting, so each capability is
            // probed independently and one node can be both a component and a group.
            componentSceneNode = (IComponentSceneNode)sceneNode;
        } catch (ClassCastException cce) {
        };

        // The component name takes precedence over the generic group label set just below; fields
        // always get the fixed label instead.
        if (componentSceneNode != null)
            nodeString = componentSceneNode.getName();

        IGroupSceneNode groupNode = null;

        try {
            groupNode = (IGroupSceneNode)sceneNode;
        } catch (ClassCastException cce) {
        };

        if (groupNode != null) {
            // the node is a group node

            if (nodeString==null)
                nodeString = "GroupSceneNode";

            // A null parent marks the top of the traversal, which reuses the existing root instead
            // of adding a child, so the model keeps the same root object across updates.
            if (parent==null) {
                _rootNode.setUserObject(nodeString);
                node = _rootNode;
            } else {
                node = new DefaultMutableTreeNode(nodeString);
                parent.add(node);
            }

            // Children are visited in vector order and each recursion nests under this group's
            // tree node, so tree order mirrors scene order.
            Vector children = groupNode.getChildren();
            if (children != null) {
                int numChildren = children.size();
                for (int ii=0; ii<numChildren; ii++) {
                    ISceneNode child = (ISceneNode)children.elementAt(ii);
                    // the group's tree node becomes the parent of each child
                    _internalUpdate(child, node);
                }
            }
        } else {
            // the node is not a group node

            IField field = null;

            try {
                field= (IField)sceneNode;
            } catch (ClassCastException cce) {
            };

            if (field!=null) {

                // Any field replaces the component name with this fixed label, unlike the group
                // branch.
                nodeString = "GeometrySceneNode";

                if (parent==null) {
                    _rootNode.setUserObject(nodeString);
                    node = _rootNode;
                } else {
                    node = new DefaultMutableTreeNode(nodeString);
                    parent.add(node);
                }

                IMesh mesh = field.getMesh();
                if (mesh != null) {
                    // The mesh type node is the parent of both the data array and cell set
                    // subtrees.
                    com.zalnono.openviz2.fw.util.Enum meshType = mesh.getType();

                    // create a node for the mesh type
                    nodeString = meshType.toString();
                    DefaultMutableTreeNode meshTypeNode = new DefaultMutableTreeNode(nodeString);
                    node.add(meshTypeNode);

                    // create node data array nodes
                    IDataArrayCollection nodeDataArrays = field.getNodeDataCollection();
                    // Node data is read from the field, not the mesh; with zero arrays no "Node
                    // Data" heading is added.
                    int numDataArrays = nodeDataArrays.getNumDataArrays();
                    if (numDataArrays > 0) {
                        nodeString = "Node Data";
                        DefaultMutableTreeNode nodeDataNode = new DefaultMutableTreeNode(nodeString);
                        meshTypeNode.add(nodeDataNode);

                        for (int ii = 0; ii<numDataArrays; ii++) {
                            IDataArray dataArray = nodeDataArrays.getDataArray(ii);
                            DefaultMutableTreeNode dataArrayNode = new DefaultMutableTreeNode(_generateString(dataArray));
                            nodeDataNode.add(dataArrayNode);
                        }
                    }

                    // create a node for cell sets
                    if (meshType == MeshTypeEnum.UNSTRUCTURED) {
                        ICellSetCollection cellSets = mesh.getCellSetCollection();
                        int numCellSets = cellSets.getNumCellSets();
                        if (numCellSets > 0) {
                            nodeString = "Cell Sets";
                            DefaultMutableTreeNode cellSetsNode = new DefaultMutableTreeNode(nodeString);
                            meshTypeNode.add(cellSetsNode);

                            for (int ii = 0; ii<numCellSets; ii++) {

                                ICellSet cellSet = cellSets.getCellSet(ii);

                                DefaultMutableTreeNode cellSetNode = new DefaultMutableTreeNode(_generateString(cellSet));
                                cellSetsNode.add(cellSetNode);

                                DefaultMutableTreeNode numCellsNode =
                                    new DefaultMutableTreeNode(_generateString(cellSet.getNumCells()," Cells"));
                                cellSetNode.add(numCellsNode);

                                IDataArrayCollection cellDataArrays = cellSet.getCellDataCollection();
                                // numDataArrays is reused here and overwritten per cell set; the
                                // node data loop above has already finished with it.
                                numDataArrays = cellDataArrays.getNumDataArrays();
                                if (numDataArrays > 0) {
                                    nodeString = "Cell Data";
                                    DefaultMutableTreeNode cellDataNode = new DefaultMutableTreeNode(nodeString);
                                    cellSetNode.add(cellDataNode);

                                    for (int jj = 0; jj<numDataArrays; jj++) {
                                        IDataArray dataArray = cellDataArrays.getDataArray(jj);
                                        DefaultMutableTreeNode dataArrayNode = new DefaultMutableTreeNode(_generateString(dataArray));
                                        cellDataNode.add(dataArrayNode);

                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                // don't know what the node is!!!
                nodeString = "I don't have any idea";
                // Nodes that are neither group nor field still get a placeholder entry, so
                // attributes below have a parent to attach to.
                if (parent==null) {
                    _rootNode.setUserObject(nodeString);
                    node = _rootNode;
                } else {
                    node = new DefaultMutableTreeNode(nodeString);
                    parent.add(node);
                }
            }
        }

        // See if we have an attributed scene node that required putting
        // the attribute(s) into the tree

        IAttributeContainer attributeContainer = null;

        // Every non-null path above assigns node, so attribute entries always have a tree node to
        // hang from.
        try {
            attributeContainer = (IAttributeSceneNode)sceneNode;
        } catch (ClassCastException cce) {
        };

        if (attributeContainer!=null) {
            AttributeList list = attributeContainer.getAttributeList();
            if (list != null) {
                int numAttributes = list.getNumAttributes();
                // Attributes are appended after the structural children, so they appear last under
                // their node.
                for (int ii=0; ii<numAttributes; ii++){
                    IAttribute attribute = list.getAttribute(ii);
                    DefaultMutableTreeNode attributeNode = new DefaultMutableTreeNode(_generateString(attribute));
                    node.add(attributeNode);
                }
            }
        }
    }

    /***
     * Removes all nodes from the current model and reloads it
     */

    private void _removeAll()
    {
        // The root itself is kept and only relabeled by the next update; reload tells the JTree
        // the whole structure changed.
        _rootNode.removeAllChildren();
        _treeModel.reload();
    }

    /**
     * This method initiates the process of creating a scene graph model.
     * The process involves creating new DefaultMutableTreeNode's.
     */
    
    public void update(ISceneNode sceneNode) {
        // Clearing must come first, because _internalUpdate only adds nodes and would otherwise
        // append to the previous tree.
        _removeAll();
        _internalUpdate(sceneNode,null);
        _treeModel.reload();
    }

    /**
     * Return string representing the supplied IDataArray.
     *
     * @param dataArray the array to represent
     * @return a string representing the data array
     */
    private String _generateString(IDataArray dataArray) {
        Class dataClass = dataArray.getDataClass();
        com.zalnono.openviz2.fw.util.Enum tag = dataArray.getTag();

        StringBuffer buffer = new StringBuffer("Data Array: ");
        // Class.toString gives "class " or "interface " followed by the full name, e.g. "Data
        // Array: class java.lang.Float" plus the tag, if any.
        buffer.append(dataClass.toString());
        if (tag != null) {
            buffer.append(" ");
            buffer.append(tag.toString());
        }

        return(new String(buffer));
    }

    /**
     * Return string representing the supplied ICellSet.
     *
     * @param cellSet the cell set to represent
     * @return a string representing the supplied ICellSet
     */
    private String _generateString(ICellSet cellSet) {

       String cellSetTypeStr =  cellSet.getType().toString();

       return cellSetTypeStr;
    }

    /**
     * Return string representing the supplied attribute.
     *
     * @param attribute the attribute to represent
     * @return a string representing the supplied attribute
     */
    private String _generateString(IAttribute attribute) {
        StringBuffer buffer = new StringBuffer("Attr: ");
        String s = attribute.getName();
        buffer.append(s);

        // The " = value" part is left out when there is no local value, giving just "Attr: name".
        Object o = attribute.getLocalObject();
        if (o != null) {
            buffer.append(" = ");
            buffer.append(o.toString());
        }

        return(new String(buffer));
    }

    /**
     * Generate string from an integer and a string.
     *
     * @param i the integer to represent
     * @param suffix the string to include in the string
     * @return a string
     */
    private String _generateString(int i, String suffix) {

        StringBuffer buffer = new StringBuffer();
        // For example, 3 and " Cells" give "3 Cells".
        String s = new Integer(i).toString();
        buffer.append(s);
        buffer.append(suffix);

        return(new String(buffer));
    }

}
