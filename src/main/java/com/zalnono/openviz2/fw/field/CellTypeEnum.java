/*
 * Defines the fixed set of cell-type constants as instances of the framework Enum base class, each
 * built from its name through a private constructor, so no other instances can be made outside
 * this class. The static block runs before the constants are created and registers EnumEditor with
 * java.beans.PropertyEditorManager as the property editor for this class.
 */
package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/**
* Enumerate cell types.
*/
public class CellTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * Class caches for the editor registration; the static block fills each through loadClass when
     * it finds the field null.
     */
    static Class cellTypeEnumClass;
    static Class enumEditorClass;
    static {

        PropertyEditorManager.registerEditor(
                cellTypeEnumClass != null
                        ? cellTypeEnumClass
                        : (cellTypeEnumClass = loadClass("com.zalnono.openviz2.fw.field.CellTypeEnum")),
                enumEditorClass != null
                        ? enumEditorClass
                        : (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));

    }

    public static final CellTypeEnum POINT = new CellTypeEnum("POINT");
    public static final CellTypeEnum LINE = new CellTypeEnum("LINE");
    public static final CellTypeEnum LINE_STRIP = new CellTypeEnum("LINE_STRIP");
    public static final CellTypeEnum TRIANGLE = new CellTypeEnum("TRIANGLE");
    public static final CellTypeEnum TRIANGLE_STRIP = new CellTypeEnum("TRIANGLE_STRIP");
    public static final CellTypeEnum QUADRILATERAL = new CellTypeEnum("QUADRILATERAL");
    public static final CellTypeEnum QUADRILATERAL_MESH = new CellTypeEnum("QUADRILATERAL_MESH");
    public static final CellTypeEnum CONVEX_POLYGON = new CellTypeEnum("CONVEX_POLYGON");
    public static final CellTypeEnum NONCONVEX_POLYGON = new CellTypeEnum("NONCONVEX_POLYGON");
    public static final CellTypeEnum TETRAHEDRON = new CellTypeEnum("TETRAHEDRON");
    public static final CellTypeEnum HEXAHEDRON = new CellTypeEnum("HEXAHEDRON");
    public static final CellTypeEnum HEXAHEDRON_MESH = new CellTypeEnum("HEXAHEDRON_MESH");
    public static final CellTypeEnum TREE = new CellTypeEnum("TREE");

    private CellTypeEnum(String name) {
        super(name);
    }

    /**
     * A missing class is rethrown as the unchecked NoClassDefFoundError, because a static
     * initializer cannot throw the checked ClassNotFoundException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
