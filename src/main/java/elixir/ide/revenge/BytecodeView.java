/*
 * Displays a method's instructions as text beside a table of its constant pool. The constructor
 * decodes the instruction stream once into one string per instruction, and the widest string sets
 * the preferred width; paintComponent only redraws these stored lines. Each line shows the byte
 * address, the opcode name and the operand bytes in hex. For ldc forms, getfield, putfield and
 * three invoke opcodes it also shows the pool index and, where possible, the resolved names.
 * view() places a table of the pool and this component side by side in a new window.
 */
package elixir.ide.revenge;

import elixir.ui.TableColumnSizer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
	Shows a constant pool next to a dump of the bytecode.
*/
public class BytecodeView extends JComponent
{
/* ========================================================== */

	private ConstantPool constantPool;
	/**
	 * Holds one entry per decoded instruction, in stream order; only buildLines assigns it.
	 */
	private String[] lines;

	/**
	 * Length in characters of the longest line, used with the width of 'm' to size the component.
	 */
	private int maxWidth;

/* ========================================================== */

	/**
		Opens a window with the constant pool table and the bytecode dump.
	*/
	public static void view(
		String title,
		ConstantPool constantPool,
		byte[] instructions
	)
	{
		JFrame frame = new JFrame("ByteCodeDump: "+title);
		Container cp = frame.getContentPane();
		JTable table = new JTable(new ConstantPoolTableModel(constantPool));
		table.setAutoCreateColumnsFromModel(true);
		// With auto-resize off, the columns keep the widths chosen by TableColumnSizer, and the
		// scroll pane scrolls sideways instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnSizer.setBestColumnWidths(table, 10);
		JScrollPane tableView = new JScrollPane(table);
		JScrollPane byteCodeView = new JScrollPane(
			new BytecodeView(constantPool, instructions)
		);
		cp.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			tableView,
			byteCodeView
		));
		// Disposing only this frame on close leaves the rest of the application running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		// Applied after pack, so the window opens at 300 by 400 pixels whatever size pack
		// computed.
		frame.setSize(300, 400);
		frame.setVisible(true);
	}

/* ========================================================== */

	public BytecodeView(ConstantPool constantPool, byte[] instructions)
	{
		this.constantPool = constantPool;
		// A fixed-width font keeps the hex columns aligned and lets getPreferredSize size each
		// line by its character count.
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setOpaque(true);
		setBackground(Color.white);
		buildLines(instructions);

		// Must follow buildLines, since it measures the lines just built.
		computeMaxWidth();
	}

	// Subclass overrides
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public Dimension getPreferredSize()
	{
		// Measures with the component's own font: for maxWidth 40 and an 'm' width of 7 pixels the
		// preferred width is 280, and the height is one font height per line.
		Graphics g = getGraphics();
		FontMetrics fm = g.getFontMetrics();
		int width = fm.charWidth('m');
		int height = fm.getHeight();
		g.dispose();

		return new Dimension(width * maxWidth, height * lines.length);
	}

	public void paintComponent(Graphics g)
	{
		Insets insets = getInsets();

		FontMetrics fm = g.getFontMetrics();
		int lineGap = fm.getHeight();

		Dimension area = getSize();

		g.setColor(Color.white);
		// Clears only the area inside the border insets before drawing.
		g.fillRect(insets.left, insets.top,
			area.width-insets.left-insets.right,
			area.height-insets.top-insets.bottom
		);

		int x = insets.left;
		// drawString takes a baseline, so the first line sits one line height below the top inset
		// and each later line one more line height down.
		int base = insets.top + lineGap;
		g.setColor(Color.black);
		for(int i=0;i<lines.length;i++)
		{
			g.drawString(lines[i], x, base);
			base += lineGap;
		}
	}

/* ========================================================== */

	private void buildLines(byte[] instructions)
	{
		Vector lineVec = new Vector();
		InstructionReader reader = new InstructionReader(instructions);
		// Each instruction's address is the sum of the lengths of those before it, so after a
		// 1-byte and a 3-byte instruction the next one is at 0004.
		int addr = 0;

		while(true)
		{
			byte[] instruction = reader.next();
			if(instruction == null)
				break;

			lineVec.addElement(formatInstruction(addr, instruction));

			addr += instruction.length;
		}

		lines = new String[lineVec.size()];
		lineVec.copyInto(lines);
	}

	private String formatInstruction(int addr, byte[] instruction)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(toPaddedHex(addr, 4)).append(" ");
		sb.append(InstructionReader.codeName(instruction[0]));

		// Every operand byte is printed as two hex digits, whatever the opcode, before any decoded
		// reference is appended.
		for(int i=1;i<instruction.length;i++)
		{
			sb.append(" ").append(toPaddedHex(unsignedByte(instruction[i]), 2));
		}

		switch(instruction[0])
		{
		case (byte) JVM_OPC_ldc:
			{
				// ldc's single byte is an unsigned pool index, shown in decimal after #.
				sb.append(" #").append(unsignedByte(instruction[1]));
			}
			break;

		case (byte) JVM_OPC_ldc_w:
		case (byte) JVM_OPC_ldc2_w:
			{
				sb.append(" #").append(readIndex(instruction[1], instruction[2]));
			}
			break;

		// Only the field instructions and these three invoke forms get names resolved; other
		// operands stay as raw hex.
		case (byte) JVM_OPC_getfield:
		case (byte) JVM_OPC_putfield:
			sb.append(" ").append(describeFieldRef(instruction[1], instruction[2]));
			break;

		case (byte) JVM_OPC_invokevirtual:
		case (byte) JVM_OPC_invokespecial:
		case (byte) JVM_OPC_invokestatic:
			sb.append(" ").append(describeMethodRef(instruction[1], instruction[2]));
			break;
		}

		return(sb.toString());
	}

	private void computeMaxWidth()
	{
		maxWidth = 0;
		for(int i=0;i<lines.length;i++)
		{
			int n = lines[i].length();
			if(n > maxWidth)
				maxWidth = n;
		}
	}

	private String describeFieldRef(byte h, byte l)
	{
		short index = readIndex(h, l);
		// getFieldInfo yields class, name and type, and the text is #index name(class). Any
		// Throwable becomes error text in the line instead of stopping the view from being built,
		// including the NullPointerException from a null lookup result and whatever a mismatched
		// entry throws.
		try {
			String[] info = constantPool.getFieldInfo(index);
			return new StringBuffer()
					.append("#").append(index)
					.append(" ").append(info[1])
					.append("(").append(info[0]).append(")")
					.toString();
		}
		catch(Throwable e)
		{
			return new StringBuffer()
					.append("#").append(index)
					.append(" <FieldRef error> ").append(e.toString())
					.toString();
		}
	}

	private String describeMethodRef(byte h, byte l)
	{
		short index = readIndex(h, l);
		// Same format and error handling as describeFieldRef, for Methodref entries.
		try {
			String[] info = constantPool.getMethodInfo(index);
			return new StringBuffer()
					.append("#").append(index)
					.append(" ").append(info[1])
					.append("(").append(info[0]).append(")")
					.toString();
		}
		catch(Throwable e)
		{
			return new StringBuffer()
					.append("#").append(index)
					.append(" <MethodRef error> ").append(e.toString())
					.toString();
		}
	}

	private short unsignedByte(byte b)
	{
		// Maps -128..-1 to 128..255, so (byte)0xFF becomes 255.
		return (b>=0)?(short)b:(short)(b+256);
	}

	private short readIndex(byte h, byte l)
	{
		short result;
		// Same unsigned big-endian join as the rewriter's readIndex; indices from 0x8000 up come
		// out negative and are reported.
		result = (short)(
			(((h>=0)?(short)h:(short)(h+256)) << 8)
			+ ((l>=0)?(short)l:(short)(l+256))

		);
		if(result < 0)
			System.out.println("BCC Bad index ("+h+","+l+") = "+result);

		return(result);
	}

	private ConstantPool.Constant getConstant(int ix)
	{
		return(constantPool.getConstant(ix));
	}

	private String getUtf8(int ix)
	{
		return(constantPool.getUtf8(ix));
	}

	private String getClassInfo(int ix)
	{
		return(constantPool.getClassInfo(ix));
	}

	static String toPaddedHex(int n, int width)
	{
		// Pads with leading zeros but never truncates: toPaddedHex(0x1a, 4) is 001a, while a
		// five-digit value keeps all five digits.
		String result = Integer.toHexString(n);
		while(result.length() < width)
			result = "0"+result;
		return(result);
	}

/* ========================================================== */
}
