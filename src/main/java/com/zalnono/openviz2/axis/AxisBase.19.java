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
 * Base class for axis components.
 */
public abstract class AxisBase extends ComponentSceneNode
      implements IContextDispatched, IAxisComponent
{
   /**
    * Index of the wall the axis is drawn in, used to look up the XWALL, YWALL
    * and ZWALL direction tables.
    */
   protected int _wall;

   /**
    * Factors applied to the x coordinate of a unit when mapping it into the
    * plane of the axis.
    */
   protected double _d1, _d2;

   /**
    * Factors applied to the y coordinate of a unit when mapping it into the
    * plane of the axis.
    */
   protected double _e1, _e2;

   /**
    * Offsets added when mapping a unit into the plane of the axis.
    */
   protected double _f1, _f2;

   /**
    * Coordinate of the plane in which the axis is drawn, along the direction
    * perpendicular to the axis wall.
    */
   protected double _planeLevel;

   /** Roll angle added to the text rotation of billboard labels. */
   protected double _rollAngle;

   /**
    * When set, only the text extents of the label units are measured instead
    * of generating their geometry.
    */
   protected boolean _measuring;

   /** Array of label unit data. */
   protected LabelUnitTextData[] _unitData;

   /** Count of label unit data. */
   protected int _unitDataCount;

   /** Count of levels in label unit data. */
   protected int _unitLevelCount;

   // Wall direction index arrays

   protected final static int XWALL[] =
   { 2, 1, 1, 3, 3, 2 };
   /**
    * Entries are 1-based coordinate indices, one column per wall, and each wall's XWALL, YWALL,
    * ZWALL triple is a permutation of 1, 2, 3. For example, wall 0 puts the axis x in coordinate
    * 2, y in 3 and the plane level in 1.
    */
   protected final static int YWALL[] =
   { 3, 3, 2, 2, 1, 1 };
   protected final static int ZWALL[] =
   { 1, 2, 3, 1, 2, 3 };

   // Text mode attribute

   protected AttributeEnum _textMode;

   // Billboard text size mode attribute

   protected AttributeEnum _billboardTextSizeMode;

   // Attributes for label units

   protected AttributeString _unitFontFamily;
   protected AttributeEnum _unitFontStyle;
   protected AttributeEnum _unitFontWeight;

   // Arrays of attributes for label units

   protected Vector _axisUnitGeom;
   /**
    * Parallel vectors indexed by compacted cell: element i of each one belongs to geometry node i
    * in _axisUnitGeom.
    */
   protected Vector _axisUnitHorizontal;
   protected Vector _axisUnitVertical;
   protected Vector _axisUnitJustification;
   protected Vector _axisUnitFontSize;
   protected Vector _axisUnitTextScale;
   protected Vector _axisUnitTextRotation;
   protected Vector _axisUnitUpVector;
   protected Vector _axisUnitBaselineVector;
   protected Vector _axisUnitFontFamily;
   protected Vector _axisUnitFontStyle;
   protected Vector _axisUnitFontWeight;
   protected Vector _axisUnitTextMode;
   protected Vector _axisUnitBillboardTextSizeMode;

   /**
    * Generates unit labels of the axis.
    * 
    * @param context
    *           A <code>Context</code> object to the context of the viewer in
    *           which the axis is to be drawn.
    */
   protected final void generateAxisUnit(Context context)
   {
      // With no units, nothing is measured or built, and existing label nodes are left as they
      // are.
      if (_unitDataCount <= 0)
         return;

      // The wall tables are 1-based, so 1 is subtracted to get coordinate indices 0..2; _wall must
      // lie in 0..5.
      int xIndex = XWALL[_wall] - 1;
      int yIndex = YWALL[_wall] - 1;
      int zIndex = ZWALL[_wall] - 1;

      int level = 0;
      // One slot per level plus the first cell. The absolute value keeps the size positive when
      // the level count is negative.
      int[] cellSize = new int[Math.abs(_unitLevelCount) + 1];
      int[] cellIncludeSize = new int[Math.abs(_unitLevelCount) + 1];
      int[] cellOffset = new int[Math.abs(_unitLevelCount) + 1];

      int i;

      // Without levels all units go into a single cell; otherwise split them
      // into one cell per level.
      if (_unitLevelCount == 0)
      {
         cellSize[level] = _unitDataCount;
         cellIncludeSize[level] = cellSize[level];
         cellOffset[level] = 0;
      }
      else
      {
         // Cell 0 starts empty, so a flag on the very first unit leaves cell 0 with size 0 and the
         // units begin in cell 1.
         cellIncludeSize[level] = 0;
         cellSize[level] = 0;
         cellOffset[level] = 0;
         for (i = 0; i < _unitDataCount; i++)
         {
            // A unit flagged as starting the next level opens a new cell at its own index, until
            // _unitLevelCount cells beyond the first exist. Flags after that are ignored, and
            // those units stay in the last cell. With a negative count the level never advances,
            // so every unit stays in cell 0. For example, five units with flags on units 2 and 4
            // and a count of 2 give the cells [0,1], [2,3] and [4].
            if (_unitData[i].getNextLevel() && level < _unitLevelCount)
            {
               level++;
               cellSize[level] = 1;
               cellOffset[level] = i;
            }
            else
               cellSize[level]++;
         }
      }

      // Count the included units in each level.
      for (i = 0; i <= level; i++)
      {
         int n = 0;
         int k = 0;
         int l = cellOffset[i];
         while (n < cellSize[i])
         {
            if (_unitData[l].getInclude())
               k++;
            n++;
            l++;
         }
         cellIncludeSize[i] = k;
      }

      // Shift data if some levels are skipped
      if (level > 0)
      {
         // Cells with no included unit are squeezed out, so the kept cells occupy indices 0..k in
         // their original order. If no cell is kept, level becomes 0 and cellIncludeSize[0] stays
         // 0, so nothing is measured or built. Entries past level keep stale values but are never
         // read. For example, include counts 3, 0, 2 become 3, 2 with level 1.
         int k = -1;
         for (i = 0; i <= level; i++)
         {
            if (cellIncludeSize[i] > 0)
            {
               k++;
               if (k != i)
               {
                  cellIncludeSize[k] = cellIncludeSize[i];
                  cellOffset[k] = cellOffset[i];
                  cellSize[k] = cellSize[i];
               }
            }
         }
         level = (k == -1) ? 0 : k;
      }

      // Baseline and up vectors evaluated from the text angle
      double[] baseline = new double[3];
      double[] up = new double[3];

      AttributeEnum horizontal = new AttributeEnum(
            "textHorizontalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
      AttributeEnum vertical = new AttributeEnum(
            "textVerticalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);

      // Measuring only grows the axis extents; the other branch builds or updates the label nodes.
      if (_measuring)
      {
         // Font attributes are changed for each unit and restored in the finally block. This keeps
         // measuring from leaving them on the context, even when an exception escapes.
         context.saveFontAttributes();
         try
         {
            for (i = 0; i <= level; i++)
            {
               if (cellIncludeSize[i] > 0)
               {
                  // Every label in a cell is measured with the formatted-text flag of the cell's
                  // first unit.
                  boolean formattedText = _unitData[cellOffset[i]]
                        .getFormattedText();
                  int n = 0;
                  int k = 0;
                  int l = cellOffset[i];
                  while (n < cellSize[i])
                  {
                     if (_unitData[l].getInclude())
                     {
                        horizontal.setValue(_unitData[l]
                              .getTextHorizontalAlignment());
                        vertical.setValue(_unitData[l]
                              .getTextVerticalAlignment());
                        evaluateTextOrientationAlignment(_unitData[l]
                              .getAngle(), up, baseline, horizontal, vertical);
                        PointFloat3 bv = new PointFloat3((float) baseline[0],
                              (float) baseline[1], (float) baseline[2]);
                        PointFloat3 uv = new PointFloat3((float) up[0],
                              (float) up[1], (float) up[2]);

                        // Alignments are read back after evaluateTextOrientationAlignment, which
                        // receives them together with the angle. The context therefore gets them
                        // as they stand after that call.
                        context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontal
                              .getValue());
                        context.setTextVerticalAlignment((TextVerticalAlignmentEnum) vertical
                              .getValue());
                        // Set different font attributes if needed
                        setTextAttributesToContext(context,
                              AxisElementEnum.UNIT, _unitData[l].getLevel(),
                              _unitFontFamily, _unitFontStyle, _unitFontWeight,
                              _textMode, _unitData[l].getAngle());

                        double xx = _unitData[l].getX();
                        double yy = _unitData[l].getY();

                        PointFloat3 p3fpos = new PointFloat3();
                        // The unit's x and y are mapped into the wall's plane. For example, xx =
                        // 2, yy = 1, _d1 = 1, _e1 = 0 and _f1 = 0.5 give 2.5 in coordinate xIndex;
                        // coordinate zIndex is always _planeLevel.
                        p3fpos.setValue(xIndex, (float) (xx * _d1 + yy * _e1 + _f1));
                        p3fpos.setValue(yIndex, (float) (xx * _d2 + yy * _e2 + _f2));
                        p3fpos.setValue(zIndex, (float) _planeLevel);

                        // Billboard text is sized by font size or by text scale depending on the
                        // size mode, and turned by the unit angle plus _rollAngle. Other text is
                        // scaled and oriented by the baseline and up vectors.
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                           if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                              context.setFontSize(_unitData[l].getSize());
                           else
                              context.setTextScale(_unitData[l].getSize());
                           context.setTextRotation(_unitData[l].getAngle()
                                 + _rollAngle);
                        }
                        else
                        {
                           context.setTextScale(_unitData[l].getSize());
                           context.setTextBaselineVector(bv);
                           context.setTextUpVector(uv);
                        }

                        // This pass only accumulates extents; no scene nodes are created or
                        // changed.
                        updateAxisExtents(context.getTextExtents(
                              _unitData[l].getString(), formattedText,
                              p3fpos, null));
                     }
                     n++;
                     l++;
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
         // Generate the label geometry

         for (i = 0; i <= level; i++)
         {
            if (cellIncludeSize[i] > 0)
            {
               // Build the list of positions, strings and colors
               int positionIndex = 0;
               // The arrays hold only included units. positionIndex advances only for those units
               // and ends equal to n.
               int n = cellIncludeSize[i];
               Dimensions extents = new Dimensions(n);
               ArrayPointFloat3 positions = new ArrayPointFloat3(extents);
               ArrayString data = new ArrayString(extents);
               ArrayColor colors = new ArrayColor(extents);

               int k = 0;
               int l = cellOffset[i];
               while (k < cellSize[i])
               {
                  if (_unitData[l].getInclude())
                  {
                     double xx = _unitData[l].getX();
                     double yy = _unitData[l].getY();

                     PointFloat3 p3fpos = new PointFloat3();
                     p3fpos.setValue(xIndex, (float)(xx * _d1 + yy * _e1 + _f1));
                     p3fpos.setValue(yIndex, (float)(xx * _d2 + yy * _e2 + _f2));
                     p3fpos.setValue(zIndex, (float)_planeLevel);

                     positions.setValue(positionIndex, p3fpos);
                     data.setValue(positionIndex, _unitData[l].getString());
                     colors.setValue(positionIndex, _unitData[l].getColor());

                     // Records where this unit's string ends up: the compacted cell i and its slot
                     // among the included units. The slot differs from the unit's index in
                     // _unitData whenever earlier units in the cell are skipped.
                     _unitData[l].setCellLevel(i);
                     _unitData[l].setCellIndex(positionIndex);

                     positionIndex++;
                  }
                  k++;
                  l++;
               }

               // Build the data array of the unstructured field
               l = cellOffset[i];
               DataArrayBase dataArray = new DataArray(data);
               if (_unitData[l].getFormattedText())
                  dataArray.setTag(DataTagEnum.FORMATTED_TEXT);
               else
                  dataArray.setTag(DataTagEnum.SIMPLE_TEXT);

               // Build the unstructured field
               DataArray posArray = new DataArray(positions);
               UnstructuredMesh mesh = new UnstructuredMesh(posArray);
               // One point cell per label, so each string and color lines up with its position.
               mesh.addCellSet(new PointCellSet(positions.getNumValues()));
               FieldBase field = new FieldBase(mesh);
               field.addNodeData(dataArray);

               DataArrayBase colorArray = new DataArray(colors);
               colorArray.setTag(DataTagEnum.COLOR);
               field.addNodeData(colorArray);

               // Geometry node i serves compacted cell i and is kept across calls. A missing node
               // is created and added as a child once; an existing node gets the new field and is
               // made visible again.
               if (_axisUnitGeom.size() < (i + 1))
               {
                  _axisUnitGeom.addElement(new GeometrySceneNode(field));
                  addChild((GeometrySceneNode) _axisUnitGeom.elementAt(i));
               }
               else
               {
                  ((GeometrySceneNode) _axisUnitGeom.elementAt(i))
                        .setField(field);
                  ((GeometrySceneNode) _axisUnitGeom.elementAt(i))
                        .setVisible(true);
               }

               // The whole attribute set of a cell is created in one step on first use and
               // attached to node i. The size of _axisUnitHorizontal therefore stands for all the
               // parallel attribute vectors.
               if (_axisUnitHorizontal.size() < (i + 1))
               {
                  AttributeList attrlist = ((GeometrySceneNode) _axisUnitGeom
                        .elementAt(i)).getAttributeList();

                  _axisUnitHorizontal.addElement(new AttributeEnum(
                        "textHorizontalAlignment",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeEnum) _axisUnitHorizontal
                              .elementAt(i));

                  _axisUnitVertical.addElement(new AttributeEnum(
                        "textVerticalAlignment",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeEnum) _axisUnitVertical
                              .elementAt(i));

                  _axisUnitJustification.addElement(new AttributeEnum(
                        "textJustification",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeEnum) _axisUnitJustification
                              .elementAt(i));

                  _axisUnitFontSize.addElement(new AttributeNumber(
                        "fontSize",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeNumber) _axisUnitFontSize
                              .elementAt(i));

                  _axisUnitTextRotation.addElement(new AttributeNumber(
                        "textRotation",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeNumber) _axisUnitTextRotation
                        .elementAt(i));

                  _axisUnitTextScale.addElement(new AttributeNumber(
                        "textScale",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeNumber) _axisUnitTextScale
                        .elementAt(i));

                  _axisUnitUpVector.addElement(new AttributePointFloat3(
                        "textUpVector",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributePointFloat3) _axisUnitUpVector
                        .elementAt(i));

                  _axisUnitBaselineVector.addElement(new AttributePointFloat3(
                        "textBaselineVector",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributePointFloat3) _axisUnitBaselineVector
                              .elementAt(i));

                  _axisUnitFontFamily.addElement(new AttributeString(
                        "fontFamily",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeString) _axisUnitFontFamily
                        .elementAt(i));

                  _axisUnitFontStyle.addElement(new AttributeEnum(
                        "fontStyle",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitFontStyle
                        .elementAt(i));

                  _axisUnitFontWeight.addElement(new AttributeEnum(
                        "fontWeight",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitFontWeight
                        .elementAt(i));

                  _axisUnitTextMode.addElement(new AttributeEnum(
                        "textMode",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitTextMode
                        .elementAt(i));

                  _axisUnitBillboardTextSizeMode.addElement(new AttributeEnum(
                        "billboardTextSizeMode",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitBillboardTextSizeMode
                        .elementAt(i));
               }

               ((AttributeEnum) _axisUnitHorizontal.elementAt(i))
                     .setValue(_unitData[l].getTextHorizontalAlignment());
               ((AttributeEnum) _axisUnitVertical.elementAt(i))
                     .setValue(_unitData[l].getTextVerticalAlignment());
               ((AttributeEnum) _axisUnitJustification.elementAt(i))
                     .setValue(_unitData[l].getTextJustification());

               evaluateTextOrientationAlignment(_unitData[l].getAngle(),
                     up, baseline,
                     (AttributeEnum) _axisUnitHorizontal.elementAt(i),
                     (AttributeEnum) _axisUnitVertical.elementAt(i));
               PointFloat3 bv = new PointFloat3((float) baseline[0],
                     (float) baseline[1], (float) baseline[2]);
               PointFloat3 uv = new PointFloat3((float) up[0], (float) up[1],
                     (float) up[2]);

               if (_textMode.getValue() == TextModeEnum.BILLBOARD)
               {
                  if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                  {
                     if (_axisUnitFontSize.elementAt(i) != null)
                        ((AttributeNumber) _axisUnitFontSize.elementAt(i))
                              .setValue(new Double(_unitData[l].getSize()));
                  }
                  else
                  {
                     if (_axisUnitTextScale.elementAt(i) != null)
                        ((AttributeNumber) _axisUnitTextScale.elementAt(i))
                              .setValue(new Double(_unitData[l].getSize()));
                  }
                  if (_axisUnitTextRotation.elementAt(i) != null)
                     ((AttributeNumber) _axisUnitTextRotation.elementAt(i))
                           .setValue(new Double(_unitData[l].getAngle()
                                 + _rollAngle));
               }
               else
               {
                  if (_axisUnitTextScale.elementAt(i) != null)
                     ((AttributeNumber) _axisUnitTextScale.elementAt(i))
                           .setValue(new Double(_unitData[l].getSize()));
                  if (_axisUnitUpVector.elementAt(i) != null)
                     ((AttributePointFloat3) _axisUnitUpVector.elementAt(i))
                           .setValue(uv);
                  if (_axisUnitBaselineVector.elementAt(i) != null)
                     ((AttributePointFloat3) _axisUnitBaselineVector
                           .elementAt(i)).setValue(bv);
               }

               if (_axisUnitFontFamily.elementAt(i) != null)
                  ((AttributeString) _axisUnitFontFamily.elementAt(i))
                        .setValue(_unitData[l].getFontFamily());
               if (_axisUnitFontStyle.elementAt(i) != null)
                  ((AttributeEnum) _axisUnitFontStyle.elementAt(i))
                        .setValue(_unitData[l].getFontStyle());
               if (_axisUnitFontWeight.elementAt(i) != null)
                  ((AttributeEnum) _axisUnitFontWeight.elementAt(i))
                        .setValue(_unitData[l].getFontWeight());

               if (_axisUnitTextMode.elementAt(i) != null)
               {
                  // An unset local text mode resets the cell's attribute instead of copying a
                  // value, so the node keeps inheriting the mode from above.
                  if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                     ((AttributeEnum) _axisUnitTextMode.elementAt(i))
                           .setValue(_textMode.getValue());
                  else
                     ((AttributeEnum) _axisUnitTextMode.elementAt(i)).resetValue();
               }
               if (_axisUnitBillboardTextSizeMode.elementAt(i) != null)
               {
                  // An unset local size mode resets the cell's attribute, so the node keeps
                  // inheriting it rather than receiving a default value.
                  if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                     ((AttributeEnum) _axisUnitBillboardTextSizeMode
                           .elementAt(i))
                           .setValue(_billboardTextSizeMode.getValue());
                  else
                     ((AttributeEnum) _axisUnitBillboardTextSizeMode
                           .elementAt(i)).resetValue();
               }
            }
         }
      }
      // Debug outlines are added as new children on every call, and only when geometry is
      // generated rather than measured.
      if (Debug.on() && !_measuring)
      {
         context.saveFontAttributes();
         try
         {
            for (i = 0; i <= level; i++)
            {
               if (cellIncludeSize[i] > 0)
               {
                  // Every outline in a cell uses the formatted-text flag of the cell's first unit,
                  // as in the measuring pass.
                  boolean formattedText = _unitData[cellOffset[i]]
                        .getFormattedText();
                  int n = 0;
                  int k = 0;
                  int l = cellOffset[i];
                  while (n < cellSize[i])
                  {
                     if (_unitData[l].getInclude())
                     {
                        horizontal.setValue(_unitData[l]
                              .getTextHorizontalAlignment());
                        vertical.setValue(_unitData[l]
                              .getTextVerticalAlignment());
                        evaluateTextOrientationAlignment(_unitData[l]
                              .getAngle(), up, baseline, horizontal, vertical);
                        PointFloat3 bv = new PointFloat3((float) baseline[0],
                              (float) baseline[1], (float) baseline[2]);
                        PointFloat3 uv = new PointFloat3((float) up[0],
                              (float) up[1], (float) up[2]);

                        context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontal
                              .getValue());
                        context.setTextVerticalAlignment((TextVerticalAlignmentEnum) vertical
                              .getValue());
                        setTextAttributesToContext(context,
                              AxisElementEnum.UNIT, _unitData[l].getLevel(),
                              _unitFontFamily, _unitFontStyle, _unitFontWeight,
                              _textMode, _unitData[l].getAngle());

                        double xx = _unitData[l].getX();
                        double yy = _unitData[l].getY();

                        PointFloat3 p3fpos = new PointFloat3();
                        p3fpos.setValue(xIndex, (float) (xx * _d1 + yy * _e1 + _f1));
                        p3fpos.setValue(yIndex, (float) (xx * _d2 + yy * _e2 + _f2));
                        p3fpos.setValue(zIndex, (float) _planeLevel);

                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                           if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                              context.setFontSize(_unitData[l].getSize());
                           else
                              context.setTextScale(_unitData[l].getSize());
                           context.setTextRotation(_unitData[l].getAngle()
                                 + _rollAngle);
                        }
                        else
                        {
                           context.setTextScale(_unitData[l].getSize());
                           context.setTextBaselineVector(bv);
                           context.setTextUpVector(uv);
                        }

                        ArrayPointFloat3 extents = context.getTextExtents(
                              _unitData[l].getString(), formattedText,
                              p3fpos, null);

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

                        // Outline the text extents as a closed line strip
                        extents.pushBack(extents.getValue(0));
                        // The first corner was appended to the four corners, so the five-point
                        // strip returns to its start.
                        UnstructuredField ufield = new UnstructuredField(extents);
                        ufield.addCellSet(new LineStripCellSet(4));
                        GeometrySceneNode geom = new GeometrySceneNode(ufield);
                        AttributeSceneNode group = geom;
                        addChild(geom);
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                           PointFloat3 totalOffset = null;
                           // In billboard mode a second outline is built from fresh extents. These
                           // are passed through buildAxisTextExtentsWithMargins with the unit's
                           // alignment and angle.
                           ArrayPointFloat3 billextents = context
                                 .getTextExtents(_unitData[l].getString(),
                                       formattedText, p3fpos,
                                       null);
                           buildAxisTextExtentsWithMargins(
                                 p3fpos,
                                 _unitData[l].getTextHorizontalAlignment(),
                                 _unitData[l].getTextVerticalAlignment(),
                                 _unitData[l].getAngle(),
                                 _planeLevel, 0.0, 0.0, billextents);
                           billextents.pushBack(billextents
                                 .getValue(0));
                           UnstructuredField ubillfield = new UnstructuredField(
                                 billextents);
                           ubillfield.addCellSet(new LineStripCellSet(4));
                           geom = new GeometrySceneNode(ubillfield);
                           addChild(geom);
                           group = geom;
                        }
                        // Line width and pattern go only on the last outline node: the billboard
                        // one when present, otherwise the plain one.
                        AttributeList atlist = group.getAttributeList();

                        // Add the line width attribute
                        AttributeNumber linewidth = new AttributeNumber(
                              "lineWidth",
                              AttributeBehaviorModeEnum.INHERITABLE);
                        linewidth.setValue(new Double(1.0f));
                        atlist.addAttribute(linewidth);
                        AttributeNumber linepattern = new AttributeNumber(
                              "linePatternIndex",
                              AttributeBehaviorModeEnum.INHERITABLE);
                        linepattern.setValue(new Integer(0));
                        atlist.addAttribute(linepattern);
                     }
                     n++;
                     l++;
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

} // AxisBase
