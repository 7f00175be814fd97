package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Remaps the coordinates of the input field, putting the new field in the child
 * scene.
 * 
 */
public class RemapCoordinates extends ComponentSceneNode
	implements ISimpleFieldDispatched {

	/**
	 * Error code passed to ComponentException when a set AxisMapSource has no axis map at update
	 * time.
	 */
	public static final int E_BAD_AXISMAP = 1;

	/**
	 * Constructs an instance with default parameters.
	 */
	public RemapCoordinates() {
		this("RemapCoordinates");
	}

	/**
	 * Constructs an instance with specified name.
	 * 
	 * @param name the name.
	 */
	public RemapCoordinates(String name) {
		super(name);
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);
		// The dispatcher calls simpleUpdate with the input field, so the proxy and output source
		// must exist before it is set.
		this._setDispatcher(new SimpleFieldDispatcher(this));
	}

	/**
	 * Property Accessor 'sourceXAxisMap'. The axis map used to convert a field
	 * coordinate in the X dimension to a new number.
	 * 
	 * @return AxisMapSource the AxisMapSource for the sourceXAxisMap property.
	 */
	public final synchronized AxisMapSource getSourceXAxisMap() {
		return _sourceXAxisMap;
	}
	
	/**
	 * Property Mutator 'sourceXAxisMap'. The axis map used to convert a field
	 * coordinate in the X dimension to a new number.
	 * 
	 * @param sourceXAxisMap the AxisMapSource for the sourceXAxisMap property.
	 */
	public final synchronized void setSourceXAxisMap(AxisMapSource sourceXAxisMap) {
		// Setting the same AxisMapSource again is a no-op and sends no update; identity is
		// compared, not content.
		if ( getSourceXAxisMap() == sourceXAxisMap) return;
		_sourceXAxisMap = sourceXAxisMap;
		this.sendUpdateNeeded();
	}

	private AxisMapSource _sourceXAxisMap = null;

	/**
	 * Property Accessor 'sourceYAxisMap'. The axis map used to convert a field
	 * coordinate in the Y dimension to a new number.
	 * 
	 * @return AxisMapSource the AxisMapSource for the sourceYAxisMap property.
	 */
	public final synchronized AxisMapSource getSourceYAxisMap() {
		return _sourceYAxisMap;
	}

	/**
	 * Property Mutator 'sourceYAxisMap'. The axis map used to convert a field
	 * coordinate in the Y dimension to a new number.
	 * 
	 * @param sourceYAxisMap the AxisMapSource for the sourceYAxisMap property.
	 */
	public final synchronized void setSourceYAxisMap(AxisMapSource sourceYAxisMap) {
		if ( getSourceYAxisMap() == sourceYAxisMap) return;
		_sourceYAxisMap = sourceYAxisMap;
		this.sendUpdateNeeded();
	}

	private AxisMapSource _sourceYAxisMap = null;

	/**
	 * Property Accessor 'sourceZAxisMap'. The axis map used to convert a field
	 * coordinate in the Z dimension to a new number.
	 * 
	 * @return AxisMapSource the AxisMapSource for the sourceZAxisMap property.
	 */
	public final synchronized AxisMapSource getSourceZAxisMap() {
		return _sourceZAxisMap;
	}
	
	/**
	 * Property Mutator 'sourceZAxisMap'. The axis map used to convert a field
	 * coordinate in the Z dimension to a new number.
	 * 
	 * @param sourceZAxisMap the AxisMapSource for the sourceZAxisMap property.
	 */
	public final synchronized void setSourceZAxisMap(AxisMapSource sourceZAxisMap) {
		if ( getSourceZAxisMap() == sourceZAxisMap) return;
		_sourceZAxisMap = sourceZAxisMap;
		this.sendUpdateNeeded();
	}

	private AxisMapSource _sourceZAxisMap = null;

	/**
	 * Property Accessor 'destXAxisMap'. The axis map used to convert a new number
	 * in the X dimension to a field coordinate.
	 * 
	 * @return AxisMapSource the AxisMapSource for the destXAxisMap property.
	 */
	public final synchronized AxisMapSource getDestXAxisMap() {
		return _destXAxisMap;
	}
	
	/**
	 * Property Mutator 'destXAxisMap'. The axis map used to convert a new number
	 * in the X dimension to a field coordinate.
	 * 
	 * @param destXAxisMap the AxisMapSource for the destXAxisMap property.
	 */
	public final synchronized void setDestXAxisMap(AxisMapSource destXAxisMap) {
		if ( getDestXAxisMap() == destXAxisMap) return;
		_destXAxisMap = destXAxisMap;
		this.sendUpdateNeeded();
	}

	private AxisMapSource _destXAxisMap = null;

	/**
	 * Property Accessor 'destYAxisMap'. The axis map used to convert a new number
	 * in the Y dimension to a field coordinate.
	 * 
	 * @return AxisMapSource the AxisMapSource for the destYAxisMap property.
	 */
	public final synchronized AxisMapSource getDestYAxisMap() {
		return _destYAxisMap;
	}
	
	/**
	 * Property Mutator 'destYAxisMap'. The axis map used to convert a new number
	 * in the Y dimension to a field coordinate.
	 * 
	 * @param destYAxisMap the AxisMapSource for the destYAxisMap property.
	 */
	public final synchronized void setDestYAxisMap(AxisMapSource destYAxisMap) {
		if ( getDestYAxisMap() == destYAxisMap) return;
		_destYAxisMap = destYAxisMap;
		this.sendUpdateNeeded();
	}

	private AxisMapSource _destYAxisMap = null;

	/**
	 * Property Accessor 'destZAxisMap'. The axis map used to convert a new number
	 * in the Z dimension to a field coordinate.
	 * 
	 * @return AxisMapSource the AxisMapSource for the destZAxisMap property.
	 */
	public final synchronized AxisMapSource getDestZAxisMap() {
		return _destZAxisMap;
	}
	
	/**
	 * Property Mutator 'destZAxisMap'. The axis map used to convert a new number
	 * in the Z dimension to a field coordinate.
	 * 
	 * @param destZAxisMap the AxisMapSource for the destZAxisMap property.
	 */
	public final synchronized void setDestZAxisMap(AxisMapSource destZAxisMap) {
		if ( getDestZAxisMap() == destZAxisMap) return;
		_destZAxisMap = destZAxisMap;
		this.sendUpdateNeeded();
	}

	private AxisMapSource _destZAxisMap = null;

	/**
	 * Property Mutator 'inputField'. The data object from the scene tree which will
	 * be used by the component.
	 * 
	 * @param source The field source to set as the field data set.
	 */
	public synchronized void setInputField(IFieldSource source) {
		_inputField.setSource(source);
	}

	private FieldSourceProxy _inputField;

	/**
	 * Used to connect to other field sources.
	 * 
	 * @param source The field source from which to get the field.
	 */
	public synchronized void connectInputField(IFieldSource source) {
		_inputField.connect(source);
	}

	/**
	 * Property Accessor 'outputField'. Holds a reference to the output field.
	 * 
	 * @return IFieldSource the data source containing the field.
	 */
	public synchronized IFieldSource getOutputField() {
		return _outputField;
	}

	private FieldSource _outputField;

	/**
	 * Resets the specified properties to their default values
	 * 
	 * @param whichProperty the RemapCoordinates property to reset.
	 */
	public synchronized void resetProperty(RemapCoordinatesPropertyEnum whichProperty) {

		if (!(whichProperty instanceof RemapCoordinatesPropertyEnum)) {
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}
		boolean changed = false;
		// ALL expands to the range INPUT_FIELD..DEST_Z_AXIS_MAP, which relies on the enumerator
		// values being contiguous (2 to 8); any other enumerator resets only itself.
		int startingProperty = (whichProperty == RemapCoordinatesPropertyEnum.ALL) ? RemapCoordinatesPropertyEnum.INPUT_FIELD.getValue() : whichProperty.getValue();
		int endingProperty = (whichProperty == RemapCoordinatesPropertyEnum.ALL) ? RemapCoordinatesPropertyEnum.DEST_Z_AXIS_MAP.getValue() : whichProperty.getValue();
		
		for (int iProperty = startingProperty; iProperty <= endingProperty; iProperty++) {
			// Overwriting startingProperty here does not change the loop range, which is fixed
			// before the loop starts; it only serves as the INPUT_FIELD value for the test below.
			startingProperty = RemapCoordinatesPropertyEnum.INPUT_FIELD.getValue();
			if (iProperty == startingProperty ) {
				changed = true;
				// The input field always counts as changed, even if it had no source, so resetting
				// INPUT_FIELD or ALL always sends an update.
				_inputField.setSource(null);
				continue;
			}
			if (iProperty == RemapCoordinatesPropertyEnum.SOURCE_X_AXISMAP.getValue()) {
				if (_sourceXAxisMap != null) {
					changed = true;
					_sourceXAxisMap = null;
				}
				continue;
			}
			if (iProperty == RemapCoordinatesPropertyEnum.SOURCE_Y_AXISMAP.getValue()) {
				if (_sourceYAxisMap != null) {
					changed = true;
					_sourceYAxisMap = null;
				}
				continue;
			}
			if (iProperty == RemapCoordinatesPropertyEnum.SOURCE_Z_AXISMAP.getValue()) {
				if (_sourceZAxisMap != null) {
					changed = true;
					_sourceZAxisMap = null;
				}
				continue;
			}
			if (iProperty == RemapCoordinatesPropertyEnum.DEST_X_AXIS_MAP.getValue()) {
				if (_destXAxisMap != null) {
					changed = true;
					_destXAxisMap = null;
				}
				continue;
			}
			if (iProperty == RemapCoordinatesPropertyEnum.DEST_Y_AXIS_MAP.getValue()) {
				if (_destYAxisMap != null) {
					changed = true;
					_destYAxisMap = null;
				}
				continue;
			}
			if (iProperty == RemapCoordinatesPropertyEnum.DEST_Z_AXIS_MAP.getValue()) {
				if (_destZAxisMap != null) {
					changed = true;
					_destZAxisMap = null;
				}
				continue;
			}
		}
		// Axis-map resets send an update only if some map was non-null, so resetting
		// already-default maps is silent.
		if (changed) {
			this.sendUpdateNeeded();
		}
	}

	/**
	 * Get the module release info.
	 * 
	 * @return String the module release info
	 */
	public synchronized String getReleaseInfo() {
		return "OV242/46389";
	}

	/**
	 * Does the work. Reformat according to specified
	 * axis maps if any.
	 * 
	 * @param field the input field.
	 */
	public synchronized void simpleUpdate(IField field) {
		// Output is cleared before any check, so a null field or a thrown ComponentException
		// leaves no stale children or output field.
		removeAllChildren();
		_outputField.setField((IField) null);
		if ( field == null) return;
		
		// validate axis maps
		if ( _sourceXAxisMap != null && _sourceXAxisMap.getAxisMap() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_BAD_AXISMAP, "Invalid axis map specified");
		}
		if ( _sourceYAxisMap != null && _sourceYAxisMap.getAxisMap() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_BAD_AXISMAP, "Invalid axis map specified");
		}
		if ( _sourceZAxisMap != null && _sourceZAxisMap.getAxisMap() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_BAD_AXISMAP, "Invalid axis map specified");
		}
		if ( _destXAxisMap != null && _destXAxisMap.getAxisMap() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_BAD_AXISMAP, "Invalid axis map specified");
		}
		if ( _destYAxisMap != null && _destYAxisMap.getAxisMap() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_BAD_AXISMAP, "Invalid axis map specified");
		}
		if ( _destZAxisMap != null && _destZAxisMap.getAxisMap() == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_BAD_AXISMAP, "Invalid axis map specified");
		}
		
		IMesh mesh = field.getMesh();
		IDataArray coordData = mesh.getCoordinates();
		
		// One null mask is threaded through all axes; each map may replace it, and the last mask
		// returned is what the output carries.
		NullMask nullMask = coordData.getNullMask();
		// Coordinates are split into three float arrays so each axis can be mapped on its own; an
		// axis with no maps keeps its original values.
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(coordData.getValues());
		int nodeCount = coordinates.getNumValues();
		
		ArrayFloat xCoords = new ArrayFloat(new Dimensions(nodeCount));
		ArrayFloat yCoords = new ArrayFloat(new Dimensions(nodeCount));
		ArrayFloat zCoords = new ArrayFloat(new Dimensions(nodeCount));
		for ( int i=0; i<nodeCount; i++) {
			PointFloat3 coordValue = coordinates.getValue(i);
			xCoords.setValue(i, coordValue.getValue(0));
			yCoords.setValue(i, coordValue.getValue(1));
			zCoords.setValue(i, coordValue.getValue(2));
		}
		
		// An axis is processed only if it has a source map, a dest map or both. With only a source
		// map, the values go out through a float conversion as coordinates; with only a dest map,
		// raw coordinates are widened to double and treated as values.
		if ( _sourceXAxisMap != null || _destXAxisMap != null) {
			Array xValuesIn = null;
			if ( _sourceXAxisMap!= null) {
				IAxisMap.ArrayResult result = this._sourceXAxisMap.getAxisMap().
					mapCoordinatesToValues(xCoords, nullMask);
				xValuesIn = result.getResultArray();
				if ( result.getNullMask() != null) {
					nullMask = result.getNullMask();
				}
			} else {
				xValuesIn = new ArrayDouble(xCoords);
			}
		
			if ( _destXAxisMap != null) {
				IAxisMap.ArrayResult result = this._destXAxisMap.getAxisMap().
					mapValuesToCoordinates(xValuesIn, nullMask);
				// The cast assumes the dest map returns a float array; any other array type throws
				// ClassCastException here.
				xCoords = (ArrayFloat)result.getResultArray();
				if ( result.getNullMask() != null) {
					nullMask = result.getNullMask();
				}
			} else {
				xCoords = new ArrayFloat(xValuesIn);
			}
		}
		
		if ( _sourceYAxisMap != null || _destYAxisMap != null) {
			Array yValuesIn = null;
			if ( _sourceYAxisMap!= null) {
				IAxisMap.ArrayResult result = this._sourceYAxisMap.getAxisMap().
					mapCoordinatesToValues(yCoords, nullMask);
				yValuesIn = result.getResultArray();
				if ( result.getNullMask() != null) {
					nullMask = result.getNullMask();
				}
			} else {
				yValuesIn = new ArrayDouble(yCoords);
			}
		
			if ( _destYAxisMap != null) {
				IAxisMap.ArrayResult result = this._destYAxisMap.getAxisMap().
					mapValuesToCoordinates(yValuesIn, nullMask);
				yCoords = (ArrayFloat)result.getResultArray();
				if ( result.getNullMask() != null) {
					nullMask = result.getNullMask();
				}
			} else {
				yCoords = new ArrayFloat(yValuesIn);
			}
		}
		
		if ( _sourceZAxisMap != null || _destZAxisMap != null) {
			Array zValuesIn = null;
			if ( _sourceZAxisMap!= null) {
				IAxisMap.ArrayResult result = this._sourceZAxisMap.getAxisMap().
					mapCoordinatesToValues(zCoords, nullMask);
				zValuesIn = result.getResultArray();
				if ( result.getNullMask() != null) {
					nullMask = result.getNullMask();
				}
			} else {
				zValuesIn = new ArrayDouble(zCoords);
			}
		
			if ( _destZAxisMap != null) {
				IAxisMap.ArrayResult result = this._destZAxisMap.getAxisMap().
					mapValuesToCoordinates(zValuesIn, nullMask);
				zCoords = (ArrayFloat)result.getResultArray();
				if ( result.getNullMask() != null) {
					nullMask = result.getNullMask();
				}
			} else {
				zCoords = new ArrayFloat(zValuesIn);
			}
		}
		
		// Nodes are rebuilt in their original order, so cell sets and node data that index by node
		// still line up with the remapped coordinates.
		ArrayPointFloat3 remappedCoordinates = new ArrayPointFloat3(
			new Dimensions(nodeCount));
		for ( int i=0; i<nodeCount; i++) {
			PointFloat3 pt = new PointFloat3(xCoords.getValue(i), 
				yCoords.getValue(i), zCoords.getValue(i));
			remappedCoordinates.setValue(i, pt);
		}
		
		DataArray remappedCoordData = new DataArray(remappedCoordinates);
		// The mask may come from the input coordinates or from the last axis map that returned
		// one; null is passed through when neither gave one.
		remappedCoordData.setNullMask(nullMask);

		// Mesh type, cell sets and cell data are reused from the input; only the coordinates are
		// new.
		GenericMesh remappedMesh = new GenericMesh(mesh.getType(),
			remappedCoordData, mesh.getCellSetCollection(),
			mesh.getCellSetDataCollection());
		
		// Node data and transform are taken from the input field as they are, so the output
		// differs only in coordinates.
		GenericField remappedField = new GenericField(remappedMesh,
			field.getNodeDataCollection(), field.getTransform());
		
		if ( remappedField != null) {
			_outputField.setField(remappedField);
			this.addChild(new GeometrySceneNode(remappedField));
		}
	}
}
