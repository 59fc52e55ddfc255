package com.zenbefen.android.factory.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests that tell the server what the reader does with a content.
 */
public class NewsRequestUtil {
	/** Tells the server the content was viewed (api_map "publish/click_url"), which counts it. */
	public static void onClickAction(String content_id, String title, String bundle_id, String module_id, String column_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content_id", content_id);
		params.put("title", title);
		params.put("bundle_id", bundle_id);
		params.put("module_id", module_id);
		params.put("column_id", column_id);
		DataRequestUtil.getInstance(Util.getContext()).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/click_url"), null, null, params);
	}
}
