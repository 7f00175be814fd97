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
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

/**
 * A glyph consisting of a circle in the xy-plane of radius 0.5, centered at the origin.
 */
public class CircleGlyph extends ComponentSceneNode implements ISimpleDispatched 
{
   //---------------------------------------------------------------------
   /**
    * Constructor for CircleGlyph.
    */
   public CircleGlyph() {
      // Delegates to the named constructor, so the default instance uses the module name
      // "CircleGlyph".
      this("CircleGlyph");
   }

   //---------------------------------------------------------------------
   /**
    * Constructor for CircleGlyph.
    * @param name String Name of the module.
    */
   public CircleGlyph(String name) {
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
	  _outputField.setField(null);

	
	  // Sets the circle's resolution: the node count, the strip length, the loop length and the
	  // number of line colors all follow from this value.
	  int nPoints = 16;
	   
	  // Add the nodes
	  ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(nPoints));
	   
	  // Set each point.
	  for (int i = 0; i < nPoints; i++) {
	      // Nodes are spaced evenly counterclockwise. For example, i = 4 gives theta = pi/2, which
	      // places the node at about (0, 0.5, 0).
	      double theta = 2.0 * Math.PI * i / nPoints;
	      // The 0.5 factor gives a radius of 0.5, so the circle fits inside the +/- 0.5 extent
	      // used by the other glyphs.
	      nodes.setValue(i, new PointFloat3(0.5f * (float)Math.cos(theta),
                                            0.5f * (float)Math.sin(theta),
	 	                                      0.0f));
	  }
	   
	  // Add the nodes to a data array.
      DataArray nodeDataArray = new DataArray(nodes);
		
	  // Create an uns mesh from the nodes.
	  UnstructuredMesh mesh = new UnstructuredMesh(nodeDataArray);
		
	  // Generate a connectivity cell set for the field.
	  ArrayInt connArray = new ArrayInt(new Dimensions (nPoints));
	  // Holds two entries, 0 and nPoints, which describe a single strip covering the whole
	  // connectivity array.
	  ArrayInt indexArray = new ArrayInt(new Dimensions (2));
	   
	  // Fills the disc as a zigzag strip that alternates between the back and front ends of the
	  // node list. With 16 nodes the order is 15,0,14,1,...,8,7, and the loop stops once i passes
	  // the middle (i = 7).
	  for (int i = 0; i <= (nPoints - 1 - i); i++) {
	      connArray.setValue (2*i+0, nPoints - 1 - i);
		  // With an odd node count the two ends meet on one node. That node is written only once,
		  // at index 2i = nPoints-1, so the array never overflows.
		  if (i != (nPoints - 1 - i)) {
		      connArray.setValue (2*i+1, i);
	      }
	  }
	   
	  // Start and end offsets into connArray. The end offset must equal connArray's length,
	  // nPoints.
	  indexArray.setValue(0, 0);
	  indexArray.setValue(1, nPoints);
		
	  // This is the filled disc. The outline is built separately as a line strip below.
	  TriangleStripCellSet polyCellSet = new TriangleStripCellSet(connArray, indexArray);
		   
	  // Gross way to get a line loop.
	  ArrayInt connArray2 = new ArrayInt(new Dimensions (nPoints + 1));
	  // Like indexArray, this describes one strip. Its end offset is nPoints+1 because the outline
	  // repeats the first node.
	  ArrayInt indexArray2 = new ArrayInt(new Dimensions (2));
	   
	  for (int i = 0; i < nPoints; i++) {
		  connArray2.setValue(i, i);
       }
	  // Repeats node 0 at the end to close the outline, giving 17 entries and 16 segments for 16
	  // nodes.
	  connArray2.setValue(nPoints, 0);
		   
	  indexArray2.setValue(0, 0);
	  // Must match connArray2's length, nPoints+1, or the closing segment is lost.
	  indexArray2.setValue(1, nPoints + 1);
		
	  CellSetBase lineCellSet = new LineStripCellSet(connArray2, indexArray2);
		
      // Create an array of colors.
      ArrayColor colors = new ArrayColor(new Dimensions(nPoints));
      // One black color per outline segment, which gives nPoints colors for nPoints segments.
      for (int i = 0; i < nPoints; i++)
          colors.setValue(i, Color.black);
      DataArrayBase colorDataArray = new DataArray(colors);
      // The COLOR tag marks this array as the outline's color data.
      colorDataArray.setTag(DataTagEnum.COLOR);
      // The color is attached only to the line cell set, so the filled disc keeps whatever default
      // coloring applies.
      lineCellSet.addCellData(colorDataArray);
  
      // Add the external cell sets to the mesh.
      mesh.addCellSet(polyCellSet);
      // The cell sets are added in a fixed order: the disc first, then the outline.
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
		/**
		 * Stores the mesh directly in the inherited field.
		 */
		public GlyphData(IMesh mesh)
		{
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
