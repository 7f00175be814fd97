package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Vector;

/**
 * Line or area chart with one LineAreaSeries per entry in _vecSeries. Selection methods map
 * between data indices and cell ids on the chart, glyph and label nodes.
 */
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{

   // range of cell indices reserved for showing section, plus index label
   private int _indexID = 0;
   /**
    * Section cells are picked as section + 10000000 and index cells as section + 0, so
    * getSelectedIndex tells them apart by this threshold. Sections must stay below 10000000 or the
    * two ranges overlap.
    */
   private int _sectionID = 10000000;

   private AttributeEnum _type;
   private AttributeEnum _staircaseStyle;
   private AttributeBoolean _showArea;
   private AttributeEnum _axisOrder;
   private AttributeObject _crossOverValue;
   private AttributeBoolean _ignoreNull;
   private AttributeNumber _depthScale;
   private AttributeNumber _depthOffset;
   private AttributeBoolean _border;
   private AttributeNumber _maxSamples;
   private AttributeBoolean _showGlyphs;
   private AttributeNumber _glyphScaleFactor;
   private AttributeBoolean _showLines;
   private AttributeString _imageMapTemplate;
   private AttributeString _imageMapNullString;
   private AttributeEnum _rectilinearCellSize;
   private AttributeMatrix4x4 _matrix;
   private FieldSourceProxy _inputField;
   private AxisMapSourceProxy _inputValueAxisMap;
  
   private boolean _validAxisMaps;
   private GroupSceneNode _labelGroup;
   
   private Matrix4x4 _labelAxisMatrix = null;
   private PolygonOverlapUtil _polygonOverlapUtil = null;

   private Vector _vecSeries = new Vector();

   boolean _validCellInfo;
   boolean _validArrays;

   // flag for when update has succeeded
   private boolean _updateSucceeded = false;

   // private reference to the SVG template interpreter
   private LineAreaChartSVGTemplateInterpreter _svgParser = null;


   /**
    * This selects the section's index cell, its label and, when glyphs are shown, its glyph. It
    * throws ComponentException code 11 for a bad series index.
    */
   public synchronized ISelectionList getIndexSelectionList( int which_series, int which_section )
   {
      LineAreaSeries series = _getSeries( which_series );
      if (series == null)
      {
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 11, "Invalid Series Index" );
      }
      ISelectionList list = new SelectionList();

      series.getPickMap().selectObject( which_section + _indexID, series.getChartSceneNode(), list );

      series.addLabelToSelectionList( which_section, list );

      if (_showGlyphs.getValue())
      {
         IAttributeSceneNode sceneNode = series.getGlyphSceneNode();
         if (sceneNode != null)
         {
            NullMask mask = series.getDataNullMask();
            if (mask == null)   // no nulls
            {
               list.addCell( sceneNode, 0, which_section );
            }
            else
            {
               // Glyph cells are numbered over non-null samples only, so the glyph cell is the
               // count of non-null samples before the section. With nulls at 1 and 3, section 4 is
               // glyph cell 2.
               int index = 0;
               for(int i=0; i<which_section; i++)
                  if (!mask.getNull( i ))
                     index++;

               list.addCell( sceneNode, 0, index );
            }
         }
      }

      return list;

   }

   /**
    * This works like getIndexSelectionList but also selects the section cell at its offset.
    */
   public synchronized ISelectionList getSectionSelectionList( int which_series, int which_section )
   {

      LineAreaSeries series = _getSeries( which_series );
      if (series == null)
      {
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 11, "Invalid Series Index" );
      }
      ISelectionList list = new SelectionList();

      series.getPickMap().selectObject( which_section + _indexID, series.getChartSceneNode(), list );
      series.getPickMap().selectObject( which_section + _sectionID, series.getChartSceneNode(), list );

      series.addLabelToSelectionList( which_section, list );

      if (_showGlyphs.getValue())
      {
         IAttributeSceneNode sceneNode = series.getGlyphSceneNode();
         if (sceneNode != null)
         {
            NullMask mask = series.getDataNullMask();
            if (mask == null)   // no nulls
            {
               list.addCell( sceneNode, 0, which_section );
            }
            else
            {
               int index = 0;
               for(int i=0; i<which_section; i++)
                  if (!mask.getNull( i ))
                     index++;

               list.addCell( sceneNode, 0, index );
            }
         }
      }

      return list;
   }

   public synchronized ISelectionList getSeriesSelectionList( int which_series )
   {

      LineAreaSeries series = _getSeries( which_series );
      if (series == null)
      {
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 11, "Invalid Series Index" );
      }

      ISelectionList list = new SelectionList();

      list.addSceneNode( series );
      return list;
   }

   /**
    * This returns the section index of the first selected node that belongs to a series, using
    * only its first cell set and first cell. It returns -1 when nothing matches or the list is
    * null.
    */
   public synchronized int getSelectedIndex( ISelectionList selectionList )
   {

      // Selection list is null?
      if (selectionList == null)
         return -1;

      // Get number of selected sceneNodes
      int numSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();

      // Walk through selection list
      for (int i = 0; i < numSelectedSceneNodes; ++i)
      {
         // Get selected sceneNode
         ISelectedSceneNode selectedSceneNode = selectionList.getSelectedSceneNode( i );
         if (selectedSceneNode == null)
            continue;

         // Get actual sceneNode
         ISceneNode sceneNode = selectedSceneNode.getSceneNode();
         if (sceneNode == null)
            continue;

         // Try to get named series from scene node
         LineAreaSeries series = getPickedSeries( (GeometrySceneNode) sceneNode );
         if (series == null)
            continue;

         // Get selected cell set (only get first one!)
         int numCellSets = selectedSceneNode.getNumberSelectedCellSets();
         if (numCellSets < 1)
            continue;
         ISelectedCellSet selectedCellSet = selectedSceneNode.getSelectedCellSet( 0 );
         if (selectedCellSet == null)
            continue;

         // Get selected cell (only get first one!)
         int numSelectedCells = selectedCellSet.getNumberSelectedCells();
         if (numSelectedCells < 1)
            continue;

         int cellSetIndex = selectedCellSet.getIndex();
         int cellId = selectedCellSet.getSelectedCell( 0 );

         if (sceneNode == series.getChartSceneNode())
         {
            // The pick map turns the picked cell back into the id that was passed to selectObject.
            cellId = series.getPickMap().getPickedIndex( cellSetIndex, cellId );
            if (cellId < _sectionID)
            {
               return cellId;
            }
            return cellId - _sectionID;
         }
         else if (sceneNode == series.getGlyphSceneNode())
         {
            NullMask mask = series.getDataNullMask();
            if (mask == null)   // no nulls
            {
               return cellId;
            }
            // This reverses the count in the selection getters by stepping to the (cellId+1)-th
            // non-null sample. With nulls at 1 and 3, glyph cell 2 maps back to section 4. index
            // starts at -1 so the first step lands on 0.
            int index = -1;
            for(int j=0; j<= cellId; j++)
            {
               do {
                  index++;
               }
               while (mask.getNull( index ));
            }
            return index;
         }
         else
         {
            // A negative result means the node is not one of this series' labels, so the scan
            // continues.
            int ret = series.getSelectedLabel( sceneNode, cellSetIndex, cellId );
            if (ret >= 0)
               return ret;
         }
      }


      return -1;

   }

   public synchronized void resetProperty( LineAreaChartPropertyEnum property )
   {
      boolean dataUpdate = false;
      boolean axisesBad = false;
      boolean arraysBad = false;
      boolean cellInfoBad = false;

      // The parameter is already this enum type, so this check only rejects null.
      if (!(property instanceof LineAreaChartPropertyEnum))
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

      // ALL covers INPUT_FIELD through RECTILINEAR_CELL_SIZE. The four tables below are indexed by
      // enum value minus INPUT_FIELD's value, so they must keep enum order and the same length.
      int start = (property == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
      int end = (property == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : property.getValue();

      int diff = LineAreaChartPropertyEnum.INPUT_FIELD.getValue();

      // Null slots are proxy-backed properties, which the branches below reset through setSource
      // instead of resetValue.
      IAttribute[] attributes =
      {
          null,  // _inputField
          _type,
          _staircaseStyle,
          _showArea,
          _axisOrder,
          _crossOverValue,
          _ignoreNull,
          _depthScale,
          _depthOffset,
          _border,
          _maxSamples,
          null,
          _showGlyphs,
          _glyphScaleFactor,
          _showLines,
          _imageMapTemplate,
          _imageMapNullString,
          _rectilinearCellSize,
      };

      boolean[] affectsAxises =
      {
         true, // inputField
         false,
         false,
         false,
         true, // axis order
         true, // crossover val
         true, // ignore null
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false
     };

      boolean[] affectsArrays =
      {
         true, // inputField
            true, // _type
         false,
         true, // _show area
         false,
         true, // crossover value
         false, // ignore nulls
         false,
         false,
         false,
         false,
         true,
         true, //showglyphs
         true, // glyphs scale factor
         false,
         false,
         false,
         false
     };

      boolean[] affectsCellInfo =
      {
         true, // inputField
            false,
         false,
         false,
         false,
         true, // crossover value
         false, // ignore null
         true,
         true,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false,
         false
     };

      for (int i = start; i <= end; i++)
      {
         if(attributes[i - diff] != null)
         {
            // Only attributes the user had set cause an update or invalidate caches. Resetting an
            // attribute still at its default leaves them valid.
            dataUpdate = dataUpdate || (attributes[i - diff].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            if(attributes[i - diff].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
               axisesBad = axisesBad || affectsAxises[i - diff];
               arraysBad = arraysBad || affectsArrays[i - diff];
               cellInfoBad = cellInfoBad || affectsCellInfo[i - diff];
            }
            attributes[i - diff].resetValue();
         }
         else if(i == LineAreaChartPropertyEnum.INPUT_FIELD.getValue())
         {
            // A proxy reset always forces an update, even when the proxy was already disconnected.
            dataUpdate = true;
            axisesBad = axisesBad || affectsAxises[i - diff];
            arraysBad = arraysBad || affectsArrays[i - diff];
            cellInfoBad = cellInfoBad || affectsCellInfo[i - diff];
            _inputField.setSource( null );
         }
         else if (i == LineAreaChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
         {
            dataUpdate = true;
            axisesBad = axisesBad || affectsAxises[i - diff];
            arraysBad = arraysBad || affectsArrays[i - diff];
            cellInfoBad = cellInfoBad || affectsCellInfo[i - diff];
            _inputValueAxisMap.setSource( null );
         }

      }

      // Flags are only cleared here; nothing in this method marks them valid.
      if (axisesBad)
         _validAxisMaps = false;

      if (arraysBad)
         _validArrays = false;

      if (cellInfoBad)
         _validCellInfo = false;

      if (dataUpdate)
         sendUpdateNeeded();

   }


   public synchronized void contextUpdate( Context context )
   {
      LineAreaSeries values;

      // Cleared first so drawComponent draws nothing if this update returns early or throws.
      _updateSucceeded = false;

      // Series fields and pick maps are dropped before the input checks, so a disconnected or null
      // field leaves no old geometry. Every index below size must yield a series.
      for(int i=0;i<_vecSeries.size(); i++)
      {
         values = _getSeries( i );

         values.setGlyphField( null );
         values.setLineAreaField( null );
         values.setLabelField( null );
         values.clearPickMap();
      }


     // Verify field is present
     if (!_inputField.isConnected())
     {
        return;
    }

    // Verify field is present
    IField field = _inputField.getSource().getField();
    if (null == field)
    {
        return;
    }

      MeshTypeEnum type = field.getMesh().getType();

      // The SVG interpreter is initialized before the mesh type is checked. A java.lang.Error from
      // the interpreter is rethrown as ComponentException code 15.
      if (_svgParser.isUsingSVG()) {
         String foreach_arg = "lineSeg";

         _svgParser.addForeachArgument( foreach_arg );

         try {
            _svgParser.initialize( field.getNodeDataCollection() );
         } catch (java.lang.Error e) {
            throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 15, e.getMessage() );
         }
      }

      // Only rectilinear and uniform meshes build geometry, and both go through _updateArea.
      if(type == MeshTypeEnum.UNSTRUCTURED)
      {
         // unsupported 1-d field types
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 9, "Unstructured fields not supported" );
      }
      if(type == MeshTypeEnum.CURVILINEAR)
      {
         // unsupported 1-d field types
         throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 9, "Curvilinear fields not supported" );
      }

      else if(type == MeshTypeEnum.RECTILINEAR)
      {
         _updateRectilinear(field, context);
      }
      else if (type == MeshTypeEnum.UNIFORM)
      {
         _updateUniform(field, context);
      }

      // This is set before the SVG string is produced, so an SVG failure below still leaves the
      // chart drawable.
      _updateSucceeded = true;

      // Retrieve SVG string and set it as an attribute of the chart scene node.
      if (_svgParser.isUsingSVG()) {
         // Extents must be in the interpreter before the chart string is requested.
         setChartExtentsInSVGInterpreter(context);

         try {
            String svgString = _svgParser.getSVGChartString();

            getSceneNodeAttributes().setSVGFormat( svgString );
         } catch (java.lang.Error e) {
            throw new com.zalnono.openviz2.fw.base.ComponentException( this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 15, e.getMessage() );
         }
      }
   }



   private void _updateRectilinear(IField field, Context context)
   {
      _updateArea(field, context);
   }

   private void _updateUniform(IField field, Context context)
   {
      _updateArea(field, context);
   }

   GroupSceneNode getLabelGroup()
   {
      return _labelGroup;
   }

   Matrix4x4 getMatrix()
   {
      return _matrix.getMatrix();
   }

   Matrix4x4 getLabelAxisMatrix()
   {
      return _labelAxisMatrix;
   }

   public void drawComponent( Context context )
   {
      // This is false when the last contextUpdate threw or returned before building geometry.
      if (!_updateSucceeded)
      {
         return;
      }

      // Verify field is present
      if (!_inputField.isConnected())
      {
         return;
      }

      // Verify field is present
      IField field = _inputField.getSource().getField();
      if (null == field)
      {
         return;
      }

      // Glyph scale and scale transforms are updated before any label is projected.
      _updateGlyphScale();

      updateScaleTransforms();

      // Boxes from the previous draw would otherwise filter this draw's labels.
      _polygonOverlapUtil.clearBoundingBoxes();

      LineAreaSeries series;


      boolean filterLabels = false;
      boolean fitLabels = false;

      int numberSeries = _vecSeries.size();


      // Fitting or filtering requested by any labelled series turns that pass on for all of them.
      // The scan stops once both are on.
      for ( int iFilterFit = 0; iFilterFit < numberSeries && !( filterLabels && fitLabels ); iFilterFit++ )
      {
         series = _getSeries( iFilterFit );

         String labelTemplate = series.getLabelTemplate();
         if ( labelTemplate != null )
         {
             filterLabels = filterLabels || ( series.getLabelFiltering() != LabelFilteringEnum.NONE );
             fitLabels = fitLabels || ( series.getLabelFitting() != LabelFittingEnum.NONE );
         }
     }
        

      for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
      {
         series = _getSeries( iSeries );

         String labelTemplate = series.getLabelTemplate();

         series.resetLevels();

         if ( labelTemplate != null )
         {
            if ( !fitLabels )
            {
               series.computeLabels( context, filterLabels );

               if ( filterLabels )
               {
                  _polygonOverlapUtil.addBoundingBoxes( series.getProjectedLabelBackgroundVertices(), series.getLabelFiltering() );
               }
            }
            else
            {

               series.computeLabels( context, fitLabels );
               ArrayPointFloat3 tempBoxes = series.getProjectedLabelBackgroundVertices();
               // Boxes of series without fitting are added with NONE.
               LabelFilteringEnum boxFlag = series.getLabelFitting() == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

               // Each label has four projected corners and gets its own box, so overlap results
               // come back per label. Twelve vertices give three boxes.
               int numLabels = tempBoxes.getNumValues() / 4;

               for ( int iLabels = 0; iLabels < numLabels; iLabels++ )
               {
                  ArrayPointFloat3 tempBoxes2 = new ArrayPointFloat3( new Dimensions( 4 ) );
                  for ( int i = 0; i < 4; i++ )
                  {
                     tempBoxes2.setValue( i, tempBoxes.getValue( 4 * iLabels + i ) );
                  }

                  _polygonOverlapUtil.addBoundingBoxes( tempBoxes2, boxFlag );
               }
            }

         }

      }


      // Check if any of the labels require fitting
      boolean fittingRequired = false;

      if ( fitLabels )
      {
         // Filter out any labels obscured by other labels and labels outside the projection matrix
         _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();

         Vector vec = _polygonOverlapUtil.getFilterOutBoundingBoxes();

         int numObjects = vec.size();

         // Check to see if any labels need to be fit
         for ( int iObject = 0; iObject < numObjects && !fittingRequired; iObject++ )
         {
            if ( vec.elementAt( iObject ) != null )
            {
               boolean[] filterArray = (boolean[]) vec.elementAt( iObject );
               fittingRequired = filterArray[0]; // just check first element
            }
         }
      }

      // Each pass raises at least one label one level, and no level goes past maxLevels - 1. The
      // loop therefore ends once no label is obscured or every obscured label is at its top level.
      while ( fittingRequired )
      {
         boolean useLabel = false;
         int labelSeries = 0;
         int labelNumber = 0;
         int labelVec = 0;
         float labelZ = 0;

         fittingRequired = false;

         // setBoundingBoxes in the previous pass changed the boxes, so the filter results are read
         // again.
         Vector vec = _polygonOverlapUtil.getFilterOutBoundingBoxes(); // Recompute since old one is probably stale

         int vecCounter = 0;

         for ( int k = 0; k < numberSeries; k++ )
         {

            series = _getSeries( k );

            String labelTemplate = series.getLabelTemplate();

            if ( labelTemplate != null )
            {
               int maxLevels = series.getMaxNumLevels();
               LabelFittingEnum fitting = series.getLabelFitting();

               // Boxes were added one per label in series order during the fitting pass, so the
               // flat index vec2 advances by each series' label count. getNumLabels must match the
               // number of boxes added for that series.
               int vec2 = vecCounter;

               int numLabels = series.getNumLabels();
               for ( int l = 0; l < numLabels; l++, vec2++ )
               {
                  if ( vec.elementAt( vec2 ) != null )
                  {
                     boolean[] filterArray = (boolean[]) vec.elementAt( vec2 );

                     if ( filterArray[0] )
                     {

                        // Coarsely staggered labels that are obscured are all raised in the same
                        // pass. Once a label reaches the top level its box gets NONE, so it stops
                        // being filtered and cannot keep the loop running.
                        if ( fitting == LabelFittingEnum.COARSELY_STAGGERED )
                        {
                           if ( series.getLevel( l ) < maxLevels - 1 )
                           {
                              series.setLevel( l, series.getLevel( l ) + 1 );
                              fittingRequired = true;
                           }

                           LabelFilteringEnum valueFlag = fitting == LabelFittingEnum.NONE ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;

                           ArrayPointFloat3 labelVertices = series.getProjectedLabelBackgroundVertices( context, l );

                           if ( series.getLevel( l ) == maxLevels - 1 )
                           {
                              valueFlag = LabelFilteringEnum.NONE;
                           }
                           _polygonOverlapUtil.setBoundingBoxes( vec2, labelVertices, valueFlag );

                        }
                        else if ( fitting == LabelFittingEnum.FINELY_STAGGERED )
                        {
                           if ( series.getLevel( l ) < maxLevels - 1 )
                           {

                              fittingRequired = true;
                              if ( useLabel )
                              {
                                 float z;
                                 ArrayPointFloat3 labelBBVertices = _polygonOverlapUtil.getBoundingBoxes( vec2 );
                                 z = labelBBVertices.getValue( 0 ).getValue( 2 );

                                 for ( int m = 1; m < 4; m++ )
                                 {
                                    z = Math.min( z, labelBBVertices.getValue( m ).getValue( 2 ) );
                                 }
                                 if ( z <= labelZ )
                                 {
                                    labelSeries = k;
                                    labelNumber = l;
                                    labelVec = vec2;
                                    labelZ = z;
                                 }

                              }
                              else
                              {
                                 useLabel = true;
                                 labelSeries = k;
                                 labelNumber = l;
                                 labelVec = vec2;
                                 ArrayPointFloat3 labelBBVertices = _polygonOverlapUtil.getBoundingBoxes( labelVec );
                                 labelZ = labelBBVertices.getValue( 0 ).getValue( 2 );

                                 for ( int m = 1; m < 4; m++ )
                                 {
                                    labelZ = Math.min( labelZ, labelBBVertices.getValue( m ).getValue( 2 ) );
                                 }

                              }
                           }
                           else if ( series.getLevel( l ) == maxLevels - 1 )
                           {
                              LabelFilteringEnum valueFlag = LabelFilteringEnum.NONE;
                              _polygonOverlapUtil.setLabelFilteringOption( vec2, valueFlag );
                           }
                        }
                     }
                  }
               }
               vecCounter += numLabels;
            }
         }

         if ( useLabel )
         {
            series = _getSeries( labelSeries );

            series.setLevel( labelNumber, series.getLevel( labelNumber ) + 1 );

            LabelFilteringEnum valueFlag = LabelFilteringEnum.ALL;
            ArrayPointFloat3 labelVertices = series.getProjectedLabelBackgroundVertices( context, labelNumber );
            int maxLevels = series.getMaxNumLevels();
            if ( series.getLevel( labelNumber ) == maxLevels - 1 )
            {
               valueFlag = LabelFilteringEnum.NONE;
            }
            _polygonOverlapUtil.setBoundingBoxes( labelVec, labelVertices, valueFlag );

         }

         if ( fittingRequired )
         {
            _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         }

      }

      // After fitting, labels are recomputed at their final levels. When filtering is on, the
      // boxes are rebuilt from scratch so filtering sees the final positions.
      if ( fitLabels )
      {
         if ( filterLabels )
         {
            _polygonOverlapUtil.clearBoundingBoxes();
         }


         for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
         {
            series = _getSeries( iSeries );

            String labelTemplate = series.getLabelTemplate();

            if ( labelTemplate != null )
            {
               series.computeLabels( context, filterLabels );

               if ( filterLabels )
               {
                  ArrayPointFloat3 labelBoxes = series.getProjectedLabelBackgroundVertices();
                  _polygonOverlapUtil.addBoundingBoxes( labelBoxes, series.getLabelFiltering() );
               }
            }
         }

      }

      if ( filterLabels )
      {
         _polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
         Vector vec = _polygonOverlapUtil.getFilterOutBoundingBoxes();

         int vecCounter = 0;

         for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
         {
            series = _getSeries( iSeries );

            String labelTemplate = series.getLabelTemplate();

            if ( labelTemplate != null )
            {
               // Here each series added all its labels in one addBoundingBoxes call, so the vector
               // holds one entry per labelled series and vecCounter advances by one, unlike in the
               // fitting loop. A null entry means no label of that series is filtered.
               if ( vec.elementAt( vecCounter ) != null )
               {
                  series.setFilterOutLabels( (boolean[]) vec.elementAt( vecCounter ) );
               }
               else
               {
                  series.setFilterOutLabels( null );
               }
               vecCounter++;

               series.generateLabelField();
            }
         }

      }
      else
      {
         for ( int iSeries = 0; iSeries < numberSeries; iSeries++ )
         {
            series = _getSeries( iSeries );

            String labelTemplate = series.getLabelTemplate();
            if ( labelTemplate != null )
            {
               series.generateLabelField();
            }
         }

      }

   }

   // Builds a 16-element row-major matrix whose columns are the four given arrays
   private void spliceMatrix( double[] mat, double[] col1, double[] col2, double[] col3, double[] col4 )
   {
      // Column c, row r goes to mat[4*r + c], so col2[3] lands in mat[13].
      mat[0] = col1[0];
      mat[1] = col2[0];
      mat[2] = col3[0];
      mat[3] = col4[0];
      mat[4] = col1[1];
      mat[5] = col2[1];
      mat[6] = col3[1];
      mat[7] = col4[1];
      mat[8] = col1[2];
      mat[9] = col2[2];
      mat[10] = col3[2];
      mat[11] = col4[2];
      mat[12] = col1[3];
      mat[13] = col2[3];
      mat[14] = col3[3];
      mat[15] = col4[3];
   }


}
