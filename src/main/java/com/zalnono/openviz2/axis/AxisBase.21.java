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
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public abstract class AxisBase extends ComponentSceneNode
    implements IContextDispatched, IAxisComponent
{
  /**
   * Each wall index from 0 to 5 selects one column across these three tables, and that column is a
   * permutation of 1, 2, 3. For example, wall 0 gives 2, 3, 1, so after subtracting 1 the text
   * plane spans world axes 1 and 2 and sits at a constant value on axis 0. _wall outside 0..5
   * throws ArrayIndexOutOfBoundsException.
   */
  protected static final int[] XWALL = new int[] {2, 1, 1, 3, 3, 2};
  protected static final int[] YWALL = new int[] {3, 3, 2, 2, 1, 1};
  protected static final int[] ZWALL = new int[] {1, 2, 3, 1, 2, 3};

  /**
   * These are coefficients of the affine map from an item's 2D (x, y) to the two in-plane world
   * coordinates: dim0 = x*_d1 + y*_e1 + _f1 and dim1 = x*_d2 + y*_e2 + _f2. For example, with
   * _d1=2, _e1=0 and _f1=1, x=3 lands at 7.
   */
  protected double _d1;
  protected double _d2;
  protected double _e1;
  protected double _e2;
  protected double _f1;
  protected double _f2;
  /**
   * This is the world coordinate written into the third axis (dim2) of every text position, so all
   * items lie in one plane.
   */
  protected double _planeLevel;
  protected int _wall;
  protected double _rollAngle;

  /**
   * When true, the generate methods only feed extents into updateAxisExtents and never create or
   * update scene nodes.
   */
  protected boolean _measuring = false;

  protected LabelUnitTextData[] _textData;
  /**
   * Only the first _textDataCount entries of _textData are read, so the array must hold at least
   * that many.
   */
  protected int _textDataCount;

  protected AttributeEnum _textMode;
  protected AttributeEnum _billboardTextSizeMode;
  protected AttributeString _textFontFamily;
  protected AttributeEnum _textFontStyle;
  protected AttributeEnum _textFontWeight;

  protected GeometrySceneNode _axisTextGeom;

  protected AttributeEnum _axisTextHorizontal;
  protected AttributeEnum _axisTextVertical;
  protected AttributeEnum _axisTextJustification;
  protected AttributeNumber _axisTextFontSize;
  protected AttributeNumber _axisTextTextScale;
  protected AttributeNumber _axisTextTextRotation;
  protected AttributePointFloat3 _axisTextUpVector;
  protected AttributePointFloat3 _axisTextBaselineVector;
  protected AttributeString _axisTextFontFamily;
  protected AttributeEnum _axisTextFontStyle;
  protected AttributeEnum _axisTextFontWeight;
  protected AttributeEnum _axisTextTextMode;
  protected AttributeEnum _axisTextBillboardTextSizeMode;

  protected GeometrySceneNode _textExtentsGeom;
  protected AttributeNumber _textExtentsSurfaceOpacity;

  /**
   * Builds one point-cell field holding every label's position, string and color, or, when
   * measuring, asks the context for each label's extents instead.
   */
  protected final void generateAxisText(Context c)
  {
    int textDataCount;
    int i;

    textDataCount = _textDataCount;
    // With no items, nothing is built or updated, so nodes left by an earlier call keep their
    // previous field and visibility. This return also guarantees that _textData[0] exists below.
    if (_textDataCount <= 0)
    {
      return;
    }

    Dimensions dim = new Dimensions(textDataCount);

    ArrayPointFloat3 points = new ArrayPointFloat3(dim);
    ArrayString strings = new ArrayString(dim);
    ArrayColor colors = new ArrayColor(dim);
    int dim0 = XWALL[_wall] - 1;
    int dim1 = YWALL[_wall] - 1;
    int dim2 = ZWALL[_wall] - 1;
    double x;
    double y;

    for (i=0; i<_textDataCount; i++)
    {
      x = _textData[i].getX();
      y = _textData[i].getY();

      PointFloat3 pt = new PointFloat3();

      // This is the same plane mapping used again in the measuring and debug loops, so any change
      // must be made in all three places.
      pt.setValue (dim0, (float)(x * _d1 + y * _e1 + _f1));
      pt.setValue (dim1, (float)(x * _d2 + y * _e2 + _f2));
      pt.setValue (dim2, (float)_planeLevel);

      points.setValue(i, pt);

      strings.setValue(i, _textData[i].getString());
      colors.setValue(i, _textData[i].getColor());
    }

    double[] baseline = new double[3];
    double[] up = new double[3];
    AttributeEnum horizontal;
    AttributeEnum vertical;

    // These are scratch attributes refilled for each item. evaluateTextOrientationAlignment
    // receives them together with the up and baseline arrays, which are read back after the call.
    horizontal = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
    vertical = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

    if (_measuring)
    {
      // The per-item setters below change the context's font state. The finally block restores it
      // even if measuring throws, so later drawing with this context is not affected.
      c.saveFontAttributes();
      try
      {
        // The first item's flag decides formatted versus simple text for every item.
        boolean formattedText = _textData[0].getFormattedText();

        for (i=0; i<_textDataCount; i++)
        {
          horizontal.setValue(_textData[i].getTextHorizontalAlignment());
          vertical.setValue(_textData[i].getTextVerticalAlignment());

          evaluateTextOrientationAlignment (_textData[i].getAngle(), up, baseline, horizontal, vertical);

          PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
          PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

          c.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
          c.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
          setTextAttributesToContext(c, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight,
                                     _textMode, _textData[i].getAngle());

          x = _textData[i].getX();
          y = _textData[i].getY();

          PointFloat3 pt = new PointFloat3();

          pt.setValue (dim0, (float)(x * _d1 + y * _e1 + _f1));
          pt.setValue (dim1, (float)(x * _d2 + y * _e2 + _f2));
          pt.setValue (dim2, (float)_planeLevel);

          // In billboard mode the size goes to font size or text scale depending on the size mode,
          // and rotation is the label angle plus _rollAngle. Otherwise, orientation comes from the
          // up and baseline vectors.
          if (_textMode.getValue() == TextModeEnum.BILLBOARD)
          {
            if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            {
              c.setFontSize(_textData[i].getSize());
            }
            else
            {
              c.setTextScale(_textData[i].getSize());
            }

            c.setTextRotation(_textData[i].getAngle() + _rollAngle);
          }
          else
          {
            c.setTextScale(_textData[i].getSize());
            c.setTextBaselineVector(baselineVector);
            c.setTextUpVector(upVector);
          }

          ArrayPointFloat3 extents =
             c.getTextExtents(_textData[i].getString(), formattedText, pt, null);

          updateAxisExtents(extents);
        }
      }
      finally
      {
        c.restoreFontAttributes();
      }
    }
    else
    {
      // Only position, string and color vary per item in the built geometry. Alignment,
      // justification, size, angle and font are taken from _textData[0] and apply to every label.
      DataArrayBase data = new DataArray(strings);
      if (_textData[0].getFormattedText())
        data.setTag(DataTagEnum.FORMATTED_TEXT);
      else
        data.setTag(DataTagEnum.SIMPLE_TEXT);

      DataArray pointData = new DataArray(points);
      UnstructuredMesh mesh = new UnstructuredMesh(pointData);
      mesh.addCellSet(new PointCellSet (points.getNumValues()));

      FieldBase field = new FieldBase(mesh);

      field.addNodeData(data);

      DataArrayBase regularColors = new DataArray(colors);
      regularColors.setTag(DataTagEnum.COLOR);
      field.addNodeData((DataArrayBase)regularColors);

      // The node is created and added as a child once, then reused with a new field on later
      // calls. This means repeated calls never add a second text node.
      if (_axisTextGeom == null)
      {
        _axisTextGeom = new GeometrySceneNode(field);

        addChild(_axisTextGeom);
      }
      else
      {
        _axisTextGeom.setField(field);
        _axisTextGeom.setVisible(true);
      }

      // All per-node attributes are created and attached together the first time, so the null test
      // on _axisTextHorizontal stands for the whole set.
      if (_axisTextHorizontal == null)
      {
        AttributeList al = _axisTextGeom.getAttributeList();

        _axisTextHorizontal = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextHorizontal);

        _axisTextVertical = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextVertical);

        _axisTextJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextJustification);

        _axisTextFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontSize);

        _axisTextTextRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextTextRotation);

        _axisTextTextScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextTextScale);

        _axisTextUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextUpVector);

        _axisTextBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextBaselineVector);

        _axisTextFontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontFamily);

        _axisTextFontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontStyle);

        _axisTextFontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontWeight);

        _axisTextTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextTextMode);

        _axisTextBillboardTextSizeMode =
              new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextBillboardTextSizeMode);
      }

      if (_axisTextHorizontal != null)
      {
        _axisTextHorizontal.setValue(_textData[0].getTextHorizontalAlignment());
      }

      if (_axisTextVertical != null)
      {
        _axisTextVertical.setValue(_textData[0].getTextVerticalAlignment());
      }

      if (_axisTextJustification != null)
      {
        _axisTextJustification.setValue(_textData[0].getTextJustification());
      }

      // This call is given the node's own alignment attributes, not the scratch ones, and it may
      // adjust their values for the first item's angle.
      evaluateTextOrientationAlignment (_textData[0].getAngle(), up, baseline, _axisTextHorizontal, _axisTextVertical);

      PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
      PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

      if (_textMode.getValue() == TextModeEnum.BILLBOARD)
      {
        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
        {
          if (_axisTextFontSize != null)
          {
            _axisTextFontSize.setValue(new Double(_textData[0].getSize()));
          }
        }
        else
        {
          if (_axisTextTextScale != null)
          {
            _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
          }
        }

        if (_axisTextTextRotation != null)
        {
          _axisTextTextRotation.setValue(new Double(_textData[0].getAngle() + _rollAngle));
        }
      }
      else
      {
        if (_axisTextTextScale != null)
        {
          _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
        }
        if (_axisTextUpVector != null)
        {
          _axisTextUpVector.setValue(upVector);
        }

        if (_axisTextBaselineVector != null)
        {
          _axisTextBaselineVector.setValue(baselineVector);
        }
      }


      if (_axisTextFontFamily != null)
      {
        _axisTextFontFamily.setValue(_textData[0].getFontFamily());
      }
      if (_axisTextFontStyle != null)
      {
        _axisTextFontStyle.setValue(_textData[0].getFontStyle());
      }
      if (_axisTextFontWeight != null)
      {
        _axisTextFontWeight.setValue(_textData[0].getFontWeight());
      }

      if (_axisTextTextMode != null)
      {
        // The mode is copied only when it is set locally on this component. Otherwise resetValue
        // lets the text node inherit it from above in the scene.
        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
          _axisTextTextMode.setValue(_textMode.getValue());
        }
        else
        {
          _axisTextTextMode.resetValue();
        }
      }

      if (_axisTextBillboardTextSizeMode != null)
      {
        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
          _axisTextBillboardTextSizeMode.setValue(_billboardTextSizeMode.getValue());
        }
        else
        {
          _axisTextBillboardTextSizeMode.resetValue();
        }
      }
    }

    // In debug mode, outline the extents of each text item
    if (Debug.on())
    {
      // This branch runs only when the geometry was built, so measuring passes never draw
      // outlines.
      if (!_measuring)
      {
        c.saveFontAttributes();
        try
        {
          boolean formattedText = _textData[0].getFormattedText();

          for (i=0; i<_textDataCount; i++)
          {
            horizontal.setValue(_textData[i].getTextHorizontalAlignment());
            vertical.setValue(_textData[i].getTextVerticalAlignment());

            evaluateTextOrientationAlignment (_textData[i].getAngle(), up, baseline, horizontal, vertical);

            PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
            PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

            c.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
            c.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
            setTextAttributesToContext(c, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight,
                                       _textMode, _textData[i].getAngle());

            x = _textData[i].getX();
            y = _textData[i].getY();

            PointFloat3 pt = new PointFloat3();

            pt.setValue (dim0, (float)(x * _d1 + y * _e1 + _f1));
            pt.setValue (dim1, (float)(x * _d2 + y * _e2 + _f2));
            pt.setValue (dim2, (float)_planeLevel);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
              if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
              {
                c.setFontSize(_textData[i].getSize());
              }
              else
              {
                c.setTextScale(_textData[i].getSize());
              }

              c.setTextRotation(_textData[i].getAngle() + _rollAngle);
            }
            else
            {
              c.setTextScale(_textData[i].getSize());
              c.setTextBaselineVector(baselineVector);
              c.setTextUpVector(upVector);
            }

            ArrayPointFloat3 extents =
               c.getTextExtents(_textData[i].getString(), formattedText, pt, null);

            double x0 = extents.getValue(0).getValue(0);
            double y0 = extents.getValue(0).getValue(1);
            double z0 = extents.getValue(0).getValue(2);
            double x1 = extents.getValue(1).getValue(0);
            double y1 = extents.getValue(1).getValue(1);
            double z1 = extents.getValue(1).getValue(2);
            double x2 = extents.getValue(2).getValue(0);
            double y2 = extents.getValue(2).getValue(1);
            double z2 = extents.getValue(2).getValue(2);
            double x3 = extents.getValue(3).getValue(0);
            double y3 = extents.getValue(3).getValue(1);
            double z3 = extents.getValue(3).getValue(2);

            // Appending the first corner again closes the outline back to its start.
            extents.pushBack(extents.getValue(0));

            UnstructuredField ufield = new UnstructuredField(extents);
            ufield.addCellSet(new LineStripCellSet(4));

            // A new outline node is added on every call and for every item. These nodes are not
            // kept in a field for reuse.
            AttributeSceneNode geom = (AttributeSceneNode)new GeometrySceneNode(ufield);
            addChild(geom);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
              Object billboardCoords = null;
              ArrayPointFloat3 billboardExtents = c.getTextExtents(_textData[i].getString(), formattedText, pt, null);

              // buildAxisTextExtents receives billboardExtents and may rewrite its corners before
              // the outline is closed.
              buildAxisTextExtents(pt,
              _textData[i].getTextHorizontalAlignment(),
              _textData[i].getTextVerticalAlignment(),
              _textData[i].getAngle(), _planeLevel, billboardExtents);

              billboardExtents.pushBack(billboardExtents.getValue(0));

              ufield = new UnstructuredField(billboardExtents);
              ufield.addCellSet(new LineStripCellSet(4));

              geom = (AttributeSceneNode)new GeometrySceneNode(ufield);
              addChild(geom);
            }

            // In billboard mode, geom is the second outline node here, so the line width and
            // pattern attach only to that node.
            AttributeList al = geom.getAttributeList();

            AttributeNumber lineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
            lineWidth.setValue(new Double(1.0));
            al.addAttribute(lineWidth);

            AttributeNumber patternIndex = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
            patternIndex.setValue(new Integer(0));
            al.addAttribute(patternIndex);
          }
        }
        finally
        {
          c.restoreFontAttributes();
        }
      }
    }
  }

  /**
   * Builds one quadrilateral per text item from the four background vertices stored on each item,
   * or feeds those vertices to the axis extents when measuring.
   */
  protected final void generateTextBoxes(AxisElementEnum axisElementType, Context c)
  {
    int textDataCount;
    int i;

    textDataCount = _textDataCount;
    if (_textDataCount <= 0)
    {
      return;
    }

    int dim0 = XWALL[_wall] - 1;
    int dim1 = YWALL[_wall] - 1;
    int dim2 = ZWALL[_wall] - 1;
    int k = 0;

    // Four corners are reserved per item, so k runs from 0 to 4*textDataCount-1. For example, 3
    // items give 12 points and 3 quadrilaterals.
    Dimensions dim = new Dimensions(4 * textDataCount);
    ArrayPointFloat3 points = new ArrayPointFloat3(dim);

    for (i=0; i<_textDataCount; i++)
    {
      for (int j=0; j<4; j++)
      {
        // Points are filled only for TEXT_EXTENT_BOX. For any other element type, the array keeps
        // its initial values.
        if (axisElementType == AxisElementEnum.TEXT_EXTENT_BOX)
        {
          PointFloat3 pt = new PointFloat3();
          // Background vertices are already world coordinates and are not passed through the plane
          // mapping used for text positions.
          pt.setValue (0, _textData[i].getXBackgroundVertex(j));
          pt.setValue (1, _textData[i].getYBackgroundVertex(j));
          pt.setValue (2, _textData[i].getZBackgroundVertex(j));

          points.setValue(k, pt);
          k++;
        }
      }
    }

    if (_measuring)
    {
      updateAxisExtents(points);
    }
    else
    {
      UnstructuredField field = new UnstructuredField(points);
      field.addCellSet(new QuadrilateralCellSet(textDataCount));

      // As with the text node, this node is created once and then reused through setField and
      // setVisible(true).
      if (_textExtentsGeom == null)
      {
        _textExtentsGeom = new GeometrySceneNode(field);
        addChild(_textExtentsGeom);
      }
      else
      {
        _textExtentsGeom.setField(field);
        _textExtentsGeom.setVisible(true);
      }

      if (_textExtentsSurfaceOpacity == null)
      {
        _textExtentsSurfaceOpacity = new AttributeNumber ("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE);
        AttributeList al = _textExtentsGeom.getAttributeList();
        al.addAttribute(_textExtentsSurfaceOpacity);
      }

      if (_textExtentsSurfaceOpacity != null)
      {
        // Opacity is reset to 0.0 on every call, replacing any value set on this attribute in
        // between.
        _textExtentsSurfaceOpacity.setValue(new Double(0.0));
      }
    }
  }
}
