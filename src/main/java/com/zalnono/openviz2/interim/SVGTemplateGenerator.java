/*
 * Builds template markup strings that wrap SVG chart elements with JavaScript event handlers,
 * filter definitions and link anchors. Callers register trigger and behavior pairs with
 * addBehaviorForItems, may set a link template and glow or outline colors, then call
 * getChartTemplate with a chart type. getChartTemplate records the type, then appends handler
 * functions, group inserts, a link insert and, last, the filter definitions and reset functions.
 * Writing the handlers sets the filter and offset flags that decide which definitions the last
 * step writes, so that order must hold. Nothing in this class clears those flags, so a later call
 * keeps every filter an earlier call turned on.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.util.XMLParser;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SVGTemplateGenerator {
	/**
	 * Chart kinds; the generator compares them with ==, which works because the private
	 * constructor leaves these four constants as the only instances.
	 */
	public static class ChartEnum extends com.zalnono.openviz2.fw.util.Enum {
		private ChartEnum(String name) {
			super(name);
		}
		public static final ChartEnum BAR = new ChartEnum("BAR");
		public static final ChartEnum PIE = new ChartEnum("PIE");
		public static final ChartEnum SCATTER = new ChartEnum("SCATTER");
		public static final ChartEnum LINEAREA = new ChartEnum("LINEAREA");
	}
	
	/**
	 * Event kinds; the generator uses each constant's toString as the JavaScript handler name and
	 * its lowercase form as the SVG event attribute name.
	 */
	public static class TriggerEnum extends com.zalnono.openviz2.fw.util.Enum {
		private TriggerEnum(String name) {
			super(name);
		}
		public static final TriggerEnum ONFOCUSIN = new TriggerEnum("ONFOCUSIN");
		public static final TriggerEnum ONFOCUSOUT = new TriggerEnum("ONFOCUSOUT");
		public static final TriggerEnum ONACTIVATE = new TriggerEnum("ONACTIVATE");
		public static final TriggerEnum ONCLICK = new TriggerEnum("ONCLICK");
		public static final TriggerEnum ONMOUSEDOWN = new TriggerEnum("ONMOUSEDOWN");
		public static final TriggerEnum ONMOUSEUP = new TriggerEnum("ONMOUSEUP");
		public static final TriggerEnum ONMOUSEMOVE = new TriggerEnum("ONMOUSEMOVE");
		public static final TriggerEnum ONMOUSEOVER = new TriggerEnum("ONMOUSEOVER");
		public static final TriggerEnum ONMOUSEOUT = new TriggerEnum("ONMOUSEOUT");
	}
	/**
	 * Highlight effects; addChartFunctions matches them by comparing toString against the constant
	 * names, so toString must return the name given to the constructor.
	 */
	public static class BehaviorEnum extends com.zalnono.openviz2.fw.util.Enum {
		private BehaviorEnum(String name) {
			super(name);
		}
		public static final BehaviorEnum GLOW = new BehaviorEnum("GLOW");
		public static final BehaviorEnum OUTLINE = new BehaviorEnum("OUTLINE");
		public static final BehaviorEnum RADIALOFFSET = new BehaviorEnum("RADIALOFFSET");
		public static final BehaviorEnum SLIGHTOFFSET = new BehaviorEnum("SLIGHTOFFSET");
		public static final BehaviorEnum SHADOW = new BehaviorEnum("SHADOW");
		public static final BehaviorEnum RESET = new BehaviorEnum("RESET");
	}
	public static class VariableEnum extends com.zalnono.openviz2.fw.util.Enum {
		private VariableEnum(String name) {
			super(name);
		}
		public static final VariableEnum ITEMINDEX = new VariableEnum("ITEMINDEX");
		public static final VariableEnum SERIESINDEX = new VariableEnum("SERIESINDEX");
		public static final VariableEnum ITEMID = new VariableEnum("ITEMID");
		public static final VariableEnum NODEDATA = new VariableEnum("NODEDATA");
		public static final VariableEnum STARTANGLE = new VariableEnum("STARTANGLE");
		public static final VariableEnum STOPANGLE = new VariableEnum("STOPANGLE");
	}

	/**
	 * Chart type (pie, bar, scatter, line/area)
	 */
	ChartEnum _chartType = null;
	/**
	 * Add the Glow filter
	 */
	boolean _addGlowFilter = false;
	/**
	 * Add the Outline filter
	 */
	boolean _addOutlineFilter = false;
	/**
	 * Add the items offset reset function
	 */
	boolean _addItemsOffset = false;
	/**
	 * Add the Shadow filter
	 */
	boolean _addShadowFilter = false;
	/**
	 * Template used to create the xlink:href URL for the chart elements when
	 * "a" elements are added.
	 */
	private String _linkTemplate = null;
	/**
	 * Template for the tool tip data.
	 */
	private String _tipTemplate = null;

	/**
	 * Associates the events with the behaviors
	 */
	private Hashtable _itemBehaviors = new Hashtable();

	/**
	 * When null, addItemRoot writes the glow filter without a color mapping, so the glow keeps the
	 * item's own colors.
	 */
	Color _glowColor = null;
	/**
	 * When null, the outline ring is drawn from the grown source graphic rather than from a fixed
	 * color.
	 */
	Color _outlineColor = null;

	/**
	 * Keeps one Vector per trigger, in the order behaviors were added; adding the same pair twice
	 * stores it twice, so its script is emitted twice in that handler.
	 */
	public void addBehaviorForItems(TriggerEnum trigger, BehaviorEnum behavior) {
		if (_itemBehaviors.containsKey(trigger)) {
			Vector behaviorVec = (Vector) _itemBehaviors.get(trigger);
			behaviorVec.addElement(behavior);
		} else {
			Vector behaviorVec = new Vector();
			behaviorVec.addElement(behavior);
			_itemBehaviors.put(trigger, behaviorVec);
		}
	}

	/**
	 * Set the xlink:href template. This template is used inthe "a" tag to define
	 * the URL for when the chart component is clicked.
	 * 
	 * @see #setTooltipTemplate
	 */
	public void setLinkTemplate(String linkTemplate) {
		_linkTemplate = linkTemplate;
	}

	/**
	 * Set the tool tip data template.
	 * 
	 * @see #setLinkTemplate
	 */
	public void setTooltipTemplate(String data) {
		_tipTemplate = data;
	}

	/**
	 * Get the root of chart tag
	 */
	public String getRootTemplate() {
		// The on_load handler stores the owner document in the global svgdoc, which every
		// generated handler and reset function reads, so the root template must be applied for
		// those scripts to find elements.
		String tag = "<insert tag=\"g\"> onload=\"on_load(evt)\" </insert>";
		tag += "<prepend><javascript> "
				+ "function on_load(evt) { svgdoc = evt.getCurrentNode().getOwnerDocument(); } "
				+ "</javascript></prepend>";
		return tag;
	}

	/**
	 * Set the color used on the glow filter
	 */
	public void setGlowColor(Color color) {
		// Copies only red, green and blue, so any alpha in the argument is dropped; a null color
		// throws NullPointerException.
		_glowColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Set the color used on the outline filter
	 */
	public void setOutlineColor(Color color) {
		_outlineColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}
	
	/**
	 * Return the chart template for the given chart type
	 */
	public String getChartTemplate(ChartEnum chartType) {
		// The chart type is stored in a field because each helper below branches on it rather than
		// taking it as a parameter.
		_chartType = chartType;
		StringBuffer tag = new StringBuffer();
		addChartFunctions(tag);
		addItemGroupTag(tag, false);
		addItemGroupTag(tag, true);
		addItemLinkTag(tag);
		addItemRoot(tag);
		return tag.toString();
	}

	/**
	 * Writes one JavaScript function per trigger, holding the script of each behavior registered
	 * for it; writes nothing when no behavior was added. Triggers come out in Hashtable
	 * enumeration order, not in the order they were added.
	 */
	private void addChartFunctions(StringBuffer tag) {
		if (_itemBehaviors.isEmpty()) 
			return;
		
		// Function code
		tag.append("<prepend foreach=\"chart\"><javascript>");
		Enumeration keys = _itemBehaviors.keys();
		// Offset distance used by the offset behaviors: RADIALOFFSET moves a pie sector 20 units,
		// SLIGHTOFFSET uses radius/5, giving translate(4, -4).
		int radius = 20;
		while (keys.hasMoreElements()) {
			TriggerEnum event = (TriggerEnum)keys.nextElement();
			String eventStr = event.toString();
			// Pie handlers also receive the sector's start and stop angles, which the matching
			// group attributes in addItemGroupTag pass in.
			if (_chartType == ChartEnum.PIE)
				tag.append("function " + eventStr + "(evt, itemString, angleStart, angleStop) {\n"); 
			else				
				tag.append("function " + eventStr + "(evt, itemString) {\n");
			tag.append("    var r = svgdoc.getElementById (itemString);\n");
			if (_chartType == ChartEnum.PIE)
				tag.append("    var rs = svgdoc.getElementById (\"surface_\" + itemString);\n");
			Vector myBehaviorVec = (Vector)_itemBehaviors.get(event);
			for (int i = 0; i < myBehaviorVec.size(); i++) {
				BehaviorEnum behavior = (BehaviorEnum)myBehaviorVec.elementAt(i);
				String behaviorStr = behavior.toString();
				// RESET clears the filter and the offset that the other behaviors set.
				if (behaviorStr.equals("RESET")) {
					if (_chartType == ChartEnum.PIE)
						tag.append("    rs.setAttribute(\"filter\", \"\");\n");
					else
						tag.append("    r.setAttribute(\"filter\", \"\");\n");
					tag.append("    r.setAttribute(\"transform\", \"translate(0,0)\");\n");
				} else if (behaviorStr.equals("GLOW")) {
					_addGlowFilter = true;
					// Clearing the filter on all items first leaves only the item that fired the
					// event highlighted.
					tag.append("    resetItemsFilter();\n");
					if (_chartType == ChartEnum.PIE)
						tag.append("    rs.setAttribute(\"filter\", \"url(#GlowFilter)\");\n");
					else
						tag.append("    r.setAttribute(\"filter\", \"url(#GlowFilter)\");\n");
				} else if (behaviorStr.equals("OUTLINE")) {
					_addOutlineFilter = true;
					tag.append("    resetItemsFilter();\n");
					if (_chartType == ChartEnum.PIE)
						tag.append("    rs.setAttribute(\"filter\", \"url(#OutlineFilter)\");\n");
					else
						tag.append("    r.setAttribute(\"filter\", \"url(#OutlineFilter)\");\n");
				} else if (behaviorStr.equals("SHADOW")) {
					_addShadowFilter = true;
					tag.append("    resetItemsFilter();\n");
					if (_chartType == ChartEnum.PIE)
						tag.append("    rs.setAttribute(\"filter\", \"url(#ShadowFilter)\");\n");
					else
						tag.append("    r.setAttribute(\"filter\", \"url(#ShadowFilter)\");\n");
				} else if (behaviorStr.equals("RADIALOFFSET")) {
					// Only pie charts have sector angles, so for other chart types this behavior
					// emits no script and does not turn on the offset reset function.
					if (_chartType == ChartEnum.PIE) {
						_addItemsOffset = true;
						tag.append("    resetItemsOffset();\n");
						tag.append("    var start = angleStart;\n");
						tag.append("    var stop = angleStop;\n");
						// The sector moves outward along its middle angle, with sin giving x and
						// cos giving y; for example a middle angle of 0 yields translate(0,20).
						// Math.sin and Math.cos take the angles as radians.
						tag.append("    var mid = (start + stop) / 2;\n");
						tag.append("    var x = Math.sin(mid) * " + radius + ";\n");
						tag.append("    var y = Math.cos(mid) * " + radius + ";\n");
						tag.append("    var translateString = \"translate(\" + x + \",\" + y + \")\";\n");
						tag.append("    r.setAttribute(\"transform\", translateString);\n");
					}
				} else if (behaviorStr.equals("SLIGHTOFFSET")) {
					_addItemsOffset = true;
					tag.append( "    resetItemsOffset();\n");
					tag.append( "    var translateString = \"translate(" + (radius/5) + ", -" + (radius/5) + ")\";\n");
					tag.append( "    r.setAttribute(\"transform\", translateString);\n");
				}
			}
			tag.append("}");
		}
		tag.append( "</javascript></prepend>");		
	}
	
	/*
	 * Adds a group insert tag that attaches the trigger handlers to each item.
	 * For pie charts the group goes around the surface unless forItems is set.
	 */
	private void addItemGroupTag(StringBuffer tag, boolean forItems) {
		// Emits no groups when no behavior was added, since there would be no handlers to attach.
		if (_itemBehaviors.isEmpty()) 
			return;
		// Only pie charts have a surface group; other charts get the item group alone.
		if (!forItems && _chartType != ChartEnum.PIE)
			return;
		
		// Pie charts get two nested groups, one per surface and one per item, matching the rs and
		// r elements the handlers look up.
		if (_chartType == ChartEnum.PIE) {
			if (!forItems)
				tag.append("<insert tag='g' foreach='surface'> id=\"surface_<var type='itemId'/>\" ");
			else
				tag.append("<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" ");
		} else {
			tag.append("<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" ");
		}

		Enumeration keys = _itemBehaviors.keys();
		while (keys.hasMoreElements()) {
			String event = ((TriggerEnum)keys.nextElement()).toString();
			String eventLower = event.toLowerCase();
			// Each attribute is the lowercase trigger name calling the function named by the
			// trigger; the escaped quotes put the item id inside a quoted JavaScript string within
			// the double-quoted attribute value.
			if (_chartType == ChartEnum.PIE)
				tag.append(" " + eventLower + "=\"" + event + "(evt, \\\'<var type='itemId'/>\\\', <var type='sectorAngleStart'/>, <var type='sectorAngleStop'/>)\" ");
			else
				tag.append(" " + eventLower + "=\"" + event + "(evt, \\\'<var type='itemId'/>\\\')\" ");
		}
		
		tag.append("</insert>");
	}

	/**
	 * With a link template set, wraps each item in an a element whose href is the template with
	 * its tags turned into var placeholders.
	 */
	private void addItemLinkTag(StringBuffer tag) {
		if (_linkTemplate == null)
			return;
		
		LinkTemplateInterpreter interp = new LinkTemplateInterpreter(_linkTemplate);
		String link = interp.getInterpretedString();
		tag.append("<insert tag='a' foreach='item'> xlink:href=\"" + link + "\" </insert>");
	}

	// Define the filter component and a mechanism to reset the filter
	private void addItemRoot(StringBuffer tag) {
		tag.append("<prepend foreach='chart'>");
		// The defs block is opened here and closed at the end of the method, only when at least
		// one filter behavior was seen while the handlers were written.
		if (_addGlowFilter || _addOutlineFilter || _addShadowFilter)
			tag.append("<![\n" + "<defs>\n");
		if (_addGlowFilter) {
			if (_glowColor == null)
				tag
						.append("   <filter id=\"GlowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"
								+ "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow\"/>\n"
								+ "      <feGaussianBlur in=\"grow\" stdDeviation=\"3\" result=\"blur\"/>\n"
								+ "      <feMerge>\n"
								+ "        <feMergeNode in=\"blur\"/>\n"
								+ "        <feMergeNode in=\"SourceGraphic\"/>\n"
								+ "      </feMerge>\n"
								+ "    </filter>\n");
			else {
				// getRGBComponents gives fractions from 0 to 1; a table of two equal values maps
				// every input to that constant, so for pure red the blur becomes "1.0 1.0", "0.0
				// 0.0", "0.0 0.0" with alpha kept.
				float[] colorRGB = _glowColor.getRGBComponents(null);
				tag
						.append("   <filter id=\"GlowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"
								+ "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow\"/>\n"
								+ "      <feGaussianBlur in=\"grow\" stdDeviation=\"3\" result=\"blur\"/>\n"
								+ "      <feComponentTransfer in=\"blur\" result=\"mapped\" >\n"
								+ "        <feFuncR type=\"table\" tableValues=\""
								+ colorRGB[0]
								+ " "
								+ colorRGB[0]
								+ "\"/>\n"
								+ "        <feFuncG type=\"table\" tableValues=\""
								+ colorRGB[1]
								+ " "
								+ colorRGB[1]
								+ "\"/>\n"
								+ "        <feFuncB type=\"table\" tableValues=\""
								+ colorRGB[2]
								+ " "
								+ colorRGB[2]
								+ "\"/>\n"
								+ "        <feFuncA type=\"identity\"/>\n"
								+ "      </feComponentTransfer>\n"
								+ "      <feMerge>\n"
								+ "        <feMergeNode in=\"mapped\"/>\n"
								+ "        <feMergeNode in=\"SourceGraphic\"/>\n"
								+ "      </feMerge>\n"
								+ "    </filter>\n");
			}
		}
		if (_addOutlineFilter) {
			// The source is dilated by 3 and its alpha by 2 in black; the arithmetic composite
			// computes grow3 minus mapped2, leaving only the ring between the two radii, which is
			// merged under the original.
			if (_outlineColor == null)
				tag
						.append("   <filter id=\"OutlineFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"
								+ "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow3\"/>\n"
								+ "      <feMorphology in=\"SourceAlpha\" radius=\"2\" operator=\"dilate\" result=\"grow2\"/>\n"
								+ "      <feComponentTransfer in=\"grow2\" result=\"mapped2\" >\n"
								+ "        <feFuncR type=\"table\" tableValues=\"0.0 0.0\"/>\n"
								+ "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n"
								+ "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n"
								+ "        <feFuncA type=\"identity\"/>\n"
								+ "      </feComponentTransfer>\n"
								+ "      <feComposite in=\"grow3\" in2=\"mapped2\" operator=\"arithmetic\"  k2=\"1.0\" k3=\"-1.0\" result=\"blended\"/>\n"
								+ "      <feMerge>\n"
								+ "        <feMergeNode in=\"blended\"/>\n"
								+ "        <feMergeNode in=\"SourceGraphic\"/>\n"
								+ "      </feMerge>\n"
								+ "    </filter>\n");
			else {
				// Same ring as the default outline, except the 3-unit dilation is recolored to the
				// outline color before the inner 2-unit shape is subtracted.
				float[] colorRGB = _outlineColor.getRGBComponents(null);
				tag
						.append("   <filter id=\"OutlineFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"
								+ "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow3\"/>\n"
								+ "      <feComponentTransfer in=\"grow3\" result=\"mapped3\" >\n"
								+ "        <feFuncR type=\"table\" tableValues=\""
								+ colorRGB[0]
								+ " "
								+ colorRGB[0]
								+ "\"/>\n"
								+ "        <feFuncG type=\"table\" tableValues=\""
								+ colorRGB[1]
								+ " "
								+ colorRGB[1]
								+ "\"/>\n"
								+ "        <feFuncB type=\"table\" tableValues=\""
								+ colorRGB[2]
								+ " "
								+ colorRGB[2]
								+ "\"/>\n"
								+ "        <feFuncA type=\"identity\"/>\n"
								+ "      </feComponentTransfer>\n"
								+ "      <feMorphology in=\"SourceAlpha\" radius=\"2\" operator=\"dilate\" result=\"grow2\"/>\n"
								+ "      <feComponentTransfer in=\"grow2\" result=\"mapped2\" >\n"
								+ "        <feFuncR type=\"table\" tableValues=\"0.0 0.0\"/>\n"
								+ "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n"
								+ "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n"
								+ "        <feFuncA type=\"identity\"/>\n"
								+ "      </feComponentTransfer>\n"
								+ "      <feComposite in=\"mapped3\" in2=\"mapped2\" operator=\"arithmetic\"  k2=\"1.0\" k3=\"-1.0\" result=\"blended\"/>\n"
								+ "      <feMerge>\n"
								+ "        <feMergeNode in=\"blended\"/>\n"
								+ "        <feMergeNode in=\"SourceGraphic\"/>\n"
								+ "      </feMerge>\n"
								+ "    </filter>\n");
			}
		}
		// Blurs the item's alpha, shifts it 6 units right and down, and draws the original on top
		// of it.
		if (_addShadowFilter) {
			tag
					.append("   <filter id=\"ShadowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n"
							+ "      <feGaussianBlur in=\"SourceAlpha\" stdDeviation=\"4\" result=\"blur\"/>\n"
							+ "      <feOffset in=\"blur\" dx=\"6\" dy=\"6\" result=\"offset\"/>\n"
							+ "      <feMerge>\n"
							+ "        <feMergeNode in=\"offset\"/>\n"
							+ "        <feMergeNode in=\"SourceGraphic\"/>\n"
							+ "      </feMerge>\n"
							+ "    </filter>\n");
		}
		// resetItemsFilter is called by every filter behavior, so it is written whenever any
		// filter was used; the loop tag repeats the line once per item id.
		if (_addGlowFilter || _addOutlineFilter || _addShadowFilter) {
			tag.append("</defs>\n" + "]>\n");
			tag.append("<javascript>");
			tag.append("function resetItemsFilter() {\n");
			tag.append("    <loop iterator='itemId'>");		
			if (_chartType == ChartEnum.PIE)
				tag.append("       svgdoc.getElementById (\"surface_<iterator type='itemId'/>\").setAttribute(\"filter\", \"\");\n");
			else
				tag.append("       svgdoc.getElementById (\"<iterator type='itemId'/>\").setAttribute(\"filter\", \"\");\n");
			tag.append("    </loop> }\n");
			tag.append("</javascript>");
		}

		// Written only when a SLIGHTOFFSET behavior or a pie RADIALOFFSET behavior was seen, since
		// those scripts call resetItemsOffset.
		if (_addItemsOffset) {
			tag.append("<javascript>");
			tag.append("function resetItemsOffset() {\n");
			tag.append("    <loop iterator='itemId'> ");
			tag.append("       svgdoc.getElementById (\"<iterator type='itemId'/>\").setAttribute(\"transform\", \"translate(0,0)\");\n");
			tag.append("    </loop> }\n");
			tag.append("</javascript>");
		}
		tag.append("</prepend>");
	}

	/**
	 * Parses a link template and rewrites it so each tag becomes a var placeholder named after
	 * that tag while text is kept as is.
	 */
	private class LinkTemplateInterpreter extends XMLParser 
	{
		public LinkTemplateInterpreter( String template )
		{
			m_parseNode = parseString( template );
		}

		public String getInterpretedString()
		{
			// A null parse result from parseString yields null here instead of a string.
			if ( m_parseNode == null )
				return null;

			StringBuffer filledResult = new StringBuffer();

			ParseNode rootNode = m_parseNode;			
			/*
			 * Get the elements
			 */
			for ( int i = 0; i < rootNode.numChildren(); i++ )
			{
				ParseNode child = rootNode.getChild( i );
				if ( child.isTag() ) {
					if ( !child.isSingleTag() )
					{
					}
					Tag tag = child.getTag();
					filledResult.append("<var type='" + tag.name() + "'/>");
				} else {
					filledResult.append(child.getBuffer());
				}
			}
			return filledResult.toString();
		}


		/**
		 * Root node from parsing the template in the constructor; getInterpretedString reads it
		 * and never changes it.
		 */
		private ParseNode m_parseNode;

	}
}
