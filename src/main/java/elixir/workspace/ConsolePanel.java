package elixir.workspace;

import elixir.ui.MenuAction;
import elixir.util.Assert;
import elixir.util.ProcessRunner;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * A view for displaying output from an execution.
 * 
 */

public class ConsolePanel
    extends ViewPanel
{
    private JTextArea textArea;
    private String name;
    private String outputPrefix;
    private String errorPrefix;

    static ConsolePanel instance;


    /**
     * Get the current console panel instance.
     */

    public static ConsolePanel current()
    {
        return instance;
    }

    /**
     * Create a new ConsolePanel instance.
     * This is used to create the _single_ main console.
     */

    public ConsolePanel()
    {
        // Only one main console may exist; current() returns it to the whole application.
        Assert.isNull(instance);
        instance = this;

        name = "Console";
        outputPrefix = ">: ";
        errorPrefix = ">>: ";

        // textArea is created in buildPanel, so this assumes the superclass constructor has
        // already called it.
        textArea.setText("Console: " + new Date() + "\n");
    }

    /**
     * Create a new secondary console.
     * Used to display output.
     */

    public ConsolePanel(String name)
    {
        // Secondary consoles do not register as current and use no line prefixes.
        this.name = name;
        outputPrefix = "";
        errorPrefix = "";
    }

    /**
     * Clear the displayed text.
     */

    public void clear()
    {
        textArea.setText("");
    }

    /**
     * This executes an application writing the results to the display
     * panel. This synchronizes until the application terminates
     */

    public void exec(String cmd, String[] args)
    {
        println(cmd);
        try {
            ProcessRunner p = new ProcessRunner(cmd, args);
            InputStream results = p.getInputStream();
            InputStream errors = p.getErrorStream();

            // Both streams are drained at once on their own threads, so a process that fills one
            // pipe does not stall. join waits for both to close.
            Thread tres = new StreamPumper(outputPrefix, results);
            Thread terr = new StreamPumper(errorPrefix, errors);
            tres.join();
            terr.join();
        }
        catch (Exception e) {
            println("Exception: " + e);
        }
    }

    /**
     * This starts an application executing. The output is redirected into
     * a clean viewer panel.
     */
    public void fork(final String cmd, final String[] args)
    {

        // Runs on a new thread so the caller is not blocked while the program runs.
        new Thread(new Runnable() {
            private final String cmd0= cmd;
            private final String[] args0= args;
            private final ConsolePanel console= ConsolePanel.this;
            public void run()
            {

                //
                // Create a view panel to receive the output.
                //

                PanelSite site = FrameManager.current().getBottomPanelSite();
                // The single "Output" panel is reused across runs and cleared each time.
                ConsolePanel outputPanel = (ConsolePanel)site.getPanel("Output");
                if (outputPanel == null) {
                    outputPanel = new ConsolePanel("Output");
                    site.addPanel(outputPanel);
                }

                FrameManager.current().showPanel("Output");

                //
                // Run the program (very very slowly);
                //

                outputPanel.clear();
                outputPanel.println((new Date()).toString());
                outputPanel.println("------------------");
                outputPanel.exec(cmd0, args0);
                outputPanel.println("------------------");
                outputPanel.println("Program Terminated " + new Date());
            }
        }).start();

        // This just encourages things to happen...

        Thread.currentThread().yield();    
    } 


    /**
     * Show the output from a process.
     */
    public void showOutput(final Process proc, final String heading)
    {

        new Thread(new Runnable() {
            private final String title= heading;
            private final Process process= proc;
            private final ConsolePanel console= ConsolePanel.this;
            public void run()
            {

                //
                // Create a view panel to receive the output.
                //

                PanelSite site = FrameManager.current().getBottomPanelSite();
                ConsolePanel outputPanel = (ConsolePanel)site.getPanel("Output");
                if (outputPanel == null) {
                    outputPanel = new ConsolePanel("Output");
                    site.addPanel(outputPanel);
                }

                FrameManager.current().showPanel("Output");

                //
                // Display the output of the process.
                //

                outputPanel.clear();
                outputPanel.println((new Date()).toString());
                outputPanel.println(title);
                try {
                    InputStream results = process.getInputStream();
                    InputStream errors = process.getErrorStream();

                    // These pumpers belong to this console, so their lines go to this console's
                    // println, not to outputPanel.
                    Thread tres = console.new StreamPumper("", results);
                    Thread terr = console.new StreamPumper("", errors);
                    tres.join();
                    terr.join();
                    outputPanel.println("------------------");
                    outputPanel.println("Program Terminated " + new Date());
                }
                catch (InterruptedException e) {
                    outputPanel.println("------------------");
                    outputPanel.println("Program Interrupted " + new Date());
                }
            }
        }).start();

        // This just encourages things to happen...

        Thread.currentThread().yield();    
    } 


    /**
     * Print some text to the comsole.
     * The text is displayed and the output scrolled to the end.
     */

    public void print(String line)
    {

        textArea.append(line);
        scrollToEnd();
        repaintConsole();
    }

    /**
     * Print a line of text to the comsole.
     * The text is displayed and the output scrolled to the end.
     */

    public void println(String line)
    {
        textArea.append(line);
        textArea.append("\n");
        int len = textArea.getLineCount();
        // Past 100 lines, everything up to the end of line len-25 is deleted, keeping about the
        // last 24 lines.
        if (len > 100) {
            try {
                int end = textArea.getLineEndOffset(len - 25);
                textArea.getDocument().remove(0, end);
            }
            catch (BadLocationException e) {
            }
        }
        scrollToEnd();
        repaintConsole();
    }

    /**
     * Get the name of the panel.
     *
     */

    public String getName()
    {
        return name;
    }

    /**
     * Get any menu actions.
     */

    public MenuAction[] getActions()
    {
        return new MenuAction[0];
    }

    /**
     * Build the panel.
     */

    public void buildPanel()
    {
        textArea = new JTextArea();
        Font f = FrameManager.current().getFont("Console");
        textArea.setFont(f);
        JScrollPane jsp = new JScrollPane(textArea);
        add(jsp, "Center");
    }

    /**
     * Scroll to the end of the file.
     */

    private void scrollToEnd()
    {
        try {
            int len = textArea.getLineCount();
            // Scrolls to the start of the last line, which after println is the empty line
            // following the text.
            int startOff = textArea.getLineStartOffset(len - 1);
            textArea.setCaretPosition(startOff);

            Rectangle rect = textArea.modelToView(startOff);
            textArea.scrollRectToVisible(rect);

        }
        catch (Exception e) {
            // No real action.
        }
    }

    /**
     * Repaint.
     */

    private void repaintConsole()
    {

        textArea.repaint(0);
        Thread.currentThread().yield();
    }

    /**
     * A Reader thread used to pump console output.
     */
    public class StreamPumper
        extends Thread
    {
        String prefix;
        BufferedReader in;
        private final ConsolePanel owner= ConsolePanel.this;

        /**
         * Create and start the thread.
         *
         */
        public StreamPumper(String prefix, InputStream in)
        {
            this.prefix = prefix;
            this.in = new BufferedReader(new InputStreamReader(in));
            // The constructor starts the thread itself, so callers only need to join it.
            start();
        }

        /**
         * This is where the action happens.
         */
        public void run()
        {

            try{
                String line;
                while ((line = in.readLine()) != null) {

                    final String text = line;
                    // Each line is handed to the Swing event thread, because the text area must be
                    // updated there rather than on the reader thread.
                    SwingUtilities.invokeLater(
                        (Runnable)
                        new Runnable() {
                            private final StreamPumper pumper= StreamPumper.this;
                            private final String line; {line= text;}
                            public void run()
                            {
                                pumper.owner.println(pumper.prefix + line);
                            }
                        });
                    Thread.yield();

                }

            }
            catch (Exception e) {
                StreamPumper.this.owner.println("Exception: " + e);
            }
        }
    }




}

/* ----- End of ConsolePanel.java ----- */
