package sg.com.telmezo.reportwriter.datasource.jdbc;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import sg.com.telmezo.reportwriter.ui.OkCancelDialog;
import sg.com.telmezo.reportwriter.ui.WindowOwner;

/**
 * Opens a larger editor for the SQL text of a query page and copies the result back on OK.
 */
class ZoomActionListener implements ActionListener {
    private final JDBCDataSourceWizard.QueryPage queryPage;

    ZoomActionListener(JDBCDataSourceWizard.QueryPage queryPage) {
        this.queryPage = queryPage;
    }

    public void actionPerformed(ActionEvent evt) {
        final JTextArea area = new JTextArea();
        area.setLineWrap(true);
        area.setWrapStyleWord(true);

        // copies the zoomed text back on OK
        ActionListener lis = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String cmd = evt.getActionCommand();
                // Any other command leaves the query page text untouched.
                if (cmd.equals("OK")) {
                    // update the text in the text area in query page
                    queryPage.getSqlArea().setText(area.getText());
                }
            }
        };

        // launch a dialog with the text area to throw in the string for
        // visualisation.
        Frame frame = WindowOwner.current().getFrame();
        OkCancelDialog dialog = new OkCancelDialog(frame,
                "Zoom", null, new JScrollPane(area), lis);
        dialog.setSize(new Dimension(450, 300));
        WindowOwner.current().centerDialog(dialog);
        // The current SQL is copied in just before the modal dialog is shown.
        area.setText(queryPage.getSqlArea().getText());
        dialog.setVisible(true);
    }
}
