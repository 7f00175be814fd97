package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.Context;

public abstract class AxisBase extends ComponentSceneNode
    implements IContextDispatched, IAxisComponent 
{
    /**
     * Lays the four text corners out in the wall plane, pads them by the margins, then rotates
     * them by theAngle about the anchor and shifts them by offset. Corners are taken in the order
     * 0 bottom-left, 1 bottom-right, 2 top-right, 3 top-left.
     */
    protected final void buildAxisTextExtentsWithMargins(
                                final PointFloat3                   offset,
                                final TextHorizontalAlignmentEnum   hAlign,
                                final TextVerticalAlignmentEnum     vAlign,
                                final double                        theAngle,
                                final double                        axisOffset,
                                double horizontalMargin, double verticalMargin,
                                final ArrayPointFloat3              extents)
    {
        double len;
        double r1, r2 = 0., r3 = 0.;

        //
        // Set up text margins translating relative margins by the size of the
        // text item
        //
        
        double axisValue;

        // The wall tables hold 1-based axis numbers; subtracting 1 gives an array index from 0 to
        // 2. _wall must be from 0 to 5.
        int xwall = (int)XWALL[_wall]-1;
        int ywall = (int)YWALL[_wall]-1;
        int zwall = (int)ZWALL[_wall]-1;

        // len is the distance from corner 0 to corner 3 and serves as the text height. r1 is the
        // distance from corner 0 to corner 1 and serves as the width. Both must be measured before
        // the loop below overwrites the corners.
        len = Math.sqrt( Math.pow( extents.getValue(3).getValue(0) -
            extents.getValue(0).getValue(0),2.) + Math.pow(
            extents.getValue(3).getValue(1) - extents.getValue(0).getValue(1),
            2.) + Math.pow( extents.getValue(3).getValue(2) -
            extents.getValue(0).getValue(2),2.));

        r1 = Math.sqrt( Math.pow( extents.getValue(1).getValue(0) -
            extents.getValue(0).getValue(0),2.) + Math.pow(
            extents.getValue(1).getValue(1) - extents.getValue(0).getValue(1),
            2.) + Math.pow( extents.getValue(1).getValue(2) -
            extents.getValue(0).getValue(2),2.));


        // determine the absolute margins

        double margin_X = Math.abs(horizontalMargin) * len;
        // Both margins are scaled by the text height (len), not the width. A horizontal margin of
        // 0.1 on text 2 units tall pads each side by 0.2, whatever the width.
        double margin_Y = Math.abs(verticalMargin) * len;

        // Compute text alignments

        double[][] planeHoriz =
        {
            { 0., 1., 1., 0. },
            { -.5, .5, .5, -.5},
            { -1., 0., 0., -1. }
        };

        // The signs push corners 0 and 3 left and corners 1 and 2 right, so the margin widens the
        // box on both sides for every horizontal alignment.
        double[][] planeMargin =
        {
            { -1., 1., 1., -1. },
            { -1., 1., 1., -1. },
            { -1., 1., 1., -1. }
        };

        // Rows are TOP, MIDDLE, BASELINE, BOTTOM, scaled by the height. TOP spans -len to 0, so
        // the text hangs below the anchor. BOTTOM spans 0 to len. BASELINE leaves 0.2 of the
        // height below the anchor.
        double[][] planeVert =
        {
            { -1., -1., 0., 0.},
            { -.5, -.5, .5, .5},
            { -.2, -.2, .8, .8},
            { 0., 0., 1., 1.}
        };

        // The signs push the bottom corners 0 and 1 down and the top corners 2 and 3 up by
        // margin_Y.
        double[][] planeMarginY =
        {
            { -1., -1., 1., 1. },
            { -1., -1., 1., 1. },
            { -1., -1., 1., 1. },
            { -1., -1., 1., 1. }
        };

        // With LEFT and TOP alignment, width 10, height 2 and no margins, the corners become
        // (0,-2), (10,-2), (10,0), (0,0) in wall x and y.
        for( int i=0; i<4; i++) {

            // Put the unused axis on the axis offset plane.
            PointFloat3 pf3 = extents.getValue(i);
            // The zwall coordinate is set to axisOffset for every corner. The rotation and offset
            // below never change it.
            pf3.setValue( zwall, (float)axisOffset );

            if (hAlign == TextHorizontalAlignmentEnum.LEFT) {        // Left
                axisValue = planeHoriz[0][i] * r1;
                axisValue += planeMargin[0][i] * margin_X;

                pf3.setValue(xwall, (float)axisValue);

                if (vAlign == TextVerticalAlignmentEnum.TOP) {    // Top
                    axisValue = planeVert[0][i] * len;
                    axisValue += planeMarginY[0][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.MIDDLE) { // Middle
                    axisValue = planeVert[1][i] * len;
                    axisValue += planeMarginY[1][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.BASELINE) { // Baseline
                    axisValue = planeVert[2][i] * len;
                    axisValue += planeMarginY[2][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else {                            // Bottom
                    axisValue = planeVert[3][i] * len;
                    axisValue += planeMarginY[3][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                }
            } else if (hAlign == TextHorizontalAlignmentEnum.CENTER ) {   // Center
                axisValue = planeHoriz[1][i] * r1;
                axisValue += planeMargin[1][i] * margin_X;

                pf3.setValue(xwall, (float)axisValue);

                if (vAlign == TextVerticalAlignmentEnum.TOP) {    // Top
                    axisValue = planeVert[0][i] * len;
                    axisValue += planeMarginY[0][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.MIDDLE) { // Middle
                    axisValue = planeVert[1][i] * len;
                    axisValue += planeMarginY[1][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.BASELINE) { // Baseline
                    axisValue = planeVert[2][i] * len;
                    axisValue += planeMarginY[2][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else {                            // Bottom
                    axisValue = planeVert[3][i] * len;
                    axisValue += planeMarginY[3][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                }
            } else {                                      // Right
                axisValue = planeHoriz[2][i] * r1;
                axisValue += planeMargin[2][i] * margin_X;

                pf3.setValue(xwall, (float)axisValue);

                if (vAlign == TextVerticalAlignmentEnum.TOP) {    // Top
                    axisValue = planeVert[0][i] * len;
                    axisValue += planeMarginY[0][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.MIDDLE) { // Middle
                    axisValue = planeVert[1][i] * len;
                    axisValue += planeMarginY[1][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.BASELINE) { // Baseline
                    axisValue = planeVert[2][i] * len;
                    axisValue += planeMarginY[2][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else {                            // Bottom
                    axisValue = planeVert[3][i] * len;
                    axisValue += planeMarginY[3][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                }
            }
        }

        // Rotate text
        double cosine, sine;
        double radians = Common.degreesToRadians(theAngle);

        // Snapped values let a 90 degree rotation produce exact 0 and 1, so no floating-point
        // residue shifts the corners.
        cosine = cleanCosineSine( theAngle, Math.cos(radians) );
        sine   = cleanCosineSine( theAngle, Math.sin(radians) );
        
        // Rotate and offset the corners for display
        for (int i=0; i<4; i++) {
            PointFloat3 pf3 = extents.getValue(i);
            // r1 and r2 hold the unrotated coordinates. They must be read before xwall is written,
            // because the ywall formula needs the old x value.
            r1 = pf3.getValue(xwall);
            r2 = pf3.getValue(ywall);
            r3 = offset.getValue(xwall);

            // This is a counter-clockwise 2D rotation by theAngle in the wall plane, followed by a
            // shift by offset. At 90 degrees, corner (10,-2) becomes (2,10) before the offset is
            // added.
            pf3.setValue( xwall,
                        (float)(r1 * cosine +  r2 * (-sine) + r3) );


            r3 = offset.getValue(ywall);

            pf3.setValue( ywall,
                        (float)(r1 * sine + r2 * cosine + r3) );
        }// for
    }// buildAxisTextExtentsWithMargins()
    
    /**
     * LEFT and RIGHT swap. CENTER and any other value come back unchanged.
     */
    protected final TextHorizontalAlignmentEnum
    mirrorTextHorizontalAlignment( TextHorizontalAlignmentEnum hAlign )
    {
        TextHorizontalAlignmentEnum newHAlign;

        newHAlign = null;

        // Change from left to right and vice versa
        if( hAlign == TextHorizontalAlignmentEnum.LEFT ) {   //left
            newHAlign = TextHorizontalAlignmentEnum.RIGHT;
        } else if ( hAlign == TextHorizontalAlignmentEnum.RIGHT ) {//right
            newHAlign = TextHorizontalAlignmentEnum.LEFT;
        } else {
            return hAlign;
        } // else
        
        return newHAlign;        
    } // mirrorTextHorizontalAlignment()

    /**
     * TOP maps to BOTTOM, and both BASELINE and BOTTOM map to TOP. MIDDLE and anything else come
     * back unchanged. Applying this twice turns BASELINE into BOTTOM.
     */
    protected final TextVerticalAlignmentEnum
    mirrorTextVerticalAlignment( TextVerticalAlignmentEnum vAlign )
    {
        TextVerticalAlignmentEnum newVAlign;

        newVAlign = null;

        // Change from top to bottom for vertical justification.
        if( vAlign == TextVerticalAlignmentEnum.TOP ) {   //top
            newVAlign = TextVerticalAlignmentEnum.BOTTOM;
        } else if( vAlign == TextVerticalAlignmentEnum.BASELINE ) { // baseline
            newVAlign = TextVerticalAlignmentEnum.TOP;
        } else if( vAlign == TextVerticalAlignmentEnum.BOTTOM ) {   // bottom
            newVAlign = TextVerticalAlignmentEnum.TOP;
        } else {
            return vAlign;
        } // else

        return newVAlign;        
    } // mirrorTextVerticalAlignment()

    /**
     * When ComparePrecision.reallyIdentical judges the angle a whole multiple of 90 degrees, the
     * value is rounded to -1, 0 or 1. Otherwise it is returned unchanged. For example, cos(90
     * degrees) computes to about 6e-17 and becomes 0.
     */
    protected final double
    cleanCosineSine( double theAngle, double cosSin ){
        double rslt = cosSin;

        // For the multiples of 90 degrees we need to clean up
        // values of cosine and sine methods.
        if( ComparePrecision.reallyIdentical(
                Math.abs(theAngle)/90. -
                (int)(Math.abs(theAngle)/90.), 0., 1. ) ) {

            if( cosSin < 0. ) {               
                // Subtracting .5 and then truncating toward zero rounds away from zero. -0.99999
                // gives -1, and -6e-17 gives 0.
                rslt = (int)( cosSin - .5 ); // -1, 0, or 1
            } else {                                
                rslt = (int)( cosSin + .5 );
            } // if
        } // if

        return rslt;
    }//cleanCosineSine()
    
    /**
     * Keep the angle in the range 0 <= angle <= 360)
     */
    protected final double
    normalizeAngle( double theAngle ) {
        double rslt = theAngle;

        // Put angle in the range 0 <= angle <= 360);
        if (Math.abs(rslt) > 360.) {
            // The int cast truncates toward zero. For example, 725 gives 5, and -450 gives -90,
            // which the next step raises to 270.
            rslt -= 360. * (int)(rslt / 360.);
        }
        // -360 becomes 0, while 360 itself is left at 360.
        if (rslt < 0.) {
            rslt += 360.;
        }

        return rslt;
    }//normalizeAngle()
    
    /**
     * set the text attributes to the context.
     * @param theContext
     */
    protected void setTextAttributesToContext(
                final Context theContext,
                final AxisElementEnum elem,
                final int subPart,
                final AttributeString fontFamilyAttr,
                final AttributeEnum fontStyleAttr,
                final AttributeEnum fontWeightAttr,
                final AttributeEnum textModeAttr,
                final double        textRotation )
    {
        // Each font setting comes from the per-element attribute unless that attribute's local
        // source mode is UNSET. In that case it falls back to the axis-wide attribute.
        String strValue;

        /*
         * Get the font family
         */
        if ( fontFamilyAttr.getLocalSourceMode()!= AttributeSourceModeEnum.UNSET )
          strValue = (String)fontFamilyAttr.getValue();
        else
          strValue = _fontFamily.getValue();
        theContext.setFontFamily((String)strValue);

        /*
         * Get the font style
         */
        if (fontStyleAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            theContext.setFontStyle((FontStyleEnum)fontStyleAttr.getValue());
        else
            theContext.setFontStyle((FontStyleEnum)_fontStyle.getValue());

        /*
         * Get the font weight
         */
        if ( fontWeightAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET){
          theContext.setFontWeight((FontWeightEnum)fontWeightAttr
              .getValue());
        }
        else {
          theContext.setFontWeight((FontWeightEnum)
                                   _fontWeight.getValue());
        }

        //
        // Determine text billboard vs frontal and font scaling mode.
        //
                  
        theContext.setTextMode( ((TextModeEnum)textModeAttr.getValue()));

         // Only billboard mode sets a rotation here, and _rollAngle is added to the given
         // textRotation.
         if (textModeAttr.getValue() == TextModeEnum.BILLBOARD)
         {
             /*
              * Rotate the billboard text by the text rotation plus the
              * roll angle.
              */
             theContext.setTextRotation( textRotation+_rollAngle );
         }

         // Determine billboard text framebuffer resolution
         theContext.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
                                             _billboardTextSizeMode.getValue());
    }// setTextAttributesToContext()

    /**
     * Evaluates the text orientation and its orthogonal direction for the
     * given angle on the axis wall, and mirrors the horizontal/vertical
     * alignment when the axis is seen from the opposite side of its plane.
     * @param theAngle
     * @param orthogonal
     * @param orientation
     * @param hAttr
     * @param vAttr
     */
    protected final void 
    evaluateTextOrientationAlignment(     final double                    theAngle,
                                          final double[]                  orthogonal,
                                          final double[]                  orientation,
                                          AttributeEnum                   hAttr,
                                          AttributeEnum                   vAttr )
    {
        // Compute text horizontal drawing direction 
        int xwall = (int)XWALL[_wall]-1;
        int ywall = (int)YWALL[_wall]-1;
        int zwall = (int)ZWALL[_wall]-1;

        // put the angle in range 0 <= angle <= 360        
        double rslt = normalizeAngle( theAngle );
        
        // Compute text orientation according to angle and wall side
        double cosine = Math.cos(Common.degreesToRadians( theAngle ));
        double sine   = Math.sin(Common.degreesToRadians( theAngle ));

        // Snap to exact maximum when multiples of 90 degrees since
        // they'll always be 90 degree apart.
        cosine = cleanCosineSine( theAngle, cosine );
        sine   = cleanCosineSine( theAngle, sine );

        // The orientation is (cosine, sine) along the text. The orthogonal is (-sine, cosine),
        // turned 90 degrees counter-clockwise. Each component is negated on any side whose plane
        // coefficient is negative.
        orientation[xwall] = cosine;
        orientation[ywall] = sine;
        orientation[zwall] = 0.;

        // Text horizontal orthogonal unit vector
        if( _xPlane < 0) {
            orientation[xwall] = -orientation[xwall];
        } // if

        if (_yPlane < 0) {
            orientation[ywall] = -orientation[ywall];
        } // if

        // Text drawing orientation orthogonal axis
        orthogonal[xwall] = -sine;
        orthogonal[ywall] = cosine;
        orthogonal[zwall] = 0.;

        if( _xPlane < 0 ) {
            orthogonal[xwall] = -orthogonal[xwall];
        } // if

        if( _yPlane < 0 ) {
            orthogonal[ywall] = -orthogonal[ywall];
        }  // if

        // Test for opposite axis plane orientation and align.
        // In this case alignment needs to be switched.
        if( _xPlane < 0 && (_direction.getValue()== AxisDirectionEnum.Y) ) {
            if( !ComparePrecision.reallyIdentical( rslt, 90., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 270., 1.) ) {
                hAttr.setValue(mirrorTextHorizontalAlignment(
                       (TextHorizontalAlignmentEnum)hAttr.getValue()));                                      
            }
            
            if( !ComparePrecision.reallyIdentical( rslt, 0., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 180., 1.) ) {
                vAttr.setValue(mirrorTextVerticalAlignment(
                       (TextVerticalAlignmentEnum)vAttr.getValue()));                       
            }
        } // if

        // Do the same for the other axis plane.
        if( _yPlane < 0 && (_direction.getValue()== AxisDirectionEnum.X) ) {
            if( !ComparePrecision.reallyIdentical( rslt, 0., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 180., 1.)) {                    
                hAttr.setValue(mirrorTextHorizontalAlignment(
                               (TextHorizontalAlignmentEnum)hAttr.getValue()));
            }
            
            if( !ComparePrecision.reallyIdentical( rslt, 90., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 270., 1.)) {
                vAttr.setValue(mirrorTextVerticalAlignment(
                               (TextVerticalAlignmentEnum)vAttr.getValue()));
            }
        } // if        
    }// evaluateTextOrientationAlignment()

    /**
     * Throws the axis exception with a specific code and a given message
     *
     * @param code the exception code
     * return none
     *
     */
    protected final void throwAxisException(int code)
    {
        // This always throws and never returns normally.
        String exceptionString = getAxisExceptionString(code);
        throw new ComponentException( this, 
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    } // throwAxisException()

    /**
     * Throws the axis exception with a specific code and a given message.
     * The given message is concatenated to the axis message accordly.
     *
     * @param code the exception code
     * @param arg the exception message to append to the standard one
     * return none
     *
     */
    protected final void throwAxisException( int code, String arg)
    {

        String   exceptionString = getAxisExceptionString(code);
        String[] parseArgs = { arg };

        exceptionString = parseAxisExceptionString(exceptionString, parseArgs);

        throw new ComponentException( this,
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    } // throwAxisException()

    /**
     * Throws the axis exception with a specific code and a given message.
     * The given message is concatenated to the axis message accordly.
     *
     * @param code the exception code
     * @param arg1 the exception message to append to the standard one
     * @param arg2 the exception message to append to the standard one
     * return none
     *
     */
    protected final void throwAxisException(int code, String arg1, String arg2)
    {

        String   exceptionString = getAxisExceptionString(code);
        String[] parseArgs = { arg1, arg2 };

        exceptionString = parseAxisExceptionString(exceptionString, parseArgs);

        throw new ComponentException( this,
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    } // throwAxisException()

    /**
     * Throws the axis exception with a specific code and many messages
     *
     * @param code the exception code
     * @param args the array of exception messages to append to the standard one
     * return none
     *
     */
    protected final void throwAxisException( int code, String[] args)
    {

        String exceptionString = parseAxisExceptionString(
                                                  getAxisExceptionString(code),
                                                  args );

        throw new ComponentException( this,
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    } // throwAxisException()

    /**
     * Parses the Exception string replacing "%S" with the given sub strings
     * and returns the new string.
     * @param exceptionString String the string to parse
     * @param subStrings the array of string to substitute in place of "%S"
     * @return the parsed string
     */
    protected final String parseAxisExceptionString(
        final String             exceptionString,
        final String[]           subStrings)
    {

        // Replaces each "%S" in turn with the next entry of subStrings. For example, "Bad %S in
        // %S" with {"a"} gives "Bad a in ".
        int index;
        int offset;
        int substringNum;
        boolean found;
        String theString;

        theString = null;
        found = true;
        substringNum = 0;
        offset = 0;

        do
        {
            // The match is case-sensitive, so "%s" is left as it is.
            index = exceptionString.indexOf("%S", offset);
            if (index < 0)
            {
                // When no "%S" is present, the input comes back whole. An empty string gives "".
                if (theString == null)
                {
                    theString = exceptionString.substring(offset);
                }
                else
                {
                    if (offset < exceptionString.length())
                    {
                        theString += exceptionString.substring(offset);
                    }
                }
                found = false;
            }
            else
            {
                if (theString == null)
                {
                    theString = exceptionString.substring(offset, index);
                }
                else
                {
                    theString += exceptionString.substring(offset, index);
                }

                // Placeholders beyond the supplied entries are dropped, and extra entries are
                // ignored. subStrings must not be null once a "%S" is found. A null entry is
                // appended as "null".
                if (substringNum < subStrings.length)
                {
                    theString += subStrings[substringNum++];
                }

                // This skips the two characters of "%S", so text inserted earlier is never scanned
                // again.
                offset = index + 2;
            }
        } while (found);
        return (theString);
    } // parseAxisExceptionString()
    
    /**
     * Each column gives one wall, from 0 to 5. Its three entries are the axis numbers 1 to 3, each
     * used once, for wall x, wall y and the wall normal.
     */
    protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };
    protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };
    protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };
    // Axis attributes

    protected AttributeEnum    _direction;            // Axis direction
    protected int               _xPlane;               // Plane coefficient. Either -1 or 1
    protected int               _yPlane;               // Plane coefficient. Either -1 or 1
    /**
     * This must be from 0 to 5. Only the sign of _xPlane and _yPlane is tested.
     */
    protected int               _wall;                 // Index of the axis wall into XWALL, YWALL and ZWALL.
    
    protected double           _rollAngle;      // roll angle added to the billboard text rotation
    protected AttributeEnum         _billboardTextSizeMode;   // Billboard text size mode: frame buffer, constant size, none
    protected AttributeString       _fontFamily;              //font family, family of letters.
    protected AttributeEnum        _fontStyle;               // Font Style: Normal, Italic.
    protected AttributeEnum       _fontWeight;             //Font Style: Normal, BOLD.
    
} // AxisBase
