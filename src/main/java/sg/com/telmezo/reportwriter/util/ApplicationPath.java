package sg.com.telmezo.reportwriter.util;

import java.io.File;
import java.util.StringTokenizer;

import sg.com.telmezo.reportwriter.ui.FilePickerDialog;

/**
 * Locates the installation directory of this Report Writer application, either from
 * the class path or by asking the user.
 */

public final class ApplicationPath
{
    private static String programPath;

    public static String getProgramPath()
    {
        return programPath;
    }

    /**
     * Gets the pathname of this report writer installation by scanning the class path
     * entries for the given file
     */
    public static void findPath(String findString)
    {
        // Null when the file is not found; the trailing separator is then skipped.
        programPath = findInClassPath(findString);
        ensureTrailingSeparator();
    }

    private static void ensureTrailingSeparator()
    {
        if (programPath != null)
        {
            if (!programPath.endsWith(File.separator))
                programPath += File.separator;
        }
    }

    private static String findInClassPath(String findString)
    {
        try
        {
//Gets the class path
            String classPath = System.getProperty("java.class.path");
            // This is a quick check on the whole path string before splitting it into entries.
            if (classPath.indexOf(findString) != -1)
            {

                StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
                while (st.hasMoreElements())
                {
                    String element = (String)st.nextElement();

                    int pos = element.indexOf(findString);
                    if (pos != -1)
                    {
                        // Keeps the part of the entry before the match, so "/opt/app/lib.jar"
                        // searched for "lib.jar" gives "/opt/app/". The match is then accepted
                        // only if that file really exists there.
                        element = element.substring(0, pos);
                        if (new File(element, findString).exists())
                            return element;
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.err.println(e);
            e.printStackTrace(System.err);
        }

        return null;
    }

    /** Asks the user for the application path */
    public static void findPathDialog()
    {
        FilePickerDialog picker = new FilePickerDialog("Set Docufy application path",
            "Please enter the path i.e. c:\\Docufy\\ or unix /usr/Docufy " +
            "or select this file report.readme.txt to select the directory.");
        picker.showUI();
        // The path may be null if the dialog yields none, which ensureTrailingSeparator tolerates.
        programPath = picker.getPath();

//Ensure that there is a path separator at the very end of the string
        ensureTrailingSeparator();
    }
}
