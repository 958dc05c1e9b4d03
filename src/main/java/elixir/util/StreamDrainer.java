package elixir.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * An generic stream drainer class that drains stream data in a separate thread.
 */
public class StreamDrainer extends Thread
{
  /**
   * Reads a stream to the end and discards it, so the writer never blocks on a full pipe.
   */
  BufferedReader reader;

  public StreamDrainer( InputStream in )
  {
    reader = new BufferedReader ( new InputStreamReader ( in ) );
    start();
  }

  public void run()
  {
    String line;

    try
    {
      // Runs until end of stream; a read error ends the thread without any output.
      while ( ( line = reader.readLine () ) != null )
      {
        Thread.yield();
      }
    }
    catch ( IOException e )
    {
    }
  }
}
