package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Vector;

public abstract class ChartCellInfoBase extends ComponentSceneNode
  {
  //---- constructors ---------------------------------------------------------

  public ChartCellInfoBase(String strName, boolean bInitializeAttributes)
    {
    super(strName);
    initialize(bInitializeAttributes);
    }

  public ChartCellInfoBase(String strName)
    {
    super(strName);
    boolean bInitializeAttributes = true;
    initialize(bInitializeAttributes);
    }

  private void initialize(boolean bInitializeAttributes)
    {
    // initialize the attributes
    _widthScale = new AttributeNumber("widthScale", new Double(.5));
    _widthOffset = new AttributeNumber("widthOffset", new Double(0.0));
    _depthScale = new AttributeNumber("depthScale", new Double(.5));
    _depthOffset = new AttributeNumber("depthOffset", new Double(0.0));
    _overlapScale = new AttributeNumber("overlapScale", new Double(0.0));
    _chartType = new AttributeEnum("type", ChartTypeEnum.CLUSTER);
    _axisOrder = new AttributeEnum(
      "axisOrder",
      AxisOrderEnum.XYZ,
      AttributeBehaviorModeEnum.INHERITABLE,
      true);
    _rectilinearCellSize =
      new AttributeEnum("rectilinearCellSize", RectilinearCellSizeEnum.FIVE_PERCENT);
    _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
    
    // When this flag is false, the attributes exist but are not registered with the node's
    // attribute list.
    if (bInitializeAttributes)
      {
      // add the attributes to the ComponentSceneNode's attribute list.
      AttributeList list = getAttributeList();
      list.addAttribute(_chartType);
      list.addAttribute(_widthScale);
      list.addAttribute(_widthOffset);
      list.addAttribute(_depthScale);
      list.addAttribute(_depthOffset);
      list.addAttribute(_overlapScale);
      list.addAttribute(_axisOrder);
      list.addAttribute(_rectilinearCellSize);
      list.addAttribute(_matrix);
      }
    
    // Aspect correction is off until restoreOriginalAspectRatio is called.
    keepCurrentAspectRatio();
    _vecSeries = new Vector();
    }

  //---- public methods -------------------------------------------------------

  // return the cell position (index 0) and the cell width and depth (index 1)
  public ArrayPointFloat2 getCellInfo(
    int         idx,
    int         iSeries)
    {
    boolean bViewDistortionCorrection = true;
    return getCellInfo(idx, iSeries, bViewDistortionCorrection);
    }

  // return the cell position (index 0) and the cell width and depth (index 1)
  public ArrayPointFloat2 getCellInfo(
    int         idx,
    int         iSeries,
    boolean bViewDistortionCorrection)
    {
    ArrayPointFloat2 vecReturn = null;   
  
    // choose the cell layout from the chart type
    ChartTypeEnum type = (ChartTypeEnum) _chartType.getValue();
    // Any chart type other than GRID or CLUSTER uses the plain per-index cell.
    if (type == ChartTypeEnum.GRID)
      vecReturn = _getGridCellInfo(idx, iSeries);
    else if (type == ChartTypeEnum.CLUSTER)
      vecReturn = _getClusterCellInfo(idx, iSeries);
    else
      vecReturn = _getCellInfo(idx);

    // cell width cannot be zero, check here just for safety
    if (vecReturn.getValue(1).getValue(0) == 0.0)
      vecReturn.getValue(1).setValue(0, 0.5f);
    
    if (vecReturn.getValue(1).getValue(1) == 0.0)
      vecReturn.getValue(1).setValue(1, 0.5f);
    
    // The aspect correction applies only after hasAspectRatioChanged has set _xScale and _zScale.
    // Before that call they are zero, so this would collapse the cell.
    if (_restoreOriginalAspectRatio && bViewDistortionCorrection)
      {
      // restore the original aspect ratio by scaling the x and z data to make up for the x,y and z scaling
      vecReturn.getValue(1).setValue(0, vecReturn.getValue(1).getValue(0) * (float) _xScale);
      vecReturn.getValue(1).setValue(1, vecReturn.getValue(1).getValue(1) * (float) _zScale);
      }
    
    return vecReturn;
    }
    
  // adjust the scale on a PointFloat3
  protected void adjustGlyphScale(PointFloat3 ptSclOrg)
    {
    ptSclOrg.setValue(0, ptSclOrg.getValue(0) * (float) _xGlyphScale);
    ptSclOrg.setValue(1, ptSclOrg.getValue(1) * (float) _yGlyphScale);
    ptSclOrg.setValue(2, ptSclOrg.getValue(2) * (float) _zGlyphScale);
    }

  // adjust the scale on a PointFloat3
  protected void adjustVectorScale(PointFloat3 ptSclOrg)
    {
    ptSclOrg.setValue(0, ptSclOrg.getValue(0) * (float) _xScale);
    ptSclOrg.setValue(1, ptSclOrg.getValue(1) * (float) _yScale);
    ptSclOrg.setValue(2, ptSclOrg.getValue(2) * (float) _zScale);
    }

  // adjust the scale on a PointFloat2
  protected void adjustVectorScale(PointFloat2 ptSclOrg)
    {
    ptSclOrg.setValue(0, ptSclOrg.getValue(0) * (float) _xScale);
    ptSclOrg.setValue(1, ptSclOrg.getValue(1) * (float) _yScale);
    }

  // adjust an x scale to account for xScale
  protected double adjustXScale(double sclOrg)
    {
    return sclOrg * _xScale;
    }

  // adjust a y scale to account for yScale
  protected double adjustYScale(double sclOrg)
    {
    return sclOrg * _yScale;
    }

  // adjust a z scale to account for zScale
  protected double adjustZScale(double sclOrg)
    {
    return sclOrg * _zScale;
    }
    
  //---- base class methods ---------------------------------------------------
    
  // set the mesh the cells are built from and recalculate the cell info
  protected void setMesh(IMesh fld)
    {
    // Setting the mesh rebuilds the cell layout at once, so it can throw an Error on a bad mesh.
    _mesh = fld;
    updateCellInfo();
    }
    
  public IMesh getMesh()
    {
    return _mesh;
    }

  protected void _setRectilinearCellSize(RectilinearCellSizeEnum rcseNew)
    {
    // Changing the size mode rebuilds the cell info from the current mesh.
    _rectilinearCellSize.setValue(rcseNew);
    updateCellInfo();
    }
  
  protected AttributeEnum _getRectilinearCellSize()
    {
    return _rectilinearCellSize;
    }
	 
  protected void _resetRectilinearCellSize()
    {
    _rectilinearCellSize.resetValue();
    updateCellInfo();
    }
	 
  protected AttributeMatrix4x4 _getMatrix()
    {
    return _matrix;
    }

  protected AttributeEnum _getAxisOrder()
    {
    return _axisOrder;
    }
	 
  protected AttributeEnum _getChartType()
    {
    return _chartType;
    }

  protected AttributeNumber _getWidthScale()
    {
    return _widthScale;
    }
	 
  protected AttributeNumber _getWidthOffset()
    {
    return _widthOffset;
    }

  protected AttributeNumber _getDepthScale()
    {
    return _depthScale;
    }
	 
  protected AttributeNumber _getDepthOffset()
    {
    return _depthOffset;
    }
	 
  protected AttributeNumber _getOverlapScale()
    {
    return _overlapScale;
    }
	 
  public int getNumDims()
    {
    return _cellInfo.getNumDims();
    }
	 
  public int getNumValues()
    {
    return _cellInfo.getNumValues();
    }
	 
  public int getNumRows()
    {
    return _cellInfo.getNumRows();
    }
	 
  public int getNumColumns()
    {
    return _cellInfo.getNumColumns();
    }

  public boolean hasAspectRatioChanged()
    {
    boolean bChanged = false;
  	
  	double dCW = 0.0;
  	double dCD = 0.0;
  	double dCH = 0.0;
  	
    // determine current width, depth, and height from matrix and axis order
    AxisOrderEnum axOrd = (AxisOrderEnum) _getAxisOrder().getValue();
    Matrix4x4 matrix = _matrix.getMatrix();
    // The matrix scales are mapped to chart width, depth and height according to the axis order.
    // If the order matches none of these cases, all three stay zero and the scales computed below
    // become NaN.
    if (axOrd == AxisOrderEnum.XYZ)
      {
      dCW = matrix.getXScale();
      dCD = matrix.getZScale();
      dCH = matrix.getYScale();
      }
    else if (axOrd == AxisOrderEnum.ZXY)
      {
      dCW = matrix.getYScale();
      dCD = matrix.getXScale();
      dCH = matrix.getZScale();
      }
    else if (axOrd == AxisOrderEnum.YZX)
      {
      dCW = matrix.getZScale();
      dCD = matrix.getYScale();
      dCH = matrix.getXScale();
      }
    else if (axOrd == AxisOrderEnum.YXZ)
      {
      dCW = matrix.getYScale();
      dCD = matrix.getZScale();
      dCH = matrix.getXScale();
      }
    else if (axOrd == AxisOrderEnum.ZYX)
      {
      dCW = matrix.getZScale();
      dCD = matrix.getXScale();
      dCH = matrix.getYScale();
      }
    else if (axOrd == AxisOrderEnum.XZY)
      {
      dCW = matrix.getXScale();
      dCD = matrix.getYScale();
      dCH = matrix.getZScale();
      }
  		
    // compute the current aspect ratio
    double dXY = matrix.getXScale()/matrix.getYScale();                       
    double dXZ = matrix.getXScale()/matrix.getZScale();
    double dYZ = matrix.getYScale()/matrix.getZScale();
    
  	if ( !Common.isEqual(dXY,_XYAspectRatio) || 
  		 !Common.isEqual(dXZ,_XZAspectRatio) ||
  		 !Common.isEqual(dYZ,_YZAspectRatio) )
  	  {
  	  bChanged = true;
  	  }
  	  
  	// store the new aspect ratio
  	_XYAspectRatio = dXY;
  	_XZAspectRatio = dXZ;
  	_YZAspectRatio = dYZ;

    // find the smaller of the width and depth and store for internal use
    double dMinDim = (dCW < dCD)? dCW : dCD;
    
    // store how to scale the x, y and z values so that the aspect ratio is maintained
    _xScale = dMinDim/dCW;
    _zScale = dMinDim/dCD;
    _yScale = dMinDim/dCH;
      
    // The glyph scales use the raw matrix axes rather than the axis-order-mapped width, depth and
    // height.
    _xGlyphScale = dMinDim/matrix.getXScale();
    _yGlyphScale = dMinDim/matrix.getYScale();
    _zGlyphScale = dMinDim/matrix.getZScale();
    
    return bChanged;   
    }
    
  protected void restoreOriginalAspectRatio() 
    { 
    _restoreOriginalAspectRatio = true; 
    }

  protected void keepCurrentAspectRatio() 
    { 
    _restoreOriginalAspectRatio = false; 
    }
    
  // apply the scale to the width and depth of a cell and offset the cell by an amount
  // proportional to the size of the cell
  private void scaleAndOffsetCell(ArrayPointFloat2 vecReturn)
    {
    float fCellWidth = vecReturn.getValue(1).getValue(0);
    float fCellDepth = vecReturn.getValue(1).getValue(1);
  	  
    float fXPNew = vecReturn.getValue(0).getValue(0);
    float fZPNew = vecReturn.getValue(0).getValue(1);
      	
    // proportionally offset the cells 
    fXPNew = fXPNew + ((float) _widthOffset.getValue().floatValue() * fCellWidth);		  
    fZPNew = fZPNew + ((float) _depthOffset.getValue().floatValue() * fCellDepth);
    
    // set the point and width in the roid
    vecReturn.getValue(0).setValue(0, fXPNew);
    vecReturn.getValue(0).setValue(1, fZPNew);
    // The defaults of 0.5 for both scales halve the cell width and depth.
    vecReturn.getValue(1).setValue(0, fCellWidth * (float) _widthScale.getValue().floatValue());
    vecReturn.getValue(1).setValue(1, fCellDepth * (float) _depthScale.getValue().floatValue());
    }
    
  // return the scaled and offset cell position and size for a cell index
  private ArrayPointFloat2 _getCellInfo(int idx)
    {
    ArrayPointFloat2 vecCellInfo = _cellInfo.getCellInfo(idx);

    scaleAndOffsetCell(vecCellInfo);

    return vecCellInfo;
    }
    
  // return the scaled and offset cell position and size for a cell of a series in a grid chart
  private ArrayPointFloat2 _getGridCellInfo(int idxCell, int iSeries)
    {
    ArrayPointFloat2 vecReturn = _cellInfo.getSeriesCellInfo(idxCell, iSeries);
      
    scaleAndOffsetCell(vecReturn);
      
    return vecReturn;
    }
    
  // return the cell position and size for a series within a cluster chart cell
  private ArrayPointFloat2 _getClusterCellInfo(int idxCell, int iSeries)
    {
    int nSeries = _vecSeries.size();
      
    ArrayPointFloat2 vecReturn = _cellInfo.getCellInfo(idxCell);
      
    scaleAndOffsetCell(vecReturn);
  	  
    double cellWidth = vecReturn.getValue(1).getValue(0);
    
    double dCellHeight = vecReturn.getValue(1).getValue(1);   // NOT USED
    double dXPNew = vecReturn.getValue(0).getValue(0);
    double dZPNew = vecReturn.getValue(0).getValue(1);    // NOT USED
      
    // scale the width of the roid by the number of series
    double dNewW = cellWidth/nSeries;
  	  
    // the amount the clustered series overlap
    double dRep = dNewW * _overlapScale.getValue().doubleValue();

    // the new x point starts at the left edge of the cell and is offset by the
    // series index, taking the overlap into account
    dXPNew = dXPNew - (cellWidth/2.0) + ((dNewW-dRep)*iSeries) + ((dNewW+dRep)*.5);
    // Each series is widened by the overlap amount, so neighbouring series share dRep of width.
    // With an overlap of zero the series sit edge to edge and exactly fill the cell.
    dNewW = dNewW + dRep;
    
    // set the point and width in the roid
    vecReturn.getValue(0).setValue(0, (float)dXPNew);
    vecReturn.getValue(1).setValue(0, (float)dNewW);
  	  
    return vecReturn;
    }

  // method called to recalculate the cell sizes for the changed input coordinates	(or the _rectilinearCellSize attribute)
  private void updateCellInfo() throws Error
    {
    // set the _cellInfo depending on the mesh type and the _rectilinearCellSize attribute 
    if (_mesh != null)
      {
    	MeshTypeEnum meshType = _mesh.getType();
    	RectilinearCellSizeEnum rectileanearCellSize =(RectilinearCellSizeEnum) _rectilinearCellSize.getValue();
    	
      // get the coordinates dimensionality, and dimensions.
    	IDataArray coords = _mesh.getCoordinates();
      if (coords == null)
    		{
        // Errors are thrown rather than exceptions, so ordinary catch (Exception) handlers will
        // not stop them.
        throw new Error("Error getting mesh coordinates");
    		}
      if (coords.getNumValues() < 1)
    		{
        throw new Error("No coordinates in mesh");
    		}
      
    	DataArrayAdapter adapter = new DataArrayAdapter(coords);
      if (meshType == MeshTypeEnum.UNIFORM)
        _cellInfo = new UniformCellInfo(adapter);
      else if ((meshType == MeshTypeEnum.RECTILINEAR) || (meshType == MeshTypeEnum.CURVILINEAR))
        {        	 	
		    // the cell size is 5% of the mesh extent
		    double dToleranceRadius = 0.05;
        // If the size enum has none of these values, _cellInfo keeps its previous value.
        if (rectileanearCellSize == RectilinearCellSizeEnum.FIVE_PERCENT)
          _cellInfo = new RectilinearPercentCellInfo(adapter,dToleranceRadius);
        else if (rectileanearCellSize == RectilinearCellSizeEnum.MINIMUM)
          _cellInfo = new RectilinearMinimumCellInfo(adapter);
        else if (rectileanearCellSize == RectilinearCellSizeEnum.NEIGHBOUR)
          _cellInfo = new RectilinearNeighbourCellInfo(adapter);
        }
      else 
        {
		    // the cell size is 5% of the mesh extent
		    double dToleranceRadius = 0.05;
        _cellInfo = new UnstructuredCellInfo(adapter,dToleranceRadius);
        }
      }
    }

  // class holding cell information
  private abstract class CellInfo
    {
    protected int _numValues;
    protected int _numDims;
    protected int _numRows;
    protected int _numColumns;
    protected ArrayPointFloat3 _extents;

    public CellInfo(DataArrayAdapter adapter)
      {
      // get the number of values			
      _numValues = adapter.getNumValues();
      if (_numValues < 1)
        throw new Error("no coordinates in input field");
    		
      // get the dimensionality
      Dimensions dims = adapter.getDimensions();		      
      _numDims = dims.getNumDimensions();
      // Only 1D and 2D meshes are accepted. A 1D mesh is one row of columns.
      if (_numDims == 1)
    	  {
        _numColumns = dims.getDimension(0);
        _numRows = 1;
    	  }
      else if (_numDims == 2)
    	  {
        _numColumns = dims.getDimension(0);
        _numRows = dims.getDimension(1);
    	  }
      else
        throw new Error("input fields must be one or two dimensional");

		// Index 0 of the extents holds the minimum and index 1 the maximum; the cell classes use x
		// at 0 and z at 1.
		_extents = new ArrayPointFloat3(adapter.getExtents());
      }

    // return the cell position (index 0) and the cell width and depth (index 1)
    public ArrayPointFloat2 getCellInfo(int idx)
      { return _getCellInfo(idx); }
      
    // return the cell position (index 0) and the cell width and depth (index 1) for a series
    public ArrayPointFloat2 getSeriesCellInfo(int idxCell, int iSeries)
      { return _getSeriesCellInfo(idxCell, iSeries); }
      
    protected abstract ArrayPointFloat2 _getCellInfo(int idx);
      
    protected abstract  ArrayPointFloat2 _getSeriesCellInfo(int idxCell, int iSeries);
      
    public int getNumDims()
      {
      return _numDims;
      }		

    public int getNumValues()
      {
      return _numValues;
      }
    	
    public int getNumRows()
      {
      return _numRows;
      }
    	
    public int getNumColumns()
      {
      return _numColumns;
      }
    }

  // class holding cell information for uniform meshes
  private class UniformCellInfo extends CellInfo
    {
	 private double _cellWidth;
	 private double _cellDepth;
	 private double _cellStartX;
	 private double _cellStartZ;

    public UniformCellInfo(DataArrayAdapter adapter)
      {
      super(adapter);
      // A single column has no spacing to measure, so the width defaults to 1.
      if (_numColumns <= 1)
    	  _cellWidth = 1.0;
      else
        // because uniform, take the extent divided by the number of adjacent coordinates
    	  _cellWidth = (double) (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) / (_numColumns - 1);
      _cellStartX = _extents.getValue(0).getValue(0);
    		
      if (_numDims == 1)
    	  {
    	  // A one-dimensional mesh gets square cells starting at z = 0.
    	  _cellDepth = _cellWidth;
        _cellStartZ = 0.0;
    	  }
      else if (_numDims == 2)
    	  {
        if (_numRows <= 1)
    		  _cellDepth = 1.0;
        else
      	  // because uniform, take the extent divided by the number of adjacent coordinates
          _cellDepth = (double) (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) / (_numRows - 1);
        _cellStartZ = _extents.getValue(0).getValue(1);
    	  }
      }

    protected ArrayPointFloat2 _getSeriesCellInfo(int idxCell, int iSeries)
      {
      // Here the series index is used as the row index, so each series takes the next row of
      // cells.
      return __getCellInfo(idxCell, iSeries);
      }
      
    protected ArrayPointFloat2 _getCellInfo(int idx)
      {
      // A flat index is split row-major into a column and a row. For example, with 4 columns,
      // index 9 is column 1, row 2.
      return __getCellInfo(idx%_numColumns, idx/_numColumns);
      }
      
    // return the position and size of the cell at column iX and row iZ
    private ArrayPointFloat2 __getCellInfo(int iX, int iZ)
      {
      ArrayPointFloat2 vecReturn = new ArrayPointFloat2( new Dimensions(2));
      // for uniform meshes all the roids are the same size
      double dXPos = _cellStartX + (iX * _cellWidth);
      double dZPos = _cellStartZ + (iZ * _cellDepth);
      
      vecReturn.setValue(0, new PointFloat2((float) dXPos, (float) dZPos));
      vecReturn.setValue(1, new PointFloat2((float) _cellWidth, (float) _cellDepth));

      return vecReturn;
      }		
    }

  // class holding cell information for rectilinear and curvilinear meshes
  private class RectilinearCellInfoBase extends CellInfo
    {
    protected ArrayPointFloat3 _meshCoords;
    protected double _cellWidth;
    protected double _cellDepth;

    public RectilinearCellInfoBase(DataArrayAdapter adapter)
      {
      super(adapter);
      _meshCoords = new ArrayPointFloat3(adapter.getValues());
      }

    // return the coordinate position and the fixed cell size
    protected ArrayPointFloat2 _getCellInfo(int idx)
      {
      ArrayPointFloat2 vecReturn = new ArrayPointFloat2( new Dimensions(2));

      double fCenterX = _meshCoords.getValue(idx).getValue(0);
		double fCenterZ = _meshCoords.getValue(idx).getValue(1);

      vecReturn.setValue(0, new PointFloat2((float) fCenterX, (float) fCenterZ));
      vecReturn.setValue(1, new PointFloat2((float) _cellWidth, (float) _cellDepth));
      
      return vecReturn;
      }
      
    protected ArrayPointFloat2 _getSeriesCellInfo(int idxCell, int iSeries)
      {
      ArrayPointFloat2 vecReturn = new ArrayPointFloat2( new Dimensions(2));
      
      // offset each series along z by the cell depth
      double fXPNew = _meshCoords.getValue(idxCell).getValue(0);
      // Each series is shifted along z by one cell depth from the coordinate.
      double fZPNew = _meshCoords.getValue(idxCell).getValue(1) + iSeries * _cellDepth;	  
    
      vecReturn.setValue(0, new PointFloat2((float) fXPNew, (float) fZPNew));
      vecReturn.setValue(1, new PointFloat2((float) _cellWidth, (float) _cellDepth));
      
      return vecReturn;
      }
    }

  // class holding cell information for rectilinear meshes, based
  // on a percentage of the extent
  private class RectilinearPercentCellInfo extends RectilinearCellInfoBase
    {
    public RectilinearPercentCellInfo(DataArrayAdapter adapter, double dToleranceRadius)
      {
      super(adapter);
      // get a proportion of the _data extents
      _cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) * dToleranceRadius;
    	  
      if (_numDims == 1)
    	  {
    	  _cellDepth = _cellWidth;
    	  }
      else if (_numDims == 2)
    	  {
    	  // get a proportion of the _data extents
    	  _cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) * dToleranceRadius;
    	  }		
      }
    }

  // class holding cell information for rectilinear meshes, based on the minimum coordinate distance
  private class RectilinearMinimumCellInfo extends RectilinearCellInfoBase
    {
    public RectilinearMinimumCellInfo(DataArrayAdapter adapter)
      {
      super(adapter);
    		
      if (_numColumns <= 1)
    	  _cellWidth = 1.0;
      else
        {
        //       
        // find the minimum difference between the mesh x coordinates
        //       
        _cellWidth = Math.abs(_meshCoords.getValue(0).getValue(0) - _meshCoords.getValue(1).getValue(0));		
        for (int i=1; i<_numColumns-1; i++ )
          {
          double dDist = Math.abs(_meshCoords.getValue(i).getValue(0) - _meshCoords.getValue(i+1).getValue(0));
            
          if (dDist>0 && dDist<_cellWidth)
          	_cellWidth = dDist;
          }
        }
            
      if (_numDims == 1)
    	  {
    		_cellDepth = _cellWidth;
    	  }
      else if (_numDims == 2)
    	  {
        if (_numRows <= 1)
    		  _cellDepth = 1.0;
        else
          {
          //       
          // find the minimum difference between the mesh z coordinates
          //       
          _cellDepth = Math.abs(_meshCoords.getValue(0).getValue(1) - _meshCoords.getValue(_numColumns).getValue(1));		
          for (int i=1; i<_numRows-1; i++)
            {
            double dDist = Math.abs(_meshCoords.getValue(i*_numColumns).getValue(1) - _meshCoords.getValue((i+1)*_numColumns).getValue(1));

      		if (dDist>0 && dDist<_cellDepth)
              _cellDepth = dDist;
            }
          }
    	  }
      }		
    }

  // class holding cell information for rectilinear meshes, based on the distance to neighbouring coordinates
  private class RectilinearNeighbourCellInfo extends CellInfo
    {
    private ArrayPointFloat3 _meshCoords;
  	
    public RectilinearNeighbourCellInfo(DataArrayAdapter adapter)
      {
      super(adapter);
      _meshCoords = new ArrayPointFloat3(adapter.getValues());
      }

    // the cell size is the minimum of the distances to the neighbouring coordinates
    protected ArrayPointFloat2 _getCellInfo(int idx)
      {
      ArrayPointFloat2 vecReturn = new ArrayPointFloat2( new Dimensions(2));  		
  			
      double leftWidth  = 0.0;
      double rightWidth = 0.0;
      double botHeight  = 0.0;
      double topHeight  = 0.0;
  		
      // A flat index is split row-major, as in the uniform case.
      int iX = idx%_numColumns;
      int iZ = idx/_numColumns;
    
    // determine the width based on values to the left and right of the idx

    // check for values at the left end of the row
      if (iX == 0)
    	{
        if (_numColumns == 1)
      	  rightWidth = 1.0;
        else
      	  rightWidth = Math.abs(_meshCoords.getValue(idx+1).getValue(0) - _meshCoords.getValue(idx).getValue(0));
        leftWidth = rightWidth;
    	}
      // check for values at the right end of the row
      else if (iX == _numColumns - 1)
    	{
        leftWidth = Math.abs(_meshCoords.getValue(idx).getValue(0) - _meshCoords.getValue(idx-1).getValue(0));
        rightWidth = leftWidth;
    	}
      // interior values use both neighbours
      else
        {
        leftWidth = Math.abs(_meshCoords.getValue(idx).getValue(0) - _meshCoords.getValue(idx-1).getValue(0));
        rightWidth = Math.abs(_meshCoords.getValue(idx+1).getValue(0) - _meshCoords.getValue(idx).getValue(0));
        }

      // Without a second dimension the depth is fixed at 1.
      if (_numDims == 1 || _numRows == 1)
    	{
    	botHeight = 1.0;
    	topHeight = 1.0;
    	}
      else
    	{
        // check for values at the bottom of the field
        if (iZ == 0)
      	{
      	topHeight = Math.abs(_meshCoords.getValue(idx+_numColumns).getValue(1) - _meshCoords.getValue(idx).getValue(1));
      	botHeight = topHeight;
      	}
        // check for values at the top of the field
        else if (iZ == _numRows - 1)
      	{
      	botHeight = Math.abs(_meshCoords.getValue(idx).getValue(1) - _meshCoords.getValue(idx-_numColumns).getValue(1));
      	topHeight = botHeight;
      	}
        // interior values use both neighbours
        else
      	{
      	botHeight = Math.abs(_meshCoords.getValue(idx).getValue(1) - _meshCoords.getValue(idx-_numColumns).getValue(1));
      	topHeight = Math.abs(_meshCoords.getValue(idx+_numColumns).getValue(1) - _meshCoords.getValue(idx).getValue(1));
      	}
    	}
      
      // get the cell center
      float fCenterX = _meshCoords.getValue(idx).getValue(0);
  	float fCenterZ = _meshCoords.getValue(idx).getValue(1);
		
  	vecReturn.setValue(0, new PointFloat2(fCenterX, fCenterZ));
    // The smaller neighbour distance is used, so a cell never reaches past its closest neighbour.
    vecReturn.setValue(1, new PointFloat2(leftWidth<rightWidth?(float) leftWidth:(float) rightWidth,
                                          botHeight<topHeight?(float) botHeight:(float) topHeight));
      
      return vecReturn;
      }
      
    // the cell width is the minimum of the distances to the neighbouring coordinates, the depth is 1
    protected ArrayPointFloat2 _getSeriesCellInfo(int idxCell, int iSeries)
      {
      ArrayPointFloat2 vecReturn = new ArrayPointFloat2( new Dimensions(2));

  	double leftWidth  = 0.0;
  	double rightWidth = 0.0;
  	// The series depth is fixed at 1 in mesh units, and each series moves one unit along z.
  	float cellDepth = 1.0f;
  		
      // determine the width based on values to the left and right of the idxCell

      // check for values at the left end of the row
      if (idxCell == 0)
      {
        if (_numColumns == 1)
      	  rightWidth = 1.0;
        else
      	  rightWidth = Math.abs(_meshCoords.getValue(idxCell+1).getValue(0) - _meshCoords.getValue(idxCell).getValue(0));
        leftWidth = rightWidth;
      }
      // check for values at the right end of the row
      else if (idxCell == _numColumns - 1)
      {
        leftWidth = Math.abs(_meshCoords.getValue(idxCell).getValue(0) - _meshCoords.getValue(idxCell-1).getValue(0));
        rightWidth = leftWidth;
      }
      // interior values use both neighbours
      else
      {
        leftWidth = Math.abs(_meshCoords.getValue(idxCell).getValue(0) - _meshCoords.getValue(idxCell-1).getValue(0));
        rightWidth = Math.abs(_meshCoords.getValue(idxCell+1).getValue(0) - _meshCoords.getValue(idxCell).getValue(0));
        }

      // get the cell center, offset along z by the series
  	float fCenterX = _meshCoords.getValue(idxCell).getValue(0);
      float fCenterZ = _meshCoords.getValue(idxCell).getValue(1) + iSeries * cellDepth;
    
      vecReturn.setValue(0, new PointFloat2(fCenterX, fCenterZ));
    vecReturn.setValue(1, new PointFloat2(leftWidth<rightWidth?(float) leftWidth:(float) rightWidth, cellDepth));
      
      return vecReturn;
      }
    }

  // class holding cell information for unstructured meshes based on a percentage of the extent
  private class UnstructuredCellInfo extends RectilinearCellInfoBase
    {
    public UnstructuredCellInfo(DataArrayAdapter adapter, double dToleranceRadius)
      {
      super(adapter);		      
      // get a proportion of the _data extents
      _cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0)) * dToleranceRadius;
      _cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1)) * dToleranceRadius;

      // hack fix for when min and max are the same on any axis
      if (Common.isZero(_cellWidth) && Common.isZero(_cellDepth))
      {
        _cellWidth = 1.0;
        _cellDepth = 1.0;
      }
      else if (Common.isZero(_cellWidth))
        _cellWidth = _cellDepth;
      else if (Common.isZero(_cellDepth))
        _cellDepth = _cellWidth;
      }
    }
  
  //---- object members ---------------------------------------------------------
  
  // reference to the mesh used for cells
  private IMesh _mesh;

  // info about the cells in the chart.
  private CellInfo _cellInfo;
    
  // the sizes of the cells in X and Z
  private AttributeNumber _widthScale;
  private AttributeNumber _widthOffset;
  private AttributeNumber _depthScale;
  private AttributeNumber _depthOffset;

  private AttributeNumber _overlapScale;

  // how the cell size is determined for rectilinear and curvilinear meshes
  private AttributeEnum _rectilinearCellSize;

  private	AttributeEnum _chartType;

  private AttributeEnum _axisOrder;

  private AttributeMatrix4x4 _matrix;

  double _XYAspectRatio;
  double _XZAspectRatio;
  double _YZAspectRatio;

  double _xGlyphScale;
  double _zGlyphScale;
  double _yGlyphScale;
  double _xScale;
  double _zScale;
  double _yScale;

  boolean _restoreOriginalAspectRatio;
  
	protected Vector _vecSeries;
  }
