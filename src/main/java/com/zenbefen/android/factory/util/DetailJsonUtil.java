/*
 * Turns detail answers into PhotosBean objects. The private getPhotosBean(JSONObject) reads the
 * fields that an album and its related entries share. The String overload adds the image list and
 * the share map to those fields. getRelateList runs the same reader over each element of an array
 * and copies each index picture's url into relateImg.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses the detail answers: a photo album ("imgs" of url and content) and its related albums.
 */
public class DetailJsonUtil {
	/** The album in json, or null when it is not one. */
	public static PhotosBean getPhotosBean(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			PhotosBean bean = getPhotosBean(obj);
			ArrayList<ImageData> imgs = new ArrayList<ImageData>();
			// getJSONArray throws when "imgs" is missing or is not an array, so such text gives
			// null rather than an album with no images.
			JSONArray array = obj.getJSONArray("imgs");
			for (int i = 0; i < array.length(); i++) {
				JSONObject img = array.getJSONObject(i);
				ImageData data = new ImageData();
				data.url = JsonUtil.parseJsonBykey(img, "url");
				data.content = JsonUtil.parseJsonBykey(img, "content");
				imgs.add(data);
			}
			bean.setImgs(imgs);
			JSONObject share = obj.optJSONObject("share");
			// ConfigureUtils.toMap flattens the share object into "a/b" keys and replaces
			// "{api_host}". A missing share gives an empty map, never null.
			bean.setShareMap(share == null ? new HashMap<String, String>() : ConfigureUtils.toMap(share.toString()));
			return bean;
		} catch (JSONException e) {
			return null;
		}
	}

	/** The related albums in json (an array), each with its index picture as relateImg. */
	public static ArrayList<PhotosBean> getRelateList(String json) {
		ArrayList<PhotosBean> list = new ArrayList<PhotosBean>();
		try {
			// If an element fails partway through, the albums already added stay in the list. For
			// example, a bad third element returns the first two.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				PhotosBean bean = getPhotosBean(array.getJSONObject(i));
				// relateImg gets only the url; its content stays unset.
				if (bean.getIndexpicBean() != null) {
					ImageData img = new ImageData();
					img.url = bean.getIndexpicBean().getUrl();
					bean.setRelateImg(img);
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			// not a list
		}
		return list;
	}

	/**
	 * Images and share are not read here; only the String overload sets them.
	 */
	private static PhotosBean getPhotosBean(JSONObject obj) {
		PhotosBean bean = new PhotosBean();
		bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
		bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
		bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
		bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
		bean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
		bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
		bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
		bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
		bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
		bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
		bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
		bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
		bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
		bean.setChild_num(JsonUtil.parseJsonBykey(obj, "child_num"));
		bean.setIsComment(JsonUtil.parseJsonBykey(obj, "is_comment"));
		bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
		// optJSONObject gives null when indexpic is missing or is not an object, and in that case
		// indexpic is left unset.
		JSONObject pic = obj.optJSONObject("indexpic");
		if (pic != null) {
			IndexPicBean indexpic = new IndexPicBean();
			indexpic.setUrl(JsonUtil.parseJsonBykey(pic, "url"));
			bean.setIndexpicBean(indexpic);
		}
		return bean;
	}
}
