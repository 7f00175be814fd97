/*
 * Measures a single text string and draws it at a font size that fits the component's viewport
 * bounds. contextUpdate marks the label dirty and, unless the user set the flag, decides from the
 * text's tags whether it is formatted. It then measures the text at the current and minimum font
 * sizes to get preferred and minimum sizes that include the insets. drawComponent fits a font size
 * to the current bounds, shrinking toward the minimum and, with fill on, growing to the largest
 * size that still fits. It then publishes the text as a one-point field on a child geometry node,
 * placed and aligned by the alignment settings.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class Label extends ManageableComponentSceneNode
    implements IContextDispatched
{

    /**
     * Set by contextUpdate from the measured text extents plus insets; both stay null until the
     * first successful measurement.
     */
    ViewportSize _calcPreferredSize;
    ViewportSize _calcMinimumSize;
    /**
     * Viewport pixel size at the last measurement; drawComponent calls contextUpdate again
     * whenever the current viewport differs, and their initial 0 forces this on the first draw.
     */
    float _calcWidth;
    float _calcHeight;


    public Label()
    {
        this("Label");
    }

    public Label(String name)
    {
        super(name);

        // Registers the seven attributes on the component's attribute list; the setters and
        // getters below read and write only these objects.
        AttributeList attList = getAttributeList();
        _horizontalAlignment =
            new AttributeEnum("horizontalAlignment", HorizontalAlignmentEnum.CENTER);
        attList.addAttribute(_horizontalAlignment);

        _verticalAlignment =
            new AttributeEnum("verticalAlignment", VerticalAlignmentEnum.CENTER);
        attList.addAttribute(_verticalAlignment);

        // Default floor for the shrink loop in drawComponent.
        _minimumFontSize = new AttributeNumber("minimumFontSize", new Double(5));
        attList.addAttribute(_minimumFontSize);

        // contextUpdate replaces this default with a value calculated from the text unless the
        // user sets it.
        _formattedText = new AttributeBoolean("formattedText", new Boolean(true));
        attList.addAttribute(_formattedText);

        _fill = new AttributeBoolean("fill", new Boolean(false));
        attList.addAttribute(_fill);

        _text = new AttributeString("Text");
        attList.addAttribute(_text);

        // No default is given here; the attribute is inheritable, and drawComponent uses its value
        // as the starting font size for fitting.
        _fontSize =
            new AttributeNumber(
                "fontSize",
                AttributeBehaviorModeEnum.INHERITABLE,
                true);
        attList.addAttribute(_fontSize);

        _setDispatcher(new ContextDispatcher(this));

        // Starts without a field; drawComponent clears and then rebuilds its field and text
        // attributes on each real redraw.
        _outputSceneNode = new GeometrySceneNode(null);
        addChild(_outputSceneNode);
    }

    public void setMinimumFontSize(double minimumFontSize)
    {
        _minimumFontSize.setValue(new Double(minimumFontSize));
        // Requesting an update makes the label be measured and drawn again with the new value.
        sendUpdateNeeded();
    }

    public double getMinimumFontSize()
    {
        return _minimumFontSize.getValue().doubleValue();
    }

    public void setText(String text)
    {
        _text.setValue(text);
        sendUpdateNeeded();
    }

    public String getText()
    {
        return _text.getValue();
    }

    public void setFormattedText(boolean formattedText)
    {
        _formattedText.setValue(new Boolean(formattedText));
        sendUpdateNeeded();
    }

    public boolean getFormattedText()
    {
        return _formattedText.getValue();
    }

    public void setFill(boolean fill)
    {
        _fill.setValue(new Boolean(fill));
        sendUpdateNeeded();
    }

    public boolean getFill()
    {
        return _fill.getValue();
    }

    /**
     * An explicit size held by the superclass wins; otherwise the size measured at the minimum
     * font size is returned, or null before any measurement.
     */
    public ViewportSize getMinimumSize()
    {
        if (super.getMinimumSize() != null)
            return super.getMinimumSize();
        else
            return _calcMinimumSize;
    }

    /**
     * Same rule: explicit value first, else the size measured at the current font size.
     */
    public ViewportSize getPreferredSize()
    {
        if (super.getPreferredSize() != null)
            return super.getPreferredSize();
        else
            return _calcPreferredSize;
    }

    private GeometrySceneNode _outputSceneNode = null;
public final synchronized HorizontalAlignmentEnum getHorizontalAlignment() {return (HorizontalAlignmentEnum) _horizontalAlignment.getValue();}
public synchronized void setHorizontalAlignment( HorizontalAlignmentEnum value) {
        // Null and any value other than these three are rejected; an unchanged value then returns
        // without an update request.
        if(value != HorizontalAlignmentEnum.LEFT &&
           value != HorizontalAlignmentEnum.RIGHT &&
           value != HorizontalAlignmentEnum.CENTER)
            throw new java.lang.IllegalArgumentException("Invalid option for HorizontalAlignment");
	if (getHorizontalAlignment() == value) return;// same value, nothing to do
    _horizontalAlignment.setValue(value);
    
    sendUpdateNeeded();}
public final synchronized VerticalAlignmentEnum getVerticalAlignment() {return (VerticalAlignmentEnum) _verticalAlignment.getValue();}
public synchronized void setVerticalAlignment( VerticalAlignmentEnum value) {
        if(value != VerticalAlignmentEnum.TOP &&
           value != VerticalAlignmentEnum.BOTTOM &&
           value != VerticalAlignmentEnum.CENTER)          
            throw new java.lang.IllegalArgumentException("Invalid option for VerticalAlignment");

	if (getVerticalAlignment() == value) return;// same value, nothing to do
    _verticalAlignment.setValue(value);
    
    sendUpdateNeeded();}
/**
 * reset the property specified.
 */
synchronized public void resetProperty(LabelPropertyEnum resetProperty) {
    // A null argument fails this instanceof test, so it is rejected with IllegalArgumentException.
    if (!(resetProperty instanceof LabelPropertyEnum)) {
        throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    }

    // ALL covers the range TEXT through HORIZONT_ALALIGNMENT; any other value selects only itself,
    // so the loop runs once.
    int beginProperty = 
        (resetProperty == LabelPropertyEnum.ALL ? 
            LabelPropertyEnum.TEXT.getValue() : resetProperty.getValue());
    int endProperty = 
        (resetProperty == LabelPropertyEnum.ALL ? 
            LabelPropertyEnum.HORIZONT_ALALIGNMENT.getValue() : resetProperty.getValue());

    boolean sendEvent = false;

    // Enum values become array indexes by subtracting TEXT's value, so the array order must follow
    // LabelPropertyEnum's numbering from TEXT; the value one above TEXT maps to index 1,
    // _formattedText.
    int base = LabelPropertyEnum.TEXT.getValue();
    IAttribute[] atts = new IAttribute[] {
        _text, 
        _formattedText,
        _fill,
        _minimumFontSize,
        _verticalAlignment,
        _horizontalAlignment,
    };

    for (int i = beginProperty; i <= endProperty; i++) {
        // The source mode is read before resetValue, so the update is requested only if at least
        // one reset attribute had been set by the user.
        sendEvent = 
            (sendEvent || atts[i - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        atts[i - base].resetValue();
    }

    if (sendEvent) {
        sendUpdateNeeded();
    }
}
    
public String getReleaseInfo()
    {
        return "OV242/46389";
    }

    private boolean _labelDirty = false;

    public void contextUpdate(Context context)
    {
        // Set first, so even unset text or a failed measurement leaves the next draw free to run
        // its checks.
        _labelDirty = true;

        // With no text there is nothing to measure, and the calculated sizes keep their previous
        // values.
        if(_text.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return;

        // The derived flag is stored with CALCULATED source mode, so a later update recalculates
        // it again instead of treating it as a user choice.
        if(_formattedText.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            FormattedTextParser parser = new FormattedTextParser(getText());
            _formattedText.setValue(new Boolean(parser.containsTags()), AttributeSourceModeEnum.CALCULATED);
        }
        
        ArrayPointFloat3 calcExtents = null;
		ArrayPointFloat3 minFontExtents = null;

		float dpi = context.getScreenResolution();
		// save font settings - these will be changed artibtrarily during the
		// course of the calculations
        context.saveFontAttributes();
        // search for the largest font which will fit
        try
		{
            // don't bother searching for a font size if we can't find the extents,
            // just catch the exception and return
            context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

            PointFloat3 position = new PointFloat3(0f, 0f, 0f);
            PointFloat3 direction = new PointFloat3(1f, 0f, 0f);

			calcExtents = context.getTextExtents(_text.getValue(), getFormattedText(), position, direction);
            
            // The minimum-font measurement is taken only when a minimum font size is set locally;
            // otherwise minFontExtents stays null.
            if( _minimumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET){
            context.setFontSize(_minimumFontSize.getValue().doubleValue());
			minFontExtents = context.getTextExtents(_text.getValue(), getFormattedText(), position, direction);
            }

            // Font attributes are restored on both success and failure, leaving the context's font
            // state as it was found.
            context.restoreFontAttributes();
        }
        catch(Exception e)
        {
            // anything we can do here??? 
            context.restoreFontAttributes();
            // A failed measurement leaves the sizes and stored viewport dimensions from the last
            // success, so drawComponent will call contextUpdate again.
            return;
        }

		Viewport viewport = context.getViewport();
        // be careful about the meaninf of viewport here - height and width refer to the viewport
        // size in pixels, not the label size.  But note that the extents are screen pixels
        _calcWidth = viewport.getWidth();
        _calcHeight = viewport.getHeight();
        // NOTE: pixels / (2 * dpi) gives world coordinates
        // this statement is correct for vertical scaling, if for some unknown reason the label is wider than 
		// two times its height, its width may go off the viewport
        float scale = viewport.getHeight() / (dpi * 2);

        // we're interested in the width and height - note that it's possible for the value returned
        // to be negative - and we don't care which direction we measure it in
        float textWidth = (calcExtents.getValue(2).getValue(0) - 
            calcExtents.getValue(0).getValue(0)) * scale;

        // Corners 0 and 2 give width from their x values and height from their y values; e.g. a
        // 400-pixel-high viewport at 100 dpi gives scale 400 / 200 = 2, so x extents 0 to 50 yield
        // a width of 100.
        float textHeight = (calcExtents.getValue(2).getValue(1) - 
            calcExtents.getValue(0).getValue(1)) * scale;  

        if(textWidth < 0f)
			textWidth = -textWidth;
		if(textHeight < 0f)
			textHeight = -textHeight;

		// Insets are added on both sides; with that width of 100 and left and right insets of 5,
		// the preferred width is 110.
		float width = (float) (textWidth + (_insets.getLeft() + _insets.getRight()));
		float height = (float) (textHeight + (_insets.getTop() + _insets.getBottom()));

        _calcPreferredSize = new ViewportSize(width, height);
        
        if( _minimumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET){
        // Calculate minimum size of label
        textWidth = (minFontExtents.getValue(2).getValue(0) - 
            minFontExtents.getValue(0).getValue(0)) * scale;

        textHeight = (minFontExtents.getValue(2).getValue(1) - 
            minFontExtents.getValue(0).getValue(1)) * scale;  

        if(textWidth < 0f)
			textWidth = -textWidth;
		if(textHeight < 0f)
			textHeight = -textHeight;

		// Minimum size uses the same scale and inset padding, applied to the extents taken at the
		// minimum font size.
		width = (float) (textWidth + (_insets.getLeft() + _insets.getRight()));
		height = (float) (textHeight + (_insets.getTop() + _insets.getBottom()));
        _calcMinimumSize = new ViewportSize(width, height);
        } else{
            // Without a local minimum font size, both size fields refer to the same object.
            _calcMinimumSize = _calcPreferredSize;
        }
    }

    /**
     * Fits the text to the current bounds and rebuilds the output field, only when the label or
     * the viewport is dirty.
     */
    public void drawComponent(Context context)
    {
        Viewport viewport = context.getViewport();

        if( !_labelDirty && !viewport.getDirty())
            return;
        //clear the output so we will assume that we output no data unless output
        //shows up some code later on
        _outputSceneNode.setField(null);
        // The field is already cleared, so unset or empty text draws nothing, and these returns
        // leave _labelDirty true.
        if(_text.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return;

        //if we have no string to show, return before precaculating anything
        if(_text.getValue().length() <= 0)
            return;

        // this shouldn't be absolutely necessary but if the user hasn't called getPreferred/MinimumSize
        // before use we may need to calculate a few things
        if(_calcHeight != viewport.getHeight() || _calcWidth != viewport.getWidth())
            contextUpdate(context);

        // Starting font size; the shrink loop may lower it and the fill loop may raise it.
        double fontSize = _fontSize.getValue().doubleValue();

        // get the viewport size and relative dimensions in viewport (not world) coordinates
        // note that in viewport coordinates (0, 0) is bottom left and (+1, +1) is top right
        // we're staying in world coordinates for the time being though, so that keeping track of the
        // aspect ratio is important:
        ViewportBounds bounds = getBounds();
        // The bounds height maps to 2 world units; bounds 200 pixels high give 0.01 world units
        // per pixel.
        double worldPerPixel = 2.0 / bounds.getHeight();  
        // With bounds 300 by 200 pixels the ratio is 1.5, so x spans -1.5 to 1.5 in world units.
        double aspectRatio = bounds.getWidth() / bounds.getHeight();      

        // width here is in world coordinates, so it may be larger than 2.0
        double yWorldAvailable = 2 - (_insets.getTop() + _insets.getBottom()) * worldPerPixel;
        // With those numbers and insets of 5 on every side, yWorldAvailable is 2 - 0.1 = 1.9 and
        // xWorldAvailable is 3 - 0.1 = 2.9.
        double xWorldAvailable = 2 * aspectRatio - (_insets.getLeft() + _insets.getRight()) * worldPerPixel;

        // to save some time if the viewport is growing, check the bounds against stored preferred size
        // because we can be sure that the required text size will be smaller than the preferred size
        if (_calcPreferredSize == null ||
                bounds.getHeight() < _calcPreferredSize.getHeight()
                ||  bounds.getWidth() < _calcPreferredSize.getWidth())
        {
            // Shrinking runs only when no preferred size exists yet or the bounds are smaller than
            // it in either dimension.
            context.saveFontAttributes();
            context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

            ArrayPointFloat3 calcExtents = null;

            double minFontSize = getMinimumFontSize();
            
            PointFloat3 position = new PointFloat3(0f, 0f, 0f);
            PointFloat3 direction = new PointFloat3(1f, 0f, 0f);

	    // step the font size down until the text fits
            while(fontSize > minFontSize)
            {
                // E.g. starting at 12 with a minimum of 5, sizes 12, 11 and so on are measured
                // until one fits; if none above 5 fits, the loop ends at 5 without measuring it.
                context.setFontSize(fontSize);
                try
                {
                    calcExtents = context.getTextExtents
                        (_text.getValue(), getFormattedText(), position, direction);
                }
                catch(Exception e)
                {
                    // anything we can do here??? 
                    context.restoreFontAttributes();
                    // Nothing is drawn on a failed measurement, and _labelDirty stays true so a
                    // later draw retries.
                    return;
                }
                
                // Width is checked before height; the first size that fits both ends the loop.
                if(Math.abs(calcExtents.getValue(2).getValue(0) - calcExtents.getValue(0).getValue(0)) > xWorldAvailable)
                    fontSize--;
                else if(Math.abs(calcExtents.getValue(2).getValue(1) - calcExtents.getValue(0).getValue(1)) > yWorldAvailable)
                    fontSize--;
                else
                    break;
            }

            context.restoreFontAttributes();
        }        
        
        // Fill grows the font one step at a time until either dimension overflows; e.g. from 10,
        // if 11 and 12 fit and 13 overflows, the result is 12.
        if(getFill())
        {
            context.saveFontAttributes();
            context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);
            
            ArrayPointFloat3 calcExtents = null;
            PointFloat3 position = new PointFloat3(0f, 0f, 0f);
            PointFloat3 direction = new PointFloat3(1f, 0f, 0f);
            do
            {
                fontSize++;
                context.setFontSize(fontSize);
                try
                {
                    calcExtents = context.getTextExtents
                        (_text.getValue(), getFormattedText(), position, direction);
                }
                catch(Exception e)
                {
                    // anything we can do here??? 
                    context.restoreFontAttributes();
                    return;
                }                
            }
            while(!(Math.abs(calcExtents.getValue(2).getValue(0) - calcExtents.getValue(0).getValue(0)) > xWorldAvailable)
                  && !(Math.abs(calcExtents.getValue(2).getValue(1) - calcExtents.getValue(0).getValue(1)) > yWorldAvailable));

            // The loop exits on the first overflowing size, so one step back is the last size
            // measured to fit, or the starting size if the first step overflowed.
            fontSize--;
            context.restoreFontAttributes();
        }         

        // Calculate offset.  First deal with the x-offset
        double xOffset = 0;
        // CENTER keeps xOffset at 0, the middle of the world span.
        HorizontalAlignmentEnum hAlignment = getHorizontalAlignment();
        if(hAlignment == HorizontalAlignmentEnum.LEFT)
            xOffset = -aspectRatio + _insets.getLeft() * worldPerPixel + 1.0000000116860974e-07 * aspectRatio;
        else if(hAlignment == HorizontalAlignmentEnum.RIGHT)
            xOffset = aspectRatio - _insets.getRight() * worldPerPixel - 1.0000000116860974e-07 * aspectRatio;
        
        // LEFT and RIGHT anchor at the edge, plus or minus aspectRatio, moved inward by the inset
        // and half a pixel; e.g. aspectRatio 1.5, left inset 5 and 0.01 per pixel give -1.5 + 0.05
        // + 0.005 = -1.445.
        if(hAlignment == HorizontalAlignmentEnum.LEFT)
            xOffset = -aspectRatio + _insets.getLeft() * worldPerPixel + .5 * worldPerPixel;
        else if(hAlignment == HorizontalAlignmentEnum.RIGHT)
            xOffset = aspectRatio - _insets.getRight() * worldPerPixel - .5 * worldPerPixel;

        double yOffset = 0;
        VerticalAlignmentEnum vAlignment = getVerticalAlignment();
        // BOTTOM and TOP anchor near y = -1 or 1, moved inward by the inset; CENTER keeps yOffset
        // at 0.
        if(vAlignment == VerticalAlignmentEnum.BOTTOM)
            yOffset = -1 + _insets.getBottom() * worldPerPixel + 1.0000000116860974e-07;
        else if(vAlignment == VerticalAlignmentEnum.TOP)
            yOffset = 1 - _insets.getTop() * worldPerPixel - 1.0000000116860974e-07;

        // The output field has one node at the anchor point, one point cell, and the text as
        // string node data.
        PointFloat3 position = new PointFloat3((float)xOffset, (float)yOffset, 0f);
		ArrayPointFloat3 newPoints = new ArrayPointFloat3(new Dimensions(1));
		newPoints.setValue(0, position); 
        UnstructuredField newField = new UnstructuredField(newPoints);
        newField.addCellSet(new PointCellSet(1));
        ArrayString newData = new  ArrayString(new Dimensions(1));
        newData.setValue(0, _text.getValue());
        DataArrayBase newDataArray = new DataArray(newData);
        // The tag follows the formatted-text flag, which contextUpdate may have calculated.
        if(getFormattedText())          
            newDataArray.setTag(DataTagEnum.FORMATTED_TEXT);
        else
            newDataArray.setTag(DataTagEnum.SIMPLE_TEXT);
        newField.addNodeData(newDataArray);

        // Set the field on the child scene node
        _outputSceneNode.setField(newField); 

        // store font size in text node
        _outputSceneNode.getTextAttributes().setFontSize(fontSize);
        // FONT_SIZE mode matches the mode used while measuring, so the drawn size equals the
        // fitted one.
        _outputSceneNode.getTextAttributes().setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

        // Alignment mirrors the anchor: LEFT uses start justification, RIGHT uses end, and
        // anything else is centred.
        if(hAlignment == HorizontalAlignmentEnum.LEFT)
        {
            _outputSceneNode.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
            _outputSceneNode.getTextAttributes().setTextJustification(TextJustificationEnum.START);
        }
        else if(hAlignment == HorizontalAlignmentEnum.RIGHT)
        {
            _outputSceneNode.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
            _outputSceneNode.getTextAttributes().setTextJustification(TextJustificationEnum.END);
        }
        else
        {
            _outputSceneNode.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
            _outputSceneNode.getTextAttributes().setTextJustification(TextJustificationEnum.MIDDLE);
        }

        if(vAlignment == VerticalAlignmentEnum.TOP)
            _outputSceneNode.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
        else if(vAlignment == VerticalAlignmentEnum.BOTTOM)
            _outputSceneNode.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
        else
            _outputSceneNode.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);

        // Cleared only after a complete draw, so any early return above leaves the label dirty.
        _labelDirty = false;
    }

    /**
     * resetProperty works on six of these attributes in a fixed order; _fontSize is not among them
     * and has no setter here.
     */
    private AttributeEnum _horizontalAlignment;
    private AttributeEnum _verticalAlignment;
    private AttributeNumber _minimumFontSize;
    private AttributeBoolean _formattedText;
    private AttributeBoolean _fill;
    private AttributeString _text;
    private AttributeNumber _fontSize;
}
