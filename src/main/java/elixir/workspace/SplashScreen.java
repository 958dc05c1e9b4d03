package elixir.workspace;

import elixir.ui.ImageManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A window showing an image from the class path in the middle of the screen. It closes on a
 * click or after a few seconds.
 */
public class SplashScreen extends JWindow
{
    private static final int SHOW_MILLIS = 4000;

    public SplashScreen(String imageResource)
    {
        super(FrameManager.getCurrentFrame());
        Icon image = ImageManager.getIconResource(imageResource);
        JLabel label = (image != null) ? new JLabel(image) : new JLabel(imageResource);
        getContentPane().add(label, BorderLayout.CENTER);
        label.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(null);
        Timer timer = new Timer(SHOW_MILLIS, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        timer.setRepeats(false);
        timer.start();
        setVisible(true);
    }
}
