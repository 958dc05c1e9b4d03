package sg.com.telmezo.reportwriter.report.wizard;

import elixir.ide.cptree.ConfigTree;
import elixir.ui.OverwriteConfirmChooser;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sg.com.telmezo.reportwriter.datasource.DataSourceManager;
import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.xml.DuplicatePropertyValueException;
import sg.com.telmezo.reportwriter.xml.IModel;
import sg.com.telmezo.reportwriter.xml.ModelFactory;

/**
 * Makes a new report template from the fields of a data source: a column per chosen field, its
 * name as a label in the page header and its value as a text in the detail, from ModelFactory's
 * built-in parts. The template is saved to the file the user names and opened.
 */
public final class ReportWizard {

    private ReportWizard() {
    }

    /** Asks for the data source and its fields, then for the file, and opens what it writes. */
    public static void newReportTemplate() {
        JComboBox sources = new JComboBox(DataSourceManager.current().getUserDSNNames());
        DefaultListModel fieldNames = new DefaultListModel();
        JList fields = new JList(fieldNames);
        sources.addActionListener(e -> listFields((String) sources.getSelectedItem(), fieldNames, fields));
        listFields((String) sources.getSelectedItem(), fieldNames, fields);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(sources, BorderLayout.NORTH);
        panel.add(new JScrollPane(fields), BorderLayout.CENTER);
        if (JOptionPane.showConfirmDialog(WindowOwner.current().getFrame(), panel, "New Report",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }

        OverwriteConfirmChooser chooser = new OverwriteConfirmChooser();
        chooser.setFilter(".template", "Report Templates");
        chooser.setDialogTitle("Save Report");
        if (chooser.showSaveDialog(WindowOwner.current().getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        if (!path.endsWith(".template")) {
            path += ".template";
        }
        try (PrintWriter out = new PrintWriter(path, "UTF-8")) {
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            ModelFactory.writeModel(makeTemplate((String) sources.getSelectedItem(), fields.getSelectedValuesList()), out, "");
        } catch (IOException | DuplicatePropertyValueException e) {
            JOptionPane.showMessageDialog(WindowOwner.current().getFrame(), String.valueOf(e), "New Report",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        ConfigTree.current().open(path);
    }

    /** Lists the fields of the data source, all chosen. */
    private static void listFields(String source, DefaultListModel fieldNames, JList fields) {
        fieldNames.clear();
        try {
            String[] names = DataSourceManager.current().getUserDSN(source).getIDataSource().getFieldNames();
            for (int i = 0; i < names.length; i++) {
                fieldNames.addElement(names[i]);
            }
        } catch (Exception e) {
            System.err.println("Fields of " + source + ": " + e);
        }
        fields.setSelectionInterval(0, fieldNames.size() - 1);
    }

    /** The template over the data source, the fields side by side across the report's width. */
    private static IModel makeTemplate(String source, List fields) throws DuplicatePropertyValueException {
        IModel report = ModelFactory.getModel("Report Template");
        report.setPropertyValue("Record Source", source == null ? "" : source);
        int width = Integer.parseInt(report.getPropertyValue("Width")) / Math.max(1, fields.size());
        for (int i = 0; i < fields.size(); i++) {
            String field = (String) fields.get(i);
            add(report, "Page Header", "Label", i, width, "Caption", field);
            add(report, "Detail", "Text", i, width, "Control Source", field);
        }
        report.setHiddenPropertyValue("Label_Count", String.valueOf(fields.size()));
        report.setHiddenPropertyValue("Text_Count", String.valueOf(fields.size()));
        return report;
    }

    /** Puts the built-in part, named after its kind and number, in the column of the band. */
    private static void add(IModel report, String band, String kind, int column, int width, String property,
            String value) throws DuplicatePropertyValueException {
        IModel element = ModelFactory.getModel(kind);
        String name = kind + (column + 1);
        element.setPropertyValue("Name", name);
        element.setPropertyValue("Left", String.valueOf(column * width));
        element.setPropertyValue("Width", String.valueOf(width));
        element.setPropertyValue(property, value);
        report.getModel(band).addModel(name, element);
    }
}
