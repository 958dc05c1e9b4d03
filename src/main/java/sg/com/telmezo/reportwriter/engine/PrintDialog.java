/*
 * Shows a modal dialog that asks whether to print every page or a typed page list, and hands the
 * choice back through static fields. showPrintDialog builds, centres and shows the dialog, which
 * blocks until OK or Cancel disposes it, then returns the confirmed flag; getPages then yields the
 * chosen page numbers. The radio buttons and text field dispatch by method name to setPrintAll,
 * setPrintRange and parseRangeString, which refill selectedPages, while rangeError carries parse
 * failures over to setOK.
 */
package sg.com.telmezo.reportwriter.engine;

import com.alvator.report.util.UIResourceFactory;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import sg.com.telmezo.reportwriter.ui.WindowOwner;
import sg.com.telmezo.reportwriter.util.MethodActionListener;

public final class PrintDialog extends JDialog {
  private UIResourceFactory resources;
  private ButtonGroup pageRangeGroup = new ButtonGroup();
  private int pageCount = 0;
  private JTextField rangeField;
  private boolean rangeError = false;
  private boolean printAll = true;
  
  /**
   * Static so the result outlives the disposed dialog and can be read after the modal call
   * returns; each dialog that is shown overwrites it.
   */
  private static int[] selectedPages;
  private static boolean confirmed = false;

  public static boolean showPrintDialog(int totalPages) {
    return showPrintDialog(WindowOwner.current().getFrame(), totalPages);
  }

  public static boolean showPrintDialog(java.awt.Frame owner, int totalPages) {
    PrintDialog dialog = new PrintDialog(owner, totalPages);
    dialog.pack();
    WindowOwner.current().centerDialog(dialog);
    dialog.setResizable(false);
    // The dialog is modal, so this call blocks until setOK or setCancel disposes it, and confirmed
    // is read only after the user has chosen.
    dialog.setVisible(true);
    return confirmed;
  }

  public static int[] getPages() {
    return selectedPages;
  }

  private PrintDialog(java.awt.Frame owner, int pages) {
    super(owner, "Print Dialog", true);
    pageCount = pages;
    buildUI();
  }


  private void buildUI() {
    resources = WindowOwner.current().getGeneralResourceUIFactory();
		java.awt.Container content = getContentPane();
    content.setLayout(new java.awt.BorderLayout());

    /*PAGE RANGE*/
    JPanel panel = new JPanel(new GridLayout(2,2));
    panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), resources.getTitle("PageRange")));
    AbstractButton button;
    button = resources.makeRadioButton("All");
    pageRangeGroup.add(button);
    button.addActionListener(new MethodActionListener(this, "setPrintAll"));
    // Fires the listener attached just above, so setPrintAll fills selectedPages with every page
    // before the dialog appears; the listener must be added before this call.
    button.doClick();   //select the option
    panel.add(button);
    panel.add(new JLabel(pageCount + " " + resources.getTitle("Pages")));
    button = resources.makeRadioButton("Pages123");
    pageRangeGroup.add(button);
    button.addActionListener(new MethodActionListener(this, "setPrintRange"));
    panel.add(button);
    rangeField = new JTextField(15);
    // Pressing Enter parses the field at once, so bad input is reported before OK is pressed.
    rangeField.addActionListener(new MethodActionListener(this, "parseRangeString"));
    panel.add(rangeField);
    /*BUTTONS*/
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel panelButtons = new JPanel(new GridLayout(1, 2));
    button = resources.makeButton("Ok");
    button.addActionListener(new MethodActionListener(this, "setOK"));
    panelButtons.add(button);
    button = resources.makeButton("Cancel");
    button.addActionListener(new MethodActionListener(this, "setCancel"));
    panelButtons.add(button);
    buttonPanel.add(panelButtons);
    /*finalize*/
    content.add(panel, java.awt.BorderLayout.CENTER);
    content.add(buttonPanel, java.awt.BorderLayout.SOUTH);
  }

  public void setOK() {
    // Reparses so that text edited without pressing Enter still counts. An empty field parses to
    // an empty list without error, so the check below rejects it separately.
    if (! printAll)
      parseRangeString();

    if (!printAll && rangeField.getText().trim().length() == 0) {
      rangeError = true;
      showRangeError();
    }
    if (! rangeError) {
      confirmed = true;
      dispose();
    }
  }

  public void setCancel() {
    confirmed = false;
    dispose();
  }

  public void setPrintAll() {
    rangeError = false;
    printAll = true;
    // Lists pages 1 to pageCount in order, e.g. 4 pages gives [1, 2, 3, 4].
    selectedPages = new int[pageCount];
    for(int i=0; i<pageCount; i++) {
      selectedPages[i] = i + 1;
    }  
  }

  public void setPrintRange() {
    rangeError = false;
    printAll = false;
    // Parses as soon as this option is chosen, so any text already in the field takes effect, or
    // raises the error, at once.
    parseRangeString();
  }

  /**
   * Accepts comma-separated items, each either a single page or a start-end pair; pairs expand
   * inclusively in either direction. With 10 pages, "1, 3-5, 8-6" yields [1, 3, 4, 5, 8, 7, 6]. At
   * the first bad item it shows the error and stops, and selectedPages keeps its previous value.
   */
  public void parseRangeString() {
    if (printAll) return;
    rangeError = false;

    try {
      Vector pages = new Vector();
      StringTokenizer st = new StringTokenizer(rangeField.getText().trim(), ",", false);
      while(st.hasMoreElements()) {
        String str = ((String)st.nextElement()).trim();
        StringTokenizer pp = new StringTokenizer(str, "-", false);
        // The item is split on '-': one part is a single page, two parts are a range, and anything
        // else, such as "1-2-3", is rejected.
        int tokens = pp.countTokens();
        if (tokens == 1) {
          int spage = Integer.parseInt(str);
          if (isValidPage(spage)) {
            pages.addElement(new Integer(spage));
          }
          else {
            showRangeError();
            break;
          }
        }
        else if (tokens == 2) {
          int spage = Integer.valueOf(((String)pp.nextElement()).trim()).intValue();
          int epage = Integer.valueOf(((String)pp.nextElement()).trim()).intValue();
          if (isValidPage(spage) && isValidPage(epage)) {
            if(spage < epage) {
              for(int i=spage; i<=epage; i++) {
                pages.addElement(new Integer(i));
              }
            }
            else {
              // This branch also covers equal ends, so "4-4" gives just page 4.
              for(int i=spage; i>=epage; i--) {
                pages.addElement(new Integer(i));
              }
            }
          }
          else {
            showRangeError();
            break;
          }
        }
        else {
          showRangeError();
          break;
        }
      }
      if (! rangeError) {
        selectedPages = new int[pages.size()];
        for (int i = 0; i < selectedPages.length; i++) {
          selectedPages[i] = ((Integer)pages.elementAt(i)).intValue();
        }
      }
    }
    catch(Exception x) {
      // Non-numeric items such as "a" or "3-" end up here through a NumberFormatException.
      showRangeError();
    }
  }
  
  private boolean isValidPage(int page) {
  	return page > 0 && page <= pageCount;  
  }
  
  private void showRangeError() {
    // Setting the flag here is what stops setOK from closing after any parse failure.
    rangeError = true;
    JOptionPane.showMessageDialog(this, resources.getMessage("InvalidPageRange"),
          resources.getTitle("PageRange"), JOptionPane.ERROR_MESSAGE);
  }

}
