/*
 * Compares Long values in two ways. lessThan orders them ascending or descending and places nulls
 * at one end. equals tells whether a second value falls inside a step-aligned band set by the
 * first value. The band bound persists across calls until reset restores the initial phase.
 */
package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

/**
 * Comparator with step for comparing Long values.
 */

final class SteppedComparator implements ResettableComparison {
    private boolean ascending;

    private long step;

    private long phase = 0,
        spareCount = 0;

    private long bound = 0,
        initialPhase = 0;

    public SteppedComparator(boolean ascending, int step) {
        this(ascending, step, 0);
    }

    public SteppedComparator(boolean ascending, int step, int initialPhase) {
        this.ascending = ascending;
        this.step = step;
        this.initialPhase = initialPhase;
        reset();
    }

    public boolean equals(Object o1, Object o2) {
        long l1 = ((Long) o1).longValue();
        long l2 = ((Long) o2).longValue();
        // The bound is aligned only when phase is 0 or 1; phase then becomes -1000, so later calls
        // only move the bound until reset. A step of 0 makes the division throw
        // ArithmeticException.
        if (phase == 1 || phase == 0) {
            /* on the first call align the bound to a multiple of the step */
            bound = (l1 / step) * step;
            phase = -1000;
        }
        // Example, ascending with step 10: l1 = 23 aligns the bound to 20 and then raises it to
        // 30, so l2 = 27 returns true and l2 = 31 returns false.
        if (ascending && l1 > bound) {
            while (l1 > bound) bound += step;
        } else if (!ascending && l1 < bound) {
            while (l1 < bound) bound -= step;
        }
        if (ascending) {
            return (l2 <= bound);
        }
        return (l2 >= bound);
    }

    public void reset() {
        phase = initialPhase;
        spareCount = 0;
        bound = 0;
    }

    public boolean lessThan(Object o1, Object o2) {
        // Nulls come before non-null values when ascending and after them when descending.
        if (o1 == null || o2 == null) {
            return ascending ? o1 == null : o1 != null;
        }
        return ascending ? ((Long) o1).longValue() < ((Long) o2).longValue() : ((Long) o1).longValue() > ((Long) o2).longValue();
    }
}
