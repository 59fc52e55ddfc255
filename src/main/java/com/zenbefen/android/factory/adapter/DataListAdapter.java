/*
 * Base list adapter that holds its rows in items. appendData adds a batch and redraws, clearData
 * empties the list without redrawing, and ids are the row positions.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class DataListAdapter extends BaseAdapter {
	/** The rows, for an adapter that keeps them here. */
	protected ArrayList items = new ArrayList();

	public void appendData(ArrayList data) {
		items.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
