package com.zalnono.openviz2.viewer.renderer;

/**
 * Adds the ability to get an image map string that represents
 * the picture just rendered.
 *
 */
public interface IImageMapRenderer
{

    /**
     * Returns the image map string. This is not an XML string.<br>
     * It has the following general format:
     * <pre>a collection of area records, one for each scene node.
     * Stored in the format
     * [id,special type, start vertex#, verts/poly, # polys,type, #entries,[objectdata]]
     * repeated for all scene nodes under the current viewport.
     *
     * scene node ids are arranged to be unique based on their traversal order.
     * All ids must be greater than 0. An id of 0 is used to define region of no objects.
     * There is no record for a 0 region.
     *
     * id = 8 bits of group id + 24 bits of index to scene node
     * where group id is viewport.
     * if there are more than 16 magnitudes of objects in a viewport,
     *      object data is only used by the lowest 4
     *      (primary director is ignored).
     * if there are more than 255 objects in a viewport,
     *      id aliases.
     * all types return the following data :
     * # polys per object is stored next to type. it is  0 if variable,
     * and greater than 0 if the same for all. [3 bits type, 5 bits polys per object].
     * # entries is the number of entries written for this record.
     * special type is undefined.
     *
     * 0: type is undefined. could be a rectangle outline, etc.
     * 1. glyph/points, [data verts] [resolution, sizex,sizey,stride]
     *       always associated with a glyph. not legal to have in a point/line record.
     * 2. lines.    [coords]  [lengths, lengths]
     * 3  line_strips. [verts]
     * 4. surfaces.  triangle.  [verts] [3,3,3,]
     * 5. surfaces. quadrilateral. cannot have this in a point/line record.   [verts] [4,4,]
     * 6. surfaces.  polygon.  [coords] [3,3,]  [lengths]
     * 7. surfaces.  polygon multiple verts   send all three tables
     *</pre>
     */
    public String getImageMap();

}
