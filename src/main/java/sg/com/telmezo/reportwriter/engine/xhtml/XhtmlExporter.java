package sg.com.telmezo.reportwriter.engine.xhtml;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sg.com.telmezo.reportwriter.engine.RecordingGraphics;
import sg.com.telmezo.reportwriter.engine.ReportEngine3;
import sg.com.telmezo.reportwriter.util.PropertyManager;
import sg.com.telmezo.reportwriter.xml.IModel;

/**
 * Writes a report's pages as one XHTML document: a table for each page, a row for each line of
 * text on it, top to bottom, and a cell for each text drawn on that line, left to right. Into a
 * ZipOutputStream the document goes as the entry named by "Archived Save Mode". Unless
 * export.xhtml.internationalized is "yes", characters outside ASCII are written as character
 * references.
 */
public final class XhtmlExporter {
    private IModel model;
    private Properties params;

    public XhtmlExporter(IModel model, Properties params) {
        this.model = model;
        this.params = params;
    }

    public void write(OutputStream out) throws Exception {
        ReportEngine3 engine = new ReportEngine3(model, false, false, params);
        PropertyManager options = PropertyManager.current();
        boolean international = options.getPropertyValue("export.xhtml.internationalized", "no").equals("yes");

        if (out instanceof ZipOutputStream)
            ((ZipOutputStream) out).putNextEntry(new ZipEntry(options.getPropertyValue("Archived Save Mode", "index.html")));
        Writer w = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        w.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n");
        w.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>\n");
        w.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n");
        w.write("<title>" + escape(model.getPropertyValue("Caption"), international) + "</title>\n");
        w.write("</head>\n<body>\n");
        for (int page = 1; page <= engine.getCount(); page++) {
            TextCollector texts = new TextCollector(engine.getPreferredSize().width, engine.getPreferredSize().height);
            engine.paint(texts, page);
            w.write("<table id=\"page" + page + "\">\n");
            if (texts.lines.isEmpty())
                w.write("<tr><td></td></tr>\n");
            for (TreeMap<Integer, String> line : texts.lines.values()) {
                w.write("<tr>");
                for (String text : line.values())
                    w.write("<td>" + escape(text, international) + "</td>");
                w.write("</tr>\n");
            }
            w.write("</table>\n");
        }
        w.write("</body>\n</html>\n");
        w.flush();
        if (out instanceof ZipOutputStream)
            ((ZipOutputStream) out).closeEntry();
    }

    private static String escape(String text, boolean international) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&')
                b.append("&amp;");
            else if (c == '<')
                b.append("&lt;");
            else if (c == '>')
                b.append("&gt;");
            else if (c == '"')
                b.append("&quot;");
            else if (c > 126 && !international)
                b.append("&#").append(text.codePointAt(i)).append(';');
            else
                b.append(c);
            if (Character.isHighSurrogate(c) && !international)
                i++;
        }
        return b.toString();
    }

    /**
     * Takes the texts a page draws where its clip lets them show, by baseline and then left edge,
     * in page coordinates.
     */
    static final class TextCollector extends RecordingGraphics {
        final TreeMap<Integer, TreeMap<Integer, String>> lines = new TreeMap<Integer, TreeMap<Integer, String>>();
        private int dx;
        private int dy;

        TextCollector(int width, int height) {
            super(new java.awt.Rectangle(0, 0, width, height));
        }

        public void translate(int x, int y) {
            super.translate(x, y);
            dx += x;
            dy += y;
        }

        public void drawString(String text, int x, int y) {
            java.awt.Rectangle clip = getClipBounds();
            text = text.trim();
            if (text.length() == 0 || !clip.contains(x, y - 1))
                return;
            TreeMap<Integer, String> line = lines.get(y + dy);
            if (line == null)
                lines.put(y + dy, line = new TreeMap<Integer, String>());
            line.put(x + dx, text);
        }
    }
}
