package belvifen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Start-up window showing one image, loaded beside this class, centred on the screen.
 */
public class Splash_Class extends JWindow {

  public Splash_Class(String imageName) {
    JLabel picture = new JLabel(new ImageIcon(Splash_Class.class.getResource(imageName)));
    picture.setBorder(BorderFactory.createRaisedBevelBorder());
    getContentPane().add(picture, BorderLayout.CENTER);
    pack();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
  }
}
