package belvifen;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

/**
 * Shows a page in the user's web browser. A page that is not an http(s) address is a file path,
 * relative to the working directory. The browser is the command named by the system property
 * "browser" when it is set, else the desktop's browser, else xdg-open.
 */
public final class BrowserControl {
  private BrowserControl() {}

  /** Throws an exception when the file is absent or no browser can be started. */
  public static void displayURL(String url) throws IOException {
    String target = url;
    if (!url.startsWith("http:") && !url.startsWith("https:")) {
      File file = new File(url);
      if (!file.isFile()) {
        throw new FileNotFoundException(file.getAbsolutePath());
      }
      target = file.getAbsoluteFile().toURI().toString();
    }
    String command = System.getProperty("browser");
    if (command == null && Desktop.isDesktopSupported()
        && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      Desktop.getDesktop().browse(URI.create(target));
      return;
    }
    new ProcessBuilder(command == null ? "xdg-open" : command, target).start();
  }
}
