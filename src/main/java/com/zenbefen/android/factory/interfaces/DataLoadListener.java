package com.zenbefen.android.factory.interfaces;

public interface DataLoadListener {
	/** Loads a page into the list: afresh when isRefresh, else the next one. */
	void onLoadMore(DataListView listView, boolean isRefresh);
}
