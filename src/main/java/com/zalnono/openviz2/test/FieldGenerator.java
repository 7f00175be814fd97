package com.zalnono.openviz2.test;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * FieldGenerator
 * Generates a simple field and a scene node to display it.
 */
public class FieldGenerator extends ComponentSceneNode
    implements ISimpleDispatched
{
    /**
     * ------------------------------------------------------------------------
     * Constructor Create this connector, with its own client object.
     */
    public FieldGenerator()
    {
        super("FieldGenerator");

        // The dispatcher must be set before sendUpdateNeeded at the end, since simpleUpdate is
        // reached through it.
        _setDispatcher(new SimpleDispatcher(this));

        AttributeList attributeList = getAttributeList();

        _meshType = new AttributeEnum("meshType",
                                      MeshTypeEnum.UNSTRUCTURED);
        attributeList.addAttribute(_meshType);

        _nDim = new AttributeEnum("nDim", DimTypeEnum.TWO);
        attributeList.addAttribute(_nDim);

        _dataType = new AttributeEnum("dataType", DataTypeEnum.INTEGER);
        attributeList.addAttribute(_dataType);

        _cellType = new AttributeEnum("cellType", CellTypeEnum.TRIANGLE);
        attributeList.addAttribute(_cellType);

        // get our attributes ready
        _generateNodeData = new AttributeBoolean("generateNodeData",
                                                 new Boolean(true));
        attributeList.addAttribute(_generateNodeData);

        _generateCellData = new AttributeBoolean("generateCellData",
                                                 new Boolean(true));
        attributeList.addAttribute(_generateCellData);

        _gridScale = new AttributeNumber("gridScale", new Double(100));
        attributeList.addAttribute(_gridScale);

        // Defaults are 2 x 2 x 1; the setters never let a dimension below 2, so dim3 can only
        // return to 1 through the attribute itself.
        _dim1 = new AttributeNumber("dim1", new Integer(2));
        attributeList.addAttribute(_dim1);
        _dim2 = new AttributeNumber("dim2", new Integer(2));
        attributeList.addAttribute(_dim2);
        _dim3 = new AttributeNumber("dim3", new Integer(1));
        attributeList.addAttribute(_dim3);

        // Create the output data source, and attach it to this connector so
        // the data will "flow".
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // Requests a first update so a field exists without any setter being called.
        sendUpdateNeeded();
    }

    /**
     * ------------------------------------------------------------------------
     * Gets the output field source.
     * 
     * @return The output field source.
     * @pre None
     * @post Result is not null
     */
    public IFieldSource getOutputField()
    {
        return _outputField;
    }

    /**
     * ------------------------------------------------------------------------
     * Implements the ISimpleDispatched interface.
     */
    public void simpleUpdate()
    {
        // Extract our attributes, and other data to pass to the helper
        // algorithm. We do this to keep our "user interface" and the actual
        // algorithm things separate.
        DataTypeEnum dataType = getDataType();
        MeshTypeEnum meshType = getMeshType();
        CellTypeEnum cellType = getCellType();

        DimTypeEnum nDim = getNDim();
        int dimX = getDim1();
        int dimY = getDim2();
        int dimZ = getDim3();

        boolean generateNodeData = getGenerateNodeData();
        boolean generateCellData = getGenerateCellData();
        double scale = getScale();

        // Clear out all our children.
        removeAllChildren();

        // Clear our output field to start off.
        IField resultingField = null;
        // The output is cleared before generation so that a failure or a null result never leaves
        // a stale field from an earlier run.
        _outputField.setField(resultingField);

        // Create the algorithm helper class.
        FieldGeneratorAlgorithm fieldGenerator = null;
        try
        {
            fieldGenerator = new FieldGeneratorAlgorithm(meshType,
                                                         cellType,
                                                         dataType,
                                                         generateNodeData,
                                                         generateCellData,
                                                         scale,
                                                         nDim,
                                                         dimX,
                                                         dimY,
                                                         dimZ);

            // Any Throwable from construction or compute, including Errors, is swallowed below,
            // leaving the output null and no children.
            resultingField = fieldGenerator.compute();
        }
        catch (Throwable t)
        {
            // Generation failed; leave the output empty.
            return;
        }

        // A null result from compute is treated like a failure: output stays null and no display
        // node is added.
        if (resultingField != null)
        {
            // Set the resulting field as the output field from this node.
            _outputField.setField(resultingField);

            // Create and set up the Geometry Node to display the field
            GeometrySceneNode geomNode = new GeometrySceneNode(resultingField);
            addChild(geomNode);
        }
    }

    /**
     * ------------------------------------------------------------------------
     * Implements ISimpleDispatched Interface.
     */
    public String getReleaseInfo()
    {
        return "OV242/46389";
    }

    /**
     * ------------------------------------------------------------------------
     * Gets the scale:
     * 
     * @return double length of side of the mesh.
     */
    public final double getScale()
    {
        return _gridScale.getValue().doubleValue();
    }

    /**
     * ------------------------------------------------------------------------
     * Get the scale.
     * 
     * @return double side length
     */
    public double getGridScale()
    {
       // Bean accessor for the "GridScale" property; returns the same value as getScale.
       return getScale();
    }

    /**
     * ------------------------------------------------------------------------
     * Set the scale.
     * 
     * @param newSize double side length
     */
    public void setGridScale(double newSize)
    {
        // Exact double comparison; an equal value does no work and sends no update.
        if(newSize == getScale())
        {
            return;
        }
        
        _gridScale.setValue(new Double(newSize));
        _needsUpdate = true;
        sendUpdateNeeded();
    }

    /**
     * ------------------------------------------------------------------------
     * Gets grid dimension in X used to generate the mesh.
     * 
     * @return The grid dimension in X.
     */
    public int getDim1()
    {
        return _dim1.getValue().intValue();
    }

    /**
     * ------------------------------------------------------------------------
     * Sets grid dimension in X used to generate the mesh.
     * 
     * @param dim The grid dimension in X to set.
     * @pre dim > 1
     */
    public synchronized void setDim1(int dim)
    {
        // Values below 2 are raised to 2, so setDim1(0) or setDim1(-5) store 2; the stored value
        // is compared after clamping, so these calls on a dim of 2 send nothing.
        if(dim < 2)
        {
           dim = 2;
        }
        if(dim != getDim1())
        {
           _dim1.setValue(new Integer(dim));
           _needsUpdate = true;
           sendUpdateNeeded();
        }
    }

    /**
     * ------------------------------------------------------------------------
     * Gets grid dimension in Y used to generate the mesh.
     * 
     * @return The grid dimension in Y.
     */
    public int getDim2()
    {
        return _dim2.getValue().intValue();
    }

    /**
     * ------------------------------------------------------------------------
     * Sets grid dimension in Y used to generate the mesh.
     * 
     * @param dim The grid dimension in Y to set.
     * @pre dim > 1
     */
    public synchronized void setDim2(int dim)
    {
        // Same clamp as setDim1: anything below 2 becomes 2 before the change test.
        if(dim < 2)
        {
           dim = 2;
        }
        if(dim != getDim2())
        {
           _dim2.setValue(new Integer(dim));
           _needsUpdate = true;
           sendUpdateNeeded();
        }
    }

    /**
     * ------------------------------------------------------------------------
     * Gets grid dimension in Z used to generate the mesh.
     * 
     * @return The grid dimension in Z.
     */
    public int getDim3()
    {
        return _dim3.getValue().intValue();
    }

    /**
     * ------------------------------------------------------------------------
     * Sets grid dimension in Z used to generate the mesh.
     * 
     * @param dim The grid dimension in Z to set.
     * @pre dim > 1
     */
    public synchronized void setDim3(int dim)
    {
        // Same clamp as setDim1, so the default of 1 from the constructor cannot be set again
        // here.
        if(dim < 2)
        {
           dim = 2;
        }
        if(dim != getDim3())
        {
           _dim3.setValue(new Integer(dim));
           _needsUpdate = true;
           sendUpdateNeeded();
        }
    }

    /**
     * ------------------------------------------------------------------------
     * Gets mesh type to be generated
     * 
     * @return The mesh type.
     */
    public final MeshTypeEnum getMeshType()
    {
        return (MeshTypeEnum)_meshType.getValue();
    }
  
    /**
     * ------------------------------------------------------------------------
     * Sets mesh type to be generated.
     * 
     * @param mte The mesh type to set.
     */
    public void setMeshType(MeshTypeEnum mte)
    {
        // Reference comparison, which matches because enum values are shared static instances.
        if(getMeshType() == mte)
        {
            return;
        }
        
        _meshType.setValue(mte);
        _needsUpdate = true;
        sendUpdateNeeded();
    }

    /**
     * ------------------------------------------------------------------------
     * Gets the mesh dimension.
     * 
     * @return DimTypeEnum one, two or three.
     */
    public final DimTypeEnum getNDim()
    {
        return (DimTypeEnum)_nDim.getValue();
    }
  
    /**
     * ------------------------------------------------------------------------
     * Sets mesh dimension type to be generated.
     * 
     * @param dte The mesh dimension to set.
     */
    public void setNDim(DimTypeEnum dte)
    {
        if(getNDim() == dte)
        {
            return;
        }
        
        _nDim.setValue(dte);
        _needsUpdate = true;
        sendUpdateNeeded();
    }

    /**
     * ------------------------------------------------------------------------
     * Gets data type to generate.
     * 
     * @return The type of data to generate (Float, Double, PointFloat3 etc.).
     */
    public final DataTypeEnum getDataType()
    {
        return (DataTypeEnum)_dataType.getValue();
    }

    /**
     * ------------------------------------------------------------------------
     * Sets data type to generate.
     * 
     * @param dte The type of data to set.
     */
    public void setDataType(DataTypeEnum dte)
    {
        if(getDataType() == dte)
        {
            return;
        }
        
        _dataType.setValue(dte);
        _needsUpdate = true;
        sendUpdateNeeded();
    }

    /**
     * ------------------------------------------------------------------------
     * Gets cell type to generate.
     * 
     * @return The type of cell to generate (Triangle, tet, quad etc.).
     */
    public final CellTypeEnum getCellType()
    {
        return (CellTypeEnum)_cellType.getValue();
    }

    /**
     * ------------------------------------------------------------------------
     * Sets cell type to generate (triangle, quad, tet etc.).
     * 
     * @param dte The type of cell to set.
     */
    public void setCellType(CellTypeEnum dte)
    {
        if(getCellType() == dte)
        {
            return;
        }
        
        _cellType.setValue(dte);
        _needsUpdate = true;
        sendUpdateNeeded();
    }

    /**
     * ------------------------------------------------------------------------
     * Get generate node data attribute.
     * 
     * @return boolean
     */
    public boolean getGenerateNodeData()
    {
        return _generateNodeData.getValue();
    }
    
    /**
     * ------------------------------------------------------------------------
     * Sets generate node data attribute.
     * 
     * @param value either true or false.
     */
    public synchronized void setGenerateNodeData(boolean value)
    {
        // Setting the same value does nothing; only a real change stores it and requests an
        // update.
        if(value != getGenerateNodeData())
        {
           _generateNodeData.setValue(new Boolean(value));
           _needsUpdate = true;
           sendUpdateNeeded();
        }
    }

    /**
     * ------------------------------------------------------------------------
     * Gets generate cell data attribute.
     * 
     * @return boolean
     */
    public boolean getGenerateCellData()
    {
        return _generateCellData.getValue();
    }
    
    /**
     * ------------------------------------------------------------------------
     * Sets generate Cell data attribute.
     * 
     * @param value value either True or False.
     */
    public synchronized void setGenerateCellData(boolean value)
    {
        if(value != getGenerateCellData())
        {
           _generateCellData.setValue(new Boolean(value));
           _needsUpdate = true;
           sendUpdateNeeded();
        }
    }


    // The output field
    private FieldSource _outputField;

    // User settable attributes
    
    protected AttributeEnum _meshType; // gridded or unstructured
    protected AttributeEnum _nDim;
    protected AttributeEnum _dataType;
    protected AttributeEnum _cellType;
    

    protected AttributeBoolean _generateNodeData;
    protected AttributeBoolean _generateCellData;
    protected AttributeNumber _gridScale;
    
    protected AttributeNumber _dim1;
    protected AttributeNumber _dim2;
    protected AttributeNumber _dim3;

    // Field to keep track of whether the dispatched must run
    private transient boolean _needsUpdate = true;
}
