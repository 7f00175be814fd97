package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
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
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * mesh or field generator class for JDBC Result Sets
 */
public class JDBCResultSetMapper extends ComponentSceneNode implements ISimpleDispatched, IDataMapper {

    private Vector _vecDataArray;
    private MappingModeEnum _mappingMode;
    private ResultSet _resultSet;
    private ResultSetMetaData _metaData;
    private int _numColumns;
    private int _numRows;
    private Dimensions _fieldDims;

    public final static int E_SQL_ERROR = 1;
    public final static int E_INVALID_MAPPING_MODE = 4;
    public final static int E_INVALID_NULL_VALUE = 6;
    public final static int E_DATA_CONVERSION = 7;
    public final static int E_FIELD_CREATION = 8;

    private FieldSource _outputField;

    /**
     * Constructor.
     */
    public JDBCResultSetMapper() {
        this("JDBCResultSetMapper");
    }

    /**
     * Constructor.
     * 
     * @param sName the scene node name
     */
    public JDBCResultSetMapper(String sName) {
        super(sName);

        _setDispatcher(new SimpleDispatcher(this));

        getAttributeList();

        _numColumns = 0;
        _numRows = 0;
        _mappingMode = null; // invalid

        _vecDataArray = new Vector();

        _outputField = new FieldSource(this, "outputFieldSource");
        _addOutputDataSource(_outputField);

    }

    public IFieldSource getOutputField() {
        return _outputField;
    }

    /**
     * Rebuilds the output from the components collected by the last setResultSet; old geometry and
     * output are removed first so a failed or empty mapping leaves nothing visible.
     */
    public synchronized void simpleUpdate() {

        // clear old geometry
        removeAllChildren();

        // clear current output
        _outputField.setField(null);

        // No components means no field and no child node, so the output stays null.
        if (_vecDataArray.size() == 0)
            return; // nothing to do

        // Every collected component must match _fieldDims, which the mapping method set together
        // with those components.
        FieldBase fieldNew = new UniformField(new Dimensions(_fieldDims));

        for (Enumeration en = _vecDataArray.elements(); en.hasMoreElements();) {
            DataArray da = (DataArray) en.nextElement();
            fieldNew.addNodeData(da);
        }

        // mark new field as output
        _outputField.setField(fieldNew);

        // create new geometry
        GeometrySceneNode mgsnode = new GeometrySceneNode(fieldNew);
        addChild(mgsnode);
    }

    /**
     * Returns the number of columns found in the result set.
     * 
     * @return int the current number of columns
     */
    synchronized public final int getNumColumns() {
        return _numColumns;
    }

    /**
     * Returns the number of rows found in the result set.
     * 
     * @return int the current number of rows
     */
    synchronized public final int getNumRows() {
        return _numRows;
    }

    /**
     * Sets the JDBC ResultSet.
     * 
     * @param rs the result set
     */
    synchronized public final void setResultSet(ResultSet rs) {
        _setResultSet(rs, MappingModeEnum.COLUMNS, null, null);
    }

    /**
     * Sets the JDBC ResultSet.
     * 
     * @param rs the result set
     * @param mappingMode the mapping mode
     */
    synchronized public final void setResultSet(ResultSet rs, MappingModeEnum mappingMode) {
        _setResultSet(rs, mappingMode, null, null);
    }

    /**
     * Sets the JDBC ResultSet.
     * 
     * @param rs the result set
     * @param mappingMode the mapping mode
     * @param arrayClasses array containing OpenViz data classes for field components. Each element represents a column or row depending field
     *        mapping
     */
    synchronized public final void setResultSet(ResultSet rs, MappingModeEnum mappingMode, Class[] arrayClasses) {
        _setResultSet(rs, mappingMode, arrayClasses, null);
    }

    /**
     * Sets the JDBC ResultSet.
     * 
     * @param rs the result set
     * @param mappingMode the mapping mode
     * @param nullValues array containing Java Wrapper Objects for "NULL" or "missing" values. Each element represents a column or row depending
     *        field mapping
     */
    synchronized public final void setResultSet(ResultSet rs, MappingModeEnum mappingMode, Object[] nullValues) {
        _setResultSet(rs, mappingMode, null, nullValues);
    }

    /**
     * Sets the JDBC ResultSet.
     * 
     * @param rs the result set
     * @param mappingMode the mapping mode
     * @param arrayClasses array containing OpenViz data classes for field components. Each element represents a column or row depending field
     *        mapping
     * @param nullValues array containing Java Wrapper Objects for "NULL" or "missing" values. Each element represents a column or row depending
     *        field mapping
     */
    synchronized public final void setResultSet(ResultSet rs, MappingModeEnum mappingMode, Class[] arrayClasses, Object[] nullValues) {
        _setResultSet(rs, mappingMode, arrayClasses, nullValues);
    }

    /**
     * All overloads funnel here under the caller's lock. Old components are removed first, so a
     * failure below leaves an empty component list rather than a stale one.
     */
    private void _setResultSet(ResultSet rs, MappingModeEnum mappingMode, Class[] arrayClasses, Object[] nullValues) {

        _mappingMode = mappingMode;
        _resultSet = rs;

        // clear old field components if any
        _vecDataArray.removeAllElements();

        // get info about the ResultSet
        try {
            _metaData = _resultSet.getMetaData();
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        try {
            _numColumns = _metaData.getColumnCount();
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        // A mapping mode other than these three, including null, adds no components, so the next
        // update produces no field.
        if (mappingMode == MappingModeEnum.TABLE) {
            _mapDataToMesh(arrayClasses, nullValues);
        } else if (mappingMode == MappingModeEnum.COLUMNS) {
            _mapDataColumnsToField(arrayClasses, nullValues);
        } else if (mappingMode == MappingModeEnum.ROWS) {
            _mapDataRowsToField(arrayClasses, nullValues);
        }

        // Components are only collected here; the field and geometry are rebuilt in simpleUpdate
        // after this notification.
        sendUpdateNeeded();
    }

    synchronized public String getReleaseInfo() {
        return ("OV242/46389");
    }

    /**
     * Reads one value per column from the current row in column order, so one call adds exactly
     * _numColumns values and the same number of mask entries.
     */
    void _pushBackDoubleValues(ArrayDouble adata, NullMask nm, Object oNull) throws SQLException {
        double dnullValue = 0.0;
        boolean bNullValueSet = (oNull != null);
        // With a sentinel, a value equal to it is masked just like SQL NULL; the value itself is
        // still stored so positions stay aligned.
        if (bNullValueSet) {
            dnullValue = ArrayConvert.getNullAsDouble(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                double dvalue = _resultSet.getDouble(col);
                if (_resultSet.wasNull()) {
                    nm.pushBack(true);
                } else if (dvalue == dnullValue)
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(dvalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                double dvalue = _resultSet.getDouble(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(dvalue);
            }

    }

    /**
     * Float version of the same per-row read; the sentinel is narrowed to float before the
     * comparison, so it matches only values equal at float precision.
     */
    void _pushBackFloatValues(ArrayFloat adata, NullMask nm, Object oNull) throws SQLException {
        float fnullValue = 0.0f;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            fnullValue = ArrayConvert.getNullAsFloat(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                float fvalue = _resultSet.getFloat(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (fvalue == fnullValue)
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(fvalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                float fvalue = _resultSet.getFloat(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(fvalue);
            }

    }

    void _pushBackLongValues(ArrayLong adata, NullMask nm, Object oNull) throws SQLException {
        long lnullValue = 0;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            lnullValue = ArrayConvert.getNullAsLong(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                long lvalue = _resultSet.getLong(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (lvalue == lnullValue)
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(lvalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                long lvalue = _resultSet.getLong(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(lvalue);
            }

    }

    void _pushBackIntValues(ArrayInt adata, NullMask nm, Object oNull) throws SQLException {
        int inullValue = 0;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            inullValue = ArrayConvert.getNullAsInt(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                int ivalue = _resultSet.getInt(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (ivalue == inullValue)
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(ivalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                int ivalue = _resultSet.getInt(col);

                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(ivalue);
            }

    }

    void _pushBackShortValues(ArrayShort adata, NullMask nm, Object oNull) throws SQLException {
        short snullValue = 0;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            snullValue = ArrayConvert.getNullAsShort(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                short svalue = _resultSet.getShort(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (svalue == snullValue)
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(svalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                short svalue = _resultSet.getShort(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(svalue);
            }

    }

    void _pushBackByteValues(ArrayByte adata, NullMask nm, Object oNull) throws SQLException {
        byte bnullValue = 0;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            bnullValue = ArrayConvert.getNullAsByte(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                byte bvalue = _resultSet.getByte(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (bvalue == bnullValue)
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(bvalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                byte bvalue = _resultSet.getByte(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(bvalue);
            }

    }

    /**
     * getBigDecimal without a scale is tried first; if it throws, the scale-based getter with 28
     * digits is used and its result is rescaled.
     */
    void _pushBackBigDecimalValues(ArrayBigDecimal adata, NullMask nm, Object oNull) throws SQLException {
        BigDecimal bdnullValue = null;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            bdnullValue = ArrayConvert.getNullAsBigDecimal(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {

                BigDecimal bdvalue = null;
                try {
                    bdvalue = _resultSet.getBigDecimal(col);
                } catch (Throwable th) { // fall back to the scale-based getter
                    bdvalue = Common.rescale(_resultSet.getBigDecimal(col, 28));
                }

                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (bdvalue != null && bdvalue.equals(bdnullValue))
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(bdvalue);

            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {

                BigDecimal bdvalue = null;
                try {
                    bdvalue = _resultSet.getBigDecimal(col);
                } catch (Throwable th) { // fall back to the scale-based getter
                    bdvalue = Common.rescale(_resultSet.getBigDecimal(col, 28));
                }

                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(bdvalue);

            }

    }

    /**
     * For columns that are not date or time types dvalue stays null, and with a sentinel set such
     * values are masked as well.
     */
    void _pushBackDateValues(ArrayDate adata, NullMask nm, Object oNull) throws SQLException {
        Date dnullValue = null;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            dnullValue = ArrayConvert.getNullAsDate(oNull);

            for (int col = 1; col < _numColumns + 1; col++) {

                int sqlType = 0;
                try {
                    sqlType = _metaData.getColumnType(col);
                } catch (java.sql.SQLException ex) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
                }

                Date dvalue = null;
                switch (sqlType) {
                case Types.TIME:
                    dvalue = (Date) _resultSet.getTime(col);
                    break;
                case Types.TIMESTAMP:
                    dvalue = (Date) _resultSet.getTimestamp(col);
                    break;
                case Types.DATE:
                    dvalue = (Date) _resultSet.getDate(col);
                    break;
                default:
                    break;
                }

                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (dvalue != null && !dvalue.equals(dnullValue))
                    nm.pushBack(false);
                else
                    nm.pushBack(true);

                adata.pushBack(dvalue);

            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {

                int sqlType = 0;
                try {
                    sqlType = _metaData.getColumnType(col);
                } catch (java.sql.SQLException ex) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
                }

                Date dvalue = null;
                switch (sqlType) {
                case Types.TIME:
                    dvalue = (Date) _resultSet.getTime(col);
                    break;
                case Types.TIMESTAMP:
                    dvalue = (Date) _resultSet.getTimestamp(col);
                    break;
                case Types.DATE:
                    dvalue = (Date) _resultSet.getDate(col);
                    break;
                default:
                    break;
                }

                if (dvalue == null || _resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(dvalue);

            }

    }

    /**
     * A null string is always masked; it is compared with the sentinel only when it is not null,
     * so equals is never called on null.
     */
    void _pushBackStringValues(ArrayString adata, NullMask nm, Object oNull) throws SQLException {
        String snullValue = null;
        boolean bNullValueSet = (oNull != null);
        if (bNullValueSet) {
            snullValue = ArrayConvert.getNullAsString(oNull);
            for (int col = 1; col < _numColumns + 1; col++) {
                String svalue = _resultSet.getString(col);
                if (_resultSet.wasNull())
                    nm.pushBack(true);
                else if (svalue == null || svalue.equals(snullValue))
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(svalue);
            }
        } else
            for (int col = 1; col < _numColumns + 1; col++) {
                String svalue = _resultSet.getString(col);
                if (svalue == null || _resultSet.wasNull())
                    nm.pushBack(true);
                else
                    nm.pushBack(false);

                adata.pushBack(svalue);
            }

    }

    /**
     * The cursor is read forward to its end, so the result set cannot be mapped again unless it is
     * repositioned; _numRows is set from the rows actually read.
     */
    ArrayUtil.Result _resultSetToDoubleMesh(Object oNull) {

        ArrayDouble adata = new ArrayDouble(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackDoubleValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToFloatMesh(Object oNull) {

        ArrayFloat adata = new ArrayFloat(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackFloatValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToLongMesh(Object oNull) {

        ArrayLong adata = new ArrayLong(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackLongValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToIntMesh(Object oNull) {

        ArrayInt adata = new ArrayInt(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackIntValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToShortMesh(Object oNull) {

        ArrayShort adata = new ArrayShort(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackShortValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToByteMesh(Object oNull) {

        ArrayByte adata = new ArrayByte(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackByteValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToDateMesh(Object oNull) {

        ArrayDate adata = new ArrayDate(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackDateValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToStringMesh(Object oNull) {

        ArrayString adata = new ArrayString(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackStringValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    ArrayUtil.Result _resultSetToBigDecimalMesh(Object oNull) {

        ArrayBigDecimal adata = new ArrayBigDecimal(new Dimensions(0));
        NullMask nm = new NullMask(new Dimensions(0));

        int row = 0;

        try {
            while (_resultSet.next()) {
                row++;
                _pushBackBigDecimalValues(adata, nm, oNull);
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        ArrayUtil.Result result = new ArrayUtil.Result(adata, nm);
        return (result);
    }

    /**
     * Table mode reads the whole result set into a single 2D component of size columns by rows,
     * using only the first entries of arrayClasses and nullValues.
     */
    protected void _mapDataToMesh(Class[] arrayClasses, Object[] nullValues) {

        // With no columns this returns null, and the checks below would then fail on a null type.
        Class promoteType = _promoteColumns();

        Class dataType, userType;
        if (arrayClasses != null && arrayClasses.length > 0 && arrayClasses[0] != null) {
            userType = arrayClasses[0];
            dataType = userType;
            if (_promoteUserType(userType, promoteType) == null) {
                String smesg = "cannot convert mesh from type  " + promoteType.toString();
                String smsg = smesg + " to user specified type " + userType.toString();
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_CONVERSION, smsg);
            }
        } else
            dataType = promoteType;

        Object oNull = null;
        if (nullValues != null && nullValues.length >= 1) {
            oNull = nullValues[0];
        }

        ArrayUtil.Result ares;
        if (dataType == double.class) {
            ares = _resultSetToDoubleMesh(oNull);
        } else if (dataType == float.class) {
            ares = _resultSetToFloatMesh(oNull);
        } else if (dataType == long.class) {
            ares = _resultSetToLongMesh(oNull);
        } else if (dataType == int.class) {
            ares = _resultSetToIntMesh(oNull);
        } else if (dataType == short.class) {
            ares = _resultSetToShortMesh(oNull);
        } else if (dataType == byte.class) {
            ares = _resultSetToByteMesh(oNull);
        } else if (dataType == String.class) {
            ares = _resultSetToStringMesh(oNull);
        } else if (dataType == Date.class) {
            ares = _resultSetToDateMesh(oNull);
        } else if (dataType == BigDecimal.class) {
            ares = _resultSetToBigDecimalMesh(oNull);
        } else {
            String smsg = "cannot create mesh of type " + dataType.toString();
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_CONVERSION, smsg);
        }

        Array array = ares.getArray();
        NullMask nm = ares.getNullMask();

        // Values are appended row by row with the column index varying fastest, which matches
        // dimensions of (columns, rows); for 3 columns and 2 rows, the value at (1,0) is element 1
        // and the value at (0,1) is element 3.
        Dimensions dims = new Dimensions(_numColumns, _numRows);
        array.setDimensions(dims);
        DataArray da = new DataArray(array);

        if (nm.hasNullValues()) {
            // The mask was built flat like the data, so it must be given the same 2D shape before
            // it is attached.
            nm.setDimensions(dims);
            da.setNullMask(nm);
        }

        // _fieldDims must be set before simpleUpdate builds the UniformField, and it has to match
        // the size of every component added.
        _fieldDims = dims;
        _vecDataArray.addElement(da);

    }

    /**
     * Row mode turns each result row into its own component of length _numColumns; arrayClasses
     * and nullValues are indexed by row, starting at 0.
     */
    protected void _mapDataRowsToField(Class[] arrayClasses, Object[] nullValues) {

        // All rows share one type promoted across every column, because a row holds values from
        // columns of different SQL types.
        Class promoteType = _promoteColumns();

        int components = 0;

        try {
            // The cursor is advanced here and the pushBack helpers read the current row, so the
            // helpers must be called only while the cursor is on a row.
            while (_resultSet.next()) {
                Class userType = null, dataType;
                if (arrayClasses != null && arrayClasses.length > components && arrayClasses[components] != null) {
                    userType = arrayClasses[components];
                    dataType = userType;
                    if (_promoteUserType(userType, promoteType) == null) {
                        String smesg = "cannot convert row" + Integer.toString(components + 1) + " from type  " + promoteType.toString();
                        String smsg = smesg + " to user specified type " + userType.toString();
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_CONVERSION, smsg);
                    }
                } else
                    dataType = promoteType;

                Object oNull = null;
                // A fresh mask per row keeps masks from mixing between components; each ends with
                // _numColumns entries.
                NullMask nm = new NullMask(new Dimensions(0));
                if (nullValues != null && components < nullValues.length) {
                    oNull = nullValues[components];
                }
                
                Array array = null;
                if (dataType == double.class) {
                    ArrayDouble ad = new ArrayDouble(new Dimensions(0));
                    array = ad;
                    _pushBackDoubleValues(ad, nm, oNull);
                } else if (dataType == float.class) {
                    ArrayFloat af = new ArrayFloat(new Dimensions(0));
                    array = af;
                    _pushBackFloatValues(af, nm, oNull);
                } else if (dataType == long.class) {
                    ArrayLong al = new ArrayLong(new Dimensions(0));
                    array = al;
                    _pushBackLongValues(al, nm, oNull);
                } else if (dataType == int.class) {
                    ArrayInt ai = new ArrayInt(new Dimensions(0));
                    array = ai;
                    _pushBackIntValues(ai, nm, oNull);
                } else if (dataType == short.class) {
                    ArrayShort as = new ArrayShort(new Dimensions(0));
                    array = as;
                    _pushBackShortValues(as, nm, oNull);
                } else if (dataType == byte.class) {
                    ArrayByte ab = new ArrayByte(new Dimensions(0));
                    array = ab;
                    _pushBackByteValues(ab, nm, oNull);
                } else if (dataType == String.class) {
                    ArrayString as = new ArrayString(new Dimensions(0));
                    array = as;
                    _pushBackStringValues(as, nm, oNull);
                } else if (dataType == Date.class) {
                    ArrayDate ad = new ArrayDate(new Dimensions(0));
                    array = ad;
                    _pushBackDateValues(ad, nm, oNull);
                } else if (dataType == BigDecimal.class) {
                    ArrayBigDecimal ad = new ArrayBigDecimal(new Dimensions(0));
                    array = ad;
                    _pushBackBigDecimalValues(ad, nm, oNull);
                } else {
                    String smsg = "cannot create row " + Integer.toString(components) + " of type " + dataType.toString();
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_CONVERSION, smsg);
                }
                DataArray da = new DataArray(array);

                if (nm.hasNullValues())
                    da.setNullMask(nm);
                _vecDataArray.addElement(da);

                components++;

            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        // In row mode _numRows counts the components made; the field size comes from the column
        // count, since each component is one row of values.
        _numRows = components;
        _fieldDims = new Dimensions(_numColumns);

    }

    protected void _mapDataColumnsToField(Class[] arrayClasses, Object[] nullValues) {

        // create a data array for each column
        Array[] vDataArrays = new Array[_numColumns];

        NullMask[] vNullMask = new NullMask[_numColumns];

        Class[] vDataTypes = new Class[_numColumns];

        Object[] vObjectsNull = new Object[_numColumns];

        for (int i = 0; i < _numColumns; i++) {
            int col = i + 1;

            int sqlType = 0;
            try {
                sqlType = _metaData.getColumnType(col);
            } catch (java.sql.SQLException ex) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
            }

            // In column mode each column keeps its own SQL-derived type unless the user overrides
            // it, so mixed tables keep per-column precision instead of being promoted together.
            Class promoteType = _SQLtoOVtype(sqlType);
            Class dataType;
            if (arrayClasses != null && arrayClasses.length > i && arrayClasses[i] != null) {
                Class userType = arrayClasses[i];
                dataType = userType;
                // A user type is accepted only if it promotes with the SQL type; the column then
                // stores userType, not the promoted type.
                if (_promoteUserType(userType, promoteType) == null) {
                    String smesg = "cannot convert column " + Integer.toString(col) + " from type  " + promoteType.toString();
                    String smsg = smesg + " to user specified type " + userType.toString();
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_CONVERSION, smsg);
                }
            } else
                dataType = promoteType;

            vDataTypes[i] = dataType;

            vNullMask[i] = new NullMask(new Dimensions(0));

            // A null entry, or a nullValues array shorter than the column count, means that column
            // uses only SQL NULL for masking. For example, nullValues {-1, null} with three
            // columns gives a sentinel only for column 1.
            boolean bNullValueSet = (nullValues != null && nullValues.length > i && nullValues[i] != null);

            if (dataType == double.class) {
                // The sentinel is converted once to the column's storage type and boxed, so the
                // row loop can compare it with == or equals without converting again; the cast in
                // the row loop relies on this boxed type matching dataType.
                vDataArrays[i] = (Array) new ArrayDouble(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = new Double(ArrayConvert.getNullAsDouble(nullValues[i]));
                else
                    vObjectsNull[i] = null;
            } else if (dataType == float.class) {
                vDataArrays[i] = (Array) new ArrayFloat(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = new Float(ArrayConvert.getNullAsFloat(nullValues[i]));
                else
                    vObjectsNull[i] = null;
            } else if (dataType == long.class) {
                vDataArrays[i] = (Array) new ArrayLong(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = new Long(ArrayConvert.getNullAsLong(nullValues[i]));
                else
                    vObjectsNull[i] = null;
            } else if (dataType == int.class) {
                vDataArrays[i] = (Array) new ArrayInt(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = new Integer(ArrayConvert.getNullAsInt(nullValues[i]));
                else
                    vObjectsNull[i] = null;
            } else if (dataType == short.class) {
                vDataArrays[i] = (Array) new ArrayShort(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = new Short(ArrayConvert.getNullAsShort(nullValues[i]));
                else
                    vObjectsNull[i] = null;
            } else if (dataType == byte.class) {
                vDataArrays[i] = (Array) new ArrayByte(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = new Byte(ArrayConvert.getNullAsByte(nullValues[i]));
                else
                    vObjectsNull[i] = null;
            } else if (dataType == String.class) {
                vDataArrays[i] = (Array) new ArrayString(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = ArrayConvert.getNullAsString(nullValues[i]);
                else
                    vObjectsNull[i] = null;
            } else if (dataType == Date.class) {
                vDataArrays[i] = (Array) new ArrayDate(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = ArrayConvert.getNullAsDate(nullValues[i]);
                else
                    vObjectsNull[i] = null;
            } else if (dataType == BigDecimal.class) {
                vDataArrays[i] = (Array) new ArrayBigDecimal(new Dimensions(0));
                if (bNullValueSet)
                    vObjectsNull[i] = ArrayConvert.getNullAsBigDecimal(nullValues[i]);
                else
                    vObjectsNull[i] = null;
            } else {
                // This branch is reached only if a user class is not one of the nine supported
                // storage types; the message uses the 0-based index while the convert error above
                // uses the 1-based column.
                String smsg = "cannot create column " + Integer.toString(i) + " of type " + dataType.toString();
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_CONVERSION, smsg);
            }
        }

        int row = 0;

        try {
            // One pass over the cursor fills every column array at once; each row appends exactly
            // one value and one mask entry per column, so all arrays end with length equal to the
            // row count.
            while (_resultSet.next()) {

                row++;
                for (int i = 0; i < _numColumns; i++) {
                    Class dataType = vDataTypes[i];
                    Object oNull = vObjectsNull[i];
                    int col = i + 1;
                    if (dataType == double.class) {
                        double dvalue = _resultSet.getDouble(col);
                        // wasNull reports only on the most recent getter call, so it must follow
                        // getDouble directly; a SQL NULL reads as 0.0 and is masked here rather
                        // than compared with the null value.
                        if (_resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && dvalue == ((Double) oNull).doubleValue())
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayDouble) array).pushBack(dvalue);

                    } else if (dataType == float.class) {
                        float fvalue = _resultSet.getFloat(col);
                        if (_resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && fvalue == ((Float) oNull).floatValue())
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayFloat) array).pushBack(fvalue);

                    } else if (dataType == long.class) {
                        long lvalue = _resultSet.getLong(col);
                        if (_resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && lvalue == ((Long) oNull).longValue())
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayLong) array).pushBack(lvalue);
                    } else if (dataType == int.class) {
                        int ivalue = _resultSet.getInt(col);

                        if (_resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && ivalue == ((Integer) oNull).intValue())
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayInt) array).pushBack(ivalue);
                    } else if (dataType == short.class) {
                        short svalue = _resultSet.getShort(col);
                        if (_resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && svalue == ((Short) oNull).shortValue())
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayShort) array).pushBack(svalue);
                    } else if (dataType == byte.class) {
                        byte bvalue = _resultSet.getByte(col);
                        if (_resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && bvalue == ((Byte) oNull).byteValue())
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayByte) array).pushBack(bvalue);
                    } else if (dataType == String.class) {
                        String svalue = _resultSet.getString(col);

                        // The null check comes before wasNull and equals, so a null from getString
                        // is masked without ever being compared against the user null value.
                        if (svalue == null || _resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && svalue.equals(oNull))
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        // A SQL NULL string is stored as the literal "<null>" so the array holds
                        // no null element; the mask entry pushed above is already true, so the
                        // placeholder is hidden wherever the mask is honoured.
                        if (svalue == null)
                            svalue = new String("<null>");
                        ((ArrayString) array).pushBack(svalue);

                    } else if (dataType == Date.class) {

                        // The column type is fetched again on every row, though it cannot change
                        // between rows; only the three date and time types read a value.
                        int sqlType = 0;
                        try {
                            sqlType = _metaData.getColumnType(col);
                        } catch (java.sql.SQLException ex) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
                        }

                        Date dvalue = null;

                        switch (sqlType) {
                        case Types.TIME:
                            dvalue = (Date) _resultSet.getTime(col);
                            break;
                        case Types.TIMESTAMP:
                            dvalue = (Date) _resultSet.getTimestamp(col);
                            break;
                        case Types.DATE:
                            dvalue = (Date) _resultSet.getDate(col);
                            break;
                        default:
                            break;
                        }

                        // A Date column whose SQL type is not TIME, TIMESTAMP or DATE leaves
                        // dvalue null, so every row of it is masked; wasNull is read after the
                        // getter, as JDBC requires.
                        if (dvalue == null || _resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && dvalue.equals(oNull))
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        ((ArrayDate) array).pushBack(dvalue);
                    } else if (dataType == BigDecimal.class) {

                        BigDecimal bdvalue = null;
                        try {
                            bdvalue = _resultSet.getBigDecimal(col);
                        } catch (Throwable th) { // fall back to the scale-based getter
                            bdvalue = Common.rescale(_resultSet.getBigDecimal(col, 28));
                        }
                       
                        // A column whose getBigDecimal returned null is masked here, which keeps
                        // the mask length equal to the array length; the null is then replaced by
                        // zero below so the array never holds a null element.
                        if (bdvalue == null || _resultSet.wasNull())
                            vNullMask[i].pushBack(true);
                        else if (oNull != null && bdvalue.equals(oNull))
                            vNullMask[i].pushBack(true);
                        else
                            vNullMask[i].pushBack(false);

                        Array array = vDataArrays[i];
                        if (bdvalue == null)
                            bdvalue = new BigDecimal(0.0);
                        ((ArrayBigDecimal) array).pushBack(bdvalue);
                    }
                }
            }
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        _numRows = row;

        // create data Array for each column and add to field

        for (int i = 0; i < _numColumns; i++) {
            DataArray da = new DataArray(vDataArrays[i]);
            // A mask is attached only if some entry is true, so a column with no nulls carries no
            // mask at all.
            if (vNullMask[i].hasNullValues())
                da.setNullMask(vNullMask[i]);
            _vecDataArray.addElement(da);
        }
        // The field is one-dimensional with one node per result row, and each column becomes one
        // node-data component.
        _fieldDims = new Dimensions(_numRows);

    }

    /**
     * Maps a JDBC column type to a storage type; any type not listed, for example binary or array
     * types, falls back to String.
     */
    private Class _SQLtoOVtype(int type) {

        Class dataType = null;

        switch (type) {
        case Types.BIT:
        case Types.TINYINT:
            dataType = byte.class;
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.OTHER:
            dataType = String.class;
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            dataType = BigDecimal.class;
            break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            dataType = Date.class;
            break;
        case Types.BIGINT:
            dataType = long.class;
            break;
        case Types.INTEGER:
            dataType = int.class;
            break;
        case Types.SMALLINT:
            dataType = short.class;
            break;
        case Types.FLOAT:
        case Types.REAL:
            dataType = float.class;
            break;
        case Types.DOUBLE:
            dataType = double.class;
            break;
        default:
            dataType = String.class;
        }

        return dataType;
    }

    /**
     * Returns null when the user type cannot hold the column data; string data is accepted only
     * when the user asks for String itself.
     */
    private Class _promoteUserType(Class userType, Class dataType) {

        Class promoteType;

        promoteType = TypeUtil.promoteTypes(userType, dataType);

        // string data can only be taken as the user type without promotion
        if (dataType == String.class && promoteType != userType)
            promoteType = null;

        return promoteType;
    }

    /**
     * Folds the types of all columns into one type, left to right; whenever two types cannot be
     * promoted the result becomes String and stays subject to further promotion.
     */
    private Class _promoteColumns() {

        Class dataType = null;

        // With no columns there is nothing to promote, so callers receive null.
        if (_numColumns < 1)
            return dataType;

        int col = 1;
        int sqlType = 0;
        try {
            sqlType = _metaData.getColumnType(col);
        } catch (java.sql.SQLException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
        }

        dataType = _SQLtoOVtype(sqlType);

        for (col = 2; col < _numColumns + 1; col++) {
            sqlType = 0;
            try {
                sqlType = _metaData.getColumnType(col);
            } catch (java.sql.SQLException ex) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_SQL_ERROR, ex.toString());
            }

            // The promotion is applied again with each new column, so one text column among
            // numeric ones usually makes the whole result String.
            Class promoteType = TypeUtil.promoteTypes(dataType, _SQLtoOVtype(sqlType));

            if (promoteType != null)
                dataType = promoteType; // promotion was ok, use
            else
                dataType = String.class; // can't promote! use string

        }

        return dataType;
    }

}
