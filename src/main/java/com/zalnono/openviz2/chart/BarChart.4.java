package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Visualization component that renders a bar chart.
 */
public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent
{

    private AxisMapSourceProxy		_inputValueAxisMap;
	private Vector					theSeries;
	private AttributeString			_imageMapTemplate;
    private AttributeString			_imageMapNullString;
	private MeshTypeEnum			_meshType;
	private Dimensions				_inDims;
	private int						_numDims;
	private int						_numValues;
	private CurrencyFormat          _currencyFormat;

    // Transform applied to the labels
    private AttributeMatrix4x4 _labelGroupMatrix               = null;
    private Matrix4x4 _labelAxisMatrix                         = null;

    // Used to manage label layout
    private PolygonOverlapUtil _polygonOverlapUtil             = null;

    // Prints the SVG built for each series and for the chart to stderr.
    private boolean					   _debugSVG = false;

    private BarChartSVGTemplateInterpreter _svgParser = new BarChartSVGTemplateInterpreter("BarChart");

	/**
	 * Builds every series' bars, image-map strings and labels, then staggers and filters the
	 * labels, and finally sets the chart SVG. Each series is handled with its own data arrays, so
	 * the per-series steps must stay inside the series loop.
	 */
	private void compute(FieldAdapter adapter, Context context) 
	{
		int		series, cats, s;
		int		numSeries;
		int		numRows;
		IAxisMap valueAxisMap = null;
		ILinearAxisMapInfo linearAxisMap = null;
		IBinnedAxisMapInfo binnedAxisMap = null;
		ILogAxisMapInfo logAxisMap = null;
		IDiscreteAxisMapInfo discreteAxisMap = null;

		numRows = 0;

		numSeries = theSeries.size();

		// Unstructured data has one category per value and no rows. Structured data takes
		// categories from dimension 0 and rows from dimension 1; numRows stays 0 for 1-D input.
		if (_meshType == MeshTypeEnum.UNSTRUCTURED) 
		{
			cats = _numValues;
		}
		else
		{
			cats = _inDims.getDimension(0);
			if (_numDims == 1)
				numRows = 0;
			else
				numRows = _inDims.getDimension(1);
		}

		// With no connected axis map, or a map of none of the four types, the currency format
		// keeps its previous settings.
		if(_inputValueAxisMap.isConnected())
			valueAxisMap = _inputValueAxisMap.getSource().getAxisMap();

		if (valueAxisMap instanceof ILinearAxisMapInfo)
        {
			linearAxisMap = (ILinearAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( linearAxisMap.getCurrencyFormat() );
		}
		else if (valueAxisMap instanceof IBinnedAxisMapInfo)
        {
			binnedAxisMap = (IBinnedAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( binnedAxisMap.getCurrencyFormat() );
		}
		else if (valueAxisMap instanceof ILogAxisMapInfo)
        {
			logAxisMap = (ILogAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( logAxisMap.getCurrencyFormat() );
		}
		else if (valueAxisMap instanceof IDiscreteAxisMapInfo)
        {
			discreteAxisMap = (IDiscreteAxisMapInfo)valueAxisMap;
			_currencyFormat.updateCurrencyFormat( discreteAxisMap.getCurrencyFormat() );
		}

		ImageMapAreaParser imgmap = null;
		// An image map is built only when the template was set locally. The null string is applied
		// only when it was set as well.
		if(_imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            imgmap = new ImageMapAreaParser(_imageMapTemplate.getValue());

            if(_imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                imgmap.setNullString(_imageMapNullString.getValue());

			imgmap.setCurrencyFormat(_currencyFormat);
        }

		// SVG init w/ new data
		if(_svgParser.isUsingSVG())
		{
		    // Errors raised by the SVG interpreter are rethrown as a ComponentException with code
		    // 13. Later SVG blocks do the same.
		    try
		    {
    		    _svgParser.initialize( adapter.getInterface().getNodeDataCollection());
    			setChartExtentsInSVGInterpreter(context);
		    }
		    catch(java.lang.Error e)
		    {
	            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        13,
                        e.getMessage());   
		    }
		}

		
        
        // The label axis matrix and scale transforms must be current before any label is computed
        // and projected below.
        _labelAxisMatrix = applyAxisOrder();
        _labelGroupMatrix.setMatrix(_labelAxisMatrix);
        updateScaleTransforms();
        
        // Bounding-box indices are positional and must start at zero for this pass. Later loops
        // walk them in series order.
        _polygonOverlapUtil.clearBoundingBoxes();
        boolean bFiltering = false;
        boolean bFitting = false;
        // Only series with a label template count. The scan stops once both filtering and fitting
        // are known to be needed.
        for (s = 0; s < numSeries && (!bFiltering || !bFitting); ++s) 
        {
			BarSeries	ns = (BarSeries) theSeries.elementAt(s);
			if (ns.getLabelTemplate() != null)
			{
				bFiltering = bFiltering || ns.getLabelFiltering() != LabelFilteringEnum.NONE;
				bFitting = bFitting || ns.getLabelFitting() != LabelFittingEnum.NONE;
			}		
        }
		for (series = 0; series < numSeries; series++) 
		{
            setSeriesColor(series);
            setSeriesSurfaceStipple(series);
			initDataArrays(adapter, series);
			computeCellInfo(adapter, numSeries);

			BarSeries	ns = (BarSeries) theSeries.elementAt(series);

			// One parser is shared by all series, so the Value keyword is reloaded for each
			// series.
			if(imgmap != null)
				imgmap.loadKeyword("Value", ns.getValueIndex());

			if(_svgParser.isUsingSVG())
			{
				_svgParser.addToSeriesIndexList(series);
				_svgParser.addToSeriesIdList(series);
				_svgParser.setSeriesColor(ns.getSurfaceColor());
				
				try
				{
				    String svgString = _svgParser.getSVGSeriesString(series);
						
				    if(_debugSVG)
				    {
				        System.err.println("**** series " + series +
				                           " *************************");
				        System.err.println(svgString);
				        System.err.println("***************************************");
				    }

				    ns.getSceneNodeAttributes().setSVGFormat(svgString);
				}
	            catch(java.lang.Error e)
	            {
	                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
	                        13,
	                        e.getMessage());   
	            }
			}
            
            ImageMapAreaParser labelImgmap = null;
            String labelTemplate = ns.getLabelTemplate();
            if (labelTemplate != null)
            {
                labelImgmap = new ImageMapAreaParser(labelTemplate);
                labelImgmap.loadKeyword("Value", ns.getValueIndex());
                labelImgmap.setCurrencyFormat(_currencyFormat);
                ns.initLabels();
            }
            
            for(int cat = 0; cat < cats; cat++)
            {
                IDataArrayCollection nodeDataCollection = 
                		adapter.getInterface().getNodeDataCollection();

                // With no rows, the bar sits in row 0 and the data index is just the category.
                if(numRows == 0)
                {
                    BarPositionAndAttribs bar = 
                        computePositionAndAttributes(adapter, series, 
                        cat,0);

                    if(bar != null)
                    {
                        String imgmapStr = null;
                        if(imgmap != null)
                            imgmapStr = imgmap.getString(series, cat, nodeDataCollection);

                        String labelStr = null;
                        if(labelImgmap != null)
                            labelStr = labelImgmap.getString(series, cat, nodeDataCollection);

                        computeBar(series, cat, 0, bar, imgmapStr, labelStr, context, cat);
                    }
                }
                else
                {
                    for(int row = 0; row < numRows; row++)
                    {
                        BarPositionAndAttribs bar = 
                            computePositionAndAttributes(adapter, series, 
                            cat,row);

                        if(bar != null)
                        {
                            // Data is laid out with the category varying fastest, e.g. cats = 5,
                            // row = 2, cat = 3 gives index 13.
                            int catIndex = row * cats + cat;
                            String imgmapStr = null;
                            if(imgmap != null)
                                imgmapStr = imgmap.getString(series, catIndex,
                                    adapter.getInterface().getNodeDataCollection());
                            String labelStr = null;
                            if(labelImgmap != null)
                                labelStr = labelImgmap.getString(series, catIndex, nodeDataCollection);

                            computeBar(series, cat, row, bar, imgmapStr, labelStr, context, catIndex);
                        }
                    }
                }
            }
            
            // Compute the labels and register their bounding boxes for overlap checks
            if (labelTemplate != null)
            {
				// Without fitting, a series' label boxes are added as one entry, and only when
				// filtering is on.
				if (!bFitting)
				{
					ns.computeLabels(context, bFiltering);
					if (bFiltering)
						_polygonOverlapUtil.addBoundingBoxes(ns.getProjectedLabelBackgroundVertices(), ns.getLabelFiltering());
				}
				else 
				{
					// With fitting, each label's 4 vertices become a separate box, so each overlap
					// index maps to one label. For example, 12 vertices give 3 boxes. A series
					// with fitting NONE adds boxes that are never filtered out.
					ns.computeLabels(context, bFitting);
					ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices();
                    LabelFilteringEnum filtering = ns.getLabelFitting() == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
                    int numBoxes = pVertices.getNumValues() / 4;
                    for (int i = 0; i < numBoxes; i++)
                    {
                        ArrayPointFloat3 pBoxVertices = new ArrayPointFloat3(new Dimensions(4));
                        for (int j = 0; j < 4; j++)
                            pBoxVertices.setValue(j, pVertices.getValue(4*i + j));
                        _polygonOverlapUtil.addBoundingBoxes(pBoxVertices, filtering); 
                    }
				}
            }
            
		}
        // A restart is needed if any single-label box is flagged by the overlap check. Only
        // element 0 is read because each entry holds one label.
        boolean bRestart = false;
        if (bFitting)
        {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int boxIndex = 0;
            int numBoxes = filterOutBoundingBoxes.size();
            while (boxIndex < numBoxes && !bRestart)
            {
                if (filterOutBoundingBoxes.elementAt(boxIndex) != null)
                    bRestart = ((boolean[]) filterOutBoundingBoxes.elementAt(boxIndex))[0];
                boxIndex += 1;
            }
        }
        
        // Each pass raises at least one label one level, and levels are capped at maxNumLevels -
        // 1, so the loop ends.
        while (bRestart)
        {
            int minSeriesIndex = 0;
            int minLabelIndex = 0;
            int minBoxIndex = 0;
            float minCameraDist = 0f;
            boolean bComputeFinelyStaggeredLabels = false;
			
            bRestart = false;
            Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int boxIndex = 0;
            for (int seriesIndex = 0; seriesIndex < numSeries; seriesIndex++)
            {
                BarSeries ns = (BarSeries)theSeries.elementAt(seriesIndex);
                if (ns.getLabelTemplate() != null)
                {
                    int maxNumLevels = ns.getMaxNumLevels();
                    LabelFittingEnum labelFitting = ns.getLabelFitting();
                    // labelIndex follows the box order used when the boxes were added: series in
                    // order, then labels within a series.
                    int labelIndex = boxIndex;
                    int numLabels = ns.getNumLabels();
                    for (int i = 0; i < numLabels; i++)
                    {
                        if (filterOutBoundingBoxes.elementAt(labelIndex) != null && ((boolean[]) filterOutBoundingBoxes.elementAt(labelIndex))[0])
                        {
                            // In coarse staggering, every flagged label moves up one level in the
                            // same pass and its box is replaced. At the top level the box gets
                            // filtering NONE, so it can no longer force another pass.
                            if (labelFitting == LabelFittingEnum.COARSELY_STAGGERED)
                            {
                                if (ns.getLevel(i) < maxNumLevels - 1)
                                {
                                    ns.setLevel(i, ns.getLevel(i) + 1);
                                    bRestart = true;
                                }
                                LabelFilteringEnum filtering = labelFitting == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
                                ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices(context, i);
                                if (ns.getLevel(i) == maxNumLevels - 1)
                                    filtering = LabelFilteringEnum.NONE;
                                _polygonOverlapUtil.setBoundingBoxes(labelIndex, pVertices, filtering); 
                            }
                            else if (labelFitting == LabelFittingEnum.FINELY_STAGGERED)
                            {
                                // In fine staggering, only one flagged label moves per pass. It is
                                // the one whose smallest vertex z is least, and on ties the later
                                // label wins.
                                if (ns.getLevel(i) < maxNumLevels - 1)
                                {
                                    bRestart = true;
                                    if (!bComputeFinelyStaggeredLabels)
                                    {
                                        bComputeFinelyStaggeredLabels = true;
                                        minSeriesIndex = seriesIndex;
                                        minLabelIndex = i;
                                        minBoxIndex = labelIndex;
                                        ArrayPointFloat3 pBoxVertices = _polygonOverlapUtil.getBoundingBoxes(minBoxIndex);
                                        minCameraDist = pBoxVertices.getValue(0).getValue(2);
                                        for (int boxVertexIndex = 1; boxVertexIndex < 4; boxVertexIndex++)
                                            minCameraDist = Math.min(minCameraDist, pBoxVertices.getValue(boxVertexIndex).getValue(2));
                                    }
                                    else
                                    {
                                        float cameraDist = 0f;
                                        ArrayPointFloat3 pBoxVertices = _polygonOverlapUtil.getBoundingBoxes(labelIndex);
                                        cameraDist = pBoxVertices.getValue(0).getValue(2);
                                        for (int boxVertexIndex = 1; boxVertexIndex < 4; boxVertexIndex++)
                                            cameraDist = Math.min(cameraDist, pBoxVertices.getValue(boxVertexIndex).getValue(2));
                                        if (cameraDist <= minCameraDist)
                                        {
                                            minSeriesIndex = seriesIndex;
                                            minLabelIndex = i;
                                            minBoxIndex = labelIndex;
                                            minCameraDist = cameraDist;
                                        }
                                    }
                                }
                                else if (ns.getLevel(i) == maxNumLevels - 1)
                                {
                                    // A flagged label already at the top level is exempted from
                                    // filtering, so it stops triggering restarts.
                                    LabelFilteringEnum filtering = LabelFilteringEnum.NONE;
                                    _polygonOverlapUtil.setLabelFilteringOption(labelIndex, filtering);
                                }
                            }
                        }
                        labelIndex += 1;
                    }
                    boxIndex += numLabels;
                }
            }
            // The chosen label is raised once, and its box is recomputed from its new level.
            if (bComputeFinelyStaggeredLabels)
            {
                BarSeries ns = _getSeries(minSeriesIndex);
                ns.setLevel(minLabelIndex, ns.getLevel(minLabelIndex) + 1);
                LabelFilteringEnum filtering = LabelFilteringEnum.ALL;
                ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices(context, minLabelIndex);
                int maxNumLevels = ns.getMaxNumLevels();
                if (ns.getLevel(minLabelIndex) == maxNumLevels - 1)
                    filtering = LabelFilteringEnum.NONE;
                _polygonOverlapUtil.setBoundingBoxes(minBoxIndex, pVertices, filtering);
            }
            // Overlaps are recomputed only when another pass follows.
            if (bRestart)
                _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
        }
                
        // After staggering, labels are recomputed at their final levels. When filtering is on, the
        // boxes are rebuilt with one entry per series for the filtering step.
        if (bFitting)
        {
            if (bFiltering)
                _polygonOverlapUtil.clearBoundingBoxes();
            for (s = 0; s < numSeries; s++)
            {
                BarSeries ns = (BarSeries)theSeries.elementAt(s);
                if (ns.getLabelTemplate() != null)
                {
                    ns.computeLabels(context, bFiltering);
                    if (bFiltering)
                    {
                        ArrayPointFloat3 pVertices = ns.getProjectedLabelBackgroundVertices();
                        _polygonOverlapUtil.addBoundingBoxes(pVertices, ns.getLabelFiltering());
                    }
                }
            }
        }
        
        // Here the filter-out vector has one entry per series with a label template. A null entry
        // means no label of that series is filtered out.
        if (bFiltering)
        {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
            Vector filterOutBoundingBoxes = _polygonOverlapUtil.getFilterOutBoundingBoxes();
            int boxIndex = 0;
            for (int seriesIndex = 0; seriesIndex < numSeries; seriesIndex++)
            {
                BarSeries ns = (BarSeries)theSeries.elementAt(seriesIndex);
                if (ns.getLabelTemplate() != null)
                {
                    if (filterOutBoundingBoxes.elementAt(boxIndex) != null)
                        ns.setFilterOutLabels((boolean[]) filterOutBoundingBoxes.elementAt(boxIndex));
                    else
                        ns.setFilterOutLabels(null);
                    boxIndex++;
                    ns.generateLabelField();
                }
            }
        }
        else
        {
			for (s = 0; s < numSeries; s++) 
			{
				BarSeries ns = (BarSeries) theSeries.elementAt(s);
				if (ns.getLabelTemplate() != null)
					ns.generateLabelField();
            }
        }
        
		// The chart SVG is taken only after all series have been added to the interpreter.
		if(_svgParser.isUsingSVG())
		{
		    try
		    {
    		    String svgString = _svgParser.getSVGChartString();
    				
    		    if(_debugSVG)
    		    {
    		        System.err.println("** chart *****************************");
    		        System.err.println(svgString);
    		        System.err.println("**************************************");
    		    }
    
    		    this.getSceneNodeAttributes().setSVGFormat(svgString);
            }
            catch(java.lang.Error e)
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        13,
                        e.getMessage());   
            }
        }
	}
	
	/**
	 * Holds the position, height and colour of one bar. The colour array and null mask are stored
	 * as given, not copied.
	 */
	public class BarPositionAndAttribs
	{
		private double _x = 0.0;
		private double _y = 0.0;
		private double _z = 0.0;
		private double _height = 0.0;
		private int _doCol = 0;
		private Array _color = null;
		private NullMask _colorNull = null;

		public void setX( double x) {_x = x;}
		public double getX() {return _x;}
		public void setY( double y) {_y = y;}
		public double getY() {return _y;}
		public void setZ( double z) {_z = z;}
		public double getZ() {return _z;}
		public void setHeight( double height) {_height = height;}
		public double getHeight() {return _height;}
		/**
		 * Stores the int flag as given; no value is checked here.
		 */
		public void setDoColor( int doCol) {_doCol = doCol;}
		public int getDoColor() {return _doCol;}
		public void setColor( Array color, NullMask colorNull) 
		{ 
			_color = color; 
			_colorNull = colorNull;  
		}
		public Array getColor() {return _color;}
		public NullMask getColorNull() {return _colorNull;}
	}

}
