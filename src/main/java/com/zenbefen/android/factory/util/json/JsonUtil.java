package com.zenbefen.android.factory.util.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class JsonUtil {
	/** The value under key as text ("" when missing or null). */
	public static String parseJsonBykey(JSONObject obj, String key) {
		if (obj == null || !obj.has(key) || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}

	/**
	 * The beans of a JSON array: each field (String, int, long, boolean or a nested bean) is
	 * filled from the key of its name. Text that is no array gives an empty list.
	 */
	public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				for (int i = 0; i < array.length(); i++) {
					if (array.optJSONObject(i) != null) {
						list.add(getBean(array.optJSONObject(i), clazz));
					}
				}
			}
		} catch (Exception e) {
			// not JSON: no beans
		}
		return list;
	}

	private static <T> T getBean(JSONObject obj, Class<T> clazz) throws Exception {
		T bean = clazz.getDeclaredConstructor().newInstance();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				String name = f.getName();
				if (Modifier.isStatic(f.getModifiers()) || obj.isNull(name)) {
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(bean, obj.optString(name));
				} else if (type == int.class) {
					f.setInt(bean, obj.optInt(name));
				} else if (type == long.class) {
					f.setLong(bean, obj.optLong(name));
				} else if (type == boolean.class) {
					f.setBoolean(bean, obj.optBoolean(name));
				} else if (obj.optJSONObject(name) != null) {
					f.set(bean, getBean(obj.optJSONObject(name), type));
				}
			}
		}
		return bean;
	}
}
