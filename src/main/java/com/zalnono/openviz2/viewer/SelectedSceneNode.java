package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IInternalComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Class which manages the selection of a scene node.  This object is returned from the ISelection.
*/
public final class SelectedSceneNode implements ISelectedSceneNode, Serializable
{
  /**
  * Constructor.
  */  
  public SelectedSceneNode(ISceneNode node) 
  { 
    _node = null;
    _cellSets = new Hashtable(); 

    // _cellSets is allocated before the null check. A null node throws an exception, so _node is
    // never null afterwards.
    if (node == null)
      throw new NullPointerException("SelectedSceneNode: Null node passed");
      
    _node = node;
  }
  
  /**
  * Set the cell set as selected.
  */
  public void addCellSet(int index) 
  { 
    if (index < 0)
      throw new RuntimeException("invalid cell set index");

    // Adding an index that is already selected replaces it with an empty SelectedCellSet, which
    // discards any cells it held.
    _cellSets.put(new Integer(index), new SelectedCellSet(index)); 
  }

  /**
  * Set the array of cell sets as selected.
  */
  public void addCellSets(int[] selectedCellSetEltIds) 
  { 
    if (selectedCellSetEltIds == null)
      throw new NullPointerException("SelectedSceneNode: Null cell sets array passed");

    // Unlike addCellSet, this does not reject negative indices, and it also replaces existing
    // entries.
    for (int i=0; i<selectedCellSetEltIds.length; i++)
      _cellSets.put(new Integer(selectedCellSetEltIds[i]), new SelectedCellSet(selectedCellSetEltIds[i])); 
  }
  
  /**
  * Select a cell in the specified cell set.
  * @param cellSet set applied to node (on node's data).
  * @param index cell to select in above set.
  */
  public void addCell(int cellSet, int index) 
  { 
    // if negative cell or cell set are specified, throw exception
    if (cellSet < 0)
      throw new RuntimeException("invalid cell set index");
    if (index < 0)
      throw new RuntimeException("invalid cell index");
      
    ISelectedCellSet cs = (ISelectedCellSet) _cellSets.get(new Integer(cellSet));
    // if specified cell set exist 
    if (cs != null)
    {
      cs.addCell(index);  // then add the cell to it
    }
    else
    {
      // no such cell set exists, so make a new one and add it to the table
      cs = new SelectedCellSet(cellSet);
      cs.addCell(index);
      // A missing cell set is created and stored only after its first cell has been added.
      _cellSets.put(new Integer(cellSet), cs);
    }
  }

  /**
  * Select multiple cells in the specified cell set.
  */
  public void addCells(int cellSet, int[] indices)
  {
    if (cellSet < 0)
      throw new RuntimeException("invalid cell set index");
    if (indices == null)
      throw new NullPointerException("Null cells");

    ISelectedCellSet cs = (ISelectedCellSet) _cellSets.get(new Integer(cellSet));
    // if specified cell set exist 
    if (cs != null)
    {
      cs.addCells(indices);  // then add the cells to it
    }
    else
    {
      // no such cell set exists, so make a new one and add it to the table
      cs = new SelectedCellSet(cellSet);
      cs.addCells(indices);
      _cellSets.put(new Integer(cellSet), cs);
    }
  }
  
  /**
  * Deselect the specified cell sets.
  * @param selectedCellSetEltIds indices of the cell sets to deselect
  */
  public void removeCellSets(int[] selectedCellSetEltIds) 
  { 
   if (selectedCellSetEltIds == null)
      throw new NullPointerException("SelectedSceneNode: Null cell sets array passed");

    for (int i=0; i<selectedCellSetEltIds.length; i++)
      _cellSets.remove(new Integer(selectedCellSetEltIds[i])); 
  }

  /**
  * Deselect cells in the specified cell set.
  * @param cellSet set containing the cells.
  * @param indices cells to deselect.
  */
  public void removeCells(int cellSet, int[] indices) 
  { 
    ISelectedCellSet cs = findCellSet(cellSet);
    // if no such cell set exists... its as good as deselected
    if (cs == null)
      return;

    // Unlike addCells, a null indices array is not reported when the cell set is absent. In that
    // case the method returns before any check.
    cs.removeCells(indices);
    // a cell set left with no cells would read as entirely selected, so it is removed
    if (cs.getNumberSelectedCells() == 0)
      _cellSets.remove(new Integer(cellSet));
  }

  /**
  * Select the specified cell sets that are not selected and deselect those that are.
  * @param selectedCellSetEltIds indices of the cell sets to toggle
  */
  public void toggleCellSets(int[] selectedCellSetEltIds) 
  { 
    // for each cell set
    for (int i=0; i<selectedCellSetEltIds.length; i++)
    {
      // if this specified cell does not exist, add it
      ISelectedCellSet cs = findCellSet(selectedCellSetEltIds[i]);
      // A set that is present is removed entirely, even if only some of its cells were selected.
      if (cs == null)
      {
	addCellSet(selectedCellSetEltIds[i]);
      }
      else
      {
	// otherwise remove it
	_cellSets.remove(new Integer(selectedCellSetEltIds[i]));
      }
    }
  }

  /**
  * Select the specified cells that are not selected and deselect those that are.
  * @param cellSet set containing the cells.
  * @param indices cells to toggle.
  */
  public void toggleCells(int cellSet, int[] indices)
  { 
    // if no cell set is found, 
    SelectedCellSet cs = (SelectedCellSet)findCellSet(cellSet);
    if (cs == null)
    {
      // then add what was requested.  for each of the ones listed
      addCells(cellSet, indices);
    }
    else
    {
      // otherwise the specified cell set with the one we've got exists, so, for each of the ones listed, toggle it
      cs.toggleCells(indices);
      
      // if it its got zero cells, then remove the entire cell set from the selected scene node table
      if (cs.getNumberSelectedCells() == 0)
	_cellSets.remove(new Integer(cellSet));
    }
  }

  /**
  * Returns true if the cell in the specified cell set is selected, false otherwise.
  */
  public boolean isCellSelected(int cellSet, int cellIndex)
  {
    ISelectedCellSet ccs = findCellSet(cellSet);
    // if no such cell set exists!
    if (ccs == null)
      return false;  // that cell set cannot be one that's selected!

    return ccs.isCellSelected (cellIndex);
  }

  /**
  * Accessor only function.  Returns true cell set is here, false otherwise.
  */
  public boolean isCellSetSelected (int cellSet)
  {  
    return _cellSets.containsKey(new Integer(cellSet));
  }  

  /**
  * Accessor only function.  Returns true if the cell set is here and has no individual cells, false otherwise.
  */
  public boolean isCellSetEntirelySelected (int cellSet)
  {  
   ISelectedCellSet cs = findCellSet(cellSet);
   // if this cell set doesn't even exist!
   if (cs == null)
     return false;

   // if there are no cells in it, then all the cells must be there   
   return (cs.getNumberSelectedCells() == 0);
  }
  
  /**
  * Accessor function. Return selectedCellSet as specified.  This must only be called with index values from 0 to getNumberSelectedCellSets() - 1.
  */
  public ISelectedCellSet getSelectedCellSet(int cellIndex) 
  { 
    // cell sets are returned in hash table enumeration order, which need not match their cell set indices.
    //
    // no cell sets selected
    if (_cellSets.size() == 0)
      return null;
     
    // index must not exceed count of elements            
    if (cellIndex < 0 || cellIndex >= _cellSets.size())
      throw new RuntimeException("invalid cell set index");

    Enumeration e = _cellSets.elements();
    
    int i;
    // The loop skips cellIndex elements, so index 0 returns the first element of the enumeration.
    for(i=cellIndex; i > 0 ; i--)
      e.nextElement();
      
    ISelectedCellSet sce = (ISelectedCellSet)e.nextElement();

    return sce; 
  }

  /**
  * Returns the cell set with the specified index, or null if not found. This is an accessor method. 
  */
  public ISelectedCellSet findCellSet(int cellSet) 
  { 
    return (ISelectedCellSet)_cellSets.get(new Integer(cellSet));
  }
  
  /*
  * @see ISelectedSceneNode#getSceneNode
  */
  public ISceneNode getSceneNode()
  {
    return _node;
  }
  
  public int getNumberSelectedCellSets() 
  { 
    return _cellSets.size(); 
  }

  public IComponent getComponent() 
  { 
    ISceneNode sn = _node;
    // The method walks up the parent chain and returns the nearest IComponent ancestor, or the
    // node itself, that is not an IInternalComponent. It returns null when no such node exists.
    while (sn != null)
    {
      if (sn instanceof IComponent)
      {
	IComponent c = (IComponent) sn;
	if (! (c instanceof IInternalComponent))
	{
	  return c;
	}
      }
      sn = sn.getParentSceneNode();
    }
    return null;
  }

  public Object clone()
  {
    // construct new object
    SelectedSceneNode clone = new SelectedSceneNode(_node);
    // clone hashtable
    clone._cellSets = (Hashtable)_cellSets.clone();
    // duplicate hash table data
    for (Enumeration e = _cellSets.elements(); e.hasMoreElements(); )
    {
      SelectedCellSet scs = ((SelectedCellSet)e.nextElement());
      SelectedCellSet cloneScs = (SelectedCellSet)scs.clone();
      // Each shallow-copied entry is replaced by a deep clone under the same key, so the clone
      // shares no SelectedCellSet with the original.
      clone._cellSets.put(new Integer(cloneScs.getIndex()), cloneScs);
    }

    // return new cloned object
    return clone;
  }

  //
  // member data
  //

  // table of cell sets
  private Hashtable _cellSets;
  private ISceneNode _node;
}
