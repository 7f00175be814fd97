package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Represents a set of n-gon polygonal cells.  The polygonal cell is defined by an array of indices
 * in the <code>connectivity</code> array that specify the n points of the polygon.
 * The optional <code>loop</code> array specifies the number of points in each polygon. If the supplied <code>loop</code> array
 * is null, a single polygon with all provided points is constructed.
 * <P>
 * <B>Category:</B> Field
 *
 * @avs.module Visualization
 */
public class NonconvexPolygonCellSet extends CellSetBase {
    /**
     * Creates a NonconvexPolygon cell set with a connectivity array that references
     * the vertices.
	 * @param <ArrayInt> connectivity
	 * @param <ArrayInt> loops
     */
	public NonconvexPolygonCellSet(ArrayInt connectivityArray, ArrayInt loopArray) {
		super(CellTypeEnum.NONCONVEX_POLYGON);	
		Dimensions dimConnectivity = connectivityArray.getDimensions();
		if(dimConnectivity.getNumDimensions() != 1) {
			throw new Error("Invalid indices array");	
		}
		_dimConnectivity = dimConnectivity;
		_connectivityArray = connectivityArray;

		if(loopArray!=null) {
			Dimensions dimLoop = loopArray.getDimensions();
			if(dimLoop.getNumDimensions() != 1) {
				throw new Error("Invalid loops array");    		  
			}		
			// Loop entries are offsets into the connectivity, so n loop entries describe n-1
			// polygons.
			_numLoop = (int)dimLoop.getProduct();
			_loopArray = loopArray;
		}
		else {//loop 0 and loop 1 
			// With no loop array, the implied offsets are 0 and the total count, so there is one
			// polygon over all the points.
			_numLoop = 2;
			_loopArray = null;
		}	
	}
	
    /**
     * Creates a NonconvexPolygon cell set where the connectivity is not specified.
     * Cells may be added using the addCell() method.
     */
	public NonconvexPolygonCellSet() {
		super(CellTypeEnum.NONCONVEX_POLYGON);
		// In this state the connectivity is implicit, meaning index i refers to point i, and only
		// its length is tracked.
		_dimConnectivity = new Dimensions(0);
		_numLoop = 1;
	}        
	
    /**
     * Returns the number of cells in this cell set.
     * 
     * @return The number of cells in this cell set.
     */
	public int getNumCells() {
		// One cell is counted for each pair of adjacent loop offsets.
		return(_numLoop - 1);
	}    
	
	/**
     * Adds a new n-gon cell to this cell set where the cell vertex indices are passed in. 
     *
     * @param <ArrayInt> indices
     */
	public void addCell(ArrayInt indices) {
		int iNumCell = (int)_dimConnectivity.getProduct();
		int iNumValues = indices.getNumValues();

    	if(_connectivityArray == null) {		      	
 	  	  boolean bCollapse = true;//assume consecutive
 	  	  int ii=0;
 	  	  for(;ii<iNumValues;++ii) {
 	  		  // Indices that simply continue the implicit run, for example 5,6,7 after 5 points,
 	  		  // let the cell set keep its implicit connectivity.
 	  		  if(indices.getValue(ii)!=(iNumCell+ii)) {
 	  			  break;
 	  		  }
 	  	  } 
 	  	  if(ii<iNumValues) { //not sequential
 	  		  bCollapse = false;
 		  	  //have to construct connectivity array - grab what we have from the intrinsic array
 		  	  //and add it to our connectivity array
			  _dimConnectivity = new Dimensions(iNumCell + iNumValues);	
 	  		  _connectivityArray = new ArrayInt(_dimConnectivity);
 	  		  for(ii=0; ii<iNumCell; ++ii) {
 	  			  _connectivityArray.setValue(ii, ii);
 	  		  }    			  
 			  for(ii=0; ii<iNumValues; ++ii) {
 				 _connectivityArray.setValue(iNumCell+ii, indices.getValue(ii));  				  
 			  }    			 
 		  	}
 	  	  
 	  	  if(bCollapse) {
			  //still only using intrinsic array
 	  		  _dimConnectivity = new Dimensions(iNumCell + iNumValues);	    			  
 	  	  }
    	}
    	else {
			for(int ii=0; ii<iNumValues; ++ii) {
				_connectivityArray.pushBack(indices.getValue(ii));
			}
			_dimConnectivity = _connectivityArray.getDimensions();
    	}

    	if(_loopArray == null) {		      	
			// Points that were already there with no loop array are treated as one earlier cell.
			// For example, with 4 points and 3 added, the loops are 0, 4, 7.
			if(iNumCell>0) { //the existing points form the first cell
	  		  _loopArray = new ArrayInt(new Dimensions(3));
	  		  _loopArray.setValue(0, 0);
	  		  _loopArray.setValue(1, iNumCell);
	  		  _loopArray.setValue(2, (int)_dimConnectivity.getProduct());
	  		  _numLoop = 3;
			}
			else {
				_loopArray = new ArrayInt(new Dimensions(2));
				_loopArray.setValue(0, 0);
				_loopArray.setValue(1, (int)_dimConnectivity.getProduct());
				_numLoop=2;
			}
		 }	
		 else {
	   		// Each new cell adds one end offset, which equals the new total length of the
	   		// connectivity.
	   		_loopArray.pushBack((int)_dimConnectivity.getProduct());
	   		++_numLoop;
		 }
    }    
	
	/**
     * Adds a new n-gon cell to this cell set where the cell vertex indices and 
     * the hole loops are passed in. 
     *
     * @param <ArrayInt> cellIndices
     * @param <ArrayInt> loops
     */
	public void addCell(ArrayInt cellIndices, ArrayInt loops) {
    	//ignore loop info - only entire cell added
    	addCell(cellIndices);
	}    
}
