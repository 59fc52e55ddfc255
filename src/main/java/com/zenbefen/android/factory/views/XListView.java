/*
 * Extends a list with a text header that shows the last refresh time or "Refreshing..." and a text
 * footer that shows "Load more" or "Loading...". A drag released at the top starts a refresh. A
 * drag released at the bottom, or a tap on the footer, starts a load. Each start is passed to the
 * IXListViewListener, and further starts are blocked until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A ListView with a pull-to-refresh header and a load-more footer.
 */
public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView headerView;
	private final TextView footerView;
	private IXListViewListener listener;
	/**
	 * refreshing and loading stay true from startRefresh or startLoadMore until the matching stop
	 * call, and while they are true further starts do nothing.
	 */
	private boolean pullRefreshEnable = true, pullLoadEnable = true, refreshing, loading;
	/**
	 * -1 means no press is being tracked, so ACTION_UP acts only after a DOWN has stored a raw
	 * screen Y here.
	 */
	private float downY = -1;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = newBar(context);
		// Even when it is not selectable, the header is still list position 0 and counts in
		// getCount, and onTouchEvent relies on that.
		addHeaderView(headerView, null, false);
		footerView = newBar(context);
		footerView.setText("Load more");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		stopRefresh();
	}

	private TextView newBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
		return bar;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		stopRefresh();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public boolean isPullLoadEnable() {
		return pullLoadEnable;
	}

	public void setRefreshTime(String millis) {
		try {
			// A number is read as epoch milliseconds and shown as month-day hour:minute; any other
			// text, e.g. "just now", is shown after "Updated " as given.
			refreshTime = DateFormat.format("MM-dd HH:mm", Long.parseLong(millis)).toString();
		} catch (NumberFormatException e) {
			refreshTime = millis;
		}
		stopRefresh();
	}

	/** Shows the refresh header and asks the listener for a fresh page. */
	public void startRefresh() {
		if (!pullRefreshEnable || refreshing) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(VISIBLE);
		headerView.setText("Refreshing...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setText(refreshTime.length() > 0 ? "Updated " + refreshTime : "");
		headerView.setVisibility(pullRefreshEnable && refreshTime.length() > 0 ? VISIBLE : GONE);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void startLoadMore() {
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerView.setText("Loading...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText("Load more");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Position 0 is the header, so the list must be at its very top, and the finger must
			// have moved down farther than Util.toDip(80) between press and release.
			if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > Util.toDip(80)) {
				startRefresh();
			} else if (downY >= 0 && getLastVisiblePosition() >= getCount() - 1 && downY - ev.getRawY() > Util.toDip(50)) {
				startLoadMore();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Pads the rows in px: top keeps them clear of a bar laid over the list. */
	public void init(int top, int bottom) {
		setPadding(0, top, 0, bottom);
	}
}
