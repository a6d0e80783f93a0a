/*
 * Builds a plain-text report on a checked table from static fields of DataCheckerFrame. It lists
 * errors and warnings, cell and header edits compared with the originally loaded data, and rows
 * and columns that were removed or added. Each section prints its count first and, if that count
 * is nonzero, a fixed-width table framed by rule lines. Model column 0 holds a row key that
 * indexes originalRow. Model column j maps through entry j-1 of originalCol to an original column.
 * In both mappings, -1 marks a row or column that has no original.
 */
package uw.ihme.dismod;

import java.util.ArrayList;

import javax.swing.JTable;

public class Report
{
    protected static String generate(JTable table)
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("Report");

        buffer.append("\n\nError Message List:   ");
        buffer.append(DataCheckerFrame.nError);

        // The count printed is nError, while the rows listed come from filtering errorList on
        // isWarning. Both sections read the same list.
        if (DataCheckerFrame.nError > 0) {
            buffer.append("\n======================================================================================================================");
            buffer.append("\n      ID     Row  Column             Message");
            buffer.append("\n----------------------------------------------------------------------------------------------------------------------\n");

            // IDs start at 1 within this section only, and the warning section restarts at 1. Row
            // is shown one above the stored index, and column is shown as stored.
            int id = 1;

            for (int i = 0; i < DataCheckerFrame.errorList.size(); ++i) {
                Error error = DataCheckerFrame.errorList.get(i);

                if (!error.isWarning) {
                    buffer.append(pad(id++));                    // ID
                    buffer.append(pad(error.row + 1));           // Row
                    buffer.append(pad(error.col));               // Column
                    buffer.append("    ").append(error.message); // Message
                    buffer.append('\n');
                }
            }

            buffer.append("======================================================================================================================");
        }

        buffer.append("\n\nWarning Message List:   ");
        buffer.append(DataCheckerFrame.nWarning);

        if (DataCheckerFrame.nWarning > 0) {
            buffer.append("\n======================================================================================================================");
            buffer.append("\n      ID     Row  Column             Message");
            buffer.append("\n----------------------------------------------------------------------------------------------------------------------\n");

            int id = 1;

            for (int i = 0; i < DataCheckerFrame.errorList.size(); ++i) {
                Error error = DataCheckerFrame.errorList.get(i);

                if (error.isWarning) {
                    buffer.append(pad(id++));                 // ID
                    buffer.append(pad(error.row + 1));        // Row
                    buffer.append(pad(error.col));            // Column
                    buffer.append("    ").append(error.message);    // Message
                    buffer.append("\n");
                }
            }

            buffer.append("======================================================================================================================");
        }


        // A header counts as changed when the current column name differs from row 0 of
        // originalData. Model column 0 is skipped because it holds the row key, not data.
        MyTableModel model = (MyTableModel)table.getModel();
        String[][] data = DataCheckerFrame.originalData;
        int nChange = 0;

        // This counting pass runs before the listing because the total is printed first. The
        // listing loops below repeat the same conditions, so the two must be changed together.
        for (int j = 1; j < model.getColumnCount(); ++j) {
            int jj = DataCheckerFrame.originalCol.get(j - 1).intValue();

            if ((jj != -1) && !model.getColumnName(j).equals(data[0][jj])) {
                ++nChange;
            }
        }

        // Each row's key in column 0 is parsed as an integer and looked up in originalRow to find
        // its row in originalData. The key must be a String holding a valid index, or the cast or
        // parse throws. Rows that map to -1 are new and are left to the added-rows section.
        for (int i = 0; i < model.getRowCount(); ++i) {
            int ii = DataCheckerFrame.originalRow.get(Integer.parseInt((String)model.getValueAt(i, 0))).intValue();

            if (ii != -1) {
                for (int j = 1; j < model.getColumnCount(); ++j) {
                    int jj = DataCheckerFrame.originalCol.get(j - 1).intValue();

                    if ((jj != -1) && !model.getValueAt(i, j).equals(data[ii][jj])) {
                        ++nChange;
                    }
                }
            }
        }

        buffer.append("\n\nData Cell Content Changes:   ");
        buffer.append(String.valueOf(nChange));

        if (nChange > 0) {
            buffer.append("\n======================================================================================================================");
            buffer.append("\n     Original Cell                                              Current Cell");
            buffer.append("\n----------------------------------------------------------------------------------------------------------------------");
            buffer.append("\n     Row  Column      Content                                   Row  Column      Content");
            buffer.append("\n----------------------------------------------------------------------------------------------------------------------\n");

            for (int j = 1; j < model.getColumnCount(); ++j) {
                int jj = DataCheckerFrame.originalCol.get(j - 1).intValue();

                if ((jj != -1) && !model.getColumnName(j).equals(data[0][jj])) {
                    // A header change is printed as row 0. The original side shows the
                    // originalData column index, and the current side shows j - 1, the position
                    // among data columns.
                    buffer.append(pad(0)).append(pad(jj)).append("    ").append(format(data[0][jj]));
                    buffer.append(pad(0)).append(pad(j - 1)).append("    ").append(format(model.getColumnName(j)));
                    buffer.append("\n");
                }
            }

            for (int i = 0; i < model.getRowCount(); ++i) {
                int ii = DataCheckerFrame.originalRow.get(Integer.parseInt((String)model.getValueAt(i, 0))).intValue();

                if (ii != -1) {
                    for (int j = 1; j < model.getColumnCount(); ++j) {
                        int jj = DataCheckerFrame.originalCol.get(j - 1).intValue();

                        if ((jj != -1) && !model.getValueAt(i, j).equals(data[ii][jj])) {
                            // The original row is printed as its originalData index with no
                            // offset, since row 0 there is the header. The current row is printed
                            // as its display position i + 1.
                            buffer.append(pad(ii)).append(pad(jj)).append("    ").append(format(data[ii][jj]));
                            buffer.append(pad(i + 1)).append(pad(j - 1)).append("    ").append(format((String)model.getValueAt(i, j)));
                            buffer.append("\n");
                        }
                    }
                }
            }

            buffer.append("======================================================================================================================");
        }


        // An original row counts as removed when no entry of originalRow holds its index, and
        // indexOf makes this a linear scan for each row. For example, with originalNRow 4 and
        // originalRow holding 0, 1, 3, -1, only 2 is listed, and it is printed as 3.
        ArrayList<Integer> removedRows = new ArrayList<Integer>();

        for (int i = 0; i < DataCheckerFrame.originalNRow; ++i) {
            if (DataCheckerFrame.originalRow.indexOf(Integer.valueOf(i)) == -1) {
                removedRows.add(Integer.valueOf(i));
            }
        }

        buffer.append("\n\nRemoved Original Rows:   ");
        buffer.append(String.valueOf(removedRows.size()));

        if (removedRows.size() > 0) {
            buffer.append("\n======================================================================================================================");

            for (int i : removedRows)
                buffer.append("\n").append(pad(i + 1));

            buffer.append("\n======================================================================================================================");
        }


        ArrayList<Integer> addedRows = new ArrayList<Integer>();

        // A current row counts as added when its key maps to -1. The printed number is its display
        // position i + 1, not its key.
        for (int i = 0; i < model.getRowCount(); ++i) {
            int ii = DataCheckerFrame.originalRow.get(Integer.parseInt((String)model.getValueAt(i, 0))).intValue();

            if (ii == -1) {
                addedRows.add(Integer.valueOf(i));
            }
        }

        buffer.append("\n\nAdded Current Rows:   ");
        buffer.append(String.valueOf(addedRows.size()));

        if (addedRows.size() > 0) {
            buffer.append("\n======================================================================================================================");

            for (int i : addedRows)
                buffer.append("\n").append(pad(i + 1));

            buffer.append("\n======================================================================================================================");
        }


        ArrayList<Integer> removedCols = new ArrayList<Integer>();

        // Removed columns are found the same way, by searching originalCol for each index below
        // originalNCol, and are printed one-based.
        for (int i = 0; i < DataCheckerFrame.originalNCol; ++i) {
            if (DataCheckerFrame.originalCol.indexOf(Integer.valueOf(i)) == -1) {
                removedCols.add(Integer.valueOf(i));
            }
        }

        buffer.append("\n\nRemoved Original Columns:   ");
        buffer.append(String.valueOf(removedCols.size()));

        if (removedCols.size() > 0) {
            buffer.append("\n======================================================================================================================");

            for (int i : removedCols)
                buffer.append("\n").append(pad(i + 1));

            buffer.append("\n======================================================================================================================");
        }


        ArrayList<Integer> addedCols = new ArrayList<Integer>();

        // addedCols stores model column indices, so printing i - 1 gives the data-column position.
        // This matches the j - 1 used for current columns in the change listing.
        for (int j = 1; j < model.getColumnCount(); ++j) {
            int jj = DataCheckerFrame.originalCol.get(j - 1).intValue();

            if (jj == -1) {
                addedCols.add(Integer.valueOf(j));
            }
        }

        buffer.append("\n\nAdded Current columns:   ");
        buffer.append(String.valueOf(addedCols.size()));

        if (addedCols.size() > 0) {
            buffer.append("\n======================================================================================================================");

            for (int i : addedCols)
                buffer.append("\n").append(pad(i - 1));

            buffer.append("\n======================================================================================================================");
        }

        return buffer.toString();
    }


    /**
     * Right-justifies n in an eight-character field, so 42 becomes six spaces followed by 42. A
     * number longer than eight characters is appended whole, which widens that column.
     */
    private static String pad(int n)
    {
        StringBuilder builder = new StringBuilder(8);
        String str = String.valueOf(n);

        for (int i = 0; i < 8 - str.length(); ++i) {
            builder.append(" ");
        }

        return builder.append(str).toString();
    }

    /**
     * Fits cell text to a 39-character column. Text over 35 characters is cut to its first 32 plus
     * three dots, and spaces then fill it to 39. A 50-character value becomes 35 characters and 4
     * spaces, while a 10-character value gets 29 spaces.
     */
    private static String format(String str) {
        StringBuilder builder = new StringBuilder(46);

        if (str.length() > 35) {
            str = str.substring(0, 32) + "...";
        }

        builder.append(str);

        for (int i = 0; i < 39 - str.length(); ++i) {
            builder.append(" ");
        }

        return builder.toString();
    }
}
