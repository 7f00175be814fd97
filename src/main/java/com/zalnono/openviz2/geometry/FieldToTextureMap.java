package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * Converts a raster mesh to a texture map.
 * 
 * <p>Valid input fields
 * <ul>
 * <li>two-dimensional uniform mesh with a node data array tagged as Color.</li>
 * </ul>
 * 
 * <p><b>Input field(s):</b>
 * 
 * <table border=1>
 * <caption></caption>
 * <tr><th>Name</th><th>Type</th><th>Data Tag</th><th>Description</th></tr>
 * <tr><td>inputField</td><td>Field</td><td>Color</td><td>The image to use as
 * texture map.</td>
 * </table>
 *
 * <p><b>Returned error code(s):</b>
 * <ul>
 * <li>1, ERROR_INVALID_INPUT_FIELD. The input field is in the wrong format.</li>
 * </ul>
 */
public class FieldToTextureMap extends ComponentSceneNode implements
		ISimpleFieldDispatched
{
	/**
	 * Error code 1. The input field is in the wrong format.
	 */
	public final static int ERROR_INVALID_INPUT_FIELD = 1;

	/** 
	 * Constructor.
	 */
	public FieldToTextureMap()
	{
		this("FieldToTextureMap");
	}

	/** 
	 * Constructor.
	 */
	public FieldToTextureMap(String instanceName)
	{
		super(instanceName);
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		// The dispatcher is set after both data sources are registered, which is the reverse of
		// the order in the glyph components.
		_setDispatcher(new SimpleFieldDispatcher(this));
	}

	/**
	 * Sets the input field.
	 */
	public void setInputField(IFieldSource field)
	{
		_inputField.setSource(field);
	}

	/**
	 * Connects the input field.
	 */
	public void connectInputField(IFieldSource field)
	{
		_inputField.connect(field);
	}

	/**
	 * The output field.
	 */
	public synchronized IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 * Return the release info for the component.
	 */
	public String getReleaseInfo()
	{
		return "OV242/46389";
	}

	/**
	 * Update the component.
	 */
	public synchronized void simpleUpdate(IField field)
	{
		removeAllChildren();
		_outputField.setField(null);

		if (field != null)
		{
			IMesh mesh = null;
			try
			{
				// If reading the mesh throws, the update ends quietly with an empty output and no
				// error code.
				mesh = field.getMesh();
			}
			catch (Exception ex)
			{
				return;
			}
			if (mesh == null)
			{
				// A null mesh is also treated as no input rather than as an invalid field.
				return;
			}

			// The input must be a 2D uniform mesh with color node data.
			boolean bInvalidCall = true;

			// Only a two-dimensional uniform mesh with at least one COLOR-tagged node array is
			// accepted; anything else sets the error.
			MeshTypeEnum meshType = mesh.getType();
			if (meshType == MeshTypeEnum.UNIFORM)
			{
				int dimension = mesh.getCoordinates().getDimensions()
				        .getNumDimensions();
				if (dimension == 2)
				{
					// The first COLOR-tagged array ends the search, and its position in the
					// collection does not matter.
					int numArrays = field.getNodeDataCollection().getNumDataArrays();
					for (int inx = 0; inx < numArrays; ++inx)
					{
						IDataArray dataArrInx = field.getNodeDataCollection().getDataArray(inx);
						DataArrayAdapter attrInx = new DataArrayAdapter(dataArrInx);
						if (attrInx.getTag() == DataTagEnum.COLOR)
						{
							bInvalidCall = false;
							break;
						}
					}
				}
			}
			if (bInvalidCall)
			{
				// The output was already cleared above, so a rejected field leaves no texture
				// behind.
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				        ERROR_INVALID_INPUT_FIELD, "Invalid input field");
			}

			// The field is passed through unchanged; the wrapper only marks it as texture data for
			// rendering.
			TextureData texture = new TextureData(field);
			_outputField.setField(texture);
			addChild(new GeometrySceneNode(texture));
		}
	}

	/**
	 * Texture data, actual field that gets rendered as texture
	 */
	private class TextureData
	    implements
		IField,
		IRenderDataCacheSource
	{
		/** Constructor */
		public TextureData(IField field)
		{
			_inputField = field;
		}

		/** 
		 * Gets the mesh from the input field.
		 */
		public IMesh getMesh()
		{
			IMesh mesh = null;
			if (_inputField != null)
			{
				mesh = _inputField.getMesh();
			}
			return mesh;
		}

		/** 
		 * Gets the data array collection from the input field.
		 */
		public IDataArrayCollection getNodeDataCollection()
		{
			IDataArrayCollection nodeDataCol = null;
			if (_inputField != null)
			{
				nodeDataCol = _inputField.getNodeDataCollection();
			}
			return nodeDataCol;
		}

		/** 
		 * Gets the transform from the input field.
		 */
		public ITransform getTransform()
		{
			ITransform transform = null;
			if (_inputField != null)
			{
				transform = _inputField.getTransform();
			}
			return transform;
		}

		/** Save the cache */
		public void setRenderDataCache(IRenderCache cache)
		{
			_cache = cache;
		}

		/** Return the cache */
		public IRenderCache getRenderDataCache()
		{
			return _cache;
		}

		private IField _inputField;
		private IRenderCache _cache;
	}

	private FieldSourceProxy _inputField;
	private FieldSource _outputField;
}
