package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

/**
 * Abstract base for axis components that place text labels on one of six walls. generateAxisLabels
 * either only measures the labels or builds one text geometry node per label level.
 */
public abstract class AxisBase extends ComponentSceneNode 

    implements IContextDispatched, IAxisComponent
{
    
    
    
    // Per wall: 1-based coordinate index of the first in-plane direction
    protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };

    // Per wall: 1-based coordinate index of the second in-plane direction
    protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };

    // Per wall: 1-based coordinate index of the plane level
    protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };


    
    
    
    
    
    
    
    // Coefficients mapping a label's (x, y) onto the two in-plane coordinates
    protected double _d1, _d2;
    protected double _e1, _e2;
    protected double _f1, _f2;

    
    /**
     * Coordinate along the wall's normal direction. Every label on the wall is placed at this
     * level.
     */
    protected double _planeLevel;

    
    /**
     * Wall index, 0 to 5, used to index XWALL, YWALL and ZWALL.
     */
    protected int _wall;

    
    /**
     * Added to each label's own angle to give the text rotation in billboard mode.
     */
    protected double _rollAngle;
    
    
    
     
    
    /**
     * When true, generateAxisLabels only measures label extents and builds no geometry. Debug
     * outlines are also skipped.
     */
    protected boolean _measuring;
    
    

    
    /**
     * Only entries 0 to _labelDataCount - 1 are read. Levels are formed from runs of consecutive
     * entries.
     */
    protected LabelUnitTextData[] _labelData;

    protected int _labelDataCount;

    /**
     * Maximum number of levels after the first. Zero gives one level holding every label. A
     * negative value never opens a new level.
     */
    protected int _labelLevelCount;

    protected AttributeEnum _textMode;

    protected AttributeEnum _billboardTextSizeMode;

    protected AttributeString _labelFontFamily;

    protected AttributeEnum _labelFontStyle;

    protected AttributeEnum _labelFontWeight;  

    protected AttributeEnum _labelEnds;
    
    
    
    
    /**
     * Holds one geometry node per level, indexed by level. The attribute vectors below are indexed
     * the same way, so element i of each belongs to node i.
     */
    protected Vector _axisLabelGeom;

    protected Vector _axisLabelHorizontal;

    protected Vector _axisLabelVertical;

    protected Vector _axisLabelJustification;

    protected Vector _axisLabelFontSize;
    
    protected Vector _axisLabelTextScale;

    protected Vector _axisLabelTextRotation;

    protected Vector _axisLabelUpVector;

    protected Vector _axisLabelBaselineVector;

    protected Vector _axisLabelFontFamily;

    protected Vector _axisLabelFontStyle;

    protected Vector _axisLabelFontWeight;

    protected Vector _axisLabelTextMode;

    protected Vector _axisLabelBillboardTextSizeMode;
    

     
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Measures or builds the axis labels. Labels are split into levels, end suppression is applied
     * per level, and levels with no included label are dropped. When _measuring is set, only
     * extents are accumulated; otherwise one point-cell text field is built per level.
     */
    protected final void generateAxisLabels(Context context)
    {
        int i, j, ii, iVert, iFirst, iDiv;

        int nHits = 0;
        

        // nHits is how many labels end suppression removes: 0, 1 or 2. If that leaves nothing,
        // there is nothing to draw. For example, 2 labels with SUPPRESS_ENDS gives 2 - 2 = 0, so
        // the method returns.
        if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
        {
            nHits = 1;
        }

        if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
        {
            nHits = nHits + 1;
        }

        if (_labelDataCount - nHits <= 0)
        {
            return;
        }

        // The wall tables are 1-based, so one is subtracted to get PointFloat3 component indices.
        // For example, wall 0 gives plane1 = 1, plane2 = 2 and planeLev = 0.
        int plane1 = XWALL[_wall] - 1;
        int plane2 = YWALL[_wall] - 1;
        int planeLev = ZWALL[_wall] - 1;

        
        // This is the index of the last level in use, not a count. Every level loop below
        // therefore runs while i <= iLevCount.
        int iLevCount = 0;   
        

        // Number of labels in each level
        int[] iLabelCounts = new int[Math.abs(_labelLevelCount) + 1];

        // Number of included labels in each level
        int[] iLevCounts = new int[Math.abs(_labelLevelCount) + 1];

        // Index of the first label of each level
        int[] iFirstLab = new int[Math.abs(_labelLevelCount) + 1];

        // Without levels, the single level covers every label, starting at index 0.
        if (_labelLevelCount == 0)
        {
            iLabelCounts[iLevCount] = _labelDataCount;
            iLevCounts[iLevCount] = _labelDataCount;
            iFirstLab[iLevCount] = 0;
        }
        else
        {
            iLevCounts[iLevCount] = 0;
            iLabelCounts[iLevCount] = 0;
            iFirstLab[iLevCount] = 0;

            for (i = 0; i < _labelDataCount; i++)
            {
                // A label flagged as starting a new level opens one only while fewer than
                // _labelLevelCount extra levels exist. Later flagged labels join the current
                // level. If the very first label is flagged, level 0 stays empty.
                if (_labelData[i].getNextLevel() && (iLevCount < _labelLevelCount))
                {
                    iLevCount = iLevCount + 1;
                    
                    iLabelCounts[iLevCount] = 1;
                    iFirstLab[iLevCount] = i;
                }
                else
                {
                    iLabelCounts[iLevCount] = iLabelCounts[iLevCount] + 
                        1;
                    

                }
            }
        }

        // Applies end suppression to each level separately. For example, a level of 5 labels
        // starting at index 10, under SUPPRESS_ENDS with its last label included, becomes 3 labels
        // starting at 11.
        for (i = 0; i <= iLevCount; i++)
        {
            iDiv = iLabelCounts[i];

            if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            {
                iDiv = iDiv - 1;
                // Suppressing the first label always shifts the level's start past it, whether or
                // not that label is included.
                iFirstLab[i] = iFirstLab[i] + 1;
            }

            if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            {
                j = iFirstLab[i];

                // The last label is taken out of the range only when it is marked included.
                // Otherwise it stays in range and is skipped later by the include test.
                if (_labelData[j + iDiv - 1].getInclude())
                {
                    iDiv = iDiv - 1;
                }
            }

            iLabelCounts[i] = iDiv;
            iLevCounts[i] = iDiv;
        }

        // iLevCounts becomes the number of included labels inside each level's range. This number
        // sizes the geometry arrays.
        for (i = 0; i <= iLevCount; i++)
        {
            ii = 0;
            iFirst = 0;
            j = iFirstLab[i];

            while (ii < iLabelCounts[i])
            {
                if (_labelData[j].getInclude())
                {
                    iFirst = iFirst + 1;
                }

                ii = ii + 1;
                j = j + 1;
            }

            iLevCounts[i] = iFirst;
        }
        
        
        // Drop levels without included labels
        if (iLevCount > 0)
        {
            // Compacts the kept levels to the front, keeping their order. j ends as the index of
            // the last kept level. For example, included counts {3, 0, 2} become {3, 2} with
            // iLevCount = 1.
            j = -1;

            for (i = 0; i <= iLevCount; i++)
            {
                if (iLevCounts[i] > 0)
                {
                    j = j + 1;

                    if (j != i)
                    {
                        iLevCounts[j] = iLevCounts[i];
                        iFirstLab[j] = iFirstLab[i];
                        iLabelCounts[j] = iLabelCounts[i];
                    }
                }
            }

            iLevCount = j;

            // If no level has an included label, level 0 is kept with a count of 0, and every
            // later loop skips it.
            if (iLevCount == -1)
            {
                iLevCount = 0;
            }
        }

        double[] startPoint = new double[3];

        double[] upVector = new double[3];

        
        // Scratch attributes, reused for every label in the measuring and debug loops.
        AttributeEnum alignmentHat = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum alignmentVat = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

        

        if (_measuring)
        {
            // Per-label font settings go into the shared context. Restoring them in the finally
            // block keeps them from leaking out, even when measuring throws.
            context.saveFontAttributes();

            try
            {
                for (i = 0; i <= iLevCount; i++)
                {
                    if (iLevCounts[i] > 0)
                    {
                        iVert = -1;

                        // The formatted-text flag of the level's first label in range is applied
                        // to every label in that level.
                        boolean isFormattedText = 
                            _labelData[iFirstLab[i]].getFormattedText();


                        j = iFirstLab[i];

                        for (ii = 0; ii < iLabelCounts[i]; ii++)
                        {
                            if (_labelData[j].getInclude())
                            {
                                
                                alignmentHat.setValue(_labelData[j].getTextHorizontalAlignment());

                                alignmentVat.setValue(_labelData[j].getTextVerticalAlignment());

                                // This is called before the alignments are read back, so any
                                // change it makes to them is what the context receives.
                                evaluateTextOrientationAlignment(
                                    _labelData[j].getAngle(), upVector, 
                                    startPoint, alignmentHat, alignmentVat);

                                PointFloat3 basePt = new PointFloat3((float)startPoint[0], (float)startPoint[1], (float)startPoint[2]);

                                PointFloat3 uVec = new PointFloat3((float)upVector[0], (float)upVector[1], (float)upVector[2]);

         
                                context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)alignmentHat.getValue()
                                    );

                                context.setTextVerticalAlignment((TextVerticalAlignmentEnum)alignmentVat.getValue()
                                    );

								setTextAttributesToContext(context, 
														   AxisElementEnum.LABEL, 
														   _labelData[j].getLevel(),
														   _labelFontFamily, 
														   _labelFontStyle, 
														   _labelFontWeight, 
														   _textMode,
														   _labelData[j].getAngle());

                                
                                double xnext = _labelData[j].getX();

                                double ynext = _labelData[j].getY();

                                
                                PointFloat3 pos = new PointFloat3();
                                // Maps the label's (x, y) into the wall plane. For example, with
                                // _d1 = 1, _e1 = 0, _f1 = 0.5, x = 2 and y = 3, the plane1
                                // coordinate is 2 * 1 + 3 * 0 + 0.5 = 2.5.
                                pos.setValue(plane1, (float)(xnext * _d1 + ynext * _e1 + _f1));
                                pos.setValue(plane2, (float)(xnext * _d2 + ynext * _e2 + _f2));
                                pos.setValue(planeLev, (float)_planeLevel);

                                
                                // No up-vector object is passed to getTextExtents.
                                Object uv = null;

                                // In billboard mode, the size is a font size or a text scale
                                // depending on the size mode, and the rotation includes the roll
                                // angle. Otherwise the orientation comes from the baseline and up
                                // vectors.
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                    if (_billboardTextSizeMode
                                        .getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                    {
                                        context.setFontSize(
                                            _labelData[j].getSize());
                                    }
                                    else
                                    {
                                        context.setTextScale(_labelData[j]
                                            .getSize());
                                    }

                                    context.setTextRotation(
                                        _labelData[j].getAngle() + 
                                        _rollAngle);
                                    

                                }
                                else
                                {
                                    context.setTextScale(
                                        _labelData[j].getSize());

                                    context.setTextBaselineVector(basePt);

                                    context.setTextUpVector(uVec);
                                }

                                
                                ArrayPointFloat3 extents = 
                                    context.getTextExtents(
                                    _labelData[j].getString(), 
                                    isFormattedText, pos, uv);

                                // Each label's extents are folded into the axis extents.
                                updateAxisExtents(extents);
                            }

                            j = j + 1;
                        }
                    }
                }
            }
            finally
            {
                context.restoreFontAttributes();
            }
        }
        else
        {
            for (i = 0; i <= iLevCount; i++)
            {
                if (iLevCounts[i] > 0)
                {
                    iVert = -1;
                    // The arrays hold only included labels, so iVert runs from 0 to iLevCounts[i]
                    // - 1.
                    j = iLevCounts[i];

                    
                    Dimensions dims = new Dimensions(j);

                    
                    ArrayPointFloat3 points = new ArrayPointFloat3(dims);

                    ArrayString strings = new ArrayString(dims);

                    ArrayColor points2 = new ArrayColor(dims);


                    

                    j = iFirstLab[i];

                    for (ii = 0; ii < iLabelCounts[i]; ii++)
                    {
                        if (_labelData[j].getInclude())
                        {
                            iVert = iVert + 1;

                            double xnext = _labelData[j].getX();
                            double ynext = _labelData[j].getY();

                            
                            PointFloat3 pos = new PointFloat3();
                            pos.setValue(plane1, (float)(xnext * _d1 + ynext * _e1 + _f1));
                            pos.setValue(plane2, (float)(xnext * _d2 + ynext * _e2 + _f2));
                            pos.setValue(planeLev, (float)_planeLevel);

                            points.setValue(iVert, pos);
                            strings.setValue(iVert, _labelData[j].getString());

                            points2.setValue(iVert,
                                _labelData[j].getColor());

                            // Records which level node and which point slot hold this label.
                            _labelData[j].setCellLevel(i);
                            _labelData[j].setCellIndex(iVert);
                        }

                        j = j + 1;
                    }

                    

                    j = iFirstLab[i];

                    
                    DataArrayBase data;

                    
                    data = new DataArray(strings);

                    // One tag covers the whole level and is taken from its first label in range.
                    if (_labelData[j].getFormattedText())
                    {
                        data.setTag(DataTagEnum.FORMATTED_TEXT);
                    }
                    else
                    {
                        data.setTag(DataTagEnum.SIMPLE_TEXT);
                    }

                    
                    DataArray coordData = new DataArray(points);

                    
                    UnstructuredMesh mesh = new UnstructuredMesh(coordData);

                    
                    // One point cell per included label. Strings and colors are attached as node
                    // data in the same order.
                    PointCellSet cellSet = new PointCellSet(points.getNumValues());
                    mesh.addCellSet(cellSet);
                    
                    
                    FieldBase field = new FieldBase(mesh);
                    
                    field.addNodeData(data);

                    
                    DataArrayBase data2 = new DataArray(points2);

                    data2.setTag(DataTagEnum.COLOR);

                    field.addNodeData(data2);

                    // Nodes are reused by level index. A node is created and added as a child only
                    // the first time level i is reached; later calls swap its field and make it
                    // visible again.
                    if (_axisLabelGeom.size() < i + 1)
                    {
                        _axisLabelGeom.addElement(new GeometrySceneNode(field));

                        addChild(
                            (GeometrySceneNode)_axisLabelGeom
                            .elementAt(i));
                    }
                    else
                    {
                        ((GeometrySceneNode)_axisLabelGeom.elementAt(i))
                            .setField(field);

                        ((GeometrySceneNode)_axisLabelGeom.elementAt(i))
                            .setVisible(true);

                    }

                    // All the per-level attribute vectors grow together, but only
                    // _axisLabelHorizontal's size is tested. They must stay the same length so
                    // that index i always means level i.
                    if (_axisLabelHorizontal.size() < i + 1)
                    {
                        AttributeList alist = ((GeometrySceneNode)_axisLabelGeom
                            .elementAt(i)).getAttributeList();


                        _axisLabelHorizontal.addElement(
                            new AttributeEnum("textHorizontalAlignment",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelHorizontal.elementAt(i));

                        _axisLabelVertical.addElement(
                            new AttributeEnum("textVerticalAlignment",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelVertical.elementAt(i));

                        _axisLabelJustification.addElement(
                            new AttributeEnum("textJustification",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelJustification.elementAt(i));

                        _axisLabelFontSize
                            .addElement(
                                new AttributeNumber("fontSize",
                                    AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeNumber)
                            _axisLabelFontSize.elementAt(i));

                        _axisLabelTextRotation.addElement(
                            new AttributeNumber("textRotation",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeNumber)
                            _axisLabelTextRotation.elementAt(i));
                        
                    	_axisLabelTextScale.addElement(
                                new AttributeNumber("textScale", 
                                	AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeNumber)
                        	_axisLabelTextScale.elementAt(i));

                        _axisLabelUpVector.addElement(
                            new AttributePointFloat3("textUpVector",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributePointFloat3)
                            _axisLabelUpVector.elementAt(i));

                        _axisLabelBaselineVector.addElement(
                            new AttributePointFloat3("textBaselineVector",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributePointFloat3)
                            _axisLabelBaselineVector.elementAt(i));

                        _axisLabelFontFamily.addElement(
                            new AttributeString("fontFamily",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeString)
                            _axisLabelFontFamily.elementAt(i));

                        _axisLabelFontStyle
                            .addElement(
                                new AttributeEnum("fontStyle",
                                    AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelFontStyle.elementAt(i));

                        _axisLabelFontWeight
                            .addElement(
                                new AttributeEnum("fontWeight",
                                    AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelFontWeight.elementAt(i));

                        _axisLabelTextMode
                            .addElement(
                                new AttributeEnum("textMode", 
                                	AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelTextMode.elementAt(i));

                        
                        _axisLabelBillboardTextSizeMode
                            .addElement(
                                new AttributeEnum("billboardTextSizeMode",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist
                            .addAttribute((AttributeEnum)_axisLabelBillboardTextSizeMode
                            .elementAt(i));
                    }

                    
                    ((AttributeEnum)_axisLabelHorizontal.elementAt(i))
                        .setValue(_labelData[iFirstLab[i]]
                            .getTextHorizontalAlignment());

                    ((AttributeEnum)_axisLabelVertical.elementAt(i))
                        .setValue(_labelData[iFirstLab[i]]
                            .getTextVerticalAlignment());

                    ((AttributeEnum)_axisLabelJustification.elementAt(i))
                        .setValue(_labelData[iFirstLab[i]]
                            .getTextJustification());

                    
                    // Orientation and alignment for the whole level come from its first label in
                    // range. The results go straight into the level's attributes.
                    evaluateTextOrientationAlignment(
                        _labelData[iFirstLab[i]].getAngle(),
                        upVector, startPoint,
                        (AttributeEnum)_axisLabelHorizontal.elementAt(i), 
                        (AttributeEnum)_axisLabelVertical.elementAt(i));

                    PointFloat3 basePt = new PointFloat3(
                        (float)startPoint[0],
                        (float)startPoint[1],
                        (float)startPoint[2]);

                    PointFloat3 uVec = new PointFloat3(
                        (float)upVector[0],
                        (float)upVector[1],
                        (float)upVector[2]);

                    // Size, rotation and vectors are set once per level from the first label in
                    // range. Every label of the level shares them.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    {
                        if (_billboardTextSizeMode
                            .getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                        {
                            if ((AttributeNumber)_axisLabelFontSize.elementAt(i) != null) {
                            	((AttributeNumber)_axisLabelFontSize.elementAt(i))
	                                .setValue(
	                                    new Double((double)_labelData[iFirstLab[i]]
	                                        .getSize()));
                            }
                        }
                        else
                        {
                            if ((AttributeNumber)_axisLabelTextScale.elementAt(i) != null) {
                            	((AttributeNumber)_axisLabelTextScale.elementAt(i))
	                                .setValue(new Double(_labelData[iFirstLab[i]].getSize()));
                            }
                        }

                        if ((AttributeNumber)_axisLabelTextRotation.elementAt(i) != null) {
	                        ((AttributeNumber)_axisLabelTextRotation.elementAt(i))
	                            .setValue(
	                                new Double(_labelData[iFirstLab[i]]
	                                    .getAngle() + _rollAngle));
	                        
	                    	}
                    }
                    else
                    {
                    	if ((AttributeNumber)_axisLabelTextScale.elementAt(i) != null) {
	                        ((AttributeNumber)_axisLabelTextScale.elementAt(i))
                            .setValue(new Double(_labelData[iFirstLab[i]]
                                .getSize()));
                    	}

                    	if ((AttributePointFloat3)_axisLabelUpVector.elementAt(i) != null) {
                    		((AttributePointFloat3)_axisLabelUpVector.elementAt(i))
                            .setValue(uVec);
                        }

                    	if ((AttributePointFloat3)_axisLabelBaselineVector.elementAt(i) != null) {
                        ((AttributePointFloat3)_axisLabelBaselineVector
                            .elementAt(i)).setValue(basePt);
                    	}
                    }

                    
                    if ((AttributeString)_axisLabelFontFamily.elementAt(i) != null) {                    
	                    ((AttributeString)_axisLabelFontFamily.elementAt(i))
	                        .setValue(_labelData[iFirstLab[i]].getFontFamily());
                    }
                    
                    
                    if ((AttributeEnum)_axisLabelFontStyle.elementAt(i) != null) {
	                    ((AttributeEnum)_axisLabelFontStyle.elementAt(i))
	                        .setValue(_labelData[iFirstLab[i]].getFontStyle());
                    }
                    
                    
                    if ((AttributeEnum)_axisLabelFontWeight.elementAt(i) != null) {
	                    ((AttributeEnum)_axisLabelFontWeight.elementAt(i))
	                        .setValue(_labelData[iFirstLab[i]].getFontWeight());
                    }

                    if ((AttributeEnum)_axisLabelTextMode.elementAt(i) != null) {
	                    // The text mode is copied only when it is set locally. Otherwise the level
	                    // attribute is reset rather than left holding a value from an earlier
	                    // pass.
	                    if (_textMode.getLocalSourceMode() != 
	                        AttributeSourceModeEnum.UNSET)
	                    {
	                        ((AttributeEnum)_axisLabelTextMode.elementAt(i))
	                            .setValue(_textMode.getValue());
	                    }
	                    else
	                    {
	                        ((AttributeEnum)_axisLabelTextMode.elementAt(i)).resetValue();
	                    }
                    }
                    
                    if ((AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(i) != null) {
	                    // Same rule as text mode: copy when set locally, reset otherwise.
	                    if (_billboardTextSizeMode.getLocalSourceMode() != 
	                        AttributeSourceModeEnum.UNSET)
	                    {
	                        ((AttributeEnum)_axisLabelBillboardTextSizeMode
	                            .elementAt(i)).setValue(
	                            _billboardTextSizeMode.getValue());
	                    }
	                    else
	                    {
	                        ((AttributeEnum)_axisLabelBillboardTextSizeMode
	                            .elementAt(i)).resetValue();
	                    }
                    }
                }
            }
        }

        // Debug aid: outline the extents of each label
        if (Debug.on() && !_measuring)
        {
            // Debug outlines repeat the measuring setup so the boxes match the measured extents.
            // Font attributes are restored in the finally block.
            context.saveFontAttributes();

            try
            {
                for (i = 0; i <= iLevCount; i++)
                {
                    if (iLevCounts[i] > 0)
                    {
                        iVert = -1;

                        boolean isFormattedText = 
                            _labelData[iFirstLab[i]].getFormattedText();


                        j = iFirstLab[i];

                        for (ii = 0; ii < iLabelCounts[i]; ii++)
                        {
                            if (_labelData[j].getInclude())
                            {
                                
                                alignmentHat.setValue(_labelData[j].getTextHorizontalAlignment());

                                alignmentVat.setValue(_labelData[j].getTextVerticalAlignment());

                                evaluateTextOrientationAlignment(
                                    _labelData[j].getAngle(), upVector, 
                                    startPoint, alignmentHat, alignmentVat);

                                PointFloat3 basePt = new PointFloat3((float)startPoint[0], (float)startPoint[1], (float)startPoint[2]);

                                PointFloat3 uVec = new PointFloat3((float)upVector[0], (float)upVector[1], (float)upVector[2]);

         
                                context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)alignmentHat.getValue()
                                    );

                                context.setTextVerticalAlignment((TextVerticalAlignmentEnum)alignmentVat.getValue()
                                    );

								setTextAttributesToContext(context, 
														   AxisElementEnum.LABEL, 
														   _labelData[j].getLevel(),
														   _labelFontFamily, 
														   _labelFontStyle, 
														   _labelFontWeight, 
														   _textMode,
														   _labelData[j].getAngle());

                                
                                double xnext = _labelData[j].getX();

                                double ynext = _labelData[j].getY();

                                
                                PointFloat3 pos = new PointFloat3();
                                pos.setValue(plane1, (float)(xnext * _d1 + ynext * _e1 + _f1));
                                pos.setValue(plane2, (float)(xnext * _d2 + ynext * _e2 + _f2));
                                pos.setValue(planeLev, (float)_planeLevel);

                                
                                Object uv = null;

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                    if (_billboardTextSizeMode
                                        .getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                    {
                                        context.setFontSize(
                                            _labelData[j].getSize());
                                    }
                                    else
                                    {
                                        context.setTextScale(_labelData[j]
                                            .getSize());
                                    }

                                    context.setTextRotation(
                                        _labelData[j].getAngle() + 
                                        _rollAngle);

                                }
                                else
                                {
                                    context.setTextScale(
                                        _labelData[j].getSize());

                                    context.setTextBaselineVector(basePt);

                                    context.setTextUpVector(uVec);

                                }
                                ArrayPointFloat3 extents = 
                                    context.getTextExtents(
                                    _labelData[j].getString(), 
                                    isFormattedText, pos, uv);

                                double xlow = extents.getValue(0).getValue(0);
                                double ylow = extents.getValue(0).getValue(1);
                                double zlow = extents.getValue(0).getValue(2);
                                double xnext1 = extents.getValue(1).getValue(0);
                                double ynext1 = extents.getValue(1).getValue(1);
                                double znext1 = extents.getValue(1).getValue(2);
                                double xnext2 = extents.getValue(2).getValue(0);
                                double ynext2 = extents.getValue(2).getValue(1);
                                double znext2 = extents.getValue(2).getValue(2);
                                double xnext3 = extents.getValue(3).getValue(0);
                                double ynext3 = extents.getValue(3).getValue(1);
                                double znext3 = extents.getValue(3).getValue(2);

                                // Appending the first corner again closes the outline.
                                extents.pushBack(extents.getValue(0));

                    			UnstructuredField field = 
                                    new UnstructuredField(extents);

                    			field.addCellSet(new LineStripCellSet(4));
                        
                                AttributeSceneNode graphic = new GeometrySceneNode(field);

                                // Outline nodes are added anew on every call and are not kept in
                                // any vector.
                                addChild(graphic);

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                    uv = null;

                                    ArrayPointFloat3 textExtents = 
                                        context.getTextExtents(
                                        _labelData[j].getString(),	
                                        isFormattedText, pos, uv);

                                    // In billboard mode, a second outline is built from the
                                    // extents with margins, with both margins set to zero.
                                    buildAxisTextExtentsWithMargins(
                                        pos, 
                                        _labelData[j].
                                        getTextHorizontalAlignment(), 
                                        _labelData[j].
                                        getTextVerticalAlignment(), 
                                        _labelData[j].getAngle(), 
                                        _planeLevel, 
                            			0.0, 0.0,
                            			textExtents);

                                    
                                    
                                    textExtents.pushBack(textExtents.getValue(0));

                                    UnstructuredField field2 = 
                                        new UnstructuredField(textExtents);

                                    field2.addCellSet(new LineStripCellSet(4));
                                     
                                    graphic = new GeometrySceneNode(field2);

                                    addChild(graphic);
                                }

                                // graphic is the last node created, so in billboard mode only the
                                // margin outline gets these line attributes.
                                AttributeList alist = graphic
                                    .getAttributeList();

                                AttributeNumber attribute3 = new AttributeNumber("lineWidth",
                                    AttributeBehaviorModeEnum.INHERITABLE);

                                attribute3.setValue(new Double(1.0));

                                alist.addAttribute(attribute3);

                                AttributeNumber lightItem = new AttributeNumber("linePatternIndex", 
                                	AttributeBehaviorModeEnum.INHERITABLE);

                                lightItem.setValue(new Integer(0));

                                alist.addAttribute(lightItem);
                            }

                            j = j + 1;
                        }
                    }
                }
            }
            finally
            {
                context.restoreFontAttributes();
            }
        }
    }
    
}
