package com.zalnono.openviz2.viewer;

/**
 * Stores cells for a selected cell set and associated methods. Used by SceneTreeRenderer 
 * to hold picked cells. <p>
 *
 * ISelectedCellSet can be used when rendering is based on a ISceneNode 
 * attribute and it is desired that a selected group of objects be treated 
 * differently than non-selected objects (for example being rendered using a 
 * different color). It is then necessary to query ISelectedCellSet for list of 
 * selected cells while the list is being created (traversal). Note that only
 * renderers handle SelectableAttributes other than ComponentSelectableAttribute
 * and SceneNodeSelectableAttribute 
 * (which DataMappers, Filters and Interactors handle).
 */     
public interface ISelectedCellSet extends Cloneable
{

    /**
     * Sets a specific cell as selected.
     *
     * @param cell      Cell number that will be marked as selected.
     */
    public void addCell( int cell );

    /**
     * Sets a list of cells as selected, appending the new cells to be added,
     * to the existing cells in the selection list.
     *
     * @param cells     Array of cell numbers that will be marked as selected
     *                  in addition to already selected cells.
     */
    public void addCells( int[] cells );

    /**
     * Removes a specific cell as selected.
     *
     * @param cell      Cell number that will be marked as deselected. Whether
     *                  this cell was previously selected or not has no effect.
     */
    public void removeCell( int cell );

    /**
     * Removes a list of cells as selected, appending the new cells to be removed,
     * to the existing cells in the deselected list.
     *
     * @param cells     Array of cell numbers that will be marked as removed
     *                  in addition to already deselected cells.
     */
    public void removeCells( int[] cells );

    /**
     * Toggles the selection of a cell.
     *
     * @param cell      Cell number that will be toggled.
     */
    public void toggleCell( int cell );

    /**
     * Toggles the selection of a list of cells.
     *
     * @param cells     Cell number that will be toggle.
     */
    public void toggleCells( int[] cells );

    /**
     * Is the cell selected?
     *
     * @param cell      Cell number to check.
     * @return        True if the object is selected, else false.
     */
    public boolean isCellSelected( int cell );

    /**
     * Get the index of the cell set.
     *
     * @return  Cell set index.
     */
    public int getIndex();

    /**
     * Gets a count of the number of cells selected at the moment.
     *
     * @return Count of the number of selected cells.
     */
    public int getNumberSelectedCells();

    /**
     * Get the list of selected cells.
     *
     * @return  Array of indices of selected cells.
     */
    public int[] getSelectedCellsArray();

    /**
     * Gets one of the selected cells.
     *
     * @param index     The index to retrieve.
     * @return  Index of the cell (1 to n, where n is count).
     */
    public int getSelectedCell( int index);

    /**
     * Performs a cloning of this class and returns a reference to the Object
     * type. The caller will then have to downcast to ISelectedCellSet.
     */
    public Object clone();
}
