package com.alvator.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PDFGraphics as the report engine drives it, read back with poppler-utils (which CI installs). */
class PDFGraphicsTest {

    @TempDir
    Path dir;

    private File write(PDFGraphics g) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        g.writeOut(out);
        File pdf = dir.resolve("out.pdf").toFile();
        Files.write(pdf.toPath(), out.toByteArray());
        return pdf;
    }

    private String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String text = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), text);
        return text;
    }

    /** Page n rendered at 72 dpi, so one pixel is one point. */
    private BufferedImage render(File pdf, int n) throws Exception {
        String prefix = dir.resolve("page").toString();
        run("pdftoppm", "-r", "72", "-f", "" + n, "-l", "" + n, "-singlefile", "-png", pdf.getPath(), prefix);
        return ImageIO.read(new File(prefix + ".png"));
    }

    private static boolean dark(BufferedImage img, int x, int y) {
        Color c = new Color(img.getRGB(x, y));
        return c.getRed() + c.getGreen() + c.getBlue() < 150;
    }

    @Test
    void twoPagesOfTextLinesRectsAndImages() throws Exception {
        PDFGraphics g = new PDFGraphics(300, 200);
        g.setFont(new Font("Serif", Font.BOLD, 14));
        g.drawString("First page (one)", 20, 30);
        g.drawLine(20, 40, 280, 40);
        g.fillRect(50, 100, 60, 40);
        g.nextPage();
        g.drawString("Second page", 20, 30);
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics ig = img.getGraphics();
        ig.setColor(Color.red);
        ig.fillRect(0, 0, 40, 20);
        g.drawImage(img, 100, 100, 80, 40, null);
        File pdf = write(g);

        String[] pages = run("pdftotext", pdf.getPath(), "-").split("\f");
        assertTrue(pages[0].contains("First page (one)"), pages[0]);
        assertTrue(pages[1].contains("Second page"), pages[1]);
        BufferedImage p1 = render(pdf, 1);
        assertTrue(dark(p1, 80, 120), "the filled rect");
        assertTrue(dark(p1, 150, 40), "the line");
        assertFalse(dark(p1, 150, 120));
        assertEquals(Color.red.getRGB(), render(pdf, 2).getRGB(140, 120) | 0xFF000000, "the image");
    }

    @Test
    void copiesKeepTheirOwnTranslationAndClip() throws Exception {
        PDFGraphics g = new PDFGraphics(300, 200);
        Graphics c = g.create();
        c.translate(100, 0);
        c.clipRect(0, 0, 50, 50);
        c.fillRect(0, 0, 100, 100);
        c.dispose();
        g.fillOval(0, 100, 60, 60);
        BufferedImage p = render(write(g), 1);
        assertTrue(dark(p, 125, 25));
        assertFalse(dark(p, 175, 25), "outside the copy's clip");
        assertFalse(dark(p, 125, 75), "outside the copy's clip");
        assertTrue(dark(p, 30, 130), "the oval, drawn untranslated");
        assertFalse(dark(p, 3, 103), "the box corner lies outside the oval");
    }
}
