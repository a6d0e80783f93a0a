/*
 * Orders rows, each a String array, by the trimmed text of one chosen column, ascending or
 * descending. If both cells parse as doubles they compare numerically, otherwise as strings, and
 * an empty cell sorts before a non-empty one.
 */
package uw.ihme.dismod;

import java.util.Comparator;

public class MyComparator implements Comparator
{
    protected int colIndex;
    protected boolean isSortAsc;

    public MyComparator( int colIndex, boolean sortAsc )
    {
        this.colIndex = colIndex;
        isSortAsc = sortAsc;
    }

    public int compare( Object o1, Object o2 )
    {
        String[] row1 = (String[])o1;
        String[] row2 = (String[])o2;
        String s1 = row1[colIndex].trim();
        String s2 = row2[colIndex].trim();
        int ret = 0;

        // If one cell is numeric and the other is not, they compare as strings, so "10" against
        // "abc" goes by characters.
        if ((s1.length() > 0) && (s2.length() > 0)) {
            if (isDouble(s1) && isDouble(s2)) {
                ret = new Double(s1).compareTo(new Double(s2));
            }
            else {
                ret = s1.compareTo(s2);
            }
        }
        else if ((s1.length() == 0) && (s2.length() > 0)) {
            ret = -1;
        }
        else if ((s1.length() > 0) && (s2.length() == 0)) {
            ret = 1;
        }

        // The sign is flipped after every case, so descending order puts empty cells last, and two
        // empty cells still compare as 0.
        if (!isSortAsc) {
            ret = -ret;
        }

        return ret;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof MyComparator) {
            MyComparator compObj = (MyComparator)obj;
            return (compObj.colIndex == colIndex) && (compObj.isSortAsc == isSortAsc);
        }

        return false;
    }

    private boolean isDouble( String s )
    {
        try {
            Double.parseDouble(s);
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
}
