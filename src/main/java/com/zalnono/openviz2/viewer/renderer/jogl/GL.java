/*
 * Gathers OpenGL attribute bits, enumerants and query names as int constants, so renderer code can
 * hand them to GL calls by name rather than as bare numbers. The masks at the top are single bits
 * meant to be OR-ed together. The tokens below are passed as enum arguments, and many query names
 * are read back through a get call, as OpenGLComponent does with MODELVIEW_MATRIX and
 * PROJECTION_MATRIX into 16-element arrays. A closing block repeats a subset under GL_-prefixed
 * names with identical values. Every field is a compile-time constant that callers inline, so a
 * changed value reaches a caller only when that caller is recompiled.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

/**
 * This interface defines constants for the openGL graphics library.
 */
public interface GL {

// /////// begin bit masks

    /**
     * Used with glPushAttrib
     */
    static final int CURRENT_BIT = 0x00000001;

    /**
     * Each attribute mask from CURRENT_BIT through SCISSOR_BIT is a distinct power of two, bit 0
     * up to bit 19, so masks combine with | without overlap; LIGHTING_BIT | TEXTURE_BIT, for
     * instance, is 0x40 | 0x40000 = 0x00040040.
     */
    static final int POINT_BIT = 0x00000002;

    static final int LINE_BIT = 0x00000004;

    static final int POLYGON_BIT = 0x00000008;

    static final int POLYGON_STIPPLE_BIT = 0x00000010;

    static final int PIXEL_MODE_BIT = 0x00000020;

    static final int LIGHTING_BIT = 0x00000040;

    /**
     * Interface fields are implicitly public, static and final, so the masks declared here without
     * public are just as visible as the rest.
     */
    static final int FOG_BIT = 0x00000080;

    /**
     * In the OpenGL standard the four buffer masks also select buffers for the clear call, so one
     * OR clears several at once, e.g. COLOR_BUFFER_BIT | DEPTH_BUFFER_BIT = 0x4000 | 0x100 =
     * 0x4100.
     */
    public static final int DEPTH_BUFFER_BIT = 0x00000100;

    public static final int ACCUM_BUFFER_BIT = 0x00000200;

    public static final int STENCIL_BUFFER_BIT = 0x00000400;

    public static final int VIEWPORT_BIT = 0x00000800;

    public static final int TRANSFORM_BIT = 0x00001000;

    public static final int ENABLE_BIT = 0x00002000;

    public static final int COLOR_BUFFER_BIT = 0x00004000;

    public static final int HINT_BIT = 0x00008000;

    public static final int EVAL_BIT = 0x00010000;

    public static final int LIST_BIT = 0x00020000;

    public static final int TEXTURE_BIT = 0x00040000;

    public static final int SCISSOR_BIT = 0x00080000;

    /**
     * Bits 0 through 19 are set here, which is exactly the union of the twenty masks above, so a
     * push with it covers each group they name; a mask placed above bit 19 would fall outside it.
     */
    public static final int ALL_ATTRIB_BIT = 0x000FFFFF;

    /**
     * Used with glPushClientAttrib:
     */
    public static final int CLIENT_PIXEL_STORE_BIT = 0x00000001;

    /**
     * Client masks reuse low values that the server masks also use (CLIENT_PIXEL_STORE_BIT and
     * CURRENT_BIT are both 1), so a client mask names a different group if it is handed to the
     * server attribute push.
     */
    public static final int CLIENT_VERTEX_ARRAY_BIT = 0x00000002;

    /**
     * 0xFFFFFFFF does not fit a positive int, so Java stores this literal as -1 with all 32 bits
     * set; it prints and compares as -1 while still acting as the all-ones mask.
     */
    public static final int CLIENT_ALL_ATTRIB_BITS = 0xFFFFFFFF;

    // /////// begin tokens
    /**
     * Boolean values
     */
    public static final int FALSE = 0;

    /**
     * FALSE and TRUE are 0 and 1, the same numbers as ZERO, ONE, NONE, NO_ERROR, POINTS and LINES;
     * a single switch cannot use two of these as case labels, since the compiler rejects duplicate
     * constant cases.
     */
    public static final int TRUE = 1;

    /**
     * Data types
     */
    public static final int BYTE = 0x1400;

    /**
     * The scalar types run consecutively from BYTE at 0x1400 to FLOAT at 0x1406, followed by the
     * packed byte-count types, so UNSIGNED_BYTE - BYTE is 1 and INT - BYTE is 4.
     */
    public static final int UNSIGNED_BYTE = 0x1401;

    public static final int SHORT = 0x1402;

    public static final int UNSIGNED_SHORT = 0x1403;

    public static final int INT = 0x1404;

    public static final int UNSIGNED_INT = 0x1405;

    public static final int FLOAT = 0x1406;

    /**
     * Java identifiers cannot begin with a digit, so tokens whose C names start with a number keep
     * the GL_ prefix, as here and in GL_2D through GL_4D_COLOR_TEXTURE.
     */
    public static final int GL_2_BYTES = 0x1407;

    public static final int GL_3_BYTES = 0x1408;

    public static final int GL_4_BYTES = 0x1409;

    /* Primitives */

    public static final int LINES = 0x0001;

    /**
     * Primitive modes are declared out of numeric order: POINTS is 0, LINE_LOOP 2 comes before
     * LINE_STRIP 3, and POLYGON ends the run at 9. Only the values reach the GL, so moving
     * declarations is harmless, while editing a value changes what gets drawn.
     */
    public static final int POINTS = 0x0000;

    public static final int LINE_STRIP = 0x0003;

    public static final int LINE_LOOP = 0x0002;

    public static final int TRIANGLES = 0x0004;

    public static final int TRIANGLE_STRIP = 0x0005;

    public static final int TRIANGLE_FAN = 0x0006;

    public static final int QUADS = 0x0007;

    public static final int QUAD_STRIP = 0x0008;

    public static final int POLYGON = 0x0009;

    /**
     * Vertex Arrays
     */
    public static final int EDGE_FLAG = 0x0B43;

    /**
     * Matrix Mode
     */
    public static final int MATRIX_MODE = 0x0BA0;

    /**
     * MODELVIEW, PROJECTION and TEXTURE are the three matrix-mode selectors, 0x1700 to 0x1702;
     * TEXTURE here is a matrix mode and differs in value and purpose from TEXTURE_BIT and
     * TEXTURE_2D.
     */
    public static final int MODELVIEW = 0x1700;

    public static final int PROJECTION = 0x1701;

    public static final int TEXTURE = 0x1702;

    /*
     * Points
     */

    public static final int POINT_SMOOTH = 0xB10;

    /**
     * Leading zeros in a hex literal change nothing: 0xB11 equals 0x0B11, just as 0x0BC0 for
     * GL_ALPHA_TEST below equals 0xBC0 for ALPHA_TEST.
     */
    public static final int POINT_SIZE = 0xB11;

    public static final int POINT_SIZE_GRANULARITY = 0xB13;

    /**
     * Range queries return two values, a minimum and then a maximum, so the array they fill needs
     * two slots; this holds for LINE_WIDTH_RANGE below as well.
     */
    public static final int POINT_SIZE_RANGE = 0xB12;

    /* Lines */

    public static final int LINE_SMOOTH = 0xB20;

    public static final int LINE_STIPPLE = 0xB24;

    public static final int LINE_STIPPLE_PATTERN = 0xB25;

    public static final int LINE_STIPPLE_REPEAT = 0xB26;

    public static final int LINE_WIDTH = 0xB21;

    public static final int LINE_WIDTH_GRANULARITY = 0xB23;

    public static final int LINE_WIDTH_RANGE = 0xB22;

    /* PolygonMode */

    public static final int POINT = 0x1B00;

    /**
     * POINT, LINE and FILL are polygon rasterization modes, 0x1B00 to 0x1B02, and are not the
     * primitive kinds POINTS and LINES, which are 0 and 1.
     */
    public static final int LINE = 0x1B01;

    public static final int FILL = 0x1B02;

    /* Polygons */

    public static final int CCW = 0x0901;

    public static final int CW = 0x0900;

    public static final int FRONT = 0x0404;

    /**
     * FRONT, BACK and FRONT_AND_BACK sit in the same 0x400 block as the buffer names FRONT_LEFT
     * through AUX3, so these values select faces in culling and material calls and buffers in draw
     * and read calls.
     */
    public static final int BACK = 0x0405;

    public static final int CULL_FACE = 0xB44;

    public static final int CULL_FACE_MODE = 0xB45;

    public static final int POLYGON_SMOOTH = 0xB41;

    public static final int POLYGON_STIPPLE = 0xB42;

    public static final int FRONT_FACE = 0xB46;

    public static final int POLYGON_MODE = 0xB40;

    /* Display Lists */

    public static final int COMPILE = 0x1300;

    public static final int COMPILE_AND_EXECUTE = 0x1301;

    public static final int LIST_BASE = 0xB32;

    public static final int LIST_INDEX = 0xB33;

    public static final int LIST_MODE = 0xB30;

    /* Depth buffer */

    public static final int NEVER = 0x0200;

    /**
     * The comparison functions fill 0x200 through 0x207 in the order NEVER, LESS, EQUAL, LEQUAL,
     * GREATER, NOTEQUAL, GEQUAL, ALWAYS, although they are declared in a different order. The same
     * eight serve the depth, alpha and stencil tests.
     */
    public static final int LESS = 0x0201;

    public static final int GEQUAL = 0x0206;

    public static final int LEQUAL = 0x0203;

    public static final int GREATER = 0x0204;

    public static final int NOTEQUAL = 0x0205;

    public static final int EQUAL = 0x0202;

    public static final int ALWAYS = 0x0207;

    public static final int DEPTH_TEST = 0xB71;

    /**
     * DEPTH_BITS, like the colour, stencil and accumulation bit queries, reports the bit depth of
     * the current framebuffer, so the answer depends on the context that is active when it is
     * read.
     */
    public static final int DEPTH_BITS = 0xD56;

    public static final int DEPTH_CLEAR_VALUE = 0xB73;

    public static final int DEPTH_FUNC = 0xB74;

    public static final int DEPTH_RANGE = 0xB70;

    public static final int DEPTH_WRITEMASK = 0xB72;

    public static final int DEPTH_COMPONENT = 0x1902;

    /* Lighting */

    public static final int LIGHTING = 0xB50;

    /**
     * LIGHT0 to LIGHT7 are consecutive from 0x4000, so light i for i in 0..7 is LIGHT0 + i; LIGHT0
     * + 3 = 0x4003 = LIGHT3.
     */
    public static final int LIGHT0 = 0x4000;

    public static final int LIGHT1 = 0x4001;

    public static final int LIGHT2 = 0x4002;

    public static final int LIGHT3 = 0x4003;

    public static final int LIGHT4 = 0x4004;

    public static final int LIGHT5 = 0x4005;

    public static final int LIGHT6 = 0x4006;

    public static final int LIGHT7 = 0x4007;

    /**
     * Light parameters occupy 0x1200 to 0x1209, while SHININESS, EMISSION, AMBIENT_AND_DIFFUSE and
     * COLOR_INDEXES sit at 0x1600 to 0x1603 for material calls; AMBIENT, DIFFUSE and SPECULAR
     * serve both.
     */
    public static final int SPOT_EXPONENT = 0x1205;

    public static final int SPOT_CUTOFF = 0x1206;

    public static final int CONSTANT_ATTENUATION = 0x1207;

    public static final int LINEAR_ATTENUATION = 0x1208;

    public static final int QUADRATIC_ATTENUATION = 0x1209;

    public static final int AMBIENT = 0x1200;

    public static final int DIFFUSE = 0x1201;

    public static final int SPECULAR = 0x1202;

    public static final int SHININESS = 0x1601;

    public static final int EMISSION = 0x1600;

    /**
     * POSITION takes four values, x, y, z and w. A w of 0 makes the light directional, and the
     * position is transformed by the model-view matrix that is current when it is set.
     */
    public static final int POSITION = 0x1203;

    public static final int SPOT_DIRECTION = 0x1204;

    public static final int AMBIENT_AND_DIFFUSE = 0x1602;

    public static final int COLOR_INDEXES = 0x1603;

    public static final int LIGHT_MODEL_TWO_SIDE = 0xB52;

    public static final int LIGHT_MODEL_LOCAL_VIEWER = 0xB51;

    public static final int LIGHT_MODEL_AMBIENT = 0xB53;

    public static final int FRONT_AND_BACK = 0x0408;

    public static final int SHADE_MODEL = 0xB54;

    public static final int FLAT = 0x1D00;

    public static final int SMOOTH = 0x1D01;

    public static final int COLOR_LOGIC_OP = 0xBF2;

    /**
     * While COLOR_MATERIAL is enabled, the current colour feeds the material parameter chosen by
     * COLOR_MATERIAL_PARAMETER on the faces chosen by COLOR_MATERIAL_FACE, so colour calls then
     * change lighting results.
     */
    public static final int COLOR_MATERIAL = 0xB57;

    public static final int COLOR_MATERIAL_FACE = 0xB55;

    public static final int COLOR_MATERIAL_PARAMETER = 0xB56;

    /**
     * NORMALIZE rescales normals to unit length after transformation; without it, a scaling
     * model-view matrix changes normal lengths and therefore the lighting.
     */
    public static final int NORMALIZE = 0xBA1;

    /* User clipping planes */

    public static final int CLIP_PLANE0 = 0x3000;

    /**
     * The six clip planes are consecutive from 0x3000, so plane i for i in 0..5 is CLIP_PLANE0 +
     * i, e.g. CLIP_PLANE0 + 5 = 0x3005.
     */
    public static final int CLIP_PLANE1 = 0x3001;

    public static final int CLIP_PLANE2 = 0x3002;

    public static final int CLIP_PLANE3 = 0x3003;

    public static final int CLIP_PLANE4 = 0x3004;

    public static final int CLIP_PLANE5 = 0x3005;

    /* Accumulation buffer */

    public static final int ACCUM_RED_BITS = 0xD58;

    public static final int ACCUM_GREEN_BITS = 0xD59;

    public static final int ACCUM_BLUE_BITS = 0xD5A;

    public static final int ACCUM_ALPHA_BITS = 0xD5B;

    public static final int ACCUM_CLEAR_VALUE = 0xB80;

    /**
     * ACCUM, LOAD, RETURN, MULT and ADD are the accumulation operations, 0x100 to 0x104; ADD is
     * not the blend equation FUNC_ADD_EXT at 0x8006.
     */
    public static final int ACCUM = 0x0100;

    public static final int ADD = 0x0104;

    public static final int LOAD = 0x0101;

    public static final int MULT = 0x0103;

    public static final int RETURN = 0x0102;

    /* Alpha testing */

    public static final int ALPHA_TEST = 0xBC0;

    public static final int ALPHA_TEST_REF = 0xBC2;

    public static final int ALPHA_TEST_FUNC = 0xBC1;

    /* Blending */

    public static final int BLEND = 0xBE2;

    public static final int BLEND_SRC = 0xBE1;

    public static final int BLEND_DST = 0xBE0;

    public static final int ZERO = 0;

    public static final int ONE = 1;

    /**
     * The blend factors fill 0x300 to 0x308; SRC_ALPHA with ONE_MINUS_SRC_ALPHA mixes by weight,
     * so a source alpha of 0.25 keeps 0.25 of the source colour and 0.75 of the destination
     * colour.
     */
    public static final int SRC_COLOR = 0x0300;

    public static final int ONE_MINUS_SRC_COLOR = 0x0301;

    public static final int DST_COLOR = 0x0306;

    public static final int ONE_MINUS_DST_COLOR = 0x0307;

    public static final int SRC_ALPHA = 0x0302;

    public static final int ONE_MINUS_SRC_ALPHA = 0x0303;

    public static final int DST_ALPHA = 0x0304;

    public static final int ONE_MINUS_DST_ALPHA = 0x0305;

    public static final int SRC_ALPHA_SATURATE = 0x0308;

    /* Render Mode */

    public static final int FEEDBACK = 0x1C01;

    /**
     * In SELECT and FEEDBACK modes, drawing writes records to a buffer instead of pixels, and
     * leaving either mode returns the count of hits or values written.
     */
    public static final int RENDER = 0x1C00;

    public static final int SELECT = 0x1C02;

    /* Feedback */

    public static final int GL_2D = 0x0600;

    public static final int GL_3D = 0x0601;

    public static final int GL_3D_COLOR = 0x0602;

    public static final int GL_3D_COLOR_TEXTURE = 0x0603;

    public static final int GL_4D_COLOR_TEXTURE = 0x0604;

    /**
     * Feedback records begin with one of these markers, 0x700 to 0x707, followed by vertex data
     * laid out as chosen by GL_2D through GL_4D_COLOR_TEXTURE.
     */
    public static final int POINT_TOKEN = 0x0701;

    public static final int LINE_TOKEN = 0x0702;

    public static final int LINE_RESET_TOKEN = 0x0707;

    public static final int POLYGON_TOKEN = 0x0703;

    public static final int BITMAP_TOKEN = 0x0704;

    public static final int DRAW_PIXEL_TOKEN = 0x0705;

    public static final int COPY_PIXEL_TOKEN = 0x0706;

    public static final int PASS_THROUGH_TOKEN = 0x0700;

    /* Fog */

    public static final int FOG = 0xB60;

    /**
     * FOG_MODE takes LINEAR, EXP or EXP2; LINEAR uses FOG_START and FOG_END, while the exponential
     * modes use FOG_DENSITY. LINEAR's value 0x2601 also serves as the texture filter of that name.
     */
    public static final int FOG_MODE = 0xB65;

    public static final int FOG_DENSITY = 0xB62;

    public static final int FOG_COLOR = 0xB66;

    public static final int FOG_INDEX = 0xB61;

    public static final int FOG_START = 0xB63;

    public static final int FOG_END = 0xB64;

    public static final int LINEAR = 0x2601;

    public static final int EXP = 0x800;

    public static final int EXP2 = 0x801;

    /* Logic Ops */

    public static final int LOGIC_OP = 0xBF1;

    public static final int LOGIC_OP_MODE = 0xBF0;

    /**
     * The sixteen logic operations from CLEAR to SET occupy 0x1500 through 0x150F, each value used
     * once, and take effect while COLOR_LOGIC_OP is enabled.
     */
    public static final int CLEAR = 0x1500;

    public static final int SET = 0x150F;

    public static final int COPY = 0x1503;

    public static final int COPY_INVERTED = 0x150C;

    public static final int NOOP = 0x1505;

    public static final int INVERT = 0x150A;

    public static final int AND = 0x1501;

    public static final int NAND = 0x150E;

    public static final int OR = 0x1507;

    public static final int NOR = 0x1508;

    public static final int XOR = 0x1506;

    public static final int EQUIV = 0x1509;

    public static final int AND_REVERSE = 0x1502;

    public static final int AND_INVERTED = 0x1504;

    public static final int OR_REVERSE = 0x150B;

    public static final int OR_INVERTED = 0x150D;

    /* Stencil */

    public static final int STENCIL_TEST = 0xB90;

    public static final int STENCIL_WRITEMASK = 0xB98;

    public static final int STENCIL_BITS = 0xD57;

    public static final int STENCIL_FUNC = 0xB92;

    public static final int STENCIL_VALUE_MASK = 0xB93;

    public static final int STENCIL_REF = 0xB97;

    public static final int STENCIL_FAIL = 0xB94;

    public static final int STENCIL_PASS_DEPTH_PASS = 0xB96;

    public static final int STENCIL_PASS_DEPTH_FAIL = 0xB95;

    public static final int STENCIL_CLEAR_VALUE = 0xB91;

    public static final int STENCIL_INDEX = 0x1901;

    /**
     * KEEP, REPLACE, INCR and DECR, 0x1E00 to 0x1E03, are the actions set for STENCIL_FAIL,
     * STENCIL_PASS_DEPTH_FAIL and STENCIL_PASS_DEPTH_PASS; REPLACE differs from REPLACE_EXT at
     * 0x8062.
     */
    public static final int KEEP = 0x1E00;

    public static final int REPLACE = 0x1E01;

    public static final int INCR = 0x1E02;

    public static final int DECR = 0x1E03;

    /* Buffers, Pixel Drawing/Reading */

    public static final int NONE = 0;

    public static final int LEFT = 0x0406;

    public static final int RIGHT = 0x0407;

    public static final int FRONT_LEFT = 0x0400;

    public static final int FRONT_RIGHT = 0x0401;

    public static final int BACK_LEFT = 0x0402;

    public static final int BACK_RIGHT = 0x0403;

    /**
     * AUX0 to AUX3 are consecutive, so AUXi is AUX0 + i for i in 0..3, and AUX_BUFFERS reports how
     * many the context has.
     */
    public static final int AUX0 = 0x0409;

    public static final int AUX1 = 0x040A;

    public static final int AUX2 = 0x040B;

    public static final int AUX3 = 0x040C;

    /**
     * The pixel formats form one run from 0x1900 to 0x190A together with STENCIL_INDEX and
     * DEPTH_COMPONENT, which are declared in other groups.
     */
    public static final int COLOR_INDEX = 0x1900;

    public static final int RED = 0x1903;

    public static final int GREEN = 0x1904;

    public static final int BLUE = 0x1905;

    public static final int ALPHA = 0x1906;

    public static final int LUMINANCE = 0x1909;

    public static final int LUMINANCE_ALPHA = 0x190A;

    public static final int ALPHA_BITS = 0xD55;

    public static final int RED_BITS = 0xD52;

    public static final int GREEN_BITS = 0xD53;

    public static final int BLUE_BITS = 0xD54;

    public static final int INDEX_BITS = 0xD51;

    public static final int SUBPIXEL_BITS = 0xD50;

    public static final int AUX_BUFFERS = 0xC00;

    public static final int READ_BUFFER = 0xC02;

    public static final int DRAW_BUFFER = 0xC01;

    public static final int DOUBLEBUFFER = 0xC32;

    public static final int STEREO = 0xC33;

    public static final int BITMAP = 0x1A00;

    public static final int COLOR = 0x1800;

    public static final int DEPTH = 0x1801;

    public static final int STENCIL = 0x1802;

    public static final int DITHER = 0xBD0;

    public static final int RGB = 0x1907;

    public static final int RGBA = 0x1908;

    /* Implementation limits */

    public static final int MAX_MODELVIEW_STACK_DEPTH = 0xD36;

    public static final int MAX_PROJECTION_STACK_DEPTH = 0xD38;

    public static final int MAX_TEXTURE_STACK_DEPTH = 0xD39;

    public static final int MAX_ATTRIB_STACK_DEPTH = 0xD35;

    public static final int MAX_NAME_STACK_DEPTH = 0xD37;

    public static final int MAX_LIST_NESTING = 0xB31;

    public static final int MAX_LIGHTS = 0xD31;

    public static final int MAX_CLIP_PLANES = 0xD32;

    public static final int MAX_VIEWPORT_DIMS = 0xD3A;

    public static final int MAX_PIXEL_MAP_TABLE = 0xD34;

    public static final int MAX_EVAL_ORDER = 0xD30;

    public static final int MAX_TEXTURE_SIZE = 0xD33;

    /* Gets */
    public static final int ATTRIB_STACK_DEPTH = 0xBB0;

    public static final int COLOR_CLEAR_VALUE = 0xC22;

    public static final int COLOR_WRITEMASK = 0xC23;

    public static final int CURRENT_INDEX = 0xB01;

    public static final int CURRENT_COLOR = 0xB00;

    public static final int CURRENT_NORMAL = 0xB02;

    public static final int CURRENT_RASTER_COLOR = 0xB04;

    public static final int CURRENT_RASTER_DISTANCE = 0xB09;

    public static final int CURRENT_RASTER_INDEX = 0xB05;

    public static final int CURRENT_RASTER_POSITION = 0xB07;

    public static final int CURRENT_RASTER_TEXTURE_COORDS = 0xB06;

    public static final int CURRENT_RASTER_POSITION_VALID = 0xB08;

    public static final int CURRENT_TEXTURE_COORDS = 0xB03;

    public static final int INDEX_CLEAR_VALUE = 0xC20;

    public static final int INDEX_MODE = 0xC30;

    public static final int INDEX_WRITEMASK = 0xC21;

    /**
     * OpenGLComponent.getModelView passes this to get with a 16-element double array. The GL fills
     * it column-major, four values per column, before the array is wrapped in a Matrix4x4.
     */
    public static final int MODELVIEW_MATRIX = 0xBA6;

    public static final int MODELVIEW_STACK_DEPTH = 0xBA3;

    public static final int NAME_STACK_DEPTH = 0xD70;

    /**
     * getProjection reads this the same way into 16 doubles, so a shorter array could not hold the
     * result.
     */
    public static final int PROJECTION_MATRIX = 0xBA7;

    public static final int PROJECTION_STACK_DEPTH = 0xBA4;

    public static final int RENDER_MODE = 0xC40;

    public static final int RGBA_MODE = 0xC31;

    public static final int TEXTURE_MATRIX = 0xBA8;

    public static final int TEXTURE_STACK_DEPTH = 0xBA5;

    /**
     * VIEWPORT reads back four values: x, y, width and height; SCISSOR_BOX returns the same
     * layout.
     */
    public static final int VIEWPORT = 0xBA2;

    /* Evaluators */

    public static final int AUTO_NORMAL = 0xD80;

    /**
     * MAP1 targets run from 0xD90 to 0xD98 and MAP2 targets from 0xDB0 to 0xDB8 in the same order,
     * so each MAP2 value is its MAP1 partner plus 0x20; for example, 0xDB7 - 0xD97 = 0x20.
     */
    public static final int MAP1_COLOR_4 = 0xD90;

    public static final int MAP1_GRID_DOMAIN = 0xDD0;

    public static final int MAP1_GRID_SEGMENTS = 0xDD1;

    public static final int MAP1_INDEX = 0xD91;

    public static final int MAP1_NORMAL = 0xD92;

    public static final int MAP1_TEXTURE_COORD_1 = 0xD93;

    public static final int MAP1_TEXTURE_COORD_2 = 0xD94;

    public static final int MAP1_TEXTURE_COORD_3 = 0xD95;

    public static final int MAP1_TEXTURE_COORD_4 = 0xD96;

    public static final int MAP1_VERTEX_3 = 0xD97;

    public static final int MAP1_VERTEX_4 = 0xD98;

    public static final int MAP2_COLOR_4 = 0xDB0;

    public static final int MAP2_GRID_DOMAIN = 0xDD2;

    public static final int MAP2_GRID_SEGMENTS = 0xDD3;

    public static final int MAP2_INDEX = 0xDB1;

    public static final int MAP2_NORMAL = 0xDB2;

    public static final int MAP2_TEXTURE_COORD_1 = 0xDB3;

    public static final int MAP2_TEXTURE_COORD_2 = 0xDB4;

    public static final int MAP2_TEXTURE_COORD_3 = 0xDB5;

    public static final int MAP2_TEXTURE_COORD_4 = 0xDB6;

    public static final int MAP2_VERTEX_3 = 0xDB7;

    public static final int MAP2_VERTEX_4 = 0xDB8;

    public static final int COEFF = 0xA00;

    public static final int DOMAIN = 0xA02;

    public static final int ORDER = 0xA01;

    /* Hints */

    public static final int FOG_HINT = 0xC54;

    public static final int LINE_SMOOTH_HINT = 0xC52;

    public static final int PERSPECTIVE_CORRECTION_HINT = 0xC50;

    public static final int POINT_SMOOTH_HINT = 0xC51;

    public static final int POLYGON_SMOOTH_HINT = 0xC53;

    /**
     * A hint target such as PERSPECTIVE_CORRECTION_HINT accepts DONT_CARE, FASTEST or NICEST, and
     * the GL may honour or ignore it.
     */
    public static final int DONT_CARE = 0x1100;

    public static final int FASTEST = 0x1101;

    public static final int NICEST = 0x1102;

    /* Scissor box */

    public static final int SCISSOR_TEST = 0xC11;

    public static final int SCISSOR_BOX = 0xC10;

    /* Pixel Mode / Transfer */

    public static final int MAP_COLOR = 0xD10;

    public static final int MAP_STENCIL = 0xD11;

    public static final int INDEX_SHIFT = 0xD12;

    public static final int INDEX_OFFSET = 0xD13;

    public static final int RED_SCALE = 0xD14;

    public static final int RED_BIAS = 0xD15;

    public static final int GREEN_SCALE = 0xD18;

    public static final int GREEN_BIAS = 0xD19;

    public static final int BLUE_SCALE = 0xD1A;

    public static final int BLUE_BIAS = 0xD1B;

    public static final int ALPHA_SCALE = 0xD1C;

    public static final int ALPHA_BIAS = 0xD1D;

    public static final int DEPTH_SCALE = 0xD1E;

    public static final int DEPTH_BIAS = 0xD1F;

    /**
     * Each PIXEL_MAP size query is 0x40 above its table name, e.g. 0xCB0 for PIXEL_MAP_I_TO_I_SIZE
     * against 0xC70 for PIXEL_MAP_I_TO_I.
     */
    public static final int PIXEL_MAP_S_TO_S_SIZE = 0xCB1;

    public static final int PIXEL_MAP_I_TO_I_SIZE = 0xCB0;

    public static final int PIXEL_MAP_I_TO_R_SIZE = 0xCB2;

    public static final int PIXEL_MAP_I_TO_G_SIZE = 0xCB3;

    public static final int PIXEL_MAP_I_TO_B_SIZE = 0xCB4;

    public static final int PIXEL_MAP_I_TO_A_SIZE = 0xCB5;

    public static final int PIXEL_MAP_R_TO_R_SIZE = 0xCB6;

    public static final int PIXEL_MAP_G_TO_G_SIZE = 0xCB7;

    public static final int PIXEL_MAP_B_TO_B_SIZE = 0xCB8;

    public static final int PIXEL_MAP_A_TO_A_SIZE = 0xCB9;

    public static final int PIXEL_MAP_S_TO_S = 0xC71;

    public static final int PIXEL_MAP_I_TO_I = 0xC70;

    public static final int PIXEL_MAP_I_TO_R = 0xC72;

    public static final int PIXEL_MAP_I_TO_G = 0xC73;

    public static final int PIXEL_MAP_I_TO_B = 0xC74;

    public static final int PIXEL_MAP_I_TO_A = 0xC75;

    public static final int PIXEL_MAP_R_TO_R = 0xC76;

    public static final int PIXEL_MAP_G_TO_G = 0xC77;

    public static final int PIXEL_MAP_B_TO_B = 0xC78;

    public static final int PIXEL_MAP_A_TO_A = 0xC79;

    /**
     * PACK_ settings apply when pixels are written to client memory and UNPACK_ settings when they
     * are read from it. With the default alignment of 4, a row of 5 pixels at 3 bytes each spans
     * 15 bytes and is padded to 16.
     */
    public static final int PACK_ALIGNMENT = 0xD05;

    public static final int PACK_LSB_FIRST = 0xD01;

    public static final int PACK_ROW_LENGTH = 0xD02;

    public static final int PACK_SKIP_PIXELS = 0xD04;

    public static final int PACK_SKIP_ROWS = 0xD03;

    public static final int PACK_SWAP_BYTES = 0xD00;

    public static final int UNPACK_ALIGNMENT = 0xCF5;

    public static final int UNPACK_LSB_FIRST = 0xCF1;

    public static final int UNPACK_ROW_LENGTH = 0xCF2;

    public static final int UNPACK_SKIP_PIXELS = 0xCF4;

    public static final int UNPACK_SKIP_ROWS = 0xCF3;

    public static final int UNPACK_SWAP_BYTES = 0xCF0;

    public static final int ZOOM_X = 0xD16;

    public static final int ZOOM_Y = 0xD17;

    /* Texture mapping */

    public static final int TEXTURE_ENV = 0x2300;

    public static final int TEXTURE_ENV_MODE = 0x2200;

    public static final int TEXTURE_1D = 0xDE0;

    public static final int TEXTURE_2D = 0xDE1;

    public static final int TEXTURE_WRAP_S = 0x2802;

    public static final int TEXTURE_WRAP_T = 0x2803;

    /**
     * TEXTURE_MAG_FILTER accepts only NEAREST or LINEAR, while TEXTURE_MIN_FILTER also accepts the
     * four mipmap modes at 0x2700 to 0x2703, which need a complete mipmap chain to sample.
     */
    public static final int TEXTURE_MAG_FILTER = 0x2800;

    public static final int TEXTURE_MIN_FILTER = 0x2801;

    public static final int TEXTURE_ENV_COLOR = 0x2201;

    public static final int TEXTURE_GEN_S = 0xC60;

    public static final int TEXTURE_GEN_T = 0xC61;

    public static final int TEXTURE_GEN_MODE = 0x2500;

    public static final int TEXTURE_BORDER_COLOR = 0x1004;

    public static final int TEXTURE_WIDTH = 0x1000;

    public static final int TEXTURE_HEIGHT = 0x1001;

    public static final int TEXTURE_BORDER = 0x1005;

    public static final int TEXTURE_COMPONENTS = 0x1003;

    public static final int NEAREST_MIPMAP_NEAREST = 0x2700;

    public static final int NEAREST_MIPMAP_LINEAR = 0x2702;

    public static final int LINEAR_MIPMAP_NEAREST = 0x2701;

    public static final int LINEAR_MIPMAP_LINEAR = 0x2703;

    public static final int OBJECT_LINEAR = 0x2401;

    public static final int OBJECT_PLANE = 0x2501;

    public static final int EYE_LINEAR = 0x2400;

    public static final int EYE_PLANE = 0x2502;

    public static final int SPHERE_MAP = 0x2402;

    /**
     * DECAL, MODULATE and REPLACE_EXT are values for TEXTURE_ENV_MODE; MODULATE multiplies texel
     * by fragment colour, so 0.8 times 0.5 gives 0.4.
     */
    public static final int DECAL = 0x2101;

    public static final int MODULATE = 0x2100;

    public static final int NEAREST = 0x2600;

    /**
     * REPEAT and CLAMP are the wrap values for TEXTURE_WRAP_S and TEXTURE_WRAP_T, and CLAMP equals
     * GL_CLAMP below.
     */
    public static final int REPEAT = 0x2901;

    public static final int CLAMP = 0x2900;

    /**
     * S, T, R and Q name coordinates for texture generation, and their enable flags are
     * TEXTURE_GEN_S through TEXTURE_GEN_Q at 0xC60 to 0xC63.
     */
    public static final int S = 0x2000;

    public static final int T = 0x2001;

    public static final int R = 0x2002;

    public static final int Q = 0x2003;

    public static final int TEXTURE_GEN_R = 0xC62;

    public static final int TEXTURE_GEN_Q = 0xC63;

    /* Polygon Offset */

    public static final int POLYGON_OFFSET_FACTOR = 0x8038;

    public static final int POLYGON_OFFSET_UNITS = 0x2A00;

    public static final int POLYGON_OFFSET_POINT = 0x2A01;

    public static final int POLYGON_OFFSET_LINE = 0x2A02;

    public static final int POLYGON_OFFSET_FILL = 0x8037;

    /**
     * Misc.
     */
    public static final int VENDOR = 0x1F00;

    /**
     * VENDOR through EXTENSIONS, 0x1F00 to 0x1F03, are answered by the string query, not the
     * numeric get.
     */
    public static final int RENDERER = 0x1F01;

    public static final int VERSION = 0x1F02;

    public static final int EXTENSIONS = 0x1F03;

    /*
     * Errors
     */
    public static final int NO_ERROR = 0;

    /**
     * The error query returns one pending code per call and returns NO_ERROR, which is 0, once
     * none remain, so a loop that drains errors stops at 0.
     */
    public static final int INVALID_VALUE = 0x0501;

    public static final int INVALID_ENUM = 0x0500;

    public static final int INVALID_OPERATION = 0x0502;

    public static final int STACK_OVERFLOW = 0x0503;

    public static final int STACK_UNDERFLOW = 0x0504;

    public static final int OUT_OF_MEMORY = 0x0505;

    /*
     * extensions
     */
    // constant color
    public static final int CONSTANT_COLOR_EXT = 0x8001;

    /**
     * The constant-colour factors, 0x8001 to 0x8004, take their colour from BLEND_COLOR_EXT and
     * need the blend-colour extension or a core version that includes it.
     */
    public static final int ONE_MINUS_CONSTANT_COLOR_EXT = 0x8002;

    public static final int CONSTANT_ALPHA_EXT = 0x8003;

    public static final int ONE_MINUS_CONSTANT_ALPHA_EXT = 0x8004;

    public static final int BLEND_EQUATION_EXT = 0x8009;

    /**
     * BLEND_EQUATION_EXT reads back the current equation, which is one of MIN_EXT, MAX_EXT,
     * FUNC_ADD_EXT or the two subtract equations; FUNC_ADD_EXT sums the weighted source and
     * destination.
     */
    public static final int MIN_EXT = 0x8007;

    public static final int MAX_EXT = 0x8008;

    public static final int FUNC_ADD_EXT = 0x8006;

    public static final int FUNC_SUBTRACT_EXT = 0x800A;

    public static final int FUNC_REVERSE_SUBTRACT_EXT = 0x800B;

    public static final int BLEND_COLOR_EXT = 0x8005;

    public static final int REPLACE_EXT = 0x8062;

    /*
     * The same tokens under their C names, as the render caches read them.
     */

    public static final int GL_ALPHA_TEST = 0x0BC0;

    /**
     * Each GL_-prefixed constant here has the same value as its unprefixed twin above, e.g.
     * GL_BLEND and BLEND are both 0xBE2, so the two can be used interchangeably as long as both
     * are edited together.
     */
    public static final int GL_AMBIENT_AND_DIFFUSE = 0x1602;

    public static final int GL_BACK = 0x0405;

    public static final int GL_BLEND = 0x0BE2;

    public static final int GL_BLUE_SCALE = 0x0D1A;

    public static final int GL_CLAMP = 0x2900;

    /**
     * The _BIT names in this block are masks rather than enumerants, and they keep the single-bit
     * values of the top group.
     */
    public static final int GL_CLIENT_PIXEL_STORE_BIT = 0x00000001;

    public static final int GL_COLOR_BUFFER_BIT = 0x00004000;

    public static final int GL_COLOR_MATERIAL = 0x0B57;

    public static final int GL_CULL_FACE = 0x0B44;

    public static final int GL_ENABLE_BIT = 0x00002000;

    public static final int GL_FLAT = 0x1D00;

    public static final int GL_FRONT = 0x0404;

    public static final int GL_FRONT_AND_BACK = 0x0408;

    public static final int GL_GEQUAL = 0x0206;

    public static final int GL_GREEN_SCALE = 0x0D18;

    public static final int GL_LIGHTING = 0x0B50;

    public static final int GL_LIGHTING_BIT = 0x00000040;

    public static final int GL_LINES = 0x0001;

    public static final int GL_MODULATE = 0x2100;

    public static final int GL_NEAREST = 0x2600;

    public static final int GL_PIXEL_MODE_BIT = 0x00000020;

    public static final int GL_POLYGON_OFFSET_FILL = 0x8037;

    public static final int GL_QUADS = 0x0007;

    public static final int GL_QUAD_STRIP = 0x0008;

    public static final int GL_RED_SCALE = 0x0D14;

    public static final int GL_RGB = 0x1907;

    public static final int GL_RGBA = 0x1908;

    public static final int GL_SMOOTH = 0x1D01;

    public static final int GL_TEXTURE_2D = 0x0DE1;

    public static final int GL_TEXTURE_BIT = 0x00040000;

    public static final int GL_TEXTURE_ENV = 0x2300;

    public static final int GL_TEXTURE_ENV_MODE = 0x2200;

    public static final int GL_TEXTURE_MAG_FILTER = 0x2800;

    public static final int GL_TEXTURE_WRAP_S = 0x2802;

    public static final int GL_TEXTURE_WRAP_T = 0x2803;

    public static final int GL_TRIANGLES = 0x0004;

    /**
     * In uploads, the skip rows and skip pixels settings offset into a larger client image, and a
     * row length of 0 means rows are as wide as the upload itself.
     */
    public static final int GL_UNPACK_ALIGNMENT = 0x0CF5;

    public static final int GL_UNPACK_ROW_LENGTH = 0x0CF2;

    public static final int GL_UNPACK_SKIP_PIXELS = 0x0CF4;

    public static final int GL_UNPACK_SKIP_ROWS = 0x0CF3;

    /**
     * GL_UNSIGNED_BYTE equals UNSIGNED_BYTE at 0x1401, one above BYTE in the data-type run.
     */
    public static final int GL_UNSIGNED_BYTE = 0x1401;

}
