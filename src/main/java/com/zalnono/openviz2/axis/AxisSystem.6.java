package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneNodeAttributes;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/**
 * Axis system
 *
 */

public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
	private GroupSceneNode _groupNode[] = new GroupSceneNode[3];
	private NumericAxisGroup _numericGroupNode[] = new NumericAxisGroup[3];
	private DiscreteAxisGroup _discreteGroupNode[] = new DiscreteAxisGroup[3];
	private DateTimeAxisGroup _dateTimeGroupNode[] = new DateTimeAxisGroup[3];
	private AxisGroup _axisGroup;

	private AxisBase _axis[] = new AxisBase[13];
	private AxisSystemData _axisSystemData[] = new AxisSystemData[13];
	private IAttribute _plane[] = new IAttribute[13];

	private TraverserBase _traverser;

	private boolean _invalidAxes = true;
	private AxisDimensionEnum _currentDimension = AxisDimensionEnum.THREE_D;
	private AxisOrderEnum _currentAxisOrder = AxisOrderEnum.XYZ;

	protected AttributeBoolean _autoLayout;
	protected AttributeEnum _axisDimension;

	protected AttributeEnum /* AxisOrderEnum */_axisOrder;

	protected AxisMapSourceProxy _xAxisMap;

	protected AxisMapSourceProxy _componentXAxisMap;

	protected AttributeDataMap _xColorMap;
	protected AttributeDataMap _yColorMap;
	protected AttributeDataMap _zColorMap;

	protected AttributeEnum /* Axis3DOrientationEnum */_xOrientation;
	protected AttributeEnum /* Axis3DOrientationEnum */_yOrientation;
	protected AttributeEnum /* Axis3DOrientationEnum */_zOrientation;

	protected AttributeEnum /* AxisScopeEnum */_axisScope;

	protected AttributeNumber _xSize;
	protected AttributeNumber _ySize;
	protected AttributeNumber _zSize;

	// Set in contextUpdate and cleared in drawComponent once the axis system has been rebuilt.
	boolean _axisSystemDirty;


	/**
	 * Reset the given property (or all properties for ALL) to its default value. An update is
	 * requested if a user-set value was reset or the reset was passed on to the axis group.
	 *
	 * @param ape The AxisPropertyEnum to reset.
	 */

	public synchronized void resetProperty(AxisPropertyEnum ape)
	{
		// A null argument also fails this instanceof test, so it is rejected with
		// IllegalArgumentException rather than failing later on getValue().
		if (!(ape instanceof AxisPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL walks every value from AXIS_DIMENSION to BILLBOARD_TEXT_SIZE_MODE. A single property
		// gives start == end, so the loop runs once.
		int start = ape == AxisPropertyEnum.ALL ? AxisPropertyEnum.AXIS_DIMENSION.getValue() : ape.getValue();
		int end = (ape == AxisPropertyEnum.ALL) ? AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : ape.getValue();
		// Compute offset to start cycling through the reset property map.
		int _resetPropertyStartIndexOffest = AxisPropertyEnum.AXIS_DIMENSION.getValue();

		boolean updateNeeded = false;
		// Indexed by enum value minus the AXIS_DIMENSION value, so the slots must follow the enum
		// order from AXIS_DIMENSION to BILLBOARD_TEXT_SIZE_MODE. A null slot means the property is
		// not held here, and the branches below handle it.
		IAttribute[] _resetPropertyMap =
		{
		/* 0 */_axisDimension, /* 1 */_axisScope,
		/* 2 */null, // not used
		/* 3 */null, // not used
		/* 4 */null, // not used
		/* 5 */null, // not used
		/* 6 */null, // not used
		/* 7 */null, // not used
		/* 8 */_autoLayout,
		/* 9 */null // not used
		};

		for (int i = start; i <= end; i++)
		{
			if (_resetPropertyMap[i - _resetPropertyStartIndexOffest] != null)
			{
				// Once set, updateNeeded stays true. Resetting a value that was not set by the
				// user does not by itself request an update.
				updateNeeded = updateNeeded
						? updateNeeded
						: (_resetPropertyMap[i - _resetPropertyStartIndexOffest].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_resetPropertyMap[i - _resetPropertyStartIndexOffest].resetValue();
			}
			else if (ape == AxisPropertyEnum.JUSTIFICATION)
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.JUSTIFICATION);
			}
			else if (ape == AxisPropertyEnum.SCALE_RESOLUTION)
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.SCALE_RESOLUTION);
			}
			else if (ape == AxisPropertyEnum.TEXT_MODE)
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.TEXT_MODE);
			}
			else if (ape == AxisPropertyEnum.MINIMUM_FONT_SIZE)
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.MINIMUM_FONT_SIZE);
			}
			else if (ape == AxisPropertyEnum.COLOR_MAP_VALUE)
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.COLOR_MAP_VALUE);
			}
			else if (ape == AxisPropertyEnum.ORIENTATION)
			{
				// All three orientations are reset together. Each one only counts towards an
				// update if the user had set it.
				updateNeeded = updateNeeded
						? updateNeeded
						: (_xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_xOrientation.resetValue();

				updateNeeded = updateNeeded
						? updateNeeded
						: (_yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_yOrientation.resetValue();

				updateNeeded = updateNeeded
						? updateNeeded
						: (_zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_zOrientation.resetValue();
			}
			else if (ape == AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE)
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE);
			}
		}

		if (updateNeeded)
		{
			sendUpdateNeeded();
		}
	}


	/**
	 * Callback object to be the listener when a Context issues
	 * a ContextUpdated event.
	 *
	 * @param context The context to be used when drawing this Component.
	 */

	public synchronized void contextUpdate(Context context)
	{
		_axisSystemDirty = true;
	}


	/**
	 * Draw the component. The axis system is rebuilt when it is dirty, when auto layout is on
	 * or when the viewport is dirty.
	 * 
	 * @param context The context used to draw this object.
	 */

    public synchronized void drawComponent(Context context)
    {
        // With auto layout on, or a dirty viewport, the system is rebuilt on every draw even when
        // nothing here changed.
        if (_axisSystemDirty || _autoLayout.getValue() || context.getViewport().getDirty())
        {
            try
            {
                updateAxisSystem(context, false);
                // Cleared only after a successful rebuild. A failure leaves the flag set, so the
                // next draw tries again.
                _axisSystemDirty = false;
            }
            catch (ComponentException ex)
            {
                generateComponentExceptionEvent(ex);
            }
            catch (Throwable ex)
            {
                // Any other failure is reported as an INTERNAL component exception with code 12,
                // so no throwable escapes the draw.
                generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, 12, ex.toString()));
            }
        }
    }


	/**
	 * Rebuild the axes and lay them out; in debug mode a wireframe box of the extents is added.
	 * 
	 * @param context The context used to draw this object.
	 * @param useExtentsOnly Currently ignored.
	 */

	void updateAxisSystem(Context context, boolean useExtentsOnly)
	{
		if (!getVisible()) return; // Get out of here quickly
		determineDimension(context);
		doSimpleRangeChecking();

		// The axis information is flipped from the old order to the new one before the axes are
		// rebuilt. The current order is then recorded, so the flip happens once per change.
		if (_currentAxisOrder != _axisOrder.getValue())
		{
			flipAxisInformation((AxisOrderEnum) _axisOrder.getValue(), _currentAxisOrder);
			_currentAxisOrder = (AxisOrderEnum) _axisOrder.getValue();
		}

		if (_invalidAxes || _currentDimension != _axisDimension.getValue())
		{
			// Only slots 0 to 11 hold axes, although the arrays have 13 entries.
			for (int i = 0; i < 12; i++)
			{
				if (_axis[i] != null)
				{
					// Remove the listener before dropping the reference to the AxisBase.
					_axis[i].removeComponentExceptionListener(this);
					_axis[i] = null;
					_plane[i] = null;
				}
			}

			// Invalidate the existing axes so that they are rebuilt below.
			_invalidAxes = true;
		}

		createAxes();

		if (getAxisDimension() == AxisDimensionEnum.TWO_D)
		{
			// In 2D mode the front scales and behind tick lines follow the left/right/top/bottom settings.
			setFrontLeftXScale(getLeftXScale());
			setFrontLeftYScale(getLeftYScale());

			setFrontRightXScale(getRightXScale());
			setFrontRightYScale(getRightYScale());

			setTopFrontXScale(getTopXScale());
			setTopFrontYScale(getTopYScale());

			setBottomFrontXScale(getBottomXScale());
			setBottomFrontYScale(getBottomYScale());

			setBehindXTickLine(getXTickLine());
			setBehindYTickLine(getYTickLine());

		}

		// The slots are z at 0 and 6, y at 1 and 5, x at 2 and 4; slot 3 stays 0. For example, an
		// xSize of 4 gives extents[2] = -2 and extents[4] = 2.
		double[] extents = new double[7];
		extents[2] = -_xSize.getValue().doubleValue()/2;
		extents[4] = _xSize.getValue().doubleValue()/2;
		extents[1] = -_ySize.getValue().doubleValue()/2;
		extents[5] = _ySize.getValue().doubleValue()/2;
		extents[0] = -_zSize.getValue().doubleValue()/2;
		extents[6] = _zSize.getValue().doubleValue()/2;

		evaluateCardinalAttributes(context, extents);

		// group axes along common dims
		categorizeScaleAndTickLinePlanes(context, extents);

		for (int i = 0; i < 12; i++)
		{
			if (_axis[i] != null)
			{
				// An axis with neither a scale nor a tick line is hidden and, as a group node, is
				// also made unpickable.
				if (!_axisSystemData[i].getIncludeTickLine() && !_axisSystemData[i].getIncludeScale())
				{
					_axis[i].setVisible(false);
					if (_axis[i] instanceof IGroupSceneNode)
					{
						ISceneNodeAttributes attribs = _axis[i].getSceneNodeAttributes();
						if (attribs != null) attribs.setPickableSceneNode(false);
					}
				}
				else
				{
					_axis[i].setVisible(true);

					if (_axis[i] instanceof IGroupSceneNode)
					{
						// The axis takes over the pickability of the axis system.
						boolean pickable=true;
						ISceneNodeAttributes attribs = this.getSceneNodeAttributes();
						if (attribs != null)
							pickable = attribs.getPickableSceneNode();
                        attribs = _axis[i].getSceneNodeAttributes();
                        if (attribs != null)
                            attribs.setPickableSceneNode(pickable);
					}
				}

				double crossPos1 = 0, crossPos2 = 0;

				AxisCrossValueEnum firstCross = _axisSystemData[i].getFirstCross();
				AxisCrossValueEnum secondCross = _axisSystemData[i].getSecondCross();

				// The first crossing is measured along Y for X-type axes and along X for all
				// others.
				AxisEnum tempAxis;
				if (_axisSystemData[i].getAxisType() == AxisEnum.X)
				{
					tempAxis = AxisEnum.Y;
				}
				else
				{
					tempAxis = AxisEnum.X;
				}

				AxisEnum tempFirstCross = domainAxisToWorkboxAxis(tempAxis);
				AxisEnum tempAxisSystemDataAxis;
				if (_axisSystemData[i].getAxis() == AxisEnum.X)
				{
					tempAxisSystemDataAxis = AxisEnum.Y;
				}
				else
				{
					tempAxisSystemDataAxis = AxisEnum.X;
				}

				// need to check second cross against the first cross
				if (tempFirstCross != tempAxisSystemDataAxis)
				{
					AxisCrossValueEnum swapCross = firstCross;
					firstCross = secondCross;
					secondCross = swapCross;
				}

				AxisCrossValueEnum tempFirstCross1;

				// Any *MIN crossing value selects the minimum side and any other value the maximum
				// side. The letter is chosen again from the axis type.
				if (firstCross == AxisCrossValueEnum.XMIN || firstCross == AxisCrossValueEnum.YMIN || firstCross == AxisCrossValueEnum.ZMIN)
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.X)
					{
						tempFirstCross1 = AxisCrossValueEnum.YMIN;
					}
					else
					{
						tempFirstCross1 = AxisCrossValueEnum.XMIN;
					}
				}
				else
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.X)
					{
						tempFirstCross1 = AxisCrossValueEnum.YMAX;
					}
					else
					{
						tempFirstCross1 = AxisCrossValueEnum.XMAX;
					}
				}

				AxisCrossValueEnum tempSecondCross;

				// The second crossing lies on Z, except for Z-type axes, which cross on Y.
				if (secondCross == AxisCrossValueEnum.XMIN || secondCross == AxisCrossValueEnum.YMIN || secondCross == AxisCrossValueEnum.ZMIN)
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
					{
						tempSecondCross = AxisCrossValueEnum.YMIN;
					}
					else
					{
						tempSecondCross = AxisCrossValueEnum.ZMIN;
					}
				}
				else
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
					{
						tempSecondCross = AxisCrossValueEnum.YMAX;
					}
					else
					{
						tempSecondCross = AxisCrossValueEnum.ZMAX;
					}
				}

				// Crossing positions are half the matching size, with a negative sign for MIN. For
				// example, a ySize of 3 with YMAX gives 1.5. An unmatched value keeps 0.
				if (tempFirstCross1 == AxisCrossValueEnum.XMIN)
				{
					crossPos1 = -_xSize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.XMAX)
				{
					crossPos1 = _xSize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.YMIN)
				{
					crossPos1 = -_ySize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.YMAX)
				{
					crossPos1 = _ySize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.ZMIN)
				{
					crossPos1 = -_zSize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.ZMAX)
				{
					crossPos1 = _zSize.getValue().doubleValue()/2;
				}

				if (tempSecondCross == AxisCrossValueEnum.XMIN)
				{
					crossPos2 = -_xSize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.XMAX)
				{
					crossPos2 = _xSize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.YMIN)
				{
					crossPos2 = -_ySize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.YMAX)
				{
					crossPos2 = _ySize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.ZMIN)
				{
					crossPos2 = -_zSize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.ZMAX)
				{
					crossPos2 = _zSize.getValue().doubleValue()/2;
				}
				_axis[i].setFirstCrossPosition(new Double(crossPos1));
				_axis[i].setSecondCrossPosition(new Double(crossPos2));

				if (_axisSystemData[i].getAxisType() == AxisEnum.X)
				{
					_axisSystemData[i].setOrientation((Axis3DOrientationEnum) _xOrientation.getValue());
				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Y)
				{
					_axisSystemData[i].setOrientation((Axis3DOrientationEnum) _yOrientation.getValue());
				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
				{
					_axisSystemData[i].setOrientation((Axis3DOrientationEnum) _zOrientation.getValue());
				}

				_axis[i].setOrientation(_axisSystemData[i].getOrientation());
				_axis[i].setAxisScope((AxisScopeEnum) _axisScope.getValue());
				_axis[i].setAutoLayout(_autoLayout.getValue());
				_axis[i].setAxisDimension((AxisDimensionEnum) _axisDimension.getValue());

				// A prominent orientation chooses the plane automatically; otherwise the
				// computed plane is set explicitly.
				if (_axisSystemData[i].getOrientation() != Axis3DOrientationEnum.PROMINENT)
				{
					_axis[i].setPlane(_axisSystemData[i].getPlane());
				}
				else
				{
					// _plane[i] is cleared together with its axis above, so this needs the entry
					// to have been set again while the axes were created.
					_plane[i].resetValue();
				}

				_axis[i].setTickLinePlane(_axisSystemData[i].getTickLinePlane());

				if (_axisSystemData[i].getAxisType() == AxisEnum.X)
				{
					_axis[i].setColorMap(_xColorMap.getValue());
				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Y)
				{
					_axis[i].setColorMap(_yColorMap.getValue());

				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
				{
					_axis[i].setColorMap(_zColorMap.getValue());
				}
			}
		}

		// Axis types X, Y and Z select group slots 0, 1 and 2. Any other type falls back to slot
		// 0.
		for (int i = 0; i < 12; i++)
		{
			int attValue = 0;
			if (_axisSystemData[i].getAxisType() == AxisEnum.X)
			{
				attValue = 0;
			}
			else if (_axisSystemData[i].getAxisType() == AxisEnum.Y)
			{
				attValue = 1;
			}
			else if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
			{
				attValue = 2;
			}

			if (_axis[i] != null && (_axisSystemData[i].getIncludeTickLine() || _axisSystemData[i].getIncludeScale()))
			{
				// Each cast throws ClassCastException if the axis in this slot is not of the kind
				// the group holds.
				if (_numericGroupNode[attValue] != null)
				{
					_numericGroupNode[attValue].setScale(_axisSystemData[i].getIncludeScale(), (NumericAxis) _axis[i]);
					_numericGroupNode[attValue].setTickLine(_axisSystemData[i].getIncludeTickLine(), (NumericAxis) _axis[i]);
				}
				if (_discreteGroupNode[attValue] != null)
				{
					_discreteGroupNode[attValue].setScale(_axisSystemData[i].getIncludeScale(), (DiscreteAxis) _axis[i]);
					_discreteGroupNode[attValue].setTickLine(_axisSystemData[i].getIncludeTickLine(), (DiscreteAxis) _axis[i]);
				}
				if (_dateTimeGroupNode[attValue] != null)
				{
					_dateTimeGroupNode[attValue].setScale(_axisSystemData[i].getIncludeScale(), (DateTimeAxis) _axis[i]);
					_dateTimeGroupNode[attValue].setTickLine(_axisSystemData[i].getIncludeTickLine(), (DateTimeAxis) _axis[i]);
				}
			}
		}

		if (Debug.on())
		{
			// Remove the wireframe extents visualization box.
			Vector children = getChildren();
			if (children != null)
			{
				// Walking backwards keeps the indices of unvisited children valid while children
				// are removed.
				for (int i = children.size() - 1; i >= 0; --i)
				{
					ISceneNode child = (ISceneNode) children.elementAt(i);
					if (child instanceof IField)
					{
						removeChild(child);
					}
				}
			}

			AxisVisitor results = new AxisVisitor(context);

			// _traverser is only set in accept(), so this debug pass needs an accept() to have
			// happened first.
			ForwardTraverser forwardTraverser = new ForwardTraverser(results, _traverser.getAttributes());
			for (int i = 0; i < 3; i++)
			{
				_groupNode[i].accept(forwardTraverser);
			}

			Object axisSystemTransform = null;
			Object viewportTransform = null;

			ArrayPointFloat3 extents1 = getExtents();
			ArrayPointFloat3 axisSystemExtents = results.getAxisSystemExtents();

            if (extents1 != null && axisSystemExtents != null)
            {
                PointFloat3 pt1;
                PointFloat3 pt2;
                float explicitXStart;
                float explicitXEnd;
                float explicitYStart;
                float explicitYEnd;
                float explicitZStart;
                float explicitZEnd;
                float startx, endx, starty, endy, startz, endz;

                pt1 = extents1.getValue(0);
                pt2 = extents1.getValue(1);
                explicitXStart = pt1.getValue(0);
                explicitXEnd = pt2.getValue(0);
                explicitYStart = pt1.getValue(1);
                explicitYEnd = pt2.getValue(1);
                explicitZStart = pt1.getValue(2);
                explicitZEnd = pt2.getValue(2);

                pt1 = axisSystemExtents.getValue(0);
                pt2 = axisSystemExtents.getValue(1);
                startx = pt1.getValue(0);
                endx = pt2.getValue(0);
                starty = pt1.getValue(1);
                endy = pt2.getValue(1);
                startz = pt1.getValue(2);
                endz = pt2.getValue(2);

                // The box is only drawn when the explicit extents match the observed ones.
                if (explicitXStart != startx || explicitXEnd != endx || explicitYStart != starty || explicitYEnd != endy || explicitZStart != startz || explicitZEnd != endz)
                {
                    return;
                }

                // 24 points form 12 line segments, each from two consecutive points, which matches
                // the LineCellSet(12) below.
                ArrayPointFloat3 apf2 = new ArrayPointFloat3(new Dimensions(2, 12));

                for (int counter = 0; counter < 2 * 12; ++counter)
                {
                    apf2.setValue(counter, new PointFloat3());
                }

                float startxCube, endxCube, startyCube, endyCube, startzCube, endzCube;
                startxCube = extents1.getValue(0).getValue(0);
                endxCube = extents1.getValue(1).getValue(0);
                startyCube = extents1.getValue(0).getValue(1);
                endyCube = extents1.getValue(1).getValue(1);
                startzCube = extents1.getValue(0).getValue(2);
                endzCube = extents1.getValue(1).getValue(2);                
                for (int counter = 0; counter < 8; ++counter)
                {
                    apf2.getValue(counter).setValue(0, startxCube);
                    apf2.getValue(counter).setValue(1, startyCube);
                    apf2.getValue(counter).setValue(2, startzCube);
                }

                // Points 0 to 7 form the four edges of the start-z rectangle: (sx,sy)-(ex,sy),
                // (ex,sy)-(ex,ey), (ex,ey)-(sx,ey) and (sx,ey)-(sx,sy).
                apf2.getValue(1).setValue(0, endxCube);
                apf2.getValue(2).setValue(0, endxCube);
                apf2.getValue(3).setValue(0, endxCube);
                apf2.getValue(3).setValue(1, endyCube);

                apf2.getValue(4).setValue(0, endxCube);
                apf2.getValue(4).setValue(1, endyCube);
                apf2.getValue(5).setValue(1, endyCube);
                apf2.getValue(6).setValue(1, endyCube);

                // now do all z values of second box
                for (int counter = 0; counter < 8; ++counter)
                {
                    apf2.setValue(counter + 8, new PointFloat3(apf2.getValue(counter)));
                    apf2.getValue(counter + 8).setValue(2, endzCube);
                }

                // now want to put in zlines
                for (int counter = 0; counter < 4; ++counter)
                {
                    apf2.setValue(16 + (2 * counter), new PointFloat3(apf2.getValue(2 * counter)));
                    apf2.setValue((16 + (2 * counter)) + 1, apf2.getValue(8 + (2 * counter)));
                }

                DataArray dataCube = new DataArray(apf2);
                UnstructuredMesh meshCube = new UnstructuredMesh(dataCube);
                meshCube.addCellSet(new LineCellSet(12));
                FieldBase field2 = new FieldBase(meshCube);
                this.addChild(new GeometrySceneNode(field2));
            }
		}
	}

	public synchronized void removeChild(ISceneNode childToRemove)
	{
		if (childToRemove != null)
		{
			// The three group nodes cannot be removed; attempting it raises axis error 110.
			if (childToRemove == _groupNode[0] || childToRemove == _groupNode[1] || childToRemove == _groupNode[2])
			{
				throwAxisException(110);
			}
		}
		super.removeChild(childToRemove);
	}


	/**
	 * Remember the traverser and let it traverse this component scene node.
	 * 
	 * @param traverser Traverser for this object.
	 * @return The traverser state to use when concluding this scene graph accept.
	 */

	public synchronized TraverserResultEnum accept(TraverserBase traverser)
	{
		// The traverser is kept for the debug extents pass in updateAxisSystem.
		_traverser = traverser;
		return traverser.traverseComponentSceneNode(this);
	}


	/**
	 * Exception listener implementation to pass the exception along to our listeners.
	 *
	 * @param e The exception event that occurred.
	 */

	public void exceptionOccurred(ComponentExceptionEvent e)
	{
		ComponentException ce = e.getException();

		// The exception is re-raised with this axis system as its source, keeping the original
		// type, code and message.
		generateComponentExceptionEvent(new ComponentException(this, ce.getType(), ce.getCode(), ce.getMessage()));
	}


	/**
	 * Set the connection to the x axis map source.
	 *
	 * @param source This source gives back the x axis map data.
	 */

	public synchronized void connectXAxisMap(IAxisMapSource source)
	{
		// Nothing changes while the component x axis map is connected.
		if (!_componentXAxisMap.isConnected())
		{
			for (int i = 0; i < 12; i++)
			{
				// Empty axis slots are skipped.
				if (_axis[i] != null) // It can be null because some axis are not supported
				{
					_axis[i]._connectXAxisMap(source);
				}
			}
			_xAxisMap.connect(source);
			// This forces the axes to be rebuilt on the next update.
			_invalidAxes = true;
		}
	}
}
