package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * The Background class creates backgrounds for a Viewer.
 * The background may be solid color, gradient color or texture map.
 */

public class Background extends ManageableComponentSceneNode
  implements ISimpleDispatched
{
    // Constructor

    public Background() {
        this("Background");
    }

    public Background(String name) {
        super(name);

        AttributeList alist = this.getAttributeList();

        _xMin = new AttributeNumber("xMin", new Float(-1));
        alist.addAttribute(_xMin);

        _xMax = new AttributeNumber("xMax", new Float(1));
        alist.addAttribute(_xMax);

        _yMin = new AttributeNumber("yMin", new Float(-1));
        alist.addAttribute(_yMin);

        _yMax = new AttributeNumber("yMax", new Float(1));
        alist.addAttribute(_yMax);

        _style = new AttributeEnum("style", BackgroundStyleEnum.GRADIENT);
        alist.addAttribute(_style);

        _startColor = new AttributeColor("startColor", Color.blue);
        alist.addAttribute(_startColor);

        _endColor = new AttributeColor("endColor", Color.cyan);
        alist.addAttribute(_endColor);

        _colorInterpolation = new AttributeEnum("colorInterpolation",
          GradientInterpolationEnum.HSV_COUNTERCLOCKWISE);
        alist.addAttribute(_colorInterpolation);

        _colorRepeat = new AttributeEnum("colorRepeat",
          ColorRepeatEnum.START_END);
        alist.addAttribute(_colorRepeat);

        _gradientStyle = new AttributeEnum("gradientStyle",
          GradientStyleEnum.DIAGONAL_UP);
        alist.addAttribute(_gradientStyle);

        // Created with no default, so it stays unset until set. Unset means the texture is
        // stretched to fill the quad.
        _textureAspectRatio = new AttributeNumber("textureAspectRatio");
        alist.addAttribute(_textureAspectRatio);

        _textureRepeat = new AttributeNumber("textureRepeat", new Integer(1));
        alist.addAttribute(_textureRepeat);

        // These are inheritable from parent nodes. Whether they are set decides between workbox
        // and user extents in draw.
        _xSize = new AttributeNumber("xSize",
          AttributeBehaviorModeEnum.INHERITABLE, true);
        alist.addAttribute(_xSize);

        _ySize = new AttributeNumber("ySize",
          AttributeBehaviorModeEnum.INHERITABLE, true);
        alist.addAttribute(_ySize);

        // Attribute changes reach simpleUpdate through this dispatcher, which only marks the
        // geometry dirty.
        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleDispatcher(this));

        _currAspect = 1.;
        _currXSize = 0.;
        _currYSize = 0.;
        // Starting dirty makes the first draw build the geometry.
        _dirty = true;
    }

    /**
     * getXMin method
     *
     * Returns the minimum value of the relative x position of the background.
     * The default is -1.0.
     */

    public final synchronized float getXMin() {

        return _xMin.getValue().floatValue();
    }

    /**
     * setXMin method
     *
     * Sets the minimum value of the relative x position of the background.
     * The default is -1.0.
     */

    public final synchronized void setXMin (float value) {

        // If this is a NOP, just return.

        if (this.getXMin() == value) {
            return;
        }

        _xMin.setValue(new Float(value));

        sendUpdateNeeded();
    }

    /**
     * getXMax method
     *
     * Returns the maximum value of the relative x position of the background.
     * The default is 1.0.
     */

    public final synchronized float getXMax() {

        return _xMax.getValue().floatValue();
    }

    /**
     * setXMax method
     *
     * Sets the maximum value of the relative x position of the background.
     * The default is 1.0.
     */

    public final synchronized void setXMax (float value) {

        // If this is a NOP, just return.

        if (this.getXMax() == value) {
            return;
        }

        _xMax.setValue(new Float(value));

        sendUpdateNeeded();
    }

    /**
     * getYMin method
     *
     * Returns the minimum value of the relative y position of the background.
     * The default is -1.0.
     */

    public final synchronized float getYMin() {

        return _yMin.getValue().floatValue();
    }

    /**
     * setYMin method
     *
     * Sets the minimum value of the relative y position of the background.
     * The default is -1.0.
     */

    public final synchronized void setYMin (float value) {

        // If this is a NOP, just return.

        if (this.getYMin() == value) {
            return;
        }

        _yMin.setValue(new Float(value));

        sendUpdateNeeded();
    }

    /**
     * getYMax method
     *
     * Returns the maximum value of the relative y position of the background.
     * The default is 1.0.
     */

    public final synchronized float getYMax() {

        return _yMax.getValue().floatValue();
    }

    /**
     * setYMax method
     *
     * Sets the maximum value of the relative y position of the background.
     * The default is 1.0.
     */

    public final synchronized void setYMax (float value) {

        // If this is a NOP, just return.

        if (this.getYMax() == value) {
            return;
        }

        _yMax.setValue(new Float(value));

        sendUpdateNeeded();
    }

    /**
     * getStyle method
     *
     * Returns the Style of the Background.
     */

    public final synchronized BackgroundStyleEnum getStyle() {
        return (BackgroundStyleEnum)_style.getValue();
    }

    /**
     * setStyle method
     *
     * Sets the Style of the Background.
     */

    public final synchronized void setStyle(BackgroundStyleEnum style) {
        // If this is a NOP, just return.

        if (getStyle() == style) {
            return;
        }

        _style.setValue(style);

        sendUpdateNeeded();
    }

    /**
     * getStartColor method
     *
     * Returns the current startColor for the Background.
     */

    public final synchronized Color getStartColor() {
        return (Color)_startColor.getValue();
    }

    /**
     * setStartColor method
     *
     * Sets the startColor for the Background.
     */

    public final synchronized void setStartColor(Color color) {
        // If this is a NOP, just return.

        if (getStartColor() == color) {
            return;
        }

        _startColor.setValue(color);

        sendUpdateNeeded();
    }

    /**
     * getEndColor method
     *
     * Returns the current endColor for the Background.
     */

    public final synchronized Color getEndColor() {
        return (Color)_endColor.getValue();
    }

    /**
     * setEndColor method
     *
     * Sets the endColor for the Background.
     */

    public final synchronized void setEndColor(Color color) {
        // If this is a NOP, just return.

        if (getEndColor() == color) {
            return;
        }

        _endColor.setValue(color);

        sendUpdateNeeded();
    }

    /**
     * getColorInterpolation method
     *
     * Returns the current ColorInterpolation for the Background.
     */

    public final synchronized GradientInterpolationEnum getColorInterpolation() {
        return (GradientInterpolationEnum)_colorInterpolation.getValue();
    }

    /**
     * setColorInterpolation method
     *
     * Sets the ColorInterpolation for the Background.
     */

    public final synchronized void setColorInterpolation(
      GradientInterpolationEnum interpolation) {
        // If this is a NOP, just return.

        if (getColorInterpolation() == interpolation) {
            return;
        }

        _colorInterpolation.setValue(interpolation);

        sendUpdateNeeded();
    }

     /**
     * getColorRepeat method
     *
     * Returns the current ColorRepeat for the Background.
     */

    public final synchronized ColorRepeatEnum getColorRepeat() {
        return (ColorRepeatEnum)_colorRepeat.getValue();
    }

    /**
     * setColorRepeat method
     *
     * Sets the ColorRepeat for the Background.
     */

    public final synchronized void setColorRepeat(ColorRepeatEnum repeat) {
        // If this is a NOP, just return.

        if (getColorRepeat() == repeat) {
            return;
        }

        _colorRepeat.setValue(repeat);

        sendUpdateNeeded();
    }
  
    /**
     * getGradientStyle method
     *
     * Returns the current GradientStyle for the Background.
     */

    public final synchronized GradientStyleEnum getGradientStyle() {
        return (GradientStyleEnum)_gradientStyle.getValue();
    }

    /**
     * setGradientStyle method
     *
     * Sets the GradientStyle for the Background.
     */

    public final synchronized void setGradientStyle(GradientStyleEnum style) {
        // If this is a NOP, just return.

        if (getGradientStyle() == style) {
            return;
        }

        _gradientStyle.setValue(style);

        sendUpdateNeeded();
    }

    /**
     * getTextureAspectRatio method
     *
     * Returns the current textureAspectRatio for the Background.
     * Will return null if the textureAspectRatio has not been set.
     */

    public final synchronized Double getTextureAspectRatio() {
       
        return (Double)_textureAspectRatio.getValue();
    }

    /**
     * setTextureAspectRatio method
     *
     * Sets the textureAspectRatio for the Background.
     * Set to null to unset it, or to a positive value to specify the
     * aspect ratio used when computing the texture coordinates.
     * NOTE:  textureAspectRatios less than or equal to 0 will throw an
     * exception.
     */

    public final synchronized void setTextureAspectRatio(Double aspectRatio) {

        // If this is a NOP, just return.
        
        Double currAspectRatio = getTextureAspectRatio();
     
        // Two nulls mean unset in both cases, so nothing changes. The value comparison below needs
        // both values to be non-null.
        if (currAspectRatio == null && aspectRatio == null) {
            
            return;
        }

        if (currAspectRatio != null && aspectRatio != null &&
            currAspectRatio.doubleValue() == aspectRatio.doubleValue()) {
            
            return;
        }
        
        // If aspect ratio is null, unset attribute value, otherwise set it.
        
        if (aspectRatio == null) {
            
            _textureAspectRatio.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        else  {
            
            // The check comes after the no-op test, so setting the same value again does not
            // throw.
            if (aspectRatio.doubleValue() <= 0) {
            
                throw new IllegalArgumentException("value must be > 0");
            }
     
            _textureAspectRatio.setValue(aspectRatio.doubleValue());
        }
   
        sendUpdateNeeded();
    }

    /**
     * getTextureRepeat method
     *
     * Returns the current textureRepeat for the Background.
     * Specifies the number of repetitions of the texture in x and y direction.
     */

    public final synchronized int getTextureRepeat() {
       
        return _textureRepeat.getValue().intValue();
    }

    /**
     * setTextureRepeat method
     *
     * Sets the textureRepeat for the Background.
     * specifies the number of repetitions of the texture in x and y direction.
     * NOTE:  textureRepeats less than or equal to 0 will throw an exception.
     */

    public final synchronized void setTextureRepeat(int repetitions) {
        
        // Checked before the no-op test, so an invalid value always throws, even if it equals the
        // current value.
        if (repetitions <= 0) {
            
                throw new IllegalArgumentException("value must be > 0");
        }
     
         // If this is a NOP, just return.
        
        if (getTextureRepeat() == repetitions) {
            
            return;
        }
          
        _textureRepeat.setValue(new Integer(repetitions));
        
        sendUpdateNeeded();
    }
    
 

    /**
     * resetProperty method
     *
     * Resets the specified property to its default value.
     */

    public synchronized void resetProperty(BackgroundPropertyEnum property) {
        // Only a null property fails this test. The null then gives this exception and not a
        // NullPointerException from getValue below.
        if (!(property instanceof BackgroundPropertyEnum)) {
            throw new IllegalArgumentException(
              "Invalid reset property enumerator specified as argument");
        }

        //
        // If the ALL property was passed in, then set the begin and end values
        // to the bounding values of the properties enumerator list.
        //

        int begin = (property == BackgroundPropertyEnum.ALL) ?
          BackgroundPropertyEnum.X_MIN.getValue() : property.getValue();

        int end = (property == BackgroundPropertyEnum.ALL) ?
          BackgroundPropertyEnum.TEXTURE_REPEAT.getValue() : property.getValue();

        int firstEnumVal = BackgroundPropertyEnum.X_MIN.getValue();

        //
        // Loop through all of the items from begin to end, resetting each
        // items value.  While looping, note whether any item's source mode
        // was set by the user before the reset, and if so call
        // sendUpdateNeeded() at the end of the loop.
        //

        boolean dirty = false;

        // Order must match BackgroundPropertyEnum from X_MIN to TEXTURE_REPEAT, since each entry
        // is found at its enum value minus X_MIN's value. Adding a property means adding it here
        // at the same position and widening the ALL range, or a reset will hit the wrong attribute
        // or run past the array.
        IAttribute[] avs = {
          _xMin, _xMax, _yMin, _yMax, _style, _startColor,
          _endColor, _colorInterpolation, _colorRepeat,
          _gradientStyle, _textureAspectRatio,
          _textureRepeat 
        };

        // An update is sent only if at least one reset attribute had been set by the user.
        // Resetting attributes that were still at their defaults changes nothing and sends no
        // update.
        for (int i = begin; i <= end; i++) {
            dirty |=
              avs[i - firstEnumVal].getLocalSourceMode() ==
                AttributeSourceModeEnum.SET_BY_USER;
            // The source mode is read before resetValue, because after the reset it no longer
            // shows whether the user had set it.
            avs[i - firstEnumVal].resetValue();
        }

        if (dirty) {
            sendUpdateNeeded();
        }
    }

    /**
     * getReleaseInfo method
     *
     * Returns release information for the component.
     */

    public String getReleaseInfo() {
        return "OV242/46389";
    }

    /**
     * simpleUpdate method
     *
     * Marks the geometry as dirty.  Geometry creation is deferred until
     * draw time.
     */

    public synchronized void simpleUpdate() {
        
        _dirty = true;
    }

    /**
     * draw method
     *
     * Rebuilds the geometry if needed.  The Context argument supplies the
     * screen resolution used to determine the viewport aspect ratio.
     */

    public void draw(Context context) {

        // Determine if the geometry needs to be regenerated.

        ViewportBounds vpb = this.getBounds();

        // The previous mode is kept so that a switch between managed, workbox and user extents
        // forces a rebuild, even when nothing is dirty and the size has not changed.
        int saveMode = _currMode;

        if(vpb != null) {
            _currMode = MODE_MANAGED;

            Viewport vp =
              new Viewport(_bounds, context.getScreenResolution(), true);

            double aspectRatio = vp.getAspectRatio();

            // In managed mode the x extent follows the viewport aspect ratio, so a resize that
            // changes the aspect rebuilds the geometry without any attribute change.
            if(_dirty || !Common.isEqual(aspectRatio, _currAspect) ||
              saveMode != _currMode) {
                // _currAspect must be updated before _rebuildGeometry, because _getExtents reads
                // it to place the x extent.
                _currAspect = aspectRatio;
                _rebuildGeometry();
            }

        }
        else {

            //
            // If both the _xSize and _ySize attributes are unset, the
            // background uses the defined min, max values.
            //

            if(_xSize.getSourceMode() == AttributeSourceModeEnum.UNSET &&
              _ySize.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                _currMode = MODE_USER;

                // User mode depends only on attributes, so a rebuild happens only when an
                // attribute changed or the mode changed.
                if(_dirty || saveMode != _currMode) {
                    _rebuildGeometry();
                }

            }
            else {
                _currMode = MODE_WORKBOX;
                double xSize = _getXSize();
                double ySize = _getYSize();

                if(_dirty || !Common.isEqual(xSize, _currXSize) ||
                  !Common.isEqual(ySize, _currYSize) || saveMode != _currMode) {
                    // The cached sizes are stored before the rebuild so the next draw compares
                    // against what was actually built.
                    _currXSize = xSize;
                    _currYSize = ySize;
                    _rebuildGeometry();
                }

            }

        }

        // Cleared on every path, including when no rebuild was needed, so one simpleUpdate causes
        // at most one rebuild.
        _dirty = false;
    }

    private double _getXSize() {
        return _xSize.getValue().doubleValue();
    }

    private double _getYSize() {
        return _ySize.getValue().doubleValue();
    }

    private boolean _isTextureAspectRatioSet() {
        
        if (_textureAspectRatio.getLocalSourceMode() ==
          AttributeSourceModeEnum.UNSET) {
        
            return false;
        }
        else {
            
            return true;
        }   
    }
    
    /**
     * Falls back to 1 when unset, although _createTexture only calls this after checking that the
     * ratio is set.
     */
    private float _getTextureAspectRatio() {
        
        if (!_isTextureAspectRatioSet()) {
            
            return 1.0f;
        }

        return _textureAspectRatio.getValue().floatValue();
    }

    /**
     * All children are removed first, so the new geometry replaces the old. An unknown style
     * leaves the background empty.
     */
    private void _rebuildGeometry() {
        removeAllChildren();

        BackgroundStyleEnum style = getStyle();

        if(style == BackgroundStyleEnum.SOLID) {
            _createSolid();
        }
        else if(style == BackgroundStyleEnum.GRADIENT) {
            _createGradient();
        }
        else if(style == BackgroundStyleEnum.TEXTURE) {
            _createTexture();
        }

    }

    private void _createSolid() {
        PointFloat2 min = new PointFloat2();
        PointFloat2 max = new PointFloat2();

        _getExtents(min, max);

        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
        points.setValue(0, new PointFloat3(min.getValue(0), min.getValue(1), 0));
        points.setValue(1, new PointFloat3(max.getValue(0), min.getValue(1), 0));
        points.setValue(2, new PointFloat3(max.getValue(0), max.getValue(1), 0));
        points.setValue(3, new PointFloat3(min.getValue(0), max.getValue(1), 0));

        UnstructuredField field = new UnstructuredField(points);
        field.addCellSet(new QuadrilateralCellSet(1));

        AttributeSceneNode gnode = new GeometrySceneNode(field);
        this.addChild(gnode);

        AttributeList alist = gnode.getAttributeList();
        alist.addAttribute(new AttributeColor("surfaceColor", getStartColor(),
          AttributeBehaviorModeEnum.INHERITABLE));
    }

    private void _createGradient() {
        PointFloat2 min = new PointFloat2();
        PointFloat2 max = new PointFloat2();

        _getExtents(min, max);

        GradientStyleEnum gradStyle = getGradientStyle();

        // Each gradient line is sampled at this many points. Every point and index array below is
        // sized as a multiple of it, and the loops assume every run is exactly this long.
        int segs = 19; // set number of line segments
        ArrayInt indices = null;
        ArrayInt strides = null;
        ArrayColor colors = null;
        ArrayPointFloat3 points = null;

        if(gradStyle == GradientStyleEnum.VERTICAL ||
          gradStyle == GradientStyleEnum.HORIZONTAL ||
          gradStyle == GradientStyleEnum.DIAGONAL_UP ||
          gradStyle == GradientStyleEnum.DIAGONAL_DOWN) {
            // do lines
            points = new ArrayPointFloat3(new Dimensions(2 * segs));
            colors = new ArrayColor(new Dimensions(2 * segs));
            indices = new ArrayInt(new Dimensions(2 * segs));
            strides = new ArrayInt(new Dimensions(2));

            if(gradStyle == GradientStyleEnum.HORIZONTAL) {
                // line from upper right to lower right, then upper left to
                // lower left
                _generatePoints(points, 0 * segs, segs, max,
                  new PointFloat2(max.getValue(0), min.getValue(1)));

                _generatePoints(points, 1 * segs, segs,
                  new PointFloat2(min.getValue(0), max.getValue(1)), min);
            }
            else if(gradStyle == GradientStyleEnum.VERTICAL) {
                // line from upper left to upper right, then lower left to
                // lower right
                _generatePoints(points, 0 * segs, segs,
                  new PointFloat2(min.getValue(0), max.getValue(1)), max);

                _generatePoints(points, 1 * segs, segs, min,
                  new PointFloat2(max.getValue(0), min.getValue(1)));
            }
            else if(gradStyle == GradientStyleEnum.DIAGONAL_DOWN) {
                // line from upper right via lower right to lower left, then
                // upper right via upper left to lower left
                _generatePoints(points, 0 * segs, segs, max,
                  new PointFloat2(max.getValue(0), min.getValue(1)), min);

                _generatePoints(points, 1 * segs, segs, max,
                  new PointFloat2(min.getValue(0), max.getValue(1)), min);
            }
            else if(gradStyle == GradientStyleEnum.DIAGONAL_UP) {
                // line from upper left via upper right to lower right, then
                // upper left via lower left to lower right
                PointFloat2 p3 = new PointFloat2(min.getValue(0), max.getValue(1));
                PointFloat2 p4 = new PointFloat2(max.getValue(0), min.getValue(1));

                _generatePoints(points, 0 * segs, segs, p3, max, p4);

                _generatePoints(points, 1 * segs, segs, p3, min, p4);
            }

            // generate colors

            _generateColors(colors, segs, new int[]{
              0 * segs, 1 * segs
            });

            // generate indices

            for(int i = 0; i < segs; i++) {
                // Index 2i takes point i of the first run and index 2i+1 takes point i of the
                // second run, so each triangle spans both runs at the same gradient step.
                indices.setValue((0 * segs + i) * 2 + 0, 0 * segs + i);
                indices.setValue((0 * segs + i) * 2 + 1, 1 * segs + i);
            }

            // set strides

            strides.setValue(0, 0);
            // The strides are offsets into the index array. The strip covers indices 0 through
            // 2*segs, that is 2*19 = 38 indices for one strip.
            strides.setValue(1, (1 * segs) * 2);
        }
        else if(gradStyle == GradientStyleEnum.CENTER) {
            // do radial lines from center to 4 corners
            points = new ArrayPointFloat3(new Dimensions(4 * segs));
            colors = new ArrayColor(new Dimensions(4 * segs));
            // There are four runs, one from the centre to each corner. Four strips of 2*segs
            // indices each give 8*segs indices in total.
            indices = new ArrayInt(new Dimensions(8 * segs));
            strides = new ArrayInt(new Dimensions(5));

            PointFloat2 center = new PointFloat2(
              .5f * (min.getValue(0) + max.getValue(0)),
              .5f * (min.getValue(1) + max.getValue(1)));

            // generate points from center to the 4 corners

            _generatePoints(points, 0 * segs, segs, center,
              new PointFloat2(min.getValue(0), max.getValue(1)));

            _generatePoints(points, 1 * segs, segs, center,
              new PointFloat2(max.getValue(0), max.getValue(1)));

            _generatePoints(points, 2 * segs, segs, center,
              new PointFloat2(max.getValue(0), min.getValue(1)));

            _generatePoints(points, 3 * segs, segs, center,
              new PointFloat2(min.getValue(0), min.getValue(1)));

            _generateColors(colors, segs, new int[]{
              0 * segs, 1 * segs, 2 * segs, 3 * segs
            });

            // generate indices

            for(int i = 0; i < segs; i++) {
                indices.setValue((0 * segs + i) * 2 + 0, 0 * segs + i);
                indices.setValue((0 * segs + i) * 2 + 1, 1 * segs + i);
                indices.setValue((1 * segs + i) * 2 + 0, 1 * segs + i);
                indices.setValue((1 * segs + i) * 2 + 1, 2 * segs + i);
                indices.setValue((2 * segs + i) * 2 + 0, 2 * segs + i);
                indices.setValue((2 * segs + i) * 2 + 1, 3 * segs + i);
                indices.setValue((3 * segs + i) * 2 + 0, 3 * segs + i);
                // The last strip joins run 3 back to run 0, closing the fan around the centre.
                indices.setValue((3 * segs + i) * 2 + 1, 0 * segs + i);
            }

            // generate strides

            strides.setValue(0, 0);
            strides.setValue(1, (1 * segs) * 2);
            strides.setValue(2, (2 * segs) * 2);
            strides.setValue(3, (3 * segs) * 2);
            // There are five offsets for four strips. The last one, 8*segs, is the end of the
            // index array.
            strides.setValue(4, (4 * segs) * 2);
        }
        else {
            // do triangles
            points = new ArrayPointFloat3(new Dimensions(3 * segs));
            colors = new ArrayColor(new Dimensions(3 * segs));
            indices = new ArrayInt(new Dimensions(4 * segs));
            strides = new ArrayInt(new Dimensions(3));

            PointFloat2 p1 = null;
            PointFloat2 p2 = null;
            PointFloat2 p3 = null;
            PointFloat2 p4 = null;

            // pick the corner points for the chosen gradient origin

            if(gradStyle == GradientStyleEnum.LOWER_LEFT) {
                p1 = min;
                p2 = new PointFloat2(min.getValue(0), max.getValue(1));
                p3 = new PointFloat2(max.getValue(0), min.getValue(1));
                p4 = max;
            }
            else if(gradStyle == GradientStyleEnum.LOWER_RIGHT) {
                p1 = new PointFloat2(max.getValue(0), min.getValue(1));
                p2 = min;
                p3 = max;
                p4 = new PointFloat2(min.getValue(0), max.getValue(1));
            }
            else if(gradStyle == GradientStyleEnum.UPPER_RIGHT) {
                p1 = max;
                p2 = new PointFloat2(max.getValue(0), min.getValue(1));
                p3 = new PointFloat2(min.getValue(0), max.getValue(1));
                p4 = min;
            }
            else if(gradStyle == GradientStyleEnum.UPPER_LEFT) {
                p1 = new PointFloat2(min.getValue(0), max.getValue(1));
                p2 = max;
                p3 = min;
                p4 = new PointFloat2(max.getValue(0), min.getValue(1));
            }

            // The run to p4, the far corner, sits in the middle so each strip spans an adjacent
            // edge run and the diagonal run.
            _generatePoints(points, 0 * segs, segs, p1, p2);
            _generatePoints(points, 1 * segs, segs, p1, p4);
            _generatePoints(points, 2 * segs, segs, p1, p3);

            // Every run gets the same colour sequence at each step, so colour depends only on the
            // step index i.
            _generateColors(colors, segs, new int[]{
              0 * segs, 1 * segs, 2 * segs
            });

            // generate indices

            for(int i = 0; i < segs; i++) {
                indices.setValue((0 * segs + i) * 2 + 0, 0 * segs + i);
                indices.setValue((0 * segs + i) * 2 + 1, 1 * segs + i);
                indices.setValue((1 * segs + i) * 2 + 0, 1 * segs + i);
                indices.setValue((1 * segs + i) * 2 + 1, 2 * segs + i);
            }

            // generate strides

            strides.setValue(0, 0);
            strides.setValue(1, (1 * segs) * 2);
            strides.setValue(2, (2 * segs) * 2);
        }

        UnstructuredField field = new UnstructuredField(points);

        DataArrayBase cdata = new DataArray(colors);
        cdata.setTag(DataTagEnum.COLOR);
        field.addNodeData(cdata);

        field.addCellSet(new TriangleStripCellSet(indices, strides));

        AttributeSceneNode gnode = new GeometrySceneNode(field);
        this.addChild(gnode);
    }

    private void _createTexture() {
        
        PointFloat2 min = new PointFloat2();
        PointFloat2 max = new PointFloat2();

        _getExtents(min, max);

        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
        points.setValue(0, new PointFloat3(min.getValue(0), min.getValue(1), 0));
        points.setValue(1, new PointFloat3(max.getValue(0), min.getValue(1), 0));
        points.setValue(2, new PointFloat3(max.getValue(0), max.getValue(1), 0));
        points.setValue(3, new PointFloat3(min.getValue(0), max.getValue(1), 0));

        //
        //Allocate texture coordinate data for the four corners.
        //
        
        //
        // Get texture repeat in floating point form to facilitate use with
        // floating point numbers (texture coordinates and aspect ratios).
        //
        
        float textureRepeat = (float)getTextureRepeat();
        
        ArrayPointFloat2 texCoords = new ArrayPointFloat2(new Dimensions(4));
        
        // The aspect ratio is applied by cropping texture coordinates to the middle of the image,
        // so the texture is not stretched. Otherwise the image is stretched across the whole quad.
        if (_isTextureAspectRatioSet()) {
        
            int x1 = 0;
            int y1 = 1;

            int x2 = 0;
            int y2 = 1;

            // h is the quad's height over its width. The indices are all either 0 or 1, so this is
            // (maxY - minY) / (maxX - minX).
            double h = (double)(max.getValue(y1) - min.getValue(y2)) /
                       (max.getValue(x1) - min.getValue(x2));

            double a = _getTextureAspectRatio();

            if (h > a) {
            
                // When the quad is taller than the texture, u is cut equally from both sides. For
                // example, h = 2 and a = 1 give u = 0.25 and v = 0.75, so the middle half of the
                // texture width is used.
                float u = (float)((h - a) / ( 2.0 * h ));
                float v = 1.0f - u;

                // Scaling by the repeat count tiles the cropped window that many times.
                // Coordinates above 1 rely on texture wrapping.
                float ur = u * textureRepeat;
                float vr = v * textureRepeat;

                texCoords.setValue(0, new PointFloat2(ur, 0.0f));
                texCoords.setValue(1, new PointFloat2(vr, 0.0f));
                texCoords.setValue(2, new PointFloat2(vr, textureRepeat));
                texCoords.setValue(3, new PointFloat2(ur, textureRepeat));
            }
            else {
            
                // Here the quad is wider than the texture, and the same cropping is done in v. For
                // example, h = 0.5 and a = 1 give w = 2, u = 0.25 and v = 0.75.
                double w = 1.0 / h;
            
                float u = (float)((w - 1.0 / a) / ( 2.0 * w ));
                float v = 1.0f - u;

                float ur = u * textureRepeat;
                float vr = v * textureRepeat;
            
                texCoords.setValue(0, new PointFloat2(0.0f, ur));
                texCoords.setValue(1, new PointFloat2(textureRepeat, ur));
                texCoords.setValue(2, new PointFloat2(textureRepeat, vr));
                texCoords.setValue(3, new PointFloat2(0.0f, vr));
            }
        }
        else {
            
            texCoords.setValue(0, new PointFloat2(0.0f, 0.0f));
            texCoords.setValue(1, new PointFloat2(textureRepeat, 0.0f));
            texCoords.setValue(2, new PointFloat2(textureRepeat, textureRepeat));
            texCoords.setValue(3, new PointFloat2(0.0f, textureRepeat));
        }

        UnstructuredField field = new UnstructuredField(points);

        
        DataArrayBase tdata = new DataArray(texCoords);
        tdata.setTag(DataTagEnum.TEXTURE_INDEX);
        field.addNodeData(tdata);

        field.addCellSet(new QuadrilateralCellSet(1));

        AttributeSceneNode gnode = new GeometrySceneNode(field);
        this.addChild(gnode);

    }

    /**
     * Writes into min and max, which the caller passes in. The extent used depends on _currMode,
     * which draw sets before any rebuild.
     */
    private void _getExtents(PointFloat2 min, PointFloat2 max) {
        switch(_currMode) {
            case MODE_MANAGED:
                // Managed extents span -aspect..aspect in x and -1..1 in y. For example, an aspect
                // of 1.5 gives x from -1.5 to 1.5.
                min.setValue(0, (float)-_currAspect);
                min.setValue(1, -1f);
                max.setValue(0, (float)_currAspect);
                max.setValue(1, 1f);
                break;

            case MODE_WORKBOX:
                // The workbox is centred on the origin. An xSize of 4 gives x from -2 to 2.
                min.setValue(0, (float)-(_getXSize() / 2.));
                min.setValue(1, (float)-(_getYSize() / 2.));
                max.setValue(0, (float)(_getXSize() / 2.));
                max.setValue(1, (float)(_getYSize() / 2.));
                break;

            case MODE_USER:
                min.setValue(0, getXMin());
                min.setValue(1, getYMin());
                max.setValue(0, getXMax());
                max.setValue(1, getYMax());
                break;

            // When _currMode is none of the three, min and max keep the values they were given,
            // which are the defaults of new PointFloat2.
            default:
                break;
        }

    }

    //
    // Converts an HSV triple (each component in [0, 1]) to an RGB color.
    //

    private Color _hsvToRgb(float[] hsv) {

        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];
        float r;
        float g;
        float b;

        if(s == 0) {
            r = v;
            g = v;
            b = v;
        }
        else {
            // Only one unit is added, so a hue below -1 stays negative and falls to the default
            // black case.
            if(h < 0) {
                h += 1;
            }

            // A hue of 1 or more is reduced to its fractional part. Interpolation can give hues up
            // to 2 after the +1 wrap in _generateColors.
            if(h >= 1) {
                h -= (int)(Math.floor(h));
            }

            h *= 6f;

            // i is in 0..5 once h lies in [0, 1). Any other i produces black.
            int i = (int)Math.floor(h);

            float f = h - i;
            float p = v * (1f - s);
            float q = v * (1f - f * s);
            float t = v * (1f - (1f - f) * s);

            switch(i) {
                case 0:
                    r = v;
                    g = t;
                    b = p;
                    break;
                case 1:
                    r = q;
                    g = v;
                    b = p;
                    break;
                case 2:
                    r = p;
                    g = v;
                    b = t;
                    break;
                case 3:
                    r = p;
                    g = q;
                    b = v;
                    break;
                case 4:
                    r = t;
                    g = p;
                    b = v;
                    break;
                case 5:
                    r = v;
                    g = p;
                    b = q;
                    break;
                default:
                    r = 0f;
                    g = 0f;
                    b = 0f;
                    break;
            }

        }

        return new Color(r, g, b);
    }

    //
    // Converts an RGB color to an HSV triple (each component in [0, 1]).
    //

    private void _rgbToHsv(float[] hsv, Color rgb) {

        float r = rgb.getRed() / 255f;
        float g = rgb.getGreen() / 255f;
        float b = rgb.getBlue() / 255f;

        float max = (r > g) ? (r > b) ? r : b : (g > b) ? g : b;
        float min = (r < g) ? (r < b) ? r : b : (g < b) ? g : b;
        float h;
        float s;
        float v;

        v = max;

        s = 0;

        // A black input gives zero saturation and a hue of 0. This avoids dividing by max.
        if(max != 0) {
            s = (max - min) / max;
        }

        h = 0;

        // Grey inputs skip the hue formula. This avoids dividing by max - min, which would be
        // zero.
        if(s != 0) {
            float rc = (max - r) / (max - min);
            float gc = (max - g) / (max - min);
            float bc = (max - b) / (max - min);

            if(r == max) {
                h = bc - gc;
            }
            else if(g == max) {
                h = 2f + rc - bc;
            }
            else {
                h = 4f + gc - rc;
            }

            // The sector result, which ranges over -1..5, is scaled into hue units and then moved
            // into [0, 1).
            h /= 6f;

            if(h < 0) {
                h += 1;
            }

        }

        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
    }

    private float _interpolate(float a, float b, double t) {
        // Computed in double, then cast to float. t is not clamped, so a t outside 0..1
        // extrapolates.
        return (float)(a + t * ((double)b - a));
    }

    private Color _interpolate(Color a, Color b, double t) {

        double ar = a.getRed() / 255.;
        double ag = a.getGreen() / 255.;
        double ab = a.getBlue() / 255.;
        double br = b.getRed() / 255.;
        double bg = b.getGreen() / 255.;
        double bb = b.getBlue() / 255.;

        // The components are in 0..1 because t stays in [0, 1]. The float Color constructor
        // rejects values outside that range.
        return new Color((float)(ar + t * (br - ar)), (float)(ag +
          t * (bg - ag)), (float)(ab + t * (bb - ab)));
    }

    private void _interpolate(PointFloat2 result, PointFloat2 p1,
      PointFloat2 p2, double t) {

        double x1 = p1.getValue(0);
        double y1 = p1.getValue(1);
        double x2 = p2.getValue(0);
        double y2 = p2.getValue(1);

        result.setValue(0, (float)(x1 + t * (x2 - x1)));
        result.setValue(1, (float)(y1 + t * (y2 - y1)));
    }

    private void _generateColors(ArrayColor colors, int numColors,
      int[] nodeOffest) {
        int offSetLen = nodeOffest.length;
        Color color1 = getStartColor();
        Color color2 = getEndColor();
        GradientInterpolationEnum interp = getColorInterpolation();
        ColorRepeatEnum colorRepeat = getColorRepeat();

        // The END variants swap the colours, so one interpolation serves all four repeat modes.
        if(colorRepeat == ColorRepeatEnum.END_START ||
          colorRepeat == ColorRepeatEnum.END_START_END) {
            Color swap = color1;
            color1 = color2;
            color2 = swap;
        }

        if(interp == GradientInterpolationEnum.RGB) {
            // interpolate red, green and blue

            for(int i = 0; i < numColors; i++) {
                // t runs from 0 to 1 over the points. numColors must be at least 2, or this
                // divides by zero: with 1 point, t is 0/0, which is NaN.
                double t = ((double)i / (double)(numColors - 1));

                if(colorRepeat == ColorRepeatEnum.START_END_START ||
                  colorRepeat == ColorRepeatEnum.END_START_END) {
                    // The mirrored modes fold t into a triangle wave 0 to 1 to 0. With 19 points,
                    // i = 9 gives t of about 1 and i = 18 gives 0 again.
                    t *= 2;

                    if(t > 1) {
                        t = 2 - t;
                    }

                }

                Color color = _interpolate(color1, color2, t);

                // The same colour is written at step i of every run. Each offset plus numColors
                // must stay within the colour array.
                for(int j = 0; j < offSetLen; j++) {
                    colors.setValue(nodeOffest[j] + i, color);
                }

            }
            
        }
        else {
            // convert to and interpolate HSV

            float[] hsv1 = new float[3];
            float[] hsv2 = new float[3];
            _rgbToHsv(hsv1, color1);
            _rgbToHsv(hsv2, color2);

            // Adding 1 to the start hue makes the hue fall from start to end. Later, _hsvToRgb
            // folds hues of 1 or more back into [0, 1).
            if(interp == GradientInterpolationEnum.HSV_COUNTERCLOCKWISE) {
                if(hsv1[0] < hsv2[0]) {
                    hsv1[0] += 1;
                }

            }
            else if(interp == GradientInterpolationEnum.HSV_CLOCKWISE) {
                if(hsv2[0] < hsv1[0]) {
                    hsv2[0] += 1;
                }

            }
            else if(interp == GradientInterpolationEnum.HSV_SHORTEST) {
                // The shortest arc is at most half a turn. The smaller hue is lifted by one turn
                // so that the interpolation goes the other way around.
                if(Math.abs(hsv2[0] - hsv1[0]) > .5) {
                    if(hsv1[0] < hsv2[0]) {
                        hsv1[0] += 1;
                    }
                    else {
                        hsv2[0] += 1;
                    }

                }

            }

            else if(interp == GradientInterpolationEnum.HSV_LONGEST) {
                // The longest arc forces a path of more than half a turn. The same lifting is done
                // when the direct path would be short.
                if(Math.abs(hsv2[0] - hsv1[0]) < .5) {
                    if(hsv1[0] < hsv2[0]) {
                        hsv1[0] += 1;
                    }
                    else {
                        hsv2[0] += 1;
                    }

                }

            }

            float[] hsv = new float[3];

            for(int i = 0; i < numColors; i++) {
                double t = ((double)i / (double)(numColors - 1));

                if(colorRepeat == ColorRepeatEnum.START_END_START ||
                  colorRepeat == ColorRepeatEnum.END_START_END) {
                    t *= 2;

                    if(t > 1) {
                        t = 2 - t;
                    }

                }

                hsv[0] = _interpolate(hsv1[0], hsv2[0], t);
                hsv[1] = _interpolate(hsv1[1], hsv2[1], t);
                hsv[2] = _interpolate(hsv1[2], hsv2[2], t);

                Color color = _hsvToRgb(hsv);

                for(int j = 0; j < offSetLen; j++) {
                    colors.setValue(nodeOffest[j] + i, color);
                }

            }

        }

    }

    /**
     * Fills numPoints evenly spaced points from startPoint to endPoint inclusive, with z set to 0.
     * numPoints must be at least 2.
     */
    private void _generatePoints(ArrayPointFloat3 points, int startIndex,
      int numPoints, PointFloat2 startPoint, PointFloat2 endPoint) {
        PointFloat2 point = new PointFloat2();

        for(int i = 0; i < numPoints; i++) {
            _interpolate(point, startPoint, endPoint,
              (double)i / (double)(numPoints - 1));

            points.setValue(startIndex + i, new PointFloat3(point.getValue(0),
              point.getValue(1), 0));
        }

    }

    /**
     * Before the halfway t the points go from start to the centre point, and after it from the
     * centre point to the end. With an odd count such as 19, point 9 lands exactly on the centre
     * point.
     */
    private void _generatePoints(ArrayPointFloat3 points, int startIndex,
      int numPoints, PointFloat2 startPoint, PointFloat2 centerPoint,
      PointFloat2 endPoint) {
        PointFloat2 point = new PointFloat2();

        for(int i = 0; i < numPoints; i++) {
            double t = ((double)i / (double)(numPoints - 1));

            if(t < .5) {
                _interpolate(point, startPoint, centerPoint, 2 * t);
                points.setValue(startIndex + i, new PointFloat3(point.getValue(0),
                  point.getValue(1), 0));
            }
            else {
                _interpolate(point, centerPoint, endPoint, 2 * t - 1);

                points.setValue(startIndex + i, new PointFloat3(point.getValue(0),
                  point.getValue(1), 0));
            }

        }

    }
    // Background Attributes

    private AttributeNumber _xMin;
    private AttributeNumber _xMax;
    private AttributeNumber _yMin;
    private AttributeNumber _yMax;
    private AttributeEnum _style;
    private AttributeColor _startColor;
    private AttributeColor _endColor;
    private AttributeEnum _colorInterpolation;
    private AttributeEnum _colorRepeat;
    private AttributeEnum _gradientStyle;
    private AttributeNumber _textureAspectRatio;
    private AttributeNumber _textureRepeat;
    private AttributeNumber _xSize;
    private AttributeNumber _ySize;

    // working Properties

    private double _currAspect;
    private double _currXSize;
    private double _currYSize;
    private boolean _dirty;

    //modes

    private final int MODE_MANAGED = 1;
    private final int MODE_WORKBOX = 2;
    private final int MODE_USER = 3;

    // operating mode at draw time

    private int _currMode;
}
