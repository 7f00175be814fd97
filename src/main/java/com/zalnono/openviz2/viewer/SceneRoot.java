package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;

import java.util.Enumeration;
import java.util.Vector;

/**
*
* Class corresponding to native scene root.
* @see Scene
*/
public class SceneRoot extends GroupSceneNode implements ISceneParent
{
  /**
  * Constructor.  Default setPassLayout to true.
  */
  public SceneRoot()
  {
    super();
    // The root turns on the layout pass by default, so the scene graph gets a layout traversal
    // without the caller having to request it.
    setPassLayout(true);
  }

  /**
  * Add the specified scene node as a child.
  * @param sn scene node to add
  * @exception RuntimeException is thrown if you try to create a circular graph
  */
  public void addChild(ISceneNode sn)
  { 
    super.addChild(sn); 
  }

  /**
  * Remove the specified scene node.  If this node is not part of this parent, nothing happens.
  * @param sn scene node to remove
  */
  public void removeChild(ISceneNode sn)
  { 
    super.removeChild(sn); 
  }

  /**
  * Insert the scene node at the specified index.  If the index is invalid, the node is appended.
  * If this node is already a child of this parent, AND the index is different from the current index,
  * the node is moved to the new position.  If the same index is specified, nothing happens.
  * @param sn scene node to insert
  * @param index position to insert at
  * @exception RuntimeException is thrown if you try to create a circular graph
  */
  public void insertChildAt(ISceneNode sn, int index)
  { 
    super.insertChildAt(sn, index); 
  }

  /**
  * Return the max index value.  The actual index will be from 0 to (max -1).
  * A return value of 10 means valid indices are 0-9 inclusive.
  * @return int
  */
  public int getMaxChildIndex()
  { 
    return super.getMaxChildIndex(); 
  }

  /**
  * Set the viewport bounds on all manageable children and mark them as managed.
  */
  public void setViewport(ViewportBounds bounds)
  {
    /*
     * Note, we should probably qualify this such that not all children get forced into being managed. For example,
     * should a Camera be set as managed?
     */
    Vector children = super.getChildren();
    // A root with no children has nothing to manage, so the method returns without doing anything.
    if (children == null)
      return;

    Enumeration e = children.elements();
    while (e.hasMoreElements())
    {
      Object obj = e.nextElement();
      // Only IManageableComponentSceneNode children take bounds. Any other child is skipped and
      // keeps its current layout.
      if (obj != null && obj instanceof IManageableComponentSceneNode)
      {
        IManageableComponentSceneNode comp = (IManageableComponentSceneNode)obj;
        comp.setBounds(bounds);
        // The bounds are set before the child is marked managed, so a managed child never holds
        // stale bounds.
        comp.setManaged(true);
      }
    }
  }

  /*
  * @see ISceneNode#preDraw
  */
  public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum mode, DrawPassEnum drawPass)
  {
    // startSceneRoot is always called, even when the traversal is cut short, so the matching
    // finishSceneRoot in postDraw stays balanced.
    TraverserResultEnum retVal = context.startSceneRoot(this, _renderMode,  _selectionList);
    // A negative _daysRemaining stops descent into the children, so only the root's own drawing,
    // including the watermark, happens. Its initial value of -2 also stops descent until
    // setShowWatermark supplies a non-negative count.
    if( _daysRemaining < 0 )
      return TraverserResultEnum.NO_DEEPER;
    else
      return retVal;
  }

  /*
  * @see ISceneNode#postDraw
  */
  public DrawPassEnum postDraw(Context context, TraversalContextModeEnum mode, DrawPassEnum drawPass )
  {
    // The watermark is drawn only in DRAW mode. Other traversal modes skip it but still reach
    // finishSceneRoot.
    if( mode == TraversalContextModeEnum.DRAW && _watermarkText != null ) {
      // The camera is created lazily on first use and then reused, so later frames draw the
      // watermark without allocating a camera.
      if( _watermarkCamera == null ) {
        _watermarkCamera = new Camera( new ViewVolume(),
                          ReadOnlyCamera.PositionDefault, 
                          ReadOnlyCamera.OrientationDefault, true);
      }
      context.setCamera( _watermarkCamera );

      Viewport viewp = context.getWindow();
      // The watermark is drawn in its own viewport over the whole window, using the default camera
      // rather than the scene's camera.
      context.startViewport(null, viewp, DrawPassEnum.FIRST);
      context.setFontSize(22);
      context.setFontFamily("Arial");
      context.setFontWeight(FontWeightEnum.BOLD);
      context.setTextColor(new java.awt.Color(0.75f,0.75f,0.75f));
      context.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.CENTER );
      
      context.drawGeometrySceneNode(_watermarkText);

      double w = (double)viewp.getWidth();
      double h = (double)viewp.getHeight();

      if( _watermarkURL != null ) {
        double x = 0;
        // With a zero height the ratio would divide by zero, so x stays 0. For example, an 800x600
        // window gives x = 800/600 - 1 ≈ 0.333.
        if( h > 0 )
          x = (w / h) - 1;

        // This shifts the URL text, which is placed at about x = 1, toward the right edge for wide
        // windows. popMatrix below must stay paired with this push.
        context.pushMatrix(Matrix4x4.createTranslation(new PointFloat3((float)x, 0.0f, 0.0f)));

        context.setFontSize(10);
        context.setFontFamily("Arial");
        context.setFontStyle(FontStyleEnum.NORMAL);
        context.setFontWeight(FontWeightEnum.BOLD);
        context.setTextColor(new java.awt.Color(0.5f,0.5f,0.5f));
        context.setTextHorizontalAlignment( TextHorizontalAlignmentEnum.RIGHT );
        context.setTextJustification( TextJustificationEnum.END );
        context.setTextVerticalAlignment( TextVerticalAlignmentEnum.BOTTOM );
        context.setBillboardTextSizeMode( BillboardTextSizeModeEnum.FONT_SIZE );

        context.drawGeometrySceneNode(_watermarkURL);

        context.popMatrix();
      }
      context.finishViewport(this);
    }
    context.finishSceneRoot(this, _selectionList);

    // Dirty flags are cleared only after the whole draw has finished, so changes made before this
    // point are seen by the current pass.
    getAttributeList().clearDirties();
    return DrawPassEnum.DONE;
  }

  void setRenderMode(RenderModeEnum rm)
  {
    _renderMode = rm;
  }

  void setSelectionList(ISelectionList sl)
  {
    _selectionList = sl;
  }

  void setShowWatermark( boolean state )
  {
    // Turning the watermark on through this overload passes a null URL, which makes new
    // String(_urlString) throw. In practice this overload only turns the watermark off safely.
    setShowWatermark( state, 0, null, null, null );
  }

  void setShowWatermark( boolean state, int daysRemaining, String watermarkStr, String urlStr, String notice )
  {
    _showWatermark = state;
    _daysRemaining = daysRemaining;
    if( watermarkStr == null )
      _watermarkString = null;
    else
      _watermarkString = new String(watermarkStr);
    if( urlStr == null )
      _urlString = null;
    else
      _urlString = new String(urlStr);

    // When the watermark is off, both text nodes are dropped, so postDraw draws nothing extra.
    if( state == false )
    {
      _watermarkText = null;
      _watermarkURL = null;
    }
    else
    {
      // Each watermark is a one-point field whose single node carries formatted text. Index 0
      // refers to that one point.
      ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
      points.setValue(0, new PointFloat3(0,0,0));

      ArrayInt indices = new ArrayInt(new Dimensions(1));
      indices.setValue(0, 0);

      ArrayString text = new ArrayString(new Dimensions(1));
      text.setValue(0, _watermarkString);

      UnstructuredField field = new UnstructuredField( points );
      field.addCellSet( new PointCellSet( indices ) );
      DataArray da = new DataArray( text );
      da.setTag(DataTagEnum.FORMATTED_TEXT);
      field.addNodeData(da);
      _watermarkText = new GeometrySceneNode( field );
      
      ArrayPointFloat3 points2 = new ArrayPointFloat3(new Dimensions(1));
      // The point just inside the bottom-right corner works with the RIGHT/BOTTOM alignment in
      // postDraw to anchor the text there.
      points2.setValue(0, new PointFloat3(0.9999f,-0.9999f,0));

      ArrayInt indices2 = new ArrayInt(new Dimensions(1));
      indices2.setValue(0, 0);

      ArrayString text2 = new ArrayString(new Dimensions(1));
      String url = new String( _urlString );
      // -1 and -2 are the special cases. A count of 1 gets a singular message, and any other
      // value, including 0, gets the plural form.
      if( daysRemaining == -1 ) {
        url = url + "<BR/>eval has expired";
      } else if( daysRemaining == -2 ) {
        url = url + "<BR/>"+notice;
      } else if( daysRemaining == 1 ) {
        url = url + "<BR/>1 eval day left";
      } else {
        url = url + "<BR/>"+daysRemaining+" eval days left";
      }

      text2.setValue(0, url);

      UnstructuredField field2 = new UnstructuredField( points2 );
      field2.addCellSet( new PointCellSet( indices2 ) );
      DataArray da2 = new DataArray( text2 );
      da2.setTag(DataTagEnum.FORMATTED_TEXT);
      field2.addNodeData(da2);
      _watermarkURL = new GeometrySceneNode( field2 );

    }
  }

  public void setWatermarkImage( java.awt.Image image )
  {
  }


  /*
  * Data members
  */
  private RenderModeEnum _renderMode;
  private ISelectionList _selectionList;

  private GeometrySceneNode _watermarkText;
  private GeometrySceneNode _watermarkURL;
  private Camera _watermarkCamera;

  private boolean _showWatermark = false;
  private int _daysRemaining = -2;
  private String _watermarkString = null;
  private String _urlString = null;

}
