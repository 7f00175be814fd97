package com.zalnono.openviz2.test;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * A field generator class - used to generate a simple test field
 */
public class GenerateField extends ComponentSceneNode implements ISimpleDispatched
{
	public GenerateField()
	{
		this("GenerateField");
	}
	public GenerateField(String s)
	{
		super(s);

        // Define the attributes
		AttributeList attrs = getAttributeList();
		_meshType = new AttributeEnum("meshType", MeshTypeEnum.UNSTRUCTURED);
		attrs.addAttribute(_meshType);
		_numPoints = new AttributeNumber("numPoints", new Integer(10));	// For unstructured mesh type	
		attrs.addAttribute(_numPoints);
		_nDim = new AttributeNumber("nDim", new Integer(3));			// For other mesh types
		attrs.addAttribute(_nDim);
		_dim1 = new AttributeNumber("dim1", new Integer(5));
		attrs.addAttribute(_dim1);
		_dim2 = new AttributeNumber("dim2", new Integer(5));
		attrs.addAttribute(_dim2);
		_dim3 = new AttributeNumber("dim3", new Integer(5));
		attrs.addAttribute(_dim3);

		// Create the field desc list for node data
		_nodeDataList = new java.util.Vector();

		// Create the cell sets list
		_cellSetList = new java.util.Vector();

		// Create our output FieldSource and add it to the ComponentSceneNode's 
		// data source list.
		// Note that the "outputField" data source uses this component's 
		// "scene node" as dataflow output object.
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		// Establish the simple dispatcher, which dispatches the
		// simpleUpdate method
		_setDispatcher(new SimpleDispatcher(this));
	}

	//////////////////////////////////////////////////////////////////////////
	// Public methods
	public IFieldSource getOutputField()
	{
		return _outputField;
	}

	//////////////////////////////////////////////////////////////////////////
	// Generate field document:
	
	/**
	 * The type of the mesh
	 */
	public final MeshTypeEnum getMeshType()
	{
		return (MeshTypeEnum)_meshType.getValue();
	}
	public final void setMeshType(MeshTypeEnum val)
	{
		// Each setter returns early when the value is unchanged, so setting the same value does
		// not trigger a new update and a fresh random field.
		if(getMeshType() == val)
		{
			return;
		}
		_meshType.setValue(val);

		// Mark the component as needing to be updated
		this.sendUpdateNeeded();
	}

	/**
	 * The number of points of an unstructured mesh
	 */
	public final int getNumPoints()
	{
		return _numPoints.getValue().intValue();
	}
	public final void setNumPoints(int val)
	{
		if(getNumPoints() == val)
		{
			return;
		}
		_numPoints.setValue(new Integer(val));

		// Mark the component as needing to be updated
		this.sendUpdateNeeded();
	}

	/**
	 * The mesh dimensionality
	 */
	public final int getNDim()
	{
		return _nDim.getValue().intValue();
	}
	public final void setNDim(int val)
	{
		if(getNDim() == val)
		{
			return;
		}
		_nDim.setValue(new Integer(val));

		// Mark the component as needing to be updated
		this.sendUpdateNeeded();
	}

	/**
	 * The number of points in dimension 1
	 */
	public final int getDim1()
	{
		return _dim1.getValue().intValue();
	}
	public final void setDim1(int val)
	{
		if(getDim1() == val)
		{
			return;
		}
		_dim1.setValue(new Integer(val));

		// Mark the component as needing to be updated
		this.sendUpdateNeeded();
	}

	/**
	 * The number of points in dimension 2
	 */
	public final int getDim2()
	{
		return _dim2.getValue().intValue();
	}
	public final void setDim2(int val)
	{
		if(getDim2() == val)
		{
			return;
		}
		_dim2.setValue(new Integer(val));

		// Mark the component as needing to be updated
		this.sendUpdateNeeded();
	}

	/**
	 * The number of points in dimension 3
	 */
	public final int getDim3()
	{
		return _dim3.getValue().intValue();
	}
	public final void setDim3(int val)
	{
		if(getDim3() == val)
		{
			return;
		}
		_dim3.setValue(new Integer(val));

		// Mark the component as needing to be updated
		this.sendUpdateNeeded();
	}

	public String getReleaseInfo()
	{ 
		return "OV242/46389";
	}

	/**
	 * Adds a node data description
	 */
	public void addNodeData(Class dataType,
							double min,
							double max,
							int nullIndex)
	{
		// Descriptors are only ever appended; each one adds one node data array per update, in the
		// order added.
		_nodeDataList.addElement(new NodeDataDesc(dataType, min, max, nullIndex));

		// Mark the element as needing to be updated
		this.sendUpdateNeeded();
	}

	/**
	 * Adds a cell set description.
	 * This is not really ready, given that it creates a cell set desc but
	 * provides no way to edit it
	 */
	public void addCellSet()
	{
		// Cell set descriptors are stored but never read when the field is generated.
		_cellSetList.addElement(new CellSetDesc());

		// Mark the element as needing to be updated
		this.sendUpdateNeeded();
	}

	public void simpleUpdate()
	{
		// This is the update method that all dispatched nodes must support.  
		// It gets dispatched whenever an async or sync update is required.

		// Get rid of the currently generated object
		removeAllChildren();

		// Declare a temporary field variable
		FieldBase field = null;

		// Create the field
		MeshTypeEnum meshType = getMeshType();

		if(meshType == MeshTypeEnum.UNSTRUCTURED) {

			// For an unstructured mesh the point count drives every array below; a count of 0
			// gives an empty field with an empty point cell set.
			int nDim = getNumPoints();

			// Define the coordinates array, one PointFloat3 for each
			// node.  The coordinates lie on the diagonal
			PointFloat3[] coords = new PointFloat3[nDim];
			for (int i = 0; i < nDim; i++) {
				// Point i sits at (i, i, i), so 10 points run from the origin to (9, 9, 9) along
				// the diagonal.
				coords[i] = new PointFloat3(i, i, i);
			}

			// Create the coordinates array from that array
			ArrayPointFloat3 coordsA = new ArrayPointFloat3(new Dimensions(nDim));
			for (int i = 0; i < nDim; i++)
				coordsA.setValue(i, coords[i]);

			UnstructuredField unstrField = new UnstructuredField(coordsA);
            field = unstrField;

			// Create the index array for the point cell set
			ArrayInt cell = new ArrayInt(new Dimensions(nDim));
			// Each point becomes its own cell, so cell i refers to node i.
			for (int i = 0; i < nDim; i++)
				cell.setValue(i, i);

			// Add the point cell set
			PointCellSet pntCellSet = new PointCellSet(cell);
			unstrField.addCellSet(pntCellSet);

	    } else {
			// Only the unstructured mesh is built; any other type leaves the previous children
			// removed and the output field unchanged.
			System.err.println("Unsupported mesh type");
			return;
        }

		int       j; 
		Random    randomNoise = new Random();
		int numDataPoints = 0;

		// Determine the number of points or cells
		if(meshType == MeshTypeEnum.UNSTRUCTURED)
		{
			numDataPoints = this.getNumPoints();
		}
		else
		{
			// This product of the active dimensions is only reached for non-unstructured meshes,
			// which return earlier, so for now numDataPoints always equals getNumPoints(); nDim 2
			// with 5 by 5 would give 25.
			numDataPoints = this.getDim1();
			if(this.getNDim() > 1)
			{
				numDataPoints *= this.getDim2();
			}
			if(this.getNDim() > 2)
			{
				numDataPoints *= this.getDim3();
			}
		}

		Enumeration de = _nodeDataList.elements();
		while(de.hasMoreElements())
		{
			// Create the null mask, if necessary
			NullMask nullMask = null;
			NodeDataDesc nodeDataDesc = (NodeDataDesc)de.nextElement();
			// With min greater than max the delta is negative and values fall in (max, min]; equal
			// bounds give a constant min for every point.
			double nodeDataDescDelta = nodeDataDesc.m_max - nodeDataDesc.m_min;
			if(nodeDataDesc.m_nullIndex == 0)
			{
				nullMask = null;
			}
			else
			{
				nullMask = new NullMask(new Dimensions(numDataPoints));
			}

			// The Class objects are looked up once and cached in static fields, so later updates
			// compare by reference only. Each branch fills numDataPoints entries; with nullIndex 6
			// the points 1, 2, 3 and 6 are flagged null and left unset, and index 0 is never
			// masked because it is skipped to avoid dividing by zero.
			if(nodeDataDesc.m_dataType == (byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass))
			{
				// Create the byte array
				ArrayByte nodeDataA = new ArrayByte(new Dimensions(numDataPoints));

				// Set its values
				for(j = 0; j < numDataPoints; j++)
				{
					// Set up the null mask
					if((nodeDataDesc.m_nullIndex != 0) && (j != 0) && (nodeDataDesc.m_nullIndex % j == 0))
					{
						nullMask.setNull(j, true);
					}
					else
					{
						// Values are drawn uniformly from [min, max) and then narrowed by the
						// cast, so a range wider than the byte type wraps around rather than
						// clamping; min 0 and max 300 can yield negative bytes.
						nodeDataA.setValue(j, (byte)(nodeDataDesc.m_min + (randomNoise.nextDouble() * nodeDataDescDelta)));
					}
				}

				// Create the DataArray
				DataArray nodeData = new DataArray(nodeDataA);
				nodeData.setNullMask(nullMask);

				// Set the first element to zero
				nodeDataA.setValue(0, (byte)0);

				// Add the node data
				field.addNodeData(nodeData);
			}
			else if(nodeDataDesc.m_dataType == (shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass))
			{
				// Create the short array
				ArrayShort nodeDataA = new ArrayShort(new Dimensions(numDataPoints));

				// Set its values
				for(j = 0; j < numDataPoints; j++)
				{
					// Set up the null mask
					if((nodeDataDesc.m_nullIndex != 0) && (j != 0) && (nodeDataDesc.m_nullIndex % j == 0))
					{
						nullMask.setNull(j, true);
					}
					else
					{
						nodeDataA.setValue(j, (short)(nodeDataDesc.m_min + (randomNoise.nextDouble() * nodeDataDescDelta)));
					}
				}

				// Create the DataArray
				DataArray nodeData = new DataArray(nodeDataA);

				// Set the null mask
				nodeData.setNullMask(nullMask);

				// Add the node data
				field.addNodeData(nodeData);
			}
			else if(nodeDataDesc.m_dataType == (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass))
			{
				// Create the int array
				ArrayInt nodeDataA = new ArrayInt(new Dimensions(numDataPoints));

				// Set its values
				for(j = 0; j < numDataPoints; j++)
				{
					// Set up the null mask
					if((nodeDataDesc.m_nullIndex != 0) && (j != 0) && (nodeDataDesc.m_nullIndex % j == 0))
					{
						nullMask.setNull(j, true);
					}
					else
					{
						nodeDataA.setValue(j, (int)(nodeDataDesc.m_min + (randomNoise.nextDouble() * nodeDataDescDelta)));
					}
				}

				// Create the DataArray
				DataArray  nodeData = new DataArray(nodeDataA);

				// Set the null mask
				nodeData.setNullMask(nullMask);

				// Add the node data
				field.addNodeData(nodeData);
			}
			else if(nodeDataDesc.m_dataType == (floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass))
			{
				// Create the float array
				ArrayFloat nodeDataA = new ArrayFloat(new Dimensions(numDataPoints));

				// Set its values
				for(j = 0; j < numDataPoints; j++)
				{
					// Set up the null mask
					if((nodeDataDesc.m_nullIndex != 0) && (j != 0) && (nodeDataDesc.m_nullIndex % j == 0))
					{
						nullMask.setNull(j, true);
					}
					else
					{
						nodeDataA.setValue(j, (float)(nodeDataDesc.m_min + (randomNoise.nextDouble() * nodeDataDescDelta)));
					}
				}

				// Create the DataArray
				DataArray nodeData = new DataArray(nodeDataA);

				// Set the null mask
				nodeData.setNullMask(nullMask);

				// Add the node data
				field.addNodeData(nodeData);
			}
			else if(nodeDataDesc.m_dataType == (doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass))
			{
				// Create the double array
				ArrayDouble nodeDataA = new ArrayDouble(new Dimensions(numDataPoints));

				// Set its values
				for(j = 0; j < numDataPoints; j++)
				{
					// Set up the null mask
					if((nodeDataDesc.m_nullIndex != 0) && (j != 0) && (nodeDataDesc.m_nullIndex % j == 0))
					{
						nullMask.setNull(j, true);
					}
					else
					{
						nodeDataA.setValue(j, (nodeDataDesc.m_min + (randomNoise.nextDouble() * nodeDataDescDelta)));
					}
				}

				// Create the DataArray
				DataArray nodeData = new DataArray(nodeDataA);

				// Set the null mask
				nodeData.setNullMask(nullMask);

				// Add the node data
				field.addNodeData(nodeData);
			}
			else if(nodeDataDesc.m_dataType == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
			{
				// Create the String array
				ArrayString nodeDataA = new ArrayString(new Dimensions(numDataPoints));

				// Set its values
				for(j = 0; j < numDataPoints; j++)
				{
					// String data ignores min and max; entry j holds "Node Data j" unless masked.
					String nodeDataStr = "Node Data " + j;

					// Set up the null mask
					if((nodeDataDesc.m_nullIndex != 0) && (j != 0) && (nodeDataDesc.m_nullIndex % j == 0))
					{
						nullMask.setNull(j, true);
					}
					else
					{
						nodeDataA.setValue(j, nodeDataStr);
					}
				}

				// Create the DataArray
				DataArray nodeData = new DataArray(nodeDataA);

				// Set the null mask
				nodeData.setNullMask(nullMask);

				// Add the node data
				field.addNodeData(nodeData);
			}
			else
			{
				// Returning here skips setting the output field and adding the scene node, so node
				// data already attached to this field, and any descriptors after this one, never
				// reach the output.
				System.err.println("Unsupported node data type");
				return;
			}
		}

		// Set the field on the output source
		_outputField.setField(field);

		// Now add a GeometrySceneNode so that the field
		// can get displayed
		addChild(new GeometrySceneNode(field));

	}

	/**
	 * A class to hold node data description
	 */
	public class NodeDataDesc
	{
		Class	m_dataType;
		int		m_nullIndex;
		double	m_min;
		double	m_max;

		public NodeDataDesc(Class dataType, double min, double max, int nullIndex)
		{
			m_dataType = dataType;
			m_min = min;
			m_max = max;
			m_nullIndex = nullIndex;
		}
	}

	/**
	 * A class to hold cell set description
	 */
	public class CellSetDesc
	{
		public CellSetDesc()
		{
			_cellDataList = new java.util.Vector();
		}

		public void addCellData()
		{
			_cellDataList.addElement(new CellDataDesc());
		}

		public class CellDataDesc
		{
		}

		private Vector _cellDataList;
	}

	//////////////////////////////////////////////////////////////////////////
	// Private data

    // Sources
    private FieldSource    _outputField;

	// Atributes
	protected AttributeEnum _meshType;
	protected AttributeNumber _numPoints;
	protected AttributeNumber _nDim;
	protected AttributeNumber _dim1;
	protected AttributeNumber _dim2;
	protected AttributeNumber _dim3;
	private Vector _nodeDataList;
	private Vector _cellSetList;

	static Class byteClass;
	static Class shortClass;
	static Class integerClass;
	static Class floatClass;
	static Class doubleClass;
	static Class stringClass;

	// Looks up a class by name, converting ClassNotFoundException
	// to NoClassDefFoundError
	static Class classForName(String className)
	{
		try {
			// The checked exception becomes an Error so the lookup can run inside field
			// initialisers and expressions with no throws clause.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
