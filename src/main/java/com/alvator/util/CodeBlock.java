/*
 * Wraps a target object and a public no-argument method, and invokes that method whenever run,
 * actionPerformed or itemStateChanged is called; the event itself is ignored. Failures are printed
 * to standard output, not thrown, so callers never see an exception from invocation.
 */
package com.alvator.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

//
// Invokes a no-argument method on a target object by reflection,
// usable as an action listener, item listener or runnable.
//
public class CodeBlock
    implements
        ActionListener,
        ItemListener,
        Runnable
{
    private Object target;
    private Method method;

    public CodeBlock (Object forWhat, Method runWhat)
    {
        target = forWhat;
        method = runWhat;
    }

    public CodeBlock (Object forWhat, String runWhat)
    {
        try
        {
            target = forWhat;
            // getMethod finds only public methods, inherited ones included, that take no
            // parameters. If none is found, method stays null and run does nothing.
            method = target.getClass().getMethod (runWhat);
        }
        catch (NoSuchMethodException x)
        {
            System.out.println ("CodeBlock: " + x);
        }
    }

    @Override
    public void run()
    {
        // This is a silent no-op when the lookup failed or a null method was passed in.
        if (method == null) return;
        Object[] args = new Object[0];
        try
        {
            // The method's return value is discarded. An exception the method throws arrives
            // wrapped in InvocationTargetException and is printed like any other.
            method.invoke (target, args);
        }
        catch (Exception x)
        {
            System.out.println (new StringBuffer ("Code Block: ").append (x).toString());
        }
    }

    @Override
    public void actionPerformed (ActionEvent e) { run(); }

    @Override
    public void itemStateChanged (ItemEvent e) { run(); }
}
