package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Line;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

// invisible
class SceneNodeInteractorBase 
{
  /////////////////////////////////////////////////////////////////////////////////
  // FIELDS
  /////////////////////////////////////////////////////////////////////////////////

  protected boolean _layerIs2D;
  /**
   * The scene node being interacted with. It is only assigned through setSceneNode, which also
   * keeps _actualSceneParent in step with it.
   */
  protected ISceneNode _sceneNode;
  /**
   * The node that really receives children added to _sceneNode. It is null only when _sceneNode is
   * null.
   */
  protected ISceneNode _actualSceneParent;

  /////////////////////////////////////////////////////////////////////////////////
  // PROPERTY METHODS
  /////////////////////////////////////////////////////////////////////////////////

  ISceneNode getSceneNode()
  {
    return _sceneNode;
  }

  /**
   * Only meaningful after a matrix method has reached a managed viewport that has a camera. Until
   * then it keeps its previous value, which is false at first.
   */
  boolean getLayerIs2D()
  {
    return _layerIs2D;
  }
  
  /////////////////////////////////////////////////////////////////////////////////
  // PACKAGE METHODS
  /////////////////////////////////////////////////////////////////////////////////

  // Note: In cases where a scene node interactor's scene node is an IManageableComponentSceneNode
  // we can compute accumulated matrices differently than when the scene node is not an 
  // IManageableComponentSceneNode. When the scene node is an IManageableComponentSceneNode then 
  // we know that if a matrix exists for that node then that matrix does not apply to children 
  // of that node because the child nodes are not displayed as part of that component. However,
  // when the scene node is not an IManageable...() then we do have to take into account matrices
  // that can be found on the scene node itself.

  void setSceneNode(ISceneNode sceneNode)
  {
    _sceneNode = sceneNode;
    if (_sceneNode != null)
    {
      // If the specified scene node is a parent ...
      if (_sceneNode instanceof ISceneParent)
      {
        // Test to see which node actually becomes the parent of added children.
        ISceneParent sceneParent = (ISceneParent) _sceneNode;
        
        // Add a temporary child and ask it for its parent.
        ISceneNode testBinding = new GroupSceneNode();
        // This is a probe. The order is add, read the parent back, then remove, so the scene graph
        // is left as it was. A parent may forward added children to an inner node, and the parent
        // the child reports reveals that inner node.
        sceneParent.addChild(testBinding);
        _actualSceneParent = testBinding.getParentSceneNode();
        // If we can't get the parent back, use the scene node itself.
        if (_actualSceneParent == null)
          _actualSceneParent = _sceneNode;
        // The probe is removed through the same parent it was added to, not through
        // _actualSceneParent.
        sceneParent.removeChild(testBinding);
      }
      // If the scene node is not a parent, then the scene node itself
      // is used.
      else
      {
        _actualSceneParent = _sceneNode;
      }
    }
    else
      _actualSceneParent = null;
  }

  /**
   * Multiplies the matrices of every ancestor, starting at the immediate parent, up to the first
   * managed viewport, and then that viewport's view transform. The node's own matrix is not
   * included. If no managed viewport has a parent, the result is the product of all ancestors. It
   * is identity for a null node or a root node.
   */
  Matrix4x4 getAccumulatedMatrix()
  {
    ISceneNode sceneNode = _sceneNode;

    // This matrix accumulates the parents' matrices up to the viewport node.
    Matrix4x4 matrix = new Matrix4x4();
    // Multiply any matrices futher up the scene until we reach the viewport.
    while (sceneNode != null)
    {
      // The viewport test below runs only when the current node has a parent. The viewport's own
      // parent matrix is multiplied in before the camera is added, and a managed viewport at the
      // root is never recognised.
      ISceneNode scene = sceneNode.getParentSceneNode();
      if (scene != null)
      {
        // multiply in the parents matrices
        matrix.premultiply(findMatrix(scene));

        // If we have hit a viewport then we need to add that layers matrices
        // as well.
        if (sceneNode instanceof IManageableComponentSceneNode &&
            ((IManageableComponentSceneNode)sceneNode).isManaged() &&
            sceneNode instanceof IViewport)
        {
          IReadOnlyCamera camera = ((IViewport)sceneNode).getCamera();
          if (camera instanceof IReadOnlyCamera)
          {
            IReadOnlyCamera IReadOnlyCamera = (IReadOnlyCamera)camera;
            // Each premultiply puts the higher node's matrix ahead of those gathered so far. The
            // camera view therefore ends up outermost.
            matrix.premultiply(IReadOnlyCamera.getViewTransform());

            // Check the camera type to see if its 3D or 2D
            _layerIs2D = true;
            // This is a side effect. _layerIs2D changes only when a viewport with a camera is
            // reached.
            if (IReadOnlyCamera.getType() != CameraTypeEnum.TWO_D)
              _layerIs2D = false;
          }

          // break out of here since we've hit the viewport.
          break;
        }

      }
      sceneNode = scene;
    }

    return matrix;
  }
  
  Matrix4x4 getAccumulatedMatrixWithProjection(Matrix4x4 projectionMatrix)
  {
    return getAccumulatedMatrixWithProjection(_sceneNode, projectionMatrix);
  }

  /**
   * This is the same walk as getAccumulatedMatrix, but it starts from the caller's projection
   * matrix and finishes with the camera projection.
   */
  Matrix4x4 getAccumulatedMatrixWithProjection(ISceneNode sceneNode, Matrix4x4 projectionMatrix)
  {
    Matrix4x4 matrix = new Matrix4x4(projectionMatrix);

    // Multiply any matrices futher up the scene until we reach the viewport.
    while (sceneNode != null)
    {
      ISceneNode scene = sceneNode.getParentSceneNode();
      if (scene != null)
      {
        // multiply in the parents matrices
        matrix.premultiply(findMatrix(scene));

        // If we have hit a viewport then we may need to add that layers matrices
        // as well.
        if (sceneNode instanceof IManageableComponentSceneNode &&
            ((IManageableComponentSceneNode)sceneNode).isManaged() &&
            sceneNode instanceof IViewport)
        {
          IReadOnlyCamera camera = ((IViewport)sceneNode).getCamera();
          if (camera instanceof IReadOnlyCamera)
          {
            IReadOnlyCamera IReadOnlyCamera = (IReadOnlyCamera)camera;
            Matrix4x4 cameraMatrix = IReadOnlyCamera.getViewTransform();
            Matrix4x4 perspectiveMatrix = IReadOnlyCamera.getProjection();

            matrix.premultiply(cameraMatrix);
            // The projection goes on after the view transform, so it becomes the outermost factor.
            matrix.premultiply(perspectiveMatrix);

            // Check to see if its 2D
            _layerIs2D = true;
            if (IReadOnlyCamera.getType() != CameraTypeEnum.TWO_D)
              _layerIs2D = false;
          }

          // break out of here since we've hit the viewport.
          break;
        }

      }
      sceneNode = scene;
    }

    return matrix;
  }

  IManageableComponentSceneNode getMatrices(Matrix4x4 viewTransform, Matrix4x4 projectionTransform)
  {
    return getMatrices(viewTransform, projectionTransform, false);
  }
  IManageableComponentSceneNode getMatrices(Matrix4x4 viewTransform, Matrix4x4 projectionTransform, ISceneNode sceneNode)
  {
    return getMatrices(viewTransform, projectionTransform, sceneNode, false);
  }
  IManageableComponentSceneNode getMatrices(Matrix4x4 viewTransform, Matrix4x4 projectionTransform, boolean currentSceneNodeManaged)
  {
    return getMatrices(viewTransform, projectionTransform, _sceneNode, currentSceneNodeManaged);
  }

  /**
   * Fills the caller's viewTransform and projectionTransform in place, and returns the managed
   * viewport found, or null. If currentSceneNodeManaged is true, the node's own matrix is left
   * out, as the note above explains for managed components.
   */
  IManageableComponentSceneNode getMatrices(Matrix4x4 viewTransform, Matrix4x4 projectionTransform, 
                                            ISceneNode sceneNode, boolean currentSceneNodeManaged)
  {
    Matrix4x4 matrix;
    // Otherwise the node's own matrix is the innermost factor.
    if (currentSceneNodeManaged)
      matrix = new Matrix4x4();
    else
      matrix = new Matrix4x4(findMatrix(sceneNode));

    // Multiply any matrices futher up the scene until we reach the viewport.
    while (sceneNode != null)
    {
      ISceneNode scene = sceneNode.getParentSceneNode();
      if (scene != null)
      {
        // multiply in the parents matrices
        matrix.premultiply(findMatrix(scene));

        // If we have hit a viewport then we may need to add that layers matrices
        // as well.
        if (sceneNode instanceof IManageableComponentSceneNode &&
            ((IManageableComponentSceneNode)sceneNode).isManaged() &&
            sceneNode instanceof IViewport)
        {
          IReadOnlyCamera camera = ((IViewport)sceneNode).getCamera();
          if (camera instanceof IReadOnlyCamera)
          {
            IReadOnlyCamera IReadOnlyCamera = (IReadOnlyCamera)camera;
            Matrix4x4 cameraMatrix = IReadOnlyCamera.getViewTransform();
            Matrix4x4 perspectiveMatrix = IReadOnlyCamera.getProjection();

            // The camera projection is kept out of matrix and handed back separately in
            // projectionTransform.
            matrix.premultiply(cameraMatrix);

            _layerIs2D = true;
            if (IReadOnlyCamera.getType() != CameraTypeEnum.TWO_D)
              _layerIs2D = false;

            // copy the results into the caller's matrices
            _copyMatrix(projectionTransform, perspectiveMatrix);
            // The view result holds the node's matrix when included, every ancestor up to the
            // viewport, and the camera view.
            _copyMatrix(viewTransform, matrix);

            // break out of here since we've hit the viewport.
            return (IManageableComponentSceneNode)sceneNode;
          }
        }
      }
      sceneNode = scene;
    }

    // No viewport found: hand back an identity projection and
    // the accumulated matrix.
    Matrix4x4 perspectiveMatrix = new Matrix4x4();
    // Without a viewport the projection is identity and the view is the plain product of ancestor
    // matrices.
    _copyMatrix(projectionTransform, perspectiveMatrix);

    _copyMatrix(viewTransform, matrix);

    return null;
  }

  // Return the viewport node that this manipulator node
  //is associated with. 
  IManageableComponentSceneNode getViewport()
  {
    // Uses the same stopping rule as the matrix walks, so it returns the viewport those walks
    // would use. It returns null if there is none.
    ISceneNode sceneNode = _sceneNode;

    // Walk up the scene until we reach the viewport.
    while (sceneNode != null)
    {
      ISceneNode scene = sceneNode.getParentSceneNode();
      if (scene != null)
      {
        // Stop at the first managed viewport.
        if (sceneNode instanceof IManageableComponentSceneNode &&
            ((IManageableComponentSceneNode)sceneNode).isManaged() &&
            sceneNode instanceof IViewport)
        {
          IManageableComponentSceneNode viewportSceneNode = (IManageableComponentSceneNode)sceneNode;

          // break out of here since we've hit the viewport.
          return viewportSceneNode;
        }
      }
      sceneNode = scene;
    }
    return null;
  }
  
  /////////////////////////////////////////////////////////////////////////////////
  // PRIVATE METHODS
  /////////////////////////////////////////////////////////////////////////////////

  private void _copyMatrix(Matrix4x4 to, Matrix4x4 from)
  {
    // Copies element by element so the caller's matrix objects keep their identity and the caller
    // sees the results.
    for (int i=0; i<4; i++)
      for (int j=0; j<4; j++)
        to.setValue(i, j, from.getValue(i,j));
  }
  


  /////////////////////////////////////////////////////////////////////////////////
  // UTILITY FUNCTIONS
  /////////////////////////////////////////////////////////////////////////////////

  // Given a specific scene node retrieve its matrix
  Matrix4x4 findMatrix(ISceneNode sceneNode)
  {
    // Nodes without attributes, or without a "matrix" attribute of the matrix type, contribute
    // identity.
    if (!(sceneNode instanceof IAttributeSceneNode))
	    return new Matrix4x4();
	
	  IAttribute attribute = ((IAttributeSceneNode)sceneNode).getAttributeList().lookupAttribute("matrix");
	  if (!(attribute instanceof IAttributeMatrix4x4))
      return new Matrix4x4();
      
    return ((IAttributeMatrix4x4)attribute).getFullMatrix();
 }

  /////////////////////////////////////////////////////////////////////////////////
  // SUPPORT FOR VARIOUS TYPES OF TRANSFORMS
  /////////////////////////////////////////////////////////////////////////////////
  public static PointFloat3 reverseTransformPoint(float x, float y, 
                                                  Matrix4x4 modelMatrix,
                                                  Matrix4x4 cameraMatrix,
                                                  AxesPlaneEnum planeType)
  {
    return transformPointOntoPlane(x, y, modelMatrix, cameraMatrix, null, planeType);
  }

  /**
   * Maps screen point (x, y) onto a plane in model space. The plane passes through modelPoint, or
   * through the origin if modelPoint is null, and is spanned by the two axes of planeType. The
   * result is the hit point's coordinates in the basis (axis 1, axis 2, normal). It returns null
   * if the transformed axes are collinear.
   */
  public static PointFloat3 transformPointOntoPlane(float x, float y, 
                                                    Matrix4x4 modelMatrix,
                                                    Matrix4x4 cameraMatrix,
                                                    PointFloat3 modelPoint,
                                                    AxesPlaneEnum planeType)
  {

    float ox = 0.0f, oy = 0.0f, oz = 0.0f;
    PointFloat4 modelOrigin = null;
    PointFloat4 modelDirection1 = null;
    PointFloat4 modelDirection2 = null;

    if (null != modelPoint)
    {
      ox = (float) modelPoint.getValue(0);
      oy = (float) modelPoint.getValue(1);
      oz = (float) modelPoint.getValue(2);
    }
    // w is 1 so that the translation in modelMatrix applies to the origin and to both axis points.
    modelOrigin = new PointFloat4(ox, oy, oz, 1.0f);

    if (planeType == AxesPlaneEnum.XY)
    {
      modelDirection1 = new PointFloat4(ox + 1.0f, oy, oz, 1.0f);
      modelDirection2 = new PointFloat4(ox, oy + 1.0f, oz, 1.0f);
    }
    else if (planeType == AxesPlaneEnum.YZ)
    {
      modelDirection1 = new PointFloat4(ox, oy + 1.0f, oz, 1.0f);
      modelDirection2 = new PointFloat4(ox, oy, oz + 1.0f, 1.0f);
    }
    else if (planeType == AxesPlaneEnum.ZX)
    {
      modelDirection1 = new PointFloat4(ox, oy, oz + 1.0f, 1.0f);
      modelDirection2 = new PointFloat4(ox + 1.0f, oy, oz, 1.0f);
    }

    modelMatrix.transform(modelOrigin, modelOrigin);
    modelMatrix.transform(modelDirection1, modelDirection1);
    modelMatrix.transform(modelDirection2, modelDirection2);

    PointFloat3 originPoint = modelOrigin.project();
    PointFloat3 d1Vec = modelDirection1.project();
    PointFloat3 d2Vec = modelDirection2.project();

    // Create vectors for the x and y directions of the plane
    d1Vec.subtract(originPoint);
    // After the subtractions, d1Vec and d2Vec are the transformed unit axis edges. For example,
    // with an identity modelMatrix and XY, d1 = (1,0,0), d2 = (0,1,0) and the normal is (0,0,1).
    d2Vec.subtract(originPoint);

    // Find the plane
    PointFloat3 plane = PointFloat3.crossProduct(d1Vec, d2Vec);

    // normalize the plane vector
    double x2 = plane.getValue(0);
    double y2 = plane.getValue(1); 
    double z2 = plane.getValue(2);
    double length = (double)Math.sqrt(x2*x2 + y2*y2 + z2*z2);

    PointFloat3 planeVector;
    // A zero normal means the axes collapsed onto one line, so no plane exists.
    if (Common.isZero(length, 1.0e-50))
    {
      // can't create a plane out of colinear direction vectors.
      return null;
    }
    else
    {
      length = 1.0 / length;

      planeVector = new PointFloat3((float)(x2 * length),
                                    (float)(y2 * length),
                                    (float)(z2 * length));
    }

    Plane modelPlane = new Plane(originPoint, planeVector);

    // Create an inverse camera matrix
    Matrix4x4 inverse = new Matrix4x4(cameraMatrix);
    inverse.invert();

    // Unproject two points along the viewing ray under the mouse.
    PointFloat4 viewingPointNear = new PointFloat4();
    PointFloat4 viewingPointFar = new PointFloat4();
    // Depths 2 and 4 only have to be distinct points on the same viewing ray. Only the line
    // through them is used.
    PointFloat4 mousePointNear = new PointFloat4(x, y, 2.0f, 1.0f);
    PointFloat4 mousePointFar = new PointFloat4(x, y, 4.0f, 1.0f);
    inverse.transform(mousePointNear, viewingPointNear);
    inverse.transform(mousePointFar, viewingPointFar);

    PointFloat3 nearPoint = viewingPointNear.project();
    PointFloat3 farPoint = viewingPointFar.project();

    // Create a line through the mouse point to project
    // along the viewing direction. Intersect that line with the 
    // Plane created above
    PointFloat3 intersectionPoint = new PointFloat3();

    Line line = new Line(nearPoint, farPoint);

    modelPlane.intersectLine(line, intersectionPoint);

    // Makes the hit point relative to the plane origin before it is decomposed.
    intersectionPoint.subtract(originPoint);

    // Components 1 and 2 are the multiples of each axis edge, and component 3 is the multiple of
    // the normal, near zero for a point on the plane. Continuing the example above, an offset of
    // (2,3,0) gives (2,3,0).
    return _calcDots(intersectionPoint, d1Vec, d2Vec, plane);
  }

  private static double _det3(double[][] A)
  {
    return A[0][0] * (A[1][1] * A[2][2] - A[1][2] * A[2][1]) -
           A[0][1] * (A[1][0] * A[2][2] - A[1][2] * A[2][0]) +
           A[0][2] * (A[1][0] * A[2][1] - A[1][1] * A[2][0]);
  }

  /**
   * Uses Cramer's rule to solve c1*v1 + c2*v2 + c3*v3 = v, with v1, v2 and v3 as matrix columns.
   * Each ci is the determinant with column i replaced by v, divided by the determinant of s.
   */
  private static PointFloat3 _calcDots(PointFloat3 v, PointFloat3 v1, PointFloat3 v2, PointFloat3 v3)
  {
    // Since there's no 3x3 matrix class 
    double[][] s = new double[3][3];
    double[][] s1 = new double[3][3];
    double[][] s2 = new double[3][3];
    double[][] s3 = new double[3][3];
    int i, j;

    s[0][0] = v1.getValue(0); s[0][1] = v2.getValue(0); s[0][2] = v3.getValue(0); 
    s[1][0] = v1.getValue(1); s[1][1] = v2.getValue(1); s[1][2] = v3.getValue(1); 
    s[2][0] = v1.getValue(2); s[2][1] = v2.getValue(2); s[2][2] = v3.getValue(2);
    // The reciprocal is taken once and reused for all three coefficients. A zero determinant gives
    // infinite values.
    double detS = 1.0 / _det3(s);

    // Solve for c1
    for (i = 0; i < 3; i++)
      for (j = 0; j < 3; j++)
        s1[i][j] = s[i][j];
    s1[0][0] = v.getValue(0); s1[1][0] = v.getValue(1); s1[2][0] = v.getValue(2);
    double detS1 = _det3(s1);

    // Solve for c2
    for (i = 0; i < 3; i++)
      for (j = 0; j < 3; j++)
        s2[i][j] = s[i][j];
    s2[0][1] = v.getValue(0); s2[1][1] = v.getValue(1); s2[2][1] = v.getValue(2);
    double detS2 = _det3(s2);

    // Solve for c3
    for (i = 0; i < 3; i++)
      for (j = 0; j < 3; j++)
        s3[i][j] = s[i][j];
    s3[0][2] = v.getValue(0); s3[1][2] = v.getValue(1); s3[2][2] = v.getValue(2);
    double detS3 = _det3(s3);

    return new PointFloat3((float)(detS * detS1), (float)(detS * detS2), (float)(detS * detS3));
  }
}
