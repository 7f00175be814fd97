package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Interface that defines matrix operations
*/
public interface IMatrix
{
  /**
   * Sets the matrix.
   *
   * @param matrix The matrix to copy in.
   */
  public void setMatrix(Matrix4x4 matrix);

  /**
   * Retrieves the internal matrix.
   * The user should modify this object, then use setMatrix() to copy
   * back in.
  **/
  public Matrix4x4 getMatrix();

  /**
   * Sets up the translation vector. If the matrix is not initialized, it will be initialized to identity.
   * @param translation point representing translation values.
   **/
  public void setTranslation(PointFloat3 translation);

  /**
   * Returns the translation vector.
   * @return a reference to the translation vector.
   **/
  public PointFloat3 getTranslation();
}
