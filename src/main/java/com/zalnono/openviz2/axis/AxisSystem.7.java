package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;

public class AxisSystem  extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis {
	
	// Connect the Y axis map to every axis, unless a component Y axis map is already connected
	public synchronized void connectYAxisMap( IAxisMapSource mapSource ) {
		// A connected component Y map takes precedence. While it is connected, this call does
		// nothing at all, and mapSource is not recorded in _yAxisMap either.
		if ( !_componentYAxisMap.isConnected() ) {
			// Null slots are skipped, so only axes that exist receive the map.
			for ( int ii = 0; ii < 12; ii++ ) {
				if (_axis[ii] != null)
					_axis[ii]._connectYAxisMap(mapSource);
			}
			// The proxy is connected after the axes, and the axes are then flagged invalid so they
			// are rebuilt against the new map.
			_yAxisMap.connect(mapSource);
			_invalidAxes = true;
		}
	}
	public synchronized void connectZAxisMap( IAxisMapSource mapSource ) {
		// Same rule as for Y: a connected component Z map blocks this call entirely.
		if ( !_componentZAxisMap.isConnected() ) {
			for ( int ii = 0; ii < 12; ii++ ) {
				if (_axis[ii] != null)
					_axis[ii]._connectZAxisMap(mapSource);
			}
			_zAxisMap.connect(mapSource);
			_invalidAxes = true;
		}
	}

	/**
	 * Component-level connections are unconditional. They always reach every existing axis, and
	 * once made they cause connectYAxisMap and connectZAxisMap to be ignored for that axis.
	 */
	public synchronized void _connectXAxisMap( IAxisMapSource mapSource ) {
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null)
				_axis[ii]._connectXAxisMap(mapSource);
		}
		_componentXAxisMap.connect(mapSource);
		_invalidAxes = true;
	}

	/**
	 * Connecting here is what later makes connectYAxisMap a no-op.
	 */
	public synchronized void _connectYAxisMap( IAxisMapSource mapSource ) {
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null)
				_axis[ii]._connectYAxisMap(mapSource);
		}
		_componentYAxisMap.connect(mapSource);
		_invalidAxes = true;
	}
	/**
	 * Connecting here is what later makes connectZAxisMap a no-op.
	 */
	public synchronized void _connectZAxisMap( IAxisMapSource mapSource ) {
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null)
				_axis[ii]._connectZAxisMap(mapSource);
		}
		_componentZAxisMap.connect(mapSource);
		_invalidAxes = true;
	}
	
	public TraverserResultEnum layout( Context context ) {
		TraverserResultEnum returnCode = TraverserResultEnum.OK;
		
		// Failures are reported through generateComponentExceptionEvent rather than propagated, so
		// layout always returns. In that case the return code stays OK.
		try {
		    // Layout debug flag
		    if ( ( getDebugLevel() & 0x10 ) != 0 ) {
                infoMessage( 16, "Calling component layout method" );
            }
             
		    returnCode = layoutComponent( context );
        } 
        catch ( ComponentException e ) {
            generateComponentExceptionEvent ( e );
        }
        catch ( Throwable e ) {
            // Any other throwable is wrapped as an INTERNAL component exception with code 12,
            // carrying the throwable's text.
            generateComponentExceptionEvent ( new ComponentException( this, ExceptionTypeEnum.INTERNAL, 12, e.toString() ) );
        } 
		
		return returnCode;
	}
	
	/**
	 * When the axis system is not visible, no update is made. The result is OK either way.
	 */
	protected TraverserResultEnum layoutComponent( Context context ) {
		// Update the axes contained in the axis system
		if ( getVisible() )
			updateAxisSystem( context, true );
		
		return TraverserResultEnum.OK;
	}
	
	// Compute the extent for the axes
	public synchronized ArrayPointFloat3 getExtents() {
		// The result is null when no axis reports an extent. Otherwise it holds two points: the
		// component-wise minimum at index 0 and the maximum at index 1. Example: extents
		// (0,0,0)-(1,2,0) and (-1,0,0)-(1,0,3) give (-1,0,0) and (1,2,3).
		ArrayPointFloat3 returnValue = null;
		
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null) {
				ArrayPointFloat3 extent = _axis[ii].getExtents();
				if ( extent != null ) {
					// The first non-null extent seeds both bounds with its first point, so the
					// bounds start from real data rather than from zero.
					if ( returnValue == null ) {
						returnValue = new ArrayPointFloat3( new Dimensions(2) );
						returnValue.setValue( 0, new PointFloat3( extent.getValue(0) ) );
						returnValue.setValue( 1, new PointFloat3( extent.getValue(0) ) );
					}
					
					PointFloat3 min = returnValue.getValue(0);
					PointFloat3 max = returnValue.getValue(1);
					float minx = min.getValue(0);
					float maxx = max.getValue(0);
					float miny = min.getValue(1);
					float maxy = max.getValue(1);
					float minz = min.getValue(2);
					float maxz = max.getValue(2);
					
					// Every point of each extent is folded in, not just two corners, so extents
					// with any number of points are covered.
					for ( int jj = 0; jj < extent.getNumValues(); jj++ ) {
						PointFloat3 point = extent.getValue(jj);
						minx = Math.min( minx, point.getValue(0) );
						maxx = Math.max( maxx, point.getValue(0) );
						miny = Math.min( miny, point.getValue(1) );
						maxy = Math.max( maxy, point.getValue(1) );
						minz = Math.min( minz, point.getValue(2) );
						maxz = Math.max( maxz, point.getValue(2) );
					}
					min.setValue( 0, minx );
					max.setValue( 0, maxx );
					min.setValue( 1, miny );
					max.setValue( 1, maxy );
					min.setValue( 2, minz );
					max.setValue( 2, maxz );
				}
			}
		}
		
		return returnValue;
	}


	/**
	 * The message comes from the code table, and codes without a template get the default text.
	 */
	protected final void throwAxisException( int errorCode ) {
		String message = getAxisExceptionString(errorCode);
		throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, errorCode, message );
	}
	
	/**
	 * The two strings fill the template's "%S" tokens in order. The templates expect the offending
	 * value first and the attribute name second.
	 */
	protected final void throwAxisException( int errorCode, String parseString1, String parseString2 ) {
		String message = getAxisExceptionString(errorCode);
		String parseStrings[] = new String[2];
		parseStrings[0] = parseString1;
		parseStrings[1] = parseString2;
		message = parseAxisExceptionString( message, parseStrings );
		throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, errorCode, message );
	}
	
	// Replace each "%S" token in turn with the next fill string
	protected final String parseAxisExceptionString( String exceptionString, String[] fillStrings ) {
		// Each "%S" token is replaced in turn by the next fill string. If there are more tokens
		// than fill strings, the extra tokens are dropped with nothing in their place, and surplus
		// fill strings are ignored. Example: "Invalid coordinate (%S) specified for attribute %S"
		// with {"7", "xOrientation"} gives "Invalid coordinate (7) specified for attribute
		// xOrientation".
		String returnString = null;
		int startIndex = 0;
		int endIndex;
		boolean doMore = true;
		int tokenIndex = 0;
		
		while ( doMore ) {
			endIndex = exceptionString.indexOf( "%S", startIndex );
			// No more tokens: append whatever follows the last one. A template with no token comes
			// back whole.
			if ( endIndex < 0 ) {
				if ( returnString == null )
					returnString = exceptionString.substring( startIndex );
				else if ( startIndex < exceptionString.length() )
					returnString += exceptionString.substring( startIndex );
				doMore = false;
			}
			else {
				if ( returnString == null )
					returnString = exceptionString.substring( startIndex, endIndex );
				else
					returnString += exceptionString.substring( startIndex, endIndex );
				// A fill string is appended to the result and never rescanned, so a "%S" inside a
				// fill string stays literal.
				if ( tokenIndex < fillStrings.length )
					returnString += fillStrings[tokenIndex++];
				// Skip both characters of the token. A trailing "%S" leaves startIndex at the
				// string length, so no tail is appended on the final pass.
				startIndex = endIndex + 2;
			}
		}
		return returnString;
	}
	
	/**
	 * Only the codes listed here have their own text. Every other code falls through to the
	 * default message.
	 */
	protected final String getAxisExceptionString( int errorCode ) {
		String exceptionString;
		
		switch ( errorCode ) {
			case 110: {
				exceptionString = "Attempt to delete a permanent axis group node of the axis system ";
				break;
			}
			case 111: {
				exceptionString = "Axes with more than one text mode";
				break;
			}
			case 112: {
				exceptionString = "Invalid coordinate (%S) specified for attribute %S";
				break;
			}
			case 113: {
				exceptionString = "Invalid visible element status (%S) specified for attribute %S";
				break;
			}
			case 114: {
				exceptionString = "Invalid hidden element status (%S) specified for attribute %S";
				break;
			}
			case 115: {
				exceptionString = "Invalid blocking element status (%S) specified for attribute %S";
				break;
			}
			case 116: {
				exceptionString = "Invalid top-left scale element status (%S) specified for attribute %S";
				break;
			}
			case 117: {
				exceptionString = "Invalid top-right scale element status (%S) specified for attribute %S";
				break;
			}
			case 118: {
				exceptionString = "Invalid top-front scale element status (%S) specified for attribute %S";
				break;
			}
			case 119: {
				exceptionString = "Invalid top-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 120: {
				exceptionString = "Invalid bottom-left scale element status (%S) specified for attribute %S";
				break;
			}
			case 121: {
				exceptionString = "Invalid bottom-right scale element status (%S) specified for attribute %S";
				break;
			}
			case 122: {
				exceptionString = "Invalid behind tick line element status (%S) specified for attribute %S";
				break;
			}
			case 123: {
				exceptionString = "Invalid blocking tick line element status (%S) specified for attribute %S";
				break;
			}
			case 124: {
				exceptionString = "Invalid left tick line element status (%S) specified for attribute %S";
				break;
			}
			case 125: {
				exceptionString = "Invalid right tick line element status (%S) specified for attribute %S";
				break;
			}
			case 126: {
				exceptionString = "Invalid top tick line element status (%S) specified for attribute %S";
				break;
			}
			case 127: {
				exceptionString = "Invalid bottom tick line element status (%S) specified for attribute %S";
				break;
			}
			case 128: {
				exceptionString = "Invalid front tick line element status (%S) specified for attribute %S";
				break;
			}
			case 129: {
				exceptionString = "Invalid back tick line element status (%S) specified for attribute %S";
				break;
			}
			case 167: {
				exceptionString = "Invalid bottom-front scale element status (%S) specified for attribute %S";
				break;
			}
			case 168: {
				exceptionString = "Invalid bottom-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 169: {
				exceptionString = "Invalid front-left scale element status (%S) specified for attribute %S";
				break;
			}
			case 170: {
				exceptionString = "Invalid front-right scale element status (%S) specified for attribute %S";
				break;
			}
			case 171: {
				exceptionString = "Invalid left-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 172: {
				exceptionString = "Invalid right-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 173: {
				exceptionString = "Invalid left scale element status (%S) specified for attribute %S";
				break;
			}
			case 174: {
				exceptionString = "Invalid right scale element status (%S) specified for attribute %S";
				break;
			}
			case 175: {
				exceptionString = "Invalid top scale element status (%S) specified for attribute %S";
				break;
			}
			case 176: {
				exceptionString = "Invalid bottom scale element status (%S) specified for attribute %S";
				break;
			}
			default: {
				exceptionString = "Unknown or invalid error code. Please report error code.";
				break;
			}
		}
		
		return exceptionString;
	}
	
	/**
	 * The dimension is derived only when no value has been set locally. A two-dimensional camera
	 * always yields TWO_D. Otherwise a transform matrix with zero determinant, which flattens one
	 * direction, also yields TWO_D.
	 */
	protected void determineDimension( Context context ) {
		// Derived values are stored with source mode UNSET, which keeps them apart from a value
		// set by the user.
		if ( _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ) {
			// A 2D camera always gives a 2D axis system; otherwise a singular matrix does
			if ( context.getCamera().getType() == CameraTypeEnum.TWO_D )
				_axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
			else if ( Common.isZero( _matrix.getMatrix().determinant() ) )
				_axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
			else
				_axisDimension.setValue( AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET );
		}
		else if ( !(_axisDimension.getValue() instanceof AxisDimensionEnum ) )
			throwAxisException( 164, _axisDimension.getValue().toString(), _axisDimension.getName() );

	}
	
	/**
	 * Each check throws on the first failure, so the order of the calls decides which error is
	 * reported when several attributes are bad.
	 */
	protected final void doSimpleRangeChecking() {				
		// The axis order is rejected only when it is set locally and is not an AxisOrderEnum; an
		// unset value passes.
		if ( _axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _axisOrder.getValue() instanceof AxisOrderEnum ) )
			throwAxisException( 165, _axisOrder.getValue().toString(), _axisOrder.getName() );

		testAxisElementStatusEnumAttribute( _visibleXScale, 113 );
		testAxisElementStatusEnumAttribute( _visibleYScale, 113 );
		testAxisElementStatusEnumAttribute( _visibleZScale, 113 );

		testAxisElementStatusEnumAttribute( _hiddenXScale, 114 );
		testAxisElementStatusEnumAttribute( _hiddenYScale, 114 );
		testAxisElementStatusEnumAttribute( _hiddenZScale, 114 );

		testAxisElementStatusEnumAttribute( _blockingXScale, 115 );
		testAxisElementStatusEnumAttribute( _blockingYScale, 115 );
		testAxisElementStatusEnumAttribute( _blockingZScale, 115 );

		testAxisElementStatusEnumAttribute( _topLeftXScale, 116 );
		testAxisElementStatusEnumAttribute( _topLeftYScale, 116 );
		testAxisElementStatusEnumAttribute( _topLeftZScale, 116 );

		testAxisElementStatusEnumAttribute( _topRightXScale, 117 );
		testAxisElementStatusEnumAttribute( _topRightYScale, 117 );
		testAxisElementStatusEnumAttribute( _topRightZScale, 117 );

		testAxisElementStatusEnumAttribute( _topFrontXScale, 118 );
		testAxisElementStatusEnumAttribute( _topFrontYScale, 118 );
		testAxisElementStatusEnumAttribute( _topFrontZScale, 118 );

		testAxisElementStatusEnumAttribute( _topBackXScale, 119 );
		testAxisElementStatusEnumAttribute( _topBackYScale, 119 );
		testAxisElementStatusEnumAttribute( _topBackZScale, 119 );

		testAxisElementStatusEnumAttribute( _bottomLeftXScale, 120 );
		testAxisElementStatusEnumAttribute( _bottomLeftYScale, 120 );
		testAxisElementStatusEnumAttribute( _bottomLeftZScale, 120 );

		testAxisElementStatusEnumAttribute( _bottomRightXScale, 121 );
		testAxisElementStatusEnumAttribute( _bottomRightYScale, 121 );
		testAxisElementStatusEnumAttribute( _bottomRightZScale, 121 );

		testAxisElementStatusEnumAttribute( _bottomFrontXScale, 167 );
		testAxisElementStatusEnumAttribute( _bottomFrontYScale, 167 );
		testAxisElementStatusEnumAttribute( _bottomFrontZScale, 167 );

		testAxisElementStatusEnumAttribute( _bottomBackXScale, 168 );
		testAxisElementStatusEnumAttribute( _bottomBackYScale, 168 );
		testAxisElementStatusEnumAttribute( _bottomBackZScale, 168 );

		testAxisElementStatusEnumAttribute( _frontLeftXScale, 169 );
		testAxisElementStatusEnumAttribute( _frontLeftYScale, 169 );
		testAxisElementStatusEnumAttribute( _frontLeftZScale, 169 );

		testAxisElementStatusEnumAttribute( _frontRightXScale, 170 );
		testAxisElementStatusEnumAttribute( _frontRightYScale, 170 );
		testAxisElementStatusEnumAttribute( _frontRightZScale, 170 );

		testAxisElementStatusEnumAttribute( _leftBackXScale, 171 );
		testAxisElementStatusEnumAttribute( _leftBackYScale, 171 );
		testAxisElementStatusEnumAttribute( _leftBackZScale, 171 );

		testAxisElementStatusEnumAttribute( _rightBackXScale, 172 );
		testAxisElementStatusEnumAttribute( _rightBackYScale, 172 );
		testAxisElementStatusEnumAttribute( _rightBackZScale, 172 );

		// The X and Y tick-line attributes have no Z counterpart, and the same holds for the plain
		// left, right, top and bottom scales below.
		testAxisElementStatusEnumAttribute( _xTickLine, 208 );
		testAxisElementStatusEnumAttribute( _yTickLine, 208 );

		testAxisElementStatusEnumAttribute( _behindXTickLine, 122 );
		testAxisElementStatusEnumAttribute( _behindYTickLine, 122 );
		testAxisElementStatusEnumAttribute( _behindZTickLine, 122 );

		testAxisElementStatusEnumAttribute( _blockingXTickLine, 123 );
		testAxisElementStatusEnumAttribute( _blockingYTickLine, 123 );
		testAxisElementStatusEnumAttribute( _blockingZTickLine, 123 );

		testAxisElementStatusEnumAttribute( _leftXTickLine, 124 );
		testAxisElementStatusEnumAttribute( _leftYTickLine, 124 );
		testAxisElementStatusEnumAttribute( _leftZTickLine, 124 );

		testAxisElementStatusEnumAttribute( _rightXTickLine, 125 );
		testAxisElementStatusEnumAttribute( _rightYTickLine, 125 );
		testAxisElementStatusEnumAttribute( _rightZTickLine, 125 );

		testAxisElementStatusEnumAttribute( _topXTickLine, 126 );
		testAxisElementStatusEnumAttribute( _topYTickLine, 126 );
		testAxisElementStatusEnumAttribute( _topZTickLine, 126 );

		testAxisElementStatusEnumAttribute( _bottomXTickLine, 127 );
		testAxisElementStatusEnumAttribute( _bottomYTickLine, 127 );
		testAxisElementStatusEnumAttribute( _bottomZTickLine, 127 );

		testAxisElementStatusEnumAttribute( _frontXTickLine, 128 );
		testAxisElementStatusEnumAttribute( _frontYTickLine, 128 );
		testAxisElementStatusEnumAttribute( _frontZTickLine, 128 );

		testAxisElementStatusEnumAttribute( _backXTickLine, 129 );
		testAxisElementStatusEnumAttribute( _backYTickLine, 129 );
		testAxisElementStatusEnumAttribute( _backZTickLine, 129 );

		testAxisElementStatusEnumAttribute( _leftXScale, 173 );
		testAxisElementStatusEnumAttribute( _leftYScale, 173 );

		testAxisElementStatusEnumAttribute( _rightXScale, 174 );
		testAxisElementStatusEnumAttribute( _rightYScale, 174 );

		testAxisElementStatusEnumAttribute( _topXScale, 175 );
		testAxisElementStatusEnumAttribute( _topYScale, 175 );

		testAxisElementStatusEnumAttribute( _bottomXScale, 176 );
		testAxisElementStatusEnumAttribute( _bottomYScale, 176 );

		// The orientation attributes must hold Axis3DOrientationEnum values. Code 112's template
		// reads as an invalid coordinate, with the value first and the attribute name second.
		if ( _xOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _xOrientation.getValue() instanceof Axis3DOrientationEnum ) )
			throwAxisException( 112, _xOrientation.getValue().toString(), _xOrientation.getName() );

		if ( _yOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _yOrientation.getValue() instanceof Axis3DOrientationEnum ) )
			throwAxisException( 112, _yOrientation.getValue().toString(), _yOrientation.getName() );

		if ( _zOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _zOrientation.getValue() instanceof Axis3DOrientationEnum ) )
			throwAxisException( 112, _zOrientation.getValue().toString(), _zOrientation.getName() );

	}
	
	/**
	 * Slots may be null, and every loop over the axes visits indices 0 to 11.
	 */
	private AxisBase _axis[] = new AxisBase[ 13 ];
	/**
	 * Starts true, and every map connection sets it again.
	 */
	private boolean _invalidAxes = true;
	protected AttributeEnum _axisDimension;
	protected AttributeEnum _axisOrder;
	/**
	 * Holds the map passed to connectYAxisMap. It stays unconnected while _componentYAxisMap is
	 * connected.
	 */
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;
	/**
	 * Component maps are set only through the underscore-prefixed connect methods, and they
	 * override the plain Y and Z connections.
	 */
	protected AxisMapSourceProxy _componentXAxisMap;
	protected AxisMapSourceProxy _componentYAxisMap;
	protected AxisMapSourceProxy _componentZAxisMap;
	protected AttributeEnum _xOrientation;
	protected AttributeEnum _yOrientation;
	protected AttributeEnum _zOrientation;
	protected AttributeEnum _visibleXScale;
	protected AttributeEnum _visibleYScale;
	protected AttributeEnum _visibleZScale;
	protected AttributeEnum _hiddenXScale;
	protected AttributeEnum _hiddenYScale;
	protected AttributeEnum _hiddenZScale;
	protected AttributeEnum _blockingXScale;
	protected AttributeEnum _blockingYScale;
	protected AttributeEnum _blockingZScale;
	protected AttributeEnum _topLeftXScale;
	protected AttributeEnum _topLeftYScale;
	protected AttributeEnum _topLeftZScale;
	protected AttributeEnum _topRightXScale;
	protected AttributeEnum _topRightYScale;
	protected AttributeEnum _topRightZScale;
	protected AttributeEnum _topFrontXScale;
	protected AttributeEnum _topFrontYScale;
	protected AttributeEnum _topFrontZScale;
	protected AttributeEnum _topBackXScale;
	protected AttributeEnum _topBackYScale;
	protected AttributeEnum _topBackZScale;
	protected AttributeEnum _bottomLeftXScale;
	protected AttributeEnum _bottomLeftYScale;
	protected AttributeEnum _bottomLeftZScale;
	protected AttributeEnum _bottomRightXScale;
	protected AttributeEnum _bottomRightYScale;
	protected AttributeEnum _bottomRightZScale;
	protected AttributeEnum _bottomFrontXScale;
	protected AttributeEnum _bottomFrontYScale;
	protected AttributeEnum _bottomFrontZScale;
	protected AttributeEnum _bottomBackXScale;
	protected AttributeEnum _bottomBackYScale;
	protected AttributeEnum _bottomBackZScale;
	protected AttributeEnum _frontLeftXScale;
	protected AttributeEnum _frontLeftYScale;
	protected AttributeEnum _frontLeftZScale;
	protected AttributeEnum _frontRightXScale;
	protected AttributeEnum _frontRightYScale;
	protected AttributeEnum _frontRightZScale;
	protected AttributeEnum _leftBackXScale;
	protected AttributeEnum _leftBackYScale;
	protected AttributeEnum _leftBackZScale;
	protected AttributeEnum _rightBackXScale;
	protected AttributeEnum _rightBackYScale;
	protected AttributeEnum _rightBackZScale;
	protected AttributeEnum _behindXTickLine;
	protected AttributeEnum _behindYTickLine;
	protected AttributeEnum _behindZTickLine;
	protected AttributeEnum _blockingXTickLine;
	protected AttributeEnum _blockingYTickLine;
	protected AttributeEnum _blockingZTickLine;
	protected AttributeEnum _leftXTickLine;
	protected AttributeEnum _leftYTickLine;
	protected AttributeEnum _leftZTickLine;
	protected AttributeEnum _rightXTickLine;
	protected AttributeEnum _rightYTickLine;
	protected AttributeEnum _rightZTickLine;
	protected AttributeEnum _topXTickLine;
	protected AttributeEnum _topYTickLine;
	protected AttributeEnum _topZTickLine;
	protected AttributeEnum _bottomXTickLine;
	protected AttributeEnum _bottomYTickLine;
	protected AttributeEnum _bottomZTickLine;
	protected AttributeEnum _frontXTickLine;
	protected AttributeEnum _frontYTickLine;
	protected AttributeEnum _frontZTickLine;
	protected AttributeEnum _backXTickLine;
	protected AttributeEnum _backYTickLine;
	protected AttributeEnum _backZTickLine;
	protected AttributeEnum _bottomXScale;
	protected AttributeEnum _topXScale;
	protected AttributeEnum _leftXScale;
	protected AttributeEnum _rightXScale;
	protected AttributeEnum _bottomYScale;
	protected AttributeEnum _topYScale;
	protected AttributeEnum _leftYScale;
	protected AttributeEnum _rightYScale;
	protected AttributeEnum _xTickLine;
	protected AttributeEnum _yTickLine;
	protected AttributeMatrix4x4 _matrix;

	
}
