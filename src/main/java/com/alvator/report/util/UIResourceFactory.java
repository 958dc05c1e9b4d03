package com.alvator.report.util;

/**
 * Makes the titles, labels and buttons of the report's windows from one resource bundle, named
 * by its base name (such as "resources/report"). Only its constructor is called so far, by
 * ui.WindowOwner; the makers of labels and buttons come with the windows that call them.
 */
public class UIResourceFactory
{
    private final String bundleBaseName;

    public UIResourceFactory(String bundleBaseName)
    {
        this.bundleBaseName = bundleBaseName;
    }
}
