package sg.com.telmezo.reportwriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Finds the user's own copy of a settings file, in the folder ".reportwriter" of the user's home.
 * The first time a file is asked for, the copy shipped on the class path under the same name is
 * placed there, so the user can change it.
 */
public final class FileLocator {

    private FileLocator() {
    }

    /** The path of the user's copy of the file; the copy may not exist if nothing ships it. */
    public static String findUserFile(String name) {
        File folder = new File(System.getProperty("user.home"), ".reportwriter");
        folder.mkdirs();
        File file = new File(folder, name);
        if (!file.exists()) {
            try (InputStream shipped = FileLocator.class.getResourceAsStream("/" + name)) {
                if (shipped != null) {
                    Files.copy(shipped, file.toPath());
                }
            } catch (IOException e) {
                System.err.println("Could not copy " + name + " to " + folder + ": " + e);
            }
        }
        return file.getPath();
    }
}
