package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.RasterMapPainter;

import java.awt.Point;

/**
 * A renderer that uses the java paint interface to
 * draw a raster map and can generate an HTML image map.
 */
public final class RasterMapRenderer extends PaintRenderer implements IImageMapRenderer
{
    public RasterMapRenderer()
    {
        // Every accessor below casts _painter to RasterMapPainter. Assigning any other painter
        // makes them throw ClassCastException.
        _painter = new RasterMapPainter();
        // This renderer produces image maps. Sorting, caches and two-pass transparency are
        // switched off.
        _requiresSorter     = false;
        _usesCaches         = false;
        _generatesImageMaps     = true;
        _doesTwoPassTransparency= false;
    }


    /** Set the minimum point size used when painting points
     *  @param size the minimum pixel size of the points
     */
    public void setMinPointSize( int size ) 
    {
        // Zero is accepted. Negative values are rejected before they reach the painter.
        if ( size < 0 )
        {
            throw new IllegalArgumentException("size must be >= 0");
        }
        ((RasterMapPainter)_painter).setMinPointSize(size);
    }


    /** Get the minimum point size used when painting points
     * @return the minimum pixel size of points
     */
    public int getMinPointSize()
    {
        return ((RasterMapPainter)_painter).getMinPointSize();
    }


    /** Set the minimum line width used when painting lines
     *  @param width the minimum pixel width of the lines
     */
    public void setMinLineWidth( int width )
    {
        // Zero is accepted. Negative values are rejected before they reach the painter.
        if ( width < 0 )
        {
            throw new IllegalArgumentException("width must be >= 0");
        }
        
        ((RasterMapPainter)_painter).setMinLineWidth(width);
    }


    /** get the minimum line width  used when painting lines
     *  @return the minimum pixel width of the lines
     */
    public int getMinLineWidth()
    {
        return ((RasterMapPainter)_painter).getMinLineWidth();
    }


    /**
     * Fetch the current image map in HTML AREA tag
     * format. Only the shape="poly" form of the tag is 
     * supported.
     *
     * @return the AREA map or an empty string if none is available
     */
    public String getImageMap()
    {
        RasterMapPainter.ImageMapShape list[] = ((RasterMapPainter)_painter).getImageMap();
        // A null list means no map is available, and callers get an empty string rather than null.
        if(list==null) return "";
        StringBuffer sb = new StringBuffer();
        
        for(int i=0;i<list.length;i++){
            Point p[] = list[i]._points;
            String mapArea = list[i]._area;
            // The area text is inserted verbatim, without escaping.
            sb.append("<AREA "+mapArea+" shape=\"poly\" coords=\"");
            for(int j=0; j<p.length; j++) {
                // Points are flattened into x,y pairs. For example (1,2),(3,4) gives
                // coords="1,2,3,4".
                if(j!=0)sb.append(",");
                sb.append(p[j].x+","+p[j].y);
            }
            sb.append("\">");
        }
        
        return sb.toString();
    } 


    /**
     * Specify the HREF portion of the HTML AREA tag.
     *
     * @param area the href portion of the HTML AREA tag
     */
    public void setImageMapArea( String area )
    {
        ((RasterMapPainter)_painter).setImageMapArea(area);
    }


    /**
     * Starts rendering of the scene root.
     */
    public TraverserResultEnum startSceneRoot(GroupSceneNode root, RenderModeEnum renderMode, ISelectionList pickList)
    {
        // Only delegates to the base class.
        return super.startSceneRoot(root, renderMode, pickList);
    }
}
