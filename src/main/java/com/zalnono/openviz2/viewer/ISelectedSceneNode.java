package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;

/**
 * Stores CellSetes for a selected ISceneNode and associated methods. Used by
 * SceneTreeRenderer to hold picked CellSets and cells. <p>
 * 
 * ISelectedSceneNode can be used when rendering is based on a ISceneNode 
 * attribute and it is desired that a selected group of objects be treated 
 * differently than non-selected objects (for example being rendered using a 
 * different color). It is then necessary to query ISelectedSceneNode for a list 
 * of selected CellSets while the list is being created (traversal) 
 * and it can do so with help of ISelectedCellSet that is used to hold 
 * selected CellSet indices. Note that only
 * renderers handle SelectableAttributes other than ComponentSelectableAttribute
 * and SceneNodeSelectableAttribute 
 * (which DataMappers, Filters and Interactors handle).
 */

public interface ISelectedSceneNode extends Cloneable
{

    /**
     * Sets a specific cell set as selected.
     *
     * @param cellSet   CellSet number that will be marked as selected.
     */
    public void addCellSet( int cellSet );

    /**
     * Sets a list of cellsets as selected, appending the new cellsets to be added,
     * to the existing cells in the selection list.
     *
     * @param cellSets  Array of cell set numbers that will be marked as selected
     *                  in addition to already selected cell sets.
     */
    public void addCellSets( int[] cellSets );

    /**
     * Sets a specific cell as selected.
     *
     * @param cellSet   CellSet number that will be marked as selected.
     * @param cell      Cell number that will be marked as selected.
     */
    public void addCell( int cellSet, int cell );

    /**
     * Sets a list of cells in a specific CellSet as selected, appending the new cells
     * to be added, to the existing cells in the selection list.
     *
     * @param cellSet   CellSet number that will be marked as selected.
     * @param cells     Array of cell numbers that will be marked as selected
     *                  in addition to already selected cells.
     */
    public void addCells( int cellSet, int[] cells );

    /**
     * Removes a list of cellsets as selected, appending the new cell sets to be,
     * removed, to the existing cells in the selection list.
     *
     * @param cellSets  Array of cell set numbers that will be marked as selected
     *                  in addition to already selected cell sets.
     */
    public void removeCellSets( int[] cellSets );

    /**
     * Removes a list of cells in a specific CellSet as selected, appending
     * the new cells to be removed to the existing de-selected cells from the selection list.
     *
     * @param cellSet   CellSet number that will be marked as selected.
     * @param cells     Array of cell numbers that will be marked as removed
     *                  in addition to already deselected cells.
     */
    public void removeCells( int cellSet, int[] cells);

    /**
     * Toggles a group of cell sets.
     *
     * @param cellSets  Cell sets that should be toggled.
     */
    public void toggleCellSets( int[] cellSets );

    /**
     * Toggles a group of cells.
     *
     * @param cellSet   Cell set in which the toggling is to take place.
     * @param cells     Cells that should be toggled.
     */
    public void toggleCells( int cellSet, int[] cells );

    /**
     * Is a particular cell selected?
     *
     * @param cellSet   CellSet in which the checking should occur.
     * @param cell      Cell number that is to be checked for selection.
     * @return        True if the object is selected, else false.
     */
    public boolean isCellSelected( int cellSet, int cell );

    /**
     * Is a particular cell set selected?
     *
     * @param cellSet   CellSet that is to be checked for selection.
     * @return        True if the object is selected, else false.
     */
    public boolean isCellSetSelected( int cellSet );

    /**
     * Is a particular cell set entirely selected?
     *
     * @param cellSet   CellSet that is to be checked for selection.
     * @return        True if the object is selected, else false.
     */
    public boolean isCellSetEntirelySelected( int cellSet );

    /**
     * Get one of the selected cell sets.
     *
     * @param n         Index to retrieve.
     * @return  Cell set object at the index.
     */
    public ISelectedCellSet getSelectedCellSet( int n );

    /**
     * Find one of the selected cell sets.
     *
     * @param cellSetIndex  Index to retrieve.
     * @return  Cell set object at the index.
     */
    public ISelectedCellSet findCellSet( int cellSetIndex);

    /**
     * Gets selected sceneNode.
     *
     * @return ISceneNode that is selected.
     */
    public ISceneNode getSceneNode();

    /**
     * Gets count of the number of selected CellSets.
     *
     * @return Count of the number of selected CellSets.
     */
    public int getNumberSelectedCellSets();

    /**
     * Gets the component that is updated using this class.
     *
     * @return  Component on which this instance of ISelectedSceneNode is
     *              located on the component.
     */
    public IComponent getComponent();

    /**
     * Performs a cloning of this class and returns a reference to the Object
     * type. The caller will then have to downcast to ISelectedSceneNode.
     */
    public Object clone();

}
