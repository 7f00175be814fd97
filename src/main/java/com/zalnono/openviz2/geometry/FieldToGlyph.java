/*
 * Passes an input field through unchanged while marking it for rendering as a glyph. Each
 * simpleUpdate wraps the received field in a GlyphData that forwards mesh, node data and transform
 * to it. It then publishes that wrapper on the output source and adds it as the only child
 * GeometrySceneNode. A null field leaves the output empty and no children. The wrapper keeps its
 * own render cache, separate from the input field.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * Wraps the input field so that it is rendered as a glyph.
 */
public class FieldToGlyph extends ComponentSceneNode implements
		ISimpleFieldDispatched
{
	/**
	 * Constructor
	 */
	public FieldToGlyph()
	{
		this("FieldToGlyph");
	}

	/**
	 * Constructor
	 */
	public FieldToGlyph(String instanceName)
	{
		super(instanceName);

		_setDispatcher(new SimpleFieldDispatcher(this));

		// Add the input.
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		// Add the output.
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
	}

	/**
	 * Sets the input field.
	 */
	public void setInputField(IFieldSource field)
	{
		_inputField.setSource(field);
	}

	/**
	 * Forwards to the proxy's connect; this is the other way, besides setInputField, of attaching
	 * an upstream source.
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
	 * Updates the output
	 */
	public synchronized void simpleUpdate(IField field)
	{
		// Clearing first means a null field, or a new one, never leaves the previous glyph or
		// output behind.
		removeAllChildren();
		_outputField.setField(null);

		if (field != null)
		{
			// The wrapper holds the field itself, not copies of its parts, so every getter reads
			// the input's current mesh, data and transform.
			GlyphData glyph = new GlyphData(field);
			_outputField.setField(glyph);
			addChild(new GeometrySceneNode(glyph));
		}
	}

	/**
	 * Field internal class
	 */
	private class GlyphData
	    implements
		IField,
		IRenderDataCacheSource
	{
		/** Constructor */
		public GlyphData(IField field)
		{
			_inputField = field;
		}

		/** 
		 * Gets the mesh.
		 */
		public IMesh getMesh()
		{
			// The null checks make each getter return null when the wrapper holds no field;
			// simpleUpdate itself only builds wrappers for non-null fields.
			IMesh mesh = null;
			if (_inputField != null)
			{
				mesh = _inputField.getMesh();
			}
			return mesh;
		}

		/** 
		 * Gets the node data collection.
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
		 * Gets the transform.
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
			// Null until first set; each update creates a new wrapper, so a cache set on an
			// earlier one is dropped with it.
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
