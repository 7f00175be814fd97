package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.ISceneNode;

/**
 * The selection list class contains a list of selected sceneNodes and their 
 * cellsets and cells. This list can be set to a viewer and will trigger pick 
 * highlights for sceneNodes, cellsets and specific cells that are part of the 
 * selection list. Selection list can be retrieved as a result of a pick using 
 * pickSceneNode or pickCell calls on the SceneTreeRenderer. SelectionLists are
 * mergable and can be iterated.
 */
public interface ISelectionList extends Cloneable
{

    /** 
     * Sets a sceneNode as selected and clears selected cellSet and cells, if any.
     *
     * @param sceneNode     Scene node that to be selected.
     */
    public void addSceneNode( ISceneNode sceneNode );

    /**
     * Sets a specific cellSets as selected.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSet       CellSet number that will be marked as selected.
     */
    public void addCellSet( ISceneNode sceneNode, int cellSet );

    /**
     * Sets a list of cellsets as selected, appending the new cellsets to be added,
     * to the existing cells in the selection list.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndices  Array of cell set numbers that will be marked as selected
     *                  in addition to already selected cell sets.
     */
    public void addCellSets( ISceneNode sceneNode, int[] cellSetIndices );

    /**
     * Sets a specific cell as selected.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  The cellset in which the to-be-selected cell is located.
     * @param cellIndex     Cell number that will be marked as selected.
     */
    public void addCell( ISceneNode sceneNode, int cellSetIndex, int cellIndex );

    /**
     * Sets a list of cells in a specific CellSet as selected, appending the new cells
     * to be added, to the existing cells in the selection list.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  CellSet number that will be marked as selected.
     * @param cellIndices   Array of cell numbers that will be marked as selected
     *                  in addition to already selected cells.
     */
    public void addCells( ISceneNode sceneNode, int cellSetIndex, int[] cellIndices);

    /**
     * Removes a sceneNode as selected and clears selected cellSet and cells, if any.
     *
     * @param sceneNode     Scene node that to be de-selected.
     */
    public void removeSceneNode( ISceneNode sceneNode );

    /**
     * Removes a list of cellsets as selected, appending the cellsets to be removed,
     * to the existing deselected cells in the selection list.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndices  Array of cell set numbers that will be marked as removed
     *                  in addition to already deselected cell sets.
     */
    public void removeCellSets( ISceneNode sceneNode, int[] cellSetIndices );

    /**
     * Removes a list of cells in a specific CellSet as selected, appending
     * the cells to be removed to the existing de-selected cells from the selection list.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  CellSet number that will be marked as de-selected.
     * @param cellIndices   Array of cell numbers that will be marked as de-selected
     *                  in addition to already de-selected cells.
     */
    public void removeCells( ISceneNode sceneNode, int cellSetIndex, int[] cellIndices);

    /**
     * Toggles the current selection of a sceneNode. If the sceneNode is selected then
     * it is de-selected and vice versa.
     *
     * @param sceneNode     Scene node to toggle.
     */
    public void toggleSceneNode( ISceneNode sceneNode );

    /**
     * Toggles a group of cell sets.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndices  Cell set numbers to toggle.
     */
    public void toggleCellSets( ISceneNode sceneNode, int[] cellSetIndices );

    /**
     * Toggles a group of cells in a specific CellSet.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  CellSet number where the cells are to be toggled.
     * @param cellIndices   Cell numbers to toggle.
     */
    public void toggleCells( ISceneNode sceneNode, int cellSetIndex, int[] cellIndices);

    /**
     * Is the sceneNode selected or not.
     *
     * @param sceneNode     Scene node to check.
     * @return        True if the object is selected, else false.
     */
    public boolean isSceneNodeSelected( ISceneNode sceneNode );

    /**
     * Is the sceneNode entirely selected or not.
     *
     * @param sceneNode     Scene node to check.
     * @return        True if the entire sceneNode is selected, else false.
     */
    public boolean isSceneNodeEntirelySelected( ISceneNode sceneNode );

    /**
     * Is the cell set selected or not.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  CellSet to check.
     * @return        True if the cell set is selected, else false.
     */
    public boolean isCellSetSelected( ISceneNode sceneNode , int cellSetIndex );

    /**
     * Is the cell set entirely selected or not.
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  CellSet to check.
     * @return        True if the entire cell is selected, else false.
     */
    public boolean isCellSetEntirelySelected( ISceneNode sceneNode, int cellSetIndex );

    /**
     * Is a particular cell selected?
     *
     * @param sceneNode     Scene node that maps the cellSets.
     * @param cellSetIndex  CellSet in which the checking should occur.
     * @param cellIndex     Cell number that is to be checked for selection.
     * @return        True if the object is selected, else false.
     */
    public boolean isCellSelected( ISceneNode sceneNode, int cellSetIndex, int cellIndex );

    /**
     * Get one of the selected sceneNodes.
     *
     * @param n         Index to retrieve.
     * @return  ScenenNode object at the index.
     */
    public ISelectedSceneNode getSelectedSceneNode( int n );

    /**
     * Find one of the selected sceneNodes.
     *
     * @param sceneNode     The sceneNode that is to be found.
     * @return  ScenenNode object at the index.
     */
    public ISelectedSceneNode findSceneNode( ISceneNode sceneNode );

    /**
     * Gets count of the number of selected sceneNodes.
     *
     * @return Count of the number of selected sceneNodes.
     */
    public int getNumberSelectedSceneNodes();

    /**
     * Makes a copy (clone) of the internal structure list and clears it. This implementation
     * eliminates the components in favor of selection list of nodes below the
     * components. 
     * @deprecated
     */
    public ISelectionList getSelectedComponentsList();

    /**
     * Performs a cloning of this class and returns a reference to the Object
     * type. The caller will then have to downcast to ISelectionList.
     */
    public Object clone();

    /**
     * Erases all list contents, releasing all storage space.
     */
    public void clearAll();

    /**
     * Adds whole new selection list to the list merging lists that 
     * have SceneNode objects in common and overwriting CellSet and Cell
     * data that is part of the SceneNode object. If cells or cellSets are
     * common, the call will overwrite them with data in passed list. 
     */
    public void add( ISelectionList newList );

    /**
     * Adds whole new selection list to the list merging lists that 
     * have SceneNode objects in common and overwriting CellSet and Cell
     * data that is part of the SceneNode object. If cells or cellSets are
     * common, the call will EXCLUSIVE-OR them with data in passed list.
     * To toggle mapped elements data must match exactly between passed and
     * existing selection lists. If element does not match, the function
     * will simply add it for selection as if add was called. If a single
     * cell from a group of cellSet elements matches, only a toggle on that 
     * element will occur, whereas if there is no match on the cell data but
     * a match on cellSet, the entire cellSet will be added as selected. 
     */
    public void toggle( ISelectionList newList );

    /**
     * Gets one of the selected items in a group of selected items. If
     * item is a "group", a list of Lists is returned. If item holds a
     * single component, then a list with one such component is returned.
     * Note that de-referencing increases the performance cost.
     *
     * @param n         Index to retrieve.
     * @return  List of lists holding a group of items, or a list holding
     *              a single selected object.
     */
    public ISelectionList getSelectedItem( int n );

    /**
     * Get number of selected items in a group of selected items. If
     * item is a "group", a list of Lists is returned. If item holds a
     * single component, then a list with one such component is returned.
     * Note that de-referencing increases the performance cost.
     * @return number of selected items.
     */

    public int getNumberSelectedItems();

}
