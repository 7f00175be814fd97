package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.io.Serializable;

/**
 * An AttributeEntry allows the Attribute to be applied to the specific Renderer property/mode.
 */
public class AttributeEntry implements IAttributeEntry, Serializable {
    /**
     * Constructor.
     * @param name the name of the attribute.
     * @param inputType the Type of the attribute.
     */
    AttributeEntry(String name, String inputType) {
        _name = name;
        _type = inputType;
        // -1 means no index has been assigned yet; it stays that way until setIndex is called.
        _index = -1;
    }

    /**
     * Gets the name of this AttributeEntry.
     * <p>
     * @return The name of this AttributeEntry.
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the type of this AttributeEntry.
     * <p>
     * @return The type of this AttributeEntry.
     */
    public String getType() {
        return _type;
    }

    /**
     * Gets the index.
     * @return The index.
     */
    public int getIndex() {
        return _index;
    }

    /**
     * Apply an attribute to the renderer.	Modifies the appropriate rendering properties.
     * The base implementation does nothing.
     * @param attr The value of the attribute.
     * @param renderer The Renderer, or AxesRenderer objects to which the attribute may be applied.
     */
    public void applyAttribute(IAttribute attr, IRenderer renderer) {
        // The base entry has no effect on the renderer; subclasses override this to set their one
        // property.
        int i = 5;
    }

    /**
     * Unapply an attribute from the renderer.	By default the attribute is applied again.
     * @param attr The value of the attribute.
     * @param renderer The renderer, or AxesRenderer objects to which the attribute may be applied.
     */
    public void unapplyAttribute(IAttribute attr, IRenderer renderer) {
        // Subclasses can override as necessary
        if (attr != null)
            applyAttribute(attr, renderer);
    }

    /**
     * Sets the index.
     * @param index The index.
     */
    public final void setIndex(int index) {
        // Final so every entry type stores its index the same way.
        _index = index;
    }

    private String _name;
    private String _type;
    private int _index;
}
