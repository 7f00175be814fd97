package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * AttributeEntry for an attribute to set excludeFromImageMap.
 */
public class AttributeEntryExcludeFromImageMap extends AttributeEntry {
    /**
     * Constructor.
     */
    public AttributeEntryExcludeFromImageMap() {
        super("excludeFromImageMap" ,"Boolean");
    }

    /**
     * Apply an attribute to the renderer.
     * @param attr The attribute whose value will be applied.
     * @param renderer The renderer to which the value will be applied.
     */
    public void applyAttribute(IAttribute attr, IRenderer renderer) {
        // Passes the effective Boolean as it is, so null reaches the renderer unchanged.
        renderer.setExcludeFromImageMap((Boolean)attr.getObject());
    }
}
