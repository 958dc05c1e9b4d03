package com.alvator.report.jgf;

import com.alvator.report.util.UIResourceFactory;

/**
  Holds the shared UI resource factory for reports.
*/
public final class ResourceUIRegistry {
	/**
	 * Public and mutable, so callers may replace the shared factory directly.
	 */
	public static UIResourceFactory resourceUIFactory = new UIResourceFactory("resources/report"); //$NON-NLS-1$

    public static UIResourceFactory getResourceUIFactory() {
		return resourceUIFactory;
	}
}
