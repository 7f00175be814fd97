package com.zalnono.openviz2.viewer.renderer.jogl;

import java.util.Properties;

/**
 * OpenGLDebug
 */
public final class OpenGLDebug {
    /**
     * Enable OpenGL debugging.
     */
    public final static void enable()
    {
        // Only the system property is written here. on() reads that property, while assertNoError
        // and cleanUp go by the _bEnabled flag set below.
        Properties props = System.getProperties();
        props.put("DVC_OPENGLDEBUG", "true");
        System.setProperties(props);

        _bEnabled = true;
    }
    /**
     * Disable OpenGL debugging.
     */
    public final static void disable()
    {
        Properties props = System.getProperties();
        props.put("DVC_OPENGLDEBUG", "false");
        System.setProperties(props);

        _bEnabled = false;
    }
    /**
     * Returns true if the debugging system property is set.
     * @return true if enabled.
     */
    public final static boolean on()
    {
        // This can return true when the property was set at startup without enable() ever being
        // called. The error checks still stay off in that case.
        return Boolean.getBoolean("DVC_OPENGLDEBUG");
    }
    /**
     * If debugging is enabled then retrieve OpenGL error status and throw an exception if
     * any OpenGL errors occurred.
     * @param sModule name to use in the error message
     * @param gl OpenGL interface.
     */
    public final static void assertNoError(String sModule, OpenGLInterface gl)
        throws OpenGLException
    {
        // When the flag is off, the GL error state is left untouched and may accumulate until
        // cleanUp runs with the flag on.
        if (_bEnabled) {
            int nError = gl.getError();
            if (nError != 0) 
                throw new OpenGLException("OpenGL Exception: in "+sModule, nError, gl);
        }
    }
    /**
     * If debugging is enabled then clean up any accumulated errors.
     * @param gl OpenGL interface.
     */
    public final static void cleanUp(OpenGLInterface gl)
    {
        if (_bEnabled) {
        	// Drains all pending GL errors so a later assertNoError reports only new ones. The
        	// loop throws on the 1002nd consecutive error.
        	int nIndex = 0;
	        while(gl.getError() != 0) {
	            if (nIndex++ > 1000)
	                throw new Error("Invalid call to OpenGLDebug.cleanUp\n");
	        }
        }
    }
        
    /**
     * OpenGLException
     */
    public static class OpenGLException extends Error {
        /**
         * Construct an OpenGL exception with no message.
         */
        public OpenGLException()
        {
            super();
        }
        /**
         * Construct an OpenGL exception with the error code and its description.
         * @param sMessage message prefix
         * @param nError OpenGL error code
         * @param gl OpenGL interface
         */
        public OpenGLException(String sMessage, int nError, OpenGLInterface gl)
        {
            super(sMessage+" Error code: "+nError+" Message: "+gl.errorString(nError));
        }
    };

    private static boolean _bEnabled = false;
};
