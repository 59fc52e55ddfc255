package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.List;

/**
 * Adds a city to the weather module (extra "bg": the weather background to show). A new name is
 * saved and the pages are rebuilt on it ("true", then the city with its position); a stored name
 * only turns the pages to it ("false", then the city).
 */
public class WeatherAddCityActivity extends BaseSimpleActivity {
	private EditText cityInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_add_city);
		actionBar.setTitle(getString(R.string.weather_add_city));
		cityInput = (EditText) findViewById(R.id.weather_add_input);
		ImageLoaderUtil.loadingImg(this, bundle.getString("bg"), (ImageView) findViewById(R.id.weather_add_bg));
		findViewById(R.id.weather_add_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCity();
			}
		});
	}

	private void addCity() {
		String city = cityInput.getText().toString().trim();
		if (TextUtils.isEmpty(city)) {
			showToast(R.string.weather_add_empty, 0);
			return;
		}
		List<WeatherCityBean> citys = fdb.findAll(WeatherCityBean.class);
		WeatherCityBean bean = null;
		for (int i = 0; i < citys.size() && bean == null; i++) {
			if (city.equals(citys.get(i).getCity_name())) {
				bean = citys.get(i);
				bean.setPosition(String.valueOf(i));
			}
		}
		boolean isNew = bean == null;
		if (isNew) {
			bean = new WeatherCityBean();
			bean.setCity_name(city);
			bean.setPosition(String.valueOf(citys.size()));
			fdb.save(bean);
		}
		EventUtil.getInstance().post(String.valueOf(isNew));
		EventUtil.getInstance().post(bean);
		finish();
	}
}
