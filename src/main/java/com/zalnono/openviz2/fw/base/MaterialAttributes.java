package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

import java.awt.Color;

/**
* MaterialAttributes is an interface to the attributes of a scene
* that determine the appearance of the sceneNode IF they are present
* in the scene NodeAttributeList.
*
*
* OpenViz2 Implementation Notes:
*
* This class is a thin wrapper around the real attribute list that allows
* an easy access.
*/

public class MaterialAttributes implements IMaterialAttributes {
	/**
	* Constructor.
	*
	* @param attributeList AttributeList used internally to implement
	* the material attributes.
	*/
	public MaterialAttributes(AttributeList attributeList) {
		// All reads and writes go to this list; this wrapper holds no material state of its own.
		_attributeList = attributeList;
	}

	/**
	* Set the material color map.
	*
	* The map must generate colors. The attribute is created if it does not
	* exist yet.
	*
	* @param colorMap The colorMap to set.
	*/
	public void setColorMap(IDataMapSource colorMap) {
		if (colorMap != null) {
			// The map is rejected only when its check gives a definite NO. Other check results are
			// accepted, and a null map is stored as is.
			if (colorMap.getDataMap().checkOutputDataType((colorClass != null) ? colorClass : (colorClass = loadClass("java.awt.Color"))) == DataCheckEnum.NO)
				throw new IllegalArgumentException("ColorMap must generate colors");
		}
		
		IAttribute attribute = _attributeList.lookupAttribute("colorMap");
		
		if (attribute != null) {
			AttributeDataMap colorMapAttribute = (AttributeDataMap) attribute;
			colorMapAttribute.setValue(colorMap);
		} else {
			// Created material attributes are INHERITABLE, so a value set here also applies to
			// descendants that do not override it.
			AttributeDataMap colorMapAttribute = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(colorMapAttribute);
			colorMapAttribute.setValue(colorMap);
		}
	}

	/**
	* Get the material color map (or null).
	*
	* @return ColorMap.
	*/
	public IDataMapSource getColorMap() {
		IAttribute attribute = _attributeList.lookupAttribute("colorMap");
		if (attribute == null)
			return null;
		AttributeDataMap colorMapAttribute = (AttributeDataMap) attribute;
		return colorMapAttribute.getValue();
	}

	/**
	* Set the material ambient reflectance.
	*
	* This sets the overall face lighting level.
	*
	* @param materialAmbient AmbientValue to set ([0.0,1.0]).
	*/
	public void setMaterialAmbient(double materialAmbient) {
		// Values outside [0,1] are rejected before the attribute is looked up or created, so a bad
		// call leaves the list unchanged.
		if ((materialAmbient < 0.0) || (materialAmbient > 1.0))
			throw new IllegalArgumentException("MaterialAmbient must be >= 0 and <= 1");
		
		IAttribute attribute = _attributeList.lookupAttribute("materialAmbient");
		
		if (attribute != null) {
			AttributeNumber materialAmbientAttribute = (AttributeNumber) attribute;
			materialAmbientAttribute.setValue(new Double(materialAmbient));
		} else {
			AttributeNumber materialAmbientAttribute = new AttributeNumber("materialAmbient", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(materialAmbientAttribute);
			materialAmbientAttribute.setValue(new Double(materialAmbient));
		}
	}

	/**
	* Get the material ambient reflectance.
	*
	* @return AmbientValue.
	*/
	public double getMaterialAmbient() {
		IAttribute attribute = _attributeList.lookupAttribute("materialAmbient");
		if (attribute == null)
			return 0.0;

		AttributeNumber materialAmbientAttribute = (AttributeNumber) attribute;
		return materialAmbientAttribute.getValue().doubleValue();
	}

	/**
	* Set the material diffuse reflectance.
	*
	* This sets the amount of lighting based on the angle of the face to the light.
	*
	* @param materialDiffuse Diffuse value to set ([0.0,1.0]).
	*/
	public void setMaterialDiffuse(double materialDiffuse) {
		if ((materialDiffuse < 0.0) || (materialDiffuse > 1.0))
			throw new IllegalArgumentException("MaterialDiffuse must be >= 0 and <= 1");

		IAttribute attribute = _attributeList.lookupAttribute("materialDiffuse");
		if (attribute != null) {
			AttributeNumber materialDiffuseAttribute = (AttributeNumber) attribute;
			materialDiffuseAttribute.setValue(new Double(materialDiffuse));
		} else {
			AttributeNumber materialDiffuseAttribute = new AttributeNumber("materialDiffuse", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(materialDiffuseAttribute);
			materialDiffuseAttribute.setValue(new Double(materialDiffuse));
		}
	}

	/**
	* Get the material diffuse reflectance.
	*
	* @return DiffuseValue.
	*/
	public double getMaterialDiffuse() {
		IAttribute attribute = _attributeList.lookupAttribute("materialDiffuse");
		if (attribute == null)
			return 0.0;
		AttributeNumber materialDiffuseAttribute = (AttributeNumber) attribute;
		return materialDiffuseAttribute.getValue().doubleValue();
	}

	/**
	* Set the material roughness.
	*
	* @param materialRoughness Roughness to set (>= 0.0).
	*/
	public void setMaterialRoughness(double materialRoughness) {
		// Zero is allowed; only negative roughness is rejected.
		if (materialRoughness < 0.0)
			throw new IllegalArgumentException("MaterialRoughness must be greater than 0");

		IAttribute attribute = _attributeList.lookupAttribute("materialRoughness");
		if (attribute != null) {
			AttributeNumber materialRoughnessAttribute = (AttributeNumber) attribute;
			materialRoughnessAttribute.setValue(new Double(materialRoughness));
		} else {
			AttributeNumber materialRoughnessAttribute = new AttributeNumber("materialRoughness", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(materialRoughnessAttribute);
			materialRoughnessAttribute.setValue(new Double(materialRoughness));
		}
	}

	/**
	* Get the material roughness.
	*
	* @return Roughness.
	*/
	public double getMaterialRoughness() {
		IAttribute attribute = _attributeList.lookupAttribute("materialRoughness");
		if (attribute == null)
			return 0.0;
		AttributeNumber materialRoughnessAttribute = (AttributeNumber) attribute;
		return materialRoughnessAttribute.getValue().doubleValue();
	}

	/**
	* Set the material specular reflectance.
	*
	* @param materialSpecular Specular reflectance to set ([0.0,1.0]).
	*/
	public void setMaterialSpecular(double materialSpecular) {
		if ((materialSpecular < 0.0) || (materialSpecular > 1.0))
			throw new IllegalArgumentException("MaterialSpecular must be >= 0 and <= 1");

		IAttribute attribute = _attributeList.lookupAttribute("materialSpecular");
		if (attribute != null) {
			AttributeNumber materialSpecularAttribute = (AttributeNumber) attribute;
			materialSpecularAttribute.setValue(new Double(materialSpecular));
		} else {
			AttributeNumber materialSpecularAttribute = new AttributeNumber("materialSpecular", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(materialSpecularAttribute);
			materialSpecularAttribute.setValue(new Double(materialSpecular));
		}
	}

	/**
	* Get the material specular reflectance.
	*
	* @return SpecularReflectance.
	*/
	public double getMaterialSpecular() {
		IAttribute attribute = _attributeList.lookupAttribute("materialSpecular");
		if (attribute == null)
			return 0.0;
		AttributeNumber materialSpecularAttribute = (AttributeNumber) attribute;
		return materialSpecularAttribute.getValue().doubleValue();
	}

	/**
	* Set the specular color.
	*
	* @param specularColor SpecularColor to set. Indicate unset by using null.
	*/
	public void setSpecularColor(Color specularColor) {
		IAttribute attribute = _attributeList.lookupAttribute("specularColor");
		if (attribute != null) {
			AttributeColor specularColorAttribute = (AttributeColor) attribute;
			specularColorAttribute.setValue(specularColor);
		} else {
			AttributeColor specularColorAttribute = new AttributeColor("specularColor", AttributeBehaviorModeEnum.INHERITABLE);
			_attributeList.addAttribute(specularColorAttribute);
			specularColorAttribute.setValue(specularColor);
		}
	}

	/**
	* Get the specular color.
	*
	* @return SpecularColor (may be null).
	*/
	public Color getSpecularColor() {
		IAttribute attribute = _attributeList.lookupAttribute("specularColor");
		if (attribute == null)
			return null;
		AttributeColor specularColorAttribute = (AttributeColor) attribute;
		return specularColorAttribute.getValue();
	}

	/**
	* Mark all material attributes as unset.
	*/
	public void resetAll() {
		// This marks existing attributes UNSET rather than removing them, and it does not create
		// attributes that are missing.
		String[] attributeNames = {
		"colorMap", "materialAmbient", "materialDiffuse", "materialRoughness", "materialSpecular", "specularColor" };

		for (int i = 0; i < attributeNames.length; i++) {
			IAttribute attribute = _attributeList.lookupAttribute(attributeNames[i]);
			if (attribute != null)
				attribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
	}

	/**
	 * Reset one or all of the MaterialAttributes properties to its default value.
	 *
	 * @param property A valid enumerated value of MaterialAttributesPropertyEnum.
	 */
	public void resetProperty(MaterialAttributesPropertyEnum property)
	{
		// Attribute names in the order of the enumerator values, starting at COLOR_MAP
		String propertyNames[] = 
			{"colorMap",
			"specularColor",
			"materialAmbient",
			"materialDiffuse",
			"materialSpecular",
			"materialRoughness" };
	
		// A null argument fails this test and is rejected here.
		if (!(property instanceof MaterialAttributesPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
	
		// Determine the first and last property that we will be resetting
		int firstProperty;
		int lastProperty;
		if (property == MaterialAttributesPropertyEnum.ALL) {
			// ALL expands to COLOR_MAP..MATERIAL_ROUGHNESS (2..7), and the loop resets each value
			// in between.
			firstProperty = MaterialAttributesPropertyEnum.COLOR_MAP.getValue();
			lastProperty = MaterialAttributesPropertyEnum.MATERIAL_ROUGHNESS.getValue();
		} else {
			firstProperty = property.getValue();
			lastProperty = property.getValue();
		}	
	
		int firstPropertyValue = MaterialAttributesPropertyEnum.COLOR_MAP.getValue();
		int currentProperty;
		for (currentProperty = firstProperty; currentProperty <= lastProperty; currentProperty++) {
			// The array index is the enum value minus COLOR_MAP's value. For example,
			// MATERIAL_DIFFUSE (5) gives index 3, "materialDiffuse", so the order of propertyNames
			// must match the enum values.
			IAttribute attribute = _attributeList.lookupAttribute(propertyNames[currentProperty - firstPropertyValue]);
			// resetValue is used here, while resetAll uses setSourceMode(UNSET); missing
			// attributes are skipped.
			if (attribute != null)
				attribute.resetValue();	
		}
	}

	static Class colorClass;
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	private AttributeList _attributeList = null;

}
