package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Axis system scene node holding 12 axis slots, four each for X, Y and Z, each backed by a
 * numeric, a discrete and a date-time axis.
 */
public class AxisSystem extends ComponentSceneNode implements
IContextDispatched, ComponentExceptionListener, IAxisSystem,
IAxisComponent, IAxis
{
	// Referencing Group Objects (one per X, Y, Z)
	private NumericAxisGroup[] _numericAxisGroup = new NumericAxisGroup[3];
	private DiscreteAxisGroup[] _discreteAxisGroup = new DiscreteAxisGroup[3];
	private DateTimeAxisGroup[] _dateTimeAxisGroup = new DateTimeAxisGroup[3];
	private AxisGroup _axisGroup;
	
	// Referencing Axis Objects (12 axes plus one carry slot used while reordering)
	private AxisBase[] _axis = new AxisBase[13];
	
	// Referencing Axis Objects (four per X, Y, Z)
	private AxisBase[] _numericAxis = new AxisBase[12];
	private AxisBase[] _discreteAxis = new AxisBase[12];
	private AxisBase[] _dateTimeAxis = new AxisBase[12];
	
	// Data Object For Each Axis Slot
	private AxisSystemData[] _axisSystemData = new AxisSystemData[13];
	
	// Plane Status of the Axis
	private IAttribute[] _plane = new IAttribute[13];
	
	/**
	 * Only a locally set value is checked, so an UNSET attribute passes. Any other value that is
	 * not an AxisElementStatusEnum is reported through throwAxisException with the slot index.
	 */
	protected final void testAxisElementStatusEnumAttribute(AttributeEnum attr,
			int index)
	{
		if (attr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			if( !(attr.getValue() instanceof AxisElementStatusEnum) )
			{
				throwAxisException(index, attr.getValue().toString(), attr.getName());
			}
		}
	}
	
	/**
	 * Reorders the axis slots from one axis order to another by moving whole four-slot blocks at
	 * offsets 0, 4 and 8. Axis references, plane attributes and each data object's axis type move.
	 * The AxisSystemData objects stay in their slots, so every slot involved, including carry slot
	 * 12, must already hold one.
	 */
	protected final void flipAxisInformation(AxisOrderEnum oldOrder,
			AxisOrderEnum newOrder)
	{
		// Matches the four axes each dimension owns in the slot arrays.
		final int ORDER_AXES = 4;
		
		// Default
		int XY0 = 0;
		// While XY0 equals Z0 and AXIS is -1, the loop below moves each entry back onto itself. So
		// an order pair not matched below changes nothing.
		int Z0 = 0;
		// A value of -1 means the XY0 and Z0 blocks are swapped. Otherwise the three blocks
		// rotate. For example, XYZ to ZXY (0, 4, 8) makes slot 0 take slot 4, slot 4 take slot 8,
		// and slot 8 take the old slot 0.
		int AXIS = -1;
		int CARRY = 12;
	
		
		if (newOrder == AxisOrderEnum.XYZ)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				return;
			} 
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = 4;
			} 
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			} 
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
		} 
		else if (newOrder == AxisOrderEnum.ZXY)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = 4;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
		}
		else if (newOrder == AxisOrderEnum.YZX)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = 0;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
		}
		else if (newOrder == AxisOrderEnum.YXZ)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = 0;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
		}
		else if (newOrder == AxisOrderEnum.ZYX)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = 0;
			}
		}
		else if (newOrder == AxisOrderEnum.XZY)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = 4;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				return;
			}	
		}
		
		// Swapping Section: slot CARRY holds the displaced entry while the blocks rotate
		for (int i=0; i<ORDER_AXES; i++)
		{
			// Park the XY0 block in the carry slot and move the Z0 block into it
			_axis[CARRY] = _axis[XY0 + i];
			_axis[XY0 + i] = _axis[Z0 + i];
			
			_plane[CARRY] = _plane[XY0 + i];
			_plane[XY0 + i] = _plane[Z0 + i];

			_axisSystemData[CARRY].setAxisType(
					_axisSystemData[XY0 + i].getAxisType());
			_axisSystemData[XY0 + i].setAxisType(
					_axisSystemData[Z0 + i].getAxisType());
		
			if (AXIS > -1)
			{
				// Three-way rotation: AXIS moves to Z0, the carried entry moves to AXIS
				_axis[Z0 + i] = _axis[AXIS + i];
				_axis[AXIS + i] = _axis[CARRY];
				
				_plane[Z0 + i] = _plane[AXIS + i];
				_plane[AXIS + i] = _plane[CARRY];
				
				_axisSystemData[Z0 + i].setAxisType(
						_axisSystemData[AXIS + i].getAxisType());
				_axisSystemData[AXIS + i].setAxisType(
						_axisSystemData[CARRY].getAxisType());
			}
			else
			{
				// Two-way swap: the carried entry moves to Z0
				_axis[Z0 + i] = _axis[CARRY];
				_plane[Z0 + i] = _plane[CARRY];
				
				_axisSystemData[Z0 + i].setAxisType(
						_axisSystemData[CARRY].getAxisType());			
			}
		}
	}

	/**
	 * _axisGroup must be set before this runs, since every axis is also added to it. For each of
	 * the 12 slots this builds one numeric, one discrete and one date-time axis. Slot 12 gets
	 * none.
	 */
	protected final void createDefaultAxes()
	{
		NumericAxis numericAxis;
		DiscreteAxis discreteAxis;
		DateTimeAxis dateTimeAxis;
		
		// Set Up The Axes Groups
		AxisEnum[] ae = { AxisEnum.X, AxisEnum.Y, AxisEnum.Z };
		int axesPerDim = 4;
		for (int i=0; i<3; i++)
		{
			_numericAxisGroup[i] = new NumericAxisGroup(this);
			_numericAxisGroup[i].setAxisGroup(_axisGroup);
			
			_discreteAxisGroup[i]= new DiscreteAxisGroup(this);
			_discreteAxisGroup[i].setAxisGroup(_axisGroup);
			
			_dateTimeAxisGroup[i] = new DateTimeAxisGroup(this);
			_dateTimeAxisGroup[i].setAxisGroup(_axisGroup);
			
			for (int j=0; j<axesPerDim; j++)
			{
				// Slots are laid out by dimension first: Y (i=1) with j=2 gives slot 5.
				int index = (i * axesPerDim) + j;
				AxisEnum axisEnum = ae[i];
				
				numericAxis = new NumericAxis();
				_numericAxis[index] = numericAxis;
				numericAxis.setAxis(axisEnum);
				// Registering this system as listener routes each child axis's exceptions back
				// here.
				numericAxis.addComponentExceptionListener(this);
				_numericAxisGroup[i].addAxis(numericAxis);
				_axisGroup.addAxis(numericAxis);
				
				discreteAxis = new DiscreteAxis();
				_discreteAxis[index] = discreteAxis;
				discreteAxis.setAxis(axisEnum);
				discreteAxis.addComponentExceptionListener(this);
				_discreteAxisGroup[i].addAxis(discreteAxis);
				_axisGroup.addAxis(discreteAxis);
				
				dateTimeAxis = new DateTimeAxis();
				_dateTimeAxis[index] = dateTimeAxis;
				dateTimeAxis.setAxis(axisEnum);
				dateTimeAxis.addComponentExceptionListener(this);
				_dateTimeAxisGroup[i].addAxis(dateTimeAxis);
				_axisGroup.addAxis(dateTimeAxis);
			}
		}
	}
}
