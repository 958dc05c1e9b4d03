package sg.com.telmezo.reportwriter.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;

/**
 * An implementing class of ItemListener that automatically invokes a method on the 
 * given target. This implements ItemListener, and should hence be used as a listener 
 * to ItemEvents (i.e. on instances of JCheckBoxMenuItems, etc.  Usage: Most widget 
 * classes (e.g. JMenu, JCheckBoxMenuItem) have a public void addItemListener(ItemListener 
 * listener) that allows registering a listener to receive notification of events.  
 *
 */
public final class MethodInvokingItemListener
    implements ItemListener
{
    private Object target;
    private Method targetMethod;

    public MethodInvokingItemListener(Object target, String methodName)
    {
        try
        {
//Get the target instance and the method name as given
            this.target = target;
            // Only a public no-argument method is found, including inherited ones. If none exists
            // the error is printed and targetMethod stays null, so events are then ignored. A null
            // target throws NullPointerException here and is printed the same way.
            targetMethod = target.getClass().getMethod(methodName, new Class[]{});
        }
        catch (Exception e)
        {
            System.err.println("Exception: " + e);
        }
    }

    /**
     * Invoke the no-arg method on the target instance. Note that the signature of this 
     * method should be "public void <method_name>();
     *
     * @param e ItemEvent
     */
    public void itemStateChanged(ItemEvent e)
    {
        try
        {
//Execute the target method
            if (targetMethod != null)
                targetMethod.invoke(target, new Object[]{});
        }
        catch (Exception networkProblem)
        {
            System.err.println("Exception: " + networkProblem);
        }
    }
}
