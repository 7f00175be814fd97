package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;

/**
 *
 * FieldAxisMap creates axis maps describing the coordinate extents of an incoming field.
 *
 */
public class FieldAxisMap
    extends ComponentBase
    implements ISimpleFieldDispatched
{

    /**
     * Error codes for this component; they are not raised anywhere in the code shown here.
     */
    public final static int ERROR_INVALID_INPUT_FIELD = 1;

    public final static int ERROR_INVALID_NODE_DATA_INDEX = 2;

	private AxisMapSource _outputXAxisMap;

	private AxisMapSource _outputYAxisMap;

	private AxisMapSource _outputZAxisMap;

	private AttributeNumber _minX = new AttributeNumber("minX");

	private AttributeNumber _maxX = new AttributeNumber("maxX");

	private AttributeNumber _minY = new AttributeNumber("minY");

	private AttributeNumber _maxY = new AttributeNumber("maxY");

	private AttributeNumber _minZ = new AttributeNumber("minZ");

	private AttributeNumber _maxZ = new AttributeNumber("maxZ");

	/**
	 * This is the only input; simpleUpdate receives the field delivered through it.
	 */
	private FieldSourceProxy _inputField;
	
	
    /**
     * INTERNAL --- FieldAxisMap constructor
     */
    public FieldAxisMap()
    {
        this("FieldAxisMap");
    }

    /**
     * INTERNAL --- FieldAxisMap constructor
     */
    public FieldAxisMap(String name)
    {
        super(name);

        // The SimpleFieldDispatcher calls simpleUpdate with the current input field.
        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleFieldDispatcher(this));
        
        AttributeList attributes = getAttributeList();

        // Specifies min x for axis map x range
        attributes.addAttribute(_minX);
        
        // Specifies max x for axis map x range
        attributes.addAttribute(_maxX);

        // Specifies min y for axis map y range
        attributes.addAttribute(_minY);
        
        // Specifies max y for axis map y range
        attributes.addAttribute(_maxY);

        // Specifies min z for axis map z range
        attributes.addAttribute(_minZ);

        // Specifies max z for axis map z range
        attributes.addAttribute(_maxZ);
        
        // The input source and the three output sources must be registered with the base class to
        // join the pipeline.
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

    	_outputXAxisMap = new AxisMapSource(this, "outputXAxisMap");
    	_outputYAxisMap = new AxisMapSource(this, "outputYAxisMap");
    	_outputZAxisMap = new AxisMapSource(this, "outputZAxisMap");
    	_addOutputDataSource(_outputXAxisMap);	    	
    	_addOutputDataSource(_outputYAxisMap);	    	
    	_addOutputDataSource(_outputZAxisMap);	    	
    }

	public synchronized AxisMapSource getOutputXAxisMap()
	{
		return _outputXAxisMap;
	}

	public synchronized AxisMapSource getOutputYAxisMap()
	{
		return _outputYAxisMap;
	}

	public synchronized AxisMapSource getOutputZAxisMap()
	{
		return _outputZAxisMap;
	}


    /**
     * @clad:property
     * @miniDoc <P>Returns the minX attribute specifying the lower bound on the X axis,
     * or null if the attribute is unset.</P>
     */
    final public synchronized Double getMinX()
    {
		// An unset attribute reads as null rather than as its default value, so callers can tell
		// "not set" apart from any number.
		if ( _minX.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
			{
			return null;
			}
		return new Double(_minX.getValue().doubleValue());
    }

    /**
     * @clad:property
     * @miniDoc <P>Sets the minX attribute specifying the lower bound on the X axis.</P><P>If the user has
     * previously set the minX attribute, this attribute may be unset by calling this
     * method with a null argument. If the minX attribute has not been set, or if an 
     * attempt is made to set it to a value other than what it was previously set to, 
     * a Component Update Needed notification will be sent up the data/request pipeline.</P>
     */
    final public synchronized void setMinX(Double minX)
    {
		// Passing null unsets the bound so the field extent applies again; each setter sends an
		// update only when the state actually changes.
		if ( minX == null )
			{
			// if trying to unset and already unset then do nothing
			if ( _minX.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
				{
				return;
				}
			// else unset
			_minX.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		else
			{
			// if already the same value then do nothing
			if ( _minX.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				minX.equals(getMinX()))
				{
				return;
				}
			_minX.setValue(new Double(minX.doubleValue()));
			}
		sendUpdateNeeded();
    }

    /**
     * @clad:property
     * @miniDoc <P>Returns the maxX attribute specifying the upper bound on the X axis,
     * or null if the attribute is unset.</P>
     */
    final public synchronized Double getMaxX()
    {
		if ( _maxX.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
			{
			return null;
			}
		return new Double(_maxX.getValue().doubleValue());
    }

    /**
     * @clad:property
     * @miniDoc <P>Sets the maxX attribute specifying the upper bound on the X axis.</P><P>If the user has
     * previously set the maxX attribute, this attribute may be unset by calling this
     * method with a null argument. If the maxX attribute has not been set, or if an 
     * attempt is made to set it to a value other than what it was previously set to, 
     * a Component Update Needed notification will be sent up the data/request pipeline.</P>
     */
    final public synchronized void setMaxX(Double maxX)
    {
		if ( maxX == null )
			{
			// if trying to unset and already unset then do nothing
			if ( _maxX.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
				{
				return;
				}
			// else unset
			_maxX.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		else
			{
			// if already the same value then do nothing
			if ( _maxX.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				maxX.equals(getMaxX()))
				{
				return;
				}
			_maxX.setValue(new Double(maxX.doubleValue()));
			}
		sendUpdateNeeded();
    }

    /**
     * @clad:property
     * @miniDoc <P>Returns the minY attribute specifying the lower bound on the Y axis,
     * or null if the attribute is unset.</P>
     */
    final public synchronized Double getMinY()
    {
		if ( _minY.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
			{
			return null;
			}
		return new Double(_minY.getValue().doubleValue());
    }

    /**
     * @clad:property
     * @miniDoc <P>Sets the minY attribute specifying the lower bound on the Y axis.</P><P>If the user has
     * previously set the minY attribute, this attribute may be unset by calling this
     * method with a null argument. If the minY attribute has not been set, or if an 
     * attempt is made to set it to a value other than what it was previously set to, 
     * a Component Update Needed notification will be sent up the data/request pipeline.</P>
     */
    final public synchronized void setMinY(Double minY)
    {
		if ( minY == null )
			{
			// if trying to unset and already unset then do nothing
			if ( _minY.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
				{
				return;
				}
			// else unset
			_minY.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		else
			{
			// if already the same value then do nothing
			if ( _minY.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				minY.equals(getMinY()))
				{
				return;
				}
			_minY.setValue(new Double(minY.doubleValue()));
			}
		sendUpdateNeeded();
    }

    /**
     * @clad:property
     * @miniDoc <P>Returns the maxY attribute specifying the upper bound on the Y axis,
     * or null if the attribute is unset.</P>
     */
    final public synchronized Double getMaxY()
    {
		if ( _maxY.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
			{
			return null;
			}
		return new Double(_maxY.getValue().doubleValue());
    }

    /**
     * @clad:property
     * @miniDoc <P>Sets the maxY attribute specifying the upper bound on the Y axis.</P><P>If the user has
     * previously set the maxY attribute, this attribute may be unset by calling this
     * method with a null argument. If the maxY attribute has not been set, or if an 
     * attempt is made to set it to a value other than what it was previously set to, 
     * a Component Update Needed notification will be sent up the data/request pipeline.</P>
     */
    final public synchronized void setMaxY(Double maxY)
    {
		if ( maxY == null )
			{
			// if trying to unset and already unset then do nothing
			if ( _maxY.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
				{
				return;
				}
			// else unset
			_maxY.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		else
			{
			// if already the same value then do nothing
			if ( _maxY.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				maxY.equals(getMaxY()))
				{
				return;
				}
			_maxY.setValue(new Double(maxY.doubleValue()));
			}
		sendUpdateNeeded();
    }

    /**
     * @clad:property
     * @miniDoc <P>Returns the minZ attribute specifying the lower bound on the Z axis,
     * or null if the attribute is unset.</P>
     */
    final public synchronized Double getMinZ()
    {
		if ( _minZ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
			{
			return null;
			}
		return new Double(_minZ.getValue().doubleValue());
    }

    /**
     * @clad:property
     * @miniDoc <P>Sets the minZ attribute specifying the lower bound on the Z axis.</P><P>If the user has
     * previously set the minZ attribute, this attribute may be unset by calling this
     * method with a null argument. If the minZ attribute has not been set, or if an 
     * attempt is made to set it to a value other than what it was previously set to, 
     * a Component Update Needed notification will be sent up the data/request pipeline.</P>
     */
    final public synchronized void setMinZ(Double minZ)
    {
		if ( minZ == null )
			{
			// if trying to unset and already unset then do nothing
			if ( _minZ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
				{
				return;
				}
			// else unset
			_minZ.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		else
			{
			// if already the same value then do nothing
			if ( _minZ.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				minZ.equals(getMinZ()))
				{
				return;
				}
			_minZ.setValue(new Double(minZ.doubleValue()));
			}
		sendUpdateNeeded();
    }

    /**
     * @clad:property
     * @miniDoc <P>Returns the maxZ attribute specifying the upper bound on the Z axis,
     * or null if the attribute is unset.</P>
     */
    final public synchronized Double getMaxZ()
    {
		if ( _maxZ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
			{
			return null;
			}
		return new Double(_maxZ.getValue().doubleValue());
    }

    /**
     * @clad:property
     * @miniDoc <P>Sets the maxZ attribute specifying the upper bound on the Z axis.</P><P>If the user has
     * previously set the maxZ attribute, this attribute may be unset by calling this
     * method with a null argument. If the maxZ attribute has not been set, or if an 
     * attempt is made to set it to a value other than what it was previously set to, 
     * a Component Update Needed notification will be sent up the data/request pipeline.</P>
     */
    final public synchronized void setMaxZ(Double maxZ)
    {
		if ( maxZ == null )
			{
			// if trying to unset and already unset then do nothing
			if ( _maxZ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
				{
				return;
				}
			// else unset
			_maxZ.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		else
			{
			// if already the same value then do nothing
			if ( _maxZ.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
				maxZ.equals(getMaxZ()))
				{
				return;
				}
			_maxZ.setValue(new Double(maxZ.doubleValue()));
			}
		sendUpdateNeeded();
    }

    
    /**
     * @see com.zalnono.openviz2.fw.base.ISimpleFieldDispatched#simpleUpdate(com.zalnono.openviz2.fw.field.IField)
     */
	public synchronized void simpleUpdate(IField inputField) throws ComponentException
	{
		// The outputs are cleared first, so a null field or an exception further on leaves no
		// stale axis maps downstream.
		_outputXAxisMap.setAxisMap(null);
		_outputYAxisMap.setAxisMap(null);
		_outputZAxisMap.setAxisMap(null);
		
		if ( inputField == null )
			return;

		FieldAdapter fieldAdapter = new FieldAdapter( inputField );
		MeshAdapter meshAdapter = new MeshAdapter();
		fieldAdapter.getMesh( meshAdapter );
		
		// get the nodal coordinates
		DataArrayAdapter coordDataArray = new DataArrayAdapter();
		meshAdapter.getCoordinates( coordDataArray );

		// The coordinate extents are taken to hold the minimum point at index 0 and the maximum
		// point at index 1.
		ArrayPointFloat3 coordArray = new ArrayPointFloat3( coordDataArray.getExtents() );

		// create minimum and maximum coordinate points for setting axis map extents
		PointFloat3 minimumPt = new PointFloat3(coordArray.getValue(0));
		PointFloat3 maximumPt = new PointFloat3(coordArray.getValue(1));
		
		// Each bound set by the user overrides one component of the field extent, and the others
		// stay as the field gives them; for example, minX=0 on extents (2,3,4)-(9,9,9) gives an x
		// range of 0 to 9. Min is never checked against max.
		if ( _minX.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			minimumPt.setValue(0,(float)_minX.getValue().floatValue());
		
		if ( _maxX.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			maximumPt.setValue(0,(float)_maxX.getValue().floatValue());
		
		if ( _minY.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			minimumPt.setValue(1,(float)_minY.getValue().floatValue());
		
		if ( _maxY.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			maximumPt.setValue(1,(float)_maxY.getValue().floatValue());
		
		if ( _minZ.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			minimumPt.setValue(2,(float)_minZ.getValue().floatValue());
		
		if ( _maxZ.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
			maximumPt.setValue(2,(float)_maxZ.getValue().floatValue());

		float[] xComponents = new float[2];
		xComponents[0] = minimumPt.getValue(0);
		xComponents[1] = maximumPt.getValue(0);

		ArrayFloat xComponentsArray = new ArrayFloat( xComponents );
		// The same two-value array serves as both arguments, which makes the map linear and
		// identity-like over the range from min to max.
		LinearAxisMapImpl outputXAxisMap = new LinearAxisMapImpl( xComponentsArray, xComponentsArray );

		outputXAxisMap.setLabel( "X Axis" );
		float[] yComponents = new float[2];
		yComponents[0] = minimumPt.getValue(1);
		yComponents[1] = maximumPt.getValue(1);

		ArrayFloat yComponentsArray = new ArrayFloat( yComponents );
		LinearAxisMapImpl outputYAxisMap = new LinearAxisMapImpl( yComponentsArray, yComponentsArray );
		outputYAxisMap.setLabel( "Y Axis" );

		float[] zComponents = new float[2];
		zComponents[0] = minimumPt.getValue(2);
		zComponents[1] = maximumPt.getValue(2);

		ArrayFloat zComponentsArray = new ArrayFloat( zComponents );
		LinearAxisMapImpl outputZAxisMap = new LinearAxisMapImpl( zComponentsArray, zComponentsArray );
		outputZAxisMap.setLabel( "Z Axis" );

		_outputXAxisMap.setAxisMap( outputXAxisMap );
		_outputYAxisMap.setAxisMap( outputYAxisMap );
		_outputZAxisMap.setAxisMap( outputZAxisMap );
	}

	public synchronized void setInputField(IFieldSource field)
	{
		_inputField.setSource(field);
	}

	public synchronized void connectInputField(IFieldSource field)
	{
		_inputField.connect(field);
	}

	public synchronized String getReleaseInfo() {
		return "OV242/46389";
	}

    /**
     * Resets one property, or every property when given ALL, to its default, and sends an update
     * if anything actually changed.
     */
    synchronized public void resetProperty(FieldAxisMapPropertyEnum property)
    {

	   int firstProperty,
	   	   lastProperty;
	
	   // This check only rejects null, since the parameter type already restricts the argument to
	   // FieldAxisMapPropertyEnum.
	   if (!(property instanceof FieldAxisMapPropertyEnum))
	       throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );
	
	   if (property == FieldAxisMapPropertyEnum.ALL) {
		   firstProperty = FieldAxisMapPropertyEnum.INPUT_FIELD.getValue();
		   lastProperty = FieldAxisMapPropertyEnum.MAX_Z.getValue();
	   }
	   else {
		   firstProperty = property.getValue();
		   lastProperty = property.getValue();
	   }
	
	   int startAttrValue = FieldAxisMapPropertyEnum.INPUT_FIELD.getValue();
	   boolean needsUpdate = false;
	   // The array is indexed by the enum value minus INPUT_FIELD's value (2), so MIN_X (3) maps
	   // to slot 1. Slot 0 is null because INPUT_FIELD has no attribute, and the array order must
	   // follow the enum numbering.
	   IAttribute [] attributes = {
		   null,_minX,_maxX,_minY,_maxY,_minZ,_maxZ
	   };
		
	   for (int thisProperty = firstProperty; thisProperty <= lastProperty; thisProperty++) {

		   // Reset attribute-backed properties; an update is needed if one was set by the user
		   if (attributes[thisProperty - startAttrValue] != null) {
			   // Once needsUpdate becomes true it stays true; otherwise it becomes true when this
			   // attribute had been set by the user.
			   needsUpdate = ((!needsUpdate) &&
   	                         (attributes[thisProperty - startAttrValue].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) ? false : true;
			   attributes[thisProperty - startAttrValue].resetValue();
		   }
            else if (thisProperty == FieldAxisMapPropertyEnum.INPUT_FIELD.getValue()) {
            	// Clearing the input source always forces an update.
            	needsUpdate = true;
            	_inputField.setSource(null);
            }
	   }
	   if (needsUpdate)
		   sendUpdateNeeded();
    }	
	
}
