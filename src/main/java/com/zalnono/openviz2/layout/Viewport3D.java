package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.FramelessForwardTraverser;
import com.zalnono.openviz2.fw.base.GetExtentsVisitor;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.IViewport3D;
import com.zalnono.openviz2.fw.base.IViewportFog;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.MeasureVisitor;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Camera;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ILight;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.Light;
import com.zalnono.openviz2.viewer.LightTypeEnum;

import java.awt.Color;
import java.util.Vector;

public class Viewport3D extends ManageableComponentSceneNode implements
	IViewport3D, ISimpleDispatched, IViewportFog {

	public Viewport3D() {
		this("Viewport3D");
	}

	public Viewport3D(String name) {
		super(name);
		/*-------------------------------------
		 * base attributes (on 'this' group)
		 *-------------------------------------
		 */
		getAttributeList().addAttribute(_matrix);
		/*-------------------------------------------------------
		 * hierarchy for layout
		 * Viewport3D
		 *   _viewportGroup <-- auto-layout attribute (default)
		 *     _xformGroup <--- layout translate/scale
		 *       User Children...
		 *-------------------------------------------------------
		 */
		_viewportGroup = new GroupSceneNode();
		// Bypasses the overridden addChild, which would put the group inside itself under
		// _xformGroup.
		super.addChild(_viewportGroup);
		_groupMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(),
			new PointFloat3(), AttributeBehaviorModeEnum.INHERITABLE);
		_viewportGroup.getAttributeList().addAttribute(_groupMatrix);
		_xformGroup = new GroupSceneNode();
		_viewportGroup.addChild(_xformGroup);
		_xformMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(),
			new PointFloat3(), AttributeBehaviorModeEnum.INHERITABLE);
		_xformGroup.getAttributeList().addAttribute(_xformMatrix);

		// Layout stays off until setAutoLayout, setAutoTranslation or normalizeView turns it on.
		_autoLayout = false;
		_autoTranslation = false;
		_oneShotLayout = false;

		_camera = new Camera();

		_lights = new Vector();
		// A fresh viewport has one ambient and one directional light, so getNumLights starts at 2.
		_lights.addElement(new Light(LightTypeEnum.AMBIENT));
		_lights.addElement(new Light(LightTypeEnum.DIRECTIONAL));

		_fogStyle = FogStyleEnum.NONE;
		// Defaults satisfy 0 < near < far, the same rule setFog enforces.
		_fogNear = 3.0;
		_fogFar = 5.0;
		_fogDensity = 1.0;

		setPreferredSize(new ViewportSize(2.0, 2.0));
		_setDispatcher(new SimpleDispatcher(this));
	}

	public synchronized String getReleaseInfo() {
		return "OV242/46389";
	}

    /**
     * Get viewport type
     * @return ViewportTypeEnum
     */
    public ViewportTypeEnum getViewportType() {
        return ViewportTypeEnum.VIEWPORT_3D;
    }
	/**
	 * Get the number of lights in this viewport.
	 */
	public int getNumLights() {
		return _lights.size();
	}

	/**
	 * Remove the specified light in this viewport.
	 * 
	 * @param light
	 *            Light to be removed
	 */
	public void removeLight(ILight light) {
		// Matches by equals; a light not in this viewport is rejected rather than ignored.
		int index = _lights.indexOf(light);
		if (index >= 0) {
			_lights.removeElementAt(index);
		} else
			throw new IllegalArgumentException(
					"Invalid light specified for remove");
	}

	/**
	 * Remove all lights from this viewport.
	 */
	public void removeAllLights() {
		_lights.removeAllElements();
	}

	/**
	 * Get the light specified by index
	 */
	public ILight getLight(int index) {
		return (ILight) _lights.elementAt(index);
	}

	/**
	 * Create and insert a new light.
	 */
	public ILight newLight(LightTypeEnum type) {
		Light newLight = new Light(type);
		_lights.addElement(newLight);
		return newLight;
	}

	/**
	 * Set depth-cueing (fog) style and parameters.
	 * 
	 * @param style
	 *            Depth cueing style
	 * @param params
	 *            Array of depth-cue parameters (for LINEAR)
	 */
	public void setFog(FogStyleEnum style, double[] params) {
		if (style == FogStyleEnum.NONE) {
			_fogStyle = FogStyleEnum.NONE;
		} else if (style == FogStyleEnum.LINEAR) {
			// check params {near,far}
			if (params == null || params.length != 2)
				throw new IllegalArgumentException(
						"FogStyleEnum.LINEAR requires {near,far}");
			// Rejects, for example, {0, 5} or {3, 3}; near must be positive and strictly less than
			// far.
			if (params[0] <= 0.0 || params[1] <= params[0])
				throw new IllegalArgumentException("0<near<far required");

			_fogStyle = style;
			_fogNear = params[0];
			_fogFar = params[1];
			// LINEAR fog uses near and far only, so density is reset to 1.
			_fogDensity = 1.0;
		} else
			throw new IllegalArgumentException("Invalid fog style");
	}

	/**
	 * Get depth-cueing (fog) style.
	 * @return Current fog style
	 */
	public FogStyleEnum getFogStyle() { return _fogStyle; }

	/**
	 * Get depth-cueing parameters
	 * @return Array of current fog parameters (or null if none active)
	 */
	public double[] getFogParams() {
		if (_fogStyle == FogStyleEnum.NONE)
			return null;
		else if (_fogStyle == FogStyleEnum.LINEAR) {
			// A fresh copy, so callers cannot alter the stored near and far.
			double params[] = new double[2];
			params[0] = _fogNear;
			params[1] = _fogFar;
			return params;
		} else
			return null;
	}

	/**
	 * Get auto-layout mode.
	 * @returns true if the layout is recomputed prior to each render.
	 */
	public boolean getAutoLayout() { return _autoLayout; }

	/**
	 * Set auto-layout mode.
	 * @param autoLayout
	 *            True if the layout is recomputed prior to each render.
	 */
	public void setAutoLayout(boolean autoLayout) {
		// Sends an update only when the mode actually changes.
		if (getAutoLayout() != autoLayout) {
			_autoLayout = autoLayout;
			// mode changed, request an update
			sendUpdateNeeded();
		}
	}

	/**
	 * Get auto-translation mode.
	 * @returns true if the layout centers the contents at the origin.
	 */
	public boolean getAutoTranslation() { return _autoTranslation; }

	/**
	 * Set auto-translation mode.
	 * @param autoTranslation
	 *            True if the layout centers the contents at the origin.
	 */
	public void setAutoTranslation(boolean autoTranslation) {
		if (getAutoTranslation() != autoTranslation) {
			_autoTranslation = autoTranslation;
			// mode changed, request an update
			sendUpdateNeeded();
		}
	}

    /**
     * Request a one-time automatic layout (scale and translation)
     * on the next draw.
     */
    public void normalizeView() {
		// Read and cleared by drawComponent, so only the next draw lays out.
		_oneShotLayout = true;
	}    
    
	public void simpleUpdate() {
		/* do nothing */
	}

	public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum tcme,
		DrawPassEnum dpe) {
		// Unmanaged viewports set no lights, camera or fog and start no viewport.
		if (!_isManaged)
			return TraverserResultEnum.OK;

		/* Set up lights */
		for (int i = 0; i < _lights.size(); i++) {
			ILight light = (ILight) _lights.elementAt(i);
			// Disabled or null lights are skipped but keep their index, so the context light slot
			// matches the list position.
			if (light != null && light.getEnabled()) {
				LightTypeEnum type = light.getType();
				Color color = light.getColor();
				PointFloat3 direction = light.getDirection();
				PointFloat3 position = light.getPosition();
				double angle = light.getAngle();
				ISceneNode sceneNode = light.getSceneNode();
				// Apply the light's scenenode
				if (sceneNode != null) {
					Matrix4x4 xform = _getAccumulatedMatrix(sceneNode);
					PointFloat3 origin = new PointFloat3(); // 0,0,0
					// The transformed origin is subtracted from the direction below so the
					// translation drops out, leaving only rotation and scale.
					xform.transform(origin, origin);
					xform.transform(direction, direction);
					xform.transform(position, position);

					//correct for any translation
                    direction.subtract(origin);
                    direction.normalize();
				}
				context.setLight(i, type, color, direction, position, angle);
			}
		}

		Viewport window = null;
		// On UPDATE traversal the context window is reused and the dirty flag cleared; otherwise a
		// viewport is built from the bounds, forced if either side is dirty.
		if (tcme == TraversalContextModeEnum.UPDATE) {
			_viewportDirty = false;
			window = context.getWindow();
		} else {
			boolean forceupdate = context.getViewport().getDirty()
					|| _viewportDirty;
			window = new Viewport(_bounds, context.getScreenResolution(),
					forceupdate);
		}
		/* Set the camera */
		context.setCamera(_camera);

		/* Set the fog style (if any) */
		context.setDepthCue(_fogStyle, _fogNear, _fogFar, _fogDensity);
		return context.startViewport(this, window, dpe);
	}

	public DrawPassEnum postDraw(Context context, TraversalContextModeEnum tcme,
		DrawPassEnum dpe) {
		if (_isManaged)
			return context.finishViewport(this);
		else
			return DrawPassEnum.DONE;
	}

    /** Accumulate the matrices from the node up to and including its enclosing viewport's view transform. */
	private Matrix4x4 _getAccumulatedMatrix(ISceneNode node) {
		// Walks toward the root, premultiplying each node's matrix, and stops after the first
		// viewport, adding its camera view transform.
		Matrix4x4 xform = new Matrix4x4();
		while (node != null) {
			xform.premultiply(_getMatrix(node));
			if (node instanceof IViewport) {
				IReadOnlyCamera cam = ((IViewport) node).getCamera();
				if (cam instanceof IReadOnlyCamera)
					xform.premultiply(((IReadOnlyCamera) cam).getViewTransform());
				break;
			}
			node = node.getParentSceneNode();
		}

		return xform;
	}
    /** Get the matrix contained by this node's attribute list (or identity).*/
	private Matrix4x4 _getMatrix(ISceneNode node) {
		Matrix4x4 xform = null;
		if (node instanceof IAttributeSceneNode) {
			IAttributeSceneNode attrSceneNode = (IAttributeSceneNode) node;
			IAttribute attr = attrSceneNode.getAttributeList().lookupAttribute(
				"matrix");
			if (attr != null && attr instanceof IAttributeMatrix4x4)
				xform = ((IAttributeMatrix4x4)attr).getFullMatrix();
		}
		// Nodes without a matrix attribute count as identity.
		if (xform == null)
			xform = new Matrix4x4();
		return xform;
	}

	public TraverserResultEnum accept(TraverserBase traverser) {
		// Saved so drawComponent can traverse with the same attributes.
		_traverser = traverser;
		TraverserResultEnum next = traverser.traverseComponentSceneNode(this);
		return next;
	}

	protected void drawComponent(Context context) {
        // Bounds spstate; the loop always ends by pass index 4.
        int maxPasses = 5;
		boolean doLayout = _autoLayout || _oneShotLayout;
		PointFloat3 translate = new PointFloat3();
		Matrix4x4 scale = null;
		int scaleIsValid = 0;
		double recommendedScale = 0.0;
		double spstate[] = new double[maxPasses];
		int current = 0;
		Matrix4x4 inverse = null;
	    if (doLayout)
	    {
	    	// copy
	        Matrix4x4 base = new Matrix4x4(_matrix.getFullMatrix());
	        // invert
            if (!Common.isZero(base.determinant(),1e-13))
            {
            	inverse = new Matrix4x4(base);
            	inverse.invert(base.determinant());
            }
	    	// setup
			_groupMatrix.setMatrix(base);
			// Layout restarts from identity each time instead of compounding the previous result.
			_xformMatrix.resetValue();
	    }
		while (doLayout)
		{
			/* apply layout scale matrix */
			if (scaleIsValid == 1)
			{
			    // Translation is applied before the scale is premultiplied onto the matrix.
			    if (_autoTranslation || _oneShotLayout)
            		_xformMatrix.translate(translate.getValue(0), translate
						.getValue(1), translate.getValue(2));
                _xformMatrix.premultiply(scale);
			}
	
			/* measure everything under _viewportGroup */
			MeasureVisitor mv = new MeasureVisitor(context);
			new ForwardTraverser(mv, _traverser.getAttributes())
				.traverse(_viewportGroup);
	
			/* get model extents */
			GetExtentsVisitor gev = new GetExtentsVisitor(new Matrix4x4());
			new FramelessForwardTraverser(gev).traverse(_viewportGroup);
			// An empty subtree has no extents; layout is abandoned before the group matrix is
			// reset.
			if (gev.getMin() == null || gev.getMax() == null)
				return;
			PointFloat3 min = new PointFloat3(gev.getMin());
			PointFloat3 max = new PointFloat3(gev.getMax());

			/* compute the xform matrix translation */
            if (_autoTranslation || _oneShotLayout)
            {
    			// Centre is (min+max)/2; for min (0,0,0) and max (4,2,2) translate is (-2,-1,-1).
    			translate = PointFloat3.add(min, max);
    			translate.multiply(-0.5f);
    			min.add(translate);
    			max.add(translate);
    			/* save as world space translation */
    			if (inverse != null)
    				inverse.transform(translate,translate);
            }

			/* compute and report amount of scale needed to draw box */
			Matrix4x4 fullTransform = new Matrix4x4(_camera.getProjection());
			fullTransform.multiply(_camera.getViewTransform());
			/*
			 * now produce all 8 points and check to see if they're inside the
			 * frustum (the intersection of 6 planes)
			 */
			recommendedScale = 0.0;
			scaleIsValid = 0;
			// Bits 0, 1 and 2 of i pick min or max per axis, giving the box's 8 corners.
			for (int i = 0; i < 8; i++) {
				PointFloat3 p = new PointFloat3((i & 1) == 1 ? min.getValue(0)
					: max.getValue(0), (i & 2) == 2 ? min.getValue(1) : max
					.getValue(1), (i & 4) == 4 ? min.getValue(2) : max
					.getValue(2));
				/*
				 * run plane equations on all 6 planes if the point is outside
				 * (plane equation == negative) then compute the 's' for t
                 *
				 * in parametric form represent line p0 (bounding point, given)
				 * to p2 (camera) as: p2(s) = p0 + s(p2 - p0)
                 *
				 * the plane equation is (normalized): Ax + By + Cz + D = 0
                 *
				 * ie. A*x + B*y + C*z = -D
                 *
				 * substituting p2 for x gives A * (x0 + s(x2-x0)) + B * (y0 +
				 * s(y2-y0)) + C * (z0 + s(z2-z0)) = -D
                 *
				 * and solving the above for s: s = -(A * x0 + B * y0 + C * z0 +
				 * D) / (A(x2-x0) + B(y2-y0) + C(z2-z0))
                 *
				 * we are only interested in 0 < s <= 1 (ie. must be on ray from
				 * camera to this point)
				 */
				for (int j = 0; j < 3; j++) {
					// positive-side clip plane for this axis
					double numer = 0.0;
					// Row 3 minus row j of projection times view gives the positive clip plane for
					// axis j.
					for (int k = 0; k < 3; k++)
						numer += p.getValue(k)
							* (fullTransform.getValue(3, k) - fullTransform
								.getValue(j, k));
					if (!Common.isZero(numer)) {
						double pscale = (fullTransform.getValue(j, 3) - fullTransform
							.getValue(3, 3))
							/ numer;
						// The smallest positive scale over all corners and planes wins, so every
						// corner fits.
						if (pscale > 0
							&& (scaleIsValid == 0 || pscale < recommendedScale)) {
							scaleIsValid = 1;
							recommendedScale = pscale;
						}
					}
					// negative-side clip plane for this axis
					double denom = 0.0;
					for (int k = 0; k < 3; k++)
						denom += p.getValue(k)
							* (fullTransform.getValue(3, k) + fullTransform
								.getValue(j, k));
					if (!Common.isZero(denom)) {
						double nscale = -(fullTransform.getValue(j, 3) + fullTransform
							.getValue(3, 3))
							/ denom;
						if (nscale > 0
							&& (scaleIsValid == 0 || nscale < recommendedScale)) {
							scaleIsValid = 1;
							recommendedScale = nscale;
						}
					}
				}
			}

			if (scaleIsValid == 1) {
				// current is the pass number; each case decides whether to stop or adjust the
				// scale.
				switch (current) {
				case 0: // not-visible
					spstate[current] = recommendedScale;
					break;
				case 1: // either mostly visible or the first time after not-visible
					spstate[current] = recommendedScale;
					// A scale near 1 means the box already just fits; shrinking by 1% leaves a
					// margin.
					if (recommendedScale > 0.999 && recommendedScale < 1.001) // unity
					{
						recommendedScale *= 0.99; // shrink slightly and stop
						doLayout = false;
					} else if (recommendedScale > 0.99 && recommendedScale < 1.1) {
						doLayout = false; // end of iteration (scale a little)
						recommendedScale = 0.99;
					} else if (spstate[current - 1] < 1.0
						&& spstate[current] < 1.0) // not-visible->not-visible
					{
						// Two passes both below 1 shrink further, by a factor of 0.6.
						recommendedScale *= 0.6;
					}

					break;
				case 2: // mostly visible -- testing smaller sizes
				case 3:
					spstate[current] = recommendedScale;
					if (recommendedScale > 0.99 && recommendedScale < 1.1) {
						doLayout = false;// end of iteration (scale a little)
						recommendedScale = 0.99;
					} else if (spstate[current - 1] < 1.0
						&& spstate[current] < 1.0) // not-visible->not-visible
					{
						recommendedScale *= 0.6;
					} else if (spstate[current - 1] < 1.0
						&& spstate[current] > 1.0) // not-visible->visible
					{
						// Halves the excess over 1; for example 1.4 becomes 1.2.
						recommendedScale = (recommendedScale - 1.0) / 2.0 + 1.0;
					}
						break;
				case 4:
					spstate[current] = recommendedScale;
					doLayout = false;
					// The last pass forces a fixed 0.95 scale and stops.
					recommendedScale = 0.95;				
					break;
				}
				if(_autoTranslation || _oneShotLayout)
				{
    				PointFloat3 tp = _xformMatrix.getTranslation();
    				translate.add(tp);
    				// Re-expresses the translation relative to the current matrix translation tp
    				// after scaling.
    				translate.multiply((float) recommendedScale);
    				translate.subtract(tp);
				}
				scale = Matrix4x4.createScale(recommendedScale);
	
			} else {
				// No plane gave a positive scale, so layout ends unchanged.
				doLayout = false;
			}
			++current;
		}

		/* do the final stage because our loop ended on the last one */
		if (scaleIsValid == 1 && recommendedScale < 1.0) {
		    if (_autoTranslation || _oneShotLayout)
                _xformMatrix.translate(translate.getValue(0), translate.getValue(1),
					translate.getValue(2));
			_xformMatrix.premultiply(scale);
		}
        /* layout done -- reset the viewport group matrix */
		_groupMatrix.resetValue();
		_oneShotLayout = false;
	}

	/** Add the specified child to this component but to the 'view' subtree only. */
	public synchronized void addChild(ISceneNode child) {
		// User children always go under _xformGroup, so the layout transform applies to them.
		_xformGroup.addChild(child);
	}

	/** Remove the specified child from this component but only from the 'view' subtree. */
	public synchronized void removeChild(ISceneNode child) {
		_xformGroup.removeChild(child);
	}

	/** Remove all children from this component. */
	public synchronized void removeAllChildren() {
		// Clears the whole tree, then rebuilds the two fixed groups so later addChild calls still
		// work.
		super.removeAllChildren();
		_viewportGroup.removeAllChildren();
		_xformGroup.removeAllChildren();
		super.addChild(_viewportGroup);
		_viewportGroup.addChild(_xformGroup);
	}

	private Vector _lights;
	private FogStyleEnum _fogStyle;
	private double _fogNear;
	private double _fogFar;
	private double _fogDensity;
	protected TraverserBase _traverser;
	// Base matrix attribute
	protected AttributeMatrix4x4 _matrix = new AttributeMatrix4x4("matrix", new Matrix4x4(),
		new PointFloat3(), AttributeBehaviorModeEnum.INHERITABLE);
	// _viewportGroup Matrix attribute (unmodulated)
	protected AttributeMatrix4x4 _groupMatrix;
	// _xformGroup Matrix attribute (auto layout translate/scale)
	protected AttributeMatrix4x4 _xformMatrix;
	private boolean _autoLayout;
    private boolean _autoTranslation;
	protected boolean _oneShotLayout;

	/* hierarchy management */
	private GroupSceneNode _viewportGroup;
	private GroupSceneNode _xformGroup;
}
