package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Camera;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ViewVolume;

import java.awt.Color;

/**
 *  Extend ComponentSceneNode so that your scene node can provide viewport 
 *  layout information. This node is still a component scene node and so can
 *  also insert objects into the scene graph.
 * 
 *  ManageableComponentSceneNode provides all of the functions needed to perform
 *  the static layout of viewports; override layoutComponent if you want to do
 *  dynamic layout of your subtree.
 *
 *  @see ComponentSceneNode
 */

public abstract class ManageableComponentSceneNode extends ComponentSceneNode 
    implements IManageableComponentSceneNode, IViewport
{
	/**
	 * @param name
	 */
	public ManageableComponentSceneNode(String name) {
		// The node starts with no preferred, minimum or laid-out size, zero insets, no background
		// and clipping on, and it is not managed until setManaged(true) is called.
		super(name);

		//
		// Create our default viewport properties 
		//
		_preferredSize = null;
		_minimumSize = null;
		_bounds = null;
		_insets = new ViewportInsets();
		_backgroundColor = null;
		_clippingEnabled = true;
		
		// Create an orthographic camera for 2D drawing onto the viewport
		_camera = new Camera(new ViewVolume(), new PointFloat3(0, 0, 4), new Rotation(), true);
	}
	
	/**
	* Are we managed by our parent object?
	*
	*@return
	*/
	public boolean isManaged() {
		// Only a managed node pushes its own viewport and camera in preDraw and pops them in
		// postDraw.
		return _isManaged;
	}

	/**
	* Put us into (or take us out of) managed mode.
	*
	*@param managed
	*/
	public void setManaged(boolean managed) {
		_isManaged = managed;
	}

	/**
	 * Get the view camera
	 *
	 * @return Camera object representing the camera view for the viewport 
	 *
	 * @see ComponentViewport#getCamera()
	 * @see ViewVolume
	 */
	public Camera getCamera() {
		return _camera;
	}

	/**
	* Get the minimum size of the viewport. If null, this object has no preference of its own.
	*
	*@return
	*/
	public ViewportSize getMinimumSize() {
		return _minimumSize;
	}

	/**
	* Set a minimum size. The default setting is null; set to null to clear.
	*
	*@param size Size to set.
	*/
	public void setMinimumSize(ViewportSize size) {
		if (size != null) {
			// The size is copied, so later changes to the caller's object do not reach this node.
			_minimumSize = new ViewportSize(size);

			// A negative size is set to zero in the corresponding dimension.
			if (_minimumSize.getWidth() < 0.0)
				_minimumSize.setWidth(0.0);
			if (_minimumSize.getHeight() < 0.0)
				_minimumSize.setHeight(0.0);
		} else
			_minimumSize = null;
	}

	/**
	* Get the preferred size of the viewport. If null, this object has no preference of its own.
	*
	*@return
	*/
	public ViewportSize getPreferredSize() {
		return _preferredSize;
	}

	/**
	* Set a preferred size. The default setting is null; set to null to clear.
	*
	*@param size Size to set.
	*/
	public void setPreferredSize(ViewportSize size) {
		if (size != null) {
			// The size is copied, so later changes to the caller's object do not reach this node.
			_preferredSize = new ViewportSize(size);

			// A negative size is set to zero in the corresponding dimension.
			if (_preferredSize.getWidth() < 0.0)
				_preferredSize.setWidth(0.0);
			if (_preferredSize.getHeight() < 0.0)
				_preferredSize.setHeight(0.0);
		} else
			_preferredSize = null;
	}

	/**
	* Gets the viewport (parent coordinate system) bounds that the camera view maps to. If null, the viewport has not actually
	* been layed out yet.
	*
	*@return The bounds, the actual return object that this function returns, is the object being stored. If you desire to change this value, then you 
	*should alter the object using the setter associated with this object. If you newly stored value is different, a parent dirty will be generated.
	*/
	public ViewportBounds getBounds() {
		// This returns the stored object itself, not a copy.
		return _bounds;
	}

	/**
	* Get the viewport (panel coordinate system) bounds that the camera view maps to after the insets have been applied.
	* The size will reflect the viewport size minus the insets. The location will be the lower x and y corners.
	*
	*@return The bounds, null if the viewport has not yet been layed out
	*/
	protected ViewportBounds getBoundsWithInsets() {
		if (_bounds != null) {
			// This works on a copy, so the stored bounds keep their full size without the insets.
			ViewportBounds realViewportBounds = new ViewportBounds(_bounds);

			// The origin moves by the left and top insets, and each size shrinks by both opposite
			// insets. For example, bounds (10,20,100,50) with left 5, right 5, top 2 and bottom 3
			// give (15,22,90,45).
			realViewportBounds.setX(realViewportBounds.getX() + _insets.getLeft());
			realViewportBounds.setY(realViewportBounds.getY() + _insets.getTop());
			realViewportBounds.setWidth(realViewportBounds.getWidth() - (_insets.getLeft() + _insets.getRight()));
			realViewportBounds.setHeight(realViewportBounds.getHeight() - (_insets.getTop() + _insets.getBottom()));

			return realViewportBounds;
		}

		return null;
	}

	/**
	* Set the viewport bounds. The default setting is null; set to null to clear. If a size is negative, set it to zero instead.
	* If the width and height for the bounds have changed, dirty is set to true.
	*
	*@param bounds Bounds to set.
	*/
	public void setBounds(ViewportBounds bounds) {
		// Perform a dirty check. Compare the old and new bounds.
		ViewportBounds oldBounds = _bounds;

		if (bounds != null) {
			// The bounds are copied so that clamping and later caller edits cannot change each
			// other's object.
			_bounds = new ViewportBounds(bounds);
		}
		else
			_bounds = null;

		if (_bounds != null) {
			// Bounds need to be tested to make sure they are not less than 0
			if (_bounds.getWidth() < 0.0)
				_bounds.setWidth(0.0);
			if (_bounds.getHeight() < 0.0)
				_bounds.setHeight(0.0);
		}

		// Only change the hasDirty if the width and height portions of the bounds are different.
		// The x and y coordinates of the upperleft do not influence the size of the viewport.
		if (oldBounds == null) {
			if (_bounds != null)
				_viewportDirty = true;
		} else if (_bounds == null) {
			if (oldBounds != null)
				_viewportDirty = true;
		} else {
			if ((oldBounds.getWidth() != _bounds.getWidth()) || (oldBounds.getHeight() != _bounds.getHeight()))
				_viewportDirty = true;
		}
	}

	/**
	* Get the insets around the viewport (parent coordinate system) that the camera view maps to.	
	*
	*@return The insets on the viewport. The returned object is a reference, so changing the returned object changes the stored insets.
	*/
	public ViewportInsets getInsets() {
		return _insets;
	}

	/**
	* Set the viewport insets. These insets should be enough to accommodate a decorative border for the viewport.
	*Thus the viewport can be kept from interfering with the decorative border. The insets default to values of 0.0.
	*The object passed is copied to this object; so no side effects occur from changing the insets object.
	*
	*@param insets Insets to set. If null, no insets are placed on the viewport.
	*/
	public void setInsets(ViewportInsets insets) {
		if (insets != null) {
			// The insets are copied; null resets them to zero on every side.
			_insets = new ViewportInsets(insets);
		} else
			_insets = new ViewportInsets(0.0);
	}

	/**
	* Set the viewport background color. This color is filled behind any rendered objects. By default it is null.
	*
	*@param color Color to set.
	*/
	public void setBackgroundColor(Color color) {
		_backgroundColor = color;
	}

	/**
	* Get the viewport background color. By default their is no background color.
	*
	*@return Color. May be null if color was not explicitly set.
	*/
	public Color getBackgroundColor() {
		return _backgroundColor;
	}

	/**
	* Set whether or not clipping of object extending beyond the bounds of the viewport is enabled or disabled. The default is TRUE.
	*
	*@param enable Enable flag.
	*/
	public void setClippingEnabled(boolean enable) {
		_clippingEnabled = enable;
	}

	/**
	* Does this viewport have clipping enabled?
	*
	*@return boolean TRUE if the viewport clips its contents.
	*/
	public boolean getClippingEnabled() {
		return _clippingEnabled;
	}

	/**
	* Returns ViewportTypeEnum.VIEWPORT_2D.
	*
	*@return Viewport Type.
	*/
	public ViewportTypeEnum getViewportType() {
		return ViewportTypeEnum.VIEWPORT_2D;
	}
	
	/**
	* Reset one or all of the ManageableComponentSceneNode properties to its default value.
	*
	*@param property A valid enumerated value of ManageableComponentSceneNodePropertyEnum.
	*/
	public synchronized void resetProperty(ManageableComponentSceneNodePropertyEnum property) {
		// A null argument fails this test and is rejected here with the same exception.
		if (!(property instanceof ManageableComponentSceneNodePropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		// Determine the first and last property that we will be resetting
		int firstProperty;
		int lastProperty;
		// ALL expands to the range MINIMUM_SIZE..IS_MANAGED. The loop steps through every integer
		// in between, so those enum values must stay contiguous.
		if (property == ManageableComponentSceneNodePropertyEnum.ALL) {
			firstProperty = ManageableComponentSceneNodePropertyEnum.MINIMUM_SIZE.getValue();
			lastProperty = ManageableComponentSceneNodePropertyEnum.IS_MANAGED.getValue();
		} else {
			firstProperty = property.getValue();
			lastProperty = property.getValue();
		}

		int firstPropertyValue = ManageableComponentSceneNodePropertyEnum.MINIMUM_SIZE.getValue();
		int currentProperty;
		for (currentProperty = firstProperty; currentProperty <= lastProperty; currentProperty++) {
			if (currentProperty == ManageableComponentSceneNodePropertyEnum.MINIMUM_SIZE.getValue())
				_minimumSize = null;
			else if (currentProperty == ManageableComponentSceneNodePropertyEnum.PREFERRED_SIZE.getValue())
				_preferredSize = null;
            else if (currentProperty == ManageableComponentSceneNodePropertyEnum.BOUNDS.getValue()) {
                // Clearing bounds that were set marks the viewport dirty, the same as
                // setBounds(null) does.
                ViewportBounds oldBounds = _bounds;
                _bounds = null;
                if (oldBounds != null)
                    _viewportDirty = true;
            }
			else if (currentProperty == ManageableComponentSceneNodePropertyEnum.INSETS.getValue())
				_insets = new ViewportInsets();
			else if (currentProperty == ManageableComponentSceneNodePropertyEnum.BACKGROUND_COLOR.getValue())
				_backgroundColor = null;
			else if (currentProperty == ManageableComponentSceneNodePropertyEnum.CLIPPING_ENABLED.getValue())
				_clippingEnabled = true;
			else if (currentProperty == ManageableComponentSceneNodePropertyEnum.IS_MANAGED.getValue())
				_isManaged = false;
		}
	}

	/**
	* Before we traverse into this node we might need to do some management
	* of our own rendering and traversal. Unless you reset our _isManaged flag back 
	* to true, we won't manage our viewport.
	*
	*@param context
	*@param mode
	*@param pass
	*
	*@return
	*/
	public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum mode, DrawPassEnum pass) {
		// The superclass pre-draw always runs, even when this node does not manage a viewport.
		super.preDraw(context, mode, pass);

		if (!_isManaged) {
			return TraverserResultEnum.OK; // we don't mgt the viewport.
		}
		
		Viewport viewport = null;

		// In UPDATE mode the window viewport is reused; otherwise a viewport is built from the
		// current bounds, which are null before layout.
		if (mode == TraversalContextModeEnum.UPDATE) {
			// just push our default window onto its stack
			viewport = context.getWindow();
		} else {
			// dirty if our bounds changed or the containing viewport is dirty
			boolean coreDirty = context.getViewport().getDirty() || (_viewportDirty == true);

			viewport = new Viewport(_bounds,
			context.getScreenResolution(), coreDirty);
		}

		// Set the camera onto the context
		context.setCamera(_camera);

		// push him onto the stack.
		return context.startViewport(this, viewport, pass);
	}

	/**
	* After we're done rendering, pop back out of our own coordinate system 
	*and let our parent render.
	*
	*@param context
	*@param mode
	*@param pass
	*
	*@return
	*/
	public DrawPassEnum postDraw(Context context, TraversalContextModeEnum mode, DrawPassEnum pass) {
		// The dirty flag is cleared only after a DRAW pass, so a size change stays visible to
		// every UPDATE pass before it.
		super.postDraw(context, mode, pass);

		if (mode == TraversalContextModeEnum.DRAW) {
			_viewportDirty = false; // clear
		}

		if (_isManaged) {
			// This pops the viewport that preDraw pushed; preDraw and postDraw must agree on
			// _isManaged for the push and pop to balance.
			return context.finishViewport(this);
		} else
			return DrawPassEnum.DONE;
	}

	/******************************************************************************************
	// Viewport operations.
	* *****************************************************************************************/

	/**
	* Center the contents of this node and scale them to fit the view volume, by updating
	* the node's "matrix" attribute.
	*/
	protected void normalizeView() {
		// Get the objects extent.
		GetExtentsVisitor extentsVisitor = new GetExtentsVisitor(new Matrix4x4());
		// The extents are gathered in this node's own space, starting from the identity matrix.
		// With nothing drawable there is no extent, and the method returns without changing the
		// matrix.
		FramelessForwardTraverser framelessForwardTraverser = new FramelessForwardTraverser(extentsVisitor);
		framelessForwardTraverser.traverse(this);
		if ((extentsVisitor.getMin() == null) || (extentsVisitor.getMax() == null))
			return;
		PointFloat3 objectMin = new PointFloat3(extentsVisitor.getMin());
		PointFloat3 objectMax = new PointFloat3(extentsVisitor.getMax());
		// This is the negated box centre, -(min+max)/2. For example, min (0,0,0) and max (4,2,0)
		// give (-2,-1,0), and the box becomes -2..2 by -1..1.
		PointFloat3 objectTranslation = PointFloat3.add(objectMin, objectMax);
		objectTranslation.multiply(-0.5f);
		objectMin.add(objectTranslation);
		objectMax.add(objectTranslation);

		// Intersect the extents with the view volume to come up with the translations and scale
		Matrix4x4 viewProjection = new Matrix4x4(_camera.getProjection());
		// Clip space is projection times view, so each corner can be tested against the six clip
		// planes.
		viewProjection.multiply(_camera.getViewTransform());
		double scaleAmount = 0.0;
		boolean scaleFirst = true;
		// Bits 0, 1 and 2 of i pick min or max on x, y and z, so the loop visits all 8 box
		// corners.
		for (int i = 0; i < 8; i++) {
			// Get the next point
			float current0 = (((i & 1) == 1) ? objectMin.getValue(0) : objectMax.getValue(0));
			float current1 = (((i & 2) == 2) ? objectMin.getValue(1) : objectMax.getValue(1));
			float current2 = (((i & 4) == 4) ? objectMin.getValue(2) : objectMax.getValue(2));
			PointFloat3 currentPoint = new PointFloat3(current0, current1, current2);

			// Check the scale amount for each plane.
			for (int j = 0; j < 3; j++) {
				// Scale to the first clip plane of this axis
				double denominator = 0.0;
				int k;
				for (k = 0; k < 3; k++)
					denominator += (currentPoint.getValue(k) * (viewProjection.getValue(3, k) - viewProjection.getValue(j, k)));
				if (!Common.isZero(denominator)) {
					double numerator = (viewProjection.getValue(j, 3) - viewProjection.getValue(3, 3));
					// The factor 0.95 leaves a 5% margin inside the plane. Only positive scales
					// count, and the smallest positive one over all corners and planes is kept.
					double temp = 0.95 * (numerator / denominator);
					if (temp > 0.0)
						if (scaleFirst || (temp < scaleAmount)) {
							scaleFirst = false;
							scaleAmount = temp;
						}
				}

				// Scale to the opposite clip plane of this axis
				denominator = 0.0;
				for (k = 0; k < 3; k++)
					denominator += (currentPoint.getValue(k) * (viewProjection.getValue(3, k) + viewProjection.getValue(j, k)));
				if (!Common.isZero(denominator)) {
					// This is the same solve for the opposite plane, -row_j·x = row_3·x.
					double numerator = -(viewProjection.getValue(j, 3) + viewProjection.getValue(3, 3));
					double temp = 0.95 * (numerator / denominator);
					if (temp > 0.0)
						if (scaleFirst || (temp < scaleAmount)) {
							scaleFirst = false;
							scaleAmount = temp;
						}
				}
			}

		}

		// Set the translation and scale.
		AttributeMatrix4x4 attributeMatrix4x4 = (AttributeMatrix4x4) getAttributeList().lookupAttribute("matrix");
		if (attributeMatrix4x4 == null) {
			// If no "matrix" attribute exists, an identity one is created so that translate and
			// premultiply have something to act on.
			attributeMatrix4x4 = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
			getAttributeList().addAttribute(attributeMatrix4x4);
		}
		// scaleFirst is still true when no positive scale was found. In that case the node is only
		// centred and not scaled.
		if (!scaleFirst) {
			PointFloat3 translation = attributeMatrix4x4.getTranslation();
			// The translation is adjusted so that, after the scale is premultiplied, the existing
			// translation T maps the centre to the origin: s*(c+T) - T.
			objectTranslation.add(translation);
			objectTranslation.multiply((float) scaleAmount);
			objectTranslation.subtract(translation);
		}
		attributeMatrix4x4.translate(objectTranslation.getValue(0), objectTranslation.getValue(1), objectTranslation.getValue(2));
		if (!scaleFirst) {
			Matrix4x4 scaleMatrix = Matrix4x4.createScale(scaleAmount);
			attributeMatrix4x4.premultiply(scaleMatrix);
		}
	}

	/**
	* Process the layout event by calling layoutComponent. Any exception thrown
	* is reported as a component exception event.
	*
	*@param context
	*
	*@return
	*/
	public TraverserResultEnum layout(Context context) {
		TraverserResultEnum result = TraverserResultEnum.OK;
		try {
			// Debugging is here
			if ((getDebugLevel() & 0x10) != 0) 
				infoMessage(16, "Calling component layout method");
			// Exceptions from the subclass layout are turned into component exception events
			// instead of propagating. On failure the result stays OK.
			result = layoutComponent(context);
		} catch (ComponentException e) {
			generateComponentExceptionEvent(e);
		} catch (Throwable t) {
			generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, 12, t.toString()));
		}
		return result;
	}

	/**
	* You might find it useful to override this if you don't want to deal with the Component code.
	*
	*@param context
	*
	*@return
	*/
	protected TraverserResultEnum layoutComponent(Context context) {
		// The default does no dynamic layout.
		return TraverserResultEnum.OK;
	}

	// Data members
	protected ViewportSize _preferredSize; // the size this object prefers to be, null if no preference

	protected ViewportSize _minimumSize; // the min size it wants

	protected ViewportBounds _bounds; // size and position that it was given in its parents coords, the parent is responsible for setting these.

	protected ViewportInsets _insets; // placed inside of the size by parent. These will allow the viewport the draw along the edge of the bounds.

	protected Camera _camera; // camera view object

	protected boolean _isManaged = false; // flag indicating whether this node manages its own viewport

	protected Color _backgroundColor; // color to paint viewport prior to drawing, null if not painted

	protected boolean _clippingEnabled; // flag indicating whether to do viewport clipping

	protected boolean _viewportDirty; // keeps track of when the viewport bounds changes. It is cleared after a draw pass.
}
