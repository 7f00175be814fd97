/*
 * Declares entry points for point, line, line-strip, triangle, quad, 3D-text and billboard-text
 * geometry. Each takes coordinate arrays with their data sources, optional per-item values with a
 * data map, and labels. Alongside them are setters for point, line, surface and text attributes, a
 * sort step that receives ISortCallbacks, and a start/finish pair around a Plane. Every method
 * body is empty: no argument is read or stored, the class has no fields to hold state, and sort
 * never calls back into the callbacks it receives. Calls therefore need no particular order and
 * have no effect, whatever their arguments, nulls included.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

/**
 * With no fields, every instance behaves identically, so which instance a caller holds makes no
 * difference to any call.
 */
public class SimpleSorter
{
    /**
     * The constructor performs no setup, and no method depends on any earlier initialisation or
     * attribute call.
     */
    public SimpleSorter()
    {
    }

    //-----------------------------------------------------------------------------------------
    public void addPoints(ArrayPointFloat3 points,
                          RenderDataSourceEnum pointSource,
               Array sizes,   IDataMap sizesDataMap,    RenderDataSourceEnum sizesSource,
                                                    ArrayString labels)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void addLines(ArrayPointFloat3 points,
                         RenderDataSourceEnum pointSource,
              Array widths, IDataMap widthsDataMap, RenderDataSourceEnum widthsSource,
                                                   ArrayString labels,
                         ArrayFloat lineWidths)
    {
    }
    /**
     * Has exactly the parameter list of addLines, in the same order; like addLines it returns at
     * once without touching the points, widths, data map, sources, labels or line widths.
     */
    public void addLineStrip(ArrayPointFloat3 points,
                             RenderDataSourceEnum pointSource,
                  Array widths, IDataMap widthsDataMap, RenderDataSourceEnum widthsSource,
                                                       ArrayString labels,
                             ArrayFloat lineWidths)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void addTriangles(ArrayPointFloat3 points,
                             RenderDataSourceEnum pointSource,
                  Array colors,    IDataMap colorsDataMap,
                  ArrayColor faceColors,
                  ArrayColor edgeColors,
                  RenderDataSourceEnum colorsSource,
                  ArrayFloat lineWidths,
                  ArrayPointFloat2 texCoords,
                  RenderDataSourceEnum textureSource,
                  ArrayString labels)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void addQuads(ArrayPointFloat3 points,
                         RenderDataSourceEnum pointSource,
                  Array colors,    IDataMap colorsDataMap,
                  ArrayColor faceColors,
                  ArrayColor edgeColors,
                  RenderDataSourceEnum colorsSource,
                  ArrayFloat lineWidths,
                  ArrayPointFloat2 texCoords,
                  RenderDataSourceEnum textureSource,
                  ArrayString labels)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void add3DText(ArrayPointFloat3 points,
                          ArrayString text,
                          RenderDataSourceEnum pointSource,
             Array colors,    IDataMap colorsDataMap,     RenderDataSourceEnum colorSource,
                                                         ArrayString labels)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void addBillboardText(ArrayPointFloat3 points,
                                 ArrayString text,
                                 RenderDataSourceEnum pointSource,
                  Array colors, IDataMap colorsDataMap,    RenderDataSourceEnum colorSource,
                                                       ArrayString labels,
                                 ArrayFloat sizes)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void setPointAttributes(PointAttribute attr)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void setLineAttributes(LineAttribute attr)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void setSurfaceAttributes(SurfaceAttribute attr)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void setTextAttributes(TextAttribute attr)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void sort(ISortCallbacks callbacks)
    {
    }

    //-----------------------------------------------------------------------------------------
    public void startFresco(Plane plane)
    {
    }
    /**
     * finishFresco takes no Plane and startFresco keeps none, so nothing links the two calls;
     * calling either alone, twice, or in reverse order has no effect.
     */
    public void finishFresco()
    {
    }
}
