package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Gets a content's comment count from the server.
 */
public class CommentCountProcessor {
	/**
	 * Asks api_map "comment/comment_count" with params (content_id, app_uniqueid, ...) and sends
	 * handler what=2000 with the count in arg1; a failed request sends nothing.
	 */
	public void getCommentCount(Context context, Map<String, String> params, final Handler handler) {
		DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_count", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					handler.sendMessage(handler.obtainMessage(2000, new JSONObject(response).getInt("count"), 0));
				} catch (JSONException e) {
					// not a count
				}
			}
		}, null);
	}
}
