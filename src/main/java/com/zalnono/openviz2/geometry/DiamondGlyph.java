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

import java.awt.Color;

/**
 * A glyph consisting of a square in the xy-plane of side length
 * 0.5*sqrt(2) centered at the origin.
 */
public class DiamondGlyph extends ComponentSceneNode implements ISimpleDispatched 
{
   //---------------------------------------------------------------------
   /**
    * Constructor for DiamondGlyph.
    */
   public DiamondGlyph() {
      // Delegates to the named constructor, so the default instance uses the module name
      // "DiamondGlyph".
      this("DiamondGlyph");
   }

   //---------------------------------------------------------------------
   /**
    * Constructor for DiamondGlyph.
    * @param name String Name of the module.
    */
   public DiamondGlyph(String name) {
      // The dispatcher and output source are set up here so that every later update reaches
      // simpleUpdate() and publishes on "outputField".
      super(name);

      // Dispatch updates to simpleUpdate().
      this._setDispatcher(new SimpleDispatcher(this));
    
      // Add the output sources.
      this._outputField = new FieldSource(this, "outputField");
      this._addOutputDataSource(_outputField);
  }
    
   //---------------------------------------------------------------------
   /** Get output field. */
   public synchronized IFieldSource getOutputField() {
         // Always the same FieldSource instance; only the field it carries is replaced on each
         // update.
         return this._outputField;
   }

   //---------------------------------------------------------------------
   /** Get release information.
    *  @return release information
    */   
   public synchronized String getReleaseInfo() {
       return "OV242/46389";
   }

   //---------------------------------------------------------------------
   /** Rebuild the glyph geometry and the output field. */
   public void simpleUpdate() {  
       // Discard any old geometry.
       this.removeAllChildren();
	  // The output is cleared before the rebuild so that readers never see the previous field
	  // while the new one is being built.
	  this._outputField.setField(null);

	  // The quad connectivity below is hard-coded for exactly 4 nodes, so changing this value
	  // alone breaks the filled cell.
	  int nPoints = 4;
	   
	  // Add the nodes
	  ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(nPoints));
	  // Nodes run counterclockwise: bottom, right, top, left. Adjacent nodes are sqrt(0.5), about
	  // 0.707, apart, which is the side length.
	  nodes.setValue(0, new PointFloat3(0.0f, -0.5f, 0.0f));
      nodes.setValue(1, new PointFloat3(0.5f, 0.0f, 0.0f));
      nodes.setValue(2, new PointFloat3(0.0f, 0.5f, 0.0f));
      nodes.setValue(3, new PointFloat3(-0.5f, 0.0f, 0.0f));
				   
	  // Add the nodes to a data array.
      DataArray nodeDataArray = new DataArray(nodes);
		
	  // Create an uns mesh from the nodes.
	  UnstructuredMesh mesh = new UnstructuredMesh(nodeDataArray);
		
	  // Generate a connectivity cell set for the field.
	  ArrayInt connArray = new ArrayInt(new Dimensions (4));
	  // The single quad uses the nodes in their perimeter order. Any other order would make the
	  // quad cross itself.
	  connArray.setValue (0, 0);
	  connArray.setValue (1, 1);
	  connArray.setValue (2, 2);
	  connArray.setValue (3, 3);
		
	  // This is the filled square. The outline is built separately as a line strip below.
	  QuadrilateralCellSet polyCellSet = new QuadrilateralCellSet(connArray);
		
	  // Gross way to get a line loop.
	  ArrayInt connArray2 = new ArrayInt(new Dimensions (nPoints + 1));
	  // Holds two entries describing one strip. Its end offset is nPoints+1 because the outline
	  // repeats the first node.
	  ArrayInt indexArray2 = new ArrayInt(new Dimensions (2));
	   
	  for (int i = 0; i < nPoints; i++) {
	     connArray2.setValue(i, i);
      }
	  // Repeats node 0 to close the outline, giving 5 entries and 4 segments.
	  connArray2.setValue(nPoints, 0);
		   
	  indexArray2.setValue(0, 0);
	  // Must match connArray2's length, nPoints+1, or the closing segment is lost.
	  indexArray2.setValue(1, nPoints + 1);
		
	  CellSetBase lineCellSet = new LineStripCellSet(connArray2, indexArray2);
		 
      // Create an array of colors.
      ArrayColor colors = new ArrayColor(new Dimensions(nPoints));
      // One black color per outline segment, which gives 4 colors for 4 segments.
      for (int i = 0; i < nPoints; i++)
          colors.setValue(i, Color.black);
      DataArrayBase colorDataArray = new DataArray(colors);
      // The COLOR tag marks this array as the outline's color data.
      colorDataArray.setTag(DataTagEnum.COLOR);
      // The color is attached only to the line cell set, so the filled square keeps whatever
      // default coloring applies.
      lineCellSet.addCellData(colorDataArray);

      // Add the external cell sets to the mesh.
      mesh.addCellSet(polyCellSet);
      // The cell sets are added in a fixed order: the filled quad first, then the outline.
      mesh.addCellSet(lineCellSet);

      // Add the mesh to a field.         
      GlyphData field = new GlyphData(mesh);

      // Publish the field on the output.
      _outputField.setField(field);   

      // Add the field to a geometry scene node.
      this.addChild(new GeometrySceneNode(field));
   }
   
   //---------------------------------------------------------------------------------------------------
   // Data Members
   //---------------------------------------------------------------------------------------------------
   private FieldSource _outputField;

   //---------------------------------------------------------------------------------------------------
   // GlyphData implementation
   
	//---------------------------------------------------------------------------------------------------
	private class GlyphData extends FieldBase implements IRenderDataCacheSource
	{
		public GlyphData(IMesh mesh)
		{
			// Stores the mesh directly in the inherited field.
			this._mesh = mesh;
		}
		

		//---------------------------------------------------------------------------------------------------
		public void addNodeData(IDataArray dataArray)
		{
			// Node data goes into the inherited node data collection. The glyph itself never adds
			// any.
			this._nodeDataCollection.addDataArray(dataArray);
		}
		
		// Implementation of IRenderDataCacheSource
		
		//---------------------------------------------------------------------------------------------------
		public void setRenderDataCache( IRenderCache renderCache)
		{
			// Holds the renderer's cache for this field, so a field that is rebuilt starts with no
			// cache.
			_cache = renderCache;
		}

		//---------------------------------------------------------------------------------------------------
		public IRenderCache getRenderDataCache() {
		return _cache;
		}
		
		/**
		 * Null until the renderer calls setRenderDataCache.
		 */
		private IRenderCache _cache;
	 }
}
