package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.Viewer;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JoglCanvas;

import java.awt.Graphics;

/**
 * Jogl implementation of OpenGLInterface, delegating to an OpenGLRenderer.
 */
public class OpenGLComponent
	extends JoglCanvas implements OpenGLInterface {

    private boolean _initialized = false;

    /**
     * Forwards the render cache release settings to the renderer.
     */
    public void pushRenderCacheRelease(
	    int maxSize,
	    int count,
	    int zeroCount,
	    int obvious) {
		    // Every delegate here dereferences the renderer given to the constructor, which must
		    // not be null.
		    _render.pushRenderCacheRelease(maxSize, count,
				    zeroCount, obvious);
    }

    /**
     * Give a hint to OpenGL to flush any render caches.
     */
    public void releaseRenderCaches() {
	    _render.releaseRenderCaches();
    }

    /**
     * Push a bitmap on the release list.
     *	@param bitmap	to release
     */
    public void pushBitmapRelease(Bitmap bitmap) {
        _render.pushBitmapRelease(bitmap);
    }

    /**
     * Make GL flush any textures which are no longer necessary.
     */
    public void releaseBitmaps() {
        _render.releaseBitmaps();
    }
    /**
     * Constructor for OpenGLComponent.
     * @param viewer	owner of this OpenGLComponent
     */
    public OpenGLComponent(Viewer viewer, OpenGLRenderer renderer) {
        // check precondition
        Debug.assertion(viewer != null  &&  renderer != null);
    
        // The assertion above only checks the arguments through Debug, so a null argument could
        // still be stored here and fail later, on first use.
        _render = renderer;
        _parent = viewer;
    }

    /**
     * Call the paint method of the Viewer.
     * Override the method in JoglCanvas.
     * @param g	graphics context
     */
    protected void _superPaint(Graphics g) {
	    // Painting is routed back to the owning Viewer, which decides what to draw into this
	    // canvas.
	    _parent.doPaint(g);
    }
    public void detach() {
        super.detach();
    }
    public void attach() {
        super.attach();
    }
    /**
     * Returns the current model-view matrix.
     * Calls jogl get().
     * @return	current model-view matrix
     */
    public Matrix4x4 getModelView() {
        // A 4x4 matrix is 16 values; GL fills them in column-major order.
        double[] _modelviewArray = new double[16];
        get(GL.MODELVIEW_MATRIX, _modelviewArray);
        return new Matrix4x4(_modelviewArray);
    
    }

    /**
     * Returns the current projection-view matrix.
     * Calls jogl get().
     * @return	current projection-view matrix
     */
    public Matrix4x4 getProjection() {
	// The array is created fresh on every call, so a returned matrix is never changed by later
	// queries.
	double _projectionArray[] = new double[16];
	get(GL.PROJECTION_MATRIX, _projectionArray);
	return new Matrix4x4(_projectionArray);

    }
    private Viewer _parent;

    private OpenGLRenderer _render;

}
