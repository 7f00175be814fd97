package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * A Line and Area Chart.
 */
//-------------------------------------------------------------------------------
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    private AttributeEnum _type;
    private AttributeEnum _staircaseStyle;
    private AttributeBoolean _showArea;
    private AttributeBoolean _ignoreNull;
    private AttributeNumber _depthScale;
    private AttributeNumber _depthOffset;
    private AttributeBoolean _showGlyphs;
    private AttributeBoolean _showLines;
    private AttributeNumber _lineRadius;
    private AttributeString _imageMapTemplate;
    private AttributeString _imageMapNullString;
    private AttributeMatrix4x4 _labelGroupMatrix = null;
    private Matrix4x4 _labelAxisMatrix = null;

    private CurrencyFormat _currencyFormat;

    private Vector _vecSeries = new Vector();

    boolean _twoD;
    IField _field;
    int _numValues;
    double _cellWidth;
    double _cellDepth;
    double _cellStartSer;
    PointFloat3 _basisVal;

    double[] _valueArrays;

    double[] _coordCat;
    double[] _coordSer;
    double _localCross;

    // SVG Template support
    private LineAreaChartSVGTemplateInterpreter _svgParser = null;

    //------------------------------------------------------------------------------
    private void _generateGeometry( Context context )
    {

        _newBasisCat().multiply( (float)_cellWidth );
        PointFloat3 basisSer = _newBasisSer().multiply( (float)_cellDepth );
        ArrayPointFloat3 posCat = _generateCategoryOffsets();

        boolean bIgnoreNull  = _ignoreNull.getValue().booleanValue( );
        boolean bShowArea  = _showArea.getValue().booleanValue( );

        double dOffset = _depthOffset.getValue().doubleValue( );
        double dScale = ( _twoD ) ? 0. : _depthScale.getValue().doubleValue( );
        boolean bShowLines = _showLines.getValue( ).booleanValue( );
        double dLineRadius = _lineRadius.getValue( ).doubleValue( );

        // initialize imageMapAreaParser
        ImageMapAreaParser areaParser = null;
        IDataArrayCollection nodeData = null;
        if( _imageMapTemplate.getLocalSourceMode( ) != AttributeSourceModeEnum.UNSET )
        {
            areaParser = new ImageMapAreaParser( _imageMapTemplate.getValue( ) );
            if( _imageMapNullString.getLocalSourceMode( ) != AttributeSourceModeEnum.UNSET )
            {
                areaParser.setNullString( _imageMapNullString.getValue( ) );
            }
            nodeData = _field.getNodeDataCollection( );
        }

        // The series plane starts at the cell start moved back by the offset plus half the depth
        // scale, measured in cell depths. With _cellStartSer 0, offset 0.25, scale 0.5 and
        // _cellDepth 2, this gives 0 - (0.25 + 0.25) * 2 = -1. In 2D the scale is 0, so only the
        // offset applies.
        double dSerCoord = _cellStartSer - ( dOffset + 0.5 * dScale ) * _cellDepth;
        double dSerCoordPv = dSerCoord;
        PointFloat3 serCoordPos = _newBasisSer( ).multiply( (float)dSerCoord );
        PointFloat3 serCoordPosPv = serCoordPos;

        // set matrix for labels as chart axis matrix
        _labelAxisMatrix = applyAxisOrder( );
        _labelGroupMatrix.setMatrix( _labelAxisMatrix );

        int iValBase = 0;
        // _valueArrays holds every series back to back, _numValues values each, and iValBase is
        // the offset of series iSer. The array therefore needs at least the series count times
        // _numValues entries.
        for( int iSer = 0; iSer < _vecSeries.size( ); ++iSer ) {

            // get coords array
            ArrayPointFloat3 coords = new ArrayPointFloat3( new Dimensions( 0 ) );
            // get areaNodeData array
            ArrayDouble areaNodeData = new ArrayDouble( new Dimensions( 0 ) );

			UnstructuredField field = new UnstructuredField( coords );

            ArrayString stringLabels = new ArrayString( new Dimensions( 0 ) );
            Array stringLineWidths = null;
            Array stringLinePatterns = null;
            ArrayInt valueIndices = new ArrayInt( new Dimensions( 0 ) );

            // grid charts step the series position back for each series
            if( _type.getValue( ) == ChartTypeEnum.GRID ) {
                // Each GRID series is drawn at the position held before the step, kept in the Pv
                // values. Series 0 therefore sits at the start and each later series one cell
                // depth further back. With _coordSer the drawn position comes from that array,
                // while dSerCoord still steps for glyphs and labels. Other chart types keep every
                // series at the starting position.
                if( _coordSer == null )
                {
                    dSerCoordPv = dSerCoord;
                    dSerCoord -= _cellDepth;
                    serCoordPosPv = serCoordPos;
                    serCoordPos = new PointFloat3( serCoordPos ).subtract( basisSer );
                }
                else
                {
                    dSerCoordPv = dSerCoord;
                    dSerCoord -= _cellDepth;
                    serCoordPosPv = _newBasisSer( ).multiply( (float)_coordSer[iSer] );
                }
            }

            // initialize SVGParser prior to series scene node attributes set.
            LineAreaSeries series = _getSeries( iSer );
            // _svgParser is dereferenced without a check, so it must be assigned before geometry
            // is built.
            if( _svgParser.isUsingSVG( ) )
            {
                _svgParser.addToSeriesIndexList( iSer );
                _svgParser.addToSeriesIdList( iSer );
                try
                {
                    String seriesString = _svgParser.getSVGSeriesString( iSer );
                    series.getSceneNodeAttributes( ).setSVGFormat( seriesString );
                }
                catch( Error err )
                {
                    // An Error from the template lookup is rethrown as a ComponentException with
                    // code 15.
                    throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, 15, err.getMessage( ) );
                }
            }

            double[] colorArray = series.getColorArray( );
            boolean bHasColor = ( series.isColorIndexSet( ) && colorArray != null );
            double dColorPv = 0.;
            if( bHasColor )
                dColorPv = colorArray[0];
            Array lineWidthArray = series.getLineWidthArray( );
            NullMask lineWidthNullmask = series.getLineWidthNullMask( );
            // Per-point line widths and patterns apply only to lines and are ignored while areas
            // are shown.
            boolean bHasLineWidth = ( series.isLineWidthIndexSet( ) && lineWidthArray != null && !bShowArea );
            Array lineWidthElement = null;
            Array linePatternArray = series.getLinePatternArray( );
            NullMask linePatternNullmask = series.getLinePatternNullMask( );
            boolean bHasLinePattern = ( series.isLinePatternArrayIndexSet( ) && linePatternArray != null && !bShowArea );
            Array linePatternElement = null;
            NullMask dataNullmask = series.getDataNullMask( );

            // The starting side comes from the series' first value even if it is null. A value
            // equal to the cross counts as above.
            boolean bAboveCross = ( _valueArrays[iValBase] >= _localCross ) ? true : false;
            double dValuePv = _valueArrays[iValBase];
            double dCategoryPv = _coordCat[0];
            double dCross = _localCross;

            boolean bFirst = true;
            int iCellStart = 0;
            int iLastAdded = 0;

            // used for line glyphs with different line width or varying line pattern
            if( !bShowArea && bShowLines && ( _twoD || dScale == 0. ) && ( bHasLineWidth || bHasLinePattern ) )
            {
                // combine null masks
                NullMask combNullmask = dataNullmask;
                // For flat lines with per-point width or pattern, a null width or pattern breaks
                // the line just like a null value, so those masks are or'ed into the data mask
                // used below.
                if( bHasLineWidth && lineWidthNullmask != null )
                    combNullmask = lineWidthNullmask.or( combNullmask );
                if( bHasLinePattern && linePatternNullmask != null )
                    combNullmask = linePatternNullmask.or( combNullmask );
                dataNullmask = combNullmask;
            }


            if( areaParser != null )
            {
                // Each series binds the Value keyword to its own value column before point strings
                // are built.
                areaParser.loadKeyword( "Value", series.getValueIndexAsInt( ) );
                areaParser.setCurrencyFormat( _currencyFormat );
            }

            for( int i = 0; i < _numValues; ++i ) {
                // position value
                double dValue = _valueArrays[iValBase + i];

                double dAreaColorValue = 0.; //default
                if( bHasColor )
                    dAreaColorValue = colorArray[i];

                // line width
                Array currentLWElem = null;
                if( bHasLineWidth )
                    currentLWElem = _getArrayElement( lineWidthArray, i );
                // line pattern
                Array currentLPElem = null;
                if( bHasLinePattern )
                    currentLPElem = _getArrayElement( linePatternArray, i );

                String strLabel = null;
                if( areaParser != null )
                {
                    strLabel = areaParser.getString( iSer, i, nodeData );
                }

                // When nulls break the line, the open cell is closed and a new one begins. When
                // nulls are ignored, the point is skipped and the line joins its neighbours.
                if( dataNullmask != null && dataNullmask.getNull( i ) ) {
                    // Add segment and start new one
                    if( bIgnoreNull == false ) {
                        _addCellSet( bAboveCross, field, coords, iCellStart, bHasColor,
                            areaNodeData, stringLabels, dLineRadius, series, valueIndices,
                            bHasLineWidth, stringLineWidths, bHasLinePattern, stringLinePatterns );

                        // coords is shared by every cell of the series, so a new cell starts after
                        // the vertices already present.
                        iCellStart = coords.getNumValues( );
                        bFirst = true;
                        // reset dynamic generated arrays unless retrieval required
                        stringLabels = new ArrayString( new Dimensions( 0 ) );
                        // Used width and pattern arrays go back to null so the next cell starts
                        // with a fresh clone instead of appending to the closed cell's array.
                        stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
                        stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;
                        valueIndices = new ArrayInt( new Dimensions( 0 ) );
                    }
                } else {

                    // iNext is clamped to the last index. When the next value is null and nulls
                    // break the line, this point is treated as the last one, so CENTER and RIGHT
                    // steps end at its own category instead of reaching into the gap.
                    int iNext = Math.min( i + 1, _numValues - 1 );
                    if( bIgnoreNull == false && dataNullmask != null && dataNullmask.getNull( iNext ) )
                        iNext = i;

                    // The first point of a cell takes its own color and category as the previous
                    // ones, so a step does not reach back across a break.
                    if( bFirst ) {
                        if( bHasColor )
                            dColorPv = colorArray[i];

                        dCategoryPv = _coordCat[i];
                    }

                    //check side of crossing and close polygon
                    //close polygon even if only show line
                    if( ( bShowArea || bShowLines ) &&
                        ( ( bAboveCross && dValue < dCross) || ( ! bAboveCross && dValue > dCross) ) )
                    {
                        // A value equal to the cross never starts a new cell, because the test is
                        // strict on both sides. Cells are split even when only lines are drawn, so
                        // each cell lies wholly on one side of the cross.
                        if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.NONE )
                        {
                            // Interpolation needs a previous point in the same cell, so the first
                            // point after a start or a break only flips the side. The crossing
                            // category is found linearly between the previous and current points.
                            // With previous category 1, current category 2, previous value -1,
                            // current value 3 and cross 0, d = 1 * (0 - -1) / (3 - -1) = 0.25, so
                            // the crossing sits at category 1.25.
                            if( !bFirst ) {

                            //interpolate (cross, cat)
                            double d = ( _coordCat[i] - dCategoryPv ) *
                              ( dCross - dValuePv ) / ( dValue - dValuePv ) ;
                            double dCat = d + dCategoryPv;

                            PointFloat3 valPos = _newBasisVal().multiply( (float)dCross );
                            PointFloat3 catPos = _newBasisCat().multiply( (float)dCat );

                            _addCoord( coords, serCoordPosPv, valPos, catPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //interpolate color
                            double dAreaColorCrossing = 0. ;
                            if( bHasColor )
                            {
                                dAreaColorCrossing = dColorPv +
                                  ( dCat - dCategoryPv )
                                  * ( dAreaColorValue - dColorPv );
                                _addColor( areaNodeData, dAreaColorCrossing );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );
                            }


                            if( strLabel != null )
                                stringLabels.pushBack( strLabel );

                            //Add planar primitive set
                            _addCellSet( bAboveCross, field, coords,
                                    iCellStart, bHasColor, areaNodeData, stringLabels, dLineRadius,
                                    series, valueIndices, bHasLineWidth, stringLineWidths,
                                    bHasLinePattern, stringLinePatterns );

                            iCellStart = coords.getNumValues( );
                            //start a new cell and add cross and cat

                            // reset dynamic generated arrays unless retrieval required
                            stringLabels = new ArrayString( new Dimensions( 0 ) );
                            stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
                            stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;
                            valueIndices = new ArrayInt( new Dimensions( 0 ) );

                            //start new cell
                            _addCoord( coords, serCoordPosPv, valPos, catPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            // add color
                            if( bHasColor )
                                _addColor( areaNodeData, dAreaColorCrossing );
                            }

                        }
                        else // no need to interpolate for staircase
                        {
                            // end current cell
                            _addCellSet( bAboveCross, field, coords,
                                    iCellStart, bHasColor, areaNodeData, stringLabels, dLineRadius,
                                    series, valueIndices, bHasLineWidth, stringLineWidths,
                                    bHasLinePattern, stringLinePatterns );

                            // reset dynamic generated arrays unless retrieval required
                            stringLabels = new ArrayString( new Dimensions( 0 ) );
                            stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
                            stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;

                            // start new cell
                            iCellStart = coords.getNumValues( );
                            valueIndices = new ArrayInt( new Dimensions( 0 ) );
                        }

                        bAboveCross = !bAboveCross;
                    }

                    if( bShowLines || bShowArea )
                    {
                        //check what staircase style is on
                        PointFloat3 valPos = new PointFloat3(_basisVal).multiply( (float)dValue );
                        if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.NONE ) {
                            _addCoord( coords, serCoordPosPv, valPos, posCat.getValue( i ), dLineRadius );
                            iLastAdded = i;
                            valueIndices.pushBack( iLastAdded );
                            dCategoryPv = _coordCat[i];

                            // add color for line vertices
                            if( bHasColor )
                                _addColor( areaNodeData, dAreaColorValue );

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );
                            }

                            if( strLabel != null )
                                stringLabels.pushBack( strLabel );
                        }
                        else if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.LEFT )
                        {
                            // In a LEFT step, two vertices sit at this value: one at the previous
                            // point's category and one at this point's own. The level therefore
                            // runs from the previous category to this one. With categories 0, 1, 2
                            // the second point spans 0 to 1, and the first point spans zero width
                            // because its previous category is its own.
                            iLastAdded = i;
                            int n = valueIndices.getNumValues( );
                            // When the new value lies farther from the cross than the previous one
                            // on the same side, the last vertex of the previous step is attributed
                            // to this point instead.
                            if( n > 0 && ( ( bAboveCross && dValue > dValuePv ) || ( ! bAboveCross && dValue < dValuePv ) ) )
                                valueIndices.setValue( n - 1, iLastAdded );

                            //add point previous Cat
                            PointFloat3 catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //add point cat
                            _addCoord( coords, serCoordPosPv, valPos, posCat.getValue( i ), dLineRadius );
                            valueIndices.pushBack( iLastAdded );
                            dCategoryPv = _coordCat[i];

                            // Every attribute is pushed once per vertex, so both step vertices get
                            // a copy and colors, widths, patterns and labels stay parallel to
                            // coords.
                            if( bHasColor )
                            {
                                _addColor( areaNodeData, dAreaColorValue );
                                _addColor( areaNodeData, dAreaColorValue );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );

                                // After the first clone a second append is still needed, so this
                                // point contributes two entries, one for each step vertex.
                                ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );

                                ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                            }

                            if( strLabel != null )
                            {
                                stringLabels.pushBack( strLabel );
                                stringLabels.pushBack( strLabel );
                            }

                        }
                        else if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.CENTER )
                        {
                            // A CENTER step runs from where the previous step ended to the
                            // midpoint between this category and iNext's. With categories 0, 1, 2
                            // the points span 0 to 0.5, 0.5 to 1.5 and 1.5 to 2. The last point
                            // ends at its own category because iNext is clamped to it.
                            iLastAdded = i;
                            int n = valueIndices.getNumValues( );
                            if( n > 0 && ( ( bAboveCross && dValue > dValuePv ) || ( ! bAboveCross && dValue < dValuePv ) ) )
                                valueIndices.setValue( n - 1, iLastAdded );

                            //add point previous Cat
                            PointFloat3 catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //add point cat
                            dCategoryPv = 0.5 * ( _coordCat[i] + _coordCat[iNext] );  // average with following coordinate
                            catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            if( bHasColor )
                            {
                                _addColor( areaNodeData, dAreaColorValue );
                                _addColor( areaNodeData, dAreaColorValue );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                                ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );

                                ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                            }

                            if( strLabel != null )
                            {
                                stringLabels.pushBack( strLabel );
                                stringLabels.pushBack( strLabel );
                            }
                        }
                        else if( _staircaseStyle.getValue( ) == StaircaseStyleEnum.RIGHT )
                        {
                            // A RIGHT step runs from where the previous step ended to iNext's
                            // category. With categories 0, 1, 2 the points span 0 to 1, 1 to 2,
                            // and the last point has zero width.
                            iLastAdded = i;
                            int n = valueIndices.getNumValues( );
                            if( n > 0 && ( ( bAboveCross && dValue > dValuePv ) || ( ! bAboveCross && dValue < dValuePv ) ) )
                                valueIndices.setValue( n - 1, iLastAdded );

                            //add point previous Cat
                            PointFloat3 catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            //add point cat
                            dCategoryPv = _coordCat[iNext];
                            catPvPos = _newBasisCat().multiply( (float)dCategoryPv );
                            _addCoord( coords, serCoordPosPv, valPos, catPvPos, dLineRadius );
                            valueIndices.pushBack( iLastAdded );

                            if( bHasColor )
                            {
                                _addColor( areaNodeData, dAreaColorValue );
                                _addColor( areaNodeData, dAreaColorValue );
                            }

                            if( bHasLineWidth )
                            {
                                if( stringLineWidths != null )
                                    ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                                else
                                    stringLineWidths = ArrayUtil.clone( currentLWElem );
                                ArrayUtil.appendArray( stringLineWidths, currentLWElem );
                            }

                            if( bHasLinePattern )
                            {
                                if( stringLinePatterns != null )
                                    ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                                else
                                    stringLinePatterns = ArrayUtil.clone( currentLPElem );

                                ArrayUtil.appendArray( stringLinePatterns, currentLPElem );
                            }

                            if( strLabel != null )
                            {
                                stringLabels.pushBack( strLabel );
                                stringLabels.pushBack( strLabel );
                            }
                        }
                    }

                    // Only non-null points update the previous value and color. With ignored
                    // nulls, the next crossing is therefore interpolated from the last real point.
                    dValuePv = dValue;
                    dColorPv = dAreaColorValue;
                    bFirst = false;
                }

            }

            //close cell, not same as close polygon
            _addCellSet( bAboveCross, field, coords, iCellStart, bHasColor,
                            areaNodeData, stringLabels, dLineRadius, series, valueIndices,
                            bHasLineWidth, stringLineWidths, bHasLinePattern, stringLinePatterns );

            // set array reference for garbage collection
            stringLineWidths = (bHasLineWidth) ? null : stringLineWidths;
            stringLinePatterns = (bHasLinePattern) ? null : stringLinePatterns;

            // Colors are attached only when present, with one entry per vertex in coords.
            if( bHasColor )
                field.addArrayAsNodeData( areaNodeData ).setTag( DataTagEnum.COLOR );

            series.setLineAreaField( field );

            if( _showGlyphs.getValue( ).booleanValue( ) )
            {
                // Glyphs and labels use dSerCoordPv, the series' own position before a GRID step.
                _generateGlyphs( iSer, dSerCoordPv, bHasColor, colorArray,
                        areaParser, nodeData, context );
            }

            // generate label arrays
            _generateLabelArrays( iSer, dSerCoordPv );

            iValBase += _numValues;
        }
    }

}
