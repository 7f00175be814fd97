package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.HighlightModeEnum;

import java.util.Vector;

/**
 * Holds one CellSetRenderCache per child cell set, in insertion order. Validity and execution are
 * both delegated to those children.
 */
public class SceneNodeRenderCache implements IRenderCache
{
   /**
    List of child cellSets.
   */
   protected Vector _vCellSets

      = new Vector();

   /**
    * Executes cache.
    *
    * @param state State bound to renderer.
    */
   public void execute( final RenderState state )
   {
      // Callers must check isValid() first. Execution never rebuilds anything.
      Debug.assertion( isValid( state ));
      
      for ( int i = 0; i < _vCellSets.size(); i++ )
      {
         ( ( CellSetRenderCache )( _vCellSets.elementAt( i ) ) ).execute( state );
      }
   }

   /**
    * Whether this cache is valid.
    *
    * @param state Current RenderState
    *
    * @return Whether cache is valid.
    */
   public boolean isValid( final RenderState state )
   {
      // In DRAW mode, a selected scene node with highlighting on is never served from this cache,
      // whatever its children report.
      if ( ( state._eRenMode == RenderModeEnum.DRAW ) &&
         ( state._eHighlightMode != HighlightModeEnum.NONE ) &&
		 ( state._bSelectedSceneNode))
      {
         return false;
      }
   
      // A single invalid child invalidates the whole node. An empty list is valid.
      for ( int i = 0; i < _vCellSets.size(); i++ )
      {
         if ( !( ( CellSetRenderCache )( _vCellSets.elementAt( i ) ) ).isValid( state ))
         {
            return false;
         }
      }

      return true;
   }
   
   /**
    * Adds a cellset rendercache.
    *
    * @param pCellSet CellSetRenderCache
    */
   public void addCellSet( CellSetRenderCache pCellSet )
   {
      Debug.assertion( pCellSet != null );
      // The casts in execute() and isValid() rely on every element being a CellSetRenderCache.
      _vCellSets.addElement( pCellSet );
   }
      
   /**
    * Gets the cellset with ordinal nIndex from the list of cellsets.
    *
    * @param nIndex Index.
    * @return CellSetRenderCache
    */
   public CellSetRenderCache getCellSet( int nIndex )
   {
      Debug.assertion( nIndex >= 0 );
      // An index past the end returns null instead of throwing. A negative index is only asserted.
      if ( nIndex >= _vCellSets.size() )
      {
         return null;
      }
      
      return ( CellSetRenderCache ) _vCellSets.elementAt( nIndex );         
   }
   
   /**
    * Sets the cellset with ordinal nIndex from the list of cellsets.
    *
    * @param nIndex Index.
    * @param pCellSet Cell set.
    */
   public void setCellSet( int nIndex, CellSetRenderCache pCellSet )
   {
      // Replaces an existing slot only, so this cannot append. The new value is not checked for
      // null, even though execute() would then fail on it.
      Debug.assertion( nIndex >= 0 && nIndex < _vCellSets.size() );
      _vCellSets.setElementAt( pCellSet, nIndex );         
   }
   
	   
   /**
    * Finalize the object.
    */
   protected void finalize()
   {
      ;
   }
}
