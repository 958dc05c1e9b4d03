/*
 * Invokes one public no-argument method on a target object by reflection, whether started as a
 * Runnable or fired by an AWT action or item event; the event itself is ignored.
 */
package elixir.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

/**
 * An adapter object which lets you treat a method in another object as if
 * it were a <code>Runnable</code> object.
 */
public class CodeBlock implements ActionListener, ItemListener, Runnable
{
  private Object target;
  private Method method;

  public CodeBlock ( Object target, Method m )
  {
    this.target = target;
    method = m;
  }

  public CodeBlock ( Object target, String method )
  {
    try
    {
      this.target = target;
      Class tc = this.target.getClass ();
      // If the name matches no public no-argument method, the error is printed and method stays
      // null, so run does nothing.
      this.method = tc.getMethod ( method );
    }
    catch ( NoSuchMethodException e )
    {
      System.out.println ( "CodeBlock: " + e );
    }
  }

  public void run ()
  {
    if ( method == null )
      return;
    Object args [] = {};
    try
    {
      // Failures, including exceptions thrown by the method itself, are printed rather than
      // rethrown.
      method.invoke ( target, args );
    }
    catch ( Exception e )
    {
      System.out.println ( "Code Block: " + e );
    }
  }

  public void actionPerformed ( ActionEvent e )
  {
    run ();
  }

  public void itemStateChanged ( ItemEvent e )
  {
    run ();
  }

}
