package sg.com.telmezo.reportwriter.engine.text;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Contract shared by every text-mode report item and section; each renderer writes its own text
 * straight to the writer.
 */
interface Renderer
{
  /**
   * Set/reset qualifable flag
   */
  void setQualifable(boolean flag);

  /**
   * Return true if the qualifable flag.
   */
  boolean isQualifable();

  /**
   * Return true if this item is to be drawn.
   */
  boolean isVisible();

  /**
   * Set define default drawing location.
   */
  Rectangle getDefaultRect();

  /**
   * Make records being rendered to the specified writer.
   */
  void write(BufferedWriter out)
      throws IOException;
}
