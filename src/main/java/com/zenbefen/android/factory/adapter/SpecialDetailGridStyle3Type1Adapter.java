/*
 * Shows the column keys as centred single-line text cells built in code. setClick stores the
 * selected position and redraws. getView paints that cell blue with white text and every other
 * cell white with dark text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The column names of a special topic as grid cells; the clicked one is highlighted.
 */
public class SpecialDetailGridStyle3Type1Adapter extends BaseAdapter {
	private Context mContext;
	private List<SpecialFloatColumnBean> list = new ArrayList<>();
	/**
	 * -1 means no cell is highlighted, since no position equals it.
	 */
	private int clicked = -1;

	public SpecialDetailGridStyle3Type1Adapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list itself and redraws.
	 */
	public void setData(List<SpecialFloatColumnBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setClick(int position) {
		clicked = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are TextViews created by this method. Colours are reset on every call
		// because a reused cell may have been the highlighted one.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			cell.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
		}
		cell.setText(list.get(position).getKey());
		cell.setTextColor(position == clicked ? Color.WHITE : Color.parseColor("#333333"));
		cell.setBackgroundColor(position == clicked ? Color.parseColor("#2f8dd4") : Color.WHITE);
		return cell;
	}
}
