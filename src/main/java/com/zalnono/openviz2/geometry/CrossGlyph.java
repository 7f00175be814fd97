package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * A cross glyph consiting of lines along the x,y,z-axes in a +/- 0.5 cube.
 */
public class CrossGlyph extends ComponentSceneNode implements ISimpleDispatched 
{
   //---------------------------------------------------------------------
   /**
    * Constructor for CrossGlyph.
    */
   public CrossGlyph() {
      // Delegates to the named constructor, so the default instance uses the module name
      // "CrossGlyph".
      this("CrossGlyph");
   }

   //---------------------------------------------------------------------
   /**
    * Constructor for CrossGlyph.
    * @param name String Name of the module.
    */
   public CrossGlyph(String name) {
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
	   
	  // Add the nodes
	  ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(6));
      // Nodes come in consecutive pairs, one pair per axis: 0-1 on x, 2-3 on y, 4-5 on z. Each
      // pair spans -0.5 to 0.5.
      nodes.setValue(0, new PointFloat3(-0.5f, 0.0f, 0.0f));
      nodes.setValue(1, new PointFloat3(0.5f, 0.0f, 0.0f));
      nodes.setValue(2, new PointFloat3(0.0f, -0.5f, 0.0f));
      nodes.setValue(3, new PointFloat3(0.0f, 0.5f, 0.0f));
      nodes.setValue(4, new PointFloat3(0.0f, 0.0f, -0.5f));
      nodes.setValue(5, new PointFloat3(0.0f, 0.0f, 0.5f));
				   
	  // Add the nodes to a data array.
      DataArray nodeDataArray = new DataArray(nodes);
		
	  // Create a line cell set.
	  LineCellSet lines = new LineCellSet(3);
           
	   // Create an unstructured mesh with those nodes and cell sets below it.
	   UnstructuredMesh mesh = new UnstructuredMesh(nodeDataArray);
	   // The mesh holds only the three-line cell set, so the cross has no filled cells and no
	   // color data.
	   mesh.addCellSet(lines);
		
	   // Create a GlyphData.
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
