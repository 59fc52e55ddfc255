/*
 * Shows two paged comment lists: tab 0 for comments the member sent and tab 1 for replies
 * received. initView builds one ListViewLayout per tab, registers this activity as their load
 * callback and starts a refresh for each. onLoadMore builds the paged URL, shows a cached copy
 * from fdb when a list is empty on refresh, then requests fresh data unless the list is local.
 * currentPosition, set by MyDataList when a page is selected, tells onStart which tab to refresh.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModUserCenterStyle2MyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的评论
 * */
public class ModUserCenterStyle2MyCommentActivity extends BaseSimpleActivity implements DataLoadListener  {

	/**
	 * Views in tab order, so an index into this list equals the page position stored in
	 * currentPosition.
	 */
	private ArrayList<View> mViews=new ArrayList<View>();
	private MyDataList pagerView;
	private int currentPosition=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null); //不再使用Window背景图片
		pagerView = new MyDataList(mContext,R.layout.default_tag_pager_layout,module_data,actionBar);
		pagerView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
		pagerView.enableTabBar(true);
		setContentView(pagerView);
		initView();
	}
	
	/**
	 * Overridden with an empty body, so this screen does nothing for left2Right.
	 */
	@Override
	protected void left2Right() {}
	
	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(Util.getString(R.string.my_comment));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Also runs right after onCreate, when initView has already filled mViews, so tab 0 is
		// refreshed a second time on first start.
		if (mViews!=null&&mViews.size()>0) {
			onLoadMore((ListViewLayout) mViews.get(currentPosition), true);
		}
	}

	private void initView() {
		ArrayList<TabData> mTags = new ArrayList<TabData>();
		mTags.add(new TabData(Util.getString(R.string.user_send_comments), 0));
		mTags.add(new TabData(Util.getString(R.string.user_receive_comments), 1));
		// The column bar height defaults to 35. Each list gets a top offset of
		// Util.toDip(columnHeight + 8), for example Util.toDip(43).
		int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
		mViews.clear();
		int tagCount = mTags.size();
		for (int i = 0;i < tagCount;i++) {
			ListViewLayout listView = new ListViewLayout(this,null, Util.toDip(columnHeight + 8),8);
			listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
			listView.setListLoadCall(this);
			listView.setAdapter(new ModUserCenterStyle2MyCommentAdapter(mContext,sign));
			listView.setTabData(mTags.get(i));
			listView.setEmptyHeadImage(R.drawable.default_null_icon);
			listView.setEmptyText(Util.getString(R.string.no_data));
			listView.setEmptyTextColor("#999999");
			// Paging starts disabled. The success handler enables it once a page returns at least
			// 20 items.
			listView.getListView().setPullLoadEnable(false);
			mViews.add(listView);
			// Every tab starts loading immediately, not only when its page is selected.
			onLoadMore(listView, true);
		}
		pagerView.setViews(mViews);
		pagerView.getCompColumnBarBase().setTagsList(mTags).showColunmBar();
	}
	
	protected class MyDataList extends SimplePagerView{
		public MyDataList(Context context, int tagPagerLayoutId,Map<String, String> module_data,HogeActionBar actionBar) {
			super(context, tagPagerLayoutId, module_data, actionBar);
		}
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// Updated before firstLoad(), so onStart reloads the tab shown.
			currentPosition=position;
			((ListViewLayout)views.get(position)).firstLoad();
		}
		public boolean isNonLeftView() {
			// True only when the column bar is at position 0, the first tab.
			return getCompColumnBarBase().getPosition()==0;
		}
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter mAdapter = xListLayout.getAdapter();
		// A refresh starts at offset 0. Loading more starts after the rows already held; for
		// example, 20 rows give offset=20 with count=Variable.DEFAULT_COUNT.
		int offset = 0;
		if (!isRefresh){
			offset = mAdapter.getCount();
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/comment")+"&my_comment=1&offset=" + offset+ "&count="+ Variable.DEFAULT_COUNT;
		// The tab tag is compared as a string, so only tag 1 adds "&reply_my=1".
		if("1".equals(xListLayout.getTab().getTag() + "")){
			url = url+"&reply_my=1";
		}
		if (isRefresh) {
			// The cache is consulted only for an empty list on refresh, keyed by the full URL
			// including offset and tab flag.
			if (xListLayout.getAdapter().isEmpty()) {
				DBListBean dbData = (DBListBean) Util.find(fdb,
						DBListBean.class, url);
				if (dbData != null) {
					ArrayList<MyCommentBean> beans = JsonUtil.getJsonList(dbData.getData(),MyCommentBean.class);
					mAdapter.clearData();
					xListLayout.setRefreshTime(dbData.getSave_time());
					mAdapter.appendData(beans);
					xListLayout.showData(false);
				}
			}
		}

		// Lists reporting isLocal skip the network and keep only the cached rows shown above.
		if(!xListLayout.isLocal()){
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String response) {
					// The adapter is cleared only when a response arrives, so cached rows stay
					// visible until then, and after an error.
					if(isRefresh){
						xListLayout.getAdapter().clearData();
						xListLayout.setRefreshTime("" + System.currentTimeMillis());
					}
						
					if (!ValidateHelper.isHogeValidData(mContext, response,false)) {
						xListLayout.showData(true);
					}else {
						ArrayList<MyCommentBean> beans = JsonUtil.getJsonList(response,MyCommentBean.class);
						if (beans!=null&&beans.size()>0) {
							xListLayout.getAdapter().appendData(beans);
							// Fewer than 20 items, for example 12, turns paging off. An empty
							// result leaves the paging setting as it was.
							xListLayout.setPullLoadEnable(beans.size() >= 20);
						}
						xListLayout.showData(true);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				
				@Override
				public void errorResponse(String error) {
					// Shows the failure, then ends the loading state while keeping the existing
					// rows.
					ValidateHelper.showFailureError(mActivity, error);
					xListLayout.showData(true);
				}
			});
		}
	}
}
