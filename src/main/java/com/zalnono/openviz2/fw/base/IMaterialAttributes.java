package com.zalnono.openviz2.fw.base;

import java.awt.Color;

/**
*  Implementation subclasses of this interface provide material properties.
**/
public interface IMaterialAttributes
{
  /**
   *  Set the color map used in the display of materials.
   *  @param colorMap Material color map.
   */
  public void setColorMap(IDataMapSource colorMap);
  /**
   *  Returns the color map used in the display of materials.
   *  @return Material color map.
   */
  public IDataMapSource getColorMap();
  /**
   *  Defines the ambient coefficient of the material.
   *  @param materialAmbient Ambient value 0.0 to 1.0.
   */
  public void setMaterialAmbient(double materialAmbient);
  /**
   *  Returns the ambient coefficient of the material.
   *  @return Ambient value 0.0 to 1.0.
   */
  public double getMaterialAmbient();
  /**
   *  Defines the diffuse coefficient of the material.
   *  @param materialDiffuse Diffuse value 0.0 to 1.0.
   */
  public void setMaterialDiffuse(double materialDiffuse);
  /**
   *  Returns the diffuse coefficient of the material.
   *  @return Diffuse value 0.0 to 1.0.
   */
  public double getMaterialDiffuse();
  /**
   *  Set the material roughness for shiny.
   *  0.0 to 1.0.
   *  @param materialRoughness Material roughness 0.0 to 1.0
   */
  public void setMaterialRoughness(double materialRoughness);
  /**
   *  Return the material roughness used for shiny.
   *  @return Material roughness 0.0 to 1.0
   */
  public double getMaterialRoughness();
  /**
   *  Set the specular coefficient of the material.
   *
   *  @param materialSpecular Material specular coefficient.
   */
  public void setMaterialSpecular(double materialSpecular);
  /**
   *  Return the specular coefficient of the material.
   *
   *  @return Material specular coefficient.
   */
  public double getMaterialSpecular();
  /**
   *  Defines the specular color of the material.
   *  Default is (255, 255, 255)
   *  @param specularColor Specular color.
   */
  public void setSpecularColor(Color specularColor);
  /**
   *  Returns the specular color of the material.
   *  @return Specular color.
   */
  public Color getSpecularColor();

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();
  
  /**
   *  Resets the property 'propertyName' to its default value.
   *  Valid property names are available from MaterialAttributesPropertyEnum.
   *  @param propertyName ComponentPropertyEnum name of a property to be reset.
   *  @see MaterialAttributesPropertyEnum
   */
  public void resetProperty(MaterialAttributesPropertyEnum propertyName);
}
