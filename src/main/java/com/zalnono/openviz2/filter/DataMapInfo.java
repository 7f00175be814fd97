/*
 * Wraps a data map taken from a connected IDataMapSource and exposes its label, unit, kind and
 * mappings to callers as plain Java arrays. Setting or connecting the input reads the map from the
 * source at once and caches it in _dataMap. Every later query goes through _getDataMap, which
 * throws a ComponentException with E_NOT_CONNECTED or E_NO_DATAMAP unless both the source and the
 * cached map are present. Values cross the boundary through ArrayUtil: Java arrays become
 * framework Arrays with null masks before mapping, and results are converted back. getMappingInfo
 * hands out one of three inner adapters, chosen by which info interface the map implements.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;

import java.math.BigDecimal;
import java.util.Date;

public class DataMapInfo extends ComponentBase{
    /**
     * Error codes carried by the ComponentExceptions thrown below: E_NOT_CONNECTED when no source
     * is set, E_NO_DATAMAP when the source yields no map, and E_INVALID_ARGUMENT for null or
     * non-array arguments.
     */
    public static final int E_NOT_CONNECTED  = 1; 
    public static final int E_NO_DATAMAP     = 2;
    public static final int E_INVALID_ARGUMENT = 3;
        
    /**
     * Map cached from the source by _setDataMap; it stays null until a setter succeeds and is left
     * null if the source returned none.
     */
    IDataMap _dataMap;
    /**
     * Input slot registered with the base component in the constructor; it holds the
     * IDataMapSource the map is read from.
     */
    private DataMapSourceProxy _dataMapSrc = new DataMapSourceProxy(this, "_dataMapSrc");

    /**
     * Construct an empty component.
     */
    public DataMapInfo() {
        this("DataMapInfo");
    }
    
    /**
     * Construct an empty component.
     * @param name The name to apply to this instance.
     */
    public DataMapInfo(String name) {
        super(name);
        // Registering the proxy makes this input known to the base component; the map itself is
        // not read until a setter runs.
        _addInputDataSource(_dataMapSrc);
        _dataMap = null;
    }

    public synchronized String getReleaseInfo() {
        return("OV242/46389");
    }

    /**
     * Replaces the source and re-reads its map at once, so a source without a map makes this call
     * throw E_NO_DATAMAP even though the new source is kept.
     */
    public final synchronized void setInputDataMap(IDataMapSource p) { 
        _dataMapSrc.setSource(p); 
        _setDataMap();
    }
        
    /**
     * Uses the proxy's connect rather than setSource, then re-reads the map in the same way as
     * setInputDataMap.
     */
    public final synchronized void connectInputDataMap(IDataMapSource p) {
        _dataMapSrc.connect(p);
        _setDataMap();
    }
    
    public final synchronized String getLabel() {
        return _getDataMap().getLabel();
    }
    
    public final synchronized String getUnit() {
        return _getDataMap().getUnit();
    }

    /**
     * Tests the interfaces in a fixed order (uniform, discrete, binned), so a map implementing
     * several is reported as the first match; getMappingInfo uses the same order, so the two
     * agree.
     */
    public final synchronized DataMapTypeEnum getDataMapType(){
        DataMapTypeEnum ret;
    
        IDataMap map = _getDataMap();
        if(map instanceof IUniformDataMapInfo) {
            ret = DataMapTypeEnum.UNIFORM;
        } else if(map instanceof IDiscreteDataMapInfo) {
            ret = DataMapTypeEnum.DISCRETE;
        } else if(map instanceof IBinnedDataMapInfo) {
            ret = DataMapTypeEnum.BINNED;
        } else {
            ret = DataMapTypeEnum.UNKNOWN;
        }
        return ret; 
    }
    
    /**
     * Get the MappingInfo for the map.
     * @return The MappingInfo for the datamap or NULL if the datamap is of an unknown type.
     */
    public final synchronized Object getMappingInfo(){
        Object ret = null;

        IDataMap map = _getDataMap();
        if(map instanceof IUniformDataMapInfo) {
            // Each adapter keeps its own reference to this map, so it goes on reporting on it even
            // after a later setter replaces _dataMap.
            ret = new UniformMappingInfo((IUniformDataMapInfo) map);
        } else if(map instanceof IDiscreteDataMapInfo) {
            ret = new DiscreteMappingInfo((IDiscreteDataMapInfo) map);
        } else if(map instanceof IBinnedDataMapInfo) {
            ret = new BinnedMappingInfo((IBinnedDataMapInfo) map);
        }
        return ret;
    }
    
    /**
     * Maps each element of a Java array through the data map and returns a Java array of results;
     * null elements travel in the null mask both ways. A null input, or one ArrayUtil cannot
     * convert, throws E_INVALID_ARGUMENT.
     */
    public final synchronized Object mapValue(Object input) {
        if(input == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT,
                                         "the input array was null");
        }
        // Called only for its checks: it throws when unconnected or without a map, so _dataMap is
        // non-null below.
        _getDataMap();
        ArrayUtil.Result arr;
        try {
            arr = ArrayUtil.createArray (input);
        }
        catch(IllegalArgumentException ex) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT,
                                         "the input data was not a valid array");
        }
        Array output;
        IDataMap.Result result = _dataMap.mapValues(arr.getArray(), arr.getNullMask());
        output = result.getArray();
        
        return ArrayUtil.createJavaArray(output,result.getNullMask());
    }
    
    /**
     * Asks the map which class it would produce for input of the given class; a null class is
     * rejected before the map is consulted.
     */
    public final synchronized Class getOutputDataType(Class dataType) {
        if(dataType == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT,
                                         "the type argument was null");
        }
        Class ret;
        _getDataMap();
        ret = _dataMap.getOutputDataType(dataType);
        return ret;
    }    
        
    public final synchronized DataCheckEnum checkOutputDataType(Class dataType) {
        if(dataType == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARGUMENT,
                                         "the type argument was null");
        }
        DataCheckEnum ret;
        _getDataMap();
        ret = _dataMap.checkOutputDataType(dataType);
        return ret;
    }

    /**
     * Unlike the queries, this reports a missing map by returning true instead of throwing, but it
     * still throws E_NOT_CONNECTED when no source is set.
     */
    public synchronized boolean isNull() {
        if(!_dataMapSrc.isConnected() || _dataMapSrc.getSource()  == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NOT_CONNECTED,
                                         "a datamap source has not been connected");
        }
        return(_dataMap == null);
    }
        
    /**
     * Single gate for the queries; the source check comes first, so an unconnected component
     * reports E_NOT_CONNECTED even though _dataMap is also null then.
     */
    private IDataMap _getDataMap() {
        if(_dataMapSrc.getSource()  == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NOT_CONNECTED,
                                         "a datamap source has not been connected");
        }
        if(_dataMap == null ) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_DATAMAP,
                                         "the datamap source does not contains a datamap");
        }
        return _dataMap;
    }

    private void _setDataMap() {
        // The field is assigned before the null check, so a failed refresh leaves _dataMap null
        // and isNull then returns true.
        _dataMap = _dataMapSrc.getSource().getDataMap();
        if(_dataMap == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_DATAMAP,
                                         "the datamap source does not contains a datamap");
        }
    }
    
    /**
     * Adapter over a discrete map whose results are converted to Java arrays with their null masks
     * applied. Its synchronized methods lock the adapter, not the enclosing DataMapInfo.
     */
    private class DiscreteMappingInfo implements IDiscreteMappingInfo {
        private IDiscreteDataMapInfo _discreteDataMap;
        
        public DiscreteMappingInfo(IDiscreteDataMapInfo di) {
            _discreteDataMap = di;
        }
        
        public final synchronized int getNumValues() {
            return _discreteDataMap.getNumValues();
        }
        
        public final synchronized Object getInputValues() {
            IDiscreteDataMapInfo.Result result = _discreteDataMap.getInputValues();
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }
        
        public final synchronized Object getOutputValues() {
            IDiscreteDataMapInfo.Result result = _discreteDataMap.getOutputValues();
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }
    }
    
    /**
     * Adapter over a binned map; like the others, its synchronized methods lock only the adapter
     * instance.
     */
    private class BinnedMappingInfo implements IBinnedMappingInfo {
        private IBinnedDataMapInfo _binnedDataMap;
        
        public BinnedMappingInfo(IBinnedDataMapInfo bi) {
            _binnedDataMap = bi;
        }
        
        public final synchronized int getNumBins() {
            return _binnedDataMap.getNumBins();
        }
        
        /**
         * binNum is passed straight to the map, with no range check here.
         */
        public final synchronized Object getBinRange(int binNum) {
            Array ret = _binnedDataMap.getBinRange(binNum);
            return  ArrayUtil.createJavaArray(ret);
        }
        
        /**
         * Joins the min and max arrays into one through wrappArray and appendArray, min first,
         * then converts the whole to a Java array; getSourceRanges and getDestinationRanges below
         * follow the same pattern.
         */
        public final synchronized Object getBinRanges() {
            IBinnedDataMapInfo.Range range = _binnedDataMap.getBinRanges();
            Array min = range.getMinArray();
            Array max = range.getMaxArray();
            Array arr = ArrayUtil.wrappArray(min);
            ArrayUtil.appendArray(arr,max);
            return ArrayUtil.createJavaArray(arr);
        }
        
        public final synchronized Object getRange() {
            Array ret = _binnedDataMap.getRange();
            return  ArrayUtil.createJavaArray(ret);
        }

        public final synchronized Object getBinValues(){
            IBinnedDataMapInfo.Result result = _binnedDataMap.getBinValues();
            return ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());
        }
    
    }
    
    private class UniformMappingInfo implements IUniformMappingInfo {
        private IUniformDataMapInfo _uniformDataMap;
        
        public UniformMappingInfo(IUniformDataMapInfo ui) {
            _uniformDataMap = ui;
        }
        
        /**
         * The three overloads differ only in element type: each packs min at index 0 and max at
         * index 1 of a two-element array and asks the map to map that range with the given count.
         */
        public final synchronized Object mapUniformRange (double min,
                                                    double max,
                                                    int count){
            ArrayDouble range = new ArrayDouble (new Dimensions(2));
            range.setValue(0, min);
            range.setValue(1,max);
            IUniformDataMapInfo.Result result = _uniformDataMap.mapUniformRange(range, count);
            return  ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());            

        }
        
        public final synchronized Object mapUniformRange (Date min,
                                                           Date max,
                                                           int count){
            ArrayDate range = new ArrayDate (new Dimensions(2));
            range.setValue(0, min);
            range.setValue(1,max);
            IUniformDataMapInfo.Result result = _uniformDataMap.mapUniformRange(range, count);
            return  ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());            

        }
        
        public final synchronized Object mapUniformRange (BigDecimal min,
                                                           BigDecimal max,
                                                           int count){
            ArrayBigDecimal range = new ArrayBigDecimal (new Dimensions(2));
            range.setValue(0, min);
            range.setValue(1,max);
            IUniformDataMapInfo.Result result = _uniformDataMap.mapUniformRange(range, count);
            return  ArrayUtil.createJavaArray(result.getArray(), result.getNullMask());            

        }
        /**
         * Returns the map's range as a Java array without a null mask, unlike the mapping calls
         * above.
         */
        public final synchronized Object getRange(){
            Array ret = _uniformDataMap.getRange();
            return  ArrayUtil.createJavaArray(ret);
        }
        
        public final synchronized Object getSourceRanges(){
            IUniformDataMapInfo.Range range = _uniformDataMap.getSourceRanges();
            Array min = range.getMinArray();
            Array max = range.getMaxArray();
            Array arr = ArrayUtil.wrappArray(min);
            ArrayUtil.appendArray(arr,max);
            return ArrayUtil.createJavaArray(arr);
        }
        
        public final synchronized  Object getDestinationRanges(){
            IUniformDataMapInfo.Range range = _uniformDataMap.getDestinationRanges();
            Array min = range.getMinArray();
            Array max = range.getMaxArray();
            Array arr = ArrayUtil.wrappArray(min);
            ArrayUtil.appendArray(arr,max);
            return ArrayUtil.createJavaArray(arr);
        }
    }
}
