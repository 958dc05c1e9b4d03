/*
 * Collects a filer's return type, names, transmitter number, tax year, address, filer type,
 * contact phone and language, then checks and stores those entries. accept() checks the required
 * fields and marks each one with a status icon. It shows one dialog for the first failing field,
 * in a fixed order, and only when nothing fails copies the values into the parent frame's summary
 * attributes and this panel's transmitter attributes before switching tabs.
 * saveOriginalEmployerAttributes() takes a snapshot each time the panel is shown or relabelled,
 * and isDataModified() and the combo handlers compare against it to mark the frame dirty.
 * populateEmployerPanel() loads stored values, initPanel() blanks them, and updateDisplay()
 * reloads localized text.
 */
package briratec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import belvifen.Belvifen_Constants;
import belvifen.Belvifen_Utility_Class;
import belvifen.Postal_Class;
import belvifen.SmarterTextField;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * A Swing panel that also registers itself as the key listener of each of its text fields, so that
 * every key release in those fields is passed on to the parent frame.
 */
public class Employer_Panel
    extends JPanel
    implements KeyListener {

  /**
   * Set by accept() when any required field fails. While it is set, nothing is saved and the frame
   * is put into its error state.
   */
  boolean errorFlag;
  /**
   * Per-field failure flags. accept() clears them at its start and then uses them to pick which
   * single dialog to show and which field gets focus.
   */
  boolean add1Error, name1Error, cityError, provError, postalError, postalUSError,
      typeIndicatorError, contNameError, contAreaError, contPhoneError, languageError,
      rtnTypeIndicatorError;
  
  /**
   * Owning frame, assigned in the constructor. This panel writes to its summary attributes, tabs,
   * message labels, menu state and dirty flag.
   */
  T1204Frame parent;

  // snapshot of the values shown when the panel was last displayed
  Transmitter_Attributes_Class originalTa = null;

  //employer panel
  static JRadioButton employRadioOther = new JRadioButton();
  /**
   * Static, so every Employer_Panel instance shares this group and its buttons. Besides English
   * and French it holds the hidden jRadioLangNone, which lets the code leave both visible choices
   * unselected.
   */
  static ButtonGroup languageGroup = new ButtonGroup();
  static JRadioButton employRadioEnglish = new JRadioButton();
  static JRadioButton employRadioFrench = new JRadioButton();
  /**
   * Holds self, other and the hidden jRadioSelfNone. Selecting the hidden button is how initPanel
   * shows that no filer type has been chosen.
   */
  ButtonGroup filerTypeGroup;
  /**
   * Status icon labels beside the fields. 110 is postal code, 111 contact name, 112 area code, 113
   * phone, 114 language and 115 filer type, and jLabel116 sits on the return-type row. Each shows
   * either the star or an error or question image.
   */
  JLabel jLabel110;
  JLabel jLabel111;
  JLabel jLabel112;
  JLabel jLabel113;
  JLabel jLabel114;
  JLabel jLabel115;
  JLabel jLabel116;
  /**
   * Static group of original, amendment and the hidden radioRtnTypeNone. Having the hidden button
   * selected means no return type is chosen, which accept() and isDataValid() reject.
   */
  static ButtonGroup rtnTypeGroup = new ButtonGroup();
  static JRadioButton employRadioSelf = new JRadioButton();
  /**
   * The buttons and labels declared static here belong to the class, not to one panel, so
   * updateDisplay() on any instance relabels the same components.
   */
  static JButton acceptButton = new JButton();
  static JButton clearButton = new JButton();
  static JLabel filerTypeLabel = new JLabel();
  static JLabel langLabel = new JLabel();
  static JLabel nameMainLabel = new JLabel();
  static JLabel addMainLabel = new JLabel();
  static JLabel add1Label = new JLabel();
  static JLabel add2Label = new JLabel();
  static JLabel cityLabel = new JLabel();
  static JLabel provLabel = new JLabel();
  static JLabel countryLabel = new JLabel();
  static JLabel postLabel = new JLabel();
  static JLabel nameMessLabel = new JLabel();
  static JLabel accNameLabel = new JLabel();
  static JLabel accPhoneLabel = new JLabel();
  JLabel transLabel1;
  static JLabel transLabel2 = new JLabel();
  static JLabel accExtLabel = new JLabel();

  static JLabel name1Label = new JLabel();
  static JLabel name2Label = new JLabel();
  static JLabel name3Label = new JLabel();
  static JLabel accAreaLabel = new JLabel();
  /**
   * These fields and combo boxes are static as well, so their text and selection are shared by all
   * instances. The other text fields below are created per instance in the constructor.
   */
  static SmarterTextField employInName3 = new SmarterTextField();
  static SmarterTextField  employInNumber = new SmarterTextField();
  static JComboBox employProvinceComboBox = new JComboBox();
  static JComboBox employCountryComboBox = new JComboBox();
  static SmarterTextField employInAcctName = new SmarterTextField();
  /**
   * Instance text fields created in the constructor. Their input filters are installed by
   * setValidationRules() during jbInit().
   */
  SmarterTextField employInAcctAreaCode;
  SmarterTextField employInAcctPhone;
  SmarterTextField employInAcctExt;
  SmarterTextField employInAdd1;
  SmarterTextField employInAdd2;
  SmarterTextField employInCity;
  SmarterTextField employInName1;
  SmarterTextField employInName2;
  SmarterTextField employInPostal;
  JLabel jLabel12;
  JLabel jLabel13;
  JLabel jLabel14;
  JLabel jLabel17;
  JLabel jLabel19;
  /**
   * Hidden member of filerTypeGroup. initPanel() selects it, and isDataValid() treats it being
   * selected as a missing filer type.
   */
  JRadioButton jRadioSelfNone;
  JPanel jPanel1, jPanel2, jPanel3, jPanel4, jPanel5, jPanel6, jPanel7;
  JPanel jPanel8;
  /**
   * Hidden member of languageGroup. initPanel() selects it, and isDataValid() treats it being
   * selected as a missing language.
   */
  JRadioButton jRadioLangNone;

  FlowLayout flowLayout1;
  FlowLayout flowLayout2;
  GridBagLayout gridBagLayout3;
  XYLayout xYLayout5;
  GridBagLayout gridBagLayout1;
  XYLayout xYLayout3;
  GridBagLayout gridBagLayout2;
  XYLayout xYLayout4;
  /**
   * Set by the clear handler just before initPanel(). It makes initPanel() keep the current return
   * type, and initPanel() resets it at once.
   */
  boolean clearBtnPressed;
  /**
   * True only while updateDisplay() swaps the combo box models. This stops the province, country
   * and year handlers from treating those programmatic changes as user edits.
   */
  boolean bIsChangingLanguage;
  JLabel rtnTypeLabel;
  JRadioButton radioRtnTypeOriginal;
  JRadioButton radioRtnTypeAmendment;
  JRadioButton radioRtnTypeNone;
  /**
   * Its model is filled from Belvifen_Constants.aryTaxationYears at the end of jbInit(). Its
   * selected item is read as a String for saving and for the snapshot.
   */
  JComboBox taxYearComboBox;
  JLabel yearErrorLabel;
  JLabel yearLabel;
  /**
   * Tax year captured by saveOriginalEmployerAttributes() together with originalTa. Because both
   * are set in the same call, it is non-null whenever originalTa is.
   */
  String originalTaxYear;
  /**
   * Transmitter attributes filled in by accept() and savePersonalData(). At the end of every
   * accept(), whether it passed or failed, they are handed to parent.m_allAtt.
   */
  Transmitter_Attributes_Class ta = new Transmitter_Attributes_Class();
  FlowLayout flowLayout3;

  /**
   * Creates the per-instance components, stores the parent frame and then builds the layout in
   * jbInit().
   */
  public Employer_Panel(T1204Frame parentFrame) {
   jPanel1 = new JPanel();
   jPanel2 = new JPanel();
   jPanel3 = new JPanel();
   jPanel4 = new JPanel();
   jPanel5 = new JPanel();
   jPanel6 = new JPanel();
   jPanel7 = new JPanel();
   filerTypeGroup = new ButtonGroup();
   radioRtnTypeOriginal = new JRadioButton();
   radioRtnTypeAmendment = new JRadioButton();
   jRadioSelfNone = new JRadioButton();
   jRadioLangNone = new JRadioButton();
   radioRtnTypeNone = new JRadioButton();
   yearErrorLabel = new JLabel();
   yearLabel = new JLabel();
   employInName1 = new SmarterTextField();
   employInName2 = new SmarterTextField();
   employInAdd1 = new SmarterTextField();
   employInAdd2 = new SmarterTextField();
   employInCity = new SmarterTextField();
   employInPostal = new SmarterTextField();
   employInAcctAreaCode = new SmarterTextField();
   employInAcctPhone = new SmarterTextField();
   employInAcctExt = new SmarterTextField();
   taxYearComboBox = new JComboBox();
   transLabel1 = new JLabel();
   jLabel12 = new JLabel();
   jLabel13 = new JLabel();
   jLabel14 = new JLabel();
   jLabel17 = new JLabel();
   jLabel19 = new JLabel();
   jLabel110 = new JLabel();
   jLabel111 = new JLabel();
   jLabel112 = new JLabel();
   jLabel113 = new JLabel();
   jLabel114 = new JLabel();
   jLabel115 = new JLabel();
   flowLayout1 = new FlowLayout();
   flowLayout2 = new FlowLayout();
   gridBagLayout1 = new GridBagLayout();
   gridBagLayout2 = new GridBagLayout();
   gridBagLayout3 = new GridBagLayout();
   xYLayout3 = new XYLayout();
   xYLayout4 = new XYLayout();
   xYLayout5 = new XYLayout();
   rtnTypeLabel = new JLabel();
   jLabel116 = new JLabel();
   flowLayout3 = new FlowLayout();
   jPanel8 = new JPanel();
    // parent has to be assigned before jbInit(), because setValidationRules() passes it to every
    // field filter.
    parent = parentFrame;
    try {
      jbInit();
    }
    catch (Exception ex) {
      // A failure in jbInit() is only printed. The panel is still constructed with whatever
      // jbInit() had completed.
      ex.printStackTrace();
    }
  }

  /**
   * Checks every required field and sets each status icon to star, error or question. It then
   * shows one dialog for the highest-priority problem. If there is no error and no warning, it
   * saves into the summary and transmitter attributes, derives the country from the province, and
   * moves to tab 1 by a path chosen by filer type. Otherwise it sets the frame's error message and
   * disables the other tabs and menus.
   */
  public void accept() {

    // Every flag is cleared first, so a failure from an earlier call cannot block this one.
    errorFlag = false;
    boolean yearError = false;
    rtnTypeIndicatorError = false;
    typeIndicatorError = false;
    name1Error = false;
    add1Error = false;
    cityError = false;
    provError = false;
    postalError = false;
    postalUSError = false;
    contNameError = false;
    contAreaError = false;
    contPhoneError = false;
    languageError = false;
    // Only an unconfirmed tax year sets this flag. Like errorFlag it blocks saving, but it leaves
    // the main message in its normal, non-error text.
    boolean warningFlag = false;

    // Guards against ta having been set to null elsewhere, so the setters below always have an
    // object to write to.
    if (ta == null) {
      ta = new Transmitter_Attributes_Class();
    }

    // The frame's third message label holds the localized text of the return type recorded so far.
    // It is compared with resource strings to detect a switch between amendment and original.
    if (radioRtnTypeOriginal.isSelected()) {
      String currentMsg = parent.messLabel3.getText();

      // An empty label means no type has been recorded yet, so the choice is stored directly in
      // the else branch. A non-empty label that matches neither resource string changes nothing
      // here.
      if (currentMsg != null && !currentMsg.equals("")) {
        if (currentMsg.equals(T1204Frame.res1.getString("amend2"))) {
          Object[] options = {T1204Frame.res1.getString("continueButton"),
                             T1204Frame.res1.getString("cancelButton")};
          // The dialog returns the index of the button pressed. Continue is index 0, which equals
          // YES_OPTION, and Cancel is index 1, which equals NO_OPTION. Closing the window returns
          // CLOSED_OPTION, which matches neither branch, so the radio selection stays as the user
          // left it.
          int result = JOptionPane.showOptionDialog(this,
              T1204Frame.res4.getString("chgRtnTypeAtoOMsg"),
              T1204Frame.res4.getString("chgRtnTypeTitle"),
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null, options, null);

          if (result == JOptionPane.YES_OPTION) {
            //change to original btn
            parent.setRtnTypeLabel("O");
            ta.settransRtn_tcd("O");
            parent.summary.sa.setsumRtn_tcd("O");

            // A change of type is pushed to every slip row as well, so the frame label, the
            // summary, the transmitter and all slips carry the same code.
            for (int x = 0; x < parent.slipChoice.getNumberOfSlips(); x++) {
              Slip_Attributes_Class y = parent.slipChoice.t1204Model.getRow(x) ;
              y.setslipRtn_tcd("O");
              parent.slipChoice.t1204Model.update(y, 0);
            }
          }
          else if (result == JOptionPane.NO_OPTION) {
            // Cancel puts the radio back on amendment, matching the type that is still recorded.
            radioRtnTypeAmendment.setSelected(true);
          }
        }
      }
      else {
        // No type is recorded yet, so original is taken without asking and no slips are rewritten.
        parent.setRtnTypeLabel("O");
        ta.settransRtn_tcd("O");
        parent.summary.sa.setsumRtn_tcd("O");
      }
    }
    else if (radioRtnTypeAmendment.isSelected()) {
      String currentMsg = parent.messLabel3.getText();

      if (currentMsg != null && !currentMsg.equals("")) {
        // Mirrors the original branch: the confirmation appears only when the recorded label
        // equals the localized original text.
        if (currentMsg.equals(T1204Frame.res1.getString("orig2"))) {
          Object[] options = {T1204Frame.res1.getString("continueButton"),
                             T1204Frame.res1.getString("cancelButton")};
          int result = JOptionPane.showOptionDialog(this,
              T1204Frame.res4.getString("chgRtnTypeOtoAMsg"),
              T1204Frame.res4.getString("chgRtnTypeTitle"),
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null, options, null);

          if (result == JOptionPane.YES_OPTION) {
            //change to Amendment btn
            parent.setRtnTypeLabel("A");
            ta.settransRtn_tcd("A");
            parent.summary.sa.setsumRtn_tcd("A");

            // On Continue every slip row is rewritten to "A", matching the summary and
            // transmitter.
            for (int x = 0; x < parent.slipChoice.getNumberOfSlips(); x++) {
              Slip_Attributes_Class y = parent.slipChoice.t1204Model.getRow(x) ;
              y.setslipRtn_tcd("A");
              parent.slipChoice.t1204Model.update(y, 0);
            }

          }
          else if (result == JOptionPane.NO_OPTION) {
            // Cancel puts the radio back on original.
            radioRtnTypeOriginal.setSelected(true);
          }
        }
      }
      else {
        parent.setRtnTypeLabel("A");
        ta.settransRtn_tcd("A");
        parent.summary.sa.setsumRtn_tcd("A");
      }

    }
    else {
      // Reached only when the hidden radioRtnTypeNone is selected, meaning neither visible return
      // type is chosen.
      errorFlag = true;
      rtnTypeIndicatorError = true;
      jLabel115.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }

    // The filer type is stored as a code: self gives 5 and other gives 6. The save step below
    // tests for 5 to choose between copying the full address into ta and showing the transmitter
    // tab.
    if (employRadioSelf.isSelected()) {
      ta.settransTypeIndicator(5);
      jLabel115.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));

    }
    else if (employRadioOther.isSelected()) {
      ta.settransTypeIndicator(6);
      jLabel115.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }
    else {
      errorFlag = true;
      typeIndicatorError = true;
      jLabel115.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }

    if (employInName1.getText().trim().length() == 0) {
      errorFlag = true;
      name1Error = true;
      jLabel12.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel12.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    if (employInAdd1.getText().trim().length() == 0) {
      errorFlag = true;
      add1Error = true;
      jLabel17.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel17.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    if (employInCity.getText().trim().length() == 0) {
      errorFlag = true;
      cityError = true;
      jLabel13.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel13.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    // Province index 0 counts as no choice. Any other index passes here, and the postal check
    // further down depends on which range it falls in.
    if (employProvinceComboBox.getSelectedIndex() == 0) {
      errorFlag = true;
      provError = true;
      jLabel14.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel14.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    // The year "2005" always passes. Any other year passes only after ta's verified flag is true.
    // That flag is set only when the year dialog below is actually the one shown, so if a return
    // type or name 1 error takes priority, the same year warns again on the next accept.
    if (taxYearComboBox.getSelectedItem().toString().equals("2005")) {
      yearErrorLabel.setIcon(new ImageIcon(SummaryPanel.class.getResource(
          "star3.gif")));
    }
    else if (!ta.getTaxationYearVerified()) {
      warningFlag = true;
      yearError = true;
      yearErrorLabel.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "question.gif")));
    }
    else {
      yearErrorLabel.setIcon(new ImageIcon(SummaryPanel.class.getResource(
          "star3.gif")));
    }

    if (employInAcctName.getText().trim().length() == 0) {
      errorFlag = true;
      contNameError = true;
      jLabel111.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel111.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    // The area code must be exactly 3 characters, and a leading zero is rejected unless the whole
    // code is "000". For example "613" and "000" pass, while "061" and "61" fail. The field filter
    // already limits input to at most 3 digits.
    if ( (employInAcctAreaCode.getText().length() != 3) ||
        (employInAcctAreaCode.getText().startsWith("0") &&
         !employInAcctAreaCode.getText().equals("000"))) {
      errorFlag = true;
      contAreaError = true;
      jLabel112.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel112.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    // The phone number follows the same rule with 7 characters. "5551234" and "0000000" pass,
    // while "0555123" fails.
    if ( (employInAcctPhone.getText().length() != 7) ||
        (employInAcctPhone.getText().startsWith("0") &&
         !employInAcctPhone.getText().equals("0000000"))) {
      errorFlag = true;
      contPhoneError = true;
      jLabel113.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }
    else {
      jLabel113.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));
    }

    // Either visible language passes. Only the hidden none choice is an error.
    if (employRadioEnglish.isSelected()) {

      jLabel114.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));

    }
    else if (employRadioFrench.isSelected()) {
      jLabel114.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "star3.gif")));

    }
    else {
      errorFlag = true;
      languageError = true;
      jLabel114.setIcon(new ImageIcon(Employer_Panel.class.getResource(
          "error.gif")));
    }

    // Province indices 1 to 13 require a postal code that Postal_Class.isCanadian accepts. Any
    // other index, including 0, only requires the field to be non-empty.
    if (employProvinceComboBox.getSelectedIndex() > 0 &&
        employProvinceComboBox.getSelectedIndex() < 14) {
      if (Postal_Class.isCanadian(employInPostal.getText())) {
        jLabel110.setIcon(new ImageIcon(Employer_Panel.class.getResource(
            "star3.gif")));
      }
      else {
        postalError = true;
        errorFlag = true;
        jLabel110.setIcon(new ImageIcon(Employer_Panel.class.getResource(
            "error.gif")));
      }
    }
    else {
      if (employInPostal.getText().length() == 0) {
        errorFlag = true;
        postalUSError = true;
        jLabel110.setIcon(new ImageIcon(Employer_Panel.class.getResource(
            "error.gif")));
      }
      else {
        jLabel110.setIcon(new ImageIcon(Employer_Panel.class.getResource(
            "star3.gif")));
      }
    }

    // Every failing field got its error icon above, but only the first one in this chain gets a
    // dialog and focus. The order here differs from the order of the checks: year comes right
    // after name 1, and filer type comes after postal code.
    if (rtnTypeIndicatorError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess75"),
                                    T1204Frame.res3.getString("mess75Title"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      radioRtnTypeOriginal.grabFocus();
    }
    else if (name1Error) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess28"),
                                    T1204Frame.res3.getString("payerNameTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInName1.grabFocus();
    }
    else if (yearError) {
      // The flag is set before the dialog, so accepting again with the same year passes the year
      // check.
      ta.setTaxationYearVerified(true);
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess68"),
                                    T1204Frame.res3.getString("yearTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      taxYearComboBox.grabFocus();
    }
    else if (add1Error) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess9"),
                                    T1204Frame.res3.getString("addTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInAdd1.grabFocus();
    }
    else if (cityError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess32"),
                                    T1204Frame.res3.getString("cityTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInCity.grabFocus();
    }
    else if (provError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess33"),
                                    T1204Frame.res3.getString("provTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employProvinceComboBox.grabFocus();
    }
    else if (postalError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess13"),
                                    T1204Frame.res3.getString("postalTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInPostal.grabFocus();
    }
    else if (postalUSError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess16"),
                                    T1204Frame.res3.getString("postalTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInPostal.grabFocus();
    }
    else if (typeIndicatorError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess3"),
                                    T1204Frame.res3.getString("typeTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employRadioSelf.grabFocus();
    }
    else if (contNameError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess10"),
                                    T1204Frame.res3.getString("76Title"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInAcctName.grabFocus();
    }
    else if (contAreaError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess17"),
                                    T1204Frame.res3.getString("areaTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInAcctAreaCode.grabFocus();
    }
    else if (contPhoneError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess18"),
                                    T1204Frame.res3.getString("teleTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employInAcctPhone.grabFocus();
    }
    else if (languageError) {
      JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString("mess1"),
                                    T1204Frame.res3.getString("langTitle"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
      employRadioEnglish.grabFocus();
    }

    //***************************************************************************
    // save the data
    //***************************************************************************
    if (!errorFlag && !warningFlag) {
        savePersonalData();

        // Success clears the frame's error state and restores the normal main message and star
        // icon.
        parent.bError = false;
        parent.messLabel.setText(T1204Frame.res1.getString("messLabel"));
        parent.messLabel.setIcon(new ImageIcon(
            Employer_Panel.class.getResource("star3.gif")));
        parent.messLabel2.setText("");
        parent.messLabel2.setIcon(null);

        // The country index follows the province index: 1 to 13 gives 1, 14 to 65 gives 2, and 66
        // gives 3. Index 0 or any index above 66 leaves the country selection as it is.
        if (employProvinceComboBox.getSelectedIndex() > 0 &&
            employProvinceComboBox.getSelectedIndex() < 14) {
          // Canada or Province selected
          // Set Country to CANADA
          employCountryComboBox.setSelectedIndex(1);
        }
        else if (employProvinceComboBox.getSelectedIndex() > 13 &&
                 employProvinceComboBox.getSelectedIndex() < 66) {
          // American States selected
          // Set Country to US
          employCountryComboBox.setSelectedIndex(2);
        }
        else if (employProvinceComboBox.getSelectedIndex() == 66) {
          // Foreign States selected
          // Set Country to Other
          employCountryComboBox.setSelectedIndex(3);
        }

        //-----------------------------------------
        // Update summary attributes
        //-----------------------------------------
        parent.summary.sa.setextraName2(employInName2.getText());
        parent.summary.sa.setextraName3(employInName3.getText());
        parent.summary.sa.setextraAdd2(employInAdd2.getText());
        parent.summary.sa.setextraCountry( (String) employCountryComboBox.getSelectedItem());
        parent.summary.sa.setExtraCountryIndex(employCountryComboBox.
                                               getSelectedIndex());
        parent.summary.sa.setExtraCountryIndex(employCountryComboBox.
                                               getSelectedIndex());
        // The summary keeps three forms of the country: the display text, the combo index and a
        // code that Belvifen_Utility_Class derives from the index.
        parent.summary.sa.setextraFinalCountry(Belvifen_Utility_Class.
                                               retrieveCountryCode(
                                                   employCountryComboBox.
                                                   getSelectedIndex()));
        // Only the extension is stored here; the other contact fields were stored by
        // savePersonalData().
        parent.summary.sa.setsumContExt(employInAcctExt.getText());

        //-----------------------------------------------
        // Build transmitter attributes
        //-----------------------------------------------

        parent.employ.ta.settransNumber(employInNumber.getText());

        // For filer type 5 the transmitter details are copied from this form. Any other filer type
        // skips this copy and instead makes sure a separate transmitter tab exists.
        if (ta.gettransTypeIndicator() == 5) {
          ta.settransName1(employInName1.getText());
          ta.settransName2(employInName2.getText());
          ta.settransAdd1(employInAdd1.getText());
          ta.settransAdd2(employInAdd2.getText());
          ta.settransCity(employInCity.getText());
          ta.settransProv( (String) employProvinceComboBox.getSelectedItem());
          // As with the country, the province is stored as display text, a derived code and the
          // combo index, so populateEmployerPanel() can restore the selection by index.
          ta.settransFinalProv(Belvifen_Utility_Class.retrieveProvinceCode(
              employProvinceComboBox.getSelectedIndex()));
          ta.setTransProvinceIndex(employProvinceComboBox.getSelectedIndex());
          ta.settransCountry( (String) employCountryComboBox.getSelectedItem());
          ta.settransFinalCountry(Belvifen_Utility_Class.retrieveCountryCode(
              employCountryComboBox.getSelectedIndex()));
          ta.setTransCountryIndex(employCountryComboBox.getSelectedIndex());
          ta.settransPostal(employInPostal.getText());

          ta.settransTechName(employInAcctName.getText());
          ta.settransTechArea(employInAcctAreaCode.getText());
          ta.settransTechPhone(employInAcctPhone.getText());
          ta.settransTechExt(employInAcctExt.getText());

          //****************************************************************************
          // If trans panel displayed delete tab 1 and re-init trans panel
          //****************************************************************************
          if (parent.getTransmitterPanelDisplayed()) {
            // If a transmitter tab is present, it is removed from index 1 and the transmitter
            // panel is reset with initPanel(). Selecting index 1 afterwards selects whichever tab
            // has moved into that position.
            if (parent.trans != null) {
              parent.t1204TabArea.removeTabAt(1);
              parent.trans.initPanel();
            }
            parent.t1204TabArea.setSelectedIndex(1);
            parent.setTransmitterPanelDisplayed(false);
          }
          else {
            // Without a transmitter tab, index 1 is already the tab that follows this panel.
            parent.t1204TabArea.setSelectedIndex(1);
          }

        }
        else {

          //****************************************************************
          // If transmitter window displayed then select its tab,
          // otherwise add it as tab 1
          //****************************************************************
          if (parent.getTransmitterPanelDisplayed()) {
            // The transmitter tab already sits at index 1, so it only needs to be selected.
            parent.t1204TabArea.setSelectedIndex(1);
          }
          else {
            // The new panel is not assigned here. The lines below rely on parent.trans being
            // non-null once this call has run.
            if (parent.trans == null) {
              new Trans_Panel(parent );
            }
            // Inserting at index 1 shifts the later tabs to the right. The displayed flag records
            // this, so later accepts can find and remove the tab.
            parent.t1204TabArea.add(parent.trans, 1);
            parent.t1204TabArea.setTitleAt(1, T1204Frame.res1.getString("tab1"));
            parent.t1204TabArea.setSelectedComponent(parent.trans);
            parent.setTransmitterPanelDisplayed(true);
          }
        }
        //************************************************
        // Update summary window
        //************************************************
        parent.summary.setSummaryWin();

        //************************************************
        // Set all tabs active
        //************************************************
        parent.SetAllTabState(true);

    }
    else {
      // The failure path covers both errors and the year warning. In both cases messLabel2 shows
      // the question prompt.
      parent.messLabel2.setVisible(true);
      parent.messLabel2.setIcon(new ImageIcon(
          Employer_Panel.class.getResource("question.gif")));
      parent.messLabel2.setText(T1204Frame.res1.getString("messQuestion"));
      // bError becomes true in both branches. Only the main message text and icon show whether a
      // real error occurred or just the year warning.
      if (errorFlag) {
        parent.messLabel.setText(T1204Frame.res1.getString("messLabel2"));
        parent.messLabel.setIcon(new ImageIcon(
            Employer_Panel.class.getResource("error.gif")));
        parent.bError = true;
      }
      else {
        parent.messLabel.setText(T1204Frame.res1.getString("messLabel"));
        parent.messLabel.setIcon(new ImageIcon(
            Employer_Panel.class.getResource("star3.gif")));
        parent.bError = true;
      }
      //*****************************************
      // Reset all tabs to inactive apart from actual tab
      //*****************************************
      parent.changeTabState();
      // The other tabs and the menus stay disabled until a later accept succeeds.
      parent.setMenuState(false);
    }

    // Paints the panel at once so the new status icons are visible before any further processing.
    paint(getGraphics());
    // The frame's combined attributes always receive ta, even when validation failed, so they can
    // hold partly updated transmitter values.
    parent.m_allAtt.setTransmitter(ta);
  }

  void acceptButton_actionPerformed(ActionEvent e) {
    // The Accept button delegates entirely to accept().
    accept();
  }

  void clearButton_actionPerformed(ActionEvent e) {
    // Nothing is cleared unless the user confirms. Focus returns to the original return-type radio
    // in either case.
    int iResponse = JOptionPane.showConfirmDialog(parent, T1204Frame.res4.getString("clearMsg"), T1204Frame.res4.getString("clearTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (iResponse == JOptionPane.YES_OPTION) {
      // The flag tells initPanel() to keep the current return type, so Clear blanks only the other
      // fields.
      clearBtnPressed = true;
      initPanel();
      parent.messLabel2.setText("");
      parent.messLabel2.setIcon(null);
    }
    radioRtnTypeOriginal.requestFocus();
  }

  // Resets all status icons to the default star icon
  public void displayStarIcons() {
    jLabel14.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel12.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel13.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel17.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel110.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel111.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel112.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel113.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel114.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel115.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    yearErrorLabel.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    // Resetting the icons also resets the frame's main message to its normal text and star.
    parent.messLabel.setText(T1204Frame.res1.getString("messLabel"));
    parent.messLabel.setIcon(new ImageIcon(
        Employer_Panel.class.getResource("star3.gif")));

  }

  void employCountryComboBox_actionPerformed(ActionEvent e) {
    // A change is dirty only when the index differs from the snapshot and no relabelling is in
    // progress. This relies on originalTa having been set by saveOriginalEmployerAttributes().
    if (originalTa.getTransCountryIndex() != employCountryComboBox.getSelectedIndex()
        && ! (bIsChangingLanguage)) {
      parent.changeTabState();
      parent.setMenuState(false);
      parent.setIsDirty(true);
    }
  }

  void employInAcctName_focusLost(FocusEvent e) {
    // On leaving the field, its text is replaced with whatever Belvifen_Utility_Class.stripTitle
    // returns for it.
    String stripped = Belvifen_Utility_Class.stripTitle(employInAcctName.
        getText());
    employInAcctName.setText(stripped);

  }

  void employInAdd1_focusLost(FocusEvent e) {
    // Name, address, city and postal fields are turned to upper case when they lose focus, so
    // values saved after focus leaves them are upper case.
    employInAdd1.setText(employInAdd1.getText().toUpperCase());
  }

  void employInAdd2_focusLost(FocusEvent e) {
    employInAdd2.setText(employInAdd2.getText().toUpperCase());

  }

  void employInCity_focusLost(FocusEvent e) {
    employInCity.setText(employInCity.getText().toUpperCase());

  }

  void employInName1_focusLost(FocusEvent e) {
    employInName1.setText(employInName1.getText().toUpperCase());

  }

  void employInName2_focusLost(FocusEvent e) {
    employInName2.setText(employInName2.getText().toUpperCase());

  }

  void employInName3_focusLost(FocusEvent e) {
    employInName3.setText(employInName3.getText().toUpperCase());

  }

  void employInPostal_focusLost(FocusEvent e) {
    employInPostal.setText(employInPostal.getText().toUpperCase());
  }

  void employProvinceComboBox_actionPerformed(ActionEvent e) {
    // Same dirty rule as the country box: compare with the snapshot index and ignore changes made
    // while relabelling.
    if (originalTa.getTransProvinceIndex() != employProvinceComboBox.getSelectedIndex()
        && ! (bIsChangingLanguage)) {
      parent.changeTabState();
      parent.setMenuState(false);
      parent.setIsDirty(true);
    }
  }

  void employRadioEnglish_actionPerformed(ActionEvent e) {
    // Unlike the combo boxes, clicking a radio button marks the frame dirty without comparing
    // against the snapshot, even if the selection does not change.
    parent.changeTabState();
    parent.setMenuState(false);
    parent.setIsDirty(true);

  }

  void employRadioFrench_actionPerformed(ActionEvent e) {
    parent.changeTabState();
    parent.setMenuState(false);
    parent.setIsDirty(true);

  }

  void employRadioOther_actionPerformed(ActionEvent e) {
    parent.changeTabState();
    parent.setMenuState(false);
    parent.setIsDirty(true);

  }

  void employRadioSelf_actionPerformed(ActionEvent e) {
    parent.changeTabState();
    parent.setMenuState(false);
    parent.setIsDirty(true);

  }

  /**
   * Resets the form to blank: year "2005", empty text fields, province and country at index 0, the
   * hidden none buttons selected and star icons everywhere. Finally it re-enables the frame's
   * menus.
   */
  public void initPanel() {
    taxYearComboBox.setSelectedItem("2005");
    // After Clear the return type is kept and the flag is consumed. Any other call also deselects
    // the return type and blanks the frame's return-type label.
    if (clearBtnPressed) {
      clearBtnPressed = false;
    }
    else {
      radioRtnTypeNone.setSelected(true);
      parent.setRtnTypeLabel("");
    }

    employInName1.setText("");
    employInName2.setText("");
    employInName3.setText("");
    jRadioSelfNone.setSelected(true);
    employInNumber.setText("");
    employInAdd1.setText("");
    employInAdd2.setText("");
    employInCity.setText("");
    // Index 0 is the value that accept() and isDataValid() treat as no province chosen.
    employProvinceComboBox.setSelectedIndex(0);
    employCountryComboBox.setSelectedIndex(0);
    employInPostal.setText("");
    employInAcctName.setText("");
    employInAcctAreaCode.setText("");
    employInAcctPhone.setText("");
    employInAcctExt.setText("");
    jRadioLangNone.setSelected(true);
    displayStarIcons();

    parent.setMenuState(true);

  }

  /**
   * Compares each text field, the province and country indices and the tax year with the last
   * snapshot, and marks the frame dirty if any differ. It returns false when no snapshot exists
   * yet. Return type, filer type and language are not compared.
   */
  public boolean isDataModified() {
    boolean bModified = false;
    if (originalTa != null) {
      // The chain of || stops evaluating later comparisons once one difference has been found.
      bModified = bModified || ! (originalTa.gettransNumber().equals(employInNumber.getText()));
      bModified = bModified || ! (originalTa.gettransName1().equals(employInName1.getText()));
      bModified = bModified || ! (originalTa.gettransName2().equals(employInName2.getText()));
      bModified = bModified || ! (originalTa.gettransName3().equals(employInName3.getText()));
      bModified = bModified || ! (originalTa.gettransAdd1().equals(employInAdd1.getText()));
      bModified = bModified || ! (originalTa.gettransAdd2().equals(employInAdd2.getText()));
      bModified = bModified || ! (originalTa.gettransCity().equals(employInCity.getText()));
      bModified = bModified || (originalTa.getTransProvinceIndex() != employProvinceComboBox.getSelectedIndex());
      bModified = bModified || (originalTa.getTransCountryIndex() != employCountryComboBox.getSelectedIndex());
      bModified = bModified || ! (originalTa.gettransPostal().equals(employInPostal.getText()));
      bModified = bModified || ! (originalTa.gettransTechName().equals(employInAcctName.getText()));
      bModified = bModified || ! (originalTa.gettransTechArea().equals(employInAcctAreaCode.getText()));
      bModified = bModified || ! (originalTa.gettransTechPhone().equals(employInAcctPhone.getText()));
      bModified = bModified || ! (originalTa.gettransTechExt().equals(employInAcctExt.getText()));
      bModified = bModified || ! (originalTaxYear.equals(taxYearComboBox.getSelectedItem().toString()));

      if (bModified) {
        parent.setIsDirty(true);
      }
    }
    return bModified;
  }

  /**
   * Checks the same required fields as accept() but silently, returning false at the first
   * failure. Unlike accept() it does not reject leading zeros in area code or phone, ignores the
   * tax year, and requires a non-empty postal code for every province.
   */
  public boolean isDataValid() {
    if (radioRtnTypeNone.isSelected()) {
      return false;
    }

    if (jRadioSelfNone.isSelected()) {
      return false;
    }

    if (employInName1.getText().trim().length() == 0) {
      return false;
    }

    if (employInAdd1.getText().trim().length() == 0) {
      return false;
    }

    if (employInCity.getText().trim().length() == 0) {
      return false;
    }

    if (employProvinceComboBox.getSelectedIndex() == 0) {
      return false;
    }

    if (employInAcctName.getText().trim().length() == 0) {
      return false;
    }

    if (employInAcctAreaCode.getText().length() != 3) {
      return false;
    }

    if (employInAcctPhone.getText().length() != 7) {
      return false;
    }

    if (jRadioLangNone.isSelected()) {
      return false;
    }

    // An empty postal code fails here for every province, before the Canadian format check below.
    if (employInPostal.getText().length() == 0) {
      return false;
    }

    if (employProvinceComboBox.getSelectedIndex() > 0 && employProvinceComboBox.getSelectedIndex() < 14) {
      if (!Postal_Class.isCanadian(employInPostal.getText())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Builds the panel. It installs input filters and listeners, sets the focus order, groups the
   * radio buttons, sets fonts and default icons, places every component and finally fills the
   * tax-year list.
   */
  void jbInit() throws Exception {
    // Filters are installed first, and they pass the parent frame, which the constructor has
    // already stored.
    setValidationRules();

    // Every text field reports key releases to this panel, and keyReleased() passes them on to the
    // parent frame.
    employInName1.addKeyListener(this);
    employInName2.addKeyListener(this);
    employInName3.addKeyListener(this);
    employInAdd1.addKeyListener(this);
    employInAdd2.addKeyListener(this);
    employInCity.addKeyListener(this);
    employInNumber.addKeyListener(this);
    employInPostal.addKeyListener(this);
    employInAcctName.addKeyListener(this);
    employInAcctAreaCode.addKeyListener(this);
    employInAcctPhone.addKeyListener(this);
    employInAcctExt.addKeyListener(this);
    // An explicit tab order runs through the form from top to bottom and wraps from the Clear
    // button back to the original return-type radio.
    radioRtnTypeOriginal.setNextFocusableComponent(radioRtnTypeAmendment);
    radioRtnTypeAmendment.setNextFocusableComponent(employInName1);
    employInName1.setNextFocusableComponent(employInName2);
    employInName2.setNextFocusableComponent(employInName3);
    employInName3.setNextFocusableComponent(employInNumber);
    employInNumber.setNextFocusableComponent(taxYearComboBox);
    taxYearComboBox.setNextFocusableComponent(employInAdd1);
    employInAdd1.setNextFocusableComponent(employInAdd2);
    employInAdd2.setNextFocusableComponent(employInCity);
    employInCity.setNextFocusableComponent(employProvinceComboBox);
    employProvinceComboBox.setNextFocusableComponent(employCountryComboBox);
    employCountryComboBox.setNextFocusableComponent(employInPostal);
    employInPostal.setNextFocusableComponent(employRadioSelf);
    employRadioSelf.setNextFocusableComponent(employRadioOther);
    employRadioOther.setNextFocusableComponent(employInAcctName);
    employInAcctName.setNextFocusableComponent(employInAcctAreaCode);
    employInAcctAreaCode.setNextFocusableComponent(employInAcctPhone);
    employInAcctPhone.setNextFocusableComponent(employInAcctExt);
    employInAcctExt.setNextFocusableComponent(employRadioEnglish);
    employRadioEnglish.setNextFocusableComponent(employRadioFrench);
    employRadioFrench.setNextFocusableComponent(acceptButton);
    acceptButton.setNextFocusableComponent(clearButton);
    clearButton.setNextFocusableComponent(radioRtnTypeOriginal);

    setLayout(gridBagLayout3);
    jPanel2.setLayout(gridBagLayout2);
    jPanel3.setOpaque(false);
    jPanel3.setLayout(flowLayout2);
    jPanel1.setLayout(gridBagLayout1);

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

    // Both pressing and releasing Enter anywhere in the focused window are bound to the Clear
    // button's "released" action.
    clearButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.
        getKeyStroke("ENTER"), "released");
    clearButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.
        getKeyStroke("released ENTER"), "released");

    radioRtnTypeOriginal.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        radioRtnTypeOriginal_actionPerformed(e);
      }
    });
    radioRtnTypeAmendment.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        radioRtnTypeAmendment_actionPerformed(e);
      }
    });

    employRadioSelf.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        employRadioSelf_actionPerformed(e);
      }
    });
    employRadioOther.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        employRadioOther_actionPerformed(e);
      }
    });
    employRadioEnglish.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        employRadioEnglish_actionPerformed(e);
      }
    });
    employRadioFrench.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        employRadioFrench_actionPerformed(e);
      }
    });

    // The None buttons are made invisible. They exist only so a group can show no selection.
    jRadioSelfNone.setText("None");
    jRadioSelfNone.setVisible(false);
    jRadioLangNone.setText("None");
    jRadioLangNone.setVisible(false);
    // Each time the panel becomes visible, focus moves to the return type and a fresh snapshot is
    // taken for the dirty checks.
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        this_componentShown(e);
      }
    });

    langLabel.setOpaque(true);
    jLabel14.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel14.setOpaque(true);
    employInName1.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInName1_focusLost(e);
      }
    });
    employInName2.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInName2_focusLost(e);
      }
    });
    employInName3.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInName3_focusLost(e);
      }
    });
    employInAdd1.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInAdd1_focusLost(e);
      }
    });
    employInAdd2.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInAdd2_focusLost(e);
      }
    });
    employInCity.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInCity_focusLost(e);
      }
    });
    employProvinceComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        employProvinceComboBox_actionPerformed(e);
      }
    });
    employCountryComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        employCountryComboBox_actionPerformed(e);
      }
    });
    employInPostal.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInPostal_focusLost(e);
      }
    });
    employInAcctName.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        employInAcctName_focusLost(e);
      }
    });
    yearErrorLabel.setOpaque(true);
    yearErrorLabel.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    // Placeholder texts like this one are replaced by localized text in updateDisplay().
    yearLabel.setText("Tax year");
    jPanel6.setLayout(flowLayout1);
    taxYearComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        taxYearComboBox_actionPerformed(e);
      }
    });
    transLabel2.setText("number");
    transLabel1.setText("Transmitter");
    radioRtnTypeNone.setVisible(false);
    radioRtnTypeNone.setText("None");
    radioRtnTypeAmendment.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        radioRtnTypeAmendment_actionPerformed(e);
      }
    });
    jLabel116.setOpaque(true);
    jLabel116.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    radioRtnTypeOriginal.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        radioRtnTypeOriginal_actionPerformed(e);
      }
    });
    jPanel8.setLayout(flowLayout3);
    jPanel8.setOpaque(false);
    // Each group contains its hidden None button, so selecting that button clears the visible
    // choices.
    filerTypeGroup.add(employRadioSelf);
    filerTypeGroup.add(employRadioOther);
    filerTypeGroup.add(jRadioSelfNone);
    rtnTypeGroup.add(radioRtnTypeOriginal);
    rtnTypeGroup.add(radioRtnTypeAmendment);
    rtnTypeGroup.add(radioRtnTypeNone);
    jPanel4.setOpaque(false);
    jPanel4.setLayout(xYLayout3);
    jPanel5.setLayout(xYLayout5);
    jPanel6.setOpaque(false);
    languageGroup.add(employRadioEnglish);
    languageGroup.add(employRadioFrench);
    languageGroup.add(jRadioLangNone);
    jPanel7.setLayout(xYLayout4);
    // Font style 1 is Font.BOLD, so the field captions are bold Dialog at size 10.
    add1Label.setFont(new java.awt.Font("Dialog", 1, 10));
    add2Label.setFont(new java.awt.Font("Dialog", 1, 10));
    cityLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    provLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    countryLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    postLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    accNameLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    accPhoneLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    jLabel19.setText("MM");
    accExtLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    jPanel7.setOpaque(false);
    jPanel5.setOpaque(false);
    jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
    name1Label.setFont(new java.awt.Font("Dialog", 1, 10));
    name2Label.setFont(new java.awt.Font("Dialog", 1, 10));
    name3Label.setFont(new java.awt.Font("Dialog", 1, 10));
    accAreaLabel.setFont(new java.awt.Font("Dialog", 1, 10));
    jLabel12.setOpaque(true);
    jLabel12.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel13.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel13.setOpaque(true);
    jLabel17.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel17.setOpaque(true);
    jLabel110.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel110.setOpaque(true);
    jLabel111.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel111.setOpaque(true);
    jLabel112.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel112.setOpaque(true);
    jLabel113.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel113.setOpaque(true);
    jLabel114.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel114.setOpaque(true);
    jLabel115.setIcon(new ImageIcon(Employer_Panel.class.getResource(
        "star3.gif")));
    jLabel115.setOpaque(true);
    // jPanel2 is laid out as one column of rows. Row 0 is jPanel8 (return type), row 1 jPanel4
    // (names, number, year), row 2 jPanel7 (address), row 3 jPanel3 (filer type), row 4 jPanel5
    // (contact) and row 5 jPanel6 (language).
    add(jPanel2,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(3, 3, 0, 5), 0, 3));
    jPanel2.add(jPanel3,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(3, 3, 0, 1), 590, 0));
    jPanel2.add(jPanel4,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 3, 0, 1), 26, 8));
    jPanel2.add(jPanel7,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 3, 0, 1), -19, 10));
    jPanel2.add(jPanel8,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 590, 0));
    jPanel2.add(jPanel5,
                new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 3, 0, 1), 36, 7));
    jPanel2.add(jPanel6,
                new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 3, 6, 1), 590, 0));
    jPanel3.add(jRadioSelfNone, null);
    jPanel3.add(filerTypeLabel, null);
    jPanel3.add(employRadioSelf, null);
    jPanel3.add(employRadioOther, null);
    jPanel3.add(jLabel115, null);
    // The address block uses absolute XY positions. Province, country and postal code sit in a
    // second column starting at x 419.
    jPanel7.add(addMainLabel, new XYConstraints(3, 14, 57, 18));
    jPanel7.add(employProvinceComboBox, new XYConstraints(419, 13, 281, -1));
    jPanel7.add(employCountryComboBox, new XYConstraints(419, 46, 281, 21));
    jPanel7.add(employInPostal, new XYConstraints(419, 79, 116, -1));
    jPanel7.add(add1Label, new XYConstraints(59, 0, 100, 12));
    jPanel7.add(countryLabel, new XYConstraints(419, 35, 52, 11));
    jPanel7.add(postLabel, new XYConstraints(419, 69, 70, 11));
    jPanel7.add(cityLabel, new XYConstraints(59, 67, 37, 13));
    jPanel7.add(add2Label, new XYConstraints(59, 34, 142, 12));
    jPanel7.add(provLabel, new XYConstraints(419, 0, 62, 14));
    jPanel7.add(employInAdd1, new XYConstraints(59, 13, 338, -1));
    jPanel7.add(employInAdd2, new XYConstraints(59, 46, 338, -1));
    jPanel7.add(employInCity, new XYConstraints(59, 79, 338, -1));
    jPanel7.add(jLabel110, new XYConstraints(536, 80, 18, 19));
    jPanel7.add(jLabel13, new XYConstraints(398, 80, 18, 19));
    jPanel7.add(jLabel17, new XYConstraints(397, 13, 18, 21));
    jPanel7.add(jLabel14, new XYConstraints(700, 14, 18, 19));
    // Name lines, the transmitter number and the tax year are placed by absolute position, with
    // each status icon just to the right of its field.
    jPanel4.add(employInName3, new XYConstraints(59, 79, 338, -1));
    jPanel4.add(name3Label, new XYConstraints(59, 66, 160, 14));
    jPanel4.add(employInName2, new XYConstraints(59, 44, 338, -1));
    jPanel4.add(name2Label, new XYConstraints(59, 32, 262, 12));
    jPanel4.add(employInName1, new XYConstraints(59, 11, 338, -1));
    jPanel4.add(name1Label, new XYConstraints(59, 0, 104, 13));
    jPanel4.add(jLabel12, new XYConstraints(398, 13, 18, 19));
    jPanel4.add(employInNumber, new XYConstraints(462, 45, 72, -1));
    jPanel4.add(jLabel19, new XYConstraints(438, 44, 25, 21));
    jPanel4.add(nameMainLabel, new XYConstraints(5, 13, 45, 18));
    jPanel4.add(transLabel2, new XYConstraints(462, 30, 152, 15));
    jPanel4.add(yearLabel, new XYConstraints(618, 30, 131, 15));
    jPanel4.add(taxYearComboBox, new XYConstraints(618, 45, 56, -1));
    jPanel4.add(yearErrorLabel, new XYConstraints(675, 47, -1, -1));
    jPanel4.add(transLabel1, new XYConstraints(462, 14, 195, 15));
    jPanel6.add(jRadioLangNone, null);
    jPanel6.add(langLabel, null);
    jPanel6.add(employRadioEnglish, null);
    jPanel6.add(employRadioFrench, null);
    jPanel6.add(jLabel114, null);
    jPanel8.add(radioRtnTypeNone, null);
    jPanel8.add(rtnTypeLabel, null);
    jPanel8.add(radioRtnTypeOriginal, null);
    jPanel8.add(radioRtnTypeAmendment, null);
    jPanel8.add(jLabel116, null);
    // jPanel1 holds the two buttons below the bordered form.
    add(jPanel1,
        new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(3, 3, 3, 5), 5, 13));
    // The large left inset on Accept and right inset on Clear push the two buttons together toward
    // the middle of the row.
    jPanel1.add(clearButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(12, 20, 12, 294), 0, 0));
    jPanel1.add(acceptButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(12, 296, 12, 0), 0, 0));
    // The contact row places name, area code, phone and extension side by side, each with its
    // status icon.
    jPanel5.add(accNameLabel, new XYConstraints(59, 29, 37, 12));
    jPanel5.add(accExtLabel, new XYConstraints(578, 29, 60, 12));
    jPanel5.add(jLabel113, new XYConstraints(550, 43, 18, 19));
    jPanel5.add(employInAcctPhone, new XYConstraints(438, 42, 113, -1));
    jPanel5.add(employInAcctExt, new XYConstraints(578, 42, 48, -1));
    jPanel5.add(employInAcctName, new XYConstraints(59, 42, 253, -1));
    jPanel5.add(jLabel111, new XYConstraints(313, 43, 18, 19));
    jPanel5.add(nameMessLabel, new XYConstraints(3, 10, 468, 15));
    jPanel5.add(accAreaLabel, new XYConstraints(345, 29, 91, 12));
    jPanel5.add(accPhoneLabel, new XYConstraints(441, 29, 100, 12));
    jPanel5.add(employInAcctAreaCode, new XYConstraints(344, 42, 48, -1));
    jPanel5.add(jLabel112, new XYConstraints(393, 43, 18, 19));

    // The year list is filled last, after its listener exists. Any event raised here reaches
    // taxYearComboBox_actionPerformed while originalTa is still null, so isDataModified() returns
    // false and the frame is not touched.
    taxYearComboBox.setModel(new DefaultComboBoxModel(Belvifen_Constants.
                                                      aryTaxationYears));
    taxYearComboBox.setSelectedItem("2005");
  } // jbInit ended

  //----------------------------------------------------------------------------

  public void keyPressed(KeyEvent e) {
  }

  /**
   * Key releases from the fields are handled entirely by the parent frame's this_keyReleased.
   */
  public void keyReleased(KeyEvent e) {
    parent.this_keyReleased(e);
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Loads the form from stored attributes. Return type, filer type and language come from ta and
   * change a selection only for a recognized code ("O"/"A", 5/6, "F"/"E"); any other code leaves
   * the current selection. The names, address and contact come from the summary attributes, not
   * from ta.
   */
  void populateEmployerPanel(All_Attributes_Class allAttributes) {
    if (allAttributes.ta.gettransRtn_tcd().equals("O")) {
      radioRtnTypeOriginal.setSelected(true);
    }
    else if (allAttributes.ta.gettransRtn_tcd().equals("A")) {
      radioRtnTypeAmendment.setSelected(true);
    }

    if (allAttributes.ta.gettransTypeIndicator() == 5) {
      employRadioSelf.setSelected(true);
    }
    else if (allAttributes.ta.gettransTypeIndicator() == 6) {
      employRadioOther.setSelected(true);
    }

    if (allAttributes.ta.gettransLanguage().equals("F")) {
      employRadioFrench.setSelected(true);
    }
    else if (allAttributes.ta.gettransLanguage().equals("E")) {
      employRadioEnglish.setSelected(true);
    }
    employInNumber.setText(allAttributes.ta.gettransNumber());
    employInName1.setText(allAttributes.sa.getextraName1());
    employInName2.setText(allAttributes.sa.getextraName2());
    employInName3.setText(allAttributes.sa.getextraName3());
    employInAdd1.setText(allAttributes.sa.getextraAdd1());
    employInAdd2.setText(allAttributes.sa.getextraAdd2());
    employInCity.setText(allAttributes.sa.getextraCity());
    employInPostal.setText(allAttributes.sa.getextraPostalCode());

    employInAcctName.setText(allAttributes.sa.getsumContName());
    employInAcctAreaCode.setText(allAttributes.sa.getsumContArea());
    employInAcctPhone.setText(allAttributes.sa.getsumContPhone());
    employInAcctExt.setText(allAttributes.sa.getsumContExt());

    // Province and country are restored by index, so the stored indices must fit the current combo
    // models.
    employProvinceComboBox.setSelectedIndex(allAttributes.sa.getExtraProvinceIndex());
    employCountryComboBox.setSelectedIndex(allAttributes.sa.getExtraCountryIndex());
    taxYearComboBox.setSelectedItem(allAttributes.sa.getsumTaxYear());
  }

  void radioRtnTypeAmendment_actionPerformed(ActionEvent e) {
    // Any click on a return-type radio marks the frame dirty and disables the other tabs and menus
    // until accept() runs.
    parent.changeTabState();
    parent.setMenuState(false);
    parent.setIsDirty(true);
  }

  void radioRtnTypeOriginal_actionPerformed(ActionEvent e) {
    parent.changeTabState();
    parent.setMenuState(false);
    parent.setIsDirty(true);
  }

  /**
   * Takes the snapshot that isDataModified() and the province and country handlers compare with.
   * It creates originalTa on first use and then overwrites it with the current field values and
   * tax year.
   */
  public void saveOriginalEmployerAttributes() {
    if (originalTa == null) {
      originalTa = new Transmitter_Attributes_Class();
    }
    // The filer type is captured only as a boolean. Return type and language are not captured.
    originalTa.behalfOfSelf = employRadioSelf.isSelected();
    originalTa.settransNumber(employInNumber.getText());
    originalTa.settransName1(employInName1.getText());
    originalTa.settransName2(employInName2.getText());
    originalTa.settransName3(employInName3.getText());
    originalTa.settransAdd1(employInAdd1.getText());
    originalTa.settransAdd2(employInAdd2.getText());
    originalTa.settransCity(employInCity.getText());
    originalTa.setTransProvinceIndex(employProvinceComboBox.getSelectedIndex());
    originalTa.setTransCountryIndex(employCountryComboBox.getSelectedIndex());
    originalTa.settransPostal(employInPostal.getText());
    originalTa.settransTechName(employInAcctName.getText());
    originalTa.settransTechArea(employInAcctAreaCode.getText());
    originalTa.settransTechPhone(employInAcctPhone.getText());
    originalTa.settransTechExt(employInAcctExt.getText());
    originalTaxYear = taxYearComboBox.getSelectedItem().toString();
  }

  /**
   * Stores the required values that accept() checked into the summary and ta. accept() calls it
   * only when errorFlag is false, so the postal condition for the selected province is already met
   * and the postal code is always stored.
   */
  private void savePersonalData() {
    // The filer-type code is written again here, matching what accept() set during validation.
    if (employRadioSelf.isSelected()) {
      ta.settransTypeIndicator(5);
    }
    else if (employRadioOther.isSelected()) {
      ta.settransTypeIndicator(6);
    }
    parent.summary.sa.setextraName1(employInName1.getText());
    parent.summary.sa.setextraAdd1(employInAdd1.getText());
    parent.summary.sa.setextraCity(employInCity.getText());
    parent.summary.sa.setextraProvince( (String) employProvinceComboBox.
                                       getSelectedItem());
    parent.summary.sa.setextraFinalProvince(Belvifen_Utility_Class.
                                            retrieveProvinceCode(
        employProvinceComboBox.getSelectedIndex()));
    parent.summary.sa.setExtraProvinceIndex(employProvinceComboBox.
                                            getSelectedIndex());
    parent.summary.sa.setsumContName(employInAcctName.getText());
    parent.summary.sa.setsumContArea(employInAcctAreaCode.getText());
    parent.summary.sa.setsumContPhone(employInAcctPhone.getText());
    // The tax year goes to both the summary and ta as the same string.
    parent.summary.sa.setsumTaxYear(taxYearComboBox.getSelectedItem().toString());
    ta.settaxYear(taxYearComboBox.getSelectedItem().toString());
    if (employProvinceComboBox.getSelectedIndex() > 0 &&
        employProvinceComboBox.getSelectedIndex() < 14) {
      if (Postal_Class.isCanadian(employInPostal.getText())) {
        parent.summary.sa.setextraPostalCode(employInPostal.getText());
      }
    }
    else {
      if (employInPostal.getText().length() > 0) {
        parent.summary.sa.setextraPostalCode(employInPostal.getText());
      }
    }
    // If neither visible language is selected, ta keeps its previous language code.
    if (employRadioEnglish.isSelected()) {
      ta.settransLanguage("E");
    }
    else if (employRadioFrench.isSelected()) {
      ta.settransLanguage("F");
    }
  }

  private void setValidationRules() {
    // Each field gets its allowed characters and a maximum length: number 6, names and addresses
    // 30, city 28, postal code 10, contact name 22, area code 3, phone 7 and extension 4.
    SmarterTextField.setUpFieldFilter(employInNumber, "0123456789", 6, false, parent  );
    SmarterTextField.setUpFieldFilter(employInName1,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      30, false, parent  );
    SmarterTextField.setUpFieldFilter(employInName2,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      30, false, parent  );
    SmarterTextField.setUpFieldFilter(employInName3,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      30, false, parent  );
    SmarterTextField.setUpFieldFilter(employInAdd1,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      30, false, parent  );
    SmarterTextField.setUpFieldFilter(employInAdd2,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      30, false, parent  );
    SmarterTextField.setUpFieldFilter(employInCity,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      28, false, parent  );
    // The postal filter allows only ASCII letters, digits and a hyphen, so no space can be typed.
    SmarterTextField.setUpFieldFilter(employInPostal,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-", 10, false, parent  );
    SmarterTextField.setUpFieldFilter(employInAcctName,
                                      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
                                      22, false, parent  );
    SmarterTextField.setUpFieldFilter(employInAcctAreaCode, "0123456789", 3, false, parent  );
    SmarterTextField.setUpFieldFilter(employInAcctPhone, "0123456789", 7, false, parent  );
    SmarterTextField.setUpFieldFilter(employInAcctExt, "0123456789", 4, false, parent  );
  }

  void taxYearComboBox_actionPerformed(ActionEvent e) {
    // isDataModified() is evaluated first and can mark the frame dirty even while
    // bIsChangingLanguage is true. Only disabling the tabs and menus is skipped during
    // relabelling.
    if (isDataModified() && ! (bIsChangingLanguage)) {
      parent.changeTabState();
      parent.setMenuState(false);
    }
  }

  void this_componentShown(ComponentEvent e) {
    // The snapshot is retaken on every showing, so dirty checks compare against the values present
    // when the panel was last displayed.
    radioRtnTypeOriginal.requestFocus();
    saveOriginalEmployerAttributes();
  }

  /**
   * Applies the current localized texts to labels, buttons and tooltips, and rebuilds the province
   * and country lists from res2. It then takes a new snapshot.
   */
  void updateDisplay() {
    // Set before the models are replaced, so the combo handlers ignore the selection changes that
    // follow.
    bIsChangingLanguage = true;

    yearLabel.setText(parent.res1.getString("year"));
    acceptButton.setText(parent.res1.getString("acceptButton"));
    clearButton.setText(parent.res1.getString("clearButton"));
    filerTypeLabel.setText(parent.res1.getString("filerType"));
    rtnTypeLabel.setText(parent.res1.getString("rtnType"));
    radioRtnTypeOriginal.setText(parent.res1.getString("orig1"));
    radioRtnTypeAmendment.setText(parent.res1.getString("amend1"));
    employRadioSelf.setText(parent.res1.getString("yesLabel"));
    employRadioOther.setText(parent.res1.getString("noLabel"));
    langLabel.setText(parent.res1.getString("lang"));
    employRadioEnglish.setText(parent.res1.getString("english"));
    employRadioFrench.setText(parent.res1.getString("french"));
    nameMainLabel.setText(parent.res1.getString("name"));
    name1Label.setText(parent.res1.getString("nameC"));
    name2Label.setText(parent.res1.getString("nameD"));
    name3Label.setText(parent.res1.getString("name3"));
    addMainLabel.setText(parent.res1.getString("mainadd"));
    add1Label.setText(parent.res1.getString("add1"));
    add2Label.setText(parent.res1.getString("add2"));
    cityLabel.setText(parent.res1.getString("city"));
    provLabel.setText(parent.res1.getString("prov"));
    countryLabel.setText(parent.res1.getString("country"));
    postLabel.setText(parent.res1.getString("postal"));
    nameMessLabel.setText(parent.res1.getString("name4"));
    accNameLabel.setText(parent.res1.getString("name"));
    accAreaLabel.setText(parent.res1.getString("areacode"));
    accPhoneLabel.setText(parent.res1.getString("phone"));
    accExtLabel.setText(parent.res1.getString("extension"));
    transLabel1.setText(parent.res1.getString("tran"));
    transLabel2.setText(parent.res1.getString("tran2"));

    employInNumber.setToolTipText(parent.res3.getString("toolTran"));
    employInName3.setToolTipText(parent.res3.getString("toolBName"));
    employInAcctName.setToolTipText(parent.res3.getString("toolNameC"));

    // The index is read before the model is swapped. The new DefaultComboBoxModel selects its
    // first entry, and a saved index above 0 is put back, so the choice survives a change of
    // language as long as both lists have the same order.
    int setprov1 = employProvinceComboBox.getSelectedIndex();
    String[] provTable = parent.res2.getStringArray("province");
    employProvinceComboBox.setModel(new DefaultComboBoxModel(provTable));
    if (setprov1 > 0) {
      employProvinceComboBox.setSelectedIndex(setprov1);
    }

    int setcount1 = employCountryComboBox.getSelectedIndex();
    String[] countTable = parent.res2.getStringArray("country");
    employCountryComboBox.setModel(new DefaultComboBoxModel(countTable));
    if (setcount1 > 0) {
      employCountryComboBox.setSelectedIndex(setcount1);
    }

    // The flag is cleared only after both combo boxes are rebuilt.
    bIsChangingLanguage = false;
    // Rebuilding the lists can change selections, so the snapshot is retaken to keep those changes
    // from counting as user edits.
    saveOriginalEmployerAttributes();
	
  }
}
