package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.attribute.AttributeFrame;

/**
 * Along with a call to Context's registerTraversalEvent, this interface provides
 * a callback function that wants to be called back on a traversal.
 */
public interface ITraversalEvent
{

    /**
     * This is the callback function that the ITraversalEvent object receives when
     * the Context.fireTraversalEvent is executed. This function receives
     * the Context in which the call is made and an AttributeFrame for the
     * event object specific attribute.
     *
     * @param context   Context that was passed on to the call.
     * @param attrFrame Attribute frame that the object has described for
     *                      the event using a call to setTraversalInterest.
     */
    public void traverse( Context context, AttributeFrame attrFrame );

}
