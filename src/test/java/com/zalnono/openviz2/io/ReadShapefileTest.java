/*
 * Writes tiny point shapefiles byte by byte into a temporary directory, a .shp with its .shx index
 * and a .dbf attribute table, and reads them back with ReadShapefile. The header helper fills the
 * 100 byte main header that both .shp and .shx start with; each test then appends two point
 * records and a one-column numeric table. The reader is given only the .shp path, and the
 * attribute values come from the .dbf beside it.
 */
package com.zalnono.openviz2.io;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;

public class ReadShapefileTest {

    /** Two point features with a numeric attribute VAL: coordinates, feature IDs and VAL come back as node data. */
    @Test
    public void readsPointsAndNumericAttribute() throws Exception {
        double[][] xy = { { 1.5, 2.5 }, { -3.0, 4.0 } };
        Path dir = Files.createTempDirectory("shapefile");

        // .shp: 100 byte header, then per point an 8 byte record header and 20 bytes of content.
        ByteBuffer shp = header(1, 100 + 28 * xy.length);
        ByteBuffer shx = header(1, 100 + 8 * xy.length);
        for (int i = 0; i < xy.length; i++) {
            // Index entries give each record's offset and length in 16-bit words: record 2 starts
            // at byte 128, so 64, and its 20 content bytes are 10 words.
            shx.order(ByteOrder.BIG_ENDIAN).putInt((100 + 28 * i) / 2).putInt(10);
            shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            // Record headers are big-endian and content little-endian, so the byte order switches
            // inside every record; shape type 1 is what the reader turns into POINT cells.
            shp.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(xy[i][0]).putDouble(xy[i][1]);
        }
        Files.write(dir.resolve("pts.shp"), shp.array());
        Files.write(dir.resolve("pts.shx"), shx.array());

        // .dbf: 32 byte header, one descriptor (numeric VAL, width 5), terminator, rows of deleted flag + value.
        ByteBuffer dbf = ByteBuffer.allocate(65 + 6 * xy.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        dbf.put((byte)3).put((byte)124).put((byte)1).put((byte)1).putInt(xy.length).putShort((short)65).putShort((short)6);
        dbf.position(32);
        dbf.put("VAL".getBytes("US-ASCII"));
        dbf.position(43);
        dbf.put((byte)'N');
        dbf.position(48);
        // Field width 5, then one decimal place.
        dbf.put((byte)5).put((byte)1);
        dbf.position(64);
        // After the terminator the rows are ' ' + "  7.5" and ' ' + " 12.0", a blank flag keeping
        // each row, then the end-of-file byte 0x1A.
        dbf.put((byte)0x0D).put("   7.5  12.0".getBytes("US-ASCII")).put((byte)0x1A);
        Files.write(dir.resolve("pts.dbf"), dbf.array());

        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.NUMERIC_ATTRIBUTES);
        reader.setSourceFile(dir.resolve("pts.shp").toString());
        IField field = reader.getOutputField().getField();

        assertEquals(CellTypeEnum.POINT, reader.getCellType());
        ArrayPointFloat3 points = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues());
        assertEquals(2, points.getNumValues());
        for (int i = 0; i < xy.length; i++) {
            assertEquals(xy[i][0], points.getValue(i).getValue(0), 1e-6);
            assertEquals(xy[i][1], points.getValue(i).getValue(1), 1e-6);
        }
        assertEquals(CellTypeEnum.POINT, field.getMesh().getCellSetCollection().getCellSet(0).getType());

        IDataArrayCollection nodeData = field.getNodeDataCollection();
        assertEquals("Feature ID", nodeData.getDataArray(0).getLabel());
        // Feature IDs count from zero, so the second point's ID is 1 although its record number is
        // 2.
        assertEquals(1, new ArrayInt(nodeData.getDataArray(0).getValues()).getValue(1));
        assertEquals("VAL", nodeData.getDataArray(1).getLabel());
        ArrayFloat values = new ArrayFloat(nodeData.getDataArray(1).getValues());
        assertEquals(7.5f, values.getValue(0), 1e-6);
        assertEquals(12.0f, values.getValue(1), 1e-6);
    }

    /** A blank numeric value, as DBF stores a missing one, reads as NaN and the rest of the file still loads. */
    @Test
    public void blankNumericAttributeReadsAsNaN() throws Exception {
        Path dir = Files.createTempDirectory("shapefile");
        ByteBuffer shp = header(1, 100 + 28 * 2);
        ByteBuffer shx = header(1, 100 + 8 * 2);
        for (int i = 0; i < 2; i++) {
            shx.order(ByteOrder.BIG_ENDIAN).putInt((100 + 28 * i) / 2).putInt(10);
            shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            shp.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(i).putDouble(i);
        }
        Files.write(dir.resolve("pts.shp"), shp.array());
        Files.write(dir.resolve("pts.shx"), shx.array());
        ByteBuffer dbf = ByteBuffer.allocate(65 + 6 * 2 + 1).order(ByteOrder.LITTLE_ENDIAN);
        dbf.put((byte)3).put((byte)124).put((byte)1).put((byte)1).putInt(2).putShort((short)65).putShort((short)6);
        dbf.position(32);
        dbf.put("VAL".getBytes("US-ASCII"));
        dbf.position(43);
        dbf.put((byte)'N');
        dbf.position(48);
        dbf.put((byte)5).put((byte)1);
        dbf.position(64);
        // The second row's value is five blanks.
        dbf.put((byte)0x0D).put("   7.5      ".getBytes("US-ASCII")).put((byte)0x1A);
        Files.write(dir.resolve("pts.dbf"), dbf.array());

        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.NUMERIC_ATTRIBUTES);
        reader.setSourceFile(dir.resolve("pts.shp").toString());
        ArrayFloat values = new ArrayFloat(reader.getOutputField().getField().getNodeDataCollection().getDataArray(1).getValues());
        assertEquals(7.5f, values.getValue(0), 1e-6);
        // A delta of 0 works here because assertEquals for floats counts two NaN values as equal.
        assertEquals(Float.NaN, values.getValue(1), 0);
    }

    /** The 100 byte main header shared by .shp and .shx, positioned after itself. */
    private static ByteBuffer header(int shapeType, int fileLength) {
        ByteBuffer b = ByteBuffer.allocate(fileLength);
        // Offsets 0 and 24 are written big-endian and 28 and 32 little-endian; the length at 24 is
        // in 16-bit words, half the byte count.
        b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, fileLength / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, shapeType);
        b.position(100);
        return b;
    }
}
