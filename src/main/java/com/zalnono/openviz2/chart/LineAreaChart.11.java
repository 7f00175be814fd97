package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Hashtable;
import java.util.Vector;

/**
 * LineAreaChart plots each series against a categorization axis and a value axis.
 */

public class LineAreaChart extends ComponentSceneNode
	implements IContextDispatched, IChartComponent
{
	private AttributeNumber	_depthScale;
		
		// property object and implementation
	private LabelProperties	_labelProperties;
		
	private CurrencyFormat	_currencyFormat;

	boolean				_twoD;
// 			input field	
	IField					_field;
	
// properties deduced from input dataset
	int						_numValues;
	double					_cellDepth;
	/**
	 * Cleared whenever a series changes its value index.
	 */
	boolean				_validArrays;

	/**
	 * Flat series-major value storage; see _generateLabelArrays for the indexing.
	 */
	double[]				_valueArrays;
	private double		_minValueAxisCoord; // in data
	private double		_maxValueAxisCoord; // coordinates
	double[]				_coordCat;
	double					_localCross;

	/** List of Coord entries.
	 */
	public class CoordList
	{
    	private Vector _listCoord = new Vector();
		public void	Clear()
		{
			// Vector.setSize(0) drops the entries but keeps the capacity for reuse.
			_listCoord.setSize(0);	
		}

		public void addCoord(Coord co)
		{
			_listCoord.addElement(co);
		}

		/** Transfer of the contents of one CoordList (cI) to this one (cO).
		 *  cI becomes empty at the end.
		 */
		public void moveCoords(CoordList cI)
		{
			// Coord references are shared, not copied, and Coord is mutable through setColor.
			// Afterwards cI is emptied so that only this list holds them.
			int nV = cI.size();
			_listCoord.setSize(nV);
			for(int iV = 0; iV < nV; iV++)
			{
				_listCoord.setElementAt(cI.elementAt(iV), iV);
			}
			cI.setSize(0);
		}
		/** Append nV elements of  cI starting at iV to this.
		 */
		public void copyCoords(CoordList cI, int iV, int nV)
		{
			// Requires iV+nV <= cI.size(), or Vector.elementAt throws. setSize pads with nulls
			// that the loop then overwrites. As in moveCoords, the Coord objects are shared.
			int nVS = _listCoord.size();
			_listCoord.setSize(nVS+nV);
			for(int iVs = 0; iVs < nV; iVs++)
			{
				_listCoord.setElementAt(cI.elementAt(iV+iVs), nVS+iVs);
			}
		}
        		
		public Coord elementAt(int iV)
		{
			return (Coord)_listCoord.elementAt(iV);		
		}
		public void setElementAt(int iV, Coord c)
		{
			_listCoord.setElementAt(c, iV);
		}
	
		public void setSize(int nV)
		{
			_listCoord.setSize(nV);	
		}

		public int size()
		{
			return _listCoord.size();
		}

		/**
		 * Throws NoSuchElementException when the list is empty.
		 */
		public Coord Back()
		{
			return (Coord)_listCoord.lastElement();
		}
	}
    
    /**
     * Builds the label text, positions and cross-over flags for series iS from _coordCat and
     * _valueArrays. It depends on _field, _numValues and _cellDepth already being filled in.
     */
    private void _generateLabelArrays(int iS, double middleZCoord)// component and axes must have been set up
	{
		LineAreaSeries localSeries = _getSeries(iS);
		localSeries.initLabels();
		
		String tempPlate = localSeries.getLabelTemplate(); 

		// Without a template the series keeps only what initLabels left. setLabelArray,
		// setLabelCoords and setLabelAboveOrAtCrossOver are not called.
		if(tempPlate == null)
			return;
		
		double zCoord1;
		if(_twoD)
		{
			zCoord1 = 0;
		}
		else
		{
			zCoord1 = _depthScale.getValue().doubleValue();
		}

		ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(0));
		ArrayString labLst = new ArrayString(new Dimensions(0));
		Vector valuesAtCrossOver = new Vector();

		ImageMapAreaParser	parser = new ImageMapAreaParser(tempPlate);
		parser.loadKeyword("Value", localSeries.getValueIndexAsInt());
		parser.setCurrencyFormat(_currencyFormat);
		IDataArrayCollection dataArrays = _field.getNodeDataCollection(); 
		String localTmp;
		
		NullMask dNullPA = localSeries.getDataNullMask();
		DataTagEnum globalDataTag = DataTagEnum.SIMPLE_TEXT;
		
        for (int iC=0; iC<_numValues; iC++)
		{
			double lCoord1 = _coordCat[iC];
			// _valueArrays is one flat series-major array of length (number of series) *
			// _numValues. For example, with _numValues 5, series 2 value 3 sits at index 2*5+3 =
			// 13.
			double vCoord = _valueArrays[iS * _numValues + iC];
			// null values get no label
			if (dNullPA != null)
				{
				if (dNullPA.getNull(iC))
					continue;
				}
				coords.pushBack(
					new PointFloat3(
						(float)lCoord1,
						(float)vCoord,
						(float)(middleZCoord + 0.5 * zCoord1 * _cellDepth))
				);
				localSeries.addLabelLevel();
				
				// check for formatted text tags and adjust global dataTag
				localTmp = parser.getString(iS, iC, dataArrays);
				// One data tag covers the whole label array. Once any label holds formatted-text
				// tags the tag stays FORMATTED_TEXT, and the && stops building a
				// FormattedTextParser for the remaining labels.
				if (globalDataTag == DataTagEnum.SIMPLE_TEXT && new FormattedTextParser(localTmp).containsTags())
					globalDataTag = DataTagEnum.FORMATTED_TEXT;
				
				labLst.pushBack(localTmp);
				// One flag per emitted label, true when the value is at or above _localCross as
				// judged by ComparePrecision rather than a plain >= on doubles.
				valuesAtCrossOver.addElement(
					new Boolean(
						ComparePrecision.reallyIdenticalOrGreater(
							vCoord, _localCross, 1.0
						)
					)
				);			
		}
        localSeries.setLabelArray(labLst,dNullPA,globalDataTag);
		localSeries.setLabelCoords(coords);
		localSeries.setLabelAboveOrAtCrossOver(valuesAtCrossOver);
	}
	

    
    private class LineAreaChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
	{
		public LineAreaChartSVGTemplateInterpreter(String templateString)
		{
			super(templateString);
		}
		
		// stores a coordinate for each index pair with hash table "_valuePositions"
		// hashtable keys are of form series_value
		Hashtable _valuePositions = null;
		public void initialize(IDataArrayCollection dataArrays)
		{
			_valuePositions = new Hashtable();
			super.initialize(dataArrays);
		}
		
		/**
		 * The key joins the indices with "_" so that series 1 value 23 ("1_23") and series 12
		 * value 3 ("12_3") stay distinct. initialize must run first, since _valuePositions is null
		 * until then. A new PointFloat3 built from the argument is stored, not the argument
		 * itself.
		 */
		public void addValuePosition(int series, int value,
			PointFloat3 itemCoordinate)
		{
			String key =
				(new StringBuffer(Integer.toString(series)))
					.append("_")
					.append(Integer.toString(value))
					.toString();
			_valuePositions.put(key, new PointFloat3(itemCoordinate));
		}

		protected String getTagArgument(
			String tag,
			int series,
			int value)
		{
			// The line segment from value k to value k+1 is named after item k plus "Line". The
			// previous segment of value 3 is therefore itemId(2)+"Line", and value 0 has no
			// previous segment.
			if(tag.equals("previousLineId"))
			{
				if(value < 0)
					return "bad scope";
				else if(value == 0)
					return "";
				else
				{
					String itemId = super.getTagArgument("itemId", series, value - 1);
					return (new StringBuffer(itemId)).append("Line").toString();
				}
			}
			else if(tag.equals("nextLineId"))
			{
				if(value < 0)
					return "bad scope";
				else if(value == _numValues - 1)
					return "";
				else
				{
					String itemId = super.getTagArgument("itemId", series, value);
					return (new StringBuffer(itemId)).append("Line").toString();
				}
			}
			else if(tag.equals("minCoordinate"))
			{
				// Both bounds are in data coordinates of the value axis, not scene coordinates.
				return Double.toString(_minValueAxisCoord);
			}
			else if(tag.equals("maxCoordinate"))
			{
				return Double.toString(_maxValueAxisCoord);
			}
			else if(tag.equals("itemX"))
			{
				if(value < 0)
					return "bad scope";
				else
				{
					String key =
						(new StringBuffer(Integer.toString(series)))
							.append("_")
							.append(Integer.toString(value))
							.toString();
					// If no position was recorded for this key, or initialize never ran, the
					// resulting exception is swallowed. The tag then falls through to the base
					// interpreter.
					try
					{
						return Float.toString(
							((PointFloat3) _valuePositions.get(key)).getValue(0));
					}
					catch(Exception ex) {}
				}
			}
			else if(tag.equals("itemY"))
			{
				if(value < 0)
					return "bad scope";
				else
				{
					String key =
						(new StringBuffer(Integer.toString(series)))
							.append("_")
							.append(Integer.toString(value))
							.toString();
					try
					{
						return  Float.toString(
							((PointFloat3) _valuePositions.get(key)).getValue(1));
					}
					catch(Exception ex) {}
				}
			}
			return super.getTagArgument(tag, series, value);
		}
		
		protected Vector getTagArgumentList(String tag)
		{
			return super.getTagArgumentList(tag);
		}
	}
	
	/**
	 * One point of a line/area outline: a categorization coordinate with a high and a low value.
	 * Every shorter constructor defaults color to 0.0 and the border and original flags to false.
	 * Only the color can change after construction.
	 */
	private class Coord
	{
		private double _cat;
		private double _valHi;
		private double _valLo;

		private double _color;
		private boolean _needsBorderTop;
		private boolean _needsBorderBottom;
		private boolean _original;
		public Coord(double cat,
			double valHi,
			double valLo,
			double color,
			boolean needsBorderTop,
			boolean needsBorderBottom,
			boolean original)
		{
			_cat = cat;
			_valHi = valHi;
			_valLo = valLo;
			_color = color;
			_needsBorderTop = needsBorderTop;
			_needsBorderBottom = needsBorderBottom;
			_original = original;
		}
		
		public Coord(double cat,
			double valHi,
			double valLo,
			double color,
			boolean needsBorderTop,
			boolean needsBorderBottom)
		{
			this(cat,
				valHi, valLo,
				color,
				needsBorderTop,
				needsBorderBottom,
				false);
		}
		
		public Coord(double cat,
			double valHi,
			double valLo,
			double color)
		{
			this(cat,
				valHi, valLo,
				color,
				false,
				false,
				false);
		}

		public Coord(double cat,
			double valHi,
			double valLo,
			double color,
			boolean original)
		{
			this(cat,
				valHi, valLo,
				color,
				false,
				false,
				original);
		}


		public Coord(double cat,
			double valHi,
			double valLo,
			boolean needsBorderTop,
			boolean needsBorderBottom,
			boolean original)
		{
			this(cat,
				valHi, valLo,
				0.0,
				needsBorderTop,
				needsBorderBottom,
				original);
		}

		
		public Coord(double cat,
			double valHi,
			double valLo)
		{
			this(cat,
				valHi, valLo,
				0.0,
				false,
				false,
				false);
		}

		public Coord(double cat,
			double valHi,
			double valLo,
			boolean original)
		{
			this(cat, 
				valHi, valLo,
				0.0,
				false,
				false,
				original);
			
		}
		
		/** Copy constructor
		 */ 
		public Coord(Coord c)
		{
			this(c.getCat(),
				c.getValHi(),
				c.getValLo(),
				c.getColor(),
				c.needsBorderTop(),
				c.needsBorderBottom(),
				c.original());
		}
		
		public double getCat()
		{
			return _cat;
		}
		
		public double getValHi()
		{
			return _valHi;
		}
		public double getValLo()
		{
			return _valLo;
		}
		
		public double getColor()
		{
			return _color;
		}
		
		public void setColor(double color)
		{
			_color = color;
		}
		
		public boolean needsBorderTop()
		{
			return _needsBorderTop;
		}
		
		public boolean needsBorderBottom()
		{
			return _needsBorderBottom;
		}
		
		public boolean original()
		{
			return _original;
		}
	}
	
	
	
	/**
	 * Looks up a class by name. A missing class is rethrown as the unchecked NoClassDefFoundError,
	 * carrying the original message.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex3) {
		    throw new NoClassDefFoundError(ex3.getMessage());
		}
	}
    
    
    /**
     * The LineAreaSeries class represents a series in a line area chart.
     */
    public class LineAreaSeries extends GroupSceneNode
    {
    	private int _index;

		/**
		 * Defaults to value index 0.
		 */
		private AttributeNumber _valueIndex = new AttributeNumber("valueIndex", new Integer(0));    	
        private AttributeNumber	_colorIndex = new AttributeNumber("colorIndex");
        private AttributeNumber _glyphIndex = new AttributeNumber("glyphIndex");
        private AttributeNumber _lineWidthIndex = new AttributeNumber("lineWidthIndex");
        private AttributeNumber _linePatternArrayIndex = new AttributeNumber("linePatternArrayIndex");
		private AttributeString _text = new AttributeString("text", new String(" "));
		private AttributeEnum _labelFiltering = new AttributeEnum("labelFiltering",LabelFilteringEnum.NONE);
		private AttributeEnum _labelFitting = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
		private AttributeNumber _levelStepFactor = new AttributeNumber("labelLevelStepFactor",
																	new Double(0.05));
		private AttributeNumber _maxNumLevels = new AttributeNumber("labelMaxNumLevels",
																	new Integer(100));
    	// glyph properties      
    	private AttributeGlyph _glyph = new AttributeGlyph("glyph",
            AttributeBehaviorModeEnum.INHERITABLE);        
        private AttributeNumber _pointSize = new AttributeNumber(
            "pointSize", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _pointColor = new AttributeColor("pointColor",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _glyphSize = new AttributePointFloat3("glyphSize",
            AttributeBehaviorModeEnum.INHERITABLE);

        // line/area properties
	    private AttributeEnum _cullFace = new AttributeEnum("cullFace",
	        CullFaceEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _lineColor = new AttributeColor(
            "lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _linePattern = new AttributeNumber("linePatternIndex",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _surfaceColor = new AttributeColor(
            "surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _surfaceStipple = new AttributeNumber(
            "surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);

        // text properties
	    private AttributeNumber _fontSize =
            new AttributeNumber("fontSize",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeString _fontFamily = new AttributeString(
            "fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontStyle = new AttributeEnum(
            "fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeBoolean _textAutoFlip = new AttributeBoolean(
            "textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3(
            "textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _textColor = new AttributeColor("textColor",
            AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum(
            "textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textJustification = new AttributeEnum(
            "textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textMode = new AttributeEnum(
            "textMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
            AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber _textRotation = new AttributeNumber("textRotation",
            AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber _textScale = new AttributeNumber("textScale",
            new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);        
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3(
            "textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textVerticalAlignment = new AttributeEnum(
            "textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);   

        
        // data arrays for input to data fields
        private Array _glyphs = null;
        private NullMask _glyphNullMask = null;
		private Array _lineWidths = null;
		private NullMask _lineWidthNullMask = null;
		private Array _linePatterns = null;
        private NullMask _linePatternNullMask = null;
		private ArrayDouble _colors = null;
		private ArrayString _labels = null;
		private ArrayPointFloat3 _labelCoords = null;
        private Vector _labelAboveOrAtCrossOver = null;
        private Vector _labelLevels = null;
        private DataTagEnum _labelDataTag = DataTagEnum.SIMPLE_TEXT;
        private ArrayString _svgFormats = null;
        
    	protected AttributeMatrix4x4 _labelMatrix;        

        private String _labelTemplate = null;
		private NullMask _labelNullMask = null;
		private NullMask _colorNullMask = null;
		private NullMask _dataNullMask = null;
		private NullMask _svgFormatsNullMask = null;
		private boolean _isRef = false;
        
        private ShapeBuilder _labelBuilder = null;
        private GeometryBuilder.PickMap _labelPickMap = null;
        GeometrySceneNode _lineAreaSceneNode;
        GeometrySceneNode _glyphSceneNode;
        GeometrySceneNode _labelSceneNode;
        private	LabelProperties	_labelProperties;
        private PickMap _pickMap;
        private int _layoutFieldMask;
        
        // label layout text info
        private TextLayout _textLayout = null;

        /**
         * Builds three geometry nodes: line/area and glyph nodes as children of this series, and a
         * label node. Each gets only the attributes that apply to its geometry.
         */
        public LineAreaSeries(int valueIndex, int iS)
        {
        	_index = iS;
        	setValueIndex(new Integer(valueIndex));
            AttributeList attributeList = getAttributeList();           
            attributeList.addAttribute(_labelFiltering);
            attributeList.addAttribute(_labelFitting);
            attributeList.addAttribute(_levelStepFactor);
            attributeList.addAttribute(_maxNumLevels);
            
            // set up scenenode for line area data
            _lineAreaSceneNode = new GeometrySceneNode(null);
            addChild(_lineAreaSceneNode);
            // set our default polygon properties
            _lineAreaSceneNode.getAttributeList().addAttribute(_cullFace);
            _lineAreaSceneNode.getAttributeList().addAttribute(_lineColor);
			_lineAreaSceneNode.getAttributeList().addAttribute(_linePattern);
            _lineAreaSceneNode.getAttributeList().addAttribute(_surfaceColor);
            _lineAreaSceneNode.getAttributeList().addAttribute(_surfaceStipple);

            // set up scenenode for glyph data
            _glyphSceneNode = new GeometrySceneNode(null);
            addChild(_glyphSceneNode);
            _glyphSceneNode.getAttributeList().addAttribute(_glyph);
            _glyphSceneNode.getAttributeList().addAttribute(_glyphSize);
            _glyphSceneNode.getAttributeList().addAttribute(_pointSize);
            _glyphSceneNode.getAttributeList().addAttribute(_pointColor);

   
            _labelSceneNode = new GeometrySceneNode(null);
            // The label node goes under the chart's label group rather than under this series.
            LineAreaChart.this.getLabelGroup().addChild(_labelSceneNode);
            
            _labelMatrix = new AttributeMatrix4x4("matrix", 
				AttributeBehaviorModeEnum.INHERITABLE);
        
        		// set default properties
			_labelSceneNode.getAttributeList().addAttribute(_fontSize);
			_labelSceneNode.getAttributeList().addAttribute(_fontFamily);
			_labelSceneNode.getAttributeList().addAttribute(_fontStyle);
			_labelSceneNode.getAttributeList().addAttribute(_fontWeight);
			_labelSceneNode.getAttributeList().addAttribute(_textAutoFlip);
			_labelSceneNode.getAttributeList().addAttribute(_textBaselineVector);
			_labelSceneNode.getAttributeList().addAttribute(_textColor);
			_labelSceneNode.getAttributeList().addAttribute(_textHorizontalAlignment);
			_labelSceneNode.getAttributeList().addAttribute(_textJustification);
			_labelSceneNode.getAttributeList().addAttribute(_textMode);
			_labelSceneNode.getAttributeList().addAttribute(_billboardTextSizeMode);
			_labelSceneNode.getAttributeList().addAttribute(_textRotation);
			_labelSceneNode.getAttributeList().addAttribute(_textScale);
			_labelSceneNode.getAttributeList().addAttribute(_textUpVector);
			_labelSceneNode.getAttributeList().addAttribute(_textVerticalAlignment);
			// The label matrix is attached only to the label node, so it does not transform the
			// line/area or glyph geometry.
			_labelSceneNode.getAttributeList().addAttribute(_labelMatrix);

			_labelProperties = new LabelProperties();
			
			_pickMap = new PickMap();
			
			// TextLayout to manage all aspects of the text (spacing, levels, etc)
			_textLayout = new TextLayout();
			
			_labelAboveOrAtCrossOver = new Vector();
		}
        
        void clearPickMap()
        {
        	// Installs a new map rather than emptying the old one. A PickMap obtained earlier from
        	// getPickMap keeps its old contents.
        	_pickMap = new PickMap();
        }
      
        PickMap getPickMap()
        {
        	return _pickMap;
        }  
      
		public final synchronized ILabelProperties getLabelProperties()
		{
			// Ties the label properties to the enclosing chart each time they are handed out.
			_labelProperties.setUpdateComponent(LineAreaChart.this);
			return _labelProperties;
		}
	     
	    /**
	     * Get the scene node containing the series' line area geometry
	     *
	     * @return FwScene node containing attributes & geometry for the
	     * line area  in a series
	     */
	    public IAttributeSceneNode getChartSceneNode()
	    {
	        return  _lineAreaSceneNode;
	    }

	    public IAttributeSceneNode getGlyphSceneNode()
	    {
	        return  _glyphSceneNode;
	    }
	    
	    public IAttributeSceneNode getLabelSceneNode()
	    {
	        return _labelSceneNode;
	    }
	    
	    void setLineAreaField(IField field)
	    {
	    	_lineAreaSceneNode.setField(field);
	    }
	    
	    void setGlyphField(IField field)
	    {
	    	_glyphSceneNode.setField(field);
	    }
	    
	    void setLabelField(IField field)
	    {
	    	_labelSceneNode.setField(field);
	    }
	    
	    public LineAreaSeries(int valueIndex, String text, int iS)
		{
			this(valueIndex, iS);
			setText(text);
		}
		


		public final synchronized int getIndex()
		{
			return _index;
		}
		
		public final synchronized AttributeNumber getValueIndex()
		{
			return _valueIndex;
		}
		
		public final synchronized int getValueIndexAsInt()
		{
			return ((Integer)_valueIndex.getValue()).intValue();
		}
		
		public synchronized void setValueIndex(Integer valueIndex)
		{
      // While unset, a null index is ignored. Once set, an equal value is a no-op, so neither the
      // arrays nor the chart are invalidated.
      if (_valueIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				if (valueIndex == null)
					return;
			}
			else if (_valueIndex.getValue().equals(valueIndex))
				return;
	
			_valueIndex.setValue(valueIndex);
			// A new value index selects different data, so the derived value arrays must be
			// rebuilt before the next update.
			LineAreaChart.this._validArrays = false;
			LineAreaChart.this.sendUpdateNeeded();
		}
		

		public synchronized void setColorIndex(Integer colorIndex)
		{
			// Null removes the user's color index, and an update is sent only if one had been set.
			// Re-setting the same user value sends no update.
			if (colorIndex == null) {
				// remove color index spec
				if (isColorIndexSetByUser()) {
					_colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					LineAreaChart.this.sendUpdateNeeded();
				}
				return;
			}
			
			// if the color index is already set by the user and the
			// given value is the same, then no need to make changes
			// or signal update needed
			if (isColorIndexSetByUser()) {
				Integer oldValue = getColorIndexAsInteger();
				if (oldValue != null && oldValue.intValue() == colorIndex.intValue())
					return;
			}
			_colorIndex.setValue(colorIndex);
			LineAreaChart.this.sendUpdateNeeded();
		}

		public synchronized void setGlyphIndex(Integer glyphIndex)
		{
			// Null removes the user's glyph index, and an update is sent only if one had been set.
			// Re-setting the same user value sends no update.
			if (glyphIndex == null) {
				// user wants glyph index specification removed
				if (isGlyphIndexSetByUser()) {
					_glyphIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					LineAreaChart.this.sendUpdateNeeded();
				}
				return;
			}
			
			// check if we already have this value set
			// by the user
			if (isGlyphIndexSetByUser())
			{
				Integer oldValue = (Integer)_glyphIndex.getValue();
				if (oldValue != null && oldValue.intValue() == glyphIndex.intValue())
					return;
			}	
			_glyphIndex.setValue(glyphIndex);
			LineAreaChart.this.sendUpdateNeeded();			
		}

		public final synchronized int getGlyphIndex()
		{
			// Returns -1 when this series has no glyph index of its own, checked with the local
			// source mode so an inherited value is not reported.
			if (_glyphIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return -1;
			else
				return _glyphIndex.getValue().intValue();
		}
	} //end class LineAreaSeries	  

}
