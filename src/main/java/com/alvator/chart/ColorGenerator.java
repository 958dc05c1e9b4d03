/*
 * Builds a palette of distinct colours by cycling a channel index through 1, 2 and 3 and raising
 * colorValue after every third colour, so that later colours use smaller channel fractions.
 */
package com.alvator.chart;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ColorGenerator {
    public static Color[] getColors(int colorCount) {
        Color[] colors = new Color[colorCount];

        int colorValue = 1;
        int index = 1;
        // The index runs 1,2,3 and colorValue goes up each time the index wraps: i=0..2 use (1..3,
        // 1), i=3 uses (1, 2) and so on. A count of 0 gives an empty array.
        for (int i=0; i<colorCount; i++) {
            colors[i] = colorFor(index, colorValue);
            index++;
            if (index == 4) {
                index = 1;
                colorValue++;
            }
        }

        return colors;
    }

    /**
     * Each index picks a rotation of channels: one gets 255/colorValue, one gets 255 minus that,
     * and one stays at 255 only for odd colorValue. For example (1,1) gives (255,255,0) and (1,2)
     * gives (0,127,128). Any index outside 1..3 leaves white.
     */
    static Color colorFor(int index, int colorValue) {
        int parity = colorValue % 2;

        int r = 255;
        int g = 255 - 0;
        int b = 255 - 0;

        switch (index) {
            case 1:
                g = 0 + 255/colorValue;
                r = r * parity;
                b = 255 - 255/colorValue;
                break;
            case 2:
                b = 0 + 255/colorValue;
                g = g * parity;
                r = 255 - 255/colorValue;
                break;
            case 3:
                r = 0 + 255/colorValue;
                b = b * parity;
                g = 255 - 255/colorValue;
                break;
        }
        return new Color(r, g, b);
    }

    /**
     * Shows twenty generated colours as opaque labels stacked in a single-column grid.
     */
    public static void main(String[] args) {
        int colorCount = 20;
        Color[] colors = ColorGenerator.getColors(colorCount);

        JFrame frame = new JFrame();
        JPanel panel = (JPanel) frame.getContentPane();
        panel.setLayout(new GridLayout(colorCount, 1));

        for (int i=0; i<colorCount; i++) {
            JLabel label = new JLabel("....");
            label.setOpaque(true);
            label.setBackground(colors[i]);
            panel.add(label);
        }

        frame.pack();
        frame.show();
    }
}
