package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ICamera;
import com.zalnono.openviz2.viewer.LightTypeEnum;
import com.zalnono.openviz2.viewer.renderer.HitRecord;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;

import java.awt.Color;
import java.util.Vector;

/**
 * PaintRenderer paints geometry, optionally ordered by a geometry sorter.
 */

public abstract class PaintRenderer extends RendererBase implements
        ISortCallbacks
{
    /**
     * Fog processing is performed as a post-processing operation. This function
     * blends the vertex colors of an object towards the background color
     * according to their depth.
     * 
     * @param colors
     *            Vertex colors
     * @param points
     *            Vertex locations
     * @param dataSource
     *            Data location (node, cell, or other)
     * @param cellSize
     *            Cell size (only applies to cell data)
     * @param defaultColor
     *            Default vertex color if no field-data was specified.
     */

    private void _applyFog(ArrayColor colors, ArrayPointFloat3 points,
            RenderDataSourceEnum dataSource, int cellSize, Color defaultColor)
    {
        double fogStartDist = _renState._fogNear;
        double fogEndDist = _renState._fogFar;
        // The blend fraction is (depth - near) / (far - near). Example: near 10, far 20, depth 15
        // gives 0.5. Points nearer than the fog start keep their color, and points beyond the fog
        // end become the background color.
        double invFogRange = 1.0 / (fogEndDist - fogStartDist);
        Color backgroundColor = _renState._background;
        int k;

        // Walk the points from last to first, because for CELL and CELL_SET data the colors array
        // is read at a lower index (k / cellSize, or 0) than the one written at k. Going downward,
        // every read still sees an unfogged input color. Going upward would reuse colors that have
        // already been fogged.
        for (k = points.getNumValues() - 1; k >= 0; --k)
        {
            // For any data source other than NODE, CELL or CELL_SET, every vertex starts from
            // defaultColor.
            Color c = defaultColor;
            if (dataSource == RenderDataSourceEnum.NODE)
            {
                c = colors.getValue(k);
            }
            else if (dataSource == RenderDataSourceEnum.CELL)
            {
                // Cell colors are expanded in place to one entry per vertex, so colors must
                // already hold at least points.getNumValues() entries. Example: with cellSize 3,
                // vertices 0..2 take cell color 0 and vertices 3..5 take cell color 1.
                c = colors.getValue(k / cellSize);
            }
            else if (dataSource == RenderDataSourceEnum.CELL_SET)
            {
                c = colors.getValue(0);
            }
            // The absolute value of the transformed z is used, so the sign convention of
            // camera-space depth does not affect the fog amount.
            double depth = Math.abs(points.getValue(k).getValue(2));
            if (depth > fogEndDist)
            {
                c = backgroundColor;
            }
            else if (depth > fogStartDist)
            {
                c = _interpolate(backgroundColor, c,
                        (depth - fogStartDist) * invFogRange);
            }
            colors.setValue(k, c);
        }
    }

    /**
     * Data type for all of the state variables referring to an individual light
     * in the scene. The lights are stored in a Vector in the renderer.
     */

    private class LightStructure
    {
        public LightTypeEnum type;
        public Color color;
        public PointFloat3 direction;
        public PointFloat3 position;
        public double angle;
    }

    /**
     * Access the color of one of the lights.
     * 
     * @param lightIndex
     *            Index of the light
     * @return The color of the light
     */

    private Color _getLightColor(int lightIndex)
    {
        // An index outside the light list makes elementAt throw.
        return ((LightStructure) _lights.elementAt(lightIndex)).color;
    }

    private LightTypeEnum _getLightType(int lightIndex)
    {
        return ((LightStructure) _lights.elementAt(lightIndex)).type;
    }

    private PointFloat3 _getLightDirection(int lightIndex)
    {
        return ((LightStructure) _lights.elementAt(lightIndex)).direction;
    }

    private PointFloat3 _getLightPosition(int lightIndex)
    {
        return ((LightStructure) _lights.elementAt(lightIndex)).position;
    }

    /**
     * Clear the list of lighting sources in the scene.
     */

    public void _resetLights()
    {
        // Resetting also returns the ambient light to black, so ambient must be set again after
        // the lights are cleared.
        _ambientColor = Color.black;
        _lights.removeAllElements();
    }

    /**
     * Create a hit-record corresponding to the current geometry item. If a
     * previous record exists and represents the same geometry item, the depth
     * range is extended to include this item.
     */

    private void _createHitRecord(float min_z, float max_z)
    {
        HitRecord current_record = null;
        boolean add_record = true;

        // Record the hit at the minimum pick-level given the hierarchy. That is,
        // if it's node-picking, then create a hit-record indicating the
        // the _currentNode was picked. If it's CellSet picking, specify the
        // current CellSet that was picked. Finally, if it's cell picking,
        // indicate the Node, CellSet, and Cell were hit. Also this grouping
        // means a previous hit-list that covers the current location applies
        // to the current location as well only if the nodes, CellSet, and
        // Cell match.

        long l_min_z = (long) (min_z * 1e12f);
        long l_max_z = (long) (max_z * 1e12f);

        // Only the most recent record is compared. A later piece of an item merges with its
        // earlier piece only if nothing else was recorded in between. Interleaved items therefore
        // produce separate records for the same item.
        if (_hitRecords.size() > 0)
        {
            current_record = (HitRecord) _hitRecords.lastElement();
            // Nodes must have a 1-1 relationship
            if (current_record.getNode() == _currentNode)
            {
                // If it's node-picking then nodes are enough to disambiguate
                if (_renState._eRenMode == RenderModeEnum.PICK_NODES)
                {
                    add_record = false;
                }
                else
                {
                    // Cellsets must have a 1-1 relationship
                    if (current_record.getCellSet() == _currentCellSet)
                    {
                        // If it's cell set picking, node and cell set are
                        // enough
                        if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS)
                        {
                            add_record = false;
                        }
                        else
                        {
                            // If it's cell picking, the same cell has been hit
                            if (current_record.getCell() == _currentCell)
                            {
                                add_record = false;
                            }
                        }
                    }
                }
            }
        }

        // If the current hit does not match the previous one, or if this
        // is the first record, then we need to create a new one.
        if (add_record)
        {
            _hitRecords.addElement(new HitRecord(l_min_z, l_max_z,
                    _currentNode, _currentCellSet, _currentCell));
        }
        // Otherwise, we're currently processing parts of the same object
        else
        {
            // Check current range, which is record at the end
            // and extend it
            long new_min = current_record.getMinZ();
            long new_max = current_record.getMaxZ();

            // The existing record is replaced by a new one rather than changed, and the new record
            // is appended, so the merged item stays last and can be extended again. If the new
            // depth range lies inside the old one, nothing changes.
            if ((l_min_z < new_min) || (l_max_z > new_max))
            {
                _hitRecords.removeElement(current_record);
                if (l_min_z < new_min)
                {
                    new_min = l_min_z;
                }

                if (l_max_z > new_max)
                {
                    new_max = l_max_z;
                }

                _hitRecords.addElement(new HitRecord(new_min, new_max,
                        _currentNode, _currentCellSet, _currentCell));
            }
        }
    }

    /**
     * Routine that handles the pick-callback for Points
     */

    private void _pickPoints(ArrayPointFloat3 points)
    {
        // Go through each point and record it. 
        for (int i = 0; i < points.getNumValues(); i++)
        {
            float z = points.getValue(i).getValue(2);
            _createHitRecord(z, z);
        }
    }

    /*
     * Routine that handles the pick-callback for 3d text. Each text is given
     * as a quad of 4 points; a hit is recorded over the depth range of each
     * quad.
     */
    private void _pick3DText(ArrayPointFloat3 points, ArrayString text)
    {
        // Go through points in group of 4 (since text uses quads)
        for (int i = 0; i < points.getNumValues() / 4; i++)
        {
            // init to 0, compiler gripes if it's uinit. var
            float min_z = 0;
            float max_z = 0;

            // get min/max per quad, go through 4 points per quad
            for (int j = 0; j < 4; j++)
            {
                // get the current z value and add to min/max
                float z = points.getValue(i * 4 + j).getValue(2);

                // Save minimum z value
                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                // Save max z value
                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            } // for( j < 4 )

            // record hit based on the min/max z values
            _createHitRecord(min_z, max_z);

        } // for( each point )
    }

    /*
     * Picking for billboarded 3d text works just like ordinary points: a hit
     * is recorded at the depth of each point.
     */
    private void _pickBillboardText(ArrayPointFloat3 points,
            ArrayString nullString)
    {
        for (int i = 0; i < points.getNumValues(); i++)
        {
            float z = points.getValue(i).getValue(2);
            _createHitRecord(z, z);
        }
    }

    /** *********************************************************************
     * Routine that handles the pick-callback for Lines
     ************************************************************************* */
    private void _pickLines(ArrayPointFloat3 points)
    {
        // Each line consists of 2 points
        for (int i = 0; i < points.getNumValues() / 2; i++)
        {
            // init to 0, compiler gripes if it's uinit. var
            float min_z = 0;
            float max_z = 0;

            // get min/max per line, go through 2 points per line
            for (int j = 0; j < 2; j++)
            {
                // get the current z value and add to min/max
                float z = points.getValue(i * 2 + j).getValue(2);

                // Save minimum z value
                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                // Save max z value
                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            } // for( j < 2 )

            // record hit based on the min/max z values
            _createHitRecord(min_z, max_z);

        } // for( each line )
    }

    /**
     * Routine that handles the pick-callback for LineStrips
     */

    private void _pickLineStrip(ArrayPointFloat3 points)
    {
        // A linestrip generates numPoints-1 line segments (n.b. not a 
        // loop, unlike triangle strip and triangle fans.) 
        // Consider 0 and 1 points (no lines) and 2 points (1 line)
        for (int i = 0; i < points.getNumValues() - 1; i++)
        {
            // Consecutive segments share a vertex (i and i + 1). So n points give n - 1 segments,
            // and 0 or 1 point gives none.
            float min_z = 0;
            float max_z = 0;

            // get min/max per segment, go through its 2 points
            for (int j = 0; j < 2; j++)
            {
                float z = points.getValue(i + j).getValue(2);

                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            }

            // record hit based on the min/max z values of the segment
            _createHitRecord(min_z, max_z);
        }
    }

    /**
     * Routine that handles the pick-callback for trianges
     */

    private void _pickTriangles(ArrayPointFloat3 points)
    {
        // Points are taken three per triangle. Extra points that do not complete a triangle are
        // ignored.
        for (int i = 0; i < points.getNumValues() / 3; i++)
        {
            // init to 0, compiler gripes if it's uinit. var
            float min_z = 0;
            float max_z = 0;

            // get min/max per triangle, go through 3 points per triangle
            for (int j = 0; j < 3; j++)
            {
                // get the current z value and add to min/max
                float z = points.getValue(i * 3 + j).getValue(2);

                // Save minimum z value
                if ((j == 0) || (z < min_z))
                {
                    min_z = z;
                }

                // Save max z value
                if ((j == 0) || (z > max_z))
                {
                    max_z = z;
                }
            } // for( j < 3 )

            // record hit based on the min/max z values
            _createHitRecord(min_z, max_z);
        }
    }

    /**
     * Sort the hit records.
     */

    private void _sortAndSaveHitRecords(Vector hitRecords)
    {
        if (hitRecords == null)
        {
            return;
        }
        
        // To stock the hit-records: (1) sort hit-records 
        Misc.heapSort(hitRecords, 0, hitRecords.size(), new HitRecord());

        // (2) copy the vector _hitRecords to the array _pickHits
        _saveHitRecords(hitRecords);
    }

    /**
     * Convert the hit records from a list of records into an array.
     */

    private void _saveHitRecords(Vector hitRecords)
    {
        if ( hitRecords == null)
        {
            return;
        }
        int i, nbOldRecords, nbNewRecords, nbRecords;

        // To stock the hit-records: (2) copy the vector _hitRecords
        // to the array _pickHits
        nbOldRecords = (_pickHits == null) ? 0 : _pickHits.length;
        nbNewRecords = hitRecords.size();
        nbRecords = nbOldRecords + nbNewRecords;

        HitRecord[] newPickHits = new HitRecord[nbRecords];
        
        for (i = 0; i < nbNewRecords; i++)
        {
            // New records are copied in reverse order and placed ahead of the records from earlier
            // calls. Example: old [A, B] and new [x, y, z] give [z, y, x, A, B]. Earlier results
            // are kept, never discarded.
            newPickHits[i] = (HitRecord) hitRecords.elementAt(nbNewRecords - i
                    - 1);
        }

        for (i = 0; i < nbOldRecords; i++)
        {
            newPickHits[i + nbNewRecords] = _pickHits[i];
        }

        _pickHits = newPickHits;
    }

    /**
     * Take a universe texture-field and build/return the corresponding texture
     * map. If no field is given, return null. If none of its node data arrays
     * is a 2D color array, return a checkerboard texture.
     */

    private static SurfaceAttribute.TextureMap _convertTexture(IField universeTexture)
    {
        if (universeTexture == null)
        {
            return null;
        }

        int textureWidth;
        int textureHeight;
        int[] textureColors;

        IDataArrayCollection nodeData = universeTexture.getNodeDataCollection();
        int nbDataArrays = nodeData.getNumDataArrays();

        // For all data arrays of the field
        for (int i = 0; i < nbDataArrays; i++)
        {
            // Check if it's a colormap.
            IDataArray colorDataArray = nodeData.getDataArray(i);
            // The first node data array that is a 2D Color array wins. Non-color and non-2D arrays
            // are skipped.
            if (colorDataArray.getTag() == DataTagEnum.COLOR)
            {
                Dimensions dim = colorDataArray.getDimensions();

                // Only a 2D array of colors is interpretable as a Color
                // texture.
                if (dim.getNumDimensions() == 2)
                {
                    if (colorDataArray.getDataClass() == Color.class)
                    {
                        // Copy the (textureWidth x textureHeight) texture
                        // colors into an array of color.
                        ArrayColor textureData = new ArrayColor(colorDataArray
                                .getValues());

                        // Fill out the parameters of the texture from
                        // Texture-Color field data
                        textureWidth = dim.getDimension(0);
                        textureHeight = dim.getDimension(1);
                        textureColors = new int[textureWidth * textureHeight];
                        for (int iy = 0; iy < textureHeight; iy++)
                        {
                            for (int ix = 0; ix < textureWidth; ix++)
                            {
                                textureColors[(iy * textureWidth) + ix] = textureData
                                        .getValue((iy * textureWidth) + ix)
                                        .getRGB();
                            }
                        }
                        SurfaceAttribute.TextureMap theJTexture = new SurfaceAttribute.TextureMap(
                                textureWidth, textureHeight, textureColors);
                        return theJTexture;
                    }
                }
            }
        }

        // If not processed with the previous texture formats, simply fill a
        // checkboard texture
        textureWidth = 64;
        textureHeight = 64;

        textureColors = new int[textureWidth * textureHeight];
        // And fill it with a checkboard pattern
        for (int iy = 0; iy < textureHeight; iy++)
        {
            for (int ix = 0; ix < textureWidth; ix++)
            {
                textureColors[(iy * textureWidth) + ix] = (((((iy >> 2)
                        ^ (ix >> 2)) & 1) == 1) ? 0xFFFFFFFF : 0x00000000);
            }
        }
        SurfaceAttribute.TextureMap theJTexture = new SurfaceAttribute.TextureMap(
                textureWidth, textureHeight, textureColors);

        return theJTexture;
    }

    /**
     * Apply the camera transform and projection
     */

    private void _applyCamera(ViewportTypeEnum vpType)
    {
        ICamera theCamera = (ICamera) _renState._camera;
        if (theCamera == null)
        {
            // A missing camera is treated as fatal and raised as an Error rather than an
            // exception.
            throw new Error("No access to camera");
        }

        // Apply the updated aspect ratio to the camera.
        Viewport viewport = this.getViewport();
        double aspectRatio = viewport.getAspectRatio();
        theCamera.setAspectRatio(aspectRatio);

        // The aspect ratio is set first so that the view transform and projection read afterwards
        // reflect the current viewport.
        _viewMatrix = new Matrix4x4(theCamera.getViewTransform());

        // View matrix = view transform * object transform
        _renState._mModelView = new Matrix4x4(_viewMatrix);
        // This requires a non-empty model transform stack. Its top entry is multiplied into a copy
        // of the view matrix, so _viewMatrix itself is left unchanged.
        _renState._mModelView.multiply((Matrix4x4) _modelTransformStack
                .lastElement());
        // The model-view matrix has changed, so the normal matrix is rebuilt on its next use.
        _validNormalMatrix = false;

        // Build projection matrix
        _projectionMatrix = theCamera.getProjection();

        // Only the pick modes narrow the projection to the pick rectangle. Ordinary rendering uses
        // the camera projection as returned.
        if ((_renState._eRenMode == RenderModeEnum.PICK_NODES)
                || (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS)
                || (_renState._eRenMode == RenderModeEnum.PICK_CELLS))
        {
            // For picking, we need to modify the cumulated projection matrix.
            Viewport theVP = this.getViewport();

            _projectionMatrix = _applyPickMatrix(_projectionMatrix,
                    _renState._pickRectangle, theVP);

        }
    }

    /**
     * Undo the state changes from the camera transforms
     */

    private void _unapplyCamera()
    {
    }

    /**
     * Set the field model-view transform: the model-view matrix combined with
     * the field transform, or the model-view matrix alone if the field has no
     * transform.
     */

    private void _setFieldModelViewTransform(Matrix4x4 fieldTransform,
            Matrix4x4 modelView)
    {
        if (fieldTransform != null)
        {
            _fieldModelViewTransform = new Matrix4x4(modelView);
            _fieldModelViewTransform.multiply(fieldTransform);
        }
        else
        {
            // With no field transform, the same model-view instance is stored rather than a copy.
            // Any later in-place change to either object shows in both.
            _fieldModelViewTransform = modelView;
        }
    }

    /**
     * Transform the node coordinates into the cumulative model-view
     * transformation.
     */

    private void _applyModelViewTransform(ArrayPointFloat3 transformed_dest,
            ArrayPointFloat3 original_points, int offset,
            int num_points_to_transform)
    {
        for (int i = 0; i < num_points_to_transform; i++)
        {
            // Apply the field model-view transform to all the vertices
            // of the node coordinates. Note, the PointFloat3 is created
            // here since the Matrix4x4 methods expects pre-allocated
            // output buffers
            PointFloat3 tmp_point = new PointFloat3();
            _fieldModelViewTransform.transform(original_points
                    .getValue(offset + i), tmp_point);

            // Save the transformed point
            transformed_dest.setValue(i, tmp_point);
        } // for
    }

    /**
     * Transform model-view coordinates into clip-space using the projection
     * matrix
     */

    private void _applyProjectionTransform(ArrayPointFloat4 projection_dest,
            ArrayPointFloat3 model_view_transformed)
    {
        int num_points_to_transform = model_view_transformed.getNumValues();

        for (int i = 0; i < num_points_to_transform; i++)
        {
            // Apply the projection matrix to the points. Note, the PointFloat4
            // is created
            // here since the Matrix4x4 methods expects pre-allocated
            // output buffers
            PointFloat4 tmp_point = new PointFloat4();
            _projectionMatrix.transform(model_view_transformed.getValue(i),
                    tmp_point);

            // Save the transformed point
            projection_dest.setValue(i, tmp_point);
        } // for
    }

    /**
     * Transform the model-view normals into the cumulative model-view normal
     * transformation.
     */

    private void _applyNormalTransform(ArrayPointFloat3 transformed_dest,
            ArrayPointFloat3 original_points, int offset,
            int num_points_to_transform)
    {
        _validateNormalMatrix();
        if (_validNormalMatrix)
        {
            for (int i = 0; i < num_points_to_transform; i++)
            {
                // Apply the field model-view transform to all the normals.
                // Note, the PointFloat3 is created here since the Matrix4x4
                // methods expects pre-allocated output buffers
                PointFloat3 tmp_point = new PointFloat3();
                _normalMatrix.transform(
                        original_points.getValue(offset + i), tmp_point);

                // The inverse transpose can change vector length, so each normal is renormalized.
                tmp_point.normalize();

                // Save the transformed normal
                transformed_dest.setValue(i, tmp_point);
            } // for
        }
    }

    /**
     * Compute the normal matrix as the inverse transpose of the model-view
     * matrix, falling back to the identity if it cannot be inverted.
     */

    private void _validateNormalMatrix()
    {
        if (_validNormalMatrix)
        {
            return;
        }

        // The normal matrix is built from the camera model-view matrix, not from the field
        // model-view transform.
        _normalMatrix = new Matrix4x4(_renState._mModelView);

        // Try to get the inverse transpose of the normal matrix. This may throw
        // an error if it cannot be inverted
        try
        {
            _normalMatrix.invert();
            _normalMatrix.transpose();
        }
        catch (Error e)
        {
            // If the matrix cannot be inverted, normals are passed through with an identity matrix
            // instead of aborting the draw.
            _normalMatrix = new Matrix4x4();
        }

        _validNormalMatrix = true;
    }

    /**
     * Compute the flipping flags for the vertices of a triangle array
     */

    private boolean[] _computeTriangleFlips(ArrayPointFloat3 original_points,
            boolean do_tri_vertex_flip)
    {
        // Points are assumed to be already in model-view space, because only the projection is
        // applied here. Points past the last full triangle are ignored.
        int num_triangles = original_points.getNumValues() / 3;
        int num_vertices = 3 * num_triangles;

        boolean[] do_vertex_flip = null;

        // If the per triangle vertex flipping flags need to be computed
        if (do_tri_vertex_flip)
        {
            // The per-triangle form has one flag per triangle. _computeLighting indexes flags per
            // vertex, so it needs the per-vertex form.
            do_vertex_flip = new boolean[num_triangles];
        }
        else
        {
            do_vertex_flip = new boolean[3 * num_triangles];
        }

        // The screen z sign of the triangle normal determines the
        // propogated sign of the normal

        // Pre-allocate the projection arrays since the number of values would
        // not change.
        ArrayPointFloat4 projection_xformed_points = new ArrayPointFloat4(
                new Dimensions(num_vertices));
        _applyProjectionTransform(projection_xformed_points, original_points);

        // Project the clip-space points into device coordinates.
        // Allocate once since it does not change the number of values
        ArrayPointFloat3 device_coord_points = new ArrayPointFloat3(
                new Dimensions(num_vertices));
        for (int i = 0; i < num_vertices; i++)
        {
            device_coord_points.setValue(i, projection_xformed_points.getValue(
                    i).project());
        }

        for (int i = 0; i < num_triangles; i++)
        {
            // Cross-product of the first two edges to get the normal
            float x0 = device_coord_points.getValue(3 * i + 0).getValue(0);
            float y0 = device_coord_points.getValue(3 * i + 0).getValue(1);

            float x1 = device_coord_points.getValue(3 * i + 1).getValue(0);
            float y1 = device_coord_points.getValue(3 * i + 1).getValue(1);

            float x2 = device_coord_points.getValue(3 * i + 2).getValue(0);
            float y2 = device_coord_points.getValue(3 * i + 2).getValue(1);

            // Twice the signed area of the projected triangle, from its first three device-space
            // vertices. Example: (0,0), (1,0), (0,1) gives 1, so no flip, while the reverse order
            // gives -1, so flip. A negative value marks the primitive as wound the other way on
            // screen.
            float flip_z = ((x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0));

            boolean do_flip = (flip_z < 0.0f);

            // If per tri vertex flags, then set one for the triangle
            if (do_tri_vertex_flip)
            {
                do_vertex_flip[i] = do_flip;
            }
            else
            {
                // Else set all of the flags
                do_vertex_flip[3 * i + 0] = do_flip;
                do_vertex_flip[3 * i + 1] = do_flip;
                do_vertex_flip[3 * i + 2] = do_flip;
            }

        } // for each triangle

        return do_vertex_flip;
    }

    /**
     * Compute the flipping flags for the vertices of a quadrilateral array
     */

    private boolean[] _computeQuadFlips(ArrayPointFloat3 original_points,
            boolean do_quad_vertex_flip)
    {
        int num_quadrilaterals = original_points.getNumValues() / 4;
        int num_vertices = 4 * num_quadrilaterals;

        boolean[] do_vertex_flip = null;

        // If the per quadrilateral vertex flipping flags need to be computed
        if (do_quad_vertex_flip)
        {
            do_vertex_flip = new boolean[num_quadrilaterals];
        }
        else
        {
            do_vertex_flip = new boolean[4 * num_quadrilaterals];
        }

        // The screen z sign of the quadrilateral normal determines the
        // propogated sign of the normal

        // pre-allocate array of the rite size since it won't change
        ArrayPointFloat4 projection_xformed_points = new ArrayPointFloat4(
                new Dimensions(num_vertices));
        _applyProjectionTransform(projection_xformed_points, original_points);

        // Project the clip-space points into device coordinates.
        // Allocate once since it does not change the number of values
        ArrayPointFloat3 device_coord_points = new ArrayPointFloat3(
                new Dimensions(num_vertices));
        for (int i = 0; i < num_vertices; i++)
        {
            device_coord_points.setValue(i, projection_xformed_points.getValue(
                    i).project());
        }

        for (int i = 0; i < num_quadrilaterals; i++)
        {
            // Cross-product of the first two edges to get the normal
            float x0 = device_coord_points.getValue(4 * i + 0).getValue(0);
            float y0 = device_coord_points.getValue(4 * i + 0).getValue(1);

            float x1 = device_coord_points.getValue(4 * i + 1).getValue(0);
            float y1 = device_coord_points.getValue(4 * i + 1).getValue(1);

            float x2 = device_coord_points.getValue(4 * i + 2).getValue(0);
            float y2 = device_coord_points.getValue(4 * i + 2).getValue(1);

            // Only the first three corners decide the flip for the whole quad. The fourth corner
            // does not affect it.
            float flip_z = ((x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0));

            boolean do_flip = (flip_z < 0.0f);

            // If per quad vertex flags, then set one for the quadrilateral
            if (do_quad_vertex_flip)
            {
                do_vertex_flip[i] = do_flip;
            }
            else
            {
                // Else set all of the flags
                do_vertex_flip[4 * i + 0] = do_flip;
                do_vertex_flip[4 * i + 1] = do_flip;
                do_vertex_flip[4 * i + 2] = do_flip;
                do_vertex_flip[4 * i + 3] = do_flip;
            }

        } // for each quadrilateral

        return do_vertex_flip;
    }

    private boolean _lightingRequiresVertices()
    {
        // Vertex positions matter to lighting only when a point light exists. Directional and
        // ambient terms depend on normals alone.
        for (int i = 0; i < this._getNumLights(); i++)
        {
            if (_getLightType(i) == LightTypeEnum.POINT)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compute the vertex colors based on the shading parameters and the values
     * of the vertices of the geometry.
     */

    private void _computeLighting(ArrayColor colors,
            ArrayColor specularColors, ArrayPointFloat3 uniqueVertexNormals,
            ArrayPointFloat3 vertices, boolean[] do_vertex_flip)
    {
        int num_vertices = uniqueVertexNormals.getNumValues();

        _validateLights();
        _validatePowerTable();
        // Get ambient light parameters
        Color amb25 = _getAmbientColor();
        float ra = (float) amb25.getRed() / 255.0f;
        float ga = (float) amb25.getGreen() / 255.0f;
        float ba = (float) amb25.getBlue() / 255.0f;

        // Get specular light color
        Color spec25 = _getSpecularColor();
        float rs = (float) spec25.getRed() / 255.0f;
        float gs = (float) spec25.getGreen() / 255.0f;
        float bs = (float) spec25.getBlue() / 255.0f;

        // Set up LookAt vector, which is ( 0.0, 0.0, 1.0 ) in camera
        // coord.
        PointFloat3 LookAt = new PointFloat3(0.0f, 0.0f, 1.0f);

        float kd, ks;

        ////////////////// 
        // Do lighting //
        ////////////////// 
        float[] estimated = new float[3];
        float[] spectotal = new float[3];

        for (int j = 0; j < num_vertices; j++)
        {
            // Normalize the normal vector,
            PointFloat3 N = new PointFloat3(uniqueVertexNormals.getValue(j));
            N.normalize();

            // Does this normal vector need to be flipped?
            if (do_vertex_flip[j])
            {
                N.negate();
            }

            // FIRST, calculate the estimate lighting on this vertex
            // Estimate is ambient + all point and directional lights
            // start with ambient

            kd = _getMaterialAmbient();

            estimated[0] = ra * kd;
            estimated[1] = ga * kd;
            estimated[2] = ba * kd;

            // Init to 0 specular, will add later
            spectotal[2] = 0;
            spectotal[1] = 0;
            spectotal[0] = 0;

            for (int i = 0; i < this._getNumLights(); i++)
            {
                PointFloat3 Ln;

                // Determine if point or directional light
                if (_getLightType(i) == LightTypeEnum.DIRECTIONAL)
                {
                    Ln = _getLightDirection(i);
                }
                else
                {
                    // Point light: calculate the direction from the point
                    // to the light
                    Ln = new PointFloat3(_getLightPosition(i));
                    Ln.subtract(vertices.getValue(j));
                    Ln.normalize();
                }

                // Calc diffuse lighting 
                float ldotn = N.dotProduct(Ln);
                boolean facing_away = false;

                if (ldotn < 0.0f)
                {
                    ldotn = 0.0f;
                    // Mark that this light source was facing away from
                    // the surface. It's still added to the diffuse and
                    // ambient components, but we won't do the specular
                    facing_away = true;
                }

                // Add diffuse to estimate.
                kd = ldotn * _getMaterialDiffuse();

                Color lighttmp = _getLightColor(i);

                float rl = (float) lighttmp.getRed() / 255.0f;
                float gl = (float) lighttmp.getGreen() / 255.0f;
                float bl = (float) lighttmp.getBlue() / 255.0f;

                estimated[0] = estimated[0] + kd * rl;
                estimated[1] = estimated[1] + kd * gl;
                estimated[2] = estimated[2] + kd * bl;

                ks = _getMaterialSpecular();

                // Calculate the specular component of this light. If the
                // specular coefficient is near 0, or the light is facing
                // away from the surface (don't want to shine light through
                // from back of the surface) it's zero anyway, don't bother.

                if (ks > 0.001f && !facing_away)
                {
                    float keep_spec;

                    keep_spec = 2.0f * ldotn;

                    // Half vector between the view and light directions
                    PointFloat3 h = PointFloat3.add(LookAt, Ln);

                    h.normalize();

                    // Now calc the dot product between H and the normal
                    // vector.
                    float spec = h.dotProduct(N);

                    if (spec < 0.0f)
                    {
                        spec = 0.0f;
                    }

                    // Blinn-Phong specular term via the power table
                    spec = _powerTableLookup(spec);
                    spec = spec * ks;

                    // Now add to the specular tally
                    spectotal[0] += spec * rs * rl;
                    spectotal[1] += spec * gs * gl;
                    spectotal[2] += spec * bs * bl;
                } // if ( specularcomp > 0 )
            } // for( each light )

            // Clamp the estimated color
            estimated[0] = _clampf(estimated[0], 0.0f, 1.0f);
            estimated[1] = _clampf(estimated[1], 0.0f, 1.0f);
            estimated[2] = _clampf(estimated[2], 0.0f, 1.0f);

            colors.setValue(j, new Color(estimated[0], estimated[1],
                    estimated[2]));

            // Save Specular Color
            spectotal[0] = _clampf(spectotal[0], 0.0f, 1.0f);
            spectotal[1] = _clampf(spectotal[1], 0.0f, 1.0f);
            spectotal[2] = _clampf(spectotal[2], 0.0f, 1.0f);

            specularColors.setValue(j, new Color(spectotal[0], spectotal[1],
                    spectotal[2]));

        }
    }

    /**
     * Compute the current offset in the pattern of a line
     */

    private float _computeLinePatternOffset(PointFloat3 prevPoint,
            PointFloat3 curPoint, float cur_offset)
    {
        // First Transform points to device coordinates
        PointFloat4 start_clpnt = new PointFloat4(prevPoint);
        PointFloat4 end_clpnt = new PointFloat4(curPoint);

        _projectionMatrix.transform(start_clpnt, start_clpnt);
        _projectionMatrix.transform(end_clpnt, end_clpnt);

        // project start point into screen coordinate
        PointFloat3 pjpp = start_clpnt.project();
        PointFloat3 epjpp = end_clpnt.project();

        // Device coordinates span 2 units across the window, so half the width or height converts
        // them to pixels. Example: an x difference of 0.5 on an 800-pixel-wide window gives 200
        // pixels. The length is unsigned, so the order of the two points does not matter.
        float screen_x = .5f * _renState._window.getWidth()
                * (pjpp.getValue(0) - epjpp.getValue(0));
        float screen_y = .5f * _renState._window.getHeight()
                * (pjpp.getValue(1) - epjpp.getValue(1));

        PointFloat2 temp = new PointFloat2(screen_x, screen_y);

        // The return value is the running pattern offset: the previous offset plus this segment's
        // screen length.
        float tx = cur_offset + temp.length();
        return tx;
    }

    private GeometrySorter _createSorter(DrawPassEnum pass_id)
    {
        // Sort always or on transparency
        if (_requiresSorter == true
                || (_sortOnTransparency == true && pass_id == DrawPassEnum.LAYER_TRANSPARENT))
        {
            // Create the sorter object.
            return new NNSSorter();
        }

        return null;
    }

    /**
     * Check whether a given renderer is using a sorter.
     */

    protected boolean usingSorter()
    {
        return _sorter != null;
    }

    /**
     * Return the projection matrix combined with the field model-view
     * transform.
     * 
     * @return The overall transform matrix
     */

    public Matrix4x4 getOverallTransformMatrix()
    {
        // The projection is copied before multiplying, because multiply changes its receiver. This
        // keeps _projectionMatrix intact for later use.
        return new Matrix4x4(_projectionMatrix).multiply(_fieldModelViewTransform);
    }

    /**
     * Save the current field model-view and projection matrices and replace
     * them with identity matrices.
     */

    public void setMatricesToDeviceCoordinates()
    {
        // Calls must be paired with restoreMatrices. A second call before restoring would
        // overwrite the saved matrices with the identity ones.
        _savedFieldModelViewTransform = _fieldModelViewTransform;
        _savedProjectionMatrix = _projectionMatrix;
        // Identity matrices pass points through unchanged, so the geometry that follows is taken
        // as already in device coordinates.
        _fieldModelViewTransform = new Matrix4x4();
        _projectionMatrix = new Matrix4x4();
    }

    /**
     * Restore the matrices saved by setMatricesToDeviceCoordinates.
     */

    public void restoreMatrices()
    {
        _fieldModelViewTransform = _savedFieldModelViewTransform;
        _projectionMatrix = _savedProjectionMatrix;
    }

    private Vector _modelTransformStack;
    private Matrix4x4 _viewMatrix;
    private Matrix4x4 _projectionMatrix;

    private Matrix4x4 _fieldModelViewTransform;

    private Matrix4x4 _savedProjectionMatrix;
    private Matrix4x4 _savedFieldModelViewTransform;

    /** The geometry sorter being used for this rendering pass */
    private GeometrySorter _sorter;

    /** The normal matrix corresponding to the model-view transform */
    private boolean _validNormalMatrix;
    private Matrix4x4 _normalMatrix;

    /** The hit-records contained a pick rectangle (when picking)*/
    private HitRecord[] _pickHits;
    private Vector _hitRecords;
    private GeometrySceneNode _currentNode; // current node being traversed
    /**
     * Cell sets and cells are compared by value when deciding whether a hit extends the previous
     * record.
     */
    private int _currentCellSet; // current CellSet being traversed
    private int _currentCell; // current cell being traversed

    /** The lighting model parameters */
    private Color _ambientColor;
    private Vector _lights;

    /**
     * A boolean indicating whether the renderer requires a geometry sorter for
     * each pass.
     */
    protected boolean _requiresSorter = true;

    /**
     * A boolean indicating whether the geometry is to be sorted only for
     * transparent geoemetry. This is only meaningful if the renderer requires a
     * sorter.
     */
    protected boolean _sortOnTransparency = false;
}
