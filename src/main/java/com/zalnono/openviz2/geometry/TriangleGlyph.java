/*
 * Builds a triangle glyph as a mesh and publishes it both as an output field and as a child
 * geometry node. The constructor installs a dispatcher and registers one output field source.
 * simpleUpdate rebuilds the mesh each time from three points, one filled triangle cell, a closed
 * black outline strip, and a GlyphData wrapper. GlyphData holds the mesh and a render cache slot
 * used by the renderer side.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class TriangleGlyph extends ComponentSceneNode implements ISimpleDispatched
{
  public TriangleGlyph()
  {
    this("TriangleGlyph");
  }

  public TriangleGlyph(String baseName)
  {
    super(baseName);
    _setDispatcher(new SimpleDispatcher(this));

    _outputField = new FieldSource(this, "outputField");
    _addOutputDataSource(_outputField);
  }

  public synchronized IFieldSource getOutputField()
  {
    return _outputField;
  }
  
  public synchronized String getReleaseInfo()
  {
    return "OV242/46389";
  }

  public void simpleUpdate()
  {
    // Clearing the old child and field first means repeated updates replace the triangle rather
    // than adding another.
    removeAllChildren();
    _outputField.setField(null);

    int numPoints = 3;

    ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints));

    // This is an equilateral triangle on a circle of radius 0.5 about the origin, with vertices at
    // -30, 90 and 210 degrees. For example, 0.433² + 0.25² = 0.25, and the square root of 0.25 is
    // 0.5. The vertices are listed counterclockwise.
    points.setValue(0, new PointFloat3(0.433f, -0.25f, 0.0f));
    points.setValue(1, new PointFloat3(0.0f, 0.5f, 0.0f));
    points.setValue(2, new PointFloat3(-0.433f, -0.25f, 0.0f));

    DataArray dataArray = new DataArray(points);

    UnstructuredMesh mesh = new UnstructuredMesh(dataArray);

    // A single triangle uses the points in listed order, so the fill and the outline share vertex
    // order.
    ArrayInt connect = new ArrayInt(new Dimensions(numPoints));
    connect.setValue(0, 0);
    connect.setValue(1, 1);
    connect.setValue(2, 2);

    TriangleCellSet tcs = new TriangleCellSet(connect);

    // There are four entries, 0,1,2,0, because the last one repeats point 0 to close the outline.
    ArrayInt lineStripConnect = new ArrayInt(new Dimensions(numPoints + 1));
    ArrayInt lineOffsets      = new ArrayInt(new Dimensions(2));

    for(int i=0; i<numPoints; i++)
    {
       lineStripConnect.setValue(i, i);
    }

    // close the outline back at the first point
    lineStripConnect.setValue(numPoints, 0);

    // Offsets 0 and 4 describe one strip that spans every connectivity entry.
    lineOffsets.setValue(0, 0);
    lineOffsets.setValue(1, numPoints + 1);

    CellSetBase cellSet = new LineStripCellSet(lineStripConnect, lineOffsets);

    // There is one black entry per point, tagged COLOR and attached to the outline strip rather
    // than to the triangle cell.
    ArrayColor colors = new ArrayColor(new Dimensions(numPoints));

    for(int i=0; i<numPoints; i++)
    {
       colors.setValue(i, java.awt.Color.black);
    }

    DataArrayBase dataArrayBase = new DataArray(colors);

    dataArrayBase.setTag(DataTagEnum.COLOR);

    cellSet.addCellData(dataArrayBase);

    mesh.addCellSet(tcs);
    mesh.addCellSet(cellSet);

    GlyphData glyphData = new GlyphData(mesh);

    // The same GlyphData goes to the output field and to the child node, so consumers and the
    // display share one mesh.
    _outputField.setField(glyphData);

    GeometrySceneNode gsn = new GeometrySceneNode(glyphData);

    addChild(gsn);
  }

  private FieldSource _outputField;

  /**
   * Stores the mesh in the inherited _mesh and keeps a render cache reference. Each instance also
   * refers to its enclosing TriangleGlyph.
   */
  private class GlyphData extends FieldBase implements IRenderDataCacheSource
  {
    public GlyphData(IMesh mesh)
    {
      _mesh = mesh;
    }

    public void addNodeData(IDataArray data)
    {
      _nodeDataCollection.addDataArray(data);
    }

    public void setRenderDataCache(IRenderCache cache)
    {
      // The cache starts null and keeps whatever was last set.
      _cache = cache;
    }

    public IRenderCache getRenderDataCache()
    {
      return _cache;
    }

    private IRenderCache _cache;
  }
}
