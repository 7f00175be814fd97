package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.LogAxisMapImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
* Class CombineAxisMaps
* Combines multiple axismaps into a single axismap of the same type.
*/
public class CombineAxisMaps extends ComponentBase implements ISimpleDispatched {

    /**
    * Exception is thrown if any of the bound axismaps are discrete axismaps.
    */
    public static final int E_AXISMAP_NOT_SUPPORTED = 1;  
      
    /**
    * Exception is thrown if the bound axismaps do not have the same data type, 
    * or if there is a mixed use of linear and logarithmic axismaps
    */
    public static final int E_AXISMAP_MISMATCH = 2;
      
    /**
    * Exception is thrown if some of the bound axismaps have different logarithmic bases.
    */
    public static final int E_LOGBASE_MISMATCH = 3;
      
    
    /**
    * Constructor
    */
    public CombineAxisMaps() {
        this("CombineAxisMaps");
    }
    /**
    * Constructor
    */
    public CombineAxisMaps(String name) {
        super(name);
        _setDispatcher(new SimpleDispatcher(this));

        AttributeList attrs = getAttributeList();
        attrs.addAttribute(_min);
        attrs.addAttribute(_max);
        
        // The combined axismap is published through this output source and is rebuilt on each
        // update.
        _outputAxisMap = new AxisMapSource(this, "outputAxisMap");
        _addOutputDataSource(_outputAxisMap);
        _axisMapSourceProxies = new Vector();
    }
    
    
    
    /**
    * Returns the output data source.
    */
    public synchronized AxisMapSource getOutputAxisMap() {
        return _outputAxisMap;
    }
    
    /**
    * Adds an AxisMap to the set of combined axismaps.
    */
    public synchronized void addAxisMap(IAxisMapSource axisMapSource) {
        // Each source gets its own proxy. The same source added twice gives two proxies.
        AxisMapSourceProxy proxy = new AxisMapSourceProxy(this, null);
        proxy.connect(axisMapSource);
        _axisMapSourceProxies.addElement(proxy);
    }
    
    /**
    * Removes an AxisMap from the set of combined axismaps.
    */
    public synchronized void removeAxisMap(IAxisMapSource axisMapSource) {
        for (Enumeration e = _axisMapSourceProxies.elements(); e.hasMoreElements();) {
            AxisMapSourceProxy proxy = (AxisMapSourceProxy) e.nextElement();
            // Only the first connected proxy for this source is disconnected and removed. The
            // break also ends the enumeration right after the Vector has changed.
            if (proxy.isConnected() && proxy.getSource() == axisMapSource) {
                proxy.connect(null);
                _axisMapSourceProxies.removeElement(proxy);
                break;
            }
        }
    }
    
    /**
    * Removes all connected AxisMaps.
    */
    public synchronized void removeAxisMaps() {
        for (Enumeration e = _axisMapSourceProxies.elements(); e.hasMoreElements();) {
            AxisMapSourceProxy proxy = (AxisMapSourceProxy) e.nextElement();
            if (proxy.isConnected()) {
                proxy.connect(null);
            }
        }
        // The proxies are disconnected first, then the list is cleared.
        _axisMapSourceProxies.removeAllElements();
    }
    
    
    
    /**
    * Returns the current value of the min attribute. The attribute may be set by the user,
    * connected to lower level components or automatically resolved within this component.
    */    
    public final synchronized Object getMin() {
        return _min.getValue();
    }

    /**
    * Set the value of this attribute.
    */    
    public final synchronized void setMin(Object value) {
        if (value != null) {
            // We do some additional checking if setting a user value
            if (_min.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && getMin() != null && value.getClass() == getMin().getClass()) {
                boolean isEqual = false;
                if (value instanceof BigDecimal) {
                    if (((BigDecimal)getMin()).equals((BigDecimal)value)) {
                        isEqual = true;
                    }
                } else if (value instanceof Number) {
                    // checking equality for native datatype
                    if (((Number)getMin()).doubleValue() == ((Number)value).doubleValue()) {
                        return;
                    }
                } else if (value instanceof Date) {
                    if (((Date)getMin()).equals((Date)value)) {
                        isEqual = true;
                    }
                } else {
                    // Only BigDecimal, other Number types and Date are accepted when comparing
                    // against a user value of the same class.
                    throw new IllegalArgumentException("Invalid data type");
                }
                if (isEqual) {
                    return;
                }
            }
            _min.setValue(value);
        } else {
            // set the min attribute explicitly to empty value
            _min.resetValue();
        }
        // Resetting to null also triggers an update.
        sendUpdateNeeded();
    }
  
    /**
    * Returns the current value of the max attribute. The attribute may be set by the user,
    * connected to lower level components or automatically resolved within this component.
    */    
    public final synchronized Object getMax() {
        return _max.getValue();
    }

    /**
    * Set the value of this attribute.
    */    
    public final synchronized void setMax(Object value) {
        if (value != null) {
            // We do some additional checking if setting a user value
            if (_max.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && getMax() != null && value.getClass() == getMax().getClass()) {
                boolean isEqual = false;
                if (value instanceof BigDecimal) {
                    if (((BigDecimal)getMax()).equals((BigDecimal)value)) {
                        isEqual = true;
                    }
                } else if (value instanceof Number) {
                    // checking equality for native datatype
                    if (((Number)getMax()).doubleValue() == ((Number)value).doubleValue()) {
                        return;
                    }
                } else if (value instanceof Date) {
                    if (((Date)getMax()).equals((Date)value)) {
                        isEqual = true;
                    }
                } else {
                    throw new IllegalArgumentException("Invalid data type");
                }
                if (isEqual) {
                    return;
                }
            }
            _max.setValue(value);
        } else {
            // set the max attribute explicitly to empty value
            _max.resetValue();
        }
        sendUpdateNeeded();
    }
    /**
    * Use this method to reset a CombineAxisMaps property. 
    */
    public synchronized void resetProperty(CombineAxisMapsPropertyEnum combineAxisMapsProperty) {
        if (!(combineAxisMapsProperty instanceof CombineAxisMapsPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        // ALL covers the range from MIN to MAX. Any other value covers just itself.
        int begin = combineAxisMapsProperty == CombineAxisMapsPropertyEnum.ALL ? CombineAxisMapsPropertyEnum.MIN.getValue() : combineAxisMapsProperty.getValue();
        int end = combineAxisMapsProperty == CombineAxisMapsPropertyEnum.ALL ? CombineAxisMapsPropertyEnum.MAX.getValue() : combineAxisMapsProperty.getValue();
        // Enum values are shifted so that MIN maps to index 0. For example, ALL gives i from 2 to
        // 3, which is attrs[0] and attrs[1]; MAX gives attrs[1] only.
        int start = CombineAxisMapsPropertyEnum.MIN.getValue();

        boolean doUpdate = false;
        IAttribute[] attrs = new IAttribute[] { _min, _max };

        for (int i = begin; i <= end; i++) {
            // An update is only sent if at least one reset attribute had been set by the user.
            if (!doUpdate) doUpdate = (attrs[i - start].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attrs[i - start].resetValue();
        }
        if (doUpdate) sendUpdateNeeded();
    }
      
    
    /**
    * Update method of the component. 
    */
    public synchronized void simpleUpdate() throws ComponentException {
        // The output is cleared first, so that a ComponentException thrown below leaves no stale
        // axismap published.
        _outputAxisMap.setAxisMap(null);
        
        ArrayFloat coords = new ArrayFloat( new Dimensions(2));
        
        Array extents = null;
        String label = null;
        String unit = null;

        // The linear mapping for conversion between value and viewport coordinates
        double mapScale = 1;
        double mapOffset = 0;
        
        // flags to indicate whether this is the first connected axismap, 
        // whether this is a logarithmic axismap, and whether this is 
        // a currency format axismap
        boolean first = true;
        boolean isLog = false;
        boolean isCurrency = false;
        
        LogBaseEnum logBase = LogBaseEnum.BASE_10;
        
        ICurrencyFormat currencyFormat = null;
        
        // Loop on all axismaps
        for (Enumeration e = _axisMapSourceProxies.elements(); e.hasMoreElements();) {
            AxisMapSourceProxy proxy = (AxisMapSourceProxy) e.nextElement();
            if (!proxy.isConnected()) {
                continue;
            }
            
            IAxisMap sourceAxisMap = proxy.getSource().getAxisMap();
            if (sourceAxisMap instanceof IDiscreteAxisMapBase) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_NOT_SUPPORTED, "CombineAxisMaps does not support discrete axis maps");
            } else {
                // The first connected axismap fixes the label, the unit, linear or log, the log
                // base and currency for all the others.
                if (first) {
                    label = sourceAxisMap.getLabel();
                    unit = sourceAxisMap.getUnit();
                    if (sourceAxisMap instanceof ILogAxisMapInfo) {
                        isLog = true;
                        logBase = ((ILogAxisMapInfo)sourceAxisMap).getBase();
                    }
                    // Currency means the data class is BigDecimal. All axismaps must then match
                    // it.
                    if (sourceAxisMap.getDataClass() == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass)) {
                        isCurrency = true;
                    }
                } else {
                    // Make sure that all axismaps has the same datatype
                    if (sourceAxisMap instanceof ILogAxisMapInfo) {
                        if (!isLog) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_MISMATCH, "Can not combine logarithmic and linear axismaps");
                        }
                        
                        if (logBase != ((ILogAxisMapInfo)sourceAxisMap).getBase()) {
                            // Make sure all logarithmic axismaps has the same base
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_LOGBASE_MISMATCH, "Can not combine logarithmic axismaps with different bases");
                        }
                    } else if (isLog) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_MISMATCH, "Can not combine logarithmic and linear axismaps");
                    }
                    
                    // The update fails if exactly one of the first axismap and this one uses
                    // BigDecimal data.
                    if (isCurrency && sourceAxisMap.getDataClass() != (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass) || !isCurrency && sourceAxisMap.getDataClass() == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass)) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_AXISMAP_MISMATCH, "Can not combine currency and numeric axismaps");
                    }
                }
                if (isCurrency) {
                    
                    ArrayBigDecimal valueExtents = new ArrayBigDecimal((Array) sourceAxisMap.getValueExtents().clone());
                    if (valueExtents == null) {
                        continue;
                    }
                    
                    if (first) {
                        extents = valueExtents;
                        
                        // save the mapping between the very first axismap in order to make a 
                        //  scale-offset conversion to the viewport coords when we are out of data
                        IAxisMap.ArrayResult result = sourceAxisMap.mapValuesToCoordinates(valueExtents, null);
                        // If the first axismap cannot map its own extents, first stays true, so
                        // the next axismap is treated as the first one.
                        if (result.getNullMask() != null) {
                            continue;
                        }
                        
                        // With equal extents the slope cannot be derived, so the scale stays at 1
                        // and the offset at 0.
                        if (valueExtents.getValue(0).compareTo(valueExtents.getValue(1)) != 0) {
                            // store the scale and offset from the first extents
                            // for later use
                            ArrayFloat coordExtents = (ArrayFloat)result.getResultArray();
                            // For example, values from 10 to 20 mapped to coordinates 0 to 1 give
                            // a scale of 0.1 and an offset of -1.
                            mapScale = (coordExtents.getValue(1) - coordExtents.getValue(0)) / (valueExtents.getValue(1).subtract(valueExtents.getValue(0)).doubleValue());
                            mapOffset = (coordExtents.getValue(0) - valueExtents.getValue(0).doubleValue()*mapScale);
                        }
                    } else {
                        // update the min and max for this axismap
                        if (valueExtents.getValue(0).compareTo(((ArrayBigDecimal)extents).getValue(0)) < 0) {
                            ((ArrayBigDecimal)extents).setValue(0, valueExtents.getValue(0));
                        }
                        // Later axismaps only widen the extents held in the array taken from the
                        // first one.
                        if (valueExtents.getValue(1).compareTo(((ArrayBigDecimal)extents).getValue(1)) > 0) {
                            ((ArrayBigDecimal)extents).setValue(1, valueExtents.getValue(1));
                        }
                    }
                
                    // save the currency format if we want to use the same format for the result
                    if (sourceAxisMap instanceof ILinearAxisMapInfo && currencyFormat == null) {
                        // The first currency format found is kept for the output axismap.
                        currencyFormat = ((ILinearAxisMapInfo)sourceAxisMap).getCurrencyFormat();
                    } else if (sourceAxisMap instanceof ILogAxisMapInfo && currencyFormat == null) {
                        currencyFormat = ((ILogAxisMapInfo)sourceAxisMap).getCurrencyFormat();
                    }
                } else {
                    ArrayDouble valueExtents = new ArrayDouble((Array) sourceAxisMap.getValueExtents().clone());
                    if (valueExtents == null) {
                        continue;
                    }
                    
                    if (first) {
                        extents = valueExtents;
                        // save the mapping between the very first axismap in order to make a 
                        //  scale-offset conversion to the viewport coords when we are out of data
                        IAxisMap.ArrayResult result = sourceAxisMap.mapValuesToCoordinates(valueExtents, null);
                        if (result.getNullMask() != null) {
                            continue;
                        }
                        
                        if (valueExtents.getValue(0) != valueExtents.getValue(1)) {
                            // store the scale and offset from the first extents
                            // for later use
                            ArrayFloat coordExtents = (ArrayFloat)result.getResultArray();
                            // This is the same scale and offset derivation as for currency, done
                            // in double.
                            mapScale = (coordExtents.getValue(1) - coordExtents.getValue(0)) / (valueExtents.getValue(1) - valueExtents.getValue(0));
                            mapOffset = (coordExtents.getValue(0) - valueExtents.getValue(0)*mapScale);
                        }
                    } else {
                        // update the min and max for this axismap
                        if (valueExtents.getValue(0) < ((ArrayDouble)extents).getValue(0)) {
                            ((ArrayDouble)extents).setValue(0, valueExtents.getValue(0));
                        }
                        if (valueExtents.getValue(1) > ((ArrayDouble)extents).getValue(1)) {
                            ((ArrayDouble)extents).setValue(1, valueExtents.getValue(1));
                        }
                    }
                }
                
                // This is cleared only after an axismap has been fully taken in.
                first = false;
            }
        }
        // User min and max override the combined extents. Any Number is taken, converted to the
        // type of the extents.
        if (isCurrency) {
            // update the extent with properties set by the user
            if (_min.getSourceMode() != AttributeSourceModeEnum.UNSET) {
                ((ArrayBigDecimal)extents).setValue(0, new BigDecimal(_min.getValue().toString()));
            }
            if (_max.getSourceMode() != AttributeSourceModeEnum.UNSET) {
                ((ArrayBigDecimal)extents).setValue(1, new BigDecimal(_max.getValue().toString()));
            }
            
            // update our own mapping extents
            coords.setValue(0, (float)(mapOffset + mapScale * (((ArrayBigDecimal)extents).getValue(0).floatValue()))); 
            coords.setValue(1, (float)(mapOffset + mapScale * (((ArrayBigDecimal)extents).getValue(1).floatValue())));
        } else {
            // set extents to some value if there is no axismaps connected
            if (extents == null) {
                // With no usable axismap, the extents start as a fresh two-element array.
                extents = new ArrayDouble( new Dimensions(2));
            }
            
            // update the extent with properties set by the user
            if (_min.getSourceMode() != AttributeSourceModeEnum.UNSET) {
                ((ArrayDouble)extents).setValue(0, ((Number)_min.getValue()).doubleValue());
            }
            if (_max.getSourceMode() != AttributeSourceModeEnum.UNSET) {
                ((ArrayDouble)extents).setValue(1, ((Number)_max.getValue()).doubleValue());
            }
            // update our own mapping extents
            coords.setValue(0, (float)(mapOffset + mapScale * (((ArrayDouble)extents).getValue(0))));
            coords.setValue(1, (float)(mapOffset + mapScale * (((ArrayDouble)extents).getValue(1))));
        }
        
        // A log axismap is built from its base and extents only. The coords are used only for the
        // linear axismap.
        if (isLog) {
            // create a new logarithmic axismap
            LogAxisMapImpl axismap = new LogAxisMapImpl(logBase, extents, currencyFormat);
            axismap.setLabel(label);
            axismap.setUnit(unit);
            _outputAxisMap.setAxisMap(axismap);
        } else {
            // create a new linear axismap
            LinearAxisMapImpl axismap = new LinearAxisMapImpl(extents, coords, currencyFormat);
            axismap.setLabel(label);
            axismap.setUnit(unit);
            _outputAxisMap.setAxisMap(axismap);
        }
    }
    
    /**
    * Returns the release of this component.
    */
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }
    
// implementation
    
    private AttributeObject _min = new AttributeObject("min");
    private AttributeObject _max = new AttributeObject("max");
    
    private AxisMapSource _outputAxisMap;
    private Vector _axisMapSourceProxies; 
    
    // Reflection helper method.
    static Class classForName( String className) {
        try {
            return( Class.forName( className));
        } catch( ClassNotFoundException e) {
            throw( new NoClassDefFoundError( e.getMessage()));
        }
    }
    // End reflection helper method.
    
    // Reflection helper
    static Class bigDecimalClass;
    // End reflection helper
    
}
