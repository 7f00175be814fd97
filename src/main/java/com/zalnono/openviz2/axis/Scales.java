/*
 * Exposes the scale settings of one axis of an AxisSystem as a separate object: it stores the
 * owning AxisSystem and an AxisEnum, and each getter or setter for a scale position calls the
 * matching X, Y or Z method on the owner. It stores only those two references, so every read and
 * write goes straight to AxisSystem. An axis value other than X, Y or Z is handled differently by
 * the two sides: getters fall through to the Z method, setters do nothing. Locking is on this
 * Scales instance, so two Scales for different axes of one AxisSystem do not exclude each other.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;

class Scales implements IScales
{
    /**
     * Both references are kept as given; a null owner fails only when a method is later called.
     */
    protected Scales(AxisSystem owner, AxisEnum axis)
    {
        super();
        _parent = owner;
        _axis = axis;
    }

    /**
     * For AxisEnum.X this returns getVisibleXScale() and for Y getVisibleYScale(). Any other
     * value, including null, takes the final else and reads the Z scale, because == compares
     * references and only the identical X or Y object selects those branches.
     */
    public synchronized final AxisElementStatusEnum getVisible()
    {
        if (_axis == AxisEnum.X)
            return _parent.getVisibleXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getVisibleYScale();
        else
            return _parent.getVisibleZScale();
    }

    public synchronized final void setVisible(AxisElementStatusEnum newVal)
    {
        // Unlike the getter, the Z case is tested explicitly, so an _axis that is none of X, Y or
        // Z makes this call do nothing rather than write the Z scale.
        if (_axis == AxisEnum.X)
            _parent.setVisibleXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setVisibleYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setVisibleZScale(newVal);
    }
    
    /**
     * Same dispatch as getVisible; for example, with _axis set to Y, getHidden() returns
     * _parent.getHiddenYScale().
     */
    public synchronized final AxisElementStatusEnum getHidden()
    {
        if (_axis == AxisEnum.X)
            return _parent.getHiddenXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getHiddenYScale();
        else
            return _parent.getHiddenZScale();
    }

    public synchronized final void setHidden(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setHiddenXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setHiddenYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setHiddenZScale(newVal);
    }

    /**
     * Fifteen get/set pairs here, from Visible to RightBack, each reach three owner getters and
     * three owner setters, so this class depends on ninety per-axis AxisSystem methods.
     */
    public synchronized final AxisElementStatusEnum getBlocking()
    {
        if (_axis == AxisEnum.X)
            return _parent.getBlockingXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getBlockingYScale();
        else
            return _parent.getBlockingZScale();
    }

    public synchronized final void setBlocking(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setBlockingXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setBlockingYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setBlockingZScale(newVal);
    }

    /**
     * Position names map directly onto AxisSystem methods by adding the axis letter and "Scale";
     * getTopLeft with axis Z calls getTopLeftZScale().
     */
    public synchronized final AxisElementStatusEnum getTopLeft()
    {
        if (_axis == AxisEnum.X)
            return _parent.getTopLeftXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getTopLeftYScale();
        else
            return _parent.getTopLeftZScale();
    }

    public synchronized final void setTopLeft(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setTopLeftXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setTopLeftYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setTopLeftZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getTopRight()
    {
        if (_axis == AxisEnum.X)
            return _parent.getTopRightXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getTopRightYScale();
        else
            return _parent.getTopRightZScale();
    }

    public synchronized final void setTopRight(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setTopRightXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setTopRightYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setTopRightZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getTopFront()
    {
        if (_axis == AxisEnum.X)
            return _parent.getTopFrontXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getTopFrontYScale();
        else
            return _parent.getTopFrontZScale();
    }

    public synchronized final void setTopFront(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setTopFrontXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setTopFrontYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setTopFrontZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getTopBack()
    {
        if (_axis == AxisEnum.X)
            return _parent.getTopBackXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getTopBackYScale();
        else
            return _parent.getTopBackZScale();
    }

    public synchronized final void setTopBack(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setTopBackXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setTopBackYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setTopBackZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getBottomLeft()
    {
        if (_axis == AxisEnum.X)
            return _parent.getBottomLeftXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getBottomLeftYScale();
        else
            return _parent.getBottomLeftZScale();
    }

    public synchronized final void setBottomLeft(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setBottomLeftXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setBottomLeftYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setBottomLeftZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getBottomRight()
    {
        if (_axis == AxisEnum.X)
            return _parent.getBottomRightXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getBottomRightYScale();
        else
            return _parent.getBottomRightZScale();
    }

    public synchronized final void setBottomRight(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setBottomRightXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setBottomRightYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setBottomRightZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getBottomFront()
    {
        if (_axis == AxisEnum.X)
            return _parent.getBottomFrontXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getBottomFrontYScale();
        else
            return _parent.getBottomFrontZScale();
    }

    public synchronized final void setBottomFront(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setBottomFrontXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setBottomFrontYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setBottomFrontZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getBottomBack()
    {
        if (_axis == AxisEnum.X)
            return _parent.getBottomBackXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getBottomBackYScale();
        else
            return _parent.getBottomBackZScale();
    }

    public synchronized final void setBottomBack(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setBottomBackXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setBottomBackYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setBottomBackZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getFrontLeft()
    {
        if (_axis == AxisEnum.X)
            return _parent.getFrontLeftXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getFrontLeftYScale();
        else
            return _parent.getFrontLeftZScale();
    }

    /**
     * A value set through one Scales object changes the owner directly, so a second Scales built
     * for the same AxisSystem and axis returns it on its next get.
     */
    public synchronized final void setFrontLeft(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setFrontLeftXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setFrontLeftYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setFrontLeftZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getFrontRight()
    {
        if (_axis == AxisEnum.X)
            return _parent.getFrontRightXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getFrontRightYScale();
        else
            return _parent.getFrontRightZScale();
    }

    public synchronized final void setFrontRight(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setFrontRightXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setFrontRightYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setFrontRightZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getLeftBack()
    {
        if (_axis == AxisEnum.X)
            return _parent.getLeftBackXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getLeftBackYScale();
        else
            return _parent.getLeftBackZScale();
    }

    public synchronized final void setLeftBack(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setLeftBackXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setLeftBackYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setLeftBackZScale(newVal);
    }

    public synchronized final AxisElementStatusEnum getRightBack()
    {
        if (_axis == AxisEnum.X)
            return _parent.getRightBackXScale();
        else if (_axis == AxisEnum.Y)
            return _parent.getRightBackYScale();
        else
            return _parent.getRightBackZScale();
    }

    public synchronized final void setRightBack(AxisElementStatusEnum newVal)
    {
        if (_axis == AxisEnum.X)
            _parent.setRightBackXScale(newVal);
        else if (_axis == AxisEnum.Y)
            _parent.setRightBackYScale(newVal);
        else if (_axis == AxisEnum.Z)
            _parent.setRightBackZScale(newVal);
    }

    /**
     * Unlike the getters and setters, this does not branch on the axis; it hands _axis and the key
     * to AxisSystem.resetProperty, which decides what they select.
     */
    public synchronized final void resetProperty(ScalesPropertyEnum property)
    {
        _parent.resetProperty(_axis, property);
    }

    /**
     * Owner reached by every call; no method of this class reassigns it after construction.
     */
    protected AxisSystem _parent;
    /**
     * Selects the X, Y or Z method family for every getter and setter, and is passed unchanged to
     * resetProperty.
     */
    protected AxisEnum _axis;
}
