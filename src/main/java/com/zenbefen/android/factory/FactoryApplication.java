/*
 * Runs once at process start, before any screen. It fills the static Variable fields with the
 * screen size, a files path and the saved sign-in and picture settings, and it has ConfigureUtils
 * read the settings file. Later code can then read these values without a Context.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Sets the runtime globals and reads the settings file at start.
 */
public class FactoryApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Util.init(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Variable.WIDTH = dm.widthPixels;
		Variable.HEIGHT = dm.heightPixels;
		Variable.DESITY = dm.density;
		// External app storage when it exists, else internal storage; either way the path ends in
		// "/" so file names can be appended directly.
		Variable.FILE_PATH = getExternalFilesDir(null) == null ? getFilesDir() + "/" : getExternalFilesDir(null) + "/";
		ConfigureUtils.init(this, null);
		// A missing token or user id reads as an empty string, which the user centre treats as
		// signed out.
		Variable.SETTING_USER_TOKEN = SharedPreferenceService.getInstance(this).get(LoginUtil.KEY_TOKEN, "");
		Variable.SETTING_USER_ID = SharedPreferenceService.getInstance(this).get(LoginUtil.KEY_USER_ID, "");
		Variable.NO_WIFI_NO_PIC = SharedPreferenceService.getInstance(this).get(UserSettingUtil.NO_WIFI_NO_PIC, false);
	}
}
