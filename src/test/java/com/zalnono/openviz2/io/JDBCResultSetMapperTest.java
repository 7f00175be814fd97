/*
 * Loads three rows into an in-memory H2 database and maps query results through
 * JDBCResultSetMapper in its three modes: columns, table and rows. A FieldInfo is connected to the
 * mapper's output once and read after each setResultSet call, so each new result set replaces the
 * field it reports on.
 */
package com.zalnono.openviz2.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.Test;

public class JDBCResultSetMapperTest {

    /** Job 31: the rows of a query on an in-memory H2 database become node data, one array per column or per row. */
    @Test
    public void mapsAResultSetToAField() throws Exception {
        // The in-memory database lives only while this connection is open; the try block closes it
        // at the end.
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:jobs31");
             Statement sql = db.createStatement()) {
            sql.execute("CREATE TABLE sales (id INTEGER, price DOUBLE PRECISION, region VARCHAR(10), "
                    + "sold DATE, amount DECIMAL(8,2))");
            // Row 2 has a SQL null price and row 3 nulls in region and sold, so every null case
            // checked below comes from these rows.
            Object[][] rows = { { 1, 2.5, "north", Date.valueOf("2024-01-02"), new BigDecimal("10.25") },
                    { 2, null, "south", Date.valueOf("2024-01-03"), new BigDecimal("7.00") },
                    { 3, -1.0, null, null, new BigDecimal("3.50") } };
            try (PreparedStatement insert = db.prepareStatement("INSERT INTO sales VALUES (?, ?, ?, ?, ?)")) {
                for (Object[] row : rows) {
                    for (int c = 0; c < row.length; c++)
                        insert.setObject(c + 1, row[c]);
                    insert.executeUpdate();
                }
            }

            JDBCResultSetMapper mapper = new JDBCResultSetMapper();
            FieldInfo info = new FieldInfo();
            info.setInputField(mapper.getOutputField());

            // one node data array per column, typed from the SQL column types; -1.0 marks a missing price
            mapper.setResultSet(sql.executeQuery("SELECT * FROM sales ORDER BY id"), MappingModeEnum.COLUMNS,
                    new Object[] { null, new Double(-1) });
            assertEquals(5, mapper.getNumColumns());
            assertEquals(3, mapper.getNumRows());
            assertEquals(5, info.getNumberNodeData());
            assertArrayEquals(new int[] { 3 }, info.getMeshDimensions());
            assertEquals(int.class, info.getNodeDataClass(0));
            assertArrayEquals(new double[] { 1, 3 }, info.getNodeDataExtentsAsNumber(0), 0);
            assertEquals(2.5, ((Double) info.getNodeDataValueAsObject(1, 0)).doubleValue(), 0);
            assertTrue(info.getNodeDataEntryIsNull(1, 1));
            assertTrue(info.getNodeDataEntryIsNull(1, 2));
            assertEquals("south", info.getNodeDataValueAsObject(2, 1));
            assertTrue(info.getNodeDataEntryIsNull(2, 2));
            assertFalse(info.getNodeDataEntryIsNull(3, 0));
            assertTrue(info.getNodeDataEntryIsNull(3, 2));
            // Extents of a DECIMAL column come back as BigDecimal, smallest then largest amount.
            assertArrayEquals(new BigDecimal[] { new BigDecimal("3.50"), new BigDecimal("10.25") },
                    info.getNodeDataExtentsAsBigDecimal(4));

            // numeric columns as one rows x columns table, promoted to double
            mapper.setResultSet(sql.executeQuery("SELECT id, amount FROM sales ORDER BY id"), MappingModeEnum.TABLE,
                    new Class[] { double.class });
            // Two columns by three rows; values run row by row, id then amount: 1, 10.25 for row 1
            // and 2, 7 for row 2, with double.class promoting the integer id.
            assertArrayEquals(new int[] { 2, 3 }, info.getMeshDimensions());
            assertArrayEquals(new double[] { 1, 10.25, 2, 7 }, info.getNodeDataSubarrayAsNumber(0, 0, 4), 1e-9);

            // one node data array per row
            mapper.setResultSet(sql.executeQuery("SELECT id, price FROM sales ORDER BY id"), MappingModeEnum.ROWS);
            assertEquals(3, info.getNumberNodeData());
            // Array 1 is the second row, id 2 and a null price, which reads back as 0 with its
            // null flag set.
            assertArrayEquals(new double[] { 2, 0 }, info.getNodeDataSubarrayAsNumber(1, 0, 2), 0);
            assertTrue(info.getNodeDataEntryIsNull(1, 1));
        }
    }
}
