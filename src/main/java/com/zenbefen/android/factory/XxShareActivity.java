/*
 * Reads share parameters from the launching intent and hands them to ShareUtils for one platform.
 * The platform extra is an index into the list from ShareUtils.getSharePlats. The activity
 * finishes when its title is empty, when it is paused, or when any activity result arrives.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;

import java.util.ArrayList;

/**
 * 分享入口类
 */
public class XxShareActivity extends BaseSimpleActivity {

    private String title = "null";
    private String text = "null";
    private String url = "null";
    private String imageUrl = "null";
    private int platForm = 0;
    private ArrayList<IShare> sharePlatsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Built before the extras are read, because doShare indexes into it.
        sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);

        if (intent != null) {
            // Defaults to 0, the first platform, when the extra is absent. An index outside the
            // list makes get throw in doShare.
            platForm = intent.getIntExtra("platform", 0);
            title = intent.getStringExtra("title");
            text = intent.getStringExtra("text");
            url = intent.getStringExtra("url");
            imageUrl = intent.getStringExtra("imageUrl");
            Bundle bundle = new Bundle();
            bundle.putString("content", text);
            bundle.putString("content_url", url);
            bundle.putString("title", title);
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(imageUrl, Util.toDip(640), Util.toDip(480)));
            bundle.putBoolean("is_night_mode", false);
            bundle.putString("show_other_menu", "1");
            bundle.putString("share_collect_state", "0");

            // TextUtils.isEmpty also covers a missing extra, since getStringExtra then returns
            // null. Only the title is checked, so text, url or imageUrl may reach the share as
            // null.
            if (!TextUtils.isEmpty(title))
                doShare(sign, title, text, url, imageUrl, platForm);
            else {
                Toast.makeText(mContext, "参数有误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the activity as soon as the share screen covers it, so it does not stay behind that
        // screen.
        finish();
    }

    public void doShare(String sign, String title, String content, String content_url, String img_url, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", content_url);
        bundle.putString("pic_url", img_url);
        bundle.putString("share_from", "");
        bundle.putBoolean("only_image", false);

        // position picks the IShare from sharePlatsList. The image URL is passed as received,
        // without resizing.
        ShareUtils.startShare(this, sign, sharePlatsList.get(position), bundle, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SinaWeibo.getSsoHandler() != null) {
            // Forwards the result so a pending Weibo single sign-on can complete before the
            // activity closes.
            SinaWeibo.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        finish();
    }

}
