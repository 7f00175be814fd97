package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.Bitmap;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ReadImage reads an image file and outputs an UniformField with its node values 
 * set to the image colors.
 *
 * @see ReadImageFilenameEditor
 *
 */
public class ReadImage extends FileReaderBase
{

    //////////////
    //  Fields  //
    //////////////

    /** error code */
    public static final int ERROR_INVALID_FILE_NAME = 1;
    /** error code */
    public static final int ERROR_INVALID_FILE_FORMAT = 2;
    /** file mask to restrict file type */
    public static final String WILDCARD = "*.*";

    ///////////////////
    //  Constructors //
    ///////////////////

    /**
     * Construct a ReadImage component with default name.
     */
    public ReadImage()
    {
        this("ReadImage");
    }

    /**
     * Construct a ReadImage component with the specified name.
     * 
     * @param name    the desired instance name
     */
    public ReadImage(String name)
    {
        super(name);

        // Use a simple dispatcher for this reader
        this._setDispatcher(new SimpleDispatcher(this));
    }

    ////////////////////
    //  Access methods//
    ////////////////////

    /**
     * Get the release info for this component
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
        return ReadImage.WILDCARD;
    }

    /////////////
    //  Others //
    /////////////    

    /**
     * Read the data file into an UniformField.
     * 
     * @param filename name of  file to read
     * @return an IField containing the data
     */
    protected IField _readFile(String filename)
    {
        // Remove children created in previous execution
        this.removeAllChildren();

        // Check that the file can be opened
        try 
        {
            // The stream is opened only to turn a missing file into ERROR_INVALID_FILE_NAME before
            // Bitmap tries to read it.
            _getStream(filename).close();

        }
        catch (FileNotFoundException e) 
        {
            // Throw an exception 
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, ERROR_INVALID_FILE_NAME, "Invalid file name.");
        } 
        catch (IOException e)
        {
            // The file could be opened; a failure to close it is ignored
        }

        // Bitmap does its own loading; a file it cannot decode is detected only through null
        // pixels.
        Bitmap bitmap = new Bitmap(filename);

        int[] pixels = bitmap.getPixels();

        if (pixels == null) 
        {
            // A file that opens but cannot be decoded is reported as a format error, separate from
            // a name error.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, ERROR_INVALID_FILE_FORMAT, "Invalid file format.");
        }

        int dimX = bitmap.getWidth();
        int dimY = bitmap.getHeight();
        Dimensions dimensions = new Dimensions(dimX, dimY);
        FieldBase data = new UniformField(dimensions);
        ArrayColor colorArray = new ArrayColor(dimensions);

        // Flip the rows so the first image row ends up at the top
        int index, i, j;
        for (j = 0;j < dimY;j++)
            for (i = 0;i < dimX;i++) 
            {
                // Source row j lands in destination row dimY-1-j. For example, with dimY=4 and
                // dimX=3, pixel (j=0, i=2) goes to index 11.
                index = (dimY - j -1)*dimX + i;
                // Each pixel int is passed to Color(int), which uses the low 24 bits as RGB and
                // ignores alpha.
                colorArray.setValue(index, new Color(pixels[j*dimX+i]));
            }

        // Construct the rest of the data structures.
        DataArrayBase colorDataArray = new DataArray(colorArray);
        // The COLOR tag marks these node values as colors rather than scalar data.
        colorDataArray.setTag(DataTagEnum.COLOR);

        // Add the color data 
        data.addNodeData(colorDataArray);   

        // Release the resources.
        bitmap.dispose();     

        // Create the GeometrySceneNode and add it to the reader
        GeometrySceneNode geometrySceneNode = new GeometrySceneNode(data);
        // The scene node is recreated on every read; the removeAllChildren call at the top keeps
        // only one present.
        this.addChild(geometrySceneNode);

        return data;
    }

    /**
     * This helper is used only for the open-and-close check. FileNotFoundException propagates so
     * the caller can classify it.
     */
    private static DataInputStream _getStream(String filename) throws FileNotFoundException
    {
        // Create a buffered data input stream on the file.
        FileInputStream f = new FileInputStream(filename); 
        BufferedInputStream b = new BufferedInputStream(f);
        return new DataInputStream(b);
    }

}
