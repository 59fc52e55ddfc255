package com.zenbefen.android.factory;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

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
		Variable.FILE_PATH = getExternalFilesDir(null) == null ? getFilesDir() + "/" : getExternalFilesDir(null) + "/";
		ConfigureUtils.init(this, null);
	}
}
