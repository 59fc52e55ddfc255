package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;

/**
 * A list that a DataLoadListener fills.
 */
public interface DataListView {
	DataListAdapter getAdapter();

	void setRefreshTime(String time);

	void setPullLoadEnable(boolean enable);

	/** Shows the list (or the empty view when it has no rows); with finished, stops the spinners. */
	void showData(boolean finished);

	/** The tab the list belongs to. */
	TabData getTab();

	/** Shows now as the time of the last refresh. */
	void updateRefreshTime();

	/** True when the list is filled from the device alone, with no request. */
	boolean isLocal();
}
