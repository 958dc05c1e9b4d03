package elixir.workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * A persistent application configuration file.
 *
 */

public class ConfigFile
{
    /**
     * Components that copy their state into and out of the properties on save and load.
     */
    Vector configHolders = new Vector();
    String filename;
    Properties properties = new Properties();
    /**
     * Set only after a successful load.
     */
    long lastModified = 0L;

    /**
     * Create a new ConfigFile instance.
     *
     * @param filename is the name of the configuration file.
     */

    public ConfigFile(String filename)
    {
        this.filename = filename;
    }

    /**
     * Get the filename of this file.
     *
     * @return a String reprentation of the file.
     */

    public String getFilename()
    {
        return filename;
    }

    /**
     * Add a new registered component.
     *
     * @param holder is the new object to register as a configuration
     * consumer.
     */

    public void addConfigHolder(ConfigurableComponent holder)
    {
        configHolders.addElement(holder);
    }

    /**
     * Remove a registered component.
     *
     * @param holder is the object to remove as a configuration consumer.
     */

    public void removeConfigHolder(ConfigurableComponent holder)
    {
        int i = configHolders.indexOf(holder);
        if (i >= 0) {
            configHolders.removeElementAt(i);
        }
    }

    /**
     * Retrieve a configuration value.
     *
     * @param name is the name of the required value in the
     * current configuration.
     */

    public String getProperty(String name)
    {
        return properties.getProperty(name);
    }

    /**
     * Retrieve a configuration value.
     *
     * @param name is the name of the required value.
     * @param def is the default value to use if the specified is not found.
     */

    public String getProperty(String name, String def)
    {
        return properties.getProperty(name, def);
    }

    /**
     * Set a configuration value.
     *
     * @param name is the name of the property.
     * @param value is the value of the property.
     */

    public void setProperty(String name, String value)
    {
        properties.put(name, value);
    }

    /**
     * Push an item on to a stack of values.
     * The stack values are stored using suffixes 1 .. (n - 1).
     * Adding a new value will make it the top of stack and
     * discard old elements.
     * Duplicate values will be removed from the previous stack
     * and only one copy used.
     *
     */

    public void pushProperty(String baseName, String value, int max)
    {
        // The top value is stored under baseName itself and older values under "baseName-1" to
        // "baseName-max", so max+1 slots exist in all.
        String fullName = baseName + "-";
        String[] contents = new String[max + 1];

        contents[0] = (String)properties.get(baseName);
        for (int i = 1; i <= max; i++) {
            contents[i] = (String)properties.get(fullName + Integer.toString(i));
        }

        // Remove any blank entries

        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null || contents[i].length() == 0) {
                // Compacts the entries so the non-empty ones stay in order at the front.
                // Consecutive blanks can survive, because the loop moves past the slot it just
                // filled.
                for (int j = i; j < contents.length-1; j++) {
                    contents[j] = contents[j + 1];
                }
                contents[contents.length - 1] = null;
            }
        }

        // Shift elements up one. The upper element is discarded unless
        // the value is already in the list in which case all
        // elements above it (or including it) will be shifted

        int i = 0;
        while (i < contents.length) {
            if (contents[i] != null && contents[i].equals(value)) {
                break;
            }
            i++;
        }

        // If the value is absent, the shift starts from the last slot, so the oldest entry drops
        // off.
        if (i == contents.length) {
            i--;
        }

        // Slots 0..i-1 move down by one, overwriting the earlier copy of the value at i. For
        // example, [a,b,c] pushing b gives [b,a,c].
        for (int j = i; j > 0; j--) {
            contents[j] = contents[j - 1];
        }

        // Add the new element

        contents[0] = value;

        // Update the values in the file

        for (int j = 1; j < contents.length; j++) {
            String n = fullName + Integer.toString(j);
            if (contents[j] != null) {
                properties.put(n, contents[j]);
            }
            else {
                properties.remove(n);
            }
        }

        // Set the 'current' value

        properties.put(baseName, contents[0]);
    }

    /**
     * Save the configuration file.
     */

    public void saveConfig()
    {
        try {
            String s = getFilename();
            File f = new File(s);

            // Holders write their state into the properties first, so the saved file includes it.
            Enumeration e = configHolders.elements();
            while (e.hasMoreElements()) {
                ((ConfigurableComponent)e.nextElement()).saveConfig(properties);
            }

            FileOutputStream fos = new FileOutputStream(s);
            properties.save(fos, filename + " Properties");
            fos.close();
        }
        catch (IOException e) {
            System.out.println("Exception: " + e);
        }
    }

    /**
     * Save the configuration file Now!.
     */

    public void saveConfigNow()
    {
        try {
            String s = getFilename();

            Enumeration e = configHolders.elements();
            while (e.hasMoreElements()) {
                ((ConfigurableComponent)e.nextElement()).saveConfig(properties);
            }

            FileOutputStream fos = new FileOutputStream(s);
            properties.save(fos, filename + " Properties");
            fos.close();
        }
        catch (IOException e) {
            System.out.println("Exception: " + e);
        }
    }

    /**
     * Load the configuration file.
     */

    public void loadConfig()
    {
        try {
            String s = getFilename();
            File f = new File(s);
            // A missing file is not an error; holders are still told to load from the current
            // properties.
            if (!f.exists()) {
                System.out.println("No configuration file found: " + s);
                return;
            }
            FileInputStream fis = new FileInputStream(s);
            properties.load(fis);
            fis.close();
            lastModified = new File(s).lastModified();
        }
        catch (IOException e) {
            System.out.println("Exception: " + e);
        }

        // This runs even after an IOException, so holders always receive the properties, possibly
        // unchanged.
        Enumeration e = configHolders.elements();
        while (e.hasMoreElements()) {
            ((ConfigurableComponent)e.nextElement()).loadConfig(properties);
        }
    }

}
