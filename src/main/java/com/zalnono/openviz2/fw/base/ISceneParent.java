package com.zalnono.openviz2.fw.base;

/**
 * Deprecate interface.
*/

public interface ISceneParent 
{
   /**
    * Adds a child node to this scene node.
    *
    * @deprecated This interface is deprecated in favor of using IGroupSceneNode directly.
    * @param child A scene node to be added.
    */
    public void addChild(ISceneNode child);

   /**
    * Removes a child node from this scene node and sets the child's parent
    * node to null.
    *
    * @deprecated This interface is deprecated in favor of using IGroupSceneNode directly.
    * @param child the child to be removed
    */
    public void removeChild(ISceneNode child);
    
	/**
	 * Insert a child into the scene graph.  If the index passed is currently being used, the 
	 * child already in the scene graph will be moved to the next higher one and this child will take the looked index.
	 * If the index is greater than the maximum index now being used, the passed in index will actually be that max plus 1.
	 * If the index is negative, the same thing happens except this becomes the minimum index, and all others go up one.
	 *
	 * @param newChild the chold to be insterted into the scene graph.
	 * @param atIndex the index into which the child will go in the scene graph.
	 */
	public void insertChildAt(ISceneNode newChild, int atIndex);

	/**
	 *  Returns the maximum index of a child in the scene graph.
	 *
	 * @return The maximum index.
	 */
	public int getMaxChildIndex();
    
}
