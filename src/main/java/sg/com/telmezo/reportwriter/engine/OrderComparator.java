/*
 * Orders values by their hash codes rather than their contents, putting nulls first when ascending
 * and last otherwise; equality uses equals on the first argument, and reset has no state to clear.
 */
package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

final class OrderComparator implements ResettableComparison {
    private boolean ascending;

    public OrderComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean equals(Object a, Object b) {
        return a.equals(b);
    }

    public boolean lessThan(Object a, Object b) {
        if(a == null||b == null) {
            return ascending ? a==null : a!=null;
        }
        return ascending ? a.hashCode()<b.hashCode() : a.hashCode()>b.hashCode();
    }

    public void reset() {
    }
}
