package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Vector;

/**
 * Scene node that builds one axis group per data axis (X, Y, Z) and swaps each group between
 * numeric, discrete and date-time kinds to match the type of the connected axis map.
 */
public class AxisSystem extends ComponentSceneNode
	implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
	/**
	 * Group currently attached for each data axis. It is always one of the three kind groups
	 * below, or null.
	 */
	private GroupSceneNode[] _groupNode = new GroupSceneNode[ 3 ];
	/**
	 * At most one of the three kind arrays is non-null at a given index, and that entry is the one
	 * held in _groupNode.
	 */
	private NumericAxisGroup[] _numericGroupNode = new NumericAxisGroup[ 3 ];
	private DiscreteAxisGroup[] _discreteGroupNode = new DiscreteAxisGroup[ 3 ];
	private DateTimeAxisGroup[] _dateTimeGroupNode = new DateTimeAxisGroup[ 3 ];
	/**
	 * Prebuilt groups per kind and data axis. createAxes picks from these rather than creating new
	 * ones.
	 */
	private NumericAxisGroup[] _numericAxisGroup = new NumericAxisGroup[ 3 ];
	private DiscreteAxisGroup[] _discreteAxisGroup = new DiscreteAxisGroup[ 3 ];
	private DateTimeAxisGroup[] _dateTimeAxisGroup = new DateTimeAxisGroup[ 3 ];
	/**
	 * Filled by createAxes at slots 0 to 11: four axes per position in the axis order.
	 */
	private AxisBase[] _axis = new AxisBase[ 13 ];
	/**
	 * Four axes per data axis: X at 0-3, Y at 4-7, Z at 8-11.
	 */
	private AxisBase[] _numericAxis = new AxisBase[ 12 ];
	private AxisBase[] _discreteAxis = new AxisBase[ 12 ];
	private AxisBase[] _dateTimeAxis = new AxisBase[ 12 ];

	/**
	 * Parallel to _saved3DPropertySourceMode. Both are indexed by position in the attArray built
	 * in createAxes.
	 */
	private Vector _saved3DPropertyValue = new Vector<>();
	private Vector _saved3DPropertySourceMode = new Vector<>();
	private AxisSystemData[] _axisSystemData = new AxisSystemData[ 13 ];
	private IAttribute[] _plane = new IAttribute[ 13 ];

	private boolean _invalidAxes = true;
	private AxisDimensionEnum _currentDimension = AxisDimensionEnum.THREE_D;
	private AxisOrderEnum _currentAxisOrder = AxisOrderEnum.XYZ;
	/**
	 * Last bin mapping seen per data axis from a binned date-time map. It stays null for an axis
	 * until such a map is seen.
	 */
	private BinMappingEnum[] _currentBinMapping = new BinMappingEnum[ 3 ];

	/**
	 * Rebuilds the axis groups when they are marked invalid or a date-time bin mapping has
	 * changed. It also saves or restores the scale settings when moving between 2D and 3D.
	 */
	protected final void createAxes()
	{
		AxisEnum[] axisTypes = { AxisEnum.X, AxisEnum.Y, AxisEnum.Z };
		// Axis index permutation for each axis order: XYZ, ZXY, YZX, YXZ, ZYX, XZY
		int[][] permutations = { { 0, 1, 2 }, { 1, 2, 0 }, { 2, 0, 1 }, { 1, 0, 2 }, { 2, 1, 0 }, { 0, 2, 1 } };

		// A change in bin mapping can switch an axis between discrete and date-time rendering, so
		// it forces a rebuild.
		if ( !_invalidAxes )
		{
			for ( int i = 0; i < 3; i++ )
			{
				IAxisMapSource axisMapSource = null;
				IAxisMap axisMap = null;

				if ( i == 0 )
				{
					if ( _componentXAxisMap.isConnected() )
					{
						axisMapSource = _componentXAxisMap.getSource();
					}
					else if ( _xAxisMap.isConnected() )
					{
						axisMapSource = _xAxisMap.getSource();
					}
				}
				else if ( i == 1 )
				{
					if ( _componentYAxisMap.isConnected() )
					{
						axisMapSource = _componentYAxisMap.getSource();
					}
					else if ( _yAxisMap.isConnected() )
					{
						axisMapSource = _yAxisMap.getSource();
					}
				}
				else if ( i == 2 )
				{
					if ( _componentZAxisMap.isConnected() )
					{
						axisMapSource = _componentZAxisMap.getSource();
					}
					else if ( _zAxisMap.isConnected() )
					{
						axisMapSource = _zAxisMap.getSource();
					}
				}

				if ( axisMapSource != null )
				{
					axisMap = axisMapSource.getAxisMap();
					if ( axisMap != null && axisMap instanceof IBinnedDateTimeAxisMapInfo )
					{
						BinMappingEnum binMapping = ( ( IBinnedDateTimeAxisMapInfo ) axisMap ).getBinMapping();
						if ( binMapping != _currentBinMapping[ i ] )
						{
							_invalidAxes = true;
						}
					}
				}
			}
		}

		if ( _invalidAxes )
		{
			// Stays at 0 (XYZ) if the order matches none of the six values.
			int index = 0;

			if ( _axisOrder.getValue() == AxisOrderEnum.XYZ )
			{
				index = 0;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.ZXY )
			{
				index = 1;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.YZX )
			{
				index = 2;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.YXZ )
			{
				index = 3;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.ZYX )
			{
				index = 4;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.XZY )
			{
				index = 5;
			}

			for ( int i = 0; i < 3; i++ )
			{
				if ( _groupNode[ i ] != null )
				{
					// Cleared on every rebuild because the axes for this data axis are re-added
					// below.
					_groupNode[ i ].removeAllChildren();
				}

				for ( int j = 0; j < 4; j++ )
				{
					// Reduces to permutation * 4 + j, so the slot follows the axis order, not the
					// data axis. For ZXY (index 1), X (i = 0) maps to position 1 and fills slots 4
					// to 7.
					int count = permutations[ index ][ i ] * 12 / 3 + j;
					AxisEnum axisType = AxisEnum.X;
					IAxisMapSource axisMapSource = null;
					IAxisMap axisMap = null;
					IDateTimeAxisMapUtil dateTimeAxisMap = null;
					IDiscreteAxisMapBase discreteAxisMap = null;
					IBinnedAxisMapInfo numericAxisMap = null;
					AxisBase axis = null;

					if ( i == 0 )
					{
						if ( _componentXAxisMap.isConnected() )
						{
							axisMapSource = _componentXAxisMap.getSource();
						}
						else if ( _xAxisMap.isConnected() )
						{
							axisMapSource = _xAxisMap.getSource();
						}
						axisType = AxisEnum.X;
					}
					else if ( i == 1 )
					{
						if ( _componentYAxisMap.isConnected() )
						{
							axisMapSource = _componentYAxisMap.getSource();
						}
						else if ( _yAxisMap.isConnected() )
						{
							axisMapSource = _yAxisMap.getSource();
						}
						axisType = AxisEnum.Y;
					}
					else if ( i == 2 )
					{
						if ( _componentZAxisMap.isConnected() )
						{
							axisMapSource = _componentZAxisMap.getSource();
						}
						else if ( _zAxisMap.isConnected() )
						{
							axisMapSource = _zAxisMap.getSource();
						}
						axisType = AxisEnum.Z;
					}

					// With no connected source or no map, nothing is added for this axis, and its
					// _axis and _axisSystemData slots are left as they were.
					if ( axisMapSource != null )
					{
						axisMap = axisMapSource.getAxisMap();
						if ( axisMap != null )
						{
							if ( axisMap instanceof IDiscreteAxisMapBase )
							{
								discreteAxisMap = ( IDiscreteAxisMapBase ) axisMap;
							}
							if ( axisMap instanceof IDateTimeAxisMapUtil )
							{
								dateTimeAxisMap = ( IDateTimeAxisMapUtil ) axisMap;
							}
							// For binned date-time maps, NONUNIFORM_RELATIVE forces date-time
							// rendering and UNIFORM forces discrete or numeric.
							if ( axisMap instanceof IBinnedDateTimeAxisMapInfo )
							{
								IBinnedDateTimeAxisMapInfo binnedDateTimeAxisMap = ( IBinnedDateTimeAxisMapInfo ) axisMap;
								_currentBinMapping[ i ] = binnedDateTimeAxisMap.getBinMapping();
								if ( _currentBinMapping[ i ] == BinMappingEnum.NONUNIFORM_RELATIVE )
								{
									discreteAxisMap = null;
								}
								else if ( _currentBinMapping[ i ] == BinMappingEnum.UNIFORM )
								{
									dateTimeAxisMap = null;
								}
							}
							if ( ( axisMap instanceof IBinnedAxisMapInfo ) )
							{
								if ( Common.isDataTypeNumeric( axisMap.getDataClass() ) )
								{
									numericAxisMap = ( IBinnedAxisMapInfo ) axisMap;
								}
							}

							// Priority is date-time, then discrete when the map is not
							// numeric-binned, then numeric. Numeric is also the fallback when no
							// type matched.
							if ( dateTimeAxisMap != null )
							{
								// When the kind changes, the old group is detached and all kind
								// slots are cleared, so the new group is added to this node
								// exactly once.
								if ( ( _numericGroupNode[ i ] != null || _discreteGroupNode[ i ] != null )
								        && _groupNode[ i ] != null )
								{
									GroupSceneNode tempNode = _groupNode[ i ];
									_groupNode[ i ] = null;
									removeChild( tempNode );
									_numericGroupNode[ i ] = null;
									_discreteGroupNode[ i ] = null;
									_dateTimeGroupNode[ i ] = null;
								}

								if ( _dateTimeGroupNode[ i ] == null )
								{
									_dateTimeGroupNode[ i ] = _dateTimeAxisGroup[ i ];
									_groupNode[ i ] = _dateTimeGroupNode[ i ];
									addChild( _dateTimeGroupNode[ i ] );
								}
								// The axis object is chosen by data axis (j + 4 * i). Only its
								// storage slot count depends on the axis order.
								switch ( i )
								{
								case 0:
									axis = _dateTimeAxis[ j ];
									break;
								case 1:
									axis = _dateTimeAxis[ j + 4 ];
									break;
								case 2:
								default:
									axis = _dateTimeAxis[ j + 8 ];
									break;
								}

								// In 2D, an axis is attached only if its slot is enabled for 2D,
								// but its coordinate type is still recorded.
								if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D
								        || _axisSystemData[ count ].getEnableIn2D() )
								{
									if ( _groupNode[ i ] != null )
									{
										_groupNode[ i ].addChild( axis );
									}
								}
								_axisSystemData[ count ].setCoordinateType( AxisCoordinateEnum.DATE_TIME );
							}
							else if ( numericAxisMap == null && discreteAxisMap != null )
							{
								if ( ( _numericGroupNode[ i ] != null || _dateTimeGroupNode[ i ] != null )
								        && _groupNode[ i ] != null )
								{
									GroupSceneNode tempNode = _groupNode[ i ];
									_groupNode[ i ] = null;
									removeChild( tempNode );
									_numericGroupNode[ i ] = null;
									_dateTimeGroupNode[ i ] = null;
									_discreteGroupNode[ i ] = null;
								}

								if ( _discreteGroupNode[ i ] == null )
								{
									_discreteGroupNode[ i ] = _discreteAxisGroup[ i ];
									_groupNode[ i ] = _discreteGroupNode[ i ];
									addChild( _discreteGroupNode[ i ] );
								}
								switch ( i )
								{
								case 0:
									axis = _discreteAxis[ j ];
									break;
								case 1:
									axis = _discreteAxis[ j + 4 ];
									break;
								case 2:
								default:
									axis = _discreteAxis[ j + 8 ];
									break;
								}

								if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D
								        || _axisSystemData[ count ].getEnableIn2D() )
								{
									if ( _groupNode[ i ] != null )
									{
										_groupNode[ i ].addChild( axis );
									}
								}
								_axisSystemData[ count ].setCoordinateType( AxisCoordinateEnum.DISCRETE );
							}
							else
							{
								if ( ( _discreteGroupNode[ i ] != null || _dateTimeGroupNode[ i ] != null )
								        && _groupNode[ i ] != null )
								{
									GroupSceneNode tempNode = _groupNode[ i ];
									_groupNode[ i ] = null;
									removeChild( tempNode );
									_discreteGroupNode[ i ] = null;
									_dateTimeGroupNode[ i ] = null;
									_numericGroupNode[ i ] = null;
								}

								if ( _numericGroupNode[ i ] == null )
								{
									_numericGroupNode[ i ] = _numericAxisGroup[ i ];
									_groupNode[ i ] = _numericGroupNode[ i ];
									addChild( _numericGroupNode[ i ] );
								}
								switch ( i )
								{
								case 0:
									axis = _numericAxis[ j ];
									break;
								case 1:
									axis = _numericAxis[ j + 4 ];
									break;
								case 2:
								default:
									axis = _numericAxis[ j + 8 ];
									break;
								}

								if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D
								        || _axisSystemData[ count ].getEnableIn2D() )
								{
									if ( _groupNode[ i ] != null )
									{
										_groupNode[ i ].addChild( axis );
									}
								}
								_axisSystemData[ count ].setCoordinateType( AxisCoordinateEnum.NUMERIC );
							}

							// Every axis is connected to all three maps, not only its own, with
							// the component proxy taking precedence over the plain one.
							_axisSystemData[ count ].setAxisType( axisType );
							_axis[ count ] = axis;

							if ( _componentXAxisMap.isConnected() )
							{
								axisMapSource = _componentXAxisMap.getSource();
								_axis[ count ]._connectXAxisMap( axisMapSource );
							}
							else if ( _xAxisMap.isConnected() )
							{
								axisMapSource = _xAxisMap.getSource();
								_axis[ count ]._connectXAxisMap( axisMapSource );
							}

							if ( _componentYAxisMap.isConnected() )
							{
								axisMapSource = _componentYAxisMap.getSource();
								_axis[ count ]._connectYAxisMap( axisMapSource );
							}
							else if ( _yAxisMap.isConnected() )
							{
								axisMapSource = _yAxisMap.getSource();
								_axis[ count ]._connectYAxisMap( axisMapSource );
							}

							if ( _componentZAxisMap.isConnected() )
							{
								axisMapSource = _componentZAxisMap.getSource();
								_axis[ count ]._connectZAxisMap( axisMapSource );
							}
							else if ( _zAxisMap.isConnected() )
							{
								axisMapSource = _zAxisMap.getSource();
								_axis[ count ]._connectZAxisMap( axisMapSource );
							}

							AttributeList list = _axis[ count ].getAttributeList();
							// Cached per slot so the plane attribute need not be looked up again.
							_plane[ count ] = list.lookupAttribute( "plane" );
						}
					}
				}
			}

			// The position of each attribute in this array is its index into the saved 3D vectors.
			// A new attribute must be appended in a way that keeps the existing positions.
			AttributeEnum[] attArray = { _visibleXScale, _hiddenXScale, _blockingXScale, _topFrontXScale,
			        _bottomFrontXScale, _frontLeftXScale, _frontRightXScale, _topBackXScale, _bottomBackXScale,
			        _leftBackXScale, _rightBackXScale, _topLeftXScale, _topRightXScale, _bottomLeftXScale,
			        _bottomRightXScale, _visibleYScale, _hiddenYScale, _blockingYScale, _frontLeftYScale,
			        _frontRightYScale, _topFrontYScale, _bottomFrontYScale, _leftBackYScale, _rightBackYScale,
			        _topBackYScale, _bottomBackYScale, _topLeftYScale, _topRightYScale, _bottomLeftYScale,
			        _bottomRightYScale, _behindXTickLine, _behindYTickLine };

			int length = attArray.length;

			if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D )
			{
				// Restores only on a 2D-to-3D transition. The source mode is restored along with
				// the value.
				if ( _currentDimension != AxisDimensionEnum.THREE_D )
				{
					for ( int j = 0; j < length; j++ )
					{
						attArray[ j ].setValue( ( com.zalnono.openviz2.fw.util.Enum ) _saved3DPropertyValue.elementAt( j ),
						        ( AttributeSourceModeEnum ) _saved3DPropertySourceMode.elementAt( j ) );
					}
					_saved3DPropertyValue.clear();
					_saved3DPropertySourceMode.clear();
				}
			}
			else
			{
				// Saves the current settings before forcing the fixed 2D layout below, which keeps
				// only the front and bottom scales.
				_saved3DPropertyValue.clear();
				_saved3DPropertySourceMode.clear();
				for ( int i = 0; i < length; i++ )
				{
					_saved3DPropertyValue.addElement( attArray[ i ].getValue() );
					_saved3DPropertySourceMode.addElement( attArray[ i ].getLocalSourceMode() );
				}

				_visibleXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_hiddenXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_blockingXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_topFrontXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomFrontXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontLeftXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontRightXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_leftBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_rightBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topLeftXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topRightXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomLeftXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomRightXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_visibleYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_hiddenYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_blockingYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontLeftYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontRightYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topFrontYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomFrontYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_leftBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_rightBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topLeftYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topRightYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomLeftYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomRightYScale.setValue( AxisElementStatusEnum.EXCLUDE );

				// In 2D, the behind tick lines follow the main tick line settings.
				_behindXTickLine.setValue( _xTickLine.getValue() );
				_behindYTickLine.setValue( _yTickLine.getValue() );
			}

			// Recorded after the rebuild so the next call can detect a change in dimension.
			_currentDimension = ( ( AxisDimensionEnum ) getAxisDimension() );
			_currentAxisOrder = ( ( AxisOrderEnum ) _axisOrder.getValue() );
			_invalidAxes = false;
		}
	}

	protected AttributeEnum _axisDimension;
	protected AttributeEnum _axisOrder;

	protected AxisMapSourceProxy _xAxisMap;
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;

	protected AxisMapSourceProxy _componentXAxisMap;
	protected AxisMapSourceProxy _componentYAxisMap;
	protected AxisMapSourceProxy _componentZAxisMap;

	protected AttributeEnum _visibleXScale;
	protected AttributeEnum _visibleYScale;
	protected AttributeEnum _hiddenXScale;
	protected AttributeEnum _hiddenYScale;
	protected AttributeEnum _blockingXScale;
	protected AttributeEnum _blockingYScale;
	protected AttributeEnum _topLeftXScale;
	protected AttributeEnum _topLeftYScale;
	protected AttributeEnum _topRightXScale;
	protected AttributeEnum _topRightYScale;
	protected AttributeEnum _topFrontXScale;
	protected AttributeEnum _topFrontYScale;
	protected AttributeEnum _topBackXScale;
	protected AttributeEnum _topBackYScale;
	protected AttributeEnum _bottomLeftXScale;
	protected AttributeEnum _bottomLeftYScale;
	protected AttributeEnum _bottomRightXScale;
	protected AttributeEnum _bottomRightYScale;
	protected AttributeEnum _bottomFrontXScale;
	protected AttributeEnum _bottomFrontYScale;
	protected AttributeEnum _bottomBackXScale;
	protected AttributeEnum _bottomBackYScale;
	protected AttributeEnum _frontLeftXScale;
	protected AttributeEnum _frontLeftYScale;
	protected AttributeEnum _frontRightXScale;
	protected AttributeEnum _frontRightYScale;
	protected AttributeEnum _leftBackXScale;
	protected AttributeEnum _leftBackYScale;
	protected AttributeEnum _rightBackXScale;
	protected AttributeEnum _rightBackYScale;
	protected AttributeEnum _behindXTickLine;
	protected AttributeEnum _behindYTickLine;
	protected AttributeEnum _xTickLine;
	protected AttributeEnum _yTickLine;
}
