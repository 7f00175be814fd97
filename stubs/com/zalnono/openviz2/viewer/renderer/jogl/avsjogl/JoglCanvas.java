/*
 * STAND-IN for the native OpenGL device (the avsjogl GL canvas). It is not part of the
 * library: the real class binds a native OpenGL context to an AWT canvas. This stand-in draws
 * nothing; it only keeps the state the library reads back (matrix stacks, viewport, enabled
 * caps, display list and texture names) so that the OpenGL renderer's code can run.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLHitRecord;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class JoglCanvas extends Canvas
{
    private static final int MODELVIEW = 0x1700, PROJECTION = 0x1701, TEXTURE = 0x1702;
    private static final int VIEWPORT = 0x0BA2, MODELVIEW_MATRIX = 0x0BA6, PROJECTION_MATRIX = 0x0BA7,
        TEXTURE_MATRIX = 0x0BA8;
    private static final int VENDOR = 0x1F00, RENDERER = 0x1F01, VERSION = 0x1F02, EXTENSIONS = 0x1F03;

    private static int _nextContext = 1;

    private int _renderContext;
    private boolean _attached = false;
    private int _matrixMode = MODELVIEW;
    private double[][] _matrix = { identity(), identity(), identity() };
    private Stack[] _stacks = { new Stack(), new Stack(), new Stack() };
    private int[] _viewport = new int[4];
    private Set _enabled = new HashSet();
    private int _nextList = 1;
    private int _nextTexture = 1;
    private Set _textures = new HashSet();

    public JoglCanvas()
    {
        _renderContext = newContextId();
    }

    private static synchronized int newContextId()
    {
        return _nextContext++;
    }

    // ---------------------------------------------------------------- canvas

    public void paint(Graphics g) { _superPaint(g); }

    public void update(Graphics g) { paint(g); }

    /** Called from paint; subclasses draw here. */
    protected void _superPaint(Graphics g) { super.paint(g); }

    public Component getComponent() { return this; }

    public void attach() { _attached = true; }

    public void detach() { _attached = false; }

    public void destroyContext()
    {
        _textures.clear();
        _enabled.clear();
        _renderContext = newContextId();
    }

    public int getRenderContext() { return _renderContext; }

    public boolean useWindow() { return true; }

    /**
     * Always 0 in this stub, unlike OpenGL, whose glGetError returns any error flag recorded by an
     * earlier call.
     */
    public int getError() { return 0; }

    public String errorString(int errorCode) { return errorCode == 0 ? "no error" : "GL error 0x" + Integer.toHexString(errorCode); }

    /**
     * Fixed strings are returned here, not those an OpenGL driver reports.
     */
    public String getString(int name)
    {
        switch (name) {
        case VENDOR: return "none (stand-in)";
        case RENDERER: return "stand-in GL device, draws nothing";
        case VERSION: return "1.1";
        case EXTENSIONS: return "";
        }
        return null;
    }

    // ---------------------------------------------------------------- selection

    /** Nothing is drawn, so nothing is hit. */
    public OpenGLHitRecord[] getSelectBuffer() { return new OpenGLHitRecord[0]; }

    /**
     * Always 0 in this stub, while OpenGL's glRenderMode returns the number of hit records on
     * leaving selection mode.
     */
    public int renderMode(int mode) { return 0; }

    // ---------------------------------------------------------------- state

    public void enable(int cap) { _enabled.add(Integer.valueOf(cap)); }

    public void disable(int cap) { _enabled.remove(Integer.valueOf(cap)); }

    public boolean isEnabled(int cap) { return _enabled.contains(Integer.valueOf(cap)); }

    public int genLists(int range)
    {
        int first = _nextList;
        _nextList += range;
        return first;
    }

    /**
     * Does nothing in this stub, so deleted lists are not freed, unlike glDeleteLists.
     */
    public void deleteLists(int list, int range) { }

    public int genTextures(int range)
    {
        int first = _nextTexture;
        for (int i = 0; i < range; i++)
            _textures.add(Integer.valueOf(_nextTexture++));
        return first;
    }

    public void deleteTextures(int count, int textures)
    {
        for (int i = 0; i < count; i++)
            _textures.remove(Integer.valueOf(textures + i));
    }

    /**
     * True here for any name from genTextures; in OpenGL a generated name is not a texture until
     * it is bound, and bindTexture does nothing in this stub.
     */
    public boolean isTexture(int texture) { return _textures.contains(Integer.valueOf(texture)); }

    public void viewport(int x, int y, int width, int height)
    {
        _viewport[0] = x;
        _viewport[1] = y;
        _viewport[2] = width;
        _viewport[3] = height;
    }

    /**
     * Only the three matrices and the viewport are answered; for any other name params is left
     * unchanged, where OpenGL would fill in the queried state.
     */
    public void get(int pname, double[] params)
    {
        double[] m = null;
        if (pname == MODELVIEW_MATRIX) m = _matrix[0];
        else if (pname == PROJECTION_MATRIX) m = _matrix[1];
        else if (pname == TEXTURE_MATRIX) m = _matrix[2];
        if (m != null)
            System.arraycopy(m, 0, params, 0, 16);
        else if (pname == VIEWPORT)
            for (int i = 0; i < 4; i++) params[i] = _viewport[i];
    }

    public void get(int pname, float[] params)
    {
        double[] d = new double[Math.max(16, params.length)];
        get(pname, d);
        for (int i = 0; i < params.length; i++) params[i] = (float) d[i];
    }

    public void get(int pname, int[] params)
    {
        double[] d = new double[Math.max(16, params.length)];
        get(pname, d);
        for (int i = 0; i < params.length; i++) params[i] = (int) d[i];
    }

    /**
     * Reports only whether pname was passed to enable, where glGetBooleanv returns any queried
     * state as booleans.
     */
    public void get(int pname, boolean[] params)
    {
        if (params.length > 0) params[0] = isEnabled(pname);
    }

    // ---------------------------------------------------------------- matrices (column major)

    private static double[] identity()
    {
        double[] m = new double[16];
        m[0] = m[5] = m[10] = m[15] = 1;
        return m;
    }

    private int current()
    {
        return _matrixMode == PROJECTION ? 1 : (_matrixMode == TEXTURE ? 2 : 0);
    }

    public void matrixMode(int mode) { _matrixMode = mode; }

    public void loadIdentity() { _matrix[current()] = identity(); }

    public void loadMatrix(double[] m) { _matrix[current()] = (double[]) m.clone(); }

    public void loadMatrix(float[] m)
    {
        double[] d = new double[16];
        for (int i = 0; i < 16; i++) d[i] = m[i];
        loadMatrix(d);
    }

    public void multMatrix(double[] m)
    {
        double[] a = _matrix[current()];
        double[] r = new double[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++) {
                double s = 0;
                for (int k = 0; k < 4; k++)
                    s += a[k * 4 + row] * m[col * 4 + k];
                r[col * 4 + row] = s;
            }
        _matrix[current()] = r;
    }

    public void multMatrix(float[] m)
    {
        double[] d = new double[16];
        for (int i = 0; i < 16; i++) d[i] = m[i];
        multMatrix(d);
    }

    /**
     * No depth limit applies here, while OpenGL records a stack overflow error past its maximum
     * stack depth.
     */
    public void pushMatrix() { _stacks[current()].push(_matrix[current()].clone()); }

    /**
     * Popping an empty stack silently keeps the current matrix in this stub; OpenGL records a
     * stack underflow error.
     */
    public void popMatrix()
    {
        if (!_stacks[current()].empty())
            _matrix[current()] = (double[]) _stacks[current()].pop();
    }

    public void translate(double x, double y, double z)
    {
        double[] m = identity();
        m[12] = x; m[13] = y; m[14] = z;
        multMatrix(m);
    }

    public void translate(float x, float y, float z) { translate((double) x, (double) y, (double) z); }

    public void scale(double x, double y, double z)
    {
        double[] m = identity();
        m[0] = x; m[5] = y; m[10] = z;
        multMatrix(m);
    }

    public void scale(float x, float y, float z) { scale((double) x, (double) y, (double) z); }

    public void rotate(double angle, double x, double y, double z)
    {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0)
            return;
        x /= len; y /= len; z /= len;
        double c = Math.cos(Math.toRadians(angle)), s = Math.sin(Math.toRadians(angle)), t = 1 - c;
        double[] m = identity();
        m[0] = x * x * t + c;     m[4] = x * y * t - z * s; m[8] = x * z * t + y * s;
        m[1] = y * x * t + z * s; m[5] = y * y * t + c;     m[9] = y * z * t - x * s;
        m[2] = z * x * t - y * s; m[6] = z * y * t + x * s; m[10] = z * z * t + c;
        multMatrix(m);
    }

    public void rotate(float angle, float x, float y, float z) { rotate((double) angle, (double) x, (double) y, (double) z); }

    public void ortho(double left, double right, double bottom, double top, double near, double far)
    {
        double[] m = identity();
        m[0] = 2 / (right - left);
        m[5] = 2 / (top - bottom);
        m[10] = -2 / (far - near);
        m[12] = -(right + left) / (right - left);
        m[13] = -(top + bottom) / (top - bottom);
        m[14] = -(far + near) / (far - near);
        multMatrix(m);
    }

    public void ortho2D(double left, double right, double bottom, double top) { ortho(left, right, bottom, top, -1, 1); }

    public void frustum(double left, double right, double bottom, double top, double near, double far)
    {
        double[] m = new double[16];
        m[0] = 2 * near / (right - left);
        m[5] = 2 * near / (top - bottom);
        m[8] = (right + left) / (right - left);
        m[9] = (top + bottom) / (top - bottom);
        m[10] = -(far + near) / (far - near);
        m[11] = -1;
        m[14] = -2 * far * near / (far - near);
        multMatrix(m);
    }

    public void perspective(double fovy, double aspect, double zNear, double zFar)
    {
        double top = zNear * Math.tan(Math.toRadians(fovy) / 2);
        frustum(-top * aspect, top * aspect, -top, top, zNear, zFar);
    }

    public void lookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ, double upX, double upY, double upZ)
    {
        double fx = centerX - eyeX, fy = centerY - eyeY, fz = centerZ - eyeZ;
        double fl = Math.sqrt(fx * fx + fy * fy + fz * fz);
        fx /= fl; fy /= fl; fz /= fl;
        double sx = fy * upZ - fz * upY, sy = fz * upX - fx * upZ, sz = fx * upY - fy * upX;
        double sl = Math.sqrt(sx * sx + sy * sy + sz * sz);
        sx /= sl; sy /= sl; sz /= sl;
        double ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
        double[] m = identity();
        m[0] = sx; m[4] = sy; m[8] = sz;
        m[1] = ux; m[5] = uy; m[9] = uz;
        m[2] = -fx; m[6] = -fy; m[10] = -fz;
        multMatrix(m);
        translate(-eyeX, -eyeY, -eyeZ);
    }

    public void pickMatrix(double x, double y, double width, double height, int[] viewport)
    {
        if (width <= 0 || height <= 0)
            return;
        translate((viewport[2] - 2 * (x - viewport[0])) / width, (viewport[3] - 2 * (y - viewport[1])) / height, 0.0);
        scale(viewport[2] / width, viewport[3] / height, 1.0);
    }

    // ---------------------------------------------------------------- calls with no effect here

    public void initNames() { }
    /**
     * These calls have empty bodies in this stub, so nothing is drawn and none of the state they
     * set, such as colors, lights or texture images, takes effect, unlike OpenGL.
     */
    public void initSelectBuffer(int maxHits) { }
    public void swap() { }
    public void accum(int op, float value) { }
    public void alphaFunc(int func, float ref) { }
    public void begin(int mode) { }
    public void bindTexture(int target, int texture) { }
    public void bitmap(int width, int height, float xorig, float yorig, float xmove, float ymove, byte[] bitmap) { }
    public void blendFunc(int sfactor, int dfactor) { }
    public void clear(int mask) { }
    public void clearAccum(float r, float g, float b, float a) { }
    public void clearColor(float r, float g, float b, float a) { }
    public void clearDepth(double depth) { }
    public void clearIndex(float index) { }
    public void clearStencil(int s) { }
    public void clipPlane(int plane, double a, double b, double c, double d) { }
    public void color(byte r, byte g, byte b) { }
    public void color(double r, double g, double b) { }
    public void color(float r, float g, float b) { }
    public void color(int r, int g, int b) { }
    public void color(short r, short g, short b) { }
    public void color(byte r, byte g, byte b, byte a) { }
    public void color(double r, double g, double b, double a) { }
    public void color(float r, float g, float b, float a) { }
    public void color(int r, int g, int b, int a) { }
    public void color(short r, short g, short b, short a) { }
    public void colorMask(boolean r, boolean g, boolean b, boolean a) { }
    public void newList(int list, int mode) { }
    public void endList() { }
    public void callList(int list) { }
    public void colorMaterial(int face, int mode) { }
    public void copyPixels(int x, int y, int width, int height, int type) { }
    public void cullFace(int mode) { }
    public void depthFunc(int func) { }
    public void depthMask(boolean flag) { }
    public void depthRange(double near, double far) { }
    public void drawBuffer(int mode) { }
    public void drawPixels(int width, int height, int format, int type, byte[] pixels) { }
    public void edgeFlag(boolean flag) { }
    public void end() { }
    public void evalCoord(double u) { }
    public void evalCoord(float u) { }
    public void evalCoord(double u, double v) { }
    public void evalCoord(float u, float v) { }
    public void evalMesh(int mode, int i1, int i2) { }
    public void evalMesh(int mode, int i1, int i2, int j1, int j2) { }
    public void evalPoint(int i) { }
    public void evalPoint(int i, int j) { }
    public void finish() { }
    public void flush() { }
    public void fog(int pname, float param) { }
    public void fog(int pname, int param) { }
    public void fogColour(float r, float g, float b, float a) { }
    public void fogColour(int r, int g, int b, int a) { }
    public void frontFace(int mode) { }
    public void hint(int target, int mode) { }
    public void index(double c) { }
    public void index(float c) { }
    public void index(int c) { }
    public void index(short c) { }
    public void indexMask(int mask) { }
    public void light(int light, int pname, float param) { }
    public void light(int light, int pname, int param) { }
    public void light(int light, int pname, int[] params) { }
    public void light(int light, int pname, float[] params) { }
    public void lightModel(int pname, int param) { }
    public void lightModel(int pname, float param) { }
    public void lightModel(int pname, int[] params) { }
    public void lightModel(int pname, float[] params) { }
    public void lineStipple(int factor, short pattern) { }
    public void lineWidth(float width) { }
    public void loadName(int name) { }
    public void logicOp(int opcode) { }
    public void mapGrid1(int un, double u1, double u2) { }
    public void mapGrid1(int un, float u1, float u2) { }
    public void mapGrid2(int un, double u1, double u2, int vn, double v1, double v2) { }
    public void mapGrid2(int un, float u1, float u2, int vn, float v1, float v2) { }
    public void material(int face, int pname, float param) { }
    public void material(int face, int pname, int param) { }
    public void material(int face, int pname, int[] params) { }
    public void material(int face, int pname, float[] params) { }
    public void normal(byte nx, byte ny, byte nz) { }
    public void normal(double nx, double ny, double nz) { }
    public void normal(float nx, float ny, float nz) { }
    public void normal(short nx, short ny, short nz) { }
    public void normal(int nx, int ny, int nz) { }
    public void passThrough(float token) { }
    public void pixelStore(int pname, int param) { }
    public void pixelStore(int pname, float param) { }
    public void pixelTransfer(int pname, int param) { }
    public void pixelTransfer(int pname, float param) { }
    public void pointSize(float size) { }
    public void pixelZoom(float xfactor, float yfactor) { }
    public void polygonMode(int face, int mode) { }
    public void polygonOffset(float factor, float units) { }
    public void polygonStipple(byte[] mask) { }
    public void pushAttrib(int mask) { }
    public void pushClientAttrib(int mask) { }
    public void popAttrib() { }
    public void popClientAttrib() { }
    public void pushName(int name) { }
    public void popName() { }
    public void rasterPos(double x, double y) { }
    public void rasterPos(float x, float y) { }
    public void rasterPos(int x, int y) { }
    public void rasterPos(short x, short y) { }
    public void rasterPos(double x, double y, double z) { }
    public void rasterPos(float x, float y, float z) { }
    public void rasterPos(int x, int y, int z) { }
    public void rasterPos(short x, short y, short z) { }
    public void readBuffer(int mode) { }
    public void rect(double x1, double y1, double x2, double y2) { }
    public void rect(float x1, float y1, float x2, float y2) { }
    public void rect(int x1, int y1, int x2, int y2) { }
    public void scissor(int x, int y, int width, int height) { }
    public void shadeModel(int mode) { }
    public void stencilFunc(int func, int ref, int mask) { }
    public void stencilMask(int mask) { }
    public void stencilOp(int fail, int zfail, int zpass) { }
    public void texCoord(double s) { }
    public void texCoord(float s) { }
    public void texCoord(int s) { }
    public void texCoord(short s) { }
    public void texCoord(double s, double t) { }
    public void texCoord(float s, float t) { }
    public void texCoord(int s, int t) { }
    public void texCoord(short s, short t) { }
    public void texCoord(double s, double t, double r) { }
    public void texCoord(float s, float t, float r) { }
    public void texCoord(int s, int t, int r) { }
    public void texCoord(short s, short t, short r) { }
    public void texCoord(double s, double t, double r, double q) { }
    public void texCoord(float s, float t, float r, float q) { }
    public void texCoord(int s, int t, int r, int q) { }
    public void texCoord(short s, short t, short r, short q) { }
    public void texEnv(int target, int pname, float param) { }
    public void texEnv(int target, int pname, int param) { }
    public void texGen(int coord, int pname, double param) { }
    public void texGen(int coord, int pname, float param) { }
    public void texGen(int coord, int pname, int param) { }
    public void texImage(int target, int level, int internalFormat, int width, int height, int border, int format, byte[] pixels) { }
    public void texImage(int target, int level, int internalFormat, int width, int height, int border, int format, int type, byte[] pixels) { }
    public void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, byte[] pixels) { }
    public void texParameter(int target, int pname, float param) { }
    public void texParameter(int target, int pname, int param) { }
    public void vertex(double x, double y) { }
    public void vertex(float x, float y) { }
    public void vertex(int x, int y) { }
    public void vertex(short x, short y) { }
    public void vertex(double x, double y, double z) { }
    public void vertex(float x, float y, float z) { }
    public void vertex(int x, int y, int z) { }
    public void vertex(short x, short y, short z) { }
    public void vertex(double x, double y, double z, double w) { }
    public void vertex(float x, float y, float z, float w) { }
    public void vertex(int x, int y, int z, int w) { }
    public void vertex(short x, short y, short z, short w) { }
    /**
     * These return 0 without writing dataOut or loading any mipmap level, whereas the GLU
     * functions of these names do that work and return 0 on success.
     */
    public int scaleImage(int format, int widthIn, int heightIn, int typeIn, byte[] dataIn, int widthOut, int heightOut, int typeOut, byte[] dataOut) { return 0; }
    public int build1DMipmaps(int target, int internalFormat, int width, int format, int type, byte[] data) { return 0; }
    public int build2DMipmaps(int target, int internalFormat, int width, int height, int format, int type, byte[] data) { return 0; }
}
