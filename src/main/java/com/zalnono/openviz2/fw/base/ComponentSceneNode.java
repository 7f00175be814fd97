package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
  * Scene graph component class.
  * This is the base class for components which are scene graph group nodes.
  * All IComponent methods are delegated to a ComponentImpl.
  */
public abstract class ComponentSceneNode extends GroupSceneNode implements IComponentSceneNode, IComponentExtents {

	/**
	* Constructor for ComponentSceneNode
	*/
	public ComponentSceneNode(String strName) {
		// Delegates are bound to this node, so event sources and the parent checks in update()
		// refer to the scene node.
		_impl = new ComponentImpl(this, strName);
	}

	// Methods from IComponent

	/**
	* Returns the component's name.
	*/
	public String getName() {
		return _impl.getName();
	}

	/**
	* Sets the component's name.
	* Names should be unique (this is not enforced).
	*/
	public void setName(String strName) {
		_impl.setName(strName);
	}

	/**
	* Returns the component's current debug level.
	* The debug level is controlled by the TraceFlags property on the component,
	* and it affects what is displayed by infoMessage().
	* @return int - One of the constants from DebugConstants, OR-ed together
	* @see DebugConstants
	*/
	public int getDebugLevel () {
		return _impl.getDebugLevel();
	}

	/**
	* Sets the component's current debug level.
	* The debug level is controlled by the TraceFlags property on the component,
	* and it affects what is displayed by infoMessage().
	* @param nTraceFlags - One of the constants from DebugConstants, OR-ed together
	* @see DebugConstants
	*/
	public void setDebugLevel (int nTraceFlags) {
		_impl.setDebugLevel(nTraceFlags);
	}

	/**
	 * Called on a component to signal that it or its input has changed in some way, and it
	 * will need to update itself. Some components will also call this method on themselves
	 * after updating themselves if their update directly changes the scene graph,
	 * to make sure that this gets updated. This method does not automatically propagate this
	 * notification on to other components, although it may call sendUpdateNeeded() on itself, which
	 * will.
	 */
	public void markDirty() {
		_impl.markDirty();
	}

    //Methods from IComponent (continued)
	
    /**
	 * Called when something could have caused the component to need to update itself,
	 * and it should do so if it determines that it indeed needs to, based on its
	 * inputs and its attributes. Delegates to ComponentImpl.
	 * @return TraverserResultEnum - the result of the update
	 */
	public TraverserResultEnum update(Context context) {
		return _impl.update(context);
	}

    /**
     * Returns the number of dimensions in coordinate space.
     * @return the number of dimensions.
     */
    public int getNumCoordinateDimensions() {
		// This node always works in three dimensions.
		return 3;
    }

    /**
	 * Retrieve the component's world coordinate extents.
	 */
	public ArrayPointFloat3 getCoordinateExtents() {
		// Extents come only from a first input that is a FieldSourceProxy; any other setup throws
		// INTERNAL code 51.
		IFieldSource src = null;
	    Vector vInputs = _impl.getInputDataSources();
	    if (vInputs.size() > 0) {
	        Object inputSource = vInputs.elementAt(0);
	        if (inputSource instanceof FieldSourceProxy) {
	            src = ((FieldSourceProxy)inputSource).getSource();
			}
	    }

		if (src == null)
			throw new ComponentException(this, ExceptionTypeEnum.INTERNAL, 51, "getCoordinateExtents() is not implemented");
		
		IField field = src.getField();
		// Returns null, rather than throwing, when the source has no field yet.
		if(field == null)  //no field
			return null;
        FieldAdapter fa = new FieldAdapter(field);
        MeshAdapter ma = new MeshAdapter();
        fa.getMesh(ma);
        DataArrayAdapter da = new DataArrayAdapter();
        ma.getCoordinates(da);
        // Extents hold min at index 0 and max at index 1; they are cloned so the updates below do
        // not write into the mesh's array.
        ArrayPointFloat3 cext = new ArrayPointFloat3(da.getExtents()).clonePointFloat3();		
		ITransform xform = field.getTransform();
		if (xform == null || xform.getFlags().isIdentity())
			return cext;
		
		// Nonlinear transforms throw INTERNAL code 52, because transforming only the corners does
		// not bound the result.
		if (!xform.getFlags().isLinear())
			throw new ComponentException(this, ExceptionTypeEnum.INTERNAL, 52, "Can't get coordinate extents for nonlinear transform");
			
		// Brute force method (correct for any linear transform)
		PointFloat3 minold = cext.getValue(0);
		PointFloat3 maxold = cext.getValue(1);
		// Transforms all eight box corners, because a rotation can move the extremes to any
		// corner. For example, the unit box rotated 45 degrees about z spans x from about -0.71 to
		// 0.71.
		PointFloat3[] points = new PointFloat3[8];
		points[0] = new PointFloat3(
			minold.getValue(0), 
			minold.getValue(1), 
			minold.getValue(2));
		points[1] = new PointFloat3(
			maxold.getValue(0), 
			minold.getValue(1), 
			minold.getValue(2));
		points[2] = new PointFloat3(
			minold.getValue(0), 
			maxold.getValue(1), 
			minold.getValue(2));
		points[3] = new PointFloat3(
			maxold.getValue(0), 
			maxold.getValue(1), 
			minold.getValue(2));
		points[4] = new PointFloat3(
			minold.getValue(0), 
			minold.getValue(1), 
			maxold.getValue(2));
		points[5] = new PointFloat3(
			maxold.getValue(0), 
			minold.getValue(1), 
			maxold.getValue(2));
		points[6] = new PointFloat3(
			minold.getValue(0), 
			maxold.getValue(1), 
			maxold.getValue(2));
		points[7] = new PointFloat3(
			maxold.getValue(0), 
			maxold.getValue(1), 
			maxold.getValue(2));

		// Transforms the corners in place; the source and destination are the same array.
		xform.getMatrix().transform(points, points);

		PointFloat3 min = new PointFloat3(points[0]);
		PointFloat3 max = new PointFloat3(points[0]);
		for (int i = 1; i < 8; i++) {
			// The else-if is correct because min and max both start at points[0], so one value
			// cannot be a new minimum and a new maximum at once.
			if (points[i].getValue(0) < min.getValue(0))
				min.setValue(0, points[i].getValue(0));
			else if (points[i].getValue(0) > max.getValue(0))
				max.setValue(0, points[i].getValue(0));
			if (points[i].getValue(1) < min.getValue(1))
				min.setValue(1, points[i].getValue(1));
			else if (points[i].getValue(1) > max.getValue(1))
				max.setValue(1, points[i].getValue(1));
			if (points[i].getValue(2) < min.getValue(2))
				min.setValue(2, points[i].getValue(2));
			else if (points[i].getValue(2) > max.getValue(2))
				max.setValue(2, points[i].getValue(2));
		}
		cext.setValue(0, min);
		cext.setValue(1, max);
		return cext;
   }

	/**
	 * This does the normal Visitor pattern.
	 * Calls traverseComponentSceneNode(this);
	 */
	public TraverserResultEnum accept(TraverserBase traverser)
	{
		return traverser.traverseComponentSceneNode(this);
	}

	/**
	 * Called to draw the component; delegates to drawComponent().
	 */
	public void draw(Context context)
	{
		try
		{
			// Bit 0x20, which is 32, enables the draw trace message.
			if ((getDebugLevel() & 0x20) != 0) {
				infoMessage(32, "Calling component draw method");
			}
			// Failures in drawComponent are turned into exception events and never escape draw().
			drawComponent(context);
		}
		catch (ComponentException e)
		{
			// Convert ComponentExceptions into event messages
			generateComponentExceptionEvent(e);
		}
		catch (Throwable e)
		{
			// Convert unknown implementation-dependent throwables into event messages
			generateComponentExceptionEvent(new ComponentException(this,ExceptionTypeEnum.INTERNAL,12,e.toString()));
		}
	}
	
	/**
	 * Does nothing by default; subclasses override it to render.
	 */
	protected void drawComponent(Context context)
	{
	}

	/**
     * This method is called by the component to let others know that it's changed in some way,
	 * and so they will need to update themselves.
     * Users of the component will call this method on it to signal that its inputs have
     * changed and it should update itself.
     * Property change listeners of the outputs are notified with a null old value.
     * If strPropertyName is not null, only the output with that property name is announced.
     * @param strPropertyName - The name of the property that's changing (optional)
     */
    public void sendUpdateNeeded(String strPropertyName) {
        _impl.sendUpdateNeeded(strPropertyName);
    }

    /**
      * This method is called by the component to let others know that it's changed in some way,
	  * and so they will need to update themselves.
      * Users of the component will call this method on it to signal that its inputs have
      * changed and it should update itself.
      * Property change listeners of all outputs are notified with a null old value.
      */
    public void sendUpdateNeeded() {
        sendUpdateNeeded(null);
    }

    /**
	 * Returns whether the component needs to update itself.
     * @return boolean, true if update needed, false if not.
     */
    public boolean needsUpdate() {
        return _impl.needsUpdate();
    }

    /**
      * Add a PropertyChangeListener to the listener list.
      * The listener is registered for all properties.
      * @param pcl - The PropertyChangeListener to be added
      */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        _impl.addPropertyChangeListener(pcl);
    }

    /**
      * Remove a PropertyChangeListener from the listener list.
      * This removes a PropertyChangeListener that was registered
      * for all properties.
      * @param pcl - The PropertyChangeListener to be removed
      */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _impl.removePropertyChangeListener(pcl);
    }

    /**
      * Reports a bound property update to any registered listeners.
      * The oldValue and the newValue may be null and will be passed through.
      * @param strPropertyName - The name of the property that was changed
      * @param oldValue - The old value of the property
      * @param newValue - The new value of the property
      */
    public void firePropertyChange(String strPropertyName, Object oldValue, Object newValue) {
        _impl.firePropertyChange(strPropertyName, oldValue, newValue);
    }

    // Methods from ComponentExceptions

    /**
      * Add the specified ComponentExceptionListener to receive ComponentExceptionEvents from this Component.
      * @param cel - The ComponentExceptionListener to be added
      */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener cel) {
        _impl.addComponentExceptionListener(cel);
    }

    /**
      * Remove the specified ComponentExceptionListener so that it no longer receives ComponentExceptionEvents from this Component.
      * @param cel - The ComponentExceptionListener to be removed
      */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener cel) {
        _impl.removeComponentExceptionListener(cel);
    }
	
	/**
	 * Sends a component exception event describing the exception to all listeners
	 * that have registered with addComponentExceptionListener.
	 * @param ce - the ComponentException object
	 */
    public void generateComponentExceptionEvent(ComponentException ce) {
        _impl.generateComponentExceptionEvent(ce);
    }

	/**
      * Reports an informational message regarding the status of this component.
	  * @param nLevel - A constant from DebugConstants
      * @param strText - The text of the informational message
      * @see DebugConstants
      */
    public void infoMessage (int nLevel, String strText) {
        _impl.infoMessage(nLevel, strText);
    }
	
    /**
	 * Reports a warning message regarding this component.
     * @param nLevel - A constant from DebugConstants
	 * @param strText - The text of the warning message
	 * @see DebugConstants
	 */
    public void warning (int nLevel, String strText) {
		_impl.warning(nLevel, strText);
    }

	// Methods from IDataSourceComponent

	/**
	  * Call this method from subclass initializer to inform the context of an input data source.
	  * @param dsp - The IDataSourceProxy that gets the input
	  * @see IDispatcher
	  * @see IDataSourceProxy
	  */
	protected void _addInputDataSource(IDataSourceProxy dsp) {
		_impl._addInputDataSource(dsp);
	}

	// Methods from IDataSinkComponent

	/**
	* Call this method from the component's initializer to add an output
	* data source that is notified by sendUpdateNeeded()
	* @param ds - The IDataSource that is an output
	* @see IDataSource
	*/
	protected void _addOutputDataSource(IDataSource ds) {
		_impl._addOutputDataSource(ds);
	}

	/**
	  * Call this method from subclass initializer to set a dispatcher
	  * @param dispatcher - The IDispatcher that is called with the inputs on update
	  * @see IDispatcher
	  */
	protected void _setDispatcher(IDispatcher dispatcher) {
		_impl._setDispatcher(dispatcher);
	}
	
	/*
	 * An instance of the implementation object for this component
	 */
    private ComponentImpl _impl;
}
