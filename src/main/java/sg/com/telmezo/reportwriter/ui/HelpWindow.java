/*
 * Opens a single JavaHelp viewer frame for the application's help files. The constructor reads the
 * help directory from the "HelpPath" setting and builds the search index there if it is missing.
 * It then turns the directory into a URL for HelpSet.hs and shows a frame holding a JHelp viewer
 * with a File/Exit menu. The frame is kept in a static field, and while that field is non-null
 * further constructors return at once. The Exit item and the window listener dispose the frame and
 * set the field to null, so a later call can open a new window.
 */
package sg.com.telmezo.reportwriter.ui;

import com.sun.java.help.search.Indexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import sg.com.telmezo.reportwriter.ReportApplication;

public final class HelpWindow
{
    
    private HelpSet     helpSet   = null;
    private JHelp       help      = null;
    private String helpSetName = "HelpSet.hs";
    /**
     * Static so that every instance shares it and the single-window check in the constructor sees
     * any frame that is already open.
     */
    private static JFrame frame       = null;
    public static int width = 645;
    public static int height = 495;

    public HelpWindow()
    {
        super();

        // A second request while a frame is open does nothing and leaves the existing window as it
        // is.
        if (frame != null) { // multiple windows not support
            return;
        }
        
        //resolve the help path directory
        String helpPath = ReportApplication.getConfigManager().getProperty("HelpPath") + File.separator;
        // The presence of the JavaHelpSearch directory is taken as the sign that the index has
        // already been built.
        File f = new File(helpPath + "JavaHelpSearch");
        if (! f.exists())
        {
            // Indexes the topics subdirectory and writes the database to JavaHelpSearch, so this
            // only runs while that directory does not yet exist.
            String[] indexerArgs = new String[]{helpPath + "topics",
                                                "-db",
                                                helpPath + "JavaHelpSearch"};
           
            //invoke the indexer tool
            try
            {
                Indexer indexer = new Indexer();
                indexer.compile(indexerArgs);
            }
            catch (Exception e)
            {
                System.out.println("Exception: " + e);                
            }
        }

            try {

                URL  hsURL;

                try {
                    // If this class cannot be loaded, or building the URL from the File fails, the
                    // catch block builds the file URL by hand.
                    Class.forName("java.awt.print.PrinterJob");
                    hsURL = new URL((new File(helpPath)).toURL(), helpSetName);
                } catch (Exception e) {
                    // If HelpPath is absolute and specified with \ chars for
                    // example (on Win) fix this up so converting it to a URL
                    // works ...
                    File   helpPathFile;
                    String absoluteFilename;

                    // For a HelpPath of C:\help, the absolute path C:\help becomes C:/help, then
                    // /C:/help, then /C:/help/ because it is a directory, and finally
                    // /C:/help/HelpSet.hs, giving the URL file:/C:/help/HelpSet.hs.
                    helpPathFile = new File(helpPath);

                    absoluteFilename = helpPathFile.getAbsolutePath();
                    if(File.separatorChar != '/') {
                        absoluteFilename = absoluteFilename.replace(File.separatorChar, '/');
                    }
                    if(!absoluteFilename.startsWith("/")) {
                        absoluteFilename = "/" + absoluteFilename;
                    }
                    // Add slash to path if it is a directory (kind of redundant
                    // since helpPathFile should refer to a directory already ...
                    if(!absoluteFilename.endsWith("/") && helpPathFile.isDirectory()) {
                        absoluteFilename += "/";
                    }
                    absoluteFilename += helpSetName;


                    hsURL = new URL("file", "", absoluteFilename);
                }

                helpSet = new HelpSet(null, hsURL);


                help = new JHelp(helpSet);
                JMenuBar jmb = createMenuBar();
                createFrame( helpSet.getTitle(), jmb);
                frame.setVisible(true);

            } catch(Exception e) {
            }
        
    }
    private JMenuBar createMenuBar() {
        JMenuBar jmb = new JMenuBar();
        JMenu fileMenu = jmb.add(new JMenu("File"));
        fileMenu.setMnemonic('F');
        JMenuItem x = fileMenu.add(new JMenuItem("Exit"));
        x.setMnemonic('x');
        x.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                            // Disposing the frame and clearing the static field lets the next
                            // HelpWindow construct a new window.
                            HelpWindow.getFrame().dispose();
                            HelpWindow.setFrame(null);
            }
        });
        
        return jmb;
    }
    protected JFrame createFrame(String title, JMenuBar jmb)
    {
        WindowAdapter w = new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Calling dispose here later fires windowClosed; by then the field is null, so the
                // check there stops a second dispose.
                if(HelpWindow.getFrame()==null)return;
                    HelpWindow.getFrame().dispose();
                    HelpWindow.setFrame(null);
                
            }
            public void windowClosed(WindowEvent evt) {
                if(HelpWindow.getFrame()==null)return;
                    HelpWindow.getFrame().dispose();
                    HelpWindow.setFrame(null);
            }
        };
        frame = new JFrame();
        frame.setTitle("Acme Report Help");
        frame.setSize(width, height);
        frame.addWindowListener(w);
        // The JHelp viewer must exist before this call, which is why the constructor creates it
        // before calling createFrame.
        frame.getContentPane().add(help);
        frame.setJMenuBar(jmb);
        // pack resizes the frame to the preferred size of its contents, so the final size may
        // differ from the width and height set above.
        frame.pack();
        return frame;
    }
    
    static JFrame getFrame() {
        return frame;
    }
    
    static JFrame setFrame(JFrame x ) {
        frame=x;
        return frame;
    }
}
