package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Implementation of IDispatcher that handles the scenario where
 * MeshType is either uniform, rectilinear, curvilinear,
 * unstructured, network or tree. This dispatcher will call an appropriate update method determined
 * by the meshType of the input field.
 */

public class MeshTypeDispatcher implements IDispatcher {

	/**
	 * IMeshTypeDispatched that will be called when new data is available.
	 *
	 */
	IMeshTypeDispatched _dispatchee;

	/**
	 * Constructor.
	 * @param dispatchee IMeshTypeDispatched that will be called when new data is available
	 */
	public MeshTypeDispatcher(IMeshTypeDispatched dispatchee) {
		_dispatchee = dispatchee;
	}

	/**
	 * Implementation of IDispatched.dispatch().  Calls an appropriate update method of
	 * the IMeshTypeDispatched based on the meshType of the input field.	 
	 * If input field is null, this method calls the updateNull method of the IMeshTypeDispatched.  
	 */
	public void dispatch(Context ctx, Vector inputs) {
		// A null field here covers any input vector from which ComponentUtil yields no field, and
		// it goes to updateNull.
		IField inputField = ComponentUtil.getInputField(inputs);
		if (inputField != null) {
			// A field with a null mesh would throw here; only the six listed mesh types are
			// dispatched.
			MeshTypeEnum meshType = inputField.getMesh().getType();			
			if (meshType == MeshTypeEnum.UNSTRUCTURED) {
				_dispatchee.updateUnstructured(inputField);
			} else if (meshType == MeshTypeEnum.CURVILINEAR) {
				_dispatchee.updateCurvilinear(inputField);
			} else if (meshType == MeshTypeEnum.RECTILINEAR) {
				_dispatchee.updateRectilinear(inputField);
			} else if (meshType == MeshTypeEnum.UNIFORM) {
				_dispatchee.updateUniform(inputField);
			} else if (meshType == MeshTypeEnum.NETWORK) {
				_dispatchee.updateNetwork(inputField);
			}else if (meshType == MeshTypeEnum.TREE) {
				// Any other mesh type falls through silently, and no update method is called.
				_dispatchee.updateTree(inputField);
			}
		} else {
			_dispatchee.updateNull();
		}
	}

}
