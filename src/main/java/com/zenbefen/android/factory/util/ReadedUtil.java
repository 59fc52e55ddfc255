package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ReadedBean;

import net.tsz.afinal.db.FinalDb;

/**
 * Which contents the user has opened: one ReadedBean row per module_id and content id.
 */
public class ReadedUtil {
	public static void saveReaded(FinalDb fdb, String module_id, String id) {
		if (!isReaded(fdb, module_id, id)) {
			ReadedBean bean = new ReadedBean();
			bean.setId(module_id + "_" + id);
			fdb.save(bean);
		}
	}

	public static boolean isReaded(FinalDb fdb, String module_id, String id) {
		return fdb.findById(module_id + "_" + id, ReadedBean.class) != null;
	}
}
