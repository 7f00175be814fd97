package com.zalnono.openviz2.fw.base;

/**
 * The default algorithm that will be set on components when they are created.
 * Note that different components use different algorithms, so this class
 * provides a number of constructors to accommodate the necessary data flow.
 * If the developer fails to set up an algorithm, the algorithm will throw an
 * error saying that this base algorithm has been called by mistake.
 */
public class UnimplementedAlgorithm extends Algorithm {
    // instance variables
    IComponent _component;

    /**
     * Default text used when the one-argument constructor is chosen.
     */
    String _errorMessage = "Algorithm not implemented";

    /**
     * Method (constructor) UnimplementedAlgorithm
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     */
    public UnimplementedAlgorithm(IComponent component) {
        _component = component;
    }

    /**
     * Method (constructor) UnimplementedAlgorithm
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     */
    public UnimplementedAlgorithm(IComponent component, String msg) {
        _component = component;
        _errorMessage = msg;
    }

    /**
     * Method setComponent
     * 
     * @exclude Excluding from MAPT documentation due to non-public interface.
     *          Use the corresponding property or smart binding.
     */
    public void setComponent(IComponent c) {
        // Lets the component be rebound after construction; update() reports whichever component
        // was set last.
        _component = c;
    }

    /**
     * Always throws an Error; a null component would instead raise NullPointerException when
     * building the message.
     */
    public void update() {
        // Message will be <component class name>: <message>
        throw new Error(_component.getClass().getName() + ": " + _errorMessage);
    }
}
