/*
 * Saves a visited item as a BrowseHistoryBean keyed by module and item id, replacing any earlier
 * row with the same key.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The browse history in FinalDb: one BrowseHistoryBean row per opened content, the latest time kept.
 */
public class BrowseHistoryDBUtil {
	public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
			String outlink, String module_id, String title, String publish_time, String extra) {
		BrowseHistoryBean bean = new BrowseHistoryBean();
		// For example, module_id "news" and id "12" give the key "news_12".
		bean.setId(module_id + "_" + id);
		bean.setContent_id(content_id);
		bean.setContent_fromid(content_fromid);
		bean.setImgUrl(imgUrl);
		bean.setOutlink(outlink);
		bean.setModule_id(module_id);
		bean.setTitle(title);
		bean.setPublish_time(publish_time);
		bean.setExtra(extra);
		bean.setSave_time(String.valueOf(System.currentTimeMillis()));
		// Deleting first makes a repeat visit replace the old row, so save_time moves to now.
		fdb.deleteById(BrowseHistoryBean.class, module_id + "_" + id);
		fdb.save(bean);
	}
}
