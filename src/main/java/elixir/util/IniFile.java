package elixir.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The IniFile class implements a simple .INI file parser.  It loads
 * the INI file into a hashtable of group names.  Each group name
 * contains an array of String objects, one for each line in the INI
 * file, which are of the form "key=value"
 */
public class IniFile
{
  /**
   * Keys are lowercased section headers including their brackets, such as "[main]"; lines before
   * any header go under "[root]".
   */
  protected Hashtable sections;

  public IniFile( Reader r ) throws IOException
  {
    this.sections = new Hashtable();
    load ( r );
  }

  public String [] get ( String section )
  {
    // Callers pass the bracketed name, such as "[Main]"; it is lowercased to match the stored key.
    // Returns null when the section is absent.
    return (String []) sections.get ( section.toLowerCase() );
  }

  public String get ( String section, String key )
  {
    String [] lines = get ( section );
    if ( lines == null )
      return null;
    for ( int i = 0; i < lines.length; i++ )
    {
      String kv [] = StringUtil.keyAndValue ( lines [i] );
      // The first matching line wins, so a duplicate key later in the section is never returned.
      if ( kv [0].equalsIgnoreCase ( key ))
        return kv [1];
    }
    return null;
  }

  protected void load ( Reader r )
        throws IOException
  {
    Hashtable groupLines = new Hashtable();
    BufferedReader in = new BufferedReader ( r );
    String line;
    String currentGroup = "[root]";
    while ( ( line = in.readLine () ) != null )
    {
      line = line.trim();
      if ( line.length() == 0 )
        continue;
      char firstChar = line.charAt(0);
      if ( firstChar == '#' )
        continue;
      if ( firstChar == '[' )
      {
        // Everything on the header line, trailing text included, becomes part of the section key.
        currentGroup = line.toLowerCase();
        continue;
      }
      Vector v = ( Vector ) groupLines.get ( currentGroup );
      if ( v == null )
      {
        v = new Vector ();
        groupLines.put ( currentGroup, v );
      }
      v.addElement ( line );
    }

    // Now turn the line vectors into string arrays and store
    // them by group name.
    for ( Enumeration keys = groupLines.keys (); keys.hasMoreElements (); )
    {
      String key = ( String ) keys.nextElement ();
      Vector v = ( Vector ) groupLines.get ( key );
      String vec [] = new String [v.size()];
      v.copyInto ( vec );
      sections.put ( key, vec );
    }
  }

  /**
   * Copies the lines to out and replaces the value of each matching key; other lines are written
   * trimmed. Blank lines stay blank, and nothing is appended for a patch that never matches.
   */
  public static void patch ( Reader in, Writer out, IniFile.IniPatch patches [] )
        throws IOException
  {
    BufferedReader br = new BufferedReader ( in );
    PrintWriter pw = new PrintWriter ( out );
    String line;
    String currentGroup = "[root]";
    while ( ( line = br.readLine () ) != null )
    {
      String modLine = line.trim();
      if ( modLine.length() > 0 )
      {
        char firstChar = modLine.charAt(0);
        if ( firstChar == '[' )
        {
          currentGroup = modLine.toLowerCase();
        }
        else if ( firstChar != '#' )    // don't bother with comments
        {
          // Check to see if our line matches any patch
          for ( int i = 0; i < patches.length; i++ )
          {
            if ( patches [i].isApplicable ( currentGroup, modLine ) )
            {
              modLine = patches [i].apply ( modLine );
              // Only the first applicable patch changes a line; every line with a matching key is
              // still patched.
              break;    // patch can be applied to only one place
            }
          }
        }
      }
      pw.println ( modLine );
    }
  }

  /**
   * An inner class, so instances need an enclosing IniFile. The section name must include its
   * brackets to match.
   */
  public class IniPatch
  {
    private String section;
    private String keyPrefix;
    private String value;

    public IniPatch ( String section, String keyPrefix, String value )
    {
      this.section = section;
      // Adding "=" keeps the prefix "name" from matching a line such as "names=...".
      this.keyPrefix = keyPrefix + "=";
      this.value = value;
    }

    public boolean isApplicable ( String section, String line )
    {
      if ( !section.equalsIgnoreCase ( this.section ) )
        return false;
      if ( line.length () < keyPrefix.length () )
        return false;
      String key = line.substring ( 0, keyPrefix.length () );
      if ( key.equalsIgnoreCase ( keyPrefix ) )
        return true;
      else
        return false;
    }

    public String apply ( String line )
    {
      return keyPrefix + value;
    }

    public String section () { return section; }
    public String key () { return keyPrefix; }
    public String value () { return value; }

  }

}
