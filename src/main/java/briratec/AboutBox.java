package briratec;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help > About: the program's name and version, closed by its OK button.
 */
public class AboutBox extends JDialog implements ActionListener {
  JButton okButton = new JButton();

  public AboutBox(T1204Frame parent) {
    super(parent, T1204Frame.res1.getString("about"));
    JPanel textPanel = new JPanel(new GridLayout(2, 1));
    textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    textPanel.add(new JLabel(T1204Frame.res1.getString("maintitle2"),
        new ImageIcon(AboutBox.class.getResource("leaf.gif")), JLabel.LEFT));
    textPanel.add(new JLabel(BriraTec_Constants.APPLICATION_VERSION));
    okButton.setText(T1204Frame.res1.getString("okButton"));
    okButton.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    getContentPane().add(textPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setResizable(false);
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }
}
