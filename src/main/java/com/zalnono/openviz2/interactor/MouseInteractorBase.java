package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * Input combination fields use the bit values from MouseButtonsEnum for the button, combined with
 * modifiers and an Enum event type; subclasses define how a trigger is matched and removed.
 */
public abstract class MouseInteractorBase extends InteractorBase {

    //////////////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////////////

    /// @cond INTERNAL
    /**
    * Construct a MouseInteractorBase object
    *
    * @param className class name for property editors
    */
    MouseInteractorBase(String className) {
        // The class name is passed to InteractorBase, which keys the property editors on it.
        super(className);
    }
    /// @endcond

    //////////////////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////////////////

    /**
    * Adds a trigger for this Interactor.
    *
    * @param button Button to use.
    * @param modifiers Modifiers to use.
    * @param eventType Click type to use.
    * @param action User defined action.
    */
    public abstract void addTrigger(int button, int modifiers, Enum eventType, Object action);

    /**
    * Removes the trigger specified by the parameters, if it exists.
    *
    * @param button Button used for the trigger.
    * @param modifiers Modifiers used for the trigger.
    * @param eventType Click type used for the trigger.
    * @param action User defined action.
    */
    public abstract void removeTrigger(int button, int modifiers, Enum eventType, Object action);

    /**
    * Removes all triggers.
    */
    public abstract void removeAllTriggers();

    /**
    * Gets the number of pixels that the mouse must move between press and release
    * to be considered a drag (as opposed to a click).
    */
    public abstract int getDragThreshold();

    /**
    * Sets the number of pixels that the mouse must move between press and release
    * to be considered a drag (as opposed to a click).
    *
    * @param threshold Pixels threshold for drag verse click.
    */
    public abstract void setDragThreshold(int threshold);
}
