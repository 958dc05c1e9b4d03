package com.alvator.report.ui;

import elixir.ui.ImageManager;

import javax.swing.Icon;

/**
 * Loads the report parts' icons from the class path; the same as elixir.ui.ImageManager's.
 */
public final class IconLoader
{
    /** @return the icon, or null when the resource is missing */
    public static Icon getIconResource(String name)
    {
        return ImageManager.getIconResource(name);
    }
}
