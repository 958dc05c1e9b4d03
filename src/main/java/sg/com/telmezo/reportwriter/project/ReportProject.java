package sg.com.telmezo.reportwriter.project;

import elixir.workspace.FrameManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A report project: its "*.report.project" file holds the project's settings as "key=value"
 * lines (such as WorkRoot); the files of its folder are the project's files.
 */
public class ReportProject {

    private final String filename;
    private final Properties settings = new Properties();

    /** Reads the settings of the project file; a new, empty file has none. */
    public ReportProject(String filename) {
        this.filename = filename;
        try (InputStream in = new FileInputStream(filename)) {
            settings.load(in);
        } catch (IOException e) {
            System.err.println("Project " + filename + ": " + e);
        }
    }

    public String getFilename() {
        return filename;
    }

    public String getProperty(String name) {
        return settings.getProperty(name);
    }

    public void setProperty(String name, String value) {
        settings.setProperty(name, value);
        save();
    }

    /** Writes the settings to the project file; false when it cannot be written. */
    public boolean save() {
        try (OutputStream out = new FileOutputStream(filename)) {
            settings.store(out, "Report project");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the settings in a table, with an empty row for a new one; on OK they become the rows
     * with a name, and are saved.
     */
    public void edit() {
        DefaultTableModel rows = new DefaultTableModel(new String[] { "Setting", "Value" }, 0);
        for (Object key : new TreeSet(settings.keySet())) {
            rows.addRow(new Object[] { key, settings.getProperty((String) key) });
        }
        rows.addRow(new Object[] { "", "" });
        JTable table = new JTable(rows);
        if (JOptionPane.showConfirmDialog(FrameManager.getCurrentFrame(), new JScrollPane(table), "Project Settings",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        settings.clear();
        for (int i = 0; i < rows.getRowCount(); i++) {
            String key = String.valueOf(rows.getValueAt(i, 0)).trim();
            if (key.length() > 0) {
                settings.setProperty(key, String.valueOf(rows.getValueAt(i, 1)));
            }
        }
        save();
    }
}
