package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.ISelectionList;

/**
 * Builders expose the field they produce and a map from picked geometry back to the selected data.
 */
public abstract class GeometryBuilder 
{
	// Inner Class PickMap
	// Geometry Builders can retrieve the Pick Map from this object
	public static abstract class PickMap
	{
		public abstract void selectObject(int selectionArrayIndex, ISceneNode sceneNode, ISelectionList nodeSelectionList);
		public abstract int getPickedIndex(int mask, int where);
	}


	public abstract PickMap getPickMap();
	public abstract IField getField();
	
}
