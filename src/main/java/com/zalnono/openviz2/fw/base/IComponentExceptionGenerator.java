package com.zalnono.openviz2.fw.base;

/**
 * Interface that describes an object capable of generating exception events.
 * @see IComponentException
 */
public interface IComponentExceptionGenerator
{
  /**
   * Notify listeners of a component exception event.
   * @param event the component exception
   */
  public void generateComponentExceptionEvent(ComponentException event);
}
