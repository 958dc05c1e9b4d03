package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;
import sg.com.telmezo.reportwriter.util.Row;

/**
 * Provide column chosen comparison ability to a Comprator.
 */
final class ColumnComparator implements ResettableComparison {
  private int columnIndex;
  private ResettableComparison comparator;

  /**
   * Construct a bare comparator.
   */
  public ColumnComparator() {
    // -1 and null leave the comparator unusable until setColumnIndex and setComparator are called.
    this(-1, null);
  }

  /**
   * Construct a comparator with column number and real comparator given.
   * @param idx   Column number for comparison..
   * @param c   Real comparator.
   */
  public ColumnComparator(int idx, ResettableComparison c) {
    columnIndex = idx;
    comparator = c;
  }

  /**
   * Set index of the column to be compared.
   * @param idx With valid row index value.
   */
  public void setColumnIndex(int idx) {
    columnIndex = idx;
  }

  /**
   * Set a real comparator.
   * @param c The comparator.
   */
  public void setComparator(ResettableComparison c) {
    comparator = c;
  }

  /**
   * Compares the chosen column of two rows; null values are equal only to null.
   */
  public boolean equals(Object inLeft, Object inRight) {
    Object left = ((Row) inLeft).getValueAt(columnIndex);
    Object right = ((Row) inRight).getValueAt(columnIndex);
    // A null value equals only another null and is never passed to the wrapped comparator.
    if (left == null || right == null) {
      return (left == right);
    }
    return comparator.equals(left, right);
  }

  /**
   * @Override from ResettableComparison
   */
  public boolean lessThan(Object inLeft, Object inRight) {
    Row left = (Row) inLeft;
    Row right = (Row) inRight;
    // Unlike equals, this passes null column values straight to the wrapped comparator.
    return comparator.lessThan(left.getValueAt(columnIndex), right.getValueAt(columnIndex));
  }

  /**
   * @Override from ResettableComparison
   */
  public void reset() {
    try {
      // A failure while resetting the wrapped comparator, including a missing one, is swallowed.
      comparator.reset();
    } catch (Exception ignored) {}
  }
}
