package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.ISelectedCellSet;

/**
 * Highlight lookup for one cell set. findCell expects the selected cells in the order the cells
 * are visited.
 */
public class HighlightData
{
    /**
     * Size of the array of selected cells, or zero if the entire cell set is selected.
     */
    public int nSelectedCells = 0;

    /**
     * Use the primary property highlight color that has been set.
     */
    public boolean bUseHighlightColor = false;

    private int _nFoundCell = 0;

    private int[] _cells;

    /**
     * Entire cell set is highlighted
     */
    public boolean bHighlightEntireCellSet = false;

    public HighlightData(ISelectedCellSet selection, RenderModeEnum renderMode, HighlightModeEnum highlightMode)
    {
        // Highlighting is active only when drawing with a selection and a highlight mode other
        // than NONE; otherwise nothing is highlighted.
        if ((selection != null) && (highlightMode != HighlightModeEnum.NONE) && (renderMode == RenderModeEnum.DRAW))
        {
            nSelectedCells = selection.getNumberSelectedCells();
            // A selection count of zero means the whole cell set is selected, so no cell array is
            // fetched.
            bHighlightEntireCellSet = (nSelectedCells == 0);
            if (!bHighlightEntireCellSet)
            {
                _cells = selection.getSelectedCellsArray();
            }
            bUseHighlightColor = true;
        }
    }

    /**
     * Need to call at the start of every cell set
     *
     */
    public void startCellSet()
    {
        _nFoundCell = 0;
    }

    /**
     * Only the next expected selected cell is compared. For example, with selected cells {2,5},
     * asking for 2 and then 5 matches both, but asking for 5 first matches nothing and 2 is then
     * still pending. Call startCellSet before each cell set.
     */
    public boolean findCell(int i)
    {
        if (bHighlightEntireCellSet)
        {
            return true;

        }
        if (_nFoundCell < nSelectedCells)
        {
            if (_cells[_nFoundCell] == i)
            {
                _nFoundCell++;
                return true;
            }

        }
        return false;

    }

    public int getNumSelectedCells()
    {
        return nSelectedCells;
    }
}
