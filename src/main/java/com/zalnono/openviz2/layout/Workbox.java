package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/**
 * <p>
 * Workbox is a scene node that represents an area nominally centered at 
 * (0, 0, 0) in world coordinates that is used for component layout computations.  
 * Children added to the Workbox are placed in an internal group node which 
 * carries a translation matrix built from the workbox origin.
 * <br>
 * The main function of Workbox is to provide a common viewing area for
 * multiple scene nodes, so that the layout of the children can be adjusted
 * to the bounds of the viewport.
 * </p>
 *
 * <br><b>Extends:</b>   
 * <ul>
 * <li> ManageableComponentSceneNode</li> 
 * </ul>
 * <br>
 * @optproperty The initial X origin of the workbox. If auto-layout 
 * is being used and this value is set, it will be used during the 
 * auto-layout process.
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <code>0.0</code>; <i>computed when auto-layout is enabled.</i>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty The initial Y origin of the workbox. If auto-layout 
 * is being used and this value is set, it will be used during the 
 * auto-layout process.
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <code>0.0</code>; <i>computed when auto-layout is enabled.</i>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty The initial Z origin of the workbox.
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <code>0.0</code>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty The initial X size of the workbox
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <code>2.0</code>; <i>computed when auto-layout is enabled.</i>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty The initial Y size of the workbox
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <code>2.0</code>; <i>computed when auto-layout is enabled.</i>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty The initial Z size of the workbox
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <code>2.0</code>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty Set true to have a frame drawn around the workbox
 * <br><b>Java Type:</b> <code>Boolean</code>
 * <br><b>Default Value:</b> <code>false</code>
 * <br><b>Behavior Mode:</b> Inheritable
 * @optproperty Set this to force the workbox to maintain the aspect ratio
 * specified during auto-layout.
 * <br><b>Java Type:</b> Double
 * <br><b>Default Value:</b> <i>Unset.</i>
 */

public class Workbox extends ManageableComponentSceneNode
                     implements IContextDispatched
{
   /**
    * Error code constants defined for this class.
    */
   public static final int E_ZERO_WORKBOX_SIZES = 1;

   // group children; used to group a matrix in the group
   private GroupSceneNode _groupNode;

   // matrix used for transformation
   private AttributeMatrix4x4 _matrix;

   // keep track if frame needs to be generated again
   private GeometrySceneNode _frameSceneNode;
   /**
    * Set by layoutComponent once sizes are computed. It is read and cleared by postDraw, which
    * does the extents pass only while it is true.
    */
   private boolean _needsPostDraw = false;

   // attributes
   private AttributeNumber _xOrigin;
   private AttributeNumber _yOrigin;
   private AttributeNumber _zOrigin;
   private AttributeNumber _xSize;
   private AttributeNumber _ySize;
   private AttributeNumber _zSize;
   private AttributeBoolean _frame;
   private AttributeNumber _aspectRatio;
   
   /**
    * Constructor.  Creates a Workbox with the name "Workbox".
    */
   public Workbox()
   {
      this("Workbox");
   }

   /**
    * Constructor.Creates a Workbox with the specified name
    *
    * @param name the name to use for the Workbox
    */
   public Workbox(String name)
   {
      super(name);

      // No frame node exists until drawComponent runs with the frame shown.
      _frameSceneNode = null;

      AttributeList attributeList = getAttributeList();

      _xOrigin = new AttributeNumber("xOrigin", new Double(0),
                             AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_xOrigin);
      _yOrigin = new AttributeNumber("yOrigin", new Double(0),
                             AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_yOrigin);
      _zOrigin = new AttributeNumber("zOrigin", new Double(0),
                             AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_zOrigin);
      _xSize = new AttributeNumber("xSize", new Double(2),
                            AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_xSize);
      _ySize = new AttributeNumber("ySize", new Double(2),
                            AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_ySize);
      _zSize = new AttributeNumber("zSize", new Double(2),
                            AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_zSize);
      _frame = new AttributeBoolean("frame", new Boolean(false),
                              AttributeBehaviorModeEnum.INHERITABLE, true);
      attributeList.addAttribute(_frame);
      // No default value, so the ratio stays UNSET until a setter is called and getAspectRatio
      // returns -1.
      _aspectRatio = new AttributeNumber("aspectRatio");
      attributeList.addAttribute(_aspectRatio);

      // tag to pass layout
      _groupNode = new GroupSceneNode();
      _groupNode.setPassLayout(true);
      // super.addChild is required here because this class's addChild redirects into _groupNode;
      // calling it would add the group to itself.
      super.addChild(_groupNode);

      // add the matrix to the workbox scene node
      _matrix = new AttributeMatrix4x4("matrix",
                        new LinearTransform(new Matrix4x4()),
                        new PointFloat3(), 
                        AttributeBehaviorModeEnum.INHERITABLE);
      // The translation lives on the group node, so it moves every child added through addChild as
      // well as the frame node.
      _groupNode.getAttributeList().addAttribute(_matrix);

      _setDispatcher(new ContextDispatcher(this));
   }

   /**
    *
    * Gets x coordinate used in workbox transformation. The default value is
    * computed as part of the auto-layout process. If this is set by the
    * Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.
    */
   public final synchronized Double getXOrigin()
   {
      return new Double(_xOrigin.getValue().doubleValue());
   }

   /**
    *
    * Sets x coordinate used in workbox transformation. The default value is
    * computed as part of the auto-layout process. If this is set by the
    * Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.
    */
   public final synchronized void setXOrigin(Double origin)
   {
      // Null resets the attribute instead of storing a value. Auto-layout then treats the origin
      // as not set by the user.
      if (origin != null)
      {
         // A value equal to the current one is still written unless it is already SET_BY_USER.
         // Writing the same number can therefore change how the value is sourced and keep it out
         // of auto-layout.
         if (getXOrigin().doubleValue() == origin.doubleValue() 
            && _xOrigin.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         {
            return;
         }    

         _xOrigin.setValue(new Double(origin.doubleValue()));
      }
      else
         _xOrigin.resetValue();

      sendUpdateNeeded();
   }
   
   /**
    *
    * Gets y coordinate used in workbox transformation. The default value is
    * computed as part of the auto-layout process. If this is set by the
    * Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.
    */
   public final synchronized Double getYOrigin()
   {
      return new Double(_yOrigin.getValue().doubleValue());
   }

   /**
    *
    * Sets y coordinate used in workbox transformation. The default value is
    * computed as part of the auto-layout process. If this is set by the
    * Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.
    */
   public final synchronized void setYOrigin(Double origin)
   {
      if (origin != null)
      {
         if (getYOrigin().doubleValue() == origin.doubleValue() 
            && _yOrigin.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         {
            return;
         }

         _yOrigin.setValue(new Double(origin.doubleValue()));
      }
      else
         _yOrigin.resetValue();

      sendUpdateNeeded();
   }
   
   /**
    *
    * Gets z coordinate used in workbox transformation.
    */
   public final synchronized Double getZOrigin()
   {
      return new Double(_zOrigin.getValue().doubleValue());
   }

   /**
    *
    * Sets z coordinate used in workbox transformation.
    */
   public final synchronized void setZOrigin(Double origin)
   {
      if (origin != null)
      {
         if (getZOrigin().doubleValue() == origin.doubleValue() 
            && _zOrigin.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         {
            return;
         }

         _zOrigin.setValue(new Double(origin.doubleValue()));
      }
      else
         _zOrigin.resetValue();

      sendUpdateNeeded();
   }

   /**
    *
    * Gets workbox x size used in the bounds calculations. The default value
    * is computed as part of the auto-layout process. If this is set by
    * the Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.
    */
   public final synchronized Double getXSize()
   {
      return new Double(_xSize.getValue().doubleValue());
   }

   /**
    *
    * Sets workbox x size used in the bounds calculations. The default value
    * is computed as part of the auto-layout process. If this is set by
    * the Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.<br>
    *
    * Note: &lt;code&gt;size&lt;/code&gt; must not be negative.
    */
   public final synchronized void setXSize(Double size)
   {
      if (size != null)
      {
         // Zero is accepted; only negative sizes throw.
         if (size.doubleValue() < 0)
            throw new IllegalArgumentException("Size must be positive");

         if (getXSize().doubleValue() == size.doubleValue() 
            && _xSize.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
         {
            return;
         }
           
         _xSize.setValue(new Double(size.doubleValue()));         
      }
      else
         _xSize.resetValue();

      sendUpdateNeeded();
   }

   /**
    *
    * Gets workbox y size used in the bounds calculations. The default value
    * is computed as part of the auto-layout process. If this is set by
    * the Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.
    */
   public final synchronized Double getYSize()
   {
      return new Double(_ySize.getValue().doubleValue());
   }

   /**
    *
    * Sets workbox y size used in the bounds calculations. The default value
    * is computed as part of the auto-layout process. If this is set by
    * the Application and auto-layout is being used, it will be used as part
    * of the auto-layout process.<br>
    *
    * Note: &lt;code&gt;size&lt;/code&gt; must not be negative.
    */
   public final synchronized void setYSize(Double size)
   {
      if (size != null)
      {
         if (size.doubleValue() < 0)
            throw new IllegalArgumentException("Size must be positive");

         if (getYSize().doubleValue() == size.doubleValue()
            && _ySize.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         {
            return;
         }

         _ySize.setValue(new Double(size.doubleValue()));
      }
      else
         _ySize.resetValue();

      sendUpdateNeeded();
   }

   /**
    *
    * Gets workbox z size used in the bounds calculations.
    */
   public final synchronized Double getZSize()
   {
      return new Double(_zSize.getValue().doubleValue());
   }

   /**
    *
    * Sets workbox z size used in the bounds calculations.<br>
    *
    * Note: &lt;code&gt;size&lt;/code&gt; must not be negative.
    */
   public final synchronized void setZSize(Double size)
   {
      if (size != null)
      {
         if (size.doubleValue() < 0)
            throw new IllegalArgumentException("Size must be positive");

         if (getZSize().doubleValue() == size.doubleValue()
            && _zSize.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         {
            return;
         }

         _zSize.setValue(new Double(size.doubleValue()));
      }
      else
         _zSize.resetValue();

      sendUpdateNeeded();
   }

   /**
    *
    * Gets whether the frame should be shown or not.  Default is false.
    */
   public final synchronized boolean getShowFrame()
   {
      return _frame.getValue();
   }

   /**
    *
    * Sets whether the frame should be shown.
    */
   public final synchronized void setShowFrame(boolean show)
   {
      if (getShowFrame() == show 
         && _frame.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      {
         return;
      }      

      _frame.setValue(new Boolean(show));

      sendUpdateNeeded();
   }

   /**
    *
    * Gets workbox aspect ratio used in the bounds calculations. Returns -1
    * if the aspect ratio has not been set. If this is set by the Application
    * and auto-layout is being used, it will be used as part of the
    * auto-layout process.
    */
   public final synchronized double getAspectRatio()
   {
      // Only a locally set ratio counts; an inherited one is ignored. Because setAspectRatio
      // stores the absolute value, a set ratio is never negative, so -1 cannot be mistaken for a
      // real ratio.
      if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
         return _aspectRatio.getValue().doubleValue();
      else
         return -1;
   }

   /**
    *
    * Sets workbox aspect ratio used in the bounds calculations. The absolute
    * value of the given ratio is stored. If this is set by the Application
    * and auto-layout is being used, it will be used as part of the
    * auto-layout process.
    */
   public final synchronized void setAspectRatio(double ratio)
   {
      if (getAspectRatio() == ratio 
       && _aspectRatio.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         return;

      // The absolute value is stored, so a negative ratio is kept as positive.
      _aspectRatio.setValue(new Double(Math.abs(ratio)));

      sendUpdateNeeded();
   }

   /**
    * Return release information for this component.
    * 
    * @return a String containing the release (product version) information.
    */
   public String getReleaseInfo()
   {
      return "OV" + "242" + "/" + "46389";
   }

   /**
    * Add a child scene node to the Workbox.  Identical to GroupSceneNode.addChild.
    */
   public synchronized void addChild(ISceneNode node)
   {
      // Children are placed in the internal group so that they pick up the origin translation.
      _groupNode.addChild(node);
   }

   /**
    * Insert a child scene node into the Workbox at the specified index.  
    * Identical to GroupSceneNode.insertChildAt.
    */
   public synchronized void insertChildAt(ISceneNode node, int index)
   {
      _groupNode.insertChildAt(node, index);
   }

   /**
    * Remove a child scene node from the Workbox.  
    * Identical to GroupSceneNode.removeChild.
    */
   public synchronized void removeChild(ISceneNode node)
   {
      // Remove the child from the group.  
      _groupNode.removeChild(node);
   }

   /**
    * Remove all children from the Workbox.  
    * Identical to GroupSceneNode.removeAllChildren.
    */
   public synchronized void removeAllChildren()
   {
      // This also drops the frame node, because it lives in the same group.
      _groupNode.removeAllChildren();
   }

   /**
    * @undocumented
    * Context update; check for valid sizes.
    */
   public synchronized void contextUpdate(Context context)
   {
      // When the workbox is managed, layoutComponent and postDraw refresh the transform instead.
      if (!_isManaged)
      {
         // Raise an exception if all sizes are zero.  
         if (_xSize.getValue().doubleValue() < 1.0000000116860974e-07
               && _ySize.getValue().doubleValue() < 1.0000000116860974e-07
               && _zSize.getValue().doubleValue() < 1.0000000116860974e-07)
         {
            // Thrown only when all three sizes are below about 1e-7. A single non-zero size is
            // enough to pass.
            throw new ComponentException(this,
               ExceptionTypeEnum.COMPONENT, E_ZERO_WORKBOX_SIZES,
               "Workbox has zero size X, Y and Z");
         }
   
         // When the workbox is not managed, the origin attributes are applied directly.
         // Auto-layout never runs in that case.
         _updateTransform();
      }
   }   

   /**
    * @undocumented
    * Perform layout.
    */
   protected TraverserResultEnum layoutComponent(Context context)
   {
      //if we're not managed, there is nothing to do
      if (!_isManaged)
         return TraverserResultEnum.NO_DEEPER;
      
      boolean someSizeSet = false;
      boolean someOriginSet = false;
      boolean allSet = false;
      
      // Build the boolean each time.
      // Look for set by user and check all values to see if they're all set.  
      boolean xSetByUser = _xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
      boolean ySetByUser = _ySize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
      boolean xOriginSetByUser = _xOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
      boolean yOriginSetByUser   = _yOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
   
      someSizeSet = (xSetByUser || ySetByUser);
      someOriginSet = (xOriginSetByUser || yOriginSetByUser);
      // From here on someSizeSet also counts user-set origins. It only chooses which debug message
      // is printed.
      someSizeSet = someSizeSet || someOriginSet;
      // The z size, z origin and aspect ratio play no part in deciding whether layout can be
      // skipped.
      allSet = (xSetByUser && ySetByUser && xOriginSetByUser && yOriginSetByUser);
   
      if ((getDebugLevel() & 0x10) != 0)
      {
         if (allSet == true)
         {
            infoMessage(16, "layoutComponent: allSet");
         }
         else if (someSizeSet == true)
         {
            infoMessage(16, "layoutComponent: SET_BY_USER = " + 
            (_xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "xSize, " : "") +
            (_ySize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "ySize, " : "") +
            (_xOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "xOrigin, " : "") +
            (_yOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "yOrigin, " : ""));
         }
         else
            infoMessage(16, "layoutComponent: !anySet");
      }
   
      // check if all sizes have been set
      if (allSet == true)
      {
         // With both x/y sizes and origins set by the user, only the translation is refreshed. No
         // sizes are computed and no post-draw pass is requested.
         _updateTransform();
         return TraverserResultEnum.NO_DEEPER;
      }
   
      // get the bounds of the workbox
      ViewportBounds bounds = this.getBounds();
   
      // Returning here leaves _needsPostDraw unset, so postDraw does no layout work this pass.
      if (bounds == null)
         return TraverserResultEnum.NO_DEEPER;
   
      // set x and y origins to 0 if not set already
      if (_xOrigin.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
         _xOrigin.setValue(new Double(0), AttributeSourceModeEnum.CALCULATED);

      // Origins not set by the user (x just above, y here) restart at 0 on every layout pass.
      // postDraw then centers from the box's own center rather than from the previous pass's
      // shift.
      if (_yOrigin.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
         _yOrigin.setValue(new Double(0), AttributeSourceModeEnum.CALCULATED);
   
      // Width over height of the viewport; the view spans -1..1 in world y and -boundsAR..boundsAR
      // in world x. For example, 800x600 pixels gives 1.333. When both sizes were set by the user,
      // neither branch below changes a size; only the origins are handled.
      double boundsAR = bounds.getWidth()/bounds.getHeight();
   
      // if all sizes have not been set, then automatically calculate
      // calculate using bounds and fit it into world coordinates   
      if (_xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      {
         // if xSize is set, then automatically set ySize
         // sanity check
         if (_ySize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
         {
            // set the y size knowing the aspect ratio
            if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
               _ySize.setValue(new Double(getXSize().doubleValue()/getAspectRatio()), AttributeSourceModeEnum.CALCULATED);
   
            // set the size to fill -1..1
            else
               _ySize.setValue(new Double(1.5), AttributeSourceModeEnum.CALCULATED);
         }
      }
   
      // otherwise base xSize off ySize
      else if (_ySize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      {
         // if ySize is set, then automatically set xSize
         if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            _xSize.setValue(new Double(getYSize().doubleValue()*getAspectRatio()), AttributeSourceModeEnum.CALCULATED);
   
         // set the size to fill -1..1
         else
            _xSize.setValue(new Double(boundsAR*1.5), AttributeSourceModeEnum.CALCULATED);
      }
   
      // neither sizes are known so calculate them from bounds
      else
      {
         if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
         {
            // set the size to fill -1..1
            if (getAspectRatio() > boundsAR)
            {
               // The requested ratio is wider than the view, so width is the limit. For example,
               // boundsAR 1.333 and ratio 2 give xSize 2.0 and ySize 1.0.
               _xSize.setValue(new Double(boundsAR*1.5), AttributeSourceModeEnum.CALCULATED);
               _ySize.setValue(new Double((boundsAR*1.5)/getAspectRatio()), AttributeSourceModeEnum.CALCULATED);
            }
            else
            {
               // The requested ratio fits within the view, so height is the limit. For example,
               // ratio 1 gives 1.5 by 1.5.
               _xSize.setValue(new Double(getAspectRatio()*1.5), AttributeSourceModeEnum.CALCULATED);
               _ySize.setValue(new Double(1.5), AttributeSourceModeEnum.CALCULATED);
            }
         }
         else
         {
            // set the size to fill -1..1
            _xSize.setValue(new Double(boundsAR*1.5), AttributeSourceModeEnum.CALCULATED);
            // The height fills 1.5 of the 2-unit view height, and the width keeps the view's
            // proportions. For example, boundsAR 1.333 gives xSize 2.0.
            _ySize.setValue(new Double(1.5), AttributeSourceModeEnum.CALCULATED);
         }
      }
   
      // request the post-draw pass so the layout gets finished there
      _needsPostDraw = true;

      // passLayout flag set during construction; re-do layout.
      return TraverserResultEnum.OK;
   }

   /**
    * @undocumented
    * Layout draw pass completed.
    */
   public DrawPassEnum postDraw(Context context,
           TraversalContextModeEnum traversalMode,
           DrawPassEnum drawPass)
   {
      // if the layout pass requested it, decide which sizes need to be
      // adjusted and which origins need to be centered
      if (traversalMode == TraversalContextModeEnum.LAYOUT && 
             _needsPostDraw)
      {
         if ((getDebugLevel() & 0x10) != 0)
            infoMessage(16, "postDraw");

         // This return skips clearing _needsPostDraw and skips super.postDraw.
         if (!_isManaged)
            return DrawPassEnum.DONE;
       
   
         // declare a point to determine the extents of all children
         PointFloat3 minPt = new PointFloat3(
                (float) (getXOrigin().doubleValue() - 
                        getXSize().doubleValue()/2), 
                (float) (getYOrigin().doubleValue() -
                        getYSize().doubleValue()/2), 
                        0);
         // The starting extents are the workbox rectangle itself: origin plus or minus half the
         // size, in x and y only. After layoutComponent the calculated origins are 0 here, so the
         // rectangle is centered at 0.
         PointFloat3 maxPt = new PointFloat3(
                (float) (getXOrigin().doubleValue() +
                        getXSize().doubleValue()/2), 
                (float) (getYOrigin().doubleValue() +
                        getYSize().doubleValue()/2), 
                        0);
   
         // examine all the children for extents
         Vector children = _groupNode.getChildren();
   
         // if there are children
         if (children != null)
         {
            // compute children for extents
            int numberOfChildren = children.size();
            // Only IAxisComponent children widen the extents. Other children, including the frame
            // node, are not measured.
            for ( int i = 0; i < numberOfChildren; i++)
            {
               // get each child and see if it needs layout
               ISceneNode child = (ISceneNode) (children.elementAt(i));
               if (child instanceof IAxisComponent)
               {
                  // only check 2D extents
                  ArrayPointFloat3 axisExtents = ((IAxisComponent) child).getExtents();
   
                  if (axisExtents != null)
                  {
                     // Only extent points 0 and 1 are read. Each one widens the min/max in x and
                     // y; z is not examined.
                     for (int j = 0 ; j < 2; j++)
                     {
                        // get the extent of the given axis
                        PointFloat3 extent = axisExtents.getValue(j);
   
                        // examine the extents of the axis
                        // check x
                        if (extent.getValue(0) < minPt.getValue(0))
                           minPt.setValue(0, extent.getValue(0));
                        if (extent.getValue(0) > maxPt.getValue(0))
                           maxPt.setValue(0, extent.getValue(0));
   
                        // check y
                        if (extent.getValue(1) < minPt.getValue(1))
                           minPt.setValue(1, extent.getValue(1));
                        if (extent.getValue(1) > maxPt.getValue(1))
                           maxPt.setValue(1, extent.getValue(1));
                     }
                  }
               }
            }
   
            if ((getDebugLevel() & 0x10) != 0)
               infoMessage(16, "Extents = {" + minPt.getValue(0) + "," + minPt.getValue(1) + "} {" +
                  maxPt.getValue(0) + "," + maxPt.getValue(1) + "}");
   
            // compute bounds information
            ViewportBounds bounds = this.getBounds();
            // world units per pixel
            double worldPerPixel = 2.0 / bounds.getHeight();

            // bounds AR
            double boundsAR = bounds.getWidth()/bounds.getHeight();
                  
            // safety margin in world units
            double safetyMargin = 0.03 * worldPerPixel;
   
            // minimum size in world units
            double minSize = Math.max(0.03 * worldPerPixel,
                                    1.0000000116860974e-07);
   
            // worldPerPixel maps the 2-unit view height onto pixels. For example, 600 pixels gives
            // 0.00333 world units per pixel, so safetyMargin and minSize are about 0.0001 world
            // units. minSize never drops below about 1e-7.
            if ((getDebugLevel() & 0x10) != 0)
               infoMessage(16, "Bounds = {" + bounds.getWidth() + "," + bounds.getHeight() + "}");

            // Check if xOrigin was set by user
            if (_xOrigin.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
               // compute new origin centering the box automatically
               // so that the center of the view maps to the center of the
               // layout children
               double xOrigin =  
                  Math.min(
                     Math.max(-boundsAR+safetyMargin,
                     (-boundsAR + (_insets.getLeft() + ((bounds.getWidth() - _insets.getRight() - _insets.getLeft())/2.0)) * worldPerPixel)
                       - (minPt.getValue(0) + (maxPt.getValue(0)-minPt.getValue(0))/2)),
                     boundsAR-safetyMargin);
      
               // set the xOrigin
               _xOrigin.setValue(new Double(xOrigin), AttributeSourceModeEnum.CALCULATED);
               // The extents are moved by the chosen origin so that the clipping test below sees
               // where the content will land. As an example of the origin formula: with 800x600
               // bounds, a 100 pixel left inset and centered content, the inset-area center is at
               // pixel 450, so xOrigin = -1.333 + 450 * 0.00333 = 0.167. The result is clamped to
               // stay inside the view by safetyMargin.
               minPt.setValue(0, minPt.getValue(0) + (float) xOrigin);
               maxPt.setValue(0, maxPt.getValue(0) + (float) xOrigin);
            }
   
            // Check if yOrigin was set by user
            if (_yOrigin.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
               // compute new origin centering the box automatically
               // so that the center of the view maps to the center of the
               // layout children
               double yOrigin = Math.min(
                   Math.max(-1.0 + safetyMargin,
                   (-1.0 + (_insets.getBottom() + ((bounds.getHeight() - _insets.getTop() - _insets.getBottom())/2.0)) * worldPerPixel)
                     - (minPt.getValue(1) + (maxPt.getValue(1) - minPt.getValue(1))/2)),
                   1.0 - safetyMargin);
  
               // set the yOrigin
               _yOrigin.setValue(new Double(yOrigin), AttributeSourceModeEnum.CALCULATED);
               // Same shift for y, using the vertical center of the area inside the top and bottom
               // insets.
               minPt.setValue(1, minPt.getValue(1) + (float) yOrigin);
               maxPt.setValue(1, maxPt.getValue(1) + (float) yOrigin);		 
            }
   
            // update the transform
            _updateTransform();
   
            // Check if any clipping needs to happen. These values will be
            // determined based on the min/max values previously collected.
      
            int numChanged = 0;     
   
            // When an aspect ratio is set together with at least one user-set size, neither size
            // is shrunk to fit; the clipping checks run only in the else branch.
            if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && 
                 (_xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER || 
                 _ySize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
            else
            {
               // check along x
               if (_xSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
               {
                  // The visible x range in world units, less the left and right insets.
                  double xMinWC = -boundsAR + (_insets.getLeft() * worldPerPixel);
                  double xMaxWC = boundsAR - (_insets.getRight() * worldPerPixel);
   
                  if (minPt.getValue(0) < xMinWC || maxPt.getValue(0) > xMaxWC)
                  {
                     // A positive value is the overflow past that side; a negative value means the
                     // content lies inside it.
                     double clippedXMin = xMinWC - minPt.getValue(0);
                     double clippedXMax = maxPt.getValue(0) - xMaxWC;
                     double clippedX = (clippedXMax > clippedXMin) ? clippedXMax : clippedXMin;
       
                     // The box is centered on its origin, so shrinking by twice the larger
                     // overflow pulls each edge in by that amount. For example, xMaxWC 1.333 and
                     // maxPt 1.5 give an overflow of 0.167 and shrink xSize by 0.333.
                     double currentDimension = clippedX*2;
   
                     // Reduce the clipped amount from the current workbox so that  
                     // the current content stays visible
                     if (currentDimension > 0 && currentDimension < getXSize())
                     {
                        // The shrunk size is floored at minSize so that it never reaches zero.
                        _xSize.setValue(new Double(Math.max(minSize, getXSize().doubleValue()-currentDimension)), 
                            AttributeSourceModeEnum.CALCULATED);
      
                        // With a ratio set, ySize follows the new xSize so the proportions are
                        // kept.
                        if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                           _ySize.setValue(new Double(Math.max(minSize, getXSize().doubleValue())/getAspectRatio()),
                            AttributeSourceModeEnum.CALCULATED);
                        numChanged++;
                     }
                     else
                     {
                        // The overflow is at least the whole size, so the box collapses to minSize
                        // instead of going negative.
                        _xSize.setValue(new Double(minSize), AttributeSourceModeEnum.CALCULATED);
      
                        if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                           _ySize.setValue(new Double(Math.max(minSize, getXSize().doubleValue())/getAspectRatio()),
                            AttributeSourceModeEnum.CALCULATED);
                        numChanged++;                    
                     }
                  }            
               }
      
               // check along y
               if (_ySize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER  &&
                     !(_xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                     _aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET))
               {
                  // The visible y range, which is always 2 units tall, less the top and bottom
                  // insets.
                  double yMaxWC = 1.0 - (_insets.getTop() * worldPerPixel);
                  double yMinWC = -1.0 + (_insets.getBottom() * worldPerPixel);
   
                  if (minPt.getValue(1) < yMinWC || maxPt.getValue(1) > yMaxWC)
                  {
                     double clippedYMin = yMinWC - minPt.getValue(1);
                     double clippedYMax = maxPt.getValue(1) - yMaxWC;
                     double clippedY = (clippedYMax > clippedYMin) ? clippedYMax : clippedYMin;
       
                     double currentDimension = clippedY*2;
   
                     if (currentDimension > 0 && currentDimension < getYSize())
                     {
                        _ySize.setValue(new Double(Math.max(minSize, getYSize().doubleValue()-currentDimension)), 
                            AttributeSourceModeEnum.CALCULATED);
         
                        // With a ratio set, xSize follows the new ySize, floored at minSize.
                        if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                           _xSize.setValue(new Double(Math.max(minSize, getYSize().doubleValue()*getAspectRatio())),
                              AttributeSourceModeEnum.CALCULATED);                  
                        numChanged++;
                     }
                     else
                     {
                        _ySize.setValue(new Double(minSize), AttributeSourceModeEnum.CALCULATED);
         
                        if (_aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                           _xSize.setValue(new Double(Math.max(minSize, getYSize().doubleValue()*getAspectRatio())),
                              AttributeSourceModeEnum.CALCULATED);
                        numChanged++;                    
                     }
                  }         
               }
            }
         }
      }
   
      // clean up
      _needsPostDraw = false;

      // super.postDraw runs for every traversal mode, not only LAYOUT.
      return super.postDraw(context, traversalMode, drawPass);
   }
   
   /**
    * @undocumented
    * Draw component; regenerates the frame if it is shown.
    */
   public synchronized void drawComponent(Context context)
   {
      // remove any frame generated previously
      if (_frameSceneNode != null)
      {
         // The old frame is removed on every draw, so the group holds at most one frame, and it
         // always reflects the current sizes.
         _groupNode.removeChild(_frameSceneNode);
         _frameSceneNode = null;
      }

      // determine if frame should be display
      if (getShowFrame())
         _generateFrame();
   }

   /**
    * internal method used for updating the transform matrix
    */
   private void _updateTransform()
   {
      // update the top level matrix
      Matrix4x4 matrix = Matrix4x4.createTranslation(
                     new PointFloat3((float) getXOrigin().doubleValue(),
                                 (float) getYOrigin().doubleValue(),
                                 (float) getZOrigin().doubleValue()));
      LinearTransform transform = new LinearTransform(matrix);
        
      // The matrix is a pure translation by the three origins, narrowed to float.
      _matrix.setValue(transform);          
   }

   /**
    * internal method used to produce renderable geometry to display the frame
    * of the workbox
    */
   private void _generateFrame()
   {

      // create values for the model coordinates of the bounding box
      float x = _xSize.getValue().floatValue();
      float y = _ySize.getValue().floatValue();
      float z = _zSize.getValue().floatValue();

      // coordinates are centered about the origin of the workbox
      ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(8));
      // Corners 0 to 3 form the face at -z/2 and corners 4 to 7 the face at +z/2, in matching
      // order. The geometry is local; the group matrix positions it.
      coords.setValue(0, new PointFloat3(-x/2, -y/2, -z/2));
      coords.setValue(1, new PointFloat3( x/2, -y/2, -z/2));
      coords.setValue(2, new PointFloat3( x/2,  y/2, -z/2));
      coords.setValue(3, new PointFloat3(-x/2,  y/2, -z/2));
      coords.setValue(4, new PointFloat3(-x/2, -y/2,  z/2));
      coords.setValue(5, new PointFloat3( x/2, -y/2,  z/2));
      coords.setValue(6, new PointFloat3( x/2,  y/2,  z/2));
      coords.setValue(7, new PointFloat3(-x/2,  y/2,  z/2));

      // line connectivity: pairs of indices into the corner points
      ArrayInt connectData = new ArrayInt(new Dimensions(24));
      // There are 12 edges: entries 0-7 outline the first face, 8-15 the second face, and 16-23
      // join matching corners.
      connectData.setValue(0, 0); connectData.setValue(1, 1);
      connectData.setValue(2, 1); connectData.setValue(3, 2);
      connectData.setValue(4, 2); connectData.setValue(5, 3);
      connectData.setValue(6, 3); connectData.setValue(7, 0);
      connectData.setValue(8, 4); connectData.setValue(9, 5);
      connectData.setValue(10, 5); connectData.setValue(11, 6);
      connectData.setValue(12, 6); connectData.setValue(13, 7);
      connectData.setValue(14, 7); connectData.setValue(15, 4);
      connectData.setValue(16, 0); connectData.setValue(17, 4);
      connectData.setValue(18, 1); connectData.setValue(19, 5);
      connectData.setValue(20, 2); connectData.setValue(21, 6);
      connectData.setValue(22, 3); connectData.setValue(23, 7);

      // build field to render wireframe
      DataArray nodes = new DataArray(coords);  
      UnstructuredMesh mesh = new UnstructuredMesh(nodes);

      LineCellSet cellSet = new LineCellSet(connectData); 

      mesh.addCellSet(cellSet);
      FieldBase field = new FieldBase(mesh);

      _frameSceneNode = new GeometrySceneNode(field);

      // The frame is added to the group so that it is translated with the children. The reference
      // is kept so drawComponent can remove it.
      _groupNode.addChild(_frameSceneNode);

   }

   /**
    * 
    * Reset Workbox attributes to their inherited state.  
    * 
    * @param property specific attributes to reset
    */
   
   public synchronized void resetProperty(WorkboxPropertyEnum property)
   {
      // The parameter type makes this test fail only for null, which is therefore rejected.
      if(!(property instanceof WorkboxPropertyEnum))
         throw new IllegalArgumentException(
                  "Invalid reset property enumerator specified as argument");
      
      // ALL expands to the whole range from X_ORIGIN to ASPECT_RATIO. This relies on the enum
      // values being consecutive.
      int firstShownProperty = property == WorkboxPropertyEnum.ALL ?
                       WorkboxPropertyEnum.X_ORIGIN.getValue() 
                       : property.getValue();
         
      int lastShownProperty =  property == WorkboxPropertyEnum.ALL ? 
                       WorkboxPropertyEnum.ASPECT_RATIO.getValue() 
                       : property.getValue();
   
      int firstPropertyEnumValue = WorkboxPropertyEnum.X_ORIGIN.getValue();
      
      boolean needUpdate = false;      
      // The order must match the enum values counted from X_ORIGIN, since the index is the enum
      // value minus X_ORIGIN's value.
      IAttribute[] attrList = {
        _xOrigin, _yOrigin, _zOrigin, 
        _xSize, _ySize, _zSize,
        _frame, _aspectRatio};
     
      for (int i = firstShownProperty; i <= lastShownProperty; i++)
      {
         // Every attribute in the range is reset. An update is sent only if at least one of them
         // was locally set by the user.
         needUpdate = needUpdate || (attrList[i - firstPropertyEnumValue].
            getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
         attrList[i - firstPropertyEnumValue].resetValue();
      }
      
      if (needUpdate)
         sendUpdateNeeded();
   }      

}
