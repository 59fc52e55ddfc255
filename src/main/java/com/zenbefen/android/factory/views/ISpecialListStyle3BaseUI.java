/*
 * Defines a list-item view for the style-3 special list: initView binds a
 * SpecialStyle3ListViewHolder, setImageSize and resetView size it, setData fills it from an
 * ItemBaseBean, and setReaded and isReaded track read state.
 */
package com.zenbefen.android.factory.views;

import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public interface ISpecialListStyle3BaseUI {
	void initView(SpecialStyle3ListViewHolder holder, View convertView, FinalDb fdb);

	void setListener(SpecialStyle3ListViewHolder holder);

	boolean setReaded();

	boolean isReaded();

	void setData(SpecialStyle3ListViewHolder holder, ItemBaseBean bean);

	void setCssid(String cssid);

	void resetView(SpecialStyle3ListViewHolder holder, SpecialListStyle3BaseUI baseUI);

	void setModuleData(String sign, Map<String, String> module_data);

	void setImageSize();

}
