package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list that a DataLoadListener fills.
 */
public interface DataListView {
	DataListAdapter getAdapter();

	void setRefreshTime(String time);

	void setPullLoadEnable(boolean enable);

	/** Shows the list (or the empty view when it has no rows); with finished, stops the spinners. */
	void showData(boolean finished);
}
