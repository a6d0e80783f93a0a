/*
 * Loads a comma-separated file into an editable table, lets the user sort, edit cells and add,
 * delete or rename rows and columns, and on request checks every data cell and shows a report.
 * load fills the static original state and builds the MyTableModel, and the model's edits keep
 * originalRow and originalCol in step with its rows and columns. check refills errorList and the
 * counts from the current model, and showReport runs it just before Report.generate so the report
 * sees the table as it is now. Everything runs on the Swing event thread, started from main.
 */
package uw.ihme.dismod;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * The main window. The static state describes the file as it was opened and the last check, and
 * is what Report reads.
 */
public class DataCheckerFrame extends JFrame
{
    /**
     * nError and nWarning count the entries of errorList by isWarning; load and check reset all
     * three together.
     */
    protected static int nError;
    protected static int nWarning;
    protected static ArrayList<Error> errorList = new ArrayList<Error>();
    /**
     * Every line of the file as read, with the header at index 0 and each line padded or cut to
     * originalNCol cells.
     */
    protected static String[][] originalData;
    /**
     * Indexed by a row's key, it holds the line of originalData the row came from, or -1 once that
     * row is deleted or for a row added later. Entry 0 is the header line, and no model row has
     * key 0.
     */
    protected static ArrayList<Integer> originalRow;
    /**
     * One entry per model data column, so model column j uses entry j - 1; it holds the
     * originalData column, or -1 for an added column.
     */
    protected static ArrayList<Integer> originalCol;
    /**
     * Counts the header line too, so a file with two data lines gives 3.
     */
    protected static int originalNRow;
    protected static int originalNCol;

    protected JTable table;
    /**
     * Stays -1 until the first header click; together with sortAsc it lets a second click on the
     * same column reverse the order.
     */
    protected int sortCol = -1;
    protected boolean sortAsc;

    public DataCheckerFrame( String title, MyTableModel model )
    {
        super(title);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        table = new JTable(model);
        add(new JScrollPane(table));

        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                // A click off any column gives -1, which the test below skips.
                int col = table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint()));

                if (col >= 0) {
                    // Committing first stores a pending edit in its own row before the rows are
                    // reordered.
                    commitEdit();
                    // Each click on the same column reverses the order; "Row" always gives the file's order.
                    sortAsc = (col == 0) || (col != sortCol) || !sortAsc;
                    sortCol = col;
                    getModel().sort(col, sortAsc);
                }
            }
        });

        JMenuBar menuBar = new JMenuBar();
        JMenu edit = new JMenu("Edit");
        addItem(edit, "Add Row", e -> getModel().addRow());
        addItem(edit, "Delete Row", e -> deleteRows());
        addItem(edit, "Add Column", e -> addColumn());
        addItem(edit, "Delete Column", e -> deleteColumn());
        addItem(edit, "Rename Column", e -> renameColumn());
        menuBar.add(edit);
        JMenu check = new JMenu("Check");
        addItem(check, "Report", e -> showReport());
        menuBar.add(check);
        setJMenuBar(menuBar);

        setSize(900, 600);
        // A null argument centres the window on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Reads a CSV file: comma-separated, no quoting, the first line holds the column names. Lines
     * are cut or filled with empty cells to the header's field count. Resets the original state.
     */
    protected static MyTableModel load( File file ) throws IOException
    {
        ArrayList<String[]> lines = new ArrayList<String[]>();

        // try-with-resources closes the reader even when a read fails.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();

            // An empty file throws before any static state changes, so the previous state stays as
            // it was.
            if (line == null) {
                throw new IOException(file + " is empty");
            }

            // The limit -1 keeps trailing empty fields, so the header "a,b," counts three columns
            // and a data line "x," gives two cells.
            int nCol = line.split(",", -1).length;

            for (; line != null; line = reader.readLine()) {
                // copyOf cuts longer lines and pads shorter ones with null, which the loop below
                // turns into empty strings; with a three-name header, "4,5" becomes 4, 5 and "".
                String[] fields = Arrays.copyOf(line.split(",", -1), nCol);

                for (int j = 0; j < nCol; ++j) {
                    if (fields[j] == null) {
                        fields[j] = "";
                    }
                }

                lines.add(fields);
            }
        }

        // The header stays in originalData as row 0, so line numbers and originalRow indexes line
        // up.
        originalData = lines.toArray(new String[lines.size()][]);
        originalNRow = originalData.length;
        originalNCol = originalData[0].length;
        originalRow = new ArrayList<Integer>();
        originalCol = new ArrayList<Integer>();
        errorList.clear();
        nError = 0;
        nWarning = 0;

        for (int i = 0; i < originalNRow; ++i) {
            originalRow.add(Integer.valueOf(i));
        }

        ArrayList<String> columnNames = new ArrayList<String>();
        columnNames.add("Row");

        for (int j = 0; j < originalNCol; ++j) {
            originalCol.add(Integer.valueOf(j));
            columnNames.add(originalData[0][j]);
        }

        ArrayList<String[]> rows = new ArrayList<String[]>();

        // Starting at 1 skips the header; each row's key is its line number i, which originalRow
        // maps to itself.
        for (int i = 1; i < originalNRow; ++i) {
            String[] row = new String[originalNCol + 1];
            row[0] = String.valueOf(i);
            System.arraycopy(originalData[i], 0, row, 1, originalNCol);
            rows.add(row);
        }

        return new MyTableModel(columnNames, rows);
    }

    /**
     * Lists an empty cell as an error and a cell with leading or trailing blanks as a warning.
     */
    protected static void check( MyTableModel model )
    {
        errorList.clear();
        nError = 0;
        nWarning = 0;

        for (int i = 0; i < model.getRowCount(); ++i) {
            // Starting at 1 skips the key column; j - 1 turns the model column into the data
            // column that Error holds.
            for (int j = 1; j < model.getColumnCount(); ++j) {
                String s = (String)model.getValueAt(i, j);

                // A cell of only blanks trims to nothing and counts as an empty-cell error, not a
                // warning.
                if (s.trim().length() == 0) {
                    errorList.add(new Error(i, j - 1, "Empty cell", false));
                    ++nError;
                }
                else if (!s.equals(s.trim())) {
                    errorList.add(new Error(i, j - 1, "Leading or trailing blanks", true));
                    ++nWarning;
                }
            }
        }
    }

    private MyTableModel getModel()
    {
        return (MyTableModel)table.getModel();
    }

    private void addItem( JMenu menu, String name, ActionListener action )
    {
        JMenuItem item = new JMenuItem(name);
        // A cell still being edited is committed before any item acts on the table.
        item.addActionListener(e -> {
            commitEdit();
            action.actionPerformed(e);
        });
        menu.add(item);
    }

    private void commitEdit()
    {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private void deleteRows()
    {
        int[] selected = table.getSelectedRows();

        for (int i = 0; i < selected.length; ++i) {
            selected[i] = table.convertRowIndexToModel(selected[i]);
        }

        // Deleting from the highest model index down keeps the lower indexes valid; for selected
        // rows 1 and 3, row 3 goes first, then row 1.
        Arrays.sort(selected);

        for (int i = selected.length - 1; i >= 0; --i) {
            getModel().deleteRow(selected[i]);
        }
    }

    private void addColumn()
    {
        String name = JOptionPane.showInputDialog(this, "Column name:");

        // The dialog returns null on Cancel, and an empty name is ignored as well.
        if ((name != null) && (name.length() > 0)) {
            getModel().addColumn(name);
        }
    }

    /** The model index of the selected cell's column, or -1 when none is selected. */
    private int selectedColumn()
    {
        int col = table.getSelectedColumn();

        return (col == -1) ? -1 : table.convertColumnIndexToModel(col);
    }

    private void deleteColumn()
    {
        int col = selectedColumn();

        // Requiring col > 0 keeps the key column from being deleted and does nothing when no cell
        // is selected (-1).
        if (col > 0) {
            getModel().deleteColumn(col);
        }
    }

    private void renameColumn()
    {
        int col = selectedColumn();

        // The same test keeps the key column's name fixed.
        if (col > 0) {
            // The current name is offered as the default text.
            String name = (String)JOptionPane.showInputDialog(this, "New column name:", "Rename Column",
                    JOptionPane.QUESTION_MESSAGE, null, null, getModel().getColumnName(col));

            if ((name != null) && (name.length() > 0)) {
                getModel().renameColumn(col, name);
            }
        }
    }

    private void showReport()
    {
        // The check runs on every report, so errorList matches the table at this moment, including
        // edits made since the last report.
        check(getModel());
        JTextArea text = new JTextArea(Report.generate(table), 30, 120);
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JOptionPane.showMessageDialog(this, new JScrollPane(text), "Report", JOptionPane.PLAIN_MESSAGE);
    }

    public static void main( String[] args )
    {
        // The file is read and the window built on the event-dispatch thread, as Swing requires.
        EventQueue.invokeLater(() -> {
            File file;

            if (args.length > 0) {
                file = new File(args[0]);
            }
            else {
                JFileChooser chooser = new JFileChooser(".");

                // Cancelling the chooser ends the program with status 0; a file that cannot be
                // read ends it with status 1 after the message.
                if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
                    System.exit(0);
                }

                file = chooser.getSelectedFile();
            }

            try {
                new DataCheckerFrame(file.getName(), load(file)).setVisible(true);
            }
            catch (IOException e) {
                JOptionPane.showMessageDialog(null, e.getMessage(), "Cannot read the file", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        });
    }
}
