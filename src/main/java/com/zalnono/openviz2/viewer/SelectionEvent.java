package com.zalnono.openviz2.viewer;

import java.util.EventObject;

/**
 * The source is the component that produced the selection change.
 */
public class SelectionEvent extends EventObject
{
  /*
  * Constructor
  *
  * @param source is the component which generated the event
  */
  public SelectionEvent(Object source)
  {
    super(source);
  }
}
