package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

/**
* This interface provides access to group local, inherited, full
* transforms along with a translation component.
*/
public interface IAttributeMatrix4x4 
{
    /**
    @return local matrix
      */
    Matrix4x4 getLocalMatrix();

    /**
    @param mat
      */
    void setMatrix( Matrix4x4 mat );

    /**
    @return translation
      */
    PointFloat3 getTranslation();

    /**
    @param value
      */
    void setTranslation(PointFloat3 value);

    /**
    @return full matrix
      */
    Matrix4x4 getFullMatrix();

    /**
    @return matrix
      */
    Matrix4x4 getMatrix();

    /**
    @param attr the inherited matrix attribute, can be null
      */
    void setInheritedMatrix( IAttributeMatrix4x4 attr );

    /**
    @param tx
    @param ty
    @param tz
      */
    void translate( float tx, float ty, float tz );

    /**
    @param v
      */
    void premultiply( Matrix4x4 v );

    /**
    @param v
      */
    void multiply( Matrix4x4 v );

}
