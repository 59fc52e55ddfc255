/*
 * Entry screen that puts one module's fragment into a plain container. It takes the module from
 * the "sign" extra or, when there is none, from the settings file's home_module.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * The launcher: hosts the screen (Mod...Fragment) of the module named by the extra "sign", or of
 * the home module named in the settings file.
 */
public class ModuleActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.module_container);
		setContentView(container);
		// After a restore, the fragment manager brings the earlier fragment back by itself; adding
		// another here would stack two.
		if (savedInstanceState != null) {
			return;
		}
		String sign = getIntent().getStringExtra(BaseSimpleFragment.SIGN);
		if (TextUtils.isEmpty(sign)) {
			sign = ConfigureUtils.config_map.get("home_module");
		}
		Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
		args.putString(BaseSimpleFragment.SIGN, sign);
		// The class name is built from the module's "ui" value: a ui of "X" loads Go2Util.PACKAGE
		// + "XFragment". Its arguments are every extra plus the resolved sign.
		Fragment fragment = Fragment.instantiate(this, Go2Util.PACKAGE + ConfigureUtils.getModuleData(sign).get("ui") + "Fragment", args);
		getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
	}
}
