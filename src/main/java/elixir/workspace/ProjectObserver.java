package elixir.workspace;

import java.util.Vector;

/**
 * Gives the settings of the open project to code that has no reference to the project panel.
 * Project panels register themselves here when they are made.
 */
public class ProjectObserver
{
    private static Vector listeners = new Vector();

    /** Something that holds an open project and answers for its settings. */
    public interface ProjectObserverListener
    {
        /** The project's value for the key, or null (also when no project is open). */
        public String getSetting(String key);
    }

    public static void addProjectObserverListener(ProjectObserverListener l)
    {
        listeners.addElement(l);
    }

    public static void removeProjectObserverListener(ProjectObserverListener l)
    {
        listeners.removeElement(l);
    }

    /** The first value a registered listener has for the key, or null. */
    public static String getSetting(String key)
    {
        for (int i = 0; i < listeners.size(); i++) {
            String value = ((ProjectObserverListener) listeners.elementAt(i)).getSetting(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
