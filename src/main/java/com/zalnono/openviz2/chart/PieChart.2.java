package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import java.util.Vector;

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
	private FieldSourceProxy _inputField;	
		
	private boolean _axisMapsDirty;

	private ValueAxisMapSource _xAxisMap;
	private ValueAxisMapSource _yAxisMap;
	private ValueAxisMapSource _zAxisMap;
	/*
     * This class is used to create a pie chart viewer component.  It is a subclass of
     * the component scene node class, and thus, inherits all the functionality defined by
     * that class.
     */

    /**
      * Pie series of this chart
      */

    private Vector theSeries;
    
    /**
      * Set when the pie slices must be re-created on the next draw
      */
    private boolean _regeneratePieChart;

    /**
      * PolygonOverlapUtil for doing labels overlapping calculation
      */
    private PolygonOverlapUtil _chartPolygonOverlapUtil = null;
    
    /**
      * Gets the selected series index reference.  If the given selection list
      * does not contain a valid series reference, then -1 is returned.
      * @param selectionList Selection list which contains the series reference.
      * @return Selected series reference.  -1 if selection is not a series.
      */
    public synchronized int getSelectedSeries(ISelectionList selectionList)
    {

    	IGroupSceneNode parentSceneNode;
        PieSeries series;
    	
       	if (selectionList == null) return -1;

        int nsl = selectionList.getNumberSelectedSceneNodes();

        for (int s=0; s < nsl; s++)
        {

            ISceneNode sceneNode = selectionList.getSelectedSceneNode(s).getSceneNode();

            if (sceneNode == null) continue;
        
            if (sceneNode instanceof GeometrySceneNode)
            {
                // A picked geometry sits two levels below its series, so the grandparent is taken.
                // A sector's parent is its series.
                parentSceneNode = (IGroupSceneNode) (sceneNode.getParentSceneNode()).getParentSceneNode();
            }
            else if (sceneNode instanceof PieSector)
            {
        	    parentSceneNode = (IGroupSceneNode)sceneNode.getParentSceneNode();
            }
            else if (sceneNode instanceof PieSeries)
            {
                parentSceneNode = (IGroupSceneNode) sceneNode;
            }
            else 
            {
        		continue;
            }
		
	        // Here if selected node is a pie series.
		    
	        if (parentSceneNode instanceof PieSeries)
		    {
			    Enumeration e = theSeries.elements();
			    
			    while (e.hasMoreElements())
			    {
	                series = (PieSeries) e.nextElement();
				    if (parentSceneNode == series)
				    {
					    return(series.getIndex());
				    }
			    }
		    }
        }
        
        return -1;
    }
    
    /**
      * Gets the picked sector from the given picked geometry scene node.  If the given picked node
      * does not contain a sector reference, then null is returned.
      * @param node Picked geometry scene node.
      * @return Selected sector reference.  null if selection is not a pie sector.
      */
    public synchronized PieSector getPickedSector(GeometrySceneNode node)
    {

        IGroupSceneNode parentSceneNode;
        PieSector sector;

        // node must not be null. Its parent is compared by identity with every sector of every
        // series.
        parentSceneNode = node.getParentSceneNode();

        Enumeration e = theSeries.elements();

        while (e.hasMoreElements())
        {
            PieSeries series = (PieSeries) e.nextElement();
            for (int i=0; i<series.getNumSectors(); i++)
            {
                sector = series.getSector(i);
                if (parentSceneNode == sector)
                {
                    return(sector);
                }
            }
        }

        return null;
    }

    /**
      * Gets the selected index reference.  If the given selection list
      * does not contain a valid sector reference, then -1 is returned.
      * @param selectionList Selection list which contains the index reference.
      * @return Selected index reference.  -1 if selection is not an index.
      */
    public synchronized int getSelectedIndex(ISelectionList selectionList)
    {

    	IGroupSceneNode parentSceneNode;
		PieSector sector;
    	
       	if (selectionList == null) return -1;

        int nsl = selectionList.getNumberSelectedSceneNodes();

        for (int s=0; s < nsl; s++)
        {

            ISceneNode sceneNode = selectionList.getSelectedSceneNode(s).getSceneNode();

            if (sceneNode == null) continue;
        
            if (sceneNode instanceof GeometrySceneNode)
            {
                // A picked geometry's parent is expected to be its sector. Other group nodes are
                // tested as they are, and only PieSector instances go on to the search.
                parentSceneNode = (IGroupSceneNode) sceneNode.getParentSceneNode();
            }
            else if (sceneNode instanceof GroupSceneNode)
            {
                parentSceneNode = (IGroupSceneNode) sceneNode;
            }
            else 
            {
        		continue;
            }
		
	        // Here if selected node is a sector.
		    
	        if (parentSceneNode instanceof PieSector)
		    {
			    Enumeration e = theSeries.elements();
			    
			    while (e.hasMoreElements())
			    {
	                PieSeries series = (PieSeries) e.nextElement();
                    for (int i=0; i<series.getNumSectors(); i++)
                    {
                        sector = series.getSector(i);
                        if (parentSceneNode == sector)
                        {
                            return(sector.getIndex());
                        }
	                }
			    }
		    }
        }
        
        return -1;
    }
    
    /**
     * Return a SelectionList associated with categry and series indices.
     * @param seriesIndex Series index.  Should be in range of series created.
     * @param categoryIndex Category index.  Should be in range of series created.
     * @return SelectionList containing a sector reference or null if invalid selection.
     */
    public synchronized SelectionList getIndexSelectionList(int seriesIndex, int categoryIndex)
    {
        SelectionList selectionList;
 
        // Null is returned when either the series or the sector is not found.
        PieSeries series = getSeries(seriesIndex);
        if (series == null) return null;
        
        PieSector curSector;
        curSector = series.getSector(categoryIndex);
        if (curSector == null) return null;
        
        selectionList = new SelectionList();
        selectionList.addSceneNode(curSector);
        return selectionList;
    }

    /**
     * Return a SelectionList associated with a series.
     * @param i Desired series index.
     * @return SelectionList containing a series reference or null if not found.
     */
    public synchronized SelectionList getSeriesSelectionList(int i)
    {
        SelectionList selectionList;

        PieSeries series = getSeries(i);
        if ( series == null) return null;
        selectionList = new SelectionList();
        selectionList.addSceneNode(series);
        return selectionList;

    }

	public synchronized void markDirty(){
        _axisMapsDirty = true;
		super.markDirty();
	}


	public synchronized void sendUpdateNeeded(){
        _axisMapsDirty = true;
		super.sendUpdateNeeded();
	}


	public synchronized void updateCategoryAxisMap(){
		//no action
	}


	public synchronized void updateSeriesAxisMap(){
		//no action
	}


	/**
	 * Only the value axes are built here, as x, y and z maps. They are rebuilt only while
	 * _axisMapsDirty is set. markDirty and sendUpdateNeeded set the flag, and it is cleared only
	 * after all three maps are set.
	 */
	public synchronized void updateValueAxisMap(){
        if(_axisMapsDirty){
            //make sure to clear all axes maps if we have no field
            _xAxisMap.setAxisMap(null);
            _yAxisMap.setAxisMap(null);
            _zAxisMap.setAxisMap(null);
        
            if(_inputField.getSource() == null){
                return;
            }
        
            IField field = _inputField.getSource().getField();
            if(field == null){
                return;
            }

        	FieldAdapter fa = new FieldAdapter(field);

            int numSeries = theSeries.size();
            if (numSeries <= 0)
            {
                //wait until init pie chart is called.
                return;
            }

            //get the extents from the series field.
            //calculate the range needed to display the chart.
            //set up the axes
            ArrayDouble extents = new ArrayDouble(new Dimensions(2));

            double scale;

            double firstAngle;
            double lastAngle;
            // The largest data magnitude is mapped onto height times outer radius. For example, a
            // height of 2 and a radius of 0.5 give a range of 1.0.
            double range = getHeight() * getOuterRadius();

            //for dataframe calculate the range.
            if(getAxisExtents(fa, extents) == false){
                //no extents: use the full range.
                firstAngle = 0.0;
                lastAngle = range;
                double halfRange = 0.0;
                double zSpan = getHeight();
            }
            else
            {
                // The scale divides by whichever extent has the larger magnitude, so that end
                // lands exactly on range. For extents -2 and 8 with a range of 1.0, the scale is
                // 0.125, giving a first angle of -0.25 and a last angle of 1.0.
                if (Math.abs(extents.getValue(0)) > Math.abs(extents.getValue(1)))
                {
                    scale = range / Math.abs(extents.getValue(0));
                }
                else
                {
                    scale = range / Math.abs(extents.getValue(1));
                }

                // If all the data is non-negative, the z span starts at zero. If it is all
                // non-positive, it ends at zero. Mixed signs keep both scaled ends.
                if (extents.getValue(0) >= 0.0 && extents.getValue(1) > 0.0)
                {
                    firstAngle = 0.0;
                    lastAngle = extents.getValue(1) * scale;
                    double halfRange = 0.0;
                    double zSpan = extents.getValue(1);
                }
                else if (extents.getValue(0) < 0.0 && extents.getValue(1) <= 0.0)
                {
                    firstAngle = extents.getValue(0) * scale;
                    lastAngle = 0.0;
                    double zSpan = extents.getValue(0);
                    double halfRange = 0.0;
                }
                else 
                {
                    firstAngle = extents.getValue(0) * scale;
                    lastAngle = extents.getValue(1) * scale;
                    double zSpan = extents.getValue(0);
                    double halfRange = extents.getValue(1);
                }

            }

            double xSpan, ySpan;
            // A grid of several series needs x and y spans that cover every pie. A single series,
            // or any other type, needs just one radius.
            if (getType() == PieChartTypeEnum.GRID && numSeries > 1)
            {
                 double radius = getOuterRadius();
                 double gridRange = radius * getGridSpacing();
                 // nx is the ceiling of the square root of numSeries, which gives the side of the
                 // square grid. For 5 series, sqrt gives 2, and since 4 != 5, nx becomes 3.
                 int nx = (int) Math.sqrt(numSeries);
                 if (nx*nx != numSeries) nx++;
                 // This is half the distance between the outer grid centres, plus one radius. With
                 // nx 3, a radius of 1 and a spacing of 2.5, the span is 2 * 2.5 / 2 + 1 = 3.5.
                 xSpan = (nx - 1) * gridRange / 2.0 + radius;
                 ySpan = (nx - 1) * gridRange / 2.0 + radius;

            }
            else 
            {
                 xSpan = getOuterRadius();
                 ySpan = getOuterRadius();
             }
        
            float[] xSpanValues = new float[2];
            xSpanValues[0] = (float) -xSpan; 
            xSpanValues[1] = (float) xSpan;
            ArrayFloat xSpanArray = new ArrayFloat(xSpanValues);
                
            _xAxisMap.setAxisMap(new LinearAxisMapImpl(xSpanArray, xSpanArray, null));
            
            float[] ySpanValues = new float[2];
            ySpanValues[0] = (float) -ySpan; 
            ySpanValues[1] = (float) ySpan;
            ArrayFloat ySpanArray = new ArrayFloat(ySpanValues);
                
            _yAxisMap.setAxisMap(new LinearAxisMapImpl(ySpanArray, ySpanArray, null));

            //z span is the range of the data field.
            float[] zSpanValues = new float[2];
            zSpanValues[0] = (float) firstAngle;
            zSpanValues[1] = (float) lastAngle;
            ArrayFloat zSpanArray = new ArrayFloat(zSpanValues);
                
            _zAxisMap.setAxisMap(new LinearAxisMapImpl(zSpanArray, zSpanArray, null));

        
    	    _axisMapsDirty = false;
        }
	}


    /**
     * Requests a new layout by signalling that an update is needed.
     */
    public synchronized void reLayout()
	{
		// Going through sendUpdateNeeded also marks the axis maps dirty, so they are rebuilt along
		// with the layout.
		sendUpdateNeeded();
	}
	
    /**
     * Draws the pie chart.
     */
	public synchronized void drawComponent(Context context)
	{
        if(!getVisible()){
            return;
        }
        
        if(_inputField.getSource() == null || _inputField.getSource().getField() == null){
            return;
        }

        if (theSeries.size() <= 0)
        {
            //wait until init pie chart is called.
            return;
        }
        // Label boxes from the previous draw are cleared so that they do not block label placement
        // in this one.
        _chartPolygonOverlapUtil.clearBoundingBoxes();
        if (getAutoLayout() || _regeneratePieChart)
        {
            // Labels are placed first, because the leader lines are then moved to reach them.
            // Positions are finalized after both.
            regenerateLabels(context);         // utilizes the polygon overlap utility to find non overlapping labels.
            regenerateLeaderLines();           // moves the leader line to connect the label/pie slice.
            reLayout(context);                 // finalized pie series positions.
           if (_regeneratePieChart)
               regeneratePies();               // re-creates pie slices if field is modified.
        }
        // The flag is cleared only after a draw that gets this far. If the chart is hidden or has
        // no field or series, a pending regeneration waits for a later draw.
        _regeneratePieChart = false;

	}


}
