package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.mathparser.InputIndexedVariable;
import com.zalnono.openviz2.filter.mathparser.NullVariable;
import com.zalnono.openviz2.filter.mathparser.OutputIndexedVariable;
import com.zalnono.openviz2.filter.mathparser.ParseEngine;
import com.zalnono.openviz2.filter.mathparser.StandardDimensionVariables;
import com.zalnono.openviz2.filter.mathparser.StandardFuncsAndVariables;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/** 
<BR><BR>
<!-- foreach root fw.fieldprocessor -->
This is a filter which performs mathematical expression evaluation.
It allows you to specify the output data as a mathematical expression
involving values from the input data arrays and/or fixed values.
Component inputs: <BR>
<!-- foreach send inputField Input Field -->
	<!-- onerror nextsend -->
 - Input Field
	<!-- foreach type dataset -->
Input field used for data processing
         <!-- break -->
	<!-- end -->
      </onerror>
<!-- end -->

Component output: <BR>
<!-- foreach send outputField Output Field -->
	<!-- onerror nextsend -->
 - Output Field
	<!-- foreach type dataset -->
         <!-- break -->
	<!-- end -->
      </onerror>
<!-- end -->



Example of usage:
<blockquote><pre>
DataMath dataMath = new DataMath(); // Instantiate the data math component
dataMath.setInputField(oldField); // Feed it with some data
dataMath.setExpression("output[0]=log(input[0]+1)"); // Specify the expression
</pre></blockquote>
**/

public class DataMath extends ComponentSceneNode implements ISimpleFieldDispatched
{
    /**
     * A NULL expression was specified
     **/
    public static final int E_NULL_EXPRESSION = 1;
    /**
     * The parse of the expression failed
     **/
    public static final int E_PARSE_FAILED = 2;
    /**
     * The evaluation of the expression failed
     **/
    public static final int E_EVALUATION_FAILED = 3;
    /**
     * Unsupported Data Type
     **/
    public static final int E_UNSUPPORTED_DATATYPE = 4;
    /**
     * Invalid input field.
     **/
    public static final int E_INVALID_INPUT_FIELD = 5;
    /**
     * Invalid DataCollection was specified
     **/
    public static final int E_INVALID_DATA_COLLECTION = 6;

    /**
     * Bound to the parser as "input"; each parse() call points it at one data collection and
     * clears it again afterwards.
     */
    InputIndexedVariable _inputIndexedVariable;
    OutputIndexedVariable _outputIndexedVariable;
    
    /**
     * True whenever the expression text changed since the last successful parse; parse() rebuilds
     * the tree only then, so a failed parse leaves it set and the next update retries.
     */
    boolean _needsNewParseTree;

    /**
     * One engine is reused for every evaluation; the parse tree it holds stays valid until the
     * expression changes.
     */
    ParseEngine _engine;

    private FieldSourceProxy _inputField;
    private FieldSource _outputField;

    private AttributeString _expressionAttr =
        new AttributeString("expression");
    private AttributeEnum _dataCollectionAttr =
        new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    /**
     * Only read for CELL_DATA when processAllCellSets is false; an index outside 0..numCellSets-1
     * selects nothing and the update fails with E_INVALID_DATA_COLLECTION.
     */
    private AttributeNumber _cellSetIndexAttr =
        new AttributeNumber("cellSetIndex", new Integer(0));
    private AttributeBoolean _processAllCellSets =
        new AttributeBoolean("processAllCellSets", new Boolean(false));

    /**
     * Constructor with default name
     **/
    public DataMath()
    {
        this("DataMath");
    }

    /**
     * Constructor with specified name
     * @param name The name of the filter
     **/
    public DataMath(String name)
    {
        super(name);
        // reset dispatcher for field dispatching
        _setDispatcher(new SimpleFieldDispatcher(this));

        // add the attributes
        AttributeList attrList = getAttributeList();
        // The order of attributes here has no bearing on resetProperty, which uses its own table.
        attrList.addAttribute(_expressionAttr);
        attrList.addAttribute(_dataCollectionAttr);
        attrList.addAttribute(_cellSetIndexAttr);
        attrList.addAttribute(_processAllCellSets);

        // add inputField data source and retain a reference for convenience
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

        // add outputField data source and retain a reference for convenience
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // Setup Parser
        _engine = new ParseEngine();
        // Both indexed variables must exist before they are registered under the names used in
        // expressions, such as "output[0]=log(input[0]+1)".
        _inputIndexedVariable = new InputIndexedVariable(_engine);
        _outputIndexedVariable = new OutputIndexedVariable();

        _engine.registerIndexedVariable("input", _inputIndexedVariable);
        _engine.registerIndexedVariable("output", _outputIndexedVariable);

        // These helpers are built only to register themselves with the engine; the instances
        // themselves are not kept.
        new StandardFuncsAndVariables(_engine);
        new StandardDimensionVariables(_engine);
        NullVariable nullVariable = new NullVariable();
        _engine.registerVariable("null", nullVariable);

        // We need a new parse tree anyway, so set the boolean.
        _needsNewParseTree = true;
    }

    /**
     * Get the expression 
     * @return <code>String</code>, the expression used for this filter
     **/
    public final synchronized String getExpression()
    {
        return _expressionAttr.getValue();
    }
    
    /**
     * Set the expression.<BR>
     * When the expression is set, the filter is refreshed automatically
     * if we are in auto update mode.
     * @param exp Expression to use for this filter
     **/
    public final synchronized void setExpression(String exp)
    {
        // Setting the same non-null text again is a no-op, so no reparse or update is sent; a null
        // old value always counts as a change.
        String old = getExpression();
        if (old != null && old.equals(exp)) {
            return;
        }
        _expressionAttr.setValue(exp);
        _needsNewParseTree = true;
        sendUpdateNeeded();
    }

    /**
     * Get the data collection (NODE_DATA, CELL_SET_DATA, or CELL_DATA)
     * on which to perform the mathematical operation
     * @return The data collection 
     **/
    public final synchronized DataCollectionEnum getDataCollection()
    {
        return (DataCollectionEnum)_dataCollectionAttr.getValue();
    }
    
    /**
     * Set the data collection.<BR>
     * When the data collection is set, the filter is refreshed automatically
     * if we are in auto update mode.
     * @param dataCollection The data collection (NODE_DATA, CELL_SET_DATA, or CELL_DATA)
     **/
    public final synchronized void setDataCollection(DataCollectionEnum dataCollection)
    { 
        // Identity comparison is enough because enum values are shared constants.
        if (getDataCollection() == dataCollection)
            return;
            
        _dataCollectionAttr.setValue(dataCollection);
        sendUpdateNeeded();
    }
    
    /**
     * Get the cell set index. This is used when the DataCollection is CELL_DATA
     * and processAllCellSets is false.
     * @return The cell set index 
     **/
    public final synchronized int getCellSetIndex()
    { 
        return _cellSetIndexAttr.getValue().intValue();
    }
    /**
     * Set the cell set index.<BR>
     * When the  index is set, the filter is refreshed automatically
     * if we are in auto update mode.
     * This is used when the DataCollection is CELL_DATA
     * Set to 0 by default.
     * @param n The cell set index
     **/
    public synchronized void setCellSetIndex(int n)
    {
		// Unchanged values return early to avoid a needless update.
		if(getCellSetIndex() == n)
			return;

		_cellSetIndexAttr.setValue(new Integer(n));
		sendUpdateNeeded();
    }

    /**
     * Get the cell set processing mode for CELL_DATA. If true then the processing is repeated for each cell set. If false
     * then only the processing for the cell set specified in cellSetIndex is performed.
     * @return The cell set processing mode for cell data.
    **/
    public final synchronized boolean getProcessAllCellSets()
    {
        return _processAllCellSets.getValue();
    }

    /**
     * Set the cell set processing mode for CELL_DATA.<BR>
     * When the mode is set, the filter is refreshed automatically
     * if we are in auto update mode.
     * Set to false by default.
     * @param n The cell set processing mode for cell data
     **/
    public final synchronized void setProcessAllCellSets(boolean n)
    {
		if(getProcessAllCellSets() == n)
			return;
		_processAllCellSets.setValue(new Boolean(n));
		sendUpdateNeeded();
    }

    /**
     * Sets the inputField
     * @param fieldSource An object whose output is a field
     **/
    public synchronized void setInputField(IFieldSource fieldSource)
    {
        _inputField.setSource(fieldSource);
    }

    /**
     * Connects a FieldSource to the inputField
     * @param fieldSource A Field source to connect to the inputField
     **/
    public synchronized void connectInputField(IFieldSource fieldSource)
    {
        _inputField.connect(fieldSource);
    }

    /**
     * getOutputField() is used to get the output data source
     * @return A Field Source <code>IFieldSource.</code>
     **/
    public synchronized IFieldSource getOutputField()
    {
        return _outputField;
    }

    /**
    * Resets an enumerated property of the component to its default
    * value. If ALL is specified, then all properties are reset.
    * The attribute local values in the range are reset, and the input
    * field is disconnected when INPUT_FIELD is in the range.
    * @param resetProp Specifies the property to reset. See DataMathPropertyEnum
    * for a list of the possible values.
    **/
    public synchronized void resetProperty(
        DataMathPropertyEnum resetProp)
    {
        // With a typed parameter this only rejects null, because instanceof is false for null.
        if (!(resetProp instanceof DataMathPropertyEnum)){
            throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument");
        }
        // ALL expands to the range INPUT_FIELD..PROCESS_ALL_CELL_SETS, which is 2..6; any other
        // value is a range of one.
        int resetPropInt = (resetProp == DataMathPropertyEnum.ALL)?
            DataMathPropertyEnum.INPUT_FIELD.getValue() : resetProp.getValue();
        int max = (resetProp == DataMathPropertyEnum.ALL)? 
            DataMathPropertyEnum.PROCESS_ALL_CELL_SETS.getValue() : resetProp.getValue();
        // Enum values start at 2 for INPUT_FIELD, so offset maps value 2 to array slot 0, and 6 to
        // slot 4.
        int offset = DataMathPropertyEnum.INPUT_FIELD.getValue();
        boolean sendUpdate = false;
        // Slot order must match the enum values; the null slot stands for the input field, which
        // is a connection rather than an attribute.
        IAttribute[] attrArray = 
        { 
            null,                   // DataMathPropertyEnum.INPUT_FIELD
            _expressionAttr,        // DataMathPropertyEnum.EXPRESSION
            _dataCollectionAttr,    // DataMathPropertyEnum.DATA_COLLECTION
            _cellSetIndexAttr,      // DataMathPropertyEnum.CELL_SET_INDEX
            _processAllCellSets     // DataMathPropertyEnum.PROCESS_ALL_CELL_SETS
        };
        for (int i = resetPropInt; i <= max; i++){
            if (attrArray[i - offset] != null){
                // An update is sent only if some attribute actually held a user-set value before
                // its reset, so resetting defaults is silent.
                sendUpdate = (sendUpdate || 
                    (attrArray[i - offset].getLocalSourceMode() == 
                    AttributeSourceModeEnum.SET_BY_USER));
                attrArray[i - offset].resetValue();
                if (attrArray[i - offset] == _expressionAttr)
                    _needsNewParseTree = true;
            }    
            else {
                if (i == DataMathPropertyEnum.INPUT_FIELD.getValue()){
                    // Disconnecting the input always forces an update, even if nothing was
                    // connected.
                    sendUpdate = true;
                    _inputField.setSource(null);
                }
            }
        }
        
        if (sendUpdate) {
            sendUpdateNeeded();
        }
    }
       
    /**
     * Calls the parser with the expression. 
     * @return DataArrayCollection with the result of the expression evaluation.
     **/
    private IDataArrayCollection parse(IDataArrayCollection data_collection, Dimensions dimensions)
    {
    	if(data_collection == null)
    		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_INPUT_FIELD, "Invalid input data collection");
    
        Dimensions fixedDimensions;
        try {
	    	// The input variable decides the working dimensions from the collection and the given
	    	// shape; output is then fixed to the same dimensions, so the order of these two steps
	    	// matters.
	    	fixedDimensions = _inputIndexedVariable.setDataArrayCollection(data_collection, dimensions);
	    } catch (Exception e)
        {
	    	throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_INVALID_DATA_COLLECTION, e.getMessage()); 
        }
    	_outputIndexedVariable.fixDimensions(fixedDimensions);

        // The tree is built after dimensions are fixed but kept across calls; only analysis and
        // evaluation run every time.
        if (_needsNewParseTree) {
	        try {
	            _engine.createParseTree(_expressionAttr.getValue());
	            // Cleared only after a successful build so a parse error is reported again next
	            // update.
	            _needsNewParseTree = false;
	        } catch (Exception e)
            {
	            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_PARSE_FAILED, e.getMessage()); 
	        }
        }

        try {
            _engine.analyzeAndEvaluateTree();
        } catch (Exception e)
        {
            // arrays written before the failure must not show up in the next result
            _outputIndexedVariable.cleanup();
            _inputIndexedVariable.cleanup();
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
            E_EVALUATION_FAILED, e.getMessage()); 
        }

        // The result must be taken before cleanup; after cleanup both variables are reset for the
        // next collection.
        IDataArrayCollection retval = _outputIndexedVariable.getDataArrayCollection();
        _outputIndexedVariable.cleanup();
        _inputIndexedVariable.cleanup();
        return retval;
    }

    /**
    * Evaluates the expression on the selected data collection of the given
    * field, publishes the resulting field on the output field and adds a
    * scene node for it.
    * @param field The input field to process
    **/
    public synchronized void simpleUpdate(IField field)
    {
    	// Clean the scene
    	this.removeAllChildren();

    	// Must clear the previous output field too
    	_outputField.setField(null);

        if(field == null) {
        	// if no data, return after cleaning scene graph and
        	// resetting field.
        	return;
        }

  
		DataCollectionEnum dataCollection = this.getDataCollection();

		// Parallel lists: element n of dimensions is the shape used for element n of
		// data_collections.
		Vector data_collections = new Vector();
		Vector dimensions = new Vector();

        if (dataCollection == DataCollectionEnum.NODE_DATA)
        {
			// Node data uses the coordinate array's dimensions as its shape; this path assumes a
			// mesh with coordinates.
			Dimensions coordinateDimensions = field.getMesh().getCoordinates().getDimensions();
            data_collections.addElement(field.getNodeDataCollection());
            dimensions.addElement(coordinateDimensions);
        } else {

            IMesh mesh = field.getMesh();
            if (mesh  != null) {

				if (dataCollection == DataCollectionEnum.CELL_SET_DATA)
				{
                    data_collections.addElement(mesh.getCellSetDataCollection());
                    int no_cellsets = mesh.getCellSetCollection().getNumCellSets();
                    // Cell-set data has one value per cell set, so its shape is the set count, for
                    // example 3 sets gives Dimensions(3).
                    dimensions.addElement(new Dimensions(no_cellsets));

                }
                else if(dataCollection == DataCollectionEnum.CELL_DATA)
                {
                    // Cell data
                    ICellSetCollection cellsetc = mesh.getCellSetCollection();
                    if(cellsetc != null)
                    {
                        int no_cellsets =  cellsetc.getNumCellSets();
                        if(this.getProcessAllCellSets())
                        {
                            // One collection per cell set in order, each sized by that set's cell
                            // count; result indices follow this order when the mesh is rebuilt.
                            for(int i=0; i < no_cellsets; i++)
                            {
                                ICellSet cellset = cellsetc.getCellSet(i);
                                data_collections.addElement(cellset.getCellDataCollection());
                                int no_cells = cellset.getNumCells();
                                dimensions.addElement(new Dimensions(no_cells));
                            }
                        } else {
                            int idx = this.getCellSetIndex();
                            if(idx >= 0 && idx < no_cellsets)
                            {
                                ICellSet cellset = cellsetc.getCellSet(idx);
                                data_collections.addElement(cellset.getCellDataCollection());
                                int no_cells = cellset.getNumCells();
                                dimensions.addElement(new Dimensions(no_cells));
                            }
                        }
                    }
                }
			}
		}
		// no node or cell-data
        if (data_collections.size() == 0 ||
            data_collections.elementAt(0) == null)	{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
			E_INVALID_DATA_COLLECTION,"The specified data collection was not found");
        }


		// process data
		int no_datacollections = data_collections.size();
        // All collections are evaluated before any output is built, so an error in any one
        // produces no partial field.
        IDataArrayCollection[] result_data_collections = new IDataArrayCollection[no_datacollections];
		for(int n = 0; n < no_datacollections; n++)
		{
			result_data_collections[n] = parse(
			(IDataArrayCollection) data_collections.elementAt(n),
			(Dimensions) dimensions.elementAt(n));
		}
		data_collections.removeAllElements();

		// create result field
        GenericField resultField = null;
		if (dataCollection == DataCollectionEnum.NODE_DATA)
		{
			// Keeps the input mesh and transform, replacing only node data.
			resultField = new GenericField(
            field.getMesh(),
            result_data_collections[0],
            field.getTransform());

		}
		else if (dataCollection == DataCollectionEnum.CELL_SET_DATA)
		{
			IMesh mesh = field.getMesh();
			// Cell-set data lives on the mesh, so a new mesh is built around the original
			// coordinates and cell sets.
			GenericMesh g_mesh = new GenericMesh(
				mesh.getType(),
				mesh.getCoordinates(),
				mesh.getCellSetCollection(),
				result_data_collections[0]);

			resultField = new GenericField(
				g_mesh,
				field.getNodeDataCollection(),
				field.getTransform());
		}
		else if(dataCollection == DataCollectionEnum.CELL_DATA)
		{
            int idx = this.getCellSetIndex();
            IMesh mesh = field.getMesh();
            ICellSetCollection cellsetc = mesh.getCellSetCollection();
            CellSetCollection new_cellsetc = new CellSetCollection();

            int cell_set_no = cellsetc.getNumCellSets();
            int result_cell_no = 0;
            // Rebuilds the cell-set list in original order; processed sets are wrapped with their
            // results, others are passed through, and result_cell_no walks results in the order
            // they were gathered.
            for(int i=0; i < cell_set_no; i++)
            {
                ICellSet cellset = cellsetc.getCellSet(i);
                 if(!this.getProcessAllCellSets() && i != idx)
                    new_cellsetc.addCellSet(cellset);
                 else {
                    new_cellsetc.addCellSet(new ProxyCellSet(cellset, result_data_collections[result_cell_no]));
                    result_cell_no++;
                 }
            }
            GenericMesh g_mesh = new GenericMesh(
				mesh.getType(),
				mesh.getCoordinates(),
				new_cellsetc,
				mesh.getCellSetDataCollection());

			resultField = new GenericField(
				g_mesh,
				field.getNodeDataCollection(),  
				field.getTransform());
		}

		if (resultField != null)
		{
			_outputField.setField(resultField);

			// make a scene node
			GeometrySceneNode node = new GeometrySceneNode(resultField);
			this.addChild(node);
		}

    }

    public synchronized String getReleaseInfo()
    {
        // Fixed release tag string returned unchanged.
        return "OV242/46389";
    }

}
