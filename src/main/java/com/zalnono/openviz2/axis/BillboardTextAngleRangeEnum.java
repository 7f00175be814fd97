package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
Class defining types of restrictions specifying range of angles to which text rotation can
be restricted.
@see com.zalnono.openviz2.axis.IAxisUnit#setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum)
*/
public class BillboardTextAngleRangeEnum extends com.zalnono.openviz2.fw.util.Enum {
    /**
     * Uses the name-only base constructor, so any ordering or value is decided by the base Enum.
     */
    private BillboardTextAngleRangeEnum(String name)
    {
        super(name);
        }

    // register property editors with PropertyEditorManager
    static
    {
        // A null cache triggers loading by name; later calls reuse the cached class.
        PropertyEditorManager.registerEditor(
                BillboardTextAngleRangeEnum.billboardTextAngleRangeEnumClass == null ?
                (BillboardTextAngleRangeEnum.billboardTextAngleRangeEnumClass =
                BillboardTextAngleRangeEnum.loadClass("com.zalnono.openviz2.axis.BillboardTextAngleRangeEnum")) :
                    BillboardTextAngleRangeEnum.billboardTextAngleRangeEnumClass,
                    BillboardTextAngleRangeEnum.enumEditorClass == null ?
                    (BillboardTextAngleRangeEnum.enumEditorClass =
                    BillboardTextAngleRangeEnum.loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) :
                        BillboardTextAngleRangeEnum.enumEditorClass);
        }

    /**
       Specifies that axis unit text can be displayed at any angle.
     */
    public static final BillboardTextAngleRangeEnum NO_RESTRICTION = new BillboardTextAngleRangeEnum("NO_RESTRICTION");
    /**
       Specifies that axis unit text must remain unrotated.
     */
    public static final BillboardTextAngleRangeEnum ZERO_DEGREE = new BillboardTextAngleRangeEnum("ZERO_DEGREE");
    /** 
        Specifies that axis unit text must be rotated to either 0 or 90
        degrees.
    */
    public static final BillboardTextAngleRangeEnum ZERO_OR_NINETY_DEGREES = new BillboardTextAngleRangeEnum("ZERO_OR_NINETY_DEGREES");
    /** 
        Specifies that axis unit text must be rotated to ninety degrees.
    */
    public static final BillboardTextAngleRangeEnum NINETY_DEGREES = new BillboardTextAngleRangeEnum("NINETY_DEGREES");
            
    /**
     * Package-private caches that are filled only by the static block.
     */
    static Class billboardTextAngleRangeEnumClass;
    static Class enumEditorClass;
    
    /**
     * Any ClassNotFoundException becomes an Error, so registering the editor cannot fail quietly.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
