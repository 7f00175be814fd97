/*
 * Renders 2D scene primitives as SVG markup into an SVGStringOutput buffer, and getSVG returns
 * that buffer as one string. Callers set the window and viewport, then the per-batch data arrays
 * and attributes, and then call the paint methods. Each paint method maps coordinates from the
 * -1..1 range to viewport pixels. It writes either one group style or per-element styles,
 * depending on the render data source of the colors, widths, patterns and formats. A stack of
 * format strings, parsed by the inner PaintParser, wraps the scene and optionally each cell in
 * extra SVG, and can suppress output while a replace section is active. startScene must follow
 * setWindow and pairs with finishScene, which closes the buffer.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SVGTextVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Point3d;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.util.Vector3d;
import com.zalnono.openviz2.fw.util.XMLParser;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Stack;
import java.util.Vector;

public class SVGPainter extends Painter
{
	/**
	 * Receives all generated markup; startScene clears its suspension flag and finishScene closes
	 * it.
	 */
	private SVGStringOutput _svg = null;

	/**
	 * Depth counter for suppressed output: zero means writing, and each format pushed while a
	 * replace section is active adds one, so output resumes only after the matching number of
	 * pops.
	 */
	private int _suspendOutput = 0;
	/**
	 * Counters that keep style class names (textStyleN) and gradient ids (gradN) unique within one
	 * scene; startScene sets both back to zero.
	 */
	private int _styleIndex = 0;
	private int _gradientIndex = 0;
	/**
	 * Per-batch color data read by _getColor, which indexes this array only when the colormap is
	 * null.
	 */
	private Array _colors;
	private IDataMap _colormap;
	private ArrayColor _diffuse;
	private ArrayColor _specular;
	/**
	 * Each source field tells how its array is indexed: NONE uses the matching attribute object,
	 * CELL_SET uses entry 0 for the whole batch, CELL one entry per primitive, NODE one entry per
	 * vertex.
	 */
	private RenderDataSourceEnum _colorSource;
	private ArrayFloat _transparencies;
	private RenderDataSourceEnum _transparencySource;
	private ArrayPointFloat3 _textureIndices;
	private ArrayFloat _textRotations;
	private RenderDataSourceEnum _textRotationSource;
	private ArrayFloat _lineWidths;
	private RenderDataSourceEnum _lineWidthSource;
	private ArrayByte _linePatterns;
	private RenderDataSourceEnum _linePatternSource;
	private ArrayString _SVGFormats;
	private RenderDataSourceEnum _SVGFormatSource;
	private PointAttribute _pointAttribute;
	private LineAttribute _lineAttribute;
	private SurfaceAttribute _surfaceAttribute;
	private TextAttribute _textAttribute;
	/**
	 * _window sizes the root svg element in startScene; _currViewport sizes the nested svg element
	 * and scales every coordinate the paint methods write.
	 */
	private Viewport _window;
	private Viewport _currViewport;
	/**
	 * Indexed by pattern number. _getLinePattern never reads slot 0, and it fills slots 1 to 3
	 * with built-in dash patterns on first use unless setLinePattern stored a pattern there.
	 */
	private Vector _linePatternCollection = null;
	/**
	 * Holds the 128-byte arrays built by setSurfaceStipple, indexed by stipple number.
	 */
	private Vector _surfaceStippleCollection = null;
	private boolean[][] _stipple = (boolean[][]) null;
	/**
	 * Multiplies text sizes and array-supplied line widths; see paintBillboardText and paintLines
	 * for worked values.
	 */
	private float _screenResolution = 1.0f;
	private Color _backgroundColor = null;
	private String _headerString = null;
	private boolean _generateBackground = true;
	/**
	 * Extra format markup appended to the scene-level format string in startScene.
	 */
	private String _svgFormat = null;
	/**
	 * When true, debugWrite appends trace lines to a log file that it opens on first use.
	 */
	private boolean _debugOutputFlag = false;
	private FileWriter _debugOutput = null;
	/**
	 * Upper bound on the number of gradient strips paintShadedTriangles cuts one triangle into.
	 */
	private final int _maxBreaks = 32;
	/**
	 * Format strings pushed and not yet popped; created lazily on the first push and dropped at
	 * the start and end of each scene.
	 */
	private Stack _SVGFormatStack = null;
	/**
	 * True between a cell format containing openCellGroup and the cell format containing
	 * closeCellGroup; while set, pushes and pops of other formats are ignored.
	 */
	private boolean _inCellGroup = false;

	/**
	 * Presizes the line pattern collection to four empty slots (numbers 0 to 3) and the stipple
	 * collection to seven, so getNumLinePatterns and getNumSurfaceStipples report those counts
	 * before anything is set.
	 */
	public SVGPainter()
	{
		_linePatternCollection = new Vector();
		for (int i = 0; i < 4; i++)
			_linePatternCollection.addElement(null);

		_surfaceStippleCollection = new Vector();
		for (int i = 0; i < 7; i++)
			_surfaceStippleCollection.addElement(null);

		_svg = new SVGStringOutput();
	}
	
	/**
	 * Written verbatim at the very start of each scene, before the root svg element.
	 */
	public void setHeaderString(String header)
	{
		_headerString = header;
	}
	
	/**
	 * When false, startScene leaves out the full-window background rectangle.
	 */
	public void setGenerateBackground(boolean generate)
	{
		_generateBackground  = generate;
	}
	
	public void setSVGFormat(String format)
	{
		_svgFormat = format;
	}
	
	public void setScreenResolution(float value)
	{
		_screenResolution = value;
	}
	
	/**
	 * Only traces the call; the SVG goes to the internal buffer whatever graphics target is
	 * passed.
	 */
	public void setOutput(Graphics graphics, OutputTypeEnum type, Component component)
	{
		debugWrite("setOutput: ", type, component);
	}

	/**
	 * Fills the background rectangle in startScene; setViewport also overwrites this with its
	 * clear color.
	 */
	public void setBackgroundColor(Color newColor)
	{
		debugWrite("setBackgroundColor: ", newColor);
		_backgroundColor = newColor;
	}

	/**
	 * The convenience overloads pass their objects on with a count, so only that many objects are
	 * printed.
	 */
	public void debugWrite(String s)
	{
		debugWrite(s, null, null, null, null, null, null, 0);
	}

	public void debugWrite(String s, Object o1)
	{
		debugWrite(s, o1, null, null, null, null, null, 1);
	}

	public void debugWrite(String s, Object o1, Object o2)
	{
		debugWrite(s, o1, o2, null, null, null, null, 2);
	}

	public void debugWrite(String s, Object o1, Object o2, Object o3)
	{
		debugWrite(s, o1, o2, o3, null, null, null, 3);
	}

	public void debugWrite(String s, Object o1, Object o2, Object o3,
			Object o4)
	{
		debugWrite(s, o1, o2, o3, o4, null, null, 4);
	}

	public void debugWrite(String s, Object o1, Object o2, Object o3,
			Object o4, Object o5)
	{
		debugWrite(s, o1, o2, o3, o4, o5, null, 5);
	}

	/**
	 * Appends the message, then each of the first oCount objects on its own indented line,
	 * printing null for a null object. Nothing happens unless _debugOutputFlag is set, and the log
	 * file is opened lazily on the first write. An IOException is reported on standard error and
	 * not rethrown.
	 */
	public void debugWrite(String s, Object o1, Object o2, Object o3,
			Object o4, Object o5, Object o6, int oCount)
	{
		if (_debugOutputFlag)
		{
			try
			{
				if (null == _debugOutput)
				{
					_debugOutput = new FileWriter("test.log");
				}
				_debugOutput.write(s

						+ ((oCount > 0) ? o1 == null ? "\r\n  null" : "\r\n  "
								+ o1.toString() : "")

						+ ((oCount > 1) ? o2 == null ? "\r\n  null" : "\r\n  "
								+ o2.toString() : "")

						+ ((oCount > 2) ? o3 == null ? "\r\n  null" : "\r\n  "
								+ o3.toString() : "")

						+ ((oCount > 3) ? o4 == null ? "\r\n  null" : "\r\n  "
								+ o4.toString() : "")

						+ ((oCount > 4) ? o5 == null ? "\r\n  null" : "\r\n  "
								+ o5.toString() : "")

						+ ((oCount > 5) ? o6 == null ? "\r\n  null" : "\r\n  "
								+ o6.toString() : "") + "\r\n");
			}
			catch (IOException e)
			{
				System.err.println("couldn't create debug file");
			}
		}
	}

	/**
	 * Relies on setWindow having run, and on the background color when the background is
	 * generated. Builds one scene-level format whose insert section wraps everything in the root
	 * svg element sized to the window; a 200 by 100 window gives width 200, height 100 and viewBox
	 * 0 0 200 100.
	 */
	public void startScene()
	{


		// Clears any suppression left over from a previous scene so the header and the root
		// element are written.
		_suspendOutput = 0;
		_svg.suspendOutput(false);
		_gradientIndex = 0;
		_styleIndex = 0;
		_SVGFormatStack = null;

		_svg.write(_headerString);

		int width = _window.getWidth();
		int height = _window.getHeight();
		String svgFormat = "<insert tag='svg'>  width=\"" + width + "\" height=\"" + height
				+ "\" viewBox=\"0 0 " + width + " " + height + "\" " + "</insert>\r\n";
		// The prepend section places the rectangle right after the opening svg tag, ahead of all
		// painted content.
		if (_generateBackground == true)
		{
			String bgColor = SVGStringOutput.colorToSVGString(_backgroundColor);
			String bgString = "<prepend tag=\"rect\"> x=\"0\" y=\"0\" width=\""
					+ width + "\" height=\"" + height + "\" fill=\"" + bgColor
					+ "\" </prepend>\r\n";
			svgFormat += bgString;
		}
		svgFormat += _svgFormat;
		// Pushing writes the opening svg tag and the background now; the matching pop in
		// finishScene writes the closing tag.
		pushSVGFormat(svgFormat);
		
		debugWrite("startScene");
	}

	public void finishScene()
	{
		debugWrite("finishScene");

		// Must run before close so the root element's end tag reaches the buffer.
		popSVGFormat();
		_svg.close();
		_SVGFormatStack = null;
	}

	/**
	 * Opens a nested svg element placed at the current viewport's origin and sized to it.
	 * setViewport must have run first, and finishViewport must close the element. A 3D viewport is
	 * rejected with an Error before anything is written.
	 */
	public void startViewport(ViewportTypeEnum type, boolean landscape)
	{
		debugWrite("startViewport ", type, new Boolean(landscape));


		if (type == ViewportTypeEnum.VIEWPORT_3D)
			throw new Error("SVG is not supported in 3D viewports");

		_svg.write("<svg ");
		_svg.attribute("x", _currViewport.getOriginX());
		_svg.attribute("y", _currViewport.getOriginY());
		_svg.attribute("width", _currViewport.getWidth());
		_svg.attribute("height", _currViewport.getHeight());
		_svg.write(">\r\n");
	}

	public void finishViewport()
	{
		debugWrite("finishViewport ");

		_svg.write("</svg>\r\n");
	}

	public void startFresco()
	{
		debugWrite("startFresco");
	}

	public void finishFresco(Plane dirtyArea)
	{
		debugWrite("finishFresco: ", dirtyArea);
	}

	public void setWindow(Viewport window)
	{
		_window = window;
		debugWrite("setWindow: ", window);
	}

	/**
	 * The paint methods scale by this viewport's width and height, so it must be set before them;
	 * the clear color replaces the background color used by the next startScene.
	 */
	public void setViewport(Viewport viewport, Color clearColor)
	{

		_currViewport = new Viewport(viewport);
		debugWrite("setViewport ", viewport, clearColor);
		_backgroundColor = clearColor;
	}

	/**
	 * After this every source is NONE, so the paint methods fall back to the point, line, surface
	 * or text attribute until new arrays are set.
	 */
	public void resetArrays()
	{
		debugWrite("resetArrays");

		_colors = null;
		_colormap = null;
		_diffuse = null;
		_specular = null;
		_colorSource = RenderDataSourceEnum.NONE;
		_transparencies = null;
		_transparencySource = RenderDataSourceEnum.NONE;
		_textureIndices = null;
		_lineWidths = null;
		_lineWidthSource = RenderDataSourceEnum.NONE;
		_linePatterns = null;
		_linePatternSource = RenderDataSourceEnum.NONE;
		_SVGFormats = null;
		_SVGFormatSource = RenderDataSourceEnum.NONE;
		_textRotations = null;
		_textRotationSource = RenderDataSourceEnum.NONE;
	}

	public void setColorArrays(Array colors, IDataMap colormap,
			ArrayColor diffuse, ArrayColor specular, RenderDataSourceEnum src)
	{
		debugWrite("setColorArrays:  ", colors, colormap, diffuse, specular,
				src);
		_colors = colors;
		_colormap = colormap;
		_diffuse = diffuse;
		_specular = specular;
		_colorSource = src;
	}

	public void setTransparencyArrays(ArrayFloat transparency,
			RenderDataSourceEnum src)
	{
		debugWrite("setTransparencyArrays ", transparency, src);

		_transparencies = transparency;
		_transparencySource = src;
	}

	/**
	 * Texture indices, line pattern offsets and image map areas are only traced here; they do not
	 * affect the SVG.
	 */
	public void setTextureIndexArray(ArrayPointFloat3 textureIndex)
	{
		debugWrite("setTextureIndexArray ", textureIndex);
	}

	public void setTextRotationArray(ArrayFloat textRotation,
			RenderDataSourceEnum src)
	{
		debugWrite("setTextRotationArray ", textRotation, src);
		_textRotations = textRotation;
		_textRotationSource = src;
	}

	public void setLinePatternOffsetArray(
			ArrayFloat linePatternOffset)
	{
		debugWrite("setLinePatternOffsetArray ", linePatternOffset);
	}

	public void setLineWidthArray(ArrayFloat lineWidth,
			RenderDataSourceEnum src)
	{
		debugWrite("setLineWidthArray ", lineWidth, src);
		_lineWidths = lineWidth;
		_lineWidthSource = src;
	}

	public void setLinePatternArray(ArrayByte linePattern,
			RenderDataSourceEnum src)
	{
		debugWrite("setLinePatternArray ", linePattern, src);
		_linePatterns = linePattern;
		_linePatternSource = src;
	}

	public void setImageMapAreaArray(ArrayString imageMapArea,
			RenderDataSourceEnum src)
	{
		debugWrite("setImageMapAreaArray ", imageMapArea, src);
	}

	/**
	 * With a CELL source, the paint methods push entry i before primitive i and pop it right
	 * after.
	 */
	public void setSVGFormatArray(ArrayString svgFormat,
			RenderDataSourceEnum src)
	{
		debugWrite("setSVGFormatArray ", svgFormat, src);
		_SVGFormats = svgFormat;
		_SVGFormatSource = src;
	}

	public void setPointAttributes(PointAttribute pointAttribute)
	{
		debugWrite("setPointAttributes ", pointAttribute);

		_pointAttribute = pointAttribute;
	}

	public void setLineAttributes(LineAttribute lineAttribute)
	{
		debugWrite("setLineAttributes ", lineAttribute);

		_lineAttribute = lineAttribute;
	}

	public void setSurfaceAttributes(SurfaceAttribute surfaceAttribute)
	{
		debugWrite("setSurfaceAttributes ", surfaceAttribute);

		_surfaceAttribute = surfaceAttribute;
	}

	public void setTextAttributes(TextAttribute textAttribute)
	{
		debugWrite("setTextAttributes ", textAttribute);

		_textAttribute = textAttribute;
	}

	/**
	 * Writes each point as a circle. When the color is known for the whole batch (NONE or
	 * CELL_SET) and there is more than one point, the fill goes on one enclosing group instead of
	 * on every circle.
	 */
	public void paintPoints(ArrayPointFloat3 points)
	{
		debugWrite("paintPoints ", points);

		int numPoints = points.getNumValues();
		boolean shouldUsePath = false;
		Color color = null;

		if (_colorSource == RenderDataSourceEnum.NONE)
		{
			color = _pointAttribute.getColor();
		}
		else if (_colorSource == RenderDataSourceEnum.CELL_SET)
		{
			color = _getColor(_colors, _colormap, 0);
		}

		// The point size is halved to give the radius, and radii below 0.5 are raised to 0.5, so a
		// size of 0 or 1 gives r 0.5 and a size of 6 gives r 3.
		float pixelSize = 0.5f * _pointAttribute.getPointSize();
		if (pixelSize < 0.5f)
			pixelSize = 0.5f;

		if (numPoints > 1 && color != null)
		{
			shouldUsePath = true;
			_svg.write("<g");
			_svg.attribute("fill", SVGStringOutput.colorToSVGString(color));
			_svg.write(">\r\n");
		}

		float scaleX = _currViewport.getWidth();
		float scaleY = _currViewport.getHeight();

		for (int i = 0; i < numPoints; i++)
		{
			PointFloat3 pt = (PointFloat3) points.getValue(i);
			// Maps -1..1 to 0..width and flips y because SVG y grows downward; with a 200 by 100
			// viewport the point (0.5, 0.5) lands at (150, 25).
			int svgX = (int) (0.5f * scaleX * (1.0f + pt
					.getValue(0)));
			int svgY = (int) (0.5f * scaleY * (1.0f - pt
					.getValue(1)));

			// CELL and NODE both index by point, because each point here is both one cell and one
			// node.
			if (_colorSource == RenderDataSourceEnum.CELL
					|| _colorSource == RenderDataSourceEnum.NODE)
				color = _getColor(_colors, _colormap, i);

			// A per-cell format wraps only this circle; the pop after it writes the format's end
			// tags.
			if (_SVGFormatSource == RenderDataSourceEnum.CELL) pushCellSVGFormat(_SVGFormats.getValue(i));
			_svg.write("<circle");
			if (!shouldUsePath) _svg.attribute("fill", SVGStringOutput.colorToSVGString(color));
			_svg.attribute("cx", svgX);
			_svg.attribute("cy", svgY);
			_svg.attribute("r", pixelSize);
			_svg.write("/>\r\n");
			if (_SVGFormatSource == RenderDataSourceEnum.CELL) popSVGFormat();
		}
		
		if (shouldUsePath)
		{
			_svg.write("</g>\r\n");
		}
	}

	/**
	 * Writes each label as a text element translated to its point. A fresh style class per call
	 * carries the anchor, the font and, when uniform, the fill. Each label is measured once with
	 * TextExtentsVisitor, its alignment offsets are derived from those extents, and a second
	 * traversal with SVGTextVisitor writes the lines.
	 */
	public void paintBillboardText(ArrayPointFloat3 points,
			ArrayString strings, boolean formatted, byte[] flags,
			ArrayFloat scales)
	{
		debugWrite("paintBillboardText ", points, strings);

		boolean bSingleRotation = false;
		float rotation = 0.0f;

		// Angles are negated for the SVG rotate transform. With one angle for the batch, the
		// rotate decision is made once here; otherwise it is made per label in the loop.
		if (RenderDataSourceEnum.NONE == _textRotationSource)
		{
			rotation = -_textAttribute.getAngle();
			bSingleRotation = true;
		}
		else if (RenderDataSourceEnum.CELL_SET == _textRotationSource)
		{
			rotation = -_textRotations.getValue(0);
			bSingleRotation = true;
		}
		// Angles within 1.0e-4 of zero add no rotate to the transform.
		boolean bPerformRotation = (Math.abs(rotation) > 1.0e-4f) ? true : false;

		float textSize = 1.0f;
		// The size is scaled by the screen resolution times 2.54/72, so size 12 at resolution 30
		// gives 12 * 30 * 2.54 / 72 = 12.7. TEXT_SCALE mode uses only the first scale value for
		// every label; any other mode leaves the size at 1.
		if (_textAttribute.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE)
		{
			textSize = _textAttribute.getTextSize()*_screenResolution*2.54f/72.0f;
		}
		else if (_textAttribute.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
		{
			textSize = scales.getValue(0) * _screenResolution*2.54f/72.0f;
		}

		float scaleX = _currViewport.getWidth();
		float scaleY = _currViewport.getHeight();


		// The label count, not the point count, drives the loop, so points must hold at least as
		// many entries as strings.
		int numPoints = strings.getNumValues();
		String fontFamily = _textAttribute.getFontFamily();
		TextProperty currTextProperty = _textAttribute.toTextProperty();
		TextHorizontalAlignmentEnum hAlign = null;
		TextVerticalAlignmentEnum vAlign = null;
		boolean bSingleAlign = false;

		// Without flags every label shares the attribute's alignment; with flags, flags[i] decides
		// the alignment of label i.
		if (flags == null)
		{
			hAlign = _textAttribute.getHorizontalAlignment();
			vAlign = _textAttribute.getVerticalAlignment();
			bSingleAlign = true;
		}

		boolean bSingleColor = false;
		Color textColor = null;
		if (RenderDataSourceEnum.CELL_SET == _colorSource)
		{
			textColor = _getColor(_colors, _colormap, 0);
			bSingleColor = true;
		}
		else if (RenderDataSourceEnum.NONE == _colorSource)
		{
			textColor = _textAttribute.getColor();
			bSingleColor = true;
		}

		// openStyle returns the class name that every text element below uses; the style block is
		// closed before any text element is written.
		String text_class = _svg.openStyle("textStyle" + _styleIndex++);
		String styleStr = null;

		TextJustificationEnum currJustification = currTextProperty.getJustification();
		if (currJustification == TextJustificationEnum.START)
		{
			styleStr = "start";
		}
		else if (currJustification == TextJustificationEnum.MIDDLE)
		{
			styleStr = "middle";
		}
		else if (currJustification == TextJustificationEnum.END)
		{
			styleStr = "end";
		}
		_svg.style("text-anchor", styleStr);

		if (bSingleColor == true)
		{
			_svg.style("fill", textColor);
		}

		
		
		if (currTextProperty.getFontStyle() == FontStyleEnum.ITALIC)
		{
			_svg.style("font-style", "italic");
		}

		// Bold is written as the numeric weight 700.
		if (currTextProperty.isFontBold() == true)
		{
			_svg.style("font-weight", 700);
		}

		_svg.style("font-size", textSize );

		_svg.style("font-family", fontFamily);

		_svg.closeStyle();

		for (int i = 0; i < numPoints; i++)
		{
			PointFloat3 pt = (PointFloat3) points.getValue(i);
			String label = (String) strings.getValue(i);

			int svgPointx = (int) (0.5f * scaleX * (1.0f + pt.getValue(0)));
			int svgPointy = (int) (0.5f * scaleY * (1.0f - pt.getValue(1)));

			if (_SVGFormatSource == RenderDataSourceEnum.CELL) pushCellSVGFormat(_SVGFormats.getValue(i));

			_svg.write("    <text");

			_svg.attribute("class", text_class);
			String trans = "translate(" + svgPointx + "," + svgPointy + ")";

			if (bSingleRotation == false)
			{
				rotation = -_textRotations.getValue(i);
				bPerformRotation = (Math.abs(rotation) > 1.0e-4f) ? true : false;
			}
			if (bPerformRotation == true)
			{
				trans += " rotate(" + rotation + ")";
			}
			_svg.attribute("transform", trans);

			// A per-label color goes on the element as fill, overriding the class.
			if (bSingleColor == false)
			{
				textColor = _getColor(_colors, _colormap, i);
				_svg.attribute("fill", textColor);
			}
			_svg.write(">\r\n");

			TextParserBase textParser = null;
			if (formatted == true)
			{
				textParser = (TextParserBase)new FormattedTextParser(label);
			}
			else
			{
				textParser = (TextParserBase)new SimpleTextParser(label);
			}

			// The first pass only measures: extents are computed with the label's rotation and
			// feed the offsets below.
			TextExtentsVisitor visitor = new TextExtentsVisitor();
			textParser.traverse(currTextProperty, textColor, visitor, (int)textSize, 0, rotation);

			TextExtentsVector tev = (TextExtentsVector)(visitor.getExtents());
			// The first line's ascent is the distance from the top of the block to the first
			// baseline.
			int baseline_skip = tev.getAscent(0);

			if (bSingleAlign == false)
			{
				hAlign = _flagToHorizontal(flags[i]);
				vAlign = _flagToVertical(flags[i]);
			}

			// Shifts the text vertically by alignment; with ascent 10 and total height 24, TOP
			// gives 10, MIDDLE 10 - 12 = -2, BOTTOM 10 - 24 = -14 and BASELINE 0.
			int vert_offset = 0;
			if (vAlign == TextVerticalAlignmentEnum.BASELINE)
			{
				vert_offset = 0;
			}
			else if (vAlign == TextVerticalAlignmentEnum.BOTTOM)
			{
				vert_offset = baseline_skip - tev.getTotalHeight();
			}
			else if (vAlign == TextVerticalAlignmentEnum.MIDDLE)
			{
				vert_offset = baseline_skip - tev.getTotalHeight() / 2;
			}
			else if (vAlign == TextVerticalAlignmentEnum.TOP)
			{
				vert_offset = baseline_skip;
			}

			// Moves the block left by all or half of its widest line; a block 60 pixels wide gets
			// -30 for CENTER and -60 for RIGHT, and any other alignment leaves 0.
			int horz_offset = 0;
			if (hAlign == TextHorizontalAlignmentEnum.LEFT)
			{
				horz_offset = 0;
			}
			else if (hAlign == TextHorizontalAlignmentEnum.CENTER)
			{
				horz_offset = -tev.getMaxWidth() / 2;
			}
			else if (hAlign == TextHorizontalAlignmentEnum.RIGHT)
			{
				horz_offset = -tev.getMaxWidth();
			}

			// The second pass writes the content; rotation is passed as 0 because the transform
			// attribute already rotates the element.
			SVGTextVisitor svgVisitor = new SVGTextVisitor(_svg, tev, currTextProperty.getJustification(), horz_offset, 0);

			textParser.traverse(currTextProperty, textColor, svgVisitor, (int)textSize, vert_offset, 0.0);

			_svg.write("</text>\r\n");

			if (_SVGFormatSource == RenderDataSourceEnum.CELL) popSVGFormat();
		}
	}

	/**
	 * Bitmap labels, 3D text and triangle strips are only traced; they add nothing to the SVG.
	 */
	public void paintBillboardText(ArrayPointFloat3 points,
			TextBitmap[] bitmaps, byte[] flags)
	{
		debugWrite("paintBillboardText2 ", points, bitmaps);

	}

	public void paint3DText(ArrayPointFloat3 points, ArrayString strings,
			boolean formatted)
	{
		debugWrite("paint3DText ", points, strings);

	}

	/**
	 * Draws each consecutive pair of points as one line, and a trailing odd point is ignored (5
	 * points give 2 lines). A stroke color, width and dash pattern that are uniform for the batch
	 * go on one enclosing group with fill none; per-line values go on each line element.
	 */
	public void paintLines(ArrayPointFloat3 points, ArrayFloat widths)
	{
		debugWrite("paintLines ", points, widths);

		int numPoints = points.getNumValues();
		int numLines = numPoints / 2;

		_svg.write("<g fill=\"none\"");

		Color color = null;
		if (_colorSource == RenderDataSourceEnum.NONE)
		{
			color = _lineAttribute.getColor();
		}
		else if (_colorSource == RenderDataSourceEnum.CELL_SET)
		{
			color = _getColor(_colors, _colormap, 0);
		}

		if (color != null)
		{
			_svg.attribute("stroke", color);
		}

		boolean bSingleWidth = false;
		// Factor applied to array-supplied widths; resolution 30 gives 30 * 2.54 / 72, about
		// 1.058, so a width of 3 becomes about 3.17 px. The attribute width of the NONE case is
		// used without this factor.
		float svgLineWidth = _screenResolution*2.54f/72.0f;
		float lineWidth = 1.0f;
		if (_lineWidthSource == RenderDataSourceEnum.NONE)
		{
			lineWidth = _lineAttribute.getLineWidth();
			bSingleWidth = true;
		}
		else if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
		{
			lineWidth = _lineWidths.getValue(0) * svgLineWidth;
			bSingleWidth = true;
		}

		// Widths under one pixel are raised to 1 px, here and for each line below.
		if (bSingleWidth)
		{
			if (lineWidth < 1.0f)
			{
				lineWidth = 1.0f;
			}
			_svg.attribute("stroke-width", lineWidth, "px");
		}

		boolean bSinglePattern = false;
		byte linePattern = 0;
		double[] pattern = null;
		if (_linePatternSource == RenderDataSourceEnum.NONE)
		{
			linePattern = (byte) _lineAttribute.getLineStyle();
			bSinglePattern = true;
		}
		else if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
		{
			linePattern = _linePatterns.getValue(0);
			bSinglePattern = true;
		}

		// Dash lengths scale with the width, so the group gets a dash array only when both the
		// pattern and the width are uniform; otherwise each line writes its own.
		if (bSinglePattern)
		{
			pattern = _getLinePattern(linePattern);
			if (bSingleWidth)
			{
				String linePatternStr = _applyLinePattern(lineWidth, pattern);
				if (linePatternStr != null)
				{
					_svg.attribute("stroke-dasharray", linePatternStr);
				}
			}
		}

		_svg.write(" >\r\n");

		float scaleX = _currViewport.getWidth();
		float scaleY = _currViewport.getHeight();

		for (int i = 0; i < numLines; i++)
		{
			PointFloat3 startPt3 = (PointFloat3) points
					.getValue((2 * i) + 0);
			PointFloat3 endPt3 = (PointFloat3) points
					.getValue((2 * i) + 1);

			int startX = (int) (0.5f * scaleX * (1.0f + startPt3
					.getValue(0)));
			int startY = (int) (0.5f * scaleY * (1.0f - startPt3
					.getValue(1)));
			int endX = (int) (0.5f * scaleX * (1.0f + endPt3.getValue(0)));
			int endY = (int) (0.5f * scaleY * (1.0f - endPt3.getValue(1)));

			if (_SVGFormatSource == RenderDataSourceEnum.CELL) pushCellSVGFormat(_SVGFormats.getValue(i));

			_svg.write("<line ");

			// NODE data is read at the first point of the pair, so the second point's values do
			// not apply.
			if (_colorSource == RenderDataSourceEnum.CELL)
				_svg.attribute("stroke",
						_getColor(_colors, _colormap, i));
			else if (_colorSource == RenderDataSourceEnum.NODE)
				_svg.attribute("stroke", _getColor(_colors, _colormap,
						(2 * i) + 0));

			_svg.attribute("x1", startX);
			_svg.attribute("y1", startY);
			_svg.attribute("x2", endX);
			_svg.attribute("y2", endY);

			if (_lineWidthSource == RenderDataSourceEnum.CELL)
			{
				lineWidth = _lineWidths.getValue(i) * svgLineWidth;
				if (lineWidth < 1.0f)
				{
					lineWidth = 1.0f;
				}
				_svg.attribute("stroke-width", lineWidth, "px");
			}
			else if (_lineWidthSource == RenderDataSourceEnum.NODE)
			{
				lineWidth = _lineWidths.getValue((2 * i) + 0) * svgLineWidth;
				if (lineWidth < 1.0f)
				{
					lineWidth = 1.0f;
				}
				_svg.attribute("stroke-width", lineWidth, "px");
			}

			// A per-line pattern uses the width in effect for this line, either the group width or
			// the one just read.
			if (_linePatternSource == RenderDataSourceEnum.CELL)
			{
				linePattern = _linePatterns.getValue(i);
				pattern = _getLinePattern(linePattern);
				String linePatternStr = _applyLinePattern(lineWidth, pattern);
				if (linePatternStr != null)
					_svg.attribute("stroke-dasharray", linePatternStr);
			}
			else if (_linePatternSource == RenderDataSourceEnum.NODE)
			{
				linePattern = _linePatterns.getValue((2 * i) + 0);
				pattern = _getLinePattern(linePattern);
				String linePatternStr = _applyLinePattern(lineWidth, pattern);
				if (linePatternStr != null)
					_svg.attribute("stroke-dasharray", linePatternStr);
			}
			else if (!bSingleWidth)
			{
				// A uniform pattern with per-line widths is scaled by this line's width. A null
				// pattern yields none, so solid lines get an explicit stroke-dasharray of none.
				String linePatternStr = _applyLinePattern(lineWidth, pattern);
				if (linePatternStr != null)
					_svg.attribute("stroke-dasharray", linePatternStr);
			}

			_svg.write(" />\r\n");

			if (_SVGFormatSource == RenderDataSourceEnum.CELL) popSVGFormat();
		}

		_svg.write("</g>\r\n");
	}

	/**
	 * Draws a polyline through all points in order. When color, width, pattern and format are all
	 * uniform for the batch, one path with M and L commands is written; otherwise each segment i,
	 * from point i to point i + 1, becomes its own line element styled as in paintLines.
	 */
	public void paintLineStrip(ArrayPointFloat3 points)
	{
		debugWrite("paintLineStrip ", points);

		int numPoints = points.getNumValues();
		// n points make n - 1 segments. The loop below runs up to numLines inclusive, so path mode
		// visits every point while line mode skips the last index.
		int numLines = numPoints - 1;
		boolean shouldUsePath = true;

		_svg.write("<g fill=\"none\"");

		Color color = null;
		if (_colorSource == RenderDataSourceEnum.NONE)
		{
			color = _lineAttribute.getColor();
		}
		else if (_colorSource == RenderDataSourceEnum.CELL_SET)
		{
			color = _getColor(_colors, _colormap, 0);
		}
		else
		{
			// Per-segment colors need separate elements, so the single path is dropped; the same
			// holds for per-segment widths and patterns below.
			shouldUsePath = false;
		}

		if (color != null)
		{
			_svg.attribute("stroke", color);
		}

		boolean bSingleWidth = false;
		float svgLineWidth = _screenResolution*2.54f/72.0f;
		float lineWidth = 1.0f;
		if (_lineWidthSource == RenderDataSourceEnum.NONE)
		{
			lineWidth = _lineAttribute.getLineWidth();
			bSingleWidth = true;
		}
		else if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
		{
			lineWidth = _lineWidths.getValue(0) * svgLineWidth;
			bSingleWidth = true;
		}
		else
		{
			shouldUsePath = false;
		}

		if (bSingleWidth)
		{
			if (lineWidth < 1.0f)
			{
				lineWidth = 1.0f;
			}
			_svg.attribute("stroke-width", lineWidth, "px");
		}

		boolean bSinglePattern = false;
		byte linePattern = 0;
		double[] pattern = null;
		if (_linePatternSource == RenderDataSourceEnum.NONE)
		{
			linePattern = (byte) _lineAttribute.getLineStyle();
			bSinglePattern = true;
		}
		else if (_linePatternSource == RenderDataSourceEnum.CELL_SET)
		{
			linePattern = _linePatterns.getValue(0);
			bSinglePattern = true;
		}
		else
		{
			shouldUsePath = false;
		}

		if (bSinglePattern)
		{
			pattern = _getLinePattern(linePattern);
			if (bSingleWidth)
			{
				String linePatternStr = _applyLinePattern(lineWidth, pattern);
				if (linePatternStr != null)
				{
					_svg.attribute("stroke-dasharray", linePatternStr);
				}
			}
		}

		_svg.write(" >\r\n");

		// Per-cell formats must wrap individual segments, which a single path cannot provide.
		if (_SVGFormatSource == RenderDataSourceEnum.CELL)
		{
			shouldUsePath = false;
		}

		float scaleX = _currViewport.getWidth();
		float scaleY = _currViewport.getHeight();

		if (shouldUsePath)
		{
			_svg.write("<path d=\"");
		}

		for (int i = 0; i <= numLines; i++)
		{
			PointFloat3 pt = (PointFloat3) points.getValue(i);

			int x = (int) (0.5f * scaleX * (1.0f + pt.getValue(0)));
			int y = (int) (0.5f * scaleY * (1.0f - pt.getValue(1)));

			if (shouldUsePath)
			{
				if (i == 0)
				{
					// Points mapped to (0,0), (10,5) and (20,0) produce d = M 0 0  L 10 5  L 20 0.
					_svg.write("M " + x + " " + y);
				}
				else
				{
					_svg.write("  L " + x + " " + y);
				}
			}
			else
			{
				if (i < numLines)
				{
					PointFloat3 startPt3 = (PointFloat3) points
							.getValue(i + 0);
					PointFloat3 endPt3 = (PointFloat3) points
							.getValue(i + 1);

					int startX = (int) (0.5f * scaleX * (1.0f + startPt3
							.getValue(0)));
					int startY = (int) (0.5f * scaleY * (1.0f - startPt3
							.getValue(1)));
					int endX = (int) (0.5f * scaleX * (1.0f + endPt3
							.getValue(0)));
					int endY = (int) (0.5f * scaleY * (1.0f - endPt3
							.getValue(1)));

					if (_SVGFormatSource == RenderDataSourceEnum.CELL) pushCellSVGFormat(_SVGFormats.getValue(i));

					_svg.write("<line ");

					// For a NODE source the segment takes the values of its start point i.
					if (_colorSource == RenderDataSourceEnum.CELL)
						_svg.attribute("stroke",
								_getColor(_colors, _colormap, i));
					else if (_colorSource == RenderDataSourceEnum.NODE)
						_svg.attribute("stroke", _getColor(_colors,
								_colormap, i + 0));

					_svg.attribute("x1", startX);
					_svg.attribute("y1", startY);
					_svg.attribute("x2", endX);
					_svg.attribute("y2", endY);

					if (_lineWidthSource == RenderDataSourceEnum.CELL)
					{
						lineWidth = _lineWidths.getValue(i) * svgLineWidth;
						if (lineWidth < 1.0f)
						{
							lineWidth = 1.0f;
						}
						_svg.attribute("stroke-width", lineWidth, "px");
					}
					else if (_lineWidthSource == RenderDataSourceEnum.NODE)
					{
						lineWidth = _lineWidths.getValue(i + 0) * svgLineWidth;
						if (lineWidth < 1.0f)
						{
							lineWidth = 1.0f;
						}
						_svg.attribute("stroke-width", lineWidth, "px");
					}

					if (_linePatternSource == RenderDataSourceEnum.CELL)
					{
						linePattern = _linePatterns.getValue(i);
						pattern = _getLinePattern(linePattern);
						String linePatternStr = _applyLinePattern(lineWidth, pattern);
						if (linePatternStr != null)
							_svg.attribute("stroke-dasharray", linePatternStr);
					}
					else if (_linePatternSource == RenderDataSourceEnum.NODE)
					{
						linePattern = _linePatterns.getValue(i + 0);
						pattern = _getLinePattern(linePattern);
						String linePatternStr = _applyLinePattern(lineWidth, pattern);
						if (linePatternStr != null)
							_svg.attribute("stroke-dasharray", linePatternStr);
					}
					else if (!bSingleWidth)
					{
						String linePatternStr = _applyLinePattern(lineWidth, pattern);
						if (linePatternStr != null)
							_svg.attribute("stroke-dasharray", linePatternStr);
					}

					_svg.write(" />\r\n");

					if (_SVGFormatSource == RenderDataSourceEnum.CELL) popSVGFormat();
				}
			}
		}

		if (shouldUsePath)
		{
			_svg.write("\" />\r\n");
		}

		_svg.write("</g>\r\n");
	}

	/**
	 * Cuts the edge from corner cornerNum to the next corner into numBreaks equal pieces and
	 * returns in subCoord the triangle formed by piece breakNum and the opposite corner. Position
	 * and color are both interpolated linearly; with 4 breaks, piece 1 runs from one quarter to
	 * one half of the edge. subCoord[2] is the unchanged apex.
	 */
	private void getSubTriangle(Point3d[] coord, int breakNum, int numBreaks, int cornerNum, Point3d[] subCoord)
	{
		int b1Index = cornerNum;
		int b2Index = (cornerNum + 1) % 3;
		int apexIndex = (cornerNum + 2) % 3;

		// the normal of each corner point carries its RGB color
		Point3d p1 = (Point3d) coord[b1Index];
		Point3d p2 = (Point3d) coord[b2Index];
		Vector3d p1Color = p1.getNormal();
		Vector3d p2Color = p2.getNormal();

		Vector3d currLvec = p2.minus(p1);
		currLvec.multiplyBy(1.0 / numBreaks);

		Vector3d sp1 = p1.plus(currLvec.times((double)(breakNum + 0)));
		Vector3d sp2 = p1.plus(currLvec.times((double)(breakNum + 1)));

		Vector3d currCvec = p2Color.minus(p1Color);
		currCvec.multiplyBy(1.0 / numBreaks);

		Vector3d sc1 = p1Color.plus(currCvec.times((double)(breakNum + 0)));
		Vector3d sc2 = p1Color.plus(currCvec.times((double)(breakNum + 1)));

		subCoord[0] = new Point3d(sp1, sc1);
		subCoord[1] = new Point3d(sp2, sc2);
		subCoord[2] = coord[apexIndex];    
	}

	/**
	 * Components must lie in 0..1, since java.awt.Color's float constructor rejects other values
	 * with IllegalArgumentException; interpolated colors stay between corner colors that were
	 * divided by 255.
	 */
	private Color vectorToColor(Vector3d v)
	{
		return new Color((float) v.valueAt(0), (float) v.valueAt(1),
				(float) v.valueAt(2));
	}

	/**
	 * Draws node-colored triangles as strips that each get their own linear gradient. Each group
	 * of three points and colors is shaded as one triangle. Colors are read
	 * directly, with no colormap.
	 */
	private void paintShadedTriangles(ArrayPointFloat3 points)
	{
		int cornerNum = 0;
		double cornerLen = 0.0;
		int numBreaks;

		double xScale = (double)_currViewport.getWidth();
		double yScale = (double)_currViewport.getHeight();


		// Trailing points that do not make a full triangle are skipped.
		for (int tri = 0; tri + 2 < points.getNumValues(); tri += 3)
		{
		Point3d[] corner = new Point3d[3];
		for (int k = 0; k < 3; k++)
		{
			PointFloat3 pt3 = points.getValue(tri + k); 


			double x = xScale*0.5*(1.0f+pt3.getValue(0));
			double y = yScale*0.5*(1.0f-pt3.getValue(1));
			double z = pt3.getValue(2);

			// NODE colors are read straight from _colors by vertex index and kept as 0..1 RGB in
			// each corner's normal.
			Color c = _getColor (_colors, null, tri + k);

			corner[k] = new Point3d( new Vector3d(x,y,z), new Vector3d(((double)c.getRed()/255.0), ((double)c.getGreen()/255.0), ((double)c.getBlue()/255.0) ) );
		}

		// split along the edge with the smallest length * color change
		for (int edgeIndex = 0; edgeIndex < 3; edgeIndex++)
		{
			int n1 = (edgeIndex+1)%3;

			Vector3d p1 = corner[edgeIndex];
			Vector3d p1Color = (corner[edgeIndex]).getNormal();

			Vector3d p2 = corner[n1];
			Vector3d p2Color = (corner[n1]).getNormal();

			Vector3d edge = p1.minus(p2);
			Vector3d deltaRGB = p1Color.minus(p2Color); 
			double len = edge.magnitude();
			double rgb = deltaRGB.magnitude();
			double metric = len * rgb;

			if (0 == edgeIndex || metric < cornerLen)
			{
				cornerNum = edgeIndex;
				cornerLen = metric;
			}
		} 

		// The strip count grows with the chosen metric: a 200-pixel edge with a color distance of
		// 1.0 gives 0.05 * 200 = 10 strips; results below 1 become 1 and results above _maxBreaks
		// become 32.
		double a = 0.05;
		numBreaks = (int)(a*cornerLen);
		if (numBreaks < 1) numBreaks = 1;
		else if (numBreaks > _maxBreaks ) numBreaks = _maxBreaks;

		Point3d[] subCorner = new Point3d[3];
		for (int currSubTriangle = 0; currSubTriangle < numBreaks; currSubTriangle++)
		{
			getSubTriangle(corner, currSubTriangle, numBreaks, cornerNum, subCorner);

			// Each strip gets its own gradient, running from the apex color to the color at the
			// strip's far base point, in user-space coordinates so it follows the polygon's pixel
			// positions.
			_svg.write("<linearGradient");
			_svg.attribute("gradientUnits", "userSpaceOnUse");
			_svg.attribute("id", "grad" + _gradientIndex);

			_svg.attribute("x1", subCorner[2].valueAt(0));
			_svg.attribute("y1", subCorner[2].valueAt(1));
			_svg.attribute("x2", subCorner[1].valueAt(0));
			_svg.attribute("y2", subCorner[1].valueAt(1));
			_svg.write(">\r\n");  
			_svg.write("<stop");
			_svg.attribute("offset", 0);
			_svg.attribute("stop-color", vectorToColor(subCorner[2].getNormal()));
			_svg.write(" />");
			_svg.write("<stop");
			_svg.attribute("offset", 1);
			_svg.attribute("stop-color", vectorToColor(subCorner[1].getNormal()));
			_svg.write(" />\r\n");


			_svg.write("</linearGradient>\r\n");

			_svg.write("<polygon");    
			_svg.attribute("shape-rendering", "crispEdge");
			// The polygon refers by id to the gradient just written, so the index is raised only
			// after both are emitted.
			_svg.attribute("fill", "url(#grad" + _gradientIndex + ")");
			_svg.attribute("stroke", "none");

			_svg.attribute("points", "" + subCorner[0].valueAt(0) + "," + subCorner[0].valueAt(1) 
					+ " " + subCorner[1].valueAt(0) + "," + subCorner[1].valueAt(1)
					+ " " + subCorner[2].valueAt(0) + "," + subCorner[2].valueAt(1));
			_svg.write("/>\r\n");

			_gradientIndex++;
		}
		}
		_svg.write("\r\n");
	}

	/**
	 * Returns the markup accumulated so far; after finishScene this includes the closing root tag.
	 */
	public String getSVG() 
	{
		return _svg.getSVGString();
	}

	/**
	 * Scene formats and cell formats differ only in that openCellGroup and closeCellGroup are
	 * accepted from cell formats alone.
	 */
	public void pushSVGFormat(String format)
	{
		pushSVGFormat(format, false);
	}

	public void pushCellSVGFormat(String format)
	{
		pushSVGFormat(format, true);
	}

	/**
	 * Pushes a format, writes its start tags and updates output suppression. A cell format with
	 * openCellGroup and no closeCellGroup is pushed and sets _inCellGroup, so its own pop and the
	 * pushes and pops of later cells are skipped. The cell format with closeCellGroup clears the
	 * flag without being pushed, and the pop that follows removes the opening format and writes
	 * its end tags, so every cell in between sits inside the group.
	 */
	private void pushSVGFormat(String format, boolean isAttributeFormat)
	{
		if (_SVGFormatStack == null) _SVGFormatStack = new Stack();
		PaintParser parser = new PaintParser(format);

		if (_inCellGroup == true)
		{
			if (parser.hasCloseCellGroup() == true)
			{
				if (isAttributeFormat == false)
					throw new Error("closeCellGroup may only be used as cell SVG format data");
				_inCellGroup = false;
			}
			// Inside a group any other format is dropped, so its tags are not written.
			return;
		}		

		if (parser.hasOpenCellGroup() == true)
		{
			if (isAttributeFormat == false)
				throw new Error("openCellGroup may only be used as cell SVG format data");

			if (parser.hasCloseCellGroup() == false)
			{
				_inCellGroup = true;
			}
		}


		_SVGFormatStack.push(format);

		// getSVGStartTag must run before hasReplaceTag, because it sets the replace flag.
		String str = parser.getSVGStartTag();
		if (str.length() > 0) _svg.write(str);
		// Start tags are written before suppression changes, so a replace section's own markup
		// appears while the primitives after it do not. Nesting: a replace push sets 1, a nested
		// push 2, the first pop 1 (still suppressed), the second pop 0 (resumed).
		if (_suspendOutput > 0)
			++_suspendOutput;
		else
		{
			if (parser.hasReplaceTag()) _suspendOutput = 1;	
		}
		_svg.suspendOutput(_suspendOutput > 0);
	}
	/**
	 * Lowers suppression before writing end tags, so the closing markup of the outermost replace
	 * format is written. A pop on a missing or empty stack only adjusts the counter.
	 */
	public void popSVGFormat()
	{
		if (_inCellGroup == true) return;

		if (_suspendOutput > 0) --_suspendOutput;
		_svg.suspendOutput(_suspendOutput > 0);

		if (_SVGFormatStack == null) return;
		if (_SVGFormatStack.size() < 1) return;
		String format = (String) _SVGFormatStack.pop();
		PaintParser parser = new PaintParser(format);

		String str = parser.getSVGEndTag();
		// Each format is parsed again from its stored string, so the end tags come from the same
		// text as the start tags.
		if (str != null && str.length() > 0) _svg.write(str + "\r\n");

	}

	/**
	 * Draws each group of four points as a polygon with its corners in array order; leftover
	 * points are ignored, and a zero surface opacity draws nothing. A NODE source takes the first
	 * color for every quad, since each polygon here has one flat fill.
	 */
	public void paintQuads(ArrayPointFloat3 points)
	{
		double opacity = _surfaceAttribute.getOpacity();
		if (Common.isZero(opacity)) { return; }

		int numPoints = points.getNumValues();
		int numQuads = numPoints / 4;
		boolean shouldUsePath = false;
		Color color = null;

		// The surface color is the default; CELL_SET replaces it with the first array color.
		if (_colorSource == RenderDataSourceEnum.NONE
				|| _colorSource == RenderDataSourceEnum.CELL_SET)
		{
			color = _surfaceAttribute.getColor();
			if (_colorSource == RenderDataSourceEnum.CELL_SET) color = _getColor(_colors, _colormap, 0);
		}
		else if (_colorSource == RenderDataSourceEnum.NODE)
		{
			color = _getColor(_colors, _colormap, 0);
		}

		if (numQuads > 1 && color != null)
		{
			shouldUsePath = true;
			_svg.write("<g");
			_svg.attribute("style", "fill:"
					+ SVGStringOutput.colorToSVGString(color));
			_svg.write(">\r\n");
		}

		float scaleX = _currViewport.getWidth();
		float scaleY = _currViewport.getHeight();

		for (int i = 0; i < numQuads; i++)
		{
			PointFloat3 ptS = (PointFloat3) points
					.getValue((4 * i) + 0);
			PointFloat3 ptRH = (PointFloat3) points
					.getValue((4 * i) + 1);
			PointFloat3 ptLT = (PointFloat3) points
					.getValue((4 * i) + 2);
			PointFloat3 ptT = (PointFloat3) points
					.getValue((4 * i) + 3);

			int Sx = (int) (0.5f * scaleX * (1.0f + ptS.getValue(0)));
			int Sy = (int) (0.5f * scaleY * (1.0f - ptS.getValue(1)));
			int Tx = (int) (0.5f * scaleX * (1.0f + ptRH.getValue(0)));
			int Ty = (int) (0.5f * scaleY * (1.0f - ptRH.getValue(1)));
			int Ux = (int) (0.5f * scaleX * (1.0f + ptLT.getValue(0)));
			int Uy = (int) (0.5f * scaleY * (1.0f - ptLT.getValue(1)));
			int Rx = (int) (0.5f * scaleX * (1.0f + ptT.getValue(0)));
			int Ry = (int) (0.5f * scaleY * (1.0f - ptT.getValue(1)));

			if (_colorSource == RenderDataSourceEnum.CELL)
				color = _getColor(_colors, _colormap, i);

			if (_SVGFormatSource == RenderDataSourceEnum.CELL) pushCellSVGFormat(_SVGFormats.getValue(i));
			_svg.write("<polygon");
			// Inside a group the polygon inherits the group fill; otherwise, or with per-cell
			// colors, the fill is written on the polygon itself.
			if ((!shouldUsePath)
					|| _colorSource == RenderDataSourceEnum.CELL)
			{
				_svg.attribute("style", "fill:"
						+ SVGStringOutput.colorToSVGString(color));
			}
			_svg.attribute("points", "" + Sx + "," + Sy + " " + Tx + ","
					+ Ty + " " + Ux + "," + Uy + " " + Rx + "," + Ry);
			_svg.write("/>");
			if (_SVGFormatSource == RenderDataSourceEnum.CELL) popSVGFormat();
		}
		if (shouldUsePath)
			_svg.write("\r\n</g>");
		else
			_svg.write("\r\n");
	}

	/**
	 * Works like paintQuads for groups of three points, except that NODE colors go to
	 * paintShadedTriangles so colors blend across each triangle.
	 */
	public void paintTriangles(ArrayPointFloat3 points)
	{
		double opacity = _surfaceAttribute.getOpacity();
		if (Common.isZero(opacity)) { return; }

		int numPoints = points.getNumValues();
		int numTriangles = numPoints / 3;
		boolean shouldUsePath = false;
		Color color = null;

		if (_colorSource == RenderDataSourceEnum.NONE
				|| _colorSource == RenderDataSourceEnum.CELL_SET)
		{
			color = _surfaceAttribute.getColor();
			if (_colorSource == RenderDataSourceEnum.CELL_SET)
				color = _getColor(_colors, _colormap, 0);
		}
		else if (_colorSource == RenderDataSourceEnum.NODE)
		{
			paintShadedTriangles(points);
			return;
		}

		if (numTriangles > 1 && color != null)
		{
			shouldUsePath = true;
			_svg.write("<g");
			_svg.attribute("style", "fill:"
					+ SVGStringOutput.colorToSVGString(color));
			_svg.write(">\r\n");
		}

		float scaleX = _currViewport.getWidth();
		float scaleY = _currViewport.getHeight();

		for (int i = 0; i < numTriangles; i++)
		{
			PointFloat3 ptS = (PointFloat3) points
					.getValue((3 * i) + 0);
			PointFloat3 ptRH = (PointFloat3) points
					.getValue((3 * i) + 1);
			PointFloat3 ptLT = (PointFloat3) points
					.getValue((3 * i) + 2);

			int Sx = (int) (0.5f * scaleX * (1.0f + ptS.getValue(0)));
			int Sy = (int) (0.5f * scaleY * (1.0f - ptS.getValue(1)));
			int Tx = (int) (0.5f * scaleX * (1.0f + ptRH.getValue(0)));
			int Ty = (int) (0.5f * scaleY * (1.0f - ptRH.getValue(1)));
			int Ux = (int) (0.5f * scaleX * (1.0f + ptLT.getValue(0)));
			int Uy = (int) (0.5f * scaleY * (1.0f - ptLT.getValue(1)));

			if (_colorSource == RenderDataSourceEnum.CELL)
				color = _getColor(_colors, _colormap, i);

			if (_SVGFormatSource == RenderDataSourceEnum.CELL) pushCellSVGFormat(_SVGFormats.getValue(i));
			_svg.write("<polygon");
			if ((!shouldUsePath)
					|| _colorSource == RenderDataSourceEnum.CELL)
			{
				_svg.attribute("style", "fill:"
						+ SVGStringOutput.colorToSVGString(color));
			}
			_svg.attribute("points", "" + Sx + "," + Sy + " " + Tx + ","
					+ Ty + " " + Ux + "," + Uy);
			_svg.write("/>");
			if (_SVGFormatSource == RenderDataSourceEnum.CELL) popSVGFormat();
		}
		if (shouldUsePath)
			_svg.write("\r\n</g>");
		else
			_svg.write("\r\n");
	}

	public void paintTriangleStrip(ArrayPointFloat3 points)
	{
		debugWrite("paintTriangleStrip ", points);
	}

	/**
	 * With no colormap, returns entry index of the colors wrapped as an ArrayColor; with a
	 * colormap it returns black without reading either.
	 */
	private Color _getColor(Array colors, IDataMap colormap, int index)
	{
		debugWrite("_getColor: ", colors, colormap, new Integer(index));

		if (colormap == null)
		{
			ArrayColor localColors = new ArrayColor(colors);
			return localColors.getValue(index);
		}
		else
			return Color.black;
	}

	public int getNumLinePatterns()
	{
		return _linePatternCollection.size();
	}

	/**
	 * offset may equal the current size, which grows the collection by one; a larger offset is
	 * past the end of the Vector, and setElementAt throws. The pattern is copied, and null clears
	 * the slot so the built-ins 1 to 3 apply again.
	 */
	public void setLinePattern(int offset, double[] pattern)
	{
		int collectionSize = _linePatternCollection.size();
		if (offset == collectionSize)
		{
			_linePatternCollection.setSize(collectionSize + 1);
		}

		if (pattern == null)
		{
			_linePatternCollection.setElementAt(null, offset);
		}
		else
		{
			int size = pattern.length;
			double[] copy = new double[size];
			for (int i = 0; i < size; i++)
				copy[i] = pattern[i];
			_linePatternCollection.setElementAt(copy, offset);
		}
	}

	/**
	 * Returns null, meaning solid, for 0 or negative numbers. A stored pattern takes precedence;
	 * numbers 1 to 3 fall back to built-ins that are cached in their slot on first use, and any
	 * other number without a stored pattern returns null.
	 */
	private double[] _getLinePattern(byte linePattern)
	{
		if (linePattern > 0)
		{
			double[] pattern = null;
			if (_linePatternCollection == null)
				_linePatternCollection = new Vector();
			if (linePattern < _linePatternCollection.size()
					&& _linePatternCollection.elementAt(linePattern) != null)
			{
				pattern = (double[]) _linePatternCollection
						.elementAt(linePattern);
			}
			else if (linePattern < 4)
			{
				// built-in patterns: 1 = dash, 2 = dot, 3 = dash-dot
				if (linePattern == 1)
				{
					pattern = new double[] { 4.0f, 4.0f };
				}
				else if (linePattern == 2)
				{
					pattern = new double[] { 1.0f, 3.0f };
				}
				else if (linePattern == 3)
				{
					pattern = new double[] { 5.0f, 1.0f, 1.0f, 1.0f };
				}
				if (linePattern >= _linePatternCollection.size())
				{
					_linePatternCollection.setSize(linePattern + 1);
				}
				_linePatternCollection.setElementAt(pattern, linePattern);
			}
			return pattern;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Multiplies each dash length by the line width and joins them with leading spaces, so pattern
	 * {4, 4} at width 2 gives 8.0 8.0 with a leading space. A null pattern gives the keyword none,
	 * not null.
	 */
	private String _applyLinePattern(float lineWidth, double[] pattern)
	{
		if (pattern != null)
		{
			StringWriter buffer = new StringWriter();
			for (int i = 0; i < pattern.length; i++)
			{
				buffer.write(" " + (pattern[i] * lineWidth));
			}
			try
			{
				buffer.close();
			}
			catch (IOException e)
			{
				throw new Error("couldn't close line pattern string");
			}
			return buffer.toString();
		}
		else
			return "none";
	}

	public int getNumSurfaceStipples()
	{
		return _surfaceStippleCollection.size();
	}

	/**
	 * Normalizes the data into a new 128-byte array stored at index stipple, which may equal the
	 * size to append. For 8 bytes, each byte is written four times in a row and the resulting 32
	 * bytes are repeated four times. For 32 bytes, each byte pair is written twice, giving 64
	 * bytes, which are repeated twice. 128 bytes are copied, and any other length leaves the new
	 * array at its default zero bytes.
	 */
	public void setSurfaceStipple(int stipple, byte[] data)
	{
		int collectionSize = _surfaceStippleCollection.size();
		if (stipple == collectionSize)
		{
			_surfaceStippleCollection.setSize(collectionSize + 1);
		}

		if (data == null)
		{
			_surfaceStippleCollection.setElementAt(null, stipple);
		}
		else
		{
			byte[] newBitmaps = new byte[128];
			_surfaceStippleCollection.setElementAt(newBitmaps, stipple);

			byte[] bitmap = data;

			switch (bitmap.length)
			{
				case 8:
					int index = 0;
					for (int i = 0; i < 4; i++)
						for (int j = 0; j < 8; j++)
						{
							newBitmaps[index++] = bitmap[j];
							newBitmaps[index++] = bitmap[j];
							newBitmaps[index++] = bitmap[j];
							newBitmaps[index++] = bitmap[j];
						}
					break;
				case 32:
					int count = 0;
					for (int i = 0; i < 2; i++)
						for (int j = 0; j < 32; j += 2)
						{
							newBitmaps[count++] = bitmap[j];
							newBitmaps[count++] = bitmap[j + 1];
							newBitmaps[count++] = bitmap[j];
							newBitmaps[count++] = bitmap[j + 1];
						}
					break;
				case 128:
					for (int i = 0; i < 128; i++)
						newBitmaps[i] = bitmap[i];
					break;
			}
		}
	}

	/**
	 * Flag 0x05 gives CENTER here and MIDDLE from _flagToVertical; a flag of 0 gives LEFT.
	 */
	protected TextHorizontalAlignmentEnum _flagToHorizontal(byte flag)
	{
		// bits 2-3 of the flag hold the horizontal alignment
		if ((flag & 0xc) == 4)
			return TextHorizontalAlignmentEnum.CENTER;
		else if ((flag & 0xc) == 8)
			return TextHorizontalAlignmentEnum.RIGHT;
		else
			return TextHorizontalAlignmentEnum.LEFT;
	}

	/**
	 * A value of 0 in these bits selects TOP, so a zero flag means top-left alignment.
	 */
	protected TextVerticalAlignmentEnum _flagToVertical(byte flag)
	{
		// bits 0-1 of the flag hold the vertical alignment
		if ((flag & 3) == 1)
			return TextVerticalAlignmentEnum.MIDDLE;
		else if ((flag & 3) == 2)
			return TextVerticalAlignmentEnum.BASELINE;
		else if ((flag & 3) == 3)
			return TextVerticalAlignmentEnum.BOTTOM;
		else
			return TextVerticalAlignmentEnum.TOP;
	}

	/**
	 * Parses one format string and renders the SVG for its named sections: first, insert, prepend
	 * and replace before the content, then append, the closing of insert, and last after it. Each
	 * section's tag attribute names the SVG element, and its children's text becomes that
	 * element's attributes; the startScene insert section with tag svg and width 200 opens an svg
	 * element with width 200.
	 */
	private class PaintParser extends XMLParser
	{
		private ParseNode _parseTree = null;
		/**
		 * Set by getSVGStartTag, so hasReplaceTag reports the replace section only after that
		 * call.
		 */
		private boolean _replace = false;

		/**
		 * COMPLETE writes self-closing elements, OPEN only start tags, CLOSE only end tags, and
		 * TEST writes nothing and reports whether the section exists.
		 */
		private class ParseMode
		{
			public final static int COMPLETE    = 0;
			public final static int OPEN        = 1;
			public final static int CLOSE       = 2;
			public final static int TEST        = 3;
		}

		public PaintParser(String string)
		{
			// A null or empty format parses to nothing, so every query reports no sections and
			// both tag strings are empty.
			if (string == null || string.length() == 0)
				_parseTree = null;
			else
			{
				setUseBraces(true);
				_parseTree = parseString(string);
			}
		}

		public boolean hasReplaceTag() { return _replace; }

		/**
		 * Returns true when the tree has at least one child node named nodeTag, and appends markup
		 * to buffer as the mode asks. buffer may be null in TEST mode, which returns before any
		 * append.
		 */
		boolean parseNodesWithTag(StringBuffer buffer, String nodeTag, int mode)
		{
			if (_parseTree == null)
				return false;

			Vector vec = _parseTree.findChildNodesWithTag(nodeTag);
			if (vec.size() == 0)
				return false;

			if (mode == ParseMode.TEST)
				return true;

			Vector closeTags = new Vector();

			for (int i = 0; i < vec.size(); ++i)
			{
				ParseNode node = (ParseNode) vec.elementAt(i);
				Tag tag = node.getTag();

				String svgTag = null;
				try
				{
					svgTag = tag.lookup("tag");
				}
				catch (BadXMLException bExc)
				{
					// no usable "tag" attribute: treated as having no SVG tag
				}

				// End tags are collected and written after the loop in reverse order, so insert
				// sections a then b close as b then a, innermost first.
				if (mode == ParseMode.CLOSE)
				{
					if (svgTag != null)
						closeTags.addElement(svgTag);
					continue;
				}

				String attribString = null;
				// The concatenated text of the node's children serves as the attribute list, or as
				// raw markup when the section has no tag attribute.
				if (node.numChildren() > 0)
				{
					StringBuffer attribBuffer = new StringBuffer();
					for (int j = 0; j < node.numChildren(); ++j)
					{
						ParseNode child = node.getChild(j);
						attribBuffer.append(child.getBuffer());
					}
					attribString = attribBuffer.toString();
				}

				if (mode == ParseMode.OPEN)
				{
					if (svgTag != null)
					{
						if (attribString != null)
							buffer.append("<" + svgTag + " " + attribString + ">\r\n");
						else
							buffer.append("<" + svgTag + ">\r\n");
					}
				}
				else if (mode == ParseMode.COMPLETE)
				{
					if (svgTag != null)
					{
						if (attribString != null)
							buffer.append("<" + svgTag + " " + attribString + "/>\r\n");
						else
							buffer.append("<" + svgTag + "/>\r\n\r\n");
					}
					else if (attribString != null)
					{
						// Without a tag attribute, COMPLETE copies the section's text unchanged,
						// so a format can inject any markup.
						buffer.append(attribString);
					}
				}
			}

			if (mode == ParseMode.CLOSE)
			{
				for (int i = closeTags.size()-1; i >= 0; --i)
				{
					String closeTag = (String) closeTags.elementAt(i);
					buffer.append("</" + closeTag + ">\r\n");
				}
			}
			return true;
		}

		public boolean hasOpenCellGroup()
		{
			return parseNodesWithTag(null, "openCellGroup", ParseMode.TEST);
		}

		public boolean hasCloseCellGroup()
		{
			return parseNodesWithTag(null, "closeCellGroup", ParseMode.TEST);
		}

		/**
		 * The call order fixes the nesting: first content, then the insert wrapper's start tag,
		 * then prepend content inside it, then the replace content.
		 */
		String getSVGStartTag()
		{
			StringBuffer sb = new StringBuffer();

			parseNodesWithTag(sb, "first", ParseMode.COMPLETE);

			parseNodesWithTag(sb, "insert", ParseMode.OPEN);

			parseNodesWithTag(sb, "prepend", ParseMode.COMPLETE);

			_replace = parseNodesWithTag(sb, "replace", ParseMode.COMPLETE);

			return sb.toString();	
		}

		/**
		 * Mirrors getSVGStartTag: append content, then the insert wrapper's end tags, then last,
		 * so prepend and append bracket the painted content inside the wrapper.
		 */
		String getSVGEndTag()
		{
			StringBuffer sb2 = new StringBuffer();

			parseNodesWithTag(sb2, "append", ParseMode.COMPLETE);

			parseNodesWithTag(sb2, "insert", ParseMode.CLOSE);

			parseNodesWithTag(sb2, "last", ParseMode.COMPLETE);

			return sb2.toString();	
		}

	}

}
