package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The CombineFields filter takes a list (Vector) of input fields and
 * combines them into a single output field. The node data arrays are
 * taken from the first input field in the vector. All subsequent
 * inputs must match the first in the number and type of their node
 * data arrays. An optional index array records, for each node, the
 * input field it came from. Each input field must be uniform and
 * one dimensional.
 */
public class CombineFields extends ComponentSceneNode implements ISimpleDispatched
{
	public final static int E_INVALID_FIELD = 1;
	public final static int E_DATA_TYPE_MISMATCH = 2;
	public final static int E_NUM_OF_DATA_ARRAY_MISMATCH = 3;

	protected AttributeBoolean  _generateIndexArray = new AttributeBoolean("generateIndexArray", new Boolean(true));
	protected Vector      _inputFields;

	protected FieldSource _outputField;

	public CombineFields()
	{
		this("ExtractOutliers");
	}

	public CombineFields(String name)
	{
		super(name);

		getAttributeList().addAttribute(_generateIndexArray);

		// Create the fields vector
		_inputFields = new Vector();

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		_setDispatcher(new SimpleDispatcher(this));
	}

	/**
	 * Returns the release information for this component.
	 */
	public String getReleaseInfo()
	{
		return("OV242/46389");
	}

	/**
	 * Returns the output field source.
	 */
	public synchronized IFieldSource getOutputField()
	{
		return(_outputField);
	}

	/**
	 * Accessor for property <b>generateIndexArray</b>.
	 * <p>
	 * If true (default), an index array is added to the output
	 * that associates each node with the input field it came from.
	 */
	public final synchronized boolean getGenerateIndexArray()
	{
		return(_generateIndexArray.getValue());
	}

	public final synchronized void setGenerateIndexArray(boolean generate)
	{ 
		// Setting the same value again returns early, so no update is triggered.
		if (generate == _generateIndexArray.getValue()) return;
		_generateIndexArray.setValue(new Boolean(generate));
		sendUpdateNeeded();
	}

	public final synchronized void removeAllInputFields()
	{
		// Proxies are disconnected before they are removed so that they keep no link to their
		// sources.
		disconnectInputFields();
		_inputFields.removeAllElements();
		sendUpdateNeeded();
	}

	public final synchronized void addInputField(IFieldSource field)
	{
		// Each added source gets its own proxy, and the list order sets the index values stored in
		// the index array.
		FieldSourceProxy fieldProxy = new FieldSourceProxy(this, "addInputField");
		fieldProxy.connect(field);
		_inputFields.addElement(fieldProxy);
		sendUpdateNeeded();
	}
	/**
	 * Resets the property specified by <b>cfpe</b> to its default
	 * value and unsets it so that it is no longer stored with the
	 * object. If <b>cfpe</b> is <code>CombineFieldsPropertyEnum.ALL</code>,
	 * then all properties will be reset.
	 * @param   cfpe <code>CombineFieldsPropertyEnum</code> enumerator for
	 *               the property that is to be reset.
	 */
	public synchronized void resetProperty(CombineFieldsPropertyEnum cfpe)
	{
		// The instanceof test only rejects null, since the parameter type already guarantees the
		// class.
		if (!(cfpe instanceof CombineFieldsPropertyEnum)) throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		int firstValue = (cfpe == CombineFieldsPropertyEnum.ALL ? CombineFieldsPropertyEnum.GENERATE_INDEX_ARRAY.getValue() : cfpe.getValue());
		int lastValue = (cfpe == CombineFieldsPropertyEnum.ALL ? CombineFieldsPropertyEnum.GENERATE_INDEX_ARRAY.getValue() : cfpe.getValue());
		boolean updateNeeded = false;
		int firstIndex = CombineFieldsPropertyEnum.GENERATE_INDEX_ARRAY.getValue();
		IAttribute[] propertyArray = new IAttribute[] 
		{
			_generateIndexArray,
		};
		// ALL and GENERATE_INDEX_ARRAY both reduce to the single index array property, so the loop
		// runs once; i - firstIndex maps enum values to propertyArray positions.
		for (int i = firstValue; i <= lastValue; ++i)
		{
			// An update is sent only if some property had been set by the user; resetting a
			// property already at its default sends nothing.
			updateNeeded = (updateNeeded || propertyArray[i - firstIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
			propertyArray[i - firstIndex].resetValue();
		}
		if (updateNeeded) sendUpdateNeeded();
	}

	/**
	 * Simple update.
	 */
	public synchronized void simpleUpdate()
	{
		_outputField.setField(null);

		// Children from the previous update are removed first because a new geometry node is added
		// on every update.
		removeAllChildren();

		// Nothing to combine: the output stays null and the scene graph stays empty, so stale
		// results from a previous update are not left behind.
		if (_inputFields.size() < 1) return;

		IField inField = null;

		ArrayPointFloat3 centers = new ArrayPointFloat3(new Dimensions(0));
		ArrayInt blockIndex      = new ArrayInt(new Dimensions(0));

		Vector nodeDataArrays = new Vector();
		int		nDataArrays = 0;
		boolean	firstPass = true;
		
		Enumeration list = _inputFields.elements();

		int		nCells  = 0;

		// nIndex counts every proxy, including skipped ones, so the index array records the
		// position in the input list rather than the position among fields actually used.
		for(int nIndex = 0; list.hasMoreElements() ; ++nIndex)
		{
			FieldSourceProxy fieldProxy = (FieldSourceProxy)list.nextElement();

			// Unconnected proxies, missing sources and null fields are skipped silently rather
			// than treated as errors.
			if (!fieldProxy.isConnected()) continue;

			IFieldSource inFieldSource = (IFieldSource)fieldProxy.getSource();

			if (inFieldSource == null) continue;

			inField = inFieldSource.getField();

			if (inField == null) continue;

			try
			{
				FieldAdapter inField_fa = new FieldAdapter(inField);

				// Get nodal data
				int inNodeDataCount = inField_fa.getNumNodeData();

				// Verify our assumptions
				MeshAdapter mesh_ma = new MeshAdapter();
				inField_fa.getMesh(mesh_ma);
				if(mesh_ma.getType() != MeshTypeEnum.UNIFORM)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
								     E_INVALID_FIELD,
								     "input field must be uniform");

				DataArrayAdapter uc_da = new DataArrayAdapter();
				mesh_ma.getCoordinates(uc_da);
				if(uc_da.getDimensions().getNumDimensions() != 1)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
								     E_INVALID_FIELD,
								     "input field must be one dimensional");

				// The output length is the sum of the input lengths; for example inputs of 4 and 6
				// nodes give an output of 10 nodes.
				nCells += uc_da.getNumValues();
				
				if (getGenerateIndexArray())
				{
					// Pushes one index entry per node so the index array stays the same length as
					// the node data arrays; for example inputs of 2 and 3 nodes give 0,0,1,1,1.
					for(int nBlockCount = 0; nBlockCount < uc_da.getNumValues() ; 
					    ++nBlockCount)
						blockIndex.pushBack(nIndex);
				}

				// Combine node data (we can use this to assign
				// values at each vertex)
				DataArrayAdapter nda = new DataArrayAdapter();
				NullMask null_array_mask;
				Array array;

					// The first usable field sets the number of data arrays and their types; all
					// later fields are checked against it.
					if(firstPass)
					{
						firstPass = false;
						nDataArrays = inNodeDataCount;
						int nCount1;
						for(nCount1 = 0; nCount1 < inNodeDataCount ; ++nCount1)
						{
							inField_fa.getNodeData(nCount1, nda);
							// Values and null mask are cloned because later fields are appended
							// into these arrays, and appending must not alter the first input
							// field's own data.
							array = ArrayUtil.clone(nda.getValues());
							null_array_mask = nda.getNullMask();
							if(null_array_mask != null)
								null_array_mask = (NullMask)null_array_mask.clone();
							DataArray g_fa = new DataArray(array);
							g_fa.setNullMask(null_array_mask);
							nodeDataArrays.addElement(g_fa);
						}
					}
					else
					{
						// A differing array count is fatal, since arrays are matched to the first
						// field's arrays by position.
						if(inNodeDataCount != nDataArrays)
						{
							throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
										     E_NUM_OF_DATA_ARRAY_MISMATCH,
										     "Mismatched number of data arrays in input fields");
						}

						for(int nCount = 0; nCount < inNodeDataCount ; ++nCount)
						{
							inField_fa.getNodeData(nCount, nda);

							array = nda.getValues();
							null_array_mask = nda.getNullMask();
						
							// A type difference only raises a warning here; appendArray is left to
							// coerce, and an Error it throws becomes a data type mismatch
							// exception.
							checkDataTypes((DataArray)nodeDataArrays.elementAt(nCount), array);
							try
							{
						  	    ArrayUtil.appendArray((DataArray)nodeDataArrays.elementAt(nCount),
										      array,
										      null_array_mask);
							}
							catch(Error e)
							{
								throw new ComponentException(this, 
											     ExceptionTypeEnum.COMPONENT,
											     E_DATA_TYPE_MISMATCH,
											     "Could not merge node data arrays, mismatched types.");
								
							}
						}
				}
			}
			catch(Error e)
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
							     E_INVALID_FIELD,
							     e.getMessage());
			}
		}

		// Create an output uniform field with the combined node data arrays
		Dimensions meshDims = new Dimensions(nCells);
		// The output mesh is a plain uniform 1D mesh of nCells nodes, so the input coordinates
		// themselves are not carried over.
		UniformCoordinates null_coords = new UniformCoordinates(meshDims);

		MeshBase field_mesh = new MeshBase(MeshTypeEnum.UNIFORM, null_coords);

		FieldBase outField = new FieldBase(field_mesh);

		int n = 0;
		for(;n < nDataArrays; ++n)
			outField.addNodeData((com.zalnono.openviz2.fw.field.DataArray)nodeDataArrays.elementAt(n));

		// The index array is always added after the data arrays, so it is the last node data array
		// of the output.
		if(getGenerateIndexArray())
			outField.addNodeData(new DataArray(blockIndex));

		//
		// This "pushes" the output field from the source
		//
		_outputField.setField(outField);

		// Add a geometry scene node to the scene graph;
		// a new node is created on every update
		addChild(new GeometrySceneNode(outField));
	}
	private void	disconnectInputFields()
	{
		Enumeration list = _inputFields.elements();
		
		while(list.hasMoreElements())
		{
			FieldSourceProxy FieldProxy = (FieldSourceProxy)list.nextElement();
			
			FieldProxy.connect(null);
		}
	}
	private void checkDataTypes(DataArray source, Array dest)
	{
		Array source_array = source.getValues();
		Class dataClass1 = source.getDataClass();
		Class dataClass2 = dest.getDataClass();
		
		if(dataClass2 != dataClass1)
			warning(E_DATA_TYPE_MISMATCH, "Attempting to coerce mismatched data types.");
		
	}
}
