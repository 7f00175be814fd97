package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The class <code>SelectionList</code> contains a list of <code>SelectedSceneNode</code>
 * objects. Each of these represents a single <code>SceneNode</code> within a scene
 * and its selections within the scene node. 
 */
public final class SelectionList implements ISelectionList, java.io.Serializable  {

    /*************************************************************************************
     *          Mutable State
     **************************************************************************************/

    private Hashtable _nodes;           // Set of Selected scene nodes in the list.
                                        // key:scene node, value:selected scene node
    

    /***********************************************
     *          Constructor
     */

    /**
     * Create a Selection list object.
     */
    public SelectionList() {
        super();
        _nodes = new Hashtable();
    }


    /**********************************************************
     *          Functional Mutators
     */

    /**
     * Adds a scene node to this list. If the node is of a type that can have
     * selection sets, then the entire node (all of its cell sets) will be added
     * to the list. If the scene node is already in the list, then its selection
     * will be set as specified.
     * 
     * @param node The <code>SceneNode</code> to add to this list.
     */
    public void addSceneNode(ISceneNode node) {
        SelectedSceneNode selectedNode = new SelectedSceneNode(node);
        // put replaces any existing entry, so a node already holding cell-set or cell selections
        // is reset to a fresh whole-node selection.
        _nodes.put(node, selectedNode);     // also covers cases where node already in list
    }

    /**
     * Adds a cell set on the specified geometry scene node to this list. If the
     * scene node is already in the list, then its selection will be set as
     * specified.
     * 
     * @param node The <code>SceneNode</code> to add to this list.
     * @param set The cell set to add to this list.
     * 
     * @exception NullPointerException
     * Raised if the <code>node</code> is null.
     * @exception RuntimeException
     * Raised if the <code>node</code> is not a geometry scene node.
     */
    public void
    addCellSet(ISceneNode node, int set)
    {
        if (node == null) {
            throw new NullPointerException("node");
        }

        // The node parameter always as a field
        if (node instanceof IField == false) {
            throw new RuntimeException("not a GeometrySceneNode");
        }

        // Lookup is by the node as a Hashtable key, so two nodes are the same entry only when
        // equals/hashCode treat them as equal.
        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);

        // Existing selections on the node are kept; the cell set is merged into them rather than
        // replacing them.
        if (found != null) {
            // if found - add new selected cell set to node
            found.addCellSet(set);
        } else {
            // if not found - create selected node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);
            // add new seleceted cell set
            selectedNode.addCellSet(set);
            // add new seleceted node to selection list
            _nodes.put(node, selectedNode);
        }

    }

    /**
     * Adds a set of cell sets on the specified geometry scene node to this list. If the
     * scene node is already in the list, then its selection will be set as
     * specified.
     * 
     * @param node The <code>SceneNode</code> to add to this list.
     * @param sets The array of cell sets to add to this list.
     * 
     * @exception NullPointerException
     * Raised if the <code>node</code> or <code>sets</code> array is null.
     * @exception RuntimeException
     * Raised if the <code>node</code> is not a geometry scene node.
     */
    public void 
    addCellSets(ISceneNode node, int[] sets)
    {
        if (node == null) {
            throw new NullPointerException("node");
        }

        // The node parameter always as a field
        if (node instanceof IField == false) {
            throw new RuntimeException("not a GeometrySceneNode");
        }

        // The null check on sets runs after the type check, so a non-field node with a null array
        // throws RuntimeException, not NullPointerException.
        if (sets == null) {
            throw new NullPointerException("Null cellSets");
        }

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);

        if (found != null) {
            // if found - add new selected cell sets to node
            found.addCellSets(sets);
        } else {
            // if not found - create selected node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);
            // add new seleceted cell set to node
            selectedNode.addCellSets(sets);
            // add new seleceted node to selection list
            _nodes.put(node, selectedNode);
        }

    }

    /**
     * Adds a cell on the specified geometry scene node to this list. If the
     * scene node is already in the list, then its selection will be set as
     * specified.
     * 
     * @param node The <code>SceneNode</code> to add to this list.
     * @param set The cell set of the cell to add to this list.
     * @param cell The cell to add to this list. 
     * 
     * @exception NullPointerException
     * Raised if the <code>node</code> is null.
     * @exception RuntimeException
     * Raised if the <code>node</code> is not a geometry scene node.
     */
    public void
    addCell(ISceneNode node, int set, int cell)
    {
        if (node == null) {
            throw new NullPointerException("node");
        }

        // The node parameter always as a field
        if (node instanceof IField == false) {
            throw new RuntimeException("not a GeometrySceneNode");
        }

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);

        if (found != null) {
            // If found - add new selected cell to node
            found.addCell(set, cell);
        } else {
            // If not found - create selected node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);
            // Add new seleceted cell to node.
            selectedNode.addCell(set, cell);
            // Add new seleceted node to selection list.
            _nodes.put(node, selectedNode);
        }

    }

    /**
     * Adds a set of cells on the specified geometry scene node to this list. If the
     * scene node is already in the list, then its selection will be set as
     * specified.
     * 
     * @param node The <code>SceneNode</code> to add to this list.
     * @param set The cell set of the cells to add to this list.
     * @param cells The array of cells to add to this list.
     * 
     * @exception NullPointerException
     * Raised if the <code>node</code> is null.
     * @exception RuntimeException
     * Raised if the <code>node</code> is not a geometry scene node.
     */
    public void
    addCells(ISceneNode node, int set, int[] cells)
    {
        if (node == null) {
            throw new NullPointerException("node");
        }

        // The node parameter always as a field
        if (node instanceof IField == false) {
            throw new RuntimeException("not a GeometrySceneNode");
        }

        // No null check on cells here; what a null array does is left to the selected node's
        // addCells.
        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);

        if (found != null) {
            // If found - add new selected cells to node
            found.addCells(set, cells);
        } else {
            // If not found - before adding new selected cells create selected node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);
            // Next add new seleceted cells to node
            selectedNode.addCells(set, cells);
            // Finally add new seleceted node to selection list
            _nodes.put(node, selectedNode);
        }

    }

    /**
     * Removes the specified scene node from this list.
     *
     * @param   node the <code>SceneNode</code> to remove from this list.
     */
    public void
    removeSceneNode(ISceneNode node)
    {
        _nodes.remove(node);
    }

    /**
     * Removes cell sets from this list. If all of the selected cell sets of a node
     * are removed, then the node is removed from the list.
     * 
     * @param node The <code>SceneNode</code> to remove from this list. 
     * @param sets The array of cell sets to remove this list. 
     */
    public void 
    removeCellSets(ISceneNode node, int[] sets) 
    {
        // A null node is not rejected here: Hashtable.get throws NullPointerException on a null
        // key.
        if (sets == null) {
            throw new NullPointerException("Null cellSets");
        }

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);
        if (found == null) {
            return; // node not found in list - nothing needs to be done
        }
                
        found.removeCellSets(sets);
        // If all the selected cell sets were removed from this node
        // also remove node from selection list
        if (found.getNumberSelectedCellSets() == 0) {
            _nodes.remove(node);
        }

    }

    /**
     * Removes cells from this list. If all of the selected cells of a cell set are 
     * removed, then the cell set is removed from the node. If all of 
     * the cell sets are removed from the node, then the node will be removed
     * from the list of selected nodes.
     * 
     * @param node The <code>SceneNode</code> containing the cells to remove from this list. 
     * @param set The set of the cells to remove from this list.
     * @param cells The array of cells to remove from this list. 
     */
    public void 
    removeCells(ISceneNode node, int set, int[] cells)
    {
        // Only removeCells checks for a negative set index; the add and toggle methods pass it on
        // unchecked.
        if (set < 0) {
            throw new RuntimeException("invalid cell set index");
        }

        if (cells == null) {
            throw new NullPointerException("Null cells");
        }

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);
        if (found == null) {
            return; // node not found in list - nothing needs to be done
        }

        // found selectedNode - remove selected cells from node
        found.removeCells(set, cells);

        // If all the selected cells were removed from this node
        // also remove node from selection list
        if (found.getNumberSelectedCellSets() == 0) {
            _nodes.remove(node);
        }

    }

    /**
     * If the specified scene node is in this list, then it will be removed.
     * If the scene node is not in this list, then it will be added.
     * 
     * @param node The <code>SceneNode</code> to toggle in this list.
     */
    public void 
    toggleSceneNode(ISceneNode node)
    {
        // A node that is present is removed whole, even when only some of its cell sets or cells
        // are selected.
        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);

        if (found != null) {
            _nodes.remove(node);
        } else {
            // not found - add new seleceted node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);            
            _nodes.put(node, selectedNode);
        }

    }

    /**
     * If all of the specified cell sets on the specified scene node are not 
     * already in this list, then they will be added. If the specified scene node 
     * is not in the list, then it will be added. If all of the specified cell sets
     * on the specified scene node are already in this list, then they will be removed.
     * If all of the cell sets of the scene node get removed, then the scene node
     * will be removed.
     * 
     * @param node The <code>SceneNode</code> to toggle in this list.
     * @param sets The array of cell sets to toggle in this list.
     */
    public void 
    toggleCellSets(ISceneNode node, int[] sets) 
    {
        if (sets == null) {
            throw new NullPointerException("Null cells");
        }

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);        

        if (found != null) {
            // found selectedNode - toggle selected cell sets from node
            found.toggleCellSets(sets);
            
            // If all the selected cell sets were removed from this node
            // also remove node from selection list
            if (found.getNumberSelectedCellSets() == 0) {
                _nodes.remove(node);
            }
        } else {
            // If not found - before adding new selected cell sets create selected node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);
            // Next add new seleceted cell sets to node
            selectedNode.addCellSets(sets);
            // Finally add new seleceted node to selection list
            _nodes.put(node, selectedNode);        
        }
    
    }

    /**
     * If all of the specified cells in the specified cell set on the specified 
     * scene node are not already in this list, then they will be added. If the 
     * specified scene node is not in the list, then it will be added. If all of 
     * the specified cells in the specified cell set on the specified scene node 
     * are already in this list, then they will be removed. If all of the cells
     * in the cell set get removed, then the cell set will be removed. If all of
     * the cell sets of the node are removed, then the node will be removed.
     * 
     * @param node The <code>SceneNode</code> to toggle in this list.
     * @param set The cell set of the cells to toggle in this list.
     * @param cells The array of cells to toggle in this list.
     */
    public void 
    toggleCells(ISceneNode node, int set, int[] cells)
    {
        if (cells == null) {
            throw new NullPointerException("Null cells");
        }

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);        

        if (found != null) {
            // found selectedNode - toggle selected cells from node
            found.toggleCells(set, cells);
            
            // If all the selected cells were removed from this node
            // also remove node from selection list
            if (found.getNumberSelectedCellSets() == 0) {
                _nodes.remove(node);
            }
        } else {
            // If not found - before adding new selected cells create selected node
            ISelectedSceneNode selectedNode = new SelectedSceneNode(node);
            // Next add new seleceted cells to node
            selectedNode.addCells(set, cells);
            // Finally add new seleceted node to selection list
            _nodes.put(node, selectedNode);        

        }
        
    }


    /**********************************************************
     *          Functional Accessors
     */

    /**
     * Return true if the specified scene node is in this list.
     * 
     * @param node The <code>SceneNode</code> to check in this list.
     * @return true if the specified scene node is in this list. 
     */
    public boolean 
    isSceneNodeSelected(ISceneNode node) 
    {
        return _nodes.containsKey(node);
    }

    /**
     * Return true if the specified scene node is in this list and all of
     * its sub-entities, that is its cell sets and cells, are selected.  
     * @param node The <code>SceneNode</code> to check in this list.
     * @return true if the specified scene node is in this list and all of
     * its sub-entities.
     */
    public boolean
    isSceneNodeEntirelySelected(ISceneNode node)
    {
        boolean result = false;

        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);
        if (found == null) return result; // node not found - so false has to returned

        // Zero selected cell sets is taken to mean the whole node is selected, as addSceneNode
        // leaves it.
        result = (found.getNumberSelectedCellSets() == 0);

        return result;
    }

    /**
     * Return true if the specified cell set on the specified scene node is in this list. 
     * @param node The <code>SceneNode</code> to check in this list.
     * @param set The cell set to check in this list.
     * @return true if the cell set and scene node are in this list.
     */
    public boolean
    isCellSetSelected(ISceneNode node, int set)
    {
        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);
        if (found == null) return false; // node not found - so false has to returned

        return found.isCellSetSelected(set);
    }

    /**
     * Return true if the specified cell set on the specified scene node and
     * all of its sub-entities, that is all its cells, are selected. 
     * @param node The <code>SceneNode</code> to check in this list.
     * @param set The cell set to check in this list.
     * @return true if the specified cell set and all of its sub-entities are selected.
     */
    public boolean
    isCellSetEntirelySelected(ISceneNode node, int set)
    {
        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);
        if (found == null) return false; // node not found - so false has to returned

        return found.isCellSetEntirelySelected(set);
    }

    /**
     * Return true if the specified cell within the specified cell set that is 
     * on the specified scene node is in this list.
     * 
     * @param   node    The <code>SceneNode</code> to check in this list.
     * @param   set     The cell set to check in this list.
     * @param   cell    The cell to check in this list.
     */
    public boolean
    isCellSelected(ISceneNode node, int set, int cell)
    {
        ISelectedSceneNode found = (ISelectedSceneNode) _nodes.get(node);
        if (found == null) return false; // node not found - so false has to returned

        return found.isCellSelected(set, cell);
    }

    /**
     * Gets a selection list containing only the specified entity reference.
     * If the entity is of a type that can have sub-entities (e.g. GeometrySceneNode) and
     * no selection is specified on that entity, then the selection list that is
     * returned will contain the entity (e.g. GeometrySceneNode) and all of
     * its sub-entities.
     * @param   index The index of the item to extract from this list, where an 
     * item index represents the contents of a unique part of a unique node.
     * @return A selection list made up of a single unique part of a unique node
     * or null if the index is invalid.
     */
    public ISelectionList
    getSelectedItem(int index)
    {

        // Items are counted in the same order and with the same rules as getNumberSelectedItems,
        // so valid indices run from 0 to that count minus one.
        int thisItem = 0;
        ISelectedSceneNode node;
        int setsSize, setCnt, cellsCnt, cellItemMax;

        // Example: node A with no sets, and node B with set 0 holding cells 4 and 9, give items 0
        // = A, 1 = B/0/4, 2 = B/0/9.
        int numItemsMax = this.getNumberSelectedSceneNodes();
        for (int nodeLoop = 0; nodeLoop < numItemsMax; nodeLoop++)
        {
            node = this.getSelectedSceneNode(nodeLoop);
            setsSize = node.getNumberSelectedCellSets();

            // A node with no cell sets counts as one item: the whole node.
            if (setsSize == 0) {
                if (thisItem == index) {
                    ISelectionList item = new SelectionList();
                    item.addSceneNode(node.getSceneNode());
                    return item;
                } else {
                    thisItem++;
                    continue;
                }
            }
                
            for (setCnt = 0; setCnt < setsSize; setCnt++) {
                ISelectedCellSet set = node.getSelectedCellSet(setCnt);
                cellItemMax = set.getNumberSelectedCells();
                // A cell set with no cells counts as one item: the whole cell set.
                if (cellItemMax == 0) {
                    if (thisItem == index) {
                        ISelectionList item = new SelectionList();
                        item.addCellSet(node.getSceneNode(), set.getIndex());
                        return item;
                    } else {
                        thisItem++;
                        continue;
                    }
                }

                for (cellsCnt = 0; cellsCnt < cellItemMax; cellsCnt++) {
                	int cellIndex = set.getSelectedCell(cellsCnt); // get index of selected cell
                	// Stale cells are skipped without taking up an index, which keeps numbering in
                	// step with the count.
                	if (!set.isCellSelected(cellIndex)) continue; // skip cells that are no longer selected

                    if (thisItem == index) {
                        ISelectionList item = new SelectionList();
                        item.addCell(node.getSceneNode(), set.getIndex(), cellIndex);
                        return item;
                    } else {
                        thisItem++;
                        continue;
                    }
                }
            }
        }

    // If you get here then no item was found to match the passed index value
    return null;            

    }

    /**
     * Returns the number of selected items in this list.
     */
    public int
    getNumberSelectedItems()
    {
        // The rules here must match getSelectedItem exactly, or indices from 0 to this count minus
        // one will not line up with items.
        int numItems = 0;
        ISelectedSceneNode node;
        int setsSize, setCnt, cellsCnt, cellItemMax;

        int numItemsMax = this.getNumberSelectedSceneNodes();
        for (int i = 0; i < numItemsMax; i++)
        {
            node = this.getSelectedSceneNode(i);
            setsSize = node.getNumberSelectedCellSets();
            
            if (setsSize == 0) {
                numItems++;
                continue;
            }
                
            for (setCnt = 0; setCnt < setsSize; setCnt++) {
                ISelectedCellSet set = node.getSelectedCellSet(setCnt);
                cellItemMax = set.getNumberSelectedCells();
                if (cellItemMax == 0) {
                    numItems++;
                    continue;
                }

                for (cellsCnt = 0; cellsCnt < cellItemMax; cellsCnt++){
                	int cellIndex = set.getSelectedCell(cellsCnt); // get index of selected cell
                	if (!set.isCellSelected(cellIndex)) continue; // skip cells that are no longer selected
                	numItems++;
                }
            }
        }

        return numItems;
    }

    /**
     * Gets the interface for a SelectedSceneNode at the given index in the list.
     *      
     * @param index The index into the list for the selected node to be retreived.
     */
    public ISelectedSceneNode 
    getSelectedSceneNode(int index)
    {
        // An empty list returns null for any index, before the range check that would otherwise
        // throw.
        if (_nodes.size() == 0) {
            return null;    // No selected scene nodes in list
        }

        if (index < 0 || index >= _nodes.size()) {
            throw new RuntimeException("invalid cell set index");
        }

        // Hashtable enumeration order is not tied to insertion and can change after puts or
        // removes, so an index is only stable while the list is not modified.
        Enumeration enumNodes = _nodes.elements();
        // Advance the selected scene nodes enumeration through the index
        while (index > 0) {
            enumNodes.nextElement();
            index--;
        }

        // return the retreived scene node
        return (ISelectedSceneNode) enumNodes.nextElement();
    }

    /**
     * Finds a SelectedSceneNode that represents the specified
     * SceneNode in this list.
     * 
     * @param   node    The <code>SceneNode</code> to retrieve from this list.
     */
    public ISelectedSceneNode
    findSceneNode(ISceneNode node)
    {
        return (ISelectedSceneNode) _nodes.get(node);
    }

    /**
     * Gets the number of selected scene nodes in the list.
     */
    public int 
    getNumberSelectedSceneNodes()
    {
        return _nodes.size();
    }

    /**
     * Returns a selection list containing the components (SceneNode objects)
     * that make up the selected scene nodes (GeometrySceneNode objects).
     * 
     * @return A list containing all selected components.
     */
    public ISelectionList 
    getSelectedComponentsList()
    {
        ISelectionList scnList = new SelectionList();
        ISelectedSceneNode scn;
        IComponent comp;
        
        Enumeration e = _nodes.elements();
        while (e.hasMoreElements()) {
            scn = (ISelectedSceneNode) e.nextElement();
            comp = scn.getComponent();
            // Nodes with no component are skipped and add nothing to the result.
            if (comp == null) continue;

            // The component is cast to ISceneNode, so a component that is not a scene node throws
            // ClassCastException.
            scnList.addSceneNode((ISceneNode) comp);
        }

        return scnList;
    }

    /**
     * Creates a copy of this selection list.
     * @return A duplicate of this selection list.
     */
    public Object
    clone()
    {
        SelectedSceneNode origSelNode, dupSelNode;
        SelectionList dup = new SelectionList();

        // Clone entire hashtable
        dup._nodes = (Hashtable) _nodes.clone();

        // Clone each selected scene node
        Enumeration e = _nodes.elements();
        while (e.hasMoreElements()) {
            origSelNode = (SelectedSceneNode) e.nextElement();
            dupSelNode = (SelectedSceneNode) origSelNode.clone();

            // Replace original node entry with clone
            dup._nodes.put(dupSelNode.getSceneNode(), dupSelNode);
        }

        return dup;
    }

    /**
     * Empties this list of all selections.
     */
    public void
    clearAll()
    {
        // This replaces the table rather than emptying it, so enumerations already taken from the
        // old table are unaffected.
        _nodes = new Hashtable();
    }

    /**
     * Uses the selection list passed to produce a union with this one. 
     * That is selections in this list are preserved and selections in
     * the list passed are added to this list.
     *
     * @param list the selection list passed.
     */
    public void 
    add(ISelectionList list)
    {
        int numNodes = list.getNumberSelectedSceneNodes();

        for (int node_cnt = 0; node_cnt < numNodes; node_cnt++){
            ISelectedSceneNode node = list.getSelectedSceneNode(node_cnt);
            ISceneNode scene = node.getSceneNode();
            int numSets = node.getNumberSelectedCellSets();
    
            // If not cell sets add the entire scene node
            if (numSets == 0) {
                this.addSceneNode(scene);
            }

            for (int set_cnt = 0; set_cnt < numSets; set_cnt++){
                ISelectedCellSet set = node.getSelectedCellSet(set_cnt);
                // Every set is merged through addCells, even a set with no cells that stands for
                // the whole cell set.
                this.addCells(scene, set.getIndex(), set.getSelectedCellsArray());
            }            
    
        }

    }

    /**
     * Toggles the selections of the list passed in this list.
     * That is selections in the list passed are toggled in this list.
     *
     * @param list the selection list passed.
     */
    public void 
    toggle(ISelectionList list)
    {
        int numNodes = list.getNumberSelectedSceneNodes();

        for (int node_cnt = 0; node_cnt < numNodes; node_cnt++){
            ISelectedSceneNode node = list.getSelectedSceneNode(node_cnt);
            ISceneNode scene = node.getSceneNode();
            int numSets = node.getNumberSelectedCellSets();
    
            // If not cell sets toggle the entire scene node
            if (numSets == 0) {
                // A whole-node entry in the source toggles the whole node here, removing it if
                // present at all.
                this.toggleSceneNode(scene);
            }

            for (int set_cnt = 0; set_cnt < numSets; set_cnt++){
                ISelectedCellSet set = node.getSelectedCellSet(set_cnt);
                this.toggleCells(scene, set.getIndex(), set.getSelectedCellsArray());
            }            
    
        }

    }



}
