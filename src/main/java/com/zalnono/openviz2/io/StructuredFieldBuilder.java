package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearCoordinates;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * StructuredFieldBuilder component
 * @brief StructuredFieldBuilder component class
 */

public class StructuredFieldBuilder extends ComponentSceneNode
	implements ISimpleDispatched {

	/*================================ PUBLIC ==============================*/

	/**
	 * Default constructor
	 */
	public StructuredFieldBuilder() {
		this("StructuredFieldBuilder");
    }
	
	/**
	 * Constructor with name parameter
	 * @param name instance name
	 */
	public StructuredFieldBuilder(String name) {
		// The name passed here is the instance name given to the scene node base class.
		super(name);

		// instantiate data sources

		_outputField = new FieldSource(this, OUTPUT_FIELD);

		// Add the data sources to the component

		_addOutputDataSource(_outputField);

		// Set default dispatcher

		_setDispatcher(new SimpleDispatcher(this));
	}

	/**
	 * update this renderer
	 */
	public synchronized void simpleUpdate() {

		// always reset children and output field

        removeAllChildren();
		// The previous field is dropped before any check, so a failed or meshless update leaves no
		// stale output behind.
		_outputField.setField(null);

		// if there is no structured mesh, return early
		
		if (_structuredMesh == null) {
			// Without a mesh there is nothing to attach data to; the output stays null and no
			// child node is added.
			return;			
		}

		// create the field base
		
		FieldBase field = new FieldBase (_structuredMesh);

		// optionally set the transform

		if (_matrix4x4 != null && !_matrix4x4.isIdentity()) {
			// An identity matrix is skipped, so the field carries a transform only when it would
			// change positions.
			field.setTransform(new LinearTransform(_matrix4x4));
		}

		// attach the node data, checking valid sizes
		
		IDataArray coordinates = _structuredMesh.getCoordinates();
		// Every node data array must have exactly one value per coordinate, so this count is the
		// size each one is checked against.
		int numCoordinates = coordinates.getNumValues();
		int sizeNodeData = _nodeData.size();
		Dimensions dimensions = coordinates.getDimensions();
	
		// loop through the supplied data
		
		for (int ii = 0; ii < sizeNodeData; ii++) {
			// Removed entries leave a null slot rather than shifting later indexes, which is why
			// the loop tolerates nulls.
			DataArray nodeData = (DataArray) _nodeData.get(ii);
			
			// might not be a supplied array at this index
			
			if (nodeData != null) {
			
				// should match the number of coordinates
				
				int numNodeData = nodeData.getNumValues();
				if (numNodeData != numCoordinates) {
					String message = "node data array (";
					message += Integer.toString(ii);
					message += ") has a size of ";
					message += Integer.toString(numNodeData);
					message += " which does not match the number of coordinates ";
					message += Integer.toString(numCoordinates);
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						E_INVALID_NODE_DATA,
						message);
				}
				
				// tell the data values and nullmask what their dimensionality is
				
				nodeData.getValues().setDimensions(dimensions);
				
				// The mask is reshaped to the mesh dimensions along with the values so the two
				// stay aligned element for element.
				NullMask nullMask = nodeData.getNullMask();
				if (nullMask != null) {
					nullMask.setDimensions(dimensions);
				}
				
				// Arrays are attached in index order; an exception part way through leaves the
				// output null because it was cleared above.
				field.addNodeData(nodeData);
			}
		}

		// attach the cell set data, checking valid sizes

		int numCellSets = 1;
		// the mesh is kept between updates: drop the arrays the last update added to it
		((java.util.Vector) _structuredMesh.getCellSetDataCollection()).removeAllElements();
		// Each supplied cell set array must hold a single value, since this mesh has a single cell
		// set.
		int sizeCellSetData = _cellSetData.size();
		for (int ii = 0; ii < sizeCellSetData; ii++) {
			DataArray cellSetData = (DataArray) _cellSetData.get(ii);
			
			// might not be a supplied array at this index
			
			if (cellSetData != null) {
			
				// should match the number of cell sets
				
				int numValues = cellSetData.getNumValues();
				if (numValues != numCellSets) {
					String message = "cell set data array (";
					message += Integer.toString(ii);
					message += ") has a size of ";
					message += Integer.toString(numValues);
					message += " which does not match the number of cell sets ";
					message += Integer.toString(numCellSets);
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						E_INVALID_CELLSET_DATA,
						message);
				}
				
				_structuredMesh.addCellSetData(cellSetData);
			}
		}
		
		// attach the cell data, checking valid sizes

		CellSetBase cells = _structuredMesh.getCellSet();
		((java.util.Vector) cells.getCellDataCollection()).removeAllElements();
		// Cell data must have one value per cell of the mesh's cell set; for example a 3 by 4 node
		// grid gives 2 by 3, that is 6, cells.
		int numCells = cells.getNumCells();
		int sizeCellData = _cellData.size();

		for (int ii = 0; ii < sizeCellData; ii++) {
			DataArray cellData = (DataArray) _cellData.get(ii);
			
			// might not be a supplied array at this index
			
			if (cellData != null) {
			
				// should match the number of cells
				
				int numValues = cellData.getNumValues();
				if (numValues != numCells) {
					String message = "cell data array (";
					message += Integer.toString(ii);
					message += ") has a size of ";
					message += Integer.toString(numValues);
					message += " which does not match the number of cells ";
					message += Integer.toString(numCells);
					throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT,
						E_INVALID_CELLSET_DATA,
						message);
				}
				
				cells.addCellData(cellData);
			}
		}

		// set the field output and add a geometry scene node as a child

		_outputField.setField(field);
		// The output is published before the child node is added, and both refer to the same
		// field.
		addChild(new GeometrySceneNode(field));
    }

	/**
	 * clear the structured field
	 */
	public final synchronized void reset() {

		// clear the internal state

		_clearField();
		
		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * Set the uniform mesh which will be used, dimensions only
	 * @param dimensionsOb dimensions
	 */
	public final synchronized void setUniformMesh (int[] dimensionsOb) {
		// With no extents the uniform coordinates are built from the dimensions alone.
		_setUniformMesh (_getDimensions (dimensionsOb), null);
	}

	/**
	 * Set the uniform mesh which will be used dimensions and extents
	 * @param dimensionsOb dimensions
	 * @param extentsOb a primitive array that maps to arrayPointFloat3
	 * @diag.note the extents should be consistent with the dimensions
	 */
	public final synchronized void setUniformMesh (int[] dimensionsOb, Object extentsOb) {
		Dimensions dimensions = _getDimensions (dimensionsOb);

		ArrayPointFloat3 extentArray;

		if (extentsOb == null) {
			extentArray = null;
		} else {
			ArrayUtil.Result result;
			try {
				// The element class is looked up by name once and cached in a static field for
				// later calls.
				result = ArrayUtil.createArray ((pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), extentsOb);
			} catch (Error e) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_EXTENTS,
					"failed to create extents");
			}

			NullMask nullMask = result.getNullMask();

			// Extents are positions and may not contain null values, so any null mask is rejected.
			if (nullMask != null) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_EXTENTS,
					"invalid null values in extents array");
			}

			extentArray = (ArrayPointFloat3) result.getArray();
		}

		_setUniformMesh (dimensions, extentArray);
	}

	/**
	 * Set the rectilinear mesh which will be used, x coordinates only
	 * @param xCoordsOb array of x coords
	 * @throws ComponentException if coordinates array is invalid
	 */
	public final synchronized void setRectilinearMesh (Object xCoordsOb) {
		// A null or unconvertible x array throws before the current mesh is replaced, so the old
		// mesh remains on failure.
		ArrayPointFloat3 xCoords = _createXCoords (xCoordsOb);

		// create rectilinear coordinates
		
		RectilinearCoordinates coordinates = new RectilinearCoordinates (xCoords);

		// create structured mesh

		_structuredMesh = new StructuredMesh (MeshTypeEnum.RECTILINEAR,
			coordinates);
		sendUpdateNeeded ();
	}

	/**
	 * Set the rectilinear mesh which will be used, x and y coordinates
	 * @param xCoordsOb the x coords
	 * @param yCoordsOb the y coords, may be null
	 */
	public final synchronized void setRectilinearMesh (Object xCoordsOb, Object yCoordsOb) {
		ArrayPointFloat3 xCoords = _createXCoords (xCoordsOb);

		// The y array is converted even though the branch below tests the raw object, so bad y
		// input throws before a mesh is built.
		ArrayPointFloat3 yCoords = _createYCoords (yCoordsOb);
		RectilinearCoordinates coordinates;		

		if (yCoordsOb == null) {

			// create rectilinear coordinates
			
			coordinates = new RectilinearCoordinates (xCoords);
		} else {

			// create rectilinear coordinates
			
			coordinates = new RectilinearCoordinates (xCoords, yCoords);
		}

		// create structured mesh

		_structuredMesh = new StructuredMesh (MeshTypeEnum.RECTILINEAR,
			coordinates);
		sendUpdateNeeded ();
	}

	/**
	 * Set the rectilinear mesh which will be used, x, y and z coordinates
	 * @param xCoordsOb the x coords
	 * @param yCoordsOb the y coords
	 * @param zCoordsOb the z coords, may be null (in this case it is
	 *	really a 2D object)
	 * @throws ComponentException if coordinates array is invalid
	 */
	public final synchronized void setRectilinearMesh (Object xCoordsOb, Object yCoordsOb, Object zCoordsOb) {	
		ArrayPointFloat3 xCoords = _createXCoords (xCoordsOb);
		ArrayPointFloat3 yCoords = _createYCoords (yCoordsOb);
		// The z values are converted with the y helper, then moved to the z component.
		ArrayPointFloat3 zCoords = _createYCoords (zCoordsOb);
		for (int ii = 0; zCoords != null && ii < zCoords.getNumValues (); ii++)
			zCoords.setValue (ii, new PointFloat3 (0.0f, 0.0f, zCoords.getValue (ii).getValue (1)));
		RectilinearCoordinates coordinates;

		if (zCoordsOb == null) {
			if (yCoordsOb == null) {

				// create rectilinear coordinates

				coordinates = new RectilinearCoordinates (xCoords);
			} else {

				// create rectilinear coordinates

				coordinates = new RectilinearCoordinates (xCoords, yCoords);
			}
		} else {
			if (yCoordsOb == null) {
				// A z array without a y array is rejected, because the coordinates are built x,
				// then y, then z.
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_COORDS,
					"invalid empty yCoords array specified");
			}

			// create rectilinear coordinates

			coordinates = new RectilinearCoordinates (xCoords, yCoords,
				zCoords);
		}

		// create structured mesh

		_structuredMesh = new StructuredMesh (MeshTypeEnum.RECTILINEAR,
			coordinates);

		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * Set the curvilinear mesh which will be used, x, y and z coordinates.
	 * @param dimensionsOb the dimensions of the coordinate array
	 * @param coordsOb coordinates array object (it is expected to be a
	 *        a primitive array that maps to a PointFloat3 array)
	 */
	public final synchronized void setCurvilinearMesh (int[] dimensionsOb,
		Object coordsOb) {

		Dimensions dimensions = _getDimensions (dimensionsOb);

		// create a PointFloat3 array from the object

		ArrayUtil.Result result;

		try {
			// Any exception from converting the coordinates is rethrown with its own message as an
			// invalid coordinates error.
			result = ArrayUtil.createArray ((pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), coordsOb);
		} catch (Exception e) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_COORDS,
				e.getMessage ());
		}

		Array arrayPointFloat3 =
			(ArrayPointFloat3) result.getArray ();

		NullMask nullMask = result.getNullMask ();

		// validate that the dimensions match the size

		if (arrayPointFloat3.getNumValues () != dimensions.calculateProduct ()) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_COORDS,
				"dimensions do not match coords array size");
		}

		// set the dimensionality

		arrayPointFloat3.setDimensions (new Dimensions (dimensions));
	
		// create a generic data array
		
		DataArray coordinates = new DataArray (arrayPointFloat3);

		// if there is a null mask, also set its dimensionality

		if (nullMask != null) {
			// The mask gets its own copy of the dimensions, as the values do, so resizing one does
			// not change the other.
			nullMask.setDimensions (new Dimensions (dimensions));
			coordinates.setNullMask (nullMask);
		}

		// create structured mesh

		_structuredMesh = new StructuredMesh (MeshTypeEnum.CURVILINEAR,
			coordinates);
		
		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * Append a cell data array
	 * @param dataClass The Java class of each data array element
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @param tag The optional data arrays tag
	 * @throws ComponentException if data array is invalid
	 * @diag.return the cell data array index
	 */
	public final synchronized int addCellDataArray (Class dataClass,
		Object valuesOb, Object nullMaskOb, DataTagEnum tag) {

		DataArray dataArray;

		try {
			dataArray = _createDataArray (dataClass, valuesOb, nullMaskOb,
				tag);
		} catch (Exception e) {
			// Unlike the mesh setters, these exceptions are raised with no source component.
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CELL_DATA,
				e.getMessage ());
		}

		// The index returned is the slot in the cell data map; it stays fixed even after other
		// arrays are removed.
		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CELL_DATA,
				"invalid cell data array");
		}

		// record data array

		int index = _cellData.put (dataArray);

		// tell component to schedule update

		sendUpdateNeeded ();

		return index;
	}

	/**
	 * Append data to a cell data array
	 * @param index the index of the cell data array
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @throws ComponentException if data array index is invalid
	 */
	public final synchronized void appendCellData (int index,
		Object valuesOb, Object nullMaskOb) {

		// Indexes out of range and slots already removed both give null, so both are reported as
		// an invalid index.
		DataArray dataArray = (DataArray) _cellData.get (index);

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_INDEX,
				"invalid data array index");
		}

		try {
			_appendData (dataArray, valuesOb, nullMaskOb);
		} catch (Exception e) {
			// The underlying message is dropped; every append failure is reported with the same
			// text.
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CELL_DATA,
				"invalid cell data array");
		}
	}

	/**
	 * Remove a cell data array
	 * @param index the index of the cell data array
	 * @throws ComponentException if data array index is invalid
	 */
	public final synchronized void removeCellDataArray (int index) {
		// Removal only empties the slot; indexes are never reused, so later arrays keep their
		// indexes.
		DataArray dataArray = (DataArray) _cellData.remove (index);

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_INDEX,
				"invalid data array index");
		}

		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * Append a node data array
	 * @param dataClass The Java class of the data array element
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @param tag The optional data arrays tag
	 * @throws ComponentException if data array is invalid
	 * @diag.return the node data array index
	 */
	public final synchronized int addNodeDataArray (Class dataClass,
		Object valuesOb, Object nullMaskOb, DataTagEnum tag) {

		DataArray dataArray;

		try {
			dataArray = _createDataArray (dataClass, valuesOb, nullMaskOb,
				tag);
		} catch (Exception e) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_NODE_DATA,
				e.getMessage ());
		}

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_NODE_DATA,
				"invalid node data array");
		}

		// record data array

		int index = _nodeData.put (dataArray);

		// tell component to schedule update

		sendUpdateNeeded ();

		return index;
	}

	/**
	 * Append data to a node data array
	 * @param index the index of the node data array
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @throws ComponentException if data array index is invalid
	 */
	public final synchronized void appendNodeData (int index,
		Object valuesOb, Object nullMaskOb) {

		DataArray dataArray = (DataArray) _nodeData.get (index);

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_INDEX,
				"invalid data array index");
		}

		// set the dimensionality

		Array array = dataArray.getValues ();
		// The values are first reset to a flat one dimensional shape of their current length,
		// undoing the mesh shape set during update, so the append can grow the array; the next
		// update reshapes it.
		array.setDimensions (new Dimensions (array.getNumValues ()));

		try {
			_appendData (dataArray, valuesOb, nullMaskOb);
		} catch (Exception e) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_NODE_DATA,
				"invalid node data array");
		}
	}

	/**
	 * Remove a node data array
	 * @param index the index of the node data array
	 * @throws ComponentException if data array index is invalid
	 */
	public final synchronized void removeNodeDataArray (int index) {
		DataArray dataArray = (DataArray) _nodeData.remove (index);

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_INDEX,
				"invalid data array index");
		}

		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * Append a cell set data array
	 * @param dataClass The Java class of the data array element
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @param tag The optional data arrays tag
	 * @throws ComponentException if data array is invalid
	 * @diag.return the cell set data array index
	 */
	public final synchronized int addCellSetDataArray (Class dataClass,
		Object valuesOb, Object nullMaskOb, DataTagEnum tag) {

		DataArray dataArray;

		try {
			dataArray = _createDataArray (dataClass, valuesOb, nullMaskOb,
				tag);
		} catch (Exception e) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CELLSET_DATA,
				e.getMessage ());
		}

		// Failures here are reported under the cell set error code.
		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CELLSET_DATA,
				"invalid node data array");
		}

		// record data array

		int index = _cellSetData.put (dataArray);

		// tell component to schedule update

		sendUpdateNeeded ();

		return index;
	}

	/**
	 * Append data to a cell set data array
	 * @param index the index of the cell set data array
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @throws ComponentException if data array index is invalid
	 */
	public final synchronized void appendCellSetData (int index,
		Object valuesOb, Object nullMaskOb) {

		DataArray dataArray = (DataArray) _cellSetData.get (index);

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_INDEX,
				"invalid cell set data array index");
		}

		try {
			_appendData (dataArray, valuesOb, nullMaskOb);
		} catch (Exception e) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CELLSET_DATA,
				"invalid cell set data array");
		}
	}

	/**
	 * Remove a cell set data array
	 * @param index the index of the cell set data array
	 * @throws ComponentException if data array index is invalid
	 */
	public final synchronized void removeCellSetDataArray (int index) {
		DataArray dataArray = (DataArray) _cellSetData.remove (index);

		if (dataArray == null) {
			throw new ComponentException(null,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_INDEX,
				"invalid cell set data array index");
		}

		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * Set optional transform matrix 4 x 4
	 * @param matrixOb a primitive double array which maps to a 2d double array,
	 *  that is it should be either: a double[4][4], or a flattened
	 *  to double[16] to be represent the 4x4 transform matrix
	 * @throws ComponentException if matrix array is invalid
	 */
	public final synchronized void setTransform (Object matrixOb) {
		if (matrixOb == null) {
			// Passing null removes any transform, so the next update builds the field without one.
			_matrix4x4 = null;
		} else {
			ArrayUtil.Result result;
			try {
				result = ArrayUtil.createArray (double.class, matrixOb);
			} catch (Exception e) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_TRANSFORM,
					e.getMessage ());
			}

			NullMask nullMask = result.getNullMask ();

			if (nullMask != null) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_TRANSFORM,
					"invalid null values in transform");
				}

			ArrayDouble values = new ArrayDouble (result.getArray ());

			// Either a 4 by 4 or a flat array is accepted, as long as it holds exactly 16 values.
			if (values.getNumValues () != 16) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_TRANSFORM,
					"transform matrix should be 4x4, with exactly 16 values");
			}

			// The matrix is only replaced after every check passes, so a rejected matrix keeps the
			// previous one.
			_matrix4x4 = new Matrix4x4 (values.getNativeArrayDouble ());
		}

		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * append data to an existing data array
	 * @param dataArray existing data array
	 * @param valuesOb primitive array of data values
	 * @param nullMaskOb primitive array of data nulls
	 */
	private void _appendData (DataArray dataArray, Object valuesOb, Object nullMaskOb) {
    	// New values are converted to the class of the existing array, so appended data always
    	// matches its element type.
    	ArrayUtil.Result result = ArrayUtil.createArray (
    		dataArray.getDataClass (), valuesOb, nullMaskOb);
    	ArrayUtil.appendArray (dataArray, result.getArray (),
    		result.getNullMask ());

		// tell component to schedule update

		sendUpdateNeeded ();
	}

	/**
	 * clear previously created field
	 */
	private void _clearField () {
		// The transform is not cleared here, so it survives a reset.
		_structuredMesh = null;
		
		// Fresh maps restart indexes at zero, so indexes returned before a reset no longer refer
		// to anything.
		_cellSetData = new Map ();
		_nodeData = new Map ();
		_cellData = new Map ();
	}

	/**
	 * create a data array
	 * @param dataClass The Java class of each data array element
	 * @param valuesOb The data arrays values as a raw primitive array
	 * @param nullMaskOb The optional data arrays mask values as a raw
	 *   primitive array
	 * @param tag The optional data arrays tag
	 * @diag.return the data array
	 */
	private DataArray _createDataArray (Class dataClass,
		Object valuesOb, Object nullMaskOb, DataTagEnum tag) {

		// create arrays

		ArrayUtil.Result result =
			ArrayUtil.createArray (dataClass, valuesOb, nullMaskOb);

		// create a generic array
		
		DataArray dataArray = new DataArray (result.getArray ());

		// if specified, set the null mask

		if (result.getNullMask () != null) {
			// A mask is set only when the conversion produced one; otherwise the array has no null
			// values.
			dataArray.setNullMask (result.getNullMask ());
		}

		// set the tag

		dataArray.setTag (tag);

		return dataArray;
	}

	/**
	 * create a PointFloat3 array of coordinates
	 * @param xCoordsOb the x coords supplied as a primitive array
	 * @throws ComponentException if coordinates array is invalid
	 * @diag.return the PointFloat3 array of coordinates
	 */
	private ArrayPointFloat3 _createXCoords (Object xCoordsOb) {
		if (xCoordsOb == null) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_COORDS,
					"invalid empty xCoords array specified");
		}

		ArrayUtil.Result result;
		try {
			// Coordinates are converted to floats and each value becomes a point with y and z set
			// to zero.
			result = ArrayUtil.createArray (float.class, xCoordsOb);
		} catch (Exception e) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_COORDS,
				"invalid xCoords specified");
		}

		NullMask nullMask = result.getNullMask ();

		// Coordinate positions may not be null, so any mask is rejected.
		if (nullMask != null) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_COORDS,
				"invalid null values in xCoords array");
			}

		ArrayFloat xCoordsFloat = (ArrayFloat) result.getArray ();

		int numValues = xCoordsFloat.getNumValues ();

		// convert input array to a point float 3 array

		ArrayPointFloat3 xCoords = new ArrayPointFloat3 (
			new Dimensions (numValues));
		
		for (int ii = 0; ii < numValues; ii++) {
			xCoords.setValue (ii, new PointFloat3 (xCoordsFloat.getValue (ii),
				0.0f, 0.0f));
		}

		return xCoords;
	}

	/**
	 * create a PointFloat3 array of y coordinates
	 * @param yCoordsOb the y coords supplied as a primitive array
	 * @diag.note the returned array will have x and z set to 0.0
	 * @throws ComponentException if y coordinates array is invalid
	 * @diag.return the PointFloat3 array of coordinates, or null if none supplied
	 */
	private ArrayPointFloat3 _createYCoords (Object yCoordsOb) {
		// A null y array is allowed and gives null, letting callers build lower dimensional
		// meshes.
		if (yCoordsOb == null) {
			return null;
		}

		ArrayUtil.Result result;
		try {
			result = ArrayUtil.createArray (float.class, yCoordsOb);
		} catch (Exception e) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_COORDS,
				"invalid yCoords specified");
		}

		NullMask nullMask = result.getNullMask ();

		if (nullMask != null) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_COORDS,
				"invalid null values in yCoords array");
			}

		ArrayFloat yCoordsFloat = (ArrayFloat) result.getArray ();

		// convert input to point float 3 array
		
		int numValues = yCoordsFloat.getNumValues ();

		ArrayPointFloat3 yCoords = new ArrayPointFloat3 (
			new Dimensions (numValues));
		
		for (int ii = 0; ii < numValues; ii++) {
			yCoords.setValue (ii,
				new PointFloat3 (0.0f, yCoordsFloat.getValue (ii), 0.0f));
		}

		return yCoords;
	}

	/**
	 * get and validate dimensions
	 * @param dimensionsOb the dimensions as a primitive int array
	 * @diag.return the dimensions
	 * @throws ComponentException if dimension array is invalid
	 */
	private Dimensions _getDimensions (int[] dimensionsOb) {
		if (dimensionsOb == null) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_DIMENSIONS,
				"dimensions must be non null");
		}

		// Zero is accepted as a dimension; only negative values are rejected.
		for (int ii = 0; ii < dimensionsOb.length; ii++) {
			if (dimensionsOb[ii] < 0) {
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_DIMENSIONS,
					"dimension may not be negative");
			}
		}

		Dimensions dimensions = new Dimensions (dimensionsOb);

		return dimensions;
	}

	/**
	 * set the uniform mesh
	 * @param dimensions the dimensions
	 * @param extents the extents, lower left to upper right
	 */
	private void _setUniformMesh (Dimensions dimensions,
		ArrayPointFloat3 extents) {
		// Extents hold exactly two points, the minimum and maximum corners.
		if (extents != null && extents.getNumValues () != 2) {
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_EXTENTS,
				"extents array should have 2 values, a minimum and a maximum value");
		}

		UniformCoordinates coordinates;
		
		if (extents == null) {
			coordinates = new UniformCoordinates (dimensions);
		} else {
			coordinates = new UniformCoordinates (dimensions, extents);
		}

		_structuredMesh = new StructuredMesh (MeshTypeEnum.UNIFORM,
			coordinates);

		sendUpdateNeeded ();
	}

	/**
	 * Get the output field source
	 * @return the output field source
	 */
	public synchronized IFieldSource getOutputField() {
		return _outputField;
	}

	/**
	 * Get the release information
	 * @return the release information
	 */
	public synchronized String getReleaseInfo ()
	{
		return ("OV242/46389");
	}

	// utility class to hold values by index

	static class Map {

		// initial allocation size and increment

		private static int _allocIncrement = 256;

		// current allocation size

		private int _allocSize = _allocIncrement;

		// number of elements

		private int _id;

		// array of values

		private Object[] _array;

		/**
		 * constructor
		 */
		public Map () {
			// Each map starts with room for 256 entries and grows by 256 at a time.
			_array = new Object[_allocSize];
			_id = 0;
		}

		/**
		 * get the size
		 * @return the size
		 */
		public int size () {
			return _id;
		}

		/**
		 * add a value
		 * @param value the value
		 * @return the index of the just added value
		 */
		public int put (Object value) {

			// grow the array if required

			if (_id >= _allocSize) {

				// allocate new array

				Object[] newArray = new Object[_allocSize + _allocIncrement];

				// copy data

				for (int ii = 0; ii < _allocSize; ii++) {
					// Only the first _allocSize slots are copied, which is the whole old array
					// since it is full when growth happens.
					newArray[ii] = _array[ii];
				}

				// bump size

				_allocSize += _allocIncrement;

				// assign this to internal array

				_array = newArray;
			}

			// assign value

			_array[_id] = value;

			// return index

			return (_id++);
		}

		/**
		 * remove the entry at an index
		 * @param index the index
		 * @return the removed entry, or null if invalid index
		 */
		public Object remove (int index) {
			if (index < 0 || index >= _id) {
				return null;
			} else {
				Object result = _array[index];
				// The slot is cleared instead of compacting, so size() still counts removed
				// entries and callers must skip nulls.
				_array[index] = null;
				return result;
			}
		}

		/**
		 * get the entry at an index
		 * @param index the index
		 * @return the entry, or null if invalid index
		 */
		public Object get (int index) {
			if (index < 0 || index >= _id) {
				// Out of range indexes give null rather than throwing, the same as an empty slot.
				return null;
			} else {
				return _array[index];
			}
		}
	}

	/*================================ PRIVATE =============================*/

	public static final int	E_INVALID_NODE_DATA = 1;
	public static final int	E_INVALID_CELLSET_DATA = 2;
	public static final int	E_INVALID_CELL_DATA = 3;
	public static final int	E_INVALID_INDEX = 4;
	public static final int	E_INVALID_TRANSFORM = 5;
	public static final int	E_INVALID_EXTENTS = 6;
	public static final int	E_INVALID_COORDS = 7;
	public static final int	E_INVALID_DIMENSIONS = 8;
	
	/**
	 * Output field data source name
	 */
	private static final String OUTPUT_FIELD = "outputField";

	/**
	 * output field data source
	 */
	private FieldSource _outputField;

	/**
	 * 4 x 4 transform matrix
	 */
	private Matrix4x4 _matrix4x4 = null;

	/**
	 * strucured mesh
	 */
	private StructuredMesh _structuredMesh = null;

	/**
	 * cell set data arrays
	 */
	private Map _cellSetData = new Map ();

	/**
	 * node data arrays
	 */
	private Map _nodeData = new Map ();

	/**
	 * cell data arrays
	 */
	private Map _cellData = new Map ();

	// class references

	static Class pointFloat3Class;

	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
