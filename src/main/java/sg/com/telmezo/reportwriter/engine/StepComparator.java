/*
 * Groups and orders Short values in runs of interval, using a boundary that equals keeps between
 * calls. Values must therefore reach equals in sorted order, with reset() before each pass.
 * lessThan keeps no state.
 */
package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

final class StepComparator
        implements ResettableComparison {
    private int phase = 0;
    private short spare = 0;
    private short boundary = 0;
    private boolean ascending = true;
    private int interval = 0;
    /**
     * A base of 0 or 1 makes the first equals compute the boundary; any other base skips that step
     * and starts from 0.
     */
    private short startPhase = 0;

    public StepComparator(boolean asc, int interval) {
        this(asc, interval, 0);
    }

    public StepComparator(boolean asc, int interval, int base) {
        this.ascending = asc;
        this.interval = (short) interval;
        this.startPhase = (short) base;
        reset();
    }

    public boolean equals(Object obj1, Object obj2) {
        short a = ((Short) obj1).shortValue();
        short b = ((Short) obj2).shortValue();
        if (phase == 1 || phase == 0) {
            // Ascending with interval 10 and a=23, the boundary starts at 20 and steps to 30, so
            // b=27 matches and b=31 does not. Both objects must be Shorts.
            boundary = (short) ((short) (a / interval) * interval + 0);
            phase = -1000;
        }
        if (ascending && a > boundary) {
            while (a > boundary) {
                boundary += interval;
            }
        } else if (!ascending && a < boundary) {
            while (a < boundary) {
                boundary -= interval;
            }
        }
        return ascending ? b <= boundary : b >= boundary;
    }

    public boolean lessThan(Object o1, Object o2) {
        if (o1 == null || o2 == null) {// nulls come first when ascending, last when descending
            return ascending ? o1 == null : o1 != null;
        } else {
            return ascending ? ((Short) o1).shortValue() <
                    ((Short) o2).shortValue() :
                    ((Short) o1).shortValue() >
                            ((Short) o2).shortValue();
        }
    }

    public void reset() {
        phase = startPhase;

        spare = 0;
        boundary = 0;
    }

}
