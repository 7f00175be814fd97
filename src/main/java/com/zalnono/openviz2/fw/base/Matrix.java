package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;

/**
 * Helper class for managing transformation matrices.  Controls access
 * to the data stored in a AttributeList.  Any component that contains
 * a transformation matrix has an AttributeList containing the matrix attribute.
 * This attribute is a single AttributeMatrix4x4 named <code>"matrix"</code>.
 * <p>
 * This class provides a means to encapsulate handling of this special case.
 * <p>
 * The methods setTranslation() and getTranslation() provide simple
 * access to translation portions of the transformation matrix.
 * <p>
 * Likewise the methods setMatrix() and getMatrix() provide simple access to the
 * a 4x4 transformation matrix.
 * 
 * @see com.zalnono.openviz2.fw.base.IAttributeSceneNode
 * @see com.zalnono.openviz2.fw.base.IMatrix
 */
public class Matrix implements IMatrix {
	private AttributeList _attributeList = null;
	
	/** 
	 * Constructor.
	 */
	public Matrix(AttributeList attributeList) {_attributeList = attributeList;}


	/**
	 * Sets the transformation matrix if one is currently set
	 * else creates the underlying matrix attribute and then
	 * sets that matrix.
	 */
	public void setMatrix(Matrix4x4 matrix) {
		// Every Matrix built on the same AttributeList shares this one "matrix" entry, so a caller
		// sees changes made through any other wrapper or by direct list edits.
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("matrix");

		// An existing attribute under this name is cast without a check, so a non-matrix attribute
		// stored as "matrix" fails with ClassCastException.
		if (attr != null)
			((AttributeMatrix4x4)attr).setMatrix(matrix);
		else {
			// The attribute is created INHERITABLE, so the transform set here applies to what
			// inherits from this list.
			AttributeMatrix4x4 matAttr = 
				new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

			// The attribute is added to the list before its value is set, so the value is assigned
			// to the instance the list already holds.
			_attributeList.addAttribute(matAttr);

			matAttr.setMatrix(matrix);
		}
	}

	/**
	 * Gets the transformation matrix.  Assumes a Matrix4x4 Attribute
	 * of name <code>"matrix"</code> is set.  If the attribute is not
	 * found then <code>null</code> is returned.
	 * @return matrix if currently set, else <code>null</code>
	 */
	public Matrix4x4 getMatrix() {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("matrix");
	
		// A null result means no transform was ever set here; it does not mean identity.
		if (attr == null) return null;

		return((AttributeMatrix4x4)attr).getMatrix();
	}

	/**
	 * Sets the transformation translate component if matrix is 
	 * currently set, else creates the underlying matrix Attribute
	 * and then sets that matrix and it's translation component.
	 */
	public void setTranslation(PointFloat3 translation) {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("matrix");

		if (attr != null)
			((AttributeMatrix4x4)attr).setTranslation(translation);
		else {
			// A missing attribute is created the same way as in setMatrix, and only its
			// translation is then set.
			AttributeMatrix4x4 matAttr = 
				new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

			_attributeList.addAttribute(matAttr);

			matAttr.setTranslation(translation);
		}
	}

	/**
	 * Gets the transformation translate component.  Assumes that
	 * a matrix attribute is set on the 
	 * node.  Returns null if no attribute found.
	 */
	public PointFloat3 getTranslation() {
		IAttribute attr = (IAttribute)_attributeList.lookupAttribute("matrix");

		// The null check covers a missing attribute only; the translation of an existing matrix is
		// returned as stored.
		if (attr == null) return null;

		return((AttributeMatrix4x4)attr).getTranslation();
	}
}
