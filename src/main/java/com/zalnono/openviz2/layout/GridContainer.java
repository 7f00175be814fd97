package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportInsets;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * <P>Title: GridContainer </P>
 * <P>Description: A Scene Node arranging its children in a grid</P>
 */

public class GridContainer extends ManageableComponentSceneNode
  implements ISimpleDispatched
{
  //==============================================================================================
  // PUBLIC METHODS 
  //==============================================================================================
     
    /**
     * Create a GridContainer with default name "GridContainer".
     */
    public GridContainer()
    {
        this("GridContainer");
    }
    
    /**
     * Create a GridContainer with the given name.
     * The following defaults are set for the various attributes:
     * Number of Rows: 0 (i.e. unset; let the algorithm choose)
     * Number of Columns: 0 (i.e. unset; let the algorithm choose)
     * Algorithm: UNIFORM
     * Cell Offset: 0 
     * Grid Order: ROW_ORDER
     * @param name	container name
     */
    public GridContainer(String name)
    {
	super(name);
	
	_camera = null;
	_rowWeights = null;
	_columnWeights = null;
	_lastViewport = null;
	_needsLayout = true;
	
	AttributeList attrList = this.getAttributeList();

	// Add the "numRows" attribute
        _numRows = new AttributeNumber("numRows");
	attrList.addAttribute(_numRows);

	// Add the "numColumns" attribute
        _numColumns = new AttributeNumber("numColumns");
	attrList.addAttribute(_numColumns);

	// Add the "algorithm" attribute
        _algorithm = new AttributeEnum("algorithm",
			      GridContainerAlgorithmEnum.UNIFORM);
	attrList.addAttribute(_algorithm);

	// Add the "cellOffset" attribute
	_cellOffset = new AttributeNumber("cellOffset", 
			    new Integer(0));
	attrList.addAttribute(_cellOffset);

	// Add the "gridOrder" attribute
	_gridOrder = new AttributeEnum("gridOrder", GridOrderEnum.ROW_ORDER);
	attrList.addAttribute(_gridOrder);

	this._setDispatcher(new SimpleDispatcher(this));
	
    }
    
    //
    // GridContainer-specific API
    //
    
    /**
     * Sets the number of grid rows.
     * @param numRows	number of rows in grid; positive integer or null
     */
    public void setNumRows(Integer numRows)
    {
	if (numRows != null)
	{
	    if (numRows.intValue() <= 0)
	    {
		throw new IllegalArgumentException("numRows must be a positive number");
	    }
	    // The value is copied, so the caller's Integer is not held.
	    _numRows.setValue(new Integer(numRows.intValue()));   //copy to avoid conflicts with external code
	}
	else
	{
            _numRows.resetValue();
	}
	_needsLayout = true;
    }

    /**
     * Gets the number of grid rows. A null return value indicates
     * that the container will choose an automatic value.
     * @return	number of rows in grid; positive integer or null
     */
    public Integer getNumRows()
    {
        if (_numRows.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    return null;
	}
	else
	{
            int intVal = _numRows.getValue().intValue();
	    return new Integer(intVal);  // copy to avoid conflicts with external code
	}
    }

    /**
     * Sets the number of grid columns.
     * @param numColumns	number of columns in grid; positive integer or null
     */
    public void setNumColumns(Integer numColumns)
    {
	if (numColumns != null)
	{
	    if (numColumns.intValue() <= 0)
	    {
		throw new IllegalArgumentException("numColumns must be a positive number");
	    }
	    _numColumns.setValue(new Integer(numColumns.intValue()));   //copy to avoid conflicts with external code
	}
	else
	{
            _numColumns.resetValue();
	}
	_needsLayout = true;
    }

    /**
     * Gets the number of grid columns. A null return value indicates
     * that the container will choose an automatic value.
     * @return	number of columns in grid; positive integer or null
     */
    public Integer getNumColumns()
    {
        if (_numColumns.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	{
	    return null;
	}
	else
	{
            int intVal = _numColumns.getValue().intValue();
	    return new Integer(intVal);  // copy to avoid conflicts with external code
	}
    }

    /**
     * Gets the grid algorithm used for layout.
     * @return	GridContainerAlgorithmEnum enumerant corresponding to current layout algorithm
     *          for the grid; non-null value 
     */
    public final synchronized GridContainerAlgorithmEnum getAlgorithm()
    {
	return (GridContainerAlgorithmEnum)_algorithm.getValue();
    }

    /**
     * Sets the grid algorithm used for layout.
     * @param algorithm		GridContainerAlgorithmEnum enumerant corresponding to the layout algorithm
     *				to be used for laying out the grid; non-null value
     */
    public synchronized void setAlgorithm(GridContainerAlgorithmEnum algorithm)
    {
        // Setting the same algorithm again returns early, so no relayout is triggered.
        if (getAlgorithm() == algorithm)
	{
	    return;
	}
	_algorithm.setValue(algorithm);
	_needsLayout = true;
    }

    /**
     * Sets the cell offset.
     * @param offset	cell offset; non-negative integer
     */
    public void setCellOffset(int offset)
    {
	// Zero is accepted; only negative offsets are rejected.
	if (offset < 0)
	{
	    throw new IllegalArgumentException("cellOffset must be a positive number");
	}
	_cellOffset.setValue(new Integer(offset));
	_needsLayout = true;
    }

    /**
     * Gets the cell offset.
     * @return	cell offset; non-negative integer
     */
    public int getCellOffset()
    {
	return _cellOffset.getValue().intValue();
    }

    /**
     * Gets the grid order used for layout.
     * @return	GridOrderEnum enumerant corresponding to current layout order
     *          for the grid; non-null value 
     */
    public final synchronized GridOrderEnum getGridOrder()
    {
	return (GridOrderEnum)_gridOrder.getValue();
    }

    /**
     * Sets the grid order used for layout.
     * @param gridOrder		GridOrderEnum enumerant corresponding to the layout order
     *				to be used for laying out the grid; non-null value
     */
    public synchronized void setGridOrder(GridOrderEnum gridOrder)
    {
	if (getGridOrder() == gridOrder)
	{
	    return;
	}
	_gridOrder.setValue(gridOrder);
	_needsLayout = true;
    }

    /**
     * Sets the weights for distributing vertical space among rows
     * when using the "WEIGHTED" or "WEIGHTED_PROPORTIONAL" layout algorithms.
     * If the weights array is shorter than the total number of rows
     * in the grid, it is treated as a repeating pattern. If no row weights
     * are specified, the "WEIGHTED" and "WEIGHTED_PROPORTIONAL" layout
     * algorithms treat all rows as having the same weight.
     * @param weights  an array of integer weights for distributing
     * vertical space among rows; all elements must be >= 0
     */
    public void setRowWeights(int[] weights)
    {
	for (int i = 0; i < weights.length; i++)
	{
	    if (weights[i] < 0)
	    {
		throw new IllegalArgumentException("weights must all be >= 0");
	    }
	}
	// The array is stored without copying, so later changes the caller makes to it show up in the
	// next layout without setting _needsLayout. A null array throws on the length check.
	_rowWeights = (weights.length == 0) ? null : weights;
	_needsLayout = true;
    }
    
    /**
     * Sets the weights for distributing horizontal space among columns
     * when using the "WEIGHTED" or "WEIGHTED_PROPORTIONAL" layout algorithms.
     * If the weights array is shorter than the total number of columns
     * in the grid, it is treated as a repeating pattern. If no column weights
     * are specified, the "WEIGHTED" and "WEIGHTED_PROPORTIONAL" layout
     * algorithms treat all columns as having the same weight.
     * @param weights  an array of integer weights for distributing
     * horizontal space among columns; all elements must be >= 0
     */
    public void setColumnWeights(int[] weights)
    {
	for (int i = 0; i < weights.length; i++)
	{
	    if (weights[i] < 0)
	    {
		throw new IllegalArgumentException("weights must all be >= 0");
	    }
	}
	_columnWeights = (weights.length == 0) ? null : weights;
	_needsLayout = true;
    }
    
    /**
     * Reset the specified attribute property to its default value.
     * @param property enumerant containing the property to reset, or
     *   GridContainerPropertyEnum.ALL to reset all properties
     */
    public synchronized void resetProperty(GridContainerPropertyEnum property)
    {
	// This rejects null; any non-null argument already has this type.
	if (!(property instanceof GridContainerPropertyEnum))
	{
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
	}
	
        // This relies on the property enum values being consecutive from NUM_ROWS to GRID_ORDER.
        // The array below must list the attributes in that same order, with null placed at the two
        // weight positions.
        int startProp = (property == GridContainerPropertyEnum.ALL)?
	                GridContainerPropertyEnum.NUM_ROWS.getValue() : property.getValue();
        int endProp = (property == GridContainerPropertyEnum.ALL)?
	              GridContainerPropertyEnum.GRID_ORDER.getValue() : property.getValue();
	int firstProp = GridContainerPropertyEnum.NUM_ROWS.getValue();
	
        boolean shouldLayout = false;
	
        // Convert enum constants to an array index to simplify code
        final IAttribute attr[] =
        {
            _numRows, _numColumns, _algorithm, null, null,
	     _cellOffset, _gridOrder
        };

        for (int i=startProp; i <= endProp; i++)
        {
            if (attr[i-firstProp] != null)
            {
                // A relayout is needed only when a reset actually changes something: a value the
                // user had set, or weights that were present.
                shouldLayout = (shouldLayout ||
                                (attr[i-firstProp].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
                (attr[i-firstProp]).resetValue();
            }
	    else if (i == GridContainerPropertyEnum.ROW_WEIGHTS.getValue())
	    {
		if (_rowWeights != null)
		{
		    shouldLayout = true;
            	    _rowWeights = null;
		}
	    }
	    else if (i == GridContainerPropertyEnum.COLUMN_WEIGHTS.getValue())
	    {
		if (_columnWeights != null)
		{
		    shouldLayout = true;
            	    _columnWeights = null;
		}
	    }
        }
						
				      
	if (shouldLayout)
	{
	    _needsLayout = true;
   	}
  
    }
  
    /*
     * Return the SCCS id.
     * @return SCCS id of last checked in change.
     */
    public synchronized String getReleaseInfo()
    {
        return "OV242/46389";
    }


  //==============================================================================================
  // PROTECTED METHODS -- OVERRIDES
  //==============================================================================================
       
    /**
     * Adds a child at end of list (as long as it is a valid child). Any valid child is automatically
     * managed.
     * @param child	child to add; must be valid child
     */
    public void addChild(ISceneNode child)
    {
      	if (child == null)
	{
	    return;
	}
 	// Only manageable children are accepted, because layout casts every child to
 	// IManageableComponentSceneNode to set its bounds.
 	if (!(child instanceof IManageableComponentSceneNode))
	{
	    throw new IllegalArgumentException("Children of containers must be manageable");
	}
	((IManageableComponentSceneNode)child).setManaged(true);
	super.addChild(child);

	_needsLayout = true;
    }

    /**
     * Insert a child at specified position in the list. Any valid child is
     * automatically managed.
     * @param child	child to insert; must be valid child
     * @param index	index of position into which to insert the specified child
     */
    public void insertChildAt(ISceneNode child, int index)
    {	
	if (child == null)
	{
	    return;
	}
	if (!(child instanceof IManageableComponentSceneNode))
	{
	    throw new IllegalArgumentException("Children of containers must be manageable");
	}
        ((IManageableComponentSceneNode)child).setManaged(true);
	super.insertChildAt(child, index);

	_needsLayout = true;

    }

    /**
     * Remove the specified child (if it is in list).
     * @param child	child to remove
     */
    public void removeChild(ISceneNode child)
    {	
	super.removeChild(child);
	if (child instanceof IManageableComponentSceneNode)
        {
	    ((IManageableComponentSceneNode)child).setManaged(false);
	}
	
	_needsLayout = true;
    }


    /**
     * Remove all children.
     */
    public void removeAllChildren()
    {
	// Children are set unmanaged before they are removed from the list.
	Vector children = getChildren();
	if (children != null)
	{
	    Enumeration enumeration = children.elements();
	    while (enumeration.hasMoreElements())
	    {
		ISceneNode child = (ISceneNode)(enumeration.nextElement());
		if (child instanceof IManageableComponentSceneNode)
		{
		    ((IManageableComponentSceneNode)child).setManaged(false);
		}
	    }
	}
	super.removeAllChildren();
		    
	_needsLayout = true;
    
    }

    /**
     * Get minimum size of component, taking insets into account.
     * @return minimum size
     */
    public ViewportSize getMinimumSize()
    {
	// With no cached size, the minimum is worked out again from the children on each call; the
	// result is not stored.
	if (_minimumSize == null)
	{
	    Vector children = getChildren();
	    if (children == null)
	    {
		return new ViewportSize(0.0, 0.0);
	    }

	    int numChildren = children.size();
	    if (numChildren <= 0)
	    {
		return new ViewportSize(0.0, 0.0);
	    }

	    int[] dimensions = new int[2];
	    _calculateGrid(numChildren, dimensions);
	    int numRows = dimensions[0];
	    int numCols = dimensions[1];

	    double columnWidths[] = new double[numCols];
	    double rowHeights[] = new double[numRows];

	    // compute the grid's largest minimum cell size
	    ViewportSize minimumCellSize = _calculateCellSize(children, columnWidths, rowHeights, true);

	    // Take insets into account and return insets plus grid area
	    ViewportInsets insets = getInsets();
	    double minWidth = minimumCellSize.getWidth() + insets.getLeft() + insets.getRight();
	    double minHeight = minimumCellSize.getHeight() + insets.getTop() + insets.getBottom();
	    return new ViewportSize(minWidth, minHeight);
	}

	return _minimumSize;
    }

    /**
     * Get preferred size of component, taking insets into account.
     * @return preferred size
     */
    public ViewportSize getPreferredSize()
    {
	if (_preferredSize == null)
	{
	    Vector children = getChildren();
	    if (children == null)
	    {
		return new ViewportSize(0.0, 0.0);
	    }

	    int numChildren = children.size();
	    if (numChildren <= 0)
	    {
		return new ViewportSize(0.0, 0.0);
	    }

	    int[] dimensions = new int[2];
	    _calculateGrid(numChildren, dimensions);
	    int numRows = dimensions[0];
	    int numCols = dimensions[1];

	    double columnWidths[] = new double[numCols];
	    double rowHeights[] = new double[numRows];

	    // compute the grid's largest preferred cell size
	    ViewportSize preferredCellSize = _calculateCellSize(children, columnWidths, rowHeights, false);

	    // Take insets into account and return insets plus grid area
	    ViewportInsets insets = getInsets();
	    double pfdWidth = preferredCellSize.getWidth() + insets.getLeft() + insets.getRight();
	    double pfdHeight = preferredCellSize.getHeight() + insets.getTop() + insets.getBottom();
	    return new ViewportSize(pfdWidth, pfdHeight);
	}

	return _preferredSize;
    }

    /**
     * Called from updateModel() if component needs to be updated. (Do nothing by default.)
     */
    public void simpleUpdate()
    { 	
    }
    
    //
    // com.zalnono.openviz2.fw.base.ComponentSceneNode
    //

    /**
     * @see com.zalnono.openviz2.fw.base.ComponentSceneNode#layoutComponent
     */
    protected TraverserResultEnum layoutComponent(Context context)
    {

	// An unmanaged container lays out nothing and does not clear _needsLayout.
	if (!_isManaged)
	{
	    return TraverserResultEnum.NO_DEEPER;
	}

	ViewportBounds bounds = getBoundsWithInsets();
	if (bounds == null)
	{
	    return TraverserResultEnum.NO_DEEPER;
	}

	Vector children = getChildren();
	if (children == null)
	{
	    return TraverserResultEnum.NO_DEEPER;
	}

	int numChildren = children.size();
	if (numChildren <= 0)
	{
	    return TraverserResultEnum.NO_DEEPER;
	}

	int[] dimensions = new int[2];
	_calculateGrid(numChildren, dimensions);
	int numRows = dimensions[0];
	int numCols = dimensions[1];

	GridContainerAlgorithmEnum algorithm = (GridContainerAlgorithmEnum)_algorithm.getValue();

	double columnWidths[] = new double[numCols];
	double rowHeights[] = new double[numRows];


	/*
	 *  Compute all grid cells, given specified grid algorithm
	 */
	if (algorithm == GridContainerAlgorithmEnum.UNIFORM)
	{
	    // UNIFORM algorithm: All cells have same width and height

	    double cellWidth = bounds.getWidth() / numCols;
	    for (int i = 0; i < numCols; i++)
	    {
		columnWidths[i] = cellWidth;
	    }

	    double cellHeight = bounds.getHeight() / numRows;
	    for (int i = 0; i < numRows; i++)
	    {
		rowHeights[i] = cellHeight;
	    }

	}
	else if (algorithm == GridContainerAlgorithmEnum.WEIGHTED)
	{
	    // WEIGHTED algorithm: Rows/columns share the available height/width according to
	    // the user-specified weights; without usable weights all get the same size.

	    // Determine height of all rows
	    boolean rowsWeighted = false;
	    if (_rowWeights != null)
	    {
		int totalWeight = 0;
		// The setters store an empty weights array as null, so the array here is never empty.
		int numWeightedRows = _rowWeights.length;
		for (int i = 0; i < numRows; i++)
		{
		    totalWeight += _rowWeights[i % numWeightedRows];
		}
		if (totalWeight > 0)
		{
		    rowsWeighted = true;
		    double cellHeightPerWeight = bounds.getHeight() / totalWeight;
		    for (int i = 0; i < numRows; i++)
		    {
			rowHeights[i] = _rowWeights[i % numWeightedRows] * cellHeightPerWeight;
		    }
		}
	    }
	    if (!rowsWeighted)
	    {
		double cellHeight = bounds.getHeight() / numRows;
		for (int i = 0; i < numRows; i++)
		{
		    rowHeights[i] = cellHeight;
		}
	    }

	    // Determine width of all columns
	    boolean columnsWeighted = false;
	    if (_columnWeights != null)
	    {
		int totalWeight = 0;
		int numWeightedColumns = _columnWeights.length;
		for (int i = 0; i < numCols; i++)
		{
		    totalWeight += _columnWeights[i % numWeightedColumns];
		}
		if (totalWeight > 0)
		{
		    columnsWeighted = true;
		    double cellWidthPerWeight = bounds.getWidth() / totalWeight;
		    for (int i = 0; i < numCols; i++)
		    {
			columnWidths[i] = _columnWeights[i % numWeightedColumns] * cellWidthPerWeight;
		    }
		}
	    }
	    if (!columnsWeighted)
	    {
		double cellWidth = bounds.getWidth() / numCols;
		for (int i = 0; i < numCols; i++)
		{
		    columnWidths[i] = cellWidth;
		}
	    }

	}
	else
	{
	    // All remaining algorithms are preferred or minimum cells but may expand to fit if space allows

	    ViewportSize preferredCellSize = _calculateCellSize(children, columnWidths, rowHeights, false);

	    // First determine if the preferred cell size is too large for the available space
	    // available in which case we need to switch to the minimum cell size
	    if ((preferredCellSize.getWidth() > bounds.getWidth()) ||
		(preferredCellSize.getHeight() > bounds.getHeight()))
	    {
		// compute the grid's minimum cell size
		double[] minColumnWidths = new double[numCols];
		double[] minRowHeights = new double[numRows];
		ViewportSize minimumCellSize = _calculateCellSize(children, minColumnWidths, minRowHeights, true);

		if (preferredCellSize.getWidth() > bounds.getWidth())
		{
		    columnWidths = minColumnWidths;
		    preferredCellSize.setWidth(minimumCellSize.getWidth());
		}
		if (preferredCellSize.getHeight() > bounds.getHeight())
		{
		    rowHeights = minRowHeights;
		    preferredCellSize.setHeight(minimumCellSize.getHeight());
		}
	    }

	    // Determine the total amount of additional space available
	    double adjWidth = bounds.getWidth() - preferredCellSize.getWidth();
	    double adjHeight = bounds.getHeight() - preferredCellSize.getHeight();

	    // Basic checks in case we cannot fit all children on the components
	    // (This is relevant if the component is smaller than its total minimum size.)
	    boolean clampCellWidth = false;
	    boolean clampCellHeight = false;
	    double remainingWidth = adjWidth;
	    double remainingHeight = adjHeight;
	    if (remainingWidth < 0)
	    {
		remainingWidth = 0;
		clampCellWidth = true;
	    }
	    if (remainingHeight < 0)
	    {
		remainingHeight = 0;
		clampCellHeight = true;
	    }

	    if (algorithm == GridContainerAlgorithmEnum.PROPORTIONAL)
	    {
		// PROPORTIONAL algorithm: Spread out extra space evenly among all rows and columns

		for (int i = 0; i < numCols; i++)
		{
		    columnWidths[i] = columnWidths[i] +  (remainingWidth/numCols);
		}
		for (int i = 0; i < numRows; i++)
		{
		    rowHeights[i] = rowHeights[i] +  (remainingHeight/numRows);
		}
	    }
	    else
	    {
		// WEIGHTED_PROPORTIONAL algorithm: Spread out extra space among all rows and columns
		// according to relative sizes/weights.

		// Update row heights per user-specified weights
		if (_rowWeights != null)
		{
		    int totalWeight = 0;
		    int numWeightedRows = _rowWeights.length;
		    for (int i = 0; i < numRows; i++)
		    {
			totalWeight += _rowWeights[i % numWeightedRows];
		    }
		    if (totalWeight > 0)
		    {
			for (int i = 0; i < numRows; i++)
			{
			    rowHeights[i] = rowHeights[i] + (_rowWeights[i % numWeightedRows] * remainingHeight / totalWeight);
			}
		    }
		}
		else  // all rows are of same weight
		{
		    for (int i = 0; i < numRows; i++)
		    {
			rowHeights[i] = rowHeights[i] + (remainingHeight/numRows);
		    }
		}

		// Update column widths per user-specified weights
		if (_columnWeights != null)
		{
		    int totalWeight = 0;
		    int numWeightedColumns = _columnWeights.length;
		    for (int i = 0; i < numCols; i++)
		    {
			totalWeight += _columnWeights[i % numWeightedColumns];
		    }
		    if (totalWeight > 0)
		    {
			for (int i = 0; i < numCols; i++)
			{
			    columnWidths[i] = columnWidths[i] + (_columnWeights[i % numWeightedColumns] * remainingWidth / totalWeight);
			}
		    }
		}
		else  // all columns are of same weight
		{
		    for (int i = 0; i < numCols; i++)
		    {
			columnWidths[i] = columnWidths[i] + (remainingWidth/numCols);
		    }
		}

	    }

	    // Finish off in case some of the cells did not fit into the viewport
	    if (clampCellWidth)
	    {
		remainingWidth = bounds.getWidth();
		for (int i = 0; i < numCols; i++)
		{
		    if (columnWidths[i] > remainingWidth)
		    {
			columnWidths[i] = remainingWidth;
			remainingWidth = 0;
		    }
		    else
		    {
			remainingWidth -= columnWidths[i];
		    }
		} 
	    }
	    if (clampCellHeight)
	    {
		remainingHeight = bounds.getHeight();
		for (int i = 0; i < numRows; i++)
		{
		    if (rowHeights[i] > remainingHeight)
		    {
			rowHeights[i] = remainingHeight;
			remainingHeight = 0;
		    }
		    else
		    {
			remainingHeight -= rowHeights[i];
		    }
		} 
	    }
	}


	/*
	 *  Layout the computed grid cells in grid order; position children appropriately
	 */
	double cellX;
	// Rows advance down from the top-left of the inset bounds. Empty cells still advance the
	// position, so the gaps stay visible.
	double cellY = bounds.getY();
	for (int row = 0; row < numRows; row++)
	{
	    cellX = bounds.getX();
	    for (int col = 0; col < numCols; col++)
	    {
		int idx;
		if (getGridOrder() == GridOrderEnum.ROW_ORDER)
		{
		    idx = ((row * numCols) + col) - getCellOffset();
		}
		else  // COLUMN_ORDER
		{
		    idx = ((col * numRows) + row) - getCellOffset();
		}

		if ((idx >= 0) && (idx < numChildren))
		{
		    // Set the child's position and size
		    ((IManageableComponentSceneNode)children.elementAt(idx)).setBounds(
			new ViewportBounds(cellX, cellY, columnWidths[col], rowHeights[row]));

		    // Advance to next column
		    cellX += columnWidths[col];
		}
		else
		{
		    cellX += columnWidths[col];
		}
	    }
	    cellY += rowHeights[row];
	}


	/*
	 * Clear the bounds of components no longer in grid
	 */
	int totalCells = numRows * numCols;
	if (totalCells < (numChildren + getCellOffset()))
	{
	    int firstIndexToHide = totalCells - getCellOffset();
	    // An offset larger than the cell count makes the first hidden index negative; clamping to
	    // zero hides every child.
	    if (firstIndexToHide < 0)
	    {
		firstIndexToHide = 0;  // cell offset exceeds the number of cells
	    }
	    for (int idx = firstIndexToHide; idx < numChildren; idx++)
	    {
		((IManageableComponentSceneNode)children.elementAt(idx)).setBounds(null);
	    }
	}


	/*
	 * Record that we have performed the layout
	 */
	_lastViewport = new ViewportBounds(bounds);
	_needsLayout = false;

	return TraverserResultEnum.OK;
    }


    //==============================================================================================
    // PRIVATE METHODS 
    //==============================================================================================

    private void _calculateGrid(int numChildren, int[] dimensions)
    {

	int numRows = 0;
	int numCols = 0;

	if (_numRows.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
	{
	    numRows = _numRows.getValue().intValue();
	}
	if (_numColumns.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
	{
	    numCols = _numColumns.getValue().intValue();
	}

	// Configure row/column grid to be as close to square as possible
	// since neither number of rows or columns set by the user.

	if ((numRows == 0) && (numCols == 0))
	{
	    numCols = (int) Math.sqrt(numChildren);
	    if ((numCols * numCols) != numChildren)
	    {
		numCols++;
	    }
	}

	// Complete the grid rows and columns per number of
	// children (if not set by the user).

	if (numRows == 0)
	{
	    numRows = (int) Math.ceil((double) numChildren / numCols);
	}

	if (numCols == 0)
	{
	    numCols = (int) Math.ceil((double) numChildren / numRows);
	}

	dimensions[0] = numRows;
	dimensions[1] = numCols;
    }

    private ViewportSize _calculateCellSize(Vector children, double[] columnWidths, double[] rowHeights, boolean useMinimumSize)
    {
	// The grid dimensions come from the lengths of the arrays; both arrays are overwritten with
	// the largest child size found in each column and row.
	int numCols = columnWidths.length;
	int numRows = rowHeights.length;
	int numChildren = children.size();

	// initialize cell sizes to zero
	for (int i = 0; i < numCols; i++)
	{
	    columnWidths[i] = 0;
	}
	for (int i = 0; i < numRows; i++)
	{
	    rowHeights[i] = 0;
	}

	// compute the grid's minimum or preferred cell size by finding the largest
	// minimum or preferred size child in each row and each column.
	for (int row = 0; row < numRows; row++)
	{
	    for (int col = 0; col < numCols; col++)
	    {
		int idx;
		if (getGridOrder() == GridOrderEnum.ROW_ORDER)
		{
		    idx = ((row * numCols) + col) - getCellOffset();
		}
		else  // COLUMN_ORDER
		{
		    idx = ((col * numRows) + row) - getCellOffset();
		}

		if ((idx >= 0) && (idx < numChildren))
		{
		    Object thisChild = children.elementAt(idx);
		    // Cells with no child, or with a null size, add nothing, so an empty column measures
		    // zero.
		    if ((thisChild != null) && (thisChild instanceof IManageableComponentSceneNode))
		    {
			ViewportSize childSize = null;
			IManageableComponentSceneNode child = (IManageableComponentSceneNode)thisChild;
			if (useMinimumSize)
			{
			    childSize = child.getMinimumSize();
			}
			else
			{
			    childSize = child.getPreferredSize();	
			}
			if (childSize != null)
			{
			    // Check for largest of each column
			    if (childSize.getWidth() > columnWidths[col])
			    {
				columnWidths[col] = childSize.getWidth();
			    }
			    // Check for largest of each row
			    if (childSize.getHeight() > rowHeights[row])
			    {
				rowHeights[row] = childSize.getHeight();
			    }
			}
		    }
		}
	    }
	}


	// Finally determine the total column width and row height
	double totalColWidth = 0;
	for (int i = 0; i < numCols; i++)
	{
	    totalColWidth += columnWidths[i];
	}
	double totalRowHeight = 0;
	for (int i = 0; i < numRows; i++)
	{
	    totalRowHeight += rowHeights[i];
	}
	// The returned size is the sum of the per-column widths and per-row heights, not the size of a
	// single cell.
	return new ViewportSize(totalColWidth, totalRowHeight);
    }

    //==============================================================================================
    // Instance variables 
    //==============================================================================================

    private int[]			_rowWeights;		// weights for distributing vertical space among rows
    private int[]			_columnWeights;		// weights for distributing horizontal space among columns
    private ViewportBounds		_lastViewport;		// ViewportBounds values at time of last layout
    private boolean			_needsLayout;		// flag indicating whether container should perform layout
    
    // Node Properties
    private AttributeNumber		_numRows;		// number of grid rows (optional)
    private AttributeNumber		_numColumns;    	// number of grid columns (optional)
    private AttributeEnum 		_algorithm;    		// grid layout algorithm
    private AttributeNumber		_cellOffset;    	// cell offset 
    private AttributeEnum 		_gridOrder;    		// grid order
}
