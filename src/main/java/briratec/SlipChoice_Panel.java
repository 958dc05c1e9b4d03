/*
 * Lists slips in a one-column table and lets the user add, modify or delete them with three
 * buttons; a double-click on a row acts as Modify. Add and Modify open the parent frame's slip tab
 * on a Slip_Attributes_Class, and add_slip and modify_slip put an edited slip back into the table
 * model. The nested model keeps slips in a TreeMap keyed by name plus slip id, so rows appear in
 * key order. After every put or remove, the model copies the whole list into the parent's
 * m_allAtt. The buttons, table and title label are static, so every instance of the panel shares
 * them.
 */
package briratec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class SlipChoice_Panel extends JPanel {
    static JButton addButton = new JButton ();

    BorderLayout borderLayout1;

    /**
     * Filled on first use by getColumnClass with String's Class object, then reused.
     */
    static Class stringClass;

    /**
     * Filled on first use in this_componentShown to find star3.gif next to this class.
     */
    static Class panelClass;

    /**
     * Row index that the cached sa belongs to; -1 means none yet. selectionChanged compares
     * against it to skip repeated events for the same row.
     */
    int currentSelection = -1;

    static JButton deleteButton = new JButton ();

    GridBagLayout gridBagLayout1;

    GridBagLayout gridBagLayout2;

    JPanel jPanel1 = new JPanel ();

    JPanel jPanel2 = new JPanel ();

    JPanel jPanel3 = new JPanel ();

    JScrollPane jScrollPane1 = new JScrollPane ();

    /**
     * jbInit replaces this table with one bound to t1204Model.
     */
    static JTable jTable1 = new JTable ();

    static JButton modifyButton = new JButton ();

    T1204Frame parent;

    /**
     * Slip last selected, created for Add, or opened for Modify or Delete.
     */
    Slip_Attributes_Class sa;

    ListSelectionModel selectionModel = null;

    T1204TableModel t1204Model;

    static JLabel titleLabel = new JLabel ();

    VerticalFlowLayout verticalFlowLayout1;

    /**
     * jbInit builds the model, table and layout; an exception there is only printed, which can
     * leave the panel partly built.
     */
    public SlipChoice_Panel (T1204Frame parentFrame) {
        t1204Model = null;

        sa = null;
        borderLayout1 = new BorderLayout ();
        gridBagLayout1 = new GridBagLayout ();
        gridBagLayout2 = new GridBagLayout ();
        verticalFlowLayout1 = new VerticalFlowLayout ();
        parent = parentFrame;
        try {
            jbInit ();
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    /**
     * Opens a new, empty slip in the parent's slip tab, up to 5000 rows. The new slip's id is the
     * current row count: with 3 rows it gets id 3, which becomes part of its map key.
     */
    void addButton_actionPerformed (ActionEvent e) {
        if (jTable1.getRowCount () < 5000) {
            String strSlipTabTitle = parent.res1.getString ("slipTab");

            parent.t1204TabArea.addTab (strSlipTabTitle, parent.slipPanel);
            sa = new Slip_Attributes_Class ();
            sa.setSlipId (jTable1.getRowCount ());
            parent.slipPanel.setSlipAttributes (sa);
            parent.slipPanel.setAction ("add");
            parent.slipPanel.setFieldsVisibleAndEditable ();
            parent.slipPanel.initPanel ();
            parent.t1204TabArea.setSelectedComponent (parent.slipPanel);
            parent.changeTabState ();
            parent.setMenuState (false);
        } else
            JOptionPane.showMessageDialog (this, parent.res3.getString ("mess61"), parent.res3.getString ("addSlipTitle"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Stores an edited slip under the key built from its current names and id; null is ignored.
     * updateUI makes the table pick up the new row count.
     */
    public void add_slip (Slip_Attributes_Class lsa) {
        if (lsa != null) {
            t1204Model.update (lsa, 0);
            parent.setIsDirty (true);
            jTable1.updateUI ();
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers handle no checked exception.
     */
    static Class classForName (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError (x1.getMessage ());
        }
    }

    /**
     * Deletes the selected slip after a yes/no confirmation. An empty table does nothing, and with
     * no selection the user is asked to pick a row.
     */
    void deleteButton_actionPerformed (ActionEvent e) {
        int iResponse;
        if (t1204Model.getRowCount () != 0) {

            int index = selectionModel.getMinSelectionIndex ();

            if (index == -1
                    && t1204Model.getRowCount () != 0)
                JOptionPane.showMessageDialog (parent, parent.res4.getString ("jdDeleteM"), parent.res4.getString ("jdModifyT"), JOptionPane.INFORMATION_MESSAGE);
            else {
                iResponse = JOptionPane.showConfirmDialog (parent, parent.res4.getString ("deleteSlipMsg"), parent.res4.getString ("deleteSlipTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (iResponse == JOptionPane.YES_OPTION) {
                    currentSelection = index;
                    sa = t1204Model.getRow (index);
                    // Type 1 removes by a key rebuilt from the slip's names and id, so it finds
                    // the entry only while those fields still match the ones it was stored under.
                    t1204Model.update (sa, 1);
                    parent.setIsDirty (true);
                    jTable1.updateUI ();
                    // Selecting row 0 fires selectionChanged, which re-caches sa if the index
                    // moved.
                    selectionModel.setSelectionInterval (0, 0);
                    // Summary totals depend on the slip list, so they are recalculated after the
                    // removal.
                    parent.summary.populateCalculatedFields ();
                }
            }
        }
    }

    /**
     * Removes a slip by its key without asking, then selects the first row.
     */
    public void delete_slip (Slip_Attributes_Class lsa) {
        t1204Model.update (lsa, 1);
        parent.setIsDirty (true);
        jTable1.updateUI ();
        selectionModel.setSelectionInterval (0, 0);
    }

    /**
     * Fills allAtt with cloneData results for every slip in table order, with the two payment
     * strings reformatted by nbFormat. Only those results are changed, so the model's own slips
     * keep their raw values.
     */
    public void formatData (All_Attributes_Class allAtt, NumberFormat nbFormat) {
        int i;
        Vector vSlip;
        int iNbOfSlips = t1204Model.getRowCount ();
        Double userCurrency;

        vSlip = new Vector ();
        for (i = 0; i < iNbOfSlips; i++) {
            Slip_Attributes_Class slip = (t1204Model.getRow (i)).cloneData ();

            // Null or empty amounts stay as they are. A non-empty value is parsed with new Double,
            // so "1234.5" becomes 1234.5 before nbFormat formats it. Non-numeric text throws
            // NumberFormatException out of this method.
            if (slip.getSlipServicePayments () != null
                    && slip.getSlipServicePayments ().length () != 0) {
                userCurrency = new Double (slip.getSlipServicePayments ());
                slip.setSlipServicePayments (nbFormat.format (userCurrency));
            }
            if (slip.getSlipServicesGoodsPayments () != null
                    && slip.getSlipServicesGoodsPayments ().length () != 0) {
                userCurrency = new Double (slip.getSlipServicesGoodsPayments ());
                slip.setSlipServicesGoodsPayments (nbFormat.format (userCurrency));
            }
            vSlip.add (slip);
        }
        allAtt.setSlips (vSlip);
    }

    /****
     * Method: getNumberOfSlips
     * Purpose: Get total number of slip objects
     * Input: none.
     * Returns: 1) iNbOfSlips: The total number of slips.
     */

    public int getNumberOfSlips () {
        return t1204Model.getRowCount ();
    }

    /****
     * Method: initPanel.
     * Purpose: Initialize the panel object to blank values.
     * Input: none.
     * Returns: none.
     */
    public void initPanel () {
        t1204Model.clearTable ();
        jTable1.updateUI ();
    }

    /**
     * Builds the model and table first, because the selection model, listeners and scroll pane all
     * depend on that table; the rest is layout.
     */
    void jbInit () throws Exception {
        t1204Model = new T1204TableModel (this);
        jTable1 = new JTable (t1204Model);
        selectionModel = jTable1.getSelectionModel ();
        jScrollPane1 = new JScrollPane (jTable1);

        // Both the press and the release of ENTER, anywhere in the focused window, are bound to
        // the add button's "released" action key.
        addButton.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke ("ENTER"), "released");
        addButton.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke ("released ENTER"), "released");
        // Single selection keeps getMinSelectionIndex equal to the one chosen row.
        selectionModel.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener (new ListSelectionListener () {

            public void valueChanged (ListSelectionEvent e) {
                selectionChanged (e);
            }
        });
        jTable1.addMouseListener (new MouseListener () {

            public void mouseClicked (MouseEvent e) {
                // A double-click runs the same path as the Modify button.
                if (e.getClickCount () > 1)
                    modifyButton.doClick ();
            }

            public void mouseEntered (MouseEvent e) {
            }

            public void mouseExited (MouseEvent e) {
            }

            public void mousePressed (MouseEvent e) {
            }

            public void mouseReleased (MouseEvent e) {
            }
        });
        this.setLayout (borderLayout1);
        jPanel1.setLayout (gridBagLayout2);
        verticalFlowLayout1.setVgap (14);
        jPanel2.setLayout (verticalFlowLayout1);
        jPanel3.setLayout (gridBagLayout1);
        jScrollPane1.setBorder (BorderFactory.createLoweredBevelBorder ());
        jScrollPane1.setPreferredSize (new Dimension (454, 404));
        jPanel3.setMinimumSize (new Dimension (270, 284));
        jPanel3.setPreferredSize (new Dimension (270, 284));
        addButton.setNextFocusableComponent (modifyButton);
        addButton.setMnemonic ('A');
        addButton.addActionListener (new java.awt.event.ActionListener () {

            public void actionPerformed (ActionEvent e) {
                addButton_actionPerformed (e);
            }
        });
        modifyButton.setNextFocusableComponent (deleteButton);
        modifyButton.setMnemonic ('M');
        modifyButton.addActionListener (new java.awt.event.ActionListener () {

            public void actionPerformed (ActionEvent e) {
                modifyButton_actionPerformed (e);
            }
        });
        deleteButton.addActionListener (new java.awt.event.ActionListener () {

            public void actionPerformed (ActionEvent e) {
                deleteButton_actionPerformed (e);
            }
        });
        this.setBorder (BorderFactory.createLineBorder (Color.black));
        this.setMinimumSize (new Dimension (374, 286));
        this.setPreferredSize (new Dimension (374, 286));
        // Each time the panel is shown, it updates the parent's message label and puts focus on
        // Add.
        this.addComponentListener (new ComponentAdapter () {

            public void componentShown (ComponentEvent e) {
                this_componentShown (e);
            }
        });
        jPanel1.setMinimumSize (new Dimension (372, 284));
        jPanel1.setPreferredSize (new Dimension (372, 284));
        jPanel2.setMinimumSize (new Dimension (40, 123));
        jPanel2.setPreferredSize (new Dimension (40, 123));
        deleteButton.setNextFocusableComponent (addButton);
        deleteButton.setMnemonic ('E');
        titleLabel.setHorizontalAlignment (SwingConstants.CENTER);
        titleLabel.setHorizontalTextPosition (SwingConstants.CENTER);
        add (jPanel1, BorderLayout.CENTER);
        jPanel1.add (jPanel3, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 2, 7, 0), 52, 32));
        jPanel3.add (jScrollPane1, new GridBagConstraints (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 7, 11), -143, -102));
        jPanel3.add (titleLabel, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 0, 112), 210, 7));
        jPanel1.add (jPanel2, new GridBagConstraints (1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 60, 7, 50), 70, 0));
        jPanel2.add (addButton, null);
        jPanel2.add (modifyButton, null);
        jPanel2.add (deleteButton, null);
        jScrollPane1.getViewport ().add (jTable1, null);
    }

    /**
     * Opens the selected slip in the slip tab for editing. Right after the tab is populated, the
     * slip is removed from the model under the key from its unedited names and id. modify_slip
     * later puts the edited slip back under its new key, so a renamed slip leaves no entry under
     * its old key.
     */
    void modifyButton_actionPerformed (ActionEvent e) {
        int index;

        if (t1204Model.getRowCount () != 0) {
            index = selectionModel.getMinSelectionIndex ();
            if (index == -1)
                JOptionPane.showMessageDialog (this, parent.res4.getString ("jdModifyM"), parent.res4.getString ("jdModifyT"), JOptionPane.INFORMATION_MESSAGE);
            else {
                currentSelection = index;
                sa = t1204Model.getRow (index);
                String strSlipTabTitle = parent.res1.getString ("slipTab");

                parent.t1204TabArea.addTab (strSlipTabTitle, parent.slipPanel);

                parent.slipPanel.setSlipAttributes (sa);
                parent.slipPanel.setAction ("modify");
                parent.slipPanel.populatePanel ();
                t1204Model.update (sa, 1);
                parent.t1204TabArea.setSelectedComponent (parent.slipPanel);
                parent.changeTabState ();
                parent.setMenuState (false);
            }
        }
    }

    /**
     * Reinserts an edited slip. If null is passed, the slip removed in
     * modifyButton_actionPerformed stays out of the model.
     */
    public void modify_slip (Slip_Attributes_Class lsa) {
        if (lsa != null) {
            t1204Model.update (lsa, 0);
            parent.setIsDirty (true);
            jTable1.updateUI ();
        }
    }

    /**
     * Replaces the table contents with vSlips. Slip ids are first renumbered 0 to n-1 in vector
     * order, so each key's id suffix is unique; the ids are written into the caller's objects.
     * Each insertion also copies the list into m_allAtt.
     */
    public void populateSlipPanel (Vector vSlips) {
        int iNbOfSlips = vSlips.size ();

        t1204Model.clearTable ();

        for (int i = 0; i < iNbOfSlips; i++) {

            ((Slip_Attributes_Class) vSlips.get (i)).setSlipId (i);
            t1204Model.update ((Slip_Attributes_Class) vSlips.get (i), 0);
        }
        jTable1.updateUI ();
    }

    /**
     * Returns the model's own slip objects in TreeMap key order, which can differ from the order
     * they were added.
     */
    public Vector retrieveSlipData () {
        Vector vSlip;

        vSlip = new Vector ();

        int iNbOfSlips = t1204Model.getRowCount ();

        for (int i = 0; i < iNbOfSlips; i++)
            vSlip.add (t1204Model.getRow (i));

        return vSlip;
    }

    /**
     * Caches the newly selected slip in sa and its index in currentSelection; events for the index
     * already cached are ignored.
     */
    private void selectionChanged (ListSelectionEvent e) {

        int index = selectionModel.getMinSelectionIndex ();

        if (index != currentSelection) {
            currentSelection = index;
            sa = t1204Model.getRow (index);
        }
    }

    /**
     * The icon is loaded as a class-path resource named star3.gif, relative to this class's
     * package.
     */
    final void this_componentShown (ComponentEvent e) {
        parent.messLabel.setText (parent.res1.getString ("messLabel"));
        parent.messLabel.setIcon (new ImageIcon ((panelClass == null ? (panelClass = classForName ("briratec.SlipChoice_Panel")) : panelClass).getResource ("star3.gif")));
        addButton.requestFocus ();
    }

    /**
     * Applies the parent's current resource strings to the title, button labels and column header.
     * The locale test uses ==, so only the Locale.ENGLISH constant itself gets mnemonics D and Y.
     * Any other Locale object, even an equal one built separately, gets S and R.
     */
    public void updateDisplay () {
        titleLabel.setText (parent.res1.getString ("t1204Title"));
        addButton.setText (parent.res1.getString ("addButton"));
        modifyButton.setText (parent.res1.getString ("modifyButton"));
        deleteButton.setText (parent.res1.getString ("deleteButton"));

        TableColumn column = jTable1.getColumnModel ().getColumn (0);

        column.setHeaderValue (parent.res1.getString ("tableColumn"));
        if (parent.getCurrentLocale () == Locale.ENGLISH) {
            deleteButton.setMnemonic ('D');
            modifyButton.setMnemonic ('Y');
        } else {
            deleteButton.setMnemonic ('S');
            modifyButton.setMnemonic ('R');
        }

    }

    /**
     * One-column, read-only model over a TreeMap of slips. Row numbers map to keys through
     * rowKeys, a snapshot of the sorted key set taken on the first getRow and dropped on every
     * update.
     */
    static class T1204TableModel extends AbstractTableModel{

        /**
         * Sorted key array; null means it must be rebuilt from t1204Map.
         */
        private Object[] rowKeys;

        private TreeMap t1204Map;

        /**
         * Owning panel, used by update to reach the parent frame.
         */
        private final SlipChoice_Panel slipChoicePanel;

        T1204TableModel (SlipChoice_Panel slipChoicePanel) {
            this.slipChoicePanel = slipChoicePanel;
            rowKeys = null;
            t1204Map = new TreeMap ();
        }

        public void clearTable () {
            t1204Map.clear ();
        }

        public Class getColumnClass (int col) {
            return stringClass == null ? (stringClass = classForName ("java.lang.String")) : stringClass;
        }

        public int getColumnCount () {
            return 1;
        }

        /**
         * A single space; updateDisplay sets the real, localised header on the column itself.
         */
        public String getColumnName (int col) {
            return " ";
        }

        /**
         * Rebuilds rowKeys only when it is null, so lookups between updates reuse one array. Row
         * must lie between 0 and getRowCount()-1, or the array access throws.
         */
        public Slip_Attributes_Class getRow (int row) {
            if (rowKeys == null)
                rowKeys = t1204Map.keySet ().toArray ();

            Slip_Attributes_Class sa = (Slip_Attributes_Class) t1204Map.get (rowKeys[row]);

            return sa;
        }

        public int getRowCount () {
            return t1204Map.size ();
        }

        /**
         * Puts a 1-based number before the name. Row 2 of a person slip (recipient index 1) shows
         * "3. <surname>, <first name>"; any other slip shows "3. " plus its business name.
         */
        public Object getValueAt (int row, int col) {
            String tableDisplayString;

            Slip_Attributes_Class sa = getRow (row);

            if (sa.getSlipRecipientIndex () == 1)
                tableDisplayString = (row + 1) + ". " + sa.getSlipSurname () + ", " + sa.getSlipFName ();
            else
                tableDisplayString = (row + 1) + ". " + sa.getSlipBusinessName1 ();
            return tableDisplayString;
        }

        public boolean isCellEditable (int row, int col) {
            return false;
        }

        public void setRows (Vector v) {
            t1204Map = new TreeMap ();
            Slip_Attributes_Class sa;

            for (Enumeration e = v.elements (); e.hasMoreElements ();)
                sa = (Slip_Attributes_Class) e.nextElement();

            fireTableDataChanged ();
        }

        /**
         * Builds the key from names and id. A person slip (recipient index 1) with surname Doe,
         * first name Jane and id 4 gives "DoeJane4"; a business named Acme with id 7 gives
         * "Acme7". Keys sort as strings, so "Acme10" comes before "Acme7". Type 0 puts, replacing
         * any slip with an equal key; type 1 removes; any other type changes nothing but still
         * copies the list.
         */
        public void update (Slip_Attributes_Class att, int type) {
            String key;

            if (att.getSlipRecipientIndex () == 1)
                key = att.getSlipSurname () + att.getSlipFName () + att.getSlipId ();
            else
                key = att.getSlipBusinessName1 () + att.getSlipId ();
            // The lock covers both the map change and the copy to m_allAtt, so the copy sees the
            // map just as it was changed. rowKeys is cleared first so that retrieveSlipData
            // rebuilds it from the new key set.
            synchronized (this) {
                rowKeys = null;
                switch (type) {
                case 0:
                    t1204Map.put(key, att);
                    break;
                case 1:
                    t1204Map.remove(key);
                    break;
                }
                // Pushes every slip, in key order, into the parent's attribute store after each
                // single change.
                slipChoicePanel.parent.m_allAtt.setSlips (slipChoicePanel.retrieveSlipData ());
            }
        }
    }
}
