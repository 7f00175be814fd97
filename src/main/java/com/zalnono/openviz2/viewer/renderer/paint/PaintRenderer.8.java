package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

import java.awt.Color;

/**
 * Clipping routines that cut quads, triangles, lines and 3D text against the clip
 * planes and then pass the surviving pieces to the sorter, the callbacks or the
 * picking code.
 */
public abstract class PaintRenderer extends RendererBase implements ISortCallbacks {

    //////////////////////////////////////////////////////////////////////////
    // Private Fields
    //////////////////////////////////////////////////////////////////////////

    // Geometry sorter; when set, geometry is handed to it instead of the callbacks.
    private GeometrySorter _sorter;

    //////////////////////////////////////////////////////////////////////////
    // Protected Methods
    //////////////////////////////////////////////////////////////////////////

    // Clips 3D text quads against the clip planes; quads that are fully in are rendered
    // directly, quads that are partially out are clipped recursively.
    protected void _clip3DText(ArrayPointFloat4 points, ArrayString labels, boolean billboard, RenderDataSourceEnum eRenDataSource,
                               Array colorLabels, IDataMap dataMap, RenderDataSourceEnum eLabelDataSource, ArrayString nameLabels,
                               RenderDataSourceEnum eWeightDataSource, ArrayString weightLabels, int clipCodes[]) {

        int outCode = 0;
        int andCode = 0;

        // There are always six planes plus the extra clip planes, and clipCodes holds one entry
        // per plane.
        int nNumClipPlanes = 6 + _getNumClipPlanes();

        for (int i = 0; i < nNumClipPlanes; i++) {
            // A quad's bit 4*i stays set only when all four of its vertex bits (4*i to 4*i+3) are
            // set for the same plane, meaning the whole quad lies outside that plane. For example,
            // a code of 0xF0 sets bit 4, so quad 1 is rejected. Bits at other positions mix
            // neighbouring quads and are never tested.
            andCode |= (clipCodes[i] & ((clipCodes[i] >> 1) & ((clipCodes[i] >> 2) & (clipCodes[i] >> 3))));
            // Bit 4*i is set when any vertex of quad i is outside any plane; such quads need
            // clipping.
            outCode |= clipCodes[i] | (clipCodes[i] >> 1) | (clipCodes[i] >> 2) | (clipCodes[i] >> 3);
        }

        // Resolve three dimensional labels for the quad.
        int nNumQuads = points.getNumValues() / 4;
        for (int i = 0; i < nNumQuads; i++) {
            // Quad i owns bits 4*i to 4*i+3 of every plane's code, so one int holds at most eight
            // quads. Past that, the shift count wraps and the wrong bits are tested.
            int nInOut = 1 << (4 * i);
            // This is a trivial rejection: every vertex lies beyond a single plane, so no part of
            // the quad can be visible.
            if ((andCode & nInOut) != 0) {
                continue;
            }

            if ((outCode & nInOut) == 0) {

                // The quad was completely in, so render it.
                ArrayPointFloat3 pointsIn = new ArrayPointFloat3(new Dimensions(4));
                for (int j = 0; j < 4; j++) {
                    PointFloat4 pointFloat4_ = (PointFloat4) points.getValue(4 * i + j);

                    PointFloat3 pointFloat3_ = pointFloat4_.project();

                    pointsIn.setValue(j, pointFloat3_);
                }

                // Labels are one per quad, taken at index i.
                ArrayString arrLabels = new ArrayString(labels.getSubarray(i, 1));

                ArrayColor arrColors = null;
                if (colorLabels != null) {
                    if (eRenDataSource == RenderDataSourceEnum.NODE) {
                        arrColors = new ArrayColor(colorLabels.getSubarray(i, 1));
                    } else if (eRenDataSource == RenderDataSourceEnum.CELL) {
                        arrColors = new ArrayColor(colorLabels.getSubarray(i, 1));
                    } else if (eRenDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrColors = new ArrayColor(colorLabels);
                    }
                }

                ArrayString arrNameLabels = null;
                if (nameLabels != null) {
                    if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                        arrNameLabels = new ArrayString(nameLabels.getSubarray(i, 1));
                    } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrNameLabels = nameLabels;
                    }
                }
                ArrayString arrWeightLabels = null;
                if (weightLabels != null) {
                    if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                        arrWeightLabels = new ArrayString(weightLabels.getSubarray(i, 1));
                    } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrWeightLabels = weightLabels;
                    }
                }
                // When a sorter is set, geometry goes only to the sorter and the callback is not
                // called.
                if (_sorter != null) {
                    _sorter.add3DText(pointsIn, arrLabels, billboard, eRenDataSource, arrColors, null, eLabelDataSource,
                                      arrNameLabels, eWeightDataSource, arrWeightLabels);
                } else {
                    threedTextCallback(pointsIn, arrLabels, billboard, eRenDataSource, arrColors, null, eLabelDataSource, arrNameLabels,
                                       eWeightDataSource, arrWeightLabels, null);
                }
            } else {

                // The quad is partially out; clip it plane by plane.
                // Initialize the intermediate value array.
                int nClipBuf[] = new int[32];

                // Pull down the flags associated to the specified quad.
                for (int j = 0; j < 6 + _getNumClipPlanes(); j++) {
                    // This moves quad i's four vertex bits down to bits 0..3, the per-vertex
                    // layout the recursive clipper reads; for i = 2 it takes bits 8..11. nClipBuf
                    // has 32 slots, so six plus the extra planes must not exceed 32.
                    nClipBuf[j] = (clipCodes[j] >> (4 * i) & 0xF);
                }

                // Create a new PointFloat4 for the specified range.
                ArrayPointFloat4 pointsIn = new ArrayPointFloat4(points.getSubarray(4 * i, 4));

                Color cColor;

                // On this path, colorLabels must be a non-null ArrayColor for NODE and CELL
                // sources, and the quad's colour is read at index i. CELL_SET reads the single
                // entry 0, and any other source uses the render state's text colour.
                if (eRenDataSource == RenderDataSourceEnum.NODE || eRenDataSource == RenderDataSourceEnum.CELL) {
                    cColor = ((ArrayColor) colorLabels).getValue(i);
                } else if (eRenDataSource == RenderDataSourceEnum.CELL_SET) {
                    cColor = ((ArrayColor) colorLabels).getValue(0);
                } else {
                    cColor = _renState._textColor;
                }

                String szText = labels.getValue(i);

                String szName = null;
                // nameLabels and weightLabels must be non-null whenever their source is CELL or
                // CELL_SET.
                if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                    szName = nameLabels.getValue(i);
                } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                    szName = nameLabels.getValue(0);
                }

                String szWeight = null;
                if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                    szWeight = weightLabels.getValue(i);
                } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                    szWeight = weightLabels.getValue(0);
                }

                // The projected, unclipped corners travel alongside the clipped polygon so that
                // the final call still receives the whole quad.
                ArrayPointFloat3 pointsOut = new ArrayPointFloat3(new Dimensions(4));
                for (int j = 0; j < 4; j++) {
                    PointFloat4 pointFloat4_ = (PointFloat4) points.getValue(4 * i + j);

                    PointFloat3 pointFloat3_ = pointFloat4_.project();
                    pointsOut.setValue(j, pointFloat3_);
                }
                _recursive3DTextClipper(pointsIn, pointsOut, szText, billboard, cColor, szName, szWeight, 0, nClipBuf);
            }
        }
    }

    /**
     * This is the triangle counterpart of _clip3DText. Each plane's code holds three vertex bits
     * per triangle. Fully-out triangles are dropped, fully-in ones are drawn or picked directly,
     * and the rest go to the recursive clipper starting at plane 0.
     */
    protected void _clipTriangles(ArrayPointFloat4 pointFloat4A, RenderDataSourceEnum eColorDataSource, Array colorDataArray,
                                  IDataMap dataMap, ArrayColor vertexColorsA, ArrayColor vertexColorsB,
                                  RenderDataSourceEnum eUVDataSource, ArrayFloat uvData, RenderDataSourceEnum eLabelDataSource,
                                  ArrayString labels, RenderDataSourceEnum eWeightDataSource, ArrayString weightLabels,
                                  boolean bUseNormals, ArrayPointFloat3 pointFloatA, int clipCodes[]) {

        int outCode = 0;
        int andCode = 0;
        ArrayPointFloat3 pointsOut;

        int nNumClipPlanes = 6 + _getNumClipPlanes();

        for (int i = 0; i < nNumClipPlanes; i++) {
            // Bit 3*i survives only if vertices 3*i to 3*i+2 are all outside the same plane; for
            // example, a code of 0x38 rejects triangle 1.
            andCode |= (clipCodes[i] & ((clipCodes[i] >> 1) & ((clipCodes[i] >> 2))));
            outCode |= clipCodes[i] | (clipCodes[i] >> 1) | (clipCodes[i] >> 2);
        }

        // Render the triangles piecewise.
        int nNumTriangles = pointFloat4A.getNumValues() / 3;
        // One output array is refilled for every fully-in triangle rather than allocated per
        // triangle.
        pointsOut = new ArrayPointFloat3(new Dimensions(3));
        for (int i = 0; i < nNumTriangles; i++) {
            // Triangle i owns bits 3*i to 3*i+2, so one int covers at most ten triangles.
            int nInOut = 1 << (3 * i);
            if ((andCode & nInOut) != 0) {
                continue;
            }
            if ((outCode & nInOut) == 0) {

                // The triangle was completely in the viewing volume.
                for (int j = 0; j < 3; j++) {
                    PointFloat4 pointFloat4_ = (PointFloat4) pointFloat4A.getValue(3 * i + j);
                    PointFloat3 pointFloat3_ = pointFloat4_.project();
                    pointsOut.setValue(j, pointFloat3_);
                }

                ArrayColor vertexColors0 = null;
                ArrayColor vertexColors1 = null;
                ArrayColor vertexColors2 = null;

                // NODE colours come three per triangle starting at 3*i, CELL colours come one per
                // triangle at i, and CELL_SET passes the whole array for every triangle.
                if (eColorDataSource == RenderDataSourceEnum.NODE) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(3 * i, 3));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(i, 1));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(i, 1));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(i, 1));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL_SET) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray);
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = vertexColorsA;
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = vertexColorsB;
                    }
                }

                ArrayPointFloat3 normal = null;
                if (bUseNormals) {
                    // Normals are read three per triangle, so when bUseNormals is set, pointFloatA
                    // must be non-null and hold three entries per triangle.
                    normal = new ArrayPointFloat3(pointFloatA.getSubarray(3 * i, 3));
                }

                ArrayString arrLabels = null;
                if (labels != null) {
                    if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                        arrLabels = new ArrayString(labels.getSubarray(i, 1));
                    } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrLabels = labels;
                    }
                }

                ArrayString arrWeightLabels = null;
                if (weightLabels != null) {
                    if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                        arrWeightLabels = new ArrayString(weightLabels.getSubarray(i, 1));
                    } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrWeightLabels = weightLabels;
                    }
                }

                // Outside DRAW mode the triangle is only hit-tested, and nothing is sent to the
                // sorter or the callback.
                if (_renState._eRenMode == RenderModeEnum.DRAW) {
                    if (_sorter != null) {
                        _sorter.addTriangles(pointsOut, eColorDataSource, vertexColors0, null, vertexColors1, vertexColors2,
                                             RenderDataSourceEnum.NONE, null, normal, eLabelDataSource, arrLabels, eWeightDataSource,
                                             arrWeightLabels);
                    } else {
                        triangleCallback(pointsOut, eColorDataSource, vertexColors0, null, vertexColors1, vertexColors2,
                                         RenderDataSourceEnum.NONE, null, normal, eLabelDataSource, arrLabels, eWeightDataSource,
                                         arrWeightLabels, null);
                    }
                } else {
                    _pickTriangles(pointsOut);
                }
            } else {

                // The triangle is partially out; pull down its flags.
                int nClipBuf[] = new int[32];

                for (int j = 0; j < 6 + _getNumClipPlanes(); j++) {
                    // This is the same extraction with three bits: triangle 2 takes bits 6..8.
                    nClipBuf[j] = (clipCodes[j] >> (3 * i) & 0x7);
                }
                // Create a new PointFloat4 for the specified range.

                ArrayPointFloat4 pointsIn = new ArrayPointFloat4(pointFloat4A.getSubarray(3 * i, 3));

                ArrayColor vertexColors0 = null;
                ArrayColor vertexColors1 = null;
                ArrayColor vertexColors2 = null;

                if (eColorDataSource == RenderDataSourceEnum.NODE) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(3 * i, 3));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(3 * i, 3));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray.getSubarray(i, 1));
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = new ArrayColor(vertexColorsA.getSubarray(i, 1));
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = new ArrayColor(vertexColorsB.getSubarray(i, 1));
                    }
                } else if (eColorDataSource == RenderDataSourceEnum.CELL_SET) {
                    if (colorDataArray != null) {
                        vertexColors0 = new ArrayColor(colorDataArray);
                    }
                    if (vertexColorsA != null) {
                        vertexColors1 = vertexColorsA;
                    }
                    if (vertexColorsB != null) {
                        vertexColors2 = vertexColorsB;
                    }
                }

                ArrayPointFloat3 normal = null;
                if (bUseNormals) {
                    normal = new ArrayPointFloat3(pointFloatA.getSubarray(3 * i, 3));
                }

                ArrayString arrLabels = null;
                if (labels != null) {
                    if (eLabelDataSource == RenderDataSourceEnum.CELL) {
                        arrLabels = new ArrayString(labels.getSubarray(i, 1));
                    } else if (eLabelDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrLabels = labels;
                    }
                }

                ArrayString arrWeightLabels = null;
                if (weightLabels != null) {
                    if (eWeightDataSource == RenderDataSourceEnum.CELL) {
                        arrWeightLabels = new ArrayString(weightLabels.getSubarray(i, 1));
                    } else if (eWeightDataSource == RenderDataSourceEnum.CELL_SET) {
                        arrWeightLabels = weightLabels;
                    }
                }

                // UV data is not forwarded; the clipper receives NONE and null for it.
                _recursiveTriangleClipper(pointsIn, eColorDataSource, vertexColors0, dataMap, vertexColors1, vertexColors2,
                                          RenderDataSourceEnum.NONE, null, eLabelDataSource, arrLabels, eWeightDataSource,
                                          arrWeightLabels, bUseNormals, normal, 0, nClipBuf);
            }
        }
    }

    // Clips a single line segment against the clip planes, then renders or picks the result.
    protected void _lineClipper(ArrayPointFloat4 pointFloat4_, RenderDataSourceEnum eColorDataSource, Array colorDataArray,
                                IDataMap dataMap, RenderDataSourceEnum eLabelDataSource, ArrayString labels,
                                RenderDataSourceEnum eWeightDataSource, ArrayFloat weightData, RenderDataSourceEnum eByteDataSource,
                                ArrayByte byteData, RenderDataSourceEnum eNameDataSource, ArrayString nameLabels,
                                ArrayFloat pointDataArray, int[] clipCodes) {

        int i;

        ArrayColor colorDataArray_ = null;
        // Endpoint colours are copied into a new two-element array because interpolated colours
        // are written back into it as the endpoints move.
        if (eColorDataSource == RenderDataSourceEnum.NODE) {
            colorDataArray_ = new ArrayColor(new Dimensions(2));
            ArrayColor colorDataArray0 = new ArrayColor(colorDataArray);
            colorDataArray_.setValue(0, colorDataArray0.getValue(0));
            colorDataArray_.setValue(1, colorDataArray0.getValue(1));
        } else if (eColorDataSource != RenderDataSourceEnum.NONE) {
            colorDataArray_ = new ArrayColor(colorDataArray);
        }

        // Copy the per-point data values of the two endpoints.
        ArrayFloat pointDataArray_ = null;
        // pointDataArray must hold at least two values. Its first two values are copied so the
        // clipped endpoints can take interpolated values.
        if (pointDataArray != null) {
            pointDataArray_ = new ArrayFloat(new Dimensions(2));
            pointDataArray_.setValue(0, pointDataArray.getValue(0));
            pointDataArray_.setValue(1, pointDataArray.getValue(1));
        }

        // Clip the line against each plane.
        for (i = 0; i < 6 + _getNumClipPlanes(); i++) {
            // Each plane's code has bit 0 for endpoint 0 and bit 1 for endpoint 1. Only codes 1
            // and 2, where exactly one endpoint is out, split the segment; codes 0 and 3 are left
            // as they are.
            if (((clipCodes[i] ^ (clipCodes[i] >> 1)) & 0x1) != 0) {
                // Determine where to split the segment.
                float t = _intersectEdge((PointFloat4) pointFloat4_.getValue(0), (PointFloat4) pointFloat4_.getValue(1), i);

                PointFloat4 pointFloat4_0 = _interpolate((PointFloat4) pointFloat4_.getValue(0),
                                                         (PointFloat4) pointFloat4_.getValue(1), t);

                Color newColor = null;
                if (eColorDataSource == RenderDataSourceEnum.NODE) {
                    newColor = _interpolate((Color) colorDataArray_.getValue(0), (Color) colorDataArray_.getValue(1), t);
                }

                float newMultiVal = 0.0f;
                if (pointDataArray != null) {
                    newMultiVal = _interpolate((float) pointDataArray_.getValue(0), (float) pointDataArray_.getValue(1), t);
                }

                // Endpoint 0 was the outside one, so it is replaced by the intersection; endpoint
                // 1 and its bit are kept. The caller's point array and clipCodes are changed in
                // place.
                if ((clipCodes[i] & 0x1) != 0) {
                    pointFloat4_.setValue(0, pointFloat4_0);
                    if (eColorDataSource == RenderDataSourceEnum.NODE) {
                        colorDataArray_.setValue(0, newColor);
                    }
                    if (pointDataArray != null) {
                        pointDataArray_.setValue(0, newMultiVal);
                    }
                    // The moved endpoint must be rechecked against every plane after i. Bit 1 is
                    // kept and bit 0 is recomputed. If both bits end up set, the remaining segment
                    // lies outside plane j and the method returns without drawing or picking.
                    for (int j = i + 1; j < 6 + _getNumClipPlanes(); j++) {
                        int newCode = _regenOutcode(pointFloat4_0, j, i);
                        clipCodes[j] &= 0x2;
                        clipCodes[j] |= newCode;
                        if (clipCodes[j] == 0x3) {
                            return;
                        }
                    }
                } else {
                    pointFloat4_.setValue(1, pointFloat4_0);
                    if (eColorDataSource == RenderDataSourceEnum.NODE) {
                        colorDataArray_.setValue(1, newColor);
                    }
                    if (pointDataArray != null) {
                        pointDataArray_.setValue(1, newMultiVal);
                    }
                    for (int j = i + 1; j < 6 + _getNumClipPlanes(); j++) {
                        int newCode = _regenOutcode(pointFloat4_0, j, i);
                        // This mirrors the loop above: bit 0 is kept and the new outcode is
                        // shifted into bit 1.
                        clipCodes[j] &= 0x1;
                        clipCodes[j] |= (newCode << 1);
                        if (clipCodes[j] == 0x3) {
                            return;
                        }
                    }
                }
                // Both endpoints are now on the inside of plane i.
                clipCodes[i] = 0;
            }
        }

        // Project the modified line.
        ArrayPointFloat3 pointsOut = new ArrayPointFloat3(new Dimensions(2));
        for (int j = 0; j < 2; j++) {
            PointFloat3 pointFloat3_ = ((PointFloat4) pointFloat4_.getValue(j)).project();
            pointsOut.setValue(j, pointFloat3_);
        }

        // DRAW mode renders the clipped segment; any other mode only picks it.
        if (_renState._eRenMode == RenderModeEnum.DRAW) {
            if (_sorter != null) {
                _sorter.addLines(pointsOut, eColorDataSource, colorDataArray_, null, eLabelDataSource, labels, eWeightDataSource,
                                 weightData, eByteDataSource, byteData, eNameDataSource, nameLabels, pointDataArray_);
            } else {
                lineCallback(pointsOut, eColorDataSource, colorDataArray_, null, eLabelDataSource, labels, eWeightDataSource,
                             weightData, eByteDataSource, byteData, eNameDataSource, nameLabels, pointDataArray_, null);
            }
        } else {
            _pickLines(pointsOut);
        }
    }

    // Clips the 3D text polygon against each plane in turn, starting with plane nClipNum,
    // and renders it once all planes are done.
    protected void _recursive3DTextClipper(ArrayPointFloat4 pointFloat4_, ArrayPointFloat3 pointFloatR,
                                                String arrLabels, boolean bBillboard, Color colorData, String nameLabels,
                                                String weightLabels,
                                                int nClipNum, int[] clipCodes) {

        int nNumInPoints = pointFloat4_.getNumValues();

        // Recursion ends after the last plane, which is six plus the extra planes.
        if (nClipNum == 6 + _getNumClipPlanes()) {

            // All planes have been processed; render the clipped label.
            ArrayPointFloat3 pointFloat3A3 = new ArrayPointFloat3(new Dimensions(nNumInPoints + 4));

            for (int j = 0; j < 4; j++) {
                PointFloat3 pointFloat3_ = (PointFloat3) pointFloatR.getValue(j);

                pointFloat3A3.setValue(j, pointFloat3_);
            }
            for (int j = 0; j < nNumInPoints; j++) {
                PointFloat4 pointFloat4_0 = (PointFloat4) pointFloat4_.getValue(j);

                PointFloat3 pointFloat3_ = pointFloat4_0.project();

                pointFloat3A3.setValue(4 + j, pointFloat3_);
            }

            ArrayString arrLabels1 = new ArrayString(new Dimensions(1));
            arrLabels1.setValue(0, arrLabels);

            ArrayColor colorDataArray1 = new ArrayColor(new Dimensions(1));
            colorDataArray1.setValue(0, colorData);

            // The name and weight are sent as CELL data only when present; otherwise they are sent
            // as NONE with a null array.
            RenderDataSourceEnum eNameDataSource = RenderDataSourceEnum.NONE;
            ArrayString arrNameLabels = null;
            if (nameLabels != null) {
                arrNameLabels = new ArrayString(new Dimensions(1));
                arrNameLabels.setValue(0, nameLabels);
                eNameDataSource = RenderDataSourceEnum.CELL;
            }
            RenderDataSourceEnum eWeightDataSource = RenderDataSourceEnum.NONE;
            ArrayString arrWeightLabels = null;
            if (weightLabels != null) {
                arrWeightLabels = new ArrayString(new Dimensions(1));
                arrWeightLabels.setValue(0, weightLabels);
                eWeightDataSource = RenderDataSourceEnum.CELL;
            }

            if (_sorter != null) {
                _sorter.add3DText(pointFloat3A3, arrLabels1, bBillboard, RenderDataSourceEnum.CELL, colorDataArray1, null,
                                  eNameDataSource, arrNameLabels, eWeightDataSource, arrWeightLabels);
            } else {
                threedTextCallback(pointFloat3A3, arrLabels1, bBillboard, RenderDataSourceEnum.CELL, colorDataArray1, null,
                                   eNameDataSource, arrNameLabels, eWeightDataSource, arrWeightLabels, null);
            }
        } else if ((clipCodes[nClipNum] & 0xF) == 0) {

            // This polygon plane was inbound.
            _recursive3DTextClipper(pointFloat4_, pointFloatR, arrLabels, bBillboard, colorData, nameLabels, weightLabels,
                                    nClipNum + 1, clipCodes);
        } else if ((clipCodes[nClipNum] & 0xF) == ((1 << nNumInPoints) - 1)) {

            // This polygon plane was a bit bucket.
        } else {

            // The polygon straddles this plane.
            ArrayPointFloat4 pointFloat4_0 = new ArrayPointFloat4(new Dimensions(0));

            // This starts with the bit of the last vertex, so the first edge handled runs from the
            // last vertex back to vertex 0.
            int nStartSide = 1 << (nNumInPoints - 1);
            for (int j = 0; j < nNumInPoints; j++) {
                int nPrevPt = (j + nNumInPoints - 1) % nNumInPoints;
                int nCrntSide = (1 << j);
                // This is the Sutherland–Hodgman step for the edge from prev to j. Entering the
                // outside adds only the intersection. Leaving the outside adds the intersection
                // and then vertex j. Staying inside adds vertex j, and staying outside adds
                // nothing. For example, a quad with code 0b0011 yields intersection(3,0),
                // intersection(1,2), v2 and v3.
                if (((clipCodes[nClipNum] & 0xF) & nCrntSide) != 0) {
                    if (((clipCodes[nClipNum] & 0xF) & nStartSide) == 0) {
                        float t = _intersectEdge((PointFloat4) pointFloat4_.getValue(nPrevPt), (PointFloat4) pointFloat4_.getValue(j),
                                                 nClipNum);
                        PointFloat4 pointFloat4_1 = _interpolate((PointFloat4) pointFloat4_.getValue(nPrevPt),
                                                                 (PointFloat4) pointFloat4_.getValue(j), t);

                        pointFloat4_0.pushBack(pointFloat4_1);
                    }
                } else {
                    if (((clipCodes[nClipNum] & 0xF) & nStartSide) != 0) {
                        float t = _intersectEdge((PointFloat4) pointFloat4_.getValue(nPrevPt), (PointFloat4) pointFloat4_.getValue(j),
                                                 nClipNum);
                        PointFloat4 pointFloat4_1 = _interpolate((PointFloat4) pointFloat4_.getValue(nPrevPt),
                                                                 (PointFloat4) pointFloat4_.getValue(j), t);

                        pointFloat4_0.pushBack(pointFloat4_1);
                    }
                    pointFloat4_0.pushBack(pointFloat4_.getValue(j));
                }
                nStartSide = nCrntSide;
            }

            // RecursiveClip the modified polygon for the next plane.
            // Initialize the intermediate value array.
            int nClipBuf[] = new int[32];

            // Generate a list of flags in preparation for the next pass.
            _clipCheck(pointFloat4_0, nClipBuf);

            // nClipBuf was filled by _clipCheck for the new vertex list, because the incoming
            // codes describe the old vertices.
            _recursive3DTextClipper(pointFloat4_0, pointFloatR, arrLabels, bBillboard, colorData, nameLabels, weightLabels,
                                    nClipNum + 1, nClipBuf);
        }
    }

    // Clips a triangle against each plane in turn, starting with plane nClipNum,
    // and renders or picks it once all planes are done.
    protected void _recursiveTriangleClipper(ArrayPointFloat4 pointFloat4_, RenderDataSourceEnum eColorDataSource,
                                                 Array colorDataArray, IDataMap dataMap, ArrayColor vertexColorsA,
                                                 ArrayColor vertexColorsB, RenderDataSourceEnum eUVDataSource, ArrayFloat uvData,
                                                 RenderDataSourceEnum eLabelDataSource, ArrayString labels,
                                                 RenderDataSourceEnum eWeightDataSource, ArrayString weightLabels, boolean bUseNormals,
                                                 ArrayPointFloat3 pointFloatO, int nClipNum, int[] clipCodes) {

        // This table gives the number of set bits in a three-bit code, which is how many vertices
        // lie outside the plane; for example, 0b101 maps to 2.
        int[] nTranslate = {0, 1, 1, 2, 1, 2, 2, 3};

        int nNumInLines = 1;

        // After the last plane the triangle is projected and then drawn or picked, with
        // pointFloatO carrying its normals.
        if (nClipNum == 6 + _getNumClipPlanes()) {
            // All planes have been processed; project the triangle.
            ArrayPointFloat3 pointFloatO_ = new ArrayPointFloat3(new Dimensions(3));
            for (int i = 0; i < 3; i++) {
                PointFloat4 pointFloat4_0 = (PointFloat4) pointFloat4_.getValue(i);

                PointFloat3 pointFloat3_ = pointFloat4_0.project();
                pointFloatO_.setValue(i, pointFloat3_);
            }

            if (_renState._eRenMode == RenderModeEnum.DRAW) {
                if (_sorter != null) {
                    _sorter.addTriangles(pointFloatO_, eColorDataSource, colorDataArray, null, vertexColorsA, vertexColorsB,
                                         RenderDataSourceEnum.NONE, null, pointFloatO, eLabelDataSource, labels, eWeightDataSource,
                                         weightLabels);
                } else {
                    triangleCallback(pointFloatO_, eColorDataSource, colorDataArray, null, vertexColorsA, vertexColorsB,
                                     RenderDataSourceEnum.NONE, null, pointFloatO, eLabelDataSource, labels, eWeightDataSource,
                                     weightLabels, null);
                }
            } else {
                _pickTriangles(pointFloatO_);
            }
            return;
        }

        // Case 0 moves on to the next plane, case 3 drops the triangle, and cases 1 and 2 hand
        // over to the one-out and one-in helpers.
        switch (nTranslate[clipCodes[nClipNum] & 0x7]) {
            case 0:

                // This plane was inbound.
                _recursiveTriangleClipper(pointFloat4_, eColorDataSource, colorDataArray, dataMap, vertexColorsA, vertexColorsB,
                                          eUVDataSource, uvData, eLabelDataSource, labels, eWeightDataSource, weightLabels,
                                          bUseNormals, pointFloatO, nClipNum + 1, clipCodes);
                return;

            case 1:

                // One point is out.
                int nPivot = 0;

                // The pivot is the single vertex outside this plane.
                if ((clipCodes[nClipNum] & 0x1) == 0x1) {
                    nPivot = 0;
                } else if ((clipCodes[nClipNum] & 0x2) == 0x2) {
                    nPivot = 1;
                } else if ((clipCodes[nClipNum] & 0x4) == 0x4) {
                    nPivot = 2;
                }
                _triangleClipperOneOut(pointFloat4_, eColorDataSource, colorDataArray, dataMap, vertexColorsA, vertexColorsB,
                                       eUVDataSource, uvData, eLabelDataSource, labels, eWeightDataSource, weightLabels, bUseNormals,
                                       pointFloatO, nClipNum, clipCodes, nPivot);
                break;

            case 2:

                // One point is in.
                nPivot = 0;

                // Here the pivot is the single vertex still inside this plane.
                if ((clipCodes[nClipNum] & 0x1) == 0x0) {
                    nPivot = 0;
                } else if ((clipCodes[nClipNum] & 0x2) == 0x0) {
                    nPivot = 1;
                } else if ((clipCodes[nClipNum] & 0x4) == 0x0) {
                    nPivot = 2;
                }
                _triangleClipperOneIn(pointFloat4_, eColorDataSource, colorDataArray, dataMap, vertexColorsA, vertexColorsB,
                                      eUVDataSource, uvData, eLabelDataSource, labels, eWeightDataSource, weightLabels, bUseNormals,
                                      pointFloatO, nClipNum, clipCodes, nPivot);
                break;

            case 3:
                // This plane was a bit bucket.
                return;
        }
        // This is reached only after a helper call; cases 0 and 3 return earlier and leave the
        // code as given.
        clipCodes[nClipNum] &= ~(0x7);
    }
}
