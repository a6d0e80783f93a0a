/*
 * Exercises loading, checking, sorting, structural edits and the text of Report.generate through
 * the static methods and the model, without showing a window. Each test writes its CSV to a fresh
 * temporary file, and load resets the static state, so the tests do not depend on each other's
 * order.
 */
package uw.ihme.dismod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataCheckerFrameTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MyTableModel load( String csv ) throws IOException
    {
        File file = folder.newFile();
        Files.write(file.toPath(), csv.getBytes("UTF-8"));
        return DataCheckerFrame.load(file);
    }

    /**
     * Joins the column-0 keys in row order, for example "2 1 3".
     */
    private static String keys( MyTableModel model )
    {
        StringBuilder keys = new StringBuilder();

        for (int i = 0; i < model.getRowCount(); ++i) {
            keys.append(model.getValueAt(i, 0)).append(' ');
        }

        return keys.toString().trim();
    }

    @Test
    public void loadFillsShortLinesAndCutsLongOnes() throws IOException
    {
        // The final newline adds no extra line, so there are four lines, with the header setting
        // three columns.
        MyTableModel model = load("a,b,c\n1,2,3\n4,5\n7,8,9,10\n");

        assertEquals(4, model.getColumnCount());
        assertEquals("Row", model.getColumnName(0));
        assertEquals("c", model.getColumnName(3));
        assertEquals("1 2 3", keys(model));
        // Line "4,5" is padded with an empty cell, and line "7,8,9,10" loses its "10".
        assertEquals("", model.getValueAt(1, 3));
        assertEquals("9", model.getValueAt(2, 3));
        assertArrayEquals(new String[] {"4", "5", ""}, DataCheckerFrame.originalData[2]);
        assertEquals(4, DataCheckerFrame.originalNRow);
        assertEquals(3, DataCheckerFrame.originalNCol);
        assertEquals(Arrays.asList(0, 1, 2, 3), DataCheckerFrame.originalRow);
        assertEquals(Arrays.asList(0, 1, 2), DataCheckerFrame.originalCol);
    }

    @Test
    public void reportListsErrorsWarningsAndEdits() throws IOException
    {
        MyTableModel model = load("name,value\nx,\n,3\n y ,4\n");
        DataCheckerFrame.check(model);
        String report = Report.generate(new JTable(model));

        assertTrue(report, report.contains("Error Message List:   2\n"));
        assertTrue(report, report.contains(String.format("%8d%8d%8d    Empty cell\n", 1, 1, 1)));
        assertTrue(report, report.contains(String.format("%8d%8d%8d    Empty cell\n", 2, 2, 0)));
        assertTrue(report, report.contains("Warning Message List:   1\n"));
        assertTrue(report, report.contains(String.format("%8d%8d%8d    Leading or trailing blanks\n", 1, 3, 0)));
        assertTrue(report, report.contains("Data Cell Content Changes:   0\n"));

        model.setValueAt("5", 0, 2);
        DataCheckerFrame.check(model);
        report = Report.generate(new JTable(model));

        assertTrue(report, report.contains("Error Message List:   1\n"));
        assertTrue(report, report.contains("Data Cell Content Changes:   1\n"));
        assertTrue(report, report.contains(String.format("%8d%8d    %-39s%8d%8d    %-39s\n", 1, 1, "", 1, 1, "5")));
    }

    @Test
    public void sortComparesNumbersAndKeepsKeysWithRows() throws IOException
    {
        MyTableModel model = load("n,m\n9,a\n,b\n10,c\n");

        // The expected order puts the empty cell first and 9 before 10, a numeric rather than a
        // textual order.
        model.sort(1, true);
        assertEquals("2 1 3", keys(model));
        model.sort(1, false);
        assertEquals("3 1 2", keys(model));
        // Model row 1 holds key 1 again and still has its own "a", so the sort kept cells with
        // their keys.
        assertEquals("a", model.getValueAt(1, 2));

        // Reordering alone reports no content change, since the keys lead back to the original
        // lines.
        String report = Report.generate(new JTable(model));
        assertTrue(report, report.contains("Data Cell Content Changes:   0\n"));

        // Sorting by the key column restores the file's order.
        model.sort(0, true);
        assertEquals("1 2 3", keys(model));
    }

    @Test
    public void reportListsRowAndColumnEdits() throws IOException
    {
        MyTableModel model = load("a,b,c\n1,2,3\n4,5,6\n");

        // Removing key 1 and adding key 3 leaves keys "2 3"; deleting model column 2 removes "b",
        // so column 2 then holds "c", with the value "6" for key 2.
        model.deleteRow(0);
        model.addRow();
        model.deleteColumn(2);
        model.addColumn("d");
        model.renameColumn(1, "A");
        model.setValueAt("X", 0, 1);
        assertEquals("2 3", keys(model));
        assertEquals("6", model.getValueAt(0, 2));

        String report = Report.generate(new JTable(model));

        assertTrue(report, report.contains("Removed Original Rows:   1\n"));
        assertTrue(report, report.contains("Added Current Rows:   1\n"));
        assertTrue(report, report.contains("Removed Original Columns:   1\n"));
        assertTrue(report, report.contains("Added Current columns:   1\n"));
        assertTrue(report, report.contains("Data Cell Content Changes:   2\n"));
        // The rename shows up as a change of the header cell at row 0, column 0, from "a" to "A".
        assertTrue(report, report.contains(String.format("%8d%8d    %-39s%8d%8d    %-39s\n", 0, 0, "a", 0, 0, "A")));
        assertTrue(report, report.contains(String.format("%8d%8d    %-39s%8d%8d    %-39s\n", 2, 0, "4", 1, 0, "X")));
    }
}
