package sg.com.telmezo.reportwriter.util;

import elixir.util.Pair;
import elixir.util.Sorter;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/* *******************************************************************************
 * Control the jdbc driver
 * - load JDBC driver properties from the jdbcdrivers.properties resource if any
 * - load JDBC driver at runtime ONLY
 * - provide driver info for each listed driver
 *******************************************************************************
 */
public class JDBCManager {
    private static Vector driverList;
    private static Hashtable driverInfos;				// driver name to driver info pair

    //-----------------------------------------------------------
    // try to load JDBC driver
    public static boolean loadDriver(String driver) {
        try {
            Class.forName (driver);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //-----------------------------------------------------------
    // return available driver list
    // - read once and cached afterwards
    public static Vector getDriverList() {
        if (driverList != null) {
            return driverList;
        }

        // Tries the system class loader first, then the loader of this class via ResourceAnchor;
        // either may return null.
        InputStream fis = ClassLoader.getSystemResourceAsStream("/jdbcdrivers.properties");
        //try again
        if (fis==null) {
            fis = new ResourceAnchor().getClass().getResourceAsStream("/jdbcdrivers.properties");
        }
        // Assigned before loading, so a failed or absent resource still caches an empty list and
        // is never retried.
        driverList = new Vector();
        if (fis != null) {
            try {
                Properties props = new Properties();

                props.load(fis);
                fis.close();
                driverInfos = new Hashtable();
                for (Enumeration e = props.keys(); e.hasMoreElements();) {
                    String key_driver = e.nextElement().toString();
                    // Property keys cannot hold spaces, so underscores in a key stand for spaces
                    // in the driver name.
                    String driver = key_driver.replace('_', ' ');
                    // Each value must hold at least two "|"-separated tokens; fewer makes
                    // nextToken throw, which ends the loop with the entries read so far.
                    StringTokenizer st = new StringTokenizer(props.get(key_driver).toString(), "|");
                    Pair p = new Pair(st.nextToken(), st.nextToken());

                    driverList.addElement(driver);
                    driverInfos.put(driver, p);
                }

                // sort driver names alphabetically
                Sorter.sort(driverList, new Sorter.Comparison() {
                                           public boolean lessThan( Object a, Object b ) {
                                               return ((String)a).compareTo((String)b) < 0;
                                           }
                                       });
            } catch (Exception _ex) {
                System.err.println("Exception: "+_ex);
            }
        }
        return driverList;
    }

    //-----------------------------------------------------------
    // return the pair object stored for the given driver name
    public static Pair getDriverInfor(String driver) {
        // driverInfos stays null until getDriverList has read the resource, so this call throws
        // until then.
        Object p = driverInfos.get(driver);
        return (p != null)?(Pair)p:null;
    }

    //***********************************************************
    // used to locate the properties resource through its class
    protected static final class ResourceAnchor { }

    public static void main(String[] args) {
    }

}
