/*
 * Builds a share dialog anchored to the bottom of the screen, with one row per platform from
 * ShareUtils.getSharePlats, then the collect row and a cancel row. Each row dismisses the dialog
 * before it acts. A platform row passes its position in the list as the "platform" extra and
 * copies the bundle's texts under new keys.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The share panel at the bottom of the screen: the share platforms and, when the bundle carries
 * share_collect_state ("1": already a favourite), the collect toggle, which posts
 * EventBean("share_action_collect", sign, id) for the screen to add or remove the favourite.
 * A platform opens XxShareActivity with the content, or shares the picture file (pic_path) at once.
 */
public class SharePanel extends Dialog {

	public SharePanel(final Activity activity, final String sign, final Bundle bundle, final Map<String, String> shareMap) {
		super(activity);
		// Android requires requestWindowFeature to be called before setContentView, so these two
		// steps keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_panel);
		LinearLayout plats = (LinearLayout) findViewById(R.id.share_panel_plats);
		final ArrayList<IShare> list = ShareUtils.getSharePlats(activity);
		for (int i = 0; i < list.size(); i++) {
			// The loop index is copied into a final local so that each listener keeps its own
			// row's position.
			final int index = i;
			TextView plat = (TextView) LayoutInflater.from(activity).inflate(R.layout.share_panel_item, plats, false);
			plat.setText(list.get(i).getName());
			plat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// A picture file skips XxShare and goes straight to the system share chooser.
					if (bundle.containsKey("pic_path")) {
						ShareUtils.startShare(activity, sign, list.get(index), bundle, shareMap);
						return;
					}
					// Renames the keys on the way: content becomes text, content_url becomes url
					// and pic_url becomes imageUrl.
					Bundle extras = new Bundle();
					extras.putInt("platform", index);
					extras.putString("title", bundle.getString("title"));
					extras.putString("text", bundle.getString("content"));
					extras.putString("url", bundle.getString("content_url"));
					extras.putString("imageUrl", bundle.getString("pic_url"));
					Go2Util.startDetailActivity(activity, sign, "XxShare", null, extras);
				}
			});
			plats.addView(plat);
		}
		TextView collect = (TextView) findViewById(R.id.share_panel_collect);
		if (bundle.containsKey("share_collect_state")) {
			// Only the value "1" shows the remove text; any other value, including null, shows the
			// collect text.
			collect.setText("1".equals(bundle.getString("share_collect_state")) ? R.string.share_collect_remove : R.string.share_collect);
			collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The event carries the bundle's id, which is null when the bundle has none.
					EventUtil.getInstance().post(new EventBean("share_action_collect", sign, bundle.getString("id")));
				}
			});
		} else {
			collect.setVisibility(View.GONE);
		}
		findViewById(R.id.share_panel_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Anchors the dialog to the bottom and makes it full width, since a dialog window is
		// otherwise centred.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
