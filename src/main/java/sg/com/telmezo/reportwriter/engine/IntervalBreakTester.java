/*
 * Decides whether two consecutive Double values fall in the same numeric interval group, for
 * values sorted ascending or descending, and orders values in that direction. equals keeps a break
 * point across calls: when state is 0 or 1 it seeds the break point from the current value, then
 * moves it past that value in interval steps. A negative interval compares values exactly. reset
 * restores the state before a new pass.
 */
package sg.com.telmezo.reportwriter.engine;

import sg.com.telmezo.reportwriter.util.ResettableComparison;

// Accepts either ascending or descending values
// Break detection depends on the order

final class IntervalBreakTester implements ResettableComparison {
  private double interval;
  private boolean ascending;
  private double breakPoint = 0;
  private double state = 0;
  private double lastState = 0;
  private double initialState = 0;
  
  public IntervalBreakTester(boolean ascending, int interval, int initialState) {
    this.ascending = ascending;
    this.interval = interval;
    this.initialState = initialState;
  }

  public IntervalBreakTester(boolean ascending, int interval) {
    this(ascending, interval, 0);
  }

  /** return true if same group expected. */
  public boolean equals(Object obj1, Object obj2) {
    double value = ((Double)obj1).doubleValue();
    double nextValue = ((Double)obj2).doubleValue();
    
    if (interval < 0)
      return (value == nextValue);

    if (state == 1.0 || state == 0.0) {
      // Truncates to a multiple of interval: with interval 10 and value 23 the break point becomes
      // 20, and the ascending loop raises it to 30, so a next value of 28 stays in the group and
      // 31 starts a new one.
      breakPoint = ((int)(value / interval)) * interval + 0.0;
      state = -1000.0;
    }
    
    if (ascending && value > breakPoint) {
      while (value > breakPoint)
        breakPoint += interval;
    }
    else if (!ascending && value < breakPoint) {
      while (value < breakPoint)
        breakPoint -= interval;
    }
    return ascending ? (nextValue <= breakPoint) : (nextValue >= breakPoint);
  }


  public boolean lessThan(Object obj1, Object obj2) {
    // A null sorts before any value when ascending and after it when descending.
    if (obj1 == null || obj2 == null)
      return ascending ? (obj1 == null) : (obj1 != null);

    return ascending ? (((Double)obj1).doubleValue() < ((Double)obj2).doubleValue())
      : (((Double)obj1).doubleValue() > ((Double)obj2).doubleValue());
  }

  public void reset() {
    state = initialState;
    lastState = 0;
    breakPoint = 0;
  }  

}
