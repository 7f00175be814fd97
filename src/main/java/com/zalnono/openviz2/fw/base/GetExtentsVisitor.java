package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;

import java.util.Stack;

/**
 * Visitor that gathers the axis-aligned bounds of all field coordinates after transforming them by
 * the accumulated node matrices.
 */
public class GetExtentsVisitor extends VisitorBase {

	protected PointFloat3 _min;
	protected PointFloat3 _max;

	/**
	 * The bottom of the stack is the base matrix; each group pushes a copy in preVisit and pops it
	 * in postVisit.
	 */
	protected Stack _matrixStack = new Stack();

	public GetExtentsVisitor(Matrix4x4 baseMatrix) {
		_matrixStack.push(baseMatrix);
	}

	/**
	 * Returns null until at least one point has been seen.
	 */
	public PointFloat3 getMin() {
		return _min;
	}

	public PointFloat3 getMax() {
		return _max;
	}

	/**
	 * The first point sets both min and max; later points widen them component by component.
	 */
	protected void _updateWithPoint(PointFloat3 point) {
		// Init the max and min
		if (_min == null || _max == null) {
			// Copies are stored so later setValue calls do not change the caller's point.
			_min = new PointFloat3(point);
			_max = new PointFloat3(point);
			return;
		}

		// Update each value
		for (int n = 0; n < 3; n++) {
			float value = point.getValue(n);

			if (value < _min.getValue(n))
				_min.setValue(n, value);
			if (value > _max.getValue(n))
				_max.setValue(n, value);
		}
	}

	public TraverserResultEnum visit(IAttributeSceneNode attributeSceneNode) {
		// Get the matrix from the current stack, this includes a local matrix,
		// probably set by the parent group node
		Matrix4x4 mat = new Matrix4x4(_getMatrix());

		// Get the node matrix and apply it
		Matrix4x4 thisMat = _getMatrix(attributeSceneNode);
		if (thisMat != null)
			mat.multiply(thisMat);

		// Treat the node as a field; if it has a mesh we calculate the extents
		IField field = (IField) attributeSceneNode;
		if (field != null) {
			if (field.getMesh() != null) {
				FieldAdapter fa = new FieldAdapter(field);

				MeshAdapter ma = new MeshAdapter();
				fa.getMesh(ma);

				DataArrayAdapter data = new DataArrayAdapter();
				ma.getCoordinates(data);

				// For uniform and rectilinear meshes only the extent box matters, so its 8
				// transformed corners bound the mesh.
				if (ma.getType() == MeshTypeEnum.UNIFORM
						|| ma.getType() == MeshTypeEnum.RECTILINEAR) {
					// Get the extents and their values
					ArrayPointFloat3 exts = new ArrayPointFloat3(data.getExtents());
					PointFloat3 min = exts.getValue(0);
					PointFloat3 max = exts.getValue(1);

					// Create all 8 corners of this box, set the values to the max
					// or min based on the permute
					for (int i = 0; i < 8; i++) {
						// Bits 0, 1 and 2 of i pick min or max for x, y and z; for example i = 5
						// gives (min x, max y, min z).
						float x = ((i & 1) == 1) ? min.getValue(0) : max.getValue(0);
						float y = ((i & 2) == 2) ? min.getValue(1) : max.getValue(1);
						float z = ((i & 4) == 4) ? min.getValue(2) : max.getValue(2);
						
						PointFloat3 pt = new PointFloat3(x, y, z);
						
						// Transform the test point by the matrix, then update with the results of the transform
						mat.transform(pt, pt);
						_updateWithPoint(pt);
					}
				} else {
					// Get the float 3 values from the data
					ArrayPointFloat3 values = new ArrayPointFloat3(data.getValues());

					// Traverse all the values and update each
					for (int i = 0; i < data.getNumValues(); i++) {
						// Copy the data value
						PointFloat3 pt = new PointFloat3(values.getValue(i));

						// Transform the test point by the matrix, then update
						// with the results of the transform
						mat.transform(pt, pt);
						_updateWithPoint(pt);
					}
				}
			}
		}

		return TraverserResultEnum.OK;
	}

	public TraverserResultEnum visit(ISceneNode sceneNode) {
		return TraverserResultEnum.OK;
	}

	public TraverserResultEnum visit(IGroupSceneNode groupSceneNode) {
		return TraverserResultEnum.OK;
	}

	public TraverserResultEnum visit(IComponentSceneNode componentSceneNode) {
		return TraverserResultEnum.OK;
	}

	public TraverserResultEnum preVisit(IGroupSceneNode groupSceneNode, DrawPassEnum pass) {
		// Pushed before multiplying so the group's matrix applies only to its own subtree.
		_pushMatrix();

		// Get the node's matrix and if it exists, apply it to the current top of
		// the stack
		Matrix4x4 thisMat = _getMatrix(groupSceneNode);
		if (thisMat != null)
			_getMatrix().multiply(thisMat);

		return TraverserResultEnum.OK;
	}

	public PostVisitResult postVisit(IGroupSceneNode groupSceneNode, DrawPassEnum pass) {
		_popMatrix();
		// Returning DONE limits a group to a single draw pass for this visitor.
		return new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
	}

	/**
	 * Only the first matrix attribute of a node is used; null means no matrix.
	 */
	protected Matrix4x4 _getMatrix(IAttributeSceneNode node) {
		// Get the local attributes for this node
		AttributeList list = node.getAttributeList();
		int num = list.getNumAttributes();

		// Traverse the attribute list
		for (int i = 0; i < num; i++) {
			IAttribute attr = list.getAttribute(i);

			// If this is a matrix attribute, then return the matrix
			if (attr instanceof AttributeMatrix4x4)
				return ((AttributeMatrix4x4) attr).getFullMatrix();
		}
		return null;
	}

	protected void _pushMatrix() {
		// Copy the current matrix and push onto the stack so we can return to
		// this point
		Matrix4x4 mat = (Matrix4x4) _matrixStack.peek();
		_matrixStack.push(new Matrix4x4(mat));
	}

	protected void _popMatrix() {
		_matrixStack.pop();
	}

	protected Matrix4x4 _getMatrix() {
		return (Matrix4x4) _matrixStack.peek();
	}
}
