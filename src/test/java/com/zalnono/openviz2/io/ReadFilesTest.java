/*
 * Writes a small volume file, an in-memory image with a PNG copy, and a hand-built DTED file to a
 * temporary directory, then feeds each to its reader. It checks the dimensions, node data and
 * coordinate extents of the uniform field that comes out. Setting a filename or an image is all it
 * takes to get the output field. The helper dted assembles the binary file byte by byte, and
 * assertColors compares the first node data array, read as colors, with expected RGB values.
 */
package com.zalnono.openviz2.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.interim.ReadDTED;
import com.zalnono.openviz2.interim.ReadImage;

public class ReadFilesTest {

    /** Job 32: a volume file, an image (as Image and as file) and a DTED elevation file become uniform fields. */
    @Test
    public void readsVolumeImageAndElevationFiles() throws Exception {
        Path dir = Files.createTempDirectory("readfiles");

        // volume: three dimension bytes, then one unsigned byte per node
        Path volume = dir.resolve("cube.dat");
        // Bytes 2, 3, 1 give a 2 x 3 x 1 grid of 6 nodes; (byte) 200 is -56 as a Java byte, and
        // the reader must return the short 200, so it treats each byte as unsigned.
        Files.write(volume, new byte[] { 2, 3, 1, 0, 1, 2, 3, 4, (byte) 200 });
        ReadVolume readVolume = new ReadVolume();
        readVolume.setFilename(volume.toString());
        IField cube = readVolume.getOutputField().getField();
        assertArrayEquals(new int[] { 2, 3, 1 }, cube.getMesh().getCoordinates().getDimensions().getDimensions());
        assertArrayEquals(new short[] { 0, 1, 2, 3, 4, 200 },
                (short[]) cube.getNodeDataCollection().getDataArray(0).getValues().getNativeArray());

        // a 3 x 2 image: red, green, blue over white, black, gray; the top row lands at the top of the field
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        int[] rgb = { 0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0x000000, 0x808080 };
        // setRGB fills the image row by row with a scan width of 3, so red, green and blue form
        // the top row.
        image.setRGB(0, 0, 3, 2, rgb, 0, 3);
        // The field's first row is the image's bottom row, so the expected colors list the white,
        // black, gray row first.
        int[] upright = { 0xffffff, 0x000000, 0x808080, 0xff0000, 0x00ff00, 0x0000ff };

        final ImageToField imageToField = new ImageToField();
        final java.util.List<IField> delivered = new java.util.ArrayList<IField>();
        // The listener keeps the output field when conversion completes; reading delivered.get(0)
        // right after setImage shows the callback fires before setImage returns.
        imageToField.addImageToFieldCompleteListener(new ImageToFieldCompleteListener() {
            public void imageComplete() {
                delivered.add(imageToField.getOutputField().getField());
            }
        });
        imageToField.setImage(image);
        assertNotNull(delivered.get(0));
        assertColors(upright, delivered.get(0));

        File png = dir.resolve("picture.png").toFile();
        ImageIO.write(image, "png", png);
        ReadImage readImage = new ReadImage();
        readImage.setFilename(png.getPath());
        // PNG is lossless, so the file read back must give exactly the same upright colors.
        assertColors(upright, readImage.getOutputField().getField());

        // DTED: 3 longitude lines of 2 points each, from 118W 34N to 117W 35N; -5 m is stored sign-magnitude
        Path dted = dir.resolve("cell.dt0");
        Files.write(dted, dted(new short[][] { { -5, 10 }, { 20, 30 }, { 40, 50 } }));
        ReadDTED readDTED = new ReadDTED();
        readDTED.setFilename(dted.toString());
        IField elevation = readDTED.getOutputField().getField();
        // Node data runs across the longitude columns one latitude row at a time: the first points
        // of the three columns, -5, 20, 40, then the second points; -5 shows the 0x8000 bit was
        // read as a sign, not as magnitude.
        assertArrayEquals(new short[] { -5, 20, 40, 10, 30, 50 },
                (short[]) elevation.getNodeDataCollection().getDataArray(0).getValues().getNativeArray());
        // The extents hold the minimum corner and then the maximum, so x of the first is the west
        // longitude and y of the second the north latitude.
        ArrayPointFloat3 corners = new ArrayPointFloat3(elevation.getMesh().getCoordinates().getExtents());
        assertEquals(-118, corners.getValue(0).getValue(0), 1e-5);
        assertEquals(35, corners.getValue(1).getValue(1), 1e-5);

        // a file that is not DTED gives no field
        readDTED.setFilename(png.getPath());
        // Reading a non-DTED file leaves the output field null, so the earlier elevation field is
        // not kept.
        assertNull(readDTED.getOutputField().getField());
    }

    private static void assertColors(int[] expected, IField field) {
        // Checking the count first makes a size mismatch fail before the loop indexes past either
        // array.
        ArrayColor colors = new ArrayColor(field.getNodeDataCollection().getDataArray(0).getValues());
        assertEquals(expected.length, colors.getNumValues());
        for (int i = 0; i < expected.length; i++)
            assertEquals(new Color(expected[i]), colors.getValue(i));
    }

    /** A DTED file: header records up to the first data record at 3428, then one record per longitude line. */
    private static byte[] dted(short[][] columns) {
        // All columns are taken to have as many points as the first.
        int rows = columns[0].length;
        // Each data record is 12 bytes of framing plus 2 bytes per point: with 2 points that is 16
        // bytes, so three columns add 48 bytes after the header.
        ByteBuffer b = ByteBuffer.allocate(3428 + columns.length * (12 + 2 * rows));
        // The header area is padded with spaces before the few text fields are written over it.
        for (int i = 0; i < 3428; i++)
            b.put((byte) ' ');
        b.position(0);
        b.put("UHL1".getBytes());
        put(b, 80, "DSI");
        put(b, 80 + 204, "340000N1180000W");
        put(b, 80 + 234, "350000N1170000W");
        // The points per column and the column count go in as two four-digit decimal fields, here
        // 00020003.
        put(b, 80 + 281, String.format("%04d%04d", rows, columns.length));
        b.position(3428);
        for (int c = 0; c < columns.length; c++) {
            // Each record starts with the byte 0xAA, three zero bytes, the column index and a zero
            // short; ByteBuffer writes the shorts big-endian.
            b.put((byte) 0xAA).put(new byte[3]).putShort((short) c).putShort((short) 0);
            for (short e : columns[c])
                b.putShort(e < 0 ? (short) (0x8000 | -e) : e);
            // A four-byte zero closes the record, completing its 12 bytes of framing.
            b.putInt(0);
        }
        return b.array();
    }

    private static void put(ByteBuffer b, int at, String s) {
        b.position(at);
        b.put(s.getBytes());
    }
}
