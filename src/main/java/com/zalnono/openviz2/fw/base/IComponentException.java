package com.zalnono.openviz2.fw.base;

/**
 * Provides information about an exception that occurred within a
 * framework component.
 * @see ComponentException
*/
public interface IComponentException
{

    
    /**
     * Returns a string that describes the exception.
     * @return the description of the exception
     * @see IComponentException#getCode()
     */
    public String getMessage();

    /**
     * Returns the component that triggered the exception.
     * @return the component that triggered the exception
     */
    public IComponent getComponent();

    /**
     * Returns {@link ExceptionTypeEnum}.<br>
     * values are IGNORE, WARNING, ERROR
     * @return {@link ExceptionTypeEnum}
     * @see IComponentException#getCode()
     */
    public ExceptionTypeEnum getType();

    /**
     * Returns an integer that you can use to identify an exception
     * programmatically.
     * @return the exception type code
     * @see IComponentException#getMessage()
     */
    public int getCode();

}
