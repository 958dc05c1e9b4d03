package sg.com.telmezo.reportwriter.engine.text;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Vector;

import sg.com.telmezo.reportwriter.util.PropertyManager;

/**
 * The items of one section, written left to right on one line and split by the
 * export.text.delimiter option. A value is put between the export.text.textqualifier marks when
 * it holds the delimiter, the mark or a line break and its item is qualifiable, always for the
 * text items named in export.text.qualifierforcedfields, and never for those named in
 * export.text.qualifierexcludedfields. A mark inside a marked value is doubled.
 */
final class RendererList
{
  private Vector renderers = new Vector();

  public void add(Renderer renderer)
  {
    int i = renderers.size();
    // Kept in order of the left edge, then the top.
    while (i > 0 && isAfter((Renderer) renderers.elementAt(i - 1), renderer))
      i--;
    renderers.insertElementAt(renderer, i);
  }

  public void write(BufferedWriter out)
      throws IOException
  {
    PropertyManager options = PropertyManager.current();
    String delimiter = options.getPropertyValue("export.text.delimiter", ",");
    String qualifier = options.getPropertyValue("export.text.textqualifier", "");
    String forced = "," + options.getPropertyValue("export.text.qualifierforcedfields", "") + ",";
    String excluded = "," + options.getPropertyValue("export.text.qualifierexcludedfields", "") + ",";

    for (int i = 0; i < renderers.size(); i++)
    {
      Renderer renderer = (Renderer) renderers.elementAt(i);
      StringWriter buffer = new StringWriter();
      BufferedWriter item = new BufferedWriter(buffer);
      renderer.write(item);
      item.flush();
      String value = buffer.toString();

      String name = renderer instanceof TextRenderer
          ? "," + ((TextRenderer) renderer).getTextElementName().trim() + "," : null;
      boolean quote;
      if (name != null && excluded.indexOf(name) >= 0)
        quote = false;
      else if (name != null && forced.indexOf(name) >= 0)
        quote = true;
      else
        quote = renderer.isQualifable() && ((delimiter.length() > 0 && value.indexOf(delimiter) >= 0)
            || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0
            || (qualifier.length() > 0 && value.indexOf(qualifier) >= 0));

      if (i > 0)
        out.write(delimiter);
      if (quote && qualifier.length() > 0)
        value = qualifier + value.replace(qualifier, qualifier + qualifier) + qualifier;
      out.write(value);
    }
  }

  private static boolean isAfter(Renderer a, Renderer b)
  {
    return a.getDefaultRect().x > b.getDefaultRect().x
        || (a.getDefaultRect().x == b.getDefaultRect().x && a.getDefaultRect().y > b.getDefaultRect().y);
  }
}
