package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.DownsizeAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
   Downsize is a filter that implements the <b>Downsize</b> filter. It
   has one input port for a field. The input field is downsized by N Strides
   along each major axis and is connected to a Geometry node for rendering. 
   The algorithm picks every nth point, line or face along each axis.
   To restore the component to its original state,
   i.e. the state before the first 
   property modification was performed, call the resetProperty method.
 <dl>
   <dt><b>Data Input:</b></dt>
   <dd>&nbsp;</dd>
 	<dd>inputField (in class IField): The Field to be downsized by X Strides
   along each major axis.</dd>
 </dl>
 <dl>
 	<dt><b>Data Output:</b></dt>
 	<dd>&nbsp;</dd>
 	<dd>outputField (in class IField): The downsized Field</dd>
 </dl>
 <dl>
 	<dt><b>Property Enumerators:</b></dt>
 	<dd>&nbsp;</dd>
 	<dd>INPUT_FIELD: property enumerator for inputField</dd>
 	<dd>
 	<dd>
 	</dd>
 	
 <a name="errorcodes"><h1>
 <br>
 Error Codes</h1>
 <p>The Downsize
 component can throw runtime component exceptions with the following 
 error codes: </p>
 <dl>
 <dt><b><a name="errorcodes"><font size="+2">E_INVALID_INPUT_FIELD</font></a></b></dt>
 <br/>
 <dd> The input field specified could not be downsized. 
 	<br/>
 	<br/>
 </dd>
 <dt><b><a name="errorcodes"><font size="+2">E_UNSTRUCTURED_INPUT_FIELD</font></a></b></dt>
 	<br/>
	  <dd> The input field specified is Unstructured. 
 	<br/>
 	<br/>
 </dd>
 <dt><b><a name="errorcodes"><font size="+2">E_INVALID_STRIDE_VALUE</font></a></b></dt>
 	<br/>
 	<dd> The Stride value is invalid, it must be a positive Integer.
 	<br/>
 	<br/>
 </dd>
 </dl>
**/
public class Downsize extends ComponentSceneNode implements ISimpleFieldDispatched {
    /** Error code when the input Field is invalid. */
	public static final int E_INVALID_INPUT_FIELD = 1;
	/** Error code when the input Field is invalid. Unstructured Field. */
    public static final int E_UNSTRUCTURED_INPUT_FIELD = 2;
    /** Error code when the Stride value is invalid. Stride not positive. */
    public static final int E_INVALID_STRIDE_VALUE = 3;
    
    
    /**
     * All three strides start at 2, so a new component keeps every second point, line or face
     * along each axis; resetValue in resetProperty returns a stride to this value.
     */
    private AttributeNumber _xStride = new AttributeNumber("xStride", new Integer(2));
    private AttributeNumber _yStride = new AttributeNumber("yStride", new Integer(2));
    private AttributeNumber _zStride = new AttributeNumber("zStride", new Integer(2));
    private FieldSourceProxy _inputField;
    private FieldSource _outputField;
    
    /**
       Default Constructor (Downsize). 
     **/
    public Downsize() {
        this("Downsize");
    }

    /**
       Constructor (Downsize). 
       @param name The name of the component.
    **/
    public Downsize(String name) {
        // Attributes and data sources are registered inside the constructor, so every instance has
        // its own stride attributes and ports before the dispatcher is installed.
        super(name);

        AttributeList attrs = this.getAttributeList();

        attrs.addAttribute(_xStride);
        attrs.addAttribute(_yStride);
        attrs.addAttribute(_zStride);

        _inputField = new FieldSourceProxy(this, "inputField");
        this._addInputDataSource(_inputField);

        
        _outputField = new FieldSource(this, "outputField");
        this._addOutputDataSource(_outputField);
        
        // The dispatcher is set last, after both data sources exist, because it calls simpleUpdate
        // with the field from the input port.
        this._setDispatcher(new SimpleFieldDispatcher(this));
    }
    
    /**
	    Gets the X-Stride value of the Downsize component.
	    The X-Stride along the x- axis represents a step-size for picking every
	    nth point, line or face along X.
	    @return The X-Stride Value.
  	**/
    public final synchronized int getXStride() {
        return _xStride.getValue().intValue();
    }
    
    /**
	    Sets the X-Stride value of the Downsize component. 
	    The X-Stride along the x- axis represents a step-size for picking every
	    nth point, line or face along X.
	    @param xStride The X-Stride Value.
   */
    public synchronized void setXStride(int xStride) {
        // Setting the current value again returns early, with no range check and no update
        // request, so a repeated set does not recompute.
        if (this.getXStride() == xStride)
            return;
        
        // A stride below 1 is rejected before it is stored, so a failed call leaves the previous
        // value in place and never triggers an update.
        if(xStride < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         Downsize.E_INVALID_STRIDE_VALUE,
                                         "Invalid stride value");
        
        _xStride.setValue(new Integer(xStride));

        sendUpdateNeeded();
    }
    
  /**
    Gets the Y-Stride value of the Downsize component.
    The Y-Stride along the y- axis represents a step-size for picking every
    nth point, line or face along Y.
    @return The Y-Stride Value.
  */
    public final synchronized int getYStride() {
        return _yStride.getValue().intValue();
    }
    
    /**
	    Sets the Y-Stride value of the Downsize component.
	    The Y-Stride along the y- axis represents a step-size for picking every
	    nth point, line or face along Y.
	    @param yStride The Y-Stride Value.
   */
    public synchronized void setYStride(int yStride) {
        // Same rule as setXStride: an unchanged value returns early, and a value below 1 throws
        // E_INVALID_STRIDE_VALUE.
        if (this.getYStride() == yStride) 
            return;
        
        if( yStride < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         Downsize.E_INVALID_STRIDE_VALUE,
                                         "Invalid stride value");
        
        _yStride.setValue(new Integer(yStride));

        sendUpdateNeeded();
    }
 
    /**
	    Gets the Z-Stride value of the Downsize component.
	    The Z-Stride along the z- axis represents a step-size for picking every
	    nth point, line or face along Z.
	    @return The Z-Stride Value.
  	**/
    public final synchronized int getZStride() {
        return _zStride.getValue().intValue();
    }
    
    /**
	    Sets the Z-Stride value of the Downsize component.
	    The Z-Stride along the z- axis represents a step-size for picking every
	    nth point, line or face along Z.
	    @param zStride The Z-Stride Value.
   */
    public synchronized void setZStride(int zStride) {
        // Same rule as setXStride: an unchanged value returns early, and a value below 1 throws
        // E_INVALID_STRIDE_VALUE.
        if (this.getZStride() == zStride)
            return;
        
        if( zStride < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         Downsize.E_INVALID_STRIDE_VALUE,
                                         "Invalid stride value");
        
        _zStride.setValue(new Integer(zStride));

        sendUpdateNeeded();
    }
    
  
    /**
       Set the inputField property. This causes any existing connects to
       be removed.
       @see #connectInputField
       @param src New destination for the inputField property.
    **/
    public synchronized void setInputField(IFieldSource src) {
        _inputField.setSource(src);
    }

    /**
       Connect the inputField property. If setInputField has not been
       called, this allows multiple inputs to be connected to the
       property.
       @see #setInputField
       @param src New source to connect to the inputField property.
    **/
    public synchronized void connectInputField(IFieldSource src) {
        _inputField.connect(src);
    }

    /**
       Returns the output field. 
       @return the output field.
    **/
    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    /**
       Resets the specified property and resends stuff out.
       @param property property to reset
     */
    public synchronized void resetProperty(DownsizePropertyEnum property) {

        if (!(property instanceof DownsizePropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        
        // For ALL the loop runs over every resettable property, INPUT_FIELD (2) through Z_STRIDE
        // (5). Any single enumerator resets only itself.
        int start = (property == DownsizePropertyEnum.ALL) ?
                    DownsizePropertyEnum.INPUT_FIELD.getValue():
        property.getValue();
        
        int end = (property == DownsizePropertyEnum.ALL) ?
                    DownsizePropertyEnum.Z_STRIDE.getValue():
        property.getValue();
        
        // Enumerator values are shifted by INPUT_FIELD so they index attrs: INPUT_FIELD 2 gives
        // slot 0, X_STRIDE 3 gives slot 1, Z_STRIDE 5 gives slot 3. The array order must match the
        // enumerator order.
        int ifv = DownsizePropertyEnum.INPUT_FIELD.getValue();
                
        boolean requestUpdate = false;

        // Slot 0 is null because the input field is a data source, not an attribute, and is reset
        // by the else branch instead.
        IAttribute[] attrs = {
            null,
            _xStride,
            _yStride,
            _zStride
        };

        for (int i = start; i <= end; i++) {
            if (attrs[i-ifv] != null) {
                // An update is requested only if at least one reset attribute was set by the user,
                // so resetting attributes already at their defaults causes no recompute.
                requestUpdate = (requestUpdate || 
                                 (attrs[i-ifv].getLocalSourceMode() == 
                                  AttributeSourceModeEnum.SET_BY_USER));
                attrs[i-ifv].resetValue();
            } else if (i == DownsizePropertyEnum.INPUT_FIELD.getValue()) {
                // Clearing the input source always requests an update, whatever its previous
                // state.
                requestUpdate = true;
                _inputField.setSource(null);
            }
        }

        if (requestUpdate)
            sendUpdateNeeded();
    }

    /**
       Get release information.
       @return release info
    **/
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }
    
    /**
      Dispatcher function.
    */
    public synchronized void simpleUpdate(IField inputField) {

        // Earlier output is cleared before the null check, so a null input leaves the component
        // with no children and no output field.
        removeAllChildren();
        _outputField.setField(null);
        
        if (inputField == null){
            return;
        }
        
        IField outputField = null;
        
        try {
            
            // Create a DownSizeAlgorithm object, with the input field reference 
        	// provided as argument to the simpleUpdate method.
        	
            DownsizeAlgorithm downsizeAlgorithm =
                        new DownsizeAlgorithm(inputField, 
                                              this.getXStride(), 
                                              this.getYStride(), 
                                              this.getZStride());
                                              
            // The strides are read at this point, so the result always reflects the values stored
            // when the update runs.
            outputField = downsizeAlgorithm.compute();
        } 
	  catch(AlgorithmException ae){
          // Algorithm code 2: unstructured field, code 3: invalid stride
          if(ae.getCode() == 2){
              // Algorithm codes are mapped to component codes: 2 becomes
              // E_UNSTRUCTURED_INPUT_FIELD, 3 becomes E_INVALID_STRIDE_VALUE, and any other code
              // becomes E_INVALID_INPUT_FIELD.
              throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                            Downsize.E_UNSTRUCTURED_INPUT_FIELD,
                            "Unstructured input field ");
          }           
          else if(ae.getCode() == 3){ 
              throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                          Downsize.E_INVALID_STRIDE_VALUE,
                          "Invalid stride value");
          }else{
              throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                           Downsize.E_INVALID_INPUT_FIELD,
                           "Invalid input field.");
          }
      } 
        catch (ComponentException ce){          
            // Any ComponentException raised during the computation is replaced with
            // E_INVALID_INPUT_FIELD, and the original code and message are not kept.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                        Downsize.E_INVALID_INPUT_FIELD,
                                       "Invalid input field.");
        }
        	
        
	     // A null result leaves the output cleared and adds no geometry node.
	     if(outputField != null){ 
	     	_outputField.setField(outputField);
	        this.addChild(new GeometrySceneNode(outputField));
        }
    }
}
