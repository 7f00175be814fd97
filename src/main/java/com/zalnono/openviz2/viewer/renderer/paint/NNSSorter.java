/*
 * Collects points, line segments, triangles and text as primitives that hold only start indices
 * into shared stores of vertices, colors, strings and other values, then emits them through
 * ISortCallbacks in a depth-resolved order. Each add call tags its primitives with the newest
 * entry from the matching set...Attributes call, and calls made between startFresco and
 * finishFresco are gathered into one grouped primitive. sort() gives primitives planes and
 * heap-sorts them by maximum z. It then repeatedly tests the last entry against earlier
 * overlapping ones and either emits it, moves a conflicting entry to the end, or splits one entry
 * by the other's plane. Freed storage blocks of two to five entries are reused by later splits.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.util.Vector;

 /**
  * Each primitive refers to its data by start index, with -1 meaning none. The stores may
  * therefore only grow, or hand out blocks through the free lists, while any primitive still
  * points into them. sort consumes _primitives but never shrinks the stores.
  */
 public class NNSSorter extends GeometrySorter {

     /**
      * Creates, as empty arrays, the stores that are not set up at their declarations; pushBack
      * grows them as primitives are added.
      */
     public NNSSorter() {
         _strings = new com.zalnono.openviz2.fw.ArrayString(new com.zalnono.openviz2.fw.Dimensions(0));
         _rawColorData = new com.zalnono.openviz2.fw.ArrayDouble(new com.zalnono.openviz2.fw.Dimensions(0));
         _textureIndices = new com.zalnono.openviz2.fw.ArrayPointFloat2(new com.zalnono.openviz2.fw.Dimensions(0));
         _vectors = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(0));
         _transparencies = new com.zalnono.openviz2.fw.ArrayFloat(new com.zalnono.openviz2.fw.Dimensions(0));
         _linePatternOffsets = new com.zalnono.openviz2.fw.ArrayFloat(new com.zalnono.openviz2.fw.Dimensions(0));
         _textRotations = new com.zalnono.openviz2.fw.ArrayFloat(new com.zalnono.openviz2.fw.Dimensions(0));
         _fontSizes = new com.zalnono.openviz2.fw.ArrayFloat(new com.zalnono.openviz2.fw.Dimensions(0));
         _lineWidths = new com.zalnono.openviz2.fw.ArrayFloat(new com.zalnono.openviz2.fw.Dimensions(0));
         _linePatterns = new com.zalnono.openviz2.fw.ArrayByte(new com.zalnono.openviz2.fw.Dimensions(0));
     }

     /**
      * Makes one point primitive per entry of points, each with a single stored vertex and a
      * degenerate box at that vertex. colors must be non-null whenever colorSource is CELL_SET,
      * NODE or CELL, because those paths read through colorArray. With NONE every point keeps
      * color index -1.
      */
     public void addPoints(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayString imageMapAreas, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum svgFormatSource, com.zalnono.openviz2.fw.ArrayString svgFormats) {
         int numPoints = points.getNumValues();

         com.zalnono.openviz2.fw.ArrayColor colorArray = null;
         if (colors != null) {
             colorArray = new com.zalnono.openviz2.fw.ArrayColor(colors);
         }

         // For a cell-set color source the single color is stored once and
         // shared by all points.
         int colorIndex = -1;
         if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
             colorIndex = _colors.getNumValues();
             _colors.pushBack(colorArray.getValue(0));
         }

         for (int pointNum = 0; pointNum < numPoints; ++pointNum) {
             PointPrimitive prim = new PointPrimitive();
             // Points use the newest entry added by setPointAttributes. If none was set, the index
             // is -1 and the later _pointAttributes.elementAt call in _performCallback throws
             // ArrayIndexOutOfBoundsException, so point attributes must be set before points are
             // added.
             prim._attributeIndex = _pointAttributes.size() - 1;
             // Each primitive created here takes the next value of _counter; sort skips any pair
             // whose ids are equal.
             prim._id = _counter++;

             com.zalnono.openviz2.fw.PointFloat3 point = points.getValue(pointNum);
             // The index is read before pushBack, so it names the slot the point lands in.
             prim._vertexIndex = _vertices.getNumValues();
             _vertices.pushBack(point);

             prim._xMin = prim._xMax = point.getValue(0);
             prim._yMin = prim._yMax = point.getValue(1);
             prim._zMin = prim._zMax = point.getValue(2);

             // NODE and CELL are handled alike for points: each point gets its own pushed copy of
             // colors[pointNum]. For five points with NODE colors, point 3 stores colors[3], and
             // its index is the color count just before that push.
             if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE ||
             colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(pointNum));
             }

             prim._colorIndex = colorIndex;

             // Routes the primitive to the open fresco when one is being built, otherwise straight
             // into _primitives.
             _appendPrim(prim);
         }
     }

     /**
      * Treats points as consecutive pairs, one segment per pair, so numLines is points/2 and a
      * trailing odd point is ignored; for 7 points, 3 lines use points 0 to 5. NODE sources supply
      * two entries per line, at 2*lineNum and 2*lineNum+1, and CELL sources supply one at lineNum.
      * colors must be non-null for any color source except NONE, and lineWidths or linePatterns
      * must be non-null unless their source is NONE.
      */
     public void addLines(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayString imageMapAreas, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum lineWidthSource, com.zalnono.openviz2.fw.ArrayFloat lineWidths, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum linePatternSource, com.zalnono.openviz2.fw.ArrayByte linePatterns, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum svgFormatSource, com.zalnono.openviz2.fw.ArrayString svgFormats, com.zalnono.openviz2.fw.ArrayFloat lineOffsets) {
         int numLines = points.getNumValues() / 2;

         com.zalnono.openviz2.fw.ArrayColor colorArray = null;
         if (colors != null) {
             colorArray = new com.zalnono.openviz2.fw.ArrayColor(colors);
         }

         int planeIndex = -1;
         // Outside a fresco, a plane accepted by _areLinesCoplanar is stored once and its index is
         // given to every line of this call. sort never compares primitives that share a plane
         // index, and computes planes only for entries still at -1.
         if (_inFresco == false) {
             com.zalnono.openviz2.fw.Plane plane = new com.zalnono.openviz2.fw.Plane(new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 0f), new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 1f));
             if (_areLinesCoplanar(plane, points) == true) {
                 planeIndex = _planes.size();
                 _planes.addElement(plane);
             }
         }

         // Every stored endpoint is shifted by -1E-07 in z, so a segment lying exactly on a
         // surface gets a slightly smaller z than that surface in the extents and plane tests.
         com.zalnono.openviz2.fw.PointFloat3 bias = new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, -1E-07f);

         for (int lineNum = 0; lineNum < numLines; ++lineNum) {
             LinePrimitive prim = new LinePrimitive();
             prim._attributeIndex = _lineAttributes.size() - 1;
             prim._id = _counter++;
             prim._planeIndex = planeIndex;

             // Both endpoints are stored as one consecutive block starting at _vertexIndex, which
             // is how _performCallback, the split code and _reclaimPrim read a line.
             // _computeExtents must run after the pushes because it reads the stored, already
             // shifted points.
             prim._vertexIndex = _vertices.getNumValues();
             _vertices.pushBack(
             com.zalnono.openviz2.fw.PointFloat3.add(points.getValue(2 * lineNum + 0), bias));
             _vertices.pushBack(
             com.zalnono.openviz2.fw.PointFloat3.add(points.getValue(2 * lineNum + 1), bias));
             _computeExtents(prim);

             // CELL stores colors[lineNum]. NODE stores the two endpoint colors and sets
             // NODE_COLORS, so _performCallback reads two entries. CELL_SET stores a fresh copy of
             // colors[0] for every line rather than sharing one entry. With NONE the color index
             // stays -1.
             if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 prim._colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(lineNum));
             } else if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                 prim._colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(2 * lineNum + 0));
                 _colors.pushBack(colorArray.getValue(2 * lineNum + 1));
                 prim._flags |= Primitive.NODE_COLORS;
             } else if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
                 prim._colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(0));
             }

             if (lineWidthSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE) {
                 prim._lineWidthIndex = -1;
             } else {
                 prim._lineWidthIndex = _lineWidths.getNumValues();
                 if (lineWidthSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                     _lineWidths.pushBack(lineWidths.getValue(lineNum));
                 } else if (lineWidthSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                     prim._lineFlags |= LinePrimitive.NODE_LINE_WIDTHS;
                     _lineWidths.pushBack(lineWidths.getValue(2 * lineNum + 0));
                     _lineWidths.pushBack(lineWidths.getValue(2 * lineNum + 1));
                 } else if (lineWidthSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
                     _lineWidths.pushBack(lineWidths.getValue(0));
                 }
             }

             // Patterns follow the same scheme as widths, with NODE_LINE_PATTERNS marking the two
             // per-end entries.
             if (linePatternSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE) {
                 prim._linePatternIndex = -1;
             } else {
                 prim._linePatternIndex = _linePatterns.getNumValues();
                 if (linePatternSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                     _linePatterns.pushBack(linePatterns.getValue(lineNum));
                 } else if (linePatternSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                     prim._lineFlags |= LinePrimitive.NODE_LINE_PATTERNS;
                     _linePatterns.pushBack(linePatterns.getValue(2 * lineNum + 0));
                     _linePatterns.pushBack(linePatterns.getValue(2 * lineNum + 1));
                 } else if (linePatternSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
                     _linePatterns.pushBack(linePatterns.getValue(0));
                 }
             }

             // Offsets are always taken two per line, at 2*lineNum and 2*lineNum+1, whenever
             // lineOffsets is non-null; _performCallback hands both back as a pair.
             if (lineOffsets != null) {
                 prim._offsetIndex = _linePatternOffsets.getNumValues();
                 _linePatternOffsets.pushBack(lineOffsets.getValue(2 * lineNum + 0));
                 _linePatternOffsets.pushBack(lineOffsets.getValue(2 * lineNum + 1));
             }

             _appendPrim(prim);
         }
     }

     public void addLineStrip(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayString imageMapAreas, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum lineWidthSource, com.zalnono.openviz2.fw.ArrayFloat lineWidths, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum linePatternSource, com.zalnono.openviz2.fw.ArrayByte linePatterns, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum svgFormatSource, com.zalnono.openviz2.fw.ArrayString svgFormats, com.zalnono.openviz2.fw.ArrayFloat lineOffsets) {
     }

     /**
      * Treats points as consecutive triples, one triangle each, so a remainder of one or two
      * points is ignored. Colors follow the same CELL, NODE and CELL_SET scheme as addLines, with
      * three entries per triangle for NODE. The two text-valued inputs are copied per triangle
      * only when their source is CELL.
      */
     public void addTriangles(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.fw.ArrayColor diffuses, com.zalnono.openviz2.fw.ArrayColor speculars, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayFloat shininesses, com.zalnono.openviz2.fw.ArrayPointFloat3 normals, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource, com.zalnono.openviz2.fw.ArrayString txReVals, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txImSource, com.zalnono.openviz2.fw.ArrayString txImVals) {
         int numTriangles = points.getNumValues() / 3;

         com.zalnono.openviz2.fw.ArrayColor colorArray = null;
         if (colors != null) {
             colorArray = new com.zalnono.openviz2.fw.ArrayColor(colors);
         }

         for (int triNum = 0; triNum < numTriangles; ++triNum) {
             SurfacePrimitive prim = new SurfacePrimitive();
             // Triangles start with three vertices; _splitPolygonByPlane may later create
             // SurfacePrimitive pieces with more, which _performCallback turns back into
             // triangles.
             prim._numVerts = 3;
             prim._attributeIndex = _surfaceAttributes.size() - 1;
             prim._id = _counter++;

             prim._vertexIndex = _vertices.getNumValues();
             _vertices.pushBack(points.getValue(3 * triNum + 0));
             _vertices.pushBack(points.getValue(3 * triNum + 1));
             _vertices.pushBack(points.getValue(3 * triNum + 2));
             // Extents come from the three vertices just pushed, so this call must follow the
             // pushes.
             _computeExtents(prim);

             if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 prim._colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(triNum));
             } else if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                 prim._flags |= Primitive.NODE_COLORS;
                 prim._colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(3 * triNum + 0));
                 _colors.pushBack(colorArray.getValue(3 * triNum + 1));
                 _colors.pushBack(colorArray.getValue(3 * triNum + 2));
             } else if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
                 prim._colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(0));
             }

             // txReVals feed _imageMapAreas and txImVals feed _SVGFormats, one entry per triangle;
             // _performCallback passes each back with source CELL whenever the index is set.
             if (txReSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 prim._imageMapAreaIndex = _imageMapAreas.getNumValues();
                 _imageMapAreas.pushBack(txReVals.getValue(triNum));
             }

             if (txImSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 prim._SVGFormatIndex = _SVGFormats.getNumValues();
                 _SVGFormats.pushBack(txImVals.getValue(triNum));
             }

             _appendPrim(prim);
         }
     }

     public void addQuads(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.fw.ArrayColor diffuses, com.zalnono.openviz2.fw.ArrayColor speculars, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayFloat shininesses, com.zalnono.openviz2.fw.ArrayPointFloat3 normals, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource, com.zalnono.openviz2.fw.ArrayString txReVals, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txImSource, com.zalnono.openviz2.fw.ArrayString txImVals) {
     }

     /**
      * Makes one text primitive per string in texts. With a single string, every entry of points
      * belongs to it; with several strings, each takes exactly four consecutive points. Color
      * sources behave as in addPoints: one shared entry for CELL_SET, and one entry per string for
      * NODE or CELL.
      */
     public void add3DText(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.fw.ArrayString texts, boolean antiAliasedText, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayString imageMapAreas, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum svgFormatSource, com.zalnono.openviz2.fw.ArrayString svgFormats) {
         int numTexts = texts.getNumValues();

         com.zalnono.openviz2.fw.ArrayColor colorArray = null;
         if (colors != null) {
             colorArray = new com.zalnono.openviz2.fw.ArrayColor(colors);
         }

         // For a cell-set color source the single color is stored once and
         // shared by all text labels.
         int colorIndex = -1;
         if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
             colorIndex = _colors.getNumValues();
             _colors.pushBack(colorArray.getValue(0));
         }

         for (int textNum = 0; textNum < numTexts; ++textNum) {
             TextPrimitive prim = new TextPrimitive();
             prim._attributeIndex = _textAttributes.size() - 1;
             prim._id = _counter++;

             // Example: three strings and twelve points give string 1 the points 4 to 7, while one
             // string with ten points takes all ten, the first four being the ones the extents
             // code below skips.
             int numVerts = numTexts == 1 ? points.getNumValues() : 4;
             int vertIndex = numTexts == 1 ? 0 : 4 * textNum;

             prim._vertexIndex = _vertices.getNumValues();
             for (int vertNum = 0; vertNum < numVerts; ++vertNum) {
                 _vertices.pushBack(points.getValue(vertIndex + vertNum));
             }
             // Set before the adjustment below, so the stored count keeps the first four vertices
             // even when the extents ignore them.
             prim._numVerts = numVerts;
             // IS_3D_TEXT is what is3DText tests. It makes _intersect, _computePlane,
             // _classifyPrimitive and the split code treat this text as a polygon, unlike
             // billboard text.
             prim._flags |= Primitive.IS_3D_TEXT;
             if (antiAliasedText == true) {
                 prim._flags |= Primitive.IS_ANTIALIASED;
             }

             // Compute the extents of the text.
             if (numTexts == 1 && numVerts > 4) {
                 // Skip the four control points that precede the outline.
                 vertIndex += 4;
                 numVerts -= 4;
             }
             // With exactly four vertices, or with several strings, all four vertices set the box.
             // The vertNum == 0 tests seed each bound from the first vertex, since the fields
             // start at zero.
             for (int vertNum = 0; vertNum < numVerts; vertNum++) {
                 float x = points.getValue(vertIndex + vertNum).getValue(0);
                 if (vertNum == 0 || x < prim._xMin) prim._xMin = x;
                 if (vertNum == 0 || x > prim._xMax) prim._xMax = x;
                 float y = points.getValue(vertIndex + vertNum).getValue(1);
                 if (vertNum == 0 || y < prim._yMin) prim._yMin = y;
                 if (vertNum == 0 || y > prim._yMax) prim._yMax = y;
                 float z = points.getValue(vertIndex + vertNum).getValue(2);
                 if (vertNum == 0 || z < prim._zMin) prim._zMin = z;
                 if (vertNum == 0 || z > prim._zMax) prim._zMax = z;
             }

             // The string is copied into _strings, and only its index is kept on the primitive.
             prim._stringIndex = _strings.getNumValues();
             _strings.pushBack(texts.getValue(textNum));

             if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE ||
             colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(textNum));
             }

             prim._colorIndex = colorIndex;

             _appendPrim(prim);
         }
     }

     /**
      * Makes one billboard text primitive per entry of points, each anchored at a single vertex.
      * texts, rotations (unless rotationSource is NONE), justifications and fontSizes are read at
      * the same index as the point when supplied, so they need at least as many entries as points.
      */
     public void addBillboardText(com.zalnono.openviz2.fw.ArrayPointFloat3 points, com.zalnono.openviz2.fw.ArrayString texts, boolean antiAliasedText, byte[] justifications, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum colorSource, com.zalnono.openviz2.fw.Array colors, com.zalnono.openviz2.fw.base.IDataMap dataMap, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum imageMapAreaSource, com.zalnono.openviz2.fw.ArrayString imageMapAreas, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum rotationSource, com.zalnono.openviz2.fw.ArrayFloat rotations, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource, com.zalnono.openviz2.fw.ArrayString txReVals, com.zalnono.openviz2.fw.ArrayFloat fontSizes) {
         int numTexts = points.getNumValues();

         com.zalnono.openviz2.fw.ArrayColor colorArray = null;
         if (colors != null) {
             colorArray = new com.zalnono.openviz2.fw.ArrayColor(colors);
         }

         // For a cell-set color source the single color is stored once and
         // shared by all text labels.
         int colorIndex = -1;
         if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL_SET) {
             colorIndex = _colors.getNumValues();
             _colors.pushBack(colorArray.getValue(0));
         }

         for (int textNum = 0; textNum < numTexts; ++textNum) {
             TextPrimitive prim = new TextPrimitive();
             prim._attributeIndex = _textAttributes.size() - 1;
             prim._id = _counter++;

             prim._vertexIndex = _vertices.getNumValues();
             _vertices.pushBack(points.getValue(textNum));

             // With one vertex, _classifyPrimitive can never report this text as straddling a
             // plane, so the split code never receives it.
             prim._numVerts = 1;
             prim._xMin = prim._xMax = points.getValue(textNum).getValue(0);
             prim._yMin = prim._yMax = points.getValue(textNum).getValue(1);
             prim._zMin = prim._zMax = points.getValue(textNum).getValue(2);

             if (colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE ||
             colorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                 colorIndex = _colors.getNumValues();
                 _colors.pushBack(colorArray.getValue(textNum));
             }

             prim._colorIndex = colorIndex;

             // Rotations are read at textNum for any source other than NONE, including CELL_SET.
             prim._rotationIndex = -1;
             if (rotationSource != com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE) {
                 prim._rotationIndex = _textRotations.getNumValues();
                 _textRotations.pushBack(rotations.getValue(textNum));
             }

             // The justification byte is ORed into the low bits of _flags and read back in
             // _performCallback through the JUSTIFICATION mask, which keeps only four bits. A
             // value outside 0..15 therefore also sets other flag bits.
             if (justifications != null) {
                 prim._flags |= Primitive.HAS_JUSTIFICATION | justifications[textNum];
             }
             if (antiAliasedText == true) {
                 prim._flags |= Primitive.IS_ANTIALIASED;
             }

             prim._stringIndex = _strings.getNumValues();
             _strings.pushBack(texts.getValue(textNum));

             // Font sizes are optional; without them, _fontSizeIndex stays -1 and the callback
             // gets null font size data.
             if (fontSizes != null) {
                 prim._fontSizeIndex = _fontSizes.getNumValues();
                 _fontSizes.pushBack(fontSizes.getValue(textNum));
             }

             _appendPrim(prim);
         }
     }

     /**
      * The attribute setters append instead of replacing, and each add call tags its primitives
      * with size() - 1, so primitives added earlier keep the entry that was newest when they were
      * added. Example: set A, add points, set B, add more points; the first group is emitted with
      * A and the second with B.
      */
     public void setPointAttributes(com.zalnono.openviz2.viewer.renderer.paint.PointAttribute attributes) {
         _pointAttributes.addElement(attributes);
     }

     /**
      * addLines picks up the newest entry appended here.
      */
     public void setLineAttributes(com.zalnono.openviz2.viewer.renderer.paint.LineAttribute attributes) {
         _lineAttributes.addElement(attributes);
     }

     /**
      * Triangles from addTriangles, and every piece split from them, use the entry that was newest
      * when the triangle was added, since clones copy _attributeIndex.
      */
     public void setSurfaceAttributes(com.zalnono.openviz2.viewer.renderer.paint.SurfaceAttribute attributes) {
         _surfaceAttributes.addElement(attributes);
     }

     /**
      * Both 3D and billboard text use the newest entry appended here.
      */
     public void setTextAttributes(com.zalnono.openviz2.viewer.renderer.paint.TextAttribute attributes) {
         _textAttributes.addElement(attributes);
     }

     /**
      * Resolves depth order for every entry of _primitives, including finished frescos, and emits
      * the entries one at a time through callbacks, reclaiming each one's storage right after it
      * is emitted. Entries are taken from the end of a list kept ascending by _zMax. Each pass of
      * the outer loop either emits the last entry, moves a conflicting entry to the end, or
      * replaces a pair member by its split pieces, until the list is empty.
      */
     public void sort(com.zalnono.openviz2.viewer.renderer.paint.ISortCallbacks callbacks) {
         _numOutputPrims = 0;

         // Compute the plane for any primitive that does not already have
         // one assigned.
         int numPrims = _primitives.size();
         // Fresco members live only inside their FrescoPrimitive, so they never get planes here; a
         // fresco already carries the plane index assigned by finishFresco.
         for (int primNum = 0; primNum < numPrims; ++primNum) {
             Primitive prim = (Primitive)_primitives.elementAt(primNum);
             if (prim._planeIndex < 0) {
                 prim._planeIndex = _planes.size();
                 _planes.addElement(_computePlane(prim));
             }
         }

         _totalVertices = _vertices.getNumValues();
         _reusedVertices = 0;

         _totalColors = _colors.getNumValues();
         _reusedColors = 0;

         // Primitive.compare orders by _zMax, and the rest of sort treats the list as ascending in
         // _zMax, so the last entry has the largest maximum z.
         com.zalnono.openviz2.fw.util.Misc.heapSort(_primitives, 0, _primitives.size(), new Primitive());

         // stamp marks a run of consecutive moves and is bumped after every pass that moves
         // nothing. Starting at 2 keeps both stamp and -stamp away from 0, the _moved value of a
         // primitive that has never been moved.
         int stamp = 2;
         // serialMove becomes true once an entry already moved in the current run is hit again. It
         // is cleared by any pass without a move and by a successful split.
         boolean serialMove = false;
         // Set when a pass ends in a move, so the next pass knows its first comparison is the same
         // pair seen from the other side.
         boolean backModified = false;

         // Keep this index up to date with the end of the originally sorted part
         // of the primitive list.
         int lastStart = _primitives.size() - 1;
         // Classifications from the last conflicting pair; when backModified is set, they are
         // reused with their roles swapped instead of being recomputed.
         int lastSide1 = 0;
         int lastSide2 = 0;

         // Every pass shrinks the list by an emitted entry, grows it by split pieces, or reorders
         // it by a move. The stamps below limit how often one entry can be moved within a run.
         while (_primitives.isEmpty() == false) {
             int target = _primitives.size() - 1;
             Primitive targetPrim = (Primitive)_primitives.lastElement();
             com.zalnono.openviz2.fw.Plane targetPlane = new com.zalnono.openviz2.fw.Plane(0.0, 0.0, 1.0, 0.0);
             // drawTarget stays true unless a conflicting pair is found, so a target with no
             // earlier overlapping entry is emitted.
             boolean drawTarget = true;
             boolean moved = false;

             int j = target;
             // Scans earlier entries from the end backwards. continue moves on to the next earlier
             // entry; every other path ends in the break at the bottom.
             while (true) {
                 // After a move the previous comparison primitive is the new target,
                 // so the classifications of the last pass can be reused swapped.
                 boolean swapped = backModified;
                 backModified = false;
                 // Reaching index 0 means no earlier entry conflicts, so the target is emitted
                 // with drawTarget still true.
                 if (j == 0) {
                     break;
                 }
                 --j;
                 Primitive compPrim = (Primitive)_primitives.elementAt(j);
                 // The entry ends at or below the target's minimum z, so their z ranges do not
                 // overlap.
                 if (compPrim._zMax <= targetPrim._zMin) {
                     // Entries past lastStart came from moves and need not be in _zMax order, so a
                     // non-overlapping one there says nothing about the entries before it, and the
                     // scan goes on.
                     if (j > lastStart) {
                         continue;
                     }
                     // Inside the sorted part, every earlier entry has a smaller or equal _zMax,
                     // so none can overlap; the scan stops and the target is emitted. Example: a
                     // target with _zMin 5 and a comp with _zMax 4 at a j within lastStart means
                     // all entries before j end at or below 4.
                     drawTarget = true;
                 } else {
                     // An entry is never compared with one carrying the same id. Entries that
                     // share a plane index, such as the two halves made by _splitFrescoByPlane,
                     // are never ordered against each other.
                     if (targetPrim._id == compPrim._id || targetPrim._planeIndex == compPrim._planeIndex) {
                         continue;
                     }
                     com.zalnono.openviz2.fw.Plane compPlane = _getPlane(compPrim._planeIndex);
                     com.zalnono.openviz2.fw.Plane clearPlane = _getPlane(targetPrim._planeIndex);
                     // Equal planes, or xy boxes that are disjoint or only touch along an edge
                     // (the tests use >= and <=), do not need reordering.
                     if (compPlane.epsilonEquals(clearPlane) == true ||
                     targetPrim._xMin >= compPrim._xMax ||
                     targetPrim._xMax <= compPrim._xMin ||
                     targetPrim._yMin >= compPrim._yMax ||
                     targetPrim._yMax <= compPrim._yMin) {
                         continue;
                     }

                     // side1 places the target relative to comp's plane. A value of 2 means the
                     // target lies wholly behind that plane, which leaves the current order
                     // acceptable.
                     int side1 = swapped == true ? lastSide2 : _classifyPrimitive(targetPrim, compPlane);
                     if (side1 == 2) {
                         continue;
                     }
                     // side2 places comp relative to the target's plane. A value of 1 means comp
                     // lies wholly in front of it, which also leaves the order acceptable.
                     int side2 = swapped == true ? lastSide1 : _classifyPrimitive(compPrim, clearPlane);
                     if (side2 == 1) {
                         continue;
                     }
                     lastSide1 = side1;
                     lastSide2 = side2;
                     // An entry lying on the other's plane (3) needs no ordering, and pairs whose
                     // xy projections do not really overlap are skipped. After a move, the overlap
                     // test is not repeated, because the same pair was just found to overlap.
                     if (side1 == 3 || side2 == 3 || swapped == false && _intersect(targetPrim, compPrim) == false) {
                         continue;
                     }

                     // A conflicting pair has been found. From here the pass moves comp, splits
                     // one of the pair, or emits the target anyway.
                     drawTarget = false;

                     // The target in front of comp's plane, or comp behind the target's plane,
                     // means comp should come first, so comp is moved to the end and becomes the
                     // next target.
                     if (side1 == 1 || side2 == 2) {
                         // A primitive moved twice with the same stamp reversed
                         // direction; stop moving it to avoid cycling.
                         if (compPrim._moved == -stamp) {
                             drawTarget = true;
                             break;
                         }

                         // Example within one run, with serialMove still false and the pair not
                         // straddling: an entry already carrying stamp is met again, so serialMove
                         // turns on and the entry is moved with stamp again. Met once more, it is
                         // moved with -stamp. The next meeting after that hits the check above and
                         // emits the target instead.
                         int thisStamp = stamp;
                         if (compPrim._moved == stamp) {
                             if (serialMove == true) {
                                 thisStamp = -stamp;
                             }
                             serialMove = true;
                         }

                         // During a serial run, a straddling pair is split instead of moved, which
                         // ends repeated moves for pairs that cannot be ordered as wholes.
                         if (serialMove == false || (side1 != 4 && side2 != 4)) {
                             // Removing an entry at or before lastStart shortens the sorted part
                             // by one.
                             if (j <= lastStart) {
                                 lastStart--;
                             }
                             _moveToEnd(j, thisStamp);
                             moved = true;
                             // moved keeps stamp and serialMove from being reset below, and
                             // backModified lets the next pass reuse lastSide1 and lastSide2.
                             backModified = true;
                             break;
                         }
                     }

                     boolean cleared = false;

                     // The target straddles comp's plane, so it is taken off the end and replaced
                     // by its pieces on each side of that plane.
                     if (side1 == 4) {
                         // The clone shares the target's vertex and color indices, so reclaiming
                         // it after a successful split frees the target's blocks.
                         Primitive one = (Primitive)targetPrim.clone();
                         Primitive two = (Primitive)compPrim.clone();
                         int clearPos = _primitives.size() - 1;
                         if (clearPos <= lastStart) {
                             lastStart--;
                         }
                         _primitives.removeElementAt(clearPos);

                         Partition partition = new Partition();
                         if (_splitPrimByPlane(partition, one, compPlane) == true) {
                             _reclaimPrim(one);

                             // _insertPrim keeps _zMax order. A piece landing at or before
                             // lastStart pushes the last sorted entry one place further, so
                             // lastStart follows it.
                             if (partition._front != null && _insertPrim(partition._front) <= lastStart) {
                                 lastStart++;
                             }
                             if (partition._back != null && _insertPrim(partition._back) <= lastStart) {
                                 lastStart++;
                             }
                             cleared = true;
                             // A successful split ends any serial run, so the stamps start fresh
                             // on the next pass.
                             serialMove = false;
                         } else {
                             // If the split fails, then drop the
                             // prim back for another try.
                             _primitives.addElement(one);
                         }
                     }

                     // Only reached when the target was not split: comp straddles the target's
                     // plane and is replaced by its pieces on each side of that plane.
                     if (cleared == false && side2 == 4) {
                         Primitive one = (Primitive)targetPrim.clone();
                         Primitive two = (Primitive)compPrim.clone();
                         if (j <= lastStart) {
                             lastStart--;
                         }
                         _primitives.removeElementAt(j);

                         Partition partition = new Partition();
                         if (_splitPrimByPlane(partition, two, clearPlane) == true) {
                             _reclaimPrim(two);

                             if (partition._front != null && _insertPrim(partition._front) <= lastStart) {
                                 lastStart++;
                             }
                             if (partition._back != null && _insertPrim(partition._back) <= lastStart) {
                                 lastStart++;
                             }
                             cleared = true;
                             serialMove = false;
                         } else if (_insertPrim(two) <= lastStart) {
                             lastStart++;
                         }
                     }

                     // With no move and no split, the target is emitted despite the conflict.
                     if (cleared == false) {
                         drawTarget = true;
                     }
                 }
                 // Every path that reaches here has decided the outcome of this pass.
                 break;
             }

             // A pass without a move ends the current run: serialMove resets, and the next run
             // gets a new stamp.
             if (moved == false) {
                 serialMove = false;
                 ++stamp;
             }

             // The entry now last is emitted, which after a failed split need not be the object
             // read at the start of the pass. Emitting happens before reclaiming, so the callback
             // still sees the primitive's data in the stores.
             if (drawTarget == true) {
                 Primitive prim = (Primitive)_primitives.lastElement();
                 _performCallback(callbacks, prim);
                 _reclaimPrim(prim);

                 int clearPos = _primitives.size() - 1;
                 if (clearPos <= lastStart) {
                     lastStart--;
                 }
                 _primitives.removeElementAt(clearPos);
             }
         }
     }

     /**
      * Opens a fresco: until finishFresco, _appendPrim collects new primitives into
      * _frescoPrimitives instead of _primitives. Nesting throws an Error, and the collection
      * vector is created on first use.
      */
     public void startFresco(com.zalnono.openviz2.fw.Plane plane) {
         if (_inFresco == true) {
             throw new Error("Nested frescos");
         } else if (_frescoPrimitives == null) {
             _frescoPrimitives = new java.util.Vector();
         }
         _inFresco = true;
         // The plane is copied and negated when its third coefficient is positive, matching the
         // check _computePlane applies to the z component of its normals.
         _frescoPlane = new com.zalnono.openviz2.fw.Plane(plane);
         if (_frescoPlane.getValue(2) > 0) {
             _frescoPlane.negate();
         }
     }

     /**
      * Closes a fresco. If anything was collected, it appends one FrescoPrimitive holding the
      * members in the order they were added, with the accumulated extents and its own plane entry.
      * An empty fresco adds nothing, and calling this without startFresco throws an Error.
      */
     public void finishFresco() {
         if (_inFresco == false) {
             throw new Error("Not building a fresco");
         }
         int numPrims = _frescoPrimitives.size();
         if (numPrims > 0) {
             FrescoPrimitive prim = new FrescoPrimitive();
             prim._planeIndex = _planes.size();
             // The fresco plane object itself is stored; startFresco creates a new one on each
             // call, so later frescos leave this entry unchanged.
             _planes.addElement(_frescoPlane);

             prim._id = _counter++;
             prim._xMin = _frescoXMin;
             prim._xMax = _frescoXMax;
             prim._yMin = _frescoYMin;
             prim._yMax = _frescoYMax;
             prim._zMin = _frescoZMin;
             prim._zMax = _frescoZMax;
             prim._prims = new Primitive[numPrims];
             for (int i = 0; i < numPrims; ++i) {
                 prim._prims[i] = (Primitive)_frescoPrimitives.elementAt(i);
             }

             _primitives.addElement(prim);
         }
         // The vector is emptied rather than replaced; the member array built above keeps its own
         // references.
         _frescoPrimitives.removeAllElements();
         _inFresco = false;
     }

     /**
      * Converts one primitive's indices back into small arrays and calls the callback for its
      * kind, passing the attribute entry recorded when the primitive was added. A fresco recurses
      * into its members in stored order.
      */
     private void _performCallback(com.zalnono.openviz2.viewer.renderer.paint.ISortCallbacks callbacks, Primitive primitive) {
         if (primitive instanceof SurfacePrimitive) {
             SurfacePrimitive prim = (SurfacePrimitive)primitive;
             // A surface with n vertices is emitted as n - 2 triangles, so a 3-vertex triangle
             // gives 1 and a 5-vertex piece gives 3.
             int numTriangles = prim._numVerts - 2;

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum vertexColorSource;
             com.zalnono.openviz2.fw.ArrayColor vertexColorData = null;

             vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             // The color source is recovered from the primitive. No index means NONE, NODE_COLORS
             // means one color per vertex, and anything else means one color for the whole
             // surface, including colors stored from a CELL_SET source.
             if (prim._colorIndex >= 0) {
                 if ((prim._flags & Primitive.NODE_COLORS) != 0) {
                     vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE;
                 } else {
                     vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 }
             }

             com.zalnono.openviz2.fw.ArrayPointFloat3 vertexData = null;

             // A single triangle's vertices and colors are already consecutive, so subarrays are
             // passed directly.
             if (numTriangles == 1) {
                 vertexData = new com.zalnono.openviz2.fw.ArrayPointFloat3(_vertices.getSubarray(primitive._vertexIndex, 3));
                 if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                     vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(_colors.getSubarray(primitive._colorIndex, 3));
                 } else if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                     vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(_colors.getSubarray(primitive._colorIndex, 1));
                 }
             } else {
                 // Larger surfaces get fresh arrays, with three vertices per triangle and, for
                 // CELL colors, one color per triangle.
                 vertexData = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(3 * numTriangles));
                 if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                     vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(new com.zalnono.openviz2.fw.Dimensions(3 * numTriangles));
                 } else if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {
                     vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(new com.zalnono.openviz2.fw.Dimensions(numTriangles));
                 }

                 // limitIndex starts at the last vertex and moves inward while triNum moves
                 // outward, writing up to two triangles per step. Example with 5 vertices: step 0
                 // writes (0,1,4) and (4,1,3), and step 1 writes (1,2,3), filling all 9 slots for
                 // the 3 triangles.
                 int limitIndex = numTriangles + 1;

                 // Cut the polygon into a strip of triangles, working inwards
                 // from both ends, two triangles per step.
                 for (int triNum = 0; triNum < limitIndex - 1; ++triNum, --limitIndex) {
                     vertexData.setValue(6 * triNum + 0,
                     _vertices.getValue(primitive._vertexIndex + triNum));
                     vertexData.setValue(6 * triNum + 1,
                     _vertices.getValue(primitive._vertexIndex + triNum + 1));
                     vertexData.setValue(6 * triNum + 2,
                     _vertices.getValue(primitive._vertexIndex + limitIndex));

                     if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                         vertexColorData.setValue(6 * triNum + 0,
                         _colors.getValue(primitive._colorIndex + triNum));
                         vertexColorData.setValue(6 * triNum + 1,
                         _colors.getValue(primitive._colorIndex + triNum + 1));
                         vertexColorData.setValue(6 * triNum + 2,
                         _colors.getValue(primitive._colorIndex + limitIndex));
                     } else if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {

                         // Triangles are written two per step, so 2*triNum and 2*triNum+1 are
                         // their triangle numbers, and each gets the surface's single color.
                         vertexColorData.setValue(2 * triNum + 0,
                         _colors.getValue(primitive._colorIndex));
                     }

                     // The second triangle of a step is written only while vertices remain between
                     // the two ends. With 4 vertices, step 0 writes (0,1,3) and (3,1,2), and then
                     // the loop ends.
                     if (triNum + 1 < limitIndex - 1) {
                         vertexData.setValue(6 * triNum + 3,
                         _vertices.getValue(primitive._vertexIndex + limitIndex));
                         vertexData.setValue(6 * triNum + 4,
                         _vertices.getValue(primitive._vertexIndex + triNum + 1));
                         vertexData.setValue(6 * triNum + 5,
                         _vertices.getValue(primitive._vertexIndex + limitIndex - 1));

                         if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE) {
                             vertexColorData.setValue(6 * triNum + 3,
                             _colors.getValue(primitive._colorIndex + limitIndex));
                             vertexColorData.setValue(6 * triNum + 4,
                             _colors.getValue(primitive._colorIndex + triNum + 1));
                             vertexColorData.setValue(6 * triNum + 5,
                             _colors.getValue(primitive._colorIndex + limitIndex - 1));
                         } else if (vertexColorSource == com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL) {

                             vertexColorData.setValue(2 * triNum + 1,
                             _colors.getValue(primitive._colorIndex));
                         }

                     }
                 }
             }

             // Image-map and SVG values are stored one per primitive, so they are passed back with
             // source CELL and a single entry.
             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txReVals = null;
             if (prim._imageMapAreaIndex >= 0) {
                 txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txReVals = new com.zalnono.openviz2.fw.ArrayString(_imageMapAreas.getSubarray(prim._imageMapAreaIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txImVals = null;
             if (prim._SVGFormatIndex >= 0) {
                 txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txImVals = new com.zalnono.openviz2.fw.ArrayString(_SVGFormats.getSubarray(prim._SVGFormatIndex, 1));
             }

             // Inputs the sorter does not store are passed as null or NONE.
             callbacks.triangleCallback(vertexData, vertexColorSource, vertexColorData, null, null, null, com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE, null, null, txReSource, txReVals, txImSource, txImVals, (SurfaceAttribute)_surfaceAttributes.elementAt(prim._attributeIndex));

         } else if (primitive instanceof LinePrimitive) {
             LinePrimitive prim = (LinePrimitive)primitive;

             // A line's two vertices are consecutive, so a subarray of two is passed.
             com.zalnono.openviz2.fw.ArrayPointFloat3 vertexData = new com.zalnono.openviz2.fw.ArrayPointFloat3(_vertices.getSubarray(primitive._vertexIndex, 2));

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;

             com.zalnono.openviz2.fw.ArrayColor vertexColorData = null;
             // NODE_COLORS selects two per-end colors; otherwise one color covers the whole
             // segment.
             if (prim._colorIndex >= 0) {
                 if ((prim._flags & Primitive.NODE_COLORS) != 0) {
                     vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE;
                     vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(_colors.getSubarray(primitive._colorIndex, 2));
                 } else {
                     vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                     vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(_colors.getSubarray(primitive._colorIndex, 1));
                 }
             }

             com.zalnono.openviz2.fw.ArrayFloat lineOffsets = null;
             // Offsets are always two entries, as addLines stored them.
             if (prim._offsetIndex >= 0) {
                 lineOffsets = new com.zalnono.openviz2.fw.ArrayFloat(_linePatternOffsets.getSubarray(prim._offsetIndex, 2));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txReVals = null;
             if (prim._imageMapAreaIndex >= 0) {
                 txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txReVals = new com.zalnono.openviz2.fw.ArrayString(_imageMapAreas.getSubarray(prim._imageMapAreaIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txImVals = null;
             if (prim._SVGFormatIndex >= 0) {
                 txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txImVals = new com.zalnono.openviz2.fw.ArrayString(_SVGFormats.getSubarray(prim._SVGFormatIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum lineSize1Source = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;

             com.zalnono.openviz2.fw.ArrayFloat lineSize1Data = null;
             // Widths and patterns each use their own bit in _lineFlags to choose between two
             // per-end entries and one shared entry.
             if (prim._lineWidthIndex >= 0) {
                 if ((prim._lineFlags & LinePrimitive.NODE_LINE_WIDTHS) != 0) {
                     lineSize1Source = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE;
                     lineSize1Data = new com.zalnono.openviz2.fw.ArrayFloat(_lineWidths.getSubarray(prim._lineWidthIndex, 2));
                 } else {
                     lineSize1Source = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                     lineSize1Data = new com.zalnono.openviz2.fw.ArrayFloat(_lineWidths.getSubarray(prim._lineWidthIndex, 1));
                 }
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum linePatternSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayByte linePatternData = null;
             if (prim._linePatternIndex >= 0) {
                 if ((prim._lineFlags & LinePrimitive.NODE_LINE_PATTERNS) != 0) {
                     linePatternSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE;
                     linePatternData = new com.zalnono.openviz2.fw.ArrayByte(_linePatterns.getSubarray(prim._linePatternIndex, 2));
                 } else {
                     linePatternSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                     linePatternData = new com.zalnono.openviz2.fw.ArrayByte(_linePatterns.getSubarray(prim._linePatternIndex, 1));
                 }
             }

             callbacks.lineCallback(vertexData, vertexColorSource, vertexColorData, null, txReSource, txReVals, lineSize1Source, lineSize1Data, linePatternSource, linePatternData, txImSource, txImVals, lineOffsets, (LineAttribute)_lineAttributes.elementAt(prim._attributeIndex));

         } else if (primitive instanceof PointPrimitive) {
             PointPrimitive prim = (PointPrimitive)primitive;

             // A point's single vertex and color are passed as subarrays of one.
             com.zalnono.openviz2.fw.ArrayPointFloat3 vertexData = new com.zalnono.openviz2.fw.ArrayPointFloat3(_vertices.getSubarray(primitive._vertexIndex, 1));

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;

             int colorIndex = prim._colorIndex;

             com.zalnono.openviz2.fw.ArrayColor vertexColorData = null;
             // Any stored point color is reported with source NODE, whatever source addPoints was
             // given.
             if (colorIndex >= 0) {
                 vertexColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NODE;
                 vertexColorData = new com.zalnono.openviz2.fw.ArrayColor(_colors.getSubarray(colorIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txReVals = null;
             if (prim._imageMapAreaIndex >= 0) {
                 txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txReVals = new com.zalnono.openviz2.fw.ArrayString(_imageMapAreas.getSubarray(prim._imageMapAreaIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txImVals = null;
             if (prim._SVGFormatIndex >= 0) {
                 txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txImVals = new com.zalnono.openviz2.fw.ArrayString(_SVGFormats.getSubarray(prim._SVGFormatIndex, 1));
             }

             callbacks.pointCallback(vertexData, vertexColorSource, vertexColorData, null, txReSource, txReVals, txImSource, txImVals,(PointAttribute)_pointAttributes.elementAt(prim._attributeIndex));

         } else if (primitive instanceof TextPrimitive) {
             TextPrimitive text = (TextPrimitive)primitive;

             // Text data is one string, one color reported as CELL, and optional image-map and SVG
             // values.
             com.zalnono.openviz2.fw.ArrayString stringData = new com.zalnono.openviz2.fw.ArrayString(_strings.getSubarray(text._stringIndex, 1));

             com.zalnono.openviz2.fw.ArrayColor stringColorData = null;
             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum stringColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             if (primitive._colorIndex >= 0) {
                 stringColorSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 stringColorData = new com.zalnono.openviz2.fw.ArrayColor(_colors.getSubarray(primitive._colorIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txReVals = null;
             if (primitive._imageMapAreaIndex >= 0) {
                 txReSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txReVals = new com.zalnono.openviz2.fw.ArrayString(_imageMapAreas.getSubarray(primitive._imageMapAreaIndex, 1));
             }

             com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
             com.zalnono.openviz2.fw.ArrayString txImVals = null;
             if (primitive._SVGFormatIndex >= 0) {
                 txImSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                 txImVals = new com.zalnono.openviz2.fw.ArrayString(_SVGFormats.getSubarray(primitive._SVGFormatIndex, 1));
             }

             boolean antiAliasedText = false;
             if ((primitive._flags & Primitive.IS_ANTIALIASED) != 0) {
                 antiAliasedText = true;
             }

             // 3D text passes every stored vertex, including the first four that the sorter skips
             // for extents, classification and splitting.
             if (text.is3DText() == true) {
                 com.zalnono.openviz2.fw.ArrayPointFloat3 vertexData = new com.zalnono.openviz2.fw.ArrayPointFloat3(_vertices.getSubarray(primitive._vertexIndex, text._numVerts));

                 callbacks.threedTextCallback(vertexData, stringData, antiAliasedText, stringColorSource, stringColorData, null, txReSource, txReVals, txImSource, txImVals, (TextAttribute)_textAttributes.elementAt(primitive._attributeIndex));

             } else {
                 // Billboard text passes its single anchor vertex, with optional font size,
                 // rotation and justification.
                 com.zalnono.openviz2.fw.ArrayPointFloat3 vertexData = new com.zalnono.openviz2.fw.ArrayPointFloat3(_vertices.getSubarray(primitive._vertexIndex, 1));

                 com.zalnono.openviz2.fw.ArrayFloat fontSizeData = null;
                 if (text._fontSizeIndex >= 0) {
                     fontSizeData = new com.zalnono.openviz2.fw.ArrayFloat(_fontSizes.getSubarray(text._fontSizeIndex, 1));
                 }

                 com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum rotationSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.NONE;
                 com.zalnono.openviz2.fw.ArrayFloat rotationData = null;
                 if (text._rotationIndex >= 0) {
                     rotationSource = com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum.CELL;
                     rotationData = new com.zalnono.openviz2.fw.ArrayFloat(_textRotations.getSubarray(text._rotationIndex, 1));
                 }

                 byte[] justifications = null;
                 // The justification comes back from the low four bits of _flags as a one-element
                 // array.
                 if ((primitive._flags & Primitive.HAS_JUSTIFICATION) != 0) {
                     justifications = new byte[1];
                     byte justification = (byte)(primitive._flags & Primitive.JUSTIFICATION);
                     justifications[0] = justification;
                 }

                 callbacks.billboardTextCallback(vertexData, stringData, antiAliasedText, null, justifications, stringColorSource, stringColorData, null, txReSource, txReVals, rotationSource, rotationData, txImSource, txImVals, (TextAttribute)_textAttributes.elementAt(primitive._attributeIndex), fontSizeData);

             }

         } else if (primitive instanceof FrescoPrimitive) {
             FrescoPrimitive fresco = (FrescoPrimitive)primitive;
             // Members were never sorted against each other, so they are emitted in the order they
             // were added.
             for (int i = 0; i < fresco._prims.length; ++i) {
                 _performCallback(callbacks, fresco._prims[i]);
             }
         }
     }

     /**
      * Plane entries are never removed, so indices stored on primitives stay valid for the whole
      * sort.
      */
     private com.zalnono.openviz2.fw.Plane _getPlane(int planeIndex) {
         return (com.zalnono.openviz2.fw.Plane)_planes.elementAt(planeIndex);
     }

     // Returns 1 if the primitive lies in front of the plane, 2 if it lies
     // behind it, 4 if it straddles it and 3 if it lies on it.
     private int _classifyPrimitive(Primitive primitive, com.zalnono.openviz2.fw.Plane plane) {
         // Records whether any vertex lies clearly in front of or clearly behind the plane;
         // vertices within 1e-7 of the plane set neither flag.
         boolean front = false;
         boolean back = false;

         // A fresco is classified from its members. Front, behind or straddling members set the
         // flags, members on the plane count for nothing, and the loop stops once both flags are
         // set.
         if (primitive instanceof FrescoPrimitive) {
             FrescoPrimitive fresco = (FrescoPrimitive)primitive;
             int i;
             for (i = 0; i < fresco._prims.length; ++i) {
                 int result = _classifyPrimitive(fresco._prims[i], plane);
                 switch (result) {
                 case 1:
                     front = true;
                     break;
                 case 2:
                     back = true;
                     break;
                 case 4:
                     front = true;
                     back = true;
                     break;
                 default:
                     break;
                 }
                 if (front == true && back == true) {
                     break;
                 }
             }
         } else {
             int vertexCount = primitive.getNumVertices();
             int vertexNum;
             int vertexOffset = 0;

             // For 3D text with more than four vertices, only the outline after the first four is
             // tested.
             if (primitive instanceof TextPrimitive &&
             ((TextPrimitive)primitive).is3DText() == true &&
             vertexCount > 4) {
                 vertexCount -= 4;
                 vertexOffset += 4;
             }

             for (vertexNum = 0; vertexNum < vertexCount; ++vertexNum) {
                 double value = plane.valueAt(_vertices.getValue(primitive._vertexIndex + vertexOffset + vertexNum));
                 // Example: vertex values 0.5, -0.2 and 0 set both flags and return 4; values 0.5
                 // and 0 return 1; values all within 1e-7 of zero return 3.
                 if (value > 1.0000000116860974e-07) {
                     front = true;
                 } else if (value < -1.0000000116860974e-07) {
                     back = true;
                 }
             }
         }
         if (front == true) {
             if (back == true) {
                 return 4;
             }
             return 1;
         } else if (back == true) {
             return 2;
         }
         return 3;
     }

     /**
      * Tests whether two primitives overlap in their xy projection. Frescos are tested member by
      * member, and a surface or 3D text always acts as the clipping polygon.
      */
     private boolean _intersect(Primitive prim1, Primitive prim2) {
         if (prim1 instanceof FrescoPrimitive) {
             return _intersectFresco((FrescoPrimitive)prim1, prim2);
         } else if (prim2 instanceof FrescoPrimitive) {
             return _intersectFresco((FrescoPrimitive)prim2, prim1);
         } else if ((prim1 instanceof SurfacePrimitive) ||
         (prim1 instanceof TextPrimitive &&
           ((TextPrimitive)prim1).is3DText() == true)) {
             return _intersectPolygon(prim1, prim2);
         } else if ((prim2 instanceof SurfacePrimitive) ||
         (prim2 instanceof TextPrimitive && ((TextPrimitive)prim2).is3DText() == true)) {
             return _intersectPolygon(prim2, prim1);
         } else if (prim1 instanceof LinePrimitive &&
         prim2 instanceof LinePrimitive) {
             return _intersectLines((LinePrimitive)prim1, (LinePrimitive)prim2);
         }

         // Any other pair, such as a point with a line or billboard text with billboard text,
         // counts as not overlapping.
         return false;
     }

     /**
      * True as soon as one member overlaps the other primitive.
      */
     private boolean _intersectFresco(FrescoPrimitive fresco, Primitive primitive) {
         for (int i = 0; i < fresco._prims.length; ++i) {
             if (_intersect(fresco._prims[i], primitive) == true) {
                 return true;
             }
         }
         return false;
     }

     /**
      * Clips the xy projection of prim2 against each edge of polygon prim1 in turn, keeping the
      * part on prim1's inner side. The primitives overlap only if a part with nonzero area, or
      * nonzero length for a segment, survives every edge. A single-vertex prim2 is handed to
      * _pointInPolygon instead.
      */
     private boolean _intersectPolygon(Primitive prim1, Primitive prim2) {
         Primitive cPrim = prim1;
         int cNumVerts = cPrim.getNumVertices();
         int cOffset = cPrim._vertexIndex;
         // For text prim1 with more than four vertices, the first four are skipped so only the
         // outline clips.
         if (cPrim instanceof TextPrimitive && cNumVerts > 4) {
             cNumVerts -= 4;
             cOffset += 4;
         }

         Primitive aPrim = prim2;
         int aNumVerts = aPrim.getNumVertices();
         int aOffset = aPrim._vertexIndex;

         if (aNumVerts == 1) {
             return _pointInPolygon(cPrim, aPrim);
         }

         // Surfaces and text are clipped as closed polygons; lines are clipped as open paths.
         boolean aIsPolygon = false;
         if (aPrim instanceof SurfacePrimitive) {
             aIsPolygon = true;
         } else if (aPrim instanceof TextPrimitive) {
             aIsPolygon = true;
             if (aNumVerts > 4) {
                 aNumVerts -= 4;
                 aOffset += 4;
             }
         }

         // Project the comparison primitive onto the xy plane.
         java.util.Vector vertices1 = new java.util.Vector();
         for (int k = 0; k < aNumVerts; ++k) {
             com.zalnono.openviz2.fw.PointFloat3 v = _vertices.getValue(aOffset + k);
             vertices1.addElement(new com.zalnono.openviz2.fw.PointFloat2(v.getValue(0), v.getValue(1)));
         }

         // Set once from the first edge and kept for all later edges, since every edge of one
         // polygon shares the same winding.
         boolean flipPlanes = false;

         // Clip the projected comparison primitive by the culling plane of each
         // edge of the clear polygon, keeping the part in front of the plane.
         // If nothing substantial is left, the two primitives do not overlap.
         for (int i = 0; i < cNumVerts; ++i) {

             com.zalnono.openviz2.fw.PointFloat3 va1 = _vertices.getValue(cOffset + i);
             com.zalnono.openviz2.fw.PointFloat3 va2 = _vertices.getValue(cOffset + ((i + 1) % cNumVerts));

             // Builds the 2D line through the edge with normal (y1 - y2, x2 - x1), scaled to unit
             // length, so a point's value is its signed distance from the edge line. Example: edge
             // (0,0) to (1,0) gives normal (0,1) and offset 0, so point (0.5, 2) has value 2.
             double[] cullPlane = new double[3];
             cullPlane[0] = va1.getValue(1) - va2.getValue(1);
             cullPlane[1] = va2.getValue(0) - va1.getValue(0);

             double t1 = cullPlane[0] * cullPlane[0] + cullPlane[1] * cullPlane[1];
             // Edges whose squared length is at most 1e-7 carry no direction and are skipped.
             if (t1 <= 1.0000000116860974e-07) {
                 continue;
             }
             t1 = 1.0 / Math.sqrt(t1);
             cullPlane[0] *= t1;
             cullPlane[1] *= t1;
             cullPlane[2] = -(va1.getValue(0) * cullPlane[0] + va1.getValue(1) * cullPlane[1]);

             java.util.Vector vertices2 = new java.util.Vector();

             // On the first edge, find the winding of the clear polygon so that
             // the culling planes face inwards; a degenerate polygon overlaps nothing.
             if (i == 0) {
                 // The first vertex off the first edge's line decides the winding: a positive
                 // value means the inner side already has positive values, and a negative one
                 // flips every plane.
                 for (int k = i + 2; k < cNumVerts; ++k) {
                     com.zalnono.openviz2.fw.PointFloat3 v = _vertices.getValue(cOffset + k);
                     double value = v.getValue(0) * cullPlane[0] + v.getValue(1) * cullPlane[1] + cullPlane[2];
                     if (value < -1.0000000116860974e-07) {
                         flipPlanes = true;
                         break;
                     }
                     if (value > 1.0000000116860974e-07) {
                         break;
                     }
                     // Every vertex lies on the first edge's line, so the polygon has no area and
                     // overlaps nothing.
                     if (k == cNumVerts - 1) {
                         return false;
                     }
                 }
             }
             if (flipPlanes == true) {
                 cullPlane[0] = -cullPlane[0];
                 cullPlane[1] = -cullPlane[1];
                 cullPlane[2] = -cullPlane[2];
             }

             // A closed polygon starts with its last vertex as the previous one, so the closing
             // edge is clipped. An open path starts from its first vertex and walks from the
             // second.
             int size = vertices1.size();
             int first;
             int start;
             if (aIsPolygon == true) {
                 first = size - 1;
                 start = 0;
             } else {
                 first = 0;
                 start = 1;
             }

             java.util.Vector onPlane = new java.util.Vector();
             com.zalnono.openviz2.fw.PointFloat2 vert = (com.zalnono.openviz2.fw.PointFloat2)vertices1.elementAt(first);
             double last = vert.getValue(0) * cullPlane[0] + vert.getValue(1) * cullPlane[1] + cullPlane[2];

             boolean onPlaneFromFront = false;
             boolean exitSeen = false;
             boolean firstExitToFront = false;

             // Vertex classes: 0 in front, 1 on the plane, 2 behind.
             int current;
             // For an open path, the first vertex is kept here when in front and queued when on
             // the line, since no edge leads into it.
             if (last < -1.0000000116860974e-07) {
                 current = 2;
             } else if (last > 1.0000000116860974e-07) {
                 if (aIsPolygon == false) {
                     vertices2.addElement(vert);
                 }
                 current = 0;
             } else {
                 if (aIsPolygon == false) {
                     onPlane.addElement(vert);
                 }
                 current = 1;
             }

             for (int j = start; j < vertices1.size(); ++j) {
                 com.zalnono.openviz2.fw.PointFloat2 nextVert = (com.zalnono.openviz2.fw.PointFloat2)vertices1.elementAt(j);
                 double next = nextVert.getValue(0) * cullPlane[0] + nextVert.getValue(1) * cullPlane[1] + cullPlane[2];

                 // Encodes the transition as 3 * previous class + current class, the classes being
                 // 0 front, 1 on, 2 behind; for example, front to behind is 2 and behind to front
                 // is 6.
                 int result = 3 * current;
                 if (next < -1.0000000116860974e-07) {
                     current = 2;
                 } else if (next > 1.0000000116860974e-07) {
                     current = 0;
                 } else {
                     current = 1;
                 }
                 switch (result + current) {
                 case 0:
                     vertices2.addElement(nextVert);
                     break;
                 case 1:
                     onPlaneFromFront = true;
                     onPlane.addElement(nextVert);
                     break;
                 case 2:
                     // Adds the crossing point: with last = 2 and next = -2, the fraction is 2 / 4
                     // = 0.5, the middle of the edge.
                     vertices2.addElement(_interpolate(vert, nextVert, -last / (next - last)));
                     break;
                 case 3:
                     // Remembers whether the first departure from the line went to the front,
                     // which decides below what happens to on-line vertices still queued at the
                     // end.
                     if (exitSeen == false) {
                         firstExitToFront = true;
                         exitSeen = true;
                     }
                     // On-line vertices followed by a front vertex belong to the kept part, so
                     // they are copied out in order before it and the queue is cleared.
                     for (int k = 0; k < onPlane.size(); ++k) {
                         vertices2.addElement(onPlane.elementAt(k));
                     }
                     onPlane.removeAllElements();
                     vertices2.addElement(nextVert);
                     break;
                 case 4:
                     onPlane.addElement(nextVert);
                     break;
                 case 5:
                     // On-line vertices reached from the front are copied out when the walk moves
                     // behind, as the edge of the kept part.
                     if (onPlaneFromFront == true) {
                         for (int k = 0; k < onPlane.size(); ++k) {
                             vertices2.addElement(onPlane.elementAt(k));
                         }
                     }
                     break;
                 case 6:
                     vertices2.addElement(_interpolate(vert, nextVert, (float)(-last / (next - last))));
                     vertices2.addElement(nextVert);
                     break;
                 case 7:
                     onPlaneFromFront = false;
                     onPlane.addElement(nextVert);
                     break;
                 default:
                     break;
                 }
                 vert = nextVert;
                 last = next;
             }
             // On-line vertices still queued at the end of the walk are kept when the walk reached
             // them from the front, or when its first departure from the line went to the front.
             if (onPlaneFromFront == true || firstExitToFront == true) {
                 for (int k = 0; k < onPlane.size(); ++k) {
                     vertices2.addElement(onPlane.elementAt(k));
                 }
             }

             // Fewer than three points or zero area for a polygon, or fewer than two points or
             // zero length for a path, means the projections do not overlap, so the test ends
             // early.
             if (aIsPolygon == true) {
                 if (vertices2.size() < 3 || _isPolygonAreaZero(vertices2)) {
                     return false;
                 }
             } else if (vertices2.size() < 2 || _isLineLengthZero(vertices2)) {
                 return false;
             }
             // The clipped part becomes the input for the next edge.
             vertices1 = vertices2;
         }
         // Something with area or length survived every edge, so the projections overlap.
         return true;
     }

     /**
      * Two segments overlap only if they properly cross in xy, with each one's ends strictly on
      * opposite sides of the other's line. Example: (0,0)-(2,2) and (0,2)-(2,0) give la true, la1
      * false, lb false and lb1 true, so both XORs hold and the result is true.
      */
     private boolean _intersectLines(LinePrimitive line1, LinePrimitive line2) {
         com.zalnono.openviz2.fw.PointFloat3 lineA0 = _vertices.getValue(line1._vertexIndex + 0);
         com.zalnono.openviz2.fw.PointFloat3 lineA1 = _vertices.getValue(line1._vertexIndex + 1);
         com.zalnono.openviz2.fw.PointFloat3 lineB0 = _vertices.getValue(line2._vertexIndex + 0);
         com.zalnono.openviz2.fw.PointFloat3 lineB1 = _vertices.getValue(line2._vertexIndex + 1);

         // The segments cross when the ends of each lie on opposite sides of the other.
         boolean la, la1, lb, lb1;
         la = _left(lineA0, lineA1, lineB0);
         la1 = _left(lineA0, lineA1, lineB1);
         lb = _left(lineB0, lineB1, lineA0);
         lb1 = _left(lineB0, lineB1, lineA1);

         // Because _left uses a strict test, touching ends and collinear segments give false.
         if ((la ^ la1) && (lb ^ lb1)) {
             return true;
         }
         return false;
     }

     /**
      * Even-odd test: counts the edges of poly that cross the horizontal ray from the point toward
      * +x, and an odd count means inside. Example: square (0,0),(2,0),(2,2),(0,2) and point (1,1):
      * only the edge at x = 2 counts, giving parity 1, so the point is inside.
      */
     private boolean _pointInPolygon(Primitive poly, Primitive point) {
         int parity = 0;
         com.zalnono.openviz2.fw.PointFloat3 v1, v0 = _vertices.getValue(point._vertexIndex);
         float x = v0.getValue(0), y = v0.getValue(1);
         int numVerts = poly.getNumVertices();
         // Starting with the last vertex as the previous one makes the first edge the closing one.
         v0 = v1 = _vertices.getValue(poly._vertexIndex + (numVerts - 1));
         for (int i = 0; i < numVerts; i++) {
             v1 = _vertices.getValue(poly._vertexIndex + i);
             // One end strictly above y and the other at or below counts each edge once, so a ray
             // passing through a vertex is not counted twice by its two edges.
             if (((v0.getValue(1) > y) && (v1.getValue(1) <= y)) ||
               ((v1.getValue(1) > y) && (v0.getValue(1) <= y))) {
                 if (v0.getValue(0) + (v1.getValue(0) - v0.getValue(0)) * (y - v0.getValue(1)) /
                 (v1.getValue(1) - v0.getValue(1)) > x) {
                     parity++;
                 }
             }
             v0 = v1;
         }
         if ((parity & 1) == 1) {
             return true;
         }
         return false;
     }

     /**
      * Sets the primitive's box from its getNumVertices() vertices starting at _vertexIndex, with
      * the first vertex seeding every bound; the block must already be stored.
      */
     private void _computeExtents(Primitive primitive) {
         float x, y, z;
         int numVerts = primitive.getNumVertices();
         for (int i = 0; i < numVerts; ++i) {
             com.zalnono.openviz2.fw.PointFloat3 v = _vertices.getValue(primitive._vertexIndex + i);

             x = v.getValue(0);
             if (i == 0 || x < primitive._xMin) primitive._xMin = x;
             if (i == 0 || x > primitive._xMax) primitive._xMax = x;

             y = v.getValue(1);
             if (i == 0 || y < primitive._yMin) primitive._yMin = y;
             if (i == 0 || y > primitive._yMax) primitive._yMax = y;

             z = v.getValue(2);
             if (i == 0 || z < primitive._zMin) primitive._zMin = z;
             if (i == 0 || z > primitive._zMax) primitive._zMax = z;
         }
     }

     /**
      * True when b lies strictly to the left of the direction from a to a1, judged by the sign of
      * the 2D cross product; for a = (0,0), a1 = (1,0) and b = (0,1), the value is 1.
      */
     private boolean _left(com.zalnono.openviz2.fw.PointFloat3 a, com.zalnono.openviz2.fw.PointFloat3 a1, com.zalnono.openviz2.fw.PointFloat3 b) {
         if ((a1.getValue(0) - a.getValue(0)) * (b.getValue(1) - a.getValue(1)) -
         (b.getValue(0) - a.getValue(0)) * (a1.getValue(1) - a.getValue(1)) > 0.0) {
             return true;
         }
         return false;
     }

     /**
      * Linear interpolation a + t(a1 - a) per component: t = 0 gives a, and t = 1 gives a1.
      */
     protected com.zalnono.openviz2.fw.PointFloat2 _interpolate(com.zalnono.openviz2.fw.PointFloat2 a, com.zalnono.openviz2.fw.PointFloat2 a1, double deltaT) {
         com.zalnono.openviz2.fw.PointFloat2 result = new com.zalnono.openviz2.fw.PointFloat2();
         for (int i = 0; i < 2; ++i) {
             result.setValue(i, a.getValue(i) + (float)deltaT * (a1.getValue(i) - a.getValue(i)));
         }
         return result;
     }

     /**
      * Same interpolation for three components; the split code uses it for crossing points.
      */
     protected com.zalnono.openviz2.fw.PointFloat3 _interpolate(com.zalnono.openviz2.fw.PointFloat3 a, com.zalnono.openviz2.fw.PointFloat3 a1, double deltaT) {
         com.zalnono.openviz2.fw.PointFloat3 result = new com.zalnono.openviz2.fw.PointFloat3();
         for (int i = 0; i < 3; ++i) {
             result.setValue(i, a.getValue(i) + (float)deltaT * (a1.getValue(i) - a.getValue(i)));
         }
         return result;
     }

     /**
      * Interpolates red, green and blue on the 0..255 scale and builds the result with the float
      * constructor, so alpha is not carried over and the result is opaque. A t between 0 and 1
      * keeps every channel in range.
      */
     protected java.awt.Color _interpolate(java.awt.Color a, java.awt.Color a1, double deltaT) {
         float fr = a.getRed() + (float)deltaT * (a1.getRed() - a.getRed());
         float fg = a.getGreen() + (float)deltaT * (a1.getGreen() - a.getGreen());
         float fb = a.getBlue() + (float)deltaT * (a1.getBlue() - a.getBlue());
         return new java.awt.Color(fr / 255.0F, fg / 255.0F, fb / 255.0F);
     }

     /**
      * Primitives added inside a fresco do not enter _primitives until finishFresco wraps them, so
      * sort never sees them individually.
      */
     private void _appendPrim(Primitive primitive) {
         if (_inFresco == true) {
 /*
  * If we haven't gotten any primitives in the mean time, we just set the extents of
  * the new Fresco to that of the new prim and then push it onto the back of the
  * vector.
  */
             if (_frescoPrimitives.size() == 0) {
                 _frescoXMin = primitive._xMin;
                 _frescoXMax = primitive._xMax;
                 _frescoYMin = primitive._yMin;
                 _frescoYMax = primitive._yMax;
                 _frescoZMin = primitive._zMin;
                 _frescoZMax = primitive._zMax;
             } else {

 /* If we already have primitives, then grow the extents of the fresco
   * to include the extents of the new primitive.
   */
                 if (_frescoXMin > primitive._xMin) _frescoXMin = primitive._xMin;
                 if (_frescoXMax < primitive._xMax) _frescoXMax = primitive._xMax;
                 if (_frescoYMin > primitive._yMin) _frescoYMin = primitive._yMin;
                 if (_frescoYMax < primitive._yMax) _frescoYMax = primitive._yMax;
                 if (_frescoZMin > primitive._zMin) _frescoZMin = primitive._zMin;
                 if (_frescoZMax < primitive._zMax) _frescoZMax = primitive._zMax;

             }

             // Members are kept in order of addition, which is the order _performCallback emits
             // them in.
             _frescoPrimitives.addElement(primitive);
         } else {
             _primitives.addElement(primitive);
         }
     }

     /**
      * Inserts before the first entry with a strictly larger _zMax and returns that position, so
      * ties go after existing equal entries and an entry larger than all goes last. Example: _zMax
      * values 1, 3, 3, 7 and a new 3 land the new entry at index 3.
      */
     private int _insertPrim(Primitive primitive) {
 // Insert the primitive ordered by its z maximum value.
         float zMax = primitive._zMax;
         int numPrims = _primitives.size();
         for (int j = 0; j < numPrims; ++j) {
             if (((Primitive)_primitives.elementAt(j))._zMax > zMax) {
                 _primitives.insertElementAt(primitive, j);
                 return j;
             }
         }
         _primitives.addElement(primitive);
         return numPrims;
     }

     /**
      * Gives a primitive the plane that sort compares against. Normals of surfaces and 3D text are
      * turned to have a non-positive z component, so all such normals point the same way along z.
      */
     private com.zalnono.openviz2.fw.Plane _computePlane(Primitive primitive) {
         // Currently surfaces, lines, and text; anything else gets a plane
         // facing the viewer through its first vertex.
         if (primitive instanceof SurfacePrimitive) {
             // The normal is the cross product of the first two edges from v0, so only the first
             // three vertices matter.
             com.zalnono.openviz2.fw.PointFloat3 v0 = _vertices.getValue(primitive._vertexIndex + 0);
             com.zalnono.openviz2.fw.PointFloat3 v1 = _vertices.getValue(primitive._vertexIndex + 1);
             com.zalnono.openviz2.fw.PointFloat3 v2 = _vertices.getValue(primitive._vertexIndex + 2);

             com.zalnono.openviz2.fw.PointFloat3 normal = com.zalnono.openviz2.fw.PointFloat3.subtract(v1, v0).crossProduct(com.zalnono.openviz2.fw.PointFloat3.subtract(v2, v0));
             if (normal.getValue(2) > 0) {
                 normal.negate();
             }

             // Three collinear vertices give a zero normal, and the code then falls through to the
             // default plane below.
             if (normal.isZero() == false) {
                 return new com.zalnono.openviz2.fw.Plane(v0, normal);
             }
         } else if (primitive instanceof LinePrimitive) {
             // Lines get a plane through their first end. A segment with no z change gets normal
             // (0,0,1), and the later branches fall back to that same plane whenever a cross
             // product comes out zero.
             com.zalnono.openviz2.fw.PointFloat3 v0 = _vertices.getValue(primitive._vertexIndex + 0);
             com.zalnono.openviz2.fw.PointFloat3 v1 = _vertices.getValue(primitive._vertexIndex + 1);
             com.zalnono.openviz2.fw.PointFloat3 diff = com.zalnono.openviz2.fw.PointFloat3.subtract(v1, v0);

             if (com.zalnono.openviz2.fw.util.Common.isZero(diff.getValue(2))) {
                 return new com.zalnono.openviz2.fw.Plane(v0, new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 1f));
             }

             com.zalnono.openviz2.fw.PointFloat3 vec0 = new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 1f);
             com.zalnono.openviz2.fw.PointFloat3 vec1 = new com.zalnono.openviz2.fw.PointFloat3(diff);
             vec1.crossProduct(vec0);

             if (vec1.isZero()) {
                 return new com.zalnono.openviz2.fw.Plane(v0, new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 1f));
             }

             com.zalnono.openviz2.fw.PointFloat3 normal = new com.zalnono.openviz2.fw.PointFloat3(diff);
             normal.crossProduct(vec1);
             if (normal.isZero()) {
                 return new com.zalnono.openviz2.fw.Plane(v0, new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 1f));
             }
             return new com.zalnono.openviz2.fw.Plane(v0, normal);
         } else if (primitive instanceof TextPrimitive && ((TextPrimitive)primitive).is3DText()) {

             // 3D text takes its plane from the first three of its first four vertices, so the
             // outline does not affect it.
             com.zalnono.openviz2.fw.PointFloat3 v0 = _vertices.getValue(primitive._vertexIndex + 0);
             com.zalnono.openviz2.fw.PointFloat3 v1 = _vertices.getValue(primitive._vertexIndex + 1);
             com.zalnono.openviz2.fw.PointFloat3 v2 = _vertices.getValue(primitive._vertexIndex + 2);
             com.zalnono.openviz2.fw.PointFloat3 v3 = _vertices.getValue(primitive._vertexIndex + 3);

             com.zalnono.openviz2.fw.PointFloat3 normal = com.zalnono.openviz2.fw.PointFloat3.subtract(v1, v0).crossProduct(com.zalnono.openviz2.fw.PointFloat3.subtract(v2, v0));
             if (normal.getValue(2) > 0) {
                 normal.negate();
             }

             if (normal.isZero() == false) {
                 return new com.zalnono.openviz2.fw.Plane(v0, normal);
             }
         }
         // Points, billboard text, and surfaces or text with collinear leading vertices get a
         // plane with normal (0,0,1) through their first vertex.
         com.zalnono.openviz2.fw.PointFloat3 v0 = _vertices.getValue(primitive._vertexIndex + 0);
         return new com.zalnono.openviz2.fw.Plane(v0, new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 1f));
     }

     private boolean _areLinesCoplanar(com.zalnono.openviz2.fw.Plane plane, com.zalnono.openviz2.fw.ArrayPointFloat3 points) { return false; }

     /**
      * Stamps the entry and moves it to the end, where it becomes the next pass's target.
      */
     private void _moveToEnd(int primNumber, int stamp) {
         Primitive prim = (Primitive)_primitives.elementAt(primNumber);
         prim._moved = stamp;
         _primitives.removeElementAt(primNumber);
         _primitives.addElement(prim);
     }

     /**
      * Returns the start of a block of count vertices, reusing the most recently freed block of
      * that size (2 to 5) when one exists; otherwise count placeholder points are appended. The
      * caller must overwrite every slot.
      */
     private int _findVertexSlot(int count) {
         if (count == 2) {
             if (_freeVertices2.isEmpty() == false) {
                 int index = ((Integer)_freeVertices2.lastElement()).intValue();
                 _freeVertices2.removeElementAt(_freeVertices2.size() - 1);
                 return index;
             }
         } else if (count == 3) {
             if (_freeVertices3.isEmpty() == false) {
                 int index = ((Integer)_freeVertices3.lastElement()).intValue();
                 _freeVertices3.removeElementAt(_freeVertices3.size() - 1);
                 return index;
             }
         } else if (count == 4) {
             if (_freeVertices4.isEmpty() == false) {
                 int index = ((Integer)_freeVertices4.lastElement()).intValue();
                 _freeVertices4.removeElementAt(_freeVertices4.size() - 1);
                 return index;
             }
         } else if (count == 5) {
             if (_freeVertices5.isEmpty() == false) {
                 int index = ((Integer)_freeVertices5.lastElement()).intValue();
                 _freeVertices5.removeElementAt(_freeVertices5.size() - 1);
                 return index;
             }
         }
         // Blocks of other sizes, and sizes whose free list is empty, always come from new space
         // at the end of _vertices.
         int index = _vertices.getNumValues();
         for (int i = 0; i < count; ++i) {
             _vertices.pushBack(new com.zalnono.openviz2.fw.PointFloat3());
         }
         return index;
     }

     /**
      * Same scheme for color blocks, appending black placeholders when no freed block of that size
      * exists.
      */
     private int _findColorSlot(int count) {
         if (count == 2) {
             if (_freeColors2.isEmpty() == false) {
                 int index = ((Integer)_freeColors2.lastElement()).intValue();
                 _freeColors2.removeElementAt(_freeColors2.size() - 1);
                 return index;
             }
         } else if (count == 3) {
             if (_freeColors3.isEmpty() == false) {
                 int index = ((Integer)_freeColors3.lastElement()).intValue();
                 _freeColors3.removeElementAt(_freeColors3.size() - 1);
                 return index;
             }
         } else if (count == 4) {
             if (_freeColors4.isEmpty() == false) {
                 int index = ((Integer)_freeColors4.lastElement()).intValue();
                 _freeColors4.removeElementAt(_freeColors4.size() - 1);
                 return index;
             }
         } else if (count == 5) {
             if (_freeColors5.isEmpty() == false) {
                 int index = ((Integer)_freeColors5.lastElement()).intValue();
                 _freeColors5.removeElementAt(_freeColors5.size() - 1);
                 return index;
             }
         }
         int index = _colors.getNumValues();
         for (int i = 0; i < count; ++i) {
             _colors.pushBack(java.awt.Color.black);

         }
         return index;
     }

     /**
      * Returns a primitive's storage to the free lists; for a fresco, its members' storage is
      * returned. Only blocks of 2 to 5 vertices are recycled, so points, billboard text and larger
      * pieces leave their space in place.
      */
     private void _reclaimPrim(Primitive primitive) {
         if (primitive instanceof FrescoPrimitive) {
             FrescoPrimitive fresco = (FrescoPrimitive)primitive;
             for (int i = 0; i < fresco._prims.length; ++i) {
                 _reclaimPrim(fresco._prims[i]);
             }
         }

         int numVerts = primitive.getNumVertices();
         if (numVerts == 2) {
             _freeVertices2.addElement(new Integer(primitive._vertexIndex));
         } else if (numVerts == 3) {
             _freeVertices3.addElement(new Integer(primitive._vertexIndex));
         } else if (numVerts == 4) {
             _freeVertices4.addElement(new Integer(primitive._vertexIndex));
         } else if (numVerts == 5) {
             _freeVertices5.addElement(new Integer(primitive._vertexIndex));
         }

         // Colors are recycled only when stored per vertex, since then the color block size equals
         // the vertex count; a single whole-primitive color is left in place.
         if (primitive._colorIndex >= 0 && (primitive._flags & Primitive.NODE_COLORS) != 0) {
             if (numVerts == 2) {
                 _freeColors2.addElement(new Integer(primitive._colorIndex));
             } else if (numVerts == 3) {
                 _freeColors3.addElement(new Integer(primitive._colorIndex));
             } else if (numVerts == 4) {
                 _freeColors4.addElement(new Integer(primitive._colorIndex));
             } else if (numVerts == 5) {
                 _freeColors5.addElement(new Integer(primitive._colorIndex));
             }
         }
     }

     /**
      * Only the vertex count is checked: three or more passes.
      */
     private boolean _checkPolygon(java.util.Vector vertices) {
         if (vertices.size() < 3) {
             return false;
         }
         return true;
     }

     /**
      * Squared xy distance between the first two points, compared against a 1E-6 tolerance; only
      * those two points are examined.
      */
     private boolean _isLineLengthZero(java.util.Vector vertices) {
         com.zalnono.openviz2.fw.PointFloat2 va1 = (com.zalnono.openviz2.fw.PointFloat2)vertices.elementAt(0), va2 = (com.zalnono.openviz2.fw.PointFloat2)vertices.elementAt(1);
         double x1 = va2.getValue(0);
         double y1 = va2.getValue(1);
         double x0 = va1.getValue(0);
         double y0 = va1.getValue(1);
         double deltaX = x1 - x0;
         double deltaY = y1 - y0;
         double result = deltaX * deltaX + deltaY * deltaY;
         return com.zalnono.openviz2.fw.util.Common.isZero(result, 1E-6);
     }

     /**
      * Accumulates twice the signed area by the trapezoid formula. Example: unit square
      * (0,0),(1,0),(1,1),(0,1) gives 0 + 0 + 2 + 0 = 2, while collinear points give 0 and count as
      * zero area.
      */
     private boolean _isPolygonAreaZero(java.util.Vector vertices) {
         int numVerts = vertices.size();
         double area = 0.0;
         double x0, y0, x1, y1;
         for (int i = 0; i < numVerts; i++) {
             com.zalnono.openviz2.fw.PointFloat2 coord0 = (com.zalnono.openviz2.fw.PointFloat2)vertices.elementAt(i), coord1 = (com.zalnono.openviz2.fw.PointFloat2)vertices.elementAt((i + 1) % numVerts);
             x0 = coord0.getValue(0);
             y0 = coord0.getValue(1);
             x1 = coord1.getValue(0);
             y1 = coord1.getValue(1);
             area -= (x1 - x0) * (y1 + y0);
         }
         return com.zalnono.openviz2.fw.util.Common.isZero(area, 1E-6);
     }

     /**
      * Splits a primitive by a plane into partition._front and partition._back, returning false
      * when no usable split exists.
      */
     private boolean _splitPrimByPlane(Partition partition, Primitive primitive, com.zalnono.openviz2.fw.Plane plane) {
         if (primitive instanceof TextPrimitive &&
         ((TextPrimitive)primitive).is3DText() == true) {
             return _split3DTextByPlane(partition, (TextPrimitive)primitive, plane);
         } else if (primitive instanceof LinePrimitive) {
             return _splitLineByPlane(partition, (LinePrimitive)primitive, plane);
         } else if (primitive instanceof SurfacePrimitive) {
             return _splitPolygonByPlane(partition, (SurfacePrimitive)primitive, plane);
         } else if (primitive instanceof FrescoPrimitive) {
             return _splitFrescoByPlane(partition, (FrescoPrimitive)primitive, plane);
         }
         // The remaining kinds have a single vertex, so _classifyPrimitive never reports them as
         // straddling; here both halves stay null and the result is true.
         return true;
     }

     /**
      * Cuts a segment where it crosses the plane. _front receives the piece from the first end and
      * _back the piece to the second end, whichever side each lies on. Both pieces get new ids and
      * new two-vertex blocks but keep every other index of the segment.
      */
     private boolean _splitLineByPlane(Partition partition, Primitive primitive, com.zalnono.openviz2.fw.Plane plane) {
         com.zalnono.openviz2.fw.PointFloat3 a = _vertices.getValue(primitive._vertexIndex + 0);
         com.zalnono.openviz2.fw.PointFloat3 a1 = _vertices.getValue(primitive._vertexIndex + 1);

         double[] v = new double[2];
         v[0] = plane.valueAt(a);
         v[1] = plane.valueAt(a1);

         // Equal plane values at both ends mean the segment is parallel to the plane, so there is
         // no single crossing.
         if (com.zalnono.openviz2.fw.util.Common.isZero(v[1] - v[0])) {
             return false;
         }
         // The fraction along the segment where the plane value is zero. Example: values -2 and 6
         // give dT = 2 / 8 = 0.25, a quarter of the way from the first end.
         double dT = -v[0] / (v[1] - v[0]);

         // The plane must cross the segment for a split.
         if (dT < -1.0000000116860974e-07 || dT > 1.0000001192092896) {
             return false;
         }

         // The crossing point becomes the shared end of both pieces.
         com.zalnono.openviz2.fw.PointFloat3 clear = new com.zalnono.openviz2.fw.PointFloat3();
         clear.setValue(0, (float)(a.getValue(0) + dT * (a1.getValue(0) - a.getValue(0))));
         clear.setValue(1, (float)(a.getValue(1) + dT * (a1.getValue(1) - a.getValue(1))));
         clear.setValue(2, (float)(a.getValue(2) + dT * (a1.getValue(2) - a.getValue(2))));

         // A crossing within 1e-7 of the second end throws an Error instead of producing a
         // zero-length piece, and the check further down does the same for the first end.
         if (1. - dT < 1.0000000116860974e-07) throw new Error("lineSplit dT = 1");

         Primitive primitive1 = (LinePrimitive)primitive.clone();
         partition._front = primitive1;
         primitive1._id = _counter++;
         // The new block may be recycled from an emitted primitive, so both slots are overwritten
         // right away.
         int index = _findVertexSlot(2);
         primitive1._vertexIndex = index;
         _vertices.setValue(index + 0, a);
         _vertices.setValue(index + 1, clear);
         _computeExtents(primitive1);

         if (dT < 1.0000000116860974e-07) throw new Error("lineSplit dT = 0");

         Primitive primitive2 = (LinePrimitive)primitive.clone();
         partition._back = primitive2;
         primitive2._id = _counter++;
         index = _findVertexSlot(2);
         primitive2._vertexIndex = index;
         _vertices.setValue(index + 0, clear);
         _vertices.setValue(index + 1, a1);
         _computeExtents(primitive2);

         return true;
     }

     /**
      * Splits the outline that follows the first four vertices in the same way as
      * _splitPolygonByPlane. Each piece gets a new block holding a copy of those four vertices
      * followed by its part of the outline, and its box is taken from the outline part only.
      * Returns false unless each side ends with at least three outline points.
      */
     private boolean _split3DTextByPlane(Partition partition, Primitive primitive, com.zalnono.openviz2.fw.Plane plane) {
         java.util.Vector ccwVertices = new java.util.Vector();
         java.util.Vector cwVertices = new java.util.Vector();
         int numVerts = primitive.getNumVertices(), index;
         index = 0;
         if (numVerts > 4) {
             // Split only the outline that follows the four control points.
             numVerts -= 4;
             index += 4;
         }

         java.util.Vector queue = new java.util.Vector();
         // The walk starts with the last outline vertex as the previous one, so the closing edge
         // is handled in the first step.
         com.zalnono.openviz2.fw.PointFloat3 vizFacePoint0 = _vertices.getValue(primitive._vertexIndex + index + (numVerts - 1));
         double z0 = plane.valueAt(vizFacePoint0);

         boolean ccwHaveOnPlane = false, cwHaveOnPlane = false;
         boolean haveLeftPlane = false;
         boolean ccwLeftFirst = false, cwLeftFirst = false;

         // Vertex classes: 0 in front, 1 on the plane, 2 behind.
         int vertexClassification;
         if (z0 < -1.0000000116860974e-07) {
             vertexClassification = 2;
         } else if (z0 > 1.0000000116860974e-07) {
             vertexClassification = 0;
         } else {
             vertexClassification = 1;
         }
         for (int i = 0; i < numVerts; ++i) {
             com.zalnono.openviz2.fw.PointFloat3 point = _vertices.getValue(primitive._vertexIndex + index + i);
             double z = plane.valueAt(point);
             int result = 3 * vertexClassification;
             if (z < -1.0000000116860974e-07) {
                 vertexClassification = 2;
             } else if (z > 1.0000000116860974e-07) {
                 vertexClassification = 0;
             } else {
                 vertexClassification = 1;
             }
             // Cases are 3 * previous class + current class. Front vertices go to ccwVertices and
             // behind vertices to cwVertices, crossing edges add their interpolated point to both,
             // and on-plane vertices wait in queue until the next departure shows where they
             // belong.
             switch (result + vertexClassification) {
             case 0:
                 ccwVertices.addElement(point);
                 break;
             case 1:
                 ccwHaveOnPlane = true;
                 cwHaveOnPlane = false;
                 queue.addElement(point);
                 break;
             case 2: {
                 com.zalnono.openviz2.fw.PointFloat3 splitPoint = _interpolate(vizFacePoint0, point, -z0 / (z - z0));
                 ccwVertices.addElement(splitPoint);
                 cwVertices.addElement(splitPoint);
                 cwVertices.addElement(point);
                 break;
             }
             // Leaving the plane toward the front: the queued run's last vertex joins ccwVertices
             // before the new vertex. The run's first vertex also joins ccwVertices when the run
             // was entered from the front and held more than one vertex, and joins cwVertices when
             // it was entered from behind, so a crossing vertex ends up in both pieces.
             case 3: {
                 int numClear = queue.size();
                 if (numClear > 0) {
                     if (cwHaveOnPlane) {
                         cwVertices.addElement(queue.firstElement());
                     }
                     if (ccwHaveOnPlane && numClear > 1) {
                         ccwVertices.addElement(queue.firstElement());
                     }
                     ccwVertices.addElement(queue.lastElement());
                 }
                 ccwVertices.addElement(point);
                 queue.removeAllElements();
                 if (haveLeftPlane == false) {
                     ccwLeftFirst = true;
                     haveLeftPlane = true;
                 }
                 break;
             }
             case 4:
                 queue.addElement(point);
                 break;
             case 5: {
                 int numClear = queue.size();
                 if (numClear > 0) {
                     if (ccwHaveOnPlane) {
                         ccwVertices.addElement(queue.firstElement());
                     }
                     if (cwHaveOnPlane && numClear > 1) {
                         cwVertices.addElement(queue.firstElement());
                     }
                     cwVertices.addElement(queue.lastElement());
                 }
                 cwVertices.addElement(point);
                 queue.removeAllElements();
                 if (haveLeftPlane == false) {
                     cwLeftFirst = true;
                     haveLeftPlane = true;
                 }
                 break;
             }
             case 6: {
                 com.zalnono.openviz2.fw.PointFloat3 splitPoint2 = _interpolate(vizFacePoint0, point, (float)(-z0 / (z - z0)));
                 cwVertices.addElement(splitPoint2);
                 ccwVertices.addElement(splitPoint2);
                 ccwVertices.addElement(point);
                 break;
             }
             case 7:
                 ccwHaveOnPlane = false;
                 cwHaveOnPlane = true;
                 queue.addElement(point);
                 break;
             case 8:
                 cwVertices.addElement(point);
                 break;
             default:
                 break;
             }

             vizFacePoint0 = point;
             z0 = z;
         }

         // A run still queued at the end wraps past the start. It joins each side that is either
         // the side it was entered from or the side the walk first left the plane toward.
         if (queue.size() > 0) {
             if (ccwLeftFirst || ccwHaveOnPlane) {
                 for (int k = 0; k < queue.size(); ++k) {
                     ccwVertices.addElement(queue.elementAt(k));
                 }
             }
             if (cwLeftFirst || cwHaveOnPlane) {
                 for (int k = 0; k < queue.size(); ++k) {
                     cwVertices.addElement(queue.elementAt(k));
                 }
             }
         }

         boolean ccwValid = _checkPolygon(ccwVertices);
         boolean cwValid = _checkPolygon(cwVertices);

         if (ccwValid == true && cwValid == true) {
             int numVertices1 = ccwVertices.size();
             TextPrimitive primitive1 = (TextPrimitive)primitive.clone();
             partition._front = primitive1;
             // The piece's count includes the four copied vertices, matching how add3DText stores
             // text.
             primitive1._numVerts = 4 + numVertices1;
             primitive1._id = _counter++;
             primitive1._vertexIndex = _findVertexSlot(4 + numVertices1);
             for (int k = 0; k < 4; ++k) {
                 com.zalnono.openviz2.fw.PointFloat3 coord = _vertices.getValue(primitive._vertexIndex + k);
                 _vertices.setValue(primitive1._vertexIndex + k, coord);
             }
             // The bounds loop seeds from k == 0, so the box covers only the outline part and not
             // the four copied vertices.
             for (int k = 0; k < numVertices1; ++k) {
                 com.zalnono.openviz2.fw.PointFloat3 coord = (com.zalnono.openviz2.fw.PointFloat3)ccwVertices.elementAt(k);
                 _vertices.setValue(primitive1._vertexIndex + 4 + k, coord);

                 float x = coord.getValue(0);
                 if (k == 0 || x < primitive1._xMin) primitive1._xMin = x;
                 if (k == 0 || x > primitive1._xMax) primitive1._xMax = x;

                 float y = coord.getValue(1);
                 if (k == 0 || y < primitive1._yMin) primitive1._yMin = y;
                 if (k == 0 || y > primitive1._yMax) primitive1._yMax = y;

                 float z = coord.getValue(2);
                 if (k == 0 || z < primitive1._zMin) primitive1._zMin = z;
                 if (k == 0 || z > primitive1._zMax) primitive1._zMax = z;
             }

             int numVertices2 = cwVertices.size();

             TextPrimitive primitive2 = (TextPrimitive)primitive.clone();
             partition._back = primitive2;
             primitive2._numVerts = 4 + numVertices2;
             primitive2._id = _counter++;
             primitive2._vertexIndex = _findVertexSlot(4 + numVertices2);
             for (int k = 0; k < 4; ++k) {
                 com.zalnono.openviz2.fw.PointFloat3 coord = _vertices.getValue(primitive._vertexIndex + k);
                 _vertices.setValue(primitive2._vertexIndex + k, coord);
             }
             for (int k = 0; k < numVertices2; ++k) {
                 com.zalnono.openviz2.fw.PointFloat3 coord = (com.zalnono.openviz2.fw.PointFloat3)cwVertices.elementAt(k);
                 _vertices.setValue(primitive2._vertexIndex + 4 + k, coord);

                 float x = coord.getValue(0);
                 if (k == 0 || x < primitive2._xMin) primitive2._xMin = x;
                 if (k == 0 || x > primitive2._xMax) primitive2._xMax = x;

                 float y = coord.getValue(1);
                 if (k == 0 || y < primitive2._yMin) primitive2._yMin = y;
                 if (k == 0 || y > primitive2._yMax) primitive2._yMax = y;

                 float z = coord.getValue(2);
                 if (k == 0 || z < primitive2._zMin) primitive2._zMin = z;
                 if (k == 0 || z > primitive2._zMax) primitive2._zMax = z;
             }

             return true;
         }
         return false;
     }

     /**
      * Splits a polygon into the part with positive plane values (ccwVertices) and the part with
      * negative ones (cwVertices), adding interpolated points where edges cross and giving
      * on-plane vertices to the side they border. Example: values -1, 1, 1, -1 for V0..V3 give
      * ccwVertices S1, V1, V2, S2 and cwVertices V0, S1, S2, V3, with S1 and S2 the edge
      * midpoints. Returns false unless both parts have at least three vertices.
      */
     private boolean _splitPolygonByPlane(Partition partition, SurfacePrimitive primitive, com.zalnono.openviz2.fw.Plane plane) {
         java.util.Vector ccwVertices = new java.util.Vector();
         java.util.Vector cwVertices = new java.util.Vector();
         java.util.Vector ccwColors = null;
         java.util.Vector cwColors = null;
         int numVerts = primitive.getNumVertices();

         // Split a polygon by a plane into the part in front of it and the part
         // behind it; vertices on the plane are queued until the side they
         // belong to is known.
         java.util.Vector queue = new java.util.Vector();
         java.util.Vector queueColors = null;
         com.zalnono.openviz2.fw.PointFloat3 vizFacePoint0 = _vertices.getValue(primitive._vertexIndex + (numVerts - 1));
         double z0 = plane.valueAt(vizFacePoint0);
         java.awt.Color color0 = null;
         // With per-vertex colors, color lists are built in step with the vertex lists and each
         // crossing gets an interpolated color; otherwise both pieces keep the unsplit surface's
         // color index.
         if ((primitive._flags & Primitive.NODE_COLORS) != 0) {
             ccwColors = new java.util.Vector();
             cwColors = new java.util.Vector();
             queueColors = new java.util.Vector();
             color0 = _colors.getValue(primitive._colorIndex + (numVerts - 1));
         }

         boolean ccwHaveOnPlane = false, cwHaveOnPlane = false;
         boolean haveLeftPlane = false;
         boolean ccwLeftFirst = false, cwLeftFirst = false;

         // Vertex classes: 0 in front, 1 on the plane, 2 behind.
         int vertexClassification;
         if (z0 < -1.0000000116860974e-07) {
             vertexClassification = 2;
         } else if (z0 > 1.0000000116860974e-07) {
             vertexClassification = 0;
         } else {
             vertexClassification = 1;
         }
         for (int i = 0; i < numVerts; ++i) {
             com.zalnono.openviz2.fw.PointFloat3 point = _vertices.getValue(primitive._vertexIndex + i);
             double z = plane.valueAt(point);
             java.awt.Color color1 = null;
             if (ccwColors != null) {
                 color1 = _colors.getValue(primitive._colorIndex + i);
             }
             int result = 3 * vertexClassification;
             if (z < -1.0000000116860974e-07) {
                 vertexClassification = 2;
             } else if (z > 1.0000000116860974e-07) {
                 vertexClassification = 0;
             } else {
                 vertexClassification = 1;
             }
             switch (result + vertexClassification) {
             case 0:
                 ccwVertices.addElement(point);
                 if (ccwColors != null) {
                     ccwColors.addElement(color1);
                 }
                 break;
             case 1:
                 ccwHaveOnPlane = true;
                 cwHaveOnPlane = false;
                 queue.addElement(point);
                 if (ccwColors != null) {
                     queueColors.addElement(color1);
                 }
                 break;
             case 2: {
                 // The same fraction places both the split point and its color; going from a value
                 // of 1 to -3, it is 0.25.
                 double dT = -z0 / (z - z0);
                 com.zalnono.openviz2.fw.PointFloat3 splitPointA = _interpolate(vizFacePoint0, point, dT);

                 ccwVertices.addElement(splitPointA);
                 cwVertices.addElement(splitPointA);
                 cwVertices.addElement(point);
                 if (ccwColors != null) {
                     java.awt.Color splitColor = _interpolate(color0, color1, dT);
                     ccwColors.addElement(splitColor);
                     cwColors.addElement(splitColor);
                     cwColors.addElement(color1);
                 }
                 break;
             }
             // The same on-plane rules as in _split3DTextByPlane apply here, with each queued
             // color following its vertex.
             case 3: {
                 int queueSize = queue.size();
                 if (queueSize > 0) {
                     if (cwHaveOnPlane) {
                         cwVertices.addElement(queue.firstElement());
                         if (ccwColors != null) {
                             cwColors.addElement(queueColors.firstElement());
                         }
                     }
                     if (ccwHaveOnPlane && queueSize > 1) {
                         ccwVertices.addElement(queue.firstElement());
                         if (ccwColors != null) {
                             ccwColors.addElement(queueColors.firstElement());
                         }
                     }
                     ccwVertices.addElement(queue.lastElement());
                     if (ccwColors != null) {
                         ccwColors.addElement(queueColors.lastElement());
                     }
                 }
                 ccwVertices.addElement(point);
                 queue.removeAllElements();
                 if (ccwColors != null) {
                     ccwColors.addElement(color1);
                     queueColors.removeAllElements();
                 }
                 if (haveLeftPlane == false) {
                     ccwLeftFirst = true;
                     haveLeftPlane = true;
                 }
                 break;
             }
             case 4:
                 queue.addElement(point);
                 if (ccwColors != null) {
                     queueColors.addElement(color1);
                 }
                 break;
             case 5: {
                 int queueSize = queue.size();
                 if (queueSize > 0) {
                     if (ccwHaveOnPlane) {
                         ccwVertices.addElement(queue.firstElement());
                         if (ccwColors != null) {
                             ccwColors.addElement(queueColors.firstElement());
                         }
                     }
                     if (cwHaveOnPlane && queueSize > 1) {
                         cwVertices.addElement(queue.firstElement());
                         if (ccwColors != null) {
                             cwColors.addElement(queueColors.firstElement());
                         }
                     }
                     cwVertices.addElement(queue.lastElement());
                     if (ccwColors != null) {
                         cwColors.addElement(queueColors.lastElement());
                     }
                 }
                 cwVertices.addElement(point);
                 queue.removeAllElements();
                 if (ccwColors != null) {
                     cwColors.addElement(color1);
                     queueColors.removeAllElements();
                 }
                 if (haveLeftPlane == false) {
                     cwLeftFirst = true;
                     haveLeftPlane = true;
                 }
                 break;
             }
             case 6: {
                 float dT = (float)(-z0 / (z - z0));
                 com.zalnono.openviz2.fw.PointFloat3 splitPointB = _interpolate(vizFacePoint0, point, dT);

                 cwVertices.addElement(splitPointB);
                 ccwVertices.addElement(splitPointB);
                 ccwVertices.addElement(point);
                 if (ccwColors != null) {
                     java.awt.Color splitColor = _interpolate(color0, color1, dT);
                     cwColors.addElement(splitColor);
                     ccwColors.addElement(splitColor);
                     ccwColors.addElement(color1);
                 }
                 break;
             }
             case 7:
                 ccwHaveOnPlane = false;
                 cwHaveOnPlane = true;
                 queue.addElement(point);
                 if (ccwColors != null) {
                     queueColors.addElement(color1);
                 }
                 break;
             case 8:
                 cwVertices.addElement(point);
                 if (ccwColors != null) {
                     cwColors.addElement(color1);
                 }
                 break;
             default:
                 break;
             }
             vizFacePoint0 = point;
             z0 = z;
             color0 = color1;
         }

         if (queue.size() > 0) {
             if (ccwLeftFirst || ccwHaveOnPlane) {
                 for (int k = 0; k < queue.size(); ++k) {
                     ccwVertices.addElement(queue.elementAt(k));
                     if (ccwColors != null) {
                         ccwColors.addElement(queueColors.elementAt(k));
                     }
                 }
             }
             if (cwLeftFirst || cwHaveOnPlane) {
                 for (int k = 0; k < queue.size(); k++) {
                     cwVertices.addElement(queue.elementAt(k));
                     if (ccwColors != null) {
                         cwColors.addElement(queueColors.elementAt(k));
                     }
                 }
             }
         }

         boolean ccwValid = _checkPolygon(ccwVertices);
         boolean cwValid = _checkPolygon(cwVertices);

         if (ccwValid == true && cwValid == true) {
             int numVertices1 = ccwVertices.size();

             SurfacePrimitive primitive1 = (SurfacePrimitive)primitive.clone();

             partition._front = primitive1;

             primitive1._numVerts = numVertices1;
             primitive1._id = _counter++;

             // Each piece takes a fresh or recycled block sized to its own vertex count, so pieces
             // of 2 to 5 vertices can later return it to the free lists.
             primitive1._vertexIndex = _findVertexSlot(numVertices1);
             // Only per-vertex colors get a new block; a whole-surface color index stays shared
             // between both pieces.
             if (ccwColors != null) {
                 primitive1._colorIndex = _findColorSlot(numVertices1);
             }

             for (int i = 0; i < numVertices1; ++i) {
                 com.zalnono.openviz2.fw.PointFloat3 coord = (com.zalnono.openviz2.fw.PointFloat3)ccwVertices.elementAt(i);
                 _vertices.setValue(primitive1._vertexIndex + i, coord);

                 float x = coord.getValue(0);
                 if (i == 0 || x < primitive1._xMin) {
                     primitive1._xMin = x;
                 }
                 if (i == 0 || x > primitive1._xMax) {
                     primitive1._xMax = x;
                 }
                 float y = coord.getValue(1);
                 if (i == 0 || y < primitive1._yMin) {
                     primitive1._yMin = y;
                 }
                 if (i == 0 || y > primitive1._yMax) {
                     primitive1._yMax = y;
                 }
                 float z = coord.getValue(2);
                 if (i == 0 || z < primitive1._zMin) {
                     primitive1._zMin = z;
                 }
                 if (i == 0 || z > primitive1._zMax) {
                     primitive1._zMax = z;
                 }

                 if (ccwColors != null) {
                     _colors.setValue(primitive1._colorIndex + i, (java.awt.Color)ccwColors.elementAt(i));
                 }
             }

             int numVertices2 = cwVertices.size();
             SurfacePrimitive primitive2 = (SurfacePrimitive)primitive.clone();

             partition._back = primitive2;

             primitive2._numVerts = numVertices2;
             primitive2._id = _counter++;
             primitive2._vertexIndex = _findVertexSlot(numVertices2);

             if (cwColors != null) {
                 primitive2._colorIndex = _findColorSlot(numVertices2);
             }

             for (int j = 0; j < numVertices2; ++j) {
                 com.zalnono.openviz2.fw.PointFloat3 coord = (com.zalnono.openviz2.fw.PointFloat3)cwVertices.elementAt(j);
                 _vertices.setValue(primitive2._vertexIndex + j, coord);

                 float x = coord.getValue(0);
                 if (j == 0 || x < primitive2._xMin) {
                     primitive2._xMin = x;
                 }
                 if (j == 0 || x > primitive2._xMax) {
                     primitive2._xMax = x;
                 }
                 float y = coord.getValue(1);
                 if (j == 0 || y < primitive2._yMin) {
                     primitive2._yMin = y;
                 }
                 if (j == 0 || y > primitive2._yMax) {
                     primitive2._yMax = y;
                 }
                 float z = coord.getValue(2);
                 if (j == 0 || z < primitive2._zMin) {
                     primitive2._zMin = z;
                 }
                 if (j == 0 || z > primitive2._zMax) {
                     primitive2._zMax = z;
                 }

                 if (cwColors != null) {
                     _colors.setValue(primitive2._colorIndex + j, (java.awt.Color)cwColors.elementAt(j));
                 }
             }

             return true;
         }
         return false;
     }

     /**
      * Splits a fresco by sorting its members into a front group and a back group, and wraps each
      * non-empty group in a new fresco with the same plane index, a new id and bounds grown from
      * its members. Always returns true, leaving a half null when its group is empty.
      */
     private boolean _splitFrescoByPlane(Partition partition, FrescoPrimitive primitive, com.zalnono.openviz2.fw.Plane plane) {
         int numPrims = primitive._prims.length;
         if (numPrims > 0) {
             java.util.Vector front = new java.util.Vector();
             java.util.Vector back = new java.util.Vector();

             Primitive subPrim;
             for (int i = 0; i < numPrims; ++i) {
                 subPrim = primitive._prims[i];
                 // Straddling members are split themselves. Members on the plane, and straddling
                 // members whose split fails, go whole into the front group.
                 switch (_classifyPrimitive(subPrim, plane)) {
                 case 1:
                     front.addElement(subPrim);
                     break;
                 case 2:
                     back.addElement(subPrim);
                     break;
                 case 4:
                     Partition subPartition = new Partition();
                     if (_splitPrimByPlane(subPartition, subPrim, plane) == true) {
                         if (subPartition._front != null) {
                             front.addElement(subPartition._front);
                         }
                         if (subPartition._back != null) {
                             back.addElement(subPartition._back);
                         }
                     } else {
                         front.addElement(subPrim);
                     }
                     break;
                 default:
                     front.addElement(subPrim);
                     break;
                 }
             }
             if (front.isEmpty() == false) {
                 int size = front.size();
                 FrescoPrimitive primitive1 = new FrescoPrimitive();
                 // Both halves keep the unsplit fresco's plane entry, so sort never compares the
                 // two halves with each other.
                 primitive1._planeIndex = primitive._planeIndex;
                 primitive1._prims = new Primitive[size];
                 primitive1._id = _counter++;
                 partition._front = primitive1;
                 for (int i = 0; i < size; ++i) {
                     subPrim = (Primitive)front.elementAt(i);
                     if (i == 0) {
                         primitive1._xMin = subPrim._xMin;
                         primitive1._xMax = subPrim._xMax;
                         primitive1._yMin = subPrim._yMin;
                         primitive1._yMax = subPrim._yMax;
                         primitive1._zMin = subPrim._zMin;
                         primitive1._zMax = subPrim._zMax;
                     } else {
                         if (subPrim._xMin < primitive1._xMin) {
                             primitive1._xMin = subPrim._xMin;
                         }
                         if (subPrim._xMax > primitive1._xMax) {
                             primitive1._xMax = subPrim._xMax;
                         }
                         if (subPrim._yMin < primitive1._yMin) {
                             primitive1._yMin = subPrim._yMin;
                         }
                         if (subPrim._yMax > primitive1._yMax) {
                             primitive1._yMax = subPrim._yMax;
                         }
                         if (subPrim._zMin < primitive1._zMin) {
                             primitive1._zMin = subPrim._zMin;
                         }
                         if (subPrim._zMax > primitive1._zMax) {
                             primitive1._zMax = subPrim._zMax;
                         }
                     }
                     primitive1._prims[i] = subPrim;
                 }
             }
             if (back.isEmpty() == false) {
                 int size = back.size();
                 FrescoPrimitive primitive1 = new FrescoPrimitive();
                 primitive1._planeIndex = primitive._planeIndex;
                 primitive1._prims = new Primitive[size];
                 primitive1._id = _counter++;
                 partition._back = primitive1;
                 for (int i = 0; i < size; ++i) {
                     subPrim = (Primitive)back.elementAt(i);
                     if (i == 0) {
                         primitive1._xMin = subPrim._xMin;
                         primitive1._xMax = subPrim._xMax;
                         primitive1._yMin = subPrim._yMin;
                         primitive1._yMax = subPrim._yMax;
                         primitive1._zMin = subPrim._zMin;
                         primitive1._zMax = subPrim._zMax;
                     } else {
                         if (subPrim._xMin < primitive1._xMin) {
                             primitive1._xMin = subPrim._xMin;
                         }
                         if (subPrim._xMax > primitive1._xMax) {
                             primitive1._xMax = subPrim._xMax;
                         }
                         if (subPrim._yMin < primitive1._yMin) {
                             primitive1._yMin = subPrim._yMin;
                         }
                         if (subPrim._yMax > primitive1._yMax) {
                             primitive1._yMax = subPrim._yMax;
                         }
                         if (subPrim._zMin < primitive1._zMin) {
                             primitive1._zMin = subPrim._zMin;
                         }
                         if (subPrim._zMax > primitive1._zMax) {
                             primitive1._zMax = subPrim._zMax;
                         }
                     }
                     primitive1._prims[i] = subPrim;
                 }
             }
         }
         return true;
     }

     /**
      * Base of the stored primitives: indices into the shared stores (-1 for none), an xyz
      * bounding box, sort bookkeeping and flag bits. It also serves as the comparator that sort
      * hands to heapSort.
      */
     private class Primitive implements Cloneable, com.zalnono.openviz2.fw.util.IComparator {
         /**
          * Start indices into _vertices, _colors, _imageMapAreas, _SVGFormats, the attribute
          * vector for the primitive's kind, and _planes.
          */
         public int _vertexIndex = -1;
         public int _colorIndex = -1;
         public int _imageMapAreaIndex = -1;
         public int _SVGFormatIndex = -1;
         public int _attributeIndex = -1;
         public int _planeIndex = -1;
         /**
          * Bounding box filled when the primitive is added or split. sort uses the z range for
          * ordering and the x and y ranges for the quick overlap test.
          */
         public float _xMin;
         public float _xMax;
         public float _yMin;
         public float _yMax;
         public float _zMin;
         public float _zMax;
         /**
          * The last stamp sort moved this primitive with; 0 until the first move.
          */
         public int _moved;
         /**
          * Bit set shared by NODE_COLORS, the justification bits and the text flags below.
          */
         public int _flags;
         /**
          * Value taken from _counter when the primitive is created or split off; sort skips pairs
          * with equal ids.
          */
         public int _id; 

         /**
          * Set when colors are stored per vertex, so the color block has one entry per vertex.
          */
         static public final int NODE_COLORS = 1 << 20;

 // Justification constants
         static public final int JUSTIFICATION = 0xF;
         /**
          * HAS_JUSTIFICATION marks that the low four bits hold a justification value;
          * IS_ANTIALIASED is passed on to the text callbacks.
          */
         static public final int HAS_JUSTIFICATION = 1 << 17;
         static public final int IS_ANTIALIASED = 1 << 16;

 // Marks text laid out in 3D rather than as a billboard.
         static public final int IS_3D_TEXT = 1 << 18;

         public Primitive() { }

         /**
          * The base has no vertices; subclasses return their count, and a fresco keeps -1.
          */
         public int getNumVertices() { return -1; }

         /**
          * Subclasses return a copy; the base and FrescoPrimitive return null.
          */
         public Object clone() { return null; }

         /**
          * Orders by _zMax only; equal values, and comparisons involving NaN, return 0.
          */
         public int compare(Object obj0, Object obj1) {
             float max0 = ((Primitive)obj0)._zMax;
             float max1 = ((Primitive)obj1)._zMax;
             if (max0 < max1) {
                 return -1;
             } else if (max0 > max1) {
                 return 1;
             } else {
                 return 0;
             }
         }

         /**
          * Copies the shared fields; subclasses copy their own fields afterwards, and _id is left
          * for the caller to assign.
          */
         protected void cloneUtil(Primitive target) {
             target._flags = _flags;
             target._vertexIndex = _vertexIndex;
             target._colorIndex = _colorIndex;
             target._imageMapAreaIndex = _imageMapAreaIndex;
             target._SVGFormatIndex = _SVGFormatIndex;
             target._attributeIndex = _attributeIndex;
             target._planeIndex = _planeIndex;
 
             target._xMin = _xMin;
             target._xMax = _xMax;
             target._yMin = _yMin;
             target._yMax = _yMax;
             target._zMin = _zMin;
             target._zMax = _zMax;

             target._moved = _moved;
         }
     }

     /**
      * Text stored either as one anchor vertex (billboard) or as a block whose first four vertices
      * are kept apart from the outline that follows (3D text).
      */
     private class TextPrimitive extends Primitive {
         public int _numVerts;
         public int _stringIndex;
         /**
          * Only addBillboardText sets this, to -1 or a real index; 3D text keeps 0, which
          * _performCallback does not read for 3D text.
          */
         public int _rotationIndex;
         public int _fontSizeIndex = -1;

         private TextPrimitive() { }

         public int getNumVertices() {
             return _numVerts;
         }

         public Object clone() {
             TextPrimitive primitive = new TextPrimitive();

             cloneUtil(primitive);

             primitive._numVerts = _numVerts;
             primitive._stringIndex = _stringIndex;
             primitive._rotationIndex = _rotationIndex;
             primitive._fontSizeIndex = _fontSizeIndex;

             return primitive;
         }

         public boolean is3DText() {
             return (_flags & IS_3D_TEXT) != 0;
         }
     }

     /**
      * A triangle, or a split piece of one, stored as _numVerts consecutive vertices in order
      * around the outline.
      */
     private class SurfacePrimitive extends Primitive {
         public int _numVerts = 0;

         public int _diffuseIndex = -1;
         public int _specularIndex = -1;
         public int _transparencyIndex = -1;
         public int _textureIndex = -1;

         public SurfacePrimitive() { }

         public int getNumVertices() {
             return _numVerts;
         }

         public Object clone() {
             SurfacePrimitive primitive = new SurfacePrimitive();

             cloneUtil(primitive);

             primitive._numVerts = _numVerts;
             primitive._diffuseIndex = _diffuseIndex;
             primitive._specularIndex = _specularIndex;
             primitive._transparencyIndex = _transparencyIndex;
             primitive._textureIndex = _textureIndex;

             return primitive;
         }
     }

     /**
      * Always two consecutive vertices; the width and pattern layouts are recorded in _lineFlags,
      * separate from the base _flags.
      */
     private class LinePrimitive extends Primitive {
         public int _offsetIndex = -1;
         public int _lineWidthIndex = -1;
         public int _linePatternIndex = -1;

         int _lineFlags = 0;
         public LinePrimitive() { }

         public int getNumVertices() {
             return 2;
         }

         public Object clone() {
             LinePrimitive primitive = new LinePrimitive();

             cloneUtil(primitive);

             primitive._offsetIndex = _offsetIndex;
             primitive._lineWidthIndex = _lineWidthIndex;
             primitive._linePatternIndex = _linePatternIndex;
             primitive._lineFlags = _lineFlags;

             return primitive;
         }

         /**
          * Bits of _lineFlags marking per-end widths and per-end patterns.
          */
         static public final int NODE_LINE_WIDTHS = 1;
         static public final int NODE_LINE_PATTERNS = 2;
     }

     /**
      * A single vertex, so classification can never return 4 for it.
      */
     private class PointPrimitive extends Primitive {
         public PointPrimitive() { }

         public int getNumVertices() {
             return 1;
         }

         public Object clone() {
             PointPrimitive primitive = new PointPrimitive();

             cloneUtil(primitive);
 
             return primitive;
         }
     }

 // Groups the primitives added between startFresco and finishFresco so that
 // they are sorted as a single unit lying in the fresco plane.
     private class FrescoPrimitive extends Primitive {
         /**
          * Members in order of addition; each keeps its own indices into the stores.
          */
         public Primitive[] _prims;

         public FrescoPrimitive() { }

         /**
          * Returning -1 keeps a fresco's own entry out of the size-based free lists, while
          * _reclaimPrim still recycles its members.
          */
         public int getNumVertices() {
             return -1;
         }

         public Object clone() {
             return null;
         }
     }

     /**
      * Result holder for the split methods; either field may be null.
      */
     private class Partition {
         public Primitive _front;
         public Primitive _back;
     }

     /**
      * Primitives waiting to be sorted. sort keeps this list ascending by _zMax up to its
      * lastStart and removes entries as it emits them.
      */
     private Vector _primitives = new Vector();
     /**
      * Attribute entries, appended by the set methods and referenced by index from primitives.
      */
     private Vector _pointAttributes = new Vector();
     private Vector _lineAttributes = new Vector();
     private Vector _surfaceAttributes = new Vector();
     private Vector _textAttributes = new Vector();

     /**
      * Plane entries referenced by _planeIndex; entries are appended but never removed.
      */
     private Vector _planes = new Vector();

     /**
      * Vertex store shared by all primitives; each primitive owns a consecutive block.
      */
     private com.zalnono.openviz2.fw.ArrayPointFloat3 _vertices = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(0));

     /**
      * Start indices of freed vertex blocks of 2, 3, 4 and 5 entries, used last in, first out.
      */
     private Vector _freeVertices2 = new Vector();
     private Vector _freeVertices3 = new Vector();
     private Vector _freeVertices4 = new Vector();
     private Vector _freeVertices5 = new Vector();

     /**
      * Color store; each primitive owns either one entry or one entry per vertex.
      */
     private com.zalnono.openviz2.fw.ArrayColor _colors = new com.zalnono.openviz2.fw.ArrayColor(new com.zalnono.openviz2.fw.Dimensions(0));

     /**
      * Freed per-vertex color blocks, kept by size as for vertices.
      */
     private Vector _freeColors2 = new Vector();
     private Vector _freeColors3 = new Vector();
     private Vector _freeColors4 = new Vector();
     private Vector _freeColors5 = new Vector();

     private com.zalnono.openviz2.fw.ArrayString _strings;
     private com.zalnono.openviz2.fw.ArrayDouble _rawColorData;

     private com.zalnono.openviz2.fw.ArrayPointFloat2 _textureIndices;

     private com.zalnono.openviz2.fw.ArrayPointFloat3 _vectors;

     private com.zalnono.openviz2.fw.ArrayFloat _transparencies;
     /**
      * Two offsets per line that has offsets.
      */
     private com.zalnono.openviz2.fw.ArrayFloat _linePatternOffsets;
     private com.zalnono.openviz2.fw.ArrayFloat _textRotations;
     /**
      * Per-primitive image-map and SVG values copied from the add calls.
      */
     private com.zalnono.openviz2.fw.ArrayString _imageMapAreas = new com.zalnono.openviz2.fw.ArrayString(new com.zalnono.openviz2.fw.Dimensions(0));
     private com.zalnono.openviz2.fw.ArrayString _SVGFormats = new com.zalnono.openviz2.fw.ArrayString(new com.zalnono.openviz2.fw.Dimensions(0));
     private com.zalnono.openviz2.fw.ArrayFloat _fontSizes;
     private com.zalnono.openviz2.fw.ArrayFloat _lineWidths;
     private com.zalnono.openviz2.fw.ArrayByte _linePatterns;

     /**
      * Created on the first startFresco and reused after that; each finishFresco empties it.
      */
     private Vector _frescoPrimitives = null;

     /**
      * True between startFresco and finishFresco; _appendPrim and addLines check it.
      */
     private boolean _inFresco = false;
     /**
      * Copy of the plane given to startFresco, replaced on each call.
      */
     private com.zalnono.openviz2.fw.Plane _frescoPlane = new com.zalnono.openviz2.fw.Plane(0.0, 0.0, 1.0, 0.0);
     /**
      * Bounds of the fresco being built, seeded by its first member.
      */
     private float _frescoXMin, _frescoXMax, _frescoYMin;
     private float _frescoYMax, _frescoZMin, _frescoZMax;

     /**
      * Source of primitive ids; it is never reset, so ids stay unique across sort calls.
      */
     private int _counter = 0;
     private int _totalVertices;
     private int _reusedVertices;
     private int _totalColors;
     private int _reusedColors;
     private int _numOutputPrims;

 }
