/*
 * Turns one polygon cell set of the input field's mesh into a field of centroid points, one point
 * per polygon, or one per run of adjacent polygons that share an integer group key. The
 * constructor registers the cellSetIndex attribute, the inputField and outputField sources, and a
 * SimpleFieldDispatcher built on this object, whose interface simpleUpdate implements.
 * simpleUpdate reads the coordinates and connectivity, sums signed-area moments for each group,
 * and divides them to get the centroid. It then copies each cell data value from the group's last
 * cell into the output's node data, and publishes the result both as the output field and as a
 * GeometrySceneNode child.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

//-----------------------------------------------------------------
//	Class Centroid
//
//	Computes the centroid of the faces which belong to the cell set
//  specified by the cellSetIndex attribute.
//
//  Assumes the face is planar.							
//-----------------------------------------------------------------

public class Centroid extends ComponentSceneNode
    implements ISimpleFieldDispatched {

    /**
     * Proxy so the input can be either replaced with setInputField or connected with
     * connectInputField.
     */
    private FieldSourceProxy _inputField;
    private FieldSource _outputField;
    private AttributeNumber _cellSetIndex;

    public Centroid() {
        this("Centroid");
    }

    /**
     * The attribute defaults to cell set 0, and it is added to the attribute list before the data
     * sources and the dispatcher are created.
     */
    public Centroid(String name) {
        super(name);

        AttributeList attrList = getAttributeList();

        // initialize attributes
        _cellSetIndex =
            new AttributeNumber("cellSetIndex", new Integer(0));
        attrList.addAttribute(_cellSetIndex);

        // create input and output sources
        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // set the dispatcher
        this._setDispatcher(new SimpleFieldDispatcher(this));
    }

    public final int getCellSetIndex() {
        return _cellSetIndex.getValue().intValue();
    }
    /**
     * Calls sendUpdateNeeded only when the value actually changes, so setting the same index twice
     * does nothing.
     */
    public final void setCellSetIndex(int index) {
        if (getCellSetIndex() == index)
            return;
        _cellSetIndex.setValue(new Integer(index));
        this.sendUpdateNeeded();
    }

    public final synchronized void setInputField(IFieldSource source) {
        _inputField.setSource(source);
        sendUpdateNeeded();
    }
    public final synchronized void connectInputField(IFieldSource source) {
        _inputField.connect(source);
        sendUpdateNeeded();
    }

    public final synchronized IFieldSource getOutputField() {
        return _outputField;
    }

    public String getReleaseInfo() {
        return "OV242/46389";
    }

    /**
     * Throws ComponentException code 1 for an out-of-range cell set index or a non-polygon cell
     * type, and code 2 for an unsupported cell data class.
     */
    public void simpleUpdate(IField in) {
        // Remove all children
        removeAllChildren();
        // Children and output are cleared first, so an update that throws part way leaves no
        // earlier result in place.
        _outputField.setField(null);

        // access the mesh coordinates
        FieldAdapter inAdapter =
            new FieldAdapter(in);
        MeshAdapter inMesh =
            new MeshAdapter();
        inAdapter.getMesh(inMesh);
        DataArrayAdapter coordAdapter =
            new DataArrayAdapter();
        inMesh.getCoordinates(coordAdapter);
        ArrayPointFloat3 coord =
            new ArrayPointFloat3(coordAdapter.getValues());

        // make sure cellSetIndex is valid
        int numCellSet = inMesh.getNumCellSets();
        // Valid indices run from 0 to numCellSet - 1, so a mesh with no cell sets always fails
        // here.
        if (getCellSetIndex() < 0 || getCellSetIndex() >= numCellSet)
            throw(new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT, 1,
                                         "Invalid cell set index"));
        CellSetAdapter inCellSet =
            new CellSetAdapter();
        inMesh.getCellSet(getCellSetIndex(), inCellSet);

        // check the cell type, it must be 2D
        CellTypeEnum inCellType = inCellSet.getType();
        // Only convex or nonconvex polygon cells are accepted, because the area moments below need
        // closed planar loops.
        if (inCellType != CellTypeEnum.CONVEX_POLYGON &&
            inCellType != CellTypeEnum.NONCONVEX_POLYGON) {
            throw(new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT, 1,
                                         "Invalid cell type"));
        }

        // access connectivity data
        ArrayInt nodeList =
            inCellSet.getNodeConnectivityList();
        // Cell k's nodes are nodeList[loopOffsets[k] .. loopOffsets[k+1]), so this array needs
        // numCells + 1 entries.
        ArrayInt loopOffsets =
            inCellSet.getLoopConnectivityOffsets();

        // pre-set values to be set for output
        int numOutCentroid =
            0;
        // outCentroid and outGroupOffset grow together, so entry i of each belongs to output point
        // i.
        ArrayPointFloat3 outCentroid =
            new ArrayPointFloat3(new Dimensions(0));
        ArrayInt outGroupOffset =
            new ArrayInt(new Dimensions(0));

        // get the element group key if exists
        int numCellData = inCellSet.getNumCellData();
        ArrayInt groupKey =
            null;
        // Grouping is enabled only when cell data array 0 exists and holds ints; any other class
        // leaves groupKey null, and then every cell gives its own centroid.
        if (numCellData >= 1) {
            DataArrayAdapter keyData =
                new DataArrayAdapter();
            inCellSet.getCellData(0, keyData);
            if (keyData.getDataClass() == int.class)
                groupKey = new ArrayInt(keyData.getValues());
        }

        // get all the cell data arrays
        Array[] outDataArray =
            new Array[numCellData];
        // Makes one empty output array of the matching class for each cell data array. An
        // unsupported class aborts here, before any geometry is computed.
        for (int i = 0; i < numCellData; i++) {
            DataArrayAdapter inData =
                new DataArrayAdapter();
            inCellSet.getCellData(i, inData);
            Class dataClass =
                inData.getDataClass();
            if (dataClass == byte.class)
                outDataArray[i] = new ArrayByte(new Dimensions(0));
            else if (dataClass == short.class)
                outDataArray[i] = new ArrayShort(new Dimensions(0));
            else if (dataClass == int.class)
                outDataArray[i] = new ArrayInt(new Dimensions(0));
            else if (dataClass == float.class)
                outDataArray[i] = new ArrayFloat(new Dimensions(0));
            else if (dataClass == double.class)
                outDataArray[i] = new ArrayDouble(new Dimensions(0));
            else if (dataClass == String.class)
                outDataArray[i] = new ArrayString(new Dimensions(0));
            else if (dataClass == PointFloat3.class)
                outDataArray[i] = new ArrayPointFloat3(new Dimensions(0));
            else
                throw(new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT, 2,
                                             "Unsupported cell data type"));
        }

        // Index of the next cell to consume. The inner loop advances it, so after a group it
        // points one past that group's last cell.
        int edge =
            0;
        // Each pass of this loop emits exactly one centroid.
        while (edge < inCellSet.getNumCells()) {
            // transient variables
            double xx =
                0;
            double xy =
                0;
            double xz =
                0;
            double yx =
                0;
            double yy =
                0;
            double yz =
                0;
            double zx =
                0;
            double zy =
                0;
            double zz =
                0;
            double xc =
                0;
            double yc =
                0;
            double zc =
                0;
            int     nodeCount =
                0;

            // element id
            int group =
                0;
            if (groupKey != null)
                group = groupKey.getValue(edge);

            // loop through the cells of one element
            boolean continueCentroid =
                false;
            // Runs at least once. It keeps adding cells while the next cell has the same group
            // key, so cells can share a centroid only when they sit next to each other.
            while (continueCentroid == false) {
                int startIndex =
                    loopOffsets.getValue(edge);
                int endIndex =
                    loopOffsets.getValue(edge+1);
                edge++;

                // loop through all nodes
                PointFloat3 point =
                    coord.getValue(nodeList.getValue(endIndex - 1));
                // The walk starts from the loop's last node, so the edge from the last node back
                // to the first closes the polygon. For a loop with nodes a,b,c the edges are c-a,
                // a-b, b-c.
                for (int j = startIndex; j < endIndex; j++) {
                    PointFloat3 nextPoint =
                        coord.getValue(nodeList.getValue(j));
                    double x0 =
                        point.getValue(0);
                    double y0 =
                        point.getValue(1);
                    double z0 =
                        point.getValue(2);
                    double x1 =
                        nextPoint.getValue(0);
                    double y1 =
                        nextPoint.getValue(1);
                    double z1 =
                        nextPoint.getValue(2);
                    // These are the z, x and y components of the cross product point × nextPoint.
                    // Their sums give twice the signed area of the polygon projected onto the xy,
                    // yz and zx planes.
                    double xx1 =
                        x0*y1 - x1*y0;
                    double yy1 =
                        y0*z1 - y1*z0;
                    double zz1 =
                        z0*x1 - z1*x0;
                    double xps1 =
                        x0 + x1;
                    double yps1 =
                        y0 + y1;
                    double zps1 =
                        z0 + z1;
                    // Each coordinate gets two first moments, one from each projection plane that
                    // contains its axis. Unit square (0,0,0),(1,0,0),(1,1,0),(0,1,0): xz = 2 and
                    // xx = 3, so x = 3 / (2 × 3) = 0.5.
                    xx += xps1*xx1;
                    xy += xps1*zz1;
                    yz += yps1*yy1;
                    yx += yps1*xx1;
                    zx += zps1*zz1;
                    zy += zps1*yy1;
                    xz += xx1;
                    yy += yy1;
                    zz += zz1;
                    // Only the start point of each edge is added, so each node is counted once per
                    // loop. This gives the plain vertex average used as a fallback.
                    xc += point.getValue(0);
                    yc += point.getValue(1);
                    zc += point.getValue(2);
                    nodeCount++;
                    point = nextPoint;
                }

                // make sure loop continues or not
                continueCentroid = true;
                // With no group key, or at the last cell, the group ends after a single pass.
                if (groupKey != null) {
                    if (edge < inCellSet.getNumCells()) {
                        if (groupKey.getValue(edge) == group)
                            continueCentroid = false;    // make sure all nodes of this element is computed
                    }
                }
            }

            // get the centroid of this face; fall back to the node average
            // when the chosen denominator is zero
            float x = 0, y = 0, z = 0;
            double numer, denom;
            // Each coordinate uses the projection plane with the larger absolute area among the
            // two that contain its axis. For x, that is xy (xz) or zx (zz).
            if (Math.abs(xz) > Math.abs(zz)) {
                numer = xx;
                denom = xz*3;
            } else {
                numer = xy;
                denom = zz*3;
            }
            // A zero area, for example a face seen edge-on in both planes, falls back to the
            // vertex mean. In the unit square, z has yy = zz = 0, so z = 0 / 4 = 0.
            if (Common.isZero(denom))
                x = (float)(xc / nodeCount);
            else
                x = (float)(numer / denom);
            // For y, the choice is between the yz area (yy) and the xy area (xz).
            if (Math.abs(yy) > Math.abs(xz)) {
                numer = yz;
                denom = yy*3;
            } else {
                numer = yx;
                denom = xz*3;
            }
            if (Common.isZero(denom))
                y = (float)(yc / nodeCount);
            else
                y = (float)(numer / denom);
            // For z, the choice is between the zx area (zz) and the yz area (yy).
            if (Math.abs(zz) > Math.abs(yy)) {
                numer = zx;
                denom = zz*3;
            } else {
                numer = zy;
                denom = yy*3;
            }
            if (Common.isZero(denom))
                z = (float)(zc / nodeCount);
            else
                z = (float)(numer / denom);

            // copy centroid
            outGroupOffset.pushBack(numOutCentroid);
            // outGroupOffset receives the running point index, 0, 1, 2 and so on, so each output
            // cell covers one point.
            outCentroid.pushBack(new PointFloat3(x, y, z));
            ++numOutCentroid;

            // copy all data at the last cell
            for (int i = 0; i < numCellData; i++) {
                // edge - 1 is the group's last cell, so a group's output data comes from that cell
                // alone. The pushBack order matches the centroid order.
                DataArrayAdapter inData =
                    new DataArrayAdapter();
                inCellSet.getCellData(i, inData);
                Class dataClass =
                    inData.getDataClass();
                if (dataClass == byte.class) {
                    ArrayByte arrayData =
                        (ArrayByte)inData.getValues();
                    ((ArrayByte)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                } else if (dataClass == short.class) {
                    ArrayShort arrayData =
                        (ArrayShort)inData.getValues();
                    ((ArrayShort)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                } else if (dataClass == int.class) {
                    ArrayInt arrayData =
                        (ArrayInt)inData.getValues();
                    ((ArrayInt)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                } else if (dataClass == float.class) {
                    ArrayFloat arrayData =
                        (ArrayFloat)inData.getValues();
                    ((ArrayFloat)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                } else if (dataClass == double.class) {
                    ArrayDouble arrayData =
                        (ArrayDouble)inData.getValues();
                    ((ArrayDouble)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                } else if (dataClass == String.class) {
                    ArrayString arrayData =
                        (ArrayString)inData.getValues();
                    ((ArrayString)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                } else if (dataClass == PointFloat3.class) {
                    ArrayPointFloat3 arrayData =
                        (ArrayPointFloat3)inData.getValues();
                    ((ArrayPointFloat3)outDataArray[i]).pushBack(arrayData.getValue(edge-1));
                }
            }
        }

        // create output components
        UnstructuredField out =
            new UnstructuredField(outCentroid);
        // The output mesh has one point cell set over the centroid coordinates. Input cell data
        // becomes node data in the same array order.
        PointCellSet outCellSet =
            new PointCellSet(outGroupOffset);
        out.addCellSet(outCellSet);

        // create node data (centroid data)
        for (int i = 0; i < numCellData; i++) {
            DataArrayBase outData =
                new DataArray(outDataArray[i]);
            DataArrayAdapter inData =
                new DataArrayAdapter();
            inCellSet.getCellData(i, inData);
            // The input array's label is kept, so output node data i carries the same label as
            // input cell data i.
            outData.setLabel(inData.getLabel());
            out.addNodeData(outData);
        }

        // Set the output field
        _outputField.setField(out);
        // The same field object is both published on the output source and wrapped in a scene node
        // for display.
        addChild(new GeometrySceneNode(out));
    }
}
