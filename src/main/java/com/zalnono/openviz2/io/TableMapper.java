/*
 * Turns a set of equal-length Java arrays, one per table column, into node data for a one- or
 * two-dimensional uniform field, and exposes that field through an output field source and as a
 * geometry child node. Each setData overload funnels into _setArrayData. It validates the columns,
 * stores the column and row counts, types and null sentinels in fields, and hands the columns to
 * one of three mappers: one DataArray per column, one per row, or one interleaved 2D array for the
 * whole table. The mappers fill _vecDataArray and _fieldDims, which simpleUpdate reads later to
 * rebuild the field and scene node, so a mapping must finish before that update runs. The private
 * extract and copy helpers convert values between primitive, wrapper, String, BigDecimal, Date,
 * Color and PointFloat3 element types. They flag cells that are null, or equal to a
 * caller-supplied sentinel, in a NullMask.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.TypeUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The setData overloads, the count getters and simpleUpdate are synchronized on the instance, so a
 * mapping and a rebuild cannot interleave on the shared fields below.
 */
public class TableMapper extends ComponentSceneNode implements ISimpleDispatched, IDataMapper
	{
	/**
	 * Error codes carried by the ComponentException instances thrown below. E_INVALID_COLUMN_DATA
	 * covers null, non-array or unequal-length columns and any failure while converting values.
	 * E_INVALID_MAPPING_MODE is used when the mode matches none of the three handled values.
	 */
	public static final int E_INVALID_COLUMN_DATA = 3;
	public static final int E_INVALID_MAPPING_MODE = 4;

	public static final int E_INVALID_NULL_VALUE = 6;
	/**
	 * Raised when a caller-supplied type cannot be reached from the inferred data type; the check
	 * happens before any value is converted.
	 */
	public static final int E_DATA_CONVERSION = 7;
	/**
	 * Raised by _extractFromColumnsToRow. That call sits inside a catch of Throwable in
	 * _mapRowsToNodeData, so callers of setData see it rewrapped with code E_INVALID_COLUMN_DATA,
	 * with the row number appended to its message.
	 */
	public static final int E_UNSUPPORTED_TYPE = 8;

	/**
	 * DataArray entries from the last mapping: in column order, in row order, or as a single mesh
	 * array, depending on the mode. Cleared at the start of every _setArrayData call and read by
	 * simpleUpdate.
	 */
	private Vector _vecDataArray;
	/**
	 * Optional sentinel values, indexed by column in COLUMNS mode and by row in ROWS mode; TABLE
	 * mode reads only element 0. A null entry, or an index past the end of the array, means no
	 * sentinel check for that column or row.
	 */
	private Object _nulls[];
	/**
	 * Optional target element types, indexed the same way as _nulls. A null entry, or an index
	 * past the end, keeps the type inferred from the data.
	 */
	private Class[] _types;

	/**
	 * Output port registered in the constructor. It holds the field built by the last
	 * simpleUpdate, or null while no node data is mapped.
	 */
	private FieldSource _outputField;

	/**
	 * Length of the last non-null array passed to setData. The mesh copy helpers also use it as
	 * the stride between consecutive rows of one column.
	 */
	private int _numColumns;
	/**
	 * Common length of all columns, set by _getNumRows only after every column passed validation.
	 */
	private int _numRows;

	/**
	 * Shape of the field the node data belongs to: numRows nodes in COLUMNS mode, numColumns nodes
	 * in ROWS mode, and numColumns by numRows in TABLE mode.
	 */
	private Dimensions _fieldDims;

	public TableMapper()
		{
		// Delegates with the default component name.
		this("TableMapper");
		}

	public TableMapper(String name)
		{
		super(name);

		// Installs a SimpleDispatcher bound to this node, which as the ISimpleDispatched target
		// rebuilds its output in simpleUpdate.
		_setDispatcher(new SimpleDispatcher(this));

		// Both counts start at zero, so the getters report an empty table until the first setData
		// that gets past validation.
		_numColumns = 0;
		_numRows = 0;

		// Starts empty, so a simpleUpdate before any setData leaves the output field null and adds
		// no child.
		_vecDataArray = new Vector();

		// The source is named outputField and registered as an output of this component;
		// simpleUpdate replaces the field it carries each time it runs.
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		}

	/**
	 * Returns the same source object for the lifetime of the node; only the field it carries
	 * changes between updates.
	 */
	public IFieldSource getOutputField()
		{
		return _outputField;
		}

	/**
	 * Reflects the last setData call that passed a non-null array, including an empty one, which
	 * leaves 0 here.
	 */
	public final synchronized int getNumColumns()
		{
		return _numColumns;
		}

	/**
	 * Set only after all columns were checked, so a setData that fails validation leaves the
	 * previous row count in place.
	 */
	public final synchronized int getNumRows()
		{
		return _numRows;
		}

	/**
	 * Maps each column to its own node data array, with inferred types and no sentinels. For
	 * example, the columns double[]{1,2,3} and int[]{4,5,6} give two DataArrays of three values on
	 * a three-node field.
	 */
	public final synchronized void setData(Object data[])
		{
		_setArrayData(data, MappingModeEnum.COLUMNS, null, null);
		}

	/**
	 * Same as the one-argument form, but the caller picks COLUMNS, ROWS or TABLE. Any other value,
	 * null included, ends in E_INVALID_MAPPING_MODE.
	 */
	public final synchronized void setData(Object data[], MappingModeEnum mappingMode)
		{
		_setArrayData(data, mappingMode, null, null);
		}

	/**
	 * types[i] names the element type for column i or row i, or for the whole mesh through element
	 * 0 in TABLE mode. It is accepted only if _promoteUserType finds it reachable from the data
	 * type.
	 */
	public final synchronized void setData(Object data[], MappingModeEnum mappingMode, Class types[])
		{
		_setArrayData(data, mappingMode, types, null);
		}

	/**
	 * nulls[i] is a sentinel for the same column or row. Cells equal to it after conversion are
	 * flagged in the NullMask instead of being treated as data.
	 */
	public final synchronized void setData(Object data[], MappingModeEnum mappingMode, Object nulls[])
		{
		_setArrayData(data, mappingMode, null, nulls);
		}

	/**
	 * Full form that the other overloads reduce to; a null types or nulls array simply turns off
	 * the matching feature.
	 */
	public final synchronized void setData(Object data[], MappingModeEnum mappingMode, Class types[], Object nulls[])
		{
		_setArrayData(data, mappingMode, types, nulls);
		}

	/**
	 * Returns a fixed identifier string that does not depend on any mapped data.
	 */
	public synchronized String getReleaseInfo()
		{
		return "OV242/46389";
		}

	// ISimpleDispatched implementation
	// rebuild the output field and scene node from the mapped data arrays

	public synchronized void simpleUpdate()
		{
		// Drops the previous children first, so the scene node built below replaces the earlier
		// geometry instead of joining it.
		removeAllChildren();
		// The port is cleared before the emptiness check, so when no node data exists consumers
		// see a null field rather than the previous one.
		_outputField.setField(null);

		// Empty after setData(null), after setData with a zero-length array, or before any
		// setData; the method then ends with no field and no child.
		if(_vecDataArray.size() == 0)
			return;

		// The field gets its own Dimensions built from _fieldDims, rather than the _fieldDims
		// object that the next mapping will replace.
		FieldBase field = new UniformField(new Dimensions(_fieldDims));

		// Adds node data in vector order, so node data 0 of the field is the first column, the
		// first row, or the single mesh array.
		Enumeration e = _vecDataArray.elements();
		while(e.hasMoreElements())
			{
			DataArray nodeData = (DataArray)e.nextElement();
			field.addNodeData(nodeData);
			}

		// Published only after every DataArray was added, so the source never carries a partly
		// filled field.
		_outputField.setField(field);

		// The geometry node wraps the same field object that was just published.
		GeometrySceneNode sceneNode = new GeometrySceneNode(field);
		addChild(sceneNode);
		}

	// private methods

	private void _setArrayData(Object data[], MappingModeEnum mappingMode, Class types[], Object nulls[])
		{
		// Clearing comes first so node data from an earlier call never mixes with the new mapping,
		// even when this call returns early or throws.
		_vecDataArray.removeAllElements();

		// A null array here, and an empty one just below, return without calling sendUpdateNeeded,
		// so the field built earlier stays in place until another update runs.
		if(data == null)
			return;

		// Recorded before validation because _getNumRows loops up to _numColumns.
		_numColumns = data.length;

		if(_numColumns < 1)
			return;

		// Validation runs before any mapping. Every column must be a non-null array of one common
		// length; otherwise an E_INVALID_COLUMN_DATA exception leaves _vecDataArray empty.
		_numRows = _getNumRows(data);
		// Stored by reference in fields because the mapping helpers read _types and _nulls
		// directly rather than taking them as parameters.
		_types = types;
		_nulls = nulls;

		// Modes are compared by identity, so only the MappingModeEnum constants themselves are
		// recognised.
		if(mappingMode == MappingModeEnum.TABLE)
			{
			_mapColumnsToMesh(data);
			}
		else if(mappingMode == MappingModeEnum.COLUMNS)
			{
			_mapColumnsToNodeData(data);
			}
		else if(mappingMode == MappingModeEnum.ROWS)
			{
			_mapRowsToNodeData(data);
			}
		else
			{
			// Reached for null or any other mode. By then the counts, types and sentinels have
			// already been stored.
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					TableMapper.E_INVALID_MAPPING_MODE, "invalid mapping mode specified");
			}

		// An exception from the mapper skips this call, so a failed conversion does not request a
		// rebuild.
		sendUpdateNeeded();
		}

	/**
	 * ROWS mode: every row becomes one DataArray of numColumns values, so all columns must share
	 * the one element type found by _promoteColumns. For 3 columns of 5 rows this adds 5
	 * DataArrays of length 3 on a 3-node field.
	 */
	private void _mapRowsToNodeData(Object data[])
		{
		// for this mode all columns are compatible within the same data array
		// we need to find the primitive type that is compatible with the user
		// types specifed for each roww.  If the user specifies a type, then
		// throw an exception if we cannot convert the row to the reqested type

		Class commonDataType = _promoteColumns(data);

		// now convert all rows to native values for the native types
		for(int rowIndex = 0; rowIndex < _numRows; rowIndex++)
			{
			// Rows without a user type use the type promoted from all columns.
			Class rowDataType = commonDataType;
			// In this mode _types is indexed by row, not by column.
			if((_types != null) && (_types.length > rowIndex) && (_types[rowIndex] != null))
				{
				// The user type replaces the common type, but only after the reachability check
				// below.
				rowDataType = _types[rowIndex];

				// is the user type valid for this row
				Class promotedType = _promoteUserType(rowDataType, commonDataType);

				// A null from _promoteUserType means the common type cannot become the requested
				// one. Messages count rows from 1, so rowIndex 0 is reported as row 1.
				if(promotedType == null)
					{
					String errorMessage = "cannot convert row ";
					errorMessage += Integer.toString(rowIndex + 1);
					errorMessage += " from type  ";
					errorMessage += commonDataType.toString();
					errorMessage += " ";
					errorMessage += "to user specified type ";
					errorMessage += rowDataType.toString();
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
							TableMapper.E_DATA_CONVERSION, errorMessage);
					}
				}

			// Sentinels are per row here; rows past the end of _nulls get no sentinel check.
			Object nullValue = null;
			if((_nulls != null) && (rowIndex < _nulls.length))
				nullValue = _nulls[rowIndex];

			// Builds one array of numColumns values from cell rowIndex of each column, converted
			// to rowDataType.
			ArrayUtil.Result result = null;
			try
				{
				result = _extractFromColumnsToRow(rowDataType, data, rowIndex, nullValue);
				}
			catch(Throwable exception)
				{
				// Every failure in the extraction is reported as E_INVALID_COLUMN_DATA with the
				// 1-based row number appended. This includes the java.lang.Error thrown for a
				// column of the wrong kind, a NumberFormatException from parsing a String as
				// BigDecimal, and a NullPointerException from a null Color or Date cell.
				String errorMessage = exception.getMessage();
				errorMessage += " in row ";
				errorMessage += Integer.toString(rowIndex + 1);
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
						TableMapper.E_INVALID_COLUMN_DATA, errorMessage);
				}

			// The mask is null when no cell of this row was null or equal to the sentinel.
			Array array = result.getArray();
			NullMask nullMask = result.getNullMask();

			DataArray nodeData = new DataArray(array);
			// A mask is attached only when at least one cell was flagged, so rows with no flagged
			// cell carry no mask at all.
			if(nullMask != null)
				nodeData.setNullMask(nullMask);

			_vecDataArray.addElement(nodeData);
			}

		// Each row array holds one value per column, so the field has numColumns nodes whatever
		// the row count.
		_fieldDims = new Dimensions(_numColumns);
		}

	/**
	 * COLUMNS mode: each column keeps its own element type and becomes one DataArray of numRows
	 * values, so columns of different types may sit side by side, for example a double[] next to a
	 * String[].
	 */
	private void _mapColumnsToNodeData(Object data[])
		{
		for(int i = 0; i < _numColumns; i++)
			{
			// Known to be a non-null array, because _getNumRows already checked every column.
			Object array = data[i];

			Class dataArrayType = array.getClass();
			// Wrapper element types are replaced by their primitives, so an Integer[] column is
			// treated as int data, while String[], Date[] or BigDecimal[] keep their own class.
			Class dataType = _getPrimitiveType(dataArrayType.getComponentType());

			// look for any user type specified for this column

			Class userType = null;
			// In this mode _types is indexed by column.
			if((_types != null) && (_types.length > i) && (_types[i] != null))
				{
				userType = _types[i];
				// Only whether a promotion exists matters. On success the column is converted to
				// the user type itself, not to the promoted result.
				Class promotedType = _promoteUserType(userType, dataType);

				if(promotedType != null)
					dataType = userType;
				else
					{
					// Reports the column, counted from 1, with the inferred and the requested
					// type.
					String errorMessage = "cannot convert column ";
					errorMessage += Integer.toString(i + 1);
					errorMessage += " from type  ";
					errorMessage += dataType.toString();
					errorMessage += " ";
					errorMessage += "to user specified type ";
					errorMessage += userType.toString();
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
							TableMapper.E_DATA_CONVERSION, errorMessage);
					}
				}

			// Sentinel for this column; columns past the end of _nulls get none.
			Object nullValue = null;
			if((_nulls != null) && (i < _nulls.length))
				nullValue = _nulls[i];

			ArrayUtil.Result result = null;

			try
				{
				// ArrayUtil.createArray converts the whole column to dataType and builds its null
				// mask in one call. Any Throwable from it becomes E_INVALID_COLUMN_DATA naming the
				// 1-based column.
				result = ArrayUtil.createArray(dataType, array, nullValue);
				}
			catch(Throwable exception)
				{
				String errorMessage = exception.getMessage();
				errorMessage += " in column ";
				errorMessage += Integer.toString(i + 1);
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
						TableMapper.E_INVALID_COLUMN_DATA, errorMessage);
				}

			Array segyArray = result.getArray();
			NullMask nullMask = result.getNullMask();

			// Each column gets its own DataArray, and its own mask only when something was
			// flagged.
			DataArray nodeData = new DataArray(segyArray);
			if(nullMask != null)
				nodeData.setNullMask(nullMask);

			_vecDataArray.addElement(nodeData);
			}

		// Every column holds numRows values, so the field has numRows nodes.
		_fieldDims = new Dimensions(_numRows);
		}

	/**
	 * TABLE mode: all columns are converted to one common type and interleaved into a single
	 * numColumns by numRows array. The cell in row r and column c lands at index r * numColumns +
	 * c, so the columns {1,2,3} and {4,5,6} give the flat array {1,4,2,5,3,6}.
	 */
	private void _mapColumnsToMesh(Object data[])
		{
		// The common type has to account for every column, since all values share one array.
		Class commonDataType = _promoteColumns(data);

		// again check for a user type and make sure we can convert the array
		// to that type, throw an exception if we cannot .

		Class dataType = commonDataType;
		// Only types[0] is consulted in this mode, since there is a single output array.
		if((_types != null) && (_types.length > 0) && (_types[0] != null))
			{
			Class userType = _types[0];
			Class promotedType = _promoteUserType(userType, commonDataType);
			// As in COLUMNS mode, once a promotion exists the array is created with the user type
			// itself.
			if(promotedType != null)
				dataType = userType;
			else
				{
				// No single column is at fault here, so the message names only the two types.
				String errorMessage = "cannot convert mesh from type  ";
				errorMessage += commonDataType.toString();
				errorMessage += " ";
				errorMessage += "to user specified type ";
				errorMessage += userType.toString();
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
						TableMapper.E_DATA_CONVERSION, errorMessage);
				}
			}

		Object nullValue = null;
		// Only nulls[0] applies, and it applies to every cell of the mesh.
		if((_nulls != null) && (_nulls.length >= 1))
			nullValue = _nulls[0];

		Array resultArray = null;

		// One mask is threaded through all the column copies, so every flagged cell of the mesh
		// ends up in the same NullMask.
		NullMask resultNullMask = null;

		Object resultNativeArray = null;
		// Columns vary fastest: the first extent is the column count and the second is the row
		// count.
		Dimensions resultDims = new Dimensions(_numColumns, _numRows);
		for(int i = 0; i < _numColumns; i++)
			{
			// Allocation happens on the first pass of the loop. _setArrayData returns early for
			// zero columns, so resultArray is always set before the loop ends.
			if(i == 0)
				{
				resultArray = ArrayUtil.createArray(dataType, resultDims);
				resultNativeArray = resultArray.getNativeArray();
				}

			Object objNewArray = data[i];

			try
				{
				// Column i starts at offset i, and each helper steps by numColumns. The mask it
				// returns, whether new or the one passed in, replaces the running one.
				resultNullMask = _copyColumnsToMesh(objNewArray, resultNativeArray, resultNullMask, i, nullValue);
				// Helpers create masks with a flat length of numColumns * numRows, so the mask is
				// reshaped to the 2D mesh dimensions after each column.
				if(resultNullMask != null)
					resultNullMask.setDimensions(resultDims);
				}
			catch(Throwable exception)
				{
				// Unsupported target types and helper failures surface here as
				// E_INVALID_COLUMN_DATA, with the 1-based number of the column being copied.
				String errorMessage = exception.getMessage();
				errorMessage += " in column ";
				errorMessage += Integer.toString(i + 1);
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
						TableMapper.E_INVALID_COLUMN_DATA, errorMessage);
				}
			}

		// The whole table becomes a single DataArray.
		DataArray dataArray = new DataArray(resultArray);

		if(resultNullMask != null)
			dataArray.setNullMask(resultNullMask);

		_vecDataArray.addElement(dataArray);

		// The field shape equals the mesh shape, so every cell is a node.
		_fieldDims = resultDims;
		}

	// -------- utilities ---------

	static Class characterClass = null;
	/**
	 * Lazily filled caches of Class objects. Each use below has the form (cache != null) ? cache :
	 * (cache = loadClass(name)), which loads the class on the first comparison and reuses it
	 * afterwards.
	 */
	static Class byteClass = null;
	static Class shortClass = null;
	static Class integerClass = null;
	static Class longClass = null;
	static Class floatClass = null;
	static Class doubleClass = null;

	/**
	 * Maps the wrapper class of char, byte, short, int, long, float or double to its primitive,
	 * for example Integer.class to int.class. Any other class, including primitives, String, Date,
	 * BigDecimal and Number itself, is returned unchanged.
	 */
	private Class _getPrimitiveType(Class boxedType)
		{
		// Default result for any class that is not one of the seven wrappers.
		Class retType = boxedType;

		// Each comparison fills its cache first if needed, so classes are loaded only as far as
		// the chain is walked.
		if(boxedType == ((characterClass != null) ? characterClass : (characterClass = loadClass("java.lang.Character"))))
			retType = char.class;
		else if(boxedType == ((byteClass != null) ? byteClass : (byteClass = loadClass("java.lang.Byte"))))
			retType = byte.class;
		else if(boxedType == ((shortClass != null) ? shortClass : (shortClass = loadClass("java.lang.Short"))))
			retType = short.class;
		else if(boxedType == ((integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer"))))
			retType = int.class;
		else if(boxedType == ((longClass != null) ? longClass : (longClass = loadClass("java.lang.Long"))))
			retType = long.class;
		else if(boxedType == ((floatClass != null) ? floatClass : (floatClass = loadClass("java.lang.Float"))))
			retType = float.class;
		else if(boxedType == ((doubleClass != null) ? doubleClass : (doubleClass = loadClass("java.lang.Double"))))
			retType = double.class;
		return retType;
		}

	/**
	 * Returns the length of one column after checking that it is a non-null array; column numbers
	 * in messages count from 1.
	 */
	private int _getColumnSize(Object data[], int column)
		{
		Object oColumn = data[column];
		if(oColumn == null)
			{
			String message = "column ";
			message += Integer.toString(column + 1);
			message += " is null";
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					TableMapper.E_INVALID_COLUMN_DATA, message);
			}

		Class inputType = oColumn.getClass();

		// Any Java array passes here, including arrays of types the mappers later reject.
		if(inputType.isArray() == false)
			{
			String message = "column ";
			message += Integer.toString(column + 1);
			message += " is not an array";
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					TableMapper.E_INVALID_COLUMN_DATA, message);
			}

		// Reflection reads the length of primitive and object arrays alike, for example 4 for both
		// int[4] and String[4].
		int numRows = java.lang.reflect.Array.getLength(oColumn);
		return numRows;
		}

	/**
	 * Uses the first column as the reference length and requires every other column to match it.
	 * With lengths 4, 4 and 3, the third column raises "length mismatch in column 3". Requires
	 * _numColumns to already hold data.length, with at least one column.
	 */
	private int _getNumRows(Object data[])
		{
		int numRows = _getColumnSize(data, 0);

		// Each call to _getColumnSize also checks for null and for an array, so every column is
		// validated, not just compared.
		for(int j = 1; j < _numColumns; j++)
			{
			if(_getColumnSize(data, j) != numRows)
				{
				String message = "length mismatch in column ";
				message += Integer.toString(j + 1);
				message += ", all columns must have the same length";
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
						TableMapper.E_INVALID_COLUMN_DATA, message);
				}
			}

		return numRows;
		}

	/**
	 * Returns the type reached by promoting the user type with the data type, or null when the
	 * caller must reject the user type; callers only test for null.
	 */
	private Class _promoteUserType(Class userType, Class dataType)
		{
		// A null from TypeUtil.promoteTypes is passed straight through, meaning the two types have
		// no common type.
		Class promotedType = TypeUtil.promoteTypes(userType, dataType);

		// string data is only accepted when promotion yields the user type itself

		if((dataType == ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))) && (promotedType != userType))
			promotedType = null;

		return promotedType;
		}

	/**
	 * Folds TypeUtil.promoteTypes over all columns, starting from the element type of column 0.
	 * Whenever two types have no common type, the running result becomes String, which is then
	 * promoted with the remaining columns. Column 0 is known to be a non-null array because
	 * _getNumRows ran first.
	 */
	private Class _promoteColumns(Object data[])
		{
		Object dataArray = data[0];

		Class dataArrayType = dataArray.getClass();
		// Wrapper element types count as their primitives, so Double[] and double[] columns
		// promote the same way.
		Class dataType = _getPrimitiveType(dataArrayType.getComponentType());

		// now check that all subsequent columns are compatible

		for(int i = 1; i < _numColumns; i++)
			{
			dataArray = data[i];
			dataArrayType = dataArray.getClass();
			Class promotedType = _getPrimitiveType(dataArrayType.getComponentType());
			// Promotes the running type with this column's type, so the result depends on every
			// column seen so far, not only on neighbouring pairs.
			promotedType = TypeUtil.promoteTypes(dataType, promotedType);

			if(promotedType == null)
				dataType = ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
			else
				dataType = promotedType;
			}

		return dataType;
		}

	/**
	 * Allocates an array of numColumns elements of rowDataType through ArrayUtil, and lets a
	 * type-specific extractor fill element i with cell rowIndex of column i. Returns the array
	 * together with the extractor's mask, which is null when nothing was flagged.
	 */
	private ArrayUtil.Result _extractFromColumnsToRow(Class rowDataType, Object data[], int rowIndex, Object nullValue)
		{
		Array resultArray = null;
		NullMask nullMask = null;
		Object resultNativeArray = null;
		Dimensions resultDims = new Dimensions(_numColumns);
		// The native array is filled in place, so the Array returned below already holds the row
		// values.
		resultArray = ArrayUtil.createArray(rowDataType, resultDims);
		resultNativeArray = resultArray.getNativeArray();

		// Each cast assumes getNativeArray yields an array of exactly rowDataType. The comparisons
		// are by identity, against primitive classes and against the cached reference classes.
		if(rowDataType == double.class)
			nullMask = _extractDoublesFromColumns(data, (double[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == float.class)
			nullMask = _extractFloatsFromColumns(data, (float[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == long.class)
			nullMask = _extractLongsFromColumns(data, (long[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == int.class)
			nullMask = _extractIntsFromColumns(data, (int[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == short.class)
			nullMask = _extractShortsFromColumns(data, (short[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == byte.class)
			nullMask = _extractBytesFromColumns(data, (byte[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == ((pointFloat3Class != null) ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
			nullMask = _extractPointFloat3sFromColumns(data, (PointFloat3[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == ((colorClass != null) ? colorClass : (colorClass = loadClass("java.awt.Color"))))
			nullMask = _extractColorsFromColumns(data, (Color[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == ((dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date"))))
			nullMask = _extractDatesFromColumns(data, (Date[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))))
			nullMask = _extractStringsFromColumns(data, (String[])resultNativeArray, rowIndex, nullValue);
		else if(rowDataType == ((bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
			nullMask = _extractBigDecimalFromColumns(data, (BigDecimal[])resultNativeArray, rowIndex, nullValue);
		else
			{
			// Types outside the list, such as char or boolean, end here; this message gives the
			// row index counted from 0.
			String message = "cannot convert row ";
			message += Integer.toString(rowIndex);
			message += " to unsupported type ";
			message += rowDataType.toString();
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					TableMapper.E_UNSUPPORTED_TYPE, message);
			}

		return new ArrayUtil.Result(resultArray, nullMask);
		}

	/**
	 * Copies cell rowIndex of every column into pointFloat3, and requires each column to be a
	 * PointFloat3[]. When a sentinel is given, elements equal to it are flagged in a mask of
	 * numColumns entries, created on the first match.
	 */
	private NullMask _extractPointFloat3sFromColumns(Object data[], PointFloat3 pointFloat3[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		PointFloat3 pointFloat3NullValue = null;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			// The sentinel is converted once through ArrayConvert, before the loop.
			pointFloat3NullValue = ArrayConvert.getNullAsPointFloat3(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			Object column = data[i];

			Class columnClass = column.getClass();
			// The element class must match exactly. A column of any other element type throws
			// java.lang.Error, which the caller rewraps with the row number.
			if(columnClass.getComponentType() != ((pointFloat3Class != null) ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to PointFloat3";
				throw new Error(message);
				}

			PointFloat3[] columnValues = (PointFloat3[])column;
			// Stores a new PointFloat3 built from the cell, rather than the cell object itself.
			pointFloat3[i] = new PointFloat3(columnValues[rowIndex]);
			// Flagged cells keep their value in the array; only the mask marks them as null.
			if(checkNull && pointFloat3[i].equals(pointFloat3NullValue))
				{
				// The mask is created on demand, so the method returns null when no cell matched.
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}
			}
		return nullMask;
		}

	/**
	 * Color version of the row extraction: every column must be a Color[], each cell is rebuilt
	 * from its RGB value, and cells equal to the converted sentinel are flagged in a mask created
	 * on demand.
	 */
	private NullMask _extractColorsFromColumns(Object data[], Color colors[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		Color colorNullValue = null;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			colorNullValue = ArrayConvert.getNullAsColor(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			Object column = data[i];

			Class columnClass = column.getClass();
			if(columnClass.getComponentType() != ((colorClass != null) ? colorClass : (colorClass = loadClass("java.awt.Color"))))
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to Color";
				throw new Error(message);
				}

			Color[] columnValues = (Color[])column;
			// new Color(int) reads only the red, green and blue bits, so the stored copy is opaque
			// even when the source color has an alpha below 255.
			colors[i] = new Color(columnValues[rowIndex].getRGB());
			// Color.equals compares the packed RGB value, alpha included, and here it is the
			// opaque copy that is compared with the sentinel.
			if(checkNull && colors[i].equals(colorNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}
			}
		return nullMask;
		}

	/**
	 * Date version: every column must be a Date[]. Each cell is copied by its millisecond time and
	 * compared with the converted sentinel through Date.equals, which compares those times.
	 */
	private NullMask _extractDatesFromColumns(Object data[], Date dates[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		Date dateNullValue = null;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			dateNullValue = ArrayConvert.getNullAsDate(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			Object column = data[i];

			Class columnClass = column.getClass();
			if(columnClass.getComponentType() != ((dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date"))))
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to Date";
				throw new Error(message);
				}

			Date[] columnValues = (Date[])column;
			// Copying through getTime gives the row its own Date objects.
			dates[i] = new Date(columnValues[rowIndex].getTime());
			if(checkNull && dates[i].equals(dateNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}
			}
		return nullMask;
		}

	/**
	 * Builds the String for cell rowIndex of every column. String cells are copied, the six
	 * numeric primitives use their wrapper toString, and any other object array uses each
	 * element's toString. Other primitive columns, such as char[] or boolean[], throw
	 * java.lang.Error.
	 */
	private NullMask _extractStringsFromColumns(Object data[], String strings[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		String stringNullValue = null;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			// Matching is on text, so numbers must format identically: the double 1.0 gives "1.0"
			// and does not match a sentinel whose string form is "1".
			stringNullValue = ArrayConvert.getNullAsString(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))))
				{
				String[] columnValues = (String[])column;
				// A null String cell reaches the String constructor and throws
				// NullPointerException; null cells are flagged only in the generic object branch
				// below.
				strings[i] = new String(columnValues[rowIndex]);
				}
			else if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// Double.toString formats the value, so 1.0 becomes "1.0" and 1e10 becomes
				// "1.0E10".
				strings[i] = Double.toString(columnValues[rowIndex]);
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				strings[i] = Float.toString(columnValues[rowIndex]);
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				strings[i] = Long.toString(columnValues[rowIndex]);
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				strings[i] = Integer.toString(columnValues[rowIndex]);
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				strings[i] = Short.toString(columnValues[rowIndex]);
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				strings[i] = Byte.toString(columnValues[rowIndex]);
				}
			else if(componentClass.isPrimitive() == false)
				{
				// Any other reference element type, for example Date[] or Integer[], lands here.
				Object[] columnValues = (Object[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					// A null cell is flagged and skipped, which leaves strings[i] as allocated and
					// bypasses the sentinel check.
					continue;
					}

				strings[i] = columnValues[rowIndex].toString();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to String";
				throw new Error(message);
				}

			// Sentinel test on the final text, applied to every non-null cell whatever its column
			// type.
			if(checkNull && strings[i].equals(stringNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}
			}
		return nullMask;
		}

	/**
	 * BigDecimal version: String cells are parsed, floating cells use the exact binary value of
	 * the number, integer cells are widened to double first, and BigDecimal cells are stored as
	 * the same reference. Other column types throw java.lang.Error.
	 */
	private NullMask _extractBigDecimalFromColumns(Object data[], BigDecimal bigDecimals[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		BigDecimal bigDecimalNullValue = null;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			bigDecimalNullValue = ArrayConvert.getNullAsBigDecimal(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))))
				{
				String[] columnValues = (String[])column;
				// new BigDecimal(String) throws NumberFormatException for text that is not a
				// decimal number, and the caller reports it as invalid column data.
				bigDecimals[i] = new BigDecimal(columnValues[rowIndex]);
				}
			else if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// The double constructor keeps the exact binary value, so 0.1 becomes
				// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
				bigDecimals[i] = new BigDecimal(columnValues[rowIndex]);
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				bigDecimals[i] = new BigDecimal(columnValues[rowIndex]);
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				bigDecimals[i] = new BigDecimal((double)columnValues[rowIndex]);
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				bigDecimals[i] = new BigDecimal((double)columnValues[rowIndex]);
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				bigDecimals[i] = new BigDecimal((double)columnValues[rowIndex]);
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				bigDecimals[i] = new BigDecimal((double)columnValues[rowIndex]);
				}
			else if(componentClass == ((bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
				{
				BigDecimal[] columnValues = (BigDecimal[])column;
				bigDecimals[i] = columnValues[rowIndex];
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to BigDecimal";
				throw new Error(message);
				}

			// BigDecimal.equals also compares scale, so 2.0 and 2.00 are not equal here, and a
			// sentinel must match the scale of the converted cell.
			if(checkNull && bigDecimals[i].equals(bigDecimalNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}
			}

		return nullMask;
		}

	/**
	 * Double version: the six numeric primitive columns are widened. Arrays whose element class
	 * directly extends Number, such as Integer[], Double[] or BigDecimal[], are read with
	 * doubleValue, and their null elements are flagged. Any other column type throws
	 * java.lang.Error.
	 */
	private NullMask _extractDoublesFromColumns(Object data[], double doubles[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		double doubleNullValue = 0.0;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			// The sentinel is converted to double once; without one, no cell is compared.
			doubleNullValue = ArrayConvert.getNullAsDouble(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			// Reset for each cell, so a value from the previous column never carries over.
			double doubleValue = 0.0;

			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				doubleValue = columnValues[rowIndex];
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				doubleValue = columnValues[rowIndex];
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				doubleValue = columnValues[rowIndex];
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				doubleValue = columnValues[rowIndex];
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				doubleValue = columnValues[rowIndex];
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				doubleValue = columnValues[rowIndex];
				}
			else if(componentClass.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				// Only element classes whose direct superclass is Number reach this branch; a
				// class that extends a Number subclass does not.
				Number[] columnValues = (Number[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					// A null element is flagged and skipped, so doubles[i] keeps whatever the
					// allocated array held and the sentinel test is bypassed.
					continue;
					}
				doubleValue = columnValues[rowIndex].doubleValue();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to double";
				throw new Error(message);
				}

			// Exact == comparison after conversion. For example, a long cell 3 matches a sentinel
			// converted to 3.0, while a NaN sentinel never matches, since NaN is unequal to
			// itself.
			if(checkNull && (doubleValue == doubleNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}

			// Flagged cells still receive their value; the mask alone marks them.
			doubles[i] = doubleValue;
			}

		return nullMask;
		}

	/**
	 * Float version with the same column rules as the double version. Double cells are rounded to
	 * the nearest float, and large long cells can lose low digits in the conversion.
	 */
	private NullMask _extractFloatsFromColumns(Object data[], float floats[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		double floatNullValue = 0.0f;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			// The converted sentinel is held in a double, so the comparison below widens each
			// float cell to double; a float sentinel therefore matches exactly the float values
			// equal to it.
			floatNullValue = ArrayConvert.getNullAsFloat(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			float floatValue = 0.0f;

			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// Narrowing rounds to the nearest float, and values beyond the float range become
				// infinity.
				floatValue = (float)columnValues[rowIndex];
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				floatValue = columnValues[rowIndex];
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				// A long-to-float conversion keeps 24 significant bits, so 16777217 becomes
				// 16777216.0f.
				floatValue = columnValues[rowIndex];
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				floatValue = columnValues[rowIndex];
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				floatValue = columnValues[rowIndex];
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				floatValue = columnValues[rowIndex];
				}
			else if(componentClass.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number[] columnValues = (Number[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					continue;
					}
				floatValue = columnValues[rowIndex].floatValue();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to float";
				throw new Error(message);
				}

			if(checkNull && (floatValue == floatNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}

			floats[i] = floatValue;
			}

		return nullMask;
		}

	/**
	 * Long version: floating cells are truncated toward zero, integer cells are widened, and
	 * Number elements are read with longValue. Nulls in Number arrays are flagged and skipped.
	 */
	private NullMask _extractLongsFromColumns(Object data[], long longs[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		double longNullValue = 0;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			longNullValue = ArrayConvert.getNullAsLong(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			long longValue = 0;

			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// The cast truncates, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values
				// past the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
				longValue = (long)columnValues[rowIndex];
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				longValue = (long)columnValues[rowIndex];
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				longValue = columnValues[rowIndex];
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				longValue = columnValues[rowIndex];
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				longValue = columnValues[rowIndex];
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				longValue = columnValues[rowIndex];
				}
			else if(componentClass.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number[] columnValues = (Number[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					continue;
					}
				longValue = columnValues[rowIndex].longValue();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to long";
				throw new Error(message);
				}

			// The long cell is widened to double for the test against the converted sentinel held
			// in longNullValue.
			if(checkNull && (longValue == longNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}

			longs[i] = longValue;
			}

		return nullMask;
		}

	/**
	 * Int version: like the long version, except that long cells keep only their low 32 bits and
	 * floating cells saturate at the int range.
	 */
	private NullMask _extractIntsFromColumns(Object data[], int ints[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		double intNullValue = 0;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			intNullValue = ArrayConvert.getNullAsInt(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			int intValue = 0;

			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// Truncates toward zero and clamps, so 1e10 becomes Integer.MAX_VALUE.
				intValue = (int)columnValues[rowIndex];
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				intValue = (int)columnValues[rowIndex];
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				// Narrowing a long keeps its low 32 bits, so 4294967297L becomes 1.
				intValue = (int)columnValues[rowIndex];
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				intValue = columnValues[rowIndex];
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				intValue = columnValues[rowIndex];
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				intValue = columnValues[rowIndex];
				}
			else if(componentClass.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number[] columnValues = (Number[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					continue;
					}
				intValue = columnValues[rowIndex].intValue();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to int";
				throw new Error(message);
				}

			if(checkNull && (intValue == intNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}

			ints[i] = intValue;
			}

		return nullMask;
		}

	/**
	 * Short version: floating and long cells pass through int first, so the stored value is the
	 * low 16 bits of that int.
	 */
	private NullMask _extractShortsFromColumns(Object data[], short shorts[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		double shortNullValue = (short)0;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			shortNullValue = ArrayConvert.getNullAsShort(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			short shortValue = (short)0;

			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// Two-step narrowing: 70000.0 becomes the int 70000, whose low 16 bits give 4464,
				// while 1e10 first clamps to Integer.MAX_VALUE and then yields -1.
				shortValue = (short)(int)columnValues[rowIndex];
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				shortValue = (short)(int)columnValues[rowIndex];
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				shortValue = (short)(int)columnValues[rowIndex];
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				// int to short keeps the low 16 bits, so 65537 becomes 1.
				shortValue = (short)columnValues[rowIndex];
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				shortValue = columnValues[rowIndex];
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				shortValue = (short)columnValues[rowIndex];
				}
			else if(componentClass.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number[] columnValues = (Number[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					continue;
					}
				shortValue = columnValues[rowIndex].shortValue();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to short";
				throw new Error(message);
				}

			if(checkNull && (shortValue == shortNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}

			shorts[i] = shortValue;
			}

		return nullMask;
		}

	/**
	 * Byte version: every path ends in the low 8 bits of an int or of the source value, so 300
	 * becomes 44 and 128 becomes -128.
	 */
	private NullMask _extractBytesFromColumns(Object data[], byte bytes[], int rowIndex, Object nullValue)
		{
		NullMask nullMask = null;

		double byteNullValue = (byte)0;

		boolean checkNull = false;
		if(nullValue != null)
			{
			checkNull = true;
			byteNullValue = ArrayConvert.getNullAsByte(nullValue);
			}

		for(int i = 0; i < _numColumns; i++)
			{
			byte ByteValue = (byte)0;

			Object column = data[i];

			Class columnClass = column.getClass();
			Class componentClass = columnClass.getComponentType();

			if(componentClass == double.class)
				{
				double[] columnValues = (double[])column;
				// 300.7 truncates to the int 300, whose low 8 bits give 44.
				ByteValue = (byte)(int)columnValues[rowIndex];
				}
			else if(componentClass == float.class)
				{
				float[] columnValues = (float[])column;
				ByteValue = (byte)(int)columnValues[rowIndex];
				}
			else if(componentClass == long.class)
				{
				long[] columnValues = (long[])column;
				ByteValue = (byte)(int)columnValues[rowIndex];
				}
			else if(componentClass == int.class)
				{
				int[] columnValues = (int[])column;
				ByteValue = (byte)columnValues[rowIndex];
				}
			else if(componentClass == short.class)
				{
				short[] columnValues = (short[])column;
				ByteValue = (byte)columnValues[rowIndex];
				}
			else if(componentClass == byte.class)
				{
				byte[] columnValues = (byte[])column;
				ByteValue = columnValues[rowIndex];
				}
			else if(componentClass.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number[] columnValues = (Number[])column;
				if(columnValues[rowIndex] == null)
					{
					if(nullMask == null)
						nullMask = new NullMask(new Dimensions(_numColumns));
					nullMask.setNull(i, true);
					continue;
					}
				// Number elements use byteValue, which for an Integer holding 300 also gives 44.
				ByteValue = columnValues[rowIndex].byteValue();
				}
			else
				{
				String message = "failed to convert column ";
				message += Integer.toString(i + 1);
				message += " to byte";
				throw new Error(message);
				}

			if(checkNull && (ByteValue == byteNullValue))
				{
				if(nullMask == null)
					nullMask = new NullMask(new Dimensions(_numColumns));
				nullMask.setNull(i, true);
				}

			bytes[i] = ByteValue;
			}

		return nullMask;
		}

	/**
	 * Writes one input column into the flat mesh array. index is the column number and serves as
	 * the first offset, and each helper advances by numColumns per row. The mesh element type
	 * picks the helper, which then branches on the input element type; the returned mask is the
	 * incoming one, possibly created or extended.
	 */
	private NullMask _copyColumnsToMesh(Object data, Object meshData, NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		Class resultType = meshData.getClass();
		Class resultComponentType = resultType.getComponentType();

		// Fast path only when one column feeds the mesh, input and mesh share a primitive
		// element type and no null value is given: with a single column the mesh is laid out
		// exactly like the input, so a bulk System.arraycopy replaces the strided loop and the
		// incoming null mask is passed through unchanged.
		if((inputComponentType == resultComponentType) && (_numColumns == 1) && inputComponentType.isPrimitive() && (nullValue == null))
			{
			// With a single column the stride is 1, so one bulk copy of numRows elements fills the
			// mesh from offset index.
			System.arraycopy(data, 0, meshData, index, _numRows);
			return nullMask;
			}

		NullMask resultNullMask = null;

		if(resultComponentType == double.class)
			{
			double[] columnValues = (double[])meshData;
			resultNullMask = _copyDoubleColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == float.class)
			{
			float[] columnValues = (float[])meshData;
			resultNullMask = _copyFloatColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == long.class)
			{
			long[] columnValues = (long[])meshData;
			resultNullMask = _copyLongColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == int.class)
			{
			int[] columnValues = (int[])meshData;
			resultNullMask = _copyIntColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == short.class)
			{
			short[] columnValues = (short[])meshData;
			resultNullMask = _copyShortColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == byte.class)
			{
			byte[] columnValues = (byte[])meshData;
			resultNullMask = _copyByteColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == ((pointFloat3Class != null) ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
			{
			PointFloat3[] columnValues = (PointFloat3[])meshData;
			resultNullMask = _copyPointFloat3ColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == ((colorClass != null) ? colorClass : (colorClass = loadClass("java.awt.Color"))))
			{
			Color[] columnValues = (Color[])meshData;
			resultNullMask = _copyColorColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == ((dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date"))))
			{
			Date[] columnValues = (Date[])meshData;
			resultNullMask = _copyDateColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))))
			{
			String[] columnValues = (String[])meshData;
			resultNullMask = _copyStringColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else if(resultComponentType == ((bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
			{
			BigDecimal[] columnValues = (BigDecimal[])meshData;
			resultNullMask = _copyBigDecimalColumnToMesh(data, columnValues, nullMask, index, nullValue);
			}
		else
			{
			// Mesh types outside the list, such as char, throw java.lang.Error, which
			// _mapColumnsToMesh rewraps with the column number.
			String message = "cannot convert to unsupported type ";
			message += resultComponentType.toString();
			throw new Error(message);
			}

		return resultNullMask;
		}

	/**
	 * Copies column values into a double mesh with stride numColumns: for column 1 of 3 columns
	 * and 4 rows, the writes go to 1, 4, 7 and 10. Without a sentinel only null Number elements
	 * are flagged; with one, every converted value equal to it is flagged too. A new mask covers
	 * the whole flat mesh, dest.length cells, so later columns can add to it.
	 */
	private NullMask _copyDoubleColumnToMesh(Object data, double dest[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		// Without a sentinel, the primitive branches flag nothing.
		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				// Arrays whose element class directly extends Number are read with doubleValue; a
				// null element is flagged, and its cell keeps what the allocated mesh held.
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						dest[index] = (double)inBuffer[i].doubleValue();
					index += _numColumns;
					}
				}
			}
		else
			{
			// The sentinel is converted once per column, before the loop.
			double nullValueDouble = ArrayConvert.getNullAsDouble(nullValue);

			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					// The value is stored before the test, so a flagged cell still holds the
					// sentinel value.
					if(dest[index] == nullValueDouble)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					if(dest[index] == nullValueDouble)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					if(dest[index] == nullValueDouble)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					if(dest[index] == nullValueDouble)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					if(dest[index] == nullValueDouble)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (double)inBuffer[i];
					if(dest[index] == nullValueDouble)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					// Null elements are flagged without a sentinel test; non-null ones are tested
					// after conversion to double.
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						{
						double doubleValue = inBuffer[i].doubleValue();
						if(doubleValue == nullValueDouble)
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(dest.length));
							nullMask.setNull(index, true);
							}
						dest[index] = doubleValue;
						}
					index += _numColumns;
					}
				}
			}

		return nullMask;
		}

	/**
	 * Float mesh copy with the same stride and mask rules as the double version; double cells are
	 * narrowed to float before they are stored and tested.
	 */
	private NullMask _copyFloatColumnToMesh(Object data, float dest[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						dest[index] = inBuffer[i].floatValue();
					index += _numColumns;
					}
				}
			}
		else
			{
			// Held in a double, so each stored float is widened for the == test against it.
			double nullValueFloat = ArrayConvert.getNullAsFloat(nullValue);
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					if(dest[index] == nullValueFloat)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueFloat)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					if(dest[index] == nullValueFloat)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					if(dest[index] == nullValueFloat)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					if(dest[index] == nullValueFloat)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (float)inBuffer[i];
					if(dest[index] == nullValueFloat)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						{
						float valueFloat = inBuffer[i].floatValue();
						if(valueFloat == nullValueFloat)
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(dest.length));
							nullMask.setNull(index, true);
							}
						dest[index] = valueFloat;
						}
					index += _numColumns;
					}
				}
			}

		return nullMask;
		}

	/**
	 * Long mesh copy: floating cells are truncated toward zero, integer cells are widened, Number
	 * elements are read with longValue, and null elements are flagged.
	 */
	private NullMask _copyLongColumnToMesh(Object data, long dest[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					// Truncation toward zero, so 2.9 stores 2 and NaN stores 0.
					dest[index] = (long)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						dest[index] = (long)inBuffer[i].longValue();
					index += _numColumns;
					}
				}
			}
		else
			{
			// The long sentinel is held in a double, so each stored long is widened to double for
			// the comparison.
			double nullValueLong = ArrayConvert.getNullAsLong(nullValue);
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					if(dest[index] == nullValueLong)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					if(dest[index] == nullValueLong)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueLong)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					if(dest[index] == nullValueLong)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					if(dest[index] == nullValueLong)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (long)inBuffer[i];
					if(dest[index] == nullValueLong)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						{
						long valueLong = inBuffer[i].longValue();
						if(valueLong == nullValueLong)
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(dest.length));
							nullMask.setNull(index, true);
							}
						dest[index] = valueLong;
						}
					index += _numColumns;
					}
				}
			}

		return nullMask;
		}

	/**
	 * Int mesh copy: long cells keep their low 32 bits, floating cells are truncated and clamped
	 * to the int range, and null Number elements are flagged.
	 */
	private NullMask _copyIntColumnToMesh(Object data, int dest[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						dest[index] = inBuffer[i].intValue();
					index += _numColumns;
					}
				}
			}
		else
			{
			double nullValueInt = ArrayConvert.getNullAsInt(nullValue);
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					// The test uses the truncated int, so with a sentinel that converts to -1, a
					// double cell -1.5 is flagged as well.
					dest[index] = (int)inBuffer[i];
					if(dest[index] == nullValueInt)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					if(dest[index] == nullValueInt)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (int)inBuffer[i];
					if(dest[index] == nullValueInt)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueInt)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueInt)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueInt)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						{
						int valueInt = inBuffer[i].intValue();
						if(valueInt == nullValueInt)
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(dest.length));
							nullMask.setNull(index, true);
							}
						dest[index] = valueInt;
						}
					index += _numColumns;
					}
				}
			}

		return nullMask;
		}

	/**
	 * Short mesh copy: every input narrows to the low 16 bits of a short, and floating values are
	 * first truncated to int, as in the row extractor.
	 */
	private NullMask _copyShortColumnToMesh(Object data, short dest[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						dest[index] = inBuffer[i].shortValue();
					index += _numColumns;
					}
				}
			}
		else
			{
			double nullValueShort = ArrayConvert.getNullAsShort(nullValue);
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					// A (short) cast on a double narrows through int, so 70000.0 stores 4464, and
					// the sentinel test sees that stored value.
					dest[index] = (short)inBuffer[i];
					if(dest[index] == nullValueShort)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					if(dest[index] == nullValueShort)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					if(dest[index] == nullValueShort)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					if(dest[index] == nullValueShort)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueShort)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (short)inBuffer[i];
					if(dest[index] == nullValueShort)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						{
						short valueShort = inBuffer[i].shortValue();
						if(valueShort == nullValueShort)
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(dest.length));
							nullMask.setNull(index, true);
							}
						dest[index] = valueShort;
						}
					index += _numColumns;
					}
				}
			}

		return nullMask;
		}

	/**
	 * Byte mesh copy: every input narrows to its low 8 bits, so an int cell 300 stores 44 and is
	 * tested against the sentinel as 44.
	 */
	private NullMask _copyByteColumnToMesh(Object data, byte dest[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						dest[index] = inBuffer[i].byteValue();
					index += _numColumns;
					}
				}
			}
		else
			{
			// Converted once per column and held in a double for the == tests.
			double nullValueByte = ArrayConvert.getNullAsByte(nullValue);

			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					if(dest[index] == nullValueByte)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					if(dest[index] == nullValueByte)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					if(dest[index] == nullValueByte)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					if(dest[index] == nullValueByte)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = (byte)inBuffer[i];
					if(dest[index] == nullValueByte)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					dest[index] = inBuffer[i];
					if(dest[index] == nullValueByte)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.getSuperclass() == ((numberClass != null) ? numberClass : (numberClass = loadClass("java.lang.Number"))))
				{
				Number inBuffer[] = (Number[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dest.length));
						nullMask.setNull(index, true);
						}
					else
						{
						byte valueByte = inBuffer[i].byteValue();
						if(valueByte == nullValueByte)
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(dest.length));
							nullMask.setNull(index, true);
							}
						dest[index] = valueByte;
						}
					index += _numColumns;
					}
				}
			}

		return nullMask;
		}

	/**
	 * PointFloat3 mesh copy: only a PointFloat3[] input column is copied. Null elements are
	 * flagged in both branches, and with a sentinel, elements it equals are flagged too. Flagged
	 * cells are not written, so they keep what the allocated mesh held; every other cell gets a
	 * new PointFloat3 built from the element.
	 */
	private NullMask _copyPointFloat3ColumnToMesh(Object data, PointFloat3 pointFloat3Buffer[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(inputComponentType == ((pointFloat3Class != null) ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))
			{
			PointFloat3 inBuffer[] = (PointFloat3[])data;

			if(nullValue == null)
				{
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(pointFloat3Buffer.length));
						nullMask.setNull(index, true);
						}
					else
						pointFloat3Buffer[index] = new PointFloat3(inBuffer[i]);
					index += _numColumns;
					}
				}
			else
				{
				PointFloat3 pointFloat3NullValue = ArrayConvert.getNullAsPointFloat3(nullValue);

				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(pointFloat3Buffer.length));
						nullMask.setNull(index, true);
						}
					else if(pointFloat3NullValue.equals(inBuffer[i]))
						{
						// The match is decided by the equals method of the converted sentinel,
						// called on the sentinel rather than on the cell.
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(pointFloat3Buffer.length));
						nullMask.setNull(index, true);
						}
					else
						pointFloat3Buffer[index] = new PointFloat3(inBuffer[i]);
					index += _numColumns;
					}
				}
			}
		return nullMask;
		}

	/**
	 * Color mesh copy with the PointFloat3 rules: only Color[] input is copied, null and
	 * sentinel-equal elements are flagged and left unwritten, and every other cell gets an opaque
	 * copy built from getRGB.
	 */
	private NullMask _copyColorColumnToMesh(Object data, Color colorBuffer[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(inputComponentType == ((colorClass != null) ? colorClass : (colorClass = loadClass("java.awt.Color"))))
			{
			Color inBuffer[] = (Color[])data;

			if(nullValue == null)
				{
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(colorBuffer.length));
						nullMask.setNull(index, true);
						}
					else
						colorBuffer[index] = new Color(inBuffer[i].getRGB());
					index += _numColumns;
					}
				}
			else
				{
				Color colorNullValue = ArrayConvert.getNullAsColor(nullValue);

				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(colorBuffer.length));
						nullMask.setNull(index, true);
						}
					else if(colorNullValue.equals(inBuffer[i]))
						{
						// The sentinel is compared with the original element, alpha included, not
						// with the opaque copy stored below.
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(colorBuffer.length));
						nullMask.setNull(index, true);
						}
					else
						colorBuffer[index] = new Color(inBuffer[i].getRGB());
					index += _numColumns;
					}
				}
			}
		return nullMask;
		}

	/**
	 * Date mesh copy with the same rules: only Date[] input is copied, null and sentinel-equal
	 * elements are flagged and left unwritten, and every other cell gets a new Date with the same
	 * millisecond time.
	 */
	private NullMask _copyDateColumnToMesh(Object data, Date dateBuffer[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(inputComponentType == ((dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date"))))
			{
			Date inBuffer[] = (Date[])data;

			if(nullValue == null)
				{
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dateBuffer.length));
						nullMask.setNull(index, true);
						}
					else
						dateBuffer[index] = new Date(inBuffer[i].getTime());
					index += _numColumns;
					}
				}
			else
				{
				Date dateNullValue = ArrayConvert.getNullAsDate(nullValue);

				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dateBuffer.length));
						nullMask.setNull(index, true);
						}
					else if(dateNullValue.equals(inBuffer[i]))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(dateBuffer.length));
						nullMask.setNull(index, true);
						}
					else
						dateBuffer[index] = new Date(inBuffer[i].getTime());
					index += _numColumns;
					}
				}
			}
		return nullMask;
		}

	/**
	 * String mesh copy: the six numeric primitive types are formatted with their wrapper toString,
	 * and any object array uses each element's toString, with null elements flagged. With a
	 * sentinel, every produced string equal to the sentinel's string form is flagged too.
	 */
	private NullMask _copyStringColumnToMesh(Object data, String stringBuffer[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Double.toString(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Float.toString(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Long.toString(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Integer.toString(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Short.toString(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Byte.toString(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType.isPrimitive() == false)
				{
				// Covers String[] as well as Date[], Color[] and any other reference array, since
				// toString on a String returns that String.
				Object[] inBuffer = (Object[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					else
						stringBuffer[index] = inBuffer[i].toString();
					index += _numColumns;
					}
				}
			}
		else
			{
			// Matching is on text, so an int cell 7 matches only a sentinel whose string form is
			// exactly "7".
			String nullValueString = ArrayConvert.getNullAsString(nullValue);

			if(inputComponentType == double.class)
				{
				double[] inBuffer = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Double.toString(inBuffer[i]);
					if(stringBuffer[index].equals(nullValueString))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float[] inBuffer = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Float.toString(inBuffer[i]);
					if(stringBuffer[index].equals(nullValueString))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long[] inBuffer = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Long.toString(inBuffer[i]);
					if(stringBuffer[index].equals(nullValueString))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int[] inBuffer = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Integer.toString(inBuffer[i]);
					if(stringBuffer[index].equals(nullValueString))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short[] inBuffer = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Short.toString(inBuffer[i]);
					if(stringBuffer[index].equals(nullValueString))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte[] inBuffer = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					stringBuffer[index] = Byte.toString(inBuffer[i]);
					if(stringBuffer[index].equals(nullValueString))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType.isPrimitive() == false)
				{
				Object[] inBuffer = (Object[])data;
				for(int i = 0; i < _numRows; i++)
					{
					if(inBuffer[i] == null)
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(stringBuffer.length));
						nullMask.setNull(index, true);
						}
					else
						{
						stringBuffer[index] = inBuffer[i].toString();
						if(stringBuffer[index].equals(nullValueString))
							{
							if(nullMask == null)
								nullMask = new NullMask(new Dimensions(stringBuffer.length));
							nullMask.setNull(index, true);
							}
						}
					index += _numColumns;
					}
				}
			}
		return nullMask;
		}

	/**
	 * BigDecimal mesh copy: primitive cells become a BigDecimal built from their double value, and
	 * BigDecimal[] elements are stored as the same references. With a sentinel, each cell is
	 * tested with BigDecimal.equals, which also compares scale.
	 */
	private NullMask _copyBigDecimalColumnToMesh(Object data, BigDecimal bigDecimalBuffer[], NullMask nullMask, int index, Object nullValue)
		{
		Class inputType = data.getClass();
		Class inputComponentType = inputType.getComponentType();

		if(nullValue == null)
			{
			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal(inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					// Integer types pass through double before reaching the BigDecimal
					// constructor, as in the row extractor.
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					index += _numColumns;
					}
				}
			else if(inputComponentType == ((bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
				{
				BigDecimal inBuffer[] = (BigDecimal[])data;
				for(int i = 0; i < _numRows; i++)
					{
					// The element reference is stored; BigDecimal objects are immutable, so the
					// value in this cell cannot change afterwards.
					bigDecimalBuffer[index] = inBuffer[i];
					index += _numColumns;
					}
				}
			}
		else
			{
			BigDecimal nullValueDecimal = ArrayConvert.getNullAsBigDecimal(nullValue);

			if(inputComponentType == double.class)
				{
				double inBuffer[] = (double[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal(inBuffer[i]);
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == float.class)
				{
				float inBuffer[] = (float[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal(inBuffer[i]);
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == long.class)
				{
				long inBuffer[] = (long[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == int.class)
				{
				int inBuffer[] = (int[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == short.class)
				{
				short inBuffer[] = (short[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == byte.class)
				{
				byte inBuffer[] = (byte[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = new BigDecimal((double)inBuffer[i]);
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			else if(inputComponentType == ((bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal"))))
				{
				BigDecimal inBuffer[] = (BigDecimal[])data;
				for(int i = 0; i < _numRows; i++)
					{
					bigDecimalBuffer[index] = inBuffer[i];
					if(bigDecimalBuffer[index].equals(nullValueDecimal))
						{
						if(nullMask == null)
							nullMask = new NullMask(new Dimensions(bigDecimalBuffer.length));
						nullMask.setNull(index, true);
						}
					index += _numColumns;
					}
				}
			}
		return nullMask;
		}

	/**
	 * Second set of Class caches, filled on first use through loadClass in the same way as those
	 * above.
	 */
	static Class numberClass = null;
	static Class pointFloat3Class = null;
	static Class colorClass = null;
	static Class dateClass = null;
	static Class bigDecimalClass = null;
	static Class stringClass = null;

	/**
	 * Loads a class by name with Class.forName and turns a ClassNotFoundException into a
	 * NoClassDefFoundError carrying the same message, so callers need no checked exception
	 * handling.
	 */
	static Class loadClass(String className)
		{
		try
			{
			return Class.forName(className);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}

	/**
	 * Non-static inner Throwable holding an index and a type code; nothing in this class assigns
	 * _index or _type.
	 */
	class CoerceValueException extends Throwable
		{
		private int _index;
		private int _type;

		public int getIndex()
			{
			return _index;
			}

		public int getType()
			{
			return _type;
			}
		}
	}
