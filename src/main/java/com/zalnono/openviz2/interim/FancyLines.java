package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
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
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * A component that turns the line strips of one cell set of the input field into
 * strips of quadrilaterals with outlines, simulating wide lines.
 */
public class FancyLines extends ComponentSceneNode implements ISimpleFieldDispatched {

    private FieldSourceProxy _inputField;
    private FieldSource _outputField;
    private AttributeNumber _cellSetIndex;
    private AttributeNumber _lineWidth;

    /**
     * Construct an instance with default name FancyLines.
     */
    public FancyLines() { this("FancyLines"); }

    /**
     * Construct an instance with a given name.
     */
    public FancyLines(String name) {
        super(name);

        AttributeList attrList = getAttributeList();

        _cellSetIndex = new AttributeNumber("cellSetIndex", new Integer(0));
        attrList.addAttribute(_cellSetIndex);

        _lineWidth = new AttributeNumber("lineWidth", new Double(0.2));
        attrList.addAttribute(_lineWidth);

        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // Selects default update strategy.
        _setDispatcher(new SimpleFieldDispatcher(this));
    }

    /**
     * Pass-thru variants of attributes.
     */
    public final int getCellSetIndex() { return _cellSetIndex.getValue().intValue(); }
    public final void setCellSetIndex(int index) {
        if (getCellSetIndex() == index) { return; }
        _cellSetIndex.setValue(new Integer(index));
        sendUpdateNeeded();
    }

    public final double getLineWidth() { return _lineWidth.getValue().doubleValue(); }
    public final void setLineWidth(double width) {
        if (getLineWidth() == width) { return; }
        _lineWidth.setValue(new Double(width));
        sendUpdateNeeded();
    }

    /**
     * Pass-thru variants of data sources.
     */
    public final synchronized void setInputField(IFieldSource inputFieldSource) {
        _inputField.setSource(inputFieldSource);
        sendUpdateNeeded();
    }

    public final synchronized void connectInputField(IFieldSource inputFieldSource) {
        _inputField.connect(inputFieldSource);
        sendUpdateNeeded();
    }

    public final synchronized IFieldSource getOutputField() { return _outputField; }

    public String getReleaseInfo() {

        return "OV242/46389"; }

    public void simpleUpdate(IField inputField) {
        // Clearing the old children and output first means a failed update, such as an invalid
        // cell set index, leaves nothing stale downstream.
        removeAllChildren();
        _outputField.setField(null);

        // open the input field
        FieldAdapter fieldAdapt = new FieldAdapter(inputField);

        // open the mesh to access the cell set
        MeshAdapter meshAdapt = new MeshAdapter();
        fieldAdapt.getMesh(meshAdapt);

        // open the coordinate array to copy from
        DataArrayAdapter dataAdapt = new DataArrayAdapter();
        meshAdapt.getCoordinates(dataAdapt);
        ArrayPointFloat3 coordinates = new ArrayPointFloat3(dataAdapt.getValues());

        int numCellSets = meshAdapt.getNumCellSets();
        // Checked against the current mesh on each update because the index attribute can be set
        // before any input is connected.
        if ((getCellSetIndex() < 0) || (getCellSetIndex() >= numCellSets)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1,"Invalid cell set index");
        }

        // open the cell set to copy
        CellSetAdapter cellSetAdapt = new CellSetAdapter();
        meshAdapt.getCellSet(getCellSetIndex(),cellSetAdapt);

        // gather the points in connectivity order, so strip positions index them directly
        coordinates = new ArrayPointFloat3(coordinates.getValuesAtIndices(cellSetAdapt.getNodeConnectivityList()));
        ArrayInt loopOffsets = cellSetAdapt.getLoopConnectivityOffsets();

        // make arrays for the output field
        ArrayPointFloat3 newCoords = new ArrayPointFloat3(new Dimensions(0));
        ArrayInt linesConnList = new ArrayInt(new Dimensions(0));
        ArrayInt quadsConnList = new ArrayInt(new Dimensions(0));

        // iterate line strips, reading points from the coordinates by loop offsets
        PointFloat3 offset;
        PointFloat3 zVector = new PointFloat3(0.0f,0.0f,1.0f);
        // Each strip i spans loopOffsets[i] up to loopOffsets[i+1], so n offsets describe n-1
        // strips; an empty offsets array gives -1 and the loop does not run.
        int numPolys = loopOffsets.getNumValues()-1;
        for (int i=0; i<numPolys; i++) {
            int startIndex = loopOffsets.getValue(i);
            int endIndex = loopOffsets.getValue(i+1);

            // do first point in line
            offset = PointFloat3.subtract(coordinates.getValue(startIndex+1),
                                          coordinates.getValue(startIndex));
            // Crossing the segment direction with +Z gives a vector perpendicular to the line in
            // the XY plane, so the width is applied sideways; a segment parallel to Z, or two
            // equal points, gives a zero vector before normalizing.
            offset.crossProduct(zVector);
            offset.normalize();
            offset.multiply((float)getLineWidth());
            // Each input point becomes two output points, coord0 on one side and coord1 on the
            // other, pushed in that order so point k lands at output indices 2k and 2k+1.
            PointFloat3 coord0 = PointFloat3.add(coordinates.getValue(startIndex), offset);
            PointFloat3 coord1 = PointFloat3.subtract(coordinates.getValue(startIndex), offset);
            newCoords.pushBack(coord0);
            newCoords.pushBack(coord1);

            // do middle points in line
            for (int j = startIndex+1; j < endIndex; j++) {
                offset = PointFloat3.subtract(coordinates.getValue(j), coordinates.getValue(j-1));
                offset.crossProduct(zVector);
                offset.normalize();
                offset.multiply((float)getLineWidth());
                coord0 = PointFloat3.add(coordinates.getValue(j), offset);
                coord1 = PointFloat3.subtract(coordinates.getValue(j), offset);
                newCoords.pushBack(coord0);
                newCoords.pushBack(coord1);

                // connect to previous two points with a quadrilateral connList
                quadsConnList.pushBack(2*j-2);
                quadsConnList.pushBack(2*j-1);
                quadsConnList.pushBack(2*j+1);
                quadsConnList.pushBack(2*j+0);

                // connect to previous two points with a line connList
                linesConnList.pushBack(2*j-2);
                linesConnList.pushBack(2*j+0);
                linesConnList.pushBack(2*j-1);
                linesConnList.pushBack(2*j+1);
            }
        }

        // make a new unstructured field
        UnstructuredField outputField = new UnstructuredField(newCoords);

        // add cellSets to the field
        LineCellSet lineCellSet = new LineCellSet(linesConnList);
        outputField.addCellSet(lineCellSet);

        QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet(quadsConnList);
        outputField.addCellSet(quadCellSet);

        // set the outputField
        if (outputField != null) {
            _outputField.setField(outputField);

            // generate the scene node graph
            GeometrySceneNode geomNode = new GeometrySceneNode(outputField);
            addChild(geomNode);
        }
    }
}
