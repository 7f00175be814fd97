package com.zalnono.openviz2.fw.base;

import java.io.Serializable;

/**
 * Base component interface.  Defines a component in an OpenViz application.
 * This interface must be implemented by all objects that enter as part of the
 * OpenViz application graph. . <br>
*/
public interface IComponent extends Serializable 
{  
    /*
     * Gets the name of a component.
     *
     * @return Returns the name of a component.
     */
    public String getName();

    /*
     * Sets the name of a component. Default value is "".
     *
     * @param name (String) Name of the component
     */
    public void setName(String name);

    /*
     * Get the debug level of a component. Default value is 0
     *
     * @return debug level of a component
     */
    public int getDebugLevel();

    /*
     * Sets the debug level of a component. Default value is 0
     *
     * @param newDebugLevel (int) flag to control debug output with this component.
     */
    public void setDebugLevel(int newDebugLevel);

    /*
     * Returns the release information.
     *
     * @return String containing the version of the component, in the form: <br>
     * Major version, Minor version, Patch number, Debug patch number, Date: YYYY/MM/DD
     */
    public String getReleaseInfo();

}
