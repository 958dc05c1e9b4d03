/*
 * Runs the main window for editing a T1204 return, with tabs for payer, slip and summary data,
 * plus a transmitter tab that is inserted at index 1 only when the loaded transmitter's type
 * indicator equals 6. On save, data flows from the panels' attribute objects (employ.ta,
 * summary.sa and slipChoice.retrieveSlipData()) into m_allAtt, which fileHdlr then serializes; the
 * same gathering step feeds Return_Generator_XML when an XML submission is built. Loading runs the
 * other way: openFile deserializes a saved file and OpenMag takes parsed magnetic-media data, and
 * both repopulate the panels and add or remove the transmitter tab. The bIsDirty flag drives the
 * prompts on exit, new and open, and keeps XML generation disabled until the return has been
 * saved. Key releases that modify a panel lock the other tabs and the menus, and setCurrentLocale
 * reloads four static resource bundles before updateDisplay relabels the whole window.
 */
package briratec;

import com.borland.dbswing.IntlSwingSupport;

import belvifen.BrowserControl;
import belvifen.HelpBrowser;
import belvifen.Belvifen_Frame;
import belvifen.Belvifen_Utility_Class;
import belvifen.ObjectFileHandler;
import belvifen.SwingLanguageToggle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 *
 * T1204 Internet Application
 *
 */

public class T1204Frame extends Belvifen_Frame {

  Transmitter_Attributes_Class T1204TransmitDetails;
  Summary_Attributes_Class T1204SummaryDetails;

  ImageIcon image1;
  ImageIcon image2;
  ImageIcon image3;
  ImageIcon image4;
  ImageIcon image5;
  ImageIcon imageLeaf;
  JPanel contentPane;
  JMenuBar jMenuBar1;
  JMenu menuFile;
  JMenuItem menuFileExit;
  JMenuItem menuFileSave;
  JMenuItem menuFileSaveAs;
  JMenuItem menuFilePrint;
  JMenuItem menuFileCreateXML;
  JMenuItem menuFileNew;
  JPanel jPanel1;
  BorderLayout borderLayout1;
  JLabel statusBar;
  JTabbedPane t1204TabArea;
  BorderLayout borderLayout2;
  JPanel mainPane;
  JLabel overtypeLabel;
  /**
   * Static, so one label is created at class load and shared by every frame; jbInit styles it and
   * updateDisplay sets its text.
   */
  static JLabel messLabel = new JLabel();
  JLabel messLabel2;
  JLabel messLabel3;
  BorderLayout borderLayout3;
  JLabel jLabel1;
  JMenuItem menuFileOpen;
  SummaryPanel summary;
  Employer_Panel employ;
  Trans_Panel trans;
  SlipChoice_Panel slipChoice;
  T1204Slip_Panel slipPanel;
  JToolBar toolBar1;
  JButton openToolButton;
  JButton saveToolButton;
  JButton printToolButton;
  JButton netfileToolButton;
  JButton helpToolButton;
  /**
   * Set true in the constructor and not changed in this class; while true, changeTabState leaves
   * only the selected tab enabled.
   */
  boolean bDisableTabs;

  JMenu menuHelp;
  JMenuItem menuHelpAbout;
  JMenuItem menuHelpInternet;
  JMenuItem menuHelpOnWeb;
  HelpBrowser helpBrowser;
  /**
   * Null until the first print; the window-activated listener relies on its catch block to ignore
   * that case.
   */
  PrintChoicePanel prtChoice;
  JMenuItem menuPrefLangEnglish;
  JMenuItem menuPrefLangFrench;

  /**
   * Built by generateReturn; netfileToolButton_actionPerformed reads its m_file only after
   * generateReturn has returned true.
   */
  Return_Generator_XML returnGen;
  FlowLayout flowLayout1;
  /**
   * Null or blank means the return has no file yet: quickSaveToFile then shows a dialog, and
   * generateReturn refuses to build XML. When set, it also gives the base name of the XML file.
   */
  String m_currFilename;
  IntlSwingSupport intlSwingSupport1 = new IntlSwingSupport();
  /**
   * Index 0 is English and index 1 is French; the language menu handlers pass the same indexes to
   * SwingLanguageToggle and setCurrentLocale.
   */
  private Locale[] locales; // Define the list of available locales
  public static ResourceBundle res1; // Labels Resource Bundle for the displayed text
  public static ResourceBundle res2; // CountryRes Resource Bundle for the displayed Welcome Page
  public static ResourceBundle res3; // Messages Resource Bundle for message text
  public static ResourceBundle res4; // System Messages Resource Bundle for message text

  /**
   * Output directory for the XML file, set by generateReturn and reused by the netfile handler to
   * show the full path of the file.
   */
  File myfile;
  public boolean bExporting;
  /**
   * Changed only through setIsDirty in this class, so the XML toolbar button and menu item stay in
   * step with it.
   */
  boolean bIsDirty;
  boolean bError;
  boolean bWarning;
  /**
   * When true, the transmitter tab sits at index 1 and the slip and summary tabs move from indexes
   * 1 and 2 to 2 and 3; generateReturn, validateReturn and this_keyReleased depend on that shift.
   */
  boolean bIsTransmitterPanelDisplayed;
  /**
   * Attributes that are saved, exported and used for XML generation; m_allAttFormatted holds only
   * the summary formatted for printing.
   */
  All_Attributes_Class m_allAtt;
  All_Attributes_Class m_allAttFormatted;
  JMenu menuMag;
  JMenuItem menuMagOpen;
  JMenuItem menuMagExport;
  JMenu menuPreferencesLang;
  /**
   * Serializes m_allAtt; callers set its file name before setupDataAndSave calls writeObject.
   */
  ObjectFileHandler fileHdlr = new ObjectFileHandler();
  GridLayout gridLayout1;
  JPanel jPanel2;

  /**
   * Name of the XML file without its directory, e.g. the base of m_currFilename plus ".xml".
   */
  String taxFilename;

  // Construct the frame
  public T1204Frame() {
    // The panels are created before jbInit because jbInit adds them to the tab area and initApp
    // calls their init methods.
    super();
    employ = new Employer_Panel(this);
    summary = new SummaryPanel(this);
    trans = new Trans_Panel(this);
    slipChoice = new SlipChoice_Panel(this);
    slipPanel = new T1204Slip_Panel(this);
    m_currFilename = null;
    bIsDirty = false;
    bError = false;
    bWarning = false;
    m_allAtt = new All_Attributes_Class();
    T1204TransmitDetails = null;
    T1204SummaryDetails = null;
    m_allAttFormatted = new All_Attributes_Class();
    jMenuBar1 = new JMenuBar();
    menuFile = new JMenu();
    menuMag = new JMenu();
    menuPreferencesLang = new JMenu();
    menuHelp = new JMenu();
    menuFileNew = new JMenuItem();
    menuFileOpen = new JMenuItem();
    menuFileSave = new JMenuItem();
    menuFileSaveAs = new JMenuItem();
    menuFilePrint = new JMenuItem();
    menuFileCreateXML = new JMenuItem();
    menuFileExit = new JMenuItem();
    menuMagOpen = new JMenuItem();
    menuMagExport = new JMenuItem();
    menuPrefLangEnglish = new JMenuItem();
    menuPrefLangFrench = new JMenuItem();
    menuHelpInternet = new JMenuItem();
    menuHelpOnWeb = new JMenuItem();
    menuHelpAbout = new JMenuItem();
    toolBar1 = new JToolBar();
    openToolButton = new JButton();
    saveToolButton = new JButton();
    printToolButton = new JButton();
    netfileToolButton = new JButton();
    helpToolButton = new JButton();
    messLabel2 = new JLabel();
    messLabel3 = new JLabel();
    overtypeLabel = new JLabel();
    statusBar = new JLabel();
    t1204TabArea = new JTabbedPane(JTabbedPane.TOP);
    mainPane = new JPanel();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    borderLayout1 = new BorderLayout();
    borderLayout2 = new BorderLayout();
    borderLayout3 = new BorderLayout();
    flowLayout1 = new FlowLayout();
    bExporting = false;
    bDisableTabs = true;
    jPanel2 = new JPanel();
    gridLayout1 = new GridLayout();
    // Enabling window events lets processWindowEvent see WINDOW_CLOSING even though no window
    // listener handles closing.
    enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

    // A failure in jbInit is only printed, and the frame is still sized and validated.
    try {
      jbInit();

    } catch (Exception e) {
      e.printStackTrace();
    }
    // This size overrides both the 530x502 set in jbInit and the size chosen by pack.
    this.setSize(800, 575);
    this.validate();

  }

  // Programmatically Open a Magnetic media file

  public void OpenMag(Transmitter_Attributes_Class tr, Vector ta, Summary_Attributes_Class sa, String sf) {
    m_currFilename = null;
    m_allAtt.setSummary(sa);
    m_allAtt.setTransmitter(tr);
    m_allAtt.setSlips(ta);

    summary.initializeSummaryWin();
    employ.initPanel();

    // With type indicator 6 the transmitter panel is inserted as tab 1. With any other value, an
    // existing transmitter tab is removed and the flag cleared, so the slip and summary indexes go
    // back to 1 and 2.
    if (m_allAtt.getTransmitter() != null) {
      employ.populateEmployerPanel(m_allAtt);
      if (m_allAtt.ta.gettransTypeIndicator() == 6) {

        if (trans == null) {
          trans = new Trans_Panel(this);
        }
        t1204TabArea.add(trans, 1);
        t1204TabArea.setTitleAt(1, res1.getString("tab1"));
        setTransmitterPanelDisplayed(true);

        trans.initPanel();
        trans.populateTransmitterPanel(m_allAtt.getTransmitter());
      } else if (getTransmitterPanelDisplayed()) {
        if (trans != null) {
          t1204TabArea.removeTabAt(1);
          trans.initPanel();
        }
        setTransmitterPanelDisplayed(false);
      }
    }

    if (m_allAtt.getSummary() != null) {
      summary.populateSummaryPanel(m_allAtt.getSummary());
    }
    if (m_allAtt.getSlips() != null) {
      slipChoice.populateSlipPanel(m_allAtt.getSlips());
    }

    t1204TabArea.setSelectedIndex(0);
    // Points the panels' sa and ta at the objects just placed in m_allAtt, so that later saves
    // gather the imported data.
    initApplicationAttributes(m_allAtt);
    // Releases the single-tab lock that changeTabState applied and re-enables the menus.
    SetAllTabState(true);
    employ.saveOriginalEmployerAttributes();
    // An import has not been saved to a file yet, so it is marked dirty: XML generation stays off
    // and exit, new and open all prompt first.
    setIsDirty(true);
  }

  /**
   * Enables or disables every tab, then the menus and toolbar through setMenuState, which still
   * keeps XML generation off while the return is dirty.
   */
  public void SetAllTabState(boolean bState) {
    int iNumberOfTab = t1204TabArea.getTabCount();

    for (int i = 0; i < iNumberOfTab; i++) {
      t1204TabArea.setEnabledAt(i, bState);
    }

    setMenuState(bState);

  }

  /**
   * Locks the user onto the selected tab by enabling it alone; the lock lasts until
   * SetAllTabState(true) is called, as opening or importing a file does.
   */
  public void changeTabState() {

    if (bDisableTabs == false)
      return;

    int iCurrentTab = t1204TabArea.getSelectedIndex();
    int iNumberOfTab = t1204TabArea.getTabCount();

    for (int i = 0; i < iNumberOfTab; i++) {
      if (i != iCurrentTab) {
        t1204TabArea.setEnabledAt(i, false);
      } else {
        t1204TabArea.setEnabledAt(i, true);
      }
    }
  }

  /**
   * Yes exits only if quickSaveToFile succeeds, so cancelling its save dialog keeps the
   * application open. Cancel, or closing the dialog (which falls to the default case), does
   * nothing.
   */
  public void fileExit_actionPerformed(ActionEvent e) {

    if (getIsDirty()) {
      int iAnswer = JOptionPane.showConfirmDialog(this,
          res4.getString("jdExitM"),
          res4.getString("jdOpenT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

      switch (iAnswer) {
      case JOptionPane.CANCEL_OPTION: /* cancel */
        break;
      case JOptionPane.YES_OPTION: /* yes */
        /* save contents of screen to last saved file */
        if (quickSaveToFile() == true) {
          System.exit(0);
        }
        break;
      case JOptionPane.NO_OPTION: /* no */
        System.exit(0);
        break;
      default:
        break;
      }
    } else {
      System.exit(0);
    }
  }

  /**
   * Checks the payer, transmitter and summary panels in that order; the first panel that fails has
   * its tab selected and its accept method called. Only after all pass is the XML written.
   */
  public boolean generateReturn() {

    boolean bDataValid;

    // validate return
    bDataValid = employ.isDataValid();
    if (bDataValid == false) {
      t1204TabArea.setSelectedIndex(0);
      employ.accept();
      return false;
    }

    if (bIsTransmitterPanelDisplayed) {
      bDataValid = trans.isDataValid();
      if (bDataValid == false) {
        t1204TabArea.setSelectedIndex(1);
        trans.accept();
        return false;
      }
    }

    bDataValid = summary.isDataValid();
    if (bDataValid == false) {
      if (bIsTransmitterPanelDisplayed) {
        // The summary tab is at index 3 when the transmitter tab was inserted at index 1, and at
        // index 2 otherwise.
        t1204TabArea.setSelectedIndex(3);
      } else {
        t1204TabArea.setSelectedIndex(2);
      }
      summary.accept();
      return false;
    }
    if (bDataValid) {
      summary.populateCalculatedFields();

      // provide current attributes to internal structure
      m_allAtt.setTransmitter(employ.ta);
      m_allAtt.setSummary(summary.sa);
      m_allAtt.setSlips(slipChoice.retrieveSlipData());

      // Generate return
      returnGen = new Return_Generator_XML(m_allAtt);
      String filename = null;
      taxFilename = null;

      // The XML is written only for a saved, clean return. A dirty return shows a message, while a
      // return with no file name fails without any message.
      if (getIsDirty()) {
        JOptionPane.showMessageDialog(this, res4.getString("saveMsg"), res4.getString("saveTitle"), JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if (m_currFilename == null) {
        return false;
      }

      // A path beginning with a backslash is resolved on Windows against the root of the current
      // drive.
      myfile = new File("\\T1204Internet");
      if (!myfile.isDirectory())
        myfile.mkdir();

      taxFilename = Belvifen_Utility_Class.getFilenameWithoutExtension(m_currFilename) + ".xml";
      filename = "\\T1204Internet\\" + taxFilename;

      returnGen.setFilename(filename);
      int iReturnCode = returnGen.generateSubmission();
      // Return code 2 shows the disk-full message and calls delete on the output directory. Code 3
      // shows the read-only message. Any other code falls through to true.
      if (iReturnCode == 2) { // disk full
        JOptionPane.showMessageDialog(this, res4.getString("diskFullMsg"), res4.getString("diskFullTitle"), JOptionPane.ERROR_MESSAGE);
        myfile.delete();
        return false;
      } else if (iReturnCode == 3) { // disk read-only
        JOptionPane.showMessageDialog(this, res4.getString("diskReadOnlyMsg"), res1.getString("save"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }

  public boolean getIsDirty() {
    return bIsDirty;
  }

  public boolean getTransmitterPanelDisplayed() {
    return bIsTransmitterPanelDisplayed;
  }

  /**
   * Resets the window to a blank return. The transmitter tab is removed before
   * bIsTransmitterPanelDisplayed is cleared, because removeTabAt(1) is guarded by that flag.
   */
  public void initApp() {
    m_allAtt = new All_Attributes_Class();
    employ.ta = new Transmitter_Attributes_Class();
    summary.sa = new Summary_Attributes_Class();
    setTitle(res1.getString("maintitle2"));
    messLabel3.setText("");

    m_currFilename = null;

    employ.initPanel();
    if (bIsTransmitterPanelDisplayed) {
      t1204TabArea.removeTabAt(1);
      trans.initPanel();
    }
    slipChoice.initPanel();
    summary.initPanel();
    summary.setSummaryWin();
    t1204TabArea.setSelectedIndex(0);
    // Selecting tab 0 first means that changeTabState leaves only the payer tab enabled.
    changeTabState();
    setIsDirty(false);

    bError = false;
    bWarning = false;

    bIsTransmitterPanelDisplayed = false;

    // These are disabled directly even though setIsDirty(false) enabled them, because a new return
    // has no file name and generateReturn would refuse it.
    netfileToolButton.setEnabled(false);
    menuFileCreateXML.setEnabled(false);
  }

  /**
   * Gives the panels' sa and ta the objects returned by allAttr's getters, so panel edits and
   * later saves act on them.
   */
  public void initApplicationAttributes(All_Attributes_Class allAttr) {
    summary.sa = allAttr.getSummary();
    employ.ta = allAttr.getTransmitter();

  }

  // Component initialization
  private void jbInit() throws Exception {
    try {
      // A HelpBrowser that fails to construct is ignored, leaving helpBrowser null.
      helpBrowser = new HelpBrowser("Help");
    } catch (Exception e) {
    }

    // Each time the frame is activated, for example when it is restored after printing, the print
    // choice switch is reset. Before the first print prtChoice is null, and the catch block
    // absorbs the exception.
    addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        try {
          prtChoice.setSwtch(0);
        } catch (Exception ex) {
        }
      }
    });

    bIsTransmitterPanelDisplayed = false;
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    mainPane.setLayout(borderLayout2);
    imageLeaf = new ImageIcon(T1204Frame.class.getResource("leaf.gif"));
    this.setIconImage(imageLeaf.getImage());
    // Overridden by pack and then by the constructor's setSize.
    this.setSize(new Dimension(530, 502));
    menuFile.setMnemonic('F');
    menuFileNew.setMnemonic('N');
    menuFileNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileNewReturn_actionPerformed(e);
      }
    });
    menuFileOpen.setMnemonic('O');
    menuFileOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileOpen_actionPerformed(e);
      }
    });
    menuFileSave.setMnemonic('S');
    menuFileSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileSave_actionPerformed(e);
      }
    });
    menuFileSaveAs.setMnemonic('V');
    menuFileSaveAs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuFileSaveAs_actionPerformed(e);
      }
    });
    menuFilePrint.setMnemonic('P');
    // The Print and Create XML menu items call the same handlers as the toolbar buttons, so menu
    // and toolbar behave identically.
    menuFilePrint.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        printToolButton_actionPerformed(e);
      }
    });
    menuFileCreateXML.setMnemonic('X');
    menuFileCreateXML.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        netfileToolButton_actionPerformed(e);
      }
    });

    menuFileExit.setMnemonic('T');
    menuFileExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileExit_actionPerformed(e);
      }
    });
    menuMag.setMnemonic('M');
    menuMagOpen.setMnemonic('I');
    menuMagOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuMagOpen_actionPerformed(e);
      }
    });
    menuMagExport.setMnemonic('E');
    menuMagExport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuMagExport_actionPerformed(e);
      }
    });
    menuPreferencesLang.setMnemonic('L');
    menuPrefLangEnglish.setMnemonic('G');
    menuPrefLangEnglish.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuPrefLangEnglish_actionPerformed(e);
      }
    });
    menuPrefLangFrench.setMnemonic('N');
    menuPrefLangFrench.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuPrefLangFrench_actionPerformed(e);
      }
    });
    menuHelp.setMnemonic('E');
    menuHelpInternet.setMnemonic('4');
    menuHelpInternet.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuHelpInternet_actionPerformed(e);
      }
    });
    menuHelpOnWeb.setMnemonic('T');
    menuHelpOnWeb.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuHelpOnWeb_actionPerformed(e);
      }
    });

    menuHelpAbout.setMnemonic('O');
    menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuHelpAbout_actionPerformed(e);
      }
    });
    menuFile.add(menuFileNew);
    menuFile.add(menuFileOpen);
    menuFile.addSeparator();
    menuFile.add(menuFileSave);
    menuFile.add(menuFileSaveAs);
    menuFile.addSeparator();
    menuFile.add(menuFilePrint);
    menuFile.add(menuFileCreateXML);
    menuFile.addSeparator();
    menuFile.add(menuFileExit);
    menuMag.add(menuMagOpen);
    menuMag.add(menuMagExport);
    menuPreferencesLang.add(menuPrefLangEnglish);
    menuPreferencesLang.add(menuPrefLangFrench);
    menuHelp.add(menuHelpInternet);
    menuHelp.add(menuHelpOnWeb);
    menuHelp.add(menuHelpAbout);
    jMenuBar1.add(menuFile);
    jMenuBar1.add(menuMag);
    jMenuBar1.add(menuPreferencesLang);
    jMenuBar1.add(menuHelp);
    this.setJMenuBar(jMenuBar1);
    toolBar1.setFloatable(false);

    image1 = new ImageIcon(T1204Frame.class.getResource("openFile.gif"));
    image2 = new ImageIcon(T1204Frame.class.getResource("closeFile.gif"));
    image3 = new ImageIcon(T1204Frame.class.getResource("print.gif"));
    image4 = new ImageIcon(T1204Frame.class.getResource("xml2.gif"));
    image5 = new ImageIcon(T1204Frame.class.getResource("help.gif"));

    openToolButton.setIcon(image1);
    openToolButton.setMaximumSize(new Dimension(55, 27));
    openToolButton.setMinimumSize(new Dimension(55, 27));
    openToolButton.setPreferredSize(new Dimension(55, 27));
    openToolButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toolbarOpenButton_actionPerformed(e);
      }
    });
    saveToolButton.setIcon(image2);
    saveToolButton.setMaximumSize(new Dimension(55, 27));
    saveToolButton.setMinimumSize(new Dimension(55, 27));
    saveToolButton.setPreferredSize(new Dimension(55, 27));
    saveToolButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toolbarSaveButton_actionPerformed(e);
      }
    });
    printToolButton.setIcon(image3);
    printToolButton.setMaximumSize(new Dimension(55, 27));
    printToolButton.setMinimumSize(new Dimension(55, 27));
    printToolButton.setPreferredSize(new Dimension(55, 27));
    printToolButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        printToolButton_actionPerformed(e);
      }
    });
    netfileToolButton.setIcon(image4);
    netfileToolButton.setMaximumSize(new Dimension(55, 27));
    netfileToolButton.setMinimumSize(new Dimension(55, 27));
    netfileToolButton.setPreferredSize(new Dimension(55, 27));
    netfileToolButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        netfileToolButton_actionPerformed(e);
      }
    });
    helpToolButton.setIcon(image5);
    helpToolButton.setMaximumSize(new Dimension(55, 27));
    helpToolButton.setMinimumSize(new Dimension(55, 27));
    helpToolButton.setPreferredSize(new Dimension(55, 27));
    helpToolButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toolbarHelpButton_actionPerformed(e);
      }
    });
    toolBar1.add(openToolButton);
    toolBar1.add(saveToolButton);
    toolBar1.add(printToolButton, null);
    toolBar1.add(netfileToolButton, null);
    toolBar1.add(helpToolButton);
    messLabel.setBackground(Color.white);
    messLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    messLabel.setMaximumSize(new Dimension(325, 24));
    messLabel.setMinimumSize(new Dimension(325, 24));
    messLabel.setPreferredSize(new Dimension(325, 24));
    messLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messLabel.setHorizontalTextPosition(SwingConstants.LEADING);
    messLabel.setIcon(new ImageIcon(T1204Frame.class.getResource("star3.gif")));
    messLabel2.setBackground(Color.white);
    messLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
    messLabel2.setMaximumSize(new Dimension(325, 24));
    messLabel2.setMinimumSize(new Dimension(325, 24));
    messLabel2.setPreferredSize(new Dimension(325, 24));
    messLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    messLabel2.setHorizontalTextPosition(SwingConstants.LEADING);
    messLabel2.setIcon(new ImageIcon(T1204Frame.class.getResource("question.gif")));
    messLabel3.setBackground(Color.white);
    messLabel3.setFont(new java.awt.Font(null, Font.BOLD, 12));
    messLabel3.setBorder(BorderFactory.createLoweredBevelBorder());
    messLabel3.setMaximumSize(new Dimension(140, 24));
    messLabel3.setMinimumSize(new Dimension(140, 24));
    messLabel3.setPreferredSize(new Dimension(140, 24));
    messLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    messLabel3.setHorizontalTextPosition(SwingConstants.LEADING);
    overtypeLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    overtypeLabel.setMaximumSize(new Dimension(65, 21));
    overtypeLabel.setMinimumSize(new Dimension(65, 21));
    overtypeLabel.setPreferredSize(new Dimension(65, 21));
    overtypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
    overtypeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    // The frame-level key listener drives this_keyReleased, which tracks the Insert key and
    // detects edits.
    this.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        this_keyReleased(e);
      }
    });
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jPanel1.setLayout(borderLayout3);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jPanel2.setLayout(flowLayout1);
    // These English titles are placeholders; updateDisplay replaces them by index. The order fixes
    // the indexes at 0 payer, 1 slip and 2 summary before any transmitter tab is inserted.
    t1204TabArea.add("Payer Information", employ);
    t1204TabArea.add("Slip", slipChoice);
    t1204TabArea.add("Summary", summary);
    changeTabState();
    mainPane.add(t1204TabArea, BorderLayout.CENTER);
    mainPane.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(messLabel, null);
    jPanel2.add(messLabel2, null);
    jPanel2.add(messLabel3, null);
    contentPane.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jLabel1, BorderLayout.CENTER);
    jPanel1.add(overtypeLabel, BorderLayout.EAST);
    contentPane.add(toolBar1, BorderLayout.NORTH);
    contentPane.add(statusBar, BorderLayout.WEST);
    contentPane.add(mainPane, BorderLayout.CENTER);
    pack();

    new Transmitter_Attributes_Class();

    // set english locale as default
    locales = new Locale[] {
        Locale.ENGLISH, Locale.FRENCH };
    int localeIndex = 0;
    setCurrentLocale(localeIndex);

    this.initApp();
    // Keeps clicks on the tabs and toolbar buttons from taking keyboard focus away from the panel
    // fields.
    t1204TabArea.setRequestFocusEnabled(false);
    openToolButton.setRequestFocusEnabled(false);
    saveToolButton.setRequestFocusEnabled(false);
    printToolButton.setRequestFocusEnabled(false);
    netfileToolButton.setRequestFocusEnabled(false);
    helpToolButton.setRequestFocusEnabled(false);
  }

  void launchHelpFile() {
    // The == comparison works because currentLocale is always one of the Locale constants in
    // locales. Any locale other than English opens the French guide.
    if (getCurrentLocale() == Locale.ENGLISH) {
      try {
        BrowserControl.displayURL("help_guide/english/index-e.html");
      } catch (Exception a) {
        JOptionPane.showMessageDialog(this, res4.getString("defaultBrowser"));
      }
    } else { // FRENCH
      try {
        BrowserControl.displayURL("help_guide/french/index-f.html");
      } catch (Exception a) {
        JOptionPane.showMessageDialog(this, res4.getString("defaultBrowser"));
      }
    }
  }

  /**
   * A Yes answer starts a new return only when the save succeeds. Cancel, or closing the dialog,
   * keeps the current data.
   */
  void menuFileNewReturn_actionPerformed(ActionEvent e) {

    if (getIsDirty()) {
      int iAnswer = JOptionPane.showConfirmDialog(this,
          res4.getString("jdNewM"),
          res4.getString("jdNewT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

      switch (iAnswer) {
      case JOptionPane.CANCEL_OPTION: /* cancel */
        break;
      case JOptionPane.YES_OPTION: /* yes */
        /* save contents of screen to last saved file */
        if (quickSaveToFile() == true) {
          initApp();
        }
        break;
      case JOptionPane.NO_OPTION: /* no */
        /* do not save, start new return */
        initApp();
        break;
      default:
        break;
      }
    } else {
      initApp();
    }
    // Runs whatever the answer was, including Cancel.
    employ.saveOriginalEmployerAttributes();
  }

  void menuFileNew_actionPerformed(ActionEvent e) {
  }

  /**
   * A Yes answer opens a file whether or not quickSaveToFile succeeded, since its result is not
   * checked. Closing the dialog falls to the default case and does nothing.
   */
  void menuFileOpen_actionPerformed(ActionEvent e) {
    if (getIsDirty()) {
      int iAnswer = JOptionPane.showConfirmDialog(this,
          res4.getString("jdOpenM"),
          res4.getString("jdOpenT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

      switch (iAnswer) {
      case JOptionPane.CANCEL_OPTION: /* cancel */
        return;
      case JOptionPane.YES_OPTION: /* yes */
        /* save contents of screen to last saved file */
        quickSaveToFile();
        openFile();
        break;
      case JOptionPane.NO_OPTION: /* no */
        openFile();
        break;
      default:
        break;
      }
    } else {
      openFile();
    }
  }

  void menuFilePrint_actionPerformed(ActionEvent e) {
  }

  void menuFileSaveAs_actionPerformed(ActionEvent e) {
    saveAsToFile();
  }

  void menuFileSave_actionPerformed(ActionEvent e) {
    quickSaveToFile();
  }

  // Help | About action performed
  public void menuHelpAbout_actionPerformed(ActionEvent e) {
    AboutBox dlg = new AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    // Centres the dialog on the frame: with a frame 800 wide at x=100 and a dialog 400 wide, x =
    // (800-400)/2+100 = 300.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    // The dialog is modal, so this call blocks until the About box closes.
    dlg.show();
  }

  void menuHelpInternet_actionPerformed(ActionEvent e) {
    launchHelpFile();
  }

  void menuHelpOnWeb_actionPerformed(ActionEvent e) {
    // Opens the online help page that matches the current locale, and shows a message if the
    // browser cannot be launched.
    if (getCurrentLocale() == Locale.ENGLISH) {
      try {
        BrowserControl.displayURL("http://www.cra-arc.gc.ca/tax/business/contract/t1204/menu-e.html");
      } catch (Exception a) {
        JOptionPane.showMessageDialog(this, res4.getString("defaultBrowser"));
      }
    } else { // FRENCH
      try {
        BrowserControl.displayURL("http://www.cra-arc.gc.ca/tax/business/contract/t1204/menu-f.html");
      } catch (Exception a) {
        JOptionPane.showMessageDialog(this, res4.getString("defaultBrowser"));
      }
    }
  }

  public void menuMagOpen_actionPerformed(ActionEvent e) {
    Vector sl = new Vector();
    Summary_Attributes_Class sa = new Summary_Attributes_Class();
    Transmitter_Attributes_Class tr = new Transmitter_Attributes_Class();

    // A null result means the dialog was cancelled; the condition lets null through without
    // validation, and the inner check then does nothing, so only a non-null invalid file reaches
    // the warning.
    String sf = FileHandling.openMMDialog(this);

    if ((sf == null) || (T1204LoadMagData.validateMagFile(sf))) {
      if (sf != null) {
        tr = T1204LoadMagData.LoadTransData(sf);
        sl = T1204LoadMagData.LoadSlipData(sf);
        sa = T1204LoadMagData.LoadSummaryData(sf);

        Object[] options = {
            res1.getString("orig1"), res1.getString("amend1"),
            res1.getString("cancelButton") };
        int result = JOptionPane.showOptionDialog(this, res3.getString("mess78"),
            res3.getString("mess78Title"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
            options, null);

        // Option 0 gives "O" and option 1 gives "A"; Cancel (2) or a closed dialog (-1) imports
        // nothing.
        if ((result == 0) || (result == 1)) {
          String retType = "";

          if (result == 0) {
            retType = "O";
          }
          if (result == 1) {
            retType = "A";
          }

          // force type Original or Amended on the opened mag file

          tr.settransRtn_tcd(retType);
          sa.setsumRtn_tcd(retType);
          sl.trimToSize();

          for (int x = 0; x < sl.size(); x++) {
            Slip_Attributes_Class y = (Slip_Attributes_Class) sl.elementAt(x);
            y.setslipRtn_tcd(retType);
            sl.setElementAt(y, x);
          }

          OpenMag(tr, sl, sa, sf);
          setRtnTypeLabel(retType);
        }
      }
    } else {
      // mag file is invalid
      JOptionPane.showMessageDialog(this, res4.getString("badImportFile"), res1.getString("import"),
          JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Exports the return as a magnetic media file, asking for its name.
   */
  public void menuMagExport_actionPerformed(ActionEvent e) {
    // Passes m_allAtt as it stands; unlike setupDataAndSave and generateReturn, this handler does
    // not first copy the panels' current data into it.
    T1204SaveMagFile.setupMagData(m_allAtt, this);
  }

  void menuPrefLangEnglish_actionPerformed(ActionEvent e) {
    // Index 0 has to mean English in both calls so that the Swing texts and the bundles agree; the
    // French handler uses index 1.
    SwingLanguageToggle.setLanguage(0);
    setCurrentLocale(0);
  }

  void menuPrefLangFrench_actionPerformed(ActionEvent e) {
    SwingLanguageToggle.setLanguage(1);
    setCurrentLocale(1);
  }

  void netfileToolButton_actionPerformed(ActionEvent e) {
    // A return with no slips is refused before any validation or generation.
    if (slipChoice.getNumberOfSlips() == 0) {
      JOptionPane.showMessageDialog(this, res3.getString("mess62_T1204"), res3.getString("nilReturnTitle"),
          JOptionPane.WARNING_MESSAGE);
    } else if (generateReturn() == true) {

      int ans2;

      // Above this length the user is only told where the file is and about the size limit, and no
      // filing prompt is shown.
      if (returnGen.m_file.length() > 610000) {

        JOptionPane.showMessageDialog(this, res4.getString("savedReturnLocationT1204") + " \""
            + myfile.getAbsolutePath() + "\\" + taxFilename + "\". \n" + res4.getString("fileSizeLimitT1204"));

      }

      else {

        ans2 = JOptionPane.showConfirmDialog(this,
            res4.getString("fileNowQuestionT1204"), res4.getString("fileNowQuestionTitle"),
            JOptionPane.YES_NO_OPTION);

        // Yes shows the file's location and opens the filing page for the current locale. No shows
        // the location with the later-filing text. Closing the dialog shows nothing.
        if (ans2 == JOptionPane.YES_OPTION) {
          JOptionPane.showMessageDialog(this, res4.getString("savedReturnLocationT1204") + " \""
              + myfile.getAbsolutePath() + "\\" + taxFilename + "\". \n"
              + res4.getString("fileNowT1204"));

          if (getCurrentLocale() == Locale.ENGLISH) {
            try {
              BrowserControl.displayURL("http://www.cra-arc.gc.ca/eservices/iref/file_trans-e.html");
            } catch (Exception a) {
              JOptionPane.showMessageDialog(this, res4.getString("defaultBrowser"));
            }
          } else { // FRENCH
            if (getCurrentLocale() == Locale.FRENCH) {
              try {
                BrowserControl.displayURL("http://www.cra-arc.gc.ca/eservices/iref/file_trans-f.html");
              } catch (Exception a) {
                JOptionPane.showMessageDialog(this, res4.getString("defaultBrowser"));
              }
            }
          }

        } else if (ans2 == JOptionPane.NO_OPTION) {
          JOptionPane.showMessageDialog(this, res4.getString("savedReturnLocationT1204") + " \""
              + myfile.getAbsolutePath() + "\\" + taxFilename + "\". \n"
              + res4.getString("fileLaterT1204"));

        }

      }
    }

  }

  /**
   * Keeps showing the open dialog until a file is read or the user cancels. An IOException and a
   * null result from readObject are both treated as a bad file, and a message is shown each time.
   */
  public void openFile() {
    String sf = null;
    boolean bSuccess = false;
    boolean bExit = false;
    All_Attributes_Class allAtt = null;

    while (!bExit) {
      sf = FileHandling.openDialog(this);

      if (sf != null) {

        try {
          // read the file
          allAtt = (All_Attributes_Class) (fileHdlr.readObject(sf));
          // if readObject fails then allAtt should be null
          bSuccess = (allAtt != null);
        } catch (IOException e) {
          bSuccess = false;
        }

        if (bSuccess == false) {
          JOptionPane.showMessageDialog(this, res4.getString("jdBadFileM"), res4.getString("jdBadFileT"),
              JOptionPane.WARNING_MESSAGE);
        }
      }

      bExit = ((sf == null) || bSuccess);
    }

    // After a successful read, the loaded attributes replace m_allAtt and the panels are refilled,
    // with the same transmitter-tab rule as OpenMag.
    if (bSuccess && (sf != null)) {
      m_currFilename = sf;
      setTitle(res1.getString("maintitle2") + " - " + m_currFilename);

      // save state of all attributes
      m_allAtt = allAtt;

      // display all attributes in the panels
      summary.initializeSummaryWin();
      employ.initPanel();
      if (allAtt.getTransmitter() != null) {
        employ.populateEmployerPanel(allAtt);
        if (allAtt.ta.gettransTypeIndicator() == 6) {

          if (trans == null) {
            trans = new Trans_Panel(this);
          }
          t1204TabArea.add(trans, 1);
          t1204TabArea.setTitleAt(1, res1.getString("tab1"));
          setTransmitterPanelDisplayed(true);

          trans.initPanel();
          trans.populateTransmitterPanel(allAtt.getTransmitter());
        } else if (getTransmitterPanelDisplayed()) {
          if (trans != null) {
            t1204TabArea.removeTabAt(1);
            trans.initPanel();
          }

          setTransmitterPanelDisplayed(false);
        }
      }

      if (allAtt.getSummary() != null) {
        summary.populateSummaryPanel(allAtt.getSummary());
        // The return-type label is taken from the summary's return code, so a file whose summary
        // is null leaves the label unchanged.
        setRtnTypeLabel(allAtt.getSummary().getsumRtn_tcd());
      }

      if (allAtt.getSlips() != null) {
        slipChoice.populateSlipPanel(allAtt.getSlips());
      }

      t1204TabArea.setSelectedIndex(0);
      initApplicationAttributes(allAtt);
      SetAllTabState(true);
      allAtt = null;

      employ.saveOriginalEmployerAttributes();

      // The loaded data matches its file, so the state is clean and XML generation is enabled.
      setIsDirty(false);
    }
  }

  void printToolButton_actionPerformed(ActionEvent e) {

    // Calculated summary fields are refreshed first. Formatting is then applied to the object
    // returned by cloneData, held in m_allAttFormatted, rather than to m_allAtt's summary.
    summary.populateCalculatedFields();

    m_allAttFormatted.setSummary(m_allAtt.getSummary().cloneData());

    summary.formatData(m_allAttFormatted.getSummary(), this.currentCurrencyFormat);
    slipChoice.formatData(m_allAttFormatted, this.currentCurrencyFormat);

    // Frame state 1 is ICONIFIED, so the frame is minimized while the print choice panel is open.
    setState(1);

    prtChoice = new PrintChoicePanel(this);
  }

  /** Overridden so we can exit on System Close */
  protected void processWindowEvent(WindowEvent e) {
    // WINDOW_CLOSING goes to the exit logic and skips super, so JFrame's default close handling
    // does not hide the window when the user cancels.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      fileExit_actionPerformed(null);
    } else {
      super.processWindowEvent(e);
    }
  }

  /**
   * Saves to m_currFilename without a dialog when it is set; otherwise it asks, suggesting
   * return.T1204. It loops until a write returns 0, which makes it return true, or until the
   * dialog returns null, which makes it return false.
   */
  boolean quickSaveToFile() {
    String filename;
    boolean bExit = false;
    while (!bExit) {

      if ((m_currFilename != null) && (m_currFilename.trim().length() != 0)) {
        filename = m_currFilename;
      } else {
        filename = FileHandling.saveDialog(this, "return.T1204", 0);
      }
      if (filename != null) {
        if (!filename.equals(fileHdlr.getFileName())) {
          fileHdlr.setFileName(filename);
        }
        if (setupDataAndSave(filename) == 0) {
          setTitle(res1.getString("maintitle2") + " - " + filename);
          m_currFilename = filename;
          setIsDirty(false);
          return true;
        }
      } else {
        bExit = true;
      }
    }
    return false;
  }

  /**
   * Always shows the save dialog, suggesting the current file name or return.T1204. After a failed
   * write it asks again, and it stops on success or cancel.
   */
  void saveAsToFile() {
    String filename = null;
    String strDefaultFilename = "";
    boolean bExit = false;

    if (m_currFilename != null) {
      if (m_currFilename.trim().length() != 0) {
        strDefaultFilename = m_currFilename;
      } else {
        strDefaultFilename = "return.T1204";
      }
    } else {
      strDefaultFilename = "return.T1204";
    }

    while (!bExit) {
      filename = FileHandling.saveDialog(this, strDefaultFilename, 1);

      if (filename != null) {
        if (!filename.equals(fileHdlr.getFileName())) {
          fileHdlr.setFileName(filename);
        }
        if (setupDataAndSave(filename) == 0) {
          m_currFilename = filename;
          bExit = true;
          setTitle(res1.getString("maintitle2") + " - " + m_currFilename);
          setIsDirty(false);
        }
      } else {
        bExit = true;
      }
    }
  }

  /**
   * The index must be 0 or 1, because locales has only two entries. The JVM default locale is
   * changed as well, and the static bundles are reloaded before updateDisplay needs them.
   */
  public void setCurrentLocale(int localeIndex) {
    currentLocale = locales[localeIndex];
    Locale.setDefault(currentLocale);
    intlSwingSupport1.setLocale(currentLocale);

    res1 = ResourceBundle.getBundle("belvifen.Labels", currentLocale);
    res2 = ResourceBundle.getBundle("belvifen.CountryRes", currentLocale);
    res3 = ResourceBundle.getBundle("belvifen.Messages", currentLocale);
    res4 = ResourceBundle.getBundle("belvifen.SystemMessages", currentLocale);

    updateDisplay();

  }

  /**
   * XML generation is enabled only while the return is clean.
   */
  public void setIsDirty(boolean bDirty) {
    this.bIsDirty = bDirty;

    netfileToolButton.setEnabled(!bDirty);
    menuFileCreateXML.setEnabled(!bDirty);
  }

  /**
   * The Help and Exit items are not touched, so they stay usable while editing locks the other
   * menus.
   */
  public void setMenuState(boolean bState) {

    menuFileNew.setEnabled(bState);
    menuFileOpen.setEnabled(bState);
    menuFilePrint.setEnabled(bState);
    menuFileSave.setEnabled(bState);
    menuFileSaveAs.setEnabled(bState);
    menuFileCreateXML.setEnabled(bState);
    menuPreferencesLang.setEnabled(bState);
    menuMag.setEnabled(bState);
    openToolButton.setEnabled(bState);
    saveToolButton.setEnabled(bState);
    printToolButton.setEnabled(bState);
    netfileToolButton.setEnabled(bState);

    // Enabling the menus never turns XML generation on for unsaved data.
    if (this.getIsDirty()) {
      netfileToolButton.setEnabled(false);
      menuFileCreateXML.setEnabled(false);
    }

  }

  /**
   * "O" shows the original label and "A" the amended label. Null or blank clears the label, and
   * any other value leaves it unchanged.
   */
  void setRtnTypeLabel(String rt) {
    if (!((rt == null) || (rt.trim().equals("")))) {
      if (rt.equals("O")) {
        messLabel3.setText(res1.getString("orig2"));
      } else if (rt.equals("A")) {
        messLabel3.setText(res1.getString("amend2"));
      }
    } else {
      messLabel3.setText("");
    }
  }

  public void setTransmitterPanelDisplayed(boolean bDisplayed) {
    bIsTransmitterPanelDisplayed = bDisplayed;
  }

  /**
   * Returns 0 on success; on a write failure it returns 2, 3 or 4, chosen by matching the
   * exception message against Windows error texts. Any existing file is deleted before writing.
   */
  int setupDataAndSave(String sf) {
    int iReturnCode = 9999;

    // provide current attributes to save data structure
    m_allAtt.setTransmitter(employ.ta);
    m_allAtt.setSummary(summary.sa);
    m_allAtt.setSlips(slipChoice.retrieveSlipData());

    File file = new File(sf);
    if (file.exists()) {
      file.delete();
    }

    try {
      // fileHdlr writes to the file name its callers set just before this call.
      fileHdlr.writeObject(m_allAtt);
    } catch (Exception e) {
      System.out.println("Error: " + e.getMessage());

      if (e.getMessage().equals("There is not enough space on the disk")) {
        file.delete();
        JOptionPane.showMessageDialog(this, res4.getString("diskFullMsg"), res4.getString("diskFullTitle"),
            JOptionPane.ERROR_MESSAGE);
        file.delete();
        return 2; // disk full
      } else if (e.getMessage().indexOf("Access is denied") != -1
          || e.getMessage().indexOf("The system cannot find the path specified") != -1
          || e.getMessage().indexOf("The system cannot find the file specified") != -1
          || e.getMessage().indexOf("The device is not ready") != -1) {

        JOptionPane.showMessageDialog(this, res4.getString("diskReadOnlyMsg"), res1.getString("save"),
            JOptionPane.ERROR_MESSAGE);

        return 3; // disk read-only
      } else {
        JOptionPane.showMessageDialog(this, res4.getString("invalidFilename"), res1.getString("save"),
            JOptionPane.ERROR_MESSAGE);
        return 4; // invalid filename
      }

    }
    // A file larger than 30000 bytes only triggers a warning; the save still returns 0.
    if (file.length() > 30000) {
      JOptionPane.showMessageDialog(this, res4.getString("fileSizeLimit"));
    }
    return 0;
  }

  void this_keyPressed(KeyEvent e) {
  }

  /**
   * The Insert key toggles the inherited bOvertype flag and its label. The panel shown in the
   * current tab is then asked whether its data was modified.
   */
  void this_keyReleased(KeyEvent e) {
    int iCurrentPane = t1204TabArea.getSelectedIndex();
    boolean bModified = false;
    int key = e.getKeyCode();

    if (key == KeyEvent.VK_INSERT) { // 155
      bOvertype = !bOvertype;

      if (bOvertype) {
        overtypeLabel.setText(res1.getString("overwrite"));
      } else {
        overtypeLabel.setText(res1.getString("insert"));
      }
    }

    // With the transmitter tab present, the summary tab is at index 3; without it, the summary is
    // at index 2. The slip tab is not checked here in either layout.
    if (getTransmitterPanelDisplayed()) {
      switch (iCurrentPane) {
      case 0:
        bModified = employ.isDataModified();
        break;
      case 1:
        bModified = trans.isDataModified();
        break;
      case 3:
        bModified = summary.isDataModified();
        break;
      default:
        break;
      }
    } else {
      switch (iCurrentPane) {
      case 0:
        bModified = employ.isDataModified();
        break;
      case 2:
        bModified = summary.isDataModified();
        break;
      default:
        break;
      }
    }

    // A modification locks the user onto the current tab and disables the menus and toolbar; it
    // does not change bIsDirty.
    if (bModified) {
      changeTabState();
      setMenuState(false);
    }

  }

  void this_keyTyped(KeyEvent e) {
  }

  public void toolbarHelpButton_actionPerformed(ActionEvent e) {
    launchHelpFile();
  }

  /**
   * Same flow as the File > Open menu item.
   */
  void toolbarOpenButton_actionPerformed(ActionEvent e) {
    if (getIsDirty()) {
      int iAnswer = JOptionPane.showConfirmDialog(this,
          res4.getString("jdOpenM"),
          res4.getString("jdOpenT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

      switch (iAnswer) {
      case JOptionPane.CANCEL_OPTION: /* cancel */
        return;
      case JOptionPane.YES_OPTION: /* yes */
        /* save contents of screen to last saved file */
        quickSaveToFile();
        openFile();
        break;
      case JOptionPane.NO_OPTION: /* no */
        openFile();
        break;
      default:
        break;
      }
    } else {
      openFile();
    }
  }

  void toolbarSaveButton_actionPerformed(ActionEvent e) {
    quickSaveToFile();
  }

  public void updateDisplay() {
    // Amounts show exactly two decimals without grouping; in the English locale 1234.5 becomes
    // "1234.50".
    currentCurrencyFormat = NumberFormat.getNumberInstance(getCurrentLocale());
    currentCurrencyFormat.setMaximumFractionDigits(2);
    currentCurrencyFormat.setMinimumFractionDigits(2);
    currentCurrencyFormat.setGroupingUsed(false);

    menuFile.setText(res1.getString("file"));
    menuFileNew.setText(res1.getString("new"));
    menuFileOpen.setText(res1.getString("open"));
    menuFileSave.setText(res1.getString("save"));
    menuFileSaveAs.setText(res1.getString("saveas"));
    menuFilePrint.setText(res1.getString("print"));
    menuFileCreateXML.setText(res1.getString("generateXML"));
    menuFileExit.setText(res1.getString("exit"));
    menuMag.setText(res1.getString("mmformat"));
    menuMagOpen.setText(res1.getString("mmimport"));
    menuMagExport.setText(res1.getString("mmexport"));
    menuPreferencesLang.setText(res1.getString("preflang"));
    menuPrefLangEnglish.setText(res1.getString("langeng"));
    menuPrefLangFrench.setText(res1.getString("langfr"));
    menuHelp.setText(res1.getString("help"));
    menuHelpInternet.setText(res1.getString("t1204help"));
    menuHelpAbout.setText(res1.getString("about"));

    // Refreshes the return-type label so that it appears in the new language.
    if (employ.ta.gettransRtn_tcd() != null) {
      setRtnTypeLabel(employ.ta.gettransRtn_tcd());
    }

    if (bOvertype) {
      overtypeLabel.setText(res1.getString("overwrite"));
    } else {
      overtypeLabel.setText(res1.getString("insert"));
    }

    openToolButton.setToolTipText(res3.getString("toolOpen"));
    saveToolButton.setToolTipText(res3.getString("toolSave"));
    printToolButton.setToolTipText(res3.getString("toolPrint"));
    netfileToolButton.setToolTipText(res3.getString("toolXML"));

    helpToolButton.setToolTipText(res3.getString("toolT1204Help"));

    t1204TabArea.setTitleAt(0, res1.getString("tab4"));
    // Tab titles are set by position. Three tabs means no transmitter tab. Four tabs means either
    // a transmitter tab or a trailing slip tab, as the flag decides. Five tabs means all tabs are
    // shown.
    int x = t1204TabArea.getComponentCount();
    if (x == 3) { // no transmitter tab
      t1204TabArea.setTitleAt(1, res1.getString("t1204Tab2"));
      t1204TabArea.setTitleAt(2, res1.getString("tab3"));
    } else if (x == 4) {
      if (getTransmitterPanelDisplayed()) {
        t1204TabArea.setTitleAt(1, res1.getString("tab1"));
        t1204TabArea.setTitleAt(2, res1.getString("t1204Tab2"));
        t1204TabArea.setTitleAt(3, res1.getString("tab3"));
      } else {
        t1204TabArea.setTitleAt(1, res1.getString("t1204Tab2"));
        t1204TabArea.setTitleAt(2, res1.getString("tab3"));
        t1204TabArea.setTitleAt(3, res1.getString("slipTab"));
      }
    } else if (x == 5) { // display all tabs
      t1204TabArea.setTitleAt(1, res1.getString("tab1"));
      t1204TabArea.setTitleAt(2, res1.getString("t1204Tab2"));
      t1204TabArea.setTitleAt(3, res1.getString("tab3"));
      t1204TabArea.setTitleAt(4, res1.getString("slipTab"));
    }

    if ((m_currFilename == null) || m_currFilename.equals("")) {
      setTitle(res1.getString("maintitle2"));
    } else {
      setTitle(res1.getString("maintitle2") + " - " + m_currFilename);
    }

    messLabel.setText(res1.getString("messLabel"));

    // A blank question label loses its icon instead of being given text.
    if (!messLabel2.getText().trim().equals("")) {
      messLabel2.setText(res1.getString("messQuestion"));
    } else {
      messLabel2.setIcon(null);
    }

    menuHelpOnWeb.setText(res1.getString("t1204helpweb"));

    // Each panel then relabels itself from the bundles that were just loaded.
    employ.updateDisplay();
    trans.updateDisplay();
    slipChoice.updateDisplay();
    slipPanel.updateDisplay();
    summary.updateDisplay();
    this.validate();
  }

  // validate the data of the return panels
  public boolean validateReturn() {
    boolean bDataValid = true;
    boolean bSuccess;

    bSuccess = true;

    bDataValid = employ.isDataValid();
    if (bDataValid == false) {
      t1204TabArea.setSelectedIndex(0);
      employ.accept();
      return false;
    }

    if (bIsTransmitterPanelDisplayed) {
      bDataValid = trans.isDataValid();
      if (bDataValid == false) {
        t1204TabArea.setSelectedIndex(1);
        trans.accept();
        return false;
      }
    }

    bDataValid = summary.isDataValid();
    if (bDataValid == false) {
      if (bIsTransmitterPanelDisplayed) {
        t1204TabArea.setSelectedIndex(3);
      } else {
        t1204TabArea.setSelectedIndex(2);
      }
      summary.accept();
      return false;
    }

    return bSuccess;
  }

}
