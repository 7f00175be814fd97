/*
 * Exposes surface rendering settings (color, opacity, lighting, face culling, normal generation,
 * texture map, stipple index, image-map exclusion) as typed properties kept under fixed string
 * names in a shared AttributeList. Each setter updates the named attribute if it is present.
 * Otherwise the setter creates the attribute as INHERITABLE, adds it and then sets the value. Each
 * getter casts the found attribute to its expected type and returns its value, or returns a
 * default when the name is absent. Opacity and stipple index are range-checked before any lookup,
 * so a rejected value leaves the list untouched. resetAll and resetProperty act on the same eight
 * names, and resetProperty maps SurfaceAttributesPropertyEnum values onto them by offset.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;

import java.awt.Color;

/**
 * The Class SurfaceAttributes.
 * 
 * 
 * 
 */
public class SurfaceAttributes implements ISurfaceAttributes
{
   /** The _attribute list. */
   private AttributeList _attributeList = null;

   /**
    * Constructs a SurfaceAttributes object.
    * 
    * @param attributeList 
    */
   public SurfaceAttributes(AttributeList attributeList)
   {
      // The list is held by reference, not copied, so writes through this object land in the
      // caller's list.
      _attributeList = attributeList;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setSurfaceColor(java.awt.Color)
    */
   public void setSurfaceColor(Color surfaceColor)
   {
      // "surfaceColor" must match the getter and both reset arrays, or resets would miss the
      // entry.
      IAttribute surfaceColorAtribute = _attributeList.lookupAttribute("surfaceColor");

      if (surfaceColorAtribute != null)
      {
         AttributeColor surfaceColorAttributeColor = (AttributeColor)surfaceColorAtribute;
         surfaceColorAttributeColor.setValue(surfaceColor);
      }
      else
      {
         // A new attribute is added to the list before its value is set, so the list holds the
         // object that receives the value.
         AttributeColor surfaceColorAtributeColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(surfaceColorAtributeColor);
         surfaceColorAtributeColor.setValue(surfaceColor);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getSurfaceColor()
    */
   public Color getSurfaceColor()
   {
      Color returnSurfaceColor;

      IAttribute surfaceColorAtribute = _attributeList.lookupAttribute("surfaceColor");
      if (surfaceColorAtribute == null)
      {
         // An absent color yields null rather than a default color.
         returnSurfaceColor = null;
      }
      else
      {
         AttributeColor surfaceColorAttributeColor = (AttributeColor)surfaceColorAtribute;
         returnSurfaceColor = surfaceColorAttributeColor.getValue();
      }

      return returnSurfaceColor;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setSurfaceOpacity(double)
    */
   public void setSurfaceOpacity(double surfaceOpacity)
   { 
      // This must have a valid range of 0.0 to 1.0
      // Assure that the double values are within this range.
      if ((surfaceOpacity < 0.0) || (surfaceOpacity > 1.0))
         throw new IllegalArgumentException("SurfaceOpacity must be >= 0 and <= 1");

      // This line is reached only for values in the range 0.0 to 1.0; for example, 1.5 or -0.1
      // throws before the list is consulted.
      IAttribute surfaceOpacityAttribute = _attributeList.lookupAttribute("surfaceOpacity");

      if (surfaceOpacityAttribute != null)
      {
         AttributeNumber surfaceOpacityAttributeNumber = (AttributeNumber)surfaceOpacityAttribute;
         // The value is stored as a Double, and getSurfaceOpacity reads it back through
         // Number.doubleValue.
         surfaceOpacityAttributeNumber.setValue(new Double(surfaceOpacity));
      }
      else
      {
         AttributeNumber surfaceOpacityAttributeNumber = new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(surfaceOpacityAttributeNumber);
         surfaceOpacityAttributeNumber.setValue(new Double(surfaceOpacity));
      }

   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getSurfaceOpacity()
    */
   public double getSurfaceOpacity()
   {
      double returnSurfaceOpacity;

      IAttribute surfaceOpacityAttribute = _attributeList.lookupAttribute("surfaceOpacity");
      if (surfaceOpacityAttribute == null)
      {
         // A missing attribute reads as 1.0, which is fully opaque under the 0 to 1 range.
         returnSurfaceOpacity = 1.0;
      }
      else
      {
         AttributeNumber surfaceOpacityAttributeNumber = (AttributeNumber)surfaceOpacityAttribute;
         Number surfaceOpacityNumber = surfaceOpacityAttributeNumber.getValue();
         // Reading through Number.doubleValue accepts any Number subclass stored under this name.
         returnSurfaceOpacity = surfaceOpacityNumber.doubleValue();
      }

      return returnSurfaceOpacity;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setSurfaceLighting(boolean)
    */
   public void setSurfaceLighting(boolean surfaceLighting)
   { 
      IAttribute surfaceLightingAttribute = _attributeList.lookupAttribute("surfaceLighting");

      if (surfaceLightingAttribute != null)
      {
         AttributeBoolean surfaceLightingAttributeBool = (AttributeBoolean)surfaceLightingAttribute;
         surfaceLightingAttributeBool.setValue(new Boolean(surfaceLighting));
      }
      else
      {
         // Same create, add, then set order as the other setters, under the name
         // "surfaceLighting".
         AttributeBoolean surfaceLightingAttributeBool = new AttributeBoolean("surfaceLighting", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(surfaceLightingAttributeBool);
         surfaceLightingAttributeBool.setValue(new Boolean(surfaceLighting));
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getSurfaceLighting()
    */
   public boolean getSurfaceLighting()
   {
      // Defaults to true, so a surface with no "surfaceLighting" entry is reported as lit.
      boolean returnSurfaceLighting = true;

      IAttribute surfaceLightingAttribute = _attributeList.lookupAttribute("surfaceLighting");
      if (surfaceLightingAttribute == null)
      {
         returnSurfaceLighting = true;
      }
      else
      {
         AttributeBoolean surfaceLightingAttributeBool = (AttributeBoolean)surfaceLightingAttribute;
         Boolean surfaceLightingBool = surfaceLightingAttributeBool.getValue();
         returnSurfaceLighting = surfaceLightingBool.booleanValue();
      }

      return returnSurfaceLighting;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setCullFace(com.zalnono.openviz2.viewer.CullFaceEnum)
    */
   public void setCullFace(CullFaceEnum cullFace)
   {
      IAttribute cullFaceAttribute = _attributeList.lookupAttribute("cullFace");

      if (cullFaceAttribute != null)
      {
         AttributeEnum cullFaceEnumAttribute = (AttributeEnum)cullFaceAttribute;
         // The value goes into the generic AttributeEnum, and getCullFace casts it back to
         // CullFaceEnum when reading.
         cullFaceEnumAttribute.setValue(cullFace);
      }
      else
      {
         AttributeEnum cullFaceEnumAttribute = new AttributeEnum("cullFace", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(cullFaceEnumAttribute);
         cullFaceEnumAttribute.setValue(cullFace);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getCullFace()
    */
   public CullFaceEnum getCullFace()
   {
      CullFaceEnum returnCullFaceEnum;

      IAttribute cullFaceAttribute = _attributeList.lookupAttribute("cullFace");
      if (cullFaceAttribute == null)
      {
         returnCullFaceEnum = null;
      }
      else
      {
         AttributeEnum cullFaceAttributeEnum = (AttributeEnum)cullFaceAttribute;
         // If an enum of another type was stored under "cullFace", this cast throws
         // ClassCastException.
         returnCullFaceEnum = (CullFaceEnum)cullFaceAttributeEnum.getValue();
      }

      return returnCullFaceEnum;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setGenerateNormals(com.zalnono.openviz2.viewer.GenerateNormalsEnum)
    */
   public void setGenerateNormals(GenerateNormalsEnum generateNormals)
   {
      IAttribute generateNormalsAttribute = _attributeList.lookupAttribute("generateNormals");

      if (generateNormalsAttribute != null)
      {
         AttributeEnum GenerateNormalsAttributeEnum = (AttributeEnum)generateNormalsAttribute;
         // Stored in an AttributeEnum under "generateNormals" and cast back to GenerateNormalsEnum
         // by the getter.
         GenerateNormalsAttributeEnum.setValue(generateNormals);
      }
      else
      {
         AttributeEnum GenerateNormalsAttributeEnum = new AttributeEnum("generateNormals", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(GenerateNormalsAttributeEnum);
         GenerateNormalsAttributeEnum.setValue(generateNormals);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getGenerateNormals()
    */
   public GenerateNormalsEnum getGenerateNormals()
   {
      GenerateNormalsEnum returnGenerateNormalsEnum;

      IAttribute generateNormalsAttribute = _attributeList.lookupAttribute("generateNormals");
      if (generateNormalsAttribute == null)
      {
         // An absent entry yields null, not a default enum constant.
         returnGenerateNormalsEnum = null;
      }
      else
      {
         AttributeEnum GenerateNormalsAttributeEnum = (AttributeEnum)generateNormalsAttribute;
         returnGenerateNormalsEnum = (GenerateNormalsEnum)GenerateNormalsAttributeEnum.getValue();
      }

      return returnGenerateNormalsEnum;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setTextureMap(com.zalnono.openviz2.fw.base.IFieldSource)
    */
   public void setTextureMap(IFieldSource textureMap)
   {
      IAttribute textureMapStrAttribute = _attributeList.lookupAttribute("textureMap");

      if (textureMapStrAttribute != null)
      {
         AttributeField textureMapAttributeString = (AttributeField)textureMapStrAttribute;
         // The attribute holds an IFieldSource through AttributeField, and getTextureMap returns
         // that same value.
         textureMapAttributeString.setValue(textureMap);
      }
      else
      {
         AttributeField textureMapAttributeString = new AttributeField("textureMap", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(textureMapAttributeString);
         textureMapAttributeString.setValue(textureMap);
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getTextureMap()
    */
   public IFieldSource getTextureMap()
   {
      IFieldSource returnTextureMapFieldSource;

      IAttribute textureMapAttribute = _attributeList.lookupAttribute("textureMap");
      if (textureMapAttribute == null)
      {
         // Returns null when no texture map has been set.
         returnTextureMapFieldSource = null;
      }
      else
      {
         AttributeField textureMapAttributeField = (AttributeField)textureMapAttribute;
         returnTextureMapFieldSource = textureMapAttributeField.getValue();
      }

      return returnTextureMapFieldSource;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setSurfaceStippleIndex(int)
    */
   public void setSurfaceStippleIndex(int index)
   {
      // Zero is accepted. Only negative indexes throw, and they do so before any attribute is
      // looked up or created.
      if (index < 0)
         throw new IllegalArgumentException("Invalid surface stipple index");
      else
      {
         IAttribute indexAttribute = _attributeList.lookupAttribute("surfaceStippleIndex");

         if (indexAttribute != null)
         {
            AttributeNumber indexAttributeNumber = (AttributeNumber)indexAttribute;
            // The index is stored as an Integer, and getSurfaceStippleindex reads it back with
            // intValue.
            indexAttributeNumber.setValue(new Integer(index));
         }

         else
         {
            AttributeNumber indexAttributeNumber = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(indexAttributeNumber);
            indexAttributeNumber.setValue(new Integer(index));
         }
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getSurfaceStippleindex()
    */
   public int getSurfaceStippleindex()
   {
      int returnIndex;

      IAttribute indexAttribute = _attributeList.lookupAttribute("surfaceStippleIndex");

      // A missing entry reads as index 0, the same value a caller gets after
      // setSurfaceStippleIndex(0).
      if (indexAttribute == null)
         returnIndex = 0;
      else
      {
         AttributeNumber indexAttributeNumber = (AttributeNumber)indexAttribute;
         Number returnNumber = indexAttributeNumber.getValue();
         // intValue truncates any non-integer Number stored under this name; for example, a Double
         // of 2.7 becomes 2.
         returnIndex = returnNumber.intValue();
      }
      return returnIndex;
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#setExcludeSurfacesFromImageMap(boolean)
    */
   public void setExcludeSurfacesFromImageMap(boolean excludeSurfacesFromImageMap)
   { 
      // Uses the name "excludeSurfacesFromImageMap", which is separate from the scene node's
      // "excludeFromImageMap", so the two flags are stored independently.
      IAttribute excludeFromImageMapAttribute = _attributeList.lookupAttribute("excludeSurfacesFromImageMap");

      // Exclude from Image_Map attribute
      if (excludeFromImageMapAttribute != null)
      {
         AttributeBoolean excludeFromImageMapAttributeBool = (AttributeBoolean)excludeFromImageMapAttribute;
         excludeFromImageMapAttributeBool.setValue(new Boolean(excludeSurfacesFromImageMap));
      }
      else
      {
         AttributeBoolean excludeFromImageMapAttributeBoolean = new AttributeBoolean("excludeSurfacesFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
         _attributeList.addAttribute(excludeFromImageMapAttributeBoolean);
         excludeFromImageMapAttributeBoolean.setValue(new Boolean(excludeSurfacesFromImageMap));
      }
   }

   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#getExcludeSurfacesFromImageMap()
    */
   public boolean getExcludeSurfacesFromImageMap()
   {
      // Defaults to true, so surfaces with no entry are reported as excluded, the opposite of the
      // default in SceneNodeAttributes.getExcludeFromImageMap.
      boolean returnExcludeSurfacesFromImageMap = true;

      IAttribute excludeFromImageMapAttribute = _attributeList.lookupAttribute("excludeSurfacesFromImageMap");
      if (excludeFromImageMapAttribute == null)
      {
         returnExcludeSurfacesFromImageMap = true;
      }
      else
      {
         AttributeBoolean excludeFromImageMapAttributeBool = (AttributeBoolean)excludeFromImageMapAttribute;
         Boolean ExlcudeFromImageMapBool = excludeFromImageMapAttributeBool.getValue();
         returnExcludeSurfacesFromImageMap = ExlcudeFromImageMapBool.booleanValue();
      }
      return returnExcludeSurfacesFromImageMap;
   }

   
   /**
    * {@inheritDoc}
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#resetAll()
    */
   public void resetAll()
   { 
	  // The array holds all eight names the setters use. Each attribute that is present gets its
	  // source mode set to UNSET, and names that were never written are skipped.
	  String attributeStrings[] = {"surfaceColor", "surfaceOpacity", "surfaceLighting", "cullFace", "generateNormals", "textureMap", "surfaceStippleIndex", "excludeSurfacesFromImageMap" }; 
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
    * @see com.zalnono.openviz2.fw.base.ISurfaceAttributes#resetProperty(SurfaceAttributesPropertyEnum)
    */
   public void resetProperty(SurfaceAttributesPropertyEnum property)
   {
	  // These names must follow the enum order SURFACE_COLOR (2) through
	  // EXCLUDE_SURFACES_FROM_IMAGE_MAP (9), because the index is computed as the value minus
	  // SURFACE_COLOR's value.
	  String attributeStrings[] = {"surfaceColor", "surfaceOpacity", "surfaceLighting", "cullFace", "generateNormals", "textureMap", "surfaceStippleIndex", "excludeSurfacesFromImageMap" };   
      // A null argument fails this instanceof test and is rejected with IllegalArgumentException.
      if (!(property instanceof SurfaceAttributesPropertyEnum))
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        
      int firstProperty;
      int lastProperty;
      
      // ALL expands to the full range 2 to 9; any other constant resets only its own entry.
      if (property== SurfaceAttributesPropertyEnum.ALL)
      {
    	 firstProperty = SurfaceAttributesPropertyEnum.SURFACE_COLOR.getValue();
         lastProperty = SurfaceAttributesPropertyEnum.EXCLUDE_SURFACES_FROM_IMAGE_MAP.getValue();   	 
      }
      else
      {
         firstProperty = property.getValue();
         lastProperty = property.getValue();     	  
      }
      // For example, TEXTURE_MAP has value 7 and the offset is 2, so index 5 selects "textureMap".
      // For ALL, i runs from 2 to 9, giving indexes 0 to 7.
      int offset = SurfaceAttributesPropertyEnum.SURFACE_COLOR.getValue();
      for (int i=firstProperty; i<=lastProperty; i++)
      {
    	 int index = i - offset;
         IAttribute attribute = _attributeList.lookupAttribute(attributeStrings[index]);
         // Calls resetValue on each attribute that is present, whereas resetAll changes the source
         // mode instead.
         if (attribute!=null)
            attribute.resetValue();
      }
   }   
}
