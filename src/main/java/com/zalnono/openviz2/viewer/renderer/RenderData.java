package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;

/**
 * The RenderData class reads the data arrays attached to a field and determines
 * which arrays can be used for various renderer values.
 **/

public class RenderData {

	// *****************************************************************************
	//     PRIVATE MEMBER VARIABLES
	// *****************************************************************************

	private RenderDataSourceEnum _colorSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _normalSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _textSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _glyphScaleSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _glyphOrientationSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _glyphSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _textureIndexSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _textUpVectorSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _textBaselineVectorSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _textRotationSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _textAlignmentVectorSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _imageMapAreaSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _SVGFormatSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _lineWidthSource = RenderDataSourceEnum.NONE;
	private RenderDataSourceEnum _linePatternSource = RenderDataSourceEnum.NONE;

	private DataArrayAdapter _colorArray;
	private DataArrayAdapter _normalArray;
	private DataArrayAdapter _textArray;
	private DataArrayAdapter _glyphScaleArray;
	private DataArrayAdapter _glyphOrientationArray;
	private DataArrayAdapter _glyphSecondaryOrientationArray;
	private DataArrayAdapter _glyphArray;
	private DataArrayAdapter _textureIndexArray;
	private DataArrayAdapter _textUpVectorArray;
	private DataArrayAdapter _textBaselineVectorArray;
	private DataArrayAdapter _textRotationArray;
	private DataArrayAdapter _textAlignmentVectorArray;
	private DataArrayAdapter _imageMapAreaArray;
	private DataArrayAdapter _SVGFormatArray;
	private DataArrayAdapter _lineWidthArray;
	private DataArrayAdapter _linePatternArray;

	// Cached class lookups, loaded on first use.
	static Class colorClass;
	static Class pointFloat3Class;
	static Class stringClass;
	static Class fieldSourceClass;
	static Class objectClass;
	static Class pointFloat2Class;

	// *****************************************************************************
	//     PRIVATE METHODS
	// *****************************************************************************

	// searchNodeData
	//
	// Search for data arrays in a Field.
	// RenderDataFlags flags is modified in place.

	private RenderDataFlags searchNodeData(IField field, RenderDataFlags flags) {
		// Within one collection, the first array with a given tag wins, because its flag is
		// cleared at once and later duplicates fail the test.
		DataArrayAdapter dataArray;

		int numDataArrays = field.getNodeDataCollection().getNumDataArrays();
		for (int i = 0; i < numDataArrays; i++) {
			dataArray = new DataArrayAdapter(
				field.getNodeDataCollection().getDataArray(i));
			DataTagEnum tag = dataArray.getTag();
			if (tag == DataTagEnum.COLOR) {
				if (flags.testColor()) {
					flags.clearColor();
					_colorSource = RenderDataSourceEnum.NODE;
					_colorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.NORMAL) {
				if (flags.testNormal()) {
					flags.clearNormal();
					_normalSource = RenderDataSourceEnum.NODE;
					_normalArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.SIMPLE_TEXT ||
					 tag == DataTagEnum.FORMATTED_TEXT) {
				if (flags.testText()) {
					flags.clearText();
					_textSource = RenderDataSourceEnum.NODE;
					_textArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_SCALE) {
				if (flags.testGlyphScale()) {
					flags.clearGlyphScale();
					_glyphScaleSource = RenderDataSourceEnum.NODE;
					_glyphScaleArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_ORIENTATION) {
				if (flags.testGlyphOrientation()) {
					flags.clearGlyphOrientation();
					_glyphOrientationSource = RenderDataSourceEnum.NODE;
					_glyphOrientationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION) {
				if (flags.testGlyphSecondaryOrientation()) {
					flags.clearGlyphSecondaryOrientation();
					_glyphSecondaryOrientationSource = RenderDataSourceEnum.NODE;
					_glyphSecondaryOrientationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH) {
				if (flags.testGlyph()) {
					flags.clearGlyph();
					_glyphSource = RenderDataSourceEnum.NODE;
					_glyphArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXTURE_INDEX) {
				if (flags.testTextureIndex()) {
					flags.clearTextureIndex();
					_textureIndexSource = RenderDataSourceEnum.NODE;
					_textureIndexArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_UP_VECTOR) {
				if (flags.testTextUpVector()) {
					flags.clearTextUpVector();
					_textUpVectorSource = RenderDataSourceEnum.NODE;
					_textUpVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_BASELINE_VECTOR) {
				if (flags.testTextBaselineVector()) {
					flags.clearTextBaselineVector();
					_textBaselineVectorSource = RenderDataSourceEnum.NODE;
					_textBaselineVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_ROTATION) {
				if (flags.testTextRotation()) {
					flags.clearTextRotation();
					_textRotationSource = RenderDataSourceEnum.NODE;
					_textRotationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_ALIGNMENT_VECTOR) {
				if (flags.testTextAlignmentVector()) {
					flags.clearTextAlignmentVector();
					_textAlignmentVectorSource = RenderDataSourceEnum.NODE;
					_textAlignmentVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.LINE_WIDTH) {
				if (flags.testLineWidth()) {
					flags.clearLineWidth();
					_lineWidthSource = RenderDataSourceEnum.NODE;
					_lineWidthArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.LINE_PATTERN) {
				if (flags.testLinePattern()) {
					flags.clearLinePattern();
					_linePatternSource = RenderDataSourceEnum.NODE;
					_linePatternArray = dataArray;
				}
			}
		}
		return flags;
	}

	// searchCellData
	//
	// Search for data arrays in a CellSet.
	// RenderDataFlags flags is modified in place.

	private RenderDataFlags searchCellData(CellSetAdapter cellSet, RenderDataFlags flags) {
		DataArrayAdapter dataArray;

		int numData = cellSet.getNumCellData();
		for (int i = 0; i < numData; i++) {
			// Cell data is filled into a fresh adapter by the cell set, unlike the node and
			// cell-set searches, which wrap an existing array.
			dataArray = new DataArrayAdapter();
			cellSet.getCellData(i, dataArray);
			DataTagEnum tag = dataArray.getTag();
			if (tag == DataTagEnum.COLOR) {
				if (flags.testColor()) {
					flags.clearColor();
					_colorSource = RenderDataSourceEnum.CELL;
					_colorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.NORMAL) {
				if (flags.testNormal()) {
					flags.clearNormal();
					_normalSource = RenderDataSourceEnum.CELL;
					_normalArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.SIMPLE_TEXT ||
					 tag == DataTagEnum.FORMATTED_TEXT) {
				if (flags.testText()) {
					flags.clearText();
					_textSource = RenderDataSourceEnum.CELL;
					_textArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_SCALE) {
				if (flags.testGlyphScale()) {
					flags.clearGlyphScale();
					_glyphScaleSource = RenderDataSourceEnum.CELL;
					_glyphScaleArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_ORIENTATION) {
				if (flags.testGlyphOrientation()) {
					flags.clearGlyphOrientation();
					_glyphOrientationSource = RenderDataSourceEnum.CELL;
					_glyphOrientationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION) {
				if (flags.testGlyphSecondaryOrientation()) {
					flags.clearGlyphSecondaryOrientation();
					_glyphSecondaryOrientationSource = RenderDataSourceEnum.CELL;
					_glyphSecondaryOrientationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH) {
				if (flags.testGlyph()) {
					flags.clearGlyph();
					_glyphSource = RenderDataSourceEnum.CELL;
					_glyphArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXTURE_INDEX) {
				if (flags.testTextureIndex()) {
					flags.clearTextureIndex();
					_textureIndexSource = RenderDataSourceEnum.CELL;
					_textureIndexArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_UP_VECTOR) {
				if (flags.testTextUpVector()) {
					flags.clearTextUpVector();
					_textUpVectorSource = RenderDataSourceEnum.CELL;
					_textUpVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_BASELINE_VECTOR) {
				if (flags.testTextBaselineVector()) {
					flags.clearTextBaselineVector();
					_textBaselineVectorSource = RenderDataSourceEnum.CELL;
					_textBaselineVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_ROTATION) {
				if (flags.testTextRotation()) {
					flags.clearTextRotation();
					_textRotationSource = RenderDataSourceEnum.CELL;
					_textRotationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_ALIGNMENT_VECTOR) {
				if (flags.testTextAlignmentVector()) {
					flags.clearTextAlignmentVector();
					_textAlignmentVectorSource = RenderDataSourceEnum.CELL;
					_textAlignmentVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.IMAGE_MAP_AREA) {
				if (flags.testImageMapArea()) {
					flags.clearImageMapArea();
					_imageMapAreaSource = RenderDataSourceEnum.CELL;
					_imageMapAreaArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.SVG_FORMAT) {
				if (flags.testSVGFormat()) {
					flags.clearSVGFormat();
					_SVGFormatSource = RenderDataSourceEnum.CELL;
					_SVGFormatArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.LINE_WIDTH) {
				if (flags.testLineWidth()) {
					flags.clearLineWidth();
					_lineWidthSource = RenderDataSourceEnum.CELL;
					_lineWidthArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.LINE_PATTERN) {
				if (flags.testLinePattern()) {
					flags.clearLinePattern();
					_linePatternSource = RenderDataSourceEnum.CELL;
					_linePatternArray = dataArray;
				}
			}
		}
		return flags;
	}

	// searchCellSetData
	//
	// Search for data arrays in a mesh's cell set collection.
	// RenderDataFlags flags is modified in place.

	private RenderDataFlags searchCellSetData(IMesh mesh, RenderDataFlags flags) {
		DataArrayAdapter dataArray;

		// This loop counts data arrays in the cell-set collection, one per array and not one per
		// cell set; each is matched by tag like the other searches.
		int numCellSets = mesh.getCellSetDataCollection().getNumDataArrays();
		for (int i = 0; i < numCellSets; i++) {
			dataArray = new DataArrayAdapter(
				mesh.getCellSetDataCollection().getDataArray(i));
			DataTagEnum tag = dataArray.getTag();
			if (tag == DataTagEnum.COLOR) {
				if (flags.testColor()) {
					flags.clearColor();
					_colorSource = RenderDataSourceEnum.CELL_SET;
					_colorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.NORMAL) {
				if (flags.testNormal()) {
					flags.clearNormal();
					_normalSource = RenderDataSourceEnum.CELL_SET;
					_normalArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.SIMPLE_TEXT ||
					 tag == DataTagEnum.FORMATTED_TEXT) {
				if (flags.testText()) {
					flags.clearText();
					_textSource = RenderDataSourceEnum.CELL_SET;
					_textArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_SCALE) {
				if (flags.testGlyphScale()) {
					flags.clearGlyphScale();
					_glyphScaleSource = RenderDataSourceEnum.CELL_SET;
					_glyphScaleArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_ORIENTATION) {
				if (flags.testGlyphOrientation()) {
					flags.clearGlyphOrientation();
					_glyphOrientationSource = RenderDataSourceEnum.CELL_SET;
					_glyphOrientationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION) {
				if (flags.testGlyphSecondaryOrientation()) {
					flags.clearGlyphSecondaryOrientation();
					_glyphSecondaryOrientationSource = RenderDataSourceEnum.CELL_SET;
					_glyphSecondaryOrientationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.GLYPH) {
				if (flags.testGlyph()) {
					flags.clearGlyph();
					_glyphSource = RenderDataSourceEnum.CELL_SET;
					_glyphArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXTURE_INDEX) {
				if (flags.testTextureIndex()) {
					flags.clearTextureIndex();
					_textureIndexSource = RenderDataSourceEnum.CELL_SET;
					_textureIndexArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_UP_VECTOR) {
				if (flags.testTextUpVector()) {
					flags.clearTextUpVector();
					_textUpVectorSource = RenderDataSourceEnum.CELL_SET;
					_textUpVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_BASELINE_VECTOR) {
				if (flags.testTextBaselineVector()) {
					flags.clearTextBaselineVector();
					_textBaselineVectorSource = RenderDataSourceEnum.CELL_SET;
					_textBaselineVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_ROTATION) {
				if (flags.testTextRotation()) {
					flags.clearTextRotation();
					_textRotationSource = RenderDataSourceEnum.CELL_SET;
					_textRotationArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.TEXT_ALIGNMENT_VECTOR) {
				if (flags.testTextAlignmentVector()) {
					flags.clearTextAlignmentVector();
					_textAlignmentVectorSource = RenderDataSourceEnum.CELL_SET;
					_textAlignmentVectorArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.IMAGE_MAP_AREA) {
				if (flags.testImageMapArea()) {
					flags.clearImageMapArea();
					_imageMapAreaSource = RenderDataSourceEnum.CELL_SET;
					_imageMapAreaArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.SVG_FORMAT) {
				if (flags.testSVGFormat()) {
					flags.clearSVGFormat();
					_SVGFormatSource = RenderDataSourceEnum.CELL_SET;
					_SVGFormatArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.LINE_WIDTH) {
				if (flags.testLineWidth()) {
					flags.clearLineWidth();
					_lineWidthSource = RenderDataSourceEnum.CELL_SET;
					_lineWidthArray = dataArray;
				}
			}
			else if (tag == DataTagEnum.LINE_PATTERN) {
				if (flags.testLinePattern()) {
					flags.clearLinePattern();
					_linePatternSource = RenderDataSourceEnum.CELL_SET;
					_linePatternArray = dataArray;
				}
			}
		}
		return flags;
	}

	// *****************************************************************************
	//     PUBLIC DATA TYPES
	// *****************************************************************************

	public class FloatInfo {
		public ArrayFloat  floatArray;
		public NullMask    floatNullMask;
	}

	public class ByteInfo {
		public ArrayByte   byteArray;
		public NullMask    byteNullMask;
	}

	public class ColorInfo {
		public ArrayColor  colorArray;
		public NullMask    colorNullMask;
	}

	public class PointInfo {
		public ArrayPointFloat3 pointArray;
		public NullMask         pointNullMask;
	}

	public class GlyphInfo {
		public ArrayObject glyphArray;
		public NullMask     glyphNullMask;
	}

	// *****************************************************************************
	//     PUBLIC CONSTRUCTOR
	// *****************************************************************************

	// Constructor for schedules that have cell data.
	//
	// The input field may have node data, in addition to cell data,
	// used for colors, etc.

	public RenderData(IField field, IMesh mesh, CellSetAdapter cellSet, RenderDataFlags flags) {
		// With no flags requested, every source stays NONE and every array null.
		if (!flags.testAny()) {
			return;
		}

		// Search order sets priority: cell data first, then node data, then cell-set data. Each
		// search clears the flags it satisfies, so a later level only fills values an earlier one
		// did not.
		RenderDataFlags flags1 = searchCellData(cellSet, flags);
		// The same flags object is returned and modified in place, so returning early once every
		// flag is cleared only skips work; it does not change the result.
		if (!flags1.testAny()) {
			return;
		}

		RenderDataFlags flags2 = searchNodeData(field, flags1);
		if (!flags2.testAny()) {
			return;
		}

		searchCellSetData(mesh, flags2);
	}

	// Constructor for schedules that have vertex data.

	public RenderData(IField field, RenderDataFlags flags) {
		if (!flags.testAny()) {
			return;
		}

		searchNodeData(field, flags);
	}

	// *****************************************************************************
	//     PUBLIC METHODS
	// *****************************************************************************

	public RenderDataSourceEnum getColorSource() {
		return _colorSource;
	}

	public RenderDataSourceEnum getNormalSource() {
		return _normalSource;
	}

	public RenderDataSourceEnum getTextSource() {
		return _textSource;
	}

	public RenderDataSourceEnum getGlyphScaleSource() {
		return _glyphScaleSource;
	}

	public RenderDataSourceEnum getGlyphOrientationSource() {
		return _glyphOrientationSource;
	}

	public RenderDataSourceEnum getGlyphSecondaryOrientationSource() {
		return _glyphSecondaryOrientationSource;
	}

	public RenderDataSourceEnum getGlyphSource() {
		return _glyphSource;
	}

	public RenderDataSourceEnum getTextureIndexSource() {
		return _textureIndexSource;
	}

	public RenderDataSourceEnum getTextUpVectorSource() {
		return _textUpVectorSource;
	}

	public RenderDataSourceEnum getTextBaselineSource() {
		return _textBaselineVectorSource;
	}

	public RenderDataSourceEnum getTextRotationSource() {
		return _textRotationSource;
	}

	public RenderDataSourceEnum getTextAlignmentVectorSource() {
		return _textAlignmentVectorSource;
	}

	public RenderDataSourceEnum getImageMapAreaSource() {
		return _imageMapAreaSource;
	}

	public RenderDataSourceEnum getSVGFormatSource() {
		return _SVGFormatSource;
	}

	public RenderDataSourceEnum getLineWidthSource() {
		return _lineWidthSource;
	}

	public RenderDataSourceEnum getLinePatternSource() {
		return _linePatternSource;
	}

	// Get data arrays associated with the various flags.

	public DataArrayAdapter getColorArray() {
		return _colorArray;
	}

	public DataArrayAdapter getNormalArray() {
		return _normalArray;
	}

	public DataArrayAdapter getTextArray() {
		return _textArray;
	}

	public DataArrayAdapter getGlyphScaleArray() {
		return _glyphScaleArray;
	}

	public DataArrayAdapter getGlyphOrientationArray() {
		return _glyphOrientationArray;
	}

	public DataArrayAdapter getGlyphSecondaryOrientationArray() {
		return _glyphSecondaryOrientationArray;
	}

	public DataArrayAdapter getGlyphArray() {
		return _glyphArray;
	}

	public DataArrayAdapter getTextureIndexArray() {
		return _textureIndexArray;
	}

	public DataArrayAdapter getTextUpVectorArray() {
		return _textUpVectorArray;
	}

	public DataArrayAdapter getTextBaselineArray() {
		return _textBaselineVectorArray;
	}

	public DataArrayAdapter getTextRotationArray() {
		return _textRotationArray;
	}

	public DataArrayAdapter getTextAlignmentVectorArray() {
		return _textAlignmentVectorArray;
	}

	public DataArrayAdapter getImageMapAreaArray() {
		return _imageMapAreaArray;
	}

	public DataArrayAdapter getSVGFormatArray() {
		return _SVGFormatArray;
	}

	public DataArrayAdapter getLineWidthArray() {
		return _lineWidthArray;
	}

	public DataArrayAdapter getLinePatternArray() {
		return _linePatternArray;
	}

	// Ensure that any associated Datamap can accept colors as its output.

	public void checkColorType(IDataMap dataMap) {
		if (_colorSource == RenderDataSourceEnum.NONE) {
			return;
		}
		// Reached only when the source is not NONE, so _colorArray was set by one of the search
		// methods and is non-null.
		Class dataClass = _colorArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a color.

			if (dataClass != (colorClass != null ? colorClass : (colorClass = loadClass("java.awt.Color")))) {
				_colorSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept colors.

			try {
				// A Datamap that throws while being queried is treated the same as one that
				// answers NO; the source is disabled instead of propagating the exception.
				if (dataMap.checkOutputDataType(colorClass != null ? colorClass : (colorClass = loadClass("java.awt.Color"))) == DataCheckEnum.NO) {
					_colorSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_colorSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept PointFloat3s as its output.

	public void checkNormalType(IDataMap dataMap) {
		if (_normalSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _normalArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a PointFloat3.

			if (dataClass != (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
				_normalSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept PointFloat3s.

			try {
				if (dataMap.checkOutputDataType(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) == DataCheckEnum.NO) {
					_normalSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_normalSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept strings as its output.

	public void checkTextType(IDataMap dataMap) {
		if (_textSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _textArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a string.

			if (dataClass != (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
				_textSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept strings.

			try {
				if (dataMap.checkOutputDataType(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) == DataCheckEnum.NO) {
					_textSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_textSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept PointFloat3s or numeric data as its output.

	public void checkGlyphScaleType(IDataMap dataMap) {
		if (_glyphScaleSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _glyphScaleArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a PointFloat3 or a number.

			if (dataClass != (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) && !Common.isDataTypeNumeric(dataClass)) {
				_glyphScaleSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept PointFloat3s or numbers.

			try {
				// The Datamap passes if it can produce either PointFloat3 or double output; only
				// when both are NO is glyph scale disabled.
				if (dataMap.checkOutputDataType(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Double.TYPE) == DataCheckEnum.NO) {
					_glyphScaleSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_glyphScaleSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept PointFloat3s as its output.

	public void checkGlyphOrientationType(IDataMap dataMap) {
		if (_glyphOrientationSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _glyphOrientationArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a PointFloat3.

			if (dataClass != (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
				_glyphOrientationSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept PointFloat3s.

			try {
				if (dataMap.checkOutputDataType(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) == DataCheckEnum.NO) {
					_glyphOrientationSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_glyphOrientationSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept PointFloat3s or numeric data as its output.

	public void checkGlyphSecondaryOrientationType(IDataMap dataMap) {
		if (_glyphSecondaryOrientationSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _glyphSecondaryOrientationArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a PointFloat3 or a number.

			if (Common.isDataTypeNumeric(dataClass) ||
				(dataClass == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))))) {
				return;
			}
			_glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;

		} else {
			// We have a Datamap; ensure the data map can accept PointFloat3s or numbers.

			try {
				// Secondary orientation may be vectors or angles, so either PointFloat3 or float
				// output is enough to keep the source.
				if (dataMap.checkOutputDataType(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Float.TYPE) == DataCheckEnum.NO) {
					_glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept Glyphs as its output.

	public void checkGlyphType(IDataMap dataMap) {
		if (_glyphSource == RenderDataSourceEnum.NONE) {
			return;
		}
		// The returned class is unused; without a Datamap the glyph source is always invalidated,
		// whatever the data class.
		_glyphArray.getDataClass();
		if (dataMap == null) {
			_glyphSource = RenderDataSourceEnum.NONE;
		} else {
			// We have a Datamap; ensure the data map can accept FieldSources or Objects.

			try {
				// A Datamap is accepted if it can produce either IFieldSource or plain Object
				// output; both must answer NO to reject it.
				if (dataMap.checkOutputDataType(fieldSourceClass != null ? fieldSourceClass : (fieldSourceClass = loadClass("com.zalnono.openviz2.fw.base.IFieldSource"))) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))) == DataCheckEnum.NO) {
					_glyphSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_glyphSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept texture indices (floats, PointFloat2s
	// or PointFloat3s, depending on the number of components) as its output.

	public void checkTextureIndexType(IDataMap dataMap, int numComponents) {
		if (_textureIndexSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _textureIndexArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a PointFloat2. If the number of components
			// is 1, accept floats; if it is 3, accept PointFloat3s.

			switch(numComponents) {
			case 1:
				if (dataClass != Float.TYPE) {
					_textureIndexSource = RenderDataSourceEnum.NONE;
				}
				break;
			case 2:
				if (dataClass != (pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")))) {
					_textureIndexSource = RenderDataSourceEnum.NONE;
				}
				break;
			case 3:
				if (dataClass != (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
					_textureIndexSource = RenderDataSourceEnum.NONE;
				}
				break;
			default:
				_textureIndexSource = RenderDataSourceEnum.NONE;
				break;
			}

		} else {
			// We have a Datamap; ensure the data map can accept PointFloat2s. If the number of components
			// is 1, accept floats; if it is 3, accept PointFloat3s.

			Class dataType = (pointFloat2Class != null ? pointFloat2Class : (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")));
			if (numComponents == 1) {
				dataType = Float.TYPE;
			} else if (numComponents == 3) {
				dataType = (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")));
			}
			try {
				if (dataMap.checkOutputDataType(dataType) == DataCheckEnum.NO) {
					_textureIndexSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_textureIndexSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept strings as its output.

	public void checkImageMapAreaType(IDataMap dataMap) {
		if (_imageMapAreaSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _imageMapAreaArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a string.

			if (dataClass != (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
				_imageMapAreaSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept strings.

			try {
				if (dataMap.checkOutputDataType(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) == DataCheckEnum.NO) {
					_imageMapAreaSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_imageMapAreaSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Without a Datamap, ensure the SVG format data is made of strings.

	public void checkSVGFormatType(IDataMap dataMap) {
		if (_SVGFormatSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _SVGFormatArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a string.

			if (dataClass != (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
				_SVGFormatSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept numeric data as its output.

	public void checkLineWidthType(IDataMap dataMap) {
		if (_lineWidthSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _lineWidthArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a number.

			if (!Common.isDataTypeNumeric(dataClass)) {
				_lineWidthSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept numbers.

			try {
				// Any of float, double, int, short or byte output is enough; line width is
				// disabled only if the Datamap rejects all five.
				if (dataMap.checkOutputDataType(Float.TYPE) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Double.TYPE) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Integer.TYPE) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Short.TYPE) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Byte.TYPE) == DataCheckEnum.NO) {
					_lineWidthSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_lineWidthSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Ensure that any associated Datamap can accept numeric data as its output.

	public void checkLinePatternType(IDataMap dataMap) {
		if (_linePatternSource == RenderDataSourceEnum.NONE) {
			return;
		}
		Class dataClass = _linePatternArray.getDataClass();
		if (dataMap == null) {
			// We have no Datamap; ensure the data class is a number.

			if (!Common.isDataTypeNumeric(dataClass)) {
				_linePatternSource = RenderDataSourceEnum.NONE;
			}
		} else {
			// We have a Datamap; ensure the data map can accept numbers.

			try {
				// Line pattern accepts only integral output types; float and double are not tried,
				// unlike line width.
				if (dataMap.checkOutputDataType(Integer.TYPE) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Short.TYPE) == DataCheckEnum.NO &&
					dataMap.checkOutputDataType(Byte.TYPE) == DataCheckEnum.NO) {
					_linePatternSource = RenderDataSourceEnum.NONE;
				}
			} catch (RuntimeException e) {
				_linePatternSource = RenderDataSourceEnum.NONE;
			}
		}
	}

	// Create an array of colors for a schedule to use.
	//
	// An optional Datamap will be used to translate between input data
	// and the output Color array. The input color array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output colors and associated NullMask will be returned.
	//
	// If there is no color input data attached to the field, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// color array (e.g. one was not specified). If so, null values are returned,
	// and the color source is invalidated.

	public ColorInfo expandColorArray(IDataMap dataMap) {
		ColorInfo Info = new ColorInfo();

		Info.colorArray = null;
		Info.colorNullMask = null;
		// The source may already have been set to NONE by a check method, so callers are expected
		// to run the matching check before expanding.
		if (_colorSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			// Without a Datamap, checkColorType has already required Color data, so the values are
			// wrapped directly with their original mask.
			Info.colorArray = new ArrayColor(_colorArray.getValues());
			Info.colorNullMask = _colorArray.getNullMask();
		} else {
			IDataMap.Result result = null;
			try {
				// A failing Datamap is not passed on; an exception or an empty result leads to the
				// same invalidation below.
				result = dataMap.mapValues(_colorArray.getValues(), _colorArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the color array, just invalidate the color source.

			if (result == null || result.getArray() == null) {
				_colorSource = RenderDataSourceEnum.NONE;
				return Info;
			}
			// The cast assumes the Datamap produced Colors, which checkColorType required only to
			// be possible, not certain.
			Info.colorArray = (ArrayColor)result.getArray();
			Info.colorNullMask = result.getNullMask();
		}
		return Info;
	}

	// Create a PointFloat3 Array for a schedule to use.
	//
	// An optional Datamap will be used to translate between input data
	// and the output PointFloat3 array. The input data array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output PointFloat3 array and associated NullMask
	// will be returned.
	//
	// If there is no glyphOrientation input data attached to the field, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array (e.g. one was not specified). If so, null values are returned,
	// and the glyphOrientation source is invalidated.

	public PointInfo expandGlyphOrientationArray(IDataMap dataMap) {
		PointInfo Info = new PointInfo();

		Info.pointArray = null;
		Info.pointNullMask = null;
		if (_glyphOrientationSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			Info.pointArray = new ArrayPointFloat3(_glyphOrientationArray.getValues());
			Info.pointNullMask = _glyphOrientationArray.getNullMask();
		} else {
			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_glyphOrientationArray.getValues(), _glyphOrientationArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the output array, just invalidate the glyphOrientation source.

			if (result == null || result.getArray() == null) {
				_glyphOrientationSource = RenderDataSourceEnum.NONE;
				return Info;
			}
			Info.pointArray = (ArrayPointFloat3)result.getArray();
			Info.pointNullMask = result.getNullMask();
		}
		return Info;
	}

	// Create a PointFloat3 Array for a schedule to use as a secondary orientation.
	//
	// An optional Datamap will be used to translate between input data
	// and the output PointFloat3 array. The input data array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output PointFloat3 array and associated NullMask
	// will be returned.
	//
	// If there is no glyphSecondaryOrientation input data attached to the field,
	// or it is not made of PointFloat3s, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array (e.g. one was not specified). If so, null values are returned,
	// and the glyphSecondaryOrientation source is invalidated.

	public PointInfo expandGlyphSecondaryOrientationArray(IDataMap dataMap) {
		PointInfo Info = new PointInfo();

		Info.pointArray = null;
		Info.pointNullMask = null;
		if (_glyphSecondaryOrientationSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			// Numeric data is handled by expandGlyphSecondaryOrientationArrayAsAngles, so
			// non-PointFloat3 data returns nulls here without invalidating the source.
			if (_glyphSecondaryOrientationArray.getDataClass() != (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
							return Info;
			}
			Info.pointArray = new ArrayPointFloat3(_glyphSecondaryOrientationArray.getValues());
			Info.pointNullMask = _glyphSecondaryOrientationArray.getNullMask();
		} else {
			// Unlike the other expand methods, this call is outside the try block, so a
			// RuntimeException from checkOutputDataType propagates to the caller.
			if (dataMap.checkOutputDataType(pointFloat3Class != null ? pointFloat3Class: (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) == DataCheckEnum.NO) {
							return Info;
			}

			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_glyphSecondaryOrientationArray.getValues(), _glyphSecondaryOrientationArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the output array, just invalidate the glyphSecondaryOrientation source.

			if (result == null || result.getArray() == null) {
				_glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
				return Info;
			}
			Info.pointArray = (ArrayPointFloat3)result.getArray();
			Info.pointNullMask = result.getNullMask();
		}
		return Info;
	}

	// Create a Float Array for a schedule to use as a secondary orientation.
	//
	// An optional Datamap will be used to translate between input data
	// and the output float array. The input data array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output float array and associated NullMask
	// will be returned.
	//
	// If there is no glyphSecondaryOrientation input data attached to the field,
	// or it is made of PointFloat3s, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array (e.g. one was not specified). If so, null values are returned,
	// and the glyphSecondaryOrientation source is invalidated.

	public FloatInfo expandGlyphSecondaryOrientationArrayAsAngles(IDataMap dataMap) {
		FloatInfo Info = new FloatInfo();

		Info.floatArray = null;
		Info.floatNullMask = null;
		if (_glyphSecondaryOrientationSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			// PointFloat3 data is handled by expandGlyphSecondaryOrientationArray, so here it
			// yields nulls; every other class is taken as numeric angles.
			if (_glyphSecondaryOrientationArray.getDataClass() == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
							return Info;
			}
			Info.floatArray = new ArrayFloat(_glyphSecondaryOrientationArray.getValues());
			Info.floatNullMask = _glyphSecondaryOrientationArray.getNullMask();
		} else {
			// This is the mirror of expandGlyphSecondaryOrientationArray: when the Datamap can
			// yield PointFloat3s, the data is treated as vectors and no angle array is built. The
			// source is not invalidated on this early return.
			if (dataMap.checkOutputDataType(pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3"))) != DataCheckEnum.NO) {
							return Info;
			}

			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_glyphSecondaryOrientationArray.getValues(), _glyphSecondaryOrientationArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the output array, just invalidate the glyphSecondaryOrientation source.

			if (result == null || result.getArray() == null) {
				_glyphSecondaryOrientationSource = RenderDataSourceEnum.NONE;
				return Info;
			}
			Info.floatArray = (ArrayFloat)result.getArray();
			Info.floatNullMask = result.getNullMask();
		}
		return Info;
	}

	// Create a PointFloat3 Array for a schedule to use for the scaling glyphs.
	//
	// An optional Datamap will be used to translate between input data
	// and the output PointFloat3 array. The input data array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output PointFloat3 array and associated NullMask,
	// if any, will be returned.
	//
	// If there is no glyphScale input data attached to the field, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array (e.g. one was not specified). If so, null values are returned,
	// and the glyphScale source is invalidated.

	public PointInfo expandGlyphScaleArray(IDataMap dataMap) {
		PointInfo Info = new PointInfo();

		Info.pointNullMask = null;
		Info.pointArray = null;
		if (_glyphScaleSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			// Without a Datamap, checkGlyphScaleType has already limited the data to PointFloat3
			// or numeric, so anything that is not PointFloat3 is read as doubles.
			if (_glyphScaleArray.getDataClass() == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
				Info.pointArray = new ArrayPointFloat3(_glyphScaleArray.getValues());
				Info.pointNullMask = _glyphScaleArray.getNullMask();
			} else {
				ArrayDouble inputArray = new ArrayDouble(_glyphScaleArray.getValues());
				NullMask inputNullMask = _glyphScaleArray.getNullMask();
				// The input mask is reused as is; masked entries are never written and keep the
				// default value of the new ArrayPointFloat3.
				Info.pointNullMask = inputNullMask;
				int numValues = _glyphScaleArray.getNumValues();
				// The output is one-dimensional with numValues entries even if the input had more
				// dimensions. The Datamap branch keeps the input dimensions instead.
				Info.pointArray = new ArrayPointFloat3(new Dimensions(numValues));
				if (inputNullMask == null) {
					for(int i = 0; i < numValues; i++){
						double value = inputArray.getValue(i);
						Info.pointArray.setValue(i, new PointFloat3((float)value, (float)value, (float)value));
					}
				} else {
					for(int i = 0; i < numValues; i++){
						if (!inputNullMask.getNull(i)) {
							double value = inputArray.getValue(i);
							Info.pointArray.setValue(i, new PointFloat3((float)value, (float)value, (float)value));
						}
					}
				}
			}
		} else {
			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_glyphScaleArray.getValues(), _glyphScaleArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the output array, just invalidate the glyphScale source.

			if (result == null || result.getArray() == null) {
				_glyphScaleSource = RenderDataSourceEnum.NONE;
				return Info;
			}

			// Convert the input to a PointFloat3 array if necessary. Accept either PointFloat3 directly
			// or any type of numeric data.

			Array inputArray = result.getArray();
			NullMask inputNullMask = result.getNullMask();
			Info.pointNullMask = inputNullMask;
			// The Datamap output may be PointFloat3s or plain numbers. A numeric result is spread
			// to a uniform scale, for example 2.5 becomes (2.5, 2.5, 2.5). Any other type leaves
			// pointArray null while the source stays valid.
			if (inputArray.getDataType() == (pointFloat3Class != null ? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) {
				Info.pointArray = new ArrayPointFloat3(inputArray);
			} else if (Common.isDataTypeNumeric(inputArray.getDataType())){
				ArrayDouble inputNumArray = new ArrayDouble(inputArray);
				Info.pointArray = new ArrayPointFloat3(inputArray.getDimensions());
				int numValues = inputArray.getNumValues();
				if (inputNullMask == null) {
					for(int i = 0; i < numValues; i++){
						float value = (float)inputNumArray.getValue(i);
						Info.pointArray.setValue(i, new PointFloat3(value, value, value));
					}
				} else {
					for(int i = 0; i < numValues; i++){
						if (!inputNullMask.getNull(i)) {
							float value = (float)inputNumArray.getValue(i);
							Info.pointArray.setValue(i, new PointFloat3(value, value, value));
						}
					}
				}
			}
		}
		return Info;
	}

	// Create an Array of Glyphs for a schedule to use.
	//
	// A Datamap is required to translate between input data and the output
	// Object array; the resulting output Object array and associated NullMask
	// will be returned. Without a Datamap the glyph source is invalidated.
	//
	// If there is no glyph input data attached to the field, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array. If so, null values are returned, and the glyph source is
	// invalidated.

	public GlyphInfo expandGlyphArray(IDataMap dataMap) {
		GlyphInfo Info = new GlyphInfo();

		Info.glyphArray = null;
		Info.glyphNullMask = null;
		if (_glyphSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		// Glyphs can only come through a Datamap, matching checkGlyphType; without one the source
		// is invalidated and nulls are returned.
		if (dataMap == null) {
			_glyphSource= RenderDataSourceEnum.NONE;
		} else {
			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_glyphArray.getValues(), _glyphArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the Glyph array, just invalidate the glyph source.

			if (result == null || result.getArray() == null) {
				_glyphSource = RenderDataSourceEnum.NONE;
				return Info;
			}
			Info.glyphArray = (ArrayObject)result.getArray();
			Info.glyphNullMask = result.getNullMask();
		}
		return Info;
	}

	// Create an array of floats for a schedule to use as the line width.
	//
	// An optional Datamap will be used to translate between input data
	// and the output float array. The input data array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output float array and associated NullMask will be returned.
	//
	// If there is no lineWidth input data attached to the field, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array (e.g. one was not specified). If so, null values are returned,
	// and the lineWidth source is invalidated.

	public FloatInfo expandLineWidthArray(IDataMap dataMap) {
		FloatInfo Info = new FloatInfo();

		Info.floatArray = null;
		Info.floatNullMask = null;
		if (_lineWidthSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			Info.floatArray = new ArrayFloat(_lineWidthArray.getValues());
			Info.floatNullMask = _lineWidthArray.getNullMask();
		} else {
			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_lineWidthArray.getValues(), _lineWidthArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the line widths, just invalidate the lineWidth source.

			if (result == null || result.getArray() == null) {
				_lineWidthSource = RenderDataSourceEnum.NONE;
				return Info;
			}

			Array inputArray = result.getArray();
			NullMask inputNullMask = result.getNullMask();
			// If the Datamap can produce floats, the result is cast straight to ArrayFloat;
			// otherwise any numeric output is widened to double and narrowed to float per entry.
			if (dataMap.checkOutputDataType(Float.TYPE) != DataCheckEnum.NO) {
				Info.floatArray = (ArrayFloat)result.getArray();
			} else {
				ArrayDouble inputNumArray = new ArrayDouble(inputArray);
				Info.floatArray = new ArrayFloat(inputArray.getDimensions());
				int numValues = inputArray.getNumValues();
				if (inputNullMask == null) {
					for(int i = 0; i < numValues; i++){
						double value = inputNumArray.getValue(i);
						Info.floatArray.setValue(i, (float)value);
					}
				} else {
					for(int i = 0; i < numValues; i++){
						if (!inputNullMask.getNull(i)) {
							double value = inputNumArray.getValue(i);
							Info.floatArray.setValue(i, (float)value);
						}
					}
				}
			}
			// The mask is shared with the converted array, so masked entries keep the default
			// value of the new ArrayFloat and must be skipped by consumers through the mask.
			Info.floatNullMask = inputNullMask;
		}
		return Info;
	}

	// Create an array of bytes for a schedule to use as the line pattern.
	//
	// An optional Datamap will be used to translate between input data
	// and the output byte array. The input data array and its associated
	// NullMask, if any, are returned if they are consumable by the caller.
	// Otherwise, the Datamap will be used to translate the input data,
	// and the resulting output byte array and associated NullMask will be returned.
	//
	// If there is no linePattern input data attached to the field, just return nulls.
	//
	// A Datamap may be specified, but there can still be a problem creating the
	// output array (e.g. one was not specified, or a value is outside 0..255).
	// If so, null values are returned, and the linePattern source is invalidated.

	public ByteInfo expandLinePatternArray(IDataMap dataMap) {
		ByteInfo Info = new ByteInfo();

		Info.byteArray = null;
		Info.byteNullMask = null;
		if (_linePatternSource == RenderDataSourceEnum.NONE) {
			return Info;
		}

		if (dataMap == null) {
			Info.byteArray = new ArrayByte(_linePatternArray.getValues());
			Info.byteNullMask = _linePatternArray.getNullMask();
		} else {
			IDataMap.Result result = null;
			try {
				result = dataMap.mapValues(_linePatternArray.getValues(), _linePatternArray.getNullMask());
			} catch(RuntimeException e) {
			}

			// If mapValues failed to create the line patterns, just invalidate the linePattern source.

			if (result == null || result.getArray() == null) {
				_linePatternSource = RenderDataSourceEnum.NONE;
				return Info;
			}

			Array inputArray = result.getArray();
			NullMask inputNullMask = result.getNullMask();
			// If the Datamap can produce bytes directly, its result is used as is; otherwise the
			// output is read as ints and narrowed after the range check below.
			if (dataMap.checkOutputDataType(Byte.TYPE) != DataCheckEnum.NO) {
				Info.byteArray = (ArrayByte)result.getArray();
			} else {
				ArrayInt inputNumArray = new ArrayInt(inputArray);
				Info.byteArray = new ArrayByte(inputArray.getDimensions());
				int numValues = inputArray.getNumValues();
				if (inputNullMask == null) {
					for(int i = 0; i < numValues; i++){
						int value = inputNumArray.getValue(i);
						// Values outside 0..255 would not fit an unsigned byte; one bad value
						// discards the whole array and invalidates the line pattern source instead
						// of clamping or skipping it.
						if (value < 0 || value > 255) {
							Info.byteArray = null;
							_linePatternSource = RenderDataSourceEnum.NONE;
							return Info;
						}
						// A value from 128 to 255 is stored through a narrowing cast, so for
						// example 200 is kept as the signed byte -56; readers must treat the byte
						// as unsigned.
						Info.byteArray.setValue(i, (byte)value);
					}
				} else {
					for(int i = 0; i < numValues; i++){
						if (!inputNullMask.getNull(i)) {
							int value = inputNumArray.getValue(i);
							// Same 0..255 range rule as the unmasked loop, but only unmasked
							// entries are checked, so a null-masked entry may hold any value
							// without invalidating the source.
							if (value < 0 || value > 255) {
								Info.byteArray = null;
								_linePatternSource = RenderDataSourceEnum.NONE;
								return Info;
							}
							Info.byteArray.setValue(i, (byte)value);
						}
					}
				}
			}
			Info.byteNullMask = inputNullMask;
		}
		return Info;
	}

	/**
	 * Turns a missing class into an Error so the lazy class lookups need no checked exception
	 * handling at each use.
	 */
	static Class loadClass(String classname)
	{
		Class clazz = null;
		try {
			clazz = Class.forName(classname);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return clazz;
	}
}
