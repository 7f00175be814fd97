package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.UniformField;

import java.io.IOException;

/**
 * ReadDTED
 *
 * The ReadDTED component reads a DTED elevation file and outputs an UniformField
 * with its node values set to the elevation data. The latitude and longitude
 * extents of the file are also output as axis maps.
 * 
 * @category Components.Visualization.InputOutput
 */
public class ReadDTED extends FileReaderBase
{

   //////////////
   //  Fields  //
   //////////////

   /** file mask to restrict file type */
   public static String WILDCARD = "*.dt0";

   private AxisMapSource _latitudeAxisMap = new AxisMapSource(this, "latitudeAxisMap");
   private AxisMapSource _longitudeAxisMap;

   /////////////////
   // Constructors//
   /////////////////

   /**
    * Construct an read DTED component with default name.
    */
   public ReadDTED()
   {
      // Delegates so that both constructors register the same two axis-map outputs.
      this("ReadDTED");
   }

   /**
    * Construct a ReadDTED component with the specified name.
    * 
    * @param name    the desired instance name 
    */
   public ReadDTED(String name)
   {
      super(name);
      // The latitude source is registered before the longitude source, which fixes their order
      // among the output data sources.
      this._addOutputDataSource(_latitudeAxisMap);
      _longitudeAxisMap = new AxisMapSource(this, "longitudeAxisMap");
      this._addOutputDataSource(_longitudeAxisMap);
   }

   ////////////////////
   //  Access methods//
   ////////////////////

   /**
    * Get the release info for this component.
    * 
    * @return the release info string
    */
   public String getReleaseInfo()
   {
      return "OV242/46389";
   }

   /**
    * Method to return the wildcard that restricts the choice of files
    * 
    * @return the file wildcard for this format file
    */
   public String wildcard()
   {
      return ReadDTED.WILDCARD;
   }

   /**
    * The latitudeAxisMap is an output axis map that defines the latitude mapping
    * found in the file over the volume extents specified by the latitude extent of
    * the file
    * 
    * @return the latitudeAxisMap
    */
   public AxisMapSource getLatitudeAxisMap()
   {
      return _latitudeAxisMap;
   }

   /**
    * The longitudeAxisMap is an output axis map that defines the longitude mapping
    * found in the file over the volume extents specified by the longitude extent of
    * the file
    * 
    * @return the longitudeAxisMap
    */
   public AxisMapSource getLongitudeAxisMap()
   {
      return _longitudeAxisMap;
   }

   /////////////
   //  Others //
   /////////////

   /**
    * Read the data file using a DTEDFile object.
    * 
    * @param filename name of DTED file to read
    * @return an IField containing the data
    */
   protected IField _readFile(String filename)
   {
      // Both axis maps are cleared first, so a failed read never leaves the previous file's
      // latitude and longitude mapping on the outputs.
      _latitudeAxisMap.setAxisMap(null);
      _longitudeAxisMap.setAxisMap(null);

      // Read the entire data file
      DTEDFile dt0 = null;
      try
      {
         dt0 = new DTEDFile(filename);  
      }
      catch (IOException e)
      {
         System.err.println("ReadDTED: Can't read file " + filename + 
         ": " + e.getMessage());
         // A null field is returned rather than an exception being thrown; the axis maps stay null
         // in that case.
         return null;
      }

      short[] shortData = dt0.getEntireData();
      // Opening the file can succeed and yet give no elevation samples, which is treated the same
      // as an unreadable file.
      if (shortData == null)
      {
         System.err.println("ReadDTED: Can't read file " + filename);
         return null;
      }

      // Set up variables based on data read
      int nRows = dt0.getNumRows();
      int nCols = dt0.getNumColumns();

      // Compute extents
      double latMin = dt0.getSouthLatitude();
      double latMax = dt0.getNorthLatitude();
      double lonMin = dt0.getWestLongitude();
      double lonMax = dt0.getEastLongitude();

      // Dimensions of the data and of the extents.
      Dimensions dims = new Dimensions(nCols, nRows);
      // Holds just the two corner points of the field extents, minimum and maximum.
      Dimensions dim1 = new Dimensions(2);

      // Set the extents of the field
      ArrayPointFloat3 extents = new ArrayPointFloat3(dim1);
      // X carries longitude and Y carries latitude, matching the column-by-row order of the
      // dimensions. Z spans -1 to 1 only to give the flat grid a nonzero depth.
      extents.setValue(0, 
         new PointFloat3((float)lonMin, (float)latMin, -1.0f)
      );
      extents.setValue(1, 
         new PointFloat3((float)lonMax, (float)latMax, 1.0f)
      );
  
      // Create a field to hold the elevation data
      FieldBase field = new UniformField(dims, extents);

      // Create an array for the data
      field.addNodeData( new DataArray(shortData, dims) );
      
      // Now output the axis maps, mapping the latitude and longitude extents
      // onto themselves.

      // Set the latitude axis map.
      double[] coArrTmp = {latMin, latMax};
      // Coordinates and data values are the same pair, so the map is the identity. For example,
      // latitudes 34 to 35 map 34 to 34 and 35 to 35.
      ArrayDouble coArr = new ArrayDouble(coArrTmp);
      float[] dataArrTmp = { (float) latMin, (float) latMax };
      ArrayFloat dataArr = new ArrayFloat(dataArrTmp);
      LinearAxisMapImpl axisMap = new LinearAxisMapImpl(coArr, dataArr);
      // The axis maps are set only after the field is built, so they are never published for a
      // read that failed.
      _latitudeAxisMap.setAxisMap(axisMap);

      // Set the longitude axis map.
      double[] coArrTmpLon = {lonMin, lonMax};
      ArrayDouble coArrLon = new ArrayDouble(coArrTmpLon);
      float[] dataArrTmpLon = { (float) lonMin, (float) lonMax };
      ArrayFloat dataArrLon = new ArrayFloat(dataArrTmpLon);
      // This follows the same identity mapping as latitude, using the west and east longitudes.
      LinearAxisMapImpl axisMapLon = new LinearAxisMapImpl(coArrLon, dataArrLon);
      _longitudeAxisMap.setAxisMap(axisMapLon);

      return field;
   }

}
