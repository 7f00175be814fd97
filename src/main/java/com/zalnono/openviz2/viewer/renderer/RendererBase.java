/*
 * Shared core of a scene renderer. Its setters copy drawing, text, glyph, material, fog, picking
 * and camera settings into one RenderState held in _renState. drawGeometrySceneNode reads that
 * state to walk a geometry node's mesh one cell set at a time, handing each set to an abstract
 * per-primitive draw method that a concrete renderer supplies. The _process* helpers turn
 * RenderData arrays into ProcessedArrays, dropping or flagging cells whose data is null. The
 * text-extent methods compute four model-space corners per string for billboard or 3D text. When
 * caching is on, scene-node and cell-set caches are checked before regenerating and executed
 * afterwards.
 */
package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayMatrix4x4;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.RotatedTextExtentsVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.LightTypeEnum;
import com.zalnono.openviz2.viewer.LineSmoothingEnum;
import com.zalnono.openviz2.viewer.PickDepthEnum;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.viewer.PickTypeEnum;
import com.zalnono.openviz2.viewer.RotatedTextModeEnum;
import com.zalnono.openviz2.viewer.SelectedCellSet;
import com.zalnono.openviz2.viewer.SelectedSceneNode;
import com.zalnono.openviz2.viewer.ViewVolumeBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Base class for renderers.
 */
public abstract class RendererBase implements IRenderer
{
    /**
     * Sentinel of -1. NodeTable.addNode hands out indices from 0 upward, so a negative value can
     * never be mistaken for a real node index.
     */
    protected static final int NOT_A_SCENE_NODE = -1;

    //# constructors

    public RendererBase()
    {
        // The render state is built first because every setter and draw step below reads or writes
        // it. It is constructed with a reference to this renderer.
        _renState = new RenderState( this );
        //
        // Java2D is available if Graphics2D can be loaded
        //
        try
        {
            // Loading the class by name succeeds only when Java2D is present in the running
            // platform. The flag set here later decides whether rotated billboard text is measured
            // with RotatedTextExtentsVisitor.
            Class.forName( "java.awt.Graphics2D" );
            _renState._useJava2D = true;
        }
        catch ( java.lang.ClassNotFoundException e )
        {
            // Without Java2D, rotated billboard text is measured as if it were unrotated, and only
            // the resulting box sides are turned by the text angle.
            _renState._useJava2D = false;
        }
    }

    //# properties

    public void setExcludeFromImageMap( boolean excludeFromImageMap )
    {
        // Whole-node exclusion. While image maps are being generated, drawGeometrySceneNode
        // returns for the node before any picking, selection or cache work is done.
        _renState._excludeFromImageMap = excludeFromImageMap;
    }

    /**
     * Checked per cell set while image maps are generated. Triangles, triangle strips, polygons,
     * quadrilaterals, quad meshes and two-dimensional structured meshes are skipped when this is
     * set.
     */
    public void setExcludeSurfacesFromImageMap(
        boolean excludeSurfacesFromImageMap )
    {
        _renState._excludeSurfacesFromImageMap = excludeSurfacesFromImageMap;
    }

    /**
     * Applies to LINE and LINE_STRIP cell sets and to one-dimensional structured meshes, again
     * only while image maps are generated.
     */
    public void setExcludeLinesFromImageMap( boolean excludeLinesFromImageMap )
    {
        _renState._excludeLinesFromImageMap = excludeLinesFromImageMap;
    }

    /**
     * Applies to POINT cell sets that are drawn as plain points, that is those with no text
     * source, no glyph source and no renderer glyph field.
     */
    public void setExcludePointsFromImageMap(
        boolean excludePointsFromImageMap )
    {
        _renState._excludePointsFromImageMap = excludePointsFromImageMap;
    }

    /**
     * Applies to POINT cell sets that carry text. Such a set is skipped rather than falling back
     * to points or glyphs.
     */
    public void setExcludeTextFromImageMap( boolean excludeTextFromImageMap )
    {
        _renState._excludeTextFromImageMap = excludeTextFromImageMap;
    }

    /**
     * Applies to POINT cell sets drawn as glyphs, which are chosen when a glyph field is set or
     * the node's data has a glyph source.
     */
    public void setExcludeGlyphsFromImageMap(
        boolean excludeGlyphsFromImageMap )
    {
        _renState._excludeGlyphsFromImageMap = excludeGlyphsFromImageMap;
    }

    public void setRotatedTextMode( RotatedTextModeEnum rotatedTextMode )
    {
        _renState._rotatedTextMode = rotatedTextMode;
    }

    public RotatedTextModeEnum getRotatedTextMode()
    {
        return _renState._rotatedTextMode;
    }

    /**
     * Only the red, green and blue channels are copied into a new Color, so any alpha in the
     * argument is dropped and the state holds an opaque color. The line, surface, highlight,
     * specular and text color setters follow the same rule.
     */
    public void setPointColor( Color pointColor )
    {
        _renState._pointColor = new Color( pointColor.getRed(),
                pointColor.getGreen(), pointColor.getBlue() );
    }

    public void setLineColor( Color lineColor )
    {
        _renState._lineColor = new Color( lineColor.getRed(),
                lineColor.getGreen(), lineColor.getBlue() );
    }

    public void setSurfaceColor( Color surfaceColor )
    {
        _renState._surfColor = new Color( surfaceColor.getRed(),
                surfaceColor.getGreen(), surfaceColor.getBlue() );
    }

    public void setHighlightColor( Color highlightColor )
    {
        _renState._highlightColor = new Color( highlightColor.getRed(),
                highlightColor.getGreen(), highlightColor.getBlue() );
    }

    public void setSpecularColor( Color specularColor )
    {
        _renState._specularColor = new Color( specularColor.getRed(),
                specularColor.getGreen(), specularColor.getBlue() );
    }

    /**
     * Unlike the other color setters, the argument is stored as given, so its alpha channel is
     * kept.
     */
    public void setBackgroundColor( Color _backgroundColor )
    {
        _renState._background = _backgroundColor;
    }

    /**
     * Routes the source to the slot that matches the tag; any other tag leaves every slot
     * unchanged. The color map is applied by the _process* methods only when they are not
     * preparing a cache, while the glyph scale, orientation and glyph maps are fetched in
     * _processArraysGlyphs in both cases.
     */
    public void setDataMap( DataTagEnum dataTag, IDataMapSource source )
    {
        if ( dataTag == DataTagEnum.COLOR ) {
            _renState._colorDataMap = source;
        }
        else if ( dataTag == DataTagEnum.GLYPH_SCALE ) {
            _renState._glyphScaleDataMap = source;
        }
        else if ( dataTag == DataTagEnum.GLYPH_ORIENTATION ) {
            _renState._glyphOrientationDataMap = source;
        }
        else if ( dataTag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION ) {
            _renState._glyphSecondaryOrientationDataMap = source;
        }
        else if ( dataTag == DataTagEnum.GLYPH ) {
            _renState._glyphDataMap = source;
        }
        else if ( dataTag == DataTagEnum.LINE_WIDTH ) {
            _renState._lineWidthDataMap = source;
        }
        else if ( dataTag == DataTagEnum.LINE_PATTERN ) {
            _renState._linePatternDataMap = source;
        }
    }

    /**
     * Stores the index as the default line style. Per-node or per-cell patterns instead come from
     * the LINE_PATTERN data map in _processArraysLines and _processArraysLineStrip.
     */
    public void setLinePatternIndex( int linePatternIndex )
    {
        _renState._lineStyle = linePatternIndex;
    }

    /**
     * Only BLEND and NONE are accepted. Any other value, null included, fails both comparisons and
     * throws IllegalArgumentException.
     */
    public void setLineSmoothing( LineSmoothingEnum lineSmoothingEnum )
    {
        if ( lineSmoothingEnum == LineSmoothingEnum.BLEND )
            _renState._lineSmoothing = true;
        else if ( lineSmoothingEnum == LineSmoothingEnum.NONE )
            _renState._lineSmoothing = false;
        else
            throw new IllegalArgumentException();
    }

    /**
     * Converts a width in points to pixels, treating _pixelSize as pixels per inch of 72 points.
     * At a _pixelSize of 96, a width of 1.5 becomes 2.0. _pixelSize is read at call time, so it
     * must already be set for the result to match.
     */
    public void setLineWidth( double lineWidth )
    {
        _renState._lineWidth = _renState._pixelSize * lineWidth / 72.0;
    }

    /**
     * Same point-to-pixel conversion as the line width. A point size of 6 at a _pixelSize of 96
     * becomes 8.
     */
    public void setPointSize( double pointSize )
    {
        _renState._pointSize = _renState._pixelSize * pointSize / 72.0;
    }

    public void setGlyphScale( double _glyphScale )
    {
        _renState._glyphScale = _glyphScale;
    }

    public void setGlyphSize( PointFloat3 _glyphSize )
    {
        _renState._glyphSize = new PointFloat3( _glyphSize );
    }

    /**
     * Does nothing in this base class. Per-cell image-map areas reach the draw code through
     * imageMapAreasArray in ProcessedArrays instead.
     */
    public void setImageMapArea( String _imageMapArea )
    { }

    /**
     * SVG format pushes and pops are ignored here. Per-cell SVG formats travel in SVGFormatsArray
     * of ProcessedArrays.
     */
    public void pushSVGFormat( String _SVGFormat )
    { }

    public void popSVGFormat()
    { }

    /**
     * Decides whether surfaces are drawn in the current viewport pass. Filtering happens only with
     * a 3D viewport and two-pass transparency enabled. The transparent layer pass then draws only
     * transparent surfaces, and the first pass skips them. In every other case the result is true.
     */
    public boolean doSurfaceRenderCheck()
    {
        boolean shouldRender = true;

        if ((_renState._viewportType == ViewportTypeEnum.VIEWPORT_3D) && _doesTwoPassTransparency) {
            if ((_renState._eViewportPass == DrawPassEnum.LAYER_TRANSPARENT) && !_renState._bIsTransparent) {
                shouldRender = false;
            }
            if ((_renState._eViewportPass == DrawPassEnum.FIRST) && _renState._bIsTransparent) {
                shouldRender = false;
                // Skipping a transparent surface in the first pass records in the state that a
                // transparency pass has work to do.
                _renState._bDoTransparencyPass = true;
            }

        }
        return shouldRender;

    }
    /**
     * Points, lines and text are rejected only in the transparent layer pass, so with two-pass
     * transparency they are drawn in the first pass alone.
     */
    public boolean doNonsurfaceRenderCheck()
    {
        if (_renState._eViewportPass == DrawPassEnum.LAYER_TRANSPARENT) {
            return false;
        }
        return true;

    }
    /**
     * Draws, picks or updates one geometry node. It filters the node by image-map exclusion,
     * render mode and pickability, and works out from the pick or selection list whether the node
     * is selected whole or in part. It then replays a valid node cache or walks the mesh.
     * Unstructured, network and tree meshes go cell set by cell set; structured meshes use cell
     * set 0 and their dimension count. An InvalidDataException from a draw call skips the rest of
     * the node and prints a message on standard error.
     */
    public void drawGeometrySceneNode( GeometrySceneNode geometrySceneNode1 )
    {
        Debug.assertion( geometrySceneNode1 != null );

        // While image maps are generated, an excluded node is skipped in every render mode before
        // anything else is checked.
        if ( _generatesImageMaps ) {
            if ( _renState._excludeFromImageMap ) {
                return;
            }
        }

        // Any render mode for which isDrawOrPick is false returns here, before the selection flags
        // below are reset.
        if ( !_renState._eRenMode.isDrawOrPick() ) {
            return;
        }

        // A non-pickable node still draws normally; it is left out only while a pick mode is
        // active.
        if ( !_renState._bPickable &&
                _renState._eRenMode.isPick() ) {
            return;
        }

        // The selection flags are reset for every node, so a previous node's selection never
        // carries over to this one.
        _renState._bSelectedSceneNode = false;
        _renState._bEntirelySelectedSceneNode = false;
        _renState._selectedCellSet = null;

        /*
         * check pick list based on render mode
         */

        ISelectedSceneNode selectedSceneNode = null;

        // In cell-set and cell picking, the node is processed only if the pick list names it. The
        // pick list must therefore be set before rendering in these modes.
        if ( _renState._eRenMode == RenderModeEnum.PICK_CELL_SETS ||
                _renState._eRenMode == RenderModeEnum.PICK_CELLS ) {

            Debug.assertion( _renState._pickList != null );

            selectedSceneNode =
                    _renState._pickList.findSceneNode( geometrySceneNode1 );

            if ( selectedSceneNode == null ) {

                /*
                 * quick return if no outstanding picks in this scene node
                 */

                return;
            }

            /*
             * we have selected cell set and/or cells
             */

            _renState._bSelectedSceneNode = true;

            if ( selectedSceneNode.getNumberSelectedCellSets() == 0 ) {

                /*
                 * no cell sets listed: we are interested in all cell sets
                 * and cells
                 */

                _renState._bEntirelySelectedSceneNode = true;
            }
        }
        else if ( _renState._eRenMode == RenderModeEnum.DRAW &&
                _renState._eHighlightMode != HighlightModeEnum.NONE &&
                _renState._selectionList != null ) {

            // When the whole group is selected, a fresh SelectedSceneNode is created for this node
            // instead of a lookup, and the node counts as entirely selected.
            if ( _renState._bGroupSelected ) {
                _renState._bSelectedSceneNode = true;
                _renState._bEntirelySelectedSceneNode = true;
                selectedSceneNode =
                        new SelectedSceneNode( geometrySceneNode1 );
            }
            else {
                // Otherwise the selection list decides. A node absent from it is still drawn, only
                // without highlight, because both selection flags stay false.
                selectedSceneNode =
                        _renState._selectionList.findSceneNode( geometrySceneNode1 );

                if ( selectedSceneNode != null ) {
                    _renState._bSelectedSceneNode = true;
                    _renState._bSelectedSceneNode = true;
                    if ( selectedSceneNode.getNumberSelectedCellSets() == 0 ) {
                        _renState._bEntirelySelectedSceneNode = true;
                    }
                }
            }
        }

        try
        {

            // node_rc stays null when caching is off. Every direct cache access below is guarded
            // by _usesCaches, and the null is simply passed on to the draw methods.
            SceneNodeRenderCache node_rc = null;

            // A valid node cache replays the whole node and returns without touching the mesh. An
            // invalid one is kept so its per-cell-set caches can be tried one by one. A missing
            // one is created and attached to the node so the draw calls receive it.
            if ( _usesCaches ) {
                node_rc = (SceneNodeRenderCache)geometrySceneNode1.getRenderCache();
                if ( node_rc != null ) {
                    //  if we have cache check if its still valid
                    if ( node_rc.isValid( _renState ) ) {
                        //  execute if valid
                        node_rc.execute( _renState );
                        return;
                    }
                }
                else {
                    //  create cache if none exists
                    node_rc = new SceneNodeRenderCache();
                    geometrySceneNode1.setRenderCache( node_rc );
                }
            }

            IMesh mesh = null;

            //  a mesh that cannot be obtained is not drawn
            try
            {
                // Any exception from getMesh is swallowed and treated like a null mesh, so a node
                // whose mesh cannot be obtained is silently skipped.
                mesh = geometrySceneNode1.getMesh();
            }
            catch ( Exception e )
            {
                // don't draw this
            }

            if ( mesh == null ) {
                return;
            }

            // A mesh with no coordinate values has nothing to draw.
            if ( mesh.getCoordinates().getNumValues() == 0 ) {
                return;
            }

            MeshTypeEnum meshType = mesh.getType();

            ICellSetCollection cellSetCollection = mesh.getCellSetCollection();

            // The geometry node itself serves as the field handed to RenderData and to every draw
            // method.
            IField field = geometrySceneNode1;

            // These mesh types may hold several cell sets of mixed types. Each set is handled in
            // turn, and its index serves both for the selection lookup and as the cell-set cache
            // slot.
            if ( meshType == MeshTypeEnum.UNSTRUCTURED ||
                    meshType == MeshTypeEnum.NETWORK ||
                    meshType == MeshTypeEnum.TREE ) {

                int numCellSets = cellSetCollection.getNumCellSets();

                for ( int cellSetIndex = 0; cellSetIndex < numCellSets;
                        cellSetIndex++ ) {

                    // Cleared for every cell set so a selection found for one set does not leak
                    // into the next.
                    _renState._selectedCellSet = null;

                    /*
                     * if partially selected scene node then find cell sets
                     */

                    if ( _renState._bSelectedSceneNode ) {
                        _renState._selectedCellSet = selectedSceneNode.
                                findCellSet( cellSetIndex );
                        // In cell picking, a partly selected node skips cell sets missing from the
                        // selection. In highlighted drawing, an entirely selected node gets a new
                        // SelectedCellSet for each index so every set is highlighted in full,
                        // while a partly selected node keeps what findCellSet returned.
                        if ( _renState._eRenMode ==
                                RenderModeEnum.PICK_CELLS ) {
                            if ( _renState._selectedCellSet == null &&
                                    !_renState._bEntirelySelectedSceneNode ) {
                                continue;
                            }
                        }
                        else if ( _renState._eRenMode ==
                                RenderModeEnum.DRAW &&
                                _renState._eHighlightMode != HighlightModeEnum.NONE ) {
                            if ( _renState._bEntirelySelectedSceneNode ) {
                                _renState._selectedCellSet =
                                        new SelectedCellSet( cellSetIndex );
                            }
                        }
                    }

                    /*
                     * use the cell set cache if it is still valid
                     */

                    if ( _usesCaches ) {
                        // A cell-set cache that is still valid is replayed, and the type dispatch
                        // below is skipped for that set.
                        CellSetRenderCache cellSetCache = node_rc.getCellSet( cellSetIndex );
                        if ( cellSetCache != null ) {

                            //  if we have cache check if its still valid
                            if ( cellSetCache.isValid( _renState ) ) {
                                //  execute if valid
                                cellSetCache.execute( _renState );
                                continue;
                            }
                        }
                    }

                    ICellSet cellSet = cellSetCollection.getCellSet( cellSetIndex );

                    CellTypeEnum celltype = cellSet.getType();


                    // Point cell sets become text when the render data has a text source.
                    // Otherwise they become glyphs when a glyph field is set or the data names
                    // glyphs, and plain points only when neither applies, so text takes precedence
                    // over glyphs.
                    if ( celltype == CellTypeEnum.POINT ) {

                        PointCellSetAdapter cell_set_adpt = new PointCellSetAdapter( cellSet );

                        //  check for renderable text
                        RenderDataFlags rdf = new RenderDataFlags();
                        // Only the text and glyph flags are set because only those two sources are
                        // consulted to choose between text, glyphs and points.
                        rdf.setText();
                        rdf.setGlyph();
                        RenderData render_data = new RenderData( field, field.getMesh(), cell_set_adpt, rdf );

                        if ( render_data.getTextSource() != RenderDataSourceEnum.NONE ) {
                            if ( _generatesImageMaps )
                            {
                                if ( _renState._excludeTextFromImageMap )
                                    continue;
                            }
                            // The final false tells the draw method it is drawing for this node;
                            // _prepareGlyphCache passes true instead.
                            _drawText( node_rc, cellSetIndex, field, cell_set_adpt, false );
                        }
                        else {
                            // A glyph can come either from the renderer-wide field set by setGlyph
                            // or from a glyph source in the node's own data. Plain points require
                            // both to be absent.
                            if ( _renState._glyphField == null && render_data.getGlyphSource() == RenderDataSourceEnum.NONE ) {
                                if ( _generatesImageMaps )
                                {
                                    if ( _renState._excludePointsFromImageMap )
                                        continue;
                                }
                                _drawPoints( node_rc, cellSetIndex, field, cell_set_adpt, false );
                            }
                            else {
                                if ( _generatesImageMaps )
                                {
                                    if ( _renState._excludeGlyphsFromImageMap )
                                        continue;
                                }
                                _drawGlyph( node_rc, cellSetIndex, field, cell_set_adpt, false );
                            }
                        }
                    }
                    else if ( celltype == CellTypeEnum.LINE ) {
                        if ( _generatesImageMaps )
                        {
                            if ( _renState._excludeLinesFromImageMap )
                                continue;
                        }
                        // Each draw call receives a new type-specific adapter wrapped around the
                        // same raw cell set.
                        _drawLines( node_rc, cellSetIndex, field,
                                new LineCellSetAdapter( cellSet ), false );
                    }
                    else if ( celltype == CellTypeEnum.LINE_STRIP ) {
                        if ( _generatesImageMaps )
                        {
                            if ( _renState._excludeLinesFromImageMap )
                                continue;
                        }
                        _drawLineStrip( node_rc, cellSetIndex, field,
                                new LineStripCellSetAdapter( cellSet ), false );
                    }
                    else if ( celltype == CellTypeEnum.TRIANGLE ||
                            celltype == CellTypeEnum.TRIANGLE_STRIP ||
                            celltype == CellTypeEnum.CONVEX_POLYGON ||
                            celltype == CellTypeEnum.NONCONVEX_POLYGON ) {
                        if ( _generatesImageMaps )
                        {
                            if ( _renState._excludeSurfacesFromImageMap )
                                continue;
                        }
                        // All four polygon-like cell types share TriangleCellSetAdapter and
                        // _drawTriangles.
                        _drawTriangles( node_rc, cellSetIndex, field,
                                new TriangleCellSetAdapter( cellSet ), false );
                    }
                    else if ( celltype == CellTypeEnum.QUADRILATERAL ) {
                        if ( _generatesImageMaps )
                        {
                            if ( _renState._excludeSurfacesFromImageMap )
                                continue;
                        }
                        _drawQuads( node_rc, cellSetIndex, field,
                                new QuadrilateralCellSetAdapter( cellSet ), false );
                    }
                    else if ( celltype == CellTypeEnum.QUADRILATERAL_MESH ) {
                        if ( _generatesImageMaps )
                        {
                            if ( _renState._excludeSurfacesFromImageMap )
                                continue;
                        }
                        _drawQuadMesh( node_rc, cellSetIndex, field,
                                new QuadrilateralMeshCellSetAdapter( cellSet ), false );

                    }
                    else {
                        // Any other cell type stops rendering with an Error. The
                        // InvalidDataException handler below does not catch it.
                        throw new Error( "Unsupported cell type" );
                    }
                    // After a draw call has regenerated the cell-set cache, it is executed if it
                    // is now valid. If the draw call left no cache or an invalid one, nothing is
                    // replayed.
                    if ( _usesCaches ) {
                        //  execute the freshly generated cell set cache
                        CellSetRenderCache cellSetCache = node_rc.getCellSet( cellSetIndex );
                        if ( cellSetCache != null ) {
                            //  if we have cache check if its still valid
                            if ( cellSetCache.isValid( _renState ) ) {
                                //  execute if valid
                                cellSetCache.execute( _renState );
                            }
                        }
                    }
                } // next cell set
            }
            else if ( meshType == MeshTypeEnum.CURVILINEAR ||
                    meshType == MeshTypeEnum.RECTILINEAR ||
                    meshType == MeshTypeEnum.UNIFORM ) {

                // Structured meshes are handled as a single cell set at index 0, with the same
                // selection rules as one unstructured cell set.
                _renState._selectedCellSet = null;
                if ( _renState._bSelectedSceneNode ) {
                    _renState._selectedCellSet = selectedSceneNode.
                            findCellSet( 0 );
                    if ( _renState._eRenMode == RenderModeEnum.PICK_CELLS ) {
                        if ( _renState._selectedCellSet == null &&
                                !_renState._bEntirelySelectedSceneNode ) {
                            // With cell picking, a structured node not selected in cell set 0 is
                            // skipped entirely, since it has no other cell set to try.
                            return;
                        }
                    }
                    else if ( _renState._eRenMode == RenderModeEnum.DRAW &&
                            _renState._eHighlightMode != HighlightModeEnum.NONE ) {
                        if ( _renState._bEntirelySelectedSceneNode ) {
                            _renState._selectedCellSet =
                                    new SelectedCellSet( 0 );
                        }
                    }
                }

                /*
                 * see if we have a valid cache for this cell set
                 */

                if ( _usesCaches ) {
                    // Unlike the unstructured branch, a valid cached cell set returns from the
                    // whole method, since this is the node's only set.
                    CellSetRenderCache cellSetCache = node_rc.getCellSet( 0 );
                    if ( cellSetCache != null && cellSetCache.isValid( _renState ) ) {
                        /*
                         * its valid use it
                         */
                        cellSetCache.execute( _renState );
                        return;
                    }
                }

                /*
                 * fall through if cache invalid or does not exist and we
                 * regenerate cache
                 */

                int numDimensions = mesh.getCoordinates().getDimensions().getNumDimensions();

                // The coordinate array's dimension count picks the primitive: 1 gives a line
                // strip, 2 gives an image or quad mesh, and any other count draws nothing.
                ICellSet cellSet = cellSetCollection.getCellSet( 0 );

                switch ( numDimensions ) {
                case 1:
                    if ( _generatesImageMaps )
                    {
                        if ( _renState._excludeLinesFromImageMap )
                            return;
                    }
                    // A one-dimensional structured mesh is a single polyline, drawn as one line
                    // strip.
                    _drawLineStrip( node_rc, 0, field,
                            new LineStripCellSetAdapter( cellSet ), false );
                    break;
                case 2:
                    if ( _generatesImageMaps )
                    {
                        if ( _renState._excludeSurfacesFromImageMap )
                            return;
                    }
                    // Only a uniform 2D mesh whose colors come per node is drawn as an image. Cell
                    // colors, no colors, or a curvilinear or rectilinear grid fall back to a quad
                    // mesh. For example, a uniform 256 by 256 grid with node colors goes to
                    // _drawImage.
                    boolean drawImage = false;
                    if ( meshType == MeshTypeEnum.UNIFORM ) {
                        RenderDataFlags rdf = new RenderDataFlags();
                        rdf.setColor();
                        RenderData rd = new RenderData( field, rdf );
                        if ( rd.getColorSource() == RenderDataSourceEnum.NODE ) {
                            drawImage = true;
                        }

                    }
                    if ( drawImage ) {
                        //  if  mesh is uniform and node_colors are used, draw the image
                        _drawImage( node_rc, 0, field, false );
                    }
                    else {
                        //  else draw quadmesh
                        _drawQuadMesh( node_rc, 0, field, new QuadrilateralMeshCellSetAdapter( cellSet ), false );
                    }
                    break;
                // Structured meshes with three or more dimensions are not drawn by this method.
                default:
                    break;

                }

                /*
                 * execute the freshly generated cell set cache
                 */

                if ( _usesCaches ) {
                    CellSetRenderCache cellSetCache = node_rc.getCellSet( 0 );
                    if ( cellSetCache != null ) {

                        /*
                         * if we have cache check if its still valid
                         */

                        if ( cellSetCache.isValid( _renState ) ) {
                            /*
                             * execute if valid
                             */
                            cellSetCache.execute( _renState );
                        }
                    }
                }
            }
        }
        catch ( InvalidDataException e )
        {
            // rendering can be omitted
            System.err.println( "Skipped cell set:" + e.getMessage() );
        }
    }

    /**
     * Font family, size, style, weight and rotation all live in the shared TextProperty. The
     * extent methods read or copy it, and saveFontAttributes snapshots it.
     */
    public void setFontFamily( String fontFamily )
    {
        _renState._textProperty.setFontName( fontFamily );
    }

    public void setFontSize( double fontSize )
    {
        _renState._textProperty.setFontSize( fontSize );
    }

    /**
     * The text scale is the model-space text size used by 3D text extents and by billboard text in
     * TEXT_SCALE mode. The font size is used by billboard text in every other mode.
     */
    public void setTextScale( double scale )
    {
        _renState._textProperty.setTextSize( scale );
    }

    public void setFontStyle( FontStyleEnum fontStyle )
    {
        _renState._textProperty.setFontStyle( fontStyle );
    }

    /**
     * Maps the enum to the usual numeric weights, 400 for normal and 700 for bold. Any other value
     * trips the debug assertion and, if execution continues, falls back to 400.
     */
    public void setFontWeight( FontWeightEnum fontWeight )
    {
        int weight = 400;

        if ( fontWeight == FontWeightEnum.NORMAL )
        {
            weight = 400;
        }
        else if ( fontWeight == FontWeightEnum.BOLD )
        {
            weight = 700;
        }
        else
        {
            Debug.assertion( false );
        }

        _renState._textProperty.setFontWeight( weight );
    }

    /**
     * Rotation is in degrees. The billboard extent code reduces it to the range -180 to 180 and
     * treats anything within 2 degrees of zero as unrotated.
     */
    public void setTextRotation( double textRotation )
    {
        _renState._textProperty.setTextRotation( textRotation );
    }

    public void setTextColor( Color _textColor )
    {
        _renState._textColor = new Color( _textColor.getRed(),
                _textColor.getGreen(), _textColor.getBlue() );
    }

    public void setTextAutoFlip( boolean _textAutoFlip )
    {
        _renState._textAutoFlip = _textAutoFlip;
    }

    /**
     * Only BILLBOARD is treated specially by getTextExtents; every other mode uses the 3D
     * computation along the baseline and up vectors.
     */
    public void setTextMode( TextModeEnum _textMode )
    {
        _renState._textMode = _textMode;
    }

    public void setBillboardTextSizeMode( BillboardTextSizeModeEnum sizeMode )
    {
        _renState._textProperty.setBillboardTextSizeMode( sizeMode );
    }

    /**
     * Used by the extent methods unless a per-string alignment vector overrides it. TOP, MIDDLE
     * and BASELINE move the box down from the origin; any other value leaves the box bottom at the
     * origin.
     */
    public void setTextVerticalAlignment( TextVerticalAlignmentEnum verticalAlignment )
    {
        _renState._textProperty.setVerticalAlignment( verticalAlignment );
    }

    /**
     * CENTER and RIGHT shift the box back by half or all of its width. Any other value keeps the
     * origin at the box's left edge.
     */
    public void setTextHorizontalAlignment( TextHorizontalAlignmentEnum horizontalAlignment )
    {
        _renState._textProperty.setHorizontalAlignment( horizontalAlignment );
    }

    public void setTextJustification( TextJustificationEnum justification )
    {
        _renState._textProperty.setJustification( justification );
    }

    /**
     * The up vector is stored as a new point. The 3D extent methods normalize it and scale it by
     * the string height, so only its direction matters. A null argument trips the assertion.
     */
    public void setTextUpVector( PointFloat3 upVector )
    {
        Debug.assertion( upVector != null );
        _renState._textUpVector = new PointFloat3( upVector );
    }

    /**
     * The baseline vector is treated the same way: it is normalized and then scaled by the string
     * width in the 3D extent methods.
     */
    public void setTextBaselineVector( PointFloat3 baselineVector )
    {
        Debug.assertion( baselineVector != null );
        _renState._textBaselineVector = new PointFloat3( baselineVector );
    }

    /**
     * Returns four corners for one string, starting from the aligned corner and then adding the
     * width side, both sides, and the height side. Billboard text is measured on screen and mapped
     * back to model space, while 3D text is built directly along the baseline and up vectors.
     */
    public ArrayPointFloat3 getTextExtents( String text,
            boolean isFormattedText, PointFloat3 origin,
            PointFloat3 alignment )
    {
        if ( _renState._textMode == TextModeEnum.BILLBOARD ) {
            return( _getTextExtentsBillboard( text, isFormattedText, origin, alignment ) );
        }
        else {
            // other text modes are handled the same as 3D

            return( _getTextExtents3D( text, isFormattedText, origin ) );
        }
    }

    /**
     * Batch form of the call above. String i occupies entries 4i to 4i+3 of the result, in the
     * same corner order.
     */
    public ArrayPointFloat3 getTextExtents( ArrayString texts,
            boolean isFormattedText, ArrayPointFloat3 origins,
            ArrayPointFloat3 alignments )
    {

        ArrayPointFloat3 ret;

        if ( _renState._textMode == TextModeEnum.BILLBOARD ) {
            ret = _getTextExtentsBillboard( texts, isFormattedText, origins, alignments );
        }
        else {
            // other text modes are handled the same as 3D

            ret = _getTextExtents3D( texts, isFormattedText, origins );
        }

        return( ret );
    }

    /**
     * Only one level of saving is supported; a second save without a restore throws an Error. New
     * objects are built from the current text property and both vectors, and the text mode is
     * saved alongside them.
     */
    public void saveFontAttributes()
    {
        if ( _renState._savedTextProperty != null ) {
            throw new Error( "Nested saveFontAttributes calls" );
        }

        _renState._savedTextProperty = new TextProperty( _renState._textProperty );
        _renState._savedTextMode = _renState._textMode;
        _renState._savedTextBaselineVector = new PointFloat3( _renState._textBaselineVector );
        _renState._savedTextUpVector = new PointFloat3( _renState._textUpVector );
    }

    /**
     * Restoring without a prior save throws an Error. The saved objects themselves are put back
     * into the state, and the save slots are cleared so the next save is allowed again.
     */
    public void restoreFontAttributes()
    {
        if ( _renState._savedTextProperty == null ) {
            throw new Error( "Called restoreFontAttributes without saving" );
        }

        _renState._textProperty = _renState._savedTextProperty;
        _renState._textMode = _renState._savedTextMode;
        _renState._textBaselineVector = _renState._savedTextBaselineVector;
        _renState._textUpVector = _renState._savedTextUpVector;

        _renState._savedTextProperty = null;
        _renState._savedTextMode = null;
        _renState._savedTextBaselineVector = null;
        _renState._savedTextUpVector = null;
    }

    /**
     * A null field clears both the glyph field and its cache. Otherwise the field must also
     * implement IRenderDataCacheSource and return a GlyphRenderCache, or the casts throw
     * ClassCastException. A non-null glyph field makes point cell sets draw as glyphs in
     * drawGeometrySceneNode.
     */
    public void setGlyph( IField field )
    {
        _renState._glyphField = field;
        if ( _renState._glyphField == null ) {
            _renState._glyphCache = null;
            return;
        }
        IRenderCache cache =
                ((IRenderDataCacheSource)_renState._glyphField).getRenderDataCache();
        _renState._glyphCache = (GlyphRenderCache)cache;
    }

    /**
     * Same rules as setGlyph, applied to the field kept for null glyphs and its cache.
     */
    public void setNullGlyph( IField _nullGlyphField )
    {
        _renState._nullGlyphField = _nullGlyphField;
        if ( _renState._nullGlyphField == null ) {
            _renState._nullGlyphCache = null;
            return;
        }
        IRenderCache cache =
                ((IRenderDataCacheSource)_renState._nullGlyphField).getRenderDataCache();
        _renState._nullGlyphCache = (GlyphRenderCache)cache;
    }

    public void setSurfaceLighting( boolean _surfaceLighting )
    {
        _renState._surfaceLighting = _surfaceLighting;
    }

    public void setGenerateNormals( GenerateNormalsEnum generateNormals )
    {
        _renState._generateNormals = generateNormals;
    }

    public void setCullFace( CullFaceEnum cullFace )
    {
        _renState._cullFace = cullFace;
    }

    /**
     * The primary axis names the glyph's own axis that _processArraysGlyphs turns onto the
     * orientation data. It also serves as the glyph direction when no primary orientation data
     * exists.
     */
    public void setGlyphPrimaryAxis( GlyphAxisEnum glyphPrimaryAxis )
    {
        _renState._glyphPrimaryAxis = glyphPrimaryAxis;
    }

    /**
     * The secondary axis is the glyph axis turned about the primary direction onto secondary
     * orientation vectors. It must differ from the primary axis, or _processArraysGlyphs throws an
     * Error.
     */
    public void setGlyphSecondaryAxis( GlyphAxisEnum glyphSecondaryAxis )
    {
        _renState._glyphSecondaryAxis = glyphSecondaryAxis;
    }

    /**
     * Only stores the fog parameters. _isFogEnabled additionally requires a style other than NONE,
     * the enable flag and a drawing render mode.
     */
    public void setDepthCue( FogStyleEnum fogStyle, double fogNear,
            double fogFar, double fogDensity )
    {
        _renState._fogStyle = fogStyle;
        _renState._fogNear = fogNear;
        _renState._fogFar = fogFar;
        _renState._fogDensity = fogDensity;
    }

    /**
     * Has no effect in this class; the fog enable flag in the state is not changed here.
     */
    public void setFogEnable( boolean fogEnable )
    {
    }

    /**
     * Rectangle picking uses the given rectangle as the pick region and switches the pick type to
     * RECTANGLE.
     */
    public void setPickRectangle( Rectangle rectangle1 )
    {
        _renState._pickRectangle = new PickRectangle( rectangle1 );
        _renState._ePickType = PickTypeEnum.RECTANGLE;
    }

    /**
     * A ray pick is recorded as a 2 by 2 PickRectangle built from the point's coordinates, with
     * the pick type set to RAY.
     */
    public void setPickRay( Point point1 )
    {
        _renState._ePickType = PickTypeEnum.RAY;
        _renState._pickRectangle = new PickRectangle( point1.x, point1.y, 2.0, 2.0 );
        _renState._ePickType = PickTypeEnum.RAY;
    }

    public void setHighlightMode( HighlightModeEnum highlightModeEnum )
    {
        _renState._eHighlightMode = highlightModeEnum;
    }

    public void setPickDepth( PickDepthEnum pickDepthEnum )
    {
        _renState._ePickDepth = pickDepthEnum;
    }

    public void setMaterialAmbient( double materialAmbient )
    {
        _renState._materialAmbient = materialAmbient;
    }

    public void setMaterialDiffuse( double materialDiffuse )
    {
        _renState._materialDiffuse = materialDiffuse;
    }

    public void setMaterialSpecular( double materialSpecular )
    {
        _renState._materialSpecular = materialSpecular;
    }

    /**
     * Converts roughness to a specular exponent as 2 divided by roughness squared, clamped to the
     * range 0 to 128. Zero roughness keeps the maximum of 128. For example, 0.25 gives 32, while
     * 0.1 gives 200 and is clamped to 128.
     */
    public void setMaterialRoughness( double materialRoughness )
    {
        double exponent = 128.0;

        if ( !Common.isZero( materialRoughness ) ) {
            // specular exponent from roughness: exponent = 2 / roughness^2
            exponent = 2 / (materialRoughness * materialRoughness);

        }
        if ( exponent < 0 ) {
            exponent = 0.0f;
        }
        else if ( exponent > 128.0f ) {
            exponent = 128.0f;
        }
        _renState._materialSpecularExponent = exponent;
    }

    /**
     * Transparency is flagged only when the opacity differs from 1 and the render mode is DRAW at
     * the time of the call, so the mode must be set before the opacity. doSurfaceRenderCheck reads
     * the flag to split surfaces between passes.
     */
    public void setSurfaceOpacity( double surfaceOpacity )
    {
        _renState._surfaceOpacity = surfaceOpacity;

        /*
         * If render mode is draw and opacity is not one then set
         * isTransparent
         */

        if ( !Common.isEqual( surfaceOpacity, 1.0 ) && _renState._eRenMode == RenderModeEnum.DRAW ) {
            _renState._bIsTransparent = true;
        }
        else {
            _renState._bIsTransparent = false;
        }
    }

    public void setSurfaceStippleIndex( int surfaceStippleIndex )
    {
        _renState._stippleIndex = surfaceStippleIndex;
    }

    public void setCamera( IReadOnlyCamera camera1 )
    {
        _renState._camera = camera1;
    }

    public IReadOnlyCamera getCamera()
    {
        return( _renState._camera );
    }

    /**
     * The window is stored as a new Viewport. getViewport falls back to it when the viewport stack
     * is empty.
     */
    public void setWindow( Viewport window1 )
    {
        _renState._window = new Viewport( window1 );
    }

    /**
     * Lights are accepted and ignored by this base class.
     */
    public void setLight( int lightIndex, LightTypeEnum lightType,
            Color lightColor, PointFloat3 lightPosition,
            PointFloat3 lightDirection, double lightAngle )
    {

    }

    /**
     * Returns a new Viewport built from the top of the viewport stack, or from the window when the
     * stack is empty. Callers therefore always receive a separate object.
     */
    public Viewport getViewport()
    {
        Viewport ret;

        if ( !_renState._viewports.isEmpty() ) {
            Viewport rootVp = (Viewport)_renState._viewports.lastElement();
            ret = new Viewport( rootVp );
        }
        else {
            ret = this.getWindow();    // same if no stack
        }

        return( ret );
    }

    public Viewport getWindow()
    {
        return( new Viewport( _renState._window ) );
    }

    public void setPickableSceneNode( boolean pickableSceneNode )
    {
        _renState._bPickable = pickableSceneNode;
    }

    /**
     * Builds a rotation matrix about the given axis; the length of the axis
     * is the sine of the rotation angle.
     */
    protected static Matrix4x4 generateOrientationMatrix( PointFloat3 axis,
            boolean negateCosTheta )
    {

        // The axis is normally the cross product of two unit vectors, so its length s is the sine
        // of the angle between them. c is recovered as the positive square root of 1 minus s
        // squared, and a length of 1 or more leaves c at 0, a right angle. For example, vectors 60
        // degrees apart give s of about 0.866 and c of 0.5.
        float s = axis.length();

        float c = 0;

        if ( s < 1 ) {
            c = (float)Math.sqrt( 1 - s * s );
        }
        // The square root only yields angles up to 90 degrees. Callers pass true when the two
        // vectors point away from each other (negative dot product), which flips c for angles
        // between 90 and 180. For example, 120 degrees gives s of about 0.866 and c of -0.5.
        if ( negateCosTheta ) {
            c = -c;
        }

        // C is one minus the cosine, the factor shared by the axis-angle rotation terms below.
        float C = 1 - c;

        PointFloat3 V = axis.normalize();

        float x = V.getX();
        float y = V.getY();
        float z = V.getZ();

        double[] matrix = new double[16];

        // The upper 3 by 3 block is the standard axis-angle rotation built from the unit axis (x,
        // y, z), the sine s and the cosine c. The remaining entries are 0 apart from the final 1,
        // so the matrix has no translation or projection part.
        matrix[ 0 ] = c + C * x * x;
        matrix[ 1 ] = C * x * y + s * z;
        matrix[ 2 ] = C * x * z - s * y;
        matrix[ 3 ] = 0.0;

        matrix[ 4 ] = C * x * y - s * z;
        matrix[ 5 ] = c + C * y * y;
        matrix[ 6 ] = C * y * z + s * x;
        matrix[ 7 ] = 0.0;

        matrix[ 8 ] = C * x * z + s * y;
        matrix[ 9 ] = C * y * z - s * x;
        matrix[ 10 ] = c + C * z * z;
        matrix[ 11 ] = 0.0;

        matrix[ 12 ] = 0.0;
        matrix[ 13 ] = 0.0;
        matrix[ 14 ] = 0.0;
        matrix[ 15 ] = 1.0;

        return( new Matrix4x4( matrix ) );
    }

    /**
     * Chooses which names are recorded for each render mode. Cell picking records node, cell-set
     * and cell names; cell-set picking drops cell names; node picking keeps only node names; DRAW
     * and UPDATE record none. Any other mode trips the debug assertion and leaves the flags
     * unchanged.
     */
    public void initState()
    {

        /*
         * choose which names are used for the current render mode
         */

        if ( _renState._eRenMode == RenderModeEnum.PICK_CELLS ) {
            _renState._bUseGeometryNodeName = true;
            _renState._bUseCellName = true;
            _renState._bUseCellSetName = true;
        }
        else if ( _renState._eRenMode == RenderModeEnum.PICK_CELL_SETS ) {
            _renState._bUseGeometryNodeName = true;
            _renState._bUseCellName = false;
            _renState._bUseCellSetName = true;
        }
        else if ( _renState._eRenMode == RenderModeEnum.PICK_NODES ) {
            _renState._bUseGeometryNodeName = true;
            _renState._bUseCellName = false;
            _renState._bUseCellSetName = false;
        }
        else if ( _renState._eRenMode == RenderModeEnum.DRAW ) {
            _renState._bUseGeometryNodeName = false;
            _renState._bUseCellName = false;
            _renState._bUseCellSetName = false;
        }
        else if ( _renState._eRenMode == RenderModeEnum.UPDATE ) {
            _renState._bUseGeometryNodeName = false;
            _renState._bUseCellName = false;
            _renState._bUseCellSetName = false;
        }
        else {
            Debug.assertion( false );
        }
    } //initState

    /**
     * Multi-pass rendering is not used by this base class: it reports zero passes and pass zero,
     * and disabling it does nothing.
     */
    public int multiPassInit()
    {
        return 0;
    } //multiPassInit

    public int multiPassNumPasses()
    {
        return 0;
    } //multiPassNumPasses

    public int multiPassCurrentPass()
    {
        return 0;
    } //multiPassCurrentPass

    public void multiPassDisable()
    {
    }

    /**
     * Calculate where an alignment vector projects onto the view and
     * return an index into _horizArray/_vertArray.
     */
    private int _getAlignmentIndex( PointFloat3 pos, PointFloat3 align,
            Matrix4x4 M_proj )
    {

        // The point and its tip (point plus alignment vector) are projected, and the screen-space
        // direction from point to tip decides the index. Bit 0x01 is set when that direction has
        // positive x, 0x02 when it has positive y, 0x04 when absolute x is more than twice
        // absolute y, and 0x08 when absolute y is more than twice absolute x.
        int alignIndex = 0;
        PointFloat3 AB = new PointFloat3( pos );
        AB.add( align );

        PointFloat4[] ABf = new PointFloat4[2];
        ABf[0] = new PointFloat4( pos );
        ABf[1] = new PointFloat4( AB );
        M_proj.transform( ABf, ABf );

        PointFloat3 delta;

        // A tip with w at or below zero lies behind the eye and would project with flipped signs.
        // So the opposite tip (point minus vector) is projected instead, and the delta is taken
        // from it back to the point, which keeps the intended direction.
        if ( ABf[1].getW() <= 0 ) {
            /*
             * the end of the alignment vector is behind the eye, so use the
             * opposite direction
             */

            PointFloat3 BA = new PointFloat3( pos );
            BA.subtract( align );
            ABf[1] = new PointFloat4( BA );
            M_proj.transform( ABf[1], ABf[1] );

            PointFloat3 PBalign = ABf[1].project();
            delta = ABf[0].project();
            delta.subtract( PBalign );

        }
        else {
            PointFloat3 PAalign = ABf[0].project();
            delta = ABf[1].project();
            delta.subtract( PAalign );
        }

        /*
         * set Xoffset and Yoffset bits
         */
        if ( delta.getX() > 0 )
            alignIndex |= 0x01;

        if ( delta.getY() > 0 )
            alignIndex |= 0x02;

        float absX = Math.abs( delta.getX() );
        float absY = Math.abs( delta.getY() );

        // The two tests exclude each other, so 0x04 and 0x08 are never both set and the index
        // stays between 0 and 11, matching the 12 table entries. For example, delta (5, 1) sets
        // 0x01, 0x02 and 0x04 for index 7, giving LEFT and MIDDLE. Delta (-1, -6) sets only 0x08
        // for index 8, giving CENTER and TOP.
        if ( absX > 2.0f * absY ) {
            //  mostly horizontal
            alignIndex |= 0x04;
        }

        if ( absY > 2.0f * absX ) {
            //  mostly vertical
            alignIndex |= 0x08;
        }

        return( alignIndex );
    } //getAlignment

    /**
     * Given a model space point determine the X,Y basis vectors, scaled by
     * sizeX and sizeY. With perspective the sizes are also scaled by the
     * depth of the point.
     */
    private void _getBasisVectors( PointFloat3 pos, Matrix4x4 M_glob,
            boolean isPers, double znear, boolean singular, double sizeX,
            double sizeY, PointFloat3 Xnorm, PointFloat3 Ynorm )
    {

        // Transforms the point and its three unit-offset neighbours by M_glob, then subtracts the
        // transformed point to get the images of the model x, y and z unit vectors. These images
        // are then turned into model-space vectors scaled by sizeX and sizeY, returned through
        // Xnorm and Ynorm, which billboard code uses to map NDC offsets back to model space.
        PointFloat3 vOrgn = new PointFloat3();

        float xo = pos.getX();
        float yo = pos.getY();
        float zo = pos.getZ();

        PointFloat3 vx = new PointFloat3( xo + 1, yo, zo );
        PointFloat3 vy = new PointFloat3( xo, yo + 1, zo );
        PointFloat3 vz = new PointFloat3( xo, yo, zo + 1 );

        M_glob.transform( pos, vOrgn );

        M_glob.transform( vx, vx );
        M_glob.transform( vy, vy );
        M_glob.transform( vz, vz );

        // transformed unit vectors
        vx.subtract( vOrgn );
        vy.subtract( vOrgn );
        vz.subtract( vOrgn );

        // w is the view depth of the point times znear, which callers pass as 1 over the view
        // volume's zMax, or as 1 for parallel views that skip this branch. For example, a depth of
        // 10 with zMax 5 doubles both sizes.
        if ( isPers ) {
            //scale up values by depth to compensate for perspective
            double w = vOrgn.getZ() * znear;

            sizeX *= w;
            sizeY *= w;
        }

        float Xx, Xy, Xz, Yx, Yy, Yz;

        // Dividing each image vector by its squared length makes the collected components the
        // inverse when the matrix is a rotation with uniform scale. With a scale of 2, each vector
        // has length 2 and becomes length 0.5. The X basis takes the x components of the three
        // vectors and the Y basis takes their y components.
        if ( !singular ) {
            double d1 = vx.dotProduct( vx );
            double d2 = vy.dotProduct( vy );
            double d3 = vz.dotProduct( vz );

            vx.multiply( 1 / (float)d1 );
            vy.multiply( 1 / (float)d2 );
            vz.multiply( 1 / (float)d3 );

            Xx = (float)sizeX * vx.getX();
            Xy = (float)sizeX * vy.getX();
            Xz = (float)sizeX * vz.getX();

            Yx = (float)sizeY * vx.getY();
            Yy = (float)sizeY * vy.getY();
            Yz = (float)sizeY * vz.getY();
        }
        else {  // singular model view matrix
            // A singular model-view cannot be inverted that way. Instead, the x and y image
            // vectors form a 2 by 2 system that is solved for the in-plane combination producing
            // sizeX along x and zero along y, and then the reverse for sizeY. z stays 0. The
            // isZero tests switch to the simpler solution when a cross term vanishes, avoiding
            // division by it.
            double x;
            double y;

            if ( Common.isZero( vx.getY() ) ) {
                x = sizeX / vx.getX();
                y = 0;
            }
            else {
                y = sizeX / ( vy.getX() - vx.getX() * vy.getY() / vx.getY() );
                x = -y * vy.getY() / vx.getY();
            }

            Xx = (float)x;
            Xy = (float)y;
            Xz = 0;

            if ( Common.isZero( vy.getX() ) ) {
                x = 0;
                y = sizeY / vy.getY();
            }
            else {
                x = sizeY / ( vx.getY() - vy.getY() * vx.getX() / vy.getX() );
                y = -x * vx.getX() / vy.getX();
            }

            Yx = (float)x;
            Yy = (float)y;
            Yz = 0;

        } // singular matrix

        Xnorm.setValues( Xx, Xy, Xz );
        Ynorm.setValues( Yx, Yy, Yz );
    } // _getBasisVectors


    /**
     * Compute text extents for billboard text.
     * Returns the four corners (in model coordinates) of each string.
     */
    protected ArrayPointFloat3 _getTextExtentsBillboard( ArrayString text_array,
            boolean isFormattedText, ArrayPointFloat3 origin_array,
            ArrayPointFloat3 align_array) {

        // local copy of the property so alignment changes don't touch the render state

        TextProperty tmpProperty = new TextProperty( _renState._textProperty );

        IReadOnlyCamera camera = _renState._camera;

        // M_proj combines the camera projection with the model-view matrix and takes model points
        // to clip space. Its inverse is kept only when the determinant is clear of zero within
        // 1e-13. A null inverse later selects the basis-vector fallback for mapping corners back
        // to model space.
        Matrix4x4 M_proj = camera.getProjection();
        M_proj.multiply( _renState._mModelView );
        Matrix4x4 M_proj_inv = null;

        if ( !Common.isZero( M_proj.determinant(), 1.0e-13) ) {
            M_proj_inv = new Matrix4x4( M_proj );
            M_proj_inv = M_proj_inv.invert( M_proj_inv.determinant() );
        }

        // A singular model-view switches _getBasisVectors to its 2 by 2 solve.
        boolean isModViewSingular = Common.isZero( _renState._mModelView.determinant(), 1.0e-13 );

        ViewVolumeBase ivv = camera.getViewVolume();
        boolean isPerspective;
        double znear;
        // For perspective, znear holds 1 over zMax and is multiplied by each point's depth in
        // _getBasisVectors. For parallel views it is 1, and no depth scaling is applied.
        if ( ivv.isPerspective() ) {
            isPerspective = true;
            znear = 1. / ivv.getZMax();
        }
        else {
            isPerspective = false;
            znear = 1;
        }

        // Half the view-volume width and height are the model lengths spanned by one NDC unit,
        // since NDC runs from -1 to 1. They become the lengths of the basis vectors.
        double sizex = ( ivv.getXMax() - ivv.getXMin() ) * 0.5;
        double sizey = ( ivv.getYMax() - ivv.getYMin() ) * 0.5;

        // Manage rotation (angle in degrees)

        boolean textRotated = false;
        float rotSinT = 0;
        float rotCosT = 1;
        // IEEEremainder reduces the angle to the range -180 to 180, so 370 becomes 10 and 350
        // becomes -10. Anything within 2 degrees of zero is snapped to 0 and handled as unrotated
        // text.
        double rotAngle = Math.IEEEremainder( tmpProperty.getTextRotation(), 360.0 );

        if ( Math.abs( rotAngle ) < 2.0 ) {
            rotAngle = 0;
        }
        else {
            textRotated = true;
            double radians = Math.PI * rotAngle / 180.0;  // degrees -> radians
            rotCosT = (float) Math.cos( radians );
            rotSinT = (float) Math.sin( radians );
        }


        // for dynamic scaling of text size, we will use the current modelview matrix
        // to convert the supplied text size (in modelview coordinates) to screen
        // coordinates, and then convert that to a point size

        int pointSize = 0;
        Matrix4x4 M_glob_inv = null;

        // In TEXT_SCALE mode the point size is recomputed for each string from the model text size
        // at its origin, which needs the inverse of M_proj. Otherwise one size from the font size
        // serves every string; for example, 12 points at a _pixelSize of 96 gives 16.
        if ( tmpProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE )
        {
            // textScale requires an inverse environment matrix (unproject)

            M_glob_inv = new Matrix4x4( M_proj );

            try
            {
                // A failed inversion surfaces as an Error and is rethrown with a message naming
                // the singular transformation.
                M_glob_inv.invert();
            }
            catch ( Error e )
            {
                throw new Error( "Cannot use TextScale with BillboardText when transformation matrix is singular." );
            }
        }
        else
        {
            pointSize = (int) ( tmpProperty.getFontSize() * _renState._pixelSize / 72.0 );
        }


        // The top of the viewport stack converts between NDC and window coordinates. The stack
        // must not be empty here, since Vector.lastElement throws NoSuchElementException on an
        // empty vector.
        Viewport vp = (Viewport) _renState._viewports.lastElement();

        int unTransformedOrigin_num = origin_array.getNumValues();
        // Four corners per origin, written at ivert through ivert plus 3, with ivert advancing by
        // 4 per string.
        ArrayPointFloat3 ret = new ArrayPointFloat3( new Dimensions( 4 * unTransformedOrigin_num ) );
        int ivert = 0;

        // font of the previous simple text, reused for the next one
        Font font = null;


        for ( int ii = 0; ii < unTransformedOrigin_num; ++ii ) {

            PointFloat3 origin = origin_array.getValue( ii );

            //
            // If there are align values, use them instead of the render state ones
            //

            if ( align_array != null ) {
                // Chooses this string's horizontal and vertical alignment from where its alignment
                // vector points on screen. The result is written into tmpProperty, not the render
                // state.
                PointFloat3 alignvec = align_array.getValue( ii );

                int index = _getAlignmentIndex( origin, alignvec, M_proj );

                tmpProperty.setHorizontalAlignment( _horizArray[index] );
                tmpProperty.setVerticalAlignment( _vertArray[index] );
            }

            PointFloat3 basisx = new PointFloat3();
            PointFloat3 basisy = new PointFloat3();

            // The basis vectors map NDC offsets back to model space when M_proj has no inverse;
            // they are computed for every string.
            _getBasisVectors( origin, _renState._mModelView, isPerspective, znear, isModViewSingular, sizex, sizey, basisx, basisy );

            //
            // Get the normalized center after converting
            //
            PointFloat4 clippedOrigin = new PointFloat4();
            // center is the origin in NDC after the perspective divide. clippedOrigin keeps the
            // clip-space z and w that are reused when corners are unprojected.
            M_proj.transform( origin, clippedOrigin );
            PointFloat3 center = clippedOrigin.project();

            String text_entry = text_array.getValue( ii );

            TextParserBase pm_fmtedtext;
            if ( isFormattedText ) {
                pm_fmtedtext = new FormattedTextParser( text_entry );
            }
            else {
                // The Font taken from the previous simple string is passed in for reuse. It is
                // null for the first string, and formatted strings neither use nor update it.
                pm_fmtedtext = new SimpleTextParser( text_entry, font );
            }

            if ( tmpProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE ) {
                // Convert model text size to screen text size (points)
                pointSize = (int) ( textScaleToFontSize( tmpProperty.getTextSize(),
                        origin, rotAngle, M_proj, M_glob_inv ) * _renState._pixelSize /
                        72.0 );
            }

            TextExtentsVisitor pm_extents;

            // Rotated text is measured with the angle only when Java2D exists; otherwise it is
            // measured unrotated.
            if ( _renState._useJava2D && textRotated )
            {
                pm_extents = new RotatedTextExtentsVisitor( rotAngle );
                pm_fmtedtext.traverse( tmpProperty, null, pm_extents, pointSize, 0, rotAngle );
            }
            else
            {
                pm_extents = new TextExtentsVisitor();
                pm_fmtedtext.traverse( tmpProperty, null, pm_extents, pointSize, 0, 0.0 );
            }

            if ( !isFormattedText ) {
                font = ( (SimpleTextParser) pm_fmtedtext ).getFont();  // Grab the font for later
            }

            TextExtentsVector bbox = pm_extents.getExtents();

            //
            // lower left corner in window coordinates and the two sides
            //
            PointFloat3 pmin = vp.normalizedDeviceToWindow( center );
            float maxwidth = bbox.getMaxWidth();
            float totheight = bbox.getTotalHeight();
            PointFloat3 xside = new PointFloat3( maxwidth, 0, 0 );
            PointFloat3 yside = new PointFloat3( 0, totheight, 0 );

            // Rotation turns both box sides by the text angle. At 90 degrees, xside becomes (0,
            // width) and yside becomes (-height, 0).
            if ( textRotated ) {
                xside = new PointFloat3( rotCosT * maxwidth, rotSinT * maxwidth, 0 );
                yside = new PointFloat3( -rotSinT * totheight, rotCosT * totheight, 0 );
            }

            //
            // Adjust min for justification if alignment center or right
            //

            if ( tmpProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.CENTER )
            {
                // Centering moves the corner back by half the width side, and right alignment by
                // the whole side; both follow any rotation. Left alignment keeps the origin as the
                // corner.
                PointFloat3 toffset = new PointFloat3( xside );

                //
                // x offset to min for centered text
                //
                toffset.multiply( 0.5f );
                pmin.subtract( toffset );

            }
            else if ( tmpProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.RIGHT )
            {
                pmin.subtract( xside );
            }
            else
            {
                // do nothing for left alignment
            }


            //---- now the y component


            if ( tmpProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.TOP )
            {
                // Top alignment moves the corner down by the whole height side and middle by half
                // of it; bottom alignment leaves it where it is.
                pmin.subtract( yside );
            }
            else if ( tmpProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.MIDDLE )
            {
                PointFloat3 toffset = new PointFloat3( yside );

                //
                // y offset to min for centered text
                //
                toffset.multiply( 0.5f );
                pmin.subtract( toffset );
            }
            else if ( tmpProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.BASELINE )
            {
                // first line ascent
                float ratio = 1.0f - (float) bbox.getAscent( 0 ) / totheight;
                // ratio is the share of the box below the first baseline. With a first-line ascent
                // of 12 and a total height of 16, the corner moves down by a quarter of the
                // height, which puts the first baseline through the origin.
                PointFloat3 toffset = new PointFloat3( yside );

                //
                // y offset to min for baseline text
                //
                toffset.multiply( ratio );
                pmin.subtract( toffset );
            }
            else
            {
                // do nothing for bottom alignment
            }

            // Corners are stored as the aligned corner, then plus the width side, plus both sides,
            // and plus the height side.
            ret.setValue( ivert, pmin );

            PointFloat3 addSide = new PointFloat3( pmin );

            addSide.add( xside );
            ret.setValue( ivert + 1, addSide );

            addSide = new PointFloat3( pmin );
            addSide.add( xside );
            addSide.add( yside );
            ret.setValue( ivert + 2, addSide );

            addSide = new PointFloat3( pmin );
            addSide.add( yside );
            ret.setValue( ivert + 3, addSide );

            float Ox = origin.getX();
            float Oy = origin.getY();
            float Oz = origin.getZ();
            float cx = center.getX();
            float cy = center.getY();
            float Xvx = basisx.getX();
            float Xvy = basisx.getY();
            float Xvz = basisx.getZ();
            float Yvx = basisy.getX();
            float Yvy = basisy.getY();
            float Yvz = basisy.getZ();

            // Each stored corner is converted from window coordinates back to NDC and then to
            // model coordinates.
            for ( int pp = 0; pp < 4; pp++ ) {

                PointFloat3 pmin1 = ret.getValue( ivert + pp );

                // convert back to normalized device coordinates

                PointFloat3 pmin2 = ( (Viewport) _renState._viewports.lastElement() ).windowToNormalizedDevice( pmin1 );

                // Fallback for a singular M_proj: the corner's NDC offset from the center is
                // spread along the basis vectors from the model origin. For example, an offset of
                // (0.1, 0) moves the corner by 0.1 times basisx.
                if ( M_proj_inv == null )
                {
                    // delta is in NDC units which map directly to model scale units
                    float xoff = pmin2.getX() - cx;
                    float yoff = pmin2.getY() - cy;
                    pmin1.setValue( 0, Ox + xoff * Xvx + yoff * Yvx );
                    pmin1.setValue( 1, Oy + xoff * Xvy + yoff * Yvy );
                    pmin1.setValue( 2, Oz + xoff * Xvz + yoff * Yvz );
                }
                else
                {
                    // do the whole inverse
                    PointFloat4 unclipped = new PointFloat4();
                    PointFloat4 unprojected = new PointFloat4();
                    unclipped.setValue( 0, pmin2.getValue( 0 ) * clippedOrigin.getValue( 3 ) );
                    unclipped.setValue( 1, pmin2.getValue( 1 ) * clippedOrigin.getValue( 3 ) );
                    unclipped.setValue( 2, clippedOrigin.getValue( 2 ) );
                    unclipped.setValue( 3, clippedOrigin.getValue( 3 ) );

                    M_proj_inv.transform( unclipped, unprojected );

                    pmin1.setValue( 0, unprojected.getValue( 0 ) );
                    pmin1.setValue( 1, unprojected.getValue( 1 ) );
                    pmin1.setValue( 2, unprojected.getValue( 2 ) );
                }
            }
            ivert += 4;
        }
        return( ret );
    }

    /**
     * Compute text extents for a single billboard string.
     */
    protected ArrayPointFloat3 _getTextExtentsBillboard( String text,
            boolean isFormattedText, PointFloat3 origin,
            PointFloat3 align) {

        // local copy of the property so alignment changes don't touch the render state

        TextProperty tmpProperty = new TextProperty( _renState._textProperty );

        // Single-string form of the method above with the same steps. It applies the alignment
        // vector before measuring and always returns exactly four corners.
        IReadOnlyCamera camera = _renState._camera;

        Matrix4x4 M_proj = camera.getProjection();
        M_proj.multiply( _renState._mModelView );
        Matrix4x4 M_proj_inv = null;

        if ( !Common.isZero( M_proj.determinant(), 1.0e-13) ) {
            M_proj_inv = new Matrix4x4( M_proj );
            M_proj_inv = M_proj_inv.invert( M_proj_inv.determinant() );
        }

        // overwrite property's alignment values if an align value is supplied by user

        if ( align != null ) {
            // The alignment vector, when given, overrides the alignments of the copied property.
            // The render state keeps its own alignment.
            int index = _getAlignmentIndex( origin, align, M_proj );

            tmpProperty.setHorizontalAlignment( _horizArray[index] );
            tmpProperty.setVerticalAlignment( _vertArray[index] );
        }

        boolean isModViewSingular = Common.isZero( _renState._mModelView.determinant(), 1.0e-13 );

        ViewVolumeBase ivv = camera.getViewVolume();
        double sizex = ( ivv.getXMax() - ivv.getXMin() ) * 0.5;
        double sizey = ( ivv.getYMax() - ivv.getYMin() ) * 0.5;
        boolean isPerspective;
        double znear;
        if ( ivv.isPerspective() ) {
            isPerspective = true;
            znear = 1. / ivv.getZMax();
        }
        else {
            isPerspective = false;
            znear = 1;
        }

        PointFloat3 basisx = new PointFloat3();
        PointFloat3 basisy = new PointFloat3();

        _getBasisVectors( origin, _renState._mModelView, isPerspective, znear, isModViewSingular, sizex, sizey, basisx, basisy );

        //
        // Get the normalized center after converting
        //

        PointFloat4 clippedOrigin = new PointFloat4();
        M_proj.transform( origin, clippedOrigin );
        PointFloat3 center = clippedOrigin.project();

        // rotation angle in degrees
        boolean textRotated = false;
        float rotSinT = 0;
        float rotCosT = 1;

        double rotAngle = Math.IEEEremainder( tmpProperty.getTextRotation(), 360.0 );

        if ( Math.abs( rotAngle ) < 2.0 ) {
            rotAngle = 0;
        }
        else {
            textRotated = true;
            double radians = Math.PI * rotAngle / 180.0;  // degrees -> radians
            rotCosT = (float) Math.cos( radians );
            rotSinT = (float) Math.sin( radians );
        }

        ArrayPointFloat3 ret = new ArrayPointFloat3( new Dimensions( 4 ) );
        int ivert = 0;

        TextParserBase pm_fmtedtext;
        if ( isFormattedText ) {
            pm_fmtedtext = new FormattedTextParser( text );
        }
        else {
            // Unlike the batch form, no font is carried over from a previous string; each call
            // builds its own parser from the text alone.
            pm_fmtedtext = new SimpleTextParser( text );
        }

        int pointSize;

        // Here the inverse matrix serves only to convert the model text size at this single origin
        // into points.
        if ( tmpProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE )
        {
            // textScale requires an inverse environment matrix (unproject)

            Matrix4x4 M_glob_inv = new Matrix4x4( M_proj );

            try
            {
                M_glob_inv.invert();
            }
            catch ( Error e )
            {
                throw new Error( "Cannot use TextScale with BillboardText when transformation matrix is singular." );
            }

            // Convert model text size to screen text size (points)

            pointSize = (int) ( textScaleToFontSize( tmpProperty.getTextSize(),
                    origin, rotAngle, M_proj, M_glob_inv ) * _renState._pixelSize /
                    72.0 );

        }
        else
        {
            pointSize = (int) ( tmpProperty.getFontSize() * _renState._pixelSize / 72.0 );

        }

        TextExtentsVisitor pm_extents;

        // As in the batch form, the angle enters measurement only when Java2D exists, while the
        // box sides below are rotated in either case.
        if ( _renState._useJava2D && textRotated )
        {
            pm_extents = new RotatedTextExtentsVisitor( rotAngle );
            pm_fmtedtext.traverse( tmpProperty, null, pm_extents, pointSize, 0, rotAngle );

        }
        else
        {
            pm_extents = new TextExtentsVisitor();
            pm_fmtedtext.traverse( tmpProperty, null, pm_extents, pointSize, 0, 0.0 );

        }

        TextExtentsVector bbox = pm_extents.getExtents();

        //
        // lower left corner in window coordinates and the two sides
        //
        Viewport vp = (Viewport) _renState._viewports.lastElement();
        // The viewport stack must not be empty here; its top converts the origin to window
        // coordinates and the corners back to NDC.
        PointFloat3 pmin = vp.normalizedDeviceToWindow( center );

        float maxwidth = bbox.getMaxWidth();
        float totheight = bbox.getTotalHeight();
        PointFloat3 xside = new PointFloat3( maxwidth, 0, 0 );
        PointFloat3 yside = new PointFloat3( 0, totheight, 0 );

        if ( textRotated ) {
            xside = new PointFloat3( rotCosT * maxwidth, rotSinT * maxwidth, 0 );
            yside = new PointFloat3( -rotSinT * totheight, rotCosT * totheight, 0 );
        }

        //
        // Adjust min for justification if alignment center or right
        //

        if ( tmpProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.CENTER )
        {
            PointFloat3 toffset = new PointFloat3( xside );

            //
            // x offset to min for centered text
            //
            toffset.multiply( 0.5f );
            pmin.subtract( toffset );

        }
        else if ( tmpProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.RIGHT )
        {
            pmin.subtract( xside );
        }
        else
        {
            // do nothing for left alignment
        }


        //---- now the y component


        if ( tmpProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.TOP )
        {
            pmin.subtract( yside );
        }
        else if ( tmpProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.MIDDLE )
        {
            PointFloat3 toffset = new PointFloat3( yside );

            //
            // y offset to min for centered text
            //
            toffset.multiply( 0.5f );
            pmin.subtract( toffset );
        }
        else if ( tmpProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.BASELINE )
        {
            // first line ascent
            float ratio = 1.0f - (float) bbox.getAscent( 0 ) / totheight;
            PointFloat3 toffset = new PointFloat3( yside );

            //
            // y offset to min for baseline text
            //
            toffset.multiply( ratio );
            pmin.subtract( toffset );
        }
        else
        {
            // do nothing for bottom alignment
        }

        ret.setValue( ivert, pmin );

        PointFloat3 addSide = new PointFloat3( pmin );

        addSide.add( xside );
        ret.setValue( ivert + 1, addSide );

        addSide = new PointFloat3( pmin );
        addSide.add( xside );
        addSide.add( yside );
        ret.setValue( ivert + 2, addSide );

        addSide = new PointFloat3( pmin );
        addSide.add( yside );
        ret.setValue( ivert + 3, addSide );


        float Ox = origin.getX();
        float Oy = origin.getY();
        float Oz = origin.getZ();
        float cx = center.getX();
        float cy = center.getY();
        float Xvx = basisx.getX();
        float Xvy = basisx.getY();
        float Xvz = basisx.getZ();
        float Yvx = basisy.getX();
        float Yvy = basisy.getY();
        float Yvz = basisy.getZ();

        for ( int pp = 0; pp < 4; pp++ ) {

            PointFloat3 pmin1 = ret.getValue( pp );

            // convert back to normalized device coordinates

            PointFloat3 pmin2 = ( (Viewport) _renState._viewports.lastElement() ).windowToNormalizedDevice( pmin1 );

            // Same two routes back to model space as the batch form. This form fills only slots 0
            // to 3, so corner pp is read from slot pp.
            if ( M_proj_inv == null )
            {
                // delta is in NDC units which map directly to model scale units
                float xoff = pmin2.getX() - cx;
                float yoff = pmin2.getY() - cy;
                pmin1.setValue( 0, Ox + xoff * Xvx + yoff * Yvx );
                pmin1.setValue( 1, Oy + xoff * Xvy + yoff * Yvy );
                pmin1.setValue( 2, Oz + xoff * Xvz + yoff * Yvz );
            }
            else
            {
                PointFloat4 unclipped = new PointFloat4();
                PointFloat4 unprojected = new PointFloat4();
                unclipped.setValue( 0, pmin2.getValue( 0 ) * clippedOrigin.getValue( 3 ) );
                unclipped.setValue( 1, pmin2.getValue( 1 ) * clippedOrigin.getValue( 3 ) );
                unclipped.setValue( 2, clippedOrigin.getValue( 2 ) );
                unclipped.setValue( 3, clippedOrigin.getValue( 3 ) );

                M_proj_inv.transform( unclipped, unprojected );

                pmin1.setValue( 0, unprojected.getValue( 0 ) );
                pmin1.setValue( 1, unprojected.getValue( 1 ) );
                pmin1.setValue( 2, unprojected.getValue( 2 ) );
            }
        }
        return( ret );
    }

    /**
     *  Given a TextScale value in model coordinates, compute a font size in
     *  points that preserves this size at "center".
     *  @param angle: rotation angle of text in degrees
     *  @param M_proj:  projection matrix
     *  @param M_glob_inv: inverted projection matrix
     */
    public double textScaleToFontSize ( double scale, PointFloat3 center,
            double angle, Matrix4x4 M_proj, Matrix4x4 M_glob_inv) {

        double fontSize;

        // project the center
        PointFloat4 clipPoint = new PointFloat4();
        // The center is projected once. Its clip coordinates decide the fast out and provide the
        // start point of the measured step.
        M_proj.transform( center, clipPoint );

        // fast out if point is <= 0 or beyond the frustum
        float w = clipPoint.getW();
        // A point behind the eye (w at or below 0) or outside the depth range in clip space (z
        // beyond plus or minus w) gets a fixed 8 points instead of a measured size.
        if ( ( w <= 0.0 ) || ( (float)clipPoint.getZ() < -w ) || ( (float)clipPoint.getZ() > w ) )
        {
            fontSize = 8;   // return default font size
        }
        else
        {

            // don't multiply by pixel_size here since that is done by the caller.
            float tcos = (float) Math.cos( angle * Math.PI / 180);
            float tsin = (float) Math.sin( angle * Math.PI / 180);
            PointFloat4 offset = new PointFloat4( tsin, tcos, 0, 0);

            // Unproject the offset
            M_glob_inv.transform( offset, offset );

            PointFloat3 offpoint = new PointFloat3( offset.getX(), offset.getY(), offset.getZ() );
            // normalize
            offpoint.normalize();
            // multiply by scale
            offpoint.multiply( (float)scale );

            // create a new temp point at center + scale*offset
            PointFloat3 tpoint = new PointFloat3( center );
            tpoint.add( offpoint );
            PointFloat4 pTmp = new PointFloat4();
            M_proj.transform( tpoint, pTmp);

            // distance between the two points in window coordinates
            PointFloat3 deltaStart = this.getViewport().normalizedDeviceToWindow( clipPoint.project() );
            PointFloat3 deltaEnd = this.getViewport().normalizedDeviceToWindow( pTmp.project() );
            PointFloat3 baseDelta = new PointFloat3( deltaEnd );
            baseDelta.subtract( deltaStart );

            float winSize = baseDelta.length();
            fontSize = (double)winSize * ( 72.0f / _renState._pixelSize );

            // The result is clamped to the range 1 to 500 points, so a very large or vanishing
            // projection still yields a usable size.
            if ( fontSize > 500) {
                fontSize = 500;
            }
            if ( fontSize < 1) {
                fontSize = 1;
            }
        }
        return( fontSize );
    }

    /** Compute text extents for a single 3D string. */
    protected ArrayPointFloat3 _getTextExtents3D( String text,
            boolean isFormattedText, PointFloat3 origin) {
        PointFloat3 baseline = new PointFloat3( _renState._textBaselineVector );
        PointFloat3 up = new PointFloat3( _renState._textUpVector );

        TextParserBase pm_fmtedtext;

        if ( isFormattedText ) {
            pm_fmtedtext = new FormattedTextParser( text );
        }
        else {
            pm_fmtedtext = new SimpleTextParser( text );
        }

        // Text is measured at a reference size of 1024 points, and every length is divided by 1024
        // and multiplied by the text size to give model units. For example, a measured width of
        // 2048 with a text size of 0.5 gives a model width of 1.0.
        int pointSize = 1024;  // reference size; extents are scaled by the text size below

        TextExtentsVisitor pm_extents = new TextExtentsVisitor();

        pm_fmtedtext.traverse( _renState._textProperty, null,
                pm_extents, pointSize, 0, 0.0 );

        TextExtentsVector bbox = pm_extents.getExtents();

        //
        // Flattened texts, always 0 size z
        //

        float bfact = 1.f / pointSize;

        float baffact = bfact * (float) _renState._textProperty.getTextSize();

        //--- this only works if the original is along the baseline
        float maxwidth = baffact * bbox.getMaxWidth();

        // The box sides point along the baseline and up directions with the scaled width and
        // height as lengths, so the stored vectors' own lengths never affect the size.
        baseline.normalize();
        baseline.multiply( maxwidth );

        float ascfact = bfact * (float) _renState._textProperty.getTextSize();

        float totheight = ascfact * bbox.getTotalHeight();

        up.normalize();
        up.multiply( totheight );

        // Alignment moves the corner in model space along the baseline and up sides, the same way
        // the billboard code does in window space.
        PointFloat3 pmin = new PointFloat3( origin );

        //
        // Adjust for justification if alignment center or right
        //

        if ( _renState._textProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.CENTER )
        {
            PointFloat3 toffset = new PointFloat3( baseline );

            //
            // x offset to min for centered text
            //
            toffset.multiply( 0.5f );
            pmin.subtract( toffset );

        }
        else if ( _renState._textProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.RIGHT )
        {
            pmin.subtract( baseline );
        }
        else
        {
            // do nothing for left alignment
        }


        //---- now the y component


        if ( _renState._textProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.TOP )
        {
            pmin.subtract( up );
        }
        else if ( _renState._textProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.MIDDLE )
        {
            PointFloat3 toffset = new PointFloat3( up );

            //
            // y offset to min for centered text
            //
            toffset.multiply( 0.5f );
            pmin.subtract( toffset );
        }

        else if ( _renState._textProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.BASELINE )
        {
            pm_extents.getInitialAscent();
            float ratio = 1.0f - (float) bbox.getAscent( 0 ) / bbox.getTotalHeight();
            PointFloat3 toffset = new PointFloat3( up );

            //
            // y offset to min for baseline text
            //
            toffset.multiply( ratio );
            pmin.subtract( toffset );
        }
        else
        {
            // do nothing for bottom alignment
        }

        // Corners are stored as the aligned corner, then plus the baseline side, plus both sides,
        // and plus the up side. The box lies in the plane of the two vectors through the aligned
        // origin.
        ArrayPointFloat3 ret = new ArrayPointFloat3( new Dimensions( 4 ) );

        ret.setValue( 0, pmin );
        PointFloat3 addBASIS = new PointFloat3( pmin );
        addBASIS.add( baseline );
        ret.setValue( 1, addBASIS );
        addBASIS = new PointFloat3( pmin );
        addBASIS.add( baseline );
        addBASIS.add( up );
        ret.setValue( 2, addBASIS );

        addBASIS = new PointFloat3( pmin );
        addBASIS.add( up );
        ret.setValue( 3, addBASIS );

        return( ret );
    }

    /**
     * Compute text extents for many 3D strings.
     * Same as above except for the text array and the array offset values
     */
    protected ArrayPointFloat3 _getTextExtents3D( ArrayString text_array,
            boolean isFormattedText, ArrayPointFloat3 origin_array) {

        // baseline and up are reused across strings. Each iteration normalizes them before
        // scaling, which removes the previous string's length.
        PointFloat3 baseline = new PointFloat3( _renState._textBaselineVector );
        PointFloat3 up = new PointFloat3( _renState._textUpVector );

        int ivert = 0;

        TextParserBase pm_fmtedtext;

        int unTransformedOrigin_num = origin_array.getNumValues();
        // The output holds four corners per origin, filled in origin order at ivert.
        ArrayPointFloat3 ret = new ArrayPointFloat3( new Dimensions( 4 * unTransformedOrigin_num ) );

        for ( int ii = 0; ii < unTransformedOrigin_num; ++ii ) {
            String text = text_array.getValue( ii );
            if ( isFormattedText ) {
                pm_fmtedtext = new FormattedTextParser( text );
            }
            else {
                pm_fmtedtext = new SimpleTextParser( text );
            }

            int pointSize = 1024;  // reference size; extents are scaled by the text size below

            TextExtentsVisitor pm_extents = new TextExtentsVisitor();

            // Every string is measured with the same text property; 3D mode applies no per-string
            // alignment vectors.
            pm_fmtedtext.traverse( _renState._textProperty, null, pm_extents, pointSize, 0, 0.0 );

            TextExtentsVector bbox = pm_extents.getExtents();
            //
            // Flattened texts, always 0 size z
            //
            float bfact = 1.f / pointSize;

            float baffact = bfact * (float) _renState._textProperty.getTextSize();

            //--- this only works if the original is along the baseline
            float maxwidth = baffact * bbox.getMaxWidth();

            baseline.normalize();
            baseline.multiply( maxwidth );

            float ascfact = bfact * (float) _renState._textProperty.getTextSize();

            float totheight = ascfact * bbox.getTotalHeight();

            up.normalize();
            up.multiply( totheight );

            PointFloat3 pmin = new PointFloat3( origin_array.getValue( ii ) );

            //
            // Adjust for justification if alignment center or right
            //

            if ( _renState._textProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.CENTER )
            {
                PointFloat3 toffset = new PointFloat3( baseline );

                //
                // x offset to min for centered text
                //
                toffset.multiply( 0.5f );
                pmin.subtract( toffset );

            }
            else if ( _renState._textProperty.getHorizontalAlignment() == TextHorizontalAlignmentEnum.RIGHT )
            {
                pmin.subtract( baseline );
            }
            else
            {
                // do nothing for left alignment
            }


            //---- now the y component


            if ( _renState._textProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.TOP )
            {
                pmin.subtract( up );
            }
            else if ( _renState._textProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.MIDDLE )
            {
                PointFloat3 toffset = new PointFloat3( up );

                //
                // y offset to min for centered text
                //
                toffset.multiply( 0.5f );
                pmin.subtract( toffset );
            }

            else if ( _renState._textProperty.getVerticalAlignment() == TextVerticalAlignmentEnum.BASELINE )
            {
                pm_extents.getInitialAscent();
                float ratio = 1.0f - (float) bbox.getAscent( 0 ) / bbox.getTotalHeight();
                PointFloat3 toffset = new PointFloat3( up );

                //
                // y offset to min for baseline text
                //
                toffset.multiply( ratio );
                pmin.subtract( toffset );
            }
            else
            {
                // do nothing for bottom alignment
            }

            ret.setValue( ivert, pmin );

            PointFloat3 addSide = new PointFloat3( pmin );

            addSide.add( baseline );
            ret.setValue( ivert + 1, addSide );

            addSide = new PointFloat3( pmin );
            addSide.add( baseline );
            addSide.add( up );
            ret.setValue( ivert + 2, addSide );

            addSide = new PointFloat3( pmin );
            addSide.add( up );
            ret.setValue( ivert + 3, addSide );

            ivert += 4;
        }

        return( ret );
    }

    //**
    //* Removes null cells from the indices and per cell arrays.
    //* @param prepareCache - If true, the color data map is not applied
    //*/

    protected ProcessedArrays _processArrays( int cellSetNumber,
            CellSetAdapter cell_set_adpt, RenderData render_data,
            ArrayInt removedCellNormalsArray, NullMask removedCellNodeNullMask,
            RenderDataSourceEnum normalsSource,
            ArrayPointFloat3 removedCellNormalsArray1,
            NullMask removedCellNormalsNullMask, boolean prepareCache) {
        // Builds the arrays for one surface-style cell set and removes cells whose node, color,
        // normal, image-map-area or SVG-format data is null. The result starts as the inputs
        // passed straight through. Compaction happens only when some null mask exists and some
        // group of cells turns out null. An empty ProcessedArrays, with every field null, means
        // nothing is drawn for the cell set.
        ProcessedArrays retArrays = new ProcessedArrays();

        retArrays.indicesArray = removedCellNormalsArray;

        retArrays.cellCountsArray = null;

        retArrays.normalsArray = removedCellNormalsArray1;

        retArrays.nullCells = null;

        //---  Colors ---//
        ArrayColor colorsArray = null;

        NullMask removedCellNormalsNullMask1 = null;

        RenderDataSourceEnum colorsSource = RenderDataSourceEnum.NONE;

        IDataMap _colorDataMap = null;
        // While a cache is being prepared, the data map stays null and colors are expanded without
        // the renderer's color data map.
        if ( !prepareCache ) {
            if ( _renState._colorDataMap != null ) {
                _colorDataMap = _renState._colorDataMap.getDataMap();
            }
        }

        {
            render_data.checkColorType( _colorDataMap );

            RenderDataSourceEnum _colorSource = render_data.getColorSource();

            if ( _colorSource != RenderDataSourceEnum.NONE ) {
                RenderData.ColorInfo pair = render_data.expandColorArray(
                        _colorDataMap );

                // The color source is read again after expansion, and only a source still other
                // than NONE is used.
                _colorSource = render_data.getColorSource();

                if ( _colorSource != RenderDataSourceEnum.NONE ) {
                    //
                    // if we are showing color for cell set and the
                    // entry is null then bail out.
                    //

                    colorsArray = new ArrayColor( pair.colorArray );
                    removedCellNormalsNullMask1 = pair.colorNullMask;


                    // A null color for the whole cell set hides the set: an empty result is
                    // returned before any other array is built.
                    if ( _colorSource == RenderDataSourceEnum.CELL_SET &&
                            removedCellNormalsNullMask1 != null ) {
                        if ( removedCellNormalsNullMask1.getNull(
                                cellSetNumber ) ) {
                            return( new ProcessedArrays() );
                        }
                    }
                }
                colorsSource = _colorSource;
            }
        }

        retArrays.colorsArray = colorsArray;

        ArrayString imageMapAreasArrayLocal = null;
        NullMask imageMapAreaArrayNullMaskLocal = null;

        // Image-map areas and SVG formats are checked without a data map. Their arrays are kept as
        // given, and their null masks join the removal test below.
        render_data.checkImageMapAreaType( null );
        RenderDataSourceEnum imageMapAreaSource = render_data.getImageMapAreaSource();
        if ( imageMapAreaSource != RenderDataSourceEnum.NONE ) {
            imageMapAreasArrayLocal = new ArrayString( render_data.getImageMapAreaArray().getValues() );
            imageMapAreaArrayNullMaskLocal = render_data.getImageMapAreaArray().getNullMask();

            retArrays.imageMapAreasArray = imageMapAreasArrayLocal;
        }

        ArrayString SVGFormatsArrayLocal = null;
        NullMask SVGFormatArrayNullMaskLocal = null;

        render_data.checkSVGFormatType( null );
        RenderDataSourceEnum SVGFormatSource = render_data.getSVGFormatSource();
        if ( SVGFormatSource != RenderDataSourceEnum.NONE ) {
            SVGFormatsArrayLocal = new ArrayString( render_data.getSVGFormatArray().getValues() );
            SVGFormatArrayNullMaskLocal = render_data.getSVGFormatArray().getNullMask();

            retArrays.SVGFormatsArray = SVGFormatsArrayLocal;
        }

        // Removal runs only when some null mask is present. Otherwise the inputs are returned
        // unchanged with cellCountsArray left null.
        if ( removedCellNormalsNullMask1 != null ||
                removedCellNodeNullMask != null ||
                removedCellNormalsNullMask != null ||
                imageMapAreaArrayNullMaskLocal != null ||
                SVGFormatArrayNullMaskLocal != null ) {

            ArrayInt newNormal_idc_array = null;
            ArrayInt _cellCountsArray = null;
            NullMask nullCells = null;
            ArrayColor newColorsArray = null;
            ArrayPointFloat3 newNormalsArray = null;
            ArrayString newImageMapAreasArray = null;
            ArrayString newSvgFormatsArray = null;

            // Cells are walked in groups given by the cell set's counts: each count says how many
            // consecutive cells form one group, and a group is kept or dropped as a whole. Without
            // counts, every cell is its own group.
            int numCells = cell_set_adpt.getNumCells();

            //---  fix cell counts array ---//
            int cur_cnt_num = 0;
            int newcur_cnt_num = 0;
            int cnt_idx = 0;

            //// setup the cell counts array
            ArrayInt cell_counts = cell_set_adpt.getCellCounts();
            if ( cell_counts != null ) {
                cur_cnt_num = cell_counts.getNumValues();
                _cellCountsArray = new ArrayInt( new Dimensions(
                        cur_cnt_num ) );
                newcur_cnt_num = 0;
                cnt_idx = 0;
            }
            else {
                _cellCountsArray = new ArrayInt( new Dimensions( cur_cnt_num ) );  // set to 0
                cur_cnt_num = 0;
            }

            //// initial count set to one so each cell is it's own group
            int count = 1;
            if ( cell_counts != null ) {
                // count holds the number of cells still left in the current group.
                count = cell_counts.getValue( cnt_idx );
            }


            //---  fix indices array ---//
            int cur_idx_num = 0;

            int prevnode = 0;
            int numNodes = 0;
            boolean cellNull = false;

            // Each check is skipped once cellNull is set, so the flag stays true for the rest of
            // the group. For example, counts [2, 1] with a null node in cell 0 drop cells 0 and 1
            // together and keep cell 2.
            for ( int cc = 0; cc < numCells; cc++ ) {
                numNodes = cell_set_adpt.getNumNodesForCell( cc );

                /// check nulls to see of it's ok to proceed
                if ( !cellNull && removedCellNodeNullMask != null ) {
                    // Node-based masks are indexed by the node number read from the index array at
                    // the cell's running offset cur_idx_num. Cell-based masks are indexed by the
                    // cell number cc.
                    for ( int nn = 0; nn < numNodes; nn++ ) {
                        int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                        if ( removedCellNodeNullMask.getNull( nodenumber ) ) {
                            cellNull = true;
                        }
                    }
                }
                if ( !cellNull && removedCellNormalsNullMask1 != null ) {
                    if ( colorsSource == RenderDataSourceEnum.NODE ) {
                        for ( int nn = 0; nn < numNodes; nn++ ) {
                            int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                            if ( removedCellNormalsNullMask1.getNull( nodenumber ) ) {
                                cellNull = true;
                            }
                        }
                    }
                    else if ( colorsSource == RenderDataSourceEnum.CELL ) {
                        if ( removedCellNormalsNullMask1.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }
                if ( !cellNull && removedCellNormalsNullMask != null ) {
                    if ( normalsSource == RenderDataSourceEnum.NODE ) {
                        for ( int nn = 0; nn < numNodes; nn++ ) {
                            int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                            if ( removedCellNormalsNullMask.getNull( nodenumber ) ) {
                                cellNull = true;
                            }
                        }
                    }
                    else if ( normalsSource == RenderDataSourceEnum.CELL ) {
                        if ( removedCellNormalsNullMask.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                if ( !cellNull && imageMapAreaArrayNullMaskLocal != null ) {
                    if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                        if ( imageMapAreaArrayNullMaskLocal.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                if ( !cellNull && SVGFormatArrayNullMaskLocal != null ) {
                    if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                        if ( SVGFormatArrayNullMaskLocal.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                // cur_idx_num advances by the cell's node count, so it always points at the first
                // index entry of the next cell.
                cur_idx_num += numNodes;

                count--;


                //  group finished when its repeat count reaches 0
                if ( count == 0 ) {

                    // A dropped group leaves a 0 in the new counts array and is marked in
                    // nullCells at the index of its last cell.
                    if ( cellNull ) {
                        if ( nullCells == null ) {
                            nullCells = new NullMask( new Dimensions( numCells ) );
                        }
                        nullCells.setNull( cc, true );
                        _cellCountsArray.setValue( cnt_idx, 0 );
                    }
                    else {
                        //// keep this group
                        _cellCountsArray.setValue( cnt_idx, cell_counts == null ? 1 :
                                cell_counts.getValue( cnt_idx ) );


                        if ( newNormal_idc_array == null ) {
                            newNormal_idc_array = new ArrayInt( new Dimensions(
                                    0 ) );
                        }
                        for ( int ss = prevnode; ss < cur_idx_num; ss++ ) {
                            newNormal_idc_array.pushBack( removedCellNormalsArray.getValue( ss ) );
                        }

                        // Per-cell arrays copy entries from the group's first cell,
                        // newcur_cnt_num, through its last cell, cc. Node-based arrays need no
                        // copying because node numbers do not change.
                        if ( colorsSource == RenderDataSourceEnum.CELL ) {
                            if ( newColorsArray == null ) {
                                newColorsArray = new ArrayColor( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newColorsArray.pushBack( colorsArray.getValue(
                                        tt ) );
                            }
                        }

                        if ( normalsSource == RenderDataSourceEnum.CELL ) {
                            if ( newNormalsArray == null ) {
                                newNormalsArray = new ArrayPointFloat3( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newNormalsArray.pushBack(
                                        removedCellNormalsArray1.getValue(
                                        tt ) );
                            }
                        }

                        if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                            if ( newImageMapAreasArray == null ) {
                                newImageMapAreasArray = new ArrayString( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newImageMapAreasArray.pushBack(
                                        imageMapAreasArrayLocal.getValue(
                                        tt ) );
                            }
                        }
                        if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                            if ( newSvgFormatsArray == null ) {
                                newSvgFormatsArray = new ArrayString( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newSvgFormatsArray.pushBack(
                                        SVGFormatsArrayLocal.getValue(
                                        tt ) );
                            }
                        }

                    }  // cellNull == 0

                    // The flag is reset for the next group, whose count is read only while cnt_idx
                    // is still inside the counts array.
                    cellNull = false;

                    cnt_idx += 1;  // count counts array

                    count = 1;
                    if ( cell_counts != null ) {
                        if ( cnt_idx != cur_cnt_num ) { //don't get a value to cnt_idx if past end
                            count = cell_counts.getValue( cnt_idx );
                        }
                    }

                    // newcur_cnt_num and prevnode mark where the next group starts, among cells
                    // and among index entries respectively.
                    newcur_cnt_num = cc + 1;
                    prevnode = cur_idx_num;
                }  // if count is zerod
            }  // for cc cell

            // The compacted arrays replace the originals only if some group was dropped. When no
            // group was kept, the result gets an empty index array.
            if ( nullCells != null ) {
                if ( newNormal_idc_array != null ) {
                    retArrays.indicesArray = newNormal_idc_array;
                }
                else {
                    retArrays.indicesArray = new ArrayInt( new Dimensions( 0 ) );
                }

                if ( _cellCountsArray != null ) {
                    retArrays.cellCountsArray = _cellCountsArray;
                }
                if ( nullCells != null ) {
                    retArrays.nullCells = nullCells;
                }

                if ( newColorsArray != null ) {
                    retArrays.colorsArray = newColorsArray;
                }

                if ( newNormalsArray != null ) {
                    retArrays.normalsArray = newNormalsArray;
                }

                if ( newImageMapAreasArray != null ) {
                    retArrays.imageMapAreasArray = newImageMapAreasArray;
                }
                if ( newSvgFormatsArray != null ) {
                    retArrays.SVGFormatsArray = newSvgFormatsArray;
                }
            }
            else {  // no nulls at all, return the original cell counts array
                // With masks present but no null group, the original counts array is returned
                // instead of the rebuilt copy.
                retArrays.cellCountsArray = cell_counts;
            }
        }
        return( retArrays );
    } //_processArrays

    //**
    //* _processArraysQuadMesh does substantially the same thing as _processArrays for QuadMesh cell types
    //* @param cellSetNumber = cell set number
    //* @param cell_set_adpt = cell set adaptor
    //* @param render_data = render data
    //* @param nodeIndices = node indices
    //* @param nodeNullMask = node null mask
    //* @param normalsSource = normal source
    //* @param normals = normal array
    //* @param normalsNullMask = normals null mask
    //* @param cellCountsArray = cell counts array
    //* @param prepareCache - If true, the color data map is not applied
    //*/

    protected ProcessedArrays _processArraysQuadMesh( int cellSetNumber,
            CellSetAdapter cell_set_adpt, RenderData render_data,
            ArrayInt nodeIndices, NullMask nodeNullMask,
            RenderDataSourceEnum normalsSource, ArrayPointFloat3 normals,
            NullMask normalsNullMask,
            ArrayInt cellCountsArray,
            boolean prepareCache ) {

        Debug.assertion(
                cell_set_adpt.getType() == CellTypeEnum.QUADRILATERAL_MESH );
        // Quad meshes are never compacted: indices, counts, colors and normals pass through, and
        // null cells are only flagged in nullCells. As elsewhere, a null color for the whole cell
        // set returns an empty result.
        ProcessedArrays retArrays = new ProcessedArrays();

        retArrays.indicesArray = nodeIndices;
        retArrays.cellCountsArray = cellCountsArray;

        retArrays.normalsArray = normals;
        retArrays.nullCells = null;


        // The index array's dimensions give the grid: dimension 0 is the number of node columns
        // and dimension 1 the number of node rows.
        Dimensions qm_dims = nodeIndices.getDimensions();

        //---  Colors ---//
        ArrayColor colorsArray = null;

        NullMask removedCellNormalsNullMask1 = null;

        RenderDataSourceEnum colorsSource = RenderDataSourceEnum.NONE;

        IDataMap _colorDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._colorDataMap != null ) {
                _colorDataMap = _renState._colorDataMap.getDataMap();
            }
        }
        // Colors are checked and expanded exactly as in _processArrays, without the data map while
        // a cache is being prepared.
        render_data.checkColorType( _colorDataMap );

        RenderDataSourceEnum _colorSource = render_data.getColorSource();

        if ( _colorSource != RenderDataSourceEnum.NONE ) {
            RenderData.ColorInfo pair = render_data.expandColorArray(
                    _colorDataMap );

            _colorSource = render_data.getColorSource();
            if ( _colorSource != RenderDataSourceEnum.NONE ) {
                //
                // if we are showing color for cell set and the entry is null then bail out.
                //

                colorsArray = new ArrayColor( pair.colorArray );
                removedCellNormalsNullMask1 = pair.colorNullMask;


                if ( _colorSource == RenderDataSourceEnum.CELL_SET &&
                        removedCellNormalsNullMask1 != null ) {
                    if ( removedCellNormalsNullMask1.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );
                    }
                }
            }
            colorsSource = _colorSource;
        }

        retArrays.colorsArray = colorsArray;

        //---  end colors ---//


        if ( removedCellNormalsNullMask1 != null ||
                nodeNullMask != null ||
                normalsNullMask != null ) {

            NullMask newNullCells = null;

            int numCells = cell_set_adpt.getNumCells();

            int rows = qm_dims.getDimension( 1 );
            int cols = qm_dims.getDimension( 0 );

            int cNum = 0;
            int nNum = 0;

            // A grid of rows by cols nodes has rows minus 1 by cols minus 1 cells, numbered row by
            // row in cNum.
            for ( int rr = 0; rr < rows - 1; rr++ ) {
                for ( int cc = 0; cc < cols - 1; cc++ ) {
                    boolean nullit = false;

                    // The four corners come from the index array at the cell's node offset nNum:
                    // nNum and nNum plus 1 on the same row, and nNum plus cols plus 1 and nNum
                    // plus cols on the next row. With 3 columns, cell 0 uses offsets 0, 1, 4, 3
                    // and cell 1 uses 1, 2, 5, 4.
                    int n0 = nodeIndices.getValue( nNum + 0 );
                    int n1 = nodeIndices.getValue( nNum + 1 );
                    int n2 = nodeIndices.getValue( nNum + cols + 1 );
                    int n3 = nodeIndices.getValue( nNum + cols );

                    // A cell is null if any corner node is null. For node colors or normals it is
                    // also null if any corner value is null, and for cell colors or normals if the
                    // cell's own entry is null.
                    if ( nodeNullMask != null ) {
                        if ( nodeNullMask.getNull( n0 ) || nodeNullMask.getNull( n1 ) || nodeNullMask.getNull( n2 ) ||
                                nodeNullMask.getNull( n3 ) ) {
                            nullit = true;
                        }
                    }

                    if ( !nullit && removedCellNormalsNullMask1 != null ) {
                        if ( colorsSource == RenderDataSourceEnum.CELL ) {
                            if ( removedCellNormalsNullMask1.getNull( cNum ) ) {
                                nullit = true;
                            }
                        }
                        else if ( colorsSource == RenderDataSourceEnum.NODE ) {

                            //
                            // if all 'corners' are valid then the cell is ok
                            //

                            if ( removedCellNormalsNullMask1.getNull( n0 ) ||
                                    removedCellNormalsNullMask1.getNull( n1 ) ||
                                    removedCellNormalsNullMask1.getNull( n2 ) ||
                                    removedCellNormalsNullMask1.getNull( n3 ) ) {
                                nullit = true;
                            }
                        }
                    }


                    if ( !nullit && normalsNullMask != null ) {
                        if ( normalsSource == RenderDataSourceEnum.CELL ) {
                            if ( normalsNullMask.getNull( cNum ) ) {
                                nullit = true;
                            }
                        }
                        else if ( normalsSource == RenderDataSourceEnum.NODE ) {

                            //
                            // if all 'corners' are valid then the cell is ok
                            //

                            if ( normalsNullMask.getNull( n0 ) ||
                                    normalsNullMask.getNull( n1 ) ||
                                    normalsNullMask.getNull( n2 ) ||
                                    normalsNullMask.getNull( n3 ) ) {
                                nullit = true;
                            }
                        }
                    }

                    if ( nullit ) {
                        if ( newNullCells == null ) {
                            newNullCells = new NullMask( new Dimensions( numCells ) );
                        }
                        newNullCells.setNull( cNum, true );
                    }
                    nNum += 1;
                    cNum += 1;
                }
                // Skips the last node of each row, which starts no cell. With 3 columns, row 0
                // ends with nNum at 2 and the next row begins at 3.
                nNum += 1;
            }  //rr

            // nullCells stays null when no cell was found null, even though masks exist.
            if ( newNullCells != null ) {
                retArrays.nullCells = newNullCells;
            }

        } // nulls exist
        return( retArrays );
    } //_processArraysQuadMesh

    //**
    //* _processArraysLines does substantially the same thing as _processArrays for Line cell types
    //* @param cellSetNumber = cell set number
    //* @param cell_set_adpt = cell set adaptor
    //* @param render_data = render data
    //* @param removedCellNormalsArray = node indices
    //* @param removedCellNodeNullMask = node null mask
    //* @param prepareCache - If true, the data maps are not applied
    //*/
    protected ProcessedArrays _processArraysLines( int cellSetNumber,
            CellSetAdapter cell_set_adpt, RenderData render_data,
            ArrayInt removedCellNormalsArray, NullMask removedCellNodeNullMask,
            boolean prepareCache ) {
        // Same grouping and removal as _processArrays, for line cell sets. It has no normals and
        // adds per-node or per-cell line widths and patterns from their data maps. A null value
        // for the whole cell set in color, width or pattern returns an empty result.
        ProcessedArrays retArrays = new ProcessedArrays();

        retArrays.indicesArray = removedCellNormalsArray;

        retArrays.cellCountsArray = null;

        retArrays.nullCells = null;

        //---  Colors ---//
        ArrayColor colorsArray = null;

        NullMask removedCellNormalsNullMask1 = null;

        RenderDataSourceEnum colorsSource = RenderDataSourceEnum.NONE;

        IDataMap _colorDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._colorDataMap != null ) {
                _colorDataMap = _renState._colorDataMap.getDataMap();
            }
        }
        render_data.checkColorType( _colorDataMap );

        RenderDataSourceEnum _colorSource = render_data.getColorSource();

        if ( _colorSource != RenderDataSourceEnum.NONE ) {
            RenderData.ColorInfo pair = render_data.expandColorArray(
                    _colorDataMap );
            _colorSource = render_data.getColorSource();
            if ( _colorSource != RenderDataSourceEnum.NONE ) {
                //
                // if we are showing color for cell set and the entry is null then bail out.
                //

                colorsArray = new ArrayColor( pair.colorArray );
                removedCellNormalsNullMask1 = pair.colorNullMask;

                if ( _colorSource == RenderDataSourceEnum.CELL_SET &&
                        removedCellNormalsNullMask1 != null ) {
                    if ( removedCellNormalsNullMask1.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );
                    }
                }
            }
            colorsSource = _colorSource;
        }
        retArrays.colorsArray = colorsArray;

        ArrayString imageMapAreasArrayLocal = null;
        NullMask imageMapAreaArrayNullMaskLocal = null;

        render_data.checkImageMapAreaType( null );
        RenderDataSourceEnum imageMapAreaSource = render_data.getImageMapAreaSource();
        if ( imageMapAreaSource != RenderDataSourceEnum.NONE ) {
            imageMapAreasArrayLocal = new ArrayString( render_data.getImageMapAreaArray().getValues() );
            imageMapAreaArrayNullMaskLocal = render_data.getImageMapAreaArray().getNullMask();

            retArrays.imageMapAreasArray = imageMapAreasArrayLocal;
        }

        ArrayString SVGFormatsArrayLocal = null;
        NullMask SVGFormatArrayNullMaskLocal = null;

        render_data.checkSVGFormatType( null );
        RenderDataSourceEnum SVGFormatSource = render_data.getSVGFormatSource();
        if ( SVGFormatSource != RenderDataSourceEnum.NONE ) {
            SVGFormatsArrayLocal = new ArrayString( render_data.getSVGFormatArray().getValues() );
            SVGFormatArrayNullMaskLocal = render_data.getSVGFormatArray().getNullMask();

            retArrays.SVGFormatsArray = SVGFormatsArrayLocal;
        }

        //
        // line widths and their null mask
        //

        ArrayFloat lineWidthArray = null;
        NullMask lineWidthNullMask = null;

        // The line width and pattern data maps are likewise left out while a cache is being
        // prepared.
        IDataMap _lineWidthDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._lineWidthDataMap != null ) {
                _lineWidthDataMap = _renState._lineWidthDataMap.getDataMap();
            }
        }
        render_data.checkLineWidthType( _lineWidthDataMap );

        RenderDataSourceEnum _lineWidthSource = render_data.getLineWidthSource();

        if ( _lineWidthSource != RenderDataSourceEnum.NONE ) {
            RenderData.FloatInfo pair2 = render_data.expandLineWidthArray(
                    _lineWidthDataMap );

            _lineWidthSource = render_data.getLineWidthSource();
            if ( _lineWidthSource != RenderDataSourceEnum.NONE ) {
                //
                // if we are showing line width for cell set and the entry is null then bail out.
                //

                lineWidthArray = new ArrayFloat( pair2.floatArray );
                lineWidthNullMask = pair2.floatNullMask;
                // A null width for the whole cell set drops the set, just like a null cell-set
                // color; patterns below follow the same rule.
                if ( _lineWidthSource == RenderDataSourceEnum.CELL_SET &&
                        lineWidthNullMask != null ) {
                    if ( lineWidthNullMask.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );  //skip line completely
                    }
                }
            }
       }
       retArrays.lineWidthsArray = lineWidthArray;

       //
       // line patterns and their null mask
       //

       ArrayByte linePatternArray = null;
       NullMask linePatternNullMask = null;

       IDataMap _linePatternDataMap = null;
       if ( !prepareCache )
       {
           if ( _renState._linePatternDataMap != null ) {
               _linePatternDataMap = _renState._linePatternDataMap.getDataMap();
           }
       }
       render_data.checkLinePatternType( _linePatternDataMap );

       RenderDataSourceEnum _linePatternSource = render_data.getLinePatternSource();

       if ( _linePatternSource != RenderDataSourceEnum.NONE ) {
           RenderData.ByteInfo pair3 = render_data.expandLinePatternArray(
                   _linePatternDataMap );

           _linePatternSource = render_data.getLinePatternSource();
           if ( _linePatternSource != RenderDataSourceEnum.NONE ) {
               //
               // if we are showing line pattern for cell set and the entry is null then bail out.
               //

               linePatternArray = new ArrayByte( pair3.byteArray );
               linePatternNullMask = pair3.byteNullMask;
               if ( _linePatternSource == RenderDataSourceEnum.CELL_SET &&
                       linePatternNullMask != null ) {
                   if ( linePatternNullMask.getNull( cellSetNumber ) ) {
                       return( new ProcessedArrays() );  //skip line completely
                   }
               }
           }
       }
       retArrays.linePatternsArray = linePatternArray;

        // Width and pattern masks join the removal test. Node-sourced masks are checked at every
        // node of the cell, and cell-sourced masks at the cell's own entry.
        if ( removedCellNormalsNullMask1 != null ||
                removedCellNodeNullMask != null ||
                imageMapAreaArrayNullMaskLocal != null ||
                SVGFormatArrayNullMaskLocal != null ||
                lineWidthNullMask != null ||
                linePatternNullMask != null ) {

            ArrayInt newNormal_idc_array = null;
            ArrayInt cell_set_new_cnt_array = null;
            NullMask nullCells = null;
            ArrayColor newColorsArray = null;
            ArrayString newImageMapAreasArray = null;
            ArrayString newSvgFormatsArray = null;
            ArrayFloat newLineWidthArray = null;
            ArrayByte newLinePatternArray = null;

            int numCells = cell_set_adpt.getNumCells();

            //---  fix cell counts array ---//
            int cur_cnt_num = 0;
            int newcur_cnt_num = 0;
            int cnt_idx = 0;

            //// setup the cell counts array
            ArrayInt cell_counts = cell_set_adpt.getCellCounts();
            if ( cell_counts != null ) {
                cur_cnt_num = cell_counts.getNumValues();
                cell_set_new_cnt_array = new ArrayInt( new Dimensions(
                        cur_cnt_num ) );
                newcur_cnt_num = 0;
                cnt_idx = 0;
            }
            else {
                cell_set_new_cnt_array = new ArrayInt( new Dimensions( cur_cnt_num ) );  // set to 0
                cur_cnt_num = 0;
            }

            //// initial count set to one so each cell is it's own group
            int count = 1;
            if ( cell_counts != null ) {
                count = cell_counts.getValue( cnt_idx );
            }


            //---  fix indices array ---//
            int cur_idx_num = 0;

            int prevnode = 0;
            int numNodes = 0;
            boolean cellNull = false;

            for ( int cc = 0; cc < numCells; cc++ ) {
                numNodes = cell_set_adpt.getNumNodesForCell( cc );

                /// check nulls to see of it's ok to proceed
                if ( !cellNull && removedCellNodeNullMask != null ) {
                    for ( int nn = 0; nn < numNodes; nn++ ) {
                        int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                        if ( removedCellNodeNullMask.getNull( nodenumber ) ) {
                            cellNull = true;
                        }
                    }
                }
                if ( !cellNull && removedCellNormalsNullMask1 != null ) {
                    if ( colorsSource == RenderDataSourceEnum.NODE ) {
                        for ( int nn = 0; nn < numNodes; nn++ ) {
                            int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                            if ( removedCellNormalsNullMask1.getNull( nodenumber ) ) {
                                cellNull = true;
                            }
                        }
                    }
                    else if ( colorsSource == RenderDataSourceEnum.CELL ) {
                        if ( removedCellNormalsNullMask1.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                if ( !cellNull && imageMapAreaArrayNullMaskLocal != null ) {
                    if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                        if ( imageMapAreaArrayNullMaskLocal.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                if ( !cellNull && SVGFormatArrayNullMaskLocal != null ) {
                    if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                        if ( SVGFormatArrayNullMaskLocal.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                if ( !cellNull && lineWidthNullMask != null ) {
                    if ( _lineWidthSource == RenderDataSourceEnum.NODE ) {
                        for ( int nn = 0; nn < numNodes; nn++ ) {
                            int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                            if ( lineWidthNullMask.getNull( nodenumber ) ) {
                                cellNull = true;
                            }
                        }//nn
                    }
                    else if ( _lineWidthSource == RenderDataSourceEnum.CELL ) {
                        if ( lineWidthNullMask.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }

                if ( !cellNull && linePatternNullMask != null ) {
                    if ( _linePatternSource == RenderDataSourceEnum.NODE ) {
                        for ( int nn = 0; nn < numNodes; nn++ ) {
                            int nodenumber = removedCellNormalsArray.getValue( cur_idx_num + nn );
                            if ( linePatternNullMask.getNull( nodenumber ) ) {
                                cellNull = true;
                            }
                        }//nn
                    }
                    else if ( _linePatternSource == RenderDataSourceEnum.CELL ) {
                        if ( linePatternNullMask.getNull( cc ) ) {
                            cellNull = true;
                        }
                    }
                }


                cur_idx_num += numNodes;

                count--;


                //  group finished when its repeat count reaches 0
                if ( count == 0 ) {

                    if ( cellNull ) {
                        if ( nullCells == null ) {
                            nullCells = new NullMask( new Dimensions( numCells ) );
                        }
                        nullCells.setNull( cc, true );
                        cell_set_new_cnt_array.setValue( cnt_idx, 0 );
                    }
                    else {
                        //// keep this group
                        cell_set_new_cnt_array.setValue( cnt_idx, ( cell_counts == null ) ? 1 :
                                cell_counts.getValue( cnt_idx ) );


                        if ( newNormal_idc_array == null ) {
                            newNormal_idc_array = new ArrayInt( new Dimensions(
                                    0 ) );
                        }
                        for ( int ss = prevnode; ss < cur_idx_num; ss++ ) {
                            newNormal_idc_array.pushBack( removedCellNormalsArray.getValue( ss ) );
                        }

                        if ( colorsSource == RenderDataSourceEnum.CELL ) {
                            if ( newColorsArray == null ) {
                                newColorsArray = new ArrayColor( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newColorsArray.pushBack( colorsArray.getValue(
                                        tt ) );
                            }
                        }


                        if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                            if ( newImageMapAreasArray == null ) {
                                newImageMapAreasArray = new ArrayString( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newImageMapAreasArray.pushBack(
                                        imageMapAreasArrayLocal.getValue(
                                        tt ) );
                            }
                        }
                        if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                            if ( newSvgFormatsArray == null ) {
                                newSvgFormatsArray = new ArrayString( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newSvgFormatsArray.pushBack(
                                        SVGFormatsArrayLocal.getValue(
                                        tt ) );
                            }
                        }

                        // Per-cell widths and patterns are copied for kept groups over the same
                        // cell range as the colors.
                        if ( _lineWidthSource == RenderDataSourceEnum.CELL ) {
                            if ( newLineWidthArray == null ) {
                                newLineWidthArray = new ArrayFloat( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newLineWidthArray.pushBack(
                                        lineWidthArray.getValue(
                                        tt ) );
                            }
                        }

                        if ( _linePatternSource == RenderDataSourceEnum.CELL ) {
                            if ( newLinePatternArray == null ) {
                                newLinePatternArray = new ArrayByte( new Dimensions(
                                        0 ) );
                            }
                            for ( int tt = newcur_cnt_num; tt <= cc; tt++ ) {
                                newLinePatternArray.pushBack(
                                        linePatternArray.getValue(
                                        tt ) );
                            }
                        }

                    }  // cellNull == 0

                    cellNull = false;

                    cnt_idx += 1;  // count counts array

                    count = 1;
                    if ( cell_counts != null ) {
                        if ( cnt_idx != cur_cnt_num ) { //don't get a value to cnt_idx if past end
                            count = cell_counts.getValue( cnt_idx );
                        }
                    }

                    newcur_cnt_num = cc + 1;
                    prevnode = cur_idx_num;
                }  // if count is zerod
            }  // for cc cell

            if ( nullCells != null ) {
                if ( newNormal_idc_array != null ) {
                    retArrays.indicesArray = newNormal_idc_array;
                }
                else {
                    retArrays.indicesArray = new ArrayInt( new Dimensions( 0 ) );
                }
                if ( cell_set_new_cnt_array != null ) {
                    retArrays.cellCountsArray = cell_set_new_cnt_array;
                }
                if ( nullCells != null ) {
                    retArrays.nullCells = nullCells;
                }

                if ( newColorsArray != null ) {
                    retArrays.colorsArray = newColorsArray;
                }

                if ( newImageMapAreasArray != null ) {
                    retArrays.imageMapAreasArray = newImageMapAreasArray;
                }
                if ( newSvgFormatsArray != null ) {
                    retArrays.SVGFormatsArray = newSvgFormatsArray;
                }

                if ( newLineWidthArray != null ) {
                    retArrays.lineWidthsArray = newLineWidthArray;
                }

                if ( newLinePatternArray != null ) {
                    retArrays.linePatternsArray = newLinePatternArray;
                }
            }

        } // nulls exist
        return( retArrays );
    } //_processArraysLines



    //**
    //* _processArraysLineStrip does substantially the same thing as _processArrays for LineStrip cell types
    //* @param cellSetNumber = cell set number
    //* @param cell_set_adpt = cell set adaptor
    //* @param render_data = render data
    //* @param nodeIndices = node indices
    //* @param loops = loops
    //* @param nodeNullMask = node null mask
    //* @param cellCounts = cell count array
    //* @param prepareCache - If true, the data maps are not applied
    //*/
    protected ProcessedArrays _processArraysLineStrip( int cellSetNumber,
            CellSetAdapter cell_set_adpt, RenderData render_data,
            ArrayInt nodeIndices,
            ArrayInt loops, NullMask nodeNullMask, ArrayInt cellCounts,
            boolean prepareCache ) {

        // Handles line strips. loops holds the start offset of each strip in the index array
        // followed by one closing offset, and each segment between consecutive nodes is one cell.
        // A null segment splits its strip instead of removing a whole group.
        ProcessedArrays retArrays = new ProcessedArrays();

        retArrays.indicesArray = nodeIndices;

        retArrays.cellCountsArray = cellCounts;

        retArrays.loopsArray = loops;

        retArrays.nullCells = null;

        //---  Colors ---//
        ArrayColor colorsArray = null;

        NullMask removedCellNormalsNullMask1 = null;

        RenderDataSourceEnum colorsSource = RenderDataSourceEnum.NONE;

        IDataMap _colorDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._colorDataMap != null ) {
                _colorDataMap = _renState._colorDataMap.getDataMap();
            }
        }
        render_data.checkColorType( _colorDataMap );

        RenderDataSourceEnum _colorSource = render_data.getColorSource();

        if ( _colorSource != RenderDataSourceEnum.NONE ) {
            RenderData.ColorInfo pair = render_data.expandColorArray(
                    _colorDataMap );
            _colorSource = render_data.getColorSource();

            if ( _colorSource != RenderDataSourceEnum.NONE ) {
                //
                // if we are showing color for cell set and the
                // entry is null then draw nothing.
                //

                colorsArray = new ArrayColor( pair.colorArray );
                removedCellNormalsNullMask1 = pair.colorNullMask;


                if ( _colorSource == RenderDataSourceEnum.CELL_SET &&
                        removedCellNormalsNullMask1 != null ) {
                    if ( removedCellNormalsNullMask1.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );  //draw nothing for this cellset
                    }
                }
            }
            colorsSource = _colorSource;
        }

        retArrays.colorsArray = colorsArray;


        //
        //  early out if colored by cell set and this cell set is null
        //
        if ( colorsSource == RenderDataSourceEnum.CELL_SET &&
                removedCellNormalsNullMask1 != null ) {
            if ( removedCellNormalsNullMask1.getNull( cellSetNumber ) ) {
                return( new ProcessedArrays() );  //draw nothing for this cellset
            }
        }

        ArrayString imageMapAreasArrayLocal = null;
        NullMask imageMapAreaArrayNullMaskLocal = null;

        render_data.checkImageMapAreaType( null );
        RenderDataSourceEnum imageMapAreaSource = render_data.getImageMapAreaSource();
        if ( imageMapAreaSource != RenderDataSourceEnum.NONE ) {
            imageMapAreasArrayLocal = new ArrayString( render_data.getImageMapAreaArray().getValues() );
            imageMapAreaArrayNullMaskLocal = render_data.getImageMapAreaArray().getNullMask();
        }
        retArrays.imageMapAreasArray = imageMapAreasArrayLocal;

        ArrayString SVGFormatsArrayLocal = null;
        NullMask SVGFormatArrayNullMaskLocal = null;

        render_data.checkSVGFormatType( null );
        RenderDataSourceEnum SVGFormatSource = render_data.getSVGFormatSource();
        if ( SVGFormatSource != RenderDataSourceEnum.NONE ) {
            SVGFormatsArrayLocal = new ArrayString( render_data.getSVGFormatArray().getValues() );
            SVGFormatArrayNullMaskLocal = render_data.getSVGFormatArray().getNullMask();
        }
        retArrays.SVGFormatsArray = SVGFormatsArrayLocal;

        //
        // line widths and their null mask
        //

        ArrayFloat lineWidthArray = null;
        NullMask lineWidthNullMask = null;

        IDataMap _lineWidthDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._lineWidthDataMap != null ) {
                _lineWidthDataMap = _renState._lineWidthDataMap.getDataMap();
            }
        }
        render_data.checkLineWidthType( _lineWidthDataMap );

        RenderDataSourceEnum _lineWidthSource = render_data.getLineWidthSource();

        if ( _lineWidthSource != RenderDataSourceEnum.NONE ) {
            RenderData.FloatInfo pair2 = render_data.expandLineWidthArray(
                    _lineWidthDataMap );

            _lineWidthSource = render_data.getLineWidthSource();
            if ( _lineWidthSource != RenderDataSourceEnum.NONE ) {
                //
                // if we are showing line width for cell set and the entry is null then bail out.
                //

                lineWidthArray = new ArrayFloat( pair2.floatArray );
                lineWidthNullMask = pair2.floatNullMask;
                if ( _lineWidthSource == RenderDataSourceEnum.CELL_SET &&
                        lineWidthNullMask != null ) {
                    if ( lineWidthNullMask.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );  //skip line completely
                    }
                }
            }
        }
        retArrays.lineWidthsArray = lineWidthArray;

        //
        // line patterns and their null mask
        //

        ArrayByte linePatternArray = null;
        NullMask linePatternNullMask = null;

        IDataMap _linePatternDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._linePatternDataMap != null ) {
                _linePatternDataMap = _renState._linePatternDataMap.getDataMap();
            }
        }
        render_data.checkLinePatternType( _linePatternDataMap );

        RenderDataSourceEnum _linePatternSource = render_data.getLinePatternSource();

        if ( _linePatternSource != RenderDataSourceEnum.NONE ) {
            RenderData.ByteInfo pair3 = render_data.expandLinePatternArray(
                    _linePatternDataMap );

            _linePatternSource = render_data.getLinePatternSource();
            if ( _linePatternSource != RenderDataSourceEnum.NONE ) {
                //
                // if we are showing line pattern for cell set and the entry is null then bail out.
                //

                linePatternArray = new ArrayByte( pair3.byteArray );
                linePatternNullMask = pair3.byteNullMask;
                if ( _linePatternSource == RenderDataSourceEnum.CELL_SET &&
                        linePatternNullMask != null ) {
                    if ( linePatternNullMask.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );  //skip line completely
                    }
                }
            }
        }
        retArrays.linePatternsArray = linePatternArray;

        // Each strip has one segment fewer than it has nodes, so the cell total is the index count
        // minus the strip count, and the strip count is the loops count minus one. For example,
        // loops [0, 3, 5] describe strips of 3 and 2 nodes, giving 5 minus 3 plus 1, or 3
        // segments.
        int numLoops = loops.getNumValues();
        int numCells = nodeIndices.getNumValues() - numLoops + 1;

        if ( nodeNullMask != null || removedCellNormalsNullMask1 != null ||
                imageMapAreaArrayNullMaskLocal != null ||
                SVGFormatArrayNullMaskLocal != null ||
                lineWidthNullMask != null ||
                linePatternNullMask != null ) {
            // Once any mask is present, every array is rebuilt and nullCells is always returned,
            // even when no segment is null.
            ArrayInt newIndices = new ArrayInt( new Dimensions( 0 ) );

            ArrayInt newLoops = new ArrayInt( new Dimensions( 0 ) );
            ArrayInt newCellCounts = new ArrayInt( new Dimensions( 0 ) );
            NullMask nullCells = new NullMask( new Dimensions( numCells ) );

            ArrayColor newColors = null;
            ArrayString newImageMapAreas = null;
            ArrayString newSvgFormats = null;
            ArrayFloat newLineWidths = null;
            ArrayByte newLinePatterns = null;

            // Only per-cell arrays are rebuilt. Per-node data stays indexed by the unchanged node
            // numbers.
            if ( colorsSource == RenderDataSourceEnum.CELL ) {
                newColors = new ArrayColor( new Dimensions( 0 ) );
            }

            if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                newImageMapAreas = new ArrayString( new Dimensions( 0 ) );
            }
            if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                newSvgFormats = new ArrayString( new Dimensions( 0 ) );
            }

            if ( _lineWidthSource == RenderDataSourceEnum.CELL ) {
                newLineWidths = new ArrayFloat( new Dimensions( 0 ) );
            }
            if ( _linePatternSource == RenderDataSourceEnum.CELL ) {
                newLinePatterns = new ArrayByte( new Dimensions( 0 ) );
            }

            // each strip segment is a cell; null segments split the strip
            boolean nullIt;
            boolean inStrip;

            int n1;
            int n2;

            int cell = 0;

            // Strip ll runs from loops[ll] up to but not including loops[ll + 1]; cell counts
            // segments across all strips.
            for ( int ll = 0; ll < numLoops - 1; ll++ ) {
                inStrip = false;

                int start = loops.getValue( ll );

                int end = loops.getValue( ll + 1 );

                for ( int ii = start; ii < end - 1; ii++ ) {
                    n1 = nodeIndices.getValue( ii );
                    n2 = nodeIndices.getValue( ii + 1 );

                    nullIt = false;

                    Color c1 = null;
                    Color c2 = null;

                    // Node-sourced masks test both end nodes of the segment, while cell-sourced
                    // masks test the segment's running number.
                    if ( nodeNullMask != null && ( nodeNullMask.getNull( n1 ) || nodeNullMask.getNull( n2 ) ) ) {
                        nullIt = true;
                    }
                    if ( colorsSource == RenderDataSourceEnum.NODE ) {
                        c1 = colorsArray.getValue( n1 );
                        c2 = colorsArray.getValue( n2 );

                        if ( removedCellNormalsNullMask1 != null ) {
                            if ( removedCellNormalsNullMask1.getNull( n1 ) || removedCellNormalsNullMask1.getNull( n2 ) ) {
                                nullIt = true;
                            }
                        }
                    }
                    else if ( colorsSource == RenderDataSourceEnum.CELL &&
                            removedCellNormalsNullMask1 != null ) {

                        if ( removedCellNormalsNullMask1.getNull( cell ) ) {
                            nullIt = true;
                        }
                    }

                    if ( imageMapAreaSource == RenderDataSourceEnum.CELL &&
                            imageMapAreaArrayNullMaskLocal != null ) {

                        if ( imageMapAreaArrayNullMaskLocal.getNull( cell ) ) {
                            nullIt = true;
                        }
                    }

                    if ( SVGFormatSource == RenderDataSourceEnum.CELL &&
                            SVGFormatArrayNullMaskLocal != null ) {

                        if ( SVGFormatArrayNullMaskLocal.getNull( cell ) ) {
                            nullIt = true;
                        }
                    }

                    if ( _lineWidthSource == RenderDataSourceEnum.NODE ) {
                        if ( lineWidthNullMask != null ) {
                            if ( lineWidthNullMask.getNull( n1 ) || lineWidthNullMask.getNull( n2 ) ) {
                                nullIt = true;
                            }
                        }
                    }
                    else if ( _lineWidthSource == RenderDataSourceEnum.CELL ) {
                        if ( lineWidthNullMask != null ) {
                            if ( lineWidthNullMask.getNull( cell ) ) {
                                nullIt = true;
                            }
                        }
                    }

                    if ( _linePatternSource == RenderDataSourceEnum.NODE ) {
                        if ( linePatternNullMask != null ) {
                            if ( linePatternNullMask.getNull( n1 ) || linePatternNullMask.getNull( n2 ) ) {
                                nullIt = true;
                            }
                        }
                    }
                    else if ( _linePatternSource == RenderDataSourceEnum.CELL ) {
                        if ( linePatternNullMask != null ) {
                            if ( linePatternNullMask.getNull( cell ) ) {
                                nullIt = true;
                            }
                        }
                    }

                    // A null segment ends the current output strip and records a 0 count. For
                    // example, nodes a, b, c, d with segment b-c null give indices a, b, c, d and
                    // loops 0, 2, 4 once closed.
                    if ( nullIt ) {

                        inStrip = false;
                        newCellCounts.pushBack( 0 );

                        nullCells.setNull( cell, true );
                    }

                    else {
                        // A new output strip records its start offset and its first node before
                        // the segment's second node is added.
                        if ( !inStrip ) {
                            newLoops.pushBack( newIndices.getNumValues() );

                            newIndices.pushBack( n1 );

                            inStrip = true;
                        }

                        newIndices.pushBack( n2 );

                        if ( colorsSource == RenderDataSourceEnum.CELL ) {
                            newColors.pushBack( colorsArray.getValue( cell ) );
                        }

                        if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                            newImageMapAreas.pushBack( imageMapAreasArrayLocal.getValue( cell ) );
                        }
                        if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                            newSvgFormats.pushBack( SVGFormatsArrayLocal.getValue( cell ) );
                        }
                        if ( _lineWidthSource == RenderDataSourceEnum.CELL ) {
                            newLineWidths.pushBack( lineWidthArray.getValue( cell ) );
                        }
                        if ( _linePatternSource == RenderDataSourceEnum.CELL ) {
                            newLinePatterns.pushBack( linePatternArray.getValue( cell ) );
                        }

                        // Each kept segment copies its entry from the input counts array by
                        // segment number, so cellCounts must hold one value per segment.
                        newCellCounts.pushBack( cellCounts.getValue( cell ) );
                    }

                    cell++;
                }
            }  // ll linestrip


            //// close the loops array for this new data
            newLoops.pushBack( newIndices.getNumValues() );

            if ( newIndices != null ) {
                retArrays.indicesArray = newIndices;
            }
            if ( newLoops != null ) {
                retArrays.loopsArray = newLoops;
            }
            if ( newCellCounts != null ) {
                retArrays.cellCountsArray = newCellCounts;
            }
            if ( newColors != null ) {
                retArrays.colorsArray = newColors;
            }

            if ( newImageMapAreas != null ) {
                retArrays.imageMapAreasArray = newImageMapAreas;
            }
            if ( newSvgFormats != null ) {
                retArrays.SVGFormatsArray = newSvgFormats;
            }

            if ( newLineWidths != null ) {
                retArrays.lineWidthsArray = newLineWidths;
            }
            if ( newLinePatterns != null ) {
                retArrays.linePatternsArray = newLinePatterns;
            }

            // nullCells is sized by the input segment count and marks dropped segments by their
            // original numbers.
            retArrays.nullCells = nullCells;
        }

        return( retArrays );
    } //_processArraysLineStrip


    //**
    //* _processStringArrays does substantially the same thing as _processArrays for Strings
    //* @param cellSetNumber = cell set number
    //* @param render_data = render data
    //* @param nodeIndices = node indices
    //* @param nodeNullMask = node null mask
    //* @param cellCounts = cell count array
    //* @param prepareCache - If true, the color data map is not applied
    //*/
    protected ProcessedArrays _processStringArrays( int cellSetNumber,
            RenderData render_data, ArrayInt nodeIndices, NullMask nodeNullMask, ArrayInt cellCounts, boolean prepareCache ) {

        // Prepares one text cell set. It gathers strings, colors, baselines, up vectors, alignment
        // vectors, rotations, image-map areas and SVG formats. A null value for the whole cell set
        // returns an empty result; otherwise each null text point gets a 0 in cellCounts, which is
        // changed in place, and a mark in nullCells.
        render_data.checkTextType( null );

        RenderDataSourceEnum textSource = render_data.getTextSource();
        if ( textSource == null )
            return( new ProcessedArrays() );

        // Strings are read from the render data without any mask check, so the text array must
        // exist once checkTextType has run.
        ArrayString stringArray = new ArrayString( render_data.getTextArray().getValues() );
        NullMask stringNullMask = render_data.getTextArray().getNullMask();
        ArrayColor colorsArray = null;
        NullMask colorsNullMask = null;
        /////////////////////////////////////////////////////////////////////////

        IDataMap _colorDataMap = null;
        if ( !prepareCache )
        {
            if ( _renState._colorDataMap != null ) {
                _colorDataMap = _renState._colorDataMap.getDataMap();
            }
        }
        render_data.checkColorType( _colorDataMap );

        RenderDataSourceEnum _colorSource = render_data.getColorSource();
        if ( _colorSource != RenderDataSourceEnum.NONE ) {
            RenderData.ColorInfo pair = render_data.expandColorArray(
                    _colorDataMap );
            if ( render_data.getColorSource() != RenderDataSourceEnum.NONE ) {
                colorsArray = new ArrayColor( pair.colorArray );
                colorsNullMask = pair.colorNullMask;
            }
        }

        /////////////////////////////////////////////////////////////////////////
        RenderDataSourceEnum baselinesSource = render_data.getTextBaselineSource();
        ArrayPointFloat3 baselines = null;
        NullMask baselinesNullMask = null;
        if ( baselinesSource != RenderDataSourceEnum.NONE ) {
            baselines = new ArrayPointFloat3( render_data.getTextBaselineArray().getValues() );
            baselinesNullMask = render_data.getTextBaselineArray().getNullMask();
        }

        /////////////////////////////////////////////////////////////////////////
        RenderDataSourceEnum upVectorsSource = render_data.getTextUpVectorSource();
        ArrayPointFloat3 upVectors = null;
        NullMask upVectorsNullMask = null;
        if ( upVectorsSource != RenderDataSourceEnum.NONE ) {
            upVectors = new ArrayPointFloat3( render_data.getTextUpVectorArray().getValues() );
            upVectorsNullMask = render_data.getTextUpVectorArray().getNullMask();
        }

        /////////////////////////////////////////////////////////////////////////
        RenderDataSourceEnum alignmentsSource = render_data.getTextAlignmentVectorSource();
        ArrayPointFloat3 alignments = null;
        NullMask alignmentsNullMask = null;
        if ( alignmentsSource != RenderDataSourceEnum.NONE ) {
            alignments = new ArrayPointFloat3( render_data.getTextAlignmentVectorArray().getValues() );
            alignmentsNullMask = render_data.getTextAlignmentVectorArray().getNullMask();
        }

        /////////////////////////////////////////////////////////////////////////
        RenderDataSourceEnum textRotationsSource = render_data.getTextRotationSource();
        ArrayFloat textRotations = null;
        NullMask textRotationsNullMask = null;
        if ( textRotationsSource != RenderDataSourceEnum.NONE ) {
            textRotations = new ArrayFloat( render_data.getTextRotationArray().getValues() );
            textRotationsNullMask = render_data.getTextRotationArray().getNullMask();
        }

        ArrayString imageMapAreasArrayLocal = null;
        NullMask imageMapAreaArrayNullMaskLocal = null;

        render_data.checkImageMapAreaType( null );
        RenderDataSourceEnum imageMapAreaSource = render_data.getImageMapAreaSource();
        if ( imageMapAreaSource != RenderDataSourceEnum.NONE ) {
            imageMapAreasArrayLocal = new ArrayString( render_data.getImageMapAreaArray().getValues() );
            imageMapAreaArrayNullMaskLocal = render_data.getImageMapAreaArray().getNullMask();
        }

        ArrayString SVGFormatsArrayLocal = null;
        NullMask SVGFormatArrayNullMaskLocal = null;

        render_data.checkSVGFormatType( null );
        RenderDataSourceEnum SVGFormatSource = render_data.getSVGFormatSource();
        if ( SVGFormatSource != RenderDataSourceEnum.NONE ) {
            SVGFormatsArrayLocal = new ArrayString( render_data.getSVGFormatArray().getValues() );
            SVGFormatArrayNullMaskLocal = render_data.getSVGFormatArray().getNullMask();

        }

        /// the whole cell set is skipped if a cell set value is null

        ///////////////////////////////////////////////////////////////////////
        boolean earlyout = false;

        if ( _colorSource == RenderDataSourceEnum.CELL_SET && colorsNullMask != null ) {
            if ( colorsNullMask.getNull( cellSetNumber ) ) {
                earlyout = true;
            }
        }

        // With one string for the whole cell set, a null, missing or empty string skips the set.
        // earlyout is set first and cleared only when a non-empty string is found.
        if ( !earlyout && textSource == RenderDataSourceEnum.CELL_SET ) {
            // If there is no string for this cell set, we're done
            earlyout = true;

            if ( stringNullMask == null || ! stringNullMask.getNull( cellSetNumber ) ) {
                String text = stringArray.getValue( cellSetNumber );
                if ( text != null && text.length() >= 1 ) {
                    earlyout = false;
                }
            }
        }

        if ( !earlyout ) {
            if ( baselinesSource == RenderDataSourceEnum.CELL_SET && baselinesNullMask != null ) {
                if ( baselinesNullMask.getNull( cellSetNumber ) ) {
                    earlyout = true;
                }
            }
        }

        if ( ! earlyout ) {
            if ( upVectorsSource == RenderDataSourceEnum.CELL_SET && upVectorsNullMask != null ) {
                if ( upVectorsNullMask.getNull( cellSetNumber ) ) {
                    earlyout = true;
                }
            }
        }

        if ( ! earlyout ) {
            if ( alignmentsSource == RenderDataSourceEnum.CELL_SET && alignmentsNullMask != null ) {
                if ( alignmentsNullMask.getNull( cellSetNumber ) ) {
                    earlyout = true;
                }
            }
        }

        if ( ! earlyout ) {
            if ( textRotationsSource == RenderDataSourceEnum.CELL_SET && textRotationsNullMask != null ) {
                if ( textRotationsNullMask.getNull( cellSetNumber ) ) {
                    earlyout = true;
                }
            }
        }

        if ( ! earlyout ) {
            if ( imageMapAreaSource == RenderDataSourceEnum.CELL_SET && imageMapAreaArrayNullMaskLocal != null ) {
                if ( imageMapAreaArrayNullMaskLocal.getNull( cellSetNumber ) ) {
                    earlyout = true;
                }
            }
        }

        if ( ! earlyout ) {
            if ( SVGFormatSource == RenderDataSourceEnum.CELL_SET && SVGFormatArrayNullMaskLocal != null ) {
                if ( SVGFormatArrayNullMaskLocal.getNull( cellSetNumber ) ) {
                    earlyout = true;
                }
            }
        }

        if ( earlyout ) {
            return( new ProcessedArrays() );
        }

        ProcessedArrays retArrays = new ProcessedArrays();

        retArrays.colorsArray = colorsArray;

        retArrays.indicesArray = nodeIndices;
        retArrays.cellCountsArray = cellCounts;

        retArrays.stringsArray = stringArray;
        retArrays.baselinesArray = baselines;
        retArrays.upVectorsArray = upVectors;
        retArrays.alignmentsArray = alignments;
        retArrays.textRotationsArray = textRotations;

        retArrays.imageMapAreasArray = imageMapAreasArrayLocal;

        retArrays.SVGFormatsArray = SVGFormatsArrayLocal;

        //  build a null mask if one of the arrays has a null mask
        NullMask nullCells = null;

        // Each entry of the index array is one text point: nn indexes per-cell data, and index,
        // the node number, indexes per-node data.
        int nodeCount = nodeIndices.getNumValues();  // There is one cellcount value for every node
        for ( int nn = 0; nn < nodeCount; nn++ ) {
            boolean isnull = false;
            int index = nodeIndices.getValue( nn );
            if ( nodeNullMask != null ) {
                if ( nodeNullMask.getNull( index ) ) {
                    isnull = true;
                }
            }
            if ( colorsNullMask != null ) {
                if ( _colorSource == RenderDataSourceEnum.CELL ) {
                    if ( colorsNullMask.getNull( nn ) ) {
                        isnull = true;
                    }
                }
                else if ( _colorSource == RenderDataSourceEnum.NODE ) {
                    if ( colorsNullMask.getNull( index ) ) {
                        isnull = true;
                    }
                }
            }
            // An empty or missing string counts as null, the same as a masked one, for both cell
            // and node text.
            if ( textSource == RenderDataSourceEnum.CELL ) {
                if ( stringNullMask != null &&
                        stringNullMask.getNull( nn ) ) {
                    isnull = true;
                }
                else {
                    String text = stringArray.getValue( nn );
                    if ( text == null || text.length() < 1 )
                        isnull = true;
                }
            }
            else if ( textSource == RenderDataSourceEnum.NODE ) {
                if ( stringNullMask != null &&
                        stringNullMask.getNull( index ) ) {
                    isnull = true;
                }
                else {
                    String text = stringArray.getValue( index );
                    if ( text == null || text.length() < 1 )
                        isnull = true;
                }
            }

            if ( baselinesNullMask != null ) {
                if ( baselinesSource == RenderDataSourceEnum.CELL ) {
                    if ( baselinesNullMask.getNull( nn ) ) {
                        isnull = true;
                    }
                }
                else if ( baselinesSource == RenderDataSourceEnum.NODE ) {
                    if ( baselinesNullMask.getNull( index ) ) {
                        isnull = true;
                    }
                }
            }
            if ( upVectorsNullMask != null ) {
                if ( upVectorsSource == RenderDataSourceEnum.CELL ) {
                    if ( upVectorsNullMask.getNull( nn ) ) {
                        isnull = true;
                    }
                }
                else if ( upVectorsSource == RenderDataSourceEnum.NODE ) {
                    if ( upVectorsNullMask.getNull( index ) ) {
                        isnull = true;
                    }
                }
            }
            if ( alignmentsNullMask != null ) {
                if ( alignmentsSource == RenderDataSourceEnum.CELL ) {
                    if ( alignmentsNullMask.getNull( nn ) ) {
                        isnull = true;
                    }
                }
                else if ( alignmentsSource == RenderDataSourceEnum.NODE ) {
                    if ( alignmentsNullMask.getNull( index ) ) {
                        isnull = true;
                    }
                }
            }
            if ( textRotationsNullMask != null ) {
                if ( textRotationsSource == RenderDataSourceEnum.CELL ) {
                    if ( textRotationsNullMask.getNull( nn ) ) {
                        isnull = true;
                    }
                }
                else if ( textRotationsSource == RenderDataSourceEnum.NODE ) {
                    if ( textRotationsNullMask.getNull( index ) ) {
                        isnull = true;
                    }
                }
            }

            if ( imageMapAreaArrayNullMaskLocal != null ) {
                if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                    if ( imageMapAreaArrayNullMaskLocal.getNull( nn ) ) {
                        isnull = true;
                    }
                }
            }

            if ( SVGFormatArrayNullMaskLocal != null ) {
                if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                    if ( SVGFormatArrayNullMaskLocal.getNull( nn ) ) {
                        isnull = true;
                    }
                }
            }


            // nullCells is created only when the first null point is found, so it stays null when
            // every point is valid.
            if ( isnull ) {
                cellCounts.setValue( nn, 0 );
                if ( nullCells == null ) {
                    nullCells = new NullMask( nodeCount );
                }
                nullCells.setNull( nn, true );
            }
        }
        retArrays.nullCells = nullCells;
        return( retArrays );
    } //_processStringArrays


    //**
    //* _processArraysGlyphs prepares the arrays for drawing glyphs
    //* @param cellSetNumber = cell set number
    //* @param cell_set_adpt = cell set adaptor
    //* @param render_data = render data
    //* @param nodeIndices = node indices
    //* @param nodeNullMask = node null mask
    //* @param cellCounts = cell count array
    //* @param mat = transform applied to the orientation matrices
    //* @param prepareCache - If true, the color data map is not applied
    //*/
    protected ProcessedArrays _processArraysGlyphs( int cellSetNumber,
            CellSetAdapter cell_set_adpt, RenderData render_data,
            ArrayInt nodeIndices, NullMask nodeNullMask, ArrayInt cellCounts, Matrix4x4 mat,
            boolean prepareCache ) {
        // Prepares one point cell set for glyphs. It expands colors, scales, primary and secondary
        // orientations, glyph choices, image-map areas and SVG formats, and sets a 0 in cellCounts
        // (changed in place) for each null point. It also builds an orientation matrix for each
        // entry of the chosen orientation source. A null value for the whole cell set returns an
        // empty result.
        Debug.assertion( cell_set_adpt.getType() == CellTypeEnum.POINT );

        ArrayColor colorsArray = null;
        NullMask colorsNullMask = null;

        ProcessedArrays retArrays = new ProcessedArrays();

        retArrays.indicesArray = nodeIndices;
        retArrays.cellCountsArray = cellCounts;

        //----- colors ------//
        if ( render_data.getColorSource() != RenderDataSourceEnum.NONE ) {
            // Only the color map honours prepareCache. The scale, orientation and glyph maps below
            // are fetched in both cases.
            IDataMap _colorDataMap = null;
            if ( !prepareCache )
            {
                if ( _renState._colorDataMap != null ) {
                    _colorDataMap = _renState._colorDataMap.getDataMap();
                }
            }

            render_data.checkColorType( _colorDataMap );

            if ( render_data.getColorSource() != RenderDataSourceEnum.NONE ) {
                RenderData.ColorInfo pair = render_data.expandColorArray(
                    _colorDataMap );

                if ( render_data.getColorSource() != RenderDataSourceEnum.NONE ) {
                    colorsArray = new ArrayColor( pair.colorArray );
                    retArrays.colorsArray = colorsArray;
                    colorsNullMask = pair.colorNullMask;
                }
            }
        }

        //// if color source is cell set and this cell set is null, draw nothing
        RenderDataSourceEnum colorsSource = render_data.getColorSource();
        if ( colorsSource == RenderDataSourceEnum.CELL_SET && colorsNullMask != null ) {
            if ( colorsNullMask.getNull( cellSetNumber ) ) {

                return( new ProcessedArrays() );
            }
        }

        //----- scales ------//
        IDataMap _glyphScaleDataMap = null;
        if ( _renState._glyphScaleDataMap != null ) {
            _glyphScaleDataMap = _renState._glyphScaleDataMap.getDataMap();
        }
        render_data.checkGlyphScaleType( _glyphScaleDataMap );

        RenderDataSourceEnum scales_source = render_data.getGlyphScaleSource();
        ArrayPointFloat3 scalesArray = null;
        NullMask scalesNullMask = null;
        if ( scales_source != RenderDataSourceEnum.NONE ) {
            RenderData.PointInfo pair2 = render_data.expandGlyphScaleArray( _glyphScaleDataMap );
            scalesArray = pair2.pointArray;
            scalesNullMask = pair2.pointNullMask;
        }

        // Each data kind whose value for the whole cell set is null drops the set early, before
        // any per-point work.
        if ( scales_source == RenderDataSourceEnum.CELL_SET && scalesNullMask != null ) {
            if ( scalesNullMask.getNull( cellSetNumber ) ) {

                return( new ProcessedArrays() );
            }
        }

        //----- orientation ------//
        IDataMap _glyphOrientationDataMap = null;
        if ( _renState._glyphOrientationDataMap != null ) {
            _glyphOrientationDataMap = _renState._glyphOrientationDataMap.getDataMap();
        }

        render_data.checkGlyphOrientationType( _glyphOrientationDataMap );
        RenderDataSourceEnum _glyphOrientationSource = render_data.getGlyphOrientationSource();
        ArrayPointFloat3 orientationsArray = null;
        NullMask orientationsNullMask = null;
        if ( _glyphOrientationSource != RenderDataSourceEnum.NONE ) {
            RenderData.PointInfo pair3 = render_data.expandGlyphOrientationArray( _glyphOrientationDataMap );
            orientationsArray = pair3.pointArray;
            orientationsNullMask = pair3.pointNullMask;
        }

        if ( _glyphOrientationSource == RenderDataSourceEnum.CELL_SET && orientationsNullMask != null ) {
            if ( orientationsNullMask.getNull( cellSetNumber ) ) {

                return( new ProcessedArrays() );
            }
        }

        //----- secondary orientation ------//
        IDataMap _secondaryOrientationDataMap = null;
        if ( _renState._glyphSecondaryOrientationDataMap != null ) {
            _secondaryOrientationDataMap = _renState._glyphSecondaryOrientationDataMap.getDataMap();
        }

        render_data.checkGlyphSecondaryOrientationType( _secondaryOrientationDataMap );
        RenderDataSourceEnum _secondaryOrientationSource = render_data.getGlyphSecondaryOrientationSource();
        ArrayPointFloat3 secondaryOrientationsArray = null;
        NullMask secondaryOrientationsNullMask = null;
        ArrayFloat secondaryOrientationsAngleArray = null;
        // true if the secondary orientation is given as rotation angles
        boolean integralOrientation = false;
        int secondaryOrientationsCount = 0;
        // The secondary orientation comes either as vectors or, when no vector array is produced,
        // as angles in degrees about the primary direction. integralOrientation records which of
        // the two applies.
        if ( _secondaryOrientationSource != RenderDataSourceEnum.NONE ) {

            RenderData.PointInfo pair4 = render_data.expandGlyphSecondaryOrientationArray( _secondaryOrientationDataMap );

            if ( pair4.pointArray != null ) {
                secondaryOrientationsArray = pair4.pointArray;

                secondaryOrientationsNullMask = pair4.pointNullMask;

                secondaryOrientationsCount = secondaryOrientationsArray.getNumValues();
            }
            else {
                RenderData.FloatInfo pair5 = render_data.expandGlyphSecondaryOrientationArrayAsAngles( _secondaryOrientationDataMap );
                secondaryOrientationsAngleArray = pair5.floatArray;
                secondaryOrientationsNullMask = pair5.floatNullMask;
                secondaryOrientationsCount = secondaryOrientationsAngleArray.getNumValues();
                integralOrientation = true;
            }
        }

        if ( _secondaryOrientationSource == RenderDataSourceEnum.CELL_SET && secondaryOrientationsNullMask != null ) {
            if ( secondaryOrientationsNullMask.getNull( cellSetNumber ) ) {

                return( new ProcessedArrays() );
            }
        }



        // choose the finer of the two orientation sources for the matrices
        RenderDataSourceEnum _source = _glyphOrientationSource;
        int _count = 0;

        if ( _glyphOrientationSource == RenderDataSourceEnum.NONE ) {
            if ( _secondaryOrientationSource != RenderDataSourceEnum.NONE ) {
                _source = _secondaryOrientationSource;
                _count = secondaryOrientationsCount;
            }
        }
        else {
            _count = orientationsArray.getNumValues();
            if ( _glyphOrientationSource == RenderDataSourceEnum.CELL_SET ) {
                if ( _secondaryOrientationSource == RenderDataSourceEnum.NODE ||
                        _secondaryOrientationSource == RenderDataSourceEnum.CELL ) {
                    _source = _secondaryOrientationSource;
                    _count = secondaryOrientationsCount;
                }
            }
            else if ( _glyphOrientationSource == RenderDataSourceEnum.CELL ) {
                if ( _secondaryOrientationSource == RenderDataSourceEnum.NODE ) {
                    _source = _secondaryOrientationSource;
                    _count = secondaryOrientationsCount;
                }
            }
        }


        //----- glyphs ------//
        IDataMap _glyphDataMap = null;
        if ( _renState._glyphDataMap != null ) {
            _glyphDataMap = _renState._glyphDataMap.getDataMap();
        }
        render_data.checkGlyphType( _glyphDataMap );

        RenderDataSourceEnum glyph_source = render_data.getGlyphSource();
        ArrayObject glyphArray = null;
        NullMask glyphNullMask = null;
        if ( glyph_source != RenderDataSourceEnum.NONE ) {
            RenderData.GlyphInfo pair6 = render_data.expandGlyphArray( _glyphDataMap );
            glyphArray = pair6.glyphArray;
            glyphNullMask = pair6.glyphNullMask;
        }

        if ( glyph_source == RenderDataSourceEnum.CELL_SET && glyphNullMask != null ) {
            if ( glyphNullMask.getNull( cellSetNumber ) ) {

                return( new ProcessedArrays() );
            }
        }


        //// build a glyphs array

        int gcount = 0;
        ArrayObject uniqueGlyphArray = null;
        ArrayInt uniqueGlyphIndices = null;

        // Glyph objects are deduplicated by reference, so each distinct glyph appears once.
        // uniqueGlyphIndices maps each entry to its slot, with -1 for null entries. For example,
        // glyphs A, B, A and a null give unique A, B and indices 0, 1, 0, -1.
        if (    glyphArray != null )
        {
            gcount = glyphArray.getNumValues();
            uniqueGlyphArray = new ArrayObject( new Dimensions(0) );
            uniqueGlyphIndices = new ArrayInt( new Dimensions( gcount ) );
        }

        int ucount = 0;
        //// build array of unique glyphs and the index of each glyph in it
        for ( int ss = 0; ss < gcount; ss++ ) {
            if ( glyphNullMask != null && glyphNullMask.getNull( ss ) ) {
                uniqueGlyphIndices.setValue( ss, -1 );
            }
            else {
                int foundIdx = -1;
                for ( int jj = 0; jj < ucount; jj++ ) {
                    if ( glyphArray.getValue( ss ) == uniqueGlyphArray.getValue( jj ) ) {
                        foundIdx = jj;
                        break;
                    }
                }

                if ( foundIdx < 0 ) {
                    //// add this to the end and return the index
                    Object val = glyphArray.getValue( ss );

                    if ( !( val instanceof IFieldSource ) ) {
                        System.err.println( "******* glyph not a field source *******" );
                    }

                    //get the field
                    IField field = ( (IFieldSource)val ).getField();
                    if ( !( field instanceof IRenderDataCacheSource ) ) {
                        System.err.println( "******* field not a render cache source *******" );
                    }

                    uniqueGlyphArray.pushBack( val );
                    uniqueGlyphIndices.setValue( ss, ucount );
                    ucount++;
                }
                else {
                    //// its in the array so just set glyph index
                    uniqueGlyphIndices.setValue( ss, foundIdx );
                }
            }
        }


        ArrayString imageMapAreasArrayLocal = null;
        NullMask imageMapAreaArrayNullMaskLocal = null;

        render_data.checkImageMapAreaType( null );
        RenderDataSourceEnum imageMapAreaSource = render_data.getImageMapAreaSource();
        if ( imageMapAreaSource != RenderDataSourceEnum.NONE ) {
            imageMapAreasArrayLocal = new ArrayString( render_data.getImageMapAreaArray().getValues() );
            imageMapAreaArrayNullMaskLocal = render_data.getImageMapAreaArray().getNullMask();
            if ( imageMapAreaArrayNullMaskLocal != null ) {
                if ( imageMapAreaSource == RenderDataSourceEnum.CELL_SET ) {
                    if ( imageMapAreaArrayNullMaskLocal.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );
                    }
                }
            }
        }

        ArrayString SVGFormatsArrayLocal = null;
        NullMask SVGFormatArrayNullMaskLocal = null;

        render_data.checkSVGFormatType( null );
        RenderDataSourceEnum SVGFormatSource = render_data.getSVGFormatSource();
        if ( SVGFormatSource != RenderDataSourceEnum.NONE ) {
            SVGFormatsArrayLocal = new ArrayString( render_data.getSVGFormatArray().getValues() );
            SVGFormatArrayNullMaskLocal = render_data.getSVGFormatArray().getNullMask();
            if ( SVGFormatArrayNullMaskLocal != null ) {
                if ( SVGFormatSource == RenderDataSourceEnum.CELL_SET ) {
                    if ( SVGFormatArrayNullMaskLocal.getNull( cellSetNumber ) ) {
                        return( new ProcessedArrays() );
                    }
                }
            }
        }

        //// now build orientation matrices array based on the orientations
        ArrayMatrix4x4 orientationMatrices = null;

        // The matrix array exists only when some orientation data exists, and it is sized by
        // _count.
        if ( orientationsArray != null ||
                secondaryOrientationsArray != null ||
                secondaryOrientationsAngleArray != null ) {
            orientationMatrices = new ArrayMatrix4x4( new Dimensions( _count ) );
        }

        boolean applymatrix;

        // The extra transform is applied only when it is given and is not the identity.
        Matrix4x4 transformMatrix = mat;
        applymatrix = mat != null;
        if ( applymatrix ) {
            applymatrix = !mat.isIdentity();
        }

        // Each entry of the index array is one glyph point: nn indexes per-cell data, and index,
        // the node number, indexes per-node data.
        int count = nodeIndices.getNumValues();
        for ( int nn = 0; nn < count; nn++ ) {
            int index = nodeIndices.getValue( nn );

            boolean nullit = false;
            if ( nodeNullMask != null && nodeNullMask.getNull( index ) ) {
                nullit = true;
            }

            // Mask checks run only until one marks the point null. Cell masks use nn and node
            // masks use the node number.
            if ( colorsNullMask != null ) {
                if ( !nullit ) {
                    if ( colorsSource == RenderDataSourceEnum.CELL ) {
                        nullit = colorsNullMask.getNull( nn );
                    }
                    else if ( colorsSource == RenderDataSourceEnum.NODE ) {
                        nullit = colorsNullMask.getNull( index );
                    }
                }
            }

            if ( scalesNullMask != null ) {
                if ( !nullit ) {
                    if ( scales_source == RenderDataSourceEnum.CELL ) {
                        nullit = scalesNullMask.getNull( nn );
                    }
                    else if ( scales_source == RenderDataSourceEnum.NODE ) {
                        nullit = scalesNullMask.getNull( index );
                    }
                }
            }
            if ( orientationsNullMask != null ) {
                if ( !nullit ) {
                    if ( _glyphOrientationSource == RenderDataSourceEnum.CELL ) {
                        nullit = orientationsNullMask.getNull( nn );
                    }
                    else if ( _glyphOrientationSource == RenderDataSourceEnum.NODE ) {
                        nullit = orientationsNullMask.getNull( index );
                    }
                }
            }
            if ( secondaryOrientationsNullMask != null ) {
                if ( !nullit ) {
                    if ( _secondaryOrientationSource == RenderDataSourceEnum.CELL ) {
                        nullit = secondaryOrientationsNullMask.getNull( nn );
                    }
                    else if ( _secondaryOrientationSource == RenderDataSourceEnum.NODE ) {
                        nullit = secondaryOrientationsNullMask.getNull( index );
                    }
                }
            }
            if ( glyphNullMask != null ) {
                if ( !nullit ) {
                    if ( glyph_source == RenderDataSourceEnum.CELL ) {
                        nullit = glyphNullMask.getNull( nn );
                    }
                    else if ( glyph_source == RenderDataSourceEnum.NODE ) {
                        nullit = glyphNullMask.getNull( index );
                    }
                }
            }

            if ( imageMapAreaArrayNullMaskLocal != null ) {
                if ( !nullit ) {
                    if ( imageMapAreaSource == RenderDataSourceEnum.CELL ) {
                        nullit = imageMapAreaArrayNullMaskLocal.getNull( nn );
                    }
                }
            }

            if ( SVGFormatArrayNullMaskLocal != null ) {
                if ( !nullit ) {
                    if ( SVGFormatSource == RenderDataSourceEnum.CELL ) {
                        nullit = SVGFormatArrayNullMaskLocal.getNull( nn );
                    }
                }
            }

            // A null point keeps its slot but gets a 0 count.
            if ( nullit ) {

                cellCounts.setValue( nn, 0 );
            }

            // build the orientation matrix for this glyph
            if ( orientationMatrices != null ) {

                // source_index, secondarySourceIndex and mapping_index pick this point's entry in
                // the primary data, the secondary data and the matrix array, each by its own
                // source. The value -1 means that source is absent.
                int source_index = -1;
                if ( _glyphOrientationSource == RenderDataSourceEnum.NODE ) {
                    source_index = index;
                }
                else if ( _glyphOrientationSource == RenderDataSourceEnum.CELL ) {
                    source_index = nn;
                }
                else if ( _glyphOrientationSource == RenderDataSourceEnum.CELL_SET ) {
                    source_index = cellSetNumber;
                }

                int secondarySourceIndex = -1;
                if ( _secondaryOrientationSource == RenderDataSourceEnum.NODE ) {
                    secondarySourceIndex = index;
                }
                else if ( _secondaryOrientationSource == RenderDataSourceEnum.CELL ) {
                    secondarySourceIndex = nn;
                }
                else if ( _secondaryOrientationSource == RenderDataSourceEnum.CELL_SET ) {
                    secondarySourceIndex = cellSetNumber;
                }

                int mapping_index = -1;
                if ( _source == RenderDataSourceEnum.NODE ) {
                    mapping_index = index;
                }
                else if ( _source == RenderDataSourceEnum.CELL ) {
                    mapping_index = nn;
                }
                else if ( _source == RenderDataSourceEnum.CELL_SET ) {
                    mapping_index = cellSetNumber;
                }

                PointFloat3 primaryBasis = null;
                // A null point stores a null matrix in its slot.
                if ( nullit ) {
                    orientationMatrices.setValue( mapping_index, null );
                }
                else {
                    // Without primary data, the primary direction is the glyph's own primary axis,
                    // and the starting matrix is the default-constructed one with no primary
                    // rotation applied.
                    if ( source_index >= 0 ) {
                        //  get basis vector and normalize it
                        primaryBasis = orientationsArray.getValue( source_index );
                        if ( !primaryBasis.isZero() ) {
                            primaryBasis.normalize();
                        }
                    }
                    else {
                        // just use the default glyph orientation vector
                        if ( _renState._glyphPrimaryAxis == GlyphAxisEnum.X ) {
                            primaryBasis = new PointFloat3( 1, 0, 0 );
                        }
                        else if ( _renState._glyphPrimaryAxis == GlyphAxisEnum.Y ) {
                            primaryBasis = new PointFloat3( 0, 1, 0 );
                        }
                        else if ( _renState._glyphPrimaryAxis == GlyphAxisEnum.Z ) {
                            primaryBasis = new PointFloat3( 0, 0, 1 );
                        }
                    }  // source_index

                    Matrix4x4 oglyph = new Matrix4x4();

                    // The rotation turns the glyph's primary axis onto the data direction. Both
                    // are unit vectors, so their cross product has the sine of the angle as its
                    // length, as generateOrientationMatrix expects. For example, axis X and
                    // direction (0, 1, 0) give axis (0, 0, 1) of length 1, a 90-degree turn.
                    if ( source_index >= 0 ) {
                        PointFloat3 xaxis = null;
                        if ( _renState._glyphPrimaryAxis == GlyphAxisEnum.X ) {
                            xaxis = new PointFloat3( 1, 0, 0 );
                        }
                        else if ( _renState._glyphPrimaryAxis == GlyphAxisEnum.Y ) {
                            xaxis = new PointFloat3( 0, 1, 0 );
                        }
                        else if ( _renState._glyphPrimaryAxis == GlyphAxisEnum.Z ) {
                            xaxis = new PointFloat3( 0, 0, 1 );
                        }

                        // rotations over 90 degrees need the cosine term negated
                        boolean negateCosTheta = false;
                        if ( primaryBasis.dotProduct( xaxis ) < 0 ) {
                            negateCosTheta = true;
                        }

                        oglyph = generateOrientationMatrix( xaxis.crossProduct( primaryBasis ), negateCosTheta );
                    }


                    if ( secondarySourceIndex >= 0 ) {
                        // Angle data rotates about the primary direction by the given degrees,
                        // converted to radians.
                        if ( integralOrientation ) {
                            //  rotate about the primary axis by the given angle
                            Matrix4x4 rot = Matrix4x4.createRotation(
                                    secondaryOrientationsAngleArray.getValue( secondarySourceIndex ) *
                                    Math.PI / 180.0, primaryBasis );
                            oglyph.multiply( rot );
                        }
                        else {

                            /*
                             * rotate about the primary axis so that the glyph's
                             * secondary axis lines up with the secondary
                             * orientation vector
                             */
                            PointFloat3 secondarybasis = null;

                            secondarybasis = secondaryOrientationsArray.getValue(
                                    secondarySourceIndex );
                            if ( !secondarybasis.isZero() ) {
                                secondarybasis.normalize();
                            }

                            // Secondary vectors parallel to the primary direction, or equal glyph
                            // axes, cannot define a turn about that direction and raise an Error.
                            if ( source_index >= 0 &&
                                    Common.isEqual( Math.abs( primaryBasis.dotProduct( secondarybasis ) ), 1.0 ) ) {
                                throw new Error(
                                        "GlyphOrientation and GlyphSecondaryOrientation vectors are parallel" );
                            }

                            if ( _renState._glyphPrimaryAxis == _renState._glyphSecondaryAxis ) {
                                throw new Error(
                                        "GlyphPrimaryAxis and GlyphSecondaryAxis must be different" );
                            }

                            // the glyph's secondary axis
                            PointFloat3 secondarybasis2 = null;
                            if ( _renState._glyphSecondaryAxis == GlyphAxisEnum.X ) {
                                secondarybasis2 = new PointFloat3( 1, 0, 0 );
                            }
                            else if ( _renState._glyphSecondaryAxis == GlyphAxisEnum.Y ) {
                                secondarybasis2 = new PointFloat3( 0, 1, 0 );
                            }
                            else if ( _renState._glyphSecondaryAxis == GlyphAxisEnum.Z ) {
                                secondarybasis2 = new PointFloat3( 0, 0, 1 );
                            }

                            // transform this glyph axis by the primary orientation
                            oglyph.transform( secondarybasis2, secondarybasis2 );

                            // remove the component along the primary basis and normalize

                            PointFloat3 projBasis1 = new PointFloat3( primaryBasis );
                            // Removing the primary component leaves both secondary vectors in the
                            // plane perpendicular to the primary direction, so the turn between
                            // them is about that direction.
                            projBasis1.multiply(
                                    primaryBasis.dotProduct( secondarybasis2 ) );

                            secondarybasis2.subtract( projBasis1 );
                            secondarybasis2.normalize();

                            // same for the target secondary vector

                            PointFloat3 projBasis2 = new PointFloat3( primaryBasis );
                            projBasis2.multiply( primaryBasis.dotProduct( secondarybasis ) );
                            secondarybasis.subtract( projBasis2 );
                            secondarybasis.normalize();


                            // both vectors are now perpendicular to the primary basis;
                            // rotate one onto the other

                            boolean negateCosTheta = false;
                            // Negating the cosine handles secondary vectors more than 90 degrees
                            // apart, just as in the primary step.
                            if ( secondarybasis.dotProduct( secondarybasis2 ) < 0 ) {
                                negateCosTheta = true;
                            }

                            Matrix4x4 m1 = generateOrientationMatrix( secondarybasis2.crossProduct( secondarybasis ),
                                    negateCosTheta );
                            oglyph.multiply( m1 );
                        }
                    }

                    if ( mapping_index >= 0 ) {
                        orientationMatrices.setValue( mapping_index, oglyph );
                    }


                    // apply the transform matrix without its translation
                    if ( applymatrix ) {
                        // The transform's translation and projection entries are zeroed so only
                        // its rotation and scale act on the glyph. The result then multiplies the
                        // orientation matrix read back from the array.
                        Matrix4x4 oglyph2 = new Matrix4x4( transformMatrix );

                        // zero out the translation and projection components
                        for ( int dim = 0; dim < 3; ++dim ) {
                            oglyph2.setValue( dim, 3, 0.0 );
                            oglyph2.setValue( 3, dim, 0.0 );
                        }

                        Matrix4x4 matrix = (Matrix4x4)orientationMatrices.getValue( mapping_index );
                        matrix.multiply( oglyph2 );
                    }
                }
            }
        }  // for
        ////--------------------  now update the arrays

        retArrays.indicesArray = nodeIndices;
        retArrays.cellCountsArray = cellCounts;
        retArrays.colorsArray = colorsArray;
        retArrays.glyphScalesArray = scalesArray;
        retArrays.glyphOrientationsArray = orientationMatrices;

        retArrays.imageMapAreasArray = imageMapAreasArrayLocal;

        retArrays.SVGFormatsArray = SVGFormatsArrayLocal;

        retArrays.glyphIndicesArray = uniqueGlyphIndices;
        retArrays.glyphsArray = uniqueGlyphArray;

        return( retArrays );
    } //_processArraysGlyphs

    //**
    //* Traverse the field, generate a cache
    //*/

    protected void _prepareGlyphCache( GlyphRenderCache cache, IField field )
    {
        // Fills a glyph's render cache by running the same cell-type dispatch as
        // drawGeometrySceneNode with prepare_cache set to true. It also records whether any
        // surface cell set is colored per node or per cell. Point cell sets become text or points
        // here, never nested glyphs.
        IMesh mesh = null;

        //  a mesh that cannot be obtained is not processed
        try
        {
            mesh = field.getMesh();
        }
        catch ( Exception e )
        {
            // don't process this
        }

        if ( mesh == null ) {
            return;
        }

        boolean hasSurfaceColors = false;

        MeshTypeEnum meshType = mesh.getType();

        ICellSetCollection cellSetCollection = mesh.getCellSetCollection();

        if ( meshType == MeshTypeEnum.UNSTRUCTURED ||
                meshType == MeshTypeEnum.NETWORK ||
                meshType == MeshTypeEnum.TREE ) {
            int numCellSets = cellSetCollection.getNumCellSets();

            for ( int cellSetIndex = 0; cellSetIndex < numCellSets;
                    cellSetIndex++ ) {
                ICellSet cellSet = cellSetCollection.getCellSet( cellSetIndex );

                CellTypeEnum celltype = cellSet.getType();


                if ( celltype == CellTypeEnum.POINT ) {
                    PointCellSetAdapter cell_set_adpt = new PointCellSetAdapter( cellSet );
                    //  check for renderable text
                    RenderDataFlags rdf = new RenderDataFlags();
                    rdf.setText();
                    RenderData render_data = new RenderData( field, field.getMesh(), cell_set_adpt, rdf );
                    if ( render_data.getTextSource() != RenderDataSourceEnum.NONE ) {
                        // An empty branch means the cell set is excluded from the image map and
                        // skipped.
                        if ( _generatesImageMaps && _renState._excludeTextFromImageMap ) {
                        }
                        else {
                            // _drawText declares InvalidDataException; here any exception only
                            // trips the debug assertion, and processing continues with the next
                            // cell set.
                            try
                            {
                                _drawText( cache, cellSetIndex, field,
                                        cell_set_adpt, true );
                            }
                            catch ( Exception e )
                            {
                                Debug.assertion( false );
                            }
                        }
                    }
                    else {
                        if ( _generatesImageMaps && _renState._excludePointsFromImageMap ) {
                        }
                        else {
                            _drawPoints( cache, cellSetIndex, field,
                                    cell_set_adpt, true );
                        }
                    }
                }
                else if ( celltype == CellTypeEnum.LINE ) {
                    if ( _generatesImageMaps && _renState._excludeLinesFromImageMap ) {
                    }
                    else {
                        _drawLines( cache, cellSetIndex, field,
                                new LineCellSetAdapter( cellSet ), true );
                    }
                }
                else if ( celltype == CellTypeEnum.LINE_STRIP ) {
                    if ( _generatesImageMaps && _renState._excludeLinesFromImageMap ) {
                    }
                    else {
                        _drawLineStrip( cache, cellSetIndex, field,
                                new LineStripCellSetAdapter( cellSet ), true );
                    }
                }
                else if ( celltype == CellTypeEnum.TRIANGLE ||
                        celltype == CellTypeEnum.TRIANGLE_STRIP ||
                        celltype == CellTypeEnum.CONVEX_POLYGON ||
                        celltype == CellTypeEnum.NONCONVEX_POLYGON ) {
                    if ( _generatesImageMaps && _renState._excludeSurfacesFromImageMap ) {
                    }
                    else {
                        _drawTriangles( cache, cellSetIndex, field,
                                new TriangleCellSetAdapter( cellSet ), true );
                        //  check for node or cell colors
                        RenderDataFlags rdf = new RenderDataFlags();
                        rdf.setColor();
                        RenderData render_data = new RenderData( field, rdf );
                        // hasSurfaceColors is overwritten by each surface cell set, so the last
                        // one processed decides the stored value.
                        hasSurfaceColors =
                                ( render_data.getColorSource() == RenderDataSourceEnum.NODE ||
                                render_data.getColorSource() == RenderDataSourceEnum.CELL );
                    }
                }
                else if ( celltype == CellTypeEnum.QUADRILATERAL ) {
                    if ( _generatesImageMaps && _renState._excludeSurfacesFromImageMap ) {
                    }
                    else {
                        _drawQuads( cache, cellSetIndex, field,
                                new QuadrilateralCellSetAdapter( cellSet ), true );
                        //  check for node or cell colors
                        RenderDataFlags rdf = new RenderDataFlags();
                        rdf.setColor();
                        RenderData render_data = new RenderData( field, rdf );
                        hasSurfaceColors =
                                ( render_data.getColorSource() == RenderDataSourceEnum.NODE ||
                                render_data.getColorSource() == RenderDataSourceEnum.CELL );
                    }
                }
                else if ( celltype == CellTypeEnum.QUADRILATERAL_MESH ) {

                    if ( _generatesImageMaps && _renState._excludeSurfacesFromImageMap ) {
                    }
                    else {
                        _drawQuadMesh( cache, cellSetIndex, field,
                                new QuadrilateralMeshCellSetAdapter( cellSet ), true );
                        //  check for node or cell colors
                        RenderDataFlags rdf = new RenderDataFlags();
                        rdf.setColor();
                        RenderData render_data = new RenderData( field, rdf );
                        hasSurfaceColors =
                                ( render_data.getColorSource() == RenderDataSourceEnum.NODE ||
                                render_data.getColorSource() == RenderDataSourceEnum.CELL );
                    }
                }
                else {
                    throw new Error( "Unsupported cell type" );
                }
            }
        }

        else if ( meshType == MeshTypeEnum.CURVILINEAR ||
                meshType == MeshTypeEnum.RECTILINEAR ||
                meshType == MeshTypeEnum.UNIFORM ) {

            int numDimensions = mesh.getCoordinates().getDimensions().getNumDimensions();

            ICellSet cellSet = cellSetCollection.getCellSet( 0 );

            // Unlike drawGeometrySceneNode, two-dimensional structured glyph meshes always use a
            // quad mesh, and any other dimension count throws an Error.
            switch ( numDimensions ) {
            case 1:
                if ( _generatesImageMaps && _renState._excludeLinesFromImageMap ) {
                    return;
                }
                _drawLineStrip( cache, 0, field,
                        new LineStripCellSetAdapter( cellSet ), true );
                break;
            case 2:
                if ( _generatesImageMaps && _renState._excludeSurfacesFromImageMap ) {
                    return;
                }
                _drawQuadMesh( cache, 0, field, new QuadrilateralMeshCellSetAdapter( cellSet ), true );
                RenderDataFlags rdf = new RenderDataFlags();
                rdf.setColor();
                RenderData render_data = new RenderData( field, rdf );
                hasSurfaceColors =
                        ( render_data.getColorSource() == RenderDataSourceEnum.NODE ||
                        render_data.getColorSource() == RenderDataSourceEnum.CELL );
                break;
            default:
                throw new Error( "Unsupported" );
            }
        }

        // The stored flag records whether the glyph's surfaces carry their own node or cell
        // colors.
        cache.setHasSurfaceColors( hasSurfaceColors );
    } //_prepareGlyphCache

    /**
     * Return true if fog is enabled in state.
     */
    protected boolean _isFogEnabled()
    {
        // Fog needs a style other than NONE, the enable flag and a drawing mode. setFogEnable does
        // not set that flag in this class.
        return( ( _renState._fogStyle != FogStyleEnum.NONE ) &&
                _renState._fogEnable && _renState._eRenMode.isDraw() );
    }

    /**
     * Each abstract draw method renders or caches one cell set through the given adapter.
     * prepare_cache is true when called from _prepareGlyphCache and false from
     * drawGeometrySceneNode, where the cache is null if _usesCaches is false.
     */
    protected abstract void _drawPoints ( SceneNodeRenderCache cache, int cellSetIndex, IField field, PointCellSetAdapter cell_set_adpt, boolean prepare_cache );

    protected abstract void _drawLines ( SceneNodeRenderCache cache, int cellSetIndex, IField field, LineCellSetAdapter cell_set_adpt, boolean prepare_cache );

    protected abstract void _drawLineStrip ( SceneNodeRenderCache cache, int cellSetIndex, IField field, LineStripCellSetAdapter cell_set_adpt, boolean prepare_cache );

    protected abstract void _drawTriangles ( SceneNodeRenderCache cache, int cellSetIndex, IField field, TriangleCellSetAdapter cell_set_adpt, boolean prepare_cache );

    protected abstract void _drawQuads ( SceneNodeRenderCache cache, int cellSetIndex, IField field, QuadrilateralCellSetAdapter cell_set_adpt, boolean prepare_cache );

    protected abstract void _drawQuadMesh ( SceneNodeRenderCache cache, int cellSetIndex, IField field, QuadrilateralMeshCellSetAdapter cell_set_adpt, boolean prepare_cache );

    protected abstract void _drawImage ( SceneNodeRenderCache cache, int cellSetIndex, IField field, boolean prepare_cache );

    protected abstract void _drawBoundingBox ( SceneNodeRenderCache cache, int cellSetIndex, IField field, boolean prepare_cache );

    /**
     * Only text drawing may throw InvalidDataException. drawGeometrySceneNode reports it and
     * abandons the rest of the node.
     */
    protected abstract void _drawText( SceneNodeRenderCache cache, int cellSetIndex, IField field, PointCellSetAdapter cell_set_adpt, boolean prepare_cache ) throws InvalidDataException;

    protected abstract void _drawGlyph( SceneNodeRenderCache cache, int cellSetIndex, IField field, PointCellSetAdapter cell_set_adpt, boolean prepare_cache );

    //// Class to build up processed node information
    public class ProcessedArrays
    {
        /**
         * The _process* methods return an instance with every field null when a cell set must not
         * be drawn; otherwise a null field means that kind of data is absent.
         */
        public ArrayPointFloat3 coordinatesArray;

        /**
         * Node indices, compacted when null cells were removed.
         */
        public ArrayInt indicesArray;

        public ArrayColor colorsArray;

        /**
         * Counts per group, segment or point; an entry of 0 marks a dropped group, segment or
         * point.
         */
        public ArrayInt cellCountsArray;

        /**
         * Marks null cells by cell index, or is null when no cell was found null.
         */
        public NullMask nullCells;

        public ArrayPointFloat3 normalsArray;

        /**
         * Strip start offsets followed by one closing offset, used for line strips.
         */
        public ArrayInt loopsArray;

        public ArrayString stringsArray;

        public ArrayPointFloat3 baselinesArray;

        public ArrayPointFloat3 upVectorsArray;

        public ArrayPointFloat3 glyphScalesArray;

        /**
         * One orientation matrix per entry of the finer orientation source, with null for null
         * points.
         */
        public ArrayMatrix4x4 glyphOrientationsArray;

        /**
         * For each glyph entry, its slot in glyphsArray, or -1 when the entry is null.
         */
        public ArrayInt glyphIndicesArray;

        public ArrayObject glyphsArray;

        public ArrayPointFloat3 alignmentsArray;

        public ArrayFloat textRotationsArray;

        public ArrayString imageMapAreasArray;

        public ArrayString SVGFormatsArray;

        public ArrayFloat lineWidthsArray;

        public ArrayByte linePatternsArray;

    }

    // table of geometry scene nodes, indexed by insertion order
    public final class NodeTable
    {
        private Vector nodes = new Vector();

        public NodeTable()
        {
        }

        /**
         * Returns the new node's position, counting from 0; that index later retrieves the node
         * through nodeAt.
         */
        public int addNode( GeometrySceneNode node )
        {
            nodes.addElement( node );

            return( nodes.size() - 1 );
        }

        /**
         * An index never returned by addNode makes Vector.elementAt throw
         * ArrayIndexOutOfBoundsException.
         */
        public GeometrySceneNode nodeAt( int index )
        {
            return( (GeometrySceneNode)nodes.elementAt( index ) );
        }
    }

    protected NodeTable _nodeTable = null;
    /**
     * Created in the constructor. Every setter and draw step reads or writes it, so it exists
     * before any other call.
     */
    protected RenderState _renState = null;
    /**
     * When true, drawGeometrySceneNode creates, checks and replays scene-node and cell-set caches.
     * When false, the draw methods receive a null cache.
     */
    protected boolean _usesCaches = true;
    /**
     * Enables the pass filtering in doSurfaceRenderCheck. It is off by default, so surfaces are
     * drawn in every pass.
     */
    protected boolean _doesTwoPassTransparency = false;
    /**
     * When true, the exclusion flags set by the setExclude methods take effect. It is off by
     * default.
     */
    protected boolean _generatesImageMaps = false;

    /**
     * Checked exception thrown by text drawing; it keeps the renderer that raised it, and
     * drawGeometrySceneNode prints its message when skipping.
     */
    public static class InvalidDataException extends Exception
    {

        public InvalidDataException( RendererBase renderer )
        {
            this.renderer = renderer;
        }

        public InvalidDataException( RendererBase renderer, String message )
        {
            super ( message );
            this.renderer = renderer;
        }

        private final RendererBase renderer;

    }

    // alignments indexed by _getAlignmentIndex: bit 0 x > 0, bit 1 y > 0,
    // bit 2 mostly horizontal, bit 3 mostly vertical
    private TextHorizontalAlignmentEnum[] _horizArray =
             {
                    TextHorizontalAlignmentEnum.RIGHT,
                    TextHorizontalAlignmentEnum.LEFT,
                    TextHorizontalAlignmentEnum.RIGHT,
                    TextHorizontalAlignmentEnum.LEFT,
                    TextHorizontalAlignmentEnum.RIGHT,
                    TextHorizontalAlignmentEnum.LEFT,
                    TextHorizontalAlignmentEnum.RIGHT,
                    TextHorizontalAlignmentEnum.LEFT,
                    TextHorizontalAlignmentEnum.CENTER,
                    TextHorizontalAlignmentEnum.CENTER,
                    TextHorizontalAlignmentEnum.CENTER,
                    TextHorizontalAlignmentEnum.CENTER
             };

    /**
     * Read at the same index as _horizArray. Entries 0 to 3 choose TOP or BOTTOM from the sign of
     * y, 4 to 7 (mostly horizontal) give MIDDLE, and 8 to 11 (mostly vertical) choose TOP or
     * BOTTOM again. _horizArray gives RIGHT or LEFT from the sign of x, except CENTER for 8 to 11.
     */
    private TextVerticalAlignmentEnum[] _vertArray =
             {
                    TextVerticalAlignmentEnum.TOP,
                    TextVerticalAlignmentEnum.TOP,
                    TextVerticalAlignmentEnum.BOTTOM,
                    TextVerticalAlignmentEnum.BOTTOM,
                    TextVerticalAlignmentEnum.MIDDLE,
                    TextVerticalAlignmentEnum.MIDDLE,
                    TextVerticalAlignmentEnum.MIDDLE,
                    TextVerticalAlignmentEnum.MIDDLE,
                    TextVerticalAlignmentEnum.TOP,
                    TextVerticalAlignmentEnum.TOP,
                    TextVerticalAlignmentEnum.BOTTOM,
                    TextVerticalAlignmentEnum.BOTTOM
             };

}
