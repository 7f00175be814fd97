package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBase;
import com.zalnono.openviz2.fw.attribute.AttributeList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for all components that perform a given job without
 * dispatching input.
 * <p>NonDispatchedComponent implements IComponent to provide the given
 * component a name and a debug level as well as the utility methods
 * infoMessage() and warning().
 * 
 * @see com.zalnono.openviz2.fw.base.IComponent
 */
public class NonDispatchedComponent implements IComponent {
	/**
	 * The debug levels are powers of two, so they can be combined as bit flags; for example
	 * DISPATCH|DRAW equals 33.
	 */
	public static final int DEBUG_LEVEL_DISPATCH = 1;
    public static final int DEBUG_LEVEL_ATTRIBUTES = 2;
    public static final int DEBUG_LEVEL_INPUT_DATASOURCE = 4;
    public static final int DEBUG_LEVEL_OUTPUT_DATASOURCE = 8;
    public static final int DEBUG_LEVEL_LAYOUT = 16;
    public static final int DEBUG_LEVEL_DRAW = 32;

	protected IComponent _parent;
	private String _name;
	private int _debugLevel;
	private Vector _componentExceptionListeners = new Vector();

	/**
	 * Constructor.  The parent of the component is set to itself.
	 * @param name the name of the component.
	 */
	public NonDispatchedComponent (String name) {
		// The name is copied, so a null name throws NullPointerException in the constructor.
		this.setName(name);
		_debugLevel = 0;
		// A parentless component reports itself as the source of its exceptions and owns its own
		// attributes.
		_parent = this;
	}

	/**
	 * Constructor
	 * @param parent the parent component.
	 * @param name the name of the component.
	 */
	public NonDispatchedComponent (IComponent parent, String name) {
		this.setName(name);
		_debugLevel = 0;
		_parent = parent;
	}

	// Implement IComponent methods

	/**
	 * Get the name of the component
	 *
	 * @return component name
	 */
	public String getName() { return _name;}

	/**
	 * set the name of the component
	 *
	 * @param component name
	 */
	public void setName(String name) { _name = new String(name);}

	/**
	 * get the debug level for this component
	 * @return the debug level
	 */
	public int getDebugLevel() {return _debugLevel;}

	/**
	 * Set the level of debugging to be done by this component
	 * @param level the debug level to set to
	 */
	public void setDebugLevel(int level) { _debugLevel = level;}

	
	/**
	* Get the release info of the component
	*
	* @return The release info of this component
	*/
	public String getReleaseInfo() {return("InternalRelease"); }
	
	
	public synchronized void addComponentExceptionListener(ComponentExceptionListener listener)
	{

		// Listeners are deduplicated by equals, so adding the same one twice still delivers each
		// event once.
		if (!_componentExceptionListeners.contains(listener))
		{
			_componentExceptionListeners.addElement(listener);
		}
	}

	public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener)
	{

		if (_componentExceptionListeners.contains(listener))
		{
			_componentExceptionListeners.removeElement(listener);
		}
	}

	public void generateComponentExceptionEvent(ComponentException ex)
	{

		int i, numComponentExceptionListeners;
		Vector componentExceptionListenerList;
		ComponentExceptionListener componentExceptionListener;
		
		// The exception is tied to the parent, not this helper, so listeners see the owning
		// component.
		ex.initComponent(_parent);
		
		ComponentExceptionEvent componentExceptionEvent= new ComponentExceptionEvent(this, ex);

		// Create a temporary list so if anybody adds/remove listeners while we are
		// processing the event, we aren't walking a list that is concurrently being modifed.
		
		synchronized(this) 
		{
			// Listeners are called outside the lock, on a snapshot, so a listener may add or
			// remove listeners without breaking this loop.
			componentExceptionListenerList = (Vector)_componentExceptionListeners.clone();
		}
		
		numComponentExceptionListeners = componentExceptionListenerList.size();
		
		for(i=0;i<numComponentExceptionListeners;i++)
		{
			componentExceptionListener = (ComponentExceptionListener)componentExceptionListenerList.elementAt(i);

			// A listener that throws stops delivery to the listeners after it.
			componentExceptionListener.exceptionOccurred(componentExceptionEvent);
		}

	}

	/**
	 * Report a message at the "information" severity level
	 * @param level the debug level for this message to be shown at
	 * @param msg the text of the message
	 */
	public void infoMessage( int level, String msg ) {
		// Every message goes to the listeners whatever _debugLevel is; the level travels inside
		// the exception.
		generateComponentExceptionEvent(new ComponentException(_parent, ExceptionTypeEnum.INFORMATION, level, msg) );
	}

	/**
	 * Report a message at the "warning" severity level
	 * @param level the debug level for this message to be shown at
	 * @param msg the text of the message
	 */
	public void warning(int level, String msg) {
		
		generateComponentExceptionEvent(new ComponentException(_parent, ExceptionTypeEnum.WARNING, level, msg) );
	}

	/**
	 * List the Attributes of this component.  If the component
	 * does not contain an AttributeList (IAttributeContainer), reports that instead.
	 */
	protected void _listAttributes() {
		// The attributes come from _parent, which is this object only when the one-argument
		// constructor was used.
		if (_parent instanceof IAttributeContainer) {
			AttributeList attrList = ((IAttributeContainer)_parent).getAttributeList();

			Enumeration attrEnum = attrList.elements();

			while (attrEnum.hasMoreElements()) {
				infoMessage(DEBUG_LEVEL_ATTRIBUTES, 
					((AttributeBase)attrEnum.nextElement()).toString());
			}
		}
		else {
			StringBuffer errorMessage = new StringBuffer();
			errorMessage.append("Component ");
			errorMessage.append(_name);
			errorMessage.append(" has no attribute list");
			infoMessage(DEBUG_LEVEL_ATTRIBUTES, errorMessage.toString());
		}
	}
}
