package com.zalnono.openviz2.interim;

import java.beans.PropertyEditorManager;

/**
 * The ShapeFieldBuilderVisParam enum is used to control what parts of the
 * geometry are visible and what parts are hidden.
 * It is implemented as a set of bits that can be ored together.
 * For example, you can create a <code>Long</code> object with
 * the edges and faces visible.
 *
 * <pre><code>
 *  Long myMask = new Long( ShapeFieldBuilderVisParam.EDGES.getValue() |
 *              ShapeFieldBuilderVisParam.FACES.getValue());
 * </code></pre>
 *
 * @see ShapeFieldBuilder#setVisibility(ShapeFieldBuilderVisParam, boolean)
 */

public class ShapeFieldBuilderVisParam extends com.zalnono.openviz2.fw.util.Enum {

    /**
     * The values are distinct powers of two so that flags can be ORed into one mask, e.g.
     * EDGES|FACES is 3.
     */
    public static final ShapeFieldBuilderVisParam EDGES = new ShapeFieldBuilderVisParam("edges", 1);
    public static final ShapeFieldBuilderVisParam FACES = new ShapeFieldBuilderVisParam("faces", 2);
    public static final ShapeFieldBuilderVisParam CORNERS = new ShapeFieldBuilderVisParam("corners", 4);
    public static final ShapeFieldBuilderVisParam SKELETON = new ShapeFieldBuilderVisParam("skeleton", 8);
    public static final ShapeFieldBuilderVisParam EDGENORMALS = new ShapeFieldBuilderVisParam("edgenormals", 16);
    public static final ShapeFieldBuilderVisParam FACENORMALS = new ShapeFieldBuilderVisParam("facenormals", 32);
    public static final ShapeFieldBuilderVisParam CORNERNORMALS = new ShapeFieldBuilderVisParam("cornernormals", 64);

    private ShapeFieldBuilderVisParam(String sName, int nValue) {
        super(sName, nValue);
    }

    /**
     * These fields cache the Class objects so that each lookup by name happens at most once.
     */
    static Class shapeFieldBuilderVisParamClass;

    static Class enumEditorClass;

    static {
        // This registers EnumEditor as the bean property editor for this type when the class
        // loads.
        PropertyEditorManager
            .registerEditor(
                (shapeFieldBuilderVisParamClass == null) ? (shapeFieldBuilderVisParamClass = classForName("com.zalnono.openviz2.interim.ShapeFieldBuilderVisParam")) : shapeFieldBuilderVisParamClass,
                (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    static Class classForName(String sClassName) {
        try {
            return Class.forName(sClassName);
        } catch (ClassNotFoundException classnotfoundexception) {
            // A missing class surfaces as an Error from the static initializer, so this class
            // fails to load instead of going on without the editor.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
