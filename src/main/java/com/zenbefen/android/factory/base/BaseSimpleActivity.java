package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A module's screen as an activity: sign and bundle come from the intent's extras (the bundle is
 * never null, see BaseActivity), module_data and api_data from the sign. The content sits in
 * rootLayout below the action bar, or under it.
 */
public class BaseSimpleActivity extends BaseActivity implements HogeActionBar.OnMenuClickListener {
	protected Activity mActivity;
	protected String sign;
	protected Map<String, String> module_data;
	protected Map<String, String> api_data;
	protected FinalDb fdb;
	protected DataRequestUtil mDataRequestUtil;
	protected HogeActionBar actionBar;
	protected RelativeLayout rootLayout;
	private View content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		sign = bundle.getString("sign");
		module_data = ConfigureUtils.getModuleData(sign);
		api_data = ConfigureUtils.getApiData(sign);
		fdb = Util.getFinalDb();
		mDataRequestUtil = DataRequestUtil.getInstance(this);
		rootLayout = new RelativeLayout(this);
		actionBar = new HogeActionBar(this, this);
		rootLayout.addView(actionBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(HogeActionBar.HEIGHT_DP)));
		super.setContentView(rootLayout);
		initActionBar();
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(layoutResID, true);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, true);
	}

	public void setContentView(int layoutResID, boolean belowActionBar) {
		setContentView(mLayoutInflater.inflate(layoutResID, rootLayout, false), belowActionBar);
	}

	/** Puts view in rootLayout, below the action bar or under it. */
	public void setContentView(View view, boolean belowActionBar) {
		if (content != null) {
			rootLayout.removeView(content);
		}
		content = view;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (belowActionBar) {
			lp.addRule(RelativeLayout.BELOW, actionBar.getId());
		}
		rootLayout.addView(view, 0, lp);
	}

	/** Shows or hides the action bar. */
	public void enabledActionBar(boolean enabled) {
		actionBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	protected void initActionBar() {
	}

	/** An event from EventUtil, for a screen that registers itself there. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean eventBean) {
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == HogeActionBar.BACK) {
			finish();
		}
	}

	/** The loading and failure views of the content, set by initBaseViews. */
	protected View mRequestLayout, mLoadingFailureLayout;

	/** Looks up the loading (request_layout) and failure (loading_failure_layout) views in root. */
	protected void initBaseViews(View root) {
		mRequestLayout = root.findViewById(com.zenbefen.android.factory.R.id.request_layout);
		mLoadingFailureLayout = root.findViewById(com.zenbefen.android.factory.R.id.loading_failure_layout);
	}

	/** The app's kept settings. */
	protected SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(Util.getContext());
}
