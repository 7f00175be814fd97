package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;

/**
 * Scene node that wraps an IField to be rendered, along with
 * an optional render cache.
 */
public class GeometrySceneNode extends AttributeSceneNode
	implements IField
{
	private IRenderCache _cache;

	protected IField _data;

	/** 
	 * Creates a GeometrySceneNode wrapping the given IField.  A null field
	 * is replaced by an empty field.
	 * 
	 * @param field 
	 */
	public GeometrySceneNode(IField field)
	{
		// A null field is replaced by an empty field, so _data is never null and the delegating
		// methods need no null check.
		if (field == null)
			field = new GenericField(null, null, null);
		_data = field;
	}

	/** 
	 * Sets the IField that will be rendered.  This will clear any
	 * associated render cache.  If the input field is null, it will
	 * be set to a default field of no data.
	 * 
	 * @param field 
	 */
	public void setField(IField field)
	{
		if (field == null)
			field = new GenericField(null, null, null);
		_data = field;
		// Any cache was built for the previous field, so it is dropped.
		_cache = null;
	}

	/**
	 * Gets the renderer's activated cache.
	 *
	 * @return cache
	 * @see #setRenderCache
	 */
	public IRenderCache getRenderCache()
	{
		return _cache;
	}

	/**
	 * Activates the renderer's cache.
	 *
	 * @param cache cache
	 * @see #getRenderCache
	 */
	public void setRenderCache(IRenderCache cache)
	{
		// The cache is not checked against the current field.
		_cache = cache;
	}

	////////////////////////////////////////////////////////////////////////
	// IField implementation (wraps _data)
	////////////////////////////////////////////////////////////////////////
	/** 
	 * Gets the mesh for the data.
	 * @return mesh 
	 */
	public IMesh getMesh()
	{
		return _data.getMesh();
	}

	/**
	 * Gets the collection of data at the nodes (points) of the mesh.
	 * @return data at the nodes 
	 */
	public IDataArrayCollection getNodeDataCollection()
	{
		return _data.getNodeDataCollection();
	}

	/** 
	 * Gets the transform for the data.
	 * @return transform 
	 */
	public ITransform getTransform()
	{
		return _data.getTransform();
	}

	/** 
	 * Gets the native array of the first node data array tagged as color.
	 * @return array of colors, or null if no colors exist
	 * @see #getNormals
	 */
	public Object getColors()
	{
		IDataArrayCollection nodeCollection = _data.getNodeDataCollection();
		Object obj = null;

		// The loop stops at the first COLOR-tagged array; later ones are ignored. It returns null
		// when there is none.
		for (int count = 0,
			numberOfArrays = nodeCollection.getNumDataArrays();
			(obj == null) && (count < numberOfArrays);
			++count
			)
		{
			IDataArray da = nodeCollection.getDataArray(count);
			if (da.getTag() == DataTagEnum.COLOR)
			{
				// The native array is returned in whatever type the array holds.
				obj = da.getValues().getNativeArray();
			}
		}
		return obj;
	}

	/** 
	 * Gets an array of normals on the data.
	 * @return array of normals, or null if no normals exist
	 * @see #getColors
	 */
	public PointFloat3[] getNormals()
	{
		IDataArrayCollection nodeCollection = _data.getNodeDataCollection();
		PointFloat3[] normals = null;

		for (int count = 0,
			numberOfArrays = nodeCollection.getNumDataArrays();
			(normals == null) && (count < numberOfArrays);
			++count
			)
		{
			IDataArray da = nodeCollection.getDataArray(count);
			if (da.getTag() == DataTagEnum.NORMAL)
			{
				// This cast assumes NORMAL-tagged arrays hold PointFloat3[]; any other type throws
				// ClassCastException. Only the first NORMAL array is used.
				normals = (PointFloat3[]) da.getValues().getNativeArray();
			}
		}
		return normals;
	}

	////////////////////////////////////////////////////////////////////////
	// SceneNode implementation
	////////////////////////////////////////////////////////////////////////
	/**
	 * For Drawing: Calls drawGeometrySceneNode.
	 * @param context traversal context
	 * @see Context#drawGeometrySceneNode
	 */
	public void draw(Context context)
	{
		// Dispatches back to the context, which does the actual drawing.
		context.drawGeometrySceneNode(this);
	}

	/**
	 * For picking: Calls pickGeometrySceneNode.
	 * @param context traversal context
	 * @see Context#pickGeometrySceneNode
	 */
	public void pick(Context context)
	{
		// Dispatches back to the context, which does the actual picking.
		context.pickGeometrySceneNode(this);
	}
}
