/*
 * Exposes per-scene-node settings (transform matrix, pickability, highlight color, image-map area
 * and exclusion, SVG format) as typed properties kept in a shared AttributeList, where each
 * property is found by its string name. Each setter looks up the named attribute and writes to it.
 * If the name is absent, the setter creates the attribute as INHERITABLE, adds it to the list and
 * then writes the value. Each getter casts the found attribute to its expected type and returns
 * its value, or returns a fixed default when the name is absent. The matrix is a separate Matrix
 * object built over the same list, so it and these accessors share one store. resetAll and
 * resetProperty act on attributes by name, and resetProperty maps SceneNodeAttributesPropertyEnum
 * values onto the same six names.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;

import java.awt.Color;

/**
 * The Class SceneNodeAttributes.
 * 
 * 
 * 
 */
public class SceneNodeAttributes implements ISceneNodeAttributes
{
   /** The _attribute list. */
   private AttributeList _attributeList = null;

   /** The _matrix . */
   private Matrix _matrix = null;

   /**
    * Constructs a SceneNodeAttribute object.
    * 
    * @param attributeList 
    */
   public SceneNodeAttributes(AttributeList attributeList)
   {
      // The list is held by reference, not copied, so writes made here are seen by every other
      // holder of the same AttributeList.
      _attributeList = attributeList;
      // Matrix receives the same list, so matrix state lives beside the other attributes and is
      // reached by the "matrix" entries in resetAll and resetProperty.
      _matrix = new Matrix(_attributeList);
   }
 
   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#getMatrix()
    */
   public IMatrix getMatrix()
   {  
      // Returns the single Matrix built in the constructor, so every caller shares that instance
      // rather than getting a new one per call.
      return _matrix;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#setPickableSceneNode(boolean)
    */
   public void setPickableSceneNode(boolean pickableSceneNode)
   {
      // This name must match the one used by the getter and by both reset arrays; otherwise writes
      // and resets would reach different entries.
      IAttribute pickableSceneNodeAttribute = _attributeList.lookupAttribute("pickableSceneNode");
      if (pickableSceneNodeAttribute != null)
      {
         // An existing entry under this name must be an AttributeBoolean, or the cast throws
         // ClassCastException.
         AttributeBoolean pickableSceneNodeAttributeBoolean = (AttributeBoolean)pickableSceneNodeAttribute;
         pickableSceneNodeAttributeBoolean.setValue(new Boolean(pickableSceneNode));
      }
      else
      {
         // On the first write the attribute is created as INHERITABLE and added to the list before
         // its value is set, so the list holds the same object that then receives the value.
         AttributeBoolean pickableSceneNodeAttributeBoolean =
            new AttributeBoolean("pickableSceneNode", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(pickableSceneNodeAttributeBoolean);
         pickableSceneNodeAttributeBoolean.setValue(new Boolean(pickableSceneNode));
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#getPickableSceneNode()
    */
   public boolean getPickableSceneNode()
   {
      // Defaults to true, so a node with no "pickableSceneNode" entry counts as pickable.
      boolean returnPickableSceneNode = true;

      IAttribute pickableSceneNodeAttribute = _attributeList.lookupAttribute("pickableSceneNode");
      if (pickableSceneNodeAttribute == null)
      {
         returnPickableSceneNode = true;
      }
      else
      {
         AttributeBoolean pickableSceneNodeAttributeBoolean = (AttributeBoolean)pickableSceneNodeAttribute;

         // The stored Boolean is unboxed, so the getter returns whatever setPickableSceneNode last
         // wrote.
         Boolean PickableSceneNodeBool = pickableSceneNodeAttributeBoolean.getValue();
         returnPickableSceneNode = PickableSceneNodeBool.booleanValue();
      }
      return returnPickableSceneNode;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#setExcludeFromImageMap(boolean)
    */
   public void setExcludeFromImageMap(boolean excludeFromImageMap)
   {
      IAttribute excludeFromImageMapAttribute = _attributeList.lookupAttribute("excludeFromImageMap");
      
      // Exclude from Image_Map attribute
      if (excludeFromImageMapAttribute != null)
      {
         AttributeBoolean excludeFromImageMapAttributeBoolean = (AttributeBoolean)excludeFromImageMapAttribute;
         excludeFromImageMapAttributeBoolean.setValue(new Boolean(excludeFromImageMap));
      }
      else
      {
         // Follows the same create, add, then set order as setPickableSceneNode, but under the
         // name "excludeFromImageMap".
         AttributeBoolean excludeFromImageMapAttributeBoolean =
            new AttributeBoolean("excludeFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(excludeFromImageMapAttributeBoolean);
         excludeFromImageMapAttributeBoolean.setValue(new Boolean(excludeFromImageMap));
      }
 
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#getExcludeFromImageMap()
    */
   public boolean getExcludeFromImageMap()
   {
      // With no "excludeFromImageMap" attribute this reports false, so the node is included in
      // the image map.
      boolean returnExcludeFromImageMap = false;

      IAttribute excludeFromImageMapAttribute = _attributeList.lookupAttribute("excludeFromImageMap");
      if (excludeFromImageMapAttribute == null)
      {
         returnExcludeFromImageMap = false;
      }
      else
      {
         AttributeBoolean excludeFromImageMapAttributeBoolean = (AttributeBoolean)excludeFromImageMapAttribute;
         Boolean ExlcudeFromImageMapBool = excludeFromImageMapAttributeBoolean.getValue();
         returnExcludeFromImageMap = ExlcudeFromImageMapBool.booleanValue();
      }

      return returnExcludeFromImageMap;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#setHighlightColor(java.awt.Color)
    */
   public void setHighlightColor(Color highlightColor)
   {
      IAttribute highlightColorAttribute = _attributeList.lookupAttribute("highlightColor");

      if (highlightColorAttribute != null)
      {
         // The Color is passed to setValue without any check here.
         AttributeColor highlightColorAttributeColor = (AttributeColor)highlightColorAttribute;
         highlightColorAttributeColor.setValue(highlightColor);
      }
      else
      {
         AttributeColor highlightColorAttributeColor = new AttributeColor("highlightColor", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(highlightColorAttributeColor);
         highlightColorAttributeColor.setValue(highlightColor);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#getHighlightColor()
    */
   public Color getHighlightColor()
   {
      Color returnHighlightColor;

      IAttribute highlightColorAttribute = _attributeList.lookupAttribute("highlightColor");
      if (highlightColorAttribute == null)
      {
         // Unlike the boolean getters, a missing highlight color yields null rather than a fixed
         // color, so callers must handle null.
         returnHighlightColor = null;
      }
      else
      {
         AttributeColor highlightColorAttributeColor = (AttributeColor)highlightColorAttribute;
         returnHighlightColor = highlightColorAttributeColor.getValue();
      }

      return returnHighlightColor;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#setImageMapArea(java.lang.String)
    */
   public void setImageMapArea(String imageMapArea)
   { 
      IAttribute imageMapAreaAttribute = _attributeList.lookupAttribute("imageMapArea");

      if (imageMapAreaAttribute != null)
      {
         AttributeString imageMapAreaAttributeString = (AttributeString)imageMapAreaAttribute;
         imageMapAreaAttributeString.setValue(imageMapArea);
      }
      else
      {
         // The string is stored as given; this class does not parse or validate it.
         AttributeString imageMapAreaAttributeString = new AttributeString("imageMapArea", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(imageMapAreaAttributeString);
         imageMapAreaAttributeString.setValue(imageMapArea);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#getImageMapArea()
    */
   public String getImageMapArea()
   {
      String returnImageMapArea;

      IAttribute imageMapAreaAttribute = _attributeList.lookupAttribute("imageMapArea");
      if (imageMapAreaAttribute == null)
      {
         // An absent entry yields null rather than an empty string.
         returnImageMapArea = null;
      }
      else
      {
         AttributeString imageMapAreaAttributeString = (AttributeString)imageMapAreaAttribute;
         returnImageMapArea = imageMapAreaAttributeString.getValue();
      }

      return returnImageMapArea;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#setSVGFormat(java.lang.String)
    */
   public void setSVGFormat(String SVGFormat)
   { 
      // "SVGFormat" also appears in both reset arrays, so renaming it here means changing those
      // arrays too.
      IAttribute SVGFormatAttribute = _attributeList.lookupAttribute("SVGFormat");

      if (SVGFormatAttribute != null)
      {
         AttributeString SVGFormatAttributeString = (AttributeString)SVGFormatAttribute;
         SVGFormatAttributeString.setValue(SVGFormat);
      }
      else
      {
         AttributeString SVGFormatAttributeString = new AttributeString("SVGFormat", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(SVGFormatAttributeString);
         SVGFormatAttributeString.setValue(SVGFormat);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#getSVGFormat()
    */
   public String getSVGFormat()
   {
      String returnSVGFormat;

      IAttribute SVGFormatAttribute = _attributeList.lookupAttribute("SVGFormat");
      if (SVGFormatAttribute == null)
      {
         returnSVGFormat = null;
      }
      else
      {
         AttributeString SVGFormatAttributeString = (AttributeString)SVGFormatAttribute;
         returnSVGFormat = SVGFormatAttributeString.getValue();
      }

      return returnSVGFormat;
   }


   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#resetAll()
    */
   public void resetAll()
   { 
	  // The array holds the five names the setters here use, plus "matrix". Each attribute that is
	  // present gets its source mode set to UNSET, and names that were never written are skipped
	  // because the lookup returns null.
	  String attributeStrings[] = {"matrix", "pickableSceneNode", "highlightColor", "imageMapArea", "SVGFormat", "excludeFromImageMap" }; 
      for (int i=0; i<attributeStrings.length; i++)
      {
         IAttribute attribute = _attributeList.lookupAttribute(attributeStrings[i]);
         if (attribute!=null)
            attribute.setSourceMode(AttributeSourceModeEnum.UNSET);
      }
   }
   
   
   /*
    *  (non-Javadoc)
    * 
    * @see com.zalnono.openviz2.fw.base.ISceneNodeAttributes#resetProperty(SceneNodeAttributesPropertyEnum)
    */
   public void resetProperty(SceneNodeAttributesPropertyEnum property)
   {
	  // These names must stay in the same order as the enum values MATRIX (2) through
	  // EXCLUDE_FROM_IMAGE_MAP (7), because the array index is computed as the value minus
	  // MATRIX's value.
	  String attributeStrings[] = {"matrix", "pickableSceneNode", "highlightColor", "imageMapArea", "SVGFormat", "excludeFromImageMap" }; 
      // A null argument fails this instanceof test, so null is rejected here with
      // IllegalArgumentException instead of failing later on getValue.
      if (!(property instanceof SceneNodeAttributesPropertyEnum))
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        
      int firstProperty;
      int lastProperty;
      
      // ALL expands to the full range 2 to 7 and resets every name; any other constant gives a
      // range of one.
      if (property== SceneNodeAttributesPropertyEnum.ALL)
      {
    	 firstProperty = SceneNodeAttributesPropertyEnum.MATRIX.getValue();
         lastProperty = SceneNodeAttributesPropertyEnum.EXCLUDE_FROM_IMAGE_MAP.getValue();    	 
      }
      else
      {
         firstProperty = property.getValue();
         lastProperty = property.getValue();     	  
      }
      // For example, HIGHLIGHT_COLOR has value 4 and the offset is 2, so index 2 selects
      // "highlightColor". For ALL, i runs from 2 to 7, giving indexes 0 to 5.
      int offset = SceneNodeAttributesPropertyEnum.MATRIX.getValue();
      for (int i=firstProperty; i<=lastProperty; i++)
      {
    	 int index = i - offset;
         IAttribute attribute = _attributeList.lookupAttribute(attributeStrings[index]);
         // resetAll changes the source mode, whereas this calls resetValue on each attribute that
         // is present.
         if (attribute!=null)
            attribute.resetValue();
      }
   } 
   

}
