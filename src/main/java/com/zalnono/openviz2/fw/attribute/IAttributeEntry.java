/*
 * Describes a registered attribute slot: its name, its type, the index the registry assigned it,
 * and the calls that apply or remove an attribute on a renderer.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

public interface IAttributeEntry
{
    String getName();

    String getType();

    int getIndex();

    void applyAttribute(IAttribute attribute, IRenderer renderer);

    void unapplyAttribute(IAttribute attribute, IRenderer renderer);
}
