package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server for a content's comment count (api_map "comment/count_url" with the content's
 * params) and sends it to the handler as what=2000 with the count in arg1.
 */
public class CommentCountProcessor {
	public static final int COMMENT_COUNT = 2000;

	public void getCommentCount(Context context, Map<String, String> params, final Handler handler) {
		DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/count_url", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					Message msg = handler.obtainMessage(COMMENT_COUNT);
					msg.arg1 = ConvertUtils.toInt(new JSONObject(response).optString("count"));
					handler.sendMessage(msg);
				} catch (Exception e) {
					// not a count: the badge stays as it is
				}
			}
		}, null);
	}
}
