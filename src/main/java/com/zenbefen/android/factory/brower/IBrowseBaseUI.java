/*
 * Declares what a browse list row renderer provides: setup from a style id and module map, view
 * lookup into a BrowseViewHolder, binding of an ItemBaseBean, reset, listeners and read state; it
 * fixes no call order itself.
 */
package com.zenbefen.android.factory.brower;

import android.view.View;

import com.zenbefen.android.factory.adapter.BrowseBaseUI;
import com.zenbefen.android.factory.bean.ItemBaseBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public interface IBrowseBaseUI {

    void setCssid(String cssid);

    void setModuleData(String sign, Map<String, String> maps);

    void setImageSize();

    void setData(BrowseViewHolder mHolder, ItemBaseBean itemBaseData);

    void resetView(BrowseViewHolder mHolder, BrowseBaseUI mAdapterUI);

    void initView(BrowseViewHolder mHolder, View convertView, FinalDb finalDb);

    void setListener(BrowseViewHolder mHolder);

    boolean isReaded();

    boolean setReaded();

}
