/*
 * Each request builds its URL with ConfigureUtils.getUrl from api_data, an api name and the topic
 * id, and sends it through DataRequestUtil. The answer is parsed into beans by the static parsers,
 * and send posts the result. A parse failure and a request error both end in what=3000, so the
 * handler can't tell the two apart. The parsers read every text field through
 * JsonUtil.parseJsonBykey, so a missing or null key gives "" instead of an exception.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a special topic (api "special_detail") and its contents (api "special_content", paged by
 * offset) and answers on the handler: what=2000 with the SpecialSlideBean, what=4000 with a page's
 * List&lt;SpecialContent&gt;, what=5000 when the first page is empty, what=1000 for a later empty
 * page, what=3000 when a request fails; arg1 is the request type. Each answer stops the list's refresh and load-more spinners.
 */
public class SpecialProcessor {
	/** Contents per page. */
	public static final int COUNT = 15;
	private String id;
	private Handler handler;
	private ListViewLayout listViewLayout;
	/**
	 * Passed unchanged to ConfigureUtils.getUrl together with the api name.
	 */
	private Map<String, String> api_data;
	private DataRequestUtil mDataRequestUtil;

	public SpecialProcessor(Context context, String id, Handler handler, FinalDb fdb, Map<String, String> api_data,
			ListViewLayout listViewLayout) {
		this.id = id;
		this.handler = handler;
		this.api_data = api_data;
		this.listViewLayout = listViewLayout;
		mDataRequestUtil = DataRequestUtil.getInstance(context);
	}

	public void getSpecialDeatail() {
		Map<String, String> params = new HashMap<>();
		// Only the topic id is sent. The detail answer is a single JSON object.
		params.put("id", id);
		mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "special_detail", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// The detail has no request type, so arg1 is 0. An answer that is not a JSON
					// object throws here and is reported as 3000.
					send(2000, 0, getSlideBean(new JSONObject(response)));
				} catch (JSONException e) {
					send(3000, 0, null);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				send(3000, 0, null);
			}
		});
	}

	/**
	 * type: 0 first load, 1 refresh, 2 load-more, 3 retry; offset: the contents already shown.
	 */
	public void getSpecialList(final int type, int offset, int limitColumnNum) {
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		// For example, offset 30 with count 15 asks for the page that follows the 30 contents the
		// caller already counts.
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(COUNT));
		mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "special_content", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// The answer has to be a top-level array. An object, such as an error answer,
					// throws JSONException and becomes 3000.
					JSONArray array = new JSONArray(response);
					List<SpecialContent> list = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						// getJSONObject throws when an element is not an object, so one bad
						// element fails the whole page with 3000.
						list.add(getContent(array.getJSONObject(i)));
					}
					// an empty first load shows the empty view (5000); an empty later page, 1000
					send(list.isEmpty() ? (type == 0 ? 5000 : 1000) : 4000, type, list);
				} catch (JSONException e) {
					// arg1 keeps the request type on failure too, so the handler knows which kind
					// of load failed.
					send(3000, type, null);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				send(3000, type, null);
			}
		});
	}

	private void send(int what, int type, Object obj) {
		// Both spinners stop on every answer, success or failure, because send can't tell a
		// refresh from a load-more.
		listViewLayout.getListView().stopRefresh();
		listViewLayout.getListView().stopLoadMore();
		// The message carries what, arg1 = request type, arg2 = 0 and obj = the result, or null on
		// failure.
		handler.sendMessage(handler.obtainMessage(what, type, 0, obj));
	}

	private static SpecialSlideBean getSlideBean(JSONObject obj) throws JSONException {
		SpecialSlideBean bean = new SpecialSlideBean();
		// optJSONArray returns null for a missing key, and getSummaries turns null into an empty
		// list.
		bean.setSlideImgs(getSummaries(obj.optJSONArray("slideImgs")));
		List<SpecialBean> list = new ArrayList<>();
		JSONArray array = obj.optJSONArray("list");
		// The null check in the loop condition means a missing "list" gives an empty list instead
		// of an exception.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			SpecialBean special = new SpecialBean();
			special.setTitle(JsonUtil.parseJsonBykey(item, "title"));
			special.setImgUrl(JsonUtil.parseJsonBykey(item, "imgUrl"));
			special.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
			// Setting this needs an array, so the list is converted. When there are no summaries,
			// the array is empty.
			special.setSummary(getSummaries(item.optJSONArray("summary")).toArray(new Summary[0]));
			list.add(special);
		}
		bean.setList(list);
		return bean;
	}

	private static List<Summary> getSummaries(JSONArray array) throws JSONException {
		List<Summary> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Summary summary = new Summary();
			summary.setId(JsonUtil.parseJsonBykey(item, "id"));
			summary.setTitle(JsonUtil.parseJsonBykey(item, "title"));
			summary.setContent(JsonUtil.parseJsonBykey(item, "content"));
			summary.setModuleId(JsonUtil.parseJsonBykey(item, "moduleId"));
			summary.setOutLink(JsonUtil.parseJsonBykey(item, "outLink"));
			list.add(summary);
		}
		return list;
	}

	private static SpecialContent getContent(JSONObject obj) {
		SpecialContent content = new SpecialContent();
		content.setId(JsonUtil.parseJsonBykey(obj, "id"));
		content.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
		content.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
		content.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
		content.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
		content.setImgUrl(JsonUtil.parseJsonBykey(obj, "imgUrl"));
		content.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
		content.setSource(JsonUtil.parseJsonBykey(obj, "source"));
		content.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
		content.setTuji_num(JsonUtil.parseJsonBykey(obj, "tuji_num"));
		content.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
		List<String> child_datas = new ArrayList<>();
		JSONArray array = obj.optJSONArray("child_datas");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each element is stored as its text form.
			child_datas.add(array.optString(i));
		}
		content.setChild_datas(child_datas);
		// a content outside any column has the column "null"
		content.setSpecialContentColumn(obj.optString("specialContentColumn", "null"));
		// Unlike specialContentColumn, these fields fall back to "".
		content.setSpecial_column_url(JsonUtil.parseJsonBykey(obj, "special_column_url"));
		content.setColumn_num(JsonUtil.parseJsonBykey(obj, "column_num"));
		content.setColumnId(JsonUtil.parseJsonBykey(obj, "columnId"));
		content.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
		return content;
	}
}
