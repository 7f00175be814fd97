package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

/**
 * A sorter object that constructs a binary-space-partioning tree.
 */
public class BSPTreeSorter extends com.zalnono.openviz2.viewer.renderer.paint.GeometrySorter {
    /**
     * Output vector whose elements get filled with PointAttributes.
     */
    private Vector _pointAttributes;

    /**
     * Output vector whose elements get filled with LineAttributes.
     */
    private Vector _lineAttributes;

    /**
     * Output vector whose elements get filled with SurfaceAttributes.
     */
    private Vector _surfaceAttributes;

    /**
     * Output vector whose elements get filled with TextAttributes.
     */
    private Vector _textAttributes;

    /**
     * A linked list of primitives, threaded together through the "_next" link.
     */
    private Primitive _primitives;

    /**
     * Root of the BSP tree.
     */
    private TreeNode _root;

    /**
     * List of input vertices.
     */
    private ArrayPointFloat3 _vertices = new ArrayPointFloat3(new Dimensions(0));

    /**
     * List of input strings.
     */
    private ArrayString _strings = new ArrayString(new Dimensions(0));

    /**
     * List of input colors.
     */
    private ArrayColor _colors = new ArrayColor(new Dimensions(0));

    /**
     * The current "fresco".
     */
    private FrescoPrimitive _fresco;

    /**
     * the last element in the fresco list.
     */
    private Primitive _frescoTail;

    /**
     * Number of primitives added.
     */
    private int _numPrims;

    /**
     * Nodes visited in the tree.
     */
    private int _numNodes;

    /**
     * Split primitives.
     */
    private int _numSplits;

    /**
     * Construct a new geometry sorter.
     */
    public BSPTreeSorter() {
        _pointAttributes = new Vector();
        _lineAttributes = new Vector();
        _surfaceAttributes = new Vector();
        _textAttributes = new Vector();
        _primitives = null;
        _fresco = null;
    }

    /**
     * Add a set of point primitives the current sorter. Call
     * setPointAttributes() to specify the attributes for current set of points
     * before calling this method.
     * @param points The point coordinates.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param vertexIdsSource Source of the vertex ids.
     * @param vertexIds Additional renderer-dependent sorter data.
     * @param cellIdsSource Source of the cell ids.
     * @param cellIds Additional renderer-dependent sorter data.
     */
    public void addPoints(ArrayPointFloat3 points, RenderDataSourceEnum cellColorsSource, Array cellColors,
            IDataMap dataSourceIds, RenderDataSourceEnum vertexIdsSource, ArrayString vertexIds,
            RenderDataSourceEnum cellIdsSource, ArrayString cellIds) {
        // create a primitive for each point
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numPoints = points.getNumValues();

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }

        // shared color
        int cidx = -1;
        // CELL_SET stores one color that all primitives of this call share by index. It requires
        // cellColors to be non-null, because colors is dereferenced here.
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numPoints; ++i) {
            PointPrimitive pt = new PointPrimitive();
            // Each primitive refers to the most recently added point attributes, so
            // setPointAttributes must be called before addPoints; without it, the index is -1 and
            // elementAt fails at callback time.
            pt._attributeIndex = _pointAttributes.size() - 1;
            pt._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(points.getValue(i));

            pt._colorIndex = cidx;
            // CELL and NODE both take one color per point here, since a point has a single vertex.
            if (cellColorsSource == RenderDataSourceEnum.CELL || cellColorsSource == RenderDataSourceEnum.NODE) {
                // individual color
                pt._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));
            }
            _savePrim(pt);
        }
    }

    /**
     * Add a set of line primitives the current sorter. The vertices of each
     * line are provided, so every two vertices will form a line. For example,
     * if there are six vertices, there will be three lines: vert[0] - vert[1],
     * vert[2] - vert[3], and vert[4] - vert[5].
     * @param points The point coordinates.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param vertexIdsSource Source of the vertex ids.
     * @param vertexIds Additional renderer-dependent sorter data.
     * @param vertexThicknessesSource Source of the vertex thicknesses.
     * @param vertexThicknesses Additional renderer-dependent sorter data.
     * @param cellNStyleSource Source of the cell nstyles.
     * @param cellNStyles Additional renderer-dependent sorter data.
     * @param cellIdsSource Source of the cell ids.
     * @param cellIds Additional renderer-dependent sorter data.
     * @param vertexCellSetThicknesses Additional renderer-dependent sorter data.
     */
    public void addLines(ArrayPointFloat3 points, RenderDataSourceEnum cellColorsSource, Array cellColors,
            IDataMap dataSourceIds, RenderDataSourceEnum vertexIdsSource, ArrayString vertexIds,
            RenderDataSourceEnum vertexThicknessesSource, ArrayFloat vertexThicknesses, RenderDataSourceEnum cellNStyleSource,
            ArrayByte cellNStyles, RenderDataSourceEnum cellIdsSource, ArrayString cellIds,
            ArrayFloat vertexCellSetThicknesses) {
        // create a primitive for each line
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numlines = points.getNumValues() / 2;

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }

        // shared color
        int cidx = -1;
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numlines; ++i) {
            LinePrimitive line = new LinePrimitive();
            line._attributeIndex = _lineAttributes.size() - 1;
            line._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(points.getValue(2 * i + 0));
            _vertices.pushBack(points.getValue(2 * i + 1));

            line._colorIndex = cidx;
            if (cellColorsSource == RenderDataSourceEnum.CELL) {
                // individual color
                line._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));

            }
            else if (cellColorsSource == RenderDataSourceEnum.NODE) {
                // Flag 64 marks per-vertex colors. The line then owns two consecutive color
                // entries starting at _colorIndex, which the split and callback code rely on.
                line._flags |= 64;
                // individual color
                line._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(2 * i + 0));
                _colors.pushBack(colors.getValue(2 * i + 1));

            }
            _savePrim(line);
        }
    }

    /**
     * Add a strip of connected line primitives the current sorter. The
     * provided vertices describe a poly-line where the vertices array contains
     * all vertices in the poly-line. There will be one fewer cell colors
     * than vertices in the vertices array.
     * @param points The point coordinates.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param vertexIdsSource Source of the vertex ids.
     * @param vertexIds Additional renderer-dependent sorter data.
     * @param vertexThicknessesSource Source of the vertex thicknesses.
     * @param vertexThicknesses Additional renderer-dependent sorter data.
     * @param cellNStyleSource Source of the cell nstyles.
     * @param cellNStyles Additional renderer-dependent sorter data.
     * @param cellIdsSource Source of the cell ids.
     * @param cellIds Additional renderer-dependent sorter data.
     * @param vertexCellSetThicknesses Additional renderer-dependent sorter data.
     */
    public void addLineStrip(ArrayPointFloat3 points, RenderDataSourceEnum cellColorsSource, Array cellColors,
            IDataMap dataSourceIds, RenderDataSourceEnum vertexIdsSource, ArrayString vertexIds,
            RenderDataSourceEnum vertexThicknessesSource, ArrayFloat vertexThicknesses, RenderDataSourceEnum cellNStyleSource,
            ArrayByte cellNStyles, RenderDataSourceEnum cellIdsSource, ArrayString cellIds,
            ArrayFloat vertexCellSetThicknesses) {
        // create a primitve for each line
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numSegments = points.getNumValues() - 1;

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }
        // shared color
        int cidx = -1;
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numSegments; ++i) {
            LinePrimitive line = new LinePrimitive();
            line._attributeIndex = _lineAttributes.size() - 1;
            line._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(points.getValue(i + 0));
            _vertices.pushBack(points.getValue(i + 1));

            line._colorIndex = cidx;
            if (cellColorsSource == RenderDataSourceEnum.CELL) {
                // individual color
                line._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));

            }
            else if (cellColorsSource == RenderDataSourceEnum.NODE) {
                line._flags |= 64;
                // individual color
                line._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i + 0));
                _colors.pushBack(colors.getValue(i + 1));

            }
            _savePrim(line);
        }
    }

    /**
     * Add a set of triangle primitives the current sorter. Each set of three
     * provided vertices form a triangle. Each vertex has an optional normal
     * vector.
     * @param points The point coordinates.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param diffuseColors Additional renderer-dependent sorter data.
     * @param specularColors Additional renderer-dependent sorter data.
     * @param transparenciesSource Additional renderer-dependent sorter data.
     * @param transparencies Additional renderer-dependent sorter data.
     * @param vertexNormals The vertex normal values.
     * @param cellIdsSource Additional renderer-dependent sorter data.
     * @param cellIds Additional renderer-dependent sorter data.
     * @param baseSetIdSource Additional renderer-dependent sorter data.
     * @param baseSetId Additional renderer-dependent sorter data.
     */
    public void addTriangles(ArrayPointFloat3 points, RenderDataSourceEnum cellColorsSource, Array cellColors,
            IDataMap dataSourceIds, ArrayColor diffuseColors, ArrayColor specularColors,
            RenderDataSourceEnum transparenciesSource, ArrayFloat transparencies, ArrayPointFloat3 vertexNormals,
            RenderDataSourceEnum cellIdsSource, ArrayString cellIds, RenderDataSourceEnum baseSetIdSource,
            ArrayString baseSetId) {
        // create a primitve for each triangle.
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numTriangles = points.getNumValues() / 3;

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }
        else {
            // If the cell colors are not specified, defer to the default color.
            if (cellColorsSource == RenderDataSourceEnum.NODE || cellColorsSource == RenderDataSourceEnum.CELL) {
                cellColorsSource = RenderDataSourceEnum.NONE;
            }
        }
        // shared color
        int cidx = -1;
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numTriangles; ++i) {
            TrianglePrimitive triangle = new TrianglePrimitive();
            triangle._attributeIndex = _surfaceAttributes.size() - 1;
            triangle._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(points.getValue(3 * i + 0));
            _vertices.pushBack(points.getValue(3 * i + 1));
            _vertices.pushBack(points.getValue(3 * i + 2));

            triangle._colorIndex = cidx;
            if (cellColorsSource == RenderDataSourceEnum.CELL) {
                // individual color
                triangle._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));

            }
            else if (cellColorsSource == RenderDataSourceEnum.NODE) {
                // Three consecutive color entries follow _colorIndex when flag 64 is set, one per
                // vertex in vertex order.
                triangle._flags |= 64;
                // individual color
                triangle._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(3 * i + 0));
                _colors.pushBack(colors.getValue(3 * i + 1));
                _colors.pushBack(colors.getValue(3 * i + 2));

            }
            _savePrim(triangle);
        }
    }

    /**
     * Add a set of quads primitives the current sorter. Each set of four
     * provided vertices forms one quad polygon.
     * @param points The point coordinates.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param diffuseColors Additional renderer-dependent sorter data.
     * @param specularColors Additional renderer-dependent sorter data.
     * @param transparenciesSource Additional renderer-dependent sorter data.
     * @param transparencies Additional renderer-dependent sorter data.
     * @param vertexNormals Additional renderer-dependent sorter data.
     * @param cellIdsSource Additional renderer-dependent sorter data.
     * @param cellIds Additional renderer-dependent sorter data.
     * @param baseSetIdSource Additional renderer-dependent sorter data.
     * @param baseSetId Additional renderer-dependent sorter data.
     */
    public void addQuads(ArrayPointFloat3 points, RenderDataSourceEnum cellColorsSource, Array cellColors,
            IDataMap dataSourceIds, ArrayColor diffuseColors, ArrayColor specularColors,
            RenderDataSourceEnum transparenciesSource, ArrayFloat transparencies, ArrayPointFloat3 vertexNormals,
            RenderDataSourceEnum cellIdsSource, ArrayString cellIds, RenderDataSourceEnum baseSetIdSource,
            ArrayString baseSetId) {
        // create a primitive for each quad.
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numQuads = points.getNumValues() / 4;

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }

        // shared color
        int cidx = -1;
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numQuads; ++i) {
            PolygonPrimitive poly = new PolygonPrimitive();
            poly._attributeIndex = _surfaceAttributes.size() - 1;
            // Quads become PolygonPrimitives with four consecutive vertices; their plane comes
            // from the Newell method.
            poly._numVertices = 4;
            poly._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(points.getValue(4 * i + 0));
            _vertices.pushBack(points.getValue(4 * i + 1));
            _vertices.pushBack(points.getValue(4 * i + 2));
            _vertices.pushBack(points.getValue(4 * i + 3));

            poly._colorIndex = cidx;
            if (cellColorsSource == RenderDataSourceEnum.CELL) {
                // individual color
                poly._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));

            }
            else if (cellColorsSource == RenderDataSourceEnum.NODE) {
                poly._flags |= 64;
                // individual color
                poly._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(4 * i + 0));
                _colors.pushBack(colors.getValue(4 * i + 1));
                _colors.pushBack(colors.getValue(4 * i + 2));
                _colors.pushBack(colors.getValue(4 * i + 3));

            }
            _savePrim(poly);
        }
    }

    /**
     * Add a set of three-dimensional text primitives the current sorter.
     * @param alignmentQuadPoints The specification of the coordinate system
     * to be used for the text.
     * @param strings The character strings.
     * @param formatted Indicates if the strings are formatted, or are simple
     * strings.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param cellIdsSource Source of the cell ids.
     * @param cellIds Additional renderer-dependent sorter data.
     * @param stringVectorIdsSource Source of the string vector id.
     * @param stringVectorIds Additional renderer-dependent sorter data.
     */
    public void add3DText(ArrayPointFloat3 alignmentQuadPoints, ArrayString strings, boolean formatted,
            RenderDataSourceEnum cellColorsSource, Array cellColors, IDataMap dataSourceIds,
            RenderDataSourceEnum cellIdsSource, ArrayString cellIds, RenderDataSourceEnum stringVectorIdsSource,
            ArrayString stringVectorIds) {
        // create a primitve for each text item.
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numText = alignmentQuadPoints.getNumValues() / 4;

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }

        // shared color
        int cidx = -1;
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numText; ++i) {
            Text3DPrimitive text = new Text3DPrimitive();
            text._attributeIndex = _textAttributes.size() - 1;
            text._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(alignmentQuadPoints.getValue(4 * i + 0));
            _vertices.pushBack(alignmentQuadPoints.getValue(4 * i + 1));
            _vertices.pushBack(alignmentQuadPoints.getValue(4 * i + 2));
            _vertices.pushBack(alignmentQuadPoints.getValue(4 * i + 3));

            text._stringIndex = _strings.getNumValues();
            _strings.pushBack(strings.getValue(i));
            text._formatted = formatted;

            // the following defaults are used by the sorter
            // when they are not specified
            text._textFlags = (byte) 0x80;

            // reset to the shared cell color
            text._colorIndex = cidx;
            if (cellColorsSource == RenderDataSourceEnum.CELL || cellColorsSource == RenderDataSourceEnum.NODE) {
                // individual color colors
                text._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));
            }

            _savePrim(text);
        }

    }

    /**
     * Add a set of two-dimensional text primitives the current sorter. The
     * text primitives will appear at a fixed location in the viewport.
     * @param textLocs The location within the viewport at which the text will
     * appear.
     * @param strings The character strings.
     * @param formatted Indicates if the strings are formatted, or are simple
     * strings.
     * @param flags Flags for each string.
     * @param cellColorsSource Source of the cell colors.
     * @param cellColors The cell color values.
     * @param dataSourceIds Additional renderer-dependent sorter data.
     * @param stringCellIdsSource Source of the string cell ids.
     * @param stringCellIds Additional renderer-dependent sorter data.
     * @param xoffsetsSource Source of the xoffset.
     * @param xoffsets The xoffset constants.
     * @param yoffsetsSource Source of the yoffset.
     * @param yoffsets Additional renderer-dependent sorter data.
     * @param extraOffsets Additional renderer-dependent sorter data.
     */
    public void addBillboardText(ArrayPointFloat3 textLocs, ArrayString strings, boolean formatted, byte[] flags,
            RenderDataSourceEnum cellColorsSource, Array cellColors, IDataMap dataSourceIds,
            RenderDataSourceEnum stringCellIdsSource, ArrayString stringCellIds, RenderDataSourceEnum xoffsetsSource,
            ArrayFloat xoffsets, RenderDataSourceEnum yoffsetsSource, ArrayString yoffsets, ArrayFloat extraOffsets) {
        // create a primitve for each text item.
        // all geometry within a vector sorter will use the same
        // sorter attributes.
        int numText = textLocs.getNumValues();

        ArrayColor colors = null;
        if (cellColors != null) {
            colors = new ArrayColor(cellColors);
        }

        // shared color
        int cidx = -1;
        if (cellColorsSource == RenderDataSourceEnum.CELL_SET) {
            cidx = _colors.getNumValues();
            _colors.pushBack(colors.getValue(0));

        }

        for (int i = 0; i < numText; ++i) {
            TextPrimitive text = new TextPrimitive();
            text._attributeIndex = _textAttributes.size() - 1;
            text._vertexIndex = _vertices.getNumValues();
            _vertices.pushBack(textLocs.getValue(i));

            text._stringIndex = _strings.getNumValues();
            _strings.pushBack(strings.getValue(i));
            text._formatted = formatted;

            // When flags are given, there must be one per text location.
            if (flags != null) {
                // use caller-provided flags
                text._textFlags = flags[i];
            }
            else {
                // use sorter default value
                text._textFlags = (byte) 0x80;
            }

            // reset to the shared cell color
            text._colorIndex = cidx;
            if (cellColorsSource == RenderDataSourceEnum.CELL || cellColorsSource == RenderDataSourceEnum.NODE) {
                // individual color colors
                text._colorIndex = _colors.getNumValues();
                _colors.pushBack(colors.getValue(i));
            }

            _savePrim(text);
        }
    }

    /**
     * Sets PointAttributes for the current sorter subset.
     */
    public void setPointAttributes(PointAttribute attrib) {
        _pointAttributes.addElement(attrib);
    }

    /**
     * Sets LineAttributes for the current sorter subset.
     */
    public void setLineAttributes(LineAttribute attrib) {
        _lineAttributes.addElement(attrib);
    }

    /**
     * Sets SurfaceAttributes for the current sorter subset.
     */
    public void setSurfaceAttributes(SurfaceAttribute attrib) {
        _surfaceAttributes.addElement(attrib);
    }

    /**
     * Sets TextAttributes for the current sorter subset.
     */
    public void setTextAttributes(TextAttribute attrib) {
        _textAttributes.addElement(attrib);
    }

    /**
     * Sorts and Vectorize the stored geometry. The renderer provides
     * callbacks to the sorter for the actual vectorization process.
     */
    public void sort(ISortCallbacks callbacks) {
        _numPrims = 0;
        Primitive p = _primitives;
        while (p != null) {
            ++_numPrims;
            p = p._next;
        }
        _numNodes = 0;
        _numSplits = 0;

        // The list is shuffled before building the tree, because _choosePlane only samples a few
        // leading candidates; without the shuffle, input order would bias the splits.
        _primitives = _randomize(_primitives);
        // Any exception during construction or traversal is swallowed, so a failed sort draws
        // nothing further rather than propagating to the renderer.
        try {
            _root = _constructTree(_primitives);
            // The view direction is fixed along +z; near and far subtrees are chosen by the sign
            // of the dot product with each node normal.
            _traverse(_root, new PointFloat3(0, 0, 1), callbacks);
        }
        catch (Exception ex) {
            if (Debug.on()) {
                System.err.println("Exception occured in sort");
            }
        }
    }

    /**
     * Start a set of primitives that need to be preserved as a group during
     * the topology generation phase of the tree construction.
     * @param intersectingPlane The plane of the fresco.
     */
    public void startFresco(Plane intersectingPlane) {
        // Frescos cannot nest, because only one fresco and tail are held at a time.
        if (_fresco != null) {
            throw new Error("nested frescos");
        }

        _fresco = new FrescoPrimitive(intersectingPlane);
        _frescoTail = null;
    }

    /**
     * Finish a set of primitive started with a call to startFresco()
     */
    public void finishFresco() {
        if (_fresco == null) {
            throw new Error("not building a fresco");
        }
        // The finished fresco is pushed onto the main list as a single primitive. An empty fresco
        // is still added, with null _prims.
        _fresco._next = _primitives;
        _primitives = _fresco;
        _fresco = null;
    }

    /**
     * Construct the BSP tree for a set of primitives. These primitives are
     * linked through their "_next" member pointer.
     */
    private TreeNode _constructTree(Primitive prims) throws Exception {
        if (prims == null) {
            return (null);
        }

        BSPTreeSorter.Blade best = _choosePlane(prims);

        // No primitive produced a plane, for example when all remaining triangles have zero area;
        // the whole list is stored in one leaf under a default z plane instead of recursing
        // forever.
        if (best._prim == null) {
            // error trap, what has fallen through the cracks???
            if (Debug.on()) {
                System.err.println("degenerate primitives");
            }
            return (new TreeNode(new Plane(new PointFloat3(0, 0, 0),
                new PointFloat3(0, 0, 1)), prims));
        }

        BSPTreeSorter.Partition part = _partition(best._plane, best._prim, prims);

        TreeNode result = new TreeNode(best._plane, part._coplanar);

        if (part._positive != null) {
            result.setPositive(_constructTree(part._positive));
        }

        if (part._negative != null) {
            result.setNegative(_constructTree(part._negative));
        }

        // node finalized
        return (result);
    }

    /**
     * Look at a set of primitives, and determine the best plane that will
     * partition the set of primitives into two separate sets, and duplicate
     * a minimum of primitives during the partitioning process.
     */
    private BSPTreeSorter.Blade _choosePlane(Primitive prims) {
        // choose a plane and build the blade
        Primitive bestprim = null;
        Plane bestplane = null;
        int bestcrossings = -1; // cross positive and negative.
        int bestbalance = -1;

        // start with the fresco primitives

        Primitive p = prims;
        while (p != null) {
            if ((p instanceof FrescoPrimitive)) {
                Plane pl = p.getPlane(_vertices);
                if (pl != null) {
                    BSPTreeSorter.TestCounts tc = _testPlane(pl, p, prims);
                    int balance = tc._numNegative;
                    if (tc._numPositive > balance) {
                        balance = tc._numPositive;
                    }

                    // A candidate wins when it splits fewer primitives; on a tie, the smaller of
                    // its larger side wins. For example, 2 crossings with 10 positive and 3
                    // negative give a balance of 10, which loses to 2 crossings with 6 and 7,
                    // which has a balance of 7.
                    if (bestprim == null // first plane
                            || (tc._numCross < bestcrossings) // least splitting
                            || (tc._numCross == bestcrossings && balance < bestbalance)) { // balanced

                        bestprim = p;
                        bestcrossings = tc._numCross;
                        bestplane = pl;
                        bestbalance = balance;
                    }
                }
            }

            p = p._next;
        }

        int num = 0;
        p = prims;
        // A do-while loop, so at least one non-fresco candidate is tried. Once any plane is found,
        // at most about a dozen primitives are tested; this caps the cost of plane selection on
        // long lists. Because the list is shuffled first in sort(), these candidates are a random
        // sample.
        do {
            // ignoring any fresco members
            if (!(p instanceof FrescoPrimitive)) {
                // get the plane
                Plane pl = p.getPlane(_vertices);
                // if not null (degenerate)
                if (pl != null) {
                    // test the plane
                    BSPTreeSorter.TestCounts tc = _testPlane(pl, p, prims);
                    int balance = tc._numNegative;
                    if (tc._numPositive > balance) {
                        balance = tc._numPositive;
                    }

                    if (bestprim == null || (tc._numCross < bestcrossings)
                            || (tc._numCross == bestcrossings && balance < bestbalance)) {
                        bestprim = p;
                        bestcrossings = tc._numCross;
                        bestplane = pl;
                        bestbalance = balance;
                    }
                }
            }

            p = p._next;
        }
        while (p != null && (bestprim == null || (num++ <= 10)));

        // fill in the blade
        Blade best = new Blade();
        best._plane = bestplane;
        best._prim = bestprim;
        return (best);
    }

    /**
     * Determine the relationship between one plane and one primitive.
     */
    private int _classifyPrimitive(Primitive prim, Plane plane) {
        // degenerates will get dropped during the split process.

        if (prim instanceof FrescoPrimitive) {
            return (_classifyFresco((FrescoPrimitive) prim, plane));
        }

        // count number of vertices on each side.
        int pos = 0;
        int neg = 0;

        int n = prim.getNumVertices();
        for (int i = 0; i < n; ++i) {
            // Counts vertices beyond +/- zeroTolerance. Vertices inside the band are ignored, so a
            // primitive is crossing only when it has at least one vertex clearly on each side.
            double s = plane.valueAt(_vertices.getValue(prim._vertexIndex + i));
            if (s > Constants.zeroTolerance) {
                ++pos;
            }
            else if (s < -Constants.zeroTolerance) {
                ++neg;
            }
        }

        // test for: crossing, positive or negative
        if (pos > 0 && neg > 0) {
            return (Constants.crossing);
        }

        if (pos > 0) {
            return (Constants.positive);
        }

        if (neg > 0) {
            return (Constants.negative);
        }
        // completely coplanar
        return (Constants.coplanar);
    }

    /**
     * Determine the relationship between a plane and a fresco primitive. The
     * fresco will either fully contain, or be fully outside of a subtree. The
     * fresco is not allowed to range across (i.e. straddle) a subtree.
     */
    private int _classifyFresco(FrescoPrimitive f, Plane plane) {
        // Starts as coplanar and is narrowed by the member pieces. A member on the positive side
        // and another on the negative side make the whole fresco count as crossing, which forces a
        // split so the group never straddles a subtree.
        int cl = Constants.coplanar; // assumption
        Primitive p = f._prims;

        while (p != null) {
            int v = _classifyPrimitive(p, plane);

            if (v == Constants.crossing) {
                return (Constants.crossing);
            }

            if (v == Constants.positive) {
                // got a positive
                if (cl == Constants.negative) {
                    // already negative.
                    return (Constants.crossing);
                }
                cl = Constants.positive;
            }
            else if (v == Constants.negative) {
                // got a negative
                if (cl == Constants.positive) {
                    // already positive.
                    return (Constants.crossing);
                }
                cl = Constants.negative;
            }
            p = p._next;
        }
        return (cl);
    }

    /**
     * Split a linked list of primitives into three partions: positive,
     * negative, and coplanar. Establish links for all primitives.
     */
    private BSPTreeSorter.Partition _partition(Plane plane, Primitive splitprim, Primitive prims) {
        BSPTreeSorter.Partition result = new BSPTreeSorter.Partition();

        Primitive p = prims;
        while (p != null) {
            // get next links, we're going to link as we go.
            Primitive nn = p._next;

            // The primitive that supplied the plane always goes into this node's coplanar list,
            // even if tolerance would classify it otherwise, so every recursion removes at least
            // one primitive.
            if (p == splitprim) {
                result.addCoplanar(p);
            }
            else {
                // find primitive relationship to plane
                int cl = _classifyPrimitive(p, plane);

                if (cl == Constants.crossing) {
                    _splitPrimitive(result, plane, p);
                }
                else if (cl == Constants.positive) {
                    result.addPositive(p);
                }
                else if (cl == Constants.negative) {
                    result.addNegative(p);
                }
                else if (cl == Constants.coplanar) {
                    result.addCoplanar(p);
                }
            }

            p = nn;
        }

        return (result);
    }

    /**
     * Split primitive using a plane, place the split components into the
     * appropriate partion and return.
     */
    private void _splitPrimitive(BSPTreeSorter.Partition part, Plane plane, Primitive prim) {
        // Dispatches by concrete type. Text3DPrimitive is tested before TextPrimitive because it
        // is a subclass, and the TextPrimitive branch would otherwise catch it.
        if (prim instanceof BSPTreeSorter.PointPrimitive) {
            _splitPoint(part, plane, (BSPTreeSorter.PointPrimitive) prim);
        }
        else if (prim instanceof BSPTreeSorter.Text3DPrimitive) {
            _split3DText(part, plane, (BSPTreeSorter.Text3DPrimitive) prim);
        }
        else if (prim instanceof BSPTreeSorter.TextPrimitive) {
            _splitText(part, plane, (BSPTreeSorter.TextPrimitive) prim);
        }
        else if (prim instanceof BSPTreeSorter.LinePrimitive) {
            _splitLine(part, plane, (BSPTreeSorter.LinePrimitive) prim);
        }
        else if (prim instanceof BSPTreeSorter.TrianglePrimitive) {
            _splitTriangle(part, plane, (BSPTreeSorter.TrianglePrimitive) prim);
        }
        else if (prim instanceof BSPTreeSorter.FrescoPrimitive) {
            _splitFresco(part, plane, (BSPTreeSorter.FrescoPrimitive) prim);
        }
        else {
            // OUCH!!!
            if (Debug.on()) {
                System.err.println("Unsupported primitive type for split");
            }
            // PolygonPrimitive, which addQuads creates, has no split routine and falls to here, so
            // a crossing quad stays whole and is stored as coplanar at this node.
            part.addCoplanar(prim);
        }

        // Counted once per call, including the unsplit fallback and recursive fresco members.
        ++_numSplits;
    }

    /**
     * Split a point primitive against a plane and append the resulting
     * primitives to the partition. Actually, point primitives do not get
     * split, they may be hit and missed...
     */
    private void _splitPoint(BSPTreeSorter.Partition part, Plane plane, BSPTreeSorter.PointPrimitive ptr) {
        // Points cannot straddle a plane. A point classified as crossing is re-placed by the sign
        // of its distance, using Common.isZero here, which can differ from the zeroTolerance test.
        double dist = plane.valueAt(_vertices.getValue(ptr._vertexIndex));
        if (Common.isZero(dist)) {
            part.addCoplanar(ptr);
        }
        else if (dist > 0) {
            part.addPositive(ptr);
        }
        else {
            part.addNegative(ptr);
        }

    }

    /**
     * 3D text primitives are not split; a crossing 3D text primitive is not
     * added to any partition.
     */
    private void _split3DText(BSPTreeSorter.Partition part, Plane plane, BSPTreeSorter.Text3DPrimitive txt) {
    }

    /**
     * Split a text primitive against a plane and append the resulting
     * primitives to the partition. Actually, point primitives do not get
     * split, they may be hit and missed...
     */
    private void _splitText(BSPTreeSorter.Partition part, Plane plane, BSPTreeSorter.TextPrimitive ptr) {
        double dist = plane.valueAt(_vertices.getValue(ptr._vertexIndex));
        if (Common.isZero(dist)) {
            part.addCoplanar(ptr);
        }
        else if (dist > 0) {
            part.addPositive(ptr);
        }
        else {
            part.addNegative(ptr);
        }

    }

    /**
     * Split a line primitive against a plane and append any resulting positive
     * or negative primitives to the partition.
     */
    private void _splitLine(BSPTreeSorter.Partition part, Plane plane, BSPTreeSorter.LinePrimitive line) {
        PointFloat3 v0 = _vertices.getValue(line._vertexIndex + 0);
        PointFloat3 v1 = _vertices.getValue(line._vertexIndex + 1);

        // compute distances at end points
        double d0 = plane.valueAt(v0);
        double d1 = plane.valueAt(v1);

        // check for a line parallel to the plane
        if (Common.isZero(d1 - d0)) {
            // coplanar with plane, it gets added as coplanar
            if (Common.isZero(d0)) {
                part.addCoplanar(line);
            }
            else if (d0 > 0) {
                part.addPositive(line);
            }
            else {
                part.addNegative(line);
            }
        }
        else {
            // compute parametric coordinate
            double t = -d0 / (d1 - d0);

            // The line crosses the plane only when t falls within [0, 1] plus tolerance. For
            // example, d0 = 2 and d1 = -2 give t = 0.5, the midpoint. Outside that range, both
            // ends are on the side of d0.
            if (t < -Constants.zeroTolerance || t > 1 + Constants.zeroTolerance) {
                // does not go through plane
                if (d0 > 0) {
                    part.addPositive(line);
                }
                else {
                    part.addNegative(line);
                }
            }
            else {
                // split line
                PointFloat3 v2 = new PointFloat3();
                v2.setValue(0, v0.getValue(0) + (float) t * (v1.getValue(0) - v0.getValue(0)));
                v2.setValue(1, v0.getValue(1) + (float) t * (v1.getValue(1) - v0.getValue(1)));
                v2.setValue(2, v0.getValue(2) + (float) t * (v1.getValue(2) - v0.getValue(2)));

                // create two line segments
                LinePrimitive c0 = (LinePrimitive) line.clone();
                LinePrimitive c1 = (LinePrimitive) line.clone();

                // arrangement of the halves
                if (d0 > 0) {
                    part.addPositive(c0);
                    part.addNegative(c1);
                }
                else {
                    part.addNegative(c0);
                    part.addPositive(c1);
                }

                // property interpolation
                if ((line._flags & 64) != 0) {
                    // interpolate colors
                    Color c0v0 = _colors.getValue(line._colorIndex + 0);
                    Color c0v1 = _colors.getValue(line._colorIndex + 1);
                    Color c0v2 = _interpolate(c0v0, c0v1, t);

                    // split colors
                    c0._colorIndex = _colors.getNumValues();
                    _colors.pushBack(c0v0);
                    _colors.pushBack(c0v2);

                    c1._colorIndex = _colors.getNumValues();
                    _colors.pushBack(c0v2);
                    _colors.pushBack(c0v1);

                }

                // split geometry
                c0._vertexIndex = _vertices.getNumValues();
                _vertices.pushBack(v0);
                _vertices.pushBack(v2);

                c1._vertexIndex = _vertices.getNumValues();
                _vertices.pushBack(v2);
                _vertices.pushBack(v1);

            }
        }
    }

    /**
     * Split a triangle primitive against a plane and append any resulting
     * positive or negative primitives to the partition.
     */
    private void _splitTriangle(BSPTreeSorter.Partition part, Plane plane, BSPTreeSorter.TrianglePrimitive trip) {
        // read the vertices
        PointFloat3[] vs = new PointFloat3[3];
        double[] ds = new double[3];

        // offsets into lookup table.
        int negative = 0;
        int positive = 0;

        // compute distances and flag the vertices
        // bit i is set for vertex i, so each mask is in 0-7
        for (int i = 0; i < 3; ++i) {
            vs[i] = _vertices.getValue(trip._vertexIndex + i);

            ds[i] = plane.valueAt(vs[i]);

            if (ds[i] < -Constants.zeroTolerance) {
                negative |= (1 << i);
            }
            else if (ds[i] > Constants.zeroTolerance) {
                positive |= (1 << i);
            }

        }

        // number of vertices flagged in each mask
        final int[] bitCounts = {0, 1, 1, 2, 1, 2, 2, 3};

        if (bitCounts[positive] == 0 || bitCounts[negative] == 0) {
            if (bitCounts[positive] != 0) {
                // pos only
                part.addPositive(trip);
            }
            else if (bitCounts[negative] != 0) {
                // neg only
                part.addNegative(trip);
            }
            else {
                // coplanar
                part.addCoplanar(trip);
            }
        }
        else {
            // rotations have no effect upon the winding order or normal of the poly.
            // Subsequent rotations of split triangles must be consistent,
            // i.e. all splits must follow the form established below.

            // tag vertices with +/0/-
            int tag = 0; // see lookup table in triangle planar split
            if (ds[0] < 0) {
                tag |= 1;
            }
            if (ds[1] < 0) {
                tag |= 2;
            }
            if (ds[2] < 0) {
                tag |= 4;
            }

            // if two of the numbers (p/n) are together, rotate, else leave alone.
            int verts = -1;

            // Tag bit i is set when vertex i has a negative distance; the rotation offset moves
            // the lone vertex (the one whose sign differs from the other two) into slot 0 of ws.
            // Tags 0 and 7 cannot reach here because both masks are non-empty, so verts stays -1
            // only when a vertex lies within tolerance of the plane.
            switch (tag) {
                case 1: // p n/- b/-/- 1-0 1-2
                case 6: // n p/+ b/+/+ 1-0 1-2

                    verts = 2;
                    break;

                case 2: // n p/+ b/+/+ 2-1 2-0
                case 5: // p n/- b/-/- 2-1 2-0

                    verts = 1;
                    break;

                case 3: // p p/+ a/+/+ 0-2 0-1
                case 4: // n n/- a/-/- 0-2 0-1

                    verts = 0;
            }

            // One vertex sits within tolerance of the plane, so the sign tag does not isolate a
            // lone vertex; the whole triangle is placed by the sign of vertex 0 instead of being
            // split.
            if (verts < 0) {
                // OUCH JUST HIT ONE OF THE PLANE COORDINATES EXACTLY
                // COPLANAR BY DEFINITION
                // COMPENSATE
                // remove control parameters
                // ALTERNATIVES INCLUDE
                // CANCEL ENTIRE PRIMITIVE
                // PASS PRIMITIVE ON TO BOTH PARTITIONS...
                // this is doubtful
                if (Common.isZero(ds[0])) {
                    part.addCoplanar(trip);
                }
                else if (ds[0] > 0) {
                    part.addPositive(trip);
                }
                else {
                    part.addNegative(trip);
                }
                return;
            }

            // rotate five vertices 3 originals and two new...
            PointFloat3[] ws = new PointFloat3[5];
            double[] dist = new double[5];
            Color[] colors = null;

            // rotate vertex and distance
            for (int i = 0; i < 3; ++i) {
                // NOT verts + i so truth table can work

                // rotate geometry
                ws[(i + verts) % 3] = vs[i];

                // rotate dist
                dist[(i + verts) % 3] = ds[i];

            }

            // setup and rotate colors
            boolean colored = false;
            // Per-vertex colors exist only when flag 64 is set; a triangle with a single shared or
            // cell color keeps its original _colorIndex in the clones.
            if (trip._colorIndex >= 0 && (trip._flags & 64) != 0) {
                // only handle colors when available
                colored = true;
                colors = new Color[5];
                colors[(verts + 0) % 3] = _colors.getValue(trip._colorIndex + 0);
                colors[(verts + 1) % 3] = _colors.getValue(trip._colorIndex + 1);
                colors[(verts + 2) % 3] = _colors.getValue(trip._colorIndex + 2);
            }

            // compute param coords for vertices that lie along the plane
            double t;

            // compute parameter for segment 1-2 (std configuration)
            // and compute vertices and colors that lie on plane
            t = 0.0;
            // Standard configuration after rotation: ws[0] is alone on one side of the plane,
            // ws[1] and ws[2] are on the other, so edges 1-2 and 2-0 each cross the plane and
            // produce the new vertices ws[3] and ws[4]. For example, with dist = {2, -1, -3}, t =
            // 1/(-3+1) = -0.5 is not used; instead the rotation guarantees dist[1] and dist[2]
            // share a sign and dist[0] has the other.
            t = -dist[1] / (dist[2] - dist[1]);
            ws[3] = _interpolate(ws[1], ws[2], t);
            if (colored) {
                colors[3] = _interpolate(colors[1], colors[2], t);
            }

            // compute parameter for segment 2-0 (std configuration)
            // and compute vertices and colors that lie on plane
            t = -dist[2] / (dist[0] - dist[2]);
            ws[4] = _interpolate(ws[2], ws[0], t);
            if (colored) {
                colors[4] = _interpolate(colors[2], colors[0], t);
            }

            // new triangles have a normal that matches the original
            // have to do winding order checking since we are dealing with
            // floating point values.

            // do the three split triangles
            PointFloat3 n;

            // skip degenerate (zero area) triangles.
            n = new PointFloat3(ws[1]);
            n.subtract(ws[0]);

            PointFloat3 p = new PointFloat3(ws[3]);
            p.subtract(ws[0]);

            n.crossProduct(p);

            if (!n.isZero()) {
                // valid triangle, can copy original vertices
                TrianglePrimitive next = (TrianglePrimitive) trip.clone();

                next._vertexIndex = _vertices.getNumValues();
                _vertices.pushBack(ws[0]);
                _vertices.pushBack(ws[1]);
                _vertices.pushBack(ws[3]);

                if (colored) {
                    next._colorIndex = _colors.getNumValues();
                    _colors.pushBack(colors[0]);
                    _colors.pushBack(colors[1]);
                    _colors.pushBack(colors[3]);

                }

                // place on negative side (based on negative of 2 side)
                if (dist[2] > 0) {
                    // original on positive side of plane
                    part.addNegative(next);

                }
                else {
                    part.addPositive(next);
                }
            }

            n = new PointFloat3(ws[3]);
            n.subtract(ws[0]);

            p = new PointFloat3(ws[4]);
            p.subtract(ws[0]);

            n.crossProduct(p);

            if (!n.isZero()) {
                // valid triangle
                TrianglePrimitive next = (TrianglePrimitive) trip.clone();

                next._vertexIndex = _vertices.getNumValues();
                _vertices.pushBack(ws[0]);
                _vertices.pushBack(ws[3]);
                _vertices.pushBack(ws[4]);

                if (colored) {
                    next._colorIndex = _colors.getNumValues();
                    _colors.pushBack(colors[0]);
                    _colors.pushBack(colors[3]);
                    _colors.pushBack(colors[4]);

                }

                // place on negative side (based on negative of 2 side)
                if (dist[2] > 0) {
                    // original on positive side of plane
                    part.addNegative(next);

                }
                else {
                    part.addPositive(next);
                }
            }

            n = new PointFloat3(ws[3]);
            n.subtract(ws[4]);

            p = new PointFloat3(ws[2]);
            p.subtract(ws[4]);

            n.crossProduct(p);

            if (!n.isZero()) {
                // valid triangle
                TrianglePrimitive next = (TrianglePrimitive) trip.clone();

                next._vertexIndex = _vertices.getNumValues();
                _vertices.pushBack(ws[4]);
                _vertices.pushBack(ws[3]);
                _vertices.pushBack(ws[2]);

                if (colored) {
                    next._colorIndex = _colors.getNumValues();
                    _colors.pushBack(colors[4]);
                    _colors.pushBack(colors[3]);
                    _colors.pushBack(colors[2]);

                }

                // place on the same side as vertex 2
                if (dist[2] > 0) {
                    // original on positive side of plane
                    part.addPositive(next);

                }
                else {
                    part.addNegative(next);
                }
            }
        }
    }

    /**
     * Split a fresco primitive.
     */
    private void _splitFresco(BSPTreeSorter.Partition part, Plane plane, BSPTreeSorter.FrescoPrimitive fresco) {
        // split the individual pieces.
        Primitive posRoot = null;
        Primitive negRoot = null;
        Primitive posTail = null;
        Primitive negTail = null;

        Primitive p = fresco._prims;
        while (p != null) {
            Primitive pp = p._next;

            // split the primitive
            BSPTreeSorter.Partition fp = new BSPTreeSorter.Partition();
            _splitPrimitive(fp, plane, p);

            // Coplanar pieces of a fresco member are merged into the positive half, so a split
            // fresco yields at most two frescos; each keeps the original fresco plane.
            if (fp._coplanar != null) {
                Primitive t = fp._coplanar;
                // Walks to the tail of each partial list so that lists can be appended in order;
                // partition lists are built by prepending, so their order is reversed.
                while (t._next != null) {
                    t = t._next;
                }

                if (posTail == null) {
                    posRoot = fp._coplanar;
                }
                else {
                    posTail._next = fp._coplanar;
                }

                posTail = t;
            }

            if (fp._positive != null) {
                Primitive t = fp._positive;
                while (t._next != null) {
                    t = t._next;
                }

                if (posTail == null) {
                    posRoot = fp._positive;
                }
                else {
                    posTail._next = fp._positive;
                }

                posTail = t;
            }

            if (fp._negative != null) {
                Primitive t = fp._negative;
                while (t._next != null) {
                    t = t._next;
                }

                if (negTail == null) {
                    negRoot = fp._negative;
                }
                else {
                    negTail._next = fp._negative;
                }

                negTail = t;
            }
            p = pp;
        }

        // copy the fresco primitive, positive of split
        if (posRoot != null) {
            // Each half is a clone of the fresco that shares its plane; a side with no pieces
            // produces no fresco at all.
            FrescoPrimitive pos = (FrescoPrimitive) fresco.clone();
            pos._prims = posRoot;
            part.addPositive(pos);
        }

        // copy the fresco primitive, negative of split
        if (negRoot != null) {
            FrescoPrimitive neg = (FrescoPrimitive) fresco.clone();
            neg._prims = negRoot;
            part.addNegative(neg);
        }
    }

    // traverse the tree back to front in correct order.
    private void _traverse(TreeNode node, PointFloat3 viewvec, ISortCallbacks callbacks) {
        if (node == null) {
            return;
        }
        ++_numNodes;

        // do the subtree first
        _traverse(node.getNear(viewvec), viewvec, callbacks);

        // do this coplanar polys
        Primitive p = node.getPrimitives();

        while (p != null) {
            // We need to ensure that surfaces are painted before
            // all other geometry in order for z-buffering to properly
            // sort the primitives visually.
            if ((p instanceof BSPTreeSorter.TrianglePrimitive) || (p instanceof BSPTreeSorter.PolygonPrimitive)) {
                _performCallback(callbacks, p);
            }
            p = p._next;
        }

        p = node.getPrimitives();
        while (p != null) {
            if (!(p instanceof BSPTreeSorter.TrianglePrimitive) && !(p instanceof BSPTreeSorter.PolygonPrimitive)) {
                _performCallback(callbacks, p);
            }
            p = p._next;
        }

        // subtree now
        _traverse(node.getFar(viewvec), viewvec, callbacks);
    }

    /**
     * Classify a set of primitives against a plane.
     */
    private BSPTreeSorter.TestCounts _testPlane(Plane plane, Primitive ignore, Primitive prims) {
        BSPTreeSorter.TestCounts tc = new BSPTreeSorter.TestCounts();
        tc._numCoplanar = 0;
        tc._numCross = 0;
        tc._numNegative = 0;
        tc._numPositive = 0;

        Primitive p = prims;

        while (p != null) {
            if (p != ignore) {
                if (p instanceof BSPTreeSorter.FrescoPrimitive) {
                    // Fresco members are counted individually, so a fresco weighs in plane
                    // selection as many primitives as it contains. The ignore test applies inside
                    // the fresco as well.
                    BSPTreeSorter.TestCounts ft = _testPlane(plane, ignore, ((BSPTreeSorter.FrescoPrimitive) p)._prims);

                    tc._numCoplanar += ft._numCoplanar;
                    tc._numCross += ft._numCross;
                    tc._numNegative += ft._numNegative;
                    tc._numPositive += ft._numPositive;
                }
                else {
                    int cl = _classifyPrimitive(p, plane);

                    if (cl == Constants.crossing) {
                        ++tc._numCross;
                    }
                    else if (cl == Constants.coplanar) {
                        ++tc._numCoplanar;
                    }
                    else if (cl == Constants.positive) {
                        ++tc._numPositive;
                    }
                    else if (cl == Constants.negative) {
                        ++tc._numNegative;
                    }
                }
            }
            p = p._next;
        }
        return (tc);
    }

    private void _performCallback(ISortCallbacks callbacks, Primitive p) {
        if (p instanceof FrescoPrimitive) {
            Primitive ip = ((FrescoPrimitive) p)._prims;
            while (ip != null) {
                // recursive
                _performCallback(callbacks, ip);
                ip = ip._next;
            }

        }
        else if (p instanceof TrianglePrimitive) {
            ArrayPointFloat3 ps = new ArrayPointFloat3(_vertices.getSubarray(p._vertexIndex, 3));

            RenderDataSourceEnum colorsrc = RenderDataSourceEnum.NONE;
            int ci0 = p._colorIndex;
            int cins = 1;
            // Flag 64 means three per-vertex colors and NODE source. Otherwise there is one color,
            // reported as CELL when an index exists.
            if ((p._flags & 64) != 0) {
                cins = 3;
            }
            ArrayColor cols = null;
            if (ci0 >= 0) {
                if (cins == 3) {
                    colorsrc = RenderDataSourceEnum.NODE;
                }
                else {
                    colorsrc = RenderDataSourceEnum.CELL;
                }
                cols = new ArrayColor(_colors.getSubarray(ci0, cins));
            }

            // no cell set id data source
            RenderDataSourceEnum cellsetidsrc = RenderDataSourceEnum.NONE;
            ArrayString cellsetids = null;

            // no model cell id srouce
            RenderDataSourceEnum modelcellidsrc = RenderDataSourceEnum.NONE;

            // call back
            callbacks.triangleCallback(ps, colorsrc, cols, null, // dataSourceIds,
                    null, null, RenderDataSourceEnum.NONE, null, null, cellsetidsrc, cellsetids, modelcellidsrc,
                    null, // dataSourceIds,
                    (SurfaceAttribute) _surfaceAttributes.elementAt(p._attributeIndex));
        }
        else if (p instanceof PolygonPrimitive) {
            // polygons are drawn as a fan of triangles around the first vertex
            int nv = ((PolygonPrimitive) p)._numVertices;
            for (int k = 1; k + 1 < nv; ++k) {
                ArrayPointFloat3 ps = new ArrayPointFloat3(new Dimensions(0));
                ps.pushBack(_vertices.getValue(p._vertexIndex));
                ps.pushBack(_vertices.getValue(p._vertexIndex + k));
                ps.pushBack(_vertices.getValue(p._vertexIndex + k + 1));

                RenderDataSourceEnum colorsrc = RenderDataSourceEnum.NONE;
                ArrayColor cols = null;
                if (p._colorIndex >= 0) {
                    cols = new ArrayColor(new Dimensions(0));
                    if ((p._flags & 64) != 0) {
                        colorsrc = RenderDataSourceEnum.NODE;
                        cols.pushBack(_colors.getValue(p._colorIndex));
                        cols.pushBack(_colors.getValue(p._colorIndex + k));
                        cols.pushBack(_colors.getValue(p._colorIndex + k + 1));
                    }
                    else {
                        colorsrc = RenderDataSourceEnum.CELL;
                        cols.pushBack(_colors.getValue(p._colorIndex));
                    }
                }

                callbacks.triangleCallback(ps, colorsrc, cols, null, // dataSourceIds,
                        null, null, RenderDataSourceEnum.NONE, null, null, RenderDataSourceEnum.NONE, null,
                        RenderDataSourceEnum.NONE, null, // dataSourceIds,
                        (SurfaceAttribute) _surfaceAttributes.elementAt(p._attributeIndex));
            }
        }
        else if (p instanceof LinePrimitive) {
            ArrayPointFloat3 ps = new ArrayPointFloat3(_vertices.getSubarray(p._vertexIndex, 2));

            RenderDataSourceEnum colorsrc = RenderDataSourceEnum.NONE;
            int ci0 = p._colorIndex;
            int cins = 1;
            if ((p._flags & 64) != 0) {
                cins = 2;
            }
            ArrayColor cols = null;
            if (ci0 >= 0) {
                if (cins == 2) {
                    colorsrc = RenderDataSourceEnum.NODE;
                }
                else {
                    colorsrc = RenderDataSourceEnum.CELL;
                }
                cols = new ArrayColor(_colors.getSubarray(ci0, cins));
            }

            // no thickness source
            RenderDataSourceEnum thickarraysrc = RenderDataSourceEnum.NONE;
            ArrayFloat thicks = null;
            // no vertex id source
            RenderDataSourceEnum vertexidsrc = RenderDataSourceEnum.NONE;
            ArrayString vertexids = null;
            // no nstyle
            RenderDataSourceEnum nstylearraysrc = RenderDataSourceEnum.NONE;
            ArrayByte nstyles = null;
            // no cell id source
            RenderDataSourceEnum cellsetidsrc = RenderDataSourceEnum.NONE;
            ArrayString cellsetids = null;

            callbacks.lineCallback(ps, colorsrc, cols, null, // dataSourceIds,
                    vertexidsrc, vertexids, thickarraysrc, thicks, nstylearraysrc,
                    nstyles, cellsetidsrc, cellsetids, null, (LineAttribute) _lineAttributes.elementAt(p
                            ._attributeIndex));
        }
        else if (p instanceof Text3DPrimitive) {
            Text3DPrimitive txt = (Text3DPrimitive) p;

            ArrayPointFloat3 ps = new ArrayPointFloat3(_vertices.getSubarray(p._vertexIndex, 4));
            ArrayString strs = new ArrayString(_strings.getSubarray(txt._stringIndex, 1));

            RenderDataSourceEnum colorsrc = RenderDataSourceEnum.NONE;
            int ci0 = p._colorIndex;
            ArrayColor cols = null;
            if (ci0 >= 0) {
                // Point and text primitives report their single color as NODE whether it came from
                // CELL, NODE or CELL_SET.
                colorsrc = RenderDataSourceEnum.NODE;
                cols = new ArrayColor(_colors.getSubarray(ci0, 1));
            }

            // no string id source
            RenderDataSourceEnum stridsrcsrc = RenderDataSourceEnum.NONE;
            ArrayString strids = null;

            // call back
            callbacks.threedTextCallback(ps, strs, txt._formatted, colorsrc, cols, null, // dataSourceIds,
                    RenderDataSourceEnum.NONE, null, stridsrcsrc, strids, (TextAttribute) _textAttributes
                            .elementAt(p._attributeIndex));
        }
        else if (p instanceof TextPrimitive) {
            TextPrimitive txt = (TextPrimitive) p;

            ArrayPointFloat3 ps = new ArrayPointFloat3(_vertices.getSubarray(p._vertexIndex, 1));
            ArrayString strs = new ArrayString(_strings.getSubarray(txt._stringIndex, 1));

            RenderDataSourceEnum colorsrc = RenderDataSourceEnum.NONE;
            int ci0 = p._colorIndex;
            ArrayColor cols = null;
            if (ci0 >= 0) {
                colorsrc = RenderDataSourceEnum.NODE;
                cols = new ArrayColor(_colors.getSubarray(ci0, 1));
            }

            // no offset sources
            RenderDataSourceEnum xoffsetsrc = RenderDataSourceEnum.NONE;
            ArrayFloat xoffsets = null;
            RenderDataSourceEnum yoffsetsrc = RenderDataSourceEnum.NONE;
            ArrayString yoffsets = null;
            byte[] flags = null;
            if (txt._textFlags != (byte) 0x80) {
                // not the defualt value
                flags = new byte[1];
                flags[0] = txt._textFlags;
            }

            // call back
            callbacks.billboardTextCallback(ps, strs, txt._formatted, null, flags, colorsrc, cols, null, // datasourceids,
                    RenderDataSourceEnum.NONE, null, xoffsetsrc, xoffsets, yoffsetsrc, yoffsets, (TextAttribute) _textAttributes
                            .elementAt(p._attributeIndex), null);

        }
        else if (p instanceof PointPrimitive) {
            PointPrimitive pt = (PointPrimitive) p;

            ArrayPointFloat3 ps = new ArrayPointFloat3(_vertices.getSubarray(p._vertexIndex, 1));

            RenderDataSourceEnum colorsrc = RenderDataSourceEnum.NONE;
            int ci0 = p._colorIndex;
            ArrayColor cols = null;
            if (ci0 >= 0) {
                colorsrc = RenderDataSourceEnum.NODE;
                cols = new ArrayColor(_colors.getSubarray(ci0, 1));
            }

            // no cell id source
            RenderDataSourceEnum cellidsrc = RenderDataSourceEnum.NONE;
            ArrayString cellids = null;

            // call back
            callbacks.pointCallback(ps, colorsrc, cols, null, // dataSourceIds,
                    RenderDataSourceEnum.NONE, null, cellidsrc, cellids,
                    (PointAttribute) _pointAttributes.elementAt(p._attributeIndex));

        }
    }

    /**
     * Interpolate between two colors.
     */
    protected Color _interpolate(Color c0, Color c1, double t) {
        float r = c0.getRed() + (float) t * (c1.getRed() - c0.getRed());
        float g = c0.getGreen() + (float) t * (c1.getGreen() - c0.getGreen());
        float b = c0.getBlue() + (float) t * (c1.getBlue() - c0.getBlue());

        // Components are interpolated on 0-255 and rescaled to 0-1 for the float Color
        // constructor. Alpha is not carried, so interpolated colors are opaque.
        return (new Color(r / 255, g / 255, b / 255));
    }

    /**
     * Interpolate between two vertices.
     */
    protected PointFloat3 _interpolate(PointFloat3 v0, PointFloat3 v1, double t) {
        PointFloat3 result = new PointFloat3();
        for (int i = 0; i < 3; ++i) {
            result.setValue(i, v0.getValue(i) + (float) t * (v1.getValue(i) - v0.getValue(i)));
        }

        return (result);
    }

    /**
     * Randomize a linked list of primitives.
     */
    private Primitive _randomize(Primitive prim) {
        // put all into a vector
        if (prim == null) {
            return (null);
        }

        // index the elements with the vector
        Vector vec = new Vector();
        Primitive p = prim;
        while (p != null) {
            vec.addElement(p);
            p = p._next;
        }

        // ranadmly swap around the elements in the vector.
        int nel = vec.size();
        int swps = nel;

        Random random = new Random();

        for (int s = 0; s < swps; ++s) {
            // Indices come from (nel - 1) * nextFloat truncated, so the last element is never
            // picked directly, and with one element nothing moves. The list is reordered only
            // through swaps.
            float val = (nel - 1) * random.nextFloat();
            int i0 = (int) val;
            val = (nel - 1) * random.nextFloat();
            int i1 = (int) (val);
            if (i0 >= 0 && i0 < nel && i1 >= 0 && i1 < nel) {
                p = (Primitive) vec.elementAt(i0);
                Primitive pp = (Primitive) vec.elementAt(i1);
                vec.setElementAt(p, i1);
                vec.setElementAt(pp, i0);
            }
        }

        // relink
        for (int i = 0; i < nel; ++i) {
            p = (Primitive) vec.elementAt(i);
            if (i < nel - 1) {
                p._next = (Primitive) vec.elementAt(i + 1);
            }
            else {
                p._next = null;
            }
        }

        p = (Primitive) vec.elementAt(0);

        return (p);
    }

    private void _savePrim(Primitive p) {
        // Outside a fresco, primitives are prepended, giving LIFO order. Inside a fresco, they are
        // appended through _frescoTail, so members keep their insertion order.
        if (_fresco == null) {
            // add to top of queue
            p._next = _primitives;
            _primitives = p;
        }
        else {
            p._next = null;
            if (_frescoTail == null) {
                // first member of fresco
                _fresco._prims = p;
                _frescoTail = p;
            }
            else {
                // add after tail, update tail.
                _frescoTail._next = p;
                _frescoTail = p;
            }
        }
    }

    private class TrianglePrimitive extends BSPTreeSorter.SurfacePrimitive {
        /**
         * Constructor
         */
        private TrianglePrimitive() {
            super();
        }

        public Plane getPlane(ArrayPointFloat3 vects) {
            PointFloat3 v0 = vects.getValue(_vertexIndex + 0);
            PointFloat3 v1 = vects.getValue(_vertexIndex + 1);
            PointFloat3 v2 = vects.getValue(_vertexIndex + 2);

            PointFloat3 v10 = new PointFloat3(v1);
            v10.subtract(v0);
            PointFloat3 v20 = new PointFloat3(v2);
            v20.subtract(v0);
            PointFloat3 no = v10;
            no.crossProduct(v20);

            if (no.isZero()) {
                return (null); // degenerate
            }

            // align the normal so that its z component is not positive.
            if (no.getValue(2) > 0) {
                no.negate();
            }

            Plane pl = new Plane(v0, no);
            return (pl);
        }

        public int getNumVertices() {
            return (3);
        }

        public Object clone() {
            BSPTreeSorter.SurfacePrimitive cpy = new BSPTreeSorter.TrianglePrimitive();
            cloneUtil(cpy);
            cpy._diffuseIndex = _diffuseIndex;
            cpy._specularIndex = _specularIndex;
            cpy._transparencyIndex = _transparencyIndex;
            cpy._textureIndex = _textureIndex;
            return (cpy);
        }
    }

    private class PolygonPrimitive extends BSPTreeSorter.SurfacePrimitive {
        public int _numVertices;

        private PolygonPrimitive() {
            super();
        }

        public Plane getPlane(ArrayPointFloat3 vects) {
            PointFloat3 no = new PointFloat3();

            // Newell method for arbitrary polygonal
            // get x,y,z normal components for non-convex poly
            PointFloat3 v1 = vects.getValue(_vertexIndex + _numVertices - 1);

            int i = 0;
            while (i < _numVertices) {
                PointFloat3 v2 = vects.getValue(_vertexIndex + i);

                no.setValue(0, no.getValue(0) + (v1.getValue(1) - v2.getValue(1)) * (v1.getValue(2) + v2.getValue(2)));
                no.setValue(1, no.getValue(1) + (v1.getValue(2) - v2.getValue(2)) * (v1.getValue(0) + v2.getValue(0)));
                no.setValue(2, no.getValue(2) + (v1.getValue(0) - v2.getValue(0)) * (v1.getValue(1) + v2.getValue(1)));

                v1 = v2;
                ++i;
            }

            Plane pl = new Plane(v1, no);
            return (pl);
        }

        public int getNumVertices() {
            return (_numVertices);
        }

        public Object clone() {
            BSPTreeSorter.SurfacePrimitive cpy = new BSPTreeSorter.PolygonPrimitive();
            cloneUtil(cpy);
            cpy._diffuseIndex = _diffuseIndex;
            cpy._specularIndex = _specularIndex;
            cpy._transparencyIndex = _transparencyIndex;
            cpy._textureIndex = _textureIndex;
            ((BSPTreeSorter.PolygonPrimitive) cpy)._numVertices = _numVertices;
            return (cpy);
        }
    }

    private class TextPrimitive extends BSPTreeSorter.Primitive {
        public int _stringIndex;

        public boolean _formatted;

        public byte _textFlags;

        private TextPrimitive() {
            super();
        }

        public Plane getPlane(ArrayPointFloat3 vectors) {
            // parallel to view plane at base point.
            PointFloat3 v = _vertices.getValue(_vertexIndex);

            Plane pl = new Plane(v, new PointFloat3(0, 0, 1));

            return (pl);
        }

        public int getNumVertices() {
            return (1);
        }

        public Object clone() {
            BSPTreeSorter.Primitive cpy = new BSPTreeSorter.TextPrimitive();
            cloneUtil(cpy);

            ((BSPTreeSorter.TextPrimitive) cpy)._stringIndex = _stringIndex;
            ((BSPTreeSorter.TextPrimitive) cpy)._formatted = _formatted;
            ((BSPTreeSorter.TextPrimitive) cpy)._textFlags = _textFlags;
            return (cpy);
        }
    }

    private class Text3DPrimitive extends BSPTreeSorter.TextPrimitive {
        public int _vectorIndex;

        private Text3DPrimitive() {
            super();
        }

        public Plane getPlane(ArrayPointFloat3 vectors) {
            // Newell method for arbitrary polygonal
            // get x,y,z normal components for non-convex poly
            PointFloat3 no = new PointFloat3();

            PointFloat3 v1 = vectors.getValue(_vertexIndex + 4 - 1);

            int n = 4;
            int i = 0;
            while (i < n) {
                PointFloat3 v2 = vectors.getValue(_vertexIndex + i);

                no.setValue(0, no.getValue(0) + (v1.getValue(1) - v2.getValue(1)) * (v1.getValue(2) + v2.getValue(2)));
                no.setValue(1, no.getValue(1) + (v1.getValue(2) - v2.getValue(2)) * (v1.getValue(0) + v2.getValue(0)));
                no.setValue(2, no.getValue(2) + (v1.getValue(0) - v2.getValue(0)) * (v1.getValue(1) + v2.getValue(1)));

                v1 = v2;
                ++i;
            }

            Plane pl = new Plane(v1, no);
            return (pl);
        }

        public int getNumVertices() {
            return (4);
        }

        public Object clone() {
            BSPTreeSorter.Text3DPrimitive cpy = new BSPTreeSorter.Text3DPrimitive();
            cloneUtil(cpy);

            cpy._stringIndex = _stringIndex;
            cpy._vectorIndex = _vectorIndex;
            return (cpy);
        }
    }

    private abstract class SurfacePrimitive extends BSPTreeSorter.Primitive {
        public int _diffuseIndex;

        public int _specularIndex;

        public int _transparencyIndex;

        public int _textureIndex;

        /**
         * Constructor
         */
        private SurfacePrimitive() {
            super();
        }
    }

    private class LinePrimitive extends BSPTreeSorter.Primitive {
        /**
         * Constructor
         */
        private LinePrimitive() {
            super();
        }

        public Plane getPlane(ArrayPointFloat3 vectors) {
            PointFloat3 v0 = vectors.getValue(_vertexIndex + 0);
            PointFloat3 v1 = vectors.getValue(_vertexIndex + 1);

            PointFloat3 vv = new PointFloat3(v1);
            vv.subtract(v0);

            // A line with no z extent gets the view-aligned z plane. Otherwise the plane contains
            // the line and the z direction, with normal rot = vv x (vv x z).
            if (Common.isZero(vv.getValue(2))) {
                // edge on, view point vector is in plane, each normal is correct
                Plane pl = new Plane(v0, new PointFloat3(0, 0, 1));
                return (pl);
            }

            // create plane parallel to z
            PointFloat3 par = new PointFloat3(0, 0, 1);

            // cross z and vv to get a vector that is perp to plane (impacts surface orientation)
            PointFloat3 surf = new PointFloat3(vv);
            surf.crossProduct(par);

            if (surf.isZero()) {
                // parallel to z, viewplane is always correct, construct plane
                Plane pl = new Plane(v0, new PointFloat3(0, 0, 1));
                return (pl);
            }

            // valid surface orientation
            // create a vector that is perp to both surface orientation,
            // and view point vector. 
            PointFloat3 rot = new PointFloat3(vv);
            rot.crossProduct(surf);

            if (rot.isZero()) { // $$$ probably dont need this check
                // need to get a new vector rot, valid surface orientatation
                // cannot be rotated to mate with vv
                Plane pl = new Plane(v0, new PointFloat3(0, 0, 1));
                return (pl);
            }

            Plane pl = new Plane(v0, rot);

            return (pl);
        }

        public int getNumVertices() {
            return (2);
        }

        public Object clone() {
            BSPTreeSorter.Primitive cpy = new BSPTreeSorter.LinePrimitive();
            cloneUtil(cpy);
            return (cpy);
        }
    }

    private class FrescoPrimitive extends BSPTreeSorter.Primitive {
        public BSPTreeSorter.Primitive _prims = null;

        // control parameters
        // plane from the app
        private Plane _plane;

        /**
         * Constructor
         * @param plane The plane of the fresco.
         */
        public FrescoPrimitive(Plane plane) {
            super();
            _plane = plane;
        }

        /**
         * Get the intersecting plane associated with the primitive data.
         * @param vectors The vector data for the primitive.
         * @return <code>Plane</code> The primitives intersection plane.  Null
         *         may be returned if degenerate data is specified.
         */
        public Plane getPlane(ArrayPointFloat3 vectors) {
            // The plane given by the caller at startFresco, used as is; it may be null, in which
            // case the fresco is never chosen as a splitter.
            return (_plane);
        }

        public int getNumVertices() {
            return (0);
        }

        public Object clone() {
            BSPTreeSorter.FrescoPrimitive cpy = new BSPTreeSorter.FrescoPrimitive(_plane);
            cloneUtil(cpy);
            return (cpy);
        }
    }

    private class PointPrimitive extends BSPTreeSorter.Primitive {
        /**
         * Constructor
         */
        private PointPrimitive() {
            super();
        }

        public Plane getPlane(ArrayPointFloat3 vectors) {
            PointFloat3 v0 = vectors.getValue(_vertexIndex);

            Plane pl = new Plane(v0, new PointFloat3(0, 0, 1));
            return (pl);
        }

        public int getNumVertices() {
            return (1);
        }

        public Object clone() {
            BSPTreeSorter.Primitive cpy = new BSPTreeSorter.PointPrimitive();
            cloneUtil(cpy);
            return (cpy);
        }
    }

    private abstract class Primitive implements Cloneable {
        /**
         * Linked list of primitives at the node, this keeps overhead down, and simpilifes list maintenanace through
         * canges and splits. Primitives are LIFO ordered in the linked list.
         */
        public BSPTreeSorter.Primitive _next = null;

        public int _flags = 0;

        public int _vertexIndex = -1;

        public int _colorIndex = -1;

        public int _attributeIndex = -1;

        /**
         * Constructor.
         */
        public Primitive() {
        }

        public abstract Plane getPlane(ArrayPointFloat3 vectors);

        /**
         * returns the number of vertices associated with this primitive
         */
        public abstract int getNumVertices();

        /**
         * Clones drop the list link so they can be placed into a partition list without carrying
         * the original's chain.
         */
        protected void cloneUtil(BSPTreeSorter.Primitive dest) {
            dest._next = null;
            dest._flags = _flags;
            dest._vertexIndex = _vertexIndex;
            dest._colorIndex = _colorIndex;
            dest._attributeIndex = _attributeIndex;

        }
    }

    private class Partition {
        // lists hang from next
        Primitive _coplanar;

        Primitive _positive;

        Primitive _negative;

        public Partition() {
            _coplanar = null;
            _positive = null;
            _negative = null;
        }

        /**
         * Each add prepends and overwrites _next, so a primitive can be in only one list at a
         * time.
         */
        public void addCoplanar(Primitive prim) {
            prim._next = _coplanar;
            _coplanar = prim;
        }

        public void addPositive(Primitive prim) {
            prim._next = _positive;
            _positive = prim;
        }

        public void addNegative(Primitive prim) {
            prim._next = _negative;
            _negative = prim;
        }
    }

    private class TestCounts {
        public int _numPositive;

        public int _numNegative;

        public int _numCoplanar;

        public int _numCross;

        public TestCounts() {
        }
    }

    /**
     * Blade Record: the chosen splitting primitive and its plane.
     */
    private class Blade {
        BSPTreeSorter.Primitive _prim;

        Plane _plane;
    }

    private class TreeNode {
        private Plane _plane; // associated plane, dividing stuff

        private BSPTreeSorter.Primitive _prims; // list of primitives, if any at this level.

        private TreeNode _positive;
        private TreeNode _negative;

        public TreeNode(Plane plane, BSPTreeSorter.Primitive prims) {
            _plane = plane;
            _prims = prims;
            _positive = null;
            _negative = null;
        }

        public TreeNode getNear(PointFloat3 vec) {
            // get the window vector point away from the window, then clip the front side.
            double dp = vec.dotProduct(_plane.normal());

            // A zero dot product, meaning a plane that is edge-on to the view, is treated like the
            // positive case, so both subtrees are still visited exactly once between getNear and
            // getFar.
            if (dp >= 0) {
                return (_positive);
            }
            return (_negative);
        }

        public TreeNode getFar(PointFloat3 vec) {
            // get the window vector point away from the window, then clip the front side.
            double dp = vec.dotProduct(_plane.normal());

            if (dp < 0) {
                return (_positive);
            }
            return (_negative);
        }

        /**
         * Each child is set at most once; a second set throws, which sort() catches.
         */
        public void setPositive(TreeNode npos) throws Exception {
            if (_positive != null) {
                throw (new Exception("positive already set")); //$NON-NLS-1$
            }
            _positive = npos;
        }

        public void setNegative(TreeNode npos) throws Exception {
            if (_negative != null) {
                throw (new Exception("negative alread set")); //$NON-NLS-1$
            }
            _negative = npos;
        }

        public BSPTreeSorter.Primitive getPrimitives() {
            return (_prims);
        }
    }

    /**
     * Tolerance and classification results used when testing primitives
     * against a plane.
     */
    private static final class Constants {
        /**
         * A band around the plane within which a vertex counts as on the plane.
         */
        static final float zeroTolerance = 1.0E-7F;

        static final int crossing = 1;

        static final int positive = 2;

        static final int negative = 3;

        static final int coplanar = 4;
    }
}
