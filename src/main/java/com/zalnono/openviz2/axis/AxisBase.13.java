package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * An object that represents an axis component of a chart.
 */
 
public abstract class AxisBase extends ComponentSceneNode 
			implements IContextDispatched, IAxisComponent
{
	// flag used to make sure an output matrix has been specified
	protected boolean _outputMatrixSpecified;

	// axis extents of entire axis no matter if components are showing or not
	protected ArrayPointFloat3 _axisExtents;

	/**
	 * When set, generateElements resets _axisExtents to null, leaves existing geometry fields in
	 * place, and skips the output matrix check.
	 */
	protected boolean _measuring;

	/**
	 * These flags add outline boxes around labels, units and text. They take effect only when the
	 * owning element is included and specified.
	 */
	protected boolean _labelBoundingBoxes;
	protected boolean _labelExtents;
	protected boolean _unitExtents;
	protected boolean _textExtents;

	protected boolean _axleSpecified;
	protected boolean _majorTickMarkSpecified;
	protected boolean _minorTickMarkSpecified;
	protected boolean _labelSpecified;
	protected boolean _unitSpecified;
	protected boolean _textSpecified;
	protected boolean _majorTickLineSpecified;
	protected boolean _minorTickLineSpecified;

	// include/exclude status of each element
	protected AttributeEnum _axleElement;
	protected AttributeEnum _majorTickMarkElement;
	protected AttributeEnum _minorTickMarkElement;
	protected AttributeEnum _labelElement;
	protected AttributeEnum _unitElement;
	protected AttributeEnum _textElement;
	protected AttributeEnum _majorTickLineElement;
	protected AttributeEnum _minorTickLineElement;

	// geometry of each element
	protected GeometrySceneNode _axleGeom;
	/**
	 * Vector members are cleared without null checks, so they must be non-null whenever
	 * generateElements runs outside measuring. The single-node members may be null.
	 */
	protected Vector _majorTickMarkGeom;
	protected GeometrySceneNode _minorTickMarkGeom;
	protected Vector _axisLabelGeom;
	protected Vector _labelBoundingBoxesGeom;
	protected Vector _labelExtentsGeom;
	protected Vector _axisUnitGeom;
	protected Vector _unitExtentsGeom;
	protected GeometrySceneNode _axisTextGeom;
	protected GeometrySceneNode _textExtentsGeom;
	protected Vector _majorTickLineGeom;
	protected GeometrySceneNode _minorTickLineGeom;

	/**
	 * Generate the elements of the axis by calling functions to generate
	 * the appropriate geometry for each element that needs to be generated.
	 */
	protected final void generateElements(Context context)
	{
		// determine which elements need to be generated
		int i;
		// The loop below generates elements in this array order: extent and bounding boxes first,
		// then tick lines, tick marks, the axle, and finally label, unit and text.
		AxisElementEnum elements[] = {
			AxisElementEnum.LABEL_BOUNDING_BOX,
			AxisElementEnum.LABEL_EXTENT_BOX, AxisElementEnum.UNIT_EXTENT_BOX, AxisElementEnum.TEXT_EXTENT_BOX,
			AxisElementEnum.MINOR_TICK_LINE, AxisElementEnum.MAJOR_TICK_LINE,
			AxisElementEnum.MINOR_TICK_MARK, AxisElementEnum.MAJOR_TICK_MARK,
			AxisElementEnum.AXLE,
			AxisElementEnum.LABEL, AxisElementEnum.UNIT, AxisElementEnum.TEXT};

		// check if measuring
		if (_measuring)
		{
			// set the extents to null and fill them in as they are calculated 
			_axisExtents = null;
		}
		else 
		{
			// clear geometry from geometry lists
			for (i = 0; i < _labelBoundingBoxesGeom.size(); i++)
				((GeometrySceneNode)(_labelBoundingBoxesGeom.elementAt(i))).setField(null);

			// clear extents
			for (i = 0; i < _labelExtentsGeom.size(); i++)
				((GeometrySceneNode)(_labelExtentsGeom.elementAt(i))).setField(null);

			// clear extents
			for (i = 0; i < _unitExtentsGeom.size(); i++)
				((GeometrySceneNode)(_unitExtentsGeom.elementAt(i))).setField(null);

			// clear extents
			if (_textExtentsGeom != null)
				_textExtentsGeom.setField(null);

			// clear geometry from geometry lists
			if (_axleGeom != null)
				_axleGeom.setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _majorTickMarkGeom.size(); i++)
				((GeometrySceneNode)(_majorTickMarkGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			if (_minorTickMarkGeom != null)
				_minorTickMarkGeom.setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _axisLabelGeom.size(); i++)
				((GeometrySceneNode)(_axisLabelGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _axisUnitGeom.size(); i++)
				((GeometrySceneNode)(_axisUnitGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			if (_axisTextGeom != null)
				_axisTextGeom.setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _majorTickLineGeom.size(); i++)
				((GeometrySceneNode)(_majorTickLineGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			if (_minorTickLineGeom != null)
				_minorTickLineGeom.setField(null);

			//  check if output matrix was specified, throw a warning if not
			if (!_outputMatrixSpecified)
				throwAxisException(11);
		}

		// Each pass matches at most one branch. An element is built only if its status is INCLUDE
		// and its specified flag is set. Box elements also need their own flag, plus the INCLUDE
		// status and specified flag of the label, unit or text they surround.
		for (i = 0; i < elements.length; i++)
		{
			// AXLE
			if (elements[i] == AxisElementEnum.AXLE &&
				_axleElement.getValue() == AxisElementStatusEnum.INCLUDE &&
				_axleSpecified)
			{
				generateAxle();
			}

			// MAJOR_TICK_MARKS
			if (elements[i] == AxisElementEnum.MAJOR_TICK_MARK &&
				_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_majorTickMarkSpecified)
			{
				generateMajorTickMarks();
			}

			// MINOR_TICK_MARKS
			if (elements[i] == AxisElementEnum.MINOR_TICK_MARK &&
				_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_minorTickMarkSpecified)
			{
				generateMinorTickMarks();
			}

			// LABEL
			if (elements[i] == AxisElementEnum.LABEL &&
				_labelElement.getValue()== AxisElementStatusEnum.INCLUDE && 
				_labelSpecified)
			{
				generateAxisLabels(context);
			}

			// LABEL_EXTENT_BOX
			if (elements[i] == AxisElementEnum.LABEL_EXTENT_BOX && 
				_labelExtents && _labelElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_labelSpecified)
			{
				generateLabelBoxes(AxisElementEnum.LABEL_EXTENT_BOX, context);
			}

			// LABEL_BOUNDING_BOX
			if (elements[i] == AxisElementEnum.LABEL_BOUNDING_BOX && 
				_labelBoundingBoxes && _labelElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_labelSpecified)
			{
				generateLabelBoxes(AxisElementEnum.LABEL_BOUNDING_BOX, context);
			}

			// UNIT
			if (elements[i] == AxisElementEnum.UNIT &&
				_unitElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_unitSpecified)
			{
				generateAxisUnit(context);
			}

			// UNIT_EXTENT_BOX
			if (elements[i] == AxisElementEnum.UNIT_EXTENT_BOX && 
				_unitExtents && _unitElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_unitSpecified)
			{
				generateUnitBoxes(AxisElementEnum.UNIT_EXTENT_BOX, context);
			}

			// TEXT
			if (elements[i] == AxisElementEnum.TEXT && 
				_textElement.getValue() == AxisElementStatusEnum.INCLUDE &&
				_textSpecified)
			{
				generateAxisText(context);
			}

			// TEXT_EXTENT_BOX
			if (elements[i] == AxisElementEnum.TEXT_EXTENT_BOX && 
				_textExtents&& _textElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_textSpecified)
			{
				generateTextBoxes(AxisElementEnum.TEXT_EXTENT_BOX, context);
			}

			// MAJOR_TICK_LINE
			if (elements[i] == AxisElementEnum.MAJOR_TICK_LINE && 
				_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_majorTickLineSpecified)
			{
				generateMajorTickLines();
			}

			// MINOR_TICK_LINE
			if (elements[i] == AxisElementEnum.MINOR_TICK_LINE && 
				_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_minorTickLineSpecified)
			{
				generateMinorTickLines();
			}
		}
		if (Debug.on())
		{
			// The debug marker is drawn only when extents exist and this is not a measuring pass.
			if (_axisExtents != null && !_measuring)
			{
				// add extents marker
				// create the field's point data
				ArrayPointFloat3 pointData = new ArrayPointFloat3(
					new Dimensions(2, 12));
				int index;
				for (index = 0; index < 2 * 12; index++)
					pointData.setValue(index, new PointFloat3());

				// Value 0 of _axisExtents is the minimum corner and value 1 the maximum, with
				// components 0, 1 and 2 for x, y and z.
				float minX = _axisExtents.getValue(0).getValue(0);
				float maxX = _axisExtents.getValue(1).getValue(0);
				float minY = _axisExtents.getValue(0).getValue(1);
				float maxY = _axisExtents.getValue(1).getValue(1);
				float minZ = _axisExtents.getValue(0).getValue(2);
				float maxZ = _axisExtents.getValue(1).getValue(2);

				for (index = 0; index < 8; index++)
				{
					pointData.getValue(index).setValue(0, minX);
					pointData.getValue(index).setValue(1, minY);
					pointData.getValue(index).setValue(2, minZ);
				}
				// Points 0 to 7 form four start/end pairs tracing the minZ rectangle: (minX,minY)
				// to (maxX,minY), (maxX,minY) to (maxX,maxY), (maxX,maxY) to (minX,maxY), and
				// (minX,maxY) back to (minX,minY). Point 7 keeps the minimum values set above.
				pointData.getValue(1).setValue(0, maxX);
				pointData.getValue(2).setValue(0, maxX);
				pointData.getValue(3).setValue(0, maxX);
				pointData.getValue(3).setValue(1, maxY);
				pointData.getValue(4).setValue(0, maxX);
				pointData.getValue(4).setValue(1, maxY);
				pointData.getValue(5).setValue(1, maxY);
				pointData.getValue(6).setValue(1, maxY);

				// Points 8 to 15 repeat the rectangle at maxZ.
				for (index = 0; index < 8; index++)
				{
					pointData.setValue(8 + index, new PointFloat3(pointData.getValue(index)));
					pointData.getValue(8 + index).setValue(2, maxZ);
				}

				// Points 16 to 23 pair each even minZ corner with the point at the same index in
				// the maxZ set, giving the four vertical edges and 12 edges in all.
				for (index = 0; index < 4; index++)
				{
					pointData.setValue(16 + 2 * index, new PointFloat3(pointData.getValue(2 * index)));
					pointData.setValue(16 + 2 * index + 1, pointData.getValue(8 + 2 * index));
				}

				DataArray pointDataArray = new DataArray(pointData);

				// create the line data for the field
				UnstructuredMesh mesh = new UnstructuredMesh(pointDataArray);

				// There are 12 lines, one for each box edge, matching the 24 points laid out as
				// consecutive pairs.
				LineCellSet lineData = new LineCellSet(12);
				mesh.addCellSet(lineData);

				// create a field from the line data
				FieldBase field = new FieldBase(mesh);

				GeometrySceneNode gsn = new GeometrySceneNode(field);
				this.addChild(gsn);
			}
		}
	}

	/*
	 * Helper function to calculate the number of steps given a nearest bound
	 */
	protected final int nearestNumberOfSteps(int count, double delta, double start,
			double bound, boolean lower)
	{
		double eval;
		boolean result = true;
		if (lower)
		{
			// This probes start + count * delta, for example -5, -4, -3 with start 0 and delta 1.
			// It stops at the first value that ComparePrecision no longer reports as smaller than
			// bound, with delta passed as the third argument.
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta * count + start;
				result = ComparePrecision.reallySmaller(eval, bound, delta);
				// This only moves a negative count up toward zero, so it runs at most |count|
				// times for any delta. A count of 0 or more, such as 3, is returned unchanged.
				if (result && count >= 0)
					result = false;
				if (result)
					++count;
			}
		}
		else
		{
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta * count + start;
				result = ComparePrecision.reallyGreater(eval, bound, delta);
				// This is the mirror of the lower case: only a positive count is lowered, and it
				// stops at zero or at the first start + count * delta that is no longer really
				// greater than bound.
				if (result && count <= 0)
					result = false;
				if (result)
					--count;
			}
		}
		return count;
	}
	
	/*
	 * Helper function to calculate the number of steps given a nearest bound
	 */
	protected final int nearestNumberOfSteps(int count, BigDecimal delta, BigDecimal start,
		BigDecimal bound, boolean lower)
	{
		BigDecimal eval;
		boolean result = true;
		if (lower)
		{
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta.multiply(BigDecimal.valueOf(count)).add(start);
				result = ComparePrecision.reallySmallerDecimal(eval, bound, delta);
				if (result && count >= 0)
					result = false;
				if (result)
					++count;
			}
		}
		else
		{
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta.multiply(BigDecimal.valueOf(count)).add(start);
				result = ComparePrecision.reallyGreaterDecimal(eval, bound, delta);
				if (result && count <= 0)
					result = false;
				if (result)
					--count;
			}
		}
		return count;
	}
}
