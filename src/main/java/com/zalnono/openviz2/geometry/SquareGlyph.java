/*
 * Builds a square glyph as a mesh and publishes it both as an output field and as a child geometry
 * node. The constructor installs a dispatcher and registers one output field source. simpleUpdate
 * rebuilds everything from nothing: four corner points, one filled quad, a closed black outline
 * strip, and a GlyphData wrapper around the mesh. GlyphData holds the mesh and a render cache slot
 * that the renderer side sets and reads.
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
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class SquareGlyph extends ComponentSceneNode implements ISimpleDispatched
{
  public SquareGlyph()
  {
    this("SquareGlyph");
  }

  public SquareGlyph(String baseName)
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
    // Clearing the old child and field first means repeated updates replace the geometry rather
    // than stacking it, and the field stays empty while the new mesh is built.
    removeAllChildren();
    _outputField.setField(null);

    int numPoints = 4; 

    ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints));

    // These are the corners of a side-1 square centred on the origin in the z = 0 plane, listed
    // counterclockwise. Both the quad and the outline below refer to them by these indices.
    points.setValue(0, new PointFloat3(-0.5f, -0.5f, 0.0f));
    points.setValue(1, new PointFloat3( 0.5f, -0.5f, 0.0f));
    points.setValue(2, new PointFloat3( 0.5f, 0.5f, 0.0f));
    points.setValue(3, new PointFloat3(-0.5f, 0.5f, 0.0f));

    DataArray dataArray = new DataArray(points);

    UnstructuredMesh mesh = new UnstructuredMesh(dataArray);

    ArrayInt meshConnect = new ArrayInt(new Dimensions(4));
    meshConnect.setValue(0, 0);
    meshConnect.setValue(1, 1);
    meshConnect.setValue(2, 2);
    meshConnect.setValue(3, 3);

    QuadrilateralCellSet qcs = new QuadrilateralCellSet(meshConnect);

    // The strip needs numPoints + 1 entries because the last one repeats point 0, so for the
    // square it reads 0,1,2,3,0.
    ArrayInt lineStripConnect = new ArrayInt(new Dimensions(numPoints + 1));
    ArrayInt lineOffsets      = new ArrayInt(new Dimensions(2));

    for(int i=0; i<numPoints; i++)
    {
       lineStripConnect.setValue(i, i);
    }

    // close the outline back at the first point
    lineStripConnect.setValue(numPoints, 0);

    // Offsets 0 and numPoints + 1 (here 0 and 5) describe a single strip that spans every
    // connectivity entry.
    lineOffsets.setValue(0, 0);
    lineOffsets.setValue(1, numPoints + 1);

    CellSetBase cellSet = new LineStripCellSet(lineStripConnect, lineOffsets);

    // There is one black entry per point, tagged COLOR and attached as cell data of the outline
    // strip rather than of the quad.
    ArrayColor colors = new ArrayColor(new Dimensions(numPoints));

    for(int i=0; i<numPoints; i++)
    {
       colors.setValue(i, java.awt.Color.black);
    }

    DataArrayBase dataArrayBase = new DataArray(colors);
    dataArrayBase.setTag(DataTagEnum.COLOR);

    cellSet.addCellData(dataArrayBase);

    mesh.addCellSet(qcs);
    mesh.addCellSet(cellSet);

    GlyphData glyphData = new GlyphData(mesh);

    // The same GlyphData is published on the output field and passed to the child node, so
    // downstream consumers and the displayed node share one mesh.
    _outputField.setField(glyphData);

    GeometrySceneNode gsn = new GeometrySceneNode(glyphData);

    addChild(gsn);
  }

  private FieldSource _outputField;

  /**
   * Stores the mesh in the inherited _mesh and keeps a render cache reference. As a non-static
   * inner class, each instance also refers to its SquareGlyph.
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
      // The cache starts null and keeps whatever was last set; GlyphData never builds or clears it
      // itself.
      _cache = cache;
    }

    public IRenderCache getRenderDataCache()
    {
      return _cache;
    }

    private IRenderCache _cache;
  }
}
