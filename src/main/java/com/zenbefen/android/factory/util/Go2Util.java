package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.ModuleActivity;
import com.zenbefen.android.factory.utils.share.SharePanel;
import com.zenbefen.android.util.LogUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The router. A link is "sign/ClassStem?k=v&...": it opens
 * com.zenbefen.android.factory.&lt;ClassStem&gt;Activity with "sign", the params and the bundle as
 * extras. Without a stem it opens the module's detail screen (its "detail" setting) when the
 * params hold an "id", else the module's own screen (its "ui" setting) in ModuleActivity when the
 * project holds it. An outlink opens as a VIEW intent, or as a module when it names one.
 */
public class Go2Util {
	public static final String PACKAGE = "com.zenbefen.android.factory.";

	public static String join(String sign, String className, Map<String, String> params) {
		StringBuilder link = new StringBuilder(sign == null ? "" : sign).append('/').append(className == null ? "" : className);
		if (params != null) {
			char sep = '?';
			for (Map.Entry<String, String> e : params.entrySet()) {
				link.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
				sep = '&';
			}
		}
		return link.toString();
	}

	/** Opens link; when it opens nothing, outlink, then otherLink. */
	public static void goTo(Context context, String link, String outlink, String otherLink, Bundle bundle) {
		if (!open(context, link, bundle) && !openOutlink(context, outlink, bundle)) {
			openOutlink(context, otherLink, bundle);
		}
	}

	/** Opens com.zenbefen.android.factory.&lt;className&gt;Activity for the module sign. */
	public static void startDetailActivity(Context context, String sign, String className, Map<String, String> params, Bundle bundle) {
		open(context, join(sign, className, params), bundle);
	}

	private static boolean openOutlink(Context context, String outlink, Bundle bundle) {
		if (TextUtils.isEmpty(outlink)) {
			return false;
		}
		if (outlink.contains("://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outlink));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}
		String sign = outlink.split("\\?")[0];
		return ConfigureUtils.modules.containsKey(sign) && open(context, sign + "/" + outlink.substring(sign.length()), bundle);
	}

	/** The intent that link names, or null when it names nothing in the project. */
	public static Intent getIntent(Context context, String link, Bundle bundle) {
		if (TextUtils.isEmpty(link) || link.indexOf('/') < 0) {
			return null;
		}
		String path = link.split("\\?", 2)[0];
		String sign = path.substring(0, path.indexOf('/'));
		String stem = path.substring(path.indexOf('/') + 1);
		Bundle extras = new Bundle();
		if (bundle != null) {
			extras.putAll(bundle);
		}
		if (link.contains("?")) {
			for (String pair : link.split("\\?", 2)[1].split("&")) {
				String[] kv = pair.split("=", 2);
				extras.putString(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		extras.putString("sign", sign);
		Class<?> target;
		if (!TextUtils.isEmpty(stem)) {
			target = find(stem + "Activity");
		} else if (!ConfigureUtils.modules.containsKey(sign)) {
			target = null;
		} else if (extras.containsKey("id")) {
			target = find(ConfigureUtils.getModuleData(sign).get("detail") + "Activity");
		} else {
			target = find(ConfigureUtils.getModuleData(sign).get("ui") + "Fragment") == null ? null : ModuleActivity.class;
		}
		if (target == null) {
			LogUtil.d("nothing to open for " + link);
			return null;
		}
		return new Intent(context, target).putExtras(extras);
	}

	private static boolean open(Context context, String link, Bundle bundle) {
		Intent intent = getIntent(context, link, bundle);
		if (intent == null) {
			return false;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	private static Class<?> find(String simpleName) {
		try {
			return Class.forName(PACKAGE + simpleName);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The share panel (utils.share.SharePanel) for the content in bundle. */
	public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
		new SharePanel((Activity) context, sign, bundle, shareMap).show();
	}

	/**
	 * The comment screen (CommentActivity) of the content in bundle (content_id, app_uniqueid,
	 * title, ...), with the write box ready when isWrite.
	 */
	public static void goToComment(Context context, String sign, boolean isWrite, Bundle bundle) {
		Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
		extras.putBoolean("isWrite", isWrite);
		startDetailActivity(context, sign, "Comment", null, extras);
	}

	/**
	 * Opens what a push names (called by PushDemoReceiver by reflection): the module's detail
	 * screen for id, or its own screen without id; else outlink. Nothing when both are empty.
	 */
	public static void goToForPush(Context context, String module_id, String id, String outlink) {
		Map<String, String> params = new java.util.HashMap<String, String>();
		if (!TextUtils.isEmpty(id)) {
			params.put("id", id);
		}
		goTo(context, TextUtils.isEmpty(module_id) ? null : join(module_id, null, params), outlink, null, null);
	}

	/** Sign-in for the module sign. */
	public static void goLoginActivity(Context context, String sign) {
		com.zenbefen.android.factory.login.LoginUtil.getInstance(context).goLogin(sign, null);
	}
}
