package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.CellTypeEnum;

/**
 * <p><code>IContourAlgorithmModule</code> is an interface that defines methods for customizing
 * the way contours are calculated in the <code>ContourPlotImpl</code>.</p>
 * 
 * @see com.zalnono.openviz2.chart.ContourPlotImpl
 */
public interface IContourAlgorithmModule {

    /**
     * Establishes the levels of the contour plot in the module. Contour lines and distortions are generated for each of the 
     * levels. This function is called only when the contour levels change.
     * 
     * @param levels List of levels to include in the contour plot
     */
    void setLevels(ArrayDouble levels);

    /**
     * Establishes a uniform mesh in the contour module, where data is associated with each hexahedron in the mesh. This
     * function is called only when the mesh type or size changes.
     * 
     * @param xDim  Number of points in the x dimension
     * @param yDim  Number of points in the y dimension
     * @param points X,Y,Z values for the mesh
     */
    void setUniformMesh(int xDim, int yDim, ArrayPointFloat3 points);

    /**
     * Establishes a rectilinear mesh in the contour module, where data is associated with each hexahedron in the mesh. This
     * function is called only when the mesh type or size changes.
     * 
     * @param xCoords X coordinate values in the mesh
     * @param yCoords Y coordinate values in the mesh
     */
    void setRectilinearMesh(ArrayDouble xCoords, ArrayDouble yCoords);

    /**
     * Establishes a curvilinear mesh in the contour module, where data is associated with each hexahedron in the mesh. This
     * function is called only when the mesh type or size changes.
     * 
     * @param points Vector representing the X, Y, and Z values for each position in the mesh.
     */
    void setCurvilinearMesh(ArrayPointFloat3 points);

    /**
     * Establishes the data to be used when calculating the contour lines or regions.
     * 
     * @param data The data values to use for the current contour calculations
     * @param mask  A mask accompanying the data that indicates which positions are NULL
     */
    void setContourData(ArrayDouble data, NullMask mask);

    /**
     * Returns the contour curves for a single level.
     * 
     * @param level Level for which to return the curves
     * @param startIndices List of beginning position indices for each contour curve in the returned list of points
     * @param endIndices List of end position indices for each contour curve in the returned list of points
     * @param points List of points that describe the curves for the specified level
     */
    void getContourCurve(int level, ArrayInt startIndices, ArrayInt endIndices, ArrayPointFloat3 points);

    /**
     * Returns the contour region for a single level.
     * 
     * @param level Level for which to return the region
     * @param startIndices List of beginning position indices for each contour region in the returned list of points
     * @param endIndices List of end position indices for each contour region in the returned list of points
     * @param points List of points that describe the region for the specified level
     * 
     * @return The type of the cells in the calculated region
     */
    CellTypeEnum getContourRegion(int level, ArrayInt startIndices, ArrayInt endIndices, ArrayPointFloat3 points);
}
