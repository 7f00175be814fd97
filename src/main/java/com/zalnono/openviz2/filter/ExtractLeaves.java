package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 *  Extracts and renders the leaf nodes of tree field.  The
 *  output of the filter is a new field (RectilinearField).
 *  The Rectilinear
 *  field has a single dimension with number of nodes equal
 *  to the number of leaf nodes in input field.  The
 *  coordinates of the Rectilinear are defined wholly in
 *  the X dimension.
 * 
*/

public class ExtractLeaves extends ComponentSceneNode implements ISimpleFieldDispatched {

    /**
     *  Error code indicating that the input field is invalid (i.e.
     *  does not have a mesh or is not tree based).
     */
	public static final int E_INVALID_FIELD = 1;

    /**
     * The input proxy is created in a field initializer, before the constructor body runs, and is
     * registered right after super.
     */
    FieldSourceProxy    _inputField = new FieldSourceProxy(this, "inputField");
    FieldSource         _outputField;

    /**
     *  Creates a component with default name 'ColumnDataToTree'.
     */
    public ExtractLeaves() {
        // The default name is "ColumnDataToTree", not this class's own name.
        this("ColumnDataToTree");
    }
    
    /**
     *  Creates a component with the specified name.
     *
     *  @param  name    Name of component.
     */
    public ExtractLeaves(String name) {
        super(name);
        this._addInputDataSource(_inputField);
        
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);
        
        _setDispatcher(new SimpleFieldDispatcher(this));
    }
    
    /**
       Sets the input field. This causes any existing connections 
       to be removed.
       @see #connectInputField
       @param  src New destination for the inputField property.
    **/
    public synchronized void setInputField(IFieldSource src) {
        _inputField.setSource(src);
    }

    /**
       Connect the inputField property. If setInputField has not been
       called, this allows multiple inputs to be connected to the
       property.
       @see #setInputField
       @param src Source to connect to the inputField property.
    **/
    public synchronized void connectInputField(IFieldSource src) {
        _inputField.connect(src);
    }

    /**
     *  Get the out field source.
     *  
     *  @return Field source
     */
    public synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    /**
     *  Traverses the incoming field and renders the leaf nodes.
     * 
     *  @param  field   Incoming field
     */
    public synchronized void simpleUpdate(final IField field)
            throws ComponentException {
    
    	// Output is cleared first, so a null field, a field with no coordinates, or a failed
    	// extraction all leave no output and no children.
    	try {
	    	this.removeAllChildren();
	        _outputField.setField(null);
	        if (field == null) {
                return;
            }
	            
            IMesh mesh = field.getMesh();
            
            if (mesh == null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             ExtractLeaves.E_INVALID_FIELD,
                                            "Input field does not have a mesh");
            }
            
            // Only tree meshes are accepted. A missing mesh or any other mesh type throws
            // E_INVALID_FIELD before any adapters are built.
            if (mesh.getType() != MeshTypeEnum.TREE) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                             ExtractLeaves.E_INVALID_FIELD,
                                            "Input field must have a tree mesh");
            }
    
	        // Get reference to mesh coordinates
	        FieldAdapter inputField = new FieldAdapter(field);
	        MeshAdapter  inputMesh = new MeshAdapter();
	        inputField.getMesh(inputMesh);
	        
	        DataArrayAdapter inputNodes = new DataArrayAdapter();
	        inputMesh.getCoordinates(inputNodes);
	        // A mesh with zero coordinates returns quietly with an empty output instead of
	        // throwing.
	        if (inputNodes.getNumValues() == 0) {
	            return;
	        }
	        
	        TreeCellSetAdapter inputTree = new TreeCellSetAdapter();
	        // Leaves are read from cell set 0 only; other cell sets are ignored.
	        inputMesh.getCellSet(0, inputTree);
	        ArrayInt inputIndices = inputTree.getLeafNodes();
	        
	        // The points are taken at the leaf indices, in leaf order, so output node i is the
	        // i-th leaf.
	        ArrayPointFloat3 ara =
                    new ArrayPointFloat3(inputNodes.getValuesAtIndices(inputIndices));
                                                 
	        // Set Y and Z coordinates to zero for all leaves
	        for (int i = 0; i < ara.getNumValues(); i++) {
	            float x = ara.getValue(i).getValue(0);
	            // Only x is kept. For example, a leaf at (4.5, 2, 7) becomes (4.5, 0, 0), which
	            // places all leaves along the X axis.
	            ara.setValue(i, new PointFloat3(x, 0, 0));
	        }

	        FieldBase newField = new RectilinearField(ara);
    
	        
	        // Copy node data to new field
	        
	        int numNodeData = inputField.getNumNodeData();
	        for (int i = 0; i < numNodeData; i++) {
	            DataArrayAdapter nodeData = new DataArrayAdapter();
	            inputField.getNodeData(i, nodeData);
	            // Node data and null masks use the same leaf indices as the coordinates, so each
	            // value stays aligned with its node.
	            Array array = nodeData.getValuesAtIndices(inputIndices);
	            DataArray dataArray = new DataArray(array);
	            dataArray.setTag(nodeData.getTag());
	            dataArray.setNullMask(nodeData.getNullMaskAtIndices(inputIndices));
	            newField.addNodeData(dataArray);
	        }
	        
	        _outputField.setField(newField);
	        
	        this.addChild(new GeometrySceneNode(newField));

    	} catch (Error ex) {
    		// Errors during extraction are ignored; the output stays empty
    	}
        
    }

  /**
       Get release information.
       @return release info
  ***/
  public synchronized String getReleaseInfo() { return "OV242/46389"; }
}
