package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class DataListAdapter extends BaseAdapter {
	public abstract void appendData(ArrayList data);

	public abstract void clearData();

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
