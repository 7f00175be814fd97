package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Vector;

//
// This is the abstract base class for text cell-set render caches.
//

public abstract class TextCellSetRenderCache extends CellSetRenderCache
{
	protected ArrayString _stringsArray;
	protected RenderDataSourceEnum _stringSource = RenderDataSourceEnum.NONE; 
	protected ArrayPointFloat3 _baselineVectorsArray; 
	protected RenderDataSourceEnum _baselineVectorSource = RenderDataSourceEnum.NONE;	
	protected ArrayPointFloat3 _upVectorsArray; 
	protected RenderDataSourceEnum _upVectorSource = RenderDataSourceEnum.NONE;
	protected boolean _formatted;
	protected ArrayPointFloat3 _alignmentVectorsArray; 
	protected RenderDataSourceEnum _alignmentVectorSource = RenderDataSourceEnum.NONE;
	protected RenderDataSourceEnum _rotationSource = RenderDataSourceEnum.NONE;
	protected ArrayFloat _rotationsArray;
	
	// stuff retained from setTextProperties
	protected TextProperty _textProperty;
	protected TextModeEnum _textMode;
	
	// data members used to save certain important global state as of the time we did our caching,
	// so we can determine later if we need to update our cache
	protected PointFloat3 _savedBaselineVector; 
	protected PointFloat3 _savedUpVector;
	
	// Info needed so we can determine if RenderMode or SelectedCellSet or
	// highlight mode changes, and how it changes.
	protected Vector _selectedCells;
	protected boolean _allCellsHighlighted;
	protected boolean _useHighlightColor;	
	
	// struct to save information on text alignment offsets, in Screen coordinates.
	public class TextAlignmentOffsets
	{
		// amount to move horizontally and vertically to get to start of baseline.
		// These vectors are in the x-y plane of screen coordinates with Z component 0.
		public PointFloat3 rightVector;
		public PointFloat3 upVector;
		
		// distance from left edge to baseline. Used for Left and Right horizontal
		// alignments of formatted text.
		public float baseline;
	}
	
	/**
	 * One entry per text item, computed by subclasses; stays null until they fill it.
	 */
	protected TextCellSetRenderCache.TextAlignmentOffsets[] _offsets = null;
	
	
		
	// retain current renderer and face index.
	public TextCellSetRenderCache(IRenderer renderer, int faceIndex, boolean bFormatted)
	{
		super(renderer, faceIndex, bFormatted);
		
		// Starts with no selection and no highlight use, so _selectedCellsChanged compares against
		// an unhighlighted state.
		_selectedCells = new Vector();
		_allCellsHighlighted = false;
		_useHighlightColor = false;
	}

	public abstract void execute(RenderState renderState);

	
	// this cache is valid as long as textMode, TextProperty, BaselineVector, and UpVector have not changed.
	public boolean isValid(RenderState renderState)
	{
		// call super's method
		if (!super.isValid(renderState))
			return false;
		
		if ( _textMode != renderState._textMode)
			return false;
		
		// A null _textProperty here throws, so setTextProperties must run before the first isValid
		// call.
		if ( !_textProperty.getFontName().equals(renderState._textProperty.getFontName()) ||
			 _textProperty.getFontStyle() != renderState._textProperty.getFontStyle() ||
			 _textProperty.getFontWeight() != renderState._textProperty.getFontWeight() )
			return false;
 
		// Justification only changes layout of formatted text, so unformatted caches ignore it.
		if ( _formatted && _textProperty.getJustification() != renderState._textProperty.getJustification() )
				return false;
		
		// Billboard text is sized and rotated in screen space, so font size, rotation and size
		// mode matter there; otherwise the world-space text size and the global baseline and up
		// vectors do.
		if ( _textMode ==  TextModeEnum.BILLBOARD )
		{
			if ( _textProperty.getFontSize() != renderState._textProperty.getFontSize() ||
					_textProperty.getTextRotation() != renderState._textProperty.getTextRotation() ||
					_textProperty.getBillboardTextSizeMode() !=  renderState._textProperty.getBillboardTextSizeMode() ) 
				return false;
		}
		else
		{
			// make sure text size has not changed
			if ( _textProperty.getTextSize() != renderState._textProperty.getTextSize() )
				return false;

			// Has baseline vector changed? Check only if no per-cell baseline vectors
			// were used in setting up the cache values
			if ( _baselineVectorSource == RenderDataSourceEnum.NONE )
				if ( !_savedBaselineVector.epsilonEquals(renderState._textBaselineVector) )
					return false;

			// Has up vector changed? Check only if no per-cell up vectors
			// were used in setting up the cache values
			if ( _upVectorSource == RenderDataSourceEnum.NONE )
				if ( !_savedUpVector.epsilonEquals(renderState._textUpVector) )
					return false;
		}		
		return true;
	}


	public void setStrings(ArrayString stringsArray, RenderDataSourceEnum sourceEnum, boolean formatted)
	{
		// Copies the array so later edits by the caller cannot change cached strings; null stays
		// null.
		_stringsArray =  (stringsArray != null ? new ArrayString(stringsArray) : null);
		_stringSource = sourceEnum;
		_formatted = formatted;
	}

	public void setBaselineVectors(ArrayPointFloat3 baselineVectorsArray, RenderDataSourceEnum sourceEnum)
	{
		_baselineVectorsArray = (baselineVectorsArray != null ? new ArrayPointFloat3(baselineVectorsArray) : null);
		_baselineVectorSource = sourceEnum;
	}

	public void setUpVectors(ArrayPointFloat3 upVectorsArray, RenderDataSourceEnum sourceEnum)
	{
		_upVectorsArray = (upVectorsArray != null ? new ArrayPointFloat3(upVectorsArray) : null);
		_upVectorSource = sourceEnum;
	}
	
	public void setAlignmentVectors(ArrayPointFloat3 alignmentVectorsArray, RenderDataSourceEnum sourceEnum)
	{
		_alignmentVectorsArray = (alignmentVectorsArray != null ? new ArrayPointFloat3(alignmentVectorsArray) : null);
		_alignmentVectorSource = sourceEnum;
	}	
		
	public void setRotations(ArrayFloat rotationsArray, RenderDataSourceEnum sourceEnum)
	{
		// Unlike the other setters this keeps the caller's array rather than a copy, so later
		// edits to it show through.
		_rotationsArray = rotationsArray;
		_rotationSource = sourceEnum;
	}
	
	public void setTextProperties(TextModeEnum textMode, TextProperty property, 
								   PointFloat3 baselineVector, PointFloat3 upVector)
	{
		_textMode = textMode;
		_textProperty = new TextProperty(property);
		// Only the references are kept; if the caller mutates these points afterwards, the saved
		// values change and epsilonEquals in isValid compares against the new values.
		_savedBaselineVector = baselineVector;
		_savedUpVector = upVector;
	}
	
	// helper class public to subclasses. Provides default alignment based on a vector and
	// the current viewing parameters.
	public class Alignments
	{		
		public TextHorizontalAlignmentEnum _horizontal;
		public TextVerticalAlignmentEnum _vertical;

		protected Alignments()
		{
		}
	}

	// Compute the horizontal and vertical alignment of a cell that either clearly points up/down/left/right,
	// or up-left, up-right, down-left, or down-right. The horizontal and vertical alignments are returned
	// in an Alignments object.
	protected TextCellSetRenderCache.Alignments _computeAlignmentsFromVector(PointFloat3 vertex, PointFloat3 vector,
									Matrix4x4 overallMatrix)
	{
		// transform vertex and the free-end of vector to screen coordinates.
		PointFloat3 vectorFreePoint = new PointFloat3(vertex);
		vectorFreePoint.add(vector);

		// use PointFloat4 versions of the points for a transform
		PointFloat4[] points = new PointFloat4[] { new PointFloat4(vertex), new PointFloat4(vectorFreePoint) };		
		overallMatrix.transform(points, points);	
		
		PointFloat3 alignmentVector = null;	
			
		// If free vector point is clipped or on clip-boundary then use vector in opposite
		// direction, and subtract in reverse order so the result still points along the vector.
		if ( points[1].getValue(3) <= 0.0f )
		{
			PointFloat3 oppPoint = new PointFloat3(vertex);
			oppPoint.subtract(vector);
			points[1] = new PointFloat4(oppPoint);				
			overallMatrix.transform(points[1], points[1]);		
			
			PointFloat3 projectedPoint1 = points[1].project();
			// Subtracting the opposite point from the vertex gives vertex minus (vertex minus
			// vector), which again points along the vector.
			alignmentVector = points[0].project();
			alignmentVector.subtract(projectedPoint1);
		}
		else
		{
			// Multiply by overall matrix to get from global coordinates to screen coordinates,
			// then project (i.e. divide by 4th component) and subtract to get direction vector
			// from first point towards second point.  			
			PointFloat3 projectedPoint0 = points[0].project();
			alignmentVector = points[1].project();
			alignmentVector.subtract(projectedPoint0);
		}			
		
		// determine correct horizontal and vertical alignments based on this vector
		// pack bits for fast switching, starting at least significant bit
		//	bit 0: x > 0
		//	bit 1: y > 0
		//	bit 2: |x| > 2|y|
		//	bit 3: |y| > 2|x|
		
		int switchCase = 0;
		
		// Decide which switch case we belong in
		if( alignmentVector.getValue(0) > 0.0f)
		{
			switchCase |= 0x1;
		}			
		
		if (alignmentVector.getValue(1) > 0.0f)
		{
			switchCase |= 0x2;
		}				
			
		float xval = Math.abs(alignmentVector.getValue(0));
		float yval = Math.abs(alignmentVector.getValue(1));
		
		// Bits 2 and 3 exclude each other: both would need |x| > 4|x|, which fails for every
		// value, including zero.
		if ( xval > 2*yval )
		{
			switchCase |= 0x4;
		}
		
		if ( yval > 2*xval )
		{
			switchCase |= 0x8;
		}
		
		// use switchCase to set alignments. switchcase will be no more than 0xb, since bits 2 and 3
		// cannot both be set at the same time.
		Alignments alignments = new Alignments();		
		
		// A zero-length vector leaves switchCase at 0x0 and yields RIGHT/TOP.
		switch(switchCase)
		{
		// x <= 0 and y <= 0
		case 0x0:
			alignments._horizontal = TextHorizontalAlignmentEnum.RIGHT;
			alignments._vertical = TextVerticalAlignmentEnum.TOP;
			break;
			
		// x > 0 and y <= 0
		case 0x1:
			alignments._horizontal = TextHorizontalAlignmentEnum.LEFT;
			alignments._vertical = TextVerticalAlignmentEnum.TOP;				
			break;

		// x <= 0 and y > 0
		case 0x2:
			alignments._horizontal = TextHorizontalAlignmentEnum.RIGHT;
			alignments._vertical = TextVerticalAlignmentEnum.BOTTOM;
			break;

		// x > 0 and y > 0
		case 0x3:
			alignments._horizontal = TextHorizontalAlignmentEnum.LEFT;
			alignments._vertical = TextVerticalAlignmentEnum.BOTTOM;				
			break;

		// |x| > 2|y| and x <= 0 : nearly horizontally left
		case 0x4: case 0x6:
			alignments._horizontal = TextHorizontalAlignmentEnum.RIGHT;
			alignments._vertical = TextVerticalAlignmentEnum.MIDDLE;
			break;

		// |x| > 2|y| and x > 0 : nearly horizontally right
		case 0x5: case 0x7:
			alignments._horizontal = TextHorizontalAlignmentEnum.LEFT;
			alignments._vertical = TextVerticalAlignmentEnum.MIDDLE;				
			break;

		// |y| > 2|x| and y <= 0 : nearly vertically down
		case 0x8: case 0x9:
			alignments._horizontal = TextHorizontalAlignmentEnum.CENTER;
			alignments._vertical = TextVerticalAlignmentEnum.TOP;
			break;

		// |y| > 2|x| and y > 0 : nearly vertically up
		case 0xa: case 0xb:
			alignments._horizontal = TextHorizontalAlignmentEnum.CENTER;
			alignments._vertical = TextVerticalAlignmentEnum.BOTTOM;				
			break;
		}
		
		return alignments;
	}

	// helper protected fn. Takes a cell point, and 2 vectors that should be perpendicular to
	// each other. Returns an integer representing which of the possible flips need to be made.
	// Using the return values of this function, we can determine which texture coordinates to make.
	// Bit 0: reverse x-component of texture coordinates
	// Bit 1: reverse y-component of texture coordinates
	protected int  _determineFlips( PointFloat3 cellPoint, PointFloat3 textBaseline, PointFloat3 textUp,
									Matrix4x4 overallMatrix)
	{
		boolean needXFlip;
		boolean needYFlip;

		// transform points in world coordinates to clip coordinates
		// Transform baseline, up, and cell-point to clip coordinates.
		PointFloat4 cellPoint4 = new PointFloat4(cellPoint, 1);

		// make copies of baseline and up vectors so we don't modify them.
		PointFloat3 textBaselineEnd = new PointFloat3(textBaseline);		
		textBaselineEnd.add(cellPoint);
		PointFloat4 baselineStartEnd4 = new PointFloat4(textBaselineEnd, 1.0f);	
		
		PointFloat3 textUpEnd = new PointFloat3(textUp);	
		// some logic will require the end points of these vectors, so compute those too.	
		textUpEnd.add(cellPoint);
		PointFloat4 upStartEnd4 = new PointFloat4 (textUpEnd, 1.0f);
		
		// transform our points to clip coordinates			
		overallMatrix.transform(cellPoint4, cellPoint4);
		overallMatrix.transform(baselineStartEnd4, baselineStartEnd4);
		overallMatrix.transform(upStartEnd4, upStartEnd4);
		
		// Want to handle case where start point is not clipped, but the
		// baseline end point is. Want to keep the baseline, but reverse its
		// usage, which is as a marker for a flip. I.e we are effectively using -baseline
		// to compute alignment vector etc.
		// We apply the same test to up-vector, and do whichever's are necessary.
		boolean reverseBaseline = false;
		boolean reverseUp = false;
		
		// if start coordinate was not clipped out
		if (cellPoint4.getValue(3) > 0.0f)
		{
			// if baseline end coordinate was clipped out
			if (baselineStartEnd4.getValue(3) <= 0.0f &&
				!Common.isEqual(baselineStartEnd4.getValue(3), cellPoint4.getValue(3)))
			{
				PointFloat3 newBaseline = new PointFloat3(textBaseline);
				newBaseline.multiply(-1.0f);
				newBaseline.add(cellPoint);
				baselineStartEnd4 = new PointFloat4(newBaseline, 1.0f);
				overallMatrix.transform(baselineStartEnd4, baselineStartEnd4);
				reverseBaseline = true;
			}

			if (upStartEnd4.getValue(3) <= 0.0f &&
				!Common.isEqual(upStartEnd4.getValue(3), cellPoint4.getValue(3)))
			{
				PointFloat3 newUp = new PointFloat3(textUp);
				newUp.multiply(-1.0f);
				newUp.add(cellPoint);
				upStartEnd4 = new PointFloat4(newUp, 1.0f);
				overallMatrix.transform(upStartEnd4, upStartEnd4);
				reverseUp = true;
			}
		}	
		
		PointFloat3 startVec3 = cellPoint4.project();

		PointFloat3 baselineEndVec3 = baselineStartEnd4.project();
		PointFloat3 upEndVec3 = upStartEnd4.project();
		
		// convert to X-Y vectors in screen coordinates
		baselineEndVec3.subtract(startVec3);
		upEndVec3.subtract(startVec3);

		// reverse if either of these vectors was computed from the opposite direction
		if (reverseBaseline)
			baselineEndVec3.multiply(-1.0f);
		
		if (reverseUp)
			upEndVec3.multiply(-1.0f);
		
		// Raw components are read before normalizing; only their signs are used below.
		float baselineVal= baselineEndVec3.getValue(0);
		float upVal = upEndVec3.getValue(1);
		
		// Flatten to the screen plane and normalize before taking the cross product
		baselineEndVec3.setValue(2, 0.0f);
		upEndVec3.setValue(2, 0.0f);
		
		baselineEndVec3.normalize();
		upEndVec3.normalize();

		PointFloat3 crossVec = PointFloat3.crossProduct(baselineEndVec3, upEndVec3);
		float crossProd = crossVec.getValue(2);

		// if baseline and up vectors are the wrong handedness for a potential square texture panel,
		// then use the textureCoord-flipping info of symmetric cells.
		if ( crossProd > 0.0f )
		{
			// handedness ok for non-square quads
			if ( Math.abs(baselineEndVec3.getValue(0)) > Math.abs(upEndVec3.getValue(1)) )
			{
				// With correct handedness the text is either upright or rotated half a turn, so
				// both axes flip together; the dominant axis decides which sign to test.
				needXFlip = baselineVal < 0.0f;
				needYFlip = needXFlip;
			}
			else  
			{
				needYFlip = upVal < 0.0f;
				needXFlip = needYFlip;
			}
		}
		else
		{
			// messed up handedness. If x component greater, then use x info
			if ( Math.abs(baselineEndVec3.getValue(0)) > Math.abs(upEndVec3.getValue(1)) )
			{
				needXFlip = (baselineVal < 0.0f);
				// With mirrored handedness exactly one axis must flip to undo the mirror.
				needYFlip = !needXFlip;
			}
			else
			{
				needYFlip = ( upVal < 0.0f);
				needXFlip = !needYFlip;
			}
		}

		// pack bits into return value, using following bit assignment:
		// Bit 0: X flip
		// Bit 1: Y flip
		int flipBits = 0;
		if (needXFlip)				
			flipBits |= 0x01;

		if (needYFlip)	
			flipBits |= 0x02;

		return flipBits;
	}



	//
	// Cache should be invalidated if RenderMode becomes or ceases
	// to be SELECTED, if the FaceRenderHighlight style becomes or
	// ceases to be CELL-SET, or if the SelectedCellSet for the mode
	// changes, or if render mode is setting color to highlight color
	// and the selected cell set has changed.
	//
	protected boolean _selectedCellsChanged(RenderState state)
	{
		// Only formatted text tracks selection, so unformatted caches never report a change here.
		if (_formatted)
		{
			HighlightData highlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
			
			// If we CAN'T be using highlight color then we CAN'T be qualified as
			// bUseHighlightColor && bHighlightEntireCellSet && _allCellsHighlighted.
			boolean useHighlightColor = highlightData.bUseHighlightColor;
			// When every cell is highlighted, the per-cell selection list no longer matters, so
			// the list check can be skipped.
			boolean cachedVectorsValidIfUsed = useHighlightColor && highlightData.bHighlightEntireCellSet;

			// If highlight color usage has not changed
			if (_useHighlightColor == useHighlightColor)
			{
				// Neither the cached state nor the current state uses highlight color, so
				// selection changes do not affect the cache.
				if (!_useHighlightColor)
					return false;

				// If our _allCellsHighlighted flag is no longer valid and
				// we are currently using one of the highlight positioning vector
				// caches then we are invalid, otherwise we must be the right size.
				if (_allCellsHighlighted != cachedVectorsValidIfUsed)
					return true;
				if (!_allCellsHighlighted || !cachedVectorsValidIfUsed)
				{
					int curSize = highlightData.getNumSelectedCells();
					// Same size plus every cached cell found means the two selections are equal,
					// assuming no duplicates in _selectedCells.
					if (_selectedCells.size() != curSize)
					{
						return true;
					}
					for (int i = 0; i < _selectedCells.size(); i++)
					{
						if (!highlightData.findCell((Integer)_selectedCells.elementAt(i)))
						{
							return true;
						}
					}
				}
			}
			// Highlight color usage has changed.
			// Let's see if we are a valid using this Highlight mode state.
			else if (_useHighlightColor )
			{
				// Highlight color was in use but no longer is; the cache is stale only if it
				// actually held highlighted cells.
				if (_allCellsHighlighted || _selectedCells.size() > 0)
					return true;
			}
			else
			{
				int n = highlightData.getNumSelectedCells();
				// Highlight color is newly in use; the cache is stale only if some cell now needs
				// highlighting.
				if (cachedVectorsValidIfUsed || n > 0)
				{
					return true;
				}
			}
		}
		return false;
	}

}
