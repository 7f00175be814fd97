/*
 * Builds a six-armed star glyph as a mesh and publishes it both as an output field and as a child
 * geometry node. The constructor installs a dispatcher and registers one output field source.
 * simpleUpdate rebuilds the whole mesh each time: 18 boundary points, eight quads that tile the
 * filled shape, a closed black outline strip, and a GlyphData wrapper. GlyphData holds the mesh
 * and a render cache slot for the renderer side. The shape depends on point indices being in
 * boundary order, because the outline walks them 0 to 17 and the quads name them directly.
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

public class StarGlyph extends ComponentSceneNode implements ISimpleDispatched
{
  public StarGlyph()
  {
    this("StarGlyph");
  }

  public StarGlyph(String baseName)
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
    // Clearing the old child and field first means repeated updates replace the star rather than
    // adding a second one.
    removeAllChildren();
    _outputField.setField(null);

    int numPoints = 18;

    ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints));

    // These points trace the outline once, clockwise around the origin, within about ±0.45 in x
    // and ±0.50 in y at z = 0. Points 2, 5, 8, 11, 14 and 17 are the inner corners; the other
    // twelve are the arm tips, two per arm. Reordering them changes both the outline and the fill.
    points.setValue(0, new PointFloat3(0.4526f, -0.2056f, 0.0f));
    points.setValue(1, new PointFloat3(0.3772f, -0.3312f, 0.0f));
    points.setValue(2, new PointFloat3(0.0733f, -0.1315f, 0.0f));
    points.setValue(3, new PointFloat3(0.0733f, -0.4957f, 0.0f));
    points.setValue(4, new PointFloat3(-0.0733f, -0.4957f, 0.0f));
    points.setValue(5, new PointFloat3(-0.0733f, -0.1334f, 0.0f));
    points.setValue(6, new PointFloat3(-0.3768f, -0.3341f, 0.0f));
    points.setValue(7, new PointFloat3(-0.4526f, -0.2056f, 0.0f));
    points.setValue(8, new PointFloat3(-0.1340f, 0.0050f, 0.0f));
    points.setValue(9, new PointFloat3(-0.4526f, 0.2143f, 0.0f));
    points.setValue(10, new PointFloat3(-0.3955f, 0.3407f, 0.0f));
    points.setValue(11, new PointFloat3(-0.0733f, 0.1402f, 0.0f));
    points.setValue(12, new PointFloat3(-0.0733f, 0.4957f, 0.0f));
    points.setValue(13, new PointFloat3(0.0733f, 0.4957f, 0.0f));
    points.setValue(14, new PointFloat3(0.0733f, 0.1422f, 0.0f));
    points.setValue(15, new PointFloat3(0.3772f, 0.3421f, 0.0f));
    points.setValue(16, new PointFloat3(0.4526f, 0.2143f, 0.0f));
    points.setValue(17, new PointFloat3(0.1342f, 0.0039f, 0.0f));

    DataArray dataArray = new DataArray(points);

    UnstructuredMesh mesh = new UnstructuredMesh(dataArray);

    // There are 32 entries, four per quad, giving eight quads. The first six are the arms, each
    // made of its two tip points plus two inner corners. For example, 4,3,2,5 is the bottom arm
    // with tips at y = -0.4957.
    ArrayInt meshConnect = new ArrayInt(new Dimensions(32));
    meshConnect.setValue(0, 16);
    meshConnect.setValue(1, 15);
    meshConnect.setValue(2, 14);
    meshConnect.setValue(3, 17);

    meshConnect.setValue(4, 13);
    meshConnect.setValue(5, 12);
    meshConnect.setValue(6, 11);
    meshConnect.setValue(7, 14);

    meshConnect.setValue(8, 10);
    meshConnect.setValue(9, 9);
    meshConnect.setValue(10, 8);
    meshConnect.setValue(11, 11);

    meshConnect.setValue(12, 7);
    meshConnect.setValue(13, 6);
    meshConnect.setValue(14, 5);
    meshConnect.setValue(15, 8);

    meshConnect.setValue(16, 4);
    meshConnect.setValue(17, 3);
    meshConnect.setValue(18, 2);
    meshConnect.setValue(19, 5);

    meshConnect.setValue(20, 1);
    meshConnect.setValue(21, 0);
    meshConnect.setValue(22, 17);
    meshConnect.setValue(23, 2);
    
    // These last two quads fill the inner hexagon 2-5-8-11-14-17, split along the 17 to 8
    // diagonal. Each arm's inner edge is one side of that hexagon, so the fill has no gaps.
    meshConnect.setValue(24, 17);
    meshConnect.setValue(25, 14);
    meshConnect.setValue(26, 11);
    meshConnect.setValue(27, 8);
    
    meshConnect.setValue(28, 2);
    meshConnect.setValue(29, 17);
    meshConnect.setValue(30, 8);
    meshConnect.setValue(31, 5);

    QuadrilateralCellSet qcs = new QuadrilateralCellSet(meshConnect);

    // There are 19 entries: 0 through 17, then 0 again to close the outline.
    ArrayInt lineStripConnect = new ArrayInt(new Dimensions(numPoints + 1));
    ArrayInt lineOffsets      = new ArrayInt(new Dimensions(2));

    for(int i=0; i<numPoints; i++)
    {
       lineStripConnect.setValue(i, i);
    }

    // close the outline back at the first point
    lineStripConnect.setValue(numPoints, 0);

    // Offsets 0 and 19 describe one strip that spans every connectivity entry.
    lineOffsets.setValue(0, 0);
    lineOffsets.setValue(1, numPoints + 1);

    CellSetBase cellSet = new LineStripCellSet(lineStripConnect, lineOffsets);

    // There is one black entry per point, tagged COLOR and attached to the outline strip, not to
    // the quads.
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

    // The same GlyphData is published on the output field and handed to the child node, so
    // consumers and the display share one mesh.
    _outputField.setField(glyphData);

    GeometrySceneNode gsn = new GeometrySceneNode(glyphData);

    addChild(gsn);
  }

  private FieldSource _outputField;

  /**
   * Stores the mesh in the inherited _mesh and keeps a render cache reference. Each instance also
   * refers to its enclosing StarGlyph.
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
