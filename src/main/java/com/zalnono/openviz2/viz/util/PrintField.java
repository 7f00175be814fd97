/*
 * PrintField dumps a field to standard output in response to an assignment of TriggerPrint:
 * setTriggerPrint fetches the field from the stored source and hands it to _printField. That
 * method prints the mesh (type, coordinates, then each cell set with its connectivity and cell
 * data), then the node data, then the transform, and a marker line takes the place of any section
 * whose object is null. Every data array goes through _printDataArray, which picks a cast by the
 * array's element class. The input source must be set before the trigger, or nothing is printed.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
* Prints the field of its input field source whenever TriggerPrint is set.
* Useful for testing field sources.
*/
public class PrintField implements Serializable {
    /**
     * Queried afresh on each trigger; while it is null, setting TriggerPrint only stores the
     * value.
     */
    private IFieldSource _inputFieldSource;
    /**
     * Only stored and returned; its value never affects what is printed.
     */
    private int _triggerPrint;

    /**
     * Constructor  PrintField
     */
    public PrintField() {
        super();
    }

    /**
     * property InputFieldSource
     */
    public void setInputFieldSource(IFieldSource inputFieldSource) {
        _inputFieldSource = inputFieldSource;
    }

    /**
     * property TriggerPrint
     */
    public int getTriggerPrint() {
        return _triggerPrint;
    }

    public void setTriggerPrint(int triggerPrint) {
        _triggerPrint = triggerPrint;
        // Printing happens on every call, whatever value is passed and even when it equals the
        // current one, so reassigning the same number prints the field again.
        if (_inputFieldSource != null)
            _printField(_inputFieldSource.getField());
    }

    /**
     * Print the input field in (what I hope is) a readable format.
     */
    protected static void _printField(IField inputField) {
        // The leading blank line and heading separate consecutive dumps.
        print("");
        print("PrintField:");
        // A null field prints its marker and the closing blank line, then returns, so the mesh,
        // node data and transform sections are skipped.
        if (inputField == null) {
            print("Null field");
            print("");
            return;
        }

        // Sections always come out in the order mesh, node data, transform.
        _printMesh(inputField.getMesh());

        _printNodeData(inputField.getNodeDataCollection());

        _printTransform(inputField.getTransform());

        print("");
    }

    /**
     * Print a mesh
     */
    protected static void _printMesh(IMesh mesh) {
        if (mesh == null) {
            print("No mesh");
            return;
        }

        // Print the mesh type
        print("Mesh type: " + mesh.getType());

        // Coordinates use the same generic array printer as node and cell data, so their element
        // type, dimensions and values appear in the same layout.
        IDataArray coordinates = mesh.getCoordinates();
        if (coordinates == null)
            print("No coordinates");
        else {
            print("Coordinates:");
            _printDataArray(coordinates);
        }

        _printCellSets(mesh.getCellSetCollection());
    }

    /**
     * Print the node data
     */
    protected static void _printNodeData(IDataArrayCollection nodeData) {
        if (nodeData == null) {
            print("No node data");
            return;
        }

        // Components are numbered from 0 in collection order, so a collection of two arrays prints
        // "Node data component 0:" and "Node data component 1:".
        for (int i = 0; i < nodeData.getNumDataArrays(); i++) {
            print("Node data component " + i + ":");
            IDataArray currDa = nodeData.getDataArray(i);
            _printDataArray(currDa);
        }
    }

    /**
       Theory: the index X[i][j][k] points to X sub ( i*dimX*dimY + j*dimY + k )

              __________ dimX (3) _______

                                             ___________ dimY (4)
                                              ____ dimZ (5)
    */
    protected static void _testIndices(IDataArray da) {
        int[] dims = { 3, 4, 5 };
        int[][] indices = new int[5][3];
        indices[0][0] = 2;
        indices[0][1] = 2;
        indices[0][2] = 2;
        indices[1][0] = 1;
        indices[1][1] = 2;
        indices[1][2] = 0;
        indices[2][0] = 0;
        indices[2][1] = 3;
        indices[2][2] = 3;
        indices[3][0] = 2;
        indices[3][1] = 0;
        indices[3][2] = 4;
        indices[4][0] = 0;
        indices[4][1] = 0;
        indices[4][2] = 2;

        print("=== Output from getValuesAtIndices ===");

        print("=== End of output from getValuesAtIndices ===");
    }

    /**
     * Print a set of cell sets
     */
    protected static void _printCellSets(ICellSetCollection cellSets) {
        if (cellSets == null) {
            print("No cell sets");
            return;
        }
        // Cell sets are numbered from 0 in collection order, each followed by its own properties
        // and data.
        for (int i = 0; i < cellSets.getNumCellSets(); i++) {
            print("Cell set " + i + ":");
            ICellSet currCellSet = cellSets.getCellSet(i);
            _printCellSet(currCellSet);
        }
    }

    /**
     * Print a cell set
     */
    protected static void _printCellSet(ICellSet cellSet) {
        // A null entry prints a warning and returns, so no connectivity or cell data is printed
        // for that set.
        if (cellSet == null) {
            print("WARNING: Non-existent cell set!");
            return;
        }

        // Print the cell set properties
        print("Cell type: " + cellSet.getType());
        print("Canonical type: " + cellSet.getCanonicalType());
        print("Number of cells: " + cellSet.getNumCells());
        print("Label: " + cellSet.getLabel());

        int[] connectivity;
        // The connectivity list's native array is cast to int[]; when the list itself is null,
        // connectivity stays null and the "No connectivity info" line is printed instead.
        Array connArray = cellSet.getNodeConnectivityList();
        if (connArray != null)
            connectivity = (int[])(connArray.getNativeArray());
        else
            connectivity = null;

        if (connectivity == null)
            print("No connectivity info");
        else {
            print("Connectivity:");
            // Entries are printed as one flat list with their positions, not grouped per cell, so
            // for two triangles positions 0 to 5 hold the six node indices.
            for (int i = 0; i < connectivity.length; i++) {
                print(i + ": " + connectivity[i]);
            }
        }

        // Cell data is printed after the connectivity, still under this cell set's heading.
        _printCellData(cellSet.getCellDataCollection());
    }

    /**
     * Print cell data
     */
    protected static void _printCellData(IDataArrayCollection cellData) {
        if (cellData == null) {
            print("No cell data");
            return;
        }

        for (int i = 0; i < cellData.getNumDataArrays(); i++) {
            print("Cell data component " + i + ":");
            IDataArray currDa = cellData.getDataArray(i);
            _printDataArray(currDa);
        }
    }

    protected static void _printTransform(ITransform transform) {
        // Only whether a transform exists is reported; its contents are never printed.
        if (transform == null) {
            print("No transform");
            return;
        }

        // Not implemented yet
        print("(_printTransform not implemented yet)");
    }

    protected static void _printDataArray(IDataArray da) {
        // The element class chooses which branch below prints the values; for a class not matched
        // by any branch, only the type, size, dimensions, tag and label are printed.
        Class type = da.getDataClass();
        print("Data array type is " + type.getName());

        print("Total size is " + da.getNumValues());

        // With zero dimensions the "Dimensions are:" heading is skipped and the loop runs zero
        // times; for a 3 by 4 array it prints "0: 3" and "1: 4" after a total size of 12.
        int numDims = da.getDimensions().getNumDimensions();
        print("Number of dimensions is " + numDims);
        if (numDims > 0) {
            print("Dimensions are:");
        }
        Dimensions dims = da.getDimensions();
        for (int i = 0; i < numDims; i++)
            print(i + ": " + dims.getDimension(i));

        // Tag: int
        print ("Data tag: " + da.getTag());

        // Print the label
        String label = da.getLabel();
        if (label == null)
            print("There is no label");
        else
            print("Label is " + label);

        // Double
        if (type == double.class) {
            // Each branch bounds its loop by getNumValues rather than the native array's length.
            double[] vals = (double[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Float
        if (type == float.class) {
            float[] vals = (float[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Long
        if (type == long.class) {
            long[] vals = (long[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Int
        if (type == int.class) {
            int[] vals = (int[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Short
        if (type == short.class) {
            short[] vals = (short[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Byte
        if (type == byte.class) {
            byte[] vals = (byte[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Class Point
        if (type == (pointFloat3Class != null ? pointFloat3Class :
                (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")))) {
            PointFloat3[] vals = (PointFloat3[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Class Date
        if (type == (dateClass != null ? dateClass :
                (dateClass = classForName("java.util.Date")))) {
            Date[] vals = (Date[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }

        // Class BigDecimal
        if (type == (bigDecimalClass != null ? bigDecimalClass :
                (bigDecimalClass = classForName("java.math.BigDecimal")))) {
            BigDecimal[] vals = (BigDecimal[]) (da.getValues().getNativeArray());
            print("Array values are:");
            for (int i = 0; i < da.getNumValues(); i++)
                print(i + ": " + vals[i]);
        }
    }

    /**
     * All output goes through this helper, one println per call to System.out.
     */
    private static void print(String s) {
        System.out.println(s);
    }

    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so
     * _printDataArray needs no throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Each of these three stays null until the first data array reaches its comparison in
     * _printDataArray, where the conditional assigns the looked-up class; later calls reuse it and
     * compare by identity.
     */
    static Class pointFloat3Class;
    static Class dateClass;
    static Class bigDecimalClass;
}
