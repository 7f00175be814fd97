package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * AttributeEntry for an attribute to set colorMap.
 */
public class AttributeEntryColorMap extends AttributeEntry {
    /**
     * Constructor.
     */
    public AttributeEntryColorMap() {
        super("colorMap" ,"DataMap");
    }

    /**
     * Apply an attribute to the renderer.
     * @param attr The attribute whose value will be applied.
     * @param renderer The renderer to which the value will be applied.
     */
    public void applyAttribute(IAttribute attr, IRenderer renderer) {
        // The map is always installed under the COLOR tag; a null effective value is passed
        // straight to the renderer.
        renderer.setDataMap(DataTagEnum.COLOR,(IDataMapSource)attr.getObject());
    }
}
