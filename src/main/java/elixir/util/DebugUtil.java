/*
 * Debug helpers that print trimmed stack traces to a given stream, show a blocking error dialog
 * with a full trace, and print time-stamped messages to standard output. Trace text is captured
 * into a string through printStackTrace and then re-read line by line, so that only the chosen
 * lines are forwarded.
 */
package elixir.util;

import elixir.workspace.FrameManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

/**
 * Debug utility class.
 */

public class DebugUtil
{
  public static void traceCalls ( OutputStream outStream, int stackFrames )
  {
    StringWriter sw = new StringWriter ();
    PrintWriter pw = new PrintWriter ( sw );
    // The logger wraps outStream without closing it, so the caller's stream stays open after the
    // call.
    PrintWriter logger = new PrintWriter ( new OutputStreamWriter ( outStream ) );
    try
    {
      // Throwing and catching here gives a stack trace rooted at this method without needing an
      // exception from the caller.
      throw new Assert ( "TraceCalls" );
    }
    catch ( Throwable e )
    {
      try
      {
        e.printStackTrace ( pw );
        BufferedReader br = new BufferedReader ( new StringReader ( sw.toString() ) );
        String line;
        // Skip exception class and cut the head lines.
        line = br.readLine ();
        // The first line is the throwable's own description and the second is the traceCalls
        // frame, so output starts at its caller.
        line = br.readLine ();
        for ( int i = 0; i < stackFrames; ++i )
        {
          line = br.readLine ();
          logger.println ( line );
        }
        logger.flush ();
      }
      catch ( IOException eio )
      {
        logger.println ( "Exception : " + eio );
      }
    }
  }
  public static void printStackTrace ( Exception e, OutputStream outStream, int stackFrames )
  {
    StringWriter sw = new StringWriter ();
    PrintWriter pw = new PrintWriter ( sw );
    PrintWriter logger = new PrintWriter ( new OutputStreamWriter ( outStream ) );
    try
    {
      e.printStackTrace ( pw );
      BufferedReader br = new BufferedReader ( new StringReader ( sw.toString() ) );
      String line;
      // Here the count includes the header line: stackFrames 3 prints the exception description
      // and its top two frames.
      for ( int i = 0; i < stackFrames; ++i )
      {
        line = br.readLine ();
        logger.println ( line );
      }
      logger.flush ();
    }
    catch ( IOException eio )
    {
      logger.println ( "Exception : " + eio );
    }
  }

  // For unrecoverable errors.
  public static void processThrowable ( String err, Throwable t )
  {
    System.out.println ( err + " : " + t.toString() );

    JFrame frame = new JFrame ( "Debug" );
    // The dialog is modal and owned by a never-shown frame, so setVisible below blocks until
    // Continue is pressed.
    final JDialog fault = new JDialog ( frame, err + " : " + t.toString(), true );
    // Closing from the title bar does nothing; only the Continue button dismisses the dialog and
    // its owner frame.
    fault.setDefaultCloseOperation ( WindowConstants.DO_NOTHING_ON_CLOSE );
    Container contentPane = fault.getContentPane ();
    JEditorPane pane = new JTextPane ();
    StringWriter sw = new StringWriter ();
    PrintWriter pw = new PrintWriter ( sw );
    t.printStackTrace ( pw );
    pane.setText ( sw.toString () );
    contentPane.add ( new JScrollPane ( pane ) );
    JPanel panel = new JPanel ();

    final JFrame finalFrame = frame;
    JButton button = new JButton ( "Continue" );
    button.addActionListener ( new ActionListener ()
    {
      public void actionPerformed ( ActionEvent evt )
      {
        fault.dispose ();
        finalFrame.dispose ();
      }
    }
    );
    panel.add ( button );
    contentPane.add ( panel, BorderLayout.SOUTH );
    fault.pack ();
    // This fixed size replaces the packed size.
    fault.setSize ( 320, 200 );
    FrameManager.current ().centerDialog ( fault );
    fault.setVisible ( true );
  }

  static public void timestamp ( String msg )
  {
    Date now = new Date ();
    // Fields come from the local time zone, and each is padded to two digits, so 7 becomes 07.
    String hours = padLeft ( now.getHours (), '0', 2 );
    String mins = padLeft ( now.getMinutes (), '0', 2 );
    String secs = padLeft ( now.getSeconds (), '0', 2 );
    System.out.println ( hours + ":" + mins + ":" + secs + " " + msg );
  }
  /**
   * Returns a <code>String</code> with the input <code>number</code>'s digits padded on
   * the left so that the <code>String</code> equals the passed in <code>padSize</code>.
   * When the incoming <code>String</code> already exceeds the passed in <code>padSize</code>
   * the <code>String</code> is returned unmodified.
   *
   * @param number The <code>int</code> to pad.
   * @param padChar The character to pad with.
   * @param padSize The requested size of the <code>String</code>.
   */
  private static String padLeft ( int number, char padChar, int padSize )
  {
    StringBuffer buff = new StringBuffer ( Integer.toString ( number ) );

    // Padding 123 to size 2 leaves 123 as is, since the loop only runs while the text is shorter.
    while ( buff.length () < padSize )
    {
      buff.insert ( 0, padChar );
    }
    return buff.toString ();
  }
}
