package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites: kept on the device (FavorBean rows in FinalDb, by content id and module) or, with
 * the module's attrs/cloudCollection "1", the member's favourites on the server (api_map
 * "cloudCollection/favorite_create", "favorite_delete", "favorite_query", "favorite_show").
 */
public class FavoriteUtil {
	public interface FavorListener {
		void success(String response);

		void error();
	}

	public interface HandleFavor {
		void addFavorite();

		void removeFavorite();
	}

	public interface IsFavor {
		void isFavorite();
	}

	/** The local favourites of a module, the newest first. */
	public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module) {
		List<FavorBean> list = new ArrayList<FavorBean>();
		for (FavorBean bean : fdb.findAll(FavorBean.class)) {
			if (TextUtils.equals(module, bean.getMod_uniqueid())) {
				list.add(bean);
			}
		}
		Collections.sort(list, new Comparator<FavorBean>() {
			@Override
			public int compare(FavorBean a, FavorBean b) {
				return b.getId() - a.getId();
			}
		});
		return list;
	}

	public static boolean isFavor(FinalDb fdb, String id, String module) {
		for (FavorBean bean : getFavorListByModule(fdb, module)) {
			if (TextUtils.equals(id, bean.getData_id())) {
				return true;
			}
		}
		return false;
	}

	/** Runs the check that tells whether the content is a favourite. */
	public static void isFavor(IsFavor isFavor) {
		isFavor.isFavorite();
	}

	public static void removeFavors(FinalDb fdb, List<String> ids, String module) {
		for (FavorBean bean : getFavorListByModule(fdb, module)) {
			if (ids.contains(bean.getData_id())) {
				fdb.delete(bean);
			}
		}
	}

	/**
	 * Removes the local favourite when isFavor, else adds the content in map (id, module_id,
	 * title, pic1..pic3, count, comment_count, outlink).
	 */
	public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handle) {
		if (isFavor) {
			removeFavors(fdb, Collections.singletonList(map.get("id")), map.get("module_id"));
			handle.removeFavorite();
			return;
		}
		FavorBean bean = new FavorBean();
		bean.setData_id(map.get("id"));
		bean.setContent_id(map.get("id"));
		bean.setApp_uniqueid(map.get("module_id"));
		bean.setMod_uniqueid(map.get("module_id"));
		bean.setModule_id(map.get("module_id"));
		bean.setTitle(map.get("title"));
		bean.setPic1(map.get("pic1"));
		bean.setPic2(map.get("pic2"));
		bean.setPic3(map.get("pic3"));
		bean.setTuji_Count(map.get("count"));
		bean.setComment_count(map.get("comment_count"));
		bean.setOutlink(map.get("outlink"));
		bean.setCreate_time("" + System.currentTimeMillis() / 1000);
		bean.setUpdate_time(bean.getCreate_time());
		fdb.save(bean);
		handle.addFavorite();
	}

	/** On the server: removes the favourite when isFavor (remove listener), else adds it (add listener). */
	public static void handlerNetFavor(boolean isFavor, Context context, String sign, FavorBean bean, FavorListener add, FavorListener remove) {
		if (isFavor) {
			removeNetFavor(context, sign, bean, remove);
		} else {
			Map<String, String> params = params(bean);
			params.put("title", bean.getTitle());
			params.put("module_id", bean.getModule_id());
			params.put("child_num", bean.getChild_num());
			params.put("indexpic", bean.getIndexpic() == null ? "" : bean.getIndexpic().getUrl());
			post(context, "cloudCollection/favorite_create", params, add);
		}
	}

	/** Removes the favourites whose content ids (comma separated) are in bean.content_id. */
	public static void removeNetFavor(Context context, String sign, FavorBean bean, FavorListener listener) {
		post(context, "cloudCollection/favorite_delete", params(bean), listener);
	}

	/** Asks whether the content is a favourite: the answer is "true" or "false". */
	public static void queryNetFavor(Context context, String sign, FavorBean bean, final FavorListener listener) {
		DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_query", params(bean)), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				listener.success(response);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				listener.error();
			}
		});
	}

	private static Map<String, String> params(FavorBean bean) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content_id", bean.getContent_id());
		params.put("app_uniqueid", TextUtils.isEmpty(bean.getApp_uniqueid()) ? bean.getMod_uniqueid() : bean.getApp_uniqueid());
		params.put("mod_uniqueid", bean.getMod_uniqueid());
		return params;
	}

	private static void post(Context context, String api, Map<String, String> params, final FavorListener listener) {
		DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, api), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				listener.success(response);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				listener.error();
			}
		}, params);
	}
}
