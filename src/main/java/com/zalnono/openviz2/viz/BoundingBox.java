package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.BoundingBoxAlgorithm;

/**
 * Allows you to create a bounding Box for the input data field.
 */
 
public class BoundingBox extends ComponentSceneNode implements
	IMeshTypeDispatched
{
	/**
	 * Error code for an invalid input field.
	 */
	public static final int E_INVALID_INPUT_FIELD = 1;

	/**
	 * This proxy is created in a field initializer, which runs after super(name) and before the
	 * rest of the constructor.
	 */
	private FieldSourceProxy _inputField = new FieldSourceProxy(this, "inputField");
	private FieldSource _outputField;

	/**
	 * The default BoundingBox constructor.
	 */
	public BoundingBox()
	{
		this("BoundingBox");
	}
	/**
	 * The boundingBox constructor method.
	 * @param name The name of the boundingBox object.
	 */
	public BoundingBox(String name)
	{
		super(name);
		_addInputDataSource(_inputField);
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		// Every mesh type ends up in updateUnstructured, so the dispatcher only routes to it.
		_setDispatcher(new MeshTypeDispatcher(this));
	}
	/**
	 * Sets the input field data source for the boundingBox object.
	 * @param inputField The field source providing the data field.
	 */
	public synchronized void setInputField(IFieldSource inputField)
	{
		_inputField.setSource(inputField);
	}
	/**
	 * Connects the inputField input to the given field source.
	 *
	 * @param inputField the field source to connect.
	 */	
	public synchronized void connectInputField( IFieldSource inputField) 
	{
		_inputField.connect(inputField);
	}
	/**
	 * Field created.
	 * @return FieldSource The field source that is the result of the boundingBox.
	 */
	public synchronized IFieldSource getOutputField()
	{
		return _outputField;
	}
	/**
	 * Get the release info for the OpenViz component.
	 * @return The version string.
	 */
	public synchronized java.lang.String getReleaseInfo()
	{
		return "OV242/46389";
	}

	/**
	 * Called when current input data set is null. Override and complete for your 
	 * application.
	 */
	public synchronized void updateNull()
	{
		// Code to execute when input data set is null.
		removeAllChildren();
		// Clears the output so a null input leaves no stale box downstream.
		_outputField.setField(null);
	} 

	/**
	 * Called when current input data set is curvilinear. Override and complete 
	 * for your application.
	 * @param inputDataSetIn Input data set is an instance of CurvilinearField.
	 */
	public synchronized void updateCurvilinear(IField inputDataSetIn)
	{
		// The box is computed the same way for every mesh type, so structured inputs use the
		// unstructured path.
		updateUnstructured(inputDataSetIn);
	} 

	/**
	 * Called when current input data set is uniform. Override and complete for your 
	 * application.
	 * @param inputDataSetIn Input data set is an instance of UniformField.
	 */
	public synchronized void updateUniform(IField inputDataSetIn)
	{
		updateUnstructured(inputDataSetIn);
	}
	 
	/**
	 * Called when current input data set is rectilinear. Override and complete for 
	 * your application.
	 * @param inputDataSetIn Input data set is an instance of RectilinearField.
	 */
	public synchronized void updateRectilinear(IField inputDataSetIn)
	{
		updateUnstructured(inputDataSetIn);
	}

	/**
	 * Called when current input data set is unstructured. Override and complete 
	 * for your application.
	 * @param inputDataSetIn Input data set is an instance of UnstructuredField.
	 */
	public synchronized void updateUnstructured(IField inputDataSetIn)
	{
		// Output and children are cleared first, so a failed compute leaves no result from the
		// previous input.
		removeAllChildren();
		_outputField.setField(null);
		IField result = null;
		try
		{
			// Unlike CropSpatial, this path has no null-input check; a null input goes straight to
			// the algorithm.
			result = new BoundingBoxAlgorithm(inputDataSetIn).compute();
		}
		catch(ComponentException ce)
		{
			// Any algorithm failure becomes E_INVALID_INPUT_FIELD for this component.
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD,
                                               "Invalid input field.");
		}
		// A null result leaves the output empty and adds no geometry.
		if (result != null)
		{
			_outputField.setField(result);
			addChild(new GeometrySceneNode(result));
		}
	} 
	 
	/**
	 * Called when current input data set is tree. Override and complete for your 
	 * application.
	 * @param inputDataSetIn Input data set is an instance of TreeField.
	 */
	public synchronized void updateTree(IField inputDataSetIn)
	{
		// Code to execute when input data set is tree.
		updateUnstructured(inputDataSetIn) ;
	}
	 
	/**
	 * Called when current input data set is network. Override and complete for 
	 * your application.
	 * @param inputDataSetIn Input data set is an instance of NetworkField.
	 */
	public synchronized void updateNetwork(IField inputDataSetIn)
	{
		updateUnstructured(inputDataSetIn);
	} 
}
