package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.util.Debug;

/**
 * OpenGLDisplayLists wrapper around an OpenGL display list to provide basic functionality and debugging.
 */
public class OpenGLDisplayLists {
	
	/**
	 * Construct and initialize.
	 * @param gl the OpenGL interface.
	 * @param nLists the number of display lists.
	 */
	public OpenGLDisplayLists(OpenGLInterface gl, int nLists)
	{
		// The argument checks run only in debug mode.
		if (Debug.on()) {
			if (gl == null)
				throw new IllegalArgumentException("OpenGLRenderCache::OpenGLRenderCache"
						+"null canvas passed");
			if (nLists <= 0)
				throw new IllegalArgumentException("OpenGLRenderCache::OpenGLRenderCache"
						+" invalid nLists");
		}

		// Outside debug mode a count of zero is raised to one list.
		if (nLists == 0)
			nLists++;

		_gl = gl;
		
		// Clears earlier errors so the assertNoError below reflects only genLists.
		OpenGLDebug.cleanUp(_gl);
		_gl.useWindow();
		// The lists get consecutive ids from _nId to _nId + nLists - 1. A return of 0 means the
		// allocation failed.
		_nId = _gl.genLists(nLists);
		if (_nId == 0)
			throw new UnknownError("OpenGLRenderCache::OpenGLRenderCache genLists failed");
		_nLists = nLists;
		OpenGLDebug.assertNoError("OpenGLRenderCache", _gl);
		
		// The owning context is recorded so isValid and _clearCache can tell when the current
		// context is a different one.
		_renderContext = _gl.getRenderContext();
	}
	/**
	 * Retrieve number of display lists.
	 * @return the number of display lists.
	 */
	public int getNumLists()
	{
		return _nLists;
	}
	/**
	 * Start a list
	 * @param i the index of the list to start
	 */
	public void newList(int i)
	{
		// 4864 is GL_COMPILE
		_gl.newList(_nId + i, 4864);
	}
	/**
	 * End a list
	 */
	public void endList()
	{
		_gl.endList();
	}
	/**
	 * Clean up
	 */
	protected void finalize()
	{
		// Queue the release of the lists
		if (_nLists > 0)
			_gl.pushRenderCacheRelease(_renderContext, _nId, _nLists, 0);
	}
	/**
	 * Clean up
	 */
	public void clearCache()
	{
		// Queue the release of the lists
		if (_nLists > 0)
			_gl.pushRenderCacheRelease(_renderContext, _nId, _nLists, 0);
		_nId = 0;
		_nLists = 0;
	}
	/**
	 * Call a display list.
	 * @param i
	 */
	public void callList(int i)
	{
		Debug.assertion(i>=0 && i<=_nLists);
		OpenGLDebug.cleanUp(_gl);
		_gl.callList(_nId + i);
		OpenGLDebug.assertNoError("OpenGLRenderCache", _gl);
	}	
	/**
	 * Call all display lists.
	 */
	public void callLists()
	{
		OpenGLDebug.cleanUp(_gl);
		for (int i=_nId; i<_nId+_nLists; i++)
			_gl.callList(i);
		OpenGLDebug.assertNoError("OpenGLRenderCache", _gl);
	}
	/**
	 * Clean up the cached data
	 */
	protected void _clearCache()
	{
		// Delete the lists
		if (_nId >= 0) {
			// don't delete display lists from a different context
			if (_renderContext == _gl.getRenderContext()) {
				// Lists are deleted only while their own context is current. Either way the id and
				// count are zeroed afterwards.
				_gl.useWindow();
				_gl.deleteLists(_nId, _nLists);
			}
			_nId = 0;
			_nLists = 0;
		}
	}
	/**
	 * Retrieve the OpenGL interface.
	 * @return OpenGL interface
	 */
	protected OpenGLInterface getGL()
	{
		return _gl;
	}
	/**
	 * Is cache valid
	 * @return true if valid.
	 */
	public boolean isValid()
	{
		// Lists from another render context cannot be called, so the owner must rebuild them.
		if (_renderContext != _gl.getRenderContext())
			return false;
		return true;
	}
	private OpenGLInterface 	_gl;			// OpenGL interface
	private int					_nLists = 0;	// number of display lists
	private int					_nId = 0;		// OpenGL id
	private int 				_renderContext;
}
