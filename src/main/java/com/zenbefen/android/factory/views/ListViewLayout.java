package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.Util;

/**
 * A pull-to-refresh list with load-more, an empty text under its headers and a failure view. Its DataLoadListener
 * loads a fresh page on refresh and the next one on load-more.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {
	private final XListView listView;
	private final TextView emptyView;
	private final TextView failureView;
	private DataLoadListener loadListener;
	private DataListAdapter adapter;

	public ListViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0, 0);
	}

	/** topPadding and bottomPadding in px keep the list clear of the bars above and below it. */
	public ListViewLayout(Context context, AttributeSet attrs, int topPadding, int bottomPadding) {
		super(context, attrs);
		setPadding(0, topPadding, 0, bottomPadding);
		listView = new XListView(context, null);
		listView.setXListViewListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = newMessage(context);
		emptyView.setPadding(0, Util.toDip(40), 0, Util.toDip(40));
		listView.addFooterView(emptyView, null, false);
		failureView = newMessage(context);
		addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		failureView.setText("Loading failed, tap to retry");
		failureView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				failureView.setVisibility(GONE);
				listView.setVisibility(VISIBLE);
				onRefresh();
			}
		});
	}

	private TextView newMessage(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		view.setVisibility(GONE);
		return view;
	}

	public XListView getListView() {
		return listView;
	}

	public void setListLoadCall(DataLoadListener listener) {
		loadListener = listener;
	}

	public void setAdapter(DataListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	@Override
	public DataListAdapter getAdapter() {
		return adapter;
	}

	public void setHeaderView(View view) {
		listView.addHeaderView(view);
	}

	public void setEmptyText(String text) {
		emptyView.setText(text);
	}

	@Override
	public void setRefreshTime(String time) {
		listView.setRefreshTime(time);
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		listView.setPullLoadEnable(enable);
	}

	@Override
	public void showData(boolean finished) {
		if (finished) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		failureView.setVisibility(GONE);
		listView.setVisibility(VISIBLE);
		emptyView.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
	}

	/** The empty text under the list's headers. */
	public void showEmpty() {
		listView.stopRefresh();
		listView.stopLoadMore();
		emptyView.setVisibility(VISIBLE);
	}

	/** The failure view in place of the list; tapping it loads again. */
	public void showFailure() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		failureView.setVisibility(VISIBLE);
	}

	@Override
	public void onRefresh() {
		if (loadListener != null) {
			loadListener.onLoadMore(this, true);
		}
	}

	@Override
	public void onLoadMore() {
		if (loadListener != null) {
			loadListener.onLoadMore(this, false);
		}
	}

	/** The picture above the empty text. */
	public void setEmptyImage(int resId) {
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}
}
