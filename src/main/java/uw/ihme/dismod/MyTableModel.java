/*
 * Backs the JTable with a list of column names and a list of String rows, one cell per column.
 * Each structural edit also updates DataCheckerFrame.originalRow or originalCol, so every row's
 * key in column 0 and every column's position still lead back to the file as loaded. Each change
 * then fires the matching table event so the view redraws. Sorting reorders whole rows, so each
 * key stays with its cells.
 */
package uw.ihme.dismod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

/**
 * The table's data. Column 0 holds each row's key, an integer string that DataCheckerFrame.originalRow
 * maps to its original row; model column j > 0 is original column DataCheckerFrame.originalCol.get(j - 1).
 */
public class MyTableModel extends AbstractTableModel
{
    protected ArrayList<String> columnNames;
    protected ArrayList<String[]> rows;

    public MyTableModel( ArrayList<String> columnNames, ArrayList<String[]> rows )
    {
        this.columnNames = columnNames;
        this.rows = rows;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnNames.size();
    }

    @Override
    public String getColumnName( int col )
    {
        return columnNames.get(col);
    }

    public Object getValueAt( int row, int col )
    {
        return rows.get(row)[col];
    }

    @Override
    public boolean isCellEditable( int row, int col )
    {
        // The key column is read-only because its value indexes originalRow.
        return col > 0;
    }

    @Override
    public void setValueAt( Object value, int row, int col )
    {
        rows.get(row)[col] = (String)value;
        fireTableCellUpdated(row, col);
    }

    @SuppressWarnings("unchecked")
    public void sort( int col, boolean asc )
    {
        Collections.sort(rows, new MyComparator(col, asc));
        fireTableDataChanged();
    }

    public void addRow()
    {
        String[] row = new String[getColumnCount()];

        Arrays.fill(row, "");
        // The new key equals originalRow's size, so no other row holds it; after loading two data
        // lines originalRow has 3 entries and the key is "3". The -1 added below marks it as
        // having no original line.
        row[0] = String.valueOf(DataCheckerFrame.originalRow.size());
        rows.add(row);
        DataCheckerFrame.originalRow.add(Integer.valueOf(-1));
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void deleteRow( int row )
    {
        String[] deleted = rows.remove(row);

        // The deleted row's key finds its slot in originalRow, and -1 there marks that line as
        // removed.
        DataCheckerFrame.originalRow.set(Integer.parseInt(deleted[0]), Integer.valueOf(-1));
        fireTableRowsDeleted(row, row);
    }

    public void addColumn( String name )
    {
        columnNames.add(name);

        for (int i = 0; i < rows.size(); ++i) {
            // Each row is replaced by a copy one cell longer, whose last cell starts empty.
            String[] row = Arrays.copyOf(rows.get(i), columnNames.size());
            row[row.length - 1] = "";
            rows.set(i, row);
        }

        DataCheckerFrame.originalCol.add(Integer.valueOf(-1));
        // The column count changed, so a structure event is needed rather than a data event.
        fireTableStructureChanged();
    }

    public void deleteColumn( int col )
    {
        columnNames.remove(col);

        for (int i = 0; i < rows.size(); ++i) {
            String[] old = rows.get(i);
            String[] row = new String[old.length - 1];
            // Copies the cells before col, then those after it, closing the gap.
            System.arraycopy(old, 0, row, 0, col);
            System.arraycopy(old, col + 1, row, col, row.length - col);
            rows.set(i, row);
        }

        // The index is col - 1 because originalCol has no entry for the key column; being an int,
        // it removes by position.
        DataCheckerFrame.originalCol.remove(col - 1);
        fireTableStructureChanged();
    }

    public void renameColumn( int col, String name )
    {
        columnNames.set(col, name);
        fireTableStructureChanged();
    }
}
