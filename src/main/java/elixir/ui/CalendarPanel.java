/*
 * A month-grid component with a combo box of month names above a JTable. The table's model works
 * out each cell's day number from the weekday on which the month starts. Choosing a month calls
 * set on the model, which recalculates that weekday and the day count and then refreshes the
 * table. Marks are keyed by the millisecond time of the shared calendar set to that day, and
 * getValueAt looks them up the same way to add the mark after the day number.
 */
package elixir.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class CalendarPanel extends JComponent {

	private JTable table;

	private JComboBox monthBox;

	private DateFormatSymbols symbols = new DateFormatSymbols();

	public CalendarPanel(int year, int month) {
		setLayout(new BorderLayout());

		final CalendarModel model = new CalendarModel();
		model.set(year, month);
		// Marks are taken for the initial year and month, since set has just stored them.
		model.mark(6, "F");
		model.mark(10, "T");

		// Navigator
		Container navPanel = new JPanel();
		monthBox = new JComboBox(symbols.getMonths());
		monthBox.setSelectedIndex(month);
		monthBox.addItemListener(new ItemListener() {

			private final CalendarModel calendarModel = model;

			public void itemStateChanged(ItemEvent e) {
				// Only the month changes here; the year stays as the model holds it.
				calendarModel.set(model.getYear(), monthBox.getSelectedIndex());
			}
		});
		navPanel.add(monthBox);
		add(navPanel, BorderLayout.NORTH);

		table = new JTable(model);
		table.setAutoCreateColumnsFromModel(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(true);

		add(table, BorderLayout.CENTER);
	}

	private class NavigationPanel extends JPanel {

		private JTextField display;

		private JButton previousButton, nextButton;

		public NavigationPanel() {
			display = new JTextField();
			previousButton = new JButton("<");
			nextButton = new JButton(">");
			setLayout(new BorderLayout());
			add(previousButton, BorderLayout.WEST);
			add(display, BorderLayout.CENTER);
			add(nextButton, BorderLayout.EAST);
		}
	}

	public class CalendarModel extends AbstractTableModel {

		private Calendar calendar;

		private int month, year, firstWeekdayOffset, daysInMonth;

		private Hashtable marks;

		public CalendarModel() {
			calendar = Calendar.getInstance();
			marks = new Hashtable();
		}

		public void update() {
			fireTableDataChanged();
		}

		/**
		 * set(year, month, day) leaves the time-of-day fields of the shared calendar untouched.
		 * Keys from mark and getValueAt therefore match only because both use this one Calendar.
		 */
		public void mark(int day, String mark) {
			calendar.set(year, month, day);
			Long stamp = new java.lang.Long(calendar.getTime().getTime());
			marks.put(stamp, mark);
		}

		public void set(int year, int month) {
			this.month = month;
			this.year = year;
			recalculate();
			fireTableDataChanged();
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getColumnCount() {
			return 7;
		}

		public int getRowCount() {
			// Six rows cover the worst case, a 31-day month whose first day lands in the last
			// column, which spills into a sixth week.
			return 6; // 6 weeks max
		}

		public String getColumnName(int index) {
			return symbols.getShortWeekdays()[index];
		}

		public Object getValueAt(int row, int col) {
			// Day number within the month for this cell
			int n = row * 7 + col + 2 - firstWeekdayOffset;
			// Column 0 holds the day with DAY_OF_WEEK 1. For a month starting on weekday 4, row 0
			// column 3 gives 3+2-4=1 and row 1 column 0 gives 7+2-4=5. Values outside
			// 1..daysInMonth show an empty cell.
			if (n > 0 && n <= daysInMonth) {
				calendar.set(year, month, n);
				Long stamp = new java.lang.Long(calendar.getTime().getTime());
				String mark = (String) marks.get(stamp);
				if (mark != null) {
					return Integer.toString(n) + " " + mark;
				} else
					return Integer.toString(n);
			}
			return "";
		}

		private void recalculate() {
			System.out.println(year + "/" + month);
			calendar.set(year, month, 1);
			// DAY_OF_WEEK runs from 1 to 7, which is why getValueAt adds 2 before subtracting it.
			firstWeekdayOffset = calendar.get(Calendar.DAY_OF_WEEK);
			// Rolling DAY_OF_MONTH back from 1 wraps to the last day without changing the month,
			// giving for example 28 for a non-leap February.
			calendar.roll(Calendar.DAY_OF_MONTH, false); // Previous day => last day of month
			daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}
}
