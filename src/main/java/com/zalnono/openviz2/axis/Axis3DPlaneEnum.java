package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
* Axis slice plane identifier.<br>
* Used in conjuntion with {@link IAxisTickIn3D#setSlicePlane()},
* {@link IAxis3DRotation#setPlaneRotation} and {@link IAxis3DTranslation#setPlaneTranslationEnabled}.<br>
*/

public class Axis3DPlaneEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Private so YZ, XZ and XY are the only instances and can be compared by identity.
     */
    private Axis3DPlaneEnum(String str) {
        super(str);
    }

    /** Slice axis normal to x-axis. Perpendicular slice plane. */
    public static final Axis3DPlaneEnum YZ = new Axis3DPlaneEnum("YZ");

    /** Slice axis normal to y-axis. Parallel slice plane. */
    public static final Axis3DPlaneEnum XZ = new Axis3DPlaneEnum("XZ");

    /** Slice axis normal to z-axis.  Parallel slice plane. */
    public static final Axis3DPlaneEnum XY = new Axis3DPlaneEnum("XY");

    static Class axis3DPlaneEnumClass;
    static Class enumEditorClass;
    static {
        // Runs once at class load and registers EnumEditor so bean tools can edit properties of
        // this type; the caching fields skip a repeat lookup.
        PropertyEditorManager.registerEditor((axis3DPlaneEnumClass==null)?(axis3DPlaneEnumClass=classForName("com.zalnono.openviz2.axis.Axis3DPlaneEnum")):axis3DPlaneEnumClass, (enumEditorClass==null)?(enumEditorClass=classForName("com.zalnono.openviz2.fw.editor.EnumEditor")):enumEditorClass);
    }

    /**
     * A ClassNotFoundException becomes NoClassDefFoundError, which fails initialization of this
     * class.
     */
    static Class classForName(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
}
