package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * AttributeEntry for an attribute to set cullFace.
 */
public class AttributeEntryCullFace extends AttributeEntry {
    /**
     * Constructor.
     */
    public AttributeEntryCullFace() {
        super("cullFace" ,"Enum");
    }

    /**
     * Apply an attribute to the renderer.
     * @param attr The attribute whose value will be applied.
     * @param renderer The renderer to which the value will be applied.
     */
    public void applyAttribute(IAttribute attr, IRenderer renderer) {
        // Throws ClassCastException if the value is not a CullFaceEnum; null is passed straight to
        // the renderer.
        renderer.setCullFace((CullFaceEnum)attr.getObject());
    }
}
