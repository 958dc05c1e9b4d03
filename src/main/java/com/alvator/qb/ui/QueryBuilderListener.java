package com.alvator.qb.ui;

/** Told by the query builder dialog how it ended. */
public interface QueryBuilderListener {
	/** Whether the dialog offers to open and save the query in a file of the user's. */
	boolean showFileOperations();

	void queryBuilt(String sql);

	void queryCancelled();
}
