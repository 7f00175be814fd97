package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.viewer.renderer.IRenderer;

/**
 * A standard attribute entry that takes the value of the attribute
 * and applies it to the specified renderer using that renderer's
 * pushMatrix method and unapplies it using that renderer's popMatrix
 * method.
 *
 */
public class AttributeEntryMatrix4x4 extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the name 'matrix'
	 * and a type name of 'Matrix4x4'.
	 *
	 */
	public AttributeEntryMatrix4x4()
	{
		// The type name is "Matrix4x4" but the entry name is "matrix"; lookups use the name.
		super( "matrix", "Matrix4x4" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyAttribute( IAttribute attribute, IRenderer renderer )
	{
        // Unlike the other entries, the attribute itself must be an IAttributeMatrix4x4 rather
        // than its value. The full matrix is pushed, and it must be balanced by exactly one
        // unapplyAttribute call.
        renderer.pushMatrix( ((IAttributeMatrix4x4)attribute).getFullMatrix() );		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unapplyAttribute( IAttribute attribute, IRenderer renderer )
	{
        // Pops once per apply, so apply and unapply must be paired in nested order or the matrix
        // stack goes out of step.
        renderer.popMatrix();		
	}
}
