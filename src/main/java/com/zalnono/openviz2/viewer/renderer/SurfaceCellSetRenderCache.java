package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;

/**
 * Adds normals and lighting to the validity check of a cell set cache. Subclasses supply
 * execute().
 */
public abstract class SurfaceCellSetRenderCache extends CellSetRenderCache
{
   /**
    Normals.
    */
   protected ArrayPointFloat3 _normalsArray;

   /**
    Source of normals.
   */
   protected RenderDataSourceEnum _normalSource;

   /**
    Indicates what type of normals this cellset should get.
   */
   protected GenerateNormalsEnum _generateNormals;

   /**
    Whether this cache supports lighting
   */
   protected boolean _doLighting;
   
   /**
    * Constructor.
    *
    * @param renderer Renderer we belong to.
    * @param nID Field Change ID.
    * @param bUseNodes TRUE = node, FALSE = cell.
    */
   public SurfaceCellSetRenderCache( final IRenderer renderer, 
      int nID,
      boolean bUseNodes )
   {
      super( renderer, nID, bUseNodes );
   }

   /**
    * Executes cache.
    *
    * @param state State bound to renderer.
    */
   public abstract void execute( final RenderState state );

   /**
    * Whether this cache is valid.
    *
    * @param state Current RenderState
    *
    * @return Whether cache is valid.
    */
   public boolean isValid( final RenderState state )
   {
      // verify base valid
      if  ( !super.isValid( state ))
      {
         // The base checks run first, and any base mismatch wins.
         return false;
      }
      
      // Normals and lighting only matter when the state needs surface lighting. For unlit renders
      // these fields are ignored.
      if ( state.isSurfaceLightingRequired() )
      {
         // verify lighting is on.
         if  ( !_doLighting )
         {
            // A cache built without lighting cannot serve a lit render.
            return false;
         }
         
         // verify normal source is correct.
         if ( ( _normalSource == RenderDataSourceEnum.NONE ) &&
            ( _generateNormals != state._generateNormals ) )
         {
            // Only normals with source NONE depend on the state's generation mode. Normals from
            // any other source stay valid when the mode changes.
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * Initializes normals
    *
    * @param normalsArray Array of normals.
    * @param normalSource Source of normals.
    * @param generateNormals What kind of normal to use
    * @param doLighting Whether to use lighting.
    */
   public void setNormals( ArrayPointFloat3 normalsArray,
      RenderDataSourceEnum normalSource,
      GenerateNormalsEnum generateNormals,
      boolean doLighting )
   {
	    // Set normals array
		_normalsArray = ( normalsArray != null ) ? new ArrayPointFloat3 ( normalsArray ) : null;

      // These three values are what isValid() later compares against the RenderState.
      _normalSource = normalSource;
      _generateNormals = generateNormals;
      _doLighting = doLighting;
   }
}
