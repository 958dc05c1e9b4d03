package sg.com.telmezo.reportwriter.engine;

import java.awt.Graphics;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Named resources of recorded pages (shared drawings and images), kept by key as bytes.
 */
public interface PageSource {
    void paint(Graphics g, String key);

    byte[] getProperty(String key);

    void setProperty(String key, byte[] value);

    boolean hasProperty(String key);

    void save(OutputStream out);

    void load(InputStream in);
}
