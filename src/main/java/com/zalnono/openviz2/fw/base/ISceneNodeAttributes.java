package com.zalnono.openviz2.fw.base;

import java.awt.Color;

/**
* Methods in classes that implement this interface define an object that
* has attributes. These attributes will be dependent
* upon the implementation of the class, and consist primarily of object positioning,
* visibility (both overall visibility and picking-specific visibility), and
* highlighting. The only member of this interface that must be implemented is
* the getMatrix() method that relates to the object's matrix. All
* other methods should be implemented if the virtual object is able to support the
* attribute in some way.
**/
public interface ISceneNodeAttributes
{
  /**
   * Returns the interface that should be used to change the value of the object matrix.
   *
   * @return Returns the matrix used to position the object.
  **/
  public IMatrix getMatrix();

  /**
   * Sets whether the attributes is pickable.
   *
   * @param pickable (boolean)  true is pickable, false is not pickable.
   */
  public void setPickableSceneNode(boolean pickable);

  /**
   * Gets whether the attributes is pickable.
   *
   * @return  True if the node can be picked, false if it cannot be picked.
  **/
  public boolean getPickableSceneNode();

  /**
   * Defines the color that the object should use when it is highlighted.
   *
   * @param highlightColor (Color) Color used when node is hightlighted.
   */
  public void setHighlightColor(Color highlightColor);

  /**
   * Gets the color that the object should use when it is highlighted.
   *
   * @return Color used when node is hightlighted.
  **/
  public Color getHighlightColor();

  /**
   * Specifies the image map area used for mapping 2D region to a picked object. <br>
  **/
  public void setImageMapArea(String imageMapArea);

  /**
   * Gets the the image map area used for mapping 2D region to a picked object. <br>
   *
   * @return mapping 2D region to a picked object
  **/
  public String getImageMapArea();

  /**
   * Specifies the object format fields, separated by ";". Common fields would include
   * LABEL, ID, VALUE, and BOUNDS. <br>
   *
   * @param svgFormat	object format fields, separated by ";"
  **/
  public void setSVGFormat(String svgFormat);


  /**
   * Gets the object format fields, separated by ";". Common fields would include
   * LABEL, ID, VALUE, and BOUNDS. <br>
   *
   *
   * @return object format fields, separated by ";"
  **/
  public String getSVGFormat();

  /**
   * Controls whether object is included in the image map. Default is false.
   *
   * @param excludeFromImageMap	TRUE excludes object from the image map. FALSE include object in the image map.
  **/
  public void setExcludeFromImageMap(boolean excludeFromImageMap);

  /**
   * Retrieves the image map state of the node.
   *
   *  @return  TRUE excludes object from the image map. FALSE include object in the image map.
  **/
  public boolean getExcludeFromImageMap();

	/**
	 *  Resets all data to their default values.
	**/
	public void resetAll();

  /**
   *  Resets the property 'propertyName' to its default value.
   *  Valid property names are available from SceneNodeAttributesPropertyEnum.
   *  @param propertyName ComponentPropertyEnum name of a property to be reset.
   *  @see SceneNodeAttributesPropertyEnum
   */
  public void resetProperty(SceneNodeAttributesPropertyEnum propertyName);
}
