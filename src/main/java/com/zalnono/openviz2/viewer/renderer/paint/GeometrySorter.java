/*
 * Declares the operations a geometry sorter subclass must provide. There is one add method for
 * each primitive kind: points, lines, line strips, triangles, quads, 3D text and billboard text.
 * There are also four setters for per-kind attribute objects, plus startFresco, finishFresco and
 * sort. Most data arrays arrive beside a RenderDataSourceEnum value, and each scalars array
 * travels with an IDataMap. No fields and no call order are defined here; both are left to
 * subclasses.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

public abstract class GeometrySorter
{
   /**
    * startFresco receives a Plane and finishFresco takes nothing, so any state kept between them
    * lives in the subclass.
    */
   public abstract void startFresco(Plane plane);
   public abstract void finishFresco();
   /**
    * sort works through the ISortCallbacks it is given and returns nothing itself.
    */
   public abstract void sort(ISortCallbacks   callbacks);

   // public methods for passing geometry data to renderer

   public abstract void addPoints(
                    ArrayPointFloat3                 vertices,
                    RenderDataSourceEnum             vertices_src,
                    Array                            scalars,
                    IDataMap                         map,
                    RenderDataSourceEnum             scalars_src,
                    ArrayString                      ids,
                    RenderDataSourceEnum             ids_src, 
                    ArrayString                      colormaps);
                 
   /**
    * Beyond the inputs of addPoints, lines add widths and offsets_high_res bytes, each with its
    * own source tag, plus alphas, which has none.
    */
   public abstract void addLines(
                    ArrayPointFloat3                 vertices,
                    RenderDataSourceEnum             vertices_src,
                    Array                            scalars,
                    IDataMap                         map,
                    RenderDataSourceEnum             scalars_src,
                    ArrayString                      ids,
                    RenderDataSourceEnum             ids_src, 
                    ArrayFloat                       widths,
                    RenderDataSourceEnum             widths_src,
                    ArrayByte                        offsets_high_res,
                    RenderDataSourceEnum             offsets_high_res_src,
                    ArrayString                      colormaps,
                    ArrayFloat                       alphas);
                
   /**
    * Takes exactly the same parameter list as addLines; only the method name tells the two kinds
    * apart.
    */
   public abstract void addLineStrip(
                    ArrayPointFloat3                 vertices,
                    RenderDataSourceEnum             vertices_src,
                    Array                            scalars,
                    IDataMap                         map,
                    RenderDataSourceEnum             scalars_src,
                    ArrayString                      ids,
                    RenderDataSourceEnum             ids_src, 
                    ArrayFloat                       widths,
                    RenderDataSourceEnum             widths_src, 
                    ArrayByte                        offsets_high_res,
                    RenderDataSourceEnum             offsets_high_res_src,
                    ArrayString                      colormaps,
                    ArrayFloat                       alphas);
               
   /**
    * Triangles carry no scalars source tag. Front and back colors share one colors_src, normals
    * have their own normals_src, and alphas comes without a tag.
    */
   public abstract void addTriangles(
                    ArrayPointFloat3                 vertices,
                    RenderDataSourceEnum             vertices_src,
                    Array                            scalars,
                    IDataMap                         map,
                    ArrayColor                       front_colors,
                    ArrayColor                       back_colors,
                    RenderDataSourceEnum             colors_src,
                    ArrayFloat                       alphas,
                    ArrayPointFloat3                 normals,
                    RenderDataSourceEnum             normals_src,
                    ArrayString                      ids,
                    RenderDataSourceEnum             ids_src, 
                    ArrayString                      colormaps);
            
   /**
    * Same parameters as addTriangles, in the same order.
    */
   public abstract void addQuads(
                     ArrayPointFloat3                 vertices,
                     RenderDataSourceEnum             vertices_src,
                     Array                            scalars,
                     IDataMap                         map,
                     ArrayColor                       front_colors,
                     ArrayColor                       back_colors,
                     RenderDataSourceEnum             colors_src,
                     ArrayFloat                       alphas,
                     ArrayPointFloat3                 normals,
                     RenderDataSourceEnum             normals_src,
                     ArrayString                      ids,
                     RenderDataSourceEnum             ids_src, 
                     ArrayString                      colormaps);

   /**
    * singleId is a flag passed with ids; colormaps has its own colormaps_src, while colormapNames
    * arrives without a tag.
    */
   public abstract void add3DText(
                     ArrayPointFloat3                 vertices,
                     ArrayString                      ids,
                     boolean                          singleId,
                     RenderDataSourceEnum             ids_src,
                     Array                            scalars,
                     IDataMap                         map,
                     RenderDataSourceEnum             scalars_src,
                     ArrayString                      colormaps,
                     RenderDataSourceEnum             colormaps_src,
                     ArrayString                      colormapNames);   

   /**
    * Extends the 3D text inputs with orientations as a raw byte array with its tag, alphas with a
    * tag, and values, which has none.
    */
   public abstract void addBillboardText(
                    ArrayPointFloat3                 vertices,
                    ArrayString                      ids,
                    boolean                          singleId,
                    byte[]                           orientations,
                    RenderDataSourceEnum             orientations_src,
                    Array                            scalars,
                    IDataMap                         map,
                    RenderDataSourceEnum             scalars_src,
                    ArrayString                      colormaps,
                    RenderDataSourceEnum             colormaps_src,
                    ArrayFloat                       alphas,
                    RenderDataSourceEnum             alphas_src,
                    ArrayString                      colormapNames,
                    ArrayFloat                       values);

   /**
    * Each setter takes one attribute object; which add calls it affects is decided by the
    * subclass.
    */
   public abstract void setPointAttributes(PointAttribute pointAtt);
   public abstract void setLineAttributes(LineAttribute lineAtt);
   public abstract void setSurfaceAttributes(SurfaceAttribute srfAtt);
   public abstract void setTextAttributes(TextAttribute textAtt);
}
