/*
 * Starts a thread on construction that copies an input stream into a buffer line by line, ending
 * each line with a newline; toString returns whatever has been collected so far, so call join
 * first to get everything.
 */
package elixir.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * An inputstream collector class
 * that collects stream data in a separate thread.
 */
public class StreamCollector extends Thread
{
  BufferedReader reader;
  StringBuffer buffer = new StringBuffer();

  public StreamCollector ( InputStream inStream )
  {
    reader = new BufferedReader ( new InputStreamReader ( inStream ) );
    start ();
  }

  public StreamCollector ( InputStream inStream, String init)
  {
    buffer.append(init);
    reader = new BufferedReader ( new InputStreamReader ( inStream ) );
    start ();
  }

  public void run ()
  {
    try
    {
      String line;
      while ( ( line = reader.readLine () ) != null )
      {
        buffer.append ( line ).append ( '\n' );
        Thread.yield ();
      }
    }
    catch ( IOException e )
    {
      // A read error stops collection and leaves its message as the last line.
      buffer.append ( '\n' ).append ( e.toString () );
    }
  }

  public String toString()
  {
    return buffer.toString();
  }
}
