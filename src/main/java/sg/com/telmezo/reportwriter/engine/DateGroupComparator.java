/*
 * Orders date values and decides which dates share a report group, either by whole timestamp or by
 * one date part read through DateEx. getComparator picks a comparator from a mask. Each part
 * comparator orders by the extracted part in lessThan and, in equals, tests whether the second
 * value falls in the first value's group. Some constructors build fixed Bucket ranges, some
 * comparators compute the range arithmetically, and YearComparator carries a boundary between
 * calls that reset() clears.
 */
package sg.com.telmezo.reportwriter.engine;

import java.util.Date;

import sg.com.telmezo.reportwriter.script.util.DateEx;
import sg.com.telmezo.reportwriter.util.ResettableComparison;

class DateGroupComparator  implements ResettableComparison
{
	/**
	 * Flips both the comparison and the place of nulls in lessThan, and the direction the year
	 * boundary moves.
	 */
	protected boolean ascending;
	/**
	 * Group width in units of the date part; subclasses that divide by it throw
	 * ArithmeticException when it is 0.
	 */
	protected int interval;

	/**
	 * Masks match exactly and case-sensitively; any other text falls back to this class, which
	 * orders by timestamp and groups only equal objects. mask must be non-null.
	 */
	public static ResettableComparison getComparator(String mask,
			boolean ascending, int interval) {

		if (mask.equals("Year")) {
			return new YearComparator(ascending, interval);
		}
		if (mask.equals("Quarter")) {
			return new QuarterComparator(ascending, interval);
		}
		if (mask.equals("Month")) {
			return new MonthComparator(ascending, interval);
		}
		if (mask.equals("Week of Year")) {
			return new WeekOfYearComparator(ascending, interval);
		}

		if (mask.equals("Week of Month")) {
			return new WeekOfMonthComparator(ascending, interval);
		}
		if (mask.equals("Day of Year")) {
			return new DayOfYearComparator(ascending, interval);
		}
		if (mask.equals("Day of Month")) {
			return new DayOfMonthComparator(ascending, interval);
		}
		if (mask.equals("Day of Week")) {
			return new DayOfWeekComparator(ascending, interval);
		}
		if (mask.equals("Hour")) {
			return new HourComparator(ascending, interval);
		}
		if (mask.equals("Minute")) {
			return new MinuteComparator(ascending, interval);
		}

		return new DateGroupComparator(ascending, interval);
	}

	public DateGroupComparator(boolean asc, int interval) {
		this.ascending = asc;
		this.interval = interval;
	}

	public boolean equals(Object obj1, Object obj2) {
		return obj1.equals(obj2);
	}
	/**
	 * Orders by getTime(), so both non-null values must be Dates. Ascending, null against a date
	 * gives true and a date against null gives false.
	 */
	public boolean lessThan(Object o1, Object o2) {
		if (o1 == null || o2 == null) {// nulls come first when ascending, last when descending
			return ascending ? o1 == null : o1 != null;
		} else {
			return ascending ? ((Date)o1).getTime() <  ((Date)o2).getTime() :
					((Date)o1).getTime() >  ((Date)o2).getTime();
		}
	}

	  /**
	   * No state is kept between calls, so there is nothing to clear.
	   */
	  public void reset(){

	  }

	static abstract class DatePartComparator extends DateGroupComparator {

		/**
		 * Stays null when the constructor has no layout for the interval; equals then falls back
		 * to exact equality of the extracted parts.
		 */
		Bucket[] buckets;

		public DatePartComparator(boolean ascending, int interval) {
			super(ascending, interval);
		}

		public boolean equals(Object o1, Object o2) {

			return extractValue(o1).equals(extractValue(o2));
		}

		/**
		 * Compares extracted parts as ints, e.g. months 3 and 7 ascending give true. Any
		 * extraction or Number cast failure is printed and counted as "not less", so sorting
		 * carries on.
		 */
		public final boolean lessThan(Object o1, Object o2) {
			if (o1 == null || o2 == null) {// nulls come first when ascending, last when descending
				return ascending ? o1 == null : o1 != null;
			} else {
				try {
					int a = ((Number) extractValue(o1)).intValue();
					int b = ((Number) extractValue(o2)).intValue();
					return ascending ? a < b : a > b;
				} catch (Exception e) {
					System.err.println(e);
					return false;
				}

			}
		}

		abstract Object extractValue(Object obj);
	}

	public interface Bucket {
		public boolean within(int d);

		public boolean within(double d);
	}

	/**
	 * Buckets are non-static inner classes; the static comparators can create them because each
	 * one is itself a DateGroupComparator and serves as the enclosing instance. within(double)
	 * truncates, so 2.9 is tested as 2.
	 */
	abstract class AbstractBucket implements Bucket {

		public boolean within(double d) {

			return within((int) d);
		}

		public abstract boolean within(int d);
	}

	final class UpperBoundBucket extends AbstractBucket {
		int bound;

		public UpperBoundBucket(int bound) {
			this.bound = bound;
		}

		public boolean within(int d) {

			return d <= bound;
		}
	}

	/**
	 * Takes everything above bound, so the last bucket leaves no value uncovered.
	 */
	final class OpenBucket extends AbstractBucket {
		int bound;

		public OpenBucket(int b) {
			this.bound = b;
		}

		public final boolean within(int d) {
			return d > bound;
		}
	}

	/**
	 * Half-open (lower, upper], so neighbours such as (3,6] and (6,9] share no value.
	 */
	final class RangeBucket extends AbstractBucket {
		int upper;
		int lower;

		public RangeBucket(int a, int b) {
			this.lower = a;
			this.upper = b;
		}

		public final boolean within(int d) {
			return d > lower && d <= upper;
		}
	}

	/**
	 * The boundary persists across equals calls and only moves one way, so values must arrive in
	 * sorted order, and reset() is needed before each new pass.
	 */
	final static class YearComparator extends DatePartComparator {

		private int spare = 0;
		private int boundary = 0;
		/**
		 * 0 or 1 means the boundary must still be computed from the next value; -10000 marks it
		 * done.
		 */
		private int phase = 0; // 0 or 1 or -10000
		private int startPhase = 0;

		public YearComparator(boolean asc, int interval) {
			super(asc, interval);
			this.startPhase = 0;
			reset();
		}

		public boolean equals(Object obj1, Object obj2) {
			int a = ((Integer) this.extractValue(obj1)).intValue();
			int b = ((Integer) this.extractValue(obj2)).intValue();

			if (phase == 1 || phase == 0) {// postpone init
				// Truncating division rounds the first year down to a multiple of interval.
				// Ascending with interval 5 and a=2003, the boundary starts at 2000 and steps to
				// 2005, so b=2004 matches and b=2006 does not.
				boundary = (a / interval) * interval + 0;
				phase = -10000;
			}
			if (ascending) {
				if (a > boundary) {
					while (a > boundary) {
						boundary += interval;
					}
				}
				return b <= boundary;
			} else {
				// The descending case mirrors this: the boundary steps down to a or below, and b
				// matches when it is at or above the boundary.
				if (a < boundary) {
					while (a < boundary) {
						boundary -= interval;
					}
				}
				return b >= boundary;
			}

		}

		Object extractValue(Object obj) {
			return DateEx.year(obj);
		}

		public void reset(){
			phase = startPhase;
			spare = 0;
			boundary = 0;
		}
	}

	/**
	 * Example layouts: interval 3 gives bucketSize 4 and lowerBound 3, so the buckets are <=3,
	 * (3,6], (6,9] and >9. Interval 6 gives <=6 and >6.
	 */
	final static class MonthComparator extends DatePartComparator {

		public MonthComparator(boolean asc, int interval) {
			super(asc, interval);

			int bucketSize = (12 / interval);
			int lowerBound = (int) (12 / bucketSize);
			// For intervals above 6, bucketSize is 1, so the interval itself becomes the single
			// split, e.g. 7 gives <=7 and >7.
			if (bucketSize <= 1)
				lowerBound = interval;
			// 12/5 would give a split at 6, so 5 is forced to <=5, (5,10] and >10.
			if (interval == 5) {
				bucketSize = 3;
				lowerBound = 5;
			}
			if (bucketSize > 2) {
				buckets = new Bucket[bucketSize];
				buckets[0] = new UpperBoundBucket(lowerBound);
				int j = 1;
				for (; j <= bucketSize - 2; j++) {
					buckets[j] = new RangeBucket(lowerBound * j, lowerBound *
												 (j + 1));
				}
				buckets[j] = new OpenBucket(lowerBound * j);
			} else {
				buckets = new Bucket[2];
				buckets[0] = new UpperBoundBucket(lowerBound);
				buckets[1] = new OpenBucket(lowerBound);
			}

		}

		/**
		 * The buckets cover every int without overlap, so exactly one holds a; the result is
		 * whether b lies in it too.
		 */
		public boolean equals(Object obj1, Object obj2) {
			if (buckets == null)
				return super.equals(obj1, obj2);
			int a = ((Integer) DateEx.month(obj1)).intValue();
			int b = ((Integer) DateEx.month(obj2)).intValue();

			Bucket bkt = null;
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i].within(a))
					bkt = buckets[i];
			}
			return bkt.within(b);
		}

		Object extractValue(Object obj) {
			return DateEx.month(obj);
		}
	}

	/**
	 * Counts runs of interval weeks from week 1. Interval 4 with a=6 gives index 1 and range
	 * (4,8], so weeks 5 to 8 match.
	 */
	final static class WeekOfYearComparator extends DatePartComparator {

		public WeekOfYearComparator(boolean asc, int interval) {
			super(asc, interval);

		}

		public final boolean equals(Object obj1, Object obj2) {
			int a = ((Integer) DateEx.weekOfYear(obj1)).intValue();
			int b = ((Integer) DateEx.weekOfYear(obj2)).intValue();

			int currentBucketIndex = (a - 1) / interval;
			int lower = currentBucketIndex * interval;
			int upper = (currentBucketIndex + 1) * interval;

			return (lower < b && b <= upper) ? true : a == b;

		}

		Object extractValue(Object obj) {
			return DateEx.weekOfYear(obj);
		}
	}

	final static class WeekOfMonthComparator extends DatePartComparator {

		public WeekOfMonthComparator(boolean asc, int interval) {
			super(asc, interval);
			// Only intervals 2 to 4 get buckets. Interval 2 gives <=2, (2,4] and >4, while 3 and 4
			// split once at the interval.
			if (interval > 4 || interval < 2)
				return;

			if (interval == 2) {
				buckets = new Bucket[3];
				buckets[0] = new UpperBoundBucket(2);
                buckets[1] = new RangeBucket(2,4);
                buckets[2] = new OpenBucket(4);
			} else {
				buckets = new Bucket[2];
				buckets[0] = new UpperBoundBucket(interval);
				buckets[1] = new OpenBucket(interval);
			}

		}

		public boolean equals(Object obj1, Object obj2) {
			if (buckets == null)
				return super.equals(obj1, obj2);
			int a = ((Integer) DateEx.weekOfMonth(obj1)).intValue();
			int b = ((Integer) DateEx.weekOfMonth(obj2)).intValue();
			Bucket bkt = null;
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i].within(a))
					bkt = buckets[i];
			}
			return bkt.within(b);
		}

		Object extractValue(Object obj) {
			return DateEx.weekOfMonth(obj);
		}
	}

	final static class QuarterComparator extends DatePartComparator {

		public QuarterComparator(boolean asc, int interval) {
			super(asc, interval);
			// Only interval 2 splits quarters into <=2 and >2; other intervals group by exact
			// quarter.
			if (interval != 2)
				return;
			buckets = new Bucket[2];
			buckets[0] = new UpperBoundBucket(2);
			buckets[1] = new OpenBucket(2);

		}

		public boolean equals(Object obj1, Object obj2) {
			if (buckets == null)
				return super.equals(obj1, obj2);
			int a = ((Integer) DateEx.quarter(obj1)).intValue();
			int b = ((Integer) DateEx.quarter(obj2)).intValue();
			Bucket bkt = null;
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i].within(a))
					bkt = buckets[i];
			}
			return bkt.within(b);
		}

		Object extractValue(Object obj) {
			return DateEx.quarter(obj);
		}

	}

	final static class DayOfYearComparator extends DatePartComparator {

		public DayOfYearComparator(boolean asc, int interval) {
			super(asc, interval);

		}

		public final boolean equals(Object obj1, Object obj2) {
			int a = ((Integer) DateEx.dayOfYear(obj1)).intValue();
			int b = ((Integer) DateEx.dayOfYear(obj2)).intValue();

			// Interval 10 with a=15 gives range (10,20], so days 11 to 20 match.
			int currentBucketIndex = (a - 1) / interval;
			int lower = currentBucketIndex * interval;
			int upper = (currentBucketIndex + 1) * interval;

			return (lower < b && b <= upper) ? true : a == b;

		}

		Object extractValue(Object obj) {
			return DateEx.dayOfYear(obj);
		}
	}

	final static class DayOfMonthComparator extends DatePartComparator {

		public DayOfMonthComparator(boolean asc, int interval) {
			super(asc, interval);

		}

		public final boolean equals(Object obj1, Object obj2) {
			int a = ((Integer) DateEx.dayOfMonth(obj1)).intValue();
			int b = ((Integer) DateEx.dayOfMonth(obj2)).intValue();

			int currentBucketIndex = (a - 1) / interval;
			int lower = currentBucketIndex * interval;
			int upper = (currentBucketIndex + 1) * interval;

			return (lower < b && b <= upper) ? true : a == b;

		}

		Object extractValue(Object obj) {
			return DateEx.dayOfMonth(obj);
		}
	}

	final static class DayOfWeekComparator extends DatePartComparator {

		public DayOfWeekComparator(boolean asc, int interval) {
			super(asc, interval);
			if (interval < 2 || interval > 7)
				return;
			// interval is at least 2 here, so 1/interval is 0, k is 7 and the first branch runs.
			// Interval 2 gives <=2, (2,4], …, (10,12] and >12.
			int k = 7 + (int) (1 / interval);
			int step = interval;

			if (k > 2) {
				buckets = new Bucket[k];
				buckets[0] = new UpperBoundBucket(step);

				int j = 1;
				for (; j <= k - 2; j++) {
					buckets[j] = new RangeBucket(step * j, step * (j + 1));
				}
				buckets[j] = new OpenBucket(step * j);
			} else {
				buckets = new Bucket[2];
				buckets[0] = new UpperBoundBucket(step);
				buckets[1] = new OpenBucket(step);
			}

		}

		public boolean equals(Object obj1, Object obj2) {
			if (buckets == null)
				return super.equals(obj1, obj2);

			int a = ((Integer) DateEx.dayOfWeek(obj1)).intValue();
			int b = ((Integer) DateEx.dayOfWeek(obj2)).intValue();
			Bucket bkt = null;
			for (int i = 0; i < buckets.length; i++) {
				if (buckets[i].within(a))
					bkt = buckets[i];
			}
			return bkt.within(b);
		}

		Object extractValue(Object obj) {
			return DateEx.dayOfWeek(obj);
		}
	}

	final static class HourComparator extends DatePartComparator {

		public HourComparator(boolean asc, int interval) {
			super(asc, interval);

		}

		public final boolean equals(Object obj1, Object obj2) {
			int a = ((Integer) DateEx.hourOfDay(obj1)).intValue();
			int b = ((Integer) DateEx.hourOfDay(obj2)).intValue();

			// Hours start at 0, so the range shifts down by one: interval 6 with a=8 gives (5,11],
			// which is hours 6 to 11.
			int currentBucketIndex = (a) / interval;
			int lower = currentBucketIndex * interval - 1;
			int upper = (currentBucketIndex + 1) * interval - 1;

			return (lower < b && b <= upper) ? true : a == b;

		}

		Object extractValue(Object obj) {
			return DateEx.hourOfDay(obj);
		}
	}

	final static class MinuteComparator extends DatePartComparator {

		public MinuteComparator(boolean asc, int interval) {
			super(asc, interval);

		}

		public final boolean equals(Object obj1, Object obj2) {
			int a = ((Integer) DateEx.minute(obj1)).intValue();
			int b = ((Integer) DateEx.minute(obj2)).intValue();

			// Interval 15 with a=20 gives (14,29], which is minutes 15 to 29.
			int currentBucketIndex = (a) / interval;
			int lower = currentBucketIndex * interval - 1;
			int upper = (currentBucketIndex + 1) * interval - 1;

			return (lower < b && b <= upper) ? true : a == b;

		}

		Object extractValue(Object obj) {
			return DateEx.minute(obj);
		}
	}

}
