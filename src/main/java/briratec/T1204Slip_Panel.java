package briratec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import belvifen.Belvifen_Utility_Class;
import belvifen.FieldFilter;
import belvifen.Mod_10;
import belvifen.Postal_Class;
import belvifen.SmarterTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * The slip form: enters one T1204 slip, added or modified from the slip list. OK checks the
 * fields and hands the slip to SlipChoice_Panel.add_slip or modify_slip; Cancel drops the edits
 * and, in modify mode, puts the original slip back in the list. Either way the form's tab closes.
 * Recipient type 1 (individual) needs names and a SIN, types 2 and 3 a business name and a
 * Business Number.
 */
public class T1204Slip_Panel extends JPanel implements KeyListener, ActionListener {

  /** Letters, digits, "-'&. " and the French accented letters, as in the other panels. */
  static final String NAME_CHARS = FieldFilter.ALPHA_NUMERIC_SPECIAL + FieldFilter.FRENCH_CHARS;

  /** Program identifiers of a Business Number; index 0 is the empty "not chosen" entry. */
  static final String[] BN_PROGRAM_CODES = {"", "RC", "RM", "RP", "RR", "RT", "RZ"};

  // Read by T1204LoadMagData to turn the codes of an imported file into list indexes.
  static JComboBox bn2ComboBox = new JComboBox();
  static JComboBox recipientComboBox = new JComboBox();
  static JComboBox provinceComboBox = new JComboBox();
  static JComboBox countryComboBox = new JComboBox();

  T1204Frame parent;
  /** The slip being edited; it is written only when OK passes every check. */
  Slip_Attributes_Class sa;
  /** "add" or "modify", as set by SlipChoice_Panel. */
  String action = BriraTec_Constants.SLIP_ADD_OPERATION_STRING;
  /** True while updateDisplay swaps the combo models, so the swaps are not taken as choices. */
  boolean bIsChangingLanguage;

  SmarterTextField slipInSurname = new SmarterTextField();
  SmarterTextField slipInFName = new SmarterTextField();
  SmarterTextField slipInInit = new SmarterTextField();
  SmarterTextField slipInSin = new SmarterTextField();
  SmarterTextField slipInBn1 = new SmarterTextField();
  SmarterTextField slipInBn3 = new SmarterTextField();
  SmarterTextField slipInBusinessName1 = new SmarterTextField();
  SmarterTextField slipInBusinessName2 = new SmarterTextField();
  SmarterTextField slipInFin = new SmarterTextField();
  SmarterTextField slipInAdd1 = new SmarterTextField();
  SmarterTextField slipInAdd2 = new SmarterTextField();
  SmarterTextField slipInCity = new SmarterTextField();
  SmarterTextField slipInPostal = new SmarterTextField();
  SmarterTextField slipInServicePayments = new SmarterTextField();
  SmarterTextField slipInServicesGoodsPayments = new SmarterTextField();

  JRadioButton radioSlipAmended = new JRadioButton();
  JRadioButton radioSlipCancelled = new JRadioButton();
  /** Hidden choice that lets the slip type group show nothing selected. */
  JRadioButton radioSlipNone = new JRadioButton();
  ButtonGroup slipTypeGroup = new ButtonGroup();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();

  JLabel titleLabel = new JLabel();
  JLabel slipTypeLabel = new JLabel();
  JLabel recipLabel = new JLabel();
  JLabel surnameLabel = new JLabel();
  JLabel fnameLabel = new JLabel();
  JLabel initLabel = new JLabel();
  JLabel sinLabel = new JLabel();
  JLabel nameALabel = new JLabel();
  JLabel nameBLabel = new JLabel();
  JLabel bnLabel = new JLabel();
  JLabel finLabel = new JLabel();
  JLabel addMainLabel = new JLabel();
  JLabel add1Label = new JLabel();
  JLabel add2Label = new JLabel();
  JLabel cityLabel = new JLabel();
  JLabel provLabel = new JLabel();
  JLabel countryLabel = new JLabel();
  JLabel postalLabel = new JLabel();
  JLabel serviceLabel = new JLabel();
  JLabel goodsLabel = new JLabel();

  // Status icons beside the fields: a star for required, an error circle after a failed check.
  JLabel slipTypeIcon = new JLabel();
  JLabel recipIcon = new JLabel();
  JLabel surnameIcon = new JLabel();
  JLabel fnameIcon = new JLabel();
  JLabel sinIcon = new JLabel();
  JLabel nameAIcon = new JLabel();
  JLabel bnIcon = new JLabel();
  JLabel finIcon = new JLabel();
  JLabel add1Icon = new JLabel();
  JLabel cityIcon = new JLabel();
  JLabel provIcon = new JLabel();
  JLabel countryIcon = new JLabel();
  JLabel postalIcon = new JLabel();
  JLabel amountIcon = new JLabel();

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  XYLayout xYLayout1 = new XYLayout();

  /**
   * Only builds the widgets: the frame's bundles and currency format do not exist yet, so the
   * texts and the combo lists come with updateDisplay.
   */
  public T1204Slip_Panel(T1204Frame parentFrame) {
    parent = parentFrame;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setValidationRules();

    SmarterTextField[] fields = {slipInSurname, slipInFName, slipInInit, slipInSin, slipInBn1,
        slipInBn3, slipInBusinessName1, slipInBusinessName2, slipInFin, slipInAdd1, slipInAdd2,
        slipInCity, slipInPostal, slipInServicePayments, slipInServicesGoodsPayments};
    for (int i = 0; i < fields.length; i++) {
      fields[i].addKeyListener(this);
    }
    addComponentListener(new T1204Slip_Panel$3(this));
    slipInSurname.addFocusListener(new T1204Slip_Panel$9(this));
    slipInFName.addFocusListener(new T1204Slip_Panel$10(this));
    slipInInit.addFocusListener(new T1204Slip_Panel$11(this));
    slipInBusinessName1.addFocusListener(new T1204Slip_Panel$12(this));
    slipInServicePayments.addFocusListener(new T1204Slip_Panel$13(this));
    slipInServicesGoodsPayments.addFocusListener(new T1204Slip_Panel$14(this));
    recipientComboBox.addActionListener(this);
    provinceComboBox.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);

    slipTypeGroup.add(radioSlipAmended);
    slipTypeGroup.add(radioSlipCancelled);
    slipTypeGroup.add(radioSlipNone);
    radioSlipNone.setVisible(false);

    JLabel[] smallLabels = {recipLabel, surnameLabel, fnameLabel, initLabel, sinLabel, nameALabel,
        nameBLabel, bnLabel, finLabel, add1Label, add2Label, cityLabel, provLabel, countryLabel,
        postalLabel, serviceLabel, goodsLabel};
    for (int i = 0; i < smallLabels.length; i++) {
      smallLabels[i].setFont(new java.awt.Font("Dialog", 1, 10));
    }
    titleLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    displayStarIcons();

    xYLayout1.setWidth(740);
    xYLayout1.setHeight(430);
    jPanel1.setLayout(xYLayout1);
    jPanel1.add(titleLabel, new XYConstraints(10, 5, 300, 20));
    jPanel1.add(slipTypeLabel, new XYConstraints(380, 8, 110, 18));
    jPanel1.add(radioSlipAmended, new XYConstraints(490, 5, 100, -1));
    jPanel1.add(radioSlipCancelled, new XYConstraints(590, 5, 110, -1));
    jPanel1.add(slipTypeIcon, new XYConstraints(700, 6, 18, 19));

    jPanel1.add(recipLabel, new XYConstraints(60, 35, 200, 12));
    jPanel1.add(recipientComboBox, new XYConstraints(60, 48, 281, 21));
    jPanel1.add(recipIcon, new XYConstraints(341, 49, 18, 19));

    jPanel1.add(surnameLabel, new XYConstraints(60, 80, 180, 12));
    jPanel1.add(slipInSurname, new XYConstraints(60, 93, 200, -1));
    jPanel1.add(surnameIcon, new XYConstraints(260, 94, 18, 19));
    jPanel1.add(fnameLabel, new XYConstraints(290, 80, 130, 12));
    jPanel1.add(slipInFName, new XYConstraints(290, 93, 140, -1));
    jPanel1.add(fnameIcon, new XYConstraints(430, 94, 18, 19));
    jPanel1.add(initLabel, new XYConstraints(460, 80, 60, 12));
    jPanel1.add(slipInInit, new XYConstraints(460, 93, 30, -1));
    jPanel1.add(sinLabel, new XYConstraints(530, 80, 120, 12));
    jPanel1.add(slipInSin, new XYConstraints(530, 93, 110, -1));
    jPanel1.add(sinIcon, new XYConstraints(640, 94, 18, 19));

    jPanel1.add(nameALabel, new XYConstraints(60, 125, 300, 12));
    jPanel1.add(slipInBusinessName1, new XYConstraints(60, 138, 338, -1));
    jPanel1.add(nameAIcon, new XYConstraints(398, 139, 18, 19));
    jPanel1.add(nameBLabel, new XYConstraints(60, 163, 300, 12));
    jPanel1.add(slipInBusinessName2, new XYConstraints(60, 176, 338, -1));
    jPanel1.add(bnLabel, new XYConstraints(430, 125, 200, 12));
    jPanel1.add(slipInBn1, new XYConstraints(430, 138, 100, -1));
    jPanel1.add(bn2ComboBox, new XYConstraints(533, 138, 55, 21));
    jPanel1.add(slipInBn3, new XYConstraints(591, 138, 55, -1));
    jPanel1.add(bnIcon, new XYConstraints(646, 139, 18, 19));
    jPanel1.add(finLabel, new XYConstraints(430, 163, 200, 12));
    jPanel1.add(slipInFin, new XYConstraints(430, 176, 110, -1));
    jPanel1.add(finIcon, new XYConstraints(540, 177, 18, 19));

    jPanel1.add(addMainLabel, new XYConstraints(3, 226, 57, 18));
    jPanel1.add(add1Label, new XYConstraints(60, 213, 200, 12));
    jPanel1.add(slipInAdd1, new XYConstraints(60, 226, 338, -1));
    jPanel1.add(add1Icon, new XYConstraints(398, 227, 18, 19));
    jPanel1.add(add2Label, new XYConstraints(60, 251, 200, 12));
    jPanel1.add(slipInAdd2, new XYConstraints(60, 264, 338, -1));
    jPanel1.add(cityLabel, new XYConstraints(60, 289, 200, 12));
    jPanel1.add(slipInCity, new XYConstraints(60, 302, 338, -1));
    jPanel1.add(cityIcon, new XYConstraints(398, 303, 18, 19));
    jPanel1.add(provLabel, new XYConstraints(430, 213, 200, 12));
    jPanel1.add(provinceComboBox, new XYConstraints(430, 226, 281, 21));
    jPanel1.add(provIcon, new XYConstraints(711, 227, 18, 19));
    jPanel1.add(countryLabel, new XYConstraints(430, 251, 200, 12));
    jPanel1.add(countryComboBox, new XYConstraints(430, 264, 281, 21));
    jPanel1.add(countryIcon, new XYConstraints(711, 265, 18, 19));
    jPanel1.add(postalLabel, new XYConstraints(430, 289, 200, 12));
    jPanel1.add(slipInPostal, new XYConstraints(430, 302, 116, -1));
    jPanel1.add(postalIcon, new XYConstraints(546, 303, 18, 19));

    jPanel1.add(serviceLabel, new XYConstraints(60, 345, 250, 12));
    jPanel1.add(slipInServicePayments, new XYConstraints(60, 358, 150, -1));
    jPanel1.add(goodsLabel, new XYConstraints(430, 345, 280, 12));
    jPanel1.add(slipInServicesGoodsPayments, new XYConstraints(430, 358, 150, -1));
    jPanel1.add(amountIcon, new XYConstraints(580, 359, 18, 19));

    jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
    jPanel2.add(okButton);
    jPanel2.add(cancelButton);
    jPanel1.add(jPanel2, new XYConstraints(0, 395, 740, -1));

    jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
    jScrollPane1.getViewport().add(jPanel1);
    jScrollPane1.getVerticalScrollBar().setUnitIncrement(BriraTec_Constants.SLIP_PANEL_SCROLLBAR_SPEED);
    jScrollPane1.getHorizontalScrollBar().setUnitIncrement(BriraTec_Constants.SLIP_PANEL_SCROLLBAR_SPEED);
    setLayout(new BorderLayout());
    add(jScrollPane1, BorderLayout.CENTER);
  }

  private void setValidationRules() {
    // Widths of the magnetic media slip record (T1204SlipFieldLengths).
    SmarterTextField.setUpFieldFilter(slipInSurname, NAME_CHARS, T1204SlipFieldLengths.lastNameLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInFName, NAME_CHARS, T1204SlipFieldLengths.firstNameLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInInit, FieldFilter.ALPHA, T1204SlipFieldLengths.initialLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInSin, FieldFilter.NUMERIC, T1204SlipFieldLengths.sinLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInBn1, FieldFilter.NUMERIC, T1204SlipFieldLengths.bn1Length, false, parent);
    SmarterTextField.setUpFieldFilter(slipInBn3, FieldFilter.NUMERIC, T1204SlipFieldLengths.bn3Length, false, parent);
    SmarterTextField.setUpFieldFilter(slipInBusinessName1, NAME_CHARS, T1204SlipFieldLengths.business1Length, false, parent);
    SmarterTextField.setUpFieldFilter(slipInBusinessName2, NAME_CHARS, T1204SlipFieldLengths.business2Length, false, parent);
    SmarterTextField.setUpFieldFilter(slipInFin, FieldFilter.ALPHA_NUMERIC, T1204SlipFieldLengths.finLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInAdd1, NAME_CHARS, T1204SlipFieldLengths.address1Length, false, parent);
    SmarterTextField.setUpFieldFilter(slipInAdd2, NAME_CHARS, T1204SlipFieldLengths.address2Length, false, parent);
    SmarterTextField.setUpFieldFilter(slipInCity, NAME_CHARS, T1204SlipFieldLengths.cityLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInPostal, FieldFilter.ALPHA_NUMERIC + "-", T1204SlipFieldLengths.postalLength, false, parent);
    // 12 characters hold at most "999999999.99", the cents field of the record.
    SmarterTextField.setUpFieldFilter(slipInServicePayments, FieldFilter.MONEY_AMOUNT, T1204SlipFieldLengths.servicesLength, false, parent);
    SmarterTextField.setUpFieldFilter(slipInServicesGoodsPayments, FieldFilter.MONEY_AMOUNT, T1204SlipFieldLengths.goodsLength, false, parent);
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == okButton) {
      accept();
    }
    else if (source == cancelButton) {
      cancel();
    }
    else if (source == recipientComboBox && !bIsChangingLanguage) {
      setFieldsVisibleAndEditable();
    }
    else if (source == provinceComboBox && !bIsChangingLanguage) {
      // The country follows the province: 1-13 Canada, 14-65 United States, 66 other.
      int iProv = provinceComboBox.getSelectedIndex();
      if (iProv > 0 && iProv < 14) {
        countryComboBox.setSelectedIndex(1);
      }
      else if (iProv > 13 && iProv < 66) {
        countryComboBox.setSelectedIndex(2);
      }
      else if (iProv == 66) {
        countryComboBox.setSelectedIndex(3);
      }
    }
  }

  void setSlipAttributes(Slip_Attributes_Class slip) {
    sa = slip;
  }

  void setAction(String strAction) {
    action = strAction;
  }

  boolean isAmendedReturn() {
    return "A".equals(parent.employ.ta.gettransRtn_tcd());
  }

  /**
   * Shows the Amended/Cancelled choice only in an amended return, and opens the fields of the
   * chosen recipient type: names and SIN for an individual, Business Number and FIN for a
   * business. The fields it closes are emptied.
   */
  void setFieldsVisibleAndEditable() {
    boolean bAmended = isAmendedReturn();
    slipTypeLabel.setVisible(bAmended);
    radioSlipAmended.setVisible(bAmended);
    radioSlipCancelled.setVisible(bAmended);
    slipTypeIcon.setVisible(bAmended);

    int iRecipient = recipientComboBox.getSelectedIndex();
    boolean bIndividual = (iRecipient == 1);
    boolean bBusiness = (iRecipient > 1);
    SmarterTextField[] personFields = {slipInSurname, slipInFName, slipInInit, slipInSin};
    for (int i = 0; i < personFields.length; i++) {
      personFields[i].setEditable(!bBusiness);
      if (bBusiness) {
        personFields[i].setText("");
      }
    }
    SmarterTextField[] businessFields = {slipInBn1, slipInBn3, slipInFin};
    for (int i = 0; i < businessFields.length; i++) {
      businessFields[i].setEditable(!bIndividual);
      if (bIndividual) {
        businessFields[i].setText("");
      }
    }
    bn2ComboBox.setEnabled(!bIndividual);
    if (bIndividual) {
      bn2ComboBox.setSelectedIndex(0);
    }
  }

  /** Blank form for a new slip. */
  void initPanel() {
    recipientComboBox.setSelectedIndex(0);
    provinceComboBox.setSelectedIndex(0);
    countryComboBox.setSelectedIndex(0);
    bn2ComboBox.setSelectedIndex(0);
    radioSlipNone.setSelected(true);
    SmarterTextField[] fields = {slipInSurname, slipInFName, slipInInit, slipInSin, slipInBn1,
        slipInBn3, slipInBusinessName1, slipInBusinessName2, slipInFin, slipInAdd1, slipInAdd2,
        slipInCity, slipInPostal, slipInServicePayments, slipInServicesGoodsPayments};
    for (int i = 0; i < fields.length; i++) {
      fields[i].setText("");
    }
    setFieldsVisibleAndEditable();
    displayStarIcons();
  }

  /**
   * Shows the slip set by setSlipAttributes. Amounts are stored in English form ("1234.5") and
   * shown in the current language's format.
   */
  void populatePanel() {
    initPanel();
    recipientComboBox.setSelectedIndex(sa.getSlipRecipientIndex());
    setFieldsVisibleAndEditable();
    provinceComboBox.setSelectedIndex(sa.getSlipProvIndex());
    countryComboBox.setSelectedIndex(sa.getSlipCountryIndex());
    bn2ComboBox.setSelectedIndex(sa.getSlipBn2Index());
    if ("A".equals(sa.getslipRtn_tcd())) {
      radioSlipAmended.setSelected(true);
    }
    else if ("C".equals(sa.getslipRtn_tcd())) {
      radioSlipCancelled.setSelected(true);
    }
    slipInSurname.setText(sa.getSlipSurname());
    slipInFName.setText(sa.getSlipFName());
    slipInInit.setText(sa.getSlipInit());
    slipInSin.setText(sa.getSlipSin());
    slipInBn1.setText(sa.getSlipBn1());
    slipInBn3.setText(sa.getSlipBn3());
    slipInBusinessName1.setText(sa.getSlipBusinessName1());
    slipInBusinessName2.setText(sa.getSlipBusinessName2());
    slipInFin.setText(sa.getSlipFin());
    slipInAdd1.setText(sa.getSlipAdd1());
    slipInAdd2.setText(sa.getSlipAdd2());
    slipInCity.setText(sa.getSlipCity());
    slipInPostal.setText(sa.getSlipPostal());
    slipInServicePayments.setText(displayAmount(sa.getSlipServicePayments()));
    slipInServicesGoodsPayments.setText(displayAmount(sa.getSlipServicesGoodsPayments()));
  }

  String displayAmount(String strStored) {
    if (strStored == null || strStored.trim().length() == 0) {
      return "";
    }
    return parent.currentCurrencyFormat.format(Double.parseDouble(strStored));
  }

  /** An amount as typed in the current language, stored in English form with two decimals. */
  String storedAmount(String strTyped) {
    if (strTyped.trim().length() == 0) {
      return "";
    }
    NumberFormat englishFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    englishFormat.setMinimumFractionDigits(2);
    englishFormat.setMaximumFractionDigits(2);
    englishFormat.setGroupingUsed(false);
    return englishFormat.format(Compute.stringToDouble(strTyped, parent.currentCurrencyFormat));
  }

  /**
   * Checks every field and marks each failing one with the error icon; the first problem, in
   * screen order, gets one dialog. A SIN that fails the check digit is asked for again through
   * Verify_SIN_Dialog_Class, and the checks rerun when the new SIN passes. When all pass the slip
   * is handed to the slip list and the form closes.
   */
  public void accept() {
    boolean slipTypeError = false, recipError = false, surnameError = false, fnameError = false,
        nameAError = false, sinError = false, bnError = false, finError = false, add1Error = false,
        cityError = false, provError = false, countryError = false, postalError = false,
        postalUSError = false, amountError = false;
    int iRecipient = recipientComboBox.getSelectedIndex();
    boolean bIndividual = (iRecipient == 1);
    boolean bBusiness = (iRecipient > 1);

    if (isAmendedReturn() && radioSlipNone.isSelected()) {
      slipTypeError = true;
    }
    recipError = (iRecipient < 1);
    if (bIndividual) {
      surnameError = slipInSurname.getText().trim().length() == 0;
      fnameError = slipInFName.getText().trim().length() == 0;
      sinError = !Mod_10.isValid(slipInSin.getText());
    }
    if (bBusiness) {
      nameAError = slipInBusinessName1.getText().trim().length() == 0;
      bnError = !(Mod_10.isValid(slipInBn1.getText()) && bn2ComboBox.getSelectedIndex() > 0
          && slipInBn3.getText().length() == 4 && !slipInBn3.getText().equals("0000"));
    }
    // The partnership filer identification number is optional: two letters and seven digits.
    finError = slipInFin.getText().length() != 0 && !slipInFin.getText().matches("[A-Z]{2}[0-9]{7}");
    add1Error = slipInAdd1.getText().trim().length() == 0;
    cityError = slipInCity.getText().trim().length() == 0;
    provError = provinceComboBox.getSelectedIndex() == 0;
    countryError = countryComboBox.getSelectedIndex() == 0;
    if (provinceComboBox.getSelectedIndex() > 0 && provinceComboBox.getSelectedIndex() < 14) {
      postalError = !Postal_Class.isCanadian(slipInPostal.getText());
    }
    else {
      postalUSError = slipInPostal.getText().length() == 0;
    }
    amountError = Compute.stringToDouble(slipInServicePayments.getText(), parent.currentCurrencyFormat) == 0
        && Compute.stringToDouble(slipInServicesGoodsPayments.getText(), parent.currentCurrencyFormat) == 0;

    setIcon(slipTypeIcon, slipTypeError);
    setIcon(recipIcon, recipError);
    setIcon(surnameIcon, surnameError);
    setIcon(fnameIcon, fnameError);
    setIcon(nameAIcon, nameAError);
    setIcon(sinIcon, sinError);
    setIcon(bnIcon, bnError);
    setIcon(finIcon, finError);
    setIcon(add1Icon, add1Error);
    setIcon(cityIcon, cityError);
    setIcon(provIcon, provError);
    setIcon(countryIcon, countryError);
    setIcon(postalIcon, postalError || postalUSError);
    setIcon(amountIcon, amountError);

    boolean errorFlag = slipTypeError || recipError || surnameError || fnameError || nameAError
        || sinError || bnError || finError || add1Error || cityError || provError || countryError
        || postalError || postalUSError || amountError;

    if (slipTypeError) {
      showError("mess76", "mess76Title");
      radioSlipAmended.grabFocus();
    }
    else if (recipError) {
      showError("mess25", "recipientTitle");
      recipientComboBox.grabFocus();
    }
    else if (surnameError) {
      showError("mess30", "nameTitle");
      slipInSurname.grabFocus();
    }
    else if (fnameError) {
      showError("mess31", "nameTitle");
      slipInFName.grabFocus();
    }
    else if (sinError) {
      if (verifySin()) {
        accept();
        return;
      }
      slipInSin.grabFocus();
    }
    else if (nameAError) {
      showError("mess29", "businessNameTitle");
      slipInBusinessName1.grabFocus();
    }
    else if (bnError) {
      showError("mess24", "sinBnTitle");
      slipInBn1.grabFocus();
    }
    else if (finError) {
      showError("mess22", "finTitle");
      slipInFin.grabFocus();
    }
    else if (add1Error) {
      showError("mess9", "addTitle");
      slipInAdd1.grabFocus();
    }
    else if (cityError) {
      showError("mess32", "cityTitle");
      slipInCity.grabFocus();
    }
    else if (provError) {
      showError("mess33", "provTitle");
      provinceComboBox.grabFocus();
    }
    else if (countryError) {
      showError("mess12", "countryTitle");
      countryComboBox.grabFocus();
    }
    else if (postalError) {
      showError("mess13", "postalTitle");
      slipInPostal.grabFocus();
    }
    else if (postalUSError) {
      showError("mess16", "postalTitle");
      slipInPostal.grabFocus();
    }
    else if (amountError) {
      showError("mess42", "financialTitle");
      slipInServicePayments.grabFocus();
    }

    if (errorFlag) {
      parent.messLabel.setText(T1204Frame.res1.getString("messLabel2"));
      parent.messLabel.setIcon(new ImageIcon(T1204Slip_Panel.class.getResource("error.gif")));
      parent.messLabel2.setText(T1204Frame.res1.getString("messQuestion"));
      parent.messLabel2.setIcon(new ImageIcon(T1204Slip_Panel.class.getResource("question.gif")));
      return;
    }

    saveSlipData();
    if (action.equals(BriraTec_Constants.SLIP_MODIFY_OPERATION_STRING)) {
      parent.slipChoice.modify_slip(sa);
    }
    else {
      parent.slipChoice.add_slip(sa);
    }
    closePanel();
  }

  /** Asks for the SIN again; true when the SIN entered there passes the check digit. */
  boolean verifySin() {
    Verify_SIN_Dialog_Class dlg = new Verify_SIN_Dialog_Class(parent);
    dlg.setSinTF(slipInSin.getText());
    dlg.setLocationRelativeTo(parent);
    dlg.setVisible(true);
    slipInSin.setText(dlg.getSin());
    return Mod_10.isValid(slipInSin.getText());
  }

  void showError(String strMessageKey, String strTitleKey) {
    JOptionPane.showConfirmDialog(this, T1204Frame.res3.getString(strMessageKey),
        T1204Frame.res3.getString(strTitleKey), JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE);
  }

  void setIcon(JLabel label, boolean bError) {
    label.setIcon(new ImageIcon(T1204Slip_Panel.class.getResource(bError ? "error.gif" : "star3.gif")));
  }

  /** Copies the checked fields into the slip; the fields closed for the recipient type are empty. */
  void saveSlipData() {
    if (isAmendedReturn()) {
      sa.setslipRtn_tcd(radioSlipCancelled.isSelected() ? "C" : "A");
    }
    else {
      sa.setslipRtn_tcd("O");
    }
    String strRecipient = (String) recipientComboBox.getSelectedItem();
    sa.setSlipRecipientIndex(recipientComboBox.getSelectedIndex());
    sa.setSlipRecipient(strRecipient.substring(0, 1));
    sa.setSlipFinalRecipient(strRecipient);
    sa.setSlipSurname(slipInSurname.getText().trim());
    sa.setSlipFName(slipInFName.getText().trim());
    sa.setSlipInit(slipInInit.getText().trim());
    sa.setSlipSin(slipInSin.getText().trim());
    sa.setSlipSinVerified(recipientComboBox.getSelectedIndex() == 1);
    sa.setSlipBn1(slipInBn1.getText());
    sa.setSlipBn2((String) bn2ComboBox.getSelectedItem());
    sa.setSlipBn2Index(bn2ComboBox.getSelectedIndex());
    sa.setSlipBn3(slipInBn3.getText());
    sa.setSlipBnVerified(recipientComboBox.getSelectedIndex() > 1);
    sa.setSlipBusinessName1(slipInBusinessName1.getText().trim());
    sa.setSlipBusinessName2(slipInBusinessName2.getText().trim());
    sa.setSlipFin(slipInFin.getText());
    sa.setSlipFinVerified(slipInFin.getText().length() != 0);
    sa.setSlipAdd1(slipInAdd1.getText().trim());
    sa.setSlipAdd2(slipInAdd2.getText().trim());
    sa.setSlipCity(slipInCity.getText().trim());
    sa.setSlipProv((String) provinceComboBox.getSelectedItem());
    sa.setSlipFinalProv(Belvifen_Utility_Class.retrieveProvinceCode(provinceComboBox.getSelectedIndex()));
    sa.setSlipProvIndex(provinceComboBox.getSelectedIndex());
    sa.setSlipCountry((String) countryComboBox.getSelectedItem());
    sa.setSlipFinalCountry(Belvifen_Utility_Class.retrieveCountryCode(countryComboBox.getSelectedIndex()));
    sa.setSlipCountryIndex(countryComboBox.getSelectedIndex());
    sa.setSlipPostal(slipInPostal.getText());
    sa.setSlipServicePayments(storedAmount(slipInServicePayments.getText()));
    sa.setSlipServicesGoodsPayments(storedAmount(slipInServicesGoodsPayments.getText()));
  }

  /**
   * After confirmation the edits are dropped. Modify took the slip out of the list, so it goes
   * back unchanged.
   */
  void cancel() {
    int iResponse = JOptionPane.showConfirmDialog(parent, T1204Frame.res4.getString("cancelMsg"),
        T1204Frame.res4.getString("cancelTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (iResponse != JOptionPane.YES_OPTION) {
      return;
    }
    if (action.equals(BriraTec_Constants.SLIP_MODIFY_OPERATION_STRING)) {
      parent.slipChoice.t1204Model.update(sa, 0);
      SlipChoice_Panel.jTable1.updateUI();
    }
    closePanel();
  }

  /** Removes the form's tab, returns to the slip list and refreshes the summary's totals. */
  void closePanel() {
    parent.t1204TabArea.remove(this);
    parent.t1204TabArea.setSelectedComponent(parent.slipChoice);
    parent.SetAllTabState(true);
    parent.summary.populateCalculatedFields();
    displayStarIcons();
    parent.messLabel2.setText("");
    parent.messLabel2.setIcon(null);
  }

  void displayStarIcons() {
    JLabel[] icons = {slipTypeIcon, recipIcon, surnameIcon, fnameIcon, sinIcon, nameAIcon, bnIcon,
        finIcon, add1Icon, cityIcon, provIcon, countryIcon, postalIcon, amountIcon};
    for (int i = 0; i < icons.length; i++) {
      setIcon(icons[i], false);
    }
  }

  void this_componentShown(ComponentEvent e) {
    parent.messLabel.setText(T1204Frame.res1.getString("messLabel"));
    parent.messLabel.setIcon(new ImageIcon(T1204Slip_Panel.class.getResource("star3.gif")));
    recipientComboBox.requestFocus();
  }

  /** Names lose any title, such as "Mr." or "Mme", as they leave their field. */
  void slipInSurname_focusLost(FocusEvent e) {
    slipInSurname.setText(Belvifen_Utility_Class.stripTitle(slipInSurname.getText()));
  }

  void slipInFName_focusLost(FocusEvent e) {
    slipInFName.setText(Belvifen_Utility_Class.stripTitle(slipInFName.getText()));
  }

  void slipInInit_focusLost(FocusEvent e) {
    slipInInit.setText(slipInInit.getText().toUpperCase());
  }

  void slipInBusinessName1_focusLost(FocusEvent e) {
    slipInBusinessName1.setText(slipInBusinessName1.getText().toUpperCase());
  }

  /** Amounts get their two decimals as they leave their field: "12" shows as "12.00". */
  void slipInServicePayments_focusLost(FocusEvent e) {
    slipInServicePayments.setText(padAmount(slipInServicePayments.getText()));
  }

  void slipInServicesGoodsPayments_focusLost(FocusEvent e) {
    slipInServicesGoodsPayments.setText(padAmount(slipInServicesGoodsPayments.getText()));
  }

  String padAmount(String strAmount) {
    char decimalSeparator = ((DecimalFormat) parent.currentCurrencyFormat).getDecimalFormatSymbols().getDecimalSeparator();
    return SummaryPanel.rightFloatPadding(strAmount, decimalSeparator, 2);
  }

  public void keyPressed(KeyEvent e) {
  }

  /** Key releases go to the frame, which toggles overtype on Insert. */
  public void keyReleased(KeyEvent e) {
    parent.this_keyReleased(e);
  }

  public void keyTyped(KeyEvent e) {
  }

  /** Texts of the current language, and the combo lists, keeping their selected entries. */
  void updateDisplay() {
    bIsChangingLanguage = true;
    titleLabel.setText(T1204Frame.res1.getString("t1204SlipTitle"));
    slipTypeLabel.setText(T1204Frame.res1.getString("slipType"));
    radioSlipAmended.setText(T1204Frame.res1.getString("amend"));
    radioSlipCancelled.setText(T1204Frame.res1.getString("cancel"));
    recipLabel.setText(T1204Frame.res1.getString("recipLabel"));
    surnameLabel.setText(T1204Frame.res1.getString("surname"));
    fnameLabel.setText(T1204Frame.res1.getString("fname"));
    initLabel.setText(T1204Frame.res1.getString("init"));
    sinLabel.setText(T1204Frame.res1.getString("t1204SlipSin"));
    nameALabel.setText(T1204Frame.res1.getString("nameA"));
    nameBLabel.setText(T1204Frame.res1.getString("nameB"));
    bnLabel.setText(T1204Frame.res1.getString("bn"));
    finLabel.setText(T1204Frame.res1.getString("slipfin"));
    addMainLabel.setText(T1204Frame.res1.getString("mainadd"));
    add1Label.setText(T1204Frame.res1.getString("add1"));
    add2Label.setText(T1204Frame.res1.getString("add2"));
    cityLabel.setText(T1204Frame.res1.getString("city"));
    provLabel.setText(T1204Frame.res1.getString("prov"));
    countryLabel.setText(T1204Frame.res1.getString("country"));
    postalLabel.setText(T1204Frame.res1.getString("postal"));
    serviceLabel.setText(T1204Frame.res1.getString("slipService"));
    goodsLabel.setText(T1204Frame.res1.getString("slipGoods"));
    okButton.setText(T1204Frame.res1.getString("okButton"));
    cancelButton.setText(T1204Frame.res1.getString("cancelButton"));

    slipInSurname.setToolTipText(T1204Frame.res3.getString("toolLName"));
    slipInFName.setToolTipText(T1204Frame.res3.getString("toolFName"));
    slipInSin.setToolTipText(T1204Frame.res3.getString("toolSIN"));
    slipInBn1.setToolTipText(T1204Frame.res3.getString("toolBN"));
    slipInBusinessName1.setToolTipText(T1204Frame.res3.getString("toolBusinessName"));
    slipInFin.setToolTipText(T1204Frame.res3.getString("toolFilerNumber"));
    slipInServicePayments.setToolTipText(T1204Frame.res3.getString("toolServicePayments"));
    slipInServicesGoodsPayments.setToolTipText(T1204Frame.res3.getString("toolServicesGoodsPayments"));

    // Both languages list their entries in the same order, so the selected index carries over.
    setComboList(recipientComboBox, T1204Frame.res2.getStringArray("recipient"));
    setComboList(provinceComboBox, T1204Frame.res2.getStringArray("province"));
    setComboList(countryComboBox, T1204Frame.res2.getStringArray("country"));
    if (bn2ComboBox.getItemCount() == 0) {
      bn2ComboBox.setModel(new DefaultComboBoxModel(BN_PROGRAM_CODES));
    }
    bIsChangingLanguage = false;
  }

  void setComboList(JComboBox combo, String[] items) {
    int iSelected = combo.getSelectedIndex();
    combo.setModel(new DefaultComboBoxModel(items));
    if (iSelected > 0) {
      combo.setSelectedIndex(iSelected);
    }
  }
}
