/*
 * Reports pointer presses, clicks and double clicks to registered listeners as positions in the
 * model space of the assigned scene node. PointInteractorBase turns pointer events into mouseDown,
 * click and doubleClick, and each is mapped here to a type code and passed to _handleEvent. That
 * method converts the screen position through viewport NDC and the node's matrices onto the XY
 * plane. A PointProbeEvent holding the result then goes to each listener's matching method;
 * mouseUp is not reported.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.util.Vector;

/**
 * Probes points within 2D scenes and dispatches click, mousedown, and 
 * dblclick messages
 */
public class PointProbeInteractor
	extends PointInteractorBase
	implements ISceneNodeInteractor
{
	public PointProbeInteractor()
	{
		super("PointProbeInteractor");
		
		// Button mask 1 with no modifiers gives click callbacks. Through PointHandler this also
		// installs the hidden press, release and drag triggers the base class needs.
		_pointHandler.addTrigger(1,0,PointerInputEvent.CLICK_EVENT,null);
		_sceneNodeBase = new SceneNodeInteractorBase();		
	}

   //-----------------------------------------------------------------------
	
	public ISceneNode getSceneNode()
	{
		return(_sceneNodeBase.getSceneNode());
	}
	
	//-----------------------------------------------------------------------

   public void setSceneNode(ISceneNode sceneNode)
	{
		_sceneNodeBase.setSceneNode(sceneNode);
	}

	//-----------------------------------------------------------------------

	public synchronized void resetProperty(SceneNodeInteractorPropertyEnum property)
	{
		// A null property fails the instanceof test and throws. ALL resolves to the SCENE_NODE
		// value alone, so the loop runs once and only the scene node can be reset. Any other value
		// makes the loop test only that value and change nothing.
		if(!(property instanceof SceneNodeInteractorPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		int start = (property == SceneNodeInteractorPropertyEnum.ALL)
			? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
			: property.getValue();

		int end = (property == SceneNodeInteractorPropertyEnum.ALL)
			? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue()
			: property.getValue();

		final int SCENE_NODE =
			SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

		for(int i=start; i<=end; i++)
		{
			if(i == SCENE_NODE)
				setSceneNode(null);
		}

	}

	//-----------------------------------------------------------------------

	// Event types: 0 = click, 1 = double click, 2 = mouse down

	public boolean mouseDown(double x, double y, Object param)
	{
		return _handleEvent(2,(int) x,
			(int) y, param);
	}

	//-----------------------------------------------------------------------

	public boolean mouseUp(double x, double y, Object param)
	{
		return false;
	}

	//-----------------------------------------------------------------------

	public boolean click(double x, double y, Object param)
	{
		return _handleEvent(0,(int) x,
			(int) y, param);
	}

	//-----------------------------------------------------------------------

	public boolean doubleClick(double x, double y, Object param)
	{
		return _handleEvent(1,(int) x,
			(int) y, param);
	}

	//-----------------------------------------------------------------------

	public synchronized void addPointProbeListener(PointProbeListener listener)
	{
		// Adding a listener that is already present does nothing, so each listener is called once
		// per event.
		if(_pointProbeListeners.contains(listener) == false)
			_pointProbeListeners.addElement(listener);
	}

	//-----------------------------------------------------------------------

	public synchronized void removePointProbeListener(PointProbeListener listener)
	{
		if(_pointProbeListeners.contains(listener))
			_pointProbeListeners.removeElement(listener);
	}

	//-----------------------------------------------------------------------

	protected void _generatePointProbeEvent(int type, float x, float y, Object param)
	{
		// One event object is shared by all listeners. The list is copied under the lock so
		// listeners can add or remove listeners during dispatch without changing this round. A
		// type other than 0, 1 or 2 calls nothing.
		PointProbeEvent event = new PointProbeEvent(this, x, y, param);

		Vector listeners;

		// Clone the vector in a synchronized block

		synchronized(this)
		{				
			listeners = (Vector)_pointProbeListeners.clone();
		} 

		int listenerCount = listeners.size();

		for(int i=0; i<listenerCount; i++)
		{
			PointProbeListener listener = (PointProbeListener)
				listeners.elementAt(i);

			switch(type)
			{
				case 2:
				{
					listener.onMouseDown(event);
					break;
				}
				case 0:
				{
					listener.onClick(event);
					break;
				}
				case 1:
				{
					listener.onDoubleClick(event);
					break;
				}
				default:
					break;
			}
		}
	}

	protected SceneNodeInteractorBase _sceneNodeBase;

	protected Vector _pointProbeListeners = new Vector();

	/**
	 * The two matrices are handed to getMatrices and then used by reverseTransformPoint. The
	 * method returns true even when no point is found on the XY plane, in which case no event is
	 * sent.
	 */
	protected boolean _handleEvent(int type, int x, int y, Object param)
	{
		Matrix4x4 worldToModel = new Matrix4x4();
		Matrix4x4 worldToView = new Matrix4x4();

		//get NDC in SceneNode model coords, and then viewport coords

		PointFloat3 pfNDCInModel = _convertToViewportNDC(
			_sceneNodeBase.getMatrices(worldToModel,worldToView),x,y);

		// Convert to model coordinates

		PointFloat3 pfModel = SceneNodeInteractorBase.reverseTransformPoint(
			pfNDCInModel.getValue(0),pfNDCInModel.getValue(1),
			worldToModel,worldToView,AxesPlaneEnum.XY);

		if (pfModel != null)
			_generatePointProbeEvent(type,pfModel.getValue(0),pfModel.getValue(1),param);

		return true;
	}
}
