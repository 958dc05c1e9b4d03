/*
 * Adds a reset hook and two-argument equality to the sorter comparison.
 */
package sg.com.telmezo.reportwriter.util;

import elixir.util.Sorter;

public interface ResettableComparison
    extends Sorter.Comparison
{
    void reset();

    boolean equals(Object a, Object b);
}
