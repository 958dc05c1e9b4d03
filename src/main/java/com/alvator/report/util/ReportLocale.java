package com.alvator.report.util;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The locales a report may name, looked up by their English display name, such as
 * "English (United States)" or "French (Canada)". Built from the locales the JVM offers.
 */
public final class ReportLocale
{
    private static final Hashtable<String, ReportLocale> locales = new Hashtable<String, ReportLocale>();

    static
    {
        for(Locale locale : Locale.getAvailableLocales())
        {
            locales.putIfAbsent(locale.getDisplayName(Locale.ENGLISH), new ReportLocale(locale));
        }
    }

    private final Locale locale;

    private ReportLocale(Locale locale)
    {
        this.locale = locale;
    }

    /** The locale of that name, or null when no locale has it. */
    public static ReportLocale getLocale(String name)
    {
        return locales.get(name);
    }

    public Locale getLocale()
    {
        return locale;
    }
}
