package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;

import java.awt.Color;

/**
*  Implementation subclasses of this interface provide surface attributes.
**/
public interface ISurfaceAttributes
{
  /**
   *  Set the surface color used in the display.
   *  @param surfaceColor Surface color.
   **/
  public void setSurfaceColor(Color surfaceColor);
  /**
   *  Return the surface color used in the display.
   *  @return The surface color used in the display.
   **/
  public Color getSurfaceColor();
  /**
   *  Set the opacity of the surfaces.
   *  @param surfaceOpacity Surface opacity.
   **/
  public void setSurfaceOpacity(double surfaceOpacity);
  /**
   *  Return the opacity of the surfaces.
   *  @return The surface opacity.
   **/
  public double getSurfaceOpacity();
  /**
   *  Set surface lighting.
   *  @param surfaceLighting Value of true enables lighting; false disables lighting.
   **/
  public void setSurfaceLighting(boolean surfaceLighting);
  /**
   *  Return the state of surface lighting.
   *  @return The surface lighting state.
   **/
  public boolean getSurfaceLighting();
  /**
   *  Define whether front facing, back facing or no faces are culled.
   *  @param cullFace Enum value to indicate which culling mode to use.
   *  @see CullFaceEnum
   **/
  public void setCullFace(CullFaceEnum cullFace);
  /**
   *  Return the culling mode for the faces of the surfaces.
   *  @return The culling mode.
   *  @see CullFaceEnum
   **/
  public CullFaceEnum getCullFace();
  /**
   *  Define whether normals are per facet or per vertex or if they are supplied.
   *  @param generateNormals Enum value to control how normals are defined.
   *  @see GenerateNormalsEnum
   **/
  public void setGenerateNormals(GenerateNormalsEnum generateNormals);
  /**
   *  Return the regeneration mode for the facer normals of the surfaces.
   *  @return The normal generation mode.
   *  @see GenerateNormalsEnum
   **/
  public GenerateNormalsEnum getGenerateNormals();
  /**
   *  Define the field used as a texture of the surfaces.
   *  @param textureMap Texture field.
   **/
  public void setTextureMap(IFieldSource textureMap);
  /**
   *  Return the texture field for the surfaces.
   *  @return The texture field.
   *  @see IFieldSource
   **/
  public IFieldSource getTextureMap();
  /**
   *  Define the stipple pattern used by the surface.  Use same index numbers
   	*  as for variable line patterns.  Stipple patterns map to line patterns.
   *  @param surfaceStippleIndex Stipple index.
   **/
  public void setSurfaceStippleIndex(int surfaceStippleIndex);
  /**
   *  Return the stipple pattern used by the surface.
   *  @return The surface stipple index.
   **/
  public int getSurfaceStippleindex();
  //----------------------
  /*
   *  Control whether surfaces are included in the image map.
   *  @param excludeFromImageMap flag,  true excludes surfaces from the image map. false include surfaces in the image map.
   */
  public void setExcludeSurfacesFromImageMap(boolean excludeFromImageMap);

  /*
   *  @return flag,  true excludes surfaces from the image map. false include surfaces in the image map.
   */
  public boolean getExcludeSurfacesFromImageMap();

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();
  /**
   *  Resets the property 'propertyName' to its default value.
   *   Valid property names are available from SurfaceAttributesPropertyEnum.
   *   @param propertyName ComponentPropertyEnum name of a property to be reset.
   *   @see SurfaceAttributesPropertyEnum
   */
   public void resetProperty(SurfaceAttributesPropertyEnum propertyName);
}
