package sg.com.telmezo.reportwriter.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds an ordered list of Properties sets; lookups search them front to back and the first set
 * holding a key wins.
 */
public class PropertyManager {
    private Vector propertySets = new Vector();
    private static PropertyManager currentInstance;

    public static void main(String[] args) {
    }

    /**
     * Returns null until setCurrent has been called.
     */
    public static PropertyManager current() {
        return currentInstance;
    }

    public static void setCurrent(PropertyManager instance) {
        currentInstance = instance;
    }

    /**
     *	Add a java.util.Properties object at the end
     * 	of this entity.
     *	Sequence of added properties will be
     * 	maintained; when a key appears in more than
     *	one set, the first appearance is taken.
     * @see PropertyManager#addFirst
     * @see PropertyManager#insertAt
     */
    public void add(Properties p) {
        propertySets.addElement(p);
    }

    /**
     * Putting a set first gives its keys priority over every set already held.
     */
    public void addFirst(Properties p) {
        propertySets.insertElementAt(p, 0);
    }

    public void insertAt(int index, Properties p) {
        propertySets.insertElementAt(p, index);
    }

    public String getPropertyValue(String key) {
        return getPropertyValue(key, null);
    }

    /**
     * Returns defaultValue only when no set holds the key; an empty string value is returned as
     * found.
     */
    public String getPropertyValue(String key, String defaultValue) {
        int sz = propertySets.size();

        for (int i=0; i<sz; i++) {
            Properties props = (Properties)propertySets.elementAt(i);
            String value = props.getProperty(key);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     *	Return a property set, which contains 
     * all the properties starts with 
     * specified key.
     *	If there has been conflicted alias name,
     * the first appearance will be given as 
     * the final value.
     */
    public Properties getPropertiesStartsWith(String key) {
        Properties results = new Properties();
        int sz = propertySets.size();

        for (int i=0; i<sz; i++) {
            Properties props = (Properties)propertySets.elementAt(i);
            Enumeration e = props.propertyNames();

            while (e.hasMoreElements()) {
                String o = e.nextElement().toString();
                // The containsKey check keeps the value from the earliest set when the same key
                // appears in several sets.
                if (o.startsWith(key) && !results.containsKey(o)) {
                    // get reads only the set's own table, unlike propertyNames, which also lists
                    // default keys; a key found only in defaults is then not copied.
                    results.put(o, props.get(o));
                }
            }
        }
        return results;
    }

    public void removeAll() {
        propertySets.removeAllElements();
    }

    public void remove(Properties p) {
        propertySets.removeElement(p);
    }

}
