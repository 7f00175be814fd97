package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * Camera objects are passed to renderers during scene graph traversal.
 * A camera has a position, an orientation, and a view volume.
 */
public class ReadOnlyCamera implements IReadOnlyCamera
{
// public interface

    /** Get the view volume for this camera. */
    public ViewVolumeBase getViewVolume ()
    {
        // Copies are returned so callers cannot change the camera's state.
        return (ViewVolumeBase) _viewVolume.clone();
    }


    /** Get the position of this camera. */
    public PointFloat3 getPosition ()
    {
        return new PointFloat3(_position);
    }


    /** Get the orientation of this camera. */
    public Rotation getOrientation ()
    {
        return new Rotation(_orientation);
    }


    /** Get the view transform of this camera. */
    public Matrix4x4 getViewTransform ()
    {
        Rotation        rot;
        Matrix4x4        mat;
        PointFloat3    pos;

        // The view transform is the inverse rotation followed by a translation by minus the
        // rotated position. For example, with the identity orientation and position (0,0,4), the
        // translation column is (0,0,-4).
        rot = new Rotation(_orientation);
        // The rotation is copied before inverting so _orientation stays unchanged.
        rot.invert();
        mat = rot.getValues();

        pos = new PointFloat3();
        mat.transform(_position, pos);

        mat.setValue(0, 3, -pos.getValue(0));
        mat.setValue(1, 3, -pos.getValue(1));
        mat.setValue(2, 3, -pos.getValue(2));

        return mat;
    }


    /** Get the projection transform of this camera. */
    public Matrix4x4 getProjection (float aspectRatio, float eyeOffset)
    {
        return (_viewVolume.getTransform(aspectRatio, eyeOffset));
    }


    /** Get the projection transform of this camera for relative eye offset 0. */
    public Matrix4x4 getProjection ()
    {
        // Passes 0 for both aspect ratio and eye offset. How 0 is treated depends on the view
        // volume.
        return getProjection(0, 0);
    }


    // The "right" vector.
    public PointFloat3 getRightVector()
    {
        Matrix4x4	viewInvMatrix=new Matrix4x4(getViewTransform());
        viewInvMatrix.invert();

        PointFloat3	rightLoc=new PointFloat3();
        PointFloat3	origin=new PointFloat3(0,0,0);

        // Transforming both the origin and the default vector by the inverse view matrix and
        // taking their difference cancels the translation. The result is the world-space right
        // direction.
        viewInvMatrix.transform(origin,origin);
	viewInvMatrix.transform(RightVectorDefault,rightLoc);

        return rightLoc.subtract(origin);
    }


    // The "up" vector.
    public PointFloat3 getUpVector()
    {
        Matrix4x4	viewInvMatrix=new Matrix4x4(getViewTransform());
        viewInvMatrix.invert();

        PointFloat3	upLoc=new PointFloat3();
        PointFloat3	origin=new PointFloat3(0,0,0);

        // Same method as getRightVector, applied to the default up vector.
        viewInvMatrix.transform(origin,origin);
	viewInvMatrix.transform(UpVectorDefault,upLoc);

        return upLoc.subtract(origin);
    }


    public CameraTypeEnum getType()
    {
        return _type;
    }


// protected interface

    protected ReadOnlyCamera (ViewVolumeBase viewVolume,
                              PointFloat3 position, 
                              Rotation orientation,
                              boolean twoD)
    {
        Debug.assertion(viewVolume != null
                        && position != null
                        && orientation != null);

        // The inputs are copied so later changes by the caller do not affect the camera.
        _position = new PointFloat3(position);
        _orientation = new Rotation(orientation);

        // A perspective volume always gives PERSPECTIVE, whatever twoD is. twoD only chooses
        // between TWO_D and ORTHOGRAPHIC.
        if (viewVolume.isPerspective())
        {
            _type = CameraTypeEnum.PERSPECTIVE;
            _viewVolume = (ViewVolumeBase) viewVolume.clone();
        }
        else
        {
            if (twoD)
                _type = CameraTypeEnum.TWO_D;
            else
                _type = CameraTypeEnum.ORTHOGRAPHIC;

            _viewVolume = (ViewVolumeBase) viewVolume.clone();
        }

    }


// internal data

    protected static final PointFloat3 UpVectorDefault       = new PointFloat3(0.f, 1.f,  0.f);
    protected static final PointFloat3 RightVectorDefault = new PointFloat3(1.f, 0.f, 0.f);
    /**
     * The default camera sits on +z and looks along DirectionDefault (0,0,-1) toward the origin.
     */
    protected static final PointFloat3 PositionDefault      = new PointFloat3(0.f, 0.f, 4.0f);
    protected static final Rotation OrientationDefault = new Rotation();
    protected static final PointFloat3 DirectionDefault    = new PointFloat3(0.f, 0.f, -1.f);
    protected static final Frustum ViewVolumeDefault  = new Frustum(45., 1., 1., 7.);  // fovy, aspect, near, far

    protected ViewVolumeBase _viewVolume;
    protected Rotation _orientation;
    protected PointFloat3 _position;
    protected CameraTypeEnum _type;
}
