package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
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
import com.zalnono.openviz2.viz.algorithms.CropSpatialAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * An OpenViz component that allows you to extract the part of the field within
 * the bounding box defined by xMax, xMin, yMax, yMin, zMax and zMin.
 */
 
public class CropSpatial extends ComponentSceneNode implements IMeshTypeDispatched
{
	/**
	 * Error code for an invalid input field.
	 */
	public static final int E_INVALID_INPUT_FIELD = 0;

	/**
	 * Error code for min max values that are out of range.
	 */
	public static final int E_INVALID_MINMAX_VALUE = 1;

	/**
	 * Error code for a number of dimensions that does not match.
	 */
	public static final int E_INVALID_DIMENSIONS = 2;

	/**
	 * Error code for an invalid mesh type.
	 */
	public static final int E_INVALID_MESH_TYPE = 3;

	/**
	 * Error code for an input cell type that is not handled.
	 */
	public static final int E_CELL_TYPE_NOT_HANDLED = 4;

	/**
	 * Wraps the upstream source; only unstructured, tree and network meshes get past dispatch.
	 */
	private FieldSourceProxy _inputField;
	private FieldSource _outputField;
	/**
	 * The six bounds default to the cube from -1 to 1 on each axis.
	 */
	private AttributeNumber _xMin;
	private AttributeNumber _xMax;
	private AttributeNumber _yMin;
	private AttributeNumber _yMax;
	private AttributeNumber _zMin;
	private AttributeNumber _zMax;

	/**
	 * The default CropSpatial constructor.
	 */
	public CropSpatial()
	{
		this("CropSpatial");
	}
	/**
	 * The CropSpatial constructor method.
	 * @param name The name of the CropSpatial object.
	 */
	public CropSpatial(String name)
	{
		super(name);
		AttributeList atl = getAttributeList();
		// Bounds are stored as Float; the getters narrow the stored Number with floatValue.
		_xMin = new AttributeNumber("xMin",  new Float(-1.0));
		atl.addAttribute(_xMin);
		_xMax = new AttributeNumber("xMax",  new Float(1.0));
		atl.addAttribute(_xMax);
		_yMin = new AttributeNumber("yMin",  new Float(-1.0));
		atl.addAttribute(_yMin);
		_yMax = new AttributeNumber("yMax",  new Float(1.0));
		atl.addAttribute(_yMax);
		_zMin = new AttributeNumber("zMin",  new Float(-1.0));
		atl.addAttribute(_zMin);
		_zMax = new AttributeNumber("zMax",  new Float(1.0));
		atl.addAttribute(_zMax);
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		// The dispatcher routes structured meshes to methods that always throw.
		_setDispatcher(new MeshTypeDispatcher(this));
	}
	/**
	 * The value of the X min value.
	 * @return float.
	 */
	public final synchronized float getXMin()
	{
		return (_xMin.getValue()).floatValue();
	}
	/**
	 * Set the min X value for the bounding box.
	 * @param xMin float field min value.
	 */
	public final synchronized void setXMin(float xMin)
	{
		// Uses float ==, so an unchanged value is skipped. NaN never equals itself, so setting NaN
		// always triggers an update.
		if( getXMin() == xMin ) return;
		_xMin.setValue(new Float(xMin));
		sendUpdateNeeded();
	}
	/**
	 * The value of the XMax value.
	 * @return float.
	 */
	public final synchronized float getXMax()
	{
		return (_xMax.getValue()).floatValue();
	}
	/**
	 * Set the max X value for the bounding box.
	 * @param xMax float field max value.
	 */
	public final synchronized void setXMax(float xMax)
	{
		// Min and max are checked independently, so min may be set above max; range problems
		// surface only when the algorithm runs.
		if( getXMax() == xMax ) return;
		_xMax.setValue(new Float(xMax));
		sendUpdateNeeded();
	}
	/**
	 * The value of the Y min value.
	 * @return float.
	 */
	public final synchronized float getYMin()
	{
		return (_yMin.getValue()).floatValue();
	}
	/**
	 * Set the min Y value for the bounding box.
	 * @param yMin float field min value.
	 */
	public final synchronized void setYMin(float yMin)
	{
		if( getYMin() == yMin ) return;
		_yMin.setValue(new Float(yMin));
		sendUpdateNeeded();
	}
	/**
	 * The value of the YMax value.
	 * @return float.
	 */
	public final synchronized float getYMax()
	{
		return (_yMax.getValue()).floatValue();
	}
	/**
	 * Set the max Y value for the bounding box.
	 * @param yMax float field max value.
	 */
	public final synchronized void setYMax(float yMax)
	{
		if( getYMax() == yMax ) return;
		_yMax.setValue(new Float(yMax));
		sendUpdateNeeded();
	}
	/**
	 * The value of the ZMin value.
	 * @return float.
	 */
	public final synchronized float getZMin()
	{
		return (_zMin.getValue()).floatValue();
	}
	/**
	 * Set the min Z value for the bounding box.
	 * @param zMin float field min value.
	 */
	public final synchronized void setZMin(float zMin)
	{
		if( getZMin() == zMin ) return;
		_zMin.setValue(new Float(zMin));
		sendUpdateNeeded();
	}
	/**
	 * The value of the ZMax value.
	 * @return float.
	 */
	public final synchronized float getZMax()
	{
		return (_zMax.getValue()).floatValue();
	}
	/**
	 * Set the max Z value for the bounding box.
	 * @param zMax float field max value.
	 */
	public final synchronized void setZMax(float zMax)
	{
		if( getZMax() == zMax ) return;
		_zMax.setValue(new Float(zMax));
		sendUpdateNeeded();
	}
	/**
	 * Sets the input field data source for the CropSpatial object.
	 * @param inputField The field source providing the data field.
	 */
	public synchronized void setInputField(IFieldSource inputField)
	{
		// Replaces the current source. It does not send an update itself.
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
	 * @return FieldSource The field source that is the result of the CropSpatial.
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
	public synchronized void resetProperty(CropSpatialPropertyEnum code)
	{
		if (!(code instanceof CropSpatialPropertyEnum)) 
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		// ALL covers INPUT_FIELD through Z_MAX. Any other code covers only its own value.
		int startIndex = code==CropSpatialPropertyEnum.ALL?CropSpatialPropertyEnum.INPUT_FIELD.getValue():code.getValue();
		int stopIndex = code==CropSpatialPropertyEnum.ALL?CropSpatialPropertyEnum.Z_MAX.getValue():code.getValue();
		// Subtracting INPUT_FIELD's value maps enum values onto array slots starting at 0.
		int offSet = CropSpatialPropertyEnum.INPUT_FIELD.getValue();
		boolean doUpdate = false;
		// The slot order must follow the enum order from INPUT_FIELD to Z_MAX. Slot 0 is null
		// because the input is a proxy, not an attribute.
		IAttribute [] enumAttrs = new IAttribute[] 
		{
			null,
			_xMin,
			_xMax,
			_yMin,
			_yMax,
			_zMin,
			_zMax,
		};
		for(int index=startIndex; index <= stopIndex; index++)
		{
			if(enumAttrs[index-offSet] != null)
			{
				// Becomes true, and stays true, only if some reset bound had been set by the user.
				doUpdate = (doUpdate == false 
							&& enumAttrs[index-offSet].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)?false:true;
				enumAttrs[index-offSet].resetValue();
			}
			else
			{
				if (index==CropSpatialPropertyEnum.INPUT_FIELD.getValue()) 
				{
					doUpdate = true;
					// Clearing the input always forces an update.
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
	 * Called when current input data set is null. Override and complete for your 
	 * application.
	 */
	public synchronized void updateNull()
	{
		// Code to execute when input data set is null.
		removeAllChildren();
		// Clears the output so a null input leaves no stale crop downstream.
		_outputField.setField(null);
	} 

	/**
	 * Called when current input data set is curvilinear. This mesh type is not
	 * supported and always raises an exception.
	 * @param inputDataSetIn Input data set is an instance of CurvilinearField.
	 */
	public synchronized void updateCurvilinear(IField inputDataSetIn)
	{
		// Code to execute when input data set is curvilinear.
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH_TYPE,
		                             "Invalid Mesh type: Curvilinear");
	} 

	/**
	 * Called when current input data set is uniform. This mesh type is not
	 * supported and always raises an exception.
	 * @param inputDataSetIn Input data set is an instance of UniformField.
	 */
	public synchronized void updateUniform(IField inputDataSetIn)
	{
		// Code to execute when input data set is uniform.
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH_TYPE,
		                             "Invalid Mesh type: Uniform");
	}
	 
	/**
	 * Called when current input data set is rectilinear. This mesh type is not
	 * supported and always raises an exception.
	 * @param inputDataSetIn Input data set is an instance of RectilinearField.
	 */
	public synchronized void updateRectilinear(IField inputDataSetIn)
	{
		// Code to execute when input data set is rectilinear.
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH_TYPE,
		                             "Invalid Mesh type: Rectilinear");
	}

	/**
	 * Called when current input data set is unstructured. Override and complete 
	 * for your application.
	 * @param inputDataSetIn Input data set is an instance of UnstructuredField.
	 */
	public synchronized void updateUnstructured(IField inputDataSetIn)
	{
		// Output and children are cleared before any early return or failure, so no previous crop
		// survives.
		removeAllChildren();
		_outputField.setField(null);
	
		// A null input leaves the output empty rather than being reported as an error.
		if (inputDataSetIn == null)
			return;

		IField result = null;
		try
		{
			// Bounds are read at update time; each setter has already sent an update for its
			// change.
			result = new CropSpatialAlgorithm(inputDataSetIn,
											getXMin(), getXMax(),
											getYMin(), getYMax(),
											getZMin(), getZMax()).compute();
		}
		catch(AlgorithmException ce)
		{
			int code = ce.getCode();
			// Codes 0..4 match this component's E_* error codes and are passed on
			if (code >= 0 && code < 5)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, code,
		                               ce.getMessage());
			}
			else
			{
				// Codes outside 0 to 4 have no meaning for this component and collapse to
				// E_INVALID_INPUT_FIELD.
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD,
                                               "Invalid Input Field");
			}
		}
		catch(ComponentException ce)
		{
			// Framework failures are reported as an invalid input field.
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
