/*
 * Makes pixels whose RGB equals the given colour fully transparent and all others fully opaque,
 * discarding their original alpha.
 */
package elixir.ui;

import java.awt.image.RGBImageFilter;

public class TransparentColorFilter extends RGBImageFilter {
  private int targetRgb = 0;

  public TransparentColorFilter(int rgb) {
    targetRgb = rgb;
    canFilterIndexColorModel = true;
    }

  public int filterRGB(int x, int y, int rgb) {
    rgb &= 0xffffff;
    int alpha = (rgb == targetRgb ? 0 : 0xff);
    return (alpha << 24) | rgb;
    }
  }
