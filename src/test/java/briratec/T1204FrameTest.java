package briratec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;

import sg.com.telmezo.reportwriter.engine.ReportViewPanel;
import sg.com.telmezo.reportwriter.engine.Zoomable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the T1204 program through its frame: payer, slips, summary, files, XML return,
 * magnetic media, language, About, help and exit. Entries go through the panels' fields and
 * buttons, and the dialogs are answered as a user would.
 */
class T1204FrameTest {
  T1204Frame f;
  @TempDir
  Path dir;

  /** File > New return, dropping what an earlier test left. */
  @BeforeEach
  void newReturn() throws Exception {
    f = Gui.frame();
    Gui.settle();
    boolean dirty = f.getIsDirty();
    Gui.press(f.menuFileNew);
    if (dirty) {
      Gui.answer("No");
    }
    Gui.settle();
  }

  void enterPayer(boolean onOwnBehalf) throws Exception {
    Gui.onEdt(() -> {
      Employer_Panel e = f.employ;
      e.radioRtnTypeOriginal.doClick();
      e.employInName1.setText("ACME CONSULTING");
      e.employInAdd1.setText("100 QUEEN ST");
      e.employInCity.setText("OTTAWA");
      Employer_Panel.employProvinceComboBox.setSelectedIndex(9);
      e.employInPostal.setText("K1A0B1");
      (onOwnBehalf ? Employer_Panel.employRadioSelf : Employer_Panel.employRadioOther).doClick();
      Employer_Panel.employInAcctName.setText("JANE DOE");
      e.employInAcctAreaCode.setText("613");
      e.employInAcctPhone.setText("5551234");
      Employer_Panel.employRadioEnglish.doClick();
    });
    Gui.press(Employer_Panel.acceptButton);
    Gui.settle();
  }

  void enterTransmitter() throws Exception {
    Gui.onEdt(() -> {
      Trans_Panel.transInName1.setText("TRANSMIT INC");
      f.trans.transInAdd1.setText("5 KING ST");
      f.trans.transInCity.setText("TORONTO");
      Trans_Panel.provinceComboBox.setSelectedIndex(9);
      f.trans.transInPostal.setText("M5H2N2");
      Trans_Panel.transInTechName.setText("BOB");
      f.trans.transInTechArea.setText("416");
      f.trans.transInTechPhone.setText("5550000");
    });
    Gui.press(Trans_Panel.acceptButton);
    Gui.settle();
  }

  /** Adds a slip through the slip form, with an Ontario address; fill sets the rest. */
  void addSlip(Consumer<T1204Slip_Panel> fill) throws Exception {
    Gui.press(SlipChoice_Panel.addButton);
    Gui.settle();
    Gui.onEdt(() -> {
      T1204Slip_Panel p = f.slipPanel;
      fill.accept(p);
      p.slipInAdd1.setText("1 MAIN ST");
      p.slipInCity.setText("KINGSTON");
      T1204Slip_Panel.provinceComboBox.setSelectedIndex(9);
      p.slipInPostal.setText("K7L3N6");
    });
    Gui.press(f.slipPanel.okButton);
  }

  void addIndividual(String surname, String sin, String service) throws Exception {
    addSlip(p -> {
      T1204Slip_Panel.recipientComboBox.setSelectedIndex(1);
      p.slipInSurname.setText(surname);
      p.slipInFName.setText("ANN");
      p.slipInSin.setText(sin);
      p.slipInServicePayments.setText(service);
    });
    Gui.settle();
  }

  void addCorporation(String name, String goods) throws Exception {
    addSlip(p -> {
      T1204Slip_Panel.recipientComboBox.setSelectedIndex(3);
      p.slipInBusinessName1.setText(name);
      p.slipInBn1.setText("123456782");
      T1204Slip_Panel.bn2ComboBox.setSelectedItem("RZ");
      p.slipInBn3.setText("0001");
      p.slipInServicesGoodsPayments.setText(goods);
    });
    Gui.settle();
  }

  void acceptSummary() throws Exception {
    Gui.onEdt(() -> {
      f.t1204TabArea.setSelectedComponent(f.summary);
      f.summary.sumInBn1.setText("123456782");
      f.summary.sumInBn3.setText("0001");
    });
    Gui.press(f.summary.acceptButton);
    Gui.settle();
  }

  File save(String name) throws Exception {
    File file = dir.resolve(name).toFile();
    Gui.press(f.menuFileSave);
    Gui.choose(file);
    Gui.settle();
    return file;
  }

  /** A return of two slips, accepted and saved. */
  File savedReturn() throws Exception {
    enterPayer(true);
    addIndividual("SMITH", "046454286", "1500.5");
    addCorporation("BUILD CORP", "250");
    acceptSummary();
    return save("return.T1204");
  }

  @Test
  void payerFilerTypeSixAddsTheTransmitterTabAndFiveRemovesIt() throws Exception {
    enterPayer(false);
    assertEquals(4, f.t1204TabArea.getTabCount());
    assertEquals(f.trans, f.t1204TabArea.getSelectedComponent());
    enterTransmitter();
    assertEquals(6, f.m_allAtt.getTransmitter().gettransTypeIndicator());
      Trans_Panel.transInName1.setText("TRANSMIT INC");
      f.trans.transInAdd1.setText("5 KING ST");
      f.trans.transInCity.setText("TORONTO");
      Trans_Panel.provinceComboBox.setSelectedIndex(9);
      f.trans.transInPostal.setText("M5H2N2");
      Trans_Panel.transInTechName.setText("BOB");
      f.trans.transInTechArea.setText("416");
    assertEquals("TRANSMIT INC", f.m_allAtt.getTransmitter().gettransName1());
    assertEquals("ON", f.m_allAtt.getTransmitter().gettransFinalProv());

    enterPayer(true);
    assertEquals(3, f.t1204TabArea.getTabCount());
    assertEquals(5, f.m_allAtt.getTransmitter().gettransTypeIndicator());
    assertEquals("ACME CONSULTING", f.m_allAtt.getTransmitter().gettransName1());
    assertEquals("CAN", f.summary.sa.getextraFinalCountry());
  }

  @Test
  void slipsAreAddedModifiedAndDeletedAndAWrongSinIsCaught() throws Exception {
    enterPayer(true);
    // 123456789 fails the check digit: the SIN is asked for again; the slip waits for a good one.
    addSlip(p -> {
      T1204Slip_Panel.recipientComboBox.setSelectedIndex(1);
      p.slipInSurname.setText("SMITH");
      p.slipInFName.setText("ANN");
      p.slipInSin.setText("123456789");
      p.slipInServicePayments.setText("1500.5");
    });
    assertInstanceOf(Verify_SIN_Dialog_Class.class, Gui.dialog());
    Gui.answer("OK");
    Gui.settle();
    assertEquals(0, f.slipChoice.getNumberOfSlips());
    Gui.press(f.slipPanel.okButton);
    Verify_SIN_Dialog_Class verify = (Verify_SIN_Dialog_Class) Gui.dialog();
    Gui.onEdt(() -> verify.jSinTF.setText("046454286"));
    Gui.answer("OK");
    Gui.settle();
    addCorporation("BUILD CORP", "250");
    assertEquals(2, f.slipChoice.getNumberOfSlips());
    assertEquals(f.slipChoice, f.t1204TabArea.getSelectedComponent());
    assertEquals("1500.5", f.summary.sa.getsumService());

    Slip_Attributes_Class smith = slip("SMITH");
    assertEquals("046454286", smith.getSlipSin());
    assertEquals("1", smith.getSlipRecipient());
    assertEquals("1500.50", smith.getSlipServicePayments());
    assertEquals("ON", smith.getSlipFinalProv());
    assertEquals("CAN", smith.getSlipFinalCountry());
    assertEquals("O", smith.getslipRtn_tcd());
    Slip_Attributes_Class corp = slip("BUILD CORP");
    assertEquals("RZ", corp.getSlipBn2());
    assertEquals("", corp.getSlipSin());

    // Modify: a new amount is kept; a cancelled edit puts the slip back unchanged.
    modify("SMITH", p -> p.slipInServicePayments.setText("99"));
    Gui.press(f.slipPanel.okButton);
    Gui.settle();
    assertEquals("99.00", slip("SMITH").getSlipServicePayments());
    modify("SMITH", p -> p.slipInSurname.setText("JONES"));
    Gui.press(f.slipPanel.cancelButton);
    Gui.answer("Yes");
    Gui.settle();
    assertEquals(2, f.slipChoice.getNumberOfSlips());
    assertEquals("99.00", slip("SMITH").getSlipServicePayments());

    // A slip with no amount is refused with a message, and the form stays open.
    modify("BUILD CORP", p -> p.slipInServicesGoodsPayments.setText(""));
    Gui.press(f.slipPanel.okButton);
    Gui.answer("OK");
    Gui.settle();
    assertEquals(f.slipPanel, f.t1204TabArea.getSelectedComponent());
    Gui.press(f.slipPanel.cancelButton);
    Gui.answer("Yes");
    Gui.settle();

    select("BUILD CORP");
    Gui.press(SlipChoice_Panel.deleteButton);
    Gui.answer("Yes");
    Gui.settle();
    assertEquals(1, f.slipChoice.getNumberOfSlips());
    assertEquals("99", f.summary.sa.getsumService());
  }

  @Test
  void aSlipOfAnAmendedReturnMustBeMarkedAmendedOrCancelled() throws Exception {
    enterPayer(true);
    Gui.onEdt(f.employ.radioRtnTypeAmendment::doClick);
    Gui.press(Employer_Panel.acceptButton);
    Gui.answer("Continue");
    Gui.settle();
    addSlip(p -> {
      T1204Slip_Panel.recipientComboBox.setSelectedIndex(1);
      p.slipInSurname.setText("SMITH");
      p.slipInFName.setText("ANN");
      p.slipInSin.setText("046454286");
      p.slipInServicePayments.setText("10");
    });
    assertEquals(T1204Frame.res3.getString("mess76"), Gui.find(Gui.dialog(), JOptionPane.class, x -> true).getMessage());
    Gui.answer("OK");
    Gui.settle();
    Gui.onEdt(f.slipPanel.radioSlipCancelled::doClick);
    Gui.press(f.slipPanel.okButton);
    Gui.settle();
    assertEquals("C", slip("SMITH").getslipRtn_tcd());
  }

  Slip_Attributes_Class slip(String name) {
    for (Object o : f.slipChoice.retrieveSlipData()) {
      Slip_Attributes_Class s = (Slip_Attributes_Class) o;
      if (name.equals(s.getSlipSurname()) || name.equals(s.getSlipBusinessName1())) {
        return s;
      }
    }
    throw new AssertionError("no slip " + name);
  }

  void select(String name) throws Exception {
    int row = f.slipChoice.retrieveSlipData().indexOf(slip(name));
    Gui.onEdt(() -> SlipChoice_Panel.jTable1.setRowSelectionInterval(row, row));
  }

  void modify(String name, Consumer<T1204Slip_Panel> change) throws Exception {
    select(name);
    Gui.press(SlipChoice_Panel.modifyButton);
    Gui.settle();
    Gui.onEdt(() -> change.accept(f.slipPanel));
  }

  @Test
  void summaryTotalsComeFromTheSlips() throws Exception {
    enterPayer(true);
    addIndividual("SMITH", "046454286", "1500.5");
    addCorporation("BUILD CORP", "250");
    addIndividual("BROWN", "046454286", "10");
    acceptSummary();
    Summary_Attributes_Class sa = f.m_allAtt.getSummary();
    assertEquals("3", sa.getsumNumberSlip());
    assertEquals("1510.5", sa.getsumService());
    assertEquals("250", sa.getsumServicesGoods());
    assertEquals("123456782", sa.getsumBN1());
  }

  @Test
  void saveOpenSaveAsAndNew() throws Exception {
    File file = savedReturn();
    assertFalse(f.getIsDirty());
    All_Attributes_Class saved = read(file);
    assertEquals(2, saved.getSlips().size());
    assertEquals("ACME CONSULTING", saved.getSummary().getextraName1());

    Gui.press(f.menuFileNew);
    Gui.settle();
    assertEquals(0, f.slipChoice.getNumberOfSlips());
    assertEquals("", f.employ.employInName1.getText());

    Gui.press(f.menuFileOpen);
    Gui.choose(file);
    Gui.settle();
    assertEquals(2, f.slipChoice.getNumberOfSlips());
    assertEquals("ACME CONSULTING", f.employ.employInName1.getText());
    assertEquals("1500.50", slip("SMITH").getSlipServicePayments());

    File copy = dir.resolve("copy.T1204").toFile();
    Gui.press(f.menuFileSaveAs);
    Gui.choose(copy);
    Gui.settle();
    assertEquals(copy.getAbsolutePath(), f.m_currFilename);
    assertEquals(2, read(copy).getSlips().size());
  }

  /** The saved return, read past the lock the frame keeps on its file. */
  All_Attributes_Class read(File file) throws Exception {
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      return (All_Attributes_Class) in.readObject();
    }
  }

  @Test
  void generateXmlWritesTheReturnOfTheSavedFile() throws Exception {
    savedReturn();
    File xml = new File("\\T1204Internet\\return.xml");
    try {
      Gui.press(f.menuFileCreateXML);
      Gui.answer("No");
      Gui.answer("OK");
      Gui.settle();
      String text = Files.readString(xml.toPath());
      assertTrue(text.contains("<sin>046454286</sin>"), text);
      assertTrue(text.contains("<rcpnt_bn>123456782RZ0001</rcpnt_bn>"), text);
      assertTrue(text.contains("<srvc_pay_amt>1500.50</srvc_pay_amt>"), text);
      assertTrue(text.contains("<rcpnt_tcd>3</rcpnt_tcd>"), text);
    } finally {
      xml.delete();
      new File("\\T1204Internet").delete();
    }
  }

  @Test
  void magneticMediaIsExportedAndImportedBack() throws Exception {
    savedReturn();
    File mag = dir.resolve("RCTTAX.001").toFile();
    Gui.press(f.menuMagExport);
    Gui.choose(mag);
    Gui.settle();
    List<String> lines = Files.readAllLines(mag.toPath());
    assertEquals(4, lines.size());
    assertTrue(lines.get(0).startsWith("920"));
    assertTrue(lines.get(1).startsWith("300") && lines.get(2).startsWith("300"));
    assertTrue(lines.get(3).startsWith("501"));
    for (String line : lines) {
      assertEquals(288, line.length());
    }

    Gui.press(f.menuFileNew);
    Gui.settle();
    Gui.press(f.menuMagOpen);
    Gui.choose(mag);
    Gui.answer("Original");
    Gui.settle();
    assertEquals(2, f.slipChoice.getNumberOfSlips());
    Slip_Attributes_Class smith = slip("SMITH");
    assertEquals("1500.5", smith.getSlipServicePayments());
    assertEquals(1, smith.getSlipRecipientIndex());
    assertEquals(9, smith.getSlipProvIndex());
    assertEquals(6, slip("BUILD CORP").getSlipBn2Index());
    assertEquals("ACME CONSULTING", f.employ.employInName1.getText());
  }

  /** The preview of the print frame's form at that index of its list, once shown. */
  ReportViewPanel preview(PrintChoicePanel p, int form) throws Exception {
    ReportViewPanel old = Gui.find(p.getContentPane(), ReportViewPanel.class, x -> true);
    JList<?> list = Gui.find(p.getContentPane(), JList.class, x -> true);
    Gui.onEdt(() -> list.setSelectedIndex(form));
    for (int i = 0; i < 200; i++) {
      ReportViewPanel view = Gui.find(p.getContentPane(), ReportViewPanel.class, x -> form == 0 || x != old);
      if (view != null) {
        assertTrue(((Zoomable) view.getSession()).getTotalPage() > 0);
        return view;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no preview of form " + form);
  }

  /** The text of the pages the print frame's runtime makes of its form. */
  String pages(PrintChoicePanel p) throws Exception {
    File text = dir.resolve("pages.txt").toFile();
    assertTrue(p.rt.saveAsText(text.getPath()));
    return Files.readString(text.toPath());
  }

  @Test
  void printPreviewShowsTheEnteredDataOfEachFormAndPrints() throws Exception {
    enterPayer(false);
    enterTransmitter();
    addIndividual("SMITH", "046454286", "1500.5");
    addCorporation("BUILD CORP", "250");
    acceptSummary();
    Gui.press(f.menuFilePrint);
    Gui.settle();
    PrintChoicePanel p = f.prtChoice;
    assertTrue(p.isShowing());
    File ps = new File("report.ps");
    try {
      preview(p, 0);
      assertShows(pages(p), "ACME CONSULTING", "123456782", "K1A0B1", "1500.50", "250.00", "JANE DOE");
      preview(p, 1);
      assertShows(pages(p), "SMITH", "046454286", "BUILD CORP", "RZ", "KINGSTON", "1500.50", "250.00");
      preview(p, 2);
      assertShows(pages(p), "TRANSMIT INC", "TORONTO", "M5H2N2", "BOB", "5550000");

      // Where no printer exists, the JDK's print dialog offers its PostScript service: report.ps.
      assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == null, "a printer exists");
      ReportViewPanel slips = preview(p, 1);
      Gui.press(Gui.find(slips, JButton.class, x -> "Print".equals(x.getToolTipText())));
      Gui.answer("Print");
      String out = "";
      for (int i = 0; i < 300 && !out.endsWith("%%EOF\n"); i++) {
        Thread.sleep(100);
        out = ps.exists() ? Files.readString(ps.toPath()) : "";
      }
      assertEquals(1, out.split("\nshowpage").length - 1, "one page of slips");
      StringBuilder printed = new StringBuilder();
      for (Matcher m = Pattern.compile("<([0-9a-f]+)>").matcher(out); m.find(); ) {
        printed.append(new String(HexFormat.of().parseHex(m.group(1)), StandardCharsets.ISO_8859_1));
      }
      assertShows(printed.toString(), "SMITH", "046454286", "BUILD CORP", "1500.50");
    } finally {
      ps.delete();
      Gui.onEdt(Gui.find(p.getContentPane(), JButton.class, x -> String.valueOf(x.getIcon()).endsWith("exit.gif"))::doClick);
    }
    assertFalse(p.isDisplayable());
    assertEquals(Frame.NORMAL, f.getState());
  }

  static void assertShows(String text, String... values) {
    for (String value : values) {
      assertTrue(text.contains(value), value + " in " + text);
    }
  }

  @Test
  void frenchAndBack() throws Exception {
    Gui.press(f.menuPrefLangFrench);
    Gui.settle();
    try {
      assertEquals("Fichier", f.menuFile.getText());
      assertEquals("Exportation d'une déclaration ", f.menuMagExport.getText());
      assertEquals("1 - Particulier", T1204Slip_Panel.recipientComboBox.getItemAt(1));
      assertEquals("Feuillet T1204", f.slipPanel.titleLabel.getText());
    } finally {
      Gui.press(f.menuPrefLangEnglish);
      Gui.settle();
    }
    assertEquals(Locale.ENGLISH, f.getCurrentLocale());
    assertEquals("File", f.menuFile.getText());
    assertEquals("1 - Individual", T1204Slip_Panel.recipientComboBox.getItemAt(1));
  }

  @Test
  void aboutAndBothHelpItems() throws Exception {
    Gui.press(f.menuHelpAbout);
    assertInstanceOf(AboutBox.class, Gui.dialog());
    Gui.answer("OK");
    Gui.settle();

    // The browser is a script here that notes the page it is given.
    Path seen = dir.resolve("seen.txt");
    Path browser = Files.writeString(dir.resolve("browser.sh"), "#!/bin/sh\necho \"$1\" >> " + seen + "\n");
    browser.toFile().setExecutable(true);
    System.setProperty("browser", browser.toString());
    try {
      Gui.press(f.menuHelpInternet);
      Gui.settle();
      Gui.press(f.menuHelpOnWeb);
      Gui.settle();
      for (int i = 0; i < 50 && (!Files.exists(seen) || Files.readAllLines(seen).size() < 2); i++) {
        Thread.sleep(100);
      }
    } finally {
      System.clearProperty("browser");
    }
    List<String> pages = Files.readAllLines(seen);
    assertEquals(new File("help_guide/english/index-e.html").getAbsoluteFile().toURI().toString(), pages.get(0));
    assertTrue(new File("help_guide/english/index-e.html").isFile());
    assertEquals("http://www.cra-arc.gc.ca/tax/business/contract/t1204/menu-e.html", pages.get(1));
  }

  @Test
  void exitAsksAboutUnsavedChanges() throws Exception {
    enterPayer(true);
    assertTrue(f.getIsDirty());
    Gui.press(f.menuFileExit);
    JOptionPane prompt = Gui.find(Gui.dialog(), JOptionPane.class, x -> true);
    assertEquals(T1204Frame.res4.getString("jdExitM"), prompt.getMessage());
    Gui.answer("Cancel");
    Gui.settle();
    assertTrue(f.isDisplayable());
  }
}
