/*
 * Builds a module screen as a fragment. onCreateView reads sign from the arguments, loads
 * module_data, api_data and the shared helpers, and creates the action bar titled with the
 * module's "name". It then asks the subclass for its content and only after that calls
 * initActionBar. The content and the bar go into a new RelativeLayout, with the content at index 0
 * so the bar draws over it when isBelowActionBar returns false. The back menu and the
 * left-to-right swipe both finish the host activity.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A module's screen. Its sign comes from the argument "sign"; module_data, api_data and the
 * rest are set from it before getContentView runs.
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {
	public static final String SIGN = "sign";

	protected Context mContext;
	protected String sign;
	protected Map<String, String> module_data;
	protected Map<String, String> api_data;
	protected FinalDb fdb;
	protected DataRequestUtil mDataRequestUtil;
	protected HogeActionBar actionBar;
	protected View mContentView;
	/** Height of the host's bottom menu in dp. */
	protected int menuHight;

	protected abstract View getContentView(LayoutInflater inflater);

	/** With false the content lies under the action bar instead of below it. */
	protected boolean isBelowActionBar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Missing arguments give a null sign, which is still passed on to ConfigureUtils.
		sign = getArguments() == null ? null : getArguments().getString(SIGN);
		module_data = ConfigureUtils.getModuleData(sign);
		api_data = ConfigureUtils.getApiData(sign);
		fdb = Util.getFinalDb();
		mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		// Read from the global config under "menuHeight", or 0 when absent.
		menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "menuHeight", 0);
		actionBar = new HogeActionBar(mContext, this);
		actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "name", ""));
		// getContentView runs before initActionBar, so initActionBar can use views that the
		// content created.
		View content = getContentView(inflater);
		initActionBar();
		RelativeLayout root = new RelativeLayout(mContext);
		root.addView(actionBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(HogeActionBar.HEIGHT_DP)));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (isBelowActionBar()) {
			lp.addRule(RelativeLayout.BELOW, actionBar.getId());
		}
		// Index 0 puts the content beneath the bar in drawing order.
		root.addView(content, 0, lp);
		return root;
	}

	protected void initActionBar() {
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == HogeActionBar.BACK) {
			goBack();
		}
	}

	/** A left-to-right swipe: leaves the module. */
	public void left2Right() {
		goBack();
	}

	/** Leaves the module. */
	public void goBack() {
		// A detached fragment has no activity, so there is nothing to finish.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
