package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;

/**
 * Base class for DataMapBase derived classes that generate binned data.
 * This is an abstract class that cannot be instantiated.
 */
public abstract class BinnedDataMapBase extends DataMapBase implements IBinnedDataMapInfo
{
    /**
     * Constructs a BinnedDataMapBase object with the given IComponentExceptionGenerator
     * object.
     * @param compExcGen IComponentExceptionGenerator object used to generate a ComponentExceptionEvent
     */
    public BinnedDataMapBase(IComponentExceptionGenerator compExcGen)
    {
        super(compExcGen);
    }
    
    /**
     * Returns the number of bins in this map.
     * @return the number of bins in this map.
     */
    public int getNumBins()
    {
        // Each public getter refreshes the map before reading it. Component exceptions are
        // reported as events and then rethrown unchecked, keeping the public interface free of
        // checked exceptions.
        update();
        
        try
        {
            return _getNumBins();
        }
        catch (ComponentException excep)
        {
            generateComponentExceptionEvent(excep);
            // The original exception is not chained; only its message survives in the
            // RuntimeException.
            throw new RuntimeException(excep.getMessage());
        }
    }
    
    /**
     * Protected version of public getNumBins method.  This protected method is overridden but
     * does not do any repetitive cycle processing therefore it can throw a component exception.
     * @return the number of bins in this map.
     */
    protected abstract int _getNumBins();
    
    /**
     * Returns the data range represented by the bin with the given index.
     * @param binIndex index of the bin
     * @return an Array holding the range of the bin.
     */
    public Array getBinRange(int binIndex)
    {
        update();

        try
        {            
           return _getBinRange(binIndex);
        }
        catch (ComponentException excep)
        {
            generateComponentExceptionEvent(excep);
            throw new RuntimeException(excep.getMessage());
        }
    }
    
    /**
     * Protected version of public getBinRange() method.  This protected method
     * is overridden but does not do any repetitive cycle processing therefore
     * it can throw a component exception.
     * @return an Array holding the range of the bin.
     */
    protected abstract Array _getBinRange(int binIndex);
    
    /**
     * Returns the data range represented by each bin.
     * @return the ranges of all bins.
     */
    public IBinnedDataMapInfo.Range getBinRanges()
    {
        update();
        
        try
        {
            return _getBinRanges();
        }
        catch (ComponentException excep)
        {
            generateComponentExceptionEvent(excep);
            throw new RuntimeException(excep.getMessage());
        }
    }
    
    /**
     * Protected version of public getBinRanges() method.  This protected method
     * is overridden but does not do any repetitive cycle processing therefore
     * it can throw a component exception.
     * @return the ranges of all bins.
     */
    protected abstract IBinnedDataMapInfo.Range _getBinRanges();
    
    /**
     * Returns the range of the parameter source array associated with this data map.
     * @return an Array holding the minimum/maximum of the range.
     */
    public Array getRange()
    {
        update();
        
        try
        {
            return _getRange();
        }
        catch (ComponentException excep)
        {
            generateComponentExceptionEvent(excep);
            throw new RuntimeException(excep.getMessage());
        }
    }
    
    /**
     * Protected version of public getRange method.  This protected method is overridden
     * but does not do any repetitive cycle processing therefore it can throw a component
     * exception.
     * @return an Array holding the minimum/maximum of the range.
     */
    protected abstract Array _getRange();
    
    /**
     * Returns the bin values for the IDataMap parameter source values.
     * @return a Result object
     */
    public IBinnedDataMapInfo.Result getBinValues()
    {
        update();
        
        try
        {
            return _getBinValues();
        }
        catch (ComponentException excep)
        {
            generateComponentExceptionEvent(excep);
            throw new RuntimeException(excep.getMessage());
        }
    }

    /**
     * Protected version of public getBinValues method.  This
     * protected method is overridden but does not do any
     * repetitive cycle processing therefore it can throw a
     * component exception.
     * @return bin values for the IDataMap parameter source value.
     */
    protected abstract IBinnedDataMapInfo.Result _getBinValues();
}
