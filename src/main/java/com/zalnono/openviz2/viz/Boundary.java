package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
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
import com.zalnono.openviz2.viz.algorithms.BoundaryAlgorithm;

/**
 * Creates the boundary edge lines and, optionally, the boundary faces of a
 * structured input field.
 *  Attributes supported are:
 * 
 * showFaces     boolean: specifies if the boundary faces should be created for the input field data. Set to false by default, so that the boundary faces are not created for the input field.
 * 
 * showEdges     boolean: specifies if the edge lines should be created for the input field data. Set to true by default, so that the edge lines are created for the input field.
*/
public class Boundary extends ComponentSceneNode implements
	IMeshTypeDispatched
{

	/**
	 * Error code for an invalid input field.
	 */
	public static final int E_INVALID_INPUT_FIELD = 1;

	/**
	 * Error code for an unstructured input field, which is not valid 
	 * for boundary.
	 */
	public static final int E_UNSTRUCTURED_INPUT_FIELD = 2;


	/**
	 * Wraps the upstream source; it is registered as this component's input in the constructor.
	 */
	private FieldSourceProxy _inputField;
	/**
	 * Holds the latest boundary result, or null when there is none.
	 */
	private FieldSource _outputField;
	/**
	 * Keeps the algorithm from the last structured update; it is replaced on each update.
	 */
	private BoundaryAlgorithm _Boundary;
	/**
	 * Edges are on by default; resetProperty restores this value.
	 */
	private AttributeBoolean _showEdges = new AttributeBoolean("showEdges",new Boolean(true));
	/**
	 * Faces are off by default; resetProperty restores this value.
	 */
	private AttributeBoolean _showFaces = new AttributeBoolean("showFaces",new Boolean(false));


	/**
	 * The default Boundary constructor.
	 */
	public Boundary()
	{
		this("Boundary");
	}

	/**
	 * The Boundary constructor method.
	 * @param name The name of the Boundary object.
	 */
	public Boundary(String name)
	{
		super(name);
		// Both flags go in the attribute list so resetProperty can reset them and read their
		// source mode.
		AttributeList atl = getAttributeList();
		atl.addAttribute(_showEdges);
		atl.addAttribute(_showFaces);
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		// The dispatcher calls the update method that matches the input's mesh type.
		_setDispatcher(new MeshTypeDispatcher(this));
	}
    /**
     * Allows you to determine if the boundary faces should be created for the input field data.
     * Default value is false, so faces are not created by default.
     * @return boolean specifies if the boundary faces should be created.
     */
    public final synchronized boolean getShowFaces()
    {
    	return _showFaces.getValue();
    }
    /**
     * @param showFaces specifies if the boundary faces should be created.
     * false means that boundary faces are not created.
     * true means that boundary faces should be created
     */
    public synchronized void setShowFaces(boolean showFaces)
    {
        // Returning early on an unchanged value avoids a redundant recompute.
        if( getShowFaces() == showFaces ) return;
        _showFaces.setValue(new Boolean(showFaces));
        sendUpdateNeeded();
    }

    /**
     * Allows you to determine if the boundary edge lines should be created for the input field data.
     * The default value is true, so edge lines are created for the input field data.
     * @return boolean specifies if the boundary edge lines should be created.
     */
    public final synchronized boolean getShowEdges()
    {
    	return _showEdges.getValue();
    }
    /**
     * Allows you to set if the boundary edge lines should be created for the input field data.
     * false means that no edge lines are created.
     * true means that edge lines should be created.
     * @param showEdges specifies if the edge lines are created.
     */
    public synchronized void setShowEdges(boolean showEdges)
    {
        if( getShowEdges() == showEdges ) return;
        _showEdges.setValue(new Boolean(showEdges));
        sendUpdateNeeded();
    }
	/**
	 * Sets the input field data source for the Boundary object.
	 * @param inputField The field source providing the data field
	 */
	public synchronized void setInputField(IFieldSource inputField)
	{
		// Replaces the current source. It does not send an update itself.
		_inputField.setSource(inputField);
	}
	/**
	 * Connects the 	inputField input to the given field source.
	 * 
	 * @param inputField the field source to connect.
	 */
	public synchronized void connectInputField(
		IFieldSource inputField)
	{
		_inputField.connect(inputField);
	}


	/**
	 * Field created.
	 * @return FieldSource The field source that is the result of the Boundary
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
	* Reset one or more properties to its default value.  If a property is of
	* object type, they will be reset to null if they are not defaulted.
	* @param code Identify which properties are to be reset.
	*/
	public synchronized void resetProperty(BoundaryPropertyEnum code)
	{
		// A null code fails instanceof, so a null argument throws here rather than failing later.
		if (!(code instanceof BoundaryPropertyEnum)) 
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		// ALL covers every value from INPUT_FIELD to SHOW_FACES. Any other code covers only its
		// own value.
		int startIndex = code==BoundaryPropertyEnum.ALL?BoundaryPropertyEnum.INPUT_FIELD.getValue():code.getValue();
		int stopIndex = code==BoundaryPropertyEnum.ALL?BoundaryPropertyEnum.SHOW_FACES.getValue():code.getValue();
		// Enum values start at INPUT_FIELD, so subtracting it gives the array slot. For example,
		// SHOW_FACES (4) minus 2 gives slot 2.
		int offSet = BoundaryPropertyEnum.INPUT_FIELD.getValue();
		boolean doUpdate = false;
	    // Slot order must match the enum values. Slot 0 is null because the input field is a
	    // proxy, not an attribute.
	    IAttribute [] enumAttrs = new IAttribute[] 
		{
			
			null,
			_showEdges,
			_showFaces
		};
		for(int index=startIndex; index <= stopIndex; index++)
		{
			if(enumAttrs[index-offSet] != null)
			{
				// Once true, this stays true. It becomes true only if an attribute being reset had
				// been set by the user, because resetting a default does not change the output.
				doUpdate = (doUpdate == false 
							&& enumAttrs[index-offSet].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)?false:true;
				enumAttrs[index-offSet].resetValue();
			}
			else
			{
				if (index==BoundaryPropertyEnum.INPUT_FIELD.getValue()) 
				{
					doUpdate = true;
					// Clearing the input always counts as a change.
					_inputField.setSource(null);
				}
			}
		}
		if (doUpdate)
		{
			sendUpdateNeeded();
		}
	}



	/**
	 * Called when current input data set is null. 
	 * Override and complete for your application.
	 */
	public synchronized void updateNull()
	{
		// Code to execute when input data set is null.
		removeAllChildren();
		// Clears the output so downstream consumers do not keep a result from an earlier input.
		_outputField.setField(null);
	} 


	/**
	 * Called when current input data set is curvilinear. 
	 * Override and complete for your application.
	 * @param inputDataSetIn Input data set is an instance of CurvilinearField.
	 */
	public synchronized void updateCurvilinear(IField inputDataSetIn)
	{
		// Code to execute when input data set is curvilinear.
		removeAllChildren();
		// Output and children are cleared before computing, so a failed compute leaves nothing
		// from the previous input.
		_outputField.setField(null);
		IField result = null;
		try
		{
			// The flags are read now; a later change takes effect only through the next update.
			_Boundary = new BoundaryAlgorithm(inputDataSetIn, getShowEdges(), getShowFaces());
			result = _Boundary.compute();
		}
		catch(ComponentException ce)
		{
			// Any algorithm failure is reported under this component's E_INVALID_INPUT_FIELD code.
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
	 * Called when current input data set is uniform. 
	 * Override and complete for your application.
	 * @param inputDataSetIn Input data set is an instance of UniformField.
	 */
	public synchronized void updateUniform(IField inputDataSetIn)
	{
		// Code to execute when input data set is uniform.
		updateCurvilinear(inputDataSetIn);
	} 


	/**
	 * Called when current input data set is rectilinear. 
	 * Override and complete for your application.
	 * @param inputDataSetIn Input data set is an instance of RectilinearField.
	 */
	public synchronized void updateRectilinear(IField inputDataSetIn)
	{
		// Code to execute when input data set is rectilinear.
		updateCurvilinear(inputDataSetIn);
	} 


	/**
	 * Called when current input data set is unstructured. 
	 * Unstructured input is not supported and always raises an exception.
	 * @param inputDataSetIn Input data set is an instance of UnstructuredField.
	 */
	public synchronized void updateUnstructured(IField inputDataSetIn)
	{
		// Tree and network inputs also end up here, so every non-structured mesh is rejected.
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSTRUCTURED_INPUT_FIELD,
                                               "Unstructured input field.");
	} 


	/**
	 * Called when current input data set is tree. 
	 * Override and complete for your application.
	 * @param inputDataSetIn Input data set is an instance of TreeField.
	 */
	public synchronized void updateTree(IField inputDataSetIn)
	{
		// Code to execute when input data set is tree.
		updateUnstructured(inputDataSetIn) ;
	} 


	/**
	 * Called when current input data set is network. 
	 * Override and complete for your application.
	 * @param inputDataSetIn Input data set is an instance of NetworkField.
	 */
	public synchronized void updateNetwork(IField inputDataSetIn)
	{
		// Code to execute when input data set is network.
		updateUnstructured(inputDataSetIn);
	} 
}
