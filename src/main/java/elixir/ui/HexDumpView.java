package elixir.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JFrame;

/** 
 * A component to display the contents of a byte array as hexadecimal
 * and ascii. 16 bytes are displayed on each line in hexadecimal in 
 * the order of increasing address from left to right. To the right 
 * of the hexadecimal is an ascii display of the 16 bytes.
 *
 * A 4 character address of the first byte on the line is 
 * displayed to the left of the hexadecimal data.
 *
 * It can be invoked by other programs to view some binary data:
 *
 *      elixir.ui.HexDumpView.view(label, bytes);
 */
public class HexDumpView
    extends JComponent
{
	private byte[] data;
	
	public static void view(String label, byte[] data)
	{
        JFrame frame = new JFrame("HexDump: " + label);
        frame.getContentPane().add(new HexDumpView(data));

        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        frame.pack();
        frame.setVisible(true);
	}
	
	public HexDumpView(byte[] data)
	{
		this.data = data;
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setOpaque(true);
		setBackground(Color.white);
	}

    public Dimension getMinimumSize()
    {
		return getPreferredSize();
    }
	
    public Dimension getPreferredSize()
    {
        // getGraphics returns null until the component is displayable, so this must not run before
        // the view is added to a realized frame.
        Graphics g = getGraphics();
        
        FontMetrics fm = g.getFontMetrics();
        int charWidth = fm.charWidth('m');
        int lineHeight = fm.getHeight();

        g.dispose();

		// 71 columns fit the 5-character offset label, 16 hex bytes at 3 characters each (48) and
		// 16 ASCII characters, plus two spare.
		int width  = 71 * charWidth;
		// One line per full 16 bytes plus two spare lines, so 40 bytes give 40/16 + 2 = 4 lines; a
		// partial last row uses one of the spare lines.
		int height = (data.length/16 + 2) * lineHeight;
		
		return new Dimension(width,height);
    }

    /* 
     * Displays, for each 16 bytes of the data, the offset in hex, the
     * 16 bytes in hex and the same bytes as ASCII:
     *
     * 0000 0a 0a 4d 41 54 54 2f 51 75 69 63 6b 54 69 6d 65 ..MATT/QuickTime
     */
	public void paintComponent(Graphics g)
	{
        FontMetrics fm = g.getFontMetrics();
        int   lineHeight = fm.getHeight();

		int   width  = getSize().width;
		int   height = getSize().height;

        int x = 0;   // pixel offset of graphics
		// drawString places text on the baseline, so the first row starts one line height down to
		// stay inside the component.
		int y = lineHeight;

		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);

        int offsetLabelWidth = g.getFontMetrics().stringWidth("0000 ");

        for (int i = 0; i < data.length; i += 16)
        {
            StringBuffer hexString = new StringBuffer();
            StringBuffer asciiString = new StringBuffer();
            
            // print to then end of the data array if there there are less than
            // 16 bytes on the last row.
            int maxj = i+16 > data.length ? data.length : i+16;
            for (int j = i; j < maxj; j++)
            {
                int dataByte = data[j];
                
                // convert negative bytes to positive values for the hex format
                if (dataByte < 0) dataByte += 256;
                hexString.append(toZeroPaddedHex(dataByte, 2));
                hexString.append(' ');
                asciiString.append(toPrintableChar(dataByte));
            }
            
            // If less than 16 bytes have been output on this row, pad it with spaces
            for (int j = maxj - i; j < 16; j++)
            {
                hexString.append("   ");
            }

            g.setColor(Color.blue);
            g.drawString(toZeroPaddedHex(i,4), x, y);

            g.setColor(Color.black);
            g.drawString(hexString.toString() + asciiString.toString(), 
                         x + offsetLabelWidth, y);

            y += lineHeight;
        }
	}

    static char toPrintableChar(int metaChar)
    {
        // Values below 32 (1 << 5), the control characters, are shown as '.'.
        char lowChar = (char)(1 << 5);
        char highChar = (char)597;

        char c = (char) metaChar;
        if (metaChar < lowChar)  return '.';
        else if (metaChar > highChar) return '.';
        return c;
    }

    /**
     * Pads on the left with '0' but never truncates, so a value wider than width is returned at
     * full length.
     */
    static String toZeroPaddedHex(int nonNegativeValue, int width)
    {
        String intHex = Integer.toHexString(nonNegativeValue);

        while (intHex.length() < width)
        {
            intHex = "0" + intHex;
        }
        
        return intHex;
    }
}
