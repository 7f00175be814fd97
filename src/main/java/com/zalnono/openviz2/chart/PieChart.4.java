package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Vector;

/**
 * Scene node that builds a surface field and a border field for every sector of every series, and
 * on each layout pass aligns each sector's label by the on-screen direction of its leader.
 */
public class PieChart extends ComponentSceneNode
    implements IContextDispatched, IChartComponent
{



    private AttributeBoolean _showLabelLeaders;


    private AttributeDataMap _seriesColorMap;



    private AttributeDataMap _seriesSurfaceStippleMap;

    private AttributeEnum _labelFiltering;

    // State:
    private FieldSourceProxy _inputField;
    private AttributeEnum _textMode;
    private AttributeMatrix4x4 _matrix;

    // worker variables
    private Vector theSeries;

    private ArrayPointFloat3 m_normals;
    private ArrayPointFloat3 m_coords;
    private ArrayInt m_indices;
    private ArrayPointFloat3 m_border_coords;
    private ArrayInt m_border_indices;
    private boolean _regeneratePieChart;


    private PolygonOverlapUtil _chartPolygonOverlapUtil = null;


    private void regenerateLeaderLines()
    {

        // With leaders hidden, this pass touches no sector, so existing leader state stays as it
        // is.
        if ( _showLabelLeaders.getValue() )
        {
            PieSector sector;
            boolean labelFilteringNotNone =
                _labelFiltering.getValue() != PieLabelFilteringEnum.NONE;   // true unless label filtering is NONE

            // per series, one flag for each labelled sector telling whether its label is filtered out
            Vector filterOutBoundingBoxes =
                _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();

            // loop through all sectors
            int numSeries = theSeries.size();
            for ( int s = 0; s < numSeries; ++s )
            {
                PieSeries serie = (PieSeries) theSeries.elementAt( s );

                // When the pie was not regenerated and neither label fitting nor label filtering
                // is in use, this series' leaders are left exactly as they were.
                if ( !_regeneratePieChart &&
                    serie.getLabelFitting() == PieLabelFittingEnum.NONE &&
                    !labelFilteringNotNone )
                {
                    // nothing that could alter the leaderline state
                    continue;
                }

                int numSectors       = serie.getNumSectors();

                // index among the sectors that have a label
                int numNonEmptySectors = 0;
                for (int k = 0; k < numSectors; ++k )
                {
                    sector = serie.getSector(k);

                    if ( labelFilteringNotNone )  // true unless label filtering is set to NONE
                    {
                        // Unlabelled sectors are skipped before the counter advances, so the
                        // filter array of series s is indexed by position among labelled sectors,
                        // not by k. The counter only advances while label filtering is on.
                        if ( !sector.hasLabel() )
                        {
                            // no label, so no leader
                            sector.clearLeader();
                            continue;
                        }

                        // if the label is filtered out, then don't draw the leaderline either
                        if ( ((boolean[])filterOutBoundingBoxes.elementAt(s))[numNonEmptySectors++] == true )
                        {
                            sector.clearLeader();
                            continue;
                        }
                    }

                    // leaders are drawn if no label filtering is set,
                    // or if the label for this leader is displayed
                    sector.generateLeader();

                }

            }  // for (int s = 0; s < numSeries; ++s)

        }   // if ( _showLabelLeaders.getValue() )
    }

    private void regeneratePies()
    {

        // Having no input field is not an error. The pies are simply left as they are.
        IField inputField = _inputField.getSource().getField();
        if ( inputField == null )
        {
            return;
        }

        FieldAdapter fieldA = new FieldAdapter( inputField );

        int numSeries = theSeries.size();
        // With no series this returns before the missing-node-data check below can throw.
        if ( numSeries <= 0 )
            return;                       // no series then return

        int i, j;
        PieSeries serie;
        PieSector sector;

        int nodeDataIndex;

        ArrayInt indices, indexArray;
        double startAngle;
        double endAngle;
        double height;
        boolean doA0;
        boolean doA1;
        float xOffset, yOffset, zOffset;

        // getInnerRadius is used as a fraction of the outer radius. With outer 1.0, inner 0.25 and
        // 3 series, the hole radius is 0.25 and each series ring is 0.25 wide.
        double centerHoleRadius = getOuterRadius() * getInnerRadius();
        double outerPos = getOuterRadius() * getHeight();
        double seriesWidth = (getOuterRadius() - centerHoleRadius) / numSeries;
        double outer;
        double inner;
        double nsHeight;
        double bevelWidth;
        DataArrayAdapter colorDataA;

        int numDomainData = fieldA.getNumNodeData();
        if ( numDomainData <= 0 )
        {
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 1, "No node data in input field" );
        }

        //-- Generate Geometry from Input Domain Data and ColorMap
        for ( i = 0; i < numSeries; ++i )
        {
            //-- Check point property indices
            serie = (PieSeries) theSeries.elementAt( i );

            // each index must be a valid node data index
            validateSeriesProperties( serie, numDomainData );

            //-- See if they actually want us to use the color property
            colorDataA = new DataArrayAdapter();
            // Color node data must have no nulls and must be scalar. Both checks run only when the
            // series' color index is set.
            if ( serie.isColorIndexSetByUser() )
            {
                fieldA.getNodeData( serie.getColorIndex(), colorDataA );
                NullMask nullMask = colorDataA.getNullMask();
                if ( (nullMask != null) && (nullMask.hasNullValues() == true) )
                {
                    throw new ComponentException( this,
                            ExceptionTypeEnum.COMPONENT, 5, "Can't support NULL data for color" );
                }
            }

            //-- So far we only support scalar color values
            if ( serie.isColorIndexSetByUser() && (colorDataA.getDimensions().getNumDimensions() != 1) )
            {
                throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 4, "PieChart only support scalar color data" );
            }

            int numSectors = serie.getNumSectors();

            for ( j = 0; j < numSectors; ++j )
            {
                sector = serie.getSector( j );
                if ( sector == null )
                {
                    throw new ComponentException( this,
                            ExceptionTypeEnum.COMPONENT, 2,
                            "Internal program error, can't get sector" );
                }

                // if there isn't really a sector here, then go on to the next loop
                if ( !sector.hasSector() )
                    continue;

                startAngle = sector.getStart();
                endAngle = sector.getEnd();
                height = sector.getHeight();
                doA0 = sector.getNegativeHeight();
                PieChartBevelTypeEnum piechartbeveltypeenum = getBevelType();
                if ( doA0 )
                {
                    // a negative height swaps top and bottom bevels
                    if ( piechartbeveltypeenum == PieChartBevelTypeEnum.TOP )
                    {
                        piechartbeveltypeenum = PieChartBevelTypeEnum.BOTTOM;
                    }
                    else if ( piechartbeveltypeenum == PieChartBevelTypeEnum.BOTTOM )
                    {
                        piechartbeveltypeenum = PieChartBevelTypeEnum.TOP;
                    }
                }
                outer = sector.getOuter();
                inner = sector.getInner();
                xOffset = sector.getXOffset();
                yOffset = sector.getYOffset();
                zOffset = sector.getZOffset();

                nodeDataIndex = sector.getNodeDataIndex();
                // Until here doA0 held the negative-height flag. From here doA0 and doA1 are the
                // two bevel flags passed to generateSlice.
                doA0 = true;
                doA1 = true;
                nsHeight = height;

                //-- Setup Bevel
                if ( piechartbeveltypeenum == PieChartBevelTypeEnum.NONE )
                    bevelWidth = 0.0D;
                else
                    bevelWidth = getBevelWidth() * nsHeight;
                if ( piechartbeveltypeenum == PieChartBevelTypeEnum.NONE )
                    doA0 = doA1 = false;
                else if ( getType() == PieChartTypeEnum.RING )
                {
                    // In a ring chart only the first series keeps doA0 and only the last keeps
                    // doA1. A single series keeps both.
                    doA0 = i == 0;
                    doA1 = i == numSeries - 1;
                }

                // The bevel may take at most half the radial width: the series ring width for
                // RING, otherwise outer minus inner.
                if ( getType() == PieChartTypeEnum.RING )
                {
                    if ( bevelWidth > seriesWidth / 2D )
                        bevelWidth = seriesWidth / 2D;
                }
                else if ( bevelWidth > (outer - inner) / 2.0D )
                    bevelWidth = (outer - inner) / 2.0D;
                // TOP or BOTTOM bevels one face, so the cap is the full height. Any other type is
                // capped at half the height. For example, height 0.2 with a bevel factor of 0.75
                // gives 0.15: TOP keeps 0.15, other types drop to 0.1.
                if ( piechartbeveltypeenum != PieChartBevelTypeEnum.TOP && piechartbeveltypeenum != PieChartBevelTypeEnum.BOTTOM )
                {
                    if ( bevelWidth > nsHeight / 2.0D )
                        bevelWidth = nsHeight / 2D;
                }
                else if ( bevelWidth > nsHeight )
                    bevelWidth = nsHeight;

                //-- Generate Wedge
                m_normals     = new ArrayPointFloat3( new Dimensions(0) );
                m_coords      = new ArrayPointFloat3( new Dimensions(0) );
                m_indices     = new ArrayInt( new Dimensions(0) );
                m_border_coords  = new ArrayPointFloat3( new Dimensions(0) );
                m_border_indices = new ArrayInt( new Dimensions(0) );
                generateSlice( startAngle, endAngle, nsHeight, piechartbeveltypeenum, bevelWidth, doA0, doA1, xOffset, yOffset, zOffset, inner, outer );

                //-- Create field
                UnstructuredField mySurfField = new UnstructuredField( m_coords );
                mySurfField.addCellSet( new QuadrilateralCellSet(m_indices) );

                // For each sector, compute a color and stipple pattern.
                // If the series' color index is set then take the color from
                // the node data.

                sector.resetSurfaceColor();
                // A user-set color index takes precedence over the series color map. The color is
                // one cell-set value read at this sector's node data index.
                if ( serie.isColorIndexSetByUser() )
                {
                    // Add the color for this wedge.

                    indexArray = new ArrayInt( new Dimensions(1) );
                    indexArray.setValue( 0, nodeDataIndex );
                    // get an array of colors from this node data (of size size of indexArray)
                    Array indexedColors = colorDataA.getValuesAtIndices( indexArray );
                    DataArrayBase colorD = new DataArray( indexedColors );
                    colorD.setTag( DataTagEnum.COLOR );
                    // add the color as cell set data
                    mySurfField.addCellSetData( colorD );

                }
                else if ( _seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET )
                {
                    //-- color per sector from the series color map
                    IDataMapSource colorMapSource = _seriesColorMap.getValue();
                    IDataMap colorMap = null;
                    if ( colorMapSource != null )
                        colorMap = colorMapSource.getDataMap();
                    if ( colorMap != null )
                    {
                        // The series color map is indexed by sector position j, not by node data.
                        indices = new ArrayInt( new int [] {j} );
                        Array outputArray = colorMap.mapValues( indices, null );
                        ArrayColor colorArray = new ArrayColor( outputArray.getArray() );
                        sector.setSurfaceColor( colorArray.getValue(0) );
                    }
                }


                // now the stipple pattern

                sector.resetSurfaceStipple();
                if ( _seriesSurfaceStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET )
                {
                    IDataMapSource stippleMapSource = _seriesSurfaceStippleMap.getValue();
                    IDataMap stippleMap = null;
                    if ( stippleMapSource != null )
                        stippleMap = stippleMapSource.getDataMap();
                    if ( stippleMap != null )
                    {
                        indices = new ArrayInt( new int [] {j} );
                        Array outputArray = stippleMap.mapValues( indices, null );
                        ArrayInt intArray = new ArrayInt( outputArray.getArray() );
                        sector.setSurfaceStipple( intArray.getValue(0) );
                    }
                }

                // now the normals
                DataArrayBase normD = new DataArray( m_normals );
                normD.setTag( DataTagEnum.NORMAL );
                mySurfField.addNodeData( normD );
                
                // Set the sector's surface field
                sector.setSurface( mySurfField );

                // Create the border field
                UnstructuredField noticeSurfField = new UnstructuredField( m_border_coords );
                // The border field is always attached. Without showBorders it carries points but
                // no line cells.
                if ( getShowBorders() )
                    noticeSurfField.addCellSet( new LineCellSet(m_border_indices) );
                sector.setBorder( noticeSurfField );
            }
        }
    }

    private void reLayout( Context context )
    {
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 view = camera.getViewTransform();
        Matrix4x4 proj = camera.getProjection();

        // Works on a new matrix so the premultiplies below leave the attribute's matrix alone.
        Matrix4x4 tMatrix = new Matrix4x4( _matrix.getMatrix() );

        // appending the view and projection to the
        //  local matrix to get the 3d to 2d matrix:
        
        tMatrix.premultiply( view );
        // Each premultiply applies after what is already there: local, then view, then projection,
        // giving proj * view * local.
        tMatrix.premultiply( proj );

        Viewport viewport = context.getViewport();
        if ( viewport != null )
        {
            // x is scaled by the viewport aspect ratio before the projected leader directions are
            // measured below.
            Matrix4x4 aspectRatio =
                Matrix4x4.createScale( viewport.getAspectRatio(), 1.0D, 1.0D ) ;

            tMatrix.premultiply( aspectRatio );
        }

        int numSeries = theSeries.size();

        // loop through all sectors
        PieSector sector;
        for ( int s = 0; s < numSeries; ++s )
        {
            PieSeries serie = (PieSeries) theSeries.elementAt( s );
            int numSectors       = serie.getNumSectors();

            for (int k = 0; k < numSectors; ++k )
            {
                sector = serie.getSector(k);

                if ( !sector.hasLabel() )
                {
                    continue;
                }

                // Project the leader onto the screen and align the label
                // according to the leader's direction there.

                PointFloat3 leaderStartPoint = sector.getLeaderStart();
                PointFloat3 leaderEndPoint   = sector.getLeaderEnd();
                // This is a return, not a continue: one labelled sector without a leader ends the
                // pass for all remaining sectors and series.
                if ( leaderStartPoint == null || leaderEndPoint == null )  // leader not created
                {
                    return ;
                }

                // point perpendicular to the leader in the xy plane, offset from the leader start
                PointFloat3 af0cross1 = new PointFloat3( 0.0f, 0.0f, 1.0f );

                PointFloat3 pf0mean = PointFloat3.crossProduct( af0cross1,
                    PointFloat3.subtract( leaderEndPoint, leaderStartPoint ) );
                pf0mean.add( leaderStartPoint );

                PointFloat4 af0start = new PointFloat4( leaderStartPoint );
                PointFloat4 af0end   = new PointFloat4( leaderEndPoint );
                PointFloat4 af0mean  = new PointFloat4( pf0mean );

                tMatrix.transform( af0start, af0start );
                tMatrix.transform( af0end,   af0end );
                tMatrix.transform( af0mean,  af0mean );


                PointFloat3 af = new PointFloat3(af0start.project());
                PointFloat3 af1 = new PointFloat3(af0end.project());
                PointFloat3 af2 = new PointFloat3(af0mean.project());


                // the leaderline on the screen:
                PointFloat3 a_leaderscreen = PointFloat3.subtract( af1, af );

                // the projected perpendicular point, relative to the leader start
                PointFloat3 a_af0meandiff = af2;
                a_af0meandiff.subtract( af );


                if ( (TextModeEnum)_textMode.getValue() == TextModeEnum.BILLBOARD )
                {

                    //
                    // compute the horizontal alignment for the text: either to the left or to the right
                    // of the leaderline
                    //

                    a_leaderscreen.normalize();
                    float af_f = a_leaderscreen.getValue(0);
                    if ( Math.abs(af_f) < 0.4D )
                    {
                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.CENTER );
                    }
                    else if ( af_f < 0.0D )
                    {
                        // The leader points left, so the text is right-aligned and grows away from
                        // the leader's end.
                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.RIGHT );
                    }
                    else
                    {
                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.LEFT );
                    }
                    //
                    // compute the vertical alignment for the text: middle, top or bottom
                    //
                    af_f = a_leaderscreen.getValue(1);
                    if ( Math.abs(af_f) < 0.4D )
                    {
                        sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.MIDDLE );
                    }
                    else if ( af_f < 0.0D )
                    {
                        // A leader pointing down gets TOP alignment, which keeps the text below
                        // its end.
                        sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.TOP );
                    }
                    else
                    {
                        sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.BOTTOM );
                    }
                }
                else
                {

                    PointFloat3 baselineVector, upVector;
                    // In this mode, we always want middle vertical alignment for the text
                    sector.setTextVerticalAlignment( TextVerticalAlignmentEnum.MIDDLE );

                    // The text alignment depends on which way the leader points on the screen
                    baselineVector = new PointFloat3( sector.getBaselineVector() );
                    upVector       = new PointFloat3( sector.getUpVector() );
                    // Only the sign matters: a negative dot product with the camera's right vector
                    // means the leader runs leftward.
                    if ( a_leaderscreen.dotProduct( camera.getRightVector() ) < 0.0f )
                    {
                        // the leader points to the left of the screen
                        sector.setTextBaselineVector( baselineVector.negate() );

                        // Since we've flipped over the baseline vector we need to change our
                        //  alignment to right-aligned so the text isn't horizontally flopped.

                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.RIGHT );
                    }
                    else
                    {
                        // The unflipped copy is set back each pass, so a label flipped earlier
                        // returns to the user's direction.
                        sector.setTextBaselineVector( baselineVector );   // reset to user setting

                        sector.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.LEFT );
                    }

                    // The up vector stays the same
                    sector.setTextUpVector( upVector );
                }
                
                // Clear the label's render cache in case the position changed in camera space
                if ( sector.getLabel() != null )
                    sector.getLabel().setRenderCache( null );
            }
        }   // for (int s = 0; s < numSeries; ++s)
    }


    /**
     * Valid indices run from 0 to numDomainData - 1. The node data index is always checked. The
     * height, color and label indices are checked only when set by the user. Every failure throws
     * with code 3.
     */
    private void validateSeriesProperties( PieSeries serie, int numDomainData )
    {
        if ( (serie.getNodeDataIndex() < 0) ||
             (serie.getNodeDataIndex() >= numDomainData) )
        {
            //-- Invalid node data index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Node Data Index" );
        }

        //-- Verify height index
        if ( serie.isHeightIndexSetByUser() &&
            ((serie.getHeightIndex() < 0) || (serie.getHeightIndex() >= numDomainData)) )
        {
            //-- Invalid height index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Height Index" );
        }

        //-- Verify color index
        if ( serie.isColorIndexSetByUser() &&
            ((serie.getColorIndex() < 0) || (serie.getColorIndex() >= numDomainData)) )
        {
            //-- Invalid color index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Color Index" );
        }

        //-- Verify label text index
        if ( serie.isLabelIndexSetByUser() &&
            ((serie.getLabelIndex() < 0) || (serie.getLabelIndex() >= numDomainData)) )
        {
            //-- Invalid label index
            throw new ComponentException( this,
                    ExceptionTypeEnum.COMPONENT, 3, "Invalid Label Index" );
        }
    }
}
