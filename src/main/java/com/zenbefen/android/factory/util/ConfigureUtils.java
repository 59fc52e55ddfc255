package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the settings file (assets/config.json) at start: global attrs, base settings, API paths
 * and, per module sign, its ui style, attrs (module_data) and api (api_data). Nested objects are
 * flattened into "a/b/c" keys. "{api_host}" in any value is replaced by the API host setting.
 */
public class ConfigureUtils {
	public static final String CONFIG_FILE = "config.json";
	public static Map<String, String> config_map = new HashMap<String, String>();
	public static Map<String, String> baseset_map = new HashMap<String, String>();
	public static Map<String, String> api_map = new HashMap<String, String>();
	/** module sign -> module settings (ui, detail, attrs/..., api/...) */
	public static Map<String, Map<String, String>> modules = new HashMap<String, Map<String, String>>();

	/**
	 * Loads the settings file; apiHost, when not empty, replaces the file's "api_host".
	 */
	public static void init(Context context, String apiHost) {
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			JSONObject root = new JSONObject(new String(Util.readAll(in), "UTF-8"));
			String host = TextUtils.isEmpty(apiHost) ? root.getJSONObject("config_map").optString("api_host") : apiHost;
			config_map = toMap(root.getJSONObject("config_map"), host);
			config_map.put("api_host", host);
			baseset_map = toMap(root.getJSONObject("baseset_map"), host);
			api_map = toMap(root.getJSONObject("api_map"), host);
			modules = new HashMap<String, Map<String, String>>();
			JSONObject mods = root.getJSONObject("modules");
			for (Iterator<String> it = mods.keys(); it.hasNext();) {
				String sign = it.next();
				modules.put(sign, toMap(mods.getJSONObject(sign), host));
			}
			Variable.CITY_NAME = getSingleValue(config_map, "city_name", "");
			Variable.SHARE_Default_Link = getSingleValue(config_map, "share_default_link", "");
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + CONFIG_FILE, e);
		}
	}

	private static Map<String, String> toMap(JSONObject obj, String host) {
		Map<String, String> map = new HashMap<String, String>();
		flatten("", obj, map, host);
		return map;
	}

	private static void flatten(String prefix, JSONObject obj, Map<String, String> map, String host) {
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String key = it.next();
			Object value = obj.opt(key);
			if (value instanceof JSONObject) {
				flatten(prefix + key + "/", (JSONObject) value, map, host);
			}
			map.put(prefix + key, value.toString().replace("{api_host}", host == null ? "" : host));
		}
	}

	/** A JSON object's text as a flat map; an empty or bad text gives an empty map. */
	public static Map<String, String> toMap(String json) {
		try {
			return toMap(new JSONObject(json), config_map.get("api_host"));
		} catch (Exception e) {
			return new HashMap<String, String>();
		}
	}

	/** The attrs of a module (module_data). */
	public static Map<String, String> getModuleData(String sign) {
		Map<String, String> map = modules.get(sign);
		return map == null ? new HashMap<String, String>() : map;
	}

	/** The api of a module (api_data), keys without the "api/" prefix. */
	public static Map<String, String> getApiData(String sign) {
		Map<String, String> api = new HashMap<String, String>();
		for (Map.Entry<String, String> e : getModuleData(sign).entrySet()) {
			if (e.getKey().startsWith("api/")) {
				api.put(e.getKey().substring(4), e.getValue());
			}
		}
		return api;
	}

	public static String getSingleValue(Map<String, String> map, String key, String defaultValue) {
		if (map == null) {
			return defaultValue;
		}
		String value = map.get(key);
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
		return getSingleValue(map, path, defaultValue);
	}

	public static int getMultiNum(Map<String, String> map, String path, int defaultValue) {
		try {
			return (int) Float.parseFloat(getMultiValue(map, path, "" + defaultValue));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
		try {
			return Color.parseColor(getMultiValue(map, path, defaultColor));
		} catch (IllegalArgumentException e) {
			return Color.parseColor(defaultColor);
		}
	}

	public static String getUrl(Map<String, String> map, String key) {
		return getUrl(map, key, null);
	}

	/**
	 * The API URL under key, with the member's token and the given params in its query.
	 */
	public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
		StringBuilder url = new StringBuilder(getSingleValue(map, key, ""));
		url.append(url.indexOf("?") < 0 ? "?" : "&").append("access_token=").append(Variable.SETTING_USER_TOKEN);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				try {
					url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				} catch (Exception ex) {
					// UTF-8 is always there
				}
			}
		}
		return url.toString();
	}

	/** The share platforms' names (config_map "share_plat", comma separated), in order. */
	public static List<String> readSharePlat() {
		List<String> list = new ArrayList<String>();
		for (String name : getSingleValue(config_map, "share_plat", "").split(",")) {
			if (!TextUtils.isEmpty(name.trim())) {
				list.add(name.trim());
			}
		}
		return list;
	}

	/** The colour at path in module_data, else at mainPath in main_data, else defaultColor. */
	public static int getMultiColorByMain(Map<String, String> module_data, Map<String, String> main_data, String path, String mainPath, String defaultColor) {
		return getMultiColor(module_data, path, getMultiValue(main_data, mainPath, defaultColor));
	}

	/** The module's solidified rows (attrs/solidify, a JSON array of SolidifyApi names). */
	public static List<String> readModuleSolidify(Map<String, String> module_data) {
		List<String> rows = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(getMultiValue(module_data, "attrs/solidify", "[]"));
			for (int i = 0; i < array.length(); i++) {
				rows.add(array.getString(i));
			}
		} catch (Exception e) {
			// not set: no rows
		}
		return rows;
	}

	/** Puts the loading picture (a raw image, its first frame) in the middle of layout. */
	public static void getLoadingGifView(Context context, LinearLayout layout, int rawId) {
		ImageView loading = new ImageView(context);
		loading.setImageBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(rawId)));
		layout.setGravity(Gravity.CENTER);
		layout.removeAllViews();
		layout.addView(loading, new LinearLayout.LayoutParams(Util.toDip(40), Util.toDip(40)));
	}
}
