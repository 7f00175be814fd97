package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.awt.Color;

/** The OpenViz 2 light object
 */
public class Light implements ILight {
    /**
     * All fields are package-private, so code elsewhere in this package may change them directly
     * without going through the setters.
     */
    boolean _enabled;
    LightTypeEnum _type;
    /**
     * The value that resetProperty restores for TYPE; it stays DIRECTIONAL unless the constructor
     * taking a type changes it.
     */
    LightTypeEnum _initializedType = LightTypeEnum.DIRECTIONAL;
    Color _color = Color.white;
    double _angle;
    ISceneNode _sceneNode;
    PointFloat3 _direction;
    PointFloat3 _position;

    /**
     * Construct a light instance using a DIRECTIONAL type, a Color of WHITE,
     * a default angle of 0.7853975 radians, a default direction of
     * {1, 1, 1} normalized, a {0, 0, 0} position, and an enabled light state.
     */
    public Light() {
        // The type starts out equal to the type a reset will later restore.
        _type = _initializedType;
        _direction = new PointFloat3(1.0f, 1.0f, 1.0f);
        // The direction is stored as a unit vector, with each part equal to 1/sqrt(3), about
        // 0.577.
        _direction.normalize();
        _position = new PointFloat3(0.0f, 0.0f, 0.0f);
        // A null scene node means the light is given in world coordinates.
        _sceneNode = null; // world coordinates
        // A default angle of about pi/4 radians, that is, 45 degrees.
        _angle = 0.7853975;
        _enabled = true;
    }

    /**
     * Construct a Light instance using a type argument, a Color of WHITE,
     * a default angle of 0.7853975 radians, a default direction of
     * {1, 1, 1} normalized, a {0, 0, 0} position, and an enabled light state.
     *
     * @param  type  the initial type to create: AMBIENT, DIRECTIONAL,
     * POINT
     */
    public Light(LightTypeEnum type) {
        // Remembered so that later resets return to this type rather than to DIRECTIONAL.
        _initializedType = type;
        _type = type;
        _color = Color.white;
        _direction = new PointFloat3(1.0f, 1.0f, 1.0f);
        _direction.normalize();
        _position = new PointFloat3(0.0f, 0.0f, 0.0f);
        _sceneNode = null; // world coordinates
        _angle = 0.7853975;
        _enabled = true;
    }

    /**
     * Returns a value that reflects whether the light is turned on or off.
     * @return get the enabled flag
     */
    public boolean getEnabled() {
        return _enabled;
    }

    /**
     * Sets the lighting state (on or off).  A new light is on by default.
     * @param enabled  set the state of the enabled flag
     */
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    /**
     * Gets the type of light.  Use this method to get the current type:
     * {@code type = getType();}
     * @return  type of light
     */
    public LightTypeEnum getType() {
        return _type;
    }

    /**
     * Sets the type of light to AMBIENT, DIRECTIONAL, or POINT.
     * Use this method to set the current type to AMBIENT:
     * {@code setType(LightTypeEnum.AMBIENT); }
     * @param  type  the type of light: AMBIENT, DIRECTIONAL, POINT
     */
    public void setType(LightTypeEnum type) {
        _type = type;
    }

    /**
     * Returns the color of the light.  Alpha values are dropped.
     * @return  color of the light
     */
    public Color getColor() {
        // Hands back a fresh opaque copy, so a caller cannot change the stored color through the
        // returned value.
        return new Color(_color.getRed(), _color.getGreen(), _color.getBlue());
    }

   /**
    * Sets the color of the light.  Use java.awt.Color constants for specific
    * colors.  For example, to change the light color to GREEN, type:
    * {@code setColor(Color.green);} Only the red, green and blue
    * components are kept.
    * @param  color  color of the light
    */
    public void setColor(Color color) {
        // A defensive copy with alpha dropped; for example, color (0, 255, 0, 128) is stored as
        // (0, 255, 0) and is fully opaque.
        _color = new Color(color.getRed(), color.getGreen(), color.getBlue());
    }

   /**
    * Returns the angle from the center line to the outer boundary of the
    * light volume.
    * @return  angle of light from axis to volume
    */
    public double getAngle() {
        return _angle;
    }

    /**
     * Sets the angle from the center line to the outer boundary of the
     * light volume.
     * @param angle  angle of light from axis to volume
     */
    public void setAngle(double angle) {
        _angle = angle;
    }

    /**
     * Gets the scene node the light is attached to.
     * @return the sceneNode to get
     */
    public ISceneNode getSceneNode() {
        return _sceneNode;
    }

    /**
     * Sets the scene node the light is attached to.
     * @param  node  scene node to set
     */
    public void setSceneNode(ISceneNode node) {
        _sceneNode = node;
    }

    /**
     * Gets the direction of the light.  Use this method
     * to get the current direction: {@code theDirection = getDirection();}
     * @return  direction of light as specified
     */
    public PointFloat3 getDirection() {
        // Hands back a copy, so a caller cannot change the stored direction through the returned
        // value.
        return new PointFloat3(_direction);
    }

    /**
     * Sets the direction of the light; the stored copy is normalized.
     * <pre>
     * setDirection(theDirection);
     * </pre>
     * @param  direction  direction of light
     */
    public void setDirection(PointFloat3 direction) {
        // The input is copied before it is normalized, so the caller's point is left as it was.
        _direction = new PointFloat3(direction);
        _direction.normalize();
    }

    /**
     * Gets the position of the light. Use this method to get the current
     * position: <code>thePosition = getPosition();</code>
     * @return position of light as specified
     */
    public PointFloat3 getPosition() {
        return new PointFloat3(_position);
    }

    /**
     * Sets the position of the light.  Use this method to set
     * the current position:
     * <pre>
     * PointFloat3 pos = new PointFloat3(0f, 0f, 50f);
     * setPosition(pos);              // sets x = 0, y = 0, z = 50
     * </pre>
     *
     * @param  position  position of light
     */
    public void setPosition(PointFloat3 position) {
        // The position is copied but not normalized, unlike the direction.
        _position = new PointFloat3(position);
    }

    /**
     * Resets the property of a light to its initialized value.
     * @param  whichProperty   the property to be reset, or ALL
     */
     public synchronized void resetProperty(LightPropertyEnum whichProperty) {
        // This check fails only for a null argument, since the parameter type is already
        // LightPropertyEnum.
        if (!(whichProperty instanceof LightPropertyEnum))
             throw new IllegalArgumentException
                ("Invalid reset property enumerator specified as argument");

        int first, last;
        // ALL covers the whole range from ENABLED (2) to POSITION (8), so every property from
        // ENABLED to POSITION is reset in one pass.
        if (whichProperty == LightPropertyEnum.ALL) {
            first = LightPropertyEnum.ENABLED.getValue();
            last = LightPropertyEnum.POSITION.getValue();
        } else {
            first = whichProperty.getValue();
            last = whichProperty.getValue();
        }

        // This relies on the enum values being numbered in a row; a new property added outside 2
        // to 8 would never be reset.
        for (int i = first; i <= last; i++) {
           if (i == LightPropertyEnum.ENABLED.getValue())
               _enabled = true;
           else if ( i== LightPropertyEnum.TYPE.getValue() )
               _type = _initializedType;
           else if ( i == LightPropertyEnum.COLOR.getValue() )
               _color = Color.white;
           else if ( i == LightPropertyEnum.ANGLE.getValue() )
               _angle = 0.7853975;
           else if ( i == LightPropertyEnum.SCENE_NODE.getValue() )
               _sceneNode = null;
           else if ( i == LightPropertyEnum.DIRECTION.getValue() ) {
               // The same default as the constructors, with each part about 0.577 after
               // normalizing.
               _direction = new PointFloat3(1.0f, 1.0f, 1.0f);
               _direction.normalize();
           } else if ( i == LightPropertyEnum.POSITION.getValue() )
               _position = new PointFloat3(0.0f, 0.0f, 0.0f);
        }
        return;
    }
}
