/*
 * Drawing context that maps transform push and pop onto the bridge's matrix stack and keeps its
 * own camera reference.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;

public class Context
	extends RendererBridge
{
	private IReadOnlyCamera _camera;
	public void pushTransform(Matrix4x4 transform)
	{
		pushMatrix(transform);
	}
  public void popTransform()
	{
		popMatrix();
	}
	public void setCamera(IReadOnlyCamera camera)
	{
			_camera = camera;
			super.setCamera(_camera);
	}
	public IReadOnlyCamera getCamera()
	{
		IReadOnlyCamera returnValue = super.getCamera();
		// The superclass may report no camera, so the one stored here is used instead.
		if(returnValue == null)
			returnValue = _camera;
		return returnValue;
	}	
}
