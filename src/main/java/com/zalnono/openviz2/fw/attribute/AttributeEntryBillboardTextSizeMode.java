package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * AttributeEntry for an attribute to set billboardTextSizeMode.
 */
public class AttributeEntryBillboardTextSizeMode extends AttributeEntry {
    /**
     * Constructor.
     */
    public AttributeEntryBillboardTextSizeMode() {
        // The type string "Enum" describes the entry; the value is cast to
        // BillboardTextSizeModeEnum when applied.
        super("billboardTextSizeMode" ,"Enum");
    }

    /**
     * Apply an attribute to the renderer.
     * @param attr The attribute whose value will be applied.
     * @param renderer The renderer to which the value will be applied.
     */
    public void applyAttribute(IAttribute attr, IRenderer renderer) {
        // Passes the effective value, which may be null, and throws ClassCastException if the
        // value is not a BillboardTextSizeModeEnum.
        renderer.setBillboardTextSizeMode((BillboardTextSizeModeEnum)attr.getObject());
    }
}
