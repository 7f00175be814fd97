/*
 * Declares a fixed set of named constants, ALL through Z_AXIS_LIMITS, numbered 1 to 10 in
 * declaration order, on top of the framework Enum base. When the class initializes, its static
 * block registers the framework EnumEditor as the java.beans property editor for this type, so
 * bean tools edit these values through that editor.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class DomainPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

    /**
     *@clad:domain
     */
    public static final DomainPropertyEnum ALL = new DomainPropertyEnum("ALL", 1);

    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum X_AXIS_MAP = new DomainPropertyEnum("X_AXIS_MAP", 2);
    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum Y_AXIS_MAP = new DomainPropertyEnum("Y_AXIS_MAP", 3);
    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum Z_AXIS_MAP = new DomainPropertyEnum("Z_AXIS_MAP", 4);

    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum UNIFORM_AXES = new DomainPropertyEnum("UNIFORM_AXES", 5);

    public static final DomainPropertyEnum UNIFORM_AXIS_MODE = new DomainPropertyEnum("UNIFORM_AXIS_MODE", 6);

    public static final DomainPropertyEnum AXIS_ORDER = new DomainPropertyEnum("AXIS_ORDER", 7);

    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum X_AXIS_LIMITS = new DomainPropertyEnum("X_AXIS_LIMITS", 8);
    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum Y_AXIS_LIMITS = new DomainPropertyEnum("Y_AXIS_LIMITS", 9);
    /**
     *@clad:domain
     */

    public static final DomainPropertyEnum Z_AXIS_LIMITS = new DomainPropertyEnum("Z_AXIS_LIMITS", 10);


    /**
     * Private so the ten constants declared above are the only instances; each pairs a name with
     * its number.
     */
    private DomainPropertyEnum(String s, int n)
    {
        super(s, n);
    }

    static Class domainPropertyEnumClass;
    static Class enumEditorClass;

    /**
     * Runs after the constant fields because static initializers execute in textual order; the two
     * cache fields are still null here, so both classes are loaded by name through loadClass.
     */
    static
    {
        java.beans.PropertyEditorManager.registerEditor(domainPropertyEnumClass != null ? domainPropertyEnumClass : (domainPropertyEnumClass = loadClass("com.zalnono.openviz2.layout.DomainPropertyEnum")), enumEditorClass != null ? enumEditorClass : (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

    static Class loadClass(String s)
    {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
