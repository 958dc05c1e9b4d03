package com.alvator.ui;

import javax.swing.Icon;

/**
 * A name paired with an icon.
 */
public interface LabeledIcon
{
    /**
     * Return a name for this icon.
     */
    public String getName();


    public Icon getIcon();
}
