package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 * Implements grouping of <i>IDateTimeAxis objects together</i>.  This allows multiple axes with
 * the same settings to be grouped together so that a change to any property
 * of the group is applied to all axes in the group.
 * <p><i>Note that properties set on DateTimeAxisGroup are applied to every axis
 * in the group. However, properties are always retrieved from the first
 * axis in the group.</i></p>
 * <p>For more information about <b>Groups</b>, refer to 
 * <a href="DateTimeAxisGroup.html#group">Group</a>.</p>
 *
 */
public class DateTimeAxisGroup
    extends GroupSceneNode
    implements IDateTimeAxisGroup
{

    protected AxisSystem _parent;
    protected AxisGroup _axisGroup;
//    Vector of IDateTimeAxis
    protected Vector _vecAxis;
    protected AxisSystemAxle _axle;
    protected AxisSystemMajorTickMarks _majorTickMarks;
    protected AxisSystemMinorTickMarks _minorTickMarks;
    protected AxisSystemAxisLabels _axisLabels;
    protected AxisSystemDateTimeStyle _dateTimeStyle;
    protected AxisSystemAxisUnit _axisUnit;
    protected AxisSystemAxisText _axisText;
    protected AxisSystemMajorTickLines _majorTickLines;
    protected AxisSystemMinorTickLines _minorTickLines;
    public final synchronized IAxle getAxle() { return( _axle ); }
    public final synchronized IMajorTickMarks getMajorTickMarks() { return( _majorTickMarks ); }
    public final synchronized IMinorTickMarks getMinorTickMarks() { return( _minorTickMarks ); }
    public final synchronized IAxisLabels getLabels() { return( _axisLabels ); }
    public final synchronized IAxisUnit getUnit() { return( _axisUnit ); }
    public final synchronized IAxisText getText() { return( _axisText ); }
    public final synchronized IMajorTickLines getMajorTickLines() { return( _majorTickLines ); }
    public final synchronized IMinorTickLines getMinorTickLines() { return( _minorTickLines ); }
    public final synchronized IDateTimeStyle getDateTimeStyle() { return( _dateTimeStyle ); }


    /**
     * Constructor.  Note:  Call addAxis method to add IDateTimeAxis to this group.  This
     * allows the group to assign itself as parent to the IDateTimeAxis.
     * @param parent Parent AxisSystem object. 
     */
    public DateTimeAxisGroup( AxisSystem parent )
    {
        // Every shared child object is built against the AxisSystem until addAxis re-parents it to
        // an axis.
        super();
        _parent = parent;
        _vecAxis = new Vector();
        _axle =  new AxisSystemAxle( _parent );
        _majorTickMarks =  new AxisSystemMajorTickMarks( _parent );
        _minorTickMarks = new AxisSystemMinorTickMarks( _parent );
        _axisLabels = new AxisSystemAxisLabels( _parent );
        _axisUnit = new AxisSystemAxisUnit( _parent );
        _axisText =  new AxisSystemAxisText( _parent );
        _majorTickLines = new AxisSystemMajorTickLines( _parent );
        _minorTickLines = new AxisSystemMinorTickLines( _parent );
        _dateTimeStyle = new AxisSystemDateTimeStyle( _parent );
        // Layout is passed through this group node to its children.
        setPassLayout( true );
    }

    /**
     * Get the axis color mapping.  See <a href="AxisColorMapValueEnum.html">AxisColorMapValueEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return The <a href="AxisColorMapValueEnum.html">AxisColorMapValueEnum</a> object specifying axis color mapping.
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue() {
         // Getters read only the first axis. On an empty group, elementAt(0) throws
         // ArrayIndexOutOfBoundsException, so at least one axis must be added before any getter is
         // called.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getColorMapValue());
     }

    /**
     * Set the axis color mapping.  See <a href="AxisColorMapValueEnum.html">AxisColorMapValueEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is set for all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param colorMapValue The <a href="AxisColorMapValueEnum.html">AxisColorMapValueEnum</a>
     * object specifying color mapping.
     */
    public final synchronized void setColorMapValue( AxisColorMapValueEnum colorMapValue ) {
        // Setters apply the value to every axis in insertion order. On an empty group they do
        // nothing.
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setColorMapValue( colorMapValue );
    }

    /**
     * Get the date time scale for this axis.  See <a href="AxisDateTimeScaleEnum.html">AxisDateTimeScaleEnum</a>
     * for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return An <a href="AxisDateTimeScaleEnum.html">AxisDateTimeScaleEnum</a> object representing
     * date time scale for the axis.
     */
    public final synchronized AxisDateTimeScaleEnum getDateTimeScale() 
    {
        // Reads from the first axis only. Other axes may hold a different value if they were
        // changed directly.
        return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getDateTimeScale());
     }

    /**
     * Set the date time scale for this axis.  See <a href="AxisDateTimeScaleEnum.html">AxisDateTimeScaleEnum</a>
     * for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param scale An <a href="AxisDateTimeScaleEnum.html">AxisDateTimeScaleEnum</a> object representing
     * date time scale for the axis.
     */
    public final synchronized void setDateTimeScale( AxisDateTimeScaleEnum scale ) 
    {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setDateTimeScale( scale );
    }

    /**
     * Get the time element resolution for this axis.  See <a href="AxisTimeElementEnum.html">AxisTimeElementEnum</a>
     * and <a href="DateTimeAxisPropertyEnum.html#timeElementResolution">TIME_ELEMENT_RESOLUTION</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return An <a href="AxisTimeElementEnum.html">AxisTimeElementEnum</a> object representing
     * time element resolution for the axis.
     */
    public final synchronized AxisTimeElementEnum getTimeElementResolution() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getTimeElementResolution());
     }

    /**
     * Set the time element resolution for this axis.  See <a href="AxisTimeElementEnum.html">AxisTimeElementEnum</a> 
     * and <a href="DateTimeAxisPropertyEnum.html#timeElementResolution">TIME_ELEMENT_RESOLUTION</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param resolution The <a href="AxisTimeElementEnum.html">AxisTimeElementEnum</a> 
     * object representing time element resolution for the axis.
     */
    public final synchronized void setTimeElementResolution( AxisTimeElementEnum resolution ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setTimeElementResolution( resolution );
    }

    /**
     * Get the text display mode for this axis.  See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/TextModeEnum.html">TextModeEnum</a>
     * and <a href="DateTimeAxisPropertyEnum.html#textMode">TEXT_MODE</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return A <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/TextModeEnum.html">TextModeEnum</a> object
     * representing text aesthetic display mode for the axis.
     */
    public final synchronized TextModeEnum getTextMode() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getTextMode());
     }

    /**
     * Set the text display mode for this axis.  <i>See also <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/TextModeEnum.html">TextModeEnum</a> and <a href="DateTimeAxisPropertyEnum.html#textMode">TEXT_MODE</a>.</i>
     *
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * 
     * @param mode A <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/TextModeEnum.html">TextModeEnum</a>
     * representing the text aesthetic display mode for the axis.
     */
    public final synchronized void setTextMode( TextModeEnum mode ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setTextMode( mode );
    }

    /**
     * Get the text size mode for Billboard text.  See
     * <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/BillboardTextSizeModeEnum.html">BillboardTextSizeModeEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return A <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/BillboardTextSizeModeEnum.html">BillboardTextSizeModeEnum</a> object specifying 
     * text size mode.
     */
    public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getBillboardTextSizeMode());
     }

    /**
     * Set the text size mode for Billboard text.  See
     * <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/BillboardTextSizeModeEnum.html">BillboardTextSizeModeEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param sizeMode A <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../fw/text/BillboardTextSizeModeEnum.html">BillboardTextSizeModeEnum</a> object specifying text size mode.
     *
     */
    public final synchronized void setBillboardTextSizeMode( BillboardTextSizeModeEnum sizeMode ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setBillboardTextSizeMode( sizeMode );
    }

    /**
     * Get the scale resolution for this axis.  See  <a href="AxisScaleResolutionEnum.html">AxisScaleResolutionEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return The <a href="AxisScaleResolutionEnum.html">AxisScaleResolutionEnum</a> object specifying the scale resolution.  
     */
    public final synchronized AxisScaleResolutionEnum getScaleResolution() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getScaleResolution());
     }

    /**
     * Set the scale resolution for this axis.  See  <a href="AxisScaleResolutionEnum.html">AxisScaleResolutionEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param scaleResolution The <a href="AxisScaleResolutionEnum.html">AxisScaleResolutionEnum</a> object specifying the scale resolution.
     *
     */
    public final synchronized void setScaleResolution( AxisScaleResolutionEnum scaleResolution ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setScaleResolution( scaleResolution );
    }

    /**
     * Get the orientation of the DateTimeAxis.  See <a href="Axis3DOrientationEnum.html">Axis3DOrientationEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * @return The <a href="Axis3DOrientationEnum.html">Axis3DOrientationEnum</a> object specifying orientation of IDateTimeAxis.
     */
    public final synchronized Axis3DOrientationEnum getOrientation() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getOrientation());
     }

    /**
     * Set the orientation of the DateTimeAxis.  See <a href="Axis3DOrientationEnum.html">Axis3DOrientationEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param orientation The <a href="Axis3DOrientationEnum.html">Axis3DOrientationEnum</a> object specifying orientation of axis.
     */
    public final synchronized void setOrientation( Axis3DOrientationEnum orientation ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setOrientation( orientation );
    }

    /**
     * Get the display justification for labels and title.  <i>See also <a href="AxisJustificationEnum.html">AxisJustificationEnum</a>.</i>
     *
     * <p><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i></p>
     * 
     * @return The <a href="AxisJustificationEnum.html">AxisJustificationEnum</a> object specifying justification.
     */
    public final synchronized AxisJustificationEnum getJustification() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getJustification());
     }

    /**
     * Set the display justification for labels and title.  See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="AxisJustificationEnum.html">AxisJustificationEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param justification The <a href="AxisJustificationEnum.html">AxisJustificationEnum</a> object specifying display justification for labels and title.
     */
    public final synchronized void setJustification( AxisJustificationEnum justification ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setJustification( justification );
    }

    /**
     * Get the minimum font size for labels and title.  If the height of the labels or title falls below
     * this size in World Coordinates, no labels or title will be displayed.  This prevents display of
     * labels or a title that are so small as to not be readable.  See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="DateTimeAxisPropertyEnum.html">DateTimeAxisPropertyEnum</a> for details.
     * <p/><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i>
     * @return The minimum font size (double).
     */
    public final synchronized double getMinimumFontSize() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getMinimumFontSize());
     }

    /**
     * Set the minimum font size for labels and title.  If the height of the labels or title falls below
     * this size in World Coordinates, no labels or title will be displayed.  This prevents display of
     * labels or a title that are so small as to not be readable.  See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="DateTimeAxisPropertyEnum.html">DateTimeAxisPropertyEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param fontSize The new minimum font size (double).
     *
     */
    public final synchronized void setMinimumFontSize( double fontSize ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setMinimumFontSize( fontSize );
    }

    /**
     * Get the maximum font size for labels and title.  If the height of the labels or title falls above
     * this size in World Coordinates, no labels or title will be displayed.
     * See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="DateTimeAxisPropertyEnum.html">DateTimeAxisPropertyEnum</a> for details.
     * <p/><i>Note:  If multiple axes are in a group, property is retrieved from the first IDateTimeAxis in the group.</i>
     * @return The maximum font size (double).
     */
    public final synchronized double getMaximumFontSize() {
         // Reads from the first axis only. Throws on an empty group.
         return(((IDateTimeAxis)_vecAxis.elementAt( 0 ) ).getMaximumFontSize());
     }

    /**
     * Set the maximum font size for labels and title.  If the height of the labels or title falls above
     * this size in World Coordinates, no labels or title will be displayed.
     * See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="DateTimeAxisPropertyEnum.html">DateTimeAxisPropertyEnum</a> for details.
     * <p><i>Note:  If multiple axes are in a group, property is applied to all the IDateTimeAxis objects 
     * in the group.</i></p>
     * @param fontSize The new maximum font size (double).
     *
     */
    public final synchronized void setMaximumFontSize( double fontSize ) {
        for( int i = 0; i < _vecAxis.size(); i++ )
            ((IDateTimeAxis)_vecAxis.elementAt( i ) ).setMaximumFontSize( fontSize );
    }

    /**
     * Return release-specific information about this class.
     * @return release-specific information about this class
     * 
     */
  public String  getReleaseInfo() { return("OV242/46389"); }

    /**
     * Asks each IDateTimeAxis in this group for the axis element matching the passed selection
     * list and returns the first one found.
     * @param list The <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../viewer/ISelectionList.html">ISelectionList</a> to search for a match.
     * @return The <a href="AxisElementEnum.html">AxisElementEnum</a> object identifying the found 
     * part, or null if no match found.
     *
     */
    public synchronized AxisElementEnum getSelectedAxisElement(
        ISelectionList list )
    {
        // Axes are asked in insertion order, and the first non-null answer wins. When several axes
        // match, the earlier-added axis takes precedence.
        for( int i = 0; i < _vecAxis.size(); i++ ) {
            AxisElementEnum element = 
                ( (IDateTimeAxis)_vecAxis.elementAt( i ) ).getSelectedAxisElement( list );
            if ( element != null )
                return( element );
        }
        // Null is returned both for an empty group and when no axis matches.
        return( null );
    }

    /**
     * Returns the <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../viewer/ISelectionList.html">ISelectionList</a> for the specified <a href="AxisElementEnum.html">AxisElementEnum</a>.
     * For example, the <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="AxisElementEnum.html#minorMarks">AxisElementEnum.MINOR_MARKS</a> has an
     * <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../viewer/ISelectionList.html">ISelectionList</a> like this:<p>
     * &nbsp;&nbsp;&nbsp;&nbsp;?AxisSystem name?/?Axis name)/MinorMarks<p>                
     * A <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../viewer/ISelectionList.html">ISelectionList</a> identifies an axis part by
     * the names of its parent nodes and the name of its own node.  For names, use the name
     * that appears in the GUI.
     * @param element <a href="AxisElementEnum.html">AxisElementEnum</a> object specifying an element of the axis
     * that can be selected.
     * @return An <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="../viewer/ISelectionList.html">ISelectionList</a> combining the
     * selections for this part of every IDateTimeAxis in the group, or null if none has one.
     */
    public synchronized ISelectionList getAxisElementSelectionList(
        AxisElementEnum element )
    {
        // The combined list is created only when some axis returns a list. An empty group, or one
        // where no axis has this element, returns null rather than an empty list.
        ISelectionList sl = null;
        for( int i = 0; i < _vecAxis.size(); i++ )
            {
            ISelectionList slT = ( ( IDateTimeAxis )
                _vecAxis.elementAt( i ) ).getAxisElementSelectionList(
                element );
            if ( slT != null )
                {
                if ( sl == null )
                    sl = new SelectionList();
                // Each axis's list is added as a nested entry, in insertion order.
                sl.add( slT );
                }
            }
        return( sl );
    }

    /**
     * Returns the string from the first axis, in insertion order, that recognises the selection.
     * Returns null when the group is empty or no axis recognises it.
     */
    public synchronized String getSelectedString(
        ISelectionList list )
    {
        String strSL = null;
        for( int i = 0; i < _vecAxis.size(); i++ )
            {
            strSL = ((IDateTimeAxis)_vecAxis.elementAt( i ) ).getSelectedString( list );
                if ( strSL != null )
                    return( strSL );
            }
        return( strSL );
    }


    /**
     * Resets IDateTimeAxis specified property to its default value.
     * See <a style="font-family: monospace; font-size: 10pt;" class="ovref" href="DateTimeAxisGroupPropertyEnum.html">DateTimeAxisGroupPropertyEnum</a> for details.  
     * <p><i>Note:  If multiple axes are in a group, property in applied to all IDateTimeAxis objects 
     * in the group.</i></p>
     * @param property DateTimeAxisGroupPropertyEnum specifying the property to reset.
     *
     */
   public synchronized void resetProperty( DateTimeAxisGroupPropertyEnum property ) {
        // Any non-null argument passes this check. A null argument is rejected with
        // IllegalArgumentException.
        if ( property instanceof DateTimeAxisGroupPropertyEnum )
        {
            // ALL expands to the whole range DATE_TIME_SCALE..BILLBOARD_TEXT_SIZE_MODE. Any other
            // value gives a range of one, so start == end.
            int start = ( property == DateTimeAxisGroupPropertyEnum.ALL ) ?
                DateTimeAxisGroupPropertyEnum.DATE_TIME_SCALE.getValue() : property.getValue();
            int end = ( property == DateTimeAxisGroupPropertyEnum.ALL ) ?
                DateTimeAxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : property.getValue();
            // The group enum values need not start at zero, so each value is shifted by the value
            // of DATE_TIME_SCALE to get a zero-based array index.
            int offset = DateTimeAxisGroupPropertyEnum.DATE_TIME_SCALE.getValue();

            //the group property values map onto these DateTimeAxis properties in order,
            //starting at DATE_TIME_SCALE.
            DateTimeAxisPropertyEnum[] propArray =
            { DateTimeAxisPropertyEnum.DATE_TIME_SCALE, DateTimeAxisPropertyEnum.JUSTIFICATION,
                DateTimeAxisPropertyEnum.SCALE_RESOLUTION,  DateTimeAxisPropertyEnum.TEXT_MODE,
                DateTimeAxisPropertyEnum.ORIENTATION, DateTimeAxisPropertyEnum.TIME_ELEMENT_RESOLUTION, 
                DateTimeAxisPropertyEnum.MINIMUM_FONT_SIZE, DateTimeAxisPropertyEnum.COLOR_MAP_VALUE,
                DateTimeAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE };

            // Properties are the outer loop, so every axis gets one property reset before the next
            // property is reset on any axis.
            for( int i = start; i <= end; i++ ) 
                for( int j = 0; j < _vecAxis.size(); j++ )
                    ((IDateTimeAxis)_vecAxis.elementAt( j ) ).resetProperty( propArray[ i - offset ] );
        }
        else
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument" );
    }

    /**
     *  Adds another DateTimeAxis object to the axes associated with this
     *  DateTimeAxisGroup and makes it the parent of the group's child elements.
     */
    
    final void addAxis( DateTimeAxis axis ) 
    {
        // The axis is appended, so the first axis added stays at index 0. That axis is the one
        // every getter reads from.
        _vecAxis.addElement( axis );

        // Every shared child object is re-parented to the axis that was added most recently. Their
        // parent therefore always follows the last addAxis call, not the first axis.
        _axle.setParent( axis );
        _majorTickMarks.setParent( axis );
        _minorTickMarks.setParent( axis );
        _axisLabels.setParent( axis );
        _axisUnit.setParent( axis );
        _axisText.setParent( axis );
        _majorTickLines.setParent( axis );
        _minorTickLines.setParent( axis );
        _dateTimeStyle.setParent( axis );

    }

    /**
     *  Sets the status of IDateTimeAxisChild elements that are included in the GUI such as 
     *  labels, ticks and axis line.  If <i>scale</i> is true, then these elements can also be set 
     *  to include or exclude in the GUI.  If <i>scale</i> is false, then all of these elements 
     *  are excluded from the GUI.  To include or exclude different elements during application 
     *  execution, set them using the IDateTimeAxisChild interface methods (retrieved from this 
     *  object) after the call to this method.
     */
    
    final void setScale( boolean scale, DateTimeAxis axis )
    {
        AxisElementStatusEnum aleAxle = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aleDateTimeLabels = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aleDateTimeTitles = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aleDateTimeUnits = AxisElementStatusEnum.INCLUDE;
        AxisElementStatusEnum aleMajorTicks = AxisElementStatusEnum.INCLUDE;
        // Minor tick marks start excluded while the other elements start included, so minor ticks
        // appear only if a status was set to include them.
        AxisElementStatusEnum aleMinorTicks = AxisElementStatusEnum.EXCLUDE;
        
        if ( scale )
        {
            // Each element status is resolved in this order: a status set explicitly on this
            // group's own child object, then one set on the enclosing AxisGroup, then the default
            // set above. _axisGroup must be assigned through setAxisGroup before this runs with
            // scale true whenever the group's own status is unset.
            if ( isAxleElementSet() )
                aleAxle = getAxleElement();
            else if ( _axisGroup.isAxleElementSet() )
                aleAxle = _axisGroup.getAxleElement();
            setAxleElement( axis, aleAxle );

            if ( isAxisLabelsElementSet() )
                aleDateTimeLabels = getAxisLabelsElement();
            else if ( _axisGroup.isAxisLabelsElementSet() )
                aleDateTimeLabels = _axisGroup.getAxisLabelsElement();                
            setAxisLabelsElement( axis, aleDateTimeLabels );

            if ( isAxisTextElementSet() )
                aleDateTimeTitles = getAxisTextElement();
            else if ( _axisGroup.isAxisTextElementSet() )
                aleDateTimeTitles = _axisGroup.getAxisTextElement();
            setAxisTextElement( axis, aleDateTimeTitles );
                
            if ( isAxisUnitElementSet() )
                aleDateTimeUnits = getAxisUnitElement();
            else if ( _axisGroup.isAxisUnitElementSet() )
                aleDateTimeUnits = _axisGroup.getAxisUnitElement();
            setAxisUnitElement( axis, aleDateTimeUnits );

            if ( isMajorTickMarksElementSet() )
                aleMajorTicks = getMajorTickMarksElement();
            else if ( _axisGroup.isMajorTickMarksElementSet() )
                aleMajorTicks = _axisGroup.getMajorTickMarksElement();
            setMajorTickMarksElement( axis, aleMajorTicks );

            if ( isMinorTickMarksElementSet() )
                aleMinorTicks = getMinorTickMarksElement();
            else if ( _axisGroup.isMinorTickMarksElementSet() )
                aleMinorTicks = _axisGroup.getMinorTickMarksElement();        
            setMinorTickMarksElement( axis, aleMinorTicks );

            //labels and units for the individual time elements are set here
            AxisElementStatusEnum aleMasterLabelStatus = AxisElementStatusEnum.EXCLUDE;
            // Each time-element label starts from the resolved labels status, so turning labels
            // off on the group or the AxisGroup also hides every per-element label that was not
            // set on its own.
            AxisElementStatusEnum aleSecondsLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleMinutesLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleHoursLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleDaysLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleWeeksLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleMonthsLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleQuartersLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleYearsLabelStatus = aleDateTimeLabels;
            AxisElementStatusEnum aleCustomPeriodsLabelStatus = aleDateTimeLabels;

            // Each time-element unit likewise inherits the resolved units status unless that
            // element's unit status was set on this group.
            AxisElementStatusEnum aleSecondsUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleMinutesUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleHoursUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleDaysUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleWeeksUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleMonthsUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleQuartersUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleYearsUnitStatus = aleDateTimeUnits;
            AxisElementStatusEnum aleCustomPeriodsUnitStatus = aleDateTimeUnits;
            
            // The per-element statuses are only looked up on this group's date-time style, never
            // on _axisGroup.
            if ( isMasterLabelElementSet() )
                aleMasterLabelStatus = getMasterLabelElement();
            setMasterLabelElement( axis, aleMasterLabelStatus );

            if ( isSecondLabelElementSet() )
                aleSecondsLabelStatus = getSecondLabelElement();
            setSecondLabelElement( axis, aleSecondsLabelStatus );

            if ( isMinuteLabelElementSet() )
                aleMinutesLabelStatus = getMinuteLabelElement();
            setMinuteLabelElement( axis, aleMinutesLabelStatus );

            if ( isHourLabelElementSet() )
                aleHoursLabelStatus = getHourLabelElement();
            setHourLabelElement( axis, aleHoursLabelStatus );

            if ( isDayLabelElementSet() )
                aleDaysLabelStatus = getDayLabelElement();
            setDayLabelElement( axis, aleDaysLabelStatus );

            if ( isWeekLabelElementSet() )
                aleWeeksLabelStatus = getWeekLabelElement();
            setWeekLabelElement( axis, aleWeeksLabelStatus );

            if ( isMonthLabelElementSet() )
                aleMonthsLabelStatus = getMonthLabelElement();
            setMonthLabelElement( axis, aleMonthsLabelStatus );

            if ( isQuarterLabelElementSet() )
                aleQuartersLabelStatus = getQuarterLabelElement();
            setQuarterLabelElement( axis, aleQuartersLabelStatus );

            if ( isYearLabelElementSet() )
                aleYearsLabelStatus = getYearLabelElement();
            setYearLabelElement( axis, aleYearsLabelStatus );

            if ( isCustomPeriodLabelElementSet() )
                aleCustomPeriodsLabelStatus = getCustomPeriodLabelElement();
            setCustomPeriodLabelElement( axis, aleCustomPeriodsLabelStatus );

            if ( isSecondUnitElementSet() )
                aleSecondsUnitStatus = getSecondUnitElement();
            setSecondUnitElement( axis, aleSecondsUnitStatus );

            if ( isMinuteUnitElementSet() )
                aleMinutesUnitStatus = getMinuteUnitElement();
            setMinuteUnitElement( axis, aleMinutesUnitStatus );
            
            if ( isHourUnitElementSet() )
                aleHoursUnitStatus = getHourUnitElement();
            setHourUnitElement( axis, aleHoursUnitStatus );
            
            if ( isDayUnitElementSet() )
                aleDaysUnitStatus = getDayUnitElement();
            setDayUnitElement( axis, aleDaysUnitStatus );
            
            if ( isWeekUnitElementSet() )
                aleWeeksUnitStatus = getWeekUnitElement();
            setWeekUnitElement( axis, aleWeeksUnitStatus );
            
            if ( isMonthUnitElementSet() )
                aleMonthsUnitStatus = getMonthUnitElement();
            setMonthUnitElement( axis, aleMonthsUnitStatus );

            if ( isQuarterUnitElementSet() )
                aleQuartersUnitStatus = getQuarterUnitElement();
            setQuarterUnitElement( axis, aleQuartersUnitStatus );
            
            if ( isYearUnitElementSet() )
                aleYearsUnitStatus = getYearUnitElement();
            setYearUnitElement( axis, aleYearsUnitStatus );
            
            if ( isCustomPeriodUnitElementSet() )
                aleCustomPeriodsUnitStatus = getCustomPeriodUnitElement();
            setCustomPeriodUnitElement( axis, aleCustomPeriodsUnitStatus );

        }
        else
        {
            setAxleElement( axis, AxisElementStatusEnum.EXCLUDE );
            setAxisLabelsElement( axis, AxisElementStatusEnum.EXCLUDE );
            setAxisTextElement( axis, AxisElementStatusEnum.EXCLUDE );
            setAxisUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMajorTickMarksElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMinorTickMarksElement( axis, AxisElementStatusEnum.EXCLUDE );

            setMasterLabelElement(axis, AxisElementStatusEnum.EXCLUDE );
            setSecondLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMinuteLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setHourLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setDayLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setWeekLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMonthLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setQuarterLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setYearLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setCustomPeriodLabelElement( axis, AxisElementStatusEnum.EXCLUDE );
            setSecondUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMinuteUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setHourUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setDayUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setWeekUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMonthUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setQuarterUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setYearUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            setCustomPeriodUnitElement( axis, AxisElementStatusEnum.EXCLUDE );
            
        }
    }
    
    /**
     *  Sets the status of major/minor tick lines, if they are included in this axis.  If <i>tickLine</i>
     *  is true, then these elements can be set to include or exclude in the GUI, except that minor tick lines 
     *  are excluded by default.  If <i>tickLine</i> is false, then all of these elements are excluded 
     *  from the GUI.  To include or exclude different elements during application execution, set them using 
     *  the IDateTimeAxisChild interface methods (retrieved from this object) after the call to this 
     *  method.
     */

    final void setTickLine( boolean tickLine, DateTimeAxis axis )
    { 
        AxisElementStatusEnum aleMajorTickLines = AxisElementStatusEnum.INCLUDE;    
        // Minor tick lines start excluded and major tick lines start included. The same
        // three-level lookup as in setScale decides the final status.
        AxisElementStatusEnum aleMinorTickLines = AxisElementStatusEnum.EXCLUDE;
        // With tickLine false, both kinds of tick line are excluded, and any explicit settings are
        // ignored but kept.
        if ( tickLine )
        {
            if ( isMajorTickLinesElementSet() )
                aleMajorTickLines = getMajorTickLinesElement();
            else if ( _axisGroup.isMajorTickLinesElementSet() )
                aleMajorTickLines = _axisGroup.getMajorTickLinesElement();
            setMajorTickLinesElement( axis, aleMajorTickLines );

            if ( isMinorTickLinesElementSet() )
                aleMinorTickLines = getMinorTickLinesElement();
            else if ( _axisGroup.isMinorTickLinesElementSet() )
                aleMinorTickLines = _axisGroup.getMinorTickLinesElement();
            setMinorTickLinesElement( axis, aleMinorTickLines );
        }
        else
        {
            setMajorTickLinesElement( axis, AxisElementStatusEnum.EXCLUDE );
            setMinorTickLinesElement( axis, AxisElementStatusEnum.EXCLUDE );
        }

    }

    /**
     * Must be called before setScale or setTickLine need the AxisGroup fallback.
     */
    final void setAxisGroup( AxisGroup axisGroup ) {
        _axisGroup = axisGroup;
    }

    /////////////////////////////////
    //Element status helpers//
    ////////////////////////////////

    boolean isAxleElementSet() {
        return( _axle.isAxleElementSet() );
    }

    AxisElementStatusEnum getAxleElement() {
        return( _axle.getAxleElement() );
    }

    void setAxleElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getAxle().setElement( element );
    }

    boolean isAxisLabelsElementSet() {
        return( _axisLabels.isAxisLabelsElementSet() );
    }

    AxisElementStatusEnum getAxisLabelsElement() {
        return( _axisLabels.getAxisLabelsElement() );
    }

    void setAxisLabelsElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getLabels().setElement( element );
    }

    boolean isAxisUnitElementSet() {
        return( _axisUnit.isAxisUnitElementSet() );
    }

    AxisElementStatusEnum getAxisUnitElement() {
        return( _axisUnit.getAxisUnitElement() );
    }

    void setAxisUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getUnit().setElement( element );
    }

    boolean isAxisTextElementSet() {
        return( _axisText.isAxisTextElementSet() );
    }

    AxisElementStatusEnum getAxisTextElement() {
        return( _axisText.getAxisTextElement() );
    }

    void setAxisTextElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getText().setElement( element );
    }

    boolean isMajorTickMarksElementSet() {
        return( _majorTickMarks.isMajorTickMarksElementSet() );
    }

    AxisElementStatusEnum getMajorTickMarksElement() {
        return( _majorTickMarks.getMajorTickMarksElement() );
    }

    void setMajorTickMarksElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getMajorTickMarks().setElement( element );
    }


    boolean isMinorTickMarksElementSet() {
        return( _minorTickMarks.isMinorTickMarksElementSet() );
    }

    AxisElementStatusEnum getMinorTickMarksElement() {
        return( _minorTickMarks.getMinorTickMarksElement() );
    }

    void setMinorTickMarksElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getMinorTickMarks().setElement( element );
    }


    boolean isMajorTickLinesElementSet() {
        return( _majorTickLines.isMajorTickLinesElementSet() );
    }

    AxisElementStatusEnum getMajorTickLinesElement() {
        return( _majorTickLines.getMajorTickLinesElement() );
    }

    void setMajorTickLinesElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getMajorTickLines().setElement( element );
    }


    boolean isMinorTickLinesElementSet() {
        return( _minorTickLines.isMinorTickLinesElementSet() );
    }

    AxisElementStatusEnum getMinorTickLinesElement() {
        return( _minorTickLines.getMinorTickLinesElement() );
    }

    void setMinorTickLinesElement( DateTimeAxis axis, AxisElementStatusEnum element ) {
        axis.getMinorTickLines().setElement( element );
    }


    boolean isMasterLabelElementSet() {    
        return( _dateTimeStyle.isMasterLabelElementSet() );
    }
    
    AxisElementStatusEnum getMasterLabelElement() {   
        return( _dateTimeStyle.getMasterLabelElement() );
    }
    
    /**
     * The master, per-time-element label and per-time-element unit statuses are all reached
     * through the axis's date-time style object.
     */
    void setMasterLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getMaster().setLabelElement( element );
    }

    boolean isSecondLabelElementSet() {    
        return( _dateTimeStyle.isSecondLabelElementSet() );
    }
    
    AxisElementStatusEnum getSecondLabelElement() {    
        return( _dateTimeStyle.getSecondLabelElement() );
    }
    
    void setSecondLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getSeconds().setLabelElement( element );
    }

    boolean isMinuteLabelElementSet() {    
        return( _dateTimeStyle.isMinuteLabelElementSet() );
    }
    
    AxisElementStatusEnum getMinuteLabelElement() {    
        return( _dateTimeStyle.getMinuteLabelElement() );
    }
    
    void setMinuteLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getMinutes().setLabelElement( element );
    }

    boolean isHourLabelElementSet() {    
        return( _dateTimeStyle.isHourLabelElementSet() );
    }
    
    AxisElementStatusEnum getHourLabelElement() {    
        return( _dateTimeStyle.getHourLabelElement() );
    }

    void setHourLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getHours().setLabelElement( element );
    }
    
    boolean isDayLabelElementSet() {    
        return( _dateTimeStyle.isDayLabelElementSet() );
    }
    
    AxisElementStatusEnum getDayLabelElement() {    
        return( _dateTimeStyle.getDayLabelElement() );
    }
    
    void setDayLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getDays().setLabelElement( element );
    }
    
    boolean isWeekLabelElementSet() {    
        return( _dateTimeStyle.isWeekLabelElementSet() );
    }
    
    AxisElementStatusEnum getWeekLabelElement() {    
        return( _dateTimeStyle.getWeekLabelElement() );
    }
    
    void setWeekLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getWeeks().setLabelElement( element );
    }
    
    boolean isMonthLabelElementSet() {    
        return( _dateTimeStyle.isMonthLabelElementSet() );
    }

    AxisElementStatusEnum getMonthLabelElement() {    
        return( _dateTimeStyle.getMonthLabelElement() );
    }

    void setMonthLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getMonths().setLabelElement( element );
    }
    
    boolean isQuarterLabelElementSet() {    
        return( _dateTimeStyle.isQuarterLabelElementSet() );
    }
    
    AxisElementStatusEnum getQuarterLabelElement() {    
        return( _dateTimeStyle.getQuarterLabelElement() );
    }
    
    void setQuarterLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getQuarters().setLabelElement( element );
    }
    
    boolean isYearLabelElementSet() {    
        return( _dateTimeStyle.isYearLabelElementSet() );
    }
    
    AxisElementStatusEnum getYearLabelElement() {    
        return( _dateTimeStyle.getYearLabelElement() );
    }
    
    void setYearLabelElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getYears().setLabelElement( element );
    }
    
    boolean isCustomPeriodLabelElementSet() {    
        return( _dateTimeStyle.isCustomPeriodLabelElementSet() );
    }
    
    AxisElementStatusEnum getCustomPeriodLabelElement() {
        return( _dateTimeStyle.getCustomPeriodLabelElement() );
    }
    
    void setCustomPeriodLabelElement(DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getCustomPeriods().setLabelElement( element );
    }
    
    boolean isSecondUnitElementSet() {    
        return( _dateTimeStyle.isSecondUnitElementSet() );
    }
    
    AxisElementStatusEnum getSecondUnitElement() {    
        return( _dateTimeStyle.getSecondUnitElement() );
    }
    
    void setSecondUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getSeconds().setUnitElement( element );
    }

    boolean isMinuteUnitElementSet() {    
        return( _dateTimeStyle.isMinuteUnitElementSet() );
    }
    
    AxisElementStatusEnum getMinuteUnitElement() {    
        return( _dateTimeStyle.getMinuteUnitElement() );
    }
    
    void setMinuteUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getMinutes().setUnitElement( element );
    }
    
    boolean isHourUnitElementSet() {    
        return( _dateTimeStyle.isHourUnitElementSet() );
    }
    
    AxisElementStatusEnum getHourUnitElement() {    
        return( _dateTimeStyle.getHourUnitElement() );
    }
    
    void setHourUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getHours().setUnitElement( element );
    }
    
    boolean isDayUnitElementSet() {    
        return( _dateTimeStyle.isDayUnitElementSet() );
    }
    
    AxisElementStatusEnum getDayUnitElement() {    
        return( _dateTimeStyle.getDayUnitElement() );
    }
    
    void setDayUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getDays().setUnitElement( element );
    }
    
    boolean isWeekUnitElementSet() {    
        return( _dateTimeStyle.isWeekUnitElementSet() );
    }
    
    AxisElementStatusEnum getWeekUnitElement() {    
        return( _dateTimeStyle.getWeekUnitElement() );
    }
    
    void setWeekUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getWeeks().setUnitElement( element );
    }
    
    boolean isMonthUnitElementSet() {    
        return( _dateTimeStyle.isMonthUnitElementSet() );
    }
    
    AxisElementStatusEnum getMonthUnitElement() {    
        return( _dateTimeStyle.getMonthUnitElement() );
    }
    
    void setMonthUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getMonths().setUnitElement( element );
    }
    
    boolean isQuarterUnitElementSet() {    
        return( _dateTimeStyle.isQuarterUnitElementSet() );
    }
    
    AxisElementStatusEnum getQuarterUnitElement() {    
        return( _dateTimeStyle.getQuarterUnitElement() );
    }
    
    void setQuarterUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getQuarters().setUnitElement( element );
    }
    
    boolean isYearUnitElementSet() {    
        return( _dateTimeStyle.isYearUnitElementSet() );
    }
    
    AxisElementStatusEnum getYearUnitElement() {    
        return( _dateTimeStyle.getYearUnitElement() );
    }
    
    void setYearUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getYears().setUnitElement( element );
    }
    
    boolean isCustomPeriodUnitElementSet() {    
        return( _dateTimeStyle.isCustomPeriodUnitElementSet() );
    }
    
    AxisElementStatusEnum getCustomPeriodUnitElement() {    
        return( _dateTimeStyle.getCustomPeriodUnitElement() );
    }
    
    void setCustomPeriodUnitElement( DateTimeAxis axis, AxisElementStatusEnum element ) {    
        axis.getDateTimeStyle().getCustomPeriods().setUnitElement( element );
    }

}
