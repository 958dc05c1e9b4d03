/*
 * Modal dialog that puts an optional header at North, a body at Center and an OK/Cancel button row
 * at South. Pressing either button stores its action command in the static lastChoice and disposes
 * the dialog. Because the dialog is modal, code that calls setVisible(true) resumes after the
 * press and can then read lastChoice. Listeners passed to the constructor or to addActionListener
 * run on both buttons, alongside the built-in closing listener.
 */
package sg.com.telmezo.reportwriter.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class OkCancelDialog extends JDialog {
		
	public static final String CANCEL_LABEL = "Cancel";
	public static final String OK_LABEL = "OK";
	
	/**
	 * Shared by every instance, so it holds the button pressed in whichever dialog closed last;
	 * closing the window without a button leaves it at its previous value.
	 */
	public static String lastChoice = CANCEL_LABEL; // default
	
	JComponent header, body;
	
	JButton okButton     = new JButton(OK_LABEL);
	JButton cancelButton = new JButton(CANCEL_LABEL);
	
	public OkCancelDialog(Frame parent, String title,
		JComponent body, ActionListener actionListener) {
		this(parent, title, null, body, actionListener);
	}

	public OkCancelDialog(Frame parent, String title,
		JComponent header, JComponent body, ActionListener actionListener) {
		
		// The true argument makes the dialog modal.
		super(parent, title, true);
		
		this.header = header;
		this.body = body;
		layoutComponents();

		// layoutComponents has already registered the closing listener, so a caller's listener is
		// added after it on each button.
		if (actionListener != null) {
			addActionListener(actionListener);
		}
		
	}

	protected void layoutComponents() {
		if (header != null) {
			getContentPane().add("North", header);
		}
		if (body != null) {
			getContentPane().add("Center", body);
		}
		
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent paramActionEvent) {
				// The command is OK_LABEL or CANCEL_LABEL, as set by setActionCommand below.
				lastChoice = paramActionEvent.getActionCommand(); 
				dispose();
			}
		};
		
		okButton.setActionCommand(OK_LABEL);
		cancelButton.setActionCommand(CANCEL_LABEL);
		
		okButton.addActionListener(actionListener);
		cancelButton.addActionListener(actionListener);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// One row with two equal cells gives both buttons the same width, and the outer FlowLayout
		// keeps that pair at its preferred size and centred.
		JPanel dialogActionButtonPanel = new JPanel(new GridLayout(1,2));
		
		dialogActionButtonPanel.add(okButton);
		dialogActionButtonPanel.add(cancelButton);
		
		Border border = BorderFactory.createEtchedBorder();
		buttonPanel.setBorder(border);
		
		buttonPanel.add(dialogActionButtonPanel);
		
		getContentPane().add("South", buttonPanel);
		
		// Sizes the dialog to the header, body and buttons present at construction time.
		pack();
	}

	public void addActionListener(ActionListener actionListener) {
		okButton.addActionListener(actionListener);
		cancelButton.addActionListener(actionListener);
	}

	public void setVisible() {
	    super.setVisible(true);
	}

	/**
	 * Unlike addActionListener, this listener goes on the Cancel button alone.
	 */
	public void addCancelActionListener(ActionListener actionListener) {
        cancelButton.addActionListener(actionListener);
    }
}
