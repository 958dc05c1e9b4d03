package sg.com.telmezo.reportwriter.engine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import elixir.util.Sorter;

import sg.com.telmezo.reportwriter.datasource.IDataProvider;
import sg.com.telmezo.reportwriter.datasource.IDataSource;
import sg.com.telmezo.reportwriter.util.ResettableComparison;
import sg.com.telmezo.reportwriter.util.Row;

/**
 * The rows of a report, read once from its data source, sorted and grouped by the fields of the
 * report's sections, with the cursor the engine walks while it renders. The latest container is
 * the current one, whose row and running sums the script functions read.
 * <p>
 * Rendering indexes: 0-9 a group header or footer of that section, 99 the page header, 100 the
 * page footer, 500 the detail, 999 the report header and 1000 the report footer.
 */
public final class ContentContainer {

	/** Group levels, as many as the engine has group header and footer slots. */
	private static final int LEVELS = 10;

	private static ContentContainer current;

	private final String[] fieldNames;
	private final Vector records = new Vector();
	private final int[] sortColumns = new int[LEVELS];
	private final ResettableComparison[] orders = new ResettableComparison[LEVELS];
	private final ResettableComparison[] comparators = new ResettableComparison[LEVELS];
	/** Record index at each sorted position. */
	private int[] order;
	/** First and last sorted position of the group at each level that holds each position. */
	private int[][] groupStarts;
	private int[][] groupEnds;
	/** Sums of each field over the sorted rows before each position, and whether all are whole. */
	private double[][] sums;
	private boolean[] wholeSums;

	private int cursor = 0;
	private int renderingIndex = 500;
	private int rowCount = 0;
	private int pageIndex = 0;
	private final Vector pageStarts = new Vector();
	private final Vector pageEnds = new Vector();

	/** Reads every row of the source and becomes the current container. */
	public ContentContainer(IDataSource source) {
		fieldNames = source.getFieldNames();
		IDataProvider provider = source.getDataProvider();
		try {
			for (Enumeration data = provider.getData(); data.hasMoreElements();) {
				source.setInstance(data.nextElement());
				Object[] record = new Object[fieldNames.length];
				for (int i = 0; i < record.length; i++)
					record[i] = source.getObject(fieldNames[i]);
				records.addElement(record);
			}
		} finally {
			provider.close();
		}
		order = new int[records.size()];
		sortAndGroup();
		current = this;
	}

	public static ContentContainer current() {
		return current;
	}

	public static void clear() {
		current = null;
	}

	public int size() {
		return order.length;
	}

	public void moveFirst() {
		cursor = 0;
	}

	public void moveNext() {
		cursor++;
	}

	/**
	 * Sorts and groups at one level (a section's position) on a field, "Ascending" or
	 * "Descending". Group On "Interval" groups numbers in steps of the interval, "Prefix
	 * Characters" groups text on its first interval characters, and "Year" to "Minute" group dates
	 * on that part; anything else groups equal values.
	 */
	public void setSortFields(int level, String field, String sortOrder, String groupOn,
			String groupInterval) {
		int column = columnOf(field);
		if (column < 0)
			return;
		boolean ascending = !"Descending".equals(sortOrder);
		int interval;
		try {
			interval = Integer.parseInt(groupInterval.trim());
		} catch (RuntimeException e) {
			interval = 1;
		}
		sortColumns[level] = column;
		orders[level] = comparatorFor(column, ascending, groupOn, interval);
		comparators[level] = new ColumnComparator(level, orders[level]);
	}

	private ResettableComparison comparatorFor(int column, boolean ascending, String groupOn,
			int interval) {
		Object sample = null;
		for (int i = 0; sample == null && i < records.size(); i++)
			sample = ((Object[]) records.elementAt(i))[column];
		boolean byInterval = "Interval".equals(groupOn);
		if (sample instanceof String)
			return "Prefix Characters".equals(groupOn)
					? new CollatorOrder.PrefixCollatorOrder(ascending, interval)
					: new CollatorOrder(ascending);
		if (sample instanceof Date)
			return DateGroupComparator.getComparator(groupOn, ascending, interval);
		if (sample instanceof Number && !byInterval)
			return new NumberOrder(ascending);
		if (sample instanceof Short)
			return new StepComparator(ascending, interval);
		if (sample instanceof Byte)
			return new ByteIntervalOrder(ascending, interval);
		if (sample instanceof Integer || sample instanceof Long)
			return new SteppedComparator(ascending, interval);
		if (sample instanceof Number)
			return new IntervalBreakTester(ascending, interval);
		return new OrderComparator(ascending);
	}

	/** The value a level's comparator takes: numbers grouped by interval in its own type. */
	private Object keyOf(int level, Object value) {
		ResettableComparison c = orders[level];
		if (!(value instanceof Number))
			return value;
		Number n = (Number) value;
		if (c instanceof StepComparator)
			return Short.valueOf(n.shortValue());
		if (c instanceof ByteIntervalOrder)
			return Byte.valueOf(n.byteValue());
		if (c instanceof SteppedComparator)
			return Long.valueOf(n.longValue());
		if (c instanceof IntervalBreakTester)
			return Double.valueOf(n.doubleValue());
		return value;
	}

	/** Sorts the rows on the levels set, keeping the source order of rows that tie, then groups. */
	public void sortAndGroup() {
		Vector keys = new Vector(order.length);
		for (int i = 0; i < order.length; i++) {
			Row key = new Row(LEVELS + 1);
			Object[] record = (Object[]) records.elementAt(i);
			for (int level = 0; level < LEVELS; level++)
				if (comparators[level] != null)
					key.setValueAt(level, keyOf(level, record[sortColumns[level]]));
			key.setValueAt(LEVELS, Integer.valueOf(i));
			keys.addElement(key);
		}
		Sorter.sort(keys, new Sorter.Comparison() {
			public boolean lessThan(Object a, Object b) {
				for (int level = 0; level < LEVELS; level++) {
					ResettableComparison c = comparators[level];
					if (c == null)
						continue;
					if (c.lessThan(a, b))
						return true;
					if (c.lessThan(b, a))
						return false;
				}
				return index(a) < index(b);
			}
		});
		for (int i = 0; i < order.length; i++)
			order[i] = index(keys.elementAt(i));
		group(keys);
		sum();
	}

	private static int index(Object key) {
		return ((Integer) ((Row) key).getValueAt(LEVELS)).intValue();
	}

	/**
	 * A group at a level breaks where the group of the level above breaks or where its own
	 * comparator finds a row outside the group's first row; a level with no field only breaks
	 * with the levels above, so one group holds all rows when no level has a field.
	 */
	private void group(Vector keys) {
		int n = order.length;
		groupStarts = new int[LEVELS][n];
		groupEnds = new int[LEVELS][n];
		for (int level = 0; level < LEVELS; level++) {
			ResettableComparison c = comparators[level];
			int[] starts = groupStarts[level];
			for (int pos = 0; pos < n; pos++) {
				boolean newGroup = pos == 0
						|| (level > 0 && groupStarts[level - 1][pos] == pos)
						|| (c != null && !c.equals(keys.elementAt(starts[pos - 1]),
								keys.elementAt(pos)));
				if (newGroup && c != null)
					c.reset();
				starts[pos] = newGroup ? pos : starts[pos - 1];
			}
			int[] ends = groupEnds[level];
			for (int pos = n - 1; pos >= 0; pos--)
				ends[pos] = (pos == n - 1 || starts[pos + 1] == pos + 1) ? pos : ends[pos + 1];
		}
	}

	public void setCurrentRenderingIndex(int index) {
		renderingIndex = index;
	}

	/** The page whose header or footer renders next, counting from 1. */
	public void setCurrentPageIndex(int index) {
		pageIndex = index;
	}

	/** Counts a detail row as painted. */
	public void increaseRowCount() {
		rowCount++;
	}

	public void markPageStart() {
		pageStarts.addElement(Integer.valueOf(rowCount));
	}

	public void markPageEnd() {
		pageEnds.addElement(Integer.valueOf(rowCount));
	}

	/** True when the current row starts a group at that level. */
	public boolean toPaintSectionHeader(int level) {
		return validRow(cursor) && groupStarts[level][cursor] == cursor;
	}

	/** True when the current row ends a group at that level. */
	public boolean toPaintSectionFooter(int level) {
		return validRow(cursor) && groupEnds[level][cursor] == cursor;
	}

	/**
	 * True when a group at that level goes on at the current row, so its header is repeated on the
	 * new page; never for the section that is rendering itself.
	 */
	public boolean toRepeatSectionHeader(int level) {
		return validRow(cursor) && level < LEVELS && level != renderingIndex;
	}

	private boolean validRow(int pos) {
		return pos >= 0 && pos < order.length;
	}

	/**
	 * The sorted position the rendering section reads: the first row for the report header, the
	 * last for the report footer, the first and last rows of the page for its header and footer,
	 * else the cursor.
	 */
	private int row() {
		int pos = cursor;
		if (renderingIndex == 999)
			pos = 0;
		else if (renderingIndex == 1000)
			pos = order.length - 1;
		else if ((renderingIndex == 99 || renderingIndex == 100) && pageIndex > 0
				&& pageStarts.size() > 0) {
			int page = Math.min(pageIndex, pageStarts.size()) - 1;
			int start = ((Integer) pageStarts.elementAt(page)).intValue();
			int end = page < pageEnds.size() ? ((Integer) pageEnds.elementAt(page)).intValue()
					: rowCount;
			pos = renderingIndex == 99 ? start : Math.max(start, end - 1);
		}
		return Math.max(0, Math.min(pos, order.length - 1));
	}

	private int columnOf(String field) {
		for (int i = 0; i < fieldNames.length; i++)
			if (fieldNames[i].equals(field))
				return i;
		return -1;
	}

	/** The field of the row the rendering section reads; null for an unknown field or no rows. */
	public Object getObject(String field) {
		int column = columnOf(field);
		if (column < 0 || order.length == 0)
			return null;
		return ((Object[]) records.elementAt(order[row()]))[column];
	}

	/** The field of every row in sorted order, as a chart reads them; null for an unknown field. */
	public Object[] getValues(String field) {
		int column = columnOf(field);
		if (column < 0)
			return null;
		Object[] values = new Object[order.length];
		for (int pos = 0; pos < order.length; pos++)
			values[pos] = ((Object[]) records.elementAt(order[pos]))[column];
		return values;
	}

	/**
	 * The sum of a number field from the first row of the group, or of all rows, up to the row the
	 * rendering section reads. A group header or footer sums over its own level's group, other
	 * sections over the innermost group. Whole numbers give a Long, others a Double; values that
	 * are not numbers count as nothing.
	 */
	public Object getRunningSum(String field, boolean overGroup) {
		int column = columnOf(field);
		if (column < 0 || order.length == 0)
			return null;
		int pos = row();
		int level = renderingIndex >= 0 && renderingIndex < LEVELS ? renderingIndex : LEVELS - 1;
		double sum = sums[column][pos + 1] - sums[column][overGroup ? groupStarts[level][pos] : 0];
		return wholeSums[column] ? (Object) Long.valueOf((long) sum) : Double.valueOf(sum);
	}

	private void sum() {
		sums = new double[fieldNames.length][order.length + 1];
		wholeSums = new boolean[fieldNames.length];
		for (int column = 0; column < fieldNames.length; column++) {
			wholeSums[column] = true;
			for (int pos = 0; pos < order.length; pos++) {
				Object value = ((Object[]) records.elementAt(order[pos]))[column];
				sums[column][pos + 1] = sums[column][pos]
						+ (value instanceof Number ? ((Number) value).doubleValue() : 0);
				wholeSums[column] &= !(value instanceof Double || value instanceof Float
						|| value instanceof BigDecimal);
			}
		}
	}
}
