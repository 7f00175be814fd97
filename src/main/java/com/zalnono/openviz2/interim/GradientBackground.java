/*
 * Builds a rectangle filled with a linear colour gradient as one triangle strip with per-vertex
 * colours, and publishes it both as an output field and as a geometry child node. The gradient
 * runs at an angle in degrees from a start colour to an end colour, interpolated in HSV space.
 * When the node is not managed, simpleUpdate builds it over the xMin/yMin/xMax/yMax attributes;
 * when managed, draw rebuilds it on every redraw to span the viewport's aspect ratio. Each
 * attribute setter ignores an unchanged value and otherwise requests an update.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

public class GradientBackground extends ManageableComponentSceneNode
    implements ISimpleDispatched
{

    /**
     * Set to null at the start of each rebuild and set again once the new field exists.
     */
    FieldSource _outputField;

    /**
     * Direction of the gradient in degrees from the positive x axis; the default 45 runs from the
     * lower-left corner (start colour) to the upper-right corner (end colour).
     */
    private AttributeNumber  _angle;
    private AttributeColor _startColor;
    private AttributeColor _endColor;

    /**
     * The bounds are stored as Float but read back as double, and they are used only while the
     * node is unmanaged.
     */
    private AttributeNumber  _xMin;
    private AttributeNumber  _yMin;

    private AttributeNumber  _xMax;
    private AttributeNumber  _yMax;

    /**
     * Construct an instance with default name GradientBackground.
     */
    public GradientBackground() { this("GradientBackground"); }

    /**
     * Construct an instance with a given name.
     */
    public GradientBackground(String name) {
    super(name);

    AttributeList attrList = getAttributeList();

        _angle = new AttributeNumber("angle", new Double(45.0));
        attrList.addAttribute(_angle);

        _startColor = new AttributeColor("startColor",Color.blue);
        attrList.addAttribute(_startColor);

        _endColor = new AttributeColor("endColor",Color.yellow);
        attrList.addAttribute(_endColor);

        _xMin = new AttributeNumber("xMin", new Float(-1.0f));
        attrList.addAttribute(_xMin);

        _yMin = new AttributeNumber("yMin", new Float(-1.0f));
        attrList.addAttribute(_yMin);

        _xMax = new AttributeNumber("xMax", new Float(1.0f));
        attrList.addAttribute(_xMax);

        _yMax = new AttributeNumber("yMax", new Float(1.0f));
        attrList.addAttribute(_yMax);


    _outputField = new FieldSource(this, "outputField");
    _addOutputDataSource(_outputField);

    _setDispatcher(new SimpleDispatcher(this));
    }

    // *********** End Constructors ***********

    /**
     * Pass-thru variants of attributes.
     */
    public final double getAngle() {
        return _angle.getValue().doubleValue();
    }
    public final void setAngle (double angle) {
    if (getAngle() == angle) { return; }
        _angle.setValue (new Double (angle));
        sendUpdateNeeded();
    }

    public final Color getStartColor() { return _startColor.getValue(); }
    public final void setStartColor (Color startColor) {
        if (getStartColor().equals(startColor)) { return; }
        _startColor.setValue (startColor);
        sendUpdateNeeded();
    }

    public final Color getEndColor() { return _endColor.getValue(); }
    public final void setEndColor (Color endColor) {
        if (getEndColor().equals(endColor)) { return; }
        _endColor.setValue (endColor);
        sendUpdateNeeded();
    }

    public final float getXMin() { return _xMin.getValue().floatValue();    }
    public final void setXMin (float xMin) {
        if (getXMin() == xMin) { return; }
        _xMin.setValue(new Float (xMin));
        sendUpdateNeeded();
    }

    public final float getYMin() { return _yMin.getValue().floatValue();    }
    public final void setYMin (float yMin) {
        if (getYMin() == yMin) { return; }
        _yMin.setValue(new Float (yMin));
        sendUpdateNeeded();
    }

    public final float getXMax() { return _xMax.getValue().floatValue();    }
    public final void setXMax (float xMax) {
        if (getXMax() == xMax) { return; }
        _xMax.setValue (new Float (xMax));
        sendUpdateNeeded();
    }

    public final float getYMax() { return _yMax.getValue().floatValue();    }
    public final void setYMax (float yMax) {
        if (getYMax() == yMax) { return; }
        _yMax.setValue (new Float (yMax));
        sendUpdateNeeded();
    }


    public final IFieldSource getOutputFieldSource() { return _outputField; }
    public String getReleaseInfo() { return "OV242/46389"; }

    /**
     * Called during viewer.simpleUpdate() for output update.
     */
    public void simpleUpdate()  {

        // simpleUpdate and draw test opposite values of the inherited _isManaged flag, so in a
        // given mode only one of them rebuilds the geometry.
        if (!_isManaged) {
            _outputField.setField(null);
            // Old children are removed first, so repeated updates replace the geometry instead of
            // adding another GeometrySceneNode.
            removeAllChildren();
            IField outputField = _generateBackground (
               _xMin.getValue().doubleValue(), _yMin.getValue().doubleValue(),
               _xMax.getValue().doubleValue(), _yMax.getValue().doubleValue()
            );
            if (outputField != null) {
                _outputField.setField(outputField);

                // generate the scene node graph
                GeometrySceneNode geomNode = new GeometrySceneNode(outputField);
                this.addChild(geomNode);
            }
        }
    }


    /**
     * Called during viewer.redraw() for screen update.
     */
    public void draw(Context context) {
        if (_isManaged) {

            _outputField.setField(null);
            removeAllChildren();

            // Height is fixed at -1..1 and the width is scaled by the aspect ratio; a ratio of 1.5
            // gives x from -1.5 to 1.5, matching the viewport's shape.
            double aRatio = context.getViewport().getAspectRatio();
            IField outputField = _generateBackground (-aRatio, -1.0, aRatio, 1.0);

            if (outputField != null) {
                _outputField.setField(outputField);

                // generate the scene node graph
                GeometrySceneNode geomNode = new GeometrySceneNode(outputField);
                this.addChild(geomNode);
            }
        }
    }


    /**
     * A function to generate a gradient background field.
     */
    private IField _generateBackground
        (double xMin, double yMin, double xMax, double yMax)
    {
        ArrayPointFloat3 coords     = new ArrayPointFloat3(new Dimensions(0));
        ArrayColor       colorData  = new ArrayColor(new Dimensions(0));

        double angle = _angle.getValue().doubleValue();
        angle = angle*Math.PI/180.0;
        double angleCos = Math.cos(angle);
        double angleSin = Math.sin(angle);

        PointFloat3 corner0 = null, corner1 = null;
        // Picks corner0 as the corner with the smallest projection on (cos, sin) and corner1 as
        // the one with the largest, so the gradient runs from corner0 to corner1. At angle 0, sin
        // is 0, which is not above 0, so corner0 is (xMin,yMax); at angle 135, corner0 is
        // (xMax,yMin) and corner1 is (xMin,yMax).
        if (angleCos > 0.0) {
            if (angleSin > 0.0) {
                corner0 = new PointFloat3((float)xMin,(float)yMin,0.0f);
                corner1 = new PointFloat3((float)xMax,(float)yMax,0.0f);
            }
            else {
                corner0 = new PointFloat3((float)xMin,(float)yMax,0.0f);
                corner1 = new PointFloat3((float)xMax,(float)yMin,0.0f);
            }
        }
        else {
            if (angleSin > 0.0) {
                corner0 = new PointFloat3((float)xMax,(float)yMin,0.0f);
                corner1 = new PointFloat3((float)xMin,(float)yMax,0.0f);
            }
            else {
                corner0 = new PointFloat3((float)xMax,(float)yMax,0.0f);
                corner1 = new PointFloat3((float)xMin,(float)yMin,0.0f);
            }
        }

        // 51 segments give 52 regular steps, j = 0..51, plus up to two extra steps inserted where
        // the isolines reach the other two corners.
        int segments = 51;
        HSVColor hsvStart = _colorToHsv(_startColor.getValue());
        HSVColor hsvEnd = _colorToHsv(_endColor.getValue());

        // start and end are the projections of the two corners, and each step's value picks an
        // isoline between them; at 45 degrees over -1..1, start is about -1.414 and end about
        // 1.414.
        double start = angleCos*corner0.getValue(0) +
                       angleSin*corner0.getValue(1);
        double end   = angleCos*corner1.getValue(0) +
                       angleSin*corner1.getValue(1);

        PointFloat3 point;
        double param;
        PointFloat3 nextPoint;
        // yBoundaryPassed becomes 1 once the isolines have passed corner (corner0.x, corner1.y),
        // and xBoundaryPassed once they have passed (corner1.x, corner0.y); after that, the
        // matching correction is no longer applied.
        int yBoundaryPassed = 0, xBoundaryPassed = 0;
        double param0YIntersect = 0.0; // values from the previous step
        double param1XIntersect = 0.0;

        float z = 0.0f;
        // j advances only in the uncorrected branch, so a corrected step is an extra iteration at
        // the same j.
        for (int j=0; j<=segments; ) {
            param = (double)j/(double)segments;

            double value = start + param*(end-start);

            // pre-calculate possible intersections with the canvas boundaries
            double param0 = 1.0, param1 = 1.0;
            // param0 is the fraction along the edge x = corner0.x, from corner0.y toward
            // corner1.y, where the isoline crosses; param1 is the same along y = corner0.y toward
            // corner1.x. Above 1 means the isoline has left that edge. At 45 degrees over -1..1,
            // param0 works out to 2*param.
            if ((corner1.getValue(1) != corner0.getValue(1)) && (angleSin != 0.0)) {
                param0 = (value - start)/(angleSin*(corner1.getValue(1) - corner0.getValue(1)));
            }
            if ((corner1.getValue(0) != corner0.getValue(0)) && (angleCos != 0.0)) {
                param1 = (value - start)/(angleCos*(corner1.getValue(0) - corner0.getValue(0)));
            }

            // correct for intersections with the canvas boundaries;
            // a corrected step inserts an extra point without advancing j
            if ((param0 > 1.0) && (yBoundaryPassed == 0)) {
                 // Interpolates linearly between step j-1 and this step to where param0 is exactly
                 // 1, so a vertex lands on the corner. At 45 degrees over -1..1, j=26 gives param0
                 // of about 1.0196 against a previous 0.9804. The fraction is therefore 0.5, and
                 // param = 25.5/51 = 0.5, the isoline through (-1,1); param1 is then recomputed
                 // for that value.
                 param = ((double)(j-1)+((1.0-param0YIntersect)/(param0-param0YIntersect)))/(double)segments;
                 value = start + param*(end-start);
                 param0 = 1.0;
                 if (corner1.getValue(0) != corner0.getValue(0)) {
                     param1 = (value - start)/(angleCos*(corner1.getValue(0) - corner0.getValue(0)));
                 }
            }
            else if  ((param1 > 1.0) && (xBoundaryPassed == 0)) {
                 param = ((double)(j-1)+((1.0-param1XIntersect)/(param1-param1XIntersect)))/(double)segments;
                 value = start + param*(end-start);
                 if (corner1.getValue(1) != corner0.getValue(1)) {
                     param0 = (value - start)/(angleSin*(corner1.getValue(1) - corner0.getValue(1)));
                 }
                 param1 = 1.0;
            }
            else {
                 j++;
            }

            // calculate the necessary coordinates
            param0YIntersect = param0;
            param1XIntersect = param1;

            // calculate the color data
            HSVColor hsvColor = new HSVColor();
            // Colour is interpolated by param before param is reused below for the edge positions,
            // so this must stay ahead of them. With the default blue to yellow, hue falls straight
            // from 0.667 to 0.167, passing 0.5 (cyan) and 0.333 (green).
            hsvColor.hue = hsvStart.hue + param*(hsvEnd.hue - hsvStart.hue);
            hsvColor.saturation =  hsvStart.saturation + param*(hsvEnd.saturation - hsvStart.saturation);
            hsvColor.value =  hsvStart.value + param*(hsvEnd.value - hsvStart.value);
            Color color = _hsvToColor(hsvColor.hue,hsvColor.saturation,hsvColor.value);
            // point runs along y = corner0.y until param1 reaches 1, then up the edge x =
            // corner1.x; there param is re-solved from the isoline equation as the fraction from
            // corner0.y to corner1.y.
            if (param1 < 1.0) {
                point = new PointFloat3((float)(corner0.getValue(0) + param1*(corner1.getValue(0)-corner0.getValue(0))),
                                  corner0.getValue(1), z);
            }
            else {
                param = 0.0;
                if (angleSin != 0.0) {
                    param = (value - angleCos*corner1.getValue(0) - angleSin*corner0.getValue(1))/
                            (angleSin*(corner1.getValue(1) - corner0.getValue(1)));
                }
                point = new PointFloat3(corner1.getValue(0),
                              (float)(corner0.getValue(1)+
                                      param*(corner1.getValue(1)-corner0.getValue(1))), z);
                xBoundaryPassed = 1;
            }
            // nextPoint mirrors this on the other side: up x = corner0.x until param0 reaches 1,
            // then along y = corner1.y toward corner1.x.
            if (param0 < 1.0) {
                nextPoint = new PointFloat3(corner0.getValue(0),
                              (float)(corner0.getValue(1)+
                                      param0*(corner1.getValue(1)-corner0.getValue(1))), z);
            }
            else {
                param = 0.0;
                if (angleCos != 0.0 ) {
                    param = (value - angleCos*corner0.getValue(0) - angleSin*corner1.getValue(1))/
                            (angleCos*(corner1.getValue(0) - corner0.getValue(0)));
                }
                nextPoint = new PointFloat3((float)(corner0.getValue(0)+
                                      param*(corner1.getValue(0)-corner0.getValue(0))),
                              corner1.getValue(1), z);
                yBoundaryPassed = 1;
            }
            // At j = 0 both points sit on corner0, so only one is stored. After that, nextPoint
            // and point alternate as the two rails of the strip, each pair sharing one colour; the
            // last step puts both on corner1.
            if (j != 0) { // add the point on the other side of the strip
                coords.pushBack (nextPoint);
                colorData.pushBack(color);
            }
            coords.pushBack (point);
            colorData.pushBack(color);
        }


        // make an UnstructuredField to store the data
        UnstructuredField outputField = new UnstructuredField (coords);

        // add color data to the output field
        DataArrayBase outColorData = new DataArray(colorData);
        outColorData.setTag(DataTagEnum.COLOR);
        outputField.addNodeData(outColorData);

        // add the triangle strip cell set to the field
        int stripConnList = coords.getNumValues()-1;
        // The argument is the vertex count less one, for example 104 when the 45-degree case
        // produces 53 iterations and 105 vertices.
        TriangleStripCellSet triStripCells = new TriangleStripCellSet(stripConnList);
        outputField.addCellSet(triStripCells);

        return outputField;
    }

    /**
     * A function to convert to HSV color.
     */
    private class HSVColor {
        public double hue;
        public double saturation;
        public double value;
    }
    /**
     * Converts to HSV with all parts in 0..1 and hue as a fraction of a full turn; grey gets hue
     * 0, and black gets saturation 0. Blue (0,0,255) takes the last branch: 4 + 1 - 1 = 4, and 4/6
     * = 0.667. Yellow gives bc - gc = 1, and 1/6 = 0.167.
     */
    private HSVColor _colorToHsv(Color rgb) {
        double r = (double)( rgb.getRed() )/255.0;
        double g = (double)( rgb.getGreen())/255.0;
        double b = (double)( rgb.getBlue())/255.0;

        HSVColor hsv = new HSVColor();
        double    min, max;
        min = r;
        if ( g < min ) min = g;
        if ( b < min ) min = b;

        max = r;
        if ( g > max ) max = g;
        if ( b > max ) max = b;
        hsv.value = max;

        if( max != 0.0 )
            hsv.saturation = (max - min)/max;
        else
            hsv.saturation = 0.0;

        if( hsv.saturation == 0.0) {
            hsv.hue = 0.0;
        }
        else {
            double rc = (max - r)/(max - min);
            double gc = (max - g)/(max - min);
            double bc = (max - b)/(max - min);

            if( r == max )
                hsv.hue = bc - gc;
            else if( g == max )
                hsv.hue = 2.0 + rc - bc;
            else
                hsv.hue = 4.0 + gc - rc;

            hsv.hue /= 6.0;
            // A negative hue arises only in the red-max branch when blue exceeds green. For
            // example, (255,0,128) gives -0.502/6 ≈ -0.084, which wraps to 0.916.
            if( hsv.hue < 0.0 )
                hsv.hue += 1.0;
        }
        return hsv;
    }

    /**
     * Hue times 6 selects one of six sextants, fraction is the position inside it, and p, q and t
     * are the low, falling and rising components. Hue 0.5 with saturation and value 1 gives
     * sextant 3 and fraction 0, so p = 0 and q = 1, which yields (0,1,1), cyan.
     */
    private Color _hsvToColor(double hue, double saturation, double value) {
        if (saturation == 0.0) {
            return new Color((float)value,(float)value,(float)value);
        }

        // correct hue range, just in case
        if (hue < 0.0) hue++;
        if (hue >= 1.0) hue -= (int)hue;
        hue *= 6.0;
        int sextant = (int)hue;
        double fraction = hue-sextant;

        double p = value*(1.0 - saturation);
        double q = value*(1.0 - fraction*saturation);
        double t = value*(1.0 - (1.0-fraction)*saturation);

        double r = 0.0, g = 0.0, b = 0.0;
        switch (sextant) {
        case 0:
            r = value;
            g = t;
            b = p;
            break;
        case 1:
            r = q;
            g = value;
            b = p;
            break;
        case 2:
            r = p;
            g = value;
            b = t;
            break;
        case 3:
            r = p;
            g = q;
            b = value;
            break;
        case 4:
            r = t;
            g = p;
            b = value;
            break;
        case 5:
            r = value;
            g = p;
            b = q;
            break;
        default:
            break;
        }
        return new Color((float)r, (float)g, (float)b);
    }

}
