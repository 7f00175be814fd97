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
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Vector;

/**
 * Represents a chart which displays one or more series as lines and/or
 * filled areas.
 * <P>
 * This component supports 2D and 3D chart rendering with configurable depth,
 * area fills, borders and picking.
 * </P>
 */

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {

   private int _indexID = 0;
   /**
    * This is added to the object ids of cells that stand for a section between two points, while
    * cells for a single point use _indexID. The two ranges stay apart only while object ids are
    * below this offset.
    */
   private int _sectionID = 10000000;

   private AttributeBoolean _showArea;
   private AttributeBoolean _ignoreNull;
   private AttributeNumber _depthScale;
   private AttributeBoolean _border;
   private AttributeNumber _glyphScaleFactor;
   private AttributeBoolean _showLines;

   private Vector _vecSeries = new Vector();

   private AttributeMatrix4x4 _matrix;
   private CurrencyFormat _currencyFormat;

   boolean _twoD;
   int _numValues;
   ArrayPointFloat3 _extents;
   double _cellWidth, _cellDepth;
   boolean _leftHanded;
   double _valueArrays[];
   private double _minValueAxisCoord;
   private double _maxValueAxisCoord;
   double _coordCat[];

   private LineAreaChartSVGTemplateInterpreter _svgParser = null;

   /**
    * Holds one object id per cell of a cell set. The sized form is filled with setMapping and the
    * empty form grows with addMapping, so mixing the two would append after the preset entries.
    */
   private static class CellSetMap {
      private ArrayInt _objectIds;
      public CellSetMap() {
         _objectIds = new ArrayInt(new Dimensions(0));
      }
      public CellSetMap(int numElements) {
         _objectIds = new ArrayInt(new Dimensions(numElements));
      }
      public ArrayInt getObjectIds() {
         return _objectIds;
      }
      public void addMapping(int objectId) {
         _objectIds.pushBack(objectId);
      }
      public void setMapping(int idx, int objectId) {
         _objectIds.setValue(idx, objectId);
      }
   }
   
   /**
    * Maps a chart-space point to window pixels for the SVG interpreter, with y measured down from
    * the top.
    */
   private void addValuePositionToSVGInterpreter(int series, int item, Context context, PointFloat3 dcPos) {
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4 m1 = camera.getViewTransform();
      Matrix4x4 m2 = camera.getProjection();
      Matrix4x4 m = new Matrix4x4(_matrix.getMatrix());
      // premultiply puts the view and then the projection in front of the model matrix, so points
      // go through model, view, projection.
      m.premultiply(m1);
      m.premultiply(m2);
      
      PointFloat4 tempPos = new PointFloat4(dcPos);
      m.transform(tempPos, tempPos);

      // Dividing by w gives normalized device coordinates.
      PointFloat3 wcPos = new PointFloat3(tempPos.project());

      Viewport viewport = context.getViewport();
      wcPos = viewport.normalizedDeviceToWindow(wcPos);

      // Window y grows upward, while SVG y grows downward from the top edge.
      wcPos.setValue(1, viewport.getHeight() - wcPos.getValue(1));
      _svgParser.addValuePosition(series, item, wcPos);
   }
   
   /**
    * Passes the screen rectangle spanned by the category range and the value axis range. Nothing
    * is done without a context.
    */
   private void setChartExtentsInSVGInterpreter(Context context) {
      if(context == null) {
         return;
      }
      IReadOnlyCamera camera = context.getCamera();
      Matrix4x4 viewTransform = camera.getViewTransform();
      Matrix4x4 projection = camera.getProjection();
      Matrix4x4 m = new Matrix4x4(_matrix.getMatrix());
      // The corners are given in category and value order, so axis order is applied before the
      // camera transforms.
      m.multiply(applyAxisOrder());
      m.premultiply(viewTransform);
      m.premultiply(projection);
            
      PointFloat3 coordCornerMin = new PointFloat3(_extents.getValue(0));
      PointFloat3 coordCornerMax = new PointFloat3(_extents.getValue(1));
      float valMin = (float)_minValueAxisCoord;
      float valMax = (float)_maxValueAxisCoord;
      // The corners lie on the z = 0 plane. v000 is (category min, value min) and v101 is
      // (category max, value max).
      PointFloat4 v000 = new PointFloat4(coordCornerMin.getValue(0), valMin, 0.0f, 1.0f);
      PointFloat4 v100 = new PointFloat4(coordCornerMax.getValue(0), valMin, 0.0f, 1.0f);
      PointFloat4 v001 = new PointFloat4(coordCornerMin.getValue(0), valMax, 0.0f, 1.0f);
      PointFloat4 v101 = new PointFloat4(coordCornerMax.getValue(0), valMax, 0.0f, 1.0f);

      m.transform(v000, v000);
      m.transform(v100, v100);
      m.transform(v001, v001);
      m.transform(v101, v101);
      
      PointFloat3 ndc000 = new PointFloat3(v000.project());
      PointFloat3 ndc100 = new PointFloat3(v100.project());
      PointFloat3 ndc001 = new PointFloat3(v001.project());
      PointFloat3 ndc101 = new PointFloat3(v101.project());
      
      Viewport vp = context.getViewport();
      ndc000 = vp.normalizedDeviceToWindow(ndc000);
      ndc100 = vp.normalizedDeviceToWindow(ndc100);
      ndc001 = vp.normalizedDeviceToWindow(ndc001);
      ndc101 = vp.normalizedDeviceToWindow(ndc101);

      float height = vp.getHeight();
      ndc000.setValue(1, height - ndc000.getValue(1));
      ndc100.setValue(1, height - ndc100.getValue(1));
      ndc001.setValue(1, height - ndc001.getValue(1));
      ndc101.setValue(1, height - ndc101.getValue(1));
      
      float lowY = 0.0f;
      float highY = 0.0f;
      // Only the two diagonal corners fix the bounds. Comparing them keeps low below high
      // whichever way the flip or axis direction turned them.
      if(ndc000.getValue(1) < ndc101.getValue(1)) {
         lowY = ndc000.getValue(1);
         highY = ndc101.getValue(1);
      } else {
         lowY = ndc101.getValue(1);
         highY = ndc000.getValue(1);         
      }
      float dy = highY -lowY;
      
      float lowX = 0.0f;
      float highX = 0.0f;
      if(ndc000.getValue(0) < ndc101.getValue(0)) {
         lowX = ndc000.getValue(0);
         highX = ndc101.getValue(0);
      } else {
         lowX = ndc101.getValue(0);
         highX = ndc000.getValue(0);         
      }
      float dx = highX - lowX;

      _svgParser.setChartExtents(ndc000, ndc100, ndc001, ndc101, dx, dy, highY, lowY, lowX, highX);
   }

   private void _addCellSet(UnstructuredField field, ArrayPointFloat3 coords, CoordList list, double serIdx, boolean colored, ArrayDouble colors, ArrayString imageMapAreaStrings,
                            LineAreaSeries series, ArrayInt objectIds) {
      boolean bordered = _border.getValue();
      boolean area = _showArea.getValue();
      boolean bLines = _showLines.getValue();
      int i, j, cnt;
      double depthScale = 0.0;
      if (_twoD)
         depthScale = 0.0;
      else
         depthScale = _depthScale.getValue().doubleValue();
      // Outlines are dropped for a line-only chart with no depth, whether in 2D or in 3D with a
      // depth scale of 0.
      if ((area == false) && (bLines == true) && ((depthScale == 0.0) || _twoD))
         bordered = false;
      int coordPtr;
      ArrayInt faceIds, ids, faceIds2;
      ArrayString imageMapAreaStrings2;
      int borderIdx;
      Coord pt;

      cnt = list.size();
      // A single point spans no quad, so lists of zero or one point add no cells but are still
      // cleared below.
      if (cnt > 1) {
         coordPtr = coords.getNumValues();
         PickMap pickMap = series.getPickMap();
         // first add the bottom coordinates
         PointFloat3 diff = _newBasisSer().multiply((float) serIdx);
         for (i = 0; i < cnt; i++) {
            pt = list.elementAt(i);
            coords.pushBack(_newBasisCat().multiply((float) pt.getCat()).add(_newBasisVal().multiply((float) pt.getValLo())).add(diff));
            if (colored == true)
               colors.pushBack(pt.getColor());
         }
         // next add the top coordinates
         for (i = 0; i < cnt; i++) {
            pt = list.elementAt(i);
            coords.pushBack(_newBasisCat().multiply((float) pt.getCat()).add(_newBasisVal().multiply((float) pt.getValHi())).add(diff));
            if (colored == true)
               colors.pushBack(pt.getColor());
         }
         // The ids below assume the block from coordPtr holds front bottoms, front tops, back
         // bottoms and back tops, cnt points each. The depth branch runs only in 3D with a
         // non-zero depth scale.
         if ((depthScale != 0.0) && (_twoD == false)) {
            _generateExtraQuadCoords(coords, coordPtr, 2 * cnt, _newBasisSer().multiply((float) (depthScale * _cellDepth)), colored, colors);
            // faceIds joins the front and back tops, and faceIds2 joins the front and back
            // bottoms. Each is a cnt by 2 mesh of cnt - 1 quads, and the left-handed branch swaps
            // rows to reverse the winding.
            faceIds = new ArrayInt(new Dimensions(cnt, 2));
            faceIds2 = new ArrayInt(new Dimensions(cnt, 2));
            // A closed band of 2 * cnt + 1 columns: the front face forward, the back face
            // reversed, then the first front column again. That gives cnt - 1 front quads, one end
            // cap, cnt - 1 back quads and the closing end cap, 2 * cnt cells in all.
            ids = new ArrayInt(new Dimensions(2 * cnt + 1, 2));
            imageMapAreaStrings2 = new ArrayString(new Dimensions(cnt * 2 + 2));
            if (_leftHanded == false) {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + 3 * cnt + i);
                  faceIds.setValue(i + cnt, coordPtr + cnt + i);
                  faceIds2.setValue(i, coordPtr + i);
                  faceIds2.setValue(i + cnt, coordPtr + 2 * cnt + i);
                  ids.setValue(i, coordPtr + cnt + i);
                  ids.setValue(i + 2 * cnt + 1, coordPtr + i);
                  ids.setValue(i + cnt, coordPtr + 3 * cnt + (cnt - i - 1));
                  ids.setValue(i + 3 * cnt + 1, coordPtr + 2 * cnt + (cnt - i - 1));
                  if (imageMapAreaStrings.getNumValues() > 0) {
                     imageMapAreaStrings2.setValue(i, imageMapAreaStrings.getValue(i));
                     // Back-face cells are stored in reverse, so each section's string is also
                     // written at its mirrored slot.
                     imageMapAreaStrings2.setValue(2 * cnt - i - 2, imageMapAreaStrings.getValue(i));
                  }
               }
               ids.setValue(2 * cnt, coordPtr + cnt);
               ids.setValue(4 * cnt + 1, coordPtr);
               if (imageMapAreaStrings.getNumValues() > 0) {
                  imageMapAreaStrings2.setValue(cnt - 1, imageMapAreaStrings.getValue(cnt - 1));
                  imageMapAreaStrings2.setValue(2 * cnt - 1, imageMapAreaStrings.getValue(0));
               }
            } else {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + cnt + i);
                  faceIds.setValue(i + cnt, coordPtr + 3 * cnt + i);
                  faceIds2.setValue(i, coordPtr + 2 * cnt + i);
                  faceIds2.setValue(i + cnt, coordPtr + i);
                  ids.setValue(i, coordPtr + i);
                  ids.setValue(i + 2 * cnt + 1, coordPtr + cnt + i);
                  ids.setValue(i + cnt, coordPtr + 2 * cnt + (cnt - i - 1));
                  ids.setValue(i + 3 * cnt + 1, coordPtr + 3 * cnt + (cnt - i - 1));
                  if (imageMapAreaStrings.getNumValues() > 0) {
                     imageMapAreaStrings2.setValue(i, imageMapAreaStrings.getValue(i));
                     imageMapAreaStrings2.setValue(2 * cnt - i - 2, imageMapAreaStrings.getValue(i));
                  }
               }
               ids.setValue(2 * cnt, coordPtr);
               ids.setValue(4 * cnt + 1, coordPtr + cnt);
               if (imageMapAreaStrings.getNumValues() > 0) {
                  imageMapAreaStrings2.setValue(cnt - 1, imageMapAreaStrings.getValue(0));
                  imageMapAreaStrings2.setValue(2 * cnt - 1, imageMapAreaStrings.getValue(cnt - 1));
               }
            }
            CellSetMap cellSetMap  = new CellSetMap();
            CellSetMap cellSetMap1 = new CellSetMap(2*cnt);
            CellSetMap cellSetMap2 = new CellSetMap();
            for (i = 0; i < cnt - 1; i++) {
               cellSetMap.addMapping(objectIds.getValue(i) + _sectionID);         
               cellSetMap2.addMapping(objectIds.getValue(i) + _sectionID);
               cellSetMap1.setMapping(i, objectIds.getValue(i) + _sectionID);
               cellSetMap1.setMapping(i + cnt, objectIds.getValue(cnt - i - 2) + _sectionID);
            }
            // The loop leaves i at cnt - 1, so these two fill the end-cap cells. For cnt = 3 the
            // map reads id0+S, id1+S, id2+I, id1+S, id0+S, id0+I, with S = _sectionID and I =
            // _indexID.
            cellSetMap1.setMapping(i, objectIds.getValue(i) + _indexID);
            cellSetMap1.setMapping(i + cnt, objectIds.getValue(0) + _indexID);

            CellSetBase cellSetBase = new QuadrilateralMeshCellSet(faceIds);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase.addArrayAsCellData(imageMapAreaStrings);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            // Each addCellSet is followed by its addCellSetMap, so pick maps line up by position
            // with the field's cell sets. Keep them paired and in the same order.
            field.addCellSet(cellSetBase);
            pickMap.addCellSetMap(cellSetMap);
            CellSetBase cellSetBase2 = new QuadrilateralMeshCellSet(faceIds2);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase2.addArrayAsCellData(imageMapAreaStrings);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase2);
            pickMap.addCellSetMap(cellSetMap2);
            CellSetBase cellSetBase1 = new QuadrilateralMeshCellSet(ids);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase1.addArrayAsCellData(imageMapAreaStrings2);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase1);
            pickMap.addCellSetMap(cellSetMap1);
            // add the top and bottom borders
            if (bordered == true) {
               int numBorderPts = 0;
               for (j = 0; j < list.size(); j++) {
                  if (list.elementAt(j).needsBorderTop() == true)
                     numBorderPts++;
                  if (list.elementAt(j).needsBorderBottom() == true)
                     numBorderPts++;

               }
               // ids outlines the front face and faceIds the back face, each as a closed strip.
               // The strip runs bottoms forward, then tops reversed, then back to the first
               // bottom, giving 2 * cnt segments.
               ids = new ArrayInt(new Dimensions(2 * cnt + 1));
               faceIds = new ArrayInt(new Dimensions(2 * cnt + 1));
               // There are two node ids per depth edge. numBorderPts and borderIdx count with the
               // same two tests, so the array is filled exactly.
               faceIds2 = new ArrayInt(new Dimensions(2 * numBorderPts));
               CellSetMap cellSetMap4 = new CellSetMap(2*cnt);
               CellSetMap cellSetMap5 = new CellSetMap(2*cnt);
               CellSetMap cellSetMap6 = new CellSetMap();
               borderIdx = 0;
               for (i = 0; i < cnt; i++) {
                  ids.setValue(i, coordPtr + i);
                  ids.setValue(i + cnt, coordPtr + cnt + (cnt - i - 1));
                  faceIds.setValue(i, coordPtr + 2 * cnt + i);
                  faceIds.setValue(i + cnt, coordPtr + 3 * cnt + (cnt - i - 1));
                  if (list.elementAt(i).needsBorderBottom() == true) {
                     faceIds2.setValue(2 * borderIdx + 0, coordPtr + i);
                     faceIds2.setValue(2 * borderIdx + 1, coordPtr + 2 * cnt + i);
                     cellSetMap6.addMapping(objectIds.getValue(i)+_indexID);
                     borderIdx++;
                  }
                  if (list.elementAt(i).needsBorderTop() == true) {
                     // Top edges walk the points in reverse, so both the coordinate and the object
                     // id use cnt - i - 1.
                     faceIds2.setValue(2 * borderIdx + 0, coordPtr + cnt + (cnt - i - 1));
                     faceIds2.setValue(2 * borderIdx + 1, coordPtr + 3 * cnt + (cnt - i - 1));
                     cellSetMap6.addMapping(objectIds.getValue(cnt-i-1)+_indexID);
                     borderIdx++;
                  }
               }
               ids.setValue(2 * cnt, coordPtr);
               faceIds.setValue(2 * cnt, coordPtr + 2 * cnt);
               for (i = 0; i < cnt - 1; i++) {
                  cellSetMap4.setMapping(i, objectIds.getValue(i) + _sectionID);
                  cellSetMap4.setMapping(i+cnt, objectIds.getValue(cnt - i - 2) + _sectionID);
                  cellSetMap5.setMapping(i, objectIds.getValue(i) + _sectionID);
                  cellSetMap5.setMapping(i+cnt, objectIds.getValue(cnt - i - 2) + _sectionID);
               }
               // The loop leaves i at cnt - 1. The right edge segment maps to the last point and
               // the closing segment maps to the first.
               cellSetMap4.setMapping(i, objectIds.getValue(i) + _indexID);
               cellSetMap4.setMapping(i + cnt, objectIds.getValue(0) + _indexID);
               cellSetMap5.setMapping(i, objectIds.getValue(i) + _indexID);
               cellSetMap5.setMapping(i+cnt, objectIds.getValue(0) + _indexID);
               CellSetBase cellSetBase4 = new LineStripCellSet(ids, null);
               field.addCellSet(cellSetBase4);
               pickMap.addCellSetMap(cellSetMap4);
               CellSetBase cellSetBase5 = new LineStripCellSet(faceIds, null);
               field.addCellSet(cellSetBase5);
               pickMap.addCellSetMap(cellSetMap5);
               // An empty line cell set and its map are skipped together, which keeps the pick map
               // aligned.
               if(numBorderPts > 0) {
                  CellSetBase cellSetBase6 = new LineCellSet(faceIds2);
                  field.addCellSet(cellSetBase6);
                  pickMap.addCellSetMap(cellSetMap6);
               }
            }
         } else {
            // Without depth, one cnt by 2 mesh joins the bottoms and tops. The left-handed branch
            // swaps rows to reverse the winding.
            faceIds = new ArrayInt(new Dimensions(cnt, 2));
            if (_leftHanded == true) {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + i + cnt);
                  faceIds.setValue(i + cnt, coordPtr + i);
               }
            } else {
               for (i = 0; i < cnt; i++) {
                  faceIds.setValue(i, coordPtr + i);
                  faceIds.setValue(i + cnt, coordPtr + i + cnt);
               }
            }
            CellSetBase cellSetBase3 = new QuadrilateralMeshCellSet(faceIds);
            if (imageMapAreaStrings.getNumValues() > 0) {
               DataArray dataArray = cellSetBase3.addArrayAsCellData(imageMapAreaStrings);
               dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
            }
            field.addCellSet(cellSetBase3);
            CellSetMap cellSetMap3  = new CellSetMap();
            for(int k = 0; k < cnt-1; k++) {
               cellSetMap3.addMapping(objectIds.getValue(k) + _sectionID);               
            }
            pickMap.addCellSetMap(cellSetMap3);
            if (bordered == true) {
               // This is a closed outline: bottoms forward, tops reversed, then the first bottom
               // again.
               ids = new ArrayInt(new Dimensions(2 * cnt + 1));
               for (i = 0; i < cnt; i++) {
                  ids.setValue(i, coordPtr + i);
                  ids.setValue(i + cnt, coordPtr + 2 * cnt - i - 1);
               }
               ids.setValue(2 * cnt, coordPtr);
               CellSetBase cellSetBase2 = new LineStripCellSet(ids, null);
               field.addCellSet(cellSetBase2);

               CellSetMap cellSetMap2  = new CellSetMap(2*cnt);
               for(int k = 0; k < cnt-1; k++) {
                  cellSetMap2.setMapping(k, objectIds.getValue(k) + _sectionID);
                  cellSetMap2.setMapping(k+cnt, objectIds.getValue(cnt - k - 2) + _sectionID);
               }    
               // The right edge maps to the last point and the closing edge maps to the first. All
               // other segments map to sections.
               cellSetMap2.setMapping(cnt - 1, objectIds.getValue(cnt - 1) + _indexID);
               cellSetMap2.setMapping(2 * cnt - 1, objectIds.getValue(0) + _indexID);
               pickMap.addCellSetMap(cellSetMap2);
            }
         }
      }
      // The list is always cleared, even when no cells were made.
      list.Clear();
   }

   /*
    * Generates and adds the glyph field to the series provided.
    */
   private void _generateGlyphs(int series, double serIdx, boolean colored, double colors[], ImageMapAreaParser imageMapAreaParser, IDataArrayCollection dataMgr, Context context) {
      int cat, val, i;
      double depthScale;
      LineAreaSeries lineSeries = _getSeries(series);
      NullMask dataNullMask = lineSeries.getDataNullMask();
      if (_twoD)
         depthScale = 0.0;
      else
         depthScale = _depthScale.getValue().doubleValue();
      UnstructuredField pointField;
      ArrayPointFloat3 coords;
      ArrayDouble zColors;
      Array glyphs = null;
      Array temp;
      NullMask glyphsNullMask = null;

      boolean computeImageMapAreas = (imageMapAreaParser != null);
      ArrayString imageMapAreaStrings;

      coords = new ArrayPointFloat3(new Dimensions(0));
      zColors = new ArrayDouble(new Dimensions(0));
      pointField = new UnstructuredField(coords);
      Array tArr = lineSeries.getGlyphArray();
      // Glyphs are used only when the series has both a glyph index and a glyph array.
      boolean hasGlyphs = lineSeries.isGlyphIndexSet() && (tArr != null);
      NullMask origGlyphsNullMask = lineSeries.getGlyphNullMask();
      boolean ignoreNulls = _ignoreNull.getValue();
      // A glyph null mask is built only when the series has one; otherwise the glyph data gets no
      // mask.
      if (origGlyphsNullMask != null)
         glyphsNullMask = new NullMask();
      imageMapAreaStrings = new ArrayString(new Dimensions(0));
      ArrayString svgStrings = new ArrayString(new Dimensions(0));

      PointFloat3 diff = _newBasisSer().multiply((float) serIdx);
      PointFloat3 tpt, pt;
      
      if(imageMapAreaParser != null) {
         imageMapAreaParser.loadKeyword("Value", _getSeries(series).getValueIndexAsInt());
         imageMapAreaParser.setCurrencyFormat(_currencyFormat);
      }
      if(_svgParser.isUsingSVG()) {
         
      }
      for (i = 0; i < _numValues; i++) {
         cat = i;
         // _valueArrays is series-major: with _numValues = 4, series 2 item 1 reads index 9.
         val = series * _numValues + i;

         tpt = _newBasisCat().multiply((float) _coordCat[i]);
         PointFloat3 valPt = _newBasisVal().multiply((float) _valueArrays[val]);

         // Null data points add nothing at all. The coordinates, colors, glyphs and strings can
         // then hold fewer than _numValues entries, but they stay aligned with each other.
         if ((dataNullMask == null) || (dataNullMask.getNull(cat) == false)) {
            if (origGlyphsNullMask != null) {
               // If ignoring null glyphs and this one is null, skip this glyph.
               boolean isNull = origGlyphsNullMask.getNull(cat);
               // A skipped glyph also drops its coordinate, so glyphsNullMask only gets entries
               // for the points kept.
               if (ignoreNulls && isNull)
                  continue;
               glyphsNullMask.pushBack(isNull);
            }
            // Half the depth along the series axis places the glyph midway through the series'
            // slab.
            pt = _newBasisSer().multiply((float) (0.5 * depthScale * _cellDepth));
            PointFloat3 toAdd = new PointFloat3(tpt.add(valPt.add(pt.add(diff))));
            coords.pushBack(toAdd);
            // Colors are read by item index, not by the number of points kept.
            if (colored == true)
               zColors.pushBack(colors[i]);
            if (hasGlyphs == true) {
               temp = _getArrayElement(tArr, i);
               if (glyphs != null) {
                  ArrayUtil.appendArray(glyphs, temp);
               } else {
                  glyphs = ArrayUtil.clone(temp);
               }
            }
            if (computeImageMapAreas == true) {
               String imageMapString = imageMapAreaParser.getString(series, i, dataMgr);
               imageMapAreaStrings.pushBack(imageMapString);
            }
            if(_svgParser.isUsingSVG()) {
               _svgParser.addToItemIdList(series, i); 
               // Item indices are the same for every series, so they are recorded only once.
               if(series == 0) {
                  _svgParser.addToItemIndexList(i); 
               }
               addValuePositionToSVGInterpreter(series, i, context, toAdd);
               // An Error from the template is rethrown as a ComponentException that carries its
               // message.
               try {
                  String svgStr = _svgParser.getSVGObjectString("item", series, i);
                  svgStrings.pushBack(svgStr);
               } catch (Error e) {
                  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, e.getMessage());
               }
            }
         }
      }
      CellSetBase cellSetBase = new PointCellSet(coords.getNumValues());
      if (colored == true) {
         DataArray dataArray = pointField.addArrayAsNodeData(zColors);
         dataArray.setTag(DataTagEnum.COLOR);
      }
      if (hasGlyphs == true) {
         DataArray dataArray = cellSetBase.addArrayAsCellData(glyphs);
         dataArray.setTag(DataTagEnum.GLYPH);
         dataArray.setNullMask(glyphsNullMask);
      }
      if (computeImageMapAreas == true) {
         DataArray dataArray = cellSetBase.addArrayAsCellData(imageMapAreaStrings);
         dataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);
      }
      if (_svgParser.isUsingSVG()) {
         DataArray dataArray = cellSetBase.addArrayAsCellData(svgStrings);
         dataArray.setTag(DataTagEnum.SVG_FORMAT);
      }
      pointField.addCellSet(cellSetBase);

      LineAreaSeries iplg = (LineAreaSeries) _vecSeries.elementAt(series);
      iplg.setGlyphField(pointField);
      // For example, a glyph scale of 2 and a cell width of 0.3 give a point size of 0.3.
      iplg.setPointSize(0.5 * _glyphScaleFactor.getValue().doubleValue() * _cellWidth);
   }

}
