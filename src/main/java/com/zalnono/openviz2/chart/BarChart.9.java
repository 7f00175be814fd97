package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;
import java.util.Vector;

/**
 * A chart component that draws one or more series of bars.
 */
public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent
{
	private double _minValueAxisCoord;
	private double _maxValueAxisCoord;
	
    private double _cellWidth;
    private double _cellDepth;

    private LabelProperties _labelProperties = null;

	/**
	 * A single series of bars within the {@link BarChart}.
	 */
	public class BarSeries extends GroupSceneNode
	{
		private AttributeColor  _surfaceCol = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber _surfaceStipple = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);  // No inheritable
		private AttributeNumber _levelStepFactor = new AttributeNumber("labelLevelStepFactor", new Double(0.05));
		private AttributeNumber _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeString _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeBoolean _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeColor  _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber _textScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);
		private AttributePointFloat3 _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum   _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeMatrix4x4 _seriesLabelScaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		private LabelProperties  _labelProperties;
		private String _labelTemplate = null;
		private ShapeBuilder _labelBuilder = null;
		private GeometryBuilder.PickMap _labelPickMap = null; // associates selection entries with geoms
		private GroupSceneNode _labelSceneNode = null; // holds current GeometrySceneNode
		private GeometrySceneNode _labelGeomNode = null;
		private ArrayString _labelStrings = null;
		private ArrayPointFloat3 _labelCoords = null;
		private Vector _labelAboveOrAtCrossOver = null;
		private Vector _labelLevels = null;
		private BarChart m_parent = null;
		/**
		 * Starts empty; a layout gets no object ids until it is filled.
		 */
		private ArrayInt _barMapping = new ArrayInt(new Dimensions(0));
		private int _layoutFieldMask;
		private com.zalnono.openviz2.fw.text.TextLayout _textLayout = null;
		private AttributeDataMap _colorMap;
		
		/**
		 * Calculated colors never replace one the user set.
		 */
		private synchronized void setSurfaceColor(Color color) {
			if(_surfaceCol.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_surfaceCol.setValue(color, AttributeSourceModeEnum.CALCULATED);
		}
		private synchronized Color getSurfaceColor() {
			return(_surfaceCol.getValue());
		}
		/**
		 * Only a calculated color is cleared; a user-set value is kept.
		 */
		private synchronized void resetSurfaceColor() {
			if(_surfaceCol.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
				_surfaceCol.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		/**
		 * Calculated stipple indices never replace one the user set.
		 */
		private synchronized void setSurfaceStipple(int index) {
			if(_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_surfaceStipple.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
		}
		/**
		 * Only a calculated stipple is cleared; a user-set value is kept.
		 */
		private synchronized void resetSurfaceStipple() {
			if(_surfaceStipple.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
				_surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);
		}

		public final synchronized ILabelProperties getLabelProperties() { return(_labelProperties); }
		public IAttributeSceneNode getLabelSceneNode() { return(_labelSceneNode); }
		
		/**
		 * Selection needs a pick map, a template and a geometry node; if any of them is missing,
		 * nothing is selected.
		 */
		void addLabelToSelectionList(int selectedID, ISelectionList selectionList)
		{
			if (_labelPickMap == null)
				return;
			if (_labelTemplate == null)
				return;
			if (_labelGeomNode != null)
				_labelPickMap.selectObject(selectedID, _labelGeomNode, selectionList);
		}
		/**
		 * Null clears the template and hides the labels. An update is requested only when the
		 * value actually changes.
		 */
		public synchronized void setLabelTemplate(String labelTemplate) 
		{
			if (labelTemplate == null)
			{
				if (_labelTemplate == null)
					return;
				_labelTemplate = null;
			}
			else
			{
				if (labelTemplate.equals(_labelTemplate))
					return;
				// A copy is stored, so the field does not share the caller's instance.
				_labelTemplate = new String(labelTemplate);
			}
			BarChart.this.sendUpdateNeeded();
		}
		public synchronized String getLabelTemplate() 
		{
			if (_labelTemplate == null)
				return null;
			// A copy is returned, so the field does not share the caller's instance.
			return new String(_labelTemplate);
		}

		/**
		 * Starts a fresh label pass. The four label lists are rebuilt empty and kept the same
		 * length by addLabel. The old geometry is dropped, and the series node is added again to
		 * the parent's label group.
		 */
		private void initLabels()
		{
			_labelCoords = new ArrayPointFloat3();
			_labelStrings = new ArrayString();
			_labelAboveOrAtCrossOver = new Vector();
			_labelLevels = new Vector();

			_labelSceneNode.removeAllChildren();
			if (_labelGeomNode != null)
			{
				_labelGeomNode = null;
			}
			m_parent._labelGroup.addChild(_labelSceneNode);
		}
		
		private void addLabel(float x, float y, float z, String label, boolean above)
		{
			PointFloat3 labelCoord = new PointFloat3(x, y, z);
			_labelCoords.pushBack(labelCoord);
			_labelStrings.pushBack(label);
			_labelAboveOrAtCrossOver.addElement(new Boolean(above));
			// Every new label starts at level 0; setLevel raises it later to stack overlapping
			// labels.
			_labelLevels.addElement(new Integer(0));
		}
		private int getNumLabels()
		{
			return _labelStrings.getNumValues();
		}
		/**
		 * Returns -1 for an index outside the label list.
		 */
		private int getLevel(int labelIndex)
		{
			if ( (labelIndex > -1) && (labelIndex < _labelLevels.size()) )
			{
				Integer level = (Integer)_labelLevels.elementAt(labelIndex);
				return level.intValue();
			}
			return -1;
		}
		/**
		 * Returns the index when stored, or -1 when it is out of range and nothing changes.
		 */
		private int setLevel(int labelIndex, int level)
		{
			if ( (labelIndex > -1) && (labelIndex < _labelLevels.size()) )
			{
				Integer levelInteger = new Integer(level);
				_labelLevels.set(labelIndex, levelInteger);
				return labelIndex;
			}
			return -1;
		}

		AttributeDataMap getColorMap()
		{
			return _colorMap;
		}
		
		// gets the background projected vertices after the labels have been laid out
		private ArrayPointFloat3 getProjectedLabelBackgroundVertices()
		{
			// Valid only after computeLabels has created _textLayout.
			return _textLayout.getProjectedLabelBackgroundVertices();
		}
		// lays out a single label and returns its projected background vertices
		private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context ctx, int labelIndex)
		{
			// No template means no labels, so an empty array is returned.
			if (_labelTemplate == null)
				return new ArrayPointFloat3(new Dimensions(0));
			int numLabels = _labelStrings.getNumValues();
			com.zalnono.openviz2.fw.text.TextLayout textLayout = 
				new com.zalnono.openviz2.fw.text.TextLayout();
			
			// See if text contains tags.
			DataTagEnum textDataTag = DataTagEnum.SIMPLE_TEXT;
			// One tagged label anywhere in the series switches the layout to formatted text, so
			// this label is parsed the same way as in the full layout.
			for (int labelNo = 0; labelNo < numLabels; labelNo++)
			{
				String label = _labelStrings.getValue(labelNo);
				FormattedTextParser parser = new FormattedTextParser(label);
				if (parser.containsTags())
				{
					textDataTag = DataTagEnum.FORMATTED_TEXT;
					break;
				}
			}
			
			TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
			BillboardTextSizeModeEnum textSizeMode = (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
			boolean textScaleFlag = false;
			Matrix4x4 scaleMatrix = BarChart.this.getLabelScaleMatrix();
			// In 3D mode, and in billboard mode with text-scale sizing, coordinates and leader
			// offsets go through the label scale matrix. The inverse scale is multiplied into the
			// axis matrix below so the two cancel.
			if ( (textMode == TextModeEnum.THREE_D) ||
				 ((textMode == TextModeEnum.BILLBOARD) && (textSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE))	)
			{
				textScaleFlag = true;
				PointFloat3 coord = new PointFloat3(_labelCoords.getValue(labelIndex));
				scaleMatrix.transform(coord, coord);
				textLayout.addText(coord, _labelStrings.getValue(labelIndex));
			}
			else
			{
				textLayout.addText(new PointFloat3(_labelCoords.getValue(labelIndex)), _labelStrings.getValue(labelIndex));
			}
			
			// field mask bits: 1 nodes, 2 borders, 4 backgrounds, 8 leaders
			_layoutFieldMask = 1;
			if (_labelProperties.getShowLabelBackgrounds())
			{
				textLayout.setBackground(true);
				_layoutFieldMask |= 4;
			}
			if (_labelProperties.getShowLabelBorders())
			{
				textLayout.setBorder(true);
				_layoutFieldMask |= 2;
			}
			if (_labelProperties.getShowLabelLeaders())
			{
				// Leaders only set the field-mask bit; the layout itself is not told to draw them
				// here.
				_layoutFieldMask |= 8;
			} 
	
			PointFloat3 labelOffset = _labelProperties.getLabelOffset();
			ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new Dimensions(1));
			float yOffset = 0;
			float xOffset = 0;
			float zOffset = 0;
			// The value-axis range is the unit for the y offset and level steps; a zero range
			// makes all of them zero.
			float yAxisDelta = (float)(BarChart.this._maxValueAxisCoord - BarChart.this._minValueAxisCoord);
			if (labelOffset == null || labelOffset.isZero())
			{
				// default offset of 0.0001% of the value axis range
				yOffset = yAxisDelta * 0.000001f;
			}
			else
			{
				float usedCellWidth = (float)(BarChart.this._cellWidth * BarChart.this.getWidthScale());
				float usedCellDepth = (float)(BarChart.this._cellDepth * BarChart.this.getDepthScale());
				// A nonzero label offset is read as fractions: x of the scaled cell width, y of
				// the value-axis range, z of the scaled cell depth. For example, 0.5 with cell
				// width 2 and width scale 0.8 gives x = 0.8.
				xOffset = labelOffset.getValue(0)*usedCellWidth;
				yOffset = labelOffset.getValue(1)*yAxisDelta;
				zOffset = labelOffset.getValue(2)*usedCellDepth;
			}
			// The label's stacking level pushes it further along the value axis: with a range of
			// 100, a step factor of 0.05 and level 2, the offset grows by 10.
			yOffset = (float)(yOffset + ((Integer)_labelLevels.elementAt(labelIndex)).intValue() * _levelStepFactor.getValue().doubleValue() * yAxisDelta);
			// Labels below the crossover get the whole offset negated, base and level part alike,
			// so they move downward instead of upward.
			if (((Boolean)_labelAboveOrAtCrossOver.elementAt(labelIndex)).booleanValue() == false)
			{
				yOffset = -yOffset;
			}
			PointFloat3 offsetVector = new PointFloat3(xOffset, yOffset, zOffset);
			// The offset must be scaled along with the coordinate, or the leader would point to
			// the unscaled position.
			if (textScaleFlag)
				scaleMatrix.transform(offsetVector, offsetVector);
			leaderDirections.setValue(0, offsetVector);
	
			textLayout.setLeaderDirection(leaderDirections, false);
			textLayout.setLeaderStyle(2);
	
			textLayout.setFontFamily(_fontFamily.getValue());
			textLayout.setFontSize(_fontSize.getValue().doubleValue());
			textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
			textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
			textLayout.setTextAutoFlip(_textAutoFlip.getValue());
			textLayout.setTextBaselineVector(_textBaselineVector.getValue());
			textLayout.setTextColor(_textColor.getValue());
			textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
			textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
			textLayout.setTextMode((TextModeEnum)_textMode.getValue());
			textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
			textLayout.setTextRotation(_textRotation.getValue().doubleValue());
			textLayout.setTextScale(_textScale.getValue().doubleValue());
			textLayout.setTextUpVector(_textUpVector.getValue());
			textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
			textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
			textLayout.setTextDataTag(textDataTag);
			AxisOrderEnum axisOrder = BarChart.this.getAxisOrder();
			// These three axis orders are passed to the layout as swapped.
			boolean swapAxes = ( (axisOrder == AxisOrderEnum.YXZ) ||
								 (axisOrder == AxisOrderEnum.XZY) || 
								 (axisOrder == AxisOrderEnum.ZYX) );
			Matrix4x4 labelAxisMatrix = new Matrix4x4(BarChart.this.getLabelAxisMatrix());
			if (textScaleFlag)
				labelAxisMatrix.multiply(BarChart.this.getLabelInverseScaleMatrix());
			// The push must be matched by the pop after layout, or the context keeps the label
			// axis transform for later drawing.
			ctx.pushTransform(labelAxisMatrix);
			Matrix4x4 topMatrix = new Matrix4x4(BarChart.this.getMatrix());
			topMatrix.multiply(labelAxisMatrix);
			textLayout.layoutOnPoints(ctx, topMatrix, swapAxes, false, 
										true);
			ctx.popTransform();
			return textLayout.getProjectedLabelBackgroundVertices();
		}
		
		private void setFilterOutLabels(boolean[] knockout)
		{
			// Valid only after computeLabels has created _textLayout.
			_textLayout.setFilterOutLabels(knockout);
		}

		/**
		 * Builds the field from the last full layout using its field mask. Each call adds another
		 * child, so initLabels must clear the scene node first.
		 */
		private void generateLabelField()
		{ 
			_labelBuilder = _textLayout.getBuilder(_layoutFieldMask, null);
			IField labelField = _labelBuilder.getField();
			_labelPickMap = _labelBuilder.getPickMap();
			
			GeometrySceneNode labelNode = new GeometrySceneNode(labelField);
			_labelSceneNode.addChild(labelNode);
			_labelGeomNode = labelNode;
		}

		// lays out all labels of the series
		private void computeLabels(Context ctx, boolean present) 
		{
			// Without a template, _textLayout is left as it was.
			if (_labelTemplate == null)
				return;
			int numLabels = _labelStrings.getNumValues();
			_textLayout = 
				new com.zalnono.openviz2.fw.text.TextLayout();
			int labelNo;
			DataTagEnum textDataTag = DataTagEnum.SIMPLE_TEXT;
			for (labelNo = 0; labelNo < numLabels; labelNo++)
			{
				String label = _labelStrings.getValue(labelNo);
				FormattedTextParser parser = new FormattedTextParser(label);
				if (parser.containsTags())
				{
					textDataTag = DataTagEnum.FORMATTED_TEXT;
					break;
				}
			}
	
			TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
			BillboardTextSizeModeEnum textSizeMode = (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
			boolean textScaleFlag = false;
			Matrix4x4 scaleMatrix = BarChart.this.getLabelScaleMatrix();
			if ( (textMode == TextModeEnum.THREE_D) ||
				 ((textMode == TextModeEnum.BILLBOARD) && (textSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE))	)
			{
				textScaleFlag = true;
				for (labelNo = 0; labelNo < numLabels; labelNo++)
				{
					PointFloat3 coord = new PointFloat3(_labelCoords.getValue(labelNo));
					scaleMatrix.transform(coord, coord);
					_textLayout.addText(coord, _labelStrings.getValue(labelNo));
				}
			}
			else
			{
				// Without scaling, the arrays are handed over as they are instead of copied label
				// by label.
				_textLayout.setStrings(_labelStrings);
				_textLayout.setCoords(_labelCoords);
			}
			// Object ids come from _barMapping, so picked labels can be traced back to their bars.
			_textLayout.setObjectIDs(_barMapping);  

			// field mask bits: 1 nodes, 2 borders, 4 backgrounds, 8 leaders
			_layoutFieldMask = 1;
			if (_labelProperties.getShowLabelBackgrounds())
			{
				_textLayout.setBackground(true);
				_layoutFieldMask |= 4;
			}
			if (_labelProperties.getShowLabelBorders())
			{
				_textLayout.setBorder(true);
				_layoutFieldMask |= 2;
			}
			if (_labelProperties.getShowLabelLeaders())
			{
				_layoutFieldMask |= 8;
			}
	
			PointFloat3 labelOffset = _labelProperties.getLabelOffset();
			// One leader direction per label, in the same order as _labelCoords.
			ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new Dimensions(numLabels));
			float yOffset = 0;
			float xOffset = 0;
			float zOffset = 0;
			float yAxisDelta = (float)(BarChart.this._maxValueAxisCoord - BarChart.this._minValueAxisCoord);
			if (labelOffset == null || labelOffset.isZero())
			{
				// default offset of 0.0001% of the value axis range
				yOffset = yAxisDelta * 0.000001f;
			}
			else
			{
				float usedCellWidth = (float)(BarChart.this._cellWidth * BarChart.this.getWidthScale());
				float usedCellDepth = (float)(BarChart.this._cellDepth * BarChart.this.getDepthScale());
				xOffset = labelOffset.getValue(0)*usedCellWidth;
				yOffset = labelOffset.getValue(1)*yAxisDelta;
				zOffset = labelOffset.getValue(2)*usedCellDepth;
			}
			float offset;
			for (labelNo = 0; labelNo < numLabels; labelNo++)
			{
				// Same level rule as the single-label layout: offset = base + level * step factor
				// * value-axis range, negated below the crossover.
				offset = (float)(yOffset + ((Integer)_labelLevels.elementAt(labelNo)).intValue() * _levelStepFactor.getValue().doubleValue() * yAxisDelta);
				if (((Boolean)_labelAboveOrAtCrossOver.elementAt(labelNo)).booleanValue() == false)
				{
					offset = -offset;
				}
				PointFloat3 offsetVector = new PointFloat3(xOffset, offset, zOffset);
				if (textScaleFlag)
					scaleMatrix.transform(offsetVector, offsetVector);
				leaderDirections.setValue(labelNo, offsetVector);
			}
			_textLayout.setLeaderDirection(leaderDirections, false);
			_textLayout.setLeaderStyle(2);
	
			_textLayout.setFontFamily(_fontFamily.getValue());
			_textLayout.setFontSize(_fontSize.getValue().doubleValue());
			_textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
			_textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
			_textLayout.setTextAutoFlip(_textAutoFlip.getValue());
			_textLayout.setTextBaselineVector(_textBaselineVector.getValue());
			_textLayout.setTextColor(_textColor.getValue());
			_textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
			_textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
			_textLayout.setTextMode((TextModeEnum)_textMode.getValue());
			_textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
			_textLayout.setTextRotation(_textRotation.getValue().doubleValue());
			_textLayout.setTextScale(_textScale.getValue().doubleValue());
			_textLayout.setTextUpVector(_textUpVector.getValue());
			_textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
			_textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
			_textLayout.setTextDataTag(textDataTag);
			AxisOrderEnum axisOrder = BarChart.this.getAxisOrder();
			boolean swapAxes = ( (axisOrder == AxisOrderEnum.YXZ) ||
								 (axisOrder == AxisOrderEnum.XZY) || 
								 (axisOrder == AxisOrderEnum.ZYX) );
			Matrix4x4 labelAxisMatrix = new Matrix4x4(BarChart.this.getLabelAxisMatrix());
			if (textScaleFlag)
				labelAxisMatrix.multiply(BarChart.this.getLabelInverseScaleMatrix());
			ctx.pushTransform(labelAxisMatrix);
	
			Matrix4x4 topMatrix = new Matrix4x4(BarChart.this.getMatrix());
			topMatrix.multiply(labelAxisMatrix);
			_textLayout.layoutOnPoints(ctx, topMatrix, swapAxes, false, 
										present);
			ctx.popTransform();
			
			// The series attribute records the inverse scale only while scaled coordinates are in
			// use. Otherwise it is reset so an old inverse is not left applied.
			if (textScaleFlag)
				_seriesLabelScaleMatrix.setMatrix(BarChart.this.getLabelInverseScaleMatrix());
			else
				_seriesLabelScaleMatrix.resetValue();
		}

		int getSelectedIndex(int x, int y)
		{
			if (_labelPickMap == null)
				return -1;
			if (_labelTemplate == null)
				return -1;
			int index = _labelPickMap.getPickedIndex(x,y);
			// Picked indices at or above 10000000 are shifted back down by that amount, so
			// 10000005 and 5 both return 5; -1 means no pick map, no template or whatever the pick
			// map itself reports.
			if (index >= 10000000)
				index -= 10000000;
			return index;
		}
	}
}
