package com.alvator.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A combo box which displays a list of colors. The editable text field
 * displays the RGB number that corresponds to the selected color.
 */
public class ColorComboBox extends JComboBox
{
    /**
     * Palette entries line up by index with PALETTE_RGB and COLOR_NAMES; the renderer looks up
     * COLORS[index], so reordering one array breaks the others.
     */
    private static final Color COLORS[] = {
	Color.black, Color.red, Color.blue, Color.cyan, Color.green, Color.pink,
	Color.orange, Color.yellow, Color.magenta, Color.darkGray, Color.gray,
	Color.lightGray};

    private static final Integer PALETTE_RGB[] = {
	new Integer(COLORS[0].getRGB()), new Integer(COLORS[1].getRGB()),
	new Integer(COLORS[2].getRGB()), new Integer(COLORS[3].getRGB()),
	new Integer(COLORS[4].getRGB()), new Integer(COLORS[5].getRGB()),
	new Integer(COLORS[6].getRGB()), new Integer(COLORS[7].getRGB()),
	new Integer(COLORS[8].getRGB()), new Integer(COLORS[9].getRGB()),
	new Integer(COLORS[10].getRGB()), new Integer(COLORS[11].getRGB())};

    private static final String COLOR_NAMES[] = {
	"black", "red", "blue", "cyan", "green", "pink", "orange", "yellow",
	"magenta", "dark gray", "gray", "light gray", "custom"};

    /**
     * Sentinel item for the last "custom" row; it must not equal any palette RGB, or selecting it
     * would be treated as a palette pick and the chooser would never open.
     */
    private static final Integer CUSTOM_RGB = new Integer(-6923);

    /**
     * Combo model: the twelve palette RGB values followed by the custom sentinel, thirteen items
     * matching the thirteen COLOR_NAMES.
     */
    private static final Integer ITEMS[] = {
	PALETTE_RGB[0], PALETTE_RGB[1], PALETTE_RGB[2], PALETTE_RGB[3],
	PALETTE_RGB[4], PALETTE_RGB[5], PALETTE_RGB[6], PALETTE_RGB[7],
	PALETTE_RGB[8], PALETTE_RGB[9], PALETTE_RGB[10], PALETTE_RGB[11],
	CUSTOM_RGB};

    private Color color;

    private ColorEditor editor;

    private ColorIcon cellIcon;

    private ColorIcon viewIcon;

    private JComponent viewComponent;


    public ColorComboBox()
    {
	super(ITEMS);
	// Starts on the sentinel's color, so the custom row's swatch has a color before anything is
	// chosen.
	color = new Color(CUSTOM_RGB.intValue());
	cellIcon = new ColorIcon(16, 16);
	viewIcon = new ColorIcon(18, 19);

	setEditable(true);
	setRenderer(new ColorRenderer());
	editor = new ColorEditor();
	setEditor(editor);
	// Editor must be installed after the field is assigned, since setColor writes through it.
	setMaximumRowCount(5);
    }


    /**
     * Select the color with the RGB that corresponds to the parameter value.
     * Falls back to black if the value cannot be parsed.
     *
     * @param rgb the RGB value of the color to select
     */
    public void setRGBString(String rgb)
    {
	try {
	    // A null argument throws here and falls back to black like any unparsable text.
	    Integer i = Integer.valueOf(rgb.toString());
	    setColor(new Color(i.intValue()));
	}
	catch (Exception ex) {
	    System.out.println("Exception: " + ex);
	    setColor(Color.black);
	}
    }


    /**
     * Return the RGB of the selected color.
     */
    public String getRGBString()
    {
	return String.valueOf(color.getRGB());
    }


    /**
     * Select the specified color. The RGB number of the specified color will
     * appear in the editable text field of the editing combo box.
     */
    public void setColor(Color c)
    {
	color = c;
	// Passes a String, so the editor's non-Integer branch parses it and updates the view icon
	// without opening the chooser.
	editor.setItem(Integer.toString(color.getRGB()));
	if (viewComponent != null)
	    viewComponent.repaint();
    }


    /**
     * Return the selected color.
     */
    public Color getColor()
    {
	return color;
    }


    /**
     * Return a colored icon that corresponds to the selected color. The
     * <code>viewComponent</code> parameter is repainted whenever the
     * selection changes or the combo box loses the focus.
     */
    public Icon getViewIcon(JComponent vc)
    {
	// Each non-null call registers three more listeners and replaces the repainted component;
	// earlier listeners then repaint the newest one.
	if (vc != null) {
	    viewComponent = vc;
	    addItemListener(
		new ItemListener() {
		    public void itemStateChanged(ItemEvent ev) {
			viewComponent.repaint();
		    }
		});
	    addActionListener(
		new ActionListener() {
		    public void actionPerformed(ActionEvent ev) {
			viewComponent.repaint();
		    }
		});
	    addFocusListener(
		new FocusListener() {
		    public void focusGained(FocusEvent e) {}
		    public void focusLost(FocusEvent e) {
			viewComponent.repaint();
		    }
		});
	}
	return viewIcon;
    }


    /**
     * True only for the twelve palette values; the custom sentinel and any user color return
     * false.
     */
    private static boolean inPalette(int rgb)
    {
	int i, n = PALETTE_RGB.length;
	for (i = 0; i < n; i++) {
	    if (PALETTE_RGB[i].intValue() == rgb)
		return true;
	}
	return false;
    }


    public static void main(String argv[])
    {
	JFrame f = new JFrame();
	ColorComboBox t = new ColorComboBox();
	t.setColor(new Color(-23334));
	f.getContentPane().add("North", t);
	f.getContentPane().add("South", new JTextField("aa"));
	f.pack();
	f.show();
    }


    final class ColorRenderer extends JLabel implements ListCellRenderer
    {
	public ColorRenderer()
	{
	    setOpaque(true);
	    setHorizontalAlignment(LEFT);
	    setVerticalAlignment(CENTER);
	    setIcon(cellIcon);
	}


	public Component getListCellRendererComponent(JList list, Object value,
					      int index, boolean isSelected,
					      boolean cellHasFocus)
	{
	    // Index -1 is the collapsed display area, which the editor covers because the box is
	    // editable, so an empty label is returned.
	    if (index == -1) {
		return new JLabel();
	    }

	    int color = 0;

	    // Values arriving as text are parsed; a non-numeric string throws NumberFormatException.
	    if (value instanceof java.lang.Integer)
		color = ((Integer)value).intValue();
	    else
		color = Integer.parseInt(value.toString());

	    // Assumes index is a valid model position below 13; the palette branch also indexes
	    // COLORS, so a palette value at index 12 would overflow it.
	    setText(COLOR_NAMES[index]);
	    if (inPalette(color)) {
		cellIcon.setColor(COLORS[index]);
	    }
	    else {
		// Any non-palette value is shown as "custom" with the current selected color.
		setText(COLOR_NAMES[12]);
		cellIcon.setColor(ColorComboBox.this.color);
	    }

	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    }
	    else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }
	    return this;
	}
    }


    final class ColorEditor extends BasicComboBoxEditor
    {
	/**
	 * Arms the chooser: only when true does a non-palette Integer open the dialog, which prevents
	 * repeated dialogs while the selection is re-set.
	 */
	boolean resetPending;


	public ColorEditor()
	{
	    reset();
	    // editor here is the text field inherited from BasicComboBoxEditor, not the enclosing
	    // combo box's field.
	    editor.addFocusListener(
		new FocusListener() {
		    public void focusGained(FocusEvent ev) {
			reset();
		    }
		    public void focusLost(FocusEvent ev) {
			// Committing typed text: a valid integer becomes the color; invalid text reverts the
			// field to the current color's RGB.
			String rgb = editor.getText();
			try {
			    Integer i = Integer.valueOf(rgb);
			    color = new Color(i.intValue());
			    viewIcon.setColor(color);
                            setItem(new Integer(color.getRGB()).toString());
			}
			catch (Exception ex) {
			    System.out.println("Exception: " + ex);
                            setItem(new Integer(color.getRGB()).toString());
			}
			reset();
		    }
		});
	}


	public void setItem(Object item)
	{
	    if (item instanceof java.lang.Integer) {
		int color = ((Integer) item).intValue();

		/*
		 * Don't invoke the dialog if the user has just selected a
		 * color from the palette.
		 */
		if (inPalette(color)) {
		    super.setItem(item);
		    ColorComboBox.this.color = new Color(color);
		    viewIcon.setColor(ColorComboBox.this.color);
		    resetPending = true;
		}
		else {
		    /*
		     * The user has just selected the last menu item (the
		     * custom color). If the chooser is invoked then the
		     * selected cell's color must show the chosen color.
		     */
		    if (resetPending) {
			Color chosen = JColorChooser.showDialog(editor,
							 "Choose a color",
							 ColorComboBox.this.color);
			if (chosen != null)
			    ColorComboBox.this.color = chosen;
			resetPending = false;
			// Shows the chosen or kept color's RGB; a cancelled dialog returns null and leaves the
			// color unchanged.
			super.setItem(new Integer(ColorComboBox.this.color.getRGB()));
		    }
		}
	    }
	    else {
		// String items re-arm the chooser; unparsable text is logged and the field is left
		// unchanged.
		resetPending = true;
		try {
		    Integer i = Integer.valueOf(item.toString());
		    color = new Color(i.intValue());
		    viewIcon.setColor(color);
		    super.setItem(i);
		}
		catch (Exception ex) {
		    System.out.println("Exception: " + ex);
		}
	    }
	}


        public void setReset(boolean resetPending) {
            this.resetPending = resetPending;
        }


	public void reset()
	{
	    resetPending = true;
	}
    }
}
