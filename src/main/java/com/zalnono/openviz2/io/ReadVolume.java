package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The ReadVolume class reads a file
 * that contains volume data.  The volume data is stored as a compact array of
 * unsigned bytes and read into an efficient short data representation,
 * returned in a <code>UniformField</code> defined with the volume dimensions.
 * <P>
 * The rest of this section describes the format of the volume data file.
 * <P>
 * The beginning of the file contains 3 unsigned bytes which give the three
 * dimensions of the volume.  Each must be greater than zero.  The remainder
 * of the file contains one unsigned byte per node, the product of the three
 * dimensions in total.  Therefore the input stream can be described as
 * follows:
 * </p>
 * <blockquote>
 * <pre>
 *
 *     file_input ::= dim0 dim1 dim2 byte[dim0*dim1*dim2]
 *     dim0 ::= An unsigned byte.
 *     dim1 ::= An unsigned byte.
 *     dim2 ::= An unsigned byte.
 *
 * </pre>
 * </blockquote>
 */
public class ReadVolume extends FileReaderBase {
    // Error codes
    public final static int E_INVALID_FILE_NAME = 1;
    /**
     * These codes distinguish an unopenable file from one whose contents could not be read as a
     * volume.
     */
    public final static int E_INVALID_FILE_FORMAT = 2;

/**
 * The wildcard item_name, used to display the filename dialog box
 * before querying Java for a file name to read from.
 */
    public static String WILDCARD = "*.dat";

/**
 * Constructs a new ReadVolume data component.
 */
    public ReadVolume() {
        super("ReadVolume");
    }

/**
 * Constructs a new ReadVolume data component.
 *
 * @param name The name of the ReadVolume.
 */
    public ReadVolume(String name) {
        super(name);
    }


/**
 * Returns information about the release of OpenViz2 and this
 * component.
 *
 * @return A string containing the release information.
 * @see com.zalnono.openviz2.fw.base.ComponentVersion
 */
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }

/**
 * Returns the wildcard for a file name to read from.
 *
 * @return The wildcard file name used to read files with
 *         this file reader.
 */
    public synchronized String wildcard() {
        return WILDCARD;
    }

/**
 * Read the field from the specified file name.
 *
 * @param file_name The name of the file to read as field.
 *
 * @return A UniformField object containing the new field.
 *
 * @exception ComponentException If opening or reading the file
 *                          failed.
 */
    protected synchronized IField _readFile(String file_name) {
        RandomAccessFile    file_handle = null;
        UniformField        new_field = null;

        try {
            file_handle = _openFile(file_name);
        }
        catch(FileNotFoundException excep) {
            throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FILE_NAME, "Invalid file name."));
        }
        catch(IOException excep) {
            // Any failure to open the file, not only a missing file, is reported as
            // E_INVALID_FILE_NAME.
            throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FILE_NAME, "Invalid file name."));
        }

        try {
            new_field = this._readField(file_handle);
            // The handle is closed only when reading succeeds; if _readField throws, this close is
            // skipped.
            file_handle.close();
        }
        catch(IOException excep) {
            throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FILE_FORMAT, "Invalid file format."));
        }
        catch(ComponentException excep) {
            // A ComponentException from _readField, such as bad dimensions, is replaced by a fresh
            // one with the same code, so callers only ever see E_INVALID_FILE_FORMAT for content
            // errors.
            throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FILE_FORMAT, "Invalid file format."));
        }

        /*
         * Return the UniformField to the caller.
         */
        return(new_field);
    }

/**
 * Open the file stream for input.
 * Returns a handle to the opened file.
 *
 * @param file_name The name of the file to read as field.
 *
 * @return A handle to the opened file.
 *
 * @exception FileNotFoundException If opening the file
 *                          failed.
 * @exception IOException If reading the file failed.
 */

    private static RandomAccessFile _openFile(String file_name)
        throws FileNotFoundException, IOException {
        /*
         * Open the specified input file for reading.
         */
        return(new RandomAccessFile(file_name, "r"));
    }

/**
 * Read the field from the specified file.
 *
 * @param file_handle The open file handle.
 *
 * @return A UniformField object containing the new field.
 *
 * @exception IOException If reading the file failed.
 * @exception ComponentException If invalid dimensions were read from file.
 */
    private UniformField _readField(RandomAccessFile file_handle)
        throws IOException {
        int             palette_max, num_rows, num_cols;
        short           data[];
        UniformField    new_field;
        int             total_size, i;

        /*
         * Read in the palette_max, number of rows, and number of columns
         * from the beginning of the volume data file.
         */
        palette_max = (int)file_handle.readUnsignedByte();
        num_rows = (int)file_handle.readUnsignedByte();
        num_cols = (int)file_handle.readUnsignedByte();

        // Example: header bytes 4, 5, 6 give total_size 120, so exactly 120 data bytes must
        // follow.
        total_size = num_rows * num_cols * palette_max;
        // Each dimension is an unsigned byte, so the product is at most 255*255*255 = 16581375 and
        // cannot overflow an int. A zero dimension is rejected here instead of producing an empty
        // field.
        if(num_rows <= 0 || num_cols <= 0 || palette_max <= 0 || total_size > 1000000000) {
            throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FILE_FORMAT, "Invalid file format."));
        }
        /*
         * Allocate array for storing the volume data itself.
         */
        data = new short[num_rows * num_cols * palette_max];

        /*
         * Read in the volume data.
         */
        for(i = 0; i < total_size; i++) {
            // A file shorter than total_size makes readUnsignedByte throw EOFException, an
            // IOException, which _readFile reports as an invalid format.
            data[i] = (short)file_handle.readUnsignedByte();
        }

        /*
         * Create a UniformField from the raw volume data.
         */
        {
            // The first header byte, stored as palette_max, is used as the first dimension,
            // matching dim0 in the format described above.
            Dimensions new_dimensions = new Dimensions(palette_max, num_rows, num_cols);
            new_field = new UniformField(new_dimensions);
            new_field.addNodeData(new DataArray(data, new_dimensions));
        }

        /*
         * Return the UniformField to the caller.
         */
        return(new_field);
    }
} // End class ReadVolume
