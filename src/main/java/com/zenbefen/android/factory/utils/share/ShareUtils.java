package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.IShare;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The share platforms (settings "share_plat") and the share itself. The platforms' SDKs are not
 * in the project: a share hands the content to Android's ACTION_SEND.
 */
public class ShareUtils {

	public static ArrayList<IShare> getSharePlats(Activity activity) {
		ArrayList<IShare> list = new ArrayList<IShare>();
		for (final String name : ConfigureUtils.readSharePlat()) {
			list.add(new IShare() {
				@Override
				public String getName() {
					return name;
				}
			});
		}
		return list;
	}

	/**
	 * Shares bundle's picture file (pic_path) through the app's FileProvider, or its title, content
	 * and link (content_url), through a chooser named after the platform.
	 */
	public static void startShare(Activity activity, String sign, IShare plat, Bundle bundle, Map<String, String> shareMap) {
		Intent send = new Intent(Intent.ACTION_SEND);
		String picPath = bundle.getString("pic_path");
		if (!TextUtils.isEmpty(picPath)) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(picPath)));
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			StringBuilder text = new StringBuilder();
			for (String key : new String[] { "title", "content", "content_url" }) {
				if (!TextUtils.isEmpty(bundle.getString(key))) {
					text.append(text.length() > 0 ? "\n" : "").append(bundle.getString(key));
				}
			}
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
			send.putExtra(Intent.EXTRA_TEXT, text.toString());
		}
		activity.startActivity(Intent.createChooser(send, plat.getName()));
	}
}
