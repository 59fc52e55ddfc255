/*
 * Shows the member's comments from its own typed list instead of the base items. appendData and
 * clearData are overridden to use that list, and getCount, getItem and getView read it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 * Rows of the member's comments: the writer, the text, what it was written on and when.
 * clearData does not notify; the list redraws on the next append or showData.
 */
public class ModUserCenterStyle2MyCommentAdapter extends DataListAdapter {
	private final Context mContext;
	/**
	 * The rows shown; the base items list is not filled by this adapter.
	 */
	private final ArrayList<MyCommentBean> list = new ArrayList<MyCommentBean>();

	/** sign is the user centre's module. */
	public ModUserCenterStyle2MyCommentAdapter(Context context, String sign) {
		mContext = context;
	}

	@Override
	public void appendData(ArrayList data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		list.clear();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a reused convertView gets every field rewritten, so no text from an
		// earlier row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter2_my_comment_item, parent, false);
		}
		MyCommentBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.my_comment_name_tv)).setText(bean.getMember_name());
		((TextView) convertView.findViewById(R.id.my_comment_content_tv)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.my_comment_title_tv)).setText(mContext.getString(R.string.my_comment_on, bean.getTitle()));
		((TextView) convertView.findViewById(R.id.my_comment_time_tv)).setText(DataConvertUtil.timestampToString(ConvertUtils.toLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm"));
		return convertView;
	}
}
