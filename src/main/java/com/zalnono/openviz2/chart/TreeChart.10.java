package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * The inner scene nodes each pair a scene node with an attribute wrapper registered in that node's
 * own attribute list. Setting a property on the wrapper therefore sets it on the node, where
 * INHERITABLE attributes pass to children.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{

	//
	// complicated scene nodes
	//
	private class TreeNodes extends GroupSceneNode implements ITreeChartNodeAttributes
	{
		private TreeChartNodeAttributes _attributes;

		public TreeNodes(TreeChartNodeStyleEnum nodeStyle)
		{
			super();
			// The wrapper registers its attributes in this node's list, so it must be created
			// after super() has built that list. The initial style passed here becomes the style's
			// starting value.
			_attributes = new TreeChartNodeAttributes(super.getAttributeList(), nodeStyle);
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			// The node returns itself because it owns the attribute list its wrapper writes into.
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartNodeStyleEnum getNodeStyle()
		{
			return _attributes.getNodeStyle();
		}

		public void setNodeStyle(TreeChartNodeStyleEnum nodeStyle)
		{
			_attributes.setNodeStyle(nodeStyle);
		}

		public Color getNodeColor()
		{
			return _attributes.getNodeColor();
		}

		public void setNodeColor(Color nodeColor)
		{
			_attributes.setNodeColor(nodeColor);
		}

		public void resetProperty(TreeChartNodeAttributesPropertyEnum property)
		{
			_attributes.resetProperty(property);
		}

		public TreeChartNodeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}
	}

	private class TreeEdges extends GroupSceneNode implements ITreeChartEdgeAttributes
	{
		private TreeChartEdgeAttributes _attributes;

		public TreeEdges()
		{
			super();
			_attributes = new TreeChartEdgeAttributes(super.getAttributeList());
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartEdgeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}
	}

	private class TreeLevelEdges extends GeometrySceneNode implements ITreeChartEdgeAttributes
	{
		private TreeChartEdgeAttributes _attributes;

		public TreeLevelEdges()
		{
			super(null);
			_attributes = new TreeChartEdgeAttributes(super.getAttributeList());
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartEdgeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}
	}

	private class TreeLevelNodes extends GeometrySceneNode implements ITreeChartNodeAttributes
	{
		private TreeChartNodeAttributes _attributes;

		public TreeLevelNodes()
		{
			super(null);
			// Built without an initial style, so the style stays UNSET unless set on this node or
			// inherited from a parent.
			_attributes = new TreeChartNodeAttributes(super.getAttributeList());
		}

		public IAttributeSceneNode getAttributeSceneNode()
		{
			return this;
		}

		public ITemplateParserAttributes getImageMapAttributes()
		{
			return _attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes()
		{
			return _attributes.getLabelAttributes();
		}

		public TreeChartNodeStyleEnum getNodeStyle()
		{
			return _attributes.getNodeStyle();
		}

		public void setNodeStyle(TreeChartNodeStyleEnum nodeStyle)
		{
			_attributes.setNodeStyle(nodeStyle);
		}

		public Color getNodeColor()
		{
			return _attributes.getNodeColor();
		}

		public void setNodeColor(Color nodeColor)
		{
			_attributes.setNodeColor(nodeColor);
		}

		public void resetProperty(TreeChartNodeAttributesPropertyEnum property)
		{
			_attributes.resetProperty(property);
		}

		public TreeChartNodeAttributes getAttributes()
		{
			return _attributes;
		}

		public LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _attributes.getLabelTemplateAttributes();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _attributes.getImageMapTemplateAttributes();
		}

		// //////////////////////////////////////////////////////////////////////////////
		/**
		 * Set surface and point colors from the node color, if a node color is set.
		 */
		public void setColorAttributes()
		{
			Color nodeColor;
			// isColorSet includes inherited and initialized colours. When it is false, surface and
			// point colours keep whatever they held before.
			if (_attributes.isColorSet())
			{
				nodeColor = _attributes.getNodeColor();
				getSurfaceAttributes().setSurfaceColor(nodeColor);
				getPointAttributes().setPointColor(nodeColor);
			}
		}
	}

	//
	// attributes
	//

	// base class holding the attributes shared by the node and edge attributes
	private class TreeChartCommonAttributes
	{
		private LabelTemplateAttributes _labelTemplateAttributes;
		private ImageMapTemplateAttributes _imageMapTemplateAttributes;
		private TextAndFontAttributes _textAttributes;

		/**
		 * Each wrapper adds its template, image map and text attributes to the given list. Node
		 * and edge wrappers on separate nodes therefore keep separate values under the same names.
		 */
		public TreeChartCommonAttributes(AttributeList list)
		{
			_labelTemplateAttributes = new LabelTemplateAttributes(list);
			_imageMapTemplateAttributes = new ImageMapTemplateAttributes(list);
			_textAttributes = new TextAndFontAttributes(list);
		}

		LabelTemplateAttributes getLabelTemplateAttributes()
		{
			return _labelTemplateAttributes;
		}

		ImageMapTemplateAttributes getImageMapTemplateAttributes()
		{
			return _imageMapTemplateAttributes;
		}

		TextAndFontAttributes getTextAndFontAttributes()
		{
			return _textAttributes;
		}

	}

	private class TreeChartNodeAttributes extends TreeChartCommonAttributes
	{
		private AttributeEnum _nodeStyle;
		private AttributeColor _nodeColor;

		public TreeChartNodeAttributes(AttributeList list)
		{
			super(list);
			// Both attributes are added after the common ones, so the shared template and text
			// attributes come first in the list.
			_nodeStyle = new AttributeEnum("nodeStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
			_nodeColor = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_nodeStyle);
			list.addAttribute(_nodeColor);
		}

		public TreeChartNodeAttributes(AttributeList list, TreeChartNodeStyleEnum nodeStyle)
		{
			super(list);
			_nodeStyle = new AttributeEnum("nodeStyle", nodeStyle, AttributeBehaviorModeEnum.INHERITABLE, true);
			_nodeColor = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_nodeStyle);
			list.addAttribute(_nodeColor);
		}

		public synchronized ITemplateParserAttributes getImageMapAttributes()
		{
			return getImageMapTemplateAttributes();
		}

		public synchronized ITemplateParserAttributes getLabelAttributes()
		{
			return getLabelTemplateAttributes();
		}

		// 
		// node points attributes
		// 
		public synchronized TreeChartNodeStyleEnum getNodeStyle()
		{
			// UNSET in the effective mode means neither this node nor an ancestor supplies a
			// style, so null is returned rather than a default.
			if (_nodeStyle.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				return (TreeChartNodeStyleEnum) _nodeStyle.getValue();
			}
		}

		public synchronized void setNodeStyle(TreeChartNodeStyleEnum nodeStyle)
		{
			if (nodeStyle == null)
			{
				// Only a locally held value is reset; an inherited style is left alone and still
				// reported by getNodeStyle.
				if (_nodeStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					_nodeStyle.resetValue();
				}
			}
			else
			{
				TreeChartNodeStyleEnum oldNodeStyle = (TreeChartNodeStyleEnum) _nodeStyle.getValue();
				// An identical style already set by the user is skipped. An inherited or
				// initialized equal value is still written, which makes it local and user-set.
				// Unlike setNodeColor, no update is sent here.
				if (!(_nodeStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && nodeStyle == oldNodeStyle))
				{
					_nodeStyle.setValue(nodeStyle);
				}
			}
		}

		public synchronized Color getNodeColor()
		{
			if (_nodeColor.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				// use a defensive copy
				return new Color(_nodeColor.getValue().getRGB());
			}
		}

		public synchronized void setNodeColor(Color nodeColor)
		{
			if (nodeColor == null)
			{
				// Checks the effective mode, inherited values included. When nothing is set
				// anywhere the method returns without sending an update.
				if (_nodeColor.getSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					_nodeColor.resetValue();
				}
				else
				{
					return;
				}
			}
			else if ((_nodeColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					|| !_nodeColor.getValue().equals(nodeColor))
			{
				_nodeColor.setValue(nodeColor);
			}
			else
			{
				return;
			}

			// Reached only when the value was reset or changed; every no-op path returns above.
			TreeChart.this.sendUpdateNeeded();
		}

		public synchronized void resetProperty(TreeChartNodeAttributesPropertyEnum property)
		{
			// A null argument fails this instanceof test, so null is rejected with
			// IllegalArgumentException as well.
			if (!(property instanceof TreeChartNodeAttributesPropertyEnum))
			{
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			int start = (property == TreeChartNodeAttributesPropertyEnum.ALL) ? TreeChartNodeAttributesPropertyEnum.NODE_COLOR
					.getValue()
					: property.getValue();
			int end = (property == TreeChartNodeAttributesPropertyEnum.ALL) ? TreeChartNodeAttributesPropertyEnum.NODE_STYLE
					.getValue()
					: property.getValue();

			// Slots follow enum order starting at NODE_COLOR, so slot i - offset belongs to enum
			// value i. NODE_COLOR's slot is deliberately null: colour is not cleared but restored
			// to the initialized default below. ALL walks NODE_COLOR through NODE_STYLE, so
			// NODE_STYLE must be the next value for this two-slot array.
			IAttribute[] attributes = { null, _nodeStyle };

			// track if anything changed, so we don't send an update unnecessarily
			boolean changed = false;

			int offset = TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue();
			for (int i = start; i <= end; i++)
			{
				if (attributes[i - offset] != null)
				{
					// Only a user-set style counts as a change. The colour path through
					// setDefaultColor never sets changed, so resetting NODE_COLOR alone sends no
					// update.
					changed = changed
							|| attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
					attributes[i - offset].resetValue();
				}
				else
				{
					if (i == TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue())
					{
						setDefaultColor();
					}
				}
			}

			if (changed)
			{
				TreeChart.this.sendUpdateNeeded();
			}
		}

		//
		// special methods for setting colors of tree nodes
		//

		/**
		 * True if color of node is set
		 * 
		 * @return boolean
		 */
		public boolean isColorSet()
		{
			return _nodeColor.getSourceMode() != AttributeSourceModeEnum.UNSET;
		}

		/**
		 * Set the default node color as an initialized value
		 */
		public void setDefaultColor()
		{
			// With three float arguments (the int 1 widens to 1.0f) each channel becomes (int)(c *
			// 255 + 0.5), giving RGB 128, 128, 255. INITIALIZED marks the value as a default, yet
			// isColorSet still reports true afterwards.
			_nodeColor.setValue(new Color(0.5f, 0.5f, 1), AttributeSourceModeEnum.INITIALIZED);
		}

	}

	private class TreeChartEdgeAttributes extends TreeChartCommonAttributes
	{
		public TreeChartEdgeAttributes(AttributeList list)
		{
			super(list);
		}

		public synchronized ITemplateParserAttributes getImageMapAttributes()
		{
			return getImageMapTemplateAttributes();
		}

		public synchronized ITemplateParserAttributes getLabelAttributes()
		{
			return getLabelTemplateAttributes();
		}

	}

	private class ImageMapTemplateAttributes extends TemplateAttributes
	{
		public ImageMapTemplateAttributes(AttributeList list)
		{
			super("imageMapTemplate", "imageMapNullString", list);
		}

		public void setCurrentImageMapArea(ShapeBuilder sb, int nodeIndex, int dataIndex,
				IDataArrayCollection dataArrayCollection)
		{
			String value = getString(nodeIndex, dataIndex, dataArrayCollection);
			// A null string comes from a missing parser or a parser result of null. It marks the
			// current area as inactive instead of emitting an empty entry.
			sb.setCurrentImageMapArea(value != null, value);
		}

	}

	private class LabelTemplateAttributes extends TemplateAttributes
	{

		public LabelTemplateAttributes(AttributeList list)
		{
			super("labelTemplate", "labelNullString", list);
		}
	}

	private class TemplateAttributes implements ITemplateParserAttributes
	{
		private AttributeString _template;
		private AttributeString _nullString;
		private ImageMapAreaParser _imageMapParser;

		public TemplateAttributes(String templateName, String nullStringName, AttributeList list)
		{
			_template = new AttributeString(templateName, AttributeBehaviorModeEnum.INHERITABLE, true);
			_nullString = new AttributeString(nullStringName, AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_template);
			list.addAttribute(_nullString);
			_imageMapParser = null;
		}

		public synchronized String getTemplate()
		{
			// Reports the stored value, not the parser, so it can differ from hasTemplate until
			// initTemplate runs again.
			if (_template.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				return _template.getValue();
			}
		}

		public synchronized void setTemplate(String template)
		{
			if (template == null)
			{
				// Null resets the attribute to unset, which differs from setting an empty
				// template.
				_template.resetValue();
			}
			else
			{
				_template.setValue(template);
			}
		}

		public synchronized String getNullString()
		{
			if (_nullString.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return null;
			}
			else
			{
				return _nullString.getValue();
			}
		}

		public synchronized void setNullString(String nullString)
		{
			if (nullString == null)
			{
				_nullString.resetValue();
			}
			else
			{
				_nullString.setValue(nullString);
			}
		}

		public synchronized void resetProperty(TemplateParserAttributesPropertyEnum property)
		{
			// As in the node reset, a null property fails instanceof and throws.
			if (!(property instanceof TemplateParserAttributesPropertyEnum))
			{
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			int start = (property == TemplateParserAttributesPropertyEnum.ALL) ? TemplateParserAttributesPropertyEnum.TEMPLATE
					.getValue()
					: property.getValue();
			int end = (property == TemplateParserAttributesPropertyEnum.ALL) ? TemplateParserAttributesPropertyEnum.NULL_STRING
					.getValue()
					: property.getValue();

			// Slots are indexed from TEMPLATE's enum value, so NULL_STRING must be TEMPLATE + 1.
			// Any other gap indexes outside this two-slot array.
			IAttribute[] attributes = { _template, _nullString };

			int offset = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
			for (int i = start; i <= end; i++)
			{
				attributes[i - offset].resetValue();
			}

		}

		// ///////////////////////////////////////////////////////////////////
		// these methods are specific to template auxillary methods

		/**
		 * Build the image map parser from the current template and null string.
		 */
		public void initTemplate()
		{
			// The parser is cleared first, so an unset template leaves hasTemplate false and
			// getString returning null. setTemplate and setNullString do not rebuild the parser;
			// their values take effect only at the next initTemplate call.
			_imageMapParser = null;
			String t = _template.getValue();
			if (t == null || _template.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return;
			}
			else
			{
				String ns = _nullString.getValue();
				_imageMapParser = new ImageMapAreaParser(t);
				// Without a null string the parser keeps its own default.
				if (ns != null)
				{
					_imageMapParser.setNullString(ns);
				}
			}
		}

		/**
		 * Get string from template for a particular data element.
		 * 
		 * @return generated string, or null if no template is initialized
		 * @param nodeNum
		 *            node number of the data element
		 * @param dataArrayNum
		 *            data array index of the data element
		 * @param dataArrayCollection
		 *            data arrays the template values are taken from
		 */
		public String getString(int nodeNum, int dataArrayNum, IDataArrayCollection dataArrayCollection)
		{
			// Stays null until initTemplate has built a parser from a set template.
			String result = null;
			if (_imageMapParser != null)
			{
				result = _imageMapParser.getString(nodeNum, dataArrayNum, dataArrayCollection);
			}

			return result;
		}

		/**
		 * True if template is set
		 * 
		 * @return true if template is set
		 */
		public boolean hasTemplate()
		{
			// True only once initTemplate has found a set, non-null template.
			return (_imageMapParser != null);
		}

	}

	private class TextAndFontAttributes
	{
		/**
		 * Created at declaration, so it is the first attribute this constructor adds to the list.
		 */
		protected AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
				AttributeBehaviorModeEnum.INHERITABLE, true);
		protected AttributeEnum _textMode;
		protected AttributeEnum _textHorizontalAlignment;
		protected AttributeEnum _textVerticalAlignment;
		protected AttributePointFloat3 _textUpVector;
		protected AttributePointFloat3 _textBaselineVector;
		protected AttributeNumber _textScale;
		protected AttributeNumber _fontSize;
		protected AttributeString _fontFamily;
		protected AttributeEnum _fontStyle;
		protected AttributeEnum _fontWeight;
		protected AttributeEnum _textJustification;
		protected AttributeNumber _textRotation;

		public TextAndFontAttributes(AttributeList list)
		{
			list.addAttribute(_billboardTextSizeMode);
			_textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_textMode);
			_textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textVerticalAlignment);
			_textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
					AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_textHorizontalAlignment);
			_textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_textUpVector);
			_textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textBaselineVector);
			_textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_textScale);

			_fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE, false);
			list.addAttribute(_fontSize);
			_fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_fontFamily);
			_fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_fontStyle);
			_fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_fontWeight);
			_textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_textJustification);
			_textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE, true);
			list.addAttribute(_textRotation);
		}

		public AttributeEnum getTextMode()
		{
			return _textMode;
		}

		public AttributeEnum getBillboardTextSizeMode()
		{
			return _billboardTextSizeMode;
		}

		public AttributeEnum getTextHorizontalAlignment()
		{
			return _textHorizontalAlignment;
		}

		public AttributeEnum getTextVerticalAlignment()
		{
			return _textVerticalAlignment;
		}

		public AttributePointFloat3 getTextBaselineVector()
		{
			return _textBaselineVector;
		}

		public AttributePointFloat3 getTextUpVector()
		{
			return _textUpVector;
		}

		public AttributeNumber getTextScale()
		{
			return _textScale;
		}

		public AttributeNumber getFontSize()
		{
			return _fontSize;
		}

		public AttributeString getFontFamily()
		{
			return _fontFamily;
		}

		public AttributeEnum getFontWeight()
		{
			return _fontWeight;
		}

		public AttributeEnum getFontStyle()
		{
			return _fontStyle;
		}

		public AttributeEnum getTextJustification()
		{
			return _textJustification;
		}

		public AttributeNumber getTextRotation()
		{
			return _textRotation;
		}

	}

}
