/*
 * Shows the module's groups in a list. getContentView reads the layout numbers from the module's
 * attrs. onActivityCreated then starts the first load into listViewLayout. onLoadMore fetches the
 * "app_list" url and swaps the adapter's whole content for the answer. A first load and a refresh
 * take the same path, so each success replaces the rows rather than adding to them.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps module's screen: a list of module groups (api "app_list") under the style's headers.
 * The module's attrs give the icons per row and their sizes.
 */
public abstract class AppsBaseFragment extends BaseSimpleFragment implements DataLoadListener {
	protected FrameLayout mContentView;
	protected ListViewLayout listViewLayout;
	protected List<LifeModuleBean> items = new ArrayList<LifeModuleBean>();
	protected int listbgc;
	protected int appLines;
	protected float moduleIconPercent;
	/** dp */
	protected int imageMarginTop, itemVerticalSpace, titleMarginBottom;
	protected String showModuleSort;
	protected boolean hasModuleCustomization;
	/** True once the groups are shown: a refresh then leaves them. */
	protected boolean dataIsInView;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = new FrameLayout(mContext);
		// A value that is not a float makes parseFloat throw here, while the view is being made.
		moduleIconPercent = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.5"));
		imageMarginTop = ConfigureUtils.getMultiNum(module_data, "attrs/imageMarginTop", 10);
		itemVerticalSpace = ConfigureUtils.getMultiNum(module_data, "attrs/itemVerticalSpace", 5);
		titleMarginBottom = ConfigureUtils.getMultiNum(module_data, "attrs/titleMarginBottom", 10);
		showModuleSort = ConfigureUtils.getMultiValue(module_data, "attrs/showModuleSort", "1");
		// Only the exact string "1" turns customization on; the fallback "0" or any other text
		// leaves it off.
		hasModuleCustomization = "1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/hasModuleCustomization", "0"));
		return mContentView;
	}

	/** Icons per row: the module's attrs/appLines, else defaultLines. */
	protected void setAppLinesDefault(String defaultLines) {
		// Clamped to at least one icon per row, so "0" or "-2" both give 1; a value that is not a
		// number makes parseInt throw.
		appLines = Math.max(1, Integer.parseInt(ConfigureUtils.getMultiValue(module_data, "attrs/appLines", defaultLines)));
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs once the activity exists, with isRefresh true, through the same path
		// a pull to refresh takes.
		onLoadMore(listViewLayout, true);
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		String url = ConfigureUtils.getUrl(api_data, "app_list");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				List<LifeModuleBean> groups = AppsModuleJsonUtil.getLifeModuleList(response);
				// Clearing before appending makes each answer replace the list, so a refresh never
				// doubles the rows; the groups are copied into a new list before they are handed
				// over.
				xListLayout.getAdapter().clearData();
				xListLayout.getAdapter().appendData(new ArrayList<LifeModuleBean>(groups));
				// True only when this answer held at least one group.
				dataIsInView = !groups.isEmpty();
				xListLayout.setRefreshTime("" + System.currentTimeMillis());
				xListLayout.showData(true);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// With no items the failure view shows; otherwise the list is shown again as it
				// stood.
				if (items.isEmpty()) {
					listViewLayout.showFailure();
				} else {
					xListLayout.showData(true);
				}
			}
		});
	}
}
