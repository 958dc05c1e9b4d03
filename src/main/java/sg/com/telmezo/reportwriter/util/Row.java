/*
 * Holds one row of values with a fixed slot per column, sized at construction; an index outside 0
 * to ncols-1 throws ArrayIndexOutOfBoundsException.
 */
package sg.com.telmezo.reportwriter.util;

public final
class Row
{
    private Object[] values;

    public
    Row(int ncols) {
        values = new Object[ncols];
    }

    public void
    setValueAt(int colIndex, Object aggObject) {
        values[colIndex] = aggObject;
    }


    public Object
    getValueAt(int colIndex) {
        return values[colIndex];
    }


    public String
    toString() {
        StringBuffer strbuf = new StringBuffer();

        // Every value, null included, is followed by a comma, so two columns give "5,null,".
        for (int i=0; i<values.length; i++) {
            strbuf.append(values[i]).append(",");
        }
        return strbuf.toString();
    }



    public static void
    main(String[] args) {
    }


}
