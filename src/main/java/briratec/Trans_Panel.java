/*
 * Provides a Swing form for entering a transmitter's name, address, postal code and technical
 * contact phone details, checking them and copying accepted values into parent.employ.ta of the
 * owning T1204Frame. jbInit builds the layout, input filters, tab order and listeners, and
 * updateDisplay fills every label and both combo box models from the parent's resources; until it
 * runs the combo boxes have no items. Each time the panel is shown it snapshots its current
 * contents into originalTa, which isDataModified and the two combo listeners compare against to
 * mark the parent dirty. accept checks every required field, swaps the star icon beside each
 * failing field for an error icon and reports the first failure in a dialog. On success it also
 * stores the optional fields, moves to the next tab and enables all tabs.
 */
package briratec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import belvifen.Belvifen_Utility_Class;
import belvifen.Postal_Class;
import belvifen.SmarterTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Registered as the key listener of all ten text fields so that every key release inside the form
 * is passed on to the parent frame.
 */
public class Trans_Panel extends JPanel implements KeyListener {
    T1204Frame parent;
    XYLayout xYLayout3 = new XYLayout();
    /**
     * These labels, the buttons, the combo boxes and two of the text fields are static, so every
     * Trans_Panel instance shares them, and each construction adds its own listeners to the same
     * shared components.
     */
    static JLabel nameMainLabel = new JLabel();
    static JLabel postalLabel = new JLabel();
    static JLabel countryLabel = new JLabel();
    static JLabel provLabel = new JLabel();
    static JLabel cityLabel = new JLabel();
    static JLabel add2Label = new JLabel();
    static JLabel add1Label = new JLabel();
    static JLabel addMainLabel = new JLabel();
    static JComboBox countryComboBox = new JComboBox();
    static JComboBox provinceComboBox = new JComboBox();
    /**
     * True only while updateDisplay swaps the combo box models; the combo action listeners check
     * it so that reselection caused by a language change does not mark the data dirty.
     */
    boolean bIsChangingLanguage;

    /**
     * Set by accept when at least one required field fails; it decides between the success path
     * (store, next tab) and the error path (error message, tab and menu state changes).
     */
    boolean errorFlag;

    /**
     * Per-field failure flags, all reset at the start of accept; after the checks, the first true
     * flag in this order picks the single dialog shown and the field that gets focus.
     */
    boolean nameError;
    boolean addError;
    boolean cityError;
    boolean provError;
    boolean postalError;
    boolean postalUSError;
    boolean techNameError;
    boolean techAreaError;
    boolean techPhoneError;

    XYLayout xYLayout4 = new XYLayout();
    XYLayout xYLayout5 = new XYLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    static JLabel name1Label = new JLabel();
    static JLabel name2Label = new JLabel();
    SmarterTextField transInName2 = new SmarterTextField();
    static JButton acceptButton = new JButton();
    static JButton clearButton = new JButton();
    SmarterTextField transInPostal = new SmarterTextField();
    SmarterTextField transInCity = new SmarterTextField();
    SmarterTextField transInAdd2 = new SmarterTextField();
    SmarterTextField transInAdd1 = new SmarterTextField();
    static SmarterTextField transInName1 = new SmarterTextField();
    static SmarterTextField transInTechName = new SmarterTextField();
    static JLabel contNameLabel = new JLabel();
    SmarterTextField transInTechPhone = new SmarterTextField();
    SmarterTextField transInTechArea = new SmarterTextField();
    JPanel jPanel5 = new JPanel();
    static JLabel phoneLabel = new JLabel();
    static JLabel nameMessLabel = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    static JLabel areaLabel = new JLabel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    /**
     * Snapshot of the form taken when the panel is shown, and the baseline for change detection;
     * while it is null the combo listeners do nothing, and isDataModified needs it to be filled.
     */
    Transmitter_Attributes_Class originalTa = null;
    SmarterTextField transInTechExt = new SmarterTextField();
    JLabel extLabel = new JLabel();

    // Cached class references used to load icon resources.
    static Class t1204FrameClass;
    /**
     * Both stay null until the first icon lookup loads them through loadClass; later lookups reuse
     * the cached class, and getResource resolves names such as star3.gif and error.gif relative to
     * that class's package.
     */
    static Class transPanelClass;

    //Construct the panel
    public Trans_Panel(T1204Frame parentFrame) {
	// The parent is stored before jbInit because setValidationRules hands it to every field filter
	// and the key listener forwards events to it.
	this.parent = parentFrame;
        // Any exception from jbInit is printed and swallowed, so the constructor always returns,
        // possibly with a partly built panel.
        try{
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Initialize the panel
    void jbInit() throws Exception{
	// Filters are installed before any listener so that typed input is limited to allowed
	// characters and lengths from the start.
	setValidationRules();
	// keyReleased forwards these events to the parent, so the frame sees key releases typed in any
	// of these fields.
	transInName1.addKeyListener(this);
	transInName2.addKeyListener(this);
	transInAdd1.addKeyListener(this);
	transInAdd2.addKeyListener(this);
	transInCity.addKeyListener(this);
	transInPostal.addKeyListener(this);
	transInTechName.addKeyListener(this);
	transInTechArea.addKeyListener(this);
	transInTechPhone.addKeyListener(this);
	transInTechExt.addKeyListener(this);

        // Binds Enter, both the press and the release, to the clear button's "released" action
        // whenever the button's window has focus, not only when the button itself is focused.
        clearButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"),"released");
	clearButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("released ENTER"),"released");

	// Sets Tab order as a closed loop: names, addresses, city, province, country, postal code,
	// contact name, area code, phone, extension, Accept, Clear and back to the first name field.
	transInName1.setNextFocusableComponent(transInName2);
	transInName2.setNextFocusableComponent(transInAdd1);
	transInAdd1.setNextFocusableComponent(transInAdd2);
	transInAdd2.setNextFocusableComponent(transInCity);
	transInCity.setNextFocusableComponent(provinceComboBox);
	provinceComboBox.setNextFocusableComponent(countryComboBox);
	countryComboBox.setNextFocusableComponent(transInPostal);
	transInPostal.setNextFocusableComponent(transInTechName);
	transInTechName.setNextFocusableComponent(transInTechArea);
	transInTechArea.setNextFocusableComponent(transInTechPhone);
	transInTechPhone.setNextFocusableComponent(transInTechExt);
	transInTechExt.setNextFocusableComponent(acceptButton);
	acceptButton.setNextFocusableComponent(clearButton);
	clearButton.setNextFocusableComponent(transInName1);

	// The panel is a two-row grid: row 0 holds the bordered jPanel1 with the name, address and
	// contact sub-panels stacked, and row 1 holds jPanel2 with the two buttons.
	setLayout(gridBagLayout3);
	jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
	jPanel1.setLayout(gridBagLayout2);
	acceptButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		acceptButton_actionPerformed(e);
	    }
	});
	jPanel3.setLayout(xYLayout3);
	jPanel4.setOpaque(false);
        jPanel4.setLayout(xYLayout4);
        // Font style 1 is Font.BOLD, so every field caption is 10-point bold Dialog.
        postalLabel.setFont(new java.awt.Font("Dialog", 1, 10));
        countryLabel.setFont(new java.awt.Font("Dialog", 1, 10));
        provLabel.setFont(new java.awt.Font("Dialog", 1, 10));
        cityLabel.setFont(new java.awt.Font("Dialog", 1, 10));
        add2Label.setFont(new java.awt.Font("Dialog", 1, 10));
        add1Label.setFont(new java.awt.Font("Dialog", 1, 10));
        jPanel3.setOpaque(false);
        name1Label.setFont(new java.awt.Font("Dialog", 1, 10));
        name2Label.setFont(new java.awt.Font("Dialog", 1, 10));
	jPanel5.setLayout(xYLayout5);
        contNameLabel.setFont(new java.awt.Font("Dialog", 1, 10));
        phoneLabel.setFont(new java.awt.Font("Dialog", 1, 10));
	areaLabel.setFont(new java.awt.Font("Dialog", 1, 10));
	jPanel2.setLayout(gridBagLayout1);
	clearButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		clearButton_actionPerformed(e);
	    }
	});
	// On every show, componentShown refocuses the first name field and retakes the originalTa
	// snapshot.
	this.addComponentListener(new ComponentAdapter() {
	    public void componentShown(ComponentEvent e) {
		this_componentShown(e);
	    }
	});
	// The eight marker labels start with the star icon; accept later switches each one between
	// star3.gif and error.gif for the field beside it.
	jLabel1.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel3.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel4.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel5.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel6.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel7.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel8.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	jLabel9.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));

	// Most focus-lost handlers normalise the field text (uppercase, or title stripping for the
	// contact name) as soon as the user leaves the field.
	transInName1.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInName1_focusLost(e);
	    }
	});
	transInName2.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInName2_focusLost(e);
	    }
	});
	transInAdd1.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInAdd1_focusLost(e);
	    }
	});
	transInAdd2.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInAdd2_focusLost(e);
	    }
	});
	transInCity.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInCity_focusLost(e);
	    }
	});
	// Selection changes in either combo box may mark the parent dirty; see the two combo handlers
	// below.
	provinceComboBox.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
	    provinceComboBox_actionPerformed(e);
		    }
	});
	countryComboBox.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
		countryComboBox_actionPerformed(e);
	    }
	});
	transInPostal.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInPostal_focusLost(e);
	    }
	});
	transInTechName.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		transInTechName_focusLost(e);
	    }
	});
	extLabel.setFont(new java.awt.Font("Dialog", 1, 10));
	// This fixed caption is replaced by the resource text the next time updateDisplay runs.
	extLabel.setText("Extension");
	// Both cells have weight 1.0 and BOTH fill, so the bordered form and the button row share any
	// extra space as the panel grows.
	this.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 5), 0, 0));
	jPanel1.add(jPanel3, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
	,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 4, 0, 1), 284, 23));
	// XYConstraints take x, y, width and height in pixels inside the sub-panel; a height of -1
	// keeps a field at its preferred height.
	jPanel3.add(nameMainLabel, new XYConstraints(3, 14, 45, 18));
	jPanel3.add(name2Label, new XYConstraints(57, 38, 262, 12));
	jPanel3.add(name1Label, new XYConstraints(57, 2, 203, 13));
	jPanel3.add(transInName1, new XYConstraints(57, 14, 338, -1));
	jPanel3.add(transInName2, new XYConstraints(57, 51, 338, -1));
	jPanel3.add(jLabel1, new XYConstraints(395, 14, 20, 21));
	jPanel1.add(jPanel4, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 1, 1), 13, 8));

        // jPanel4 holds the address lines, city and marker icons at x 57, and the province,
        // country and postal code column at x 414.
        jPanel4.add(transInPostal, new XYConstraints(414, 78, 116, -1));
        jPanel4.add(countryLabel, new XYConstraints(414, 33, 52, 13));
        jPanel4.add(provLabel, new XYConstraints(414, 0, 62, 10));
        jPanel4.add(countryComboBox, new XYConstraints(414, 44, 281, 21));
        jPanel4.add(provinceComboBox, new XYConstraints(414, 12, 281, 21));

	jPanel4.add(addMainLabel, new XYConstraints(3, 5, 57, 18));
        jPanel4.add(add1Label, new XYConstraints(57, 0, 100, 13));
        jPanel4.add(cityLabel, new XYConstraints(57, 66, 35, 12));
	jPanel4.add(add2Label, new XYConstraints(57, 33, 142, 13));
        jPanel4.add(postalLabel, new XYConstraints(414, 64, 70, 14));
        jPanel4.add(jLabel5, new XYConstraints(695, 12, 21, 21));
        jPanel4.add(jLabel6, new XYConstraints(530, 78, 20, 21));
        jPanel4.add(transInAdd1, new XYConstraints(57, 12, 336, -1));
        jPanel4.add(transInAdd2, new XYConstraints(57, 44, 336, -1));
        jPanel4.add(transInCity, new XYConstraints(57, 78, 336, -1));
        jPanel4.add(jLabel3, new XYConstraints(394, 12, 19, 21));
        jPanel4.add(jLabel4, new XYConstraints(393, 78, 20, 21));
	// jPanel5 holds the contact name, area code, phone number and extension on one row at y 58
	// with their captions at y 45.
	jPanel1.add(jPanel5, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 7, 1), 77, 12));

        jPanel5.add(phoneLabel, new XYConstraints(442, 45, 93, 12));
        jPanel5.add(contNameLabel, new XYConstraints(58, 45, 37, 12));
	jPanel5.add(nameMessLabel, new XYConstraints(3, 25, 378, 15));
        jPanel5.add(jLabel9, new XYConstraints(557, 58, 20, 21));
        jPanel5.add(transInTechPhone, new XYConstraints(442, 58, 113, -1));
	jPanel5.add(transInTechName, new XYConstraints(58, 58, 253, -1));
        jPanel5.add(jLabel7, new XYConstraints(312, 59, 20, 21));
        jPanel5.add(transInTechExt, new XYConstraints(583, 58, 49, -1));
        jPanel5.add(extLabel, new XYConstraints(583, 45, 51, 12));
	jPanel5.add(transInTechArea, new XYConstraints(341, 58, 48, -1));
	jPanel5.add(areaLabel, new XYConstraints(341, 45, 94, 12));
	jPanel5.add(jLabel8, new XYConstraints(393, 59, 20, 21));
	this.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 5), 5, 0));
	// The large left inset on Accept and right inset on Clear push the two buttons together toward
	// the middle of the row.
	jPanel2.add(acceptButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 276, 15, 10), 0, 0));
	jPanel2.add(clearButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 15, 277), 0, 0));
    }

    /**
     * Only key releases are used; presses and typed characters are ignored.
     */
    public void keyPressed(KeyEvent ke){
    }

    /**
     * Forwards each key release from any of the form's text fields to the parent frame's handler.
     */
    public void keyReleased(KeyEvent ke){
	parent.this_keyReleased(ke);
    }

    public void keyTyped(KeyEvent ke){
    }

    void acceptButton_actionPerformed(ActionEvent e) {
	accept();
    }

    /**
     * Wraps Class.forName so the icon expressions need no checked-exception handling; a missing
     * class becomes a NoClassDefFoundError.
     */
    static Class loadClass(String name) {
	        try {
		        return Class.forName(name);
		    }
		        catch (ClassNotFoundException e) {
		            throw new NoClassDefFoundError(e.getMessage());
		            }
		    }
    /**
     * Asks for confirmation using the parent's res4 texts; only a Yes answer clears the parent's
     * second message line and resets the form.
     */
    void clearButton_actionPerformed(ActionEvent e) {
	int iResponse = JOptionPane.showConfirmDialog(parent,parent.res4.getString("clearMsg"),parent.res4.getString("clearTitle"),JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	if (iResponse == JOptionPane.YES_OPTION){
	    parent.messLabel2.setText("");
	    parent.messLabel2.setIcon(null);
	    // initPanel also resets both combo boxes to index 0, which can fire the combo listeners
	    // and mark the data dirty when the snapshot differs.
	    initPanel();
	}
	// Focus returns to the first name field whether or not the user confirmed.
	transInName1.requestFocus();
    }

    /**
     * Checks the required fields in form order and writes each valid one to parent.employ.ta
     * straight away, so fields that pass are stored even when a later field fails. Optional fields
     * and the country are stored only when everything passes.
     */
    public void accept() {
	// All flags are cleared first so that failures from a previous attempt do not carry over.
	errorFlag = false;

	nameError = false;
	addError = false;
	cityError = false;
	provError = false;
	postalError = false;
	postalUSError = false;
	techNameError = false;
	techAreaError = false;
	techPhoneError = false;

	// Creates the attribute holder on first use so the setters below always have a target.
	if (parent.employ.ta == null)
		parent.employ.ta = new Transmitter_Attributes_Class();

	// The value is trimmed only for the check: a field of spaces fails, but a valid value is
	// stored with its surrounding spaces.
	if (transInName1.getText().trim().length() == 0){
	    errorFlag = true;
	    nameError = true;
	    jLabel1.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransName1(transInName1.getText());
	    jLabel1.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	if (transInAdd1.getText().trim().length() == 0){
	    errorFlag = true;
	    addError = true;
	    jLabel3.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransAdd1(transInAdd1.getText());
	    jLabel3.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	if (transInCity.getText().trim().length() == 0){
		errorFlag = true;
		cityError = true;
		jLabel4.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransCity(transInCity.getText());
	    jLabel4.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	// Index 0 is treated as no province chosen. A chosen province is stored three ways: its
	// displayed text, the code from retrieveProvinceCode for that index, and the index itself,
	// which populateTransmitterPanel and the change checks use.
	if (provinceComboBox.getSelectedIndex() == 0){
	    errorFlag = true;
	    provError = true;
	    jLabel5.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransProv((String)provinceComboBox.getSelectedItem());
	    parent.employ.ta.settransFinalProv(Belvifen_Utility_Class.retrieveProvinceCode(provinceComboBox.getSelectedIndex()));
		parent.employ.ta.setTransProvinceIndex(provinceComboBox.getSelectedIndex());
	    jLabel5.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	// Indices 1 to 13 require a code that Postal_Class.isCanadian accepts; any other index,
	// including 0, only requires a non-empty postal field. Index 20 with "X" therefore passes
	// here, while index 5 with "X" fails if isCanadian rejects it.
	if(provinceComboBox.getSelectedIndex() > 0 && provinceComboBox.getSelectedIndex() < 14){
	    if(Postal_Class.isCanadian(transInPostal.getText())){
		parent.employ.ta.settransPostal(transInPostal.getText());
		jLabel6.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    }else{
		postalError = true;
		errorFlag = true;
		jLabel6.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	    }
	}else{
	    // This length test does not trim, so a field holding one space counts as filled.
	    if (transInPostal.getText().length() == 0){
		errorFlag = true;
		postalUSError = true;
		jLabel6.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	    }else{
		parent.employ.ta.settransPostal(transInPostal.getText());
		jLabel6.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    }
	}

	if (transInTechName.getText().trim().length() == 0){
	    errorFlag = true;
	    techNameError = true;
	    jLabel7.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransTechName(transInTechName.getText());
	    jLabel7.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	// The area code needs exactly three characters and may not start with 0 unless it is all
	// zeros: "123" passes, "012" fails, "000" passes, and "12" fails on length.
	if (transInTechArea.getText().length() != 3 || (transInTechArea.getText().startsWith("0") && !transInTechArea.getText().equals("000"))){
	    errorFlag = true;
	    techAreaError = true;
	    jLabel8.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransTechArea(transInTechArea.getText());
	    jLabel8.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	// Same rule for seven characters: "1234567" passes, "0123456" fails, "0000000" passes. The
	// digit-only filter keeps other characters out.
	if (transInTechPhone.getText().length() != 7 || (transInTechPhone.getText().startsWith("0") && !transInTechPhone.getText().equals("0000000"))){
	    errorFlag = true;
	    techPhoneError = true;
	    jLabel9.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("error.gif")));
	}else{
	    parent.employ.ta.settransTechPhone(transInTechPhone.getText());
	    jLabel9.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	}
	// Only one dialog is shown per attempt, for the first failure in this chain, and focus moves
	// to that field; the other failing fields show only their error icon.
	if (nameError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess27"),parent.res3.getString("nameTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInName1.grabFocus();
	}else if (addError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess9"),parent.res3.getString("addTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInAdd1.grabFocus();
	}else if (cityError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess32"),parent.res3.getString("cityTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInCity.grabFocus();
	}else if (provError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess33"),parent.res3.getString("provTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    provinceComboBox.grabFocus();
	}else if (postalError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess13"),parent.res3.getString("postalTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInPostal.grabFocus();
	}else if (postalUSError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess16"),parent.res3.getString("postalTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInPostal.grabFocus();
	}else if (techNameError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess35"),parent.res3.getString("nameTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInTechName.grabFocus();
	}else if (techAreaError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess17"),parent.res3.getString("areaTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInTechArea.grabFocus();
	}else if (techPhoneError){
	    JOptionPane.showConfirmDialog(this,parent.res3.getString("mess18"),parent.res3.getString("teleTitle"),JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	    transInTechPhone.grabFocus();
	}

	// Reached only when every required field passed, so the province index here is at least 1.
	if (!errorFlag){
	    //Set country combo box based on province selection
	    if(provinceComboBox.getSelectedIndex() > 0 && provinceComboBox.getSelectedIndex() < 14){
		countryComboBox.setSelectedIndex(1);
	    } else if(provinceComboBox.getSelectedIndex() > 13 && provinceComboBox.getSelectedIndex() < 66){
		countryComboBox.setSelectedIndex(2);
	    } else if(provinceComboBox.getSelectedIndex() == 66) {
		countryComboBox.setSelectedIndex(3);
	    }
	    // Restores the normal status text and star icon on the parent and clears its second
	    // message line.
	    parent.messLabel.setText(parent.res1.getString("messLabel"));
	    parent.messLabel.setIcon(new ImageIcon((t1204FrameClass == null ? t1204FrameClass = loadClass("briratec.T1204Frame") : t1204FrameClass) .getResource("star3.gif")));
	    parent.messLabel2.setText("");
	    parent.messLabel2.setIcon(null);

	    // Stored after the country override above, so the saved country text, index and code from
	    // retrieveCountryCode reflect the province-derived selection.
	    parent.employ.ta.settransName2(transInName2.getText());
	    parent.employ.ta.settransAdd2(transInAdd2.getText());
	    parent.employ.ta.settransCountry((String)countryComboBox.getSelectedItem());
	    parent.employ.ta.setTransCountryIndex(countryComboBox.getSelectedIndex());
	    parent.employ.ta.settransFinalCountry(Belvifen_Utility_Class.retrieveCountryCode(countryComboBox.getSelectedIndex()));
	    parent.employ.ta.settransTechExt(transInTechExt.getText());
	    // Moves the parent's tabbed area on to the tab after the current one.
	    parent.t1204TabArea.setSelectedIndex(parent.t1204TabArea.getSelectedIndex() + 1);
		// Runs after the country reselection, whose listener may already have called
		// changeTabState and disabled the menu.
		parent.SetAllTabState(true);
	}else{
	    // On failure the parent shows the error status and a question prompt, and its tab and menu
	    // state are changed.
	    parent.messLabel.setText(parent.res1.getString("messLabel2"));
	    parent.messLabel.setIcon(new ImageIcon((t1204FrameClass == null ? t1204FrameClass = loadClass("briratec.T1204Frame") : t1204FrameClass) .getResource("error.gif")));
	    parent.messLabel2.setText(parent.res1.getString("messQuestion"));
	    parent.messLabel2.setIcon(new ImageIcon(getClass().getResource("question.gif")));
	    parent.changeTabState();
	    parent.setMenuState(false);
	}
	// Paints the panel straight away through its current Graphics rather than waiting for a queued
	// repaint.
	paint(getGraphics());
    }

    /**
     * Marks the parent dirty, and changes its tab and menu state, only after a snapshot exists,
     * outside a language change, and when the new index differs from the saved one. Reselecting
     * the saved index does not clear the dirty state.
     */
    void countryComboBox_actionPerformed(ActionEvent e) {
       if(originalTa != null && !bIsChangingLanguage && originalTa.getTransCountryIndex() != countryComboBox.getSelectedIndex()){
        parent.changeTabState();
        parent.setMenuState(false);
		parent.setIsDirty(true);
	}
    }


    /**
     * Same rule as the country handler, compared against the saved province index.
     */
    void provinceComboBox_actionPerformed(ActionEvent e) {
	if(originalTa != null && !bIsChangingLanguage && originalTa.getTransProvinceIndex() != provinceComboBox.getSelectedIndex()){
	    parent.changeTabState();
	    parent.setMenuState(false);
		parent.setIsDirty(true);
	}
    }

    /**
     * Puts the star icon back on all eight markers and resets the parent's status line, clearing
     * any error icons left by accept.
     */
    public void displayStarIcons()
	{
	    jLabel1.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel3.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel4.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel5.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel6.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel7.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel8.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    jLabel9.setIcon(new ImageIcon((transPanelClass == null ? transPanelClass = loadClass("briratec.Trans_Panel") : transPanelClass) .getResource("star3.gif")));
	    parent.messLabel.setText(parent.res1.getString("messLabel"));
            parent.messLabel.setIcon(new ImageIcon((t1204FrameClass == null ? t1204FrameClass = loadClass("briratec.T1204Frame") : t1204FrameClass) .getResource("star3.gif")));
	}
	/**
	 * Blanks all ten text fields, selects the first entry of each combo box, clears the error
	 * icons and enables all tabs; parent.employ.ta is not touched.
	 */
	public void initPanel()
	{
		transInName1.setText("");
		transInName2.setText("");
		transInAdd1.setText("");
		transInAdd2.setText("");
		transInCity.setText("");
		transInPostal.setText("");
		transInTechName.setText("");
		transInTechArea.setText("");
		transInTechPhone.setText("");
		transInTechExt.setText("");
		provinceComboBox.setSelectedIndex(0);
		countryComboBox.setSelectedIndex(0);

		displayStarIcons();
		parent.SetAllTabState(true);
	}
	/**
	 * Reloads all captions, button texts and tooltips from the parent's resources and rebuilds
	 * both combo models; the flag stops the resulting selection events from counting as edits.
	 */
	void updateDisplay(){
	    bIsChangingLanguage = true;
	    acceptButton.setText(parent.res1.getString("acceptButton"));
	    clearButton.setText(parent.res1.getString("clearButton"));
	    nameMainLabel.setText(parent.res1.getString("name"));
	    name1Label.setText(parent.res1.getString("tranname1"));
	    name2Label.setText(parent.res1.getString("tranname2"));
	    addMainLabel.setText(parent.res1.getString("mainadd"));
	    add1Label.setText(parent.res1.getString("add1"));
	    add2Label.setText(parent.res1.getString("add2"));
	    cityLabel.setText(parent.res1.getString("city"));
	    provLabel.setText(parent.res1.getString("prov"));
	    countryLabel.setText(parent.res1.getString("country"));
	    postalLabel.setText(parent.res1.getString("postal"));
	    nameMessLabel.setText(parent.res1.getString("name4"));
	    contNameLabel.setText(parent.res1.getString("name"));
	    areaLabel.setText(parent.res1.getString("areacode"));
	    phoneLabel.setText(parent.res1.getString("phone"));
	    extLabel.setText(parent.res1.getString("extension"));
	    transInName1.setToolTipText(parent.res3.getString("toolTName"));
	    transInTechName.setToolTipText(parent.res3.getString("toolNameC"));

	    // The selection is read before the model is swapped because the new model resets it.
	    // Restoring by index assumes every language's array lists the same entries in the same
	    // order.
	    String[] provTable = parent.res2.getStringArray("province");
	    int provIndex = provinceComboBox.getSelectedIndex();
	    provinceComboBox.setModel(new DefaultComboBoxModel(provTable));
	    // Only an index above 0 is restored: a new DefaultComboBoxModel built from an array
	    // already selects its first item, so index 0 needs no action.
	    if (provIndex > 0){
		provinceComboBox.setSelectedIndex(provIndex);
	    }

	    String[] countTable = parent.res2.getStringArray("country");
	    int countryIndex = countryComboBox.getSelectedIndex();
	    countryComboBox.setModel(new DefaultComboBoxModel(countTable));
	    if (countryIndex > 0){
		countryComboBox.setSelectedIndex(countryIndex);
	    }

	    bIsChangingLanguage = false;
	}

	/**
	 * Compares every field and both combo indices with the snapshot and marks the parent dirty
	 * when any differ. It never clears the dirty state, and it requires originalTa to be filled,
	 * which happens when the panel is shown.
	 */
	public boolean isDataModified(){

		boolean bModified = false;

		// The || chain stops comparing after the first difference, so once bModified is true the
		// later getters and equals calls are skipped.
		bModified = bModified || !originalTa.gettransName1().equals(transInName1.getText());
		bModified = bModified || !originalTa.gettransName2().equals(transInName2.getText());
		bModified = bModified || !originalTa.gettransAdd1().equals(transInAdd1.getText());
		bModified = bModified || !originalTa.gettransAdd2().equals(transInAdd2.getText());
		bModified = bModified || !originalTa.gettransCity().equals(transInCity.getText());
		bModified = bModified || originalTa.getTransProvinceIndex() != provinceComboBox.getSelectedIndex();
		bModified = bModified || originalTa.getTransCountryIndex() != countryComboBox.getSelectedIndex();
		bModified = bModified || !originalTa.gettransPostal().equals(transInPostal.getText());
		bModified = bModified || !originalTa.gettransTechName().equals(transInTechName.getText());
		bModified = bModified || !originalTa.gettransTechArea().equals(transInTechArea.getText());
		bModified = bModified || !originalTa.gettransTechPhone().equals(transInTechPhone.getText());
		bModified = bModified || !originalTa.gettransTechExt().equals(transInTechExt.getText());

		if (bModified){
			parent.setIsDirty(true);
		}
		return(bModified);
	}

	/**
	 * Repeats the required-field checks of accept without changing icons, showing dialogs or
	 * storing anything, and returns false at the first failure.
	 */
	public boolean isDataValid(){
		if (transInName1.getText().trim().length() == 0)
			return false;
		if (transInAdd1.getText().trim().length() == 0)
			return false;
		if (transInCity.getText().trim().length() == 0)
			return false;
		if (provinceComboBox.getSelectedIndex() == 0)
			return false;
		// Untrimmed check, as in accept: a single space counts as a postal code for provinces
		// outside 1 to 13.
		if (transInPostal.getText().length() == 0)
			return false;
		if(provinceComboBox.getSelectedIndex() > 0 && provinceComboBox.getSelectedIndex() < 14
				&& !Postal_Class.isCanadian(transInPostal.getText()))
			return false;
		if (transInTechName.getText().trim().length() == 0)
			return false;
		// Only the lengths are checked here, so "012" and "0123456" pass this method although
		// accept rejects them.
		if (transInTechArea.getText().length() != 3)
			return false;
		if (transInTechPhone.getText().length() != 7)
			return false;
		return true;
	}
	/**
	 * Copies the current form into originalTa, creating it on first use; the text and indices
	 * saved here become the baseline for isDataModified and both combo listeners.
	 */
	private void saveOriginalTransmitterAttributes(){
		if(originalTa == null)
			originalTa = new Transmitter_Attributes_Class();
		originalTa.settransName1(transInName1.getText());
		originalTa.settransName2(transInName2.getText());
		originalTa.settransAdd1(transInAdd1.getText());
		originalTa.settransAdd2(transInAdd2.getText());
		originalTa.settransCity(transInCity.getText());
		originalTa.setTransProvinceIndex(provinceComboBox.getSelectedIndex());
		originalTa.setTransCountryIndex(countryComboBox.getSelectedIndex());
		originalTa.settransPostal(transInPostal.getText());
		originalTa.settransTechName(transInTechName.getText());
		originalTa.settransTechArea(transInTechArea.getText());
		originalTa.settransTechPhone(transInTechPhone.getText());
		originalTa.settransTechExt(transInTechExt.getText());
	}
	/**
	 * Each filter gets the allowed characters and a maximum length: names and address lines take
	 * letters, digits, hyphen, apostrophe, ampersand, period, space and the escaped accented
	 * letters up to 30 characters, the city up to 28 and the contact name up to 22.
	 */
	private void setValidationRules(){

		SmarterTextField.setUpFieldFilter(transInName1,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
		        30, false, parent);
		SmarterTextField.setUpFieldFilter(transInName2,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
		        30, false, parent);
		SmarterTextField.setUpFieldFilter(transInAdd1,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
		        30, false, parent);
		SmarterTextField.setUpFieldFilter(transInAdd2,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
		        30, false, parent);
		SmarterTextField.setUpFieldFilter(transInCity,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
		        28, false, parent);
		// The postal code takes only letters, digits and hyphen, up to 10 characters; its format
		// is checked later in accept.
		SmarterTextField.setUpFieldFilter(transInPostal,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-", 10, false,
		        parent);
		SmarterTextField.setUpFieldFilter(transInTechName,
		        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-'&. \u00e9\u00e0\u00e2\u00e7\u00e8\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fc\u00fb\u00c9\u00c0\u00c2\u00c7\u00c8\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00dc\u00db",
		        22, false, parent);
		// Area code, phone and extension are digits only, capped at 3, 7 and 4 characters; the
		// caps match the exact lengths accept requires for area and phone.
		SmarterTextField.setUpFieldFilter(transInTechArea, "0123456789", 3, false,
		        parent);
		SmarterTextField.setUpFieldFilter(transInTechPhone, "0123456789", 7, false,
		        parent);
		SmarterTextField.setUpFieldFilter(transInTechExt, "0123456789", 4, false,
		        parent);

	}

    /**
     * Uppercases the field whenever it loses focus, so values stored by accept are normally
     * uppercase.
     */
    void transInName1_focusLost(FocusEvent e) {
	transInName1.setText(transInName1.getText().toUpperCase());
    }

    /**
     * The second name line is left as typed.
     */
    void transInName2_focusLost(FocusEvent e) {
    }

    void transInAdd1_focusLost(FocusEvent e) {
	transInAdd1.setText(transInAdd1.getText().toUpperCase());
    }

    void transInAdd2_focusLost(FocusEvent e) {
	transInAdd2.setText(transInAdd2.getText().toUpperCase());
    }

    void transInPostal_focusLost(FocusEvent e) {
	transInPostal.setText(transInPostal.getText().toUpperCase());
    }

    void transInCity_focusLost(FocusEvent e) {
	transInCity.setText(transInCity.getText().toUpperCase());
    }

    /**
     * Retaking the snapshot on every show means that edits made before leaving the panel become
     * the new baseline when it is shown again.
     */
    void this_componentShown(ComponentEvent e) {
	transInName1.requestFocus();
	saveOriginalTransmitterAttributes();
    }

    /**
     * Replaces the contact name with the result of Belvifen_Utility_Class.stripTitle each time the
     * field loses focus.
     */
    void transInTechName_focusLost(FocusEvent e) {
		String string = Belvifen_Utility_Class.stripTitle(transInTechName.getText());
		transInTechName.setText(string);
	}
    /**
     * Fills the form from the given attributes and resets the marker icons. It does not update
     * originalTa, so a later show or change check compares against the old snapshot until the
     * panel is shown again.
     */
    void populateTransmitterPanel(Transmitter_Attributes_Class ta){
	displayStarIcons();
        transInName1.setText(ta.gettransName1());
        transInName2.setText(ta.gettransName2());
        transInAdd1.setText(ta.gettransAdd1());
        transInAdd2.setText(ta.gettransAdd2());
        transInCity.setText(ta.gettransCity());
        transInPostal.setText(ta.gettransPostal());
        transInTechName.setText(ta.gettransTechName());
        transInTechArea.setText(ta.gettransTechArea());
        transInTechPhone.setText(ta.gettransTechPhone());
        transInTechExt.setText(ta.gettransTechExt());
        // The combo boxes are set last; these calls can fire the combo listeners, which compare
        // against originalTa and may mark the parent dirty.
        provinceComboBox.setSelectedIndex(ta.getTransProvinceIndex());
		countryComboBox.setSelectedIndex(ta.getTransCountryIndex());
    }
}
