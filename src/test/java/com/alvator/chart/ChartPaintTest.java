package com.alvator.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.chart.render.ChartCanvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/** A chart as the report's chart element paints it: ChartCanvas over a ChartModel onto any Graphics. */
class ChartPaintTest {

    private static int countPixels(String type, Number[][] values) {
        ChartModel model = new ChartModel("Sales", new String[] {"2004"}, new String[] {"Apples"},
                values, new String[] {type});
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        ChartCanvas canvas = new ChartCanvas(model);
        canvas.setOffset(0, 0);
        canvas.setSize(400, 300);
        canvas.recalculateValues();
        canvas.paint(g);
        g.dispose();
        int colour = model.categoryColors[0].getRGB();
        int n = 0;
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if (img.getRGB(x, y) == colour) n++;
        return n;
    }

    @Test
    void columnBarIsPainted() {
        assertTrue(countPixels("Column", new Number[][] {{Integer.valueOf(10)}}) > 100,
                "the bar is drawn in its category colour");
    }

    @Test
    void pieIsPainted() {
        assertTrue(countPixels("Pie", new Number[][] {{Integer.valueOf(5)}}) > 100);
    }
}
