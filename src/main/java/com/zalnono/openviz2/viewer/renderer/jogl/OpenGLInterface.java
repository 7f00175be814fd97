/*
 * Declares the OpenGL surface used by the JOGL renderer caches, extending GL so that constants
 * such as GL_LINES and GL_LIGHTING_BIT come with it. The first methods cover context lifecycle
 * (attach, detach, destroyContext), deferred freeing of display lists and bitmaps, matrix readback
 * and selection picking. The rest mirror fixed-function OpenGL and GLU calls, with one overload
 * per numeric type. Resources queued by pushRenderCacheRelease and pushBitmapRelease are freed
 * only when releaseRenderCaches or releaseBitmaps runs. For picking, initSelectBuffer must come
 * before renderMode enters selection, and getSelectBuffer reads the hits once rendering returns to
 * normal mode.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.viewer.renderer.Bitmap;

import java.awt.Component;

/**
 * OpenGL interface used by the JOGL renderer.
 */
public interface OpenGLInterface extends GL {

  /**
   * Returns the java.awt.Component associated with this OpenGL interface.
   */
  public Component getComponent();

  /**
   * Pushes display list resource to free.
   */
  public void pushRenderCacheRelease(int index, int a, int b, int c);

  /**
   * Execute any deferred display list resourced to free.
   */
  public void releaseRenderCaches();

  /**
   * Push bitmap to free.
   */
  public void pushBitmapRelease(Bitmap bitmap);

  /** Execute any deferred bitmaps to free.
   */
  public void releaseBitmaps();

  /**
   * Create the underlying resources for the specified canvas.
   */
  public void attach();

  /**
   * Dispose of the underlying resources for the specified canvas.
   */
  public void detach();

  /**
   * Destroys the associated render context.
   */
  public void destroyContext();

  /**
   * Returns associated RenderContext identifier.
   */
  public int getRenderContext();

  /**
   * Get the model view matrix.
   */
  public Matrix4x4 getModelView();

  /**
   * Get the projection matrix.
   */
  public Matrix4x4 getProjection();

  /**
   * Returns the hit records of the select buffer.
   */
  public OpenGLHitRecord[] getSelectBuffer();

  /**
   * Initialize the names for OpenGL picking.
   */
  public void initNames();

  /** Get the current error for the underlying OpenGL context.
   */
  public int getError();

  /**
   * Initialize the select buffer for OpenGL picking.
   */
  public void initSelectBuffer(int maxHits);

  /**
   * Returns true if using a window (AWT), false if an offscreen context.
   */
  public boolean useWindow();

  /**
   * Swap the buffers that are currently being rendered.
   */
  public void swap();

  public void accum(int op, float value);

  public void alphaFunc(int func, float ref);

  /**
   * Opens a primitive that end() closes, and most state changes, including pushAttrib, enable and
   * line width changes, are not allowed in between. That is why the line cache opens GL.GL_LINES
   * once around all segments when the style is fixed, but once per segment when widths or patterns
   * vary per cell or node, or when picking cells.
   */
  public void begin(int mode);

  public void bindTexture(int target, int texture);

  /**
   * Draws at the current raster position and then moves that position by xmove and ymove, so
   * repeated calls lay glyphs out side by side.
   */
  public void bitmap(int width, int height, float xorig, float yorig, float xmove, float ymove, byte[] bitmap);

  public void blendFunc(int sfactor, int dfactor);

  public void clear(int mask);

  public void clearAccum(float r, float g, float b, float a);

  public void clearColor(float r, float g, float b, float a);

  public void clearDepth(double depth);

  public void clearIndex(float index);

  public void clearStencil(int s);

  public void clipPlane(int plane, double a, double b, double c, double d);

  /**
   * Components take the argument's type. The line cache uses the float form and divides each
   * java.awt.Color channel by 255.0f, so a channel of 255 becomes 1.0f and 128 becomes about
   * 0.502f.
   */
  public void color(byte r, byte g, byte b);

  public void color(double r, double g, double b);

  public void color(float r, float g, float b);

  public void color(int r, int g, int b);

  public void color(short r, short g, short b);

  public void color(byte r, byte g, byte b, byte a);

  public void color(double r, double g, double b, double a);

  public void color(float r, float g, float b, float a);

  public void color(int r, int g, int b, int a);

  public void color(short r, short g, short b, short a);

  public void colorMask(boolean r, boolean g, boolean b, boolean a);

  public void deleteLists(int list, int range);

  /**
   * Returns the first of range consecutive unused display-list names, or 0 if no such block
   * exists. deleteLists takes the same first name and count to free them.
   */
  public int genLists(int range);

  /**
   * Records the commands that follow into the list until endList. In OpenGL terms, mode chooses
   * between compiling only and compiling while also executing.
   */
  public void newList(int list, int mode);

  public void endList();

  public void callList(int list);

  public void colorMaterial(int face, int mode);

  public void copyPixels(int x, int y, int width, int height, int type);

  public void cullFace(int mode);

  public void depthFunc(int func);

  public void depthMask(boolean flag);

  public void depthRange(double near, double far);

  public void drawBuffer(int mode);

  public void drawPixels(int width, int height, int format, int type, byte[] pixels);

  public void edgeFlag(boolean flag);

  public void enable(int cap);

  public void disable(int cap);

  public void end();

  public void evalCoord(double u);

  public void evalCoord(float u);

  public void evalCoord(double u, double v);

  public void evalCoord(float u, float v);

  public void evalMesh(int mode, int i1, int i2);

  public void evalMesh(int mode, int i1, int i2, int j1, int j2);

  public void evalPoint(int i);

  public void evalPoint(int i, int j);

  public void finish();

  public void flush();

  public void fog(int pname, float param);

  public void fog(int pname, int param);

  public void fogColour(float r, float g, float b, float a);

  public void fogColour(int r, int g, int b, int a);

  public void frontFace(int mode);

  public void frustum(double left, double right, double bottom, double top, double near, double far);

  public int genTextures(int range);

  public void deleteTextures(int count, int textures);

  public boolean isTexture(int texture);

  /**
   * params must have room for every value pname yields, for example four for the viewport
   * rectangle or sixteen for a matrix.
   */
  public void get(int pname, boolean[] params);

  public void get(int pname, double[] params);

  public void get(int pname, float[] params);

  public void get(int pname, int[] params);

  public void hint(int target, int mode);

  public void index(double c);

  public void index(float c);

  public void index(int c);

  public void index(short c);

  public void indexMask(int mask);

  public boolean isEnabled(int cap);

  public void light(int light, int pname, float param);

  public void light(int light, int pname, int param);

  public void light(int light, int pname, int[] params);

  public void light(int light, int pname, float[] params);

  public void lightModel(int pname, int param);

  public void lightModel(int pname, float param);

  public void lightModel(int pname, int[] params);

  public void lightModel(int pname, float[] params);

  /**
   * The pattern is read from the low bit first, and each bit covers factor pixels. With factor 2
   * and pattern 0x00FF a line draws 16 pixels on and then 16 off. The pattern applies only while
   * line stippling is enabled.
   */
  public void lineStipple(int factor, short pattern);

  public void lineWidth(float width);

  public void loadIdentity();

  /**
   * m holds 16 values in column-major order, so the translation sits at indices 12, 13 and 14.
   */
  public void loadMatrix(double[] m);

  public void loadMatrix(float[] m);

  /**
   * Replaces the top entry of the name stack, so it needs at least one pushName after initNames.
   * Names reach hit records only in selection mode.
   */
  public void loadName(int name);

  public void logicOp(int opcode);

  public void mapGrid1(int un, double u1, double u2);

  public void mapGrid1(int un, float u1, float u2);

  public void mapGrid2(int un, double u1, double u2, int vn, double v1, double v2);

  public void mapGrid2(int un, float u1, float u2, int vn, float v1, float v2);

  public void material(int face, int pname, float param);

  public void material(int face, int pname, int param);

  public void material(int face, int pname, int[] params);

  public void material(int face, int pname, float[] params);

  /**
   * Selects which matrix stack the following loadIdentity, multMatrix, translate, rotate, scale,
   * pushMatrix and popMatrix calls act on.
   */
  public void matrixMode(int mode);

  public void multMatrix(double[] m);

  public void multMatrix(float[] m);

  public void normal(byte nx, byte ny, byte nz);

  public void normal(double nx, double ny, double nz);

  public void normal(float nx, float ny, float nz);

  public void normal(short nx, short ny, short nz);

  public void normal(int nx, int ny, int nz);

  public void ortho(double left, double right, double bottom, double top, double near, double far);

  public void passThrough(float token);

  public void pixelStore(int pname, int param);

  public void pixelStore(int pname, float param);

  public void pixelTransfer(int pname, int param);

  public void pixelTransfer(int pname, float param);

  public void pointSize(float size);

  public void pixelZoom(float xfactor, float yfactor);

  public void polygonMode(int face, int mode);

  public void polygonOffset(float factor, float units);

  public void polygonStipple(byte[] mask);

  /**
   * Saves the attribute groups in mask for a matching popAttrib. The line cache pushes
   * GL.GL_LIGHTING_BIT before it disables lighting and sets flat shading, and no return follows
   * that push, so popAttrib restores both on every path.
   */
  public void pushAttrib(int mask);

  public void pushClientAttrib(int mask);

  public void popAttrib();

  public void popClientAttrib();

  /**
   * Each push must be matched by popMatrix on the same stack chosen by matrixMode. The stacks have
   * a limited depth, so unmatched pushes eventually overflow.
   */
  public void pushMatrix();

  public void popMatrix();

  public void pushName(int name);

  public void popName();

  public void rasterPos(double x, double y);

  public void rasterPos(float x, float y);

  public void rasterPos(int x, int y);

  public void rasterPos(short x, short y);

  public void rasterPos(double x, double y, double z);

  public void rasterPos(float x, float y, float z);

  public void rasterPos(int x, int y, int z);

  public void rasterPos(short x, short y, short z);

  public void readBuffer(int mode);

  public void rect(double x1, double y1, double x2, double y2);

  public void rect(float x1, float y1, float x2, float y2);

  public void rect(int x1, int y1, int x2, int y2);

  /**
   * Switches between render, select and feedback modes. On leaving select mode it returns the
   * number of hit records, or a negative value if the select buffer overflowed.
   */
  public int renderMode(int mode);

  public void rotate(double angle, double x, double y, double z);

  public void rotate(float angle, float x, float y, float z);

  public void scale(double x, double y, double z);

  public void scale(float x, float y, float z);

  public void scissor(int x, int y, int width, int height);

  /**
   * The line cache uses GL.GL_FLAT unless colors come per node, so each segment takes one color.
   * With per-node colors, smooth shading blends the two endpoint colors along the segment.
   */
  public void shadeModel(int mode);

  public void stencilFunc(int func, int ref, int mask);

  public void stencilMask(int mask);

  public void stencilOp(int fail, int zfail, int zpass);

  public void texCoord(double s);

  public void texCoord(float s);

  public void texCoord(int s);

  public void texCoord(short s);

  public void texCoord(double s, double t);

  public void texCoord(float s, float t);

  public void texCoord(int s, int t);

  public void texCoord(short s, short t);

  public void texCoord(double s, double t, double r);

  public void texCoord(float s, float t, float r);

  public void texCoord(int s, int t, int r);

  public void texCoord(short s, short t, short r);

  public void texCoord(double s, double t, double r, double q);

  public void texCoord(float s, float t, float r, float q);

  public void texCoord(int s, int t, int r, int q);

  public void texCoord(short s, short t, short r, short q);

  public void texEnv(int target, int pname, float param);

  public void texEnv(int target, int pname, int param);

  public void texGen(int coord, int pname, double param);

  public void texGen(int coord, int pname, float param);

  public void texGen(int coord, int pname, int param);

  public void texImage(int target, int level, int internalFormat, int width, int height, int border, int format, byte[] pixels);

  public void texImage(int target, int level, int internalFormat, int width, int height, int border, int format, int type, byte[] pixels);

  public void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, byte[] pixels);

  public void texParameter(int target, int pname, float param);

  public void texParameter(int target, int pname, int param);

  public void translate(double x, double y, double z);

  public void translate(float x, float y, float z);

  public void vertex(double x, double y);

  public void vertex(float x, float y);

  public void vertex(int x, int y);

  public void vertex(short x, short y);

  public void vertex(double x, double y, double z);

  /**
   * The line cache uses this form, passing each endpoint's PointFloat3 values at indices 0, 1 and
   * 2.
   */
  public void vertex(float x, float y, float z);

  public void vertex(int x, int y, int z);

  public void vertex(short x, short y, short z);

  public void vertex(double x, double y, double z, double w);

  public void vertex(float x, float y, float z, float w);

  public void vertex(int x, int y, int z, int w);

  public void vertex(short x, short y, short z, short w);

  /**
   * x and y give the lower-left corner in window pixels. pickMatrix takes the same four values
   * through its viewport array.
   */
  public void viewport(int x, int y, int width, int height);

  public void lookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ, double upX, double upY, double upZ);

  public void ortho2D(double left, double right, double bottom, double top);

  public void perspective(double fovy, double aspect, double zNear, double zFar);

  /**
   * Narrows the projection to a width by height pixel region centered on x, y. It must be applied
   * before the normal projection so that only primitives near the cursor produce hits.
   */
  public void pickMatrix(double x, double y, double width, double height, int[] viewport);

  /**
   * Turns a code from getError or a GLU helper into readable text.
   */
  public String errorString(int errorCode);

  /**
   * Returns 0 on success, or an error code that errorString can describe.
   */
  public int scaleImage(int format, int widthIn, int heightIn, int typeIn, byte[] dataIn, int widthOut, int heightOut, int typeOut, byte[] dataOut);

  public int build1DMipmaps(int target, int internalFormat, int width, int format, int type, byte[] data);

  /**
   * Builds the base texture and every smaller mipmap level, rescaling images whose sizes are not
   * powers of two first. Like scaleImage, it returns 0 on success.
   */
  public int build2DMipmaps(int target, int internalFormat, int width, int height, int format, int type, byte[] data);

  /**
   * Returns a descriptive string about the implementation, chosen by name, such as its vendor,
   * renderer or version.
   */
  public String getString(int name);

}
