package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Class which manages the selection of a cell set.  This object is returned from the ISelectedSceneNode.
*/
public final class SelectedCellSet implements ISelectedCellSet, Serializable
{
  /**
   * The cached sorted array starts out null and is rebuilt on demand.
   */
  public SelectedCellSet(int index)
  {
    _unsortedCells = new Hashtable();
    _sortedCellArray = null;
    _nIndex = index;
  }

  public void addCell(int index) 
  { 
    if (index < 0)
      throw new RuntimeException("invalid cell index");

    _unsortedCells.put(new Integer(index), new Boolean(true));
    // Every change clears the cached sorted array so that getSelectedCellsArray rebuilds it.
    _sortedCellArray = null;
  }
  public void addCells(int[] indices) 
  { 
    if (indices == null)
      throw new NullPointerException("null cells");

    for (int i=0; i<indices.length; i++)
      addCell(indices[i]);
  }
  public void removeCell(int cellIndex) 
  { 
    // Negative indices are ignored here, whereas addCell rejects them with an exception.
    if (cellIndex < 0)
      return;

    // don't care whether this succeeds or not
    _unsortedCells.remove(new Integer(cellIndex));
    _sortedCellArray = null;
  }
  public void removeCells(int[] indices) 
  { 
    if (indices == null)
      throw new NullPointerException("null cells");

    for (int i=0; i<indices.length; i++)
      removeCell(indices[i]);
  }

  /**
   * Unlike addCell, this does not check for negative indices, so a negative cell can be toggled
   * into the set.
   */
  public void toggleCell(int cellIndex) 
  { 
    // if specified cell index already exists, remove it.  otherwise add it.
    if (_unsortedCells.get(new Integer(cellIndex)) == null)
    {
      // put this identifier into hash table.   the value is boolean just to put something there
      _unsortedCells.put(new Integer(cellIndex), new Boolean(true));
    }
    else
    {
      _unsortedCells.remove(new Integer(cellIndex));
    }
    
    _sortedCellArray = null;
  }
  public void toggleCells(int[] indices) 
  { 
    if (indices == null)
      throw new NullPointerException("null cells");

   for (int i=0; i<indices.length; i++)
     toggleCell(indices[i]);
  }

  public boolean isCellSelected(int index) 
  { 
    return _unsortedCells.containsKey(new Integer(index));
  }
  public int getIndex() 
  { 
    return _nIndex; 
  }

  public int getNumberSelectedCells() 
  { 
    return _unsortedCells.size();
  }
  /**
   * The array returned is the cached one itself, so callers should not modify it.
   */
  public int[] getSelectedCellsArray()
  {
   
    int numElements = _unsortedCells.size();

    if (_sortedCellArray == null)
    {

      _sortedCellArray = new int[numElements];

      // The array is filled from the end backward, but the sort that follows makes that order
      // irrelevant.
      int i = numElements - 1;
      // now iterate through hash table obtaining elements and put into array
      for (Enumeration e=_unsortedCells.keys(); e.hasMoreElements(); i--)
      {
        // unbox the Integer elements to ints in the array
	_sortedCellArray[i] = ((Integer)e.nextElement()).intValue();
      }

      Misc.sort(_sortedCellArray, new IComparator()
	{
	  public int compare(Object o1, Object o2)
	  {
	    if (((Integer)o1).intValue() < ((Integer)o2).intValue())
	      return -1;
	    else if (((Integer)o1).intValue() > ((Integer)o2).intValue())
	      return 1;
	    else
	      return 0;
	  }
	}
      );
    }

    return _sortedCellArray;
  }

  public int getSelectedCell(int index) 
  {
    int i, value = 0;

    // cells are returned in hash table enumeration order, not in ascending order.
    // use getSelectedCellsArray() to get the cells sorted.

    if (index < 0 || index >= _unsortedCells.size())
      throw new RuntimeException("invalid cell index");
      
    // Reaching element n takes n+1 steps through the enumeration, so this costs O(index) per call.
    Enumeration e = _unsortedCells.keys();
    
    for (i=0;i<=index; i++)
      value = ((Integer)e.nextElement()).intValue ();

    return value;
  }

  public Object clone()
  {
    // construct new object
    SelectedCellSet clone = new SelectedCellSet(_nIndex);
    // clone hashtable
    clone._unsortedCells = (Hashtable)_unsortedCells.clone();
    // temp array can be realloced by clone since its a temp thing
    clone._sortedCellArray = null;
    // duplicate hash table data
    Enumeration e = _unsortedCells.keys();
    while (e.hasMoreElements())
    {
      Object key = e.nextElement();
      // instantiate new object on new cell set
      Object data = new Boolean(true);
      // This overwrites the values in the cloned table with new Boolean objects. The keys are
      // unchanged.
      clone._unsortedCells.put(key, data);
    }

    // return new cloned object
    return clone;
  }

  // member data.  
  // includes hashtable with each cell in hash table.  also index
  private Hashtable _unsortedCells;

  // temporary sorted array of cells.  used primarily for interface which doesn't have access to the hash
  private int[] _sortedCellArray;
 
  // index of this cell set with respect to the component this is assigned to
  private int _nIndex; 
}
