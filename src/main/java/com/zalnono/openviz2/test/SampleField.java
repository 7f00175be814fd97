/*
 * Generates a synthetic test field and publishes it through one output field source. Its mesh
 * type, dimensionality, node counts, coordinate extents and value range are held as attributes in
 * the node's attribute list. Each setter stores its attribute and calls sendUpdateNeeded only when
 * the value changes. simpleUpdate, the ISimpleDispatched method, reads every attribute and builds
 * node coordinates in one x-fastest pass over the grid. It then picks a uniform, rectilinear,
 * curvilinear or unstructured field, attaches scalar, float and vector node data with null masks,
 * and hands the field to the output; the last field built stays in the field member.
 */
package com.zalnono.openviz2.test;

import com.zalnono.openviz2.chart.NodeDataTypeEnum;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.field.UnstructuredField;

/**
 * A test class for supplying sample fields.
 */
public class SampleField extends ComponentSceneNode implements ISimpleDispatched
{ 
    /**
     * Selects which mesh kind simpleUpdate builds; coordinates are generated differently for each
     * kind.
     */
    protected AttributeEnum _fieldType;

    /**
     * 1 and 2 select one- and two-dimensional grids; any other value is handled as
     * three-dimensional by simpleUpdate.
     */
    protected AttributeNumber _numDims;

    /**
     * Node counts per axis; simpleUpdate treats nY and nZ as 1 when they are 0 or when numDims is
     * below 2 or 3 respectively.
     */
    protected AttributeNumber _nX;

    protected AttributeNumber _nY;

    protected AttributeNumber _nZ;

    /**
     * Per-axis extents; a generated coordinate v becomes min + v * (max - min) on its axis.
     */
    protected AttributeNumber _xMin;

    protected AttributeNumber _xMax;

    protected AttributeNumber _yMin;

    protected AttributeNumber _yMax;

    protected AttributeNumber _zMin;

    protected AttributeNumber _zMax;

    /**
     * Chooses which tagged float or vector arrays are attached besides the first scalar array.
     */
    protected AttributeEnum _nodeDataType;

    /**
     * Value range for the two scalar arrays, which are scaled by vMax - vMin and offset by vMin.
     */
    protected AttributeNumber _vMin;

    protected AttributeNumber _vMax;

    /**
     * Output port whose field is replaced at the end of every simpleUpdate.
     */
    private FieldSource _outputField;

    public SampleField()
    {
        this("SampleField");
    }

    /**
     * Registers every attribute with its default (uniform mesh, 3 dimensions, 10 nodes per axis,
     * extents -10 to 100, no extra node data, values 0 to 1), then the output source and the
     * dispatcher.
     */
    public SampleField(String name)
    {
        super(name);

        AttributeList attributes = getAttributeList();

        _fieldType = new AttributeEnum("fieldType", MeshTypeEnum.UNIFORM);
        attributes.addAttribute(_fieldType);

        _numDims = new AttributeNumber(
            "numDims",
            new Integer(3),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_numDims);

        _nX = new AttributeNumber(
            "nX",
            new Integer(10),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_nX);

        _nY = new AttributeNumber(
            "nY",
            new Integer(10),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_nY);

        _nZ = new AttributeNumber(
            "nZ",
            new Integer(10),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_nZ);

        _xMin = new AttributeNumber(
            "xMin",
            new Double(-10.0),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_xMin);

        _xMax = new AttributeNumber(
            "xMax",
            new Double(100.0),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_xMax);

        _yMin = new AttributeNumber(
            "yMin",
            new Double(-10.0),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_yMin);

        _yMax = new AttributeNumber(
            "yMax",
            new Double(100.0),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_yMax);

        _zMin = new AttributeNumber(
            "zMin",
            new Double(-10.0),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_zMin);

        _zMax = new AttributeNumber(
            "zMax",
            new Double(100.0),
            AttributeBehaviorModeEnum.INHERITABLE,
            true);
        attributes.addAttribute(_zMax);

        _nodeDataType = new AttributeEnum("nodeDataType", NodeDataTypeEnum.NONE);
        attributes.addAttribute(_nodeDataType);

        _vMin = new AttributeNumber(
            "vMin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
        attributes.addAttribute(_vMin);

        _vMax = new AttributeNumber(
            "vMax", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE, true);
        attributes.addAttribute(_vMax);

        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // The dispatcher is handed this ISimpleDispatched instance, whose simpleUpdate does the
        // generation.
        _setDispatcher(new SimpleDispatcher(this));
    }

    public IFieldSource getOutputField()
    {
        return _outputField;
    }


    /**
     * Base-10 logarithm computed as ln(value) / ln(10); per Math.log it gives 0 for 1, -Infinity
     * for 0 and NaN for negative input.
     */
    private final double log10(double value)
    {
        double ln10 = Math.log(10.0);
        return Math.log(value) / ln10;
    }

    public void simpleUpdate()
    {

        Dimensions dims;
        // Any numDims other than 1 or 2 takes the 3D branch; unstructured meshes flatten the grid
        // to one dimension, e.g. 10x10x10 becomes 1000 nodes.
        switch (this.getNumDims())
        {

            case 1 :
                dims = new Dimensions(this.getNX());
                break;
            case 2 :
                if (this.getFieldType() == MeshTypeEnum.UNSTRUCTURED)
                {
                    dims = new Dimensions(this.getNX() * this.getNY());
                }
                else
                {
                    dims = new Dimensions(this.getNX(), this.getNY());
                }
                break;
            case 3 :
            default :
                if (this.getFieldType() == MeshTypeEnum.UNSTRUCTURED)
                {
                    dims = new Dimensions(this.getNX() * this.getNY() * this.getNZ());
                }
                else
                {
                    dims = new Dimensions(this.getNX(), this.getNY(), this.getNZ());
                }
                break;
        }

        // Axis and value spans used to scale generated coordinates and data.
        double dx, dy, dz;
        double dv;
        dx = this.getXMax() - this.getXMin();
        dy = this.getYMax() - this.getYMin();
        dz = this.getZMax() - this.getZMin();
        dv = this.getVMax() - this.getVMin();

        // The per-axis coordinate arrays feed only the rectilinear field; nodes holds full 3D
        // points for curvilinear and unstructured fields.
        Dimensions xDim = new Dimensions(this.getNX());
        Dimensions yDim = new Dimensions(this.getNY());
        Dimensions zDim = new Dimensions(this.getNZ());

        ArrayPointFloat3 xCoords = new ArrayPointFloat3(xDim);
        ArrayPointFloat3 yCoords = new ArrayPointFloat3(yDim);
        ArrayPointFloat3 zCoords = new ArrayPointFloat3(zDim);
        ArrayPointFloat3 nodes = new ArrayPointFloat3(dims);
        ArrayPointFloat3 vectorData = new ArrayPointFloat3(dims);

        float xVal, yVal, zVal;

        double[] data1 = null;
        double[] data2 = null;
        float[] f1Data = null;
        float[] f2Data = null;
        PointFloat3[] pathData = null;

        int xCount, yCount, zCount;
        int count;

        xCount = this.getNX();
        yCount = this.getNY();
        zCount = this.getNZ();

        // Collapsing unused axes to one layer fixes the flat array length at nX * yCount * zCount,
        // e.g. numDims 2 with 10x10x10 gives 100.
        if (yCount == 0 || this.getNumDims() < 2)
            yCount = 1;

        if (zCount == 0 || this.getNumDims() < 3)
            zCount = 1;

        data1 = new double[xCount * yCount * zCount];
        data2 = new double[xCount * yCount * zCount];
        f1Data = new float[xCount * yCount * zCount];
        f2Data = new float[xCount * yCount * zCount];
        pathData = new PointFloat3[xCount * yCount * zCount];

		// Masks 1 and 2 take the field's grid dims, masks 3 and 4 the flat node count.
		NullMask nullMask1 = new NullMask(dims);
		NullMask nullMask2 = new NullMask(dims);
		NullMask nullMask3 = new NullMask(xCount * yCount * zCount);
		NullMask nullMask4 = new NullMask (xCount * yCount * zCount);
        
        
        count = 0;
        float zPos=0, yPos=0, xPos=0;

        float zDelta, yDelta, xDelta;
        float mag;

        // x varies fastest, so count = ix + xCount * (iy + yCount * iz); with 10 nodes in x and y,
        // ix 3, iy 2, iz 1 gives 123.
        for (int iz = 0; iz < zCount; iz++)
        {
            zDelta = (float) iz;
            for (int iy = 0; iy < yCount; iy++)
            {
                yDelta = (float) iy;
                for (int ix = 0; ix < xCount; ix++)
                {
                    xDelta = (float) ix;
                    if (this.getFieldType() == MeshTypeEnum.UNIFORM)
                    {
                        xVal = ix;
                        yVal = iy;
                        zVal = iz;
                    }
                    else if (this.getFieldType() == MeshTypeEnum.RECTILINEAR)
                    {
                        // Logarithmic spacing from 0 at index 0 to 1 at the last index: with
                        // xCount 10, ix 4 gives log10(5) / log10(10) ≈ 0.699, which the default
                        // extents map to -10 + 0.699 * 110 ≈ 66.9.
                        xVal = (float) (this.log10((float) ix +1.0f) / this.log10((float) xCount));
                        yVal = (float) (this.log10((float) iy +1.0f) / this.log10((float) yCount));
                        zVal = (float) (this.log10((float) iz +1.0f) / this.log10((float) zCount));
                        
                    }
                    else if (this.getFieldType() == MeshTypeEnum.CURVILINEAR)
                    {
                        // Z and Y increase with x
                        float theta = (float) (2.0 * Math.PI * yDelta / yCount);
                        // theta covers a full circle across y and phi a quarter turn across z,
                        // while the radius ix / (xCount - 1) runs from 0 to 1; with xCount 10, ix
                        // 9, iy 0, iz 0 the point is (1, 0, 0), mapped to (100, -10, -10) by the
                        // default extents.
                        float phi = (float) (Math.PI * zDelta / zCount / 2.0);

                        xVal = (float) (xDelta * Math.cos(theta) * Math.cos(phi)/ (xCount-1));
                        yVal = (float) (xDelta * Math.sin(theta) * Math.cos(phi) / (xCount-1) );
                        zVal = (float) (xDelta * Math.sin(phi) / (xCount-1));
                    }
                    else
                    {
                        // Any other mesh type, unstructured included, gets random coordinates in
                        // [0, 1) at each node.
                        xVal = (float) Math.random();
                        yVal = (float) Math.random();
                        zVal = (float) Math.random();
                    }

                    // These per-axis entries are rewritten on every pass of the outer loops; in
                    // the rectilinear case each of xVal, yVal and zVal depends only on its own
                    // index, so each rewrite stores the same value.
                    xCoords.setValue(ix,
                        new PointFloat3(
                            (float) (this.getXMin() + xVal * dx),
                            0.0f,0.0f));
                    yCoords.setValue(iy,
                        new PointFloat3(0.0f,
                            (float) (this.getYMin() + yVal * dy),
                            0.0f));
                    zCoords.setValue(iz,
                        new PointFloat3(0.0f,0.0f,
                            (float) (this.getZMin() + zVal * dz)));

                    // Each node also gets a full point at its flat index, which curvilinear and
                    // unstructured fields use.
                    nodes.setValue(count,
                        new PointFloat3(
                            (float) (this.getXMin() + xVal * dx),
                            (float) (this.getYMin() + yVal * dy),
                            (float) (this.getZMin() + zVal * dz)));

                    // Lower-dimensional fields keep their nodes in a plane or on a line by setting
                    // the unused z (index 2) and y (index 1) components to 0.
                    if (getNumDims() < 3)
                        nodes.getValue(count).setValue(2, 0.0f);

                    if (getNumDims() < 2)
                        nodes.getValue(count).setValue(1, 0.0f);

                    mag = (xVal + yVal + zVal)/ 3.0f;;

                    f1Data[count] = (float) Math.random();

                    // Every 250th node is null in the first float data set, every 125th in the
                    // second.
                    if (count % 250 == 0)
                    {
                        nullMask3.setNull(count, true);
                    }

                    f2Data[count] = (float) Math.random();

                    if (count % 125 == 0)
                    {
                        nullMask4.setNull(count, true);
                    }

                    // Vector used as glyph scale in the COLOR_ZSCALE case: x and y fixed at 1, z
                    // random in [0, 10).
                    pathData[count] = new PointFloat3(1.0f, 1.0f,
                        10.0f * (float) Math.random());
                    // Orientation vector with each component random in [0, 1).
                    vectorData.setValue(count, new PointFloat3((float)Math.random(),
                        (float)Math.random(), (float) Math.random()));

                    // A decaying exponential plus three cosine periods across x, a random term and
                    // an offset, divided by 30 and rescaled to the value range; at ix 0 with xVal
                    // 0 the bracket is 29 plus a random value below 1, so with vMin 0 and vMax 1
                    // the result lies between about 0.967 and 1.0.
                    data1[count] = (1.0 / Math.exp(xVal / xCount * 3.0f) * 20.0 + 4 *
                        Math.cos(((float) ix)/ xCount * 6.0f * Math.PI) + Math.random() + 5)/
                        30.0 * dv + this.getVMin();
                    // Same shape with sine and other weights; at ix 0 with xVal 0 the bracket is
                    // 35 plus a random value, giving about 0.875 to 0.9 of the range.
                    data2[count] = (1.0 / Math.exp(xVal / xCount * 3.0f) * 30.0 + 4 *
                        Math.sin(((float) ix)/ xCount * 6.0f * Math.PI) + Math.random() + 5)/
                        40.0 * dv + this.getVMin();

                    // The scalar arrays get nulls at different offsets in each block of 50 nodes:
                    // counts 37, 87, 137 and so on in the first, 24, 74, 124 and so on in the
                    // second.
                    if (count % 50 == 37  )
                    {
                        nullMask1.setNull(count, true);
                    }
                    if (count % 50 == 24  )
                    {
                        nullMask2.setNull(count, true);
                    }    
                    
                    ++count;
                }
            }
        }

        // A uniform field is defined by the grid dims and the two corner points at the min and max
        // extents; the coordinate arrays and nodes are not passed to it.
        if (this.getFieldType() == MeshTypeEnum.UNIFORM)
        {
            ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
            PointFloat3 p = new PointFloat3((float) this.getXMin(),
                (float) this.getYMin(), (float) this.getZMin());
            extents.setValue(0, p);
            p =
                new PointFloat3((float) this.getXMax(), (float) this.getYMax(),
                    (float) this.getZMax());
            extents.setValue(1, p);
            field = new UniformField(dims, extents);
        }
        else if (this.getFieldType() == MeshTypeEnum.RECTILINEAR)
        {
            // Only numDims 1, 2 or 3 assign a rectilinear field here; any other value leaves field
            // as it was from an earlier run.
            if (this.getNumDims() == 1)
            {
                field = new RectilinearField(xCoords);
            }
            else if (this.getNumDims() == 2)
            {
                field = new RectilinearField(xCoords, yCoords);
            }
            else if (this.getNumDims() == 3)
            {
                field = new RectilinearField(xCoords, yCoords, zCoords);
            }
        }
        else if (this.getFieldType() == MeshTypeEnum.CURVILINEAR)
        {
            // Curvilinear and unstructured fields take the node array directly, shaped by the grid
            // dims or the flattened count chosen above.
            field = new CurvilinearField(nodes);
        }
        else if (this.getFieldType() == MeshTypeEnum.UNSTRUCTURED)
        {
            field = new UnstructuredField(nodes);
        }
            

        // The double arrays get an explicit flat shape of nX * yCount * zCount entries, matching
        // the loop's count.
        Dimensions countDims = new Dimensions(xCount * yCount * zCount);

        
        DataArray dataValues = new DataArray(data1, countDims);
        DataArray dataValues2 = new DataArray(data2, countDims);
        DataArray floatValues = new DataArray(f1Data);
        DataArray floatValues2 = new DataArray(f2Data);
        DataArrayBase vectorValues = new DataArray(pathData);
        DataArrayBase orientationData = new DataArray(vectorData);

        dataValues.setNullMask(nullMask1);
        dataValues2.setNullMask(nullMask2);
        floatValues.setNullMask(nullMask3);
        floatValues2.setNullMask(nullMask4);    

        // The first scalar array is always attached, untagged; which other arrays follow depends
        // on nodeDataType.
        dataValues.setTag(DataTagEnum.NONE);
        field.addNodeData(dataValues);

        // NONE matches none of the tagged cases below, so at most one of this block and the
        // following chain adds arrays; a value outside all cases leaves only the first scalar
        // array.
        if (this.getNodeDataType() == NodeDataTypeEnum.NONE)
        {
            field.addNodeData(dataValues2);
        }
        if (this.getNodeDataType() == NodeDataTypeEnum.COLOR)
        {
            floatValues.setTag(DataTagEnum.COLOR);
            field.addNodeData(floatValues);
        }
        else if (this.getNodeDataType() == NodeDataTypeEnum.SCALE)
        {
            floatValues.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(floatValues);
        }
        else if (this.getNodeDataType() == NodeDataTypeEnum.COLOR_SCALE)
        {
            floatValues.setTag(DataTagEnum.COLOR);
            field.addNodeData(floatValues);
            floatValues2.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(floatValues2);
        }
        else if (this.getNodeDataType() == NodeDataTypeEnum.COLOR_SCALE_ORIENTATION)
        {
            floatValues.setTag(DataTagEnum.COLOR);
            field.addNodeData(floatValues);
            floatValues2.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(floatValues2);          
            orientationData.setTag(DataTagEnum.GLYPH_ORIENTATION);
            field.addNodeData(orientationData);
        }
        else if (this.getNodeDataType() == NodeDataTypeEnum.COLOR_ZSCALE)
        {
            floatValues.setTag(DataTagEnum.COLOR);
            field.addNodeData(floatValues);
            // Here the glyph scale is the vector array whose x and y stay at 1, so only z varies
            // from node to node.
            vectorValues.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(vectorValues);
        }
   
        // The field goes to the output only after all node data is attached.
        _outputField.setField(field);
    }

    /**
     * The most recently built field; it persists between runs.
     */
    protected FieldBase field;

    public final MeshTypeEnum getFieldType()
    {
        return (MeshTypeEnum) _fieldType.getValue();
    }

    /**
     * Like every setter here, returns early on an unchanged value so no update is requested;
     * otherwise it stores the attribute and calls sendUpdateNeeded.
     */
    public final void setFieldType(MeshTypeEnum value)
    {
        if (this.getFieldType() == value)
            return;

        _fieldType.setValue(value);
        this.sendUpdateNeeded();
    }

    public final int getNumDims()
    {
        return _numDims.getValue().intValue();
    }

    public final void setNumDims(int value)
    {
        if (this.getNumDims() == value)
            return;

        _numDims.setValue(new Integer(value));
        this.sendUpdateNeeded();
    }

    /**
     * No lower bound is applied to nX; 0 makes the node loop run no iterations.
     */
    public final int getNX()
    {
        return _nX.getValue().intValue();
    }

    public final void setNX(int value)
    {
        if (this.getNX() == value)
            return;

        _nX.setValue(new Integer(value));
        this.sendUpdateNeeded();
    }

    public final int getNY()
    {
        return _nY.getValue().intValue();
    }

    public final void setNY(int value)
    {
        if (this.getNY() == value)
            return;

        _nY.setValue(new Integer(value));
        this.sendUpdateNeeded();
    }

    public final int getNZ()
    {
        return _nZ.getValue().intValue();
    }

    public final void setNZ(int value)
    {
        if (this.getNZ() == value)
            return;

        _nZ.setValue(new Integer(value));
        this.sendUpdateNeeded();
    }

    public final double getXMin()
    {
        return _xMin.getValue().doubleValue();
    }

    /**
     * Doubles are compared with ==, so a NaN argument never matches the stored value and always
     * triggers an update.
     */
    public final void setXMin(double value)
    {
        if (this.getXMin() == value)
            return;

        _xMin.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final double getXMax()
    {
        return _xMax.getValue().doubleValue();
    }

    public final void setXMax(double value)
    {
        if (this.getXMax() == value)
            return;

        _xMax.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final double getYMin()
    {
        return _yMin.getValue().doubleValue();
    }

    public final void setYMin(double value)
    {
        if (this.getYMin() == value)
            return;

        _yMin.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final double getYMax()
    {
        return _yMax.getValue().doubleValue();
    }

    public final void setYMax(double value)
    {
        if (this.getYMax() == value)
            return;

        _yMax.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final double getZMin()
    {
        return _zMin.getValue().doubleValue();
    }

    public final void setZMin(double value)
    {
        if (this.getZMin() == value)
            return;

        _zMin.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final double getZMax()
    {
        return _zMax.getValue().doubleValue();
    }

    public final void setZMax(double value)
    {
        if (this.getZMax() == value)
            return;

        _zMax.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final NodeDataTypeEnum getNodeDataType()
    {
        return (NodeDataTypeEnum) _nodeDataType.getValue();
    }

    public final void setNodeDataType(NodeDataTypeEnum value)
    {
        if (this.getNodeDataType() == value)
            return;

        _nodeDataType.setValue(value);
        this.sendUpdateNeeded();
    }

    public final double getVMin()
    {
        return _vMin.getValue().doubleValue();
    }

    public final void setVMin(double value)
    {
        if (this.getVMin() == value)
            return;

        _vMin.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public final double getVMax()
    {
        return _vMax.getValue().doubleValue();
    }

    /**
     * vMin and vMax are not checked against each other; when vMax is below vMin, dv is negative
     * and the scalar data runs downward from vMin.
     */
    public final void setVMax(double value)
    {
        if (this.getVMax() == value)
            return;

        _vMax.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    public String getReleaseInfo()
    {
        return "OV242/46389";
    }

}
