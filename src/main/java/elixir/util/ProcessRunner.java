package elixir.util;

import elixir.workspace.ProjectObserver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Vector;

/**
 * Runs a command line as a child process and, through sync(), collects its stdout and stderr into
 * memory once it exits.
 */
public class ProcessRunner
{
  Process process;
  InputStream inputStream;
  InputStream errorStream;
  ByteArrayOutputStream outputBuffer;
  ByteArrayOutputStream errorBuffer;

  boolean synced = false;

  public ProcessRunner( String cmdline, String[] envp ) throws IOException
  {
    try
    {
      // Check if prefs ask us to parse the cmd line into an array.
      String execArray = ProjectObserver.getSetting( "ExecArray" );
      boolean ea = false;
      // Only the first character is checked, so "Yes", "y" and "YES" all select array mode; an
      // empty setting string throws from charAt.
      if ( execArray != null
            && ( execArray.charAt(0) == 'Y' || execArray.charAt( 0 ) == 'y' ) )
        ea = true;

      if ( ea ) // use exec with cmd array
      {
        // Array mode keeps double-quoted arguments containing spaces as one argument, which
        // exec(String) would split on whitespace.
        String [] cmdArray = getCmdArray( cmdline );
        process = Runtime.getRuntime().exec ( cmdArray, envp );
      }
      else  // exec with the whole cmd line
        process = Runtime.getRuntime().exec ( cmdline, envp );

      // These streams are the process's stdout and stderr; sync() later replaces them with
      // in-memory copies.
      inputStream = process.getInputStream();
      errorStream = process.getErrorStream();
    }
    catch ( IOException e )
    {
      // The exception is printed here and still rethrown, so the caller must handle the failed
      // start.
      System.out.println ( "Exception: " + e );
      throw e;
    }
  }

  public InputStream getInputStream()
  {
    return inputStream;
  }

  public InputStream getErrorStream()
  {
    return errorStream;
  }

  public OutputStream getOutputStream()
  {
    return process.getOutputStream();
  }

  public int exitValue()
  {
    return process.exitValue();
  }

  public void destroy()
  {
    process.destroy();
  }

  /**
   *  Waits for the process to terminate and
   *  drains the program output and error streams.
   *  @return The exit value of the process.
   */
  public int sync()
  {
    // Both streams are set by a successful constructor, so -1 is returned only when the wait is
    // interrupted.
    if ( inputStream != null && errorStream != null )
    {
      try
      {
        // Drain the process output and error streams.

        outputBuffer = new ByteArrayOutputStream();
        // Pumpers start reading before waitFor so a child that fills its pipe buffer cannot block
        // forever waiting for a reader.
        Thread inStream = new StreamPumper( "In", inputStream, outputBuffer );
        errorBuffer = new ByteArrayOutputStream();
        Thread errStream = new StreamPumper( "Err", errorStream, errorBuffer );
        int rc = process.waitFor();
        // Joining after waitFor makes sure all output is copied before the buffers are read.
        inStream.join();
        errStream.join();
        // Callers reading the streams after sync get the buffered text, with line endings
        // rewritten by println.
        inputStream =
            new ByteArrayInputStream( outputBuffer.toByteArray() );
        errorStream =
            new ByteArrayInputStream( errorBuffer.toByteArray() );

        return rc;
      }
      catch ( InterruptedException e )
      {
        System.out.println ( "ProcessEx2.sync: " + e  );
      }
    }
    return -1;
  }

  /**
   * Parse a command line string into an array for Java.exec.
   */
  public static String [] getCmdArray( String cmdLine)
  {
    StringReader in = new StringReader(cmdLine);
    Vector cmdVec = new Vector();
    StringBuffer sb = new StringBuffer();
    char c;

    try
    {
      while (true)
      {
        c = (char) in.read();
        if (c == '\uffff')     // logical EOF
        {
          if (sb.length() > 0)
            cmdVec.addElement(sb.toString());
          break;
        }
        else if (c == ' ')
        {
          if (sb.length() > 0)
          {
            cmdVec.addElement(sb.toString());
            sb = new StringBuffer();
          }
        }
        else if (c == '\\')
        {
          // A backslash is dropped only before a quote, so \" yields a literal quote and \n stays
          // as two characters.
          char nextc = (char) in.read();
          if (nextc != '\"') sb.append(c);  // backslash because next char is not quote, pass on
          sb.append(nextc);
        }
        else if (c == '\"')   // quoted string
        {
          while (true)       // append until next quote
          {
            c = (char) in.read();
            if (c == '\uffff') break;         // EOF
            else if (c == '\\')       // escaped char
            {
              char nextc = (char) in.read();
              if (nextc != '\"') sb.append(c);  // backslash because next char is not quote, pass on
              sb.append(nextc);
            }
            else if (c == '\"')       // ending quote for a quoted string
            {
              // A closing quote always emits an argument, even an empty one, so "" yields an empty
              // argument.
              cmdVec.addElement(sb.toString());
              sb = new StringBuffer();
              break;
            }
            else sb.append(c);        // append char to buffer (inside quotes)
          }
        }
        else sb.append(c);            // append char to buffer (outside quotes)
      }
    }
    catch (IOException e) { }

    String[] args = new String[cmdVec.size()];
    cmdVec.copyInto(args);

    return args;
  }

  /**
   * Used internally to copy stream data in a separate thread.
   */
  class StreamPumper extends Thread
  {
    /**
     * Copies a stream line by line on its own thread; it starts itself from the constructor.
     */
    String name;
    BufferedReader reader;
    PrintWriter writer;

    public StreamPumper( String name, InputStream in, OutputStream out )
    {
      this.name = name;
      reader = new BufferedReader ( new InputStreamReader ( in ) );
      writer = new PrintWriter (new OutputStreamWriter ( out ) );
      start();
    }

    public void run()
    {
      String line;

      try
      {
        while ( ( line = reader.readLine () ) != null )
        {
          writer.println ( line );
          Thread.yield();
        }
      }
      catch ( IOException e )
      {
        System.out.println ( "Streamer Exception:  " + e  );
      }
      // The flush is needed because PrintWriter buffers output, and the owner reads the byte
      // buffer only after join.
      writer.flush();
    }
  }

}
