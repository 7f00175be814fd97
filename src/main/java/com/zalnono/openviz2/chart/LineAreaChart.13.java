package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
	private AttributeNumber _depthScale;
	private LabelProperties _labelProperties;
	public class LineAreaSeries extends GroupSceneNode {
		/**
		 * Lays out a single label, the one at index, with the series text attributes and returns
		 * its projected background vertices. With no label template the result is an empty array.
		 * _labelCoords, _labelLevels and _labelAboveOrAtCrossOver must all have an entry for
		 * index.
		 */
		private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context context,int index) {
			if (_labelTemplate == null) return new ArrayPointFloat3(new Dimensions(0));
			_labels.getNumValues();


			TextLayout textLayout = new TextLayout();
			TextModeEnum mode = (TextModeEnum) _textMode.getValue();
			BillboardTextSizeModeEnum size = (BillboardTextSizeModeEnum)
					_billboardTextSizeMode.getValue();
			boolean convert = true;
			if (mode == TextModeEnum.THREE_D) {
			} else if (mode == TextModeEnum.BILLBOARD &&
					size == BillboardTextSizeModeEnum.TEXT_SCALE) {
			} else {
				convert = false;
			}
			Matrix4x4 matrix = null;

			// In 3D text mode, and in billboard mode with TEXT_SCALE sizing, the anchor is
			// pre-scaled by _labelScaleMatrix and the label matrix undoes that scale. The offset
			// direction at line 126 is scaled by the same matrix, so both stay in one space.
			if (convert) {
				_labelMatrix.setMatrix(_labelInverseScaleMatrix);
				PointFloat3 pS = new PointFloat3(
						_labelCoords.getValue(index));
				matrix = _labelScaleMatrix;
				matrix.transform(pS,pS);
				textLayout.addText(pS, _labels.getValue(index));
			} else {
				_labelMatrix.resetValue();
				PointFloat3 p = new PointFloat3(
						_labelCoords.getValue(index));
				textLayout.addText(p, _labels.getValue(index));
			}



			// bit mask of the layout fields to use: text, border, background, leader
			_layoutFieldMask = 1;
			if (_labelProperties.getShowLabelBackgrounds()) {
				textLayout.setBackground(true);
				_layoutFieldMask |= 4;                
			}
			if (_labelProperties.getShowLabelBorders()) {
				textLayout.setBorder(true);
				_layoutFieldMask |= 2;                
			}
			if (_labelProperties.getShowLabelLeaders()) {
				_layoutFieldMask |= 8;                
			}


			float xOffset = 0.0f;
			float yOffset = 0.0f;
			float zOffset = 0.0f;
			PointFloat3 labelOffset = _labelProperties.getLabelOffset();
			if (labelOffset != null && !labelOffset.isZero()) {
				// Only read in 3D, so _depthScale is not touched for 2D charts.
				double depthScale = (!_twoD) ?
						(_depthScale.getValue().doubleValue()) : 0.0;
				// Offsets are fractions of chart extents. With an offset of (0, 0.5, 0) and a
				// value axis from 0 to 200, yOffset is 100. In 2D the depth scale is 0, so zOffset
				// is always 0.
				xOffset = labelOffset.getValue(0) * ((float)_cellWidth);
				yOffset = labelOffset.getValue(1) * ((float)(_maxValueAxisCoord - _minValueAxisCoord));
				zOffset = labelOffset.getValue(2) * ((float)(_cellDepth*depthScale));
			} else {
				// create a small default in case no offset is set
				yOffset = 1e-6f * ((float)(_maxValueAxisCoord - _minValueAxisCoord));
			}
			// Each label level adds one step of the value axis range, and the sign flip below
			// moves both the offset and the level shift together. With level 2, the default step
			// factor 0.05 and a range of 0 to 200, this adds 2 * 0.05 * 200 = 20. The vector entry
			// for index must be an Integer.
			yOffset += ((Integer)_labelLevels.elementAt(index)).intValue() * 
			_levelStepFactor.getValue().doubleValue() * 
			(float)(_maxValueAxisCoord - _minValueAxisCoord);
			// Labels not above or at the crossover get the whole y shift negated, so they move
			// downward. The vector entry for index must be a Boolean.
			if (!((Boolean)_labelAboveOrAtCrossOver.elementAt(index)).booleanValue()) {
				yOffset = -yOffset;
			}

			PointFloat3 dir = null;
			dir = new PointFloat3(xOffset, yOffset, zOffset); 
			if (convert) {
				matrix.transform(dir, dir);
			}
			ArrayPointFloat3 arr = new ArrayPointFloat3(new Dimensions(1));
			arr.setValue(0,dir);
			textLayout.setLeaderDirection(arr,false);
			textLayout.setLeaderStyle(2);

			textLayout.setFontFamily(_fontFamily.getValue());
			textLayout.setFontSize(_fontSize.getValue().doubleValue());
			textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
			textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
			textLayout.setTextAutoFlip(_textAutoFlip.getValue());
			textLayout.setTextBaselineVector(_textBaselineVector.getValue());
			textLayout.setTextColor(_textColor.getValue());
			textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)
					_textHorizontalAlignment.getValue());
			textLayout.setTextJustification((TextJustificationEnum)
					_textJustification.getValue());
			textLayout.setTextMode((TextModeEnum)_textMode.getValue());

			textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
					_billboardTextSizeMode.getValue());
			textLayout.setTextRotation(_textRotation.getValue().doubleValue());
			textLayout.setTextScale(_textScale.getValue().doubleValue());
			textLayout.setTextUpVector(
					_textUpVector.getValue());
			textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)
					_textVerticalAlignment.getValue());                
			textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
			textLayout.setTextDataTag(_labelDataTag);
			// need to transform for non XYZ axis order
			AxisOrderEnum order = LineAreaChart.this.getAxisOrder();
			// These are the three axis orders that swap exactly one pair of axes relative to XYZ.
			boolean transform = ((order == AxisOrderEnum.YXZ) ||
					(order == AxisOrderEnum.XZY) ||
					(order == AxisOrderEnum.ZYX));
			// mats[0] holds the label axis matrix, with the inverse scale appended when the anchor
			// was pre-scaled. It is pushed for the layout call. mats[1] prepends the chart matrix
			// to give the full transform that is passed in. The push and pop must stay paired
			// around layoutOnPoints.
			Matrix4x4[] mats = new Matrix4x4[2];
			mats[0] = new Matrix4x4(LineAreaChart.this.getLabelAxisMatrix());
			if (convert) {
				mats[0].multiply(_labelInverseScaleMatrix);
			}
			context.pushTransform(mats[0]);
			mats[1] = new Matrix4x4(LineAreaChart.this.getMatrix());
			mats[1].multiply(mats[0]);
			textLayout.layoutOnPoints(context,mats[1],transform, false, true);
			context.popTransform();

			return textLayout.getProjectedLabelBackgroundVertices(); 

		}

		/**
		 * @return Returns the pick map index corresponding to the picked object, -1 for none.
		 */
		int getSelectedLabel(ISceneNode sceneNode, int cellSetIndex, int cellIndex) {
			// A return of -1 means no label was picked, either because no pick map exists or
			// because the hit came from another scene node.
			if (_labelPickMap == null) {
				return -1; 
			}
			if (sceneNode != _labelSceneNode) {
				return -1; 
			}
			int pickMapIndex = _labelPickMap.getPickedIndex(cellSetIndex,cellIndex);
			// Picked ids at or above 10000000 are reduced by that amount, so 10000003 becomes 3.
			if (pickMapIndex >= 10000000) {
				pickMapIndex -= 10000000;
			}
			return pickMapIndex; 
		}

		/**
		 * Add a label to the selection list using its index.
		 * 
		 */
		void addLabelToSelectionList(int labelIndex, ISelectionList selectionList) {
			if (_labelPickMap == null) {
				return; 
			}
			if (_labelTemplate == null) {
				return; 
			}
			_labelPickMap.selectObject(labelIndex,_labelSceneNode, selectionList);
		}

		// -- Internal fields
		private AttributeString 					_text 						= new AttributeString("text", new String(" "));
		private AttributeEnum                       _labelFiltering             = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
		/**
		 * The default step is 5% of the value axis range per label level.
		 */
		private AttributeNumber                     _levelStepFactor            = new AttributeNumber("labelLevelStepFactor", new Double(0.05));
		private AttributeGlyph 						_glyph 						= new AttributeGlyph("glyph", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber 					_pointSize 					= new AttributeNumber("pointSize", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeColor 						_pointColor 				= new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributePointFloat3                _glyphSize                  = new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 					    _cullFace 					= new AttributeEnum("cullFace", CullFaceEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeColor 						_lineColor 					= new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber 					_linePattern 				= new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeColor 						_surfaceColor 				= new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber 					_surfaceStipple 			= new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber 					_fontSize 					= new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeString 					_fontFamily 				= new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_fontStyle 					= new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_fontWeight 				= new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeBoolean 					_textAutoFlip 				= new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
		private AttributePointFloat3 				_textBaselineVector 		= new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeColor 						_textColor 					= new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_textHorizontalAlignment 	= new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_textJustification 			= new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_textMode 					= new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_billboardTextSizeMode 		= new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber						_textRotation 				= new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeNumber						_textScale 					= new AttributeNumber("textScale", new Double(.1), AttributeBehaviorModeEnum.INHERITABLE);
		private AttributePointFloat3 				_textUpVector 				= new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
		private AttributeEnum 						_textVerticalAlignment 		= new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
		private Array _glyphs = null;
		private NullMask _glyphNullMask = null;
		private Array _lineWidths = null;
		private NullMask _lineWidthNullMask = null;
		private Array _linePatterns = null;
		private ArrayDouble _colors = null;
		private ArrayString _labels = null;
		private ArrayPointFloat3 _labelCoords = null;
		private Vector _labelAboveOrAtCrossOver = null;
		private Vector _labelLevels = null;
		private DataTagEnum _labelDataTag = DataTagEnum.SIMPLE_TEXT;

		protected AttributeMatrix4x4 _labelMatrix;
		private String _labelTemplate = null;
		private int _layoutFieldMask;
		private GeometryBuilder.PickMap _labelPickMap = null;
		GeometrySceneNode _labelSceneNode;
		private LabelProperties _labelProperties;

		/**
		 *  Get the text attribute.
		 *  The default value is a single space.
		 * @return The text attribute.
		 */
	    public final synchronized AttributeString getText() {
	        return _text;
	    }
	    /**
	     *  Set the text attribute.
	     *  @param text The new text attribute.
	     */
	    public synchronized void setText(String text) {
	    	// While unset, a null text is ignored. Once set, an equal value returns early so no
	    	// redundant update is sent.
	    	if (_text.getSourceMode() == AttributeSourceModeEnum.UNSET) {
	    		if (text == null) return;
	    	} else {
	    		if (_text.getValue().equals(text)) return;
	    	}
	        _text.setValue(text);
	        LineAreaChart.this.sendUpdateNeeded();
	    }
		/**
		 * Clears only calculated or inherited values. A user-set glyph is kept.
		 */
		public synchronized void resetGlyph() {
			if (_glyph.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_glyph.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * @return Returns the glyph.
		 */
		public final synchronized IFieldSource getGlyph() {
			return _glyph.getValue();
		}
		/**
		 * @param glyph The glyph to set.
		 */
		public final synchronized void setGlyph(IFieldSource glyph) {
			// Compares by identity, and only a different source triggers an update.
			if (getGlyph() == glyph) return;
			_glyph.setValue(glyph);
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * @param color
		 */
		public synchronized void setSurfaceColor(Color color) {
			// Calculated values never override a value set by the user. No update is sent here.
			if (_surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceColor.setValue(color,AttributeSourceModeEnum.CALCULATED);	
			}
		}
		/**
		 * A user-set color survives the reset.
		 */
		public synchronized void resetSurfaceColor() {
			if (_surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceColor.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}

		/**
		 * @param color
		 */
		public synchronized void setPointColor(Color color) {
			if (_pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_pointColor.setValue(color,AttributeSourceModeEnum.CALCULATED);
			}
		}
		public synchronized void resetPointColor() {
			if (_pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_pointColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}
		public synchronized void setPointSize(double size) {
			if (_pointSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_pointSize.setValue(new Double(size),AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		 * @param color
		 */
		public synchronized void setLineColor(Color color) {
			if (_lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_lineColor.setValue(color,AttributeSourceModeEnum.CALCULATED);	
			}
		}
		public synchronized void resetLineColor() {
			if (_lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}
		/**
		 * @param linePattern
		 */
		public synchronized void setLinePatternIndex(int linePattern) {
			if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_linePattern.setValue(new Integer(linePattern),
				AttributeSourceModeEnum.CALCULATED);
			}
		}
		public synchronized void resetLinePatternIndex() {
			if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_linePattern.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}
		/**
		 * @param cullFace
		 */
		public synchronized void setCullFace(CullFaceEnum cullFace) {
			// Unlike the other setters, this overwrites the value whatever its source mode.
			_cullFace.setValue(cullFace);
		}
		/**
		 * @param glyphSize
		 */
		public synchronized void setGlyphSize(PointFloat3 glyphSize) {
			if (_glyphSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_glyphSize.setValue(glyphSize,AttributeSourceModeEnum.CALCULATED);
			}
		}
		/**
		 * @param labelProperties
		 */
		void setLabelPropertiesParent(LabelProperties labelProperties) {
			_labelProperties.setLabelPropertiesParent(labelProperties);
		}

		public synchronized void setSurfaceStippleIndex(int stipple) {
			if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceStipple.setValue(new Integer(stipple),
				AttributeSourceModeEnum.CALCULATED);
			}
		}
		public synchronized void resetSurfaceStippleIndex() {
			if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				_surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);	
			}
		}
		/**
		 * @param array
		 */
		public synchronized void setColorArray(Array array) {
			// Stores a new ArrayDouble built from the given array.
			_colors = new ArrayDouble(array);
		}

		/**
		 * @return Returns the _colors.
		 */
		public synchronized double[] getColorArray() {
			// Returns null until a color array has been set.
			if (_colors == null) return null;
			return (double[])_colors.getNativeArray();
		}
		/**
		 * @param array
		 */
		void setGlyphArray(Array array, NullMask nullMask) {
			_glyphs = array;
			_glyphNullMask = nullMask;
		}

		/**
		 * @return Returns the _glyphs.
		 */
		Array getGlyphArray() {
			return _glyphs;
		}
		/**
		 * @return Returns the _glyphNullMask.
		 */
		NullMask getGlyphNullMask() {
			return _glyphNullMask;
		}

		/**
		 * @param array
		 */
		void setLineWidthArray(Array array, NullMask nullMask) {
			_lineWidths = array;
			_lineWidthNullMask = nullMask;
		}

		/**
		 * @return Returns the _lineWidths.
		 */
		Array getLineWidthArray() {
			return _lineWidths;
		}
		/**
		 * @return Returns the _lineWidthNullMask.
		 */
		NullMask getLineWidthNullMask() {
			return _lineWidthNullMask;
		}

		/**
		 * @param array
		 */
		void setLinePatternArray(Array array, NullMask nullMask) {
			_linePatterns = array;
			_linePatternNullMask = nullMask;
		}

		/**
		 * @return Returns the _linePatterns.
		 */
		Array getLinePatternArray() {
			return _linePatterns;
		}
		/**
		 * @return Returns the _linePatternNullMask.
		 */
		NullMask getLinePatternNullMask() {
			return _linePatternNullMask;
		}

		/**
		 * @param labels
		 */
		void setLabelArray(ArrayString labels, NullMask nullMask, DataTagEnum labelDataTag) {
			_labels = labels;
			_labelNullMask = nullMask;
			_labelDataTag = labelDataTag;
		}
		void setLabelCoords(ArrayPointFloat3 coords) {
			_labelCoords = coords;
		}
		/**
		 * A null argument becomes an empty vector, so the field is never null. An empty vector
		 * still has no entry for any label index.
		 */
		void setLabelAboveOrAtCrossOver(Vector labelAboveOrAtCrossOver) {
			if (labelAboveOrAtCrossOver != null) {
				_labelAboveOrAtCrossOver = labelAboveOrAtCrossOver;
			} else {
				_labelAboveOrAtCrossOver = new Vector();
			}
		}
		/**
		 * Stores a shared mask without copying it. A null mask is never marked as shared, so it is
		 * never cloned.
		 */
		void refDataNullMask(NullMask newNullMask) {
			_dataNullMask = newNullMask;
			_isRef = (newNullMask != null);
		}
		/**
		 * Takes ownership of the mask, so it is never cloned later.
		 */
		void setDataNullMask(NullMask newNullMask) {
			_dataNullMask = newNullMask;
			_isRef = false;
		}
		/**
		 * @return Returns the _dataNullMask.
		 */
		NullMask cloneDataNullMaskIfNeeded() {
			if (_isRef) {
				_dataNullMask = (NullMask)_dataNullMask.clone();
			}
			_isRef = false;
			return _dataNullMask;
		}
		NullMask getDataNullMask() {
			return _dataNullMask;
		}
		/**
		 * @return Returns true if there are null flags on the data.
		 */
		boolean dataHasNulls() {
			return (_dataNullMask != null);
		}

	}
	/**
	 * Holds one CellSetMap per cell set, in cell set index order. That order is the cellSetIndex
	 * used for lookup and selection.
	 */
	private class PickMap {
		private Vector _cellSetMaps = new Vector();
		public PickMap() {
		}

		/**
		 * cellSetIndex is range-checked and throws an Error. cellIndex is passed straight to the
		 * id array.
		 */
		public int getPickedIndex(int cellSetIndex, int cellIndex) throws Error {
			if ((cellSetIndex < 0) || (cellSetIndex >= _cellSetMaps.size())) {
				throw new Error("invalid cellset index specified");
			} else {
				CellSetMap map =(CellSetMap)_cellSetMaps.elementAt(cellSetIndex);
				return map.getObjectIds().getValue(cellIndex);
			}
		}

		/**
		 * One object id may map to several cells across several cell sets. Every matching cell is
		 * added to the selection list.
		 */
		public void selectObject(int objectId, ISceneNode sceneNode,
				ISelectionList selectionList) throws Error {
			if (sceneNode == null) {
				throw new Error("invalid scene node specified");
			}
			if (selectionList == null) {
				throw new Error("invalid selection list specified");
			}
			for (int i=0; i < _cellSetMaps.size(); i++) {
				CellSetMap cellSetMap = (CellSetMap)_cellSetMaps.elementAt(i);
				ArrayInt indices = cellSetMap.getObjectIds();
				int numCells = indices.getNumValues();
				for (int j=0; j < numCells; j++) {
					if (objectId == indices.getValue(j)) {
						selectionList.addCell(sceneNode, i, j);
					}
				}
			}
		}

		public void addCellSetMap(CellSetMap cellSetMap) {
			_cellSetMaps.addElement(cellSetMap);
		}
	}
	/**
	 * Maps each cell of one cell set to an object id, with the cell position as the array index.
	 */
	private static class CellSetMap {
		private ArrayInt _objectIds;

		/**
		 * Starts empty, for filling with addMapping.
		 */
		public CellSetMap() {
			_objectIds = new ArrayInt(new Dimensions(0));
		}

		/**
		 * Presizes the id array for setMapping. addMapping would append after these entries.
		 */
		public CellSetMap(int numPoints) {
			_objectIds = new ArrayInt(new Dimensions(numPoints));
		}

		public ArrayInt getObjectIds() {
			return _objectIds;
		}

		public void addMapping(int objectId) {
			_objectIds.pushBack(objectId);
		}

		/**     
		 * Set the mapping for the given index to a given object id
		 */
		public void setMapping(int index, int objectId) {
			_objectIds.setValue(index,objectId);
		}
	}

	protected Matrix4x4 _labelInverseScaleMatrix = null;
	protected Matrix4x4 _labelScaleMatrix = null;
	boolean _twoD;
	double _cellWidth;
	double _cellDepth;
	private double _minValueAxisCoord;
	private double _maxValueAxisCoord;

}
