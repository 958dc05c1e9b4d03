package com.alvator.report.jgf;

/**
 * Moves through the pages of a paged view, such as swingviewer.PageView. Pages count from 1;
 * a view with no pages has current page 0 and total 0. NavigationBar drives it.
 */
public interface PageNavigator {

	void first();

	/** @return false when already on the first page */
	boolean previous();

	/** @return false when already on the last page */
	boolean next();

	void last();

	/** @return false when the page is out of range */
	boolean gopage(int page);

	int getCurrentPage();

	int getTotalPage();
}
