package com.alvator.report.util;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Makes the titles, labels, buttons and menus of the report's windows from one resource bundle,
 * named by its base name (such as "resources/report"). A key the bundle lacks is shown as it
 * is. Buttons carry their key, or the command they are given, as their action command.
 */
public class UIResourceFactory
{
    /** In a menu's command list, marks where a separator goes. */
    public static final String MENU_SEPARATOR = "MiSep";

    private final String bundleBaseName;
    private ResourceBundle bundle;

    public UIResourceFactory(String bundleBaseName)
    {
        this.bundleBaseName = bundleBaseName;
    }

    private String getString(String key)
    {
        try {
            if (bundle == null) {
                bundle = ResourceBundle.getBundle(bundleBaseName);
            }
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public String getTitle(String key)
    {
        return getString(key);
    }

    public String getButtonTip(String key)
    {
        return getString(key);
    }

    public String getMessage(String key)
    {
        return getString(key);
    }

    public JLabel makeLabel(String key)
    {
        return new JLabel(getString(key));
    }

    public JButton makeButton(String key)
    {
        JButton button = new JButton(getString(key));
        button.setActionCommand(key);
        return button;
    }

    public JRadioButton makeRadioButton(String key)
    {
        JRadioButton button = new JRadioButton(getString(key));
        button.setActionCommand(key);
        return button;
    }

    public AbstractButton makeCheckBox(String key)
    {
        JCheckBox box = new JCheckBox(getString(key));
        box.setActionCommand(key);
        return box;
    }

    /** A button showing only the icon, with the tip of the tip key; listener may be null. */
    public JButton makeIconizedButton(Icon icon, String command, String tipKey, Dimension size,
            ActionListener listener)
    {
        JButton button = new JButton(icon);
        button.setActionCommand(command);
        button.setToolTipText(getButtonTip(tipKey));
        button.setPreferredSize(size);
        if (listener != null) {
            button.addActionListener(listener);
        }
        return button;
    }

    /** A toggle button showing only the icon, running the action when pressed. */
    public JToggleButton makeIconizedToggleButton(Icon icon, String command, String tipKey,
            Dimension size, Action action)
    {
        JToggleButton button = new JToggleButton(icon);
        button.setActionCommand(command);
        button.setToolTipText(getButtonTip(tipKey));
        button.setPreferredSize(size);
        button.addActionListener(action);
        return button;
    }

    /**
     * A menu titled by the menu key, with one item per command: the item is labelled by the
     * label key at the same index and sends the command to the listener.
     */
    public JMenu getMenu(String menuKey, String[] commands, String[] labelKeys, ActionListener listener)
    {
        JMenu menu = new JMenu(getTitle(menuKey));
        for (int i = 0; i < commands.length; i++) {
            if (MENU_SEPARATOR.equals(commands[i])) {
                menu.addSeparator();
                continue;
            }
            JMenuItem item = new JMenuItem(getTitle(labelKeys[i]));
            item.setActionCommand(commands[i]);
            item.addActionListener(listener);
            menu.add(item);
        }
        return menu;
    }

    /** A menu whose items run the action at the same index. */
    public JMenu getMenu(String menuKey, String[] commands, String[] labelKeys, Action[] actions)
    {
        JMenu menu = new JMenu(getTitle(menuKey));
        for (int i = 0; i < commands.length; i++) {
            if (MENU_SEPARATOR.equals(commands[i])) {
                menu.addSeparator();
                continue;
            }
            JMenuItem item = new JMenuItem(actions[i]);
            item.setText(getTitle(labelKeys[i]));
            item.setActionCommand(commands[i]);
            menu.add(item);
        }
        return menu;
    }
}
