/*
 * Turns JSON array texts into beans. getIndexList builds slides, getModuleData builds modules
 * through getModule, and getLifeModuleList builds groups whose modules go through getModuleData.
 * Fields that are absent become empty texts through optString.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the home screen's answers: slides, module icons and module groups. A text that is not
 * the expected JSON gives an empty list.
 */
public class AppsModuleJsonUtil {
	public static List<MXUDataBean> getIndexList(String json) {
		List<MXUDataBean> list = new ArrayList<MXUDataBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object throws and ends the loop, and the list keeps
				// the entries parsed before it.
				JSONObject obj = array.getJSONObject(i);
				MXUDataBean bean = new MXUDataBean();
				bean.setId(obj.optString("id"));
				bean.setTitle(obj.optString("title"));
				bean.setModule_id(obj.optString("module_id"));
				bean.setOutlink(obj.optString("outlink"));
				// Only the text "1" marks an ad.
				bean.setAd("1".equals(obj.optString("is_ad")));
				bean.setAd_text(obj.optString("ad_text"));
				JSONObject pic = obj.optJSONObject("indexpic");
				// Without an indexpic object, the bean's picture is left unset.
				if (pic != null) {
					ImageData image = new ImageData();
					image.url = pic.optString("url");
					bean.setIndexpic(image);
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			// not a list of slides
		}
		return list;
	}

	public static List<ModuleBean> getModuleData(String json, Context context) {
		List<ModuleBean> list = new ArrayList<ModuleBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// As in getIndexList, an element that is not an object ends parsing and keeps the
				// modules read so far.
				list.add(getModule(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// not a list of modules
		}
		return list;
	}

	/** The module groups: [{"name", "modules": [module, ...]}, ...]. */
	public static List<LifeModuleBean> getLifeModuleList(String json) {
		List<LifeModuleBean> list = new ArrayList<LifeModuleBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				LifeModuleBean bean = new LifeModuleBean();
				bean.setName(obj.optString("name"));
				// optString gives the array's JSON text, which getModuleData parses again; a
				// missing key gives "[]" and so no modules.
				bean.setModules(getModuleData(obj.optString("modules", "[]"), null));
				list.add(bean);
			}
		} catch (JSONException e) {
			// not a list of groups
		}
		return list;
	}

	private static ModuleBean getModule(JSONObject obj) {
		ModuleBean bean = new ModuleBean();
		// A module without is_open counts as "1".
		bean.setIs_open(obj.optString("is_open", "1"));
		bean.setName(obj.optString("name"));
		bean.setIcon(obj.optString("icon"));
		bean.setIcon2(obj.optString("icon2"));
		bean.setModule_id(obj.optString("module_id"));
		bean.setOutlink(obj.optString("outlink"));
		return bean;
	}
}
