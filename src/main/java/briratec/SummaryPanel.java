/*
 * Swing panel for the summary step: it takes a business number split across a 9-digit field and a
 * 4-digit field, shows the payer's name and address, and shows read-only totals for service
 * payments, goods-and-services payments and slips filed. The totals come from Compute and the
 * frame's slip list each time the panel is shown or relabelled. accept() validates the input,
 * points the user at the first error, and on success copies the fields into sa and hands sa to the
 * frame's attribute set. originalSa holds a snapshot of the field text that isDataModified()
 * compares against to mark the frame dirty. Amounts are kept in sa as plain English-locale strings
 * and shown in the frame's currency format.
 */
package briratec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import belvifen.Mod_10;
import belvifen.SmarterTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class  SummaryPanel
    extends JPanel
    implements KeyListener {

  JLabel bnLabel = new JLabel();
  JLabel servicePaymentsLabel = new JLabel();
  JLabel slipsFiledLabel = new JLabel();
  JLabel goodsPaymentsLabel = new JLabel();
   JPanel jPanel1 = new JPanel();
   JPanel jPanel2 = new JPanel();
  JButton acceptButton = new JButton();
  JButton clearButton = new JButton();
  JLabel summaryName1Label = new JLabel();
  JLabel summaryName2Label = new JLabel();
  JLabel summaryName3Label = new JLabel();
  JLabel summaryAdd1Label = new JLabel();
  JLabel summaryAdd2Label = new JLabel();
  JLabel summaryProvinceLabel = new JLabel();
  JLabel summaryCountryLabel = new JLabel();
  JLabel summaryPostalLabel = new JLabel();
  JLabel summaryCityLabel = new JLabel();

  /**
   * Computes the payment totals shown in the two read-only amount fields. It is built from the
   * parent frame in the constructor.
   */
  Compute T1204Compute = null;
  T1204Frame parent;
  /**
   * First part of the business number, filtered to at most 9 digits and checked with Mod_10 in
   * accept().
   */
  SmarterTextField sumInBn1 = new SmarterTextField();
  /**
   * Last part of the business number, filtered to at most 4 digits.
   */
  SmarterTextField sumInBn3 = new SmarterTextField();
JTextField  sumInServicePayments = new JTextField();
  /**
   * Slip count is a label, not an input, so accept() validates text that
   * populateCalculatedFields() wrote.
   */
  JLabel sumInSlipsFiled = new JLabel();
   JTextField sumInGoodsPayments = new JTextField();
   JPanel jPanel3 = new JPanel();
  XYLayout xYLayout4 = new XYLayout();
   JPanel jPanel4 = new JPanel();
   JPanel jPanel5 = new JPanel();
  XYLayout xYLayout5 = new XYLayout();
  XYLayout xYLayout6 = new XYLayout();
  /**
   * Per-check results of the last accept() call, reset at its start; errorFlag is set if any check
   * fails.
   */
  boolean errorFlag, bn1Error, bn2Error, bn3Error,
      yearError, slipsError1, slipsError2;

  /**
   * Status icon beside the business number: a star when valid, the error image when either part
   * fails.
   */
  JLabel jLabel3 = new JLabel();

  /**
   * Values committed from this panel; the amounts are stored as English-locale strings such as
   * "1234.5".
   */
  Summary_Attributes_Class sa = null;
  /**
   * Snapshot of the field text taken after showing or accepting, used only by isDataModified().
   */
  Summary_Attributes_Class originalSa = null;
   JPanel nameAddPanel = new JPanel();
  XYLayout xYLayout7 = new XYLayout();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  /**
   * Status icon for the slip count; jbInit() hides it, but accept() still sets its icon.
   */
  JLabel jLabel7 = new JLabel();
  Border border1;
  TitledBorder titledBorder1;

  /**
   * Static, so every SummaryPanel instance shares this border, and updateDisplay() retitles all of
   * them.
   */
  static TitledBorder titledBorder2;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel jLabel1;
  GridBagLayout gridBagLayout3 = new GridBagLayout();

  public SummaryPanel(T1204Frame parentFrame) {
    jLabel1 = new JLabel();
    // parent must be set before Compute is built and before jbInit(), because setValidationRules()
    // passes this.parent to the field filters.
    parent = parentFrame;
    T1204Compute = new Compute(parent);
    try {
      // A failure here is only printed, so the panel can be built partly laid out.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    sa = new Summary_Attributes_Class();

  }

  /* Validates the panel and saves its data when it is valid */
  public void accept() {

    //errorFlag  is set to true by any of the mandatory non validated fields in the panel
    //displays appropriate error/confirm message
    errorFlag = false;
    bn1Error = false;
    bn2Error = false;
    bn3Error = false;
    yearError = false;
    slipsError1 = false;
    slipsError2 = false;

    if (sa == null) {
      sa = new Summary_Attributes_Class();
    }
    // Both a length of exactly 9 and a passing Mod_10 check are required; a short number is
    // rejected before the check sees it.
    if ( (sumInBn1.getText().length() == 9) &&
        (Mod_10.isValid(sumInBn1.getText()))) {
      jLabel3.setIcon(new ImageIcon(SummaryPanel.class.getResource("star3.gif")));
    }
    else {
      errorFlag = true;
      bn1Error = true;
      jLabel3.setIcon(new ImageIcon(SummaryPanel.class.getResource("error.gif")));
    }

    // The filter caps this field at 4 digits, so in practice it must be exactly 4; "0000" has
    // length 4 but parses to 0 and is rejected. Only digits reach here because of the filter, so
    // parseInt does not get letters.
    if ( (sumInBn3.getText().length() >= 4) &&
        (Integer.parseInt(sumInBn3.getText()) != 0)) {
      // The star is restored only when the first part passed, so an error icon set for the first
      // part is not replaced.
      if (! (bn1Error)) {
        jLabel3.setIcon(new ImageIcon(SummaryPanel.class.getResource("star3.gif")));
      }
    }
    else {
      errorFlag = true;
      bn3Error = true;
      jLabel3.setIcon(new ImageIcon(SummaryPanel.class.getResource("error.gif")));
    }

    // Empty slip text is an error of its own; any other value must equal the number of rows in the
    // slip table, e.g. "3" with 3 rows passes.
    if (sumInSlipsFiled.getText().length() == 0) {
      slipsError1 = true;
      errorFlag = true;
      jLabel7.setIcon(new ImageIcon(SummaryPanel.class.getResource("error.gif")));

    }
    else if (Integer.parseInt(sumInSlipsFiled.getText()) ==
             SlipChoice_Panel.jTable1.getRowCount()) {
      jLabel7.setIcon(new ImageIcon(SummaryPanel.class.getResource("star3.gif")));
    }
    else {
      errorFlag = true;
      slipsError2 = true;
      jLabel7.setIcon(new ImageIcon(SummaryPanel.class.getResource("error.gif")));
    }

    // Only the first failing check, in the order first part, last part, empty slips, slip
    // mismatch, gets a dialog and focus.
    if (bn1Error) {

      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess6"),
                                    T1204Frame.res3.getString("bnTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      sumInBn1.grabFocus();
    }
    else if (bn3Error) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess6"),
                                    T1204Frame.res3.getString("bnTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      sumInBn3.grabFocus();
    }
    else if (slipsError1) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess14_1204"),
                                    T1204Frame.res3.getString("88Title_1204"),
                                    JOptionPane.DEFAULT_OPTION);
      sumInSlipsFiled.grabFocus();
    }
    else if (slipsError2) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess47"),
                                    T1204Frame.res3.getString("88Title_1204"),
                                    JOptionPane.DEFAULT_OPTION);
      sumInSlipsFiled.grabFocus();
    }

    // On error nothing is copied into sa; the frame shows the error text and the frame methods
    // changeTabState() and setMenuState(false) run.
    if (errorFlag) { //show the error in the frame's message labels
      T1204Frame.messLabel.setText(T1204Frame.res1.getString("messLabel2"));
      T1204Frame.messLabel.setIcon(new ImageIcon(SummaryPanel.class.getResource(
          "error.gif")));

      this.parent.messLabel2.setText(T1204Frame.res1.getString("messQuestion"));
      this.parent.messLabel2.setIcon(new ImageIcon(this.getClass().getResource(
          "question.gif")));
      this.parent.changeTabState();
      this.parent.setMenuState(false);
    }
    else { //if not in error, save the entered data
      // Personal data goes first, then the amounts are parsed from the display text, before the
      // fields are rebuilt from sa.
      savePersonalData();
      saveFinancialData();
      this.parent.t1204TabArea.setSelectedIndex(0);
      this.parent.SetAllTabState(true);
      // Refills the fields from sa and recomputes the totals, so the snapshot on the next line
      // matches what is displayed.
      populateSummaryPanel(sa);
      saveOriginalSummaryAttributes();
      displayStarIcons();
      this.parent.messLabel2.setText("");
      this.parent.messLabel2.setIcon(null);
    }

    // Paints at once so the new icons show before control returns.
    this.paint(this.getGraphics());

    // Runs on both branches; after a failed check the frame gets sa with its earlier values.
    this.parent.m_allAtt.setSummary(sa);
  }

  void acceptButton_actionPerformed(ActionEvent e) {
    accept();
  }

  void clearButton_actionPerformed(ActionEvent e) {

    // The dialog is owned by the frame, not the panel.
    int iResponse = JOptionPane.showConfirmDialog(this.parent,
                                                  T1204Frame.res4.getString(
        "clearMsg"), T1204Frame.res4.getString("clearTitle"),
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE);

    // Only a Yes answer clears; focus goes back to the first business number field either way.
    if (iResponse == JOptionPane.YES_OPTION) {
      initPanel();
      this.parent.messLabel2.setText("");
      this.parent.messLabel2.setIcon(null);
    }
    sumInBn1.requestFocus();
  }

  public void displayStarIcons() {
    // One icon instance is shared by both status labels and the frame's message label.
    ImageIcon image = new ImageIcon(SummaryPanel.class.getResource("star3.gif"));
    jLabel3.setIcon(image);
    jLabel7.setIcon(image);
    // Puts back the frame's normal message after an error was shown.
    this.parent.messLabel.setText(T1204Frame.res1.getString("messLabel"));
    this.parent.messLabel.setIcon(image);
    image = null;
  }

  /**
   * Reads the amounts from the field sa, not from formattedSa, and writes them into formattedSa in
   * nbFormat. For example "1234.5" is parsed by Double.valueOf and formatted by nbFormat. Null or
   * empty amounts are skipped and leave formattedSa as it was.
   */
  public void formatData(Summary_Attributes_Class formattedSa, NumberFormat nbFormat) {

    Double userCurrency;

    if ( (sa.getsumService() != null) && (sa.getsumService().length() != 0)) {

      userCurrency = Double.valueOf(sa.getsumService());
      formattedSa.setsumService(nbFormat.format(userCurrency));
    }

    if ( (sa.getsumServicesGoods() != null) &&
        (sa.getsumServicesGoods().length() != 0)) {

      userCurrency = Double.valueOf(sa.getsumServicesGoods());
      formattedSa.setsumServicesGoods(nbFormat.format(userCurrency));
    }
  }

  /**
   * Clears only the two business number fields; the computed totals and slip count stay as they
   * are.
   */
  public void initPanel() {
    displayStarIcons();
    sumInBn1.setText("");
    sumInBn3.setText("");

    parent.SetAllTabState(true);
    // The return value is ignored; the call is kept for its side effect of marking the frame dirty
    // if the cleared fields differ from the snapshot.
    isDataModified();
  }

  public void initializeSummaryWin() {
    summaryName1Label.setText("");
    summaryName2Label.setText("");
    summaryName3Label.setText("");
    summaryAdd1Label.setText("");
    summaryAdd2Label.setText("");
    summaryCityLabel.setText("");
    summaryProvinceLabel.setText("");
    summaryCountryLabel.setText("");
    summaryPostalLabel.setText("");
  }

  /**
   * Returns false until a snapshot exists. Each getter of the snapshot must be non-null, since
   * equals is called on it. The payment fields are compared as display text, so the same amount in
   * another format counts as a change. It can set the frame dirty but never clears that flag.
   */
  public boolean isDataModified() {

    boolean bModified = false;

    if (originalSa != null) {
      bModified = bModified || !originalSa.getsumBN1().equals(sumInBn1.getText());
      bModified = bModified || !originalSa.getsumBN3().equals(sumInBn3.getText());
      bModified = bModified ||
          !originalSa.getsumNumberSlip().equals(sumInSlipsFiled.getText());
      bModified = bModified ||
          !originalSa.getsumService().equals(sumInServicePayments.getText());
      bModified = bModified ||
          !originalSa.getsumServicesGoods().equals(sumInGoodsPayments.getText());

      if (bModified) {
        this.parent.setIsDirty(true);
      }
    }

    return bModified;
  }

  /**
   * Checks only the business number parts; unlike accept(), it does not test the slip count and
   * sets no icons.
   */
  public boolean isDataValid() {
    //----------- verifies data validity -------------------------
    if(!Mod_10.isValid(sumInBn1.getText()))
        return false;

    // Same rule as accept(): length at least 4 and not all zeros.
    if ( (sumInBn3.getText().length() >= 4) &&
        (Integer.parseInt(sumInBn3.getText()) != 0)) {
      return true;
    }

    return false;
  }

  void jbInit() throws Exception {

    this.setValidationRules();
    sumInBn1.addKeyListener(this);
    sumInBn3.addKeyListener(this);

    // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so Enter pressed or released anywhere in the window
    // is bound to the accept button's "released" action.
    acceptButton.getInputMap(2).put(KeyStroke.getKeyStroke("ENTER"), "released");
    acceptButton.getInputMap(2).put(KeyStroke.getKeyStroke("released ENTER"),
                                    "released");

    titledBorder1 = new TitledBorder("");
    // Default title, replaced from the resource bundle in updateDisplay().
    titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(new Color(
        153, 153, 153), 2), "Name and address of payer");
    jLabel7.setVisible(false);
    border1 = BorderFactory.createLineBorder(Color.gray, 2);
    // The panel and the two inner grid panels use GridBagLayout; the three sub-panels and the
    // address box use XYLayout with fixed pixel positions.
    this.setLayout(gridBagLayout3);
    jPanel1.setLayout(gridBagLayout2);
    jPanel2.setLayout(gridBagLayout1);
    jPanel3.setLayout(xYLayout4);
    jPanel4.setLayout(xYLayout5);
    jPanel5.setLayout(xYLayout6);
    jLabel3.setIcon(new ImageIcon(SummaryPanel.class.getResource("star3.gif")));
    nameAddPanel.setLayout(xYLayout7);
    nameAddPanel.setBorder(border1);
    jLabel4.setOpaque(true);
    jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
    jLabel4.setBackground(Color.gray);
    jLabel4.setForeground(Color.white);
    jLabel4.setBorder(BorderFactory.createLineBorder(Color.black));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setText("88");
    jLabel5.setOpaque(true);
    jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
    jLabel5.setBackground(Color.gray);
    jLabel5.setForeground(Color.white);
    jLabel5.setBorder(BorderFactory.createLineBorder(Color.black));
    jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel5.setText("82");
    jLabel6.setOpaque(true);
    jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
    jLabel6.setForeground(Color.white);
    jLabel6.setBackground(Color.gray);
    jLabel6.setBorder(BorderFactory.createLineBorder(Color.black));
    jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel6.setText("84");
    jLabel7.setIcon(new ImageIcon(SummaryPanel.class.getResource("star3.gif")));
    // Tab order runs in a loop: first part, last part, accept, clear, then back to the first part.
    sumInBn1.setNextFocusableComponent(sumInBn3);
    sumInSlipsFiled.setBackground(Color.lightGray);
    sumInSlipsFiled.setBorder(BorderFactory.createLoweredBevelBorder());
    sumInSlipsFiled.setRequestFocusEnabled(false);
    sumInSlipsFiled.setHorizontalAlignment(SwingConstants.RIGHT);
    sumInServicePayments.setBackground(Color.lightGray);
    // The amount fields are disabled and not editable, so only populateCalculatedFields() and
    // populateFinancialFields() set them; disabled text is kept black so it stays readable.
    sumInServicePayments.setEnabled(false);
    sumInServicePayments.setBorder(BorderFactory.createLoweredBevelBorder());
    sumInServicePayments.setOpaque(false);
    sumInServicePayments.setDisabledTextColor(Color.black);
    sumInServicePayments.setEditable(false);
    sumInServicePayments.setHorizontalAlignment(SwingConstants.RIGHT);
    sumInGoodsPayments.setBackground(Color.lightGray);
    sumInGoodsPayments.setEnabled(false);
    sumInGoodsPayments.setBorder(BorderFactory.createLoweredBevelBorder());
    sumInGoodsPayments.setOpaque(false);
    sumInGoodsPayments.setDisabledTextColor(Color.black);
    sumInGoodsPayments.setEditable(false);
    sumInGoodsPayments.setHorizontalAlignment(SwingConstants.RIGHT);
    acceptButton.setNextFocusableComponent(clearButton);
    jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
    // Showing the panel recomputes the totals and retakes the snapshot.
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        this_componentShown(e);
      }
    });

    servicePaymentsLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    goodsPaymentsLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    slipsFiledLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    bnLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    nameAddPanel.setBorder(titledBorder2);
    sumInBn3.setNextFocusableComponent(acceptButton);
    jLabel1.setText("RP");
    summaryAdd1Label.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryName1Label.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryCityLabel.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryCountryLabel.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryAdd2Label.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryName2Label.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryProvinceLabel.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryName3Label.setFont(new java.awt.Font("SansSerif", 0, 10));
    summaryPostalLabel.setFont(new java.awt.Font("SansSerif", 0, 10));
    clearButton.setNextFocusableComponent(sumInBn1);

    this.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(1, 1, 0, 1), 0, 0));

    jPanel1.add(jPanel3, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(1, 0, 0, 1), 9, 19));

    jPanel3.add(sumInBn1, new XYConstraints(27, 31, 78, -1));
    jPanel3.add(bnLabel, new XYConstraints(27, 18, 138, 13));
    jPanel3.add(jLabel1, new XYConstraints(106, 31, 18, 21));
    jPanel3.add(sumInBn3, new XYConstraints(124, 31, 37, -1));
    jPanel3.add(jLabel3, new XYConstraints(163, 33, -1, -1));
    // Most address labels sit in jPanel3 at x 406, on top of nameAddPanel placed at x 400; only
    // country and postal code are children of nameAddPanel itself.
    jPanel3.add(summaryCityLabel, new XYConstraints(406, 101, 271, 17));
    jPanel3.add(summaryName1Label, new XYConstraints(406, 18, 271, 20));
    jPanel3.add(summaryName2Label, new XYConstraints(406, 36, 271, 17));
    jPanel3.add(summaryName3Label, new XYConstraints(406, 52, 271, 17));
    jPanel3.add(summaryAdd1Label, new XYConstraints(406, 68, 271, 17));
    jPanel3.add(summaryAdd2Label, new XYConstraints(406, 83, 271, 19));
    jPanel3.add(summaryProvinceLabel, new XYConstraints(406, 118, 95, 13));
    jPanel3.add(nameAddPanel, new XYConstraints(400, 1, 312, 133));
    nameAddPanel.add(summaryCountryLabel, new XYConstraints(104, 94, 50, 14));
    nameAddPanel.add(summaryPostalLabel, new XYConstraints(165, 94, 92, 14));

    jPanel1.add(jPanel4, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 6, 0), 58, 187));

    jPanel4.add(sumInSlipsFiled, new XYConstraints(27, 29, 118, 22));
    jPanel4.add(jLabel4, new XYConstraints(4, 29, 21, 21));
    jPanel4.add(jLabel7, new XYConstraints(146, 31, -1, -1));
    jPanel4.add(slipsFiledLabel, new XYConstraints(27, 16, 205, 13));

    jPanel1.add(jPanel5, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 6, 1),
                                                124, 116));
    jPanel5.add(sumInServicePayments, new XYConstraints(125, 27, 124, -1));
    jPanel5.add(jLabel5, new XYConstraints(103, 27, 21, 21));
    jPanel5.add(sumInGoodsPayments, new XYConstraints(125, 94, 124, -1));
    jPanel5.add(jLabel6, new XYConstraints(103, 94, 21, 21));
    jPanel5.add(servicePaymentsLabel, new XYConstraints(125, 15, 237, 11));
    jPanel5.add(goodsPaymentsLabel, new XYConstraints(125, 81, 290, 12));
    this.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 1, 0, 1), 0, 0));

    jPanel2.add(clearButton, new GridBagConstraints(1, 0, 1, 1,
        0.0, 0.0
        , GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(15, 28, 15, 249), 15,
        5));
    jPanel2.add(acceptButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(15, 248, 15, 0), 15, 5));

    acceptButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        acceptButton_actionPerformed(e);
      }
    });

    clearButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearButton_actionPerformed(e);
      }
    });
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
    // Key releases in the business number fields are passed on to the frame's handler.
    parent.this_keyReleased(e);
  }

  public void keyTyped(KeyEvent e) {
  }

/**
 * Totals are shown in the frame's currency format but stored in English form with at most 2
 * decimals and no grouping. For example 1234.5 is stored as "1234.5", while the field shows it as
 * the frame's format prints it.
 */
void populateCalculatedFields() {

    double number = 0;

    NumberFormat currentCurrencyFormat = parent.currentCurrencyFormat;
    NumberFormat englishLocaleNumberFormat = NumberFormat.getNumberInstance(Locale.
        ENGLISH);

    englishLocaleNumberFormat.setMaximumFractionDigits(2);
    englishLocaleNumberFormat.setMaximumFractionDigits(2);
    englishLocaleNumberFormat.setGroupingUsed(false);

     number = T1204Compute.computeTotalServicePayments();
     sumInServicePayments.setText(parent.currentCurrencyFormat.format(number));
     sa.setsumService(englishLocaleNumberFormat.format(number));

     number = T1204Compute.computeTotalServicesGoodsPayments();
     sumInGoodsPayments.setText(parent.currentCurrencyFormat.format(number));
     sa.setsumServicesGoods(englishLocaleNumberFormat.format(number));

     // The slip count comes from the frame's slip choice and is written both to the label and to
     // sa.
     sumInSlipsFiled.setText(String.valueOf(parent.slipChoice.getNumberOfSlips()));
     sa.setsumNumberSlip(String.valueOf(parent.slipChoice.getNumberOfSlips()));

}

  /**
   * Reverses the storage format: parses the English strings in sa with Double.valueOf and shows
   * them in the frame's currency format. Null or empty amounts leave the fields as they were.
   */
  void populateFinancialFields() {

    Double userCurrency;

    if ( (sa.getsumService() != null) && (sa.getsumService().length() != 0)) {

      userCurrency = Double.valueOf(sa.getsumService());
      sumInServicePayments.setText(parent.currentCurrencyFormat.format(
          userCurrency));
    }

    if ( (sa.getsumServicesGoods() != null) &&
        (sa.getsumServicesGoods().length() != 0)) {

      userCurrency = Double.valueOf(sa.getsumServicesGoods());
      sumInGoodsPayments.setText(parent.currentCurrencyFormat.format(userCurrency));
    }

  }

  /**
   * The parameter hides the field sa for the copy into the fields, but populateCalculatedFields()
   * at the end writes the new totals into the field sa.
   */
  void populateSummaryPanel(Summary_Attributes_Class sa) {

    sumInBn1.setText(sa.getsumBN1());
    sumInBn3.setText(sa.getsumBN3());
    sumInSlipsFiled.setText(sa.getsumNumberSlip());

    summaryName1Label.setText(sa.getextraName1());
    summaryName2Label.setText(sa.getextraName2());
    summaryName3Label.setText(sa.getextraName3());
    summaryAdd1Label.setText(sa.getextraAdd1());
    summaryAdd2Label.setText(sa.getextraAdd2());
    summaryCityLabel.setText(sa.getextraCity());
    summaryProvinceLabel.setText(sa.getextraFinalProvince());
    summaryCountryLabel.setText(sa.getextraFinalCountry());
    summaryPostalLabel.setText(sa.getextraPostalCode());

    populateCalculatedFields();

  }

  /**
   * Pads the decimals after decimalSeparator up to iNbOfZeroWanted, e.g. "12.5" with '.' and 2:
   * the separator is at index 2 of 4 characters, 1 digit is already there, so one "0" is added,
   * giving "12.50". A number with no separator gets the separator plus "00" whatever
   * iNbOfZeroWanted is. Extra digits are never cut, and null comes back as null.
   */
  public static String rightFloatPadding(String strFloat,
                                         char decimalSeparator,
                                         int iNbOfZeroWanted) {

    int i = 0;
    int iNbOfZeroNeeded = 0;
    int iSeparatorIndex = -1;
    int iNbOfZeroAlreadyThere = 0;
    String strReturn = strFloat;

    if (strFloat != null) {
      strReturn = strReturn.trim();

      // The index is taken in the untrimmed string while zeros are added to the trimmed one; only
      // the count of characters after the separator is used.
      iSeparatorIndex = strFloat.indexOf(decimalSeparator);

      if (iSeparatorIndex != -1) {
        //if it is a regular number
        iNbOfZeroAlreadyThere = strFloat.length() - iSeparatorIndex - 1;

        iNbOfZeroNeeded = iNbOfZeroWanted - iNbOfZeroAlreadyThere;

        for (i = 0; i < iNbOfZeroNeeded; i++) {
          strReturn += "0";
        }
      }
      else if (strReturn.length() != 0) {
        //-------------- INTEGER -----------------------------------------------------------------
        strReturn = strReturn + decimalSeparator + "00";
      }
    }

    return strReturn;
  }

  /**
   * Same as the version above with '.' fixed as the separator, e.g. "7" gives "7.00" and "7.125"
   * with 2 stays "7.125".
   */
  public static String rightFloatPadding(String strFloat,
                                         int iNbOfZeroWanted) {
    int i = 0;
    int iNbOfZeroNeeded = 0;
    int iPeriodIndex = -1;
    int iNbOfZeroAlreadyThere = 0;
    String strReturn = strFloat;

    if (strFloat != null) {
      strReturn = strReturn.trim();

      iPeriodIndex = strFloat.indexOf(".");

      if (iPeriodIndex != -1) {
        //if it is a regular number
        iNbOfZeroAlreadyThere = strFloat.length() - iPeriodIndex - 1;

        iNbOfZeroNeeded = iNbOfZeroWanted - iNbOfZeroAlreadyThere;

        for (i = 0; i < iNbOfZeroNeeded; i++) {
          strReturn += "0";
        }
      }
      else if (strReturn.length() != 0) {
        //-------------- INTEGER -----------------------------------------------------------------
        strReturn = strReturn + ".00";
      }
    }

    return strReturn;
  }

  /**
   * Replaces the frame's shared currency format with a number format for the current locale that
   * shows exactly 2 decimals and no grouping, so the other display methods change format from here
   * on.
   */
  private void saveFinancialData() {

    NumberFormat currentCurrencyFormat = parent.currentCurrencyFormat;

    NumberFormat englishLocaleNumberFormat = NumberFormat.getNumberInstance(Locale.
        ENGLISH);

    String strTemp;
    double dNumber = 0;

    parent.currentCurrencyFormat = NumberFormat.getNumberInstance(parent.
        getCurrentLocale());
    parent.currentCurrencyFormat.setMaximumFractionDigits(2);
    parent.currentCurrencyFormat.setMinimumFractionDigits(2);
    parent.currentCurrencyFormat.setGroupingUsed(false);

    englishLocaleNumberFormat.setMaximumFractionDigits(2);
    englishLocaleNumberFormat.setMaximumFractionDigits(2);
    englishLocaleNumberFormat.setGroupingUsed(false);

    try {
      // parse reads a number from the start of the text and ignores what follows, so the added
      // space does no harm; text with no leading number throws ParseException. For example
      // "1234,50" under a comma-decimal locale gives 1234.5, stored as "1234.5".
      strTemp = parent.currentCurrencyFormat.parse(sumInServicePayments.getText() +
          " ").toString();
      dNumber = parent.currentCurrencyFormat.parse(sumInServicePayments.getText() +
                                                   " ").
          doubleValue();
      sa.setsumService(englishLocaleNumberFormat.format(dNumber));
    }
    catch (Exception e) {
      System.out.println("Error parsing Service Payments amount.");
      // On a parse error the method returns early, so the goods amount is not saved either and sa
      // keeps its earlier amounts.
      return;
    }

    try {
      strTemp = parent.currentCurrencyFormat.parse(sumInGoodsPayments.getText() +
                                                   " ").
          toString();
      dNumber = parent.currentCurrencyFormat.parse(sumInGoodsPayments.getText() +
                                                   " ").
          doubleValue();
      sa.setsumServicesGoods(englishLocaleNumberFormat.format(dNumber));
    }
    catch (Exception e) {
      System.out.println("Error parsing Service and Goods Payments amount.");
      return;
    }

  }

  /**
   * Creates the snapshot on first use and then overwrites it in place with the current text of all
   * five fields, including the formatted amounts.
   */
  private void saveOriginalSummaryAttributes() {

    if (originalSa == null) {
      originalSa = new Summary_Attributes_Class();
    }

    originalSa.setsumBN1(sumInBn1.getText());
    originalSa.setsumBN3(sumInBn3.getText());
    originalSa.setsumNumberSlip(sumInSlipsFiled.getText());
    originalSa.setsumService(sumInServicePayments.getText());
    originalSa.setsumServicesGoods(sumInGoodsPayments.getText());
  }

  /**
   * Only the business number parts and slip count are copied here; amounts are handled by
   * saveFinancialData().
   */
  private void savePersonalData() {
    sa.setsumBN1(sumInBn1.getText());
    sa.setsumBN3(sumInBn3.getText());
    sa.setsumNumberSlip(sumInSlipsFiled.getText());
  }

  /**
   * Fills the address labels from the field sa without touching the business number or recomputing
   * totals.
   */
  public void setSummaryWin() {

    summaryName1Label.setText(sa.getextraName1());
    summaryName2Label.setText(sa.getextraName2());
    summaryName3Label.setText(sa.getextraName3());
    summaryAdd1Label.setText(sa.getextraAdd1());
    summaryAdd2Label.setText(sa.getextraAdd2());
    summaryCityLabel.setText(sa.getextraCity());
    summaryProvinceLabel.setText(sa.getextraFinalProvince());
    summaryCountryLabel.setText(sa.getextraFinalCountry());
    summaryPostalLabel.setText(sa.getextraPostalCode());

  }

  /**
   * Called from jbInit() before the key listeners are added, which is why parent must already be
   * set.
   */
  private void setValidationRules() {

    // business number fields accept digits only, with a fixed maximum length
    SmarterTextField.setUpFieldFilter(sumInBn1,
                                      "0123456789",
                                      9, false, this.parent);

    SmarterTextField.setUpFieldFilter(sumInBn3,
                                      "0123456789",
                                      4, false, this.parent);
  }

  /**
   * Each time the panel is shown, focus goes to the first business number field and the totals are
   * recomputed from the current slips. The snapshot is taken after that, so fresh totals do not
   * count as a user change.
   */
  void this_componentShown(ComponentEvent e) {

    transferFocus();
    sumInBn1.requestFocus();

    populateCalculatedFields();

    saveOriginalSummaryAttributes();

  }

  /**
   * Relabels the panel from the frame's resource bundles; the static border title changes for
   * every instance.
   */
  void updateDisplay() {
    acceptButton.setText(T1204Frame.res1.getString("acceptButton"));
    clearButton.setText(T1204Frame.res1.getString("clearButton"));
    bnLabel.setText(T1204Frame.res1.getString("bn"));
    slipsFiledLabel.setText(T1204Frame.res1.getString("t1204Slips"));
    servicePaymentsLabel.setText(T1204Frame.res1.getString("summService"));
    goodsPaymentsLabel.setText(T1204Frame.res1.getString("summGoods"));

    titledBorder2.setTitle(T1204Frame.res1.getString("nameAddT1204"));

    sumInBn1.setToolTipText(T1204Frame.res3.getString("toolSummBN"));
    jLabel1.setToolTipText(T1204Frame.res3.getString("toolSummBN"));
    sumInBn3.setToolTipText(T1204Frame.res3.getString("toolSummBN"));

  // Recomputing reprints the totals in the frame's current currency format after a change of
  // language.
  populateCalculatedFields();

  }

}
