package elixir.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Case sensitive simple extension filter implementation
 */
public class ExtensionFilter implements FilenameFilter
{
  private String suffix;

  public ExtensionFilter ( String extension )
  {
     suffix = extension;
  }

  /**
   * The match is a case-sensitive suffix test with no implied dot, so "c" matches both "a.c" and
   * "abc".
   */
  public boolean accept ( File dir, String name )
  {
     if ( name.endsWith ( suffix ) )
       return true;

     // Allow all directories to pass.
     return new File( dir, name ).isDirectory ();
  }
}
