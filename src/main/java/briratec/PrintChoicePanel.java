/*
 * Lets the user pick one of the T1204 forms from a list and shows a preview of it, rendered by a
 * ReportRuntime into the central panel on a background thread. The selected list index is mapped
 * to a template file under ./print/forms/. Three data providers, registered under fixed names,
 * supply the summary, the transmitter and the slips taken from the parent frame. When the window
 * is activated while swtch is 0, the parent's summary is re-cloned and reformatted, the providers
 * are replaced and the preview is redrawn. Since preview() sets swtch to 1, that refresh happens
 * again only after setSwtch(0).
 */
package briratec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sg.com.telmezo.ReportRuntime;
import sg.com.telmezo.reportwriter.datasource.AbstractDataProvider;

/**
 *  Frame for choosing and previewing the T1204 forms to print
 */
public class PrintChoicePanel extends javax.swing.JFrame {

    private Dimension screenSize;
    private ResourceBundle res1;
    private Container container;
    private JPanel pnlPreview;
    private JLabel lblLegende;
    private JToolBar pnlButtons;
    private JCheckBox ckbShowRangeDialog, ckbShowPrintDialog;
    /**
     * Index of the selected list row, copied by setTemplate; -1 when nothing is selected.
     */
    private int selected;
    private JButton cancelButton;
    private String path = "./print/forms/";
    /**
     * Template file name relative to path; it keeps its previous value when the selected index
     * matches no case in setTemplate.
     */
    private String template;
    private JList lstForms;
    private JLabel txtLabel;
    private String[] formNames = {"T1204-Summary", "T1204-Slip (employee)", "Transmitter", "Slip Instructions"};
    ReportRuntime rt;
    private Properties prop;
    static Class t1204FrameClass;
    /**
     * 0 means the next window activation rebuilds the providers; preview() sets it to 1.
     */
    int swtch;

    /**
     *  Constructs the print frame for the given parent frame
     */
    public PrintChoicePanel(final T1204Frame fr) {
        pack();
        setLocation(0, 0);
        // The parent's size replaces the size pack() computed for the still empty frame.
        setSize(fr.getSize());

        // The bundle follows the parent's locale: PrintPanelLabels_fr for French, the base
        // PrintPanelLabels otherwise.
        res1 = ResourceBundle.getBundle("briratec.PrintPanelLabels", fr.getCurrentLocale());
        // The icon is resolved relative to T1204Frame, whose Class is looked up once and cached in
        // the static field.
        setIconImage(new ImageIcon((t1204FrameClass == null ? t1204FrameClass = loadClass("briratec.T1204Frame") : t1204FrameClass).getResource("leaf.gif")).getImage());
        setTitle(res1.getString("maintitle2"));

        rt = new ReportRuntime(this, path + "dsm.sav");

        // These provider names must match the ones removed and re-added in windowActivated, or
        // stale providers would stay registered.
        rt.addDataProvider("T1204-Summary objects",
                new CustomDataProvider(fr.m_allAttFormatted.getSummary()));

        rt.addDataProvider("T1204-Transmitter objects",
                new CustomDataProvider2(fr.employ.ta));

        rt.addDataProvider("T1204-Slip objects",
                new CustomDataProvider3(fr.m_allAttFormatted.getSlips()));

        prop = new Properties();

        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                if (swtch == 0) {
                    // The formatted summary is replaced by a clone of the unformatted summary
                    // before the currency format is applied to it.
                    fr.m_allAttFormatted.setSummary(fr.m_allAtt.getSummary().cloneData());
                    fr.summary.formatData(fr.m_allAttFormatted.getSummary(), fr.currentCurrencyFormat);
                    fr.slipChoice.formatData(fr.m_allAttFormatted, fr.currentCurrencyFormat);

                    // Each name is removed before it is re-added, so each name ends up bound to a
                    // provider built from the freshly formatted data.
                    rt.removeDataProvider("T1204-Summary objects");
                    rt.removeDataProvider("T1204-Transmitter objects");
                    rt.removeDataProvider("T1204-Slip objects");

                    rt.addDataProvider("T1204-Summary objects",
                            new CustomDataProvider(fr.m_allAttFormatted.getSummary()));

                    rt.addDataProvider("T1204-Transmitter objects",
                            new CustomDataProvider2(fr.employ.ta));

                    rt.addDataProvider("T1204-Slip objects",
                            new CustomDataProvider3(fr.m_allAttFormatted.getSlips()));
                    // preview() resets swtch to 1, so switching to another window and back does
                    // not rebuild everything again.
                    preview();
                }
            }

            public void windowClosing(WindowEvent e) {
                // Only the parent is restored here; with JFrame's default close operation this
                // frame is hidden rather than disposed.
                fr.setState(Frame.NORMAL);
            }
        });

        container = getContentPane();
        container.setLayout(new BorderLayout());

        JPanel pnlChoice = new JPanel();
        pnlChoice.setLayout(new VerticalFlowLayout());
        pnlChoice.setBorder(BorderFactory.createEtchedBorder());

        txtLabel = new JLabel(res1.getString("select"));
        pnlChoice.add(txtLabel);

        // The order of the bundle's "forms" array must match the case indices in setTemplate.
        lstForms = new JList(res1.getStringArray("forms"));
        lstForms.setVisibleRowCount(6);
        lstForms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is added after this call, so no preview runs here; the first preview runs
        // at the end of the constructor.
        lstForms.setSelectedIndex(0);
        lstForms.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                preview();
            }
        });
        pnlChoice.add(new JScrollPane(lstForms));


        // Both checkboxes are hidden, but their default states (range off, printer on) still reach
        // the runtime through setPrintProperties.
        ckbShowRangeDialog = new JCheckBox(res1.getString("range"));
        ckbShowRangeDialog.setSelected(false);
        ckbShowRangeDialog.setVisible(false);
        ckbShowRangeDialog.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                setPrintProperties();
            }
        });

        ckbShowPrintDialog = new JCheckBox(res1.getString("printer"));
        ckbShowPrintDialog.setSelected(true);
        ckbShowPrintDialog.setVisible(false);
        ckbShowPrintDialog.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                setPrintProperties();
            }
        });

        pnlChoice.add(ckbShowRangeDialog);
        pnlChoice.add(ckbShowPrintDialog);

        // Compares by identity, so the legend is added only when the parent returns the
        // Locale.FRENCH instance itself.
        if (fr.getCurrentLocale() == Locale.FRENCH) {
            // The two blank labels act as spacers above the legend image.
            lblLegende = new JLabel("  ");
            pnlChoice.add(lblLegende);
            lblLegende = new JLabel("  ");
            pnlChoice.add(lblLegende);
            lblLegende = new JLabel(new ImageIcon(path + "legende.gif"));
            lblLegende.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            pnlChoice.add(lblLegende);
        }
        // Must run after rt and both checkboxes exist, because it reads the checkboxes and passes
        // the result to rt.
        setPrintProperties();
        container.add(pnlChoice, BorderLayout.WEST);

        pnlPreview = new JPanel();
        container.add(pnlPreview, BorderLayout.CENTER);

        pnlButtons = new JToolBar();
        pnlButtons.setFloatable(false);
        cancelButton = new JButton(new ImageIcon(path + "exit.gif"));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fr.setState(Frame.NORMAL);
                dispose();
            }
        });
        pnlButtons.add(cancelButton);

        container.add(pnlButtons, BorderLayout.NORTH);
        // This first preview uses index 0, the summary template. It also sets swtch to 1 before
        // the frame is shown, so the first activation keeps the providers built above.
        preview();
        show();
        toFront();
    }

    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Sets template and generates preview */
    final void preview() {
        swtch = 1;
        setTemplate();
        try {
            // Only template loading runs on this thread. An exception thrown by previewReport on
            // the new thread is not caught by this catch.
            rt.setReportTemplate(path + template);
            new Thread(new Runnable() {

                public void run() {
                    rt.previewReport(pnlPreview);
                }
            }).start();
        } catch (Exception ex) {
            System.err.println("Exception: " + ex);
        }
    }

    /** Sets property that controls whether range and printer dialog are shown */
    public void setPrintProperties() {
        // Each checkbox state is written as "yes" or "no" under its own key.
        prop.put("elixir.report.showrangedialog", ckbShowRangeDialog.isSelected() ? "yes" : "no");
        prop.put("elixir.report.showprintdialog", ckbShowPrintDialog.isSelected() ? "yes" : "no");
        // The whole property set is passed to the runtime on every change.
        rt.setDynamicParameters(prop);
    }

    /**
     * Passing 0 makes the next window activation reload data and preview again.
     */
    public void setSwtch(int i) {
        swtch = i;
    }

    private void setTemplate() {

        selected = lstForms.getSelectedIndex();
        // Index 0 maps to the summary, 1 to the slip and 2 to the transmitter template. Index -1
        // falls to default and leaves template unchanged.
        switch (selected) {
            case 0:
                template = new String("2004-T1204-Summary.template");
                break;
            case 1:
                template = new String("2004-T1204-Slip.template");
                break;
            case 2:
                template = new String("2004-T619-Transmitter.template");
                break;
            default:
                break;
        }
    }

    /**
     *  Data provider for the summary
     */
    public static class CustomDataProvider extends AbstractDataProvider {

        /**
         * Placeholder for the summary
         */
        private static Vector m_List = new Vector();

        /**
         * Constructs collection holding the summary if it has a BN1
         */
        public CustomDataProvider(Summary_Attributes_Class sum) {
            // m_List is static, so clearing it also empties the data that every earlier instance
            // of this class enumerates. sum must not be null.
            m_List.clear();
            // A summary without a BN1 is left out, so getData then enumerates nothing.
            if (sum.getsumBN1() != null) {
                m_List.addElement(sum);
            }
        }

        /**
         * @return enumeration of the summary
         */
        @Override
        public Enumeration getData() {
            // The enumeration runs over the live shared vector, not a copy.
            return m_List.elements();
        }
    }

    /**
     *  Data provider for the transmitter
     */
    public static class CustomDataProvider2 extends AbstractDataProvider {

        /**
         * Placeholder for transmitter
         */
        private static Vector m_List = new Vector();

        /**
         * Constructs collection holding the given transmitter
         */
        public CustomDataProvider2(Transmitter_Attributes_Class trans) {
            // Same shared static list as above; a null transmitter leaves it empty.
            m_List.clear();
            if (trans != null) {
                m_List.addElement(trans);
            }
        }

        /**
         * @return enumeration of Transmitters
         */
        @Override
        public Enumeration getData() {
            return m_List.elements();
        }
    }

    /**
     *  Data provider for the slips
     */
    public static class CustomDataProvider3 extends AbstractDataProvider {

        /**
         * Placeholder for slips collection
         */
        private static Vector m_List = new Vector();

        /**
         * Constructs collection of Slips from the vector
         */
        public CustomDataProvider3(Vector slips) {
            m_List.clear();
            // The empty check is needed because the do-while body would otherwise run once and
            // read index 0 of an empty vector.
            if (slips.size() != 0) {
                int ctr = 1;
                do {
                    // ctr runs from 1 to size and reads index ctr-1; for three slips it copies
                    // elements 0, 1 and 2 in order.
                    m_List.addElement(slips.elementAt(ctr - 1));
                    ctr++;
                } while (ctr <= slips.size());
            }
        }

        /**
         * @return enumeration of Slips
         */
        @Override
        public Enumeration getData() {
            return m_List.elements();
        }
    }
}
