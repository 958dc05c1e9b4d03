/*
 * Wizard page that shows the shared tag table for editing and copies its rows into the
 * XMLDataSource. init loads the table from the data source's stored parent tags, tags, merge flags
 * and separators. setDatasourceDefination turns each table row into one slot of four parallel
 * arrays and stores them back. It runs when the page is left, when the wizard ends, and when
 * Generate Fields is pressed. Pressing the button first saves the table, then FieldGenerator
 * rebuilds the data source's schema with one String field per tag.
 */
package com.alvator.report.datasource.xml;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.table.TableModel;

import sg.com.telmezo.reportwriter.datasource.IDataSourceConstant;
import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;
import sg.com.telmezo.reportwriter.datasource.DetailTableModel;

final class FieldsPage extends JPanel
        implements IDataSourceWizardPage {
    JButton generateButton;
    JTextArea textArea;
    /**
     * The same TagTableModel instance that the wizard also hands to the view page, so edits made
     * on either page appear here.
     */
    TagTableModel fieldsPanel;
    /**
     * Assigned only by the FieldGenerator constructor, so it stays null until Generate Fields has
     * been pressed once.
     */
    DetailTableModel dataSchema;
    XMLDataSource dataSource;

    public FieldsPage(XMLDataSource source, TagTableModel fields) {
        dataSource = source;
        fieldsPanel = fields;
        buildLayout();
    }


    public void init() {
        // createFieldsList clears the table first, so calling init again reloads the rows rather
        // than appending duplicates.
        fieldsPanel.createFieldsList(dataSource.getParentTags(), dataSource.getTags(), dataSource.getMerge(), dataSource.getMergeSeparator());
    }

    public void activate() {
    }

    public void deactivate() {
        // Leaving the page commits the edited rows, so later pages and the final OK see the
        // current tags.
        setDatasourceDefination();
    }

    public void end() {
        setDatasourceDefination();
    }

    public void updateContent() {
    }

    public void refresh() {
    }

    private void buildLayout() {
        this.setPreferredSize(IDataSourceConstant.PREFERRED_SIZE);
        this.setLayout(new BorderLayout());

        this.add("North", new JLabel("Define  extraction fields for your XML source"));

        Container midPage = new JPanel();
        this.add("Center", midPage);
        midPage.setLayout(new BorderLayout());

        //generate fields button

        JPanel temp = new JPanel();

        generateButton = new JButton("Generate Fields");

        midPage.setLayout(new BorderLayout());
        midPage.add("North", new JLabel("Insert XML Tag to be generated as Field"));
        midPage.add("Center", fieldsPanel);
        Container sp = new JPanel();
        sp.setLayout(new FlowLayout(FlowLayout.RIGHT));
        sp.add(generateButton);
        midPage.add("South", sp);

        generateButton.addActionListener(new GenerateListener());
    }


    /**
     * Column 0 is the blank marker column and is skipped. Columns 1, 2 and 4 become parent tag,
     * tag and separator, with null cells stored as "". Column 3 is the merge flag. With zero rows,
     * empty lists are written.
     */
    public void setDatasourceDefination() {
        TableModel model = fieldsPanel.getTableModel();
        int rows = model.getRowCount();
        String foo[] = new String[rows];
        String values[] = new String[rows];
        String spare[] = new String[rows];
        Boolean mergeField[] = new Boolean[rows];
        String mergeSeparator[] = new String[rows];

        Boolean bar = null;
        for (int row = 0; row < rows; row++) {
            Object stable = model.getValueAt(row, 3);
            // An unset merge cell counts as false, so setMerge never receives a null element.
            if (stable == null) {
                bar = new Boolean("false");
            } else {
                bar = (Boolean) stable;
            }
            foo[row] = (String) (model.getValueAt(row, 1) == null ? "" : model.getValueAt(row, 1));
            values[row] = (String) (model.getValueAt(row, 2) == null ? "" : model.getValueAt(row, 2));
            mergeField[row] = bar;
            mergeSeparator[row] = (String) (model.getValueAt(row, 4) == null ? "" : model.getValueAt(row, 4));
        }
        // All four arrays have the row count as their length, which keeps them aligned by index
        // for the getters that read them back.
        dataSource.setParentTags(foo);
        dataSource.setTags(values);
        dataSource.setMerge(mergeField);
        dataSource.setMergeSeparator(mergeSeparator);

    }//setDatasourceDefination

    /**
     * Rebuilds the data source's schema from the saved tag list, running on the calling thread.
     */
    final class FieldGenerator
            implements Runnable, IDataSourceConstant {
        private final FieldsPage owner;

        public FieldGenerator() {
            owner = FieldsPage.this;
            // Stores the schema in the enclosing page's field, and run() then works on that
            // object.
            dataSchema = dataSource.getDataSchema();
        }

        public void run() {
            // Existing details are removed first, so the fields are replaced rather than appended.
            dataSchema.removeAllDetails();
            // Reads the tags that setDatasourceDefination has just written, not the table cells
            // directly.
            String[] values = dataSource.getTags();
            String[] spare = new String[0];
            int len = values.length;

            // Every generated field is read through getItemAt with its position as the argument,
            // and is typed as java.lang.String.
            String getter = "getItemAt";
            String dbType = "int";
            int arrayIndex = 0;
            int idx = 0;

            //a tag label may occur more than once; each repeat
            //gets its occurrence count appended to keep field names unique
            Hashtable tagLabelCollections = new Hashtable();

            try {
                // No bounds check: the loop stops when values[idx] throws
                // ArrayIndexOutOfBoundsException, which is caught below. An empty tag list adds no
                // fields.
                while (true) {
                    String label = values[idx];
                    Object obj = tagLabelCollections.get(label);
                    if (obj == null)
                        tagLabelCollections.put(label, new Integer(0));
                    else {
                        int val = ((Integer) obj).intValue();
                        tagLabelCollections.put(label, new Integer(val + 1));
                        // With tags name, name, name, the first is stored with count 0 and keeps
                        // its label. The second reads 0, stores 1 and becomes name1. The third
                        // becomes name2.
                        label = new String(label + (val + 1));
                    }
                    // arrayIndex advances together with idx, so each field points at the value
                    // slot matching its tag's position in the list.
                    dataSchema.addDetail(label, getter, dbType, String.valueOf(arrayIndex), "java.lang.String");
                    arrayIndex++;
                    idx++;
                }
            } catch (ArrayIndexOutOfBoundsException xnut) {
            }//meaning end
            catch (Exception xnut) {
                System.err.println("Array Exception: " + xnut);
                xnut.printStackTrace(System.err);
            }
            // Tells listeners, such as the preview panel's view, that the detail rows changed.
            dataSchema.fireTableDataChanged();
        }//run
    }

    final class GenerateListener
            implements ActionListener {
        private final FieldsPage owner;

        GenerateListener() {
            owner = FieldsPage.this;
        }

        public void actionPerformed(ActionEvent actionevent) {
            // Saves the table first, so the generator works from the rows as currently edited.
            owner.setDatasourceDefination();
            FieldGenerator fg = new FieldGenerator();
            fg.run();
        }
    }

}
