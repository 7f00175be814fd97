package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
  * ReadShapefile reads data files in the ESRI Shapefile format into
  * an OpenViz data model.
  */
public class ReadShapefile extends FileReaderBase implements ISimpleDispatched {
    public static final String WILDCARD = "*.shp";
    public static final int E_BAD_INPUT_FILE = 1;
    private ESRIIndexFile indexFile;
    private ESRIShapeFile shapeFile;
    private DBFFile attrFile;
    private boolean filesOpen = false;
    private AttributeEnum _attributeMode;
    private AttributeEnum _cellSetMode;
    private AttributeBoolean _generatePolygons;
    private AttributeBoolean _generateBorders;


    /**
     * Creates a new ReadShapefile with default name "ReadShapefile".
     */
    public ReadShapefile() {
        this("ReadShapefile");
    }

    /**
     * Creates a new ReadShapefile.
     *
     * @param name  The name of the reader.
     */
    public ReadShapefile(String name) {
        super(name);

        AttributeList attrList = getAttributeList();

        _attributeMode = new AttributeEnum("attributeMode", ShapefileAttributeModeEnum.NO_ATTRIBUTES);
        attrList.addAttribute(_attributeMode);
        _cellSetMode = new AttributeEnum("cellSetMode", ShapefileCellSetModeEnum.SINGLE_CELL_SET);
        attrList.addAttribute(_cellSetMode);
        _generatePolygons = new AttributeBoolean("generatePolygons", Boolean.TRUE);
        attrList.addAttribute(_generatePolygons);
        _generateBorders = new AttributeBoolean("generateBorders", Boolean.FALSE);
        attrList.addAttribute(_generateBorders);

        _setDispatcher(new SimpleDispatcher(this));
    }

    protected void finalize() throws Throwable {
      super.finalize();

      closeFiles();
    }

    /**
     * Returns the attributeMode property value.<br><br>
     *
     * @return  The value of the attributeMode property, a ShapefileAttributeModeEnum-based
     *          enumerator value.
     */
    public final ShapefileAttributeModeEnum getAttributeMode() {
      return ((ShapefileAttributeModeEnum)_attributeMode.getValue());
    }

    /**
     * Sets the attributeMode property.<br><br>
     *
     * @param mode  A ShapefileAttributeModeEnum-based enumerator value.
     */
    public final void setAttributeMode(ShapefileAttributeModeEnum mode) {
      if(getAttributeMode() == mode)
        return;

      _attributeMode.setValue(mode);
      sendUpdateNeeded();
    }

    /**
     * Returns the cellSetMode property value.<br><br>
     *
     * @return  The value of the cellSetMode property, a ShapefileCellSetModeEnum-based
     *          enumerator value.
     */
    public final ShapefileCellSetModeEnum getCellSetMode() {
      return ((ShapefileCellSetModeEnum)_cellSetMode.getValue());
    }

    /**
     * Sets the cellSetMode property.<br><br>
     *
     * @param mode  A ShapefileCellSetModeEnum-based enumerator value.
     */
    public final void setCellSetMode(ShapefileCellSetModeEnum mode) {
      if(getCellSetMode() == mode)
        return;

      _cellSetMode.setValue(mode);
      sendUpdateNeeded();
    }

    /**
     * Returns the generatePolygons property value.<br><br>
     *
     * @return  The value of the generatePolygons property.
     */
    public final boolean getGeneratePolygons() {
        return ((Boolean)_generatePolygons.getValue()).booleanValue();
    }
    /**
     * Sets the generatePolygons property.<br><br>
     *
     * @param  value The value for the generatePolygons property.
     */
    public final void setGeneratePolygons(boolean value) {
        if(getGeneratePolygons() == value) {
            return;
        }

        _generatePolygons.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * Returns the generateBorders property value.<br><br>
     *
     * @return  The value of the generateBorders property.
     */
    public final boolean getGenerateBorders() {
        return ((Boolean)_generateBorders.getValue()).booleanValue();
    }
    /**
     * Sets the generateBorders property.<br><br>
     *
     * @param  value The value for the generateBorders property.
     */
    public final void setGenerateBorders(boolean value) {
        if(getGenerateBorders() == value) {
            return;
        }

        _generateBorders.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * Resets values of the specified attributes to the attribute defaults.<br><br>
     *
     * @param  prop  A ReadShapefilePropertyEnum enumeration value identifying the
     *               attribute whose value is to be reset.  The special enumeration
     *               value ReadShapefilePropertyEnum.ALL may be used to reset the values
     *               of all of the component's attributes to the default.
     *
     * @exception  IllegalArgumentException  Thrown if an invalid enumeration value
     *             is passed in.
     */
    public synchronized void resetProperty(ReadShapefilePropertyEnum prop) {
        if (!(prop instanceof ReadShapefilePropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        boolean updateNeeded = false;

        // get the start and end index of the property to reset
        int startProp = (prop == ReadShapefilePropertyEnum.ALL) ?
            ReadShapefilePropertyEnum.SOURCE_FILE.getValue() : prop.getValue();
        int endProp = (prop == ReadShapefilePropertyEnum.ALL) ?
            ReadShapefilePropertyEnum.GENERATE_BORDERS.getValue() : prop.getValue();

        int firstProp = ReadShapefilePropertyEnum.SOURCE_FILE.getValue();

        // array is used to simply check for enumerator value in range
        IAttribute[] attrApp = new IAttribute[] { null,
                                        _attributeMode,
                                        _cellSetMode,
                                        _generatePolygons,
                                        _generateBorders };

        for (int i = startProp; i <= endProp; i++) {
            // Only attributes the user set explicitly trigger an update when reset; resetting a
            // default value alone sends nothing.
            if (attrApp[i - firstProp] != null) {
                updateNeeded = (updateNeeded || (attrApp[i - firstProp].getLocalSourceMode() ==
                    AttributeSourceModeEnum.SET_BY_USER));
                attrApp[i - firstProp].resetValue();
            } else if (i == ReadShapefilePropertyEnum.SOURCE_FILE.getValue()) {
                // sourceFile reset is done specially
                if (filesOpen) {
                    closeFiles();
                    updateNeeded = true;
                }
            }
        }
        if (updateNeeded) {
            sendUpdateNeeded();
        }

    }

    /**
     * Returns version information for the class.
     */
    public String getReleaseInfo() {
        return "OV242/46389";
    }


    public String wildcard() {
        return WILDCARD;
    }


    public CellTypeEnum getCellType() {
        if (!filesOpen) {
            return null;
        }
        // Shape type codes 1, 3 and 5 are the only ones mapped; any other code, including a file
        // with mixed or null shapes, yields null here.
        switch(indexFile.getShapeType()) {
            case 1:
                return CellTypeEnum.POINT;
            case 3:
                return CellTypeEnum.LINE_STRIP;
            case 5:
                return CellTypeEnum.NONCONVEX_POLYGON;
        }

        return null;
    }



    public void setFilename(String filename) {
        setSourceFile(filename);
    }

    public void setSourceFile(String filename) {
        super.setFilename(filename);
        String sepName = filename;

        // Only a suffix of exactly three characters after the last dot is stripped, so "roads.shp"
        // becomes "roads" while "roads.shape" or a dotless name is passed whole as the base name
        // for all three companion files.
        int suffixPos = filename.lastIndexOf('.');
        if (suffixPos > 0) {
            if (suffixPos == (filename.length() - 4)) {
                sepName = filename.substring(0, suffixPos);
            }
        }

        // A failed open closes whatever was opened before the failure, so filesOpen stays false
        // and _readFile later returns null instead of reading a partial set of files.
        try {
            openFiles(sepName);
        } catch (Exception e) {
            System.err.println("Unable to open file " + sepName);
            closeFiles();
        }
    }

    public String getSourceFile(){
        return getFilename();
    }

    


    public IField _readFile(String file) {

        // Clear out the internal structure
        removeAllChildren();

        if (!filesOpen) {
            return null;
        }

        // All cell sets index into this one shared point list, so every cell index pushed is the
        // point count just before that point is appended.
        ArrayPointFloat3 pointList = new ArrayPointFloat3(new Dimensions(0));
        ArrayInt cells = null;
        ArrayInt offsets = null;
        Vector cellSetList = new Vector();

        // varList contains the data arrays for the attributes
        String[] varNames = null;
        Array[] varList = null;
        Array arr = null;

        // dataList contains the data arrays for the field
        Array[] dataList;

        UnstructuredField ufield = null;

        try {

            // Setup an array for the data corresponding to the attributes
            // associated with each feature
            if (getAttributeMode() != ShapefileAttributeModeEnum.NO_ATTRIBUTES) {
                if (getAttributeMode() == ShapefileAttributeModeEnum.NUMERIC_ATTRIBUTES) {
                    varNames = attrFile.getNumericFieldNames();
                } else {
                    varNames = attrFile.getFieldNames();
                }
                // varList holds the whole attribute column per field, indexed by feature number;
                // dataList slot 0 is the feature ID and slot a+1 mirrors varList[a], so both must
                // keep the same order as varNames.
                varList = new Array[varNames.length];

                dataList = new Array[varNames.length + 1];
                dataList[0] = new ArrayInt(new Dimensions(0));

                // Initialize the data arrays for each attribute
                for (int i = 0; i < varNames.length; i++) {
                    arr = attrFile.loadAttribute(varNames[i]);
                    varList[i] = arr;
                    // Non-float columns are kept as strings; the per-feature copy loops below rely
                    // on this same two-way split when casting.
                    if (arr.getDataType() == float.class) {
                        dataList[i+1] = new ArrayFloat(new Dimensions(0));
                    } else {
                        dataList[i+1] = new ArrayString(new Dimensions(0));
                    }
                }
            } else {
                // If no attributes, only keep feature ID
                dataList = new Array[1];
                dataList[0] = new ArrayInt(new Dimensions(0));
            }

            // Get number of features
            int numRecords = indexFile.getNumberOfDataRecords();

			// If we are only generating one cell set, we need to allocate these
			// up front and reuse them
			if ( getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET ) {
				offsets = new ArrayInt(new Dimensions(0));
				cells = new ArrayInt(new Dimensions(0));
			}

			// Read the features based on shape type
            switch (indexFile.getShapeType()) {

                case 1:  // POINT
                    // Read the feature's data and create the appropriate cell type
                    for (int i = 0; i < numRecords; i++) {

						// If using multiple cell sets, allocate a new array for
						// the points cell set
						if ( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS )
							cells = new ArrayInt(new Dimensions(0));

                        // Read the index information
                        ESRIIndexFile.IndexRecordData indexRec = indexFile.readIndexRecord(i);

                        // Read the shape (point) information
                        ESRIShapeFile.PointData pointData = shapeFile.readPointShape(indexRec.offset,
                                                                                     indexRec.length);

                        // Set up the point for the cell set
                        cells.pushBack(pointList.getNumValues());
                        pointList.pushBack(new PointFloat3((float)pointData.x, (float)pointData.y, (float)0.0));

						// If using multiple cell sets, create a cell set for the
						// point.  Otherwise, we will create the cell set later
						// when all the points are read
						if ( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS )
							cellSetList.addElement(new PointCellSet(cells));
                    
						// Add this feature's ID
                    	((ArrayInt)dataList[0]).pushBack(i);


                        // If attributes exist, add them to the data list
                        if (varNames != null) {
                            for (int a = 0; a < varNames.length; a++) {
                                if (varList[a].getDataType() == float.class) {
                                    ((ArrayFloat)dataList[a+1]).pushBack(((ArrayFloat)varList[a]).getValue(i));
                                } else {
                                    ((ArrayString)dataList[a+1]).pushBack(((ArrayString)varList[a]).getValue(i));
                                }
                            }
                        }
                    }

					// If using a single cell set, create the cell set for the
					// points
                    if ( getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET )
                    	cellSetList.addElement(new PointCellSet(cells));
                    break;

                case 3:  // ARC

                    // Read the feature's data and create the appropriate cell type
                    for (int i = 0; i < numRecords; i++) {

						// If using multiple cell sets, allocate new arrays for
						// the line strip cell set
						if ( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS ) {
                        	offsets = new ArrayInt(new Dimensions(0));
							cells = new ArrayInt(new Dimensions(0));
						}

                        // Read the index information
                        ESRIIndexFile.IndexRecordData indexRec = indexFile.readIndexRecord(i);

                        // Read the shape (arc) information
                        ESRIShapeFile.ArcData arcData = shapeFile.readArcShape(indexRec.offset,
                                                                               indexRec.length);

                        // A feature may have multiple parts, so read them all
                        for (int p = 0; p < arcData.numParts; p++) {
                            // Each part starts a new strip at the current cells length; the
                            // closing offset pushed after the loop makes offsets one longer than
                            // the number of strips, e.g. parts of 3 and 4 points give offsets 0,
                            // 3, 7.
                            offsets.pushBack(cells.getNumValues());

                            // Find the index past the last point of the part
                            int numPts = (p < (arcData.numParts-1) ) ? arcData.partIndex[p+1] : arcData.numPoints;

                            // Add the points to the cell set list
                            for (int pt=arcData.partIndex[p]; pt<numPts; pt++) {
                                cells.pushBack(pointList.getNumValues());
                                pointList.pushBack(new PointFloat3((float)arcData.x[pt], (float)arcData.y[pt], (float)0.0));

								// With a single cell set, add the data for each
								// line segment; with multiple cell sets, add it
								// once per feature
								if ( ( getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET
									   && pt != arcData.partIndex[p])
								   || 	( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS
										  && p == 0
										  && pt == arcData.partIndex[p] ) ) {

									// Add the feature ID
									((ArrayInt)dataList[0]).pushBack(i);

									// If attributes exist, add them to the data list
									if (varNames != null) {
										for (int a = 0; a < varNames.length; a++) {
											if (varList[a].getDataType() == float.class) {
												((ArrayFloat)dataList[a+1]).pushBack(((ArrayFloat)varList[a]).getValue(i));
											} else {
												((ArrayString)dataList[a+1]).pushBack(((ArrayString)varList[a]).getValue(i));
											}
										}
									}

								}
                            }
                        }

						// If using multiple cell sets, add a line strip cell
						// set for this feature
						if ( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS ) {
							offsets.pushBack(cells.getNumValues());
							cellSetList.addElement(new LineStripCellSet(cells, offsets));
						}
                    }

					// If using a single cell set, create a line strip cell set
					// for all the features
					if ( getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
						offsets.pushBack(cells.getNumValues());
                    	cellSetList.addElement(new LineStripCellSet(cells, offsets));
					}
                    break;

                case 5:  // POLYGON

				// The polygon and line strip cell sets are created once the
				// points are read, depending on the generatePolygons and
				// generateBorders settings

                    // Read the feature's data and create the appropriate cell type
                    for (int i = 0; i < numRecords; i++) {

						// If using multiple cell sets, allocate new arrays for
						// the polygon cell sets
						if ( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS ){
                        	offsets = new ArrayInt(new Dimensions(0));
							cells = new ArrayInt(new Dimensions(0));
						}

                        // Read the index information
                        ESRIIndexFile.IndexRecordData indexRec = indexFile.readIndexRecord(i);

                        // Read the shape (polygon) information
                        ESRIShapeFile.PolygonData polygonData = shapeFile.readPolygonShape(indexRec.offset,
                                                                                       indexRec.length);

                        // Process the parts
                        for (int p = 0; p < polygonData.numParts; p++) {
                            offsets.pushBack(cells.getNumValues());
                            int numPts = (p < (polygonData.numParts-1) ) ? polygonData.partIndex[p+1] : polygonData.numPoints;

                        	// Compute the signed area of the part to find its
                        	// winding order
                        	double sumOfArea = 0;
                        	double cof1x = polygonData.x[numPts-1];
                        	double cof1y = polygonData.y[numPts-1];
                        	double p1x, p1y;
                        	for(int pt=polygonData.partIndex[p]; pt<numPts; pt++){
                           	 	p1x = polygonData.x[pt];
                           	 	p1y = polygonData.y[pt];
                           	 	sumOfArea -= (p1x - cof1x) * (p1y + cof1y);
                           	 	cof1x = p1x;
                           	 	cof1y = p1y;
							}
							// If positive, save the order as is
							if(sumOfArea > 0.0){
								for (int pt=polygonData.partIndex[p]; pt<numPts; pt++) {
									cells.pushBack(pointList.getNumValues());
									pointList.pushBack(new PointFloat3((float)polygonData.x[pt], (float)polygonData.y[pt], (float)0.0));
								}
							} else {
								// Otherwise, reverse the order
								for (int pt=(numPts-1); pt>=polygonData.partIndex[p]; pt--) {
									cells.pushBack(pointList.getNumValues());
									pointList.pushBack(new PointFloat3((float)polygonData.x[pt], (float)polygonData.y[pt], (float)0.0));
								}
							}
	
							// With a single cell set, add the data for each
							// part; with multiple cell sets, add it only for
							// the first part of the feature
							if ( p == 0 ||
								 getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET ) {
								// Add the feature ID
                            	((ArrayInt)dataList[0]).pushBack(i);

								// If attributes exist, add them to the data list
								if (varNames != null) {
									for (int a = 0; a < varNames.length; a++) {
										if (varList[a].getDataType() == float.class) {
											((ArrayFloat)dataList[a+1]).pushBack(((ArrayFloat)varList[a]).getValue(i));
										} else {
											((ArrayString)dataList[a+1]).pushBack(((ArrayString)varList[a]).getValue(i));
										}
									}
								}

							}

                        }

						// If using multiple cell sets, add a polygon and/or a
						// line strip cell set for the feature depending on the
						// generateBorders and generatePolygon settings
						if ( getCellSetMode() == ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS ) {
							// The polygon and border cell sets share the same cells and offsets
							// arrays, so both see identical rings; if both flags are false the
							// feature adds no cell set.
							offsets.pushBack(cells.getNumValues());

							if ( getGeneratePolygons() )
								cellSetList.addElement(new NonconvexPolygonCellSet(cells, offsets));
                       
							if( getGenerateBorders() ) {
								cellSetList.addElement(new LineStripCellSet(cells, offsets));

								// The border cell set needs its own copy of the
								// feature's data when a polygon cell set was also added
								if ( getGeneratePolygons() ) {
									((ArrayInt)dataList[0]).pushBack(i);

									if (varNames != null) {
										for (int a = 0; a < varNames.length; a++) {
											if (varList[a].getDataType() == float.class) {
												((ArrayFloat)dataList[a+1]).pushBack(((ArrayFloat)varList[a]).getValue(i));
											} else {
												((ArrayString)dataList[a+1]).pushBack(((ArrayString)varList[a]).getValue(i));
											}
										}
									}
								}
							}
						}
                    }

					// If using a single cell set, add a polygon and/or a line
					// strip cell set depending on the generateBorders and
					// generatePolygon settings
					if ( getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET ) {
						offsets.pushBack(cells.getNumValues());

						if ( getGeneratePolygons() )
							cellSetList.addElement(new NonconvexPolygonCellSet(cells, offsets));
                       
						if( getGenerateBorders() )
							cellSetList.addElement(new LineStripCellSet(cells, offsets));
					}
                    break;

                default:
                    System.err.println("Unsupported shape type");
                    closeFiles();
                    return null;
            }

            // An empty cell set list, as with polygons when neither polygons nor borders are
            // generated, gives a null field rather than one with no cells.
            if (cellSetList.size() > 0) {
                // create the field
                ufield = new UnstructuredField(pointList);

				// add each of the cell sets
				for (Enumeration e = cellSetList.elements(); e.hasMoreElements();) {
					ufield.addCellSet((CellSetBase)e.nextElement());
				}

                // Add the datalist, which is the Feature ID and attributes.
                // For points it is node data -- otherwise it is cell data
                // or cell set data.
                DataArrayBase data = new DataArray(dataList[0]);
                data.setLabel("Feature ID");
                // Point data goes on nodes; other shapes put it on the first cell set in single
                // mode, so with both polygons and borders only the polygon set carries the data,
                // and per cell set in multiple mode.
                if (indexFile.getShapeType() == 1) {
                    // POINT
                    ufield.addNodeData(data);
                } else {
                    // presume it is all other valid cell data
                    if (getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
                        // Get first cell set
                        CellSetBase bcs = (CellSetBase) cellSetList.elementAt(0);
                        bcs.addCellData(data);
                    } else {
                        ufield.addCellSetData(data);
                    }
                    
                }

                if (varNames != null) {
                    for (int i = 0; i < varNames.length; i++) {
                        data = new DataArray(dataList[i+1]);
                        data.setLabel(varNames[i]);
                        if (indexFile.getShapeType() == 1) {
                            // POINT
                            ufield.addNodeData(data);
                        } else {
                            // presume it is all other valid cell data
                            if (getCellSetMode() == ShapefileCellSetModeEnum.SINGLE_CELL_SET) {
                                // Get first cell set
                                CellSetBase bcs = (CellSetBase) cellSetList.elementAt(0);
                                bcs.addCellData(data);
                            } else {
                                ufield.addCellSetData(data);
                            }
                        }
                    }
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            String errStr = "Unable to read input file " + getFilename();
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_INPUT_FILE, errStr);
        }

        if (ufield != null) {
            // Add a geometry node for the field
            this.addChild(new GeometrySceneNode(ufield));
        }

        return ufield;
    }


    /**
     * The shape, index and DBF files are opened in this order from the same base name; filesOpen
     * is set only after all three succeed.
     */
    private void openFiles(String filename) throws IOException {
        shapeFile = new ESRIShapeFile(filename);
        indexFile = new ESRIIndexFile(filename);
        attrFile = new DBFFile(filename);

        filesOpen = true;
    }

    /**
     * Each reference is cleared after closing so a repeat call skips it; if a close throws, the
     * remaining files stay open and filesOpen stays true.
     */
    private void closeFiles() {
        try {
            if (shapeFile != null) {
                shapeFile.close();
                shapeFile = null;
            }
            if (indexFile != null) {
                indexFile.close();
                indexFile = null;
            }

            if (attrFile != null) {
                attrFile.close();
                attrFile = null;
            }

            filesOpen = false;
        } catch (Exception e) {
            System.err.println("ReadShapefile: Internal file access error...");
        }
    }

}
