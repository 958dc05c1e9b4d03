package sg.com.telmezo.reportwriter.datasource;

import java.awt.Dimension;

/**
 * Sizes shared by the data source wizards and their pages; the pages of one wizard mix the names,
 * so they share one value.
 */
public interface IDataSourceConstant {
	Dimension PAGE_SIZE = new Dimension(500, 350);
	Dimension PREFERRED_SIZE = PAGE_SIZE;
	Dimension WIZARD_PAGE_SIZE = PAGE_SIZE;
	Dimension WIZARD_SIZE = PAGE_SIZE;
}
