package sg.com.telmezo.reportwriter.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import sg.com.telmezo.reportwriter.datasource.IDataSourceWizardPage;

/**
 * Modal wizard dialog: shows its pages one at a time with Back and Next, and hands "OK" and
 * "Cancel" to the wizard's listener, which closes the dialog itself (or keeps it open to let the
 * user correct an entry). Pages that are IDataSourceWizardPages follow its page contract.
 */
public class WizardDialog extends JDialog {
	private final ActionListener okCancelListener;
	private final Vector pages = new Vector();
	private final CardLayout cards = new CardLayout();
	private final JPanel pagePanel = new JPanel(cards);
	private final JButton backButton = new JButton("< Back");
	private final JButton nextButton = new JButton("Next >");
	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("Cancel");
	private int current = -1;

	public WizardDialog(Frame owner, String title, ActionListener okCancelListener) {
		super(owner, title, true);
		this.okCancelListener = okCancelListener;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				fire("Cancel");
			}
		});
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(current - 1);
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(current + 1);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The pages save their fields in deactivate and end, so they run before the
				// listener checks the data source.
				page(current).deactivate();
				for (int i = 0; i < pages.size(); i++) {
					page(i).end();
				}
				fire("OK");
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fire("Cancel");
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setBorder(BorderFactory.createEtchedBorder());
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(pagePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Adds a page after the others; the first page added is shown first. */
	public void addPage(JPanel page) {
		pagePanel.add(page, String.valueOf(pages.size()));
		pages.addElement(page);
	}

	/** On first showing, initialises every page and shows the first one. */
	public void setVisible(boolean visible) {
		if (visible && current < 0 && pages.size() > 0) {
			for (int i = 0; i < pages.size(); i++) {
				page(i).init();
			}
			showPage(0);
		}
		super.setVisible(visible);
	}

	private void showPage(int index) {
		if (current >= 0) {
			page(current).deactivate();
		}
		current = index;
		cards.show(pagePanel, String.valueOf(index));
		page(index).activate();
		page(index).refresh();
		backButton.setEnabled(index > 0);
		nextButton.setEnabled(index < pages.size() - 1);
	}

	private IDataSourceWizardPage page(int index) {
		return (IDataSourceWizardPage) pages.elementAt(index);
	}

	private void fire(String command) {
		okCancelListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}
}
