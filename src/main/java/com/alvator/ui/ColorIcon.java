/*
 * Paints a color swatch with a black outline; setColor changes the fill used by later paints.
 */
package com.alvator.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon
{
    int width = 16;

    int height = 16;

    int fillWidth;

    int fillHeight;

    Color color;


    public ColorIcon(int width, int height)
    {
        this.width = width;
        this.height = height;

        color = Color.black;
	// drawRect covers one pixel more than its size, so a 16 pixel icon gets a 14 pixel fill and a
	// 15 pixel outline, both inside the icon.
	fillWidth = width - 2;
	fillHeight = height - 2;
    }


    public void setColor(Color c)
    {
        color = c;
    }


    public void paintIcon(Component c, Graphics g, int x, int y)
    {
	g.setColor(color);
	g.fillRect(x, y, fillWidth, fillHeight);

	g.setColor(Color.black);
	g.drawRect(x, y, fillWidth, fillHeight);
    }


    public int getIconHeight()
    {
	return height;
    }


    public int getIconWidth()
    {
	return width;
    }

}
