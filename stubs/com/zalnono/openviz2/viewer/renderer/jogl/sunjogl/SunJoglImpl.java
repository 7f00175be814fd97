/*
 * STAND-IN for the native OpenGL device (the lightweight Sun JOGL binding). It is not part of
 * the library: the real class runs the renderer's GL work on a JOGL drawable. This stand-in is
 * the same GL stand-in as the heavyweight canvas and draws nothing; requestJogl runs the
 * callback at once on the calling thread, as if the drawable were always ready.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.sunjogl;

import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.Viewer;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLComponent;

public class SunJoglImpl extends OpenGLComponent
{
    public SunJoglImpl(Viewer viewer, OpenGLRenderer renderer)
    {
        super(viewer, renderer);
    }

    /** Runs the callback now; the stand-in's GL state is always current. */
    public void requestJogl(OpenGLRenderer.JoglCallback jcb)
    {
        jcb.joglCallback();
    }
}
