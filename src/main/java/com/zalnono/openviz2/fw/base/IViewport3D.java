package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.ILight;
import com.zalnono.openviz2.viewer.LightTypeEnum;

/**
 * An interface for a 3D viewport component.
*/
public interface IViewport3D extends IViewport
{
    /**
     * Get number of default viewport lights.
     *
     * @return Number of lights.
     */
    public int getNumLights();

    /**
     * Remove a light from the vector of lights.
     *
     * @param light Light to be removed.
     */
    public void removeLight(ILight light);

    /**
     * Remove all lights from the vector of lights.
     */
    public void removeAllLights();

    /**
     * Get a light per the specified index.  Note: The list of lights is null before the first
     * time a light is added. Lazy-instantiation takes place, rather than instantiation in the
     * constructor. Hence an exception will be thrown if a call to this method occurs before a
     * a call to newLight(LightTypeEnum lightType).
     *
     * @param lightIdx Index of the light wanted.
     * @return Light located at the given index.
     */
    public ILight getLight(int lightIdx);

    /**
     * Creates, initializes the default values, and returns a new light of the specified type.
     *
     * @param lightType Type of light to create.
     * @return The created light
     * @see ILight
     * @see LightTypeEnum
	 */
    public ILight newLight(LightTypeEnum lightType);
}
