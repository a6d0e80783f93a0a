/*
 * Holds one finding of DataCheckerFrame.check: an empty cell is recorded with isWarning false, and
 * a cell with surrounding blanks with isWarning true.
 */
package uw.ihme.dismod;

/**
 * One error or warning found by DataCheckerFrame.check. row is the model row (0-based) and col the
 * data column (0-based, the key column not counted), as Report prints a current cell.
 */
public class Error
{
    protected int row;
    protected int col;
    protected String message;
    protected boolean isWarning;

    public Error( int row, int col, String message, boolean isWarning )
    {
        this.row = row;
        this.col = col;
        this.message = message;
        this.isWarning = isWarning;
    }
}
